/*
 * Lists shipping records fetched from the server in pages of 15, with an optional keyword search,
 * and opens a voucher screen for a tapped row. getListHttp records the requested page in
 * currentPage and sends the query. handlerHolder delivers the reply to handlerMessage, which stops
 * the spinners and hands a 200 reply to httpBackInfo. httpBackInfo resets the list on page 1 or
 * appends to it, rebuilds or refreshes the adapter, and computes nextPage, which onLoadMore
 * requests next. Pull-to-refresh and closing the search bar both reload page 1. onDestroy drops
 * pending messages and sets ispay false so late replies are ignored.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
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
import com.pelreren.pelreren.adapter.Adapter_Cashier_YingShou_WuLiu;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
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

public class Activity_WiuLiu_Kuaiji_FahuoPingZheng extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
	private PullRefreshAndLoadMoreListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout layout2,searchLayout;
	private ImageView back, editDel, imgSearch;
	private TextView nodata, search,titleName;
	private Adapter_Cashier_YingShou_WuLiu adapter;
	private Entity_Sign entity_sign;
	private ArrayList<Entity_Sign> listselect=new ArrayList<Entity_Sign>();
	private ArrayList<Entity_Cashier> listTemp = new ArrayList<>();
	private ArrayList<Entity_Cashier> list = new ArrayList<>();
	private Entity_Cashier entity_cashier;
	/**
	 * currentPage is the page of the request in flight, which httpBackInfo reads to choose between
	 * reset and append; nextPage is recomputed after each successful load.
	 */
	private int nextPage,currentPage=1;
	/**
	 * kw holds the search keyword, taken from the search box and reset to null when the search bar
	 * is closed.
	 */
	private String kw,stateid = "1",typeId = "1",bankname,cardname,cardid,cardnum,yzfdqr,dzfnum;
	private int currentPos;
	private RequestParams params;
	private EditText searchEdit;
	private XutilsHttpUtil xhu = null;
	private Dialog_List dialog_list;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private boolean ispay=true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cashier_summary, null);
	}

	@Override
	protected void findViewById() {
		layout2=(LinearLayout) findViewById(R.id.layout2);
		back = (ImageView) findViewById(R.id.img_back);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		listView = (PullRefreshAndLoadMoreListView) view
				.findViewById(R.id.listView);
		search = (TextView) findViewById(R.id.search);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		nodata = (TextView) view.findViewById(R.id.noData);
		titleName=(TextView) view.findViewById(R.id.titleName);
		// The shared layout is reused, so the second header row is hidden here and the search icon
		// is shown.
		layout2.setVisibility(View.GONE);
		imgSearch.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener(){
		back.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// Pull-down refresh is handled by the SwipeRefreshLayout instead of the list view itself.
		listView.setIsCanRefresh(false);
		search.setOnClickListener(this);
		editDel.setOnClickListener(this);
		listView.setOnLoadMoreListener(this);
		dialog_list=new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			
			@Override
			public void itemClick(String name, String id) {
			}
		});
		swipeRefreshInit();
	}

	@Override
	protected void initDate() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			entity_cashier=(Entity_Cashier)b.getSerializable("data");
		}
		
		titleName.setText("发货凭证");
		
		swipeRefreshInit();
		xhu = new XutilsHttpUtil(this,handlerHolder);
		getListHttp(1);
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posting delays the spinner until the layout has been laid out; it stays visible until
		// handlerMessage stops it.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						getListHttp(1);
					}
				});
		// The scroll listener receives the swipe layout so the two gestures are coordinated while
		// scrolling.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	
	private void getListHttp(int currentPage) {
		this.currentPage = currentPage;
		// A new helper replaces xhu on every request, so onDestroy calls httpFinish only on the
		// most recent one.
		xhu = new XutilsHttpUtil(this,handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("kw",kw);
		params.addQueryStringParameter("sendtype", "0");
		// maxid carries the page number and fcount the page size of 15, which matches the 15 used
		// in httpBackInfo.
		params.addQueryStringParameter("maxid", currentPage + "");
		params.addQueryStringParameter("fcount", "15");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_OrderSendinfo_fh&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String result) {
		try {
			JSONObject job = new JSONObject(result);
			if (job.getString("state").equals("false")) {
				DialogFactory.showToast(this, job.getString("msg"));
				listView.onLoadMoreComplete();
				return;
			}
			Type listType = new TypeToken<List<Entity_Cashier>>() {
			}.getType();
			// Page 1 clears earlier rows, so a refresh or a new search replaces the list instead
			// of adding to it.
			if (currentPage == 1) {
				list.clear();
				listTemp.clear();
			}
			listTemp = new Gson().fromJson(job.getString("data"), listType);
			for(int i=0;i<listTemp.size();i++) {
				// Every row fetched here is marked as read before it is displayed.
				listTemp.get(i).setIsread("true");
			}
			list.addAll(listTemp);
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
				// A page shorter than 15 rows is taken as the last one, so 15 rows keep load-more
				// on and 7 rows turn it off. When the whole list is empty, the flag is left as it
				// was.
				if (listTemp.size() < 15) {
					listView.setOnCanLoadMore(false);
				} else {
					listView.setOnCanLoadMore(true);
				}
			}
			// Page 1 builds a new adapter over list; later pages only notify the adapter, because
			// it already holds the same list object.
			if (currentPage == 1) {
				adapter = new Adapter_Cashier_YingShou_WuLiu(this, list);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			listView.onLoadMoreComplete();
			// next page follows from the number of rows loaded, 15 per page
			double nextPagef = ((double) (list.size())) / ((double) (15));
			// For example, 30 rows gives 2.0, which rounds up to 2, so nextPage is 3; 37 rows
			// gives about 2.47, which rounds up to 3, so nextPage is 4.
			nextPage = (int) Math.ceil(nextPagef) + 1;
		} catch (JSONException e) {
			System.out.println(e.toString());
			listView.onLoadMoreComplete();
		}
	}

	@Override
	public void onLoadMore() {
		getListHttp(nextPage);
	}


	@Override
	public void onClick(View v) {
		if(v==back) {
			finish();
		}else if(v==imgSearch) {
			if(searchLayout.getVisibility()==View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				kw=null;
				Utils.hideInput(this, v);
				// The loading dialog is dismissed by handlerMessage when the page-1 reload
				// answers.
				dialog= DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
				getListHttp(1);
			}else {
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();
			}
		}else if(v==search) {
			dialog= DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
			kw=searchEdit.getText().toString();
			getListHttp(1);
		}else if(v==editDel) {
			searchEdit.setText("");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One is subtracted from the view position to index list, so position 1 maps to
		// list.get(0).
		currentPos = position-1;
		Intent intent =new Intent();
		intent.setClass(this, Activity_KuaiJi_FaHuo_PingZheng.class);
		// The voucher screen is opened with src "2" and the row's logistics name. startActivity is
		// used, so no result returns to onActivityResult.
		intent.putExtra("src", "2");
		intent.putExtra("logisticsname", list.get(currentPos).getLogisticsname());
		startActivity(intent);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
		ispay=false;
		if(xhu!=null) {
			xhu.httpFinish();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		currentPos = position-1;
		
		
		return true;
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(this, dialog);
			// Every reply, success or failure, stops the pull-to-refresh spinner.
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 404:
					listView.onLoadMoreComplete();
					// After a network failure, load-more is turned back on so the user can retry.
					// The no-data notice is shown only when nothing has been loaded yet.
					listView.setOnCanLoadMore(true);
					if(list.size()==0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				default:
					break;
			}
		}
	}
}
