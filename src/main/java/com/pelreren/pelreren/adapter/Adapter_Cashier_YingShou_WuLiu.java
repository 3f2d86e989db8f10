/*
 * Shows cashier summary entries in two forms in adapter_cashier_summary rows. An entry with a
 * logistics name shows the company, the receivable amount, the fee percent with per-piece freight,
 * a bill count and the icon. Any other entry shows its type and money, plus pending-confirm and
 * pending-pay counts, with the icon hidden.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.Utils;

import java.util.List;

/** 出纳一应收 **/
public class Adapter_Cashier_YingShou_WuLiu extends BaseAdapter {
	private Context context;
	private List<Entity_Cashier> list;
	
	public Adapter_Cashier_YingShou_WuLiu(Context context,
			List<Entity_Cashier> list) {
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
		ViewHolder holder;
		// Views are inflated and cached only for new rows; recycled rows get their holder back
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cashier_summary,
					null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.img);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			holder.account = (TextView) convertView.findViewById(R.id.account);
			holder.bill = (TextView) convertView.findViewById(R.id.bill);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A non-empty logistics name selects the logistics form, and every field is then set again
		// so a recycled row carries nothing over from the other form.
		if(!Utils.isEmpty(list.get(position).getLogisticsname())){
			holder.name.setText(list.get(position).getLogisticsname());
			// An empty agencyprice hides the amount; otherwise Utils.displayWithComma formats it
			// and the view is made visible again.
			if(Utils.isEmpty(list.get(position).getAgencyprice())){
				holder.money.setVisibility(View.GONE);
			}else{
				holder.money.setText("应收款:"+Utils.displayWithComma(list.get(position).getAgencyprice())+"元");
				holder.money.setVisibility(View.VISIBLE);
			}
			
			// Per-piece freight is shown only when the fee percent is present, because both share
			// this one text.
			if(Utils.isEmpty(list.get(position).getShouxufeipercent())){
				holder.account.setText("");
			}else{
				holder.account.setText("代收手续费:"+list.get(position).getShouxufeipercent()+"%\t\t件均运费:"+list.get(position).getCarryfee_jianjun()+"元");
			}
			holder.bill.setText("单据:"+list.get(position).getCount()+"张");
			holder.img.setVisibility(View.VISIBLE);
			holder.text1.setText("");
		}else{
			// Without a pending-confirm count, bill shows the raw count with no label; with one,
			// text1 and bill show both counts.
			if (list.get(position).getDqrcount() == null||Utils.isEmpty(list.get(position).getDqrcount())) {
				holder.text1.setText("");
				holder.bill.setText(list.get(position).getCount());
			}else{
				holder.text1.setText("待确认单据"+ list.get(position).getDqrcount()+"条");
				holder.bill.setText("待支付"+ list.get(position).getCount());
			}
			
			holder.name.setText(list.get(position).getFtype());
			holder.money.setText(list.get(position).getMoney());
			holder.money.setVisibility(View.VISIBLE);
			holder.account.setText("");
			holder.img.setVisibility(View.GONE);
			
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView money;
		TextView account;
		TextView bill;
		TextView text1;
		ImageView img;
	}
}
