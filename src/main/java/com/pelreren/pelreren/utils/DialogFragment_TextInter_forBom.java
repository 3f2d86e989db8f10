/*
 * The same bottom text-entry dialog, taking the same "name" and "value" arguments and using the
 * same callback shape. The difference is that it always restricts input to digits and a point and
 * passes 6 to Utils.setPoint, whatever the title says. The flow is onCreate for the style, then
 * onCreateView to position the window and call initView; the send button passes the text to the
 * listener set through setOnDialogFragmentClick.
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

public class DialogFragment_TextInter_forBom extends DialogFragment implements View.OnClickListener {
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
		// Reuses the dialog_textinter layout, so the view ids looked up in initView must exist in
		// it.
		View layout = inflater.inflate(R.layout.dialog_textinter, null);
		// Dialog window gravity is set to BOTTOM before the content is returned, anchoring the
		// sheet to the screen bottom.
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
		// Moves the cursor to the end of the preset value.
		editContent.setSelection(editContent.getText().toString().length());
		editContent.requestLayout();
		editContent.requestFocus();

			// There is no title check here: every instance gets the same character set and
			// precision, unlike the keyword branches in the general dialog.
			editContent.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//设置只能输入这些字符
			Utils.setPoint(editContent,6);//设置保留六位小数
		
		
			
			
			
		
		
		
		// Keeps the soft keyboard visible as the dialog opens, working with the requestFocus call
		// above.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

	}
	
	public interface DialogFragmentTextInterClick {
		public void btnPress(String text);
	}
	/**
	 * Must be set before send is tapped, since onClick uses it without checking.
	 */
	public void setOnDialogFragmentClick(DialogFragmentTextInterClick click) {
		this.click = click;
	}
	@Override
	public void onClick(View v) {
		// The raw field text is handed over unchanged, including an empty string.
		if(v == btnSend) {
			click.btnPress(editContent.getText().toString());
		}else if(v == back) {}
	}
	
	
	
}
