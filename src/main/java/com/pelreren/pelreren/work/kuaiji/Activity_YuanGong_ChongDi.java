/*
 * Lets the user offset an employee's borrowed amount against the current reimbursement. It shows
 * the borrowed and reimbursed amounts passed in, prefills the offset amount with the borrowed
 * amount, and lets the user pick a cost category from a three-item list dialog. Saving requires a
 * category and an amount, then returns pos, the category code and the amount to the caller with
 * result code 2.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Activity_YuanGong_ChongDi extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {


    private ImageView back;

    private TextView save, leaveType, titleName;

    private LinearLayout leaveTypeLayout, layout1;

    private TextView text1,//借款金额与本单报销
                     text2,
                     text3;//冲抵金额
    private EditText editText2;

    /**
     * pos, jiekuan, baoxiao and ywyname come from the intent extras; type is set only by the
     * category dialog.
     */
    private String pos, jiekuan, baoxiao, ywyname, type;

    /**
     * Parallel arrays matched by index: each category name in moreArray has its code at the same
     * position in more2Array.
     */
    private String[] moreArray = new String[]{"销售费用", "管理费用", "财务费用"};
    private String[] more2Array = new String[]{"1", "2", "3"};

    private Dialog_List dialog_list;
    private ArrayList<Entity_Sign> select_list = new ArrayList<>();

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_textchangemoney, null);
    }

    @Override
    protected void findViewById() {
        // Called before the views are bound so that the extras are ready for the text1 summary
        // below.
        receiveValue();
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        leaveTypeLayout = (LinearLayout) view.findViewById(R.id.leaveTypeLayout);
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);

        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        leaveType = (TextView) view.findViewById(R.id.leaveType);

        titleName = (TextView) view.findViewById(R.id.titleName);
        titleName.setText("冲抵欠款");

        // Only the category row, text1 and text3 remain visible in this shared layout; layout1 and
        // text2 are hidden.
        leaveTypeLayout.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.GONE);
        text2.setVisibility(View.GONE);

        editText2 = (EditText) view.findViewById(R.id.editText2);

        text1.setText(ywyname + "借款金额:" + jiekuan + "元，本单报销:" + baoxiao + "元");
        text3.setText("冲抵金额:");
    }

    private void receiveValue() {
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            pos = extras.getString("pos");
            jiekuan = extras.getString("jiekuan");
            baoxiao = extras.getString("baoxiao");
            ywyname = extras.getString("ywyname");
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        leaveType.setOnClickListener(this);
        dialog_list = new Dialog_List(this);
        // Picking an item stores its code in type and its label in leaveType, and save later
        // checks that label.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String code, String data) {
                type = code;
                leaveType.setText(data);
            }
        });
    }

    @Override
    protected void initDate() {
        // The key listener set next limits input to digits and a point, whatever the input type
        // allows.
        editText2.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText2.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(editText2, 2);

        editText2.setFocusable(true);
        editText2.setFocusableInTouchMode(true);
        editText2.requestFocus();

        // Prefills the full borrowed amount and places the cursor after it.
        editText2.setText(jiekuan);
        editText2.setSelection(jiekuan.length());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == save) {
            Utils.hideInput(this, v);
            // The category is validated before the amount; the first failure shows a dialog and
            // nothing is returned.
            if (Utils.isEmpty(leaveType.getText().toString())) {
                DialogFactory.showDialog(Activity_YuanGong_ChongDi.this, "请选择费用归属");
                return;
            } else if (Utils.isEmpty(editText2.getText().toString())) {
                DialogFactory.showDialog(Activity_YuanGong_ChongDi.this, "请输入冲抵金额");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("pos", pos);
            intent.putExtra("type", type);
            intent.putExtra("data2", editText2.getText().toString());
            // The amount is returned as the raw text under "data2", together with the pos value
            // that was received, so the caller can match the row.
            setResult(2, intent);
            finish();
        } else if (v == leaveType) {
            // The list is cleared and rebuilt on each open so the three entries never pile up.
            select_list.clear();
            for (int i = 0; i < moreArray.length; i++) {
                Entity_Sign query = new Entity_Sign();
                query.setId(more2Array[i]);
                query.setName(moreArray[i]);
                select_list.add(query);
            }
            dialog_list.dialogInit(select_list);
        }
    }
}
