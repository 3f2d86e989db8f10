/*
 * Hosts the production cost screen as a single child fragment with no headers. It inflates the
 * same list layout as the tabbed screens and adds one Fragment_ChengBen_ShengChan_Child to a
 * FragmentTabAdapter bound to tab_content. Its click handling and view lookup do nothing.
 */
package com.pelreren.pelreren.work.chengbenguanli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.fragment.Fragment_ChengBen_ShengChan_Child;

import java.util.ArrayList;

/**
 * 生产成本核算
 */

public class Fragment_ChengBen_ShengChan extends Fragment implements View.OnClickListener {
    private View view;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    private String kwStr;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is cached, only one child is ever added, even if onCreateView runs
        // again.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_chengben_list, container, false);
            findById();
            click();
            initDate();
        }

        return view;
    }

    private void findById() {
    }

    private void click() {

    }

    private void initDate() {
        //生产成本核算只有一个tab
        Fragment_ChengBen_ShengChan_Child fragment = new Fragment_ChengBen_ShengChan_Child();
        fragmentList.add(fragment);
        // The adapter gets a one-element list, so index 0 is the only valid position.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
    }


    //获取商品名称或者农户姓名名称字段
    public void getSearchHttp(String str) {
        // Stores the keyword in kwStr; the child is not notified.
        kwStr = str;
    }


    @Override
    public void onClick(View view) {

    }
}
