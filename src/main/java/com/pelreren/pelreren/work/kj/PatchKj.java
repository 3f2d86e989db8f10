/*
 * Shows a two-page accounting screen: a tab row of five text labels above a container (vb.table)
 * whose child fragment is swapped by FragmentTabAdapter. initData fills the fragments list, whose
 * order sets the tab indices, and then builds the adapter over it. onClick turns a tapped label
 * into an index, stores it in inputtype, asks the adapter for that page and repaints the labels
 * through changeBackground. Only text1 and text2 are labelled, shown and given click listeners,
 * matching the two pages the list holds.
 */
package com.pelreren.pelreren.work.kj;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.work.fhgl.PatchWlOrder;

import java.util.ArrayList;

/**
 * 功能：会计
 **/

public class PatchKj extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {
    /**
     * Child pages in tab order; a page's position here is the index later passed to
     * fragmentAdapter.getFragment, so 0 is the PatchXjyhzBySrc page and 1 the PatchWlOrder page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    private String[] titles = new String[]{"0", "1", "2", "3"};
    /**
     * Starts at 0, the same index the adapter is built with, so tapping the tab already shown does
     * nothing.
     */
    private int inputtype = 0; //当前选中的页签


    @Override
    public void initView() {
        vb.text1.setText("现金银行账");
        vb.text2.setText("存货成本");
        vb.layout1.setVisibility(View.VISIBLE);

        // Marks the first tab as selected before any data or adapter exists.
        changeBackground(vb.text1);
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initClick() {
        // The onClick branches for text3 to text5 can only fire if those views get a listener from
        // elsewhere.
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);
    }

    @Override
    public void initData() {
        // These calls must come before the adapter is built, because the adapter receives this
        // list and their order fixes which label opens which page.
        addPatchXjyhz();
        addPatchChcb();

        // onClick calls getFragment on this field, so it relies on initData having run first.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
        changeBackground(vb.text1);
    }

    private void addPatchXjyhz() {
        PatchXjyhzBySrc patchXjyhzBySrc = new PatchXjyhzBySrc();
        Bundle bundle = new Bundle();
        bundle.putString("src", "xjyhz");
        patchXjyhzBySrc.setArguments(bundle);
        fragments.add(patchXjyhzBySrc);
    }

    private void addPatchChcb() {
        PatchWlOrder patchWlOrder = new PatchWlOrder();
        Bundle bundle = new Bundle();
        bundle.putString("state", "");
        patchWlOrder.setArguments(bundle);
        fragments.add(patchWlOrder);
    }


    public void getSearchLayout() {

    }


    @Override
    public void onClick(View view) {
        // Each branch runs only when the tapped tab differs from inputtype, updating the stored
        // index before switching the page and repainting the labels.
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

    /**
     * 功能：顶部切换背景
     **/
    public void changeBackground(TextView textView) {
        // Every label is first reset to the grey unselected look, so only the passed view ends up
        // highlighted.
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

        textView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

}
