/*
 * Pages through monthly accounting statements, one page per month for the 25 months that end at
 * the current year-month. The "name" extra picks both the statement shown in the title and the
 * ftype code ("1", "2" or "3"). Every page is a Fragment_Table_KuaiJi_ZiChanFuZhai that gets its
 * month and that code. The page listener rewrites the title to the selected month, so the title
 * always names the visible page.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import com.pelreren.pelreren.fragment.Fragment_Table_KuaiJi_ZiChanFuZhai;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 会计报表 - 损益表，资产负债表，现金流量表，按月份翻页
 */
public class Activity_Table_ZiChanFuChan extends FragmentActivity implements View.OnClickListener{

    private ViewPager mViewPager;
    /**
     * Tracks the year-month of the page on screen; onPageSelected updates it.
     */
    private String month;
    private ImageView back,imgEmail;
    private TextView titleName;
    private String currentMonth,ftype,nameStr;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablemonth_saleman);
        BaseApplication.getInstance().addActivity(this);
        findViewById();
        setListener();
        initDate();
    }

    private void findViewById() {
        back=(ImageView)findViewById(R.id.img_back);
        imgEmail=(ImageView)findViewById(R.id.img_email);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        titleName=(TextView)findViewById(R.id.titleName);
    }

    private void setListener() {
        back.setOnClickListener(this);
        imgEmail.setOnClickListener(this);
    }

    private void initDate() {
        Bundle bundle = this.getIntent().getExtras();
        // There is no null check, so missing extras or a missing "name" throws here.
        nameStr=bundle.getString("name");
        titleName.setText(nameStr);
        // Any other name leaves ftype null, and every page then gets a null ftype.
        if(nameStr.equals("损益表")){
            ftype="1";
        }else if(nameStr.equals("资产负债表")){
            ftype="2";
        }else if(nameStr.equals("现金流量表")){
            ftype="3";
        }
        month = Utils.getCurrentTime_YM();//获取当前时间年月
        currentMonth = month;
        // Replaces the plain name set above with a title that starts with the month.
        titleName.setText(currentMonth+" "+nameStr);
        // The offset i-24 maps i=0 to 24 months back and i=24 to the current month.
        for (int i = 0; i < 25; i++) {
            Bundle data = new Bundle();
            data.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 24));
            data.putString("ftype",ftype);
            Fragment_Table_KuaiJi_ZiChanFuZhai fragment = new Fragment_Table_KuaiJi_ZiChanFuZhai();
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // Opens on the last page, the current month, without animation.
        mViewPager.setCurrentItem(24, false);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Reverses the mapping used when the pages were built; for example, position 22 gives
            // two months before currentMonth.
            month = Utils.getUpOrNextMonth(currentMonth, position - 24);
            titleName.setText(month+" "+nameStr);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onClick(View view) {
        if(view==back){
            finish();
        }else if(view==imgEmail){

        }
    }
}
