/*
 * Lists location records that each carry a name, creator, creation time, images and an address,
 * and lets a reviewer approve, reject, rename or delete them, while a badge shows the pending
 * count. A tab choice (stateid "0", "1" or "2") and a search keyword set the query, and every list
 * request rebuilds the adapter over the parsed rows. HTTP replies come back as Message objects
 * through a HandlerHolder. The fragment's handlerMessage routes them by what code, and the inner
 * adapter has its own holder and switch for review, rename and delete replies. The pending count
 * lives in the static Entity_RedPoint.wqgl_dsh, so it is shared beyond this fragment, and the
 * ispay flag stops both handlers once the fragment is destroyed.
 */
package com.pelreren.pelreren.work;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Baidu_Display;
import com.pelreren.pelreren.common.Activity_Skim_Image;
import com.pelreren.pelreren.entity.Entity_Outside;
import com.pelreren.pelreren.entity.Entity_RedPoint;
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
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外勤管理Fragment
 */
public class Fragment_Audit_Outside extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		HandlerUtils.OnReceiveMessageListener {

	/**
	 * Server-side filter and the adapter's display mode: "0" pending (default), "1" approved, "2"
	 * rejected; also sent as the state query parameter.
	 */
	private String stateid = "0";// 默认状态
	/**
	 * Sent as kw on every list request, so a keyword stays applied across tab switches and
	 * pull-to-refresh until a new search replaces it.
	 */
	private String kwStr = "";// 搜索关键字
	private PullRefreshAndLoadMoreListView listView;
	private Adapter_Review_Outside adapter;
	/**
	 * Kept across onCreateView calls so inflation and listener setup run only once per fragment
	 * instance.
	 */
	private View view;// base view
	private TextView titleText3, point1;
	/**
	 * Overwritten by each request method; only the most recent request's parameters are held here.
	 */
	private RequestParams params;
	/**
	 * Replaced on each request and finished in onDestroy; only the last one created by the
	 * fragment is finished there.
	 */
	private XutilsHttpUtil xhu = null;
	/**
	 * Set to "notice" when the fragment received arguments; then the tab bar is hidden.
	 */
	private String src;
	private TextView nodata, typeRight, typeLeft;
	/**
	 * Replaced, not refilled, by each successful list reply; onItemClick indexes into whatever
	 * list is current.
	 */
	private ArrayList<Entity_Outside> list = new ArrayList<Entity_Outside>();
	private LinearLayout typeLayout;
	/**
	 * Shadowed inside the adapter by its own currentPos; this one is written only by onItemClick.
	 */
	private int currentPos;
	/**
	 * Labels for the long-press menu; the adapter's dialog callback compares the chosen name
	 * against these same strings to pick rename or delete.
	 */
	private String[] moreArray = new String[] { "编辑", "删除" };
	/**
	 * Created by the adapter's constructor, so each new adapter replaces it with a fresh dialog
	 * bound to that adapter's callback.
	 */
	private Dialog_List dialog_list;
	/**
	 * Reused and cleared on every long press before the menu entries are rebuilt.
	 */
	private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
	private Entity_Sign entity_sign;
	/**
	 * Loading dialog shown by a search; handlerMessage dismisses it on any reply.
	 */
	private Dialog dialog;

	private SwipeRefreshLayout swipeRefreshLayout;
	private Fragment_Search_FileText fragSearch;

	private HandlerUtils.HandlerHolder handlerHolder = null;

