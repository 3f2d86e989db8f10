/*
 * A dialog for entering stock in which one larger unit (unit4) equals productcount base units.
 * With type "1", two fields are shown: the larger-unit field is hinted with count / productcount
 * and the base-unit field with the remainder. Otherwise one field is shown, and as the user types,
 * the unit label gains the matching amount in unit4. On send, both fields' texts go to the
 * callback unchanged, so any conversion is left to the caller.
 */
package com.pelreren.pelreren.utils;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.R;

/**
 * 成品率库存填报时，常规原料需要进行转换提示
 */
public class DialogFragment_TextForChengpinlv extends DialogFragment implements View
        .OnClickListener {
    private TextView titleName, btnSend, unit, guige, maxuntil;
    private EditText edit, edit2;
    //type为"1"时按两级单位分别输入
    private String type, count, productcount, unit1, unit4;
    private ImageView back;
    private DialogFragmentTextInterClick click;
    private Context context;
    private FragmentManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_textforedit, null);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
        initView(view);
        return view;
    }

    private void initView(View view) {
        titleName = (TextView) view.findViewById(R.id.titleName);
        back = (ImageView) view.findViewById(R.id.imgCancel);
        btnSend = (TextView) view.findViewById(R.id.btnSend);
        unit = (TextView) view.findViewById(R.id.unit);
        maxuntil = (TextView) view.findViewById(R.id.maxuntil);
        guige = (TextView) view.findViewById(R.id.guige);
        edit = (EditText) view.findViewById(R.id.edit);
        edit2 = (EditText) view.findViewById(R.id.edit1);
        back.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        // The type argument must be present, since equals is called on it directly.
        type = getArguments().getString("type");
        productcount = getArguments().getString("productcount");//每个unit4折合的unit数量
        titleName.setText(getArguments().getString("name"));
        unit1 = getArguments().getString("unit");
        unit.setText(getArguments().getString("unit"));//库存单位
        count = getArguments().getString("count");//输入的库存
        unit4 = getArguments().getString("unit4");//库存单位
        if (type.equals("1")) {
            edit2.setVisibility(View.VISIBLE);
            maxuntil.setVisibility(View.VISIBLE);
            // Example: count "25" and productcount "12" give hints 2 for unit4 and 1 for the base
            // unit; both must parse as integers, and productcount must be non-zero for the
            // division and remainder.
            edit2.setHint("" + nullToZero(count) / nullToZero(productcount));
            edit.setHint("" + nullToZero(count) % nullToZero(productcount));

            maxuntil.setText(unit4);
        } else {
            // In single-field mode the stored count itself becomes the hint.
            edit.setHint(getArguments().getString("count"));
        }
        edit.requestLayout();
        // Both fields take whole numbers only, through a number input type and a digit-only key
        // listener.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//设置输入框只能输入数字
        edit2.setInputType(InputType.TYPE_CLASS_NUMBER);
        edit2.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//设置输入框只能输入数字
        // The live conversion label is attached only in single-field mode.
        if (!type.equals("1")) {
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Example: typing 30 with productcount "12" gives 30 / 12.0 = 2.5, which
                    // passes through Utils.formatComma2BigDecimal and Utils.getPoint2Num before
                    // being shown after unit1, followed by unit4; an empty field counts as 0.
                    unit.setText(unit1 + "\t\t(" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Float.valueOf(nullToZero(edit.getText().toString
                            ()) / Float.parseFloat(Utils.nullToFloat(productcount)))))
                            + unit4 + ")");
                }
            });

        }
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    /**
     * Empty or null text counts as 0; any other text must be an integer, or parseInt throws a
     * NumberFormatException.
     */
    private int nullToZero(String value) {
        if (Utils.isEmpty(value)) {
            return 0;
        } else {
            return Integer.parseInt(value);
        }
    }

    public void setOnDialogFragmentClick(DialogFragmentTextInterClick click) {
        this.click = click;
    }

    @Override
    public void onClick(View view) {
        if (view == btnSend) {
            // Sends the base-unit field first and the larger-unit field second; empty fields
            // arrive as empty strings, since the hints are never sent.
            click.btnPress(edit.getText().toString(), edit2.getText().toString());
        } else if (view == back) {

        }
    }

    /**
     * Implemented by the caller to receive both entered values.
     */
    public interface DialogFragmentTextInterClick {
        void btnPress(String value, String value1);
    }
}
