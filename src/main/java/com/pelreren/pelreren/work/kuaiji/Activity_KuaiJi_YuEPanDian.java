/*
 * Screen for checking a bank card's balance. In mode "1" it fetches the card's current balance
 * from the server, lets the user attach one cropped voucher photo and a note, and posts them as a
 * new check. In mode "2" it only displays a past check passed in through the intent. Server
 * replies return through handlerHolder to handlerMessage, which dispatches on the message code to
 * the reply parsers, and ispay stops that dispatch once the activity is destroyed. Camera and
 * gallery results are sent to a crop step, and the cropped file held in newImageName and newFile
 * is what the save step compresses and uploads.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nanchen.compresshelper.CompressHelper;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.Bitmap_Compress;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQueLinisin;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_Photo;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.ProviderUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额盘点
 */
public class Activity_KuaiJi_YuEPanDian extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * img is the tappable voucher slot for a new check; img2 shows the stored voucher of an
     * existing check and opens it full screen.
     */
    private ImageView back, img, img2;
    private TextView save, titleName, text1, text2;
    private LinearLayout addLayout, layout, layout2, layout3,layout4;
    private ListViewForScrollView listView;

    private RequestParams params;

    private String typeid = "";
    /**
     * Picks the mode in initDate: "1" shows the editable check form, "2" shows a read-only past
     * record. Any other value leaves the default layout with no data loaded.
     */
    private String src = "";// 进入方式: 1 盘点, 2 查看明细
    private Boolean isCalculate = true;

    private String expenseid;

    /**
     * Receives one empty placeholder entry in initDate; saveHttpDetail walks this list by index,
     * one upload per entry.
     */
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Work> list2 = new ArrayList<Entity_Work>();
    /**
     * Rebuilt on each img2 tap so the image viewer gets exactly one URL.
     */
    private ArrayList<String> imgList = new ArrayList<String>();

    private EditText expenseMark, money;
    private View viewline;

    private BitmapUtils bitmap;

    /** 当前处理的条目 */
    private int currentHandler;

    /**
     * Copied from newImageName when save is pressed, so it is non-empty only after a save attempt
     * with a cropped photo; the img tap handler checks it to choose between deleting and picking a
     * photo.
     */
    private String bpath = "";

    /* ============== 上传开始 ============== */

    /* 裁切请求码 */
    private final int CUT_IMAGE = 3;
    /* 原图 */
    private File originalFile;
    private Uri originalUri;
    /* 剪切后的图 */
    private File newFile;
    private Uri newUri;

    /**
     * Replaced by each request method; onDestroy calls httpFinish on whichever instance was
     * created last.
     */
    private XutilsHttpUtil xhu = null;
    private String newImageName;
    private String originalImageName;
    private Dialog_Photo dialog_Photo;

    private String yuancount = "";
    private String jinkuid = "";
    private String cardid;
    private Entity_Sign entity_Sign;
    private Dialog_List dialog_List;
    /**
     * Raw balance string from the server, kept without the currency suffix so the save check can
     * parse it; it stays null until the balance reply arrives.
     */
    private String moneys ;
    /**
     * Set only in mode "2", from the "data" extra; the img2 click handler reads its image URL.
     */
    private Entity_BankCard entity_bankCard = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Only inflates the layout into the base class's view field; the views are looked up
        // afterwards in findViewById.
        view = inflater.inflate(R.layout.activity_kuaiji_yuepandian, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        img = (ImageView) view.findViewById(R.id.img1);
        img2 = (ImageView) view.findViewById(R.id.img2);
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        layout4 = (LinearLayout) view.findViewById(R.id.layout4);
        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        expenseMark = (EditText) view.findViewById(R.id.expenseMark);
        money = (EditText) view.findViewById(R.id.money);
        viewline = view.findViewById(R.id.viewline);
        listView = (ListViewForScrollView) view.findViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        img.setOnClickListener(this);
        img2.setOnClickListener(this);
        save.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        expenseMark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // 出现光标
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    expenseMark.setCursorVisible(true);
                } else {
                    expenseMark.setCursorVisible(false);
                }
            }
        });
        money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // 出现光标
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    money.setCursorVisible(true);
                } else {
                    money.setCursorVisible(false);
                }
            }
        });
        // Created here and used later by initDate in mode "2", so setListener must run before
        // initDate.
        bitmap = new BitmapUtils(this);
        bitmap.configDefaultLoadFailedImage(R.drawable.imgadd);

        // The balance field is filled by the server reply and is never typed in, so the user
        // cannot change the amount that gets submitted.
        money.setEnabled(false);
    }

    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    protected void initDate() {
        // Must exist before any request is built, because every XutilsHttpUtil receives this
        // holder to post its reply back to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            cardid = bundle.getString("cardid");
            titleName.setText("余额盘点");
            // src is compared without a null check, so callers are expected to always pass the
            // "src" extra whenever they pass a bundle.
            if(src.equals("1")){
                getDataHttp();
            }else if(src.equals("2")){
                // Read-only mode: the input rows and the save button are hidden, and the record's
                // own fields fill the two text lines.
                layout2.setVisibility(View.GONE);
                layout.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
                layout3.setVisibility(View.VISIBLE);
                entity_bankCard = (Entity_BankCard) bundle.getSerializable("data");
                text1.setText("序号:" + entity_bankCard.getBankcardordercount() + "\n盘存人:" + entity_bankCard.getCheckusername());
                text2.setText("盘点时间:" + entity_bankCard.getCreatedate() + "\n盘点余额:" + entity_bankCard.getLeavemoney()+"元");
                viewline.setVisibility(View.GONE);
                // The note row is shown only when the stored record has a note.
                if(Utils.isEmpty(entity_bankCard.getBak())){
                    layout4.setVisibility(View.GONE);
                }else{
                    layout4.setVisibility(View.VISIBLE);
                }
                expenseMark.setText(entity_bankCard.getBak());

                bitmap.display(img2, entity_bankCard.getImgs());

                // Disabling the note keeps a past record's remark from being edited, since this
                // mode never saves.
                expenseMark.setClickable(false);
                expenseMark.setEnabled(false);
            }

        }
        list.clear();
        list.add(new Entity_Work());

        dialog_Photo = new Dialog_Photo(this);
        dialog_Photo.setPhotoClick(new Dialog_Photo.PhotoClick() {

            @Override
            public void takePhoto() {
                try {
                    // The capture target is named by the current second, e.g. PATH_IMAGE +
                    // "20240101_093015.png", so two shots taken within the same second would share
                    // one file.
                    originalImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                    originalFile = new File(originalImageName);
                    Intent intent_photo = new Intent("android.media.action.IMAGE_CAPTURE");
                    // Up to API 23 a plain file Uri is handed to the camera app; above that a
                    // FileProvider content Uri is used, because newer Android versions reject file
                    // Uris exposed to other apps.
                    intent_photo.putExtra(MediaStore.EXTRA_OUTPUT,
                            Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? Uri.fromFile(originalFile) :
                                    FileProvider.getUriForFile(Activity_KuaiJi_YuEPanDian.this, ProviderUtil.getFileProviderName(Activity_KuaiJi_YuEPanDian.this), originalFile));
                    startActivityForResult(intent_photo, 1001);
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }

            @Override
            public void selectPhoto() {
                // originalFile set here is overwritten in case 1002 by the file the gallery
                // actually returns.
                originalImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                originalFile = new File(originalImageName);
                Intent intent_pic = new Intent(Intent.ACTION_PICK, null);
                intent_pic.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent_pic, 1002);
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {
        // Timestamp used in generated image file names, for example "20240101_093015".
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();

        } else if (v == addLayout) {
            Intent intent = new Intent();
            intent.setClass(Activity_KuaiJi_YuEPanDian.this, Activity_KuaiJi_YuEPanDian_JiLu.class);
            intent.putExtra("cardid",cardid);
            // Passes whatever text1 currently shows, which in mode "1" is the account alias line
            // with its label.
            intent.putExtra("bieming",text1.getText().toString());
            startActivity(intent);

        } else if (v == img) {
            // When a photo is already attached and a save was attempted, a tap asks whether to
            // remove it; otherwise the tap opens the camera or gallery choice.
            if (!Utils.isEmpty(bpath)) {
                final Dialog_Center dialog_Center = new Dialog_Center(Activity_KuaiJi_YuEPanDian.this, "是否删除该图片?");
                dialog_Center.dialog();
                dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Clearing both fields means the next save fails the empty-voucher check
                        // until a new photo is cropped.
                        bpath = "";
                        newImageName = "";
                        bitmap.display(img, "");
                    }

                    @Override
                    public void cancel() {
                    }
                });
            } else {
                dialog_Photo.dialog();
            }

        } else if (v == img2) {
            imgList.clear();
            Intent intent = new Intent();
            intent.setClass(Activity_KuaiJi_YuEPanDian.this, Activity_Skim_Image1.class);
            // entity_bankCard is set only in mode "2", the only mode where img2 is filled.
            imgList.add(entity_bankCard.getImgs());
            intent.putExtra("image_index", 1);
            intent.putExtra("image_urls", imgList);
            startActivity(intent);
        } else if (v == save) {
            // newImageName is set when a crop is started, so a picked photo counts as attached
            // even if its crop was cancelled.
            bpath = newImageName;
            if (Utils.isEmpty(bpath)) {
                DialogFactory.showDialog(Activity_KuaiJi_YuEPanDian.this, "凭证图片不能为空");

            }else if (!Utils.isEmpty(moneys) && Double.parseDouble(moneys) < 0) {
                DialogFactory.showDialog(Activity_KuaiJi_YuEPanDian.this, "余额为负,不能盘点");

            } else {
                // 保存信息
                final Dialog_Center center = new Dialog_Center(Activity_KuaiJi_YuEPanDian.this, "确定要保存吗?");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        saveHttp();// 保存到服务器

                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        }
    }

    /**
     * 保存信息
     */
    private void saveHttp() {
        // The base class's dialog field holds this spinner until handlerMessage dismisses it on a
        // 200 or 404 reply, or until the compression failure below dismisses it.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_KuaiJi_YuEPanDian.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid);
        // Strips the "元" suffix that httpBackInfo appended, so the displayed "1250.00元" is sent as
        // "1250.00".
        params.addQueryStringParameter("leavemoney", money.getText().toString().replace("元",""));
        params.addQueryStringParameter("bak", expenseMark.getText().toString());

        try {
            // Shrinks the cropped image to at most 1140 by 1140 pixels as a JPEG at quality 40 in
            // the public Pictures folder, keeping the cropped file's name, and uploads that copy
            // instead of the original.
            File newFile = new CompressHelper.Builder(this)
                    .setMaxWidth(1140)
                    .setMaxHeight(1140)
                    .setQuality(40)
                    .setFileName(this.newFile.getName()) // 设置你需要修改的文件名
                    .setCompressFormat(Bitmap.CompressFormat.JPEG) // 压缩为jpg格式
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .build()
                    .compressToFile(this.newFile);
            params.addBodyParameter("file", new FileInputStream(newFile), newFile.length(), newFile.getName(), "application/octet-stream");
        } catch (Exception e) {
            e.printStackTrace();
            DialogFactory.dialogDismiss(this, dialog);
            DialogFactory.showToast(this, "请重新拍照！");
            return;
        }

        // The act parameter picks the server's save action; handlerMessage routes message 200 to
        // saveBackInfo.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Bankcard_Pandian&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 保存后返回信息
     *
     * @param info
     */
    private void saveBackInfo(String info) {
        try {
            JSONObject jso = new JSONObject(info);
            // State is compared as the string "false"; any other value is treated as success,
            // whose message closes the screen once confirmed.
            if (jso.getString("state").equals("false")) {
                DialogFactory.showToast(this, jso.getString("msg"));
            } else {
                final Dialog_CenterQueLinisin dialog_Center = new Dialog_CenterQueLinisin(this, jso.getString("msg"));
                dialog_Center.dialog();
                dialog_Center.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {
                    @Override
                    public void ok() {
                        finish();
                    }
                });
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * 请求基本信息
     */
    private void getDataHttp() {
        // Only mode "1" calls this, from initDate; handlerMessage routes message 203 to
        // httpBackInfo.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_KuaiJi_YuEPanDian.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("bankcardid", cardid);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_Bankcard_Pandian&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 请求基本信息后返回信息
     * @param info
     */
    private void httpBackInfo(String info) {
        try {
            JSONObject jso = new JSONObject(info);
            if (jso.getString("state").equals("false")) {
                DialogFactory.showToast(this, jso.getString("msg"));
            } else {
                JSONObject data = jso.getJSONObject("data");
                text1.setText("账户别名:"+data.getString("accountname"));
                text2.setText("卡号:"+data.getString("cardnum"));
                // Keeps the bare value for the negative-balance check in onClick, while the field
                // shows it with the currency suffix.
                moneys = data.getString("leavemoney");
                money.setText(data.getString("leavemoney")+"元");
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * 一条条保存明细信息
     */
    private void saveHttpDetail(int handle) {
        // Records which list index is being uploaded so that saveDetailBackInfo knows where to
        // continue.
        currentHandler = handle;
        xhu = new XutilsHttpUtil(Activity_KuaiJi_YuEPanDian.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("expenseid", expenseid);
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("money", list.get(handle).getAllmoney());
        params.addQueryStringParameter("pcode", list.get(handle).getCode());

        try {
            // The entry's first image path is compressed before upload; if that fails, the request
            // is still sent without the file1 part.
            String path = Bitmap_Compress.getCompressImage(list.get(handle).getFdate());
            File f = new File(path);
            // Part names carry the index, e.g. "file10" and "file20" for entry 0.
            params.addBodyParameter("file1" + handle, new FileInputStream(f),
                    f.length(), f.getName(), "application/octet-stream");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When an entry has no second image, an empty text part is sent under the same name.
        if (Utils.isEmpty(list.get(handle).getFdate2())) {
            params.addBodyParameter("file2" + handle, "");
        } else {
            try {
                String path = Bitmap_Compress.getCompressImage(list.get(handle).getFdate2());
                File f = new File(path);
                params.addBodyParameter("file2" + handle, new FileInputStream(f),
                        f.length(), f.getName(), "application/octet-stream");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=SaveExpenseDetail&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Chains the detail uploads one at a time: with three entries, successes move the index 0 → 1
     * → 2, and after index 2 succeeds the activity returns result 0 and closes; a failure toast
     * stops the chain.
     */
    private void saveDetailBackInfo(String info) {
        try {
            JSONObject jso = new JSONObject(info);
            if (jso.getString("state").equals("false")) {
                DialogFactory.showToast(this, jso.getString("msg"));
            } else {
                if (currentHandler < list.size() - 1) {
                    saveHttpDetail(currentHandler + 1);
                } else {
                    setResult(0, new Intent());
                    finish();
                }

            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:// 相册直接返回图片
                if (data == null) {
                    return;
                }
                try {
                    originalUri = data.getData(); // 获得图片的uri
                    ContentResolver resolver = getContentResolver();
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    String imagePath = "";
                    // Content Uris carry an authority and are resolved to a file path through the
                    // media DATA column; Uris without one are read directly as file paths.
                    if (!Utils.isEmpty(originalUri.getAuthority())) {
                        Cursor cursor = resolver.query(originalUri, filePathColumn, null, null, null);
                        // A null cursor leaves the switch without starting a crop.
                        if (cursor == null) {
                            LogUtils.e("啥也没扫出来，");
                            break;
                        }
                        try {
                            if (cursor.moveToFirst()) {
                                imagePath = cursor.getString(cursor.getColumnIndex("_data"));
                            }
                        } finally {
                            cursor.close();
                        }
                    } else {
                        imagePath = originalUri.getPath();
                    }

                    // Both the file and its Uri are handed to the crop helper, together with the
                    // destination file it should write.
                    originalFile = new File(imagePath);

                    // ============ 裁切
                    newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                    newFile = new File(newImageName);
                    newUri = Uri.fromFile(newFile);
                    Utils.startPhotoZoom(this, originalUri, newUri, originalFile, CUT_IMAGE); // 开始对图片进行裁剪处理
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
                break;

            case 1001:// 照相机照完后返回，转到裁切图片界面
                try {
                    // The camera result is used only if the file named in takePhoto exists, which
                    // also covers a cancelled capture.
                    if (originalFile == null || !originalFile.exists()) {
                        break;
                    } else {
                        originalUri = Uri.fromFile(originalFile);
                    }
                    // 判断是否需要旋转
                    int ori = 0;
                    // Reads the photo's rotation so that a sideways shot is rotated upright and
                    // written back to the same path before cropping.
                    ori = Bitmap_Orientation.getBitmapDegree(originalFile.getPath());// 获取图片的真实角度
                    if (ori != 0) {// 需要旋转
                        Bitmap bit = Bitmap_Orientation.getBitmapFromUri(this, originalUri);// 解析图片
                        bit = Bitmap_Orientation.rotateBitmapByDegree(bit, ori);// 旋转变正图片
                        // 保存起来
                        Bitmap_Orientation.saveBitmapFile(bit, originalFile.getPath());// 同一个路径还回去
                    }
                    newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                    newFile = new File(newImageName);
                    newUri = Uri.fromFile(newFile);
                    Utils.startPhotoZoom(this, originalUri, newUri, originalFile, CUT_IMAGE); // 开始对图片进行裁剪处理
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case CUT_IMAGE:
                // The crop output is checked on disk rather than by result code, so a cancelled
                // crop that wrote nothing asks for a new photo.
                if (!new File(newImageName).exists()) {
                    DialogFactory.showToast(this, "请重新拍照！");
                    return;
                }
                img.setImageBitmap(Bitmap_Orientation.getImageBitmap(newImageName, true));
                break;

            // Request code 69 is handled like CUT_IMAGE but only when the result is RESULT_OK.
            case 69:
                if (resultCode == RESULT_OK) {
                    if (!new File(newImageName).exists()) {
                        DialogFactory.showToast(this, "请重新拍照！");
                        return;
                    }
                    img.setImageBitmap(Bitmap_Orientation.getImageBitmap(newImageName, true));
                }
                break;
            default:
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    public String getTime() {
        // Produces the same timestamp format as getCurrentTime.
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending replies and then stops the active request, so no callback reaches this
        // destroyed activity's views.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Starts true and is cleared in onDestroy; handlerMessage ignores every message once it is
     * false.
     */
    private boolean ispay = true;

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        switch (msg.what) {
            // 200 carries the save reply, 203 the balance reply; both close the loading dialog
            // before parsing.
            case 200:// 保存后返回
                DialogFactory.dialogDismiss(this, dialog);
                saveBackInfo(msg.obj.toString());
                break;
            case 404:// 失败
                DialogFactory.dialogDismiss(this, dialog);
                // Re-enables save after a network failure so the user can retry.
                save.setEnabled(true);
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
            case 203:// 请求基本信息后返回
                DialogFactory.dialogDismiss(this, dialog);
                httpBackInfo(msg.obj.toString());
                break;
            default:
                break;
        }
    }

}
