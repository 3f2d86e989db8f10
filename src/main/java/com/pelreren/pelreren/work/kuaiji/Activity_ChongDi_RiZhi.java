/*
 * Builds a swipeable pager of fourteen Fragment_ChongDi_RiZhi pages: one for each month from
 * twelve months back up to the current month, plus a final page whose month is blank. onCreate
 * inflates the layout, registers the activity with BaseApplication, binds the ViewPager and only
 * then calls initDate, which needs mViewPager already bound. initDate reads the user id and name
 * from the intent and fills one argument Bundle per page with month, src, start date, end date, id
 * and name. It then hands the fragments to FragmentAdapter and opens the pager on the current
 * month.
 */
package com.pelreren.pelreren.work.kuaiji;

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

public class Activity_ChongDi_RiZhi extends FragmentActivity implements View.OnClickListener {


    private String username;
    private String userid;
    private String allqiankuan;
    /**
     * startdate and enddate are scratch values overwritten on every pass of the loop in initDate;
     * afterwards they hold the range of the month before the current one, taken by the last page.
     */
    private String startdate = ""; // 开始时间
    private String enddate = ""; //结束时间

    private ViewPager mViewPager;

    private String month;
    private String currentMonth;
    private String customname;
    private String customid;

    /**
     * Pages in pager order: index i holds the month i - 12 relative to the current month, so index
     * 12 is the current month and index 13 is the extra page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Month labels kept in step with fragments; it also gets an entry for index 13, the month
     * after the current one, even though that page's bundle month is blank.
     */
    private ArrayList<String> liststr=new ArrayList<String>();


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

    @Override
    public void onClick(View v) {

    }

    private void getIntentData(){
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            userid = bundle.getString("id");
            username = bundle.getString("username");
        }
    }

    private void initDate() {
        // Runs before the loop because every page bundle copies userid and username; with no
        // extras both stay null and every page gets a null id and name.
        getIntentData();

        currentMonth=Utils.getCurrentTime_YM();

        liststr.clear();
        for (int i = 0; i <= 13; i++) {

            Bundle bundle=new Bundle();
            bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i-12));
            liststr.add(Utils.getUpOrNextMonth(currentMonth, i-12));
            // Index 11 (offset -1, last month) is tagged shangyue, index 13 is tagged zidingyi and
            // has its month cleared, and every other page gets an empty src.
            if(i==11){
                bundle.putString("src", "shangyue");
            }else if(i==13){
                bundle.putString("month","");
                bundle.putString("src","zidingyi");

            }else{
                bundle.putString("src","");
            }

            if(i!=13){
                // The shifted month string is split on '-' and its first two parts are parsed as
                // ints for getMonthStartOrEndDay; a value without two numeric dash-separated parts
                // would throw here. Example: i = 0 gives offset -12, one year before the current
                // month.
                startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils
                        .getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i-12).split("-")[1]), "start");
                enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils
                        .getUpOrNextMonth(Utils.getCurrentTime_YM(), i - 12).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), i-12).split("-")[1]), "end");

                bundle.putString("startdate",startdate);
                bundle.putString("enddate",enddate);

            }else{

                // The last page has no month of its own, so its default date range is the one for
                // offset -1, the same range page 11 gets.
                startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils
                        .getUpOrNextMonth(Utils.getCurrentTime_YM(),-1).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[1]), "start");
                enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils
                        .getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[0]),Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[1]), "end");
                bundle.putString("startdate",startdate);
                bundle.putString("enddate",enddate);

            }


            bundle.putString("id", userid);
            bundle.putString("name", username);

            Fragment_ChongDi_RiZhi fragment_riZhi=new Fragment_ChongDi_RiZhi();
            fragment_riZhi.setArguments(bundle);
            fragments.add(fragment_riZhi);
        }

        FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(pageListener);

        // Jumps straight to index 12, the current month, without the scroll animation; pages 0 to
        // 11 are reached by swiping back.
        mViewPager.setCurrentItem(12, false);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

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
