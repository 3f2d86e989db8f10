/*
 * Shows a centered dialog with a message and three choice buttons, and reports the tapped one
 * through the AlertListener's ok, cancel or center method. dialog() creates and shows the inner
 * dialog and then widens it to 80% of the screen. onCreate loads a three-button layout, makes the
 * middle button visible and relabels all three buttons. The listener must be set with
 * setOnAlertListener before any tap, because onClick calls it without a check.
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
public class Dialog_Center_ShenHe {
    private Context context;
    private String content;
    private AlertListener listener;

    public Dialog_Center_ShenHe(Context context , String content){
        this.context = context;
        this.content = content;
    }

    /**
     * 自定义dialog的函数
     */
    public void dialog(){
        // The context must be an Activity, because its window manager supplies the screen width.
        FindPassword font = new FindPassword(context);
        font.getWindow().setGravity(Gravity.CENTER);
        font.show();
        // Adjusted after show() has built the window. For example, a 1440-pixel screen gives a
        // 1152-pixel dialog.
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
        private Button centerBtn;
        private TextView tv_content;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_centershenhe);
            ok =  (Button) findViewById(R.id.yes);
            cancel =  (Button) findViewById(R.id.cancel);
            centerBtn = (Button) findViewById(R.id.centerBtn);
            tv_content = (TextView) findViewById(R.id.tv_content);
            // The middle button is made visible explicitly. All three buttons keep their view ids
            // but get new labels, so callbacks follow the id, not the text shown.
            centerBtn.setVisibility(View.VISIBLE);
            tv_content.setText(content);
            ok.setText("全部冲抵");
            cancel.setText("部分冲抵");
            centerBtn.setText("不冲低");
            ok.setOnClickListener(this);
            cancel.setOnClickListener(this);
            centerBtn.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each branch dismisses first and then fires the matching callback. A view matches at
            // most one branch, so one tap yields one callback.
            if(v == cancel){
                dismiss();
                listener.cancel();
            }
            if(v == ok){
                dismiss();
                listener.ok();
            }
            if(v == centerBtn){
                dismiss();
                listener.center();
            }
        }

    }

    //设置dialog的回调事件
    public void setOnAlertListener(AlertListener listener){
        this.listener = listener;
    }

    //dialog的三个按钮的回调事件
    public interface AlertListener {
        public void ok();
        public void cancel();
        public void center();
    }

}
