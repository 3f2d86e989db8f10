/*
 * Hosts five product-type tabs, each a PatchChanPin given a different src flag, inside the
 * vb.table container through FragmentTabAdapter. A label click switches the visible fragment by
 * index and moves the highlight. inputtype records the index shown. getSearchLayout sends the
 * search toggle to whichever list is visible.
 */
package com.pelreren.pelreren.work.cpgl;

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

public class PatchCpgl extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {

    /**
     * Index of the visible tab; it starts at 0, which matches the adapter's start index and the
     * text1 highlight set in initView.
     */
    private int inputtype = 0;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;

    @Override
    public void initView() {
        vb.text1.setText("成品");
        vb.text2.setText("半成品");
        vb.text3.setText("原料");
        vb.text4.setText("辅料");
        vb.text5.setText("包材");
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text4.setVisibility(View.VISIBLE);
        vb.text3.setVisibility(View.VISIBLE);
        vb.text5.setVisibility(View.VISIBLE);
        changeBackground(vb.text1);
    }

    @Override
    public void initClick() {
        // RxView.clicks is given this fragment as the listener, so taps on all five labels arrive
        // in onClick.
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);
        RxView.clicks(vb.text3, this);
        RxView.clicks(vb.text4, this);
        RxView.clicks(vb.text5, this);
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initData() {
        // Insertion order sets the indexes onClick uses: index 0 gets flag "0", 1 gets "4", 2 gets
        // "1", 3 gets "2" and 4 gets "3", so text2 shows flag "4".
        addPatchXjyhz("0");
        addPatchXjyhz("4");
        addPatchXjyhz("1");
        addPatchXjyhz("2");
        addPatchXjyhz("3");
        // The last argument is 0, the same start index as inputtype.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }

    private void addPatchXjyhz(String flag) {
        PatchChanPin cpgl = new PatchChanPin();
        Bundle bundle = new Bundle();
        bundle.putString("src", flag);
        cpgl.setArguments(bundle);
        fragments.add(cpgl);
    }

    @Override
    public void onClick(View v) {
        if (vb.text5 == v) {
            // The inputtype check makes a tap on the tab already shown do nothing.
            if (inputtype != 4) {
                inputtype = 4;
                fragmentAdapter.getFragment(4);
                changeBackground(vb.text5);
            }
        } else if (vb.text4 == v) {
            if (inputtype != 3) {
                inputtype = 3;
                fragmentAdapter.getFragment(3);
                changeBackground(vb.text4);
            }
        } else if (vb.text3 == v) {
            if (inputtype != 2) {
                inputtype = 2;
                fragmentAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        } else if (vb.text2 == v) {
            if (inputtype != 1) {
                inputtype = 1;
                fragmentAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        } else if (vb.text1 == v) {
            if (inputtype != 0) {
                inputtype = 0;
                fragmentAdapter.getFragment(0);
                changeBackground(vb.text1);
            }

        }
    }

    /**
     * Resets all six labels, text1 through text6, to the unselected image and grey text, then
     * marks only v as selected.
     */
    public void changeBackground(TextView v) {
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
        vb.text6.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text6.setTextColor(getResources().getColor(R.color.text_grey));
        v.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        v.setTextColor(getResources().getColor(R.color.common_blue));

    }

    public void getSearchLayout() {
        // The cast holds because addPatchXjyhz puts only PatchChanPin instances into the adapter.
        PatchChanPin chanPin = (PatchChanPin) fragmentAdapter.getCurrentFragment();
        chanPin.getSearchHttp();
    }
}
