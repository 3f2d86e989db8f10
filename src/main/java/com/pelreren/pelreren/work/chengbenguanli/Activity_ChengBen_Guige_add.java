/*
 * Collects a new specification from five text fields and returns it to the calling screen without
 * contacting the server. Pressing ok packs a combined label plus each raw field into the result
 * Intent with code 1; back closes with no result set.
 */
package com.pelreren.pelreren.work.chengbenguanli;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;

public class Activity_ChengBen_Guige_add extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private TextView ok;
    private EditText size, unitEdit, minUnit, editSale1, editSale2;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_chengben_guige_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        ok = (TextView) findViewById(R.id.ok);
        minUnit = (EditText) findViewById(R.id.minUnit);
        size = (EditText) findViewById(R.id.size);
        unitEdit = (EditText) findViewById(R.id.unitEdit);
        editSale1 = (EditText) findViewById(R.id.editSale1);
        editSale2 = (EditText) findViewById(R.id.editSale2);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        ok.setOnClickListener(this);
    }

    @Override
    protected void initDate() {

    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        } else if (view == ok) {
            Intent intent = new Intent();
            // The label joins size, an x, unitEdit, minUnit and a /件 suffix: size 10, unitEdit 2
            // and minUnit kg give 10x2kg/件. Empty fields are joined as empty text.
            intent.putExtra("guige", size.getText().toString() + "x" + unitEdit.getText().toString() + minUnit.getText().toString() + "/件");
            intent.putExtra("editSale1", editSale1.getText().toString());
            intent.putExtra("editSale2", editSale2.getText().toString());
            intent.putExtra("size", size.getText().toString());
            intent.putExtra("unitEdit", unitEdit.getText().toString());
            intent.putExtra("minUnit", minUnit.getText().toString());
            // Result code 1 is what Activity_ChengBen_GuiGe checks before relaying this Intent to
            // its own caller.
            setResult(1, intent);
            finish();
        }
    }
}
