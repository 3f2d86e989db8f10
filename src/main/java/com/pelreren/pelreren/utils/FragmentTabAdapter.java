package com.pelreren.pelreren.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Keeps one fragment per tab and shows only the current one inside fragmentContentId
 * (the androidx counterpart of the root FragmentTabAdapter).
 */
public class FragmentTabAdapter {
    private int currentTab;                //当前Tab页面索引
    private List<Fragment> fragments;    // 一个tab页面对应一个Fragment
    private FragmentManager fragmentManager;    // 用于控制Fragment
    private int fragmentContentId;        //Activity中所要被替换的区域的id

    /**
     * Only the fragment at index is added here. The other tabs are added the first time
     * getFragment selects them.
     */
    public FragmentTabAdapter(FragmentManager fragmentManager, List<Fragment> fragments,
                              int fragmentContentId, int index) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.fragmentContentId = fragmentContentId;
        this.currentTab = index;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(fragmentContentId, fragments.get(index));
        ft.commit();
    }

    /**
     * Shows tab id (adding its fragment the first time) and hides the others. onPause and
     * onResume are called directly on the fragments, as in the root FragmentTabAdapter.
     */
    public void getFragment(int id) {
        Fragment show_fragment = fragments.get(id);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        getCurrentFragment().onPause(); // 暂停当前tab
        if (show_fragment.isAdded()) {
            show_fragment.onResume();
        } else {
            ft.add(fragmentContentId, show_fragment);
        }
        for (int i = 0; i < fragments.size(); i++) {
            if (i == id) {
                ft.show(fragments.get(i));
            } else if (fragments.get(i).isAdded()) {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();
        currentTab = id;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }
}
