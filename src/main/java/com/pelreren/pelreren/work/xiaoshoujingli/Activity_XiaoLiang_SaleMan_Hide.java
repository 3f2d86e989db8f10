/*
 * Shows this month's, last month's or a custom range's sales for hidden salesmen in one
 * Fragment_XiaoLiang_BySaleMan hosted by FragmentTabAdapter. initDate picks the date range from
 * the src extra and passes it, with the salesman and hidden flags, in the fragment's arguments.
 * The menu under imgAdd does not switch views in place: each choice starts a new instance of this
 * activity with a different src. Search keywords and picked custom dates go straight to the
 * current fragment, cast to Fragment_XiaoLiang_BySaleMan; initDate puts only that fragment in
 * fragmentList.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.fragment.Fragment_XiaoLiang_BySaleMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

// 显示业务员的销量信息
public class Activity_XiaoLiang_SaleMan_Hide extends
        BaseFragmentActivity implements View.OnClickListener {
    private ImageView back, imgSearch, imgAdd;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentAdapter;
    private TextView text11, text12, titleName, text1time, text2time;
    private LinearLayout layout1, layoutTime;
    private Fragment_Search fragmentSearch;
    private Dialog_List dialog_List;
    /**
     * Mode set by the launching intent: "benyue" stays when there are no extras, "shangyue" means
     * last month and "zidingyi" a custom range.
     */
    private String src = "benyue";
    /**
     * Menu labels; itemClick compares the chosen name against these exact strings, so both places
     * must match.
     */
    private String[] meauArray = {"上月销量", "自定义时间销量"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private TimeSelect timeSelect;
    /**
     * onClick sets this to "1" for the start field or "2" for the end field before the picker
     * opens; timeOut reads it to know which field the picked date belongs to.
     */
    private String timeType;
    private String startdate, enddate;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_xiaoliang, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        titleName = (TextView) view.findViewById(R.id.titleName);
        // Header views are looked up in the inflated view, the rest through the activity.
        text11 = (TextView) findViewById(R.id.text11);
        text12 = (TextView) findViewById(R.id.text12);
        layoutTime = (LinearLayout) findViewById(R.id.layoutTime);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        text1time = (TextView) findViewById(R.id.text1time);
        text2time = (TextView) findViewById(R.id.text2time);
        imgAdd.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        titleName.setText("已隐藏业务员本月销量");
    }

    @Override
    protected void setListener() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        text11.setOnClickListener(this);
        text12.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);
        fragmentSearch = new Fragment_Search(view, this);
        // Search keywords go to whichever fragment fragmentAdapter currently shows.
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                ((Fragment_XiaoLiang_BySaleMan) fragmentAdapter
                        .getCurrentFragment()).getSearchKW(kw);
            }
        });
        // 时间月份选择弹出
        dialog_List = new Dialog_List(this);
        dialog_List
                .setDialogSortListListener(new Dialog_List.DialogSortListListener() {
                    @Override
                    public void itemClick(String id, String name) {
                        // Each choice opens a new copy of this activity with the matching src and
                        // leaves this one underneath; the new copy has extras, so its initDate
                        // hides imgAdd.
                        if (name.equals("上月销量")) {
                            Intent intent = new Intent(Activity_XiaoLiang_SaleMan_Hide.this, Activity_XiaoLiang_SaleMan_Hide.class);
                            intent.putExtra("src", "shangyue");
                            startActivity(intent);
                        }else if (name.equals("自定义时间销量")) {
                            Intent intent = new Intent(Activity_XiaoLiang_SaleMan_Hide.this, Activity_XiaoLiang_SaleMan_Hide.class);
                            intent.putExtra("src", "zidingyi");
                            startActivity(intent);
                        }
                    }
                });
        // 选择时间选择控件
        timeSelect = new TimeSelect(this, "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String total) {
                // A picked start date is checked against the shown end date, and a picked end date
                // against the shown start date, using the integer string from Utils.dateLongYMD
                // (parseInt throws if it is not one). Start rejects a positive result and end
                // rejects a negative one; a rejected date only shows a toast and leaves the field
                // unchanged.
                if (timeType.equals("1")) {
                    if (Integer.parseInt(Utils.dateLongYMD(text2time.getText()
                            .toString(), total)) > 0) {
                        DialogFactory.showToast(
                                Activity_XiaoLiang_SaleMan_Hide.this,
                                "开始时间小于结束时间");
                    } else {
                        // 请求
                        text1time.setText(total);
                        ((Fragment_XiaoLiang_BySaleMan) fragmentAdapter
                                .getCurrentFragment()).zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
                    }
                } else {
                    // Both branches set the field before calling zidingyiHttp, so the request
                    // always uses the start and end exactly as shown.
                    if (Integer.parseInt(Utils.dateLongYMD(text1time.getText()
                            .toString(), total)) < 0) {
                        DialogFactory.showToast(
                                Activity_XiaoLiang_SaleMan_Hide.this,
                                "结束时间大于开始时间");
                    } else {
                        // 请求
                        text2time.setText(total);
                        ((Fragment_XiaoLiang_BySaleMan) fragmentAdapter
                                .getCurrentFragment()).zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());

                    }
                }
            }
        });

    }

    @Override
    protected void initDate() {
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            imgAdd.setVisibility(View.GONE);
            src = bd.getString("src");
            // When extras exist, src must be present, because equals is called on it directly; a
            // src other than the two handled leaves startdate and enddate null.
            if (src.equals("shangyue")) {
                titleName.setText("已隐藏业务员上月销量");
                // Last month's range: the first and last day of the month one before the current
                // one, split into year and month for getMonthStartOrEndDay.
                startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[1]), "start");
                enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[0]), Integer.parseInt(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -1).split("-")[1]), "end");
            } else if (src.equals("zidingyi")) {
                // Custom mode starts on the current month and is the only mode that shows the two
                // date fields for changing it.
                layoutTime.setVisibility(View.VISIBLE);
                titleName.setText("已隐藏业务员自定义时间销量");
                startdate = Utils.getCurrentMonthDay("start");
                enddate = Utils.getCurrentMonthDay("end");
                text1time.setText(startdate);
                text2time.setText(enddate);
            }
        } else {
            // No extras gives the default this-month view; the title set in findViewById stays,
            // and imgAdd stays visible.
            startdate = Utils.getCurrentMonthDay("start");
            enddate = Utils.getCurrentMonthDay("end");
        }

        // 菜单init
        for (int i = 0; i < meauArray.length; i++) {
            Entity_Sign entitySign = new Entity_Sign();
            entitySign.setName(meauArray[i]);
            listSelect.add(entitySign);
        }
        // 业务员代表暂时业务员
        Bundle bdata = new Bundle();
        bdata.putString("startdate", startdate);
        bdata.putString("enddate", enddate);
        bdata.putString("ywytype", "1");//还是代表0，业务员1
        bdata.putString("ishide", "1");//隐藏1还是显示0
        Fragment_XiaoLiang_BySaleMan fragment_XiaoLiang_BySaleMan = new Fragment_XiaoLiang_BySaleMan();
        fragment_XiaoLiang_BySaleMan.setArguments(bdata);
        fragmentList.add(fragment_XiaoLiang_BySaleMan);
        fragmentAdapter = new FragmentTabAdapter(
                getSupportFragmentManager(), fragmentList,
                R.id.tab_content, 0);
    }

    /**
     * Resets both text11 and text12 to the unselected look, then marks the given one, so exactly
     * one is highlighted when text is one of them.
     */
    public void changeBackground(TextView text) {
        text11.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text11.setTextColor(ContextCompat.getColor(Activity_XiaoLiang_SaleMan_Hide.this,
                R.color.grey_text));
        text12.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text12.setTextColor(ContextCompat.getColor(Activity_XiaoLiang_SaleMan_Hide.this,
                R.color.grey_text));
        text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        text.setTextColor(ContextCompat.getColor(Activity_XiaoLiang_SaleMan_Hide.this,
                R.color.common_blue));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == text11) {
            changeBackground(text11);
            fragmentAdapter.getFragment(0);
        } else if (v == text12) {
            changeBackground(text12);
            fragmentAdapter.getFragment(1);

        } else if (v == imgAdd) {
            dialog_List.dialogInit(listSelect);
        } else if (v == imgSearch) {
            fragmentSearch.getSearchLayout();
        } else if (v == text1time) {
            // timeType must be set before getTime, because the picker's timeOut callback branches
            // on it.
            timeType = "1";
            timeSelect.getTime();
        } else if (v == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
