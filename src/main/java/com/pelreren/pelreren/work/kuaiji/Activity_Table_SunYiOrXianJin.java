/*
 * Shows a swipeable report with 25 Fragment_Table_LiRun pages, one per month, from 24 months back
 * to the current month. The kind of report is taken from the "name" extra, turned into ftype "1",
 * "2" or "3", and passed to every page along with that page's month. Swiping updates the title
 * month. The add icon opens a list dialog whose two labels make the visible page call setchange
 * with "0" or "1".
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.fragment.Fragment_Table_LiRun;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_Table_SunYiOrXianJin extends FragmentActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ImageView back, imgEmail, img_add;
    private TextView titleName;
    private Dialog_List dialog_list;
    /**
     * The listener in setListener compares against these exact strings, so changing a label here
     * breaks the matching there.
     */
    private String[] moreArray = {"显示全部科目", "隐藏无数据科目"};

    private Entity_Sign entity_sign;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

    private String ftype, month, currentMonth, nameStr;
    /**
     * Index of the page the option dialog acts on, updated by onPageSelected.
     */
    private int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablemonth_saleman);
        BaseApplication.getInstance().addActivity(this);
        findViewById();
        setListener();
        // The order matters: the views must be found before listeners and data use them.
        initDate();
    }

    private void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgEmail = (ImageView) findViewById(R.id.img_email);
        img_add = (ImageView) findViewById(R.id.img_add);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        titleName = (TextView) findViewById(R.id.titleName);
        img_add.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        back.setOnClickListener(this);
        imgEmail.setOnClickListener(this);
        img_add.setOnClickListener(this);
        dialog_list = new Dialog_List(this);

        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if (name.equals("隐藏无数据科目")) {
                    ((Fragment_Table_LiRun) fragments.get(pos)).setchange("0");
                } else if (name.equals("显示全部科目")) {
                    ((Fragment_Table_LiRun) fragments.get(pos)).setchange("1");
                }
            }
        });
    }

    private void initDate() {
        nameStr = getIntent().getExtras().getString("name");
        titleName.setText(nameStr);
        // Names other than these three leave ftype null, and that null is placed in every page's
        // bundle.
        if (nameStr.equals("利润表")) {
            ftype = "1";
        } else if (nameStr.equals("资产负债表")) {
            ftype = "2";
        } else if (nameStr.equals("现金流量表")) {
            ftype = "3";
        }

        month = Utils.getCurrentTime_YM();
        currentMonth = month;

        titleName.setText(currentMonth + " " + nameStr);

        // Page i gets the month offset i - 24: page 0 is 24 months back and page 24 is the current
        // month.
        for (int i = 0; i < 25; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 24));
            bundle.putString("ftype", ftype);
            Fragment_Table_LiRun f_Table_LiRun = new Fragment_Table_LiRun();
            f_Table_LiRun.setArguments(bundle);
            fragments.add(f_Table_LiRun);
        }
        FragmentAdapter mViewPagerAdapter = new FragmentAdapter(
                this.getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // Opens on the last page (current month) without animation.
        mViewPager.setCurrentItem(24, false);

    }

    // 监听左右滑动事件
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            pos = position;
            // Uses the same offset formula as initDate, so the title matches the page's month
            // argument.
            month = Utils.getUpOrNextMonth(currentMonth, position - 24);
            titleName.setText(month + " " + nameStr);

        }
    };

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgEmail) {


        } else if (v == img_add) {
            // Cleared first so that repeated taps do not add the two options again.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
        }
    }

}
