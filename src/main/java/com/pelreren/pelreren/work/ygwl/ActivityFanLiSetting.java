/*
 * Rebate settings screen that shows its title, 返利设置, and closes when the back arrow is tapped.
 */
package com.pelreren.pelreren.work.ygwl;

import android.view.View;

import com.pelreren.pelreren.databinding.ActivityFanlisettingBinding;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.RxView;

public class ActivityFanLiSetting extends BaseActivity<ActivityFanlisettingBinding> implements  View.OnClickListener{
    @Override
    public void initView() {

    }

    @Override
    public void initClick() {
        // The back arrow is the only view wired to onClick.
        RxView.clicks(vb.title.back,this::onClick);

    }

    @Override
    public void initData() {
        vb.title.titleName.setText("返利设置");

 }

    @Override
    public void onClick(View view) {
        if (vb.title.back==view){
            mContext.finish();
        }
    }


}
