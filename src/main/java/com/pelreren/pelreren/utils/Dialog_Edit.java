/*
 * Shows a centered text-input dialog with a title and prefilled text, and passes the edited text
 * back when the user confirms. dialog(title, strEdit) stores both values, creates and shows the
 * inner dialog, and widens it to 75% of the screen. onCreate fills the title and field, places the
 * cursor at the end and toggles the soft keyboard. Tapping ok hands the field's text to
 * DialogEditClick, tapping cancel returns nothing, and either tap closes the dialog.
 * setDialogEditClick must be called before the user confirms.
 */
package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelreren.pelreren.R;

/**
 *
 * 输入框的dialog
 *
 */
public class Dialog_Edit {
    private Context context;        //上下文
    private String title;            //标题文本
    private String strEdit;            //文本内容
    private DialogEditClick click;    //回调接口


    //构造函数，传入上下文
    public Dialog_Edit(Context context){
        this.context = context;
    }

    /**
     * 传入标题和文本内容
     *
     * @param title
     * @param strEdit
     */
    public void dialog(String title , String strEdit){
        // Stored before show(), because the inner dialog's onCreate reads these fields when it is
        // first shown.
        this.title = title;
        this.strEdit = strEdit;
        FindPassword font = new FindPassword(context);
        font.getWindow().setGravity(Gravity.CENTER);
        font.show();
        // For example, on a 1080-pixel screen the dialog is 810 pixels wide.
        WindowManager.LayoutParams wl = font.getWindow().getAttributes();  //dialog的布局参数
        //获得窗口的管理器
        WindowManager wm = ((Activity) context).getWindowManager();
        //获得屏幕的参数
        DisplayMetrics dm= new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //设置dialog的宽度为屏幕的75%
        wl.width = (int) (dm.widthPixels * 0.75);
        font.getWindow().setAttributes(wl);

    }

    /**
     *
     * 自定义dialog的样式
     *
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {

        private TextView ok;
        private TextView cancel;
        private EditText content;
        private TextView titleText;

        //构造函数，传入上下文
        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_edit);
            titleText =  (TextView) findViewById(R.id.title);
            cancel =  (TextView) findViewById(R.id.cancel);
            ok =  (TextView) findViewById(R.id.ok);
            content =  (EditText) findViewById(R.id.content);
            cancel.setOnClickListener(this);
            ok.setOnClickListener(this);
            titleText.setText(title);
            content.setText(strEdit);
            // When the title contains this marker text, the field accepts digits only. Any other
            // title keeps the input type from the layout.
            if(title.contains("天数")){
                content.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            //获取EditText的文字长度
            int length = content.getText().toString().length();
            //  根据文字长度光标定位到指定位置
            content.setSelection(length);
            // Toggles rather than forces the keyboard, so it is shown if hidden at this moment and
            // hidden if already visible.
            toggleInput(context);
        }

        @Override
        public void onClick(View v) {

            // Cancel needs no action of its own; both buttons fall through to the single dismiss
            // below.
            if(v == ok){
                click.getEditText(content.getText().toString());
            }else if(v == cancel){
            }

            dismiss();
        }

    }

    //切换软键盘的显示
    private void toggleInput(Context context) {
        // The context must provide the input method service for the cast and the toggle below.
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    //回调事件
    public void setDialogEditClick(DialogEditClick click){
        this.click = click;
    }

    //回调接口
    public interface DialogEditClick{
        //传入content
        public void getEditText(String content);
    }


}
