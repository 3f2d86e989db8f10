package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;

/**
 * 修改科目归类, step 1: pick the expense class of expense "id" (销售费用 1, 管理费用 2, 财务费用 3);
 * step 2, Activity_KuaiJi_Select_Yunfei2, picks the item and saves it. Its result 2 is passed on.
 */
public class Activity_KuaiJi_Select_Yunfei extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String[] NAMES = {"销售费用", "管理费用", "财务费用"};

    private ImageView back;
    private ListView listView;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_client_wuliu_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        ((TextView) findViewById(R.id.titleName)).setText("选择科目归类");
        findViewById(R.id.addLayout).setVisibility(View.GONE);
        findViewById(R.id.img_add).setVisibility(View.GONE);
        findViewById(R.id.img_se).setVisibility(View.GONE);
        findViewById(R.id.noData).setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initDate() {
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return NAMES.length;
            }

            @Override
            public Object getItem(int position) {
                return NAMES[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = LayoutInflater.from(Activity_KuaiJi_Select_Yunfei.this).inflate(R.layout.adapter_table_kj, parent, false);
                ((TextView) convertView.findViewById(R.id.text1)).setText(NAMES[position]);
                convertView.findViewById(R.id.text2).setVisibility(View.GONE);
                return convertView;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        int pos = position - listView.getHeaderViewsCount();
        if (pos < 0 || pos >= NAMES.length) return;
        Intent intent = new Intent(this, Activity_KuaiJi_Select_Yunfei2.class);
        intent.putExtra("id", getIntent().getStringExtra("id"));
        intent.putExtra("parentid", (pos + 1) + "");
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && resultCode == 2) {
            setResult(2, data);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) finish();
    }
}
