package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Company;

import java.util.List;

/**
 * Multi-select list of departments, posts or users (Entity_Company): sname with a check mark that
 * follows getCheck(). The screens toggle check on item click and call notifyDataSetChanged.
 */
public class Adapter_Select_Depart extends BaseAdapter {
    private Context context;
    private List<Entity_Company> list;

    public Adapter_Select_Depart(Context context, List<Entity_Company> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_area_select_info, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getSname());
        if (list.get(position).getCheck()) {
            holder.layout.setBackgroundResource(R.color.common_grey);
            holder.img.setImageResource(R.drawable.img_checkbox_check);
        } else {
            holder.layout.setBackgroundResource(R.color.white);
            holder.img.setImageResource(R.drawable.img_checkbox_uncheck);
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView img;
        private TextView name;
        private LinearLayout layout;
    }
}
