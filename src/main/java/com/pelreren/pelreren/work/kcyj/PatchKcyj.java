/*
 * Shows a five-tab bar in which each tab opens a PatchKcyjByType child fragment. Each fragment is
 * built with a Bundle carrying src "kcyjindex" and its own ftype string. initView labels and
 * reveals the five tabs, initClick sends their clicks to onClick, and initData builds the
 * fragments and a FragmentTabAdapter that starts at position 0. onClick stores the chosen position
 * in inputtype, and changeBackground restyles the bar. onActivityResult hands results to whichever
 * child the adapter reports as current, so it needs initData to have run.
 */
package com.pelreren.pelreren.work.kcyj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;

import java.util.ArrayList;

public class PatchKcyj extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {

    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Position of the tab last chosen. It starts at 0 to match the adapter, so a first click on
     * text1 is ignored.
     */
    private int inputtype=0;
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
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text1,this);
        RxView.clicks(vb.text2,this);
        RxView.clicks(vb.text3,this);
        RxView.clicks(vb.text4,this);
        RxView.clicks(vb.text5,this);
    }

    @Override
    public void initData() {
        // The ftype order does not follow the tab order: position 0 gets "0", position 1 gets "4",
        // and positions 2 to 4 get "1", "2" and "3". For example, a click on text2 selects
        // position 1, which is the fragment built with ftype "4".
        addPatchKcYj("0");
        addPatchKcYj("4");
        addPatchKcYj("1");
        addPatchKcYj("2");
        addPatchKcYj("3");
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }


    /**
     * Each call makes a fresh fragment and a fresh Bundle, sets the Bundle as the fragment's
     * arguments before the fragment is stored, then appends the fragment. The call order therefore
     * fixes which tab position the fragment takes.
     */
    private void addPatchKcYj(String ftype){
        PatchKcyjByType patchKcyjByType = new PatchKcyjByType();
        Bundle bundle=new Bundle();
        bundle.putString("src","kcyjindex");
        bundle.putString("ftype",ftype);
        patchKcyjByType.setArguments(bundle);
        fragments.add(patchKcyjByType);
    }

    @Override
    public void onClick(View v) {
        // The tabs map to positions text1 to 0 through text5 to 4. A click on the tab already held
        // in inputtype does not call the adapter and does not restyle the bar.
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
     * Every tab is first reset to the grey unselected background, then the passed tab gets the
     * selected background and blue text. The reset has to come first or it would undo the mark.
     */
    public void changeBackground(TextView textView){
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

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // super runs first, and then the adapter's current child receives requestCode, resultCode
        // and data unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        fragmentAdapter.getCurrentFragment().onActivityResult(requestCode,resultCode,data);
    }
}
