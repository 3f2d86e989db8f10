/*
 * Shows a pager of fourteen sales pages for one salesperson or client context. Pages 0 to 12 cover
 * the last thirteen months, and page 13 is a custom date range. onCreate binds the pager and then
 * calls initDate. initDate reads the launching intent's extras into fields and copies them into
 * one argument Bundle per Activity_XiaoLiang_ClientFragment. It then picks the starting page from
 * the intent's src and month. liststr keeps each page's month label at the same index as its
 * fragment, so getIntgerfortitle can turn a month back into a page index.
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

public class Activity_XiaoLiang_ClientHua extends FragmentActivity implements
        View.OnClickListener {

    private ViewPager mViewPager;

    /**
     * getIntentData fills these from the launching intent. Bundle.getString returns null for an
     * absent key, so the "" defaults only last when the intent has no extras at all. initDate's
     * loop also overwrites startdate and enddate page by page.
     */
    private String ywyid ="", ywyname ="", cityname, citytype, cityid = "",
            ftype = "", type = "", fashuotype = "", month = "",
            moneytype = "",
            enddate=null,
            src=null, startdate;

    private String currentMonth;

    /**
     * Fourteen fragments in page order, given to FragmentAdapter; liststr holds each page's month
     * label at the same index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> liststr = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoliang_huadong);
        // Registers this activity with the application instance.
        BaseApplication.getInstance().addActivity(this);
        // Must run before initDate, which sets the adapter on mViewPager.
        findViewById();
        setListener();
        initDate();
    }

    // 根据Id找控件
    private void findViewById() {
        mViewPager = (ViewPager) findViewById(R.id.vPager);
    }

    @Override
    public void onClick(View v) {
    }

    private void getIntentData() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            ywyid = data.getString("id");
            ywyname = data.getString("name");
            citytype = data.getString("citytype");
            cityname = data.getString("cityname");
            cityid = data.getString("cityid");
            ftype = data.getString("ftype");
            type = data.getString("type");
            moneytype = data.getString("moneytype");
            fashuotype = data.getString("fashuotype");
            month = data.getString("month");
            // Start and end dates are taken from the intent only when it carries src; otherwise
            // initDate computes each month page's range itself.
            if (data.getString("src") != null) {
                src = data.getString("src");
                startdate = data.getString("startdate");
                enddate = data.getString("enddate");
            }
        }
    }

    private void initDate() {

        getIntentData();

        // Anchor for the page offsets. Page i shows currentMonth shifted by i - 12 months, so i =
        // 0 is twelve months back and i = 12 is currentMonth.
        currentMonth = Utils.getCurrentTime_YM();

        liststr.clear();
        for (int i = 0; i <= 13; i++) {
            Bundle bundle = new Bundle();

            bundle.putString("month",
                    Utils.getUpOrNextMonth(currentMonth, i - 12));
            // liststr gets an empty entry for page 13, whose bundle has its month cleared, so
            // getIntgerfortitle never maps a month to the custom-range page.
            liststr.add(i == 13 ? "" : Utils.getUpOrNextMonth(currentMonth, i - 12));
            // Page 13 is marked src "zidingyi" and has no month; every month page gets an empty
            // src.
            if(i==13){
                bundle.putString("month","");
                bundle.putString("src","zidingyi");
            }else{
                bundle.putString("src", "");
            }


            bundle.putString("ywyid", ywyid);
            bundle.putString("ywyname", ywyname);
            bundle.putString("citytype", citytype);
            bundle.putString("cityname", cityname);
            bundle.putString("cityid", cityid);
            bundle.putString("type", type);

            bundle.putString("fashuotype", fashuotype);
            bundle.putString("moneytype", moneytype);

            // With an intent src, every page, page 13 included, shares the intent's start and end
            // dates.
            if(src!=null){
                bundle.putString("startdate", startdate);
                bundle.putString("enddate", enddate);
            }else{
                // Without one, page 13 gets no dates, and each month page gets the first and last
                // day of its month. The month string's first two dash-separated parts are parsed
                // as integers for this. Afterwards the startdate and enddate fields hold the
                // values of the last month page, i = 12.
                if(i!=13) {
                    startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth((Utils.getCurrentTime_YM()), i - 12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth((Utils.getCurrentTime_YM()), i - 12).split("-")[1]), "start");
                    enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth((Utils.getCurrentTime_YM()), i - 12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth((Utils.getCurrentTime_YM()), i - 12).split("-")[1]), "end");
                    bundle.putString("startdate", startdate);
                    bundle.putString("enddate", enddate);
                }
            }

            Activity_XiaoLiang_ClientFragment fragment = new Activity_XiaoLiang_ClientFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(),
                fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageListener);

        // A "zidingyi" src opens the custom page 13. Otherwise an empty month opens page 12, the
        // current month, and any other month is looked up by its label.
        if(!Utils.isEmpty(src)&&src.equals("zidingyi")) {
            mViewPager.setCurrentItem(13, false);
        }else{
            if(Utils.isEmpty(month)) {
                mViewPager.setCurrentItem(12, false);
            }else{
                mViewPager.setCurrentItem(getIntgerfortitle(month), false);
            }
        }

    }

    //根据月份获取当前position
    private int getIntgerfortitle(String month) {
        // Keeps the last matching label and falls back to 12 when the month is not among the
        // labels. For example, currentMonth's label is at index 12 and the label eleven months
        // back is at index 1.
        int a = 12;
        for(int i = 0 ; i< liststr.size();i++){
            if(month.equals(liststr.get(i))){
                a=i;
            }
        }
        return a;
    }

    /**
     * Every callback is empty, so registering this listener does not change paging behaviour.
     */
    public ViewPager.OnPageChangeListener pageListener =
            new ViewPager.OnPageChangeListener() {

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

    private void setListener() {

    }

}
