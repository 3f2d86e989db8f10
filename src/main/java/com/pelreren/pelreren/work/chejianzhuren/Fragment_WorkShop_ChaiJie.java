/*
 * Implements a list screen of borrowed-material records fetched page by page from a remote
 * endpoint, filtered by a state id, an optional keyword and a caller role passed in the fragment
 * arguments. getListHttp sends the request through XutilsHttpUtil bound to handlerHolder, and
 * replies come back as Messages to handlerMessage, which dispatches on msg.what to the parse
 * methods. httpBackInfo merges each page into list, and adapterInit builds or refreshes the inner
 * adapter, which holds that same list object. The adapter runs its own handler for comment,
 * reply-delete and stock requests, so its message codes never collide with the fragment's. Results
 * from the receive and return screens arrive in onActivityResult, which removes or reloads rows
 * and updates the parent's red-point counters. The ispay flag stops callbacks from touching views
 * after onDestroy.
 */
package com.pelreren.pelreren.work.chejianzhuren;

import android.app.Dialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Product;
import com.pelreren.pelreren.entity.Entity_Work.Entity_ProductInfo;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CheJianZhuRen;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Chuku_ChaiJie;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车间主任 拆借预领料的fragment
 * 
 */
public class Fragment_WorkShop_ChaiJie extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		HandlerUtils.OnReceiveMessageListener {
	private PullRefreshAndLoadMoreListView listView;
	private TextView noData;
	/**
	 * Created anew only when page 1 arrives; for later pages the existing instance is only
	 * notified, so page 1 must have loaded before any load-more request.
	 */
	private Adapter_WorkShop_DLWuLiao adapter;
	private SwipeRefreshLayout swipeRefreshLayout; // 下拉刷新
	private View view;
	private XutilsHttpUtil xhu = null;
	private Dialog dialog;
	private RequestParams params;
	/**
	 * An empty value enables the parent red-point refresh on pull-down and shows the receive
	 * button for state "0".
	 */
	private String src = ""; //判断是车间主任 还是班组长 如果是班组长就不能开单
	/**
	 * nextPage is computed in adapterInit from the total row count. currentPos is the zero-based
	 * data index of the last tapped row.
	 */
	private int currentPage = 1, currentPos, nextPage; // 列表请求第几页，列表当前点击的项，找下一页
	/**
	 * Holds only the batch from the most recent response, and its size decides whether load-more
	 * stays enabled.
	 */
	private ArrayList<Entity_Work> listTemp = new ArrayList<>();
	/**
	 * This same object is handed to the adapter, so clearing or appending here changes what the
	 * adapter shows.
	 */
	private ArrayList<Entity_Work> list = new ArrayList<>();
	/**
	 * Read from the arguments and compared with equals in several places, so it must not be null
	 * once the view exists.
	 */
	private String stateid; //列表状态
	private HandlerUtils.HandlerHolder handlerHolder = null;
	/**
	 * Set to false in onDestroy, and both handlers return early once it is false.
	 */
	private boolean ispay = true; //界面是否未销毁

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is cached, so when the fragment's view is recreated the old layout is
		// returned and the setup calls do not run again.
		if(view == null){
			view = inflater.inflate(R.layout.fragment_common_listview, container, false);
			findById();
			click();
			otherInit();
		}
		return view;
	}

	public void findById() {
		// The casts assume the layout uses these widget types for these ids.
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		noData = (TextView) view.findViewById(R.id.noData);
	}

	public void click() {
		// Pull-down refresh is handled by the SwipeRefreshLayout, so the list control's own
		// refresh is switched off and it only handles load-more.
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		swipeRefreshInit();
	}

	/**
	 * 外部传递关键字过来搜索
	 */
	public void getSearchHttp(String kw){
		// The keyword is kept in a field, so later load-more pages and pull-down refreshes send
		// the same filter until another search replaces it.
		kwStr = kw;
		// The loading dialog stays open until handlerMessage dismisses it when the reply arrives.
		dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading)); //加载中
		getListHttp(1); //查询列表的http
	}
	private void swipeRefreshInit() { //下拉刷新的 初始化 SwipeRefreshLayout是下拉刷新的
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue); //定义进度条颜色
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// Sets where the spinner stops when pulled down, scaled by the first argument.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.post(new Runnable() { // 初次进入界面SwipeRefreshLayout自动刷新
			@Override public void run() {
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() { //刷新时，获取请求的信息
			@Override public void onRefresh() {
				// Only the role with an empty src, and only for states other than "3", asks the
				// parent to reload its red points. The cast throws if the parent fragment is any
				// other class.
				if(Utils.isEmpty(src) && !stateid.equals("3")){
					//显示首页的红点
					((Fragment_CheJianZhuRen) getParentFragment()).getRedPointHttp();
				}

				// A pull-down always restarts at page 1, and httpBackInfo then clears the list
				// before adding the new rows.
				getListHttp(1);
			}
		});
		// The scroll listener comes from Utils and is given the refresh layout, so it can decide
		// when the pull gesture is allowed.
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout)); //自定义afterOnScroll 判断下拉刷新显示的
	}

	/**
	 * 首次进入界面 上拉、下拉刷新等的初始化
	 */
	public void otherInit() {
		// The holder must exist before getListHttp, because every request is built with it.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		Bundle bundle = getArguments();
		// Without arguments nothing loads and stateid stays null.
		if(bundle != null){
			stateid = bundle.getString("stateid");
			src = bundle.getString("src");
			//获取列表数据的http
			getListHttp(1);
		}
	}

	/**
	 * 查询列表的http
	 */
	private String kwStr;
	/**
	 * Each call replaces xhu with a fresh helper bound to handlerHolder. The reply comes back as
	 * msg.what 200 with the body, or 404 on network failure.
	 */
	private void getListHttp(int page) {
		// Recorded before the request, so httpBackInfo and adapterInit can tell a first page
		// (replace rows) from a later page (append rows).
		currentPage = page;

		xhu = new XutilsHttpUtil(getContext(),handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getActivity())); //企业id
		// The page number travels in the maxid parameter.
		params.addQueryStringParameter("maxid", currentPage + ""); //要请求的页码
		// The page size of 10 here must match the checks against 10 in adapterInit and the
		// nextPage formula.
		params.addQueryStringParameter("fcount", "10"); // 每页显示的条目
		params.addQueryStringParameter("kw", kwStr); // 关键字
		params.addQueryStringParameter("state", stateid); // 状态

		xhu.xutilsHttp("account=CLIENT_ACCOUNT&act=FindHuishouProductsByCjzr&",
				"http://203.0.113.10:6013/tools/SignAPI.ashx?",
				params);
	}

	/**
	 *请求 成功
	 */
	private void httpBackInfo(String data) {
		// Expects a JSON object with a string "state", and on success a "data" string holding a
		// JSON array of records.
		try {
			JSONObject js = new JSONObject(data);
			// On a server-side failure the existing rows stay as they are; only the load-more
			// footer is reset and the server's message is shown.
			if(js.getString("state").equals("false")){
				listView.onLoadMoreComplete(); //通知控件上拉加载完成
				Dialog_CenterQue dialog = new Dialog_CenterQue(getActivity(), js.getString("msg"));
				dialog.dialog();
				return;
			}

			Type listType = new TypeToken<List<Entity_Work>>() {}.getType();
			if(currentPage == 1){
				// Cleared only after a successful reply, so a failed refresh leaves the old rows
				// on screen.
				list.clear();
			}
			// Gson maps each array element to Entity_Work by field names.
			listTemp = new Gson().fromJson(js.getString("data"), listType);

			list.addAll(listTemp); //上拉加载操作
			adapterInit();
		} catch (JSONException e) {
			// A malformed body only ends the load-more footer; the rows and the noData state stay
			// unchanged.
			System.out.println(e.toString());
			listView.onLoadMoreComplete(); //通知控件上拉加载完成
		}

	}

	private void adapterInit() {
		//根据listTemp判断是否加载完毕
		if(list.size() == 0){ //没数据
			noData.setVisibility(View.VISIBLE);
		}else{ // 有数据
			noData.setVisibility(View.GONE);

			// A short batch means the server has no more rows. For example, 7 rows on page 3 turn
			// load-more off, while exactly 10 keeps it on even if the next page turns out empty.
			if(listTemp.size() < 10){ //本页面的数据不足一页
				listView.setOnCanLoadMore(false); // 不能上拉加载
			}else{
				listView.setOnCanLoadMore(true);
			}
		}
		// Page 1 builds a new adapter around list and sets it on the ListView, which also resets
		// the scroll position. Later pages just notify the adapter.
		if(currentPage == 1){
			adapter = new Adapter_WorkShop_DLWuLiao(getContext(), list, src);
			listView.setAdapter(adapter);
		}else
			adapter.notifyDataSetChanged();
		// Set again after every load, so the adapter always calls back into this fragment once it
		// has removed a row.
		adapter.setOnRefrashDLWuLiaoListener(new RefrashDLWuLiaoListener() {
			@Override public void refrash() {
				// Only when the last row has been removed does the screen start a page-1 reload
				// with the spinner showing. Otherwise the remaining rows stay as they are.
				if(list.size() == 0){ //拉取最新的
					swipeRefreshLayout.post(new Runnable() { // 自动刷新并重新拉取列表
						@Override public void run() {
							swipeRefreshLayout.setRefreshing(true);
							getListHttp(1);
						}
					});
				}
			}
		});
		listView.onLoadMoreComplete(); //通知控件上拉加载完成
		// Rounds the total rows up to whole pages and adds one. For example, 20 rows give
		// ceil(2.0)+1 = 3, and 25 rows give ceil(2.5)+1 = 4.
		nextPage = (int) Math.ceil((list.size() * 1.0 / 10)) + 1; //找下一页
	}

	/**
	 * 上拉加载
	 */
	@Override public void onLoadMore() {
		// Requests the page computed after the last successful load.
		getListHttp(nextPage);
	}

	/**
	 * 列表项点击
	 */
	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped position is shifted down by one to get the index into list, so the code
		// treats adapter position 0 as a row outside the data.
		currentPos = position - 1;
		// Only an unread row ("0") is marked read locally and sent to the server; tapping an
		// already read row only redraws the list.
		if(list.get(currentPos).getIfhasread().equals("0")){ //如果未读，则点击后设置为已读
			list.get(currentPos).setIfhasread("1");

			changeHasReadHttp1(list.get(currentPos).getId()); //点击列表项后，更改列表项状态已读的http
		}
		// The redraw hides the unread marker and shows the read-state layout for the tapped row.
		adapter.notifyDataSetChanged();
	}
	/**
	 * 列表项长按
	 */
	@Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Records the index and returns true, which consumes the long press so it does not also
		// fire a click.
		currentPos = position - 1;
		return true;
	}

	/**
	 * 更改列表项状态已读的http
	 */
	private void changeHasReadHttp1(String id) {
		// No new helper is built here; the request goes through xhu from the last list load, so
		// its reply reaches handlerMessage under code 202.
		params = new RequestParams();
		params.addQueryStringParameter("id", id); //列表项id
		params.addQueryStringParameter("userid", UserData.UserId(getContext())); // 个人id
		xhu.xutilsHttp_2("account=CLIENT_ACCOUNT&act=Huishou_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}

	/**
	 * 已读的http返回的数据
	 */
	private void readBackInfo(String data) {
		// A successful reply needs no UI change, because onItemClick already updated the row
		// before the request was sent.
		try {
			JSONObject js = new JSONObject(data);
			if(js.getString("state").equals("false")){
				DialogFactory.showToast(getActivity(), js.getString("msg"));
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}
	}

	/**
	 * 全部已读的http
	 */
	public void allHasReadHttp() {
		//UI层先更改
		if(adapter != null){
			// For each unread row the current user's name is removed from the unread-names text
			// and added in front of the read-names text. For example, read-names "u2" becomes
			// "u1,u2" for user u1, and an empty one becomes just "u1".
			for(int i = 0; i < list.size(); i++){
				if(list.get(i).getIfhasread().equals("0")){
					list.get(i).setIfhasread("1"); // 已读

					list.get(i).setNohasread(list.get(i).getNohasread().replace(UserData.UserName(getActivity()), ""));
					if(Utils.isEmpty(list.get(i).getHasread())){
						list.get(i).setHasread((UserData.UserName(getActivity())));
					}else{
						list.get(i).setHasread((UserData.UserName(getActivity())) + "," + list.get(i).getHasread());
					}
				}
			}
			adapter.notifyDataSetChanged();
		}

		// This dialog is dismissed in handlerMessage when the reply, under code 204, comes back.
		dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
		// A fresh helper replaces xhu, so a list request still in flight loses its handle here and
		// is not the one closed in onDestroy.
		xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(getContext())); //企业id
		params.addQueryStringParameter("userid", UserData.UserId(getContext()));
		params.addQueryStringParameter("ftype", "2");
		xhu.xutilsHttp_4("account=CLIENT_ACCOUNT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
	}


	/**
	 * 全部已读的http返回的数据
	 */
	private void allHasReadBackInfo(String data) {
		// A success reply changes nothing further, because the rows were updated before the
		// request.
		try {
			JSONObject js = new JSONObject(data);
			if(js.getString("state").equals("false")){
				DialogFactory.showToast(getActivity(), js.getString("msg"));
				return;
			}
		} catch (JSONException e) {
			System.out.println(e.toString());
		}

	}

	/**
	 * 下一个界面的结果
	 */
	@Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Activities that return no Intent, for example when backed out, change nothing here.
		super.onActivityResult(requestCode, resultCode, intent);
		if(intent == null){
			return;
		}
		// Request code 0 carries the index of a row to drop in the "pos" extra. Request code 2 is
		// what this file's adapter uses when it opens the receive and return screens.
		switch (requestCode) {
		// 列表页
		case 0:
			// 删除列表某项
			list.remove(Integer.parseInt(intent.getStringExtra("pos")));
			// The adapter shares list, so notifying redraws without the removed row.
			adapter.notifyDataSetChanged();
			if(list.size() == 0){ //没数据
				noData.setVisibility(View.VISIBLE);
			}
			//显示首页的红点
			if(!stateid.equals("3")){
				((Fragment_CheJianZhuRen)getParentFragment()).redPointBackInfo();
			}
			break;
		// 领取、交库界面返回
		case 2:
			// 获取列表数据
			dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading)); //加载中
			// Reloads from page 1 because a receive or return changes which rows belong to this
			// state.
			getListHttp(1); //更新此界面的数据
			// For state "0" the parent reloads its counts from the server. For state "1" the two
			// static counters are decremented locally by one each and the parent only redraws
			// them.
			if(stateid.equals("0")){ //若是待领料列表
				((Fragment_CheJianZhuRen)getParentFragment()).getRedPointHttp(); //同时更新首页拆借信息红点的数据
			}else if(stateid.equals("1")){ //若是待交库
				Entity_RedPoint.cjzr_cjhs -- ;
				Entity_RedPoint.cjzr_cjhs_dcj -- ;
				((Fragment_CheJianZhuRen)getParentFragment()).redPointBackInfo(); //就直接在UI层刷新首页拆借信息红点
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 界面销毁，删除handlerHolder中的message
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		if(handlerHolder != null){
			// Passing null removes every pending callback and message, so no reply is delivered to
			// this fragment after it is gone.
			handlerHolder.removeCallbacksAndMessages(null); // 移除全部的msg
		}

		// Covers replies that reach the handler after this point, including those for the adapter,
		// which reads the same flag.
		ispay = false; //界面销毁了

		if(xhu != null){ //如果还有网络请求，则销毁
			// Only the most recent helper is closed, since each request replaces xhu.
			xhu.httpFinish();
		}
	}

	/**
	 * handler接收http返回的信息的回调
	 */
	@Override public void handlerMessage(Message msg) {
		// Once the fragment is destroyed, all replies are ignored, so no view is touched after
		// teardown.
		if(!ispay){ //界面销毁了
			return;
		}

		// Runs before the dispatch, so the loading dialog closes for every reply code, including
		// failures and codes not handled below.
		DialogFactory.dialogDismiss(getActivity(), dialog);

		switch (msg.what) {


		// 请求到所有的物料 并显示
		case 200:
			// Stops the pull-down spinner before parsing, so it also stops if parsing fails.
			swipeRefreshLayout.setRefreshing(false);
			// 解析数据
			httpBackInfo(msg.obj.toString());

			break;
		// 已读的http的返回值
		case 202:
			readBackInfo(msg.obj.toString());
			break;
		case 204:
			allHasReadBackInfo(msg.obj.toString());
			break;
		// Network failure: the spinner and load-more footer are reset and load-more is re-enabled
		// so the user can retry. The existing rows stay on screen.
		case 404:
			swipeRefreshLayout.setRefreshing(false);
			listView.onLoadMoreComplete();
			listView.setOnCanLoadMore(true);
			if(list.size() == 0){ //没数据
				noData.setVisibility(View.VISIBLE);
			}
			DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
			break;
		default:
			break;
		}
	}

	/**
	 * 待领料、已领料列表的适配器（一个物料名称对应listview）
	 */
	public class Adapter_WorkShop_DLWuLiao extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
		/**
		 * The same list object the fragment owns, so removals here change the fragment's data and
		 * its noData check.
		 */
		private List<Entity_Work> list;
		private Context context;
		private XutilsHttpUtil xhu = null;
		private Dialog dialog;
		private RequestParams params;
		private String src = "";  //判断是车间主任 还是班组长 如果是班组长就不能开单
		private Adapter_Product_List adapterProduct; //物料列表适配器
		private DialogCommentFragment bottomEdit;
		private Adapter_Reply_List adapterReply; //回复列表适配器
		private Dialog_Center delItemDialog;
		private Entity_Work.Entity_Reply entityReply;
		private HandlerUtils.HandlerHolder handlerHolder = null;
		/**
		 * comment_index picks the comment mode (1 for a plain comment, 2 for a reply to a user).
		 * currentPos and replyPos record the row and reply tapped last and are read later by the
		 * HTTP reply handlers.
		 */
		private int comment_index, currentPos, replyPos;
		/**
		 * Set by the fragment after every load; jiaokuBackInfo calls it without a null check.
		 */
		private RefrashDLWuLiaoListener listener;

		public Adapter_WorkShop_DLWuLiao(Context context, List<Entity_Work> list, String src) {
			this.list = list;
			this.context = context;
			this.src = src;
			// A separate holder from the fragment's, so this adapter's replies reach only its own
			// handlerMessage with its own code meanings.
			handlerHolder = new HandlerUtils.HandlerHolder(this);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int i) {
			return list.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		/**
		 * 提取listview需要更新的位置的经典方法
		 * 
		 */
		private class ViewHolder {
			private TextView kaidanName, name, code, salesName, state, type, infoText1, infoText2, ruKuBtn, zuoFeiBtn, infoBtn, text1;
			private ImageView commentImg, stateImg, zuoFei;
			private LinearLayout visibleLayout, infoLayout;
			private ListView listViewProduct, listViewReply; //二级物料嵌套listview 物料的回复
		}

		/**
		 * Rows are recycled, so every visibility and text that differs between rows is reset at
		 * the start of each bind.
		 */
		public View getView(final int position, View view, ViewGroup parent) {
			final ViewHolder holder;
			if(view == null){
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(R.layout.adapter_workshop_wuliao, null);
				holder.commentImg = (ImageView) view.findViewById(R.id.commentImg);
				holder.stateImg = (ImageView) view.findViewById(R.id.stateImg);
				holder.zuoFei = (ImageView) view.findViewById(R.id.zuoFeiImg);
				holder.salesName = (TextView) view.findViewById(R.id.salesName);
				holder.kaidanName = (TextView) view.findViewById(R.id.kaidanName);
				holder.name = (TextView) view.findViewById(R.id.name);
				holder.state = (TextView) view.findViewById(R.id.state);
				holder.code = (TextView) view.findViewById(R.id.code);
				holder.type = (TextView) view.findViewById(R.id.type);
				holder.text1 = (TextView) view.findViewById(R.id.text1);
				holder.infoText1 = (TextView) view.findViewById(R.id.peopleDetail1);
				holder.infoText2 = (TextView) view.findViewById(R.id.peopleDetail2);
				holder.infoBtn = (TextView) view.findViewById(R.id.infoBtn);
				holder.ruKuBtn = (TextView) view.findViewById(R.id.ruKuBtn);
				holder.zuoFeiBtn = (TextView) view.findViewById(R.id.zuoFeiBtn);
				holder.listViewProduct = (ListView) view.findViewById(R.id.listViewProduct);
				holder.listViewReply = (ListView) view.findViewById(R.id.listViewReply);
				holder.visibleLayout = (LinearLayout) view.findViewById(R.id.visibleLayout);
				holder.infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
				view.setTag(holder);
			}else
				holder = (ViewHolder) view.getTag();

			// Defaults for a recycled row: no reply list, no void marker or void button, and the
			// action button hidden with a neutral label.
			holder.listViewReply.setVisibility(View.GONE);
			holder.zuoFei.setVisibility(View.GONE);
			holder.zuoFeiBtn.setVisibility(View.GONE);
			holder.ruKuBtn.setVisibility(View.GONE);
			holder.ruKuBtn.setText("已领料");

			holder.name.setText(list.get(position).getName()); //物料名称
			holder.salesName.setText("开单人: " + list.get(position).getCreatename()); //开单人
			holder.kaidanName.setVisibility(View.GONE);
			holder.code.setText(""); //物料编号
			holder.type.setText("");
			holder.state.setText(list.get(position).getState() + " | 回复" + list.get(position).getReplycount()); //状态
			holder.infoText1.setText(list.get(position).getNohasread());
			holder.infoText2.setText(list.get(position).getHasread());

			//判断按钮状态
			if(stateid.equals("0")){ //待领料
				// For state "0" the button appears as "领取" only when src is empty. For state "1"
				// it is always "交库". The click handler below picks its action by reading this
				// label back.
				if(Utils.isEmpty(src)){ //若是判断是车间主任 还是班组长(如果是班组长就不能开单[领取])
					holder.ruKuBtn.setVisibility(View.VISIBLE);
					holder.ruKuBtn.setText("领取");
				}
			}else if(stateid.equals("1")){
				holder.ruKuBtn.setVisibility(View.VISIBLE);
				holder.ruKuBtn.setText("交库");
			}
			// In every branch the row's detail is replaced by one product built from the row's own
			// fields, so the nested list always shows exactly one entry. The non-empty branch
			// clears the old list first.
			if(list.get(position).getDetail() != null){ //物料名称下的物料集合
				// An empty detail list gets the same single product built from the row. Its
				// sub-list is copied only when it is non-empty.
				if(list.get(position).getDetail().size() == 0){ // 数据不正常的情况，处理一下
					ArrayList<Entity_Product> listProduct = new ArrayList<Entity_Product>();
					Entity_Product entity = new Entity_Product();
					entity.setName(list.get(position).getName());
					entity.setState(list.get(position).getState());
					entity.setCount(list.get(position).getCount());
					entity.setUnit1(list.get(position).getUnit1());
					entity.setUnit3(list.get(position).getUnit3());
					entity.setUnit4(list.get(position).getUnit4());
					entity.setProductcount(list.get(position).getProductcount());
					if(list.get(position).getXiaqoqidetail() != null && !list.get(position).getXiaqoqidetail().isEmpty()){
						entity.setXiaqoqidetail(list.get(position).getXiaqoqidetail());
					}
					listProduct.add(entity);
					list.get(position).setDetail(listProduct);
					adapterProduct = new Adapter_Product_List(context, listProduct);
					holder.listViewProduct.setAdapter(adapterProduct);
				}
				else{
					// Here the sub-list is copied whenever it is non-null, even when empty. The
					// nested adapter treats an empty one the same as none.
					list.get(position).getDetail().clear();
					ArrayList<Entity_Product> listProduct = new ArrayList<Entity_Product>();
					Entity_Product entity = new Entity_Product();
					entity.setName(list.get(position).getName());
					entity.setState(list.get(position).getState());
					entity.setCount(list.get(position).getCount());
					entity.setUnit1(list.get(position).getUnit1());
					entity.setUnit3(list.get(position).getUnit3());
					entity.setUnit4(list.get(position).getUnit4());
					entity.setProductcount(list.get(position).getProductcount());
					if(list.get(position).getXiaqoqidetail() != null){
						entity.setXiaqoqidetail(list.get(position).getXiaqoqidetail());
					}
					listProduct.add(entity);
					list.get(position).setDetail(listProduct);
					adapterProduct = new Adapter_Product_List(context, listProduct);
					holder.listViewProduct.setAdapter(adapterProduct);
				}
			}else{
				// A null detail is handled the same way, so after any bind getDetail on this row
				// is non-null.
				ArrayList<Entity_Product> listProduct = new ArrayList<Entity_Product>();
				Entity_Product entity = new Entity_Product();
				entity.setName(list.get(position).getName());
				entity.setState(list.get(position).getState());
				entity.setCount(list.get(position).getCount());
				entity.setUnit1(list.get(position).getUnit1());
				entity.setUnit3(list.get(position).getUnit3());
				entity.setUnit4(list.get(position).getUnit4());
				entity.setProductcount(list.get(position).getProductcount());
				if(list.get(position).getXiaqoqidetail() != null && !list.get(position).getXiaqoqidetail().isEmpty()){
					entity.setXiaqoqidetail(list.get(position).getXiaqoqidetail());
				}
				listProduct.add(entity);
				list.get(position).setDetail(listProduct);
				adapterProduct = new Adapter_Product_List(context, listProduct);
				holder.listViewProduct.setAdapter(adapterProduct);
			}

			//如果回收数量不为空，就显示出来
			if(list.get(position).getHuishoudetail() != null && list.get(position).getHuishoudetail().size() > 0){
				// Each recovery entry adds three lines (name, recoverable count, actual count),
				// each ending in a newline.
				String name = "";
				for(int i = 0; i < list.get(position).getHuishoudetail().size(); i++){
					name += list.get(position).getHuishoudetail().get(i).getName() + "\n" + "可回收数量:" + list.get(position).getHuishoudetail().get(i).getKhscountstr() + "\n" + "实际回收数量:" + list.get(position)
							.getHuishoudetail().get(i).getScountstr() + "\n";
				}
				if(!Utils.isEmpty(name)){
					// Strips the last newline. For example "A\n可回收数量:5\n实际回收数量:3\n" is shown
					// without its trailing break.
					name = name.substring(0, name.length() - 1);
					holder.text1.setText(name);
					holder.text1.setVisibility(View.VISIBLE);
				}
			}else{
				holder.text1.setText("");
				holder.text1.setVisibility(View.GONE);
			}

			// 如果回复，就显示回复信息
			if(list.get(position).getReplylist() != null && list.get(position).getReplylist().size() > 0){
				// A fresh reply adapter is set on each bind. The visibility is reset to GONE at
				// the top, so rows without replies stay hidden.
				holder.listViewReply.setVisibility(View.VISIBLE);
				adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
				holder.listViewReply.setAdapter(adapterReply);
			}
			// Attached on every bind, so it always captures the row position of this bind.
			holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
					currentPos = position;
					replyPos = pos;
					// Tapping one's own reply asks to delete it. Tapping anyone else's opens the
					// comment dialog prefilled with "回复" plus their name, in mode 2, so
					// commentHttp addresses that user.
					if(list.get(position).getReplylist().get(pos).getUserid().equals(UserData.UserId(context))){
						delItemDialog = new Dialog_Center(context, "确定删除吗？");
						delItemDialog.dialog();
						delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
							@Override public void ok() {
								// replyPos is read from the field when the dialog is confirmed, so
								// it points at the reply tapped last.
								deleteReply(list.get(position).getReplylist().get(replyPos).getId()); // 删除某条评论
							}

							@Override public void cancel() {
							}
						});
					}else {
						comment_index = 2;
						showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUsername());
					}
				}
			});

			// 控制状态的显示
			if(list.get(position).getIfhasread() != null && list.get(position).getIfhasread().equals("0")){ //未读
				// An unread row shows the marker image and hides the read-names layout. A read
				// row, or one whose flag is null, does the reverse.
				holder.stateImg.setVisibility(View.VISIBLE);
				holder.visibleLayout.setVisibility(View.GONE);
			}else{ // 已读
				holder.visibleLayout.setVisibility(View.VISIBLE);
				holder.stateImg.setVisibility(View.GONE);
			}

			// 设置查看详情的按钮
			if(!list.get(position).getIsVisibleInfo()){ //隐藏
				holder.infoBtn.setText("详情");
				holder.infoLayout.setVisibility(View.GONE);
			}else{ //显示
				holder.infoBtn.setText("隐藏");
				holder.infoLayout.setVisibility(View.VISIBLE);
			}

			// 查看详情，切换详情的显示与隐藏
			holder.infoBtn.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					// The flag is stored on the data item, so the expanded state stays with the
					// row when it is recycled or redrawn.
					currentPos = position; //记录点击的位置

					if(list.get(position).getIsVisibleInfo()){ //如果显示 隐藏
						list.get(position).setIsVisibleInfo(false);
					}else{
						list.get(position).setIsVisibleInfo(true);
					}

					//刷新列表
					notifyDataSetChanged();
				}
			});

			// 按钮的各种状态
			holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					// Both actions open their screen with request code 2, so onActivityResult
					// reloads the list when the screen returns with an Intent.
					currentPos = position;
					// 显示状态的按钮
					if(holder.ruKuBtn.getText().toString().equals("领取")){
						Intent intent = new Intent();
						intent.setClass(context, Activity_Product_Chuku_ChaiJie.class);
						intent.putExtra("data", (Serializable) list.get(position));
						startActivityForResult(intent, 2);
					}else if(holder.ruKuBtn.getText().toString().equals("交库")){
						// Returning needs the row's ishavebom to be "1", and that screen receives
						// the ids, counts and units it needs as extras. Otherwise a dialog asks
						// the user to contact an administrator.
						if(!Utils.isEmpty(list.get(position).getIshavebom()) && list.get(position).getIshavebom().equals("1")){
							Intent intent = new Intent();
							intent.setClass(context, Activity_ChaiDan_Bom_List.class);
							intent.putExtra("orderid", list.get(position).getId());
							intent.putExtra("id", list.get(position).getProductid());
							intent.putExtra("name", list.get(position).getName());
							intent.putExtra("count", list.get(position).getProductcount());
							intent.putExtra("unit3", list.get(position).getUnit3());
							intent.putExtra("unit", list.get(position).getUnit1());
							intent.putExtra("unitmax", list.get(position).getUnit4());
							intent.putExtra("pcount", list.get(position).getCount());
							startActivityForResult(intent, 2);
						}else
							DialogFactory.showDialog(context,"请联系管理员设置BOM");
					}
				}
			});
			// Only records the row index.
			holder.zuoFeiBtn.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					currentPos = position; //记录点击的位置
				}
			});
			holder.commentImg.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View view) {
					// Mode 1 sends an empty touserid, making this a plain comment on the row
					// tapped.
					comment_index = 1;
					currentPos = position;
					showDialogComment("", "");
				}
			});
			return view;
		}

		/**
		 * handler接收http返回的信息的回调
		 */
		@Override public void handlerMessage(Message msg) {
			// Uses the fragment's ispay, so replies arriving after the fragment is destroyed are
			// dropped here too.
			if(!ispay){ //界面销毁了
				return;
			}

			// Closes whichever loading dialog this adapter opened last, before handling the
			// result.
			DialogFactory.dialogDismiss(context, dialog);

			// These codes belong to this adapter's holder only. 202 is the comment reply, 203
			// reply deletion, 200 the stock action and 204 voiding.
			switch (msg.what) {
			// 交库的http返回值
			case 200:
				jiaokuBackInfo(msg.obj.toString());
				break;
			// 评论的http返回值
			case 202:
				commentBackInfo(msg.obj.toString());
				break;
			// 删除reply的http返回值
			case 203:
				deleteBackInfo(msg.obj.toString());
				break;
			case 204:
				zuofeiBackInfo(msg.obj.toString());
				break;
			}
		}

		/**
		 * 显示回复的fragment
		 */
		private void showDialogComment(String hint, String edit) {
			// Each call builds a new bottom input. Pressing its button sends the text using
			// whatever currentPos, replyPos and comment_index hold at that moment.
			bottomEdit = new DialogCommentFragment(context, hint, edit);
			bottomEdit.showLayoutFragActivity();
			bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
				@Override public void btnPress(String comment) {
					commentHttp(comment);
				}
			});
		}

		/**
		 * http添加或修改留言
		 */
		private void commentHttp(String comment) {
			xhu = new XutilsHttpUtil(context,handlerHolder);
			params = new RequestParams();
			// The target row is read at send time from currentPos, so it must still index the same
			// row when the user submits.
			params.addQueryStringParameter("cgdid", list.get(currentPos).getId()); //订单id
			params.addQueryStringParameter("userid", UserData.UserId(context)); // 个人id
			// Any other comment_index value sends no touserid parameter at all.
			if(comment_index == 1){ // 普通的评论
				params.addQueryStringParameter("touserid", ""); // 没有人
			}else if(comment_index == 2){ // 回复某个人
				params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid()); // 回复某个人
			}
			params.addQueryStringParameter("content", comment); // 评论内容

			xhu.xutilsHttp_2("account=CLIENT_ACCOUNT&act=Save_cgd_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * 评论的http返回的数据
		 */
		private void commentBackInfo(String data) {
			try {
				JSONObject js = new JSONObject(data);
				// A failure or an empty data string is ignored without any message.
				if(js.getString("state").equals("false")){
					return;
				}

				if(Utils.isEmpty(js.getString("data"))){
					return;
				}

				// The reply is built from the server's record rather than the local text, so the
				// id needed for later deletion is present.
				JSONObject json = new JSONObject(js.getString("data"));
				entityReply = new Entity_Work.Entity_Reply();
				entityReply.setId(json.getString("id"));
				entityReply.setOrderid(json.getString("cgdid"));
				entityReply.setUserid(json.getString("userid"));
				entityReply.setTouserid(json.getString("touserid"));
				entityReply.setContent(json.getString("content"));
				entityReply.setCreatedate(json.getString("createdate"));
				entityReply.setUsername(json.getString("username"));
				entityReply.setTousername(json.getString("tousername"));

				// Appends to the row's existing reply list, which must be non-null, and the redraw
				// shows it in the nested list.
				list.get(currentPos).getReplylist().add(entityReply); // 添加在list最后
				notifyDataSetChanged();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}
		/**
		 * 删除某条留言的http
		 */
		private void deleteReply(String id) {
			// This dialog is dismissed by this adapter's handlerMessage when the code 203 reply
			// arrives.
			dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing)); //删除中
			xhu = new XutilsHttpUtil(context,handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("id", id); // 评论id
			xhu.xutilsHttp_3("account=CLIENT_ACCOUNT&act=Delete_cgd_reply&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * 删除某条留言的http返回的数据
		 */
		private void deleteBackInfo(String data) {
			try {
				JSONObject js = new JSONObject(data);
				// The server's message is shown for both success and failure.
				String state = js.getString("state");
				DialogFactory.showToastLong(context, js.getString("msg"));
				if(state.equals("false")){
					return;
				}

				// Removes by the stored index, so it relies on currentPos and replyPos still
				// pointing at the reply that was confirmed.
				list.get(currentPos).getReplylist().remove(replyPos);
				notifyDataSetChanged();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}

		/**
		 * 领取（交库）的http
		 */
		private void jiaokuHttp() {
			// Uses this adapter's holder, so the reply is handled as code 200 by jiaokuBackInfo.
			dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing)); //保存中
			xhu = new XutilsHttpUtil(context,handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context)); //企业id
			params.addQueryStringParameter("userid", UserData.UserId(context)); // 用户id
			// Sends the id of the row at currentPos.
			params.addQueryStringParameter("id", list.get(currentPos).getId()); // 当前需要领料的id

			xhu.xutilsHttp("account=CLIENT_ACCOUNT&act=Save_DLingLiaoYiLingLiao&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}
		/**
		 * 交库的http返回的数据
		 */
		private void jiaokuBackInfo(String data) {
			try {
				JSONObject js = new JSONObject(data);
				if(js.getString("state").equals("false")){
					// One specific failure, a stock change that makes the pickup impossible, is
					// treated like success: the message is shown, and the row is removed and
					// counted down. Any other failure leaves everything unchanged.
					if(js.getString("msg").contains("物料库存已发生变化，库存数量不足，无法完成领料")){
						DialogFactory.showDialog(context, js.getString("msg"));
						// Decrements a static counter shared with the red-point display, so the
						// parent shows one fewer pending item.
						Entity_RedPoint.cjzr_dlwl--;
						list.remove(currentPos);
						notifyDataSetChanged();
						// Lets the fragment reload from page 1 when this removal emptied the list.
						listener.refrash();
					}
					return;
				}

				Entity_RedPoint.cjzr_dlwl--;
				list.remove(currentPos);
				notifyDataSetChanged();
				listener.refrash();
			} catch (JSONException e) {
				System.out.println(e.toString());
			}
		}


		/**
		 * Marks the record with state "3" on the server. The reply arrives as code 204 for
		 * zuofeiBackInfo.
		 */
		private void zuofeiHttp(String id) {
			dialog = DialogFactory.loadDialogBlack(context, "正在作废..."); //作废中
			xhu = new XutilsHttpUtil(context,handlerHolder);
			params = new RequestParams();
			params.addQueryStringParameter("id", id); //id
			params.addQueryStringParameter("userid", UserData.UserId(context)); //userid
			params.addQueryStringParameter("currentusername", UserData.UserName(context)); //当前用户的name
			params.addQueryStringParameter("state", "3");
			xhu.xutilsHttp_4("account=CLIENT_ACCOUNT&act=Cgd_zuofei&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * The message is always shown, and only a success relabels the row's state as "作废". The
		 * row stays in the list.
		 */
		private void zuofeiBackInfo(String data) {
			try {
				JSONObject js = new JSONObject(data);
				String state = js.getString("state");
				DialogFactory.showToastLong(context, js.getString("msg"));
				if(state.equals("false")){
				}else{
					list.get(currentPos).setState("作废");
					notifyDataSetChanged();
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}

		}

		/**
		 * Only one listener is kept; a later call replaces the earlier one.
		 */
		public void setOnRefrashDLWuLiaoListener(RefrashDLWuLiaoListener listener) {
			this.listener = listener;
		}

		/**
		 * 列表项 物料详情的适配器
		 */
		public class Adapter_Product_List extends BaseAdapter {
			private List<Entity_Product> listProduct;
			private Context context;
			private Adapter_Product_Out adapter_Product_Out;

			/**
			 * Shows the products given to it, which getView always builds as a one-item list.
			 */
			public Adapter_Product_List(Context context, List<Entity_Product> list) {
				this.context = context;
				this.listProduct = list;
			}

			@Override
			public int getCount() {
				return listProduct.size();
			}

			@Override
			public Object getItem(int position) {
				return listProduct.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			/**
			 * 提取listview需要更新的位置的经典方法
			 * 
			 */
			private class ViewHolder {
				private TextView unit, keyongday, count, name, text1, text2, text3, guige;
				private ListView listView;
			}

			public View getView(int position, View view, ViewGroup parent) {
				ViewHolder holder;
				if(view == null){
					view = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_new, null);
					holder = new ViewHolder();
					holder.name = (TextView) view.findViewById(R.id.name);
					holder.text1 = (TextView) view.findViewById(R.id.text1);
					holder.text2 = (TextView) view.findViewById(R.id.text2);
					holder.text3 = (TextView) view.findViewById(R.id.text3);
					holder.listView = (ListView) view.findViewById(R.id.listView);
					view.setTag(holder);
				}else
					holder = (ViewHolder) view.getTag();
				holder.text1.setVisibility(View.GONE); //规格
				// Builds a size line from the product's units and count. For example unit3 "5",
				// productcount "2", unit1 "kg", unit4 "箱" give "5x2kg/箱".
				holder.name.setText(listProduct.get(position).getUnit3() + "x" + listProduct.get(position).getProductcount() + listProduct.get(position).getUnit1() + "/" + listProduct.get(position).getUnit4());

				// Only the state text "已领料" labels the count as received; any other state labels
				// it as pending.
				if(listProduct.get(position).getState().equals("已领料")){
					holder.text2.setText("已领数量: " + listProduct.get(position).getCount() + listProduct.get(position).getUnit1());
				}else{
					holder.text2.setText("待领数量: " + listProduct.get(position).getCount() + listProduct.get(position).getUnit1());
				}
				// With no sub-list the nested adapter is cleared so a recycled row shows no stale
				// dates. Otherwise it is filled with the dates and counts.
				if(listProduct.get(position).getXiaqoqidetail() == null || listProduct.get(position).getXiaqoqidetail().size() == 0){
					holder.listView.setAdapter(null);
				}else{
					holder.listView.setVisibility(View.VISIBLE);
					adapter_Product_Out = new Adapter_Product_Out(context, listProduct.get(position).getXiaqoqidetail());
					holder.listView.setAdapter(adapter_Product_Out);
				}
				return view;
			}
		}

		/**
		 * 评论列表的适配器
		 */
		public class Adapter_Reply_List extends BaseAdapter {
			/**
			 * isVisibleTime is the parent row's expanded flag, captured when this adapter is
			 * built.
			 */
			private List<Entity_Work.Entity_Reply> listReply;
			private Context context;
			private Boolean isVisibleTime;
			public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> listReply, Boolean isVisibleTime) {
				this.context = context;
				this.listReply = listReply;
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

			/**
			 * 提取listview需要更新的位置的经典方法
			 */
			private class ViewHolder {
				private TextView name, midReply, content, toName;
			}

			public View getView(int position, View view, ViewGroup parent) {
				ViewHolder holder;
				if(view == null){
					view = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
					holder = new ViewHolder();
					holder.name = (TextView) view.findViewById(R.id.name);
					holder.midReply = (TextView) view.findViewById(R.id.midReply);
					holder.content = (TextView) view.findViewById(R.id.content);
					holder.toName = (TextView) view.findViewById(R.id.toName);
					view.setTag(holder);
				}else
					holder = (ViewHolder) view.getTag();

				// 判断是否为回复
				if(Utils.isEmpty(listReply.get(position).getTousername())){ //单独留言
					// A reply with no target name is a plain comment: "name: " is shown and the
					// reply connector and target name are hidden. Otherwise both names are shown,
					// the colon after the target.
					holder.midReply.setVisibility(View.GONE);
					holder.toName.setVisibility(View.GONE);
					holder.name.setText(listReply.get(position).getUsername() + ": ");
				}else{ // 回复
					holder.midReply.setVisibility(View.VISIBLE);
					holder.toName.setVisibility(View.VISIBLE);
					holder.name.setText(listReply.get(position).getUsername());
					holder.toName.setText(listReply.get(position).getTousername() + ": ");
				}
				//整合数据，变颜色
				String color101 = "<font color=" + "#" + "3d3d3d" + ">";
				// Escaping turns characters such as < and & in user text into entities, so
				// Html.fromHtml shows them as text instead of reading them as markup.
				// String.valueOf turns a null content into "null".
				String info1 = color101 + TextUtils.htmlEncode(String.valueOf(listReply.get(position).getContent())) + "</font>"; //留言

				String color102 = "<font color=" + "#" + "989898" + ">";
				String info2 = color102 + TextUtils.htmlEncode(String.valueOf(listReply.get(position).getCreatedate())) + "</font>"; //创建时间

				String info = "";
				// Both branches produce the same string, so the creation time is shown whether or
				// not the row is expanded.
				if(isVisibleTime){
					info = info1 + "&nbsp;&nbsp;" + info2;
				}else{
					info = info1 + "&nbsp;&nbsp;" + info2;
				}
				holder.content.setText(Html.fromHtml(info));
				return view;
			}
		}

		/**
		 * 物料生产日期及数量的适配器
		 */
		public class Adapter_Product_Out extends BaseAdapter {
			private List<Entity_ProductInfo> listProducts;
			private Context context;
			/**
			 * A single holder field shared across rows; getView points it at the current row's
			 * holder before each use.
			 */
			ViewHolder hz = null;

			public Adapter_Product_Out(Context context, List<Entity_ProductInfo> products) {
				this.context = context;
				this.listProducts = products;
			}

			@Override
			public int getCount() {
				return listProducts.size();
			}

			@Override
			public Object getItem(int position) {
				return listProducts.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			private class ViewHolder {
				private TextView title, attach;
			}

			/**
			 * Each entry shows its start date and the server-supplied count text with no
			 * conversion.
			 */
			public View getView(final int position, View view, ViewGroup parent) {
				if(view == null){
					view = LayoutInflater.from(context).inflate(com.pelreren.pelreren.R.layout.adapter_dailing_item, null);
					hz = new ViewHolder();
					hz.title = (TextView) view.findViewById(R.id.title);
					hz.attach = (TextView) view.findViewById(R.id.attach);
					view.setTag(hz);
				}else
					hz = (ViewHolder) view.getTag();

				hz.title.setText("生产日期:" + listProducts.get(position).getStartdate()); //生产日期
				hz.attach.setText(listProducts.get(position).getCountstr());

				return view;
			}
		}
	}

	/**
	 * 列表清空后通知重新拉取的接口
	 */
	public interface RefrashDLWuLiaoListener {
		/**
		 * Called by the adapter after it removes a row, so the fragment can reload from page 1
		 * when the list has become empty.
		 */
		void refrash();
	}
}
