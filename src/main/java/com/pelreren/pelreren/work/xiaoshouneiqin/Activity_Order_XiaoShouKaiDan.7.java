package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import java.util.ArrayList;

public class Activity_Order_XiaoShouKaiDan extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private TextView orderType;
    private TextView order2Type;
    private EditText minPrice;
    private TextView minUnit;
    private PopupWindow popupWindow;


    private TextView totalPrice;
    private TextView heji;
    private TextView summationPrice;

    private EditText daiShouMoney;
    private LinearLayout hejiLayout;
    private TextView chengdan2;

    private ArrayList<Entity_Client> list = new ArrayList<>();
    private TextView qianFei;

    private String cjbili = "";
    private String carryfeetypedetail3 = "";
    private String carryfeetypedetail4 = "";
    private String kehuchengda = "";
    private String youHuiStr = "";

    private TextView cjallmoney;

    private String moLingid = "0";
    private String oldMoney = "0.00";
    private String dazheoldMoney = "0.00";

    private String gudingchengdan = "";
    private String cjallm = "0";

    private void showPop(View view, String minPriceStr, String minPriceUnit) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        minPrice.requestFocus();
        minPrice.setText(minPriceStr);
        minPrice.setSelection(minPrice.getText().toString().length());
        minUnit.setText(minPriceUnit);
        // With no unit shown the field takes whole numbers only; otherwise it takes a decimal
        // discount limited to two places.
        if (Utils.isEmpty(minUnit.getText().toString())) {
            minPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            // In discount mode "10" means no discount, so it is cleared to let the user type a
            // fresh rate.
            if (minPriceStr.equals("10")) {
                minPrice.setText("");
            }
            minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);

            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            Utils.setPoint(minPrice, 2);
        }
        minPrice.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!Utils.isEmpty(minUnit.getText().toString()) && !Utils.isEmpty(minPrice.getText().toString())) {
                    if (Float.parseFloat(minPrice.getText().toString()) > 10.0f) {
                        DialogFactory.showToast(Activity_Order_XiaoShouKaiDan.this, "折扣不能大于10");
                        // A value above 10 is cut back by its last typed character, and the
                        // shortened text runs through this listener again.
                        minPrice.setText(minPrice.getText().toString().substring(0, minPrice.getText().toString().length() - 1));
                        minPrice.setSelection(minPrice.getText().toString().length());
                    } else {
                        if (Float.parseFloat(minPrice.getText().toString()) <= 10.0f) {
                            // The discount is in tenths of the pre-discount total, e.g. 200.00 at
                            // 8.5 gives 170.00, shown both as total and as the amount to collect.
                            float xm = Float.parseFloat(oldMoney) * Float.parseFloat(minPrice.getText().toString()) / 10.0f;
                            totalPrice.setText(Utils.get2PointNum(xm + ""));
                            daiShouMoney.setText(Utils.get2PointNum(xm + ""));
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void getTotalCount() {

        daiShouMoney.clearFocus();
        Float money = 0.00f;

        cjallm = "0";
        boolean isCj = false;
        for (int i = 0; i < list.size(); i++) {
            // Only rows with a positive selected count add to the totals.
            if (Integer.parseInt(list.get(i).getSelectCount()) > 0) {

                money = money + Float.valueOf(list.get(i).getTotalMoney());

                int count = Integer.parseInt(list.get(i).getTotalCount());
                // Billable units are the selected count minus gift, promotion and damage counts,
                // so the factory price covers only these.
                int yhcount = Integer.parseInt(Utils.nullToZero(list.get(i).getSelectCount())) - Integer.parseInt(Utils.nullToZero(list.get(i).getYhZengSongDataCom())) - Integer.parseInt(Utils.nullToZero(list.get(i).getYhZengSongDataComToSale())) - Integer.parseInt(Utils.nullToZero(list.get(i).getYhCuXiaoData())) - Integer.parseInt(Utils.nullToZero(list.get(i).getYhCuXiao2Data())) - Integer.parseInt(Utils.nullToZero(list.get(i).getPosuncount()));
                // For unit type "2" the factory price is also multiplied by the item's count
                // before the billable units.
                if (list.get(i).getUnittype().equals("2")) {
                    cjallm = Utils.add(cjallm, Utils.mul(Utils.mul(list.get(i).getCjprice1(), list.get(i).getCount()), yhcount + ""));
                } else {
                    cjallm = Utils.add(cjallm, Utils.mul(list.get(i).getCjprice1(), yhcount + ""));
                }

                isCj = true;
            }
        }
        cjallmoney.setText("厂价:" + cjallm + "元");


        if (!Utils.isEmpty(carryfeetypedetail3)) {
            if (Utils.strToArray(carryfeetypedetail3, "_")[0].equals("0")) {
                // 如果是客户承担
                gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "0_0" + "_" + "-1";
                chengdan2.setText(("客户承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分"));
            } else {
                gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "2_0" + "_" + "-1";
                chengdan2.setText(("业务员承担超出" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "元部分"));
            }

        }

        if (!isCj) {
            oldMoney = "0.00";
        } else {
            oldMoney = Utils.get2PointNum(String.valueOf(money));
        }
        // An empty discount defaults to "10", meaning no discount.
        if (Utils.isEmpty(youHuiStr)) {
            youHuiStr = "10";
        }
        if (youHuiStr.equals("10")) {
            totalPrice.setText(Utils.get2PointNum(String.valueOf(money * Float.valueOf(youHuiStr) / (float) 10)));
            daiShouMoney.setText(Utils.get2PointNum(String.valueOf(money * Float.valueOf(youHuiStr) / (float) 10)));
            dazheoldMoney = totalPrice.getText().toString().trim();
        } else {

            // With a discount, the original sum is shown alongside the discounted total.
            hejiLayout.setVisibility(View.VISIBLE);
            heji.setText("优惠后:");
            summationPrice.setText(Utils.get2PointNum(String.valueOf(money)));

            totalPrice.setText(Utils.get2PointNum(String.valueOf(money * Float.valueOf(youHuiStr) / (float) 10)));
            daiShouMoney.setText(Utils.get2PointNum(String.valueOf(money * Float.valueOf(youHuiStr) / (float) 10)));

            dazheoldMoney = totalPrice.getText().toString().trim();

        }

        // 抹零
        if (!moLingid.equals("0")) {
            // Rounding off works on the discounted total kept in dazheoldMoney, so it must run
            // after the discount is applied.
            getMoLingMoney(dazheoldMoney);
        }


        // This runs after rounding off so the amount owed matches the final total.
        if (orderType.getText().toString().equals("欠款发货")) {
            qianFei.setText(totalPrice.getText().toString());
        }



        // When set, this overwrites what the carryfeetypedetail3 block wrote; the stored string
        // still uses the factory total, but the label uses the final total after discount and
        // rounding off.
        if (!Utils.isEmpty(carryfeetypedetail4)) {
            if (Utils.strToArray(carryfeetypedetail4, "_")[0].equals("0")) {
                // 如果是客户承担
                gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "0_0" + "_" + "-1";
                chengdan2.setText(("客户承担超出" + (Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString()))) + "元部分"));
            } else {
                gudingchengdan = "1" + "_" + Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), cjallm)) + "_" + "2_0" + "_" + "-1";
                chengdan2.setText(("业务员承担超出" + (Utils.formatComma0BigDecimal(Utils.mul(Utils.div(cjbili, "100"), totalPrice.getText().toString()))) + "元部分"));
            }
        }

        if (orderType.getText().toString().equals("不代收货款") && order2Type.getText().toString().equals("先打款后发货")) {
            LogUtils.e(totalPrice.getText().toString());
            LogUtils.e(Utils.add(totalPrice.getText().toString(), kehuchengda));
            // For this order type the amount to collect also includes what the customer bears.
            daiShouMoney.setText(Utils.add(totalPrice.getText().toString(), kehuchengda));
        }
        // A zero amount is shown as an empty field.
        if (Double.parseDouble(Utils.nullToFloat(daiShouMoney.getText().toString())) == 0){
            daiShouMoney.setText("");
        }

    }


}
