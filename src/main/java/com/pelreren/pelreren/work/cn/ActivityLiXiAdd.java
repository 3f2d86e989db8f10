/*
 * Records an incoming payment to one bank card. It shows the card's current money, and as an
 * amount is typed into edit2 it shows the sum of money and amount in text5. On confirmed save it
 * posts the amount and note to the server, stores the returned Db_BankLiuShui locally, and
 * finishes with result 102 carrying the amount as "money". It expects an Entity_YhkCard under
 * extra "data".
 */
package com.pelreren.pelreren.work.cn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitylixiaddBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Bank;
import com.pelreren.pelreren.entity.DbFlow.Db_BankLiuShui;
import com.pelreren.pelreren.entity.DbFlow.Db_Card;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.Entity_YhkCard;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.lang.reflect.Type;
import java.util.Collections;

public class ActivityLiXiAdd extends BaseActivity<ActivitylixiaddBinding> implements SearchInfoLinisting, View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Set from the "data" extra in initData; supplies the displayed card and the bankcardid sent
     * on save.
     */
    private Entity_YhkCard entity_yhkCard;
    /**
     * Shown when the save is confirmed and dismissed on success, or handed to showFalseView or
     * showErrorView.
     */
    private Dialog dialog;

    @Override
    public void initView() {
        vb.title.titleName.setText("收款");
        vb.title.save.setText("保存");
        vb.title.save.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        Utils.setPoint(vb.edit2, 2);
        // The watcher forwards edit2 text to searchEditLinisting, which keeps the total in text5
        // current.
        vb.edit2.addTextChangedListener(new SearchTextWacher(vb.edit2, ActivityLiXiAdd.this));
        vb.edit2.setOnFocusChangeListener(this::onFocusChange);
        vb.edit3.setOnFocusChangeListener(this::onFocusChange);
    }

    /**
     * Both fields share this listener, so both cursors show or hide together when either field
     * gains or loses focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            vb.edit2.setCursorVisible(true);// 再次点击显示光标
            vb.edit3.setCursorVisible(true);// 再次点击显示光标
        } else {
            vb.edit2.setCursorVisible(false);
            vb.edit3.setCursorVisible(false);
        }
    }

    /**
     * Example: text4 "100.00" and typed "25.5" give 125.5, which getStringByFolat formats into
     * text5. Empty input clears text5.
     */
    @Override
    public void searchEditLinisting(String s) {
        if(TextUtil.isEmpty(s)){
            vb.text5.setText("");
        }else{
            double s1 = Double.parseDouble(s);
            double s2 = Double.parseDouble(vb.text4.getText().toString());
            double v = s1 + s2;
            vb.text5.setText(Utils.getStringByFolat(v+""));
        }
    }

    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            entity_yhkCard = (Entity_YhkCard) bundle.getSerializable("data");
        }
        Db_Card db_card = entity_yhkCard.getDb_card();
        Db_Bank db_bank = entity_yhkCard.getDb_bank();
        vb.title1.setText("收款账户");
        String cardnum = db_card.getCardnum();
        // Keeps only the last four characters, so "123456789" becomes "6789"; numbers of four or
        // fewer characters are shown whole.
        if (cardnum.length() > 4) {
            String substring = cardnum.substring(cardnum.length() - 4, cardnum.length());
            cardnum = substring;
        }
        vb.name.setText(db_card.getAccountname() + "("+db_bank.getName()+cardnum+"卡"+")");
        // Fixed label matching the "direction" value sent on save.
        vb.text3.setText("营业外");
        vb.text4.setText(Utils.getStringByFolat(db_card.getMoney()));
    }


    @Override
    public void onClick(View view) {
        if (view == vb.title.back) {
            mContext.finish();
        } else if (vb.title.save == view) {
            // Only emptiness is checked before the confirmation dialog.
            if (TextUtil.isEmpty(vb.edit2.getText().toString())) {
                DialogFactory.showDialog(mContext, "请输入收款金额");
            } else {
                Dialog_Center dialog_center = new Dialog_Center(mContext, "确定保存吗?");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        dialog = DialogFactory.loadDialogBlack(mContext, getResources().getString(R.string.loading));
                        saveHttpBack();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        }
    }

    /**
     * Sends the amount exactly as typed, with direction fixed and directiontype and ischeck "0".
     * mark comes from the base class.
     */
    private void saveHttpBack() {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername",username);
        params.put("bankcardid", entity_yhkCard.getDb_card().getId().toString());
        params.put("money", vb.edit2.getText().toString());
        params.put("direction", "营业外");
        params.put("directiontype", "0");
        params.put("bak", vb.edit3.getText().toString());
        params.put("ischeck", "0");
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.SAVEAGENCYPRICEWITHOTHER, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                String responseState = response.getState();
                // State is compared as the string "true", and data is a JSON string holding one
                // Db_BankLiuShui record.
                if (responseState.equals("true")) {
                    String storeInfo = (String) response.getData();
                    Type listType = new TypeToken<Db_BankLiuShui>() {
                    }.getType();
                    Gson gson = new Gson();
                    Db_BankLiuShui storeBean = gson.fromJson(storeInfo, listType);
                    // Inserted on the callback thread before switching to the UI thread.
                    db_xsOrderDao.insertBanLiuShui(Collections.singletonList(storeBean));
                    runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        Intent intent = new Intent();
                        // The typed amount is returned so the caller can add it to its displayed
                        // balance.
                        intent.putExtra("money", vb.edit2.getText().toString());
                        setResult(102, intent);
                        mContext.finish();
                    });
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

}
