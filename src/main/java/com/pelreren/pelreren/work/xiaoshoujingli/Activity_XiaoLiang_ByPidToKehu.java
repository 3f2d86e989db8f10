/*
 * Shows a ViewPager of fourteen Fragment_XiaoLiang_ByPidToKehu pages for a product: one page per
 * month from twelve months back to the current month, then a final custom-range page. onCreate
 * binds the views and listeners, then initDate reads the intent extras, builds each page's
 * argument Bundle and picks the starting page. The page listener tracks the selected index so the
 * search icon can open that page's search layout.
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

public class Activity_XiaoLiang_ByPidToKehu extends FragmentActivity implements View.OnClickListener {

	/**
	 * View
	 */
	private ImageView img_back;
	private ImageView imgSearch;
	private TextView titleName;
	private ViewPager mViewPager;
	/**
	 * Holds the fourteen pages in pager order; onClick indexes it with currentPos, so its order
	 * must match the adapter's.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Data
	 */
	private int currentPos;

	private String pid = "";
	private String yid = "";
	private String yname = "";
	/**
	 * Set to year-month only when the passed range starts and ends in the same month; initDate
	 * then opens that month's page.
	 */
	private String month = "";
	/**
	 * Stays null when the intent has no extras; the value "zidingyi" selects the custom page and
	 * skips the single-month match in getIntentData.
	 */
	private String src = null;
	/** 获取时间 */
	private String currentMonth;
	/**
	 * Month labels for the pages in order: index 0 is twelve months before currentMonth, index 12
	 * is currentMonth, and index 13 holds the following month even though page 13 is the custom
	 * page.
	 */
	private ArrayList<String> liststr = new ArrayList<String>();
	private FragmentAdapter mAdapeter = null;

	/**
	 * Hold the intent's range after getIntentData, but initDate overwrites them page by page, so
	 * afterwards they hold the range last computed in its loop.
	 */
	private String startdate,enddate;//开始时间，结束时间
	private Entity_Work.Entity_Product entity_product=null;
	private String pname ;//名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoliang_info);
		BaseApplication.getInstance().addActivity(this);

		// Order matters: views must be bound before setListener and before initDate attaches the
		// adapter and sets the title.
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
	 * Copies the caller's extras into the fields; a missing bundle leaves the defaults, with src
	 * and both dates null.
	 */
	private void getIntentData() {
		// 取得从上一个Activity当中传递过来的参数
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			src = bundle.getString("src");
			pid = bundle.getString("pid");
			yid = bundle.getString("yid");
			yname = bundle.getString("yname");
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
	 * Must run after findViewById, since it sets the adapter on mViewPager; it calls getIntentData
	 * first so the intent range can be saved before the loop reuses startdate and enddate.
	 */
	private void initDate() {
		int length1 = 12;// 返回几个月份选择
		int chonmul = 1;// 当前+几个
		getIntentData();
		// Saved here because the loop below replaces startdate and enddate with each month's
		// bounds.
		String customStart = startdate;
		String customEnd = enddate;
		boolean useCustomRange = !Utils.isEmpty(src) && src.equals("zidingyi") && !Utils.isEmpty(customStart) && !Utils.isEmpty(customEnd);

		currentMonth = Utils.getCurrentTime_YM();
		liststr.clear();
		// Runs i = 0 to 13: pages 0 to 12 cover the offsets -12 to 0 from the current month, and
		// page 13 is the custom page.
		for (int i = 0; i <= (length1 + chonmul); i++) {
			Bundle extras = new Bundle();
			liststr.add(Utils.getUpOrNextMonth(currentMonth, i - length1)); // 之前、后
			if(i == (length1 + chonmul)){
				extras.putString("src", "zidingyi");
			}else{
				extras.putString("src", "");
			}
			
			if( i != (length1 + chonmul) ){
				// For i = 0 the offset i - 12 is -12, so the page gets the first and last day of
				// the month twelve months back; the year and month parts of that month label are
				// parsed to int for getMonthStartOrEndDay.
				startdate=Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),(i-length1)).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),(i-length1)).split("-")[1]), "start" );
				enddate=Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),(i-length1)).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),(i-length1)).split("-")[1]), "end" );
				extras.putString("startdate", startdate);
				extras.putString("enddate", enddate);
			}else{
				// At i == 13, a custom source with a passed range uses that range. Otherwise
				// startdate and enddate still hold the current month's range set at i == 12.
				extras.putString("startdate", useCustomRange ? customStart : startdate);
				extras.putString("enddate", useCustomRange ? customEnd : enddate);
			}
			
			// Product keys are sent only when a pid was passed, and the pid travels under the key
			// "pids".
			if(!Utils.isEmpty(pid)){
				extras.putString("pids",pid);
				extras.putString("pname",pname);
				extras.putSerializable("data", entity_product);
			}
			
			// yid and yname are added only when a yid was passed, so otherwise the fragments find
			// them absent.
			if (!Utils.isEmpty(yid)) {
				extras.putString("yid", yid);
				extras.putString("yname", yname);
			}

			Fragment_XiaoLiang_ByPidToKehu fragment = new Fragment_XiaoLiang_ByPidToKehu();
			fragment.setArguments(extras);
			fragments.add(fragment);
		}
		mAdapeter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapeter);
		// Registered before setCurrentItem so the jump to the starting page can reach
		// onPageSelected and set currentPos and the title.
		mViewPager.addOnPageChangeListener(pageListener);

		// Priority: the custom source opens page 13, a single passed month opens its own page, and
		// otherwise page 12, the current month, opens.
		if(!Utils.isEmpty(src) && src.equals("zidingyi")){
			mViewPager.setCurrentItem(length1 + chonmul, false);
		}else if (!Utils.isEmpty(month)) {// 指定月份
			 mViewPager.setCurrentItem(getIntgerfortitle(month), false);
		} else {
			mViewPager.setCurrentItem(length1, false);
		}
	}

	/**
	 * Returns the last index among the first 13 labels equal to s, skipping the label at index 13;
	 * with no match it falls back to 12, the current month, so a month older than twelve months
	 * back opens page 12.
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
		// Records the page for the search click; every branch sets the title to pname, so the
		// title does not change with the month.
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
			// The cast holds because fragments contains only Fragment_XiaoLiang_ByPidToKehu pages,
			// and pageListener keeps currentPos in step.
			Fragment_XiaoLiang_ByPidToKehu ff = (Fragment_XiaoLiang_ByPidToKehu)fragments.get(currentPos);
			ff.getSearchLayout();
		}
	}
}
