/*
 * Shows one staff member's profile and lets the viewer edit it, sending each change to the server
 * as soon as it is made. On start, the record comes from the local GreenDao tables when the cached
 * sync stamp is recent. Otherwise it is fetched over HTTP. Either way, setDataToEntity fills the
 * shared entity, and a message with code 20 makes handlerMessage copy it onto the views. Edits
 * start from child screens, one shared list dialog or the time picker, and their results arrive in
 * onActivityResult or the dialog listener, each of which triggers a save request. Async replies
 * come back through handlerHolder as coded messages, and the ispay flag makes handlerMessage
 * ignore any that arrive after onDestroy.
 */
package com.pelreren.pelreren.main.user.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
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
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.nanchen.compresshelper.CompressHelper;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Address_Perpor_shi;
import com.pelreren.pelreren.common.Activity_Select_SalesProduct;
import com.pelreren.pelreren.common.Activity_TextInter;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ZhiWu;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ZhiWuUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ProviderUtil;
import com.pelreren.pelreren.utils.TextViewHelper;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the click listener for every tappable row and the HandlerUtils message listener, so
 * one handlerMessage method receives all results that are posted back as messages.
 */
public class Activity_User_Data_All extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private TextView nameEdit, job, inJobTime, phone, guanliphone, moretext, save, leader, zhiwu;
    private TextView saleArea, productSale, skimHistory, youhuitype, skimstate;
    private TextView titleName, txt_productLayout;
    private ImageView imgHead, back;
    private RequestParams params;
    /**
     * type records which child screen was opened, because job and sale area share request code 1.
     * id is the edited user's id from the extras and is sent by every save request. src selects
     * manager mode ("guanli") or personal mode ("person").
     */
    private String type, id, isywy, src = "", name;
    private LinearLayout productSaleLayout, saleAreaLayout, youhuilayout;
    private BitmapUtils bitmap;
    private Entity_Company entity;
    private Entity_Sign entity_Sign;
    /**
     * These ids mirror the loaded user and are overwritten by the pickers. saveHttp and the child
     * screens read them back, so they must hold the current values rather than the ones first
     * loaded.
     */
    private String jsdtype = "", jobid = "", statetype = "", yhpricetype = "", rankid = "", ranklevel = "", leaderuserid = "", ranktitle = "";
    /**
     * saleareaid is the area id sent as salearea once isChangeArea is set. userupdatetime is the
     * sync stamp sent with Get_UserByUserids; it is "0" when no stamp is cached.
     */
    private String shengid = "", allhasadd = "", categoryids = "", seriesids = "", attrids = "", saleareaid, userupdatetime = "";
    /**
     * Becomes true after a sale area is picked and never goes back to false. While true, saveHttp
     * sends the area and back navigation sets a result for the caller.
     */
    private Boolean isChangeArea = false;
    private XutilsHttpUtil xhu = null;
    /**
     * Only the allow entry is listed because onClick opens this list only while the label reads
     * forbid, so history access can be granted from this screen but not withdrawn.
     */
    private String[] skimHistoryArray = new String[]{"允许"},//缺省是禁止操作历史单据的
            jsdArray = new String[]{"禁止", "允许"},
            zhaopianArray = new String[]{"拍照", "相册"},
            youhuitypeArray = new String[]{"未设置", "一级优惠", "二级优惠", "三级优惠", "四级优惠", "五级优惠"},
            skimStateArray = new String[]{"禁止", "允许"};
    private SwipeRefreshLayout swipeRefreshLayout;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private TimeSelect selectTime;
    private Dialog_List dialog_List;
    private ArrayList<Entity_Company> list = new ArrayList<Entity_Company>();
    /**
     * list2 holds the latest detail list from getHttpData and is read afterwards by saveUserTimer
     * for its last update stamp. listuser holds the reply of the leader lookup.
     */
    private ArrayList<GeenDao_User> listuser = new ArrayList<GeenDao_User>(), list2 = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();//列表弹窗选项
    private ArrayList<Entity_Sign> listyouhui = new ArrayList<Entity_Sign>();//优惠级别
    private GeenDao_ZhiWuUtils geenDao_zhiWuUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_CityUtils geenDao_cityUtils = null;
    private Uri originalUri;
    private File originalFile;
    private String originalImageName;
    private Uri newUri;
    private File newFile;
    private String newImageName;
    /**
     * Request code passed to Utils.startPhotoZoom for the crop step; onActivityResult matches it
     * as case 8 in both of its halves.
     */
    private final int CUT_IMAGE = 8;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy. handlerMessage does nothing while it is false, so replies that land
     * after the screen is gone do not touch its views.
     */
    private boolean ispay = true;
    /**
     * Which picker the shared list dialog is showing: 1 history access, 2 discount level, 3 bill
     * state, 4 photo source. It is read when an item is picked and again by submitBackInfo, and it
     * keeps its last value until another dialog is opened.
     */
    private int DialogType;
    /**
     * Leader row found in the local user table. It is a field so the UI-thread runnables in
     * setDataToEntity can read it after the method has moved on.
     */
    private GeenDao_User geenDao_userofleader = null;
    private RelativeLayout changeHeadLayout = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_staff_data_all, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        nameEdit = (TextView) view.findViewById(R.id.name);
        job = (TextView) view.findViewById(R.id.job);
        titleName = (TextView) view.findViewById(R.id.titleName);
        inJobTime = (TextView) view.findViewById(R.id.inJobTime);
        save = (TextView) view.findViewById(R.id.save);
        phone = (TextView) view.findViewById(R.id.phone);
        guanliphone = (TextView) view.findViewById(R.id.guanliphone);
        imgHead = (ImageView) view.findViewById(R.id.imgHead);
        save = (TextView) view.findViewById(R.id.save);
        leader = (TextView) view.findViewById(R.id.leader);
        zhiwu = (TextView) view.findViewById(R.id.zhiwu);
        saleArea = (TextView) view.findViewById(R.id.saleArea);
        saleAreaLayout = (LinearLayout) view.findViewById(R.id.saleAreaLayout);
        productSaleLayout = (LinearLayout) view.findViewById(R.id.productSaleLayout);
        youhuilayout = (LinearLayout) view.findViewById(R.id.youhuilayout);
        txt_productLayout = (TextView) view.findViewById(R.id.txt_productLayout);
        productSale = (TextView) view.findViewById(R.id.productSale);
        skimHistory = (TextView) view.findViewById(R.id.skimHistory);
        moretext = (TextView) view.findViewById(R.id.moretext);
        youhuitype = (TextView) view.findViewById(R.id.youhuitype);
        skimstate = (TextView) view.findViewById(R.id.skimstate);
        changeHeadLayout = (RelativeLayout) view.findViewById(R.id.changeHeadLayout);
    }

    @Override
    protected void setListener() {
        productSale.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
        moretext.setOnClickListener(this);
        job.setOnClickListener(this);
        inJobTime.setOnClickListener(this);
        saleArea.setOnClickListener(this);
        guanliphone.setOnClickListener(this);
        youhuitype.setOnClickListener(this);
        skimHistory.setOnClickListener(this);
        skimstate.setOnClickListener(this);
        zhiwu.setOnClickListener(this);
        leader.setOnClickListener(this);
        changeHeadLayout.setOnClickListener(this);
        // receiveValue runs here because it starts loading and needs every view found in
        // findViewById; swipeRefreshInit comes after it so the refresh listener can use the id
        // read from the extras.
        receiveValue();
        swipeRefreshInit();
    }

    /**
     * Builds the handler, database helpers, HTTP helper and thread pool, then reads the extras and
     * starts two loads: discount levels through xhu, and the profile on the executor, since
     * getStaffDataHttp reads the local database before any network call. With no extras nothing is
     * loaded and id, src and isywy keep their initial values.
     */
    private void receiveValue() {
        //新建handlerHolder对象
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_userUtils = new GeenDao_UserUtils(this);
        geenDao_cityUtils = new GeenDao_CityUtils(this);
        geenDao_zhiWuUtils = new GeenDao_ZhiWuUtils(this);
        xhu = new XutilsHttpUtil(Activity_User_Data_All.this, handlerHolder);
        // Cached pool used only for the first profile load. It is stored in the executorService
        // field declared further down.
        executorService = Executors.newCachedThreadPool();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            src = extras.getString("src");
            isywy = extras.getString("isywy");
            id = extras.getString("id");
            name = extras.getString("name");
            // Requested up front so listyouhui is filled before the discount dialog can be opened.
            getYouHuiHttp();

            // Loading dialog that stays up until handlerMessage dismisses it on the next message
            // of any code.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));// 初始化一个dialog
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    getStaffDataHttp(id);
                }
            });
            if (src != null) {
                src = extras.getString("src");

                // Manager mode shows the tappable guanliphone row in place of the plain phone row.
                // Any other src removes the drawables from the editable rows and keeps the
                // head-image row clickable.
                if (src.equals("guanli")) {
                    titleName.setText("员工资料");
                    guanliphone.setVisibility(View.VISIBLE);
                    phone.setVisibility(View.GONE);
                } else {
                    titleName.setText("个人信息");
                    nameEdit.setCompoundDrawables(null, null, null, null);
                    zhiwu.setCompoundDrawables(null, null, null, null);
                    leader.setCompoundDrawables(null, null, null, null);
                    job.setCompoundDrawables(null, null, null, null);
                    inJobTime.setCompoundDrawables(null, null, null, null);
                    skimHistory.setCompoundDrawables(null, null, null, null);
                    skimstate.setCompoundDrawables(null, null, null, null);
                    productSale.setCompoundDrawables(null, null, null, null);
                    saleArea.setCompoundDrawables(null, null, null, null);
                    changeHeadLayout.setOnClickListener(this);
                }
            }
        }
    }

    /**
     * Pull-to-refresh calls getHttpData directly with the current userupdatetime, skipping the
     * cache check in getStaffDataHttp. handlerMessage stops the spinner when the reply message
     * arrives.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
//        刷新的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
//        刷新的样式
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
//        刷新的位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHttpData(id);
            }
        });
    }

    @Override
    protected void initDate() {
        // Relies on receiveValue having set isywy. Only the exact string "true" reveals the sale
        // area, discount and product rows; otherwise they keep the visibility set in the layout.
        if (isywy.equals("true")) {
            saleAreaLayout.setVisibility(View.VISIBLE);//业务员可以设置优惠和销售地区以及操作历史单据权限
            youhuilayout.setVisibility(View.VISIBLE);//业务员可以设置优惠和销售地区以及操作历史单据权限
            productSaleLayout.setVisibility(View.VISIBLE);//业务员可以设置优惠和销售地区以及操作历史单据权限
        }

        selectTime = new TimeSelect(this, "1", "选择时间");
        selectTime.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String data) {
                // The date is written to the label before saving because saveHttp sends injobdate
                // only when the label differs from the date stored in entity.
                inJobTime.setText(data);
                saveHttp();
            }
        });

        dialog_List = new Dialog_List(this);
        // One dialog serves four pickers. DialogType, set in onClick just before dialogInit,
        // decides what a picked id and name mean here.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if (DialogType == 1) {
                    // A request is made only for the allow entry and only after the confirm
                    // dialog's ok; cancel does nothing.
                    if (name.equals("允许")) {
                        final Dialog_Center dialog_Center = new Dialog_Center(Activity_User_Data_All.this, "确定允许吗？");
                        dialog_Center.dialog();
                        dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                isSkimHistoryHttp();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                } else if (DialogType == 2) {
                    // yhcheck stays true from here on, so this save and every later saveHttp call
                    // send yhpricetype. The id is the typeid loaded by getYhBackInfo.
                    yhcheck = true;
                    yhpricetype = id;
                    youhuitype.setText(name);
                    saveHttp();
                } else if (DialogType == 3) {
                    // statetype is the option's index in skimStateArray as a string, "0" or "1".
                    // submitBackInfo later copies it into local user_info when the edited user is
                    // the signed-in one.
                    statetype = id;
                    skimstate.setText(name);
                    saveStateHttp();
                } else if (DialogType == 4) {
                    if (name.equals("相册")) {
                        // Clearing originalFile drops any earlier camera file before the gallery
                        // pick; case 1002 sets it again from the picked image's path.
                        originalFile = null;
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, 1002);
                    } else if (name.equals("拍照")) {
                        // The camera writes to a timestamped PNG under BaseApplication.PATH_IMAGE.
                        // This lets the result handler find the photo through originalFile even
                        // when the camera returns no data Intent.
                        originalImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                        originalFile = new File(originalImageName);
                        Intent intent = null;
                        Uri inputUri = null;
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Up to API 23 a file Uri is handed to the camera. From API 24 on, Android
                        // rejects file Uris shared with other apps, so a FileProvider content Uri
                        // for the same file is used instead.
                        if (Build.VERSION.SDK_INT <= 23) {
                            inputUri = Uri.fromFile(originalFile);
                        } else {
                            inputUri = FileProvider.getUriForFile(Activity_User_Data_All.this, ProviderUtil.getFileProviderName(Activity_User_Data_All.this), originalFile);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, inputUri);
                        startActivityForResult(intent, 1001);
                    }
                }
            }
        });
    }

    //    允许操作历史单据
    private void isSkimHistoryHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));// 初始化一个dialog
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", id);
        xhu.xutilsHttp_3("account=ACCOUNT_PLACEHOLDER&act=AddDataByUserid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //更改单据操作状态
    private void saveStateHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("userid", id);
        params.addQueryStringParameter("zhuangtai", statetype);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=Save_ZhuangtaiByUserid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 解析允许用户操作历史单据返回值
     *
     * @param result
     */
    private void isSkimHistoryBackInfo(String result) {
        // The server msg is toasted whatever the outcome. Only a state other than "false" switches
        // the label to allow, so a refused request leaves it at forbid and the dialog can be
        // opened again.
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            String msg = jsonObject.getString("msg");
            DialogFactory.showToast(Activity_User_Data_All.this, msg);
            if (state.equals("false")) {
                return;
            }
            skimHistory.setText("允许");

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Cached sync record for user data. getStaffDataHttp loads it, and saveUserTimer reuses it,
     * creating it when none exists.
     */
    private GeenDao_Time geenDao_usertime = null;

    /**
     * Runs on the executor thread. If a sync record exists and its time_out_duominuo stamp differs
     * from now by less than 15 as measured by Utils.differ_time, the user is read from the local
     * table and code 20 is sent with no request. A missing local row, a difference of 15 or more,
     * or no record at all falls back to getHttpData. The stamp sent is the cached time_update, or
     * "0" when none is stored.
     */
    private void getStaffDataHttp(String userid) {
        // The record's key is the number held in the userinfo string resource, and Long.parseLong
        // throws if that text is not numeric.
        geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
        if (geenDao_usertime != null && !Utils.isEmpty(geenDao_usertime.getTime_out_duominuo())) {
            if (Utils.differ_time(geenDao_usertime.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                userupdatetime = geenDao_usertime.getTime_update();
                // Like the key above, the user id from the extras must parse as a long.
                GeenDao_User geenDao_user = geenDao_userUtils.queryMeiziById(Long.parseLong(userid));
                if (geenDao_user != null) {
                    setDataToEntity(geenDao_user);
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                } else {
                    getHttpData(userid);
                }
            } else {
                if (Utils.isEmpty(geenDao_usertime.getTime_update())) {
                    userupdatetime = "0";
                } else {
                    userupdatetime = geenDao_usertime.getTime_update();
                }
                getHttpData(userid);
            }
        } else {
            userupdatetime = "0";
            getHttpData(userid);
        }
    }

    /**
     * Created in receiveValue and used only to run getStaffDataHttp off the main thread.
     */
    private ExecutorService executorService = null;

    /**
     * Posts the user id with the cached updatetime and reads data.detail into list2, caching any
     * rows locally. When data.count exceeds data.count_domino, userInfoSave is called and the
     * first returned row is shown. Otherwise the sync stamp is refreshed and the row is read back
     * from the local table by id. For example, count 5 with count_domino 3 takes the first path,
     * and 3 with 3 takes the second. Both paths send code 20, while transport or JSON errors send
     * 404.
     */
    private void getHttpData(String userid) {
        // Final copy of the id so the callback can look the user up again in the local table.
        final String managerid = userid;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(Activity_User_Data_All.this));
        map.put("updatetime", userupdatetime);
        map.put("type", "100");
        map.put("userids", userid);
        map.put("ischeck", "1");
        OKHttpUtils.doPostRequest(this, "account=ACCOUNT_PLACEHOLDER&act=Get_UserByUserids&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Type listType = new TypeToken<List<GeenDao_User>>() {
                }.getType();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject = jsonObject.getJSONObject("data");
                    list2 = new Gson().fromJson(jsonObject.getString("detail"), listType);

                    // Rows are inserted before the count check, so the local read in the else
                    // branch can find users that arrived in this very reply.
                    if (list2.size() != 0) {
                        geenDao_userUtils.insertMultMeizi(list2);
                    }
                    if (jsonObject.getInt("count") > jsonObject.getInt("count_domino")) {
                        dataOrderAll_dataBase.userInfoSave();
                        if (list2.size() != 0) {
                            setDataToEntity(list2.get(0));
                        }
                    } else {
                        // list2 has already been assigned above, which saveUserTimer needs for the
                        // stamp of its last row.
                        saveUserTimer("1");

                        // The local table now holds the merged data, so the shown row comes from
                        // there rather than from the possibly partial reply.
                        ArrayList<GeenDao_User> list1 = (ArrayList<GeenDao_User>) geenDao_userUtils.queryUserByUserIds(managerid);
                        if (list1.size() != 0) {
                            setDataToEntity(list1.get(0));
                        }
                    }
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                }
            }
        });
    }

    /**
     * Creates the sync record on first use, keyed by the userinfo resource and the company id,
     * then stamps now_time. With type "1" it also takes time_update from the last row of list2 and
     * restarts time_out_duominuo, so a getStaffDataHttp within the next 15 units of
     * Utils.differ_time reads from the cache. For example, a list2 of three rows uses the
     * updatetime at index 2, while an empty list2 keeps the old time_update.
     */
    private void saveUserTimer(String type) {
        if (geenDao_usertime == null) {
            geenDao_usertime = new GeenDao_Time();
            geenDao_usertime.setId(getResources().getString(R.string.userinfo));
            geenDao_usertime.setComid(UserData.CompanyId(this));
        }
        geenDao_usertime.setNow_time(Utils.getCurrentTime());
        if (type.equals("1")) {
            if (list2.size() != 0) {
                geenDao_usertime.setTime_update(list2.get(list2.size() - 1).getUpdatetime());
            }
            geenDao_usertime.setTime_out_duominuo(Utils.getCurrentTime());
        }
        // Every call saves the record, even when type is not "1" and only now_time changed.
        dataOrderAll_dataBase.saveTime(geenDao_usertime);
    }

    /**
     * Copies one user row into the editable id fields and a new entity, resolving names for posts,
     * rank, leader and provinces. It is called on the executor thread or from the getHttpData
     * callback, so the leader label is set through runOnUiThread while everything else waits for
     * handlerMessage. Rank and leader names missing from the local tables are fetched
     * asynchronously and shown later.
     */
    private void setDataToEntity(GeenDao_User bean) {
        shengid = bean.getSaleprovince();//获取销售大区的数据；
        categoryids = bean.getCategoryids();
        seriesids = bean.getSeriesids();
        attrids = bean.getAttrids();
        saleareaid = bean.getSalearea();
        leaderuserid = bean.getLeaderuserid();
        rankid = bean.getRankid();
        ranklevel = bean.getRanklevel();
        jobid = bean.getPostid_ty();
        entity = new Entity_Company();
        entity.setId(bean.getUserid());
        entity.setUsername(bean.getUsername());
        entity.setHeadimg(bean.getHeadimg());

        // zhinengname and zhinengid are read as parallel arrays: the name for an id sits at the
        // same index, so both resources must keep the same order and length.
        String[] zhiwunArray = getResources().getStringArray(R.array.zhinengname);
        String[] zhiwuidArray = getResources().getStringArray(R.array.zhinengid);
        if (Utils.isEmpty(bean.getPostid_ty())) {
            entity.setPostname("");
        } else {
            // For example, post ids "3,7" where only "3" appears in zhinengid at index j build
            // zhinengname[j] plus a comma, which is trimmed below to that single name. Ids with no
            // match are dropped.
            String[] zhiwuid = Utils.strToArray(bean.getPostid_ty(), ",");
            String zhiwing = "";
            for (int i = 0; i < zhiwuid.length; i++) {
                for (int j = 0; j < zhiwuidArray.length; j++) {
                    if (zhiwuid[i].equals(zhiwuidArray[j])) {
                        zhiwing += zhiwunArray[j] + ",";
                        break;
                    }
                }
            }
            // 去掉末尾的逗号，无匹配时为空
            entity.setPostname(zhiwing.length() > 0 ? zhiwing.substring(0, zhiwing.length() - 1) : "");
        }

        entity.setInjobdate(bean.getInjobdate());

        // The rank title comes from the local rank table. If a rank id is set but no row is found,
        // getZhiWuByid fetches it, and code 21 later refreshes only the rank row.
        ArrayList<GeenDao_ZhiWu> zhiwulist1 = geenDao_zhiWuUtils.queryMeiziByIds(bean.getRankid());
        entity.setRankid(bean.getRankid());
        if (Utils.isEmpty(bean.getRankid())) {
            entity.setRanktitle("");
        } else {
            if (zhiwulist1 == null || zhiwulist1.size() == 0) {
                getZhiWuByid(bean.getRankid());
            } else {
                entity.setRanktitle(zhiwulist1.get(0).getTitle());
            }
        }

        entity.setMobile(bean.getMobile());

        // An empty leader id or "-1" means no leader. This label is set here on the UI thread
        // rather than in setDataToView.
        if (Utils.isEmpty(leaderuserid) || leaderuserid.equals("-1")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    leader.setText("暂未设置");
                }
            });
        } else {
            // leaderuserid must parse as a long here, since only empty and "-1" were excluded
            // above.
            geenDao_userofleader = geenDao_userUtils.queryMeiziById(Long.parseLong(leaderuserid));
            if (geenDao_userofleader != null) {
                ArrayList<GeenDao_ZhiWu> zhiwulist = geenDao_zhiWuUtils.queryMeiziByIds(geenDao_userofleader.getRankid());
                // Without a cached rank for the leader, only the leader's name is shown.
                if (zhiwulist == null || zhiwulist.size() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            leader.setText(geenDao_userofleader.getUsername());
                        }
                    });
                } else {
                    // The label is the leader's name followed by rank title and rank level in
                    // parentheses. TextViewHelper.setLeftImage2 receives this text together with
                    // the level.
                    final String ss = geenDao_userofleader.getUsername() + "(" + zhiwulist.get(0).getTitle() + geenDao_userofleader.getRanklevel() + ")";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            leader.setText(TextViewHelper.setLeftImage2(Activity_User_Data_All.this, geenDao_userofleader.getRanklevel(), ss));
                        }
                    });
                }
            } else {
                // The leader is not cached locally, so getleaderuserById asks the server and sets
                // the label from its callback.
                getleaderuserById(leaderuserid);
            }
        }
        // Appending "" turns these values into strings, so setDataToView can compare them with
        // string codes such as "0" and "101".
        entity.setYhpricetype(bean.getYhpricetype() + "");
        entity.setZhuangtai(bean.getZhuangtai() + "");
        entity.setOlddata(bean.getOlddata() + "");

        if (Utils.isEmpty(bean.getSaleprovince())) {
            entity.setSaleareaprovince("");
        } else {
            // The city helper returns comma-joined province names, sometimes with a trailing
            // comma, which is removed: "A,B," becomes "A,B".
            String shengmingchen = geenDao_cityUtils.getShengNameFromIDS(bean.getSaleprovince());
            if (shengmingchen.endsWith(",")) {
                entity.setSaleareaprovince(shengmingchen.substring(0, shengmingchen.length() - 1));
            } else {
                entity.setSaleareaprovince(shengmingchen);
            }
        }
    }

    /**
     * Copies the entity onto the rows and must run on the main thread. Empty post, rank and sale
     * area get fallback labels, the last reading as all areas.
     */
    private void setDataToView(Entity_Company entity) {
        bitmap = new BitmapUtils(this);
        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmap.configDefaultLoadingImage(R.drawable.img_head);
        // BitmapUtils shows the default head drawable while loading and on failure.
        bitmap.display(imgHead, entity.getHeadimg());
        nameEdit.setText(entity.getUsername());
        if (Utils.isEmpty(entity.getPostname())) {
            job.setText("未设置");
        } else {
            job.setText(entity.getPostname());
        }

        inJobTime.setText(entity.getInjobdate());
        phone.setText(entity.getMobile());
        guanliphone.setText(entity.getMobile());
        zhiwu.setText(Utils.isEmpty(entity.getRanktitle()) ? "未设置" : entity.getRanktitle());
        saleArea.setText(Utils.isEmpty(entity.getSaleareaprovince()) ? "全部区域" : entity.getSaleareaprovince());

        // Codes 0 to 5 are the unset label and five fixed discount levels, and 101 to 109 are
        // personal price tables 1 to 9. Any other code leaves the label as it was.
        if (entity.getYhpricetype().equals("0")) {
            youhuitype.setText("未设置");
        } else if (entity.getYhpricetype().equals("1")) {
            youhuitype.setText("一级优惠");
        } else if (entity.getYhpricetype().equals("2")) {
            youhuitype.setText("二级优惠");
        } else if (entity.getYhpricetype().equals("3")) {
            youhuitype.setText("三级优惠");
        } else if (entity.getYhpricetype().equals("4")) {
            youhuitype.setText("四级优惠");
        } else if (entity.getYhpricetype().equals("5")) {
            youhuitype.setText("五级优惠");
        } else if (entity.getYhpricetype().equals("101")) {
            youhuitype.setText("个性价格表1");
        } else if (entity.getYhpricetype().equals("102")) {
            youhuitype.setText("个性价格表2");
        } else if (entity.getYhpricetype().equals("103")) {
            youhuitype.setText("个性价格表3");
        } else if (entity.getYhpricetype().equals("104")) {
            youhuitype.setText("个性价格表4");
        } else if (entity.getYhpricetype().equals("105")) {
            youhuitype.setText("个性价格表5");
        } else if (entity.getYhpricetype().equals("106")) {
            youhuitype.setText("个性价格表6");
        } else if (entity.getYhpricetype().equals("107")) {
            youhuitype.setText("个性价格表7");
        } else if (entity.getYhpricetype().equals("108")) {
            youhuitype.setText("个性价格表8");
        } else if (entity.getYhpricetype().equals("109")) {
            youhuitype.setText("个性价格表9");
        }
        // olddata and zhuangtai use 0 for forbid and 1 for allow; any other value leaves the
        // labels untouched.
        if (entity.getOlddata().equals("0")) {
            skimHistory.setText("禁止");
        } else if (entity.getOlddata().equals("1")) {
            skimHistory.setText("允许");
        }
        if (entity.getZhuangtai().equals("0")) {
            skimstate.setText("禁止");
        } else if (entity.getZhuangtai().equals("1")) {
            skimstate.setText("允许");
        }

        // Product scope counts as set as soon as any one of category, series or attribute ids is
        // non-empty.
        if (Utils.isEmpty(categoryids) && Utils.isEmpty(seriesids) && Utils.isEmpty(attrids)) {
            productSale.setText("未设置");
        } else {
            productSale.setText("已设置");
        }
    }

    /**
     * The parameter holds the rank id from setDataToEntity and is sent as tyids. A false state
     * toasts msg on the UI thread and sends no message. On success the rows are cached, zhiwuSave
     * is called, and the first title goes into entity before code 21 refreshes the rank row.
     */
    private void getZhiWuByid(String userid) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this));
        map.put("type", "100");
        map.put("tyids", userid);

        OKHttpUtils.doPostRequest(this, "account=ACCOUNT_PLACEHOLDER&act=GetCacheInfo_Rank&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.getString("state");
                    if (state.equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(Activity_User_Data_All.this, msg);
                            }
                        });
                        return;
                    }
                    Type listType = new TypeToken<List<GeenDao_ZhiWu>>() {
                    }.getType();
                    jsonObject = jsonObject.getJSONObject("data");
                    ArrayList<GeenDao_ZhiWu> list = new Gson().fromJson(jsonObject.getString("detail"), listType);

                    // With an empty detail list, code 21 is still sent and the rank row shows the
                    // unset label.
                    if (list.size() != 0) {
                        geenDao_zhiWuUtils.insertMultMeizi(list);
                        dataOrderAll_dataBase.zhiwuSave();
                        entity.setRanktitle(list.get(0).getTitle());
                    }
                    Message message = handlerHolder.obtainMessage();
                    message.what = 21;
                    handlerHolder.sendMessage(message);
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * The reply's list sits directly in data, not in data.detail. An empty or "-1" rank id gives
     * the no-leader label, a rank found in the local table gives the name-with-rank label, and a
     * rank not cached locally leaves the label as it was. No handler message is sent, so the
     * loading dialog is not touched by this request.
     */
    private void getleaderuserById(String userid) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("userids", userid);
        map.put("type", "100");

        OKHttpUtils.doPostRequest(this, "account=ACCOUNT_PLACEHOLDER&act=GetUserNameMobileByUserids&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.getString("state");
                    if (state.equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        DialogFactory.showToast(Activity_User_Data_All.this, msg);
                        return;
                    }
                    Type listType = new TypeToken<List<GeenDao_User>>() {
                    }.getType();
                    listuser = new Gson().fromJson(jsonObject.getString("data"), listType);

                    // Only the first returned user is used, since a single leader id was sent.
                    if (listuser.size() != 0) {
                        final GeenDao_User geenDao_user = listuser.get(0);
                        ArrayList<GeenDao_ZhiWu> zhiwulist = geenDao_zhiWuUtils.queryMeiziByIds(geenDao_user.getRankid());
                        if (Utils.isEmpty(geenDao_user.getRankid()) || geenDao_user.getRankid().equals("-1")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    leader.setText("暂未设置");
                                }
                            });
                        } else if (zhiwulist != null && zhiwulist.size() != 0) {
                            final String ss = geenDao_user.getUsername() + "(" + zhiwulist.get(0).getTitle() + geenDao_user.getRanklevel() + ")";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    leader.setText(TextViewHelper.setLeftImage2(Activity_User_Data_All.this, geenDao_user.getRanklevel(), ss));
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * Each row either opens a child screen under a request code that onActivityResult matches (0
     * name, 1 job or sale area, 2 products, 3 phone, 5 rank, 6 leader), or fills listSelect and
     * opens the shared dialog after setting DialogType. In personal mode the name, job, date,
     * discount, state, history, leader and rank rows return early, while products, sale area, head
     * image and log stay active.
     */
    @Override
    public void onClick(View v) {
        if (v == back) {
            // A result is set only when the sale area changed. The non-null empty Intent is what
            // sets it apart from the default, since code 0 equals RESULT_CANCELED.
            if (isChangeArea) {
                Intent intent = new Intent();
                setResult(0, intent);
            }
            finish();
        } else if (v == job) {
            if (!Utils.isEmpty(src) && src.equals("person")) {
                return;
            }
            // Lets onActivityResult treat this request-code-1 result as a job pick rather than a
            // sale area pick.
            type = "job";
            Intent intent = new Intent(Activity_User_Data_All.this, Activity_JobManager.class);
            intent.putExtra("parentid", "0");
            intent.putExtra("parentname", "职能");
            // The job screen gets the current post ids so it can show what is already chosen.
            intent.putExtra("myid", jobid);
            startActivityForResult(intent, 1);
        } else if (v == productSale) {
            Intent intent = new Intent(Activity_User_Data_All.this, Activity_Select_SalesProduct.class);
            // The product picker gets the three current id strings and returns them as id1 to id3
            // under request code 2.
            intent.putExtra("id1", categoryids);
            intent.putExtra("id2", seriesids);
            intent.putExtra("id3", attrids);
            startActivityForResult(intent, 2);
        } else if (v == saleArea) {
            // The area picker receives the current province ids, the area ids and the
            // salesperson's id and name. Result code 4 from it is treated as no change.
            type = "salearea";
            Intent intent = new Intent(Activity_User_Data_All.this, Activity_Address_Perpor_shi.class);
            intent.putExtra("id", shengid);
            intent.putExtra("yid", id);
            intent.putExtra("ywyname", nameEdit.getText().toString());
            intent.putExtra("type", "sheng");
            intent.putExtra("alladdid", saleareaid);
            intent.putExtra("alladdname", allhasadd);
            startActivityForResult(intent, 1);
        } else if (v == nameEdit) {
            if (!Utils.isEmpty(src) && src.equals("person")) {
                return;
            }
            type = "name";
            Intent intent = new Intent(Activity_User_Data_All.this, Activity_TextInter.class);
            // The text editor returns the new name as the value extra under request code 0.
            intent.putExtra("type", "");
            intent.putExtra("title", "姓名");
            intent.putExtra("content", nameEdit.getText().toString());
            startActivityForResult(intent, 0);
        } else if (v == inJobTime) {
            if (!Utils.isEmpty(src) && src.equals("person")) {
                return;
            }
            selectTime.getTime();
        } else if (v == youhuitype) {
            if (!Utils.isEmpty(src) && src.equals("person")) {
                return;
            }
            DialogType = 2;
            // The list is rebuilt from listyouhui each time, so it shows whatever getYhBackInfo
            // last loaded, and is empty if that load failed.
            listSelect.clear();
            for (int i = 0; i < listyouhui.size(); i++) {
                listSelect.add(listyouhui.get(i));
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == skimstate) {
            if (!Utils.isEmpty(src) && src.equals("person")) {
                return;
            }
            DialogType = 3;
            listSelect.clear();
            // Only the option that differs from the current label is offered, with its array index
            // as the id. For example, when the label reads forbid, one item with id "1" is listed.
            for (int i = 0; i < skimStateArray.length; i++) {
                if (!skimstate.getText().toString().equals(skimStateArray[i])) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setId(i + "");
                    entity_Sign.setName(skimStateArray[i]);
                    listSelect.add(entity_Sign);
                }
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == skimHistory) {

            if (!Utils.isEmpty(src) && src.equals("person")) {
                return;
            }
            DialogType = 1;
            // The dialog opens only while access is forbidden; once the label reads allow, tapping
            // does nothing.
            if (skimHistory.getText().toString().equals("禁止")) {
                listSelect.clear();
                for (int i = 0; i < skimHistoryArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(skimHistoryArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
        } else if (v == changeHeadLayout) {
            // The photo-source dialog is not limited by mode, so every viewer can change the head
            // image.
            DialogType = 4;
            listSelect.clear();
            for (int i = 0; i < zhaopianArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(zhaopianArray[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == guanliphone) {
            // The phone can be edited only in manager mode, and the new number comes back under
            // request code 3.
            if (!Utils.isEmpty(src) && src.equals("guanli")) {
                Intent intent = new Intent(this, Activity_Update_Phone.class);
                intent.putExtra("userid", entity.getId());
                intent.putExtra("phone", entity.getMobile());
                startActivityForResult(intent, 3);
            }
        } else if (v == moretext) {
            // Opens the log screen for this user; no result is expected back.
            Intent intent = new Intent(this, Activity_LogUtil.class);
            intent.putExtra("src", "user");
            intent.putExtra("id", entity.getId());
            intent.putExtra("name", nameEdit.getText().toString());
            startActivity(intent);
        } else if (v == leader) {
            if (!Utils.isEmpty(src) && src.equals("person")) {
                return;
            }
            // The leader picker gets the user's rank level and current leader. Its result under
            // code 6 carries the new leader id and an Entity_User that is used for the label.
            Intent intent = new Intent();
            intent.setClass(this, Activity_ChangeLeader_ByUser.class);
            intent.putExtra("userid", id);
            intent.putExtra("ranklevel", ranklevel);
            intent.putExtra("leaderuserid", leaderuserid);
            startActivityForResult(intent, 6);
        } else if (v == zhiwu) {
            if (!Utils.isEmpty(src) && src.equals("person")) {
                return;
            }
            Intent intent = new Intent();
            // The rank picker returns rankid, ranktitle and ranklevel under code 5.
            intent.setClass(this, Activity_ChangeZhiWu_ByUser.class);
            intent.putExtra("userid", id);
            intent.putExtra("leaderuserid", leaderuserid);
            startActivityForResult(intent, 5);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the back button so a changed sale area is reported either way. The
        // event is consumed so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isChangeArea) {
                Intent intent = new Intent();
                setResult(0, intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One endpoint saves name, product scope, discount, sale area and join date. A field carries
     * its value only when it changed or its flag is set; otherwise the fixed marker string in the
     * else branch is sent in its place. shuxingcheck, yhcheck and isChangeArea are never reset, so
     * after one such edit every later save resends that value. entity must already be loaded.
     */
    private void saveHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", id);
        // Name and join date are compared with the values loaded into entity, which is not updated
        // after a save, so an edited name is sent again by later saves.
        if (!entity.getUsername().equals(nameEdit.getText().toString())) {
            params.addQueryStringParameter("username", nameEdit.getText().toString());
        } else {
            params.addQueryStringParameter("username", "{qiyebao:null/}");
        }

        if (shuxingcheck) {
            params.addQueryStringParameter("categoryids", categoryids);
            params.addQueryStringParameter("seriesids", seriesids);
            params.addQueryStringParameter("attrids", attrids);
        } else {
            params.addQueryStringParameter("categoryids", "{qiyebao:null/}");
            params.addQueryStringParameter("seriesids", "{qiyebao:null/}");
            params.addQueryStringParameter("attrids", "{qiyebao:null/}");
        }

        if (yhcheck) {
            params.addQueryStringParameter("yhpricetype", yhpricetype);
        } else {
            params.addQueryStringParameter("yhpricetype", "{qiyebao:null/}");
        }

        if (isChangeArea) {
            // Sale area goes into the request body, while every other field is a query parameter.
            params.addBodyParameter("salearea", saleareaid);
        } else {
            params.addBodyParameter("salearea", "{qiyebao:null/}");
        }
        if (!inJobTime.getText().toString().equals(entity.getInjobdate())) {
            params.addQueryStringParameter("injobdate", inJobTime.getText().toString());
        } else {
            params.addQueryStringParameter("injobdate", "{qiyebao:null/}");
        }
        // xhu posts the reply back through handlerHolder, so the result is handled in
        // handlerMessage.
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=ResetUserName_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //    保存结算单设置
    private void saveJSDHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("userid", id);
        params.addQueryStringParameter("jiesuandan", jsdtype);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=Save_JiesuandanByUserid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //解析更改用户资料地址
    private void submitBackInfo(String result) {
        // Handles replies routed to code 200. The msg is toasted in all cases. After a success,
        // the new bill state is copied into local user_info only when DialogType is still 3 and
        // the edited user is the signed-in one.
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            String msg = jsonObject.getString("msg");
            DialogFactory.showToast(Activity_User_Data_All.this, msg);
            if (state.equals("false")) {
                return;
            }
            if (DialogType == 3) {
                if (id.equals(UserData.UserId(this))) {
                    Utils.Set_Data_To_Save(Activity_User_Data_All.this, "user_info", "zhuangtai", statetype);
                }
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * shuxingcheck is set by a product pick and yhcheck by a discount pick; once true, both stay
     * true for the life of the screen.
     */
    private Boolean yhcheck = false, shuxingcheck = false;

    /**
     * Split on whether data is null, because camera capture with EXTRA_OUTPUT and the crop step
     * can return without an Intent. That is why cases 8, 1001 and crop appear in both halves with
     * the same bodies. In case 1, id and name are locals that shadow the fields, so the edited
     * user's id is left unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 0:
                    // Request 0 always saves, even when type is not "name". saveHttp sends the
                    // name only if it differs from entity.
                    if (type.equals("name")) {
                        nameEdit.setText(data.getStringExtra("value"));
                    }
                    saveHttp();
                    break;
//                    职能
                case 1:
                    String id = data.getStringExtra("id"), name = data.getStringExtra("name");
                    // A missing name or the none entry becomes empty, which the job row shows as
                    // the unset label.
                    if (Utils.isEmpty(name) || name.equals("无")) {
                        name = "";
                    }

                    if (type.equals("job")) {
                        jobid = id;
                        if (Utils.isEmpty(name)) {
                            job.setText("未设置");
                        } else {
                            job.setText(name);
                        }
                        // Job changes use their own endpoint, savePostId, rather than saveHttp.
                        savePostId(jobid);
                    } else if (type.equals("salearea")) {
                        // Result code 4 from the area screen means no change, so nothing is
                        // flagged or saved.
                        if (resultCode == 4) {//地址页面没有操作直接退出返回，不做保存
                        } else {
                            isChangeArea = true;
                            saleareaid = id;
                            // The label prefers the province names in shengname and falls back to
                            // name.
                            saleArea.setText(!Utils.isEmpty(data.getStringExtra("shengname")) ? data.getStringExtra("shengname") : name);
                            saveHttp();
                        }
                    }
                    break;
                case 2:
                    // New product scope ids. Setting shuxingcheck makes saveHttp send them now and
                    // on every later save.
                    categoryids = data.getStringExtra("id1");
                    seriesids = data.getStringExtra("id2");
                    attrids = data.getStringExtra("id3");
                    shuxingcheck = true;
                    productSale.setText("已设置");
                    saveHttp();
                    break;
                case 3:
//                    更改手机号码
                    guanliphone.setText(data.getStringExtra("phone"));
                    break;
                // Crop result for the request started with CUT_IMAGE. The cropped image is read
                // back from newUri, shown, and then uploaded by saveImgHttp.
                case 8:
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(newUri));
                        imgHead.setImageBitmap(bitmap);
                        saveImgHttp();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5://更改职位

                    // ranktitle is stored first because save_UserRankid puts it on the rank row
                    // only after the server accepts the change.
                    rankid = data.getStringExtra("rankid");
                    ranktitle = data.getStringExtra("ranktitle");
                    ranklevel = data.getStringExtra("ranklevel");
                    save_UserRankid(rankid, ranklevel);
                    break;
                case 6://更改上级
                    leaderuserid = data.getStringExtra("leaderuserid");
                    Entity_User userentity = (Entity_User) data.getSerializableExtra("data");
                    // Entity_User's date field fills the place where setDataToEntity shows the
                    // rank title, followed by the rank level.
                    final String ss = userentity.getUsername() + "(" + userentity.getDate() + userentity.getRanklevel() + ")";
                    leader.setText(TextViewHelper.setLeftImage2(Activity_User_Data_All.this, userentity.getRanklevel(), ss));
                    // Only the second argument is sent as the leader. The label above is already
                    // updated and stays that way if the save fails.
                    save_Leaderuser("", leaderuserid);
                    break;
                case 1001:
                    try {
                        // When the camera wrote the file, any rotation reported by
                        // Bitmap_Orientation is written into the file before cropping so the head
                        // image comes out upright. Without the file, the planned path is parsed as
                        // the source Uri instead.
                        if (originalFile != null && originalFile.exists()) {
                            originalUri = Uri.fromFile(originalFile);
                            int angle = Bitmap_Orientation.getBitmapDegree(originalFile.getPath());
                            if (angle != 0) {
                                Bitmap bitmap = Bitmap_Orientation.getImageBitmap(originalFile.getPath(), true);
                                bitmap = Bitmap_Orientation.rotateBitmapByDegree(bitmap, angle);
                                Bitmap_Orientation.saveBitmapFile(bitmap, originalFile.getPath());
                            }
                        } else {
                            originalUri = Uri.parse(originalImageName);
                        }
                        // The crop output gets its own timestamped file, so the source photo is
                        // not overwritten.
                        newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                        newFile = new File(newImageName);
                        newUri = Uri.fromFile(newFile);
                        Utils.startPhotoZoom(this, originalUri, newUri, originalFile, CUT_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    try {
                        originalUri = data.getData();
                        ContentResolver cr = this.getContentResolver();
                        String path = "";
                        // A Uri with no authority is read as a plain file path, and a content Uri
                        // is resolved through the media store's DATA column. A null cursor ends
                        // the handling after a log line, with no crop started.
                        String authority = originalUri.getAuthority();
                        if (Utils.isEmpty(authority)) {
                            path = originalUri.getPath();
                        } else {
                            Cursor cursor = cr.query(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                            if (cursor == null) {
                                LogUtils.e("啥也没扫出来，");
                                return;
                            }
                            // An empty cursor leaves path as "", so originalFile then points at an
                            // empty path.
                            if (cursor.moveToFirst()) {
                                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            }
                            cursor.close();
                        }
                        originalFile = new File(path);
                        newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                        newFile = new File(newImageName);
                        newUri = Uri.fromFile(newFile);
                        Utils.startPhotoZoom(Activity_User_Data_All.this, originalUri, newUri, originalFile, CUT_IMAGE);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                    break;
                // uCrop puts its output Uri in the data Intent; only RESULT_OK results are shown
                // and uploaded.
                case UCrop.REQUEST_CROP:
                    if (resultCode == Activity.RESULT_OK) {
                        newUri = UCrop.getOutput(data);
                        try {
                            Bitmap mphoto = BitmapFactory.decodeStream(getContentResolver().openInputStream(newUri));
                            imgHead.setImageBitmap(mphoto);
                            saveImgHttp();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } else {
            // Same handling as above, for results that arrive without a data Intent.
            switch (requestCode) {
                case 8:
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(newUri));
                        imgHead.setImageBitmap(bitmap);
                        saveImgHttp();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1001:
                    try {
                        if (originalFile != null && originalFile.exists()) {
                            originalUri = Uri.fromFile(originalFile);
                            int angle = Bitmap_Orientation.getBitmapDegree(originalFile.getPath());
                            if (angle != 0) {
                                Bitmap bitmap = Bitmap_Orientation.getImageBitmap(originalFile.getPath(), true);
                                bitmap = Bitmap_Orientation.rotateBitmapByDegree(bitmap, angle);
                                Bitmap_Orientation.saveBitmapFile(bitmap, originalFile.getPath());
                            }
                        } else {
                            originalUri = Uri.parse(originalImageName);
                        }
                        newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                        newFile = new File(newImageName);
                        newUri = Uri.fromFile(newFile);
                        Utils.startPhotoZoom(this, originalUri, newUri, originalFile, CUT_IMAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    if (data != null) {
                        try {
                            originalUri = data.getData();
                            ContentResolver cr = this.getContentResolver();
                            String path = "";
                            String authority = originalUri.getAuthority();
                            if (Utils.isEmpty(authority)) {
                                path = originalUri.getPath();
                            } else {
                                Cursor cursor = cr.query(originalUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                                if (cursor == null) {
                                    LogUtils.e("啥也没扫出来，");
                                    return;
                                }
                                if (cursor.moveToFirst()) {
                                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                                    cursor.close();
                                }
                            }
                            originalFile = new File(path);
                            newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                            newFile = new File(newImageName);
                            newUri = Uri.fromFile(newFile);
                            Utils.startPhotoZoom(Activity_User_Data_All.this, originalUri, newUri, originalFile, CUT_IMAGE);
                        } catch (Exception e) {
                            System.out.println(e.toString());
                        }
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    if (resultCode == Activity.RESULT_OK) {
                        newUri = UCrop.getOutput(data);
                        try {
                            Bitmap mphoto = BitmapFactory.decodeStream(getContentResolver().openInputStream(newUri));
                            imgHead.setImageBitmap(mphoto);
                            saveImgHttp();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    //    保存用户职位
    private void save_UserRankid(final String rankid, final String ranklevel) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this));
        map.put("userids", id);
        map.put("ranklevel", ranklevel);
        map.put("rankid", rankid);
        OKHttpUtils.doPostRequest(this, "account=ACCOUNT_PLACEHOLDER&act=Save_Userrankid&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.getString("state");
                    if (state.equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        DialogFactory.showToast(Activity_User_Data_All.this, msg);
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            zhiwu.setText(ranktitle);
                        }
                    });
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    //    保存用户上级
    private void save_Leaderuser(String leaderuserid, final String leaderuserid2) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this));
        map.put("userids", id);
        map.put("leaderuserid", leaderuserid2);

        OKHttpUtils.doPostRequest(this, "account=ACCOUNT_PLACEHOLDER&act=Save_Leaderuserid&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.getString("state");
                    String msg = jsonObject.getString("msg");
                    DialogFactory.showToast(Activity_User_Data_All.this, msg);
                    if (state.equals("false")) {
                        return;
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    //    获取所有优惠级别
    private void getYouHuiHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("ywyid", id);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp_4("account=ACCOUNT_PLACEHOLDER&act=Get_Yhpricetype&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //    解析优惠级别
    private void getYhBackInfo(String result) {
        // A false state toasts msg and keeps the previous list. A success clears the list first,
        // so an empty data array leaves the discount dialog empty. Each item's typeid becomes the
        // id later sent as yhpricetype.
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                String msg = jsonObject.getString("msg");
                DialogFactory.showToast(Activity_User_Data_All.this, msg);
                return;
            }
            JSONArray array = jsonObject.getJSONArray("data");
            listyouhui.clear();
            if (array.length() != 0) {
                for (int i = 0; i < array.length(); i++) {
                    jsonObject = array.getJSONObject(i);
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setId(jsonObject.getString("typeid"));
                    entity_Sign.setName(jsonObject.getString("typename"));
                    listyouhui.add(entity_Sign);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_User_Data_All.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 20:
                    setDataToView(entity);
                    break;
//                获取到职位名称后的返回
                case 21:
                    zhiwu.setText(Utils.isEmpty(entity.getRanktitle()) ? "未设置" : entity.getRanktitle());
                    break;
//                保存用户资料地址
                case 200:
                    submitBackInfo(msg.obj.toString());
                    break;
                case 203:
                    isSkimHistoryBackInfo(msg.obj.toString());
                    break;
                case 204:
                    getYhBackInfo(msg.obj.toString());
                    break;
                case 205:
                    submitImgBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_User_Data_All.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    //保存头像信息
    private void saveImgHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));// 初始化一个dialog
        params = new RequestParams();
        params.addQueryStringParameter("userid", id);
        try {
            File file = new CompressHelper.Builder(this)
                    .setMaxWidth(1140)
                    .setMaxHeight(1140)
                    .setQuality(40)
                    .setFileName(newFile.getName())
                    .setCompressFormat(Bitmap.CompressFormat.JPEG) // 压缩为jpg格式
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .build()
                    .compressToFile(newFile);
            params.addBodyParameter("file", new FileInputStream(file), file.length(), file.getName(), "application/octet-stream");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        xhu.xutilsHttp_5("account=ACCOUNT_PLACEHOLDER&act=UpdateSignHeadImg&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //    解析更改头像返回值
    private void submitImgBackInfo(String result) {
        // On success the reply's data holds the stored image. It is written into local user_info
        // only when the edited user is the signed-in one.
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            String msg = jsonObject.getString("msg");
            DialogFactory.showToast(Activity_User_Data_All.this, msg);
            if (state.equals("false")) {
                return;
            }
            if (id.equals(UserData.UserId(this))) {
                Utils.Set_Data_To_Save(Activity_User_Data_All.this, "user_info", "headimg", jsonObject.getString("data"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {
        SimpleDateFormat format = null;
        Date data = null;
        format = new SimpleDateFormat("yyyyMMdd_HHmmss");//设置时间格式
        data = new Date();
        return format.format(data);
    }

    /**
     * Sends the comma-separated post ids for the edited user. On success the local user row is
     * updated with updatePostid, so a later cache read in getStaffDataHttp shows the new posts,
     * and msg is toasted on the UI thread. A false state returns with no toast and no handler
     * message.
     */
    private void savePostId(final String data) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(this));
        map.put("userids", id);
        map.put("postid", data);
        OKHttpUtils.doPostRequest(this, "account=ACCOUNT_PLACEHOLDER&act=Update_Post_New&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String state = jsonObject.getString("state");
                    final String msg = jsonObject.getString("msg");
                    if (state.equals("false")) {
                        return;
                    }
                    geenDao_userUtils.updatePostid(id, data);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.showToast(Activity_User_Data_All.this, msg);
                        }
                    });
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }
}
