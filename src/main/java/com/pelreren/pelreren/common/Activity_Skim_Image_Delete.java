/*
 * Shows the image urls from the Intent in a swipeable pager with a visible delete image. Deleting
 * removes the url at the pager's current page and returns the remaining list. receiveValue reads
 * the extras before findById and listener run, and the page listener keeps the indicator text
 * current. The back image finishes without setting a result, while delete finishes with result 112
 * and the shortened list under "newlist".
 */
package com.pelreren.pelreren.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.image.skim.HackyViewPager;
import com.pelreren.pelreren.image.skim.ImageDetailFragment;

import java.util.ArrayList;

/**
 * 图片预览  不带头 
 */
@SuppressLint("NewApi")  
public class Activity_Skim_Image_Delete extends FragmentActivity implements
        View.OnClickListener {

	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private static final String STATE_POSITION = "STATE_POSITION";
	private HackyViewPager mPager;
	/**
	 * Start index from the Intent (default 0), then the selected page.
	 */
	private int currentPos; 
	private TextView indicator;
	private ImageView back,deleteImg;
	private ArrayList<String> urls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置界面
		setContentView(R.layout.activity_skim_image);

		receiveValue();
		findById();

		ImagePagerAdapter mAdapter = new ImagePagerAdapter(
				getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);
		listener();

		// Starts as 1 of count; a different start page set below fires the listener, which updates
		// it.
		String text = getString(R.string.viewpager_indicator, 1, mPager
                .getAdapter().getCount());
		indicator.setText(text);

		// 更新下标
		if (savedInstanceState != null) {
			currentPos = savedInstanceState.getInt(STATE_POSITION);
		}
		mPager.setCurrentItem(currentPos);
	}
	/**
	 * 获得值
	 */
	private void receiveValue(){
		currentPos = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
	}
	
	/**
	 * 找到id
	 */
	private void findById(){
		mPager = (HackyViewPager) findViewById(R.id.pager);
		indicator = (TextView) findViewById(R.id.indicator);
		back=(ImageView) findViewById(R.id.leftImg);
		deleteImg=(ImageView) findViewById(R.id.deleteImg);
		// The shared layout is used here with its delete image switched on.
		deleteImg.setVisibility(View.VISIBLE);
	}
	/**
	 * 监听
	 */
	private void listener() {
		back.setOnClickListener(this);
		deleteImg.setOnClickListener(this);
		// 更新下标
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				currentPos = position;
				String text = getString(R.string.viewpager_indicator, position + 1,
						mPager.getAdapter().getCount());
				indicator.setText(text);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * 适配器  匹配多个图片 
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public ArrayList<String> fileList;

		public ImagePagerAdapter(FragmentManager fm,
				ArrayList<String> fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null url list gives zero pages.
			return fileList == null ? 0 : fileList.size();
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList.get(position);
			return ImageDetailFragment.newInstance(url);
		}
	}
	@Override
	public void onClick(View v) {
		if (v==back) {
			finish();
		}else if (v==deleteImg) {
			// A null or empty list skips the removal and is still returned as is.
			if (urls != null && !urls.isEmpty()) {
				// Removes by the pager's current item. With 4 urls on page 2, the list returned
				// holds 3, without the third url.
				urls.remove(mPager.getCurrentItem());
			}
			Intent intent =new Intent();
			intent.putStringArrayListExtra("newlist", urls);
			// Returns 112 with the list and finishes right away, so the pager is never refreshed
			// after the removal.
			setResult(112, intent);
			finish();
		}
	}
}
