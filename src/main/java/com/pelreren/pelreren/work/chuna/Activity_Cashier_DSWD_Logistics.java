/*
 * Hosts four Fragment_Cashier_DSWD_Logistics pages in a ViewPager and opens on the page selected
 * by the "datetype" extra. onCreate calls findViewById, setListener and then initDate. initDate
 * reads the extra first, then builds the pages and picks the starting page.
 */
package com.pelreren.pelreren.work.chuna;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.FragmentAdapter;

import java.util.ArrayList;

public class Activity_Cashier_DSWD_Logistics extends FragmentActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
    private String type,currentMonth,month,customid,customname,userid,username,allqiankuan;
    private String startdate="",enddate="",fromid="",fromname="",ftype="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoliang_huadong);
        BaseApplication.getInstance().addActivity(this);
        findViewById();
        setListener();
        initDate();
    }
    private void findViewById(){
        mViewPager=(ViewPager)findViewById(R.id.vPager);
    }
    private void setListener(){
    }
    /**
     * Only "datetype" is read from the extras.
     */
    private void getIntentData(){
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            type=bundle.getString("datetype");
        }
    }
    private void initDate(){
        getIntentData();
        // Each fragment gets its own Bundle with one "src" value. Pages 0 to 3 get "zidingyi",
        // "shangyue", "benyue" and "all" in that order, and the setCurrentItem indices below rely
        // on this order.
        for(int i=0;i<4;i++){
            Bundle data=new Bundle();
            if(i==0){
                data.putString("src", "zidingyi");
            }else if(i==1){
                data.putString("src", "shangyue");
            }else if(i==2){
                data.putString("src", "benyue");
            }else if(i==3){
                data.putString("src", "all");
            }
            Fragment_Cashier_DSWD_Logistics fragment=new Fragment_Cashier_DSWD_Logistics();
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        FragmentAdapter adapter=new FragmentAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // "0" opens page 2, "1" opens page 1, "2" opens page 0, "3" opens page 3, and any other
        // value opens page 2. Passing false jumps straight to the page without a scroll animation.
        if(type.equals("0")){
            mViewPager.setCurrentItem(2, false);
        }else if(type.equals("1")){
            mViewPager.setCurrentItem(1, false);
        }else if(type.equals("2")){
            mViewPager.setCurrentItem(0, false);
        }else if(type.equals("3")){
            mViewPager.setCurrentItem(3, false);
        }else{
            mViewPager.setCurrentItem(2, false);
        }
    }
    public ViewPager.OnPageChangeListener pageListener=new ViewPager.OnPageChangeListener(){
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
    @Override
    public void onClick(View v) {
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
}
