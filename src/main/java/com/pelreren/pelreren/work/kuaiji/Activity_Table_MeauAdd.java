/*
 * Adds a named entry under a parent item identified by the intent's ftype, parentid and
 * parentname. On save the user confirms in a dialog. The request then sends those values with the
 * company id, the user id and the typed name, using act Add_CwMemo. The reply comes back through
 * handlerHolder to handlerMessage. That method closes the loading dialog and, on success, returns
 * result 0 and closes the screen.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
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

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 科目 管理，添加名称
 * 
 */
public class Activity_Table_MeauAdd extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	private ImageView back;
	private TextView titleName;
	private EditText content;
	private Button btn_save;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private String ftype,parentid;
	private String parentname;
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle bundle) {
		view = inflater.inflate(R.layout.activity_wuliu_add, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		content = (EditText) findViewById(R.id.content);
		btn_save = (Button) findViewById(R.id.btn_save);
		titleName = (TextView) findViewById(R.id.titleName);
	}
	
	/**
	 * This writes to titleName, so findViewById must have run before setListener calls it.
	 */
	private void receiveVaule() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			ftype = bundle.getString("ftype");
			parentid = bundle.getString("parentid");
			parentname = bundle.getString("parentname");
			titleName.setText("新增" + parentname);
		}
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		receiveVaule();
	}

	@Override
	protected void initDate() {
		// xhu posts its responses through this holder, which leads them to handlerMessage.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(this, handlerHolder);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			Utils.hideInput(this, v);
			finish();
		} else if (v == btn_save) {
			Utils.hideInput(this, v);
			// When the text is empty, the user sees a toast and no confirmation or request
			// follows.
			if (Utils.isEmpty(content.getText().toString())) {
				DialogFactory.showToast(this, "请填写内容");
				return;
			}
			final Dialog_Center dialog = new Dialog_Center(this, "确定保存吗？");
			dialog.dialog();
			dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					saveSalesDepartHttp();
				}
				@Override
				public void cancel() {
				}
			});
		}
	}
	
	private void saveSalesDepartHttp() {
		// The inherited dialog field is set here so handlerMessage can dismiss it when the reply
		// arrives.
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("ftype", ftype);
		params.addQueryStringParameter("parentid", parentid);
		params.addQueryStringParameter("fname", content.getText().toString());
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Add_CwMemo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	// 请求信息返回
	private void saveBackInfo(String arg) {
		// The server's msg is shown whether or not the save worked. With state "false" the screen
		// stays open. Any other state returns 0 with an empty Intent. A reply missing state or msg
		// throws JSONException, which is only printed.
		try {
			JSONObject jb = new JSONObject(arg);
			String state = jb.getString("state");
			DialogFactory.showToast(this, jb.getString("msg"));
			if(state.equals("false")){
				return;
			}
			setResult(0, new Intent());
			finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handlerHolder != null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// ispay turns false here so a message still in flight is ignored by handlerMessage.
		ispay = false;
		if(xhu != null){
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if(ispay == false){
			return;
		}
		DialogFactory.dialogDismiss(this, dialog);
		// Only 200 and 404 get extra handling. Other codes just close the loading dialog.
		switch (msg.what) {
		case HttpStatus.SC_OK:
			saveBackInfo(msg.obj.toString());
			break;
		case HttpStatus.SC_NOT_FOUND:
			DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
			break;
		}
	}

}
