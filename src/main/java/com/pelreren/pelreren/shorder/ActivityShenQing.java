/*
 * Runs the screen for filing either a reimbursement or a small-vault spending request, chosen by
 * the "src" extra. On start it loads accounting subjects from the server, or from the local
 * database if the server reports a false state. The user picks a subject, attaches a required
 * first voucher photo and an optional second one, and enters an amount and a summary. Save checks
 * these inputs and the amount against the subject's cap or vault balance, then fetches the
 * approval route and uploads the form and photos. The fields dialogtype and phonetype record which
 * request a shared dialog or the image picker result belongs to.
 */
package com.pelreren.pelreren.shorder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityshenqingtypeBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_KeMu;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_ShenHeXinXi;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 报销/小金库支出申请
 */

public class ActivityShenQing extends
        BaseActivity<ActivityshenqingtypeBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * dialog_list serves both the image-source choice and the subject choice, and dialogtype tells
     * its listener which one is open; dialog_list2 only picks the expense category.
     */
    private Dialog_List dialog_list,dialog_list2;
    private Edialog edialog;
    /**
     * Server sync watermark for the subject table: sent as maxtc; stays "0" unless the local
     * record for table 25 has a non-empty uptimetc.
     */
    private String maxtc = "0";
    private Dialog dialog;
    /**
     * Local sync record 2, loaded on the background thread in initData; its uptimetc is read in
     * checkSaveShenHe, so submission needs initData's thread to have finished.
     */
    private Db_BenDi mcTime;
    private int imgload1 = 0, imgload2 = 0;
    /**
     * src is the mode string from the launching intent, "sqbaoxiao" for reimbursement or
     * "sqxiaojinku" for small vault. picPath1 and picPath2 are the files picked for img1 and img2.
     */
    private String src, picPath1, picPath2;
    /**
     * Image slot waiting for the picker result: 1 for img1/picPath1, 2 for img2/picPath2.
     */
    private int phonetype = 0;
    private String[] moreArray = {"相册", "拍照"};
    /**
     * Extra arguments for the subject query: company id, user id, then "1" for reimbursement or
     * "2" for small vault. checkSaveShenHe replaces it with just the user id.
     */
    private String[] mores;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private int dialogtype;//0为图片来源选择 1为报销科目 2为费用归属
    private ArrayList<Db_KeMu> keMus = new ArrayList<Db_KeMu>();
    /**
     * For small vault this holds the chosen subject's vault balance; an empty string means no
     * amount check on save.
     */
    private String moneyxz = "";//报销是科目上限金额
    private String kemuid = "";//会计科目
    private String feiyongid = "";//费用id
    private String[] moreArray2 = {"销售费用", "管理费用", "财务费用"};//报销费用归属类型
    /**
     * Approval log sent as detail_shenhelog; rebuilt on each submission with only the initiator's
     * entry.
     */
    private ArrayList<E_ShenHeXinXi> list = new ArrayList<E_ShenHeXinXi>();
    /**
     * Upload endpoint chosen in initData from src.
     */
    private String urlHttp = "";

    @Override
    public void initView() {
        // The title bar's save button is hidden by default; this screen needs it for submission.
        vb.title.save.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        RxView.clicks(vb.text1, this::onClick);
        RxView.clicks(vb.img1, this::onClick);
        RxView.clicks(vb.img2, this::onClick);
        vb.edit2.setOnFocusChangeListener(this::onFocusChange);
        vb.edit3.setOnFocusChangeListener(this::onFocusChange);
        // 图片来源及科目选择
        dialog_list = new Dialog_List(mContext);
        // The callback's type is the Edialog id set in onClick: "0" or "1" for the image slot when
        // choosing a source, or the subject id when choosing a subject.
        dialog_list.setDialogSortListListener((type, name) -> {
            if (dialogtype == 0) {
                // Source choice: the id "0" came from img1, so it maps to slot 1; any other id
                // maps to slot 2.
                if (name.equals("拍照")) {
                    if (type.equals("0")) {
                        startPhotos(1);
                    } else {
                        startPhotos(2);
                    }
                } else if (name.equals("相册")) {
                    if (type.equals("0")) {
                        startSelectPic(1);
                    } else {
                        startSelectPic(2);
                    }
                }
            } else if (dialogtype == 1) {
                for (int i = 0; i < keMus.size(); i++) {
                    Db_KeMu keMu = keMus.get(i);
                    // Subject choice: find the subject whose id matches the selected id and record
                    // its limit. For example, a reimbursement subject with isshangxian "0" and
                    // gudingmoney "500" sets moneyxz to "500", and isshangxian "1" clears it.
                    if (keMu.getId().toString().equals(type)) {
                        if (src.equals("sqbaoxiao")) {
                            if (keMu.getIsshangxian().equals("0")) {//0是有上限 1是无上限
                                moneyxz = keMu.getGudingmoney();
                            } else {
                                moneyxz = "";
                            }
                        } else if (src.equals("sqxiaojinku")) {//小金库以余额为限
                            moneyxz = keMu.getBalance_jk();
                        }
                        kemuid = type;
                        break;
                    }
                }
                // Shows the full display name built in onClick, including the cap or balance
                // suffix; the save check only tests that this text is non-empty.
                vb.text1.setText(name);
            }
        });
        //费用归属选择
        dialog_list2 = new Dialog_List(mContext,"7");
        dialog_list2.setTitlename("请选择费用归属");
        // Ids are "1" to "3" for the three categories in moreArray2. Picking one immediately
        // starts submission, because this dialog only opens after all save checks have passed.
        dialog_list2.setDialogSortListListener((type, name) -> {
            feiyongid = type;
            checkSaveShenHe();
        });
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Both text fields show or hide the cursor together, whichever one gained or lost focus.
        if (b) {
            vb.edit2.setCursorVisible(true);
            vb.edit3.setCursorVisible(true);
        } else {
            vb.edit2.setCursorVisible(false);
            vb.edit3.setCursorVisible(false);
        }
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // src stays null without extras, and the equals calls below would then throw; callers
            // must pass "src".
            src = bundle.getString("src");
        }
        vb.title.save.setText("保存");
        if(src.equals("sqbaoxiao")){
            vb.title.titleName.setText("申请报销");
            vb.title1.setText("报销科目");
            mores = new String[]{comid, userid, "1"};
            urlHttp = HttpConstants.REIMBURSEAPPLY;
        }else if(src.equals("sqxiaojinku")){
            vb.title.titleName.setText("申请小金库支出");
            vb.title1.setText("小金库");
            mores = new String[]{comid, userid, "2"};
            urlHttp = HttpConstants.GOLDVAULTOUTLAY;
        }
        // The loading dialog stays up until the subject list arrives, the local fallback finishes,
        // or an error view replaces it.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // Database reads may not run on the main thread, so the sync records are read here, and
        // the server request starts from the same thread.
        AppThreadManager.get().start(() -> {
            mcTime = db_xsOrderDao.findMcTime(2);
            Db_BenDi benDi = db_xsOrderDao.findMcTime(25);//科目表
            Utils.checkBenDiBiao(benDi);
            if (benDi != null && !TextUtil.isEmpty(benDi.getUptimetc())) {
                maxtc = benDi.getUptimetc();
            }
            getHttpKeMu();
        });
    }


    private void getDataByDb() {
        // The second argument is 0 here and 1 in getHttpKeMu, so the local query and the server
        // filter come from different forms of the same subject query.
        String whereStr = SqlUtils.GetKeMuBySrcType(src,0,1,"","","",mores,0,1);//报销科目
        List<Db_KeMu> byIdsBySql = db_xsOrderDao.getKeMuBySql(new SimpleSQLiteQuery(whereStr));
        keMus.clear();
        keMus.addAll(byIdsBySql);
        // This may run on a worker or callback thread, so dismissing the dialog is posted to the
        // UI thread.
        mContext.runOnUiThread(() -> DialogFactory.dialogDismiss(mContext, dialog));
    }

    private void getHttpKeMu(){
        String whereStr = SqlUtils.GetKeMuBySrcType(src,1,1,"","","",mores,0,1);//报销科目
        RequestParams param = new RequestParams();
        param.put("userid", userid);
        param.put("username", username);
        param.put("comid",comid);
        param.put("mark",mark);
        // Requests up to 300 rows of table 25 changed since maxtc, filtered by whereStr.
        param.put("dcount","300");
        param.put("tableid","25");
        param.put("whereStr",whereStr);
        param.put("maxtc",maxtc);
        GetWhereByData.getInstance().getWhereDataByMap(param, 25, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List entitys) {
                // On success the server list replaces keMus. On a false state the local table is
                // read instead, so the subject list may come from earlier syncs.
                if(state){
                    if(entitys!=null){
                        keMus.clear();
                        keMus.addAll(entitys);
                        DialogFactory.dialogDismiss(mContext, dialog);
                    }
                }else {
                    getDataByDb();
                }
            }

            @Override
            public void ErroResult(String state) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String state) {
                showFalseView(state,dialog);
            }
        });

    }




    @Override
    public void onClick(View view) {
        // Each view in this handler fills listSelect again before opening a dialog, so the shared
        // list only holds the current choice.
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.img1 == view) {
            dialogtype = 0;
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                // The id "0" marks entries opened from img1; img2 below uses "1", and the dialog
                // listener uses it to pick the slot.
                edialog.setId("0");
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.img2 == view) {
            dialogtype = 0;
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setId("1");
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.text1 == view) {
            dialogtype = 1;
            listSelect.clear();
            // Display names add the cap for capped reimbursement subjects, or the vault balance in
            // small-vault mode. For example, a cap of "500" shows as the subject type followed by
            // "(上限:<formatted 500>元)".
            for (int i = 0; i < keMus.size(); i++) {
                edialog = new Edialog();
                Db_KeMu keMu = keMus.get(i);
                edialog.setId(keMu.getId() + "");
                if (src.equals("sqbaoxiao")) {
                    if (keMu.getIsshangxian().equals("0")) {
                        String s = Utils.getStringByFolat(keMu.getGudingmoney());
                        edialog.setName(keMu.getFtype() + "(上限:" + s + "元)");
                    } else {
                        edialog.setName(keMu.getFtype());
                    }
                } else if (src.equals("sqxiaojinku")) {
                    String s = Utils.getStringByFolat(keMu.getBalance_jk());
                    edialog.setName(keMu.getFtype() + "(余额:" + s + "元)");
                }
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.title.save == view) {
            // Checks run in this order and stop at the first failure: subject, first photo,
            // amount, summary, then limit. The second photo is optional.
            if (TextUtil.isEmpty(vb.text1.getText().toString())) {
                if(src.equals("sqbaoxiao")){
                    DialogFactory.showDialog(mContext, "请选择报销科目");
                }else if(src.equals("sqxiaojinku")){
                    DialogFactory.showDialog(mContext, "请选择小金库");
                }
                return;
            }
            if (TextUtil.isEmpty(picPath1)) {
                DialogFactory.showDialog(mContext, "请选择凭证");
                return;
            }
            if (TextUtil.isEmpty(vb.edit2.getText().toString())) {
                DialogFactory.showDialog(mContext, "请填写金额");
                return;
            }
            if (TextUtil.isEmpty(vb.edit3.getText().toString())) {
                DialogFactory.showDialog(mContext, "请填写摘要");
                return;
            }
            // An empty moneyxz means an uncapped reimbursement subject, so the amount is not
            // compared.
            if(TextUtil.isEmpty(moneyxz)){//为空说明没有上限

            }else {
                double parseDouble;
                try {
                    // Non-numeric input such as "12a" throws here and is reported the same way as
                    // an empty amount.
                    parseDouble = Double.parseDouble(vb.edit2.getText().toString());
                } catch (NumberFormatException e) {
                    DialogFactory.showDialog(mContext, "请填写金额");
                    return;
                }
                double parseDouble1 = Double.parseDouble(moneyxz);
                // Equal amounts pass. With moneyxz "500", an amount of 500 is accepted and 500.01
                // is rejected.
                if(parseDouble>parseDouble1){
                    if(src.equals("sqbaoxiao")){
                        DialogFactory.showDialog(mContext, "金额大于该报销科目上限");
                    }else if(src.equals("sqxiaojinku")){
                        DialogFactory.showDialog(mContext, "该科目小金库余额不足");
                    }
                    return;
                }
            }
            // Reimbursements still need an expense category, and dialog_list2's listener submits
            // once it is picked. Small-vault requests submit immediately with an empty category
            // id.
            if (src.equals("sqbaoxiao")) {
                dialogtype = 2;
                listSelect.clear();
                for (int i = 0; i < moreArray2.length; i++) {
                    edialog = new Edialog();
                    edialog.setId(""+(i+1));
                    edialog.setName(moreArray2[i]);
                    listSelect.add(edialog);
                }
                dialog_list2.dialogInit(listSelect);
            } else if (src.equals("sqxiaojinku")) {
                feiyongid = "";
                checkSaveShenHe();
            }
        }
    }


    /**
     * 拍照
     */
    private void startPhotos(int type) {
        // Stored before launching so onActivityResult knows which slot the photo fills.
        phonetype = type;
        // The picker is a shared instance obtained by getInstance, so each launch sets every
        // option it depends on. startSelectPic does not reset the camera option set here.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        /* 获取当前屏幕的大小 */
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // The crop frame is the screen size minus 50 px in width and 200 px in height, and the
        // saved image is 720 by 1280.
        imagePicker.setFocusWidth(width - 50);
        imagePicker.setFocusHeight(height - 200);
        imagePicker.setOutPutX(720);
        imagePicker.setOutPutY(1280);
        imagePicker.setMultiMode(false);
        Intent intent = new Intent(mContext, ImageGridActivity.class);
        // This extra makes the picker open the camera directly; startSelectPic leaves it out so
        // the image grid is shown.
        intent.putExtra("TAKE", true); // 是否是直接打开相机
        // Request code 300 is the only one onActivityResult handles, for both camera and gallery.
        startActivityForResult(intent, 300);
    }

    /**
     * 从相册选择图片
     */
    private void startSelectPic(int type) {
        phonetype = type;
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(1);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        /* 获取当前屏幕的大小 */
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        imagePicker.setFocusWidth(width - 50);
        imagePicker.setFocusHeight(height - 200);
        imagePicker.setOutPutX(720);
        imagePicker.setOutPutY(1280);
        imagePicker.setMultiMode(false);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, 300);// 跳转到新的图片列表界面
    }

    //查询审核流程后提交申请
    private void checkSaveShenHe() {
        // The dialog is replaced here, and every callback path below dismisses this new one.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // The assignment to mores also overwrites the field, so it holds only the user id
        // afterward. mcTime must already be loaded, because its uptimetc is passed to the approval
        // lookup.
        CheckUserShenHe.checkUserByType("0","0",mores = new String[]{userid},db_xsOrderDao,comid,userid,username,"","",mcTime.getUptimetc(), new SheHeDateBack() {
            @Override
            public void setShenheMap(HashMap hashMap) {
                // The lookup's result map gives the approval state, the approver ids, the
                // notification targets, and the current user record under "data".
                String state_shenhe = (String) hashMap.get("state_shenhe");
                String userids_shenhe = (String) hashMap.get("userids_shenhe");
                String touserids = (String) hashMap.get("touserids");
                Db_User db_user = (Db_User) hashMap.get("data");
                list.clear();
                // The log starts with a single "发起" (initiate) entry for the current user, stamped
                // with the current time and typed "0".
                E_ShenHeXinXi shXinXi = new E_ShenHeXinXi();
                shXinXi.setUid(db_user.getUserid() + "");
                shXinXi.setCdate(DateUtil.getCurrentTime());
                shXinXi.setType("0");
                shXinXi.setHandleType("发起");
                shXinXi.setName(db_user.getUsername());
                shXinXi.setRanklevel(db_user.getRanklevel());
                shXinXi.setRankTitle("");
                list.add(shXinXi);
                String json = new Gson().toJson(list);
                SaveHttpJieZhi(state_shenhe,userids_shenhe,touserids,json);
            }

            @Override
            public void showErrorView(String error) {
                // Callbacks may arrive off the main thread, so dialog and toast work is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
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
            public void showFalseView(String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            DialogFactory.dialogDismiss(mContext, dialog);
                        }
                        DialogFactory.showDialog(mContext, error);
                    }
                });
            }

        });

    }

    //上传凭证并提交申请
    private void SaveHttpJieZhi(String state_shenhe,String  userids_shenhe,String  touserid,String json) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("money", vb.edit2.getText().toString());
        params.put("bak", vb.edit3.getText().toString());
        params.put("state_shenhe", state_shenhe);
        params.put("userids_shenhe", userids_shenhe);
        params.put("touserid", touserid);
        // The request is filed by the current user, so the direction name and id repeat the
        // current user fields.
        params.put("directionname", username);
        params.put("directionid", userid);
        params.put("detail_shenhelog", json);
        params.put("ftype", kemuid);//会计科目id
        params.put("ftype2", feiyongid);//费用归属id 例：销售费用//管理费用//财务费用
        // Field names are swapped compared with the slots: picPath1 uploads as "file0" and the
        // optional picPath2 as "file1". A missing file is only logged, and the request is still
        // sent without it.
        File file1 = new File(picPath1);
        if (!TextUtil.isEmpty(picPath2)) {
            File file2 = new File(picPath2);
            try {
                params.put("file1", file2);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        try {
            params.put("file0", file1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        RequestCenter.UploadFile(urlHttp, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                // Only the exact string "true" counts as success. Any other state shows the server
                // message instead.
                if (response.getState().equals("true")) {
                    try {
                        String data = (String) response.getData();
                        Type type = new TypeToken<List<Db_ShenHeOrder>>() {
                        }.getType();
                        // The response data is a JSON array of orders, which is saved locally
                        // before any notification or screen close. Parse or cast errors fall to
                        // the catch and show the error view.
                        List<Db_ShenHeOrder> shenHeOrder = new Gson().fromJson(data, type);
                        db_xsOrderDao.insertShenHeOrder(shenHeOrder);//直接插入订单
                        if (shenHeOrder.size() != 0) {
                            Db_ShenHeOrder db_shenHeOrder = shenHeOrder.get(0);
                            // Only the first returned order is checked. Unless its approval state
                            // is "100", the approvers in userids_shenhe get a push naming the
                            // requester and the request type.
                            if (!db_shenHeOrder.getState_shenhe().equals("100")) {
                                Entity_XiaoShouOrder xiaoShouOrder = new Entity_XiaoShouOrder();
                                xiaoShouOrder.setDb_shenHeOrder(db_shenHeOrder);
                                String stateShenhe = xiaoShouOrder.GetShStateType(1);
                                String tip = "请您及时审核/批准" + db_shenHeOrder.getDirectionname() + "的" + stateShenhe;
                                createJiGuang(db_shenHeOrder.getId().toString(),db_shenHeOrder.getUserids_shenhe(),tip,db_shenHeOrder.getMoneytype()+"_"+db_shenHeOrder.getActtype());
                            }
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext,dialog);
                                // Posting ADDSHENHEORDER lets other screens learn that a new order
                                // was added before this one closes.
                                App.post(new EventMsg(MsgCode.ADDSHENHEORDER));
                                mContext.finish();
                            }
                        });
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        showErrorView(dialog);
                    }
                } else {
                    showFalseView(response.getMsg(),dialog);
                }
            }
            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        }, Entity_Response.class);
    }


    //创建极光推送内容
    private void createJiGuang(String oid,String userids_shenhe,String tip,String eType){
        // Builds the push extras from the order id, the approver ids, the tip text and the type
        // string (money type and act type joined by "_"), then sends them.
        String extras = Utils.jpushJson("check", "审批", oid, userids_shenhe, "0", eType, "21", tip, "");
        Utils.sendJpush(mContext,extras);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 300 with result code 1004 is handled; any other result leaves both
        // photo paths unchanged.
        if (requestCode == 300) {
            if (resultCode == 1004) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // The picker is limited to one image, so only the first item is used. An empty
                // list changes nothing.
                if (images.size() != 0) {
                    try {
                        Bitmap bitmap = null;
                        if (phonetype == 1) {
                            picPath1 = images.get(0).path;
                            // The full-size file is decoded for the preview, and a decode error is
                            // only printed, leaving the path set even if no preview appears.
                            bitmap = BitmapFactory.decodeFile(picPath1);
                            vb.img1.setImageBitmap(bitmap);
                        } else if (phonetype == 2) {
                            picPath2 = images.get(0).path;
                            bitmap = BitmapFactory.decodeFile(picPath2);
                            vb.img2.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                }
            }
        }
    }
}
