/*
 * Shows a group's hygiene scores in one of five modes chosen by the ftype extra: "1" all history,
 * "2" by week, "3" by month, "4" one week's detail and "5" one month's detail. getIntentData sets
 * the title, getSaleSlip picks the server action for that mode, and operateData fills the list
 * from the 200 reply delivered through handlerHolder. Tapping a row opens this same activity one
 * level deeper (2 to 4, 3 to 5), or for modes 1, 4 and 5 it opens the per-date view. In mode 1 the
 * add button offers the week and month views.
 */
package com.pelreren.pelreren.work.weishengkaohe;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.Adapter_Health;
import com.pelreren.pelreren.entity.Entity_Health;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describle 卫生考核 组 -- 历史得分
 *
 */
public class Activity_Health_Zu_LiShiDeFen extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

	// 当前页面 所需控件
	private ImageView back,imgAdd;
	private TextView titleName,nodata,save;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	private ListView listView;
	private String ftype,idStr,nameStr,dateStr;
	private ArrayList<Entity_Health> list = new ArrayList<Entity_Health>();
	private Adapter_Health adapter;
	/**
	 * These are the menu labels. itemClick compares the chosen name against these same strings, so
	 * both must change together.
	 */
	private String[] meauArray = {"周历史","月历史"};
	private Dialog_List dialog_List;
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private LinearLayout lateLayout;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_sale_slip, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView)findViewById(R.id.img_back);
		imgAdd = (ImageView)findViewById(R.id.img_add);
		listView = (ListView)view.findViewById(R.id.listView);
		nodata = (TextView)view.findViewById(R.id.noData);
		save = (TextView)view.findViewById(R.id.save);
		titleName = (TextView)view.findViewById(R.id.titleName);
		lateLayout = (LinearLayout)view.findViewById(R.id.lateLayout);
		lateLayout.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		listView.setOnItemClickListener(this);

		dialog_List = new Dialog_List(this);
		dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			@Override
			public void itemClick(String id, String name) {
				// Only name is matched because onClick fills entries with names alone. Each choice
				// opens a new instance of this activity with the same group id and name.
				if(name.equals("周历史")){
					Intent intent = new Intent(Activity_Health_Zu_LiShiDeFen.this, Activity_Health_Zu_LiShiDeFen.class);
					intent.putExtra("ftype", "2");
					intent.putExtra("id", idStr);
					intent.putExtra("name", nameStr);
					startActivity(intent);
				}else if(name.equals("月历史")) {
					Intent intent = new Intent(Activity_Health_Zu_LiShiDeFen.this, Activity_Health_Zu_LiShiDeFen.class);
					intent.putExtra("ftype", "3");
					intent.putExtra("id", idStr);
					intent.putExtra("name", nameStr);
					startActivity(intent);
				}
			}

		});

	}

	private void getIntentData() {
		// ftype must be present: every branch here, in getSaleSlip and in onItemClick calls equals
		// on it, so a missing extra throws.
		ftype = getIntent().getStringExtra("ftype");
		idStr = getIntent().getStringExtra("id");
		nameStr = getIntent().getStringExtra("name");
		if(ftype.equals("1")){// 历史得分
			imgAdd.setVisibility(View.VISIBLE);
			titleName.setText(nameStr+"历史得分");
		} else if(ftype.equals("2")){// 周历史得分
			titleName.setText(nameStr+"周历史得分");
		}else if(ftype.equals("3")){// 月历史得分
			titleName.setText(nameStr+"月历史得分");
		}else if(ftype.equals("4")) {// 周 得分 详情
			// In the detail modes, name holds the row's createdate from the parent list and is
			// used as the title unchanged.
			titleName.setText(nameStr);
		}else if(ftype.equals("5")){// 月 得分 详情
			titleName.setText(nameStr);
		}
	}

	@Override
	protected void initDate() {
		getIntentData();
		// 2.初始化HandlerHolder。
		handlerHolder  = new HandlerUtils.HandlerHolder(this);
		// Runs after getIntentData and after handlerHolder exists, because the request needs
		// ftype, idStr and a handler for the reply.
		getSaleSlip();
	}

	@Override
	public void onClick(View view) {
		if (view == back) {
			finish();
		} else if (view == imgAdd) {
			// Cleared first so that repeated taps do not stack duplicate entries.
			listSelect.clear();
			for (int i=0;i<meauArray.length;i++){
				Entity_Sign esign = new Entity_Sign();
				esign.setName(meauArray[i]);
				listSelect.add(esign);
			}
			dialog_List.dialogInit(listSelect);
		}
	}

	private void getSaleSlip(){
		dialog = DialogFactory.loadDialogBlack(Activity_Health_Zu_LiShiDeFen.this,getResources().getString(R.string.isloading));
		xhu = new XutilsHttpUtil(Activity_Health_Zu_LiShiDeFen.this,handlerHolder);
		String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
		params = new RequestParams();
		params.addQueryStringParameter("zid", idStr);
		// An ftype outside "1" to "5" sends no request.
		if(ftype.equals("1")){
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_scoresByZid&", url, params);
		}else if(ftype.equals("2")){
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_ZhouScoresByZid&", url, params);
		}else if(ftype.equals("3")){
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_YueScoresByZid&", url, params);
		}else if(ftype.equals("4")){// 周 详情
			// Week detail sends the week label with dashes turned into commas, so "A-B" becomes
			// "A,B".
			params.addQueryStringParameter("time", nameStr.replace("-", ","));
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_scoresByZDatetime&", url, params);
		}else if(ftype.equals("5")){// 月详情
			// Month detail turns "X年Y月" into "X-Y" by replacing 年 with a dash and dropping 月.
			params.addQueryStringParameter("time", nameStr.replace("年", "-").replace("月", ""));
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_scoresByYDatetime&", url, params);
		}
	}

	private void operateData(String backString) {
		try {
			// 创建JSONObject 对象
			JSONObject jsonObject = new JSONObject(backString);
			// On state false the server's msg is shown and the previous list stays bound.
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(this,jsonObject.getString("msg"));
			} else {
				// 取值
				Type type = new TypeToken<List<Entity_Health>>() {}.getType();
				// Replaces list with a new object and binds a new adapter, so onItemClick indexes
				// into the data from the latest reply; a JSONException is printed and leaves the
				// screen unchanged.
				list = new Gson().fromJson(jsonObject.getString("data"), type);
				if(list.size() == 0){
					nodata.setVisibility(View.VISIBLE);
				}else{
					nodata.setVisibility(View.GONE);
				}
				adapter = new Adapter_Health(Activity_Health_Zu_LiShiDeFen.this,list,"4");
				listView.setAdapter(adapter);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != handlerHolder) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// 页面销毁后不再处理接口返回
		ispay = false;

		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Modes 1, 4 and 5 end at the per-date screen and pass the row's createdate as date.
		if(ftype.equals("1") || ftype.equals("4") || ftype.equals("5")) {
			Intent intent = new Intent(Activity_Health_Zu_LiShiDeFen.this, Activity_Health_ChangJing_ByDate.class);
			intent.putExtra("ftype", ftype);
			intent.putExtra("id", idStr);
			intent.putExtra("date", list.get(i).getCreatedate());
			startActivity(intent);
		}else if(ftype.equals("2")){
			// A week row reopens this activity in mode 4 with the row's createdate as name, which
			// getSaleSlip then turns into the time parameter.
			Intent intent = new Intent(Activity_Health_Zu_LiShiDeFen.this, Activity_Health_Zu_LiShiDeFen.class);
			intent.putExtra("ftype", "4");
			intent.putExtra("id", idStr);
			intent.putExtra("name", list.get(i).getCreatedate());
			startActivity(intent);
		}else if(ftype.equals("3")){
			Intent intent = new Intent(Activity_Health_Zu_LiShiDeFen.this, Activity_Health_Zu_LiShiDeFen.class);
			intent.putExtra("ftype", "5");
			intent.putExtra("id", idStr);
			intent.putExtra("name", list.get(i).getCreatedate());
			startActivity(intent);
		}
	}

	// Handler处理接口返回的信息
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// The loading dialog is dismissed for every reply, success or failure, before the
			// switch looks at the code.
			DialogFactory.dialogDismiss(Activity_Health_Zu_LiShiDeFen.this, dialog);
			switch (msg.what) {
				case 200:
					// 根据接口返回信息 处理
					operateData(msg.obj.toString());
					break;
				case 404:
					// 网络未连接、服务器未响应、返回错误码 处理
					DialogFactory.showToast(Activity_Health_Zu_LiShiDeFen.this,
							getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

}
