/*
 * Lets the user write a notice for recipients chosen in Activity_Notice_QuickSend and submit it to
 * the server. The recipient ids and names arrive as comma-joined intent extras. receiveValue,
 * called from setListener, shows them and creates the handler holder. On save, non-empty text is
 * posted; the reply comes back through handlerMessage to httpBackInfo. A successful send opens
 * Activity_Notice_List and closes this screen.
 */
package com.pelreren.pelreren.main.wenhua;

import android.app.Dialog;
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

public class Activity_Notice_Write extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView sendPeople,save;
    private EditText content;
    /**
     * id holds the comma-separated recipient ids, passed as is to the server as touserids;
     * sendPeopleStr holds the matching names.
     */
    private String id,sendPeopleStr;
    private RequestParams params;
    private Dialog dialog;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_notice_write,null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        content = (EditText)findViewById(R.id.content);
        sendPeople = (TextView) findViewById(R.id.sendPeople);
        save = (TextView) findViewById(R.id.save);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        // receiveValue creates the handler holder here; saveHttp needs it to build the HTTP
        // helper, so this must run before any save.
        receiveValue();
    }

    @Override
    protected void initDate() {

    }
    private void receiveValue() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            id = b.getString("id");
            sendPeopleStr = b.getString("name");
            // The count comes from splitting the ids on ",". For example, an id extra of "3,7"
            // shows "2人 - " followed by the names.
            sendPeople.setText(Utils.strToArray(id,",").length+"人 - "+sendPeopleStr);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back){
            finish();
        } else if(v == save){
            // Sending is blocked while the text is empty; a prompt toast is shown instead.
            if (Utils.isEmpty(content.getText().toString())){
                DialogFactory.showToast(this,"请填写通知内容");
                return;
            }
            saveHttp();
        }
    }

    /**
     * 保存
     */
    private void saveHttp() {
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSending));
        // A new helper is created for each send and stored in the field, so onDestroy finishes the
        // most recent request.
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("touserids", id);
        params.addQueryStringParameter("handleuser", "");
        params.addQueryStringParameter("type", "1");
        // The notice text goes in the request body, while the ids and flags go in the query
        // string.
        params.addBodyParameter("context", content.getText().toString());

        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=Save_Content&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    private void httpBackInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String state = jsonObject.getString("state");
            // The server's msg is always shown. On a "false" state it is shown a second time, and
            // the screen stays open so the user can retry.
            DialogFactory.showToast(Activity_Notice_Write.this,jsonObject.getString("msg"));
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Notice_Write.this,jsonObject.getString("msg"));
                return;
            }
            // After a successful send the user goes to the notice list, and this screen is
            // finished so Back does not return to the sent draft.
            Intent intent = new Intent(this,Activity_Notice_List.class);
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(Activity_Notice_Write.this,"发送失败，请重试");
        }
    }

    private XutilsHttpUtil xhu = null;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Activity销毁时候调用
     */
    public void onDestroy() {
        super.onDestroy();
        if (null != handlerHolder) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy clears ispay, late replies neither touch the dialog nor show toasts.
        if(ispay){
            DialogFactory.dialogDismiss(Activity_Notice_Write.this, dialog);

            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());

                    break;
                case 404:
                    DialogFactory.showToast(this,getResources().getString(R.string.internet_less));

                    break;
            }
        }
    }
}
