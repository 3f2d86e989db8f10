/*
 * Starts a payment or a salary/bonus change for a person or a supplier and sends it for approval.
 * The user enters an amount, a summary and, in some cases, a date. initData reads the caller's
 * "src" extra and sets the money type, the target id and name, and the default field values. It
 * then loads the newest pending approval record for that target, from the server or else from the
 * local database, and shows it as a card. Saving runs validation, a confirm dialog and an approver
 * lookup through CheckUserShenHe, then one of three save requests chosen by src. A successful save
 * stores the returned orders locally, may push a notice to the approvers, and closes the screen.
 */
package com.pelreren.pelreren.work.kj;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityzhifutypeBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_Gys;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_ShenHeXinXi;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.shorder.CheckUserShenHe;
import com.pelreren.pelreren.shorder.SheHeDateBack;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Implements both listener interfaces so one onClick and one onFocusChange serve the title
 * buttons, the date field and the two input fields. vb, mContext, comid, userid, username, mark
 * and db_xsOrderDao are not declared here and come from the superclass chain.
 */
public class ActivityZhiFuType extends BaseActivity<ActivityzhifutypeBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Sync marker sent as maxtc when fetching pending records. It stays "0" because
     * checkLeadidUser declares its own local variable with the same name.
     */
    private String maxtc = "0";
    /**
     * Date picker built in initClick. Its callback writes the picked date into text2, which the
     * supplier and salary saves later send as datetime_insert.
     */
    private TimeSelect timeSelect;
    private String src;
    /**
     * Person passed in under "data" for the zfuser and gzjjuser sources. It stays null for zfgys,
     * which fills db_gys instead.
     */
    private Entity_User entity_user;
    /**
     * The dialog currently showing. It is reassigned whenever a loading or saving dialog opens, so
     * later callbacks dismiss the most recent one.
     */
    private Dialog dialog;
    /**
     * Money type code pasted into the pending-record query: "5" for zfuser, and "16" for both
     * gzjjuser and zfgys.
     */
    private String moneytype;
    /**
     * Id of the person or supplier, kept as text because it is spliced into the query's in (...)
     * clause and sent as the directionid parameter.
     */
    private String directionid;
    private String direction;
    private Db_Gys db_gys;

    @Override
    public void initView() {
        // Shows the title bar save button and labels it. Its click starts the save flow in
        // onClick.
        vb.title.save.setVisibility(View.VISIBLE);
        vb.title.save.setText("保存");

    }

    @Override
    public void initClick() {
        // All three clickable views route to this class's onClick, which tells them apart by
        // comparing view identity.
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        RxView.clicks(vb.text2, this::onClick);

        // The amount and summary fields share one focus handler.
        vb.edit2.setOnFocusChangeListener(this::onFocusChange);
        vb.edit3.setOnFocusChangeListener(this::onFocusChange);

        //选择时间
        timeSelect = new TimeSelect(this, "1", ("选择时间"));
        //设置时间监听
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            // Receives the date string chosen in the picker and replaces the text in text2 with
            // it.
            public void timeOut(String datestart) {
                vb.text2.setText(datestart);
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focus change on either field sets the cursor visibility of both fields at once, so
        // both follow whichever callback ran last.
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


        // Without extras, src, moneytype, directionid and direction all stay unset, but the
        // loading dialog and getHttpBack still run.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            // Person payment: money type "5" and a balance summary in text1 (closing, past,
            // business debt and amount being paid). The date row is hidden, and savePayingUser
            // sends no date.
            if (src.equals("zfuser")) {
                moneytype = "5";
                vb.title.titleName.setText("发起支付");
                entity_user = (Entity_User) bundle.getSerializable("data");
                Db_User db_user = entity_user.getDb_user();
                String tt = "期末应付款:" + Utils.getStringByFolat(entity_user.getQm()) + "元," +
                        "往期:" + Utils.getStringByFolat(entity_user.getWqqm()) + "元," +
                        "业务欠款:" + Utils.getStringByFolat(entity_user.getYwqk()) + "元," +
                        "付款中:" + Utils.getStringByFolat(db_user.getMoney_paying_kj()) + "元";
                vb.text1.setText(tt);
                directionid = "" + db_user.getUserid();
                direction = db_user.getUsername();

                vb.text1.setVisibility(View.VISIBLE);
                vb.layoutTime.setVisibility(View.GONE);
                vb.name.setText(db_user.getUsername());
                // The amount is prefilled with Utils.sub applied to the person's payable and
                // paying amounts.
                vb.edit2.setText(Utils.sub(db_user.getMoney_payable(), (db_user.getMoney_paying())));
            } else if (src.equals("gzjjuser")) {
                vb.title.titleName.setText("工资奖金");
                moneytype = "16";
                entity_user = (Entity_User) bundle.getSerializable("data");
                Db_User db_user = entity_user.getDb_user();
                directionid = "" + db_user.getUserid();
                direction = db_user.getUsername();
                vb.name.setText(db_user.getUsername());
                vb.text2.setText(DateUtil.getCurrentDate());
            } else if (src.equals("zfgys")) {
                vb.title.titleName.setText("发起支付");
                moneytype = "16";
                db_gys = (Db_Gys) bundle.getSerializable("data");
                directionid = "" + db_gys.getId();
                direction = db_gys.getName();

                vb.layoutTime.setVisibility(View.GONE);
                vb.name.setText(db_gys.getName());
                // The amount is prefilled from the supplier's payable and other money, formatted
                // by Utils.getStringByFolat. The cursor is then placed after the last character.
                String xs = Utils.getStringByFolat("" + (db_gys.getMoney_payable() + db_gys.getMoney_other()));
                vb.edit2.setText(xs);
                vb.edit2.setSelection(xs.length());

                vb.text2.setText(DateUtil.getCurrentDate());
            }
            // Applied to the amount field only when extras were present.
            Utils.setPoint(vb.edit2, 2);
        }
        // The loading dialog has to exist before getHttpBack runs, because that method's result
        // paths dismiss this dialog.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        getHttpBack();
    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.text2 == view) {
            // Opens the date picker. Its callback fills text2.
            timeSelect.getTime();
        } else if (vb.title.save == view) {
            // For the three known sources, amount and summary are both required. The checks stop
            // at the first empty field with a message.
            if (src.equals("zfuser") || src.equals("gzjjuser") || src.equals("zfgys")) {
                if (TextUtil.isEmpty(vb.edit2.getText().toString())) {
                    DialogFactory.showDialog(mContext, "请填写金额");
                    return;
                }
                if (TextUtil.isEmpty(vb.edit3.getText().toString())) {
                    DialogFactory.showDialog(mContext, "请填写摘要详情");
                    return;
                }
            }

            // For a person payment the amount may not exceed the closing balance qm, and both
            // values are compared as doubles. With qm "250", an input of "300" stops here while
            // "250" passes.
            if (src.equals("zfuser")) {
                if (Double.parseDouble(entity_user.getQm()) < Double.parseDouble(vb.edit2.getText().toString())) {
                    DialogFactory.showDialog(mContext, "操作金额不得大于" + entity_user.getQm() + "元");
                    return;
                }
            }

            //是否确定保存?
            Dialog_Center dialog3 = new Dialog_Center(mContext, "确定要保存吗?");
            // Nothing is sent until the user confirms. Cancel leaves the form unchanged.
            dialog3.dialog();
            dialog3.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {

                    // The field now holds a saving dialog, so whichever save callback finishes
                    // dismisses this one instead of the loading dialog.
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                    checkLeadidUser();

                }

                @Override
                public void cancel() {

                }
            });


        }
    }

    /**
     * Finds who must approve the new record, then starts the matching save. The current user id,
     * the company's level_shgz and the user's rank level go into gzs_user, together with the local
     * sync time, and CheckUserShenHe.checkUserByType receives them with the fixed arguments "1"
     * and "0". Its callback returns the approval state and the user lists used by every save
     * method.
     */
    private void checkLeadidUser() {
        Db_User userInFo = SPUtils.getUserInFo(mContext);
        Db_Com companyInFo = SPUtils.getCompanyInFo(mContext);
        String[] gzs_user = new String[]{userid, companyInFo.getLevel_shgz(), userInFo.getRanklevel()};

        // This maxtc is a local that hides the field. It holds the uptimetc of the record from
        // findMcTime(2), or "0" when that value is empty, or "" when no record exists.
        Db_BenDi benDi = db_xsOrderDao.findMcTime(2);
        String maxtc = "";
        if (benDi != null) {
            if (!TextUtil.isEmpty(benDi.getUptimetc())) {
                maxtc = benDi.getUptimetc();
            } else {
                maxtc = "0";
            }
        }

        CheckUserShenHe.checkUserByType("1", "0", gzs_user, db_xsOrderDao, comid, userid, username, "", "", maxtc, new SheHeDateBack() {
            @Override
            public void setShenheMap(HashMap map) {
                // Map keys are filled by CheckUserShenHe. data is the user recorded as the starter
                // in the approval log.
                String stateShenhe = (String) map.get("state_shenhe");
                String useridsShenhe = (String) map.get("userids_shenhe");
                String touserids = (String) map.get("touserids");
                Db_User data = (Db_User) map.get("data");

                ArrayList<E_ShenHeXinXi.Entity_ShenHeOrder_BaoBei> ents = new ArrayList<>();
                // baobeiid, when present and non-empty, is a comma list of user ids. Duplicates
                // are removed through a HashSet before the database lookup, so "4,7,4" looks up
                // only 4 and 7. Each user found becomes one BaoBei entry with name, rank level, id
                // and an empty rank title.
                if (map.containsKey("baobeiid")) {
                    String ranklevel = map.get("baobeiid").toString();
                    if (!TextUtil.isEmpty(ranklevel)) {
                        String baobeiid[] = TextUtil.strToArray(ranklevel, ",");
                        HashSet<String> hs = new HashSet<String>(Arrays.asList(baobeiid));
                        ArrayList<String> userls = new ArrayList<>(hs);
                        List<Db_User> db_users = db_xsOrderDao.findUserByIds(userls);
                        for (int i = 0; i < db_users.size(); i++) {
                            Db_User db_user = db_users.get(i);
                            E_ShenHeXinXi.Entity_ShenHeOrder_BaoBei entity_shenHeOrder_baoBei = new E_ShenHeXinXi.Entity_ShenHeOrder_BaoBei();
                            entity_shenHeOrder_baoBei.setName(db_user.getUsername());
                            entity_shenHeOrder_baoBei.setRanklevel(db_user.getRanklevel());
                            entity_shenHeOrder_baoBei.setRankTitle("");
                            entity_shenHeOrder_baoBei.setUid("" + db_user.getUserid());
                            ents.add(entity_shenHeOrder_baoBei);
                        }
                    }
                }

                ArrayList<E_ShenHeXinXi> e_pics = new ArrayList<>();
                // touserids is deduplicated the same way and joined back with commas. HashSet
                // order is unspecified, so "3,5,3" becomes "3,5" or "5,3".
                String usercids[] = TextUtil.strToArray(touserids, ",");
                HashSet<String> hs = new HashSet<String>(Arrays.asList(usercids));
                touserids = String.join(",", hs);

                // The approval log starts with one entry of type "0" and handle type 发起 for the
                // starter. It is stamped with the current time and carries the BaoBei list.
                E_ShenHeXinXi e_shenHeXinXi = new E_ShenHeXinXi();
                e_shenHeXinXi.setUid("" + data.getUserid());
                //日志发起时间
                e_shenHeXinXi.setCdate(DateUtil.getCurrentTime());
                e_shenHeXinXi.setType("0");
                e_shenHeXinXi.setHandleType("发起");
                e_shenHeXinXi.setName(data.getUsername());
                e_shenHeXinXi.setRanklevel(data.getRanklevel());
                e_shenHeXinXi.setRankid(data.getRankid());

                e_shenHeXinXi.setRankTitle("");
                e_shenHeXinXi.setUlist(ents);

                e_pics.add(e_shenHeXinXi);


                Gson gson = new Gson();
                // The log is serialized as a JSON array even though it holds a single entry.
                String detail_shenhelog = gson.toJson(e_pics);
                // src picks the save request. savetype "0" marks the first attempt; the save
                // methods send "1" only after the user chooses 覆盖 in their prompt.
                if (src.equals("zfuser")){
                    savePayingUser(stateShenhe, useridsShenhe, touserids, detail_shenhelog, "0");
                }else if (src.equals("gzjjuser")){
                    saveGzjjUser(stateShenhe, useridsShenhe, touserids, detail_shenhelog, "0");
                }else if (src.equals("zfgys")){
                    savePayingGys(stateShenhe, useridsShenhe, touserids, detail_shenhelog, "0");
                }

            }

            @Override
            public void showErrorView(String errorMsg) {

                // Posted to the UI thread because dialogs and toasts must be touched there. The
                // dialog is dismissed only if one exists.
                ActivityZhiFuType.this.mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            DialogFactory.dialogDismiss(mContext, dialog);
                        }
                        Toast.makeText(ActivityZhiFuType.this.mContext, "亲，您的网络不佳!", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void showFalseView(String msg) {
                // Same UI-thread posting, but it shows the lookup's own message instead of the
                // network toast.
                ActivityZhiFuType.this.mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            DialogFactory.dialogDismiss(mContext, dialog);
                        }
                        DialogFactory.showDialog(mContext, msg);
                    }
                });
            }
        });
    }


    /**
     * Sends the supplier payment to GYSPAYABLE together with the approval fields from
     * checkLeadidUser. On success it stores the returned approval orders, may notify approvers,
     * sets result code 102 and closes. If the server message contains the pending salary/bonus
     * text, it asks whether to overwrite and, if the user agrees, calls itself again with savetype
     * "1".
     */
    private void savePayingGys(String stateShenhe, String useridsShenhe, String touserids, String detail_shenhelog, String savetype) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("money", vb.edit2.getText().toString());//金额
        params.put("bak", vb.edit3.getText().toString());//备注

        // The picked date gets a fixed time of " 12:00:00" appended before sending.
        params.put("datetime_insert", vb.text2.getText().toString() + " 12:00:00");

        params.put("directionname", direction);//往来单位名称
        params.put("directionid", directionid);//往来单位id

        params.put("state_shenhe", stateShenhe);
        params.put("detail_shenhelog", detail_shenhelog);
        params.put("userids_shenhe", useridsShenhe);
        params.put("touserids", touserids);
        params.put("savetype", savetype);

        RequestCenter.requestRecommand(HttpConstants.GYSPAYABLE, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {

                Entity_Response response = (Entity_Response) responseObj;
                // state is compared with the string "true". Any other value goes to the message
                // branch below.
                if (response.getState().equals("true")) {
                    try {
                        String data = (String) response.getData();
                        Type type = new TypeToken<List<Db_ShenHeOrder>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // data is expected to be a JSON array of approval orders. A parse error or
                        // a wrong type lands in the catch, where the exception text is printed and
                        // shown.
                        List<Db_ShenHeOrder> db_shenHeOrders = gson.fromJson(data, type);

                        // Stored in the local database before notifying, so later local lookups of
                        // approval orders include the new ones.
                        db_xsOrderDao.insertShenHeOrder(db_shenHeOrders);

                        if (db_shenHeOrders.size() != 0) {
                            //发起极光推送
                            Db_ShenHeOrder db_shenHeOrder = db_shenHeOrders.get(0);
                            // Only the first returned order is checked. State "100" skips the
                            // push. Any other state notifies that order's userids_shenhe with a
                            // tag of moneytype and acttype joined by an underscore, e.g. 16 and 11
                            // give "16_11".
                            if (!db_shenHeOrder.getState_shenhe().equals("100")) {
                                Entity_XiaoShouOrder xiaoShouOrder = new Entity_XiaoShouOrder();
                                xiaoShouOrder.setDb_shenHeOrder(db_shenHeOrder);
                                String kk = "请您及时审核/批准" + db_shenHeOrder.getDirectionname() + "的" + xiaoShouOrder.GetShStateType(1);
                                createJiGuang(db_shenHeOrder.getId().toString(), db_shenHeOrder.getUserids_shenhe(), kk, db_shenHeOrder.getMoneytype() + "_" + db_shenHeOrder.getActtype());
                            }
                        }

                        Intent intent = new Intent();
                        // Result code 102 reaches the calling screen. The other two save paths
                        // finish without setting a result.
                        setResult(102, intent);
                        DialogFactory.dialogDismiss(mContext, dialog);
                        mContext.finish();
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        showFalseView(e.toString(), dialog);
                    }
                } else {
                    // Matching is on a substring of the server message. Any other failure text is
                    // shown as it stands.
                    if (response.getMsg().contains("用户已有正在审核的工资奖金")) {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        Dialog_TiaoCenter dialog3 = new Dialog_TiaoCenter(mContext, "用户有正在审核的工资奖金,是否覆盖?");
                        dialog3.setOkstr("覆盖");
                        dialog3.setCancelstr("取消");
                        dialog3.dialog();
                        dialog3.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                                // The retry reuses the approval data computed earlier and changes
                                // only savetype to "1".
                                savePayingGys(stateShenhe, useridsShenhe, touserids, detail_shenhelog, "1");
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        showFalseView(response.getMsg(), dialog);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Transport failures go to the shared error view with the current dialog.
                showErrorView(dialog);
            }
        });

    }


    /**
     * Same request fields and reply handling as savePayingGys, but posted to ADJUSTSALARY, and it
     * closes without setting a result code.
     */
    private void saveGzjjUser(String stateShenhe, String useridsShenhe, String touserids, String detail_shenhelog, String savetype) {
        RequestParams params = new RequestParams();


        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("money", vb.edit2.getText().toString());//金额
        params.put("bak", vb.edit3.getText().toString());//备注

        // The date from text2 is sent with the same fixed noon time appended.
        params.put("datetime_insert", vb.text2.getText().toString()+ " 12:00:00");

        params.put("directionname", direction);//往来单位名称
        params.put("directionid", directionid);//往来单位id

        params.put("state_shenhe", stateShenhe);
        params.put("detail_shenhelog", detail_shenhelog);
        params.put("userids_shenhe", useridsShenhe);
        params.put("touserids", touserids);
        params.put("savetype", savetype);

        RequestCenter.requestRecommand(HttpConstants.ADJUSTSALARY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {

                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {
                    try {
                        String data = (String) response.getData();
                        Type type = new TypeToken<List<Db_ShenHeOrder>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<Db_ShenHeOrder> db_shenHeOrders = gson.fromJson(data, type);

                        db_xsOrderDao.insertShenHeOrder(db_shenHeOrders);

                        if (db_shenHeOrders.size() != 0) {
                            //发起极光推送
                            Db_ShenHeOrder db_shenHeOrder = db_shenHeOrders.get(0);
                            if (!db_shenHeOrder.getState_shenhe().equals("100")) {
                                Entity_XiaoShouOrder xiaoShouOrder = new Entity_XiaoShouOrder();
                                xiaoShouOrder.setDb_shenHeOrder(db_shenHeOrder);
                                String kk = "请您及时审核/批准" + db_shenHeOrder.getDirectionname() + "的" + xiaoShouOrder.GetShStateType(1);
                                createJiGuang(db_shenHeOrder.getId().toString(), db_shenHeOrder.getUserids_shenhe(), kk, db_shenHeOrder.getMoneytype() + "_" + db_shenHeOrder.getActtype());
                            }
                        }
                        // The saving dialog is dismissed only after the orders are stored and any
                        // push is sent, just before finishing.
                        DialogFactory.dialogDismiss(mContext, dialog);
                        mContext.finish();
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        showFalseView(e.toString(), dialog);
                    }
                } else {
                    if (response.getMsg().contains("用户已有正在审核的工资奖金")) {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        Dialog_TiaoCenter dialog3 = new Dialog_TiaoCenter(mContext, "用户有正在审核的工资奖金,是否覆盖?");
                        dialog3.setOkstr("覆盖");
                        dialog3.setCancelstr("取消");
                        dialog3.dialog();
                        dialog3.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                                saveGzjjUser(stateShenhe, useridsShenhe, touserids, detail_shenhelog, "1");
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        showFalseView(response.getMsg(), dialog);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });

    }

    /**
     * Posts the person payment to PAYPAYABLEMONEY. Unlike the other two saves it sends no
     * datetime_insert, dismisses the dialog before parsing the reply, and looks for a different
     * pending-payment message before offering to overwrite.
     */
    private void savePayingUser(String stateShenhe, String useridsShenhe, String touserids, String detail_shenhelog, String savetype) {
        RequestParams params = new RequestParams();

        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("money", vb.edit2.getText().toString());//金额
        params.put("bak", vb.edit3.getText().toString());//备注

        params.put("directionname", direction);//往来单位名称
        params.put("directionid", directionid);//往来单位id

        params.put("state_shenhe", stateShenhe);
        params.put("detail_shenhelog", detail_shenhelog);
        params.put("userids_shenhe", useridsShenhe);
        params.put("touserids", touserids);
        params.put("savetype", savetype);

        RequestCenter.requestRecommand(HttpConstants.PAYPAYABLEMONEY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {

                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {
                    try {
                        // Dismissed before parsing, so the screen is already unblocked when the
                        // orders are stored.
                        DialogFactory.dialogDismiss(mContext, dialog);
                        String data = (String) response.getData();
                        Type type = new TypeToken<List<Db_ShenHeOrder>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<Db_ShenHeOrder> db_shenHeOrders = gson.fromJson(data, type);

                        db_xsOrderDao.insertShenHeOrder(db_shenHeOrders);

                        if (db_shenHeOrders.size() != 0) {
                            //发起极光推送
                            Db_ShenHeOrder db_shenHeOrder = db_shenHeOrders.get(0);
                            if (!db_shenHeOrder.getState_shenhe().equals("100")) {
                                Entity_XiaoShouOrder xiaoShouOrder = new Entity_XiaoShouOrder();
                                xiaoShouOrder.setDb_shenHeOrder(db_shenHeOrder);
                                String kk = "请您及时审核/批准" + db_shenHeOrder.getDirectionname() + "的" + xiaoShouOrder.GetShStateType(1);
                                createJiGuang(db_shenHeOrder.getId().toString(), db_shenHeOrder.getUserids_shenhe(), kk, db_shenHeOrder.getMoneytype() + "_" + db_shenHeOrder.getActtype());
                            }
                        }

                        mContext.finish();
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        showFalseView(e.toString(), dialog);
                    }
                } else {
                    // This substring matches the server's pending-payment message. Any other
                    // failure text is just shown.
                    if (response.getMsg().contains("该用户已有正在审核的支付金额")) {
                        DialogFactory.dialogDismiss(mContext, dialog);

                        Dialog_TiaoCenter dialog3 = new Dialog_TiaoCenter(mContext, "该用户有正在审核的支付金额,是否覆盖?");
                        dialog3.setOkstr("覆盖");
                        dialog3.setCancelstr("取消");
                        dialog3.dialog();
                        dialog3.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                                // Re-sends with the same approval fields and savetype "1" after
                                // the user picks 覆盖.
                                savePayingUser(stateShenhe, useridsShenhe, touserids, detail_shenhelog, "1");
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        showFalseView(response.getMsg(), dialog);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Network failure dismisses through the shared error view.
                showErrorView(dialog);
            }
        });

    }

    //获取数据
    private void getDateByDb() {
        // Local fallback that applies the same filter as getHttpBack directly to the
        // Db_ShenHeOrder table. The state clause lets through 1 to 99 and 102 (1 is listed twice),
        // so 0 and 100 are excluded.
        String sql = "select * from " + "Db_ShenHeOrder" + " where " + "directionid" + " in (" + directionid + ") and " + "directiontype" + " in " + "(1)" + " and ((" + "state_shenhe >= 1 and state_shenhe <=99) or state_shenhe in (1,102)) and ((moneytype = " + moneytype + ")) and " + "acttype" + " in (11) order by " + "num" + " desc limit " + 0 + "," + 10;

        SimpleSQLiteQuery sqLiteQuery = new SimpleSQLiteQuery(sql);
        List<Db_ShenHeOrder> shenHeOrderBySql = db_xsOrderDao.getShenHeOrderBySql(sqLiteQuery);
        setDataToView(shenHeOrderBySql);
    }

    /**
     * Asks GetWhereByData for up to ten pending approval records of table 21 for this target and
     * money type, limited to directiontype 1 and acttype 11 and sorted newest first by num. If the
     * helper reports flag false, the same query runs on the local database instead. Both paths end
     * in setDataToView.
     */
    private void getHttpBack() {

        // directionid and moneytype are pasted straight into the SQL text. For example,
        // directionid 42 and moneytype 16 give "directionid in (42)" and "moneytype = 16".
        String whereStr = "where " + "directionid" + " in (" + directionid + ") and " + "directiontype" + " in " + "(1)" + " and ((" + "state_shenhe >= 1 and state_shenhe <=99) or state_shenhe in (1,102)) and ((moneytype = " + moneytype + ")) and " + "acttype" + " in (11) order by " + "num" + " desc limit " + 0 + "," + 10;

        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("dcount", "300");
        // Table id 21 matches the id passed to getWhereDataByMap and the table sent in the push
        // message.
        params.put("tableid", "21"); //表id
        params.put("whereStr", whereStr);
        // Sends the field maxtc, which stays "0" here.
        params.put("maxtc", maxtc);
        params.put("mark", mark);

        GetWhereByData.getInstance().getWhereDataByMap(params, 21, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean flag, List results) {
                // flag true means the helper produced the list. Otherwise the local query supplies
                // it.
                if (flag) {
                    List<Db_ShenHeOrder> shenHeOrderBySql = results;
                    setDataToView(shenHeOrderBySql);
                } else {
                    getDateByDb();
                }
            }

            @Override
            public void ErroResult(String erro) {
                // Shown through the base class helpers with the loading dialog still held in the
                // field.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String erro) {
                showFalseView(erro, dialog);
            }
        });
    }

    /**
     * Runs on the UI thread and dismisses the loading dialog. If any record came back, it adds a
     * card to layout1 for the first record only, which is the highest num given the query's order.
     * The card shows the creation date, a line built from the money type and amount, and the
     * summary.
     */
    private void setDataToView(List<Db_ShenHeOrder> shenHeOrderBySql) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dialogDismiss(mContext, dialog);
                if (shenHeOrderBySql.size() != 0) {
                    Db_ShenHeOrder db_shenHeOrder = shenHeOrderBySql.get(0);
                    String tt = "";
                    // Only types "5", "16" and "0" get a text. Any other type leaves the middle
                    // line empty.
                    if (db_shenHeOrder.getMoneytype().equals("5")) {
                        tt = db_shenHeOrder.getDirectionname() + " 发起支付 变动" + Utils.getStringByFolat(db_shenHeOrder.getMoney()) + "元";
                    } else if (db_shenHeOrder.getMoneytype().equals("16")) {
                        tt = db_shenHeOrder.getDirectionname() + " 工资奖金 变动" + Utils.getStringByFolat(db_shenHeOrder.getMoney()) + "元";
                    } else if (db_shenHeOrder.getMoneytype().equals("0")) {
                        tt = db_shenHeOrder.getDirectionname() + " 供应商采购 变动" + Utils.getStringByFolat(db_shenHeOrder.getMoney()) + "元";
                    }
                    View view = View.inflate(mContext, R.layout.layout_checking, null);
                    TextView text1 = (TextView) view.findViewById(R.id.text1);
                    TextView text2 = (TextView) view.findViewById(R.id.text2);
                    TextView text3 = (TextView) view.findViewById(R.id.text3);
                    text1.setText(db_shenHeOrder.getCreatedate());
                    text2.setText(tt);
                    text3.setText("摘要:" + db_shenHeOrder.getBak());

                    // Cards are appended to layout1 and earlier views are never removed.
                    vb.layout1.addView(view);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            HashMap map = new HashMap();
                            // Tapping the card opens ActivityKjSee with src "shdbyids" and this
                            // record's id as the only id.
                            map.put("src", "shdbyids");
                            map.put("ids", "" + db_shenHeOrder.getId());
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKjSee.class, map);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a push message of kind "check" for table 21, addressed to the comma list userids,
     * with ynr as its text and moneytype as the tag. Utils.sendJpush then sends it.
     */
    private void createJiGuang(String orderid, String userids, String ynr, String moneytype) {
        String msgjson = Utils.jpushJson("check", "审批", orderid, userids, "0", moneytype, "21", ynr, "");
        Utils.sendJpush(mContext, msgjson);
    }
}
