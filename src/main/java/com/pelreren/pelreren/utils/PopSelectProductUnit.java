/*
 * A full-width popup under an anchor view that lists products, with each row labelled by one field
 * chosen by the caller. showAsDropDown copies that field into each product's name, fills the
 * shared list, sets a new adapter and shows the popup. Tapping a row passes that name to the
 * listener and closes the popup. The list field is reused across calls and holds the caller's own
 * Db_Product objects.
 */
package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位详情弹出
 */
public class PopSelectProductUnit {
    private Context context;
    private ListView listView;
    private PopupWindow popupWindow;
    private View view;
    private Adapter_Mobile adapter;

    private OnItemGetListListener onItemGetListListener;
    /**
     * Cleared and refilled on every non-empty show; both the adapter and the item click read it.
     */
    private  List<Db_Product> list = new ArrayList<>();
    private int currentPos;

    public PopSelectProductUnit(Activity context) {
        this.context = context;
        viewInit();

    }

    private void viewInit() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_notice_native, null);
        // Matches the parent's width and wraps its content in height; on API 24 and up,
        // showAsDropDown replaces the height.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.anim_pop_bottombar);
        popupWindow.update();
        // Sets up the ListView once; later shows only swap the adapter.
        listViewLeftInit();
    }

    public boolean isshow() {
        return popupWindow.isShowing();
    }


    private void listViewLeftInit() {
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new Adapter_Mobile(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //回调返回选中项的名称
                onItemGetListListener.getPos(list.get(position).getName());
                popupWindow.dismiss();
            }
        });
    }

    /**
     *
     * @param type 0=getUnit1 1=getUnit3 2=getUnit4 3=getCount
     */
    public void showAsDropDown(View v,List<Db_Product> list,int type) {
        // An empty list returns at once, leaving the popup and its earlier rows as they were.
        if(list.size() == 0){
            return;
        }

        this.list.clear();

        // setName overwrites the name on the caller's objects as well. A type outside 0–3 keeps
        // each item's existing name but still adds the item.
        for (int i = 0; i < list.size(); i++) {
            if(type == 0){
                list.get(i).setName(list.get(i).getUnit1());
            }else if(type == 1){
                list.get(i).setName(list.get(i).getUnit3());
            }else if(type == 2){
                list.get(i).setName(list.get(i).getUnit4());
            }else if(type == 3){
                list.get(i).setName(list.get(i).getCount());
            }
            this.list.add(list.get(i));
        }



        adapter = new Adapter_Mobile(context, this.list);
        listView.setAdapter(adapter);

        // From API 24 up, the height runs from the anchor's visible bottom to the screen's bottom:
        // heightPixels 2000 with rect.bottom 600 gives 1400. Below 24 it stays WRAP_CONTENT.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            int h = v.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            h = h + Math.abs(0);
            popupWindow.setHeight(h);
        }


        // If the popup is already showing, its rows update but it is not moved to the new anchor.
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(v);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public interface OnItemGetListListener {
        void getPos(String str);
    }

    public void SetOnItemGetListListener(OnItemGetListListener onItemGetListListener) {
        this.onItemGetListListener = onItemGetListListener;
    }

    /**
     * Shows each product's name in one TextView, using the list it was given without copying it.
     */
    public class Adapter_Mobile extends BaseAdapter {
        private Context context;
        private List<Db_Product> list;

        public Adapter_Mobile(Context context, List<Db_Product> list) {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates and tags a holder only for a new row; recycled rows reuse the tagged
            // holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_pop_size, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(list.get(position).getName());
            return convertView;
        }

        private class ViewHolder {
            private TextView name;
            private ImageView del;
        }
    }
}
