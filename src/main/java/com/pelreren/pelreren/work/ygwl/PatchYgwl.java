/*
 * Hosts a row of five tab labels above a container (vb.table) whose pages FragmentTabAdapter
 * swaps. initData fills the page list through addPatchYgwl, which adds one PatchYfkUser carrying
 * "src" = "kjuser", and then builds the adapter. Tab taps go through onClick, which updates
 * inputtype, asks the adapter for the matching index and restyles the labels through
 * changeBackground. getSearchLayout passes a search on to whichever page is showing.
 */
package com.pelreren.pelreren.work.ygwl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.work.kj.PatchYfkUser;

import java.util.ArrayList;

public class PatchYgwl extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {

    /**
     * Pages handed to FragmentTabAdapter, filled by addPatchYgwl before the adapter is created.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;

    /**
     * Index of the last selected tab. It starts at 0 to match the initial index 0 given to
     * FragmentTabAdapter, so tapping text1 first changes nothing.
     */
    private int inputtype = 0;//记录选中值

    @Override
    public void initView() {

    }

    @Override
    public void initClick() {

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

        addPatchYgwl();

        // The final 0 makes the first page the one shown at start. fragmentAdapter stays null
        // until this line, so onClick and getSearchLayout depend on initData having run.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);

    }

    private void addPatchYgwl() {

        PatchYfkUser patchYgwlUser = new PatchYfkUser();
        Bundle ygwlUser = new Bundle();
        ygwlUser.putString("src", "kjuser");
        patchYgwlUser.setArguments(ygwlUser);
        fragments.add(patchYgwlUser);

    }

    @Override
    public void onClick(View v) {

        // Each branch acts only when the tapped tab differs from inputtype. For example, from
        // inputtype 0, tapping text3 stores 2, asks for fragment 2 and highlights text3, while a
        // second tap on text3 does nothing.
        if (vb.text5 == v) {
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
     * Resets all five labels to the grey unselected look first and only then highlights the chosen
     * one. In the reverse order, the reset would wipe out the highlight.
     */
    public void changeBackground(TextView selectedTextView) {
        // 重置所有 TextView 的样式为未选中状态
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select); // 未选中的背景
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey)); // 未选中的文字颜色

        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));

        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));

        vb.text4.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text4.setTextColor(getResources().getColor(R.color.text_grey));

        vb.text5.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text5.setTextColor(getResources().getColor(R.color.text_grey));

        selectedTextView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        selectedTextView.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * Forwards a search to the page the adapter currently shows. The cast holds while that page is
     * a PatchYfkUser, the type addPatchYgwl adds.
     */
    public void getSearchLayout() {

        ((PatchYfkUser) fragmentAdapter.getCurrentFragment()).getSearchHttp();

    }
}
