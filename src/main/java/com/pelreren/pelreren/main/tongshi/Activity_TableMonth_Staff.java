/*
 * Shows the signed-in user's monthly reports as a swipeable pager. When the stored user role is
 * "1", "2" or "3", it builds 25 Fragment_TableMonth_Staff pages, each given a month offset from
 * the current month, and opens on the middle page; any other role only reveals the no-role layout.
 * The month field follows the selected page through pageListener and is what the email button
 * passes to Activity_Email_Select. The ScreenSwitchUtils instance is started and stopped with the
 * activity, and the back key in landscape toggles the screen instead of closing.
 */
package com.pelreren.pelreren.main.tongshi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.utils.ScreenSwitchUtils;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_TableMonth_Staff extends FragmentActivity implements
		OnClickListener {
	private ImageView back, imgEmail;
	private ScreenSwitchUtils instance;
	private RelativeLayout noRoleLayout;
	/**
	 * month is the month of the page in view and changes on every swipe; currentMonth stays at the
	 * start month and is the base every page offset is counted from.
	 */
	private String month, currentMonth;
	/**
	 * Index i of this list holds the page for offset i-12, and the adapter shows the pages in this
	 * order.
	 */
	final private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ViewPager mViewPager;
	private TextView titleName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_table_month);
		BaseApplication.getInstance().addActivity(this);
		findViewById();
		setListener();
		initDate();
	}

	private void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		imgEmail = (ImageView) findViewById(R.id.img_email);
		noRoleLayout = (RelativeLayout) findViewById(R.id.noRoleLayout);
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		titleName = (TextView) findViewById(R.id.titleName);
	}

	private void setListener() {
		back.setOnClickListener(this);
		imgEmail.setOnClickListener(this);
	}

	/**
	 * Must run after findViewById, since it writes titleName and sets up the pager. The instance
	 * is created before the role check, so onStart and onStop can use it for every role.
	 */
	private void initDate() {
		month = Utils.getCurrentTime_YM();
		currentMonth = month;
		titleName.setText("月报 " + currentMonth);
		instance = ScreenSwitchUtils.init(Activity_TableMonth_Staff.this);
		if (UserData.UserRole(this).equals("3")
				|| UserData.UserRole(this).equals("2")
				|| UserData.UserRole(this).equals("1")) {
			// 25 pages: the 12 months before and after the current month
			for (int i = 0; i < 25; i++) {
				Bundle bundle = new Bundle();
				// Example: i = 0 gives offset -12, i = 12 gives 0 (currentMonth), i = 24 gives
				// +12.
				bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i-12));
				Fragment_TableMonth_Staff fragment = new Fragment_TableMonth_Staff();
				fragment.setArguments(bundle);
				fragments.add(fragment);
			}

			FragmentAdapter adapter = new FragmentAdapter(
					getSupportFragmentManager(), fragments);
			mViewPager.setAdapter(adapter);
			mViewPager.addOnPageChangeListener(pageListener);
			// Page 12 holds currentMonth; false jumps there without a scroll animation.
			mViewPager.setCurrentItem(12,false);
		} else {
			noRoleLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			this.finish();
		} else if (v == imgEmail) {
			Intent i = new Intent(Activity_TableMonth_Staff.this,
					Activity_Email_Select.class);
			i.putExtra("src", "1");
			// Sends the month of the page in view, which can differ from currentMonth after
			// swiping.
			i.putExtra("date", month);
			startActivity(i);
		}
	}

	public OnPageChangeListener pageListener = new OnPageChangeListener() {
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			// Turns the page index back into the same offset used in initDate, so the title
			// matches the page's fragment; e.g. position 14 gives two months after currentMonth.
			month = Utils.getUpOrNextMonth(currentMonth, position-12);
			titleName.setText("月报 " + month );
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with stop() in onStop, so the instance is only active while the activity is
		// visible.
		instance.start(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		instance.stop();
	}

	/**
	 * A back press is consumed in every orientation: portrait closes the activity, landscape calls
	 * toggleScreen, and any other orientation does nothing. All other keys go to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			int ori = getResources().getConfiguration().orientation;
			if (ori == Configuration.ORIENTATION_PORTRAIT) {
				this.finish();
			} else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
				instance.toggleScreen();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
