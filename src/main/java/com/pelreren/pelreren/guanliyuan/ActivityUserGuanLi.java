/*
 * Staff management menu: each of seven rows opens ActivityUserByType with src "usersetting" and a
 * role filter. layout1 and layout6 both pass roles "1,2,3"; layout6 also passes isywy "1". The
 * back button closes the screen, and initData loads nothing.
 */
package com.pelreren.pelreren.guanliyuan;

import android.view.View;

import com.pelreren.pelreren.databinding.ActivityuserguanliBinding;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.RxView;

import java.util.HashMap;

public class ActivityUserGuanLi extends BaseActivity<ActivityuserguanliBinding> implements View.OnClickListener {


    @Override
    public void initView() {
        vb.title.titleName.setText("员工管理");
        // The confirmCount view is hidden here, so this menu never shows it.
        vb.confirmCount.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.layout1 == v) {
            // Every row passes the extras as a string map; the role value is a single code or a
            // comma list such as "1,2,3".
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("src", "usersetting");
            map.put("role", "1,2,3");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityUserByType.class, map);
        } else if (vb.layout2 == v) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("src", "usersetting");
            map.put("role", "5");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityUserByType.class, map);
        } else if (vb.layout3 == v) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("src", "usersetting");
            map.put("role", "0");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityUserByType.class, map);
        } else if (vb.layout4 == v) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("src", "usersetting");
            map.put("role", "4");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityUserByType.class, map);
        } else if (vb.layout5 == v) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("src", "usersetting");
            map.put("role", "6");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityUserByType.class, map);
        } else if (vb.layout6 == v) {
            // Same role list as layout1; the isywy flag of "1" is the only difference, letting the
            // target screen tell the two entries apart.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("src", "usersetting");
            map.put("role", "1,2,3");
            map.put("isywy", "1");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityUserByType.class, map);
        } else if (vb.layout7 == v) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("src", "usersetting");
            map.put("role", "7");
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityUserByType.class, map);
        }
    }

    @Override
    public void initClick() {
        // Every clickable view is routed to onClick through RxView.
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.layout1, this::onClick);
        RxView.clicks(vb.layout2, this::onClick);
        RxView.clicks(vb.layout3, this::onClick);
        RxView.clicks(vb.layout4, this::onClick);
        RxView.clicks(vb.layout5, this::onClick);
        RxView.clicks(vb.layout6, this::onClick);
        RxView.clicks(vb.layout7, this::onClick);
    }

    /**
     * Nothing to load; the screen is static apart from its navigation.
     */
    @Override
    public void initData() {

    }

}
