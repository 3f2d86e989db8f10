/*
 * Shows sales-promotion gift totals in six tabs, one child fragment per gift type, under a row of
 * scrollable titles. initData runs findById, click and otherInit in that order. otherInit reads
 * the caller's arguments into the shared fields src, startdate, enddate, month, ywyid and
 * jxsmoney, sets the title, and builds one Fragment_XiaoLiang_ByZengSong_All per tab plus the
 * FragmentTabAdapter. Title taps, custom month picks and search input all act on the adapter's
 * current fragment. Typing in searchEdit is debounced through handlerHolder, and the delayed
 * message reaches handlerMessage.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

/**
 * 功能:各种销量赠送汇总Activity<br>
 */
public class Activity_XiaoLiang_ZengSong_AllFragment extends BaseFragment
		implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

	private View view;
	private ImageView back, imgAdd, imgSearch;// 返回键
	private TextView titleName;
	private TextView text1, text2, text3;
	private LinearLayout header_ll;
	private HorizontalScrollView horizontalScrollView;
	private LinearLayout layout;

	private LinearLayout layoutTime;// 时间区域
	private TextView text1time, text2time;// 时间区域时间

	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();// fragment容器
	private FragmentTabAdapter fragmentAdapter;
	private String src = "";// 数据来源
	private String month = "";
	private String ywyid, ywyname, startdate, enddate;// 业务员ID,业务员名称 , 开始，结束时间
	private String jxsmoney;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();

	private Fragment_Search fragmentSearch;

	/**
	 * Tab labels, paired by index with typeidArray; index i becomes the "ftype" argument of tab
	 * i's fragment.
	 */
	private String[] typeArray = { "全部", "赠客户", "赠业务员", "满赠客户", "满赠业务员",
			"破损补发" };
	private String[] typeidArray = { "0", "1", "2", "3", "4", "5" };

	/**
	 * Title text currently shown in blue; a tap greys it before the new title turns blue.
	 */
	private TextView textTitleOld = null;

	private TimeSelect timeSelect;// 自定义时间
	/**
	 * Set to "1" or "2" by onClick so the shared TimeSelect callback knows whether the start or
	 * the end month was picked.
	 */
	private String timeType;
	private EditText searchEdit = null;// 编辑框
	private final int RC_SEARCH = 1;// 搜索
	private final int INTERVAL = 300;// 间隔时间
	private HandlerUtils.HandlerHolder handlerHolder = null;

	private Dialog_List dialog_List;

	@Override
	public View initView() {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_xiaoliang, null);
		return view;
	}

	@Override
	public void initData() {
		// findById must come first because click() and titleInit() attach listeners to the views
		// it looks up. Those listeners use handlerHolder and fragmentAdapter, which exist only
		// once otherInit has run, so they depend on user actions arriving after initData returns.
		findById();
		click();
		otherInit();
	}

	private void findById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		imgAdd = (ImageView) view.findViewById(R.id.img_add);
		imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
		titleName = (TextView) view.findViewById(R.id.titleName);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text3 = (TextView) view.findViewById(R.id.text3);
		header_ll = (LinearLayout) view.findViewById(R.id.header_ll);
		horizontalScrollView = (HorizontalScrollView) view
				.findViewById(R.id.horizontalScrollView);

		layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
		text1time = (TextView) view.findViewById(R.id.text1time);
		text2time = (TextView) view.findViewById(R.id.text2time);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);

		text3.setVisibility(View.GONE);
		imgAdd.setVisibility(View.GONE);
		imgSearch.setVisibility(View.VISIBLE);
	}

	private void click() {
		text1time.setOnClickListener(this);
		text2time.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		back.setOnClickListener(this);
		fragmentSearch = new Fragment_Search(view, getActivity());
		// The search panel's keyword goes straight to the fragment now showing; this path is
		// separate from the debounced searchEdit path.
		fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {

			@Override
			public void getKW(String ww) {
				((Fragment_XiaoLiang_ByZengSong_All) fragmentAdapter
						.getCurrentFragment()).getSearchKW(ww);
			}
		});

		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 延迟搜索，输入间隔内只触发一次
				if (handlerHolder.hasMessages(RC_SEARCH))
					handlerHolder.removeMessages(RC_SEARCH);
				handlerHolder.sendEmptyMessageDelayed(RC_SEARCH, INTERVAL);
			}
		});
		dialog_List = new Dialog_List(getActivity());
		dialog_List
				.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

					@Override
					public void itemClick(String ss, String type) {

					}
				});

		timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
		timeSelect
				.setTimeListener(new com.pelreren.pelreren.utils.time.TimeSelect.timeListener() {
					@Override
					public void timeOut(String times) {
						// Start month picked: it becomes the first day of that month. A positive
						// Utils.dateLongYMD(enddate, start) result rejects it with a toast and
						// leaves startdate and the label unchanged.
						if (timeType.equals("1")) {
							String start = Utils
									.getMonthStartOrEndDay(
											Integer.parseInt(times.split("-")[0]),
											Integer.parseInt(times.split("-")[1]),
											"start");
							int str = Integer.parseInt(Utils.dateLongYMD(
									enddate, start));
							if (str > 0) {
								DialogFactory.showToast(getActivity(),
										"开始时间小于结束时间");
								return;
							}
							startdate = start;
							text1time.setText(times);
							Fragment_XiaoLiang_ByZengSong_All h = ((Fragment_XiaoLiang_ByZengSong_All) fragmentAdapter
									.getCurrentFragment());
							// Only the current tab is reloaded; other tabs receive the range
							// through setzidingyiTime when their title is tapped.
							h.zidingyiHttp(startdate, enddate);
							h.changeTimezidingyi(startdate, enddate);
						} else {
							// End month picked: it becomes the last day of that month, and a
							// negative comparison against startdate rejects it the same way.
							String end = Utils.getMonthStartOrEndDay(
									Integer.parseInt(times.split("-")[0]),
									Integer.parseInt(times.split("-")[1]), "end");
							int str = Integer.parseInt(Utils.dateLongYMD(
									startdate, end));
							if (str < 0) {
								DialogFactory.showToast(getActivity(),
										"结束时间大于开始时间");
								return;
							}
							enddate = end;
							text2time.setText(times);
							Fragment_XiaoLiang_ByZengSong_All h = ((Fragment_XiaoLiang_ByZengSong_All) fragmentAdapter
									.getCurrentFragment());
							h.zidingyiHttp(startdate, enddate);
							h.changeTimezidingyi(startdate, enddate);
						}

					}

				});
		titleInit();
	}

	@SuppressLint("InflateParams")
	private void titleInit() {
		int length = typeArray.length;
		// Cleared first so that calling this again does not add a second set of titles.
		header_ll.removeAllViews();
		for (int i = 0; i < length; i++) {
			@SuppressLint("InflateParams")
			final View titleItem = LayoutInflater.from(getActivity()).inflate(
					R.layout.layout_work_title, null);
			final TextView titleText = (TextView) titleItem
					.findViewById(R.id.titleText);

			TextView point = (TextView) titleItem.findViewById(R.id.point);
			titleText.setText(typeArray[i]);
			// The index stored under R.id.text later selects both the child view to scroll to and
			// the fragment in fragmentList.
			titleItem.setTag(R.id.text, i);
			header_ll.addView(titleItem);
			if (i == 0) {
				titleText.setTextColor(getResources().getColor(
						R.color.common_blue));
				textTitleOld = titleText;
			} else {
				titleText.setTextColor(getResources().getColor(
						R.color.grey_text));
			}
			titleText.setOnClickListener(new View.OnClickListener() {

				@SuppressWarnings("deprecation")
				@Override
				public void onClick(View v) {
					int title_text = (Integer) titleItem.getTag(R.id.text);
					View view = header_ll.getChildAt(title_text);
					// 获取单个textivew的长度= padding_left+padding_right+长度
					int perLenth = titleText.getWidth();
					DisplayMetrics mDisplayMetrics = getResources()
							.getDisplayMetrics();// 获取屏幕信息的类；
					int screenLenth = mDisplayMetrics.widthPixels;
					// 将选中的标题滚动到屏幕中间
					horizontalScrollView.smoothScrollTo(view.getLeft()
							- (screenLenth / 2 - perLenth / 2), 0);

					textTitleOld.setTextColor(getResources().getColor(
							R.color.grey_text));
					titleText.setTextColor(getResources().getColor(
							R.color.common_blue));
					textTitleOld = titleText;

					Fragment_XiaoLiang_ByZengSong_All currentFragment = (Fragment_XiaoLiang_ByZengSong_All) fragmentList
							.get(title_text);

					String startTime = startdate;
					String enTime = enddate;
					// The current date range is pushed into the target fragment before the adapter
					// switches to it, so that the tab uses the latest picked range.
					currentFragment.setzidingyiTime(startTime, enTime);

					fragmentAdapter.getFragment(title_text);
					// jiazai runs only when the fragment now current reports ismiss as true.
					if (((Fragment_XiaoLiang_ByZengSong_All) fragmentAdapter.getCurrentFragment()).ismiss)
						currentFragment.jiazai();
				}
			});
		}
	}

	private void otherInit() {
		// Created here rather than in click(), so the TextWatcher's handlerHolder is null until
		// initData finishes.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getArguments();
		if (bundle != null) {
			src = bundle.getString("src");
			startdate = bundle.getString("startdate");
			enddate = bundle.getString("enddate");
			month = bundle.getString("month");
			ywyid = bundle.getString("ywyid");
			ywyname = bundle.getString("ywyname");
			jxsmoney = bundle.getString("jxsmoney");
			// For "zidingyi" the month pickers are shown. If both dates are missing, the range
			// defaults to the first day of the month five months back through the last day of the
			// current month, a six-month span counting both ends.
			if (src.equals("zidingyi")) {
				titleName.setText("自定义" + ywyname + "促销赠送");

				layoutTime.setVisibility(View.VISIBLE);
				String a = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5);
				if (Utils.isEmpty(startdate) && Utils.isEmpty(enddate)) {
					startdate = Utils.getMonthStartOrEndDay(
							Integer.parseInt(a.split("-")[0]),
							Integer.parseInt(a.split("-")[1]),"start");
					enddate = Utils.getMonthStartOrEndDay(
							Integer.parseInt(Utils.getCurrentTime_YM().split(
									"-")[0]), Integer.parseInt(Utils
									.getCurrentTime_YM().split("-")[1]),"end");
					text1time.setText(a);
					text2time.setText(Utils.getCurrentTime_YM());

				} else {
					// Supplied dates are shown trimmed to year-month by getDate.
					text1time.setText(getDate(startdate));
					text2time.setText(getDate(enddate));

				}
			} else {
				String str = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),
						-1);
				// For a fixed month, the title prefix is chosen by comparing month with the
				// previous and the current year-month; any other month is shown as given.
				if (str.equals(month))
					titleName.setText("上月 " + ywyname + " 促销赠送");
				else if (Utils.getCurrentTime_YM().equals(month))
					titleName.setText("本月 " + ywyname + " 促销赠送");
				else
					titleName.setText(month + " " + ywyname + " 促销赠送");
			}
		}
		for (int i = 0; i < typeArray.length; i++) {
			Bundle xiaoliangByDanWeiBundle = new Bundle();
			// When both dates arrived in the arguments, those values are passed on. Otherwise
			// startdate and enddate are used, which for "zidingyi" hold the computed defaults.
			if (src.equals("zidingyi")
					&& bundle.getString("startdate") != null
					&& bundle.getString("enddate") != null) {
				xiaoliangByDanWeiBundle.putString("startdate",
						bundle.getString("startdate"));
				xiaoliangByDanWeiBundle.putString("enddate",
						bundle.getString("enddate"));
			} else {
				xiaoliangByDanWeiBundle.putString("startdate", startdate);
				xiaoliangByDanWeiBundle.putString("enddate", enddate);
			}
			xiaoliangByDanWeiBundle.putString("src", src);
			xiaoliangByDanWeiBundle.putString("ywyid", ywyid);
			xiaoliangByDanWeiBundle.putString("ftype", typeidArray[i]);
			xiaoliangByDanWeiBundle.putString("month", month);
			xiaoliangByDanWeiBundle.putString("jxsmoney", jxsmoney);
			Fragment_XiaoLiang_ByZengSong_All fragment = new Fragment_XiaoLiang_ByZengSong_All();
			fragment.setArguments(xiaoliangByDanWeiBundle);
			fragmentList.add(fragment);
		}
		// Starts on index 0, matching the first title coloured blue in titleInit.
		fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(),
				fragmentList, R.id.tab_content, 0);
	}

	// 取日期的年-月部分
	private String getDate(String date) {
		// A value with at least two "-" separated parts, such as yyyy-MM-dd, yields yyyy-MM. An
		// empty value or one with fewer parts yields "".
		if (!Utils.isEmpty(date)) {
			String[] array = Utils.strToArray(date, "-");
			if (array.length >= 2) {
				return array[0] + "-" + array[1];
			}
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		// The back arrow finishes the hosting activity, not just this fragment.
		if (v == back) {
			getActivity().finish();
		} else if (v == text1time) {
			timeType = "1";
			timeSelect.getTime();
		} else if (v == text2time) {
			timeType = "2";
			timeSelect.getTime();
		} else if (v == imgSearch) {
			fragmentSearch.searchEditSettextHint("请输入名称或电话");
			fragmentSearch.getSearchLayout();

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handlerMessage(Message message) {

		switch (message.what) {
		// Runs 300 ms after the last edit and sends the trimmed text to the fragment that is
		// current at that moment.
		case RC_SEARCH:
			((Fragment_XiaoLiang_ByZengSong_All) fragmentAdapter
					.getCurrentFragment()).getSearchHttpFromDb(searchEdit
					.getText().toString().trim());
			break;
		}

	}

}
