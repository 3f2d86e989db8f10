/*
 * A fragment on PatchKfzingBinding whose BaseRecyMent callbacks all have empty bodies. Only
 * initRecyclerView does any work, and it hands that work to the base class, so the screen loads no
 * data and reacts to no item events.
 */
package com.pelreren.pelreren.work.fhgl;

import android.view.View;

import com.pelreren.pelreren.databinding.PatchKfzingBinding;
import com.pelreren.pelreren.ui.base.BaseRecyMent;

public class PatchWlOrder extends BaseRecyMent<PatchKfzingBinding> {



    //zi---------------------------------------------------------子类实现-------------------------------------------------------------

    @Override
    public void initRecyclerView() {
        // No adapter or data source is created in this class; only the base class's setup runs.
        super.initRecyclerView();
    }

    @Override
    public void initClick() {

    }

    //zi---------------------------------------------------------数据开始-------------------------------------------------------------

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onRefreshs() {

    }

    @Override
    public void onLoads() {

    }

    @Override
    public void onLongItems(int pos) {

    }

    @Override
    public void onItems(int pos) {

    }

    @Override
    public void onItemChilds(int pos, View view) {

    }

}
