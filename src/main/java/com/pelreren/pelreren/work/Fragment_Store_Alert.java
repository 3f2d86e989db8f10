/*
 * Shows a paged stock-alert list for one of five item categories, with a tab bar that carries an
 * alert count for each category. Tab clicks, the search box, the filter screen, swipe refresh and
 * load-more all lead into getListHttp, whose reply reaches handlerMessage and is merged into the
 * shared list by httpBackInfo. The alert counts live in static Entity_RedPoint fields:
 * redPointBackInfo2 writes them from the server reply, onActivityResult lowers one after an alert
 * is set, and redPointBackInfo copies them into the badges. Tapping a row either fetches that
 * product's missing figures or opens the alert-setting screen, whose result replaces the row in
 * place.
 */
package com.pelreren.pelreren.work;

import android.annotation.SuppressLint;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.kucunyujing.Activity_Stock_AlertSetting;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 功能描述：库存预警
 *
 */
public class Fragment_Store_Alert extends Fragment implements View.OnClickListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener
{
	/**
	 * Inflated once and reused, so onCreateView sets up widgets and listeners only on its first
	 * call.
	 */
	private View view;
	private PullRefreshAndLoadMoreListView listView;
	private Adapter_Store_Alert adapter;
	/**
	 * Category code sent to the server and checked when editing: "0" product, "1" 原料, "2" 辅料, "3"
	 * 包材, "4" 半成品. The fragment starts on the product tab.
	 */
	private String state = "0";
	/**
	 * Filter ids returned by the filter screen (request code 2) and sent with every list request;
	 * they stay empty until a filter is applied.
	 */
	private String categoryid = "";
	private String seriesid = "";
	private String attrid = "";
	/**
	 * Page number of the latest list request; httpBackInfo reads it to decide between replacing
	 * the list and appending to it.
	 */
	private int currentPage = 1;
	private XutilsHttpUtil xhu = null;
	/**
	 * Holds only the page most recently parsed by httpBackInfo; its size decides whether more
	 * pages can be loaded.
	 */
	private ArrayList<Entity_Store> listTemp = new ArrayList<Entity_Store>();
	/**
	 * Single-item reply from the per-product lookup, used to replace one row.
	 */
	private ArrayList<Entity_Store> listTemp1 = new ArrayList<Entity_Store>();
	/**
	 * Backing list shared with the adapter; after edits and lookups, rows are replaced in place at
	 * index currentPos.
	 */
	private ArrayList<Entity_Store> list = new ArrayList<Entity_Store>();
	/**
	 * Page to request on load-more, computed from the number of rows already held.
	 */
	private int nextPage;
	private RequestParams params;
	private TextView nodata;
	private LinearLayout typeLayout;
	private TextView typeTitle1, typeTitle2, typeTitle3, typeTitle4, typeTitle5;
	private TextView point1, point2, point3, point4, point5;
	/**
	 * These counts are kept as strings for display and parsed back with Integer.valueOf when one
	 * is lowered in onActivityResult.
	 */
	private String cpckxbh = "0";// 原料 预警数
	private String cpckywcbh = "0";// 辅料 预警数
	private String wlck = "0";// 包材 预警数
	private String ckrk = "0";// 半成品 预警数
	private String cpck = "0";// 产品 预警数
	private Fragment_Search_FileText fragSearch;
	private String kwStr;
	/**
	 * Loading dialog shown before a request and dismissed by handlerMessage on messages 200, 203
	 * and 404.
	 */
	private Dialog dialog;
	/**
	 * Index into list of the row last tapped or long-pressed; the edit dialog, the per-product
	 * lookup and onActivityResult all read it later.
	 */
	private int currentPos;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Dialog_List dialog_list;
	/**
	 * Set to "notice" in otherInit when the fragment is opened with arguments.
	 */
	private String src;
	/**
	 * Cleared in onDestroy so that handlerMessage drops any reply arriving after the fragment is
	 * gone.
	 */
	private boolean ispay = true;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		// Reusing the cached view keeps listeners and the handler from being created twice when
		// the fragment's view is rebuilt.
		if (view == null)
		{
			view = inflater.inflate(R.layout.fragment_storealert, container,
					false);
			findById();
			click();
			otherInit();
		}
		return view;
	}

	/** 初始化组件 **/
	public void findById()
	{
		listView = (PullRefreshAndLoadMoreListView) view
				.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);

		typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
		typeTitle1 = (TextView) view.findViewById(R.id.textView1);
		typeTitle2 = (TextView) view.findViewById(R.id.textView2);
		typeTitle3 = (TextView) view.findViewById(R.id.textView3);
		typeTitle4 = (TextView) view.findViewById(R.id.textView4);
		typeTitle5 = (TextView) view.findViewById(R.id.textView5);

		point1 = (TextView) view.findViewById(R.id.point1);
		point2 = (TextView) view.findViewById(R.id.point2);
		point3 = (TextView) view.findViewById(R.id.point3);
		point4 = (TextView) view.findViewById(R.id.point4);
		point5 = (TextView) view.findViewById(R.id.point5);
	}

	/** 红点 **/
	public void getRedPointHttp()
	{
		// Requests the per-category alert counts; handlerMessage routes message 202 to
		// redPointBackInfo2, which parses these counts.
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_YujingCount&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}
	
	private void redPointBackInfo2(String json) 
	{
		try
		{
			org.json.JSONObject obj = new org.json.JSONObject(json);
			// A "false" state shows the server message and leaves both the badges and the static
			// counts unchanged.
			if (obj.getString("state").equals("false"))
			{
				DialogFactory.showToast(getActivity(), obj.getString("msg"));
				return;
			} 
			JSONObject obj_D = new JSONObject(obj.getString("data"));
			cpck = obj_D.getString("cp");
			cpckxbh = obj_D.getString("yl");
			cpckywcbh = obj_D.getString("fl");
			wlck = obj_D.getString("bc");
			ckrk = obj_D.getString("bcp");
			
			// The counts go into static fields so they outlive this fragment and can be lowered in
			// onActivityResult before being redrawn.
			Entity_RedPoint.kcyj_cp = Integer.parseInt(cpck);
			Entity_RedPoint.kcyj_bcp = Integer.parseInt(ckrk);
			Entity_RedPoint.kcyj_yl = Integer.parseInt(cpckxbh);
			Entity_RedPoint.kcyj_fl = Integer.parseInt(cpckywcbh);
			Entity_RedPoint.kcyj_bc = Integer.parseInt(wlck);

			redPointBackInfo();
		} catch (JSONException e)
		{
			System.out.println(e.toString());
		}
	}

	/**
	 * Copies the static counts back into the string fields and the badges. onResume calls it, so a
	 * count lowered in onActivityResult shows on returning from the setting screen.
	 */
	public void redPointBackInfo()
	{
		cpck = "" + Entity_RedPoint.kcyj_cp;
		ckrk = "" + Entity_RedPoint.kcyj_bcp;
		cpckxbh = "" + Entity_RedPoint.kcyj_yl;
		cpckywcbh = "" + Entity_RedPoint.kcyj_fl;
		wlck = "" + Entity_RedPoint.kcyj_bc;

		// Badge order follows the tabs: point1 products, point2 半成品, point3 原料, point4 辅料, point5
		// 包材.
		redPointInit(cpck, point1);
		redPointInit(ckrk, point2);
		redPointInit(cpckxbh, point3);
		redPointInit(cpckywcbh, point4);
		redPointInit(wlck, point5);
	}

	/**
	 * Hides the badge for an empty, negative or "0" count and shows the count otherwise. For
	 * example, "3" shows a badge reading 3, while "-1" is hidden and its old text is left as it
	 * was.
	 */
	private void redPointInit(String s, TextView point)
	{
		if (Utils.isEmpty(s))
		{
			point.setVisibility(View.GONE);
		} else
		{
			if (Double.parseDouble(s)<0)
		    {
				point.setVisibility(View.GONE);
				return;
		    }
			if (s.equals("0"))
			{
				point.setVisibility(View.GONE);
			} else
			{
				point.setVisibility(View.VISIBLE);
			}
			point.setText(s);
		}
	}

	/** 设置点击监听 **/
	public void click()
	{

		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The list's own pull-to-refresh is off; refreshing comes from the SwipeRefreshLayout
		// instead.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		typeTitle1.setOnClickListener(this);
		typeTitle2.setOnClickListener(this);
		typeTitle3.setOnClickListener(this);
		typeTitle4.setOnClickListener(this);
		typeTitle5.setOnClickListener(this);

		swipeRefreshInit();
		fragSearch = new Fragment_Search_FileText(view, getContext());
		fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1()
		{
			@Override
			public void getKW(String kw)
			{
				// The keyword is kept in kwStr, so later pages and filter reloads send the same
				// search.
				kwStr = kw;
				dialog = new DialogFactory().loadDialogTran(getActivity(),
						getResources().getString(R.string.isloading));
				// A new search always restarts at page 1, which clears the list in httpBackInfo.
				getListHttp(1);
			}
		});

		// 长按弹出窗口
		dialog_list = new Dialog_List(getContext());
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener()
		{
			@Override
			public void itemClick(String position, String name)
			{
				// onItemLongClick offers only the "编辑" entry, so this is the one choice handled
				// here.
				if (name.equals("编辑"))
				{
					// Products open the product editor; the other four categories open the BOM
					// editor with a category label and the raw state passed as "type".
					if (state.equals("0")) // 产品
					{
						Intent intent = new Intent(getActivity(),Activity_Product_Add.class);
						intent.putExtra("src", "Activity_Store_Product_List_KCPD");
						intent.putExtra("productid", list.get(currentPos).getProductid());
						getActivity().startActivity(intent);
					} else
					{
						Intent intent = new Intent(getActivity(),Activity_Bom_Add.class);
						intent.putExtra("productid", list.get(currentPos).getProductid());
						if (state.equals("1"))
						{
							intent.putExtra("name", "原料"); // 原料
						} else if (state.equals("2"))
						{
							intent.putExtra("name", "辅料");
						} else if (state.equals("3"))
						{
							intent.putExtra("name", "包材");
						} else if (state.equals("4"))
						{
							intent.putExtra("name", "半成品");
						}
						intent.putExtra("type", state);
						intent.putExtra("src", "kucunpandian");
						getActivity().startActivity(intent);
					}
				}
			}
		});
	}

	/** 返回搜索布局 **/
	public void getSearchLayout()
	{
		fragSearch.getSearchLayout();
	}

	private void swipeRefreshInit()
	{
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				// A swipe refresh reloads the counts and the first page of the current tab,
				// keeping the current keyword and filters.
				getRedPointHttp();
				getListHttp(1);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}

	/**
	 * 其他初始化项目
	 */
	public void otherInit()
	{
		// Created here, after click(); every request helper passes this holder to XutilsHttpUtil,
		// and the holder is built on this fragment as its message listener.
		handlerHolder = new HandlerUtils.HandlerHolder(this);// 消息处理器
		// Any arguments at all mark the notice entry point. It hides the category tabs, so the
		// list stays on the product category.
		if (getArguments() != null)
		{
			typeLayout.setVisibility(View.GONE);
			src = "notice";
		}
		nodata.setVisibility(View.VISIBLE);
		nodata.setText("下拉可刷新/加载新数据");
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Refreshes the badges from the static counts only; nothing is fetched here, and the list
		// loads only on search, tab, filter, swipe or load-more.
		redPointBackInfo();
	}

	private void getListHttp(int page)
	{
		currentPage = page;

		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		// maxid carries the page number and fcount the page size of 15, the same size httpBackInfo
		// uses to detect the last page.
		params.addQueryStringParameter("maxid", "" + currentPage);
		params.addQueryStringParameter("fcount", "15");
		params.addQueryStringParameter("kw", kwStr);
		params.addQueryStringParameter("state", state);
		params.addQueryStringParameter("categoryids", categoryid);
		params.addQueryStringParameter("seriesids", seriesid);
		params.addQueryStringParameter("attrids", attrid);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_kucunyujing2&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void httpBackInfo(String json)
	{
		try
		{
			org.json.JSONObject obj = new org.json.JSONObject(json);
			if (obj.getString("state").equals("false"))
			{
				DialogFactory.showToast(getActivity(), obj.getString("msg"));
				listView.onLoadMoreComplete();
				return;
			}
			Type listype = new TypeToken<List<Entity_Store>>()
			{
			}.getType();
			// Page 1 replaces the list, so rows from a new tab, keyword or filter never mix with
			// old ones.
			if (currentPage == 1)
			{
				list.clear();
			}
			Gson gjson = new Gson();
			listTemp = gjson.fromJson(obj.getString("data"), listype);
			list.addAll(listTemp);
			// An empty list shows the no-data text without changing the load-more flag.
			if (list.size() == 0)
			{
				nodata.setVisibility(View.VISIBLE);
			} else
			{
				nodata.setVisibility(View.GONE);
				// A page shorter than 15 rows is taken as the last one. A full page keeps
				// load-more on, even if the next page turns out to be empty.
				if (listTemp.size() < 15)
				{
					listView.setOnCanLoadMore(false);
				} else
				{
					listView.setOnCanLoadMore(true);
				}
			}
			// A fresh adapter is built only on page 1 so it picks up the current state; later
			// pages just notify the existing adapter over the shared list.
			if (currentPage == 1)
			{
				adapter = new Adapter_Store_Alert(getContext(), list);
				listView.setAdapter(adapter);
				adapter.setState(state);
			} else
			{
				adapter.notifyDataSetChanged();
			}
			listView.onLoadMoreComplete();
			// The next page comes from the rows held: 30 rows give ceil(30/15)+1 = 3, and 14 rows
			// give 2.
			nextPage = (int) Math.ceil((double) list.size()
					/ 15.0) + 1;
		} catch (JSONException e)
		{
			System.out.println(e.toString());
		}
	}

	@Override
	public void onLoadMore()
	{
		getListHttp(nextPage);
	}

	/**
	 * Highlights the first argument as the selected tab and greys the other four; callers pass the
	 * tapped tab first.
	 */
	public void changeBackground(TextView t1, TextView t2, TextView t3,
			TextView t4, TextView t5)
	{
		t1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		t1.setTextColor(getResources().getColor(R.color.common_blue));
		t2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		t2.setTextColor(getResources().getColor(R.color.grey_text));
		t3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		t3.setTextColor(getResources().getColor(R.color.grey_text));
		t4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		t4.setTextColor(getResources().getColor(R.color.grey_text));
		t5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		t5.setTextColor(getResources().getColor(R.color.grey_text));
	}

	private void commonHttp(String state, TextView t1, TextView t2,
			TextView t3, TextView t4, TextView t5)
	{
		// Tapping the tab that is already selected does nothing, so no duplicate request or dialog
		// starts.
		if (!this.state.equals(state))
		{
			this.state = state;
			changeBackground(t1, t2, t3, t4, t5);
			dialog = new DialogFactory().loadDialogTran(getActivity(),
					getResources().getString(R.string.isloading));
			getListHttp(1);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v == typeTitle1)
		{
			// The tab-to-state mapping is not in order: tab 2 sends "4" (半成品), tab 3 "1", tab 4
			// "2" and tab 5 "3".
			commonHttp("0", typeTitle1, typeTitle2, typeTitle3, typeTitle4,
					typeTitle5);
		} else if (v == typeTitle2)
		{
			commonHttp("4", typeTitle2, typeTitle1, typeTitle3, typeTitle4,
					typeTitle5);
		} else if (v == typeTitle3)
		{
			commonHttp("1", typeTitle3, typeTitle2, typeTitle1, typeTitle4,
					typeTitle5);
		} else if (v == typeTitle4)
		{
			commonHttp("2", typeTitle4, typeTitle2, typeTitle3, typeTitle1,
					typeTitle5);
		} else if (v == typeTitle5)
		{
			commonHttp("3", typeTitle5, typeTitle2, typeTitle3, typeTitle4,
					typeTitle1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		// Shifts the list-view position down by one to index list, so position 1 maps to list
		// index 0.
		currentPos = position - 1;
		// If any of the six figures is missing, a per-product lookup runs instead of opening the
		// setting screen.
		if (Utils.isEmpty(list.get(currentPos).getKuncun())
				|| Utils.isEmpty(list.get(currentPos).getRijun())
				|| Utils.isEmpty(list.get(currentPos).getMaxcount())
				|| Utils.isEmpty(list.get(currentPos).getMincount())
				|| Utils.isEmpty(list.get(currentPos).getMaxdays())
				|| Utils.isEmpty(list.get(currentPos).getMindays()))
		{
			dialog = DialogFactory.loadDialogTran(getActivity(), "正在计算...");
			getDatafromProduct();
		} else
		{
			Intent intent = new Intent();
			intent.setClass(getActivity(), Activity_Stock_AlertSetting.class);
			intent.putExtra("data", list.get(currentPos));
			// Request code 3 brings the edited entity back through onActivityResult.
			startActivityForResult(intent, 3);
		}
	}

	/** 筛选 **/
	public void toIntentFlter()
	{
		Intent intent = new Intent(getActivity(),
				Activity_Product_Center_Filter.class);
		intent.putExtra("ftype", state);
		// Request code 2 returns the chosen category, series and attribute ids.
		startActivityForResult(intent, 2);
	}

	/** 回调 **/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A screen that returns no data leaves the filters and rows unchanged.
		if (data != null && requestCode != 1)
		{
			switch (requestCode)
			{
			case 2:
				dialog = new DialogFactory().loadDialogTran(getActivity(),
						getResources().getString(R.string.isloading));
				// The new filters replace the old ones and the list reloads from page 1 with the
				// current keyword and tab.
				categoryid = data.getStringExtra("ids1");
				seriesid = data.getStringExtra("ids2");
				attrid = data.getStringExtra("ids3");
				getListHttp(1);
				break;
			case 3: // 设置库存预警后返回的变化
				// Lowers the current tab's static count by one when the row had no alert set
				// before ("0"); a count already at 0 is left alone. The new value shows when
				// onResume redraws the badges.
				if (state.equals("0")) // 产品
				{
					if (Integer.valueOf(cpck) > 0)
					{
						if (list.get(currentPos).getIsshezhi().equals("0")) // 之前没有设置
						{
							Entity_RedPoint.kcyj_cp = Integer.valueOf(cpck) - 1;
						}
					}
				} else if (state.equals("4")) // 半成品
				{
					if (Integer.valueOf(ckrk) > 0)
					{
						if (list.get(currentPos).getIsshezhi().equals("0")) // 之前没有设置
						{
							Entity_RedPoint.kcyj_bcp = Integer.valueOf(ckrk) - 1;
						}
					}
				} else if (state.equals("1")) // 原料
				{
					if (Integer.valueOf(cpckxbh) > 0)
					{
						if (list.get(currentPos).getIsshezhi().equals("0")) // 之前没有设置
						{
							Entity_RedPoint.kcyj_yl = Integer.valueOf(cpckxbh) - 1;
						}
					}
				} else if (state.equals("2")) // 辅料
				{
					if (Integer.valueOf(cpckywcbh) > 0)
					{
						if (list.get(currentPos).getIsshezhi().equals("0")) // 之前没有设置
						{
							Entity_RedPoint.kcyj_fl = Integer.valueOf(cpckywcbh) - 1;
						}
					}
				} else if (state.equals("3")) // 包材
				{
					if (Integer.valueOf(wlck) > 0)
					{
						if (list.get(currentPos).getIsshezhi().equals("0")) // 之前没有设置
						{
							Entity_RedPoint.kcyj_bc = Integer.valueOf(wlck) - 1;
						}
					}
				}

				// Replacement comes after the count check, which needs the old row's isshezhi; the
				// new row comes from the "data" extra.
				list.remove(currentPos);
				list.add(currentPos, (Entity_Store) data.getSerializableExtra("data"));// 将修改过的数据存放在该位置
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (handlerHolder != null)
		{
			// Drops queued messages so none run against a destroyed fragment.
			handlerHolder.removeCallbacksAndMessages(null);
		}

		this.ispay = false;
		if (xhu != null)
		{
			// Only the helper from the most recent request is finished here, since xhu is replaced
			// on each request.
			xhu.httpFinish();
		}
	}

	/**
	 * Adapter over the fragment's shared list; it draws each product row with its stock figures
	 * and alert marker.
	 */
	public class Adapter_Store_Alert extends BaseAdapter
	{
		private Context context;
		private List<Entity_Store> list;
		/**
		 * Category code set by setState when the adapter is created; the fragment rebuilds the
		 * adapter on each page-1 load, so it follows tab changes.
		 */
		private String state;

		public Adapter_Store_Alert(Context context, List<Entity_Store> list)
		{
			this.context = context;
			this.list = list;
		}

		public void setState(String state)
		{
			this.state = state;
		}

		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@SuppressLint({ "InflateParams", "ViewHolder" })
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_store_alert2, null);
				holder = new ViewHolder();
				holder.guige = (TextView) convertView.findViewById(R.id.guige);
				holder.box = (CheckBox) convertView
						.findViewById(R.id.checkBox);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.isAlert = (TextView) convertView
						.findViewById(R.id.isAlert);
				holder.textView1 = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.textView2 = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.textView3 = (TextView) convertView
						.findViewById(R.id.textView3);
				holder.textView4 = (TextView) convertView
						.findViewById(R.id.textView4);
				holder.textView5 = (TextView) convertView
						.findViewById(R.id.textView5);
				holder.textView6 = (TextView) convertView
						.findViewById(R.id.textView6);
				holder.textView31 = (TextView) convertView
						.findViewById(R.id.textView31);
				holder.textView41 = (TextView) convertView
						.findViewById(R.id.textView41);
				holder.imgEdit = (ImageView) convertView
						.findViewById(R.id.imgEdit);
				holder.imgMore = (ImageView) convertView
						.findViewById(R.id.imgMore);
				holder.layout1 = (LinearLayout) convertView
						.findViewById(R.id.layout1);
				holder.layout2 = (LinearLayout) convertView
						.findViewById(R.id.layout2);
				holder.layout3 = (LinearLayout) convertView
						.findViewById(R.id.layout3);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.name.setText(list.get(position).getName());
			// The spec line is unit3, "x", count, unit1, "/" and unit4; for example "A", "12", "B"
			// and "C" give "Ax12B/C".
			holder.guige.setText(list.get(position).getUnit3() + "x"
					+ list.get(position).getCount()
					+ list.get(position).getUnit1() + "/"
					+ list.get(position).getUnit4());
			holder.imgEdit.setVisibility(View.GONE);
			// A row with all six figures empty hides the three figure layouts and shows only the
			// marker; a row with only some of them empty still shows its figures.
			if (Utils.isEmpty(list.get(position).getKuncun())
					&& Utils.isEmpty(list.get(position).getRijun())
					&& Utils.isEmpty(list.get(position).getMaxcount())
					&& Utils.isEmpty(list.get(position).getMincount())
					&& Utils.isEmpty(list.get(position).getMaxdays())
					&& Utils.isEmpty(list.get(position).getMindays()))
			{
				holder.layout1.setVisibility(View.GONE);
				holder.layout2.setVisibility(View.GONE);
				holder.layout3.setVisibility(View.GONE);
				// The red dot marks an item with no alert configured yet; other items show the
				// plain more icon.
				if (list.get(position).getIsshezhi().equals("0")) // 尚未设置库存预警
				{
					holder.imgMore
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.img_point_red));
				} else
				{
					holder.imgMore.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.more_small));
				}
			} else
			{
				holder.textView1.setText(list.get(position).getKuncun());
				holder.textView2.setText(list.get(position).getRijun());
				holder.textView3.setText(list.get(position).getMaxcount());
				holder.textView4.setText(list.get(position).getMincount());
				holder.textView5.setText(list.get(position).getMaxdays());
				holder.textView6.setText(list.get(position).getMindays());
				holder.textView31.setText("  " + list.get(position).getMaxflag());
				holder.textView41.setText("  " + list.get(position).getMinflag());
				holder.layout1.setVisibility(View.VISIBLE);
				holder.layout2.setVisibility(View.VISIBLE);
				holder.layout3.setVisibility(View.VISIBLE);
				
				// The literal "未设置" from the server is drawn in red to flag a missing threshold;
				// any other value uses the normal text color.
				if(list.get(position).getMaxcount().equals("未设置")){
					holder.textView3.setTextColor(context.getResources().getColor(R.color.red));
				}else{
					holder.textView3.setTextColor(context.getResources().getColor(R.color.black_light));
				}
				if(list.get(position).getMincount().equals("未设置")){
					holder.textView4.setTextColor(context.getResources().getColor(R.color.red));
				}else{
					holder.textView4.setTextColor(context.getResources().getColor(R.color.black_light));
				}
				if(list.get(position).getMaxdays().equals("未设置")){
					holder.textView5.setTextColor(context.getResources().getColor(R.color.red));
				}else{
					holder.textView5.setTextColor(context.getResources().getColor(R.color.black_light));
				}
				if(list.get(position).getMindays().equals("未设置")){
					holder.textView6.setTextColor(context.getResources().getColor(R.color.red));
				}else{
					holder.textView6.setTextColor(context.getResources().getColor(R.color.black_light));
				}
				
				holder.imgEdit.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// A row whose state is "0" is under review and can't be edited, the same
						// rule onItemLongClick applies.
						if (list.get(position).getState().equals("0"))
						{
							DialogFactory.showDialog(context,"该商品有编辑内容正在审核，通过审核后才可继续编辑");
							return;
						}
						if (state.equals("0")) // 产品
						{
							Intent intent = new Intent(context,Activity_Product_Add.class);
							intent.putExtra("src","Activity_Store_Product_List_KCPD");
							intent.putExtra("productid", list.get(position).getProductid());
							context.startActivity(intent);
						} else
						{
							Intent intent = new Intent(context,Activity_Bom_Add.class);
							intent.putExtra("productid", list.get(position).getProductid());
							if (state.equals("1"))
							{
								intent.putExtra("name", "原料"); // 原料
							} else if (state.equals("2"))
							{
								intent.putExtra("name", "辅料");
							} else if (state.equals("3"))
							{
								intent.putExtra("name", "包材");
							} else if (state.equals("4"))
							{
								intent.putExtra("name", "半成品");
							}
							intent.putExtra("type", state);
							intent.putExtra("src", "kucunpandian");
							context.startActivity(intent);
						}
					}
				});

				if (list.get(position).getIsshezhi().equals("0")) // 尚未设置库存预警
				{
					holder.imgMore
							.setBackgroundDrawable(getResources().getDrawable(
									R.drawable.img_point_red));
				} else
				{
					holder.imgMore.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.more_small));
				}
			}
			return convertView;
		}

		private class ViewHolder
		{
			private TextView guige, isAlert, name;
			private CheckBox box;
			private TextView textView1, textView2, textView3;
			private TextView textView31, textView41, textView4, textView5,
					textView6;
			private ImageView imgEdit, imgMore;
			private LinearLayout layout1, layout2, layout3;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id)
	{
		// Applies the same one-row shift as onItemClick.
		currentPos = position - 1;

		if (this.list.get(currentPos).getState().equals("0"))
		{
			DialogFactory.showDialog(getActivity(),"该商品有编辑内容正在审核，通过审核后才可继续编辑");
			return true;
		}

		// Builds a one-entry menu; the listener set on dialog_list in click() acts on the chosen
		// name.
		ArrayList<Entity_Sign> lists = new ArrayList<Entity_Sign>();
		Entity_Sign sign = new Entity_Sign();
		sign.setName("编辑");
		lists.add(sign);
		dialog_list.dialogInit(lists);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	
	@Override
	public void handlerMessage(Message message)
	{
		// Once onDestroy has run, replies are ignored.
		if (!ispay)
		{
			return;
		}
		switch (message.what)
		{
		// kucunyujingBackInfo handles this message and replaces the tapped row with the product's
		// full figures.
		case 203:
			DialogFactory.dialogDismiss(getActivity(), dialog);
			kucunyujingBackInfo(message.obj.toString());
			break;
		// A page reply stops the swipe spinner and the loading dialog before it is merged.
		case 200:
			swipeRefreshLayout.setRefreshing(false);
			DialogFactory.dialogDismiss(getActivity(), dialog);
			httpBackInfo(message.obj.toString());
			break;
		// No dialog is dismissed here, since getRedPointHttp is started without one.
		case 202: // 红点
			redPointBackInfo2(message.obj.toString());
			break;
			
		// On network failure the spinners are cleared and load-more is turned back on so the user
		// can retry the same page.
		case 404:
			swipeRefreshLayout.setRefreshing(false);
			DialogFactory.dialogDismiss(getActivity(), dialog);
			listView.onLoadMoreComplete();
			listView.setOnCanLoadMore(true);
			if (list.size() == 0)
				nodata.setVisibility(View.VISIBLE);
			DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
			break;
		}
	}

	/** 按产品获取库存预警信息 **/
	private void getDatafromProduct()
	{
		// Fetches figures for the single product at currentPos; currentPos must still point at
		// that row when the reply arrives.
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		params.addQueryStringParameter("productid", list.get(currentPos).getProductid());
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_kucunyujingByProductid&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	private void kucunyujingBackInfo(String json)
	{
		try
		{
			org.json.JSONObject obj = new org.json.JSONObject(json);
			if (obj.getString("state").equals("false"))
			{
				DialogFactory.showToast(getActivity(), obj.getString("msg"));
				return;
			} 
			Type listype = new TypeToken<List<Entity_Store>>() {}.getType();
			Gson gjson = new Gson();
			listTemp1 = gjson.fromJson(obj.getString("data"), listype);
			// An empty reply leaves the row untouched; otherwise the first entity replaces the row
			// at currentPos.
			if (listTemp1.isEmpty())
				return;
			list.remove(currentPos);
			list.add(currentPos, listTemp1.get(0));
			adapter.notifyDataSetChanged();
		} catch (JSONException e)
		{
			System.out.println(e.toString());
		}
	}

}
