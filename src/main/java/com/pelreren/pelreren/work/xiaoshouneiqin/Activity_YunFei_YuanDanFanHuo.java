/*
 * Lets the user split a freight total among three payers and return the split to the caller.
 * initDate reads the total from the yunfei extra and the earlier split from data2, three amounts
 * joined by underscores, and shows each share. On save the three entered amounts are summed with
 * BigDecimal and must equal the total exactly. Only then are they joined with underscores and
 * returned with result code 16.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 运费分配
 */
public class Activity_YunFei_YuanDanFanHuo extends BaseActivity implements
        View.OnClickListener {
    private ImageView back;
    private TextView title, text1, text2, text3, save;
    private EditText edit1, edit2, edit3;
    private String[] moreArray = {"公司", "业务员", "客户"};
    private String mstr, mstr2, tstr, tstr2, string1, string2, fstr;
    private String fchengdan = "", yuanchengdan = "";
    private String data = "", str = "", src = "";
    private String str2 = "";
    private String carryfeetypedetail3 = "", carryfeetypedetail4 = "",
            carryfeetypedetail2 = "", carryfeetypedetail = "";
    private String changjia = "";
    private String orderid = "", pos = "";
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.activity_order_yunfeichengdan, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        save = (TextView) findViewById(R.id.save);
        text1 = (TextView) findViewById(R.id.text1);
        title = (TextView) findViewById(R.id.title);
        text2 = (TextView) findViewById(R.id.text2);
        title = (TextView) findViewById(R.id.title);
        text3 = (TextView) findViewById(R.id.text3);
        edit1 = (EditText) findViewById(R.id.edit1);
        edit2 = (EditText) findViewById(R.id.edit2);
        edit3 = (EditText) findViewById(R.id.edit3);
    }

    @Override
    protected void setListener() {
        // Each field accepts only digits and a dot, and each also goes through Utils.setPoint with
        // 2.
        edit1.setKeyListener(DigitsKeyListener
                .getInstance("0123456789."));
        Utils.setPoint(edit1, 2);

        edit2.setKeyListener(DigitsKeyListener
                .getInstance("0123456789."));
        Utils.setPoint(edit2, 2);

        edit3.setKeyListener(DigitsKeyListener
                .getInstance("0123456789."));
        Utils.setPoint(edit3, 2);
        save.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            fchengdan = bundle.getString("yunfei");
            yuanchengdan = bundle.getString("data2");
            data = bundle.getString("data");
            title.setText("运费:" + fchengdan + "元");
            // data2 must split into at least three parts or the indexing below throws. For
            // example, "10_5_0" shows 10 for the customer, 5 for the company and 0 for the
            // salesperson.
            String[] temp = yuanchengdan.split("_");// 客户_公司_业务员
            text1.setText("客户承担:" + temp[0] + "元");
            text2.setText("公司承担:" + temp[1] + "元");
            text3.setText("业务员承担:" + temp[2] + "元");
        }
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            this.finish();
        } else if (view == save) {
            Utils.hideInput(Activity_YunFei_YuanDanFanHuo.this, save);
            // Each field passes through Utils.nullToFloat before parsing, and fchengdan must
            // itself be a valid number for the BigDecimal below.
            BigDecimal tem1 = new BigDecimal(Utils.nullToFloat(edit1.getText().toString()).trim());
            BigDecimal tem2 = new BigDecimal(Utils.nullToFloat(edit2.getText().toString()).trim());
            BigDecimal tem3 = new BigDecimal(Utils.nullToFloat(edit3.getText().toString()).trim());
            BigDecimal tem = tem1.add(tem2).add(tem3);
            BigDecimal fc = new BigDecimal(fchengdan.trim());
            // compareTo is used instead of equals so scale is ignored. With a total of "30",
            // entries 10, 10.00 and 10.0 sum to 30.00 and still match.
            if (fc.compareTo(tem) != 0) {
                DialogFactory.showDialog(Activity_YunFei_YuanDanFanHuo.this, "运费分配不等于总运费,请重新分配");
                return;
            }

            Intent intent = new Intent();
            // The raw field text is joined in edit1_edit2_edit3 order, so an empty field shows up
            // as an empty segment between underscores.
            intent.putExtra("data", edit1.getText().toString() + "_"
                    + edit2.getText().toString() + "_"
                    + edit3.getText().toString());
            setResult(16, intent);
            finish();
        }
    }

    private void checkChengDan() {
    }

    /**
     * Returns "0" for any text Utils.isEmpty accepts and otherwise returns the text unchanged.
     */
    private String checkEdit(String text) {
        if (Utils.isEmpty(text)) {
            text = "0";
        }

        return text;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
    }
}
