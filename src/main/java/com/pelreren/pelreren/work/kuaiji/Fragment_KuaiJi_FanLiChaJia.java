/*
 * Shows a paged list of salespeople with their balances, monthly-average sales, period-end and
 * past-period amounts. Rows come either from a server endpoint or from local greenDAO tables, and
 * every server reply also refreshes those tables. Task1 decides at start whether the cached user
 * list is recent enough to read offline; otherwise getSortListHttp fetches page 1. Every path
 * funnels its rows through setdataToList into listTemp, then posts message 29 so handlerMessage
 * appends listTemp to list and rebuilds or refreshes the adapter. setdataToList then fills each
 * row's past-period figure from cached monthly-report rows, or from a second request whose reply
 * edits the same row objects and posts message 200 to redraw.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_YongHu_YueBiao;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_YongHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_KuaiJi;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_KuaiJi_FanLiChaJia extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		HandlerUtils.OnReceiveMessageListener, AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener {

	private SwipeRefreshLayout swipeRefreshLayout;
	private PullRefreshAndLoadMoreListView listView;
	private View view;
	private LinearLayout layout1;
	private TextView text1;
	private TextView text2;
	private TextView text5;
	private TextView nodata;
	private Dialog dialog;
	/**
	 * Taken from the "src" fragment argument; only the value "kuaiji" changes behaviour, making a
	 * pull-to-refresh also ask the parent Fragment_KuaiJi to refresh its red point.
	 */
	private String src;

	private XutilsHttpUtil xhu = null;
	private RequestParams params;

	private Fragment_Search fragSearch;

	private Entity_Sign entity_sign;
	private Dialog_List dialog_list;
	private Adapter_Cashier_YingShou_Client adapter;
	@SuppressWarnings("MismatchedQueryAndUpdateOfCollection")
    private List<Entity_User> list = new ArrayList<>();
	/**
	 * Rows of the page being built; setdataToList clears and fills it on worker or network
	 * threads, and handlerMessage copies it into list while holding the fragment's lock.
	 */
	private ArrayList<Entity_User> listTemp = new ArrayList<>();
	/**
	 * Current search keyword, sent as "kw" and used for local searches; empty means the full list.
	 */
	private String kwStr = "";
	/**
	 * Update cursor for monthly-report rows, read from the time record under R.string.yonghuyuebao
	 * and sent as "updatetime" to the report request.
	 */
	private String yuebaoupdatetime = "";
	/**
	 * Update cursor for the user list; Task1 loads it from the saved time record, or sets "0" when
	 * none exists, and getSortListHttp sends it.
	 */
	private String usertimer = "";
	/**
	 * "1" means further pages come from the server, "2" means from the local table; onLoadMore
	 * branches on it.
	 */
	private String loadtype = "1";
	/**
	 * 1-based page number of the page being loaded; page 1 clears list and creates a fresh
	 * adapter.
	 */
	private int loadIndex = 1;
	/**
	 * Next page for load-more, computed in adapterInit from the number of rows already shown.
	 */
	private int nextPage;
	private int loadstate = 0;     //1:在线加载,0:离线加载
	/**
	 * Sort key sent to the server and to local searches; it is set from id2Array, not from the
	 * menu position.
	 */
	private int sort = 0;

	/**
	 * Long-press menu for one row; these entries carry no id.
	 */
	private String[] moreArray = {"查看对账单", "全部客户对账单", "出纳付款日志"};
	private String[] more2Array = {"按月均销售排降序", "按期末排降序", "按往期排降序", "按业务欠款排降序"};
	/**
	 * Sort ids paired by index with more2Array, so the third entry sends "3" and the fourth sends
	 * "2".
	 */
	private String[] id2Array = {"0", "1", "3", "2"};

	/**
	 * Backing list shared by the sort menu and the long-press menu; it is cleared before each
	 * fill.
	 */
	private ArrayList<Entity_Sign> listselect = new ArrayList<>();
	/**
	 * Index into list of the row last tapped or long-pressed; the long-press menu actions read
	 * their row from here.
	 */
	private int currentPos;

	private HandlerUtils.HandlerHolder handlerHolder = null;

	/**
	 * Cleared in onDestroy so that messages arriving later skip all view updates.
	 */
	private boolean ispay = true;

	//维护数据库
	private GeenDao_UserUtils geenDao_userUtils = null;
	private GeenDao_YongHu_YueBiaoUtils geenDao_yongHu_yueBiaoUtils = null;
	private GeenDao_TimeUtils geenDao_timeUtils = null;
	private GeenDao_Time geenDao_usertime = null;
	private DataOrderAll_DataBase dataOrderAll_dataBase = null;

	private ExecutorService executorService = null;

	/**
	 * Last page of users parsed from the server; saveUserTimer takes the new update cursor from
	 * its last entry.
	 */
	private ArrayList<GeenDao_User> list2 = null;

	/**
	 * Total shown as 应付款 in text1; it comes from the server reply when online, or from the local
	 * period-end sum when offline.
	 */
	private double allmoney_balance_flcj = 0;

	/**
	 * Set when the server total and the local period-end total differ by more than 1 in absolute
	 * value; then every page refetches monthly rows instead of trusting the cache. It is only ever
	 * set to true.
	 */
	private boolean yuebiaoflag = false;
	/**
	 * Monthly rows from the last report reply; its last entry gives the report update cursor.
	 */
	private ArrayList<GeenDao_YongHu_YueBiao> list15 = null;

	/**
	 * The view is inflated and wired once and kept in the field, so a second call returns the same
	 * tree, listeners and loaded data instead of starting over.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
			findById();
			click();
			otherInit();
		}
		return view;
	}

	public void findById() {
		layout1 = (LinearLayout) view.findViewById(R.id.layout1);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text5 = (TextView) view.findViewById(R.id.text5);
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);

		text2.setVisibility(View.GONE);
		layout1.setVisibility(View.VISIBLE);
		text5.setVisibility(View.VISIBLE);
		text5.setText("排序");

	}

	public void click() {
		text5.setOnClickListener(this);
		// Pull-to-refresh is handled by the surrounding SwipeRefreshLayout, so the list's own
		// refresh is off; load-more stays on.
		listView.setIsCanRefresh(false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnLoadMoreListener(this);

		swipeRefreshInit();

		// A keyword submitted in the search bar always goes to the server (loadstate 1), starting
		// at page 1.
		fragSearch = new Fragment_Search(view, getContext());
		fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
			@Override
			public void getKW(String kw) {
				loadstate = 1;
				kwStr = kw;
				getSortListHttp(1);
			}
		});

		dialog_list = new Dialog_List(getActivity());
		// One listener serves both menus, so it dispatches on the entry's display name. The first
		// three names open screens for list.get(currentPos); the others set sort from the entry
		// id. The id-less long-press entries never reach Integer.parseInt.
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String id, String name) {
				if (name.equals("查看对账单")) {
					Intent intent = new Intent();
					intent.setClass(getContext(), Activity_AllShouFuKuan.class);
					intent.putExtra("src", "kticheng");
					intent.putExtra("id", list.get(currentPos).getUserid());
					intent.putExtra("name", list.get(currentPos).getUsername());
					getActivity().startActivity(intent);

				} else if (name.equals("全部客户对账单")) {
					Intent intent = new Intent();
					intent.setClass(getContext(), Activity_User_Payment.class);
					intent.putExtra("ywyid", list.get(currentPos).getUserid());
					intent.putExtra("ywyname", list.get(currentPos).getUsername());
					getActivity().startActivity(intent);

				} else if (name.equals("出纳付款日志")) {
					Intent intent = new Intent();
					intent.setClass(getContext(), Activity_AllShouFuKuan.class);
					intent.putExtra("src", "chunaticheng");
					intent.putExtra("id", list.get(currentPos).getUserid());
					intent.putExtra("name", list.get(currentPos).getUsername());
					getActivity().startActivity(intent);
				} else if (name.equals("按月均销售排降序")) {
					sort = Integer.parseInt(id);
					loadstate = 1;
					dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
					getSortListHttp(1);
				} else if (name.equals("按期末排降序")) {
					loadstate = 1;
					sort = Integer.parseInt(id);
					dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
					getSortListHttp(1);
				} else if (name.equals("按往期排降序")) {
					loadstate = 1;
					sort = Integer.parseInt(id);
					DialogFactory.showToast(getActivity(), "数据待处理");
				} else if (name.equals("按业务欠款排降序")) {
					loadstate = 1;
					sort = Integer.parseInt(id);
					dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
					getSortListHttp(1);
				}
			}
		});
	}

	/**
	 * Server search that also shows a loading dialog, which handlerMessage dismisses when any
	 * reply message arrives.
	 */
	public void getSearchHttp(String kw) {
		dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
		kwStr = kw;
		getSortListHttp(1);
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(android.support.v4.widget.SwipeRefreshLayout.DEFAULT);      //圈圈大小,这里用默认大小
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);                                    //设置小圈圈何时弹出
		// Posted so the spinner starts after layout; the first handler message stops it, whichever
		// load produced that message.
		swipeRefreshLayout.post(new Runnable() {                                                  //进入页面立马刷新
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			//下拉重新刷新
			@Override
			public void onRefresh() {
				if (!Utils.isEmpty(src)) {
					if (src.equals("kuaiji")) {
						((Fragment_KuaiJi) getParentFragment()).getRedPointHttp();
					}
				}
				loadstate = 1;
				getSortListHttp(1);
			}
		});

		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));  //下拉刷新
	}

	@Override
	public void onClick(View v) {
		// Rebuilds the four sort entries with their ids each time, because listselect may still
		// hold the id-less long-press entries.
		if (v == text5) {
			listselect.clear();
			for (int i = 0; i < more2Array.length; i++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(more2Array[i]);
				entity_sign.setId(id2Array[i]);
				listselect.add(entity_sign);
			}
			dialog_list.dialogInit(listselect);
		}
	}

	/**
	 * Creates the handler, the DAO helpers and a cached thread pool, then runs Task1 on the pool
	 * to choose between an offline and an online first load. The handler must exist before Task1
	 * runs, because every load path posts to it.
	 */
	public void otherInit() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		geenDao_userUtils = new GeenDao_UserUtils(getContext());
		geenDao_yongHu_yueBiaoUtils = new GeenDao_YongHu_YueBiaoUtils(getContext());
		geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
		dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
		executorService = Executors.newCachedThreadPool();

		Bundle bundle = getArguments();
		if (bundle != null) {
			src = bundle.getString("src");
		}
		executorService.execute(new Task1("1"));
	}

	/**
	 * Does nothing when both the new and the previous keyword are empty.
	 */
	public void getSearchHttpFromDb(String kw) {
		if (!Utils.isEmpty(kw) || !Utils.isEmpty(kwStr)) {
			// A query runs only when the keyword is at least as long as the previous one. A
			// shorter or cleared keyword asks the server again, as 搜索 does.
			if (kwStr.length() <= kw.length()) {
				kwStr = kw;
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						// The local search restarts at page 1 and switches paging to the local
						// table, so later load-more calls keep reading from the database.
						loadIndex = 1;
						loadtype = "2";
						ArrayList<GeenDao_User> tempList = geenDao_userUtils.searchPersonBySort(kwStr, loadIndex, sort + "");
						setdataToList("2", tempList);
						Message message = handlerHolder.obtainMessage();
						message.what = 29;
						handlerHolder.sendMessage(message);
					}
				});
			} else {
				getSearchHttp(kw);
			}
		}

	}

	/**
	 * Requests one page of 15 users; "maxid" carries the page number, not a row id. httpBackInfo
	 * handles the reply on OkHttp's callback thread, and transport failures post 404.
	 */
	private void getSortListHttp(int id) {
		loadIndex = id;
		ArrayMap<String, String> map = new ArrayMap<>();
		map.put("comid", UserData.CompanyId(getContext()));
		map.put("kw", kwStr);
		map.put("updatetime", usertimer);
		map.put("maxid", loadIndex + "");
		map.put("fcount", "15");
		map.put("sort", sort + "");

		OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Find_Money_balance_flcj_Ywy&", map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message message = handlerHolder.obtainMessage();
				message.what = 404;
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				final String result = response.body().string();
				httpBackInfo(result);
			}
		});
	}

	/**
	 * A "state" of "false" posts the server's msg as message 0, and malformed JSON posts 404. On
	 * success the page is written to the local table first, whatever is shown next.
	 */
	private void httpBackInfo(String result) {

		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.getString("state").equals("false")) {
				Message message = handlerHolder.obtainMessage();
				message.what = 0;
				message.obj = jsonObject.getString("msg");
				handlerHolder.sendMessage(message);
			} else {
				JSONObject data = jsonObject.getJSONObject("data");

				allmoney_balance_flcj = data.getDouble("allmoney_balance_flcj");

				double allmoney_queimo = geenDao_yongHu_yueBiaoUtils.queryMoneyQiMoAllUser();
				// Example: a server total of -1200.5 and a local total of 1199 give 1200.5 - 1199
				// = 1.5 > 1, so cached monthly rows are no longer trusted. Signs are ignored.
				if (Math.abs(allmoney_balance_flcj) - Math.abs(allmoney_queimo) > 1) {
					yuebiaoflag = true;
				}

				Type type = new TypeToken<List<GeenDao_User>>() {
				}.getType();
				list2 = new Gson().fromJson(data.getString("detail"), type);
				geenDao_userUtils.insertMultMeizi(list2);     //无论是否增量，数据库都维护一遍

				// With a keyword the server page is shown directly. Without one, count above
				// count_domino shows the server page and saves the user table. Otherwise the reply
				// counts as an incremental sync: the cursor is saved and the page is read back,
				// sorted, from the local table, so further pages come from there too.
				int countup = data.getInt("count");
				int countdominuo = data.getInt("count_domino");
				if (!Utils.isEmpty(kwStr)) {
					loadtype = "1";
					setdataToList("2", list2);
				} else {
					if (countup > countdominuo) {
						loadtype = "1";
						dataOrderAll_dataBase.userInfoSave();
						setdataToList("2", list2);
					} else {
						loadtype = "2";
						saveUserTimer("1");
						ArrayList<GeenDao_User> temp = geenDao_userUtils.searchPersonBySort(kwStr, loadIndex, sort + ""); //获取文本框内关键字所搜的在15条内返回,并非所有匹配！
						setdataToList("2", temp);
					}
				}
				Message message = handlerHolder.obtainMessage();
				message.what = 29;
				handlerHolder.sendMessage(message);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
			Message message = handlerHolder.obtainMessage();
			message.what = 404;
			handlerHolder.sendMessage(message);
		}
	}

	/**
	 * Converts users into display rows in listTemp and starts filling each row's past-period
	 * field, which begins as the placeholder "⌛️". Several Entity_User fields hold other values:
	 * fanli carries the business debt, quname the last period-end and maolimoney the flcj balance.
	 * It is synchronized on the fragment so it cannot overlap handlerMessage's copy of listTemp. A
	 * null or empty page leaves listTemp empty and starts no report work.
	 */
	private synchronized void setdataToList(String loadtype, ArrayList<GeenDao_User> mlist) {
		listTemp.clear();
		if (mlist == null || mlist.size() == 0) {
			return;
		}

		String ywyids = "";
		for (int i = 0; i < mlist.size(); i++) {
			GeenDao_User item = mlist.get(i);

			// Builds a comma-separated id list; users 7, 9 and 12 give "7,9,12" once the trailing
			// comma is cut below.
			ywyids += item.getUserid() + ",";
			Entity_User data = new Entity_User();
			data.setUsername(item.getUsername());
			data.setUserid(item.getUserid());
			data.setHeadimg(item.getHeadimg());
			data.setIsywy(item.getIsywy());
			data.setMobile(item.getMobile());
			data.setFanli(Utils.getStringByFolat(item.getMoney_balance_ywqk() + ""));  //业务欠款，参数重用
			data.setYuejunmoney(item.getMoney_yuejun());
			data.setQuname(Utils.getStringByFolat(item.getMoney_qimo_last() + ""));
			data.setWorkage("⌛️");
			data.setMaolimoney(Utils.getStringByFolat(item.getMoney_balance_flcj() + ""));
			listTemp.add(data);
		}

		if (ywyids.contains(",")) {
			ywyids = ywyids.substring(0, ywyids.length() - 1);
		} else {
			return;
		}

		if (yuebiaoflag) {
			GeenDao_Time timeyuebao = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.yonghuyuebao)));
			if (timeyuebao != null) {
				yuebaoupdatetime = timeyuebao.getTime_update();
			}
			// A copy of listTemp is passed because a later page clears listTemp. The copy holds
			// the same row objects that get copied into list, so filling them later updates the
			// visible rows.
			getYueBiaoByYwyids(ywyids, new ArrayList<Entity_User>(listTemp));
		} else {
			ArrayList<GeenDao_YongHu_YueBiao> temp = geenDao_yongHu_yueBiaoUtils.queryMoneyQiMoWangQiByYwyIds(ywyids);
			if (temp == null || temp.size() == 0) {
				getUserYueBiaoByTime(ywyids);
			} else {
				// The cache is used only when it has exactly one row per id and every user's
				// cached period-end equals the flcj balance from the server. The first mismatch or
				// missing user breaks out and triggers one request for all ids.
				if (temp.size() == Utils.strToArray(ywyids, ",").length) {   //成立证明不用向后台要数据了，轻量传输
					boolean find = false;
					for (int i = 0; i < listTemp.size(); i++) {
						find = false;
						for (int j = 0; j < temp.size(); j++) {
							if (listTemp.get(i).getUserid().equals(temp.get(j).getUserid())) {
								if (Float.parseFloat(listTemp.get(i).getMaolimoney()) == temp.get(j).getMoney_qimo()) {
									// Past-period amount is the opening balance minus paid,
									// received and offset amounts, floored at zero: 500 - 100 -
									// 300 - 50 gives 50, while 500 - 400 - 300 - 0 gives 0.
									float wangqi = temp.get(j).getMoney_qichu() - temp.get(j).getMoney_fu() - temp.get(j).getMoney_shou()
											- temp.get(j).getMoney_chongdi();
									if (wangqi < 0f) {
										wangqi = 0f;
									}
									listTemp.get(i).setWorkage(Utils.getStringByFolat(wangqi + ""));
									find = true;
								} else {
									find = false;
									break;
								}
							}
						}
						if (!find) {  //有一个找不到就去后台要数据
							break;
						}
					}
					if (!find) {
						getUserYueBiaoByTime(ywyids);
					}
				} else {
					getUserYueBiaoByTime(ywyids);
				}
			}
		}
	}

	/**
	 * Refreshes the report cursor from the stored time record, then requests monthly rows for
	 * these ids.
	 */
	private void getUserYueBiaoByTime(String ywyids) {
		GeenDao_Time timeyuebao = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.yonghuyuebao)));
		if (timeyuebao != null) {
			yuebaoupdatetime = timeyuebao.getTime_update();
		}
		getYueBiaoByYwyids(ywyids, new ArrayList<Entity_User>(listTemp));
	}

	/**
	 * The record is keyed by R.string.userinfo and is created once per fragment if Task1 found
	 * none. With type "1" the last user's updatetime becomes the next incremental cursor and the
	 * time_out_duominuo stamp is reset; Task1 compares against that stamp on the next start.
	 */
	private void saveUserTimer(String type) {
		if (geenDao_usertime == null) {
			geenDao_usertime = new GeenDao_Time();
			geenDao_usertime.setId(getResources().getString(R.string.userinfo));
			geenDao_usertime.setComid(UserData.CompanyId(getContext()));
		}
		geenDao_usertime.setNow_time(Utils.getCurrentTime());
		if (type.equals("1")) {
			if (list2.size() != 0) {
				geenDao_usertime.setTime_update(list2.get(list2.size() - 1).getUpdatetime());
			}
			geenDao_usertime.setTime_out_duominuo(Utils.getCurrentTime());
		}
		dataOrderAll_dataBase.saveTime(geenDao_usertime);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter position is shifted down by one to index list, so position 1 opens
		// list.get(0).
		currentPos = position - 1;
		Intent intent = new Intent();
		intent.setClass(getContext(), Activity_Table_KuaiJi_ShouKuan.class);
		intent.putExtra("src", "kuaiji_fanli");
		intent.putExtra("data", list.get(currentPos));
		intent.putExtra("ftype", "kuaiji");
		startActivity(intent);
	}

	private class Task1 extends ThreadRun {
		private String type = "";

		public Task1(String type) {
			this.type = type;
		}

		@Override
		public void doSomeThing() {
			// Reads the user-list time record. If its stamp is less than 15 apart from now, as
			// measured by Utils.differ_time, the first page comes from the database without
			// contacting the server; otherwise it comes from the server. No record at all means a
			// full download with cursor "0".
			if (type.equals("1")) {
				geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
				if (geenDao_usertime != null) { //用户信息
					usertimer = geenDao_usertime.getTime_update();//获取上次请求的进度
					boolean flag = false;   //离线加载
					if (!Utils.isEmpty(geenDao_usertime.getTime_out_duominuo())) {
						int time = Utils.differ_time(geenDao_usertime.getTime_out_duominuo(), Utils.getCurrentTime());
						if (time < 15) {
							flag = true;
						}
					}
					if (flag) {   //上次更新距今不足15时离线加载，否则在线加载最新数据
						loadstate = 0;
						loadtype = "2";
						ArrayList<GeenDao_User> temp = geenDao_userUtils.searchPersonBySort(kwStr, loadIndex, sort + "");
						// Offline, the total is the local period-end sum instead of the server
						// figure, though text1 stays hidden while loadstate is 0.
						allmoney_balance_flcj = geenDao_yongHu_yueBiaoUtils.queryMoneyQiMoAllUser();
						setdataToList("2", temp);
						Message message = handlerHolder.obtainMessage();
						message.what = 29;
						handlerHolder.sendMessage(message);
					} else {
						loadstate = 1;
						loadtype = "1";
						getSortListHttp(1);
					}
				} else {
					loadstate = 1;
					usertimer = "0";
					loadtype = "1";
					getSortListHttp(1);
				}
			}
		}
	}

	/**
	 * Must run after listTemp has been copied into list. A page shorter than 15 rows turns
	 * load-more off. Example: 30 rows loaded give nextPage 30 / 15 + 1 = 3, and 37 rows also give
	 * 3 through integer division.
	 */
	private void adapterInit() {
		if (list.size() == 0) {
			nodata.setVisibility(View.VISIBLE);
		} else {
			nodata.setVisibility(View.GONE);
			if (listTemp.size() < 15) {
				listView.setOnCanLoadMore(false);
			} else {
				listView.setOnCanLoadMore(true);
			}
		}

		// Page 1 gets a new adapter bound to list; later pages reuse it, since list is the same
		// object the adapter holds.
		if (loadIndex == 1) {
			adapter = new Adapter_Cashier_YingShou_Client(getContext(), list);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

		listView.onLoadMoreComplete();

		nextPage = (int) Math.ceil(list.size()) / 15 + 1;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Same one-row offset as onItemClick; the chosen menu action reads list.get(currentPos)
		// later.
		currentPos = position - 1;
		listselect.clear();
		for (int i = 0; i < moreArray.length; i++) {
			entity_sign = new Entity_Sign();
			entity_sign.setName(moreArray[i]);
			listselect.add(entity_sign);
		}
		dialog_list.dialogInit(listselect);
		return true;
	}

	@Override
	public void handlerMessage(Message msg) {
		// Every message first dismisses the loading dialog and stops the refresh spinner,
		// whichever request it answers.
		if (ispay) {
			DialogFactory.dialogDismiss(getActivity(), dialog);
			swipeRefreshLayout.setRefreshing(false);

			switch (msg.what) {
				case 0:
					DialogFactory.showToast(getContext(), (String) msg.obj);
					break;
				// 200 comes from the monthly-report reply, which edits rows already in list, so
				// only a redraw is needed.
				case 200:
					adapter.notifyDataSetChanged();
					break;
				case 404:
					//在线离线都无数据
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
					break;
				case 29:
					// Online loads show the server total; offline loads hide it.
					if (loadstate == 0) {
						text1.setVisibility(View.INVISIBLE);
					} else {
						text1.setText("应付款:" + Utils.getStringByFolat(allmoney_balance_flcj + "") + "元");
						text1.setVisibility(View.VISIBLE);//在线显示应付款
					}
					if (loadIndex == 1) {
						list.clear();
					}
					synchronized (this) {
						list.addAll(listTemp);
						adapterInit();
					}
					break;
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Server paging passes nextPage as the page number; local paging queries the table on the
		// thread pool with the same keyword and sort.
		if (loadtype.equals("1")) {
			getSortListHttp(nextPage);
		} else {
			executorService.execute(new Runnable() {
				@Override
				public void run() {
					loadIndex = nextPage;
					ArrayList<GeenDao_User> temp = geenDao_userUtils.searchPersonBySort(kwStr, nextPage, sort + ""); //获取文本框内关键字所搜的在15条内返回,并非所有匹配！
					setdataToList("2", temp);
					Message message = handlerHolder.obtainMessage();
					message.what = 29;
					handlerHolder.sendMessageAtTime(message, 500);
				}
			});
		}
	}

	/**
	 * Binds each user to a salesman row: avatar, name, phone, monthly average, past period
	 * (workage), business debt (fanli) and period end (quname). It holds the fragment's list by
	 * reference, so changes there show after notifyDataSetChanged.
	 */
	public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
		private List<Entity_User> list;
		private BitmapUtils bitmap;
		private Context context;

		public Adapter_Cashier_YingShou_Client(Context context, List<Entity_User> list) {
			this.context = context;
			this.list = list;
			this.bitmap = new BitmapUtils(context);
			bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
			bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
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
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_salesman_money_list, null);
				viewHolder = new ViewHolder();
				viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
				viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);     //昵称
				viewHolder.phone = (TextView) convertView.findViewById(R.id.text2);     //电话
				viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);     //月均
				viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);     //往期
				viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);     //欠款
				viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);     //期末
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.head.setVisibility(View.VISIBLE);
			// The avatar URL is kept as the view's tag, so a recycled row showing the same image
			// is not reloaded, while a different URL reloads it.
			if (!list.get(position).getHeadimg().equals(viewHolder.head.getTag())) {
				bitmap.display(viewHolder.head, list.get(position).getHeadimg());
				viewHolder.head.setTag(list.get(position).getHeadimg());
			}

			viewHolder.text1.setText(list.get(position).getUsername());//昵称
			viewHolder.phone.setText(list.get(position).getMobile());//电话

			viewHolder.text3.setText("月均销售额:" + list.get(position).getYuejunmoney() + "元");//月均

			viewHolder.text4.setText("往期:" + list.get(position).getWorkage() + "元");//维护往期
			viewHolder.text5.setText("业务欠款:" + list.get(position).getFanli() + "元");
			viewHolder.text6.setText("期末:" + list.get(position).getQuname() + "元");

			return convertView;
		}

		class ViewHolder {
			ImageView head;
			TextView text1;
			TextView phone;
			TextView text3;
			TextView text4;
			TextView text5;
			TextView text6;
			TextView text7;
			TextView text8;
			TextView text9;
			TextView text10;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped and ispay is cleared, so replies that arrive after
		// destruction leave the views alone.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	/**
	 * Requests the current month's report rows for the given ids, newer than yuebaoupdatetime;
	 * replies are always stored locally. If count is above count_domino, the returned rows are
	 * applied directly. Otherwise the local table is read for the ids, and the report time record
	 * gets the newest cursor and a fresh stamp. Either way the rows in mlist are updated and
	 * message 200 redraws.
	 */
	private void getYueBiaoByYwyids(String ywyids, final ArrayList<Entity_User> mlist) {
		ArrayMap<String, String> map = new ArrayMap<>();
		map.put("comid", UserData.CompanyId(getContext()));
		map.put("userid", ywyids);
		map.put("fmonth", Utils.getCurrentTime_YM());//月报
		map.put("ischeck", "1");
		map.put("updatetime", yuebaoupdatetime);

		OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Monthdzd_User&", map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Message message = handlerHolder.obtainMessage();
				message.what = 404;
				handlerHolder.sendMessage(message);
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				final String result = response.body().string();

				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.getString("state").equals("false")) {
						final String msg = jsonObject.getString("msg");
						Message message = handlerHolder.obtainMessage();
						message.what = 0;
						message.obj = msg;
						handlerHolder.sendMessage(message);
					} else {
						JSONObject data = jsonObject.getJSONObject("data");

						Type type = new TypeToken<List<GeenDao_YongHu_YueBiao>>() {
						}.getType();
						list15 = new Gson().fromJson(data.getString("detail"), type);
						geenDao_yongHu_yueBiaoUtils.insertMultMeizi(list15);     //无论是否增量，数据库都维护一遍
						int countup = data.getInt("count");
						int countdominuo = data.getInt("count_domino");
						if (countup > countdominuo) {
							dataOrderAll_dataBase.saveYonghuBaoBiao();
							setWangQi(list15, mlist);
							Message message = handlerHolder.obtainMessage();
							message.what = 200;
							handlerHolder.sendMessage(message);
						} else {
							ArrayList<GeenDao_YongHu_YueBiao> temp = geenDao_yongHu_yueBiaoUtils.queryMoneyQiMoWangQiByYwyIds(ywyids);
							setWangQi(temp, mlist);

							// Updates the existing report time record if there is one, else
							// creates one keyed by R.string.yonghuyuebao, so the next request asks
							// only for newer rows.
							GeenDao_Time geenDao_timeyuebao = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.yonghuyuebao)));
							if (geenDao_timeyuebao != null) {
								if (list15.size() != 0) {
									geenDao_timeyuebao.setTime_update(list15.get(list15.size() - 1).getUpdatetime());
								}
								geenDao_timeyuebao.setTime_out_duominuo(Utils.getCurrentTime());
								dataOrderAll_dataBase.saveTime(geenDao_timeyuebao);
							} else {
								GeenDao_Time geenDao_timenew = new GeenDao_Time();
								geenDao_timenew.setId(getResources().getString(R.string.yonghuyuebao));
								geenDao_timenew.setComid(UserData.CompanyId(getContext()));
								if (list15.size() != 0) {
									geenDao_timenew.setTime_update(list15.get(list15.size() - 1).getUpdatetime());
								}
								geenDao_timenew.setTime_out_duominuo(Utils.getCurrentTime());
								dataOrderAll_dataBase.saveTime(geenDao_timenew);
							}
							Message message = handlerHolder.obtainMessage();
							message.what = 200;
							handlerHolder.sendMessage(message);
						}
					}
				} catch (JSONException e) {
					System.out.println(e.toString());
					Message message = handlerHolder.obtainMessage();
					message.what = 404;
					handlerHolder.sendMessage(message);
				}
			}

			// Users with no monthly row, or every user when none came back, show their last
			// period-end value as the past-period amount. Matched users get the floored
			// difference, using the same formula as the cache path.
			private void setWangQi(ArrayList<GeenDao_YongHu_YueBiao> list, ArrayList<Entity_User> mlist) {
				if (list == null || list.size() == 0) {
					for (int i = 0; i < mlist.size(); i++) {
						mlist.get(i).setWorkage(mlist.get(i).getQuname());
					}
				} else {
					for (int i = 0; i < mlist.size(); i++) {
						boolean nowangqi = false;
						for (int j = 0; j < list.size(); j++) {
							if (mlist.get(i).getUserid().equals(list.get(j).getUserid())) {
								float wangqi = list.get(j).getMoney_qichu() - list.get(j).getMoney_shou() - list.get(j).getMoney_chongdi() - list.get(j).getMoney_fu();
								if (wangqi < 0f) {
									wangqi = 0f;
								}
								mlist.get(i).setWorkage(Utils.getStringByFolat(wangqi + ""));
								nowangqi = true;
							}
						}
						if (!nowangqi) {
							mlist.get(i).setWorkage(mlist.get(i).getQuname());
						}
					}
				}
			}
		});
	}
}
