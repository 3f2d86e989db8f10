/*
 * A dialog fragment pinned to the bottom of the screen, with a prefilled text field and two
 * buttons; each button hands the current text to its own callback and then closes the dialog.
 * Callers build it with an Activity context, a value and a hint, attach a DialogFragmentClick with
 * setOnDialogFragmentClick, and then call a show method. Value and hint are written to the saved
 * instance state and read back in onCreate, so a copy that the framework recreates through the
 * no-arg constructor still fills the field. The listener and the context are not saved.
 */
package com.pelreren.pelreren.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.pelreren.pelreren.R;

@SuppressLint("ValidFragment")
public class DialogComTwoBtnFragment extends DialogFragment implements
		View.OnClickListener {
	/**
	 * Set only through setOnDialogFragmentClick; onClick checks it for null before calling it.
	 */
	private DialogFragmentClick click;
	private FragmentManager manager;
	private EditText editReply;
	private Button btn1;
	private Button btn2;
	/**
	 * Used only by the show methods, which cast it to an activity type; it is not restored after
	 * re-creation.
	 */
	private Context context;
	private String value;
	private String hint;

	/**
	 * Used by the framework when it recreates the fragment; value and hint then come from the
	 * saved state in onCreate.
	 */
	public DialogComTwoBtnFragment(){
		super();
	}
	public DialogComTwoBtnFragment(Context context,String value,String hint){
		super();
		this.context=context;
		this.value = value;
		this.hint=hint;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle must run before the dialog is built, which is why it is called in onCreate and
		// not in onCreateView.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.loading_dialog);
		if (savedInstanceState != null) {
			value = savedInstanceState.getString("value");
			hint = savedInstanceState.getString("hint");
		}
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
		View view = inflater.inflate(R.layout.dialog_comtwobtn, null);
		// The window attributes are changed so the dialog sits at the bottom edge instead of the
		// centre.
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
		btn1 = (Button) view.findViewById(R.id.btn1);
		btn2 = (Button) view.findViewById(R.id.btn2);
		editReply = (EditText) view.findViewById(R.id.edit);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);

		editReply.setText(value);
		editReply.requestFocus();
		editReply.setHint(hint);

		// place the cursor at the end of the text
		editReply.setSelection(value.length());
		editReply.requestLayout();
		// show the soft keyboard when the dialog opens
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

	}



	public void showLayoutFragActivity() {
		// The context must be a FragmentActivity or this cast throws; the tag "dialog" is shared
		// with showLayoutActivity.
		this.show(((FragmentActivity) context).getFragmentManager(), "dialog");
	}

	public void showLayoutActivity() {
		// The context must be an Activity or this cast throws.
		this.show(((Activity) context).getFragmentManager(), "dialog");
	}

	public void setOnDialogFragmentClick(DialogFragmentClick click) {
		this.click = click;
	}

	public void changstate() {
		// getDialog returns null until the fragment has built its dialog, so this works only once
		// the dialog exists.
		getDialog().setCancelable(false);
	}

	/**
	 * btnPress receives the text when btn1 is tapped, and btnPress2 when btn2 is tapped.
	 */
	public interface DialogFragmentClick {
		public void btnPress(String edit);
		public void btnPress2(String edit);
	}

	@Override
	public void onClick(View view) {
		// A dialog the framework restored has no listener; its buttons then only close it.
		if(view==btn1){
			if(click!=null) click.btnPress(editReply.getText().toString());
			this.dismiss();
		}else if(view==btn2){
			if(click!=null) click.btnPress2(editReply.getText().toString());
			this.dismiss();
		}

	}

}
