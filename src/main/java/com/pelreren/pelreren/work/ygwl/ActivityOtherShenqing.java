/*
 * Runs a form where the user attaches one or two voucher images, enters an amount and a summary,
 * and submits an "other receivable" request to the server. initData reads the src, ids and title
 * extras and maps src to an endpoint. The two image views open a choice list whose item ids send
 * the chosen picture to slot 1 or slot 2 through phonetype and onActivityResult. Saving validates
 * the inputs, asks for confirmation, builds a one-entry JSON approval log, shows a loading dialog
 * and calls one of four upload methods picked by src. Every upload stores the returned approval
 * orders through db_xsOrderDao and closes the screen with result code 101; the khqt and wlqt
 * uploads also send a push message when the first returned order is not in state "100".
 */
package com.pelreren.pelreren.work.ygwl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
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
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityOtherShenqing extends BaseActivity<ActivityshenqingtypeBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Sent unchanged as the "maxtc" parameter of the subject request; nothing in this class
     * changes it from "0".
     */
    private String maxtc = "0";
    /**
     * Selects the endpoint in initData and the upload method on save. Only "yhqt", "khqt", "gysqt"
     * and "wlqt" match a branch; any other value leaves urlHttp empty and calls no upload method.
     */
    private String src;
    /**
     * Sent as "directionid" in every upload request.
     */
    private String ids;
    /**
     * Sent as "directionname" in every upload request, and also shown in the title bar.
     */
    private String name;
    private int imgload1 = 0;
    private int imgload2 = 0;
    /**
     * Target image slot for the pending picker result: 1 fills picPath1 and img1, 2 fills picPath2
     * and img2. It is set just before the picker starts, because onActivityResult cannot tell the
     * slots apart from request code 300 alone.
     */
    private int phonetype = 0;
    /**
     * Labels of the choice list built by both image clicks. The list callback compares the tapped
     * label with these same literals, so changing one string means changing the callback too.
     */
    private String[] moreArray = new String[]{"相册", "拍照"};
    /**
     * Shared list that is cleared and refilled on each image click before it is handed to
     * dialog_list.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Db_BenDi mcTime;
    /**
     * Loading dialog, set in the save confirmation before an upload starts. The upload callbacks
     * dismiss it or pass it to showErrorView and showFalseView.
     */
    private Dialog dialog;
    private Dialog_List dialog_list;
    private Dialog_List dialog_list2;
    /**
     * Checked by the list callback, which only reacts when it is 0; both image clicks set it to 0.
     */
    private int dialogtype;
    private Edialog edialog;
    /**
     * Path of the required first voucher image; saving is refused while it is empty.
     */
    private String picPath1;
    /**
     * Path of the optional second image, uploaded as "file1" only when it is non-empty.
     */
    private String picPath2;
    private String[] mores;
    /**
     * Subject rows loaded from the server or from the local database; each load clears it before
     * adding rows.
     */
    private ArrayList<Db_KeMu> keMus = new ArrayList<>();
    /**
     * Approval log entries, cleared and rebuilt with a single entry on each confirmed save, then
     * serialized to JSON.
     */
    private ArrayList<E_ShenHeXinXi> list = new ArrayList<>();
    /**
     * Endpoint for the upload, chosen from src in initData; stays empty when src matches none of
     * the codes.
     */
    private String urlHttp = "";

    @Override
    public void initView() {
        // The save button in the shared title bar is hidden by default and is shown here, because
        // this screen uses it to submit the form.
        vb.title.save.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        // Back, save and both image views all route to onClick, which tells them apart by
        // comparing the view reference.
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        RxView.clicks(vb.img1, this::onClick);
        RxView.clicks(vb.img2, this::onClick);
        // Both amount and summary fields share one focus listener, so their cursors are always
        // switched together.
        vb.edit2.setOnFocusChangeListener(this::onFocusChange);
        vb.edit3.setOnFocusChangeListener(this::onFocusChange);

        dialog_list = new Dialog_List(mContext);
        // The id carries the slot and the label carries the source. For example, the user taps
        // img2, so every item has id "1"; choosing "拍照" then calls startPhotos(2), which sets
        // phonetype to 2, and the result fills picPath2 and img2.
        dialog_list.setDialogSortListListener((id, label) -> {
            if (dialogtype == 0) {
                if (label.equals("拍照")) {
                    if (id.equals("0")) {
                        startPhotos(1);
                    } else {
                        startPhotos(2);
                    }
                } else if (label.equals("相册")) {
                    if (id.equals("0")) {
                        startSelectPic(1);
                    } else {
                        startSelectPic(2);
                    }
                }
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any focus gain shows the cursor in both fields, and any focus loss hides it in both,
        // whichever of the two fields fired.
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

        // Extras expected from the caller: "src" selects the flow, "ids" and "title" identify the
        // counterpart sent as directionid and directionname.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
        }
        vb.title.save.setText("保存");
        ids = bundle.getString("ids");
        name = bundle.getString("title");
        vb.title.titleName.setText(name + " 其他应收");

        // "khqt" and "wlqt" post to the same endpoint; the server tells them apart by module_type
        // ("4" or "5") in KeHuSaveHttp and WlSaveHttp.
        if (src.equals("yhqt")) {
            urlHttp = HttpConstants.OTHERCOLLECTION;
        } else if (src.equals("khqt")) {
            urlHttp = HttpConstants.HANDLEOTHERMONEY;
        } else if (src.equals("gysqt")) {
            urlHttp = HttpConstants.REDUCECGDPAYABLE;
        } else if (src.equals("wlqt")) {
            urlHttp = HttpConstants.HANDLEOTHERMONEY;
        }

        // The layout1 section is hidden for every src.
        vb.layout1.setVisibility(View.GONE);
    }

    /**
     * Local path for loading subjects: the SQL builder gets 0 as its second argument and runs as a
     * raw Room query. The dialog is dismissed on the UI thread because this method can run from a
     * network callback.
     */
    private void getDataByDb() {
        String sql = SqlUtils.GetKeMuBySrcType(src, 0, 1, "", "", "", mores, 0, 1);
        List<Db_KeMu> list = db_xsOrderDao.getKeMuBySql(new SimpleSQLiteQuery(sql));
        keMus.clear();
        keMus.addAll(list);
        mContext.runOnUiThread(() -> DialogFactory.dialogDismiss(mContext, dialog));
    }

    //获取科目
    private void getHttpKeMu() {
        // Same builder as getDataByDb but with 1 as the second argument; the result is sent as
        // "whereStr" for table id 25, together with a "dcount" of "300".
        String whereStr = SqlUtils.GetKeMuBySrcType(src, 1, 1, "", "", "", mores, 0, 1);

        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("mark", mark);
        params.put("dcount", "300");
        params.put("tableid", "25");
        params.put("whereStr", whereStr);
        params.put("maxtc", maxtc);
        // On success the returned rows replace keMus; when isOk is false it falls back to
        // getDataByDb. Error and false-state results are shown through the base-class views, which
        // get the loading dialog.
        GetWhereByData.getInstance().getWhereDataByMap(params, 25, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean isOk, List list) {
                if (isOk) {
                    if (list != null) {
                        keMus.clear();
                        keMus.addAll(list);
                        DialogFactory.dialogDismiss(mContext, dialog);
                    }
                } else {
                    getDataByDb();
                }
            }

            @Override
            public void ErroResult(String s) {
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String s) {
                showFalseView(s, dialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity, because this single listener is registered for all four
        // clickable views.
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.img1 == v) {
            // Builds the two-entry choice list with id "0" so that the callback routes the picked
            // image to slot 1.
            dialogtype = 0;
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setId("0");
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.img2 == v) {
            // Same list as for img1 but with id "1", so the callback routes the picked image to
            // slot 2.
            dialogtype = 0;
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setId("1");
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.title.save == v) {
            // Checks run in a fixed order and stop at the first failure: voucher image, then
            // amount, then summary. Only the first image is required, and amount and summary are
            // checked only for being empty.
            if (TextUtil.isEmpty(picPath1)) {
                DialogFactory.showDialog(mContext, "请选择凭证");
                return;
            } else if (TextUtil.isEmpty(vb.edit2.getText().toString())) {
                DialogFactory.showDialog(mContext, "请填写金额");
                return;
            } else if (TextUtil.isEmpty(vb.edit3.getText().toString())) {
                DialogFactory.showDialog(mContext, "请填写摘要");
                return;
            }

            // Nothing is sent until the user confirms; cancel does nothing and leaves the form as
            // it is.
            Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要保存吗?");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // Stored user profile, used only for the rank level of the log entry.
                    Db_User user = SPUtils.getUserInFo(mContext);
                    list.clear();
                    // Single "发起" entry with type "0", the current user's id and name, the current
                    // time and an empty rank title. It is the first and only item of the approval
                    // log sent with the request.
                    E_ShenHeXinXi shenHeXinXi = new E_ShenHeXinXi();
                    shenHeXinXi.setUid(userid);
                    shenHeXinXi.setCdate(DateUtil.getCurrentTime());
                    shenHeXinXi.setType("0");
                    shenHeXinXi.setHandleType("发起");
                    shenHeXinXi.setName(username);
                    shenHeXinXi.setRanklevel(user.getRanklevel());
                    shenHeXinXi.setRankTitle("");
                    list.add(shenHeXinXi);

                    // Serialized as a JSON array even though it holds one entry, and sent as
                    // "detail_shenhelog".
                    String shenheLog = new Gson().toJson(list);

                    // Assigned before the upload starts so that its success and failure callbacks
                    // can dismiss this dialog.
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));

                    // The src literals here mirror those in initData, so the upload method and
                    // urlHttp always come from the same code.
                    if (src.equals("yhqt")) {
                        SaveHttpJieZhi("", shenheLog);
                    } else if (src.equals("khqt")) {
                        KeHuSaveHttp(userid, shenheLog);
                    } else if (src.equals("gysqt")) {
                        GysSaveHttp(shenheLog);
                    } else if (src.equals("wlqt")) {
                        WlSaveHttp(userid, shenheLog);
                    }

                }

                @Override
                public void cancel() {

                }
            });

        }
    }


    //拍照
    private void startPhotos(int i) {
        // Records the slot, then sets up the picker for one rectangular, cropped image with the
        // camera button shown. The "TAKE" extra asks ImageGridActivity to open the camera
        // directly.
        phonetype = i;
        //自由配置选项
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        // The crop box is sized from the screen: on a 1080x1920 display it becomes 1030x1720
        // pixels, while the saved file is always 720x1280.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        imagePicker.setFocusWidth(width - 50);   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(height - 200);  //裁剪框的高度。单位像素
        imagePicker.setOutPutX(720);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1280);//保存文件的高度。单位像素
        imagePicker.setMultiMode(false);
        Intent intent = new Intent(mContext, ImageGridActivity.class);
        intent.putExtra("TAKE", true);  //自定义参数 是否拍照
        // Request code 300 is shared with startSelectPic; onActivityResult relies on phonetype,
        // not on the code, to choose the slot.
        startActivityForResult(intent, 300);
    }

    //选择本地图片
    private void startSelectPic(int i) {
        // Same picker setup as startPhotos, but without the camera button or the "TAKE" extra, so
        // the user picks an existing image from the gallery.
        phonetype = i;
        //自由配置选项
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setCrop(true);        //允许裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        imagePicker.setFocusWidth(width - 50);   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(height - 200);  //裁剪框的高度。单位像素
        imagePicker.setOutPutX(720);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(1280);//保存文件的高度。单位像素
        imagePicker.setMultiMode(false);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, 300);
    }


    /**
     * Upload for "yhqt", always called with an empty recipient list. Unlike the khqt and wlqt
     * uploads, it sends no module_type, savetype or state_shenhe and sends no push message
     * afterwards.
     */
    private void SaveHttpJieZhi(String toUserId, String shenhelog) {
        RequestParams semap = new RequestParams();
        semap.put("comid", comid);
        semap.put("currentuserid", userid);
        semap.put("currentusername", username);
        semap.put("money", vb.edit2.getText().toString());
        semap.put("bak", vb.edit3.getText().toString());
        semap.put("touserids", toUserId);
        semap.put("directionname", name);
        semap.put("directionid", ids);
        semap.put("detail_shenhelog", shenhelog);

        // picPath1 is non-empty here because onClick refuses to save without it; it is sent as
        // "file0".
        File File1 = new File(picPath1);
        // The second image goes out as "file1" only when one was picked; a missing file only
        // prints the exception and the request continues without it.
        if (!TextUtil.isEmpty(picPath2)) {
            File File2 = new File(picPath2);

            try {
                semap.put("file1", File2);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        try {
            semap.put("file0", File1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Sends the fields and files to urlHttp and maps the reply to Entity_Response.
        RequestCenter.UploadFile(urlHttp, semap, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                // Success is the string "true" in the state field; any other state shows the
                // server message through showFalseView.
                if (response.getState().equals("true")) {
                    try {
                        // The data field holds a JSON string of approval orders, which is parsed
                        // and stored locally.
                        String json = (String) response.getData();
                        Type listType = new TypeToken<List<Db_ShenHeOrder>>() {
                        }.getType();
                        List<Db_ShenHeOrder> shorderlist = new Gson().fromJson(json, listType);
                        db_xsOrderDao.insertShenHeOrder(shorderlist);
                        // Dismissing, setting the result and finishing run on the UI thread, which
                        // works whichever thread delivers this callback.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                Intent intent = new Intent();
                                // Result code 101 tells the calling screen that a request was
                                // saved.
                                ActivityOtherShenqing.this.setResult(101, intent);
                                mContext.finish();
                            }
                        });
                    } catch (Exception e) {
                        // Parse or insert exceptions are only printed, and the dismiss-and-finish
                        // step is then not reached.
                        System.out.println(e.toString());
                    }
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        }, Entity_Response.class);
    }


    //客户保存
    private void KeHuSaveHttp(String userID, String shenhelog) {
        // Upload for "khqt": the current user goes in as "touserids", module_type is "4", and
        // savetype "1" and state_shenhe "100" are always sent.
        RequestParams semap = new RequestParams();
        semap.put("comid", comid);
        semap.put("currentuserid", userid);
        semap.put("currentusername", username);
        semap.put("money", vb.edit2.getText().toString());
        semap.put("bak", vb.edit3.getText().toString());
        semap.put("state_shenhe", "100");
        semap.put("touserids", userID);
        semap.put("directionname", name);
        semap.put("directionid", ids);
        semap.put("module_type", "4");
        semap.put("savetype", "1");
        semap.put("detail_shenhelog", shenhelog);
        File File1 = new File(picPath1);

        if (!TextUtil.isEmpty(picPath2)) {
            File File2 = new File(picPath2);
            try {
                semap.put("file1", File2);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        try {
            semap.put("file0", File1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        RequestCenter.UploadFile(urlHttp, semap, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {

                    try {
                        String json = (String) response.getData();
                        Type listType = new TypeToken<List<Db_ShenHeOrder>>() {
                        }.getType();
                        List<Db_ShenHeOrder> shorderlist = new Gson().fromJson(json, listType);
                        db_xsOrderDao.insertShenHeOrder(shorderlist);
                        // Only the first returned order decides whether a push is sent; an empty
                        // list skips the push, but the screen still closes.
                        if (shorderlist.size() != 0) {
                            Db_ShenHeOrder item = shorderlist.get(0);
                            // An order still in state "100" gets no push; any other state sends an
                            // approval reminder to the order's approver ids.
                            if (!item.getState_shenhe().equals("100")) {
                                String moneytype = item.getMoneytype();
                                String actype = item.getActtype();
                                Entity_XiaoShouOrder xsOrder = new Entity_XiaoShouOrder();
                                xsOrder.setDb_shenHeOrder(item);
                                // The order is wrapped in Entity_XiaoShouOrder to get the state
                                // label (argument 1) used in the reminder text.
                                String shenhetype = xsOrder.GetShStateType(1);
                                String content = "请您及时审核/批准" + item.getDirectionname() + "的" + shenhetype;
                                // The business key is moneytype and acttype joined by "_", for
                                // example "a_b" when they are "a" and "b".
                                createJiGuang(item.getId().toString(), item.getUserids_shenhe(), content, moneytype + "_" + actype);

                            }
                        }

                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                Intent intent = new Intent();
                                ActivityOtherShenqing.this.setResult(101, intent);
                                mContext.finish();
                            }
                        });
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }

                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        }, Entity_Response.class);
    }

    //供应商保存
    private void GysSaveHttp(String shenhelog) {
        // Upload for "gysqt": sends no touserids, module_type, savetype or state_shenhe, and sends
        // no push message after success.
        RequestParams semap = new RequestParams();
        semap.put("comid", comid);
        semap.put("currentuserid", userid);
        semap.put("currentusername", username);
        semap.put("money", vb.edit2.getText().toString());
        semap.put("bak", vb.edit3.getText().toString());
        semap.put("directionname", name);
        semap.put("directionid", ids);
        semap.put("detail_shenhelog", shenhelog);
        File File1 = new File(picPath1);

        if (!TextUtil.isEmpty(picPath2)) {
            File File2 = new File(picPath2);
            try {
                semap.put("file1", File2);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        try {
            semap.put("file0", File1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        RequestCenter.UploadFile(urlHttp, semap, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {
                    try {
                        String json = (String) response.getData();
                        Type listType = new TypeToken<List<Db_ShenHeOrder>>() {
                        }.getType();
                        List<Db_ShenHeOrder> shorderlist = new Gson().fromJson(json, listType);
                        db_xsOrderDao.insertShenHeOrder(shorderlist);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                Intent intent = new Intent();
                                ActivityOtherShenqing.this.setResult(101, intent);
                                mContext.finish();
                            }
                        });
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        }, Entity_Response.class);
    }

    //物流保存
    private void WlSaveHttp(String toUserId, String shenhelog) {
        // Upload for "wlqt": the same fields as KeHuSaveHttp except module_type "5", and the same
        // push check on the first returned order.
        RequestParams semap = new RequestParams();
        semap.put("comid", comid);
        semap.put("currentuserid", userid);
        semap.put("currentusername", username);
        semap.put("money", vb.edit2.getText().toString());
        semap.put("bak", vb.edit3.getText().toString());
        semap.put("touserids", toUserId);
        semap.put("directionname", name);
        semap.put("directionid", ids);
        semap.put("module_type", "5");
        semap.put("savetype", "1");
        semap.put("state_shenhe", "100");
        semap.put("detail_shenhelog", shenhelog);

        File File1 = new File(picPath1);

        if (!TextUtil.isEmpty(picPath2)) {
            File File2 = new File(picPath2);
            try {
                semap.put("file1", File2);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        try {
            semap.put("file0", File1);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        RequestCenter.UploadFile(urlHttp, semap, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {

                    try {
                        String json = (String) response.getData();
                        Type listType = new TypeToken<List<Db_ShenHeOrder>>() {
                        }.getType();
                        List<Db_ShenHeOrder> shorderlist = new Gson().fromJson(json, listType);
                        db_xsOrderDao.insertShenHeOrder(shorderlist);
                        if (shorderlist.size() != 0) {
                            Db_ShenHeOrder item = shorderlist.get(0);
                            // Same rule as in KeHuSaveHttp: a push is sent only when the first
                            // order's state is not "100".
                            if (!item.getState_shenhe().equals("100")) {
                                String moneytype = item.getMoneytype();
                                String actype = item.getActtype();
                                Entity_XiaoShouOrder xsOrder = new Entity_XiaoShouOrder();
                                xsOrder.setDb_shenHeOrder(item);
                                String shenhetype = xsOrder.GetShStateType(1);
                                String content = "请您及时审核/批准" + item.getDirectionname() + "的" + shenhetype;
                                createJiGuang(item.getId().toString(), item.getUserids_shenhe(), content, moneytype + "_" + actype);

                            }
                        }

                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                Intent intent = new Intent();
                                ActivityOtherShenqing.this.setResult(101, intent);
                                mContext.finish();
                            }
                        });
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                } else {
                    showFalseView(response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        }, Entity_Response.class);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results from request code 300 with the picker's item result code are
        // handled; a cancelled pick leaves both slots unchanged.
        if (requestCode == 300 && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images.size() != 0) {
                try {
                    // phonetype selects the slot chosen at the click. Only the first item is used,
                    // which matches the picker's one-image limit.
                    if (phonetype == 1) {
                        picPath1 = images.get(0).path;
                        Bitmap bm = BitmapFactory.decodeFile(picPath1);
                        vb.img1.setImageBitmap(bm);
                    } else if (phonetype == 2) {
                        picPath2 = images.get(0).path;
                        Bitmap bm = BitmapFactory.decodeFile(picPath2);
                        vb.img2.setImageBitmap(bm);
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }
    }

    //审核推送
    private void createJiGuang(String id, String tousers, String msg, String buss) {
        // Builds the push payload with the fixed "check" type and "审批" label, the order id, the
        // recipient ids, the message and the business key, then sends it through Utils.sendJpush.
        String param = Utils.jpushJson("check", "审批", id, tousers, "0", buss, "21", msg, "");
        Utils.sendJpush(mContext, param);

    }

}
