package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Supplier;
import com.pelreren.pelreren.utils.Utils;

import java.util.List;

/**
 * Rows of the accounting tables (profit, balance sheet, expenses ...): the item name and the amount
 * text the screens put into attach (e.g. "12元").
 */
public class Adapter_Table_KuaiJi extends BaseAdapter {
    private Context context;
    private List<Entity_Supplier> list;

    public Adapter_Table_KuaiJi(Context context, List<Entity_Supplier> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_table_kj, null);
            holder = new ViewHolder();
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Entity_Supplier item = list.get(position);
        holder.text1.setText(Utils.isEmpty(item.getFnamebak()) ? item.getFname() : item.getFname() + "(" + item.getFnamebak() + ")");
        // attach is filled in later by the screens, so the amount line shows only once it is set
        if (Utils.isEmpty(item.getAttach())) {
            holder.text2.setVisibility(View.GONE);
        } else {
            holder.text2.setVisibility(View.VISIBLE);
            holder.text2.setText(item.getAttach());
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView text1, text2;
    }
}
