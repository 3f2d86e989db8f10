/*
 * Hosts four fragment pages in a ViewPager, choosing the fragment class from the "src" extra. "1"
 * builds Fragment_Cashier_DSWD pages, and "2" builds Fragment_Cashier_DSWDFromLogistics pages that
 * also receive the "name" extra. onCreate calls findViewById, setListener and then initDate, which
 * reads the extras before building the pages. The pager always opens on page 2.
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

public class Activity_Cashier_DaiShouWeiDao extends FragmentActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
    private String type,currentMonth,month,customid,customname,userid,username,allqiankuan,logistics;
    private String startdate="",enddate="",fromid="",fromname="",ftype="",src;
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
     * Copies the date range, source and type extras into fields. "name" is read only when src is
     * "2", because only those fragments use it.
     */
    private void getIntentData(){
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            type=bundle.getString("type");
            startdate=bundle.getString("startdate");
            enddate=bundle.getString("enddate");
            fromid=bundle.getString("fromid");
            fromname=bundle.getString("fromname");
            ftype=bundle.getString("ftype");
            src=bundle.getString("src");
            if(src.equals("2")){
                logistics=bundle.getString("name");
            }
        }
    }
    private void initDate(){
        getIntentData();
        // Both branches give pages 0 to 3 the same "src" values in the same order. For any other
        // src, no fragment is added and the pager gets an empty list.
        if(src.equals("1")){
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
                Fragment_Cashier_DSWD fragment=new Fragment_Cashier_DSWD();
                fragment.setArguments(data);
                fragments.add(fragment);
            }
        }else if(src.equals("2")){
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
                // The name read in getIntentData is passed to each of the four fragments in its
                // own Bundle.
                data.putString("name",logistics);
                Fragment_Cashier_DSWDFromLogistics fragment=new Fragment_Cashier_DSWDFromLogistics();
                fragment.setArguments(data);
                fragments.add(fragment);
            }
        }
        FragmentAdapter adapter=new FragmentAdapter(getSupportFragmentManager(),fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // The pager opens on page 2, the "benyue" page, without animation, whatever type or ftype
        // was passed in.
        mViewPager.setCurrentItem(2, false);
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
