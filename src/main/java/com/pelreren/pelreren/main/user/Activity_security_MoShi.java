/*
 * Lets the user view and change the company's mode, one of three values kept in xuanze as "0", "1"
 * or "2". initDate reads an optional company id and position from the intent and requests the
 * current mode, whose reply comes back through the handler as message 200 and selects one
 * checkbox. The three rows act like radio buttons. Save asks for confirmation, then sends the
 * chosen mode, whose reply comes back as message 203. On success the screen closes, first
 * returning result code 2 with pos and the mode when a company id was passed in. ispay is cleared
 * in onDestroy so late replies are dropped.
 */
package com.pelreren.pelreren.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 安全模式
 */
public class Activity_security_MoShi extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, checkbox1, checkbox2, checkbox3;
    private TextView save;
    private LinearLayout layout1, layout2, layout3;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Selected mode. It is sent as the safetype parameter exactly as stored, and onClick compares
     * it with "0", "1" and "2" to skip redrawing an already selected row.
     */
    private String xuanze = "0";
    /**
     * Both come from the intent extras and stay empty strings when there are none. An empty comid
     * makes requests use the logged-in user's company and stops saveCountBack from setting a
     * result. pos is only echoed back.
     */
    private String comid = "", pos = "";
    /**
     * Carries network replies to handlerMessage. It is created in initDate before getprint, so the
     * request helper gets a live handler.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so handlerMessage ignores any reply that still arrives after the
     * screen is gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_security_moshi, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        checkbox1 = (ImageView) findViewById(R.id.checkBox1);
        checkbox2 = (ImageView) findViewById(R.id.checkBox2);
        checkbox3 = (ImageView) findViewById(R.id.checkBox3);
        save = (TextView) findViewById(R.id.save);

        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);

    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // The loading dialog stored here is dismissed on every path of httpBackInfo, or by the 404
        // branch if the request fails.
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            comid = bundle.getString("comid");
            pos = bundle.getString("pos");
        }

        getprint();
    }

    private void getprint(){
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // Falls back to the stored company id when none was passed. For example, opened with no
        // extras, comid is "" and UserData.CompanyId is sent instead.
        params.addQueryStringParameter("comid", Utils.isEmpty(comid) ? UserData.CompanyId(this) : comid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_CompanyStateInfo&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the mode reply. When state is "false" it shows the server message and leaves the
     * default selection. Otherwise safetype 1, for example, sets xuanze to "1" and draws only the
     * second box as checked. A safetype outside 0 to 2 leaves xuanze and all boxes untouched.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(this, dialog);
                DialogFactory.showDialog(this, jo.getString("msg"));
                return;
            }
            JSONObject data = jo.getJSONObject("data");
            int safetype = data.getInt("safetype");
            if (safetype == 0) {
                xuanze = "0";
                checkbox1.setBackgroundResource(R.drawable.img_checkbox_check);
                checkbox2.setBackgroundResource(R.drawable.img_checkbox_uncheck);
                checkbox3.setBackgroundResource(R.drawable.img_checkbox_uncheck);
            } else if (safetype == 1) {
                xuanze = "1";
                checkbox1.setBackgroundResource(R.drawable.img_checkbox_uncheck);
                checkbox2.setBackgroundResource(R.drawable.img_checkbox_check);
                checkbox3.setBackgroundResource(R.drawable.img_checkbox_uncheck);
            } else if (safetype == 2) {
                xuanze = "2";
                checkbox1.setBackgroundResource(R.drawable.img_checkbox_uncheck);
                checkbox2.setBackgroundResource(R.drawable.img_checkbox_uncheck);
                checkbox3.setBackgroundResource(R.drawable.img_checkbox_check);
            }
            DialogFactory.dialogDismiss(this, dialog);
        } catch (JSONException e) {
            // A malformed reply only closes the dialog and prints the error; the user sees no
            // message.
            DialogFactory.dialogDismiss(this, dialog);
            System.out.println(e.toString());
        }

    }


    /**
     * Row taps only change the local selection; nothing is sent until save is confirmed.
     */
    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish();

        } else if (v == layout1) {
            if (!xuanze.equals("0")) {
                xuanze = "0";
                checkbox1.setBackgroundResource(R.drawable.img_checkbox_check);
                checkbox2.setBackgroundResource(R.drawable.img_checkbox_uncheck);
                checkbox3.setBackgroundResource(R.drawable.img_checkbox_uncheck);
            }
        } else if (v == layout2) {
            if (!xuanze.equals("1")) {
                xuanze = "1";
                checkbox1.setBackgroundResource(R.drawable.img_checkbox_uncheck);
                checkbox2.setBackgroundResource(R.drawable.img_checkbox_check);
                checkbox3.setBackgroundResource(R.drawable.img_checkbox_uncheck);
            }
        } else if (v == layout3) {
            if (!xuanze.equals("2")) {
                xuanze = "2";
                checkbox1.setBackgroundResource(R.drawable.img_checkbox_uncheck);
                checkbox2.setBackgroundResource(R.drawable.img_checkbox_uncheck);
                checkbox3.setBackgroundResource(R.drawable.img_checkbox_check);
            }
        } else if (v == save) {
            // All three branches confirm and then save in the same way; only the prompt differs.
            // For modes 1 and 2 the prompt warns that the mode cannot be switched off once it
            // takes effect.
            if (xuanze.equals("0")) {    // 普通模式
                Dialog_Center dialog_center = new Dialog_Center(this, "确定要保存吗?");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // The field is replaced with a fresh saving dialog, so the 203 branch of
                        // handlerMessage dismisses this one and not the finished loading dialog.
                        dialog = DialogFactory.loadDialogBlack(Activity_security_MoShi.this, getResources().getString(R.string.isSaveing));
                        saveMoShi();
                    }

                    @Override
                    public void cancel() {
                    }
                });

            } else if (xuanze.equals("1")) {    // 安全模式
                Dialog_Center dialog_center = new Dialog_Center(this, "安全模式生效后不可关闭,是否仍继续开启安全模式?");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        dialog = DialogFactory.loadDialogBlack(Activity_security_MoShi.this, getResources().getString(R.string.isSaveing));
                        saveMoShi();
                    }

                    @Override
                    public void cancel() {
                    }

                });
            } else if (xuanze.equals("2")) {    // 自毁模式
                Dialog_Center dialog_center = new Dialog_Center(this, "开启自毁模式后,贵公司所有数据将在12小时后清空,生效后不可关闭,是否仍然继续开启自毁模式?");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        dialog = DialogFactory.loadDialogBlack(Activity_security_MoShi.this, getResources().getString(R.string.isSaveing));
                        saveMoShi();
                    }

                    @Override
                    public void cancel() {
                    }

                });

            }

        }
    }

    /**
     * Queued messages are removed and ispay is cleared before the request is finished, so nothing
     * from the network touches views after destruction.
     */
    @Override
    protected void onDestroy() {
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces xhu so onDestroy finishes the newest request. It sends the company, the chosen mode
     * and the user name through xutilsHttp_3, whose reply handlerMessage handles as 203.
     */
    private void saveMoShi(){
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", Utils.isEmpty(comid) ? UserData.CompanyId(this) : comid);
        params.addQueryStringParameter("safetype", xuanze);
        params.addQueryStringParameter("username", UserData.UserName(this));
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_CompanyStateInfo&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success it closes the screen. When a comid was passed in, it first sets result code 2
     * with the original pos and the saved mode. On failure the screen stays open and shows the
     * server message. A parse error only prints.
     */
    private void saveCountBack(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showDialog(Activity_security_MoShi.this, jo.getString("msg"));
            } else {
                if (!Utils.isEmpty(comid)) {
                    Intent intent = new Intent();
                    intent.putExtra("pos", pos);
                    intent.putExtra("safetype", xuanze);
                    Activity_security_MoShi.this.setResult(2, intent);
                }
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }



    /**
     * Routes replies by code: 200 goes to the mode display, 203 closes the saving dialog and goes
     * to the save result, and 404 closes the dialog and shows a network toast. Other codes are
     * ignored.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 203:
                    DialogFactory.dialogDismiss(Activity_security_MoShi.this, dialog);
                    saveCountBack(msg.obj.toString());
                    break;

                case 404:
                    DialogFactory.dialogDismiss(Activity_security_MoShi.this, dialog);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));

                    break;

            }

        }

    }
}
