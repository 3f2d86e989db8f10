/*
 * Hosts a ViewPager of 14 Fragment_XiaoLiang_ByOrder_All pages: month pages at offsets −12 to 0
 * from the current month, then a custom-range page at index 13. The customer, salesman, product
 * and area filters from the intent are copied unchanged into every page. The starting page is the
 * custom page for src "zidingyi", the page matching a single-month incoming range, or else the
 * current month. Page changes update the title and currentPos, and the search icon opens the
 * search layout of the fragment at currentPos.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_XiaoLiang_ByOrder_All extends FragmentActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private TextView titleName;
    private ImageView img_back, imgSearch;
    private String startdate, enddate;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Changed only in onPageSelected, and read by onClick to find the fragment whose search layout
     * to open.
     */
    private int currentPos;
    private String src;
    /**
     * month is derived in getIntentData and left "" unless the incoming range fits one month.
     */
    private String customerids = "", month = "", ywyids, areaid = "";
    private ArrayList<String> liststr = new ArrayList<String>();

    private String currentMonth;
    private String productid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoliang_info);
        BaseApplication.getInstance().addActivity(this);
        findViewById();
        setListener();
        initDate();
    }

    private void findViewById() {
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        titleName = (TextView) findViewById(R.id.titleName);
        img_back = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        imgSearch.setVisibility(View.VISIBLE);

    }

    private void setListener() {
        img_back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            customerids = bundle.getString("customerids");
            ywyids = bundle.getString("ywyids");
            productid = bundle.getString("productid");
            areaid = bundle.getString("areaid");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
        }
        //二次用户选择二级分类中进行自定义时间查询时候，返回日期为两个月份，不做处理
        if (!Utils.isEmpty(startdate) && !Utils.isEmpty(enddate)) {
            if (Utils.isEmpty(src) || !src.equals("zidingyi")) {
                String[] strs = startdate.split("-");
                String[] enddates = enddate.split("-");
                if (strs[0].equals(enddates[0])) {
                    if (strs[1].equals(enddates[1])) {
                        month = strs[0] + "-" + strs[1];
                    }
                }
            }
        }
    }

    private void initDate() {
        // This has to come first, because the loop below overwrites the startdate and enddate
        // fields that month is derived from.
        getIntentData();
        currentMonth = Utils.getCurrentTime_YM();
        liststr.clear();
        for (int i = 0; i <= 13; i++) {
            Fragment_XiaoLiang_ByOrder_All fragment = new Fragment_XiaoLiang_ByOrder_All();
            Bundle bundle = new Bundle();
            // Page i gets month offset i − 12, so index 0 is twelve months back and index 12 is
            // the current month.
            bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
            liststr.add(Utils.getUpOrNextMonth(currentMonth, i - 12));
            // Index 13 is the custom-range page, with a blank month and src "zidingyi". liststr
            // still stores its offset +1 label, so the index 13 entry is not the custom page's
            // month.
            if (i == 13) {
                bundle.putString("month", "");
                bundle.putString("src", "zidingyi");
            } else {
                bundle.putString("src", "");
            }

            // Null or empty filters are normalised to "", so each fragment always receives a
            // non-null value for every filter key.
            if (Utils.isEmpty(customerids)) {
                bundle.putString("customerids", "");
            } else {
                bundle.putString("customerids", customerids);
            }
            if (Utils.isEmpty(ywyids)) {
                bundle.putString("ywyids", "");
            } else {
                bundle.putString("ywyids", ywyids);
            }
            if (Utils.isEmpty(productid)) {
                bundle.putString("productid", "");
            } else {
                bundle.putString("productid", productid);
            }

            if (Utils.isEmpty(areaid)) {
                bundle.putString("areaid", "");
            } else {
                bundle.putString("areaid", areaid);
            }

            // Month pages get the first and last day of their month; the custom page gets no dates
            // at all.
            if (i != 13) {
                String month = Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12);
                startdate = Utils.getMonthStartOrEndDay(
                        Integer.parseInt(month.split("-")[0]),
                        Integer.parseInt(month.split("-")[1]), "start");
                enddate = Utils.getMonthStartOrEndDay(
                        Integer.parseInt(month.split("-")[0]),
                        Integer.parseInt(month.split("-")[1]), "end");
                bundle.putString("startdate", startdate);
                bundle.putString("enddate", enddate);
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        mAdapeter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapeter);
        mViewPager.addOnPageChangeListener(pageListener);

        // A custom src wins. Otherwise the single-month range found in getIntentData picks the
        // page, and the current month is used by default.
        if (!Utils.isEmpty(src) && src.equals("zidingyi")) {
            mViewPager.setCurrentItem(13, false);
        } else {
            if (!Utils.isEmpty(month)) {
                mViewPager.setCurrentItem(getIntgerfortitle(month), false);
            } else {
                mViewPager.setCurrentItem(12, false);
            }
        }
    }

    private FragmentAdapter mAdapeter = null;

    /**
     * Returns the last matching index, or 12 when nothing matches. The loop stops before the final
     * entry, so the custom page's label can never be chosen.
     */
    private int getIntgerfortitle(String str) {
        int a = 12;
        for (int i = 0; i < liststr.size() - 1; i++) {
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
        if (v == img_back) {
            finish();
        } else if (v == imgSearch) {
            // The cast holds because every entry in fragments is a Fragment_XiaoLiang_ByOrder_All.
            Fragment_XiaoLiang_ByOrder_All fa = (Fragment_XiaoLiang_ByOrder_All) fragments.get(currentPos);
            fa.getSearchLayout();
        }
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPos = position;
            // Index 13 gets a custom-range title.
            if (position == 13) {//是自定义时间查询法，更改头部标题
                titleName.setText("自定义销量");
            } else {
                // A page whose label equals the current month gets the "this month" title; any
                // other page shows its label followed by 销量.
                if (liststr.get(position).equals(Utils.getCurrentTime_YM())) {
                    titleName.setText("本月销量");
                } else {
                    titleName.setText(liststr.get(position) + "销量");
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


}