	/**
	 * Cleared in onDestroy; both handlerMessage methods return early when false, so late replies
	 * do not touch dead views.
	 */
	private boolean ispay = true;// 判断线程是否应该继续走下去


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflation and setup happen once; a later call returns the cached view with its listeners
		// and state intact.
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_reviewclient, container, false);
			// 加载布局,findById，子控件初始化以及点击事件
			findById();
			// Must follow findById, because it attaches listeners to the views that method looks
			// up.
			click();
			// Runs last because it needs the typeLayout, nodata and point1 views found earlier.
			otherInit();
		}

		return view;
	}

	// 子控件初始化
	public void findById() {
		// The ids here must exist in fragment_reviewclient, or the later setOnClickListener calls
		// fail with a null view.
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);

		typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
		typeLeft = (TextView) view.findViewById(R.id.typeLeft);
		typeRight = (TextView) view.findViewById(R.id.typeRight);
		titleText3 = (TextView) view.findViewById(R.id.titleText3);
		point1 = (TextView) view.findViewById(R.id.point1);

		// titleText3 acts as the third filter tab (stateid "2"), so it is forced visible.
		titleText3.setVisibility(View.VISIBLE);
	}

	// 点击事件
	public void click() {
		typeLeft.setOnClickListener(this);
		typeRight.setOnClickListener(this);
		titleText3.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// The list's own pull and load-more are turned off; refreshing goes through the
		// SwipeRefreshLayout set up below.
		listView.setIsCanRefresh(false);
		listView.setOnCanLoadMore(false);

		// 下拉控件初始化
		swipeRefreshInit();

		// 搜索框控件初始化
		fragSearch = new Fragment_Search_FileText(view, getContext());
		// A search clears the adapter, stores the keyword and shows a loading dialog, which
		// handlerMessage dismisses when the reply arrives.
		fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
			@Override
			public void getKW(String kw) {
				// Clearing the adapter makes httpBackInfo build a new one over the new list
				// instead of notifying the old one.
				adapter = null;
				kwStr = kw;
				dialog = new DialogFactory().loadDialogTran(Fragment_Audit_Outside.this.getActivity(), getResources().getString(
						R.string.isloading));
				getListHttp();
			}
		});
	}

	/**
	 * 搜索框布局
	 */
	public void getSearchLayout() {
		// Delegates to the search helper built in click(); calling it before onCreateView has run
		// would hit a null fragSearch.
		fragSearch.getSearchLayout();
	}
	

	/**
	 * 下拉控件初始化
	 */
	private void swipeRefreshInit() {
		// 下拉刷新
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);// 进度条颜色改变
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// 进度影响器的大小
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);// 进度影响器的动画移动的垂直偏移量终点
		// Pull-to-refresh reloads both the pending count and the list; handlerMessage turns the
		// spinner off on whichever reply comes first.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 刷新数据
				adapter = null;
				getRedPointHttp();
				getListHttp();
			}
		});

		// Scroll listener is given the swipe layout so the two gestures can be coordinated by that
		// helper.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}

	/**
	 * 其他一些初始化
	 */
	public void otherInit() {
		// Must exist before any request, since every XutilsHttpUtil here is created with this
		// holder to post replies back.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// 有参数传入时视为从公告进入
		if (getArguments() != null) {
			// Any argument bundle, even an empty one, counts as entry from a notice.
			src = "notice";
		}

		// 判断显示LIST布局
		if (!Utils.isEmpty(src) && src.equals("notice")) {
			typeLayout.setVisibility(View.GONE);// 获取公告跳转进来的
		} else {
			typeLayout.setVisibility(View.VISIBLE);
		}
		// The hint text is shown until the first list reply decides whether nodata stays visible.
		nodata.setText("下拉可刷新/加载新数据");
		nodata.setVisibility(View.VISIBLE);

		// 获取未读数
		redPointBackInfo();
	}

	// 获取统计数网络请求
	public void getRedPointHttp() {
		// Reads the pending count for this company and user; the reply is parsed in
		// redPointBackInfo(String).
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_WaiQinShenHeCount&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 统计
	private void redPointBackInfo(String json) {
		// Expects {"state":..., "msg":..., "data":"{...dsh...}"}; data is read as a string and
		// parsed again as its own JSON object.
		try {
			JSONObject backJson = new JSONObject(json);
			String state = backJson.getString("state");
			// Only the literal "false" counts as failure; any other state value goes on to parse
			// data.
			if (state.equals("false")) {
				DialogFactory.showToast(Fragment_Audit_Outside.this.getActivity(), backJson.getString("msg"));
				return;
			}
			JSONObject jsondata = new JSONObject(backJson.getString("data"));
			String value1 = jsondata.getString("dsh");

			// The parsed count is written to the shared static field so later views and refreshUi
			// start from the server value.
			Entity_RedPoint.wqgl_dsh = Integer.parseInt(value1);
			redPointInit(value1, point1);
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	// 上面未读点显示
	public void redPointBackInfo() {
		// Shows the cached static count without a network call, such as on first creation of the
		// view.
		redPointInit(Entity_RedPoint.wqgl_dsh + "", point1);
	}

	// 红点初始化显示
	private void redPointInit(String value, TextView point) {
		// Empty text hides the badge outright.
		if (Utils.isEmpty(value)) {
			point.setVisibility(View.GONE);
			return;
		}

		// Any minus sign turns the value into "0"; for example a count decremented from 0 to -1
		// arrives as "-1", becomes "0" and the badge hides.
		if (value.contains("-")) {
			value = "0";
		}

		// Only the exact string "0" hides the badge, so a value like "00" would still be shown.
		if (value.equals("0")) {
			point.setVisibility(View.GONE);
		} else {
			point.setVisibility(View.VISIBLE);
		}
		point.setText(value);
	}

	// 列表网络请求
	private void getListHttp() {
		// Sends the current tab and keyword; the reply is handled in httpBackInfo through the
		// handler's what 200 case.
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("state", stateid);
		params.addQueryStringParameter("kw", kwStr);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_OutSideDsh&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	// 列表返回
	private void httpBackInfo(String json) {
		// A failed state shows the server message and leaves list, adapter and nodata as they
		// were.
		try {
			JSONObject backJson = new JSONObject(json);
			String state = backJson.getString("state");
			if (state.equals("false")) {
				DialogFactory.showToast(Fragment_Audit_Outside.this.getActivity(), backJson.getString("msg"));
				return;
			}
			Type type = new TypeToken<List<Entity_Outside>>() {
			}.getType();
			Gson gson = new Gson();
			// Replaces the list field with a new object; the old adapter, if any, still points at
			// the previous list.
			list = (ArrayList<Entity_Outside>) gson.fromJson(backJson.getString("data"), type);

			// 判断是否有数据来显示无数据
			if (list.size() == 0)
				nodata.setVisibility(View.VISIBLE);
			else
				nodata.setVisibility(View.GONE);

			// 绑定适配器
			if (adapter == null) {
				adapter = new Adapter_Review_Outside(getActivity(), list, stateid);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			// 接口回调
			adapter.setLinister(new ListRefreshLinister() {
				@Override
				public void refreshUi() {
					// 未读减一并显示
					Entity_RedPoint.wqgl_dsh--;
					redPointInit(Entity_RedPoint.wqgl_dsh + "", point1);
				}
			});

			// Resets the list's loading-more state after every successful parse.
			listView.onLoadMoreComplete();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 切换按钮
	 * @param green
	 *            选中按钮
	 * @param white1
	 * @param white2
	 *            未选中按钮
	 */
	public void changeBackground(TextView green, TextView white1, TextView white2) {
		// First argument gets the selected style; the other two get the unselected style, so the
		// three tabs always end with exactly one selected.
		green.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		green.setTextColor(getResources().getColor(R.color.common_blue));
		white1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		white1.setTextColor(getResources().getColor(R.color.grey_text));
		white2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		white2.setTextColor(getResources().getColor(R.color.grey_text));
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Re-tapping the active tab does nothing; a change sets the spinner, the new stateid, the
		// tab styles, clears the adapter and reloads.
		if (v == typeLeft) {
			if (!stateid.equals("0")) {
				// Posted to the view's queue rather than called directly, then cleared by
				// handlerMessage when the list reply arrives.
				swipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(true);
					}
				});
				stateid = "0";
				changeBackground(typeLeft, typeRight, titleText3);
				adapter = null;
				getListHttp();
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
				changeBackground(typeRight, typeLeft, titleText3);
				adapter = null;
				getListHttp();
			}
		} else if (v == titleText3) {
			if (!stateid.equals("2")) {
				swipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {
						swipeRefreshLayout.setRefreshing(true);
					}
				});
				stateid = "2";
				changeBackground(titleText3, typeLeft, typeRight);
				adapter = null;
				getListHttp();
			}
		}
	}

	/**
	 * listView点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list view's positions run one ahead of list indexes here, so tapping position 1
		// opens list.get(0).
		currentPos = position - 1;

		Intent intent = new Intent(getActivity(), Activity_Review_SignPeople.class);
		intent.putExtra("src", "outside");
		intent.putExtra("id", list.get(currentPos).getId());
		intent.putExtra("name", list.get(currentPos).getName());
		startActivity(intent);
	}

	// 绑定的fragment生命周期结束
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops pending reply messages first, then blocks any that still arrive through the ispay
		// check.
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);

		ispay = false;// 线程停止
		// 网络请求停止
		if (xhu != null)
			xhu.httpFinish();
	}

	// 页面返回结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the one used when the adapter opens the image viewer; a result code of
		// 0 refreshes the count and the list.
		if (requestCode == 0 && resultCode == 0) {// 返回刷新界面
			adapter = null;
			getRedPointHttp();
			getListHttp();
		}
	}

	/**
	 * Handler消息机制处理
	 */
	@Override
	public void handlerMessage(Message msg) {
		// After onDestroy no reply updates the views.
		if (!ispay)
			return;

		// Dismissed and stopped for every message before the switch, so success, error and count
		// replies all end any loading indicator.
		DialogFactory.dialogDismiss(getActivity(), dialog);
		swipeRefreshLayout.setRefreshing(false);
		switch (msg.what) {
		case 200:
			// The switch sends what 200 to the list parser and 203 to the count parser; other
			// codes besides 404 are ignored after the dismiss.
			httpBackInfo(msg.obj.toString());
			break;
		case 203:
			redPointBackInfo(msg.obj.toString());
			break;
		case 404:
			// On a network error load-more is turned back on and the empty hint is shown only when
			// no rows were loaded before.
			listView.onLoadMoreComplete();
			listView.setOnCanLoadMore(true);

			// 判断是否有数据来显示无数据
			if (list.size() == 0)
				nodata.setVisibility(View.VISIBLE);
			DialogFactory.showToast(Fragment_Audit_Outside.this.getActivity(), getResources().getString(R.string.internet_less));
			break;
		}
	}

	/*****************************
	 * Adapter
	 **************************/
	public class Adapter_Review_Outside extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
		private List<Entity_Outside> list;
		private Context context;
		private BitmapUtils bitmap;
		private XutilsHttpUtil xhu = null;

		private PopupWindow popupWindow;
		private Button btnSendReply, btnSendDefault, btnCancel;
		private String src;
		private EditText editCount;

		/**
		 * Row index the pending request acts on; set by button, long-press and row taps, then read
		 * by the reply handlers to update or remove that row.
		 */
		private int currentPos;

		private HandlerUtils.HandlerHolder handlerHolder = null;// 子线程发送消息过来

		private RequestParams params;
		/**
		 * Set by the fragment right after construction; review replies call it without a null
		 * check, so it must be set before any approve or reject.
		 */
		private ListRefreshLinister linister;
		private Dialog dialog;

		/**
		 * src is the fragment's stateid and never changes for this adapter, so the row button
		 * visibility decided in getView holds for every row it draws.
		 */
		public Adapter_Review_Outside(Context context, List<Entity_Outside> list, String src) {
			this.list = list;
			this.context = context;
			this.src = src;
			handlerHolder = new HandlerUtils.HandlerHolder(this);
			// popup初始化
			popupInit();
			// 图片
			bitmap = new BitmapUtils(context);
			// 设置图片默认资源，失败图片资源
			bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
			bitmap.configDefaultLoadingImage(R.drawable.img_default_load);

			// 加载dialog初始化
			dialog_list = new Dialog_List(getActivity());
			// The callback matches the chosen label to moreArray's entries: the first opens the
			// rename popup anchored on the list view, the second deletes the record at currentPos.
			dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
				@Override
				public void itemClick(String id, String name) {
					if (name.equals("编辑")) {
						Utils.toggleInput(getActivity());
						popShow(listView);
					} else if (name.equals("删除")) {
						deleteHttp(list.get(currentPos).getId());
					}
				}
			});
		}

		public void setLinister(ListRefreshLinister linister) {
			this.linister = linister;
		}

		// popInit
		// 名称编辑框设置
		private void popupInit() {
			View view = LayoutInflater.from(context).inflate(R.layout.dialog_review_outside_editname, null);
			btnSendReply = (Button) view.findViewById(R.id.btn_send);
			btnSendDefault = (Button) view.findViewById(R.id.btn_default);
			btnCancel = (Button) view.findViewById(R.id.btn_cancel);
			editCount = (EditText) view.findViewById(R.id.editChukuCount);

			// 定义PopWindow窗口部分
			// 创建PopupWindow,设置宽高
			popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置弹出窗体显示时的背景颜色
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
			// 设置此参数获得焦点，否则无法点击
			popupWindow.setFocusable(true);
			// 响应点击事件
			popupWindow.setOutsideTouchable(true);

			// 设置输入法显示模式
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			// 软键盘弹出时调整窗口大小
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// 更新窗体
			popupWindow.update();

			// EditText监听edit内容，输入时发送按钮可见，其他不可见
			editCount.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Swaps the two send buttons: empty text shows btnSendDefault, any text shows
					// btnSendReply, so only one of them is visible at a time.
					if (s.length() == 0) {// 没有输入值
						btnSendReply.setVisibility(View.GONE);
						btnSendDefault.setVisibility(View.VISIBLE);
					} else {// 有输入值
						btnSendReply.setVisibility(View.VISIBLE);
						btnSendDefault.setVisibility(View.GONE);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// 取消按钮监听
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Utils.hideInput(context, v);
					popupWindow.dismiss();
				}
			});

			// 发送按钮监听
			btnSendReply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Blocks an empty name with a toast and keeps the popup open.
					if (Utils.isEmpty(editCount.getText().toString())) {
						DialogFactory.showToast(context, "请填写名称");
						return;
					}

					Utils.hideInput(context, v);
					popupWindow.dismiss();

					// Sends the current text; editBackInfo later reads the same field to update
					// the row.
					editNameHttp(editCount.getText().toString());
				}
			});
		}

		// PopWindow布局弹出显示
		// 此方法是popView显示的方法
		private void popShow(View v) {
			// 显示窗口(设置view组件显示的位置)
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			// Shows the popup, then prefills it with the current row's name and puts the cursor at
			// the end so typing appends.
			editCount.requestFocus();
			editCount.setText(list.get(currentPos).getName());
			editCount.setSelection(editCount.getText().toString().length());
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
			// Row position is used as the id; rows are addressed only by index in this adapter.
			return position;
		}
	
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holderView = null;
			// Standard view-holder reuse: inflate and look up children only for new rows,
			// otherwise take the holder from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_review_client, null);
				holderView = new ViewHolder();
				holderView.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
				holderView.name = (TextView) convertView.findViewById(R.id.name);
				holderView.text2 = (TextView) convertView.findViewById(R.id.text2);
				holderView.type = (TextView) convertView.findViewById(R.id.type);
				holderView.time = (TextView) convertView.findViewById(R.id.time);
				holderView.salesName = (TextView) convertView.findViewById(R.id.salesman);
				holderView.addr = (TextView) convertView.findViewById(R.id.addr);
				holderView.img = (ImageView) convertView.findViewById(R.id.img);
				holderView.piZhunBtn = (TextView) convertView.findViewById(R.id.piZhunBtn);
				holderView.boHuiBtn = (TextView) convertView.findViewById(R.id.boHuiBtn);
				holderView.state = (TextView) convertView.findViewById(R.id.state);
				holderView.imgDel = (ImageView) convertView.findViewById(R.id.delete);
				holderView.imgNameEdit = (ImageView) convertView.findViewById(R.id.imgNameEdit);
				convertView.setTag(holderView);
			} else {
				holderView = (ViewHolder) convertView.getTag();
			}

			// Reset on every bind, since a recycled row keeps whatever visibility it had before.
			holderView.imgDel.setVisibility(View.GONE);// 外勤刪除圖片隱藏
			holderView.salesName.setVisibility(View.GONE);
			holderView.text2.setVisibility(View.VISIBLE);

			// 赋值
			holderView.name.setText(list.get(position).getName() );
			holderView.time.setText("创建人:" + list.get(position).getRealname());
			// Drops the last three characters of the creation time, so a value ending in ":45"
			// loses that suffix; shorter than three characters would throw.
			holderView.text2.setText(list.get(position).getCreatedate().substring(0, list.get(position).getCreatedate().length() - 3));
			holderView.addr.setText(list.get(position).getAddress());

			// Approved and rejected tabs hide the approve and reject buttons; the pending tab
			// keeps the layout's own visibility.
			if (src.equals("1")) {// 已审核
				holderView.type.setText("已审核");
				holderView.piZhunBtn.setVisibility(View.GONE);
				holderView.boHuiBtn.setVisibility(View.GONE);
			} else if (src.equals("2")) {// 已驳回
				holderView.type.setText("已驳回");
				holderView.piZhunBtn.setVisibility(View.GONE);
				holderView.boHuiBtn.setVisibility(View.GONE);
			} else {// 待审核
				holderView.type.setText("待审核");
			}

			// listView加载图片使用List<String>
			List<String> img_list = Arrays.asList(Utils.strToArray(list.get(position).getImg(), ","));
			ArrayList<String> imgList = new ArrayList<String>();
			imgList.addAll(img_list);

			ArrayList<String> imgListIntent1 = new ArrayList<String>();// 图片路径列表
			ArrayList<String> list_id = new ArrayList<String>();// id列表
			ArrayList<String> list_name = new ArrayList<String>();// 名称列表
			// Builds, for every row, its first image, id and name, so the viewer can page across
			// all records starting at this one.
			for (int i = 0; i < list.size(); i++) {
				imgListIntent1.add(Arrays.asList(Utils.strToArray(list.get(i).getImg(), ",")).get(0));
				list_id.add(list.get(i).getId());
				list_name.add(list.get(i).getName());
			}

			if (img_list.size() > 0)
				bitmap.display(holderView.img, imgList.get(0));

			// 点击图片查看原图
			final int index = position;
			holderView.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = null;
					intent = new Intent(context, Activity_Skim_Image.class);
					// The row position is passed as the start index into the per-row lists built
					// above.
					intent.putExtra("image_index", index);// 默认
					// 传数据
					intent.putExtra("image_urls", imgListIntent1);
					intent.putExtra("Entity_Outside", list_id);
					intent.putExtra("name", list_name);
					intent.putExtra("src", "1");
					intent.putExtra("stateid", Adapter_Review_Outside.this.src);
					((Activity) context).startActivityForResult(intent, 0);
				}
			});

			// 审核批准
			holderView.piZhunBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stored before the confirm dialog so reviewBackInfo removes the row that was
					// confirmed.
					currentPos = position;
					final Dialog_Center dialog = new Dialog_Center(context, "确定审核批准吗？");
					dialog.dialog();
					dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							// "0" selects the approve action in reviewHttp.
							reviewHttp(list.get(position).getId(), "0");
						}

						@Override
						public void cancel() {

						}

					});
				}
			});

			// 审核驳回
			holderView.boHuiBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					final Dialog_Center dialog = new Dialog_Center(context, "确定审核驳回吗？");
					dialog.dialog();
					dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							// Any value other than "0" selects the reject action in reviewHttp.
							reviewHttp(list.get(position).getId(), "1");
						}

						@Override
						public void cancel() {

						}

					});
				}
			});

			// 长按弹出编辑/删除选项
			holderView.layout2.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Approved and rejected rows get both menu entries, pending rows get only the
					// first entry of moreArray, so deleting is offered only on the "1" and "2"
					// tabs.
					currentPos = position;
					if (src.equals("1") || src.equals("2")) {// 已审核 /已驳回
						listSelect.clear();
						for (int i = 0; i < moreArray.length; i++) {
							entity_sign = new Entity_Sign();
							entity_sign.setName(moreArray[i]);
							listSelect.add(entity_sign);
						}

						dialog_list.dialogInit(listSelect);
					} else {// 待审核
						listSelect.clear();
						entity_sign = new Entity_Sign();
						entity_sign.setName("编辑");
						listSelect.add(entity_sign);

						dialog_list.dialogInit(listSelect);
					}

					return true;
				}
			});

			// 点击界面跳转详情
			holderView.layout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;

					// Same detail screen as onItemClick, plus the record's coordinates and
					// address.
					Intent intent = new Intent(getActivity(), Activity_Review_SignPeople.class);
					intent.putExtra("src", "outside");
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("name", list.get(position).getName());
					intent.putExtra("lat", list.get(position).getLat());
					intent.putExtra("lng", list.get(position).getLng());
					intent.putExtra("address", list.get(position).getAddress());
					startActivity(intent);
				}
			});
			holderView.addr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the address opens the map display activity with the record's
					// coordinates and address.
					Intent intent = new Intent(context, Activity_Baidu_Display.class);
					intent.putExtra("lat", list.get(position).getLat());
					intent.putExtra("lng", list.get(position).getLng());
					intent.putExtra("address", list.get(position).getAddress());
					context.startActivity(intent);
				}
			});

			return convertView;
		}

		private class ViewHolder {
			private TextView name, text2, type, time, addr, salesName, piZhunBtn, boHuiBtn;
			private ImageView img, imgDel, imgNameEdit;
			private TextView state;
			private LinearLayout layout2;
		}


		@Override
		public void handlerMessage(Message msg) {
			// Uses the fragment's ispay flag, so adapter replies also stop once the fragment is
			// destroyed.
			if (ispay) {
				DialogFactory.dialogDismiss(context, dialog);
				// Codes map to actions: 200 review, 203 rename, 202 delete; the loading dialog is
				// dismissed for any code.
				switch (msg.what) {
				case 200:// 审核批准/驳回返回
					reviewBackInfo(msg.obj.toString());
					break;
				case 203:// 编辑
					editBackInfo(msg.obj.toString());
					break;
				case 202:// 删除
					deleteBackInfo(msg.obj.toString());
					break;
				}

			}
		}

		// 审核网络请求
		private void reviewHttp(String id, String src) {
			// The loading dialog is kept in the adapter's own dialog field so its handlerMessage
			// can dismiss it.
			dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("userid", UserData.UserId(context));
			// This src is the parameter, not the adapter's tab value.
			if (src.equals("0")) {// 审核批准
				xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=OutSide_yes&",
						"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
			} else {// 审核驳回
				xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=OutSide_no&",
						"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
			}
		}

		// 审核返回
		private void reviewBackInfo(String json) {
			try {
				JSONObject backJson = new JSONObject(json);
				String state = backJson.getString("state");
				// The server message is shown for both success and failure.
				DialogFactory.showToastLong(context, backJson.getString("msg"));
				if (state.equals("false"))
					return;

				// 未读减一
				linister.refreshUi();

				// 刷新页面
				list.remove(currentPos);
				notifyDataSetChanged();

			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		// 删除网络请求
		private void deleteHttp(String id) {
			// Sends only the record id, without company or user ids.
			dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("id", id);
			xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=DeleteOutSide&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		// 删除返回
		private void deleteBackInfo(String json) {
			try {
				JSONObject backJson = new JSONObject(json);
				String state = backJson.getString("state");
				DialogFactory.showToastLong(context, backJson.getString("msg"));
				if (state.equals("false"))
					return;

				// 待审核时未读减一
				if (!src.equals("1") && !src.equals("2"))
					linister.refreshUi();

				// 删除页面
				list.remove(currentPos);
				notifyDataSetChanged();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		// 编辑网络请求
		private void editNameHttp(String name) {
			dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			// Uses the row at currentPos set by the long press that opened the menu.
			params.addQueryStringParameter("id", list.get(currentPos).getId());
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("name", name);
			xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=UpdateOutSideName&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		// 编辑返回
		private void editBackInfo(String json) {
			try {
				JSONObject backJson = new JSONObject(json);
				String state = backJson.getString("state");
				DialogFactory.showToastLong(context, backJson.getString("msg"));
				if (state.equals("false"))
					return;
				// 刷新页面
				list.get(currentPos).setName(editCount.getText().toString());
				notifyDataSetChanged();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}
	}

	/**********************
	 * 刷新接口
	 ********************/
	public interface ListRefreshLinister {
		void refreshUi();// 刷新ui
	}

}
