/*
 * Shows fine records as rows of two text fields: the first holds an entry's username and the
 * second its money. Rows reuse recycled views through a ViewHolder kept in each view's tag, so a
 * row view is inflated and its fields looked up only once. The list is kept by reference rather
 * than copied, and item ids are simply positions.
 */
package com.pelreren.pelreren.work.weishengkaohe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Health;

import java.util.ArrayList;

class FragHealth_FaKuanListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Entity_Health> list;


    public FragHealth_FaKuanListAdapter(Context context, ArrayList<Entity_Health> list) {
        this.context=context;
        this.list=list;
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
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled convertView already carries its holder in the tag; only a new view is
        // inflated and has its TextViews looked up.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_health_fakuan, null);
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();//getTag()，返回 某个视图结构的值返回包含任意对象的是相关的视图
        }
        // Both texts are set on every call, because a reused row still shows the previous item's
        // values.
        holder.text1.setText(list.get(i).getUsername());
        holder.text2.setText(list.get(i).getMoney());

        return convertView;
    }

    private class ViewHolder {
        private TextView text1;
        private TextView text2;
    }
}
