package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Photo_SendDisplay;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_File;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.Bitmap_Compress;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.Bitmap_WaterMark;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GridViewForScrollveiw;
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
 * 产品详情
 *
 */
public class Activity_ProductInfo_detail extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, img;
    private TextView name, series, category, titleName, minPrice, price, unit, attr, save, title_minPrice, title_Price;
    private EditText edit1;
    private BitmapUtils bitmap;
    private Entity_Client entityClient;
    private Entity_File entityFile;
    private Entity_Sign entitySign;

    /**
     * Path of the photo just returned by the camera, which is rotated and watermarked in place.
     */
    private String cameraImgPath;
    private Dialog_List dialog_List;
    private RequestParams params;
    private GridViewForScrollveiw gridView;
    private Adapter_Photo_SendDisplay adapter;
    private XutilsHttpUtil xhu = null;
    /**
     * Set to true once the window first gains focus.
     */
    private Boolean isViewFinish = false;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Collects an Entity_File for each image attached in saveReply.
     */
    private ArrayList<Entity_File> fileList = new ArrayList<>();
    private ArrayList<String> imgList = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that late replies are ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_productinfo_detail, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);
        title_minPrice = (TextView) view.findViewById(R.id.title_minPrice);
        title_Price = (TextView) view.findViewById(R.id.title_Price);
        name = (TextView) view.findViewById(R.id.name);
        minPrice = (TextView) view.findViewById(R.id.minPrice);
        price = (TextView) view.findViewById(R.id.price);
        unit = (TextView) view.findViewById(R.id.unit);
        category = (TextView) view.findViewById(R.id.category);
        series = (TextView) view.findViewById(R.id.series);
        attr = (TextView) view.findViewById(R.id.attr);
        img = (ImageView) view.findViewById(R.id.img);
        edit1 = (EditText) view.findViewById(R.id.edit1);
        gridView = (GridViewForScrollveiw) view.findViewById(R.id.gridView);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            isViewFinish = true;
        }
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        // Placeholder images for the product picture while it loads and if loading fails. This
        // must be set up before receiveValue, which calls bitmap.display.
        bitmap = new BitmapUtils(this);
        bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);//加载失败图片
        bitmap.configDefaultLoadingImage(R.drawable.img_default_load);

        receiveValue();
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String name, String id) {

            }
        });


        photolistInit();
    }

    /**
     * 图片列表初始化
     */
    private void photolistInit() {
        // Builds a new adapter on the current imgList. Callers use it after every change,
        // including case 1003, where imgList becomes a different list object.
        adapter = new Adapter_Photo_SendDisplay(this, imgList, true, 9);
        gridView.setAdapter(adapter);
    }

    private void receiveValue() {
        Bundle extras = getIntent().getExtras();
        // Without extras, entityClient stays null and the fields keep their layout defaults.
        if (extras != null) {
            entityClient = (Entity_Client) extras.getSerializable("data");
            title_minPrice.setText("单价:");
            title_Price.setText("件价:");
            name.setText(entityClient.getName());
            minPrice.setText(entityClient.getPrice1() + "元/" + entityClient.getUnit1());
            price.setText(entityClient.getPrice2() + "元/" + entityClient.getUnit4());
            unit.setText(entityClient.getGuige());
            category.setText(entityClient.getCategoryname());
            series.setText(entityClient.getSeriesname());
            attr.setText(entityClient.getAttrname());
            bitmap.display(img, entityClient.getImgs());

            titleName.setText("添加评论");
            imgList.clear();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == save) {
            // A comment must have text before it can be sent. Photos alone are not enough.
            if (Utils.isEmpty(edit1.getText().toString())) {
                DialogFactory.showToast(this, "请填写点东西");
                return;
            }
            submitThread();
        }
    }

    /**
     * 提交评论及图片
     */
    private void saveReply() {
        // Runs on subThread, not the UI thread, because compressing images and opening files can
        // take time.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", entityClient.getId());
        // Sent empty here.
        params.addQueryStringParameter("touid", "");
        params.addQueryStringParameter("context", edit1.getText().toString());


        // Each image is compressed from its stripped path and sent as a body part named "file"
        // plus its index. A null entry is skipped but keeps its index, so parts could be file0 and
        // file2. If one image fails, its exception is printed and the remaining images are still
        // sent.
        if (imgList.size() >= 1) {
            for (int i = 0; i < imgList.size(); i++) {
                if (imgList.get(i) != null) {
                    try {
                        String path = Bitmap_Compress.getCompressImage(imgList.get(i).replace("file://", ""));
                        File file = new File(path);
                        entityFile = new Entity_File();
                        entityFile.setFile(file);
                        fileList.add(entityFile);
                        params.addBodyParameter("file" + i, new FileInputStream(file), file.length(), file.getName(), "application/octet-stream");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Replies to this multipart call are expected in handlerMessage with code 203.
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_ProductReply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void saveBackReply(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // On a failed state or empty data, the screen simply stays open, and the loading
            // dialog has already been closed by handlerMessage.
            if (obj.getString("state").equals("false")) {
                return;
            }
            if (Utils.isEmpty(obj.getString("data"))) {
                return;
            }

            JSONObject jo = new JSONObject(obj.getString("data"));
            // Copies the saved comment's fields from the JSON "data" object into an Entity_Reply.
            Entity_Work.Entity_Reply reply = new Entity_Work.Entity_Reply();
            reply.setId(jo.getString("id"));
            reply.setUserid(jo.getString("userid"));
            reply.setTouserid(jo.getString("touserid"));
            reply.setContent(jo.getString("content"));
            reply.setCreatedate(jo.getString("createdate"));
            reply.setUsername(jo.getString("username"));
            reply.setTousername(jo.getString("tousername"));
            reply.setImgs(jo.getString("imgs"));

            Intent intent = new Intent();
            intent.putExtra("data", reply);
            // Returns result code 4 with the reply as "data", so the opening screen can add it
            // without reloading.
            setResult(4, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 提交判断线程
     */
    private void submitThread() {
        // The loading dialog is stored in dialog, which handlerMessage closes when any reply
        // arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        subThread mthread = new subThread();
        mthread.start();
    }

    /**
     * 提交判断线程
     */
    class subThread extends Thread {
        @Override
        public void run() {
            saveReply();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply closes the dialog. Code 203 carries the save result, and 404 shows the
        // network error message.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 203:
                    saveBackReply(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result: the adapter's camera helper resolves the file path, and nothing is
            // added unless that file exists.
            case 1001:
                try {
                    cameraImgPath = adapter.camera.getBitmapFilePath(requestCode, resultCode, data);
                    if (cameraImgPath != null) {
                        File file = new File(cameraImgPath);
                        if (file.exists()) {
                            int degree = Bitmap_Orientation.getBitmapDegree(cameraImgPath);
                            // A non-zero angle from Bitmap_Orientation makes the code rotate the
                            // bitmap by that angle and write it back over the same file.
                            if (degree != 0) {
                                // 旋转图片
                                Bitmap bitmap = Bitmap_Orientation.getImageBitmap(cameraImgPath, true);
                                bitmap = Bitmap_Orientation.rotateBitmapByDegree(bitmap, degree);
                                // 保存图片
                                Bitmap_Orientation.saveBitmapFile(bitmap, cameraImgPath);
                            }
                            // Stamps the current time onto the saved photo before it is listed.
                            Bitmap_WaterMark.cav(this, cameraImgPath, Utils.getCurrentTime());
                            imgList.add("file://" + cameraImgPath);
                            photolistInit();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 1002:// 选择器回调
                // A cancelled picker returns no Intent, and the list is left unchanged.
                if (data == null) {
                    return;
                }
                ArrayList<String> strings = data.getStringArrayListExtra("IMAGE");
                if (strings != null) {
                    for (int i = 0; i < strings.size(); i++) {
                        // Adds picks only while imgList is below the image_max resource. For
                        // example, with a limit of 3 and 2 images already chosen, only the first
                        // of several picks is added.
                        if (imgList.size() < Integer.parseInt(getString(R.string.image_max))) {
                            String path = strings.get(i);
                            imgList.add("file://" + path);
                        }
                    }
                }
                photolistInit();
                break;

            case 1003:
                if (data == null) {
                    return;
                }
                // Replaces imgList with the edited list returned under "newlist". photolistInit
                // rebuilds the adapter so it uses the new list object.
                imgList = data.getStringArrayListExtra("newlist");
                photolistInit();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Stops handlerMessage from acting on replies that arrive after the screen is destroyed.
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
