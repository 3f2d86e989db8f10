/*
 * Records a receipt of money in one of two modes, chosen by the src extra: "jksk", against a
 * Db_KeMu entry, or "khsk", from a Db_KeHu customer. initData reads the launching extras and fills
 * the header and the fields used later as request parameters. Two picker activities fill the rest:
 * request 101 returns the bank card, and request 102 returns the paying user in jksk mode. Save
 * checks the form, asks for confirmation, shows a loading dialog and posts to one of two
 * endpoints. On success the returned bank flow rows are stored locally and the caller receives pos
 * and the amount with result code 102.
 */
package com.pelreren.pelreren.work.cn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityskbytypeBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Bank;
import com.pelreren.pelreren.entity.DbFlow.Db_BankLiuShui;
import com.pelreren.pelreren.entity.DbFlow.Db_Card;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_KeMu;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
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
import java.util.ArrayList;
import java.util.List;

public class ActivityCnShouKuanByType extends BaseActivity<ActivityskbytypeBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Mode key from the launching intent; initData and onClick call src.equals directly, so the
     * caller must supply it as "jksk" or "khsk".
     */
    private String src;
    /**
     * Opaque value from the launching intent, returned unchanged under "pos" in the success
     * result.
     */
    private String pos;
    private Db_KeMu db_keMu;
    private String jkid = "";//小金库id
    private String directionid = ""; //交款用户id
    private String bankcardid = "";  //账号id
    /**
     * Name of the paying party, sent with directionid: the customer name in khsk mode, or the name
     * of the user picked through request 102 in jksk mode.
     */
    private String direction = "";

    private String jkname = "";//小金库名称

    private Db_KeHu db_keHu;

    /**
     * Loading dialog held while a save request runs; the request callbacks dismiss it or pass it
     * to showFalseView or showErrorView.
     */
    private Dialog dialog;

    @Override
    public void initView() {
        vb.title.save.setText("保存");
    }

    @Override
    public void initClick() {
        // RxView.clicks routes the back, save and both picker views to onClick, which tells them
        // apart by comparing the view identity.
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        RxView.clicks(vb.text2, this::onClick);
        RxView.clicks(vb.text3, this::onClick);
        vb.edit2.setOnFocusChangeListener(this::onFocusChange);
        vb.edit3.setOnFocusChangeListener(this::onFocusChange);
        Utils.setPoint(vb.edit2, 2);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Both edits share this listener, so focus entering either one shows the cursor in both,
        // and focus leaving hides it in both.
        if(hasFocus) {
            vb.edit2.setCursorVisible(true);
            vb.edit3.setCursorVisible(true);
        }else {
            vb.edit2.setCursorVisible(false);
            vb.edit3.setCursorVisible(false);
        }
    }

    @Override
    public void initData() {
        vb.title.titleName.setText("收款");

        vb.title.save.setVisibility(View.VISIBLE);

        // The data extra is cast to Db_KeMu or Db_KeHu depending on src; with any other src
        // neither is read and neither branch below fills the screen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            pos = bundle.getString("pos");
            if (src.equals("jksk")) {
                db_keMu = (Db_KeMu) bundle.getSerializable("data");

            } else if (src.equals("khsk")) {
                db_keHu = (Db_KeHu) bundle.getSerializable("data");
            }
        }
        // jksk fills jkid and jkname from the entry and leaves direction empty until a user is
        // picked; khsk fills direction from the customer, shows title2 and hides title3 and
        // layout1.
        if (src.equals("jksk")) {
            vb.name.setText(db_keMu.getFtype());
            vb.title1.setText("小金库");
            // Appending an empty string turns the numeric id into text for the request parameters.
            jkid = db_keMu.getId() + "";
            jkname = db_keMu.getFtype();
        } else if (src.equals("khsk")) {
            vb.name.setText(db_keHu.getCustomername());
            vb.title1.setText("客户");
            directionid = db_keHu.getCustomerid() + "";
            direction = db_keHu.getCustomername();
            vb.title2.setVisibility(View.VISIBLE);
            vb.title3.setVisibility(View.GONE);
            vb.layout1.setVisibility(View.GONE);
            vb.edit3.setHint("请填写备注");
        }
    }


    @Override
    public void onClick(View view) {

        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.text3 == view) {
            checkAllUser();
        } else if (vb.title.save == view) {
            // Only jksk requires a picked user, because in khsk the paying party is already the
            // customer.
            if(src.equals("jksk")) {
                if (TextUtil.isEmpty(vb.text3.getText().toString())) {
                    DialogFactory.showDialog(mContext, "请选择交款用户");
                    return;
                }
            }
            if(TextUtil.isEmpty(vb.edit2.getText().toString())){
                DialogFactory.showDialog(mContext, "请输入收款金额");
                return;
            }
            // The card is checked through text2's label; onActivityResult sets bankcardid in the
            // same step that fills that label.
            if(TextUtil.isEmpty(vb.text2.getText().toString())){
                DialogFactory.showDialog(mContext, "请选择收款账号");
                return;
            }
            // The summary is required only in jksk mode; in khsk edit3 is an optional note and may
            // be sent empty.
            if(src.equals("jksk")) {
                if (TextUtil.isEmpty(vb.edit3.getText().toString())) {
                    DialogFactory.showDialog(mContext, "请填写摘要");
                    return;
                }
            }

            // This local named dialog shadows the field, so the loading dialog must be assigned
            // through ActivityCnShouKuanByType.this.dialog; without the qualifier the field would
            // stay null and the save callbacks would receive null.
            Dialog_Center dialog = new Dialog_Center(mContext, "确定要保存吗?");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    ActivityCnShouKuanByType.this.dialog = DialogFactory
                            .loadDialogBlack(mContext, getString(R.string.isSaveing));
                    // The loading dialog is assigned before the request starts, so the field is
                    // set by the time either callback reads it.
                    if (src.equals("jksk")) {
                        saveJkShouKuan();
                    } else if (src.equals("khsk")) {
                        saveKhShouKuan();
                    }
                }

                @Override
                public void cancel() {

                }
            });
        } else if (vb.text2 == view) {
            // Opens the card picker; its result arrives under request code 101 and sets bankcardid
            // and text2.
            Intent intent = new Intent();
            intent.setClass(mContext, ActivitySelectBankCard.class);
            intent.putExtra("src", "cnuser");
            startActivityForResult(intent, 101);
        }
    }

    /**
     * 小金库收款
     */
    private void saveJkShouKuan() {
        RequestParams param = new RequestParams();
        param.put("comid", comid);
        param.put("currentusername", username);
        param.put("currentuserid", userid);
        param.put("direction", direction);
        param.put("directionid", directionid);
        param.put("money", vb.edit2.getText().toString());
        // The fee is fixed at "0", while money and bak are sent exactly as typed.
        param.put("shouxufei", "0");
        param.put("bak", vb.edit3.getText().toString());
        param.put("jkid", jkid);
        param.put("jkname", jkname);
        param.put("bankcardid", bankcardid);
        // On state "true" the data is a JSON string of Db_BankLiuShui rows, parsed with Gson and
        // stored before the UI steps are posted through runOnUiThread; any other state shows the
        // server message, and a request failure shows the error view, both with the loading
        // dialog.
        RequestCenter.requestRecommand(HttpConstants.GOLDVAULTRECEIPT, param, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                // The state is compared as the text "true", not as a boolean.
                if (entity_response.getState().equals("true")) {
                    String str = (String) entity_response.getData();
                    Type type = new TypeToken<List<Db_BankLiuShui>>() {
                    }.getType();
                    ArrayList<Db_BankLiuShui> bargainDBs = new Gson().fromJson(str, type);
                    db_xsOrderDao.insertBanLiuShui(bargainDBs);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            Intent intent = new Intent();
                            intent.putExtra("pos", pos);
                            // The amount is read from edit2 again when the request succeeds, not
                            // taken from the value that was sent.
                            intent.putExtra("money",vb.edit2.getText().toString());
                            setResult(102, intent);
                            mContext.finish();
                        }
                    });

                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });

    }

    /**
     * 客户收款
     */
    private void saveKhShouKuan() {

        RequestParams param = new RequestParams();
        param.put("comid", comid);
        param.put("currentusername", username);
        param.put("currentuserid", userid);
        param.put("direction", direction);
        param.put("directionid", directionid);
        // Unlike the jksk request, this one adds directiontype "2" and sends no jkid or jkname.
        param.put("directiontype", "2");
        param.put("money", vb.edit2.getText().toString());
        param.put("shouxufei", "0");
        param.put("bak", vb.edit3.getText().toString());
        param.put("bankcardid", bankcardid);

        // The response is handled the same way as in saveJkShouKuan: store the rows, then return
        // pos and money with result code 102.
        RequestCenter.requestRecommand(HttpConstants.CUSTOMERRECEIVEMONEY, param, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response entity_response = (Entity_Response) responseObj;
                if (entity_response.getState().equals("true")) {
                    String str = (String) entity_response.getData();
                    Type type = new TypeToken<List<Db_BankLiuShui>>() {
                    }.getType();
                    ArrayList<Db_BankLiuShui> bargainDBs = new Gson().fromJson(str, type);
                    db_xsOrderDao.insertBanLiuShui(bargainDBs);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            Intent intent = new Intent();
                            intent.putExtra("pos", pos);
                            intent.putExtra("money",vb.edit2.getText().toString());
                            setResult(102, intent);
                            mContext.finish();
                        }
                    });

                } else {
                    showFalseView(entity_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });

    }

    /**
     * 选择交款用户
     */
    private void checkAllUser() {
        Intent intent = new Intent();
        intent.setClass(mContext, ActivityUserChoose.class);
        intent.putExtra("src", "cnuserjksk");
        // Request code 102 here only matches the picker's reply in onActivityResult and is
        // separate from the result code 102 this activity returns to its own caller.
        startActivityForResult(intent, 102);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each case acts only when the picker returned the matching result code, and then reads
        // data without a null check.
        switch (requestCode) {
            case 101:
                if (resultCode == 101) {
                    Entity_YhkCard entity_yhkCard = (Entity_YhkCard) data.getSerializableExtra("data");
                    Db_Bank bank = entity_yhkCard.getDb_bank();
                    Db_Card card = entity_yhkCard.getDb_card();

                    String num = card.getCardnum();
                    // A number longer than 4 characters is cut to its last four, e.g.
                    // "6222021234" gives "1234"; one of 4 or fewer is shown whole.
                    if (num.length() > 4) {
                        num = num.substring(num.length() - 4);
                    }

                    // For account "A", bank "B" and cut number "1234" the label becomes
                    // "A(B1234卡)".
                    String name = card.getAccountname() + "(" + bank.getName() + num + "卡)";
                    // This id, not the label, is what both save requests send as bankcardid.
                    bankcardid = card.getId() + "";
                    vb.text2.setText(name);
                }
                break;
            case 102:
                if(resultCode == 102){
                    // Overwrites direction and directionid, which the jksk save sends as the
                    // paying user.
                    Db_User db_user = (Db_User)data.getSerializableExtra("data");
                    directionid = db_user.getUserid()+"";
                    direction = db_user.getUsername();
                    vb.text3.setText(db_user.getUsername());
                }
                break;
        }
    }

    /**
     * Builds a push payload with Utils.jpushJson from fixed values plus the given jumpto,
     * producename, alert and title, then sends it with Utils.sendJpush.
     */
    private void createJiGuang(String jumpto, String producename, String title, String alert) {
        String jgpush = Utils.jpushJson("check", "审批", jumpto, producename, "0",
                alert, "21", title, "");
        Utils.sendJpush(mContext, jgpush);
    }

}
