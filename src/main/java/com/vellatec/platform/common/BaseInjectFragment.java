package com.vellatec.platform.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellatec.platform.view.ViewUtils;

/**
 * Base of the fragments: onCreate runs initCreateData(); the view is the layout of
 * getContentView(), bound like the activities' and handed to initContentView. lazyLoadData()
 * runs each time the fragment becomes visible to the user with its view built: on onResume while
 * it is the visible page, and when a ViewPager makes it the visible page (setUserVisibleHint).
 */
public abstract class BaseInjectFragment extends Fragment {

    protected Activity mActivity;
    protected Resources resources;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
        resources = context.getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCreateData();
    }

    /**
     * Hook run in onCreate, before the view is built.
     */
    public void initCreateData() {
    }

    public abstract int getContentView();

    public abstract void initContentView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), container, false);
        ViewUtils.inject(this, view);
        initContentView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            lazyLoadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed() && getView() != null) {
            lazyLoadData();
        }
    }

    /**
     * Runs when the fragment becomes visible to the user with its view built.
     */
    public void lazyLoadData() {
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(mActivity, cls));
    }
}
