/*
 * Shows a swipeable run of 25 sign-list pages, one per date, built from the launching intent.
 * onCreate inflates the pager layout, looks up the pager, and then initDate reads the intent
 * extras into fields. It then creates one Fragment_UserSign_List per page, each with its own
 * argument bundle carrying a computed day plus the shared id, username, type and state. The pages
 * are handed to FragmentAdapter, and the pager opens on the last page without animation.
 */
package com.pelreren.pelreren.main.sign;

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

public class Activity_UserSign_List extends FragmentActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private String staffid, username, day, type, state ,attrid,typeType,seriesid;
    private String src = "", fashuotype = "";
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private String nameType;
    private String month;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoliang_huadong);
        BaseApplication.getInstance().addActivity(this);
        findViewById();
        setListener();
        // initDate must run after findViewById, because it sets the adapter on mViewPager.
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

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            staffid = bundle.getString("id");
            username = bundle.getString("username");
            // The "day" extra is stored in month and becomes the base date for every page's day
            // string.
            month = bundle.getString("day");
            type = bundle.getString("type");
            state = bundle.getString("state");
        }
    }

    private void initDate() {
        getIntentData();
        // Page i gets offset 24 - i, so page 0 uses 24 and page 24 uses 0; for example, page 20
        // passes 4 to Utils.getDateStr along with the base date and the "-" separator.
        for (int i = 0; i < 25; i++) {
            // A fresh bundle per page keeps each fragment's arguments, and so its day, separate
            // from the others.
            Bundle bundle = new Bundle();
            day = Utils.getDateStr(month, 24 - i, "-");
            bundle.putString("day", day);
            bundle.putString("id", staffid);
            bundle.putString("username", username);
            bundle.putString("type", type);
            bundle.putString("state", state);
            Fragment_UserSign_List fragment_userSign_list = new Fragment_UserSign_List();
            fragment_userSign_list.setArguments(bundle);
            fragments.add(fragment_userSign_list);
        }

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // Index 24 is the page built with offset 0, so the pager opens there and larger offsets
        // are reached by swiping back; false skips the scroll animation.
        mViewPager.setCurrentItem(24, false);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        public void onPageSelected(int position) {

        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageScrollStateChanged(int state) {

        }
    };
}
