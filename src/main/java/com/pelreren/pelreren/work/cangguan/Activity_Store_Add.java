/*
 * Takes a warehouse name, prefilled from the intent, and saves it to the server, then returns the
 * saved name to the caller. initDate reads id, name, parentid, title and possibly headuserid from
 * the intent, and creates the handler and the HTTP helper. The next button checks the name and
 * calls addwarehouse. The reply then reaches handlerMessage and operateData.
 */
package com.pelreren.pelreren.work.cangguan;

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

public class Activity_Store_Add extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private EditText warehouse_name;
    private TextView next,titleName;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    /**
     * id decides whether headuserid is read and sent; parentid is passed on unchanged.
     */
    private String id,parentid,name,headuserid;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_warehouse_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        warehouse_name = (EditText) view.findViewById(R.id.warehouse_name);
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
        getIntentData();
        // Created once here and reused for every save, so addwarehouse depends on initDate having
        // run first.
        xhu = new XutilsHttpUtil(this, handlerHolder);
    }

    private void getIntentData() {
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        parentid = getIntent().getStringExtra("parentid");
        warehouse_name.setText(name);
        titleName.setText(getIntent().getStringExtra("title"));
        // headuserid is read only when an id was passed, and addwarehouse adds it under the same
        // test, so both checks must change together.
        if(!Utils.isEmpty(id)){
            headuserid = getIntent().getStringExtra("headuserid");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == next) {
            // A blank name stops here with a toast, and no request is sent.
            if (Utils.isEmpty(warehouse_name.getText().toString())) {
                DialogFactory.showToast(this, "请填写仓库名称");
            } else {
                addwarehouse();
            }
        }
    }

    private void addwarehouse() {
        // The saving dialog stays up until handlerMessage dismisses it on a 200 or 404 reply.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        // id and parentid come straight from the intent and stay null if the launcher did not
        // supply them.
        params.addQueryStringParameter("id",id);
        params.addQueryStringParameter("companyid",UserData.CompanyId(this));
        params.addQueryStringParameter("userid",UserData.UserId(this));
        params.addQueryStringParameter("name",warehouse_name.getText().toString());
        params.addQueryStringParameter("parentid",parentid);
        if(!Utils.isEmpty(id)){
            params.addQueryStringParameter("headuserid",headuserid);
        }
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Library&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void operateData(String json){
        try{
            JSONObject result = new JSONObject(json);
            String state = result.getString("state");
            // The server message is shown for both outcomes; on "false" the screen stays open so
            // the user can try again.
            DialogFactory.showToast(this,result.getString("msg"));
            if(state.equals("false")){
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("name",warehouse_name.getText().toString());
            // Result code 0 equals Activity.RESULT_CANCELED, so a caller has to look for the
            // returned "name" extra rather than RESULT_OK.
            setResult(0,intent);
            finish();
        }catch(JSONException e){
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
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
    public void handlerMessage(Message msg) {
        // ispay is false after onDestroy, so a late reply touches neither the dialog nor the
        // views.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    operateData(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
