/*
 * Shows a five-tab screen: each label picks one child list fragment, and the FragmentTabAdapter
 * hosts them in the table container. The children are built once in initData. A click stores the
 * chosen index in inputtype, passes it to the adapter and restyles the labels. getSearchLayout
 * forwards a search to whichever child is current. The order in which children are added must
 * match the label indexes in onClick and the casts in getSearchLayout.
 */
package com.pelreren.pelreren.work.xsnq;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.PatchOrder;
import com.pelreren.pelreren.work.PatchTitleType;

import java.util.ArrayList;

/**
 * 销售内勤查看
 */
public class PatchXsnq extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {
    /**
     * Starts at 0, the same index the adapter is created with, so the first click on text1 is
     * ignored; onClick compares against it to skip re-selecting the current tab.
     */
    private int inputtype = 0;//当前选中的标签页 0待审核 1销售退货 2尚未发货 3代收未到 4全部
    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = {"9", "2000", "1002", "4", "1001"};

    @Override
    public void initView() {
        // Label order matches the tab indexes: text1 is index 0 through text5 is index 4.
        vb.text1.setText("待审核");
        vb.text2.setText("销售退货");
        vb.text3.setText("尚未发货");
        vb.text4.setText("代收未到");
        vb.text5.setText("全部");
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text4.setVisibility(View.VISIBLE);
        vb.text5.setVisibility(View.VISIBLE);
        vb.text3.setVisibility(View.VISIBLE);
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
    public void initData() {
        // Index 0 is a PatchOrder with state "9". Index 1 is the only PatchTitleType, which is why
        // getSearchLayout casts tab 1 differently. Indexes 2, 3 and 4 are PatchOrder lists with
        // states "1002", "14" and "1001".
        addPatchOrder("9");
        addPatchTitle("0");
        addPatchOrder("1002");
        addPatchOrder("14");
        addPatchOrder("1001");
        // Created only after all five children are in the list, with 0 as its last argument, the
        // index inputtype starts at.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);

    }

    /**
     * Appends a child with src "xsnq" and the given clicktype; its position in fragments becomes
     * its tab index.
     */
    private void addPatchTitle(String type) {
        PatchTitleType patchTitleType = new PatchTitleType();
        Bundle titlebundle = new Bundle();
        titlebundle.putString("src", "xsnq");
        titlebundle.putString("clicktype", type);
        patchTitleType.setArguments(titlebundle);
        fragments.add(patchTitleType);
    }


    /**
     * Same as addPatchTitle, but builds a PatchOrder and passes the value as state.
     */
    private void addPatchOrder(String type) {
        PatchOrder patchOrder9 = new PatchOrder();
        Bundle bundle9 = new Bundle();
        bundle9.putString("src", "xsnq");
        bundle9.putString("state", type);
        patchOrder9.setArguments(bundle9);
        fragments.add(patchOrder9);
    }

    @Override

    public void lazyLoadData() {

    }

    /**
     * Each label has a fixed index. A click on the label already selected does nothing; otherwise
     * the keyboard is hidden, the index is stored and handed to the adapter, and that label is
     * highlighted.
     */
    @Override
    public void onClick(View v) {
        if (vb.text5 == v) {
            if (inputtype != 4) {
                Utils.hideInput(mContext, v);
                inputtype = 4;
                fragmentAdapter.getFragment(inputtype);
                changeBackground(vb.text5);
            }
        } else if (vb.text4 == v) {
            if (inputtype != 3) {
                Utils.hideInput(mContext, v);
                inputtype = 3;
                fragmentAdapter.getFragment(inputtype);
                changeBackground(vb.text4);
            }

        } else if (vb.text3 == v) {
            if (inputtype != 2) {
                Utils.hideInput(mContext, v);
                inputtype = 2;
                fragmentAdapter.getFragment(inputtype);
                changeBackground(vb.text3);
            }
        } else if (vb.text2 == v) {
            if (inputtype != 1) {
                Utils.hideInput(mContext, v);
                inputtype = 1;
                fragmentAdapter.getFragment(inputtype);
                changeBackground(vb.text2);
            }
        } else if (vb.text1 == v) {
            if (inputtype != 0) {
                Utils.hideInput(mContext, v);
                inputtype = 0;
                fragmentAdapter.getFragment(inputtype);
                changeBackground(vb.text1);
            }
        }

    }

    /**
     * Resets all five labels to the unselected look and then styles only txt, so exactly one label
     * appears active.
     */
    public void changeBackground(TextView txt) {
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


        txt.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        txt.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * The casts rely on initData's order. Tab 1 is the PatchTitleType, tabs 0, 2, 3 and 4 are
     * PatchOrder, and any other index does nothing.
     */
    public void getSearchLayout() {
        Fragment fragment = fragmentAdapter.getCurrentFragment();
        int currentPage = fragmentAdapter.getCurrentTab();
        if (currentPage == 0 || currentPage == 2 || currentPage == 3 || currentPage == 4) {
            ((PatchOrder) fragment).getSearchHttp();
        } else if (currentPage == 1) {
            ((PatchTitleType) fragment).getSearchHttp();
        }

    }
}
