/*
 * Shows a product's inbound or outbound details one month per page in a ViewPager of 25
 * Fragment_Pro_Inout_Stock pages, from twelve months back to twelve months ahead. Each page has
 * the month as its own argument. The current month sits at index 12. An ftype of "1" gives the
 * inbound title, and any other value gives the outbound title. Swiping recomputes month from the
 * page position. The email icon forwards that month and the product id to Activity_Email_Select.
 */
package com.pelreren.pelreren.work.cangguan;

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
import com.pelreren.pelreren.fragment.Fragment_Pro_Inout_Stock;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 产品出入库明细
 *
 */
public class Activity_Store_Product_ChuKuOrRuKu_MingXi extends FragmentActivity implements View.OnClickListener {

	private ImageView back, img_add;
	private TextView titleName;
	private ViewPager mViewPager;
	/**
	 * month follows the visible page, while currentMonth stays fixed at the starting month and is
	 * the base for page offsets.
	 */
	private String productid, month, ftype, ftype1, unit, productname, guige, currentMonth;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_pro_outin_stock);
		BaseApplication.getInstance().addActivity(this);
		findViewById();
		setListener();
		initDate();
	}

	private void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		titleName = (TextView) findViewById(R.id.titleName);
		img_add = (ImageView) findViewById(R.id.img_add);
		img_add.setVisibility(View.VISIBLE);
		img_add.setImageResource(R.drawable.img_email);
		mViewPager = (ViewPager) findViewById(R.id.vPager);
	}

	private void setListener() {
		back.setOnClickListener(this);
		img_add.setOnClickListener(this);
	}

	private void getIntentData() {
		productid = this.getIntent().getStringExtra("productid");
		ftype = this.getIntent().getStringExtra("ftype");
		productname = this.getIntent().getStringExtra("productname");
		guige = this.getIntent().getStringExtra("guige");
		unit = this.getIntent().getStringExtra("unit");
		ftype1 = this.getIntent().getStringExtra("ftype1");
	}

	private void initDate() {
		getIntentData();
		month = Utils.getCurrentTime_YM();
		currentMonth = month;
		// The value "1" selects the inbound title, and any other ftype selects the outbound title.
		if (ftype.equals("1")) {
			titleName.setText(currentMonth + "入库明细");
		} else {
			titleName.setText(currentMonth + "出库明细");
		}
		// Page i shows month offset i-12: page 0 is twelve months earlier, page 12 is the current
		// month and page 24 is twelve months later.
		for (int i = 0; i < 25; i++) {
			Bundle bundle = new Bundle();
			bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
			bundle.putString("ftype", ftype);
			bundle.putString("productid", productid);
			bundle.putString("productname", productname);
			bundle.putString("guige", guige);
			bundle.putString("unit", unit);
			bundle.putString("ftype1", ftype1);
			final Fragment fragment = new Fragment_Pro_Inout_Stock();
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		FragmentAdapter fragemntAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(fragemntAdapter);
		mViewPager.addOnPageChangeListener(pageListener);
		// Opens on the middle page without animation, matching month, which already holds the
		// current month.
		mViewPager.setCurrentItem(12, false);
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Uses the same offset as page construction so the title matches the page; for
			// example, position 13 gives the next month.
			month = Utils.getUpOrNextMonth(currentMonth, position - 12);
			if (ftype.equals("1")) {
				titleName.setText(month + "入库明细");
			} else {
				titleName.setText(month + "出库明细");
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == img_add) {
			// 通过邮箱提交
			Intent intent = new Intent(this, Activity_Email_Select.class);
			// Sends source code "7" with the month of the page currently shown, not always the
			// starting month.
			intent.putExtra("src", "7");
			intent.putExtra("date", month);
			intent.putExtra("productid", productid);
			startActivity(intent);
		}
	}

}
