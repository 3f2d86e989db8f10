/*
 * Binds a list of Entity_User rows to list items, with the `type` fixed at construction choosing
 * the layout and which widgets each row shows. getView inflates a row once and caches its views in
 * a ViewHolder, then each branch sets name or mobile text, the head image, the checkbox or
 * more-icon, and status markers. setLongState flips `isLongState` and redraws, which switches
 * types 1 and 6 between a more-icon and a checkbox. Checkbox state is only read from each entity's
 * check flag; nothing here writes it back.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.Utils;

import java.util.List;

/**
 * Type codes handled are 1, 2, 3, 4, 6 and 100; any other value leaves rows with only the name and
 * mobile text set.
 */
public class Adapter_User extends BaseAdapter {
    /**
     * Read only by the type 1 and type 6 branches of getView; changed through setLongState so the
     * list is redrawn with the new state.
     */
    public Boolean isLongState = false;
    private List<Entity_User> list;
    private Context context;
    private int type;
    private BitmapUtils bitmap;

    public Adapter_User(Context context, List<Entity_User> list, int type) {
        this.context = context;
        this.list = list;
        this.type = type;
        // One BitmapUtils per adapter loads head images asynchronously, showing the img_head
        // drawable while loading and again if loading fails.
        bitmap = new BitmapUtils(context);
        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmap.configDefaultLoadingImage(R.drawable.img_head);
    }

    /**
     * Toggles the flag and calls notifyDataSetChanged so every visible row is rebound with or
     * without its checkbox.
     */
    public void setLongState() {
        if (isLongState) {
            isLongState = false;
        } else {
            isLongState = true;
        }
        this.notifyDataSetChanged();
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // `type` never changes after construction, so a recycled convertView always has the layout
        // this adapter's type needs.
        if (convertView == null) {
            if (type == 3) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user1, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user, null);
            }
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.attach = (TextView) convertView.findViewById(R.id.attach);
            holder.attachRight = (TextView) convertView.findViewById(R.id.attachRight);
            holder.titleRight = (TextView) convertView.findViewById(R.id.titleRight);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.moreImg = (ImageView) convertView.findViewById(R.id.moreImg);
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            holder.ima_jindu = (ImageView) convertView.findViewById(R.id.ima_jindu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Default text for every type; the type 3 branch overwrites it with the two values
        // swapped.
        holder.title.setText(list.get(position).getUsername());
        holder.attach.setText(list.get(position).getMobile());

        if (type == 1) {
            // The head shows only for a non-empty URL containing "id=", e.g. "...?id=12"; an empty
            // or other URL hides the view so no default image appears.
            if (!Utils.isEmpty(list.get(position).getHeadimg()) && list.get(position).getHeadimg().contains("id=")) {
                holder.head.setVisibility(View.VISIBLE);
                bitmap.display(holder.head, list.get(position).getHeadimg());
            } else {
                holder.head.setVisibility(View.GONE);
            }
            // In long state the checkbox replaces the more-icon and mirrors the entity's check
            // flag; outside it the checkbox is hidden.
            if (isLongState) {
                holder.moreImg.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                if (list.get(position).getCheck()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.moreImg.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            holder.moreImg.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            if (list.get(position).getCheck()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else if (type == 3) {
            holder.moreImg.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.ima_jindu.setVisibility(View.VISIBLE);
            holder.title.setText(list.get(position).getMobile());
            holder.attach.setText(list.get(position).getUsername());
            // Draws a vertical timeline: the last row gets img_wl3 and grey text, the first row
            // img_wl1 and blue text, middle rows img_wl2 and grey. The last-row test runs first,
            // so a one-row list (position 0 equals size-1) shows the last-row style.
            if (position == list.size() - 1) {
                holder.ima_jindu.setBackgroundResource(R.drawable.img_wl3);
                holder.title.setTextColor(context.getResources().getColor(R.color.grey_text));
                holder.attach.setTextColor(context.getResources().getColor(R.color.grey_text));
            } else if (position == 0) {
                holder.ima_jindu.setBackgroundResource(R.drawable.img_wl1);
                holder.title.setTextColor(context.getResources().getColor(R.color.common_blue));
                holder.attach.setTextColor(context.getResources().getColor(R.color.common_blue));
            } else {
                holder.ima_jindu.setBackgroundResource(R.drawable.img_wl2);
                holder.title.setTextColor(context.getResources().getColor(R.color.grey_text));
                holder.attach.setTextColor(context.getResources().getColor(R.color.grey_text));
            }
        } else if (type == 4) {
            holder.moreImg.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(list.get(position).getHeadimg()) && list.get(position).getHeadimg().contains("id=")) {
                holder.head.setVisibility(View.VISIBLE);
                bitmap.display(holder.head, list.get(position).getHeadimg());
            } else {
                holder.head.setVisibility(View.GONE);
            }
            if (list.get(position).getCheck()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        } else if (type == 6) {
            if (isLongState) {
                holder.moreImg.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                if (list.get(position).getCheck()) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.moreImg.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
            }

            if (!Utils.isEmpty(list.get(position).getHeadimg()) &&
                    !"http://203.0.113.10:6013".equals(list.get(position).getHeadimg())) {
                bitmap.display(holder.head, list.get(position).getHeadimg());
                holder.head.setVisibility(View.VISIBLE);
            } else {
                holder.head.setVisibility(View.GONE);
            }
        } else if (type == 100) {
            holder.moreImg.setVisibility(View.VISIBLE);
            // A leave flag of "1" takes priority over the hide flag, so a row marked both shows
            // only the leave marker; a null flag counts as not set.
            if (list.get(position).getIsleave() != null && list.get(position).getIsleave().equals("1")) {
                holder.titleRight.setVisibility(View.VISIBLE);
                holder.titleRight.setText("(已离职)");
            } else {
                if (list.get(position).getIshide() != null && list.get(position).getIshide().equals("1")) {
                    holder.titleRight.setVisibility(View.VISIBLE);
                    holder.titleRight.setText("(已隐藏)");
                } else {
                    holder.titleRight.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    /**
     * Caches each row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        private TextView title;
        private TextView attach;
        private TextView attachRight;
        private TextView titleRight;
        private CheckBox checkBox;
        private ImageView moreImg;
        private ImageView head;
        private ImageView ima_jindu;
    }
}
