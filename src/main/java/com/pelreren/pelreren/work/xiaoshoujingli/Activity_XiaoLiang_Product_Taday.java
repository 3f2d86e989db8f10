/*
 * Shows 25 one-day product fragments in a pager, ending at the "enddate" extra and opening on the
 * last page. onCreate sets the layout, registers with BaseApplication, binds the ViewPager and
 * calls initDate. initDate reads startdate and enddate from the extras. For each page it works out
 * a day from enddate and uses it as both the start and end date of a
 * Fragment_XiaoLiang_ProductToday.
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

public class Activity_XiaoLiang_Product_Taday extends FragmentActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private String src = "", seriesid, categoryid, attrid, fashuotype = "", month;
    private String ftype, nameType;
    /**
     * startdate is reused as the loop's per-day value, so after initDate it holds the last page's
     * date, not the one from the intent.
     */
    private String typeType, timeType, startdate, enddate;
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

    /**
     * If the intent has no extras, enddate stays null and is handed to Utils.getDateStr for every
     * page.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
        }
    }

    private void initDate() {
        getIntentData();

        // One page per day for the 25 days ending at enddate; the last page is enddate itself
        for (int i = 0; i < 25; i++) {
            Bundle bundle = new Bundle();
            // The offset 24 - i runs backwards: i = 0 passes 24 and i = 24 passes 0, which keeps
            // the pages in date order.
            startdate = Utils.getDateStr(enddate, (24 - i), "-");

            bundle.putString("startdate", startdate);
            // Start and end are both set to the same day, so each page covers exactly one day.
            bundle.putString("enddate", startdate);
            Fragment_XiaoLiang_ProductToday productFragment = new Fragment_XiaoLiang_ProductToday();
            productFragment.setArguments(bundle);
            fragments.add(productFragment);
        }

        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // Index 24 is the last of the 25 pages, so the pager opens on the day for offset 0.
        mViewPager.setCurrentItem(24, false);
    }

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

    private void setListener() {
    }

}
