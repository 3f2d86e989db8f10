/*
 * Shows the 0001 to 9999 code picker as a centered dialog, and can highlight and scroll to a
 * current code. The constructor fills list; dialog() creates and shows the dialog, whose onCreate
 * stores its ListView in the outer listView field and binds the adapter. setStr then records the
 * current code and scrolls to it, so it must run after dialog(). getView compares every row with
 * str to pick its background, falling back to "0001" when Utils.isEmpty reports str empty. Tapping
 * a row passes its code to the CodeListener and dismisses.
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
public class Dialog_NumYHZ {
    private Context context;
    private ArrayList<String> list = new ArrayList<String>();
    /**
     * Current code, read by setStr for scrolling and by getView for the row highlight; it is null
     * until setStr is called.
     */
    private String str;
    private CodeListener listener;
    /**
     * Assigned only in FindPassword.onCreate, so it stays null until dialog() has shown the
     * dialog.
     */
    private ListView listView;

    /**
     * Fills list with all 9999 codes on the calling thread before returning.
     */
    public Dialog_NumYHZ(Context context){
        this.context=context;
        // 生成四位补零的编号 0001 ~ 9999
        new Thread(){
            @Override
            public void run() {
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
     * listView must already be set, so call this after dialog(). The loop scans all 9999 codes
     * and, since every code is unique, matches at most one index; a non-empty code absent from the
     * list leaves the scroll position unchanged.
     */
    public void setStr(String str){
        this.str=str;
        if(!Utils.isEmpty(str)){
            for(int i=0;i<list.size();i++){
                if(str.equals(list.get(i))){
                    // An index above 5 selects three rows earlier so the match is not pinned to
                    // the top: "0010" at index 9 selects 6, while "0004" at index 3 selects 3.
                    if(i>5){
                        listView.setSelection(i-3);
                    }
                    else {
                        listView.setSelection(i);
                    }
                }
            }
        }
        else {
            // An empty code scrolls to the first row, "0001", which getView also highlights in
            // that case.
            listView.setSelection(0);
        }

    }

    /**
     * context must be an Activity for the metrics cast; each call creates a fresh dialog, and its
     * onCreate replaces listView with the new dialog's list.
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
        // Truncated to an int, e.g. a 1080-pixel-wide display gives 756 pixels.
        params.width = (int) (dm.widthPixels * 0.7);
        dialogWindow.setAttributes(params);
    }

    class FindPassword extends AlertDialog implements View.OnClickListener {
        private Button ok,cancel;
        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_code);
            ok= (Button) findViewById(R.id.yes);
            cancel= (Button) findViewById(R.id.cancel);
            // Kept in the outer field so setStr can scroll this list after the dialog is shown.
            listView= (ListView) findViewById(R.id.listView);
            ok.setOnClickListener(this);
            cancel.setOnClickListener(this);

            Adapter_Dialog_List adapter=new Adapter_Dialog_List(context,list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The listener is called without a null check, so setOnCodeListener must have
                    // run before a row is tapped.
                    listener.code(list.get(position));
                    dismiss();
                }
            });



        }

        @Override
        public void onClick(View v) {
            // Both buttons only dismiss; the listener is not called and str stays as it was.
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

        private List<String> list = null;

        //构造方法，覆盖数据源
        public Adapter_Dialog_List(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderSCA holderSCA;
            if (convertView == null) {
                holderSCA = new ViewHolderSCA();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_list, null);
                holderSCA.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holderSCA);
            } else {
                holderSCA = (ViewHolderSCA) convertView.getTag();

            }
            // Reads the outer str at bind time, so rows bound after setStr use the new code for
            // the highlight.
            String tempStr=str;
            if (Utils.isEmpty(tempStr)){
                tempStr="0001";
            }
            // Only the row equal to the code gets shap_white2grey, e.g. "0001" when str is empty;
            // every other row gets click_white2grey, and setting a background in both branches
            // keeps a recycled row from carrying an old highlight.
            if(tempStr.equals(list.get(position))){
                convertView.setBackgroundResource(R.drawable.shap_white2grey);
            }
            else {
                convertView.setBackgroundResource(R.drawable.click_white2grey);
            }

            holderSCA.name.setText(list.get(position));
            return convertView;

        }

        public class ViewHolderSCA {

            private TextView name;

        }
    }

}
