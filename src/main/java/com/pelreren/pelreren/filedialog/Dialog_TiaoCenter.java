/*
 * Centered confirm dialog on the dialog_center3 layout, with OK and cancel, optional custom button
 * labels and an optional dismiss callback. dialog() builds it, blocks outside-touch cancelling
 * when the type string is "1", shows it and then sets its width to 80% of the display. Each button
 * dismisses the dialog and then calls the matching AlertListener1 method. Every call to the inner
 * dialog's dismiss() reaches DismissAlertListener if one is set.
 */
package com.pelreren.pelreren.filedialog;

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
import com.pelreren.pelreren.utils.TextUtil;

/**
 * Dialog弹出框
 * 
 *
 */
public class Dialog_TiaoCenter {
	
	private AlertListener1 listener;
	private  Context context;
	private String str;
	private String okstr="";
	private String cancelstr ="";
	private String Dialog_type;

	public interface AlertListener1
	{
		 void ok();
		 void cancel();
	}
	
	
	public Dialog_TiaoCenter(Context context, String str){
		this.context = context;
		this.str = str;
	}

	/**
	 * type is only compared with "1"; a null or any other value keeps outside touches cancelling
	 * the dialog.
	 */
	public Dialog_TiaoCenter(Context context, String str,String type){
		this.context = context;
		this.str = str;
		this.Dialog_type = type;
	}
	public void setOkstr(String okstr) {
		this.okstr = okstr;
	}

	public void setCancelstr(String cancelstr) {
		this.cancelstr = cancelstr;
	}

	public void  dialog()
	{
		FindPassword dialog= new FindPassword(context);
		dialog.getWindow().setGravity(Gravity.CENTER);
		// This is applied before dialog.show(), so it holds from the first display.
		if (!TextUtil.isEmpty(Dialog_type)) {
			if (Dialog_type.equals("1")) {
				dialog.setCanceledOnTouchOutside(false);
			}
		}
	    dialog.show();
	    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	    DisplayMetrics display = new DisplayMetrics();
	    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(display);
	    lp.width = (int) (display.widthPixels * 0.8); // 设置宽度
	    dialog.getWindow().setAttributes(lp);
	}
	
	public void setOnAlertListener(AlertListener1 listener)
	{
		this.listener = listener;
	}

	private DismissAlertListener dismisslistener = null;

	public void setDismisslistener(DismissAlertListener dismisslistener) {
		this.dismisslistener = dismisslistener;
	}

	public interface DismissAlertListener
	{
		void dismissAlert();
	}


	class FindPassword extends AlertDialog implements View.OnClickListener
	{


		private Button ok;

		private Button  cancel;
		private TextView tv_content;


		public FindPassword(Context context) {
			super(context, R.style.Theme_dialog);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.dialog_center3);
			ok = (Button)findViewById(R.id.yes);
			cancel = (Button)findViewById(R.id.cancel);
			tv_content = (TextView) findViewById(R.id.tv_content);
			tv_content.setText(str);
			// Labels are replaced only when both strings are non-empty, so setting just one leaves
			// both layout labels unchanged.
			if (!TextUtil.isEmpty(okstr)&&!TextUtil.isEmpty(cancelstr)) {
				ok.setText(okstr);
				cancel.setText(cancelstr);
			}
			ok.setOnClickListener(this);
			cancel.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if(v == cancel)
			{
				dismiss();
				listener.cancel();
			}
			if(v == ok)
			{
				dismiss();
				listener.ok();
			}
		}

		/**
		 * Both button paths call this first, so the dismiss callback fires before listener.ok or
		 * listener.cancel.
		 */
		@Override
		public void dismiss() {
			super.dismiss();
			if (dismisslistener!=null) {
				dismisslistener.dismissAlert();
			}
		}
	}
	
	
}
