/*
 * Activity base for screens with a back-button header. initBack binds a second set of header views
 * by their own ids, wires the back area, and hides the right area by default. Its headLayout field
 * hides the parent's field of the same name, so setTitleBg is overridden to colour this one.
 */
package com.vellatec.personalitysignin.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatec.personalitysignin.R;
import com.vellatec.platform.utils.AppManager;

/**
 * Description:前面有返回按钮的基类
 */
public abstract class BaseHaveTopBackActivity extends ABaseActivity {

	protected RelativeLayout headLayout = null;// head title
	protected LinearLayout backLayout = null;// 返回layout
	protected LinearLayout rightLayout = null;// 右侧layout
	protected TextView titleView = null;// 标题
	protected TextView rightView = null;// 右侧标题

	/**
	 * Description:初始化顶部返回布局
	 */
	protected void initBack() {
		headLayout = (RelativeLayout) findViewById(R.id.headLayout);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		// backLayout and rightLayout are used without null checks, so initBack needs a layout
		// containing these ids or it throws NullPointerException; INVISIBLE keeps the right area's
		// space in the layout.
		rightLayout.setVisibility(View.INVISIBLE);// 默认隐藏右侧布局
		titleView = (TextView) findViewById(R.id.titleView);
		rightView = (TextView) findViewById(R.id.rightView);
		backLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closing is handed to AppManager's no-argument finishActivity instead of this
				// activity's own finish().
				AppManager.getAppManager().finishActivity();
			}
		});
	}

	@Override
	public void setTitleBg(int color) {
		// The parent version would colour the inherited headLayout filled by initHeaderView; this
		// one uses the field that initBack fills.
		if (headLayout != null) {
			headLayout.setBackgroundColor(color);
		}
	}
	

}
