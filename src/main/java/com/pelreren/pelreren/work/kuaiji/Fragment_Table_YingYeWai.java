/*
 * Loads the rows of one month for the given ftype from the Find_Lirunbiao_List2 action, lists them
 * with Adapter_Table_KuaiJi, and opens a detail screen for a tapped row. onCreateView runs setup
 * once: findById, then click, which wires the list listeners and pull-to-refresh, then otherInit,
 * which reads the arguments and starts the first load behind a loading dialog. Every load goes
 * through getSortListHttp; the reply returns on handlerHolder to handlerMessage, which hands a 200
 * body to httpBackInfo to rebuild list and the adapter.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Table_KuaiJi;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Supplier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Table_YingYeWai extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener{
	private View view;
	private ListView listView;
	private TextView nodata;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Adapter_Table_KuaiJi adapter; 
	private String typeid = "0";
	
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	
	/**
	 * Rows of the last successful reply, the same object the adapter holds, so a list position
	 * indexes it directly.
	 */
	private ArrayList<Entity_Supplier> list = new ArrayList<Entity_Supplier>();
	private ArrayList<Entity_Supplier> list2 = new ArrayList<Entity_Supplier>();
	private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();

	private int currentPos;
	private Dialog_List dialog_list;
	
	private String month, ftype, chengben, shouru;
	private String[] moreArray = new String[]{"按产品查看营业", "按业务员查看营业", "按客户查看营业","按区域查看营业"};

	private HandlerUtils.HandlerHolder handlerHolder = null;
	private Dialog dialog;
	/**
	 * Set false in onDestroy so handlerMessage ignores replies that arrive later.
	 */
	private boolean ispay = true;
	private Entity_Sign entity_sign;
	private int pos;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// Inflation and setup happen only once; later calls return the cached view with its rows
		// and listeners.
		if(null == view){
			view = inflater.inflate(R.layout.fragment_table_zichanfuzhai, container, false);
			findById();
			click();
			otherInit();
		}
		return view;
	}
	
	public void findById(){
		listView = (ListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
	}
	
	public void click(){
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
		
		dialog_list = new Dialog_List(getContext());
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			
			@Override
			public void itemClick(String id, String name) {
			}
		});
	}
	
	private void swipeRefreshInit(){
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);	
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue); //设置进度条的颜色  
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT); //设置进度条的尺寸  
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		// Posted so the spinner turns on after the layout is attached, covering the first load.
		swipeRefreshLayout.post(new Runnable() {
	        @Override
	        public void run() {
	            swipeRefreshLayout.setRefreshing(true);
	        }
	    });
		
		// Pull-to-refresh repeats the same request without a loading dialog.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				getSortListHttp();
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	
	public void otherInit(){
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getArguments();
		// Without arguments no first request is made, and month and ftype stay null for any later
		// refresh.
		if(bundle != null){
			month = bundle.getString("month");
			ftype = bundle.getString("ftype");
			
			dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
			getSortListHttp();
		}
	}
	
	private void getSortListHttp(){
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid",UserData.UserId(getActivity()));
		params.addQueryStringParameter("type", ftype);
		
		params.addQueryStringParameter("fmonth", month);
		// The range is always sent empty, so type and fmonth alone select the rows.
		params.addQueryStringParameter("startdate", "");
		params.addQueryStringParameter("enddate", "");

		xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Find_Lirunbiao_List2&",
				"http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
	}
	
	private void httpBackInfo(String str){
		try {
			JSONObject object = new JSONObject(str);
			// A "false" state shows the server message and leaves the previous rows in place.
			if(object.getString("state").equals("false")){
				DialogFactory.showToast(getActivity(),object.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Supplier>>(){}.getType();  
			Gson gson = new Gson();
			list = (ArrayList<Entity_Supplier>) gson.fromJson(object.getString("data") , type);
			
			// Fills the generic fields the adapter reads: id from ftypeid, fname from ftype, and
			// attach from allmoney with 元 appended, so allmoney 800 shows as 800元.
			for(int i = 0; i < list.size(); i++){
				list.get(i).setId(list.get(i).getFtypeid());
				list.get(i).setAttach(list.get(i).getAllmoney() + "元"); 
				list.get(i).setFname(list.get(i).getFtype());
			}
			adapter = new Adapter_Table_KuaiJi(getActivity(), list);
			listView.setAdapter(adapter);
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position,long id) {
		currentPos = position;
		Intent intent = new Intent();
		intent.setClass(getContext(), Activity_Table_YingYeWai_Info.class);
		intent.putExtra("month", month);
		// Reads ftypeid and ftype directly; after httpBackInfo they hold the same values as the
		// mapped id and fname.
		intent.putExtra("ftypeid", list.get(currentPos).getFtypeid());
		intent.putExtra("name", list.get(currentPos).getFtype());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position,long id) {
		currentPos = position;
		
		return true;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops queued replies and stops the last request; ispay covers replies that still arrive.
		if(handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			// The spinner stops for every reply, but the loading dialog is closed only for codes
			// 200 and 404.
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
			case 200:
				DialogFactory.dialogDismiss(getActivity(), dialog);
				// The empty label is hidden before parsing begins.
				nodata.setVisibility(View.GONE);
				httpBackInfo(msg.obj.toString());
				break;
			case 404:
				DialogFactory.dialogDismiss(getActivity(), dialog);
				// On failure earlier rows stay, and the empty label appears only when nothing has
				// loaded.
				if(list.size() == 0){
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
				break;
			default:
				break;
			}
		}
	}
}
