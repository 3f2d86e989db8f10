/*
 * Hosts one fragment chosen by the "src" extra: "yewukaoqin" gives Fragment_Main_SaleMan with this
 * activity as its type listener, and "kehuLayout" gives Fragment_Audit_Client, each with its own
 * title. The one-item list goes to a FragmentTabAdapter that shows index 0 in R.id.tab_content.
 * The add image opens a second activity picked by the same src value, and in the first case it
 * passes along the type last reported through typechange.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.main.tongshi.Activity_TableMonth_SaleMan;
import com.pelreren.pelreren.main.tongshi.Fragment_Main_SaleMan;
import com.pelreren.pelreren.work.Fragment_Audit_Client;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Client_All;

import java.util.ArrayList;

public class Activity_Admin_Fragment extends BaseFragmentActivity implements Fragment_Main_SaleMan.TypeChangeLinist, View.OnClickListener {

    private TextView titleName;
    private ImageView back, imgAdd;
    private String src;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    /**
     * Holds the value sent as the "type" extra until the fragment first calls typechange.
     */
    private String type1 = "1";

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_admin_fragment, null);
    }

    @Override
    protected void findViewById() {
        titleName = (TextView) view.findViewById(R.id.titleName);
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgAdd.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
        }
        fragmentInit();
    }

    //填充Fragment
    private void fragmentInit() {
        // titleName must already be looked up, so findViewById has to run before initDate; an src
        // that matches neither value leaves the list empty and the title unset.
        if (src.equals("yewukaoqin")) {
            titleName.setText("业务考勤");
            fragments.add(new Fragment_Main_SaleMan(this));
        } else if (src.equals("kehuLayout")) {
            titleName.setText("客户管理");
            fragments.add(new Fragment_Audit_Client());
        }
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments,
                R.id.tab_content, 0);
    }

    @Override
    public void typechange(int type) {
        // Stored as text, so type 2 becomes "2", ready to be put into the Intent as a String
        // extra.
        type1=""+type;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgAdd) {
            if (src.equals("yewukaoqin")) {
                Intent it = new Intent(Activity_Admin_Fragment.this,
                        Activity_TableMonth_SaleMan.class);
                it.putExtra("type", type1);
                startActivity(it);
            } else if (src.equals("kehuLayout")) {
                Intent it = new Intent(Activity_Admin_Fragment.this,
                        Activity_Client_All.class);
                it.putExtra("src", "Activity_User_Work");
                startActivity(it);
            }
        }
    }
}
