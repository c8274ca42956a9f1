/*
 * Shows up to 50 font styles from a Bmob query in a pull-to-refresh list, and a tap makes one of
 * them the typeface for the whole app. initContentView wires the refresh gesture and the list,
 * then runs the first load. refreshHotFontStyle refills dataList, the list given to the adapter,
 * and stops the spinner. A tap switches fonts only when the font file is already cached. It loads
 * the Typeface from the image folder, stores it and its name on the application object, and asks
 * the main screen's sign-in view to redraw.
 */
package com.vellatec.personalitysignin;

import android.graphics.Typeface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.vellatec.adapter.HotFontStyleListAdapter;
import com.vellatec.entity.FontStyleInfo;
import com.vellatec.personalitysignin.base.ABaseFragment;
import com.vellatec.platform.util.CacheM;
import com.vellatec.platform.util.StringUtil;
import com.vellatec.platform.utils.AlertUtil;
import com.vellatec.platform.utils.LogUtil;
import com.vellatec.usersystem.UserSystemUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentHotFontStyle extends ABaseFragment {
	private ListView hot_font_style_listview;
	private SwipeRefreshLayout swiperefreshlayout = null;
	private HotFontStyleListAdapter hotFontStyleListAdapter = null;
	/**
	 * Refilled in place on each successful load, so list view positions index straight into it.
	 */
	private ArrayList<FontStyleInfo> dataList = new ArrayList<FontStyleInfo>();
	SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		public void onRefresh() {
			refreshHotFontStyle();
		}
	};

	@Override
	public void initContentView(View view) {
		swiperefreshlayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swiperefreshlayout);
		swiperefreshlayout.setOnRefreshListener(onRefreshListener);
		swiperefreshlayout
				.setColorSchemeResources(
						android.R.color.holo_blue_bright,
						android.R.color.holo_green_light,
						android.R.color.holo_orange_light,
						android.R.color.holo_red_light);
		hot_font_style_listview = (ListView) view
				.findViewById(R.id.hot_font_style_listview);
		hotFontStyleListAdapter = new HotFontStyleListAdapter(mActivity,
				dataList);
		hot_font_style_listview.setAdapter(hotFontStyleListAdapter);
		hot_font_style_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// When checkIsFirstShow returns true, the tap does nothing more.
						if(new UserSystemUtils().checkIsFirstShow(mActivity)){
							return ;
						}
						// Any exception on the way, such as a null file or URL, is printed and the
						// tap is ignored.
						try {
							if (dataList.size() > 0
									&& dataList.get(position) != null) {
								String fontstyleUrl = dataList
										.get(position).getFontStyleFile()
										.getFileUrl();
								// Fonts that are not cached yet are left alone, because this
								// handler does not download them.
								if (CacheM.isExistFontStyle(application,
										fontstyleUrl)) {
									// The file name is the text after the last slash. For example,
									// ".../fonts/kai.ttf" gives "kai.ttf" and the path IMAGE_PATH
									// + "/kai.ttf". A URL with no slash is used whole.
									String fileName = fontstyleUrl
											.substring(fontstyleUrl
													.lastIndexOf("/") + 1);
									String fontFilePath = application.IMAGE_PATH
											+ "/" + fileName;
									application.usingFontStyle = Typeface
											.createFromFile(fontFilePath);
									application.fontStyleName = dataList
											.get(position).name;
									AlertUtil.showDialogAlert(
											mActivity,
											"已切换到"
													+ application.fontStyleName
													+ "字体");
									// Redraws the rows after the font for the whole app has
									// changed.
									hotFontStyleListAdapter
											.notifyDataSetChanged();

									// The main screen or its sign-in view may not exist yet, so
									// both are checked before the refresh.
									if (MainActivity.instance != null
											&& MainActivity.instance.createSignIn != null) {
										MainActivity.instance.createSignIn
												.refreshNewFontStyle();
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
		refreshHotFontStyle();
	}

	public void refreshHotFontStyle() {
		BmobQuery<FontStyleInfo> query = new BmobQuery<FontStyleInfo>();
		// At most 50 records come back and no skip is set, so only this first batch is ever shown.
		query.setLimit(50);
		query.findObjects(new FindListener<FontStyleInfo>() {

			public void done(List<FontStyleInfo> list, BmobException e) {
				if (e == null) {
					// An empty or null result keeps the current rows, but the spinner is still
					// stopped below.
					if (StringUtil.IsNotEmpty(list)) {
						dataList.clear();
						dataList.addAll(list);
						hotFontStyleListAdapter.notifyDataSetChanged();
						LogUtil.e("Face", "刷新数据成功!");
					}
					swiperefreshlayout.setRefreshing(false);
				} else {
					// On failure the old rows stay and the user sees a short toast.
					swiperefreshlayout.setRefreshing(false);
					AlertUtil.showShort(mActivity, "获取热门字体失败");
				}
			}
		});
	}

	@Override
	public int getContentView() {
		return R.layout.fragment_hot_font_style_list_view;
	}
}
