/*
 * Shows sales by city in a ViewPager of 14 Fragment_XiaoLiang_ByCity_All pages: twelve past
 * months, the current month and a custom page. getIntentData reads the city filters and dates, and
 * initDate builds one argument Bundle per page and selects the start page. The page listener keeps
 * currentPos and the title in step with the visible page. The search icon forwards to the fragment
 * at currentPos, so currentPos must match the index used when the fragments list was built.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_XiaoLiang_ByCity_All extends FragmentActivity implements
		View.OnClickListener {
	private String cityid;
	private String citytype;
	private String returntype;
	private String typename;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>(); // Tab页面集合
	private ViewPager mViewPager; // 页面容器
	private String type = "";
	private String month = "";
	/**
	 * Stays null when the intent has no extras; every use checks it with Utils.isEmpty before
	 * calling equals.
	 */
	private String src = null;
	private ArrayList<String> liststr = new ArrayList<String>();
	private FragmentAdapter mAdapeter = null;
	private ImageView imgSearch;
	/**
	 * Index of the page last passed to onPageSelected; it is 0 until that listener runs.
	 */
	private int currentPos;
	private String currentMonth;
	private TextView titleName;
	private ImageView img_back;
	private String startdate;
	private String enddate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoliang_info);
		BaseApplication.getInstance().addActivity(Activity_XiaoLiang_ByCity_All.this);
		findViewById();
		setListener();
		initDate();
	}

	private void findViewById() {
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		titleName = (TextView) findViewById(R.id.titleName);
		img_back = (ImageView) findViewById(R.id.img_back);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		imgSearch.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		img_back.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
	}

	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			startdate = bundle.getString("startdate");
			enddate = bundle.getString("enddate");
			cityid = bundle.getString("cityid");
			citytype = bundle.getString("citytype");
			returntype = bundle.getString("returntype");
		}
		// 起止日期在同一月份时定位到该月
		if (!Utils.isEmpty(startdate) && !Utils.isEmpty(enddate)) {
			if (Utils.isEmpty(src) || !src.equals("zidingyi")) {
				// The dates are split on '-' and their first two parts, year and month, are
				// compared. A start on day 01 and an end on day 30 of the same month set month to
				// "year-month". Dates in two different months leave month empty, so page 12 opens.
				// The custom source skips this step and stays on page 13.
				String starttime[] = startdate.split("-");
				String endtime[] = enddate.split("-");
				if (starttime[0].equals(endtime[0]) && starttime[1].equals(endtime[1])) {
					month = starttime[0] + "-" + starttime[1];
				}
			}
		}
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			currentPos = position;
			// Page 13 has its own custom title. The other pages show their liststr month, or 本月
			// when that month is the current one.
			if (position == 13) {
				titleName.setText("自定义销量");
			} else {
				if (liststr.get(position).equals(Utils.getCurrentTime_YM())) {
					titleName.setText("本月" + "销量");
				} else {
					titleName.setText(liststr.get(position) + "销量");
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * getIntentData must run first, because the loop overwrites the startdate and enddate fields
	 * with each month's range. After the loop, those fields hold the current month's range (page
	 * 12).
	 */
	private void initDate() {
		getIntentData();
		currentMonth = Utils.getCurrentTime_YM();
		liststr.clear();
		for (int i = 0; i <= 13; i++) {
			Bundle bundle = new Bundle();
			bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
			liststr.add(Utils.getUpOrNextMonth(currentMonth, i - 12));
			if (i == 13) {
				bundle.putString("month", "");
				bundle.putString("src", "zidingyi");
			} else {
				bundle.putString("src", "");
			}
			// Only the 13 month pages get startdate and enddate; the custom page's Bundle has
			// neither key.
			if (i != 13) {
				startdate = Utils.getMonthStartOrEndDay(
						Integer.parseInt(Utils.getUpOrNextMonth(
								Utils.getCurrentTime_YM(), i - 12).split("-")[0]),
						Integer.parseInt(Utils.getUpOrNextMonth(
								Utils.getCurrentTime_YM(), i - 12).split("-")[1]),
						"start");
				enddate = Utils.getMonthStartOrEndDay(
						Integer.parseInt(Utils.getUpOrNextMonth(
								Utils.getCurrentTime_YM(), i - 12).split("-")[0]),
						Integer.parseInt(Utils.getUpOrNextMonth(
								Utils.getCurrentTime_YM(), i - 12).split("-")[1]),
						"end");
				bundle.putString("startdate", startdate);
				bundle.putString("enddate", enddate);
			}
			// A missing or empty citytype, cityid or returntype is passed on as "", so each
			// fragment finds all three keys.
			if (!Utils.isEmpty(citytype)) {
				bundle.putString("citytype", citytype);
			} else
				bundle.putString("citytype", "");
			if (!Utils.isEmpty(cityid)) {
				bundle.putString("cityid", cityid);
			} else
				bundle.putString("cityid", "");
			if (!Utils.isEmpty(returntype)) {
				bundle.putString("returntype", returntype);
			} else
				bundle.putString("returntype", "");
			Fragment_XiaoLiang_ByCity_All fragment = new Fragment_XiaoLiang_ByCity_All();
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		mAdapeter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapeter);
		// The listener is added before setCurrentItem, so the jump to the start page can update
		// currentPos and the title through onPageSelected.
		mViewPager.addOnPageChangeListener(pageListener);
		if (!Utils.isEmpty(src) && src.equals("zidingyi"))
			mViewPager.setCurrentItem(13, false);
		else if (Utils.isEmpty(month) == true) {
			mViewPager.setCurrentItem(12, false);
		} else {
			mViewPager.setCurrentItem(getIntgerfortitle(month), false);
		}
	}

	/**
	 * Does the same lookup as the product screen: it checks pages 0 to 12 only and returns the
	 * last index whose month equals Month, defaulting to 12.
	 */
	private int getIntgerfortitle(String Month) {
		int currentPosition = 12;
		for (int i = 0; i < liststr.size() - 1; i++) {
			if (Month.equals(liststr.get(i))) {
				currentPosition = i;
			}
		}
		return currentPosition;
	}

	/**
	 * Back finishes the activity. The search icon casts the fragment at currentPos, which holds
	 * because every entry in fragments is a Fragment_XiaoLiang_ByCity_All, and calls
	 * getSearchLayout on the visible page's fragment.
	 */
	@Override
	public void onClick(View v) {
		if (v == img_back) {
			finish();
		} else if (v == imgSearch) {
			((Fragment_XiaoLiang_ByCity_All) fragments.get(currentPos))
					.getSearchLayout();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
