/*
 * About screen: underlines two text links, shows the app's version name and code, and routes
 * clicks from the back button and both links to onClick, which either closes the activity or opens
 * ActivityXieYiWeb with a "src" value.
 */
package com.pelreren.pelreren.fileIndex;

import android.graphics.Paint;
import android.view.View;

import com.pelreren.pelreren.databinding.ActivityAboutBinding;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.Utils;

import java.util.HashMap;

public class ActivityAbout extends BaseActivity<ActivityAboutBinding> implements View.OnClickListener {
    @Override
    public void initView() {
        vb.title.titleName.setText("关于软件");
        // setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is
        // switched back on on the next line.
        vb.text2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        vb.text2.getPaint().setAntiAlias(true);//抗锯齿
        vb.text1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        vb.text1.getPaint().setAntiAlias(true);//抗锯齿
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this);
        RxView.clicks(vb.text2,this);
        RxView.clicks(vb.text1,this);
    }

    @Override
    public void initData() {
        int appVersionCode = Utils.getVersionCode(mContext);
        String appVersionName = Utils.VersionName(mContext);
        // With version name "1.2" and code 12, this shows "版本号: 1.2 12".
        vb.version.setText("版本号: "+appVersionName+" "+appVersionCode);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, so only these three bound views trigger an action.
        if (vb.title.back==v){//返回
            mContext.finish();
        }else if (vb.text1==v){
            HashMap<String,String>map=new HashMap<String,String>();
            // text1 sends "2" and text2 sends "1", so the two links are told apart only by this
            // value.
            map.put("src","2");

            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXieYiWeb.class,map);
        }else if (vb.text2==v){
            HashMap<String,String>map=new HashMap<String,String>();
            map.put("src","1");

            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityXieYiWeb.class,map);
        }
    }

}
