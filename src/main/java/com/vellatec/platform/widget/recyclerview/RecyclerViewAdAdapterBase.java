package com.vellatec.platform.widget.recyclerview;

import android.content.Context;

import java.util.List;

/**
 * Base of the adapters whose list mixes ad views and data items, so mList holds Objects.
 */
public abstract class RecyclerViewAdAdapterBase extends RecyclerViewAdapterBase<Object> {

    public RecyclerViewAdAdapterBase(Context context) {
        super(context);
    }

    /**
     * Takes a list of any item type (a page of data), since the items are kept as Objects.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void appendList(List list) {
        super.appendList(list);
    }
}
