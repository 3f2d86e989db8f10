/*
 * Shows a centered two-button confirmation dialog with a given message and reports which button
 * was tapped. dialog() builds the inner AlertDialog subclass, shows it, and then widens its window
 * to 80% of the screen. The inner dialog's onCreate fills the layout with the message the
 * constructor stored. Taps go through onClick to the AlertListener held by the outer object, so
 * setOnAlertListener must be called before the user taps a button.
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

/**
 * 自定义提示对话框
 *
 */
public class Dialog_Center {
    private Context context;
    private String content;
    private AlertListener listener;

    public Dialog_Center(Context context , String content){
        this.context = context;
        this.content = content;
    }

    /**
     * 自定义dialog的函数
     */
    public void dialog(){
        // Each call builds a new dialog instance. The context must be an Activity, since its
        // window manager is read below.
        FindPassword font = new FindPassword(context);
        font.getWindow().setGravity(Gravity.CENTER);
        font.show();
        // The width is changed after show(), which runs onCreate and sets the content view. For
        // example, a 1080-pixel-wide screen gives 864 pixels, with the cast dropping any fraction.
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
            ok.setOnClickListener(this);
            cancel.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Both branches dismiss before calling back, so the listener runs while the dialog is
            // already closing. The listener is called without a null check.
            if(v == cancel){
                dismiss();
                listener.cancel();
            }
            if(v == ok){
                dismiss();
                listener.ok();
            }
        }

    }

    //设置dialog的回调事件
    public void setOnAlertListener(AlertListener listener){
        this.listener = listener;
    }

    //dialog的确定和取消的回调事件
    public interface AlertListener {
        public void ok();
        public void cancel();
    }

}
