/*
 * Lists the companies tied to a mobile account, lets the user pick one, and then logs in to it or
 * registers with it. The "type" extra read in receiveValue picks the mode. Mode "2" looks
 * companies up by mobile and keyword. Modes "3" and "4" page through a developer company list with
 * activity counts, and any other value pages through a general company list. Replies come back
 * through handlerMessage, which dismisses the loading dialog and routes each message code to a
 * parser that fills the shared list and adapter. The selection is kept in currentPos, which the
 * login, join and delete requests all read, so a list must be loaded before ok or a long press
 * acts.
 */
package com.pelreren.pelreren.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.Activity_Main;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.UserDataNative;
import com.pelreren.pelreren.adapter.Adapter_Wifi;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every listener itself, so the list, the buttons, pull-to-refresh, load-more and the
 * handler callback all work on the same fields.
 */
public class Activity_Select_Company extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener,
		AdapterView.OnItemLongClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,HandlerUtils.OnReceiveMessageListener {
	private XutilsHttpUtil xhu = null;
	private ImageView back, searchDel;
	private EditText searchEdit;
	private Entity_User entity;
	/**
	 * loadIndex stays 0, so getDataListHttp always rebuilds the list. loadIndex1 is 0 before the
	 * first page of a paged listing and 1 after it. nextPage is the page number the next load-more
	 * asks for.
	 */
	private int i = 1, currentPos, loadIndex = 0, loadIndex1 = 0 , nextPage = 0;
	/**
	 * type and types are filled from the same extra; the modes are chosen from type, and
	 * httpBackInfo reads types.
	 */
	private String mobile, password, userName, type, types;
	private Dialog dialog;
	private PullRefreshAndLoadMoreListView listView;
	/**
	 * list holds every row shown, while listThem holds only the latest page, so its size shows
	 * whether a full page of 15 came back.
	 */
	private ArrayList<Entity_User> list = new ArrayList<Entity_User>(), listThem = new ArrayList<Entity_User>();
	private Adapter_Wifi adapter;
	private TextView nodata, titleName, ok;
	private RequestParams params;
	private LinearLayout layout1;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private UserData classData;
	/**
	 * Cleared in onDestroy so that handlerMessage ignores replies arriving after the screen is
	 * gone.
	 */
	private boolean ispay = true;
	private String currentmobile;
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_select_company, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		searchDel = (ImageView) findViewById(R.id.searchDel);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		ok = (TextView) findViewById(R.id.ok);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(this);
		back.setOnClickListener(this);
		layout1.setOnClickListener(this);
		ok.setOnClickListener(this);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		searchDel.setOnClickListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					searchDel.setVisibility(View.VISIBLE);
				} else {
					searchDel.setVisibility(View.GONE);
				}
				// Each keystroke queries again. Mode "2" reruns the mobile lookup with the new
				// keyword, and the other modes restart at page 1 with loadIndex1 reset, so the
				// reply replaces the list instead of being appended.
				if (type.equals("2")) {
					getDatatojson();
				} else {
					listView.setOnCanLoadMore(true);
					loadIndex1 = 0;
					getSortListHttp(1);
					listView.onRefreshComplete();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// type must be set here, because initDate and the text watcher both branch on it.
		receiveValue();
	}

	private void receiveValue(){
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			type = bundle.getString("type");
			types = bundle.getString("type");
			// In mode "2" the confirm button is shown at once, because getDataListHttp always
			// pre-checks a row when it gets any rows.
			if (type.equals("2")) {
				ok.setVisibility(View.VISIBLE);
			}
			mobile = bundle.getString("mobile");
			password = bundle.getString("password");
			userName = bundle.getString("userName");
		}
	}

	@Override
	protected void initDate() {
		// The holder is created before XutilsHttpUtil, which is built with it so that its replies
		// reach handlerMessage.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		classData = new UserData(this);
		dialog = DialogFactory.loadDialogTran(Activity_Select_Company.this,
				getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this, handlerHolder);
		// Only mode "3" shows layout1, which opens this same screen in mode "4", and only mode "4"
		// turns on long-press deletion.
		if (type.equals("2")) {
			getDatatojson();
		} else if (type.equals("3")) {
			layout1.setVisibility(View.VISIBLE);
			getSortListHttp(1);
			listView.onRefreshComplete();
		} else if (type.equals("4")) {
			layout1.setVisibility(View.GONE);
			getSortListHttp(1);
			listView.onRefreshComplete();
			// 长按删除
			listView.setOnItemLongClickListener(this);
		} else {
			getSortListHttp(1);
			listView.onRefreshComplete();
		}

	}

	/**
	 * Sends the mobile, isall set to 1 and the current search text as kw. No page parameters are
	 * sent, so onLoadMore turns load-more off in this mode.
	 */
	private void getDatatojson() {
		params = new RequestParams();
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("isall", "1");
		params.addQueryStringParameter("kw", searchEdit.getText().toString());
		xhu.xutilsHttp_4(
				"account=PINDAN_MOBILE_CLIENT&act=GetComByMobile&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Parses a mode "2" reply; a state of "false" shows msg and leaves the list untouched.
	 */
	private void getDataListHttp(String result) {
		try {
			JSONObject root = new JSONObject(result);
			if (root.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Select_Company.this,
						root.getString("msg"));
				return;
			}
			if (loadIndex == 0) {
				list.clear();
			}
			JSONArray rows = root.getJSONArray("data");
			int leng = rows.length();
			boolean isCurrentCompany = false;
			for (int j = 0; j < leng; j++) {
				entity = new Entity_User();
				JSONObject obj = rows.getJSONObject(j);
				entity.setId(obj.getString("companyid"));
				entity.setUsername(obj.getString("companyname"));
				// Stores companyname in the username field and the server's username in the
				// companyname field; userName is taken from the first row only when the extras
				// gave none.
				entity.setCompanyname(obj.getString("username"));
				entity.setMobile("");
				if(Utils.isEmpty(userName)){
					userName = obj.getString("username");
				}
				// The row whose companyid equals the cached company id is checked and becomes
				// currentPos. With the cached id on row 2 of 5, currentPos is 2; with no match,
				// row 0 is checked and currentPos is 0.
				if (UserData.CompanyId(this).equals(obj.getString("companyid"))) {
					currentPos = j;
					entity.setCheck(true);
					isCurrentCompany = true;
				}
				list.add(entity);
			}
			if(!isCurrentCompany){//如果公司列表中，本客户端缓存的公司不存在时， 使用第一个公司为当前公司
				currentPos = 0;
				if(!list.isEmpty()){
					list.get(0).setCheck(true);
				}
			}
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
				// Fewer than 15 rows means the server has no more, so load-more is switched off.
				if (leng < 15) {
					listView.setOnCanLoadMore(false);
				} else {
					listView.setOnCanLoadMore(true);
				}
			}
			if (loadIndex == 0) {
				adapter = new Adapter_Wifi(Activity_Select_Company.this, list);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	private void getSortListHttp(int index) {
		params = new RequestParams();
		params.addQueryStringParameter("keyword", searchEdit.getText()
				.toString());
		// index is sent as maxid: callers pass 1 for a fresh list and nextPage for load-more, and
		// fcount fixes the page size at 15.
		params.addQueryStringParameter("maxid", index + "");
		params.addQueryStringParameter("fcount", "15");
		// Modes "3" and "4" call the same action and differ only in the type parameter, 0 or 1.
		if (type.equals("3")) {
			// 正常工作员工所属公司使用
			params.addQueryStringParameter("type", "0");
			xhu.xutilsHttp(
					"account=PINDAN_MOBILE_CLIENT&act=GetDeveloperCompany&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
					params);
		} else if (type.equals("4")) {
			// 开发者所属公司
			params.addQueryStringParameter("type", "1");
			xhu.xutilsHttp(
					"account=PINDAN_MOBILE_CLIENT&act=GetDeveloperCompany&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
					params);
		} else {
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetCompany&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
	}

	/**
	 * Parses a paged listing reply. On the first page, when loadIndex1 is 0, the list is cleared
	 * and ok hidden because no row is selected yet; later pages are appended.
	 */
	private void httpBackInfo(String result) {
		try {
			JSONObject root = new JSONObject(result);
			if (root.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Select_Company.this,
						root.getString("msg"));
				return;
			}
			if (loadIndex1 == 0) {
				list.clear();
				ok.setVisibility(View.GONE);// 重新列出的公司未选中, 选中后再显示确定
			}
			listThem.clear();
			// data is read as text and then parsed as an array.
			JSONArray array = new JSONArray(root.getString("data"));
			int leng = array.length();
			for (int j = 0; j < leng; j++) {
				entity = new Entity_User();
				JSONObject obj = array.getJSONObject(j);
				entity.setId(obj.getString("companyid"));
				entity.setUsername(obj.getString("companyname"));
				// Developer modes add an activity total to the mobile field and the counts for
				// today, yesterday and the day before to count2.
				if (types.equals("3") || types.equals("4")) {
					 entity.setMobile("活跃度" + obj.getString("actcount"));
						entity.setCount2("今天:" + obj.getString("actcount1")+ ",昨天:" + obj.getString("actcount2")+ ",前天:" + obj.getString("actcount3"));
				} else {
					entity.setMobile("");
				}
				listThem.add(entity);
			}
			list.addAll(listThem);
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
				if (listThem.size() < 15) {
					listView.setOnCanLoadMore(false);
				} else {
					listView.setOnCanLoadMore(true);
				}
			}
			// The first page binds a new adapter and sets loadIndex1 to 1, so later pages only
			// notify the existing adapter.
			if (loadIndex1 == 0) {
				loadIndex1 = 1;
				adapter = new Adapter_Wifi(Activity_Select_Company.this, list);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			listView.onLoadMoreComplete();
			try {
				// nextPage is the number of pages held plus one: 30 rows give ceil(30/15)+1 = 3,
				// and 32 rows give ceil(32/15)+1 = 4.
				nextPage = (int) Math.ceil((double) list.size() / 15) + 1;
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onLoadMore() {
		// Mode "2" is not paged, so load-more is ended and disabled without a request.
		if (type.equals("2")) {
			listView.onLoadMoreComplete();
			listView.setOnCanLoadMore(false);
			return;
		}
		getSortListHttp(nextPage);
	}
	@Override
	public void onRefresh() {
		listView.onLoadMoreComplete();
		// Both non-"2" branches restart at page 1 with loadIndex1 at 0, so the reply replaces the
		// list.
		if (type.equals("2")) {
			getDatatojson();
		} else if (type.equals("3")) {
			i = 1;
			loadIndex1 = 0;
			getSortListHttp(1);
			listView.setOnCanLoadMore(true);
		} else {
			i = 1;
			loadIndex1 = 0;
			getSortListHttp(1);
			listView.setOnCanLoadMore(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == ok) {
			// ok logs in to the selected company through login2Http in modes "2" to "4", and joins
			// it through loginHttp in any other mode.
			if (type.equals("2")) {
				login2Http();
			} else if (type.equals("3")) {
				// Mode "3" disables ok until a failed login reply or a request error makes it
				// clickable again.
				ok.setClickable(false);
				DataOrderAll_DataBase orderDB = DataOrderAll_DataBase
						.getInstance(Activity_Select_Company.this);
				orderDB.setIsstop(false);
				orderDB.setuser_db_ywy();
				orderDB.changeData();
				// 手动进行内存垃圾回收
				System.gc();
				login2Http();
			} else if (type.equals("4")) {
				// Mode "4" runs the same order-database steps as mode "3" before logging in, but
				// leaves ok clickable.
				DataOrderAll_DataBase orderDB = DataOrderAll_DataBase
						.getInstance(Activity_Select_Company.this);
				orderDB.setIsstop(false);
				orderDB.setuser_db_ywy();
				orderDB.changeData();
				// 手动进行内存垃圾回收
				System.gc();
				login2Http();
			} else {
				loginHttp();
			}
		} else if (v == searchDel) {
			searchEdit.setText("");
		} else if (v == layout1) {
			// Reopens this screen in mode "4" with the stored account, password and user name
			// rather than the extras this screen received.
			Intent intent = new Intent(Activity_Select_Company.this,
					Activity_Select_Company.class);
			intent.putExtra("type", "4");
			intent.putExtra("mobile", UserData.UserAccount(this));
			intent.putExtra("password", Utils.Get_Data_From(this,
					"user_info", "password"));
			intent.putExtra("userName", UserData.UserName(this));
			startActivity(intent);
		}
	}

	// 进行登录
	private void login2Http() {
		// Sends nothing when the list is empty. Otherwise it sends the company at currentPos with
		// the device id, model, app version and system, with the password in the body.
		if (list.isEmpty()) {
			return;
		}
		dialog = DialogFactory.loadDialogBlack(Activity_Select_Company.this,
				"正在登录...");
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("companyid", list.get(currentPos)
				.getId());
		params.addQueryStringParameter("mobile", mobile);
		params.addBodyParameter("userpwd", password);
		params.addQueryStringParameter("deviceid",
				Utils.getPhoneImei(Activity_Select_Company.this));
		params.addQueryStringParameter("deviceName", Utils.getPhoneModle(this));
		params.addQueryStringParameter("version", Utils.Version_Name(this));
		params.addQueryStringParameter("system", Utils.getPhoneForAndroid(this));
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Login&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void login2BackInfo(String result) {
		try {
			JSONObject root = new JSONObject(result);
			if (root.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Select_Company.this,
						root.getString("msg"));
				ok.setClickable(true);
				return;
			}
			// The stored account is read before dataToLocal saves the new login, so resetCache
			// clears cached location and time entries only when the account has changed.
			currentmobile = UserData.UserAccount(this);
			if(!mobile.equals(currentmobile)){
				resetCache();
			}
			classData.dataToLocal(root.getString("data"));
			if (type.equals("3") || type.equals("4")) {
				// Developer modes also store iskfz as "1".
				Utils.Set_Data_To_Save(this, "user_info", "iskfz", "1");
			}
			DataOrderAll_DataBase.getInstance(this);
			// 保存密码
			Utils.Set_Data_To_Save(this, "user_info", "password", password);
			Intent intent = new Intent(Activity_Select_Company.this,
					Activity_Main.class);
			startActivity(intent);
			// Opens the main screen, then calls exit on the application.
			BaseApplication.getInstance().exit();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	private void loginHttp() {
		dialog = DialogFactory.loadDialogBlack(Activity_Select_Company.this,
				"正在加入...");
		// Registers with the company at currentPos, sending its name, the user name and password,
		// and an empty count and comshortname.
		params = new RequestParams();
		params.addQueryStringParameter("companyid", list.get(currentPos)
				.getId());
		params.addQueryStringParameter("mobile", mobile);
		params.addQueryStringParameter("username", userName);
		params.addBodyParameter("userpwd", password);
		params.addQueryStringParameter("deviceid",
				Utils.getPhoneImei(Activity_Select_Company.this));
		params.addQueryStringParameter("count", "");
		params.addQueryStringParameter("companyname", list.get(currentPos)
				.getUsername());
		params.addQueryStringParameter("comshortname", "");
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Regist&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void loginBackInfo(String result) {
		try {
			JSONObject root = new JSONObject(result);
			String news = root.getString("state");
			// The server msg is shown whether or not the request succeeded; on success the data
			// and password are stored and saveAcity runs before the main screen opens.
			DialogFactory.showToast(Activity_Select_Company.this,
					root.getString("msg"));
			if (news.equals("false")) {
				return;
			} else {
				classData.dataToLocal(root.getString("data"));
				Utils.Set_Data_To_Save(this, "user_info", "password", password);
				UserDataNative user_Data = new UserDataNative(Activity_Select_Company.this);
				user_Data.saveAcity();
				Intent intent = new Intent(Activity_Select_Company.this,
						Activity_Main.class);
				startActivity(intent);
				BaseApplication.getInstance().exit();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are offset by one from list indexes, so position 1 maps to index 0.
		currentPos = position - 1;
		ok.setVisibility(View.VISIBLE);
		// Every check is cleared first, so exactly one row stays checked.
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setCheck(false);
		}
		list.get(currentPos).setCheck(true);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are removed and ispay cleared before the http helper is finished, so no
		// reply is handled after this point.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Resets the stored sleep-time flag, last address, latitude, longitude, time, type and hide
	 * flag.
	 */
	private void resetCache() {
		// 初始化是否在休眠时间内标识为false
		Utils.Set_Data_To_Save(this, "user_info", "is5_30off", "false");
		// 初始化上一次地址信息为空
		Utils.Set_Data_To_Save(this, "user_info", "lastaddr", "");
		Utils.Set_Data_To_Save(this, "user_info", "lastlat", "");
		Utils.Set_Data_To_Save(this, "user_info", "lastlng", "");

		Utils.Set_Data_To_Save(this, "user_info", "lasttime", "");
		Utils.Set_Data_To_Save(this, "user_info", "lasttype", "");

		Utils.Set_Data_To_Save(this, "user_info", "hide", "false");
	}

	// 删除公司列表
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Uses the same one-row offset as onItemClick; the delete request is only sent once the
		// dialog is confirmed.
		currentPos = position - 1;
		Dialog_Center deletCompany = new Dialog_Center(this, "确定要删除吗？");
		deletCompany.dialog();
		deletCompany.setOnAlertListener(new Dialog_Center.AlertListener() {

			@Override
			public void ok() {
				// 调用删除公司接口
				deletHttp();
			}

			@Override
			public void cancel() {

			}
		});
		return true;
	}

	// 删除员工公司
	private void deletHttp() {
		// Asks for the company at currentPos, as set by the long press, to be hidden.
		dialog = DialogFactory.loadDialogBlack(Activity_Select_Company.this,"正在删除...");
		params = new RequestParams();
		params.addQueryStringParameter("companyid", list.get(currentPos).getId());
		xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Hide_DeveloperCompany&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void deletBackInfo(String result) {
		try {
			JSONObject root = new JSONObject(result);
			String news = root.getString("state");
			DialogFactory.showToast(Activity_Select_Company.this,root.getString("msg"));
			if (news.equals("false")) {
				return;
			} else {
				// On success the row is removed locally by currentPos without reloading, so
				// currentPos must still point at the row that was long-pressed.
				listView.removeFooter();
				list.remove(currentPos);
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// Each reply first dismisses the loading dialog; codes 200, 204 and 404 also end the
			// pull-to-refresh.
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {

			case 200:// 得到数据
				listView.onRefreshComplete();
				httpBackInfo(msg.obj.toString());
				break;
			case 202:// 登录
				loginBackInfo(msg.obj.toString());
				break;
			case 203:// 登录
				login2BackInfo(msg.obj.toString());
				break;
			case 204:// 账号
				listView.onRefreshComplete();
				getDataListHttp(msg.obj.toString());
				break;
			case 205:// 删除员工所属公司
				deletBackInfo(msg.obj.toString());
				break;
			case 404:// 请求出错
				listView.onRefreshComplete();
				// On error ok becomes clickable again, and an empty list still gets an adapter
				// bound next to the no-data view.
				ok.setClickable(true);
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
					adapter = new Adapter_Wifi(
							Activity_Select_Company.this, list);
					listView.setAdapter(adapter);
				}
				DialogFactory.showToast(Activity_Select_Company.this, getResources()
						.getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}
	}
}
