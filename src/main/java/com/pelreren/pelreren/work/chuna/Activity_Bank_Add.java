/*
 * Adds a card-issuing bank by name for the user's company. A click on next with a non-empty name
 * builds the request and sends it through XutilsHttpUtil. The reply comes back as a Message
 * through handlerHolder into handlerMessage. A success reply closes the screen with a result, and
 * a failure shows the server's message or a generic error. onDestroy clears pending messages and
 * sets ispay to false so that late replies are ignored.
 */
package com.pelreren.pelreren.work.chuna;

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
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Bank_Add extends BaseActivity  implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private EditText bank_name;
    private TextView next;

    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    private TextView titleName;

    /**
     * Stays true while the screen is alive; handlerMessage ignores every message once onDestroy
     * sets it to false.
     */
    private  boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_bank_add, null);
    }

    @Override
    protected void findViewById() {

        back = (ImageView) view.findViewById(R.id.img_back);
        bank_name = (EditText) view.findViewById(R.id.bank_name);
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
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        titleName.setText("新增发卡行");
        xhu = new XutilsHttpUtil(this, handlerHolder);
    }

    @Override
    public void onClick(View v) {
        if(v == back){
            finish();
        }else if(v==next){
            // An empty name returns silently, with no request and no message.
            if(Utils.isEmpty(bank_name.getText().toString())){
                return;
            }
            addBank();
        }
    }



    /**
     * 添加发卡行
     */
    private void addBank(){

        params = new RequestParams();
        // The id is sent empty and the company id comes from UserData, so each save adds a new
        // bank for the current company.
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("name", bank_name.getText().toString());

        // The reply does not return here; it arrives later in handlerMessage as what 200 or 404.
        xhu.xutilsHttp("account=CLIENT_ACCOUNT&act=Save_Bank&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * 处理保存结果
     *
     */
    private void operateData(String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);
            // Only the exact string "false" counts as failure. Any other state value, for example
            // "true", falls through as success.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this,jsonObject.getString("msg"));
                return;
            }

            Intent intent = new Intent();
            // The caller receives result code 0 with an empty Intent.
            setResult(0, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "保存失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder!=null) {
            // Passing null removes all pending callbacks and messages, so no queued reply is
            // handled after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
		if(xhu!=null){
			xhu.httpFinish();
		}
    }
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The inherited dialog is dismissed before either outcome is handled.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200://正常
                    operateData(msg.obj.toString());
                    break;
                // A 404 code shows the no-network string; the screen stays open so the user can
                // retry.
                case 404://异常
                    DialogFactory.showToast(Activity_Bank_Add.this, getResources()
                            .getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }
}
