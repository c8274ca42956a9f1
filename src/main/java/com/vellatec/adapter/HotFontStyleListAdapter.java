/*
 * Lists font styles in a ListView-style adapter and lets the user download each font file from
 * Bmob storage. getView binds one row: the name, a VIP badge, a downloaded or not-downloaded label
 * from CacheM, and a status whose text and colours depend on whether the row's name equals
 * application.fontStyleName. Tapping the download label runs a ViewOnclickListener. After a VIP
 * check through commonBusiness, it saves the file under application.IMAGE_PATH and writes the
 * progress into that same label. A successful download calls notifyDataSetChanged, so rows are
 * bound again and their labels are worked out afresh.
 */
package com.vellatec.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.DownloadFileListener;

import com.vellatec.entity.FontStyleInfo;
import com.vellatec.personalitysignin.R;
import com.vellatec.platform.util.CacheM;
import com.vellatec.platform.util.NumberUtil;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * The row data comes from the list passed to the ABaseAdapter constructor, which the click handler
 * later reads back as dataList.
 */
public class HotFontStyleListAdapter extends ABaseAdapter<FontStyleInfo> {

	public HotFontStyleListAdapter(Activity activity, ArrayList<FontStyleInfo> listData) {
		super(activity, listData);
	}

	@Override
	public View getView(int pos, View convertView) {

		final ViewHolder viewHolder;
		// A new row inflates the layout and stores its looked-up views in a ViewHolder tag. A
		// recycled row reuses that tag. Because rows are recycled, each branch below sets both
		// states of every property it touches, so no row keeps the badge, colours or background of
		// an earlier item.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.font_style_item_view, null);

			viewHolder.hot_font_linearlayout_bg = (LinearLayout) convertView.findViewById(R.id.hot_font_linearlayout_bg);
			viewHolder.font_style_name = (TextView) convertView.findViewById(R.id.font_style_name);
			viewHolder.font_style_down = (TextView) convertView.findViewById(R.id.font_style_down);
			viewHolder.font_style_status = (TextView) convertView.findViewById(R.id.font_style_status);
			viewHolder.font_vip = (ImageView) convertView.findViewById(R.id.font_vip);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final FontStyleInfo entity = (FontStyleInfo) getItem(pos);

		viewHolder.font_style_name.setText("" + entity.name);
		if(entity.isVip){
			viewHolder.font_vip.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the badge's space, so rows with and without VIP
			// line up the same way.
			viewHolder.font_vip.setVisibility(View.INVISIBLE);
		}
		if (CacheM.isExistFontStyle(application, entity.getFontStyleFile().getFileUrl())) {
			viewHolder.font_style_down.setText("" + resources.getString(R.string.font_style_is_down));
		} else {
			viewHolder.font_style_down.setText("" + resources.getString(R.string.font_style_is_not_down));
		}

		// Only the row whose name matches the font in use gets the blue background and white text.
		// The download label is recoloured too, because it sits on the same background.
		if (application.fontStyleName.equals(entity.name)) {
			convertView.setBackgroundDrawable(resources.getDrawable(com.vellatec.platform.R.drawable.bule_corner_bg));
			viewHolder.font_style_status.setText("" + resources.getString(R.string.font_style_is_using));
			viewHolder.font_style_name.setTextColor(resources.getColor(com.vellatec.platform.R.color.white));
			viewHolder.font_style_status.setTextColor(resources.getColor(com.vellatec.platform.R.color.white));
			viewHolder.font_style_down.setTextColor(resources.getColor(com.vellatec.platform.R.color.white));
		} else {
			// For rows not in use, the status text depends on whether CacheM reports the file as
			// present: the font_style_is_using_down string when it is missing, and
			// font_style_is_not_using when it is there.
			if (!CacheM.isExistFontStyle(application, entity.getFontStyleFile().getFileUrl())) {
				viewHolder.font_style_status.setText("" + resources.getString(R.string.font_style_is_using_down));
			} else {
				viewHolder.font_style_status.setText("" + resources.getString(R.string.font_style_is_not_using));
			}

			viewHolder.font_style_status.setTextColor(resources.getColor(com.vellatec.platform.R.color.black));
			viewHolder.font_style_name.setTextColor(resources.getColor(com.vellatec.platform.R.color.black));
			viewHolder.font_style_down.setTextColor(resources.getColor(com.vellatec.platform.R.color.black));
			convertView.setBackgroundDrawable(resources.getDrawable(com.vellatec.platform.R.drawable.white_corner_bg));
		}

		// A new listener is attached on every bind. It captures this position and this row's
		// download label, which is where the progress text will appear.
		viewHolder.font_style_down.setOnClickListener(new ViewOnclickListener(pos, viewHolder.font_style_down));


		return convertView;
	}
	
