/*
 * A centred dialog for entering a number of hours. The constructor stores a context and a preset
 * time string, and dialog() shows the inner FindPassword at 80% of the screen width, with the
 * field starting at that time. Confirming with a non-empty field dismisses the dialog and passes
 * the text to AskListener.ok; the cancel button dismisses it and calls AskListener.cancel. The
 * listener is registered through setOnAlertListener.
 */
package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelreren.pelreren.R;

public class Dialog_Ask_Overtime {
	private String time;
    private Context context;
	private AskListener listener;

	public Dialog_Ask_Overtime(Context context, String time) {
		this.context = context;
		this.time = time;
	}
	/**
	 * The context is cast to Activity, so callers must pass one. The width is applied after
	 * show(); a 1080 px screen gives 864 px.
	 */
	public void dialog() {
		FindPassword dialog = new FindPassword(context);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		params.width = (int) (metrics.widthPixels * 0.8);
		dialog.getWindow().setAttributes(params);

	}

	/**
	 * Extends plain Dialog rather than AlertDialog. As an inner class it reads the enclosing time,
	 * context and listener.
	 */
	class FindPassword extends Dialog implements
	View.OnClickListener {

		private Button ok;
		EditText key_hour;
		private TextView tv_content;
		private Button cancel;

		public FindPassword(Context context) {
			super(context, R.style.Theme_dialog);
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_ask_overtime);
			ok = findViewById(R.id.yes);
			cancel = findViewById(R.id.cancel);
			tv_content = findViewById(R.id.tv_content);
			key_hour = findViewById(R.id.key_hour);
			// The preset text is set before the watcher is added, so this initial fill does not
			// trigger it.
			key_hour.setText(time);
			key_hour.setSelection(key_hour.getText().toString().length());
			ok.setOnClickListener(this);
			cancel.setOnClickListener(this);

			key_hour.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}
				@Override
				public void afterTextChanged(Editable s) {
					// Keeps the cursor at the end after every edit. setSelection does not change
					// the text, so it does not fire the watcher again.
					key_hour.setSelection(key_hour.getText().toString().length());
				}
			});
		}

		@Override
		public void onClick(View v) {

			if (v == cancel) {
				dismiss();
				listener.cancel();
			}
			if (v == ok) {
				// When Utils.isEmpty reports the text as empty, a toast is shown and the method
				// returns early, so the dialog stays open and the listener is not called.
				if(Utils.isEmpty(key_hour.getText().toString())){
					DialogFactory.showToast(context,"请输入加班的小时数");
					return;
				}
				dismiss();
				// The hours are passed as the raw string and are not parsed here.
				listener.ok(key_hour.getText().toString());
			}
		}

	}
	public interface AskListener  {
		public void cancel();
		public void ok(String time);
	}

	public void  setOnAlertListener(AskListener listener){
		this.listener = listener;
	}

}
