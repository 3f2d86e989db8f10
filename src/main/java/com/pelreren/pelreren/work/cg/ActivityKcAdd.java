/*
 * Screen for recording a counted stock quantity for one product received as the "data" extra, then
 * submitting it as an inventory check that may need approval. On start it loads local sync markers
 * on a worker thread and prefills the storage location from the newest stored description record.
 * Three quantity fields are kept in step by text watchers: a total in the small unit, whole
 * packages, and the leftover. Saving runs in order: field checks, a confirm dialog, the approver
 * lookup, then the upload. A successful upload stores the returned approval orders, may send a
 * push notification, posts CHANGEKUCUN and closes the screen.
 */
package com.pelreren.pelreren.work.cg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKcaddBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KcShuoMing;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_ShenHeXinXi;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.Entity_TuiKu;
import com.pelreren.pelreren.filedialog.DialogPop;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.shorder.CheckUserShenHe;
import com.pelreren.pelreren.shorder.SheHeDateBack;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityKcAdd extends BaseActivity<ActivityKcaddBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Shared progress dialog: each network step puts a new one here, and the callbacks of that
     * step dismiss whichever one is stored at that moment.
     */
    private Dialog dialog;
    private TimeSelect timeSelect;
    /**
     * Sync marker for table 14, read from local storage in initData before getHttpShuoMing uses
     * it; stays "0" when no marker is stored.
     */
    private String maxtc = "0";
    /**
     * Sync marker for table 2, passed to the approver lookup in saveCheckLeader.
     */
    private String maxtc2 = "0";
    /**
     * Production-date input mode taken from the product: "0" opens the date picker, any other
     * value opens a free-text popup.
     */
    private String n2type = "";

    private Db_Product db_product;
    /**
     * libid and libname come from the newest description record or from the location picker;
     * pcount is the number of small units (punit1) in one package (punit4), and the quantity
     * watchers parse it as an int.
     */
    private String libid = "", libname = "", pcount = "", punit1 = "", punit4 = "";

    @Override
    public void onClick(View v) {
        // Save only asks for confirmation once location, production date and total stock are all
        // non-empty; the upload starts from the confirm dialog's ok branch (type 3).
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.save == v) {
            if (TextUtil.isEmpty(vb.text11.getText().toString())) {
                DialogFactory.showDialog(mContext, "请选择存放位置");
            } else if (TextUtil.isEmpty(vb.text22.getText().toString())) {
                DialogFactory.showDialog(mContext, "请选择生产日期");
            } else if (TextUtil.isEmpty(vb.minStockOne.getText().toString())) {
                DialogFactory.showDialog(mContext, "请填写实际库存");
            } else {
                showDialogAlert(3,"确定要保存吗?");
            }
        } else if (vb.text11 == v) {
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityCgSee.class);
            intent.putExtra("src", "chooselib");
            // The picker gets the product's ftype, and its reply comes back in onActivityResult
            // under request code 101.
            intent.putExtra("ids", db_product.getFtype());
            intent.putExtra("title", Utils.getCpTypeStr(db_product.getFtype()));
            startActivityForResult(intent, 101);
        } else if (vb.text22 == v) {
            // The n2type check decides between the picker and free text, so the stored date format
            // follows the current mode.
            if (n2type.equals("0")) {
                timeSelect.getTime();//日期时间选择
            } else {
                showPop("", "生产日期");
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on any one of the four inputs shows the cursor in all of them, and losing focus
        // hides it in all four.
        if (hasFocus) {
            vb.minStockOne.setCursorVisible(true);
            vb.maxStockOne.setCursorVisible(true);
            vb.littleStockOne.setCursorVisible(true);
            vb.remarks.setCursorVisible(true);
        } else {
            vb.minStockOne.setCursorVisible(false);
            vb.maxStockOne.setCursorVisible(false);
            vb.littleStockOne.setCursorVisible(false);
            vb.remarks.setCursorVisible(false);
        }
    }

    @Override
    public void initView() {
        vb.title.titleName.setText("新增库存");
        vb.title.save.setVisibility(View.VISIBLE);
        vb.title.save.setText("保存");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);

        RxView.clicks(vb.text11, this::onClick);
        RxView.clicks(vb.text22, this::onClick);

        vb.remarks.setOnFocusChangeListener(this::onFocusChange);
        vb.minStockOne.setOnFocusChangeListener(this::onFocusChange);
        vb.maxStockOne.setOnFocusChangeListener(this::onFocusChange);
        vb.littleStockOne.setOnFocusChangeListener(this::onFocusChange);

        vb.minStockOne.addTextChangedListener(minStockOneWatcher);
        vb.maxStockOne.addTextChangedListener(maxStockOneWatcher);
        vb.littleStockOne.addTextChangedListener(litteStockTwoWatcher);

        // The picker's result is written into text22 by the listener registered below.
        timeSelect = new TimeSelect(mContext, "1", "请生产日期");

        // A long press on title1 asks to flip the date input mode: from "0" it offers manual entry
        // (type 1), otherwise picker entry (type 0). Returning false leaves the event unconsumed.
        RxView.longClicks(vb.title1, view -> {
            if (n2type.equals("0")) {//切换为手动输入
                showDialogAlert(1,"确定要切换手动输入吗?");
            } else {
                showDialogAlert(0,"确定要切换键盘输入吗?");
            }
            return false;
        });
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String str) {
                vb.text22.setText(str);
            }
        });//设置显示时间
    }

    /**
     * Confirm dialog whose ok branch chooses the action by type: 0 and 1 clear the date and
     * request that mode on the server, 3 starts the save chain. Any other type, and cancel, do
     * nothing.
     */
    private void showDialogAlert(int type, String msg) {
        Dialog_Center dialog_center = new Dialog_Center(mContext ,msg);
        dialog_center.dialog();
        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                if (type == 0){
                    // The date is cleared before the mode request is sent, so it is empty even if
                    // the server later refuses the change.
                    vb.text22.setText("");
                    changN2Type("0");
                }else if(type == 1){
                    vb.text22.setText("");
                    changN2Type("1");
                }else if(type == 3){
                    saveCheckLeader();
                }
            }

            @Override
            public void cancel() {

            }
        });
    }



    @Override
    public void initData() {
        // db_product is used right after this block without a null check, so the screen expects to
        // be started with a serializable Db_Product under "data".
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            db_product = (Db_Product) extras.getSerializable("data");
        }
        vb.text1.setText(db_product.getName());
        // Package text is unit3 x count unit1 / unit4; with unit3 "1", count "12", unit1 "bottle"
        // and unit4 "box" it shows "1x12bottle/box". The same text is later sent as the spec in
        // the saved JSON.
        vb.text2.setText(db_product.getUnit3() + "x" + db_product.getCount() + db_product.getUnit1() + "/" + db_product.getUnit4());

        n2type = db_product.getN2_type();
        pcount = db_product.getCount();
        punit1 = db_product.getUnit1();
        punit4 = db_product.getUnit4();

        vb.litleStockUnitOne.setText(punit1);
        vb.minStockUnitOne.setText(punit1);
        vb.maxUnit1.setText(punit4);

        // This dialog is dismissed in setSmListToView, or by the error callbacks of the
        // description request.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));//进度条
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {

                // maxtc must be read before getHttpShuoMing because that request sends it. maxtc2
                // is read afterwards because it is only needed at save time.
                Db_BenDi infoTime14 = db_xsOrderDao.findMcTime(14);
                if (infoTime14 != null) {
                    if (!TextUtil.isEmpty(infoTime14.getUptimetc()))
                        maxtc = infoTime14.getUptimetc();
                }
                getHttpShuoMing();
                Db_BenDi infoTime2 = db_xsOrderDao.findMcTime(2);
                if (infoTime2 != null) {
                    if (!TextUtil.isEmpty(infoTime2.getUptimetc()))
                        maxtc2 = infoTime2.getUptimetc();
                }
            }
        });
    }

    /**
     * Free-text popup for the production date, used when n2type is not "0". An empty answer shows
     * a prompt and leaves text22 unchanged.
     */
    private void showPop(String s, String str) {
        DialogPop dialogPop = new DialogPop(mContext, s, "", 4, str, "");//输入内容
        dialogPop.showLayoutFragActivity();//显示
        dialogPop.setOnDialogFragmentClick(msg -> {
            if (TextUtil.isEmpty(msg)) {
                DialogFactory.showDialog(mContext, "请输入" + str);
            } else {
                vb.text22.setText(msg);
            }
        });//监听
    }

    /**
     * Sends the new date mode to the server as a single-column update on table 4: the detail is
     * product id, separator, "n2_type", separator, new value. The local n2type changes only after
     * the server reports state "true".
     */
    private void changN2Type(String n2_type) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));//进度条
        String xiahua = getString(R.string.xiahua);
        String detail = db_product.getId() + xiahua + "n2_type" + xiahua + n2_type;
        RequestParams params = new RequestParams();
        params.put("currentusername", username);
        params.put("currentuserid", userid);
        params.put("comid", comid);
        params.put("mark", mark);
        params.put("detail", detail);
        params.put("tableid", "4");
        params.put("flag", "1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response jsonResult = (Entity_Response) responseObj;
                if (jsonResult.getState().equals("true")) {
                    n2type = n2_type;
                    DialogFactory.dialogDismiss(mContext, dialog);//销毁弹框
                } else {
                    showFalseView(jsonResult.getMsg(), dialog);//销毁弹框
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);//销毁弹框
            }
        });
    }

    /**
     * Fetches up to 200 visible description records for this product, newest first. GetWhereByData
     * decides whether they come from the server or from local storage.
     */
    private void getHttpShuoMing() {
        // comid and the product id are joined straight into the SQL-like filter text, so both must
        // be plain values.
        String whereStr = "where companyid= " + comid + " and productid =" + db_product.getId() + " and ishide = 0" + " order by updatetime desc";
        whereStr = whereStr + " limit 0,200";
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "14");
        params.put("maxtc", maxtc);
        params.put("mark", mark);
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 14, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isHttp, List mlist) {
                if (isHttp) {
                    ArrayList<Db_KcShuoMing> tempList = (ArrayList<Db_KcShuoMing>) mlist;
                    setSmListToView(tempList);
                } else {
                    String xiaoShou_shuoming_title = "select * from Db_KcShuoMing where productid =" + db_product.getId() + " and ishide = 0 order by updatetime desc";
                    xiaoShou_shuoming_title = xiaoShou_shuoming_title + " limit 0,200";
                    List<Db_KcShuoMing> kcShuoMings_title = db_xsOrderDao.getKcShuoMingBySql(new SimpleSQLiteQuery(xiaoShou_shuoming_title));//说明列表
                    setSmListToView(kcShuoMings_title);
                }

            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);
            }
        });

    }

    /**
     * Runs on the UI thread because the list callback may arrive on a worker thread. It always
     * dismisses the loading dialog. Only the first record, which is the newest by updatetime, sets
     * the location text, libname and libid; an empty list leaves them unchanged.
     */
    private void setSmListToView(List<Db_KcShuoMing> listShuomings) {
        mContext.runOnUiThread(() -> {
            DialogFactory.dialogDismiss(mContext, dialog);//销毁弹框
            if (listShuomings.size() != 0) {
                Db_KcShuoMing sm_title = listShuomings.get(0);
                vb.text11.setText(sm_title.getN1());
                libname = sm_title.getN1();
                libid = sm_title.getLibraryid();
            }
        });
    }

    /**
     * First step of saving: the approver lookup returns a map with state_shenhe, userids_shenhe,
     * touserids and the current Db_User under "data". These feed the upload together with a
     * one-entry approval log.
     */
    private void saveCheckLeader() {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));//进度条
        CheckUserShenHe.checkUserByType("2", "0", new String[]{userid, "0"}, db_xsOrderDao, comid, userid, username, "", "", maxtc2, new SheHeDateBack() {
            @Override
            public void setShenheMap(HashMap map) {
                String state_shenhe = (String) map.get("state_shenhe");//审核状态
                String userids_shenhe = (String) map.get("userids_shenhe");//需要审核的用户id串
                String touserids = (String) map.get("touserids");

                Db_User db_user = (Db_User) map.get("data");

                // The log holds exactly one entry of type "0" for the current user, with the
                // current time and handle type "盘点", serialised with Gson into detail_shenhelog.
                ArrayList<E_ShenHeXinXi> shenhelogs = new ArrayList<>();
                shenhelogs.clear();
                E_ShenHeXinXi e_shenHeXinXi = new E_ShenHeXinXi();
                e_shenHeXinXi.setUid(db_user.getUserid() + "");
                e_shenHeXinXi.setCdate(DateUtil.getCurrentTime());
                e_shenHeXinXi.setType("0");
                e_shenHeXinXi.setHandleType("盘点");
                e_shenHeXinXi.setName(db_user.getUsername());
                e_shenHeXinXi.setRanklevel(db_user.getRanklevel());
                e_shenHeXinXi.setRankid(db_user.getRankid());
                e_shenHeXinXi.setRankTitle("");
                shenhelogs.add(e_shenHeXinXi);
                String detail_shenhelog = new Gson().toJson(shenhelogs);
                SaveHttpKuCun(state_shenhe, userids_shenhe, touserids, detail_shenhelog);
            }

            @Override
            public void showErrorView(String err) {
                // Errors from the lookup are reported on the UI thread, and the progress dialog is
                // dismissed first if one exists.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null)
                            DialogFactory.dialogDismiss(mContext, dialog);//销毁弹框
                        Toast.makeText(mContext, "亲，您的网络不佳!", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void showFalseView(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null)
                            DialogFactory.dialogDismiss(mContext, dialog);//销毁弹框
                        DialogFactory.showDialog(mContext, msg);
                    }
                });
            }
        });
    }

    /**
     * Uploads the inventory check. Product packaging, the chosen location id and name, and the
     * production date go in as JSON under otherjson. The total from minStockOne travels as
     * "money", and savetype is "0".
     */
    private void SaveHttpKuCun(String state_shenhe, String userids_shenhe, String touserids, String detail_shenhelog) {

        Entity_TuiKu entity_tuiKu = new Entity_TuiKu();
        entity_tuiKu.setUnit1(db_product.getUnit1());
        entity_tuiKu.setUnit4(db_product.getUnit4());
        entity_tuiKu.setGuige(vb.text2.getText().toString());
        entity_tuiKu.setLibraryname(vb.text11.getText().toString());
        entity_tuiKu.setUnit3(db_product.getUnit3());
        entity_tuiKu.setLibraryid(libid);//库位id
        entity_tuiKu.setStartdate(vb.text22.getText().toString());//生产日期;
        entity_tuiKu.setProductcount(db_product.getCount());
        String entity_tuiKu_json = new Gson().toJson(entity_tuiKu);

        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("money", vb.minStockOne.getText().toString());//实际库存
        params.put("bak", vb.remarks.getText().toString());//备注
        params.put("state_shenhe", state_shenhe);
        params.put("userids_shenhe", userids_shenhe);
        params.put("touserids", touserids);
        params.put("directionname", db_product.getName());
        params.put("directionid", db_product.getId() + "");

        params.put("savetype", "0");
        params.put("ftype2", db_product.getFtype());
        params.put("detail_shenhelog", detail_shenhelog);
        params.put("otherjson", entity_tuiKu_json);

        RequestCenter.UploadFile(HttpConstants.INVENTORYCHECK, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response jsonResult = (Entity_Response) responseObj;
                // On state "true" the data is parsed as a JSON list of Db_ShenHeOrder and saved
                // locally. When the first order's state_shenhe is not "100", the approvers get a
                // push with that order's id and a moneytype_acttype type string.
                if (jsonResult.getState().equals("true")) {
                    try {
                        String databack = (String) jsonResult.getData();
                        Type type = new TypeToken<List<Db_ShenHeOrder>>() {
                        }.getType();
                        List<Db_ShenHeOrder> shenhe_orders = new Gson().fromJson(databack, type);
                        db_xsOrderDao.insertShenHeOrder(shenhe_orders);//保存审核表单
                        if (shenhe_orders.size() != 0) {
                            Db_ShenHeOrder db_shenHeOrder = shenhe_orders.get(0);
                            if (!db_shenHeOrder.getState_shenhe().equals("100")) {
                                Entity_XiaoShouOrder db_orders_bylep = new Entity_XiaoShouOrder();
                                db_orders_bylep.setDb_shenHeOrder(db_shenHeOrder);

                                String zixun_msg = "请您及时审核/批准" + db_shenHeOrder.getDirectionname() + "的" + db_orders_bylep.GetShStateType(1);
                                createJiGuang(db_shenHeOrder.getId().toString(), db_shenHeOrder.getUserids_shenhe(),zixun_msg,db_shenHeOrder.getMoneytype()+"_"+db_shenHeOrder.getActtype());
                            }
                        }
                        // The CHANGEKUCUN event is posted before the screen finishes, on both the
                        // normal path and the parse-exception path, so other screens refresh in
                        // either case.
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);//销毁弹框
                            App.post(new EventMsg(MsgCode.CHANGEKUCUN));
                            mContext.finish();
                        });
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        mContext.runOnUiThread(() -> {
                            DialogFactory.dialogDismiss(mContext, dialog);//销毁弹框
                            App.post(new EventMsg(MsgCode.CHANGEKUCUN));
                            mContext.finish();
                        });
                    }
                } else {
                    showFalseView(jsonResult.getMsg(), dialog);//销毁弹框
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);//销毁弹框
            }
        }, Entity_Response.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location picker answers with result code 101, carrying "id" and "name"; other codes
        // leave the current location unchanged.
        if (requestCode == 101 && resultCode == 101) {
            libid = data.getStringExtra("id");
            libname = data.getStringExtra("name");
            vb.text11.setText(libname);
        }
    }

    /**
     * Total field watcher. It splits the total into whole packages and a leftover. The other two
     * watchers are detached in beforeTextChanged and reattached at the end, so its own writes
     * don't loop back.
     */
    private TextWatcher minStockOneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            vb.littleStockOne.removeTextChangedListener(litteStockTwoWatcher);
            vb.maxStockOne.removeTextChangedListener(maxStockOneWatcher);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String one = s.toString();
            if (TextUtil.isEmpty(one)) {
                vb.littleStockOne.setText("");
                vb.maxStockOne.setText("");
            } else {
                // With pcount "12" and a total of "30.5": max = floor(30.5/12) = 2, a = 24, l =
                // 6.5, so packages show "2" and the leftover shows "6.5".
                int max = (int) Math.floor(Double.parseDouble(one) / Integer.parseInt(pcount));
                int a = Integer.parseInt(pcount) * max;
                double l = Double.parseDouble(one) - a;
                // The leftover is rounded to 6 decimals before the display formatting, which keeps
                // binary noise from the subtraction out of the field.
                String little = Utils.formatCommaxiaoshuBigDecimal(l, 6).toString();

                vb.littleStockOne.setText(Utils.getPoint2Num("" + little));
                vb.maxStockOne.setText(Utils.getPoint2Num("" + max));
            }
            vb.littleStockOne.addTextChangedListener(litteStockTwoWatcher);
            vb.maxStockOne.addTextChangedListener(maxStockOneWatcher);
        }
    };

    /**
     * Package field watcher. It rebuilds the total as packages × pcount + leftover, and counts an
     * empty leftover as 0.
     */
    private TextWatcher maxStockOneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            vb.littleStockOne.removeTextChangedListener(litteStockTwoWatcher);
            vb.minStockOne.removeTextChangedListener(minStockOneWatcher);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String one = s.toString();
            // With no packages the total simply copies the leftover, or is cleared when the
            // leftover is empty too.
            if (TextUtil.isEmpty(one)) {
                if (TextUtil.isEmpty(vb.littleStockOne.getText().toString())) {
                    vb.minStockOne.setText("");
                } else {
                    vb.minStockOne.setText(vb.littleStockOne.getText().toString());
                }
            } else {
                // With packages "2", pcount "12" and leftover "6": 2 × 12 + 6 = 30, so the total
                // shows "30".
                double total = Double.parseDouble(one) * Integer.parseInt(pcount)
                        + Double.parseDouble(TextUtil.isEmpty(vb.littleStockOne.getText().toString()) ? "0": vb.littleStockOne.getText().toString());
                vb.minStockOne.setText(Utils.getPoint2Num("" + total));
            }
            vb.littleStockOne.addTextChangedListener(litteStockTwoWatcher);
            vb.minStockOne.addTextChangedListener(minStockOneWatcher);
        }
    };

    /**
     * Leftover field watcher. It rebuilds the total from the leftover plus packages × pcount. The
     * packages text is parsed as an int here, while the other watchers parse it as a double.
     */
    private TextWatcher litteStockTwoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            vb.minStockOne.removeTextChangedListener(minStockOneWatcher);
            vb.maxStockOne.removeTextChangedListener(maxStockOneWatcher);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String two = s.toString();
            if (TextUtil.isEmpty(two)) {
                // An empty leftover leaves just packages × pcount, for example 2 × 12 = 24 written
                // unformatted. If packages are empty as well, the total is cleared.
                if (TextUtil.isEmpty(vb.maxStockOne.getText().toString())) {
                    vb.minStockOne.setText("");
                } else {
                    int maxStock = Integer.parseInt(vb.maxStockOne.getText().toString());
                    int totalStock = maxStock * Integer.parseInt(pcount);
                    vb.minStockOne.setText(totalStock + "");
                }
            } else {
                if (TextUtil.isEmpty(vb.maxStockOne.getText().toString())) {
                    // With no packages the total is the leftover as typed. Otherwise leftover "6"
                    // with packages "2" and pcount "12" gives 6 + 24 = 30.
                    vb.minStockOne.setText(two);
                } else {
                    int maxStock = Integer.parseInt(vb.maxStockOne.getText().toString());
                    int totalStock = maxStock * Integer.parseInt(pcount);
                    double total = Double.parseDouble(two) + totalStock;
                    vb.minStockOne.setText(Utils.getPoint2Num("" + total));
                }
            }
            vb.minStockOne.addTextChangedListener(minStockOneWatcher);
            vb.maxStockOne.addTextChangedListener(maxStockOneWatcher);
        }
    };

    /**
     * Builds the push payload for the approver ids with the approval action, the order id, the
     * type string and the message text, then sends it through Utils.sendJpush.
     */
    private void createJiGuang(String id, String userIds,String content,String type){
        String pojson = Utils.jpushJson("check", "审批",id, userIds, "0",type,"21",content,"");
        Utils.sendJpush(mContext, pojson);
    }
}
