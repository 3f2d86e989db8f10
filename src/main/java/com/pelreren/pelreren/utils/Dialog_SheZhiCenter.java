/*
 * Shows a centered confirm dialog with the message given to the constructor, 80% of the screen
 * width, and reports yes or cancel to an AlertListener1. Each button dismisses the dialog before
 * its callback runs, so the callback sees it already closed. setOnAlertListener must be called
 * before either button is tapped.
 */
package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelreren.pelreren.R;

public class Dialog_SheZhiCenter {
    private Context context;
    private String str;
    private AlertListener1 listener;

    public Dialog_SheZhiCenter(Context context,String str){
        this.context=context;
        this.str=str;
    }

    /**
     * context must be an Activity; each call shows a new dialog carrying the same str.
     */
    public void dialog(){
        FindPassword dialog=new FindPassword(context);
        Window dialogWindow=dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.show();

        //设置窗口大小
        WindowManager.LayoutParams params=dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Truncated to an int, e.g. a 1080-pixel-wide display gives 864 pixels.
        params.width = (int) (dm.widthPixels * 0.8);
        dialogWindow.setAttributes(params);
    }

    public interface AlertListener1 {
        void ok();
        void cancel();
    }

    public void setOnAlertListener(AlertListener1 alert){
        this.listener=alert;
    }

    class FindPassword extends AlertDialog implements View.OnClickListener {
        private Button ok,cancel;
        private TextView tv_content;
        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_center3);
            ok= (Button) findViewById(R.id.yes);
            cancel= (Button) findViewById(R.id.cancel);
            tv_content= (TextView) findViewById(R.id.tv_content);
            // str comes only from the constructor, so every dialog this instance shows has the
            // same text.
            tv_content.setText(str);
            ok.setOnClickListener(this);
            cancel.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Dismiss runs first and the callback second; listener is called without a null check.
            if(v==cancel){
                dismiss();
                listener.cancel();
            }
            else if(v==ok){
                dismiss();
                listener.ok();
            }
        }
    }
}
