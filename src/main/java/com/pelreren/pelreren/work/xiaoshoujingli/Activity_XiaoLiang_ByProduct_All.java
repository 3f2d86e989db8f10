/*
 * Shows sales by product as fourteen swipeable pages: thirteen monthly pages, from twelve months
 * back up to the current month, and a final custom-date page at index 13. initDate builds one
 * Fragment_XiaoLiang_ByProduct_All per page with month, src and date-range arguments. It records
 * each page's month in liststr so the page listener can title the page by index. The "src" extra
 * picks the first page shown, and currentPos, kept by the listener, tells the search button which
 * fragment to act on.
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
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 销量-按产品(总)
 * @Title: Activity_XiaoLiang_ByProduct_All.java
 */
public class Activity_XiaoLiang_ByProduct_All extends FragmentActivity implements View.OnClickListener {

	private ViewPager mViewPager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private TextView titleName;
	private ImageView img_back,imgSearch;
	private String typename;
	private int currentPos;//当前位置

	private String currentMonth;//当前月份
	private String type = "";//选择的类别
	private String moneytype = "";//选择的金额单位

	/**
	 * Read from the launching intent in getIntentData; only the value "zidingyi" opens the custom
	 * page first.
	 */
	private String src = null;//"zidingyi"表示自定义
	private String startdate;//开始时间
	private String enddate;//结束时间

	/**
	 * Month label per page index, filled in step with fragments, so index i here matches
	 * fragments.get(i).
	 */
	private ArrayList<String> liststr = new ArrayList<String>();
	private FragmentAdapter mAdapeter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xiaoliang_info);
		BaseApplication.getInstance().addActivity(this);
		findViewById();
		setListener();
		initDate();
	}

	/**
	 * 初始化所有控件
	 */
	private void findViewById() {
		mViewPager = (ViewPager) this.findViewById(R.id.vPager);
		titleName=(TextView)findViewById(R.id.titleName);
		this.img_back =(ImageView)findViewById(R.id.img_back);
		imgSearch=(ImageView)findViewById(R.id.imgSearch);
		imgSearch.setVisibility(View.VISIBLE);
	}

	/**
	 * 绑定所有事件
	 */
	private void setListener() {
		this.img_back.setOnClickListener(this);
		this.imgSearch.setOnClickListener(this);
	}

	/**
	 * 获取上页跳转的参数
	 */
	private void getIntentData(){
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null){
			src=bundle.getString("src");
		}
	}

	/**
	 * 初始化数据
	 */
	private void initDate() {
		getIntentData();
		currentMonth = Utils.getCurrentTime_YM();
		liststr.clear();
		// Index i maps to a month offset of i-12: i=0 is twelve months back, i=12 is the current
		// month, and i=13 is one month ahead in liststr but becomes the custom page with a blank
		// month.
		for (int i = 0; i <= 13; i++) {
			Bundle bundle=new Bundle();
			bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i-12));
			liststr.add(Utils.getUpOrNextMonth(currentMonth, i-12));

			if(i==13){//表示自定义日期
				bundle.putString("month", "");
				bundle.putString("src", "zidingyi");
			}else{
				bundle.putString("src", "");
			}
			if(!(i==13)){//不是自定义日期
				// The month string is split on "-", with part 0 as the year and part 1 as the
				// month, to get that month's first and last day; page 13 gets no date range.
				startdate=Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i-12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i-12).split("-")[1]), "start");
				enddate=Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i-12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i-12).split("-")[1]), "end");
				bundle.putString("startdate", startdate);
				bundle.putString("enddate", enddate);
			}
			Fragment_XiaoLiang_ByProduct_All fszList=new Fragment_XiaoLiang_ByProduct_All();
			fszList.setArguments(bundle);
			fragments.add(fszList);
		}

		mAdapeter = new FragmentAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(mAdapeter);
		// The listener is added before the initial setCurrentItem so it can receive that first
		// selection and set the title and currentPos.
		mViewPager.addOnPageChangeListener(pageListener);
		if(!Utils.isEmpty(src)&&src.equals("zidingyi")){//表示自定义日期
			mViewPager.setCurrentItem(13, false);//定位到自定义页
		}else{
			mViewPager.setCurrentItem(12, false);//默认定位到本月
		}
	}


	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			currentPos=position;
			if (position == 13) {
				titleName.setText("自定义销量");
			} else {
				// Compares with the current year-month at selection time, so only the matching
				// page is titled as this month.
				if(liststr.get(position).equals(Utils.getCurrentTime_YM())){
					titleName.setText("本月销量");
				}else{
					titleName.setText(liststr.get(position) + "销量");
				}
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageScrollStateChanged(int state) {}
	};

	/**
	 * 从liststr中获取title位置
	 */
	private int getIntgerfortitle(String title){
		int indexPos = 12;
		for (int i = 0; i < liststr.size(); i++) {
			if(title.equals(liststr.get(i))){
				indexPos = i;
			}
		}
		return indexPos;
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
	 * 所有事件回调
	 */
	@Override
	public void onClick(View v) {
		// The search button forwards to the fragment at currentPos, cast to the single fragment
		// type this activity builds.
		if (v == this.img_back) {//返回
			finish();
		}else if(v==imgSearch){//查询
			Fragment_XiaoLiang_ByProduct_All fszList=(Fragment_XiaoLiang_ByProduct_All) fragments.get(currentPos);
			fszList.getSearchLayout();
		}
	}


}
