/*
 * Hosts three PatchLeiBieOrder children for category, series and attribute grouping, all given the
 * same src, ids and date range from this fragment's arguments. bindFragment creates them in
 * titleArray order and hands them to FragmentTabAdapter with index 0 first. Tapping text1 to text3
 * calls getFragment with that tab's index and restyles the labels.
 */
package com.pelreren.pelreren.work.xszj;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;

import java.util.ArrayList;

public class PatchLeiBieTitle extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener{

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentTabAdapter;
    private String src;
    private String ftype;
    private String ids;
    private String startdate;
    private String enddate;
    /**
     * The order fixes the tab indices: 0 is leibie (text1), 1 is xilie (text2), 2 is shuxing
     * (text3).
     */
    private String[] titleArray={"leibie","xilie","shuxing"};
    /**
     * Index of the selected tab; it starts at 0 to match the adapter's initial index, and a tap on
     * the already selected tab does nothing.
     */
    private int clicktype=0;

    @Override
    public void initView() {
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text3.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text1, this::onClick);
        RxView.clicks(vb.text2, this::onClick);
        RxView.clicks(vb.text3, this::onClick);
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (null!=arguments){
            src=arguments.getString("src");
            // ftype is read, but each child receives its own value from titleArray instead.
            ftype=arguments.getString("ftype");
            ids=arguments.getString("ids");
            startdate=arguments.getString("startdate");
            enddate=arguments.getString("enddate");
        }

        vb.text1.setText("类别");
        vb.text2.setText("系列");
        vb.text3.setText("属性");

        bindFragment();
    }

    private void bindFragment(){
        for (String ty:titleArray) {
            setFragmentByType(ty);
        }
        // Built once the list holds all three children; vb.table's id is the container and 0 the
        // starting index.
        fragmentTabAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }

    private void setFragmentByType(String type){
        PatchLeiBieOrder porder=new PatchLeiBieOrder();
        Bundle bundle=new Bundle();
        bundle.putString("src",src);
        bundle.putString("ftype", type);
        bundle.putString("ids",ids);
        bundle.putString("startdate",startdate);
        bundle.putString("enddate",enddate);
        porder.setArguments(bundle);
        fragments.add(porder);
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onClick(View v) {
        if (v == vb.text1) {
            if (clicktype != 0) {
                clicktype=0;
                changeBackground(vb.text1);
                // getFragment's return value is ignored here.
                fragmentTabAdapter.getFragment(0);
            }
        } else if (v == vb.text2) {
            if (clicktype != 1) {
                clicktype=1;
                changeBackground(vb.text2);
                fragmentTabAdapter.getFragment(1);
            }
        }else if (v == vb.text3) {
            if (clicktype != 2) {
                clicktype=2;
                changeBackground(vb.text3);
                fragmentTabAdapter.getFragment(2);
            }
        }
    }

    /**
     * Resets all three labels to the unselected background and grey text, then gives the tapped
     * one the selected background and blue text, so exactly one label looks selected.
     */
    public void changeBackground(TextView tvView) {
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));
        tvView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        tvView.setTextColor(getResources().getColor(R.color.common_blue));
    }

}
