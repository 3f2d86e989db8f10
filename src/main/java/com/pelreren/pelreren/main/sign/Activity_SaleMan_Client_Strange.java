/*
 * Screen for creating a new customer or recording a visit to an existing one. It collects a name,
 * a type picked from a list, phone numbers, remarks, one cropped and watermarked photo, and a
 * single location fix. Intent extras choose the mode: when "isimg" is "true" the fields are
 * prefilled from a passed client and saving posts a visit, otherwise saving posts a new customer
 * record. A photo goes from the camera result (1001) through a rotation fix, a crop (69) and a
 * watermark into imgList, and each listed image is compressed twice and attached when saving.
 * Replies arrive through the handler holder as codes 200, 202 or 404; the location client started
 * from the extras is stopped and unregistered in onDestroy.
 */
package com.pelreren.pelreren.main.sign;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.http.RequestParams;
import com.nanchen.compresshelper.CompressHelper;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Photo_SendDisplay;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.Bitmap_Compress;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.Bitmap_WaterMark;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click, focus and handler-message callbacks are all implemented here, so one instance handles
 * them by comparing the source view or the message code.
 */
public class Activity_SaleMan_Client_Strange extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView titleName;

    private TextView save, sex, baif;
    private EditText name, companyName, remarks;
    private ListView listViewPhone;

    private Entity_Client entity_Client;
    private RequestParams params;

    private GridView gridView;
    private Adapter_Photo_SendDisplay adapter;

    private Dialog_List dialog_List;
    /**
     * Set to true when the camera returns no file path; while it is true, a successful save closes
     * the screen without calling setResult.
     */
    private Boolean isFalse = false;

    /**
     * Request code handed to Utils.startPhotoZoom when the crop screen is started.
     */
    private final int CUT_IMAGE = 3;
    private File newFile1;
    private Uri originalUri, newUri;
    private String newImageName, addr, cameraImgPath, kehuid;
    /**
     * Labels shown in the type picker; both save paths map them to the codes "4", "0" and "1", and
     * any other text to an empty code.
     */
    private String[] sexArray = new String[]{"公司/单位", "女", "男"};
    private Entity_Sign entitySign;
    private ArrayList<Entity_Client.Contacts> contactsList = new ArrayList<>();
    /**
     * Rebuilt from sexArray each time the picker opens, so repeated taps never stack duplicate
     * entries.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Adapter_AddContacts adapter_AddContacts;
    /**
     * Backing list for Adapter_AddContacts; the adapter edits it in place, so the save methods
     * read the typed numbers straight from here.
     */
    private List<String> listPhone = new ArrayList<>();
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * Whether the camera file had to be rotated; passed on to the watermark step.
     */
    private boolean isrorate;
    /**
     * Copied from the extras; the value "true" selects visit mode in receiveValue and in the save
     * confirmation.
     */
    private String isimg;
    private XutilsHttpUtil xhu = null;

    private String lat;
    private String lng;
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;

    /**
     * ss is compared with each image entry in saveHttp2, and attaching stops at the first entry
     * equal to it.
     */
    private String src = "", ss = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handler messages arriving later are ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Fills the base class's view field, which findViewById then searches for every widget.
        view = inflater.inflate(R.layout.activity_saleman_client_add, null);
    }

    @Override
    protected void findViewById() {
        back = view.findViewById(R.id.img_back);
        save = view.findViewById(R.id.save);
        baif = view.findViewById(R.id.baif);
        titleName = view.findViewById(R.id.titleName);

        sex = view.findViewById(R.id.sex);
        name = view.findViewById(R.id.name);
        companyName = view.findViewById(R.id.companyName);
        remarks = view.findViewById(R.id.remarks);
        gridView = view.findViewById(R.id.gridView);
        listViewPhone = view.findViewById(R.id.listViewPhone);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        sex.setOnClickListener(this);

        name.setOnFocusChangeListener(this);
        companyName.setOnFocusChangeListener(this);
        remarks.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            name.setCursorVisible(true);
            companyName.setCursorVisible(true);
            remarks.setCursorVisible(true);
        } else {
            name.setCursorVisible(false);
            companyName.setCursorVisible(false);
            remarks.setCursorVisible(false);
        }
    }

    /**
     * Only runs setup when extras exist; without them location is never started and listPhone
     * stays empty. Extras are expected to carry "isimg", and src "2" retitles the screen for
     * creating a customer.
     */
    private void receiveValue() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            getLoaction();
            isimg = bundle.getString("isimg");
            src = bundle.getString("src");

            if (!Utils.isEmpty(src) && src.equals("2")) {
                titleName.setText("创建客户");
            }

            // Visit mode: prefill the name and first phone from the passed client and keep the
            // client id from the "id" extra for saveHttp2.
            if (isimg.equals("true")) {
                entity_Client = (Entity_Client) bundle.getSerializable("entity_Client");
                titleName.setText("客户拜访");
                name.setText(entity_Client.getName());
                listPhone.add(entity_Client.getMobile());

                kehuid = bundle.getString("id");
                // initDate later replaces this adapter with a new one over the same listPhone.
                adapter_AddContacts = new Adapter_AddContacts(Activity_SaleMan_Client_Strange.this, listPhone);
                listViewPhone.setAdapter(adapter_AddContacts);

                // Client sex codes map back to labels: "0" female, "1" male, "4" company/unit, and
                // anything else shows the "none" label.
                if (entity_Client.getSex().equals("0"))
                    sex.setText("女");
                else if (entity_Client.getSex().equals("1"))
                    sex.setText("男");
                else if (entity_Client.getSex().equals("4"))
                    sex.setText("公司/单位");
                else
                    sex.setText("无");

                baif.setText("拜访内容");
            } else
                listPhone.add("");
        }
    }

    /**
     * 权限判断
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 500 carries the camera permission answer; a grant calls adapter.setLinist(""),
        // while a denial offers a dialog whose OK opens this app's settings page.
        switch (requestCode) {
            case 500:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    adapter.setLinist("");
                } else {
                    // Permission Denied
                    final Dialog_Center dlg = new Dialog_Center(Activity_SaleMan_Client_Strange.this, "请在设置-应用-企业宝-权限中开启拍照录像权限");
                    dlg.dialog();
                    dlg.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            getAppDetailSettingIntent(Activity_SaleMan_Client_Strange.this);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
                break;

            default:

                break;
        }
    }

    /**
     * On GINGERBREAD and later this opens the standard app-details screen with a package URI; on
     * FROYO and earlier it targets the settings component with the package name as an extra.
     * NEW_TASK lets the intent start from any context.
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        context.startActivity(localIntent);
    }

    @Override
    protected void initDate() {
        // receiveValue must run first so listPhone is seeded before the contacts adapter is built,
        // and photolistInit creates the photo adapter whose camera onActivityResult reads.
        receiveValue();
        photolistInit();

        adapter_AddContacts = new Adapter_AddContacts(Activity_SaleMan_Client_Strange.this, listPhone);
        listViewPhone.setAdapter(adapter_AddContacts);

        dialog_List = new Dialog_List(this);
        // A picked row's name is written into the type field; the id argument is not used.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                sex.setText(name);
            }
        });
    }

    /**
     * Called again whenever imgList is refilled or replaced, so the grid is bound to the current
     * list object.
     */
    private void photolistInit() {
        adapter = new Adapter_Photo_SendDisplay(Activity_SaleMan_Client_Strange.this, imgList, false, 1);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == sex) {
            listSelect.clear();
            for (int i = 0; i < sexArray.length; i++) {
                entitySign = new Entity_Sign();
                entitySign.setName(sexArray[i]);
                listSelect.add(entitySign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == save) {
            // Checks run in the order name, photo, type, remarks; the first failure shows a dialog
            // and stops. Phone numbers are not required.
            if (Utils.isEmpty(name.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请填写客户名称");
                return;
            }

            if (imgList.size() == 0) {
                DialogFactory.showDialog(this, "请拍照一张客户图片");
                return;
            }

            if (Utils.isEmpty(sex.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请选择性别");
                return;
            }

            if (Utils.isEmpty(remarks.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请填写备注内容");
                return;
            }

            final Dialog_Center dlg = new Dialog_Center(Activity_SaleMan_Client_Strange.this, "确定保存吗？");
            dlg.dialog();
            dlg.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // Visit mode posts through saveHttp2, create mode through saveCityHttp.
                    if (isimg.equals("true"))
                        saveHttp2();
                    else
                        saveCityHttp();
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * Builds the create-customer request: company and user ids (the user id is also sent as
     * creator and head), name, remarks, location, type code, joined phones, and "dianliang" read
     * from the stored "user_info" key "signdian". The loading dialog opened here is closed in
     * handlerMessage or on image failure.
     */
    private void saveCityHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_SaleMan_Client_Strange.this, handlerHolder);

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("createid", UserData.UserId(this));
        params.addQueryStringParameter("headuserid", UserData.UserId(this));
        params.addQueryStringParameter("name", name.getText().toString().trim());
        params.addQueryStringParameter("bak", remarks.getText().toString().trim());
        params.addQueryStringParameter("lat", lat);
        params.addQueryStringParameter("lng", lng);
        params.addQueryStringParameter("address", addr);

        if (sex.getText().toString().equals("公司/单位"))
            params.addQueryStringParameter("sex", "4");
        else if (sex.getText().toString().equals("女"))
            params.addQueryStringParameter("sex", "0");
        else if (sex.getText().toString().equals("男"))
            params.addQueryStringParameter("sex", "1");
        else
            params.addQueryStringParameter("sex", "");

        // Non-empty numbers are joined with commas and the trailing comma is cut, e.g. ["138", "",
        // "139"] gives "138,139,", then "138,139". If every entry is empty the string has no
        // comma, so the cut is skipped.
        String phone = "";
        for (int j = 0; j < listPhone.size(); j++) {
            if (!Utils.isEmpty(listPhone.get(j)))
                phone += listPhone.get(j) + ",";
        }
        if (phone.contains(","))
            phone = phone.substring(0, phone.length() - 1);

        params.addQueryStringParameter("dianliang", Utils.Get_Data_From(this, "user_info", "signdian"));
        params.addQueryStringParameter("mobile", phone);

        if (imgList.size() >= 1) {
            for (int j = 0; j < imgList.size(); j++) {
                if (imgList.get(j) != null) {
                    String[] s = imgList.get(j).split("//");
                    File compressedFile = null;
                    try {
                        // First compression pass; any exception aborts the whole save, closes the
                        // loading dialog and asks for a new photo.
                        String filePath = Bitmap_Compress.getCompressImage(s[1]);
                        compressedFile = new File(filePath);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        DialogFactory.dialogDismiss(this, dialog);
                        DialogFactory.showDialog(this, "图片处理失败，请重新拍照");
                        return;
                    }

                    try {
                        // Second pass scales to at most 1140 by 1140, writes JPEG at quality 40
                        // into the public Pictures directory and keeps the first pass's file name.
                        File actualImage = new CompressHelper.Builder(this)
                                .setMaxWidth(1140.0f)
                                .setMaxHeight(1140.0f)
                                .setQuality(40)
                                .setFileName(compressedFile.getName())
                                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES).getAbsolutePath())
                                .build()
                                .compressToFile(compressedFile);

                        // Parts are named by list index, e.g. "file0"; if the file cannot be
                        // opened, that part is skipped and the request is still sent.
                        params.addBodyParameter("file" + j, new FileInputStream(actualImage), actualImage.length(),
                                actualImage.getName(), "application/octet-stream");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // handlerMessage routes the reply with code 200 to httpBackInfo.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_CustomerMB&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }


    /**
     * A state of "false" shows the server message, except that the message for an existing
     * customer with the same name in the same county is replaced by a "do not create the same
     * customer twice" prompt. Any other state sets result code 0 (unless isFalse) and finishes.
     * Missing keys or non-JSON text end in the generic save-failed dialog.
     */
    private void httpBackInfo(String string) {
        try {
            JSONObject object = new JSONObject(string);
            if (object.getString("state").equals("false")) {
                if (object.getString("msg").contains("同一县区已存在相同名称的客户"))
                    DialogFactory.showDialog(this, "请勿重复创建同一客户资料");
                else
                    DialogFactory.showDialog(this, object.getString("msg"));
            } else {
                if (!isFalse) {
                    Intent intent = new Intent();
                    setResult(0, intent);
                }
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showDialog(this, "保存失败，请稍后重试");
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message closes the loading dialog first; code 404 also re-enables the save button
        // and shows the network toast.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);

            switch (msg.what) {
                case 200://成功时回传的参数
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404://失败时回传的参数
                    save.setEnabled(true);
                    DialogFactory.showToast(Activity_SaleMan_Client_Strange.this, getResources().getString(R.string.internet_less));
                    break;

                // Code 202 is the reply to saveHttp2.
                case 202://成功时回传的参数2
                    httpBackInfo2(msg.obj.toString());
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1001:
                try {
                    // The photo adapter's camera resolves the captured file path from this result.
                    cameraImgPath = adapter.camera.getBitmapFilePath(requestCode, resultCode, data);
                    if (cameraImgPath != null) {
                        File file = new File(cameraImgPath);
                        if (file.exists()) {
                            originalUri = Uri.fromFile(new File(cameraImgPath));
                            // Photos carrying a nonzero rotation are rotated and written back over
                            // the original file, so the crop screen receives an upright image.
                            int degree = Bitmap_Orientation.getBitmapDegree(cameraImgPath);
                            if (degree != 0) {
                                Uri uri_file = Uri.fromFile(new File(cameraImgPath));
                                Bitmap bmp = Bitmap_Orientation.rotateBitmapByDegree(Bitmap_Orientation.getBitmapFromUri(Activity_SaleMan_Client_Strange.this, uri_file),
                                        Bitmap_Orientation.getBitmapDegree((uri_file.getPath())));
                                Bitmap_Orientation.saveBitmapFile(bmp, cameraImgPath);
                                isrorate = true;
                            } else
                                isrorate = false;

                            // Crop output is named with a yyyyMMdd_HHmmss timestamp plus ".png"
                            // under BaseApplication.PATH_IMAGE; newImageName must survive until
                            // the crop result arrives.
                            newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                            newFile1 = new File(newImageName);
                            newUri = Uri.fromFile(newFile1);
                            Utils.startPhotoZoom(Activity_SaleMan_Client_Strange.this, originalUri, newUri, new File(cameraImgPath), CUT_IMAGE);
                        }
                    } else
                        isFalse = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Replaces imgList with the "newlist" extra, ignoring a null intent, and rebinds the
            // grid to the new list.
            case 1003:
                if (data == null)
                    return;

                imgList = data.getStringArrayListExtra("newlist");
                photolistInit();
                break;

            // 裁剪结果
            case 69:
                // A successful crop clears imgList so only one photo is ever kept, and aborts with
                // a toast if the crop file is missing.
                if (resultCode == RESULT_OK) {

                    imgList.clear();

                    File file = new File(newImageName);
                    if (!file.exists()) {
                        DialogFactory.showToast(Activity_SaleMan_Client_Strange.this, "请重新拍照！");
                        return;
                    }

                    imgList.add("file://" + newImageName);
                    // Draws the user name, the current time and the located address onto the saved
                    // file; addr is still null if no location has arrived yet.
                    Bitmap_WaterMark.canvas(this, newImageName, "本照片由" + UserData.UserName(this) + "于" + Utils.getCurrentTime() + "\n在" + addr + "拍摄", isrorate);

                    photolistInit();
                }
                break;

            default:
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }

        ispay = false;

        stopLocation();
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        mLocationClient = null;
        mMyLocationListener = null;

        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Builds the visit request: company and user ids, the client id from the extras, untrimmed
     * remarks as "context" and the untrimmed name as "username", plus location, joined phones,
     * type code and "dianliang". Images are handled as in saveCityHttp, and handlerMessage routes
     * the 202 reply to httpBackInfo2.
     */
    private void saveHttp2() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_SaleMan_Client_Strange.this, handlerHolder);

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customid", kehuid);
        params.addQueryStringParameter("context", remarks.getText().toString());
        params.addQueryStringParameter("lat", lat);
        params.addQueryStringParameter("lng", lng);
        params.addQueryStringParameter("address", addr);
        params.addQueryStringParameter("username", name.getText().toString());

        // Same comma join as in saveCityHttp.
        String phone = "";
        for (int j = 0; j < listPhone.size(); j++) {
            if (!Utils.isEmpty(listPhone.get(j)))
                phone += listPhone.get(j) + ",";
        }
        if (phone.contains(","))
            phone = phone.substring(0, phone.length() - 1);

        params.addQueryStringParameter("mobile", phone);

        if (sex.getText().toString().equals("公司/单位"))
            params.addQueryStringParameter("sex", "4");
        else if (sex.getText().toString().equals("女"))
            params.addQueryStringParameter("sex", "0");
        else if (sex.getText().toString().equals("男"))
            params.addQueryStringParameter("sex", "1");
        else
            params.addQueryStringParameter("sex", "");
        params.addQueryStringParameter("dianliang", Utils.Get_Data_From(this, "user_info", "signdian"));

        if (imgList.size() >= 1) {
            for (int j = 0; j < imgList.size(); j++) {
                if (imgList.get(j) != null) {
                    String ss = imgList.get(j);
                    // Attaching stops at the first entry equal to the ss field, so it and any
                    // entries after it are not sent.
                    if (ss.equals(this.ss))
                        break;
                    String[] s = ss.split("//");
                    File compressedFile = null;
                    try {
                        String filePath = Bitmap_Compress.getCompressImage(s[1]);
                        compressedFile = new File(filePath);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        DialogFactory.dialogDismiss(this, dialog);
                        DialogFactory.showDialog(this, "图片处理失败，请重新拍照");
                        return;
                    }

                    File actualImage = new CompressHelper.Builder(this)
                            .setMaxWidth(1140.0f)
                            .setMaxHeight(1140.0f)
                            .setQuality(40)
                            .setFileName(compressedFile.getName())
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES).getAbsolutePath())
                            .build()
                            .compressToFile(compressedFile);

                    try {
                        params.addBodyParameter("file" + j, new FileInputStream(actualImage), actualImage.length(),
                                actualImage.getName(), "application/octet-stream");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Custome_hf&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }


    /**
     * A state of "false" shows the server message as a toast; otherwise it sets result code 0
     * unless isFalse and finishes.
     */
    private void httpBackInfo2(String string) {
        try {
            JSONObject object = new JSONObject(string);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                if (!isFalse) {
                    Intent intent = new Intent();
                    setResult(0, intent);
                }
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showDialog(this, "保存失败，请稍后重试");
        }
    }

    //ListView适配器
    public class Adapter_AddContacts extends BaseAdapter {

        /**
         * Edits the caller's list in place: typing, adding and removing all change it directly.
         */
        private Context context;
        private List<String> list;

        public Adapter_AddContacts(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so the listeners attached below belong to this
            // row only.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_add_client_phone, null);
            TextView titleText = convertView.findViewById(R.id.titleTran);
            titleText.setVisibility(View.VISIBLE);
            final EditText phone = convertView.findViewById(R.id.phone);

            ImageView addImg = convertView.findViewById(R.id.img);

            // The key listener limits input to digits, '-' and ',', on top of the numeric input
            // type.
            phone.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            phone.setKeyListener(DigitsKeyListener.getInstance("0123456789-,"));

            phone.setText(list.get(position));

            // Only the last row shows the add icon and the others show remove, e.g. with three
            // entries rows 0 and 1 remove, row 2 adds.
            if (position == list.size() - 1)
                addImg.setImageResource(R.drawable.img_add);
            else
                addImg.setImageResource(R.drawable.img_reduce);


            addImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the last row a tap appends an empty entry; on any other row it removes
                    // that entry. notifyDataSetChanged then redraws every row with its new
                    // position.
                    if (position == list.size() - 1)
                        list.add("");
                    else
                        list.remove(position);

                    notifyDataSetChanged();
                }
            });

            phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes each edit back to the list at this row's position so the save methods
                    // see the latest text.
                    list.set(position, phone.getText().toString());
                }
            });

            return convertView;
        }
    }

    /**
     * Creates the client, registers the listener, then configures and starts it in InitLocation;
     * onDestroy relies on both fields being set.
     */
    public void getLoaction() {
        mLocationClient = new LocationClient(this);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);

        InitLocation();
    }

    /**
     * Scan span 0 asks for a single fix in bd09ll coordinates, and the address options are needed
     * because the listener ignores results without an address.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置定位模式
        //LocationMode.Hight_Accuracy：高精度；

        option.setCoorType("bd09ll");
        //可选，设置返回经纬度坐标类型
        //bd09ll：百度经纬度坐标；

        option.setScanSpan(0);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次

        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息

        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要地址描述

        option.setOpenGps(true);
        //可选，设置是否使用gps

        option.setNeedDeviceDirect(false);
        //可选，设置是否需要设备方向结果

        option.setLocationNotify(false);
        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果

        option.setIgnoreKillProcess(true);
        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程

        option.setIsNeedLocationDescribe(true);
        //可选，设置是否需要地址描述

        option.setIsNeedLocationPoiList(true);
        //可选，设置是否需要POI结果

        option.SetIgnoreCacheException(false);
        //可选，设置是否收集Crash信息

        mLocationClient.setLocOption(option);
        //需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用

        mLocationClient.start();
    }

    //停止定位
    public void stopLocation() {
        // Safe to call repeatedly: it does nothing when the client is null or not started.
        if (mLocationClient != null) {
            if (mLocationClient.isStarted()) {

                mLocationClient.stop();
            }
        }
    }

    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Results without an address string are ignored and do not stop the client.
            if (bdLocation != null && !Utils.isEmpty(bdLocation.getAddrStr())) {

                // Closes whatever dialog the dialog field currently holds.
                DialogFactory.dialogDismiss(Activity_SaleMan_Client_Strange.this, dialog);

                // The address and the location description are joined into addr, used by both
                // uploads and the watermark; lat and lng are kept as decimal strings for the
                // request parameters.
                addr = bdLocation.getAddrStr() + bdLocation.getLocationDescribe();
                lat = String.valueOf(bdLocation.getLatitude());
                lng = String.valueOf(bdLocation.getLongitude());

                stopLocation();
            }

        }
    }
}
