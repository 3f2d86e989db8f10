/*
 * Hosts fourteen sales pages in a ViewPager: thirteen month pages that run from twelve months ago
 * up to the current month, then one custom-range page. getIntentData reads the opening filters,
 * and initDate then builds each page's argument Bundle and picks the start page. The page listener
 * keeps currentPos and the title in step with the page shown. The top-right menu opens either the
 * gift/promotion amount screen, scoped to the current page, or the unshipped-orders screen, scoped
 * to the opening dates.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Activity_SeeOrder_ByData;

import java.util.ArrayList;

/**
 * 这个是显示单月销量，区域经理客户销量 源头
 *
 */
public class Activity_XiaoLiang_ByClient_All extends FragmentActivity implements View.OnClickListener {
	private ViewPager mViewPager;
	private ImageView imgSearch, img_back, img_add;
	private TextView titleName;
	/**
	 * initDate's loop overwrites startdate and enddate, while startdate2 and enddate2 keep what
	 * the intent brought.
	 */
	private String startdate, enddate, startdate2, enddate2, currentMonth;
	private String ywyname = "";
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * These filters are copied into every page's arguments, with an empty string for any value
	 * that is unset.
	 */
	private String returntype = "";
	private String areaid = "";
	private String city = "";
	private String customerids = "";
	private String month = "";
	private String ywyids = "";
	private String provinceid = "";
	/**
	 * Starts at 0 and changes only in onPageSelected; it indexes both fragments and liststr.
	 */
	private int currentPos;
	private String src = null;
	/**
	 * itemClick compares against these exact strings, so changing the text here also means
	 * changing it there.
	 */
	private String[] meauArray = new String[] { "查看已开单未发货订单", "查看公司促销或赠送厂价金额" };
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_sign = null;
	private Dialog_List dialog_List = null;
	private ArrayList<String> liststr = new ArrayList<String>();
	private FragmentAdapter mAdapeter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoliang_info);
		BaseApplication.getInstance().addActivity(this);
		// Views must be bound before setListener and initDate use them.
		findViewById();
		setListener();
		initDate();
	}

	private void findViewById() {
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		titleName = (TextView) findViewById(R.id.titleName);
		img_back = (ImageView) findViewById(R.id.img_back);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		img_add = (ImageView) findViewById(R.id.img_add);
		imgSearch.setVisibility(View.VISIBLE);
		img_add.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		img_back.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		img_add.setOnClickListener(this);
		dialog_List = new Dialog_List(Activity_XiaoLiang_ByClient_All.this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String value, String sortName) {
				if (sortName.equals("查看公司促销或赠送厂价金额")) {
					Intent intent = new Intent();
					intent.setClass(Activity_XiaoLiang_ByClient_All.this, Activity_XiaoLiang_ZengSong_All.class);
					// The custom page returns its range as one string split on "_"; for example
					// "S_E" gives date[0] "S" and date[1] "E".
					if (currentPos == 13) {
						String[] date = Utils.strToArray(((Fragment_XiaoLiang_ByClient_All) fragments.get(13)).getTimerData(), "_");
						intent.putExtra("src", "zidingyi");
						intent.putExtra("month", "");
						intent.putExtra("startdate", date[0]);
						intent.putExtra("enddate", date[1]);
					} else {
						// On month pages, src and month are those of the page currently shown.
						intent.putExtra("src", fragments.get(currentPos).getArguments().getString("src"));
						intent.putExtra("month", fragments.get(currentPos).getArguments().getString("month"));
						intent.putExtra("startdate", "");
						intent.putExtra("enddate", "");
					}
					// Salesperson filter from the "yid" extra, forwarded under the key "ywyid".
					intent.putExtra("ywyid", ywyids);
					intent.putExtra("ywyname", ywyname);
					intent.putExtra("ftype", "2");
					startActivity(intent);
				} else if (sortName.equals("查看已开单未发货订单")) {
					Intent intent = new Intent(Activity_XiaoLiang_ByClient_All.this, Activity_SeeOrder_ByData.class);
					intent.putExtra("src", "weifahuoorder");
					intent.putExtra("ywyid", ywyids);
					intent.putExtra("ywyname", ywyname);
					// The dates the screen was opened with, or the current month's bounds when none
					// were given.
					intent.putExtra("startdate", Utils.isEmpty(startdate2) ? startdate : startdate2);
					intent.putExtra("enddate", Utils.isEmpty(enddate2) ? enddate : enddate2);
					startActivity(intent);
				}
			}
		});
	}

	private void getIntentData() {
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			src = extras.getString("src");
			// This screen reads "yid" and "yname", not the "ywyid" and "ywyname" keys it sends
			// out.
			ywyids = extras.getString("yid");
			ywyname = extras.getString("yname");
			startdate = extras.getString("startdate");
			enddate = extras.getString("enddate");
			// Copied now because initDate later reuses startdate and enddate for each month page.
			startdate2 = startdate;
			enddate2 = enddate;
			returntype = extras.getString("returntype");
			areaid = extras.getString("areaid");
		}
		// 起止日期在同一个月时，定位到该月
		if (Utils.isEmpty(startdate) || Utils.isEmpty(enddate)) {
		} else {
			// In custom mode month stays empty, so initDate opens page 13 instead.
			if (!Utils.isEmpty(src) && src.equals("zidingyi")) ;
			else {
				// Dates split on "-" into year, month and day; when start and end share year and
				// month, month becomes "year-month", the same form liststr holds.
				String[] date1 = startdate.split("-");
				String[] date2 = enddate.split("-");
				if (date1[0].equals(date2[0]) && date1[1].equals(date2[1]))
					month = date1[0] + "-" + date1[1];
			}
		}
	}

	private void initDate() {
		getIntentData();
		currentMonth = Utils.getCurrentTime_YM();
		liststr.clear();
		// 前12个月、本月，最后一页为自定义时间
		for (int i = 0; i <= 13; i++) {
			Bundle data = new Bundle();
			data.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
			// liststr gets 14 entries. Index 13 is left empty, so getIntgerfortitle never
			// matches it.
			liststr.add(i == 13 ? "" : Utils.getUpOrNextMonth(currentMonth, i - 12));
			if (i == 13) {
				data.putString("month", "");
				data.putString("src", "zidingyi");
			} else
				data.putString("src", "");
			if (i != 13) {
				// Year and month are parsed from the "yyyy-MM" string; after the loop, startdate
				// and enddate hold the current month's bounds from i = 12.
				int year = Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[0]);
				int month = Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[1]);
				startdate = Utils.getMonthStartOrEndDay(year, month, "start");
				enddate = Utils.getMonthStartOrEndDay(year, month, "end");
				data.putString("startdate", startdate);
				data.putString("enddate", enddate);
			}
			if (Utils.isEmpty(returntype))
				data.putString("returntype", "");
			else
				data.putString("returntype", returntype);
			if (Utils.isEmpty(areaid))
				data.putString("areaid", "");
			else
				data.putString("areaid", areaid);
			if (Utils.isEmpty(city))
				data.putString("city", "");
			else
				data.putString("city", city);
			if (Utils.isEmpty(provinceid))
				data.putString("provinceid", "");
			else
				data.putString("provinceid", provinceid);
			if (Utils.isEmpty(customerids))
				data.putString("customerids", "");
			else
				data.putString("customerids", customerids);
			if (Utils.isEmpty(ywyids))
				data.putString("ywyids", "");
			else
				data.putString("ywyids", ywyids);
			// Fragments are added in page order, so fragments.get(i) is page i.
			Fragment_XiaoLiang_ByClient_All comAbout = new Fragment_XiaoLiang_ByClient_All();
			comAbout.setArguments(data);
			fragments.add(comAbout);
		}
		mAdapeter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapeter);
		mViewPager.addOnPageChangeListener(pageListener);
		// Start page: custom page 13, or the month from the intent, or else the current month at
		// 12.
		if (!Utils.isEmpty(src) && src.equals("zidingyi"))
			mViewPager.setCurrentItem(13, false);
		else if (!Utils.isEmpty(month))
			mViewPager.setCurrentItem(getIntgerfortitle(month), false);
		else
			mViewPager.setCurrentItem(12, false);
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			currentPos = position;
			if (position == 13) {
				titleName.setText("自定义销量");
			} else {
				// The page for the current month is titled "本月销量"; other months show their
				// "yyyy-MM" text.
				if (liststr.get(position).equals(Utils.getCurrentTime_YM()))
					titleName.setText("本月销量");
				else
					titleName.setText(liststr.get(position) + "销量");
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	/**
	 * Scans every entry and returns the last match; months in liststr are distinct, and the empty
	 * index 13 never matches a non-empty month. No match gives 12.
	 */
	private int getIntgerfortitle(String mon) {
		int month = 12;
		for (int i = 0; i < liststr.size(); i++) {
			if (mon.equals(liststr.get(i)))
				month = i;
		}
		return month;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		if (view == img_back) {
			finish();
		} else if (view == imgSearch) {
			((Fragment_XiaoLiang_ByClient_All) fragments.get(currentPos)).getSearchLayout();
		} else if (view == img_add) {
			// Cleared first so repeated taps do not pile up duplicate menu entries.
			listSelect.clear();
			for (int i = 0; i < meauArray.length; i++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(meauArray[i]);
				listSelect.add(entity_sign);
			}
			dialog_List.dialogInit(listSelect);
		}
	}
}
