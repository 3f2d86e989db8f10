/*
 * Shows a vertically centered pick-list dialog of Entity_Sign items under a fixed title and
 * returns the chosen item's id and name. dialogInit stores the list, creates and shows the inner
 * dialog, and sets its width to 70% of the screen. The dialog's onCreate then binds the outer
 * fields for layout, list view, title and adapter. A tap on a row calls
 * DialogSortListListener.itemClick and closes the dialog, while a tap on the root layout only
 * closes it. The listener must be set through setDialogSortListListener before the user picks a
 * row.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 选择列表项的自定义dialog
 *
 */
public class Dialog_ChooseList {
    private Context context;                                //上下文
    /**
     * Replaced on each dialogInit. The adapter and the item click handler both read this same
     * list, so a row position indexes the same element in both.
     */
    private ArrayList<Entity_Sign> list = new ArrayList<Entity_Sign>();    //数据源
    private Adapter_Dialog_List adapter;                    //适配器
    /**
     * These view fields belong to the outer class but are assigned in the dialog's onCreate. They
     * are null until a dialog has been shown, and each new dialog overwrites them.
     */
    private LinearLayout layout;                            //布局的root父布局
    private ListView listView;                            //listView控件
    private TextView name;                                //标题控件
    private DialogSortListListener clickListener;                //回调接口


    //构造函数，传入上下文参数
    public Dialog_ChooseList(Context context){
        this.context = context;
    }

    /**
     * 传入数据源并显示dialog
     *
     * @param list
     */
    public void dialogInit(ArrayList<Entity_Sign> list){
        // Stored before the dialog is created, because show() runs onCreate, which builds the
        // adapter from this field.
        this.list = list;                                    //数据源

        DialogWindow font = new DialogWindow(context);
        font.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        font.show();
        // Only the width is changed, so the height follows the layout. For example, a 1080-pixel
        // screen gives 756 pixels.
        WindowManager.LayoutParams wl = font.getWindow().getAttributes();  //dialog的布局参数
        //获得窗口的管理器
        WindowManager wm = ((Activity) context).getWindowManager();
        //获得屏幕的参数
        DisplayMetrics dm= new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //设置dialog的宽度为屏幕的70%
        wl.width = (int) (dm.widthPixels * 0.7);
        font.getWindow().setAttributes(wl);

    }

    /**
     * 选择列表项的dialog
     *
     */
    class DialogWindow extends AlertDialog implements AdapterView.OnItemClickListener, View.OnClickListener {

        public DialogWindow(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_showwuliu);
            layout = (LinearLayout) findViewById(R.id.layout);
            listView = (ListView) findViewById(R.id.listView);
            name = (TextView) findViewById(R.id.name);
            listView.setOnItemClickListener(this);

            name.setText("请 选 择");
            adapter = new Adapter_Dialog_List(context , list);
            listView.setAdapter(adapter);
            // Taps on the root layout dismiss without any callback, so the caller gets no notice
            // when no choice is made.
            layout.setOnClickListener(this);
        }


        //列表点击事件
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //返回选项
            clickListener.itemClick(list.get(position).getId(), list.get(position).getName());
            // The callback receives the row's id and name before the dialog closes.
            dismiss();

        }

        //根部局点击事件
        @Override
        public void onClick(View v) {
            if(v == layout){
                dismiss();
            }
        }

    }

    //列表适配器
    public class Adapter_Dialog_List extends BaseAdapter {

        private List<Entity_Sign> list = null;            //数据源
        private Context context;

        public Adapter_Dialog_List(Context context , List<Entity_Sign> list){
            this.context = context;
            this.list = list;
        }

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
            // The row position doubles as the item id, so the id argument of onItemClick is the
            // position, not the entity id.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderSCA holder;
            // Rows are recycled. A new row inflates the layout and caches its name view in a
            // holder stored as the view tag, while a reused row takes the holder back from its tag
            // and avoids repeated findViewById calls.
            if(convertView == null){
                holder = new ViewHolderSCA();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_list , null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolderSCA) convertView.getTag();
            }

            holder.name.setText(list.get(position).getName());

            return convertView;
        }
        public class ViewHolderSCA {
            private TextView name;
        }
    }

    //回调事件
    public void setDialogSortListListener(DialogSortListListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface DialogSortListListener {
        //回调参数，返回选项id和标题
        public void itemClick(String id, String sort);
    }

}
