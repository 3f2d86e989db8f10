/*
 * Shows a paged list of expense records for one category, loaded 15 at a time from a remote API,
 * with swipe refresh, load-more and keyword search. Each request goes through an XutilsHttpUtil
 * that posts its reply to a handler. The activity's handlerMessage handles list replies (what 200)
 * and failures (404). The inner Adapter_Expense_item has its own handler for saved comments (202)
 * and deleted replies (203). The activity's list is handed to the adapter by reference, so paging,
 * read flags, replies and row removal all edit one ArrayList before notifyDataSetChanged redraws
 * it. A non-empty "month" extra switches the screen to a month-filtered mode with search and a
 * per-row reclassify menu, and ispay is cleared in onDestroy so both handlers drop late replies.
 */
package com.pelreren.pelreren.work.feiyongguanli;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Photo_ListViewItem;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Product;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Reply;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogCommentFragment.DialogFragmentClick;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_List.DialogSortListListener;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.HandlerUtils.HandlerHolder;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView.OnLoadMoreListener;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.Fragment_Search.OnSearchListener;
import com.pelreren.pelreren.work.kuaiji.Activity_KuaiJi_Select_Yunfei;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own header buttons, list clicks and load-more, and as the handler
 * target for list and read-status requests.
 */
public class Activity_PayMoney2Guanli extends BaseActivity implements OnClickListener,OnLoadMoreListener,OnItemClickListener,OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener
{
	/**
	 * Search bar helper built over the inflated layout; its keyword callback reloads from page
	 * one.
	 */
	private Fragment_Search fragmentSearch;
	private ImageView back;
	private ImageView imgadd, imgSearch;
	private PullRefreshAndLoadMoreListView listView;
	private TextView nodata;
	private SwipeRefreshLayout swipeRefreshLayout;
	
	/**
	 * Rebuilt on every page-one result and only notified for later pages; it stays null until the
	 * first successful load, which onLoadMore checks.
	 */
	private Adapter_Expense_item adapter;
	private String stateid = "1";
	/**
	 * Page to request on the next load-more, derived in httpBackInfo from how many rows are held.
	 */
	private int nextPage;
	private TextView titleName;
	/**
	 * Shared by the list and read-status requests and rebuilt by each, so only the latest
	 * request's parameters remain here.
	 */
	private RequestParams params;
	/**
	 * Category sent with every list request and passed on to the limit and user screens.
	 */
	private String ftype;
	/**
	 * ftype2 and fmonth stay empty unless the intent carries a month; an empty fmonth selects the
	 * unfiltered request state in getListHttp.
	 */
	private String ftype2="";
	private String tiname;
	private String fmonth="";
	/**
	 * Search keyword; empty by default, so the first load sends an empty kw.
	 */
	private String kwStr = "";
	/**
	 * Page of the latest getListHttp call; httpBackInfo reads it to decide between replacing and
	 * appending rows.
	 */
	private int currentPage = 1;
	/**
	 * Replaced by each request, so onDestroy can only finish the most recent one.
	 */
	private XutilsHttpUtil xhu = null;
	/**
	 * Rows of the latest page only; its size decides whether another page may exist.
	 */
	private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
	/**
	 * Accumulated rows across pages; the adapter displays this same object.
	 */
	private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
	/**
	 * Reused item list for both popup menus; cleared and refilled each time a menu opens.
	 */
	private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
	private Dialog_List dialog_list;
	/**
	 * Labels for the add-button menu; the dialog listener below matches on these exact strings.
	 */
	private String[] moreArray = new String[] { "上限设置", "适用人员" };
	/**
	 * Single-entry menu for a row long-press in month mode; the adapter's dialog listener matches
	 * it by name.
	 */
	private String[] moreArray2 = new String[] { "修改科目归类" };
	private HorizontalScrollView horizontalScrollView;
	private Entity_Sign entity_sign;
	/**
	 * Set only by onItemClick; onActivityResult uses the adapter's own currentPos instead.
	 */
	private int currentPos;
	/**
	 * Delivers HTTP replies to handlerMessage; created in initDate before the first request.
	 */
	private HandlerUtils.HandlerHolder handlerHolder = null;
	
	/**
	 * True while the screen is alive; onDestroy sets it false so both handlers ignore replies that
	 * arrive afterwards.
	 */
	private boolean ispay=true;
	
