/*
 * Lists health entries in a ListView, with the ftype given at construction deciding which fields
 * fill the row's three text views. getView reuses recycled rows through a tag-held ViewHolder,
 * then fills them by ftype. Types "2" and "5" show a company name and score line, "3" a standard
 * name, score value and deducted marker, and "4" a creation date with its score.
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

public class Adapter_Health extends BaseAdapter {
    private List<Entity_Health> list;
    private Context context;
    /**
     * Display mode fixed for the adapter's life; values other than "2" to "5" leave the row's text
     * as inflated or recycled.
     */
    private String ftype;

    public Adapter_Health(Context context, List<Entity_Health> list, String ftype) {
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

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views looked up once; recycled rows get them back from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_health, null);
            holder = new ViewHolder();
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.text3);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (ftype.equals("2")) {
            holder.text1.setText(list.get(position).getQyname());
            holder.text2.setText(list.get(position).getScores());
            // Score text containing the deducted marker turns red, otherwise grey; both cases set
            // the colour because a recycled row may carry the other one.
            if (list.get(position).getScores().contains("已扣")) {
                holder.text2.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.text2.setTextColor(context.getResources().getColor(R.color.grey_text));
            }
        } else if (ftype.equals("3")) {
            holder.text1.setText(list.get(position).getBzname());
            holder.text2.setText("分值:" + list.get(position).getScore() + "分");
            // yikoufen must parse as an integer; any value above 0 shows the deducted marker, and
            // the else clears a marker left on a recycled row.
            if (Integer.parseInt(list.get(position).getYikoufen()) > 0) {
                holder.text3.setText("已扣");
            } else {
                holder.text3.setText("");
            }
        } else if (ftype.equals("4")) {
            holder.text1.setText(list.get(position).getCreatedate());
            holder.text2.setText(list.get(position).getScores() + "分");
        } else if (ftype.equals("5")) {
            holder.text1.setText(list.get(position).getQyname());
            holder.text2.setText("已扣: " + list.get(position).getScores() + "分");
            // Mode "5" lists only deductions, so its text is red in every row.
            holder.text2.setTextColor(context.getResources().getColor(R.color.red));
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView text1;
        private TextView text2;
        private TextView text3;
    }
}
