/*
 * A screen with two tabs, each showing a PatchYwy child. Both children get the same incoming
 * arguments but a different "mtype" value, "xsjl" or "qzywy". initData reads the Bundle, builds
 * both children in order and gives them to FragmentTabAdapter in the table container, starting at
 * index 0. Clicks on the two labels switch the shown child and restyle the labels. The parent can
 * forward a search or a new date range to whichever child is current.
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
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;

public class PatchYwyTitle extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    private String[] titles = {"0","1","2","3"};
    /**
     * Index of the selected tab: 0 pairs text1 with fragments[0], 1 pairs text2 with fragments[1];
     * starts at 0 to match the adapter's initial index.
     */
    private  int inputtype=0;
    private String src,ids,ftype,startdate,enddate;

    @Override
    public void initView() {
        vb.text1.setText("销售经理");
        vb.text2.setText("全职业务员");
        vb.layout1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);
    }

    @Override
    public void initData() {
        Bundle b = getArguments();
        if (b !=null){
            src=b.getString("src");
            // ids, ftype, startdate and enddate fall back to "" when TextUtil.isEmpty reports them
            // empty, while src is stored without that check.
            ids=TextUtil.isEmpty(b.getString("ids")) ?"":b.getString("ids");
            ftype=TextUtil.isEmpty(b.getString("ftype")) ?"":b.getString("ftype");
            startdate=TextUtil.isEmpty(b.getString("startdate")) ?"":b.getString("startdate");
            enddate=TextUtil.isEmpty(b.getString("enddate")) ?"":b.getString("enddate");
        }
        // Add order fixes the tab indexes ("xsjl" at 0, "qzywy" at 1), and both must be added
        // before the adapter is built.
        addPatch("xsjl");
        addPatch("qzywy");
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments,vb.table.getId(), 0);
        changeBackground(vb.text1);
    }


    /**
     * Each child gets its own Bundle copied from the fields, so this must run after the arguments
     * are read.
     */
    private void addPatch(String mtype){
        PatchYwy yw=new PatchYwy();
        Bundle b = new Bundle();
        b.putString("src", src);
        b.putString("ftype", ftype);
        b.putString("mtype", mtype);
        b.putString("startdate", startdate);
        b.putString("enddate", enddate);
        yw.setArguments(b);
        fragments.add(yw);
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onClick(View v) {
        if (vb.text2 == v) {
            // A click on the tab already selected does nothing, so the child is not switched or
            // restyled again.
            if (inputtype != 1) {
                inputtype = 1;
                fragmentAdapter.getFragment(inputtype);
                changeBackground(vb.text2);
            }
        } else if (vb.text1 == v) {
            if (inputtype != 0) {
                inputtype = 0;
                fragmentAdapter.getFragment(inputtype);
                changeBackground(vb.text1);
            }
        }
    }

    /**
     * Resets both labels to the unselected look, then marks the given one, which should be text1
     * or text2.
     */
    public void changeBackground(TextView view){
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));

        view.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        view.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * The cast relies on every tab holding a PatchYwy, as addPatch adds only that type.
     */
    public void getSearchLayout(){
        PatchYwy read = (PatchYwy) fragmentAdapter.getCurrentFragment();
        read.getSearchHttp();
    }

    /**
     * Stores the new range and forwards it only to the current child; the other tab is not told
     * here.
     */
    public void setNewTime(String starttime,String endtitme){
        startdate=starttime;
        enddate=endtitme;
        PatchYwy read = (PatchYwy) fragmentAdapter.getCurrentFragment();
        read.setNewTime(starttime,endtitme);
    }

}
