/*
 * Binds a list of Entity_BankCard records to rows of a bank card ledger, inflating
 * adapter_bankcard_info once per new row and caching its views in a ViewHolder kept as the row's
 * tag. getView picks the row's wording from the record's type code (income, expense, reversals,
 * adjustments). For income and expense it then also uses the receipt type. After that it fills the
 * balance, remark and colour fields that all six handled types share. The sort string given at
 * construction applies one extra display mode to every row. The list is held by reference, so row
 * count and contents follow whatever that list holds when a row is drawn.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.utils.Utils;

import java.util.List;

public class Adapter_BankCard_Zhang extends BaseAdapter {

    private Context context;
    private List<Entity_BankCard> list;
    /**
     * Display mode for the whole list: only the value "8" changes anything (see the end of
     * getView), and null or empty leaves the default look.
     */
    private String sort;

    public Adapter_BankCard_Zhang(Context context, List<Entity_BankCard> list, String sort) {
        this.context = context;
        this.list = list;
        this.sort = sort;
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
        // The position doubles as the id, so an id refers to a slot rather than to a particular
        // record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its views looked up only when no recycled row is offered; a
        // recycled row brings its holder back through the tag, so every field below must be
        // overwritten or reset on each call or the previous record's content shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bankcard_info, null);
            holder = new ViewHolder();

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
            holder.text11 = convertView.findViewById(R.id.text11);
            holder.text12 = convertView.findViewById(R.id.text12);
            holder.chongHong = convertView.findViewById(R.id.img);
            holder.img_small = convertView.findViewById(R.id.img_small);
            holder.img_zuofei = convertView.findViewById(R.id.img_zuofei);
            holder.linearLayout1 = convertView.findViewById(R.id.linearLayout1);
            holder.linearLayout2 = convertView.findViewById(R.id.linearLayout2);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Restore the defaults that later branches may change (icon shown, text6/text8 blank,
        // logistics panel hidden) so a recycled row does not keep the previous record's state.
        holder.img_small.setVisibility(View.VISIBLE);

        holder.text8.setText("");
        holder.text8.setVisibility(View.VISIBLE);
        holder.text6.setText("");
        holder.linearLayout1.setVisibility(View.GONE);
        // Type codes handled: "1" income, "2" expense, "5" and "6" reversed income and expense,
        // "7" and "8" upward and downward adjustments; a record with any other code takes no
        // branch and gets only the shared fields set after the chain.
        if (list.get(position).getType().equals("1")) { //进账
            holder.text1.setText("序号: " + list.get(position).getBankcardordercount());
            holder.text2.setText("记账时间: " + list.get(position).getCreatedate());
            holder.text2.setTextColor(context.getResources().getColor(R.color.grey_text));
            // The statement date comes from num and is shown only when num is non-empty; otherwise
            // text8 stays blank but visible.
            if (Utils.isEmpty(list.get(position).getNum())) {
                holder.text8.setText("");
            } else {
                holder.text8.setText("流水日期: " + list.get(position).getNum());
            }
            // The fee is compared as text, so only the exact string "0" omits it; any other value,
            // for example "5", appends the fee after a tab on the same line as the amount.
            if (!list.get(position).getShouxufei().equals("0")) {
                holder.text3.setText("收入: " + Utils.displayWithComma(list.get(position).getMoney())
                        + "元\t手续费:" + Utils.displayWithComma(list.get(position).getShouxufei()) + "元");
            } else {
                holder.text3.setText("收入: " + Utils.displayWithComma(list.get(position).getMoney()) + "元");
            }

            // Within income, receipttype2 chooses the labels: cash-on-delivery also opens the
            // logistics panel with the express number, internal transfers show the source card's
            // bank, holder and number, balance checks relabel the date and blank the amount, and
            // any other type names the paying unit.
            if (list.get(position).getReceipttype2().equals("代收货款")) {
                holder.text5.setText("代收货款: " + list.get(position).getDirection());
                holder.text7.setText("收款类型:" + list.get(position).getReceipttype2());
                holder.linearLayout1.setVisibility(View.VISIBLE);
                holder.text9.setText("物流单号:" + list.get(position).getExpressnum());

                holder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getReceipttype2().equals("其他收款")) {
                holder.text5.setText("其他收款: " + list.get(position).getDirection());
                holder.text7.setText("收款类型:" + list.get(position).getReceipttype2());

            } else if (list.get(position).getReceipttype2().equals("内部转账")) {
                holder.text5.setText("转出银行卡: " + list.get(position).getBankname2()
                        + "\n户主: " + list.get(position).getBankcardrealname2());
                holder.text6.setText("转出卡别名: " + list.get(position).getDirection()
                        + "\n收款类型:" + list.get(position).getReceipttype2());
                holder.text7.setText("转出卡号:" + list.get(position).getBankcardnum2());

            } else if (list.get(position).getReceipttype2().equals("余额盘点")) {
                // A balance-check row reuses the income layout but replaces the time label, clears
                // the amount and always states a fixed "balance correct" conclusion.
                holder.text2.setText("盘点时间: " + list.get(position).getCreatedate());
                holder.text3.setText("");
                holder.text5.setText("盘点人: " + list.get(position).getCheckusername());
                holder.text6.setText("盘点结论:余额正确");
                holder.text7.setText("类型:" + list.get(position).getReceipttype2());
            } else {
                holder.text5.setText("交款单位: " + list.get(position).getDirection());
                holder.text7.setText("收款类型:" + list.get(position).getReceipttype2());
            }
            holder.text7.setVisibility(View.VISIBLE);
            holder.text8.setVisibility(View.VISIBLE);

        } else if (list.get(position).getType().equals("2")) { //出帐
            holder.text1.setText("序号: " + list.get(position).getBankcardordercount());
            holder.text2.setText("记账时间: " + list.get(position).getCreatedate());
            holder.text2.setTextColor(context.getResources().getColor(R.color.grey_text));
            if (Utils.isEmpty(list.get(position).getNum())) {
                holder.text8.setText("");
            } else {
                holder.text8.setText("流水日期: " + list.get(position).getNum());
            }

            // Expense mirrors income, but an internal transfer here describes the destination
            // card, and the fallback names the receiving unit.
            if (list.get(position).getReceipttype2().equals("其他付款")) {
                holder.text5.setText("其他付款: " + list.get(position).getDirection());
                holder.text7.setText("付款类型:" + list.get(position).getReceipttype2());

            } else if (list.get(position).getReceipttype2().equals("内部转账")) {
                holder.text5.setText("转入银行卡: " + list.get(position).getBankname2()
                        + "\n户主: " + list.get(position).getBankcardrealname2());
                holder.text6.setText("转入卡别名: " + list.get(position).getDirection()
                        + "\n付款类型:" + list.get(position).getReceipttype2());
                holder.text7.setText("转入卡号:" + list.get(position).getBankcardnum2());

            } else {
                holder.text5.setText("收款单位: " + list.get(position).getDirection());
                holder.text7.setText("付款类型:" + list.get(position).getReceipttype2());

            }

            // The amount line is written after the receipt-type branch; the same exact-"0" fee
            // rule as income applies.
            if (!list.get(position).getShouxufei().equals("0")) {
                holder.text3.setText("支出: " + Utils.displayWithComma(list.get(position).getMoney())
                        + "元\t手续费:" + Utils.displayWithComma(list.get(position).getShouxufei()) + "元");
            } else {
                holder.text3.setText("支出: " + Utils.displayWithComma(list.get(position).getMoney()) + "元");
            }
            holder.text7.setVisibility(View.VISIBLE);
            holder.text8.setVisibility(View.VISIBLE);

        } else if (list.get(position).getType().equals("5")) { //冲正 - 进账
            // Reversal rows hide the small icon and put the reversal date where other types show
            // the sequence number; the amount carries no fee.
            holder.img_small.setVisibility(View.GONE);
            holder.text1.setText("冲正时间:" + list.get(position).getChongzhengdate());
            holder.text2.setTextColor(context.getResources().getColor(R.color.grey_text));
            holder.text2.setText("记账时间: " + list.get(position).getCreatedate());
            holder.text5.setText("冲正单位: " + list.get(position).getDirection());
            holder.text3.setText("冲正收入: " + Utils.displayWithComma(list.get(position).getMoney()) + "元");
            holder.text6.setText("");
            holder.text7.setText("");
            holder.text7.setVisibility(View.GONE);

        } else if (list.get(position).getType().equals("6")) { //冲正 - 出帐
            holder.img_small.setVisibility(View.GONE);
            holder.text1.setText("冲正时间:" + list.get(position).getChongzhengdate());
            holder.text2.setTextColor(context.getResources().getColor(R.color.grey_text));
            holder.text2.setText("记账时间: " + list.get(position).getCreatedate());
            holder.text5.setText("冲正单位: " + list.get(position).getDirection());
            holder.text3.setText("冲正支出: " + Utils.displayWithComma(list.get(position).getMoney()) + "元");
            holder.text6.setText("");
            holder.text7.setText("");
            holder.text7.setVisibility(View.GONE);

        } else if (list.get(position).getType().equals("7")) {//调增
            // Adjustment rows show the adjusting user in text6 and the approver in text5, and hide
            // the small icon.
            holder.img_small.setVisibility(View.GONE);
            holder.text1.setText("序号: " + list.get(position).getBankcardordercount());
            holder.text2.setText("调账时间: " + list.get(position).getCreatedate());
            holder.text2.setTextColor(context.getResources().getColor(R.color.grey_text));
            holder.text6.setText("调账人: " + list.get(position).getCheckusername());
            holder.text3.setText("调增金额: " + Utils.displayWithComma(list.get(position).getMoney()) + "元");
            // The approver line appears only when createname is non-empty; otherwise text5 is
            // cleared so a recycled row does not show an old name.
            if (Utils.isEmpty(list.get(position).getCreatename())) {
                holder.text5.setText("");
            } else {
                holder.text5.setText("批准人:" + list.get(position).getCreatename());
            }
            holder.text7.setText("");
            holder.text7.setVisibility(View.GONE);

        } else if (list.get(position).getType().equals("8")) {//调减
            holder.img_small.setVisibility(View.GONE);
            holder.text1.setText("序号: " + list.get(position).getBankcardordercount());
            holder.text2.setText("调账时间: " + list.get(position).getCreatedate());
            holder.text2.setTextColor(context.getResources().getColor(R.color.grey_text));
            holder.text6.setText("调账人: " + list.get(position).getCheckusername());
            // A downward adjustment's stored amount may carry a minus sign; every '-' is removed
            // to show the size of the change, so "-150.00" is formatted as "150.00".
            String me = list.get(position).getMoney();
            String ss = me.replace("-", "");
            holder.text3.setText("调减金额: " + Utils.displayWithComma(ss) + "元");

            if (Utils.isEmpty(list.get(position).getCreatename())) {
                holder.text5.setText("");
            } else {
                holder.text5.setText("批准人:" + list.get(position).getCreatename());
            }
            holder.text7.setText("");
            holder.text7.setVisibility(View.GONE);
        }

        // The book balance (leavemoney) is written for every record regardless of type.
        holder.text4.setText("账面余额: " + Utils.displayWithComma(list.get(position).getLeavemoney()) + "元");

        holder.text4.setTextColor(context.getResources().getColor(R.color.black_light));
        holder.text3.setTextColor(context.getResources().getColor(R.color.black_light));
        holder.text1.setTextColor(context.getResources().getColor(R.color.grey_text));

        holder.text6.setVisibility(View.VISIBLE);
        holder.text7.setVisibility(View.VISIBLE);
        holder.text12.setVisibility(View.GONE);

        // The remark panel is shown only when bak is non-empty, and its text is set only in that
        // case.
        if (Utils.isEmpty(list.get(position).getBak())) {
            holder.linearLayout2.setVisibility(View.GONE);
        } else {
            holder.linearLayout2.setVisibility(View.VISIBLE);
            holder.text11.setText("备注:" + list.get(position).getBak());
        }

        // In mode "8" the amount and balance are greyed and the small icon hidden for every row,
        // overriding the colours and icon set above.
        if (!Utils.isEmpty(sort)){
            if (sort.equals("8")) { //调整的显示
                holder.img_small.setVisibility(View.GONE);
                holder.text3.setTextColor(context.getResources().getColor(R.color.grey_text));
                holder.text4.setTextColor(context.getResources().getColor(R.color.grey_text));

            }
        }

        return convertView;
    }

    /**
     * Cached view references for one row; created once per inflated layout and reused through the
     * row's tag.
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
        TextView text11;
        TextView text12;
        ImageView chongHong;
        ImageView img_small;
        ImageView img_zuofei;
        LinearLayout linearLayout1;
        LinearLayout linearLayout2;

    }
}
