/*
 * Builds fourteen swipeable Fragment_FaHuoMingXi pages and opens on the one for the current month.
 * Each of pages 0 to 12 gets the month from Utils.getUpOrNextMonth at offset i - 12, that month's
 * start and end day, and the logisticsid from the intent. Page 13 gets a blank month, the
 * "zidingyi" source and no dates.
 */
package com.pelreren.pelreren.work.chuna;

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

public class Activity_FaHuoMingXi extends FragmentActivity implements View.OnClickListener {
    private String currentMonth;
    private String month, startdate = "", enddate = "";
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> liststr = new ArrayList<String>();
    private String logisticsid;
    private String username, userid, customname, allqiankuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoliang_huadong);
        // Registers with the application instance, then sets up views, listeners and data in that
        // order, since initDate needs mViewPager.
        BaseApplication.getInstance().addActivity(this);
        findViewById();
        setListener();
        initDate();
    }

    private void findViewById() {
        mViewPager = (ViewPager) findViewById(R.id.vPager);
    }

    // 获取上一页面传来的数据
    private void getIntentData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            logisticsid = bundle.getString("logisticsid");
        }
    }

    private void initDate() {
        // Read first so that every page's bundle carries logisticsid. It stays null when there are
        // no extras.
        getIntentData();
        currentMonth = Utils.getCurrentTime_YM();
        liststr.clear();
        // i runs from 0 to 13, giving month offsets -12 to 1. Index 12 (offset 0) gets src
        // "shangyue", and index 13 gets a blank month and src "zidingyi".
        for (int i = 0; i <= 13; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
            liststr.add(Utils.getUpOrNextMonth(currentMonth, i - 12));
            if (i == 13) {
                bundle.putString("month", "");
                bundle.putString("src", "zidingyi");
            } else if (i == 12) {
                bundle.putString("src", "shangyue");
            } else {
                bundle.putString("src", "");
            }
            bundle.putString("logisticsid", logisticsid);
            // The start and end day come from splitting the shifted year-month string on "-" into
            // year and month numbers. The last page gets neither.
            if (i != 13) {
                startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[0]),
                        Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "start");
                enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[0]),
                        Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "end");
                bundle.putString("startdate", startdate);
                bundle.putString("enddate", enddate);
            }
            Fragment_FaHuoMingXi f = new Fragment_FaHuoMingXi();
            f.setArguments(bundle);
            fragments.add(f);
        }
        FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // Opens on index 12, the offset-0 page, without a scroll animation.
        mViewPager.setCurrentItem(12, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // ViewPager切换事件
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        // All three callbacks are empty, so a page change triggers nothing in this activity.
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    };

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
