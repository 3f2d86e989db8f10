/*
 * A bottom dialog with one or two number fields whose allowed characters depend on words in the
 * title. The arguments give the title, the unit and a hint for the first field. When both maxcount
 * and maxuntil are present, a second field with its own unit label is shown. On send, the texts of
 * both fields go to the callback.
 */
package com.pelreren.pelreren.utils;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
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
 * 两条输入框
 */
public class DialogFragment_TextForEdit extends DialogFragment implements View.OnClickListener {
    private TextView titleName, btnSend, unit, maxuntil;
    private EditText edit, edit2;
    private ImageView back;
    private DialogFragmentTextInterClick click;
    private Context context;
    private FragmentManager manager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before the dialog is built, which happens after onCreate.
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
        edit = (EditText) view.findViewById(R.id.edit);
        edit2 = (EditText) view.findViewById(R.id.edit1);
        back.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        titleName.setText(getArguments().getString("name"));
        // The count argument is only a hint, so the field starts empty and the caller receives ""
        // unless the user types.
        edit.setHint(getArguments().getString("count"));
        unit.setText(getArguments().getString("unit"));
        // Both keys must be non-null; with only one of them, the second field keeps its layout
        // visibility.
        if (getArguments().getString("maxcount") != null && getArguments().getString("maxuntil") != null) {
            edit2.setHint(getArguments().getString("maxcount"));
            maxuntil.setText(getArguments().getString("maxuntil"));
            edit2.setVisibility(View.VISIBLE);
            maxuntil.setVisibility(View.VISIBLE);
        }
        edit.requestLayout();
        // Titles containing 工资, 率 or 水电费 allow decimals, with 2 passed to Utils.setPoint; titles
        // with 数量 or 单价 allow only whole numbers. This branch is checked first, so a title
        // matching both groups gets the decimal mode, and a title matching neither keeps the
        // layout's input settings.
        if (titleName.getText().toString().contains("工资") == true || titleName.getText().toString().contains("率") == true || titleName
                .getText().toString().contains("水电费") == true) {
            edit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//设置输入框只能输入数字
            Utils.setPoint(edit, 2);
            edit2.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//设置输入框只能输入数字
            Utils.setPoint(edit2, 2);
        } else if (titleName.getText().toString().contains("数量") || titleName.getText().toString().contains("单价")) {
            edit.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//设置输入框只能输入数字
            edit2.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit2.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//设置输入框只能输入数字
        }
        // Opens the soft keyboard as the dialog appears.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }


    public void setOnDialogFragmentClick(DialogFragmentTextInterClick click) {
        this.click = click;
    }

    @Override
    public void onClick(View view) {
        if (view == btnSend) {
            // Both field texts are sent as typed, the first field first; the listener must be
            // registered beforehand.
            click.btnPress(edit.getText().toString(), edit2.getText().toString());
        } else if (view == back) {

        }
    }

    /**
     * Implemented by the caller to receive the two entered values.
     */
    public interface DialogFragmentTextInterClick {
        void btnPress(String value, String value1);
    }
}
