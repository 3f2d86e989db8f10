/*
 * Shows a single-choice list for one personal attribute, chosen by the "type" extra, such as
 * smoking, education or religion. Each option's id is its index in a fixed string array, and the
 * option whose index equals the "id" extra starts checked. Tapping an option returns its index,
 * the type and the label as result code 4, then closes the screen.
 */
package com.pelreren.pelreren.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.Adapter_Wifi;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 包含 性别、学历、宗教、政治面貌
 */
public class Activity_Select_Stable extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ImageView back;
    private ListView listView;

    private Adapter_Wifi adapter;
    private TextView titleName;

    /**
     * type picks the option array and title; valueid is the index, as a string, of the current
     * choice.
     */
    private String type, valueid;
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    private Entity_User entity;
    private List<String> listArray = new ArrayList<String>();

    private String[] smokeArray = {"不吸烟", "偶尔吸", "每天吸一包以上"};
    private String[] wineArray = {"从不饮酒", "极少喝", "偶尔喝一点", "经常喝"};
    /**
     * Shared by the "driver" and "sight" types, so both return "0" or "1" as their id.
     */
    private String[] isHaveArray = {"否", "是"};
    private String[] dormArray = {"不住公司宿舍", "住公司宿舍"};
    private String[] marryArray = {"未婚", "已婚", "离异"};
    private String[] studyArray = {"其他", "中专", "高中", "大专", "本科", "硕士", "博士"};
    private String[] sexArray = {"女", "男"};
    private String[] politicsArray = {"无", "共产党", "其他"};
    private String[] religionArray = {"无", "天主教", "基督教", "伊斯兰教", "佛教"};
    private String[] weekendArray = {"周六单休", "周日单休", "周末双休"};


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_select_stable, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);

        titleName = (TextView) findViewById(R.id.titleName);
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(this);
        back.setOnClickListener(this);

        // Reads the extras here, because initDate dereferences type and must run after this.
        receiveValue();
    }

    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            valueid = bundle.getString("id");
        }
    }

    @Override
    protected void initDate() {

        // A type that matches none of the branches leaves listArray empty, so the list shows no
        // rows and keeps its layout title.
        if (type.equals("smoke")) {
            titleName.setText("烟民");
            listArray = Arrays.asList(smokeArray);
        } else if (type.equals("wine")) {
            titleName.setText("饮酒");
            listArray = Arrays.asList(wineArray);
        } else if (type.equals("driver")) {
            titleName.setText("驾驶证");
            listArray = Arrays.asList(isHaveArray);
        } else if (type.equals("dorm")) {
            titleName.setText("宿舍");
            listArray = Arrays.asList(dormArray);
        } else if (type.equals("sight")) {
            titleName.setText("近视");
            listArray = Arrays.asList(isHaveArray);
        } else if (type.equals("marry")) {
            titleName.setText("婚姻");
            listArray = Arrays.asList(marryArray);
        } else if (type.equals("study")) {
            titleName.setText("学历");
            listArray = Arrays.asList(studyArray);
        } else if (type.equals("sex")) {
            titleName.setText("性别");
            listArray = Arrays.asList(sexArray);
        } else if (type.equals("politics")) {
            titleName.setText("政治面貌");
            listArray = Arrays.asList(politicsArray);
        } else if (type.equals("religion")) {
            titleName.setText("宗教");
            listArray = Arrays.asList(religionArray);
        } else if (type.equals("week")) {
            titleName.setText("休息类型");
            listArray = Arrays.asList(weekendArray);
        }

        // Ids are positions; for type "study" with id "4", the fifth entry, "本科", is the one
        // marked checked.
        for (int i = 0; i < listArray.size(); i++) {
            entity = new Entity_User();
            entity.setId(i + "");
            entity.setUsername(listArray.get(i));

            if (!Utils.isEmpty(valueid) && valueid.equals(i + "")) {
                entity.setCheck(true);
            }
            list.add(entity);
        }

        adapter = new Adapter_Wifi(Activity_Select_Stable.this, list);
        listView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }

    /**
     * The position doubles as the stored id, since rows were built in array order with ids equal
     * to their indexes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent in = new Intent();
        in.putExtra("id", position + "");
        in.putExtra("type", type);
        in.putExtra("value", list.get(position).getUsername());
        setResult(4, in);
        finish();
    }

}
