/*
 * Binds a list of Entity_Client records into rows of the adapter_pro_manager_kj layout. Each row
 * shows name, packaging, category, series, attribute, sale prices and reference costs. getView
 * reuses recycled rows through a ViewHolder kept as the view tag, and each bind rewrites every
 * text field so values from a row's previous position do not remain. The cost lines switch between
 * purchase prices and production costs depending on whether the record carries a non-zero bomid.
 * The audit marker appears only for state "0" and opens Activity_Product_Audit; the bom marker
 * builds an Intent to Activity_Product_Bom_List but is set GONE on every bind.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.bomguanli.Activity_Product_Bom_List;
import com.pelreren.pelreren.work.chanpinguanli.Activity_Product_Audit;

import java.util.List;

public class Adapter_WuLiao_Manager extends BaseAdapter{
	private Context context;
	private List<Entity_Client> list;
	/**
	 * Written by both click listeners just before they read the list, so it holds the position of
	 * the last tapped row; one value is shared by all rows of this adapter.
	 */
	private int currentPos; //当前位置
	
	public Adapter_WuLiao_Manager(Context context, List<Entity_Client> list){
		this.context = context;
		// The caller's list is held by reference, so getCount and getView always read its current
		// contents.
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
		// The row id is the position itself, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates only when no recycled row is passed in; with a null parent the root layout_
		// attributes of the item XML are not applied by a parent.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_pro_manager_kj, null);
			viewHolder = new ViewHolder();
			viewHolder.isHaveBom = (TextView) convertView.findViewById(R.id.isHaveBom);
			viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
			viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
			viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
			viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
			viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
			viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
			viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
			viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
			viewHolder.text61 = (TextView) convertView.findViewById(R.id.text61);
			viewHolder.text71 = (TextView) convertView.findViewById(R.id.text71);
			viewHolder.text81 = (TextView) convertView.findViewById(R.id.text81);
			viewHolder.isAudit = (TextView) convertView.findViewById(R.id.isAudit);
			viewHolder.text7Title = (TextView) convertView.findViewById(R.id.text7Title);
			viewHolder.text71Title = (TextView) convertView.findViewById(R.id.text71Title);
			// Storing the holder as the tag lets the else branch skip all findViewById lookups on
			// recycled rows.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
			 viewHolder.text1.setText(list.get(position).getName());
             // Packaging is unit3, "×", count, unit1, "/" and unit2, e.g. unit3 "1", count 12,
             // unit1 "pc", unit2 "box" gives "1×12pc/box".
             viewHolder.text2.setText(list.get(position).getUnit3()+"×"+list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit2());
             viewHolder.text3.setText(list.get(position).getCategoryname());
             viewHolder.text4.setText(list.get(position).getSeriesname());
             viewHolder.text5.setText(list.get(position).getAttrname());
             viewHolder.text6.setText(list.get(position).getPrice1()+"元/"+list.get(position).getUnit1());//销售单价
             viewHolder.text61.setText(list.get(position).getPrice2()+"元/"+list.get(position).getUnit2());//销售件价
             viewHolder.text8.setText(list.get(position).getChcost()+"元/"+list.get(position).getUnit1());//参考成本
             viewHolder.text81.setText(list.get(position).getJchcost()+"元/"+list.get(position).getUnit2());//参考件成本
             // A null or empty bomid, or "0", counts as having no BOM and shows purchase prices
             // cgprice1/cgprice2; any other bomid shows production costs scdanjia/scjianjia. Both
             // branches set the titles because a recycled row may carry the other branch's labels.
             if(Utils.isEmpty(list.get(position).getBomid()) || list.get(position).getBomid().equals("0")){
            	 viewHolder.text7Title.setText("采购单价: ");
            	 viewHolder.text71Title.setText("采购件价: ");
            	 viewHolder.text7.setText(list.get(position).getCgprice1()+"元/"+list.get(position).getUnit1());//成本单价
            	 viewHolder.text71.setText(list.get(position).getCgprice2()+"元/"+list.get(position).getUnit2());//成本件价
             }else{
            	 viewHolder.text7Title.setText("生产成本单价: ");
            	 viewHolder.text71Title.setText("生产成本件价: ");
            	 viewHolder.text7.setText(list.get(position).getScdanjia()+"元/"+list.get(position).getUnit1());//成本单价
            	 viewHolder.text71.setText(list.get(position).getScjianjia()+"元/"+list.get(position).getUnit2());//成本件价
             }
             // getState() is compared with equals directly, so every record needs a non-null
             // state.
             if(list.get(position).getState().equals("0")){
            	 viewHolder.isAudit.setVisibility(View.VISIBLE);
             }else{
            	 viewHolder.isAudit.setVisibility(View.GONE);
             }
             
             // The bom marker is hidden on every bind; the listener set below is still attached
             // each time.
             viewHolder.isHaveBom.setVisibility(View.GONE);
             // A new listener is set on each bind, replacing the one from the row's previous
             // position; the captured final position ties it to the row now bound.
             viewHolder.isHaveBom.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View v) {
					currentPos=position;
					Intent intent=new Intent(context,Activity_Product_Bom_List.class);
					// Passes id, name, unit1 as "unit", unit2 as "unitmax", count and unit3 to the
					// BOM list screen.
					intent.putExtra("id", list.get(currentPos).getId());
					intent.putExtra("name", list.get(currentPos).getName());
					intent.putExtra("unit", list.get(currentPos).getUnit1());
					intent.putExtra("unitmax", list.get(currentPos).getUnit2());
					intent.putExtra("count", list.get(currentPos).getCount());
					intent.putExtra("unit3", list.get(currentPos).getUnit3());
					context.startActivity(intent);

				}
			});
             
             
             
             //审核
             viewHolder.isAudit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos=position;
					Intent intent=new Intent();
					intent.setClass(context, Activity_Product_Audit.class);
					// The state extra is always the literal "2"; only productid and ftype come
					// from the tapped record.
					intent.putExtra("state", "2");
					intent.putExtra("productid", list.get(currentPos).getProductid());
					intent.putExtra("ftype", list.get(currentPos).getFtype());
					context.startActivity(intent);
				}
			});
		return convertView;
	}
	
	//内部类
	private class ViewHolder {
		private TextView text1;
		private TextView text2;	
		private TextView text3;	
		private TextView text4;	
		private TextView text5;	
		private TextView text6;	
		private TextView text7;	
		private TextView text8;	
		private TextView text71Title;	
		private TextView text61;	
		private TextView text71;	
		private TextView text81;	
		private TextView isAudit;	
		private TextView text7Title;	
		private TextView isHaveBom;

	}
}
