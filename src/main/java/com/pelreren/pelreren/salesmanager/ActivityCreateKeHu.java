/*
 * Creates a customer record from a screen where the user enters a name, phone, a type picked from
 * a list and remarks, and must take a photo before saving. Tapping the image asks for location and
 * camera permissions and checks that GPS is on; only then does it start the location client and
 * open the camera together. The location callback fills address, lat and lng and stops the client.
 * The photo returned in onActivityResult is stamped with a watermark naming the user, the time and
 * that address. Saving validates the fields, asks for confirmation, uploads the fields and the
 * photo file in one request, and on success stores the returned customers through db_xsOrderDao
 * and closes the screen.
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
import android.provider.Settings;
import android.view.View;

import com.baidu.location.LocationClient;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitycreatekehuBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.Bitmap_Camera;
import com.pelreren.pelreren.utils.Bitmap_WaterMark;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityCreateKeHu extends BaseActivity<ActivitycreatekehuBinding> implements View.OnClickListener, View.OnFocusChangeListener{

    private Dialog_List dialog_list;
    /**
     * Filled as strings from the doubles in the location callback; they stay null until a fix
     * arrives and are sent as they are in the save request.
     */
    private String lat,lng;
    public LocationClient mLocationClient = null;
    private LocationByState myListener = new LocationByState();
    /**
     * Starts empty, so if no fix has arrived when the photo comes back, both the watermark text
     * and the request use this empty value.
     */
    private String address = "";
    private Bitmap_Camera camera;

    private Dialog dialog;

    /**
     * Stays empty until startSetAddress records a photo path; checkBiTian refuses to save while it
     * is empty, and saveHttpTuPian uploads the file at this path.
     */
    private String furl = "";                               //照片文件路径

    private Edialog edialog;                                  //实体
    private ArrayList<Edialog> listSelect = new ArrayList<>();    //弹出框内容
    /**
     * Sets the order the picker shows; saveHttpTuPian matches these exact texts to codes, so
     * renaming an entry here needs the same change there.
     */
    private String[] sexArray = new String[]{"公司/单位", "女", "男"};

    @Override
    public void initView() {
        vb.title.titleName.setText("创建客户");
        vb.title.save.setText("保存");
        vb.title.save.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        // All four views go to the one onClick, which tells them apart by comparing the view
        // instance.
        RxView.clicks(vb.title.back,this::onClick);
        RxView.clicks(vb.title.save,this::onClick);
        RxView.clicks(vb.img,this::onClick);
        RxView.clicks(vb.sex,this::onClick);

        // The three text fields share one focus handler, so a focus change in any of them sets
        // cursor visibility on all three at once.
        vb.name.setOnFocusChangeListener(this);
        vb.phone.setOnFocusChangeListener(this);
        vb.remarks.setOnFocusChangeListener(this);

        dialog_list = new Dialog_List(mContext);
        // The chosen text is written straight into the sex field, and saveHttpTuPian later maps
        // that text to a code.
        dialog_list.setDialogSortListListener((position, select) -> {
            vb.sex.setText(select);
        });
    }

    @Override
    public void initData() {
        camera = new Bitmap_Camera(mContext);
        mLocationClient = new LocationClient(mContext);
        myListener.setmLocationClient(mLocationClient);
        mLocationClient.registerLocationListener(myListener);
        // The callback stops the client after the first fix it delivers, so updates end until
        // checkGPS starts the client again on the next photo tap.
        myListener.setLinistingBackByLocationg((latitude, longitude, locationDescribe) -> {
            address = locationDescribe;
            lat = latitude+"";
            lng = longitude+"";
            mLocationClient.stop();
        });
    }

    @Override
    public void onClick(View view) {
        if(vb.title.back == view){
            Utils.hideInput(mContext, view);
            mContext.finish();
        }
        if(vb.img == view) {
            Utils.hideInput(mContext, view);
            checkPermissionByState();
        }
        if(vb.title.save == view){
            Utils.hideInput(mContext, view);
            checkBiTian();
        }
        if(vb.sex == view){
            Utils.hideInput(mContext, view);
            // Clearing first keeps repeated taps from appending the three entries again; a new
            // Edialog is made for each entry so the list holds distinct objects.
            listSelect.clear();
            for (int i = 0; i < sexArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(sexArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }
    }

    private void checkPermissionByState(){
        String[] pers = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.CAMERA};
        // Goes straight to the GPS check only when all three permissions are already granted;
        // after a request, a partial grant does nothing here.
        if(XXPermissions.isGranted(mContext,pers)){
            checkGPS();
        }else{
            XXPermissions.with(mContext).permission(pers).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> list, boolean allGranted) {
                    if (allGranted) {
                        checkGPS();
                    }
                }

                @Override
                public void onDenied(List<String> list, boolean doNotAskAgain) {
                    Dialog_Center dialog_center = new Dialog_Center(mContext,
                        "为了使用更加方便,请打开手机拍照,定位权限。");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Opens the permission settings for the permissions reported in this
                            // callback.
                            XXPermissions.startPermissionActivity(mContext, list);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            });
        }
    }

    private void checkGPS() {
        //判断手机是否开启GPS定位
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network location being on does not count as
        // enabled.
        boolean userAble = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!userAble) {
            Dialog_Center dialog_center = new Dialog_Center(this, "为了更好的为您服务，请您打开您的GPS位置信息!");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The user has to tap the image again after returning from settings; this
                    // result also reaches onActivityResult, which acts only if the camera helper
                    // yields a path.
                    startActivityForResult(intent, 0);
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            // Location starts just before the camera so a fix can arrive while the photo is taken
            // and supply the watermark address.
            mLocationClient.start();
            camera.OpenCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result goes through the camera helper; a null path leaves furl and the
        // shown image unchanged.
        String path = camera.getBitmapFilePath(requestCode, resultCode, data);
        if (path != null) {
            startSetAddress(path);
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if(b){
            vb.remarks.setCursorVisible(true);
            vb.name.setCursorVisible(true);
            vb.phone.setCursorVisible(true);
        }else{
            vb.remarks.setCursorVisible(false);
            vb.name.setCursorVisible(false);
            vb.phone.setCursorVisible(false);
        }
    }

    /**
     * 当activity销毁的时候移除监听防止内存泄露。
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(myListener != null)
        mLocationClient.unRegisterLocationListener(myListener);
        mLocationClient.stop();
    }

    /**
     * 给照片加上拍摄人、时间和地址的水印并显示
     */
    private void startSetAddress(String url){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        BitmapFactory.decodeFile(url, options);
        // The watermark text has a line break, and username and the current time are read at the
        // moment the photo comes back.
        Bitmap_WaterMark.canvas(mContext, url,
            "本照片由" + username + "于" + DateUtil.getCurrentTime()+"\n"+"在"+address+"拍摄");
        // furl is set only after the watermark call, so validation sees a path only once this step
        // has run.
        furl = url;
        // Glide loads the image from the file path into the view.
        Glide.with(mContext).load(url).into(vb.img);
    }

    /**
     * 做水印，文字画在图片左上角
     */
    public static Bitmap drawTextToLeftTop(Context context, Bitmap src, String text, int textSize, int textColor, int paddingLeft, int paddingTop) {
        // Sizes are given in dp and turned into pixels; the top padding adds the measured text
        // height because drawText puts the baseline at y, so without it the text would sit above
        // the top edge. With a 10 dp padding at density 2 and text bounds 30 px tall, the baseline
        // lands at 50 px.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(Utils.dip2Px(context, textSize));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return drawTextToBitmap(context, src, text, paint, bounds,
            Utils.dip2Px(context, paddingLeft),
            Utils.dip2Px(context, paddingTop) + bounds.height());
    }

    /**
     * 在图片副本上的指定位置画文字
     */
    private static Bitmap drawTextToBitmap(Context context, Bitmap src, String gText, Paint paint, Rect bounds, int paddingLeft, int paddingTop) {
        // A null config falls back to ARGB_8888 for the copy; drawing goes onto a mutable copy, so
        // the caller's bitmap is unchanged and the copy is returned.
        android.graphics.Bitmap.Config bitmapConfig = src.getConfig();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        src = src.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(src);

        canvas.drawText(gText, paddingLeft, paddingTop, paint);
        return src;
    }

    /**
     *  验证必填
     */
    private void checkBiTian(){
        // The checks run in this order and stop at the first empty value, showing one message; the
        // photo is checked right after the name.
        if(TextUtil.isEmpty(vb.name.getText().toString())){
            DialogFactory.showDialog(mContext,"请输入客户名称");
            return;
        }
        if(TextUtil.isEmpty(furl)){
            DialogFactory.showDialog(mContext,"请拍一张照片");
            return;
        }
        if(TextUtil.isEmpty(vb.phone.getText().toString())){
            DialogFactory.showDialog(mContext,"请输入客户电话");
            return;
        }
        if(TextUtil.isEmpty(vb.sex.getText().toString())){
            DialogFactory.showDialog(mContext,"请选择客户性别");
            return;
        }
        if(TextUtil.isEmpty(vb.remarks.getText().toString())){
            DialogFactory.showDialog(mContext,"请输入客户备注");
            return;
        }

        // The upload starts only after the user confirms; cancel leaves everything as entered.
        Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要保存吗?");
        dialog_center.dialog();
        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                saveHttpTuPian();
            }

            @Override
            public void cancel() {
            }
        });
    }

    private void saveHttpTuPian(){
        // The loading dialog is kept in a field so the success, false and error paths can each
        // close it.
        dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        File file = new File(furl);
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentusername", username);
        params.put("currentuserid", userid);
        params.put("username", username);
        params.put("kehuname", vb.name.getText().toString());
        params.put("mobile", vb.phone.getText().toString());
        params.put("address", address);
        params.put("lng", lng);
        params.put("lat", lat);
        // Maps the picker text to the code sent: 公司/单位 to 4, 女 to 0, 男 to 1; any other text sends
        // an empty string, though checkBiTian has already refused an empty field.
        if(vb.sex.getText().toString().equals("公司/单位")){
            params.put("sex","4");
        }else
        if(vb.sex.getText().toString().equals("女")){
            params.put("sex","0");
        }else
        if(vb.sex.getText().toString().equals("男")){
            params.put("sex","1");
        }else{
            params.put("sex","");
        }
        params.put("state", "0");
        params.put("bak", vb.remarks.getText().toString());
        // If the photo file cannot be found the exception is printed, and the upload call below is
        // still made.
        try {
            params.put("file",file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Passing Entity_Response.class tells the request layer what type to build from the reply,
        // which is why onSuccess can cast responseObj to it.
        RequestCenter.UploadFile(HttpConstants.CREATEKEHUWITHFILE, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response data = (Entity_Response) responseObj;
                // The state is compared with the string "true"; the data is then read as a JSON
                // array of customers, and a TypeToken is needed because the generic List type is
                // erased at runtime.
                if (data.getState().equals("true")) {
                    try {
                        String json = (String) data.getData();
                        Type type = new TypeToken<List<Db_KeHu>>() {}.getType();
                        List<Db_KeHu> list = new Gson().fromJson(json, type);

                        // The records are stored locally first; any exception while parsing or
                        // inserting skips the success steps and goes to showErrorView.
                        db_xsOrderDao.insertKeHu(list);

                        // The toast, dismissing the loading dialog and finishing run on the UI
                        // thread, and the screen closes only after the local insert has succeeded.
                        ActivityCreateKeHu.this.runOnUiThread(() -> {
                            DialogFactory.showToast(mContext, "保存成功!");
                            DialogFactory.dialogDismiss(mContext, dialog);
                            mContext.finish();
                        });
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        showErrorView(dialog);
                    }
                } else {
                    // Any other state shows the server's message and closes the loading dialog
                    // through showFalseView.
                    showFalseView(data.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        }, Entity_Response.class);
    }


}
