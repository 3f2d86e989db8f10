/*
 * Shows an inbound/outbound detail list as a ViewPager of fragments, one page per month or per
 * day, chosen by the ftype extra. onCreate binds the views, then initDate reads the intent extras
 * and builds the pages: for ftype 1, 2, 7 and 8 thirteen monthly pages ending at the current month
 * plus one custom date-range page, for ftype 3 to 6 twenty-five daily pages ending today. ftype 1
 * to 4 use the material fragment, 5 to 8 the product fragment, which also receives pid, pname and
 * ptype. Each fragment gets ftype swapped, odd values to "2" and even values to "1". pageListener
 * keeps month and the title in step with the selected page.
 */
package com.pelreren.pelreren.work.cangguan;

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

/**
 * 出入库单 - (材料，成品)
 */
public class Activity_Store_ChuKuOrRuKu_MingXi extends FragmentActivity implements View.OnClickListener{
    private ImageView back;
    private TextView titleName;
    private ImageView img_add;

    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Anchor for every page offset: year-month in the monthly modes, year-month-day in the daily
     * modes; it is set only in initDate and never changes afterwards.
     */
    private String currentMonth; //当前月份
    /**
     * Period of the selected page, rewritten by pageListener; on the custom page of the monthly
     * modes it holds the month after currentMonth while the title reads 自定义.
     */
    private String month; //选中月份
    /**
     * Month to open on; read only for ftype 5 to 8 and used only by the ftype 7/8 branch through
     * getNumFromMonth.
     */
    private String month2; //穿过来的月份
    /**
     * Bounds of the current month, computed while building the custom page and passed to it unless
     * startdate1 overrides them in ftype 7/8.
     */
    private String startdate;
    private String enddate;
    /**
     * Incoming range for ftype 5 to 8: in 5/6 startdate1 selects the initial daily page, in 7/8 it
     * fills the custom page and, when month2 is empty, makes that page the initial one.
     */
    private String startdate1;
    private String enddate1;
    private String titlename;
    private String ftype;
    private String storeid;
    private String pid;
    private String pname;
    private String ptype;
    private String libname;
    /**
     * Label of each page in order, filled only in the product modes so that index i matches
     * fragment i; getNumFromMonth and getNumFromStartDate search it.
     */
    private ArrayList<String> listmonth = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_outin_stock);
        BaseApplication.getInstance().addActivity(this);

        findViewById();
        setListener();
        initDate();
    }

    private void findViewById(){
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        img_add = (ImageView) findViewById(R.id.img_add);
        // The email icon is set, but the button is hidden again below, so it ends up GONE.
        img_add.setVisibility(View.VISIBLE);
        img_add.setImageResource(R.drawable.img_email);
        mViewPager = (ViewPager) findViewById(R.id.vPager);

        img_add.setVisibility(View.GONE);
    }

    private void setListener(){
        back.setOnClickListener(this);
        img_add.setOnClickListener(this);
    }

    /**
     * Product extras are read only when ftype is 5 to 8; for other types those fields keep their
     * null defaults, and with no extras at all every field stays null.
     */
    private void getIntentData(){
        Bundle date = this.getIntent().getExtras();

        if(date != null){
            titlename = date.getString("titleName");
            ftype = date.getString("ftype");
            storeid = date.getString("storeid");
            libname = date.getString("libname");
            if(ftype.equals("5") || ftype.equals("6")|| ftype.equals("7")|| ftype.equals("8")){
                pid = date.getString("pid");
                pname = date.getString("pname");
                month2 = date.getString("month2");
                startdate1 = date.getString("startdate1");
                enddate1 = date.getString("enddate1");
                ptype = date.getString("ptype");
            }
        }
    }

    /**
     * getIntentData must run first because every branch dispatches on ftype. Each branch builds
     * the whole fragment list, installs the adapter and adds pageListener before choosing the
     * starting page.
     */
    private void initDate(){
        getIntentData();
        if(ftype.equals("1") || ftype.equals("2")){ //材料按月份盘点  , 出、入库单
            month = Utils.getCurrentTime_YM(); //当前时间  年-月
            currentMonth = month;
            titleName.setText(currentMonth);
            // Offsets i - 12 run from -12 to 0, so page 0 is twelve months back and page 12 is the
            // current month; i = 13 becomes the custom range page.
            for(int i = 0; i < 14; i++) { //前12个月、当月和自定义页
                Bundle b = new Bundle();
                // The fragment receives the swapped type: 1 becomes 2 and 2 becomes 1, the same
                // pattern as in the other branches.
                if(ftype.equals("1")){
                    b.putString("ftype", "2");
                }else{
                    b.putString("ftype", "1");
                }
                b.putString("titlename", titlename);
                b.putString("storeid", storeid);
                b.putString("libname", libname);
                // Monthly pages get type "1" here, while the daily branch below passes "2".
                b.putString("type","1");
                if (i == 13) { //自定义日期
                    b.putString("src", "zidingyi");
                    // The custom page carries an empty month and the current month's start and end
                    // dates instead.
                    b.putString("month", "");
                    startdate = Utils.getCurrentMonDay("start");
                    enddate = Utils.getCurrentMonthDay("end");
                    b.putString("startdate", startdate);
                    b.putString("enddate", enddate);
                } else {
                    b.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
                }
                Fragment_Store_ChuOrRuKu_MingXi fragment = new Fragment_Store_ChuOrRuKu_MingXi();
                fragment.setArguments(b);
                fragments.add(fragment);
            }

            FragmentAdapter fAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);

            mViewPager.setAdapter(fAdapter);
            mViewPager.addOnPageChangeListener(pageListener);
            // false skips the scroll animation; index 12 is the current month.
            mViewPager.setCurrentItem(12, false); //从当月开始

        }else if (ftype.equals("3") || ftype.equals("4")){ //材料按日期盘点    , 出、入库单
            month = Utils.getCurrentTime_YMD();
            currentMonth = month;
            titleName.setText(currentMonth);
            // Offsets i - 24 run from -24 to 0, so page 0 is 24 days before today and page 24 is
            // today; each page uses one day as both start and end date.
            for(int i = 0; i<25; i++){
                Bundle b = new Bundle();
                b.putString("startdate", Utils.getUpOrNextDay(currentMonth, i - 24));
                b.putString("enddate",  Utils.getUpOrNextDay(currentMonth, i - 24));
                if(ftype.equals("3")){
                    b.putString("ftype", "2");
                }else{
                    b.putString("ftype", "1");
                }
                b.putString("type", "2");
                b.putString("titlename", titlename);
                b.putString("month", "");
                b.putString("storeid", storeid);
                b.putString("libname", libname);
                Fragment_Store_ChuOrRuKu_MingXi fragment = new Fragment_Store_ChuOrRuKu_MingXi();
                fragment.setArguments(b);
                fragments.add(fragment);
            }
            FragmentAdapter fAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);

            mViewPager.setAdapter(fAdapter);
            mViewPager.addOnPageChangeListener(pageListener);
            mViewPager.setCurrentItem(24, false); //从当天开始
        }else if(ftype.equals("5") || ftype.equals("6")){ // 成品--按日分控制 , 出、入库
            month = Utils.getCurrentTime_YMD();
            currentMonth = month;
            titleName.setText(currentMonth);
            listmonth.clear();
            for(int i = 0; i<25; i++){ //产生24天和一天的日期
                Bundle b = new Bundle();
                String date = Utils.getUpOrNextDay(currentMonth, i - 24);
                // The date is stored at the same index as its fragment so getNumFromStartDate can
                // map startdate1 to a page.
                listmonth.add(date);
                b.putString("startdate", date);
                b.putString("enddate", date);
                if(ftype.equals("5")){
                    b.putString("ftype", "2");
                }else{
                    b.putString("ftype", "1");
                }
                b.putString("titlename", titlename);
                b.putString("month", "");
                b.putString("storeid", storeid);
                b.putString("pid", pid);
                b.putString("pname", pname);
                b.putString("ptype", ptype);
                b.putString("libname", libname);
                Fragment_Store_ChuOrRuKu_MingXiByProduct fragment = new Fragment_Store_ChuOrRuKu_MingXiByProduct();
                fragment.setArguments(b);
                fragments.add(fragment);
            }
            FragmentAdapter fAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);

            mViewPager.setAdapter(fAdapter);
            mViewPager.addOnPageChangeListener(pageListener);
            // If startdate1 matches one of the 25 dates, that page opens, otherwise page 24
            // (today); the listener is called directly so the title shows the chosen page's date
            // instead of today's.
            if(!Utils.isEmpty(startdate1)){ //起始日期
                mViewPager.setCurrentItem(getNumFromStartDate(), false); //从某个时间
                pageListener.onPageSelected(mViewPager.getCurrentItem());
            }else{
                mViewPager.setCurrentItem(24, false); //从当天开始
            }

        }else if(ftype.equals("7") || ftype.equals("8")){ //成品按月分 出、入库
            month = Utils.getCurrentTime_YM(); //当前时间  年-月
            currentMonth = month;
            titleName.setText(currentMonth);
            listmonth.clear();
            for(int i = 0; i < 14; i++) { //前12个月、当月和自定义页
                Bundle b = new Bundle();
                if(ftype.equals("7")){
                    b.putString("ftype", "2");
                }else{
                    b.putString("ftype", "1");
                }
                b.putString("titlename", titlename);
                b.putString("storeid", storeid);
                b.putString("pid", pid);
                b.putString("pname", pname);
                b.putString("ptype", ptype);
                b.putString("libname", libname);
                // Added for all 14 pages, so index 13 holds the month after the current one even
                // though that page is the custom one.
                listmonth.add(Utils.getUpOrNextMonth(currentMonth, i - 12));
                if (i == 13) { //自定义日期
                    b.putString("src", "zidingyi");
                    b.putString("month", "");
                    startdate = Utils.getCurrentMonDay("start");
                    enddate = Utils.getCurrentMonthDay("end");
                    // A passed-in range replaces the current month's bounds on the custom page.
                    if(Utils.isEmpty(startdate1)){
                        b.putString("startdate", startdate);
                        b.putString("enddate", enddate);
                    }else{
                        b.putString("startdate", startdate1);
                        b.putString("enddate", enddate1);
                    }
                } else {
                    b.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 12));
                }

                Fragment_Store_ChuOrRuKu_MingXiByProduct fragment = new Fragment_Store_ChuOrRuKu_MingXiByProduct();
                fragment.setArguments(b);
                fragments.add(fragment);
            }

            FragmentAdapter fAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);

            mViewPager.setAdapter(fAdapter);
            mViewPager.addOnPageChangeListener(pageListener);
            // Priority: month2 selects a monthly page, otherwise a non-empty startdate1 opens the
            // custom page, otherwise the current month opens.
            if(!Utils.isEmpty(month2)){ //起始月
                mViewPager.setCurrentItem(getNumFromMonth(), false); //从某个月
                pageListener.onPageSelected(mViewPager.getCurrentItem());
            }else {
                if(!Utils.isEmpty(startdate1)){ //起始日期
                    mViewPager.setCurrentItem(13, false); //自定义
                }else{
                    mViewPager.setCurrentItem(12, false); //从当月开始
                }
            }
        }
    }

    /**
     * Returns the first index of listmonth equal to month2, or 12 (the current month) when month2
     * is empty or not found; for example, month2 equal to the month three months back gives 9.
     */
    private int getNumFromMonth(){
        int num = 12;
        if(!Utils.isEmpty(month2)){
            for (int i = 0; i<listmonth.size(); i++) {
                if(month2.equals(listmonth.get(i))){
                    num = i;
                    return num;
                }
            }
        }
        return num;
    }
    /**
     * Same lookup for startdate1 against the daily list, defaulting to 24 (today); a date five
     * days back gives 19.
     */
    private int getNumFromStartDate(){
        int num = 24;
        if(!Utils.isEmpty(startdate1)){
            for (int i = 0; i<listmonth.size(); i++){
                if(startdate1.equals(listmonth.get(i))){
                    num = i;
                    return num;
                }
            }
        }
        return num;
    }
    /**
     * ViewPager 滑动监听，主要获取当前选中的月份
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        // Recomputes month from the position with the same offsets used to build the pages
        // (position - 12 monthly, position - 24 daily), so it stays correct only while the page
        // counts here match initDate.
        @Override
        public void onPageSelected(int position) {
            if(ftype.equals("1") || ftype.equals("2")){ //月
                month = Utils.getUpOrNextMonth(currentMonth, position - 12);
                // Page 13 is the custom range, so the title shows 自定义 instead of a month.
                if(position == 13){
                    titleName.setText("自定义");
                }else{
                    titleName.setText(month);
                }
            }else if(ftype.equals("3") || ftype.equals("4")){ //日
                month = Utils.getUpOrNextDay(currentMonth, position - 24);
                titleName.setText(month);
            }else if(ftype.equals("5") || ftype.equals("6")){ //成品日
                month = Utils.getUpOrNextDay(currentMonth, position - 24);
                titleName.setText(month);
            }else if(ftype.equals("7") || ftype.equals("8")){ //成品月
                month = Utils.getUpOrNextMonth(currentMonth, position - 12);
                if(position == 13){
                    titleName.setText("自定义");
                }else{
                    titleName.setText(month);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        if(v == back){
            this.finish();
        }else if(v == img_add){

        }
    }
}
