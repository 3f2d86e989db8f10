/*
 * Shows one person's monthly reports as a swipeable pager, with the person taken from the "id" and
 * "name" intent extras. The start month comes from the "month" extra, or the current month when it
 * is absent. For roles "1", "2" or "3", it builds 25 Fragment_TableMonth_Staff_One pages that each
 * carry a month, the id and the name; other roles only see the no-role layout. The email button
 * sends the selected month and the id to Activity_Email_Select.
 */
package com.pelreren.pelreren.main.tongshi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_TableMonth_Staff_One extends FragmentActivity implements
		OnClickListener {
	private ImageView back, imgEmail;
	private RelativeLayout noRoleLayout;
	/**
	 * month follows the page in view; currentMonth keeps the start month that page offsets are
	 * counted from.
	 */
	private String month, currentMonth, name, id;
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
		// The email icon is made visible here, before setListener attaches its click handler.
		imgEmail.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		back.setOnClickListener(this);
		imgEmail.setOnClickListener(this);
	}

	private void initDate() {
		// A passed month becomes the centre page at index 12, so the pager covers twelve months
		// either side of it.
		if (getIntent().getStringExtra("month") == null) {
			month = Utils.getCurrentTime_YM();
		} else {
			month = getIntent().getStringExtra("month");
		}
		// If the caller omits "name", it is null and the title shows the text "null" before the
		// month.
		name = getIntent().getStringExtra("name");
		id = getIntent().getStringExtra("id");
		currentMonth = month;
		titleName.setText(name+" "+currentMonth);

		if (UserData.UserRole(this).equals("3")
				|| UserData.UserRole(this).equals("2")
				|| UserData.UserRole(this).equals("1")) {
			// 25 pages: the 12 months before and after the start month
			for (int i = 0; i < 25; i++) {
				Bundle bundle = new Bundle();
				bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i-12));
				// Every page gets the same id and name; only the month differs.
				bundle.putString("id", id);
				bundle.putString("name", name);
				Fragment_TableMonth_Staff_One fragment = new Fragment_TableMonth_Staff_One();
				fragment.setArguments(bundle);
				fragments.add(fragment);
			}

			FragmentAdapter adapter = new FragmentAdapter(
					getSupportFragmentManager(), fragments);
			mViewPager.setAdapter(adapter);
			mViewPager.addOnPageChangeListener(pageListener);
			mViewPager.setCurrentItem(12, false);
		} else {
			noRoleLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			this.finish();
		} else if (v == imgEmail) {
			Intent i = new Intent(Activity_TableMonth_Staff_One.this,
					Activity_Email_Select.class);
			// Sends src "8", the month of the page in view and the person's id.
			i.putExtra("src", "8");
			i.putExtra("date", month);
			i.putExtra("id", id);
			startActivity(i);
		}
	}

	public OnPageChangeListener pageListener = new OnPageChangeListener() {
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			// Uses the same index-to-offset mapping as initDate; e.g. position 10 gives two months
			// before currentMonth.
			month = Utils.getUpOrNextMonth(currentMonth, position-12);
			titleName.setText(name + " " + month );
		}
	};

}
