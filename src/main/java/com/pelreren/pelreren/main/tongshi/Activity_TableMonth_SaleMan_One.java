/*
 * One staff member's report pager. It builds 25 Fragment_TableMonth_SaleMan_One pages centered on
 * a start month and gives each the staff id, name and type from the intent. The start month comes
 * from the intent's "month" extra, or is the current month if that extra is missing. The pager
 * opens on the middle page, and its listener retitles the screen with the name and the month of
 * the shown page. Only the back button gets a click listener here.
 */
package com.pelreren.pelreren.main.tongshi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_TableMonth_SaleMan_One extends FragmentActivity implements View.OnClickListener {

	private ImageView back, imgEmail;
	private ViewPager mViewPager;
	private ArrayList<Fragment> fragments;
	private TextView titleName;
	private String month, id, name, type;
	private String currentMonth;
	private RelativeLayout noRoleLayout;

	public Activity_TableMonth_SaleMan_One() {
		fragments = new ArrayList<Fragment>();
	}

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
		noRoleLayout=(RelativeLayout) findViewById(R.id.noRoleLayout);
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		titleName = (TextView) findViewById(R.id.titleName);
		// The email button is hidden, and setListener does not register it.
		imgEmail.setVisibility(View.GONE);
	}

	private void setListener() {
		back.setOnClickListener(this);
	}

	private void initDate() {
		// When there is no "month" extra, the current month is used.
		if (getIntent().getStringExtra("month") == null) {
			month = Utils.getCurrentTime_YM();
		} else {
			month = getIntent().getStringExtra("month");
		}
		name = getIntent().getStringExtra("name");
		id = getIntent().getStringExtra("id");
		type = getIntent().getStringExtra("type");
		currentMonth = month;
		titleName.setText(name + " " + currentMonth);
		LogUtils.e(UserData.UserRole(this));
		// Pages 0–24 get offsets -12 to +12 from the start month, so page 0 is twelve months
		// earlier, page 12 is the start month and page 24 is twelve months later.
		for (int i = 0; i < 25; i++) {
			Bundle bundle = new Bundle();
			bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
			bundle.putString("id", id);
			bundle.putString("name", name);
			bundle.putString("type", type);
			Fragment_TableMonth_SaleMan_One fragment_TableMonth = new Fragment_TableMonth_SaleMan_One();
			fragment_TableMonth.setArguments(bundle);
			fragments.add(fragment_TableMonth);
		}
		FragmentAdapter fAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(fAdapter);
		mViewPager.addOnPageChangeListener(pageListener);
		// Opens on page 12, the start month itself.
		mViewPager.setCurrentItem(12, false);
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Uses the same offset rule as the page builder, so the title matches that page's
			// month argument.
			month = Utils.getUpOrNextMonth(currentMonth, position - 12);
			titleName.setText(name + month);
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
			Intent intent = new Intent(Activity_TableMonth_SaleMan_One.this, Activity_Email_Select.class);
			intent.putExtra("src", "1");
			intent.putExtra("date", month);
			startActivity(intent);
		}
	}

}
