/*
 * Opens a swipeable screen of three Activity_CallTell_InfoFragment pages that share the type,
 * typename and id from the launching intent and differ only in their "src" argument. onCreate sets
 * the layout, registers the activity with BaseApplication, finds the ViewPager and only then
 * builds the pages, because the adapter is attached to that pager.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.FragmentAdapter;

import java.util.ArrayList;

/**
 * 电话访问
 * 
 * 
 * */
public class Activity_CallTell_Info extends FragmentActivity implements View.OnClickListener {

	private String customid,customname,type,typename,id;
	private String userid, username, allqiankuan, month, currentMonth;

	private ViewPager mViewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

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
		
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			
			type = bundle.getString("type");
			typename = bundle.getString("typename");
			
			// A missing id becomes an empty string while type and typename may stay null; with no
			// extras at all, all three stay null.
			id = bundle.getString("id") == null ? "" : bundle.getString("id");
		}
	}
	
	private void initDate() {
		
		getIntentData();

		// Page 0 gets src "shangyue", page 1 an empty src and page 2 "zidingyi".
		for (int j = 0; j < 3; j++) {

			Bundle bundle = new Bundle();
			
			if (j == 0) {

				bundle.putString("src", "shangyue");
			} else if (j == 1) {

				bundle.putString("src", "");
			} else if (j == 2) {

				bundle.putString("src", "zidingyi");
			}

			bundle.putString("type", type);
			bundle.putString("typename", typename);
			bundle.putString("id", id);
			
			Activity_CallTell_InfoFragment fragment = new Activity_CallTell_InfoFragment();
			fragment.setArguments(bundle);

			fragments.add(fragment);
		}

		FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(pageListener);
		
		// The pager opens on the middle page, the one with empty src, with no scroll animation.
		mViewPager.setCurrentItem(1, false);	
	}

	/**
	 * This listener is registered on the pager, but all three callbacks are empty, so page changes
	 * trigger nothing.
	 */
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
	
	@Override
	public void onClick(View v) {
		
	}
}
