package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;

/**
 * 工资核算: picks whose pay to work out — salesmen ("ywytype" 0) or full-time staff ("ywytype" 1)
 * in Activity_GongZi_SaleMan — or opens the list of staff in post.
 */
public class Activity_GongZi_HeSuan extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String[] ITEMS = {"业务员工资", "全职人员工资", "在职人员"};
    private ImageView back;
    private TextView titleName;
    private ListView listView;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_select_stable, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        listView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initDate() {
        titleName.setText("工资核算");
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ITEMS));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        if (position == 2) {
            intent = new Intent(this, Activity_GongZi_InjobUser.class);
            intent.putExtra("src", "salemanlist");
        } else {
            intent = new Intent(this, Activity_GongZi_SaleMan.class);
            intent.putExtra("ywytype", "" + position);
        }
        startActivity(intent);
    }
}
