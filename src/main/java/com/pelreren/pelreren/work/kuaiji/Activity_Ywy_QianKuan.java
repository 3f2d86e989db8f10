/*
 * Hosts a two-tab screen of salesperson debt warning settings. Each tab is a Fragment_Ywy_QianKuan
 * given "src" "1" or "2", and a FragmentTabAdapter switches between them. One shared save button
 * moves the visible tab between an edit step and a confirm step. onClick reads the button's label
 * to decide which step runs. A flag per tab keeps that tab's step so the label can be restored
 * after a tab switch, and titletype stops a click on the tab already shown from doing anything.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 业务员欠款预警设置
 */

public class Activity_Ywy_QianKuan extends BaseFragmentActivity implements View.OnClickListener{

    private TextView titleName;
    private ImageView back;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    private TextView text1,text2;
    private TextView save;
    private LinearLayout layout;
    private String src;
    /**
     * Number of the tab shown, 1 or 2. It starts at 1, so a click on the first tab before any
     * switch does nothing.
     */
    private int titletype=1;

    /**
     * Each flag changes only when save is pressed on its own tab, and is read only when that tab
     * is selected again.
     */
    private int savetype1=0;//0是编辑  1是确定
    private int savetype2=0;//0是编辑  1是确定

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Reuses a layout with two tab labels, a save button and the tab_content container.
        // findViewById relabels the parts this screen needs and makes them visible.
        view = inflater.inflate(R.layout.activity_product_tuiku_fragment, null);
    }

    @Override
    protected void findViewById() {
        back = view.findViewById(R.id.img_back);
        titleName = view.findViewById(R.id.titleName);
        text1 = view.findViewById(R.id.text1);
        text2 = view.findViewById(R.id.text2);
        text1.setText("全职业务员"); // the shared layout's tabs, named for this screen's rules (ywytype 0 and 1)
        text2.setText("销售经理");
        save = view.findViewById(R.id.save);
        layout = view.findViewById(R.id.layout);
        // The layout and save button are made visible here. The button starts as "编辑" because both
        // flags start at 0.
        layout.setVisibility(View.VISIBLE);
        save.setVisibility(View.VISIBLE);
        save.setText("编辑");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    /**
     * Resets both tabs to the unselected background and grey text, then marks the given one with
     * the selected background and blue text. Callers pass text1 or text2.
     */
    public void changeBackground(TextView textView) {
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(getResources().getColor(R.color.grey_text));

        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(getResources().getColor(R.color.grey_text));

        textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

    @Override
    protected void initDate() {
        Bundle arguments = getIntent().getExtras();

        titleName.setText("业务员欠款预警设置");

        fragmentInit();
    }

    /**
     * Builds both tab fragments up front. The list order fixes the indexes 0 and 1 that onClick
     * passes to getFragment and compares with getCurrentTab.
     */
    private void fragmentInit(){
        Bundle data1 = new Bundle();
        data1.putString("src", "1");
        Fragment_Ywy_QianKuan fra_ywy_qiankuan = new Fragment_Ywy_QianKuan();
        fra_ywy_qiankuan.setArguments(data1);
        fragmentList.add(fra_ywy_qiankuan);

        Bundle data2 = new Bundle();
        data2.putString("src", "2");
        Fragment_Ywy_QianKuan fra_ywy_qiankuan2 = new Fragment_Ywy_QianKuan();
        fra_ywy_qiankuan2.setArguments(data2);
        fragmentList.add(fra_ywy_qiankuan2);


        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    /**
     * A tab click first restores the save label from that tab's flag, then records the tab,
     * repaints and shows its fragment. For example, pressing edit on tab 1 sets savetype1 to 1;
     * moving to tab 2 then shows "编辑" because savetype2 is still 0.
     */
    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == text1) {
            if (titletype != 1) {
                if (savetype1==0){
                    save.setText("编辑");
                }else {
                    save.setText("确定");
                }
                titletype = 1;
                changeBackground(text1);
                fragmentAdapter.getFragment(0);
            }
        } else if (v == text2) {
            if (titletype != 2) {
                if (savetype2==0){
                    save.setText("编辑");
                }else {
                    save.setText("确定");
                }
                titletype=2;
                changeBackground(text2);
                fragmentAdapter.getFragment(1);
            }
        }  else if (v == save) {
            // This branch goes by the adapter's current tab, not by titletype. The label text
            // picks the step, and a label other than the two known ones does nothing.
            if (fragmentAdapter.getCurrentTab() == 0) {
                // Confirming calls saveChage(2) and returns both the label and savetype1 to view
                // mode.
                if (save.getText().toString().equals("确定")) {
                    save.setText("编辑");
                    savetype1 = 0;
                    ((Fragment_Ywy_QianKuan)fragmentAdapter.getCurrentFragment()).saveChage(2);
                } else if (save.getText().toString().equals("编辑")) {
                    // The edit step records the tab's state, so switching tabs and back shows
                    // "确定" again.
                    save.setText("确定");
                    savetype1 = 1;
                    ((Fragment_Ywy_QianKuan)fragmentAdapter.getCurrentFragment()).saveChage(1);
                }
            } else if (fragmentAdapter.getCurrentTab() == 1) {
                if (save.getText().toString().equals("确定")) {
                    save.setText("编辑");
                    savetype2 = 0;
                    ((Fragment_Ywy_QianKuan)fragmentAdapter.getCurrentFragment()).saveChage(2);
                } else if (save.getText().toString().equals("编辑")) {
                    save.setText("确定");
                    savetype2 = 1;
                    ((Fragment_Ywy_QianKuan)fragmentAdapter.getCurrentFragment()).saveChage(1);
                }
            }
        }
    }
}
