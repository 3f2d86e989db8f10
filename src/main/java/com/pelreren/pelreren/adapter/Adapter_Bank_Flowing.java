/*
 * Binds Entity_BankCard records to rows of a bank statement list, each row built from
 * adapter_bank_flowing_zuofei with a ViewHolder kept as the row's tag. getView labels the amount
 * and counterparty by changeflag and turns the amount and bank balance red when the record is
 * flagged wrong. It shows the gap to the bank only on the first row and shows balances only for
 * bound records. The void marker and details appear when any void field is set. For flag "1"
 * records marked as missed, a reminder is written into the record's own bak before the remark is
 * read, which changes the item in the shared list.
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
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.utils.Utils;

import java.util.List;

public class Adapter_Bank_Flowing extends BaseAdapter {

    private Context context;
    private List<Entity_BankCard> list;

    /**
     * The list is kept by reference, and getView may write to its items.
     */
    public Adapter_Bank_Flowing(Context context, List<Entity_BankCard> list) {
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
            // Views are looked up only for a newly inflated row; recycled rows recover them from
            // the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing_zuofei, null);
            holder = new ViewHolder();
            holder.zuofei = convertView.findViewById(R.id.zuofei);
            holder.text1 = convertView.findViewById(R.id.text1);
            holder.text2 = convertView.findViewById(R.id.text2);
            holder.text3 = convertView.findViewById(R.id.text3);
            holder.text4 = convertView.findViewById(R.id.text4);
            holder.text5 = convertView.findViewById(R.id.text5);
            holder.text6 = convertView.findViewById(R.id.text6);
            holder.text7 = convertView.findViewById(R.id.text7);
            holder.text8 = convertView.findViewById(R.id.text8);

            holder.text9 = convertView.findViewById(R.id.text9);
            holder.text10 = convertView.findViewById(R.id.text10);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text1.setText("流水时间:" + list.get(position).getNum());
        holder.text2.setText("记账时间:" + list.get(position).getCreatedate());
        // Hidden by default; only the first row may show the difference text further down.
        holder.text8.setVisibility(View.GONE);

        // changeflag "1" is income, "5" reversed income, "6" reversed expense; any other value is
        // treated as expense, whose amount is blue rather than grey when not flagged.
        if (list.get(position).getChangeflag().equals("1")) { //进账
            // isbalancewrong "1" marks the record as wrong and turns the amount red; null or any
            // other value keeps the normal colour.
            if (list.get(position).getIsbalancewrong()!=null&&list.get(position).getIsbalancewrong().equals("1")){
                holder.text3.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                holder.text3.setTextColor(context.getResources().getColor(R.color.grey_text));
            }
            holder.text3.setText("收入:" + Utils.displayWithComma(list.get(position).getChangemoney()) + "元");
            holder.text4.setText("交款单位:" + list.get(position).getDirection());

            // A missed-entry record gets a reminder stored as its remark; this must run before
            // text7 reads bak below, and it persists in the list item across redraws.
            if (list.get(position).getIslouji()!=null&& !Utils.isEmpty(list.get(position).getIslouji())
                    && list.get(position).getIslouji().equals("1")){
                list.get(position).setBak("请补齐漏记银行流水");
            }


        } else if (list.get(position).getChangeflag().equals("5")) { //冲正 - 进帐
            if (list.get(position).getIsbalancewrong()!=null&&list.get(position).getIsbalancewrong().equals("1")){
                holder.text3.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                holder.text3.setTextColor(context.getResources().getColor(R.color.grey_text));
            }
            holder.text3.setText("冲正收入:" + Utils.displayWithComma(list.get(position).getChangemoney()) + "元");
            holder.text4.setText("交款单位:" + list.get(position).getDirection());

        } else if (list.get(position).getChangeflag().equals("6")) { //冲正 - 出帐
            if (list.get(position).getIsbalancewrong()!=null&&list.get(position).getIsbalancewrong().equals("1")){
                holder.text3.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                holder.text3.setTextColor(context.getResources().getColor(R.color.grey_text));
            }
            holder.text3.setText("冲正支出:" + Utils.displayWithComma(list.get(position).getChangemoney()) + "元");
            holder.text4.setText("收款单位:" + list.get(position).getDirection());

        } else {
            if (list.get(position).getIsbalancewrong()!=null&&list.get(position).getIsbalancewrong().equals("1")){
                holder.text3.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                holder.text3.setTextColor(context.getResources().getColor(R.color.text_blue));
            }
            holder.text3.setText("支出:" + Utils.displayWithComma(list.get(position).getChangemoney()) + "元");
            holder.text4.setText("收款单位:" + list.get(position).getDirection());
        }

        // A balance of "-1" means no bank balance is known: the row shows a red "none" instead of
        // formatting the number.
        if (list.get(position).getBalance().equals("-1")){
            holder.text5.setTextColor(context.getResources().getColor(R.color.red));
            holder.text5.setText("银行余额: 暂无");
        }else {
            if (list.get(position).getIsbalancewrong()!=null&&list.get(position).getIsbalancewrong().equals("1")){
                holder.text5.setTextColor(context.getResources().getColor(R.color.red));
            }else{
                holder.text5.setTextColor(context.getResources().getColor(R.color.grey_text));
            }
            holder.text5.setText("银行余额: " + Utils.displayWithComma(list.get(position).getBalance()) + "元");
        }

        holder.text6.setText("账面余额:" + Utils.displayWithComma(list.get(position).getLeavemoney()) + "元");
        holder.text7.setText(list.get(position).getBak());

        // An empty difference counts as zero; the text is otherwise parsed as a number, e.g.
        // "12.5" gives 12.5.
        Double chaBalance = Double.valueOf(Utils.isEmpty(list.get(position).getChabalance()) ? "0" :
                list.get(position).getChabalance());
        // The gap is shown only on position 0 and only when positive: 12.5 at position 0 is shown
        // in red, while -3 at position 0 or 12.5 at position 3 is hidden.
        if (position==0) {
            if (chaBalance > 0) {
                holder.text8.setText("与银行账相差:" + Utils.displayWithComma(Utils.get2PointNum1("" + chaBalance)) + "元");
                holder.text8.setTextColor(context.getResources().getColor(R.color.red));
                holder.text8.setVisibility(View.VISIBLE);
            } else {
                holder.text8.setText("");
                holder.text8.setVisibility(View.GONE);
            }
        }else {
            holder.text8.setVisibility(View.GONE);
        }

        // Balances appear only for bound records; the flow time is grey when num is longer than 11
        // characters and red otherwise, so a 12-character num is grey and an 11-character one red.
        if (list.get(position).getState().equals("已绑定")) {
            holder.text5.setVisibility(View.VISIBLE);
            holder.text6.setVisibility(View.VISIBLE);
            if (list.get(position).getNum().length() > 11) {
                holder.text1.setTextColor(context.getResources().getColor(R.color.grey_text));
            } else {
                holder.text1.setTextColor(context.getResources().getColor(R.color.red));
            }

        } else {
            holder.text5.setVisibility(View.GONE);
            holder.text6.setVisibility(View.GONE);
        }

        // The remark, including a reminder set above, is shown in red only when non-empty.
        if (Utils.isEmpty(list.get(position).getBak())) {
            holder.text7.setVisibility(View.GONE);
        } else {
            holder.text7.setVisibility(View.VISIBLE);
            holder.text7.setTextColor(context.getResources().getColor(R.color.red));
        }

        // The void details stay hidden only when the void user name and date are both empty and
        // the user id is "0"; any one of them present shows the marker, time and operator.
        if (Utils.isEmpty(list.get(position).getZuifeiusername())&&list.get(position).getZuifeiuserid().equals("0")
                &&Utils.isEmpty(list.get(position).getZuofeidate())){
            holder.text10.setVisibility(View.GONE);
            holder.text9.setVisibility(View.GONE);
            holder.zuofei.setVisibility(View.GONE);
            holder.text10.setText("");
            holder.text9.setText("");
        }else{
            holder.text9.setText("作废时间:"+list.get(position).getZuofeidate());
            holder.text10.setText("操作人："+list.get(position).getZuifeiusername());
            holder.text10.setVisibility(View.VISIBLE);
            holder.text9.setVisibility(View.VISIBLE);
            holder.zuofei.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Cached view references for one row, reused through the row's tag.
     */
    class ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;
        TextView text4;
        TextView text5;
        TextView text6;
        TextView text7;
        TextView text8;
        TextView text9;
        TextView text10;
        ImageView zuofei;

    }
}
