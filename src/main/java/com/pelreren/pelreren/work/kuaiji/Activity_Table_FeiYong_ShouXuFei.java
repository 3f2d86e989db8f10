/*
 * Shows a swipeable set of fourteen fee-table pages, each a Fragment_Table_KuaiJi_ShouXuFei built
 * in initDate with its own argument Bundle. Pages 0 to 12 hold the twelve months before the
 * current month plus the current month, each with that month's start and end dates. Page 13 gets
 * an empty month, the "zidingyi" src and no dates. Once the adapter is attached, the pager opens
 * on the page whose label matches the month from the launching intent, or on the current month
 * when none is given.
 */
package com.pelreren.pelreren.work.kuaiji;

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

public class Activity_Table_FeiYong_ShouXuFei extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Chooses the opening page in initDate: "zidingyi" opens page 13 and "shangyue" opens page 11.
	 * Nothing in this class assigns it, so it keeps its empty start value.
	 */
	private String src = "";
	private String startdate;
	private String enddate;
	private String parentname;
	private String parentid;

	/**
	 * Month label taken from the intent extras; when empty, the pager opens on page 12, the
	 * current month.
	 */
	private String month = "";
	private String currentMonth;
	private ViewPager mViewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * One month label per page, in page order; getIntgerfortitle searches it to turn a month into
	 * a page index.
	 */
	private ArrayList<String> liststr = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_xiaoliang_huadong);
		BaseApplication.getInstance().addActivity(this);

		findViewById();
		setListener();

		initDate();

	}

	/**
	 * 加载布局
	 */
	private void findViewById() {
		mViewPager = (ViewPager) findViewById(R.id.vPager);

	}

	/**
	 * 获取页面跳转传输数据
	 */
	private void getIntentData() {

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			month = extras.getString("month");
			parentname = extras.getString("parentname");

		}

	}

	/**
	 * 初始化数据
	 */
	private void initDate() {

		getIntentData();

		currentMonth = Utils.getCurrentTime_YM();

		liststr.clear();

		// The offset i - 12 runs from -12 to +1: i = 0 is twelve months back, i = 12 is the
		// current month and i = 13 is one month ahead, and that label is still added to liststr.
		for (int i = 0; i <= 13; i++) {

			Bundle bundle = new Bundle();

			bundle.putString("month",
					Utils.getUpOrNextMonth(currentMonth, i - 12));
			bundle.putString("parentname", parentname);
			bundle.putString("parentid", parentid);

			liststr.add(Utils.getUpOrNextMonth(currentMonth, i - 12));

			if (i == 11) {
				bundle.putString("src", "");
			} else if (i == 13) {
				// Replaces the month put above with an empty one; the i != 13 test below also
				// gives this page no start or end date.
				bundle.putString("month", "");
				bundle.putString("src", "zidingyi");
			} else {
				bundle.putString("src", "");
			}

			if (i != 13) {
				// The year-month string is split on "-" and both parts are parsed as integers,
				// year then month, so it must have exactly those two numeric parts or parseInt
				// throws.
				startdate = Utils
						.getMonthStartOrEndDay(
								Integer.parseInt(Utils.getUpOrNextMonth(
										Utils.getCurrentTime_YM(), i - 12)
										.split("-")[0]),
								Integer.parseInt(Utils.getUpOrNextMonth(
										Utils.getCurrentTime_YM(), i - 12)
										.split("-")[1]), "start");
				enddate = Utils
						.getMonthStartOrEndDay(
								Integer.parseInt(Utils.getUpOrNextMonth(
										Utils.getCurrentTime_YM(), i - 12)
										.split("-")[0]),
								Integer.parseInt(Utils.getUpOrNextMonth(
										Utils.getCurrentTime_YM(), i - 12)
										.split("-")[1]), "end");

				bundle.putString("startdate", startdate);
				bundle.putString("enddate", enddate);
			}

			Fragment_Table_KuaiJi_ShouXuFei fragment_table_shouru_product = new Fragment_Table_KuaiJi_ShouXuFei();
			fragment_table_shouru_product.setArguments(bundle);

			fragments.add(fragment_table_shouru_product);
		}
		FragmentAdapter fragAdapter = new FragmentAdapter(getSupportFragmentManager(),
				fragments);
		mViewPager.setAdapter(fragAdapter);
		mViewPager.addOnPageChangeListener(pageListener);
		if (!Utils.isEmpty(src) && src.equals("zidingyi")) {
			mViewPager.setCurrentItem(13, false);
		} else if (!Utils.isEmpty(src) && src.equals("shangyue")) {
			mViewPager.setCurrentItem(11, false);
		} else if (Utils.isEmpty(month)) {
			mViewPager.setCurrentItem(12, false);
		} else {
			mViewPager.setCurrentItem(getIntgerfortitle(month), false);
		}
	}

	/**
	 * 
	 * 根据月份获取ViewPager的位置
	 */
	private int getIntgerfortitle(String month2) {

		// Returns the last index whose label equals month2, or 12 (the current month page) when
		// nothing matches, for example for a month more than twelve months back.
		int num = 12;
		for (int i = 0; i < liststr.size(); i++) {
			if (month2.equals(liststr.get(i))) {
				num = i;
			}
		}

		return num;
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

	/**
	 * 启动页面执行的操作
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 页面停止时执行的操作
	 */
	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * 设置事件监听
	 */
	private void setListener() {

	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {

	}

}
