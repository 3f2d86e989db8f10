/*
 * Shows and edits the production-process text for one product. initDate reads productid, src,
 * productname, pos and guige from the extras, shows the name and spec, and fetches the stored
 * text; without extras nothing is fetched. Save sends the edited text, and on success src decides
 * whether the screen simply closes or returns result code 1 with pos. Replies arrive through
 * handlerHolder at handlerMessage, which sends code 200 to the load parser and 202 to the save
 * parser.
 */
package com.pelreren.pelreren.work.bomguanli;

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

public class Activity_Product_Bom_ShengChan extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private XutilsHttpUtil xhu = null;
    private ImageView back;
    private TextView save, name, countEve;
    private EditText contentEve;
    private String id, src, productname, pos, guige;
    private RequestParams params;// 传入参数列表
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving afterwards are dropped.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_shengchangongyi_write, null);
    }

    @Override
    protected void findViewById() {
        save = (TextView) findViewById(R.id.save);
        name = (TextView) findViewById(R.id.name);
        countEve = (TextView) findViewById(R.id.countEve);
        back = (ImageView) findViewById(R.id.img_back);
        contentEve = (EditText) findViewById(R.id.contentEve);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        save.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, id, src and pos stay null and no fetch is made.
        if (bundle != null) {
            id = bundle.getString("productid");
            src = bundle.getString("src");
            productname = bundle.getString("productname");
            pos = bundle.getString("pos");
            guige = bundle.getString("guige");
            name.setText(productname);
            countEve.setText(guige);
            getGongYiHttp();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == save) {
           // An empty process text is refused with a dialog before any request is sent.
           if (Utils.isEmpty(contentEve.getText().toString())) {
                DialogFactory.showDialog(this,"请输入生产工艺");
                return;
            }
            saveReportHttp();
        } else if (v == back) {
            finish();
        }
    }

    private void getGongYiHttp() {
        // The loading dialog uses the saving string even while loading, and it is dismissed in
        // handlerMessage.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Product_Bom_ShengChan.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("productid", id);
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=Get_Technics&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 生产工艺请求后执行的方法
    private void HttpBackGonyi(String mStr) {

        try {

            JSONObject jsonObj = new JSONObject(mStr); // 新建JSONObject
            if (jsonObj.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObj.getString("msg"));
            } else {
                String data = jsonObj.getString("data");
                // The loaded text replaces the field, and the cursor is placed at its end, ready
                // for editing.
                contentEve.setText(data);
                contentEve.requestFocus();
                contentEve.setSelection(data.length());
            }

        } catch (JSONException ex) { // 异常处理代码
            System.out.println(ex.toString());// 列出异常信息
            // A malformed reply shows the same network-error toast as a failed request.
            DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
        }
    }

    // 保存生产工艺
    private void saveReportHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("productid", id);
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // The flag sh is "0" when the screen was opened from "Bomlist" and "1" for any other
        // source.
        if (src.equals("Bomlist")) {
            params.addQueryStringParameter("sh", "0");
        } else {
            params.addQueryStringParameter("sh", "1");
        }
        // The process text goes in the request body, while the ids stay in the query string.
        params.addBodyParameter("technics", contentEve.getText().toString());
        xhu.xutilsHttp_2("account=APP_ACCOUNT_PLACEHOLDER&act=Save_Technics&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 保存生产工艺后执行的方法
    private void submitBackInfo(String mStr) {
        try {
            JSONObject jsonObj = new JSONObject(mStr); // 新建JSONObject
            if (jsonObj.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObj.getString("msg"));
            } else {
                // From "Bomlist" the screen closes with no result. Any other source returns result
                // code 1, adding pos only when it is non-empty.
                if (src.equals("Bomlist")) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    if (!Utils.isEmpty(pos)) {
                        intent.putExtra("pos", pos);
                    }
                    setResult(1, intent);
                    finish();
                }
            }

        } catch (JSONException ex) { // 异常处理代码
            System.out.println(ex.toString());// 列出异常信息
            DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        DialogFactory.dialogDismiss(this, dialog);
        switch (msg.what) {
            case 404:
                // On a network failure, save is re-enabled before the toast is shown.
                save.setEnabled(true);
                DialogFactory
                        .showToast(this, getResources().getString(R.string.internet_less));
                break;
            case 202:
                submitBackInfo(msg.obj.toString());
                break;
            case 200:
                HttpBackGonyi(msg.obj.toString());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed and the flag is cleared before the HTTP helper is stopped.
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
