/*
 * Hosts a single Fragment_KeHu_ListFromMap inside a ViewPager and passes it the
 * Entity_Client_SheHe list received under the "data" extra. onCreate runs view lookup, listener
 * setup and initDate in order. initDate reads the intent, builds the fragment's arguments and
 * attaches the adapter. The page listener and click handler are registered but do nothing.
 */
package com.pelreren.pelreren.work.kehu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.entity.Entity_Client_SheHe;

import java.util.ArrayList;

public class Activity_KeHu_ListFromMap extends FragmentActivity implements
        View.OnClickListener {

    private ArrayList<Entity_Client_SheHe> list;
    private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaoliang_huadong);
        // Registers this activity with the application singleton, which keeps a collection of
        // activities.
        BaseApplication.getInstance().addActivity(this);
        findViewById();
        setListener();
        initDate();
    }

    private void findViewById() {
        mViewPager = (ViewPager) this.findViewById(R.id.vPager);
    }
    private void getIntentData(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The list comes back as a Serializable and is cast unchecked. Without extras it stays
            // null.
            list=(ArrayList<Entity_Client_SheHe>)bundle.getSerializable("data");
        }
    }
    private void initDate() {
        getIntentData();
        Bundle bundle = new Bundle();
        // The same list is passed to the fragment under the same "data" key, so a null list
        // reaches the fragment as null.
        bundle.putSerializable("data",list);
        Fragment_KeHu_ListFromMap pf = new Fragment_KeHu_ListFromMap();
        pf.setArguments(bundle);
        fragments.add(pf);
        FragmentAdapter fa = new FragmentAdapter(getSupportFragmentManager(),
                fragments);
        mViewPager.setAdapter(fa);
        mViewPager.addOnPageChangeListener(pageListener);
        // Shows the only page at once; false skips the scroll animation.
        mViewPager.setCurrentItem(0, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void setListener() {
    }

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
    public void onClick(View v) {

    }
}
