/*
 * Edits the upper-limit amount for the vault whose id comes in as ftype, starting from the amount
 * or the "不设上限" text passed in the extras. text2 is both the display and the source of the amount
 * that is sent. The checkbox switches between "不设上限" and an amount. Tapping text3 or text4 opens a
 * bottom popup with a numeric field, and the popup's save writes "N元" into text2. Save sends
 * comid, jinkuid, an isshangxian flag and the amount with "元" stripped. A successful reply
 * finishes the screen, setting result code 1 when src is "1".
 */
package com.pelreren.pelreren.work.feiyongguanli;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置金库的上限金额
 */

public class Activity_JinKu_Shangxian extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * text2 shows the current limit, either "不设上限" or an amount ending in "元". text3 is visible
     * only while an amount can be edited.
     */
    private TextView titlename,text1,text2,text3,text4,save,minUnit,savePop;
	private RequestParams params;
    private ImageView back,img_add;
    private CheckBox checkBox3;
	private PopupWindow popupWindow;
	/**
	 * When this extra is "1", a successful save sets result code 1 before finishing.
	 */
	private String src;
    private LinearLayout layout1,layout2;
    /**
     * ftype is sent as jinkuid and is also passed to the expense-record screen.
     */
    private Entity_Sign entity_sign;
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    private String ftype,titname;
    private Dialog_List dialog_list;
    private String[] moreArray = {"报销记录"};
    private int checktype = 0;
    private int edittype = 0;//=1点击text4,=2点击text3

    private XutilsHttpUtil xhu = null;
    /**
     * Holds the amount from the extras until the popup replaces it. The amount sent is read from
     * text2 when it does not read "不设上限".
     */
    private String shangxianmoney = "";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private EditText proCountEdit;
    /**
     * Cleared in onDestroy so handlerMessage ignores replies after the screen is gone.
     */
    private boolean ispay=true;

    @Override
    public void onClick(View v){
        if (v == back) {
            finish();
        } else if (v == text4) {
            edittype = 1;
            proCountEdit.setText("");
            Utils.toggleInput(this);
            showPop(v,"");
        } else if (v == text3) {
            edittype = 2;
            proCountEdit.setText("");
            Utils.toggleInput(this);
            showPop(v,"");
        } else if (v == save) {
            saveHttp();
        }
    }

    @Override
	protected void setConvertView(Bundle savedInstanceState){
		view = inflater.inflate(R.layout.activity_paymoney_shangxian, null);
	}

	@Override
	protected void findViewById(){
        back = (ImageView) findViewById(R.id.img_back);
        img_add = (ImageView) findViewById(R.id.img_add);
        titlename = (TextView) findViewById(R.id.titleName);
		text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        save = (TextView) findViewById(R.id.save);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        checkBox3 = (CheckBox) findViewById(R.id.checkBox3);
        img_add.setVisibility(View.GONE);
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
    }
	
    /**
     * The popup is attached to the bottom of the window that holds v. popupInit must already have
     * run, or popupWindow is null.
     */
    private void showPop(View v,String str){
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        proCountEdit.requestFocus();
        proCountEdit.setHint(str);
    }
    
    /**
     * Builds the amount popup once. Its field accepts only numbers, and its unit label reads "元".
     */
    private void popupInit(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        proCountEdit = (EditText) view.findViewById(R.id.minPrice);
        savePop = (TextView) view.findViewById(R.id.save);
        minUnit = (TextView) view.findViewById(R.id.minUnit);
        proCountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        minUnit.setText("元");
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set, so the outside-touchable setting can dismiss the popup
        // when the user taps outside it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                // An empty field shows a dialog and keeps the popup open. Otherwise the trimmed
                // text goes to text2 with "元" appended. For example, "500" shows "500元" and is
                // later sent as "500".
                if (Utils.isEmpty(proCountEdit.getText().toString())) {
                    DialogFactory.showDialog(Activity_JinKu_Shangxian.this,"请输入价格");
                    return;
                }
                shangxianmoney = proCountEdit.getText().toString().trim();
                text2.setText(proCountEdit.getText().toString().trim()+"元");
                Utils.hideInput(Activity_JinKu_Shangxian.this, v);
                popupWindow.dismiss();
            }
        });
    }

	@Override
	protected void setListener(){
		back.setOnClickListener(this);
        img_add.setOnClickListener(this);
        text4.setOnClickListener(this);
        text3.setOnClickListener(this);
        save.setOnClickListener(this);
        checkBox3.setOnCheckedChangeListener(this);
        dialog_list = new Dialog_List(this);
        // Choosing "报销记录" opens the record screen for this vault under the fixed title "招待费上限".
        // Other names are ignored.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener(){
            @Override
            public void itemClick(String code, String name){
                if(name.equals("报销记录")){//报销记录
                    Intent intent = new Intent(Activity_JinKu_Shangxian.this, Activity_PayMoney_Change.class);
                    intent.putExtra("id",ftype);
                    intent.putExtra("name","招待费上限");
                    startActivity(intent);
                }
            }
        });
	}

	@Override
	protected void initDate(){
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            titname = bundle.getString("name");
            ftype = bundle.getString("ftype");
            shangxianmoney = bundle.getString("shangxianmoney");
            titlename.setText(titname);
            text1.setText(titname+"上限"+":");
            // Only the "不设上限" case checks the box. Otherwise the amount is shown in text2.
            if(shangxianmoney.equals("不设上限")){
                checkBox3.setChecked(true);
                text2.setText(shangxianmoney);
            }else{
                checkBox3.setChecked(false);
                text2.setText(shangxianmoney+"元");
                text3.setVisibility(View.VISIBLE);
            }
        }
        // Runs after the extras are applied, so the popup exists before any tap on text3 or text4.
        popupInit();
	}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
        if(buttonView == checkBox3){
            if(checkBox3.isChecked() && text3.getVisibility()==view.VISIBLE && text2.getText().toString().contains("元")){
                // Example: with "300元" shown, a check goes through the reset to "0元", and cancel
                // puts "300元" back.
                final String oldText = text2.getText().toString();
                checkBox3.setChecked(false);
                Dialog_Center dialog = new Dialog_Center(Activity_JinKu_Shangxian.this, "招待费上限将被清空，确定设置？");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok(){
                        text4.setText("0");
                        text3.setVisibility(view.GONE);
                        checkBox3.setChecked(true);
                    }

                    @Override
                    public void cancel(){
                        text2.setText(oldText);
                    }
                });
            }else {
                // A plain uncheck resets the amount to "0元" and shows text3 so a new amount can be
                // entered.
                if (isChecked) {
                    text2.setText("不设上限");
                    text3.setVisibility(view.GONE);
                } else {
                    text2.setText("0元");
                    text3.setVisibility(view.VISIBLE);
                }
            }
        }
    }

    /**
     * A new XutilsHttpUtil is created on every save, and onDestroy finishes only the latest one.
     */
    private void saveHttp(){
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("jinkuid", ftype);
        // isshangxian is "1" when a limit applies (box unchecked) and "0" when no limit is set.
        if (!checkBox3.isChecked()) { //未选中
            params.addQueryStringParameter("isshangxian", "1");
        }else{ //选中
            params.addQueryStringParameter("isshangxian", "0");
        }
        // "不设上限" is sent as an empty amount. Any other text has "元" removed, so "0元" becomes "0".
        if(text2.getText().toString().equals("不设上限")){
            params.addQueryStringParameter("shangxianmoney", "");
        }else{
            params.addQueryStringParameter("shangxianmoney", text2.getText().toString().replace("元", ""));
        }
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Bankjinkushangxian&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    //保存
    private void saveBackInfo(String result){
        // A state of "false" shows the server message in a dialog and keeps the screen open.
        // Otherwise the screen finishes, with result code 1 set only when src is "1".
        try {
            JSONObject object = new JSONObject(result);
            String re = object.getString("state");
            if (re.equals("false")) {
                DialogFactory.showDialog(Activity_JinKu_Shangxian.this, object.getString("msg"));
                return;
            }
            if(!Utils.isEmpty(src)){
                if(src.equals("1")){
                    Intent intent = new Intent();
                    setResult(1, intent);
                }
            }
            finish();
        }catch(JSONException e){
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onDestroy(){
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
    public void handlerMessage(Message msg){
        if(ispay) {
            switch (msg.what) {
                case 200: //保存
                    // A reply to the save dismisses the loading dialog here. A 404 dismisses it and
                    // shows the toast.
                    DialogFactory.dialogDismiss(this, dialog);
                    saveBackInfo(msg.obj.toString());
                    break;

                case 404:
                    DialogFactory.dialogDismiss(this, dialog);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;

            }
        }
    }

}
