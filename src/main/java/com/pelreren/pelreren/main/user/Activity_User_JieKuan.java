/*
 * Collects an amount and a reason and submits them as a loan request ("jiezhi", also used for any
 * other src) or as a funding request ("jingfei"), chosen by the "src" extra. onClick checks both
 * fields for the current mode and asks for confirmation. saveHttp then sends the request through
 * XutilsHttpUtil, whose reply comes back through handlerHolder into handlerMessage. saveBackInfo
 * parses the JSON reply: success closes the screen with a result, and a failure whose message asks
 * about overwriting lets the user resend with isfugai set to "1".
 */
package com.pelreren.pelreren.main.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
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

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_User_JieKuan extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener{
	private ImageView back;
    private EditText expenseTotal,expenseMark;
    private TextView save,titleName,title1,title2;
	/**
	 * isfugai starts at "0" and becomes "1" only after the user accepts the overwrite prompt in
	 * saveBackInfo; only the "jingfei" request sends it.
	 */
	private String typeid = "" ,isfugai = "0";
	private XutilsHttpUtil xhu = null;
	/**
	 * src picks the mode in initDate, onClick, saveHttp and saveBackInfo; jinkuid is read from the
	 * extras and sent only in "jingfei" mode.
	 */
	private String src,expenseid,jinkuid;
	private RequestParams params;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	
	@Override
	protected void setConvertView(Bundle paramBundle) {
		view = inflater.inflate(R.layout.activity_expense_jiekuan, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);
		titleName = (TextView) view.findViewById(R.id.titleName);

        title1 = (TextView) view.findViewById(R.id.title1);
        title2 = (TextView) view.findViewById(R.id.title2);
		
		expenseTotal = (EditText) view.findViewById(R.id.expenseTotal);
		expenseMark = (EditText) view.findViewById(R.id.expenseMark);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		
		expenseMark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					expenseMark.setCursorVisible(true);// 再次点击显示光标
				} else {
					expenseMark.setCursorVisible(false);// 不是输入状态隐藏
				}
			}
		});
		
		expenseTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					expenseTotal.setCursorVisible(true);// 再次点击显示光标
				} else {
					expenseTotal.setCursorVisible(false);// 不是输入状态隐藏
				}
			}
		});
		
		expenseTotal.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);  
		// The key listener limits typed characters to digits and '.'.
		expenseTotal.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//限制输入数字
		Utils.setPoint(expenseTotal, 2);

	}

	@Override
	protected void initDate() {
		// The holder is created before any request can start, since saveHttp hands it to
		// XutilsHttpUtil and replies reach handlerMessage through it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			src = bundle.getString("src");
			// "jingfei" relabels the form as a funding request for the passed name and keeps
			// jinkuid for the request; "jiezhi" and any other value keep the loan wording.
			if(src.equals("jiezhi")){
				titleName.setText("申请借支");
			}else if(src.equals("jingfei")){
				jinkuid = bundle.getString("jinkuid");
				titleName.setText("申请"+bundle.getString("name")+"经费");
                title2.setText("申请金额:");
                title1.setText("申请原因:");
                expenseMark.setHint("请填写申请原因");
			}else{
				titleName.setText("申请借支");
			}
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getCurrentTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMdd_HHmmss");
		return simpleDateFormat.format(new Date());
	}
	
	@Override
	public void onClick(View v) {
		if (v == back) {
			Activity_User_JieKuan.this.finish();
		} else if (v == save) {
			// The three branches differ only in prompt text; the amount is checked before the
			// reason, and the first empty one shows a dialog and stops the save.
			if(src.equals("jiezhi")){
				if(Utils.isEmpty(expenseTotal.getText().toString())){
					DialogFactory.showDialog(this, "请输入借款金额");
					return;
				}else if(Utils.isEmpty(expenseMark.getText().toString())){
					DialogFactory.showDialog(this, "请输入借款事由");
					return;
				}
			}else if(src.equals("jingfei")){
				if(Utils.isEmpty(expenseTotal.getText().toString())){
					DialogFactory.showDialog(this, "请输入申请金额");
					return;
				}else if(Utils.isEmpty(expenseMark.getText().toString())){
					DialogFactory.showDialog(this, "请输入申请原因");
					return;
				}
			}else{
				if(Utils.isEmpty(expenseTotal.getText().toString())){
					DialogFactory.showDialog(this, "请输入借款金额");
					return;
				}else if(Utils.isEmpty(expenseMark.getText().toString())){
					DialogFactory.showDialog(this, "请输入借款事由");
					return;
				}
			}
			
			// Nothing is sent until the user confirms; cancel leaves the form untouched.
			final Dialog_Center dialog_center = new Dialog_Center(this,"确定要保存吗？");
			dialog_center.dialog();
			dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
				
				@Override
				public void ok() {
					saveHttp();
				}
				
				@Override
				public void cancel() {
				}
			});
		}
	}
	
	private void saveHttp() {
		// The loading dialog is stored in the inherited dialog field so handlerMessage can dismiss
		// it on a 200 or 404 reply.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		// A new XutilsHttpUtil and fresh RequestParams are built on each call, so an overwrite
		// retry resends the current field values together with the current isfugai.
		xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
		params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_User_JieKuan.this));
		params.addQueryStringParameter("userid",UserData.UserId(Activity_User_JieKuan.this));
		// ftype is -1 for loans and -3 for funding requests; only the funding request also carries
		// jinkuid and isfugai.
		if(src.equals("jiezhi")){
			params.addQueryStringParameter("ftype",-1 + "");
		}else if(src.equals("jingfei")){
			params.addQueryStringParameter("ftype",-3 + "");
			params.addQueryStringParameter("jinkuid",jinkuid);
			params.addQueryStringParameter("isfugai",isfugai);
		}else{
			params.addQueryStringParameter("ftype",-1 + "");
		}
		params.addQueryStringParameter("context", expenseMark.getText().toString());
		params.addQueryStringParameter("allmoney", expenseTotal.getText().toString());
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=SaveExpense&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
	}
	
	private void saveBackInfo(String obj) {
		try {
			JSONObject json = new JSONObject(obj);
			// state is compared as the string "false", so any other value counts as success; a
			// missing state, msg or data key throws JSONException, which ends in the save-failed
			// toast.
			if(json.getString("state").equals("false")){
				// A failure whose msg contains the overwrite question is shown in a confirm dialog
				// whose ok sets isfugai to "1" and calls saveHttp again; any other failure msg is
				// only toasted.
				if(json.getString("msg").contains("是否覆盖保存"))
				{
					final Dialog_Center dialog_center = new Dialog_Center(this,json.getString("msg"));
					dialog_center.dialog();
					dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
						
						@Override
						public void ok() {
							isfugai = "1";
							saveHttp();
						}
						
						@Override
						public void cancel() {

						}
					});
				}else{
					DialogFactory.showToast(this,json.getString("msg"));
				}
			}else{
				// In "jingfei" mode the caller gets result code 4 with the reason, the amount and
				// the server's data field as jiekuanid; other modes return code 0 with an empty
				// intent.
				if(src.equals("jingfei")){
					Intent intent = new Intent();// 传递返回参数
	                intent.putExtra("beizhu",expenseMark.getText().toString());
	                intent.putExtra("jine",expenseTotal.getText().toString());
	                intent.putExtra("jiekuanid",json.getString("data"));
					setResult(4, intent);
				}else{
					setResult(0, new Intent());
				}

				this.finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(this, "保存失败");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@SuppressLint("SimpleDateFormat")
	public String getTime() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyyMMdd_HHmmss");
		return simpleDateFormat.format(new Date());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handlerHolder != null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// ispay is cleared so any message still delivered after destruction is ignored by
		// handlerMessage; queued messages are also removed and the request is ended through
		// httpFinish.
		ispay = false;
		if(xhu != null){
			xhu.httpFinish();
		}
	}

	
	/**
	 * Gates handlerMessage; it stays true until onDestroy.
	 */
	private boolean ispay = true;
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			switch (msg.what) {
			// 200 carries the response body in msg.obj for saveBackInfo; 404 closes the dialog,
			// enables save again and shows the network toast; other codes are ignored.
			case 200:
				DialogFactory.dialogDismiss(this, dialog);
				saveBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.dialogDismiss(this, dialog);
				save.setEnabled(true);
				DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
				break;
			}
		}
	}
}
