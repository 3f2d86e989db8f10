/*
 * A bottom-anchored comment dialog fragment with a text field, a send button and a default button;
 * tapping send hands the text to the DialogFragmentClick callback and closes the dialog. Normally
 * the two buttons swap as the text goes from empty to non-empty. When the caller passes one
 * particular hint string, the send button is fixed as visible with a new label, and the
 * TextWatcher sees that label and stops swapping. Value and hint survive re-creation through the
 * saved state. When the framework recreates the fragment without a context, onCreate falls back to
 * the hosting activity.
 */
package com.pelreren.pelreren.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;


import com.pelreren.pelreren.R;

@SuppressLint("ValidFragment")
public class DialogCommentFragment extends DialogFragment implements
		View.OnClickListener {
	private DialogFragmentClick click;
	private FragmentManager manager;
	private EditText editReply;
	private Button btnReplySend;
	/**
	 * Shown in place of the send button while the field is empty; no click listener is attached to
	 * it here.
	 */
	private Button btnSendDefault;
	private Context context;
	private String value;
	private String hint;

	public DialogCommentFragment(){
		super();
	}
	public DialogCommentFragment(Context context,String value,String hint){
		super();
		this.context=context;
		this.value = value;
		this.hint=hint;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			value = savedInstanceState.getString("value");
			hint = savedInstanceState.getString("hint");
		}
		// A fragment recreated through the no-arg constructor has no context, so the hosting
		// activity stands in for the show methods.
		if (context == null) {
			context = getActivity();
		}
		// Must come before the dialog is created, so it sits in onCreate.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.loading_dialog);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("value", value);
		outState.putString("hint", hint);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// Inflates dialog_circle_comment, which must contain the ids btn_send, btn_default and
		// edit.
		View view = inflater.inflate(R.layout.dialog_circle_comment, null);
		WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
		lp.gravity = Gravity.BOTTOM;
		getDialog().getWindow().setAttributes(lp);
		initView(view);
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		btnReplySend = (Button) view.findViewById(R.id.btn_send);
		btnSendDefault = (Button) view.findViewById(R.id.btn_default);
		editReply = (EditText) view.findViewById(R.id.edit);
		btnReplySend.setOnClickListener(this);
		editReply.setText(value);
		editReply.requestFocus();
		editReply.setHint(hint);
		// place the cursor at the end of the text
		editReply.setSelection(value.length());
		editReply.requestLayout();
		// show the soft keyboard when the dialog opens
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// in reject mode the send button is always shown and relabelled
		if(hint.equals("\u9a73\u56de\u7406\u7531(\u9009\u586b)")){
			btnReplySend.setVisibility(View.VISIBLE);
			btnSendDefault.setVisibility(View.GONE);
			btnReplySend.setText("\u9a73\u56de");
		}
		// The watcher is added after setText, so the prefilled value does not trigger a swap;
		// until the first edit the buttons stay as the layout or the mode above set them.
		editReply.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// The label set in the fixed mode doubles as a flag, so in that mode the watcher
				// leaves both buttons alone.
				if(!btnReplySend.getText().toString().equals("\u9a73\u56de")){
					// swap between the default and the send button depending on whether text was entered
					if(charSequence.length()==0){
						btnReplySend.setVisibility(View.GONE);
						btnSendDefault.setVisibility(View.VISIBLE);
					}else{
						btnReplySend.setVisibility(View.VISIBLE);
						btnSendDefault.setVisibility(View.GONE);
					}
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
	}



	public void showLayoutFragActivity() {
		// Both show methods are identical and need the context to be an Activity.
		this.show(((Activity) context).getFragmentManager(), "dialog");
	}

	public void showLayoutActivity() {
		this.show(((Activity) context).getFragmentManager(), "dialog");
	}

	public void setOnDialogFragmentClick(DialogFragmentClick click) {
		this.click = click;
	}

	public void changstate() {
		// Works only after the dialog exists, since getDialog is null before that.
		getDialog().setCancelable(false);
	}

	/**
	 * Single callback that receives the field's text when send is tapped.
	 */
	public interface DialogFragmentClick {
		public void btnPress(String edit);
	}

	@Override
	public void onClick(View view) {
		// Only the send button is wired to this listener, so other views never reach this branch.
		if(view==btnReplySend){
			// A dialog the framework restored has no listener; the button then only closes it.
			if(click!=null) click.btnPress(editReply.getText().toString());
			this.dismiss();
		}

	}

}
