/*
 * Extends the RecyclerView base adapter so that ad views from the native express ad SDK sit in the
 * same list as content items. refreshAd asks the SDK for up to AD_COUNT ads and passes this
 * adapter as the listener. onADLoaded then inserts each returned ad view at a spaced position in
 * the list and records that position. getItemViewType tells ads from content by checking whether
 * the list element is a NativeExpressADView. The create and bind methods handle ad rows themselves
 * and pass content rows to the abstract onCreateDataViewHolder and onBindDataViewHolder, while the
 * remaining SDK callbacks only log.
 */
package com.vellatec.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;
import com.vellatec.constant.IConstant;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.common.CommonBusiness;
import com.vellatec.platform.util.DevicesUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.platform.widget.recyclerview.RecyclerViewAdAdapterBase;

import java.util.HashMap;
import java.util.List;

/**
 * 描     述：包含广告的 Adapter .RecyclerViewAdAdapterBase 是 RecyclerViewAdapterBase 的子类
 */
public abstract class BaseHasAdAdapter extends RecyclerViewAdAdapterBase implements IConstant,
        NativeExpressAD.NativeExpressADListener {

    /**
     * Spacing between successive ad insert positions in onADLoaded; it is a mutable static, so
     * changing it affects every instance.
     */
    public static int ITEMS_PER_AD = 10;           // 每间隔 10 个内容项，有一个广告

    protected NativeExpressAD mADManager;
    public List<NativeExpressADView> mAdViewList;
    /**
     * Last known list position of each ad view, written when ads load and rewritten on every bind.
     */
    public HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    protected final static int TYPE_DATA = 0;
    protected final static int TYPE_AD = 1;

    // 从 position=3 的位置开始展示广告
    public static int FIRST_AD_POSITION = 3;

    /**
     * Number of ads requested by each loadAD call in refreshAd.
     */
    public static final int AD_COUNT = 4;
    protected Activity mActivity;
    protected CommonBusiness commonBusiness;

    public BaseHasAdAdapter(final Activity context) {
        super(context);
        mActivity = context;
        commonBusiness = new CommonBusiness(mActivity);
    }

    public void addADViewToPosition(int position, NativeExpressADView adView) {
        // Ignores null views and positions outside the current list, so an ad is never appended at
        // the very end (a position equal to the size), even though List.add would allow it.
        if (position >= 0 && position < mList.size()) {
            if (adView != null) {
                mList.add(position, adView);
            }
        }
    }

    public void removeADView(int index, NativeExpressADView adView) {
        // Removes by index only; the items after it shift up by one.
        mList.remove(index);
        notifyItemRemoved(index); // position为adView削除的位置
        // Rebinding the whole remaining range lets the holders below pick up their shifted
        // positions.
        notifyItemRangeChanged(0, mList.size()); // 从0到当前位置进行重绘，可以用notifyDataSetChanged()用于重绘全部
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list yield 3, a value that is neither TYPE_DATA nor TYPE_AD, so
        // onCreateContentViewHolder hands it to onCreateDataViewHolder.
        if (position < 0 || position >= getList().size()) {
            return 3;
        }
        return getList().get(position) instanceof NativeExpressADView ? TYPE_AD : TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        // Every ad row uses the same inflated layout, and its container receives the actual ad
        // view at bind time; all other types go to the subclass.
        if (viewType == TYPE_AD) {
            View adItemView = getLayoutInflater().inflate(R.layout.gdt_item_express_ad, parent, false);
            return new CustomAdViewHolder(adItemView);
        } else {
            return onCreateDataViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the list element, so the holder cast below relies on the
        // holder having been created for that same type.
        if (TYPE_AD == getItemViewType(position)) {
            CustomAdViewHolder adHolder = (CustomAdViewHolder) holder;
            NativeExpressADView adViewItem = (NativeExpressADView) mList.get(position);
            mAdViewPositionMap.put(adViewItem, position); // 广告在列表中展示的位置变化时，这里需要重新赋值
            // Returning early when this exact ad view is already shown avoids detaching it and
            // calling render again on every rebind.
            if (adHolder.container.getChildCount() > 0
                    && adHolder.container.getChildAt(0) == adViewItem) {
                return;
            }

            if (adHolder.container.getChildCount() > 0) {
                adHolder.container.removeAllViews();
            }

            // A View can have only one parent, and addView throws if it already has one, so the ad
            // view is first taken out of whichever holder showed it before.
            if (adViewItem.getParent() != null) {
                ((ViewGroup) adViewItem.getParent()).removeView(adViewItem);
            }

            adHolder.container.addView(adViewItem);
            adViewItem.render(); // 调用render方法后sdk才会开始展示广告
        } else {
            onBindDataViewHolder(holder, position);
        }
    }

    /**
     * Uses the same sizing as ABaseAdapter: screen width minus two 10dp margins, divided by
     * IMAGE_RATIO. displayMetrics is an inherited field, since this class does not declare it.
     */
    public void setImgaeViewLayoutParams(ImageView mImageView) {
        //长宽比
        double ratio = IMAGE_RATIO;
        int val = DevicesUtil.dipToPx(mActivity, 10) * 2;
        double width = displayMetrics.widthPixels - val;
        double height = width / ratio;
        mImageView.getLayoutParams().height = (int) height;
        mImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        LogUtil.e("Face", "" + height);
    }

    /**
     * 刷新广告
     */
    public void refreshAd() {
        ADSize adSize = new ADSize(-1, -2);
        // Each call builds a new NativeExpressAD that replaces the previous one; results come back
        // to this adapter through onADLoaded or onNoAD.
        mADManager = new NativeExpressAD(mActivity, adSize, "YOUR_AD_POS_ID", this); // 这里的Context必须为Activity
        VideoOption videoOption = new VideoOption.Builder().setAutoPlayPolicy(0) // 设置WIFI环境下可以自动播放视频
                .setAutoPlayMuted(true) // 设置自动播放无声
                .build();
        mADManager.setVideoOption(videoOption);
        mADManager.loadAD(AD_COUNT);
    }

    @Override
    public void onNoAD(AdError adError) {
        // A failed request only logs, so the list keeps its content items and gets no ads.
        LogUtil.i("AD_DEMO", String.format("onADError, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        LogUtil.i("Face", "onADLoaded: " + adList.size());
        // Keeps the loaded list so that each ad can be matched to its insert slot by index.
        mAdViewList = adList;

        for (int index = 0; index < mAdViewList.size(); index++) {
            // With the defaults, ad 0 goes to 3, ad 1 to 13, ad 2 to 23 and ad 3 to 33. Each
            // insertion shifts the content after it down by one, and any ad whose slot is not
            // below the list's size at that moment is skipped.
            int positionIndex = FIRST_AD_POSITION + (ITEMS_PER_AD) * index;      //得到放置广告的Index
            if (positionIndex < getList().size()) {
                NativeExpressADView adView = mAdViewList.get(index);
                GDTLogger.i("ad load[" + index + "]: " + getAdInfo(adView));
                // 如果存在视频广告（类型 2），注册视频播放状态回调
                if (adView.getBoundData().getAdPatternType() == 2) {
                    adView.setMediaListener(mediaListener); // 需要在render前设置视频广告监听器
                }

                mAdViewPositionMap.put(adView, positionIndex); // 把每一个广告在列表中的位置记录下来
                addADViewToPosition(positionIndex, mAdViewList.get(index));
            }
        }
        // A full refresh is used because several insertions may have shifted many positions at
        // once.
        notifyDataSetChanged(); // 调用这个方法进行刷新
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        LogUtil.i("Face", "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        LogUtil.i("Face", "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        LogUtil.i("Face", "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        LogUtil.i("Face", "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        LogUtil.i("Face", "onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        LogUtil.i("Face", "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        LogUtil.i("Face", "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        LogUtil.i("Face", "onADCloseOverlay");
    }


    /**
     * Attached in onADLoaded only to ads of pattern type 2. Each callback logs, and some also log
     * the player's state, duration and position.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView adView) {
            LogUtil.i("Face", "onVideoInit: "
                    + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
            LogUtil.i("Face", "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long duration) {
            LogUtil.i("Face", "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {
            LogUtil.i("Face", "onVideoStart: "
                    + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
            LogUtil.i("Face", "onVideoPause: "
                    + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {
            LogUtil.i("Face", "onVideoComplete: "
                    + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError error) {
            LogUtil.i("Face", "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {
            LogUtil.i("Face", "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {
            LogUtil.i("Face", "onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView adView) {
            LogUtil.i("Face", "onVideoCached");
        }
    };

    /**
     * Builds a one-line log summary of the title, description and pattern type, adding player
     * details for pattern type 2; returns null when the view has no bound data.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ").append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Returns null for a missing player, and the string concatenation at the call sites then
     * prints it as "null".
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("state:").append(videoPlayer.getVideoState()).append(",");
            infoBuilder.append("duration:").append(videoPlayer.getDuration()).append(",");
            infoBuilder.append("position:").append(videoPlayer.getCurrentPosition());
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Called for every view type other than TYPE_AD, including the 3 returned for out-of-range
     * positions.
     */
    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    /**
     * position indexes the mixed list, which also holds ad views, so it is not an index into
     * content items alone.
     */
    public abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    // 广告条目的 ViewHolder
    protected class CustomAdViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;

        public CustomAdViewHolder(View itemView) {
            super(itemView);
            // The ad layout must contain this container id; onBindContentViewHolder adds the ad
            // view to it.
            container = (ViewGroup) itemView.findViewById(R.id.express_ad_container);
        }
    }
}
