/*
 * Shows monthly statements as swipeable pages, one fragment per month, with a final custom-range
 * page. The "src" and "ftype" extras are read first. When src is "chuna_yingshou", 25
 * Fragment_Cashier_Wuliu_ZhangDan pages are built, each given the client, a month key and ftype.
 * liststr keeps the month label for each page index; pageListener uses it for the title, and
 * getIconFromMonth uses it to find a starting page.
 */
package com.pelreren.pelreren.work.chuna;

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
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 对账单主页面
 */
public class Activity_Cashier_WuLiu_ZhangDan extends FragmentActivity implements View.OnClickListener{

	private ViewPager mViewPager;
	private TextView titleName;
	private ImageView img_back, img_add;
	private String ftype;
	/**
	 * Stays empty in this class, so initDate always opens at page 23.
	 */
	private String month = "";// 选中月份
	/**
	 * Parallel to liststr: the fragment and the month label for one page share an index.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<String> liststr = new ArrayList<String>();
	private String currentMonth;// 当前月份
	private String startdate, enddate;

	private String src;// 数据源

	private Entity_Client entity_client = null;// 客户信息
	private Entity_User entity_user = null;// 员工信息

	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();//下拉数据列表
	private Entity_Sign entity_sign = null;//下拉单体
	/**
	 * The single entry for the add-button dialog; selecting it runs an empty handler.
	 */
	private String[] moreArray = { "账目调整" };//一个下拉
	private Dialog_List dialog_list = null;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_bankcard_info);
		// Registers this screen in the application's activity list.
		BaseApplication.getInstance().addActivity(this);
		// Views are found first because setListener and initDate both use them.
		findViewById();
		setListener();
		initDate();
	}

	private void findViewById() {
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_add = (ImageView) findViewById(R.id.img_add);
		titleName = (TextView) findViewById(R.id.titleName);
	}

	private void setListener() {
		img_back.setOnClickListener(this);
		img_add.setOnClickListener(this);

		dialog_list = new Dialog_List(this);
		dialog_list
				.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
					@Override
					public void itemClick(final String id, String name) {

					}
				});

	}

	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			ftype = bundle.getString("ftype");
			// The client is read only for "chuna_yingshou"; every page later gets it under the
			// same "data" key.
			if (src.equals("chuna_yingshou")) {
				entity_client = (Entity_Client) bundle.getSerializable("data");
			}
		}

		// "my" hides the add button, "kuaiji" shows it, and any other value leaves the layout's
		// default.
		if (ftype.equals("my")) {
			img_add.setVisibility(View.GONE);
		} else if (ftype.equals("kuaiji")) {
			img_add.setVisibility(View.VISIBLE);
		}
	}

	private void initDate() {
		getIntentData();
		currentMonth = Utils.getCurrentTime_YM();
		liststr.clear();
		// 将月份加入viewpager，往前推了24个月
		if (src.equals("chuna_yingshou")) {
			// The offset is i - 23. i = 0 gives 23 months back, i = 22 gives last month, i = 23
			// gives the current month, and i = 24 gives next month's label.
			for (int i = 0; i < 24 + 1; i++) {
				Bundle bundle = new Bundle();
				Fragment_Cashier_Wuliu_ZhangDan listFragment = new Fragment_Cashier_Wuliu_ZhangDan();
				// The last page is labeled with next month, but its fragment gets "zidingyi" as
				// its month key.
				if (i == 24) {//最后一页，自定义时间段
					String string = Utils.getUpOrNextMonth(currentMonth, i - 24
							+ 1);
					liststr.add(string);
					listFragment.setUserVisibleHint(false);
					bundle.putSerializable("data", entity_client);
					bundle.putString("month", "zidingyi");
				} else {
					String string = Utils.getUpOrNextMonth(currentMonth, i - 24
							+ 1);
					liststr.add(string);
					listFragment.setUserVisibleHint(false);
					bundle.putSerializable("data", entity_client);
					bundle.putString("month", string);
				}
				// Every page gets ftype, whatever its month.
				bundle.putString("ftype", ftype);
				listFragment.setArguments(bundle);
				fragments.add(listFragment);
			}
		}

		FragmentAdapter fashionPagerAdapter = new FragmentAdapter(
				getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(fashionPagerAdapter);
		mViewPager.addOnPageChangeListener(pageListener);
		mViewPager.setOffscreenPageLimit(0);
		if (Utils.isEmpty(month)) {
			// Page 23 holds the current month.
			mViewPager.setCurrentItem(23, false);
		} else {
			mViewPager.setCurrentItem(getIconFromMonth(month), false);
		}
	}

	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			String time = liststr.get(position);
			// The custom page is found by index 24, not by its label.
			if (position == 24) {//最后一页，自定义时间段
				titleName.setText("自定义时间对账单");
			} else {
				// The label is compared with the current month and the month before it. Index 23
				// shows "本月", index 22 shows "上月", and other pages show their own label.
				if (time.equals(Utils.getCurrentTime_YM())) {
					titleName.setText("本月 " + "对账单");
				} else if (time.equals(Utils.getUpOrNextMonth(
						Utils.getCurrentTime_YM(), -1))) {
					titleName.setText("上月 " + "对账单");
				} else {
					titleName.setText(time + " " + "对账单");

				}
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
	 * A linear search over the labels that returns the first matching index, or page 23 (the
	 * current month) when none matches.
	 */
	private int getIconFromMonth(String str) {
		for (int i = 0; i < liststr.size(); i++) {
			if (str.equals(liststr.get(i))) {
				return i;
			}
		}
		return 23;
	}

	@Override
	public void onClick(View v) {
		if (v == img_back) {
			finish();
		} else if (v == img_add) {
			listSelect.clear();
			for (int i = 0; i < moreArray.length; i++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(moreArray[i]);
				listSelect.add(entity_sign);
			}
			dialog_list.dialogInit(listSelect);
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
