/*
 * Shows one shipped order's details passed in by the caller, lets the user enter a new collection
 * amount and posts it to the server. initDate fills the labels from the serialized Entity_Cashier
 * extra. Tapping save checks the input, shows a loading dialog and calls saveHttp. The reply comes
 * back through handlerHolder into handlerMessage, which dismisses the dialog and passes a 200
 * reply to saveBackInfo. On success the activity finishes with result code 6, returning the
 * entered amount and the "pos" extra so the caller can update its row.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_UpdateDaiShou extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView save,titleName;
	private TextView name,replyCount,state,text1,text2,text3,text4,text5,text6,text7,text8;
	private EditText daishou_money;
	private String orderid,pos;
	private RequestParams params;
	private XutilsHttpUtil xhu=null;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Checked by handlerMessage and set false in onDestroy, so a reply arriving after the screen
	 * is gone touches no views.
	 */
	private boolean ispay=true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_updatedaishou, null);
	}

	@Override
	protected void findViewById() {
		back=(ImageView) findViewById(R.id.img_back);
		save=(TextView) findViewById(R.id.save);
		titleName=(TextView) findViewById(R.id.titleName);
		
		name=(TextView) findViewById(R.id.name);
		replyCount=(TextView) findViewById(R.id.replyCount);
		
		state=(TextView) findViewById(R.id.state);
		text1=(TextView) findViewById(R.id.text1);
		text2=(TextView) findViewById(R.id.text2);
		text3=(TextView) findViewById(R.id.text3);
		text4=(TextView) findViewById(R.id.text4);
		text5=(TextView) findViewById(R.id.text5);
		text6=(TextView) findViewById(R.id.text6);
		text7=(TextView) findViewById(R.id.text7);
		text8=(TextView) findViewById(R.id.text8);
		daishou_money=(EditText) findViewById(R.id.daishou_money);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		// Limits typed keys to digits and a dot, so signs and letters cannot be entered; several
		// dots can still be typed.
		daishou_money.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		Utils.setPoint(daishou_money, 2);
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle b=getIntent().getExtras();
		if(b!=null) {
			orderid=b.getString("orderid");
			pos=b.getString("pos");
			// Whenever extras exist, the caller must put an Entity_Cashier under "data", because
			// every label below is read from it.
			Entity_Cashier entity_cashier=(Entity_Cashier)b.getSerializable("data");
			name.setText("物流公司:"+entity_cashier.getLogisticsname());
			text1.setText("物流单号:"+entity_cashier.getExpressnum());
			text2.setText("订单号:"+entity_cashier.getNum());
			
			state.setText("已发货");
			// A missing or empty reply count is shown as 0 rather than as an empty value.
			if(Utils.isEmpty(entity_cashier.getReplycount())) {
				replyCount.setText("回复:0");
			}else {
				replyCount.setText("回复:"+entity_cashier.getReplycount());
			}
			text3.setText("发货日期:"+entity_cashier.getSenddate_real());
			text4.setText("收货人:"+entity_cashier.getPickupusername());
			text5.setText("运费:"+entity_cashier.getCarryfee()+"元");
			text6.setText("方式:"+entity_cashier.getPaytype());
			text7.setText("代收金额:"+entity_cashier.getAllmoney()+"元");
			text8.setText("应收金额:"+entity_cashier.getAgencyprice()+"元");
		}
	}

	@Override
	public void onClick(View v) {
		if(v==back) {
			finish();
		}else if(v==save) {
			// Only emptiness is checked here; whatever digits and dots were typed are sent as the
			// amount unchanged.
			if(Utils.isEmpty(daishou_money.getText().toString())) {
				DialogFactory.showDialog(this, "请输入金额");
				return;
			}
			Utils.hideInput(this, daishou_money);
			// The dialog is stored in the inherited field so handlerMessage can dismiss it when
			// any reply arrives.
			dialog= DialogFactory.loadDialogBlack(this,getResources().getString(R.string.isloading));
			saveHttp();
		}
	}
	
	public void saveHttp() {
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("orderid", orderid);
		// The same order id is sent under both names, orderid and sendinfoid.
		params.addQueryStringParameter("sendinfoid", orderid);
		params.addQueryStringParameter("money", daishou_money.getText().toString());
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Update_FinanceOrder&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void saveBackInfo(String result) {
		try {
			JSONObject job=new JSONObject(result);
			// Only the exact string "false" counts as failure, and any other state is success. A
			// reply without "state" throws JSONException, which is printed and leaves the screen
			// open.
			if(job.getString("state").equals("false")) {
				DialogFactory.showDialog(this, job.getString("msg"));
				return;
			}else {
				Intent intent = new Intent();
	            intent.putExtra("data", daishou_money.getText().toString());
	            intent.putExtra("pos", pos);
	            
				// Result code 6 carries the amount as the typed string together with the row
				// position the caller passed in.
				setResult(6,intent);
				finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if(ispay){
			DialogFactory.dialogDismiss(this, dialog);
			// A 200 message carries the response body in msg.obj; 404 is treated as a network
			// failure, and other codes are ignored.
			switch (msg.what) {
				case 200:
					saveBackInfo(msg.obj.toString());
					break;
				case 404:
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				default:
					break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages so no reply is handled after destruction.
		if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
		ispay=false;
		if(xhu!=null) {
			xhu.httpFinish();
		}
	}
}
