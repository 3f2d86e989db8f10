/*
 * Takes a photo for an outside sign-in, stamps it with the user, time and address, and uploads it
 * together with the current location. initDate opens the camera, and the 1001 result starts a
 * Baidu location request, turns the original upright and starts cropping into a new timestamped
 * file. operatePic runs both from the 69 result and from each location fix, and it only acts once
 * that new file exists and an address is known, so it stamps the photo at the later of the two.
 * Save becomes clickable only after a fix with an address arrives. commitSignHttp compresses each
 * image and posts the fields and files, and on success the reply deletes the temporary files and
 * finishes with result 0.
 */
package com.pelreren.pelreren.main.sign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.lidroid.xutils.http.RequestParams;
import com.nanchen.compresshelper.CompressHelper;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_File;
import com.pelreren.pelreren.utils.Bitmap_Camera;
import com.pelreren.pelreren.utils.Bitmap_Compress;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.Bitmap_WaterMark;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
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
 * 外勤签到提交
 */
public class Activity_Sign_Outside_Photo extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back; // 返回
    private TextView titleName; // 标题

    private RelativeLayout takephone; // 拍摄布局
    private ImageView img_client; // 拍摄的照片
    private TextView save; // 保存
    /**
     * Tapping this opens the camera again to retake the photo.
     */
    private ImageView img_takephone;

    private RequestParams params; // 参数

    // 提交的资料
    private String address = ""; // 地点
    private String time = ""; // 时间

    private double lat; // 纬度
    private double lng; // 经度

    // 创建照相以及裁剪的字段
    private File originalFile; // 指定拍照的存储路径
    private String originalImageName; // 原文件名
    private Uri originalUri; // 指定原始文件路径
    private File newFile1; // 裁剪后的新照片
    private Uri newUri; // 指定新的文件路径
    private String newImageName; // 新文件名
    /**
     * This request code is passed to Utils.startPhotoZoom when cropping starts.
     */
    private final int CUT_IMAGE = 3; // 裁剪照片
    private String cameraImgPath = ""; // 照片的存储路径
    private Bitmap_Camera camera; // 拓展相机类

    private String clientname = ""; // 客户名称

    private ArrayList<String> imgList = new ArrayList<>(); // 添加的图片列表

    /**
     * Holds the files made by Bitmap_Compress so that delNewFile can remove them after a
     * successful upload or before a new shot.
     */
    private ArrayList<Entity_File> fileList = new ArrayList<>(); // 压缩的照片
    private Entity_File entityFile; // 压缩的照片

    private EditText outside_content;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores late replies.
     */
    private boolean ispay = true;
    private XutilsHttpUtil xhu = null; // xutils

    //	 百度定位
    public LocationClient mLocationClient = null;
    public MyLocationListener mMyLocationListener;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The Baidu SDK is initialized with the application context before the layout is inflated.
        SDKInitializer.initialize(getApplicationContext());
        view = inflater.inflate(R.layout.activity_sign_outside_photo, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);

        takephone = (RelativeLayout) findViewById(R.id.takephonelayout);
        img_client = (ImageView) findViewById(R.id.img_client);
        outside_content = (EditText) findViewById(R.id.outside_content);

        save = (TextView) findViewById(R.id.save);

        img_takephone = (ImageView) findViewById(R.id.img_takephone);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        takephone.setOnClickListener(this);
        save.setOnClickListener(this);

        img_client.setOnClickListener(this);

        img_takephone.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        camera = new Bitmap_Camera(this);
        // The camera opens as soon as the screen loads, and the 1001 branch of onActivityResult
        // reads its file path through camera.getBitmapFilePath.
        camera.OpenCamera(); // 打开相机

        titleName.setText("外勤签到提交");

        // Save stays disabled until MyLocationListener receives a fix with an address.
        save.setClickable(false);

        // 指定拍照的存放目录和图片名
        originalImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
        originalFile = new File(originalImageName);
    }

    private void getIntentData() {
        clientname = getIntent().getStringExtra("clientname");
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (img_client == v) {
            Intent intent = new Intent(this, Activity_Skim_Image1.class);
            intent.putExtra("image_index", 1);
            intent.putExtra("image_urls", imgList);
            startActivity(intent);
        } else if (v == save) { // 保存
            // With no address yet, save does nothing and shows no message.
            if (Utils.isEmpty(address)) {
                return;
            }
            if (imgList.size() == 0) {
                DialogFactory.showToast(this, "请重新拍摄照片");
                return;
            }
            commitSignHttp();
        } else if (v == img_takephone) {
            camera.OpenCamera(); // 打开相机
        }
    }

    // 提交签到信息
    private void commitSignHttp() {
        dialog = DialogFactory.loadDialogBlack(this, "正在上传...");
        // A new helper is made on each submit, and onDestroy finishes only the most recent one.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this)); // 用户ID
        params.addQueryStringParameter("comid", UserData.CompanyId(this)); // 公司ID
        params.addQueryStringParameter("lat", String.valueOf(lat)); // lat
        params.addQueryStringParameter("lng", String.valueOf(lng)); // lng
        params.addQueryStringParameter("address", address); // 签到位置信息
        params.addQueryStringParameter("time", time); // 签到时间
        params.addQueryStringParameter("position", "1");
        // "0" marks this as a manual sign-in, and "position" is always sent as "1".
        params.addQueryStringParameter("autotype", "0"); // 是否自动签到
        // The Wi-Fi MAC is sent only when on Wi-Fi, and any other connection sends a fixed value.
        if (Utils.isWifi(this)) {
            params.addQueryStringParameter("mac", Utils.getWIFIMac(this));
        } else {
            params.addQueryStringParameter("mac", "123456");
        }
        params.addQueryStringParameter("name", clientname);
        params.addQueryStringParameter("context", outside_content.getText().toString());

        // Each image is compressed by Bitmap_Compress and recorded in fileList, then compressed
        // again to JPEG of at most 1140x1140 at quality 40 in the public Pictures folder. It is
        // uploaded as body part "file0", "file1" and so on by its index.
        if (imgList.size() >= 1) {
            for (int i = 0; i < imgList.size(); i++) {
                if (imgList.get(i) != null) {
                    try {
                        String path = Bitmap_Compress.getCompressImage(imgList.get(i).replace("file://", ""));
                        File oldFile = new File(path);
                        entityFile = new Entity_File();
                        entityFile.setFile(oldFile);
                        fileList.add(entityFile);
                        File saveFile = new CompressHelper.Builder(this)
                                .setMaxWidth(1140)  // 最大宽度
                                .setMaxHeight(1140) // 最大高度
                                .setQuality(40)    // 压缩质量
                                .setFileName(oldFile.getName()) // 设置你需要修改的文件名
                                .setCompressFormat(Bitmap.CompressFormat.JPEG) // 压缩为jpg格式
                                .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_PICTURES).getAbsolutePath() + "")
                                .build()
                                .compressToFile(oldFile);
                        params.addBodyParameter("file" + i, new FileInputStream(saveFile),
                                saveFile.length(), saveFile.getName(),
                                "application/octet-stream");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // 电量信息

        params.addQueryStringParameter("dianliang", Utils.Get_Data_From(this, "user_info", "signdian"));

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT"
                + "&act=SignIn&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    // 解析后台提交的照片信息
    private void commitSignBackInfo(String reqString) {
        try {
            JSONObject jsonobj = new JSONObject(reqString);
            String state = jsonobj.getString("state");
            String msg = jsonobj.getString("msg");
            // The server's msg is toasted for both success and failure.
            DialogFactory.showToast(this, msg);
            if (state.equals("false")) {
                return;
            }
            // 删除临时文件夹图片
            delNewFile();

            Intent intent = new Intent();
            // Result code 0 with an empty intent tells the caller that the sign-in was accepted.
            setResult(0, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 百度定位
     */
    public void location() {
        // Started anew after each photo, so the address and time stamped on it describe when and
        // where that shot was taken.
        mLocationClient = new LocationClient(getApplication());     //声明LocationClient类
        mMyLocationListener = new Activity_Sign_Outside_Photo.MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);    //注册监听接口

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        // bd09ll coordinates are what lat and lng hold when they are sent in commitSignHttp.
        option.setCoorType("bd09ll");//设置返回经纬度坐标类型
        // A span of 0 asks for a single fix rather than periodic updates, and stopLocation runs
        // anyway once an address arrives.
        option.setScanSpan(0);//设置发起定位请求的间隔，单位ms
        option.setIsNeedAddress(true);//设置需要地址信息
        option.setIsNeedLocationDescribe(true); //设置需要地址描述
        option.setNeedDeviceDirect(false);//设置不需要设备方向结果
        option.setLocationNotify(false);//设置gps有效时不按照1S1次频率输出GPS结果
        option.setOpenGps(true);//设置使用gps
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);//设置需要位置语义化结果
        option.setIsNeedLocationPoiList(true);//设置需要POI结果
        option.SetIgnoreCacheException(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes without an address string are ignored, so save stays disabled until one has an
            // address.
            if (null != location && !Utils.isEmpty(location.getAddrStr())) {
                // The stored address is the street address followed by the location description,
                // and this combined text goes into both the watermark and the upload.
                address = location.getAddrStr() + location.getLocationDescribe();
                lat = location.getLatitude(); //获取纬度信息
                lng = location.getLongitude(); //获取经度信息
                time = Utils.getCurrentTime(); // 获取当前时间

                //处理照片
                operatePic();

                if (!Utils.isEmpty(address)) {
                    save.setClickable(true);
                    stopLocation();
                }
            }
        }
    }

    /**
     * 停止监听
     */
    public void stopLocation() {
        // This is safe to call more than once, because it stops the client only while it is
        // running.
        if (null != mLocationClient && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 69:
                // The photo is processed only on RESULT_OK, and a cancelled result leaves the
                // previous photo and state as they were.
                if (resultCode == Activity.RESULT_OK) {
                    operatePic();
                }
                break;
            case 1001:
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                try {
                    // Location starts first and the processing dialog stays up until operatePic
                    // dismisses it, which happens only when both the cropped file and an address
                    // are present.
                    location();
                    dialog = DialogFactory.loadDialogBlack(this, "正在处理图片...");
                    // Earlier compressed files and the image list are cleared, so only the newest
                    // photo is kept and uploaded.
                    delNewFile();
                    imgList.clear();
                    if (originalFile != null && originalFile.exists()) { // 源文件的路径
                        originalUri = Uri.fromFile(originalFile); // 重置为原来的路径
                        //处理拍照后照片为什么还是横着的问题
                        int degree = Bitmap_Orientation.getBitmapDegree(originalFile.getPath());
                        if (degree != 0) {
                            Bitmap bitmap = Bitmap_Orientation.getBitmapFromUri(this, originalUri);
                            //将读取的图片旋转回来
                            bitmap = Bitmap_Orientation.rotateBitmapByDegree(bitmap, degree);
                            Bitmap_Orientation.saveBitmapFile(bitmap, originalFile.getPath());
                        }
                    } else { // 照片的路径
                        // If the file is missing, the stored name is parsed directly as a Uri.
                        originalUri = Uri.parse(originalImageName);
                    }
                    cameraImgPath = camera.getBitmapFilePath(requestCode, resultCode,
                            data);
                    // The cropped output gets its own timestamped name, which operatePic later
                    // checks for.
                    newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png"; // 新的文件存储路径
                    newFile1 = new File(newImageName); // 截取的图片名字
                    newUri = Uri.fromFile(newFile1);
                    // originalFile is passed along with both Uris, and CUT_IMAGE is the request
                    // code given for the crop.
                    Utils.startPhotoZoom(this, originalUri, newUri, originalFile, CUT_IMAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //使用系统当前日期加以调整作为照片的名称
    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return sdf.format(new Date());
    }

    // 处理裁剪以及拍摄的照片
    private void operatePic() {
        if (!Utils.isEmpty(newImageName) && new File(newImageName).exists()
                && !Utils.isEmpty(address) && !imgList.contains("file://" + newImageName)) { // 图片存在之后才执行效果
            // The watermark text reads "taken by <user name> at <time>", then on a new line "at
            // <address>".
            String timeMessage = "本照片由" + UserData.UserName(this) + "于" + time + "\n在" + address + "拍摄";
            // The watermark is drawn onto the image at newImageName before the path is recorded
            // and the preview is shown.
            Bitmap_WaterMark.canvas(this, newImageName, timeMessage, true);
            imgList.add("file://" + newImageName);
            img_client.setImageBitmap(Bitmap_Orientation.getImageBitmap(newImageName, true));
            DialogFactory.dialogDismiss(Activity_Sign_Outside_Photo.this, dialog);
        }
    }

    // 删除临时文件夹的内容
    private void delNewFile() {
        if (fileList.size() >= 1) {
            for (int i = 0; i < fileList.size(); i++) {
                // The File objects come from the Bitmap_Compress output recorded in
                // commitSignHttp.
                fileList.get(i).getFile().delete();
            }
            fileList.clear();
        }
    }

    @Override
    public void onDestroy() {
        // Location updates are stopped before the activity is torn down, so the listener cannot
        // run on a destroyed screen.
        stopLocation();
        super.onDestroy();
        ispay = false;
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            // The upload dialog is dismissed on any reply, both success and network failure.
            DialogFactory.dialogDismiss(Activity_Sign_Outside_Photo.this, dialog);
            switch (message.what) {
                case 200:
                    commitSignBackInfo(message.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

}
