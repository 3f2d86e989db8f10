/*
 * Hosts two fragment tabs, Fragment_ChengBen_hesuan at index 0 and Fragment_ChengBen_lishi at
 * index 1, placed in the tab_content container through FragmentTabAdapter starting at index 0.
 * Tapping text1 or text2 restyles the two labels with changeBackground and asks the adapter for
 * the matching index.
 */
package com.pelreren.pelreren.work.chengbenguanli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_ChengBen_ShengChan_Hesuan extends BaseFragmentActivity implements View.OnClickListener {
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentAdapter;
    private TextView titleName, text1, text2;
    private ImageView back;
    @Override
    public void onClick(View view) {
        if (view == back) {
            // Hides the soft keyboard for the tapped view before closing.
            Utils.hideInput(this, view);
            finish();
        } else if (view == text1) {
            changeBackground(text1, text2);
            // The index must match the order in which fragments were added in initDate.
            // fragmentAdapter is set only there, so tab taps assume initDate has run.
            fragmentAdapter.getFragment(0);
        } else if (view == text2) {
            changeBackground(text2, text1);
            fragmentAdapter.getFragment(1);
        }
    }

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_chengben_shengchan_hesuan, null);
    }
    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        titleName.setText("生产成本预核");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // The order in which fragments are added fixes the tab indexes used in onClick.
        fragmentList.add(new Fragment_ChengBen_hesuan());
        fragmentList.add(new Fragment_ChengBen_lishi());
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, R.id.tab_content, 0);
    }
    /**
     * 修改背景
     *
     * @param tessss1 选中的标签
     * @param tessss2 未选中的标签
     */
    public void changeBackground(TextView tessss1, TextView tessss2) {
        // The first label gets the selected background and common_blue text, and the second gets
        // the unselected background and grey_text. Calling with the arguments swapped flips which
        // tab looks active.
        tessss1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        tessss1.setTextColor(ContextCompat.getColor(this, R.color.common_blue));
        tessss2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        tessss2.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
    }
}
