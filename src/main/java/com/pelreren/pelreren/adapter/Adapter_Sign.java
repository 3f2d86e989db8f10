/*
 * Binds sign-in records to list rows that show the time and mode, the address, the type text and
 * an optional flag line. Inflated views are reused through a ViewHolder kept in each row's tag.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.Utils;

import java.util.List;

public class Adapter_Sign extends BaseAdapter{
	private List<Entity_Sign> list;
	private Context context;

	public Adapter_Sign(Context context,List<Entity_Sign> list){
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_sign, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.attach = (TextView) convertView.findViewById(R.id.attach);
			holder.attach1 = (TextView) convertView.findViewById(R.id.attach1);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// For records whose mode text is 自动, the type decides the label: empty, 未出勤, 已下班 or 外出
		// mean outside the work area, and any other value means inside. Other modes show the
		// record's state text.
		if(list.get(position).getTypetext().equals("自动")){
			holder.title.setText(list.get(position).getCreatetime()+" "+list.get(position).getTypetext());
			if(Utils.isEmpty(list.get(position).getType()) || list.get(position).getType().equals("未出勤") || list.get(position).getType().equals("已下班") || list.get(position).getType().equals("外出")){
				holder.type.setText("不在工作区域");
			} else {
				holder.type.setText("在工作区域");
			}
		} else {
			holder.title.setText(list.get(position).getCreatetime()+" "+list.get(position).getTypetext());
			holder.type.setText(list.get(position).getStatetext());
		}

		// Whatever the branch above set, the type view is then cleared and hidden for every row.
		holder.type.setText("");
		holder.type.setVisibility(View.INVISIBLE);

		holder.state.setText(list.get(position).getType());
		
		holder.attach.setText(list.get(position).getAddress());

		// The flag line is shown only when qdflag is non-empty and set to GONE otherwise, so a
		// recycled row does not keep an earlier flag.
		if(!Utils.isEmpty(list.get(position).getQdflag())){
			holder.attach1.setVisibility(View.VISIBLE);
			holder.attach1.setText(list.get(position).getQdflag());
		}else {
			holder.attach1.setVisibility(View.GONE);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView title,attach,attach1,state,type;
	}
}
