/*
 * Lets a user write or edit a daily work log and a mood entry, check with the server whether they
 * may write the log, and save both texts. On start it asks the server for the user's current
 * state, fills the fields from the launching Intent's extras, and prepares a speech recognizer
 * whose text is appended to whichever field last changed focus. Server replies arrive through
 * handlerHolder and are sent on by message code to the state handler or the save handler. The
 * running flag keeps onPause from closing the screen while a permission prompt or the voice dialog
 * is in front.
 */
package com.pelreren.pelreren.main.sign;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.PermissionListener;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.voice.control.MyRecognizer;
import com.pelreren.pelreren.utils.voice.recognization.ChainRecogListener;
import com.pelreren.pelreren.utils.voice.recognization.CommonRecogParams;
import com.pelreren.pelreren.utils.voice.recognization.IStatus;
import com.pelreren.pelreren.utils.voice.recognization.MessageStatusRecogListener;
import com.pelreren.pelreren.utils.voice.recognization.offline.OfflineRecogParams;
import com.pelreren.pelreren.utils.voice.recognization.online.OnlineRecogParams;
import com.pelreren.pelreren.utils.voice.ui.BaiduASRDigitalDialog;
import com.pelreren.pelreren.utils.voice.ui.DigitalDialogInput;
import com.pelreren.pelreren.utils.voice.util.AutoCheck;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Report_Write extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, IStatus, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private EditText contentMor, contentEve;
    /**
     * Not read or written by any method in this class.
     */
    private ArrayList<Entity_Sign> list = new ArrayList<Entity_Sign>();
    private TextView save, countMor, countEve, reportCount;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * pos1 and pos2 come from the launching Intent and are returned unchanged on a successful
     * save; where records which field ("contentMor" or "contentEve") last changed focus; id
     * identifies the entry sent with the save.
     */
    private String pos1, pos2, where, id;
    private LinearLayout reportLayout, moodLayout;
    /**
     * True while a permission request or the voice dialog is showing, so onPause does not release
     * the recognizer and finish the screen under it.
     */
    protected boolean running = false;
    /**
     * Last recognizer status code stored by handleMsg; initRecog sets it to 2.
     */
    protected int status;
    /**
     * False here, so initRecog does not load the offline engine.
     */
    protected boolean enableOffline = false;
    private ImageView voicetotext;
    protected Handler handler2 = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    protected MyRecognizer myRecognizer;
    protected CommonRecogParams apiParams;
    private DigitalDialogInput input;
    private ChainRecogListener listener ;

    /**
     * Cleared in onDestroy so that replies arriving later are ignored by handlerMessage.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_report_write, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        contentMor = (EditText) view.findViewById(R.id.contentMor);
        contentEve = (EditText) view.findViewById(R.id.contentEve);
        countMor = (TextView) view.findViewById(R.id.countMor);
        countEve = (TextView) view.findViewById(R.id.countEve);
        reportCount = (TextView) view.findViewById(R.id.reportCount);
        reportLayout = (LinearLayout) view.findViewById(R.id.reportLayout);
        moodLayout = (LinearLayout) view.findViewById(R.id.moodLayout);
        voicetotext = (ImageView) view.findViewById(R.id.voicetotext);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        contentMor.setOnFocusChangeListener(this);
        contentEve.setOnFocusChangeListener(this);
        voicetotext.setOnClickListener(this);

        // Only the log field drives the reportCount label, and its 70-character limit matches the
        // check in onClick. For example, 80 characters shows "80/70" in red, 40 shows "40/70" in
        // grey, and an empty field shows the hint asking for 15 to 70 characters.
        contentMor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    reportCount.setText(s.length() + "/70");
                    if (s.length() <= 70) {
                        reportCount.setTextColor(getResources().getColor(R.color.grey_text));
                    } else {
                        reportCount.setTextColor(getResources().getColor(R.color.red));
                    }
                } else {
                    reportCount.setText("最少15字, 最多70字");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 收到值
    private void receiveValue() {
        // With no extras the fields stay empty and id, pos1 and pos2 stay null.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            id = extras.getString("id");
            pos1 = extras.getString("pos1");
            pos2 = extras.getString("pos2");

            contentMor.setText(extras.getString("content1"));
            contentEve.setText(extras.getString("content2"));
            // Puts the cursor after the prefilled text so typing continues at the end.
            contentMor.setSelection(contentMor.getText().toString().length());
            contentEve.setSelection(contentEve.getText().toString().length());
        }
    }

    /**
     * 跳转到权限设置界面
     */
    private void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Collects only the listed permissions not yet granted and asks for them in one request with
     * code 123. running is set first because the system prompt pauses this activity; if everything
     * is already granted, no request is made and running stays false.
     */
    private void initPermission() {
        String permissions[] = {Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                // 进入到这里代表没有权限.

            }
        }
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            running = true;
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Clears running only for the request started by initPermission; the grant results are not
        // examined here.
        if (requestCode == 123) {
            running = false;
        }
    }

    /**
     * The order matters: handlerHolder must exist before getStateHttp hands it to XutilsHttpUtil,
     * and initRecog must run before the long-click listener, because start() uses myRecognizer,
     * apiParams and listener.
     */
    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getStateHttp();
        receiveValue();
        initPermission();

        initRecog();

        // A long press starts voice input. On Android M and later it first asks for RECORD_AUDIO;
        // if refused, a dialog offers to open the app settings, which also closes this screen.
        voicetotext.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    requestRunPermisssion(new String[]{Manifest.permission.RECORD_AUDIO},
                            new PermissionListener() {
                                @Override
                                public void onGranted(List<String> grantedPermissions) {
                                    start();
                                }

                                @Override
                                public void onDenied(List<String> deniedPermissions) {
                                    Dialog_Center center = new Dialog_Center(Activity_Report_Write.this, "请在设置-应用-企业宝-权限中开启所有权限，以正常使用企业宝功能");
                                    center.dialog();
                                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                        @Override
                                        public void ok() {
                                            // 跳转到系统设置
                                            getAppDetailSettingIntent(Activity_Report_Write.this);
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                                }
                            });
                } else {
                    start();
                }
                return true;
            }
        });
    }

    protected void initRecog() {
        // Recognizer status messages posted to handler2 are passed on to handleMsg on the main
        // thread.
        handler2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Activity_Report_Write.this.handleMsg(msg);
            }

        };

        // The chain lets more than one listener receive recognizer events; here it holds only the
        // one that posts status messages to handler2.
        listener = new ChainRecogListener();
        // MessageStatusRecogListener可替换为用户自己的监听器。
        listener.addListener(new MessageStatusRecogListener(handler2));
        myRecognizer = new MyRecognizer(this, listener);
        apiParams = getApiParams();
        status = 2;
        if (enableOffline) {
            myRecognizer.loadOfflineEngine(OfflineRecogParams.fetchOfflineParams());
        }

        // 设置识别参数
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Recognition parameters are read from the default SharedPreferences through apiParams,
        // which getApiParams makes the online variant.
        Map<String, Object> params = apiParams.fetch(sp);

        // Runs an asynchronous check of the recognizer setup with the same parameters. When it
        // reports message code 100, the error text is fetched while holding the AutoCheck object's
        // lock.
        new AutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        autoCheck.obtainErrorMessage();
                    }
                }
            }
        }, enableOffline).checkAsr(params);
    }

    /**
     * Pausing closes this screen and releases the recognizer. The exception is when running is
     * set, by start() or during the startup permission request, so those dialogs do not close the
     * screen under them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!running) {
            myRecognizer.release();
            finish();
        }
    }

    /**
     * Builds recognizer parameters from preferences and opens the voice dialog with request code
     * 2, which onActivityResult matches. The input object goes through the static
     * BaseApplication.digitalDialogInput field rather than the Intent. The 2500 end-point timeout
     * is added to the map after the map is handed to DigitalDialogInput. running is set before the
     * dialog is launched so the pause it causes does not finish this screen.
     */
    protected void start() {
        // 识别参数设置
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Map<String, Object> param = apiParams.fetch(sp);
        input = new DigitalDialogInput(myRecognizer, listener, param);
        Intent intent = new Intent(this, BaiduASRDigitalDialog.class);
        BaseApplication.digitalDialogInput = input;
        param.put("vad.endpoint-timeout", 2500);
        running = true;
        this.startActivityForResult(intent, 2);
    }

    /**
     * Asks the server for the user's current state. The reply is handled by isCanWriteBackInfo
     * through handlerMessage.
     */
    private void getStateHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));

        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=GetCurrentStateByUser&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * If state is "false", nothing changes. Otherwise the save button is shown. A data value of
     * "0" means the user is not on duty: a dialog explains that logs can only be written during
     * working time, and the log section is hidden so only the mood can be saved. A value of "1"
     * shows the log section. A malformed reply is only printed.
     */
    private void isCanWriteBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                return;
            }

            save.setVisibility(View.VISIBLE);
            if (jo.getString("data").equals("0")) {
                DialogFactory.showDialog(Activity_Report_Write.this, "您当前未出勤，只有上班时间才可以写日志");
                reportLayout.setVisibility(View.GONE);
            } else if (jo.getString("data").equals("1")) {
                reportLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the voice button only hides it; voice input is started by a long press.
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == voicetotext) {
            voicetotext.setVisibility(View.GONE);
        } else if (v == save) {
            Utils.hideInput(this, v);
            // When the log section is shown, at least one field must be filled, and a non-empty
            // log must be 15 to 70 characters long, so 10 characters is rejected with the
            // 15-character toast. The mood text is not length-checked. When the log section is
            // hidden, the mood is required.
            if (reportLayout.getVisibility() == View.VISIBLE) {
                if (Utils.isEmpty(contentMor.getText().toString()) && Utils.isEmpty(contentEve.getText().toString())) {
                    DialogFactory.showToast(Activity_Report_Write.this, "请填写工作日志或心情");
                    return;
                } else if(!Utils.isEmpty(contentMor.getText().toString())){
                    if (contentMor.getText().toString().length() < 15) {
                        DialogFactory.showToast(Activity_Report_Write.this, "工作日志最少15个字");
                        return;
                    }else if (contentMor.getText().toString().length() > 70) {
                        DialogFactory.showToast(Activity_Report_Write.this, "工作日志最长70个字");
                        return;
                    }
                }
            } else {
                if (Utils.isEmpty(contentEve.getText().toString())) {
                    DialogFactory.showToast(Activity_Report_Write.this, "请填写心情");
                    return;
                }
            }

            // Disabling save prevents a second submission while the request is running; only the
            // 404 reply turns it back on.
            save.setEnabled(false);
            saveReportHttp();
        }
    }

    /**
     * The id and user id travel in the query string and both texts in the body, under the names
     * context1 and context2. The loading dialog stored in dialog is dismissed by handlerMessage.
     */
    private void saveReportHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addBodyParameter("context1", contentMor.getText().toString());
        params.addBodyParameter("context2", contentEve.getText().toString());

        xhu.xutilsHttp("account=" + "PINDAN_MOBILE_CLIENT" + "&" + "act=" + "Save_Daily" + "&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?" + "", params);
    }

    /**
     * The server's msg is shown as a toast whether the save succeeded or not. On success the
     * caller receives the original pos1 and pos2 and the saved texts with result code 0, and this
     * screen closes. On failure the screen stays open.
     */
    private void submitBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            String stateStr = jo.getString("state");
            DialogFactory.showToast(Activity_Report_Write.this, jo.getString("msg"));

            if (stateStr.equals("false")) {
                return;
            }

            Intent intent = new Intent();
            intent.putExtra("pos1", pos1);
            intent.putExtra("pos2", pos2);
            intent.putExtra("context1", contentMor.getText().toString());
            intent.putExtra("context2", contentEve.getText().toString());

            this.setResult(0, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the two text fields register this listener, so any other view is treated as the
        // mood field. Either field shows the voice button while focused and hides it when focus
        // leaves.
        if (v == contentMor) {
            where = "contentMor";
            if (hasFocus) {
                voicetotext.setVisibility(View.VISIBLE);
            } else {
                voicetotext.setVisibility(View.GONE);
            }
        } else {
            where = "contentEve";
            if (hasFocus) {
                voicetotext.setVisibility(View.VISIBLE);
            } else {
                voicetotext.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handlerHolder != null) {
            // Drops queued HTTP reply messages so none are delivered after the activity is gone.
            handlerHolder.removeCallbacksAndMessages(null);
        }

        ispay = false;

        // Only the most recently created XutilsHttpUtil is held in xhu, so only that one is told
        // to finish.
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Returns the online parameter set; subclasses may override it because the method is
     * protected.
     */
    protected CommonRecogParams getApiParams() {
        return new OnlineRecogParams(this);
    }

    protected void handleMsg(Message msg) {
        // Status codes 2 to 6 are stored in status, and any other code is ignored.
        switch (msg.what) { // 处理MessageStatusRecogListener中的状态回调
            case 6:
                status = msg.what;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                status = msg.what;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned result clears running, so later pauses close the screen again.
        running = false;
        if (requestCode == 2) {
            String message = "";
            if (resultCode == RESULT_OK) {

                // Only the first recognition candidate is used. A cancelled dialog leaves message
                // empty, and nothing is appended.
                ArrayList<String> results = data.getStringArrayListExtra("results");
                if (results != null && results.size() > 0) {
                    message += results.get(0);
                }
            }

            if (!Utils.isEmpty(message)) {
            	// The text goes to whichever field last reported a focus change through
            	// onFocusChange, and the cursor is moved to the end.
            	if (where.equals("contentMor")) {
            		contentMor.setText(contentMor.getText().toString() + message);
            		contentMor.setSelection(contentMor.getText().toString().length());
            	} else {
            		contentEve.setText(contentEve.getText().toString() + message);
            		contentEve.setSelection(contentEve.getText().toString().length());
            	}
            }
        }
    }

    /**
     * 将SpannableString中的表情转成相应string
     * 返回content
     */
    public static String convertToMsg(CharSequence cs, Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(cs);
        ImageSpan[] spans = ssb.getSpans(0, cs.length(), ImageSpan.class);
        for (int i = 0; i < spans.length; i++) {
            ImageSpan span = spans[i];
            String sourceString = span.getSource();
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            if (sourceString.contains("[")) {
                ssb.replace(start, end, convertUnicode(sourceString));
            }
        }
        ssb.clearSpans();
        return ssb.toString();
    }

    /**
     * The first and last characters of the source are dropped, and the rest is read as
     * hexadecimal. Fewer than 6 characters is one code point, so "[263a]" gives the single
     * character U+263A. Otherwise two code points are separated by "_", and their chars are
     * joined, so "[1f1e8_1f1f3]" gives two surrogate pairs, four chars in all.
     */
    private static String convertUnicode(String str) {
        String content = str.substring(1, str.length() - 1);
        if (content.length()<6) {
            char[] unicode = Character.toChars(Integer
                    .parseInt(content, 16));
            return new String(unicode);
        } else {
            String[] strarray = content.split("_");
            char[] unicode1 = Character.toChars(Integer
                    .parseInt(strarray[0], 16));
            char[] unicode2 = Character.toChars(Integer
                    .parseInt(strarray[1], 16));
            char[] unicode = new char[unicode1.length + unicode2.length];
            for (int i = 0; i < unicode1.length; i++) {
                unicode[i] = unicode1[i];
            }
            for (int i = unicode1.length; i < unicode.length; i++) {
                unicode[i] = unicode2[i - unicode1.length];
            }
            return new String(unicode);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // The loading dialog is dismissed for every reply before it is dispatched. Code 202 goes
        // to the state check, 200 to the save result, and 404 re-enables save and shows the
        // no-network message.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Report_Write.this, dialog);
            switch (msg.what) {
                case 202:
                    isCanWriteBackInfo(msg.obj.toString());
                    break;
                case 200:
                    submitBackInfo(msg.obj.toString());
                    break;
                case 404:
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }

    }
}
