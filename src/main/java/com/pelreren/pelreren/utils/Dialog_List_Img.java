/*
 * Shows a vertically centered list dialog of Entity_Sign items and returns the chosen item's id
 * and name. Each row shows a name, an icon chosen from that name, and an optional second text.
 * dialogInit stores the list, creates and shows the inner dialog, and sets its width to 70% of the
 * screen. onCreate then binds the outer view fields and attaches the adapter. A row tap calls
 * DialogSortListListener.itemClick and closes the dialog, and a tap on the root layout only closes
 * it. The listener must be set before the user picks a row.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 带图标的选择列表的自定义dialog
 *
 */
public class Dialog_List_Img {
    private Context context;
    private ArrayList<Entity_Sign> list = new ArrayList<Entity_Sign>();    //数据源
    private Adapter_Dialog_List adapter;                    //适配器
    private LinearLayout layout;                            //布局的根布局
    private ListView listView;                            //listView控件
    private DialogSortListListener clickListener;                //接口
    /**
     * Stays an empty string when the one-argument constructor is used.
     */
    private String type = "";


    public Dialog_List_Img(Context context){
        this.context = context;
    }

    public Dialog_List_Img(Context context , String type ){
        this.context = context;
        this.type = type;
    }


    /**
     * 传入的集合数据源
     *
     * @param list
     */
    public void dialogInit(ArrayList<Entity_Sign> list){
        // Set before the dialog is shown, since show() runs onCreate and the adapter is built from
        // this field. The adapter and onItemClick then share this one list.
        this.list = list;

        DialogWindow font = new DialogWindow(context);
        font.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        font.show();
        // Only the width is changed. For example, a 720-pixel screen gives a 504-pixel dialog.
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

    //自定义样式的dialog
    class DialogWindow extends AlertDialog implements android.widget.AdapterView.OnItemClickListener, View.OnClickListener {

        public DialogWindow(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_selectlist);
            // These outer-class fields are assigned here, so each shown dialog replaces the ones
            // from an earlier dialog.
            layout = (LinearLayout) findViewById(R.id.layout);
            listView = (ListView) findViewById(R.id.listView);

            listView.setOnItemClickListener(this);
            adapter = new Adapter_Dialog_List(context , list);
            listView.setAdapter(adapter);
            // Tapping the root layout closes the dialog without any callback.
            layout.setOnClickListener(this);
        }


        //列表点击事件
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Sends the entity's own id, not the adapter's item id, which is only the row
            // position.
            clickListener.itemClick(list.get(position).getId(), list.get(position).getName());
            dismiss();

        }

        //点击事件
        @Override
        public void onClick(View v) {
            if(v == layout){
                dismiss();
            }
        }

    }

    //列表适配器
    public class Adapter_Dialog_List extends BaseAdapter {

        private List<Entity_Sign> list = null;
        private BitmapUtils bitmapUtils = null;
        private Context context;

        public Adapter_Dialog_List(Context context,List<Entity_Sign> list){
            this.context = context;
            this.list = list;
            bitmapUtils = new BitmapUtils(context);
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
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderSCA holder;
            // Rows are recycled. A new row inflates the layout and caches its name, point and img
            // views in a holder kept as the tag, and a reused row takes the holder back from that
            // tag.
            if(convertView == null){
                holder = new ViewHolderSCA();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_list , null);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.point = (TextView) convertView.findViewById(R.id.point);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolderSCA) convertView.getTag();
            }

            // The icon view is set visible on every bind, so each row in this dialog shows it.
            holder.img.setVisibility(View.VISIBLE);
            holder.name.setText(list.get(position).getName());
            // The exact name text picks the icon background. The first rank title gets a plain
            // white color, and the next three map to rank1, rank2 and rank3 in that order.
            if(list.get(position).getName().equals("普通员工")){
                holder.img.setBackgroundResource(R.color.white);
            }else if(list.get(position).getName().equals("初级干部")){
                holder.img.setBackgroundResource(R.drawable.rank1);
            }else if(list.get(position).getName().equals("中级干部")){
                holder.img.setBackgroundResource(R.drawable.rank2);
            }else if(list.get(position).getName().equals("高级干部")){
                holder.img.setBackgroundResource(R.drawable.rank3);
            }

            // The second text is shown only when Utils.isEmpty reports it non-empty. Otherwise the
            // view is set to GONE, which also hides a value left on a recycled row.
            if(!Utils.isEmpty(list.get(position).getContext1())){
                holder.point.setVisibility(View.VISIBLE);
                holder.point.setText(list.get(position).getContext1());
            }else{
                holder.point.setVisibility(View.GONE);
            }
            return convertView;
        }
        public class ViewHolderSCA {
            private TextView name;
            private TextView point;
            private ImageView img;
        }
    }

    public void setDialogSortListListener(DialogSortListListener clickListener) {
        this.clickListener = clickListener;
    }

    //回调事件
    public interface DialogSortListListener {
        public void itemClick(String id, String sort);
    }

}
