/*
 * Builds a swipeable cost report of fourteen pages: thirteen monthly pages, from twelve months
 * before the current year-month up to the current one, then one custom-range page whose dates come
 * from Utils.getCurrentMonthDay. Intent extras give the month to open on, the type and name copied
 * into every page, and an optional logistics id. An empty id makes every page a
 * Fragment_Table_YunFei; otherwise each page is a Fragment_Table_YunFei_YueJie that also gets the
 * id. The month labels gathered in liststr while pages are built are later used to turn the
 * requested month into a page index.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 物流成本表
 */
public class Activity_Table_Yunfei extends FragmentActivity implements View.OnClickListener {

    /**
     * Pager that shows the fourteen pages in the order initDate builds them.
     */
    private ViewPager mViewPager;
    /**
     * month is the year-month requested by the intent; empty means open on the current month.
     * startdate and enddate are overwritten on each loop pass, so after initDate they hold the
     * last page's range.
     */
    private String month="",ftype,parentname,enddate,startdate,src="",logisticsid;
    private String currentMonth;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoliang_huadong);
        BaseApplication.getInstance().addActivity(this);
        findViewById();
        setListener();
        initDate();
    }

    private void findViewById() {
        mViewPager = (ViewPager) findViewById(R.id.vPager);
    }

    private void setListener() {
    }
    /**
     * 获取跳转携带数据
     */
    private void getIntentData(){
        Bundle bundle = this.getIntent().getExtras();
        // Without extras the fields keep their defaults: month stays "" and the rest stay null,
        // and those nulls are copied into every page's arguments.
        if(bundle!=null){
            month=bundle.getString("month");
            ftype=bundle.getString("ftype");
            parentname=bundle.getString("name");
            logisticsid=bundle.getString("logisticsid");
        }
    }
    private void initDate() {

        // Runs first because logisticsid picks the fragment class and month picks the starting
        // page.
        getIntentData();
        currentMonth = Utils.getCurrentTime_YM();//获取当前年月
        // Cleared so that label i always matches monthly page i; the custom page adds no label.
        liststr.clear();
        if(Utils.isEmpty(logisticsid)){
            // i runs 0 to 13, fourteen pages. Monthly pages use offset i-12, so i=0 is twelve
            // months back, i=10 is two months back and i=12 is the current month.
            for (int i = 0; i <= 13; i++) {
                Bundle data = new Bundle();
                data.putString("parentname",parentname);
                data.putString("ftype",ftype);
                // The last page has no month and is marked "zidingyi" in src, so the fragment can
                // tell it apart from the monthly pages.
                if(i==13){
                    data.putString("month","");
                    data.putString("src","zidingyi");//当是最后一页时为自订，其他时日期月份
                    startdate=Utils.getCurrentMonthDay("start");
                    enddate=Utils.getCurrentMonthDay("end");
                    data.putString("startdate",startdate);
                    data.putString("enddate",enddate);
                }else{
                    data.putString("src","");
                    data.putString("month", Utils.getUpOrNextMonth(currentMonth , i-12));
                    String time=Utils.getUpOrNextMonth(currentMonth, i-12);
                    liststr.add(time);
                    // Year and month are split on "-" and parsed as integers to get that month's
                    // first and last day. They are worked out again from the clock rather than
                    // from currentMonth, and parseInt throws if either part is not numeric.
                    String year=Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i-12).split("-")[0];
                    String month=Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i-12).split("-")[1];
                    startdate=Utils.getMonthStartOrEndDay(Integer.parseInt(year),Integer.parseInt(month),"start");
                    enddate=Utils.getMonthStartOrEndDay(Integer.parseInt(year),Integer.parseInt(month),"end");
                    data.putString("startdate",startdate);
                    data.putString("enddate",enddate);
                }
                Fragment_Table_YunFei fragment = new Fragment_Table_YunFei();
                fragment.setArguments(data);
                fragments.add(fragment);
            }
        }else{
            // Same layout as the branch above; only the logisticsid argument and the fragment
            // class differ.
            for (int i = 0; i <= 13; i++) {
                Bundle data = new Bundle();
                data.putString("parentname",parentname);
                data.putString("ftype",ftype);
                data.putString("logisticsid",logisticsid);
                if(i==13){
                    data.putString("month","");
                    data.putString("src","zidingyi");//当是最后一页时为自订，其他时日期月份
                    startdate=Utils.getCurrentMonthDay("start");
                    enddate=Utils.getCurrentMonthDay("end");
                    data.putString("startdate",startdate);
                    data.putString("enddate",enddate);
                }else{
                    data.putString("src","");
                    data.putString("month", Utils.getUpOrNextMonth(currentMonth , i-12));
                    String time=Utils.getUpOrNextMonth(currentMonth, i-12);
                    liststr.add(time);
                    String year=Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i-12).split("-")[0];
                    String month=Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i-12).split("-")[1];
                    startdate=Utils.getMonthStartOrEndDay(Integer.parseInt(year),Integer.parseInt(month),"start");
                    enddate=Utils.getMonthStartOrEndDay(Integer.parseInt(year),Integer.parseInt(month),"end");
                    data.putString("startdate",startdate);
                    data.putString("enddate",enddate);
                }
                Fragment_Table_YunFei_YueJie fragment = new Fragment_Table_YunFei_YueJie();
                fragment.setArguments(data);
                fragments.add(fragment);
            }
        }
        // The adapter pages through the list in order, so a page's index equals the loop counter
        // that built it.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // With no requested month the pager opens on page 12, the current month. Passing false
        // jumps there without a scroll animation.
        if(Utils.isEmpty(month)){
            mViewPager.setCurrentItem(12,false);
        }else{
            mViewPager.setCurrentItem(getIntgerfortitle(month),false);
        }
    }
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Returns the index of the liststr label equal to name, or 12, the current month, when none
     * matches; if labels repeat, the last match wins. For example, a name equal to liststr.get(10)
     * gives page 10. name must be non-null, which the caller ensures by passing only a non-empty
     * month.
     */
    private int getIntgerfortitle(String name){
        int index=12;
        for (int i = 0; i <liststr.size() ; i++) {
            if(name.equals(liststr.get(i))){
                index=i;
            }
        }
        return index;
    }

    /**
     * Filled only by initDate and read by getIntgerfortitle.
     */
    private ArrayList<String> liststr = new ArrayList<>();
    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    protected void onStop() {
        super.onStop();
    }
}
