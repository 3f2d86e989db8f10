/*
 * Builds the same fourteen-page month pager as the gift pager, but fills it with
 * Activity_XiaoLiang_ZengSong_AllFragment pages and also forwards jxsmoney. initDate reads the
 * intent extras, builds thirteen monthly bundles ending with the current month plus one
 * custom-range bundle, and chooses the starting page from src and month. jxsmoney goes to the
 * custom page when src is "zidingyi" and to any monthly page whose label equals month.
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

public class Activity_XiaoLiang_ZengSong_All extends FragmentActivity implements View.OnClickListener {
    private String ywyid = "", ywyname = "",jxsmoney = "", src = null, enddate = null, cityid = "",ftype = "", type = "", fashuotype= "",
            month = "",cityname,citytype,moneytype="",startdate= null,currentMonth;

    private ViewPager mViewPager;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ArrayList<String> liststr = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoliang_huadong);
        BaseApplication.getInstance().addActivity(this);
        // findViewById must run before initDate, because initDate sets the adapter on mViewPager.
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
            // jxsmoney stays "" without extras and becomes null if the extras lack that key.
            jxsmoney = bundle.getString("jxsmoney");
        }
    }

    private void initDate() {
        getIntentData();
        currentMonth =  Utils.getCurrentTime_YM();
        // Clearing keeps the label at index i matched to page i for getIntgerfortitle.
        liststr.clear();
        for (int i = 0; i <= 13; i++) {
            Bundle bundle = new Bundle();
            Activity_XiaoLiang_ZengSong_AllFragment fragment = new Activity_XiaoLiang_ZengSong_AllFragment();
            liststr.add(Utils.getUpOrNextMonth(currentMonth, i - 12));
            bundle.putString("ftype", ftype);
            bundle.putString("ywyid", ywyid);
            bundle.putString("ywyname", ywyname);
            if (i == 13) {
                bundle.putString("src", "zidingyi");
                bundle.putString("month", "");
                // The default custom range runs from the "start" value of the month at offset -5
                // to the "end" value of the current month, so it spans offsets -5, -4, -3, -2, -1
                // and 0, which is six calendar months. Dates passed in the intent are kept, and
                // the filled-in defaults are written back into the fields.
                String startmonth = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-5);
                if(!Utils.isEmpty(src)&&src.equals("zidingyi")){
                    bundle.putString("jxsmoney",jxsmoney);
                }
                if(Utils.isEmpty(startdate)){
                    startdate= Utils.getMonthStartOrEndDay(Integer.parseInt(startmonth.split("-")[0]),Integer.parseInt(startmonth.split("-")[1]),"start");
                }
                if(Utils.isEmpty(enddate)){
                    enddate= Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getCurrentTime_YM().split("-")[0]),Integer.parseInt(Utils.getCurrentTime_YM().split("-")[1]),"end");
                }
                bundle.putString("startdate", startdate);
                bundle.putString("enddate", enddate);
            } else {
                bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
                // For example, if month matches offset -3, page 9 gets jxsmoney, and when src is
                // not "zidingyi" it is also the page getIntgerfortitle opens first.
                if(month.equals(Utils.getUpOrNextMonth(currentMonth, i - 12))){//只有传入月份对应的页才带上jxsmoney
                    bundle.putString("jxsmoney",jxsmoney);
                }
                bundle.putString("src", "");
                // This local startdate shadows the field, so the custom page's date in the field
                // is unaffected. The year and month are the first and second parts of the label
                // split at "-".
                String startdate= Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),i-12).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),i-12).split("-")[1]),"start");
                String endtime= Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),i-12).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),i-12).split("-")[1]),"end");

                bundle.putString("startdate", startdate);
                bundle.putString("enddate", endtime);
            }
            // All fourteen pages start with the user-visible hint off; this class never sets it
            // back on.
            fragment.setUserVisibleHint(false);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        FragmentAdapter mfragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
                fragments);
        mViewPager.setAdapter(mfragmentAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // The start page is 13 for a custom range, 12 for the current month when no month was
        // passed, and otherwise the index of month's label.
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
     * Returns the last matching label index among the 13 monthly pages, falling back to 12.
     */
    private int getIntgerfortitle(String title) {
        int index = 12;
        // Using size() - 1 excludes the label added for page 13 (offset 1), so only pages 0 to 12
        // can match.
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
