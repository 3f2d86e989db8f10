/*
 * Shows a single product fragment inside the same pager layout the sibling activities use, built
 * from the intent extras. onCreate sets the layout, registers with BaseApplication, binds the
 * ViewPager and calls initDate, which reads the extras and copies them into one argument Bundle.
 * That Bundle goes to one fragment, and the adapter serves it as the only page, index 0.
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

import java.util.ArrayList;

public class Activity_XiaoLiang_Product_Pro extends FragmentActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    /**
     * src and fashuotype start as "", and the other fields stay null when the intent has no
     * extras.
     */
    private String src = "", seriesid, categoryid, attrid, fashuotype = "", month;
    private String ftype, nameType;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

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

    /**
     * Only src gets a null fallback; a missing key leaves any other field null, and the null goes
     * straight into the fragment's arguments.
     */
    private void getIntentData() {
        if (getIntent().getExtras() != null) {
            src = getIntent().getExtras().getString("src") == null ? "" : getIntent().getExtras().getString("src");
            ftype = getIntent().getExtras().getString("ftype");
            categoryid = getIntent().getExtras().getString("categoryid");
            seriesid = getIntent().getExtras().getString("seriesid");
            attrid = getIntent().getExtras().getString("attrid");
            fashuotype = getIntent().getExtras().getString("fashuotype");
            nameType = getIntent().getExtras().getString("name");
            nameType = getIntent().getExtras().getString("mo");
            month = getIntent().getExtras().getString("month");
        }
    }

    /**
     * Must run after findViewById because it sets the adapter on mViewPager.
     */
    private void initDate() {
        getIntentData();

        Bundle bundle = new Bundle();

        // src is always sent as "" to the fragment whatever the intent carried, and no startdate
        // or enddate keys are set, unlike the monthly pages.
        bundle.putString("src", "");
        bundle.putString("ftype", ftype);
        bundle.putString("categoryid", categoryid);
        bundle.putString("seriesid", seriesid);
        bundle.putString("attrid", attrid);
        bundle.putString("nameType", nameType);
        bundle.putString("fashuotype", fashuotype);
        // The month is passed through unchanged, so a missing extra reaches the fragment as null.
        bundle.putString("month", month);
        Activity_XiaoLiang_ProductFragment productFragment = new Activity_XiaoLiang_ProductFragment();
        productFragment.setArguments(bundle);
        fragments.add(productFragment);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // With one fragment, index 0 is the only valid page.
        mViewPager.setCurrentItem(0, false);
    }

    /**
     * Every callback is empty; with a single page nothing changes on selection.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int index) {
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

    private void setListener() {
    }

}
