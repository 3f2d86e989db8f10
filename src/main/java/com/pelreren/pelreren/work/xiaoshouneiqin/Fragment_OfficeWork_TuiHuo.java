/*
 * Runs a return-goods screen with three tabs, each backed by a child fragment hosted in
 * R.id.tab_content through FragmentTabAdapter. The header text views switch tabs and move the
 * highlight. Search requests and activity results from the host are passed to whichever child is
 * current. The first child lists pending items, and the other two are the same
 * Fragment_OfficeWork_ToDataBase class with different "state" arguments.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.work.fahuoyuan.Fragment_SendProduct_thd02;

import java.util.ArrayList;

public class Fragment_OfficeWork_TuiHuo extends Fragment implements View.OnClickListener {
    private View parentView;
    private TextView text1, text2, text3, text4, text5, point11, point12;
    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached so tabs and child fragments are created only once.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_cashier_bankflow, container, false);
            findViewById();
            setListener();
            initData();
        }
        return parentView;
    }

    private void findViewById() {
        text1 = (TextView) parentView.findViewById(R.id.text1);
        text2 = (TextView) parentView.findViewById(R.id.text2);
        text3 = (TextView) parentView.findViewById(R.id.text3);
        text4 = (TextView) parentView.findViewById(R.id.text4);
        text5 = (TextView) parentView.findViewById(R.id.text5);
        point11 = (TextView) parentView.findViewById(R.id.point11);
        point12 = (TextView) parentView.findViewById(R.id.point12);
        text1.setText("待入库");
        text2.setText("待入账");
        text3.setText("已入账");
        text4.setText("原单退货已入账");
        text5.setText("全部");
        // Only the first three headers are shown, matching the three child fragments added in
        // initData.
        text4.setVisibility(View.GONE);
        text5.setVisibility(View.GONE);
        text3.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);
    }

    /**
     * Tab 0 ignores search. Tabs 1 and 2 both hold Fragment_OfficeWork_ToDataBase instances, so
     * the cast is valid only because of the order used in initData.
     */
    public void getSearchHttp(String str) {
        Fragment fragment = fragmentAdapter.getCurrentFragment();
        if (fragmentAdapter.getCurrentTab() == 0) {
        } else if (fragmentAdapter.getCurrentTab() == 1) {
            ((Fragment_OfficeWork_ToDataBase) fragment).getSearchHttp();
        } else if (fragmentAdapter.getCurrentTab() == 2) {
            ((Fragment_OfficeWork_ToDataBase) fragment).getSearchHttp();
        }
    }

    /**
     * The order of adds sets the tab indexes 0, 1 and 2 that onClick and getSearchHttp depend on.
     */
    private void initData() {
        Bundle bundle = new Bundle();
        bundle.putString("src", "1");
        Fragment_SendProduct_thd02 fragment01 = new Fragment_SendProduct_thd02();
        fragment01.setArguments(bundle);
        fragmentList.add(fragment01);

        Bundle bundle1 = new Bundle();
        bundle1.putString("state", "1120");
        Fragment_OfficeWork_ToDataBase fragment2 = new Fragment_OfficeWork_ToDataBase();
        fragment2.setArguments(bundle1);
        fragmentList.add(fragment2);

        Bundle bundle2 = new Bundle();
        bundle2.putString("state", "2124");
        Fragment_OfficeWork_ToDataBase fragment4 = new Fragment_OfficeWork_ToDataBase();
        fragment4.setArguments(bundle2);
        fragmentList.add(fragment4);

        // The last argument selects tab 0 as the starting child, which matches the unhighlighted
        // default of the header views.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    /**
     * Every header is reset to the unselected style before the chosen one is highlighted, so only
     * one appears selected at a time. text5 is not reset.
     */
    public void changeBackground(TextView textView1) {
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(getResources().getColor(R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(getResources().getColor(R.color.grey_text));
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(getResources().getColor(R.color.grey_text));
        text4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text4.setTextColor(getResources().getColor(R.color.grey_text));
        textView1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView1.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * Gets the shared database instance once and reuses it on later calls. Each call runs
     * xiaoshoudanSave.
     */
    public void setDataHttp() {
        if (dataOrderAll_dataBase == null) {
            dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
            dataOrderAll_dataBase.xiaoshoudanSave();
        } else {
            dataOrderAll_dataBase.xiaoshoudanSave();
        }
    }

    @Override
    public void onClick(View v) {
        // Each visible header maps to its child index in FragmentTabAdapter.
        if (v == text1) {
            changeBackground(text1);
            fragmentAdapter.getFragment(0);
        } else if (v == text2) {
            changeBackground(text2);
            fragmentAdapter.getFragment(1);
        } else if (v == text3) {
            changeBackground(text3);
            fragmentAdapter.getFragment(2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data Intent are not forwarded. Otherwise only the current child receives
        // them.
        if (data != null) {
            fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }
}
