/*
 * Shows a customer's earlier orders of one product as a pull-to-refresh list and lets the user
 * take or pick a photo, crop it and upload it. initDate reads customid and productid from the
 * intent extras, starts the refresh spinner and sends the history query. Every server reply comes
 * back through handlerHolder into handlerMessage, which picks infoBackInfo (rebuild the list) or
 * httpBackInfo (end the screen after a save) by message code. Camera and gallery results in
 * onActivityResult set originalFile and newFile and start a crop whose output is shown in imgPro.
 * Saving needs newFile to be set, then compresses and uploads it.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nanchen.compresshelper.CompressHelper;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Outside;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_Photo;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.ProviderUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购历史
 *
 */

public class Activity_Order_Product_History extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, imgPro;//返回，图片
    private TextView save, noData;//保存
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private BitmapUtils bitmap;
    /**
     * originalUri is the crop source and newUri the crop target; the UCrop branch of
     * onActivityResult replaces newUri with the URI the cropper returns.
     */
    private Uri originalUri, newUri;//照相剪裁文件
    private String originalImageName, newImageName;//照相剪裁照片地址
    /**
     * newFile is assigned each time a crop is started, and the save dialog only uploads once it is
     * non-null.
     */
    private File originalFile, newFile;//原始图片和裁剪后图片
    private Dialog_Photo dialogPhoto;

    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Request code passed to Utils.startPhotoZoom and matched in onActivityResult; switch labels
     * must be distinct, so it cannot equal 1001, 1002 or UCrop.REQUEST_CROP.
     */
    private final int CUT_IMAGE = 3;
    /**
     * Shared with every Adapter_User built here: infoBackInfo clears and refills this same object,
     * and the adapter reads from it.
     */
    private ArrayList<Entity_Outside> list = new ArrayList<>();
    /**
     * Filled from the intent extras; without extras both stay null and are still sent as query
     * parameters.
     */
    private String customid, productid;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after the screen is gone.
     */
    private boolean ispay = true;//Http等请求返回前退出页面

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_history, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgPro = (ImageView) view.findViewById(R.id.img);
        save = (TextView) view.findViewById(R.id.save);
        noData = (TextView) view.findViewById(R.id.noData);
        listView = (ListView) view.findViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);//返回页面
        save.setOnClickListener(this);//确定保存
        imgPro.setOnClickListener(this);//相机相册
        //点击item详情
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    protected void initDate() {
        // Must exist before getProductHistoryHttp runs, because each XutilsHttpUtil is given this
        // holder to post its replies to.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        swipeRefreshInit();
        // Runs before the first query so customid and productid are already set when the
        // parameters are built.
        receiveValue();
        getProductHistoryHttp();

        dialogPhoto = new Dialog_Photo(Activity_Order_Product_History.this);
        dialogPhoto.setPhotoClick(new Dialog_Photo.PhotoClick() {

            @Override
            public void takePhoto() {
                // Timestamped to the second, so two photos taken within one second get the same
                // file name.
                originalImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                originalFile = new File(originalImageName);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri;
                // Up to API 23 the camera app gets a file URI. From API 24 on, exposing a file URI
                // to another app throws FileUriExposedException, so a FileProvider content URI is
                // used instead.
                if (Build.VERSION.SDK_INT <= 23) {
                    uri = Uri.fromFile(originalFile);
                } else {
                    uri = FileProvider.getUriForFile(Activity_Order_Product_History.this, ProviderUtil.getFileProviderName(Activity_Order_Product_History.this), originalFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The camera writes straight into originalFile; case 1001 of onActivityResult
                // takes it from there.
                startActivityForResult(intent, 1001);
            }

            @Override
            public void selectPhoto() {
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                // Case 1002 of onActivityResult resolves the picked URI to a file path.
                startActivityForResult(intent, 1002);
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date curDate = new Date();
        return formatter.format(curDate);
    }

    /**
     * 刷新控件初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        //头部刷新控件颜色变换（可添加多种颜色，刷新时会逐一显示）
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        int end = 100;
        // With scale set to true the spinner is drawn at full size and comes to rest 100 px below
        // the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, end);
        //刷新开启
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        //刷新方法执行
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down sends the history query again, and its reply replaces the list
                // contents.
                getProductHistoryHttp();
            }
        });
    }

    /**
     * 接收传递的值
     */
    private void receiveValue() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            customid = bundle.getString("customid");
            productid = bundle.getString("productid");
        }
    }

    /**
     * 访问网络
     */
    private void getProductHistoryHttp() {
        // A new helper is made per request and xhu keeps only the latest, so onDestroy can finish
        // just the most recent call.
        xhu = new XutilsHttpUtil(Activity_Order_Product_History.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("customid", customid);
        params.addQueryStringParameter("productid", productid);
        // The reply is delivered to handlerMessage through handlerHolder rather than returned
        // here.
        xhu.xutilsHttp_2("account=EXAMPLE_MOBILE_CLIENT&act=Find_OldorderByCustomAndProduct&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 信息回调处理
     *
     * @param msg
     */
    private void infoBackInfo(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            // Only the exact string "false" counts as failure; any other value is treated as
            // success. A missing "state" key throws and ends in the catch below, which only logs.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }
            // The list is cleared only after the state check, so a failure reply leaves the rows
            // already shown.
            list.clear();
            // "data" is read as a string holding a JSON array and parsed separately.
            JSONArray data = new JSONArray(jsonObject.getString("data"));
            for (int i = 0; i < data.length(); i++) {
                Entity_Outside entity_User = new Entity_Outside();
                JSONObject data_info = data.getJSONObject(i);
                // Each reply field goes into a generic Entity_Outside setter: price into id, count
                // into name, money into realname, danjia into distance, unit into type. The
                // adapter reads id, name, realname and createdate back. A missing key throws,
                // which skips the rest, including the noData and adapter updates.
                entity_User.setId(data_info.getString("price"));
                entity_User.setName(data_info.getString("count"));
                entity_User.setRealname(data_info.getString("money"));
                entity_User.setCreatedate(data_info.getString("createdate"));
                entity_User.setDistance(data_info.getString("danjia"));
                entity_User.setType(data_info.getString("unit"));
                list.add(entity_User);
            }

            if (list.size() == 0) noData.setVisibility(View.VISIBLE);
            else noData.setVisibility(View.GONE);

            // A new adapter is set on every successful reply instead of notifying the old one;
            // both wrap the same list.
            Adapter_User adapter = new Adapter_User(Activity_Order_Product_History.this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        // 退出
        if (view == back) {
            Utils.hideInput(this, view);
            finish();
        } else if (view == imgPro) {
            //相机相册
            dialogPhoto.dialog();
        } else if (view == save) {//保存
            Utils.hideInput(this, view);

            Dialog_Center dialog_center = new Dialog_Center(Activity_Order_Product_History.this, "确定保存吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                //确定保存回调方法
                @Override
                public void ok() {
                    // With no cropped image yet, the photo dialog is opened again instead of
                    // uploading.
                    if (newFile == null) {
                        dialogPhoto.dialog();
                        return;
                    }
                    // Disabled to block a second upload while this one runs; httpBackInfo's
                    // failure paths and the 404 branch turn it back on.
                    save.setEnabled(false);
                    saveHttp();
                }

                //保存取消回调方法
                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * 访问网络
     */
    private void saveHttp() {
        // The loading dialog field comes from BaseActivity, and handlerMessage dismisses it on any
        // reply.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Order_Product_History.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Order_Product_History.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Order_Product_History.this));
        try {
            // Compresses the cropped file to at most 1140×1140 as JPEG at quality 40. The result
            // is written under the public Pictures directory with newFile's name, and that copy is
            // what gets uploaded.
            File file = new CompressHelper.Builder(this).setMaxWidth(1140F).setMaxHeight(1140F).setQuality(40).setFileName(newFile.getName()).setCompressFormat(Bitmap.CompressFormat.JPEG).setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()).build().compressToFile(newFile);
            params.addBodyParameter("file",new FileInputStream(file), file.length(), file.getName(),"application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&act=Save_ProductById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 保存回调处理
     *
     * @param msg
     */
    private void httpBackInfo(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                // Failure turns the save button back on so the user can retry.
                save.setEnabled(true);
                return;
            }
            // On success the screen returns RESULT_CANCELED with an empty intent and closes.
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
            save.setEnabled(true);
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001://照相
                // A cancelled or failed capture leaves everything as it was.
                if (resultCode != RESULT_OK) break;
                try {
                    if (originalFile != null && originalFile.exists()) {
                        originalUri = Uri.fromFile(originalFile);
                        // When the image carries a non-zero rotation, the bitmap is rotated by
                        // that many degrees and saved back over the same path, so the cropper gets
                        // an upright picture.
                        if (Bitmap_Orientation.getBitmapDegree(originalFile.getPath()) != 0) {
                            Bitmap rotatedBitmap = Bitmap_Orientation.getImageBitmap(originalFile.getPath(), true);
                            int degree = Bitmap_Orientation.getBitmapDegree(originalFile.getPath());
                            Bitmap originalBitmap = Bitmap_Orientation.rotateBitmapByDegree(rotatedBitmap, degree);
                            Bitmap_Orientation.saveBitmapFile(originalBitmap, originalFile.getPath());
                        }
                    } else {
                        // If the camera left no file, the stored path string itself is parsed as
                        // the crop source.
                        originalUri = Uri.parse(originalImageName);
                    }
                    // A fresh timestamped target for the crop output; newFile is set here, before
                    // the crop finishes.
                    newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                    newFile = new File(newImageName);
                    newUri = Uri.fromFile(newFile);
                    // The crop result comes back as either the CUT_IMAGE or the UCrop.REQUEST_CROP
                    // case below.
                    Utils.startPhotoZoom(Activity_Order_Product_History.this, originalUri, newUri, originalFile, CUT_IMAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1002://相册
                try {
                    // Backing out of the gallery yields null data; resultCode is not checked in
                    // this branch.
                    if (data != null) {
                        String path = "";
                        originalUri = data.getData();
                        ContentResolver resolver = this.getContentResolver();
                        // A URI with an authority (a content URI) is resolved by querying its DATA
                        // column for a file path; one without an authority is taken as a plain
                        // path.
                        if (!Utils.isEmpty(originalUri.getAuthority())) {
                            Cursor cursor = resolver.query(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                            // A null cursor returns from onActivityResult at once, so no crop is
                            // started.
                            if (cursor == null) {
                                LogUtils.e("啥也没扫出来，");
                                return;
                            }
                            try {
                                // An empty cursor leaves path as "", which then becomes
                                // originalFile.
                                if (cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                    path = cursor.getString(columnIndex);
                                }
                            } finally {
                                // The cursor is closed in finally, so it is released even if
                                // reading the column throws.
                                cursor.close();
                            }
                        } else {
                            path = originalUri.getPath();
                        }
                        originalFile = new File(path);
                        newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                        newFile = new File(newImageName);
                        newUri = Uri.fromFile(newFile);
                        Utils.startPhotoZoom(this, originalUri, newUri, originalFile, CUT_IMAGE);
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // The cropper's output URI replaces newUri and is decoded for the preview;
                    // newFile, which save uploads, is not changed here.
                    newUri = UCrop.getOutput(data);
                    try {
                        //获取剪切后图片的信息
                        InputStream is = getContentResolver().openInputStream(newUri);
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            imgPro.setImageBitmap(bitmap);
                        } finally {
                            if (is != null) is.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CUT_IMAGE:
                try {
                    //获取剪切后图片的信息
                    InputStream is = getContentResolver().openInputStream(newUri);
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        imgPro.setImageBitmap(bitmap);
                    } finally {
                        if (is != null) is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy this flag is false, so late replies touch no views.
        if (ispay) {
            // Every reply, whatever its code, dismisses the loading dialog and stops the refresh
            // spinner.
            DialogFactory.dialogDismiss(Activity_Order_Product_History.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200://请求成功显示
                    // Code 200 goes to the save parser and 202 to the history parser; other codes
                    // only get the cleanup above.
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202://请求成功显示
                    infoBackInfo(msg.obj.toString());
                    break;
                case 404://请求失败显示
                    // A failed request of either kind turns save back on, even if no save was
                    // pending.
                    save.setEnabled(true);
                    DialogFactory.showToast(Activity_Order_Product_History.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null drops every pending message and callback on the holder.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        // Finishes only the latest request, the one xhu still holds.
        if (xhu != null) xhu.httpFinish();
    }

    /**
     * 历史采购适配器
     */
    public class Adapter_User extends BaseAdapter {
        /**
         * Holds the same list object the activity refills, so the count reflects whatever is in it
         * at the moment.
         */
        private List<Entity_Outside> list;
        private Context context;

        public Adapter_User(Context context, List<Entity_Outside> list) {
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
            // The row position is used as the id; rows have no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and tags a holder only for a new row; a recycled view reuses the holder
            // stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_history, null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                viewHolder.attach = (TextView) convertView.findViewById(R.id.attach);
                convertView.setTag(viewHolder);
            } else viewHolder = (ViewHolder) convertView.getTag();
            // The getters return price, count and money under the labels unit price, quantity and
            // amount; the date goes in the second line.
            String text = "单价: " + list.get(position).getId() + "    数量: " + list.get(position).getName() + "    金额: " + list.get(position).getRealname();
            viewHolder.title.setText(text);
            viewHolder.attach.setText(list.get(position).getCreatedate());
            return convertView;
        }

        private class ViewHolder {
            private TextView title;
            private TextView attach;
        }
    }
}
