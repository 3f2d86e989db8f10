package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_User;

import java.util.List;

/**
 * Single-line pick list (wifi, company, address, fixed choices): each row shows the username and
 * a check box that mirrors getCheck(). The screen toggles the flag on row click.
 */
public class Adapter_Wifi extends BaseAdapter {
	private Context context;
	private List<Entity_User> list;

	public Adapter_Wifi(Context context, List<Entity_User> list) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wifi, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			// The row click, not the box, changes the choice.
			viewHolder.checkBox.setClickable(false);
			viewHolder.checkBox.setFocusable(false);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Entity_User user = list.get(position);
		viewHolder.name.setText(user.getUsername());
		viewHolder.checkBox.setChecked(Boolean.TRUE.equals(user.getCheck()));
		return convertView;
	}

	private class ViewHolder {
		private TextView name;
		private CheckBox checkBox;
	}
}
