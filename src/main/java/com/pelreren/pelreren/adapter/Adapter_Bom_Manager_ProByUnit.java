/*
 * Binds a list of Entity_WareHouse rows into three-line list items. The third line shows either
 * the jijiangongzi or the shuidianfei amount, chosen by the src string given at construction, and
 * is coloured by each row's red flag.
 */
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

public class Adapter_Bom_Manager_ProByUnit extends BaseAdapter {
    private Context context;

    private List<Entity_WareHouse> list;
    /**
     * Chooses which amount text3 shows. getView only recognizes "jijiangongzi" and "shuidianfei".
     */
    private String src = "";

    public Adapter_Bom_Manager_ProByUnit(Context context, List<Entity_WareHouse> list, String src) {
        this.context = context;

        this.list = list;
        this.src = src;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row looks up and caches its three TextViews. A recycled row reuses
        // the ViewHolder kept in its tag, so every field below must be set again on each bind.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.adapter_jijiangongzi_pro, null);
            holder = new ViewHolder();
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.text3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text1.setText(list.get(position).getName());
        // Builds the spec line from four fields. For example, unit3 "10", count "5", unit1 "kg"
        // and unit4 "box" give "规格: 10x5kg/box".
        holder.text2.setText("规格: " + list.get(position).getUnit3() + "x" +
                list.get(position).getCount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
        if (src.equals("jijiangongzi")) {
            holder.text3.setText("计件工资: " + list.get(position).getJijiangongzi() + "元");
        } else if (src.equals("shuidianfei")) {
            holder.text3.setText("水电费: " + list.get(position).getShuidianfei() + "元");
        }

        // A red value of "0" shows the amount in grey; any other value shows it in red.
        if (list.get(position).getRed().equals("0")) {
            holder.text3.setTextColor(context.getResources().getColor(R.color.grey_text));
        } else {
            holder.text3.setTextColor(context.getResources().getColor(R.color.red));
        }
        return convertView;
    }

    class ViewHolder {
        TextView text1, text2, text3;
    }
}
