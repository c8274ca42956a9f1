/*
 * Binds a list of PersonalSentence items into rows: the text, an optional image, the author with a
 * VIP icon when isVip is set, and a praise count. It also handles taps on the praise label. Rows
 * are reused through a ViewHolder kept in the view's tag, so each bind sets or clears every part
 * it touches. A praise tap raises the count locally and saves it with the entity's update().
 * Success triggers a redraw and records the praise through commonBusiness; failure restores the
 * previous count.
 */
package com.vellatec.personalitysignin.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.UpdateListener;

import com.bumptech.glide.Glide;
import com.vellatec.adapter.ABaseAdapter;
import com.vellatec.entity.PersonalSentence;
import com.vellatec.personalitysignin.R;
import com.vellatec.platform.util.StringUtil;
import com.vellatec.platform.utils.AlertUtil;

import java.util.ArrayList;

public class MineSendSentenceAdapter extends ABaseAdapter<PersonalSentence> {

    public MineSendSentenceAdapter(Activity activity, ArrayList<PersonalSentence> dataList) {
        super(activity, dataList);
    }

    @Override
    public View getView(int position, View convertView) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_mine_send_sentence_item_view, null);
            viewHolder.mine_send_sentence_match_image = (ImageView) view.findViewById(R.id.mine_send_sentence_match_image);
            viewHolder.mine_send_sentence_content = (TextView) view.findViewById(R.id.mine_send_sentence_content);
            viewHolder.mine_send_sentence_content_share = (TextView) view.findViewById(R.id.mine_send_sentence_content_share);
            viewHolder.mine_send_sentence_content_author = (TextView) view.findViewById(R.id.mine_send_sentence_content_author);
            // Tagging the holder lets a recycled row skip its four findViewById calls.
            view.setTag(viewHolder);
        } else {
            // View for reuse already created
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        PersonalSentence item = (PersonalSentence) getItem(position);
        // String concatenation makes a null sentence appear as "null" instead of passing null to
        // replaceBrBlank.
        viewHolder.mine_send_sentence_content.setText(StringUtil.replaceBrBlank("" + item.sentence));
        if (item.isVip) {
            viewHolder.mine_send_sentence_content_author.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.icon_vip), null, null, null);
            viewHolder.mine_send_sentence_content_author.setCompoundDrawablePadding(5);
        }else{
            // The drawable is reset because a reused row may still hold the VIP icon from the item
            // it showed before.
            viewHolder.mine_send_sentence_content_author.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        if (!TextUtils.isEmpty(item.imageUploadUrl)) {
            viewHolder.mine_send_sentence_match_image.setVisibility(View.VISIBLE);
            setImageViewLayoutParams(viewHolder.mine_send_sentence_match_image);
            String url = item.imageUploadUrl;
            Glide.with(mActivity).load(url).into(viewHolder.mine_send_sentence_match_image);
        } else {
            // GONE when there is no upload URL, so a reused row does not show the previous item's
            // image or leave blank space.
            viewHolder.mine_send_sentence_match_image.setVisibility(View.GONE);
        }
        viewHolder.mine_send_sentence_content_author.setText("by  " + item.author);
        viewHolder.mine_send_sentence_content_share.setText("点赞 (" + item.praiseCount + ")");
        // Each bind attaches a fresh listener holding this row's position, so the tap always
        // refers to the item currently shown.
        viewHolder.mine_send_sentence_content_share.setOnClickListener(new ViewOnclickListener(position, viewHolder.mine_send_sentence_content_share));
        return view;
    }

    static class ViewHolder {
        public ImageView mine_send_sentence_match_image = null;
        public TextView mine_send_sentence_content = null;
        public TextView mine_send_sentence_content_share = null;
        public TextView mine_send_sentence_content_author = null;
    }

    class ViewOnclickListener implements View.OnClickListener {
        public int pos;
        public TextView mine_send_sentence_content_share;

        public ViewOnclickListener(int pos, TextView mine_send_sentence_content_share) {
            this.pos = pos;
            this.mine_send_sentence_content_share = mine_send_sentence_content_share;
        }

        @Override
        public void onClick(View v) {
            if (dataList.get(pos) != null) {
                final PersonalSentence entity = dataList.get(pos);
                // Does nothing for items that commonBusiness already reports as praised.
                if (!commonBusiness.queryIsPraise(entity.getObjectId())) {
                    // The local count is raised first so update() saves it; for example, 7 is sent
                    // as 8.
                    entity.praiseCount = entity.praiseCount + 1;
                    entity.update(entity.getObjectId(), new UpdateListener() {
                        @Override
                        public void done(BmobException e) {
                            if (e != null) {
                                // Rollback on failure, so 8 goes back to 7. Since praiseSentence
                                // is skipped, the item can still be praised later.
                                entity.praiseCount = entity.praiseCount - 1;
                                AlertUtil.showShort(mActivity, "点赞失败！");
                                return;
                            }
                            // The list redraws with the new count only after the server accepted
                            // it, and praiseSentence then records the praise for this object id.
                            notifyDataSetChanged();
                            commonBusiness.praiseSentence(entity.getObjectId());
                            AlertUtil.showShort(mActivity, "点赞成功！");
                        }
                    });
                }

            }
        }
    }

}
