/*
 * Hosts a tabbed screen whose first four tabs read 生产计划单, 缺货产品, 预警产品 and 全部成品, with child
 * fragments kept in a list by tab position. initData fills that list in a fixed order and hands it
 * to FragmentTabAdapter, which shows the children inside the table container. onClick maps each
 * tab view to an index and remembers it in inputtype. It then asks the adapter for that index and
 * restyles the tabs through changeBackground. inputtype is the only state shared between clicks,
 * and it starts at 0, the first tab.
 */
package com.pelreren.pelreren.work.sckd;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.work.PatchTitleType;
import com.pelreren.pelreren.work.PatchXjyhz;

import java.util.ArrayList;

public class PatchSckd extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {


    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[]{"0", "1", "2", "3"};
    /**
     * Index of the selected tab. A click on the tab already selected is ignored, so a first tap on
     * text1 does nothing because this starts at 0.
     */
    private int inputtype = 0;

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initView() {
        // Only the first four tabs get labels here. text3, text4 and the row layout1 are
        // explicitly made visible.
        vb.text1.setText("生产计划单");
        vb.text2.setText("缺货产品");
        vb.text3.setText("预警产品");
        vb.text4.setText("全部成品");
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text4.setVisibility(View.VISIBLE);
        vb.text3.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        // Every tab view reports to onClick on this fragment.
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);
        RxView.clicks(vb.text3, this);
        RxView.clicks(vb.text4, this);
        RxView.clicks(vb.text5, this);
    }


    @Override
    public void initData() {
        // The add calls must keep this order, because a tab's index in fragments is the number
        // onClick passes to getFragment. Indexes 0 and 2 are PatchTitleType with clicktype 0 and
        // 1, and indexes 1 and 3 are PatchXjyhz.
        addPatchTitle("0");
        addPatchXjyhz();
        addPatchTitle("1");
        addPatchXjyhz();
        // Built only after the list is filled, with 0 as the last argument, the same value
        // inputtype starts with.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }

    private void addPatchXjyhz() {
        PatchXjyhz wl = new PatchXjyhz();
        fragments.add(wl);
    }

    /**
     * Each title fragment receives src sckd and the given clicktype through its arguments bundle,
     * so one class serves two tabs with different data.
     */
    private void addPatchTitle(String ftype) {
        PatchTitleType wl = new PatchTitleType();
        Bundle bundle = new Bundle();
        bundle.putString("src", "sckd");
        bundle.putString("clicktype", ftype);
        wl.setArguments(bundle);
        fragments.add(wl);
    }


    @Override
    public void onClick(View view) {
        // Each branch updates inputtype before switching. For example, tapping text3 while
        // inputtype is 0 sets it to 2, fetches index 2 (the PatchTitleType built with clicktype 1)
        // and highlights text3.
        if (vb.text5 == view) {
            if (inputtype != 4) {
                inputtype = 4;
                fragmentAdapter.getFragment(4);
                changeBackground(vb.text5);
            }
        } else if (vb.text4 == view) {
            if (inputtype != 3) {
                inputtype = 3;
                fragmentAdapter.getFragment(3);
                changeBackground(vb.text4);
            }
        } else if (vb.text3 == view) {
            if (inputtype != 2) {
                inputtype = 2;
                fragmentAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        } else if (vb.text2 == view) {
            if (inputtype != 1) {
                inputtype = 1;
                fragmentAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        } else if (vb.text1 == view) {
            if (inputtype != 0) {
                inputtype = 0;
                fragmentAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        }


    }


    //修改title选中状态
    public void changeBackground(TextView tvtitle) {
        // All five tabs are reset to the unselected background and grey text first. That way the
        // blue highlight applied to tvtitle at the end is the only one left; applying it before
        // the reset would wipe it out.
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text4.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text4.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text5.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text5.setTextColor(getResources().getColor(R.color.text_grey));
        tvtitle.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        tvtitle.setTextColor(getResources().getColor(R.color.common_blue));
    }

}
