/*
 * Carry-forward screen that moves an amount from one employee or customer balance to a chosen
 * target. The mode comes from the "src" extra: three employee modes (rebate difference,
 * self-pickup payment, prepaid freight) and one customer receivable mode. initData shows the
 * source name, a balance line and a suggested amount. The customer mode first loads the customer
 * on a worker thread, from the server with the local table as fallback, and then posts it to the
 * view. Tapping the target field opens a chooser whose result fills zhuanruid and the target text.
 * Save validates the input, asks for confirmation, posts to a mode-specific endpoint, stores the
 * returned review orders locally and finishes with result 101.
 */
package com.pelreren.pelreren.work.ygwl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityjiezhuanbytypeBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Bank;
import com.pelreren.pelreren.entity.DbFlow.Db_BankLiuShui;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Card;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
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
import com.pelreren.pelreren.work.cn.ActivityUserChoose;
import com.pelreren.pelreren.work.khwl.ActivityKeHuChoose;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//通用进行结转
public class ActivityJieZhuanByType extends BaseActivity<ActivityjiezhuanbytypeBinding> implements View.OnClickListener,View.OnFocusChangeListener {
    /**
     * Mode key from the launching intent. initData, onClick, onActivityResult and the save
     * dispatch all compare against it, so only "fljzuser", "ztjzuser", "xfjzuser" and "khjzkh"
     * lead to a save request.
     */
    private String src;
    /**
     * Source employee in the three employee modes; its user id is posted as directionid. It is not
     * set in the customer mode.
     */
    private Entity_User entity_user;
    /**
     * Id of the target picked in the chooser. It stays "" until onActivityResult receives a
     * selection, and is posted as jz_directionid.
     */
    private String zhuanruid = "";
    /**
     * Source customer in the customer mode, filled by the server lookup or the local fallback.
     * Taps on the target field are ignored while it is null.
     */
    private Db_KeHu db_keHu;
    /**
     * Sync marker sent as maxtc. It stays "0" unless the Db_BenDi row from findMcTime(3) carries a
     * non-empty uptimetc.
     */
    private String maxtc = "0";
    /**
     * Id list from the "ids" extra. It is spliced unquoted into both the server where clause and
     * the local query, and each of them takes at most one row.
     */
    private String ids = "";
    /**
     * Set to 0 on each fallback to a local read; nothing shown reads it back.
     */
    private int loadType;
    /**
     * Loading dialog shared by the load and save paths. Each success path dismisses it, and each
     * error or false-state path hands it to the base error views.
     */
    private Dialog dialog;
    /**
     * Extra arguments {comid, userid} passed to SqlUtils.GetLsBySrcType in the employee modes.
     */
    private String[] mores;

    @Override
    public void initView() {
        // Only the label is set here; initData makes the button visible.
        vb.title.save.setText("保存");
    }

    @Override
    public void initClick() {
        // Back, save and the target field all route through RxView to the single onClick below.
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        RxView.clicks(vb.text2, this::onClick);

        vb.edit2.setOnFocusChangeListener(this);
        vb.edit3.setOnFocusChangeListener(this);

        Utils.setPoint(vb.edit2, 2);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Registered only on edit2 and edit3, so focus entering either field shows the cursor in
        // both, and focus leaving hides it in both.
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
        vb.title.save.setVisibility(View.VISIBLE);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            src = extras.getString("src");
        }

