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
 * 财务报表: the accountant's report menu; each entry opens its report screen with the report
 * name under "name".
 */
public class Activity_CaiWuBaoBiao extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String[] REPORTS = {"利润表", "现金流量表", "资产负债表"};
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
        titleName.setText("财务报表");
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, REPORTS));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = REPORTS[position];
        Intent intent = new Intent(this, name.equals("资产负债表") ? Activity_Table_ZiChanFuChan.class : Activity_Table_SunYiOrXianJin.class);
        intent.putExtra("name", name);
        startActivity(intent);
    }
}
