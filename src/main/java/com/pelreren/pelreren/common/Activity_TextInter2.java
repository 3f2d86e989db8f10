/*
 * A recharge screen that takes an amount and pays through Alipay or WeChat Pay; it can also return
 * a single edited value like the plain edit screen. getDataHttp or getDataHttpWX asks the server
 * for an order through XutilsHttpUtil, bound to handlerHolder. handlerMessage then routes by
 * msg.what: 200 carries the Alipay order, 202 the WeChat order, 404 a network failure and
 * SDK_PAY_FLAG the Alipay outcome. The Alipay outcome comes back through the handler, while the
 * WeChat outcome comes through the wxchangemoney broadcast. The inherited loading dialog is
 * dismissed on each end path. onDestroy clears ispay so late messages are ignored. A success
 * returns result code 1 with the amount under "data".
 */
package com.pelreren.pelreren.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQueLinisin;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.zhifubao.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：充值界面（支付宝支付和微信支付），也可修改单个值
 */
public class Activity_TextInter2 extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,HandlerUtils.OnReceiveMessageListener{
	private EditText editText;
	private ImageView back;
	private TextView save,text1;
	private TextView titleName;
	private String strEdit,strTitle,type;
	private Entity_Sign entity_sign = null;
	private RequestParams params;
	private RadioGroup radiogroup;
	private RadioButton zfb,wx;
	/**
	 * "1" means Alipay and "2" means WeChat Pay. It defaults to Alipay and onCheckedChanged
	 * updates it.
	 */
	private String zhifutype = "1";
	private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
	private Dialog_List dialog_list;//下拉选择的span
	private String[] strings = new String[]{"支付宝支付","微信支付"};
	/**
	 * Kept apart from the HTTP message codes 200, 202 and 404 that handlerMessage also receives.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	private XutilsHttpUtil xhu = null;
	private HandlerUtils.HandlerHolder  handlerHolder = null;
	/**
	 * Stays true until onDestroy; after that handlerMessage drops every message.
	 */
	private boolean ispay = true;
	private IWXAPI api;
	@Override
	protected void setConvertView(Bundle bundle) {
		view = inflater.inflate(R.layout.activity_chongzhi, null);
	}

	@Override
	protected void findViewById() {
		receiveValue();
		back = (ImageView) view.findViewById(R.id.img_back);
		save = (TextView) view.findViewById(R.id.save);
		titleName = (TextView) view.findViewById(R.id.titleName);
		text1 = (TextView)view.findViewById(R.id.text1);
		// The radio views are looked up on the activity itself rather than on the inflated view.
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		zfb = (RadioButton) findViewById(R.id.btn_zhifubao);
		wx = (RadioButton) findViewById(R.id.btn_wx);
		titleName.setText(strTitle);
		// Shows a yen sign in Arial as the currency mark before the amount.
		text1.setText(Html.fromHtml("<font face='Arial'>&yen;</font>"));
		editText = (EditText) view.findViewById(R.id.editText);
	}

