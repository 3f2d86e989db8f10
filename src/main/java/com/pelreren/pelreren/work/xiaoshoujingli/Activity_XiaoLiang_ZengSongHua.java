/*
 * Opens a swipeable pager of fourteen Activity_XiaoLiang_ZengSongFragment pages for the data
 * passed in the intent. Pages 0 to 12 are the month offsets -12 through 0 from the current month,
 * and page 13 is a custom date range. onCreate binds the pager and calls initDate, which reads the
 * intent extras, builds one argument bundle per page and chooses the first page shown. liststr
 * keeps one month label per page so that getIntgerfortitle can turn a requested month into a page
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

public class Activity_XiaoLiang_ZengSongHua extends FragmentActivity implements View.OnClickListener {
    /**
     * Filled by getIntentData from the intent extras; src, startdate and enddate stay null when
     * there are no extras.
     */
    private String ywyid = "", ywyname = "", src = null, enddate = null, cityid = "",ftype = "", type = "", fashuotype= "",
            month = "",cityname,citytype,moneytype="",startdate= null,currentMonth;

    private ViewPager mViewPager;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> liststr = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoliang_huadong);
        BaseApplication.getInstance().addActivity(this);
        // findViewById must run before initDate, which sets the adapter on mViewPager.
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
     * 获取从上个页面传过来的参数
     */
    private void getIntentData() {
        // A key missing from the extras sets the matching field to null, which replaces its ""
        // default.
        Bundle bundle = getIntent().getExtras();
        //判断bundle
        if (bundle != null) {
            month = bundle.getString("month");
            src = bundle.getString("src");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");

            ftype = bundle.getString("ftype");
            ywyid = bundle.getString("ywyid");
            ywyname = bundle.getString("ywyname");
        }
    }

    private void initDate() {
        getIntentData();
        currentMonth =  Utils.getCurrentTime_YM();
        // Clearing keeps the label at index i equal to the label of page i, which
        // getIntgerfortitle relies on.
        liststr.clear();
        for (int i = 0; i <= 13; i++) {
            Bundle bundle = new Bundle();
            Activity_XiaoLiang_ZengSongFragment fragment = new Activity_XiaoLiang_ZengSongFragment();
            // The offset i - 12 runs from -12 at i = 0 to 0 at i = 12 (the current month). The
            // label added at i = 13 uses offset 1 and is never matched.
            liststr.add(Utils.getUpOrNextMonth(currentMonth, i - 12));
            bundle.putString("ftype", ftype);
            bundle.putString("ywyid", ywyid);
            bundle.putString("ywyname", ywyname);
            // The last page is the custom range. Missing dates are filled with Utils defaults and
            // written back into the fields.
            if (i == 13) {
                bundle.putString("src", "zidingyi");
                bundle.putString("month", "");
                if(Utils.isEmpty(startdate)){
                    startdate= Utils.getCurrentMonDay("start");
                }
                if(Utils.isEmpty(enddate)){
                    enddate= Utils.getCurrentMonDay("end");
                }
                bundle.putString("startdate", startdate);
                bundle.putString("enddate", enddate);
            } else {
                bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
                bundle.putString("src", "");
                // This local startdate shadows the field, so the custom-range date kept in the
                // field is untouched. The year and month come from the first and second parts of
                // the label split at "-".
                String startdate= Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),i-12).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),i-12).split("-")[1]),"start");
                String endtime= Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),i-12).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),i-12).split("-")[1]),"end");

                bundle.putString("startdate", startdate);
                bundle.putString("enddate", endtime);
            }

            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        FragmentAdapter mfragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
                fragments);
        mViewPager.setAdapter(mfragmentAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // The first page is 13 when src is "zidingyi", 12 (the current month) when no month was
        // passed, and otherwise the page whose label equals month. Passing false jumps there
        // without the swipe animation.
        if(!Utils.isEmpty(src)&&src.equals("zidingyi")){
            mViewPager.setCurrentItem(13,false);
        }else {
            if (Utils.isEmpty(month)) {
                mViewPager.setCurrentItem(12, false);
            } else {
                mViewPager.setCurrentItem(getIntgerfortitle(month), false);
            }
        }
    }

    /**
     * Returns the last index among the 13 monthly pages whose label equals title, or 12 when
     * nothing matches.
     */
    private int getIntgerfortitle(String title) {
        int index = 12;
        // Stopping at size() - 1 leaves out the label of page 13, so a match can only select a
        // monthly page.
        for (int i = 0; i < liststr.size() - 1; i++) {
            if (title.equals(liststr.get(i))) {
                index = i;
            }
        }
        return index;
    }


    /**
     * ViewPager切换监听方法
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
}
