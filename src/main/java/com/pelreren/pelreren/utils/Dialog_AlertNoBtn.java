/*
 * A centred message dialog with no buttons. The constructor stores the context and message, and
 * dialog() shows the inner FindPassword using the dialog_alert2 layout at 70% of the screen width.
 * No click listeners are attached to any view, so the dialog offers no button callbacks and relies
 * on standard dialog cancellation, such as the back key, to close.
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

public class Dialog_AlertNoBtn {
	private String message;
    private Context context;
	private AlertDialogListener listener;
	


	public Dialog_AlertNoBtn(Context context, String message) {
		this.context = context;
		this.message = message;
	}
	/**
	 * The context is cast to Activity to read the display metrics, so callers must pass an
	 * Activity.
	 */
	public void dialog() {
		FindPassword dialog = new FindPassword(context);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// The width is applied after show(); for example, a 720 px wide screen gives 504 px.
		params.width = (int) (metrics.widthPixels * 0.7);
		dialog.getWindow().setAttributes(params);

	}

	/**
	 * An inner class, so onCreate can read the enclosing message.
	 */
	class FindPassword extends AlertDialog implements
	View.OnClickListener {
		private TextView tv_content;
		private Button cancel;


		public FindPassword(Context context) {
			super(context, R.style.Theme_dialog);
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The content is set inside onCreate, which runs when dialog() calls show().
			setContentView(R.layout.dialog_alert2);
			tv_content = findViewById(R.id.tv_content);
			tv_content.setText(message);

		}

		@Override
		public void onClick(View v) {

		}

	}
	public interface AlertDialogListener  {
		public void ok();
	}

	public void  setOnAlertListener(AlertDialogListener listener){
		this.listener = listener;
	}

}
