/*
 * Shows product records in a ViewPager of 14 Fragment_WuXiaoLiang_Product pages: one per month
 * from twelve months back to the current month, plus a final custom page. initDate reads the
 * intent and builds one argument Bundle per page. Each Bundle carries the month, a src marker, the
 * customer and product ids and a date range. initDate then picks the start page from src or month.
 * The page listener and click handler are empty, so paging only changes which fragment is shown.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_WuXiaoLiang_Product extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Starts as "" and getIntentData maps a missing "src" extra to "", so src is never null after
	 * getIntentData.
	 */
	private String src = "";
	private String ftype;
	private String month = "";
	private ViewPager mViewPager; // 页面容器
	private String currentMonth;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>(); // Tab页面集合
	private ArrayList<String> liststr = new ArrayList<String>();
	private String customid, startdate, enddate, customname, productid, productname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoliang_huadong);
		BaseApplication.getInstance().addActivity(Activity_WuXiaoLiang_Product.this);
		findViewById();
		setListener();
		initDate();
	}

	private void findViewById() {
		mViewPager = (ViewPager) findViewById(R.id.vPager);
	}

	private void setListener() {
	}

	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			if (src == null) {
				src = "";
			}
			ftype = bundle.getString("type");
			month = bundle.getString("month");
			customid = bundle.getString("customid");
			startdate = bundle.getString("startdate");
			enddate = bundle.getString("enddate");
			customname = bundle.getString("customname");
			productid = bundle.getString("productid");
			productname = bundle.getString("productname");
		}
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void onClick(View v) {

	}

	private void initDate() {
		getIntentData();
		currentMonth = Utils.getCurrentTime_YM();
		liststr.clear();
		// 前12个月、本月，最后一页为自定义
		for (int i = 0; i <= 13; i++) {
			Bundle bundle = new Bundle();
			// Page i gets the month at offset i - 12 from the current month. Page 0 is twelve
			// months back, 11 is the previous month (src "shangyue"), 12 is the current month, and
			// 13 is the custom page (src "zidingyi"), whose month is then overwritten with "".
			// liststr keeps one entry per page, so its last entry is the month at offset +1, which
			// getIntgerfortitle skips.
			bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
			liststr.add(Utils.getUpOrNextMonth(currentMonth, i - 12));
			if (i == 11) {
				bundle.putString("src", "shangyue");
			} else if (i == 13) {
				bundle.putString("month", "");
				bundle.putString("src", "zidingyi");
			} else {
				bundle.putString("src", "");
			}
			// The intent's "type" extra is forwarded under the key "ftype", and customid under the
			// key "customerid".
			bundle.putString("ftype", ftype);
			bundle.putString("customerid", customid);

			bundle.putString("customname", customname);
			bundle.putString("productid", productid);
			bundle.putString("productname", productname);
			if (i != 13) {
				// Dates are filled only when empty, so a value from the intent is reused by every
				// page; otherwise each page gets the range of its own month.
				String pageStartdate = startdate, pageEnddate = enddate;
				// The shifted month is split on '-' into year and month numbers for
				// getMonthStartOrEndDay. getCurrentTime_YM is called again here instead of reusing
				// currentMonth.
				if (Utils.isEmpty(pageStartdate))
					pageStartdate = Utils.getMonthStartOrEndDay(
							Integer.parseInt(Utils
									.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12)
									.split("-")[0]), Integer.parseInt(Utils
									.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12)
									.split("-")[1]), "start");
				if (Utils.isEmpty(pageEnddate))
					pageEnddate = Utils.getMonthStartOrEndDay(
							Integer.parseInt(Utils
									.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12)
									.split("-")[0]), Integer.parseInt(Utils
									.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12)
									.split("-")[1]), "end");
				bundle.putString("startdate", pageStartdate);
				bundle.putString("enddate", pageEnddate);
			} else {
				// The custom page gets the intent's dates exactly as they arrived, which may be
				// null or empty.
				bundle.putString("startdate", startdate);
				bundle.putString("enddate", enddate);
			}

			Fragment_WuXiaoLiang_Product fragment = new Fragment_WuXiaoLiang_Product();
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		// Fragments are created up front and handed to the adapter in loop order, so a fragment's
		// index equals its page index.
		FragmentAdapter mAdapeter = new FragmentAdapter(getSupportFragmentManager(),
				fragments);
		mViewPager.setAdapter(mAdapeter);
		mViewPager.addOnPageChangeListener(pageListener);
		// Start page: "zidingyi" opens page 13, "shangyue" opens page 11, and an empty month opens
		// page 12. Otherwise it opens the page whose month string equals the month extra.
		if (Utils.isEmpty(src) == false && src.equals("zidingyi"))
			mViewPager.setCurrentItem(13, false);
		else if ((Utils.isEmpty(src) == false && src.equals("shangyue")))
			mViewPager.setCurrentItem(11, false);
		else if (Utils.isEmpty(month) == true)
			mViewPager.setCurrentItem(12, false);
		else
			mViewPager.setCurrentItem(getIntgerfortitle(month), false);
	}

	/**
	 * Scans pages 0 to 12 only and returns the last index whose month equals Month, or 12 when
	 * none matches. For example, the month six months back returns 6.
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

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
