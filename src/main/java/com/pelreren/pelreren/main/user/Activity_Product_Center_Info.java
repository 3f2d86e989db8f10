/*
 * Shows one product's picture, packaging, selling points and target buyers, with its praise state
 * and a list of replies. The user can edit and save the product, praise it, reply, delete replies
 * and share a screenshot. receiveValue fills the views from the launch extras and starts
 * getDataHttp. Each request gets a new XutilsHttpUtil bound to handlerHolder, and handlerMessage
 * sends each response by msg.what to one parser, which updates list, ispraise or entity. Reply and
 * delete actions depend on currentPos and comment_index, which the triggering click sets. Saving
 * uploads newFile, which the camera or album and crop flow in onActivityResult sets.
 */
package com.pelreren.pelreren.main.user;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nanchen.compresshelper.CompressHelper;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Photo_ListViewItem;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.Class_UmengInit;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_Photo;
import com.pelreren.pelreren.utils.GridViewForScrollveiw;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.ProviderUtil;
import com.pelreren.pelreren.utils.ScreenUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_ProductInfo_detail;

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
 * Also acts as the click, item-click and long-click listener for its own views, and receives HTTP
 * results through HandlerUtils.OnReceiveMessageListener.
 */
public class Activity_Product_Center_Info extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener ,
    HandlerUtils.OnReceiveMessageListener{
    private ImageView back,praise;
    private XutilsHttpUtil xhu = null;
    private ListViewForScrollView listViewReply;
    private EditText detail1,detail2;
    private TextView save;
    private TextView name,size,productiname,praisePeople;
    private BitmapUtils bitmap;
    private ImageView imgPro,commentImg,imgadd;
    private Entity_Client entity;
    private RequestParams params;
    private SwipeRefreshLayout swipeRefreshLayout; //刷新
    private DialogCommentFragment bottomEdit;
    private Adapter_Reply_List adapterReply;
    /**
     * Reply rows shown by adapterReply; refreshListView hands this same ArrayList to the adapter,
     * so adding or removing here and calling notifyDataSetChanged updates the screen.
     */
    private ArrayList<Entity_Work.Entity_Reply> list = new ArrayList<Entity_Work.Entity_Reply>(); //回复
    /**
     * ispraise is "1" when the current user has praised and "0" when not; praiseperson is the
     * joined praiser names from the server; onreflse starts as "1" and becomes "2" after the first
     * pull-to-refresh.
     */
    private String ispraise,praiseperson,onreflse="1"; //刷新标识
    /**
     * comment_index 2 means the next reply targets the author of row currentPos; currentPos is
     * also the row that deleteReply and backdeleteReply act on.
     */
    private int comment_index,currentPos;
    private Dialog_Photo dialogPhoto; //选择照片 操作
    private ScrollView scrollView;//截成长图
    private Class_UmengInit umeng;
    // 拍照获取原图片存放路径
    private File originalFile;
    // 进行裁剪后的图片的路径
    private File newFile;
    /**
     * newFile and newUri name the crop output; saveHttp uploads newFile whenever it is non-null.
     */
    private Uri newUri; // 最终裁剪图片需要被保存的路径
    private Uri originalUri; // 进行裁剪的原图路径
    private String newImageName; // 裁剪后的图片名称
    private String originalImageName; //拍摄照片 原图名称
    private final int CUT_IMAGE = 3; //进行剪裁
    private Dialog_List dialog_list;
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private Entity_Sign entity_sign;
    private String src;
    private Dialog dialog;
    /**
     * These labels are shown in the more-actions dialog, and itemClick compares the returned id
     * against the same strings, so renaming one means changing both places.
     */
    private String[] moreArray = new String[] { "编辑", "编辑和审核日志","分享给好友" }; //更多
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that responses arriving after the screen closes are ignored by
     * handlerMessage.
     */
    private boolean ispay = true; //当前界面是否活跃
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_info,null);   // 把内容填充到view
    }

    @Override
    protected void findViewById() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        imgadd = (ImageView) findViewById(R.id.img_add);   //添加
        scrollView = (ScrollView) findViewById(R.id.scrollView); //截屏
        back = (ImageView) findViewById(R.id.img_back);
        imgPro = (ImageView) findViewById(R.id.img); //产品图片
        commentImg = (ImageView) findViewById(R.id.commentImg); //转发
        praise =  (ImageView) findViewById(R.id.praise); //赞
        name = (TextView) findViewById(R.id.titleName); //页面名称
        save = (TextView) findViewById(R.id.save); //编辑
        size = (TextView) findViewById(R.id.size); //包装
        praisePeople =  (TextView) findViewById(R.id.praisePeople);
        productiname = (TextView) findViewById(R.id.productiname); //产品品名
        detail1 = (EditText) findViewById(R.id.detail1); //产品卖点
        detail2 = (EditText) findViewById(R.id.detail2); //消费人群
        listViewReply = (ListViewForScrollView) findViewById(R.id.listViewReply);
        // The screen starts read-only: the text fields are disabled, the save button is hidden and
        // the more-actions button is shown.
        save.setVisibility(View.GONE);
        imgadd.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setEnabled(false);
        detail1.setEnabled(false);
        detail2.setEnabled(false);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        imgadd.setOnClickListener(this);
        imgPro.setOnClickListener(this);
        commentImg.setOnClickListener(this);
        praise.setOnClickListener(this);
        listViewReply.setOnItemClickListener(this);
        listViewReply.setOnItemLongClickListener(this);
        dialog_list = new Dialog_List(this);//更多操作
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String content, String id) {
                // "编辑" switches to edit mode: the more-actions button is swapped for save, which
                // is labelled "保存", and both text fields become editable; onClick uses that label
                // to decide whether tapping the picture opens the photo chooser.
                if(id.equals("编辑")){
                    imgadd.setVisibility(View.GONE);
                    save.setVisibility(View.VISIBLE);
                    save.setText("保存");
                    detail1.setEnabled(true);
                    detail2.setEnabled(true);
                }else if(id.equals("编辑和审核日志")){
                    Intent intent = new Intent();
                    intent.setClass(Activity_Product_Center_Info.this, Activity_LogUtil.class);
                    intent.putExtra("src","jianjie");
                    intent.putExtra("id",entity.getId());
                    intent.putExtra("name",entity.getName());
                    startActivity(intent);
                }else if(id.equals("分享给好友")){
                    // Draws the whole scrollView into a bitmap, compresses and saves it, then
                    // passes the saved path to the share helper.
                    String pathp = ScreenUtils.savePic(Activity_Product_Center_Info.this, ScreenUtils.compressImage(ScreenUtils.getBitmapByView(scrollView)));
                    umeng = new Class_UmengInit(Activity_Product_Center_Info.this);
                    umeng.wxShare(pathp);
                }
            }
        });
    }

    @Override
    protected void initDate() {
        receiveValue();
        dialogPhoto = new Dialog_Photo(this); //选择相机 相册
        dialogPhoto.setPhotoClick(new Dialog_Photo.PhotoClick() {
            @Override  //执行照相操作
            public void takePhoto() {
                // The file name is the image directory plus a yyyyMMdd_HHmmss timestamp and
                // ".png"; onActivityResult case 1001 reads this same originalFile back.
                originalImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                originalFile = new File(originalImageName);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = null;
                // 判断系统版本，7.0只能用这种方式通过相机得到图片
                if (Build.VERSION.SDK_INT <= 23) {
                    uri = Uri.fromFile(originalFile);
                } else {
                    uri = FileProvider.getUriForFile(Activity_Product_Center_Info.this, ProviderUtil.getFileProviderName(Activity_Product_Center_Info.this), originalFile);
                }
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 1001);
            }
            @Override  //执行选择相册操作
            public void selectPhoto() {
                Intent getAlbum = new Intent(Intent.ACTION_PICK,null);
                getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(getAlbum, 1002);
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return format.format(new Date());
    }
    /**
     * Expects the launching Intent to carry the product as serializable extra "data";
     * handlerHolder is created here, before getDataHttp, because every request is bound to it.
     */
    private void receiveValue() {
        handlerHolder = new HandlerUtils.HandlerHolder(Activity_Product_Center_Info.this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            entity = (Entity_Client) bundle.getSerializable("data");
            src = bundle.getString("src");
            name.setText("产品中心");
            productiname.setText(entity.getName());
            // Packaging text is unit3, "×", count, unit1, "/", unit2; for example unit3 "box",
            // count 12, unit1 "bottle", unit2 "case" shows "box×12bottle/case".
            size.setText(entity.getUnit3() + "×"+entity.getCount() + entity.getUnit1()
                    + "/"+entity.getUnit2());
            detail1.setText(entity.getContent1());
            detail2.setText(entity.getContent2());
            bitmap = new BitmapUtils(this);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
            bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
            bitmap.display(imgPro, entity.getImgs());
        }
        swipeRefreshInit(); //刷新控件
        getDataHttp(); //获取回复内容
    }


    @Override
    public void onClick(View v) {
        if(v == back){
            Utils.hideInput(this, v);
            finish();
        }else if(v == imgPro){
            // In edit mode the picture opens the camera or album chooser; otherwise it opens the
            // image viewer with the single product image at index 0.
            if(save.getVisibility() == View.VISIBLE && !save.getText().toString().equals("编辑")){
                dialogPhoto.dialog();
            }else{
                ArrayList<String> list = new ArrayList<String>();
                list.add(entity.getImgs());
                Intent iIntent = new Intent(this, Activity_Skim_Image1.class);
                iIntent.putExtra("image_index", 0);
                iIntent.putExtra("image_urls", list);
                startActivity(iIntent);
            }
        }else if(v == commentImg){
            Intent intent = new Intent();
            intent.setClass(Activity_Product_Center_Info.this, Activity_ProductInfo_detail.class);
            intent.putExtra("data",entity);
            // Request code 4 comes back to onActivityResult, which appends the returned reply.
            startActivityForResult(intent, 4);
        }else if(v == imgadd){ //编辑，编辑和审核日志，分享给好友
            // The list is rebuilt on each tap so repeated taps never add the labels twice.
            listselect.clear(); //选择编辑方式
            for(int i = 0;i < moreArray.length;i++){
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listselect.add(entity_sign);
            }
            dialog_list.dialogInit(listselect);
        }else if(v == praise){
            // Praising works only when ispraise is "0": before the first load ispraise is null,
            // and once it is "1" taps do nothing, so a user can praise at most once per load.
            if("0".equals(ispraise)){
                zanProduct();
            }
        }else if(v == save){ //编辑事件
            if(save.getText().toString().equals("编辑")){
                save.setText("保存");
                detail1.setEnabled(true);
                detail2.setEnabled(true);
            }else{    //保存事件
                Utils.hideInput(this, v);
                Dialog_Center alert4 = new Dialog_Center(this, "确定保存吗？");
                alert4.dialog();
                alert4.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Save is disabled until a response arrives so that repeated taps cannot
                        // send the edit twice; httpBackInfo and the 404 branch turn it back on on
                        // failure.
                        save.setEnabled(false);
                        saveHttp();
                    }
                    @Override
                    public void cancel() {
                    }
                });
            }
        }
    }

    //保存产品消息
    private void saveHttp() {
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        // Product identity and user go in the query string, while the edited texts and optional
        // image go in the body.
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", entity.getId());
        params.addBodyParameter("content1", detail1.getText().toString());
        params.addBodyParameter("content2", detail2.getText().toString());
        // newFile is set as soon as a photo is taken or picked, so the image is attached whenever
        // that flow has been started on this screen.
        if(newFile!=null){

            //压缩比例
            try {
                // Scales the image to at most 1140 by 1140 and re-encodes it as JPEG at quality 40
                // into the public Pictures directory under the same file name.
                File file = new CompressHelper.Builder(Activity_Product_Center_Info.this)
                        .setMaxWidth(1140F)  // 最大宽度
                        .setMaxHeight(1140F) // 最大高度
                        .setQuality(40)    // 压缩质量
                        .setFileName(newFile.getName()) // 设置你需要修改的文件名
                        .setCompressFormat(Bitmap.CompressFormat.JPEG) // 压缩为jpg格式
                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                        .build()
                        .compressToFile(newFile);

                params.addBodyParameter("file",new FileInputStream(file),file.length(),file.getName(),"application/octet-stream" );
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_ProductById&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }


    private void httpBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The server reports failure by the string "false" in state, and then its msg is
            // shown; any other value counts as success, so the screen returns result 0 and closes.
            if (jsonObject.getString("state").equals("false")) {
                save.setEnabled(true);
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                Intent in = new Intent();
                setResult(0, in);
                finish();
            }
        }catch (JSONException e){
            save.setEnabled(true);
            System.out.println(e.toString());
        }
    }
    //执行操作
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1001: // 拍照获取图片
                // A cancelled camera leaves the method without cropping.
                if (resultCode != RESULT_OK) break;
                try {
                    if (originalFile != null && originalFile.exists()) {
                        originalUri = Uri.fromFile(originalFile);
                        String path = originalFile.getPath();
                        int degree = Bitmap_Orientation.getBitmapDegree(path);
                        // A nonzero EXIF rotation is baked into the pixels and written back over
                        // the original file, so the cropper receives an upright image.
                        if (degree != 0) {
                            Bitmap mBitmap = Bitmap_Orientation.getImageBitmap(originalFile.getPath(), true);
                            mBitmap = Bitmap_Orientation.rotateBitmapByDegree(mBitmap, degree);
                            Bitmap_Orientation.saveBitmapFile(mBitmap, originalFile.getPath());
                        }
                    } else {
                        // If the camera wrote nothing to originalFile, the planned path string
                        // itself is used as the crop source.
                        originalUri = Uri.parse(originalImageName);
                    }
                    newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                    newFile = new File(newImageName);
                    newUri = Uri.fromFile(newFile);
                    Utils.startPhotoZoom(this, originalUri, newUri, originalFile,CUT_IMAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1002: // 选择相册获取图片
                if (intent != null) {
                    try {
                        originalUri = intent.getData();
                        ContentResolver resolver = getContentResolver();
                        String path = "";
                        // A Uri with an authority is resolved through the media store's DATA
                        // column to a file path; one without an authority is used as a plain path.
                        // If the cursor has no rows, path stays "".
                        if (!Utils.isEmpty(originalUri.getAuthority())) {
                            Cursor cursor = resolver.query(originalUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                            if (null == cursor) {
                                LogUtils.e("无法加载图片");
                                // A null cursor returns from onActivityResult itself, so no crop
                                // starts.
                                return;
                            }
                            try {
                                if (cursor.moveToFirst()) {
                                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                }
                            } finally {
                                cursor.close();
                            }
                        }else{
                            path = originalUri.getPath();
                        }
                        newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                        originalFile = new File(path);
                        newFile = new File(newImageName);
                        newUri = Uri.fromFile(newFile);
                        Utils.startPhotoZoom(this, originalUri, newUri,originalFile,CUT_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Request code 69 is handled as the crop result: the image at newUri is decoded and
            // shown in place of the product picture, which saveHttp later uploads.
            case 69: // 裁剪结果
                if (resultCode == RESULT_OK) {
                    try {
                        InputStream is = getContentResolver().openInputStream(newUri);
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(is); //显示图片
                            imgPro.setImageBitmap(bitmap);
                        } finally {
                            is.close();
                        }
                    }catch (IOException e){
                        e.printStackTrace();
                    }
                }
                break;
            case 4: //评论结果
                // A null intent, for example when the reply screen is closed without sending, adds
                // nothing.
                if (intent != null){
                    Entity_Work.Entity_Reply reply = (Entity_Work.Entity_Reply) intent.getSerializableExtra("data");
                    list.add(reply);
                    // The adapter does not exist until the first reply list loads, so this creates
                    // it instead of calling notifyDataSetChanged.
                    if (adapterReply == null) {
                        refreshListView();
                    } else {
                        adapterReply.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }
    //回复评论
    /**
     * 显示输入法对话框
     *
     */
    private void showDialogComment(String hint,String title) {
        // The text typed into the bottom editor goes to saveReply, which uses whatever
        // comment_index and currentPos hold at that moment.
        bottomEdit = new DialogCommentFragment(this,hint,title);
        bottomEdit.showLayoutActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String str) {
                saveReply(str);
            }
        });
    }


    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        // 1 equals SwipeRefreshLayout.DEFAULT, the normal indicator size.
        swipeRefreshLayout.setSize(1);
        //设置刷新的高度
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //手动刷新
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        //监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the load as a refresh so that httpBackData also replaces the product texts
                // and image with the server's values.
                onreflse = "2";
                getDataHttp();
            }
        });
        // The list's scroll position is handed to the swipe helper, which can control when
        // pull-to-refresh is allowed.
        listViewReply.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if( handlerHolder != null ) {
            // Pending responses are dropped; only the most recent xhu is finished, since each
            // request replaces it.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }

    //点击回复对应着的评论人
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Marks the next reply as directed at the tapped row's author; saveReply reads both
        // values.
        comment_index = 2; //回复对象
        currentPos = position;
        showDialogComment("","回复"+list.get(position).getUsername()); //回复
    }

    //展示评论内容
    private void refreshListView() {
        adapterReply = new Adapter_Reply_List(this, list);
        listViewReply.setAdapter(adapterReply);
    }
    /**
     * Caches one reply row's views in the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView name,content,toName,midReply;
        private LinearLayout layout;
        private GridViewForScrollveiw gridView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        currentPos = position;
        // Role "2" may delete any reply; any other role may delete only replies whose userid
        // equals the current user's id.
        if(UserData.UserRole(this).equals("2")){
            Dialog_Center alert4 = new Dialog_Center(this, "确定要删除吗");
            alert4.dialog();
            alert4.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    deleteReply();
                }
                @Override
                public void cancel() {
                }
            });
        }else{
            if(list.get(currentPos).getUserid().equals(UserData.UserId(this))){
                Dialog_Center alert4 = new Dialog_Center(this, "确定要删除吗？");
                alert4.dialog();
                alert4.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        deleteReply();
                    }
                    @Override
                    public void cancel() {
                    }
                });
            }
        }
        // Returning true consumes the long press so the row's normal click does not also fire.
        return true;
    }
//发送到UI线程
    @Override
    public void handlerMessage(Message msg) {
        // Every response first closes any loading dialog and the refresh spinner, then 200 is
        // parsed as the save result, 202 as the reply list, 203 as a new reply, 204 as the praise
        // result and 205 as a delete result. 404 shows a network-failure toast and re-enables
        // save.
        if(ispay){
        DialogFactory.dialogDismiss(this,dialog);     //同时加载框取消
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:  //保存
                httpBackInfo(msg.obj.toString());
                break;
            case 202:
                httpBackData(msg.obj.toString());
                break;
            case 404:
                save.setEnabled(true);
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
            case 203:  //回复
                saveBackReply(msg.obj.toString());
                break;
            case 204://赞
                backzanProduct(msg.obj.toString());
                break;
            case 205:
                backdeleteReply(msg.obj.toString());
                break;
        }}
    }
    //获取评论的日志
    private void getDataHttp() {
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", entity.getId()); //产品Id
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_ProductReply&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                // The list is cleared before the data check, so an empty data field leaves the
                // list empty.
                list.clear();
                if (!Utils.isEmpty(jsonObject.getString("data"))) { //数据
                    JSONArray jsAry = jsonObject.getJSONArray("data");
                    // Only the first element of data is read; it holds both the product fields and
                    // its replylist.
                    JSONObject json_info = jsAry.getJSONObject(0);
                    // On the first load ("1") the texts passed in by the launching screen are
                    // kept; after a pull-to-refresh ("2") the server's values replace them.
                    if(onreflse.equals("2")){ //重新赋值
                        entity.setContent1(json_info.getString("content1"));
                        entity.setContent2(json_info.getString("content2"));
                        entity.setImgs(json_info.getString("imgs"));
                        detail1.setText(entity.getContent1());
                        detail2.setText(entity.getContent2());
                        bitmap.display(imgPro, entity.getImgs());
                    }
                    ispraise = json_info.getString("ispraise"); //赞
                    praiseperson = json_info.getString("praise");
                    if(ispraise.equals("1")){
                        praise.setImageResource(R.drawable.img_zan_have);
                    }else{
                        praise.setImageResource(R.drawable.img_zan);
                    }
                    if(Utils.isEmpty(praiseperson)){
                        praisePeople.setVisibility(View.GONE);
                    }else{
                        praisePeople.setText(praiseperson);
                        praisePeople.setVisibility(View.VISIBLE);
                    }

                    JSONArray jsAryToList = json_info.getJSONArray("replylist"); //回复列表
                    for (int j = 0; j < jsAryToList.length(); j++) { //回复列表
                        JSONObject json_info1 = jsAryToList.getJSONObject(j);
                        // This local entity shadows the product field, so the loop builds reply
                        // objects without touching the product.
                        Entity_Work.Entity_Reply entity = new Entity_Work.Entity_Reply();
                        entity.setId(json_info1.getString("id")); //Id
                        entity.setUserid(json_info1.getString("userid"));
                        entity.setTouserid(json_info1.getString("touserid"));
                        entity.setContent(json_info1.getString("content"));
                        entity.setCreatedate(json_info1.getString("createdate"));
                        entity.setUsername(json_info1.getString("username")); //回复人名称
                        entity.setTousername(json_info1.getString("tousername")); //被回复人名称
                        entity.setImgs(json_info1.getString("imgs"));
                        list.add(entity);
                    }
                    // A new adapter is built on every load, replacing the old one.
                    refreshListView();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    //保存回复
    private void saveReply(String comment) {
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", entity.getId());
        // comment_index 1 sends an empty touid, 2 sends the author of row currentPos, and the
        // default 0 sends no touid at all.
        if (comment_index == 1) { //评论文本
            params.addQueryStringParameter("touid", "");
        } else if (comment_index == 2) {
            params.addQueryStringParameter("touid", list.get(currentPos).getUserid());
        }
        params.addQueryStringParameter("context", comment);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_ProductReply&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }


    private void saveBackReply(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                return;
            }
            if (Utils.isEmpty(jsonObject.getString("data"))) return;
            // data is read as a string and parsed again, so the reply object may arrive nested as
            // text.
            JSONObject json_info1 = new JSONObject(jsonObject.getString("data"));
            Entity_Work.Entity_Reply entity = new Entity_Work.Entity_Reply();
            entity.setId(json_info1.getString("id"));  //Id
            entity.setUserid(json_info1.getString("userid"));
            entity.setTouserid(json_info1.getString("touserid"));
            entity.setContent(json_info1.getString("content"));
            entity.setCreatedate(json_info1.getString("createdate"));
            entity.setUsername(json_info1.getString("username"));
            entity.setTousername(json_info1.getString("tousername"));
            list.add(entity);
            // No imgs are read for a new reply, so its row shows no image grid until the next full
            // load.
            adapterReply.notifyDataSetChanged();
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    private void zanProduct() {
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", entity.getId());
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=PraiseProduct&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void backzanProduct(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                ispraise = "1";
                praise.setImageResource(R.drawable.img_zan_have);
                praisePeople.setVisibility(View.VISIBLE);
                // The current user's name is appended locally instead of reloading: with
                // praiseperson "A" and user "B" the label becomes "A、B", and with no earlier
                // praisers just "B".
                if(Utils.isEmpty(praiseperson)){
                    praisePeople.setText(Utils.Get_Data_From(this,"user_info","username"));
                }else{
                    praisePeople.setText(praiseperson+"、"+Utils.Get_Data_From(this,"user_info","username"));
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    private void deleteReply() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // The id comes from row currentPos, and backdeleteReply removes that same index, so
        // currentPos must still point at this row when the response arrives.
        params.addQueryStringParameter("id", list.get(currentPos).getId() );
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Delete_ProductReply&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void backdeleteReply(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                list.remove(currentPos);
                adapterReply.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Renders reply rows from the activity's list and wires each row to the same reply and delete
     * flows as the list's item listeners.
     */
    public class Adapter_Reply_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Reply> listReply;

        public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> listReply) {
            this.context = context;
            this.listReply = listReply;
        }

        @Override
        public int getCount() {
            return listReply.size();
        }

        @Override
        public Object getItem(int position) {
            return listReply.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, because replies have no numeric key.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list,null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.midReply = (TextView) convertView.findViewById(R.id.midReply);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.toName = (TextView) convertView.findViewById(R.id.toName);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                holder.gridView = (GridViewForScrollveiw) convertView.findViewById(R.id.gridView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // An empty target name marks a top-level comment shown as "name: "; otherwise the row
            // reads as author, the middle reply label, then "target: ".
            if (Utils.isEmpty(listReply.get(position).getTousername())) { //评论
                holder.midReply.setVisibility(View.GONE);
                holder.toName.setVisibility(View.GONE);
                holder.name.setText(listReply.get(position).getUsername() + ": ");
            } else { //回复
                holder.midReply.setVisibility(View.VISIBLE);
                holder.toName.setVisibility(View.VISIBLE);
                holder.name.setText(listReply.get(position).getUsername());
                holder.toName.setText(listReply.get(position).getTousername() + ": ");
            }

            // Row-level handlers are set because clicks on the inner layout do not reach the
            // list's item listeners.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    comment_index = 2;
                    currentPos = position;
                    showDialogComment("","回复"+list.get(position).getUsername());
                }
            });
            holder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    currentPos = position;
                    if(UserData.UserRole(context).equals("2")){
                        Dialog_Center alert4 = new Dialog_Center(context, "确定要删除吗");
                        alert4.dialog();
                        alert4.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                deleteReply();
                            }
                            @Override
                            public void cancel() {
                            }
                        });
                    }else{
                        if(list.get(currentPos).getUserid().equals(UserData.UserId(context))){
                            Dialog_Center alert4 = new Dialog_Center(context, "确定要删除吗？");
                            alert4.dialog();
                            alert4.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    deleteReply();
                                }
                                @Override
                                public void cancel() {
                                }
                            });
                        }
                    }
                    return true;
                }
            });
            if(!Utils.isEmpty(listReply.get(position).getImgs())){
                holder.gridView.setVisibility(View.VISIBLE);
                final ArrayList<String> imgList = new ArrayList<String>();
                imgList.clear();
                // Image URLs are split on commas, so "a,b" becomes two grid entries and a value
                // without a comma becomes one.
                if(listReply.get(position).getImgs().contains(",")){
                    String[] urls = listReply.get(position).getImgs().split(",");
                    for(int j = 0;j < urls.length; j++){
                        imgList.add(urls[j]);
                    }
                }else{
                    imgList.add(listReply.get(position).getImgs());
                }
                Adapter_Photo_ListViewItem adapter = new Adapter_Photo_ListViewItem(context, imgList);
                holder.gridView.setAdapter(adapter);
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int posi, long id) {
                        Intent iIntent =  new Intent(context, Activity_Skim_Image1.class);
                        // Opens the viewer at the tapped image within this reply's own list.
                        iIntent.putExtra("image_index", posi);
                        iIntent.putExtra("image_urls", imgList);
                        context.startActivity(iIntent);
                    }
                });
            }else{
                holder.gridView.setVisibility(View.GONE);
            }

            String str = listReply.get(position).getContent();
            // Content is drawn in dark grey, then two non-breaking spaces, then the date in light
            // grey, all rendered as HTML.
            String heavyStr = "<font color=#3d3d3d>"+str+"</font>";
            String timeStr = "<font color=#989898>"+listReply.get(position).getCreatedate()+"</font>";
            String context = heavyStr+"&nbsp;&nbsp;"+timeStr;
            holder.content.setText(Html.fromHtml(context));
            return convertView;
        }
    }
}
