/*
 * Lets the user view and change one fine amount for the company. On start it asks the server for
 * the current amount and shows it in an editable field, and on save it sends the typed amount
 * back. The overridden BaseActivity hooks inflate the layout, bind the views and set listeners,
 * and initDate builds the handler and HTTP helper before the first request goes out. Both requests
 * reply through handlerHolder into handlerMessage, which tells them apart by message code: 202 for
 * the lookup, 200 for the save and 404 for a network failure.
 */
package com.pelreren.pelreren.work.weishengkaohe;

import android.os.Bundle;
import android.os.Message;
import android.text.method.DigitsKeyListener;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Setting_FaKuan extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, img_delete;
    private TextView title,titleName;
    private EditText content;
    private Button btn_save;

    private RequestParams params;
    private String type, id, value,typeid;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy; handlerMessage acts only while it is true, so replies that arrive
     * after the screen is destroyed touch no views.
     */
    private boolean ispay=true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_weishegn_setting_fakuan, null);

    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        title = (TextView) findViewById(R.id.title);
        content = (EditText) findViewById(R.id.content);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        btn_save = (Button) findViewById(R.id.btn_save);
        titleName= (TextView) findViewById(R.id.titleName);
        titleName.setText("设置罚款");

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        // Only digits and a dot can be typed, so the field holds a plain decimal amount, and
        // Utils.setPoint is applied with the limit 2 on top of this key filter.
        content.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(content,2);
    }

    @Override
    protected void initDate() {
        // The handler must exist before the HTTP helper, which is given it so that replies are
        // posted back to handlerMessage.
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        xhu=new XutilsHttpUtil(this, handlerHolder);

        getWeiShengFine();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            this.finish();
        } else if (v == img_delete) {

        } else if (v == btn_save) {
            Utils.hideInput(this, v);

            // An empty field never reaches the server: the user is told to fill it in and no
            // confirmation dialog opens.
            if(Utils.isEmpty(content.getText().toString())){
                DialogFactory.showToast(this,"请填写内容");
                return;
            }

            // Saving waits for confirmation; only ok() sends the request, and cancel leaves the
            // entered value in place.
            Dialog_Center dialog=new Dialog_Center(this,"确定保存吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    saveHttp();
                }
                @Override
                public void cancel() {

                }
            });
        }
    }


    /**
     * 保存按钮点击后 发起http请求
     */
    private void saveHttp() {

        // The loading dialog is kept in dialog so that handlerMessage can dismiss it when any
        // reply arrives.
        dialog= DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));

        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // The amount is sent exactly as typed, for example "12.5", together with the company and
        // user ids as query parameters.
        params.addQueryStringParameter("money",content.getText().toString());


        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Weisheng_Fine&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);

    }

    /**
     * 功能：服务器返回信息
     * 注释： 返回信息
     */
    private void saveBackInfo(String result) {
        try {

            JSONObject obj = new JSONObject(result);
            String state=obj.getString("state");

            DialogFactory.showToast(this,obj.getString("msg"));

            // The server's msg is shown for both outcomes; a state of "false" keeps the screen
            // open for another try, while any other state closes it. A reply without state or msg
            // throws JSONException, which is only printed, so nothing is shown and the screen
            // stays open.
            if(state.equals("false")){

                return;
            }

            this.finish();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //清空回调对handler的引用，防止Activity销毁后，然后有回调回来操作UI导致空指针异常
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }

        // Cleared after queued messages are dropped, so a reply still in flight is also ignored by
        // handlerMessage.
        ispay=false;
        if (xhu!=null){
            xhu.httpFinish();
        }
    }

    /**
     * 功能：请求当前设置的罚款金额
     */
    private void getWeiShengFine() {
        // A fresh helper replaces the one made in initDate and posts to the same handler;
        // handlerMessage routes code 202 to setText, which parses this lookup's reply.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));

        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_Weisheng_Fine&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }


    /**
     * 功能：填充内容显示
     */
    private void setText(String result) {

        try {
            JSONObject obj = new JSONObject(result);
            String state = obj.getString("state");

            // On success the amount comes from the first element of the data array, and the cursor
            // is placed after it; for example, money "50" gives the text 50 with the cursor at
            // position 2. Any other state pre-fills 1. An empty array makes get(0) throw
            // JSONException, which is caught and printed, leaving the field unchanged.
            if (state.equals("true")) {
                JSONArray array = new JSONArray(obj.getString("data"));
                JSONObject firstItem = (JSONObject) array.get(0);

                content.setText(firstItem.getString("money").toString());
                content.setSelection(firstItem.getString("money").toString().length());
            }else {
                content.setText("1");
                content.setSelection(1);
            }


        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply code, success or failure, first dismisses the loading dialog.
        if(ispay) {
            DialogFactory.dialogDismiss(this,dialog);

            switch (msg.what) {
                case 200://http200

                    saveBackInfo(msg.obj.toString());
                    break;

                case 404://404

                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;

                case 202:
                    setText(msg.obj.toString());
                    break;

            }
        }
    }
}
