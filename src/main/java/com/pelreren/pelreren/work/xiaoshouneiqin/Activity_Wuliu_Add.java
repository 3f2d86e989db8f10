/*
 * Hosts a one-field editor whose meaning depends on the "type" extra: a logistics note, a
 * category, attribute or series name, a sales department name, or a specification with two extra
 * values. initDate creates the handler and HTTP helper, then receiveVaule sets up the screen; for
 * the logistics type it also asks the server for the stored note. On save, after an emptiness
 * check and a confirm dialog, the text is either sent to the server through xhu or, for the
 * specification type, handed straight back to the caller. Server replies arrive in handlerMessage,
 * which dismisses the loading dialog and picks a parser by message code.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Wuliu_Add extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, img_delete;
    private TextView title;
    private EditText content, content2, content3;
    /**
     * All three come from the intent extras. value pre-fills the field, type selects the mode, and
     * typeid is sent as ftype for category, property and series saves.
     */
    private String value, type, typeid;
    private Button btn_save;
    private TextView titleName;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private RequestParams params;
    /**
     * Record being edited. It is sent as id for product and department saves and as logisticsid
     * for the logistics lookup and save. A non-empty id also makes saveBackInfo return the saved
     * name to the caller.
     */
    private String id;
    private TextView rengong, shuidian;
    /**
     * Cleared in onDestroy so that handlerMessage ignores any reply that arrives after the
     * activity is gone.
     */
    private boolean ispay = true;
    /**
     * Hidden unless type is guige, which uses content2 and content3 for the values returned under
     * the rengong and shuidian extras.
     */
    private LinearLayout content2Layout, content3Layout;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_wuliu_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        title = (TextView) findViewById(R.id.title);
        content = (EditText) findViewById(R.id.content);
        content2 = (EditText) findViewById(R.id.content2);
        content3 = (EditText) findViewById(R.id.content3);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        btn_save = (Button) findViewById(R.id.btn_save);
        titleName = (TextView) findViewById(R.id.titleName);
        rengong = (TextView) findViewById(R.id.rengong);
        shuidian = (TextView) findViewById(R.id.shuidian);
        content2Layout = (LinearLayout) findViewById(R.id.content2Layout);
        content3Layout = (LinearLayout) findViewById(R.id.content3Layout);
    }

    /**
     * Reads the extras and adapts titles and visible fields to type. It touches views, so the
     * lookups in findViewById must already have run. Without a bundle nothing is set and type
     * stays null. When extras exist, a type extra is required, because equals is called on it
     * directly.
     */
    private void receiveVaule() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            value = bundle.getString("value");
            type = bundle.getString("type");
            // For logistics the stored note is requested right away so it can be shown once the
            // reply comes back.
            if (type.equals("wuliu")) {
                titleName.setText("物流");
                getWLData();
                title.setText("备注");
                Utils.toggleInput(Activity_Wuliu_Add.this);
            } else if (type.equals("category")) {
                typeid = bundle.getString("typeid");
                titleName.setText("添加类别");
            } else if (type.equals("property")) {
                typeid = bundle.getString("typeid");
                titleName.setText("添加属性");
            } else if (type.equals("series")) {
                typeid = bundle.getString("typeid");
                titleName.setText("添加系列");
            } else if (type.equals("salesdepart")) {
                titleName.setText("销售部门");
            } else if (type.equals("guige")) {
                content2Layout.setVisibility(View.VISIBLE);
                content3Layout.setVisibility(View.VISIBLE);
                titleName.setText("规格");
                title.setText("规格");
                rengong.setText("计件工资");
                shuidian.setText("水电");
            }
            // Every type pre-fills the field with value and places the cursor after the last
            // character, so typing continues after the existing text.
            content.setText(value);
            content.setSelection(content.getText()
                    .toString().length());
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        btn_save.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(Activity_Wuliu_Add.this, handlerHolder);
        receiveVaule();

    }

    /**
     * Back hides the keyboard and closes the screen. Delete only clears the main field. Save
     * validates the input and asks for confirmation before anything is sent.
     */
    @Override
    public void onClick(View view) {
        if (view == back) {
            Utils.hideInput(Activity_Wuliu_Add.this, view);
            finish();
        } else if (view == img_delete) {
            content.setText("");
        } else if (view == btn_save) {
            Utils.hideInput(Activity_Wuliu_Add.this, view);
            // Input that Utils.isEmpty rejects stops here with a toast, so no request or result is
            // produced.
            if (Utils.isEmpty(content.getText().toString())) {
                DialogFactory.showToast(this, "请填写内容");
                return;
            }
            Dialog_Center dialog_del = new Dialog_Center(
                    Activity_Wuliu_Add.this, "确定保存吗？");
            dialog_del.dialog();
            dialog_del.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    // Dispatch on type. Departments and logistics notes use their own requests.
                    // guige returns the three field values with result code 0 and makes no network
                    // call. Every other type goes to saveProductHttp.
                    if (type.equals("salesdepart")) {
                        saveSalesDepartHttp();
                    } else if (type.equals("wuliu")) {
                        savewlHttp();
                    } else if (type.equals("guige")) {
                        Intent intent = new Intent();
                        intent.putExtra("guige", content.getText().toString());
                        intent.putExtra("rengong", content2.getText().toString());
                        intent.putExtra("shuidian", content3.getText().toString());
                        setResult(0, intent);
                        finish();
                    } else {
                        saveProductHttp();
                    }
                }

                @Override
                public void cancel() {
                }

            });
        }

    }

    // 添加 分类 系列 属性
    private void saveProductHttp() {
        // Shows a loading dialog that handlerMessage dismisses when any message arrives.
        dialog = DialogFactory.loadDialogBlack(Activity_Wuliu_Add.this,
                getString(R.string.isSaveing));
        // A fresh RequestParams is built on each save so no parameter from an earlier request is
        // carried over. parentid is always sent as "0".
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("comid",
                UserData.CompanyId(Activity_Wuliu_Add.this));
        params.addQueryStringParameter("parentid", "0");
        params.addQueryStringParameter("name", content.getText().toString());
        if (type.equals("wuliu")) {
            xhu.xutilsHttp(
                    "account=YOUR_CLIENT_ACCOUNT&act=Save_Logistics&",
                    "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        } else if (type.equals("category")) {
            // Category, property and series saves differ only in the act value; each one adds
            // typeid as ftype.
            params.addQueryStringParameter("ftype", typeid);
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Save_Category&",
                    "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        } else if (type.equals("property")) {
            params.addQueryStringParameter("ftype", typeid);
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Save_Attr&",
                    "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        } else if (type.equals("series")) {
            params.addQueryStringParameter("ftype", typeid);
            xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Save_Series&",
                    "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        }

    }

    // 销售部门保存
    private void saveSalesDepartHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_Wuliu_Add.this,
                getString(R.string.isSaveing));
        params = new RequestParams();
        // The department save uses companyid and sname as parameter names, not the comid and name
        // used by saveProductHttp.
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("companyid",
                UserData.CompanyId(Activity_Wuliu_Add.this));
        params.addQueryStringParameter("sname", content.getText().toString());
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=SaveSaleDepartment&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Parses a save reply. The server's msg is shown first whatever the state. A state of "false"
     * keeps the screen open for another try. Any other state finishes with result code 0, and when
     * an existing record is edited (id not empty) the typed name goes back under "name" so the
     * caller can update its display.
     */
    private void saveBackInfo(String json) {
        JSONObject object;
        try {
            object = new JSONObject(json);
            String state = object.getString("state");
            DialogFactory.showToast(this, object.getString("msg"));
            if (state.equals("false")) {
                return;
            }

            Intent intent = new Intent();
            if (!Utils.isEmpty(id)) {
                intent.putExtra("name", content.getText().toString());
            }
            setResult(0, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    // 物流详情
    private void getWLData() {
        // Builds its own XutilsHttpUtil on the same handlerHolder, replacing the one created in
        // initDate. That is the instance onDestroy later finishes.
        xhu = new XutilsHttpUtil(Activity_Wuliu_Add.this, handlerHolder);
        dialog = DialogFactory.loadDialogBlack(Activity_Wuliu_Add.this,
                getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid",
                UserData.CompanyId(Activity_Wuliu_Add.this));
        params.addQueryStringParameter("logisticsid", id);
        // Asks for the stored note of logistics record id. The reply is parsed by backHttpData,
        // which the handler's existing comment also marks as the logistics detail.
        xhu.xutilsHttp_2(
                "account=YOUR_CLIENT_ACCOUNT&act=Get_logistics_bakByLogisticsid&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Takes the first element of the data array and shows its bak value only as the field's hint,
     * so the user writes a new note rather than editing the old text. A "false" state leaves the
     * hint unchanged. An empty array or a missing bak field throws JSONException, which is only
     * printed.
     */
    private void backHttpData(String json) {
        JSONObject object;
        try {
            object = new JSONObject(json);
            String state = object.getString("state");

            if (state.equals("false")) {
                return;
            }
            JSONArray arr = object.getJSONArray("data");

            JSONObject obj = arr.getJSONObject(0);
            content.setHint(obj.getString("bak"));

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //物流备注
    private void savewlHttp() {
        // Saves the typed note for logistics record id, with state always sent as "1". The reply
        // is handled by saveWLbackHttp.
        dialog = DialogFactory.loadDialogBlack(Activity_Wuliu_Add.this,
                getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid",
                UserData.CompanyId(Activity_Wuliu_Add.this));
        params.addQueryStringParameter("logisticsid", id);
        params.addQueryStringParameter("state", "1");
        params.addQueryStringParameter("bak", content.getText().toString());
        xhu.xutilsHttp_3(
                "account=YOUR_CLIENT_ACCOUNT&act=Save_logistics_bakByLogisticsid&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Same flow as saveBackInfo but always returns an empty result intent with code 0 on success,
     * because the note text itself is not passed back.
     */
    private void saveWLbackHttp(String json) {
        JSONObject object;
        try {
            object = new JSONObject(json);
            String state = object.getString("state");
            DialogFactory.showToast(this, object.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            Intent intent = new Intent();
            setResult(0, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    /**
     * Drops pending handler messages and clears ispay before calling xhu.httpFinish, so a late
     * reply cannot reach the views of a destroyed activity.
     */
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

    /**
     * Every message dismisses the loading dialog first. Code 200 carries the product and
     * department save replies, 202 the note lookup, and 203 the note save. Code 404 only shows a
     * network toast, and other codes are ignored.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Wuliu_Add.this, dialog);
            switch (msg.what) {
                case 200:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Wuliu_Add.this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    backHttpData(msg.obj.toString());//物流详情
                    break;
                case 203:
                    saveWLbackHttp(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

}
