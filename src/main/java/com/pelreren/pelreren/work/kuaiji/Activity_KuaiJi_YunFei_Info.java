/*
 * Shows one employee's list of approval records for a single money type, fetched from a remote
 * endpoint 15 rows at a time and filtered by three state tabs, and lets the user approve, revoke
 * or reply to each record. initDate reads the intent extras, creates the handler holder and
 * requests page 1 with state "0". Replies come back as Messages to handlerMessage, which merges
 * each page into list2 and binds or refreshes Adapter_Notice_List. The adapter holds the same
 * list2 reference and sends its own approve, revoke and comment requests through a second handler
 * holder, then edits that shared list at currentPos when the reply arrives. The ispay flag is
 * cleared in onDestroy so that both handlers ignore replies that arrive after the screen is gone.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click, item, load-more and message listener for its own widgets, so every list
 * request started here reports back to handlerMessage in this class.
 */
public class Activity_KuaiJi_YunFei_Info extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullRefreshAndLoadMoreListView.OnLoadMoreListener,
		AdapterView.OnItemLongClickListener,
		HandlerUtils.OnReceiveMessageListener {
	/**
	 * Load-more only; pull-to-refresh on the list itself is turned off in setListener because the
	 * surrounding SwipeRefreshLayout does the refreshing.
	 */
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata;
	/**
	 * Page number of the request in flight; getListHttp sets it and httpBack2Info reads it, where
	 * 1 means replace the rows rather than append.
	 */
	private int currentPage = 1;
	private LinearLayout searchLayout, titleLayout;
	private ImageView back, editDel, imgAdd, imgSearch;
	private EditText searchEdit;
	private TextView tableTitle, text1, text2, text3, text4, search, titleName;
	/**
	 * Page that onLoadMore asks for next, recomputed from the total row count after each
	 * successful page.
	 */
	private int nextPage;
	/**
	 * moneytype is sent as a query parameter and every tab handler in this class sets it to "3";
	 * the adapter's revoke button branches on its value.
	 */
	private String moneytype = "3",zhifuzhong="",pizhunzhong="",weianpai="";
	private SwipeRefreshLayout swipeRefreshLayout;
	private RequestParams params;
	private XutilsHttpUtil xhu = null;
	/**
	 * Recreated on every page-1 response and only notified for later pages, so it must exist
	 * before any load-more reply arrives.
	 */
	private Adapter_Notice_List adapter2;
	private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<>(),
			list = new ArrayList<>();
	/**
	 * list2 accumulates all rows shown and is the list the adapter edits; list2Temp holds only the
	 * most recent page and decides whether more pages may exist.
	 */
	private ArrayList<Entity_Notice> list2Temp = new ArrayList<>(), list2 = new ArrayList<>();
	private Dialog_List dialog_list;
	private String dteail = "", name, src, userid, ywyid, ywyname,acttype,stateid;

	private String[] moreArray = {"查看客户对账单", "返利和差价调账", "结转返利差价至个人账户"},
			more3Array = {"查看客户对账单", "返利和差价调账日志"};

	private String[] more2Array={"查看对账单","全部客户对账单","付款日志"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Entity_Sign entity_sign;

	/**
	 * Which tab is selected: "0" for text1, "2" for text2, "1" for text3; a tap on the tab already
	 * selected sends no request.
	 */
	private String ftype = "0";

	/**
	 * When allLength is 1, leaving the screen sets result code 0x02. currentpos is the tapped row
	 * index minus one.
	 */
	private int allLength = 0, currentpos;
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Stays true while the activity lives; onDestroy sets it false so late network messages are
	 * dropped by both handlers.
	 */
	private boolean ispay = true;

	@Override
	protected void setConvertView(Bundle savedInstanceState) {
		// The inflated layout is kept in the inherited view field, which findViewById below uses
		// for several widgets.
		view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, null);
	}

	@Override
	protected void findViewById() {
		back = (ImageView) findViewById(R.id.img_back);
		titleName = (TextView) view.findViewById(R.id.titleName);
		listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
		nodata = (TextView) findViewById(R.id.noData);
		searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
		titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
		editDel = (ImageView) view.findViewById(R.id.searchDel);
		searchEdit = (EditText) view.findViewById(R.id.searchEdit);
		imgAdd = (ImageView) findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		tableTitle = (TextView) view.findViewById(R.id.tableTitle);
		text1 = (TextView) view.findViewById(R.id.text1);
		text2 = (TextView) view.findViewById(R.id.text2);
		text3 = (TextView) view.findViewById(R.id.text3);
		text4 = (TextView) view.findViewById(R.id.text4);
		search = (TextView) view.findViewById(R.id.search);
		// The add and search icons start hidden while their listeners are still attached, and the
		// third tab and the tab row are forced visible.
		imgAdd.setVisibility(View.GONE);
		imgSearch.setVisibility(View.GONE);
		text3.setVisibility(View.VISIBLE);
		titleLayout.setVisibility(View.VISIBLE);

	}

	@Override
	protected void setListener() {
		imgAdd.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		editDel.setOnClickListener(this);

		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text3.setOnClickListener(this);
		back.setOnClickListener(this);
		search.setOnClickListener(this);
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
		// Used by the imgAdd branch of onClick; the item callback is empty, so choosing an entry
		// triggers nothing here.
		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
			@Override
			public void itemClick(String state, String selectposition) {
			}
		});
	}

	/**
	 * 下拉刷新初始化
	 */
	private void swipeRefreshInit() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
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
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
	}
	@Override
	protected void initDate() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			userid = bundle.getString("userid");
			name = bundle.getString("name");
			src = bundle.getString("src");
			titleName.setText(name);
		}
		text1.setText("待审核");
		text2.setText("已通过");
		text3.setText("已驳回");

		handlerHolder = new HandlerUtils.HandlerHolder(this);
		// Matches the default tab, so the first request lists state 0, the same rows text1
		// selects.
		stateid="0";
		getListHttp(1);
	}

	@Override
	public void onLoadMore() {

		getListHttp(nextPage);
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			if (allLength == 1) {
				Intent intent = new Intent();
				setResult(0x02, intent);
				finish();
			} else {
				finish();
			}

		} else if (v == imgSearch) {
			if (searchLayout.getVisibility() == View.VISIBLE) {
				searchLayout.setVisibility(View.GONE);
				searchEdit.setText("");
				Utils.hideInput(this, v);
				// The loading dialog is dismissed by handlerMessage when the page arrives under
				// code 203.
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				getListHttp(1);
			} else {
				searchEdit.setHint("请输入收货人、订单号、物流单号");
				Utils.toggleInput(this);
				searchLayout.setVisibility(View.VISIBLE);
				searchEdit.requestFocus();

			}
		}else if (v == editDel) {
			searchEdit.setText("");
		}else if(v==text1){
			// Tab switch: highlight the tab, record it in ftype, show a loader, then request page
			// 1 on a new thread. Example: tapping text3 while ftype is "0" sets ftype "1" and
			// stateid "2"; tapping text3 again sends nothing.
			if(!ftype.equals("0")){
				changeBackground(text1);
				ftype="0";
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				new Thread(new Runnable() {
					@Override
					public void run() {
						moneytype="3";
						stateid="0";
						getListHttp(1);
					}
				}).start();
				// The amount text gets the "元" suffix appended to the stored string.
				text4.setText(weianpai+"元");
			}
		}else if(v==text2){
			if(!ftype.equals("2")){
				changeBackground(text2);
				ftype="2";
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				new Thread(new Runnable() {
					@Override
					public void run() {
						moneytype="3";
						stateid="1";
						getListHttp(1);
					}
				}).start();
				text4.setText(pizhunzhong+"元");
			}
		}else if(v==text3){
			if(!ftype.equals("1")){
				changeBackground(text3);
				ftype="1";
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				new Thread(new Runnable() {
					@Override
					public void run() {
						moneytype="3";
						stateid="2";
						getListHttp(1);
					}
				}).start();
				text4.setText(pizhunzhong+"元");
			}
		}else if(v==imgAdd){

            // The list is cleared first so repeated taps do not stack duplicate entries before it
            // goes to the dialog.
            listSelect.clear();
            for(int i=0;i<more2Array.length;i++){
                entity_sign=new Entity_Sign();
                entity_sign.setName(more2Array[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
		}else if(v==search){
			// A search request is only sent while the search bar is showing.
			if(searchLayout.getVisibility()==View.VISIBLE){
				dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
				getListHttp(1);
			}
		}
	}

	/**
	 * Resets all three tabs to the unselected look, then highlights the one passed in, so exactly
	 * one tab looks selected.
	 */
	public void changeBackground(TextView textview) {
		text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
		text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);

		text1.setTextColor(getResources().getColor(R.color.black_light));
		text2.setTextColor(getResources().getColor(R.color.black_light));
		text3.setTextColor(getResources().getColor(R.color.black_light));

		textview.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
		textview.setTextColor(getResources().getColor(R.color.common_blue));
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one from the adapter position, treating position 0 as a non-data row.
		currentpos = position - 1;

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		currentpos = position - 1;
		// Returning true consumes the long press, so the item click does not also fire for it.
		return true;
	}


	/**
	 * 网络请求获取列表
	 */
	private void getListHttp(int index) {
		currentPage = index;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(this));
		params.addQueryStringParameter("userid", UserData.UserId(this));
		params.addQueryStringParameter("sptype", "6");
		params.addQueryStringParameter("state", stateid);
		params.addQueryStringParameter("moneytype", moneytype);
		params.addQueryStringParameter("yuangongid", userid);

		params.addQueryStringParameter("maxid", currentPage + "");
		// Page size 15; httpBack2Info uses the same 15 to detect the last page and to compute
		// nextPage.
		params.addQueryStringParameter("fcount", "15");
		// The reply is handled under message code 203 in handlerMessage.
		xhu.xutilsHttp_3("account=CLIENT_ACCOUNT_ID&act=Find_ZftzCheck&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

	}

	/**
	 * A "false" state shows the server message and keeps the rows. Otherwise the data array is
	 * parsed with Gson and appended, after clearing list2 when this was page 1. A missing key
	 * throws JSONException, which is only printed, so the list stays as it was.
	 */
	private void httpBack2Info(String response) {
		try {
			JSONObject json = new JSONObject(response);
			String state_result = json.getString("state");
			if (state_result.equals("false")) {
				DialogFactory.showToast(this, json.getString("msg"));
			} else {
				Type listType = new TypeToken<List<Entity_Notice>>(){}.getType();
				if (currentPage == 1) {
					list2.clear();
				}
				list2Temp = new Gson().fromJson(json.getString("data"), listType);
				list2.addAll(list2Temp);

				if (list2.size() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
					// A page shorter than 15 rows is taken as the last one and turns load-more
					// off.
					if (list2Temp.size() < 15) {
						listView.setOnCanLoadMore(false);
					} else {
						listView.setOnCanLoadMore(true);
					}
				}


				if (currentPage == 1) {
					// The new adapter holds list2 itself, so rows appended later and rows the
					// adapter removes are the same objects this activity counts.
					adapter2 = new Adapter_Notice_List(this, list2);
					listView.setAdapter(adapter2);
				} else {
					adapter2.notifyDataSetChanged();
				}
				listView.onLoadMoreComplete();
				// Example: 30 rows gives 30/15.0 = 2.0, ceil 2, so nextPage is 3; 31 rows gives
				// ceil 2.07 = 3 and nextPage 4, though load-more is off by then.
				double result = list2.size() / 15.0;
				nextPage = ((int) Math.ceil(result)) + 1;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void handlerMessage(Message msg) {
		if (ispay) {
			swipeRefreshLayout.setRefreshing(false);
			switch (msg.what) {
				case 203:
					DialogFactory.dialogDismiss(this, dialog);
					httpBack2Info(msg.obj.toString());
					break;
				case 404:
					if (list2.size() == 0)
						nodata.setVisibility(View.VISIBLE);
					DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
					break;
				default:
					break;
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped and ispay is cleared before the last created request helper
		// is finished, so no reply updates views after destruction.
		if (handlerHolder != null)
			handlerHolder.removeCallbacksAndMessages(null);
		ispay = false;
		if (xhu != null) xhu.httpFinish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (allLength == 1) {
					Intent intent = new Intent();
					setResult(0x02, intent);
					finish();
				} else {
					finish();
				}
				return true;
			default:
				break;

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Inner class, so it reads the activity's moneytype, zhifuzhong and ispay. Its own handler
	 * holder routes replies to its own handlerMessage instead of the activity's.
	 */
	class Adapter_Notice_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

		private List<Entity_Notice> list;
		private Context context;
		private BitmapUtils bitmap;

		private XutilsHttpUtil xhu = null;
		private RequestParams params;

		private HandlerUtils.HandlerHolder handlerHolder = null;
		private Dialog dialog;
		private Adapter_Reply_List adapterReply;

		private ClipboardManager myClipboard;
		/**
		 * currentPos is the row a pending action targets; it is set when the action starts and
		 * read when the reply arrives. comment_index 0 answers the row author and 1 answers the
		 * reply at replyPos.
		 */
		private int currentPos, comment_index, replyPos;
		private DialogCommentFragment bottomEdit;
		/**
		 * "" means a plain comment, "1" an approval and "2" a revoke reason. It is sent as state
		 * and decides how commentBackInfo changes the list.
		 */
		private String commentState;
		private Dialog_Center delItemDialog;
		private Entity_Notice.Entity_Reply entityReply;

		public Adapter_Notice_List(Context context, List<Entity_Notice> list) {
			this.list = list;
			this.context = context;
			handlerHolder = new HandlerUtils.HandlerHolder(this);
			// Clipboard and image loader are created once per adapter; loading and failed images
			// both use the default head drawable.
			myClipboard = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
			bitmap = new BitmapUtils(context);
			bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
			bitmap.configDefaultLoadingImage(R.drawable.img_head);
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
		public View getView(final int position, View view, ViewGroup parent) {

			final ViewHolder h;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.adapter_notice_list, null);
				h = new ViewHolder();

				h.head = (ImageView) view.findViewById(R.id.head);
				h.stateImg = (ImageView) view.findViewById(R.id.stateImg);
				h.guanzhuImg = (ImageView) view.findViewById(R.id.guanzhuImg);
				h.commentImg = (ImageView) view.findViewById(R.id.commentImg);
				h.deleteImg = (ImageView) view.findViewById(R.id.deleteImg);
				h.name = (TextView) view.findViewById(R.id.name);
				h.type = (TextView) view.findViewById(R.id.type);
				h.readHave = (TextView) view.findViewById(R.id.readHave);
				h.reply = (TextView) view.findViewById(R.id.reply);
				h.content = (TextView) view.findViewById(R.id.content);
				h.contentTemp = (TextView) view.findViewById(R.id.contentTemp);
				h.contentLong = (TextView) view.findViewById(R.id.contentLong);
				h.report = (TextView) view.findViewById(R.id.report);
				h.time = (TextView) view.findViewById(R.id.time);
				h.replyListView = (ListViewForScrollView) view.findViewById(R.id.replyListView);
				h.sendDetail = (TextView) view.findViewById(R.id.sendDetail);
				h.readHaveScope = (TextView) view.findViewById(R.id.readHaveScope);
				h.readNoScope = (TextView) view.findViewById(R.id.readNoScope);
				h.NoReceive = (TextView) view.findViewById(R.id.NoReceive);
				h.peopleLayout = (LinearLayout) view.findViewById(R.id.peopleLayout);
				h.visibleLayout = (LinearLayout) view.findViewById(R.id.visibleLayout);
				h.leaveOk = (TextView) view.findViewById(R.id.leaveOk);
				h.leavePass = (TextView) view.findViewById(R.id.leavePass);
				h.btn_ok = (TextView) view.findViewById(R.id.btn_ok);
				h.state = (TextView) view.findViewById(R.id.state);
				h.gridView = (GridView) view.findViewById(R.id.gridView);
				h.guanZhuLayout = (LinearLayout) view.findViewById(R.id.guanZhuLayout);
				h.guanZhuScope = (TextView) view.findViewById(R.id.guanZhuScope);
				h.peopleSortLayout1 = (LinearLayout) view.findViewById(R.id.peopleSortLayout1);
				h.peopleSortLayout2 = (LinearLayout) view.findViewById(R.id.peopleSortLayout2);
				h.peopleSortLayout3 = (LinearLayout) view.findViewById(R.id.peopleSortLayout3);
				h.peopleSortLayout4 = (LinearLayout) view.findViewById(R.id.peopleSortLayout4);
				h.layout5 = (LinearLayout) view.findViewById(R.id.layout5);
				h.peopleTitle1 = (TextView) view.findViewById(R.id.peopleTitle1);
				h.peopleTitle2 = (TextView) view.findViewById(R.id.peopleTitle2);
				h.peopleTitle3 = (TextView) view.findViewById(R.id.peopleTitle3);
				h.peopleTitle4 = (TextView) view.findViewById(R.id.peopleTitle4);
				h.peopleDetail1 = (TextView) view.findViewById(R.id.peopleDetail1);
				h.peopleDetail2 = (TextView) view.findViewById(R.id.peopleDetail2);
				h.peopleDetail3 = (TextView) view.findViewById(R.id.peopleDetail3);
				h.peopleDetail4 = (TextView) view.findViewById(R.id.peopleDetail4);
				h.yidulayout = (LinearLayout) view.findViewById(R.id.yidulayout);
				h.weidulayout = (LinearLayout) view.findViewById(R.id.weidulayout);
				h.zdBtn = (TextView) view.findViewById(R.id.zdBtn);
				h.khzdBtn = (TextView) view.findViewById(R.id.khzdBtn);
				view.setTag(h);

			} else {
				h = (ViewHolder) view.getTag();
			}

			bitmap.display(h.head, list.get(position).getHeadimg());

			h.name.setText(list.get(position).getUsername());

			h.time.setText(list.get(position).getCreatetime());

			h.guanZhuLayout.setVisibility(View.GONE);
			h.guanzhuImg.setVisibility(View.GONE);

			h.peopleSortLayout1.setVisibility(View.GONE);
			h.peopleSortLayout2.setVisibility(View.GONE);
			h.peopleSortLayout3.setVisibility(View.GONE);
			h.peopleSortLayout4.setVisibility(View.GONE);

			h.yidulayout.setVisibility(View.GONE);
			h.weidulayout.setVisibility(View.GONE);
			h.leaveOk.setVisibility(View.GONE);
			h.leavePass.setVisibility(View.GONE);
			h.btn_ok.setVisibility(View.GONE);
			h.gridView.setVisibility(View.GONE);

			h.replyListView.setVisibility(View.GONE);
			h.content.setVisibility(View.GONE);
			h.contentTemp.setVisibility(View.GONE);
			h.contentLong.setVisibility(View.GONE);
			h.report.setVisibility(View.GONE);

			h.state.setTextColor(context.getResources().getColor(R.color.grey_text));
			h.deleteImg.setVisibility(View.GONE);
			h.visibleLayout.setVisibility(View.VISIBLE);
			h.stateImg.setVisibility(View.GONE);

			h.contentTemp.setVisibility(View.GONE);
			// getGone true means collapsed, showing the label used to expand; sendDetail flips it
			// and rebinds.
			if (list.get(position).getGone()) {
				h.sendDetail.setText("详情");
				h.peopleLayout.setVisibility(View.GONE);
			} else {
				h.sendDetail.setText("隐藏");
				h.peopleLayout.setVisibility(View.VISIBLE);
			}

			// When moneytype is "2", the row money is compared numerically with zhifuzhong before
			// a confirm dialog calls chexiaoOrder. Example: zhifuzhong "100" and money "150" gives
			// 100 < 150, so a warning is shown and nothing is sent. Any other moneytype opens the
			// comment box with commentState "2" for a reason.
			h.leavePass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(moneytype.equals("2")){
						currentPos=position;
						if(Double.parseDouble(zhifuzhong)<Double.parseDouble(list.get(position).getMoney())){
							DialogFactory.showDialog(context,"撤销金额不得大于支付中金额");
							return;
						}else {
							delItemDialog = new Dialog_Center(context, "确定撤销支付吗？");
							delItemDialog.dialog();
							delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
								@Override
								public void cancel() {

								}

								@Override
								public void ok() {
									chexiaoOrder(list.get(currentPos).getId(), list.get(currentPos).getType());
								}
							});
						}
					}else{
						comment_index = 0;
						currentPos = position;
						commentState = "2";
						showDialogComment("", "请填写撤销原因");
					}
				}
			});

			h.sendDetail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					// The current label, not the stored flag, picks the new state;
					// notifyDataSetChanged redraws the row.
					if (h.sendDetail.getText().toString().equals("详情")) {
						list.get(position).setGone(false);
					} else {
						list.get(position).setGone(true);
					}
					notifyDataSetChanged();
				}
			});

			h.commentImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					comment_index = 0;
					currentPos = position;
					commentState = "";
					showDialogComment("", "");
				}
			});

			// The reply list is shown only when the row has replies, and a new Adapter_Reply_List
			// is bound on each bind.
			if (list.get(position).getReplylist().size() > 0) {
				h.replyListView.setVisibility(View.VISIBLE);
				h.replyListView.setFocusable(false);
				adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getGone());
				h.replyListView.setAdapter(adapterReply);
			}

			h.replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,

										int position2, long id) {
					// A reply whose username equals the stored user_info username opens a delete
					// confirmation. Any other reply opens the reply box addressed to that user,
					// with comment_index 1 so commentHttp targets that reply.
					comment_index = 1;
					currentPos = position;
					replyPos = position2;

					if (list.get(position).getReplylist().get(position2).getUsername().equals(Utils.Get_Data_From(context, "user_info", "username"))) {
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
						showDialogComment("", "回复 " + list.get(position).getReplylist().get(position2).getUsername());
					}

				}
			});

			h.leaveOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Dialog_Center center = new Dialog_Center(context, "确定批准吗？");
					center.dialog();
					center.setOnAlertListener(new Dialog_Center.AlertListener() {

						@Override
						public void cancel() {
						}
						@Override
						public void ok() {
							// Approval: type 108 goes through dropOrder with state "1"; other
							// types send an empty comment with commentState "1". The loader is
							// opened after the request starts and closed by this adapter's
							// handlerMessage.
							comment_index = 0;
							currentPos = position;
							commentState = "1";
							if(list.get(position).getType().equals("108")){
								dropOrder(list.get(position).getId(),"1");
							}else {
								commentHttp("");
							}
							dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
						}
					});

				}
			});


			h.content.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Dialog_Center center = new Dialog_Center(context, "确定复制文本到粘贴板吗？");
					center.dialog();
					center.setOnAlertListener(new Dialog_Center.AlertListener() {
						@Override
						public void cancel() {

						}

						@Override
						public void ok() {
							// Copies the bound content text as plain text after confirmation.
							ClipData myClip = ClipData.newPlainText("text", h.content.getText().toString());
							myClipboard.setPrimaryClip(myClip);
							DialogFactory.showToast(context, "复制成功");
						}
					});

					return true;
				}
			});

			// Every row gets the same type label; state "0" and "2" have their own texts and any
			// other state value shows the third text.
			h.type.setText("现付运费");
				h.layout5.setVisibility(View.VISIBLE);
				if (list.get(position).getState().equals("0")) {
					h.state.setText("待批准");
				} else if (list.get(position).getState().equals("2")) {
					h.state.setText("已驳回");
				}else{
					h.state.setText("已批准");
				}
			h.content.setVisibility(View.VISIBLE);
				h.khzdBtn.setVisibility(View.GONE);
				h.contentTemp.setText(list.get(position).getCreatetime());
				h.zdBtn.setText("查看对账单");
				// Type codes 100 to 108 each choose a sentence built from moneytoname and money;
				// 105 also inserts fmonth.
				if(list.get(position).getType().equals("100")){
					h.content.setText(list.get(position).getMoneytoname()+"采购应付款支付:"+list.get(position).getMoney()+"元");
				}else if(list.get(position).getType().equals("101")){
					h.content.setText(list.get(position).getMoneytoname()+"自提支付:"+list.get(position).getMoney()+"元");
				}else if(list.get(position).getType().equals("102")){
					h.content.setText(list.get(position).getMoneytoname()+"代收支付:"+list.get(position).getMoney()+"元");
				}else if(list.get(position).getType().equals("103")){
					h.content.setText("小金库"+list.get(position).getMoneytoname()+"支付:"+list.get(position).getMoney()+"元");
				}else if(list.get(position).getType().equals("104")){
					h.content.setText("客户"+list.get(position).getMoneytoname()+"支付:"+list.get(position).getMoney()+"元");
				}else if(list.get(position).getType().equals("105")){
					h.content.setText(list.get(position).getMoneytoname()+list.get(position).getFmonth()+"返利差价应付款支付:"+list.get(position).getMoney()+"元");
				}else if(list.get(position).getType().equals("106")){
					h.content.setText(list.get(position).getMoneytoname()+"现付运费应付款支付:"+list.get(position).getMoney()+"元");
				}else if(list.get(position).getType().equals("107")){
					h.content.setText(list.get(position).getMoneytoname()+"月结应付款支付:"+list.get(position).getMoney()+"元");
				}else if(list.get(position).getType().equals("108")){
					h.content.setText("员工"+list.get(position).getMoneytoname()+"借款应付款支付:"+list.get(position).getMoney()+"元");
				}
				h.khzdBtn.setVisibility(View.GONE);
				h.zdBtn.setVisibility(View.GONE);
				// The three people rows are shown, then any whose name list is empty is hidden;
				// nullToZero formats the ones that stay.
				h.peopleSortLayout1.setVisibility(View.VISIBLE);
				h.peopleSortLayout2.setVisibility(View.VISIBLE);
				h.peopleSortLayout3.setVisibility(View.VISIBLE);
				if(Utils.isEmpty(list.get(position).getHandleusername())){
					h.peopleSortLayout1.setVisibility(View.GONE);
				}
				if(Utils.isEmpty(list.get(position).getCheckusername())){
					h.peopleSortLayout2.setVisibility(View.GONE);
				}
				if(Utils.isEmpty(list.get(position).getLeavepassname())){
					h.peopleSortLayout3.setVisibility(View.GONE);
				}
				h.peopleTitle1.setText("未批准: ");
				h.peopleTitle2.setText("报备: ");
				h.peopleTitle3.setText("已批准: ");

				h.peopleDetail1.setText(nullToZero(list.get(position).getHandleusername()));
				h.peopleDetail2.setText(nullToZero(list.get(position).getCheckusername()));
				h.peopleDetail3.setText(nullToZero(list.get(position).getLeavepassname()));

				// shenhetype "0" and "1" each show a fourth row with its own rule text; an empty
				// or other value hides that row.
				if(!Utils.isEmpty(list.get(position).getShenhetype())&&list.get(position).getShenhetype().equals("0")){
					h.peopleSortLayout4.setVisibility(View.VISIBLE);
					h.peopleTitle4.setText("所有审核人员均批准才生效");
				}else if(!Utils.isEmpty(list.get(position).getShenhetype())&&list.get(position).getShenhetype().equals("1")) {
					h.peopleSortLayout4.setVisibility(View.VISIBLE);
					h.peopleTitle4.setText("有一个审核人员批准即生效");
				}else{
					h.peopleSortLayout4.setVisibility(View.GONE);
				}

			return view;
		}

		@Override
		public void handlerMessage(Message msg) {

			if (ispay) {
				DialogFactory.dialogDismiss(context, dialog);
				switch (msg.what) {
					case 202:
						commentBackInfo(msg.obj.toString());
						break;
					case 206:
						chexiaoBackInfo(msg.obj.toString());
						break;
					case 404:
						DialogFactory.showToast(Activity_KuaiJi_YunFei_Info.this, getResources().getString(R.string.internet_less));
						break;
					default:
						break;
				}
			}
		}

		/**
		 * 评论弹框
		 */
		private void showDialogComment(String text, String hint) {
			bottomEdit = new DialogCommentFragment(context,text, hint);
			bottomEdit.showLayoutActivity();
			bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {

				@Override
				public void btnPress(String comment_content) {
					if(list.get(currentPos).getType().equals("108")){
						commentState="";
						commentHttp(comment_content);
						dropOrder(list.get(currentPos).getId(),"3");
					}else {
						commentHttp(comment_content);
					}
				}
			});
		}
		/**
		 * 撤销的Http
		 */
		private void chexiaoOrder(String id,String type) {
			dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("id",id);
			params.addQueryStringParameter("type",type);
			xhu.xutilsHttp_6("account=CLIENT_ACCOUNT_ID&act=Reply_zftz_chexiaoshenhe&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * 撤销的Http部分
		 */
		private void chexiaoBackInfo(String response) {
			try {
				JSONObject json = new JSONObject(response);
				String state_result = json.getString("state");
				if (state_result.equals("false")) {
					DialogFactory.showToastLong(context, json.getString("msg"));
				} else {
					list.remove(currentPos);
					notifyDataSetChanged();
				}

			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}
		/**
		 * 评论的Http
		 */
		private void commentHttp(String comment_content) {
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("sid", list.get(currentPos).getId());
			params.addQueryStringParameter("userid", UserData.UserId(context));
			if (comment_index == 1) {
				params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
				params.addQueryStringParameter("parentid", list.get(currentPos).getReplylist().get(replyPos).getId());
			} else {
				params.addQueryStringParameter("touserid", list.get(currentPos).getUserid());
				params.addQueryStringParameter("parentid", "0");
			}
			params.addQueryStringParameter("state", commentState);
			params.addQueryStringParameter("type",list.get(currentPos).getType());
			if (commentState.equals("1"))
				params.addQueryStringParameter("context", "");
			else
				params.addQueryStringParameter("context", comment_content);

			xhu.xutilsHttp_2("account=CLIENT_ACCOUNT_ID&act=Save_Reply_zftz&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * 费用审核的Http
		 */
		private void dropOrder(String id,String state) {
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("expenseid", id);
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("ftype2","-1");
			params.addQueryStringParameter("state", state);
			xhu.xutilsHttp_2("account=CLIENT_ACCOUNT_ID&act=Expense_shenhe&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * 评论的Http部分
		 */
		private void commentBackInfo(String response) {
			try {
				JSONObject json = new JSONObject(response);
				String state_result = json.getString("state");
				if (state_result.equals("false")) {
					DialogFactory.showToast(context, json.getString("msg"));
				} else {
					if(Utils.isEmpty(json.getString("data"))) return;

					if(list.get(currentPos).getType().equals("108")){
						list.remove(currentPos);
					}else {
						if (Utils.isEmpty(commentState)) {
							JSONObject jsonChild = new JSONObject(json.getString("data"));
							entityReply = new Entity_Notice.Entity_Reply();
							entityReply.setUid(jsonChild.getString("userid"));
							entityReply.setTouid(jsonChild.getString("touserid"));
							entityReply.setUsername(jsonChild.getString("username"));
							entityReply.setTousername(jsonChild.getString("tousername"));
							entityReply.setContext(jsonChild.getString("context"));
							entityReply.setCreatetime(jsonChild.getString("createtime"));
							list.get(currentPos).getReplylist().add(entityReply);
						} else if (!Utils.isEmpty(commentState) && commentState.equals("1")) {
							list.remove(currentPos);
						} else if (!Utils.isEmpty(commentState) && commentState.equals("2")) {
							list.remove(currentPos);
						}
					}

					notifyDataSetChanged();
				}

			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}


		/**
		 * 点赞请求http
		 */
		private void praiseHttp(int position, String handle) {
			xhu = new XutilsHttpUtil(context, handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("id", list.get(position).getId());
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("handle", handle);
			params.addQueryStringParameter("touserid", list.get(position).getUserid());
			xhu.xutilsHttp("account=CLIENT_ACCOUNT_ID&act=Care_Content&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

		}

		/**
		 * Caches each row's child views in the view tag so getView does not look them up again on
		 * recycled views.
		 */
		private class ViewHolder {
			private ImageView head, guanzhuImg, stateImg, commentImg, deleteImg;
			private TextView name, type, time, readHave, reply, content, contentTemp, contentLong, report,khzdBtn;
			private GridView gridView;
			private TextView readHaveScope, readNoScope, NoReceive, leaveOk, leavePass, btn_ok, state, sendDetail, guanZhuScope, zdBtn;
			private ListViewForScrollView replyListView;
			private LinearLayout peopleLayout, visibleLayout, guanZhuLayout, peopleSortLayout1, peopleSortLayout2, peopleSortLayout3, peopleSortLayout4, layout5,
					yidulayout, weidulayout;
			private TextView peopleTitle1, peopleTitle2, peopleTitle3, peopleTitle4, peopleDetail1, peopleDetail2, peopleDetail3, peopleDetail4;
		}

		/**
		 * isGoneTime is taken from the parent row's collapsed flag when the adapter is built.
		 */
		public class Adapter_Reply_List extends BaseAdapter {
			private Context context;
			private List<Entity_Notice.Entity_Reply> listReply;
			private Boolean isGoneTime;

			public Adapter_Reply_List(Context context, List<Entity_Notice.Entity_Reply> listReply, Boolean isGoneTime) {
				this.context = context;
				this.listReply = listReply;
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
			public View getView(int position, View view, ViewGroup parent) {
				ViewHolder2 h;
				if (view == null) {
					view = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
					h = new ViewHolder2();
					h.name = (TextView) view.findViewById(R.id.name);
					h.midReply = (TextView) view.findViewById(R.id.midReply);
					h.content = (TextView) view.findViewById(R.id.content);
					h.toName = (TextView) view.findViewById(R.id.toName);
					view.setTag(h);

				} else {
					h = (ViewHolder2) view.getTag();
				}
				// Without a target user, only the author name is shown, followed by a colon.
				// Otherwise the author, the middle label and the target name with a colon are
				// shown.
				if (Utils.isEmpty(listReply.get(position).getTousername())) {
					h.midReply.setVisibility(View.GONE);
					h.toName.setVisibility(View.GONE);
					h.name.setText(listReply.get(position).getUsername() + ": ");
				} else {
					h.midReply.setVisibility(View.VISIBLE);
					h.toName.setVisibility(View.VISIBLE);
					h.name.setText(listReply.get(position).getUsername());
					h.toName.setText(listReply.get(position).getTousername() + ": ");
				}

				// htmlEncode escapes the reply text, so markup typed by users is shown as text
				// when Html.fromHtml applies the two font colours.
				String content = "<font color=#3d3d3d>" + TextUtils.htmlEncode(String.valueOf(listReply.get(position).getContext())) + "</font>", createTime = "<font color=#989898>" + listReply.get(position).getCreatetime() + "</font>";
				if (isGoneTime) {
					h.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + createTime));
				} else {
					h.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + createTime));
				}
				return view;
			}

			private class ViewHolder2 {
				private TextView name, midReply, toName, content;
			}
		}

		/**
		 * Empty gives "0人"; otherwise a space is added after each comma, so "a,b" becomes "a, b".
		 */
		private String nullToZero(String value) {
			if (Utils.isEmpty(value)) {
				return "0人";
			} else {
				return value.replace(",", ", ");
			}
		}

		/**
		 * Same spacing as nullToZero, but empty input gives an empty string.
		 */
		private String nullToZero1(String value) {
			if (Utils.isEmpty(value)) {
				return "";
			} else {
				return value.replace(",", ", ");
			}
		}

		/**
		 * Returns the part after the first space-separated token, so "day time" gives "time";
		 * empty input gives "无".
		 */
		private String signTime(String value) {
			if (Utils.isEmpty(value)) {
				return "无";
			} else {
				String[] valueAry = Utils.strToArray(value, " ");
				return valueAry[1];
			}
		}

		/**
		 * The sentence shows the value from Utils.sub of newstr and oldstr, then newstr. An oldstr
		 * containing "-" is shown negated through Utils.mul with "-1" in the decrease wording; any
		 * other oldstr is shown unchanged in the increase wording.
		 */
		private String contentString(String unit, String oldstr, String newstr) {
			String content = unit + "由" + Utils.sub(newstr, oldstr) + "元调整为" + newstr + "元";
			if (oldstr.contains("-")) {
				content += ",减少应付款" + Utils.mul(oldstr, "-1") + "元";
			} else {
				content += ",增加应付款" + oldstr + "元";
			}
			return content;
		}

	}
}
