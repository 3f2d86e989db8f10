package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Cashier;

import java.util.List;

/**
 * Customer receivables grouped by salesman (Entity_Cashier): salesman name and the amount, shown as
 * 应收款 when positive and as 预收款 (without the minus) when negative.
 */
public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
    private Context context;
    private List<Entity_Cashier> list;

    public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cashier_client, null);
            holder = new ViewHolder();
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            convertView.findViewById(R.id.layout1).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String money = list.get(position).getAgencyprice();
        holder.text1.setText(list.get(position).getUsername());
        if (money != null && money.startsWith("-")) {
            holder.text2.setText("预收款:" + money.substring(1) + "元");
        } else {
            holder.text2.setText("应收款:" + money + "元");
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView text1, text2;
    }
}
