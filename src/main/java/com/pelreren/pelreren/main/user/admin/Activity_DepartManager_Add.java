/*
 * Edits one department's name and responsible person. The "type" extra ("1", "2" or "3") sets the
 * level, and deeper levels show their parent names in extra rows. receiveVaule fills the form from
 * the caller's extras. The head is chosen through Activity_Select_Staff and can be cleared. Saving
 * asks for confirmation, then sends one SaveDepartment request whose reply reaches handlerMessage.
 * On success the activity returns result code 0 with the department id and the server's data, then
 * finishes.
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
 * 添加或编辑部门
 */
public class Activity_DepartManager_Add extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private ImageView headerDel;
    private LinearLayout layout1, layout2;
    private TextView departTitle;
    private EditText departEdit;
    private LinearLayout headerLayout;
    private TextView departText1;
    private TextView departText2;
    private TextView titleName;
    private TextView header;

    private Button btn_save;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * type is the department level; parentid and parentname come from the extras parentid2 and
     * parentname2, and parentid is sent as the parent on save.
     */
    private String type, id, name, parentid, parentname;
    /**
     * Sent as headuserid on every save, so after headerDel clears it the save sends an empty value
     * instead of the old head.
     */
    private String headerid = "";
    private HandlerUtils.HandlerHolder handlerHolder = null;//防止内存泄漏问题
    private boolean ispay = true;  //防止finish后调用handler地址
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_departmanager_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        headerDel = (ImageView) findViewById(R.id.headerDel);
        btn_save = (Button) findViewById(R.id.btn_save);
        titleName = (TextView) findViewById(R.id.titleName);
        headerLayout = (LinearLayout) findViewById(R.id.headerLayout);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        header = (TextView) findViewById(R.id.header);
        departEdit = (EditText) findViewById(R.id.departEdit);
        departTitle = (TextView) findViewById(R.id.departTitle);
        departText1 = (TextView) findViewById(R.id.departText1);
        departText2 = (TextView) findViewById(R.id.departText2);
    }

    /**
     * The handler holder is made here, and saveProductHttp later binds each new helper to it.
     */
    private void receiveVaule() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getString("type");
            id = bundle.getString("id");
            name = bundle.getString("name");
            titleName.setText("修改");
            // A department named exactly 销售部 is greyed out and its name cannot be edited; its head
            // can still change and be saved.
            if(name.equals("销售部")){
                departEdit.setEnabled(false);
                departEdit.setClickable(false);
                departEdit.setTextColor(getResources().getColor(R.color.grey_text));
            }
            departEdit.setText(name);
            // The parent sent on save and shown in departText2 is the second-level one;
            // departText1 only displays parentname1.
            parentid = bundle.getString("parentid2");
            parentname = bundle.getString("parentname2");
            departText2.setText(parentname);
            headerid = bundle.getString("headerid");
            header.setText(bundle.getString("headername"));
            departText1.setText(bundle.getString("parentname1"));
            // Level 1 sets only the title, level 2 also shows the first parent row, and level 3
            // shows both parent rows.
            if (type.equals("1")) {
                departTitle.setText("大部门名称");
            } else if (type.equals("2")) {
                layout1.setVisibility(View.VISIBLE);
                departTitle.setText("分部门名称");
            } else if (type.equals("3")) {
                departTitle.setText("子部门名称");
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        headerDel.setOnClickListener(this);
        receiveVaule();
    }

    @Override
    protected void initDate() {
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            Utils.hideInput(this,view);
            finish();
        } else if (view == headerLayout) {
            Intent intent = new Intent(this, Activity_Select_Staff.class);
            intent.putExtra("type", "single");
            intent.putExtra("src", "injob");
            intent.putExtra("id",headerid);
            startActivityForResult(intent, 0);
        } else if (view == headerDel) {//部门负责人移除
            headerid="";
            header.setText("");
        } else if (view == btn_save) {
            Utils.hideInput(this,view);
            // Only the name is required; a department may be saved without a head.
            if(Utils.isEmpty(departEdit.getText().toString())){
                DialogFactory.showToast(this,"请填写部门名称");
                return;
            }
            Dialog_Center dialog = new Dialog_Center(Activity_DepartManager_Add.this, "确定保存吗？");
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
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        // A fresh helper is built for each save and kept in xhu so that onDestroy can stop the
        // latest one.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_DepartManager_Add.this));
        params.addQueryStringParameter("parentid", parentid);
        params.addQueryStringParameter("sname", departEdit.getText().toString());
        params.addQueryStringParameter("headuserid", headerid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=SaveDepartment&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 保存回调
     */
    private void saveBackInfo(String result) {
        // msg is shown for every parsed reply; a state of "false" keeps the page open for another
        // try.
        try {
            JSONObject object = new JSONObject(result);
            String state = object.getString("state");
            String msg = object.getString("msg");
            DialogFactory.showToast(this, msg);
            if (state.equals("false")) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("id", id);
            // The caller gets back the id it passed plus the server's data string as text.
            intent.putExtra("data", object.getString("data"));
            setResult(0, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 选择人完成后回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's id and name are taken only when an intent comes back with result code 0.
        if (data != null && resultCode == 0) {
            headerid = data.getStringExtra("id");
            header.setText(data.getStringExtra("name"));
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay cleared so late replies are ignored; the helper
        // is stopped only if a save created it.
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
        // The loading dialog closes for any message; only 200 and 404 are acted on.
        DialogFactory.dialogDismiss(Activity_DepartManager_Add.this,dialog);
        switch (msg.what) {
            case 200:// 成功
                saveBackInfo(msg.obj.toString());
                break;
            // No network: a toast only, and the form keeps its contents.
            case 404://断网
                DialogFactory.showToast(this, getResources()
                        .getString(R.string.internet_less));
                break;
        }
    }
}
