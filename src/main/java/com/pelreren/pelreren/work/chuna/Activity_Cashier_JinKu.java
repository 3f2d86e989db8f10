/*
 * Shows the company's Entity_JinKu records fetched from the server and lets the caller pick one,
 * with the "src" extra choosing what a tap does. Modes 1 and 4 hand back the chosen id and name,
 * mode 2 first checks the amount to pay against the record's approved amount, and mode 3 asks for
 * confirmation and then posts a payment. Every request goes through XutilsHttpUtil with
 * handlerHolder, and each reply comes back through handlerMessage, which routes it by msg.what.
 * Adding or renaming a record opens Activity_Cashier_JinKuAdd with request code 2, and a result
 * code of 2 from that page reloads the list.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_JinKu;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Cashier_JinKu extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener {

	private SwipeRefreshLayout swipeRefreshLayout;
	private PullRefreshAndLoadMoreListView listView;
	private Adapter_Cashier_YingShou_Client adapter;
	private ImageView back,imgAdd,imgSearch,editDel;
	private TextView titleName,nodata, search,text5, text21, text22;
	private LinearLayout searchLayout,layout2;

	/**
	 * src is the mode read from the starting intent and is checked again on every tap and every
	 * row render. shoumoney is the amount to pay, read as an empty string when absent. pos is only
	 * read in mode 3 and is passed back unchanged after a successful payment.
	 */
	private String src, type, shoumoney, pos;
	/**
	 * currentpos is the list index of the last tapped or long-pressed row. The dialog callback and
	 * saveHttp read it later, so it must be set before either of them runs.
	 */
	private int currentpos, loadIndex;

	private Entity_Cashier entity_cashier;
	private EditText searchEdit;
	/**
	 * Replaced as a whole on each successful load. The adapter is built around the same instance,
	 * so row indexes here and in the adapter match.
	 */
	private List<Entity_JinKu> list = new ArrayList<Entity_JinKu>();
	private XutilsHttpUtil xhu = null;
	private RequestParams params;

	private Dialog_List dialog_list;
	private String isall = "0", moreArray[] = {"添加小金库"};
	private ArrayList<Entity_Sign> listselect = new ArrayList<>();
	private Entity_Sign entity_sign;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay = true;// 页面销毁后为false，不再处理返回消息


	/**
	 * 设置View
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cashier_summary, null);
	}

	/**
	 * 通过控件的Id获取对应的控件
	 */
	@Override
	protected void findViewById() {

		back = findViewById(R.id.img_back);
		imgAdd = (ImageView) view.findViewById(R.id.img_add);
		imgSearch=findViewById(R.id.imgSearch);
		nodata = findViewById(R.id.noData);

		titleName=findViewById(R.id.titleName);
		search = findViewById(R.id.search);
		text21 = findViewById(R.id.text21);
		text22 = findViewById(R.id.text22);
		text5 = findViewById(R.id.text5);
		listView = findViewById(R.id.listView);
		searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
		layout2 = (LinearLayout)view.findViewById(R.id.layout2);
		editDel = (ImageView)view.findViewById(R.id.searchDel);
		searchEdit = (EditText)view.findViewById(R.id.searchEdit);

		titleName.setText("小金库");
		imgAdd.setVisibility(View.VISIBLE);
		imgSearch.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.GONE);
	}

	@Override
	protected void setListener() {
		back.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		imgAdd.setOnClickListener(this);
		editDel.setOnClickListener(this);
		text22.setOnClickListener(this);
		search.setOnClickListener(this);

		//设置不能刷新、不能加载更多
		listView.setIsCanRefresh(false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnCanLoadMore(false);

		dialog_list=new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String name, String type) {
				// The dialog reports the chosen entry's name. The add entry comes from moreArray
				// and opens the form in add mode. The rename entry comes from the long-press
				// handler and opens the form in rename mode with the record at currentpos. Both
				// use request code 2, so onActivityResult can reload after either.
				if (type.equals("添加小金库")) {
					Intent intent=new Intent(Activity_Cashier_JinKu.this, Activity_Cashier_JinKuAdd.class);
					intent.putExtra("src", "1");
					startActivityForResult(intent, 2);
				}else if(type.equals("修改名称")){
					Intent intent=new Intent(Activity_Cashier_JinKu.this, Activity_Cashier_JinKuAdd.class);
					intent.putExtra("src", "2");
					intent.putExtra("jinkuid", list.get(currentpos).getId());
					intent.putExtra("jinkuname", list.get(currentpos).getJinkuname());
					startActivityForResult(intent, 2);
				}
			}
		});
	}

	/**
	 * Styles the pull-down spinner, shows it for the first load, and makes a pull reload the list
	 * with the current search text. setRefreshing is posted so it runs once the layout is
	 * attached; handlerMessage clears the spinner again.
	 */
	private void swipeRefreshInit(){
		swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getHistoryListHttp();
			}
		});

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		// The holder must exist before any request is built, because each XutilsHttpUtil is given
		// it to deliver replies to handlerMessage.
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			src=bundle.getString("src");
			shoumoney = bundle.getString("shoumoney")==null?"":bundle.getString("shoumoney");

			// Mode 2 shows the amount to pay above the list, mode 3 keeps the position to return
			// after payment, and mode 4 hides the add button so only selection is possible.
			if (src.equals("2")) {
				text5.setVisibility(View.VISIBLE);
				text5.setText("支付金额:"+shoumoney+"元");
			}else if (src.equals("3")) {
				pos=bundle.getString("pos");
			}else if (src.equals("4")) {
				imgAdd.setVisibility(View.GONE);
			}
		}

		swipeRefreshInit();

		//请求网络
		getHistoryListHttp();
	}

	/**
	 * Fetches the company's list filtered by whatever is in the search box, so clearing searchEdit
	 * before calling this gives the unfiltered list. A new XutilsHttpUtil replaces xhu each time,
	 * and that newest one is what onDestroy stops.
	 */
	private void getHistoryListHttp(){
		//接口管理者
		xhu=new XutilsHttpUtil(this,handlerHolder);
		//请求参数
		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("kw", searchEdit.getText().toString());
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT" + "&" + "act="+"Get_Jinku"+"&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Handles the list reply. A state of "false" leaves the current list and adapter untouched.
	 * Otherwise the "data" array is parsed into a new list, the empty-state view is shown only
	 * when that list has no rows, and a fresh adapter is attached. A malformed reply is only
	 * printed.
	 */
	private void listBackInfo(String result){
		try{
			JSONObject object=new JSONObject(result);
			String state = object.getString("state");
			if(state.equals("false")){
				return;
			}

			Type type=new TypeToken<List<Entity_JinKu>>(){}.getType();
			list=new Gson().fromJson(object.getString("data"), type);

			if (list.size()==0) {
				nodata.setVisibility(View.VISIBLE);
			}else {
				nodata.setVisibility(View.GONE);
			}

			adapter = new Adapter_Cashier_YingShou_Client(this, list);
			listView.setAdapter(adapter);

		}catch(JSONException e){
			System.out.println(e.toString());
		}
	}
	
	/**
	 * Posts the payment of shoumoney against the record at currentpos. It is reached only from the
	 * mode 3 confirmation dialog, after onItemClick has set currentpos.
	 */
	private void saveHttp(){
		//接口管理者
		xhu=new XutilsHttpUtil(this,handlerHolder);
		//请求参数
		params=new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("jinkuid", list.get(currentpos).getId());
		params.addQueryStringParameter("money", shoumoney);
		xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT" + "&" + "act="+"Xiaojinku_Pzfk"+"&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On success, returns pos to the caller with result code 2 and closes the page. On a "false"
	 * state, the server's "data" text is shown and the page stays open.
	 */
	private void saveBackInfo(String result){
		try{
			JSONObject object=new JSONObject(result);

			String state = object.getString("state");
			if(state.equals("false")){
				DialogFactory.showDialog(this, object.getString("data"));
				return;
			}

			Intent intent=new Intent();
			intent.putExtra("pos", pos);
			Activity_Cashier_JinKu.this.setResult(2, intent);
			Activity_Cashier_JinKu.this.finish();

		}catch(JSONException e){
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
		if(v==back){
			finish();
		}else if(v==imgSearch){
			// The search button toggles the search bar. Closing it clears the text and reloads, so
			// the list is no longer filtered. Opening it shows the keyboard and focuses the field
			// without sending a request.
			if (searchLayout.getVisibility()==View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);

				dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
				getHistoryListHttp();
			}else {
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		}else if(v==search){
			dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
			getHistoryListHttp();
		}else if(v==editDel){
			searchEdit.setText("");
		}else if(v==imgAdd){
			// Rebuilds the dialog entries from moreArray each time, because listselect is shared
			// with the long-press menu and may still hold its entry.
			listselect.clear();
			for (int i = 0; i < moreArray.length; i++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(moreArray[i]);
				listselect.add(entity_sign);
			}
			dialog_list.dialogInit(listselect);
		}else if(v==text22){
			if (isall.equals("0")) {
				isall="1";
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				getHistoryListHttp();
				text22.setVisibility(View.GONE);
			}
		}
	}
	
	//list长按监听
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A long press only offers the rename entry; the record itself is read later from
		// currentpos when that entry is chosen.
		currentpos=position-1;
		listselect.clear();
		entity_sign = new Entity_Sign();
		entity_sign.setName("修改名称");
		listselect.add(entity_sign);
		dialog_list.dialogInit(listselect);

		return true;
	}

	//list点击监听
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is shifted down by one to index list, which assumes one row sits
		// above the data rows. The long-press handler uses the same shift.
		currentpos=position-1;
		if (src.equals("1")) {
			Intent intent=new Intent();
			intent.putExtra("jinkuid", list.get(currentpos).getId());
			intent.putExtra("jinkuname", list.get(currentpos).getJinkuname());
			Activity_Cashier_JinKu.this.setResult(7, intent);
			Activity_Cashier_JinKu.this.finish();
		}else if (src.equals("2")) {//选择支付
			// Refuses a record whose approved amount is below the amount to pay. For example,
			// paying 150 against an approved 100 shows the dialog and keeps the page open. Paying
			// 100 against 100 passes and returns the record with result code 7.
			if(Double.parseDouble(shoumoney)>Double.parseDouble(list.get(currentpos).getMoney_pizhun())){
				DialogFactory.showDialog(this, "支付金额不得大于批准金额");
				return;
			}

			Intent intent=new Intent();
			intent.putExtra("jinkuid", list.get(currentpos).getId());
			intent.putExtra("jinkuname", list.get(currentpos).getJinkuname());
			Activity_Cashier_JinKu.this.setResult(7, intent);
			Activity_Cashier_JinKu.this.finish();
		}else if (src.equals("3")) {
			// The payment is only sent after the user confirms; cancel does nothing and leaves the
			// list as it is.
			Dialog_Center dialog_center=new Dialog_Center(this, "确定要保存吗？");
			dialog_center.dialog();
			dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
				@Override
				public void ok() {
					saveHttp();
				}

				@Override
				public void cancel() {
				}
			});
		}else if (src.equals("4")) {
			Intent intent=new Intent();
			intent.putExtra("jinkuid", list.get(currentpos).getId());
			intent.putExtra("jinkuname", list.get(currentpos).getJinkuname());
			Activity_Cashier_JinKu.this.setResult(2, intent);
			Activity_Cashier_JinKu.this.finish();
		}
	}

	/**
	 * 处理添加、修改页面的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an intent is ignored, so the form must return data for the list to
		// reload.
		if(data == null){
			return;
		}

		//如果是添加跳转的页面
		if (requestCode == 2 && resultCode == 2){
			// Shows the spinner while the list reloads after an add or rename; handlerMessage
			// hides it when the reply arrives.
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});
			getHistoryListHttp();
		}
	}


	/**
	 * 标记销毁本页面时要执行的方法
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(this.handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}

		// Cleared after the handler's queue is emptied, so a reply already in flight is dropped by
		// handlerMessage instead of touching the views of a destroyed page.
		ispay = false;
		if(this.xhu!=null){
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if(!ispay){
			return;
		}

		// Any reply, success or failure, ends both the pull spinner and the loading dialog before
		// it is dispatched.
		swipeRefreshLayout.setRefreshing(false);
		DialogFactory.dialogDismiss(this,dialog);

		// 200 carries the list reply and 205 the payment reply. 404 only shows a network toast and
		// leaves the list as it was.
		switch (msg.what){
			case 200:
				listBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
				break;
			case 205:
				saveBackInfo(msg.obj.toString());
				break;
		}
	}

	/**
	 * Renders each record as its name and balance. In mode 2 the approved amount is added, so the
	 * user can see the limit that onItemClick checks.
	 */
	private class Adapter_Cashier_YingShou_Client extends BaseAdapter {

		private Context context;
		private List<Entity_JinKu> list = new ArrayList<Entity_JinKu>();

		public Adapter_Cashier_YingShou_Client(Context context,
				List<Entity_JinKu> list) {
			super();
			this.context = context;
			this.list = list;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled through the ViewHolder tag, so each call must set every field it
			// uses. For that reason the account view is hidden and bill is cleared on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_cashier_summary, null);
				holder = new ViewHolder();

				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.account = (TextView) convertView.findViewById(R.id.account);
				holder.bill = (TextView) convertView.findViewById(R.id.bill);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.account.setVisibility(View.GONE);

			holder.name.setText(list.get(position).getJinkuname());
			
			if (src.equals("2")) {
				holder.money.setText("余额:"+list.get(position).getBalance()+"元"+"\t\t批准金额:"+list.get(position).getMoney_pizhun()+"元");
			}else {
				holder.money.setText("余额:"+list.get(position).getBalance()+"元");
			}
			holder.bill.setText("");
			
			return convertView;
		}

		class ViewHolder {
			TextView name, money, account, bill;
		}

	}
}
