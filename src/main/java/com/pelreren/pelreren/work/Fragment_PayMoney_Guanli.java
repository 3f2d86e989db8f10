/*
 * Lists a company's expense categories from a server and lets the user open, edit, hide, delete or
 * configure one. Each request goes through a new XutilsHttpUtil bound to handlerHolder, and
 * replies come back to handlerMessage: code 200 goes to operateData, which rebuilds the list and
 * adapter, and code 202 goes to hidebackData. curpos is set on every click or long click and is
 * shared by the menu actions, the hide reply and onActivityResult. Activity results for request
 * codes 1 to 3 either patch the list in place or reload it. onDestroy clears ispay so that late
 * replies are ignored.
 */
package com.pelreren.pelreren.work;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.feiyongguanli.Activity_KeMu_Add;
import com.pelreren.pelreren.work.feiyongguanli.Activity_PayMoney2Guanli;
import com.pelreren.pelreren.work.feiyongguanli.Activity_PayMoney_Shangxian;
import com.pelreren.pelreren.work.feiyongguanli.Activity_PayMoney_User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报销费用科目管理
 */

public class Fragment_PayMoney_Guanli extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
	private XutilsHttpUtil xhu = null;
	private RequestParams params = null;
	private Dialog dialog;
	private View view;
	private PullRefreshAndLoadMoreListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	
	/**
	 * Not read by any method shown here.
	 */
	private int currentPage1 = 1;
	// 查询参数 ishide，"0" 为未隐藏的科目
	private String state = "0";
	//搜索关键字的搜索
	private String kwStr = "";
	private TextView nodata;
	private ArrayList<Entity_Work> list = new ArrayList<>();
	private Adapter_paymoney adapter;
	private int curpos; // 当前位置
	private int nextPage1;
	private LinearLayout typeLayout;
	private Entity_Sign entity_sign;
	/**
	 * Menu labels shown on long press. itemClick picks an action by comparing against these exact
	 * strings, so a change here must be matched there.
	 */
	private String[] moreArray = { "编辑科目", "报销上限","适用人员", "删除科目", "隐藏科目" };// 长按出现的内容
	//长按显示的分类列表
	private Dialog_List dialog_list;
	private ArrayList<Entity_Sign> listselect = new ArrayList<>();
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay = true;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept, so a repeated onCreateView returns it without running setup
		// again and without registering listeners or a second handler.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_reviewclient, container,
					false);
			findById();
			click();
			otherInit();
		}
		return view;
	}

	private void findById() {
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		
	}
	private void click() {
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The list's own load-more and refresh are switched off; pull-to-refresh comes from the
		// SwipeRefreshLayout set up in swipeRefreshInit.
		listView.setOnCanLoadMore(false);
		listView.setIsCanRefresh(false);
		listView.setDividerHeight(1);
		swipeRefreshInit();
		//下拉菜单
		dialog_list = new Dialog_List(getContext());
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String itemKey, String itemName) {
				// Chooses the action by label text. curpos was set in onItemLongClick before the
				// dialog was shown, so it indexes the row that was long-pressed.
				if(itemName.equals("编辑科目")) {
					Intent intent = new Intent(getActivity(), Activity_KeMu_Add.class);
					intent.putExtra("type", "updata");
					intent.putExtra("id", list.get(curpos).getId());
					intent.putExtra("name", list.get(curpos).getFtype());
					// Request code 1: a result code of 2 in onActivityResult renames the entry at
					// curpos.
					startActivityForResult(intent,1);
				}
				else if(itemName.equals("隐藏科目")) {
					hideList(list.get(curpos).getId());
				}else if(itemName.equals("删除科目")) {
					delList(list.get(curpos).getId());
				}else if(itemName.equals("报销上限")) {
					Intent intent = new Intent(getActivity(), Activity_PayMoney_Shangxian.class);
					intent.putExtra("ftype", list.get(curpos).getId());
					intent.putExtra("name", list.get(curpos).getFtype());
					intent.putExtra("src", "1");
					// Request code 3: onActivityResult reloads the whole list when the result code
					// is 1 or 3.
					startActivityForResult(intent, 3);
				}
				else if(itemName.equals("适用人员")) {
					Intent intent = new Intent(getActivity(), Activity_PayMoney_User.class);
					intent.putExtra("ftype", list.get(curpos).getId());
					intent.putExtra("name", list.get(curpos).getFtype());
					intent.putExtra("src", "1");
					startActivityForResult(intent, 3);
				}
				
			}
		});
		
	}
	
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		// A size of 1 is SwipeRefreshLayout.DEFAULT, the normal spinner size.
		swipeRefreshLayout.setSize(1);
		
		// true scales the spinner while it moves; 100 is the pixel offset where it stops.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getReviewList();
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}
	
	private void otherInit() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		getArguments();
		// Placeholder text stays visible until the first successful reply hides it.
		nodata.setText("下拉可刷新/加载新数据");
		nodata.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Entry point for a keyword search from outside. The loading dialog opened here is dismissed
	 * by handlerMessage when any reply arrives.
	 */
	public void getSearchKW(String kw) {
		kwStr = kw;
		new DialogFactory();
		dialog = DialogFactory
				.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
		getReviewList();
	}
	
	private void getReviewList() {
		// A new helper is made for each request and stored in xhu, so onDestroy finishes only the
		// most recent one.
		xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
		params = new RequestParams();
		// 获取费用科目列表
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("kw", kwStr); // 搜索框
		// state is only ever "0" in this code, so only categories that are not hidden are fetched.
		params.addQueryStringParameter("ishide", state); // 是否是隐藏费用
		xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Get_Expensetype&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

	}

	/**
	 * When the "state" field is "false", the server's "msg" is shown as a toast and list is left
	 * unchanged. Otherwise list is replaced by the parsed "data" array and a new adapter wraps
	 * that same object, so later in-place edits to list appear after notifyDataSetChanged. Missing
	 * fields raise JSONException, which is only printed.
	 */
	private void operateData(String json) {

		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), jo.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Work>>() {
			}.getType();
			list = (ArrayList<Entity_Work>) new Gson().fromJson(jo.getString("data"), type);
				adapter = new Adapter_paymoney(getContext(), list);
				listView.setAdapter(adapter);
				// With an empty array the placeholder is shown again.
				if(list.size()>0){
					nodata.setVisibility(View.GONE);
				}else{
					nodata.setVisibility(View.VISIBLE);
				}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list view's positions run one ahead of indexes into list, so position 1 maps to list
		// index 0.
		curpos = position-1;
			Intent intent = new Intent(getActivity(), Activity_PayMoney2Guanli.class);
			intent.putExtra("ftype", list.get(curpos).getId());
			intent.putExtra("name", list.get(curpos).getFtype());
			// Request code 3, so the list is reloaded on return with result code 1 or 3.
			startActivityForResult(intent,3);
		
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		curpos = position-1;
		// listselect is rebuilt on each long press with one Entity_Sign per label in moreArray.
		listselect.clear();
		for (int i = 0; i < moreArray.length; i++) {
			entity_sign = new Entity_Sign();
			entity_sign.setName(moreArray[i]);
			listselect.add(entity_sign);
		}
		// 长按选择的内容
		dialog_list.dialogInit(listselect);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}
