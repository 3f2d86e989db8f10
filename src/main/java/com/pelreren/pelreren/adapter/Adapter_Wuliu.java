/*
 * Binds Entity_Client records into rows of the adapter_wifi layout in one of two modes chosen by
 * leibie at construction. In "wuliu" mode a row shows the logistics name, an optional remark in
 * parentheses, and a monthly-freight label when zhifutype is "1". It also shows a head image
 * loaded through xUtils BitmapUtils together with the text8 summary of the collection fee
 * percentage and per-piece freight, whose values are formatted with changeData. In any other mode
 * only getName fills the name field. Rows are recycled through a ViewHolder kept as the view tag.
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
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.Utils;

import java.util.List;

public class Adapter_Wuliu extends BaseAdapter {
	private Context context;
	private List<Entity_Client> list;
	private BitmapUtils bitmap;
	/**
	 * Compared with equals on every bind, so it must be non-null.
	 */
	private String leibie;

	/**
	 * 适配器类
	 */
	public Adapter_Wuliu(Context context, List<Entity_Client> list, String leibie) {
		this.context = context;
		this.list = list;
		this.leibie=leibie;
		bitmap = new BitmapUtils(context);
		// img_head serves as both the loading and the failure placeholder for every head image.
		bitmap.configDefaultLoadFailedImage(R.drawable.img_head); // 加载出错的时候显示
		bitmap.configDefaultLoadingImage(R.drawable.img_head);// 加载的时候默认显示图片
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
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_wifi, null);
			viewHolder = new ViewHolder();
			viewHolder.headImg=(ImageView) convertView.findViewById(R.id.head);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.beizhu = (TextView) convertView.findViewById(R.id.beizhu);
			viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
			viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
			viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
			viewHolder.img_more = (ImageView) convertView.findViewById(R.id.img_more);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// img_more is shown and the checkbox hidden on every row in both modes.
		viewHolder.img_more.setVisibility(View.VISIBLE);
		if(leibie.equals("wuliu")){
			if(!Utils.isEmpty(list.get(position).getBak())){
				viewHolder.beizhu.setVisibility(View.VISIBLE);
				viewHolder.beizhu.setText("("+list.get(position).getBak()+")");
			}else{
				viewHolder.beizhu.setVisibility(View.GONE);
			}
			if(!Utils.isEmpty(list.get(position).getHeadimg())){
				viewHolder.headImg.setVisibility(View.VISIBLE);
				bitmap.display(viewHolder.headImg, list.get(position).getHeadimg());
				// The fee summary in text8 is shown only when the record has a head image.
				viewHolder.text8.setVisibility(View.VISIBLE);
			}else{
				viewHolder.headImg.setVisibility(View.GONE);
				viewHolder.text8.setVisibility(View.GONE);
			}
			
			// The null check comes first, so a missing zhifutype just hides the label.
			if(list.get(position).getZhifutype() != null && list.get(position).getZhifutype().equals("1")){
				viewHolder.text1.setText("运费月结");
				viewHolder.text1.setVisibility(View.VISIBLE);
			}else{
				viewHolder.text1.setVisibility(View.GONE);
			}
			viewHolder.name.setText(list.get(position).getLogisticsName());
			String to_shouxufeipercent = list.get(position).getShouxufeipercent();
			// changeData gives "暂无" for an empty or zero value and "" otherwise, so the ternary
			// shows "暂无" or the raw value plus "%", e.g. "2.5" gives "2.5%" and "0" gives "暂无".
			String shouxufeipercent = changeData(to_shouxufeipercent).equals("暂无")?changeData(to_shouxufeipercent):list.get(position).getShouxufeipercent()+"%";
			
			String to_carryfee_jianjun = list.get(position).getCarryfee_jianjun();
			// Same rule with a "元" suffix, e.g. "3" gives "3元" and an empty value gives "暂无".
			String carryfee_jianjun = changeData(to_carryfee_jianjun).equals("暂无")?changeData(to_carryfee_jianjun):list.get(position).getCarryfee_jianjun()+"元";
			viewHolder.text8.setText("代收手续费比例:"+shouxufeipercent+"\t\t件均运费:"+carryfee_jianjun);
		}else{
			viewHolder.name.setText(list.get(position).getName());
		}
		viewHolder.checkBox.setVisibility(View.GONE);
		return convertView;
	}
	/**
	 * 判断字符串是否为空或者等于0
	 * @param b
	 */
	private String changeData(String b){
		// isEmpty is checked first so parseDouble sees only non-empty text; "0.00" also counts as
		// zero, and a non-numeric string makes parseDouble throw NumberFormatException.
		if(Utils.isEmpty(b) || Double.parseDouble(b) == 0){
			b ="暂无";
		}else{
			// The empty string only marks a usable value; callers build the display text from the
			// original string.
			b ="";
		}
		return b;
	}
	//内部类
	private class ViewHolder {
		private TextView name ,beizhu;
		private ImageView headImg ;
		private CheckBox checkBox;
		private TextView text1,text8;
		private ImageView img_more;
	}
}
