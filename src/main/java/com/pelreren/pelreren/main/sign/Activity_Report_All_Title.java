/*
 * Builds fourteen swipeable report pages, each a Fragment_Report_All, and shows them in a
 * ViewPager. onCreate inflates the layout and finds the pager, then calls initDate. initDate reads
 * the caller's user id and name, fills one argument Bundle per page and hands the fragments to a
 * FragmentAdapter. Each page's month label is also stored in liststr, so a month string can later
 * be turned back into a page index. src and month then decide which page opens first.
 */
package com.pelreren.pelreren.main.sign;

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

public class Activity_Report_All_Title extends FragmentActivity implements View.OnClickListener {
    /**
     * Scratch values that each loop pass in initDate overwrites; only the copies put into each
     * page's Bundle are used.
     */
    private String enddate;
    private String startdate;

    private ViewPager mViewPager;
    private String parentname;
    private String parentid;
    private String currentMonth;
    private String src = "";
    private String month = "";

    /**
     * fragments and liststr are filled in the same loop, so index i in both refers to the same
     * page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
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

    private void setListener() {

    }

    /**
     * 接收跳转进入的数值
     */
    private void getIntentData(){
        // Without extras, parentid and parentname stay null and every page receives null for them.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            parentid = bundle.getString("userid");
            parentname = bundle.getString("username");
        }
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
     * 初始化数据
     */
    private void initDate() {
        getIntentData();

        currentMonth = Utils.getCurrentTime_YM();
        liststr.clear();
        //从当前月份的前12个月开始逐月生成页面，最后一页为自定义
        for (int i = 0; i <= 13; i++) {
            // Pages 0 to 13 use month offsets i - 12, from -12 to +1. Page 12 (offset 0) is the
            // current month, page 11 (offset -1) is the month before it, and page 13 is the custom
            // page.
            Bundle bundle = new Bundle();
            bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
            bundle.putString("parentname", parentname);
            bundle.putString("parentid", parentid);
            // liststr also gets the offset +1 label for page 13, even though that page's own
            // "month" argument is cleared below.
            liststr.add(Utils.getUpOrNextMonth(currentMonth, i - 12));

            if (i == 11) {
                bundle.putString("src", "");
            } else if (i == 13) {
                bundle.putString("month", "");
                bundle.putString("src", "zidingyi");
            } else {
                bundle.putString("src", "");
            }

            //得到日期开始和结束时间
            if (i != 13) {
                // The shifted month is split on "-" and both parts are parsed as integers, so
                // Utils.getUpOrNextMonth must return "year-month" text; any other form throws
                // NumberFormatException here. These calls read the clock again through
                // Utils.getCurrentTime_YM instead of reusing currentMonth.
                startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12)
                        .split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12)
                        .split("-")[1]), "start");
                enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12)
                        .split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12)
                        .split("-")[1]), "end");
                bundle.putString("startdate", startdate);
                bundle.putString("enddate", enddate);
            }
            Fragment_Report_All fragment = new Fragment_Report_All();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // The adapter receives the whole list at once, so pager indexes 0 to 13 match the loop
        // counter i.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // Picks the start page: src "zidingyi" opens page 13 and "shangyue" opens page 11.
        // Otherwise an empty month opens page 12, and any other month opens the page whose label
        // equals it. With src and month both empty, as they are declared, page 12 is shown.
        if (!Utils.isEmpty(src) && src.equals("zidingyi")) {
            mViewPager.setCurrentItem(13, false);
        }else
            if (!Utils.isEmpty(src) && src.equals("shangyue")){
                mViewPager.setCurrentItem(11,false);
            }else
                if (Utils.isEmpty(month)){
                    mViewPager.setCurrentItem(12, false);
                }else
                {
                    mViewPager.setCurrentItem(getIntgerfortitle(month), false);
                }
    }


    private int getIntgerfortitle(String str){
        // Falls back to 12, the current month's page, when no label matches. The loop keeps
        // scanning after a match, so a label that appears twice gives its last index. For example,
        // the label for offset -3 matches at i = 9.
        int index = 12;
        for (int i = 0; i < liststr.size(); i++) {
            if (str.equals(liststr.get(i))) {
                index = i;
            }
        }
        return index;
    }



    @Override
    public void onClick(View view) {

    }

    /**
     * 页面改变监听
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}


        @Override
        public void onPageScrollStateChanged(int state) {}
    };
}
