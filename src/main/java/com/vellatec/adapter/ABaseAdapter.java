/*
 * Serves as the base ListView adapter. Subclasses supply rows through the two-argument getView,
 * while this class keeps the data list, the Activity, its resources, the screen metrics and a
 * CommonBusiness helper, all set up in the constructor. The framework's three-argument getView is
 * final. It first checks the row type and the ads-open flag and, when both match, returns one
 * lazily built vertical LinearLayout that every ad row shares; otherwise it delegates to the
 * subclass. notifyDataSetChanged refreshes the list and then tells an optional OnDataSetChanged
 * listener, and an ADHandler message places the cached banner view inside the shared layout.
 */
package com.vellatec.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellatec.constant.IConstant;
import com.vellatec.personalitysignin.common.CommonBusiness;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.R;
import com.vellatec.platform.util.DevicesUtil;
import com.vellatec.platform.utils.LogUtil;

import java.util.ArrayList;

/**
 * 描     述：单元 层 BaseAdapter
 */
public abstract class ABaseAdapter<T> extends BaseAdapter implements IConstant {

    protected ArrayList<T> dataList = null;
    protected LayoutInflater inflater = null;          //此Adapter中用于填充ListView的item资源的对象
    protected Activity mActivity = null;
    protected Resources resources;
    protected DisplayMetrics displayMetrics;        //屏幕数据
    public CommonBusiness commonBusiness;
    protected ApplicationLL application = null;      //Application

    public static final int VIEW_TYPE_NORMAL = 0;
    public static final int VIEW_TYPE_EMPTY = 1;
    public static final int VIEW_TYPE_INSERT_DATA = 2;

    private int adHeight = 0;                       //緩存ListView每一行広告的頭部高度

    private LinearLayout mEmptyLayout;              //广告布局

    private View bannerView = null;                 //緩存的廣告View

    private ADHandler adHandler = new ADHandler();

    protected OnDataSetChanged mOnDataSetChanged;     //当适配数据更新时使用的

    /**
     * Casts the Activity's Application to ApplicationLL, so the adapter only works in an app whose
     * Application is that class; the list is stored by reference, so later changes to it show
     * through getCount and getItem.
     */
    public ABaseAdapter(Activity mContext, ArrayList<T> dataList) {
        super();
        this.dataList = dataList;
        this.mActivity = mContext;
        resources = mActivity.getResources();
        displayMetrics = resources.getDisplayMetrics();
        application = (ApplicationLL) mActivity.getApplication();
        this.inflater = LayoutInflater.from(mActivity);
        commonBusiness = new CommonBusiness(mActivity);
    }

    @Override
    public final int getItemViewType(int position) {
        // Only the first row of an empty list is typed empty; every other position is normal.
        if (position == 0 && dataList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public final int getViewTypeCount() {
        // Matches the three VIEW_TYPE constants 0 to 2; ListView expects every getItemViewType
        // result to be below this count.
        return 3;
    }

    public int getCount() {
        // A null list counts as zero rows rather than failing.
        if (null != this.dataList) {
            return this.dataList.size();
        }
        return 0;
    }


    @Override
    public Object getItem(int position) {
        // Gives null when the list is null or the position is at or past its end.
        if (null != this.dataList && this.dataList.size() > position) {
            return this.dataList.get(position);
        }
        return null;
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }


    /**
     * Subclasses build each ordinary row here; the framework's parent argument is not passed on.
     */
    public abstract View getView(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // An ad row needs both the insert-data type and the global ads switch; in any other case
        // the subclass renders the row.
        if (getItemViewType(position) == VIEW_TYPE_INSERT_DATA && SystemConst.adIsOpen) {
            // Built once and then reused, so every ad row returns this same layout instance.
            if (mEmptyLayout == null) {
                mEmptyLayout = new LinearLayout(mActivity);
                mEmptyLayout.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.MATCH_PARENT));
                mEmptyLayout.setOrientation(LinearLayout.VERTICAL);
                mEmptyLayout.setBackgroundColor(resources.getColor(R.color.white));
            }
            setBannerAd();
            return mEmptyLayout;
        }
        return getView(position, convertView);
    }


    /**
     * @describe ：给ImageView设置宽高
     */
    public void setImageViewLayoutParams(ImageView mImageView) {
        //长宽比
        double ratio = IMAGE_RATIO;
        // Takes a 10dp margin off each side of the screen width, then divides by IMAGE_RATIO. For
        // example, on a 1080px screen where 10dp is 30px, val is 60, width is 1020, and a ratio of
        // 2 gives a height of 510.
        int val = DevicesUtil.dipToPx(mActivity, 10) * 2;
        double width = displayMetrics.widthPixels - val;
        double height = width / ratio;
        mImageView.getLayoutParams().height = (int) height;
        mImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        LogUtil.e("Face", "" + height);
    }

    /**
     * @describe ：接口回调，用于当适配数据改变时通知界面
     */
    public interface OnDataSetChanged {
        void notifyDataSetChanged();
    }

    public void setOnDataSetChanged(OnDataSetChanged mOnDataSetChanged) {
        this.mOnDataSetChanged = mOnDataSetChanged;
    }

    /**
     * @describe ：重新此方法时调用通知监听器更新数据
     */
    @Override
    public void notifyDataSetChanged() {
        // The base refresh runs first, so the list has already redrawn when the listener is told.
        super.notifyDataSetChanged();
        if (null!=mOnDataSetChanged) {
            mOnDataSetChanged.notifyDataSetChanged();
        }
    }

    private void setBannerAd() {

    }

    @SuppressLint("HandlerLeak")
    class ADHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dynamicAddBanner();
        }
    }

    /**
     * 动态添加Banner广告
     */
    private void dynamicAddBanner() {

        // Does nothing until both a banner and the shared ad layout exist; the layout is cleared
        // first so the banner becomes its only child, full width and adHeight tall.
        if (bannerView != null && mEmptyLayout != null) {
            mEmptyLayout.removeAllViews();
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, adHeight);
            mEmptyLayout.addView(bannerView, param);
        }
    }

}
