/*
 * Shows a two-tab header in which each tab hosts a PatchTitleType fragment, told apart by its
 * arguments rather than by class. initData builds both fragments with the same src value and
 * clicktype "0" or "1", then gives them to FragmentTabAdapter, starting at index 0. Header taps
 * switch the adapter to the tapped index and repaint the header. getSearchHttp forwards a search
 * to whichever fragment is current.
 */
package com.pelreren.pelreren.work.wuliaowl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.work.PatchTitleType;

import java.util.ArrayList;

public class PatchWuLiaoWl extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {

    private Dialog_List dialog_list;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    private String[] titles = {"0", "1", "2", "3"};
    /**
     * Index of the tab currently shown, kept in step with the adapter's starting index 0.
     */
    private int inputtype = 0;
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();

    @Override
    public void initView() {
        vb.text1.setText("供应商");
        vb.text2.setText("采购单");

        vb.layout1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);
    }

    @Override
    public void initData() {
        // List order sets the tab index: clicktype "0" lands at position 0 (text1) and clicktype
        // "1" at position 1 (text2).
        addPatchTitle("0");
        addPatchTitle("1");

        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }

    /**
     * 构建
     */
    private void addPatchTitle(String type) {
        PatchTitleType patchrcxj = new PatchTitleType();
        Bundle bundle = new Bundle();
        // Both tabs share the same src and differ only in clicktype, so each child fragment learns
        // its role from these arguments.
        bundle.putString("src", "wuliaowl");
        bundle.putString("clicktype", type);
        patchrcxj.setArguments(bundle);
        fragments.add(patchrcxj);
    }

    public void getSearchHttp() {
        // The cast holds because initData fills the list only with PatchTitleType. This must run
        // after initData, since fragmentAdapter is null before then.
        PatchTitleType patchTitleType = (PatchTitleType) fragmentAdapter.getCurrentFragment();
        patchTitleType.getSearchHttp();
    }

    @Override
    public void onClick(View v) {
        // A repeat tap on the tab already shown is ignored through inputtype, so neither the
        // adapter nor the header changes.
        if (vb.text2 == v) {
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
        // Both tabs are reset to the unselected look first, and then only the passed view gets the
        // selected image and blue text.
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));

        text.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        text.setTextColor(getResources().getColor(R.color.common_blue));
    }

    @Override
    public void lazyLoadData() {

    }
}
