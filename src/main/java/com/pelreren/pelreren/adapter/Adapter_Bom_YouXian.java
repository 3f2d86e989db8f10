/*
 * Lists Entity_Work items for BOM selection and, when a row's button is tapped, opens
 * Activity_Product_Bom_List for that item. Every displayed field and most extras come from
 * getDetail().get(0), so each item needs at least one detail entry. The ifhasread flag switches a
 * row between a status image and a second layout. The tapped item and its position are sent to the
 * opened activity, whose result comes back to the hosting Activity under request code 4.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Product_Bom_List;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：BOM选择跳转
 */
public class Adapter_Bom_YouXian extends BaseAdapter {
    private Context context;
    private List<Entity_Work> list;

    /**
     * Position of the last tapped row. It is set just before the Intent is built and is read only
     * inside that click handler.
     */
    private int currentPos;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;


    public Adapter_Bom_YouXian(Context context, List<Entity_Work> list, String src) {
        this.list = list;
        this.context = context;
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
        // Views are looked up once, when the row is inflated, and kept in the tag. Recycled rows
        // take the holder from the tag, so every view state must be set again below.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.adapter_bom_youxian, null);
            holder = new ViewHolder();
            holder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);

            holder.text1 = (TextView) convertView.findViewById(R.id.text1);

            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.text3);
            holder.text4 = (TextView) convertView.findViewById(R.id.text4);
            holder.rukuBtn = (TextView) convertView.findViewById(R.id.rukuBtn);
            holder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
            holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text1.setText(list.get(position).getDetail().get(0).getName());
        holder.text2.setText(list.get(position).getDetail().get(0).getGuige());
        // The initiator and time lines are filled only when both values are non-empty by
        // Utils.isEmpty. Otherwise both are blanked, so a recycled row keeps no text from an
        // earlier item.
        if (Utils.isEmpty(list.get(position).getDetail().get(0).getBomstateusername()) ||
                Utils.isEmpty(list.get(position).getDetail().get(0).getBomstatedatetime())) {
            holder.text3.setText("");
            holder.text4.setText("");
        } else {
            holder.text3.setText("发起人:" + list.get(position).getDetail().get(0).getBomstateusername());
            holder.text4.setText("发起时间:" + list.get(position).getDetail().get(0).getBomstatedatetime());
        }
        // An ifhasread of "0" shows stateImg and hides visibleLayout. Any other value does the
        // reverse.
        if (list.get(position).getIfhasread().equals("0")) {
            holder.stateImg.setVisibility(View.VISIBLE);
            holder.visibleLayout.setVisibility(View.GONE);
        } else {
            holder.visibleLayout.setVisibility(View.VISIBLE);
            holder.stateImg.setVisibility(View.GONE);
        }

        // The listener is attached again on every bind so that it captures this call's position.
        // Without that, a recycled view would open the item it was first built for.
        holder.rukuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = position;
                // context must be an Activity, because the Intent is started through a cast to
                // Activity with request code 4.
                Intent intent = new Intent(context, Activity_Product_Bom_List.class);
                intent.putExtra("id", list.get(currentPos).getDetail().get(0).getId());
                intent.putExtra("name", list.get(currentPos).getDetail().get(0).getName());
                intent.putExtra("unit", list.get(currentPos).getDetail().get(0).getUnit1());
                // unitmax and unit3 are sent as fixed values rather than read from the item.
                intent.putExtra("unitmax", "件");
                intent.putExtra("unit3", "");
                intent.putExtra("count", list.get(currentPos).getDetail().get(0).getProductcount());
                // The whole Entity_Work is passed through a cast to Serializable. Its class must
                // implement Serializable, or the cast throws ClassCastException.
                intent.putExtra("bom_youxian", (Serializable) list.get(currentPos));
                // pos is sent as a String, not an int, so the receiver must read it as a string
                // extra.
                intent.putExtra("pos", currentPos + "");
                intent.putExtra("guige", list.get(currentPos).getDetail().get(0).getGuige());

                ((Activity) context).startActivityForResult(intent, 4);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's views so findViewById runs only once per inflated row.
     */
    private class ViewHolder {
        private TextView text1, text2, text3, rukuBtn, text4;
        private ImageView stateImg;
        private LinearLayout visibleLayout, infoLayout;
    }
}
