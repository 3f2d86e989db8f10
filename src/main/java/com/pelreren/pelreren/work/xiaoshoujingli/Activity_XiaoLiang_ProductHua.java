/*
 * Shows a swipeable pager of 14 product fragments, 13 of them one month each, built from the
 * intent extras. onCreate sets the layout, registers the activity with BaseApplication, binds the
 * ViewPager and then calls initDate, which needs the pager to be bound first. initDate copies the
 * filter extras into every page's arguments, gives pages 0 to 12 a month and its first and last
 * day, and leaves page 13 without dates. It then picks the opening page from the "src" or "month"
 * extra. liststr keeps one month string per page so that a month can be mapped back to a page
 * index.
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

public class Activity_XiaoLiang_ProductHua extends FragmentActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    /**
     * Filter values read from the extras; the ones with "" initializers keep that value when the
     * intent carries no extras at all.
     */
    private String src = "", seriesid, categoryid, attrid, fashuotype = "", month = "", tuihuotype = "", type = "", nameType, ftype;
    private String currentMonth;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Built in step with fragments, so liststr index i is the month of page i; getIntgerfortitle
     * searches it.
     */
    private ArrayList<String> liststr = new ArrayList<String>();
    private String typeType, timeType, startdate, enddate;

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
     * Every getString except the one for "src" gives null for a missing key, so those fields can
     * end up null and are passed on as null to the fragments.
     */
    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            src = getIntent().getExtras().getString("src") == null ? "" : getIntent().getExtras().getString("src");
            ftype = getIntent().getExtras().getString("ftype");
            type = getIntent().getExtras().getString("type");
            categoryid = getIntent().getExtras().getString("categoryid");
            seriesid = getIntent().getExtras().getString("seriesid");
            attrid = getIntent().getExtras().getString("attrid");
            fashuotype = getIntent().getExtras().getString("fashuotype");
            nameType = getIntent().getExtras().getString("name");
            month = getIntent().getExtras().getString("month");
            tuihuotype = getIntent().getExtras().getString("tuihuotype");
            type = getIntent().getExtras().getString("type");
        }
    }

    /**
     * Must run after findViewById, because the pager adapter and listener are set on mViewPager
     * here.
     */
    private void initDate() {
        getIntentData();
        currentMonth = Utils.getCurrentTime_YM();
        liststr.clear();
        // Pages 0..12 cover the last 12 months up to the current one; page 13 is the custom range
        for (int i = 0; i <= 13; i++) {
            Bundle bundle = new Bundle();

            // The offset i - 12 counts back from the current month: i = 12 gives the current
            // month, i = 10 gives two months earlier and i = 0 gives twelve months earlier.
            bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, (i - 12)));
            liststr.add(Utils.getUpOrNextMonth(currentMonth, (i - 12)));

            // Page 11, one month back, is tagged "shangyue", which matches the src value that
            // opens the pager on page 11.
            if (i == 11) {
                bundle.putString("src", "shangyue");
            } else if (i == 13) {
                // The custom page replaces the month just stored with "" and gets no start or end
                // date.
                bundle.putString("month", "");
                bundle.putString("src", "zidingyi");
            } else {
                bundle.putString("src", "");
            }
            bundle.putString("ftype", ftype);
            bundle.putString("categoryid", categoryid);
            bundle.putString("seriesid", seriesid);
            bundle.putString("attrid", attrid);
            bundle.putString("nameType", nameType);
            bundle.putString("type", type);
            bundle.putString("fashuotype", fashuotype);
            bundle.putString("tuihuotype", tuihuotype);

            if (i != 13) {
                // The offset month string is split on "-" into a year and a month number, and
                // Utils turns each pair into that month's first day here and its last day on the
                // next line.
                startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), (i - 12)).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "start");
                enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), (i - 12)).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "end");
                bundle.putString("startdate", startdate);
                bundle.putString("enddate", enddate);
            }

            Activity_XiaoLiang_ProductFragment productFragment = new Activity_XiaoLiang_ProductFragment();
            productFragment.setArguments(bundle);
            fragments.add(productFragment);
        }
        // The adapter serves the fragments in list order, so the page index equals the loop index
        // i.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // An explicit src wins over month, so a "zidingyi" or "shangyue" src ignores any month
        // extra.
        if (!Utils.isEmpty(src) && src.equals("zidingyi")) {
            mViewPager.setCurrentItem(13, false);
        } else if (!Utils.isEmpty(src) && src.equals("shangyue")) {
            mViewPager.setCurrentItem(11, false);
        } else if (Utils.isEmpty(month)) {
            mViewPager.setCurrentItem(12, false);
        } else {
            mViewPager.setCurrentItem(getIntgerfortitle(month), false);
        }
    }

    /**
     * Checks indices 0 to 12 only, because the bound is size minus one, so page 13 is never
     * returned. A month that matches no entry keeps the default 12.
     */
    private int getIntgerfortitle(String month) {
        int title = 12;
        for (int i = 0; i < liststr.size() - 1; i++) {
            if (month.equals(liststr.get(i))) {
                title = i;
            }
        }
        return title;
    }

    /**
     * Each callback is empty, so page changes trigger no extra work here.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int index) {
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

    @Override
    public void onClick(View v) {
    }

    /**
     * Called from onCreate before initDate but registers nothing.
     */
    private void setListener() {
    }

}
