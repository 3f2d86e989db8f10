/*
 * Builds two Fragment_OrderSalesMan children, each given a "state" argument from typeidArray, and
 * hands them to a FragmentTabAdapter that places them in R.id.tab_content, starting at index 0.
 * The two text labels work as tab buttons: a click restyles both labels through changeBackground
 * and passes the matching index to the adapter. Search, mark-all-read and activity results that
 * reach this fragment are passed on to whichever child the adapter reports as current.
 */
package com.pelreren.pelreren.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.fragment.Fragment_OrderSalesMan;

import java.util.ArrayList;

public class Fragment_OrderSalesMan_TuiHuo extends Fragment implements
        View.OnClickListener {
    private View parentView;
    private TextView text1, text2;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentAdapter;
    /**
     * One child is created per entry, in order, so the first entry backs tab 0 (text1) and the
     * second backs tab 1 (text2).
     */
    private String[] typeidArray = {"205", "11"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so view lookups, listeners and child fragments are set up
        // only on the first call; later calls return the same view.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_cashier_bankflow,
                    container, false);
            findViewById();
            setListener();
            initData();
        }
        return parentView;
    }

    private void findViewById() {
        text1 = (TextView) parentView.findViewById(R.id.text1);
        text2 = (TextView) parentView.findViewById(R.id.text2);
        text1.setText("客户销售退货");
        text2.setText("原单销售退货");
    }

    private void setListener() {
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
    }

    //搜索框
    public void getSearchHttp(String msg) {
        // Both tabs hold a Fragment_OrderSalesMan, so the cast holds for either index; any other
        // tab index leaves the search unsent.
        Fragment fragment = fragmentAdapter.getCurrentFragment();
        if (fragmentAdapter.getCurrentTab() == 0) {
            Fragment_OrderSalesMan f = (Fragment_OrderSalesMan) fragment;
            f.getSearchHttp(msg);
        } else if (fragmentAdapter.getCurrentTab() == 1) {
            Fragment_OrderSalesMan f = (Fragment_OrderSalesMan) fragment;
            f.getSearchHttp(msg);
        }
    }

    private void initData() {
        for (int i = 0; i < typeidArray.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("state", typeidArray[i]);
            Fragment f = new Fragment_OrderSalesMan();
            f.setArguments(bundle);
            fragmentList.add(f);
        }
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList,
                R.id.tab_content, 0);
    }

    // 改变按钮样式
    public void changeBackground(TextView textView) {
        // Both labels are reset to the unselected look first, and only then is the given one
        // highlighted; in the reverse order the chosen label would end up grey.
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(getResources().getColor(R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(getResources().getColor(R.color.grey_text));
        textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

    //行记录已读
    public void allHasReadHttp() {
        // Like getSearchHttp, this forwards the call only to the child in the current tab, not to
        // both.
        Fragment fragment = fragmentAdapter.getCurrentFragment();
        if (fragmentAdapter.getCurrentTab() == 0) {
            Fragment_OrderSalesMan f = (Fragment_OrderSalesMan) fragment;
            f.allHasReadHttp();
        } else if (fragmentAdapter.getCurrentTab() == 1) {
            Fragment_OrderSalesMan f = (Fragment_OrderSalesMan) fragment;
            f.allHasReadHttp();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == text1) {
            changeBackground(text1);
            fragmentAdapter.getFragment(0);
        } else if (v == text2) {
            changeBackground(text2);
            fragmentAdapter.getFragment(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent stop here; the rest go only to the current child, so the child
        // in the other tab never sees them.
        if (data != null) {
            fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

}
