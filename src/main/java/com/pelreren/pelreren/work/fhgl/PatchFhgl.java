/*
 * Hosts a four-tab shipping screen and starts text recognition that leads to an order-entry page.
 * initData builds one child fragment per moreArray entry, in order, and passes the list to
 * FragmentTabAdapter. Index 2 is a PatchWlOrderByType; the other indices are PatchTitleType
 * fragments that get the index string as clicktype. onClick switches tabs through inputtype, tells
 * the host ActivityWork to change its search control and restyles the headers. getSearchLayout
 * depends on the same index layout when it casts the current fragment. The host activity must be
 * an ActivityWork, since changImgSearch casts it.
 */
package com.pelreren.pelreren.work.fhgl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.ActivityWork;
import com.pelreren.pelreren.work.PatchTitleType;
import com.pelreren.pelreren.work.xsnq.ActivityOrderSeeByType;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 出货管理
 */

public class PatchFhgl extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;


    /**
     * Index of the selected tab. It starts at 0 to match the tab highlighted in initView, and
     * onClick compares against it so that tapping the current tab does nothing.
     */
    private int inputtype = 0;
    private static final int REQUEST_CODE_GENERAL_BASIC = 106;
    private static final int REQUEST_CODE_GENERAL_BASISC = 107;//单一识别
    /**
     * Each entry is both a tab position and the clicktype argument. "2" produces the order-list
     * fragment, so it must stay at index 2 for the cast in getSearchLayout.
     */
    private String[] moreArray = new String[]{"0", "1", "2", "3"};


    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initView() {
        vb.text1.setText("待发货");
        vb.text2.setText("待领货");
        vb.text3.setText("发货单");
        vb.text4.setText("提货单");
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text4.setVisibility(View.VISIBLE);
        vb.text3.setVisibility(View.VISIBLE);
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
        // 有多少个Button按钮就创建多少个Fragment
        for (int i = 0; i < moreArray.length; i++) {

            // Compared by string value, so the fragment type depends on the entry's content and
            // not on the loop index.
            if (moreArray[i].equals("2")) {
                pashPatchFhOrder("fhall");
            } else {
                PatchTitleType case1 = new PatchTitleType();
                Bundle bundle1 = new Bundle();
                bundle1.putString("src", "fhgl");
                bundle1.putString("clicktype", moreArray[i]);
                case1.setArguments(bundle1);
                fragments.add(case1);
            }

        }

        // fragments must be fully built here, because its order defines which tab index maps to
        // which fragment.
        fragmentAdapter = new FragmentTabAdapter((getChildFragmentManager()), fragments, vb.table.getId(), 0);
    }

    /**
     * Adds a PatchWlOrderByType whose src argument is the given string. Here it is called only
     * from initData, with "fhall".
     */
    private void pashPatchFhOrder(String ludan) {
        PatchWlOrderByType case1 = new PatchWlOrderByType();
        Bundle bundle1 = new Bundle();
        bundle1.putString("src", ludan);
        case1.setArguments(bundle1);
        fragments.add(case1);
    }

    @Override
    public void onClick(View v) {
        // The first tab passes 1 to changImgSearch and the other three pass 0, so the host's
        // search control differs only on the first tab.
        if (vb.text4 == v) {
            if (inputtype != 3) {
                changImgSearch(0);
                inputtype = 3;
                fragmentAdapter.getFragment(inputtype);
                changeBackground(vb.text4);
            }
        } else if (vb.text3 == v) {
            if (inputtype != 2) {
                changImgSearch(0);
                inputtype = 2;
                fragmentAdapter.getFragment(inputtype);
                changeBackground(vb.text3);
            }
        } else if (vb.text2 == v) {
            if (inputtype != 1) {
                changImgSearch(0);
                inputtype = 1;
                fragmentAdapter.getFragment(inputtype);
                changeBackground(vb.text2);
            }
        } else if (vb.text1 == v) {
            if (inputtype != 0) {
                changImgSearch(1);
                inputtype = 0;
                fragmentAdapter.getFragment(inputtype);
                changeBackground(vb.text1);
            }
        }
    }

    /**
     * Resets all four headers to the unselected grey style and then marks the given one blue, so
     * exactly one header looks selected.
     */
    public void changeBackground(TextView view) {
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text4.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text4.setTextColor(getResources().getColor(R.color.text_grey));
        view.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        view.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * 在当前页执行搜索
     */
    public void getSearchLayout() {
        Fragment currentFragment = fragmentAdapter.getCurrentFragment();
        // Tab 2 holds the PatchWlOrderByType built in initData, and every other tab is a
        // PatchTitleType. Reordering moreArray would make one of these casts fail.
        if (fragmentAdapter.getCurrentTab() == 2) {
            ((PatchWlOrderByType) currentFragment).getSearchHttp();
        } else {
            ((PatchTitleType) currentFragment).getSearchHttp();
        }

    }

    private void changImgSearch(int i) {
        ActivityWork activityXiaoShouNiQian = (ActivityWork) getActivity();
        activityXiaoShouNiQian.changeSearch(i);
    }

    /**
     * 识别点击事件
     */
    public void ocrClickByType() {
        // Sends the camera the output file path from Utils.getOcrPicFiles and the general content
        // type. The result comes back to onActivityResult under request code 107.
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                Utils.getOcrPicFiles(mContext).getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                CameraActivity.CONTENT_TYPE_GENERAL);
        startActivityForResult(intent, REQUEST_CODE_GENERAL_BASISC);
    }

    /**
     * 识别回调，随后打开录单页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 107 opens the next page; cancelled or unrelated
        // results are ignored.
        if (requestCode == REQUEST_CODE_GENERAL_BASISC && resultCode == Activity.RESULT_OK) {
            Utils.getOcrPicFiles(mContext).getAbsolutePath();
            HashMap<String, String> maps = new HashMap<>();
            // The order page receives src set to "ludan" as its only extra.
            maps.put("src", "ludan");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, maps);
        }
    }
}
