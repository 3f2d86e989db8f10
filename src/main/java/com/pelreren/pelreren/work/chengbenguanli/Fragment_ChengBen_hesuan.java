/*
 * Collects inputs for a production cost calculation through two picker screens. Tapping the spec
 * field opens Activity_ChengBen_GuiGe with request code 3. The reply fills the spec text and two
 * related amounts, and one reply path also stores size and unit values. Tapping text8 first
 * requires a spec and a name, then opens Activtity_ChengBen_Choose with request code 4, passing
 * those stored values. The reply to that request supplies the selected client list.
 */
package com.pelreren.pelreren.work.chengbenguanli;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 生产成本核算子布局
 */

public class Fragment_ChengBen_hesuan extends Fragment implements View.OnClickListener {
    private View view;
    private TextView text1, text2, text3, text5, text7, text8, jisuan;
    private EditText edit;
    private String guige, guigeid, size, unitEdit, minUnit;
    //选择农户
    private ArrayList<Entity_Client> list = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its listeners are set up only once and reused on later calls.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_chengben_hesuan, container, false);
            findById();
            click();
            initDate();
        }
        return view;
    }

    private void click() {
        text1.setOnClickListener(this);
        text8.setOnClickListener(this);
        jisuan.setOnClickListener(this);
    }

    private void findById() {
        text1 = (TextView) view.findViewById(R.id.text1);
        text8 = (TextView) view.findViewById(R.id.text8);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text5 = (TextView) view.findViewById(R.id.text5);
        text7 = (TextView) view.findViewById(R.id.text7);
        edit = (EditText) view.findViewById(R.id.edit);

        jisuan = (TextView) view.findViewById(R.id.jisuan);
    }

    public void initDate() {

    }

    @Override
    public void onClick(View v) {
        // Request code 3 ties the reply to the spec branches in onActivityResult.
        if (v == text1) {
            Intent guigeIntent = new Intent(getActivity(), Activity_ChengBen_GuiGe.class);
            startActivityForResult(guigeIntent, 3);
        } else if (v == text8) {
            //选择农户
            if (Utils.isEmpty(text1.getText().toString())) {
                DialogFactory.showToast(getContext(), "请填写规格！");
                return;
            } else if (Utils.isEmpty(edit.getText().toString())) {
                DialogFactory.showToast(getContext(), "请填写名称！");
                return;
            }
            // size, unitEdit and minUnit are set only by the result-code-1 branch. If the spec
            // came through result code 3 instead, these extras are sent as null.
            Intent intent = new Intent(getActivity(), Activtity_ChengBen_Choose.class);
            intent.putExtra("name", edit.getText().toString());
            intent.putExtra("size", size);
            intent.putExtra("unitEdit", unitEdit);
            intent.putExtra("minUnit", minUnit);
            intent.putExtra("hesuan", "hesuan");
            startActivityForResult(intent, 4);
        } else if (v == jisuan) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择规格
        if (requestCode == 3 && resultCode == 3) {
            guige = data.getStringExtra("guige");
            text1.setText(guige);
            text2.setText(data.getStringExtra("shuidianfei"));
            text3.setText(data.getStringExtra("jijiangongzi"));
        }
        //选择农户
        else if (requestCode == 4 && resultCode == 4) {
            // The extra is cast without a check; it must hold an ArrayList of Entity_Client.
            list = (ArrayList<Entity_Client>) data.getSerializableExtra("chanqingdan");
        }
        //改 规格
        else if (requestCode == 3 && resultCode == 1) {
            guige = data.getStringExtra("guige");
            size = data.getStringExtra("size");
            unitEdit = data.getStringExtra("unitEdit");
            minUnit = data.getStringExtra("minUnit");
            text1.setText(guige);
            text2.setText(data.getStringExtra("editSale1"));
            text3.setText(data.getStringExtra("editSale2"));
        }

    }
}
