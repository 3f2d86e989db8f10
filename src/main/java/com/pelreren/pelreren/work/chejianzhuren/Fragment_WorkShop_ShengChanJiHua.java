/*
 * A paged list of work records for a workshop screen, filtered by a state id from the fragment
 * arguments and by an optional search keyword. Every request goes through an XutilsHttpUtil bound
 * to handlerHolder, so replies come back as Messages to handlerMessage, which routes them by what
 * (200 to httpBackInfo, 202 to readBackInfo, 204 to allHasReadBackInfo, 404 to failure handling).
 * Paging runs in a loop: getListHttp records currentPage, httpBackInfo merges the page into list,
 * adapterInit computes nextPage, and onLoadMore requests it. Returned activity results remove a
 * row and move the static red-point counters. The parent fragment is cast to
 * Fragment_CheJianZhuRen in several places, so it must be that type.
 */
package com.pelreren.pelreren.work.chejianzhuren;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_WorkShop_Planning;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CheJianZhuRen;
import com.pelreren.pelreren.work.cangguan.Activity_CangGuan_BeiHuo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生产计划
 */
public class Fragment_WorkShop_ShengChanJiHua extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
	// View
	private View view;
	private PullRefreshAndLoadMoreListView listView;				// 下拉刷新上拉加载更多ListView
	private Adapter_WorkShop_Planning adapter;					    // 适配器
	private TextView noData;				                        // 无数据
	private Dialog dialog;											// 对话框

	private XutilsHttpUtil xhu = null;                  //网络请求框架
	private RequestParams params;                       //请求参数
	private int currentPage = 1;						//判断当前页是第几页
	private int nextPage;								//下一页要跳转的页
	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();								//临时集合
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();									//实际展示集合
	private ArrayList<Entity_Work> listchange = new ArrayList<Entity_Work>();
	private int currentPos;								//点击的列表位置
	private String kwStr;		 						//搜索关键字
	private String stateid;								//列表状态
	
	private HandlerUtils.HandlerHolder handlerHolder = null;
	
	private boolean ispay = true;

	private SwipeRefreshLayout swipeRefreshLayout; // 下拉刷新的布局


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so when the view is recreated it is reused and the setup
		// below runs only once per fragment instance.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_common_listview, container, false);
			findById();
			click();
			otherInit();
		}
		return view;
	}

	public void findById() {
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		noData = (TextView) view.findViewById(R.id.noData);
	}

	public void click() {
		// The list's own refresh is turned off because pull-to-refresh is handled by the
		// SwipeRefreshLayout set up in swipeRefreshInit.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
	}

	/**
	 * 按关键字搜索
	 *
	 */
	public void getSearchHttp(String sk) {
		kwStr = sk;
		new DialogFactory();
		// The dialog is kept in a field so that handlerMessage can dismiss it when any reply
		// arrives.
		dialog = DialogFactory.loadDialogTran(getActivity(),getResources().getString(R.string.isloading));
		// A new keyword always restarts from page 1, which clears the current rows before the
		// results are shown.
		getListHttp(1);
	}

    private void  swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
						((Fragment_CheJianZhuRen)getParentFragment()).getRedPointHttp();
						getListHttp(1);
                    }
                }
        );
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


	public void otherInit() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle b = getArguments();
		if (b != null) {
            stateid = b.getString("stateid");
            // State "0" is not loaded automatically and only shows a pull hint. Any other state
            // shows the spinner and loads page 1. Without arguments nothing loads and stateid
            // stays null.
            if (!Utils.isEmpty(stateid) && stateid.equals("0")) {
                noData.setText("下拉可刷新/加载新数据");
                noData.setVisibility(View.VISIBLE);
            } else {
                swipeRefreshLayout.post(
                        new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                getListHttp(1);
            }
        }
	}

	/**
	 * 查询数据列表
	 */
	private void getListHttp(int cur) {
		// httpBackInfo and adapterInit read currentPage to decide whether to clear the list and
		// rebuild the adapter.
		currentPage = cur;
		// A new helper is created on each call, tied to handlerHolder, and kept in xhu so that
		// onDestroy can finish it.
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		// The page number is sent as maxid. The page size of 15 must match the 15 used in
		// adapterInit and in the nextPage formula.
		params.addQueryStringParameter("maxid", ""+currentPage);
		params.addQueryStringParameter("fcount", "15");
		// kwStr stays null until getSearchHttp sets it.
		params.addQueryStringParameter("kw", kwStr);
		params.addQueryStringParameter("state", stateid);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCgdByCJZR&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
	}

	/**
	 * 接受列表返回数据
	 *
	 * @param json
	 */
	private void httpBackInfo(String json) {
		try {
			JSONObject jo = new JSONObject(json);
			// A "false" state shows the server message and leaves the existing rows untouched.
			if (jo.getString("state").equals("false")) {
				new Dialog_CenterQue(getActivity(),jo.getString("msg")).dialog();
				return;
			}
			Type type = new TypeToken<List<Entity_Work>>() {}.getType();
			if(currentPage==1){
				list.clear();
			}
			listTemp=(ArrayList<Entity_Work>)new Gson().fromJson(jo.getString("data"),type);
			// listchange starts as a copy of the new page. Rows whose id is already in list are
			// removed from it, so overlapping pages do not add duplicates. Example: list holds ids
			// A,B and the page returns B,C; listchange ends as C and list becomes A,B,C. This
			// check runs only for pages up to 10; later pages are appended as they come.
			listchange.clear();
			listchange.addAll(listTemp);
			if(!list.isEmpty()){
				if(currentPage<=10){
					for(int i = 0; i<listTemp.size(); i++){
						for(int j = 0; j < list.size(); j++){
							if(listTemp.get(i).getId().equals(list.get(j).getId())){
								listchange.remove(listTemp.get(i));
							}
						}
					}
					list.addAll(listchange);
				}else{
					list.addAll(listTemp);
				}
			}else{
				list.addAll(listTemp);
			}
			adapterInit();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * 列表数据
	 */
	private void adapterInit() {
		if (list.size() == 0) {
			noData.setVisibility(View.VISIBLE);
		} else {
			noData.setVisibility(View.GONE);
			// A page with fewer than 15 rows (listTemp, not the whole list) is treated as the last
			// page and turns off load-more.
			if (listTemp.size() < 15) {
				listView.setOnCanLoadMore(false);
			} else {
				listView.setOnCanLoadMore(true);
			}
		}
		// Page 1 builds a new adapter over list. Later pages only notify, because the adapter was
		// given the same list instance that has just grown.
		if (currentPage == 1) {
			adapter = new Adapter_WorkShop_Planning(getContext(), list,"");
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// The switch listener is set again on every load. It refreshes the parent's red points
		// and, once the list is empty, reloads page 1.
		adapter.setOnSwitchListener(new Adapter_WorkShop_Planning.SwitchListener() {

			@Override
			public void switchView() {
				((Fragment_CheJianZhuRen)getParentFragment()).redPointBackInfo();
				listView.removeFooter();
				if (list.size() == 0){
					swipeRefreshLayout.post(
							new Runnable() {
								@Override
								public void run() {
									swipeRefreshLayout.setRefreshing(true);
                                    getListHttp(1);                 //查询数据列表
								}
							});
				}
			}
		});
		//加载更多结束
		listView.onLoadMoreComplete();
		// The next page is derived from the row count. Example: 30 rows gives ceil(2)+1 = 3, and
		// 31 rows gives ceil(2.07)+1 = 4.
		nextPage = (int) Math.ceil((double) list.size() / (double) 15) + 1;
	}

	// 上拉加载更多
	@Override
	public void onLoadMore() {
		getListHttp(nextPage);
	}

	// 列表点击事件，记录点击位置
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List view positions run one ahead of indices into list, so one is subtracted.
		currentPos = position - 1;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		currentPos = position - 1;
		// Rows in state 缺货 or 作废 do not open. Other rows pass the entity and the unadjusted list
		// view position as a string.
		if (!list.get(currentPos).getState().equals("缺货")&&!list.get(currentPos).getState().equals("作废")) {
			Intent intent = new Intent(getContext(), Activity_CangGuan_BeiHuo.class);
			intent.putExtra("data", list.get(currentPos));
			intent.putExtra("pos", ""+position);
			startActivity(intent);
		}
		// Returning true marks the long press as consumed.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result with no data changes nothing.
		if (data != null) {
			switch (requestCode) {
				case 0:
					// The row at the returned pos is removed. The case 1 branch below does exactly
					// the same steps.
					list.remove(Integer.parseInt(data.getStringExtra("pos")));
					adapter.notifyDataSetChanged();
					listView.removeFooter();
					if (list.size() == 0) {
						noData.setVisibility(View.VISIBLE);
					}
					// The counters move one record between buckets by state. "0" moves it from dll
					// to dsc, "1" moves it from dsc to scz, and "2" lowers both cjzr_scjh and scz.
					// Then the parent redraws its badges.
					if(stateid.equals("0")){
						Entity_RedPoint.cjzr_scjh_dll--;
						Entity_RedPoint.cjzr_scjh_dsc++;
					}
					else if(stateid.equals("1")){
						Entity_RedPoint.cjzr_scjh_dsc--;
						Entity_RedPoint.cjzr_scjh_scz++;
					}
					else if(stateid.equals("2")){
						Entity_RedPoint.cjzr_scjh--;
						Entity_RedPoint.cjzr_scjh_scz--;
					}
					((Fragment_CheJianZhuRen)getParentFragment()).redPointBackInfo();
					break;
				case 1:
					list.remove(Integer.parseInt(data.getStringExtra("pos")));
					adapter.notifyDataSetChanged();
					listView.removeFooter();
					if (list.size() == 0) {
						noData.setVisibility(View.VISIBLE);
					}
					if(stateid.equals("0")){
						Entity_RedPoint.cjzr_scjh_dll--;
						Entity_RedPoint.cjzr_scjh_dsc++;
					}
					else if(stateid.equals("1")){
						Entity_RedPoint.cjzr_scjh_dsc--;
						Entity_RedPoint.cjzr_scjh_scz++;
					}
					else if(stateid.equals("2")){
						Entity_RedPoint.cjzr_scjh--;
						Entity_RedPoint.cjzr_scjh_scz--;
					}
					((Fragment_CheJianZhuRen)getParentFragment()).redPointBackInfo();
					break;
			}
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Messages that are still queued are dropped so that no handler runs after the fragment is
		// destroyed.
		if (handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}

		// Clearing ispay makes handlerMessage ignore any reply that arrives late.
		ispay = false;
		if (xhu!=null){
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message msg)
	{
		// Every handled reply first stops the spinner and dismisses the loading dialog, whatever
		// its code.
		if (ispay){
			swipeRefreshLayout.setRefreshing(false);
			DialogFactory.dialogDismiss(getActivity(), dialog);
			switch (msg.what)
			{
				case 200:
					swipeRefreshLayout.setRefreshing(false);
					httpBackInfo(msg.obj.toString());
					break;
				case 202:
					readBackInfo(msg.obj.toString());
					break;
				case 204:
					allHasReadBackInfo(msg.obj.toString());
					break;
				case 404:
					listView.onLoadMoreComplete();
					// After a network failure load-more is enabled again, so the user can retry by
					// scrolling.
					listView.setOnCanLoadMore(true);
					if (list.size() == 0) {
						noData.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
					break;
			}
		}
	}

	private void changeHasReadHttp1(String id){
		params = new RequestParams();
		params.addQueryStringParameter("cgdid",id);
		params.addQueryStringParameter("userid",UserData.UserId(getContext()));
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Cgd_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
	}

	/**
	 * Only a failure gives feedback, as a toast. Success changes nothing locally.
	 */
	private void readBackInfo(String data){
		try {
			JSONObject jo = new JSONObject(data);
			if(jo.getString("state").equals("false")){
				DialogFactory.showToast(getActivity(), jo.getString("msg"));
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	public void allHasReadHttp() {
		if(adapter!=null) {
			// Rows are marked read on the device before the request is sent. Each row with
			// ifhasread "0" becomes "1", the user's name is removed from nohasread and put in
			// front of hasread. Example: user U with hasread "X" gives "U,X", and with hasread
			// empty gives "U".
			for(int i=0;i<list.size();i++){
				if(list.get(i).getIfhasread().equals("0")){
					list.get(i).setIfhasread("1");
					list.get(i).setNohasread(list.get(i).getNohasread().replace(UserData.UserName(getActivity()),""));
					if(Utils.isEmpty(list.get(i).getHasread())){
						list.get(i).setHasread(UserData.UserName(getActivity()));
					}else{
						list.get(i).setHasread(UserData.UserName(getActivity())+","+list.get(i).getHasread());
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
		// This dialog is also dismissed by handlerMessage when the reply comes back.
		dialog = DialogFactory.loadDialogBlack(getActivity(),getString(R.string.isloading));
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		params.addQueryStringParameter("ftype", "6");
		xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
	}

	/**
	 * As with readBackInfo, only a "false" state gets feedback, and the rows already marked read
	 * stay marked.
	 */
	private void allHasReadBackInfo(String data){
		try {
			JSONObject jo = new JSONObject(data);
			if(jo.getString("state").equals("false")){
				DialogFactory.showToast(getActivity(), jo.getString("msg"));
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

}
