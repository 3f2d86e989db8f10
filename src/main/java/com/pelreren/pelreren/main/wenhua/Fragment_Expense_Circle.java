package com.pelreren.pelreren.main.wenhua;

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
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Expense_List;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报销-圈子
 */
public class Fragment_Expense_Circle extends Fragment implements
		View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener {
	private View view;
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata;
	private TextView text1, text2;
	private TextView point1;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout header_ll;
	private HorizontalScrollView horizontalScrollView;

	private Fragment_Search fragmentSearch;

	private String stateid = "102";
	private String kw = "";

	private int currentPage = 1, nextPage;
	private int currentPos;

	private Dialog dialog;

	private XutilsHttpUtil xhu = null;
	private RequestParams params;

	private String redcount, bankname, cardname, cardid, cardnum;

	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();

	private String[] typeArray = new String[]{"待批准", "待支付", "已支付"};
	private String[] typeidArray = new String[]{"102", "103", "104"};

	private Adapter_Expense_List adapter;
	private Adapter_Expense_List.PoitChangLinist poitChangLinist;
	private String typeStr;
	private String src;
	private TextView textTitleOld,textPoint1Old;

	private  HandlerUtils.HandlerHolder handlerHolder=null;
	private boolean ispay=true;

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_expense, container, false);
			findById();
			click();
			otherInit();
		}
		return view;
	}

	public void findById() {
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		header_ll = (LinearLayout) view.findViewById(R.id.header_ll2);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		point1 = (TextView) view.findViewById(R.id.point1);
		horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);

		header_ll.setVisibility(View.VISIBLE);
		text2.setText("已批准");
	}

	public void getSearchLayout() {
		fragmentSearch.getSearchLayout2();
	}

	public void click() {
		listView.setOnItemClickListener(this);
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		swipeRefreshInit();
		poitChangLinist = new Adapter_Expense_List.PoitChangLinist() {
			@Override
			public void changPoit() {
				((Fragment_Notice_List) getParentFragment()).getRedPoint();
				redPointInit(Utils.sub(point1.getText().toString(), "1"), point1);
				listView.removeFooter();
			}
		};

		//搜索菜单
		fragmentSearch = new Fragment_Search(view, getActivity());
		fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
			@Override
			public void getKW(String str) {
				dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));

				kw = str;
				getListHttp(1);
			}
		});
	}

	public void changeBackground(TextView textView) {
		text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text1.setTextColor(getResources().getColor(R.color.grey_text));
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(getResources().getColor(R.color.grey_text));
		textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		textView.setTextColor(getResources().getColor(R.color.common_blue));
	}

	/**
	 * 下拉刷新
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue); //设置指示器的颜色
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				//第一次加载时，动画指示器开始动画，非手动刷新
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (!Utils.isEmpty(src) && src.equals("notice")) {
					((Fragment_Notice_List) getParentFragment()).getRedPoint();
				}
				getRedPoint();
				getListHttp(1);//刷新列表
			}
		});

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	public void otherInit() {
		handlerHolder=new HandlerUtils.HandlerHolder(this);
		xhu = new XutilsHttpUtil(getActivity(),handlerHolder);

		Bundle bundle = getArguments();
		if (bundle != null) {
			src = bundle.getString("src");
			typeStr = bundle.getString("type");
		}

		getListHttp(1);
		getRedPoint();
	}

	//全部已读
	public void allHasReadHttp() {
		if (adapter == null)
			return;

		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getIfhasread().equals("0")) {
					list.get(i).setIfhasread("1");
					list.get(i).setNohasread(list.get(i).getNohasread().replace(UserData.UserName(getActivity()), ""));
					if (Utils.isEmpty(list.get(i).getHasread()))
						list.get(i).setHasread(UserData.UserName(getActivity()));
					else
						list.get(i).setHasread(UserData.UserName(getActivity()) + "," + list.get(i).getHasread());
				}
			}
			adapter.notifyDataSetChanged();
		}

		xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		params.addQueryStringParameter("ftype", "11");
		xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	//获取红点
	public void getRedPoint() {
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_Count&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void redBackInfo(String str) {
		try {
			JSONObject object = new JSONObject(str);
			if (object.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), object.getString("msg"));
				return;
			}
			JSONObject object2 = new JSONObject(object.getString("data"));
			String redcount = object2.getString("baoxiao_dpz");

			redPointInit(redcount,point1);

		} catch (JSONException ex) {
			System.out.println(ex.toString());
		}
	}

	private void redPointInit(String redcount,TextView view) {
		if (redcount.equals("0"))
			view.setVisibility(View.GONE);
		else
			view.setVisibility(View.VISIBLE);
		view.setText(redcount);
	}


	//拿到消费列表
	private void getListHttp(int current) {
		currentPage = current;
		xhu = new XutilsHttpUtil(getContext(),handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		params.addQueryStringParameter("maxid", "" + currentPage);
		params.addQueryStringParameter("fcount", "15");
		params.addQueryStringParameter("kw", kw);
		params.addQueryStringParameter("state",stateid);
		params.addQueryStringParameter("ftype", "0");
		if (typeStr.equals("user"))
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindExpense&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		else
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindExpense&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

	}

	/**
	 * 加载完成
	 *
	 * @param str
	 */
	@SuppressWarnings("unchecked")
	private void httpBackInfo(String str) {
		try {
			JSONObject object = new JSONObject(str);
			if (object.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), object.getString("msg"));
				listView.onLoadMoreComplete();
				return;
			}
			Type type = new TypeToken<List<Entity_Work>>() {
			}.getType();
			if (currentPage == 1) {
				list.clear();
				listTemp.clear();
			}
			listTemp = new Gson().fromJson(object.getString("data"), type);
			list.addAll(listTemp);
			if (list.size() == 0)
				nodata.setVisibility(View.VISIBLE);
			else {
				nodata.setVisibility(View.GONE);
				if (listTemp.size() < 15)
					listView.setOnCanLoadMore(false);
				else
					listView.setOnCanLoadMore(true);
			}

			if (currentPage == 1) {
				adapter = new Adapter_Expense_List(getActivity(), list, typeStr);
				listView.setAdapter(adapter);
			} else
				adapter.notifyDataSetChanged();

			adapter.setPoitChangLinist(poitChangLinist);
			listView.onLoadMoreComplete();

			nextPage = (int) Math.ceil((double) list.size() / 15) + 1;

		} catch (JSONException ex) {
			System.out.println(ex.toString());
			listView.onLoadMoreComplete();
		}
	}

	@Override
	public void onLoadMore() {
		getListHttp(nextPage);
	}

	@Override
	public void onClick(View view) {
		if (view == text1) {
			changeBackground(text1);
			stateid = "102";
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});
			getListHttp(1);
		} else if (view == text2) {
			changeBackground(text2);
			stateid = "103";
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});
			getListHttp(1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view1, int i, long l) {
		currentPos = i - 1;

		if (list.get(currentPos).getIfhasread().equals("0")) {
			list.get(currentPos).setIfhasread("1");
			list.get(currentPos).setNohasread(list.get(currentPos).getNohasread().replace(UserData.UserName(getActivity()), ""));
			if (Utils.isEmpty(list.get(currentPos).getHasread()))
				list.get(currentPos).setHasread(UserData.UserName(getActivity()));
			else
				list.get(currentPos).setHasread(UserData.UserName(getActivity()) + "," + list.get(currentPos).getHasread());
			changeHasReadHttp(list.get(currentPos).getId());
		}

		adapter.notifyDataSetChanged();
	}

	//更改为已读
	private void changeHasReadHttp(String id) {
		params = new RequestParams();
		params.addQueryStringParameter("expenseid", id);
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Expense_yidu&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void readBackInfo(String str) {
		try {
			JSONObject object = new JSONObject(str);
			if (object.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), object.getString("msg"));
				return;
			}

			if (!Utils.isEmpty(src) && src.equals("notice"))
				((Fragment_Notice_List) getParentFragment()).getRedPoint();

		} catch (JSONException ex) {
			System.out.println(ex.toString());
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handlerHolder!=null){
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if(xhu!=null){
			xhu.httpFinish();
		}
	}

	@Override
	public void handlerMessage(Message message) {
		if(ispay){
     switch (message.what) {
		case 200: {
		  swipeRefreshLayout.setRefreshing(false);
		  DialogFactory.dialogDismiss(getContext(), dialog);
		  httpBackInfo(message.obj.toString());
		  break;
		  }
		case 205: {
		  redBackInfo(message.obj.toString());
		  break;
		 }
		 case 202: {
		  readBackInfo(message.obj.toString());
		  break;
		 }
		case 404: {
		  swipeRefreshLayout.setRefreshing(false);
		  DialogFactory.dialogDismiss(getContext(), dialog);
		  listView.onLoadMoreComplete();
		  listView.setOnCanLoadMore(true);
		  if (list.size() == 0)
			nodata.setVisibility(View.VISIBLE);
		  DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
		  break;
		 }
		}
		}
	}
}
