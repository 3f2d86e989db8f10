/*
 * Shows the signed-in user's profile and lets the user edit it field by field, saving to the
 * server after each change. On start, initDate prepares the avatar loader and the HTTP helper,
 * then requests the profile; httpBackInfo copies the first returned record into the labels and
 * into the option id fields. Each edit comes back through onActivityResult, or through the
 * birthday dialog listener, which updates a label or id and then calls saveInfoHttp; that call
 * resends every field from the current screen. Changing the avatar runs camera or gallery, then a
 * crop whose output is shown, compressed and uploaded. Every server reply arrives in
 * handlerMessage and is routed by its message code.
 */
package com.pelreren.pelreren.main.user;

import android.annotation.SuppressLint;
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
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Select_City;
import com.pelreren.pelreren.common.Activity_Select_Stable;
import com.pelreren.pelreren.common.Activity_TextInter;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Photo;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.ProviderUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelectYin;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the click listener for every editable row and the receiver of HTTP result messages,
 * so all user input and all server replies pass through this one object.
 */
public class Activity_User_Info extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, imgHead;
    private BitmapUtils bitmap;
    private RelativeLayout changeHeadLayout;

    private TextView depart, job, saleDepart, saleArea; // 部门  岗位  业务部  区域
    private LinearLayout departLayout, jobLayout, saleAreaLayout, saleDepartLayout;

    private TextView name, home, address, birthday, sex, marry, politics, religion; // 姓名  籍贯  联系地址  生日  性别  婚姻  政治  宗教

    private TextView shoesize, shoulderSize, chestSize, waistSize, hipSize, tallSize; // 鞋    肩    胸    腰    臀    身
    private TextView smoke, driver, dorm, sight, study, wine; // 烟民 驾驶证 宿舍 近视 学历 酒
    /**
     * Set just before a request-0 activity is launched so that onActivityResult knows which label
     * receives the returned value; option pickers (request 4) do not use it because they echo
     * their own type back.
     */
    private String type;
    private TimeSelectYin timeSelect;
    private TextView save, yinbirthday;
    // 拍照取图
    private final int CUT_IMAGE = 3;
    private Dialog_Photo dialogPhoto;
    /**
     * newUri and newFile name the crop destination, created fresh in the 1001/1002 handlers;
     * originalUri and originalFile describe the photo being cropped.
     */
    private Uri newUri, originalUri;
    private String originalImageName, newImageName;
    private File originalFile, newFile;
    /**
     * Chooses which of yinbirthday and yangbirthday carries the birthday text in saveInfoHttp;
     * while it is still empty, both parameters are sent empty.
     */
    private String birthdayType = ""; // gongli公历，nongli农历
    /**
     * Each id field holds the server's option id that is sent back on save, while the matching
     * TextView shows the human label; the ids are filled by httpBackInfo and replaced by picker
     * results in request 4.
     */
    private String smokeid; // 吸烟
    private String driverid; // 驾驶证
    private String dormid; // 宿舍
    private String sightid; // 近视
    private String marryid; // 婚姻
    private String studyid; // 学历
    private String sexid; // 性别
    private String politicsid; // 政治面貌
    private String religionid; // 宗教信仰
    private String wineid; // 喝酒
    /**
     * Replaced wholesale by the Gson parse in httpBackInfo; only its first element is ever read.
     */
    private ArrayList<Entity_Company> list = new ArrayList<Entity_Company>();
    /**
     * Recreated by each request builder, so onDestroy can only stop the most recently created
     * instance.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Shared by every request method and overwritten at the start of each one, so only the request
     * currently being built uses it.
     */
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy; handlerMessage ignores any message once it is false, so late replies
     * never touch views of a destroyed screen.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_info, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgHead = (ImageView) view.findViewById(R.id.imgHead);
        changeHeadLayout = (RelativeLayout) view.findViewById(R.id.changeHeadLayout);

        name = (TextView) view.findViewById(R.id.name);
        save = (TextView) view.findViewById(R.id.save);
        smoke = (TextView) view.findViewById(R.id.smoke);
        driver = (TextView) view.findViewById(R.id.driver);
        dorm = (TextView) view.findViewById(R.id.dorm);
        sight = (TextView) view.findViewById(R.id.sight);
        marry = (TextView) view.findViewById(R.id.marry);
        study = (TextView) view.findViewById(R.id.study);
        sex = (TextView) view.findViewById(R.id.sex);
        politics = (TextView) view.findViewById(R.id.politics);
        religion = (TextView) view.findViewById(R.id.religion);
        wine = (TextView) view.findViewById(R.id.wine);

        home = (TextView) view.findViewById(R.id.home);
        address = (TextView) view.findViewById(R.id.address);
        birthday = (TextView) view.findViewById(R.id.birthday);

        shoesize = (TextView) view.findViewById(R.id.shoesize);
        shoulderSize = (TextView) view.findViewById(R.id.shoulderSize);
        chestSize = (TextView) view.findViewById(R.id.chestSize);
        waistSize = (TextView) view.findViewById(R.id.waistSize);
        hipSize = (TextView) view.findViewById(R.id.hipSize);
        tallSize = (TextView) view.findViewById(R.id.tallSize);

        departLayout = (LinearLayout) view.findViewById(R.id.departLayout);
        jobLayout = (LinearLayout) view.findViewById(R.id.jobLayout);
        saleAreaLayout = (LinearLayout) view.findViewById(R.id.saleAreaLayout);
        saleDepartLayout = (LinearLayout) view.findViewById(R.id.saleDepartLayout);

        depart = (TextView) view.findViewById(R.id.depart);
        job = (TextView) view.findViewById(R.id.job);
        saleArea = (TextView) view.findViewById(R.id.saleArea);
        saleDepart = (TextView) view.findViewById(R.id.saleDepart);

        // The name comes from locally stored user data rather than from the server record, and it
        // has no click listener, so it cannot be edited here.
        name.setText(UserData.UserName(Activity_User_Info.this));

        // Any role other than "6" shows the department and job rows, plus the sales rows only for
        // a salesman; role "6" shows only the sales area and sales department rows.
        if (!UserData.UserRole(Activity_User_Info.this).equals("6")) {
            departLayout.setVisibility(View.VISIBLE);
            jobLayout.setVisibility(View.VISIBLE);
            if (UserData.UserIsSaleMan(Activity_User_Info.this)) { // 业务员
                saleAreaLayout.setVisibility(View.VISIBLE);
                saleDepartLayout.setVisibility(View.VISIBLE);
            }
        } else {
            saleAreaLayout.setVisibility(View.VISIBLE);
            saleDepartLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        changeHeadLayout.setOnClickListener(this);
        smoke.setOnClickListener(this);
        driver.setOnClickListener(this);
        dorm.setOnClickListener(this);
        sight.setOnClickListener(this);
        marry.setOnClickListener(this);
        study.setOnClickListener(this);
        sex.setOnClickListener(this);
        politics.setOnClickListener(this);
        religion.setOnClickListener(this);
        wine.setOnClickListener(this);

        home.setOnClickListener(this);
        address.setOnClickListener(this);
        birthday.setOnClickListener(this);

        shoesize.setOnClickListener(this);
        shoulderSize.setOnClickListener(this);
        chestSize.setOnClickListener(this);
        waistSize.setOnClickListener(this);
        hipSize.setOnClickListener(this);
        tallSize.setOnClickListener(this);

        // 生日弹出框
        timeSelect = new TimeSelectYin(this);
        // The picker's label decides the calendar: text containing 日, such as "5月12日", marks a
        // solar (gongli) date, anything else a lunar one; the chosen label is shown and the
        // profile is saved at once.
        timeSelect.setDateYinListener(new TimeSelectYin.dateYinListener() {
            @Override
            public void timeOut(String month) {
                if (month.contains("日")) {
                    birthdayType = "gongli";
                } else {
                    birthdayType = "nongli";
                }
                birthday.setText(month);
                // 修改个人信息
                saveInfoHttp();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. Text and city rows set the field type and use request 0,
        // option rows use request 4, and the birthday row opens a dialog instead of an activity.
        if (v == back) {
            finish();
        } else if (v == changeHeadLayout) { // 更换头像
            // The camera and gallery choices in this dialog are handled by the callbacks
            // registered in initDate.
            dialogPhoto.dialog();
        } else if (v == home) {
            type = "home";
            // The city picker's "value" extra is written to home or to address in request 0,
            // depending on the type set here.
            Intent intent = new Intent(this, Activity_Select_City.class);
            intent.putExtra("title", "籍贯");
            startActivityForResult(intent, 0);
        } else if (v == address) {
            type = "address";
            Intent intent = new Intent(this, Activity_Select_City.class);
            intent.putExtra("title", "地址");
            startActivityForResult(intent, 0);
        } else if (v == birthday) {
            type = "birthday";
            // No activity result follows; the chosen date arrives through the listener registered
            // in setListener.
            timeSelect.getTimeShow();
        } else if (v == shoesize) { // 鞋
            type = "shoesize";
            // The current text is passed as "content" so the input screen receives the existing
            // value, and its reply's "value" extra replaces the label in request 0.
            Intent intent = new Intent(this, Activity_TextInter.class);
            intent.putExtra("type", "");
            intent.putExtra("title", "鞋码");
            intent.putExtra("content", shoesize.getText().toString());
            startActivityForResult(intent, 0);
        } else if (v == shoulderSize) { // 肩
            type = "shoulderSize";
            Intent intent = new Intent(this, Activity_TextInter.class);
            intent.putExtra("type", "");
            intent.putExtra("title", "肩围/cm");
            intent.putExtra("content", shoulderSize.getText().toString());
            startActivityForResult(intent, 0);
        } else if (v == chestSize) { // 胸
            type = "chestSize";
            Intent intent = new Intent(this, Activity_TextInter.class);
            intent.putExtra("type", "");
            intent.putExtra("title", "胸围/cm");
            intent.putExtra("content", chestSize.getText().toString());
            startActivityForResult(intent, 0);
        } else if (v == waistSize) { // 腰
            type = "waistSize";
            Intent intent = new Intent(this, Activity_TextInter.class);
            intent.putExtra("type", "");
            intent.putExtra("title", "腰围/cm");
            intent.putExtra("content", waistSize.getText().toString());
            startActivityForResult(intent, 0);
        } else if (v == hipSize) { // 臀
            type = "hipSize";
            Intent intent = new Intent(this, Activity_TextInter.class);
            intent.putExtra("type", "");
            intent.putExtra("title", "臀围/cm");
            intent.putExtra("content", hipSize.getText().toString());
            startActivityForResult(intent, 0);
        } else if (v == tallSize) { // 身高
            type = "tallSize";
            Intent intent = new Intent(this, Activity_TextInter.class);
            intent.putExtra("type", "");
            intent.putExtra("title", "身高/cm");
            intent.putExtra("content", tallSize.getText().toString());
            startActivityForResult(intent, 0);
        } else if (v == smoke) { // 烟民
            // The current option id and the list's type go to the picker; its reply carries type,
            // id and value back to request 4, where the matching id field and label are updated.
            Intent intent = new Intent(this, Activity_Select_Stable.class);
            intent.putExtra("id", smokeid);
            intent.putExtra("type", "smoke");
            startActivityForResult(intent, 4);
        } else if (v == wine) { // 喝酒
            Intent intent = new Intent(this, Activity_Select_Stable.class);
            intent.putExtra("id", wineid);
            intent.putExtra("type", "wine");
            startActivityForResult(intent, 4);
        } else if (v == driver) { // 驾驶证
            Intent intent = new Intent(this, Activity_Select_Stable.class);
            intent.putExtra("id", driverid);
            intent.putExtra("type", "driver");
            startActivityForResult(intent, 4);
        } else if (v == dorm) { // 宿舍
            Intent intent = new Intent(this, Activity_Select_Stable.class);
            intent.putExtra("id", dormid);
            intent.putExtra("type", "dorm");
            startActivityForResult(intent, 4);
        } else if (v == sight) { // 近视
            Intent intent = new Intent(this, Activity_Select_Stable.class);
            intent.putExtra("id", sightid);
            intent.putExtra("type", "sight");
            startActivityForResult(intent, 4);
        } else if (v == marry) { // 婚姻
            Intent intent = new Intent(this, Activity_Select_Stable.class);
            intent.putExtra("id", marryid);
            intent.putExtra("type", "marry");
            startActivityForResult(intent, 4);
        } else if (v == study) { // 学历
            Intent intent = new Intent(this, Activity_Select_Stable.class);
            intent.putExtra("id", studyid);
            intent.putExtra("type", "study");
            startActivityForResult(intent, 4);
        } else if (v == sex) { // 性别
            Intent intent = new Intent(this, Activity_Select_Stable.class);
            intent.putExtra("id", sexid);
            intent.putExtra("type", "sex");
            startActivityForResult(intent, 4);
        } else if (v == politics) { // 政治面貌
            Intent intent = new Intent(this, Activity_Select_Stable.class);
            intent.putExtra("id", politicsid);
            intent.putExtra("type", "politics");
            startActivityForResult(intent, 4);
        } else if (v == religion) { // 宗教信仰
            Intent intent = new Intent(this, Activity_Select_Stable.class);
            intent.putExtra("id", religionid);
            intent.putExtra("type", "religion");
            startActivityForResult(intent, 4);
        }

    }

    @Override
    protected void initDate() {
        // Created first because XutilsHttpUtil needs it to post its replies back to
        // handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        bitmap = new BitmapUtils(Activity_User_Info.this);
        // The default head image is shown both while loading and on failure, which also covers an
        // empty stored avatar address.
        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmap.configDefaultLoadingImage(R.drawable.img_head);
        // The avatar address is read from locally saved user_info, which submitBackInfo updates
        // after a successful upload.
        bitmap.display(imgHead, Utils.Get_Data_From(Activity_User_Info.this, "user_info", "headimg"));

        xhu = new XutilsHttpUtil(Activity_User_Info.this, handlerHolder);

        // 拍照
        dialogPhoto = new Dialog_Photo(this);
        dialogPhoto.setPhotoClick(new Dialog_Photo.PhotoClick() {
            @Override
            public void takePhoto() {
                // The timestamp name has one-second resolution, so two captures within the same
                // second map to the same file.
                originalImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                originalFile = new File(originalImageName);

                Uri originalUri;
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    originalUri = Uri.fromFile(originalFile);
                } else {
                    originalUri = FileProvider.getUriForFile(Activity_User_Info.this,
                            ProviderUtil.getFileProviderName(Activity_User_Info.this), originalFile);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, originalUri);
                startActivityForResult(intent, 1001);
            }

            @Override
            public void selectPhoto() {
                // Cleared so a previous camera file is not mistaken for the gallery choice; the
                // 1002 handler sets it again from the picked image's path.
                originalFile = null;
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1002);
            }
        });

        // Runs last, once handlerHolder and the HTTP helper exist to receive the reply.
        getStaffDataHttp(UserData.UserId(Activity_User_Info.this));
    }

    /**
     * Shows a loading dialog and requests the user's record; handlerMessage dismisses the dialog,
     * and code 202 routes the reply to httpBackInfo.
     */
    private void getStaffDataHttp(String userid) {
        // 获取个人信息
        dialog = DialogFactory.loadDialogBlack(Activity_User_Info.this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_User_Info.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", userid);
        // The first argument carries the action query fields and the second the service base
        // address; the userid parameter is appended to them.
        xhu.xutilsHttp_2("account=CLIENT_ACCOUNT&act=GetUserData&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Any state other than the string "false" counts as success. The "data" field is a JSON array
     * string that Gson maps to Entity_Company objects, of which only the first fills the screen.
     */
    private void httpBackInfo(String info) {
        try {
            JSONObject json = new JSONObject(info);
            String state = json.getString("state");
            if (!state.equals("false")) { // true
                list.clear();
                // The JSONArray is used only for its length; each pass parses the same whole array
                // again, so with 3 entries the list holds all 3 after the loop, and with 0 entries
                // it stays cleared and the method returns early.
                JSONArray jsonarray = new JSONArray(json.getString("data"));
                Type listType = new TypeToken<List<Entity_Company>>() {
                }.getType();
                int length = jsonarray.length();
                for (int i = 0; i < length; i++) {
                    list = new Gson().fromJson(json.getString("data"), listType);
                }
                if (list.isEmpty()) {
                    return;
                }

                home.setText(list.get(0).getJiguan());
                address.setText(list.get(0).getAddress());

                // The lunar value is checked second, so when both birthdays are filled the lunar
                // one wins: birthdayType ends as "nongli" and the label shows the lunar date.
                if (!Utils.isEmpty(list.get(0).getYangbirthday())) {
                    birthdayType = "gongli";
                    birthday.setText(list.get(0).getYangbirthday());
                }
                if (!Utils.isEmpty(list.get(0).getYinbirthday())) {
                    birthdayType = "nongli";
                    birthday.setText(list.get(0).getYinbirthday());
                }

                shoesize.setText(list.get(0).getXiema());
                shoulderSize.setText(list.get(0).getJianwei());
                chestSize.setText(list.get(0).getXiongwei());
                waistSize.setText(list.get(0).getYaowei());
                hipSize.setText(list.get(0).getTunwei());
                tallSize.setText(list.get(0).getShengao());

                // The plain getters give the option ids that are sent back on save, and the
                // getters ending in 1 give the labels that are displayed.
                smokeid = list.get(0).getYanmin();
                driverid = list.get(0).getJiashizheng();
                dormid = list.get(0).getSushe();
                sightid = list.get(0).getJinshi();
                marryid = list.get(0).getHunyin();
                studyid = list.get(0).getXueli();
                sexid = list.get(0).getSex();
                politicsid = list.get(0).getZhengzhi();
                religionid = list.get(0).getZongjiao();
                wineid = list.get(0).getHejiu();

                wine.setText(list.get(0).getHejiu1());
                sight.setText(list.get(0).getJinshi1());
                smoke.setText(list.get(0).getYanmin1());
                driver.setText(list.get(0).getJiashizheng1());
                dorm.setText(list.get(0).getSushe1());
                marry.setText(list.get(0).getHunyin1());
                study.setText(list.get(0).getXueli1());
                sex.setText(list.get(0).getSex1());
                politics.setText(list.get(0).getZhengzhi1());
                religion.setText(list.get(0).getZongjiao1());

                depart.setText(list.get(0).getDepartname());
                job.setText(list.get(0).getPostname());
                saleDepart.setText(list.get(0).getSdepartname());
                saleArea.setText(list.get(0).getSaleareaname());
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Sends the whole profile on every edit, built from the current label texts and id fields, so
     * each save overwrites all listed fields with what the screen shows now; code 203 routes the
     * reply to saveBackInfo.
     */
    private void saveInfoHttp() {
        // 更改个人信息
        dialog = DialogFactory.loadDialogBlack(Activity_User_Info.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_User_Info.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_User_Info.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_User_Info.this));
        params.addQueryStringParameter("jiguan", home.getText().toString());
        params.addQueryStringParameter("address", address.getText().toString());
        // For example, after the dialog picks a date containing 日, birthdayType is "gongli", so
        // yangbirthday gets the label text and yinbirthday is sent empty.
        if (birthdayType.equals("nongli")) {
            params.addQueryStringParameter("yinbirthday", birthday.getText().toString());
            params.addQueryStringParameter("yangbirthday", "");
        } else if (birthdayType.equals("gongli")) {
            params.addQueryStringParameter("yinbirthday", "");
            params.addQueryStringParameter("yangbirthday", birthday.getText().toString());
        } else {
            params.addQueryStringParameter("yinbirthday", "");
            params.addQueryStringParameter("yangbirthday", "");
        }

        params.addQueryStringParameter("xiema", shoesize.getText().toString());
        params.addQueryStringParameter("jianwei", shoulderSize.getText().toString());
        params.addQueryStringParameter("xiongwei", chestSize.getText().toString());
        params.addQueryStringParameter("yaowei", waistSize.getText().toString());
        params.addQueryStringParameter("tunwei", hipSize.getText().toString());
        params.addQueryStringParameter("shengao", tallSize.getText().toString());
        params.addQueryStringParameter("yanmin", smokeid);
        params.addQueryStringParameter("jiashizheng", driverid);
        params.addQueryStringParameter("sushe", dormid);
        params.addQueryStringParameter("jinshi", sightid);
        params.addQueryStringParameter("hunyin", marryid);
        params.addQueryStringParameter("xueli", studyid);
        params.addQueryStringParameter("sex", sexid);
        params.addQueryStringParameter("zhengzhi", politicsid);
        params.addQueryStringParameter("zongjiao", religionid);
        params.addQueryStringParameter("hejiu", wineid);

        xhu.xutilsHttp_3("account=CLIENT_ACCOUNT&act=SaveUserData&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The server's message is shown as a toast whatever the state; nothing else happens here, so
     * after a failed save the screen still shows the edited values.
     */
    private void saveBackInfo(String info) {
        try {
            JSONObject json = new JSONObject(info);
            String state = json.getString("state");
            DialogFactory.showToast(Activity_User_Info.this, json.getString("msg"));
            if (state.equals("false")) {
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 使用当前时间戳拼接一个唯一的文件名
     */
    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {
        // Produces 15 characters, such as digits_digits, at one-second resolution; used only to
        // build unique image file names.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        return format.format(new Date());
    }

    /**
     * Compresses the cropped newFile into the public Pictures directory under the same name, then
     * uploads it as the multipart "file" part with userid in the query string; code 200 routes the
     * reply to submitBackInfo.
     */
    private void saveImgHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_User_Info.this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(Activity_User_Info.this));

        try {
            //  压缩
            File file = new CompressHelper.Builder(this)
                    .setMaxWidth(1140)
                    .setMaxHeight(1140)
                    .setQuality(40)
                    .setFileName(newFile.getName()) // 设置你需要修改的文件名
                    .setCompressFormat(Bitmap.CompressFormat.JPEG) // 压缩为jpg格式
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .build()
                    .compressToFile(newFile);
            // When the compressed file cannot be opened, the exception is printed and the request
            // below is still sent, without a file part.
            params.addBodyParameter("file", new FileInputStream(file), file.length(), file.getName(), "application/octet-stream");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Uses the helper created by the previous request, since this method does not create its
        // own.
        xhu.xutilsHttp("account=CLIENT_ACCOUNT&act=UpdateSignHeadImg&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success the returned "data" is saved as the stored avatar address that initDate displays
     * next time; the image view already shows the local bitmap from the crop step.
     */
    private void submitBackInfo(String info) {
        try {
            JSONObject json = new JSONObject(info);
            String state = json.getString("state");
            DialogFactory.showToast(Activity_User_Info.this, json.getString("msg"));
            if (!state.equals("false")) { // true
                Utils.Set_Data_To_Save(Activity_User_Info.this, "user_info", "headimg", json.getString("data"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 for text and city inputs, UCrop's crop code, CUT_IMAGE (3) for
        // Utils.startPhotoZoom, 1001 for the camera, 1002 for the gallery, and 4 for option
        // pickers.
        switch (requestCode) {
            case 0:
                // With no returned data nothing changes and no save is sent.
                if (data != null) {
                    if (type.equals("home")) {
                        home.setText(data.getStringExtra("value"));
                    } else if (type.equals("address")) {
                        address.setText(data.getStringExtra("value"));
                    } else if (type.equals("birthday")) {
                        birthday.setText(data.getStringExtra("value"));
                    } else if (type.equals("shoesize")) {
                        shoesize.setText(data.getStringExtra("value"));
                    } else if (type.equals("shoulderSize")) {
                        shoulderSize.setText(data.getStringExtra("value"));
                    } else if (type.equals("chestSize")) {
                        chestSize.setText(data.getStringExtra("value"));
                    } else if (type.equals("waistSize")) {
                        waistSize.setText(data.getStringExtra("value"));
                    } else if (type.equals("hipSize")) {
                        hipSize.setText(data.getStringExtra("value"));
                    } else if (type.equals("tallSize")) {
                        tallSize.setText(data.getStringExtra("value"));
                    }
                    // 修改个人信息
                    saveInfoHttp();
                }
                break;
            // Reads the crop result from the URI that UCrop returns, then shows and uploads it the
            // same way as the CUT_IMAGE case.
            case UCrop.REQUEST_CROP: // 裁剪图片
                if (resultCode == RESULT_OK) {
                    newUri = UCrop.getOutput(data);
                    try {
                        Bitmap bit = BitmapFactory.decodeStream(getContentResolver().openInputStream(newUri));
                        imgHead.setImageBitmap(bit);
                        saveImgHttp();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Decodes newUri, the output URI that the 1001 or 1002 handler passed to
            // Utils.startPhotoZoom, and then shows and uploads the picture.
            case CUT_IMAGE:
                try {
                    Bitmap bit = BitmapFactory.decodeStream(getContentResolver().openInputStream(newUri));
                    imgHead.setImageBitmap(bit);
                    saveImgHttp();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case 1001: // 拍照完成回调
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    // When the capture exists, the orientation degree from Bitmap_Orientation
                    // decides whether to rewrite the file upright, so the crop step sees it the
                    // right way round; a degree of 0 leaves the file untouched.
                    if (originalFile != null && originalFile.exists()) {
                        originalUri = Uri.fromFile(originalFile);
                        int degree = Bitmap_Orientation.getBitmapDegree(originalFile.getPath());
                        if (degree != 0) {
                            Bitmap bitmap = Bitmap_Orientation.getImageBitmap(originalFile.getPath(), true);
                            bitmap = Bitmap_Orientation.rotateBitmapByDegree(bitmap, degree);
                            Bitmap_Orientation.saveBitmapFile(bitmap, originalFile.getPath());
                        }
                    } else {
                        // When the file is missing, the saved path string is parsed directly as
                        // the crop input URI.
                        originalUri = Uri.parse(originalImageName);
                    }
                    // Each crop gets a new timestamped destination, which saveImgHttp later
                    // compresses through newFile.
                    newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                    newFile = new File(newImageName);
                    newUri = Uri.fromFile(newFile);
                    Utils.startPhotoZoom(this, originalUri, newUri, originalFile, CUT_IMAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1002: // 选图完成回调
                // With no returned data the method exits; nothing follows the switch, so this has
                // the same effect as break.
                if (null == data) {
                    return;
                }
                try {
                    originalUri = data.getData();
                    ContentResolver resolver = getContentResolver();
                    String imagePath;
                    // 获取选取图片的真实地址，因为data.getData()返回的是一个Uri
                    if (!Utils.isEmpty(originalUri.getAuthority())) {
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = resolver.query(originalUri, proj, null, null, null);
                        if (null == cursor) {
                            LogUtils.e("啥也没扫出来，");
                            return;
                        }
                        try {
                            if (cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                imagePath = cursor.getString(columnIndex);
                            } else {
                                imagePath = "";
                            }
                        } finally {
                            cursor.close();
                        }
                    } else {
                        imagePath = originalUri.getPath();
                    }

                    // originalFile is passed to the crop step with the picked URI, and a new
                    // timestamped newFile receives the crop output.
                    originalFile = new File(imagePath);
                    newImageName = BaseApplication.PATH_IMAGE + getCurrentTime() + ".png";
                    newFile = new File(newImageName);
                    newUri = Uri.fromFile(newFile);

                    Utils.startPhotoZoom(this, originalUri, newUri, originalFile, CUT_IMAGE);
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
                break;
            case 4:
                if (data != null) {
                    // This local type shadows the field and comes from the picker's reply, so it
                    // does not depend on which row was clicked last.
                    String type = data.getStringExtra("type");
                    if (type.equals("smoke")) {
                        smokeid = data.getStringExtra("id");
                        smoke.setText(data.getStringExtra("value"));
                    } else if (type.equals("wine")) {
                        wineid = data.getStringExtra("id");
                        wine.setText(data.getStringExtra("value"));
                    } else if (type.equals("driver")) {
                        driverid = data.getStringExtra("id");
                        driver.setText(data.getStringExtra("value"));
                    } else if (type.equals("dorm")) {
                        dormid = data.getStringExtra("id");
                        dorm.setText(data.getStringExtra("value"));
                    } else if (type.equals("sight")) {
                        sightid = data.getStringExtra("id");
                        sight.setText(data.getStringExtra("value"));
                    } else if (type.equals("marry")) {
                        marryid = data.getStringExtra("id");
                        marry.setText(data.getStringExtra("value"));
                    } else if (type.equals("study")) {
                        studyid = data.getStringExtra("id");
                        study.setText(data.getStringExtra("value"));
                    } else if (type.equals("sex")) {
                        sexid = data.getStringExtra("id");
                        sex.setText(data.getStringExtra("value"));
                    } else if (type.equals("politics")) {
                        politicsid = data.getStringExtra("id");
                        politics.setText(data.getStringExtra("value"));
                    } else if (type.equals("religion")) {
                        religionid = data.getStringExtra("id");
                        religion.setText(data.getStringExtra("value"));
                    }
                    // 修改个人信息
                    saveInfoHttp();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending replies are dropped, ispay is cleared, and the last HTTP helper is stopped, so
        // nothing updates views after destruction.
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
        if (!ispay) {
            return;
        }
        // The progress dialog is dismissed for every accepted message, including 404 and any
        // unlisted code, before the message is routed by its code.
        DialogFactory.dialogDismiss(Activity_User_Info.this, dialog);
        switch (msg.what) {
            case 200: // 上传头像回调
                submitBackInfo(msg.obj.toString());
                break;
            case 203: // 保存个人信息回调
                saveBackInfo(msg.obj.toString());
                break;
            case 202: // 个人信息回调
                httpBackInfo(msg.obj.toString());
                break;
            case 404: // 无网络
                DialogFactory.showToast(Activity_User_Info.this, getResources().getString(R.string.internet_less));
                break;
        }
    }
}
