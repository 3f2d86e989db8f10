/*
 * Hosts a single Fragment_Shoukuan page in a ViewPager on the activity_tablemonth_saleman layout.
 * onCreate registers the activity with BaseApplication, binds the views and hides the search and
 * email icons. initDate then reads the src extra and passes it to the fragment with type "5". The
 * back icon is the only control wired up.
 */
package com.pelreren.pelreren.work.fahuoyuan;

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
import com.pelreren.pelreren.work.kuaiji.Fragment_Shoukuan;

import java.util.ArrayList;

public class Activity_FaHuoYuan_YunFei_See extends FragmentActivity implements
        View.OnClickListener {
    private ImageView back, img_search, img_email;
    private ViewPager mViewPager;
    private String src = "", fashuotype = "";
    private String startdate, enddate;
    private String nameType, typeType, ftype, categoryid, seriesid, attrid, month;
    private String timeType;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TextView titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablemonth_saleman);
        BaseApplication.getInstance().addActivity(Activity_FaHuoYuan_YunFei_See.this);
        findViewById();
        setListener();
        initDate();
    }

    private void findViewById() {
        titleName = (TextView) findViewById(R.id.titleName);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        img_search = (ImageView) findViewById(R.id.img_search);
        img_email = (ImageView) findViewById(R.id.img_email);
        back = (ImageView) findViewById(R.id.img_back);
        img_email.setVisibility(View.GONE);
        img_search.setVisibility(View.GONE);
    }

    private void setListener() {
        back.setOnClickListener(this);
    }

    /**
     * The title is set only when extras exist. Without them, src stays "" and the title keeps its
     * layout text.
     */
    private void getIntentData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            titleName.setText("查看运费");
        }
    }


    /**
     * getIntentData has to run first because src is copied into the fragment's arguments.
     */
    private void initDate() {
        getIntentData();
        Fragment_Shoukuan Fragment_Shoukuan = new Fragment_Shoukuan();
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        bundle.putString("type", "5");
        Fragment_Shoukuan.setArguments(bundle);
        fragments.add(Fragment_Shoukuan);

        // The adapter holds just this one fragment, and setCurrentItem(0, false) shows it without
        // a scroll animation.
        FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);

        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
        mViewPager.setCurrentItem(0, false);
    }


    /**
     * All three callbacks are empty, so registering this listener has no visible effect.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int position) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onClick(View v) {
        if (v == back) {
           finish();
        }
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
