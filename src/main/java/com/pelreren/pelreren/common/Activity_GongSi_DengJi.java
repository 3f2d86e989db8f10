/*
 * Lets the user pick one of four levels, shown as rows whose checkbox images act as a
 * single-choice group, and hands the choice back to the caller. initDate reads the incoming "pos"
 * and "lv" extras and checks the matching row. Each row click moves the check and updates xuanze,
 * which only ever holds "0" to "3". Saving asks for confirmation, then returns pos and xuanze
 * under result code 3. A network path (getprint, handlerMessage, httpBackInfo) shares
 * handlerHolder and xhu, and onDestroy shuts both down.
 */
package com.pelreren.pelreren.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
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

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_GongSi_DengJi extends BaseActivity implements
		View.OnClickListener,HandlerUtils.OnReceiveMessageListener {
	private ImageView back,checkbox1,checkbox2,checkbox3,checkbox4;
	private TextView save;
	private LinearLayout layout1;
	private LinearLayout layout2;
	private LinearLayout layout3;
	private LinearLayout layout4;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;

	/**
	 * The default "0" is also what gets returned if lv matched none of the four codes, even though
	 * no checkbox image was set in that case.
	 */
	private String xuanze="0";//当前选择的 默认0
	/**
	 * comid is sent by getprint; while it is empty, the request uses UserData.CompanyId instead.
	 */
	private String comid="",pos= "",lv="";
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that handlerMessage drops any response that arrives after the screen
	 * is gone.
	 */
	private boolean ispay=true;
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_gongsi_dengji, null);

	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		checkbox1 = (ImageView) findViewById(R.id.checkBox1);
		checkbox2 = (ImageView) findViewById(R.id.checkBox2);
		checkbox3 = (ImageView) findViewById(R.id.checkBox3);
		checkbox4 = (ImageView) findViewById(R.id.checkBox4);
		save = (TextView) findViewById(R.id.save);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);
		layout4 = (LinearLayout) findViewById(R.id.layout4);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
	}
	
	@Override
	protected void initDate() {
		// Created first because getprint binds XutilsHttpUtil to this holder, and replies come
		// back to handlerMessage through it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		//接收传过来的值
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					pos = extras.getString("pos");
					lv=extras.getString("lv"); //企业等级
				}
			
				// Mirrors the row branches in onClick: the received level sets the starting xuanze
				// and checked image. If extras were missing, lv is still "", no branch runs, and
				// xuanze stays "0" with every image left as the layout drew it.
				if(lv.equals("0")){
					xuanze ="0";
					checkbox1.setBackgroundResource(R.drawable.img_checkbox_check);
					checkbox2.setBackgroundResource(R.drawable.img_checkbox_uncheck);
					checkbox3.setBackgroundResource(R.drawable.img_checkbox_uncheck);
					checkbox4.setBackgroundResource(R.drawable.img_checkbox_uncheck);
				}else if(lv.equals("1")){
					xuanze ="1";
					checkbox1.setBackgroundResource(R.drawable.img_checkbox_uncheck);
					checkbox2.setBackgroundResource(R.drawable.img_checkbox_check);
					checkbox3.setBackgroundResource(R.drawable.img_checkbox_uncheck);
					checkbox4.setBackgroundResource(R.drawable.img_checkbox_uncheck);
				}else if(lv.equals("2")){
					xuanze ="2";
					checkbox1.setBackgroundResource(R.drawable.img_checkbox_uncheck);
					checkbox2.setBackgroundResource(R.drawable.img_checkbox_uncheck);
					checkbox4.setBackgroundResource(R.drawable.img_checkbox_uncheck);
					checkbox3.setBackgroundResource(R.drawable.img_checkbox_check);
				}else if(lv.equals("3")){
					xuanze ="3";
					checkbox1.setBackgroundResource(R.drawable.img_checkbox_uncheck);
					checkbox2.setBackgroundResource(R.drawable.img_checkbox_uncheck);
					checkbox3.setBackgroundResource(R.drawable.img_checkbox_uncheck);
					checkbox4.setBackgroundResource(R.drawable.img_checkbox_check);
				}
	}
	
	   
	   private void  getprint() {
			// Each call builds a new XutilsHttpUtil bound to handlerHolder, and it replaces the
			// one onDestroy will finish. The reply arrives in handlerMessage as code 200 or 404.
			xhu = new XutilsHttpUtil(this,handlerHolder);
		    params = new RequestParams();
		    // With comid at its initial "" value, Utils.isEmpty selects UserData.CompanyId(this)
		    // as the "comid" query value.
		    params.addQueryStringParameter("comid",Utils.isEmpty(comid)?UserData.CompanyId(this):comid);
		    xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Get_CompanyStateInfo&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);	
		}
	   
	 
		
		private void httpBackInfo(String str) {
			try {
				// 字符串转换成json对象
				JSONObject object = new JSONObject(str);
				// A "state" of "false" shows the server's "msg" in a dialog, and dialog is not
				// dismissed on this path.
				if (object.getString("state").equals("false")) {
					// 处理失败的业务情况
					DialogFactory.showDialog(this, object.getString("msg"));
				} else {
				// On success, "data" must exist and hold an int "safetype". Otherwise
				// getJSONObject or getInt throws, and the catch below skips the dismiss.
				JSONObject subobjet2=object.getJSONObject("data");
				subobjet2.getInt("safetype");
				DialogFactory.dialogDismiss(this, dialog);
				}
			} catch (JSONException e) {
				// Malformed JSON or a missing key only prints the exception, and nothing is shown
				// to the user.
				System.out.println(e.toString());
			}
		}
	
    
		@Override
		public void onClick(View v) {
			if (v == back) {
				finish();
			}else if(v == layout1){
				// The guard skips redrawing when the clicked row is already checked. Each branch
				// sets exactly one of the four images to the checked drawable.
				if(!xuanze.equals("0")){
				xuanze="0";	
				checkbox1.setBackgroundResource(R.drawable.img_checkbox_check);
				checkbox2.setBackgroundResource(R.drawable.img_checkbox_uncheck);
				checkbox3.setBackgroundResource(R.drawable.img_checkbox_uncheck);
				checkbox4.setBackgroundResource(R.drawable.img_checkbox_uncheck);
			}
			}else if(v == layout2){
				if(!xuanze.equals("1")){
				xuanze="1";
				checkbox1.setBackgroundResource(R.drawable.img_checkbox_uncheck);
				checkbox2.setBackgroundResource(R.drawable.img_checkbox_check);
				checkbox3.setBackgroundResource(R.drawable.img_checkbox_uncheck);
				checkbox4.setBackgroundResource(R.drawable.img_checkbox_uncheck);
			}
			}else if(v == layout3){
				if(!xuanze.equals("2")){
				xuanze="2";
				checkbox1.setBackgroundResource(R.drawable.img_checkbox_uncheck);
				checkbox2.setBackgroundResource(R.drawable.img_checkbox_uncheck);
				checkbox4.setBackgroundResource(R.drawable.img_checkbox_uncheck);
				checkbox3.setBackgroundResource(R.drawable.img_checkbox_check);
			}
			}else if(v == layout4){
				if(!xuanze.equals("3")){
				xuanze="3";
				checkbox1.setBackgroundResource(R.drawable.img_checkbox_uncheck);
				checkbox2.setBackgroundResource(R.drawable.img_checkbox_uncheck);
				checkbox3.setBackgroundResource(R.drawable.img_checkbox_uncheck);
				checkbox4.setBackgroundResource(R.drawable.img_checkbox_check);
			}
			}else if(v == save){
				// Nothing is returned until the user confirms; cancel leaves the screen open with
				// the current choice.
				Dialog_Center dc = new Dialog_Center(Activity_GongSi_DengJi.this, "确定要保存吗?");
				dc.dialog();
				dc.setOnAlertListener(new Dialog_Center.AlertListener() {
					@Override
					public void ok() {
						Intent intent=new Intent();
						intent.putExtra("pos", pos);
						intent.putExtra("lv", xuanze);
						// The caller reads back result code 3, with "pos" passed through unchanged
						// and "lv" set to the chosen code. Leaving through img_back finishes
						// without setting a result.
						setResult(3, intent);
						finish();
					}

					@Override
					public void cancel() {
					}
				});
			}
		}
	
		
	    @Override  
	    protected void onDestroy() {  
	        super.onDestroy();  
	        if (handlerHolder != null) {
				// Passing null removes every pending callback and message, so none is delivered to
				// this finished activity.
				handlerHolder.removeCallbacksAndMessages(null);
			}
	        ispay=false;
			if (xhu !=null) {
				// Stops the request started by getprint, if one was ever made.
				xhu.httpFinish();
			}
	    }  

		@Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	    }

		@Override
		public void handlerMessage(Message msg) {
			// Only code 200 (body in msg.obj, parsed by httpBackInfo) and code 404 (internet_less
			// string shown as a toast) are handled; any other code is ignored.
			if(ispay){
			switch (msg.what) {
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}
			}
		}
}
