/*
 * Records the shipment of an order. The screen prefills order and collection details from the
 * launching extras, takes a carrier picked on another screen and a scanned or typed waybill
 * number, then a freight payment type, the freight, the actual collected amount and the piece
 * count. It sends all of these to the server. The save branch of onClick validates the fields in a
 * fixed order and asks for confirmation when the chosen carrier differs from the order's
 * designated one. The reply passes through handlerHolder to handlerMessage and then to
 * submitBackInfo, which finishes with the row position, shows the error, or offers to edit the
 * order that already uses that waybill number.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Wuliu_List;
import com.pelreren.pelreren.zxing.CommonScanActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and the handler messages that the HTTP helper posts.
 */
public class Activity_Product_Send extends BaseActivity implements View.OnClickListener , HandlerUtils.OnReceiveMessageListener{

	private TextView orderNum;
	private EditText wuliuNum;// 物流单号
	private TextView allMoney;// 代收金额
	private TextView wuliuPriceType; // 支付方式
	private EditText shiAllMoney; // 实际金额
	private EditText wuliuPrice; // 运费
	private ImageView back; // 返回按钮
	private ImageView wuliusao; // 扫一下
	private TextView wuliu; //选择物流公司
	private TextView wuliuAddrInfo; //物流客户信息
	private EditText jianshu; //件数
	private TextView save;
	private LinearLayout shouKuanLayout; //收款布局
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	
	/**
	 * These payment types fill the chooser, and the chosen label itself is sent as paytype.
	 */
	private String[] typeArray = new String[]{"已付",
			"扣付",
			"提付"};
	private Dialog_List dialog_List;
	private Entity_Sign entity_Sign;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	/**
	 * Read from the extras and returned unchanged in the result intent on success.
	 */
	private String pos;
	private Entity_Work entityData;
	private String orderid;
	private String allMoneyStr;
	/**
	 * The order's designated carrier, which save compares with the carrier the user picked.
	 */
	private String Logisticsname;
	/**
	 * Starts as the order's getLogisticsStr, is replaced by the "type" extra when a carrier is
	 * picked, and is sent as logisticsStr.
	 */
	private String wuliuBianHao;
	/**
	 * Set only by the carrier picker result, so it stays null until a carrier is chosen.
	 */
	private String wuliuid;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Checked by handlerMessage and cleared in onDestroy so that late replies are ignored.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_product_send, null);
	}

	@Override
	protected void findViewById() {
		// All lookups go through the view that setConvertView inflated.
		back = (ImageView) view.findViewById(R.id.img_back);
		wuliusao = (ImageView) view.findViewById(R.id.wuliusao);
		wuliu = (TextView) view.findViewById(R.id.wuliu);
		save = (TextView) view.findViewById(R.id.save);
		orderNum = (TextView) view.findViewById(R.id.orderNum);
		wuliuNum = (EditText) view.findViewById(R.id.wuliuNum);
		wuliuPrice = (EditText) view.findViewById(R.id.wuliuPrice);
		allMoney = (TextView) view.findViewById(R.id.allMoney);
		wuliuPriceType = (TextView) view.findViewById(R.id.wuliuPriceType);
		shiAllMoney = (EditText) view.findViewById(R.id.shiAllMoney);
		wuliuAddrInfo = (TextView) view.findViewById(R.id.wuliuAddrInfo);
		jianshu = (EditText) view.findViewById(R.id.jianshu);
		shouKuanLayout = (LinearLayout) view.findViewById(R.id.shouKuanLayout);
		
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		wuliusao.setOnClickListener(this);
		save.setOnClickListener(this);
		wuliu.setOnClickListener(this);
		shiAllMoney.setOnClickListener(this);
		wuliuPriceType.setOnClickListener(this);
		
		// Both money fields accept only digits and '.'.
		wuliuPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		wuliuPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		
		shiAllMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		shiAllMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		
		// receiveValue also creates handlerHolder, so saveReportHttp depends on setListener having
		// run first.
		receiveValue();

	}
	
	/**
	 * 接收上个界面的值
	 */
	private void receiveValue() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			pos = bundle.getString("pos");
			entityData = (Entity_Work) bundle.getSerializable("data");
			// orderid is taken from the order entity, not from a separate extra.
			orderid = entityData.getId();
			allMoneyStr = entityData.getAgencyprice();
			// The "元" suffix is removed so the text can be parsed as a number later, for example
			// "120.50元" becomes "120.50".
			allMoney.setText(allMoneyStr.replace("元", ""));
			orderNum.setText(entityData.getTakeuser());
			Logisticsname = entityData.getLogisticsname(); //指定物流
			// The carrier is prefilled only when the order names a single one: the name must be
			// non-empty, must not contain the "存在多个" marker and must not equal "无".
			if (!Utils.isEmpty(Logisticsname) && !Logisticsname.contains("存在多个") 
					&& !Logisticsname.equals("无")) {
				wuliu.setText(entityData.getLogisticsname());
			}
			wuliuAddrInfo.setText(entityData.getWuliu());
			wuliuBianHao = entityData.getLogisticsStr();
			// 件数
			if (Utils.isEmpty(entityData.getCheckjian())) {
				jianshu.setText("");
			}else {
				jianshu.setText(entityData.getCheckjian());
			}
			
			//判断金额 是否为0
			if (!Utils.isEmpty(allMoney.getText().toString())
					&& Double.parseDouble(allMoney.getText().toString()) == 0) {
				shouKuanLayout.setVisibility(View.GONE);
			}else {
				shouKuanLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void initDate() {
		dialog_List = new Dialog_List(Activity_Product_Send.this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String data, String name) {
				// Only the label is kept, and save sends that text as it is.
				wuliuPriceType.setText(name);
			}
		});
	}
   
	@Override
	public void onDestroy() {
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
	public void onClick(View v) {
		if(v == back){
			Utils.hideInput(this, v);
			finish();
		}else if(v == wuliusao){
			// Request code 2 sends the scanner's "data" extra into wuliuNum in onActivityResult.
			Intent intent = new Intent(Activity_Product_Send.this,CommonScanActivity.class);
			intent.putExtra("ScanMode", 256);
			startActivityForResult(intent, 2);
		}else if(v == wuliu){
			// Lists carriers for the order's customer, and request code 1 returns id, name and
			// type.
			Intent intent = new Intent(Activity_Product_Send.this,Activity_Wuliu_List.class);
			intent.putExtra("userid", entityData.getCustomerid());
			startActivityForResult(intent, 1);
		}else if(v == wuliuPriceType){
			listSelect.clear();
			for (int i = 0; i < typeArray.length; i++) {
				entity_Sign = new Entity_Sign();
				entity_Sign.setName(typeArray[i]);
				listSelect.add(entity_Sign);
			}
			dialog_List.dialogInit(listSelect);
		}else if(v == save){
			// Fields are checked in this order: carrier, waybill number, freight, payment type,
			// collected amount and pieces. The first failure shows a toast and stops the save.
			Utils.hideInput(this, v);
			// 物流公司
			if (Utils.isEmpty(wuliu.getText().toString())) {
				DialogFactory.showToast(Activity_Product_Send.this, "请选择物流公司");
				return;
			}
			// 物流单号
			if (Utils.isEmpty(wuliuNum.getText().toString())) {
				DialogFactory.showToast(Activity_Product_Send.this, "请填写物流单号");
				return;
			}
			// 支付方式 && 运费
			if (!Utils.isEmpty(wuliuPriceType.getText().toString())
					&& !wuliuPriceType.getText().toString().equals("运费金额尚不明确")) {
				if (Utils.isEmpty(wuliuPrice.getText().toString())) {
					DialogFactory.showToast(Activity_Product_Send.this, "请填写物流运费");
					return;
				}
			}
			// 支付方式
			if (Utils.isEmpty(wuliuPriceType.getText().toString())) {
				DialogFactory.showToast(Activity_Product_Send.this, "请选择运费支付方式");
				return;
			}

			//金额
			if (shouKuanLayout.getVisibility() == View.VISIBLE) {
			if (Utils.isEmpty(shiAllMoney.getText().toString())) {
				DialogFactory.showToast(Activity_Product_Send.this, "请填写实际代收金额");
				return;
			}
			try {
			if (Double.parseDouble(shiAllMoney.getText().toString()) != Double.parseDouble(allMoney.getText().toString())) {
				DialogFactory.showToast(Activity_Product_Send.this, "请核对代收金额是否正确");
				return;
			}
			} catch (NumberFormatException e) {
				DialogFactory.showToast(Activity_Product_Send.this, "请核对代收金额是否正确");
				return;
			}
			}
			
			//件数
			if (Utils.isEmpty(jianshu.getText().toString())) {
				DialogFactory.showToast(Activity_Product_Send.this, "请填写件数");
				return;
			}
			
			//判断是否与指定物流一致
			if (!Utils.isEmpty(Logisticsname) && !Logisticsname.contains("存在多个") 
					&& !Logisticsname.equals("无")) {
				if (!Logisticsname.equals(wuliu.getText().toString())) {
					Dialog_Center dialog  = new Dialog_Center(Activity_Product_Send.this, "您选择的物流与指定物流不一致,是否继续操作？");
					dialog.dialog();
					dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
						
						@Override
						public void ok() {
							saveReportHttp();
						}
						
						@Override
						public void cancel() {
							
						}
					});
				}else {
					saveReportHttp();
				}
			}else {
				saveReportHttp();
			}
		}
	}

	/**
	 * 保存
	 */
	private void saveReportHttp() {
		// The loading dialog is stored in the inherited dialog field so that handlerMessage can
		// dismiss it.
		dialog = DialogFactory.loadDialogBlack(
				Activity_Product_Send.this,
				getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(Activity_Product_Send.this,
				handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("id", orderid);
		params.addQueryStringParameter("userid",
				UserData.UserId(this));
		params.addQueryStringParameter("logistics", wuliu.getText().toString());//物流名称
		// wuliuid and wuliuBianHao come from the picker result or the order, not from the visible
		// text.
		params.addQueryStringParameter("logisticsid", wuliuid);	//物流公司ID
		params.addQueryStringParameter("logisticsStr", wuliuBianHao);
		params.addQueryStringParameter("jianshu", jianshu.getText().toString()); //件数
		params.addQueryStringParameter("carryfee", wuliuPrice.getText()
				.toString()); //运费
		params.addQueryStringParameter("agencyprice2", shiAllMoney.getText()
				.toString()); //实际金额
		params.addQueryStringParameter("expressnum", wuliuNum.getText()
				.toString()); //物流单号
		params.addQueryStringParameter("paytype", wuliuPriceType.getText()
				.toString()); //支付方式
		// Sent with xutilsHttp, and handlerMessage handles this reply under what 200.
		xhu.xutilsHttp(
				"account=PINDAN_MOBILE_CLIENT&act=Send_Goods&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	/**
	 * 保存回执处理
	 * 
	 * @param str
	 */
	private void submitBackInfo(String str) {
		try {
			// json is final so the confirm listener can read its "data" object later; a missing
			// "state" or "msg" key throws, and the exception is only printed.
			final JSONObject json = new JSONObject(str);
			String states = json.getString("state");
			String msg = json.getString("msg");
			// The duplicate-waybill case is recognised by its exact message. Confirming opens
			// Activity_Product_SendforUpdata with the typed number, the existing order's num and
			// orderid from "data", a src tag and the carrier name, and this screen stays open.
			if (states.equals("false")
					&& msg.equals("该物流单号已存在")) {
                 Dialog_Center dialog = new Dialog_Center(Activity_Product_Send.this, "该物流单号已存在,是否修改原来订单?");
                 
                 dialog.dialog();
				dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
					
					@Override
					public void ok() {
						try {
							JSONObject object = json.getJSONObject("data");
							Intent intent = new Intent(
									Activity_Product_Send.this,
									Activity_Product_SendforUpdata.class);
							intent.putExtra("num", wuliuNum.getText()
									.toString().trim());
							intent.putExtra("ordernum",
									object.getString("num"));
							intent.putExtra("src",
									"Activity_Product_Send");
							intent.putExtra("orderid",
									object.getString("orderid"));
							intent.putExtra("logistics", wuliu
									.getText().toString().trim());
							startActivity(intent);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
					@Override
					public void cancel() {
						
					}
				});
				return;
			}
			if (states.equals("false")) {
				DialogFactory.showToast(Activity_Product_Send.this, msg);
				return;
			}
			// Success returns result code 0 with the original pos so the caller can find the row.
			Intent intent = new Intent();
			intent.putExtra("pos", pos);
			setResult(0, intent);
			finish();
			
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A null data intent leaves the fields as they were.
			if (data != null) {
				wuliuid = data.getStringExtra("id");
				wuliu.setText(data.getStringExtra("name"));
				wuliuBianHao = data.getStringExtra("type");
			}
			break;

		case 2:
			if (data != null) {
				wuliuNum.setText(data.getStringExtra("data"));
			}
			break;
		}
	}
	
	
	@Override
	public void handlerMessage(Message msg) {
		if (ispay == true) {
			// Every message dismisses the loading dialog before its what code is checked.
			DialogFactory.dialogDismiss(Activity_Product_Send.this, dialog);
			switch (msg.what) {
			case 200:
				submitBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(Activity_Product_Send.this, getResources()
						.getString(R.string.internet_less));
				break;
			}
		}
	}
}
