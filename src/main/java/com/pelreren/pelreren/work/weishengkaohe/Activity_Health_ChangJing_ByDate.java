/*
 * Lists the scenes recorded for one id on one date, both taken from the intent extras. Tapping a
 * row opens the per-date standard page for that scene. initDate reads the extras first, then
 * getSaleSlip sends the request. The reply reaches operateData through handlerMessage, and
 * operateData replaces list and builds a new adapter over it, so taps always index the latest
 * reply.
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
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 按日期查看卫生考核场景页
 */

public class Activity_Health_ChangJing_ByDate extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back, imgAdd;
	private ListView listView;
	private TextView nodata;

	private Adapter_Health adapter;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;

	private TextView titleName;
	private TextView save;
	private LinearLayout lateLayout;

	private String idStr,nameStr,dateStr;
	private String ftype;

	private ArrayList<Entity_Health> list = new ArrayList<Entity_Health>();

	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_sale_slip, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		listView = (ListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		save = (TextView) view.findViewById(R.id.save);
		titleName = (TextView) view.findViewById(R.id.titleName);
		lateLayout = (LinearLayout) view.findViewById(R.id.lateLayout);
		// This layout's lateLayout section is hidden because this page does not use it.
		lateLayout.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		save.setOnClickListener(this);

		imgAdd.setOnClickListener(this);

		listView.setOnItemClickListener(this);
	}


	private void getIntentData() {
		idStr = getIntent().getStringExtra("id");
		dateStr = getIntent().getStringExtra("date");
		// The date extra must be present, because getSaleSlip calls replace on dateStr and would
		// throw on null.
		titleName.setText(dateStr+"场景");
	}

	@Override
	protected void initDate() {
		getIntentData();

		handlerHolder = new HandlerUtils.HandlerHolder(this);

		getSaleSlip();
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == imgAdd) {

		}
	}

	/**
	 * 获取该日期的场景列表
	 */
	private void getSaleSlip() {
		// The loading dialog is closed in handlerMessage, whichever code the reply carries.
		dialog = DialogFactory.loadDialogBlack(this,getResources().getString(R.string.isloading));
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("zid", idStr);
		// Rewrites a date in the form Y年M月D日 to Y-M-D before sending it as time.
		params.addQueryStringParameter("time", dateStr.replace("年", "-").replace("月", "-").replace("日", ""));
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_scoresByDatetime&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 获取列表
	 */
	private void operateData(String str) {
		try {
			JSONObject obj = new JSONObject(str);
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(this,obj.getString("msg"));
				return;
			}
			Type fanxing = new TypeToken<List<Entity_Health>>(){}.getType();
			// An empty data array shows the no-data view; a false state only shows the server
			// message and keeps the old list.
			list = new Gson().fromJson(obj.getString("data"), fanxing);
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}

			// Uses the shared Adapter_Health with ftype "5", unlike the inner adapter of the
			// scene-select page.
			adapter = new Adapter_Health(this, list,"5");
			listView.setAdapter(adapter);

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the row's qyid together with the original date string, still in its unconverted
		// form.
		Intent in = new Intent(Activity_Health_ChangJing_ByDate.this,Activity_Health_BiaoZhun_ByDate.class);
		in.putExtra("id",list.get(position).getQyid());
		in.putExtra("date",dateStr);
		startActivity(in);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if(xhu != null){
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message message) {
		// ispay is cleared in onDestroy, so replies after the page closes are ignored.
		if (ispay){
			DialogFactory.dialogDismiss(this,dialog);
			switch (message.what) {

				case 200:
					operateData(message.obj.toString());
					break;
				case 404:
					DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

}