        // The three employee modes share one layout: source name, a line with the amount in
        // payment and the business debt, and a prefilled amount. Only the title and the source of
        // the prefill differ.
        if (src.equals("fljzuser")) {            //返利差价结转
            vb.title.titleName.setText("返利差价结转");
            entity_user = (Entity_User) extras.getSerializable("data");
            Db_User db_user = entity_user.getDb_user();

            vb.name.setText(db_user.getUsername());

            vb.title1.setText("转出员工");
            mores = new String[]{comid, db_user.getUserid() + ""};
            vb.text1.setVisibility(View.VISIBLE);
            vb.text1.setText("付款中:" + Utils.getStringByFolat(db_user.getMoney_paying_kj()) + "元" + "\t\t业务欠款" + Utils.getStringByFolat(entity_user.getYwqk()) + "元");
            // Suggested amount is payable minus in payment, e.g. 500 payable and 120 paying give
            // 380. The field stays empty when the formatted result parses to zero.
            String sub = Utils.sub(db_user.getMoney_payable(), db_user.getMoney_paying_kj());
            if (Double.parseDouble(Utils.getStringByFolat(sub)) != 0) {
                vb.edit2.setText(Utils.getStringByFolat(sub));
            }

        } else if (src.equals("ztjzuser")) {         //自提货款结转
            vb.title.titleName.setText("自提货款结转");
            entity_user = (Entity_User) extras.getSerializable("data");
            Db_User db_user = entity_user.getDb_user();

            vb.name.setText(db_user.getUsername());

            vb.title1.setText("转出员工");
            mores = new String[]{comid, db_user.getUserid() + ""};
            vb.text1.setVisibility(View.VISIBLE);
            vb.text1.setText("付款中:" + Utils.getStringByFolat(db_user.getMoney_paying_kj()) + "元" + "\t\t业务欠款" + Utils.getStringByFolat(entity_user.getYwqk()) + "元");
            // Prefills the self-pickup balance, leaving the field empty when it formats to zero.
            if (Double.parseDouble(Utils.getStringByFolat(db_user.getMoney_zitifu())) != 0) {
                vb.edit2.setText(Utils.getStringByFolat(db_user.getMoney_zitifu()));
            }
        } else if (src.equals("xfjzuser")) {      //现付运费结转
            vb.title.titleName.setText("现付运费结转");
            entity_user = (Entity_User) extras.getSerializable("data");
            Db_User db_user = entity_user.getDb_user();

            vb.name.setText(db_user.getUsername());

            vb.title1.setText("转出员工");
            mores = new String[]{comid, db_user.getUserid() + ""};
            vb.text1.setVisibility(View.VISIBLE);
            vb.text1.setText("付款中:" + Utils.getStringByFolat(db_user.getMoney_paying_kj()) + "元" + "\t\t业务欠款" + Utils.getStringByFolat(entity_user.getYwqk()) + "元");

            // Prefills the prepaid freight balance under the same zero rule.
            if (Double.parseDouble(Utils.getStringByFolat(db_user.getMoney_xianfu())) != 0) {
                vb.edit2.setText(Utils.getStringByFolat(db_user.getMoney_xianfu()));
            }
        } else if (src.equals("khjzkh")) {           //客户应收款结转

            // Customer mode sets its own titles and hint, then loads the source customer before
            // anything can be chosen.
            vb.title.titleName.setText("客户应收结转");
            vb.title1.setText("转出客户");
            vb.title2.setText("转入客户");
            vb.text2.setHint("请选择转入客户");
            ids = extras.getString("ids");

            // The marker lookup and the customer request run off the main thread; setKhToView
            // later posts the result back to the UI thread.
            AppThreadManager.get().start(() -> {
                // Uses 3, the same table id that getKhHttpBack sends, so maxtc is the marker for
                // the customer table.
                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(3);
                if (null != db_benDi && !TextUtil.isEmpty(db_benDi.getUptimetc()))
                    maxtc = db_benDi.getUptimetc();

                getKhHttpBack();
            });
        }

    }


    /**
     * Local variant of the bank flow lookup. It builds the query with GetLsBySrcType (second
     * argument 0, where getHttpBack passes 1), reads the matching flows and shows the label of the
     * first one in the target field. It then dismisses the dialog.
     */
    private void getDataByBase() {
        String bankSql = SqlUtils.GetLsBySrcType(src, 0, 0, "", "", "", mores, 0, 0);
        SimpleSQLiteQuery bankQuery = new SimpleSQLiteQuery(bankSql);
        String kastr = setkaStr(db_xsOrderDao.getBankLiuShuiBySql(bankQuery));

        mContext.runOnUiThread(() -> {
            vb.text2.setText(kastr);
            DialogFactory.dialogDismiss(mContext, dialog);
        });
    }

    /**
     * Turns the first flow into a label through two lookups: flow to card by bankcardid, then card
     * to bank by bankid. It returns "" when the list is empty or either lookup finds nothing.
     * Example: holder A, bank B and card number 6222001234 give "A(B1234卡)".
     */
    private String setkaStr(List<Db_BankLiuShui> lsList) {
        if (lsList.size() != 0) {
            String cardSql = "select * FROM Db_Card where id in (" + lsList.get(0).getBankcardid() + ")";
            List<Db_Card> cardList = db_xsOrderDao.getCardBySql(new SimpleSQLiteQuery(cardSql));
            if (cardList != null && cardList.size() != 0) {
                Db_Card db_card = cardList.get(0);
                String cardnum = db_card.getCardnum();
                // Keeps the last four characters; a number of four or fewer characters is used
                // whole.
                if (cardnum.length() > 4) {
                    cardnum = cardnum.substring(cardnum.length() - 4);
                }

                String bankSql = "select * FROM Db_Bank where id in (" + db_card.getBankid() + ")";
                List<Db_Bank> bankList = db_xsOrderDao.getBankBySql(new SimpleSQLiteQuery(bankSql));
                Db_Bank db_bank = bankList != null && bankList.size() != 0 ? bankList.get(0) : null;

                if (db_bank != null) {
                    return db_card.getAccountname() + "(" + db_bank.getName() + cardnum + "卡)";
                }
            }
        }
        return "";
    }

    /**
     * Server variant of the flow lookup on table 12. It sends dcount 300, maxtc and the where
     * string from GetLsBySrcType. A returned list goes through setkaStr, a false result falls back
     * to getDataByBase, and errors go to the base views together with the dialog.
     */
    private void getHttpBack() {
        String whereStr = SqlUtils.GetLsBySrcType(src, 1, 0, "", "", "", mores, 0, 0);

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);

        params.put("dcount", "300");
        params.put("tableid", "12");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);

        GetWhereByData.getInstance().getWhereDataByMap(params, 12, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isTrue, List list) {
                if (isTrue) {
                    if (list != null) {
                        ArrayList<Db_BankLiuShui> lsList = (ArrayList) list;
                        String kastr = setkaStr(lsList);
                        mContext.runOnUiThread(() -> {
                            vb.text2.setText(kastr);
                            DialogFactory.dialogDismiss(mContext, dialog);
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase();
                }
            }

            @Override
            public void ErroResult(String result) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String info) {
                showFalseView(info, dialog);
            }
        });
    }

    private void getKhHttpBack() {
        // Restricts the request to the current company and the ids list, one row.
        String whereStr = "where comid = " + comid + " and " + "id in (" + ids + ") limit 1";

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);

        params.put("dcount", "300");
        params.put("tableid", "3");
        params.put("maxtc", maxtc);
        params.put("whereStr", whereStr);

        // Table id 3 here matches the tableid parameter above and the marker read in initData.
        GetWhereByData.getInstance().getWhereDataByMap(params, 3, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isTrue, List list) {
                if (isTrue) {
                    if (list != null) {
                        ArrayList<Db_KeHu> keHuslist = (ArrayList) list;
                        // An empty list leaves db_keHu as it was, and setKhToView still runs so
                        // the dialog is dismissed.
                        if (keHuslist.size() != 0) {
                            db_keHu = keHuslist.get(0);
                        }
                        setKhToView();
                    }
                } else {
                    // A false result reads the customer from the local table instead.
                    loadType = 0;
                    getKhDataByBase();
                }
            }

            @Override
            public void ErroResult(String result) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String info) {
                showFalseView(info, dialog);
            }
        });
    }

    private void getKhDataByBase() {
        // The local match is on customerid, first row only. db_keHu keeps its previous value when
        // nothing matches, and setKhToView runs either way.
        String sql = "select * from Db_KeHu where customerid in (" + ids + ") " + "limit 1";
        SimpleSQLiteQuery query = new SimpleSQLiteQuery(sql);
        List<Db_KeHu> list = db_xsOrderDao.getKehuBySql(query);
        if (list.size() != 0) {
            db_keHu = list.get(0);
        }
        setKhToView();
    }

    private void setKhToView() {
        // Posted to the UI thread because the callers run on the worker thread started in initData
        // or inside a request callback.
        mContext.runOnUiThread(() -> {
            if (db_keHu != null) {
                vb.name.setText(db_keHu.getCustomername());

                vb.text1.setVisibility(View.VISIBLE);
                vb.text1.setText("欠款:" + Utils.getStringByFolat(db_keHu.getMoney_receivable()) + "元");
                // Prefills only a positive receivable, so a zero or negative balance leaves the
                // amount empty for the user to type.
                if (Double.parseDouble(Utils.getStringByFolat(db_keHu.getMoney_receivable())) > 0) {
                    vb.edit2.setText(Utils.getStringByFolat(db_keHu.getMoney_receivable()));
                }
            }
            // Dismissed even when no customer was found, so the screen does not stay blocked.
            DialogFactory.dialogDismiss(mContext, dialog);
        });
    }


    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.save == view) {
            // Checks run in a fixed order (amount, target, summary), and each stops at its first
            // failure with its own message. The target check reads the shown text, not zhuanruid.
            if (TextUtil.isEmpty(vb.edit2.getText().toString())) {
                DialogFactory.showDialog(mContext, "请输入金额");
                return;
            }

            if (TextUtil.isEmpty(vb.text2.getText().toString())) {
                if (src.equals("khjzkh")) {
                    DialogFactory.showDialog(mContext, "请选择转入客户");
                } else {
                    DialogFactory.showDialog(mContext, "请选择转入员工");
                }
                return;
            }

            if (TextUtil.isEmpty(vb.edit3.getText().toString())) {
                DialogFactory.showDialog(mContext, "请输入摘要");
                return;
            }

            Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要保存吗?");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // The loading dialog is created before dispatch so the chosen save method's
                    // callbacks can dismiss it or pass it to the error views.
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                    if (src.equals("fljzuser")) {
                        saveUJieZhuan();
                    } else if (src.equals("ztjzuser")) {
                        saveUZtJieZhuan();
                    } else if (src.equals("xfjzuser")) {
                        saveUXfJieZhuan();
                    } else if (src.equals("khjzkh")) {
                        saveKhJieZhuan();
                    }
                }

                @Override
                public void cancel() {

                }
            });

        } else if (vb.text2 == view) {
            // The customer chooser needs the source customer's ywyid as its "ids" extra, so the
            // tap does nothing until the customer load has set db_keHu.
            if (src.equals("khjzkh")) {
                if (db_keHu == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityKeHuChoose.class);
                intent.putExtra("src", src);
                intent.putExtra("ids", db_keHu.getYwyid());
                startActivityForResult(intent, 102);
            } else {
                // Employee modes open the user chooser with the mode key; both choosers use
                // request code 102, which onActivityResult checks.
                Intent intent = new Intent();
                intent.setClass(mContext, ActivityUserChoose.class);
                intent.putExtra("src", src);
                startActivityForResult(intent, 102);
            }
        }
    }

    /**
     * 返利差价结转提交
     */
    private void saveUJieZhuan() {
        // Posts the amount text as typed, the chosen target id and name, the source employee's
        // name and id, the summary as bak, and mark.
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("currentuserid", userid);

        params.put("money", vb.edit2.getText().toString());
        params.put("jz_directionid", zhuanruid);
        params.put("jz_directionname", vb.text2.getText().toString());

        params.put("directionname", vb.name.getText().toString());
        params.put("directionid", entity_user.getDb_user().getUserid().toString());

        params.put("bak", vb.edit3.getText().toString());
        params.put("mark", mark);

        RequestCenter.requestRecommand(HttpConstants.PAYABLECARRYFORWARD, params,
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        Entity_Response response = (Entity_Response) responseObj;

                        // On state "true", data holds a JSON array of review orders. They are
                        // stored locally before the screen closes with result 101, so the caller
                        // finds them on return. Any other state shows the server message.
                        if (response.getState().equals("true")) {
                            String jsonStr = (String) response.getData();
                            Type type = new TypeToken<List<Db_ShenHeOrder>>() {
                            }.getType();
                            ArrayList<Db_ShenHeOrder> shlist = new Gson().fromJson(jsonStr, type);
                            db_xsOrderDao.insertShenHeOrder(shlist);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.dialogDismiss(mContext, dialog);
                                    Intent intent = new Intent();
                                    setResult(101, intent);
                                    mContext.finish();
                                }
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

    /**
     * 自提货款结转提交
     */
    private void saveUZtJieZhuan() {
        // Same request and response handling as saveUJieZhuan, sent to the self-pickup endpoint.
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("currentuserid", userid);

        params.put("money", vb.edit2.getText().toString());
        params.put("jz_directionid", zhuanruid);
        params.put("jz_directionname", vb.text2.getText().toString());

        params.put("directionname", vb.name.getText().toString());
        params.put("directionid", entity_user.getDb_user().getUserid().toString());

        params.put("bak", vb.edit3.getText().toString());
        params.put("mark", mark);

        RequestCenter.requestRecommand(HttpConstants.ZITICARRYFOWARD, params,
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        Entity_Response response = (Entity_Response) responseObj;

                        if (response.getState().equals("true")) {
                            String jsonStr = (String) response.getData();
                            Type type = new TypeToken<List<Db_ShenHeOrder>>() {
                            }.getType();
                            ArrayList<Db_ShenHeOrder> shlist = new Gson().fromJson(jsonStr, type);
                            db_xsOrderDao.insertShenHeOrder(shlist);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.dialogDismiss(mContext, dialog);
                                    Intent intent = new Intent();
                                    setResult(101, intent);
                                    mContext.finish();
                                }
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

    /**
     * 现付运费结转提交
     */
    private void saveUXfJieZhuan() {
        // Same request and response handling as saveUJieZhuan, sent to the prepaid freight
        // endpoint.
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("currentuserid", userid);

        params.put("money", vb.edit2.getText().toString());
        params.put("jz_directionid", zhuanruid);
        params.put("jz_directionname", vb.text2.getText().toString());

        params.put("directionname", vb.name.getText().toString());
        params.put("directionid", entity_user.getDb_user().getUserid().toString());

        params.put("bak", vb.edit3.getText().toString());
        params.put("mark", mark);

        RequestCenter.requestRecommand(HttpConstants.CARRYFEECARRYFORWARD, params,
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        Entity_Response response = (Entity_Response) responseObj;
                        if (response.getState().equals("true")) {

                            String jsonStr = (String) response.getData();
                            Type type = new TypeToken<List<Db_ShenHeOrder>>() {
                            }.getType();
                            ArrayList<Db_ShenHeOrder> shlist = new Gson().fromJson(jsonStr, type);
                            db_xsOrderDao.insertShenHeOrder(shlist);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.dialogDismiss(mContext, dialog);
                                    Intent intent = new Intent();
                                    setResult(101, intent);
                                    mContext.finish();
                                }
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

    /**
     * 客户应收款结转提交
     */
    private void saveKhJieZhuan() {
        // Customer variant: the source name and id come from db_keHu. In this mode the target text
        // is filled only by the chooser, which opens only once db_keHu is loaded.
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("currentuserid", userid);

        params.put("money", vb.edit2.getText().toString());
        params.put("jz_directionid", zhuanruid);
        params.put("jz_directionname", vb.text2.getText().toString());

        params.put("directionname", db_keHu.getCustomername());
        params.put("directionid", db_keHu.getCustomerid() + "");

        params.put("bak", vb.edit3.getText().toString());
        params.put("mark", mark);

        RequestCenter.requestRecommand(HttpConstants.CUSTOMERCARRYFORWARD, params,
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        Entity_Response response = (Entity_Response) responseObj;
                        if (response.getState().equals("true")) {
                            String jsonStr = (String) response.getData();
                            Type type = new TypeToken<List<Db_ShenHeOrder>>() {
                            }.getType();
                            ArrayList<Db_ShenHeOrder> shlist = new Gson().fromJson(jsonStr, type);
                            db_xsOrderDao.insertShenHeOrder(shlist);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.dialogDismiss(mContext, dialog);
                                    Intent intent = new Intent();
                                    setResult(101, intent);
                                    mContext.finish();
                                }
                            });
                        } else {           //错误信息提示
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
        // Both choosers answer with result code 102 and a serialized "data" entity whose type
        // follows src. Any other result leaves the previous choice in place.
        if (requestCode == 102 && resultCode == 102) {               //选择转入客户或员工
            if (src.equals("khjzkh")) {
                Db_KeHu db_keHu = (Db_KeHu) data.getSerializableExtra("data");
                // The id goes into zhuanruid for the request, and the name fills the target field
                // that save validates.
                zhuanruid = db_keHu.getCustomerid().toString();
                vb.text2.setText(db_keHu.getCustomername());
            } else {
                Db_User db_user = (Db_User) data.getSerializableExtra("data");
                zhuanruid = db_user.getUserid().toString();
                vb.text2.setText(db_user.getUsername());
            }
        }
    }

    /**
     * 生成审批数据极光数据
     */
    private void createJiGuang(String userid, String username, String bh, String comid) {
        // Builds the push payload from "check", "审批", the given user, company and number bh plus
        // the fixed values shown, then sends it through Utils.sendJpush.
        String jid1 = Utils.jpushJson("check", "审批", userid, username, "0", comid, "21", bh, "");
        Utils.sendJpush(mContext, jid1);
    }
}
