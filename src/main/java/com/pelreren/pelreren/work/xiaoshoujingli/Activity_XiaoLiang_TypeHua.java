/*
 * Hosts a ViewPager of fourteen Activity_XiaoLiang_TypeFragment pages, one per month from twelve
 * months back to the current month plus a final custom-range page, opening on the current month.
 * initDate builds each page's argument bundle (month, src and, for month pages, first and last
 * day) and hands the list to a FragmentAdapter. The previous month's page is marked src "shangyue"
 * and the last page "zidingyi", and each child reads these arguments to choose its title and
 * range.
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

/**
 * 按月份左右滑动查看类别销量
 */
public class Activity_XiaoLiang_TypeHua extends FragmentActivity implements View.OnClickListener {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String currentMonth, userid, username, customname, allqiankuan, customid, month;
    private String startdate = "", enddate = "";
    /**
     * Year-month strings, one per page index, filled by initDate in the same order as fragments.
     */
    private ArrayList<String> liststr = new ArrayList<>();

    private ViewPager mViewPager;

    /**
     * All three callbacks are empty, so attaching this listener in initDate adds no behaviour on
     * swipe.
     */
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoliang_huadong);

        BaseApplication.getInstance().addActivity(this);

        // findViewById must run before initDate, because initDate sets the adapter on mViewPager.
        findViewById();// 初始化控件
        setListener();// 初始化监听器
        initDate();// 初始化数据
    }

    private void findViewById() {
        mViewPager = (ViewPager) findViewById(R.id.vPager);
    }

    private void initDate() {
        getIntentData();
        currentMonth = Utils.getCurrentTime_YM();
        liststr.clear();
        // Index i maps to a month offset of i - 12: i = 0 is twelve months back, i = 11 the
        // previous month and i = 12 the current month. i = 13 would be next month, but it becomes
        // the custom-range page below.
        for (int i = 0; i <= 13; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
            liststr.add(Utils.getUpOrNextMonth(currentMonth, i - 12));
            // Page 11 is flagged as last month; since its month is non-empty, the child titles
            // itself with that month and keeps the dates set here. Ordinary months get an empty
            // src.
            if (i == 11) {
                bundle.putString("src", "shangyue");//上月
            } else if (i == 13) {
                // The custom page clears month, so the child computes its own default range and
                // shows the start and end fields.
                bundle.putString("month", "");//自定义时间
                bundle.putString("src", "zidingyi");
            } else {
                bundle.putString("src", "");
            }
            // Every page except the custom one gets the first and last day of its month, taken
            // from the year and month parts of the offset string.
            if (i != 13) {
                startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "start");
                enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "end");
                bundle.putString("startdate", startdate);
                bundle.putString("enddate", enddate);
            }
            // Each page is a new child fragment whose otherInit reads this bundle.
            Fragment fragment = new Activity_XiaoLiang_TypeFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // Opens on index 12, the current month, without animation, so the custom page is one swipe
        // away and older months lie to the other side.
        mViewPager.setCurrentItem(12, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void getIntentData() {
    }

    private void setListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
