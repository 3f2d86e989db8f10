package com.pelreren.pelreren.work.fhgl;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;

/**
 * 发货管理查看: hosts one order list chosen by the "src" extra. "orderbywlnum" lists the waybills
 * whose number matches "ids" (PatchFhOrder); "orderbyids" the orders in "ids" (PatchIdsOrder);
 * "orderbytypes" a group's orders with the batch buttons (PatchBtnOrder) and "handludan" a
 * group's orders for hand entry (PatchHandOrder), both with "state" and "title".
 */
public class ActivityFhglSee extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentTabAdapter;

    @Override
    public void initView() {
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgSearch, this);
    }

    @Override
    public void initData() {
        fragments.clear();
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String src = TextUtil.isEmpty(extras.getString("src")) ? "" : extras.getString("src");
        String ids = TextUtil.isEmpty(extras.getString("ids")) ? "" : extras.getString("ids");
        String state = TextUtil.isEmpty(extras.getString("state")) ? "1001" : extras.getString("state"); // 1001: all
        String title = extras.getString("title");
        Bundle args = new Bundle();
        args.putString("src", "fhgl");
        args.putString("state", state);
        Fragment fragment;
        if (src.equals("orderbywlnum")) {
            vb.title.titleName.setText("物流单");
            args.putString("src", src);
            args.putString("ids", ids);
            fragment = new PatchFhOrder();
        } else if (src.equals("orderbyids")) {
            vb.title.titleName.setText("订单详情");
            args.putString("ids", ids);
            fragment = new PatchIdsOrder();
        } else {
            vb.title.titleName.setText(TextUtil.isEmpty(title) ? "订单详情" : title);
            args.putString("orderids", ids);
            fragment = src.equals("handludan") ? new PatchHandOrder() : new PatchBtnOrder();
        }
        // The waybill search keeps its number as the keyword, so it gets no search toggle.
        if (!src.equals("orderbywlnum")) vb.title.imgSearch.setVisibility(View.VISIBLE);
        fragment.setArguments(args);
        fragments.add(fragment);
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.imgSearch == v) {
            Fragment f = fragmentTabAdapter.getCurrentFragment();
            if (f instanceof PatchIdsOrder) ((PatchIdsOrder) f).getSearchHttp();
            else if (f instanceof PatchHandOrder) ((PatchHandOrder) f).getSearchHttp();
            else if (f instanceof PatchBtnOrder) ((PatchBtnOrder) f).getSearchHttp();
        }
    }
}
