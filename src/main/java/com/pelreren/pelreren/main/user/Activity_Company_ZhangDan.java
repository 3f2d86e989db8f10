/*
 * Shows monthly bills in a swipeable pager. Each page is a Fragment_Company_ZhangDan whose
 * arguments carry "customid" and a "month" string. onCreate binds the views and listeners, then
 * initDate reads an optional "month" extra. Without that extra it builds 25 pages covering the
 * twelve months before and after the current month. With it, only one page for that month is
 * built. The pager opens on index 12, and pageListener keeps the title in step with the month of
 * the selected page.
 */
package com.pelreren.pelreren.main.user;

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

public class Activity_Company_ZhangDan extends FragmentActivity implements View.OnClickListener {
	private ImageView back,imgEmail,img_add;
	private TextView titleName;//标题
    private ViewPager mViewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private String customid,userid,customname,username,allqiankuan;
	private String month,currentMonth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_info);
		BaseApplication.getInstance().addActivity(this);//添加activity到activity管理集合中
		findViewById();
		setListener();
		initDate();
	}

	private void findViewById(){
		back = (ImageView) findViewById(R.id.img_back);
		titleName=(TextView) findViewById(R.id.titleName);
		imgEmail=(ImageView) findViewById(R.id.img_email);
		img_add =(ImageView) findViewById(R.id.img_add);
		mViewPager =(ViewPager) findViewById(R.id.vPager);
	}

	private void setListener(){
		back.setOnClickListener(this);
		img_add.setOnClickListener(this);
		imgEmail.setOnClickListener(this);
		img_add.setVisibility(View.GONE);
	}

	private void getIntentData(){
		Bundle extras = getIntent().getExtras();
		if(extras!=null){
			month = extras.getString("month");
		}
	}

	/**
	 *数据初始化
	 */
	private void initDate(){
		getIntentData();
		// No month was passed in, so the pages are centred on the current month. Page i gets
		// offset i-12: i=0 is twelve months back, i=12 is the current month and i=24 is twelve
		// months ahead.
		if(Utils.isEmpty(month)){
			month = Utils.getCurrentTime_YM();
			currentMonth = month;
			titleName.setText(currentMonth+" 账单");
			// 当前月前后各12个月的页面
			for (int i = 0; i <25 ; i++) {
				Bundle bundle = new Bundle();
				bundle.putString("customid",customid);
				bundle.putString("month",Utils.getUpOrNextMonth(currentMonth,i-12));
				Fragment_Company_ZhangDan myFragment = new Fragment_Company_ZhangDan();
				myFragment.setArguments(bundle);
				fragments.add(myFragment);
			}
		}else{
			// A month was passed in, so only that month's page is built and the title shows it
			// directly.
			currentMonth = month;
			titleName.setText(currentMonth+" 账单");
			Bundle bundle = new Bundle();
			bundle.putString("customid",customid);
			bundle.putString("month",currentMonth);
			Fragment_Company_ZhangDan myFragment = new Fragment_Company_ZhangDan();
			myFragment.setArguments(bundle);
			fragments.add(myFragment);
		}

		FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(pageListener);
		// Index 12 is the current month in the 25-page layout. With a single page, ViewPager
		// clamps the index to the last item, so that page stays shown.
		mViewPager.setCurrentItem(12,false);
	}


	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Rebuilds the title month from currentMonth and the page's distance from the centre
			// page 12. For example, position 13 gives the month after currentMonth and position 11
			// the month before.
			month= Utils.getUpOrNextMonth(currentMonth,position-12);
			titleName.setText(month+" 账单");
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageScrollStateChanged(int state) {}
	};


	
	@Override
	public void onClick(View v) {
		// Only the back button acts; it closes the screen.
		if(v == back){
			finish();
		}else if(v== imgEmail){
		}else if(v==img_add){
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
