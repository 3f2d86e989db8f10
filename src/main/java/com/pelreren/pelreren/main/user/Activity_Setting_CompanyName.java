/*
 * Edits the company's full and short names and shows the company balance and user count, with
 * links to the bill, recharge and user-admin screens. When the screen opens, initDate creates the
 * handler holder, starts the load request and builds the bottom edit popup. Tapping a name opens
 * that popup, and its send button writes the text back into the matching label. Save checks both
 * names, asks for confirmation and sends them; the reply arrives through handlerMessage. Both
 * requests share the dialog, xhu and params fields, so each request replaces the previous one.
 */
package com.pelreren.pelreren.main.user;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_TextInter2;
import com.pelreren.pelreren.main.user.admin.Activity_Admin_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改公司名称
 */
public class Activity_Setting_CompanyName extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener {
    /**
     * qName holds the full name and jName the short name; both are filled from saved user_info
     * values and are what saveReportHttp sends.
     */
    private TextView qName, jName, save;
    private ImageView back;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Read in handlerMessage and cleared in onDestroy, so a reply that arrives after the screen is
     * destroyed is ignored.
     */
    private boolean ispay=true;//判断是否正在运行，在handler里使用，
    private TextView chongzhi,text3,text4,text5;
    /**
     * Raw balance string from the last successful load, without the 元 suffix; stays null until
     * backHttpData succeeds, which onActivityResult uses to decide between adding and reloading.
     */
    private String money;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // findViewById reads its widgets from this inflated view, so this must run first.
        view = inflater.inflate(R.layout.activity_setting_companyname, null);
    }

    @Override
    protected void findViewById() {
        back=(ImageView)view.findViewById(R.id.img_back);
        qName=(TextView)view.findViewById(R.id.text1);
        jName=(TextView)view.findViewById(R.id.text2);
        save=(TextView)view.findViewById(R.id.save);
        text3=(TextView)view.findViewById(R.id.text3);
        text4=(TextView)view.findViewById(R.id.text4);
        text5=(TextView)view.findViewById(R.id.text5);
        chongzhi=(TextView)view.findViewById(R.id.chongzhi);
        // These are the values submitBackInfo saved after the last successful save.
        qName.setText(Utils.Get_Data_From(this,"user_info","companyname"));
        jName.setText(Utils.Get_Data_From(this,"user_info","comshortname"));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        qName.setOnClickListener(this);
        jName.setOnClickListener(this);
        save.setOnClickListener(this);
        text5.setOnClickListener(this);
        text4.setOnClickListener(this);
        text3.setOnClickListener(this);
        chongzhi.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // The holder is passed to every XutilsHttpUtil created below, so it must exist before
        // getData runs.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getData();
        popupInit();
    }

    private PopupWindow popupWindow;
    private EditText editCount;
    private Button btnCancel, btnSendDefault, btnSendReply;

    private void popupInit() {
        View popView = LayoutInflater.from(this).inflate(R.layout.dialog_review_outside_editname, null);
        btnSendReply = (Button) popView.findViewById(R.id.btn_send);
        btnSendDefault = (Button) popView.findViewById(R.id.btn_default);
        btnCancel = (Button) popView.findViewById(R.id.btn_cancel);
        editCount = (EditText) popView.findViewById(R.id.editChukuCount);
        // Full width, content height; with the background drawable, focusable and
        // outside-touchable settings, a tap outside the popup dismisses it.
        popupWindow = new PopupWindow(popView, ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Lets the soft keyboard open over the popup and resize the window so the edit field stays
        // visible.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        editCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows btnSendDefault in place of btnSendReply, so the send
                // handler below can only be reached while there is text.
                if (s.length() == 0) {
                    btnSendReply.setVisibility(View.GONE);
                    btnSendDefault.setVisibility(View.VISIBLE);
                } else {
                    btnSendReply.setVisibility(View.VISIBLE);
                    btnSendDefault.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideInput(Activity_Setting_CompanyName.this, v);
                popupWindow.dismiss();
            }
        });
        btnSendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty because it is trimmed first.
                if (Utils.isEmpty(editCount.getText().toString().trim())) {
                    DialogFactory.showToast(Activity_Setting_CompanyName.this, "内容不能为空");
                } else {
                    // popType "1" updates the full-name label and "2" the short-name label; this
                    // only changes the screen, and nothing is sent until save is confirmed.
                    if (popType.equals("1")) {
                        qName.setText(editCount.getText().toString().trim());
                    } else if (popType.equals("2")) {
                        jName.setText(editCount.getText().toString().trim());
                    }
                    Utils.hideInput(Activity_Setting_CompanyName.this, v);
                    popupWindow.dismiss();
                }
            }
        });

    }

    /**
     * Set by each popShow call; null until the popup is first shown.
     */
    private String popType;

    private void popShow(View v, String content, String type) {
        popType = type;
        // Text is set after showing, and the cursor goes to the end: for content "ABC" the
        // selection is placed at 3.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        editCount.setText(content);
        editCount.requestFocus();
        editCount.setSelection(content.length());
    }

    @Override
    public void onClick(View v) {
        if(v==back){
            Utils.hideInput(this,v);
            finish();
        }else if(v==qName){
            Utils.toggleInput(this);
            // The root view is the popup anchor; the current label text becomes the starting
            // content.
            popShow(view,Utils.textGetText(qName),"1");
        }else if(v==jName){
            Utils.toggleInput(this);
            popShow(view,Utils.textGetText(jName),"2");
        } else if (v == text5) {
            Intent it = new Intent(this, Activity_LiShi_DuiZhangDan.class);
            startActivity(it);
        } else if (v == text4) {
            Intent it = new Intent(this, Activity_Chongzhi_DuiZhangDan.class);
            it.putExtra("src", "1");
            startActivity(it);
        } else if (v == text3) {
            Intent it = new Intent(this, Activity_Admin_User.class);
            startActivity(it);
        }else if(v==save){
            // Both names must be non-empty before the confirmation dialog appears, and the request
            // is sent only from its ok callback.
            if(Utils.isEmpty(Utils.textGetText(qName))){
                DialogFactory.showToastLong(this,"请设置公司全称");
            }else if(Utils.isEmpty(Utils.textGetText(jName))){
                DialogFactory.showToastLong(this,"请设置公司简称");
            }else{
                Dialog_Center dialog_existTime=new Dialog_Center(this, "确定保存吗？");
                dialog_existTime.dialog();
                dialog_existTime.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        saveReportHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }

        }  else if (v == chongzhi) {
            Intent intent = new Intent();
            intent.setClass(this, Activity_TextInter2.class);
            intent.putExtra("title", "充值");
            intent.putExtra("content", "");
            intent.putExtra("type", "");
            // Request code 1 is matched in onActivityResult, together with result code 1.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 提交公司修改信息
     */
    private void saveReportHttp() {
        // The dialog field is dismissed in handlerMessage when any reply arrives; xhu and params
        // are replaced, so onDestroy can only stop the latest request.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("companyname", qName.getText().toString().trim());
        params.addQueryStringParameter("shortname", jName.getText().toString().trim());
        // According to the case comments in handlerMessage, the save reply comes back as code 200
        // and goes to submitBackInfo.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=UpdateShortName&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 提交保存信息返回的信息
     * @param json
     */
    private void submitBackInfo(String json){
        try {
            JSONObject object = new JSONObject(json);
            // The server msg is shown whatever the outcome; only the exact state "false" stops
            // here, and any other state saves the names and closes the screen.
            String state=object.getString("state");
            DialogFactory.showToast(this,object.getString("msg"));
            if(state.equals("false")) return;
            // The trimmed names are stored locally, so the next findViewById prefills them.
            Utils.Set_Data_To_Save(this,"user_info","companyname",qName.getText().toString().trim());
            Utils.Set_Data_To_Save(this,"user_info","comshortname",jName.getText().toString().trim());
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 获取公司余额及用户数
     */
    private void getData() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // This request uses the key "comid", while the save request uses "companyid".
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=GetCompanyInfoById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    private void backHttpData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            String state = object.getString("state");
            // On failure text3 and text4 keep their layout text, and money stays unset.
            if (state.equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            JSONObject data = object.getJSONObject("data");
            // For example, money "100" shows as "100元" and usercount "5" as "5人"; money also keeps
            // the raw string for later use.
            text4.setText(data.getString("money") + "元");
            money=data.getString("money");
            text3.setText(data.getString("usercount") + "人");
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 with returned data counts. With no loaded balance the data is
        // fetched again; otherwise money and the returned "data" extra go to Utils.add and the
        // result is shown with 元. The money field itself is not changed here.
        if (data != null && requestCode == 1 && resultCode == 1) {
            if (Utils.isEmpty(money)) {
                getData();
            } else {
                text4.setText(Utils.add(money, data.getStringExtra("data")) + "元");
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Drops queued messages, blocks any later ones through ispay and stops the current
        // request, so no reply reaches the destroyed screen.
        if(handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // The loading dialog is dismissed for any code; 200 goes to saving, 202 to the load
        // display, 404 shows a network toast, and other codes do nothing more.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200://保存成功
                    submitBackInfo(msg.obj.toString());
                    break;
                case 202://加载成功
                    backHttpData(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
