/*
 * A bottom dialog for entering one value for a named item, showing its spec, unit and price next
 * to the field. The arguments fill the labels, and the until text picks the input mode. A text
 * containing "元/" allows digits and a dot, with 2 passed to Utils.setPoint, and hides text2; any
 * other text allows only whole numbers and shows text2. On send, the field's text goes to the
 * registered callback.
 */
package com.pelreren.pelreren.utils;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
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
 * 名称+数量
 */
public class DialogFragment_TextEditeAndName extends DialogFragment implements View
        .OnClickListener {
    private TextView titleName, btnSend, guige, price, until, maxuntil, text2;
    private EditText maxcount, editContent;
    private ImageView back;
    private FragmentManager manager;
    private DialogFragmentTextInterClick click;
    private Context context;
    private String unittype, count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set here because the dialog is built after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_textinter2, null);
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
        guige = (TextView) view.findViewById(R.id.guige);
        price = (TextView) view.findViewById(R.id.price);
        until = (TextView) view.findViewById(R.id.until);
        maxcount = (EditText) view.findViewById(R.id.maxcount);
        maxuntil = (TextView) view.findViewById(R.id.maxuntil);
        text2 = (TextView) view.findViewById(R.id.text2);
        editContent = (EditText) view.findViewById(R.id.editContent);
        back.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        count = getArguments().getString("count");
        unittype = getArguments().getString("unittype");
        titleName.setText(getArguments().getString("name"));
        editContent.setText(getArguments().getString("value"));
        guige.setText(getArguments().getString("guige"));
        until.setText(getArguments().getString("until"));
        // An empty or missing price shows as blank text.
        price.setText(Utils.isEmpty(getArguments().getString("price")) ? "" : getArguments()
                .getString("price"));
        // Both max-count widgets in this layout stay hidden in this dialog.
        maxcount.setVisibility(View.GONE);
        maxuntil.setVisibility(View.GONE);
        editContent.setSelection(editContent.getText().toString().length());//将光标移至文字末尾
        editContent.requestLayout();
        // The until argument is required, since a missing one makes contains throw; for example,
        // until "元/kg" selects the decimal mode and "kg" selects the whole-number mode.
        if (getArguments().getString("until").contains("元/") == true) {
            editContent.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//设置输入框只能输入数字
            Utils.setPoint(editContent, 2);
            text2.setVisibility(View.GONE);
        } else {//数量只能输入正整数
            // Without the dot, only non-negative whole numbers can be typed.
            editContent.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//设置输入框只能输入数字
            text2.setVisibility(View.VISIBLE);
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
            // The text is passed on as typed; an empty field gives an empty string.
            click.btnPress(editContent.getText().toString());
        } else if (view == back) {

        }
    }

    /**
     * Implemented by the caller to receive the entered value.
     */
    public interface DialogFragmentTextInterClick {
        void btnPress(String value);
    }
}
