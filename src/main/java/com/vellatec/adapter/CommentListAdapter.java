/*
 * Binds comment entries to RecyclerView rows, each showing a round avatar, a nickname, the comment
 * text and a praise count. Tapping the praise icon or the count checks the user's login and a
 * local record of earlier praises kept through CommonBusiness. If those checks pass, it raises the
 * count, saves it remotely, and on success refreshes the list and records the praise. Each row's
 * views sit in a holder whose fields are injected by id.
 */
package com.vellatec.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.vellatec.constant.IConstant;
import com.vellatec.constant.NameData;
import com.vellatec.entity.CommentInfo;
import com.vellatec.personalitysignin.R;
import com.vellatec.personalitysignin.common.CommonBusiness;
import com.vellatec.personalitysignin.common.GlideUtils;
import com.vellatec.personalitysignin.oppo.ApplicationLL;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.SizeUtils;
import com.vellatec.platform.view.ViewInject;
import com.vellatec.platform.view.ViewUtils;
import com.vellatec.platform.widget.recyclerview.RecyclerViewAdapterBase;

/**
 * 描     述：评论列表
 */
public class CommentListAdapter extends RecyclerViewAdapterBase<CommentInfo> implements IConstant {

    private int maxPraise = 0;

    private Activity mActivity;
    public CommonBusiness commonBusiness;

    /**
     * The Activity is also kept because the login check and the toasts in the click listener need
     * it.
     */
    public CommentListAdapter(Activity mActivity) {
        super(mActivity);
        this.mActivity = mActivity;
        commonBusiness = new CommonBusiness(mActivity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
        View itemView = getLayoutInflater().inflate(R.layout.layout_comment_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder commentHolder = (ViewHolder) holder;
            CommentInfo item = getItem(position);

            // A missing avatar URL falls back to the bundled default image; both cases load as a
            // 45dp circle.
            if (!TextUtils.isEmpty(item.headImageUrl)) {
                int head_size = SizeUtils.dp2px(mContext, 45.0F);
                GlideUtils.LoadCircleImage(mContext, item.headImageUrl,
                        commentHolder.ivCommentHead, head_size);
            } else {
                GlideUtils.LoadCircleImage(mContext, R.drawable.default_head_img,
                        commentHolder.ivCommentHead, SizeUtils.dp2px(mContext, 45.0F));
            }

            String nickname = item.nickName;
            if (TextUtils.isEmpty(nickname)) {
                nickname = NameData.getInstance().getRandomName();
            }

            commentHolder.tvCommentName.setText("" + nickname);                    //当评论信息的昵称为空时设置一个随机昵称
            commentHolder.tvCommentContent.setText("" + item.content);
            // String concatenation stops setText from treating a numeric count as a string
            // resource id.
            commentHolder.tvCommentPraiseCount.setText("" + item.praiseCount);

            // New listeners are attached on every bind and capture this bind's position and item;
            // the icon and the count run the same handler.
            commentHolder.ivCommentPraiseCount.setOnClickListener(new ViewOnclickListener(position, commentHolder));
            commentHolder.tvCommentPraiseCount.setOnClickListener(new ViewOnclickListener(position, commentHolder));
        }
    }

    /**
     * A static nested class, so the holders keep no reference to the adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @ViewInject(R.id.ivCommentHead)
        public ImageView ivCommentHead;                         //评论者头像

        @ViewInject(R.id.tvCommentName)
        public TextView tvCommentName;                          //评论者昵称

        @ViewInject(R.id.tvCommentContent)
        public TextView tvCommentContent;                       //评论内容

        @ViewInject(R.id.tvCommentPraiseCount)
        public TextView tvCommentPraiseCount;                   //评论点赞数

        @ViewInject(R.id.ivCommentPraiseCount)
        public ImageView ivCommentPraiseCount;                  //评论点赞图片

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @ViewInject-annotated fields from itemView using their ids.
            ViewUtils.inject(this, itemView);
        }
    }

    class ViewOnclickListener implements View.OnClickListener {
        public int pos;
        public ViewHolder viewHolder;
        public CommentInfo entity;

        public ViewOnclickListener(int pos, ViewHolder viewHolder) {
            this.pos = pos;
            this.viewHolder = viewHolder;
            // The entity is read once here, so a click acts on the item that was at pos when the
            // row was bound, even if the list changes later.
            entity = getItem(pos);
        }

        @Override
        public void onClick(View v) {
            // Both praise views share one path; any other id is ignored.
            switch (v.getId()) {
                case R.id.ivCommentPraiseCount:
                case R.id.tvCommentPraiseCount:
                    //用户未登录
                    if (!ApplicationLL.getUserSystemUtils().checkUserLoginStatus(mActivity)) {
                        return;
                    }

                    // Stops when the item at the bound position is null or its id is already in
                    // the local praised record, so a comment recorded as praised is not praised
                    // again.
                    if (mList.get(pos) != null) {
                        //已经点赞过，不允许再点赞
                        if (commonBusiness.queryIsPraise(entity.getObjectId())) {
                            return;
                        }
                    } else
                        return;

                    //点赞数加一并保存
                    entity.praiseCount++;
                    // The count is raised before update, so the saved value includes this praise.
                    // On success the callback refreshes the list and records the id for
                    // queryIsPraise; on failure it takes the count back.
                    entity.update(entity.getObjectId(), new UpdateListener() {

                        @Override
                        public void done(BmobException e) {
                            if (e != null) {
                                entity.praiseCount--;
                                AlertUtil.showShort(mActivity, "点赞失败！");
                                return;
                            }
                            //点赞成功后更新界面数据
                            notifyDataSetChanged();

                            //点赞成功后数据添加到已点赞表中
                            commonBusiness.praiseSentence(entity.getObjectId());

                            // The success toast comes only after the list refresh and the praise
                            // record.
                            AlertUtil.showShort(mActivity, "点赞成功！");
                        }
                    });

                    break;

                default:
                    break;
            }
        }
    }
}
