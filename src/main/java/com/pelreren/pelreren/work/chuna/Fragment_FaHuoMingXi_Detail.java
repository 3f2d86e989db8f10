/*
 * Shows a paged list of shipped-order detail rows fetched from a sign API and lets the user act on
 * each row. The fragment builds query parameters from its arguments (src, logisticsid, date range,
 * month) and an optional keyword. It requests pages of MAX_LOAD_COUNT rows, and handlerMessage
 * receives each reply, may cache page 1 to a per-month text file, and passes it to httpBackInfo,
 * which parses, deduplicates and appends rows to list. The nested adapter binds each Entity_Work
 * row, shows or hides sections by the row's state string, and sends follow-up requests (mark read,
 * comments, detail expansion, collection and pickup-cash edits) through its own handler. Both
 * classes hold the same list object, so edits the adapter makes to a row are also seen by the
 * fragment.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_ShowWuLiu;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;
import com.pelreren.pelreren.work.fahuoyuan.Activity_Product_SendforUpdata;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_CallTell_Info_Detil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_ChaKanWuLiu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_DaYin_Order;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Order_XiaoShouJiLu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Update_SendType;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Update_WuLiu;
import com.pelreren.pelreren.work.xiaoshouneiqin.LinierLayout_OfficeWork;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's item-click and load-more listener and as the receiver of HTTP replies, which
 * HandlerUtils delivers to handlerMessage.
 */
