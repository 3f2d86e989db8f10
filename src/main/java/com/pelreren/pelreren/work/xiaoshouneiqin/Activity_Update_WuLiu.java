/*
 * Lets the user pick a customer's logistics arrival station for an order and saves the choice. It
 * loads the customer's stations into a pull-to-refresh list, turning each address into an
 * Entity_User whose id is the station id and whose name is the joined address. Tapping a row
 * checks only that row and reveals the confirm button; confirming sends the checked station id.
 * Replies come back through handlerHolder: code 200 fills the list, 203 handles the save, and 404
 * reports a network failure. The add row opens Activity_Update_WuLiuInfo and reloads the list when
 * it returns data.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Wifi;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改物流到站
 */
public class Activity_Update_WuLiu extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener ,HandlerUtils.OnReceiveMessageListener{

	private TextView titleName, ok, nodata, text1, text2;
	private ImageView back;
	private PullRefreshAndLoadMoreListView listView;
	/**
	 * wldzid starts as the order's current station from the extras and is replaced on confirm only
	 * if a row is checked.
	 */
	private String ywyid,yname, clientid, clientname ,orderid ,wldzid;
	private int currentPos;// 选中的列表位置

	private Adapter_Wifi adapter;
	private LinearLayout addlayout;
	private XutilsHttpUtil xhu = null;
	private ArrayList<Entity_User> list = new ArrayList<>();
	private ArrayList<Entity_Client.AddressDetail> addde;
	private Entity_User entity_user;
	private RequestParams params;
	
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_update_wuliuinfo, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) this.findViewById(R.id.img_back);
		listView = (PullRefreshAndLoadMoreListView) this.findViewById(R.id.listView);
		nodata = (TextView) this.findViewById(R.id.noData);
		titleName = (TextView) this.findViewById(R.id.titleName);
		text1 = (TextView) this.findViewById(R.id.text1);
		text2 = (TextView) this.findViewById(R.id.text2);
		ok = (TextView) this.findViewById(R.id.ok);
		addlayout = (LinearLayout) this.findViewById(R.id.addLayout);
	}

	@Override
	protected void setListener() {
		listView.setOnItemClickListener(this);

		back.setOnClickListener(this);
		ok.setOnClickListener(this);
		addlayout.setOnClickListener(this);

		listView.setOnRefreshListener(this);
		// Load-more is off; the whole list comes from one request and pull-to-refresh reloads it.
		listView.setOnCanLoadMore(false);
		titleName.setText("修改物流到站");
		receiveValue();
	}

	private void receiveValue() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			clientid = bundle.getString("clientid");
			orderid = bundle.getString("orderid");
			wldzid = bundle.getString("wldzid");
			ywyid = bundle.getString("ywyid");
			clientname = bundle.getString("clientname");
			yname = bundle.getString("yname");
			text1.setText("客户:" + clientname);
			text2.setText("业务员:" + yname);
		}
	}

	private HandlerUtils.HandlerHolder handlerHolder = null;
	private Dialog dialog;
	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// This loading dialog is the one handlerMessage dismisses when the first reply arrives.
		dialog = DialogFactory.loadDialogTran(this, this.getString(R.string.isloading));
		xhu =  new XutilsHttpUtil(Activity_Update_WuLiu.this,handlerHolder);
		getDatatojson();
	}

	private void getDatatojson() {
		params  = new RequestParams();
		xhu = new XutilsHttpUtil(Activity_Update_WuLiu.this, handlerHolder);
		params.addQueryStringParameter("customertid",clientid);
		params.addQueryStringParameter("comid",UserData.CompanyId(this));// 企业id
		params.addQueryStringParameter("userid", UserData.UserId(this));
		// The station list reply is dispatched as message 200 to getDataListHttp.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=getCustomerWldzByid&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void getDataListHttp(String backInfo) {
		try {
			JSONObject jsonObj = new JSONObject(backInfo);
			if (jsonObj.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Update_WuLiu.this, jsonObj.getString("msg"));
				listView.onRefreshComplete();
			} else {
				Gson gson = new Gson();
				Type listType = new TypeToken<ArrayList<Entity_Client.AddressDetail>>() {
				}.getType();
				// The data field is read as a JSON array of station addresses.
				addde = gson.fromJson(jsonObj.getString("data"), listType);

				// Clearing first keeps a refresh from appending duplicates of rows already shown.
				list.clear();
				for (int i = 0; i < addde.size(); i++) {
					entity_user = new Entity_User();
					// The parts are joined with no separator, e.g. province "A", city "B", area
					// "C", site "D" gives "ABCD".
					String info = addde.get(i).getProvincename() + addde.get(i).getCityname() + addde.get(i).getAreaname() + addde.get(i).getPostsite();
					entity_user.setId(addde.get(i).getWldzid());
					entity_user.setUsername(info);
					list.add(entity_user);
				}

				// A new adapter is built each load, so any earlier checked row is not carried
				// over.
				adapter = new Adapter_Wifi(Activity_Update_WuLiu.this, list);
				listView.setAdapter(adapter);
				listView.onRefreshComplete();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}


	@Override
	public void onRefresh() {
		getDatatojson();
	}


	@Override
	public void onClick(View v) {
		if (v == back) {
			this.finish();
		} else if (v == addlayout) {// 添加物流信息
			Intent intent = new Intent();
			intent.setClass(Activity_Update_WuLiu.this, Activity_Update_WuLiuInfo.class);
			intent.putExtra("ywyid", ywyid);
			intent.putExtra("yname", yname);
			intent.putExtra("clientid", clientid);
			// The client name is passed under key "cname" rather than the "clientname" key this
			// activity reads.
			intent.putExtra("cname", clientname);
			startActivityForResult(intent, 2);
		} else if (v == ok) {// 确定
			// If several rows were checked the last one would win, but onItemClick keeps at most
			// one; every check is cleared before the request.
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).getCheck()) {
					wldzid = list.get(j).getId();
				}
				list.get(j).setCheck(false);
			}
			login2Http();
		}

	}

	private  void  login2Http(){
		// Reassigning dialog makes handlerMessage dismiss this saving dialog when the update reply
		// arrives.
		dialog = DialogFactory.loadDialogBlack(this, "正在保存...");
		xhu =  new XutilsHttpUtil(Activity_Update_WuLiu.this,handlerHolder );
		params = new  RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Update_WuLiu.this));
		params.addQueryStringParameter("orderid", orderid);
		params.addQueryStringParameter("wldzid",wldzid);
		// This request goes through xutilsHttp_3, and its reply is handled under code 203, apart
		// from the list load's 200.
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=sign_order_wldz_update&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private  void  login2BackInfo(String backInfo){
        try {
			JSONObject jsonObj = new JSONObject(backInfo);
			if (jsonObj.getString("state").equals("false")) {
				DialogFactory.showToast(Activity_Update_WuLiu.this, jsonObj.getString("msg"));
			}else{
				Intent intent = new Intent();
				intent.putExtra("wldzid",wldzid);
				// Result code 6 returns the saved station id to the caller.
				setResult(6,intent);
				this.finish();
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A return with no data intent skips the reload; only request 2, the add screen, triggers
		// a refresh.
		if (data == null) {
			return;
		}
		if (requestCode == 2) {
			getDatatojson();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// List positions are offset by one, the first row arriving as 1; e.g. tapping position 1
		// selects list index 0.
		currentPos = position - 1;// 从1开始
		ok.setVisibility(View.VISIBLE);

		// All checks are cleared first so exactly one row is selected.
		for (int j = 0; j < list.size(); j++) {
			list.get(j).setCheck(false);
		}
		list.get(currentPos).setCheck(true);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if(xhu !=null){
			xhu.httpFinish();
		}
	}
	
	/**
	 * Cleared in onDestroy so late replies cannot touch views of a destroyed activity.
	 */
	private boolean ispay =true;
	@Override
	public void handlerMessage(Message msg) {
		
		if(ispay){
			DialogFactory.dialogDismiss(this, dialog);
			switch (msg.what) {
			case 200:
				getDataListHttp(msg.obj.toString());
				break;
			case 203:
				login2BackInfo(msg.obj.toString());
				break;
			case 404:
				// A network failure also ends the pull-to-refresh spinner, since no list reply
				// will arrive to complete it.
				listView.onRefreshComplete();
				DialogFactory.showToast(Activity_Update_WuLiu.this,this.getResources().getString(R.string.internet_less));
				break;
			}
		}
	}

}
