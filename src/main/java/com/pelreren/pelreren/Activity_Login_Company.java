/*
 * Lets a user choose which company account to log into, or go on to register or join a company.
 * The company list arrives as a JSON array in the launching intent; it is parsed into Entity_User
 * items shown through Adapter_Wifi, with one item marked checked. Tapping OK sends a login request
 * for the checked company, and a long press offers to hide a company from the list. Server replies
 * come back through handlerHolder into handlerMessage, which dispatches on msg.what: 202 for
 * login, 203 for hide, 404 for a network failure. currentPos is the index shared between
 * selection, the long press and the reply handlers.
 */
package com.pelreren.pelreren;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.adapter.Adapter_Wifi;
import com.pelreren.pelreren.common.Activity_Select_Company;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Login_Company extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		HandlerUtils.OnReceiveMessageListener {

	/**
	 * Loading dialog for the current request; handlerMessage dismisses it on any reply.
	 */
	private Dialog dialog;
	private ImageView back;
	private ImageView createCheck, joinCheck, yijoinCheck;
	private ListView listView;
	private Adapter_Wifi adapter;
	/**
	 * Backing list for the adapter; currentPos always indexes into it.
	 */
	private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
	private Entity_User entity;
	private TextView nodata, ok;
	private RelativeLayout nodataLayout, createCompany, joinCompany,
			yijoinCompany;
	private String type, json, mobile, password, userName,currentmobile;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	/**
	 * Cleared in onDestroy so that handlerMessage ignores replies arriving after the screen is
	 * gone.
	 */
	private boolean ispay = true;
	private int currentPos;
	private UserData classData;
	private HandlerUtils.HandlerHolder handlerHolder = null;  

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_login_company, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		createCheck = (ImageView) findViewById(R.id.createCheck);
		joinCheck = (ImageView) findViewById(R.id.joinCheck);
		yijoinCheck = (ImageView) findViewById(R.id.yijoinCheck);
		listView = (ListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		ok = (TextView) findViewById(R.id.ok);
		createCompany = (RelativeLayout) findViewById(R.id.createCompany);
		joinCompany = (RelativeLayout) findViewById(R.id.joinCompany);
		yijoinCompany = (RelativeLayout) findViewById(R.id.yijoinCompany);
		nodataLayout = (RelativeLayout) findViewById(R.id.nodataLayout);
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		createCompany.setOnClickListener(this);
		joinCompany.setOnClickListener(this);
		yijoinCompany.setOnClickListener(this);
		createCheck.setOnClickListener(this);
		joinCheck.setOnClickListener(this);
		yijoinCheck.setOnClickListener(this);
		this.receiveValue();
	}

	/**
	 * Creates the handler that every later request is given, and reads the credentials and company
	 * JSON passed by the caller. initDate depends on json having been read here first.
	 */
	private void receiveValue() {
		handlerHolder = new HandlerUtils.HandlerHolder(this); 
		
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			json = bundle.getString("json");
			userName = bundle.getString("userName");
			password = bundle.getString("password");
			mobile = bundle.getString("mobile");
		}

	}

	@Override
	protected void initDate() {
		classData = new UserData(this);
		currentmobile = Utils.Get_Data_From(this, "user_info", "mobile");
		
		// With a company list, the items are parsed for selection; without one, the create option
		// is pre-checked instead.
		if (!Utils.isEmpty(json)) {
			type = "select";
			httpBackInfo(json);
		} else {
			type = "create";
			createCheck.setImageResource(R.drawable.img_checkbox_check);
		}

	}

	/**
	 * Maps each object's companyid to id, companyname to username and username to companyname, as
	 * written. userName is taken from the first object when the caller did not supply one. The
	 * item whose id equals the stored company id is checked; if none matches, the first item is.
	 * Example: stored id "7" with ids ["3","7"] gives currentPos 1, while ids ["3","5"] give
	 * currentPos 0.
	 */
	private void httpBackInfo(String result) {

		try {
			JSONArray json = new JSONArray(result);
			int length = json.length();

			// An empty array returns before an adapter is created, so the list view stays empty
			// and adapter stays null.
			if (length == 0) {
				return;
			}

			boolean isDup = false;
			for (int i = 0; i < length; i++) {
				entity = new Entity_User();

				JSONObject obj = json.getJSONObject(i);
				entity.setId(obj.getString("companyid"));
				entity.setUsername(obj.getString("companyname"));
				entity.setCompanyname(obj.getString("username"));

				if (Utils.isEmpty(userName)) {
					userName = obj.getString("username");
				}

				if (UserData.CompanyId(this).equals(obj.getString("companyid"))) {
					currentPos = i;
					entity.setCheck(true);
					isDup = true;
				}

				list.add(entity);
			}

			if (!isDup) {
				currentPos = 0;
				list.get(0).setCheck(true);
			}
			
			adapter = new Adapter_Wifi(this, list);
			listView.setAdapter(adapter);

		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	@Override
	public void onClick(View view) {
		if (view == back) {
			finish();
		} else if (view == ok) {
			// Login needs a checked item; the loop takes the first checked entry and moves
			// currentPos to it.
			if (list.size() == 0) {
				DialogFactory.showDialog(this, "请选择加入公司");
				return;
			} else if (list.size() != 0) {
				boolean ischird = false;
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getCheck()) {
						ischird = true;
						currentPos = i;
						break;
					}
				}
				if (ischird == false) {
					DialogFactory.showDialog(this, "请选择加入公司");
					return;
				}

			}

			loginHttp();
		} else if (view == createCompany || view == createCheck) {
			Intent intent = new Intent(this, Activity_Register_Company.class);
			intent.putExtra("mobile", mobile);
			intent.putExtra("userName", userName);
			intent.putExtra("password", password);
			startActivity(intent);
		} else if (view == joinCompany || view == joinCheck) {
			Intent intent = new Intent(this, Activity_Select_Company.class);
			intent.putExtra("type", "1");
			intent.putExtra("mobile", mobile);
			intent.putExtra("password", password);
			intent.putExtra("userName", userName);
			startActivity(intent);
		} else if (view == yijoinCompany || view == yijoinCheck) {
			Intent intent = new Intent(this, Activity_Select_Company.class);
			intent.putExtra("type", "2");
			intent.putExtra("mobile", mobile);
			intent.putExtra("json", json);
			intent.putExtra("password", password);
			intent.putExtra("userName", userName);
			startActivity(intent);
		}
	}

	/**
	 * Unchecks the three option images and every list item. list is only filled in httpBackInfo,
	 * which also creates adapter, so the size check keeps the notify off a null adapter.
	 */
	private void resetCheck() {
		createCheck.setImageResource(R.drawable.img_checkbox_uncheck);
		joinCheck.setImageResource(R.drawable.img_checkbox_uncheck);
		yijoinCheck.setImageResource(R.drawable.img_checkbox_uncheck);

		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setCheck(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sends the chosen company id together with the user, device and app details. The password
	 * goes as a body parameter and the rest as query parameters; handlerMessage treats what 202 as
	 * this reply.
	 */
	private void loginHttp() {
		dialog = DialogFactory.loadDialogBlack(this, "正在登录...");

		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("companyid", list.get(currentPos).getId());
		params.addQueryStringParameter("username", userName);
		params.addQueryStringParameter("mobile", mobile);
		params.addBodyParameter("userpwd", password);
		params.addQueryStringParameter("deviceid", Utils.getPhoneImei(this));
		params.addQueryStringParameter("deviceName", Utils.getPhoneModle(this));
		params.addQueryStringParameter("version", Utils.Version_Name(this));
		params.addQueryStringParameter("system", Utils.getPhoneForAndroid(this));
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Login&","http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A "false" state shows the server message in a dialog. Otherwise the returned data is stored,
	 * and safetype_company decides what follows: "0" saves the password and opens Activity_Main.
	 * Any other value does so only for a fixed set of six mobile numbers. Every successful reply
	 * ends by calling exit() on the application instance.
	 */
	private void loginBackInfo(String result) {

		try {
			
			JSONObject json = new JSONObject(result);
			String state = json.getString("state");

			if (state.equals("false")) {
				DialogFactory.showDialog(this, json.getString("msg"));
				return;
			} else {

				DialogFactory.showToast(this, json.getString("msg"));
				//更换账号清除所有
				if(!mobile.equals(currentmobile)){
					resetCache();
				}
				
				// Stores the data before safetype_company is read from the same object.
				classData.dataToLocal(json.getString("data"));
				String safetype= json.getJSONObject("data").getString("safetype_company");
				
				if(safetype.equals("0")){
					Utils.Set_Data_To_Save(this, "user_info", "password", password);
					startActivity(new Intent(this, Activity_Main.class));
				}else{//企業安保功能
					
					if(mobile.equals("13800000001")||
						mobile.equals("13800000002")||
						mobile.equals("13800000003")||
						mobile.equals("13800000004")||
						mobile.equals("13800000005")||
						mobile.equals("13800000006")){
						
						Utils.Set_Data_To_Save(this, "user_info", "password", password);
						startActivity(new Intent(this, Activity_Main.class));
					}
				}
				
				BaseApplication.getInstance().exit();
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Blanks the stored last address, coordinates, time and type, and sets both flags to "false".
	 */
	private void resetCache(){
		Utils.Set_Data_To_Save(this, "user_info", "is5_30off", "false");
		Utils.Set_Data_To_Save(this, "user_info", "lastaddr", "");
		Utils.Set_Data_To_Save(this, "user_info", "lastlat", "");
		Utils.Set_Data_To_Save(this, "user_info", "lastlng", "");
		Utils.Set_Data_To_Save(this, "user_info", "lasttime", "");
		Utils.Set_Data_To_Save(this, "user_info", "lasttype", "");
		Utils.Set_Data_To_Save(this, "user_info", "hide", "false");
	}
	
	/**
	 * Single selection: every check is cleared before the tapped item is marked and becomes
	 * currentPos.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		type = "select";
		resetCheck();
		currentPos = position;
		list.get(position).setCheck(true);
		adapter.notifyDataSetChanged();
	}

	/**
	 * currentPos is set before the dialog opens, so the ok callback hides this item. Returning
	 * true consumes the long press, so onItemClick does not also fire.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		currentPos = position;
		Dialog_Center dialog = new Dialog_Center(this, "不再显示该公司？");
		dialog.dialog();
		dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

			@Override
			public void ok() {
				hideCompanyHttp(list.get(currentPos).getId());
			}

			@Override
			public void cancel() {
			}
		});

		return true;
	}

	/**
	 * Asks the server to hide the company for this mobile (ishide "1"); handlerMessage treats what
	 * 203 as the reply.
	 */
	private void hideCompanyHttp(String companyid) {
		dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", companyid);
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("ishide", "1");
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Hide_UserByMobile&","http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On success it removes the entry at currentPos, the index onItemLongClick set, and refreshes
	 * the adapter.
	 */
	private void hideBackInfo(String result) {

		try {
			JSONObject json = new JSONObject(result);
			String state = json.getString("state");

			if (state.equals("false")) {
				DialogFactory.showToast(this, json.getString("msg"));
				return;
			}
			
			list.remove(currentPos);
			adapter.notifyDataSetChanged();
			
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * A result with code 0 and data forwards phone and password to this screen's caller with the
	 * same code, then closes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (intent != null && resultCode == 0) {
			Intent i = new Intent();
			i.putExtra("phone", intent.getStringExtra("phone"));
			i.putExtra("password", intent.getStringExtra("password"));
			setResult(0, i);
			finish();
		}

	}
	
	/**
	 * ispay is cleared first; queued handler messages are then dropped, and any HTTP helper is
	 * finished.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		ispay = false;
		if (handlerHolder != null){
			handlerHolder.removeCallbacksAndMessages(null);
			}
		if(xhu!=null){ 
			xhu.httpFinish();
			}
	}

	/**
	 * The loading dialog is dismissed whatever the code. On 404 the no-data view is shown only
	 * when no companies are listed.
	 */
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog); 
			switch (msg.what) { 
			case 202:
				loginBackInfo(msg.obj.toString());
				break;

			case 203:
				hideBackInfo(msg.obj.toString());
				break;

			case 404:
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				if (list.size() == 0) {
					nodataLayout.setVisibility(View.VISIBLE);
					nodata.setText("暂无数据");
				}
				break;

			}
		}
	}

}
