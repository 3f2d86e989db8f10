/*
 * Shows a title and a pager of 25 monthly pages, with month offsets -24 to 0 from the current
 * month, for the "name" and "ftypeid" extras. initDate maps the incoming ftypeid to a type code,
 * and that code decides which of two fragment classes backs every page. The pager opens on page
 * 24, or on the index of the "month" extra in listM. Selecting a page updates pos, month and the
 * title together.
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

/**
 * Description:会计看-------营业外收支
 *
 */

public class Activity_Table_YingYeWai_Info extends FragmentActivity implements View.OnClickListener {
    private ViewPager mViewPager;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ImageView back, imgEmail, img_add;
    private TextView titleName;
    private Dialog_List dialog_list;
    /**
     * Holds the raw ftypeid extra until initDate replaces it with the mapped type code passed to
     * the fragments.
     */
    private String ftypeid;
    private Entity_Sign entity_sign;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    /**
     * Index of the selected page, read by the dialog listener to pick the fragment.
     */
    private int pos = 0;
    private String month, currentMonth, nameStr, month2;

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
        back = (ImageView) findViewById(R.id.img_back);
        imgEmail = (ImageView) findViewById(R.id.img_email);
        img_add = (ImageView) findViewById(R.id.img_add);
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        titleName = (TextView) findViewById(R.id.titleName);
        img_add.setVisibility(View.GONE);
        imgEmail.setVisibility(View.GONE);
    }

    private void setListener() {
        back.setOnClickListener(this);
        imgEmail.setOnClickListener(this);
        img_add.setOnClickListener(this);
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String itemvalue, String itemname) {
                // "隐藏无数据科目" sends "0" to the current page's fragment, and "显示全部科目" sends "1".
                if (itemname.equals("隐藏无数据科目")) {
                    ((Fragment_Table_LiRun) fragments.get(pos)).setchange("0");
                } else if (itemname.equals("显示全部科目")) {
                    ((Fragment_Table_LiRun) fragments.get(pos)).setchange("1");
                }
            }
        });
    }

    private void initDate() {
        nameStr = getIntent().getExtras().getString("name");
        // A null ftypeid makes the equals calls below throw NullPointerException.
        ftypeid = getIntent().getExtras().getString("ftypeid");
        month2 = getIntent().getExtras().getString("month");
        // "101", "102" and "103" become "4", "5" and "6"; "1", "2" and "3" stay as they are; any
        // other value is passed through unchanged.
        if (ftypeid.equals("101")) {
            ftypeid="4";
        } else if (ftypeid.equals("1")) {
            ftypeid="1";
        } else if (ftypeid.equals("102")) {
            ftypeid="5";
        } else if (ftypeid.equals("2")) {
            ftypeid="2";
        }else if (ftypeid.equals("3")) {
            ftypeid="3";
        }else if (ftypeid.equals("103")) {
            ftypeid="6";
        }
        // This plain title is overwritten by the month-prefixed title a few lines later.
        titleName.setText(nameStr);
        month = Utils.getCurrentTime_YM();
        currentMonth = month;
        titleName.setText(currentMonth + " " + nameStr);
        // For example, i = 0 gets offset -24 and i = 24 gets offset 0; listM and the Bundles get
        // the same string, so listM index i matches page i.
        for (int i = 0; i < 25; i++) {
            Bundle b = new Bundle();
            listM.add(Utils.getUpOrNextMonth(currentMonth, i - 24));
            b.putString("month", Utils.getUpOrNextMonth(currentMonth, i - 24));
            b.putString("ftype", ftypeid);
            // Codes "1" and "4" use Fragment_Table_YingYeWai_Info, and all other codes use
            // Fragment_Table_YingYeWai_Info2; the choice is the same for all 25 pages.
            if (ftypeid.equals("1") || ftypeid.equals("4")) {
                Fragment_Table_YingYeWai_Info fsyw = new Fragment_Table_YingYeWai_Info();
                fsyw.setArguments(b);
                fragments.add(fsyw);
            } else {
                Fragment_Table_YingYeWai_Info2 fsyw = new Fragment_Table_YingYeWai_Info2();
                fsyw.setArguments(b);
                fragments.add(fsyw);
            }
        }
        FragmentAdapter mFragmentPagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
        // Page 24 is the current month.
        if (Utils.isEmpty(month2))
            mViewPager.setCurrentItem(24, false);
        else {
            mViewPager.setCurrentItem(getMonths(), false);
        }
    }

    /**
     * Returns the index of the last entry equal to month2, or 0 (the oldest page) when none
     * matches.
     */
    private int getMonths() {
        int cc = 0;
        for (int i = 0; i < listM.size(); i++) {
            if (month2.equals(listM.get(i))) {
                cc = i;
            }
        }
        return cc;
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            pos = position;
            // For example, position 22 gives offset -2, and the title becomes that month followed
            // by the name.
            month = Utils.getUpOrNextMonth(currentMonth, position - 24);
            titleName.setText(month + " " + nameStr);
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
        // Only the back button has an action, because the other two buttons are hidden.
        if (v == back) {
            finish();
        } else if (v == imgEmail) {
        } else if (v == img_add) {
        }
    }

    /**
     * Initialized at construction, before onCreate runs initDate, so it is never null when filled.
     */
    private ArrayList<String> listM = new ArrayList<String>();

}
