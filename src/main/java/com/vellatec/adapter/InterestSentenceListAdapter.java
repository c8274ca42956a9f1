/*
 * Shows interesting sentences in a RecyclerView on top of BaseHasAdAdapter, which holds the list
 * and shared helpers and calls the create and bind hooks. Each bind fills a ViewHolder from one
 * InterestingSentence: a rank icon for top positions, the text, VIP mark, optional picture, round
 * avatar, author and counts. It then attaches a fresh ViewOnclickListener to four views. Clicks
 * branch on view id. Like needs a logged-in user and no earlier like recorded in commonBusiness,
 * and it raises the count on the entity before the Bmob update confirms it. Copy fills the
 * clipboard, and the row or the comment label opens InterestSentenceDetailActivity.
 */
package com.vellatec.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.bumptech.glide.Glide;
import com.vellatec.constant.NameData;
import com.vellatec.entity.InterestingSentence;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.common.GlideUtils;
import com.vellatec.personalitysignin.detail.InterestSentenceDetailActivity;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.util.StringUtil;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.SizeUtils;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.view.ViewUtils;

/**
 * Works on InterestingSentence items read through the base class getItem and mList.
 */
public class InterestSentenceListAdapter extends BaseHasAdAdapter {
    public InterestSentenceListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent only supplies
        // layout params.
        View view = getLayoutInflater().inflate(R.layout.interest_sentence_signin_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holderData, int pos) {
        ViewHolder viewHolder = (ViewHolder) holderData;
        InterestingSentence entity = (InterestingSentence) getItem(pos);
        // mTopIconRes is indexed by position. A position equal to or beyond its length would
        // overflow the array, so those rows hide the badge instead.
        if (pos < mTopIconRes.length) {
            viewHolder.hot_sentence_sort_icon.setVisibility(View.VISIBLE);
            viewHolder.hot_sentence_sort_icon.setImageResource(mTopIconRes[pos]);
        } else {
            viewHolder.hot_sentence_sort_icon.setVisibility(View.GONE);
        }
        // Concatenating with "" makes sure a String reaches replaceBrBlank when sentence is null.
        viewHolder.hot_sentence_content.setText(StringUtil.replaceBrBlank("" + entity.sentence));
        viewHolder.hot_sentence_content_comment.setText(resources.getString(R.string.comment) + "(" + entity.commentCount + ")");
        // Holders are reused, so the non-VIP branch has to remove the icon that a VIP item may
        // have set.
        if(entity.isVip){
            viewHolder.hot_sentence_content_author_phone.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_vip), null, null, null);
            viewHolder.hot_sentence_content_author_phone.setCompoundDrawablePadding(5);
        }else {
            viewHolder.hot_sentence_content_author_phone.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // When there is no upload URL the image view is GONE, so it takes no space. Otherwise its
        // size is set before Glide fills it.
        if (!TextUtils.isEmpty(entity.imageUploadUrl)) {
            viewHolder.hot_sentence_match_image.setVisibility(View.VISIBLE);
            setImgaeViewLayoutParams(viewHolder.hot_sentence_match_image);
            Glide.with(mContext).load(entity.imageUploadUrl).into(viewHolder.hot_sentence_match_image);
        } else {
            viewHolder.hot_sentence_match_image.setVisibility(View.GONE);
        }

        // 45 dp is turned into pixels for the round crop, with the same size used for the default
        // head drawable.
        if (!TextUtils.isEmpty(entity.headImageUrl)) {
            int dp2px = SizeUtils.dp2px(mContext, 45.0f);
            GlideUtils.LoadCircleImage(mContext, entity.headImageUrl, viewHolder.user_head_imageview, dp2px);
        } else {
            GlideUtils.LoadCircleImage(mContext, R.drawable.default_head_img, viewHolder.user_head_imageview, SizeUtils.dp2px(mContext, 45.0f));
        }

        // For this item type the display name comes from the author field, the same value that is
        // shown again after "来自" below. A name from NameData takes its place only when author is
        // empty.
        String nickName = entity.author;
        if (TextUtils.isEmpty(nickName)) {
            nickName = NameData.getInstance().getRandomName();
        }

        viewHolder.hot_sentence_content_author_name.setText(nickName);
        viewHolder.hot_sentence_content_author_phone.setText("来自  " + entity.author);
        viewHolder.hot_sentence_content_share.setText("点赞 (" + entity.praiseCount + ")");

        // Four listeners share one position. The clicked view's id picks the action in onClick.
        viewHolder.hot_sentence_content_share.setOnClickListener(new ViewOnclickListener(pos));
        viewHolder.hot_sentence_content_copy.setOnClickListener(new ViewOnclickListener(pos));
        viewHolder.itemContent.setOnClickListener(new ViewOnclickListener(pos));
        viewHolder.hot_sentence_content_comment.setOnClickListener(new ViewOnclickListener(pos));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @ViewInject(R.id.itemContent)
        public LinearLayout itemContent = null;
        @ViewInject(R.id.hot_sentence_sort_icon)
        public ImageView hot_sentence_sort_icon = null;
        @ViewInject(R.id.user_head_imageview)
        public ImageView user_head_imageview = null;
        @ViewInject(R.id.hot_sentence_match_image)
        public ImageView hot_sentence_match_image = null;
        @ViewInject(R.id.hot_sentence_content)
        public TextView hot_sentence_content = null;
        @ViewInject(R.id.hot_sentence_content_share)
        public TextView hot_sentence_content_share = null;
        @ViewInject(R.id.hot_sentence_content_author_name)
        public TextView hot_sentence_content_author_name = null;
        @ViewInject(R.id.hot_sentence_content_author_phone)
        public TextView hot_sentence_content_author_phone = null;
        @ViewInject(R.id.hot_sentence_content_copy)
        public TextView hot_sentence_content_copy = null;
        @ViewInject(R.id.hot_sentence_content_comment)
        public TextView hot_sentence_content_comment = null;

        public ViewHolder(View view) {
            super(view);

            ViewUtils.inject(this, view);

        }
    }

    /**
     * Captures the InterestingSentence at bind time, so the like path, copy and detail launch all
     * use that one object.
     */
    class ViewOnclickListener implements android.view.View.OnClickListener {
        public int pos;
        public InterestingSentence entity;

        public ViewOnclickListener(int pos) {
            this.pos = pos;
            entity = (InterestingSentence) getItem(pos);

        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.hot_sentence_content_share://点赞
                    // The like path ends here unless checkUserLoginStatus reports a logged-in
                    // user.
                    if (!ApplicationLL.getUserSystemUtils().checkUserLoginStatus(mActivity)) {
                        return;
                    }if (mList.get(pos) == null || commonBusiness.queryIsPraise(entity.getObjectId())) {
                    return;
                }
                    // The count is raised locally before the update call. On success the callback
                    // refreshes the list and stores the praise through commonBusiness; on failure
                    // it takes the count back.
                    entity.praiseCount = entity.praiseCount + 1;
                    // The raised value is what gets saved. For example, 3 is sent as 4, and if the
                    // callback reports an error the field goes back to 3.
                    entity.update(entity.getObjectId(), new UpdateListener() {

                        @Override
                        public void done(BmobException e) {
                            if (e != null) {
                                entity.praiseCount = entity.praiseCount - 1;
                                AlertUtil.showShort(mActivity, "点赞失败！");
                                return;
                            }
                            // On success the list is redrawn and the like is recorded, so a later
                            // tap is stopped by the check above.
                            notifyDataSetChanged();
                            commonBusiness.praiseSentence(entity.getObjectId());
                            AlertUtil.showShort(mActivity, "点赞成功！");

                        }
                    });
                    break;
                case R.id.hot_sentence_content_copy://复制
                    // The sentence text is placed on the system clipboard and a copy_tip toast
                    // confirms it.
                    ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("simple text", "" + entity.sentence));
                    AlertUtil.showShort(mActivity, "" + resources.getString(R.string.copy_tip));
                    break;
                // The row body and the comment label share one case, which opens the detail screen
                // with the entity under KEY_SIGN_IN_BEAN.
                case R.id.itemContent:
                case R.id.hot_sentence_content_comment:
                    Intent intent = new Intent(mContext, InterestSentenceDetailActivity.class);
                    intent.putExtra(KEY_SIGN_IN_BEAN, entity);
                    mContext.startActivity(intent);
                    break;
            }

        }

    }
}
