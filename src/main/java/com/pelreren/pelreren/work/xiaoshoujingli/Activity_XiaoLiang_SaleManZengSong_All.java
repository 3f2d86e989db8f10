/*
 * Builds a swipeable strip of fourteen Activity_XiaoLiang_SaleZengSong_AllFragment pages: thirteen
 * month pages from twelve months back to the current month, and a final custom-range page. The
 * intent supplies only month, src and a custom date range. initDate turns each page index into a
 * month and that month's first and last day, fills in a default range for the custom page when
 * none was given, and chooses the starting page. liststr records each page's month so a requested
 * month maps back to an index.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_XiaoLiang_SaleManZengSong_All extends FragmentActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private String src = null;
    private String enddate = null;
    private String cityid = "";
    private String ftype = "";
    private String type = "";
    private String cityname, citytype;
    private String fashuotype = "";
    private String month = "";
    private String currentMonth;
    private String moneytype = "";
    private String startdate = null;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * One month label per page, including next month at index 13, which getIntgerfortitle skips.
     */
    private ArrayList<String> liststr = new ArrayList<String>();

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

    private void getIntentData() {
        // 接收需要显示业务员的信息和参数
        Bundle dataBundle = getIntent().getExtras();
        if (dataBundle != null) {
            month = dataBundle.getString("month");
            src = dataBundle.getString("src");
            startdate = dataBundle.getString("startdate");
            enddate = dataBundle.getString("enddate");
        }
    }


    private void initDate() {
        // 1.获取当前月份，并且进行滑动赋值月份
        getIntentData();
        currentMonth = Utils.getCurrentTime_YM();
        liststr.clear();
        for (int i = 0; i <= 13; i++) {
            // Unlike the bundle's month, the label at index 13 is a real month, one ahead of the
            // current one; the lookup loop stops before it, so it is never chosen.
            liststr.add(Utils.getUpOrNextMonth(currentMonth, i - 12));
            Activity_XiaoLiang_SaleZengSong_AllFragment activity_XiaoLiang_All = new Activity_XiaoLiang_SaleZengSong_AllFragment();
            // Every page is created with its user-visible hint off before the adapter receives it.
            activity_XiaoLiang_All.setUserVisibleHint(false);
            Bundle bd = new Bundle();
            bd.putString("ftype", ftype);
            if(i==13){
                bd.putString("src", "zidingyi");
                bd.putString("month", "");
                // Default custom range: from the first day of the month five before the current
                // one to the last day of the current month, six months in all. Defaults apply only
                // to empty values, and they are written back into the startdate and enddate
                // fields.
                String downmonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5);
                if (Utils.isEmpty(startdate)) {
                    startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(downmonth.split("-")[0]), Integer.parseInt(downmonth.split("-")[1]), "start");
                }
                if (Utils.isEmpty(enddate)) {
                    enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getCurrentTime_YM().split("-")[0]), Integer.parseInt(Utils.getCurrentTime_YM().split("-")[1]), "end");
                }
                bd.putString("startdate", startdate);
                bd.putString("enddate", enddate);
            }else{
                // Month pages span the first to the last day of their month, at offset i - 12 from
                // the current one; i = 0 is twelve months back and i = 12 is the current month.
                bd.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
                bd.putString("src", "");
                String startday = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),
                        i - 12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(
                        Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "start");
                String huge;
                huge = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(
                        Utils.getCurrentTime_YM(), i - 12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(
                        Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "end");
                bd.putString("startdate",startday);
                bd.putString("enddate",huge);
            }
            activity_XiaoLiang_All.setArguments(bd);
            fragments.add(activity_XiaoLiang_All);
        }
        FragmentAdapter mAdapter = new FragmentAdapter(
                getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(pageListener);

        // Custom page when src is "zidingyi"; otherwise index 12, the current month, when no month
        // was given, else the page whose label matches.
        if(!Utils.isEmpty(src) && src.equals("zidingyi")){
            mViewPager.setCurrentItem(13,false);
        }else{
            if (Utils.isEmpty(month)) {
                mViewPager.setCurrentItem(12, false);
            } else {
                mViewPager.setCurrentItem(getIntgerfortitle(month), false);
            }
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
     * Checks indices 0 to 12 only, so the next-month label at 13 cannot select the custom page.
     * The last exact match wins, with 12 on no match. month must be non-null, which the caller's
     * isEmpty check guards.
     */
    private int getIntgerfortitle(String month) {
        int a = 12;
        for (int i = 0; i < liststr.size() - 1; i++) {
            if (month.equals(liststr.get(i))) {
                a = i;
            }
        }
        return a;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }
}
