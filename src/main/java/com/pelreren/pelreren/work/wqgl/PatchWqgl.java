/*
 * Hosts a tabbed screen in which header text views switch between child list fragments. initView
 * labels the first three headers and shows the header row, initClick sends taps on all five header
 * views to onClick, and initData builds the child fragments and hands them to FragmentTabAdapter,
 * starting at index 0. Each tap compares the tapped header's index with inputtype and asks the
 * adapter for that index only when it differs. It then repaints the header so that only the chosen
 * view looks selected.
 */
package com.pelreren.pelreren.work.wqgl;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.work.PatchXjyhz;

import java.util.ArrayList;

public class PatchWqgl extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    private String[] titles = {"0", "1", "2", "3"};
    /**
     * Index of the tab currently shown. It starts at 0 to match the starting index given to the
     * adapter in initData, so tapping text1 right after opening does nothing.
     */
    private int inputtype = 0;

    @Override
    public void initView() {
        vb.text1.setText("待审核");
        vb.text2.setText("已审核");
        vb.text3.setText("已驳回");

        vb.layout1.setVisibility(View.VISIBLE);

        vb.text3.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        // Every header view goes to this fragment's onClick, which tells them apart by reference.
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);
        RxView.clicks(vb.text3, this);
        RxView.clicks(vb.text4, this);
        RxView.clicks(vb.text5, this);
    }

    @Override
    public void initData() {
        // Adds three PatchXjyhz instances in order, so list positions 0, 1 and 2 are the indices
        // that onClick passes for text1, text2 and text3.
        addPatchXjyhz();
        addPatchXjyhz();
        addPatchXjyhz();

        // The adapter is created after the list is filled. It gets the child fragment manager, the
        // list, the id of the vb.table container view, and 0 as the starting index.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }

    /**
     * 构建
     */
    private void addPatchXjyhz() {
        // Each call creates a fresh instance with no arguments, so a tab is identified only by its
        // position in fragments.
        PatchXjyhz patchxjyhz = new PatchXjyhz();
        fragments.add(patchxjyhz);
    }

    @Override
    public void onClick(View v) {
        // The inputtype check skips both the adapter call and the repaint when the tab already
        // shown is tapped again. For example, tapping text2 twice switches only once.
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
     * 切换背景或者字体颜色
     */
    public void changeBackground(TextView text) {
        // All five header views are first reset to the unselected image and grey text. Only the
        // passed view then gets the selected image and blue text, so exactly one header looks
        // selected.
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

        text.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        text.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * Has no body, because this screen builds its tabs in initData.
     */
    @Override
    public void lazyLoadData() {

    }
}
