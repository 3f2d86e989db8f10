/*
 * Runs the cashier section as a row of text-view tabs above a container, and switches child
 * fragments through FragmentTabAdapter. initData builds the fragment list in order: a
 * PatchTitleType with clicktype "1", one with clicktype "0", then PatchXjyhzBySrc with src
 * "cnxjyhz". These take positions 0, 1 and 2 under text1 ("付款"), text2 ("收款") and text3. inputtype
 * holds the selected index. A tap switches pages only when a different tab is chosen, and
 * changeBackground highlights that tab. getSearchLayout lets the host start a search on the
 * current page when that page is one of the first two.
 */
package com.pelreren.pelreren.work.cn;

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
import com.pelreren.pelreren.work.kj.PatchXjyhzBySrc;

import java.util.ArrayList;

/**
 * 出纳页面：付款、收款、现金银行账
 */

public class PatchCn extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {
    /**
     * The order of insertion fixes each page's tab index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    private String[] titles = {"0", "1", "2", "3"};
    /**
     * Starts at 0 to match text1, which initView highlights.
     */
    private int inputtype = 0;

    @Override
    public void initView() {
        vb.text1.setText("付款");
        vb.text2.setText("收款");
        vb.text3.setText("现金银行账");
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text3.setVisibility(View.VISIBLE);
        changeBackground(vb.text1);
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

        // Adding "1" first puts it at index 0 under "付款", and "0" goes to index 1 under "收款".
        addPatchTitle("1");
        addPatchTitle("0");
        addPatchXjyhz();
        // The adapter is created only after the list is filled, because it receives that list.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }

    //添加现金银行账
    private void addPatchXjyhz() {
        PatchXjyhzBySrc patchType = new PatchXjyhzBySrc();
        Bundle bundle1 = new Bundle();
        // The "cnxjyhz" source tells the shared cash and bank ledger page that it is running
        // inside the cashier section.
        bundle1.putString("src", "cnxjyhz");
        patchType.setArguments(bundle1);
        fragments.add(patchType);
    }

    //添加付款、收款页面
    private void addPatchTitle(String clickType) {
        PatchTitleType patchType1 = new PatchTitleType();
        Bundle bundle = new Bundle();
        bundle.putString("src", "cn");//付款、收款页面
        bundle.putString("clicktype", clickType);
        patchType1.setArguments(bundle);
        fragments.add(patchType1);
    }

    @Override
    public void onClick(View v) {
        if (vb.text5 == v) {
            // The guard skips the fragment switch and restyling when the user taps the tab that is
            // already selected.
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
     * All five tabs are reset to grey and unselected first, so only tv ends up blue, even when the
     * previous tab is unknown.
     */
    public void changeBackground(TextView tv) {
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
        tv.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        tv.setTextColor(getResources().getColor(R.color.common_blue));
    }

    public void getSearchLayout() {
        // The cast holds because initData places PatchTitleType at indexes 0 and 1, while index 2
        // holds a different page type and is left out.
        if (inputtype == 0 || inputtype == 1) {//付款、收款页面
            ((PatchTitleType) fragmentAdapter.getCurrentFragment()).getSearchHttp();
        }
    }
}
