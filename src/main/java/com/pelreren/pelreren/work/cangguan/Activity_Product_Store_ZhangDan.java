/*
 * Shows a month-by-month stock ledger for one product in a swipeable pager of 25 pages: 24 monthly
 * pages ending at the current month, plus a final custom-period page. onCreate binds the views and
 * wires the listeners. initDate then reads the intent extras, builds one fragment per page with
 * the product entity and a month key, and opens the current month. The page change listener keeps
 * the title in step with the selected page, using the liststr labels built alongside the
 * fragments.
 */
package com.pelreren.pelreren.work.cangguan;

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
import com.pelreren.pelreren.entity.Entity_Product_ExtendsGeen;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 库存账
 *
 */
public class Activity_Product_Store_ZhangDan extends FragmentActivity
		implements View.OnClickListener {

	private ImageView img_back, img_add;

	private ViewPager mViewPager;
	private TextView titleName;

	private String month = "";
	private String currentMonth;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Month label for each pager position, index-aligned with fragments; read by getIconFromMonth
	 * and the page listener.
	 */
	private ArrayList<String> liststr = new ArrayList<String>();
	private Entity_User entity_user = null;
	
	/**
	 * initDate compares this directly, so the launching intent must carry a "src" string; only
	 * "kucunzhang" builds pages.
	 */
	private String src;// kucunzhang:库存账
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_sign = null;
	private String[] moreArray = new String[]{"账目调整"};
	private Dialog_List dialog_list = null;
	
	private Entity_Product_ExtendsGeen entity_product_extendsGeen = null;
	private String startdate,enddate,ftype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankcard_info);
		BaseApplication.getInstance().addActivity(this);
		// Order matters: views must be bound before initDate, whose getIntentData touches img_add.
		findViewById();
		setListener();
		initDate();
	}

	private void findViewById() {
		mViewPager = (ViewPager) findViewById(R.id.vPager);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_add = (ImageView) findViewById(R.id.img_add);
		titleName = (TextView) findViewById(R.id.titleName);
		
		img_add.setVisibility(View.GONE);
	}

	private void setListener() {
		img_back.setOnClickListener(this);
		img_add.setOnClickListener(this);
		
		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			
			@Override
			public void itemClick(String currvalue, String value) {
				if (value.equals("账目调整")) {// 选择账目调整
				}
				
			}
		});
	}

	/**
	 * 获取意图中数据
	 */
	private void getIntentData() {
		// 接受上个页面的数据
		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			src = bundle.getString("src");
			if (src.equals("kucunzhang")) {
				entity_product_extendsGeen  = (Entity_Product_ExtendsGeen) bundle.getSerializable("data");
			} 
		}
		// Shown again here after findViewById hid it, so the add icon appears once the intent data
		// has been read.
		img_add.setVisibility(View.VISIBLE);
	}
	
	private void initDate() {
		getIntentData();
		currentMonth = Utils.getCurrentTime_YM();
		liststr.clear();
		
		if (src.equals("kucunzhang")) {
			
			// The offset i - 23 maps positions to months: i = 0 is 23 months back, i = 23 is the
			// current month and i = 24 is one month ahead.
			for (int i = 0; i < 25; i++) {
				Bundle bundle = new Bundle();
				Fragment_Product_Store_ZhangDan fragment = new Fragment_Product_Store_ZhangDan();
				// The last page keeps next month's label in liststr but passes "zidingyi" to its
				// fragment, so it shows a custom range instead of a single month.
				if ( i == 24) {// 自定义月份库存账
					String month = Utils.getUpOrNextMonth(
							currentMonth, i - 23);
					liststr.add(month);
					fragment.setUserVisibleHint(false);
					bundle.putSerializable("data", entity_product_extendsGeen);
					bundle.putString("month", "zidingyi");
				} else {
					String month = Utils.getUpOrNextMonth(
							currentMonth, i - 23);
					liststr.add(month);
					fragment.setUserVisibleHint(false);
					bundle.putSerializable("data", entity_product_extendsGeen);
					bundle.putString("month", month);
				}
				
				fragment.setArguments(bundle);
				fragments.add(fragment);
			}
		} 
		
		final FragmentAdapter adapter = new FragmentAdapter(
				getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(adapter);
		mViewPager.addOnPageChangeListener(pageListener);
		// ViewPager treats limits below 1 as 1, so neighbouring pages are still created.
		mViewPager.setOffscreenPageLimit(0);
		// With no preselected month the pager opens on page 23, the current month; otherwise it
		// opens on the page whose label matches.
		if (Utils.isEmpty(month)) {
			mViewPager.setCurrentItem(23, false);// 传值判断是否有月份选择
		} else {
			mViewPager
					.setCurrentItem(getIconFromMonth(month), false);// 传值判断是否有月份选择
		}
	}

	/**
	 * 获取传递进来的指定月份itemid值
	 * 
	 * @param month
	 * @return
	 */
	private int getIconFromMonth(String month) {
		// Falls back to 23 (the current month) when no label matches, and the first match wins;
		// for example, the label at index 22 returns 22.
		int currpostion = 23;
		for (int i = 0; i < liststr.size(); i++) {

			if (month.equals(liststr.get(i))) {
				currpostion = i;
				break;
			}

		}

		return currpostion;
	}

	@Override
	public void onClick(View v) {
		if (v == img_back) {
			finish();
			
		} else if (v == img_add) {
		}
	}



	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			String s = liststr.get(position);
			// Position 24 is checked first because its label is next month's and would otherwise
			// get a plain month title; after that, position 23 reads 本月 and position 22 reads 上月.
			if (position == 24) {
				titleName.setText("自定义时间库存账");
			} else if (s.equals(Utils.getCurrentTime_YM())) {
				titleName.setText("本月 库存账");
			} else if (s.equals(Utils.getUpOrNextMonth(
					Utils.getCurrentTime_YM(), -1))) {
				titleName.setText("上月 库存账");
			} else {
				titleName.setText(s + " 库存账");
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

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
