/*
 * Shows per-row results in a ListView with day, week and month columns, each switchable between a
 * score view and a fine view. Three adapter-wide flags hold "0" for scores or "1" for fines. Each
 * change method flips one flag and calls notifyDataSetChanged, so getView redraws every visible
 * row from the same flags. Because the flags belong to the adapter and not to rows, one toggle
 * switches that column for all rows at once.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Health;

import java.util.List;

public class Adapter_Health_Info extends BaseAdapter {
    private List<Entity_Health> list;
    private Context context;
    /**
     * Day column flag: "0" shows today's score, "1" today's fine. Starts at "0" and only
     * changefaday alters it.
     */
    private String faday = "0";
    /**
     * Week column flag: "0" weekly average score, "1" weekly fine.
     */
    private String fazhou = "0";
    /**
     * Month column flag: "0" monthly average score, "1" monthly fine.
     */
    private String fayue = "0";
    private String ftype;

    public Adapter_Health_Info(Context context, List<Entity_Health> list,String ftype) {
        this.context = context;
        this.list = list;
        this.ftype = ftype;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Flips the day flag between "0" and "1", so two calls restore the first view; the notify call
     * makes the list rebind its rows with the new flag.
     */
    public void changefaday() {
        if (faday.equals("0")) {
            faday = "1";
        } else if (faday.equals("1")) {
            faday = "0";
        }
        notifyDataSetChanged();
    }

    public void changefazhou() {
        if (fazhou.equals("0")) {
            fazhou = "1";
        } else if (fazhou.equals("1")) {
            fazhou = "0";
        }
        notifyDataSetChanged();
    }

    public void changefayue() {
        if (fayue.equals("0")) {
            fayue = "1";
        } else if (fayue.equals("1")) {
            fayue = "0";
        }

        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up once per inflated row and cached in the tag for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_health_info, null);
            holder = new ViewHolder();
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.text3);
            holder.text4 = (TextView) convertView.findViewById(R.id.text4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

            holder.text1.setText(list.get(position).getZname());

            if (faday.equals("0")) {
                // Only the day score gets a points suffix; the fines and the week and month values
                // are shown as returned.
                holder.text2.setText(list.get(position).getJinriscore() + "分");
            } else if (faday.equals("1")) {
                holder.text2.setText(list.get(position).getJinrifine() + "");
            }

            if (fazhou.equals("0")) {
                holder.text3.setText(list.get(position).getZpingjunfen());
            } else if (fazhou.equals("1")) {
                holder.text3.setText(list.get(position).getZhoufine());
            }

            if (fayue.equals("0")) {
                holder.text4.setText(list.get(position).getYpingjunfen());
            } else if (fayue.equals("1")) {
                holder.text4.setText(list.get(position).getYuefine());
            }

        return convertView;
    }

    private class ViewHolder {
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;
    }
}
