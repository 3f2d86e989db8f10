/*
 * Binds a list of Entity_Company rows to a simple item showing an optional head image and the
 * sname text. getView inflates each row once, caches the views and the name's original text
 * colours in a ViewHolder, then greys the name for two sname patterns and restores the cached
 * colours for all others. Head images load asynchronously through one BitmapUtils, with img_head
 * as the placeholder and failure image.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.utils.Utils;

import java.util.List;

public class Adapter_User_Post extends BaseAdapter {
    private List<Entity_Company> list;
    private Context context;
    private BitmapUtils bitmapUtils;

    public Adapter_User_Post(Context context, List<Entity_Company> list) {
        this.context = context;
        this.list = list;
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_head);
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
        // Holder pattern: the layout is inflated only when no recycled view is passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_depart_sub, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            // Captured at inflation, before any grey override, so a recycled row that was greyed
            // can be put back to the layout's own colours.
            holder.normalColors = holder.name.getTextColors();
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The head is hidden for an empty URL or one exactly equal to the fixed host string; any
        // other value is loaded.
        if (!Utils.isEmpty(list.get(position).getHeadimg()) &&
                !list.get(position).getHeadimg().equals("http://203.0.113.10:6013")) {
            holder.head.setVisibility(View.VISIBLE);
            bitmapUtils.display(holder.head, list.get(position).getHeadimg());
        } else {
            holder.head.setVisibility(View.GONE);
        }

        // The name is greyed when sname equals one fixed string or contains another; every other
        // row resets to normalColors so recycling cannot leave it grey.
        if (list.get(position).getSname().equals("不合格品") || list.get(position).getSname().contains("库存为零的")) {
            holder.name.setTextColor(context.getResources().getColor(R.color.grey_text));
        } else {
            holder.name.setTextColor(holder.normalColors);
        }

        holder.name.setText(list.get(position).getSname());
        return convertView;
    }

    private class ViewHolder {
        private TextView name;
        private ImageView head;
        private ColorStateList normalColors;
    }
}
