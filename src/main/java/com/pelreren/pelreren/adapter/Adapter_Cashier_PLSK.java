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

import java.util.List;

/**
 * Batch collection (批量收款) list of shipped orders: waybill, order, receiver, amounts, pay type and
 * carrier, with a check mark that follows isCheck(). The screens toggle check on item click.
 */
public class Adapter_Cashier_PLSK extends BaseAdapter {
    private Context context;
    private List<Entity_Cashier> list;

    public Adapter_Cashier_PLSK(Context context, List<Entity_Cashier> list) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_batch_receivables, null);
            holder = new ViewHolder();
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.text3);
            holder.text4 = (TextView) convertView.findViewById(R.id.text4);
            holder.text5 = (TextView) convertView.findViewById(R.id.text5);
            holder.text6 = (TextView) convertView.findViewById(R.id.text6);
            holder.text7 = (TextView) convertView.findViewById(R.id.text7);
            holder.text8 = (TextView) convertView.findViewById(R.id.text8);
            holder.text9 = (TextView) convertView.findViewById(R.id.text9);
            holder.text10 = (TextView) convertView.findViewById(R.id.text10);
            holder.text11 = (TextView) convertView.findViewById(R.id.text11);
            holder.select = (ImageView) convertView.findViewById(R.id.select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Entity_Cashier item = list.get(position);
        String date = item.getCreatedate() == null ? "" : item.getCreatedate().split(" ")[0];
        holder.text1.setText("物流单号:" + item.getExpressnum());
        holder.text2.setText("订单号:" + item.getNum());
        holder.text3.setText("收货件数:" + item.getCheckjian() + "件");
        holder.text4.setText("收货人:" + item.getPickupusername());
        holder.text5.setText("代收金额:" + item.getAllmoney() + "元");
        holder.text6.setText("运费:" + item.getCarryfee() + "元");
        holder.text7.setText("发货时间:" + date);
        holder.text8.setText("支付方式:" + item.getPaytype());
        holder.text9.setText("应收金额:" + item.getAgencyprice() + "元");
        holder.text10.setText("手续费:" + item.getShouxufei() + "元");
        holder.text11.setText("物流公司:" + item.getLogisticsname());
        holder.select.setImageResource(item.isCheck() ? R.drawable.img_checkbox_check : R.drawable.img_checkbox_uncheck);
        return convertView;
    }

    private class ViewHolder {
        private TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text11;
        private ImageView select;
    }
}
