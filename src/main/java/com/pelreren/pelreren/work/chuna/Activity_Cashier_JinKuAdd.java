/*
 * Form for creating a new Entity_JinKu record (src "1") or renaming an existing one (src "2"),
 * opened from Activity_Cashier_JinKu with request code 2. Saving checks that the name is not empty
 * and sends one Save_Jinku request through XutilsHttpUtil; the reply comes back through
 * handlerMessage. On success the page returns result code 2 with the entered name, which makes the
 * list page reload.
 */
package com.pelreren.pelreren.work.chuna;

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

public class Activity_Cashier_JinKuAdd extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,
		HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private TextView titleName, save;
	private EditText name;
	
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	/**
	 * All three default to empty strings, so the mode checks and request parameters still work
	 * when the intent carries no extras. jinkuid keeps its empty default in add mode.
	 */
	private String src="", jinkuid="", jinkuname="";
    private Boolean isViewFinish = false;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay = true;// 页面销毁后为false，不再处理返回消息


	/**
	 * 设置View
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cashierjinkuadd, null);
	}

	/**
	 * 通过控件的Id获取对应的控件
	 */
	@Override
	protected void findViewById() {
		back = findViewById(R.id.img_back);
		save = findViewById(R.id.save);
		titleName = findViewById(R.id.titleName);
		name = findViewById(R.id.name);

	}

	@Override
	protected void setListener() {
		name.setOnFocusChangeListener(this);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
	}

	@Override
	protected void initDate() {

		handlerHolder=new HandlerUtils.HandlerHolder(this);

		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			src=bundle.getString("src");
			
			if (src.equals("1")) {//添加
				titleName.setText("添加小金库");
			}else if (src.equals("2")) {//修改
				// Rename mode fills the field with the current name and moves the cursor to its
				// end by selecting at the name's length.
				jinkuid = bundle.getString("jinkuid");
				jinkuname = bundle.getString("jinkuname");
				name.setText(jinkuname);
				name.setSelection(jinkuname.length());
				
				titleName.setText("修改名称");
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 窗口获得焦点后标记view已加载完成
		if(hasFocus){
			isViewFinish = true;
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v==back){
			finish();
		}else if(v==save){
			// Saving does nothing unless the mode is add or rename, and an empty name stops before
			// any request is made.
			if (src.equals("1")||src.equals("2")) {
				if(Utils.isEmpty(name.getText().toString())){
					DialogFactory.showDialog(this, "请输入名称");
                    return;
				}

				saveHttp();
			}
		}
	}

	private void saveHttp(){
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		//接口管理者
		xhu=new XutilsHttpUtil(this,handlerHolder);
		//请求参数
		params=new RequestParams();
		
		// The same request serves both modes; only jinkuid differs, carrying the record id in
		// rename mode and the empty default in add mode. balance and bak are always sent empty.
		params.addQueryStringParameter("jinkuid", jinkuid);
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Cashier_JinKuAdd.this));
		params.addQueryStringParameter("jinkuname", name.getText().toString());
		params.addQueryStringParameter("balance", "");
		params.addQueryStringParameter("bak", "");
		
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT" + "&" + "act="+"Save_Jinku"+"&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * A "false" state shows the server's "msg" text and keeps the form open. Success returns
	 * result code 2, which the list page needs, together with its request code 2, before it
	 * reloads. A reply that cannot be parsed may still have been saved, which is why the toast
	 * asks the user to refresh.
	 */
	private void saveBackInfo(String result){
		try{
			JSONObject object=new JSONObject(result);

			String state = object.getString("state");
			if(state.equals("false")){
				DialogFactory.showToast(this, object.getString("msg"));
				return;
			}
			
				Intent intent=new Intent();
				intent.putExtra("name", name.getText().toString());
				Activity_Cashier_JinKuAdd.this.setResult(2, intent);
				Activity_Cashier_JinKuAdd.this.finish();
			
		}catch(JSONException e){
			System.out.println(e.toString());
			DialogFactory.showToast(this, "保存结果未知，请刷新后查看");
		}
	}


	/**
	 * 标记销毁本页面时要执行的方法
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(this.handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}

		// Set after the handler queue is cleared, so a late reply is ignored by handlerMessage.
		ispay = false;
		if(this.xhu!=null){
			xhu.httpFinish();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The cursor is shown only while the name field has focus.
		if(hasFocus){
			name.setCursorVisible(true);
		}else {
			name.setCursorVisible(false);
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if(!ispay){
			return;
		}
		// The saving dialog is closed for any reply. Only 200 is passed on as a save result, and
		// 404 shows the network toast.
		DialogFactory.dialogDismiss(this,dialog);

		switch (msg.what){
			case 200:
				saveBackInfo(msg.obj.toString());

				break;
			case 404:
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
		}
	}
}
