/*
 * Binds a ranked list of UserInfo entries into rows that show rank, name, amount spent and a VIP
 * icon. It reuses row views through a holder stored in the view's tag. getView inflates the row
 * layout only when no recycled view is passed in; otherwise it reads the holder back from the tag.
 * Either way, it then fills every field from the item at that position.
 */
package com.vellatec.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatec.entity.UserInfo;
import com.vellatec.personalitysignin.R;
import com.vellatec.platform.util.NumberUtil;
import com.vellatec.platform.util.StringUtil;

import java.util.ArrayList;

public class PayTopListAdapter extends ABaseAdapter<UserInfo> {
	/**
	 * Caches the four child views of one row so a recycled row skips the findViewById lookups; it
	 * is stored as the row view's tag.
	 */
	static class ViewHolder {
		public ImageView ivVipFlag = null;
		public TextView tvUserTopNumber = null;
		public TextView tvUserName = null;
		public TextView tvUserPayAmount = null;

		public ViewHolder() {
		}
	}


	class ViewOnclickListener implements View.OnClickListener {
		public TextView mine_send_sentence_content_share;

		public int pos;

		public ViewOnclickListener(int pos, TextView mine_send_sentence_content_share) {
			this.pos = pos;
			this.mine_send_sentence_content_share = mine_send_sentence_content_share;
		}

		@Override
		public void onClick(View v) {
			dataList.get(pos);
		}

	}


	public PayTopListAdapter(Activity context, ArrayList<UserInfo> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.layout_pay_top_list_item_view, null);
			vh.ivVipFlag = (ImageView) convertView.findViewById(R.id.ivVipFlag);
			vh.tvUserTopNumber = (TextView) convertView.findViewById(R.id.tvUserTopNumber);
			vh.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
			vh.tvUserPayAmount = (TextView) convertView.findViewById(R.id.tvUserPayAmount);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		UserInfo bean = (UserInfo) getItem(position);

		vh.tvUserPayAmount.setText("¥" + NumberUtil.doubleToString(bean.spentMoney,2));
		vh.tvUserName.setText(StringUtil.replaceBrBlank(bean.getName() + ""));
		// Both branches set an image, so a recycled row never keeps the previous user's VIP state.
		if(bean.isVip) {
			vh.ivVipFlag.setImageResource(R.drawable.icon_vip);
		}else {
			vh.ivVipFlag.setImageResource(R.drawable.icon_vip_no);
		}

		// Rank text shrinks with position, but never below 18sp
		int size = 28-position;

		// Position 0 gives 28sp, position 4 gives 24sp, and position 10 or later gives 18sp.
		if(size<=18){
			size = 18;
		}
		vh.tvUserTopNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
		// The rank is one-based, so position 0 shows "1".
		vh.tvUserTopNumber.setText("" +(position+1));

		return convertView;
	}

}
