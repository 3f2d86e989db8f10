/*
 * Hosts three Fragment_Health_FaKuanList pages in a ViewPager, each given a different src
 * argument, and opens on the last one. onCreate registers the activity with BaseApplication and
 * then runs view lookup, listener setup and data setup in that order, because initDate needs
 * mViewPager to be found first.
 */
package com.pelreren.pelreren.work.weishengkaohe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.FragmentAdapter;

import java.util.ArrayList;

/**
 * @描述  三页滑动的页面
 */

public class Activity_Health_FaKuanList extends FragmentActivity {

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager mViewPager;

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
		mViewPager = (ViewPager)findViewById(R.id.vPager);
	}

	private void setListener() {

	}


	private void initDate() {
		int num = 3;
		Fragment_Health_FaKuanList mFragment = null;
		
		for (int i = 0; i < num; i++) {
			
			Bundle bundle = new Bundle();
			// The page index sets src: 0 gives qianyue, 1 gives shangyue and 2 gives benyue.
			if (i == 0){
				bundle.putString("src", "qianyue");
			}else if (i == 1){
				bundle.putString("src", "shangyue");
			}else if (i == 2){
				bundle.putString("src", "benyue");
			}
			
			mFragment = new Fragment_Health_FaKuanList();
			mFragment.setArguments(bundle);
			fragments.add(mFragment);
		}
		FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(pageListener);

		// Index 2 selects the benyue page at start, with no scroll animation.
		mViewPager.setCurrentItem(2, false);
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}



}
