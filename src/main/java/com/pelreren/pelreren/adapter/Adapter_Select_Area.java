package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;

import java.util.List;

/**
 * Multi-select list of sales areas (Entity_Sign): province (and city) above the area name, with a
 * check box that follows getCheck(). The screens toggle check on item click.
 */
public class Adapter_Select_Area extends BaseAdapter {
    private Context context;
    private List<Entity_Sign> list;

    public Adapter_Select_Area(Context context, List<Entity_Sign> list) {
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
        Entity_Sign item = list.get(position);
        String upper = item.getShengname() == null ? "" : item.getShengname();
        if (item.getShiname() != null && !item.getShiname().isEmpty()) {
            upper += " " + item.getShiname();
        }
        holder.name1.setText(upper);
        holder.name2.setText(item.getName());
        holder.checkBox.setChecked(item.getCheck());
        return convertView;
    }

    private class ViewHolder {
        private CheckBox checkBox;
        private TextView name1, name2;
    }
}
