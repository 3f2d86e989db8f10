/*
 * Builds one list row per cashier collection entry grouped by logistics company. Each row shows an
 * optional head image, the name, the receivable amount, the fee rate with per-piece freight, and
 * the document count. Rows reuse their inflated views through a ViewHolder kept in the view's tag.
 * Row taps and long presses are passed by position to the callback given to setLongClickInFo, and
 * do nothing while it is unset. The send button starts Activity_Cashier_PLSK for a result with
 * request code 2, passing the row's logistics name.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_PLSK;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_YingShou_WuLiu;

import java.util.List;

/**
 * 出纳收款 物流列表
 */
public class Adapter_ChuNaShouKuan_WuLiu extends BaseAdapter {

	private List<Entity_Cashier> list;
	/**
	 * Optional; while null, row taps and long presses are ignored.
	 */
	private Activity_Cashier_YingShou_WuLiu.LongClickInFo longClickInFo;	//点击与长按的回调

	private Context context;
	
	/**
	 * Loading and failed placeholders are both img_head, so a row shows that image until the
	 * download finishes or if it fails.
	 */
	private BitmapUtils bitmapUtils; //图片加载

	/**
	 * Cached child views of one row, stored as the row view's tag so a recycled row skips the
	 * findViewById lookups.
	 */
	class ViewHolder{
		
		ImageView head;
		ImageView img;
		LinearLayout layout;
		TextView name;
		TextView money;
		TextView account;
		TextView bill;
		TextView text1;
		TextView btn_send;
		
	}

	public Adapter_ChuNaShouKuan_WuLiu(Context context, List<Entity_Cashier> list) {
		this.context = context;
		this.list = list;
		
		this.bitmapUtils = new BitmapUtils(context);
        this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_head);
        this.bitmapUtils.configDefaultLoadingImage(R.drawable.img_head);
	}
	
	public void setLongClickInFo(Activity_Cashier_YingShou_WuLiu.LongClickInFo longClickInFo) {
		this.longClickInFo = longClickInFo;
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
		// The id is just the position, so it does not follow an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder=null;

		if (convertView ==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.adapter_chunashoukuan_wuliu, null);
			holder=new ViewHolder();
			holder.head= (ImageView) convertView.findViewById(R.id.head);
			holder.img=(ImageView) convertView.findViewById(R.id.img);
			holder.layout=(LinearLayout) convertView.findViewById(R.id.layout);
			holder.name=(TextView) convertView.findViewById(R.id.name);
			holder.money=(TextView) convertView.findViewById(R.id.money);
			holder.account=(TextView) convertView.findViewById(R.id.account);
			holder.bill=(TextView) convertView.findViewById(R.id.bill);
			holder.text1=(TextView) convertView.findViewById(R.id.text1);
			holder.btn_send=(TextView) convertView.findViewById(R.id.btn_send);

			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Visibility and text are set on every bind because a recycled view still carries the
		// previous row's state.
		if (!Utils.isEmpty(list.get(position).getHeadimg())) {
			holder.head.setVisibility(View.VISIBLE);
			bitmapUtils.display(holder.head, list.get(position).getHeadimg());
		}else{
			holder.head.setVisibility(View.GONE);
		}
		holder.img.setVisibility(View.VISIBLE);
		holder.name.setText(list.get(position).getLogisticsname());
		holder.money.setText("应收款:"+Utils.displayWithComma(list.get(position).getAgencyprice())+"元");

		// With no fee rate the whole account text is cleared, so the per-piece freight is not
		// shown either.
		if(!Utils.isEmpty(list.get(position).getShouxufeipercent())){
			holder.account.setGravity(Gravity.LEFT);
			String shouxufeipercent;
			// changeData returns "暂无" for empty or zero input and "" otherwise, so this test picks
			// the placeholder or the raw value with its unit: "0" shows 暂无, "1.5" shows 1.5%.
			if (changeData(list.get(position).getShouxufeipercent()).equals("暂无")) {
				shouxufeipercent = changeData(list.get(position).getShouxufeipercent());
			} else {
				shouxufeipercent = list.get(position).getShouxufeipercent() + "%";
			}

			String carryfee;
			if (changeData(list.get(position).getCarryfee_jianjun()).equals("暂无")) {
				carryfee = changeData(list.get(position).getCarryfee_jianjun());
			} else {
				carryfee = list.get(position).getCarryfee_jianjun() + "元";
			}

			holder.account.setText("代收手续费比例:" + shouxufeipercent + "\n" + "件均运费:" + carryfee);


		}else {
			holder.account.setText("");
		}

		holder.bill.setText("单据:"+list.get(position).getCount()+"张");
		// Listeners are rebuilt on each bind so they capture this row's position rather than the
		// one the recycled view last showed.
		holder.btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The context is cast to Activity to start this for a result, so the adapter must
				// be built with an Activity.
				Intent intent = new Intent();
				intent.setClass(context, Activity_Cashier_PLSK.class);
				intent.putExtra("src", "Activity_Cashier_RecOrPay");
				intent.putExtra("logistics",list.get(position).getLogisticsname());
				((Activity)(context)).startActivityForResult(intent, 2);
			}
		});

		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (longClickInFo != null){
					longClickInFo.ClickChange(position);
				}
			}
		});

		holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if(longClickInFo != null){
					longClickInFo.LongClickChange(position);
				}
				// Returning true consumes the long press, so the ordinary click handler does not
				// also fire.
				return true;
			}
		});
		return convertView;
	}

	/**
	 * Used as a test by getView: "0.00" or an empty string gives 暂无, while "12" gives an empty
	 * string.
	 */
	private String changeData(String string){
		String str="";
		if (Utils.isEmpty(string)||Double.parseDouble(string)==0) {//为0或者是空的    显示为 暂无
			str="暂无";
		}
		return str;
	}
}
