/*
 * Admin menu screen. Back closes it, the staff row opens ActivityUserGuanLi and the job row opens
 * ActivityUserZhiNeng; there is no data to load.
 */
package com.pelreren.pelreren.guanliyuan;

import android.view.View;

import com.pelreren.pelreren.databinding.ActivityglyindexBinding;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.RxView;

public class ActivityGlyIndex extends BaseActivity<ActivityglyindexBinding> implements View.OnClickListener {

    @Override
    public void initView() {
        vb.title.titleName.setText("管理员");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.staffLayout, this::onClick);
        RxView.clicks(vb.joblayout, this::onClick);
    }

    @Override
    public void initData() {

    }

    /**
     * Dispatches by comparing the clicked view with each bound view; views it does not recognise
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.staffLayout == v) {
            ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityUserGuanLi.class);
        } else if (vb.joblayout == v) {
            ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityUserZhiNeng.class);
        }
    }
}
