/*
 * Builds a swipeable pager of 25 per-day sign-in fragments for one staff member and opens it on
 * the last page. initDate first reads the "id" and "name" extras, then gives each fragment
 * arguments with "day", "id" and "username" (the "name" extra is passed on under the key
 * "username"). It hands the fragments to a FragmentAdapter and jumps to the final page.
 */
package com.pelreren.pelreren.main.sign;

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

public class Activity_Sign_ListFromMap extends FragmentActivity implements
		View.OnClickListener {
	private ViewPager mViewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private String staffid;
	private String username;
	private String month;
	private String day;

	private String src = "";
	private String fashuotype = "";
	private String nameType;
	private String typeType;
	private String attrid;
	private String seriesid;
	private String state;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoliang_huadong);
		BaseApplication.getInstance().addActivity(this);
		findViewById();
		setListener();
		initDate();

	}

	private void findViewById() {
		mViewPager = (ViewPager) findViewById(R.id.vPager);

	}

	private void getIntentData() {
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			staffid = bundle.getString("id");
			username = bundle.getString("name");

		}
		// month is filled with the current date string from Utils.getCurrentTime_YMD; every page
		// date is derived from it.
		month = Utils.getCurrentTime_YMD();
	}

	private void initDate() {
		getIntentData();
		// 每页一天，共25天，最后一页为今天
		for (int i = 0; i < 25; i++) {
			Bundle hide = new Bundle();
			// The offset runs from 24 at i = 0 down to 0 at i = 24, so list order follows that
			// descending offset.
			day = Utils.getDateStr(month, 24 - i, "-");
			hide.putString("day", day);
			hide.putString("id", staffid);
			hide.putString("username", username);
			
			Fragment_Sign_ListFromMap fgSalePro = new Fragment_Sign_ListFromMap();
			fgSalePro.setArguments(hide);
			fragments.add(fgSalePro);
		}
		FragmentAdapter mTabAdapter = new FragmentAdapter(
				getSupportFragmentManager(), fragments);

		mViewPager.setAdapter(mTabAdapter);
		mViewPager.addOnPageChangeListener(pageListener);
		// Index 24 is the page built with offset 0, and false selects it without a scroll
		// animation.
		mViewPager.setCurrentItem(24,false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void setListener() {

	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int pos) {

		}

		@Override
		public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int scrollState) {

		}
	};

	@Override
	public void onClick(View view) {

	}

}
