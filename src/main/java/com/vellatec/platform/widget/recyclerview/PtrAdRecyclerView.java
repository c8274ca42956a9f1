package com.vellatec.platform.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The PtrRecyclerView of the lists that carry ads (their adapters extend
 * RecyclerViewAdAdapterBase); Mode and OnRefreshListener are inherited.
 */
public class PtrAdRecyclerView extends PtrRecyclerView {

    public PtrAdRecyclerView(Context context) {
        super(context);
    }

    public PtrAdRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
