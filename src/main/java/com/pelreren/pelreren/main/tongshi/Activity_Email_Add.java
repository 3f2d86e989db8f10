/*
 * Adds a mail contact (a name and an address) or edits an existing one. Extras in the launching
 * Intent switch the screen into edit mode. On save, the fields are checked and a confirm dialog is
 * shown, then one of two requests is sent through XutilsHttpUtil. The reply comes back through
 * HandlerUtils to handlerMessage, which hands a 200 body to saveBackInfo. The ispay flag and
 * handlerHolder are shared by onDestroy and handlerMessage so that no reply is handled once the
 * screen is gone.
 */
package com.pelreren.pelreren.main.tongshi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 添加邮箱
 *
 * */

public class Activity_Email_Add extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView titleName;
    private Button btn_save;
    private EditText edit1,edit2;

    /**
     * Created again for each save; onDestroy calls httpFinish only on the most recent instance.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that a message already delivered does not touch views or dialogs.
     */
    private boolean ispay = true;

    /**
     * Holds the record id from the Intent; while Utils.isEmpty judges it empty, saving adds a new
     * entry instead of updating. The type field is not set anywhere in this class.
     */
    private String id,type;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_email_add, null);

    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        btn_save = (Button) findViewById(R.id.btn_save);
        titleName = (TextView) findViewById(R.id.titleName);
        edit1 = (EditText) findViewById(R.id.edit1);
        edit2 = (EditText) findViewById(R.id.edit2);

        // This is the default title for add mode; receiveValue replaces it when extras are
        // present.
        titleName.setText("添加邮箱");

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        receiveValue();
    }

    private void receiveValue(){
        // Must exist before any save, because both request methods pass it to XutilsHttpUtil as
        // the reply target.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        // Any extras at all put the screen into edit mode, even if the "id" key is missing, in
        // which case getString leaves id null.
        if (bundle != null) {
            id = bundle.getString("id");
            edit1.setText(bundle.getString("name"));
            edit2.setText(bundle.getString("addr"));
            // Moves the cursor to the end of the prefilled name.
            edit1.setSelection(edit1.getText().toString().length());
            titleName.setText("编辑邮箱");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(Activity_Email_Add.this, v);
            finish();
        }else if (v == btn_save) {
            Utils.hideInput(Activity_Email_Add.this, v);

            // The name is checked before the address, so with both empty only the name toast
            // appears.
            if (Utils.isEmpty(edit1.getText().toString())) {
                DialogFactory.showToast(Activity_Email_Add.this, "请填写姓名");
                return;
            }

            if (Utils.isEmpty(edit2.getText().toString())) {
                DialogFactory.showToast(Activity_Email_Add.this, "请填写邮箱地址");
                return;
            }

            Dialog_Center d = new Dialog_Center(Activity_Email_Add.this,"确定保存吗？");
            d.dialog();
            d.setOnAlertListener(new Dialog_Center.AlertListener(){
                @Override
                public void ok() {
                    // The choice between add and update is made when the user confirms, not when
                    // the screen opens.
                    if (Utils.isEmpty(id)) {
                        saveHttp();
                    }else{
                        saveChangeHttp();
                    }
                }
                @Override
                public void cancel() {}
            });
        }
    }
    private void saveHttp(){
        // Stored in the inherited dialog field so handlerMessage can dismiss it whatever the reply
        // code.
        dialog = DialogFactory.loadDialogBlack(Activity_Email_Add.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Email_Add.this, handlerHolder);
        params = new RequestParams();
        // A new entry is tied to the current user, while an update identifies the entry by its own
        // id.
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Email_Add.this));
        params.addQueryStringParameter("mailaddress",edit2.getText().toString());
        params.addQueryStringParameter("sname",edit1.getText().toString());
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=AddMailaddress&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }
    private void saveChangeHttp(){
        dialog = DialogFactory.loadDialogBlack(Activity_Email_Add.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Email_Add.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("mailaddress",edit2.getText().toString());
        params.addQueryStringParameter("sname",edit1.getText().toString());
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=UpdateMailaddress&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    private void saveBackInfo(String result) {
        try {
            JSONObject infoJson = new JSONObject(result);
            // getString throws JSONException if "state" or "msg" is missing; the catch below then
            // leaves the screen open and shows a failure toast.
            String state = infoJson.getString("state");

            String msg=infoJson.getString("msg");
            DialogFactory.showToast(Activity_Email_Add.this, msg);
            // Only the exact string "false" counts as failure; any other state value closes the
            // screen.
            if(state.equals("false")){
                return;
            }
            Intent it = new Intent();
            // Returns result code 0 to the caller, which can use it to refresh its list.
            setResult(0, it);
            Activity_Email_Add.this.finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(Activity_Email_Add.this, "保存失败，请重试");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // A null token removes every pending callback and message on this holder.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay == true) {
            DialogFactory.dialogDismiss(Activity_Email_Add.this, dialog);
            // Codes other than 200 and 404 only close the loading dialog, with no toast.
            switch (msg.what) {
                case 200:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Email_Add.this, getResources()
                            .getString(R.string.internet_less));
                    break;
            }
        }
    }
}
