package com.pelreren.pelreren.work.weishengkaohe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Photo_SendDisplay;
import com.pelreren.pelreren.entity.Entity_File;
import com.pelreren.pelreren.entity.Entity_Health;
import com.pelreren.pelreren.utils.Bitmap_Compress;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.Bitmap_WaterMark;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考核管理-打分-扣分新增
 *
 */
public class Activity_Health_KouFen_Add extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView save, text1, text2;
    private EditText edit1;
    private GridView gridView;
    private RadioGroup radiogroup;

    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Anonymity flag sent as isniming; it starts at "0", the first radio button sets "0" and the
     * second sets "1".
     */
    private String isNiMing = "0";
    private ArrayList<String> imgList = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Cleared in onDestroy so that handler messages arriving after the screen is gone are ignored.
     */
    private boolean ispay = true;
    private LocationClient mLocationClient;
    private MyLocationListener mMyLocationListener;
    /**
     * Set only by the location listener, so they stay null until a fix with a non-empty address
     * string arrives.
     */
    private String addr, lat, lng;
    private Adapter_Photo_SendDisplay adapter;
    private String cameraImgPath;

    private Entity_Health entityData;
    private ArrayList<Entity_File> fileList = new ArrayList<>();
    private Entity_File entityFile;
    /**
     * Read from the launching intent and sent unchanged as the zid query parameter.
     */
    private String zid;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_health_koufen, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        save = (TextView) findViewById(R.id.save);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        edit1 = (EditText) findViewById(R.id.edit1);
        gridView = (GridView) findViewById(R.id.gridView);
        radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        radiogroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.radio_button1) {
            isNiMing = "0";
        } else if (checkedId == R.id.radio_button2) {
            isNiMing = "1";
        }
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        // The launching intent must carry extras; "zid" is read as a string and "data" as the
        // serializable standard entity.
        zid = getIntent().getExtras().getString("zid");
        entityData = (Entity_Health) getIntent().getExtras().getSerializable("data");
        if (entityData == null) {
            text1.setText("");
        } else {
            // For example, a standard named A with score 5 shows "A  扣5分".
            text1.setText(entityData.getBzname() + "  扣" + entityData.getScore() + "分");
        }

        // Location starts before the grid is built; the address label stays empty until a fix
        // arrives, and until then save is refused.
        getLoaction();
        photolistInit();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            // Checks run in order: an address must have been resolved, a summary must be typed,
            // and at least one photo must be attached. Each failure shows its own toast and stops
            // the save.
            if (Utils.isEmpty(text2.getText().toString())) {
                DialogFactory.showToast(this, "定位失败");
                return;
            }
            if (Utils.isEmpty(edit1.getText().toString())) {
                DialogFactory.showToast(this, "请填写扣分摘要");
                return;
            }
            if (imgList.size() == 0) {
                DialogFactory.showToast(this, "请上传现场图片");
                return;
            }

            // The dialog is stored in the inherited field so handlerMessage can dismiss it when
            // the reply arrives.
            dialog = DialogFactory.loadDialogBlack(this,
                    getString(R.string.isSaveing));
            // Building the request compresses every photo, so it runs off the main thread; the
            // result comes back through handlerHolder.
            new Thread() {
                public void run() {
                    saveHttp();
                }
            }.start();

        }
    }

    /**
     * Sends company and user ids, zid, the standard's qyid, bzid and score, the location fields
     * and the memo as query parameters, then attaches one body part per photo.
     */
    private void saveHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("zid", zid);
        params.addQueryStringParameter("qyid", entityData.getQyid());
        params.addQueryStringParameter("bzid", entityData.getBzid());
        params.addQueryStringParameter("scores", entityData.getScore());
        params.addQueryStringParameter("address", addr);
        params.addQueryStringParameter("lat", lat);
        params.addQueryStringParameter("lng", lng);
        params.addQueryStringParameter("memo", edit1.getText().toString());
        params.addQueryStringParameter("isniming", isNiMing);
        //图片 压缩
        if (imgList.size() >= 1) {
            for (int i = 0; i < imgList.size(); i++) {
                if (imgList.get(i) != null) {
                    String[] newPathArr = imgList.get(i).split("//");
                    File file = null;
                    try {
                        // The upload uses the path returned by Bitmap_Compress rather than the
                        // original; if that call throws, file stays null.
                        String compressImagePath = Bitmap_Compress.getCompressImage(newPathArr[1]);
                        file = new File(compressImagePath);

                        entityFile = new Entity_File();
                        entityFile.setFile(file);
                        fileList.add(entityFile);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A photo whose compression failed is skipped, and the other photos are still
                    // uploaded.
                    if (file == null) {
                        continue;
                    }
                    // Parts are named by list index (file0, file1, ...), so a skipped photo leaves
                    // a gap in the numbering.
                    try {
                        //这里添加需要传递的参数
                        params.addBodyParameter("file" + i, new FileInputStream(file), file.length(), file.getName(), "application/octet-stream");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // handlerMessage treats message code 202 as the reply to this save.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Add_weisheng_scores&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The server's msg is shown in every case. Only a state other than "false" sets result code 0
     * and closes. The empty Intent passed here is non-null, which the list screen's
     * onActivityResult requires before it reloads. Malformed JSON is only printed.
     */
    private void saveBackInfo(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            String state = obj.getString("state");
            DialogFactory.showToast(this, obj.getString("msg"));
            if (state.equals("false")) {

            } else {
                Intent i = new Intent();
                setResult(0, i);
                finish();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Builds a new adapter each time because imgList may have been replaced by a different list
     * object; it is called after every change to the photos.
     */
    private void photolistInit() {
        adapter = new Adapter_Photo_SendDisplay(this, imgList, false, 3);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result: the adapter's camera helper turns the result into the saved image
            // path, and nothing is added if that file does not exist.
            case 1001:
                try {
                    //拍照,获取照片路径
                    cameraImgPath = adapter.camera.getBitmapFilePath(requestCode, resultCode,
                            data);
                    if (cameraImgPath != null && new File(cameraImgPath).exists()) {
                        // When a non-zero rotation is reported, the bitmap is rotated by that
                        // angle and written back over the same file, so the later steps work on
                        // the turned image.
                        if (Bitmap_Orientation.getBitmapDegree(cameraImgPath) != 0) {
                            Bitmap_Orientation.saveBitmapFile(
                                    Bitmap_Orientation.rotateBitmapByDegree(
                                            Bitmap_Orientation.getImageBitmap(
                                                    cameraImgPath, true), Bitmap_Orientation
                                                    .getBitmapDegree(cameraImgPath)),
                                    cameraImgPath);
                        }
                        // Bitmap_WaterMark.cav is given the current time and the same path before
                        // the photo is listed, so the upload uses that processed file.
                        Bitmap_WaterMark.cav(Activity_Health_KouFen_Add.this, cameraImgPath, Utils.getCurrentTime());
                        imgList.add("file://" + cameraImgPath);
                        photolistInit();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case 1003:
                if (data == null) {
                    return;
                }
                //图片展示框中删除回来的数据
                imgList = data.getStringArrayListExtra("newlist");
                // imgList now refers to the list the preview screen returned, so the grid must get
                // a new adapter to show it.
                photolistInit();
                break;
        }
    }

    /**
     * The listener is registered before the options are set and the client started, so the first
     * fix reaches it.
     */
    public void getLoaction() {
        mLocationClient = new LocationClient(this);
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        InitLocation();
    }

    /**
     * Asks for one high-accuracy fix (scan span 0) in bd09ll coordinates, with both the address
     * and the location description that the listener joins together.
     */
    private void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        //高精度模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //返回百度经纬度坐标系bd09ll
        option.setCoorType("bd09ll");
        //0只定位一次
        option.setScanSpan(0);
        //需要地址信息
        option.setIsNeedAddress(true);
        //需要返回位置描述
        option.setIsNeedLocationDescribe(true);
        //打开GPS
        option.setOpenGps(true);
        //是否需要设备方向
        option.setNeedDeviceDirect(false);
        //不开启GPS结果通知
        option.setLocationNotify(false);
        //停止定位时不杀死定位服务进程
        option.setIgnoreKillProcess(true);
        //返回位置语义化信息
        option.setIsNeedLocationDescribe(true);
        //返回POI
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);

        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;

                case 404:
                    DialogFactory.showToast(this,
                            getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }


    //定位
    public class MyLocationListener implements BDLocationListener {
        /**
         * Null fixes and fixes without an address string are ignored, leaving text2 empty so
         * saving stays blocked. Otherwise the address is the street address followed by the
         * location description, and lat and lng are the coordinates as strings.
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation == null) return;
            if (!Utils.isEmpty(bdLocation.getAddrStr())) {
                addr = bdLocation.getAddrStr() + bdLocation.getLocationDescribe();
                lat = String.valueOf(bdLocation.getLatitude());
                lng = String.valueOf(bdLocation.getLongitude());
                text2.setText(addr);
            }
        }
    }

    /**
     * Stops the client only when it was created and is running, so calling this twice or before
     * start does nothing.
     */
    public void stopLocation() {
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
    }

    /**
     * Location stops, pending handler messages are dropped and ispay is cleared before the HTTP
     * helper is finished, so a reply that still arrives is ignored by handlerMessage.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocation();

        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }

        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
