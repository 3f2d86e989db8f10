/*
 * A centred one-button message dialog. The constructor stores the context and message, and
 * dialog() builds and shows the inner FindPassword dialog at 70% of the screen width. Tapping its
 * yes button dismisses it and calls the AlertDialogListener, which must be registered through
 * setOnAlertListener beforehand.
 */
package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelreren.pelreren.R;

public class Dialog_Alert {
	private String message;
    private Context context;
	private AlertDialogListener listener;
	


	public Dialog_Alert(Context context, String message) {
		this.context = context;
		this.message = message;
	}
	/**
	 * The context must be an Activity, because it is cast to reach the window manager. The width
	 * is applied after show() so that it affects the created window; a 1080 px wide screen gives
	 * 756 px.
	 */
	public void dialog() {
		FindPassword dialog = new FindPassword(context);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		params.width = (int) (metrics.widthPixels * 0.7);
		dialog.getWindow().setAttributes(params);

	}
	/**
	 * An inner, non-static class, so that onCreate can read the enclosing instance's message and
	 * listener.
	 */
	class FindPassword extends AlertDialog implements
	View.OnClickListener {

		private Button ok;
		private TextView tv_content;
		private Button cancel;


		public FindPassword(Context context) {
			super(context, R.style.Theme_dialog);
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_alert);
			ok = findViewById(R.id.yes);
			tv_content = findViewById(R.id.tv_content);
			// The message is read in onCreate, which runs during show().
			tv_content.setText(message);
			ok.setOnClickListener(this);

		}

		@Override
		public void onClick(View v) {

			// The dialog is dismissed before the callback, so the listener runs while the dialog
			// is already closing.
			if (v == ok) {
				dismiss();
				listener.ok();
			}

		}

	}
	public interface AlertDialogListener  {
		public void ok();
	}

	public void  setOnAlertListener(AlertDialogListener listener){
		this.listener = listener;
	}

}
