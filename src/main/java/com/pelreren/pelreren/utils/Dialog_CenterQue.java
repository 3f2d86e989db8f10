/*
 * Shows a centered message dialog with a single confirm button that only closes it and reports
 * nothing to the caller. dialog() creates and shows the inner dialog and then sizes its window to
 * 80% of the screen width. onCreate loads the shared two-button layout and hides the cancel
 * button.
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
public class Dialog_CenterQue {
    private Context context;
    private String content;

    public Dialog_CenterQue(Context context , String content){
        this.context = context;
        this.content = content;
    }

    /**
     * 自定义dialog的函数
     */
    public void dialog(){
        // The context is cast to Activity below, so it must be one.
        FindPassword font = new FindPassword(context);
        font.getWindow().setGravity(Gravity.CENTER);
        font.show();
        // Read after show(), once the content view exists. For example, a 720-pixel screen yields
        // a 576-pixel-wide dialog.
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
            // The layout is shared with the two-button dialog, so the unused cancel button is
            // taken out of the layout with GONE instead of being left empty.
            cancel.setVisibility(View.GONE);
            ok.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only ok has a click listener, so this is the one path by which the dialog's buttons
            // close it.
            if(v == ok){
                dismiss();
            }
        }

    }

}