	/**
	 * Holds the position and label of the row that was tapped. The item itself is read from
	 * dataList only at click time.
	 */
	class ViewOnclickListener implements android.view.View.OnClickListener {
		public int pos;
		public TextView font_style_down;

		public ViewOnclickListener(int pos, TextView font_style_down) {
			this.pos = pos;
			this.font_style_down = font_style_down;
		}

		@Override
		public void onClick(View v) {

			// An empty slot in the list does nothing.
			if (dataList.get(pos) == null) {
				return;
			}

			BmobFile bmobFile = dataList.get(pos).getFontStyleFile();
			long size = dataList.get(pos).fontFileSize;
			// A VIP font is downloaded only when commonBusiness.verificationUser returns true for
			// the vip_tip message. A free font is downloaded straight away.
			if(dataList.get(pos).isVip){
				if(commonBusiness.verificationUser(resources.getString(R.string.vip_tip))){
					downByBmob(bmobFile , size);
				}
			}else{
				downByBmob(bmobFile , size);
			}
			
		}
		
		/**
		 * totalSize is the entity's fontFileSize. It is only used to turn progress values into a
		 * percentage.
		 */
		private void downByBmob(BmobFile bmobFile , final long totalSize) {

			final File file = getFontDownPathFile(bmobFile.getFileUrl());
			// The check uses the same path the download writes to, so a file already there shows a
			// dialog instead of downloading again.
			if (file.exists()) {
				AlertUtil.showDialogAlert(mActivity, "该字体已下载");
			} else {
				AlertUtil.showShort(mActivity, "正在下载中，请耐心等待...");
				if (bmobFile != null) {
					bmobFile.download(file, new DownloadFileListener() {

						@Override
						public void onProgress(Integer value, long newworkSpeed) {
							LogUtil.e("Face", "下载进度：totalSize"+totalSize+"value"+value+"newworkSpeed"+newworkSpeed);
							// The progress value is made non-negative before it is handed to
							// NumberUtil.getPercent with the expected total size.
							long abs = Math.abs(value);
							font_style_down.setText("下载进度："+NumberUtil.getPercent(abs, totalSize));
						}

						@Override
						public void done(String savePath, BmobException e) {
							if (e == null) {
								AlertUtil.showDialogAlert(mActivity, "下载新字体成功！" + file.getAbsolutePath());
								// Rebinding all rows replaces the progress text with the normal
								// download label and status.
								notifyDataSetChanged();
							} else {
								AlertUtil.showDialogAlert(mActivity, "下载新字体失败");
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Caches each row's child views so that findViewById runs only when a row is first inflated.
	 * hot_font_linearlayout_bg is looked up, but getView sets its background on convertView
	 * instead.
	 */
	static class ViewHolder {
		public LinearLayout hot_font_linearlayout_bg=null;
		public TextView font_style_name = null;
		public TextView font_style_down = null;
		public TextView font_style_status = null;
		public ImageView font_vip = null;
	}

	// Local target file under IMAGE_PATH, named after the last segment of the URL.
	private File getFontDownPathFile(String downUrl) {
		// The name is the text after the last '/', so "a/b/c.ttf" gives "c.ttf". With no '/' at
		// all, lastIndexOf returns -1 and the whole string becomes the name.
		String fileName = downUrl.substring(downUrl.lastIndexOf("/") + 1);
		String filePath = application.IMAGE_PATH + "/" + fileName;
		LogUtil.e("Face", "fileName" + fileName+"*filePath"+filePath);
		return new File(filePath);
	}
}
