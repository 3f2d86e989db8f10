/*
 * Screen for filing an attendance appeal: it shows the date and current state passed in, lets the
 * user pick a wished-for state and write a reason, attaches up to the photo grid's images, and
 * posts the appeal. On start it asks the server for the department head's id, which is needed
 * before any save can go through. Both server replies come back as handler messages to
 * handlerMessage, which routes them by code to httpBackInfo or saveBackInfo. The save request is
 * built on a worker thread, and a successful save opens the notice list and closes this screen.
 */
package com.pelreren.pelreren.main.user;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Photo_SendDisplay;
import com.pelreren.pelreren.entity.Entity_File;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.main.wenhua.Activity_Notice_List;
import com.pelreren.pelreren.utils.Bitmap_Compress;
import com.pelreren.pelreren.utils.Bitmap_Orientation;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Alert;
import com.pelreren.pelreren.utils.Dialog_List;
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
 * 名称：我要申诉
 */
public class Activity_User_Appeal extends BaseActivity implements
        View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView currentState, save, appealType, appealTime, wishState;
    private EditText reason;
    private LinearLayout wishStateLayout;
    /**
     * Department head id parsed from the GetHandleUser reply; it stays null until that reply
     * arrives, and the save click refuses to submit while it is empty.
     */
    private String approveid;
    private Dialog_List dialog_List;
    /**
     * Id of the wished-for state picked in the list dialog, sent as appealtype; it is set only by
     * the dialog's item click.
     */
    private String typeid;
    private Entity_Sign entity_Sign;
    private Dialog dialog;
    private GridView gridView;
    /**
     * Each name array is paired by position with the id array below it, so entry i of one belongs
     * with entry i of the other; for example "报到" at index 2 of the first pair carries id "8".
     */
    private String[] leaveTypeArray1 = new String[]{"满勤", "半勤", "报到", "迟到", "早退", "调休半天", "调休", "病假", "事假"};
    private String[] leaveTypeIdArray1 = new String[]{"1", "4", "8", "2", "3", "9", "5", "6", "7",};
    private String[] leaveTypeArray2 = new String[]{"满勤", "半勤", "迟到", "早退", "调休半天", "调休", "病假", "事假",};
    private String[] leaveTypeIdArray2 = new String[]{"1", "4", "2", "3", "9", "5", "6", "7",};
    private String[] leaveTypeArray3 = new String[]{"满勤", "迟到", "早退", "调休半天", "调休", "病假", "事假",};
    private String[] leaveTypeIdArray3 = new String[]{"1", "2", "3", "9", "5", "6", "7",};
    private String[] leaveTypeArray4 = new String[]{"满勤", "调休", "病假", "事假",};
    private String[] leaveTypeIdArray4 = new String[]{"1", "5", "6", "7",};
    /**
     * Rebuilt from one of the four array pairs on every tap of the wished-state row, so it never
     * holds items from an earlier tap.
     */
    private ArrayList<Entity_Sign> leaveTypeList = new ArrayList<>();
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private Adapter_Photo_SendDisplay adapter;
    private ArrayList<String> imgList = new ArrayList<>();
    private String cameraImgPath;
    private Entity_File entityFile;
    private ArrayList<Entity_File> fileList = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the screen is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle bundle) {
        view = inflater.inflate(R.layout.activity_appeal_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        currentState = (TextView) findViewById(R.id.text);
        save = (TextView) findViewById(R.id.save);
        wishStateLayout = (LinearLayout) findViewById(R.id.wishStateLayout);
        appealType = (TextView) findViewById(R.id.appealType);
        appealTime = (TextView) findViewById(R.id.appealTime);
        wishState = (TextView) findViewById(R.id.wishState);
        gridView = (GridView) findViewById(R.id.gridView);
        reason = (EditText) findViewById(R.id.reason);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        wishStateLayout.setOnClickListener(this);
        // Fills the type, date and current-state labels from the launching intent; onClick later
        // compares the current-state text when choosing which wished states to offer.
        receiveValue();
    }

    private void receiveValue() {
        // With no extras the three labels keep their layout defaults, so the current-state
        // comparison in onClick falls through to the full list.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            appealType.setText("考勤");
            appealTime.setText(bundle.getString("date"));
            currentState.setText(bundle.getString("state"));
        }
    }

    @Override
    protected void initDate() {
        // The holder is shared by both requests and must exist before getHeaderHttp runs, since
        // replies are delivered through it to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String Name) {
                typeid = id;
                wishState.setText(Name);
            }
        });
        photolistInit();
        // The saving dialog is created here so handlerMessage has a dialog to dismiss when the
        // head lookup reply comes back.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        getHeaderHttp();
    }

    /**
     * 获取本部门领导ID
     */
    private void getHeaderHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("type", "2");
        // The reply is delivered with code 200 and parsed by httpBackInfo.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetHandleUser&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params
        );
    }

    private void httpBackInfo(String str) {
        try {
            JSONObject object = new JSONObject(str);
            // A "false" state shows the server message and leaves approveid unset, which later
            // blocks saving.
            if (object.getString("state").equals("false")) {

                Dialog_Alert dialog_alert = new Dialog_Alert(this, object.getString("msg"));
                dialog_alert.dialog();
                dialog_alert.setOnAlertListener(new Dialog_Alert.AlertDialogListener() {
                    @Override
                    public void ok() {

                    }
                });
                return;
            }
            // The data field holds a JSON object encoded as a string, so it is parsed a second
            // time to read headuserid.
            approveid = new JSONObject(object.getString("data")).getString("headuserid");

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();

        } else if (v == wishStateLayout) {
            leaveTypeList.clear();
            // The offered states depend on the current state: "报到" drops that entry, "半勤" also
            // drops "半勤", "迟到" or "早退" leaves only four choices, and any other text gets all nine.
            if (currentState.getText().toString().equals("报到")) {
                for (int i = 0; i < leaveTypeArray2.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setId(leaveTypeIdArray2[i]);
                    entity_Sign.setName(leaveTypeArray2[i]);
                    leaveTypeList.add(entity_Sign);
                }
            } else if (currentState.getText().toString().equals("半勤")) {
                for (int i = 0; i < leaveTypeArray3.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setId(leaveTypeIdArray3[i]);
                    entity_Sign.setName(leaveTypeArray3[i]);
                    leaveTypeList.add(entity_Sign);
                }
            } else if (currentState.getText().toString().equals("迟到")
                    || currentState.getText().toString().equals("早退")) {
                for (int i = 0; i < leaveTypeArray4.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setId(leaveTypeIdArray4[i]);
                    entity_Sign.setName(leaveTypeArray4[i]);
                    leaveTypeList.add(entity_Sign);
                }
            } else {
                for (int i = 0; i < leaveTypeArray1.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setId(leaveTypeIdArray1[i]);
                    entity_Sign.setName(leaveTypeArray1[i]);
                    leaveTypeList.add(entity_Sign);
                }
            }
            // Selecting an item in the dialog sets typeid and the wished-state label through the
            // listener set up in initDate.
            dialog_List.dialogInit(leaveTypeList);
        } else if (v == save) {
            // Checks run in order: wished state, then reason, then approver id; the first failure
            // stops the save.
            if (Utils.isEmpty(wishState.getText().toString())) {
                DialogFactory.showToast(this, "请选择期望状态");
                return;
            }
            if (Utils.isEmpty(reason.getText().toString())) {
                DialogFactory.showToast(this, "请填写申诉事由");
                return;
            }
            // An empty approver id means the head lookup failed or has not answered yet, so an
            // alert is shown instead of submitting.
            if (Utils.isEmpty(approveid)) {
                Dialog_Alert dialog_alert = new Dialog_Alert(this, getString(R.string.departFalse));
                dialog_alert.dialog();
                dialog_alert.setOnAlertListener(new Dialog_Alert.AlertDialogListener() {
                    @Override
                    public void ok() {

                    }
                });
                return;
            }
            submitThread();
        }
    }

    private void submitThread() {
        // A fresh saving dialog replaces the field so the one dismissed by the save reply is the
        // one now on screen.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        // The request, including image compression, is built off the main thread.
        new subThread().start();
    }

    class subThread extends Thread {
        @Override
        public void run() {
            saveHttp();
        }
    }

    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            // Every message, whatever its code, dismisses the current saving dialog before it is
            // handled.
            DialogFactory.dialogDismiss(this, dialog);
            switch (message.what) {
                // 200 carries the head lookup reply and 202 the save reply; 404 means the request
                // got no usable answer.
                case 200:
                    httpBackInfo(message.obj.toString());
                    break;
                case 202:
                    saveBackInfo(message.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_User_Appeal.this, getResources().getString(R.string.internet_less));
                    break;

            }
        }

    }

    private void saveHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));// 公司ID
        params.addQueryStringParameter("userid", UserData.UserId(this)); // 用户ID
        // The approver id is sent both as the recipient list and as the handling user.
        params.addQueryStringParameter("touserids", approveid); //审核人id
        params.addQueryStringParameter("type", "3"); // 固定为3
        params.addQueryStringParameter("handleuser", approveid);
        params.addQueryStringParameter("appealtype", typeid);
        // The reason goes in the request body, while all the other fields go in the query string.
        params.addBodyParameter("reason", reason.getText().toString());
        params.addQueryStringParameter("begindate", appealTime.getText().toString());
        if (imgList.size() >= 1) {
            for (int i = 0; i < imgList.size(); i++) {
                if (imgList.get(i) != null) {
                    String parts[] = imgList.get(i).split("//");
                    File file = null;
                    try {
                        String path = Bitmap_Compress.getCompressImage(parts[1]);
                        file = new File(path);

                        entityFile = new Entity_File();
                        entityFile.setFile(file);
                        fileList.add(entityFile);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If compression throws, file stays null and that image is skipped, while the
                    // remaining images keep their own index in the part name.
                    if (file == null) {
                        continue;
                    }
                    try {
                        // Each image becomes a body part named "file" plus its list index, for
                        // example file0 and file1.
                        params.addBodyParameter("file" + i, new FileInputStream(file), file.length(), file.getName(), "application/octet-stream");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                }

            }
        }
        // This send is delivered back with code 202 and handled by saveBackInfo.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Content&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    private void saveBackInfo(String str) {

        try {
            JSONObject object = new JSONObject(str);
            String result = object.getString("state");
            // The server message is shown whether the save succeeded or not; only a non-"false"
            // state leaves the screen.
            DialogFactory.showToast(Activity_User_Appeal.this, object.getString("msg"));
            if (result.equals("false")) {

                return;
            }
            Intent intent = new Intent(Activity_User_Appeal.this, Activity_Notice_List.class);
            // The "shensu" extra is passed so the notice list knows it was opened after an appeal.
            intent.putExtra("src", "shensu");
            startActivity(intent);
            finish();

        } catch (JSONException e) {
            System.out.println(e.toString());
            // A reply that cannot be parsed is treated as a failed save and the screen stays open.
            DialogFactory.showToast(Activity_User_Appeal.this, "保存失败，请稍后重试");
        }

    }

    private void photolistInit() {
        // A new adapter is built over the current list each time; the arguments false and 3 are
        // passed through unchanged, and onActivityResult calls this again after each list change.
        adapter = new Adapter_Photo_SendDisplay(Activity_User_Appeal.this, imgList, false, 3);

        gridView.setAdapter(adapter);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                try {
                    // Code 1001 is the camera result; the path is read through the adapter's
                    // camera helper.
                    cameraImgPath = adapter.camera.getBitmapFilePath(requestCode, resultCode, data);
                    if (cameraImgPath != null) {
                        if (new File(cameraImgPath).exists()) {
                            // A photo with a non-zero stored rotation is turned upright and
                            // written back over the same file before it is listed.
                            if (Bitmap_Orientation.getBitmapDegree(cameraImgPath) != 0) {
                                //旋转图片
                                Bitmap bitmap = Bitmap_Orientation.getImageBitmap(cameraImgPath, true);
                                int degree = Bitmap_Orientation.getBitmapDegree(cameraImgPath);
                                Bitmap bitmap1 = Bitmap_Orientation.rotateBitmapByDegree(bitmap, degree);
                                //保持旋转之后的图片
                                Bitmap_Orientation.saveBitmapFile(bitmap1, cameraImgPath);

                            }
                            imgList.add("file://" + cameraImgPath);
                            photolistInit();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Code 1003 returns the edited image list, which replaces the current one entirely;
            // with no data the list is left as it was.
            case 1003:
                if (data == null) {
                    return;
                }
                imgList = data.getStringArrayListExtra("newlist");

                photolistInit();
                break;

            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Pending handler messages are dropped, and the flag below also stops any reply that
            // is still in flight from reaching the parsers.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Ends the shared request helper, which holds whichever request was started last.
            xhu.httpFinish();
        }
    }
}
