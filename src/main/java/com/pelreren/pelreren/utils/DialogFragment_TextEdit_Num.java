/*
 * Shows a dialog anchored to the bottom of the screen with one number field, filled from the
 * arguments bundle. When the send button is pressed, it hands the typed text to a callback. Before
 * showing it, the caller sets arguments (name, value, unit and an optional guige) and registers
 * the listener through setOnDialogFragmentClick. The field accepts digits and a dot, and 6 is
 * passed to Utils.setPoint for it.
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

public class DialogFragment_TextEdit_Num extends DialogFragment implements View
        .OnClickListener {
    private TextView titleName, btnSend, unit, guige;
    private ImageView back;
    private FragmentManager manager;
    private DialogFragmentTextInterClick click;
    private Context context;
    private EditText editContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before the dialog is built, which happens after onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_textedit_num, null);
        // Moves the dialog window to the bottom edge; the dialog already exists when onCreateView
        // runs.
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
        guige = (TextView) view.findViewById(R.id.guige);
        editContent = (EditText) view.findViewById(R.id.edit);
        back.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        // Every label here reads from getArguments, so showing the dialog without setArguments
        // throws a NullPointerException.
        titleName.setText(getArguments().getString("name"));
        editContent.setText(getArguments().getString("value"));
        unit.setText(getArguments().getString("unit"));
        // Puts the cursor after the preset value so that typing appends to it.
        editContent.setSelection(editContent.getText().toString().length());//将光标移至文字末尾
        editContent.requestLayout();
        // The guige line keeps its layout visibility unless a value is passed.
        if (getArguments().getString("guige") != null) {
            guige.setText(getArguments().getString("guige"));
            guige.setVisibility(View.VISIBLE);
        }
        // Only digits and the dot can be typed into the field.
        editContent.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(editContent, 6);
        // Opens the soft keyboard together with the dialog.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }

    public void setOnDialogFragmentClick(DialogFragmentTextInterClick click) {
        this.click = click;
    }

    @Override
    public void onClick(View view) {
        if (view == btnSend) {
            // The text is sent as typed, an empty field giving an empty string; the listener must
            // be registered before the button is pressed.
            click.btnPress(editContent.getText().toString());
        } else if (view == back) {

        }
    }

    /**
     * Implemented by the caller to receive the entered text.
     */
    public interface DialogFragmentTextInterClick {
        void btnPress(String value);
    }
}
