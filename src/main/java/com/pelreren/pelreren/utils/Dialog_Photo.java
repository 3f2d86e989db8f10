/*
 * Shows a centered photo-source dialog, 75% of the screen width, and reports the choice through
 * PhotoClick. text1 maps to selectPhoto and text2 to takePhoto; text3 is also clickable but only
 * closes the dialog. Every tap runs the matching callback, if any, and then dismisses.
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

public class Dialog_Photo {
    private Context context;
    private PhotoClick click;
    public Dialog_Photo(Context context){
        this.context=context;

    }


    /**
     * context must be an Activity for the metrics cast; each call shows a new dialog.
     */
    public void dialog(){
        FindPassword dialog=new FindPassword(context);
        Window dialogWindow=dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.show();

        //设置窗口大小
        WindowManager.LayoutParams params=dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Truncated to an int, e.g. a 1080-pixel-wide display gives 810 pixels.
        params.width = (int) (dm.widthPixels * 0.75);
        dialogWindow.setAttributes(params);
    }

    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView paizhao, xiangce, clip;
        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_photo);
            // The layout ids do not follow the field order: text1 is xiangce, which calls
            // selectPhoto, and text2 is paizhao, which calls takePhoto.
            xiangce = (TextView) findViewById(R.id.text1);
            paizhao = (TextView) findViewById(R.id.text2);
            clip = (TextView) findViewById(R.id.text3);
            paizhao.setOnClickListener(this);
            xiangce.setOnClickListener(this);
            clip.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The views are distinct, so a tap matches at most one branch; click must already be
            // set through setPhotoClick.
            if(v==paizhao){
                click.takePhoto();
            }
            if(v==xiangce){
                click.selectPhoto();
            }
            dismiss();
        }
    }

    public interface PhotoClick{
        void takePhoto();
        void selectPhoto();
    }

    public void setPhotoClick(PhotoClick photoClick){
        this.click=photoClick;
    }

}
