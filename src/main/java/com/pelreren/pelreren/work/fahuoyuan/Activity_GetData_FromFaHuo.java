package com.pelreren.pelreren.work.fahuoyuan;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Utils;

/**
 * 提取收货信息: the receiving details of the shipped order passed as "data" (receiver, phone,
 * carrier, destination). Tapping a line copies it; "分享" sends all four lines as text.
 */
public class Activity_GetData_FromFaHuo extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private TextView titleName, save, text1, text2, text3, text4;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_shareshinfo, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.back);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        titleName.setText("提取收货信息");
        save.setText("分享");
        save.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        Entity_Work data = (Entity_Work) getIntent().getSerializableExtra("data");
        if (data == null) {
            data = new Entity_Work();
        }
        text1.setText("收货人:" + Utils.dropNull(data.getTakeuser()));
        text2.setText("提货电话:" + Utils.dropNull(data.getTakephone()));
        text3.setText("承运物流:" + Utils.dropNull(data.getLogisticsname()));
        text4.setText("物流到站:" + Utils.dropNull(data.getWuliu()));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            String all = text1.getText() + "\n" + text2.getText() + "\n" + text3.getText() + "\n" + text4.getText();
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, all);
            startActivity(Intent.createChooser(send, "分享收货信息"));
        } else if (v instanceof TextView) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("shinfo", ((TextView) v).getText()));
            DialogFactory.showToast(this, "已复制");
        }
    }
}