	/**
	 * 功能描述：接受传过来的值
	 */
	private void receiveValue() {
		Bundle bundle2 = getIntent().getExtras();
		strEdit = bundle2.getString("content");
		strTitle = bundle2.getString("title");
		type = bundle2.getString("type");  
		
		//  注册微信支付回调广播 
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
		registerReceiver();
	}
	
	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		radiogroup.setOnCheckedChangeListener(this);
		//提交订单类型
		dialog_list = new Dialog_List(this);
		// Choosing an item maps its label to the same two order requests as the radio choice.
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String type, String strname) {
				if(strname.equals("支付宝支付")){//支付宝支付
					getDataHttp();
				}else if(strname.equals("微信支付")){
					getDataHttpWX();
				}
			}
		});
	}

	@Override
	protected void initDate() {
		// Must exist before any payment starts, because each XutilsHttpUtil is built with it and
		// the Alipay thread posts to it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		if(strTitle.contains("时间")||strTitle.contains("距离")){
			editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			Utils.setPoint(editText, 1);
		}else if(strTitle.contains("鞋码")||strTitle.contains("围")||strTitle.contains("身高")
				||strTitle.contains("年假")||strTitle.contains("天数")||strTitle.contains("联系方式")){
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}else if(strTitle.contains("充值")){//充值
			editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
			editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
			Utils.setPoint(editText, 2);
			save.setText("充    值");
		}
		// Range values get a 米 suffix, which onClick strips before the 50–2000 check.
		if(type.equals("range")){//以米为单位
			editText.setText(strEdit+"米");
		}else{
			editText.setText(strEdit);
		}
		editText.setSelection(strEdit.length());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId==R.id.btn_zhifubao){
			zhifutype = "1";
		}else if(checkedId==R.id.btn_wx){
			zhifutype = "2";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Teardown unregisters the receiver, removes pending handler messages, clears ispay and
		// stops the running request.
		if(wxchangemoney != null)
			unregisterReceiver(wxchangemoney);//注销广播
		if(handlerHolder != null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if(xhu != null){
			xhu.httpFinish();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v == back){
			Utils.hideInput(this, v);
			finish();
		}else if(v == save){
			// Same range rule as the plain edit screen: strip 米, then reject values below 50 or
			// above 2000.
			if(type.equals("range")){//以米为单位
				String strname = "";
				if(editText.getText().toString().trim().contains("米")){
					strname = editText.getText().toString().trim().replace("米", "");
				}else{
					strname = editText.getText().toString().trim();
				}
				if(!Utils.isEmpty(strname)){
					if(Double.parseDouble(strname)<50){
						DialogFactory.showDialog(this, "最小不能小于50米");
						editText.setText("");
						return;
					}else if(Double.parseDouble(strname)>2000){
						DialogFactory.showDialog(this, "最大不能大于2000米");
						editText.setText("");
						return;
					}
				}
				Utils.hideInput(this, v);
				Intent intent=new Intent();
				intent.putExtra("type", type);
				intent.putExtra("value", strname);
				setResult(0, intent);
				finish();
			}else if(strTitle.contains("充值")){//充值
				Utils.hideInput(this, v);
				if(Utils.isEmpty(editText.getText().toString().trim())){
					DialogFactory.showDialog(this, "请输入金额");
					return;
				}
				if(zhifutype.equals("1")){//支付宝支付
					getDataHttp();
				}else if(zhifutype.equals("2")){//微信支付
					getDataHttpWX();
				}
			}else{
				// Any other title returns the raw text under result code 0.
				Utils.hideInput(this, v);
				Intent intent=new Intent();
				intent.putExtra("type", type);
				intent.putExtra("value", editText.getText().toString());
				setResult(0, intent);
				finish();
			}
		}
		
	}
	
	/**
	* 功能描述：支付成功的回调通知
	 */
	private void registerReceiver() {
			IntentFilter filter=new IntentFilter();
			// Only broadcasts with this action reach wxchangemoney while the screen is alive.
			filter.addAction("wxchangemoney");
			registerReceiver(wxchangemoney,filter);
	}
	
	private BroadcastReceiver wxchangemoney = new BroadcastReceiver() {
		@Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
        	if(action.equals("wxchangemoney")){
        		// The loading dialog is dismissed first. The value "支付成功" opens a confirmation,
        		// and its ok returns result 1 with the amount; any other value shows the failure
        		// dialog.
        		DialogFactory.dialogDismiss(Activity_TextInter2.this, dialog);
        		String msg = intent.getStringExtra("value");
				if(msg.equals("支付成功")){
					Dialog_CenterQueLinisin queLinisin = new Dialog_CenterQueLinisin(Activity_TextInter2.this, "支付成功!");
					queLinisin.dialog();
					queLinisin.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {
						@Override
						public void ok() {
							Intent intent=new Intent();
							intent.putExtra("data", editText.getText().toString());
							Activity_TextInter2.this.setResult(1, intent);
							finish();
						}
					});
				}else{
					DialogFactory.showDialog(Activity_TextInter2.this, "支付失败，请重试!");
				}
        	}
        }
	};
	
	/**
	 * 功能描述：请求支付宝订单信息
	 */
	private void getDataHttp()  {
		//输入的金额不能含有两个及以上的 "."
        String regex = "^.*[.].*[.].*$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(editText.getText().toString().trim());
        // The pattern matches any text with two or more dots, so "1.2.3" is rejected and "12.5"
        // passes.
        if(m.matches()){
        	DialogFactory.showDialog(Activity_TextInter2.this, "输入金额有误，请重新输入!");
			return;
        }
		dialog = DialogFactory.loadDialogBlack(Activity_TextInter2.this, "正在支付...");
		xhu = new XutilsHttpUtil(Activity_TextInter2.this,handlerHolder);
		//params 封装参数 
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		// The amount is sent exactly as typed, unlike the WeChat request, which scales it.
		params.addQueryStringParameter("money",editText.getText().toString().trim());
		// Requests the Alipay order string; the reply reaches handlerMessage as code 200.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_OrderString&",
				"http://203.0.113.10:6013/tools/AlipayAPI.ashx?", params);
	}
	
	private void submitBackInfo(final String json) {
		JSONObject data = null;
		try {
			data = new JSONObject(json);
			// A "false" state shows the server's msg. Otherwise "data" holds the order string
			// passed to PayTask.
			if(data.getString("state").equals("false")){
				DialogFactory.dialogDismiss(Activity_TextInter2.this, dialog);
				DialogFactory.showDialog(Activity_TextInter2.this, data.getString("msg"));
				return;
			}
			final String orderInfro = data.getString("data");
			Runnable runnable = new Runnable() {
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(Activity_TextInter2.this);
					// 调用支付接口，获取支付结果
					Map<String, String> result = alipay.payV2(orderInfro, true);
					// The result map is posted as SDK_PAY_FLAG, so handlerMessage reads it as the
					// Alipay outcome.
					Log.i("msp", result.toString());
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					handlerHolder.sendMessage(msg);
				}
			};
			// 必须异步调用
			Thread payThread = new Thread(runnable);
			payThread.start();
		} catch (JSONException e) {
			// A malformed reply or a missing key ends here: the loading dialog closes and the user
			// sees a failure message.
			System.out.println(e.toString());
			DialogFactory.dialogDismiss(Activity_TextInter2.this, dialog);
			DialogFactory.showDialog(Activity_TextInter2.this, "支付失败，请重试!");
		}
	}
	
	
	private void getDataHttpWX()  {
		//输入的金额不能含有两个及以上的 "."
        String regex = "^.*[.].*[.].*$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(editText.getText().toString().trim());
        if(m.matches()){
        	DialogFactory.showDialog(Activity_TextInter2.this, "输入金额有误，请重新输入!");
			return;
        }
        // WeChat gets Utils.mul of the typed amount and "100" instead of the raw amount.
        String tomoeny = Utils.mul(editText.getText().toString().trim(), "100");
		dialog = DialogFactory.loadDialogBlack(Activity_TextInter2.this, "正在支付...");
		xhu = new XutilsHttpUtil(Activity_TextInter2.this,handlerHolder);
		//params 封装参数 
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("money",tomoeny);
		// Uses xutilsHttp_2; handlerMessage handles its reply as code 202.
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_OrderString_wx&",
				"http://203.0.113.10:6013/tools/AlipayAPI.ashx?", params);
	}
	
	private void submitBackInfoWX(final String json) {
		JSONObject data = null;
		try {
			data = new JSONObject(json);
			if(data.getString("state").equals("false")){
				DialogFactory.dialogDismiss(Activity_TextInter2.this, dialog);
				DialogFactory.showDialog(Activity_TextInter2.this, data.getString("msg"));
				return;
			}
			// Each PayReq field is copied from the server's data object, and any missing key
			// throws into the catch below. After sendReq the loading dialog stays open until the
			// broadcast or onActivityResult arrives.
			JSONObject data2 = data.getJSONObject("data");
			PayReq req = new PayReq();
			req.appId			= data2.getString("appid");
			req.partnerId		= data2.getString("partnerid");
			req.prepayId 		= data2.getString("prepayid");
			req.nonceStr		= data2.getString("noncestr");
			req.timeStamp		= data2.getString("timestamp");
			req.packageValue	= data2.getString("package");
			req.sign			= data2.getString("sign");
			req.extData			= "app data"; // optional
			api.sendReq(req);
		} catch (JSONException e) {
			System.out.println(e.toString());
			DialogFactory.dialogDismiss(Activity_TextInter2.this, dialog);
			DialogFactory.showDialog(Activity_TextInter2.this, "支付失败，请重试!");
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 2 carries info. "erro" and "calce" show a failure; any other value toasts
		// success and finishes without setting a result.
		if(data == null){
			return;
		}
		if(resultCode == 2){
			DialogFactory.dialogDismiss(Activity_TextInter2.this, dialog);
			String str = data.getStringExtra("info");
			if(str.equals("erro")){
				DialogFactory.showDialog(Activity_TextInter2.this, "支付失败");
			}else if(str.equals("calce")){
				DialogFactory.showDialog(Activity_TextInter2.this, "支付失败");
			}else{
				DialogFactory.showToast(Activity_TextInter2.this, "支付成功");
				finish();
			}
		} 
	}
	
	@Override
	public void handlerMessage(Message msg) {
		// Messages that arrive after onDestroy are ignored here, so they cannot touch a finished
		// screen.
		if(ispay){
			switch(msg.what) {
				case SDK_PAY_FLAG:// 支付宝支付结果
					DialogFactory.dialogDismiss(Activity_TextInter2.this, dialog);
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为9000则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {
						// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
						Toast.makeText(Activity_TextInter2.this, "支付成功", Toast.LENGTH_SHORT).show();
						// Alipay success returns result code 1 with the entered amount, matching
						// the WeChat success path.
						Intent intent=new Intent();
						intent.putExtra("data", editText.getText().toString());
						setResult(1, intent);
						finish();
					} else {
						// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
						Toast.makeText(Activity_TextInter2.this, "支付失败", Toast.LENGTH_SHORT).show();
					}
					break;
				case 200:// 支付宝订单信息
					// The HTTP reply body goes on as a string for JSON parsing.
					submitBackInfo(msg.obj.toString());
					break;
				case 202:// 微信订单信息
					submitBackInfoWX(msg.obj.toString());
					break;
				case 404:// 加载网络失败
					// On network failure the loading dialog closes and the internet_less string is
					// toasted.
					DialogFactory.dialogDismiss(Activity_TextInter2.this, dialog);
					DialogFactory.showToast(Activity_TextInter2.this, getResources().getString(R.string.internet_less));
					break;
			} // end switch
		}
	}
}
