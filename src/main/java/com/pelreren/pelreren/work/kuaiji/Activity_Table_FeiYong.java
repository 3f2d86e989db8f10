/*
 * Hosts a swipeable pager of 14 Activity_Table_KuaiJi_LiRun2 fragments. Pages 0 to 12 each cover
 * one calendar month, from twelve months before the current one up to the current one, and page 13
 * is a custom range. initDate reads month, parentid and parentname from the intent and builds one
 * argument bundle per page. It also records each page's month in liststr so that a requested month
 * can be mapped back to its page index, and the pager opens on that page, or on the current month
 * when no month is given.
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

public class Activity_Table_FeiYong extends FragmentActivity implements View.OnClickListener {
    private String src = "", month = "";
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentAdapter mFragmentAdapter;
    private String currentMonth, startdate, enddate, parentid, parentname;
    //联动列表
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
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            month = bundle.getString("month");
            parentid = bundle.getString("parentid");
            parentname = bundle.getString("parentname");
        }
    }

    private void initDate() {
        getIntentData();
        currentMonth = Utils.getCurrentTime_YM();
        liststr.clear();

        // The offset i-12 runs from -12 for page 0 to 0 for page 12 and +1 for page 13. Page 13's
        // month string is still added to liststr, even though its bundle's month is blanked below.
        for (int i = 0; i <= 13; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
            bundle.putString("parentname", parentname);
            bundle.putString("parentid", parentid);

            liststr.add(Utils.getUpOrNextMonth(currentMonth, i - 12));
            if (i == 11) {
                bundle.putString("src", "");
            } else if (i == 13) {
                // The custom page gets an empty month and src "zidingyi", and the check below
                // gives it no startdate or enddate.
                bundle.putString("month", "");
                bundle.putString("src", "zidingyi");
            } else {
                bundle.putString("src", "");
            }
            if (i != 13) {
                // For each month page, startdate and enddate are the first and last day of that
                // month. The month string from getUpOrNextMonth is split on "-" into its two
                // numeric parts to get them.
                startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "start");
                enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "end");

                bundle.putString("startdate", startdate);
                bundle.putString("enddate", enddate);
            }

            Activity_Table_KuaiJi_LiRun2 fragmentFirst = new Activity_Table_KuaiJi_LiRun2();
            fragmentFirst.setArguments(bundle);

            fragments.add(fragmentFirst);
        }

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.addOnPageChangeListener(pageListener);

        // Page 13 is chosen for src "zidingyi", and page 11, the month before the current one, for
        // "shangyue".
        if (!Utils.isEmpty(src) && src.equals("zidingyi")) {
            mViewPager.setCurrentItem(13, false);
        } else if (!Utils.isEmpty(src) && src.equals("shangyue")) {
            mViewPager.setCurrentItem(11, false);
        } else {
            if (Utils.isEmpty(month)) {
                mViewPager.setCurrentItem(12, false);
            } else {
                // If month matches liststr entry 5, for example, the pager opens on page 5.
                mViewPager.setCurrentItem(getIntgerfortitle(month), false);
            }
        }
    }

    /**
     * Searches liststr in order, and the last matching index wins. It returns 12, the current
     * month, when nothing matches, such as a month older than twelve months back.
     */
    private int getIntgerfortitle(String str) {
        int id = 12;
        for (int i = 0; i < liststr.size(); i++) {
            if (str.equals(liststr.get(i))) {
                id = i;
            }
        }
        return id;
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
     * Registered on the pager in initDate, but none of its callbacks do anything.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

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

    private void setListener() {
    }

    @Override
    public void onClick(View view) {

    }
}
