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
import com.pelreren.pelreren.entity.Entity_User;

import java.util.List;

/**
 * The approvers or reporters to choose in Activity_Approve_Reset (Entity_User): username with a check mark that
 * follows getCheck(). The screen toggles check on item click and calls notifyDataSetChanged.
 */
public class Adapter_Approve_Reset extends BaseAdapter {
    private Context context;
    private List<Entity_User> list;

    public Adapter_Approve_Reset(Context context, List<Entity_User> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_area_select_info, null);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getUsername());
        boolean check = list.get(position).getCheck();
        ((LinearLayout) convertView.findViewById(R.id.layout)).setBackgroundResource(check ? R.color.common_grey : R.color.white);
        ((ImageView) convertView.findViewById(R.id.img)).setImageResource(check ? R.drawable.img_checkbox_check : R.drawable.img_checkbox_uncheck);
        return convertView;
    }
}
