package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;

import java.util.List;

/**
 * Places found around or by search for the sign-in location (Entity_Sign): place name over its
 * address. The screens return the clicked row's name/address and lat/lng.
 */
public class Adapter_Select_Location extends BaseAdapter {
    private Context context;
    private List<Entity_Sign> list;

    public Adapter_Select_Location(Context context, List<Entity_Sign> list) {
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_location_add, null);
            holder = new ViewHolder();
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            convertView.findViewById(R.id.text3).setVisibility(View.GONE);
            convertView.findViewById(R.id.text4).setVisibility(View.GONE);
            convertView.findViewById(R.id.imgEdit).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text1.setText(list.get(position).getName());
        holder.text2.setText(list.get(position).getAddress());
        return convertView;
    }

    private class ViewHolder {
        private TextView text1, text2;
    }
}
