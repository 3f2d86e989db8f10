/*
 * Lets the user record a return visit to one customer: it shows the customer passed in the
 * launching intent, takes a new photo, and submits a visit summary. Tapping the image checks the
 * location and camera permissions, then GPS, then starts the location client and opens the camera.
 * The location callback fills address, lat and lng. The returned photo gets a caption built from
 * that address and is shown in place. Saving checks the photo and summary, asks for confirmation,
 * and uploads a form. A file and location go with it only when furl no longer equals dburl. A
 * non-empty customer list in the reply is stored locally and broadcast before the screen closes.
 */
package com.pelreren.pelreren.salesmanager;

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
import com.hjq.permissions.Permission;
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

public class ActivityHuiFangKeHu extends BaseActivity<ActivityhuifangkehuBinding>
        implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Read from the "data" extra in initData, whose next lines use it without a null check, so the
     * activity must be started with that extra holding an Entity_User.
     */
    private Db_KeHu db_keHu;
    private Dialog dialog;

    /**
     * Created in initData; onDestroy calls it unconditionally.
     */
    public LocationClient mLocationClient = null;
    private LocationByState myListener = new LocationByState();
    /**
     * Address, lng and lat start from the stored customer only when it already has images, and are
     * overwritten by each location fix; the upload sends them only with a new photo.
     */
    private String address = "";
    private String lng;
    private String lat;
    /**
     * The first stored image of the customer; furl starts equal to it and any new photo replaces
     * furl, so comparing them tells saveHttpTuPian whether to upload a file. Example: imgs
     * "a.jpg,b.jpg" sets both to "a.jpg"; after a photo furl becomes a local path and they differ.
     */
    private String dburl = "";
    private String furl = "";
    private Bitmap_Camera camera;

    @Override
    public void initView() {
        vb.title.titleName.setText("回访客户");
        vb.title.save.setText("完成");
        vb.title.save.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        RxView.clicks(vb.img, this::onClick);
        vb.remarks.setOnFocusChangeListener(this::onFocusChange);
    }

    @Override
    public void initData() {
        // Without extras db_keHu stays null, and the lines below dereference it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            db_keHu = ((Entity_User) extras.getSerializable("data")).getDb_keHu();
        }
        vb.text1.setText(db_keHu.getCustomername());
        vb.text2.setText(db_keHu.getAddress());
        // With no stored images, address stays "" and lat/lng stay null until a location fix
        // arrives.
        if (!TextUtil.isEmpty(db_keHu.getImgs())) {
            address = db_keHu.getAddress();
            lng = db_keHu.getLng();
            lat = db_keHu.getLat();
            String[] ss = TextUtil.strToArray(db_keHu.getImgs(), ",");
            if (ss.length != 0) {
                furl = ss[0];
                dburl = ss[0];
                GlideUtil.loadImage(mContext, ss[0], vb.img);
            }
        }

        // The client is created and registered here but only started in checkGPS, so no fix is
        // requested before the user asks for a photo.
        camera = new Bitmap_Camera(mContext);
        mLocationClient = new LocationClient(mContext); // 声明LocationClient类
        myListener.setmLocationClient(mLocationClient);
        mLocationClient.registerLocationListener(myListener);// 注册监听函数
        // 定位结果回调:记录地址和经纬度后停止定位
        myListener.setLinistingBackByLocationg(new LocationByState.LinistingBackByLocationg() {
            @Override
            public void getLocation(double lat_data, double lng_data, String address_data) {
                address = address_data;
                lat = "" + lat_data;
                lng = "" + lng_data;
                mLocationClient.stop();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            Utils.hideInput(mContext, v);
            mContext.finish();
        } else if (vb.img == v) {
            // A photo is already shown, either stored or newly taken, so retaking asks for
            // confirmation first.
            if (!TextUtil.isEmpty(furl)) {
                Dialog_Center center = new Dialog_Center(mContext, "确定要重新拍照吗?");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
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
        } else if (vb.title.save == v) {
            Utils.hideInput(mContext, v);
            checkBiTian();
        }
    }

    /**
     * Requests both location permissions and the camera permission together; the camera opens only
     * after all of them are granted.
     */
    private void checkPermissionByState() {
        String[] ss = new String[]{
                Permission.ACCESS_COARSE_LOCATION,
                Permission.ACCESS_FINE_LOCATION,
                Permission.CAMERA
        };
        if (XXPermissions.isGranted(mContext, ss)) {
            checkGPS();
        } else {
            XXPermissions.with(mContext)
                    .permission(ss)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> list, boolean b) {
                            // Goes on only when the library reports the whole set granted; a
                            // partial grant does nothing here.
                            if (b) {
                                checkGPS();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // 用户拒绝了申请
                            Dialog_Center center = new Dialog_Center(
                                    mContext, "为了使用更加方便,请打开手机拍照,定位权限。");
                            center.dialog();
                            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    // Opens the permission settings page for the denied
                                    // permissions.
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
     * Location must be running before the camera opens, because the fix is what supplies the
     * address for the photo caption when the picture returns.
     */
    private void checkGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            Dialog_Center center = new Dialog_Center(this, "为了更好的为您服务，请您打开您的GPS位置信息!");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Request code 0 also comes back through onActivityResult, where
                    // camera.getBitmapFilePath decides whether the result is a photo.
                    startActivityForResult(intent, 0);
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            // Started on every photo attempt; the callback in initData stops the client after each
            // fix.
            mLocationClient.start();
            camera.OpenCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is handed to the camera helper; only a non-null path counts as a
        // new photo.
        String path = camera.getBitmapFilePath(requestCode, resultCode, data);
        if (path != null) {
            startSetAddress(path);
        }
    }


    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            // The summary box shows its cursor only while it has focus.
            vb.remarks.setCursorVisible(true);
        } else {
            vb.remarks.setCursorVisible(false);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener field is always set at construction, so the check always passes;
        // mLocationClient must already exist from initData.
        super.onDestroy();
        if (myListener != null) {
            mLocationClient.unRegisterLocationListener(myListener);
        }
        mLocationClient.stop();
    }

    /**
     * The parameter shadows the field; the field is only updated after the caption step below.
     */
    private void startSetAddress(String furl) {
        //创建图片
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        BitmapFactory.decodeFile(furl, options);

        // The caption uses whatever address is current. If no fix has come back yet, it is the
        // stored customer address or "". Example: "本照片由" + username + "于" + time + "\n在" + address
        // + "拍摄".
        Bitmap_WaterMark.canvas(mContext, furl, "本照片由" + username + "于" + DateUtil.getCurrentTime() + "\n在" + address + "拍摄");
        // Once assigned, furl differs from dburl, which makes saveHttpTuPian send the file and the
        // new location.
        this.furl = furl;
        Glide.with(mContext).load(furl).into(vb.img);
    }

    /**
     * Text size and both paddings pass through Utils.dip2Px. The baseline y is the top padding
     * plus the measured text height, so the text's top sits near the padding rather than above it.
     * Example: if the padding converts to 20 and the text bounds are 30 high, text is drawn at y
     * 50.
     */
    public static Bitmap drawTextToLeftTop(Context context,
                                           Bitmap bitmap,
                                           String text,
                                           int textSize,
                                           int color,
                                           int paddingLeft,
                                           int paddingTop) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(Utils.dip2Px(context, textSize));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return drawTextToBitmap(context, bitmap, text, paint, bounds,
                Utils.dip2Px(context, paddingLeft),
                Utils.dip2Px(context, paddingTop) + bounds.height());
    }

    /**
     * Draws onto a mutable copy and returns the copy; the bitmap passed in is left unchanged.
     */
    private static Bitmap drawTextToBitmap(Context gContext,
                                           Bitmap bitmap,
                                           String gText,
                                           Paint paint,
                                           Rect bounds,
                                           int paddingLeft,
                                           int paddingTop) {
        android.graphics.Bitmap.Config bitmapConfig =
                bitmap.getConfig();
        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setFilterBitmap(true);// 过滤一些
        // A bitmap can report no config; copy needs one, so ARGB_8888 is used in that case.
        if (bitmapConfig == null) {
            bitmapConfig = android.graphics.Bitmap.Config.ARGB_8888;
        }
        // The copy is made mutable because a Canvas can only draw into a mutable bitmap.
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(gText, paddingLeft, paddingTop, paint);
        return bitmap;
    }

//-------------------------------------------------------------------------------------------------
//                                   提交数据
//-------------------------------------------------------------------------------------------------

    private void checkBiTian() {
        // The checks run in order: the photo first, then the summary text; saving starts only
        // after both pass and the user confirms.
        if (TextUtil.isEmpty(furl)) {
            DialogFactory.showDialog(mContext, "请拍一张照片");
            return;
        }
        if (TextUtil.isEmpty(vb.remarks.getText().toString())) {
            DialogFactory.showDialog(mContext, "请输入回访摘要");
            return;
        }

        Dialog_Center center = new Dialog_Center(mContext, "确定要保存吗?");
        center.dialog();
        center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                saveHttpTuPian();
            }

            @Override
            public void cancel() {

            }
        });
    }

    /*
    首先判断本地地址和网络地址是否一样,如果一样就直接更新数据库,更新成功后,通知列表更新数据
     如果不一样,那么就上传文件,成功以后更新在新的数据库,之后返回通知列表页显示数据
     * */
    private void saveHttpTuPian() {
        // The loading dialog is kept in the field so each outcome below can dismiss it, directly
        // or through showFalseView/showErrorView. comid, username, userid and mark are inherited
        // members.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        File file = new File(furl);
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("id", db_keHu.getCustomerid() + "");
        params.put("currentusername", username);
        params.put("currentuserid", userid);
        params.put("username", username);
        params.put("bak",vb.remarks.getText().toString());
        // With a new photo, the state is reset to "0" and the address, coordinates and file are
        // added. With the stored photo unchanged, only the customer's existing state is sent.
        if (!furl.equals(dburl)) {
            params.put("state", "0");
            params.put("address", address);
            params.put("lng", lng);
            params.put("lat", lat);
            try {
                params.put("file", file);
            } catch (FileNotFoundException e) {
                // If the file cannot be opened, the stack trace is printed and the request is
                // still sent without a file.
                e.printStackTrace();
            }
        } else {
            params.put("state", db_keHu.getState());
        }
        params.put("mark", mark);
        RequestCenter.UploadFile(HttpConstants.HUIFANGKEHU, params,
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object reasonObj) {
                        Entity_Response response = (Entity_Response) reasonObj;
                        // Success is the string "true" in the response state; the data is expected
                        // to be a JSON array of customer records.
                        if (response.getState().equals("true")) {
                            try {
                                String data = (String) response.getData();
                                Type listType = new TypeToken<List<Db_KeHu>>() {
                                }.getType();
                                Gson gson = new Gson();
                                List<Db_KeHu> list = gson.fromJson(data, listType);
                                // An empty list is treated like a server refusal and shows the
                                // response message.
                                if (list.size() != 0) {
                                    // Saves the returned records locally before notifying the list
                                    // screen, so the list can read the updated customer.
                                    db_xsOrderDao.insertKeHu(list);
                                    // This local variable shadows the field; the event carries the
                                    // server's version of the customer.
                                    Db_KeHu db_keHu = list.get(0);
                                    // The toast, the dialog dismissal, the event and finish run on
                                    // the main thread, after the local insert.
                                    runOnUiThread(() -> {
                                        DialogFactory.showToast(mContext, "保存成功!");
                                        DialogFactory.dialogDismiss(mContext, dialog);
                                        App.post(new EventMsg(MsgCode.KEHUCHANGE, db_keHu));
                                        mContext.finish();
                                    });
                                } else {
                                    showFalseView(response.getMsg(), dialog);
                                }
                            } catch (Exception e) {
                                System.out.println(e.toString());
                                showErrorView(dialog);
                            }
                        } else {//服务器返回错误信息
                            showFalseView(response.getMsg(), dialog);
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        // A transport failure also dismisses the loading dialog through
                        // showErrorView and keeps the screen open for a retry.
                        showErrorView(dialog);
                    }
                }, Entity_Response.class);
    }
}
