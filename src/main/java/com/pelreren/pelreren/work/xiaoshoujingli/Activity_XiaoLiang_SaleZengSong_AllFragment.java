/*
 * Shows a single child list of promotional giveaway sales, filtered either by one month or by a
 * custom start/end range taken from the fragment arguments. initData binds the views, wires the
 * listeners, then builds the child fragment and its adapter in otherInit. Month pickers check each
 * new bound against the other bound and push the accepted range to the current child. Typing in
 * the search box is delayed through a handler message, and keywords from the search overlay go to
 * the same child.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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

public class Activity_XiaoLiang_SaleZengSong_AllFragment extends BaseFragment implements
View.OnClickListener,HandlerUtils.OnReceiveMessageListener {
	private View view;
	private ImageView back, imgAdd, imgSearch;
	private TextView titleName, text1, text2, text3, text1time, text2time;

	private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private FragmentTabAdapter fragmentAdapter;
	private Dialog_List dialog_List;
	private TimeSelect timeSelect;
	private String src = "", startdate, enddate, month = "", timeType;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private TextView textTitleOld = null;
	private LinearLayout layoutTime, layout;
	private EditText searchEdit = null;
	private Fragment_Search fragmentSearch;
	/**
	 * RC_SEARCH is the handler message code for a search; INTERVAL is the delay in milliseconds,
	 * so a query runs only after 400 ms pass with no further typing.
	 */
	private final int RC_SEARCH = 1, INTERVAL = 400;
	private HandlerUtils.HandlerHolder handlerHolder = null;

	@Override
	public View initView() {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_xiaoliang, null);
		return view;
	}

	@Override
	public void initData() {
		// findById must run before click and otherInit, because both use the bound views.
		findById();
		click();
		otherInit();
	}// end of initData()

	private void findById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		imgAdd = (ImageView) view.findViewById(R.id.img_add);
		imgSearch = (ImageView) view.findViewById(R.id.imgSearch);

		titleName = (TextView) view.findViewById(R.id.titleName);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text3 = (TextView) view.findViewById(R.id.text3);// 不用控件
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

		// The overlay's keyword is cast to the child list type; this holds because otherInit puts
		// only that one fragment into the adapter.
		fragmentSearch = new Fragment_Search(view, getActivity());
		fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
			@Override
			public void getKW(String str) {
				((Fragment_XiaoLiang_BySaleZengSong_All) fragmentAdapter.getCurrentFragment()).getSearchKW(str);
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Dropping any pending search message before posting a new one means three quick
				// keystrokes produce one query, 400 ms after the last.
				if (handlerHolder.hasMessages(RC_SEARCH))
					handlerHolder.removeMessages(RC_SEARCH);
				handlerHolder.sendEmptyMessageDelayed(RC_SEARCH, INTERVAL);
			}
		});
		dialog_List = new Dialog_List(getActivity());
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String text, String strId) {}
		});// 弹窗控件结束

		timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
		// timeChoice is split on "-" into year and month, which are turned into the first or last
		// day of that month.
		timeSelect.setTimeListener(new TimeSelect.timeListener() {
			@Override
			public void timeOut(String timeChoice) {
				// timeType is set in onClick just before the picker opens, so it records which
				// bound the user is choosing.
				if (timeType.equals("1")) {// 开始time
					String start = Utils.getMonthStartOrEndDay(Integer.parseInt(timeChoice.split("-")[0]),
					Integer.parseInt(timeChoice.split("-")[1]), "start");

					// A positive result from Utils.dateLongYMD rejects the choice with a toast,
					// leaving startdate and its label unchanged.
					if (Integer.parseInt(Utils.dateLongYMD(enddate, start)) > 0) {
						DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
						return;
					}
					// Only an accepted bound is stored and shown, and the child reloads with the
					// new range before its displayed range is updated.
					startdate = start;
					text1time.setText(timeChoice);

					Fragment_XiaoLiang_BySaleZengSong_All f = (Fragment_XiaoLiang_BySaleZengSong_All) fragmentAdapter
							.getCurrentFragment();
					f.zidingyiHttp(startdate, enddate);
					f.changeTimezidingyi(startdate, enddate);
				} else {
					String end = Utils.getMonthStartOrEndDay(Integer.parseInt(timeChoice.split("-")[0]),
					Integer.parseInt(timeChoice.split("-")[1]), "end");

					// For the end bound the test is reversed, so a negative result rejects the
					// choice.
					if (Integer.parseInt(Utils.dateLongYMD(startdate, end)) < 0) {
						DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
						return;
					}
					enddate = end;
					text2time.setText(timeChoice);

					Fragment_XiaoLiang_BySaleZengSong_All f = (Fragment_XiaoLiang_BySaleZengSong_All) fragmentAdapter
							.getCurrentFragment();
					f.zidingyiHttp(startdate, enddate);
					f.changeTimezidingyi(startdate, enddate);
				}
			}
		});
	}

	private void otherInit() {
		// The holder sends delayed messages back to handlerMessage on this fragment.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle arguments = getArguments();
		if (arguments != null) {
			src = arguments.getString("src");
			startdate = arguments.getString("startdate");
			enddate = arguments.getString("enddate");
			month = arguments.getString("month");

			// The "zidingyi" source shows the month pickers; all other sources use month only to
			// pick the title.
			if (src.equals("zidingyi")) {
				titleName.setText("自定义时间促销赠送");
				layoutTime.setVisibility(View.VISIBLE);
				String last5Month = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5);

				// With both dates empty, the default range runs from the first day of the month at
				// offset -5 from now to the last day of the current month, which is six months
				// inclusive.
				if (Utils.isEmpty(startdate) && Utils.isEmpty(enddate)) {
					startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(last5Month.split("-")[0]),
					Integer.parseInt(last5Month.split("-")[1]), "start");

					enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getCurrentTime_YM().split("-")[0]),
					Integer.parseInt(Utils.getCurrentTime_YM().split("-")[1]), "end");

					text1time.setText(last5Month);
					text2time.setText(Utils.getCurrentTime_YM());
				}
				else {
					text1time.setText(getDate(startdate));
					text2time.setText(getDate(enddate));
				}
			}
			else {
				// The title reads as last month or this month when month matches those, and
				// otherwise includes the month text itself.
				if (Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).equals(month)) {
					titleName.setText("上月促销赠送");
				}
				else if (Utils.getCurrentTime_YM().equals(month)) {
					titleName.setText("本月促销赠送");
				}
				else titleName.setText(month + "促销赠送");
			}
		}

		Bundle bundle = new Bundle();
		// When the custom source supplies both dates, the child gets the raw argument values;
		// otherwise it gets the fields, which may hold the computed defaults.
		if (src.equals("zidingyi") && arguments.getString("startdate") != null && arguments.getString("enddate") != null) {
			bundle.putString("startdate", arguments.getString("startdate"));
			bundle.putString("enddate", arguments.getString("enddate"));
		}
		else {
			bundle.putString("startdate", startdate);
			bundle.putString("enddate", enddate);
		}
		bundle.putString("src", src);
		bundle.putString("month", month);

		Fragment_XiaoLiang_BySaleZengSong_All f1 = new Fragment_XiaoLiang_BySaleZengSong_All();
		f1.setArguments(bundle);
		fragmentList.add(f1);

		// The child is placed in tab_content and shown at index 0, which makes it the adapter's
		// current fragment for every later cast.
		fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
	}

	/**
	 * A value with at least two dash-separated parts yields its first two joined by "-"; an empty
	 * value or one with a single part yields "".
	 */
	private String getDate(String str) {
		if (!Utils.isEmpty(str)) {
			String array[] = Utils.strToArray(str, "-");
			if (array.length >= 2) {
				return array[0] + "-" + array[1];
			}
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			// Back closes the whole host activity, not just this fragment.
			getActivity().finish();
		}

		else if (v == text1time) {
			timeType = "1";
			timeSelect.getTime();
		}

		else if (v == text2time) {
			timeType = "2";
			timeSelect.getTime();
		}

		// 搜索
		else if (v == imgSearch) {
			// Sets the hint before opening the search layout, so the prompt asks for a name or
			// phone number.
			fragmentSearch.searchEditSettextHint("请输入名称或电话");
			fragmentSearch.getSearchLayout();
		}
	}// end of onClick

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void handlerMessage(Message msg) {
		// After the delay, the child list is queried with the search box's current text.
		if (msg.what == RC_SEARCH) {
			((Fragment_XiaoLiang_BySaleZengSong_All) fragmentAdapter.getCurrentFragment()).getDataToList(searchEdit
			.getText().toString());
		}
	}// end of handle
}
