/*
 * A bottom-anchored text-entry dialog fragment. It reads a title under "name" and a starting value
 * under "value" from its arguments, shows both, and limits which characters can be typed based on
 * keywords in the title. The lifecycle runs onCreate, which applies the dialog style, then
 * onCreateView, which positions the window and calls initView to bind the views and set up the
 * field. The host registers a DialogFragmentTextInterClick through setOnDialogFragmentClick, and
 * the send button hands the field's current text to it.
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

public class DialogFragment_TextInter extends DialogFragment implements View.OnClickListener {
	private TextView titleName;
	private EditText editContent;
	private ImageView back;
	private TextView btnSend;
	private FragmentManager manager;
	private Context context;
	private DialogFragmentTextInterClick click;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_dialog);
		
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so its root layout params are not applied;
		// size and placement come from the dialog window instead.
		View layout = inflater.inflate(R.layout.dialog_textinter, null);
		// getDialog() is already available here because DialogFragment creates the dialog before
		// onCreateView runs; BOTTOM gravity pins the window to the bottom of the screen.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM;
		getDialog().getWindow().setAttributes(params);
		initView(layout);
		return layout;
	}
	
	private void initView(View v) {
		titleName = (TextView) v.findViewById(R.id.titleName);
		back = (ImageView) v.findViewById(R.id.imgCancel);
		btnSend = (TextView) v.findViewById(R.id.btnSend);
		editContent = (EditText) v.findViewById(R.id.editContent);
		back.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		
		titleName.setText(getArguments().getString("name"));
		editContent.setText(getArguments().getString("value"));
		// Puts the cursor after the preset value, so typing appends to it rather than inserting at
		// the start.
		editContent.setSelection(editContent.getText().toString().length());
		editContent.requestLayout();
		editContent.requestFocus();

		// The title text decides the input rules. The first keyword group allows digits and a
		// point, the second allows digits only, and any other title leaves the field unrestricted.
		// A title that matches both groups takes the first branch.
		if (titleName.getText().toString().contains("工资")
				|| titleName.getText().toString().contains("率")
				|| titleName.getText().toString().contains("水电费")
				|| titleName.getText().toString().contains("价格")) {
			editContent.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//设置只能输入这些字符
			Utils.setPoint(editContent,2);//设置保留两位小数
		} else if(titleName.getText().toString().contains("数量")
				|| titleName.getText().toString().contains("单价")) {
			// Requests a numeric keyboard, and the key listener below accepts only 0-9, so neither
			// a point nor a sign can be typed.
			editContent.setInputType(InputType.TYPE_CLASS_NUMBER);
			editContent.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//设置只能输入这些字符
			
		}
			
			
		
		
		
		// Together with requestFocus above, this shows the soft keyboard when the window opens, so
		// the user can type at once.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

	}
	
	public interface DialogFragmentTextInterClick {
		public void btnPress(String text);
	}
	/**
	 * Must be called before the send button is tapped, because onClick calls this listener
	 * directly.
	 */
	public void setOnDialogFragmentClick(DialogFragmentTextInterClick click) {
		this.click = click;
	}
	@Override
	public void onClick(View v) {
		// Only the send button reports back; the text is passed as typed and may be an empty
		// string.
		if(v == btnSend) {
			click.btnPress(editContent.getText().toString());
		}else if(v == back) {}
	}
	
	
	
}
