/*
 * Hosts a ViewPager of Fragment_XiaoLiang_ByOrder pages, with their arguments built from intent
 * extras. Without a "type" extra, initDate builds 26 pages: month pages at offsets −24 to 0 from
 * the current month, then one custom-range page. It opens on the custom page when src is
 * "zidingyi" and on the current month otherwise. With a "type" extra, it builds a single page
 * carrying the caller's date range. The intent must be read before pages are built, because the
 * loop overwrites the startdate and enddate fields.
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

public class Activity_XiaoLiang_ByOrder extends FragmentActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private String startdate = "", enddate = "";
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private String type = "";
    private String allqiankuan;
    private String typename;
    private String username;
    private String userid, customid, customname, moneytype = "";
    private String src = null;
    /**
     * Month label for each page index, kept parallel to fragments in the month-paged mode.
     */
    private ArrayList<String> liststr = new ArrayList<String>();
    private String currentMonth;
    private String month;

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
     * Missing keys come back null from Bundle.getString, so type, src and the dates may all end up
     * null.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            typename = bundle.getString("typename");
            moneytype = bundle.getString("moneytype");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            month = bundle.getString("month");
            src = bundle.getString("src");
        }
    }

    private void setListener() {
    }

    private void initDate() {
        getIntentData();
        if (Utils.isEmpty(type)) {
            currentMonth = Utils.getCurrentTime_YM();
            liststr.clear();
            // The page at index i gets month offset i − 24. For example, index 0 is offset −24,
            // index 23 is −1 and index 24 is 0, the current month.
            for (int i = 0; i <= 25; i++) {
                Fragment_XiaoLiang_ByOrder fragment = new Fragment_XiaoLiang_ByOrder();
                Bundle bundle = new Bundle();
                bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 24));
                liststr.add(Utils.getUpOrNextMonth(currentMonth, i - 24));
                // The last page gets a blank month and the "zidingyi" src, marking it as the
                // custom-range page. liststr still records its offset +1 label.
                if (i == 25) {
                    bundle.putString("month", "");
                    bundle.putString("src", "zidingyi");
                } else {
                    bundle.putString("src", "");
                }
                bundle.putString("typename", typename);
                bundle.putString("moneytype", moneytype);
                bundle.putString("type", type);
                // When any src extra was passed, every page gets the caller's date range instead
                // of its own month's bounds.
                if (src != null) {
                    bundle.putString("startdate", startdate);
                    bundle.putString("enddate", enddate);
                } else {
                    // The label is split on "-" and parsed as year and month. A label without two
                    // numeric parts makes parseInt or the array index throw.
                    if (i != 25) {
                        startdate = Utils.getMonthStartOrEndDay(
                                Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 24).split("-")[0]),
                                Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 24).split("-")[1]), "start");
                        enddate = Utils.getMonthStartOrEndDay(
                                Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 24).split("-")[0]),
                                Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 24).split("-")[1]), "end");
                        bundle.putString("startdate", startdate);
                        bundle.putString("enddate", enddate);
                    }
                }
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
            FragmentAdapter mAdapeter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(mAdapeter);
            mViewPager.addOnPageChangeListener(pageListener);
            // Index 25 is the custom page and index 24 is the current month.
            if (!Utils.isEmpty(src) && src.equals("zidingyi")) {
                mViewPager.setCurrentItem(25, false);
            } else {
                mViewPager.setCurrentItem(24, false);
            }
        } else {
            // With a type, a single page carries type and the passed dates; typename, moneytype
            // and src are not forwarded.
            Fragment_XiaoLiang_ByOrder fragment = new Fragment_XiaoLiang_ByOrder();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("startdate", startdate);
            bundle.putString("enddate", enddate);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            FragmentAdapter mAdapeter = new FragmentAdapter(getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(mAdapeter);
            mViewPager.addOnPageChangeListener(pageListener);
            if (!Utils.isEmpty(src) && src.equals("zidingyi")) {
                mViewPager.setCurrentItem(0, false);
            } else {
                mViewPager.setCurrentItem(0, false);

            }
        }
    }

    /**
     * Returns the last index whose label equals str, or 12 when none matches. All 26 labels are
     * scanned, including the custom page's.
     */
    private int getIntgerfortitle(String str) {
        int a = 12;
        for (int i = 0; i < liststr.size(); i++) {
            if (str.equals(liststr.get(i))) {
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

    @Override
    public void onClick(View v) {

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


}
