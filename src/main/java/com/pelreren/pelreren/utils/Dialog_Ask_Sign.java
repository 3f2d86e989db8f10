/*
 * A centred two-button confirmation used for signing. dialog() shows the inner SignAlertDialog at
 * 70% of the screen width, and its buttons map to SignListener.sign and SignListener.cancel. The
 * listener must be set through setSignListener before either button is tapped.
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

public class Dialog_Ask_Sign {
	private String message;
    private Context context;
	private SignListener listener;
	

	public Dialog_Ask_Sign(Context context, String message) {
		this.context = context;
		this.message = message;
	}
	/**
	 * The context must be an Activity because of the cast used for display metrics. The width is
	 * applied after show(); a 720 px screen gives 504 px.
	 */
	public void dialog() {
		SignAlertDialog dialog = new SignAlertDialog(context);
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
	 * An inner class, so onCreate and onClick reach the enclosing message and listener.
	 */
	class SignAlertDialog extends AlertDialog implements
	View.OnClickListener {

		private Button ok;
		private TextView tv_content;
		private Button cancel;

		public SignAlertDialog(Context context) {
			super(context, R.style.Theme_dialog);
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_center);
			ok = findViewById(R.id.yes);
			cancel = findViewById(R.id.cancel);
			tv_content = findViewById(R.id.tv_content);
			// The labels run against the ids: the cancel-id button shows 确定 and triggers sign,
			// while the yes-id button shows 取消 and triggers cancel. onClick must stay consistent
			// with this mapping.
			cancel.setText("确定");
			ok.setText("取消");
			tv_content.setText(message);
			ok.setOnClickListener(this);
			cancel.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			// Each button dismisses the dialog first, then calls exactly one listener method.
			if (v == cancel) {
				dismiss();
				listener.sign();
			}
			if (v == ok) {
				dismiss();
				listener.cancel();
			}
		}

	}

	/**
	 * sign answers the 确定 button and cancel answers the 取消 button.
	 */
	public interface SignListener {
		public void sign();
		public void cancel();
	}

	public void  setSignListener(SignListener listener){
		this.listener = listener;
	}



}
