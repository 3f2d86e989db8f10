/*
 * Centered notice dialog with one OK button. It uses the dialog_center layout but hides cancel, so
 * OK is the only button; tapping it dismisses the dialog and then runs AlertListener.ok. dialog()
 * shows it and then sets its width to 80% of the display width, and the Activity cast there
 * requires context to be an Activity.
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

/**
 * Dialog弹出框
 * 
 *
 */
public class Dialog_CenterQue {
	
	private AlertListener listener;
	private  Context context;
	private String str;
	public interface AlertListener
	{
		 void ok();
	}
	
	
	public Dialog_CenterQue(Context context, String str){
		this.context = context;
		this.str = str;
	}
	
	public void  dialog()
	{
		FindPassword dialog= new FindPassword(context);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.show();
	    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	    DisplayMetrics display = new DisplayMetrics();
	    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(display);
	    // The width is applied after show(); for example, a 720-pixel display gives 576 pixels.
	    lp.width = (int) (display.widthPixels * 0.8); // 设置宽度
	    dialog.getWindow().setAttributes(lp);
	}
	
	public void setOnAlertListener(AlertListener listener)
	{
		this.listener = listener;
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
			setContentView(R.layout.dialog_center);
			ok = (Button)findViewById(R.id.yes);
			cancel = (Button)findViewById(R.id.cancel);
			tv_content = (TextView) findViewById(R.id.tv_content);
			tv_content.setText(str);
			
			// Cancel is hidden and gets no click listener, so onClick only has to handle ok.
			cancel.setVisibility(View.GONE);

			ok.setOnClickListener(this);

		}
		

		@Override
		public void onClick(View v) {

			if(v == ok)
			{
				dismiss();
				listener.ok();
			}
		}
		
		
	}
	
	
}
