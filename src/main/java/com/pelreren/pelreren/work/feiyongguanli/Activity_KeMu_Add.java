/*
 * Adds or renames one expense subject, depending on the "type" extra: "add" and "deladd" add one,
 * and "updata" renames the subject whose id and name arrive as extras. The save button sends the
 * typed name through saveExpense, and handlerMessage passes the 200 reply to operateData. A rename
 * returns result 2 with the new name. An add keeps the new id from "data" and opens
 * Activity_PayMoney_User to pick its people. When that screen returns result 2, onActivityResult
 * sends the id, its data and the name back with result 1.
 */
package com.pelreren.pelreren.work.feiyongguanli;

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

public class Activity_KeMu_Add extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener{

	private ImageView back;
	private TextView next,titleName;
	private EditText edittext;
	
	private RequestParams params;
	/**
	 * backid keeps the id the server gives a new subject until the people picker returns.
	 */
	private String type,comid,id,backid;
	
	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay = true;
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_warehouse_add, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) view.findViewById(R.id.img_back);
		edittext = (EditText) view.findViewById(R.id.warehouse_name);
		next = (TextView) findViewById(R.id.next);
		titleName = (TextView) findViewById(R.id.titleName);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getString("type");
		}
		
		// Requires the "type" extra. Both add values set the same title and hint, while "updata"
		// pre-fills the current name.
		if (type.equals("add")) {
			titleName.setText("增加科目");
			edittext.setHint("请输入增加科目");
		}else if (type.equals("deladd")) {
			titleName.setText("增加科目");
			edittext.setHint("请输入增加科目");
		} else if (type.equals("updata")) {
			titleName.setText("修改科目");
			id =  extras.getString("id");
			edittext.setText(extras.getString("name"));
			// Places the cursor after the pre-filled name.
			edittext.setSelection(extras.getString("name").length());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		}else if (v == next) {
			// A name that Utils.isEmpty reports as empty stops here with a dialog, before any
			// request.
			if(Utils.isEmpty(edittext.getText().toString())){
				DialogFactory.showDialog(Activity_KeMu_Add.this, "请输入增加科目");
				return ;
			}
			saveExpense();
		}
	}
	

	/**
	 * 保存费用类别
	 */
	private void saveExpense() {
		dialog = DialogFactory
				.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this,handlerHolder);

		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("type", edittext.getText().toString()); // 名称
		// Only a rename sends typeid, taken from the "id" extra.
		if (type.equals("updata")) {
			params.addQueryStringParameter("typeid", id); // 类别id
		}

		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Expensetype&",
				"http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}
	
	private void operateData(String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);

			// On a "false" state the server's msg is toasted and the screen stays open for another
			// try.
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_KeMu_Add.this,
						jsonObject.getString("msg"));
				return;
			}
			Intent intent = new Intent();
			if (type.equals("updata")) {
				intent.putExtra("name", edittext.getText().toString());
				setResult(2, intent);
				finish();
			}else if (type.equals("deladd")) {
				// "deladd" and plain add take the same path: both store the returned id and open
				// the picker with src "2".
				backid = jsonObject.getString("data");
				
				intent.setClass(Activity_KeMu_Add.this, Activity_PayMoney_User.class);
				intent.putExtra("ftype", jsonObject.getString("data"));
				intent.putExtra("name", edittext.getText().toString());
				intent.putExtra("src", "2");
				startActivityForResult(intent, 2);
			}else {
				
				backid = jsonObject.getString("data");
				
				intent.setClass(Activity_KeMu_Add.this, Activity_PayMoney_User.class);
				intent.putExtra("ftype", jsonObject.getString("data"));
				intent.putExtra("name", edittext.getText().toString());
				intent.putExtra("src", "2");
				startActivityForResult(intent, 2);
			}
			

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result data nothing happens and this screen stays open.
		if(data == null)
			return;
		
		// Only the picker launched with request 2 and returning result 2 finishes this screen,
		// passing its "data" extra through.
		if(requestCode == 2 && resultCode == 2){
			Intent intent = new Intent();
			intent.putExtra("id", backid);
			intent.putExtra("data", data.getStringExtra("data"));
			intent.putExtra("name", edittext.getText().toString());
			setResult(1, intent);
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handlerHolder != null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
	}

	@Override
	public void handlerMessage(Message msg) {
		// ispay is cleared in onDestroy, so replies after destruction are ignored.
		if (ispay) {
			DialogFactory.dialogDismiss(Activity_KeMu_Add.this, dialog);
			switch (msg.what) {
			case 200: // 保存返回
				operateData((String) msg.obj);
				break;
			case 404: // 网络出错
				DialogFactory.showToast(Activity_KeMu_Add.this,
						getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}
	}

}
