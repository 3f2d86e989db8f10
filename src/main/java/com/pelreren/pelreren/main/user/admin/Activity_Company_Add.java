/*
 * Lets an admin create, edit or delete one company job post or rank, chosen by the "type" extra
 * ("job" or "rank"). A job also carries a responsible person, picked through
 * Activity_Select_Staff. receiveVaule fills the form from the caller's extras. The save and delete
 * buttons each ask for confirmation in a Dialog_Center before sending a request through xhu.
 * Replies reach handlerMessage, which closes the loading dialog and passes message 200 to
 * saveBackInfo and message 202 to deleteBackInfo. On success the activity returns result code 0
 * and finishes; a deletion also adds a "delete" extra to the result.
 */
package com.pelreren.pelreren.main.user.admin;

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
import com.pelreren.pelreren.common.Activity_Select_Staff;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业岗位/级别添加
 */
public class Activity_Company_Add extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private ImageView img_delete;
    private TextView title;
    private EditText content;
    private TextView header;
    private LinearLayout headerLayout;
    private TextView titleName;

    private Button btn_save;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Either "job" or "rank"; it picks the labels, whether the responsible-person row shows, and
     * which server action save and delete call; any other value makes both request methods send
     * nothing.
     */
    private String type;
    /**
     * Record id passed in by the caller and sent unchanged with both save and delete.
     */
    private String id;
    private String value;
    /**
     * Responsible person for a job: taken from the extras, replaced by the staff picker's result,
     * and sent as headuserid only when type is job.
     */
    private String headerid = "";
    private HandlerUtils.HandlerHolder handlerHolder = null;//防止内存泄漏问题
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies arriving after the activity is
     * gone.
     */
    private boolean ispay = true;  //防止finish后调用handler地址
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_company_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        title = (TextView) findViewById(R.id.title);
        content = (EditText) findViewById(R.id.content);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        btn_save = (Button) findViewById(R.id.btn_save);
        titleName = (TextView) findViewById(R.id.titleName);
        headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
        header = (TextView) findViewById(R.id.header);
    }

    /**
     * Nothing is filled when the caller passed no extras; a missing headerid extra makes getString
     * return null, replacing the empty default.
     */
    private void receiveVaule() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            id = bundle.getString("id");
            value = bundle.getString("value");
            headerid = bundle.getString("headerid");
            header.setText(bundle.getString("headername"));
            // Job mode shows the responsible-person row; rank mode hides it, and save then skips
            // the head check and the headuserid parameter.
            if (type.equals("job")) {
                titleName.setText("岗位");
                title.setText("岗位名称");
                headerLayout.setVisibility(View.VISIBLE);
            } else if (type.equals("rank")) {
                titleName.setText("级别");
                title.setText("级别名称");
                headerLayout.setVisibility(View.GONE);
            }
            content.setText(value);
            // Puts the cursor after the prefilled name so typing continues it.
            content.setSelection(content.getText().toString().length());
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        img_delete.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        receiveVaule();
    }

    @Override
    protected void initDate() {
        // xhu delivers its replies to this holder, which calls back into this activity's
        // handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            Utils.hideInput(this, view);
            finish();
        } else if (view == headerLayout) {
            // Opens the staff picker in single-selection mode with the current head's id; its
            // answer arrives in onActivityResult under request code 0.
            Intent intent = new Intent(this, Activity_Select_Staff.class);
            intent.putExtra("type", "single");
            intent.putExtra("src", "injob");
            intent.putExtra("id",headerid);
            startActivityForResult(intent, 0);
        } else if (view == img_delete) {
            // Deletion runs only after the user confirms; cancel does nothing.
            Dialog_Center dialog = new Dialog_Center(Activity_Company_Add.this, "确定删除吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    deleteHttp();
                }

                @Override
                public void cancel() {
                }
            });
        } else if (view == btn_save) {
            Utils.hideInput(this,view);
            if(Utils.isEmpty(content.getText().toString())){
                DialogFactory.showToast(this,"请填写内容");
                return;
            }
            // The head check reads the displayed name, not headerid, so a name passed in by the
            // caller is enough to pass it.
            if(type.equals("job")&&Utils.isEmpty(header.getText().toString())){
                DialogFactory.showToast(this,"请设置岗位负责人");
                return;
            }
            Dialog_Center dialog = new Dialog_Center(Activity_Company_Add.this, "确定保存吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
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

    /**
     * 保存或新建
     */
    private void saveProductHttp() {
        // The blocking loading dialog is dismissed by handlerMessage when any reply message
        // arrives.
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Company_Add.this));
        params.addQueryStringParameter("sname", content.getText().toString());
        if (type.equals("job")) {
            params.addQueryStringParameter("headuserid", headerid);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=SavePost&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (type.equals("rank")) {
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=SaveLevel&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * 保存或新建回调
     */
    private void saveBackInfo(String result) {
        // The reply is JSON with string fields state and msg; msg is shown either way, and a state
        // of "false" keeps the page open for a retry.
        try {
            JSONObject object = new JSONObject(result);
            String state = object.getString("state");
            String msg = object.getString("msg");
            DialogFactory.showToast(this, msg);
            if (state.equals("false")) {
                return;
            }
            // Result code 0 without extras marks a successful save, as opposed to a delete.
            setResult(0, new Intent());
            finish();
        } catch (JSONException e) {
            // A reply that does not parse leaves the outcome unknown, so the user is asked to
            // refresh and check.
            System.out.println(e.toString());
            DialogFactory.showToast(this, "保存结果未知，请刷新后查看");
        }
    }

    /**
     * 删除
     */
    private void deleteHttp() {
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isdeleteing));
        params = new RequestParams();
        // Deletion sends only the record id, and handlerMessage treats message 202 as its reply.
        params.addQueryStringParameter("id", id);
        if (type.equals("job")) {
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=DeletePost&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (type.equals("rank")) {
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=DeleteLevel&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * 删除回调
     */
    private void deleteBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String state = object.getString("state");
            // Unlike save, msg is shown only on failure; a successful delete closes the page
            // without a toast.
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Company_Add.this, object.getString("msg"));
                return;
            }
            Intent intent = new Intent();
            // The "delete" extra is how the caller tells a deletion from a save, since both return
            // result code 0.
            intent.putExtra("delete", "delete");
            setResult(0, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "删除结果未知，请刷新后查看");
        }
    }

    /**
     * 选择人完成后回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned intent with result code 0 replaces the head; otherwise the previous
        // choice stays.
        if (data != null && resultCode == 0) {
            headerid = data.getStringExtra("id");
            header.setText(data.getStringExtra("name"));
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay cleared so no late reply touches the destroyed
        // views.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if(xhu!=null)
            xhu.httpFinish();
    }

    /**
     * handle处理消息方法
     * @param msg
     */
    @Override
    public void handlerMessage(Message msg) {
        if (!ispay)
            return;
        // The loading dialog closes for every message, including codes not handled below.
        DialogFactory.dialogDismiss(Activity_Company_Add.this,dialog);
        switch (msg.what) {
            case 200:// 成功
                saveBackInfo(msg.obj.toString());
                break;
            case 202:// 成功
                deleteBackInfo(msg.obj.toString());
                break;
            // 404 means no network: only a toast, and the form keeps its contents.
            case 404://断网
                DialogFactory.showToast(this, getResources()
                        .getString(R.string.internet_less));
                break;
        }
    }
}
