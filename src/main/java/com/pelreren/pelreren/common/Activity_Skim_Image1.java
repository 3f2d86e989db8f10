/*
 * Shows the image urls from the launching Intent in a swipeable pager with a page indicator and a
 * back image, and offers no review actions. receiveValue reads the start index and urls, then
 * findById binds the views. The page listener keeps currentPos and the indicator in step with the
 * pager. A saved page from onSaveInstanceState wins over the Intent index when the activity is
 * recreated.
 */
package com.pelreren.pelreren.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.image.skim.HackyViewPager;
import com.pelreren.pelreren.image.skim.ImageDetailFragment;

import java.util.ArrayList;

/**
 * 图片预览 带了头
 */
public class Activity_Skim_Image1 extends FragmentActivity implements
        View.OnClickListener {

	// 只传地址
	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";
	public static final String EXTRA_LIST = "Entity_Outside";

	private static final String STATE_POSITION = "STATE_POSITION";
	private HackyViewPager mPager;
	/**
	 * Starts from the Intent extra (default 0) and then follows the selected page.
	 */
	private int currentPos;
	private ImagePagerAdapter mAdapter;
	private TextView indicator;
	private ImageView back;
	private ArrayList<String> urls;
	private RelativeLayout RelativeLayout01;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置界面
		setContentView(R.layout.activity_skim_image);
		receiveValue();
		findById();
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);

		listener();

		// Starts as 1 of count; setting a different start page below fires the listener, which
		// rewrites it.
		String text = getString(R.string.viewpager_indicator, 1, mPager
				.getAdapter().getCount());
		indicator.setText(text);

		// A saved page overrides the Intent index.
		if (savedInstanceState != null) {
			currentPos = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(currentPos);
		
	}

	/**
	 * 获得值
	 */
	private void receiveValue() {
		currentPos = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
	}

	/**
	 * 找到id
	 */
	private void findById() {
		mPager = (HackyViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		back=(ImageView) findViewById(R.id.leftImg);
	}

	/**
	 * 监听
	 */
	private void listener() {
		back.setOnClickListener(this);
		
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPos = position;
				String text = getString(R.string.viewpager_indicator, position + 1,
						mPager.getAdapter().getCount());
				indicator.setText(text);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the visible page for onCreate to restore.
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * 适配器匹配多个图片
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<String> fileList;

		public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A missing urls extra gives zero pages instead of a null access.
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			return ImageDetailFragment.newInstance(url);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes any data change rebuild every page.
			return POSITION_NONE;
		}

	}

	@Override
	public void onClick(View v) {
		if (v==back) {
			// Finishes with result 0 and an empty Intent.
			setResult(0, new Intent());
			finish();
		}
	}
	
	
}
