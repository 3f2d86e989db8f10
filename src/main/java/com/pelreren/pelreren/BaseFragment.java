/*
 * Base fragment with lazy, one-time data loading for pagers. initData runs once, only after
 * onActivityCreated has marked the fragment prepared and setUserVisibleHint has reported it
 * visible, whichever of the two comes last. The root view from initView is built on the first
 * onCreateView and returned again on later calls.
 */
package com.pelreren.pelreren;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected View mRootView;
    protected boolean isVisible;
    private boolean isPrepared;
    public Context mContext;
    private boolean isFirst = true;

    public abstract View initView();

    public abstract void initData();

    protected void onInvisible(){

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visible pages try the lazy load; hidden pages call onInvisible, which does nothing
        // unless overridden.
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        setHasOptionsMenu(true);             //添加此行代码后，在当前fragment的 onOptionsItemSelected（MenuItem item） 方法中可以拿到selectItem 对象
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) { //防止Fragment界面的重新创建，原始的界面也不会出现在ViewPager里面，例如ViewPager里面放Fragment，当点击Tab后，原始的Fragment照样还在，
            mRootView = initView();
        }
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }


 protected void lazyLoad() {

        // For example, if the visible hint arrives before onActivityCreated, this returns early
        // and the later onActivityCreated call does the load. After the first load isFirst is
        // false, so later visibility changes never reload.
        if (!isPrepared || !isVisible || !isFirst) {
            return;
        }
     initData();
     isFirst = !isFirst;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registers the fragment with the leak watcher only when the application holds one.
        if(BaseApplication.getRefWatcher() != null) {
            BaseApplication.getRefWatcher().watch(this);
        }
    }
}
