/*
 * Records an amount with a summary and one required plus one optional voucher image against a
 * single supplier, customer or logistics party, then submits it for approval. initData reads the
 * src extra and the serialized party from the launching Intent, which sets the title, target
 * id/name and upload URL, while a background thread loads the time record that the approval check
 * needs. Tapping an image slot opens a camera/gallery chooser, and onActivityResult stores the
 * picked file in picPath1 or picPath2. Save validates the form, asks for confirmation and runs
 * CheckUserShenHe to get the approval chain. It then uploads through SaveHttpJieZhi for suppliers
 * or SaveHttpKhXsfl for the other sources; on success the returned approval orders are stored
 * locally, approvers get a push notice, an ADDSHENHEORDER event is posted and the activity
 * finishes.
 */
package com.pelreren.pelreren.work.wuliaowl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitygysqtBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Gys;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_KeMu;
import com.pelreren.pelreren.entity.DbFlow.Db_ShenHeOrder;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_ShenHeXinXi;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.shorder.CheckUserShenHe;
import com.pelreren.pelreren.shorder.SheHeDateBack;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 其他应付/销售返利/发起支付
 */
public class ActivityGysQiTa extends BaseActivity<ActivitygysqtBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Loading dialog shown by checkSaveShenHe and dismissed by the success, cancel and error paths
     * of the save flow; local Dialog_Center variables also named dialog shadow it, which is why
     * the overwrite-cancel handler reaches it through ActivityGysQiTa.this.dialog.
     */
    private Dialog dialog;

    private String maxtc = "0";

    private int imgload1 = 0;
    private int imgload2 = 0;

    private String picPath1;
    private String picPath2;

    /**
     * Which image slot the next picker result fills: 1 means img1/picPath1, 2 means img2/picPath2.
     * It must be set before launching the picker because camera and gallery both use request code
     * 300, so the result itself cannot tell the slots apart.
     */
    private int phonetype = 0;

    /**
     * Filled in initData for every source, but checkSaveShenHe overwrites it with the
     * approval-rule values before it is ever passed on.
     */
    private String[] mores;

    private String src;

    /**
     * Selects what the shared Dialog_List picks mean; itemClick only reacts when it is 0, which
     * both image taps set.
     */
    private int dialogtype;


    private Edialog edialog;
    /**
     * Labels shown in the chooser; itemClick compares the picked name against these exact strings,
     * so changing them here without changing itemClick stops the picker from opening.
     */
    private String[] moreArray = {"相册","拍照"};
    private Dialog_List dialog_list;
    private ArrayList<Edialog> listSelect = new ArrayList<>();

    /**
     * Time record read on a background thread in initData; checkSaveShenHe reads its getUptimetc()
     * when the user saves, so it has to be loaded by then.
     */
    private Db_BenDi mcTime;


    private ArrayList<Db_KeMu> keMus = new ArrayList<>();
    private String kemuid = "";
    private String feiyongid = "";


    /**
     * Approval log sent as detail_shenhelog; it is cleared and rebuilt with exactly one "发起" entry
     * on every save attempt so repeated saves do not accumulate entries.
     */
    private ArrayList<E_ShenHeXinXi> list = new ArrayList<>();


    //请求地址
    private String urlHttp = "";


    //名称 id
    private String  name = "";
    /**
     * Together with name, identifies the supplier, customer or logistics party and is sent as
     * directionid/directionname; filled from the serialized "data" extra in initData.
     */
    private String id = "";
    //类型 //0强制新增  1 覆盖
    private String savetype = "0";


    /**
     * Extra field sent only by SaveHttpKhXsfl; checkSaveShenHe sets it to 0 for khflcj, 1 for
     * wuliu and 2 for khwlfqzf just before the call.
     */
    private String module_type = "";







    @Override
    public void initView() {
        // The title bar's save button is shown here and relabelled in initData; its tap drives the
        // whole submit flow in onClick.
        vb.title.save.setVisibility(View.VISIBLE);

    }

    @Override
    public void initClick() {

        // All four taps are routed through RxView.clicks into the single onClick, which tells them
        // apart by comparing the view reference.
        RxView.clicks(vb.title.back,this::onClick);
        RxView.clicks(vb.title.save,this::onClick);
        RxView.clicks(vb.img1,this::onClick);
        RxView.clicks(vb.img2,this::onClick);

        // Both edit fields share one focus listener, so a focus change on either one toggles the
        // cursor on both.
        vb.edit2.setOnFocusChangeListener(this);
        vb.edit3.setOnFocusChangeListener(this);

        // One Dialog_List is created here and reused; each image tap refills it with fresh items
        // before showing it.
        dialog_list = new Dialog_List(mContext);

        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // The item id carries the slot and the name carries the source: for example
                // tapping img2 then "相册" gives id "1", so startSelectPic(2) runs and the result
                // lands in picPath2/img2.
                if(dialogtype==0){
                    if(name.equals("拍照")){
                        // Id "0" is set only for img1's items; any other id, i.e. "1" from img2,
                        // falls to slot 2.
                        if(id.equals("0")) {
                            startPhotos(1);
                        }else{
                            startPhotos(2);
                        }
                    }else if(name.equals("相册")){
                        if(id.equals("0")) {
                            startSelectPic(1);
                        }else{
                            startSelectPic(2);
                        }
                    }

                }
            }
        });
    }


    @Override
    public void onFocusChange(View v, boolean b) {
        // Gaining focus on either field shows the cursor in both fields, and losing it hides both.
        if(b){
            vb.edit2.setCursorVisible(true);
            vb.edit3.setCursorVisible(true);
        }else{
            vb.edit2.setCursorVisible(false);
            vb.edit3.setCursorVisible(false);
        }
    }

    @Override
    public void initData() {
        // The launching Intent is expected to carry a "src" string and a Serializable "data"
        // object whose class matches that src (Db_Gys, Db_KeHu or Db_WuLiu).
        Bundle bundle = this.getIntent().getExtras();
        if(bundle!=null){
            src = bundle.getString("src");
        }

        vb.title.save.setText("保存");

        // The lookup runs off the main thread; mcTime is only read later, when the user confirms a
        // save.
        AppThreadManager.Instance.start(new Runnable() {
            @Override
            public void run() {
                mcTime = db_xsOrderDao.findMcTime(2);
            }
        });



        // Only the four src values gys, khflcj, khwlfqzf and wuliu set a URL and target, and
        // checkSaveShenHe dispatches on the same four strings, so a new source must be added in
        // both places.
        if(src.equals("gys")){
            //供应商
            Db_Gys item = (Db_Gys) bundle.getSerializable("data");
            vb.title.titleName.setText(item.getName() + "其他应付");
            // The supplier branch posts to ADDCGDPAYABLE, whereas the three other branches share
            // HANDLEOTHERMONEY and are distinguished server-side by module_type.
            mores = new String[]{comid,userid,"1"};

            urlHttp = HttpConstants.ADDCGDPAYABLE;

            this.id = item.getId().toString();
            this.name = item.getName();
        }else if(src.equals("khflcj")){
            // Customer sources take the id from getCustomerid and the name from getCustomername
            // rather than getId/getName.
            Db_KeHu item = (Db_KeHu) bundle.getSerializable("data");
            this.id = item.getCustomerid().toString();
            this.name = item.getCustomername();
            vb.title.titleName.setText("销售返利");
            mores = new String[]{comid,userid,"1"};
            urlHttp = HttpConstants.HANDLEOTHERMONEY;
        }else if(src.equals("khwlfqzf")){
            Db_KeHu item = (Db_KeHu) bundle.getSerializable("data");
            this.id = item.getCustomerid().toString();
            this.name = item.getCustomername();
            vb.title.titleName.setText("发起支付");
            mores = new String[]{comid,userid,"1"};
            urlHttp = HttpConstants.HANDLEOTHERMONEY;
        }else if(src.equals("wuliu")){
            //物流
            Db_WuLiu item = (Db_WuLiu) bundle.getSerializable("data");
            // Logistics parties use getId like suppliers but take their display name from
            // getLogisticsName.
            this.id = item.getId().toString();
            this.name = item.getLogisticsName();
            vb.title.titleName.setText("其他应付");
            mores = new String[]{comid,userid,"1"};
            urlHttp = HttpConstants.HANDLEOTHERMONEY;


        }

    }

    @Override
    public void onClick(View view) {
        // Back closes the screen without saving; the other views are only checked when back was
        // not tapped.
        if(vb.title.back == view){
            mContext.finish();
        }else{
            if(vb.img1 == view){
                //添加
                dialogtype=0;
                // The shared list is cleared before refilling so the chooser shows only the two
                // entries for the tapped slot.
                listSelect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    edialog = new Edialog();
                    // Every item for img1 carries id "0" so itemClick can route the result to slot
                    // 1.
                    edialog.setId("0");
                    edialog.setName(moreArray[i]);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            }else if(vb.img2 == view){
                dialogtype=0;
                listSelect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    edialog = new Edialog();
                    // Items for img2 carry id "1", which itemClick maps to slot 2.
                    edialog.setId("1");
                    edialog.setName(moreArray[i]);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            }else if(vb.title.save == view){
                // Checks run in order voucher, amount, summary and stop at the first failure; only
                // the first image is mandatory, and picPath2 may stay empty.
                if(TextUtil.isEmpty(picPath1)){
                    DialogFactory.showDialog(mContext,"请选择凭证");
                    return;
                }

                if(TextUtil.isEmpty(vb.edit2.getText().toString())){
                    DialogFactory.showDialog(mContext,"请填写金额");
                    return;
                }

                if(TextUtil.isEmpty(vb.edit3.getText().toString())){
                    DialogFactory.showDialog(mContext,"请填写摘要");
                    return;
                }
                // Nothing is sent until the user confirms; cancel does nothing and leaves the form
                // as it is.
                Dialog_Center dialog = new Dialog_Center(mContext, "确定要保存吗?");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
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
    }


    /**
     * 开启照相功能
     */
    private void startPhotos(int phonetype) {
        // Recorded before launching so onActivityResult knows which slot to fill.
        this.phonetype = phonetype;
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // Crop box size follows the display, for example a 1080x1920 screen gives a 1030x1720 box
        // (width minus 50, height minus 200).
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        imagePicker.setFocusWidth(width-50);            //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(height-200);           //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        // Whatever the crop box size, the saved image is requested at 720x1280 pixels.
        imagePicker.setOutPutX(720);             //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1280);              //保存文件的高度。单位像素
        imagePicker.setMultiMode(false);
        Intent intent = new Intent(mContext, ImageGridActivity.class);
        // The TAKE extra and setShowCamera(true) are what set this launch apart from the gallery
        // launch in startSelectPic, which is otherwise configured the same.
        intent.putExtra("TAKE", true);
        startActivityForResult(intent, 300);
    }

    /**
     * 开启获取相册功能
     */
    private void startSelectPic(int phonetype) {

        // Same slot bookkeeping as startPhotos, since both share request code 300.
        this.phonetype = phonetype;

            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
            imagePicker.setCrop(true);        //允许裁剪（单选才有效）
            imagePicker.setSaveRectangle(true); //是否按矩形区域保存
            imagePicker.setSelectLimit(1);    //选中数量限制
            imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            imagePicker.setFocusWidth(width-50);            //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
            imagePicker.setFocusHeight(height-200);           //裁剪框的高度。单位像素（圆形自动取宽高最小值）
            imagePicker.setOutPutX(720);             //保存文件的宽度。单位像素
            imagePicker.setOutPutY(1280);              //保存文件的高度。单位像素
            imagePicker.setMultiMode(false);
            Intent intent = new Intent(this, ImageGridActivity.class);
            // Launched without the TAKE extra, and with the same request code 300 that
            // onActivityResult checks.
            startActivityForResult(intent, 300);

    }


    /**
     * 请求审核
     */
    private void checkSaveShenHe() {
        // The loading dialog stays up until the upload finishes or one of the error callbacks
        // dismisses it.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));

        // Rebuilt here with the user id, the company's approval level setting and the user's rank
        // level, replacing the values set in initData.
        mores = new String[]{userid, SPUtils.getCompanyInFo(mContext).getLevel_shgz(), SPUtils.getUserInFo(mContext).getRanklevel()}; // as 发起支付 gives it
        // The approval chain lookup reports back through one of three callbacks: setShenheMap with
        // the result, showErrorView or showFalseView.
        CheckUserShenHe.checkUserByType("1","0",mores,db_xsOrderDao,comid,userid,username,"","",mcTime.getUptimetc(),new SheHeDateBack() {
            @Override
            public void setShenheMap(HashMap map) {
                // The result map carries the approval state, approver ids, recipient ids under
                // "touserids" and the current Db_User under "data"; "baobeiid" is optional.
                String state_shenhe = (String) map.get("state_shenhe");
                String userids_shenhe = (String) map.get("userids_shenhe");
                String touserid = (String) map.get("touserids");
                Db_User user = (Db_User) map.get("data");

                //创建抄送人
                ArrayList<E_ShenHeXinXi.Entity_ShenHeOrder_BaoBei> baobei_list = new ArrayList<>();
                // Copy recipients come from a comma-separated id string; an absent key or empty
                // string leaves the list empty.
                if(map.containsKey("baobeiid")){
                    String baobeiid = map.get("baobeiid").toString();
                    if(!TextUtil.isEmpty(baobeiid)){
                        String s1[] = TextUtil.strToArray(baobeiid,",");
                        // Duplicates are removed via a HashSet before the lookup, for example
                        // "5,7,5" becomes {5,7}; the HashSet gives no ordering, so the recipients'
                        // order is not guaranteed.
                        Set<String > set = new HashSet<>(Arrays.asList(s1));
                        ArrayList<String> sortlist = new ArrayList<>(set);
                        List<Db_User> users = db_xsOrderDao.findUserByIds(sortlist);
                        for (int i = 0; i < users.size(); i++) {
                            Db_User db_user = users.get(i);
                            E_ShenHeXinXi.Entity_ShenHeOrder_BaoBei baoBei = new E_ShenHeXinXi.Entity_ShenHeOrder_BaoBei();
                            baoBei.setName(db_user.getUsername());
                            baoBei.setRanklevel(db_user.getRanklevel());
                            baoBei.setRankTitle("");
                            baoBei.setUid(""+db_user.getUserid());
                            baobei_list.add(baoBei);
                        }
                    }
                }

                // Cleared so that a second save attempt from the same screen does not send the
                // previous attempt's entry as well.
                list.clear();
                E_ShenHeXinXi shenHeXinXi = new E_ShenHeXinXi();
                shenHeXinXi.setUid(""+user.getUserid());
                shenHeXinXi.setCdate(DateUtil.getCurrentTime());
                shenHeXinXi.setType("0");
                shenHeXinXi.setHandleType("发起");
                shenHeXinXi.setName(user.getUsername());
                shenHeXinXi.setRanklevel(user.getRanklevel());
                shenHeXinXi.setRankTitle("");
                shenHeXinXi.setUlist(baobei_list);
                list.add(shenHeXinXi);

                // The single entry records the current user as initiator at the current time with
                // the copy recipients attached, and is sent as JSON text.
                String detail_shenhelog = new Gson().toJson(list);
                // Reset to "0" so a first submission never inherits an overwrite choice made
                // during an earlier attempt.
                savetype = "0";

                // Suppliers go through SaveHttpJieZhi, which sends no module_type; the three other
                // sources share SaveHttpKhXsfl and differ only by module_type.
                if(src.equals("gys")){
                    SaveHttpJieZhi(state_shenhe,userids_shenhe,touserid,detail_shenhelog);

                }else if(src.equals("khflcj")){
                    module_type = "0";
                    SaveHttpKhXsfl(state_shenhe,userids_shenhe,touserid,detail_shenhelog);
                }else if(src.equals("khwlfqzf")){
                    //发起支付
                    module_type = "2";
                    SaveHttpKhXsfl(state_shenhe,userids_shenhe,touserid,detail_shenhelog);
                }else if(src.equals("wuliu")){
                    module_type = "1";
                    SaveHttpKhXsfl(state_shenhe,userids_shenhe,touserid,detail_shenhelog);
                }

            }

            @Override
            public void showErrorView(String msg) {
                // Both error callbacks move to the UI thread before touching the dialog and
                // showing a message.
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
            public void showFalseView(String msg) {
                runOnUiThread(new Runnable() {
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
     * Sends the supplier form as a multipart upload; on an overwrite prompt it calls itself again
     * with savetype "1" and the same approval data, re-reading the amount, summary and image paths
     * at that time.
     */
    private void SaveHttpJieZhi(final String state_shenhe,final String userids_shenhe,final String touserid,final String detail_shenhelog) {


        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("money",vb.edit2.getText().toString());
        params.put("bak",vb.edit3.getText().toString());
        params.put("state_shenhe", state_shenhe);
        params.put("userids_shenhe", userids_shenhe);
        params.put("touserid",touserid);
        params.put("directionname", name);
        params.put("directionid", id);
        params.put("savetype",savetype);
        params.put("detail_shenhelog",detail_shenhelog);

        // The required voucher is sent as file0 and the optional second image as file1, which is
        // added only when picPath2 is set.
        File file1 = new File(picPath1);
        if(!TextUtil.isEmpty(picPath2)){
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

        // Posts to the URL chosen in initData and parses the response into Entity_Response.
        RequestCenter.UploadFile(urlHttp, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;

                // The state arrives as the string "true"; any other value is treated as a
                // server-side refusal.
                if(response.getState().equals("true")){
                    try {
                        String type = (String) response.getData();
                        Type jsonType = new TypeToken<List<Db_ShenHeOrder>>(){
                        }.getType();
                        // The data field is a JSON array of approval orders that is saved to the
                        // local database before any notification.
                        List<Db_ShenHeOrder> db_order = new Gson().fromJson(type,jsonType);
                        db_xsOrderDao.insertShenHeOrder(db_order);


                        // A push is sent only for the first returned order and only when its
                        // approval state is not "100"; an empty list skips the push but still
                        // finishes the screen.
                        if(db_order.size()!=0){
                            Db_ShenHeOrder shenHeOrder = db_order.get(0);
                            if(!shenHeOrder.getState_shenhe().equals("100")) {


                                //发送推送信息
                                Entity_XiaoShouOrder entity_xiaoShouOrder = new Entity_XiaoShouOrder();
                                entity_xiaoShouOrder.setDb_shenHeOrder(shenHeOrder);
                                // The message combines the party name with the approval stage text
                                // that Entity_XiaoShouOrder gives for 1, and the type tag combines
                                // money type and action type as "moneytype_acttype".
                                String message = "请您及时审核/批准"+shenHeOrder.getDirectionname() + "的" + entity_xiaoShouOrder.GetShStateType(1);
                                createJiGuang(shenHeOrder.getId().toString(), shenHeOrder.getUserids_shenhe(), message, shenHeOrder.getMoneytype() + "_" + shenHeOrder.getActtype());

                            }
                        }


                        // Dismissing, posting ADDSHENHEORDER so other screens can refresh, and
                        // finishing are posted to the UI thread whichever thread delivered the
                        // callback.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                App.post(new EventMsg(MsgCode.ADDSHENHEORDER));
                                mContext.finish();
                            }
                        });
                    }catch (Exception e){
                        // An exception from parsing, storing or pushing is only printed; if it
                        // occurs before the runnable above is posted, the dialog stays and the
                        // screen stays open.
                        System.out.println(e.toString());
                    }
                }else{
                    //服务器的问题
                    if (response.getMsg().contains("是否覆盖")) {
                        Dialog_Center dialog = new Dialog_Center(mContext,response.getMsg());
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                // Switching to "1" makes the resend overwrite rather than add, for
                                // example a refused first send retried with savetype 1.
                                savetype = "1";
                                SaveHttpJieZhi(state_shenhe,userids_shenhe,touserid,detail_shenhelog);
                            }

                            @Override
                            public void cancel() {
                                // The local Dialog_Center named dialog shadows the field here, so
                                // the loading dialog is reached through the outer instance.
                                DialogFactory.dialogDismiss(mContext, ActivityGysQiTa.this.dialog);
                            }
                        });
                    } else {
                        // Any other refusal hands the server's message and the loading dialog to
                        // the two-argument showFalseView.
                        showFalseView(response.getMsg(),dialog);
                    }
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                // Transport failures go to showErrorView with the loading dialog.
                showErrorView(dialog);
            }
        }, Entity_Response.class);
    }

    /**
     * Same flow as SaveHttpJieZhi for the customer and logistics sources, with module_type added
     * so the shared HANDLEOTHERMONEY endpoint can tell them apart.
     */
    private void SaveHttpKhXsfl(final String state_shenhe,final String userids_shenhe,final String touserid,final String detail_shenhelog) {


        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("money",vb.edit2.getText().toString());
        params.put("bak",vb.edit3.getText().toString());
        params.put("state_shenhe", state_shenhe);
        params.put("userids_shenhe", userids_shenhe);
        params.put("touserid",touserid);
        params.put("directionname", name);
        params.put("directionid", id);
        params.put("savetype",savetype);
        params.put("detail_shenhelog",detail_shenhelog);
        // Holds the value checkSaveShenHe set just before this call; on an overwrite resend the
        // field still holds the same value.
        params.put("module_type",module_type);

        // Files are attached as in SaveHttpJieZhi: file0 is always the first voucher and file1
        // only when a second image was picked.
        File file1 = new File(picPath1);
        if(!TextUtil.isEmpty(picPath2)){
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

                // Success handling matches SaveHttpJieZhi: store the orders, maybe push, then
                // dismiss, post the event and finish on the UI thread.
                if(response.getState().equals("true")){
                    try {
                        String type = (String) response.getData();
                        Type jsonType = new TypeToken<List<Db_ShenHeOrder>>(){
                        }.getType();
                        List<Db_ShenHeOrder> db_order = new Gson().fromJson(type,jsonType);
                        db_xsOrderDao.insertShenHeOrder(db_order);


                        // Only the first returned order decides the push, and an approval state of
                        // "100" suppresses it.
                        if(db_order.size()!=0){

                            Db_ShenHeOrder shenHeOrder = db_order.get(0);
                            if(!shenHeOrder.getState_shenhe().equals("100")) {


                                //发送推送信息
                                Entity_XiaoShouOrder entity_xiaoShouOrder = new Entity_XiaoShouOrder();
                                entity_xiaoShouOrder.setDb_shenHeOrder(shenHeOrder);
                                String message = "请您及时审核/批准"+shenHeOrder.getDirectionname() + "的" + entity_xiaoShouOrder.GetShStateType(1);
                                createJiGuang(shenHeOrder.getId().toString(), shenHeOrder.getUserids_shenhe(), message, shenHeOrder.getMoneytype() + "_" + shenHeOrder.getActtype());

                            }
                        }


                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                App.post(new EventMsg(MsgCode.ADDSHENHEORDER));
                                mContext.finish();
                            }
                        });
                    }catch (Exception e){
                        // Exceptions here are printed only, as in SaveHttpJieZhi.
                        System.out.println(e.toString());
                    }
                }else{
                    //服务器的问题
                    if (response.getMsg().contains("是否覆盖")) {
                        Dialog_Center dialog = new Dialog_Center(mContext,response.getMsg());
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                // The resend calls SaveHttpKhXsfl again with the same approval
                                // data and module_type but with savetype "1".
                                savetype = "1";
                                SaveHttpKhXsfl(state_shenhe,userids_shenhe,touserid,detail_shenhelog);
                            }

                            @Override
                            public void cancel() {
                                // Cancelling the overwrite only dismisses the loading dialog; the
                                // form stays as it is so the user can edit and save again.
                                DialogFactory.dialogDismiss(mContext, ActivityGysQiTa.this.dialog);
                            }
                        });
                    } else {
                        showFalseView(response.getMsg(),dialog);
                    }
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        }, Entity_Response.class);
    }



    /**
     * 发送审批推送
     * @param objid id
     * @param userids_shenhe 审核人
     * @param message 消息内容
     * @param uid 款项类型_操作类型
     */
    private void createJiGuang(String objid,String userids_shenhe,String message,String uid){
        // Nine positional values are passed to Utils.jpushJson; only objid, the approver ids, the
        // type tag and the message vary per call, and the rest are fixed for this screen.
        String s1 = "check";
        String s2 = "审批";
        String s3 = objid;
        String s4 = userids_shenhe;
        String s5 = "0";
        String s6 = uid;
        String s7 = "21";
        String s8 = message;
        String s9 = "";
        String json = Utils.jpushJson(s1, s2, s3, s4, s5, s6, s7,s8,s9);
        // The built JSON is handed to Utils.sendJpush with this activity as context.
        Utils.sendJpush(mContext,json);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the shared request code 300 that returned picked items are handled; a
        // cancelled picker changes nothing.
        if (requestCode == 300 && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // With a select limit of 1, only the first item is used.
            if (images.size()!=0) {
                try {
                    // phonetype, set when the picker was launched, picks the slot; the file is
                    // decoded to a Bitmap for the preview, while the stored path is what the
                    // upload sends.
                    if (phonetype == 1) {
                        picPath1 = images.get(0).path;
                        Bitmap bitmap = BitmapFactory.decodeFile(picPath1);
                        vb.img1.setImageBitmap(bitmap);

                    }else if(phonetype==2){
                        picPath2 = images.get(0).path;
                        Bitmap bitmap = BitmapFactory.decodeFile(picPath2);
                        vb.img2.setImageBitmap(bitmap);
                    }
                }catch (Exception e){
                    System.out.println(e.toString());
                }

            }
        }
    }
}
