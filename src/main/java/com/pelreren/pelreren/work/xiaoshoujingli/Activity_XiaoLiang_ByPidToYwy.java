/*
 * Shows a ViewPager of fourteen Fragment_XiaoLiang_ByPidToYwy pages for one product: thirteen
 * monthly pages ending at the current month and a last custom-range page. onCreate binds views and
 * click listeners, then initDate reads the intent, builds each page's Bundle and selects the
 * starting page. pageListener records the shown page so the search icon can call getSearchLayout
 * on it.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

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
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_XiaoLiang_ByPidToYwy extends FragmentActivity implements View.OnClickListener {

	/**
	 * View
	 */
	private ImageView img_back;
	private ImageView imgSearch;
	private TextView titleName;
	private ViewPager mViewPager;
	/**
	 * Fourteen pages in the order the adapter shows them; currentPos indexes this list directly.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Data
	 */
	private int currentPos;
	private FragmentAdapter mAdapeter = null;

	private String pid = "";  
	/**
	 * Holds year-month when the passed range lies inside one month; initDate then opens that
	 * month's page.
	 */
	private String month = "";
	/**
	 * Null when the intent has no extras; "zidingyi" marks a custom range.
	 */
	private String src = null;
	/** 获取时间 */
	private String currentMonth;
	/**
	 * Labels for pages 0 to 13, at offsets -12 to +1 from currentMonth.
	 */
	private ArrayList<String> liststr = new ArrayList<String>();

	/**
	 * Overwritten inside initDate's loop, so after it they hold the current month's range, not the
	 * intent's.
	 */
	private String startdate,enddate;//开始时间，结束时间
	private Entity_Work.Entity_Product entity_product=null;
	private String pname ;//名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoliang_info);
		BaseApplication.getInstance().addActivity(this);

		findViewById();
		setListener();
		initDate();
	}

	private void findViewById() {
		this.mViewPager = (ViewPager) findViewById(R.id.vPager);
		titleName = (TextView) findViewById(R.id.titleName);
		img_back = (ImageView) findViewById(R.id.img_back);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		imgSearch.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		img_back.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
	}

	/**
	 * Copies extras into fields; a null bundle leaves src, the dates and pname null and pid empty.
	 */
	private void getIntentData() {
		// 取得从上一个Activity当中传递过来的参数
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			pid = bundle.getString("pid");
			entity_product = (Entity_Work.Entity_Product) bundle.getSerializable("data");
			pname = Utils.isEmpty(bundle.getString("pname") )? "":bundle.getString("pname");
			startdate = bundle.getString("startdate");
			enddate = bundle.getString("enddate");
		}
		
		//不是自定义时间且开始时间和结束时间同月份时，取该月份
		if(!Utils.isEmpty(startdate) &&  !Utils.isEmpty(enddate) &&  ( Utils.isEmpty(src)  ||!src.equals("zidingyi")) ){
			String[] s1 = startdate.split("-");
			String[] s2 = enddate.split("-");
			if( s1[0].equals(s2[0]) && s1[1].equals(s2[1])){
				month = s1[0]+"-"+s1[1];
			}
		}
	}

	/**
	 * Call after findViewById; getIntentData runs first so the intent range is saved before the
	 * loop overwrites it.
	 */
	private void initDate() {
		int length1 = 12;// 返回几个月份选择
		int chonmul = 1;// 当前+几个
		getIntentData(); 
		String intentStart = startdate, intentEnd = enddate;
		
		currentMonth = Utils.getCurrentTime_YM();
		liststr.clear();
		// i from 0 to 13 gives fourteen pages; the month offset for page i is i - 12.
		for (int i = 0; i <= (length1 + chonmul); i++) {
			Bundle extras = new Bundle();
			liststr.add(Utils.getUpOrNextMonth(currentMonth, i - length1)); // 之前、后
			if(i == (length1 + chonmul)){
				extras.putString("src", "zidingyi");
			}else{
				extras.putString("src", "");
			}
			
			if( i != (length1 + chonmul) ){
				// Page 0 uses offset -12, so it covers the first through last day of the month
				// twelve months before now; the label is split on '-' and parsed into year and
				// month ints.
				startdate=Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),(i-length1)).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),(i-length1)).split("-")[1]), "start" );
				enddate=Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),(i-length1)).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),(i-length1)).split("-")[1]), "end" );
				extras.putString("startdate", startdate);
				extras.putString("enddate", enddate);
			}else{
				// In custom mode the custom page takes the range passed in the extras. Otherwise
				// it keeps the current month's range from i == 12.
				if(!Utils.isEmpty(src) && src.equals("zidingyi") && !Utils.isEmpty(intentStart) && !Utils.isEmpty(intentEnd)){
					extras.putString("startdate", intentStart);
					extras.putString("enddate", intentEnd);
				}else{
					extras.putString("startdate", startdate);
					extras.putString("enddate", enddate);
				}
			}
			
			// Product data goes out only when pid is set, under the key "pids".
			if(!Utils.isEmpty(pid)){
				extras.putString("pids",pid);
				extras.putString("pname", pname);
				extras.putSerializable("data", entity_product);
			}
			
			Fragment_XiaoLiang_ByPidToYwy fragment = new Fragment_XiaoLiang_ByPidToYwy();
			fragment.setArguments(extras);
			fragments.add(fragment);
		}
		mAdapeter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapeter);
		// Registered before setCurrentItem so the starting jump can set currentPos and the title
		// through onPageSelected.
		mViewPager.addOnPageChangeListener(pageListener);

		// A custom source wins and opens page 13; next a single passed month, located by
		// getIntgerfortitle; otherwise page 12, the current month.
		if(!Utils.isEmpty(src) && src.equals("zidingyi")){
			mViewPager.setCurrentItem(length1 + chonmul, false);
		}else if (!Utils.isEmpty(month)) {// 指定月份
			 mViewPager.setCurrentItem(getIntgerfortitle(month), false);
		} else {
			mViewPager.setCurrentItem(length1, false);
		}
	}

	/**
	 * Checks labels 0 to 12 only, keeping the last match; with no match, such as a month outside
	 * the thirteen shown, it returns 12.
	 */
	private int getIntgerfortitle(String s) {
		int lengthgth = 12;
		for (int i = 0; i < liststr.size() - 1; i++) {
			if (s.equals(liststr.get(i))) {
				lengthgth = i;
			}
		}
		return lengthgth;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 界面改变监听
	 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		// The title is pname on every branch; only currentPos changes with the page.
		public void onPageSelected(int position) {
			currentPos = position;
			if(position==13){
				titleName.setText(pname);
			}else{
				if(liststr.get(position).equals(Utils.getCurrentTime_YM())){
					titleName.setText( pname);
				}else{
					titleName.setText( pname);
				}
			}
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	};

	@Override
	public void onClick(View view) {
		if (view == img_back) {
			finish();
		} else if (view == imgSearch) {
			// The cast holds because every entry added in initDate is a
			// Fragment_XiaoLiang_ByPidToYwy.
			Fragment_XiaoLiang_ByPidToYwy ff = (Fragment_XiaoLiang_ByPidToYwy)fragments.get(currentPos);
			ff.getSearchLayout();
		}
	}
}
