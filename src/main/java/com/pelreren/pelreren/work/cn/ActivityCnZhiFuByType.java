/*
 * Records an outgoing payment to an employee, supplier or customer, with the kind chosen by the
 * "src" extra ("cnuser", "cngys" or "cnkehu"). initData fills the name and amount from the passed
 * entity. On a background thread it then picks one of two sources for the payment account. One is
 * the local ledger table 12, read through getDataByBase. The other is the server, read through
 * getHttpBack starting from maxtc. Both sources feed setkaStr, which builds the account label and
 * sets bankcardid. The user can pick another card through ActivitySelectBankCard. Saving posts a
 * negated amount to one of three endpoints, lowers the entity's outstanding amount and returns
 * that entity with result code 101.
 */
package com.pelreren.pelreren.work.cn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityzhifubytypeBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Bank;
import com.pelreren.pelreren.entity.DbFlow.Db_BankLiuShui;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Card;
import com.pelreren.pelreren.entity.DbFlow.Db_Gys;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.Entity_YhkCard;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityCnZhiFuByType extends BaseActivity<ActivityzhifubytypeBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Filter values for SqlUtils.GetLsBySrcType: the company id followed by the counterpart's id,
     * filled in initData for whichever kind src names.
     */
    private String[] mores;
    /**
     * Which source supplied the account data: 0 for the local table, 1 for the server. It is
     * switched back to 0 when the server answers with a false flag.
     */
    private int loadType;
    /**
     * Id of the account the payment is drawn from, sent as "bankcardid". It stays empty until
     * setkaStr finds a card and bank, or until the user picks a card in onActivityResult.
     */
    private String bankcardid = "";
    /**
     * Must be present in the extras: initData and the save dispatch call equals on it directly, so
     * a missing extra fails there.
     */
    private String src;
    /**
     * Starts at "0" and is replaced by the local record's upload marker when that is non-empty. It
     * is sent to the server as "maxtc".
     */
    private String maxtc = "0";
    /**
     * One dialog slot shared by the loading phase and the saving phase. Each phase assigns it
     * before its callbacks dismiss it or pass it to showErrorView and showFalseView.
     */
    private Dialog dialog;
    /**
     * Exactly one of these three entities is set, matching src. The others stay null.
     */
    private Db_User db_user;
    private Db_KeHu db_keHu;
    private Db_Gys db_gys;

    @Override
    public void initView() {
        vb.title.save.setText("保存");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        RxView.clicks(vb.text2, this::onClick);
        // Both fields share this listener, so focus changes on either one reach onFocusChange.
        vb.edit2.setOnFocusChangeListener(this);
        vb.edit3.setOnFocusChangeListener(this);
        Utils.setPoint(vb.edit2, 2);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Either field gaining focus shows the cursor in both fields, and losing focus hides it in
        // both, whichever field caused the event.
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
        vb.title.titleName.setText("付款");

        vb.title.save.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
        }
        // Each branch casts the "data" extra to the entity type that matches src. Each branch also
        // stores the counterpart id in mores and prefills the amount with the entity's outstanding
        // money_paying.
        if (src.equals("cnuser")) {
            db_user = (Db_User) bundle.getSerializable("data");
            vb.name.setText(db_user.getUsername());
            vb.title1.setText("员工");
            mores = new String[]{comid, db_user.getUserid() + ""};
            vb.edit2.setText(Utils.getStringByFolat(db_user.getMoney_paying()));

        } else if (src.equals("cngys")) {
            db_gys = (Db_Gys) bundle.getSerializable("data");
            vb.name.setText(db_gys.getName());
            vb.title1.setText("供应商");
            mores = new String[]{comid, db_gys.getId() + ""};
            vb.edit2.setText(Utils.getStringByFolat(db_gys.getMoney_paying()));

        } else if (src.equals("cnkehu")) {
            db_keHu = (Db_KeHu) bundle.getSerializable("data");
            vb.name.setText(db_keHu.getCustomername());
            vb.title1.setText("客户");
            mores = new String[]{comid, db_keHu.getCustomerid() + ""};
            // A customer's money_paying is numeric and is turned into a string here, while the
            // user and supplier getters already return strings.
            vb.edit2.setText(Utils.getStringByFolat(db_keHu.getMoney_paying() + ""));

        }


        // The loading dialog opens before the background work starts. The label-setting step on
        // the UI thread closes it.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // Database and network calls run off the UI thread. Every view update is sent back through
        // runOnUiThread.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                //判断本地是否存在数据 true-存在 false-不存在
                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(12);
                boolean isLoadByBase = Utils.checkBenDiBiao(db_benDi);
                /**获取最大的tc*/
                if (db_benDi != null) {
                    if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                        maxtc = db_benDi.getUptimetc() + "";
                    }
                }

                // When local data is judged present, the label comes straight from the local
                // query. Otherwise the server is asked first.
                if (isLoadByBase) {
                    loadType = 0;
                    getDataByBase();


                } else {
                    //从服务器获取数据
                    loadType = 1;

                    getHttpBack();
                }

            }
        });
    }

    /**
     * 获取本地数据
     */
    private void getDataByBase() {

        // The second argument 0 builds a complete local SQL query. getHttpBack passes 1 to get a
        // where clause for the server instead.
        String sqlStr = SqlUtils.GetLsBySrcType(src, 0, 0, "", "", "", mores, 0, 0);
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sqlStr);
        List<Db_BankLiuShui> baseLiuShui = db_xsOrderDao.getBankLiuShuiBySql(query);
        // setkaStr runs here on the background thread because it makes two more DAO queries, and
        // it also sets bankcardid as a side effect.
        String accountStr = setkaStr(baseLiuShui);

        mContext.runOnUiThread(() -> {

            vb.text2.setText(accountStr);
            DialogFactory.dialogDismiss(mContext, dialog);
        });
    }

    /**
     * Uses only the first ledger row. It looks up that row's card, then the card's bank. The label
     * is built and bankcardid set only when both are found. Otherwise it returns "" and leaves
     * bankcardid unchanged, so the save check on text2 then asks for an account.
     */
    private String setkaStr(List<Db_BankLiuShui> baseLiuShui) {
        String accountStr = "";

        if (baseLiuShui.size() != 0) {
            Db_BankLiuShui db_bankLiuShui = baseLiuShui.get(0);
            // The row's bankcardid is placed inside an IN list as it is, so the query matches
            // whatever ids that string holds.
            String cardIds = "select * FROM Db_Card where id in (" + db_bankLiuShui.getBankcardid() + ")";

            List<Db_Card> cards = db_xsOrderDao.getCardBySql(new SimpleSQLiteQuery(cardIds));
            if (cards != null && cards.size() != 0) {
                Db_Card db_card = cards.get(0);

                String cardStr = db_card.getCardnum();
                // Card numbers longer than four characters are cut to their last four, so
                // "12345" shows as "2345". Numbers of four or fewer characters show whole. Example
                // label: "A(B2345卡)".
                if (cardStr.length() > 4) {
                    cardStr = cardStr.substring(cardStr.length() - 4);
                }


                // The same IN-list pattern looks up the bank by the card's bankid. Only the first
                // match is used.
                String bankidsStr = "select * FROM Db_Bank where id in (" + db_card.getBankid() + ")";


                List<Db_Bank> bankList = db_xsOrderDao.getBankBySql(new SimpleSQLiteQuery(bankidsStr));
                Db_Bank db_bank = (bankList != null && bankList.size() != 0) ? bankList.get(0) : null;


                if (db_bank != null) {
                    accountStr = db_card.getAccountname() + "(" + db_bank.getName() + cardStr + "卡)";
                    // bankcardid comes from the ledger row rather than from db_card, and only
                    // after a full label has been built.
                    bankcardid = db_bankLiuShui.getBankcardid();
                }
            }
        }
        return accountStr;
    }


    private void getHttpBack() {
        // With mode 1 the same filter, built from src and mores, becomes a where string. The
        // server applies it to table 12 together with the maxtc starting point.
        String whereStr = SqlUtils.GetLsBySrcType(src, 1, 0, "", "", "", mores, 0, 0);
        /**
         * 根据条件 访问插件获取数据
         */
        RequestParams requestParams = new RequestParams();
        requestParams.put("userid", userid);
        requestParams.put("username", username);
        requestParams.put("comid", comid);
        requestParams.put("dcount", "300");
        requestParams.put("tableid", "12");
        requestParams.put("maxtc", maxtc);
        requestParams.put("whereStr", whereStr);

        /**
         * 访问服务器-根据条件-获取数据
         */
        GetWhereByData.getInstance().getWhereDataByMap(requestParams, 12, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isCur, List list) {
                // A true flag with a list shows the label from the returned rows. A true flag with
                // a null list changes neither the label nor the dialog.
                if (isCur) {
                    if (list != null) {
                        ArrayList<Db_BankLiuShui> baseLiuScuiList = (ArrayList<Db_BankLiuShui>) list;
                        String accountStr = setkaStr(baseLiuScuiList);
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText(accountStr);
                            DialogFactory.dialogDismiss(mContext, dialog);
                        });
                    }
                } else {
                    // A false flag falls back to the local query, which then sets the label and
                    // closes the dialog.
                    loadType = 0;
                    getDataByBase();
                }
            }

            @Override
            public void ErroResult(String error) {

                // On a transport error the shared dialog is handed to the base class's error view.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String error) {

                showFalseView(error, dialog);
            }
        });


    }


    @Override
    public void onClick(View v) {

        // Back closes the screen without setting a result.
        if (vb.title.back == v) {

            mContext.finish();
        } else if (vb.title.save == v) {

            // Saving needs a non-empty amount and a non-empty account label, checked in that
            // order. bankcardid itself is not checked.
            if (TextUtil.isEmpty(vb.edit2.getText().toString())) {

                DialogFactory.showDialog(mContext, "请输入金额");
            } else if (TextUtil.isEmpty(vb.text2.getText().toString())) {

                DialogFactory.showDialog(mContext, "请选择付款账号");
            } else {
                Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要保存吗?");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // A saving dialog replaces the loading one in the shared field before the
                        // request starts.
                        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                        // Sends the request to the save method for the entity kind. If src matches
                        // no kind, the dialog stays open.
                        if (src.equals("cnuser")) {

                            saveUFuKuan();
                        } else if (src.equals("cngys")) {

                            saveGFuKuan();
                        } else if (src.equals("cnkehu")) {

                            saveKhFuKuan();
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }

        } else if (vb.text2 == v) {
            Intent intent = new Intent();
            intent.setClass(mContext, ActivitySelectBankCard.class);
            intent.putExtra("src", src);
            // Request code 101 is matched in onActivityResult, together with result code 101.
            startActivityForResult(intent, 101);

        }
    }

    //向供应商付款
    private void saveGFuKuan() {
        RequestParams params = new RequestParams();

        params.put("direction", db_gys.getName());
        params.put("directionid", db_gys.getId() + "");
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("currentuserid", userid);
        // The entered amount is sent negated as text, so "50" goes out as "-50". The fee and check
        // flag are fixed at "0".
        params.put("money", "-"+vb.edit2.getText().toString());
        params.put("shouxufei", "0");
        params.put("bak", vb.edit3.getText().toString());
        params.put("ischeck", "0");
        params.put("bankcardid", bankcardid);
        params.put("mark", mark);


        // The three save methods build the same parameters and differ in the endpoint and the
        // entity used for direction and directionid.
        RequestCenter.requestRecommand(HttpConstants.GYSPAYMENT, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response response = (Entity_Response) o;

                // The state is compared with the string "true". Any other value shows the server
                // message and keeps the screen open.
                if (response.getState().equals("true")) {
                    String data = (String) response.getData();
                    Type lsType = new TypeToken<List<Db_BankLiuShui>>() {
                    }.getType();
                    // The data field holds a JSON string of ledger rows. Gson parses it with the
                    // TypeToken's generic type, and the rows are stored locally.
                    ArrayList<Db_BankLiuShui> liuShuis = new Gson().fromJson(data, lsType);

                    db_xsOrderDao.insertBanLiuShui(liuShuis);

                    String moneyStr = vb.edit2.getText().toString();
                    String money_payingSrc = db_gys.getMoney_paying();

                    // The entered amount and the stored outstanding amount go to Utils.sub as
                    // strings, and the result replaces the supplier's money_paying.
                    String subStr = Utils.sub(money_payingSrc, moneyStr);

                    db_gys.setMoney_paying(subStr);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            Intent intent = new Intent();
                            intent.putExtra("data", db_gys);
                            // The caller receives the updated supplier under "data" with result
                            // code 101, then this screen closes.
                            setResult(101, intent);
                            mContext.finish();
                        }
                    });
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    //向员工付款
    private void saveUFuKuan() {
        RequestParams params = new RequestParams();

        params.put("direction", db_user.getUsername());
        params.put("directionid", db_user.getUserid() + "");
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("currentuserid", userid);
        params.put("money", "-"+vb.edit2.getText().toString());
        params.put("shouxufei", "0");
        params.put("bak", vb.edit3.getText().toString());
        params.put("ischeck", "0");
        params.put("bankcardid", bankcardid);
        params.put("mark", mark);


        RequestCenter.requestRecommand(HttpConstants.EMPPAYMENT, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response response = (Entity_Response) o;

                // Same success path as the supplier case: store the returned ledger rows,
                // recompute money_paying, then return the employee with code 101.
                if (response.getState().equals("true")) {
                    String data = (String) response.getData();
                    Type lsType = new TypeToken<List<Db_BankLiuShui>>() {
                    }.getType();
                    ArrayList<Db_BankLiuShui> liuShuis = new Gson().fromJson(data, lsType);

                    db_xsOrderDao.insertBanLiuShui(liuShuis);

                    String moneyStr = vb.edit2.getText().toString();
                    String money_payingSrc = db_user.getMoney_paying();

                    String subStr = Utils.sub(money_payingSrc, moneyStr);

                    db_user.setMoney_paying(subStr);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            Intent intent = new Intent();
                            intent.putExtra("data", db_user);
                            setResult(101, intent);
                            mContext.finish();
                        }
                    });
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    //向客户付款
    private void saveKhFuKuan() {
        RequestParams params = new RequestParams();

        params.put("direction", db_keHu.getCustomername());
        params.put("directionid", db_keHu.getCustomerid() + "");
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("currentuserid", userid);
        params.put("money", "-"+vb.edit2.getText().toString());
        params.put("shouxufei", "0");
        params.put("bak", vb.edit3.getText().toString());
        params.put("ischeck", "0");
        params.put("bankcardid", bankcardid);
        params.put("mark", mark);


        RequestCenter.requestRecommand(HttpConstants.CUSTOMERPAYMENT, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) {
                Entity_Response response = (Entity_Response) o;

                // Unlike the employee and supplier paths, the customer path does not parse or
                // store returned ledger rows on success.
                if (response.getState().equals("true")) {
                    String moneyStr = vb.edit2.getText().toString();
                    String money_payingSrc = "" + db_keHu.getMoney_paying();

                    String subStr = Utils.sub(money_payingSrc, moneyStr);

                    // The customer balance is numeric, so the string result of Utils.sub is parsed
                    // back to a double. A non-numeric result would throw here.
                    db_keHu.setMoney_paying(Double.parseDouble(subStr));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            Intent intent = new Intent();
                            intent.putExtra("data", db_keHu);
                            setResult(101, intent);
                            mContext.finish();
                        }
                    });
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a card picked through the code-101 request, returned with result 101, is handled.
        // Other results leave the current account unchanged.
        if (requestCode == 101 && resultCode == 101) {
            Entity_YhkCard yhkCard = (Entity_YhkCard) data.getSerializableExtra("data");
            Db_Bank db_bank = yhkCard.getDb_bank();
            Db_Card db_card = yhkCard.getDb_card();
            String cardStr = db_card.getCardnum();
            // The same last-four trimming as in setkaStr, so "12345" shows as "2345".
            if (cardStr.length() > 4) {
                cardStr = cardStr.substring(cardStr.length() - 4);
            }
            String accountStr = db_card.getAccountname() + "(" + db_bank.getName() + cardStr + "卡)";

            // A picked card replaces any account found through the ledger, and the card's own id
            // becomes the id sent on save.
            bankcardid = db_card.getId() + "";
            vb.text2.setText(accountStr);
        }
    }
}
