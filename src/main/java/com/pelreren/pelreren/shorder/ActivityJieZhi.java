/*
 * Form for an employee advance, with the amount in edit2 and a note in edit3. Saving checks that
 * an amount is present, asks for confirmation, and then calls CheckUserShenHe.checkUserByType to
 * resolve the approval route. Its callback builds a one-entry JSON log for the requesting user and
 * posts everything to HttpConstants.ADVANCETPEMP. On success the returned orders are stored
 * through db_xsOrderDao, a push goes to the approvers unless the first order's state_shenhe is
 * 100, and an ADDSHENHEORDER event is posted before the screen closes.
 */
package com.pelreren.pelreren.shorder;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityjiezhiBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_ShenHeXinXi;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityJieZhi extends BaseActivity<ActivityjiezhiBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    private ArrayList<E_ShenHeXinXi> list = new ArrayList<>();
    private String touserids;
    /**
     * Holds only the current user id, passed as the user list to checkUserByType.
     */
    private String[] mores;
    private Dialog dialog;
    /**
     * Loaded with key 2 in initData; its uptimetc value feeds the approval check.
     */
    private Db_BenDi mcTime;
    @Override
    public void initView() {
        vb.title.save.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this::onClick);
        RxView.clicks(vb.title.save,this::onClick);
        vb.edit2.setOnFocusChangeListener(this::onFocusChange);
        vb.edit3.setOnFocusChangeListener(this::onFocusChange);
    }
    @Override
    public void onFocusChange(View view, boolean b) {
        if (b){
            vb.edit2.setCursorVisible(true);
            vb.edit3.setCursorVisible(true);
        }else {
            vb.edit2.setCursorVisible(false);
            vb.edit3.setCursorVisible(false);
        }
    }
    @Override
    public void initData() {
        // Must be loaded before any save, because checkSaveShenHe reads mcTime.getUptimetc().
        mcTime = db_xsOrderDao.findMcTime(2);
        vb.title.save.setText("保存");
        vb.title.titleName.setText("员工借支");
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v){
            mContext.finish();
        }else if (vb.title.save == v){
            // Only emptiness is checked here; the amount is sent to the server exactly as typed.
            if (TextUtil.isEmpty(vb.edit2.getText().toString())){
                DialogFactory.showDialog(mContext,"请填写借支金额");
                return;
            }
            // Nothing is sent until the user confirms; cancel does nothing.
            Dialog_Center dialog_center = new Dialog_Center(mContext,"确定要保存吗?");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    checkSaveShenHe();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }
    private void checkSaveShenHe() {
        // Kept in a field so the callbacks and onDestroy can dismiss it later.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        mores = new String[1];
        mores[0] = userid;
        CheckUserShenHe.checkUserByType("0", "0", mores, db_xsOrderDao, comid, userid,
                username, "", "", mcTime.getUptimetc(), new SheHeDateBack() {
                    @Override
                    public void setShenheMap(HashMap map) {
                        // These keys must match what CheckUserShenHe puts into the map; data must
                        // hold a Db_User.
                        String state_shenhe = (String) map.get("state_shenhe");
                        String userids_shenhe = (String) map.get("userids_shenhe");
                        String touserids = (String) map.get("touserids");
                        Db_User user = (Db_User) map.get("data");
                        // The log is rebuilt from empty, so it holds a single "发起" entry for the
                        // requesting user, stamped with the current time.
                        list.clear();
                        E_ShenHeXinXi shenhe = new E_ShenHeXinXi();
                        shenhe.setUid(user.getUserid() + "");
                        shenhe.setCdate(DateUtil.getCurrentTime());
                        shenhe.setType("0");
                        shenhe.setHandleType("发起");
                        shenhe.setName(user.getUsername());
                        shenhe.setRanklevel(user.getRanklevel());
                        shenhe.setRankid(user.getRankid());
                        shenhe.setRankTitle("");
                        list.add(shenhe);
                        // Gson turns the list into a one-element JSON array, sent as
                        // detail_shenhelog.
                        String ShenHeList = new Gson().toJson(list);
                        SaveHttpJieZhi(state_shenhe, userids_shenhe ,touserids , ShenHeList);
                    }
                    @Override
                    public void showErrorView(String result) {
                        // Dialog and toast work is posted to the UI thread because the callback is
                        // not assumed to run there.
                        ActivityJieZhi.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dialog != null) {
                                    DialogFactory.dialogDismiss(mContext, dialog);
                                }
                                Toast.makeText(mContext, "亲，您的网络不佳!", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    @Override
                    public void showFalseView(String result) {
                        ActivityJieZhi.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(dialog != null) {
                                    DialogFactory.dialogDismiss(mContext,dialog);
                                }
                                DialogFactory.showDialog(mContext,result);
                            }
                        });
                    }
                });
    }

    private void SaveHttpJieZhi(String state_shenhe, String userids_shenhe, String touserids, String listSql) {
        RequestParams params = new RequestParams();
        // The current user is sent both as the current user and as the direction name and id.
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("money", vb.edit2.getText().toString());
        params.put("bak", vb.edit3.getText().toString());
        params.put("state_shenhe", state_shenhe);
        params.put("userids_shenhe", userids_shenhe);
        params.put("touserid", touserids);
        params.put("directionname", username);
        params.put("directionid", userid);
        params.put("detail_shenhelog", listSql);
        RequestCenter.requestRecommand(HttpConstants.ADVANCETPEMP, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response savaHttp = (Entity_Response) responseObj;
                // State is compared as the string "true"; any other value shows the server's
                // message.
                if (savaHttp.getState().equals("true")){
                    try {
                        String ralist = (String) savaHttp.getData();
                        // The TypeToken keeps the generic element type so Gson builds
                        // Db_ShenHeOrder objects from the JSON string in data.
                        Type listType = new TypeToken<List<Db_ShenHeOrder>>() {
                        }.getType();
                        List<Db_ShenHeOrder> list = new Gson().fromJson(ralist, listType);
                        // Orders are saved locally before the push is sent and before the screen
                        // closes.
                        db_xsOrderDao.insertShenHeOrder(list);
                        if(list.size() != 0){
                            Db_ShenHeOrder db = list.get(0);
                            // Only the first returned order decides the push; a state_shenhe of
                            // "100" sends none.
                            if(!db.getState_shenhe().equals("100")){
                                String content = "请您及时审核/批准"+db.getDirectionname()+"的个⼈借款";
                                // The last argument joins moneytype and acttype with an
                                // underscore, so moneytype 3 and acttype 5 give "3_5".
                                createJiGuang(db.getId().toString(),db.getUserids_shenhe(),content,db.getMoneytype()+"_"+db.getActtype());
                            }
                        }
                        // Dismiss, event post and finish run on the UI thread once the database
                        // write is done.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext,dialog);
                                App.post(new EventMsg(MsgCode.ADDSHENHEORDER));
                                mContext.finish();
                            }
                        });
                    }catch (Exception e){
                        System.out.println(e.toString());
                        showFalseView("保存失败", dialog);
                    }
                }else {
                    showFalseView(savaHttp.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    private void createJiGuang(String orderid, String klmans, String info,String oversea) {
        String ccNames = "";
        // Builds the push payload from the order id, the recipient ids in klmans, the message and
        // the oversea tag, with ccNames passed empty.
        String jsonString = Utils.jpushJson("check", "审批", orderid, klmans, "0", oversea, "21", info, ccNames);
        Utils.sendJpush(mContext, jsonString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the loading dialog from staying attached once the activity is
        // destroyed.
        if (dialog != null){
            dialog.dismiss();
        }
    }
}
