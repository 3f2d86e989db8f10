/*
 * Shows three holiday pages in a ViewPager under three title tabs and keeps the tab styling in
 * step with the visible page. Swiping changes the page, and onPageSelected restyles the tabs;
 * tapping a tab moves the pager through MyOnClickListener and restyles the tabs at once. The
 * fragment order in initDate fixes which page each tab index shows.
 */
package com.pelreren.pelreren.main.user.admin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.FragmentAdapter;

import java.util.ArrayList;

public class Activity_Holiday extends FragmentActivity implements
        View.OnClickListener {

    private ImageView back;
    private ViewPager mViewPager;
    private FragmentAdapter mAdapetr;
    private TextView title1, title2, title3;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Index of the page last reported by onPageSelected.
     */
    private int currIndex = 0;

    private int bmpW;// 动画图片宽度

    private int offset = 0;// 动画图片偏移量

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_holiday);
        BaseApplication.getInstance().addActivity(this);
        // Views must be found before listeners are attached and before the adapter is set, hence
        // this order.
        findViewById();
        setListener();
        initDate();
    }

    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        title1 = (TextView) findViewById(R.id.text1);
        title2 = (TextView) findViewById(R.id.text2);
        title3 = (TextView) findViewById(R.id.text3);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        // Registered here so that swipes restyle the titles.
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
    }


    protected void setListener() {
        back.setOnClickListener(this);
        title1.setOnClickListener(this);
        title2.setOnClickListener(this);
        title3.setOnClickListener(this);
        // These replace the listeners set just above on the same views and map title1, title2 and
        // title3 to pages 0, 1 and 2.
        title1.setOnClickListener(new MyOnClickListener(0));
        title2.setOnClickListener(new MyOnClickListener(1));
        title3.setOnClickListener(new MyOnClickListener(2));
    }

    protected void initDate() {
        // List order is page order: page 0 is Activity_Holiday_Public, 1 is
        // Activity_Holiday_Festival and 2 is Activity_Holiday_Year, matching title1 to title3.
        fragments.add(new Activity_Holiday_Public());
        fragments.add(new Activity_Holiday_Festival());
        fragments.add(new Activity_Holiday_Year());
        // The adapter pages through this same list, so adding or reordering fragments here also
        // requires changing the tab index mapping.
        mAdapetr = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int one = offset * 2 + bmpW; // 页卡1 -> 页卡2 偏移量
        int two = one * 2; // 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            currIndex = position;

            // A position above 2 leaves the titles unchanged.
            if (currIndex == 0) {
                changeBackground(title1, title2, title3);
            } else if (currIndex == 1) {
                changeBackground(title2, title1, title3);
            } else if (currIndex == 2) {
                changeBackground(title3, title1, title2);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    @Override
    public void onClick(View v) {
        if (v == this.back) {
            finish();
        } else if (v == title1) {
            changeBackground(title1, title2, title3);
        } else if (v == title2) {
            changeBackground(title2, title1, title3);
        } else if (v == title3) {
            changeBackground(title3, title1, title2);
        }

    }

    /**
     * 改变背景图
     */
    public void changeBackground(TextView select, TextView no_select1,
                                 TextView no_select2) {
        // The first view gets the selected background and blue text, the other two the unselected
        // background and light black text; for page 1, changeBackground(title2, title1, title3)
        // highlights only title2.
        select.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        select.setTextColor(getResources().getColor(R.color.common_blue));
        no_select1
                .setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        no_select1.setTextColor(getResources().getColor(R.color.black_light));
        no_select2
                .setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        no_select2.setTextColor(getResources().getColor(R.color.black_light));
    }

    /**
     * Tab tap handler that holds the page index for one title.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // When the page actually changes, this also fires onPageSelected, so the restyle below
            // repeats it; the restyle still matters when the tapped tab is already current.
            mViewPager.setCurrentItem(index);
            if (index == 0) {
                changeBackground(title1, title2, title3);
            } else if (index == 1) {
                changeBackground(title2, title1, title3);
            } else if (index == 2) {
                changeBackground(title3, title1, title2);
            }
        }
    }
}
