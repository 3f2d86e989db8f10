/*
 * Fills each refresh, paging, item-click and lifecycle hook that BaseRecyMent requires with an
 * empty body, so the screen adds no behaviour beyond what its base class provides.
 */
package com.pelreren.pelreren.work.khgl;

import android.view.View;

import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.ui.base.BaseRecyMent;

public class PatchKhgl extends BaseRecyMent<BaserecymentBinding> {

    @Override
    public void onItemChilds(int position, View view) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initClick() {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onRefreshs() {

    }

    @Override
    public void onLoads() {

    }

    @Override
    public void onItems(int position) {

    }

    @Override
    public void onLongItems(int position) {

    }
}
