/*
 * Shows a centered dialog with three text actions, phone, sms and notice, and forwards the tapped
 * one to a PhotoClick callback. The constructor fixes the type code that decides which actions
 * appear; dialog(str) stores the text for the phone row and shows the dialog, whose onCreate
 * applies both. A tap on any action runs its callback and then dismisses the dialog.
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
import android.widget.TextView;

import com.pelreren.pelreren.R;

public class Dialog_Phone {
    private Context context;
    private String nameMobile,type;
    private PhotoClick click;
    public Dialog_Phone(Context context,String type){
        this.context=context;
        this.type=type;

    }


    /**
     * nameMobile is set before show(), because show() runs onCreate, which copies it into the
     * phone view.
     */
    public void dialog(String str){
        this.nameMobile=str;
        FindPassword dialog=new FindPassword(context);
        Window dialogWindow=dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.show();

        //设置窗口大小
        WindowManager.LayoutParams params=dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Truncated to an int, e.g. a 1080-pixel-wide display gives 756 pixels.
        params.width = (int) (dm.widthPixels * 0.7);
        dialogWindow.setAttributes(params);
    }

    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView phone,sms,notice;
        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_phone);
            phone= (TextView) findViewById(R.id.phone);
            sms= (TextView) findViewById(R.id.sms);
            notice= (TextView) findViewById(R.id.notice);
            phone.setOnClickListener(this);
            sms.setOnClickListener(this);
            notice.setOnClickListener(this);
            phone.setText(nameMobile);

            // type must be non-null: "0" hides sms, "1" hides phone, "3" hides notice, "21" keeps
            // all three and relabels notice, and any other value shows all three unchanged.
            if(type.equals("0")){
                sms.setVisibility(View.GONE);
            }
            else if(type.equals("1")){
                phone.setVisibility(View.GONE);
            }
            else if(type.equals("3")){
                notice.setVisibility(View.GONE);
            }
            else if(type.equals("21")){
                notice.setText("电一下");
            }

        }

        @Override
        public void onClick(View v) {
            // click must be set through setPhotoClick before any tap; dismiss follows whichever of
            // the three registered views was tapped.
            if(v==phone){
                click.phone();
            }
            else if(v==sms){
                click.sms();
            }
            else if(v==notice){
                click.notice();
            }
            dismiss();
        }
    }

    public interface PhotoClick{
        void phone();
        void sms();
        void notice();
    }

    public void setPhotoClick(PhotoClick photoClick){
        this.click=photoClick;
    }

}
