/*
 * Hosts four child fragments of type PatchCheJianByScd behind four text tabs. initData builds one
 * fragment per entry of titles, passing that entry as "ftype", and hands the list to a
 * FragmentTabAdapter on the child fragment manager. onClick maps tabs text1 to text4 onto indices
 * 0 to 3, tracks the index in inputtype and restyles the tabs. getSearchLayout forwards a search
 * to whichever child is current.
 */
package com.pelreren.pelreren.work.cjzr;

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

public class PatchCjzr extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    /**
     * Each entry becomes the "ftype" of one child fragment, and its position is also the tab
     * index, so text1 gets "0" and text4 gets "3".
     */
    private String[] titles = {"0", "1", "2", "3"};
    /**
     * Index of the selected tab, 0 to 3; it starts at 0 to match the text1 highlight set in
     * initView.
     */
    private int inputtype = 0;

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initView() {
        vb.text1.setText("待入库");
        vb.text2.setText("已入库");
        vb.text3.setText("作废");
        vb.text4.setText("全部");

        vb.layout1.setVisibility(View.VISIBLE);
        vb.text4.setVisibility(View.VISIBLE);
        vb.text3.setVisibility(View.VISIBLE);
        // Highlights the first tab so the visuals agree with inputtype's starting value of 0.
        changeBackground(vb.text1);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);
        RxView.clicks(vb.text3, this);
        RxView.clicks(vb.text4, this);
    }

    @Override
    public void initData() {
        addPatchScOrder();
        // Uses getChildFragmentManager because these fragments are nested inside this fragment.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }

    /**
     * Adds the fragments in titles order, which is the order that onClick's indices rely on.
     */
    private void addPatchScOrder() {
        for (int i = 0; i < titles.length; i++) {
            String type = titles[i];
            PatchCheJianByScd patchKbk = new PatchCheJianByScd();
            Bundle bundle = new Bundle();
            bundle.putString("src", "cjsc");
            bundle.putString("issc", "1");
            bundle.putString("ftype", type);
            patchKbk.setArguments(bundle);
            fragments.add(patchKbk);
        }
    }

    @Override
    public void onClick(View view) {
        if (vb.text4 == view) {
            // The check skips the adapter call and the restyling when the already selected tab is
            // tapped again; for example, tapping text4 while index 1 is selected sets inputtype to
            // 3 and passes 3 to getFragment.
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

    /**
     * The cast holds because every fragment in the list is a PatchCheJianByScd.
     */
    public void getSearchLayout() {
        ((PatchCheJianByScd) fragmentAdapter.getCurrentFragment()).getSearchHttp();
    }
}
