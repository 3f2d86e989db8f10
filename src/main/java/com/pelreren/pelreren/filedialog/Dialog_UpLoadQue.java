/*
 * Notice dialog with one OK button on the dialog_center layout: cancel is hidden, outside touches
 * do not close it, and key presses go to the overridden onKeyDown. dialog() shows it, records that
 * it is showing and widens it to 80% of the display width. Tapping OK dismisses it and then calls
 * AlertListener.ok. context must be an Activity for the cast in dialog().
 */
package com.pelreren.pelreren.filedialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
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
public class Dialog_UpLoadQue {
	
	private AlertListener listener;
	private  Context context;
	private String str;
	public interface AlertListener
	{
		 void ok();
	}
	
	
	public Dialog_UpLoadQue(Context context, String str){
		this.context = context;
		this.str = str;
	}
	
    /**
     * This boxed Boolean starts false and is set only in dialog(), right after show(); nothing in
     * this class sets it again when the dialog closes.
     */
    private Boolean flag=false;
	public void  dialog()
	{
		FindPassword dialog= new FindPassword(context);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setCanceledOnTouchOutside(false);
	    dialog.show();
	    flag= dialog.isShowing();
	    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	    DisplayMetrics display = new DisplayMetrics();
	    ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(display);
	    // For example, a 1080-pixel display gives a width of 864 pixels, applied after show().
	    lp.width = (int) (display.widthPixels * 0.8); // 设置宽度
	    dialog.getWindow().setAttributes(lp);
	}
	/**
	 * This returns the recorded flag rather than asking the dialog, so it stays true after
	 * dialog() even once OK has dismissed it.
	 */
	public boolean isShowing(){
	    return flag;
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

		// 屏蔽所有按键，包括返回键
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return false;
		}
	}
	
	
}
