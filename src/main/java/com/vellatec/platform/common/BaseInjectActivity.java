package com.vellatec.platform.common;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vellatec.platform.utils.AppManager;
import com.vellatec.platform.view.ViewUtils;

import java.io.Serializable;

/**
 * Base of the screens. onCreate calls initApplicationData() and then addViewIntoContent(), where
 * a screen calls addView(layout): the layout becomes the content, with a hidden tip text over it
 * (showTip), and its @ViewInject fields and @OnClick methods are bound.
 */
public abstract class BaseInjectActivity extends FragmentActivity {

    protected Activity mActivity;
    protected Resources resources;

    private TextView tipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        resources = getResources();
        AppManager.getAppManager().addActivity(this);
        initApplicationData();
        addViewIntoContent();
    }

    /**
     * Hook run before addViewIntoContent.
     */
    public void initApplicationData() {
    }

    /**
     * Builds the screen, normally through addView(layout).
     */
    public abstract void addViewIntoContent();

    /**
     * Sets the layout as content and binds the annotated fields and methods.
     */
    public void addView(int layout) {
        FrameLayout root = new FrameLayout(this);
        getLayoutInflater().inflate(layout, root, true);
        tipView = new TextView(this);
        tipView.setGravity(Gravity.CENTER);
        tipView.setTextColor(Color.GRAY);
        tipView.setTextSize(16);
        tipView.setVisibility(View.GONE);
        root.addView(tipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
        ViewUtils.inject(this, root);
    }

    /**
     * Shows or hides the empty-list tip over the content.
     */
    public void showTip(boolean isShow) {
        showTip(isShow, "暂无数据");
    }

    public void showTip(boolean isShow, String tip) {
        if (tipView == null) {
            return;
        }
        if (isShow) {
            tipView.setText(tip);
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void goActivity(Class<?> cls, String key, Serializable value) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    /**
     * Colours the status bar (Android 5.0 and later).
     */
    public void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
