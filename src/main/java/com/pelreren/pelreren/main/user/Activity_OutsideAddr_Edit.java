/*
 * Lets the user rename one field sign-in address. The current name, id and company id arrive as
 * intent extras. The new name is sent as query parameters to the sign API, and the reply comes
 * back through the handler as a message whose code picks the outcome. On success the new name is
 * handed back to the caller as the "name" extra and the screen closes. A server-reported failure
 * shows its message and keeps the screen open.
 */
package com.pelreren.pelreren.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_OutsideAddr_Edit extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView next;
    private TextView titleName;

    /**
     * Built in initDate with the handler holder, so its replies arrive in handlerMessage;
     * onDestroy finishes it.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Cleared in onDestroy so handlerMessage ignores any reply that arrives after the screen is
     * gone.
     */
    private boolean ispay = true;
    private String id, comid;

    private EditText edittext;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_warehouse_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        edittext = (EditText) view.findViewById(R.id.warehouse_name);
        next = (TextView) findViewById(R.id.next);
        titleName = (TextView) findViewById(R.id.titleName);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // The box is filled from the "name" extra first, so the hint shows only when that extra is
        // missing or empty.
        getIntentData();
        // The holder must exist before XutilsHttpUtil is built, because the helper is given it to
        // post replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        titleName.setText("外勤签到地址编辑");
        edittext.setHint("请输入外勤签到地址");
        xhu = new XutilsHttpUtil(this, handlerHolder);
    }

    private void getIntentData() {
        edittext.setText(getIntent().getStringExtra("name"));
        id = getIntent().getStringExtra("id");
        comid = getIntent().getStringExtra("comid");
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            this.finish();
        } else if (view == next) {
            // A blank name sends no request and gives no feedback.
            if (Utils.isEmpty(edittext.getText().toString())) {
                return;
            }
           changeOutsideAddr();
        }
    }

    private void changeOutsideAddr() {
        // The loading dialog stays up until handlerMessage dismisses it on the first reply,
        // whatever its code.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        params = new RequestParams();

        // id and comid are sent back exactly as received in the intent, while the name is read
        // from the box at send time.
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("comid", comid);
        params.addQueryStringParameter("name", edittext.getText().toString());

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=UpdateOutSideName&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Expects a JSON object with a "state" string. "false" shows the server's "msg" and keeps the
     * screen open, and any other state counts as success. Bad JSON or a missing key lands in the
     * catch and shows a generic failure toast. The returned name is read from the box again, and
     * the result code 0 is the value of Activity.RESULT_CANCELED.
     */
    private void operateData(String backdata) {
        try {
            JSONObject json = new JSONObject(backdata);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("name", edittext.getText().toString());
            setResult(0, intent);
            this.finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "修改失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped so none runs against a destroyed activity.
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
        // Every code dismisses the loading dialog. Only 200 carries a body, parsed by operateData,
        // and 404 shows the network-error toast; 100, 401, 405 and 500 do nothing further.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    operateData((String) msg.obj);
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 100:
                    break;
                case 401:
                    break;
                case 405:
                    break;
                case 500:
                    break;
            }
        }
    }
}
