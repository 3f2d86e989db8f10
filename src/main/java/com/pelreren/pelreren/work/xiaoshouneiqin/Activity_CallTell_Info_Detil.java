/*
 * Activity that pages through three Fragment_CallTell_Detil pages in a ViewPager, one each for src
 * "shangyue", "benyue" and "zidingyi". onCreate sets the layout, registers the activity with
 * BaseApplication, then runs initDate. initDate reads the intent extras, builds the pages with the
 * shared ftype, fromid and fromname, and picks the opening page from type. The page listener and
 * click handler do nothing.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.FragmentAdapter;

import java.util.ArrayList;

public class Activity_CallTell_Info_Detil extends FragmentActivity implements View.OnClickListener{

    private ViewPager mViewPager;

    private String type;
    private String currentMonth;
    private String customname;
    private String startdate="",enddate="";
    private String fromname="";
    private String username;
    private String month;
    private String userid;
    private String allqiankuan;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private String customid;
    private String fromid="";
    private String ftype="";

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
        // With no extras, type stays null and the string fields keep their "" defaults. With
        // extras, any missing key is stored as null, because Bundle.getString returns null for
        // absent keys.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null) {
            type= bundle.getString("type");
            startdate=bundle.getString("startdate");
            enddate=bundle.getString("enddate");
            fromid=bundle.getString("fromid");
            fromname=bundle.getString("fromname");
            ftype=bundle.getString("ftype");
        }
    }

    private void setListener() {

    }

    /**
     * 初始化数据
     * */
    private void initDate() {

        getIntentData();
        //fragmentList
        for (int i = 0; i < 3; i++) {
            Bundle bundle=new Bundle();
            if(i == 0){
                bundle.putString("src", "shangyue");
            }else if(i == 1){
                bundle.putString("src", "benyue");
            }else if(i == 2){
                bundle.putString("src", "zidingyi");
            }

            bundle.putString("ftype", ftype);
            bundle.putString("fromid", fromid);
            bundle.putString("fromname", fromname);
            Fragment_CallTell_Detil fragment=new Fragment_CallTell_Detil();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        FragmentAdapter mAdapter = new FragmentAdapter(
                getSupportFragmentManager(), fragments);

        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(pageListener);

        //判断从哪里跳转进来的
        if("0".equals(type)){
            mViewPager.setCurrentItem(0, false);
        }else if("2".equals(type)){
            mViewPager.setCurrentItem(2, false);
        }else{
            mViewPager.setCurrentItem(1, false);
        }

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 页卡切换监听
     * */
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





}
