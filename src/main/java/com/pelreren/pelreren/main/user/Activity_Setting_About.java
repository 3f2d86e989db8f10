/*
 * Shows the app version and two underlined links. Both links open Activity_XieYi_Web: text1 passes
 * src "2" and text2 passes src "1". The back image closes the screen.
 */
package com.pelreren.pelreren.main.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.Utils;

/**
 * 作用:关于系统
 */
public class Activity_Setting_About extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView version, text1, text2;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_about_app, null);
    }

    // 获取控件
    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        version = (TextView) view.findViewById(R.id.version);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        // setFlags replaces all of the paint's existing flags, so anti-aliasing has to be switched
        // back on right after it.
        text2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下画线
        text2.getPaint().setAntiAlias(true);//抗锯齿
        text1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//设置下画线
        text1.getPaint().setAntiAlias(true);//抗锯齿
    }

    // 点击监听
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
    }

    // 数据初始化
    @Override
    protected void initDate() {
        // The version name comes from Utils.Version_Name and follows the 版本号 label.
        version.setText("版本号: " + Utils.Version_Name(Activity_Setting_About.this));

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Activity_Setting_About.this.finish();
        } else if (v == text1) {
            // Both links start the same web activity and differ only in the src extra they send.
            Intent intent = new Intent();
            intent.setClass(Activity_Setting_About.this,
                    Activity_XieYi_Web.class);
            intent.putExtra("src", "2");
            startActivity(intent);
        } else if (v == text2) {
            Intent intent = new Intent();
            intent.setClass(Activity_Setting_About.this,
                    Activity_XieYi_Web.class);
            intent.putExtra("src", "1");
            startActivity(intent);
        }
    }


}
