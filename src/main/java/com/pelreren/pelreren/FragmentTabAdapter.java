/*
 * Switches between a fixed list of tab fragments inside one container of the activity. The
 * constructor adds only the fragment at the starting index. getFragment adds a target the first
 * time it is selected, and showTab then shows that fragment and hides all others. currentTab
 * records the tab shown last, and getCurrentFragment reads it.
 */
package com.pelreren.pelreren;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

public class FragmentTabAdapter {
    /**
     * Index into fragments; it starts at the constructor's index and only showTab changes it.
     */
    private int currentTab;                //当前Tab页面索引
    private List<Fragment> fragments;    // 一个tab页面对应一个Fragment
    private FragmentManager fragmentManager;    // 用于控制Fragment
    private int fragmentContentId;        //Activity中所要被替换的区域的id
    private int index;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public FragmentTabAdapter(FragmentManager fragmentManager, List<Fragment> fragments,
                              int fragmentContentId, int index) {
        this.fragments = fragments;
        this.fragmentManager = fragmentManager;
        this.fragmentContentId = fragmentContentId;
        this.index = index;
        this.currentTab = index;


        // Only the starting fragment is added now; the others are added the first time getFragment
        // selects them.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(fragmentContentId, fragments.get(index));
        ft.commit();

    }


    public Fragment getFragment(int id) {
        Fragment show_fragment = fragments.get(id);
        FragmentTransaction ft = obtainFragmentTransaction(id);
        // currentTab still points at the previous tab here, because showTab updates it only later
        // in this method.
        getCurrentFragment().onPause(); // 暂停当前tab
        // A fragment that is already added is only resumed, because adding the same fragment again
        // makes the transaction fail.
        if (show_fragment.isAdded()) {
            show_fragment.onResume();
        } else if (show_fragment.getId() == 0) { // an add still pending (a second tap before it ran) is not made twice
            Fragment add_fragment = fragments.get(id);
            ft.add(fragmentContentId, add_fragment);
        }
        // showTab commits its own transactions, one per fragment, before ft is committed on the
        // next line.
        showTab(id); // 显示目标tab
        ft.commit();
        return show_fragment;
    }

    /**
     * 切换tab
     */
    private void showTab(int idx) {
        // Example: with three fragments and idx 1, fragments 0 and 2 are hidden and fragment 1 is
        // shown.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = obtainFragmentTransaction(idx);

            if (idx == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        currentTab = idx;
    }

    /**
     * Returns a fresh transaction on each call, with no switch animation.
     */
    private FragmentTransaction obtainFragmentTransaction(int index) {
        // 无切换动画
            return fragmentManager.beginTransaction();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return onRgsExtraCheckedChangedListener;
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    public void exitApk(){
    }

    /**
     * Callback type kept through the setter; its method body is empty unless a subclass overrides
     * it.
     */
    static class OnRgsExtraCheckedChangedListener {
        public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
                                             int index) {

        }
    }

}
