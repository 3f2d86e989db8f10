/*
 * Shows users with avatar, name and mobile, plus a checkbox that is visible only in multi-select
 * mode. Checked states live in the static isSelected map, keyed by row position rather than by
 * user. The constructor rebuilds that map, so each new adapter replaces the state of the previous
 * one. getView only reads the map; it never writes it.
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

import java.util.HashMap;
import java.util.List;

public class Adapter_UnReceived extends BaseAdapter {
   private Context context;
    /**
     * Public and static, so the selection can be reached without an adapter reference. It holds
     * one entry per position from 0 to size-1.
     */
    public static HashMap<Integer, Boolean> isSelected;
    private BitmapUtils bitmapUtils;
    private List<Entity_User> user_list;
    private boolean ismult;
    private int selectPos;

    public Adapter_UnReceived(Context context, List<Entity_User> userList,boolean ismult,int selectPos) {
        this.context = context;
        this.user_list = userList;
        this.ismult = ismult;
        this.selectPos = selectPos;
        bitmapUtils = new BitmapUtils(context);
        // img_head is used as the avatar placeholder while loading and after a failed load.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_head);
        init();
    }

    // 初始化 设置所有item为未选择
    private void init() {
        // Fresh map with every row unchecked. Example: 5 users in multi mode with selectPos 2
        // gives only key 2 as true. A negative selectPos, or single mode, leaves all false.
        isSelected = new HashMap<>();
        for (int i = 0; i < user_list.size(); i++) {
            isSelected.put(i, false);
        }
        if(ismult) { // 多选时 默认选中 selectPos
            if(ismult && selectPos >= 0) isSelected.put(selectPos,true);
        }
    }


    @Override
    public int getCount() {
        return user_list.size();
    }

    @Override
    public Object getItem(int position) {
        return user_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_unreceived_find_item, null);
            viewHolder = new ViewHolder();
            viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(user_list.get(position).getUsername());
        viewHolder.phone.setText(user_list.get(position).getMobile());
        bitmapUtils.display(viewHolder.head, user_list.get(position).getHeadimg());
        // Set on every bind so a recycled view never keeps the previous row's check. A position
        // with no map entry would unbox null here.
        viewHolder.checkBox.setChecked(isSelected.get(position));
        // In single mode the checkbox is GONE, so it takes no space in the row.
        if(ismult){
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        private ImageView head;
        private TextView name;
        private TextView phone;
        /**
         * Public, unlike the other holder fields, so code holding the holder can reach the
         * checkbox.
         */
        public CheckBox checkBox;
    }

}
