/*
 * Shows a grid of selectable head images, each with a name and a VIP badge, and marks the cell
 * whose image matches the current user's head. Binding makes each image square, loads it as a
 * circle and picks the highlight background by comparing it with SystemConst.currentUser. It then
 * attaches a click listener that passes the item to SelectedHeadActivity.updateUserHead. The
 * adapter's context must be that activity, or the cast in the click handler fails.
 */
package com.vellatec.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatec.entity.HeadImageInfo;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.SelectedHeadActivity;
import com.vellatec.personalitysignin.common.CommonBusiness;
import com.vellatec.personalitysignin.common.GlideUtils;
import com.vellatec.personalitysignin.common.SystemConst;
import com.vellatec.platform.utils.ScreenUtils;
import com.vellatec.platform.utils.SizeUtils;
import com.vellatec.platform.widget.recyclerview.RecyclerViewAdapterBase;

public class SelectedHeadAdapter extends RecyclerViewAdapterBase<HeadImageInfo> {
    public CommonBusiness commonBusiness;

    public SelectedHeadAdapter(Activity context) {
        super(context);
        commonBusiness = new CommonBusiness(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getLayoutInflater().inflate(R.layout.layout_selected_head_item, parent, false));
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only holders made by onCreateContentViewHolder are bound here; any other holder type
        // passes through untouched.
        if (holder instanceof ViewHolder) {
            HeadImageInfo bean = getItem(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            // Fits three square cells per row from the screen width minus 17dp. For a 1080px
            // screen where 17dp is 51px, each side is (1080 - 51) / 3 = 343px, since integer
            // division drops the remainder.
            int width = (ScreenUtils.getScreenWidth(mContext) -SizeUtils.dp2px(mContext,17.0F))/3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (width, width);
            viewHolder.ivImage.setLayoutParams(params);
            if (bean.imageFile != null) {
                String url = bean.imageFile.getFileUrl();
                GlideUtils.LoadCircleImage(mContext, url, viewHolder.ivImage, width);
                // A cell with an image is highlighted only when its URL equals the current user's
                // head URL. With no logged-in user, every cell gets the plain background.
                if(SystemConst.currentUser !=null && url.equals(SystemConst.currentUser.headImageUrl)){
                    viewHolder.item_iv_layout.setBackgroundColor(mContext.getResources().getColor(com.vellatec.platform.R.color.material_bule));
                }else{
                    viewHolder.item_iv_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white_f5));
                }
            } else {
                GlideUtils.LoadCircleImage(mContext, R.drawable.default_head_img, viewHolder.ivImage, width);
                // The default-image cell is highlighted when the current user's head URL is null
                // or empty.
                if(SystemConst.currentUser !=null && TextUtils.isEmpty(SystemConst.currentUser.headImageUrl)){
                    viewHolder.item_iv_layout.setBackgroundColor(mContext.getResources().getColor(com.vellatec.platform.R.color.material_bule));
                }else{
                    viewHolder.item_iv_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white_f5));
                }
            }
            if (!TextUtils.isEmpty(bean.name)) {
                viewHolder.tvDescript.setVisibility(View.VISIBLE);
                viewHolder.tvDescript.setText(bean.name);
            }else{
                // INVISIBLE rather than GONE keeps the text view's layout space whether or not a
                // name is shown.
                viewHolder.tvDescript.setVisibility(View.INVISIBLE);
            }
            if(bean.isVip){
                viewHolder.ivVip.setVisibility(View.VISIBLE);
            }else{
                viewHolder.ivVip.setVisibility(View.INVISIBLE);
            }
            //点击头像设置为用户头像
            viewHolder.ivImage.setOnClickListener(new DetailListener(bean));

        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item_iv_layout;
        private ImageView ivImage;
        private TextView tvDescript;
        private ImageView ivVip;

        public ViewHolder(View itemView) {
            super(itemView);
            item_iv_layout = (RelativeLayout) itemView.findViewById(R.id.item_iv_layout);
            ivImage = (ImageView) itemView.findViewById(R.id.item_iv_image);
            tvDescript = (TextView) itemView.findViewById(R.id.item_tv_introduction);
            ivVip = (ImageView) itemView.findViewById(R.id.flag_vip);
        }
    }

    /**
     * Keeps the item from bind time, so a click reports the item shown when the row was last
     * bound.
     */
    class DetailListener implements View.OnClickListener {
        HeadImageInfo bean;

        public DetailListener(HeadImageInfo bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            ((SelectedHeadActivity) mContext).updateUserHead(bean);
        }
    }
}