	/**
	 * Inflates the layout into the base class's view field, which the later hooks search for
	 * widgets.
	 */
	@Override
	protected void setConvertView(Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.activity_cashier_zhaodai, null);
	}
	
	/**
	 * Header icons are looked up through the activity and list widgets through view; the
	 * horizontal scroll row is hidden and add is shown until initDate decides the mode.
	 */
	@Override
	protected void findViewById()
	{
		back = (ImageView) findViewById(R.id.img_back);
		imgadd = (ImageView) findViewById(R.id.img_add);
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
		nodata = (TextView) view.findViewById(R.id.noData);
		titleName = (TextView) view.findViewById(R.id.titleName);
		horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
		horizontalScrollView.setVisibility(View.GONE);
		imgadd.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The list's own refresh is switched off with setIsCanRefresh(false); refresh comes from the
	 * SwipeRefreshLayout, whose listener calls getListHttp(1).
	 */
	@Override
	protected void setListener()
	{
		back.setOnClickListener(this);
		imgadd.setOnClickListener(this);
		imgSearch.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setIsCanRefresh(false);
		listView.setOnLoadMoreListener(this);
		
		swipeRefreshInit();
		
		dialog_list = new Dialog_List(this);
		dialog_list.setDialogSortListListener(new DialogSortListListener()
		{
			@Override
			public void itemClick(String sortId, String sortName)
			{
				// Menu items carry only names, so the choice is made by label text. 上限设置 opens the
				// limit screen with category and title; 适用人员 opens the user screen for result with
				// request code 1, and onActivityResult closes this screen when it returns result
				// 1.
				if (sortName.equals("上限设置"))
				{
					Intent intent = new Intent(Activity_PayMoney2Guanli.this, Activity_PayMoney_Shangxian.class);
					intent.putExtra("ftype", ftype);
					intent.putExtra("name", tiname);
					startActivity(intent);
				}
				else if(sortName.equals("适用人员"))
				{
					Intent intent = new Intent(Activity_PayMoney2Guanli.this, Activity_PayMoney_User.class);
					intent.putExtra("ftype", ftype);
					intent.putExtra("name", tiname);
					intent.putExtra("src", "1");
					startActivityForResult(intent,1);
					
				}
			}
		});
	
		// A new keyword replaces kwStr and reloads from page one.
		fragmentSearch = new Fragment_Search(view, this);
		fragmentSearch.SetOnSearchListener(new OnSearchListener()
		{
			@Override
			public void getKW(String kw)
			{
				kwStr = kw;
				// The loading dialog goes into the dialog field that handlerMessage dismisses on
				// any reply.
				dialog = DialogFactory.loadDialogBlack(Activity_PayMoney2Guanli.this, getResources().getString(R.string.isloading));
				getListHttp(1);
			}
		});
	}
	
	/**
	 * Reads category and title from the extras; with no extras, ftype and tiname stay null. Month
	 * mode needs a non-empty month extra; it then also takes ftype2, hides add and shows search.
	 */
	@Override
	protected void initDate()
	{
		// Must exist before getListHttp, since each XutilsHttpUtil is given this holder to post
		// its replies.
		handlerHolder = new HandlerUtils.HandlerHolder(this);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			ftype = extras.getString("ftype");
			tiname = extras.getString("name");
			if(extras.getString("month")!=null&&!Utils.isEmpty(extras.getString("month")))
			{
				ftype2=extras.getString("ftype2");
				fmonth=extras.getString("month");
				imgadd.setVisibility(View.GONE);
				imgSearch.setVisibility(View.VISIBLE);
			}
		}
		
		titleName.setText(tiname);
		
		// Second call after setListener; it rebinds the same layout and listener and posts the
		// spinner on again, so it shows during the first load.
		swipeRefreshInit();
		
		getListHttp(1);
	}
	
	/**
	 * Finds and styles the SwipeRefreshLayout and posts setRefreshing(true) so the spinner starts
	 * once the view is laid out; handlerMessage turns it off on any reply. A swipe reloads page
	 * one, and the list's scroll listener is built around this layout.
	 */
	private void swipeRefreshInit()
	{
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		// true scales the spinner in as it appears; 100 is its resting offset in pixels.
		swipeRefreshLayout.setProgressViewEndTarget(true, 100);
		swipeRefreshLayout.post(new Runnable()
		{
			@Override
			public void run()
			{
				swipeRefreshLayout.setRefreshing(true);
			}
		});
		
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				getListHttp(1);
			}
		});
		listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
		
	}
	
	/**
	 * Builds a list request and records the page in currentPage for httpBackInfo. The page goes in
	 * "maxid" and the page size 15 in "fcount", and httpBackInfo's checks use the same 15. Without
	 * a month it sends state 100; with a month it sends state 1 plus fmonth and ftype2. Example:
	 * page 2 in month mode sends maxid=2, fcount=15, state=1.
	 */
	private void getListHttp(int page)
	{
		currentPage = page;
		xhu = new XutilsHttpUtil(this, handlerHolder);
		params = new RequestParams();
		params.addQueryStringParameter("comid", UserData.CompanyId(Activity_PayMoney2Guanli.this));
		params.addQueryStringParameter("userid", UserData.UserId(Activity_PayMoney2Guanli.this));
		params.addQueryStringParameter("maxid", currentPage + "");
		params.addQueryStringParameter("fcount", "15");
		params.addQueryStringParameter("kw", kwStr);
		
		if(Utils.isEmpty(fmonth))
		{
			params.addQueryStringParameter("state", "100");
		}else
		{
			params.addQueryStringParameter("state", "1");
			params.addQueryStringParameter("fmonth", fmonth);
			params.addQueryStringParameter("ftype2", ftype2);
		}
		params.addQueryStringParameter("ftype", ftype);
		
		// The reply reaches handlerMessage through handlerHolder; xhu now refers to this request
		// for onDestroy.
		xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindExpense&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);//报销主页服务器连接
	}
	
	/**
	 * Parses a list reply. A "false" state shows the server message and leaves the rows unchanged.
	 * A JSONException is printed and the reply is dropped.
	 */
	private void httpBackInfo(String s)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(s);
			if (jsonObject.getString("state").equals("false"))
			{
				DialogFactory.showToast(Activity_PayMoney2Guanli.this, jsonObject.getString("msg"));
				return;
			}
			Type listType = new TypeToken<List<Entity_Work>>()
				{
				}.getType();
			
			// Page one clears the rows first, so refresh and search replace the list while later
			// pages append.
			if (currentPage == 1)
				list.clear();
			
			listTemp = new Gson().fromJson(jsonObject.getString("data"), listType);
			list.addAll(listTemp);
			
			if (list.size() == 0)
				nodata.setVisibility(View.VISIBLE);
			else
			{
				nodata.setVisibility(View.GONE);
				// Load-more stays enabled only after a full page of 15; a shorter page means the
				// server has no more rows.
				if (listTemp.size() < 15)
				{
					listView.setOnCanLoadMore(false);
				}
				else
				{
					listView.setOnCanLoadMore(true);
				}
			}
			
			// Page one gets a new adapter over the cleared list; later pages only notify the
			// existing one.
			if (currentPage == 1)
			{
				adapter = new Adapter_Expense_item(Activity_PayMoney2Guanli.this,list,"kuaiji");
				listView.setAdapter(adapter);
			}
			else
			{
				adapter.notifyDataSetChanged();
			}
			listView.onLoadMoreComplete();
			// Next page from the total held: 30 rows gives ceil(2.0)+1 = 3, and 12 rows gives
			// ceil(0.8)+1 = 2.
			nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
			
		} catch (JSONException e)
		{
			System.out.println(e.toString());
		}
		
	}
	
	@Override
	public void onLoadMore()
	{
		// If no load has succeeded yet, load-more starts again from page 1.
		getListHttp(adapter == null ? 1 : nextPage);
	}
	
	@Override
	public void onClick(View v)
	{
		if (v == back)
		{
			finish();
		}
		else if (v == imgadd)//添加
		{
			// Refills the shared menu list with fresh Entity_Sign objects that carry names only,
			// then shows the add menu.
			listselect.clear();
			for (int i = 0; i < moreArray.length; i++)
			{
				entity_sign = new Entity_Sign();
				entity_sign.setName(moreArray[i]);
				listselect.add(entity_sign);
			}
			dialog_list.dialogInit(listselect);
		}
		else if (v == imgSearch)
		{
			// Sets the hint (order number, voucher number, name or binding number) before opening
			// the search layout.
			fragmentSearch.searchEditSettextHint("请输入单号、凭证号、姓名、装订号");
			fragmentSearch.getSearchLayout();
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row index is one less than the click position. Unread rows are marked read locally
		// first, then on the server, and the list is redrawn.
		currentPos = position - 1;
		if (list.get(currentPos).getIfhasread().equals("0"))
		{
			list.get(currentPos).setIfhasread("1");
			
			changeHasReadHttp(list.get(currentPos).getId());// 更改是否阅读
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 更改阅读状态Http
	 */
	private void changeHasReadHttp(String id)
	{
		// Sends the read flag for one record and user. The local row has already been updated, and
		// the reply goes to the activity's handlerHolder.
		params = new RequestParams();
		xhu = new XutilsHttpUtil(Activity_PayMoney2Guanli.this, handlerHolder);
		params.addQueryStringParameter("expenseid", id);
		params.addQueryStringParameter("userid", UserData.UserId(Activity_PayMoney2Guanli.this));
		xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Expense_yidu&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
		
	}
	
	/**
	 * 获取回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result without an Intent is ignored. Code 1 with result 1 (the user screen) passes
		// result 3 up and closes this screen. Code 2 with result 2 (reclassification, started from
		// the adapter's menu) removes the row at the adapter's currentPos, which the long press
		// set.
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null)
		{
			return;
		}
		if (requestCode == 1 && resultCode == 1)
		{
			setResult(3, new Intent());
			finish();
		}
		
		if (requestCode == 2 && resultCode == 2)
		{
			listView.removeFooter();
			list.remove(adapter.getCurrentPos());
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroy()
	{
		// Clears pending messages, blocks late replies through ispay, and finishes the most recent
		// list or read request.
		super.onDestroy();
		if (handlerHolder != null)
		{
			handlerHolder.removeCallbacksAndMessages(null);
		}
		ispay=false;
		if (xhu != null)
		{
			xhu.httpFinish();
		}
	}
	
	/**
	 * Any reply stops the spinner and the loading dialog. For 404 it ends the load-more state,
	 * re-enables load-more so the user can retry, shows the empty view if nothing is held, and
	 * toasts the network error.
	 */
	@Override
	public void handlerMessage(Message msg)
	{
		if(ispay)
		{
		swipeRefreshLayout.setRefreshing(false);
		DialogFactory.dialogDismiss(this, dialog);
		switch (msg.what)
		{
			case 200:
				httpBackInfo(msg.obj.toString());
				break;
			case 404:
				listView.onLoadMoreComplete();
				listView.setOnCanLoadMore(true);
				if (list.size() == 0)
					nodata.setVisibility(View.VISIBLE);
				DialogFactory.showToast(Activity_PayMoney2Guanli.this, getResources().getString(R.string.internet_less));// 网络连接失败
				break;
		}
		}
	}
	
	/**
	 * Consumes long presses on list rows; the row's own long-press handling sits on linearLayout1
	 * in the adapter.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){
		return true;
	}
	
	/**
	 * Renders each record with its details, reply thread and audit text, and sends comment, reply
	 * and delete requests. As a non-static inner class it uses the activity's ftype2, listselect,
	 * moreArray2, ispay, changeHasReadHttp and startActivityForResult. Its currentPos, replyPos
	 * and comment_index are set by click handlers and read again when the server replies.
	 */
	private class Adapter_Expense_item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener
	{
	    private Context context;
	    private BitmapUtils bitmap;
	    private Dialog_List dialog_list;
	    private Adapter_Reply_List adapterReply;
	    private DialogCommentFragment bottomEdit;
	    private ArrayList<Entity_Sign> select_list = new ArrayList<Entity_Sign>();
	    private Dialog_Center delItemDialog;
	    private String[] selectArray = new String[]{"现金","转账"};
	    private Dialog dialog;
	    private XutilsHttpUtil xhu = null;
	    private RequestParams params;
	    /**
	     * currentPos is the row of the last action, replyPos the reply index within that row, and
	     * comment_index 1 for a comment or 2 for a reply to someone.
	     */
	    private int currentPos,replyPos,comment_index;//2,回复，,1，评论
	    private String shenHeType;
	    private Entity_Reply entityReply;
	    private HandlerHolder handlerHolder=null;
	    private Adapter_Product_List adapterProduct;
	    
	    /**
	     * The activity's own list object, so its clears, appends and removals show here after a
	     * notify.
	     */
	    private List<Entity_Work> list;
	    private String src;
	
	    /**
	     * src is "kuaiji" here; Adapter_Product_List compares it with "chuna" when choosing
	     * images. The head placeholder is used both while an image loads and when loading fails.
	     */
	    public Adapter_Expense_item(Context context, List<Entity_Work> list,String src)
	    {
	        // 构造器传值：context和list对象
	        this.list = list;
	        this.src=src;
	        // 添加图片所需的对象
	        this.context = context;
	        bitmap = new BitmapUtils(context);
	        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
	        bitmap.configDefaultLoadingImage(R.drawable.img_head);
	        // Separate holder so comment and delete replies reach this adapter's handlerMessage,
	        // not the activity's.
	        handlerHolder = new HandlerHolder(this);
	        initDialog();
	    }
	
	    // 初始化弹窗
	    private void initDialog()
	    {
	        // This Dialog_List shadows the activity's. Its listener acts only on 修改科目归类: it opens
	        // category selection for the record at currentPos with request code 2, through the
	        // activity's startActivityForResult, so the result returns to onActivityResult.
	        dialog_list = new Dialog_List(context);
	        select_list.clear();
	        for (int i = 0; i < selectArray.length; i++)
	        {
	            Entity_Sign entity_sign = new Entity_Sign();
	            entity_sign.setId(i+"");
	            entity_sign.setName(selectArray[i]);
	            select_list.add(entity_sign);
	        }
	        dialog_list.setDialogSortListListener(new DialogSortListListener()
	        {
	            @Override
	            public void itemClick(String id, String name)
	            {
	                if (name.equals("修改科目归类"))
	                {
	                    Intent intent = new Intent();
	                    intent.setClass(context, Activity_KuaiJi_Select_Yunfei.class);
	                    intent.putExtra("id", list.get(currentPos).getId());
	                    startActivityForResult(intent, 2);
	                }
	            }
	        });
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
	
	    /**
	     * Lets onActivityResult find the row to drop after reclassification.
	     */
	    public int getCurrentPos()
	    {
	        return currentPos;
	    }
	
	    /**
	     * Rows are recycled, so optional parts are reset on every bind; listeners are re-created
	     * each time and capture that row's position.
	     */
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent)
	    {
	        ViewHolder viewHolder = null;
	        if (convertView == null)
	        {
	            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_expense_list, null);
	            viewHolder = new ViewHolder();
	            
	            viewHolder.headImg = (ImageView) convertView.findViewById(R.id.head);
	            viewHolder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
	            
	            viewHolder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
	            viewHolder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
	            
	            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
	            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
	            viewHolder.state = (TextView) convertView.findViewById(R.id.state);
	            viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
	            viewHolder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
	            viewHolder.money = (TextView) convertView.findViewById(R.id.money);
	            viewHolder.type = (TextView) convertView.findViewById(R.id.type);
	            
	            viewHolder.infoText1 = (TextView) convertView.findViewById(R.id.peopleDetail1);
	            viewHolder.infoText2 = (TextView) convertView.findViewById(R.id.peopleDetail2);
	            
	            viewHolder.zhaiYao = (TextView) convertView.findViewById(R.id.zhaiYao);
	            viewHolder.allMoney = (TextView) convertView.findViewById(R.id.allMoney);

	            viewHolder.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
	            
	            viewHolder.listViewProduct = (ListView) convertView.findViewById(R.id.listViewProduct);
	            viewHolder.listViewReply = (ListView) convertView.findViewById(R.id.listViewReply);
	            
	            viewHolder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
	            viewHolder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
	            
	            viewHolder.piZhunBtn = (TextView) convertView.findViewById(R.id.piZhunBtn);
	            viewHolder.boHuiBtn = (TextView) convertView.findViewById(R.id.boHuiBtn);
	            viewHolder.ztnBtn = (TextView) convertView.findViewById(R.id.ztnBtn);
	            
	            convertView.setTag(viewHolder);
	        }
	        else
	        {
	            viewHolder = (ViewHolder) convertView.getTag();
	        }
	        
	        // Optional views are hidden first so a recycled row shows none of the previous
	        // record's parts; piZhunBtn, boHuiBtn and ztnBtn stay hidden on this screen.
	        viewHolder.listViewReply.setVisibility(View.GONE);
	        viewHolder.zhaiYao.setVisibility(View.GONE);
	        viewHolder.piZhunBtn.setVisibility(View.GONE);
	        viewHolder.boHuiBtn.setVisibility(View.GONE);
	        viewHolder.ztnBtn.setVisibility(View.GONE);
	        viewHolder.type.setText("报销单");
	        
	        bitmap.display(viewHolder.headImg, list.get(position).getHeadimg());
	        viewHolder.name.setText(list.get(position).getUsername());
	        // Combines fstate with the server's reply count, e.g. "已支付 | 回复3".
	        viewHolder.state.setText(list.get(position).getFstate() + " | 回复" + list.get(position).getReplycount());
	        viewHolder.infoText1.setText(list.get(position).getNohasreadname());
	        viewHolder.infoText2.setText(list.get(position).getHasreadname());
	        
	        // The time view shows the record code and the money view shows ftype1.
	        viewHolder.time.setText(list.get(position).getCode());
	        viewHolder.money.setText(list.get(position).getFtype1());
	        viewHolder.allMoney.setText("合计: " + list.get(position).getAllmoney()+"元");
	        
	        if (!Utils.isEmpty(list.get(position).getContext()))
	        {
	            viewHolder.zhaiYao.setVisibility(View.VISIBLE);
	            viewHolder.zhaiYao.setText("报销摘要: " + list.get(position).getContext());
	        }
	        
	        viewHolder.linearLayout1.setOnLongClickListener(new OnLongClickListener()
	        {
	            @Override
	            public boolean onLongClick(View v)
	            {
	            	// Only in month mode (non-empty ftype2) does a long press open the menu: it
	            	// fills the activity's listselect from moreArray2 and shows this adapter's
	            	// dialog. The press is consumed either way.
	            	if(!Utils.isEmpty(ftype2))
	            	{
	            		currentPos=position;
	            		listselect.clear();
	            		for (int i = 0; i < moreArray2.length; i++)
	            		{
	            			entity_sign = new Entity_Sign();
	            			entity_sign.setName(moreArray2[i]);
	            			listselect.add(entity_sign);
	            		}
	            		dialog_list.dialogInit(listselect);
	            	}
	                return true;
	            }
	        });
	        
	        viewHolder.linearLayout1.setOnClickListener(new OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	                // Same read handling as onItemClick, but using the adapter position directly,
	                // without the offset.
	                currentPos = position;
	                if (list.get(currentPos).getIfhasread().equals("0"))
	                {
	                    list.get(currentPos).setIfhasread("1");
	                    changeHasReadHttp(list.get(currentPos).getId());// 更改是否阅读
	                    notifyDataSetChanged();
	                }
	            }
	        });
	        
	        // A new product adapter is built over the row's detail list on every bind.
	        adapterProduct = new Adapter_Product_List(context, list.get(position).getDetail());
	        viewHolder.listViewProduct.setAdapter(adapterProduct);
	        
	        // 回复评论列表
	        if (list.get(position).getReplylist().size() > 0)
	        {
	            // The reply list shows only when replies exist; isVisibleInfo is passed in as the
	            // time flag.
	            viewHolder.listViewReply.setVisibility(View.VISIBLE);
	            adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
	            viewHolder.listViewReply.setAdapter(adapterReply);
	        }
	        
	        // 回复
	        viewHolder.listViewReply.setOnItemClickListener(new OnItemClickListener()
	        {
	            // Tapping your own reply asks to delete it; tapping anyone else's opens input with
	            // the hint "回复" plus their name and comment_index 2. deleteReply reads replyPos
	            // when the user confirms.
	            @Override
	            public void onItemClick(AdapterView<?> parent, View v, int position2, long id)
	            {
	                currentPos = position;
	                replyPos = position2;
	                if (list.get(position).getReplylist().get(position2).getUserid().equals(UserData.UserId(context)))
	                {
	                    delItemDialog = new Dialog_Center(context, "确定删除吗？");
	                    delItemDialog.dialog();
	                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener()
	                    {
	                        @Override
	                        public void ok()
	                        {
	                            deleteReply(list.get(position).getReplylist().get(replyPos).getId());
	                        }
	
	                        @Override
	                        public void cancel()
	                        {
	                        }
	                    });
	                }
	                else
	                {
	                    comment_index = 2;
	                    showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUsername());
	                }
	            }
	        });
	        
	        // 阅读状态
	        if (list.get(position).getIfhasread().equals("0"))
	        {
	            // Unread rows show the state icon and hide visibleLayout; read rows show the
	            // opposite.
	            viewHolder.stateImg.setVisibility(View.VISIBLE);
	            viewHolder.visibleLayout.setVisibility(View.GONE);
	        }
	        else
	        {
	            viewHolder.visibleLayout.setVisibility(View.VISIBLE);
	            viewHolder.stateImg.setVisibility(View.GONE);
	        }
	        
	        if (!list.get(position).getIsVisibleInfo())
	        {
	            // The button shows 详情 while details are hidden and 隐藏 while they show.
	            viewHolder.infoBtn.setText("详情");
	            viewHolder.infoLayout.setVisibility(View.GONE);
	        }
	        else
	        {
	            viewHolder.infoBtn.setText("隐藏");
	            viewHolder.infoLayout.setVisibility(View.VISIBLE);
	        }
	        // 详情
	        viewHolder.infoBtn.setOnClickListener(new OnClickListener()
	        {
	            // Flips the record's isVisibleInfo and sets every detail's imgVisibleInfo to
	            // match, so the product image grids show or hide together. The detail loop is
	            // skipped when the list is empty or its first entry is null.
	            @Override
	            public void onClick(View v)
	            {
	                currentPos = position;
	                if (list.get(position).getIsVisibleInfo())// 详情变为隐藏
	                {
	                    if (!list.get(position).getDetail().isEmpty() && list.get(position).getDetail().get(0) != null)
	                    {
	                        for (int i = 0; i < list.get(position).getDetail().size(); i++)
	                        {
	                            list.get(position).getDetail().get(i).setImgVisibleInfo(false);
	                        }
	                    }
	                    list.get(position).setIsVisibleInfo(false);
	                }
	                else// 反之
	                {
	                    if (!list.get(position).getDetail().isEmpty() && list.get(position).getDetail().get(0) != null)
	                    {
	                        for (int i = 0; i < list.get(position).getDetail().size(); i++)
	                        {
	                            list.get(position).getDetail().get(i).setImgVisibleInfo(true);
	                        }
	                    }
	                    list.get(position).setIsVisibleInfo(true);
	                }
	                notifyDataSetChanged();
	            }
	        });
	        
	        // 审核意见
	        if (list.get(position).getFstate().equals("已支付"))
	        {
	            // Audit text is built only for records whose fstate is 已支付, and stays hidden when
	            // there are no entries. Types 1, 2 and 3 add labelled name-and-date lines; other
	            // types add nothing. A newline goes before every line except the first, e.g. types
	            // 1 then 3 give "会计审核:…\t…\n出纳支付:…\t…".
	            viewHolder.text1.setVisibility(View.GONE);
	            if (list.get(position).getShenhelist().size() != 0)
	            {
	                viewHolder.text1.setVisibility(View.VISIBLE);
	                
	                String temp = "";
	                for (int i = 0; i < list.get(position).getShenhelist().size(); i++)
	                {
	                    if (list.get(position).getShenhelist().get(i).getType().equals("1"))
	                    {
	                        if (!Utils.isEmpty(temp))
	                        {
	                            temp += "\n会计审核:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
	                        }
	                        else
	                        {
	                            temp += "会计审核:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
	                        }
	                    }
	                    else if (list.get(position).getShenhelist().get(i).getType().equals("2"))
	                    {
	                        if (!Utils.isEmpty(temp))
	                        {
	                            temp += "\n领导审核:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
	                        }
	                        else
	                        {
	                            temp += "领导审核:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
	                        }
	                    }
	                    else if (list.get(position).getShenhelist().get(i).getType().equals("3"))
	                    {
	                        if (!Utils.isEmpty(temp))
	                        {
	                            temp += "\n出纳支付:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
	                        }
	                        else
	                        {
	                            temp += "出纳支付:" + list.get(position).getShenhelist().get(i).getCreatename() + "\t" + list.get(position).getShenhelist().get(i).getCreatedate();
	                        }
	                        
	                        // Payment entries also get one line for each non-empty payment field,
	                        // in the order shown.
	                        if (!Utils.isEmpty(list.get(position).getShenhelist().get(i).getReceipttype()))
	                        {
	                            temp += "\n付款方式:" + list.get(position).getShenhelist().get(i).getReceipttype();
	                        }
	                        if (!Utils.isEmpty(list.get(position).getShenhelist().get(i).getBankcardname()))
	                        {
	                            temp += "\n付款账户:" + list.get(position).getShenhelist().get(i).getBankcardname();
	                        }
	                        if (!Utils.isEmpty(list.get(position).getShenhelist().get(i).getBankcardnum()))
	                        {
	                            temp += "\n卡号:" + list.get(position).getShenhelist().get(i).getBankcardnum();
	                        }
	                        if (!Utils.isEmpty(list.get(position).getShenhelist().get(i).getFlowdate()))
	                        {
	                            temp += "\n付款流水号:" + list.get(position).getShenhelist().get(i).getFlowdate();
	                        }
	                        if (!Utils.isEmpty(list.get(position).getShenhelist().get(i).getPrintnum()))
	                        {
	                            temp += "\n付款凭证号:" + list.get(position).getShenhelist().get(i).getPrintnum();
	                        }
	                        if (!Utils.isEmpty(list.get(position).getShenhelist().get(i).getZhuangdingcount()))
	                        {
	                            temp += "\n装订号:" + list.get(position).getShenhelist().get(i).getZhuangdingcount();
	                        }
	                    }
	                }
	                viewHolder.text1.setText(temp);
	            }
	        }// 审核流程
	          
	        // 评论
	        viewHolder.commentImg.setOnClickListener(new OnClickListener()
	        {
	            // A comment on the whole record: comment_index 1 makes commentHttp send an empty
	            // touserid.
	            @Override
	            public void onClick(View v)
	            {
	                comment_index = 1;
	                currentPos = position;
	                showDialogComment("", "");
	            }
	        });
	        
	        return convertView;
	    }
	
	    @Override
	    public void handlerMessage(Message msg)
	    {
	        // Acts only while the activity is alive. It dismisses this adapter's loading dialog,
	        // which only deleteReply sets.
	        if(ispay)
	        {
	        DialogFactory.dialogDismiss(context, dialog);
	        switch (msg.what)
	        {
	        case 202:
	            commentBackInfo(msg.obj.toString());
	            break;
	        case 203:
	            deleteBackInfo(msg.obj.toString());
	            break;
	        }
	        }
	    }
	    
	    /**
	     * Opens the bottom input with the given texts; submitting sends the content through
	     * commentHttp, so comment_index and currentPos must already be set.
	     */
	    private void showDialogComment(String back, String edit)
	    {
	        bottomEdit = new DialogCommentFragment(context, back, edit);
	        bottomEdit.showLayoutActivity();
	        bottomEdit.setOnDialogFragmentClick(new DialogFragmentClick()
	        {
	            @Override
	            public void btnPress(String content)
	            {
	                commentHttp(content);// 保存回复信息
	            }
	        });
	    }
	
	    // 保存回复信息
	    private void commentHttp(String content)
	    {
	        // Sends the text for the record at currentPos. touserid is empty for a comment, or the
	        // tapped reply's author for a reply; the reply goes to this adapter's handler.
	        xhu = new XutilsHttpUtil(context, handlerHolder);
	        params = new RequestParams();
	        params.addQueryStringParameter("expenseid", list.get(currentPos).getId());
	        params.addQueryStringParameter("userid", UserData.UserId(context));
	        if (comment_index == 1)
	            params.addQueryStringParameter("touserid", "");
	        else if (comment_index == 2)
	            params.addQueryStringParameter("touserid", list.get(currentPos).getReplylist().get(replyPos).getUserid());
	        params.addQueryStringParameter("content", content);
	        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_expense_reply&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);// 保存回复信息
	        
	    }
	
	    // 回复一条后返回
	    private void commentBackInfo(String s)
	    {
	        // A "false" state or empty data is ignored without a message. Otherwise the returned
	        // fields become an Entity_Reply appended to the row at currentPos, so it shows without
	        // a reload. A missing field throws JSONException, which is printed and skips the
	        // append.
	        try
	        {
	            JSONObject jsonObject = new JSONObject(s);
	            if (jsonObject.getString("state").equals("false"))
	                return;
	            if (Utils.isEmpty(jsonObject.getString("data")))
	                return;
	            JSONObject dataObject = new JSONObject(jsonObject.getString("data"));
	            entityReply = new Entity_Reply();
	            entityReply.setId(dataObject.getString("id"));
	            entityReply.setOrderid(dataObject.getString("expenseid"));
	            entityReply.setUserid(dataObject.getString("userid"));
	            entityReply.setTouserid(dataObject.getString("touserid"));
	            entityReply.setContent(dataObject.getString("content"));
	            entityReply.setCreatedate(dataObject.getString("createdate"));
	            entityReply.setUsername(dataObject.getString("username"));
	            entityReply.setTousername(dataObject.getString("tousername"));
	            
	            list.get(currentPos).getReplylist().add(entityReply);
	            notifyDataSetChanged();
	            
	        } catch (JSONException e)
	        {
	            System.out.println(e.toString());
	        }
	        
	    }
	
	    // 删除回复
	    private void deleteReply(String replyid)
	    {
	        // Shows a deleting dialog, dismissed in this adapter's handlerMessage, and sends the
	        // reply id.
	        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
	        xhu = new XutilsHttpUtil(context, handlerHolder);
	        params = new RequestParams();
	        params.addQueryStringParameter("id", replyid);
	        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Delete_expense_reply&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);// 删除回复
	    }
	
	    // 删除评论后返回
	    private void deleteBackInfo(String s)
	    {
	        // On failure a long toast shows the server message and the reply is kept. On success
	        // the reply at replyPos is removed from the row at currentPos; both were set when the
	        // reply was tapped.
	        try
	        {
	            JSONObject jsonObject = new JSONObject(s);
	            if (jsonObject.getString("state").equals("false"))
	            {
	                DialogFactory.showToastLong(context, jsonObject.getString("msg"));
	                return;
	            }
	            list.get(currentPos).getReplylist().remove(replyPos);
	            notifyDataSetChanged();
	            
	        } catch (JSONException e)
	        {
	            System.out.println(e.toString());
	        }
	    }
	
	    @Override
	    public long getItemId(int position)
	    {
	        return position;
	    }
	
	    // 回复列表
	    public class Adapter_Reply_List extends BaseAdapter
	    {
	        /**
	         * Shows one record's replies; listReply is the record's own list, so appends and
	         * removals made by the outer adapter appear on the next bind.
	         */
	        private Context context;
	        private Boolean isVisibleTime;
	        private List<Entity_Reply> listReply;
	
	        public Adapter_Reply_List(Context context, List<Entity_Reply> listReply,Boolean isVisibleTime)
	        {
	            this.context = context;
	            this.listReply = listReply;
	            this.isVisibleTime = isVisibleTime;
	        }
	
	        @Override
	        public int getCount()
	        {
	            return listReply.size();
	        }
	
	        @Override
	        public Object getItem(int position)
	        {
	            return listReply.get(position);
	        }
	
	        @Override
	        public long getItemId(int position)
	        {
	            return position;
	        }
	
	        @Override
	        public View getView(final int position, View convertView, ViewGroup parent)
	        {
	            ViewHolder viewHolder = null;
	            if (convertView == null)
	            {
	                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
	                viewHolder = new ViewHolder();
	                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
	                viewHolder.midReply = (TextView) convertView.findViewById(R.id.midReply);
	                viewHolder.content = (TextView) convertView.findViewById(R.id.content);
	                viewHolder.toName = (TextView) convertView.findViewById(R.id.toName);
	                convertView.setTag(viewHolder);
	            }
	            else
	            {
	                viewHolder = (ViewHolder) convertView.getTag();
	            }
	            // With no target user the line reads "name: content"; with one, it shows name, the
	            // midReply text, then "toName: " before the content.
	            if (Utils.isEmpty(listReply.get(position).getTousername()))
	            {
	                viewHolder.midReply.setVisibility(View.GONE);
	                viewHolder.toName.setVisibility(View.GONE);
	                viewHolder.name.setText(listReply.get(position).getUsername() + ": ");
	            }
	            else
	            {
	                viewHolder.midReply.setVisibility(View.VISIBLE);
	                viewHolder.toName.setVisibility(View.VISIBLE);
	                viewHolder.name.setText(listReply.get(position).getUsername());
	                viewHolder.toName.setText(listReply.get(position).getTousername() + ": ");
	            }
	            // The reply text is HTML-escaped before going inside the font tag, so markup
	            // characters show literally; String.valueOf turns a null content into "null". The
	            // date is inserted unescaped.
	            String content = "<font color=#3d3d3d>" + TextUtils.htmlEncode(String.valueOf(listReply.get(position).getContent())) + "</font>";
	            String time = "<font color=#989898>" + listReply.get(position).getCreatedate() + "</font>";
	            if (isVisibleTime)
	                viewHolder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + time));
	            else
	                viewHolder.content.setText(Html.fromHtml(content + "&nbsp;&nbsp;" + time));
	            
	            return convertView;
	        }
	
	        /**
	         * Caches the four reply views per recycled row.
	         */
	        private class ViewHolder
	        {
	            private TextView name;
	            private TextView midReply;
	            private TextView content;
	            private TextView toName;
	        }
	    }
	
	    private int ImgWidth()
	    {
	        DisplayMetrics dm = new DisplayMetrics();
	        int screenWidth = dm.widthPixels;
	        int a = (int) (screenWidth * 0.45);
	        return a;
	    }
	    
	    // 明细Item
	    public class Adapter_Product_List extends BaseAdapter
	    {
	        /**
	         * Shows a record's detail lines with amount and optional image grid; listProduct is
	         * the record's detail list, whose imgVisibleInfo flags infoBtn toggles.
	         */
	        private Context context;
	        private List<Entity_Product> listProduct;
	        private Adapter_Photo_ListViewItem adapterImg;
	
	        public Adapter_Product_List(Context context, List<Entity_Product> listProduct)
	        {
	            this.context = context;
	            this.listProduct = listProduct;
	        }
	
	        @Override
	        public int getCount()
	        {
	            return listProduct.size();
	        }
	
	        @Override
	        public Object getItem(int position)
	        {
	            return listProduct.get(position);
	        }
	
	        @Override
	        public long getItemId(int position)
	        {
	            return position;
	        }
	
	        @Override
	        public View getView(final int position, View convertView, ViewGroup parent)
	        {
	            ViewHolder viewHolder = null;
	            if (convertView == null)
	            {
	                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_expense_pingzheng_list, null);
	                viewHolder = new ViewHolder();
	                viewHolder.code = (TextView) convertView.findViewById(R.id.code);
	                viewHolder.money = (TextView) convertView.findViewById(R.id.money);
	                viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridView);
	                convertView.setTag(viewHolder);
	            }
	            else
	            {
	                viewHolder = (ViewHolder) convertView.getTag();
	            }
	            // The code view is always hidden here; the amount is shown as "金额:" plus money
	            // plus "元".
	            viewHolder.code.setVisibility(View.GONE);
	            viewHolder.money.setText("金额:" + listProduct.get(position).getMoney()+"元");
	            
	            // The grid shows only when the detail's imgVisibleInfo is true.
	            if (listProduct.get(position).isImgVisibleInfo())
	            {
	                viewHolder.gridView.setVisibility(View.VISIBLE);
	                if (!Utils.isEmpty(listProduct.get(position).getImgs()))
	                {
	                    // imgs is split on commas. One part is shown as is. With two parts the
	                    // first is shown, and the second only if it differs from the host-prefix
	                    // string in the code and src is not "chuna". Three or more parts leave the
	                    // list empty. Example: "a.jpg,b.jpg" with src "kuaiji" shows both.
	                    final ArrayList<String> listImg = new ArrayList<String>();
	                    if (Utils.strToArray(listProduct.get(position).getImgs(), ",").length == 1)
	                        listImg.add(Utils.strToArray(listProduct.get(position).getImgs(), ",")[0]);
	                    else if (Utils.strToArray(listProduct.get(position).getImgs(), ",").length == 2)
	                    {
	                        listImg.add(Utils.strToArray(listProduct.get(position).getImgs(), ",")[0]);
	                        if (!Utils.strToArray(listProduct.get(position).getImgs(), ",")[1].equals("http://203.0.113.1:6013")&&!src.equals("chuna"))
	                        {
	                            listImg.add(Utils.strToArray(listProduct.get(position).getImgs(), ",")[1]);
	                        }
	                    }
	                    
	                    adapterImg = new Adapter_Photo_ListViewItem(context, listImg);
	                    viewHolder.gridView.setAdapter(adapterImg);
	                    
	                    // Tapping an image opens the viewer at that index with this detail's full
	                    // URL list.
	                    viewHolder.gridView.setOnItemClickListener(new OnItemClickListener()
	                    {
	                        @Override
	                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	                        {
	                            Intent intent = new Intent(context, Activity_Skim_Image1.class);
	                            intent.putExtra("image_index", position);
	                            intent.putExtra("image_urls", listImg);
	                            context.startActivity(intent);
	                        }
	                    });
	                }
	            }
	            else
	                viewHolder.gridView.setVisibility(View.GONE);
	            
	            return convertView;
	        }
	
	        /**
	         * Caches the detail row's views per recycled row.
	         */
	        private class ViewHolder
	        {
	            private TextView code;
	            private GridView gridView;
	            private TextView money;
	        }
	    }
	
	    /**
	     * Caches a record row's views through setTag, so findViewById runs only when a row is
	     * first inflated.
	     */
	    private class ViewHolder
	    {
	        private ImageView headImg, commentImg, stateImg;
	        private TextView name, time, money, replyCount, type, zhaiYao,allMoney, state, text1, infoBtn;
	        private TextView infoText1,infoText2;
	        private LinearLayout visibleLayout,infoLayout;
	        private ListView listViewProduct, listViewReply;
	        private LinearLayout linearLayout1;
	        private TextView piZhunBtn, boHuiBtn, ztnBtn;
	    }
	}
}
