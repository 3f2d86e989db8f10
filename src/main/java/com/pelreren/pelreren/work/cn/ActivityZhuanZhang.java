/*
 * Lets the user move money from one bank card to another card and save the transfer on the server.
 * The outgoing card arrives as a serialized Entity_YhkCard under "data" in the launching intent,
 * and initData shows it as the account name plus the bank name and the card's last four digits.
 * Tapping text3 opens ActivitySelectBankCard for request 101, and onActivityResult stores the
 * chosen incoming card's id and name. Save checks the amount and the incoming card, asks for
 * confirmation and posts to BANKCARDTRANSFER. On success it stores the returned ledger rows
 * locally and hands the amount back to the caller with result code 102.
 */
package com.pelreren.pelreren.work.cn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityzhuanzhangBinding;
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
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 本账户间转账
 *
 */

public class ActivityZhuanZhang extends BaseActivity<ActivityzhuanzhangBinding> implements View.OnFocusChangeListener, View.OnClickListener {
    /**
     * The outgoing card, read from the intent in initData and used again for the picker intent and
     * the request fields.
     */
    private Entity_YhkCard entity_yhkCard;
    /**
     * Id of the incoming card; it stays empty until a card is picked, and save stops while it is
     * empty.
     */
    private String zhuanruid = "";
    private String zhuanruname = "";
    /**
     * Loading dialog created on confirmation; the success path dismisses it, and the failure paths
     * hand it to showFalseView or showErrorView.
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
        RxView.clicks(vb.text3, this::onClick);
        Utils.setPoint(vb.edit2, 2);
        vb.edit2.setOnFocusChangeListener(this::onFocusChange);
        vb.edit3.setOnFocusChangeListener(this::onFocusChange);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both edit fields show or hide their cursor together whenever either one gains or loses
        // focus.
        if (hasFocus) {
            vb.edit2.setCursorVisible(true);
            vb.edit3.setCursorVisible(true);
        } else {
            vb.edit2.setCursorVisible(false);
            vb.edit3.setCursorVisible(false);
        }
    }

    @Override
    public void initData() {
        vb.title.titleName.setText("本账户转至其他账户");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            entity_yhkCard = (Entity_YhkCard) extras.getSerializable("data");
        }

        // The card and bank parts feed the label below and, later, the request's outgoing fields.
        Db_Card db_card = entity_yhkCard.getDb_card();
        Db_Bank db_bank = entity_yhkCard.getDb_bank();

        vb.title1.setText("转出银行账户");
        String cardnum = db_card.getCardnum();
        String substring = cardnum;
        // Only the last four characters are shown: a cardnum of "6222020012345678" becomes "5678",
        // and a number of four characters or fewer is shown whole.
        if (cardnum.length() > 4) {
            substring = cardnum.substring(cardnum.length() - 4, cardnum.length());
        }
        vb.name.setText(db_card.getAccountname() + "(" + db_bank.getName() + substring + "卡)");
    }

    @Override
    public void onClick(View v) {
        if (v == vb.title.back) {
            Utils.hideInput(mContext, v);
            mContext.finish();
        } else if (vb.text3 == v) {
            Intent intent = new Intent();
            intent.setClass(mContext, ActivitySelectBankCard.class);
            intent.putExtra("src", "cnzz");
            // The outgoing card's id goes to the picker under "ids", together with the "cnzz"
            // source tag.
            intent.putExtra("ids", entity_yhkCard.getDb_card().getId().toString());
            startActivityForResult(intent, 101);
        } else if (v == vb.title.save) {
            // The amount is checked before the incoming card, so when both are missing only the
            // amount prompt appears.
            if (TextUtil.isEmpty(vb.edit2.getText().toString())) {
                DialogFactory.showDialog(mContext, "请输入收款金额");
                return;
            }
            if (TextUtil.isEmpty(zhuanruid)) {
                DialogFactory.showDialog(mContext, "请选择转入银行账户");
                return;
            }

            Dialog_Center dialog_center = new Dialog_Center(mContext, "确定保存吗?");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // The dialog is created before the request starts, so both callbacks can close
                    // it.
                    dialog = DialogFactory.loadDialogBlack(mContext, getResources().getString(R.string.loading));
                    saveHttpBack();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    private void saveHttpBack() {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("cardidout", entity_yhkCard.getDb_card().getId().toString());
        params.put("cardnameout", entity_yhkCard.getDb_card().getAccountname());
        params.put("cardidin", zhuanruid);
        params.put("cardnamein", zhuanruname);
        params.put("money", vb.edit2.getText().toString());
        params.put("bak", vb.edit3.getText().toString());
        params.put("ischeck", "0");
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.BANKCARDTRANSFER, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                // State is compared as the string "true", and data is read as a JSON string
                // holding a list of ledger rows.
                if (response.getState().equals("true")) {
                    String data = (String) response.getData();
                    Type listType = new TypeToken<List<Db_BankLiuShui>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<Db_BankLiuShui> db_bankLiuShuis = gson.fromJson(data, listType);
                    // The rows are written to the local store before the screen closes.
                    db_xsOrderDao.insertBanLiuShui(db_bankLiuShuis);

                    // UI work is posted to the main thread because the callback's thread is not
                    // guaranteed to be the UI thread.
                    runOnUiThread(() -> {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        Intent intent = new Intent();
                        intent.putExtra("money", vb.edit2.getText().toString());
                        // The caller receives result code 102 with the entered amount under
                        // "money".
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 101 from request 101 updates the selection, so a cancelled pick keeps
        // the previous incoming card.
        if (requestCode == 101 && resultCode == 101) {
            Entity_YhkCard entity_yhkCard = (Entity_YhkCard) data.getSerializableExtra("data");
            Db_Bank db_bank = entity_yhkCard.getDb_bank();
            Db_Card db_card = entity_yhkCard.getDb_card();

            String cardnum = db_card.getCardnum();
            String substring = cardnum;
            if (cardnum.length() > 4) {
                substring = cardnum.substring(cardnum.length() - 4, cardnum.length());
            }
            String name = db_card.getAccountname() + "(" + db_bank.getName() + substring + "卡)";

            // Appending "" turns the id into the string kept in zhuanruid and sent as cardidin.
            zhuanruid = db_card.getId() + "";
            zhuanruname = db_card.getAccountname();
            vb.text3.setText(name);
        }
    }
}
