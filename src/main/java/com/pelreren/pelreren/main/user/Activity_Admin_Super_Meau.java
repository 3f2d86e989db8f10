/*
 * Menu screen for super-admin settings that opens the user role list (Activity_Admin_Super) or the
 * finance review screen. The finance review row is hidden as soon as the views are found, so only
 * the role list can be reached by a tap. On every resume a badge is shown when the stored
 * caiwushenhecount under user_info is above zero.
 */
package com.pelreren.pelreren.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.main.user.admin.Activity_Admin_Super_CaiWuShenHe;
import com.pelreren.pelreren.utils.Utils;

//超级管理员设置角色
public class Activity_Admin_Super_Meau extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private RelativeLayout layout1;
    private RelativeLayout layout2;
    private TextView pointSuperAdmin;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_admin_super_mean, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        layout1 = (RelativeLayout) view.findViewById(R.id.layout1);
        layout2 = (RelativeLayout) view.findViewById(R.id.layout2);
        pointSuperAdmin = (TextView) view.findViewById(R.id.pointSuperAdmin);
        // Hidden here, so the layout2 branch in onClick cannot be reached by a tap.
        layout2.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
    }

    @Override
    protected void initDate() {

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == layout1) {
            Intent it = new Intent(this, Activity_Admin_Super.class);
            startActivity(it);
        } else if (v == layout2) {
            Intent it = new Intent(this, Activity_Admin_Super_CaiWuShenHe.class);
            it.putExtra("src", "admin");
            startActivityForResult(it, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is reread on each resume, so the badge updates after returning from a
        // sub-screen. A non-numeric stored value would make parseInt throw.
        int count = Integer.parseInt(Utils.nullToZero(Utils.Get_Data_From(this, "user_info", "caiwushenhecount")));
        if (count > 0) {
            pointSuperAdmin.setVisibility(View.VISIBLE);
        } else {
            pointSuperAdmin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
