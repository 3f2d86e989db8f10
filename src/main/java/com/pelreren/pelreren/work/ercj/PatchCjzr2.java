/*
 * Hosts four tabs (待入库, 已入库, 作废, 全部), each backed by its own PatchCheJianByScd fragment that
 * FragmentTabAdapter shows inside vb.table. The fragment at tab index i receives ftype "i", along
 * with src "cjsc" and issc "2". inputtype tracks the selected index, so a click on the tab already
 * shown does nothing, and changeBackground keeps the highlighted label in step. getSearchLayout
 * passes a search request to whichever fragment is currently showing.
 */
package com.pelreren.pelreren.work.ercj;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.work.cjzr.PatchCheJianByScd;

import java.util.ArrayList;

/**
 * des:车间列表
 */
public class PatchCjzr2 extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener  {

    /**
     * Fragments are stored in tab order, so a list index is also a tab index and an ftype value.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    /**
     * Each entry is passed as the ftype argument of the fragment at the same index, not shown as a
     * label.
     */
    private String[] titles = new String[]{"0","1","2","3"};

    /**
     * Index of the selected tab; it starts at 0, matching the start index given to
     * FragmentTabAdapter and the first tab highlighted in initView.
     */
    private int inputtype = 0;

    @Override
    public void initView() {
        vb.text1.setText("待入库");
        vb.text2.setText("已入库");
        vb.text3.setText("作废");
        vb.text4.setText("全部");

        vb.layout1.setVisibility(View.VISIBLE);
        vb.text4.setVisibility(View.VISIBLE);
        vb.text3.setVisibility(View.VISIBLE);
        // Highlights the first tab so that the labels agree with inputtype 0 before any click.
        changeBackground(vb.text1);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text1,this);
        RxView.clicks(vb.text2,this);
        RxView.clicks(vb.text3,this);
        RxView.clicks(vb.text4,this);
    }

    @Override
    public void initData() {

        // Fills the fragment list before the adapter is built, so the list already holds all four
        // fragments when the adapter receives it.
        addPatchScOrder();
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(),fragments,vb.table.getId(),0);
    }

    @Override
    public void lazyLoadData() {

    }

    private void addPatchScOrder(){
        for (int i=0;i<titles.length;i++) {
            String ftype = titles[i];
            PatchCheJianByScd patchScortder = new PatchCheJianByScd();
            Bundle bundle = new Bundle();
            bundle.putString("src", "cjsc");
            bundle.putString("issc", "2");
            bundle.putString("ftype", ftype);
            patchScortder.setArguments(bundle);
            fragments.add(patchScortder);
        }
    }

    @Override
    public void onClick(View view) {

        // Each branch switches only when its tab is not already selected, which avoids reloading
        // the same fragment and redrawing the labels.
        if(vb.text4 == view){
            if (inputtype != 3) {
                inputtype = 3;
                fragmentAdapter.getFragment(3);
                changeBackground(vb.text4);
            }
        }else if(vb.text3 == view) {
            if (inputtype != 2) {
                inputtype = 2;
                fragmentAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        }else if(vb.text2 == view){
            if (inputtype != 1) {
                inputtype = 1;
                fragmentAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        }else if(vb.text1 == view) {
            if (inputtype != 0) {
                inputtype = 0;
                fragmentAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        }
    }

    /**
     * Resets all four labels to grey on an unselected background, then marks only the given label
     * in blue on the selected background.
     */
    public void changeBackground(TextView textView) {
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text4.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text4.setTextColor(getResources().getColor(R.color.text_grey));
        textView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

    public void getSearchLayout() {
        // The cast holds because addPatchScOrder adds only PatchCheJianByScd fragments.
        PatchCheJianByScd patch = (PatchCheJianByScd)fragmentAdapter.getCurrentFragment();
        patch.getSearchHttp();
    }
}
