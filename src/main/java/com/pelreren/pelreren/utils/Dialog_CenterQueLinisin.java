/*
 * Shows a centered one-button message dialog whose closing ends the hosting Activity. Tapping
 * confirm calls the AlertListener1 and dismisses, while a cancel or any key event calls finish()
 * on the Activity. dialog() installs the cancel and key listeners before show(), then sets the
 * window width to 80% of the screen. The listener field is read in onClick, so setOnAlertListener
 * must be called before the user taps confirm.
 */
package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
 * 自定义提示对话框
 *
 */
public class Dialog_CenterQueLinisin {
    private Context context;
    private String content;

    public Dialog_CenterQueLinisin(Context context , String content){
        this.context = context;
        this.content = content;
    }

    /**
     * 自定义dialog的函数
     */
    public void dialog(){
        FindPassword font = new FindPassword(context);
        font.getWindow().setGravity(Gravity.CENTER);
        // Runs when the dialog is cancelled instead of dismissed through the button, so leaving
        // the dialog that way also leaves the screen.
        font.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                ((Activity)context).finish();

            }
        });
        // Called for each key event that reaches the dialog, key down and key up alike, so any key
        // press finishes the Activity.
        font.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                ((Activity)context).finish();

                // Returning false lets the dialog still handle the key itself, such as Back
                // cancelling it.
                return false;
            }
        });
        font.show();
        WindowManager.LayoutParams wl = font.getWindow().getAttributes();  //dialog的布局参数
        //获得窗口的管理器
        WindowManager wm = ((Activity) context).getWindowManager();
        //获得屏幕的参数
        DisplayMetrics dm= new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //设置dialog的宽度为屏幕的80%
        wl.width = (int) (dm.widthPixels * 0.8);
        font.getWindow().setAttributes(wl);
    }

    /**
     * dialog的设计样式
     *
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {

        private Button ok;
        private Button cancel;
        private TextView tv_content;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_center2);
            ok =  (Button) findViewById(R.id.yes);
            cancel =  (Button) findViewById(R.id.cancel);
            tv_content = (TextView) findViewById(R.id.tv_content);
            tv_content.setText(content);
            cancel.setVisibility(View.GONE);
            ok.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Unlike the other dialogs, the callback runs before dismiss(). Dismissing does not
            // fire the cancel listener, so this path does not finish the Activity.
            if(v == ok){
                listener.ok();
                dismiss();
            }
        }

    }

    private AlertListener1 listener;

    //设置dialog的回调事件
    public void setOnAlertListener(AlertListener1 listener){
        this.listener = listener;
    }

    //dialog的确定的回调事件
    public interface AlertListener1 {
        public void ok();
    }

}
