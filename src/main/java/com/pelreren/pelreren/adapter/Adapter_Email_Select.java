package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Company;

import java.util.List;

/**
 * Multi-select list of saved mail recipients (Entity_Company): name (sname) and mail address, with a
 * check box that follows getCheck(). The screen toggles check on item click.
 */
public class Adapter_Email_Select extends BaseAdapter {
    private Context context;
    private List<Entity_Company> list;

    public Adapter_Email_Select(Context context, List<Entity_Company> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_select_salearea, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.name1 = (TextView) convertView.findViewById(R.id.name1);
            holder.name2 = (TextView) convertView.findViewById(R.id.name2);
            // the row click toggles the check, so the box itself must not take the touch
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name1.setText(list.get(position).getSname());
        holder.name2.setText(list.get(position).getMailaddress());
        holder.checkBox.setChecked(list.get(position).getCheck());
        return convertView;
    }

    private class ViewHolder {
        private CheckBox checkBox;
        private TextView name1, name2;
    }
}
