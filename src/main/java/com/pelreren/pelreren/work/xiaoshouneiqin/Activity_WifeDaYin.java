/*
 * Edits the IP address and port used for Wi-Fi printing and sends them to the server before
 * keeping them. With src "2" the fields start from the launch extras, and a successful save
 * returns the values to the caller with result code 1. Otherwise the fields start from the locally
 * stored "wifi" values, and a successful save writes them back there. Replies come through
 * handlerMessage, which closes the loading dialog first.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_WifeDaYin extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener{
	
	private ImageView 	back;
	private TextView 	save;
	private Dialog 		dialog;
	private EditText 	edit1,edit2;
	private RequestParams params;
	
	private String 		src = "";
	
	private XutilsHttpUtil xhu = null;
	/**handler*/
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay = true;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_wifedayin, null);
	}
	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		edit1 = (EditText) findViewById(R.id.edit1);
		edit2 = (EditText) findViewById(R.id.edit2);
		save = (TextView) findViewById(R.id.save);
		
		edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//数字和小数点
		edit2.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//数字
		
		save.setVisibility(View.VISIBLE);
	}
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}
	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		
		// With no extras, src stays empty and the stored values are shown.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			src = bundle.getString("src");
		}
		
		// ipcon and duankou come from the extras, and bundle is non-null here because src could
		// only become "2" by being read from it.
		if(src.equals("2")){
			edit1.setText(bundle.getString("ipcon"));
			edit2.setText(bundle.getString("duankou"));
		}else{
			edit1.setText(Utils.Get_Data_From(this, "wifi" , "ip"));
			edit2.setText(Utils.Get_Data_From(this, "wifi" , "port"));
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == back)
			finish();
		else if(v == save){
			// Only empty fields are rejected here, and the key listeners limit which characters
			// can be typed.
			if(Utils.isEmpty(edit1.getText().toString())){
				DialogFactory.showDialog(this, "IP地址不能为空");
				return;
			}
			if(Utils.isEmpty(edit2.getText().toString())){
				DialogFactory.showDialog(this, "端口不能为空");
				return;
			}
				
			// The loading dialog stays open until handlerMessage receives either a reply or a
			// failure.
			dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isSaveing));
			saveIsOpen();
		}
	}
	
	/**
     * 保存是否开启wife打印
     */
    private void saveIsOpen(){
    	xhu = new XutilsHttpUtil(this, handlerHolder);
    	params = new RequestParams();
    	params.addQueryStringParameter("userid", UserData.UserId(this));
    	params.addQueryStringParameter("comid", UserData.CompanyId(this));
    	params.addQueryStringParameter("type", "1");
    	params.addQueryStringParameter("ip", edit1.getText().toString());
    	params.addQueryStringParameter("port", edit2.getText().toString());
    	// The reply to this request is read in handlerMessage under code 202.
    	xhu.xutilsHttp_2("account=APP_ACCOUNT_ID&act=Save_WifiAutoprint&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    
    private void isOpenBack(String BackStr){
    	
    	try {
			JSONObject json = new JSONObject(BackStr);
			// A state of "false" shows the server's message, and nothing is stored or returned.
			if(json.getString("state").equals("false")){
				DialogFactory.showDialog(this, json.getString("msg"));
				return;
			}
			// Local storage is written only outside src "2"; in that mode the caller receives ip
			// and port through the result intent.
			if(src.equals("2")){
				Intent intent = new Intent();
				intent.putExtra("ip", edit1.getText().toString());
				intent.putExtra("port", edit2.getText().toString());
				setResult(1, intent);
				finish();
			}else{
				Utils.Set_Data_To_Save(this, "wifi" , "ip", edit1.getText().toString());
				Utils.Set_Data_To_Save(this, "wifi" , "port", edit2.getText().toString());
				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.showToast(this, "数据解析失败");
		}
    }
    
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if(xhu != null)
			xhu.httpFinish();
	}
	
	@Override
	public void handlerMessage(Message message) {
		// Messages are ignored once onDestroy has cleared ispay. Both outcomes dismiss the loading
		// dialog before anything else.
		if(ispay){
			switch (message.what) {
				case 202:
					DialogFactory.dialogDismiss(this, dialog);
					isOpenBack(message.obj.toString());
					break;
				case 404:
					DialogFactory.dialogDismiss(this, dialog);
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				default:
					break;
			}
		}
		
	}

}
