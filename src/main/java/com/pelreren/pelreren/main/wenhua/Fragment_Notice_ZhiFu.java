/*
 * Shows a paged list of approval notices for one sptype, taken from the "type" argument and
 * filtered by a three-tab state, and lets the current user approve, reject, revoke an approval or
 * reply to each notice. Requests go out through XutilsHttpUtil objects bound to a HandlerHolder,
 * and replies come back as Messages to handlerMessage, which branches on msg.what. The fragment's
 * handler covers list loading and read marks. The inner Adapter_Notice_List has its own handler
 * for replies, approvals, revocations and deletions. The adapter is given the fragment's own list
 * object, so rows it removes also leave the fragment's list. The tab code stateid is sent to the
 * server and is also read by getView to pick each row's labels and buttons.
 */
package com.pelreren.pelreren.main.wenhua;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.jpush.Service_Notice;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQueLinisin;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_XianJinFlow;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_XianJinYinHangZhang_Info;
import com.pelreren.pelreren.work.chuna.Activity_Kuaiji_CaiGou;
import com.pelreren.pelreren.work.chuna.Activity_TiCheng_DuiZhangDan;
import com.pelreren.pelreren.work.chuna.Activity_YueJieYunFei_MingXi;
import com.pelreren.pelreren.work.kuaiji.Activity_AllShouFuKuan;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_Wuliu_DuiZhangDan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_SalesMan_Bill_Private;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Notice_ZhiFu extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
		AdapterView.OnItemClickListener, View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
	/**
	 * The inflated root layout. It is kept across onCreateView calls, so the find, click and init
	 * steps run only for the first call.
	 */
	private View view;
	private PullRefreshAndLoadMoreListView listView;
	private Fragment_Search fragmentSearch;
	/**
	 * kw is the search keyword and starts empty. stateid is the selected tab code ("0", "1" or
	 * "2"); it is sent as the state filter and read by the adapter's getView.
	 */
	private String kw = "", stateid = "0";
	/**
	 * currentPage is the page of the latest list request, which httpBackInfo reads to decide
	 * between replacing and appending rows. nextPage is recomputed after each load for onLoadMore.
	 */
	private int currentPage = 1, nextPage, currentPos;
	private Adapter_Notice_List adapter;
	private RequestParams params;
	private TextView nodata;
	private XutilsHttpUtil xhu = null;
	private Dialog dialog;
	/**
	 * list holds every loaded row and is the same object the adapter renders and edits. listTemp
	 * holds only the last page parsed.
	 */
	private ArrayList<Entity_Notice> listTemp = new ArrayList<Entity_Notice>(),
			list = new ArrayList<Entity_Notice>();
	/**
	 * Receives this fragment's HTTP replies. It is created in otherInit before xhu, which is built
	 * with it.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * The notice category from the "type" argument, sent as sptype. commentBackInfo checks it for
	 * "6" or "7" before touching the badge counts.
	 */
	private String typeStr;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Stays true until onDestroy. Both handlers check it, so replies that arrive after destruction
	 * never touch views.
	 */
	private boolean ispay = true;
	private HorizontalScrollView horizontalScrollView;
	private TextView text1, text2, text3, point1;
	private LinearLayout header_ll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A recreated view would lose the listeners and adapter state, so the existing view is
		// returned whenever one exists.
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
		point1 = (TextView) view.findViewById(R.id.point1);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text3 = (TextView) view.findViewById(R.id.text3);
		horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
		// The status tab header and the third tab are hidden in the shared layout by default, so
		// this screen makes them visible.
		header_ll.setVisibility(View.VISIBLE);
		text3.setVisibility(View.VISIBLE);
	}

	public void click() {
		listView.setOnItemClickListener(this);//监听里面item点击事件
		listView.setIsCanRefresh(false);//是否刷新
		listView.setOnLoadMoreListener(this);//加载更多接口
		swipeRefreshInit();//上下刷新
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		// Search input is handled by Fragment_Search on this fragment's root view. Each submitted
		// keyword replaces kw and reloads from page 1.
		fragmentSearch = new Fragment_Search(view, getActivity());//搜索事件
		fragmentSearch.searchEditSettextHint("请输入名称");
		fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {

			@Override
			public void getKW(String kw) {
				// The loading dialog is stored in the dialog field so that handlerMessage can
				// dismiss it when any reply arrives.
				dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
				Fragment_Notice_ZhiFu.this.kw = kw;
				getListHttp(1);
			}
		});
	}

	private void swipeRefreshInit() {
		// Pull-to-refresh comes from the surrounding SwipeRefreshLayout; the list view's own
		// refresh was turned off in click().
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置进度回来的样式
		swipeRefreshLayout.post(new Runnable() {//进入页面开始加载数据
			@Override
			public void run() {
				// This is posted rather than called directly so that the spinner is shown after
				// the layout has been laid out. It is stopped in handlerMessage.
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		//设置下拉刷新下拉被触发后回调的接口
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			// A pull first asks the parent Fragment_Notice_List to refresh its badge counts, then
			// reloads page 1 with the current tab and keyword.
			@Override
			public void onRefresh() {
				((Fragment_Notice_List) getParentFragment()).getRedPoint();
				getListHttp(1);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));

	}


	/**
	 * Sets the three tab titles, reads the sptype, and issues the first page load. The order
	 * matters: xhu needs handlerHolder, and getListHttp needs xhu and typeStr.
	 */
	public void otherInit() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		text1.setText("待批准");
		text2.setText("已通过");
		text3.setText("已驳回");
		Bundle bundle = getArguments();
		// Without arguments typeStr stays null, and the request then carries no sptype value.
		if (bundle != null) {
			typeStr = bundle.getString("type");
		}
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		getListHttp(1);
	}

	/**
	 * Public entry the parent uses to push the pending count into the first tab's badge.
	 */
	public void setredPoint(String count) {
		redPointInit(count, point1);
	}

	/**
	 * Normalises the count and shows the badge only for non-zero values. For example, "3" is shown
	 * as 3, while "", "0" and "-2" all become "0" and hide the badge.
	 */
	private void redPointInit(String count, TextView textview) {
		if (Utils.isEmpty(count)) {
			count = "0";
		}
		if (!Utils.isEmpty(count) && Integer.parseInt(count) < 0) {
			count = "0";
		}
		if (count.equals("0")) {
			textview.setVisibility(View.GONE);
		} else {
			textview.setVisibility(View.VISIBLE);
		}
		textview.setText(count);

	}

	/**
	 * Builds the list query from company, user, sptype, tab state, keyword and page. maxid carries
	 * the page number and fcount the page size of 15, which the 15s in httpBackInfo depend on.
	 */
	private void getListHttp(int page) {
		// Recorded before sending, because the reply handler uses it to tell a first page from an
		// appended page.
		currentPage = page;
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		params.addQueryStringParameter("sptype", typeStr);
		params.addQueryStringParameter("state", stateid);
		params.addQueryStringParameter("kw", kw);
		params.addQueryStringParameter("maxid", currentPage + "");
		params.addQueryStringParameter("fcount", 15 + "");
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ZftzCheck&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Parses the list reply. Page 1 replaces the rows and creates a new adapter; later pages
	 * append and only notify. It then sets the empty view, whether more can load, and the next
	 * page number.
	 */
	private void httpBackInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// When the server reports failure, its message is shown and load-more is ended, and
			// the rows on screen stay unchanged.
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
				listView.onLoadMoreComplete();
				return;
			}
			Type type = new TypeToken<List<Entity_Notice>>() {
			}.getType();
			// Clearing happens only for page 1, so a search, refresh or tab switch never mixes
			// with older results.
			if (currentPage == 1) {
				list.clear();
			}
			listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
			list.addAll(listTemp);
			if (list.size() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
				// A page shorter than 15 rows is taken as the last one, so load-more is switched
				// off. A full page keeps it on.
				if (listTemp.size() < 15) {
					listView.setOnCanLoadMore(false);
				} else {
					listView.setOnCanLoadMore(true);
				}
			}
			if (currentPage == 1) {//第一页新建适配器，否则刷新
				adapter = new Adapter_Notice_List(getContext(), list);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			listView.onLoadMoreComplete();//加载更多完成动作
			// Next page is derived from the rows held: 30 rows gives 30/15 = 2.0, ceil 2, next
			// page 3; 37 rows gives 2.47, ceil 3, next page 4.
			double size = list.size();
			double page = size / 15;
			nextPage = (int) Math.ceil(page) + 1;
		} catch (JSONException e) {
			// A malformed reply is only printed, and load-more is ended so the footer does not
			// stay in its loading state.
			System.out.println(e.toString());
			listView.onLoadMoreComplete();
		}
	}

	/**
	 * Asks for the page computed by the last httpBackInfo.
	 */
	@Override
	public void onLoadMore() {
		getListHttp(nextPage);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list view's positions are one ahead of the indexes in list, so tapping position 1
		// opens list index 0.
		currentPos = position - 1;
		// An unread row is flipped to read locally at once, then reported to the server. The reply
		// refreshes the parent's badges.
		if (list.get(currentPos).getIsread().equals("false")) {
			list.get(currentPos).setIsread("true");
			//标记已读
			changeHasReadHttp(list.get(currentPos).getId());
			adapter.notifyDataSetChanged();
		}
		adapter.notifyDataSetChanged();
	}

	//标记已读
	private void changeHasReadHttp(String id) {
		// Marks one notice as read for the current user. The reply comes back to this fragment's
		// handler, which passes code 202 to readBackInfo.
		params = new RequestParams();
		params.addQueryStringParameter("id", id);
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=HasRead_Content&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}


	/**
	 * Lets the parent open this fragment's search bar through Fragment_Search.
	 */
	public void getSearchLayout() {
		fragmentSearch.getSearchLayout2();
	}


	/**
	 * On success it asks the parent to refresh its badge counts. On failure it shows the server
	 * message. JSON errors are only printed.
	 */
	private void readBackInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.getString("state").equals("false")) {
				DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
				return;
			}
			((Fragment_Notice_List) getParentFragment()).getRedPoint();
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * Resets all three tabs to the unselected drawable and grey text, then highlights only the
	 * pressed one in blue.
	 */
	public void changeBackground(TextView pressedTextView) {
		text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text1.setTextColor(getResources().getColor(R.color.grey_text));
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setTextColor(getResources().getColor(R.color.grey_text));
		text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text3.setTextColor(getResources().getColor(R.color.grey_text));
		pressedTextView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		pressedTextView.setTextColor(getResources().getColor(R.color.common_blue));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped so that no queued reply is handled for a destroyed
		// fragment.
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		// Clearing the flag also silences the adapter's handler, which checks the same field.
		ispay = false;
		if (xhu != null) {
			// Lets XutilsHttpUtil end its outstanding work for the fragment's requests.
			xhu.httpFinish();
		}
	}

	@Override
	public void onClick(View v) {
		// Each tab stores its state code ("0", "1" or "2"), highlights itself, shows the spinner
		// and reloads from page 1. The adapter later reads the same code when it draws rows.
		if (v == text1) {
			changeBackground(text1);
			stateid = "0";
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});
			getListHttp(1);
		} else if (v == text2) {
			changeBackground(text2);
			stateid = "1";
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(true);
				}
			});
			getListHttp(1);
		} else if (v == text3) {
			changeBackground(text3);
			stateid = "2";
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
	public void handlerMessage(Message msg) {
		// Every reply, whatever its code, dismisses the loading dialog and stops the pull spinner
		// before it is handled.
		if (ispay) {
			DialogFactory.dialogDismiss(getContext(), dialog);
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 200:
					httpBackInfo(msg.obj.toString());
					break;
				case 202:
					readBackInfo(msg.obj.toString());
					break;
				// Code 404 marks a failed request. Load-more is re-enabled so the user can retry,
				// and the empty view appears only if nothing is loaded.
				case 404:
					listView.onLoadMoreComplete();
					listView.setOnCanLoadMore(true);
					if (list.size() == 0) {
						nodata.setVisibility(View.VISIBLE);
					}
					DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
					break;
			}
		}
	}


	/**
	 * Draws each notice row and runs the row actions: replies, approval, rejection, revoking
	 * approval, copying text and opening related statements. It has its own HandlerHolder and a
	 * fresh XutilsHttpUtil for each request, so those replies reach this handlerMessage rather
	 * than the fragment's.
	 */
	class Adapter_Notice_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
		/**
		 * The same list object as the fragment's list, so removals here also shorten the
		 * fragment's data.
		 */
		private List<Entity_Notice> list;
		private Context context;
		private BitmapUtils bitmap;
		private RequestParams params;
		private Adapter_Reply_List adapterReply;
		/**
		 * comment_index is 0 for a reply to the notice itself and 1 for a reply to one of its
		 * replies. replyPos indexes that reply. currentPos is the row acted on and is separate
		 * from the fragment's field of the same name.
		 */
		private int comment_index, replyPos, currentPos;
		/**
		 * The action sent as state: "" for a plain reply, "1" for approve, "2" for reject.
		 * commentBackInfo branches on it after the reply.
		 */
		private String commentState;
		private Entity_Notice.Entity_Reply entityReply;
		/**
		 * Loading dialog shown while an action runs, dismissed by this adapter's handlerMessage.
		 */
		private Dialog dialog;
		private DialogCommentFragment bottomEdit;
		private Dialog_Center delItemDialog;

		private XutilsHttpUtil xhu = null;
		private HandlerUtils.HandlerHolder handlerHolder = null;
		private ClipboardManager myClipboard;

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

		/**
		 * Keeps the caller's list object rather than a copy. BitmapUtils shows img_head both while
		 * an avatar loads and when it fails.
		 */
		public Adapter_Notice_List(Context context, List<Entity_Notice> list) {
			this.list = list;
			this.context = context;
			handlerHolder = new HandlerUtils.HandlerHolder(this);
			myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			bitmap = new BitmapUtils(context);
			bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
			bitmap.configDefaultLoadingImage(R.drawable.img_head);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Standard holder reuse: a new row is inflated and its views looked up once, and
			// recycled rows reuse the holder stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_notice_list, null);
				holder = new ViewHolder();
				holder.head = (ImageView) convertView.findViewById(R.id.head);
				holder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
				holder.guanzhuImg = (ImageView) convertView.findViewById(R.id.guanzhuImg);
				holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
				holder.deleteImg = (ImageView) convertView.findViewById(R.id.deleteImg);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.readHave = (TextView) convertView.findViewById(R.id.readHave);
				holder.reply = (TextView) convertView.findViewById(R.id.reply);
				holder.content = (TextView) convertView.findViewById(R.id.content);
				holder.contentTemp = (TextView) convertView.findViewById(R.id.contentTemp);
				holder.contentLong = (TextView) convertView.findViewById(R.id.contentLong);
				holder.report = (TextView) convertView.findViewById(R.id.report);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.replyListView = (ListViewForScrollView) convertView.findViewById(R.id.replyListView);
				holder.sendDetail = (TextView) convertView.findViewById(R.id.sendDetail);
				holder.readHaveScope = (TextView) convertView.findViewById(R.id.readHaveScope);
				holder.readNoScope = (TextView) convertView.findViewById(R.id.readNoScope);
				holder.NoReceive = (TextView) convertView.findViewById(R.id.NoReceive);
				holder.peopleLayout = (LinearLayout) convertView.findViewById(R.id.peopleLayout);
				holder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
				holder.leaveOk = (TextView) convertView.findViewById(R.id.leaveOk);
				holder.leavePass = (TextView) convertView.findViewById(R.id.leavePass);
				holder.btn_ok = (TextView) convertView.findViewById(R.id.btn_ok);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.gridView = (GridView) convertView.findViewById(R.id.gridView);
				holder.guanZhuLayout = (LinearLayout) convertView.findViewById(R.id.guanZhuLayout);
				holder.guanZhuScope = (TextView) convertView.findViewById(R.id.guanZhuScope);
				holder.peopleSortLayout1 = (LinearLayout) convertView.findViewById(R.id.peopleSortLayout1);
				holder.peopleSortLayout2 = (LinearLayout) convertView.findViewById(R.id.peopleSortLayout2);
				holder.peopleSortLayout3 = (LinearLayout) convertView.findViewById(R.id.peopleSortLayout3);
				holder.peopleSortLayout4 = (LinearLayout) convertView.findViewById(R.id.peopleSortLayout4);
				holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
				holder.peopleTitle1 = (TextView) convertView.findViewById(R.id.peopleTitle1);
				holder.peopleTitle2 = (TextView) convertView.findViewById(R.id.peopleTitle2);
				holder.peopleTitle3 = (TextView) convertView.findViewById(R.id.peopleTitle3);
				holder.peopleTitle4 = (TextView) convertView.findViewById(R.id.peopleTitle4);
				holder.peopleDetail1 = (TextView) convertView.findViewById(R.id.peopleDetail1);
				holder.peopleDetail2 = (TextView) convertView.findViewById(R.id.peopleDetail2);
				holder.peopleDetail3 = (TextView) convertView.findViewById(R.id.peopleDetail3);
				holder.peopleDetail4 = (TextView) convertView.findViewById(R.id.peopleDetail4);
				holder.yidulayout = (LinearLayout) convertView.findViewById(R.id.yidulayout);
				holder.weidulayout = (LinearLayout) convertView.findViewById(R.id.weidulayout);
				holder.zdBtn = (TextView) convertView.findViewById(R.id.zdBtn);
				holder.khzdBtn = (TextView) convertView.findViewById(R.id.khzdBtn);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			bitmap.display(holder.head, list.get(position).getHeadimg());
			holder.name.setText(list.get(position).getUsername());
			holder.time.setText(list.get(position).getCreatetime());
			// Recycled rows carry the previous row's visibility and colours, so every optional
			// part is hidden or reset first. The branches below then show only what this notice
			// needs.
			holder.guanZhuLayout.setVisibility(View.GONE);
			holder.guanzhuImg.setVisibility(View.GONE);
			holder.peopleSortLayout1.setVisibility(View.GONE);
			holder.peopleSortLayout2.setVisibility(View.GONE);
			holder.peopleSortLayout3.setVisibility(View.GONE);
			holder.peopleSortLayout4.setVisibility(View.GONE);
			holder.yidulayout.setVisibility(View.GONE);
			holder.weidulayout.setVisibility(View.GONE);
			holder.leaveOk.setVisibility(View.GONE);
			holder.leavePass.setVisibility(View.GONE);
			holder.btn_ok.setVisibility(View.GONE);
			holder.gridView.setVisibility(View.GONE);
			holder.replyListView.setVisibility(View.GONE);
			holder.content.setVisibility(View.GONE);
			holder.contentTemp.setVisibility(View.GONE);
			holder.contentLong.setVisibility(View.GONE);
			holder.report.setVisibility(View.GONE);
			holder.state.setTextColor(context.getResources().getColor(R.color.grey_text));
			holder.readHave.setTextColor(context.getResources().getColor(R.color.grey_text));
			holder.state.setVisibility(View.GONE);
			holder.reply.setVisibility(View.GONE);
			holder.readHave.setText("回复");
			holder.readHave.setVisibility(View.VISIBLE);
			holder.deleteImg.setVisibility(View.GONE);
			// shenhetype "0" shows the text that every reviewer must approve, and "1" the text
			// that one approval is enough. Any other value, empty included, hides the line.
			if (!Utils.isEmpty(list.get(position).getShenhetype()) && list.get(position).getShenhetype().equals("0")) {
				holder.peopleSortLayout4.setVisibility(View.VISIBLE);
				holder.peopleTitle4.setText("所有审核人员均批准才生效");
			} else if (!Utils.isEmpty(list.get(position).getShenhetype()) && list.get(position).getShenhetype().equals("1")) {
				holder.peopleSortLayout4.setVisibility(View.VISIBLE);
				holder.peopleTitle4.setText("有一个审核人员批准即生效");
			} else {
				holder.peopleSortLayout4.setVisibility(View.GONE);
			}
			holder.deleteImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
				}
			});
			holder.visibleLayout.setVisibility(View.VISIBLE);
			holder.stateImg.setVisibility(View.GONE);
			holder.contentTemp.setVisibility(View.GONE);
			// getGone is the row's collapsed flag. A collapsed row hides the people section and
			// its toggle reads "详情"; an expanded row reads "隐藏".
			if (list.get(position).getGone()) {
				holder.sendDetail.setText("详情");
				holder.peopleLayout.setVisibility(View.GONE);
			} else {
				holder.sendDetail.setText("隐藏");
				holder.peopleLayout.setVisibility(View.VISIBLE);
			}
			// Holder copy captured by the click listeners, which read the button texts at click
			// time.
			final ViewHolder viewHolder = holder;
			holder.sendDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					// The toggle direction is taken from the label currently shown, and the row is
					// redrawn from the flag. Showing details also stops Service_Notice if it is
					// running.
					if (viewHolder.sendDetail.getText().toString().equals("详情")) {
						list.get(position).setGone(false);
					} else {
						list.get(position).setGone(true);
					}
					notifyDataSetChanged();
					if (Utils.isServiceRunning(context, "com.pelreren.pelreren.jpush.Service_Notice")) {
						Intent intent = new Intent(context, Service_Notice.class);
						context.stopService(intent);
					}
				}
			});//评论
			holder.commentImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A top-level reply: comment_index 0 targets the notice's author, and an empty
					// commentState makes it a plain comment.
					comment_index = 0;
					currentPos = position;
					commentState = "";
					showDialogComment("", "");
				}
			});
			// A new reply adapter is built each time the row is bound. Rows without replies keep
			// the list hidden from the reset above.
			if (list.get(position).getReplylist().size() > 0) {
				holder.replyListView.setVisibility(View.VISIBLE);
				holder.replyListView.setFocusable(false);
				adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getGone());
				holder.replyListView.setAdapter(adapterReply);
			}
			holder.replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
					// comment_index 1 and replyPos make commentHttp address the tapped reply's
					// author and use that reply as parent.
					comment_index = 1;
					currentPos = position;
					replyPos = index;
					// A reply whose username matches the username saved under "user_info" gets a
					// delete confirmation; any other reply opens a reply box addressed to its
					// author.
					if (list.get(position).getReplylist().get(index).getUsername().equals(Utils.Get_Data_From(context,
							"user_info", "username"))) {
						delItemDialog = new Dialog_Center(context, "确定删除吗？");
						delItemDialog.dialog();
						delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void cancel() {

							}

							@Override
							public void ok() {
							}
						});
					} else {
						commentState = "";
						showDialogComment("", "回复 " + list.get(position).getReplylist().get(index).getUsername());
					}
				}
			});
			// Approve asks for confirmation first. For type "108" the approval goes through
			// dropOrder with state "1"; other types post an empty comment with commentState "1".
			holder.leaveOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Dialog_Center dialog = new Dialog_Center(context, "确定批准吗？");
					dialog.dialog();
					dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

						@Override
						public void ok() {
							comment_index = 0;
							currentPos = position;
							commentState = "1";
							if (list.get(position).getType().equals("108")) {
								dropOrder(list.get(position).getId(), "1");
							} else {
								commentHttp("");
							}
							// The loading dialog is created after the request is sent and stored
							// in the adapter's field, so handlerMessage can dismiss it.
							Adapter_Notice_List.this.dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
						}

						@Override
						public void cancel() {
						}
					});
				}
			});//同意
			// Reject always needs a reason, so it opens the comment box with commentState "2".
			// showDialogComment then sends it.
			holder.leavePass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					comment_index = 0;
					currentPos = position;
					commentState = "2";
					showDialogComment("", "请填写驳回原因");
				}
			});//驳回
			holder.btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button's action is chosen by its current text, which getView set from
					// the tab and the user's role.
					if (viewHolder.btn_ok.getText().toString().equals("驳回")) {
						comment_index = 0;
						currentPos = position;
						commentState = "2";
						showDialogComment("", "请填写驳回原因");
					} else if (viewHolder.btn_ok.getText().toString().equals("撤销批准")) {
						currentPos = position;
						delItemDialog = new Dialog_Center(context, "确定撤销批准吗？");
						delItemDialog.dialog();
						delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override
							public void cancel() {

							}

							@Override
							public void ok() {
								// currentPos is read when the user confirms, not when the button
								// was pressed. Type "108" uses the expense revoke call; other
								// types send their own type code.
								if (list.get(currentPos).getType().equals("108")) {
									chexiaoygOrder(list.get(currentPos).getId());
								} else {
									chexiaoOrder(list.get(currentPos).getId(), list.get(currentPos).getType());
								}
							}
						});
					}
				}
			});//驳回或撤销批准
			// Long-pressing the content asks for confirmation, then copies the shown text as plain
			// text to the primary clip. Returning true consumes the long press.
			holder.content.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Dialog_Center dialog = new Dialog_Center(context, "确定复制文本到粘贴板吗？");
					dialog.dialog();
					dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void ok() {
							ClipData myClip = ClipData.newPlainText("text", viewHolder.content.getText().toString());
							myClipboard.setPrimaryClip(myClip);
							DialogFactory.showToast(context, "复制成功");
						}

						@Override
						public void cancel() {
						}
					});
					return true;
				}
			});//长按复制
			// sptype "6" rows show payment requests. Labels and buttons depend on the selected
			// tab, while the content text and statement target depend on the row's type code, from
			// "100" to "109".
			if (list.get(position).getSptype().equals("6")) {
				holder.type.setText("支付");
				holder.layout5.setVisibility(View.VISIBLE);//对账单
				if (stateid.equals("0")) {
					holder.state.setText("待批准");
					holder.state.setVisibility(View.VISIBLE);
					// In the pending tab, a reporter (ismecheck) gets reject unless baobeitype is
					// "1". A handler's check runs afterwards, so for a handler it replaces that
					// choice.
					if (list.get(position).getIsmecheck().equals("true")) {
						if (list.get(position).getBaobeitype() != null && list.get(position).getBaobeitype().equals("1")) {
							holder.leavePass.setVisibility(View.GONE);
						} else {
							holder.leavePass.setVisibility(View.VISIBLE);
						}
					}
					//处理人，才显示同意驳回
					if (list.get(position).getIsmehandle().equals("true")) {
						//自己同意了,显示驳回
						if (list.get(position).getIsmepass().equals("true")) {//是否已同意
							// A handler who has already approved sees only reject; one who has not
							// sees both approve and reject.
							holder.leaveOk.setVisibility(View.GONE);
							holder.leavePass.setVisibility(View.VISIBLE);
						} else {
							holder.leaveOk.setVisibility(View.VISIBLE);
							holder.leavePass.setVisibility(View.VISIBLE);
						}
					}
				} else if (stateid.equals("1")) {
					holder.state.setText("已通过");
					holder.state.setVisibility(View.VISIBLE);
					// In the passed tab, a handler who approved may revoke the approval, and a
					// handler who did not may still reject, through the single btn_ok.
					if (list.get(position).getIsmehandle().equals("true")) {
						if (list.get(position).getIsmepass().equals("true")) {//是否已同意
							holder.btn_ok.setText("撤销批准");
							holder.btn_ok.setVisibility(View.VISIBLE);
						} else {
							holder.btn_ok.setText("驳回");
							holder.btn_ok.setVisibility(View.VISIBLE);
						}
					} else {
						//已通过的备案可以跳转到驳回
						if (list.get(position).getIsmecheck().equals("true")&&"0".equals(list.get(position).getBaobeitype())) {
							// A non-handler gets reject here only when they are a reporter and
							// baobeitype is exactly "0". The constant-first equals keeps a null
							// baobeitype from throwing.
							holder.btn_ok.setText("驳回");
							holder.btn_ok.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// Every state other than "0" and "1" is labelled as rejected and gets no
					// action button.
					holder.state.setText("已驳回");
					holder.state.setVisibility(View.VISIBLE);
				}
				holder.content.setVisibility(View.VISIBLE);
				holder.khzdBtn.setVisibility(View.GONE);
				holder.contentTemp.setText(list.get(position).getCreatetime());
				holder.zdBtn.setText("查看对账单");

				// The content line is built from the payee name and amount with wording per type
				// code. Codes outside "100" to "109" leave the previous text in place.
				if (list.get(position).getType().equals("100")) {
					holder.content.setText((list.get(position).getMoneytoname()) + "采购应付款支付" + ":"
							+ list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("101")) {
					holder.content.setText((list.get(position).getMoneytoname()) + "自提支付"
							+ ":" + list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("102")) {
					holder.content.setText((list.get(position).getMoneytoname()) + "代收支付"
							+ ":" + list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("103")) {
					holder.content.setText("小金库" + list.get(position).getMoneytoname()
							+ "支付" + ":" + list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("104")) {
					holder.content.setText("客户" + list.get(position).getMoneytoname()
							+ "支付" + ":" + list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("105")) {
					// Type "105" has two statements, so both buttons are relabelled and the
					// customer statement button is shown.
					holder.zdBtn.setText("业务员对账单");
					holder.khzdBtn.setText("客户对账单");
					holder.khzdBtn.setVisibility(View.VISIBLE);
					holder.content.setText((list.get(position).getMoneytoname())
							+ (list.get(position).getFmonth()) + "返利差价应付款"
							+ "支付" + ":" + list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("106")) {
					holder.content.setText((list.get(position).getMoneytoname()) + "现付运费应付款"
							+ "支付" + ":" + list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("107")) {
					holder.content.setText((list.get(position).getMoneytoname()) + "月结应付款支付" + ":"
							+ list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("108")) {
					holder.content.setText("员工" + list.get(position).getMoneytoname() + "借款应付款" + "支付" + ":"
							+ list.get(position).getMoney() + "元");
				} else if (list.get(position).getType().equals("109")) {
					holder.content.setText("支付" + (list.get(position).getMoneytoname()) + "工资奖金" + ":"
							+ list.get(position).getMoney() + "元");
				}
				// The three people rows are shown, then each one whose name string is empty is
				// hidden again.
				holder.peopleSortLayout1.setVisibility(View.VISIBLE);
				holder.peopleSortLayout2.setVisibility(View.VISIBLE);
				holder.peopleSortLayout3.setVisibility(View.VISIBLE);
				if (Utils.isEmpty(list.get(position).getHandleusername())) {
					holder.peopleSortLayout1.setVisibility(View.GONE);
				}
				if (Utils.isEmpty(list.get(position).getCheckusername())) {
					holder.peopleSortLayout2.setVisibility(View.GONE);
				}
				if (Utils.isEmpty(list.get(position).getLeavepassname())) {
					holder.peopleSortLayout3.setVisibility(View.GONE);
				}
				holder.peopleTitle1.setText("未批准: ");
				holder.peopleTitle2.setText("报备: ");
				holder.peopleTitle3.setText("已批准: ");
				// nullToZero turns an empty name string into "0人" and adds a space after each
				// comma.
				holder.peopleDetail1.setText(nullToZero(list.get(position).getHandleusername()));
				holder.peopleDetail2.setText(nullToZero(list.get(position).getCheckusername()));
				holder.peopleDetail3.setText(nullToZero(list.get(position).getLeavepassname()));

				holder.zdBtn.setOnClickListener(new View.OnClickListener() {//对账单
					@Override
					public void onClick(View view) {
						try {
							// The statement screen and its extras are chosen by type code. Any
							// exception from building or starting the intent is printed and
							// swallowed, so a bad row cannot crash the list.
							Intent intent = new Intent();
							if (list.get(position).getType().equals("100")) {//采购应付款
								intent.setClass(getActivity(), Activity_Kuaiji_CaiGou.class);
								intent.putExtra("userid", list.get(position).getMoneytoid());
								intent.putExtra("name", list.get(position).getMoneytoname());
								intent.putExtra("src", "2");
							} else if (list.get(position).getType().equals("101")) {//自提
								intent.setClass(getActivity(), Activity_AllShouFuKuan.class);
								intent.putExtra("src", "kziti");
								intent.putExtra("id", list.get(position).getMoneytoid());
								intent.putExtra("name", list.get(position).getMoneytoname());
							} else if (list.get(position).getType().equals("102")) {//代收
								intent.setClass(getActivity(), Activity_Table_Wuliu_DuiZhangDan.class);
								intent.putExtra("id", list.get(position).getMoneytoid());
								intent.putExtra("name", list.get(position).getMoneytoname());
								intent.putExtra("ftype", "1");
							} else if (list.get(position).getType().equals("103")) {//小金库
								intent.setClass(getActivity(), Activity_AllShouFuKuan.class);
								intent.putExtra("src", "kjinku");
								intent.putExtra("id", list.get(position).getMoneytoid());
								intent.putExtra("name", list.get(position).getMoneytoname());
							} else if (list.get(position).getType().equals("104")) {//客户
								intent.setClass(getActivity(), Activity_User_Payment.class);
								intent.putExtra("customid", list.get(position).getMoneytoid());
								intent.putExtra("customname", list.get(position).getMoneytoname());
								intent.putExtra("src", "3");
							} else if (list.get(position).getType().equals("105")) {//业务员返利差价
								intent.setClass(getActivity(), Activity_User_Payment.class);
								intent.putExtra("ywyid", list.get(position).getMoneytoid());
								intent.putExtra("ywyname", list.get(position).getMoneytoname());
								intent.putExtra("src", "3");
							} else if (list.get(position).getType().equals("106")) {//现付运费应付款
								intent.setClass(getActivity(), Activity_AllShouFuKuan.class);
								intent.putExtra("src", "kxfyunfei");
								intent.putExtra("id", list.get(position).getMoneytoid());
								intent.putExtra("name", list.get(position).getMoneytoname());
							} else if (list.get(position).getType().equals("107")) {//月结应付款
								intent.setClass(getActivity(), Activity_YueJieYunFei_MingXi.class);
								intent.putExtra("logisticsid", list.get(position).getMoneytoid());
								intent.putExtra("logisticsname", list.get(position).getMoneytoname());
							} else if (list.get(position).getType().equals("108")) {//员工借款
								intent.setClass(getActivity(), Activity_AllShouFuKuan.class);
								intent.putExtra("src", "yuangongjiekuan");
								intent.putExtra("id", list.get(position).getMoneytoid());
								intent.putExtra("name", list.get(position).getMoneytoname());
							} else if (list.get(position).getType().equals("109")) {//工资奖金
								intent.setClass(getActivity(), Activity_AllShouFuKuan.class);
								intent.putExtra("src", "kjiangli");
								intent.putExtra("id", list.get(position).getMoneytoid());
								intent.putExtra("name", list.get(position).getMoneytoname());
							}
							context.startActivity(intent);
						} catch (Exception ex) {
							System.out.println(ex.toString());
						}
					}
				});
				holder.khzdBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Opens the salesman statement for the payee with the current year-month
						// from Utils.getCurrentTime_YM. This goes through the fragment's
						// startActivity rather than the context.
						Intent intent = new Intent();
						intent.setClass(getActivity(), Activity_SalesMan_Bill_Private.class);
						intent.putExtra("month", Utils.getCurrentTime_YM());
						intent.putExtra("id", list.get(position).getMoneytoid());
						intent.putExtra("name", list.get(position).getMoneytoname());
						intent.putExtra("type", "duizhangdan");
						intent.putExtra("src", "5");
						startActivity(intent);
					}
				});
			} else if (list.get(position).getSptype().equals("7")) {
				// sptype "7" rows show account adjustments. The pending tab follows the same role
				// rules as payments, but the passed and rejected tabs only show a label, with no
				// action button.
				holder.type.setText("调账");
				if (stateid.equals("0")) {
					holder.state.setText("待批准");
					holder.state.setVisibility(View.VISIBLE);
					if (list.get(position).getIsmecheck().equals("true")) {
						if (list.get(position).getBaobeitype() != null && list.get(position).getBaobeitype().equals("1")) {
							holder.leavePass.setVisibility(View.GONE);
						} else {
							holder.leavePass.setVisibility(View.VISIBLE);
						}
					}
					//处理人，才显示同意驳回
					if (list.get(position).getIsmehandle().equals("true")) {
						//自己同意了,显示驳回
						if (list.get(position).getIsmepass().equals("true")) {//是否已同意
							holder.leaveOk.setVisibility(View.GONE);
							holder.leavePass.setVisibility(View.VISIBLE);
						} else {
							holder.leaveOk.setVisibility(View.VISIBLE);
							holder.leavePass.setVisibility(View.VISIBLE);
						}
					}
				} else if (stateid.equals("1")) {
					holder.state.setText("已通过");
					holder.state.setVisibility(View.VISIBLE);
				} else if (stateid.equals("2")) {
					holder.state.setText("已驳回");
					holder.state.setVisibility(View.VISIBLE);
				}
				holder.content.setVisibility(View.VISIBLE);
				holder.layout5.setVisibility(View.VISIBLE);//对账单
				holder.khzdBtn.setVisibility(View.GONE);
				holder.contentTemp.setText(list.get(position).getCreatetime());
				// Adjustment codes run "0" to "8" and "10". Payables use contentString and
				// receivables (1, 2, 4) use contentString2, which differ only in the closing
				// wording.
				if (list.get(position).getType().equals("0")) {
					holder.content.setText(contentString((list.get(position).getMoneytoname()) + "采购应付款",
							list.get(position).getMoney(), list.get(position).getBalance()));
				} else if (list.get(position).getType().equals("1")) {
					holder.content.setText(contentString2((list.get(position).getMoneytoname()) + "自提应收款",
							list.get(position).getMoney(), list.get(position).getBalance()));
				} else if (list.get(position).getType().equals("2")) {
					holder.content.setText(contentString2((list.get(position).getMoneytoname()) + "代收应收款",
							list.get(position).getMoney(), list.get(position).getBalance()));
				} else if (list.get(position).getType().equals("3")) {
					// Type "3" builds its text inline: the old balance is Utils.sub(balance,
					// money), moneyToString picks the direction word, and the amount is printed
					// with its minus sign removed.
					holder.content.setText("小金库" + list.get(position).getMoneytoname() + "由" +
							Utils.sub(list.get(position).getBalance(), list.get(position).getMoney()) + "元调整为" +
							list.get(position).getBalance() + "元," + moneyToString(list.get(position).getMoney()) +
							"余额" + list.get(position).getMoney().replace("-", "") + "元");
				} else if (list.get(position).getType().equals("4")) {
					holder.content.setText((list.get(position).getYwyname()) + "的" + contentString2("客户" +
							list.get(position).getMoneytoname() + "欠款应收款", list.get(position).getMoney(),
							list.get(position).getBalance()));
				} else if (list.get(position).getType().equals("5")) {
					// Type "5" adds rebate and price-difference parts. Each shows Utils.sub(after,
					// delta) as the old value, the after value, and a decrease when the delta
					// contains "-" (sign removed), otherwise an increase.
					holder.zdBtn.setText("业务员对账单");
					holder.khzdBtn.setText("客户对账单");
					holder.khzdBtn.setVisibility(View.VISIBLE);
					holder.content.setText(contentString((list.get(position).getMoneytoname())
							+ "返利差价应付款", list.get(position).getMoney(), list.get(position).getBalance())
							+ "。\n其中返利由" + (Utils.sub(list.get(position).getMoney_after_fanli(),
							list.get(position).getMoney_fanli())) + "元调整为" +
							(list.get(position).getMoney_after_fanli()) + "元," +
							(list.get(position).getMoney_fanli().contains("-") ? "减少" +
									list.get(position).getMoney_fanli().replace("-", "") : "增加"
									+ list.get(position).getMoney_fanli()) + "元" +
							";差价由" + (Utils.sub(list.get(position).getMoney_after_chajia(),
							list.get(position).getMoney_chajia())) + "元调整为" +
							(list.get(position).getMoney_after_chajia()) + "元," +
							(list.get(position).getMoney_chajia().contains("-") ?
									"减少" + list.get(position).getMoney_chajia().replace("-", "") : "增加"
									+ list.get(position).getMoney_chajia()) + "元");
				} else if (list.get(position).getType().equals("6")) {
					holder.content.setText(contentString((list.get(position).getMoneytoname()) + "现付运费应付款",
							list.get(position).getMoney(), list.get(position).getBalance()));
				} else if (list.get(position).getType().equals("7")) {
					holder.content.setText(contentString((list.get(position).getMoneytoname()) + "月结应付款",
							list.get(position).getMoney(), list.get(position).getBalance()));
				} else if (list.get(position).getType().equals("8")) {
					holder.content.setText(contentString("员工" + list.get(position).getMoneytoname() + "借款应付款",
							list.get(position).getMoney(), list.get(position).getBalance()));
				} else if (list.get(position).getType().equals("10")) {
					// Type "10" picks its wording by whether the account name contains "现金". The
					// same test later decides whether the statement button opens the cash flow
					// screen or the bank account screen.
					if (list.get(position).getMoneytoname().contains("现金")) {
						holder.content.setText((list.get(position).getMoneytoname()) + "余额由"
								+ Utils.sub(list.get(position).getBalance(), list.get(position).getMoney()) + "元调整为"
								+ list.get(position).getBalance() + "元," + moneyToString(list.get(position).getMoney()) +
								"账面余额" + list.get(position).getMoney().replace("-", "") + "元");
					} else {
						holder.content.setText((list.get(position).getMoneytoname()) + "由" +
								Utils.sub(list.get(position).getBalance(), list.get(position).getMoney()) + "元调整为" +
								list.get(position).getBalance() + "元," + moneyToString(list.get(position).getMoney()) +
								"账面余额" + list.get(position).getMoney().replace("-", "") + "元");
					}
				}
				holder.zdBtn.setOnClickListener(new View.OnClickListener() {//对账单
					@Override
					public void onClick(View view) {
						try {
							Intent intent = new Intent();
							if (list.get(position).getType().equals("0")) {//采购应付款
								intent.setClass(getActivity(), Activity_Kuaiji_CaiGou.class);
								intent.putExtra("userid", list.get(position).getMoneytoid());
								intent.putExtra("name", list.get(position).getMoneytoname());
								intent.putExtra("src", "2");
							} else if (list.get(position).getType().equals("1")) {//自提
								intent.setClass(getActivity(), Activity_AllShouFuKuan.class);
								// Adjustment rows use different src codes than payment rows for
								// some screens, for example "chunaziti" here against "kziti" for
								// payment type "101".
								intent.putExtra("src", "chunaziti");
								intent.putExtra("id", list.get(position).getMoneytoid());
								intent.putExtra("name", list.get(position).getMoneytoname());
							} else if (list.get(position).getType().equals("2")) {//代收
								intent.setClass(getActivity(), Activity_Table_Wuliu_DuiZhangDan.class);
								intent.putExtra("id", list.get(position).getMoneytoid());
								intent.putExtra("name", list.get(position).getMoneytoname());
								intent.putExtra("ftype", "1");
							} else if (list.get(position).getType().equals("3")) {//小金库
								intent.setClass(getActivity(), Activity_AllShouFuKuan.class);
								intent.putExtra("src", "kjinku");
								intent.putExtra("id", list.get(position).getMoneytoid());
								intent.putExtra("name", list.get(position).getMoneytoname());
							} else if (list.get(position).getType().equals("4")) {//客户
								intent.setClass(getActivity(), Activity_User_Payment.class);
								intent.putExtra("customid", list.get(position).getMoneytoid());
								intent.putExtra("customname", list.get(position).getMoneytoname());
								intent.putExtra("src", "3");
							} else if (list.get(position).getType().equals("5")) {//业务员返利差价
								// Adjustment type "5" opens the commission statement with userid,
								// while payment type "105" opens the user payment screen.
								intent.setClass(getActivity(), Activity_TiCheng_DuiZhangDan.class);
								intent.putExtra("userid", list.get(position).getMoneytoid());
								intent.putExtra("name", list.get(position).getMoneytoname());
							} else if (list.get(position).getType().equals("6")) {//现付运费应付款
								intent.setClass(getActivity(), Activity_AllShouFuKuan.class);
								intent.putExtra("src", "kxfyunfei");
								intent.putExtra("id", list.get(position).getMoneytoid());
								intent.putExtra("name", list.get(position).getMoneytoname());
							} else if (list.get(position).getType().equals("7")) {//月结应付款
								intent.setClass(getActivity(), Activity_YueJieYunFei_MingXi.class);
								intent.putExtra("logisticsid", list.get(position).getMoneytoid());
								intent.putExtra("logisticsname", list.get(position).getMoneytoname());
							} else if (list.get(position).getType().equals("8")) {//员工借款
								intent.setClass(getActivity(), Activity_AllShouFuKuan.class);
								intent.putExtra("src", "chunajiekuan");
								intent.putExtra("id", list.get(position).getMoneytoid());
								intent.putExtra("name", list.get(position).getMoneytoname());
							} else if (list.get(position).getType().equals("10")) {
								if (list.get(position).getMoneytoname().contains("现金")) {
									intent.setClass(getActivity(), Activity_Cashier_XianJinFlow.class);
									intent.putExtra("src", "own");
									// Bank card extras are added only when the row has card
									// details; otherwise the cash flow screen opens with only src
									// "own".
									if (list.get(position).getBankcarddetail() != null) {
										Entity_BankCard entity_bankcard = list.get(position).getBankcarddetail();
										intent.putExtra("cardid", entity_bankcard.getCardid());
										intent.putExtra("bandid", entity_bankcard.getBankid());
										intent.putExtra("bankname", entity_bankcard.getBankname());
										intent.putExtra("cardname", entity_bankcard.getAccountname());
										intent.putExtra("cardnum", entity_bankcard.getCardnum());
									}
								} else {
									// For a non-cash account the target screen is set only when
									// card details exist. The card id comes from getBankcardid
									// here but from getCardid on the cash path.
									if (list.get(position).getBankcarddetail() != null) {
										Entity_BankCard entity_bankcard = list.get(position).getBankcarddetail();
										intent.setClass(getActivity(), Activity_Cashier_XianJinYinHangZhang_Info.class);
										intent.putExtra("src", "own");
										intent.putExtra("bandid", entity_bankcard.getBankid());
										intent.putExtra("cardid", entity_bankcard.getBankcardid());
										intent.putExtra("bankname", entity_bankcard.getBankname());
										intent.putExtra("cardname", entity_bankcard.getAccountname());
										intent.putExtra("cardnum", entity_bankcard.getCardnum());
									}
								}
							}
							context.startActivity(intent);
						} catch (Exception ex) {
							System.out.println(ex.toString());
						}
					}
				});
				// Same people rows as the payment branch: shown, then hidden when the name string
				// is empty.
				holder.peopleSortLayout1.setVisibility(View.VISIBLE);
				holder.peopleSortLayout2.setVisibility(View.VISIBLE);
				holder.peopleSortLayout3.setVisibility(View.VISIBLE);
				if (Utils.isEmpty(list.get(position).getHandleusername())) {
					holder.peopleSortLayout1.setVisibility(View.GONE);
				}
				if (Utils.isEmpty(list.get(position).getCheckusername())) {
					holder.peopleSortLayout2.setVisibility(View.GONE);
				}
				if (Utils.isEmpty(list.get(position).getLeavepassname())) {
					holder.peopleSortLayout3.setVisibility(View.GONE);
				}
				holder.peopleTitle1.setText("未批准: ");
				holder.peopleTitle2.setText("报备: ");
				holder.peopleTitle3.setText("已批准: ");
				holder.peopleDetail1.setText(nullToZero(list.get(position).getHandleusername()));
				holder.peopleDetail2.setText(nullToZero(list.get(position).getCheckusername()));
				holder.peopleDetail3.setText(nullToZero(list.get(position).getLeavepassname()));
				holder.khzdBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), Activity_SalesMan_Bill_Private.class);
						intent.putExtra("month", Utils.getCurrentTime_YM());
						intent.putExtra("id", list.get(position).getMoneytoid());
						intent.putExtra("name", list.get(position).getMoneytoname());
						intent.putExtra("type", "duizhangdan");
						intent.putExtra("src", "5");
						startActivity(intent);
					}
				});
			}
			// A row whose sptype is neither "6" nor "7" keeps only the common fields set above.
			return convertView;
		}

		@Override
		public void handlerMessage(Message msg) {
			// The fragment's ispay flag is checked, so replies that arrive after the fragment is
			// destroyed are ignored here as well.
			if (ispay) {
				// Dismisses whatever loading dialog the last action stored, before the reply is
				// handled.
				DialogFactory.dialogDismiss(context, dialog);
				switch (msg.what) {
					case 202:
						commentBackInfo(msg.obj.toString());
						break;
					case 203:
						deleteBackInfo(msg.obj.toString());
						break;
					case 206:
						chexiaoBackInfo(msg.obj.toString());
						break;
				}
			}
		}

		/**
		 * Opens the bottom comment box and sends the text through commentHttp when its button is
		 * pressed, using the currentPos, comment_index and commentState set before the call.
		 */
		private void showDialogComment(String topHint, String hintContent) {
			bottomEdit = new DialogCommentFragment(context, topHint, hintContent);
			bottomEdit.showLayoutFragActivity();
			bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
				@Override
				public void btnPress(String text) {
					// A type "108" rejection sends two requests. First the reason goes as a plain
					// comment, with commentState cleared while commentHttp reads it; then the
					// state is set back to "2" and dropOrder sends state "3".
					if (list.get(currentPos).getType().equals("108") && commentState.equals("2")) {
						commentState = "";
						commentHttp(text);
						commentState = "2";
						dropOrder(list.get(currentPos).getId(), "3");
					} else {
						commentHttp(text);
					}
				}
			});
		}

		/**
		 * 员工借款撤销批准
		 */
		private void chexiaoygOrder(String id) {
			dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
			// Each call gets a new XutilsHttpUtil on this adapter's handler, so the reply comes
			// back to handlerMessage.
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("expenseid", id);
			xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Expense_chexiaoshenhe&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * 撤销批准
		 */
		private void chexiaoOrder(String id, String state) {
			dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("id", id);
			// The parameter named state carries the row's type code here, sent as "type".
			params.addQueryStringParameter("type", state);
			xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Reply_zftz_chexiaoshenhe&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * 撤销批准返回
		 */
		private void chexiaoBackInfo(String json) {
			// On success the parent refreshes its badges and the revoked row leaves the list at
			// currentPos. A failure shows the server message for longer.
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("state").equals("false")) {
					DialogFactory.showToastLong(context, jsonObject.getString("msg"));
					return;
				}
				((Fragment_Notice_List) getParentFragment()).getRedPoint();
				list.remove(currentPos);
				notifyDataSetChanged();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		/**
		 * Sends the id of reply replyPos in the given row and removes that reply from the row at
		 * once, without waiting for the server's answer.
		 */
		private void deleteHttp(int position, String id) {
			dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("id", list.get(position).getReplylist().get(replyPos).getId());
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Delete_Reply&",
			    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
			list.get(position).getReplylist().remove(replyPos);
			notifyDataSetChanged();
		}

		/**
		 * Posts a comment, approval or rejection for row currentPos. All addressing comes from
		 * comment_index and replyPos, and the action comes from commentState.
		 */
		private void commentHttp(String text) {
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("sid", list.get(currentPos).getId());
			params.addQueryStringParameter("userid", UserData.UserId(context));
			// A reply to a reply goes to that reply's author with the reply's id as parent.
			// Otherwise it goes to the notice author with parent "0".
			if (comment_index == 1) {
				params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
				params.addQueryStringParameter("parentid", list.get(currentPos).getReplylist().get(replyPos).getId());
			} else {
				params.addQueryStringParameter("touserid", list.get(currentPos).getUserid());
				params.addQueryStringParameter("parentid", "0");
			}
			params.addQueryStringParameter("state", commentState);
			params.addQueryStringParameter("type", list.get(currentPos).getType());
			// An approval sends an empty context whatever text was passed in. Comments and
			// rejections send the typed text.
			if (commentState.equals("1")) {
				params.addQueryStringParameter("context", "");
			} else {
				params.addQueryStringParameter("context", text);
			}
			xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Reply_zftz&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * Sends an approve-type decision for an expense-linked notice: state "1" from the approve
		 * button, "3" from the reject path. ftype2 is always "-1" here.
		 */
		private void dropOrder(String id, String state) {
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("expenseid", id);
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("ftype2", "-1");
			params.addQueryStringParameter("state", state);
			xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Expense_shenhe&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * Applies a comment-type reply to the row at currentPos, then updates the badge for sptype
		 * "6" or "7" and redraws. It reads commentState when the reply arrives, not when the
		 * request was sent.
		 */
		private void commentBackInfo(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("state").equals("false")) {
					DialogFactory.showDialog(context, jsonObject.getString("msg"));
					return;
				}
				// An empty data field ends handling early, so neither the list nor the badges
				// change.
				if (Utils.isEmpty(jsonObject.getString("data"))) {
					return;
				}
				// For type "108" any action state removes the row at once, without a confirmation
				// dialog.
				if (list.get(currentPos).getType().equals("108") && !Utils.isEmpty(commentState)) {
					list.remove(currentPos);
				} else if (Utils.isEmpty(commentState)) {
					// A plain comment comes back as the saved reply, which is appended to the
					// row's reply list so it shows without a reload.
					JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
					entityReply = new Entity_Notice.Entity_Reply();
					entityReply.setUid(dataObject.getString("userid"));
					entityReply.setTouid(dataObject.getString("touserid"));
					entityReply.setUsername(dataObject.getString("username"));
					entityReply.setTousername(dataObject.getString("tousername"));
					entityReply.setContext(dataObject.getString("context"));
					entityReply.setCreatetime(dataObject.getString("createtime"));
					list.get(currentPos).getReplylist().add(entityReply);
				} else if (!Utils.isEmpty(commentState) && commentState.equals("1")) {
					// Approvals and rejections show the server message, and the row leaves the
					// list only when the user presses ok.
					Dialog_CenterQueLinisin dialog = new Dialog_CenterQueLinisin(Fragment_Notice_ZhiFu.this.getContext(),
							jsonObject.getString("msg"));
					dialog.dialog();
					dialog.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {
						@Override
						public void ok() {
							list.remove(currentPos);
							// Notifies through the fragment's adapter field, which holds the
							// adapter built for page 1.
							adapter.notifyDataSetChanged();
						}
					});
				} else if (!Utils.isEmpty(commentState) && commentState.equals("2")) {
					Dialog_CenterQueLinisin dialog = new Dialog_CenterQueLinisin(Fragment_Notice_ZhiFu.this.getContext(),
							jsonObject.getString("msg"));
					dialog.dialog();
					dialog.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {
						@Override
						public void ok() {
							list.remove(currentPos);
							adapter.notifyDataSetChanged();
						}
					});
				}
				// The first tab's badge is recalculated from its current text and "1" via
				// Utils.sub. The parent is then told which red dot to update: "1" for sptype "6",
				// "2" for sptype "7".
				if (typeStr.equals("6") || typeStr.equals("7")) {
					String counts = Utils.sub(point1.getText().toString(), "1");
					redPointInit(counts, point1);
					Fragment_Notice_List fragmentNoticeList = (Fragment_Notice_List) getParentFragment();
					if (typeStr.equals("6")) {
						fragmentNoticeList.changeRed("1");
					} else if (typeStr.equals("7")) {
						fragmentNoticeList.changeRed("2");
					}
				}
				notifyDataSetChanged();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		/**
		 * Sends a Care_Content request for row position with the given handle value and the notice
		 * author as touserid.
		 */
		private void praiseHttp(int position, String handle) {
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("id", list.get(position).getId());
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("handle", handle);
			params.addQueryStringParameter("touserid", list.get(position).getUserid());
			xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Care_Content&",
			    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * Deletes a notice by id and type, showing the deleting dialog. The reply is handled by
		 * deleteBackInfo, which removes row currentPos.
		 */
		private void deleteHttp(String id, String type) {
			dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("type", type);
			xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Delete_Content&",
					"http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * On success it removes row currentPos and redraws. On failure it shows the server message
		 * for longer.
		 */
		private void deleteBackInfo(String json) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				if (jsonObject.getString("state").equals("false")) {
					DialogFactory.showToastLong(context, jsonObject.getString("msg"));
					return;
				}
				list.remove(currentPos);
				notifyDataSetChanged();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		/**
		 * Caches the row's views so recycled rows skip findViewById. getView fills it once per new
		 * row.
		 */
		private class ViewHolder {
			private TextView name, time, readNoScope, btn_ok, content, contentLong, contentTemp, leaveOk, leavePass, sendDetail,
					readHaveScope, NoReceive,
					readHave, reply, guanZhuScope, peopleTitle1, peopleTitle2, peopleTitle3, peopleTitle4, peopleDetail1,
					peopleDetail2,
					peopleDetail3, peopleDetail4, state, type, zdBtn, khzdBtn;
			private LinearLayout guanZhuLayout, peopleSortLayout1, peopleSortLayout2, peopleSortLayout3, peopleSortLayout4,
					peopleLayout, visibleLayout, yidulayout, weidulayout, layout5;
			private ImageView commentImg, deleteImg, guanzhuImg, stateImg, head;
			private TextView report;//举报
			private ListViewForScrollView replyListView;
			private GridView gridView;
		}

		/**
		 * Draws one notice's replies as "name: text" or "name" followed by "toName: text" when the
		 * reply targets someone. The time is appended in lighter grey.
		 */
		public class Adapter_Reply_List extends BaseAdapter {
			private Context context;
			private List<Entity_Notice.Entity_Reply> listReply;
			private Boolean isGoneTime;

			public Adapter_Reply_List(Context context, List<Entity_Notice.Entity_Reply> list, Boolean isGoneTime) {
				super();
				this.context = context;
				this.listReply = list;
				this.isGoneTime = isGoneTime;
			}

			@Override
			public int getCount() {
				return listReply.size();
			}

			@Override
			public Object getItem(int position) {
				return listReply.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Same holder reuse as the outer adapter, using a separate ViewHolder with four
				// text views.
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
					holder = new ViewHolder();
					holder.name = (TextView) convertView.findViewById(R.id.name);
					holder.midReply = (TextView) convertView.findViewById(R.id.midReply);
					holder.content = (TextView) convertView.findViewById(R.id.content);
					holder.toName = (TextView) convertView.findViewById(R.id.toName);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// An empty tousername means a top-level reply, so the middle reply marker and
				// target name are hidden and the colon goes after the author.
				if (Utils.isEmpty(listReply.get(position).getTousername())) {
					holder.midReply.setVisibility(View.GONE);
					holder.toName.setVisibility(View.GONE);
					holder.name.setText(listReply.get(position).getUsername() + ": ");
				} else {
					holder.midReply.setVisibility(View.VISIBLE);
					holder.toName.setVisibility(View.VISIBLE);
					holder.name.setText(listReply.get(position).getUsername());
					holder.toName.setText(listReply.get(position).getTousername() + ": ");
				}
				// The reply text is HTML-escaped before it is wrapped in font tags, so characters
				// like < or & in a reply show as typed instead of being read as markup by
				// Html.fromHtml.
				String content = "<font color=#3d3d3d>" + TextUtils.htmlEncode(String.valueOf(listReply.get(position).getContext())) + "</font>";
				String date = "<font color=#989898>" + listReply.get(position).getCreatetime() + "</font>";
				if (isGoneTime) {
					holder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + date));
				} else {
					holder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + date));
				}
				return convertView;
			}

			private class ViewHolder {
				private TextView name, midReply, content, toName;
			}
		}

		/**
		 * Empty names become "0人"; otherwise a space follows each comma, so "A,B" is shown as "A,
		 * B".
		 */
		private String nullToZero(String str) {
			if (Utils.isEmpty(str)) {
				str = "0人";
			} else {
				str = str.replace(",", ", ");
			}
			return str;
		}

		/**
		 * Same comma spacing as nullToZero, but an empty input gives an empty string.
		 */
		private String nullToZero1(String str) {
			if (Utils.isEmpty(str)) {
				str = "";
			} else {
				str = str.replace(",", ", ");
			}
			return str;
		}

		/**
		 * Returns "无" for an empty value, otherwise element 1 of Utils.strToArray(str, " ").
		 */
		private String signTime(String str) {
			if (Utils.isEmpty(str)) {
				str = "无";
			} else {
				str = Utils.strToArray(str, " ")[1];
			}
			return str;
		}

		/**
		 * Builds the payable adjustment sentence: the old value from Utils.sub(balance, money),
		 * then the new balance. A money value containing "-" picks the decrease wording with
		 * Utils.mul(money, "-1"); any other value picks the increase wording with money as given.
		 */
		private String contentString(String type, String money, String balance) {
			String content = type + "由" + Utils.sub(balance, money) + "元调整为" + balance + "元";
			if (money.contains("-")) {
				return content + ",减少应付款" + Utils.mul(money, "-1") + "元";
			} else {
				return content + ",增加应付款" + money + "元";
			}
		}

		/**
		 * Same as contentString but for receivables, so only the closing phrase differs.
		 */
		private String contentString2(String type, String money, String balance) {
			String content = type + "由" + Utils.sub(balance, money) + "元调整为" + balance + "元";
			if (money.contains("-")) {
				return content + ",减少应收款" + Utils.mul(money, "-1") + "元";
			} else {
				return content + ",增加应收款" + money + "元";
			}
		}

		/**
		 * Picks the direction word from the sign text alone: any "-" in the amount gives "减少",
		 * otherwise "增加".
		 */
		private String moneyToString(String moneyStr) {
			if (moneyStr.contains("-")) {
				return "减少";
			} else {
				return "增加";
			}
		}
	}
}
