/*
 * Adds or edits one supplier-style record (name, contact, mobile and optional phone) and sends it
 * to the server. When the launching intent carries a non-empty "id", the form is pre-filled from
 * the serialized "data" extra. Otherwise the same form creates a new record. Saving goes through
 * four steps: local validation, a confirm dialog, a query-string request through XutilsHttpUtil,
 * and a reply delivered to handlerMessage through the HandlerHolder. A successful reply closes the
 * screen with result code 0. A failed or unreadable reply re-enables the save button so the user
 * can retry.
 */
package com.pelreren.pelreren.work.caigou;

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
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Purchase_Add extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener,HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView titleName, save;
    private EditText name, contact, mobile,phone;
    /**
     * type and id come from the intent extras and are sent unchanged as "ftype" and "id", so a
     * missing id produces a save request with an empty or null id.
     */
    private String type,id;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the screen is torn down are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    private Entity_Company entity;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_gongyingshang_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        save = (TextView) view.findViewById(R.id.save);
        name = (EditText) view.findViewById(R.id.name);
        contact = (EditText) view.findViewById(R.id.contact);
        mobile = (EditText) view.findViewById(R.id.mobile);
        phone = (EditText) view.findViewById(R.id.phone);
        name.requestFocus();

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        name.setOnFocusChangeListener(this);
        contact.setOnFocusChangeListener(this);
        mobile.setOnFocusChangeListener(this);
        phone.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {    //监控EditText获取焦点状态
        if (hasFocus) {
            name.setCursorVisible(true);
            contact.setCursorVisible(true);
            mobile.setCursorVisible(true);
            phone.setCursorVisible(true);
        } else {
            name.setCursorVisible(false);
            contact.setCursorVisible(false);
            mobile.setCursorVisible(false);
            phone.setCursorVisible(false);
        }
    }

    private void receiveValue() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            type = bundle.getString("type");
            titleName.setText(bundle.getString("title"));
            // The "data" extra is only read when id is non-empty. The contact field is filled from
            // getSaleareaname and the phone field from getCount, so those getters must hold the
            // contact name and phone for an edited record.
            if(!Utils.isEmpty(id)){
                entity = (Entity_Company) bundle.getSerializable("data");
                name.setText(entity.getSname());
                contact.setText(entity.getSaleareaname());
                mobile.setText(entity.getMobile());
                phone.setText(entity.getCount());
            }
        }
    }
    @Override
    protected void initDate() {
        receiveValue();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == save) {
            // Checks run in order and stop at the first failure: name, contact, non-empty mobile,
            // then mobile format via Utils.isMobileNO. The phone field is optional and is never
            // checked.
            if(Utils.isEmpty(name.getText().toString().trim())){
                DialogFactory.showToast(this,"请填写供应商名称");
                return;
            }
            if(Utils.isEmpty(contact.getText().toString().trim())){
                DialogFactory.showToast(this,"请填写联系人");
                return;
            }
            if(Utils.isEmpty(mobile.getText().toString().trim())){
                DialogFactory.showToast(this,"请填写手机号码");
                return;
            }
            if(!Utils.isMobileNO(mobile.getText().toString().trim())){
                DialogFactory.showToast(this,"请填写正确格式的手机号码");
                return;
            }
            Dialog_Center dialog = new Dialog_Center(this,
                    "确定保存吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {//确定
                    // Disabling save blocks a second submit while the request is in flight. It is
                    // turned back on in httpBackInfo's failure paths and on the 404
                    // network-failure message.
                    save.setEnabled(false);
                    saveCityHttp();//保存
                }

                @Override
                public void cancel() {

                }
            });

        } 
    }

    private void saveCityHttp() {
        // Assigns the dialog field that handlerMessage dismisses when the reply arrives.
        dialog = DialogFactory.loadDialogBlack(this,
                getString(R.string.isSaveing));
        // A new XutilsHttpUtil is created for every save and is bound to handlerHolder, which
        // receiveValue created during initDate.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("ftype", type);
        params.addQueryStringParameter("name", name.getText().toString().trim());
        params.addQueryStringParameter("contactname", contact.getText().toString().trim());
        params.addQueryStringParameter("mobile", mobile.getText().toString().trim());
        params.addQueryStringParameter("phone", phone.getText().toString().trim());

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Gys&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }
    

    private void httpBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            String states = jo.getString("state");
            // Only the literal string "false" counts as failure; any other state value is treated
            // as success.
            if (states.equals("false")) {
                save.setEnabled(true);
                DialogFactory.showToast(this, jo.getString("msg"));
                return;
            }
            Intent intent = new Intent();
            // Result code 0 is the value the supplier list screen's onActivityResult handles by
            // reloading its list.
            setResult(0, intent);
            finish();

        } catch (JSONException e) {
            // A reply that is not valid JSON, or that lacks "state" or "msg", ends here and leaves
            // the form open for another try.
            save.setEnabled(true);
            System.out.println(e.toString());
            DialogFactory.showToast(this, "保存失败，请重试");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops queued replies from touching views after destruction.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The loading dialog is dismissed before the switch, whatever the message code.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
   
                // 200 carries the server reply body as msg.obj; 404 signals a failed request.
                case 200:
                    httpBackInfo(msg.obj.toString());// 保存供应商返回结果
                    break;
                case 404:// 网络不佳
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;

            }
        }
    }

 
}
