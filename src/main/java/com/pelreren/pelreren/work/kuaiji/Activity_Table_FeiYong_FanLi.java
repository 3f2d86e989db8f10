/*
 * Builds a swipeable pager of fourteen monthly pages, each a Fragment_Table_KuaiJi_FanLi
 * configured through an argument bundle, and opens it on the requested month. initDate reads the
 * intent, then for page index i sets the month to the current month shifted by i-12. Page 12 is
 * therefore the current month, page 11 the previous one, and page 13 a custom page with no month
 * or dates. liststr records each page's month at the same index so getIntgerfortitle can map the
 * incoming month back to a page.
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

public class Activity_Table_FeiYong_FanLi extends FragmentActivity implements View.OnClickListener {
	private ViewPager mViewPager;
	private String src="";
	private String month="";
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private String parentname;
	private String parentid;
	private String currentMonth;
	private ArrayList<String> liststr=new ArrayList<String>();
	private String startdate;
	private String  enddate;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_xiaoliang_huadong);
		BaseApplication.getInstance().addActivity(this);
		findViewById();
		setListener();
		initDate();
	}

	private void findViewById() {
		mViewPager = (ViewPager) this.findViewById(R.id.vPager);
	}

	private void setListener() {
	}
	/**
	 * Only month and parentname are read. With no extras, month keeps its empty default and the
	 * pager opens on the current month.
	 */
	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			month = bundle.getString("month");
			parentname = bundle.getString("parentname");
		}
	}
	private void initDate() {
		getIntentData();
		currentMonth = Utils.getCurrentTime_YM();
		liststr.clear();
		// i runs from 0 to 13. i=0 gives offset -12, twelve months back, and i=13 gives +1, whose
		// month string is still stored in liststr.
		for (int i = 0; i <= 13; i++) {
			Bundle bundle = new Bundle();
			bundle.putString("month",
					Utils.getUpOrNextMonth(currentMonth, i-12));
			bundle.putString("parentname", parentname);
			bundle.putString("parentid", parentid);
			liststr.add(Utils.getUpOrNextMonth(currentMonth, i-12));
			if (i == 11) {
				bundle.putString("src", "");
			} else if (i == 13) {
				bundle.putString("month", "");
				bundle.putString("src", "zidingyi");
			}else {
				bundle.putString("src", "");
			}
			// Pages 0 to 12 get the first and last day of their month, found by splitting the
			// "year-month" string into two integers; page 13 gets no dates.
			if(i!=13) {
				startdate=Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i-12).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i-12).split("-")[1]),"start");
				enddate=Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i-12).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i-12).split("-")[1]),"end");
				bundle.putString("startdate",startdate);
				bundle.putString("enddate",enddate);
			}
			Fragment_Table_KuaiJi_FanLi fragment = new Fragment_Table_KuaiJi_FanLi();
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		FragmentAdapter adapter = new FragmentAdapter(
				getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(pageListener);
		if (!Utils.isEmpty(src) && src.equals("zidingyi")) {// 显示自定义月份
			mViewPager.setCurrentItem(13, false);
		} else if (!Utils.isEmpty(src) && src.equals("shangyue")) {
			mViewPager.setCurrentItem(11, false);
		} else {
			if (Utils.isEmpty(month)) {// 默认是当前月
				mViewPager.setCurrentItem(12, false);
			} else {// 显示指定月份
				mViewPager.setCurrentItem(getIntgerfortitle(month), false);
			}
		}
	}

	/**
	 * Returns the index of the last page whose month equals title, or 12 if none does. The month
	 * after the current one yields 13, the custom page.
	 */
	private int getIntgerfortitle(String title) {
		int Intgerfortitle=12;
		for (int i = 0; i < liststr.size(); i++) {
			if (title.equals(liststr.get(i))) {
				Intgerfortitle=i;
			}
		}
		return Intgerfortitle;
	}

	@Override
	public void onClick(View v) {
	}

	protected void onStart() {
		super.onStart();
	}

	protected void onStop() {
		super.onStop();
	}


	// 左右翻月页面
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
		}

	};
}
