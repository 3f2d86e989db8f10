/*
 * Lets the user enter a name and save it as a category, attribute or series node under a given
 * parent, depending on the "type" extra. The launching intent supplies the type, the parent, and
 * (when editing) the existing id and name. The save button checks that a name is filled in and
 * asks for confirmation before it sends a request. The HTTP helper posts its reply back through
 * handlerHolder to handlerMessage, which passes a successful body to saveBackInfo. That method
 * either keeps the screen open with the server message or finishes with result code 0.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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
 * 添加品类和属性
 */
public class Activity_Product_Category_Add extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;//返回
    private EditText depart;//名称
    private TextView parentName, titleName, parenttitle,departtitle;//上级名称
    private Button btn_save;

    /**
     * Parent name and id from the intent; parentid is sent unchanged with every save request.
     */
    private String parentname, parentid;

    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Cleared in onDestroy so that replies arriving after the activity is gone are ignored in
     * handlerMessage.
     */
    private boolean ispay = true;
    /**
     * type selects both the field labels and the server action; a non-empty id marks an edit of an
     * existing entry named name.
     */
    private String type, id, name;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_category_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        parentName = (TextView) findViewById(R.id.parent);
        depart = (EditText) findViewById(R.id.depart);
        btn_save = (Button) findViewById(R.id.btn_save);
        titleName = (TextView) findViewById(R.id.titleName);
        parenttitle = (TextView) findViewById(R.id.parenttitle);
        departtitle = (TextView) findViewById(R.id.departtitle);
    }

    /**
     * Reads the launch extras and fills the header, the labels and the parent field; it needs the
     * views already bound by findViewById.
     */
    private void receiveVaule() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            id = bundle.getString("id");
            name = bundle.getString("name");
            parentid = bundle.getString("parentid");
            parentname = bundle.getString("parentname");
            titleName.setText(parentname);

            // Only "category", "property" and "series" change the labels; any other type leaves
            // the layout's default label text.
            if(type.equals("category")){
                parenttitle.setText("上级分类");
                departtitle.setText("分类名称");
            }else if(type.equals("property")){
                parenttitle.setText("上级属性");
                departtitle.setText("属性名称");
            }else if(type.equals("series")){
                parenttitle.setText("上级系类");
                departtitle.setText("系类名称");
            }


            parentName.setText(parentname);
            // An edit pre-fills the current name and puts the cursor after its last character.
            if (!Utils.isEmpty(id)) {
                depart.setText(name);
                depart.setSelection(depart.getText().toString().length());
            }
        }

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        // Intent values are read here, so type and id are set before any save can be triggered.
        receiveVaule();

    }

    @Override
    protected void initDate() {
        // The holder must exist before saveProductHttp builds the HTTP helper, which posts its
        // results to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == btn_save) {
            Utils.hideInput(this, v);
            // A blank name stops here with a toast, and no confirmation dialog is shown.
            if (Utils.isEmpty(depart.getText().toString())) {
                DialogFactory.showToast(this, "请填写名称");
                return;
            }

            Dialog_Center dialog_center = new Dialog_Center(this, "确定保存吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    saveProductHttp();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }


    //保存
    private void saveProductHttp() {
        // The loading dialog stays up until handlerMessage dismisses it when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // id is sent as passed in, which may be empty when adding a new entry.
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("parentid", parentid);

        params.addQueryStringParameter("name", depart.getText().toString());

        // The same endpoint is used for every type; only the act value differs (Save_Category,
        // Save_Attr or Save_Series).
        if(type.equals("category")){
            xhu.xutilsHttp("account=MOBILE_CLIENT_ACCOUNT&act=Save_Category&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if(type.equals("property")){
            xhu.xutilsHttp("account=MOBILE_CLIENT_ACCOUNT&act=Save_Attr&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else if(type.equals("series")){
            xhu.xutilsHttp("account=MOBILE_CLIENT_ACCOUNT&act=Save_Series&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

    }

    /**
     * Shows the server's msg in every case; a state of "false" leaves the screen open so the user
     * can retry.
     */
    private void saveBackInfo(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(this, jsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            // Result code 0 with an empty intent tells the caller to refresh; no saved data is
            // passed back.
            setResult(0, new Intent());
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped and the HTTP helper is closed so that no callback
        // reaches a destroyed activity.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        // 200 carries the response body and 404 a network failure; any other code only dismisses
        // the loading dialog.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
