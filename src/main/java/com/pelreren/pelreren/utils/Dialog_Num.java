/*
 * Shows a centered dialog listing the codes 0001 to 9999 and reports the one tapped through a
 * CodeListener. The constructor fills the shared list once; dialog() builds a FindPassword dialog,
 * whose onCreate binds an Adapter_Dialog_List to that same list, then sizes the window to 70% of
 * the screen width. Tapping a row passes its text to the listener and dismisses the dialog, while
 * the yes and cancel buttons only dismiss it. setOnCodeListener must be called before a row is
 * tapped.
 */
package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用途：展示数字
 */
public class Dialog_Num {
    private Context context;
    /**
     * Holds exactly 9999 entries once the constructor returns; index i holds the code for number
     * i+1, so "0010" sits at index 9.
     */
    private ArrayList<String> list = new ArrayList<String>();
    private String str;
    private CodeListener listener;

    /**
     * Fills list on the calling thread before returning, so the dialog always shows the complete
     * list.
     */
    public Dialog_Num(Context context){
        this.context=context;
        // 生成四位补零的编号 0001 ~ 9999
        new Thread(){
            @Override
            public void run() {
                // The decimal length of each number picks how many zeros to prepend, e.g. 7
                // becomes "0007", 42 becomes "0042", 305 becomes "0305" and 9999 stays as is; the
                // four branches cover every value from 1 to 9999.
                for(int i=1;i<=9999;i++){
                    if((i+"").length()==1){
                        list.add("000"+i);
                    }
                    else if((i+"").length()==2){
                        list.add("00"+i);
                    }
                    else if((i+"").length()==3){
                        list.add("0"+i);
                    }
                    else if((i+"").length()==4){
                        list.add(i+"");
                    }

                }
            }

        }.run();


    }


    /**
     * Each call builds and shows a new dialog; context must be an Activity, because the cast below
     * reads the display metrics through it.
     */
    public void dialog(){
        FindPassword dialog=new FindPassword(context);
        Window dialogWindow=dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // show() runs FindPassword.onCreate, so the content view and its list are set up before
        // the window attributes are changed below.
        dialog.show();

        //设置窗口大小
        WindowManager.LayoutParams params=dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The product is truncated to an int, e.g. a 1080-pixel-wide display gives a
        // 756-pixel-wide dialog.
        params.width = (int) (dm.widthPixels * 0.7);
        dialogWindow.setAttributes(params);
    }

    /**
     * Reads the outer list and listener directly, so it sees whatever the constructor and
     * setOnCodeListener left there.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private Button ok,cancel;
        private ListView listView;
        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_code);
            ok= (Button) findViewById(R.id.yes);
            cancel= (Button) findViewById(R.id.cancel);
            listView= (ListView) findViewById(R.id.listView);
            ok.setOnClickListener(this);
            cancel.setOnClickListener(this);

        // The adapter receives the outer list itself, so rows follow its order and count.
        Adapter_Dialog_List adapter=new Adapter_Dialog_List(context,list);
        listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list the adapter shows, so the text passed is
                    // exactly the tapped row; there is no null check, so listener must already be
                    // set.
                    listener.code(list.get(position));
                    dismiss();
                }
            });



        }

        @Override
        public void onClick(View v) {
            // Both buttons only close the dialog; neither calls the listener.
            if(v==cancel){
                dismiss();
            }
            if(v==ok){
                dismiss();
            }
        }
    }

    public interface CodeListener {
        void code(String str);
    }

    public void setOnCodeListener(CodeListener codeListener) {
        this.listener = codeListener;
    }


    /**
     * Shows each string of the given list as one row, inflating adapter_dialog_list and reusing
     * recycled rows.
     */
    public class Adapter_Dialog_List extends BaseAdapter {
        private Context context;

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * This field, not the outer list, backs getCount, getItem and getView; as constructed in
         * this class both refer to the same list.
         */
        private List<String> list = null;

        //构造方法，覆盖数据源
        public Adapter_Dialog_List(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderSCA holderSCA;
            // A null convertView means no recycled row, so one is inflated and its TextView cached
            // in a holder tag; otherwise the cached holder is reused and findViewById is skipped.
            if (convertView == null) {
                holderSCA = new ViewHolderSCA();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_list, null);
                holderSCA.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holderSCA);
            } else {
                holderSCA = (ViewHolderSCA) convertView.getTag();

            }
            // The text is set on every call, so a recycled row never keeps the code of its
            // previous position.
            holderSCA.name.setText(list.get(position));
            return convertView;

        }

        public class ViewHolderSCA {

            private TextView name;

        }
    }

}
