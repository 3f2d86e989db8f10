package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.Utils;

import java.util.List;

/**
 * List of salesmen (full-time and packing staff): head image, name, mobile and department. The money
 * and market-area blocks of the shared row layout stay hidden.
 */
public class Adapter_SalesMan_List extends BaseAdapter {
    private Context context;
    private List<Entity_User> list;
    private BitmapUtils bitmap;

    public Adapter_SalesMan_List(Context context, List<Entity_User> list) {
        this.context = context;
        this.list = list;
        bitmap = new BitmapUtils(context);
        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmap.configDefaultLoadingImage(R.drawable.img_head);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_salesman_list, null);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text6 = (TextView) convertView.findViewById(R.id.text6);
            ((LinearLayout) convertView.findViewById(R.id.layout)).setVisibility(View.GONE);
            ((LinearLayout) convertView.findViewById(R.id.layout2)).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Entity_User item = list.get(position);
        if (Utils.isEmpty(item.getHeadimg())) {
            holder.head.setImageResource(R.drawable.img_head);
        } else {
            bitmap.display(holder.head, item.getHeadimg());
        }
        holder.text1.setText(item.getUsername());
        holder.text2.setText(item.getMobile());
        if (Utils.isEmpty(item.getDepartname())) {
            holder.text6.setVisibility(View.GONE);
        } else {
            holder.text6.setVisibility(View.VISIBLE);
            holder.text6.setText(item.getDepartname());
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView head;
        private TextView text1, text2, text6;
    }
}
