/*
 * Lets the user re-record a customer's location with a new photo and a remark, then uploads it and
 * saves the customer list the server returns. The customer comes from the intent extras. The first
 * save tap reveals the photo area. A tap on the image then checks permissions and GPS, and starts
 * both the location client and the camera. The location callback fills address, lat and lng.
 * onActivityResult turns the camera result into a captioned photo path. A second save tap checks
 * the inputs, asks for confirmation and uploads. The furl and dburl fields decide whether location
 * and file go with the request.
 */
package com.pelreren.pelreren.salesmanager;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.baidu.location.LocationClient;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityhuifangkehuBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.Bitmap_Camera;
import com.pelreren.pelreren.utils.Bitmap_WaterMark;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GlideUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 重建地址
 */
public class ActivityChongJianAddress extends BaseActivity<ActivityhuifangkehuBinding> implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Customer read from the "data" extra. Its name and address fill the header, and its customer
     * id is sent as "id" on upload.
     */
    private Db_KeHu db_keHu;
    /**
     * Set from the customer's stored values when it has images, then replaced by the string form
     * of whatever the location callback reports.
     */
    private String lat;
    private String lng;
    /**
     * Loading dialog opened by saveHttpTuPian. It is dismissed on success or handed to
     * showErrorView or showFalseView on other outcomes.
     */
    private Dialog dialog;
    public LocationClient mLocationClient = null;
    private LocationByState myListener = new LocationByState();
    /**
     * Address text used both in the photo caption and in the upload, so it should be set before
     * the photo is taken.
     */
    private String address = "";
    /**
     * First stored image of the customer. saveHttpTuPian compares it with furl to tell whether a
     * new photo was taken.
     */
    private String dburl ="";
    /**
     * Current photo path or URL. Empty means no photo, which checkBiTian rejects.
     */
    private String furl ="";
    /**
     * False until the first save tap. Image taps are ignored while it is false.
     */
    private boolean flag=false;
    private Bitmap_Camera camera;

    @Override
    public void initView(){
        vb.title.titleName.setText("重建地址");
        vb.title.save.setText("重建地址");
        vb.title.save.setVisibility(View.VISIBLE);
        // The photo and remark area stays hidden until the save button is tapped once.
        vb.layout1.setVisibility(View.GONE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this::onClick);
        RxView.clicks( vb.title.save,this::onClick);
        RxView.clicks(vb.img,this::onClick);
        vb.remarks.setOnFocusChangeListener(this::onFocusChange);
    }
    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
            db_keHu = ((Entity_User)bundle.getSerializable("data")).getDb_keHu();
        vb.text1.setText(db_keHu.getCustomername());
        vb.text2.setText(db_keHu.getAddress());

        // Address and coordinates are seeded only when the customer has stored images. For
        // example, imgs "a.jpg,b.jpg" gives furl = dburl = "a.jpg", so saving without a new photo
        // sends no file or location.
        if (!TextUtil.isEmpty(db_keHu.getImgs())){
            address =db_keHu.getAddress();
            lng = db_keHu.getLng();
            lat = db_keHu.getLat();
            String[] split = TextUtil.strToArray(db_keHu.getImgs(), ",");
            if (split.length!=0) {
                furl=split[0];
                dburl=split[0];
                GlideUtil.loadImage(mContext,split[0],vb.img);
            }
        }
        // The listener is wired to the client here, but the client only starts in checkGPS, right
        // before the camera opens.
        camera = new Bitmap_Camera(mContext);
        mLocationClient = new LocationClient(mContext);
        myListener.setmLocationClient(mLocationClient);
        mLocationClient.registerLocationListener(myListener);
        // Each fix overwrites the address and coordinates, then stops the client so only that one
        // reading is kept.
        myListener.setLinistingBackByLocationg((info1, info2, address) -> {
            ActivityChongJianAddress.this.address =address;
            lat=info1+"";
            lng=info2+"";
            mLocationClient.stop();
        });
    }
    @Override
    public void onClick(View v) {
        if (vb.title.back == v){
            Utils.hideInput(mContext,v);
            mContext.finish();
        }else if (vb.img == v){
            // If a photo already exists, either stored or newly taken, the user must confirm
            // before the camera opens again.
            if(flag) {
                if (!TextUtil.isEmpty(furl)) {
                    Dialog_Center dialogMiWen = new Dialog_Center(mContext, "确定要重新拍照吗?");
                    dialogMiWen.dialog();
                    dialogMiWen.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            Utils.hideInput(mContext, v);
                            checkPermissionByState();
                        }
                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    Utils.hideInput(mContext, v);
                    checkPermissionByState();
                }
            }
        }else if (vb.title.save == v){
            // The first tap reveals layout1 and sets flag, so the photo can be taken and the next
            // tap runs validation and upload.
            if(!flag){
                vb.layout1.setVisibility(View.VISIBLE);
                flag=true;
            }else{
                Utils.hideInput(mContext,v);
                checkBiTian();
            }
        }
    }
    /**
     * Asks for coarse and fine location plus camera together. Continues only when all are granted;
     * a partial grant does nothing. On denial, the user can open the permission settings page.
     */
    private void checkPermissionByState() {
        final String[] permissions = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA
        };
        if (XXPermissions.isGranted(mContext, permissions)) {
            checkGPS();
        } else {
            XXPermissions.with(mContext)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if (all) {
                                checkGPS();
                            }
                        }
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            Dialog_Center dialogMiWen = new Dialog_Center(mContext, "为了使用更加方便,请打开手机拍照,定位权限。");
                            dialogMiWen.dialog();
                            dialogMiWen.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    XXPermissions.startPermissionActivity(mContext, permissions);
                                }
                                @Override
                                public void cancel() {
                                }
                            });
                        }
                    });
        }
    }
    /**
     * Location and camera start together only when the GPS provider is enabled. Otherwise the user
     * is sent to location settings with request code 0 and has to tap the image again afterwards.
     */
    private void checkGPS() {
        LocationManager locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        boolean ok = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!ok) {
            Dialog_Center dialogMiWen = new Dialog_Center(this, "为了更好的为您服务，请您打开您的GPS位置信息!");
            dialogMiWen.dialog();
            dialogMiWen.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
                @Override
                public void cancel() {
                }
            });
        } else {
            mLocationClient.start();
            camera.OpenCamera();
        }
    }
    /**
     * Every activity result, including the return from location settings, goes to
     * camera.getBitmapFilePath. Only a non-null path continues.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = camera.getBitmapFilePath(requestCode, resultCode, data);
        if (path != null) {
            startSetAddress(path);
        }
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The remark field's cursor is shown only while it has focus.
        if (hasFocus) {
            vb.remarks.setCursorVisible(true);
        } else {
            vb.remarks.setCursorVisible(false);
        }
    }
    @Override
    protected void onDestroy() {
        // Unregistering and stopping the client keeps location callbacks from reaching a finished
        // activity.
        super.onDestroy();
        if (myListener != null)
            mLocationClient.unRegisterLocationListener(myListener);
        if (mLocationClient != null)
            mLocationClient.stop();
    }

    private void startSetAddress(String furl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2; // 宽高设为原来的二分之一
        BitmapFactory.decodeFile(furl, options);
        // The caption reads the address current at shot time. If no location fix has arrived yet,
        // it holds the stored address or an empty string.
        String value = "本照片由" + username + "于" + DateUtil.getCurrentTime()
                + "\n在" + address + "拍摄";
        // The path and caption are handed to Bitmap_WaterMark.canvas before the path is stored and
        // displayed.
        Bitmap_WaterMark.canvas(mContext, furl, value);
        // The parameter shadows the field. Storing it makes furl differ from dburl, so the upload
        // will carry the file and location.
        this.furl = furl;
        Glide.with(mContext).load(furl).into(vb.img);
    }

    /**
     * 在图片左上角绘制文字，尺寸与位置以 dp 为单位
     */
    public static Bitmap drawTextToLeftTop(Context context, Bitmap bitmap,
                                           String text, int size, int color, int dpValueX, int dpValueY) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Size and offsets are given in dp and converted to pixels. The text bounds are measured
        // for the baseline offset below.
        paint.setTextSize(Utils.dip2Px(context, size));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // drawText positions text by its baseline, so the text height is added to the y offset.
        // This keeps the top of the text about dpValueY below the bitmap's top edge rather than
        // clipped above it.
        return drawTextToBitmap(context, bitmap, text, paint, bounds,
                Utils.dip2Px(context, dpValueX),
                Utils.dip2Px(context, dpValueY) + bounds.height());
    }
    /**
     * 加文字水印
     */
    private static Bitmap drawTextToBitmap(Context context, Bitmap bitmap,
                                           String text, Paint paint, Rect bounds, int dpValueX, int dpValueY) {
        android.graphics.Bitmap.Config bitmapConfig = bitmap.getConfig();
        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setFilterBitmap(true);// 过滤一些
        // A bitmap whose config is null falls back to ARGB_8888 so copy gets a valid config.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // Canvas needs a mutable bitmap, so a mutable copy is drawn on and returned, and the input
        // bitmap is left unchanged.
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(text, dpValueX, dpValueY, paint);
        return bitmap;
    }
    /**
     * Requires a photo and a non-empty remark, checked in that order, each with its own prompt.
     * Uploading happens only after the confirmation dialog's ok.
     */
    private void checkBiTian() {
        if(TextUtil.isEmpty(furl)){
            DialogFactory.showDialog(mContext,"请拍一张照片");
            return;
        }
        if(TextUtil.isEmpty(vb.remarks.getText().toString())){
            DialogFactory.showDialog(mContext,"请输入摘要");
            return;
        }
        Dialog_Center dialogMiWen = new Dialog_Center(mContext, "确定要保存吗?");
        dialogMiWen.dialog();
        dialogMiWen.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                saveHttpTuPian();
            }
            @Override
            public void cancel() {
            }
        });
    }

    private void saveHttpTuPian() {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        File file = new File(furl);
        final RequestParams params = new RequestParams();
        params.put("comid",comid);
        params.put("id",db_keHu.getCustomerid()+"");
        params.put("currentusername",username);
        params.put("currentuserid",userid);
        params.put("username",username);
        params.put("state", "0");
        params.put("bak", vb.remarks.getText().toString());
        // A new photo sends address, lng, lat and the file. An unchanged stored photo sends only
        // the ids, user fields, remark and mark. If the file cannot be opened, the exception is
        // printed and the request is sent without it.
        if(!furl.equals(dburl)) {
            params.put("address", address);
            params.put("lng", lng);
            params.put("lat", lat);
            try {
                params.put("file", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        params.put("mark",mark);
        // The response is parsed as Entity_Response before onSuccess receives it.
        RequestCenter.UploadFile(HttpConstants.HUIFANGKEHU, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response loginResponse =(Entity_Response) responseObj;
                // Success is the string "true" in state. Any other value shows the server's
                // message.
                if (loginResponse.getState().equals("true")) {
                    try {
                        // data is expected to be a JSON string holding a list of customers. A cast
                        // or parse error lands in the catch below.
                        String json = (String) loginResponse.getData();
                        Type listType = new TypeToken<List<Db_KeHu>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<Db_KeHu> list = gson.fromJson(json, listType);
                        // A non-empty list is stored locally, and its first customer is posted as
                        // a KEHUCHANGE event. An empty list still reports success and closes the
                        // screen, but stores and posts nothing.
                        if (list.size() != 0) {
                            db_xsOrderDao.insertKeHu(list);
                            Db_KeHu item = list.get(0);
                            // The toast, dialog dismissal and finish are wrapped in runOnUiThread
                            // so they run on the main thread.
                            runOnUiThread(() -> {
                                DialogFactory.showToast(mContext, "保存成功!");
                                DialogFactory.dialogDismiss(mContext, dialog);
                                App.post(new EventMsg(MsgCode.KEHUCHANGE, item));
                                mContext.finish();
                            });
                        } else {
                            runOnUiThread(() -> {
                                DialogFactory.showToast(mContext, "保存成功!");
                                DialogFactory.dialogDismiss(mContext, dialog);
                                mContext.finish();
                            });
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        showErrorView(dialog);
                    }
                } else {
                    showFalseView(loginResponse.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        }, Entity_Response.class);
    }
}
