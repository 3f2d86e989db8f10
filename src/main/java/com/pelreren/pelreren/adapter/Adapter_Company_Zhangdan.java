package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Company;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Company fee bill, one row per employee: name, monthly fee (fee1), number of posts and post fee
 * (fee2). setType2() switches the second column between the monthly fee and the post unit price
 * (fee2 / postcount), as the screen's column header does.
 */
public class Adapter_Company_Zhangdan extends BaseAdapter {
    private Context context;
    private List<Entity_Company> list;
    private boolean unitPrice = false;

    /** src: not used by the only caller, which passes "". */
    public Adapter_Company_Zhangdan(Context context, List<Entity_Company> list, String src) {
        this.context = context;
        this.list = list;
    }

    public void setType2() {
        unitPrice = !unitPrice;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tablemonth_saleman, null);
            holder = new ViewHolder();
            holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
            holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
            holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
            holder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
            convertView.findViewById(R.id.textView5).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Entity_Company item = list.get(position);
        holder.textView1.setText(item.getUsername());
        if (unitPrice) {
            int posts = Integer.parseInt(item.getPostcount());
            holder.textView2.setText(posts == 0 ? "0" : new BigDecimal(item.getFee2())
                    .divide(new BigDecimal(posts), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
        } else {
            holder.textView2.setText(item.getFee1());
        }
        holder.textView3.setText(item.getPostcount());
        holder.textView4.setText(item.getFee2());
        return convertView;
    }

    private class ViewHolder {
        private TextView textView1, textView2, textView3, textView4;
    }
}
