/*
 * Shows a salesman's sales as a swipeable strip of fourteen fragment pages: thirteen month pages,
 * from twelve months back up to the current month, and one custom-range page at the end. onCreate
 * binds the ViewPager, then initDate reads the intent extras into fields. It builds each page's
 * argument bundle from those fields and a computed month, hands the list to FragmentAdapter and
 * picks the starting page. liststr is filled in step with the pages, so getIntgerfortitle can turn
 * a requested month back into a page index.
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

/*
 * 业务员销量滑动
 */

public class Activity_XiaoLiang_SaleManHua extends FragmentActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Most of these hold intent extras that are copied unchanged into every page's bundle;
     * startdate and enddate are the intent's custom range and reach only the last page.
     */
    private String src, type, typename, addressname, userid, startdate = "";
    private String cityname = "";
    private String moneytype = "";
    private String enddate = "";
    private String month, currentMonth;
    private String ftype;
    /**
     * Page labels, one per page in page order, used only to find the page for a requested month.
     */
    private ArrayList<String> liststr = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoliang_huadong);
        BaseApplication.getInstance().addActivity(this);
        findViewById();
        setListener();
        // initDate uses mViewPager, so findViewById must run first; otherwise setAdapter would be
        // called on null.
        initDate();
    }

    private void findViewById() {
        mViewPager = (ViewPager) findViewById(R.id.vPager);

    }

    private void getIntentData() {
        // 接收需要显示业务员的信息和参数
        Bundle dataBundle = getIntent().getExtras();
        if (dataBundle != null) {
            src = dataBundle.getString("src");
            type = dataBundle.getString("type");
            ftype = dataBundle.getString("ftype");
            typename = dataBundle.getString("typename");
            addressname = dataBundle.getString("addressname");
            userid = dataBundle.getString("userid");
            cityname = dataBundle.getString("cityname");
            moneytype = dataBundle.getString("moneytype");// 金额类型
            startdate = dataBundle.getString("startdate");
            enddate = dataBundle.getString("enddate");
            month = dataBundle.getString("month");
        }
    }

    private void initDate() {
        // 1.获取当前月份，并且进行滑动赋值月份
        getIntentData();
        currentMonth = Utils.getCurrentTime_YM();
        liststr.clear();
        // i runs from 0 to 13 and i - 12 is the month offset: i = 0 is twelve months back, i = 12
        // is the current month, and i = 13 becomes the custom page.
        for (int i = 0; i <= 13; i++) {
            Activity_XiaoLiang_SaleManFragment activity_XiaoLiang_SaleManFragment = new Activity_XiaoLiang_SaleManFragment();
            Bundle bd = new Bundle();
            bd.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
            // Index 13 gets an empty label, so liststr positions stay equal to page positions for
            // getIntgerfortitle() and no month maps to the custom page.
            liststr.add(i == 13 ? "" : Utils.getUpOrNextMonth(currentMonth, i - 12));

            //1.最后一个对应自定义选项
            if(i==13) {
                // The custom page gets no month; its src of "zidingyi" sets it apart from the
                // month pages, whose src is empty.
                bd.putString("month", "");
                bd.putString("src", "zidingyi");
            }else{
                bd.putString("src", "");
            }
            bd.putString("type", type);
            bd.putString("ftype", ftype);
            bd.putString("typename", typename);
            bd.putString("addressname", addressname);
            bd.putString("userid", userid);
            bd.putString("cityname", cityname);
            bd.putString("moneytype", moneytype);
            //2.获取开始时间和结束时间
            if(src!=null && i==13) {
                bd.putString("startdate", startdate);
                bd.putString("enddate", enddate);
            }else{
                if(i!=13) {
                    // Each month's range is kept in locals, so the startdate and enddate fields keep the intent's values.
                    // getUpOrNextMonth must return year-month joined by "-", or parseInt throws.
                    String monthStart = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "start");
                    String monthEnd = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[1]), "end");
                    bd.putString("startdate", monthStart);
                    bd.putString("enddate", monthEnd);
                }
            }
            activity_XiaoLiang_SaleManFragment.setArguments(bd);
            fragments.add(activity_XiaoLiang_SaleManFragment);
        }
        FragmentAdapter mAdapter = new FragmentAdapter(
                getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // Starting page: the custom page when src is "zidingyi", else the current month at index
        // 12 when no month was asked for, else the page whose label equals that month.
        if(!Utils.isEmpty(src) && src.equals("zidingyi")){
            mViewPager.setCurrentItem(13,false);
        }else{
            if (Utils.isEmpty(month)) {
                mViewPager.setCurrentItem(12, false);
            }else{
                mViewPager.setCurrentItem(getIntgerfortitle(month),false);
            }
        }

    }

    /**
     * Linear scan of liststr with exact string equality, so the month extra must be in the same
     * form that getUpOrNextMonth produces. The last match wins, and no match falls back to 12, the
     * current month. month must be non-null, which the caller's isEmpty check ensures.
     */
    private int getIntgerfortitle(String month){
        int a=12;
        for(int i=0;i<liststr.size();i++){
            if(month.equals(liststr.get(i))){
                a=i;
            }
        }
        return a;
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
