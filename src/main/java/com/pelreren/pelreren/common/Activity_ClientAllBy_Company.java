/*
 * Shows a paged, searchable list of client users for one company, fetched 15 rows at a time by
 * POST and drawn by the inner adapter. The company's comid comes from the intent extras. Network
 * callbacks run off the UI thread: httpBackInfo parses the reply into listTemp and posts a code
 * (20 success, 21 refused, 404 failure) to handlerHolder, and handlerMessage merges listTemp into
 * list on the UI thread. Tapping a row opens a reset screen for that user, and its result updates
 * the row's acttype. Long-pressing a row with a pending reset offers to undo it through
 * saveActtype.
 */
package com.pelreren.pelreren.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ClientAllBy_Company extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        HandlerUtils.OnReceiveMessageListener  {

	private ImageView back, imgAdd, imgSearch, editDel;
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata, titleName, text3, search;
	private LinearLayout searchLayout,layout1;
	private EditText searchEdit;
	private Dialog dialog;
	private RequestParams params;
	private Dialog_List dialog_List;
	private Entity_Sign entity_Sign;
	/**
	 * list is the list object the adapter displays; listTemp holds only the last page parsed,
	 * handed from the network callback thread to the handler.
	 */
	private ArrayList<GeenDao_User> list = new ArrayList<GeenDao_User>(), listTemp = new ArrayList<GeenDao_User>();
	private Adapter_Client_List adapter;
	private XutilsHttpUtil xhu = null;
	private String[] kehuArray = {"条件筛选", "查看已隐藏客户", "查看客户沟通频率"};

	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();

	/**
	 * kw is the search keyword sent with every list request; companyname and comid come from the
	 * intent extras and stay null when there are none.
	 */
	private String kw = "", quyu = "", shuxing = "", orderid = "", address = "", companyname, comid;
	/**
	 * currentPage is the page of the latest request, read by the handler to decide whether to
	 * replace or append; nextPage is recomputed after each merge and used by onLoadMore.
	 */
	private int currentPage = 1, nextPage;

	private HandlerUtils.HandlerHolder handlerHolder = null;
	private String pos,newname, newid;
	private boolean ispay = true;
	private Entity_User entity;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * shujuKu and shujuStateing are parallel arrays: index i pairs the code string i+1 with its
	 * reset label, so both must keep the same length (23 each) for receiveValue's loop.
	 */
	private String[] shujuKu = { "全部重置", "重置用户数据", "重置客户数据", "重置产品数据",
			"重置省市区数据", "重置类别、系列、属性数据", "重置订单数据", "重置物流单数据", "重置物流公司数据",
			"重置银行数据", "重置银行卡数据", "重置银行流水数据", "重置库存数据", "重置库存说明数据",
			"重置公司数据", "重置类别数据", "重置系列数据", "重置属性数据", "重置公司物流数据",
			"重置头衔数据", "重置调整数据", "重置客户月账单数据", "重置用户月账单数据" };
	private String[] shujuStateing = { "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19",
			"20", "21", "22", "23" };
	/**
	 * Maps an acttype code to its reset label; the adapter reads it to caption rows that have a
	 * reset in progress.
	 */
	private Map<String, String> map = new HashMap<String, String>();
    private String src;
    private GeenDao_CompanyUtils geenDao_companyUtils = null;


	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_salesman_list, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		titleName = (TextView) findViewById(R.id.titleName);
		text3 = (TextView) findViewById(R.id.text3);
		search = (TextView) findViewById(R.id.search);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);

		imgAdd.setVisibility(View.GONE);

	}

	@Override
	protected void setListener() {

		back.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		editDel.setOnClickListener(this);
		search.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The list view's own pull-to-refresh is off; refreshing goes through swipeRefreshLayout
		// instead, while load-more stays on the list view.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		swipeRefreshInit();
		receiveValue();
		dialog_List = new Dialog_List(this);
		dialog_List
				.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

					@Override
					public void itemClick(String id, String text) {

						// Only the undo-reset entry, the one onItemLongClick offers, sends a
						// request; any other name does nothing here.
						if (text.equals("撤销重置")) {
							saveActtype();
						}

					}
				});

	}

	private void receiveValue() {

		Bundle bundle = getIntent().getExtras();
        titleName.setText("全部客户");
		// Fills map from the two arrays, so the code "1" maps to the first label, "2" to the
		// second, and so on.
		for (int i = 0; i < shujuStateing.length; i++) {
			map.put(shujuStateing[i], shujuKu[i]);
		}
		if (bundle != null) {
			companyname = bundle.getString("companyname");
			comid = bundle.getString("comid");
			imgSearch.setVisibility(View.VISIBLE);
		}
		if (Utils.isEmpty(companyname)&&Utils.isEmpty(comid)){

				imgSearch.setVisibility(View.VISIBLE);

		}
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// A swipe reloads page 1, which makes the handler clear list before adding
						// the new rows.
						getSortListHttp(1);
					}
				});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}

	@Override
	protected void initDate() {
		// handlerHolder is created before xhu and before the first request because every callback
		// posts its result to it. The adapter wraps the same list object that case 20 fills.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_companyUtils = new GeenDao_CompanyUtils(this);
		xhu = new XutilsHttpUtil(this, handlerHolder);
		adapter = new Adapter_Client_List(this, list);
		listView.setAdapter(adapter);
		dialog = DialogFactory.loadDialogBlack(this,
				getString(R.string.isloading));
		getSortListHttp(1);

	}

	/**
	 * Undoes the reset for the row chosen by the last long press (currentPos) by saving acttype
	 * "0" for that user under this comid.
	 */
	private void saveActtype() {
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		params.put("comid", comid);
		// The row object is captured here, so the UI-thread update later changes this exact user
		// even if currentPos moves meanwhile.
		final GeenDao_User user = list.get(currentPos);
		params.put("userid", user.getUserid());
		params.put("acttype", "0");

		OKHttpUtils
				.doPostRequest(
						this,
						"account=PINDAN_MOBILE_CLIENT&act=Save_UserActtype&", params,
						new Callback() {

							@Override
							public void onResponse(Call call, Response response)
									throws IOException {
								String httpBack = response.body().string();
								try {
									JSONObject backInfo = new JSONObject(
											httpBack);

									if (backInfo.getString("state").equals(
											"false")) {
										DialogFactory.showToast(
												Activity_ClientAllBy_Company.this,
												backInfo.getString("msg"));
										return;
									}
									// Only after the server accepts; the row then drops its reset
									// label because acttype "0" hides text3.
									// The callback is not on the UI thread, so the change and the
									// adapter refresh are posted to it.
									runOnUiThread(new Runnable() {

										@Override
										public void run() {
											user.setActtype("0");
											adapter.notifyDataSetChanged();

										}
									});
								} catch (Exception e) {
									System.out.println(e.toString());
								}
							}

							@Override
							public void onFailure(Call call, IOException e) {

								// A transport failure goes to the handler as 404, which dismisses
								// the dialog and shows the no-network toast.
								Message message = handlerHolder
										.obtainMessage();
								message.what = 404;
								handlerHolder.sendMessage(message);
							}
						});

	}

	/**
	 * The page number is sent as maxid with a fixed page size of 15; ischeck and ranklevel are
	 * fixed values, and kw filters when it is not empty.
	 */
	private void getSortListHttp(int nextpage) { // 获取列表
		// Stored before sending so the handler can tell whether the reply belongs to page 1.
		currentPage = nextpage;
		ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("comid", comid);
        params.put("ischeck", "2");
        params.put("maxid", currentPage + "");
		params.put("fcount", "15");
		params.put("ranklevel", "100");
		params.put("kw", kw);

		OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&", params, new Callback() {

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				String httpBack = response.body().string();
				httpBackInfo(httpBack);
			}

			@Override
			public void onFailure(Call call, IOException e) {

				Message message = handlerHolder.obtainMessage();
				message.what = 404;
				handlerHolder.sendMessage(message);
			}
		});

	}

	/**
	 * Runs on the OkHttp callback thread, or from handler case 200. A state of "false" shows msg
	 * and posts 21. Otherwise data.detail is parsed as a JSON array of users into listTemp and 20
	 * is posted. A JSONException posts 404.
	 */
	private void httpBackInfo(String httpBack) {
		try {
			JSONObject backInfo = new JSONObject(httpBack);
            if (backInfo.getString("state").equals("false")) {
                DialogFactory.showToast(this,backInfo.getString("msg"));
                Message message = handlerHolder.obtainMessage();
                message.what = 21;
                handlerHolder.sendMessage(message);
                return;
            }
			// A TypeToken is needed because the element type of a generic List is erased at
			// runtime and Gson could not otherwise build GeenDao_User objects.
			Type type = new TypeToken<List<GeenDao_User>>() {
			}.getType();
            JSONObject backInfo_2 = backInfo.getJSONObject("data");
            listTemp = (ArrayList<GeenDao_User>) new Gson().fromJson(backInfo_2.getString("detail"), type);

			Message message = handlerHolder.obtainMessage();
			message.what = 20;
			handlerHolder.sendMessage(message);

		} catch (JSONException e) {
			System.out.println(e.toString());
			Message message = handlerHolder.obtainMessage();
			message.what = 404;
			handlerHolder.sendMessage(message);
		}

	}

	@Override
	public void onLoadMore() {
		// Requests the page computed in case 20 from the number of rows already loaded.
		getSortListHttp(nextPage);

	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == imgSearch) {
			// The search icon toggles the search bar. Closing it clears the text first, so kw
			// becomes empty and page 1 reloads unfiltered; opening it shows the keyboard and
			// focuses the field.
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
				dialog = DialogFactory.loadDialogBlack(this,
						getString(R.string.isloading));
				kw = searchEdit.getText().toString();
				getSortListHttp(1);
			} else {
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}

		} else if (v == search) {
			// A fresh loading dialog is created for each search; case 20, 21 or 404 dismisses it.
			dialog = DialogFactory.loadDialogBlack(this,
					getString(R.string.isloading));
			kw = searchEdit.getText().toString();
			getSortListHttp(1);
		} else if (v == editDel) {
			searchEdit.setText("");
		} else if (v == imgAdd) {
			listSelect.clear();

			// Builds the options menu from kehuArray, then adds an add-client entry when src
			// matches one of two values.
			for (int i = 0; i < kehuArray.length; i++) {
				entity_Sign = new Entity_Sign();
				entity_Sign.setName(kehuArray[i]);
				listSelect.add(entity_Sign);
			}
			if (src.equals("Activity_User_Work")){
				entity_Sign = new Entity_Sign();
				entity_Sign.setName("添加客户");
				listSelect.add(entity_Sign);
			}else if(src.equals("kehuguanli")){
				entity_Sign = new Entity_Sign();
				entity_Sign.setName("添加客户");
				listSelect.add(entity_Sign);
			}

			dialog_List.dialogInit(listSelect);
		}
	}

	private int currentPos;

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Position minus one is used as the index into list. The same value goes out as the "pos"
		// extra and comes back in onActivityResult to find the row.
		currentPos = position-1;

		Intent intent = new Intent();
		intent.setClass(Activity_ClientAllBy_Company.this,
				Activity_ChongZhi_ShuJuKuByType.class);
		intent.putExtra("pos", currentPos + "");
		intent.putExtra("comid", comid);
        intent.putExtra("userid",list.get(currentPos).getUserid());
		// Request code 1 is what onActivityResult checks for before applying the returned acttype.
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View v,
			int position, long id) {
		currentPos = position-1;

		// Only rows whose acttype is non-empty and not "0" (those showing a reset label) get the
		// undo menu. Returning true consumes the long press in every case, so the row's click does
		// not also fire.
		if (!Utils.isEmpty(list.get(currentPos).getActtype())
				&& !list.get(currentPos).getActtype().equals("0")) {
			listSelect.clear();
			entity_Sign = new Entity_Sign();
			entity_Sign.setName("撤销重置");
			listSelect.add(entity_Sign);
			dialog_List.dialogInit(listSelect);
		}
		return true;
	}

	/**
	 * Holds the same list reference as the activity, so changes there show after
	 * notifyDataSetChanged. Each row's caption text is built from the activity's map and
	 * companyname.
	 */
	class Adapter_Client_List extends BaseAdapter {

		private Context context;
		private List<GeenDao_User> list;
		private BitmapUtils bitmapUtils;

		public Adapter_Client_List(Context context, List<GeenDao_User> list) {
			this.context = context;
			this.list = list;
			bitmapUtils = new BitmapUtils(context);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_head);
			bitmapUtils.configDefaultLoadingImage(R.drawable.img_head);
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row inflates the layout and caches its views in a ViewHolder tag; a recycled
			// row reuses that holder.
			if (convertView == null) {

				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_fukuan_caigou, null);
				holder = new ViewHolder();

				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.phone = (TextView) convertView.findViewById(R.id.phone);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.money = (TextView) convertView.findViewById(R.id.money);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.img = (ImageView) convertView.findViewById(R.id.img);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Set on every bind because a recycled row may carry any earlier state.
			holder.text1.setVisibility(View.GONE);
			holder.img.setVisibility(View.VISIBLE);

            holder.name.setText(list.get(position).getUsername());

            // The head view's tag remembers the URL last loaded into it, so a recycled row showing
            // the same user skips reloading the image.
            if (!list.get(position).getHeadimg().equals(holder.head.getTag())) {
                bitmapUtils.display(holder.head, list.get(position).getHeadimg());
                holder.head.setTag(list.get(position).getHeadimg());
            }

            holder.phone.setText(list.get(position).getMobile());
            // With no companyname from the intent, the company is looked up in the local database
            // by the row's comid parsed as a long. No record hides the field.
            if (Utils.isEmpty(companyname)){

				GeenDao_Commpany geenDao_commpany = geenDao_companyUtils.queryMeiziById(Long.parseLong(list.get(position).getComid()));
				if (geenDao_commpany!=null){
					holder.money.setVisibility(View.VISIBLE);
					holder.money.setText("公司: "+geenDao_commpany.getCompanyname());
				}else{
					holder.money.setVisibility(View.GONE);
				}
			}else{
				holder.money.setText("公司: "+companyname);
			}

			// An empty or "0" acttype hides text3. Otherwise text3 shows the map label plus "中";
			// for example, "3" gives "重置客户数据中".
			if (Utils.isEmpty(list.get(position).getActtype())
					|| list.get(position).getActtype().equals("0")) {
				holder.text3.setVisibility(View.GONE);
			} else {
				holder.text3.setVisibility(View.VISIBLE);
				holder.text3.setText(map.get(list.get(position).getActtype())
						+ "中");
			}

			return convertView;
		}

		/**
		 * Only some of these fields are assigned in getView; the rest stay null.
		 */
		private class ViewHolder {

			private ImageView head, img;
			private TextView name, phone, money, text1, title2, text3, text4,
					text5, text6, text9, text10, text11;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// The reset screen returns resultCode 1 with the row index in "pos" and the new
			// acttype, which is written into that row before refreshing.
			if (requestCode == 1 && resultCode == 1) {
				String pos = data.getStringExtra("pos");
				String acttype = data.getStringExtra("acttype");
				list.get(Integer.parseInt(pos)).setActtype(acttype);

				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void handlerMessage(Message msg) {

		// ispay is cleared in onDestroy, so any message handled after the activity is destroyed
		// does nothing. Every handled message stops the swipe spinner.
		if (ispay) {
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {

			// Raw response text carried in obj is parsed the same way as an OkHttp reply.
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 20:// 列表请求

				DialogFactory.dialogDismiss(this, dialog);
				// Page 1 replaces the rows; later pages append to them.
				if (currentPage == 1) {
					list.clear();
				}

				list.addAll(listTemp);
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
					// A page with fewer than 15 rows is taken as the last one and load-more is
					// turned off.
					if (listTemp.size() < 15) {
						// 数据不足一页
						listView.setOnCanLoadMore(false);
					} else {
						listView.setOnCanLoadMore(true);
					}
				}
				if (adapter == null) {
					adapter = new Adapter_Client_List(this, list);
					listView.setAdapter(adapter);
				} else
					adapter.notifyDataSetChanged();

				// The next page follows from the row count, e.g. 30 rows give ceil(2.0)+1 = 3 and
				// 31 rows give ceil(2.07)+1 = 4.
				nextPage = (int) Math.ceil(list.size() / 15.0) + 1;

				listView.onLoadMoreComplete();

				break;

			// The server refused the list request; its message was already shown.
			case 21:
				DialogFactory.dialogDismiss(this, dialog);
				break;

			case 404:

				DialogFactory.dialogDismiss(this, dialog);
				// After a failure with nothing loaded, the empty view is shown; rows already on
				// screen are kept.
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(this,
						getResources().getString(R.string.internet_less));

				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued messages; ispay = false covers results still arriving from in-flight
		// requests.
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);

		ispay = false;
		// Ends any xhu request tied to this activity's handler.
		if (xhu != null)
			xhu.httpFinish();

	}

}
