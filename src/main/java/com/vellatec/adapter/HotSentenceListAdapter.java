/*
 * Shows hot sentences in a RecyclerView through BaseHasAdAdapter, which supplies the item list,
 * resources, commonBusiness and the data-specific create and bind hooks. onBindDataViewHolder
 * fills a ViewHolder from one PersonalSentence: rank icon, text, VIP mark, optional picture, round
 * avatar, author and the like and comment counts. It then gives four views their own
 * ViewOnclickListener. That listener dispatches on the clicked view's id. Like asks for a
 * logged-in user, skips sentences commonBusiness already records as liked, and changes the count
 * on the entity before Bmob confirms. Copy puts the text on the clipboard, and both the row and
 * the comment label open SignInDetailActivity with the entity.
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
import com.vellatec.entity.PersonalSentence;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.common.GlideUtils;
import com.vellatec.personalitysignin.detail.SignInDetailActivity;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.util.StringUtil;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.SizeUtils;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.view.ViewUtils;

/**
 * Works on PersonalSentence items through the base class getItem, mList and notifyDataSetChanged.
 */
public class HotSentenceListAdapter extends BaseHasAdAdapter {
    public HotSentenceListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the RecyclerView.
        View view = getLayoutInflater().inflate(R.layout.hot_sentence_signin_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindDataViewHolder(RecyclerView.ViewHolder holderData, int pos) {
        ViewHolder viewHolder = (ViewHolder) holderData;
        PersonalSentence entity = (PersonalSentence) getItem(pos);
        // Positions below the length of mTopIconRes use that array entry as a rank badge, so an
        // array of n icons marks positions 0 to n-1. Every later position hides the badge with
        // GONE.
        if (pos < mTopIconRes.length) {
            viewHolder.hot_sentence_sort_icon.setVisibility(View.VISIBLE);
            viewHolder.hot_sentence_sort_icon.setImageResource(mTopIconRes[pos]);
        } else {
            viewHolder.hot_sentence_sort_icon.setVisibility(View.GONE);
        }
        // The empty-string prefix means replaceBrBlank always gets a String, even if sentence is
        // null.
        viewHolder.hot_sentence_content.setText(StringUtil.replaceBrBlank("" + entity.sentence));
        viewHolder.hot_sentence_content_comment.setText(resources.getString(R.string.comment) + "(" + entity.commentCount + ")");
        // The VIP icon sits to the left of the author line. The else branch clears it, so a
        // recycled holder does not keep the icon for a non-VIP sentence.
        if(entity.isVip){
            viewHolder.hot_sentence_content_author_phone.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_vip), null, null, null);
            viewHolder.hot_sentence_content_author_phone.setCompoundDrawablePadding(5);
        }else {
            viewHolder.hot_sentence_content_author_phone.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // The picture is shown only when an upload URL exists. Its layout params are set before
        // Glide loads into it, and an empty URL hides the view completely.
        if (!TextUtils.isEmpty(entity.imageUploadUrl)) {
            viewHolder.hot_sentence_match_image.setVisibility(View.VISIBLE);
            setImgaeViewLayoutParams(viewHolder.hot_sentence_match_image);
            Glide.with(mContext).load(entity.imageUploadUrl).into(viewHolder.hot_sentence_match_image);
        } else {
            viewHolder.hot_sentence_match_image.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.headImageUrl)) {
            // The avatar is requested at 45 dp converted to pixels. The default head drawable is
            // used at the same size when there is no URL.
            int dp2px = SizeUtils.dp2px(mContext, 45.0f);
            GlideUtils.LoadCircleImage(mContext, entity.headImageUrl, viewHolder.user_head_imageview, dp2px);
        } else {
            GlideUtils.LoadCircleImage(mContext, R.drawable.default_head_img, viewHolder.user_head_imageview, SizeUtils.dp2px(mContext, 45.0f));
        }

        String nickName = entity.nickName;
        // An empty nickname is replaced by a name from NameData for display only. It is not
        // written back to the entity, so every bind fetches a name again.
        if (TextUtils.isEmpty(nickName)) {
            nickName = NameData.getInstance().getRandomName();
        }

        viewHolder.hot_sentence_content_author_name.setText(nickName);
        viewHolder.hot_sentence_content_author_phone.setText("来自  " + entity.author);
        viewHolder.hot_sentence_content_share.setText("点赞 (" + entity.praiseCount + ")");

        // Each clickable view gets its own listener built from the same position. onClick tells
        // them apart by view id, so these views' ids must match the switch cases.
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
     * The entity is taken from getItem when the listener is built at bind time. Clicks act on that
     * object, and changes to it show directly in the list.
     */
    class ViewOnclickListener implements android.view.View.OnClickListener {
        public int pos;
        public PersonalSentence entity;

        public ViewOnclickListener(int pos) {
            this.pos = pos;
            entity = (PersonalSentence) getItem(pos);

        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.hot_sentence_content_share://点赞
                    // An unlogged user stops here. checkUserLoginStatus gets the activity so that
                    // it can respond itself.
                    if (!ApplicationLL.getUserSystemUtils().checkUserLoginStatus(mActivity)) {
                        return;
                    }
                    // A sentence already recorded as liked in commonBusiness is not counted twice.
                    if (mList.get(pos) == null || commonBusiness.queryIsPraise(entity.getObjectId())) {
                        return;
                    }
                    // The local count rises before the server update. On success the callback
                    // refreshes the list and records the praise in commonBusiness; on failure it
                    // takes the count back.
                    entity.praiseCount = entity.praiseCount + 1;
                    // update sends the entity with the count already raised. A count of 7 is saved
                    // as 8, and a failure sets it back to 7.
                    entity.update(entity.getObjectId(), new UpdateListener() {

                        @Override
                        public void done(BmobException e) {
                            if (e != null) {
                                entity.praiseCount = entity.praiseCount - 1;
                                AlertUtil.showShort(mActivity, "点赞失败！");
                                return;
                            }
                            // The list is redrawn only on success, because the raised count was
                            // not yet on screen.
                            notifyDataSetChanged();
                            commonBusiness.praiseSentence(entity.getObjectId());
                            AlertUtil.showShort(mActivity, "点赞成功！");
                        }
                    });
                    break;
                case R.id.hot_sentence_content_copy://复制
                    // The clipboard gets the sentence text, with "null" if it is missing, under
                    // the label "simple text".
                    ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("simple text", "" + entity.sentence));
                    AlertUtil.showShort(mActivity, "" + resources.getString(R.string.copy_tip));
                    break;
                // The row body and the comment label both fall through to the same case and open
                // the detail screen, with the entity passed under KEY_SIGN_IN_BEAN.
                case R.id.itemContent:
                case R.id.hot_sentence_content_comment:
                    Intent intent = new Intent(mContext, SignInDetailActivity.class);
                    intent.putExtra(KEY_SIGN_IN_BEAN, entity);
                    mContext.startActivity(intent);
                    break;
            }

        }

    }
}
