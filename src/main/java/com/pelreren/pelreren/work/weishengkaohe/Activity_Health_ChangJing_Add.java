/*
 * Shows the list of scenes for the group id passed in as parentid. The user can tick several
 * scenes and save the ticked qyid values to that group, or long-press a row to edit its standard,
 * rename it or delete it. Every request goes through the XutilsHttpUtil that getSortListHttp
 * creates, so saveHttp and deleteHttp depend on initDate having run it first. Replies come back in
 * handlerMessage and are routed by message code to the list, save or delete parser. The list field
 * is shared by the activity, the inner adapter and the long-press dialog, and currentPos links a
 * long-pressed row to the action chosen afterwards.
 */
package com.pelreren.pelreren.work.weishengkaohe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Health;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 卫生考核场景选择页
 */

public class Activity_Health_ChangJing_Add extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

	private ImageView back, img_se;
	private TextView save;
	private ListView listView;
	private TextView nodata;

	private Adapter_Health adapter;
	/**
	 * Replaced on every reload and reused by saveHttp and deleteHttp; onDestroy calls httpFinish
	 * on whichever instance is current.
	 */
	private XutilsHttpUtil xhu = null;
	private RequestParams params;

	private TextView titleName;
	private LinearLayout addLayout;

	private String ftype;
	private TextView addText;
	/**
	 * Set by both click handlers; rename, standard edit and delete all read the row at this index
	 * when they run, not when the dialog opened.
	 */
	private int currentPos;
	/**
	 * Reassigned to a fresh Gson result on every successful reload; the adapter built right after
	 * holds the same reference, so toggles and removals here show up in the list view.
	 */
	private ArrayList<Entity_Health> list = new ArrayList<Entity_Health>();

	private String zuid;
	private SwipeRefreshLayout swipeRefreshLayout;//刷新控件

	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so late replies still queued for handlerMessage touch no views.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_client_wuliu_list, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		img_se = (ImageView) findViewById(R.id.img_se);
		save = (TextView) findViewById(R.id.save);
		listView = (ListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		addLayout = (LinearLayout) findViewById(R.id.addLayout);
		addText = (TextView) findViewById(R.id.addText);

		save.setVisibility(View.VISIBLE);
		img_se.setVisibility(View.GONE);

		save.setText("保存");
	}

	@Override
	protected void setListener() {
		addLayout.setOnClickListener(this);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Called last so the swipe layout is wired before initDate starts the first request.
		swipeRefreshInit();
	}
	/**
	 * 页面下拉刷新初始化
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置刷新距离顶部高度
		// Posted so the spinner shows once layout has run, while the first load is in flight;
		// handlerMessage turns it off on any reply.
		swipeRefreshLayout.post(new Runnable() {

			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener() {
                     @Override
                     public void onRefresh() {
						 getSortListHttp();
                     }
                 }
		);
		// Passes the swipe layout to the list's scroll listener, so list scrolling and
		// pull-to-refresh are coordinated through it.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		// Reads from getExtras() directly, so the starting intent must carry extras or this line
		// throws.
		ftype = getIntent().getExtras().getString("ftype");
		zuid = getIntent().getExtras().getString("parentid");

		titleName.setText("请选择场景");
		addText.setText("创建新的场景");

		handlerHolder = new HandlerUtils.HandlerHolder(this);

		getSortListHttp();
	}

	/**
	 * 获取场景列表
	 */
	private void getSortListHttp() {
		// Rebuilt on each call, so the previous instance is dropped rather than reused.
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("zid", zuid);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_weisheng_ZuQuyuList&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 处理场景列表返回
	 */
	private void httpBackInfo(String str) {
		try {
			JSONObject obj = new JSONObject(str);
			if (obj.getString("state").equals("false")) {
				DialogFactory.showToast(this,obj.getString("msg"));
				return;
			}
			// A TypeToken keeps the generic element type, so Gson builds Entity_Health objects
			// rather than maps.
			Type fanxing = new TypeToken<List<Entity_Health>>(){}.getType();
			list = new Gson().fromJson(obj.getString("data"), fanxing);
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
			// The adapter is recreated instead of refreshed because list now points at a new
			// object.
			adapter = new Adapter_Health(this, list,"2");
			listView.setAdapter(adapter);

		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == addLayout) {
			Intent intent = new Intent(Activity_Health_ChangJing_Add.this,
					Activity_Health_Add.class);
			intent.putExtra("ftype", "2");
			intent.putExtra("parentid", zuid);
			startActivityForResult(intent, 0);
		}else if (v == save){
			// Joins the qyid of every ticked row with commas; ticked ids 3 and 7 give "3,7," and
			// the trailing comma is cut below to send "3,7".
			String idstr = "";
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isCheck()) {
					idstr+=list.get(i).getQyid()+",";
				}
			}
			// An empty string means no row is ticked, so no request is sent.
			if (Utils.isEmpty(idstr)){
				DialogFactory.showToast(this,"请至少选择一项");
			}else {
				saveHttp(idstr.substring(0,idstr.length()-1));
			}
		}
	}

	/**
	 * 保存
	 */
	private void saveHttp(String qyids) {
		dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
		params = new RequestParams();
		params.addQueryStringParameter("id", zuid);
		// qyname is sent empty; only the id list carries the selection.
		params.addQueryStringParameter("qyname", "");
		params.addQueryStringParameter("qyid", qyids);
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_Hweisheng_zuquyu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	private void saveBackInfo(String info) {
		try {
			JSONObject jsonObject = new JSONObject(info);
			String state = jsonObject.getString("state");
			String msg = jsonObject.getString("msg");
			DialogFactory.showToast(this,msg);
			if (state.equals("false")){
				return;
			}
			Intent mIntent = new Intent();
			// Returns result code 0 with a non-null intent, the same pair that onActivityResult
			// here treats as a cue to reload.
			setResult(0, mIntent);
			this.finish();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Toggles the ticked state of the tapped row and redraws the list so the checkbox image
		// follows it.
		currentPos = position;
		if (list.get(currentPos).isCheck()) {
			list.get(currentPos).setCheck(false);
		}else {
			list.get(position).setCheck(true);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
								   int position, long id) {
		currentPos = position;

		dialog();
		// Returning true consumes the long press, so no item click fires on the same row.
		return true;
	}


	public void dialog() {
		FindPassword dialog = new FindPassword(this);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		// The width is applied after show(), because the window attributes are changed on the
		// dialog that is already displayed.
		dialog.show();

		WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		DisplayMetrics d = new DisplayMetrics();// 创建存放主要显示器信息的实例
		this.getWindowManager().getDefaultDisplay().getMetrics(d); // 取得屏幕尺寸
		// A 1080-pixel-wide screen gives a dialog 810 pixels wide.
		lp.width = (int) (d.widthPixels * 0.75); // 宽度为屏幕宽度的0.75
		dialog.getWindow().setAttributes(lp);
	}


	/**
	 * An options dialog with three actions; text4 is never looked up, and every action works on
	 * the row at currentPos.
	 */
	class FindPassword extends AlertDialog implements View.OnClickListener {
		private TextView text1, text2,text3,text4;

		public FindPassword(Context context) {
			super(context, R.style.Theme_dialog);
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.dialog_photo);
			text1 = (TextView) findViewById(R.id.text1);
			text2 = (TextView) findViewById(R.id.text2);
			text3 = (TextView) findViewById(R.id.text3);
			text1.setOnClickListener(this);
			text2.setOnClickListener(this);
			text3.setOnClickListener(this);

			text3.setVisibility(View.VISIBLE);
			text1.setText("编辑卫生标准");
			text2.setText("修改名称");
			text3.setText("删除");
		}


		@Override
		public void onClick(View v) {
			if(v == text2){
				Intent intent = new Intent(Activity_Health_ChangJing_Add.this,
						Activity_Health_Add.class);
				intent.putExtra("ftype", "2");
				intent.putExtra("parentid", zuid);
				// The cast requires Entity_Health to implement Serializable, otherwise it throws
				// ClassCastException here.
				intent.putExtra("data", (Serializable) list.get(currentPos));
				startActivityForResult(intent, 0);
			}else if (v == text3){//删除
				// Deletion waits for confirmation; cancel does nothing and the row stays.
				Dialog_Center dialog = new Dialog_Center(Activity_Health_ChangJing_Add.this, "确定删除吗？");
				dialog.dialog();
				dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

					@Override
					public void ok() {
						deleteHttp();
					}

					@Override
					public void cancel() {
					}
				});
			}else if (v == text1){//编辑卫生标准
				Intent intent = new Intent(Activity_Health_ChangJing_Add.this,
						Activity_Health_BiaoZhun.class);
				intent.putExtra("src", "edit");
				intent.putExtra("zid", zuid);
				intent.putExtra("parentid", list.get(currentPos).getQyid());
				intent.putExtra("parentname", list.get(currentPos).getQyname());
				startActivity(intent);
			}
			// Runs after every branch, so the options dialog closes whether or not a confirmation
			// dialog follows.
			dismiss();
		}

	}


	@Override
	public void handlerMessage(Message message) {
		// Any reply first closes the loading dialog and the refresh spinner. Code 200 then feeds
		// the list parser, 202 the delete parser and 203 the save parser, while 404 shows the
		// no-data view if the list is empty and a network toast.
		if (ispay){
			DialogFactory.dialogDismiss(this,dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (message.what) {

				case 200:
					httpBackInfo(message.obj.toString());
					break;
				case 404:
					if (list.size() == 0){
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
					break;

				case 202:
					//删除联网请求成功返回
					deleteBackInfo(message.obj.toString());
					break;
				case 203:
					saveBackInfo(message.obj.toString());
					break;
			}
		}
	}

	/**
	 * 删除场景
	 */
	private void deleteHttp() {
		dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isdeleteing));
		params = new RequestParams();
		// The zid and qyid sent are those of the row at currentPos when the user confirmed.
		params.addQueryStringParameter("zid", list.get(currentPos).getZid());
		params.addQueryStringParameter("qyid", list.get(currentPos).getQyid());
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Del_weisheng_quyu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 处理删除返回
	 */
	private void deleteBackInfo(String info) {
		try {
			JSONObject jsonObject = new JSONObject(info);
			String state = jsonObject.getString("state");
			String msg = jsonObject.getString("msg");
			DialogFactory.showToast(this,msg);
			if (state.equals("false")){
				return;
			}
			// Removes the row at currentPos on success; the adapter shares this list, so a notify
			// is enough to redraw it.
			list.remove(currentPos);
			adapter.notifyDataSetChanged();
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}


	/**
	 * Renders each scene name with a checkbox image that follows isCheck; it holds the caller's
	 * list reference rather than a copy.
	 */
	public class Adapter_Health extends BaseAdapter {

		private List<Entity_Health> list ;
		private Context context;
		private String ftype;

		public Adapter_Health(Context context,
							  List<Entity_Health> list,String ftype) {
			this.context = context;
			this.list = list;
			this.ftype = ftype;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row only when there is no recycled view, and otherwise reuses the
			// ViewHolder stored in its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_health, null);
				holder = new ViewHolder();


				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.checkBox = (ImageView) convertView.findViewById(R.id.checkBox);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.checkBox.setVisibility(View.VISIBLE);

			holder.text1.setText(list.get(position).getQyname());


			// Both branches set an image, so a recycled row never keeps the previous row's
			// checkbox state.
			if (list.get(position).isCheck()) {
				holder.checkBox.setImageResource(R.drawable.img_checkbox_check);
			} else {
				holder.checkBox
						.setImageResource(R.drawable.img_checkbox_uncheck);
			}

			return convertView;

		}

		private class ViewHolder {
			private TextView text1;
			private TextView text2;
			private ImageView checkBox;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when a started page returned code 0 with data; other results leave the list
		// as it is.
		if (data != null && resultCode == 0) {
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});
			getSortListHttp();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending handler messages before marking the page closed and ending the HTTP work.
		if(handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if(xhu != null){
			xhu.httpFinish();
		}
	}

}
