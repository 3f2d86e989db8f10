/*
 * Hosts a ViewPager of 25 Fragment_Table_Cashier_User_ZhangDan pages: 24 monthly pages running
 * from 23 months before the current month up to the current month, and a final custom-range page.
 * Intent extras supply src, ftype and a user entity, which are copied into every fragment's
 * arguments. onCreate calls findViewById, setListener and initDate in that order, because initDate
 * needs the views already bound. The page listener rewrites the title from src and the selected
 * month.
 */
package com.pelreren.pelreren.work.chuna;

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
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 出纳业务使用, 用户按月对账单
 */
public class Activity_Table_Cashier_DaiFu extends FragmentActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    /**
     * Never assigned elsewhere here, so it stays empty and the pager opens on the current month at
     * index 23.
     */
    private String month = "";
    private String currentMonth;
    private String startdate;//查询开始时间
    private String enddate;//查询结束时间

    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Holds one month label per page, index-aligned with fragments, and is read by the page
     * listener and getIconFromMonth.
     */
    private ArrayList<String> liststr = new ArrayList<>();
    private ImageView img_back, img_add;
    private TextView titleName;
    private Entity_User entity_user = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Entity_Sign entity_sign=null;
    private String src;
    private String ftype;
    private String[] moreArray = {
            "账目调整"};
    private Dialog_List dialog_list = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard_info);
        BaseApplication.getInstance().addActivity(this);
        findViewById();
        setListener();
        initDate();
    }

    private void findViewById() {
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_add = (ImageView) findViewById(R.id.img_add);
        titleName = (TextView) findViewById(R.id.titleName);
    }

    private void setListener() {
        img_back.setOnClickListener(this);
        img_add.setOnClickListener(this);
        dialog_list = new Dialog_List(Activity_Table_Cashier_DaiFu.this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String data, String type) {
                if (type.equals("账目调整")) {
                }
            }
        });

    }

    private void getIntentData() {
        // entity_user is set only when extras exist and src is "chuna_userdaifu" or "my".
        // Otherwise it stays null, and null is what each fragment receives.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            src = extras.getString("src");
            ftype = extras.getString("ftype");
            if (src.equals("chuna_userdaifu")) {
                entity_user = (Entity_User) extras.getSerializable("data");
            } else if (src.equals("my")) {
                entity_user = (Entity_User) extras.getSerializable("data");
            }
        }
    }

    private void initDate() {
        getIntentData();
        this.currentMonth = Utils.getCurrentTime_YM();
        liststr.clear();
        // The offset passed to getUpOrNextMonth is i - 23. For example, i = 0 gives 23 months
        // back, i = 23 gives the current month, and i = 24 gives the next month.
        for (int i = 0; i < 25; i++) {
            Bundle bundle = new Bundle();
            Fragment_Table_Cashier_User_ZhangDan fragment_wuliao_caigou = new Fragment_Table_Cashier_User_ZhangDan();
            // The last page still stores the next month's label in liststr, but its fragment
            // receives "zidingyi" as its month instead of a date.
            if (i == 24) {
                String date = Utils.getUpOrNextMonth(currentMonth, i - 23);
                liststr.add(date);
                fragment_wuliao_caigou.setUserVisibleHint(false);
                bundle.putSerializable("data", entity_user);
                bundle.putString("month", "zidingyi");
            } else {
                String date = Utils.getUpOrNextMonth(currentMonth, i - 23);
                liststr.add(date);
                fragment_wuliao_caigou.setUserVisibleHint(false);
                bundle.putSerializable("data", entity_user);
                bundle.putString("month", date);
            }
            bundle.putString("ftype", ftype);

            fragment_wuliao_caigou.setArguments(bundle);
            fragments.add(fragment_wuliao_caigou);
        }
        FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        // The listener is registered before setCurrentItem, so the initial jump to a page already
        // triggers onPageSelected and sets the title.
        mViewPager.addOnPageChangeListener(pageListener);
        // ViewPager treats an offscreen limit below 1 as 1, so neighbouring pages are still
        // created.
        mViewPager.setOffscreenPageLimit(0);
        if (Utils.isEmpty(month)) {
            mViewPager.setCurrentItem(23, false);
        } else {
            int icon = getIconFromMonth(month);
            mViewPager.setCurrentItem(icon, false);
        }
    }

    /**
     * Returns the index of the first liststr entry equal to month, or 23 (the current month) if
     * none matches. For example, a month equal to liststr[20] gives 20.
     */
    private int getIconFromMonth(String month) {
        int icon = 23;
        for (int i = 0; i < liststr.size(); i++) {
            if (month.equals(liststr.get(i))) {
                icon = i;
                break;
            }
        }
        return icon;
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int position) {
            String date = liststr.get(position);
            // src "my" shows receipt-log titles, and any other src shows statement titles. In both
            // cases position 24 gets the custom-range title.
            if (src.equals("my")) {
                if (position == 24) {
                    titleName.setText("自定义时间对账单");
                }else{
                    // The current month and the month before it get relative wording; every other
                    // month shows its own label.
                    if (date.equals(Utils.getCurrentTime_YM())) {
                        titleName.setText("本月" + " 收款日志");
                    } else if (date.equals(Utils.getUpOrNextMonth(
                            Utils.getCurrentTime_YM(), -1))) {
                        titleName.setText("上月" + " 收款日志");
                    } else {
                        titleName.setText(date + " 收款日志");
                    }
                }

            } else {
                if (position == 24) {
                    titleName.setText("自定义时间对账单");
                }else {

                    if (date.equals(Utils.getCurrentTime_YM())) {
                        titleName.setText("本月" + " 对账单");
                    } else if (date.equals(Utils.getUpOrNextMonth(
                            Utils.getCurrentTime_YM(), -1))) {
                        titleName.setText("上月" + " 对账单");
                    } else {
                        titleName.setText(date + " 对账单");
                    }
                }
            }
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    };


    @Override
    public void onClick(View v) {
        if (v == img_back) {
            finish();
        } else if (v == img_add) {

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
