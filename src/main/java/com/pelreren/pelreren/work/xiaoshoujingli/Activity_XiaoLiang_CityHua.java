/*
 * Hosts a swipeable ViewPager of 14 Activity_XiaoLiang_CityFragment pages over the same filters:
 * pages 0 to 12 cover the months from twelve before the current month up to the current one, and
 * page 13 is a custom date range. onCreate runs initDate, which reads the Intent extras, builds
 * one argument Bundle per page, attaches the adapter and then picks the starting page from src and
 * month. liststr records each page's month so a requested month can be mapped back to its page.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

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

public class Activity_XiaoLiang_CityHua extends FragmentActivity implements View.OnClickListener {
    private ViewPager mViewPager;

    /**
     * Start as "" but are overwritten by the Intent and, when src is absent, by each monthly
     * page's computed range.
     */
    private String startdate = "", enddate = "";

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private String type = "";
    private String moneytype = "";
    private String typename;

    private String allqiankuan;
    private String customname;
    private String customid;
    private String month;
    private String currentMonth;//当前月份
    private String userid, username;
    private String src = null;
    private String cityid;
    private ArrayList<String> liststr = new ArrayList<>();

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


    /**
     * Without extras the fields keep their initial values; with extras each field is replaced, by
     * null where a key is absent.
     */
    private void getIntentData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            typename = bundle.getString("typename");
            moneytype = bundle.getString("moneytype");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            month = bundle.getString("month");
            src = bundle.getString("src");
            cityid = bundle.getString("cityid");
        }
    }

    private void initDate() {
        getIntentData();
        currentMonth = Utils.getCurrentTime_YM();
        liststr.clear();
        // i - 12 is the month offset: i = 0 is twelve months back and i = 12 the current month; i
        // = 13 also adds next month's label to liststr although its page is the custom one with an
        // empty month.
        for (int i = 0; i <= 13; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
            liststr.add(Utils.getUpOrNextMonth(currentMonth, i - 12));
            if (i == 13) {//自定义自己选择的时间
                bundle.putString("month", "");
                bundle.putString("src", "zidingyi");
            } else {
                bundle.putString("src", "");
            }
            bundle.putString("type", type);
            bundle.putString("typename", typename);
            bundle.putString("moneytype", moneytype);
            bundle.putString("cityid", cityid);

            // Any src from the Intent passes the same dates to all pages; otherwise each monthly
            // page gets its own month's first and last day and page 13 gets none. The monthly
            // fragments recompute their range from month anyway, so these values only take effect
            // on page 13.
            if (src != null) {
                bundle.putString("startdate", startdate);//年月日
                bundle.putString("enddate", enddate);//年月日

            } else if (i != 13) {
                startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "start");
                enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "end");
                bundle.putString("startdate", startdate);//年月日
                bundle.putString("enddate", enddate);//年月日
            }
            // 将数据保存到Fragment中
            Activity_XiaoLiang_CityFragment fragment = new Activity_XiaoLiang_CityFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }


        FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // A custom source opens page 13; otherwise an empty month opens the current month at 12,
        // and a named month opens its own page.
        if (!Utils.isEmpty(src) && src.equals("zidingyi")) {
            mViewPager.setCurrentItem(13, false);
        } else {
            if (Utils.isEmpty(month)) {
                mViewPager.setCurrentItem(12, false);//当前选中月份
            } else {
                mViewPager.setCurrentItem(getIntgerfortitle(month), false);//根据月份定位,找不到时用默认的12
            }
        }
    }


    /**
     * Returns 12, the current month, when month is not among the 13 monthly pages. The entries are
     * distinct months, so at most one matches.
     */
    private int getIntgerfortitle(String month) {
        int index = 12;
        // Stops before the last entry, so the next-month label added for page 13 is never matched;
        // for example a month three back from the current one is found at entry 9.
        for (int i = 0; i < liststr.size() - 1; i++) {
            if (month.equals(liststr.get(i))) {
                index = i;
            }
        }
        return index;
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        //当前页面被滑动时调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        //当新的页面被选中时调用
        @Override
        public void onPageSelected(int position) {
        }

        //当页面滑动状态改变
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

    private void setListener() {

    }


    @Override
    public void onClick(View v) {

    }


}
