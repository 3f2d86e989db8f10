/*
 * Collects the shipping details for an order (package count, logistics company, tracking number,
 * freight, payment method, consignee, destination station and phone) and returns them to the
 * caller as one underscore-joined string. On start it reads the "clientid" and "data" extras and
 * uses "data" to prefill fields, then requests the company's receiving info; the reply reaches
 * httpBackInfo through handlerMessage and fills the consignee, station and phone defaults. Picker
 * screens report back through onActivityResult. Save checks every field, then finishes with result
 * code 7. onDestroy clears ispay so that replies arriving after the screen closes are ignored.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.zxing.CommonScanActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_Order_More extends BaseActivity implements
		View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back;
	private ImageView wuliusao;
	private TextView save;
	private EditText edit1;
	private EditText edit2;
	private EditText edit3;
	private TextView text2;
	private TextView text4;
	private TextView text5;
	private TextView text6;
	private TextView text7;
	/**
	 * Options for the freight payment picker; the picked name lands in text4 through the dialog
	 * listener.
	 */
	private String[] moreArray =new String[] {"已付","提付"};
	private Dialog_List dialog_List;
	/**
	 * Rebuilt from moreArray on each tap of text4 and cleared first, so entries don't pile up
	 * across taps.
	 */
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_Sign;
	private LinearLayout layout5;
	private LinearLayout layout6;
	private LinearLayout layout7;
	/**
	 * Id of the chosen logistics company, set by the prefill (field 1) or by result code 4; it is
	 * sent back as the second field.
	 */
	private String wuliuid = "";
	private String clientid = "";
	private String wuliudata = "";

	private RequestParams params;
	private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
	/**
	 * Ids of the consignee, station and phone entries, set by httpBackInfo defaults or by picker
	 * results 5, 6 and 7.
	 */
	private String nameid = "";
	private String wldzid = "";
	private String dhid = "";
	

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_product_more, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		wuliusao = (ImageView) findViewById(R.id.wuliusao);
		save = (TextView) view.findViewById(R.id.save);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);
		text7 = (TextView) findViewById(R.id.text7);
		text2 = (TextView) findViewById(R.id.text2);
		edit2 = (EditText) findViewById(R.id.edit2);
		save = (TextView) findViewById(R.id.save);
		edit1 = (EditText) findViewById(R.id.edit1);
		edit3 = (EditText) findViewById(R.id.edit3);
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout6 = (LinearLayout) findViewById(R.id.layout6);
		layout7 = (LinearLayout) findViewById(R.id.layout7);
		save.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		wuliusao.setOnClickListener(this);
		text2.setOnClickListener(this);
		text4.setOnClickListener(this);
		save.setOnClickListener(this);
		layout5.setOnClickListener(this);
		layout6.setOnClickListener(this);
		layout7.setOnClickListener(this);
		// The key listeners limit the package count and tracking number to plain digits; only the
		// freight field also accepts a decimal point.
		edit1.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		edit2.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		edit2.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		edit3.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
		edit3.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
		// The picker's listener keeps only the chosen name; the id argument is dropped.
		dialog_List = new Dialog_List(this);
		dialog_List
				.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

					@Override
					public void itemClick(String id, String name) {
						text4.setText(name);
					}

				});
	}

	@Override
	protected void initDate() {
		// Must be created before getSortListHttp, which hands it to XutilsHttpUtil to receive the
		// reply.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			clientid = bundle.getString("clientid");
			wuliudata = bundle.getString("data");
		}
		// Expects at least six fields, for example "3_12_A100_15.5_已付_X", giving count 3, wuliuid
		// 12, tracking A100, freight 15.5, payment 已付 and company name X.
		if (!Utils.isEmpty(wuliudata)) {
			// 0num+"_"+1wuliuid+"_"+2wuliuno+"_"+3yunfei+"_"+4payway+"_"+5wuliuname
			String[] temp = Utils.strToArray(wuliudata, "_");
			edit1.setText(temp[0]);
			wuliuid = temp[1];
			edit2.setText(temp[2]);
			edit3.setText(temp[3]);
			text4.setText(temp[4]);
			text2.setText(temp[5]);
		}
		// Runs whether or not prefill data was given.
		getSortListHttp();
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs rather than else-ifs, but a click matches only one view, so
		// only one branch runs.
		if (v == back) {
			finish();
		}
		if (v == text4) {
			listSelect.clear();
			for(int i = 0;i<moreArray.length; i++)
			{
				entity_Sign = new Entity_Sign();
				entity_Sign.setName(moreArray[i]);
				listSelect.add(entity_Sign);
			}
			dialog_List.dialogInit(listSelect);
		}
		if (v == text2) {
			Intent intent = new Intent(this, Activity_Wuliu_List.class);
			intent.putExtra("Activity_Order_Product_Select", "4");
			intent.putExtra("userid", clientid);
			// Request code 4; onActivityResult reads this picker's answer by result code 4.
			startActivityForResult(intent, 4);
		}
		// Fields are checked in screen order; the first empty one shows its message and stops the
		// save.
		if (v == save) {
			if (Utils.isEmpty(edit1.getText().toString())) {
				DialogFactory.showDialog(this, "请输入打包件数");
				return;
			}
			if (Utils.isEmpty(text2.getText().toString())) {
				DialogFactory.showDialog(this, "请选择物流公司");
				return;
			}
			if (Utils.isEmpty(edit2.getText().toString())) {
				DialogFactory.showDialog(this, "请输入物流单号");
				return;
			}
			if (Utils.isEmpty(edit3.getText().toString())) {
				DialogFactory.showDialog(this, "请输入运费");
				return;
			}
			if (Utils.isEmpty(text4.getText().toString())) {
				DialogFactory.showDialog(this, "请选择运费支付方式");
				return;
			}
			if (Utils.isEmpty(text5.getText().toString())) {
				DialogFactory.showDialog(this, "请选择收货人");
				return;
			}
			if (Utils.isEmpty(text6.getText().toString())) {
				DialogFactory.showDialog(this, "请选择物流到站");
				return;
			}
			if (Utils.isEmpty(text7.getText().toString())) {
				DialogFactory.showDialog(this, "请选择收货人电话");
				return;
			}
			// Order is count_wuliuid_tracking_freight_payment_nameid_dhid_wldzid, so the phone id
			// comes before the station id; for example "3_12_A100_15.5_已付_7_9_8".
			String databack = edit1.getText().toString() + "_" + wuliuid + "_"
					+ edit2.getText().toString() + "_"
					+ edit3.getText().toString() + "_"
					+ text4.getText().toString() + "_" + nameid + "_" + dhid
					+ "_" + wldzid;
			Intent intent = new Intent();
			intent.putExtra("data", databack);
			intent.putExtra("wuliuname", text2.getText().toString());
			// The company name travels separately as "wuliuname" because the joined string carries
			// only its id.
			setResult(7, intent);
			finish();
		}
		if (v == wuliusao) {
			Intent intent = new Intent(this, CommonScanActivity.class);
			// The scanned text comes back under request code 2 and replaces the tracking number.
			intent.putExtra("ScanMode", 256);
			startActivityForResult(intent, 2);
		}
		// Each row opens the same picker with a different "src" and request code (1/5, 2/6, 3/7);
		// the answer is matched by the result code the picker sets.
		if (v == layout5) {
			Intent intent = new Intent(this, Activity_ShouHuo_All.class);
			intent.putExtra("src", "1");
			startActivityForResult(intent, 5);
		}
		if (v == layout6) {
			Intent intent = new Intent(this, Activity_ShouHuo_All.class);
			intent.putExtra("src", "2");
			startActivityForResult(intent, 6);
		}
		if (v == layout7) {
			Intent intent = new Intent(this, Activity_ShouHuo_All.class);
			intent.putExtra("src", "3");
			startActivityForResult(intent, 7);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null intent, for example when a picker is left without choosing, changes nothing. Only
		// the scan branch tests requestCode; the others test resultCode.
		if (data != null) {
			if (requestCode == 2) {
				String result = data.getStringExtra("data");
				edit2.setText("" + result);
			}
			if (resultCode == 4) {
				wuliuid = data.getStringExtra("id");
				text2.setText(data.getStringExtra("name"));
			}
			if (resultCode == 5) {
				nameid = data.getStringExtra("id");
				text5.setText(data.getStringExtra("name"));
			}
			if (resultCode == 6) {
				wldzid = data.getStringExtra("id");
				text6.setText(data.getStringExtra("name"));
			}
			if (resultCode == 7) {
				dhid = data.getStringExtra("id");
				text7.setText(data.getStringExtra("name"));
			}
		}
	}

	/**
	 * Sends company id, user id and type -1; the reply goes to handlerHolder and then to
	 * handlerMessage.
	 */
	private void getSortListHttp() {
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("type", "-1");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_ComShouhuoInfo&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Any state other than "false" counts as success, and "data" is read as a list of
	 * Entity_Client. Type "1" fills the consignee, "2" the station and "3" the phone; other types
	 * are skipped, and if two entries share a type the later one wins. Malformed JSON is only
	 * printed.
	 */
	private void httpBackInfo(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (!jsonObject.getString("state").equals("false")) {
				Type entity_ClientAll = new TypeToken<List<Entity_Client>>() {
				}.getType();
				listTemp = new Gson().fromJson(jsonObject.getString("data"),
						entity_ClientAll);
				if (listTemp.size() != 0) {
					for (int i = 0; i < listTemp.size(); i++) {
						if (listTemp.get(i).getType().equals("1")) {
							nameid = listTemp.get(i).getId();
							text5.setText(listTemp.get(i).getShrname());
						} else if (listTemp.get(i).getType().equals("2")) {
							wldzid = listTemp.get(i).getId();
							text6.setText(listTemp.get(i).getWldzstr());
						} else if (listTemp.get(i).getType().equals("3")) {
							dhid = listTemp.get(i).getId();
							text7.setText(listTemp.get(i).getShrphone());
						}
					}
				}
			} else {
				DialogFactory.showToast(this, jsonObject.getString("msg"));
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void handlerMessage(Message message) {
		// The dialog is dismissed for every message while the screen is alive; codes other than
		// 200 and 404 do nothing further.
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			switch (message.what) {
			case 200:
				httpBackInfo(message.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(this, getResources().getString(
						R.string.internet_less));
				break;
			}
		}
	}

	/**
	 * Initialised in initDate; onDestroy checks it for null before clearing queued messages.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private XutilsHttpUtil xhu = null;
	/**
	 * Gate for handlerMessage; onDestroy sets it false so late replies don't touch views of a
	 * closed screen.
	 */
	private boolean ispay = true;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued messages so none are delivered after destruction.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

}
