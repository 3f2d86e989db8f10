/*
 * Shows a pageable, searchable list of customers fetched from a remote sign API, with a badge
 * counting customers awaiting review and per-row actions opened from a pop-up menu. Launch
 * arguments set src, which picks the mode: a review screen with three state tabs, or a "daka" or
 * "myclient" list narrowed by salesman and level ids with the tabs hidden. Every request goes
 * through XutilsHttpUtil with the fragment's handler holder, and each reply comes back through
 * handlerMessage, where its message code picks the parsing method. The list, the selected row
 * index currentPos and the static review count in Entity_RedPoint are shared by the click
 * handlers, the broadcast receiver, activity results and the reply parsers.
 */
package com.pelreren.pelreren.work;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Review_Client;
import com.pelreren.pelreren.common.Activity_Skim_Image;
import com.pelreren.pelreren.entity.Entity_Client_SheHe;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_KuaiJi_ShouKuan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Client_All;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_ZengSong;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Salesman_Select;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_XiaoShouKaiDan_ByDataBase;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for tab clicks, row clicks and long clicks, load-more and handler
 * messages, so all these callbacks share the fields below.
 */
public class Fragment_Audit_Client extends Fragment implements View.OnClickListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener,
		HandlerUtils.OnReceiveMessageListener {
	private View view;
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata;
	private Adapter_Review_Client adapter;
	private LinearLayout typeLayout;
	private TextView typeLeft, typeRight, titleText3;
	private TextView point1;

	/**
	 * Customer state sent as the "state" query parameter: "0", "1" or "3" from the tabs, or the
	 * launch argument in the daka and myclient modes. Starts at "0", the first tab.
	 */
	private String stateid = "0";
	/**
	 * src is the launch mode from the arguments, or "notice" when the arguments hold no src.
	 * dialogtype is "3" while the pop-up list shows phone numbers instead of menu labels.
	 */
	private String src, dialogtype;

	private Fragment_Search_FileText fragSearch;

	private Dialog dialog;
	/**
	 * Index into list of the row last clicked or long-clicked. The menu actions and the hide,
	 * delete and salesman replies all act on this row, so it must still point at the same row when
	 * a reply arrives.
	 */
	private int currentPos;
	private XutilsHttpUtil xhu = null;
	private RequestParams params;
	/**
	 * 0 for a fresh load that replaces the list, 1 for a page appended after the last row. It is
	 * read again when the reply is parsed.
	 */
	private int loadIndex = 0;
	/**
	 * listTemp holds only the latest page from the server, while list is the whole set the adapter
	 * shows, grown page by page.
	 */
	private ArrayList<Entity_Client_SheHe> listTemp = new ArrayList<>();
	private ArrayList<Entity_Client_SheHe> list = new ArrayList<>();
	private SwipeRefreshLayout swipeRefreshLayout ;
	private Change_redpoit change_redpoit = null; // 红点变化接口
	private String pointnum;
	private String kwStr;
	private String ysyid;
	private String newid;
	/**
	 * Customers returned by the activity result with request code 3; their ids are removed from
	 * list.
	 */
	private ArrayList<Entity_Client_SheHe> dellist = new ArrayList<>();
	private String leaveid;
	private Dialog_List dialog_list;
	/**
	 * Entries for the pop-up list, rebuilt from a label array or from split phone numbers before
	 * each showing.
	 */
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_sign;
	/**
	 * Menu labels for a long click on the first tab outside myclient mode; myclient rows use
	 * longclick2Array. The chosen label is matched by its text in the pop-up listener.
	 */
	private String[] moreArray = { "编辑客户" };
	private String[] longclick2Array = { "对账单", "编辑客户", "给客户打电话", "查看优惠赠送数量" };
	/**
	 * Created in otherInit before any XutilsHttpUtil, because every request hands its reply to
	 * this holder.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Cleared in onDestroy so that handlerMessage ignores replies that arrive after the fragment
	 * is destroyed.
	 */
	private boolean ispay = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept in a field. When the fragment's view is created again, the
		// same view is returned, and the listeners and first requests are not repeated.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_reviewclient, container,
					false);
			// Order matters: click and otherInit use the views looked up here, and the replies to
			// the requests sent by otherInit use the swipe layout set up in click.
			findById();
			click();
			otherInit();
		}
		return view;
	}

	public void findById() {
		listView = (PullRefreshAndLoadMoreListView) view
				.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
		typeLeft = (TextView) view.findViewById(R.id.typeLeft);
		typeRight = (TextView) view.findViewById(R.id.typeRight);
		titleText3 = (TextView) view.findViewById(R.id.titleText3);
		point1 = (TextView) view.findViewById(R.id.point1);

		titleText3.setVisibility(View.VISIBLE);

	}

	public void click() {
		typeLeft.setOnClickListener(this);
		typeRight.setOnClickListener(this);
		titleText3.setOnClickListener(this);
		listView.setOnItemClickListener(this); // 查看图片
		listView.setOnItemLongClickListener(this); // 编辑客户等操作
		// Pull-to-refresh is left to the surrounding SwipeRefreshLayout; the list view only
		// handles loading more.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);

		swipeRefreshInit();
		// The search box reports a keyword, which is kept in kwStr so that later page loads and
		// refreshes reuse it. The list is then reloaded from the first page and the badge is
		// requested again.
		fragSearch = new Fragment_Search_FileText(view, getContext());
		fragSearch
				.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {

					@Override
					public void getKW(String kw) {
						kwStr = kw;
						swipeRefreshLayout.post(new Runnable() {
							@Override
							public void run() {
								swipeRefreshLayout.setRefreshing(true);
							}
						});
						getListHttp(0);
						getRedPointHttp(); // 获取审核红点
					}
				});

		// Handed to the adapter. Each call lowers the shared review count by one and redraws the
		// badge, so a count of 4 then shows 3.
		change_redpoit = new Change_redpoit() {

			@Override
			public void change_kehu_redpoint() {
				Entity_RedPoint.kehushenhe--;
				redPointInit("" + Entity_RedPoint.kehushenhe, point1);
			}

		};

		dialog_list = new Dialog_List(getContext());
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

			@Override
			public void itemClick(String flag, String name) {
				// When dialogtype is "3", the tapped entry is one of the customer's phone numbers
				// and is dialled directly; otherwise name is one of the menu labels below.
				if (!Utils.isEmpty(dialogtype) && dialogtype.equals("3")) {
					try {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + name)); // 直接呼出
						startActivity(intent);
					} catch (Exception e) {
						Dialog_Center dc = new Dialog_Center(getActivity(),
								"是否设置拨打电话权限？");
						dc.dialog();
						dc.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								Intent intent = new Intent(
										Settings.ACTION_SETTINGS);
								startActivity(intent);
							}

							@Override
							public void cancel() {

							}
						});
					}
				} else {
					if (name.equals("编辑客户")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								Activity_Client_BianJi.class);
						intent.putExtra("bianjistate", "2");
						// Opens the editor in state "2" with the row's customer id and a user
						// built from the row's salesman id and name.
						intent.putExtra("clientid", list.get(currentPos).getId());
						Entity_User user = new Entity_User();
						user.setId(list.get(currentPos).getUserid());
						user.setUsername(list.get(currentPos).getYwyname());
						intent.putExtra("data", user);
						startActivity(intent);
					} else if (name.equals("对账单")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								Activity_Table_KuaiJi_ShouKuan.class);
						intent.putExtra("src", "kuaiji_yingshou");
						// The statement screen receives the whole row object, cast to
						// Serializable.
						intent.putExtra("data", (Serializable) list.get(currentPos));
						intent.putExtra("month", "");
						intent.putExtra("ftype", "my");
						startActivity(intent);
					} else if (name.equals("隐藏客户")) {
						Dialog_Center dc = new Dialog_Center(getActivity(),
								"确定要隐藏该客户吗？");
						dc.dialog();
						dc.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								hideHttp();
							}

							@Override
							public void cancel() {
							}
						});
					} else if (name.equals("删除客户")) {
						Dialog_Center dc = new Dialog_Center(getActivity(),
								"确定要删除该客户吗？");
						dc.dialog();
						dc.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void ok() {
								deleteHttp();
							}

							@Override
							public void cancel() {
							}
						});
					} else if (name.equals("修改业务员")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								Activity_Salesman_Select.class);
						// The salesman picker is started for a result with request code 1.
						startActivityForResult(intent, 1);
					} else if (name.equals("查看优惠赠送数量")) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								Activity_Product_ZengSong.class);
						intent.putExtra("src", src);
						intent.putExtra("id", list.get(currentPos).getId());
						intent.putExtra("name", list.get(currentPos).getName());
						intent.putExtra("ywyname", list.get(currentPos)
								.getUserinfo().getUsername());
						startActivity(intent);
					} else if (name.equals("给客户打电话")) {
						if (Utils.isEmpty(list.get(currentPos).getMobile())) {
							DialogFactory.showDialog(getActivity(),
									"电话号码为空,请设置");
						} else {
							String s = list.get(currentPos).getMobile();
							// A mobile field holding several numbers separated by commas, such as
							// "a,b", fills the pop-up with one entry per number and sets
							// dialogtype to "3". The next tap then dials the chosen number through
							// the branch above.
							if (s.contains(",")) {
								dialogtype = "3";
								String[] names = Utils.strToArray(list
										.get(currentPos).getMobile(), ",");
								listSelect.clear();
								for (int i = 0; i < names.length; i++) {
									entity_sign = new Entity_Sign();
									entity_sign.setName(names[i]);
									listSelect.add(entity_sign);
								}
								dialog_list.dialogInit(listSelect);
							} else {
								try {
									Intent intent = new Intent(
											Intent.ACTION_CALL,
											Uri.parse("tel:"
													+ list.get(currentPos)
															.getMobile())); // 直接呼出
									startActivity(intent);
								} catch (Exception e) {
									Dialog_Center dc = new Dialog_Center(
											getActivity(), "是否设置拨打电话权限？");
									dc.dialog();
									dc.setOnAlertListener(new Dialog_Center.AlertListener() {
										@Override
										public void ok() {
											Intent intent = new Intent(
													Settings.ACTION_SETTINGS);
											startActivity(intent);
										}

										@Override
										public void cancel() {
										}
									});
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Opens the full client list in "kehuguanli" mode, independent of this fragment's list state.
	 */
	public void getSearchLayout() {
		Intent intent = new Intent(getContext(), Activity_Client_All.class);
		intent.putExtra("src", "kehuguanli");
		startActivity(intent);
	}

	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// The refresh spinner stops 100 pixels from the top.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						listView.removeFooter(); // 可以加载
						// Every mode reloads the first page; only modes other than daka and
						// myclient also refresh the badge count.
						if (!Utils.isEmpty(src) && src.equals("daka")) {
							getListHttp(0);
						} else if (!Utils.isEmpty(src)
								&& src.equals("myclient")) {
							getListHttp(0);
						} else {
							getListHttp(0);
							getRedPointHttp(); // 获取审核红点
						}
					}
				});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));

	}

	public void otherInit() {
		// The handler holder comes first, because the XutilsHttpUtil created next posts its
		// replies to it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// Registered on the activity; onDestroy unregisters it.
		registerReceiver(); // 注册广播接收者
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		Bundle bl = getArguments();
		if (bl != null) {
			// With arguments but no src, the mode falls back to "notice". With no arguments at
			// all, src stays null, which later counts as neither daka nor myclient.
			if (!Utils.isEmpty(bl.getString("src"))) {
				src = bl.getString("src");
				if (src.equals("daka")) {
					ysyid = bl.getString("ysyid");
					leaveid = bl.getString("leaveid");
					// stateid is replaced by the argument here, so in these modes the tabs stay
					// hidden and the state filter is fixed.
					stateid = bl.getString("stateid");
				} else if (src.equals("myclient")) {
					ysyid = bl.getString("ysyid");
					leaveid = bl.getString("leaveid");
					stateid = bl.getString("stateid");
				}
			} else {
				src = "notice";
			}

		}

		dialog = DialogFactory.loadDialogBlack(getActivity(),
				getString(R.string.loading));
		// The three state tabs appear only when src is null or some value other than notice, daka
		// or myclient.
		if (!Utils.isEmpty(src) && src.equals("notice")) {
			typeLayout.setVisibility(View.GONE);
		} else if (!Utils.isEmpty(src) && src.equals("daka")) {
			typeLayout.setVisibility(View.GONE);
		} else if (!Utils.isEmpty(src) && src.equals("myclient")) {
			typeLayout.setVisibility(View.GONE);
		} else {
			typeLayout.setVisibility(View.VISIBLE);
		}
		// First load: the badge count and the first page are requested together. Each reply is
		// parsed by its own handler case, whichever arrives first.
		getRedPointHttp(); // 获取审核红点
		getListHttp(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Outside daka and myclient modes, the badge is redrawn from the shared static count on
		// every resume, so changes made to that count while the fragment was paused show up.
		if ((Utils.isEmpty(src) || !src.equals("daka"))
				&& (Utils.isEmpty(src) || !src.equals("myclient"))) {
			redPointBackInfo(); // 发现审核
		}
	}

	/**
	 * 注册动态广播
	 */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.ChangeKehuData");
		getActivity().registerReceiver(mChangeDataBroadcastReceiver,
				intentFilter);
	}

	// 客户信息刷新后，更新
	private BroadcastReceiver mChangeDataBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Acts only while state "0" is shown. The row whose id equals the broadcast's "data"
			// extra is removed, the shared count drops by one and the badge is redrawn. A
			// broadcast for an id not among the loaded pages changes nothing.
			if (action.equals("action.ChangeKehuData") && stateid.equals("0")) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getId()
							.equals(intent.getSerializableExtra("data"))) {
						listView.removeFooter(); // 可以加载
						list.remove(i);
						adapter.notifyDataSetChanged();
						Entity_RedPoint.kehushenhe--;
						redPointBackInfo(); // 有红点
						break;
					}
				}
			}

		}
	};

	/*
	 * 红点
	 */
	public void getRedPointHttp() {
		// Asks for the count of customers awaiting review for this company and user;
		// redPointBackInfo(String) parses the reply.
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid",
				UserData.UserId(getContext()));
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_CustomerDshCount&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * The reply's "data" is read as text and parsed again to get "dsh". The count is stored in the
	 * static Entity_RedPoint.kehushenhe so that onResume and the receiver can redraw from it. A
	 * "false" state shows the server message and leaves the count unchanged.
	 */
	private void redPointBackInfo(String str) {
		try {
			JSONObject jo1 = new JSONObject(str);
			if (jo1.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), jo1.getString("msg"));
				return;
			}
			jo1 = new JSONObject(jo1.getString("data"));
			pointnum = jo1.getString("dsh");
			Entity_RedPoint.kehushenhe = Integer.parseInt(pointnum);
			redPointInit(pointnum, point1);
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Redraws the badge from the shared count without sending a request.
	 */
	public void redPointBackInfo() {
		redPointInit("" + Entity_RedPoint.kehushenhe, point1);
	}

	/**
	 * Any value containing a minus sign is treated as "0", so a count pushed below zero by
	 * repeated decrements, such as "-2", hides the badge. An empty value also hides it, while "3"
	 * shows the badge with 3.
	 */
	private void redPointInit(String str, TextView tv) {
		if (!Utils.isEmpty(str)) {
			if (str.contains("-")) {
				str = "0";
			}
			if (str.equals("0")) {
				tv.setVisibility(View.GONE);
			} else {
				tv.setVisibility(View.VISIBLE);
			}
			tv.setText(str);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the list query. maxid is empty for a fresh load or an empty list; otherwise it is the
	 * id of the last loaded row, so if the last row has id 27, a load-more sends maxid 27.
	 */
	private void getListHttp(int loadIndex) {
		this.loadIndex = loadIndex;
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid",
				UserData.CompanyId(getContext()));
		params.addQueryStringParameter("userid",
				UserData.UserId(getContext()));
		// kwStr holds the last search keyword and is null before any search.
		params.addQueryStringParameter("keyword", kwStr);
		params.addQueryStringParameter("state", stateid);
		if (this.loadIndex == 0 || list.isEmpty()) {
			params.addQueryStringParameter("maxid", "");
		} else {
			params.addQueryStringParameter("maxid",
					list.get(list.size() - 1).getId());
		}
		// In daka and myclient modes, the query is narrowed by the salesman and level ids from the
		// launch arguments.
		if (!Utils.isEmpty(src) && src.equals("daka")) {
			params.addQueryStringParameter("ywyid", ysyid);
			params.addQueryStringParameter("levelid", leaveid);
		} else if (!Utils.isEmpty(src) && src.equals("myclient")) {
			params.addQueryStringParameter("ywyid", ysyid);
			params.addQueryStringParameter("levelid", leaveid);
		}

		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_CustomerDsh&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A fresh load (loadIndex 0) clears list before the page is added, while a load-more appends.
	 * Load-more stays enabled only when the page held at least 15 rows: a page of 15 allows
	 * another load, a page of 12 turns it off. An empty list shows the no-data text instead.
	 */
	private void httpBackInfo(String str) {
		try {
			JSONObject jo1 = new JSONObject(str);
			if (jo1.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), jo1.getString("msg"));
				return;
			}
			if (loadIndex == 0) {
				list.clear();
			}
			Type type = new TypeToken<List<Entity_Client_SheHe>>() {
			}.getType();
			listTemp = new Gson().fromJson(jo1.getString("data"), type);
			list.addAll(listTemp);
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
				if (listTemp.size() < 15) { // 设置是否可以加载
					listView.setOnCanLoadMore(false);
				} else {
					listView.setOnCanLoadMore(true);
				}
			}
			// The adapter is created on the first successful reply; later replies only update its
			// src and notify it. Its src is "8" in daka and myclient modes and the current state
			// id otherwise.
			if (adapter == null) {
				adapter = new Adapter_Review_Client(getContext(), list,
						change_redpoit);
				if (!Utils.isEmpty(src) && src.equals("daka")) {
					adapter.setSrc("8");
				} else if (!Utils.isEmpty(src) && src.equals("myclient")) {
					adapter.setSrc("8");
				} else {
					adapter.setSrc(stateid);
				}

				listView.setAdapter(adapter);
			} else {
				if (!Utils.isEmpty(src) && src.equals("daka")) {
					adapter.setSrc("8");
				} else if (!Utils.isEmpty(src) && src.equals("myclient")) {
					adapter.setSrc("8");
				} else {
					adapter.setSrc(stateid);
				}
				adapter.notifyDataSetChanged();
			}
			// Ends the list view's load-more state after both fresh loads and appended pages.
			listView.onLoadMoreComplete();
			// Set again after each reply; when the adapter calls getDataHttp, the footer is
			// removed so that loading can resume.
			adapter.setEx_adapter(new Adapter_Review_Client.Ex_Adapter() {
				@Override
				public void getDataHttp(ArrayList<Entity_Client_SheHe> list) {
					listView.removeFooter(); // 可以加载
				}
			});
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void onLoadMore() {
		getListHttp(1);
	}

	/**
	 * Resets all three tabs to the unselected look, then marks tv as selected.
	 */
	public void changeBackground(TextView tv) {
		typeLeft.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		typeLeft.setTextColor(getResources().getColor(R.color.grey_text));

		typeRight.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		typeRight.setTextColor(getResources().getColor(R.color.grey_text));

		titleText3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		titleText3.setTextColor(getResources().getColor(R.color.grey_text));

		tv.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		tv.setTextColor(getResources().getColor(R.color.common_blue));
	}

	@Override
	public void onClick(View v) {
		// Each tab reloads from the first page only when it is not already the current state, so
		// tapping the selected tab does nothing. The spinner start is posted to the layout's queue
		// rather than set directly.
		if (v == typeLeft) {
			if (!stateid.equals("0")) {
				swipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(true);
					}
				});
				stateid = "0";
				changeBackground(typeLeft);
				listView.removeFooter(); // 可以加载
				getListHttp(0);
			}
		} else if (v == typeRight) {
			if (!stateid.equals("1")) {
				swipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(true);
					}
				});
				stateid = "1";
				changeBackground(typeRight);
				listView.removeFooter(); // 可以加载
				getListHttp(0);
			}
		} else if (v == titleText3) {
			if (!stateid.equals("3")) {
				swipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(true);
					}
				});
				stateid = "3";
				changeBackground(titleText3);
				listView.removeFooter(); // 可以加载
				getListHttp(0);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter position is one higher than the index in list, so one is subtracted before
		// indexing.
		currentPos = position - 1;

		// In myclient mode a tap does nothing; in other modes the image viewer opens.
		if (Utils.isEmpty(src) || !src.equals("myclient")) {
			List<String> imageList = Arrays.asList(Utils.strToArray(
					list.get(currentPos).getImgs(), ","));
			// If the customer's first image entry is only the server's base address, a dialog says
			// the customer has no image and the viewer is not opened.
			if (imageList.size() != 0 && imageList.get(0).equals("http://203.0.113.10:6013")) {
				DialogFactory.showDialog(getActivity(), "该客户未创建图片");
				return;
			}

			ArrayList<String> imgList = new ArrayList<>();
			ArrayList<String> ids = new ArrayList<>();
			ArrayList<String> names = new ArrayList<>();
			ArrayList<String> levelname = new ArrayList<>();
			ArrayList<String> liststate = new ArrayList<>();
			Intent intent;
			// Builds parallel lists with one entry per loaded customer at the same index: first
			// image, id, name, level name and state. The viewer can then page through all
			// customers, starting at the tapped one.
			for (int i = 0; i < list.size(); i++) {
				List<String> l = Arrays.asList(Utils.strToArray(
						list.get(i).getImgs(), ","));
				imgList.add(l.get(0));
				ids.add(list.get(i).getId());
				names.add((list.get(i).getName()));
				levelname.add((list.get(i).getLevelname()));
				liststate.add((list.get(i).getState()));
			}
			intent = new Intent(getActivity(), Activity_Skim_Image.class);
			intent.putExtra("image_index", this.currentPos);
			intent.putExtra("image_urls", imgList);
			intent.putExtra("Entity_Outside", ids);
			intent.putExtra("name", names);
			intent.putExtra("leavename", levelname);
			// The state list is left out in daka mode.
			if (Utils.isEmpty(src) || !src.equals("daka")) {
				intent.putExtra("liststate", liststate);
			}
			intent.putExtra("src", "2");
			intent.putExtra("stateid", stateid);
			// Started with request code 0. When the viewer returns result 0 with data,
			// onActivityResult reloads the list in daka and myclient modes.
			startActivityForResult(intent, 0);
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in otherInit. Pending handler messages are dropped and ispay is
		// cleared before in-flight HTTP work is finished, so handlerMessage ignores any reply
		// still delivered.
		if (mChangeDataBroadcastReceiver != null)
			getActivity().unregisterReceiver(mChangeDataBroadcastReceiver);
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

	/**
	 * 从图片页返回刷新列表的判断方法
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an intent are ignored, including a viewer closed with result 0 and no
		// data.
		if (data == null) {
			return;
		}
		if (requestCode == 0 && resultCode == 0) {
			if (!Utils.isEmpty(src) && src.equals("daka")) {
				swipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(true);
					}
				});
				getListHttp(0);
			} else if (!Utils.isEmpty(src) && src.equals("myclient")) {
				swipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(true);
					}
				});
				getListHttp(0);
			}
		} else if (requestCode == 3 && resultCode == 3) { // 从列表中移除返回的客户
			dialog = DialogFactory.loadDialogBlack(getActivity(), getContext()
					.getResources().getString(R.string.isloading));
			Intent intent = data;
			// Each loaded row whose id matches a returned customer is collected and lowers the
			// shared review count by one; with a count of 5 and two matching rows, the badge then
			// shows 3. Rows are removed after the loops so indexes do not shift during the scan.
			dellist = (ArrayList<Entity_Client_SheHe>) intent
					.getSerializableExtra("data");
			ArrayList<Entity_Client_SheHe> deletelist = new ArrayList<>();
			if (!dellist.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					for (int j = 0; j < dellist.size(); j++) {
						if (list.get(i).getId().equals(dellist.get(j).getId())) {
							Entity_RedPoint.kehushenhe--;
							deletelist.add(list.get(i));
						}
					}
				}
				list.removeAll(deletelist);
				redPointBackInfo(); // 发现审核
				adapter.notifyDataSetChanged();
				DialogFactory.dialogDismiss(getActivity(), dialog);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Uses the same one-row offset as onItemClick. dialogtype is reset so the pop-up treats
		// the next tap as a menu label.
		currentPos = position-1;
		dialogtype = "";
		// myclient rows in state "0" get a message instead of the menu, and other myclient rows
		// get the four-entry menu. Outside myclient mode, the one-entry menu appears only on the
		// first tab; on the other tabs the long click is consumed without a menu.
		if (!Utils.isEmpty(src) && src.equals("myclient")) {
			if (list.get(currentPos).getState()
					.equals("0")) {
				DialogFactory.showDialog(getContext(), list.get(currentPos)
						.getName() + "正在审核，请联系相关人员");
				return true;
			}
			listSelect.clear();
			for (int i = 0; i < longclick2Array.length; i++) {
				entity_sign = new Entity_Sign();
				entity_sign.setName(longclick2Array[i]);
				listSelect.add(entity_sign);
			}
			dialog_list.dialogInit(listSelect);
		} else {
			if (stateid.equals("0")) {
				listSelect.clear();
				for (int i = 0; i < moreArray.length; i++) {
					entity_sign = new Entity_Sign();
					entity_sign.setName(moreArray[i]);
					listSelect.add(entity_sign);
				}
				dialog_list.dialogInit(listSelect);
			}
		}
		// Returning true marks the long click as handled, so the ordinary item click does not also
		// fire.
		return true;
	}

	/**
	 * 是否设置了销售权限(客户的ywyid)
	 */
	private void chakisxsqx() {
		// Asks whether a sales role is set for the salesman id from the arguments; backisxsqx
		// handles the reply.
		dialog = DialogFactory.loadDialogBlack(getContext(), "正在检查……");
		params = new RequestParams();
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params.addQueryStringParameter("comid",
				UserData.CompanyId(getContext()));
		params.addQueryStringParameter("ywyid", ysyid);
		xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Find_IsSetSalesrole&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 这层权限设置是否成功
	 * 
	 * @param str
	 */
	private void backisxsqx(String str) {
		// On success, opens the sales-order screen for the row at currentPos with its user info,
		// coordinates and logistics name. A "false" state shows the server message in a dialog
		// instead.
		try {
			JSONObject obj = new JSONObject(str);
			if (obj.getString("state").equals("false")) {
				DialogFactory.showDialog(getContext(), obj.getString("msg"));
				return;
			}
			Intent intent = new Intent(getContext(),
					Activity_XiaoShouKaiDan_ByDataBase.class);
			intent.putExtra("src", src);
			intent.putExtra("data", list.get(currentPos).getUserinfo());
			intent.putExtra("salesid", ysyid);
			intent.putExtra("ywyname", list.get(currentPos).getUserinfo()
					.getUsername());
			intent.putExtra("clientid", list.get(currentPos).getId());
			intent.putExtra("name", list.get(currentPos).getName());
			intent.putExtra("clientlat", list.get(currentPos).getLat());
			intent.putExtra("LogisticsName", list.get(currentPos)
					.getLogisticsname());
			intent.putExtra("isywy", list.get(currentPos).getUserinfo()
					.getIsywy());
			startActivity(intent);
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 去隐藏
	 */
	private void hideHttp() {
		// Acts on the row at currentPos and sends through the same xutilsHttp_5 call that
		// deleteHttp uses.
		dialog = DialogFactory.loadDialogBlack(getActivity(), "正在隐藏 ...");
		params = new RequestParams();
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params.addQueryStringParameter("comid",
				UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid",
				UserData.UserId(getActivity()));
		params.addQueryStringParameter("customerid", list.get(currentPos)
				.getId());
		params.addQueryStringParameter("ishide", "1");
		params.addQueryStringParameter("sh", "1");
		xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Hide_Customer&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 删除
	 */
	private void deleteHttp() {
		// Deletes the customer at currentPos by its id.
		dialog = DialogFactory.loadDialogBlack(getActivity(),
				getString(R.string.isdeleteing));
		params = new RequestParams();
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params.addQueryStringParameter("id", list.get(currentPos).getId());
		xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Delete_Customer&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * A failure whose message contains "无法隐藏" is shown as a dialog, and other failures as a toast.
	 * On success the row at currentPos is removed, so currentPos must not have changed since the
	 * request. An emptied list shows the no-data text.
	 */
	private void deleteBackInfo(String str) {
		try {
			JSONObject jo1 = new JSONObject(str);
			if (jo1.getString("state").equals("false")) {
				if (jo1.getString("msg").contains("无法隐藏")) {
					DialogFactory.showDialog(getActivity(), jo1.getString("msg"));
				} else {
					DialogFactory
							.showToast(getActivity(), jo1.getString("msg"));
				}
				return;
			}
			list.remove(currentPos);
			adapter.notifyDataSetChanged();
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Sends the row's customer id with newid as the new user and the row's current user id as the
	 * old one.
	 */
	private void updateSalemanHttp() {
		dialog = DialogFactory.loadDialogBlack(getActivity(),
				getString(R.string.isSaveing));
		params = new RequestParams();
		xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
		params.addQueryStringParameter("customid", list.get(currentPos).getId());
		params.addQueryStringParameter("userid", newid);
		params.addQueryStringParameter("comid",
				UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("olduserid", list.get(currentPos)
				.getUserid());
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Update_CustomerUser&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * On success, the row at currentPos is removed from the list. A "false" state shows the
	 * message in a dialog and keeps the row.
	 */
	private void deleteBackInfo3(String str) {
		try {
			JSONObject jo1 = new JSONObject(str);
			if (jo1.getString("state").equals("false")) {
				DialogFactory.showDialog(getActivity(), jo1.getString("msg"));
				return;
			}
			Gson gs = new Gson();
			Type type = new TypeToken<Entity_User>() {
			}.getType();
			Entity_User user = gs.fromJson(jo1.getString("data"), type);
			list.remove(currentPos);
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		// Each reply first dismisses the loading dialog stored in dialog. The message code then
		// picks the parser: 200 for a list page, 202 for the badge count, 204 for the sales-role
		// check, 205 for hide or delete, and 203 for the salesman change.
		if (ispay) {
			DialogFactory.dialogDismiss(getContext(), dialog);
			switch (msg.what) {
			case 200:
				swipeRefreshLayout.setRefreshing(false);
				httpBackInfo(msg.obj.toString());
				break;
			case 202:
				redPointBackInfo(msg.obj.toString());
				break;// 红点
			case 204:
				backisxsqx(msg.obj.toString());
				break;// 检查是否设置销售权限(业务员权限)
			case 205:
				deleteBackInfo(msg.obj.toString());
				break;
			case 203:
				deleteBackInfo3(msg.obj.toString());
				break;
			// 404 is the network-failure case. The spinner stops, load-more is re-enabled so the
			// user can retry, and an empty list shows the no-data text alongside the toast.
			case 404:
				swipeRefreshLayout.setRefreshing(false);
				listView.onLoadMoreComplete();
				listView.setOnCanLoadMore(true);
				if (list.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(getActivity(), getResources()
						.getString(R.string.internet_less));
				break;
			}
		}
	}

}
