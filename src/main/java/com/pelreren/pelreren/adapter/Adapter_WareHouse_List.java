package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_WareHouse;

import java.util.List;

/**
 * Warehouse types (成品, 原料, 辅料, 包材, 半成品 ...) of the stock-count home page, one name a row.
 */
public class Adapter_WareHouse_List extends BaseAdapter {
    private Context context;
    private List<Entity_WareHouse> list;

    /** type: the page mode; the only caller passes "1" (type list), which shows names only. */
    public Adapter_WareHouse_List(Context context, List<Entity_WareHouse> list, String type) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_depart_sub, null);
            name = (TextView) convertView.findViewById(R.id.name);
            convertView.findViewById(R.id.head).setVisibility(View.GONE);
            convertView.findViewById(R.id.head2).setVisibility(View.GONE);
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        name.setText(list.get(position).getName());
        return convertView;
    }
}