public class Fragment_FaHuoMingXi_Detail extends Fragment implements
		AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
		HandlerUtils.OnReceiveMessageListener {
	/**
	 * Kept across onCreateView calls so the layout is inflated and wired only once per fragment
	 * instance.
	 */
	private View view;
	private TextView text1, noData;
	private PullRefreshAndLoadMoreListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private LinearLayout titleLayout, waiting;
	/**
	 * src, logisticsid, startdate, enddate and month come from the fragment arguments and kwStr
	 * from getSearchKW; startdate, enddate, logisticsid and kwStr are sent with every list
	 * request, while src and month only steer caching and the startup path.
	 */
	private String sortStr = "2", src, kwStr, logisticsid, startdate, enddate,
			month;
	private int currentPos;
	private Adapter_OfficeWork_Item adapter;
	/**
	 * listTemp holds the page most recently parsed, list accumulates every loaded row and is the
	 * adapter's backing list, and listchange is a scratch copy of the page from which rows already
	 * in list are removed.
	 */
	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	private ArrayList<Entity_Work> listchange = new ArrayList<Entity_Work>();
	/**
	 * Loading dialog opened by getSearchKW or the confirm callback; handlerMessage dismisses it
	 * whenever any reply arrives.
	 */
	private Dialog dialog;
	private RequestParams params;
	/**
	 * Replaced by a new helper on every request; onLoadMore and onDestroy call httpFinish on
	 * whichever helper is current.
	 */
	private XutilsHttpUtil xhu = null;
	/**
	 * The page size of 10 is used for fcount and the load-more cutoff.
	 */
	private int currentPage = 1, MAX_LOAD_COUNT = 10, nextPage;
	/**
	 * Routes replies from XutilsHttpUtil back to handlerMessage on this fragment; created in
	 * otherInit before any request is made.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	private Fragment_Waiting_Listen fragment_Waiting_Listen;

	/**
	 * Inflation and setup run only when view is still null, so returning to this fragment reuses
	 * the existing rows and does not reload.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_common_lv_nopadding,
					container, false);
			// Must run first: click and otherInit use listView, swipeRefreshLayout's parent view,
			// waiting and fragment_Waiting_Listen found or built here.
			findById();
			click();
			otherInit();
		}
		return view;
	}

	public void findById() {
		listView = (PullRefreshAndLoadMoreListView) view
				.findViewById(R.id.listView);
		noData = (TextView) view.findViewById(R.id.noData);
		titleLayout = (LinearLayout) view.findViewById(R.id.layout1);
		text1 = (TextView) view.findViewById(R.id.text1);
		// The waiting-panel helper is built on the root view, so it can reach the panel's own
		// child views.
		fragment_Waiting_Listen = new Fragment_Waiting_Listen(view, getContext());
		waiting = (LinearLayout) view.findViewById(R.id.waiting);
	}

	/**
	 * The list's own pull-to-refresh is turned off and load-more on; the swipe layout is looked up
	 * here but left disabled until otherInit chooses a load path and enables it.
	 */
	public void click() {
		listView.setIsCanRefresh(false);
		listView.setOnCanLoadMore(true);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		swipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setEnabled(false);
	}

	/**
	 * A swipe-down always reloads page 1 with the current keyword and date range; the scroll
	 * listener receives the swipe layout so that list scrolling and the swipe gesture are
	 * coordinated.
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getListHttp(1);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
				swipeRefreshLayout));
	}
	
	/**
	 * Hides the waiting panel, shows the list and reloads from page 1; the keyword stays in kwStr,
	 * so later pages and swipe refreshes keep filtering by it until it is changed.
	 */
	public void getSearchKW(String kwStr){
		waiting.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
		this.kwStr = kwStr;
		getListHttp(1);
	}

	/**
	 * Returns without requesting while the waiting panel is still shown, so a new date range is
	 * ignored until the user has confirmed loading; otherwise it stores the range and reloads page
	 * 1.
	 */
	public void zidingyiHttp(String startdate,String enddate){
		if(waiting.getVisibility() == View.VISIBLE){
			return;
		}
		// setRefreshing is posted to the view's message queue so it runs after the current layout
		// work instead of immediately.
		swipeRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		this.startdate = startdate;
		this.enddate = enddate;
		getListHttp(1);
	}
	
	/**
	 * With no arguments nothing is requested and the swipe layout stays disabled; the handler must
	 * exist before getListHttp so replies have somewhere to go.
	 */
	public void otherInit() {
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle mBundle = getArguments();
		if (mBundle != null) {
			src = mBundle.getString("src");
			logisticsid = mBundle.getString("logisticsid");
			startdate = mBundle.getString("startdate");
			enddate = mBundle.getString("enddate");
			month = mBundle.getString("month");
			// In "zidingyi" mode nothing loads at start; the waiting panel shows its prompt and
			// loading begins only when its confirm callback runs.
			if(!Utils.isEmpty(src) && src.equals("zidingyi")){
				waiting.setVisibility(View.VISIBLE);
				fragment_Waiting_Listen.setString("查找销量可能花费3-5分钟，您确定需要加载吗？");
				fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
					// On confirmation the panel is swapped for the list, the swipe layout is set
					// up and enabled, and page 1 is requested with the loading dialog and spinner
					// shown.
					@Override
					public void refreshDate() {
						waiting.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
						swipeRefreshInit();
						swipeRefreshLayout.setEnabled(true);
						swipeRefreshLayout.post(new Runnable() {
							@Override
							public void run() {
								swipeRefreshLayout.setRefreshing(true);
							}
						});
						getListHttp(1);
					}
				});
			}else{
				// Every other src value enables swiping at once and loads either from the cache
				// file or from the network.
				swipeRefreshInit();
				swipeRefreshLayout.setEnabled(true);
				// For a month other than the current one, a non-empty cache file named month +
				// "Fragment_FaHuoMingXi_Detail" is parsed directly with no request; currentPage is
				// still 1 at this point, so the cached rows replace list and nextPage becomes 2
				// for the first load-more. month must be non-null here.
				if(!month.equals(Utils.getCurrentTime_YM()) && !Utils.isEmpty(Utils.jsonFromTxt(getContext(), month + "Fragment_FaHuoMingXi_Detail"))){
					httpBackInfo(Utils.jsonFromTxt(getContext(), month + "Fragment_FaHuoMingXi_Detail"));
				}else{
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(true);
						}
					});
					getListHttp(1);
				}
				
			}
		}
	}

	/**
	 * currentPage is set before the request so that httpBackInfo and handlerMessage can tell which
	 * page a reply belongs to; a new helper and parameter set are built each time.
	 */
	private void getListHttp(int currentPage) {
		this.currentPage = currentPage;
		xhu = new XutilsHttpUtil(getContext(), handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		params.addQueryStringParameter("startdate", startdate);
		params.addQueryStringParameter("enddate", enddate);
		params.addQueryStringParameter("logisticsid", logisticsid);
		params.addQueryStringParameter("kw", kwStr);
		// "maxid" carries the page number, and "fcount" the page size of 10 rows.
		params.addQueryStringParameter("maxid", "" + this.currentPage);
		params.addQueryStringParameter("fcount", "" + MAX_LOAD_COUNT);
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindOrderFahuoDetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * Parses one page reply; a "state" of "false" shows the server's "msg" as a toast, ends the
	 * load-more indicator and leaves list as it was.
	 */
	private void httpBackInfo(String xmlStr) {
		try {
			JSONObject jsonObj = new JSONObject(xmlStr);
			if (jsonObj.getString("state").equals("false")) {
				DialogFactory.showToast(getContext(), jsonObj.getString("msg"));
				listView.onLoadMoreComplete();
				return;
			}
			Type type = new TypeToken<ArrayList<Entity_Work>>() {
			}.getType();
			// Page 1 clears list first, so a refresh or a new keyword or date range replaces the
			// rows rather than adding to them.
			if(currentPage == 1){
				list.clear();
			}
			listTemp = new Gson().fromJson(jsonObj.getString("data"), type);
			listchange.clear();//临时中间保存数据
			listchange.addAll(listTemp);
			// Duplicate filtering runs only when list already holds rows, up to page 10: each page
			// row whose id equals the id of any row in list is dropped from listchange before
			// appending. For example, list ids A and B plus a page with B and C appends only C;
			// from page 11 on the page is appended unchanged.
			if (!list.isEmpty() && !listTemp.isEmpty() && !listchange.isEmpty()) {
				if(currentPage <=10){//保证不重复只在10页内有效
					for (int i = 0; i < listTemp.size(); i++) {
						for (int j = 0; j < list.size(); j++) {
							if (listTemp.get(i).getId().equals(list.get(j).getId())) {
								listchange.remove(listTemp.get(i));
							}
						}
					}
					list.addAll(listchange);
				}else{
					list.addAll(listTemp);
				}
			} else {
				list.addAll(listTemp);
			}
			if (list.size() == 0) {
				noData.setVisibility(View.VISIBLE);
			} else {
				noData.setVisibility(View.GONE);
				// A page shorter than 10 rows turns load-more off: 7 rows stops it, while exactly
				// 10 keeps it on, so one more request may return an empty page. When list is empty
				// the load-more setting is left as it was.
				if (listTemp.size() < MAX_LOAD_COUNT) {
					listView.setOnCanLoadMore(false);
				} else {
					listView.setOnCanLoadMore(true);
				}
			}
			// Every row is marked read ("1"), so the adapter hides the unread dot, shows the
			// number row and attaches long-press menus for all rows listed here.
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIfhasread("1");
			}
			// Page 1 builds a fresh adapter with src "jilu", which is not "my", so the adapter's
			// long-press menus are enabled; later pages only notify the existing adapter, which
			// shares list.
			if (currentPage == 1) {
				adapter = new Adapter_OfficeWork_Item(getContext(), list, "jilu");
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			listView.onLoadMoreComplete();
			// nextPage is the page after the one just loaded, whatever the row count. For example,
			// after page 3 the next request asks for page 4.
			nextPage = currentPage + 1;
		} catch (JSONException e) {
			// A malformed reply is only printed and the load-more indicator ended; if it was page
			// 1, list may already have been cleared before the failure.
			System.out.println(e.toString());
			listView.onLoadMoreComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		currentPos = pos - 1;
	}
	
	/**
	 * Pending messages are removed and ispay cleared so no reply reaches views of a destroyed
	 * fragment, and any running request is finished.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handlerHolder != null) {
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay = false;
		if (xhu != null) {
			xhu.httpFinish();
		}
	}

	public void sortList() {
		
	}

	@Override
	public void onLoadMore() {
		if (xhu != null) {
			xhu.httpFinish();
		}
		getListHttp(nextPage);
	}
	
	/**
	 * True for the fragment's life; onDestroy sets it false, after which handlerMessage ignores
	 * every message.
	 */
	private boolean ispay = true;
	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			DialogFactory.dialogDismiss(getActivity(),dialog);
			switch (msg.what) {
			case 200:
				swipeRefreshLayout.setRefreshing(false);
				// Page 1 of a response is written to the month's cache file only when there is no
				// keyword, the month is not the current one, and src is not "zidingyi". The current
				// month is never cached. month and src are dereferenced here, so both must be set in
				// the arguments.
				if(currentPage == 1 && Utils.isEmpty(kwStr) && !month.equals(Utils.getCurrentTime_YM()) && !src.equals("zidingyi")){//当前月,不存数据,永久缓存
					// The raw reply text is written as is, before httpBackInfo checks its state
					// field.
					Utils.jsonToTxt(getContext(), msg.obj.toString(), month + "Fragment_FaHuoMingXi_Detail");
				}
				httpBackInfo(msg.obj.toString());
				break;
			// A failure stops both spinners and shows the empty view only when nothing has loaded
			// yet, so rows already shown stay in place.
			case 404:
				swipeRefreshLayout.setRefreshing(false);
				listView.onLoadMoreComplete();
				if (list.size() == 0) {
					noData.setVisibility(View.VISIBLE);
				}
				DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
				break;
			}
		}
	}

	/**
	 * Static, so it keeps no reference to the fragment; its list is the fragment's list object,
	 * and currentPos records the row the latest tap or long-press acted on, which every reply
	 * parser below reads when its reply arrives.
	 */
	static class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
		private Dialog_List dialog_list;
		private Dialog_ShowWuLiu dialog_Listwul;
		private PopupWindow popupWindow;
		private XutilsHttpUtil xhu = null;
		private EditText changeEditPop;
		private TextView youhuoxianfa, savePop, productname;
		/**
		 * yuancount holds the amount confirmed in the edit popup, or the previous amount when the
		 * field was left blank; updateBackInfo and zitiBackInfo read it after the server replies.
		 */
		private String yuancount = "", type = "", reason = "", showtype = "",
				dialogType = "";
		/**
		 * Filled from a comment reply and appended to the current row's reply list.
		 */
		private Entity_Work.Entity_Reply entityReply;// 回复实体类
		private List<Entity_Work> list;
		private Context context;
		private BitmapUtils bitmap;
		private Entity_Sign entity_Sign;
		private Entity_Work entity_work;
		private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
		private ArrayList<Entity_Client> listthrem = new ArrayList<Entity_Client>();
		/**
		 * The three ticket actions added to every long-press menu; dialog_list's callback matches
		 * the chosen item by this same text.
		 */
		private String[] xgddArray = { "发送票据到邮箱", "打印票据", "分享票据到微信好友" };
		private String src, tongguotype = "";
		/**
		 * currentPos is overwritten by any later tap, so a reply is applied to whichever row
		 * currentPos holds when it arrives.
		 */
		private int currentPos, cupositon;
		private int LINE_BYTE_SIZE = 0;
		private HandlerUtils.HandlerHolder handlerHolder = null;
		private RequestParams params;
		private Dialog dialog;
		private Adapter_Reply_List adapterReply;
		/**
		 * Index of the tapped reply inside the current row's reply list; used for deleting it and
		 * as the target of a reply-to-reply.
		 */
		private int replyPos;
		/**
		 * The long-pressed row view, used as the anchor when the edit popup is shown.
		 */
		private View view;
		private DialogCommentFragment bottomEdit;
		private Dialog_Center delItemDialog;
		/**
		 * 1 means a comment on the order itself, 2 a reply to the comment at replyPos; commentHttp
		 * picks touserid from it.
		 */
		private int comment_index;
		
		/**
		 * The edit popup is built once here and reused; both dialogs get their callbacks here, and
		 * each callback reads the row at currentPos, which the click that opened the dialog has
		 * just set.
		 */
		public Adapter_OfficeWork_Item(Context context, List<Entity_Work> list, String src) {
			this.list = list;
			this.context = context;
			this.src = src;
			popupInit();
			handlerHolder = new HandlerUtils.HandlerHolder(this);
			bitmap = new BitmapUtils(context);
			bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
			bitmap.configDefaultLoadingImage(R.drawable.img_head);
			dialog_Listwul = new Dialog_ShowWuLiu(context);
			// Opens tracking for the waybill number chosen from a multi-number order; the other
			// extras come from the currentPos row, getDetail() must hold at least one line, and
			// request code 3 returns its result to the hosting activity.
			dialog_Listwul.setDialogSortListListener(new Dialog_ShowWuLiu.DialogSortListListener() {
				@Override
				public void itemClick(String expressnum, String state) {
					Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
					intent.putExtra("expressnum", expressnum);//物流单号
					intent.putExtra("pos", "" + currentPos);
					intent.putExtra("expressStr", list.get(currentPos).getExpressStr());//物流单号
					intent.putExtra("expressname", list.get(currentPos).getLogistics());//物流公司
					intent.putExtra("orderid", list.get(currentPos).getDetail().get(0).getOrderid());//订单id
					intent.putExtra("state", list.get(currentPos).getWuliustate());//物流状态
					intent.putExtra("state1", list.get(currentPos).getState());//订单状态
					intent.putExtra("yewuyuan", list.get(currentPos).getYname());//业务员
					intent.putExtra("dingdannum", list.get(currentPos).getNum());//订单编号
					((Activity)context).startActivityForResult(intent, 3);
				}
			});
			dialog_list = new Dialog_List(context);
			// Dispatches on the chosen item's text, so these labels must match the ones getView
			// puts into listSelect.
			dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
				@Override
				public void itemClick(String conpanyid, String selected) {
					// Opens the collection-amount edit screen with a different src depending on
					// whether the row's state is "已发货"; request code 8.
					if(selected.equals("修改代收")){
						Intent intent = new Intent(context, Activity_Product_SendforUpdata.class);
						if(list.get(currentPos).getState().equals("已发货")){
							intent.putExtra("src", "Adapter_neiqinyfhupdata_daishou");
						}else{
							intent.putExtra("src", "Adapter_neiqinupdata_daishou");
						}
						intent.putExtra("pos", "" + currentPos);
						intent.putExtra("orderid", list.get(currentPos).getId());
						((Activity)context).startActivityForResult(intent, 8);
					}else if(selected.equals("修改提付现金")){
						// The current pickup cash, after removing "元", is used as the popup's
						// starting value only when it parses to a non-zero number; otherwise "0"
						// is passed, which showPop shows as an empty field with no previous
						// amount.
						if(list.get(currentPos).getPayprice() != null && !Utils.isEmpty(list.get(currentPos).getPayprice())
								&& Double.parseDouble(list.get(currentPos).getPayprice().replace("元", "")) != 0){
							Utils.toggleInput(context);
							showPop(view, list.get(currentPos).getPayprice());
						}else{
							Utils.toggleInput(context);
							showPop(view, "0");
						}
					}else if(selected.equals("发送票据到邮箱")){
						Intent intent = new Intent(context, Activity_Email_Select.class);
						intent.putExtra("src", "11");
						intent.putExtra("orderid", list.get(currentPos).getId());
						context.startActivity(intent);
					}else if(selected.equals("打印票据")){
						Intent intent = new Intent(context, Activity_DaYin_Order.class);
						intent.putExtra("src", "1");//直接打印
						// The whole row is passed as the Serializable extra, so Entity_Work must
						// be serializable.
						intent.putExtra("data", (Serializable) list.get(currentPos));
						context.startActivity(intent);
					}else if(selected.equals("发货类型改为客户自提")){
						// Request code 5; only offered by the full menu for rows whose send type
						// is not "客户自提".
						Intent intent = new Intent(context, Activity_Update_SendType.class);
						intent.putExtra("data", (Serializable) list.get(currentPos));
						intent.putExtra("pos", currentPos + "");
						((Activity)context).startActivityForResult(intent, 5);
					}else if(selected.equals("分享票据到微信好友")){
						Intent intent = new Intent(context, Activity_DaYin_Order.class);
						intent.putExtra("src", "2");
						intent.putExtra("data", (Serializable) list.get(currentPos));
						context.startActivity(intent);
					}else if(selected.equals("修改物流到站信息")){
						// Request code 6; customer, salesperson and station ids of the current row
						// are passed so the edit screen can start from them.
						Intent intent = new Intent(context,Activity_Update_WuLiu.class);
						intent.putExtra("orderid", list.get(currentPos).getId());
						intent.putExtra("clientid", list.get(currentPos).getCustomerid());
						intent.putExtra("ywyid",list.get(currentPos).getYwyid());
						intent.putExtra("wldzid", list.get(currentPos).getWldzid());
						intent.putExtra("clientname", list.get(currentPos).getName());
						intent.putExtra("yname", list.get(currentPos).getYname());
						((Activity)context).startActivityForResult(intent, 6);
					}
				}
			});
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

		/**
		 * Caches each recycled row's views so findViewById runs only when a row view is first
		 * inflated.
		 */
		private class ViewHolder {
			private ImageView headImg, stateImg, zuoFei, commentImg;
			private TextView name, salesName, kaidanName, code, productMoney,peopleDetail8,
					type, state, replyCount, payType, proPeople, youHui,text1,text4,
					infoText1, infoText2, infoText3, infoText4, infoText5, infoText9, infoText10,
					text2, text3, sendMoney, peoplephone,chajiaMoney,
					infoBtn, outputBtn, buhuoBtn, dropBtn, ruzhangBtn, youHuoBtn,gtplBtn,lsxsBtn,
					jieSuanBtn, yishoudao,infoText11,wuLinBtn,txtLog,daishouMoney,qianfeiMoney;
			private ListViewForScrollView listViewReply,listViewProduct;
			private LinearLayout infoLayout, infoLayout1, infoLayout2,infoLayout21,
					infoLayout3, infoLayout5, infoLayout6, infoLayout10,infoLayout11,
					phonelayout, linearLayout1, layout1,layout5,visibleLayout;
			private LinierLayout_OfficeWork listlinierlayout;
		}
		/**
		 * Returns the text after the first space, e.g. "X 09:15" gives "09:15"; a value with no
		 * space throws ArrayIndexOutOfBoundsException, which getView's catch absorbs, leaving the
		 * rest of that row unbound.
		 */
		private String getTime_HM(String mills) {
			return mills.split(" ")[1];
		}
		
		/**
		 * Row views are recycled, so every optional view is first hidden or reset and then turned
		 * back on by the row's own fields and state.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.adapter_xiaoshouneiqin_item, null);
				holder = new ViewHolder();
				holder.headImg = (ImageView) convertView.findViewById(R.id.head);
				holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
				holder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
				holder.zuoFei = (ImageView) convertView.findViewById(R.id.zuoFeiImg);
				holder.salesName = (TextView) convertView.findViewById(R.id.salesName);
				holder.kaidanName = (TextView) convertView.findViewById(R.id.kaidanName);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
				holder.code = (TextView) convertView.findViewById(R.id.code);
				holder.type = (TextView) convertView.findViewById(R.id.type);
				holder.youHui = (TextView) convertView.findViewById(R.id.youHui);
				holder.payType = (TextView) convertView.findViewById(R.id.payType);
				holder.proPeople = (TextView) convertView.findViewById(R.id.proPeople);
				holder.text1 = (TextView) convertView.findViewById(R.id.text1);
				holder.sendMoney = (TextView) convertView.findViewById(R.id.sendMoney);
				holder.peopleDetail8 = (TextView) convertView.findViewById(R.id.peopleDetail8);
				holder.lsxsBtn = (TextView) convertView.findViewById(R.id.lsxsBtn);
				holder.gtplBtn = (TextView) convertView.findViewById(R.id.gtplBtn);
				holder.infoText1 = (TextView) convertView.findViewById(R.id.peopleDetail1);
				holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
				holder.infoText2 = (TextView) convertView.findViewById(R.id.peopleDetail2);
				holder.infoText3 = (TextView) convertView.findViewById(R.id.peopleDetail3);
				holder.infoText4 = (TextView) convertView.findViewById(R.id.peopleDetail4);
				holder.infoText5 = (TextView) convertView.findViewById(R.id.peopleDetail5);
				holder.infoText9 = (TextView) convertView.findViewById(R.id.peopleDetail9);
				holder.infoText10 = (TextView) convertView.findViewById(R.id.peopleDetail10);
				holder.infoText11 = (TextView) convertView.findViewById(R.id.peopleDetail11);
				holder.text2 = (TextView) convertView.findViewById(R.id.text2);
				holder.text4 = (TextView) convertView.findViewById(R.id.text4);
				holder.peoplephone = (TextView) convertView.findViewById(R.id.peoplephone);
				holder.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
				holder.outputBtn = (TextView) convertView.findViewById(R.id.sendBtn);
				holder.buhuoBtn = (TextView) convertView.findViewById(R.id.buhuoBtn);
				holder.dropBtn = (TextView) convertView.findViewById(R.id.dropBtn);
				holder.ruzhangBtn = (TextView) convertView.findViewById(R.id.ruzhangBtn);
				holder.jieSuanBtn = (TextView) convertView.findViewById(R.id.jieSuanBtn);
				holder.yishoudao = (TextView) convertView.findViewById(R.id.yishoudao);
				holder.youHuoBtn = (TextView) convertView.findViewById(R.id.youHuoBtn);
				holder.wuLinBtn = (TextView) convertView.findViewById(R.id.wuLinBtn);
				holder.text3 = (TextView) convertView.findViewById(R.id.text3);
				holder.productMoney = (TextView) convertView.findViewById(R.id.productMoney);
				holder.txtLog = (TextView) convertView.findViewById(R.id.txtLog);
				holder.chajiaMoney = (TextView) convertView.findViewById(R.id.chajiaMoney);
				holder.listlinierlayout = (LinierLayout_OfficeWork) convertView.findViewById(R.id.listlinierlayout);
				holder.listViewReply = (ListViewForScrollView) convertView.findViewById(R.id.listViewReply);
				holder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
				holder.infoLayout21 = (LinearLayout) convertView.findViewById(R.id.infoLayout21);
				holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
				holder.infoLayout1 = (LinearLayout) convertView.findViewById(R.id.infoLayout1);
				holder.infoLayout2 = (LinearLayout) convertView.findViewById(R.id.infoLayout2);
				holder.infoLayout3 = (LinearLayout) convertView.findViewById(R.id.infoLayout3);
				holder.phonelayout = (LinearLayout) convertView.findViewById(R.id.phonelayout);
				holder.infoLayout5 = (LinearLayout) convertView.findViewById(R.id.infoLayout5);
				holder.infoLayout6 = (LinearLayout) convertView.findViewById(R.id.infoLayout6);
				holder.infoLayout11 = (LinearLayout) convertView.findViewById(R.id.infoLayout11);
				holder.infoLayout10 = (LinearLayout) convertView.findViewById(R.id.infoLayout10);
				holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
				holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// This reset must come before the state branches, which only switch views on; without
			// it a recycled view would keep buttons and sections from the row it showed before.
			holder.outputBtn.setVisibility(View.GONE);
			holder.buhuoBtn.setVisibility(View.GONE);
			holder.dropBtn.setVisibility(View.GONE);
			holder.dropBtn.setText("作废");
			holder.zuoFei.setVisibility(View.GONE);
			holder.listViewReply.setVisibility(View.GONE);
			holder.infoLayout1.setVisibility(View.GONE);
			holder.infoLayout2.setVisibility(View.GONE);
			holder.infoLayout3.setVisibility(View.GONE);
			holder.infoLayout11.setVisibility(View.GONE);
			holder.infoLayout10.setVisibility(View.GONE);
			holder.jieSuanBtn.setVisibility(View.GONE);
			holder.youHuoBtn.setVisibility(View.GONE);
			holder.sendMoney.setVisibility(View.GONE);
			holder.payType.setVisibility(View.GONE);
			holder.yishoudao.setVisibility(View.GONE);
			holder.wuLinBtn.setVisibility(View.GONE);
			// Any exception while binding (a null field, a number that Double.parseDouble rejects)
			// stops binding for this row silently, and the views not yet set keep their recycled
			// content.
			try {
				bitmap.display(holder.headImg, list.get(position).getHeadimg());
				holder.state.setTextColor(context.getResources().getColor(R.color.grey_text));
				// The second courier line shows only when zdwuliu is set and differs from the
				// order's logistics company.
				if(Utils.isEmpty(list.get(position).getZdwuliu()) || list.get(position).getZdwuliu().equals(list.get(position).getLogistics())){//默认快递为空
					holder.infoLayout21.setVisibility(View.GONE);
				}else{
					holder.infoLayout21.setVisibility(View.VISIBLE);
					holder.peopleDetail8.setText(list.get(position).getZdwuliu());
				}
				holder.name.setText(list.get(position).getName());
				holder.salesName.setText("业务员: " + list.get(position).getYname());
				holder.kaidanName.setText("开单人: " + list.get(position).getCreatename());
				// The order number is followed by the time part of createdate when a creation date
				// exists.
				if (list.get(position).getCreatedate() != null) {
					holder.code.setText(list.get(position).getNum() + " "
							+ getTime_HM(list.get(position).getCreatedate()));
				} else {
					holder.code.setText(list.get(position).getNum());
				}
				holder.type.setText(list.get(position).getFtype());
				holder.state.setText(list.get(position).getState());
				holder.replyCount.setText(" | 回复" + list.get(position).getReplycount());
				holder.infoText2.setText(list.get(position).getSenddate());
				holder.infoText3.setText(list.get(position).getLogistics());//物流
				if(Utils.isEmpty(list.get(position).getWuliu())){
					holder.layout1.setVisibility(View.GONE);
				}else{
					holder.layout1.setVisibility(View.VISIBLE);
					holder.infoText4.setText(list.get(position).getWuliu());//物流电话
				}
				if(Utils.isEmpty(list.get(position).getTakephone())){
					holder.phonelayout.setVisibility(View.GONE);
				}else{
					holder.phonelayout.setVisibility(View.VISIBLE);
					holder.peoplephone.setText(list.get(position).getTakephone());//送货电话
				}
				holder.infoText5.setText("备注:" + list.get(position).getBak());
				// Three sales totals, each passed through Utils.get2PointNum; the "代收已到" branch
				// below may replace this text with payment details.
				holder.text1.setText("历史销售额: " + Utils.get2PointNum(list.get(position).getAllmoneyall()) +"元\n" +
						"月均销售额: " + Utils.get2PointNum(list.get(position).getYuejunmoney()) +"元\n" +
								"本月销售额:" + Utils.get2PointNum(list.get(position).getYuemoney()) +"元");//销售额
				// text2 is built in stages: the early-shipment operator replaces its text (or it
				// is set empty), the reviewer is appended, and the state branches below append to
				// it or replace it.
				if(list.get(position).getXianfaname() != null && !Utils.isEmpty(list.get(position).getXianfaname())){
					holder.text2.setText("有货先发操作人:" + list.get(position).getXianfaname() +"\n" +
					"有货先发操作时间:" + list.get(position).getXianfadate());
					holder.text2.setVisibility(View.VISIBLE);
				}else{
					holder.text2.setText("");
				}
				if(list.get(position).getShenheusername() != null && !Utils.isEmpty(list.get(position).getShenhedate())){
					holder.text2.append("审核人:" + list.get(position).getShenheusername() +
							"\n审核时间:" + list.get(position).getShenhedate());
					holder.text2.setVisibility(View.VISIBLE);
				}
				// Each reship entry becomes one block headed by Utils.add(cxfhcount, "1") and
				// ending in "\n"; the final newline is trimmed, so two entries show as two blocks
				// separated by one line break.
				if(list.get(position).getCxfhlist() != null && list.get(position).getCxfhlist().size() != 0){
					String temp ="";
					for (int i = 0; i < list.get(position).getCxfhlist().size(); i++) {//重新发货
						temp = temp + 
								"第" + Utils.add(list.get(position).getCxfhlist().get(i).getCxfhcount(), "1") + "次" + 
								"\n物流公司:" + list.get(position).getCxfhlist().get(i).getLogisticsname() + "(" + 
								list.get(position).getCxfhlist().get(i).getPaytype() + ")" +
								"\n物流单号:" + list.get(position).getCxfhlist().get(i).getExpressnum() +
								"\n发货人:" + list.get(position).getCxfhlist().get(i).getFahuousername() +
								"\n发货时间:" + list.get(position).getCxfhlist().get(i).getFahuodate() +
								"\n";
					}
					if(!Utils.isEmpty(temp)){
						temp = temp.substring(0,temp.length() - 1);
						holder.text4.setText(temp);
						holder.text4.setVisibility(View.VISIBLE);
					}
				}else{
					holder.text4.setVisibility(View.GONE);
				}
				holder.infoText9.setText(list.get(position).getNohasread());
				holder.infoText10.setText(list.get(position).getHasread());
				holder.infoText11.setText(list.get(position).getExpressnum());
				if(Utils.isEmpty(list.get(position).getZdata())){//优惠金额
					holder.infoLayout10.setVisibility(View.GONE);
				}else{
					holder.youHui.setText(list.get(position).getZdata());
					holder.infoLayout10.setVisibility(View.VISIBLE);
				}
				// Commas in cj are shown as two spaces; cj must be non-null or binding stops here.
				holder.chajiaMoney.setText(list.get(position).getCj().replace(",", "  "));
				
				cupositon = position;
				// The custom layout receives the row's product lines and state so it can render
				// the products.
				holder.listlinierlayout.setListProduct(list.get(position).getDetail());
				holder.listlinierlayout.setState(list.get(position).getState());
				holder.listlinierlayout.setContext(context);
				if(Utils.isEmpty(list.get(position).getBak())){
					holder.infoLayout5.setVisibility(View.GONE);
				}else{
					holder.infoLayout5.setVisibility(View.VISIBLE);
				}
				// For any state except "缺货", the send-type label shows only when the send type is
				// "客户自提".
				if(!list.get(position).getState().equals("缺货")){
					if(!list.get(position).getSendtype().equals("客户自提")){
						holder.sendMoney.setVisibility(View.GONE);
					}else{
						holder.sendMoney.setVisibility(View.VISIBLE);
						holder.sendMoney.setText(list.get(position).getSendtype());
					}
				}
				// Builds the money summary: each part ends with "，", amounts are compared after
				// removing "元", and zero amounts are left out. For example, allmoney "100元" and
				// agencyprice "100元" with the rest zero gives "货款: 100元，代收货款: 100元" after the last
				// comma is trimmed.
				String remark = "";
				if(list.get(position).getAllmoney() != null){
					remark = "货款: " + list.get(position).getAllmoney() + "，";
				}
				// The amount due is listed only for these three states and only when it is above
				// zero.
				if(list.get(position).getState().equals("待审核") || list.get(position).getState().equals("已通过未收到款") || list.get(position).getState().equals("已收到款")){
					if(list.get(position).getYdk() != null && Double.parseDouble(list.get(position).getYdk().replace("元", "")) > 0){
						remark = remark + "应打款: " + list.get(position).getYdk() + "，";
					}
				}
				if(list.get(position).getAgencyprice() != null && Double.parseDouble(list.get(position).getAgencyprice().replace("元", "")) != 0){
					remark = remark + "代收货款: " + list.get(position).getAgencyprice() + "，";
				}
				// A negative qianfei is shown as an overpayment using its absolute value passed
				// through Utils.getPoint2Num; a positive one is shown as is as a debt.
				if(list.get(position).getQianfei() != null && Double.parseDouble(list.get(position).getQianfei().replace("元", "")) != 0){//有欠款或超额收款
					if(Double.parseDouble(list.get(position).getQianfei().replace("元", "")) < 0){//<0是超额收款,正数是欠款
						remark = remark + "超额收款: " + Utils.getPoint2Num("" + Math.abs(Double.parseDouble(list.get(position).getQianfei().replace("元", "")))) + "元，";
					}else{
						remark = remark + "欠款: " + list.get(position).getQianfei()+ "，";
					}
				}
				if(list.get(position).getYidakuan() != null && Double.parseDouble(list.get(position).getYidakuan().replace("元", "")) != 0){
					remark = remark + "已打款: " + list.get(position).getYidakuan() + "，";
				}
				if(list.get(position).getPayprice() != null && Double.parseDouble(list.get(position).getPayprice().replace("元", "")) != 0){
					remark = remark + "自提付现金: " + list.get(position).getPayprice() + "，";
				}
				// Every part ends in "，", so when any part was added the last character is that
				// comma and is cut off.
				if(remark.contains("，")){
					remark = remark.substring(0, remark.length() - 1);
				}
				holder.productMoney.setText(remark);
				if(Utils.isEmpty(list.get(position).getAgencypricelog())){
					holder.txtLog.setVisibility(View.GONE);
				}else{
					holder.txtLog.setVisibility(View.VISIBLE);
					holder.txtLog.setText(list.get(position).getAgencypricelog());
				}
				// Out of stock: the state turns red, the send button shows only when bfqh is "1",
				// and infoText1 lists "[name: quehuocount]" for each product line whose shortage
				// text does not contain "缺货0".
				if (list.get(position).getState().equals("缺货")){//缺货
					holder.state.setTextColor(context.getResources().getColor(R.color.red));
					if(list.get(position).getBfqh().equals("1")){
						holder.outputBtn.setVisibility(View.VISIBLE);
					}
					remark ="";
					for (int i = 0; i < list.get(position).getDetail().size(); i++) {
						if(list.get(position).getDetail().get(i).getQuehuocount().contains("缺货0")){
							
						}else{
							remark = remark + "[" + list.get(position).getDetail().get(i).getName() + ": " + 
									list.get(position).getDetail().get(i).getQuehuocount() + "]";
						}
					}
					holder.infoText1.setText(remark);
					holder.infoText1.setVisibility(View.VISIBLE);
					holder.infoLayout1.setVisibility(View.VISIBLE);
				}else if(list.get(position).getState().equals("已发货")){
					holder.infoLayout2.setVisibility(View.VISIBLE);
					holder.infoLayout3.setVisibility(View.VISIBLE);
					holder.infoLayout11.setVisibility(View.VISIBLE);
					if(!Utils.isEmpty(list.get(position).getPaytype())){
						holder.payType.setVisibility(View.VISIBLE);
						holder.payType.setText(list.get(position).getPaytype());
					}else{
						holder.payType.setVisibility(View.GONE);
					}
					if (list.get(position).getFahuouname() == null) {
						holder.infoLayout1.setVisibility(View.GONE);
					}else{
						holder.infoLayout1.setVisibility(View.VISIBLE);
						holder.text3.setText("发货人:");
						holder.infoText1.setText(list.get(position).getFahuouname());
					}
				}else if(list.get(position).getState().equals("代收未到")){
					holder.infoLayout2.setVisibility(View.VISIBLE);
					holder.infoLayout3.setVisibility(View.VISIBLE);
					holder.infoLayout11.setVisibility(View.VISIBLE);
					if(!Utils.isEmpty(list.get(position).getPaytype())){
						holder.payType.setVisibility(View.VISIBLE);
						holder.payType.setText(list.get(position).getPaytype());
					}else{
						holder.payType.setVisibility(View.GONE);
					}
					remark = "";
					if(!Utils.isEmpty(list.get(position).getFahuouname())){
						remark = "发货人:" + list.get(position).getFahuouname();
					}
					if(!Utils.isEmpty(list.get(position).getReceipttype())){
						remark = remark + "\n收款账号:" + list.get(position).getReceipttype();
					}
					if(!Utils.isEmpty(list.get(position).getFlowdate())){
						remark = remark + "\n流水号:" + list.get(position).getFlowdate();
					}
					if(!Utils.isEmpty(list.get(position).getShoukuanuser())){
						remark = remark + "\n收款人:" + list.get(position).getShoukuanuser();
					}
					if(!Utils.isEmpty(list.get(position).getShoukuandate())){
						remark = remark + "\n收款时间:" + list.get(position).getShoukuandate();
					}
					if(!Utils.isEmpty(list.get(position).getChongzhenguser())){
						remark = remark + "\n冲正人:" + list.get(position).getChongzhenguser();
					}
					if(!Utils.isEmpty(list.get(position).getChongzhengdate())){
						remark = remark + "\n冲正时间:" + list.get(position).getChongzhengdate();
					}
					holder.text2.setVisibility(View.VISIBLE);
					holder.text2.setText(remark);
				}else if(list.get(position).getState().equals("作废")){
					holder.dropBtn.setVisibility(View.GONE);
					holder.zuoFei.setVisibility(View.VISIBLE);
					holder.zuoFei.setAlpha(0.5f);
					if(!Utils.isEmpty(list.get(position).getStatename())){
						if(list.get(position).getXianfaname() != null && !Utils.isEmpty(list.get(position).getXianfaname())){
							holder.text2.append("\n作废操作人：" + list.get(position).getStatename() + "\n作废时间：" + list.get(position).getCreatedate());
						}else{
							holder.text2.append("作废操作人：" + list.get(position).getStatename() + "\n作废时间：" + list.get(position).getCreatedate());
						}
						holder.text2.setVisibility(View.VISIBLE);
					}
				}else if(list.get(position).getState().equals("退库待交库")){
					holder.dropBtn.setVisibility(View.GONE);
					if(!Utils.isEmpty(list.get(position).getStatename())){
						if(list.get(position).getXianfaname() != null && !Utils.isEmpty(list.get(position).getXianfaname())){
							holder.text2.append("\n作废操作人：" + list.get(position).getStatename() + "\n作废时间：" + list.get(position).getCreatedate());
						}else{
							holder.text2.append("作废操作人：" + list.get(position).getStatename() + "\n作废时间：" + list.get(position).getCreatedate());
						}
						holder.text2.setVisibility(View.VISIBLE);
					}
				}else if(list.get(position).getState().equals("退货入库") || list.get(position).getState().equals("已提货") 
						|| list.get(position).getState().equals("代收已到") || list.get(position).getState().equals("退货待交库")
						|| list.get(position).getState().equals("销售退货待提货") || list.get(position).getState().equals("销售物流退货已入账")
						|| list.get(position).getState().equals("退货已交库") || list.get(position).getState().equals("原单退货已入库")
						|| list.get(position).getState().equals("发货中退货待交库") || list.get(position).getState().equals("销售退货待交库")
						|| list.get(position).getState().equals("原单退货待入库") || list.get(position).getState().equals("销售退货待入库")
						|| list.get(position).getState().equals("退库已入库") || list.get(position).getState().equals("原单销售退货已入账")
						|| list.get(position).getState().equals("销售物流退货已入库") || list.get(position).getState().equals("已发货退货待交库")){
					// For these return and collection states the only change is keeping the void
					// button hidden.
					holder.dropBtn.setVisibility(View.GONE);
				}else if(list.get(position).getState().equals("原单退货已入库") || list.get(position).getState().equals("重新发货待入账")){
					holder.dropBtn.setVisibility(View.GONE);
				}else if(list.get(position).getState().equals("销售退货待提货") || list.get(position).getState().equals("销售物流退货已入库")){
					holder.dropBtn.setVisibility(View.GONE);
				}
				// Collection received: text1 is replaced with payment details chosen by which of
				// accountname and logistics are empty; when both are empty the section is hidden.
				if(list.get(position).getState().equals("代收已到")){//代收已到
					if(Utils.isEmpty(list.get(position).getAccountname()) && Utils.isEmpty(list.get(position).getLogistics())){
						holder.infoLayout6.setVisibility(View.GONE);
					}else if(Utils.isEmpty(list.get(position).getLogistics()) ){
						holder.infoLayout6.setVisibility(View.VISIBLE);
						holder.text1.setText(
								"收款账号:" + list.get(position).getAccountname() +
								"\n流水号:" + list.get(position).getFlowdate()+
								"\n收款操作人:" + list.get(position).getShoukuanuser()+
								"\n收款时间:" + list.get(position).getShoukuandate());
					}else if(Utils.isEmpty(list.get(position).getAccountname())){
						holder.infoLayout6.setVisibility(View.VISIBLE);
						holder.text1.setText(
								"物流公司: " + list.get(position).getLogistics() +
								"\n物流单号: " + list.get(position).getExpressnum() +
								"\n收款操作人:" + list.get(position).getShoukuanuser()+
								"\n收款时间:" + list.get(position).getShoukuandate());
					}else{
						holder.infoLayout6.setVisibility(View.VISIBLE);
						holder.text1.setText(
								"物流公司: " + list.get(position).getLogistics() +
								"\n物流单号: " + list.get(position).getExpressnum() +
								"\n收款账号:" + list.get(position).getAccountname() +
								"\n流水号:" + list.get(position).getFlowdate()+
								"\n收款操作人:" + list.get(position).getShoukuanuser()+
								"\n收款时间:" + list.get(position).getShoukuandate());
					}
				}
				// Tapping the top block of an unread row marks it read locally, redraws, and tells
				// the server through changeHasReadHttp.
				holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentPos = position;
						if(list.get(currentPos).getIfhasread().equals("0")){//0未读//操作已读取
							list.get(currentPos).setIfhasread("1");
							notifyDataSetChanged();
							changeHasReadHttp(list.get(currentPos).getId());
						}
					}
				});
				// Long-press menus are attached only when src is not "my", and within that only
				// for rows already marked read.
				if(!src.equals("my")){//我的订单不展示右键功能
					if (list.get(position).getState().equals("缺货") ||
							list.get(position).getState().equals("备货中") ||
							list.get(position).getState().equals("已完成备货") ||
							list.get(position).getState().equals("发货中") ||
							list.get(position).getState().equals("已发货")) {
						if(list.get(position).getIfhasread().equals("1")){//已读
							// Full menu order: pickup-cash edit for "客户自提" rows or collection edit
							// otherwise, the three ticket actions, the switch to customer pickup
							// for three states when not already pickup, then the station edit. For
							// example, a shipped delivery order gets five items.
							holder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									currentPos = position;
									// Stores the pressed row view so showPop has an anchor when
									// "修改提付现金" is chosen.
									Adapter_OfficeWork_Item.this.view = v;
									listSelect.clear();
									if(list.get(position).getSendtype().equals("客户自提")){
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("修改提付现金");
										listSelect.add(entity_Sign);
									}else{//客户自提修改代收隐藏
										if(!list.get(position).getState().equals("代收已到")){
											entity_Sign = new Entity_Sign();
											entity_Sign.setName("修改代收");
											listSelect.add(entity_Sign);
										}
									}
									for (int i = 0; i < xgddArray.length; i++) {
										entity_Sign = new Entity_Sign();
										entity_Sign.setName(xgddArray[i]);
										listSelect.add(entity_Sign);
									}
									if((list.get(position).getState().equals("已完成备货") && !list.get(position).getSendtype().equals("客户自提")) 
											|| list.get(position).getState().equals("缺货") && !list.get(position).getSendtype().equals("客户自提") 
											|| list.get(position).getState().equals("备货中") && !list.get(position).getSendtype().equals("客户自提")){
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("发货类型改为客户自提");
										listSelect.add(entity_Sign);
									}
									entity_Sign = new Entity_Sign();
									entity_Sign.setName("修改物流到站信息");
									listSelect.add(entity_Sign);
									dialog_list.dialogInit(listSelect);
									return true;
								}
							});
						}
					} else if(list.get(position).getIfhasread().equals("1")){//已读
						// Read rows in any other state get only the three ticket actions; this
						// menu does not set the popup anchor.
						holder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								currentPos = position;
								listSelect.clear();
								entity_Sign = new Entity_Sign();
								entity_Sign.setName(xgddArray[0]);
								listSelect.add(entity_Sign);
								entity_Sign = new Entity_Sign();
								entity_Sign.setName(xgddArray[1]);
								listSelect.add(entity_Sign);
								entity_Sign = new Entity_Sign();
								entity_Sign.setName(xgddArray[2]);
								listSelect.add(entity_Sign);
								dialog_list.dialogInit(listSelect);
								return true;
							}
						});
					}
				}
				// A new reply adapter is built on each bind for rows with replies, passing the
				// row's expanded flag.
				if (list.get(position).getReplylist().size() > 0) {
					holder.listViewReply.setVisibility(View.VISIBLE);
					adapterReply = new Adapter_Reply_List(context,list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
					holder.listViewReply.setAdapter(adapterReply);
				}
				// Tapping one's own reply asks to delete it; tapping anyone else's opens the
				// comment box as a reply to that user, with comment_index 2 and replyPos recording
				// which reply.
				holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int pos, long id) {
						currentPos = position;
						replyPos = pos;
						if (list.get(position).getReplylist().get(pos).getUserid().equals(UserData.UserId(context))) {
							delItemDialog = new Dialog_Center(context, "确定删除吗？");
							delItemDialog.dialog();
							delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
								@Override
								public void ok() {
									deleteReply(list.get(position).getReplylist().get(replyPos).getId());
								}
								@Override
								public void cancel() {
								}
							});
						} else {
							comment_index = 2;//回复他人的评论
							showtype = "";
							showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUsername());
						}
					}
				});
				
				// Unread rows show the red dot and hide the order-number row; read rows do the
				// opposite.
				if(list.get(position).getIfhasread().equals("0")){//0未读
					holder.stateImg.setVisibility(View.VISIBLE);//未读/已读的小红点
					holder.visibleLayout.setVisibility(View.GONE);//隐藏单号/快递提货的那行
				}else{
					holder.visibleLayout.setVisibility(View.VISIBLE);//显示单号/快递提货的那行
					holder.stateImg.setVisibility(View.GONE);
				}
				// The expanded flag of the row decides both the button text and whether the detail
				// and remark sections show.
				if(!list.get(position).getIsVisibleInfo()){
					holder.infoBtn.setText("详情");
					holder.infoLayout.setVisibility(View.GONE);
					holder.layout5.setVisibility(View.GONE);//备注在详情里，默认隐藏
				}else{
					holder.infoBtn.setText("隐藏");
					holder.infoLayout.setVisibility(View.VISIBLE);
					holder.layout5.setVisibility(View.VISIBLE);
				}
				holder.lsxsBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, Activity_Order_XiaoShouJiLu.class);
						intent.putExtra("src", "1");
						intent.putExtra("customerid", list.get(position).getCustomerid());
						intent.putExtra("name", list.get(position).getName());
						context.startActivity(intent);
					}
				});
				holder.gtplBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, Activity_CallTell_Info_Detil.class);
						intent.putExtra("type", "1");
						intent.putExtra("ftype", "4");
						intent.putExtra("fromid", list.get(position).getCustomerid());
						intent.putExtra("fromname", list.get(position).getName());
						context.startActivity(intent);
					}
				});
				// Expanding a row also requests its details, and infoBackInfo fills the row when
				// the reply comes; collapsing only hides the section.
				holder.infoBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentPos = position;
						if(list.get(position).getIsVisibleInfo()){//opposite
							list.get(currentPos).setIsVisibleInfo(false);
						}else{
							list.get(position).setIsVisibleInfo(true);
							getInfoHttp(list.get(position).getId());
						}
						notifyDataSetChanged();
					}
				});
				
				//物流查询按钮
				if(list.get(position).getState().equals("已发货") || list.get(position).getState().equals("代收未到")){
					holder.wuLinBtn.setVisibility(View.VISIBLE);
					holder.wuLinBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							currentPos = position;
							// Several waybill numbers separated by commas open a chooser with one
							// entry per number; a single number opens the tracking screen directly
							// with request code 3.
							if(list.get(position).getExpressnum().contains(",")){
								listSelect.clear();
								String[] butouArray = Utils.strToArray(list.get(position).getExpressnum(), ",");
								for (int i = 0; i < butouArray.length; i++) {
									entity_Sign = new Entity_Sign();
									entity_Sign.setId(butouArray[i]);
									entity_Sign.setName(butouArray[i]);
									listSelect.add(entity_Sign);
								}
								dialog_Listwul.dialogInit(listSelect);
							}else{
								Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
								intent.putExtra("expressnum", list.get(currentPos).getExpressnum());//物流单号
								intent.putExtra("pos", "" + currentPos);
								intent.putExtra("expressStr", list.get(currentPos).getExpressStr());//物流单号
								intent.putExtra("expressname", list.get(currentPos).getLogistics());//物流公司
								intent.putExtra("orderid", list.get(currentPos).getDetail().get(0).getOrderid());//订单id
								intent.putExtra("state", list.get(currentPos).getWuliustate());//物流状态
								intent.putExtra("state1", list.get(currentPos).getState());//订单状态
								intent.putExtra("yewuyuan", list.get(currentPos).getYname());//业务员
								intent.putExtra("dingdannum", list.get(currentPos).getNum());//订单编号
								((Activity)context).startActivityForResult(intent, 3);
							}
						}
					});
				}else if(list.get(position).getState().equals("已提货")){
					if(!Utils.isEmpty(list.get(position).getPaytype())){
						holder.payType.setVisibility(View.VISIBLE);
						holder.payType.setText(list.get(position).getPaytype());
					}else{
						holder.payType.setVisibility(View.GONE);
					}
					if(!list.get(position).getSendtype().equals("客户自提")){
						holder.wuLinBtn.setVisibility(View.VISIBLE);
						holder.wuLinBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								currentPos = position;
								Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
								intent.putExtra("expressnum", list.get(position).getExpressnum());//物流单号
								intent.putExtra("src", "yitihuo");
								intent.putExtra("pos", "" + position);
								intent.putExtra("expressStr", list.get(position).getExpressStr());//物流单号
								intent.putExtra("orderid", list.get(position).getDetail().get(0).getOrderid());//订单id
								intent.putExtra("state", list.get(position).getWuliustate());//物流状态
								intent.putExtra("state1", list.get(currentPos).getState());//订单状态
								intent.putExtra("expressname", list.get(currentPos).getLogistics());//物流公司
								intent.putExtra("yewuyuan", list.get(position).getYname());//业务员
								intent.putExtra("dingdannum", list.get(position).getNum());//订单编号
								((Activity)context).startActivityForResult(intent, 3);
							}
						});
					}else{
						holder.wuLinBtn.setVisibility(View.GONE);
					}
				}else{
					holder.wuLinBtn.setVisibility(View.GONE);
				}
				// Comments on the order itself: comment_index 1 makes commentHttp send an empty
				// touserid.
				holder.commentImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showtype = "";
						comment_index = 1;
						currentPos = position;
						showDialogComment("", "");
					}
				});
			} catch (Exception e) {
			}
			return convertView;
		}
		
		//标记为已读
		private void changeHasReadHttp(String orderid) {
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", orderid);
			params.addQueryStringParameter("userid", UserData.UserId(context));
			xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
		
		//评论
		private void commentHttp(String content) {
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());
			params.addQueryStringParameter("userid", UserData.UserId(context));
			if(comment_index == 1){
				params.addQueryStringParameter("touserid", "");
			}else if(comment_index == 2){
				params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
			}
			params.addQueryStringParameter("content", content);
			xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
		
		/**
		 * A "false" state or empty data returns without a message; otherwise a reply entity is
		 * built from the data and appended to the currentPos row's reply list, then shown.
		 */
		private void commentBackInfo(String xmlStr) {
			try {
				JSONObject jsonObj = new JSONObject(xmlStr);
				if (jsonObj.getString("state").equals("false")) {
					return;
				}
				if(Utils.isEmpty(jsonObj.getString("data"))){
					return;
				}
				JSONObject oe = new JSONObject(jsonObj.getString("data"));
				entityReply = new Entity_Work.Entity_Reply();
				entityReply.setId(oe.getString("id"));
				entityReply.setOrderid(oe.getString("orderid"));
				entityReply.setUserid(oe.getString("userid"));
				entityReply.setTouserid(oe.getString("touserid"));
				entityReply.setContent(oe.getString("content"));
				entityReply.setCreatedate(oe.getString("createdate"));
				entityReply.setUsername(oe.getString("username"));
				entityReply.setTousername(oe.getString("tousername"));
				list.get(currentPos).getReplylist().add(entityReply);
				notifyDataSetChanged();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}
		
		/**
		 * The typed text is sent only when showtype is empty, which both callers set before
		 * opening the box.
		 */
		private void showDialogComment(String type, String hint) {
			bottomEdit = new DialogCommentFragment(context, type, hint);
			bottomEdit.showLayoutActivity();
			bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
				@Override
				public void btnPress(String txt) {
					if (!Utils.isEmpty(showtype)) {// 只能评论

					} else {
						commentHttp(txt);
					}
				}
			});
		}
		
		/**
		 * Shows a loading dialog that handlerMessage dismisses when the reply arrives.
		 */
		private void deleteReply(String replyid) {
			dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));// 加载提示信息
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("id", replyid);
			xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Delete_order_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
		
		/**
		 * Removes the reply by index replyPos from the currentPos row, so both must still point at
		 * the tapped reply when the reply comes back.
		 */
		private void deleteBackInfo(String xmlStr) {
			try {
				JSONObject jsonObj = new JSONObject(xmlStr);
				if (jsonObj.getString("state").equals("false")) {
					DialogFactory.showToastLong(context,jsonObj.getString("msg"));
					return;
				}
				list.get(currentPos).getReplylist().remove(replyPos);
				notifyDataSetChanged();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		/**
		 * Fetches the extra fields for one order; the reply is handled by infoBackInfo for the row
		 * at currentPos.
		 */
		private void getInfoHttp(String orderid) {
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("orderid", orderid);
			xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeDetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
		
		/**
		 * Binds one order's replies; each line shows the author, an optional reply target, then
		 * the content and time.
		 */
		public class Adapter_Reply_List extends BaseAdapter {
			private List<Entity_Work.Entity_Reply> listReply;
			private Context context;
			private Boolean isVisibleTime;
			public Adapter_Reply_List(Context context,List<Entity_Work.Entity_Reply> list, Boolean isVisibleTime) {
				this.context = context;
				this.listReply = list;
				this.isVisibleTime = isVisibleTime;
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
			ViewHolder h = null;
			private class ViewHolder {
				private TextView name, midReply,content,toName;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
					holder = new ViewHolder();
					holder.name = (TextView) convertView.findViewById(R.id.name);
					holder.midReply = (TextView) convertView.findViewById(R.id.midReply);// 回复
					holder.content = (TextView) convertView.findViewById(R.id.content);// 回复
					holder.toName = (TextView) convertView.findViewById(R.id.toName);// 回复人
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				// With no target user the author and ": " sit in the first text view and the
				// middle and target views are hidden; otherwise the target name carries the ": ".
				if(Utils.isEmpty(listReply.get(position).getTousername())){//回复人为空，全部显示在第一个文本上
					holder.midReply.setVisibility(View.GONE);
					holder.toName.setVisibility(View.GONE);
					holder.name.setText(listReply.get(position).getUsername() + ": " );
				}else{
					holder.midReply.setVisibility(View.VISIBLE);
					holder.toName.setVisibility(View.VISIBLE);
					holder.name.setText(listReply.get(position).getUsername());
					holder.toName.setText(listReply.get(position).getTousername() + ": " );
				}
				// The content is HTML-escaped so its characters appear literally inside the font
				// tag; content and time are separated by two non-breaking spaces.
				String temp = "<font color=#3d3d3d>" + TextUtils.htmlEncode(String.valueOf(listReply.get(position).getContent())) + "</font>";
				String time = "<font color=#989898>" + listReply.get(position).getCreatedate() + "</font>";
				if(isVisibleTime){
				holder.content.setText(Html.fromHtml(temp + "&nbsp;&nbsp;" + time));
				}else{
					holder.content.setText(Html.fromHtml(temp + "&nbsp;&nbsp;" + time));
				}
				return convertView;
			}
		}
		
		/**
		 * The loading dialog is dismissed on every message, and each case hands the reply text to
		 * the parser for the request it belongs to; code 1 only shows a print-failure toast.
		 */
		@Override
		public void handlerMessage(Message msg) {
			DialogFactory.dialogDismiss(context, dialog);
			switch (msg.what) {
			case 202://评论
				commentBackInfo(msg.obj.toString());
				break;
			case 203://删除回复
				deleteBackInfo(msg.obj.toString());
				break;
			case 206://订单详情展开列表
				infoBackInfo(msg.obj.toString());
				break;
			case 207://修改欠款
				updateBackInfo(msg.obj.toString());
				break;
			case 209://自提付现金
				zitiBackInfo(msg.obj.toString());
				break;
			case 1:
				DialogFactory.showToast(context, "打印失败，未发现WIFI打印机");
				break;
			}
		}

		/**
		 * Copies the detail fields into the currentPos row, then fields that depend on its state;
		 * getString throws JSONException on a missing key, which ends the update with the fields
		 * already set kept.
		 */
		private void infoBackInfo(String xmlStr) {
			try {
				JSONObject jsonObj = new JSONObject(xmlStr);
				if (jsonObj.getString("state").equals("false")) {
					DialogFactory.showToastLong(context,jsonObj.getString("msg"));
					return;
				}
				JSONObject oe = new JSONObject(jsonObj.getString("data"));
				list.get(currentPos).setWuliu(oe.getString("wuliu"));
				list.get(currentPos).setYuejunmoney(oe.getString("yuejunmoney"));
				list.get(currentPos).setYuemoney(oe.getString("yuemoney"));
				list.get(currentPos).setNohasread(oe.getString("nohasread"));
				list.get(currentPos).setHasread(oe.getString("hasread"));
				list.get(currentPos).setTakephone(oe.getString("takephone"));
				list.get(currentPos).setZdwuliu(oe.getString("zdwuliu"));
				list.get(currentPos).setXianfaname(oe.getString("xianfaname"));
				list.get(currentPos).setXianfadate(oe.getString("xianfadate"));
				list.get(currentPos).setCj(oe.getString("cj"));
				list.get(currentPos).setShenhedate(oe.getString("shenhedate"));
				list.get(currentPos).setShenheusername(oe.getString("shenheusername"));
				list.get(currentPos).setShenheuserid(oe.getString("shenheuserid"));
				// The reship list is replaced only when the field is non-empty and parses to at
				// least one entry.
				if(!Utils.isEmpty(oe.getString("cxfhlist"))){
					Type type = new TypeToken<ArrayList<Entity_Work.Entity_ChongXinFahuo>>() {
					}.getType();
					ArrayList<Entity_Work.Entity_ChongXinFahuo> temp = new Gson().fromJson(oe.getString("cxfhlist"), type);
					if(temp.size() != 0){
						list.get(currentPos).setCxfhlist(temp);
					}
				}
				list.get(currentPos).setAllmoneyall(oe.getString("allmoneyall"));
				// For these states the void operator and time are stored in statename and
				// createdate, which getView shows as the void lines.
				if(list.get(currentPos).getState().equals("作废") || list.get(currentPos).getState().equals("退库待交库")){
					list.get(currentPos).setStatename(oe.getString("zuofeiname"));
					list.get(currentPos).setCreatedate(oe.getString("zuofeidate"));
				}else if(list.get(currentPos).getState().equals("已提货")){
					list.get(currentPos).setCtakecheckusername(oe.getString("ctakecheckusername"));
					list.get(currentPos).setCtakecheckdate(oe.getString("ctakecheckdate"));
				}else if(list.get(currentPos).getState().equals("代收已到")){
					list.get(currentPos).setLogistics(oe.getString("logistics"));
					list.get(currentPos).setExpressnum(oe.getString("expressnum"));
					list.get(currentPos).setAccountname(oe.getString("receipttype"));
					list.get(currentPos).setFlowdate(oe.getString("flowdate"));
					list.get(currentPos).setShoukuandate(oe.getString("shoukuandate"));
					list.get(currentPos).setShoukuanuser(oe.getString("shoukuanuser"));
				}else if(list.get(currentPos).getState().equals("代收未到") || list.get(currentPos).getState().equals("已发货")){
					list.get(currentPos).setLogistics(oe.getString("logistics"));
					list.get(currentPos).setExpressnum(oe.getString("expressnum"));
					list.get(currentPos).setSenddate(oe.getString("senddate_real"));
					list.get(currentPos).setFahuouname(oe.getString("fahuouser"));
					list.get(currentPos).setReceipttype(oe.getString("receipttype"));
					list.get(currentPos).setFlowdate(oe.getString("flowdate"));
					list.get(currentPos).setShoukuanuser(oe.getString("shoukuanuser"));
					list.get(currentPos).setShoukuandate(oe.getString("shoukuandate"));
					list.get(currentPos).setChongzhenguser(oe.getString("chongzhenguser"));
					list.get(currentPos).setChongzhengdate(oe.getString("chongzhengdate"));
				}
				notifyDataSetChanged();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}
		
		/**
		 * At "备货中" the popup edits pickup cash with digits and dots only and no title; otherwise
		 * the title names pickup cash or collection by send type. For "0" the field is emptied and
		 * yuancount stays empty; otherwise "元" is removed, e.g. "35.5元" becomes hint "35.5" and
		 * yuancount "35.5".
		 */
		private void showPop(View v,String changeText) {
			yuancount = "";
			changeEditPop.setHint("");
			if(list.get(currentPos).getState().equals("备货中")){//备货中修改提付现金
				productname.setVisibility(View.GONE);
				changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
				// The key listener limits typed characters to digits and the decimal point, set
				// after the input type so it applies.
				changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				changeEditPop.requestFocus();
				if(changeText.equals("0")){
					changeEditPop.setText("");
				}else{
					if(changeText.contains("元")){
						changeText = changeText.replace("元", "");
					}
					yuancount = changeText;
					changeEditPop.setHint(changeText);
				}
			}else{
				productname.setVisibility(View.VISIBLE);
				if(list.get(currentPos).getSendtype().equals("客户自提")){//自提，提付现金
					productname.setText("修改自提付现金");
				}else{//代收
					productname.setText("修改代收");
				}
				popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				changeEditPop.requestFocus();
				if(changeText.equals("0")){
					changeEditPop.setText("");
				}else{
					if(changeText.contains("元")){
						changeText = changeText.replace("元", "");
					}
					yuancount = changeText;
					changeEditPop.setHint(changeText);
				}
			}
		}
		
		/**
		 * Built once from the constructor and shown again by showPop for each edit.
		 */
		private void popupInit() {
			final View menuView = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
			savePop = (TextView) menuView.findViewById(R.id.save);
			productname = (TextView) menuView.findViewById(R.id.productname);
			final TextView minUnit = (TextView) menuView.findViewById(R.id.minUnit);
			LinearLayout nameLayout = (LinearLayout) menuView.findViewById(R.id.nameLayout);
			changeEditPop = (EditText) menuView.findViewById(R.id.minPrice);
			nameLayout.setVisibility(View.VISIBLE);
			minUnit.setText("元"); 
			popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set because PopupWindow relies on one for outside touches
			// to dismiss it on older platform versions; focusable and INPUT_METHOD_NEEDED let the
			// soft keyboard type into the field.
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popupWindow.update();
			// A blank field with no previous amount is rejected; a blank field with a previous
			// amount keeps that amount, otherwise the typed value becomes yuancount. The keyboard
			// is hidden and the popup closed after the request is sent.
			savePop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(list.get(currentPos).getState().equals("备货中")){//备货中修改提付现金
						if(Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)){
							DialogFactory.showToast(context, "请填写自提付现金");
							return;
						}
						//金额改变
						yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
						// The current pickup cash without "元" is sent as the old value and
						// yuancount as the new one.
						String payPrice = !Utils.isEmpty(list.get(currentPos).getPayprice()) && list.get(currentPos).getPayprice().contains("元") ? 
								list.get(currentPos).getPayprice().replace("元", "") : list.get(currentPos).getPayprice();
						saveZiti(payPrice, yuancount);
					}else{
						if(Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)){
							DialogFactory.showToast(context, "请填写代收金额");
							return;
						}
						//金额改变
						yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
						// The current collection amount without "元" is the old value sent with the
						// new one.
						String changeText = "";
						if(!Utils.isEmpty(list.get(currentPos).getAgencyprice()) && list.get(currentPos).getAgencyprice().contains("元")){
							changeText = list.get(currentPos).getAgencyprice().replace("元", "");
						}else{
							changeText = list.get(currentPos).getAgencyprice();
						}
						// For shipped orders the new amount is stored in agencyprice_yds before
						// the request, so updateBackInfo can log the change from old to new.
						if(list.get(currentPos).getState().equals("已发货")){//已发货
							list.get(currentPos).setAgencyprice_yds(yuancount + "元");
						}
						if(list.get(currentPos).getState().equals("已发货")){//已发货
							saveyidaoDaiShou(changeText, yuancount);
						}else{
							saveDaiShou(changeText, yuancount);
						}
					}
					Utils.hideInput(context,v);
					popupWindow.dismiss();
				}
			});
		}
		
		/**
		 * Sends the old (agencyprice) and new (agencyprice2) collection amounts together with the
		 * user id.
		 */
		private void saveDaiShou(String agencyprice,String agencyprice2) {
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());
			params.addQueryStringParameter("agencyprice", agencyprice);
			params.addQueryStringParameter("agencyprice2", agencyprice2);
			xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
		/**
		 * Shipped-order variant: same old and new amounts under a different action, without the
		 * user id.
		 */
		private void saveyidaoDaiShou(String agencyprice,String agencyprice2) {
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());
			params.addQueryStringParameter("agencyprice", agencyprice);
			params.addQueryStringParameter("agencyprice2", agencyprice2);
			xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice_xsnq&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
		/**
		 * For shipped orders only a change log from agencyprice to agencyprice_yds is set, with
		 * agencyprice left unchanged; otherwise qianfei becomes the returned data plus "元" and
		 * pickup cash or collection becomes yuancount plus "元", e.g. data "20" and yuancount "80"
		 * give "20元" and "80元".
		 */
		private void updateBackInfo(String xmlStr) {
			try {
				JSONObject jsonObj = new JSONObject(xmlStr);
				if (jsonObj.getString("state").equals("false")) {
					DialogFactory.showToastLong(context,jsonObj.getString("msg"));
					return;
				}
				if(list.get(currentPos).getState().equals("已发货")){//已发货传递金额,状态为代收修改
					list.get(currentPos).setAgencypricelog("代收货款被[" + UserData.UserName(context) + "]由[" + 
							list.get(currentPos).getAgencyprice()+ "]修改为[" + list.get(currentPos).getAgencyprice_yds() + "]");
					notifyDataSetChanged();
				}else{
					list.get(currentPos).setQianfei(jsonObj.getString("data") + "元");
					if(list.get(currentPos).getSendtype().equals("客户自提")){//自提提付现金，否则代收货款
						list.get(currentPos).setPayprice(yuancount + "元");
					}else{
						list.get(currentPos).setAgencyprice(yuancount + "元");
					}
					notifyDataSetChanged();
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}
		
		/**
		 * Sends the current pickup cash as payprice and the entered amount as yidakuan.
		 */
		private void saveZiti(String payPrice,String yidakuan) {//修改提付现金
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());
			params.addQueryStringParameter("payprice", payPrice);
			params.addQueryStringParameter("yidakuan", yidakuan);
			xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Save_Paypriceyifu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * On success the row's pickup cash becomes the old amount minus yuancount, as Utils.sub
		 * returns it, followed by "元"; for example old "100元" and yuancount "30" give
		 * Utils.sub("100", "30") + "元".
		 */
		private void zitiBackInfo(String xmlStr) {
			try {
				JSONObject jsonObj = new JSONObject(xmlStr);
				if (jsonObj.getString("state").equals("false")) {
					DialogFactory.showToastLong(context, jsonObj.getString("msg"));
					return;
				}
				String payPrice = !Utils.isEmpty(list.get(currentPos).getPayprice()) && list.get(currentPos).getPayprice().contains("元") ? 
						list.get(currentPos).getPayprice().replace("元", "") : list.get(currentPos).getPayprice();
				list.get(currentPos).setPayprice(Utils.sub(payPrice, yuancount) + "元");
				notifyDataSetChanged();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}
	}
}
