/*
 * Shows a customer's name, address and optional picture taken from the launching Intent, and keeps
 * a grid of photo paths in imgList. The save path runs through onClick (check the text, then
 * confirm), then saveHttp, which sends the visit as query parameters through XutilsHttpUtil. The
 * reply comes back on handlerHolder to handlerMessage, and httpBackInfo reads it. Camera results
 * (1001) are rotated upright, watermarked and added to the grid. List results (1003) replace the
 * grid's list. The ispay and isFalse flags are shared state that decide whether late replies are
 * handled and whether a result is set on finish.
 */
package com.pelreren.pelreren.work.kehu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Photo_SendDisplay;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.Bitmap_WaterMark;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_KeHu_ImgandAddress extends BaseActivity implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {

    private EditText content;
    private LinearLayout layout1;
    private String img,lat,lng,addr;
    private String takeuser, address, imgs,isimg;
    /**
     * Set to true when the camera returns no file path; httpBackInfo then finishes without calling
     * setResult.
     */
    private Boolean isFalse = false;
    /**
     * Stays null until saveHttp runs, so onDestroy only calls httpFinish once a request has been
     * made.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private String id;
    private Adapter_Photo_SendDisplay adapter;
    private  GridView gridView;
    private ArrayList<String>imgList=new ArrayList<String>();
    private String cameraImgPath;
    private LinearLayout imgLayout,topLayout;
    private TextView titleName,name,addrTitle,contentTitle,addrText;
    private ImageView img_kehu;
    private ImageView back;
    private TextView save;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handler messages arriving after destruction do not touch
     * dialogs or views.
     */
    private boolean ispay=true;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_saleman_client_visit, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        img_kehu=(ImageView)view.findViewById(R.id.img_kehu);
        name=(TextView)view.findViewById(R.id.name);
        save = (TextView) view.findViewById(R.id.save);
        // The save button starts hidden here, and the picture grid section (layout1) is hidden
        // too.
        save.setVisibility(View.GONE);
        addrText=(TextView)view.findViewById(R.id.addr);
        topLayout = (LinearLayout)view.findViewById(R.id.topLayout);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        gridView=(GridView)view.findViewById(R.id.gridView);
        layout1.setVisibility(View.GONE);
        titleName = (TextView)view.findViewById(R.id.titleName);
        addrTitle = (TextView)view.findViewById(R.id.addrTitle);
        contentTitle = (TextView)view.findViewById(R.id.contentTitle);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);

    }

    @Override
    protected void initDate() {
        receiveValue();
        photolistInit();

    }
    private void receiveValue() {
        // The holder must exist before saveHttp, because XutilsHttpUtil posts its replies to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            takeuser = bundle.getString("name");
            address = bundle.getString("address");
            img=bundle.getString("img");
            addrText.setText(address);
            // With no image URL the whole top block is hidden; otherwise ImageLoader loads the URL
            // into img_kehu asynchronously.
            if (Utils.isEmpty(img)) {
                topLayout.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(img, img_kehu, new SimpleImageLoadingListener() {
                });
            }
            titleName.setText("客户信息");
            addrTitle.setText("客户地址");
            name.setText(takeuser);

        }

    }
    private void photolistInit() {
            // A new adapter is built on each call because onActivityResult can swap imgList for
            // another list object, which an old adapter would not see. The adapter also owns the
            // camera helper used for request code 1001.
            adapter = new Adapter_Photo_SendDisplay(this, imgList, false,1);
            gridView.setAdapter(adapter);

    }
    @Override
    public void onClick(View v) {
        if (v == back) {
            // Clearing the list before finishing means no paths are left in the shared list while
            // the activity shuts down.
            imgList.clear();
            Utils.hideInput(this, v);
            this.finish();
        } else if (v == save) {
            Utils.hideInput(this, v);
            // Trimming makes text that is only whitespace count as empty, so no confirm dialog is
            // shown for it.
            if(Utils.isEmpty(content.getText().toString().trim())){
                DialogFactory.showToast(Activity_KeHu_ImgandAddress.this, "请填写回访内容");
                return;
            }
            Dialog_Center dcen=new Dialog_Center(this,"确定保存吗？");
            dcen.dialog();
            dcen.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // The button is disabled before the request to stop a second tap from sending
                    // a second request. A 404 reply turns it back on.
                    save.setEnabled(false);
                    saveHttp();
                }

                @Override
                public void cancel() {

                }
            });

        }

    }
    private void saveHttp() {
        // The loading dialog kept in the inherited dialog field is closed by handlerMessage when
        // any reply arrives.
        dialog = DialogFactory.loadDialogBlack(Activity_KeHu_ImgandAddress.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_KeHu_ImgandAddress.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_KeHu_ImgandAddress.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_KeHu_ImgandAddress.this));
        params.addQueryStringParameter("customid", id);
        params.addQueryStringParameter("context", content.getText().toString());
        params.addQueryStringParameter("lat", lat);
        params.addQueryStringParameter("lng", lng);
        params.addQueryStringParameter("address",addr);
        // The battery-level value is read from the "user_info" store under the key "signdian" and
        // sent as is.
        params.addQueryStringParameter("dianliang", Utils.Get_Data_From(this, "user_info","signdian"));
        xhu.xutilsHttp("account=CLIENT_ACCOUNT_PLACEHOLDER&act=Custome_hf&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Expects JSON with a string "state". When it is "false", the "msg" text is shown and the
     * screen stays open. Any other value finishes the screen. If the JSON cannot be parsed, only
     * the exception is printed.
     */
    private void httpBackInfo(String info) {
        try {
            JSONObject jb = new JSONObject(info);
            String state = jb.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_KeHu_ImgandAddress.this, jb.getString("msg"));
            } else {
                if(!isFalse) {
                    Intent data = new Intent();
                    // Result code 0 with an empty Intent tells the caller the save worked. It is
                    // skipped when the last camera return had no path.
                    setResult(0, data);
                }
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1003:
                if (data == null)
                    return;
                // The returned "newlist" replaces the list object itself rather than merging into
                // it; a missing extra leaves imgList null.
                imgList= data.getStringArrayListExtra("newlist");
                photolistInit();
                break;
            case 1001:
                // 从相机返回的数据
                try {
                    // The camera helper turns the request and result into the saved file path, or
                    // null when no photo was taken.
                    cameraImgPath=adapter.camera.getBitmapFilePath(requestCode,resultCode,data);
                    if(cameraImgPath!=null) {
                        File file = new File(cameraImgPath);
                        if (file.exists()) {
                            boolean isWater=true;
                            int mDegree = Bitmap_Orientation.getBitmapDegree(cameraImgPath);//没有旋转度数时为0
                            // For example, a degree of 90 decodes the file, rotates the bitmap by
                            // 90, and overwrites the same path. A degree of 0 leaves the file
                            // untouched and passes isWater as false.
                            if(mDegree !=0) {
                                /**吧返回的照片进行90度、180度、270度的纠正*/
                                Uri imageUri = Uri.fromFile(new File(cameraImgPath));
                                Bitmap image = Bitmap_Orientation.getBitmapFromUri(this, imageUri);
                                //获得纠正后的照片
                                Bitmap contrastImage = Bitmap_Orientation.rotateBitmapByDegree(image, Bitmap_Orientation.getBitmapDegree(imageUri.getPath()));
                                Bitmap_Orientation.saveBitmapFile(contrastImage, cameraImgPath);
                                isWater=true;
                            } else {
                                isWater=false;
                            }
                            imgList.add("file://" + cameraImgPath);
                            // The watermark text is built from the user's name, the current time
                            // and addr, and is drawn onto the file at cameraImgPath.
                            Bitmap_WaterMark.canvas(Activity_KeHu_ImgandAddress.this,cameraImgPath,"本照片由"+UserData.UserName(Activity_KeHu_ImgandAddress.this)+"于"+Utils.getCurrentTime()+"\n在"+addr+"拍摄",isWater);
                            photolistInit();
                        }
                    }else{
                        isFalse=true;
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder!=null) {
            // Passing null removes every pending callback and message, so no queued reply runs
            // after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null){
            imgList.clear();
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Any message first closes the loading dialog. Code 200 carries the response body in obj,
        // and 404 means the request failed. Other codes only close the dialog.
        if(ispay) {
            DialogFactory.dialogDismiss(Activity_KeHu_ImgandAddress.this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    save.setEnabled(true);
                    DialogFactory.showToast(Activity_KeHu_ImgandAddress.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }

    }

}
