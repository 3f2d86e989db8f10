/*
 * Monthly report pager. It builds 14 Fragment_TableMonth_SaleMan pages: 13 consecutive months
 * ending with the current one, and a final page with an empty month for a custom range. It opens
 * on the current month. The page listener keeps month, currentPos and the title in step with the
 * shown page. The search button forwards to the fragment on the current page. The email button
 * sends the start and end dates last given through changeData.
 */
package com.pelreren.pelreren.main.tongshi;

import android.content.Intent;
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

public class Activity_TableMonth_SaleMan extends FragmentActivity implements View.OnClickListener {

	private ImageView back, imgEmail, imgSearch;
	private ViewPager mViewPager;
	private ArrayList<Fragment> fragments;
	private TextView titleName;
	private String month, currentMonth, time1, time2;
	private int currentPos;

	public Activity_TableMonth_SaleMan() {
		fragments = new ArrayList<Fragment>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tablemonth_saleman);
		BaseApplication.getInstance().addActivity(this);
		findViewById();
		setListener();
		initDate();
	}

	private void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		imgEmail = (ImageView) findViewById(R.id.img_email);
		imgSearch = (ImageView) findViewById(R.id.img_search);
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		titleName = (TextView) findViewById(R.id.titleName);
		imgSearch.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		back.setOnClickListener(this);
		imgEmail.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
	}

	private void initDate() {
		month = Utils.getCurrentTime_YM();
		currentMonth = month;
		titleName.setText("月报 " + currentMonth);
		// Pages 0–12 get month offsets -12 to 0, so page 0 is twelve months back and page 12 is
		// the current month. Page 13 gets an empty month.
		for (int i = 0; i < 14; i++) {
			if (i == 13) {
				Bundle bundle = new Bundle();
				bundle.putString("month", "");
				// Every page gets the same type taken from the launching intent.
				bundle.putString("type", getIntent().getStringExtra("type"));
				Fragment_TableMonth_SaleMan fragment_TableMonth = new Fragment_TableMonth_SaleMan();
				fragment_TableMonth.setArguments(bundle);
				fragments.add(fragment_TableMonth);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
				bundle.putString("type", getIntent().getStringExtra("type"));
				Fragment_TableMonth_SaleMan fragment_TableMonth = new Fragment_TableMonth_SaleMan();
				fragment_TableMonth.setArguments(bundle);
				fragments.add(fragment_TableMonth);
			}
		}
		FragmentAdapter fAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(fAdapter);
		mViewPager.addOnPageChangeListener(pageListener);
		// Opens on page 12, the current month, with no scroll animation.
		mViewPager.setCurrentItem(12, false);
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// currentPos chooses which fragment the search button talks to. It is 0 until a
			// page-selected event arrives.
			currentPos = position;
			// For page 13 this gives offset +1, but the title below shows the custom label in its
			// place.
			month = Utils.getUpOrNextMonth(currentMonth, position - 12);
			if (position == 13) {
				titleName.setText("自定义月报");
			} else {
				titleName.setText("月报 " + month);
			}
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
		if (v == back) {
			finish();
		} else if (v == imgEmail) {
			Intent intent = new Intent(Activity_TableMonth_SaleMan.this, Activity_Email_Select.class);
			intent.putExtra("src", "7");
			// time1 and time2 are null until changeData has been called.
			intent.putExtra("startdate", time1);
			intent.putExtra("enddate", time2);
			startActivity(intent);
		}else if(v==imgSearch){
			((Fragment_TableMonth_SaleMan) fragments.get(currentPos)).getSearchLayout();
		}
	}

	/**
	 * Stores the start and end dates that the email button passes on.
	 */
	public void changeData(String s, String e) {
		this.time1 = s;
		this.time2 = e;
	}

}
