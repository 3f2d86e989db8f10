/*
 * Lets the user choose the two settings shenhetype and baobeitype for one approval category. Each
 * setting is "0" or "1" and is shown as a pair of checkboxes kept mutually exclusive. Incoming
 * extras from Activity_Approve_Set seed the choices and the title, and save posts them with the
 * category and id through XutilsHttpUtil. On a successful reply it returns a non-null result
 * intent and finishes, which is what makes Activity_Approve_Set reload.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Approve_ShenHe extends BaseActivity implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView titlename;
    private TextView save;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    private CheckBox image1;
    private CheckBox image2;
    private CheckBox image3;
    private CheckBox image4;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private String src;
    private String id;
    /**
     * Defaults used only when the activity is started without extras. When extras are present,
     * initDate overwrites both values.
     */
    private String baobeitype = "0";
    private String shenhetype = "0";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_approve_shenhe, null);
    }

    @Override
    protected void findViewById() {
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
        image1 = (CheckBox) findViewById(R.id.image1);
        image2 = (CheckBox) findViewById(R.id.image2);
        image3 = (CheckBox) findViewById(R.id.image3);
        image4 = (CheckBox) findViewById(R.id.image4);
        back = (ImageView) findViewById(R.id.img_back);
        titlename = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.ok);
    }

    @Override
    protected void setListener() {
        save.setOnClickListener(this);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        layout4.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    /**
     * Builds handlerHolder before anything can start a request, because saveHttp hands it to
     * XutilsHttpUtil to receive the reply.
     */
    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            id = bundle.getString("id");
            baobeitype = bundle.getString("baobeitype");
            shenhetype = bundle.getString("shenhetype");
            // Any shenhetype other than "0" checks the second box, so the pair shows exactly one
            // choice. The same applies to baobeitype below.
            if (shenhetype.equals("0")) {
                image1.setChecked(true);
                image2.setChecked(false);
            } else {
                image1.setChecked(false);
                image2.setChecked(true);
            }
            if (baobeitype.equals("0")) {
                image3.setChecked(true);
                image4.setChecked(false);
            } else {
                image4.setChecked(true);
                image3.setChecked(false);
            }
            titlename.setText(src);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == layout1) {
            // Tapping a row sets the value unconditionally. The boxes are flipped only when the
            // chosen one is not already checked, so the pair stays exclusive.
            shenhetype = "0";
            if (!image1.isChecked()) {
                image1.setChecked(true);
                image2.setChecked(false);
            }
        } else if (v == layout2) {
            shenhetype = "1";
            if (!image2.isChecked()) {
                image2.setChecked(true);
                image1.setChecked(false);
            }
        } else if (v == layout3) {
            baobeitype = "0";
            if (!image3.isChecked()) {
                image3.setChecked(true);
                image4.setChecked(false);
            }
        } else if (v == layout4) {
            baobeitype = "1";
            if (!image4.isChecked()) {
                image4.setChecked(true);
                image3.setChecked(false);
            }
        } else if (v == save) {
            saveHttp();
        }
    }

    private void saveHttp() {
        // The saving dialog is dismissed in handlerMessage whatever the reply code is.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        // A new XutilsHttpUtil is made on each save. onDestroy finishes only the latest one.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        // Turns the label received as src back into the numeric category id, in the same order as
        // typeidArray in Activity_Approve_Set: "1" to "5" for the five labels listed.
        if (src.equals("请假")) {
            params.addQueryStringParameter("type", "1");
        } else if (src.equals("申诉")) {
            params.addQueryStringParameter("type", "2");
        } else if (src.equals("报销")) {
            params.addQueryStringParameter("type", "3");
        } else if (src.equals("领用")) {
            params.addQueryStringParameter("type", "4");
        } else if (src.equals("加班费")) {
            params.addQueryStringParameter("type", "5");
        }
        params.addQueryStringParameter("shenhetype", shenhetype);
        params.addQueryStringParameter("baobeitype", baobeitype);
        params.addQueryStringParameter("id", id);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=SaveSplcShenhetype&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void saveBackInfo(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(
                        Activity_Approve_ShenHe.this,
                        jsonObject.getString("msg"));
            } else {
                Intent intent = new Intent();
                // Activity_Approve_Set ignores the result code and reloads only when the returned
                // intent is non-null. The empty Intent here is therefore what triggers its
                // refresh.
                setResult(0, intent);
                finish();
            }
        } catch (JSONException e) {
            // An unparseable reply is logged and reported with the network-error toast. The screen
            // stays open.
            System.out.println(e.toString());
            DialogFactory.showToast(Activity_Approve_ShenHe.this, getResources().getString(R.string.internet_less));
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                // Code 202 carries the JSON text of the save reply, and code 404 is treated as a
                // network failure.
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // Re-enables the save button and shows the network toast, so the user can try
                    // again.
                    save.setEnabled(true);
                    DialogFactory.showToast(Activity_Approve_ShenHe.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        // Set after removing queued messages, so a reply that is still in flight skips the dismiss
        // and parse steps in handlerMessage.
        this.ispay = false;
        if (xhu != null) xhu.httpFinish();
    }
}