/**
 * 隐藏科目
 */
	private void hideList(String typeid) {
		// The reply goes to handlerMessage. Code 202 removes the entry at curpos, so curpos must
		// still point at the hidden row when the reply arrives.
		xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("typeid", typeid); // 科目的id
		params.addQueryStringParameter("ishide", "1"); // 1为隐藏
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Hide_Expensetype&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On success only the local copy is updated: the row at curpos is removed instead of reloading
	 * from the server.
	 */
	private void hidebackData(String json) {

		try {
			JSONObject jo = new JSONObject(json);
			if (jo.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), jo.getString("msg"));
				return;
			}
			// remove(int) shifts later rows down by one, so the adapter needs the notify that
			// follows.
			list.remove(curpos);
			adapter.notifyDataSetChanged();

		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

/**
 * 删除科目
 */
	private void delList(String typeid) {
		// Sends only the company id and the category id; the reply also arrives through
		// handlerHolder.
		xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("typeid", typeid); // 科目的id
		xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Del_Expensetype&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Result code 1 after request code 1 appends a new entry built from the returned name,
			// id and data extras.
			if (requestCode == 1 && resultCode == 1) { // 添加回调
				Entity_Work entity = new Entity_Work();
				entity.setFtype(data.getStringExtra("name")); //返回来科目名称
				entity.setId(data.getStringExtra("id"));  //返回来科目id
				entity.setTousernames(data.getStringExtra("data"));
				list.add(entity);
				adapter.notifyDataSetChanged();
			} else if (requestCode == 1 && resultCode == 2) {
				list.get(curpos).setFtype(data.getStringExtra("name"));
				adapter.notifyDataSetChanged();
			} else if (requestCode == 2 && resultCode == 2) {
				@SuppressWarnings("unchecked")
				ArrayList<Entity_Work> tempList = (ArrayList<Entity_Work>) data
						.getSerializableExtra("data");
				list.addAll(tempList);
				adapter.notifyDataSetChanged();
			}
			else if(requestCode == 3 && resultCode == 3){
				getReviewList();
			}else if(requestCode == 3 && resultCode == 1){
				getReviewList();
			}
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// After onDestroy, any message that still arrives is dropped before it can touch views.
		if (ispay == false) {
			return;
		}
		// Every reply, including errors, closes the loading dialog and stops the refresh spinner.
		DialogFactory.dialogDismiss(getActivity(), dialog);
		swipeRefreshLayout.setRefreshing(false);
		switch (msg.what) {
		case 200:
			operateData(msg.obj.toString());
			break;
		case 202:
			hidebackData(msg.obj.toString());
			break;
		// Code 404 signals a network failure: load-more is reset and enabled again, and a toast is
		// shown.
		case 404:
			listView.onLoadMoreComplete();
			listView.setOnCanLoadMore(true);
			DialogFactory.showToast(getActivity(),
					getResources().getString(R.string.internet_less));
			break;

		default:
			break;
		}

	}
	/**
	 * Holds the same List object it was given, so changes made to the fragment's list through that
	 * reference are shown after notifyDataSetChanged.
	 */
	class Adapter_paymoney extends BaseAdapter {
		private Context context;
		private List<Entity_Work> list;
		public Adapter_paymoney(Context context, List<Entity_Work> list) {
			this.context = context;
			this.list = list;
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
		public long getItemId(int position) {

			// The row position is used as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled through a ViewHolder kept in the view tag, so findViewById runs
			// only when a new row is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list, null);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.orderNum); //名称
				holder.money = (TextView) convertView.findViewById(R.id.type);
				holder.proPeople = (TextView) convertView.findViewById(R.id.proPeople); //报销上限与适用人员
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(list.get(position).getFtype());
			// The second text view is not used for this list.
			holder.money.setVisibility(View.GONE);
			// Builds the detail text: the cap, or 不设上限 when shangxianmoney is null, and a second
			// line of users when tousernames is not empty. For example, cap "500" with users "A,B"
			// gives "报销上限:500\n适用人员:A,B".
			if (Utils.isEmpty(list.get(position).getTousernames())) {
				if(list.get(position).getShangxianmoney() !=null){
					holder.proPeople.setText("报销上限:"+list.get(position).getShangxianmoney());
				}else{
					holder.proPeople.setText("报销上限:不设上限");
				}
			} else {
				if(list.get(position).getShangxianmoney() !=null){
					holder.proPeople.setText("报销上限:"+list.get(position).getShangxianmoney()+"\n适用人员:"+list.get(position).getTousernames());
				}else{
					holder.proPeople.setText("报销上限:不设上限"+"\n适用人员:"+list.get(position).getTousernames());
				}
				
			}
			return convertView;
		}

		class ViewHolder {
			TextView name, money, proPeople;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are removed first so that no queued reply is handled after teardown.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}

		this.ispay = false;
		// Finishes only the request held in xhu, which is the last one started.
		if (xhu != null) {
			xhu.httpFinish();
		}
	}
	
}
