/*
 * Shows a paged list of sales orders for a month range, filtered by product, customer ids,
 * salesperson ids and an optional keyword, and lets the user act on each order from its card.
 * getListHttp fetches a page, and httpBackInfo compares the server's two counts to choose a path.
 * SetDataList shows the server rows directly, while SaveDataList first writes them to the local
 * order cache and then reads the page back from it. Both paths, and LoadMoreData, fill listTemp
 * off the main thread through setDataToList and post message 20, on which handlerMessage merges
 * listTemp into list and adapterInit refreshes the view. loadtype records which path was taken, so
 * onLoadMore pages either the server or the local cache. The inner adapter shares list with the
 * fragment, draws each order card, and handles read marks, replies, detail expansion (getInfoHttp,
 * then infoBackInfo, then dataToString), amount edits and screen launches.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search_FileText;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.Dialog_Center;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_ShowWuLiu;
import com.pelreren.pelreren.work.fahuoyuan.Activity_Product_SendforUpdata;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_ChaKanWuLiu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_DaYin_Order;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_GongTongChengDan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_HuiKuanCuiShou_Add;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Order_Yunfei_ChengDan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Update_SendType;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Update_WuLiu;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_SK_Client;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_CallTell_Info_Detil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_OfficeWork_JieSuan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Order_XiaoShouJiLu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_UpdateOrder_Money_Shiji;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_YanDan_TuiHuo;
import com.pelreren.pelreren.work.xiaoshouneiqin.LinierLayout_OfficeWork;
import java.io.Serializable;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.WindowManager;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import android.text.Html;
import android.text.TextUtils;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have_Xianchu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_HaveKucun;
import java.net.URLDecoder;

/**
 * Suppresses the unchecked warnings from casting Gson's untyped List results to ArrayList in
 * httpBackInfo.
 */
@SuppressWarnings("unchecked")
public class Fragment_XiaoLiang_ByOrder_All extends BaseFragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, View.OnClickListener,HandlerUtils.OnReceiveMessageListener {
    private String productTime="";// 产品上次更新时间
    /**
     * Sent as the updatetime query parameter. It is read from the GeenDao_Time record whose id
     * comes from R.string.xsnqdingdan, in otherInit and again on every pull-to-refresh, and falls
     * back to "0" when no record exists yet.
     */
    private String ordertime=""; // 业务单上次更新时间
    /**
     * Null until the first search. An empty or null keyword lets httpBackInfo compare the server
     * counts; a non-empty one always shows the server rows directly and never writes them to the
     * local cache.
     */
    private String kwStr;// 搜索关键词

    private String myid = "";
    private Fragment_Search_FileText fragSearch;
    /**
     * Index into list of the order whose detail request is in flight. getInfoHttp sets it and
     * infoBackInfo reads it when message 206 arrives, so only one expanded order's detail can be
     * pending at a time.
     */
    private int currentPos;
	private PullRefreshAndLoadMoreListView listView;// 自定义listview
    private TextView nodata;
    private RequestParams params;

    /**
     * Page being shown. Message 20 clears list only when this is 1, so a value above 1 means the
     * incoming batch is appended.
     */
    private int currentPage = 1;// 当前页面的页码
    /**
     * Page size sent as fcount. A batch shorter than this turns load-more off in adapterInit, so
     * the two must match the server's paging.
     */
    private int MAX_LOAD_COUNT = 15; // 单页面最大加载数
    /**
     * Set at the end of each adapterInit from the number of rows loaded so far, and copied into
     * currentPage by onLoadMore.
     */
    private int nextPage;//下一页

    private XutilsHttpUtil xhu = null;
    /**
     * Rows parsed from the latest server response. Each response replaces the list, and
     * SetDataList or SaveDataList reads it on a worker thread.
     */
    private ArrayList<GeenDao_Order> listsave = new ArrayList<GeenDao_Order>();
    /**
     * Batch built by setDataToList on a worker thread and read on the handler thread when message
     * 20 arrives. Its size decides whether another page can be loaded.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();//缓存加载的数据用于判断是否加载到底结束
																			// 用来存放本页取到的数据
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
																		// 用来存放全部已加载的数据
    private ArrayList<GeenDao_Product> listpModle = new ArrayList<GeenDao_Product>();

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog dialog;
    /**
     * Set to false in onDestroy so that handlerMessage drops any message that is still delivered
     * after the fragment is gone.
     */
    private boolean ispay = true;
    private View view;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Sync record for the order cache. SaveDataList creates it when it is missing and moves its
     * timestamps and time_update forward before saving it.
     */
    private GeenDao_Time geenDao_time = null;
    private GeenDao_Time geenDao_time2 = null;

    private ExecutorService executorService = null;
    private Adapter_OfficeWork_Item adapter = null;
    private Gson gson = null;
    private String src;

    /**
     * "0" means the last load showed server rows, so load-more asks the server again. "1" means
     * rows were cached locally, so load-more reads the next page from the local database.
     */
    private String loadtype="0";
    /**
     * Set by onClick to "1" for the start field or "2" for the end field just before the picker
     * opens; the picker callback reads it to decide which bound to update.
     */
    private String timetype="0";
    private LinearLayout layoutTime=null;
    private LinearLayout searchLayout = null;
    private EditText searchEdit = null;

    private TimeSelect timeSelect = null;
    private TextView text1time;
    private TextView text2time;
    /**
     * Count of documents in the server response, shown in the summary line on message 20.
     */
    private String count_jb="0";
    /**
     * Full dates. getDate trims them to year-month before they are sent as startmonth and
     * endmonth, and the local queries receive them as they are.
     */
    private String startdate;
    private String enddate;
    private TextView text1;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The filter ids below come from the fragment arguments and default to "" when missing or
     * empty, so every request sends them as empty strings rather than leaving them out.
     */
    private String customerids = "";
    private String areaid = "";
    private String productid = "";
    private String ywyids = "";
    /**
     * Total amount from the latest server response. Message 20 formats it into the summary through
     * Utils.getStringByFolat.
     */
    private String allmoney=null;


    @Override
    public View initView() {
        // Inflates only once and caches the view, so later calls return the same tree and findById
        // keeps working on it.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_common_listview, null);
        }
        return view;
    }

    @Override
    public void initData() {
        // The order matters: views must be bound before click attaches listeners to them, and
        // otherInit uses those views and starts the first request.
        findById();
        click();
        otherInit();
    }

    //绑定控件
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text1=(TextView)view.findViewById(R.id.text1);
        text1time=(TextView)view.findViewById(R.id.text1time);
        text2time=(TextView)view.findViewById(R.id.text2time);
        layoutTime=(LinearLayout)view.findViewById(R.id.layoutTime);
        searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
        searchEdit = (EditText)view.findViewById(R.id.searchEdit);
    }
    //给控件添加事件
    public void click() {
        //关闭下拉刷新功能
        listView.setIsCanRefresh(false);
        // Infinite scroll is the only paging trigger here; onLoadMore decides whether the next
        // page comes from the server or from the local cache.
        listView.setOnLoadMoreListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);

        // The search helper hands back the typed keyword. Each search shows a loading dialog and
        // reloads from page 1, so the keyword replaces the earlier result instead of being
        // appended.
        fragSearch = new Fragment_Search_FileText(view,getContext());
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String s) {
                kwStr = s;
                dialog = new DialogFactory().loadDialogBlack(Fragment_XiaoLiang_ByOrder_All.this.getActivity(), getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });

        // Month picker. Its callback gets a year-month string, split on "-" into the two integers
        // for Utils.getMonthStartOrEndDay.
        timeSelect = new TimeSelect(getActivity(),"3","选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String s) {
                // The start field becomes the month's first day ("start") and the end field its
                // last day ("end"). The list reloads from page 1 in every case, even when timetype
                // is still "0" and neither bound changed.
                if(timetype.equals("1")){
                    startdate=Utils.getMonthStartOrEndDay(Integer.parseInt(s.split("-")[0]),Integer.parseInt(s.split("-")[1]),"start");

                    text1time.setText(s);
                }else if(timetype.equals("2")){
                    enddate=Utils.getMonthStartOrEndDay(Integer.parseInt(s.split("-")[0]),Integer.parseInt(s.split("-")[1]),"end");
                    text2time.setText(s);
                }
                dialog = new DialogFactory().loadDialogBlack(Fragment_XiaoLiang_ByOrder_All.this.getActivity(), getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });



    }



    /**
     * 搜索按钮click
     */
    public void getSearchLayout(){
        // Hiding the bar clears both the keyword and the input but does not reload, so the current
        // rows stay until the next search, date change or refresh.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            Utils.hideInput(getContext(),searchLayout);
            kwStr = "";
            searchEdit.setText("");
        } else {
            Utils.toggleInput(getContext());
            searchLayout.setVisibility(View.VISIBLE);
            // The hint reads "enter product name": the keyword entered here is sent as kw.
            searchEdit.setHint("请输入产品名称");
            searchEdit.requestFocus();
        }
    }
    /**
     * 初始化数据
     */
    public void otherInit() {
        // The swipe layout is set up first because the list's scroll listener is tied to it.
        // handlerHolder must exist before getListHttp, since every XutilsHttpUtil posts its
        // results to it.
        swipeRefreshInit();
        executorService = Executors.newCachedThreadPool();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        // Shared helper used to run kucunInfoSave on a first unfiltered page and to save the sync
        // time record in SaveDataList.
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        gson = new Gson();
        Bundle bundle = getArguments();
        myid = UserData.UserId(getContext());
        if (bundle != null) {
            // Every argument is normalised to "" when missing or empty, so the request parameters
            // below never carry null.
            src = Utils.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
            productid = Utils.isEmpty(bundle.getString("productid")) ? "" : bundle.getString("productid");
            ywyids = Utils.isEmpty(bundle.getString("ywyids")) ? "" : bundle.getString("ywyids");
            customerids = Utils.isEmpty(bundle.getString("customerids")) ? "" : bundle.getString("customerids");
            areaid = Utils.isEmpty(bundle.getString("areaid")) ? "" : bundle.getString("areaid");

            // Source "zidingyi" sets its own range: from the first day of the month
            // Utils.getUpOrNextMonth returns for an offset of -5, to the last day of the current
            // month. Both month fields are shown so the user can change them.
            if(!Utils.isEmpty(src)&&src.equals("zidingyi")){
                String time=Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5);
                startdate=Utils.getMonthStartOrEndDay(Integer.parseInt(time.split("-")[0]),Integer.parseInt(time.split("-")[1]),"start");
                enddate=Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getCurrentTime_YM().split("-")[0]),Integer.parseInt(Utils.getCurrentTime_YM().split("-")[1]),"end");
                text1time.setText(getDate(startdate));
                text2time.setText(getDate(enddate));
                layoutTime.setVisibility(View.VISIBLE);
                text1.setVisibility(View.VISIBLE);
            }else{
               // Other sources take the dates straight from the arguments. They may be null, and
               // getDate then sends empty months.
               startdate=bundle.getString("startdate");
               enddate=bundle.getString("enddate");
               text1.setVisibility(View.VISIBLE);
               text1.setText("");

            }
        }
        // Shown before the first request. Message 20 and message 404 dismiss it.
        dialog = new DialogFactory().loadDialogBlack(this.getActivity(), getResources().getString(R.string.isloading));
        // The record id is stored as a string resource and parsed to a long, so the resource must
        // hold digits.
        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
        if (geenDao_time != null) {
            ordertime=geenDao_time.getTime_update();
        } else {
            ordertime="0";
        }
        getListHttp(1);

    }

    /**
     * Pull-to-refresh reads ordertime again before reloading page 1, because SaveDataList may have
     * moved the stored update time forward since the last request.
     */
    private void swipeRefreshInit() {

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(1);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                if (geenDao_time != null) {
                    ordertime=geenDao_time.getTime_update();
                } else {
                    ordertime="0";
                }
                getListHttp(1);
            }
        });
        // Links list scrolling to the swipe layout through the helper in Utils.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 获取网络数据
     */
    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("startmonth", getDate(startdate));
        params.addQueryStringParameter("endmonth", getDate(enddate));
        // maxid carries the page number, not a record id, and fcount carries the page size of 15.
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "" + MAX_LOAD_COUNT);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("customerids", customerids);
        params.addQueryStringParameter("ywyids", ywyids);
        // Lets the server compare the client's cached sync time with its own data.
        params.addQueryStringParameter("updatetime",ordertime);
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=Find_MoneysellByOrders&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * Reads state, data.count, data.count_domino, data.count_jb, data.allmoney and data.detail.
     * With no keyword, count above count_domino shows the server rows and sets loadtype "0";
     * otherwise the rows go to the local cache and loadtype becomes "1". For example, count 120
     * and count_domino 100 take the first path, and 80 against 100 take the second. A keyword
     * always takes the first path.
     */
    private void httpBackInfo(String s) {
        try {
            JSONObject j = new JSONObject(s);
            // A refused request shows the server's msg and stops there, so listTemp and list keep
            // their previous rows.
            if(j.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(),j.getString("msg"));
                return;
            }
            JSONObject jsonObject=j.getJSONObject("data");
            int mysql_size = jsonObject.getInt("count");
            int mysql_daminosize=jsonObject.getInt("count_domino");
            count_jb=jsonObject.getString("count_jb");
            if(Utils.isEmpty(kwStr)){
                if(mysql_size>mysql_daminosize){
                    //数据覆盖
                    allmoney=jsonObject.getString("allmoney");
                    // Only a first page with no keyword calls kucunInfoSave on the database
                    // helper, and it does so before SetDataList inserts the new rows.
                    if(currentPage==1&&Utils.isEmpty(kwStr)){
                        dataOrderAll_dataBase.kucunInfoSave();
                    }
                    // A TypeToken is needed because generic types are erased at runtime. Gson
                    // builds an ArrayList for a List target, which is why the cast holds.
                    Type listType = new TypeToken<List<GeenDao_Order>>() {}.getType();
                    listsave = (ArrayList<GeenDao_Order>) gson.fromJson(jsonObject.getString("detail"), listType);
                    // Conversion and database insertion run on the cached thread pool. The UI is
                    // updated only later, when the worker posts message 20.
                    executorService.execute(new SetDataList());//设置list控件中的数据
                    loadtype="0";
                }else{
                    allmoney=jsonObject.getString("allmoney");
                    Type listType = new TypeToken<List<GeenDao_Order>>() {}.getType();
                    loadtype="1";
                    listsave = (ArrayList<GeenDao_Order>) gson.fromJson(jsonObject.getString("detail"), listType);
                    // This path shows rows read back from the local cache, not listsave, so the
                    // page reflects everything cached for the date range and customers.
                    executorService.execute(new SaveDataList());
                }
            }else{
                allmoney=jsonObject.getString("allmoney");
                //数据覆盖
                Type listType = new TypeToken<List<GeenDao_Order>>() {}.getType();
                listsave = (ArrayList<GeenDao_Order>) gson.fromJson(jsonObject.getString("detail"), listType);
                executorService.execute(new SetDataList());//设置list控件中的数据
                loadtype="0";
            }

        } catch (JSONException e) {
            // A malformed response is only printed to standard output. No message is posted, so
            // the list stays as it was.
            System.out.println(e.toString());
        }
    }



    /**
     * Keeps the first two dash-separated parts, so a year-month-day value becomes year-month.
     * Null, empty or single-part input returns "", and that is what gets sent as the month
     * parameter.
     */
    private String getDate(String year){
        if(!Utils.isEmpty(year)){
            String[] dat=Utils.strToArray(year,"-");
            if(dat.length>=2){
                return dat[0]+"-"+dat[1];
            }
        }
        return "";
    }

    private DataOrderAll_DataBase dataOrderAll_dataBase = null;


    /**
     * 刷新listView数据
     */
    private void adapterInit() {
        // An empty list only shows the no-data label and leaves the load-more flag as it was.
        // Otherwise load-more stays on only when the last batch filled a page: 15 rows keep it on,
        // 9 rows turn it off.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            /**
             * 1、当加载的数据量不小于每页最大数量时， 可以记载下一页
             * 2、否则没有下一页，设置setOnCanLoadMore = false
             */
            if (listTemp.size() < MAX_LOAD_COUNT) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 creates a new adapter bound to the shared list. Later pages only notify, because
        // list already holds the appended rows.
        if (currentPage == 1) {
            adapter = new Adapter_OfficeWork_Item(getActivity(), list,"order");
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // After the load-more state is reset, the next page is worked out from the total loaded:
        // 30 rows at 15 per page give ceil(2.0)+1 = 3, and 31 rows give ceil(2.07)+1 = 4.
        listView.onLoadMoreComplete();
        // 计算下一页的页码
        nextPage = (int)Math.ceil((double)list.size()/(double)MAX_LOAD_COUNT)+1;
    }

    @Override
    public void onLoadMore() {
        // currentPage is set before the request so that message 20 appends instead of clearing.
        // loadtype sends the call to the server when it is "0" and to the local cache when it is
        // "1"; any other value does nothing.
        currentPage = nextPage;
        if(loadtype.equals("0")){
            getListHttp(nextPage);
        }else if(loadtype.equals("1")){
            executorService.execute(new LoadMoreData());
        }
    }


    @Override
    public void onClick(View v) {
        // Records which bound the picker result is for before opening the shared TimeSelect.
        if(v==text1time){
            timetype="1";
            timeSelect.getTime();
        }else if(v==text2time){
            timetype="2";
            timeSelect.getTime();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The adapter starts its screens through the host Activity's startActivityForResult, so
        // their results go to the Activity; this override only passes them on.
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void onDestroy() {
        // Pending handler messages are removed, ispay drops any message that still arrives, and
        // the last list or detail request is finished through xhu.
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    //全部数据处理线程
    private class SetDataList extends ThreadRun{

        @Override
        public void doSomeThing() {
            setDataToList(listsave);
            geenDao_orderUtils.insertMultMeizi(listsave,gson);
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * 加载更多数据处理缓存数据线程
     */
    /**
     * 加载更多
     */
    private class LoadMoreData extends ThreadRun {
        /**
         * Reads page currentPage from the local cache, filtered by the date bounds and customer
         * ids, then converts it into listTemp and posts message 20 like the other workers.
         */
        @Override
        public void doSomeThing() {
            ArrayList<GeenDao_Order> list = geenDao_orderUtils.queryXiaoLiangFromCid(startdate,enddate,currentPage,customerids);
            setDataToList(list);
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    }


	@Override
	public void handlerMessage(Message msg) {
		if (!ispay) {// 页面信号处理关闭
			return;
		}
		switch (msg.what) {
		case 404:
			// Network failure: the dialog closes, load-more is completed and switched back on so
			// that scrolling can try again, and the no-data label shows if nothing has loaded yet.
			DialogFactory.dialogDismiss(getContext(), dialog);// 把dialog关掉
			listView.onLoadMoreComplete();
			listView.setOnCanLoadMore(true);
			if (list != null && list.size() == 0) {
				if (nodata != null) {
					nodata.setVisibility(View.VISIBLE);
				}
			}
			DialogFactory.showToast(getActivity(), getContext().getResources()
					.getString(R.string.internet_less));
			break;
		case 206:
			// Reply to the detail request made when a card is expanded; infoBackInfo fills in the
			// row at currentPos.
			DialogFactory.dialogDismiss(getActivity(), dialog);
			infoBackInfo(msg.obj.toString());
			break;
			
			
		case 20:
			// Summary line: the document count, then the total sales formatted by
			// Utils.getStringByFolat with the yuan unit, for example "共12张单据 … 总销量:…元".
			text1.setText("共" + count_jb + "张单据\t\t\t\t总销量:"+Utils.getStringByFolat(allmoney)+"元");
			DialogFactory.dialogDismiss(getContext(), dialog);
			// Posting the call runs it after the layout pass, so the refresh spinner stops even
			// while a layout is in progress.
			swipeRefreshLayout.post(new Runnable() {
				@Override
				public void run() {
					swipeRefreshLayout.setRefreshing(false);
				}
			});
			if (currentPage == 1) {
				// Page 1 replaces the rows and later pages add listTemp to the end, which keeps
				// list in page order.
				list.clear();// 给原始数据清空
			}
			list.addAll(listTemp);// 把刚刚获取到的数据，放到原始数据

			adapterInit();
			break;
			
			
		case 200:
			// List response. The spinner stops at once, and the loading dialog stays until the
			// worker posts message 20.
			swipeRefreshLayout.setRefreshing(false);
			this.httpBackInfo(msg.obj.toString());
			break;
		}
	}

	/**
	 * 往集合里放数据
	 * 
	 * @param dblist
	 */
	private void setDataToList(ArrayList<GeenDao_Order> dblist) {
		// Runs on a worker thread. Null input returns before listTemp is cleared, so the previous
		// batch stays. Otherwise each order becomes one Entity_Work in the same order.
		if (dblist == null)
			return;
		listTemp.clear();
		for (int i = 0; i < dblist.size(); i++) {
			Entity_Work entity_Work = new Entity_Work();
			GeenDao_Order dborder = dblist.get(i);
			// The cache id is turned into a string because the adapter and the request parameters
			// use string ids.
			entity_Work.setId(dborder.getId() + "");
			entity_Work.setYname(dborder.getYname());
			entity_Work.setYwyid(dborder.getYwyid());
			entity_Work.setPayprice(dborder.getPayprice());
			entity_Work.setCustomerid(dborder.getCustomerid());
			// The card's realcount is filled from the order's replycount.
			entity_Work.setRealcount(dborder.getReplycount());
			entity_Work.setUpdatetime(dborder.getUpdatetime());
			entity_Work.setAgencyprice(dborder.getAgencyprice());
			entity_Work.setState(dborder.getState());
			entity_Work.setStateint(dborder.getStateint());
			entity_Work.setName(dborder.getName());
			entity_Work.setMol(dborder.getMol());
			entity_Work.setMol_money(dborder.getMol_money());
			entity_Work.setFtype(dborder.getFtype());
			entity_Work.setQianfei(dborder.getQianfei());
			entity_Work.setEditversion_customer(dborder
					.getEditversion_customer());
			entity_Work.setCreatename(dborder.getCreatename());
			entity_Work.setYdk(dborder.getYdk());
			entity_Work.setAllmoney(dborder.getAllmoney());
			entity_Work.setSendtype(dborder.getSendtype());
			entity_Work.setSendtype1(dborder.getSendtype1());
			entity_Work.setSendtype2(dborder.getSendtype2());
			entity_Work.setCreatedate(dborder.getCreatedate());
			entity_Work.setHeadimg(dborder.getHeadimg());
			entity_Work.setHasread(dborder.getHasread());
			entity_Work.setNum(dborder.getNum());
			entity_Work.setIsywy(dborder.getIsywy());
			entity_Work.setZdata(dborder.getZdata());
			entity_Work.setMol_money(dborder.getMol_money());
			entity_Work.setBak(dborder.getBak());
			entity_Work.setDetail_order(dborder.getDetail_order());// 销售单详细信息。
			entity_Work.setFahuouname(dborder.getFahuousername());// 发货单负责人
			entity_Work.setYname(dborder.getYname());// 客户名称
			entity_Work.setSenddate(dborder.getSenddate());
			entity_Work.setSenddate_real(dborder.getSenddate_real());// 实际派送日期。
			entity_Work.setMoney_tifu(dborder.getMoney_tifu());

			/***
			 * 是否已读：已读人列表中包含当前用户
			 */
			String hasreadString = "0";
			// hasread is a comma-separated list of user ids, and only an exact match counts. For
			// example, "12,34,56" with myid "34" gives "1", but "345" never matches "34".
			if (!Utils.isEmpty(dborder.getHasread())) {
				String[] array = Utils.strToArray(dborder.getHasread(), ",");
				for (int j = 0; j < array.length; j++) {
					if (array[j].equals(myid)) {
						hasreadString = "1";
						break;
					}
				}
			}
			if (hasreadString.equals("1")) {
				entity_Work.setIfhasread("1");
			} else {
				entity_Work.setIfhasread("0");
			}

			Type type = null;
			ArrayList<Entity_Work.Entity_Product> detail = null;
			// When detail_array is empty the order's own detail list is used. Otherwise the JSON
			// array is parsed into product entries.
			if (Utils.isEmpty(dborder.getDetail_array())) {
				type = new TypeToken<List<Entity_Work.Entity_Product>>() {
				}.getType();
				Gson gson = new Gson();
				detail = gson.fromJson(dborder.getDetail_array(), type);

				entity_Work.setDetail(dborder.getDetail());
			} else {
				Type type1 = new TypeToken<List<Entity_Work.Entity_Product>>() {
				}.getType();
				Gson gson1 = new Gson();
				ArrayList<Entity_Work.Entity_Product> array = gson1.fromJson(
						dborder.getDetail_array(), type1);
				entity_Work.setDetail(array);
			}


			// 回复数组
			if (Utils.isEmpty(dborder.getReply_array())) {
				entity_Work.setReplylist(dborder.getReplylist());// 回复数组
			} else {
				Type type2 = new TypeToken<List<Entity_Work.Entity_Reply>>() {

				}.getType();
				Gson gson2 = new Gson();
				ArrayList<Entity_Work.Entity_Reply> replylist = gson2.fromJson(
						dborder.getReply_array(), type2);
				entity_Work.setReplylist(replylist);// 回复数组
			}
			// The logistics JSON is parsed only when present. Otherwise detail_wuliudan stays at
			// the value Entity_Work starts with.
			if (!Utils.isEmpty(dborder.getWuliu_detail())) {
				Type wuliudan = new TypeToken<List<WuLiu_SendInfo>>() {
				}.getType();
				Gson gson3 = new Gson();
				ArrayList<WuLiu_SendInfo> wuliudan_array = gson3.fromJson(
						dborder.getWuliu_detail(), wuliudan);
				entity_Work.setDetail_wuliudan(wuliudan_array);// 物流
			}
			// The freight note is built only for orders that have a parsed logistics list.
			if (entity_Work.getDetail_wuliudan() != null) {
				String yunfeiMsg =getYunFeiChengDan(entity_Work, dborder);
				entity_Work.setMoney_yunfei(yunfeiMsg);
			}

			// Each amount piece ends with a full-width comma. For the state "原单销售退货已入账" (original
			// sale returned and recorded) the labels get the "原" (original) prefix. For example,
			// allmoney "100" and agencyprice "30" give "货款: 100元，代收货款: 30元".
			String msg = "";
			if (!Utils.isEmpty(dborder.getAllmoney())) {
				if (dborder.getState().equals(
						"原单销售退货已入账")) {
					msg += "原货款: " + dborder.getAllmoney() + "元，";
				} else {
					msg += "货款: " + dborder.getAllmoney() + "元，";
				}
			}
			// The amount due is shown only when it is positive and the state is pending review,
			// approved but unpaid, or paid.
			if (!Utils.isEmpty(dborder.getYdk())
					&& Double.parseDouble(dborder.getYdk()) > 0) {
				if (dborder.getState().equals("待审核")
						|| dborder.getState().equals("已通过未收到款")
						|| dborder.getState().equals("已收到款")) {
					if (dborder.getState().equals(
							"原单销售退货已入账")) {
						msg += "原应打款: " + dborder.getYdk() + "元，";
					} else {
						msg += "应打款: " + dborder.getYdk() + "元，";
					}
				}
			}
			if (!Utils.isEmpty(dborder.getAgencyprice())
					&& Double.parseDouble(dborder.getAgencyprice()) != 0) {
				if (dborder.getState().equals(
						"原单销售退货已入账")) {
					msg += "原代收货款: " + dborder.getAgencyprice() + "元，";
				} else {
					msg += "代收货款: " + dborder.getAgencyprice() + "元，";
				}
			}
			// qianfei may carry a "元" suffix, which is stripped before the sign test. A negative
			// value is shown as overpayment, using the absolute value formatted by
			// Utils.getPoint2Num; a positive one is shown as arrears.
			if (!Utils.isEmpty(dborder.getQianfei())
					&& Double.parseDouble(dborder.getQianfei()) != 0) {
				if (Double.parseDouble(dborder.getQianfei().replace("元", "")) < 0) {
					if (dborder.getState().equals(
							"原单销售退货已入账")) {
						msg += "原超额收款: "
								+ Utils.getPoint2Num(Math.abs(Double
										.parseDouble(dborder.getQianfei()
												.replace("元", ""))) + "")
								+ "元，";// 超额收款取绝对值
					} else {
						msg += "超额收款: "
								+ Utils.getPoint2Num(Math.abs(Double
										.parseDouble(dborder.getQianfei()
												.replace("元", ""))) + "")
								+ "元，";// 超额收款取绝对值
					}
				} else {
					if (dborder.getState().equals(
							"原单销售退货已入账")) {
						msg += "原欠款: " + dborder.getQianfei() + "元，";
					} else {
						msg += "欠款: " + dborder.getQianfei() + "元，";
					}
				}
			}
			if (!Utils.isEmpty(dborder.getYidakuan())
					&& Double.parseDouble(dborder.getYidakuan()) != 0) {
				if (dborder.getState().equals(
						"原单销售退货已入账")) {
					msg += "原已打款: " + dborder.getYidakuan() + "元，";
				} else {
					msg += "已打款: " + dborder.getYidakuan() + "元，";
				}
			}
			if (!Utils.isEmpty(dborder.getPayprice())
					&& Double.parseDouble(dborder.getPayprice()) != 0) {
				if (dborder.getState().equals(
						"原单销售退货已入账")) {
					msg += "原自提付现金: " + dborder.getPayprice() + "元，";
				} else {
					msg += "自提付现金: " + dborder.getPayprice() + "元，";
				}
			}

			// 去掉末尾多余的逗号
			if (msg.contains("，")) {
				// Removes the last character, which is always the full-width comma after the last
				// piece. With no amounts msg stays "" and nothing is cut.
				msg = msg.substring(0, msg.length() - 1);
			}
				entity_Work.setFdate(msg);
			listTemp.add(entity_Work);

		}

	}

	/**
	 * 把物流信息内容做成运费承担说明
	 * 
	 * @param entity_Work
	 * @param dborder
	 * @return
	 */
	private String getYunFeiChengDan(Entity_Work entity_Work,
			GeenDao_Order dborder) {
		// Returns "" for self-pickup orders (sendtype1 "3"). Otherwise it starts with the freight
		// already split among customer, company and salesperson, then adds one rule clause picked
		// by carryfeecdtype, falling back to the company-borne cases keyed by fixedcarryfeecdtype3
		// and fixedcarryfeecdtype4.
		String yunfei_shuoming = "";
		if (dborder.getSendtype1().equals("3")) {
			return "";
		}
		String yunfei_yisheng = "";

		// All three shares "0" read as "no freight yet". Otherwise, shares 0, 20 and 5 give
		// "客户0元,公司20元,业务员5元".
		if (dborder.getMoney_chengdan0().equals("0")
				&& dborder.getMoney_chengdan1().equals("0")
				&& dborder.getMoney_chengdan2().equals("0")) {
			yunfei_yisheng = "尚未产生运费";
		} else {
			yunfei_yisheng = "客户"
					+ dborder.getMoney_chengdan0()
					+ "元,公司"
					+ dborder.getMoney_chengdan1()
					+ "元,业务员"
					+ dborder.getMoney_chengdan2()
					+ "元";
		}
		yunfei_shuoming += yunfei_yisheng;
		String forever0 = "";// 运费针对客户
		String forever2 = "";// 固定运费针对业务员
		String forever1 = "";// 固定运费针对公司
		// Customer bears the freight. Fixed amounts can go to the company ("1") or the salesperson
		// ("2"). The second fixed field is checked last, so it wins when both name the same party:
		// fee "10" and fee2 "15", both for the company, give a company share of 15.
		if (dborder.getCarryfeecdtype().equals("0")) {// 客户
			if (dborder.getFixedcarryfeecdtype().equals("1")) {// 公司
				forever1 = dborder.getFixedcarryfee();
			}
			if (dborder.getFixedcarryfeecdtype().equals("2")) {// 业务员
				forever2 = dborder.getFixedcarryfee();
			}
			if (dborder.getFixedcarryfeecdtype2().equals("1")) {// 固定运费针对公司
				forever1 = dborder.getFixedcarryfee2();
			}
			if (dborder.getFixedcarryfeecdtype2().equals("2")) {// 固定运费针对业务员
				forever2 = dborder.getFixedcarryfee2();
			}
			yunfei_shuoming += "(运费分摊规则:本单运费由客户主承担";
			if (!Utils.isEmpty(forever1)) {
				yunfei_shuoming += ",公司分摊" + forever1 + "元";
			}
			if (!Utils.isEmpty(forever2)) {
				yunfei_shuoming += ",业务员分摊" + forever2 + "元";
			}

			yunfei_shuoming += ")";
		} else if (dborder.getCarryfeecdtype().equals("2")) {// 业务员
			if (dborder.getFixedcarryfeecdtype().equals("1")) {// 公司
				forever1 = dborder.getFixedcarryfee();
			}
			if (dborder.getFixedcarryfeecdtype().equals("0")) {// 客户
				forever0 = dborder.getFixedcarryfee();
			}
			if (dborder.getFixedcarryfeecdtype2().equals("1")) {// 固定运费针对公司
				forever1 = dborder.getFixedcarryfee2();
			}
			if (dborder.getFixedcarryfeecdtype2().equals("0")) {// 固定运费针对客户
				forever0 = dborder.getFixedcarryfee2();
			}
			yunfei_shuoming += "(运费分摊规则:本单运费由业务员主承担";
			if (!Utils.isEmpty(forever1)) {
				yunfei_shuoming += ",公司分摊" + forever1 + "元";
			}
			if (!Utils.isEmpty(forever0)) {
				yunfei_shuoming += ",客户分摊" + forever0 + "元";
			}

			yunfei_shuoming += ")";
		} else if (dborder.getCarryfeecdtype().equals("3")) {// 按比例分摊
			yunfei_shuoming += "(运费分摊规则:";
			yunfei_shuoming += "客户承担" + dborder.getCarryfeepercent0() + "%,"
					+ "公司承担" + dborder.getCarryfeepercent1() + "%,业务员承担"
					+ dborder.getCarryfeepercent2() + "%)";
		} else if (dborder.getFixedcarryfeecdtype3().equals("-1")
				&& dborder.getFixedcarryfeecdtype4().equals("-1")) {
			// 公司承担，固定运费可分摊到业务员或客户
			if (dborder.getFixedcarryfeecdtype().equals("2")) {// 固定运费针对业务员
				forever2 = dborder.getFixedcarryfee();
			}
			if (dborder.getFixedcarryfeecdtype().equals("0")) {// 客户
				forever0 = dborder.getFixedcarryfee();
			}
			if (dborder.getFixedcarryfeecdtype2().equals("2")) {// 固定运费针对业务员
				forever2 = dborder.getFixedcarryfee2();
			}
			if (dborder.getFixedcarryfeecdtype2().equals("0")) {// 固定运费针对客户
				forever0 = dborder.getFixedcarryfee2();
			}

			// Reached when carryfeecdtype is not 0, 2 or 3 and both percentage types are "-1". The
			// company bears the freight, and fixed amounts may go to the salesperson ("2") or the
			// customer ("0").
			yunfei_shuoming += "(运费分摊规则:本单运费由公司承担";

			if (!Utils.isEmpty(forever2)) {
				yunfei_shuoming += "," + "业务员分摊" + forever2 + "元";
			}
			if (!Utils.isEmpty(forever0)) {
				yunfei_shuoming += ",客户分摊" + forever0 + "元";
			}

			yunfei_shuoming += ")";

		} else if (!dborder.getFixedcarryfeecdtype3().equals("-1")) {
			// 按厂价的百分比计算分摊额
			float orderfeetemp = Math.abs(Float.parseFloat(dborder
					.getMoney_cj()))
					* Float.parseFloat(dborder.getFixedcarryfeepercent()) / 100.0F;
			// The share is a percentage of the factory price: |money_cj| × fixedcarryfeepercent /
			// 100, so -200 at 5 gives 10. It goes to the customer for "0" or the salesperson for
			// "2"; any other code adds only the main clause.
			String fixedmoney3 = Utils.getPoint2Num(Utils
					.formatComma2BigDecimal(Float.valueOf(orderfeetemp)) + "");// 单位为元
			String inerfee = "";// 分摊到业务员的部分
			String outerfee = "";// 分摊到客户的部分
			if (dborder.getFixedcarryfeecdtype3().equals("0")) {// 分摊到客户
				outerfee = fixedmoney3;
			} else if (dborder.getFixedcarryfeecdtype3().equals("2")) {// 分摊到业务员
				inerfee = fixedmoney3;
			}
			yunfei_shuoming += "(运费分摊规则:本单运费由公司主承担";
			if (!Utils.isEmpty(inerfee)) {
				yunfei_shuoming += ",业务员承担运费超出厂价"
						+ dborder.getFixedcarryfeepercent() + "%(" + inerfee
						+ "元)之外的部分";
			}
			if (!Utils.isEmpty(outerfee)) {
				yunfei_shuoming += ",客户承担运费超出厂价"
						+ dborder.getFixedcarryfeepercent() + "%(" + outerfee
						+ "元)之外的部分";
			}

			yunfei_shuoming += ")";
		} else if (!dborder.getFixedcarryfeecdtype4().equals("-1")) {
			// 按货款的百分比计算分摊额
			float orderfeetemp = Math.abs(Float.parseFloat(dborder
					.getAllmoney()))
					* Float.parseFloat(dborder.getFixedcarryfeepercent4()) / 100.0F;

			// The share is a percentage of the goods amount: |allmoney| × fixedcarryfeepercent4 /
			// 100, so 300 at 10 gives 30. It is routed to the customer or the salesperson just
			// like the factory-price case.
			String forever_fact = Utils.getPoint2Num(Utils
					.formatComma2BigDecimal(Float.valueOf(orderfeetemp)) + "");// 单位为元

			String inerfee = "";// 分摊到业务员的部分
			String outerfee = "";// 分摊到客户的部分
			if (dborder.getFixedcarryfeecdtype4().equals("0")) {// 分摊到客户
				outerfee = forever_fact;
			} else if (dborder.getFixedcarryfeecdtype4().equals("2")) {// 分摊到业务员
				inerfee = forever_fact;
			}
			yunfei_shuoming += "(运费分摊规则:本单运费由公司主承担";
			if (!Utils.isEmpty(inerfee)) {
				yunfei_shuoming += ",业务员承担运费超出货款"
						+ dborder.getFixedcarryfeepercent4() + "%(" + inerfee
						+ "元)之外的部分";
			}
			if (!Utils.isEmpty(outerfee)) {
				yunfei_shuoming += ",客户承担运费超出货款"
						+ dborder.getFixedcarryfeepercent4() + "%(" + outerfee
						+ "元)之外的部分";
			}

			yunfei_shuoming += ")";
		}
		// When carryfeecdtype matches no branch and both percentage types are non-"-1", the third
		// type decides, because its check comes before the fourth's.
		return yunfei_shuoming;
	}

    //提示：订单 获取（发货单等信息）

    private String dataToString(int pos) {
        // Builds the expanded detail text for list[pos], one line per field that is set, each
        // ending in "\n". It reads fields that infoBackInfo has just filled, so it must be called
        // after them; the last newline is cut at the end.
        String str = "";

        boolean b1 = !Utils.isEmpty(list.get(pos).getSendtype1());
        // sendtype1 "3" marks self-pickup and adds a line saying the customer picks up.
        if (b1 && list.get(pos).getSendtype1().equals("3")) {
            str = str + "" + "客户自提" + "\n";
        }
        // The collect-on-delivery amount is left out when it is empty or exactly "0".
        boolean b2 = !Utils.isEmpty(list.get(pos).getMoney_tifu()) && !list.get(pos).getMoney_tifu().equals("0");
        if (b2) {
            str = str + "提付:" + list.get(pos).getMoney_tifu() + "元" + "\n";
        }

        // sendtype2 "1" gives the whole order to the customer as a gift and "2" to the
        // salesperson, while "3" notes that no rebate difference is counted.
        boolean b3 = !Utils.isEmpty(list.get(pos).getSendtype2());
        if (b3) {
            if (list.get(pos).getSendtype2().equals("1")) {
                str = str + "整单赠送给客户" + "\n";
            } else if (list.get(pos).getSendtype2().equals("2")) {
                str = str + "整单赠送给业务员" + "\n";
            }

            if (list.get(pos).getSendtype2().equals("3")) {
                str = str + "整单不计算返利差价" + "\n";
            }
        }

        // money_yunfei already begins with the split amounts from getYunFeiChengDan, so this line
        // holds both those amounts and the rule clause.
        if (!Utils.isEmpty(list.get(pos).getMoney_yunfei())) {
            str = str + "运费分摊规则:" + list.get(pos).getMoney_yunfei() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getCj())) {
            // Commas in the factory-price text become two spaces so that it shows as one spaced
            // line.
            str = str + list.get(pos).getCj().replace(",", "  ") + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getZdwuliu())) {

            str = str + "指定物流:" + list.get(pos).getZdwuliu() + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getLogistics())) {
            str = str + "物流信息:" + list.get(pos).getLogistics() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getWuliu())) {
            str = str + "物流到站:" + list.get(pos).getWuliu() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getExpressnum())) {

            str = str + "物流单号:" + list.get(pos).getExpressnum() + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getTakeuser())) {
            str = str + "提货人:" + list.get(pos).getTakeuser() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTakephone())) {

            str = str + "提货电话:" + list.get(pos).getTakephone() + "\n";

        }


        if (!Utils.isEmpty(list.get(pos).getXianfaname())) {

            str = str + "有货先发操作人:" + list.get(pos).getXianfaname() + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getShenheusername())) {
            str = str + "审核人:" + list.get(pos).getShenheusername() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getSkr())) {
            str = str + "收款人:" + list.get(pos).getSkr() + "\n";
        }


        //缺货补货
        if (!Utils.isEmpty(list.get(pos).getRepairusername())) {

            // The restock operator and the restock date share one line, separated by two tabs.
            str = str + "缺货补货操作人:" + list.get(pos).getRepairusername() + "\t\t" + list.get(pos).getRepairdate() + "\n";

        }

        //出库
        if (!Utils.isEmpty(list.get(pos).getTakecheckusername())) {

            str = str + "出库操作人:" + list.get(pos).getTakecheckusername() + "\n";

        }

        //领货
        if (!Utils.isEmpty(list.get(pos).getTakecheckuserid())) {

            str = str + "领货操作人:" + list.get(pos).getTakecheckuserid() + "\n";

        }

        //提货
        if (!Utils.isEmpty(list.get(pos).getCtakecheckusername())) {

            str = str + "提货操作人:" + list.get(pos).getCtakecheckusername() + "\n";

        }

        //退货
        if (!Utils.isEmpty(list.get(pos).getTh_logisticsname())) {
            str = str + "退货物流公司:" + list.get(pos).getTh_logisticsname() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTh_expressnum())) {
            str = str + "退货物流单号:" + list.get(pos).getTh_expressnum() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTh_fahuouser())) {
            str = str + "退货发货人:" + list.get(pos).getTh_fahuouser() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getJkr())) {
            str = str + "交库人:" + list.get(pos).getJkr() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getRkr())) {
            str = str + "入库人:" + list.get(pos).getRkr() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getRzr())) {
            str = str + "入账人:" + list.get(pos).getRzr() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getTh_fahuorenphone())) {
            str = str + "退货发货人电话:" + list.get(pos).getTh_fahuorenphone() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getTh_fahuoaddress())) {
            str = str + "退货发货地址:" + list.get(pos).getTh_fahuoaddress() + "\n";
        }


        if (!Utils.isEmpty(list.get(pos).getTh_checkjian())) {
            str = str + "退货件数:" + list.get(pos).getTh_checkjian() + "件" + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getTh_agencyprice())) {
            str = str + "退货代收金额:" + list.get(pos).getTh_agencyprice() + "元" + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getTh_carryfee_tifu())) {
            str = str + "退货提付运费:" + list.get(pos).getTh_carryfee_tifu() + "元" + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getTh_createdate_jiaoku())) {
            str = str + "退货交库时间:" + list.get(pos).getTh_createdate_jiaoku() + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getTh_bak_jiaoku())) {
            str = str + "退货交库摘要:" + list.get(pos).getTh_bak_jiaoku() + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getTh_huishoudetail())) {
            str = str + "包材更换:" + list.get(pos).getTh_huishoudetail() + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getTh_yunfeichengdan())) {
            str = str + "退货运费承担方:" + list.get(pos).getTh_yunfeichengdan() + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getUserid_zfr())) {
            str = str + "作废操作人:" + list.get(pos).getUserid_zfr() + "\n";

        }

        if (!Utils.isEmpty(list.get(pos).getFahuouname())) {

            // The shipping entry clerk is printed with the planned send date on the same line.
            str = str + "发货录单人:" + list.get(pos).getFahuouname() + "\t\t" + list.get(pos).getSenddate() + "\n";

        }

        if (list.get(pos).getDetail_wuliudan() == null || list.get(pos).getDetail_wuliudan().size() == 0) {
        } else {
            // Each shipment adds a date line, then a header and four lines for each package. Two
            // shipments with one and two packages give 2 date lines and 3 package blocks.
            for (int i = 0; i < list.get(pos).getDetail_wuliudan().size(); i++) {

                str = str + "发货日期:" + list.get(pos).getDetail_wuliudan().get(i).getSenddate_real() + "\n";
                {
                    {

                        for (int g = 0; g < list.get(pos).getDetail_wuliudan().get(i).getDetail().size(); g++) {
                            WuLiu_SendInfo.DetailBean d = list.get(pos).getDetail_wuliudan().get(i).getDetail().get(g);
                            {
                                str = str + "----发货物流详情----" + "\n";
                                {
                                    str = str + "物流公司:" + d.getLogisticsname() + "\n";
                                    str = str + "物流单号:" + d.getExpressnum() + "\n";
                                    str = str + "件数:" + d.getCheckjian() + "件" + "\n";
                                    // The freight line shows the amount followed by the payment
                                    // type in brackets.
                                    str = str + "运费:" + d.getCarryfee() + "元" + "(" + d.getPaytype() + ")" + "\n";
                                }
                            }
                        }

                    }
                }
            }

        }


        // Cuts the final "\n"; an empty result stays "".
        return Utils.isEmpty(str) ? str : str.substring(0, str.length() - 1);
    }

    //订单/提货等物流单数据
    private void getInfoHttp(String id, int currentPos) {

        // Records the row so the reply can be matched to it. The new XutilsHttpUtil also replaces
        // the fragment's xhu, so onDestroy finishes this detail request.
        this.currentPos = currentPos;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();

        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("orderid", id);

        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void infoBackInfo(String result) {

        try {
            JSONObject jSONObject = new JSONObject(result);
            if ((jSONObject.getString("state")).equals("false")) {
                DialogFactory.showToastLong(getContext(), jSONObject.getString("msg"));
            } else {

                JSONObject jsonObject = new JSONObject(jSONObject.getString("data"));

                String hasread_str = jsonObject.getString("hasread");
                list.get(currentPos).setHasread(jsonObject.getString("hasread"));

                ArrayList<String> li = new ArrayList<>();
                // With several readers, names are joined by commas, users whose name contains
                // "开发者" (developer) are skipped, and users without a name are set aside by id.
                if (hasread_str.contains(",")) {
                    //本地查询到的数据
                    List<GeenDao_User> has_user_list = geenDao_userUtils.queryUserByUserIds(hasread_str);
                    String str = "";
                    for (int pp = 0; pp < has_user_list.size(); pp++) {
                        if (Utils.isEmpty(has_user_list.get(pp).getUsername())) {
                            li.add(has_user_list.get(pp).getUserid());
                        } else if (!has_user_list.get(pp).getUsername().contains("开发者")) {
                            str = str + has_user_list.get(pp).getUsername() + ",";
                        }
                    }

                    //最终把查到的名字，直接塞入显示中
                    if (str.contains(",")) {
                        // Cuts the trailing comma, so "A,B," becomes "A,B".
                        str = str.substring(0, str.length() - 1);
                    }

                    list.get(currentPos).setHasreadstr(str);

                } else {
                    // A single reader id shows that user's name, unless the name contains "开发者";
                    // with no match the old reader text stays.
                    List<GeenDao_User> c = geenDao_userUtils.queryUserByUserIds(hasread_str);
                    if (c.size() != 0) {

                        if (!c.get(0).getUsername().contains("开发者")) {
                            list.get(currentPos).setHasreadstr(c.get(0).getUsername());
                        }

                    }
                }

                //展示信息中的  detail_order  ,有关物流信息
                Type typeInfoDetail = new TypeToken<Entity_Work.Entity_Info_Detail>() {
                }.getType();
                Gson g1 = new Gson();
                // detail_order is a JSON string kept on the row. A null parse result skips all the
                // logistics fields and only the flag is rebuilt.
                Entity_Work.Entity_Info_Detail detailList = g1.fromJson(list.get(currentPos).getDetail_order(), typeInfoDetail);


                if (detailList != null) {

                    //-------------------------------------有关物流信息-------------------------------------//
                    if (!Utils.isEmpty(detailList.getZdlogisticsname())) {
                        list.get(currentPos).setZdwuliu(detailList.getZdlogisticsname());
                    }

                    if (!Utils.isEmpty(detailList.getXianfausername())) {
                        // Most operator fields join a name and its date with two tabs, and
                        // dataToString prints them as they are.
                        list.get(currentPos).setXianfaname(detailList.getXianfausername() + "\t\t" + detailList.getXianfadate());
                    }

                    if (!Utils.isEmpty(detailList.getZuofeiname())) {
                        list.get(currentPos).setUserid_zfr(detailList.getZuofeiname() + "\t\t" + detailList.getZuofeidate());
                    }

                    if (!Utils.isEmpty(detailList.getShenheusername())) {
                        list.get(currentPos).setShenheusername(detailList.getShenheusername() + "\t\t" + detailList.getShenhedate());
                    }

                    if (!Utils.isEmpty(detailList.getStorecheckusername())) {
                        list.get(currentPos).setTakecheckusername(detailList.getStorecheckusername() + "\t\t" + detailList.getStorecheckdate());
                    }

                    if (!Utils.isEmpty(detailList.getCtakecheckusername())) {
                        list.get(currentPos).setCtakecheckusername(detailList.getCtakecheckusername() + "\t\t" + detailList.getCtakecheckdate());
                    }

                    if (!Utils.isEmpty(detailList.getUserid_tkrname())) {
                        list.get(currentPos).setTh_fahuouser(detailList.getUserid_tkrname() + "\t\t" + detailList.getCreatedate_tuiku());
                    }

                    if (!Utils.isEmpty(detailList.getUserid_jkrname())) {
                        list.get(currentPos).setJkr(detailList.getUserid_jkrname() + "\t\t" + detailList.getCreatedate_jiaoku());
                    }

                    if (!Utils.isEmpty(detailList.getUserid_jkrname())) {
                        list.get(currentPos).setRkr(detailList.getUserid_jkrname() + "\t\t" + detailList.getCreatedate_ruku());
                    }

                    if (!Utils.isEmpty(detailList.getUserid_skrname())) {
                        list.get(currentPos).setSkr(detailList.getUserid_skrname() + "\t\t" + detailList.getCreatedate_shoukuan());
                    }

                    if (!Utils.isEmpty(detailList.getTakecheckusername())) {
                        list.get(currentPos).setTakecheckuserid(detailList.getTakecheckusername() + "\t\t" + detailList.getTakecheckdate());

                    }


                    if (!Utils.isEmpty(detailList.getUserid_rzrname())) {
                        list.get(currentPos).setRzr(detailList.getUserid_rzrname() + "\t\t" + detailList.getCreatedate_thrz());
                    }

                    if (!Utils.isEmpty(detailList.getTakephone())) {
                        list.get(currentPos).setTakephone(detailList.getTakephone());
                    }

                    if (!Utils.isEmpty(detailList.getTakeuser())) {
                        list.get(currentPos).setTakeuser(detailList.getTakeuser());
                    }
                    if (!Utils.isEmpty(detailList.getCj())) {
                        list.get(currentPos).setCj(detailList.getCj());
                    }


                    if (!Utils.isEmpty(detailList.getAddress())) {
                        list.get(currentPos).setWuliu(detailList.getAddress());
                    }

                    if(!Utils.isEmpty(detailList.getSenddate_real())){
                        list.get(currentPos).setSenddate_real(detailList.getSenddate_real());
                    }


                    {
                        if (!Utils.isEmpty(detailList.getPaytype())) {
                            // A payment type of "0元" is stored as empty.
                            if (detailList.getPaytype().equals("0元")) {
                                list.get(currentPos).setPaytype("");
                            } else {
                                list.get(currentPos).setPaytype(detailList.getPaytype());
                            }

                        }
                    }

                }

                // Rebuilding the flag after the fields are filled puts the new detail into the
                // card's text1.
                list.get(currentPos).setFlag(dataToString(currentPos));

                // Uses the adapter from the last page-1 load, which holds the same list.
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 保存到数据库
     */
    private class SaveDataList extends ThreadRun {

        @Override
        public void doSomeThing() {
            // Reuses the time record if one exists. Otherwise it creates a new one, and only a new
            // record gets its id (the order cache's) and the company id set.
            if (geenDao_time != null ){
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
            }else{
                geenDao_time = new GeenDao_Time();
                geenDao_time.setId(getString(R.string.xsnqdingdan));
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time.setComid(UserData.CompanyId(getContext()));
            }

            // When the insert reports success, the last row's updatetime becomes time_update.
            // otherInit and pull-to-refresh later send it as ordertime. An empty response still
            // saves the record with fresh timestamps.
            if (listsave.size() != 0){
                if (geenDao_orderUtils.insertMultMeizi(listsave,gson)){
                    geenDao_time.setTime_update(listsave.get(listsave.size()-1).getUpdatetime());
                }
                if (geenDao_timeUtils != null){
                    dataOrderAll_dataBase.saveTime(geenDao_time);
                }
            }else {
                if (geenDao_timeUtils != null){
                    dataOrderAll_dataBase.saveTime(geenDao_time);
                }
            }

            // Rows come back from the local cache rather than from listsave, filtered by date
            // range and customers, so cached rows from earlier syncs appear too.
            ArrayList<GeenDao_Order> list = geenDao_orderUtils.queryXiaoLiangFromCid(startdate,enddate,currentPage,customerids);
            setDataToList(list);
            Message msg = handlerHolder.obtainMessage();
            msg.what= 20;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * Draws order cards over the fragment's shared list and handles all per-card actions. It has
     * its own handler and HTTP helper for comments, read marks, amount edits and ship-type
     * queries. Its currentPos shadows the fragment's and is set by each tap before the request or
     * screen it starts.
     */
    class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private Dialog dialog;
        private DialogCommentFragment bottomEdit;
        private RequestParams params;
        private int currentPos;
        private Dialog_Center delItemDialog;
        private Entity_Work.Entity_Reply entityReply;
        private Entity_Work entity_work;
        private PopupWindow popupWindow;
        private Entity_Sign entity_Sign;
        private String stateid;
        private EditText changeEditPop;
        private TextView savePop;
        private Adapter_Reply_List adapterReply;
        private View view;
        private String showtype = "";//显示信息的状态
        private String dialogType = "";
        private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
        /**
         * These labels are matched by their exact text in the dialog_list listener, so changing
         * one also means changing the matching branch there.
         */
        private String[] xgddArray = {"发送票据到邮箱", "打印票据", "分享票据到微信好友"};
        private String[] yunfeiArray = {"公司", "客户", "业务员", "按比例共同承担"};
        private XutilsHttpUtil xhu = null;
        private String yuancount = "";
        private String zitiType = "";//是否是客户自提
        private ArrayList<Entity_Client> listthrem = new ArrayList<>();
        private String tongguotype = "";
        private int LINE_BYTE_SIZE = 0;
        private HandlerUtils.HandlerHolder handlerHolder = null;
		// Saves the reply list of the current order to the local database
		private Runnable task1 = new Runnable() {
			@Override
			public void run() {
				// Stores the current order's full reply list as JSON against its id in the local
				// cache, after the server has accepted the change.
				new GeenDao_OrderUtils(context).updateReplyList(list.get(currentPos).getId(),
						new Gson().toJson(list.get(currentPos).getReplylist()));
			}
		};
		// Marks the current order as read by the logged-in user
		private Runnable task2 = new Runnable() {
			@Override
			public void run() {
				String hasread = list.get(currentPos).getHasread();
				// Adds the logged-in user's id to the stored reader list, without a leading comma
				// when the list was empty.
				String s = Utils.isEmpty(hasread) ? hasread + UserData.UserId(context)
						: hasread + "," + UserData.UserId(context);
				new GeenDao_OrderUtils(context).updateHasread(list.get(currentPos).getId(), s);
			}
		};
		private List<Entity_Work> list;
		private Context context;
		private BitmapUtils bitmap;
		private String src;
		private Dialog_ShowWuLiu dialog_Listwul;
		private Dialog_List dialog_list;

		public void setStateid(String stateid) {
			this.stateid = stateid;
		}

		/**
		 * Sets up the amount popup, its own message handler and HTTP helper, default head images
		 * for failed or pending loads, and the two selection dialogs whose item callbacks act on
		 * currentPos.
		 */
		public Adapter_OfficeWork_Item(final Context context, final List<Entity_Work> list, String src) {
			super();
			this.list = list;
			this.context = context;
			this.src = src;
			popupInit();
			handlerHolder = new HandlerUtils.HandlerHolder(this);
			xhu = new XutilsHttpUtil(context, handlerHolder);
			bitmap = new BitmapUtils(context);
			bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
			bitmap.configDefaultLoadingImage(R.drawable.img_head);

			dialog_Listwul = new Dialog_ShowWuLiu(context);

			dialog_Listwul.setDialogSortListListener(new Dialog_ShowWuLiu.DialogSortListListener() {

				@Override
				public void itemClick(String str, String sortingType) {
					// The id is "shipment_package", built by the tracking button, and the two
					// indexes pick the package whose tracking screen is opened with request code
					// 3.
					String[] strs = str.split("_");
					int pos1 = Integer.parseInt(strs[0]);
					int pos2 = Integer.parseInt(strs[1]);
					Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
					intent.putExtra("expressnum", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(pos2).getExpressnum());
					intent.putExtra("pos", currentPos + "");
					intent.putExtra("expressStr", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(pos2).getExpressStr());
					intent.putExtra("expressname", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(pos2).getLogisticsname());
					intent.putExtra("orderid", list.get(currentPos).getId());
					intent.putExtra("logisticsid", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(pos2).getLogisticsid());
					intent.putExtra("jianshu", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(pos2).getCheckjian());
					intent.putExtra("yunfei", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(pos2).getCarryfee());
					intent.putExtra("paytype", list.get(currentPos).getDetail_wuliudan().get(pos1).getDetail().get(pos2).getPaytype());
					intent.putExtra("data", list.get(currentPos));
					intent.putExtra("state1", list.get(currentPos).getState());
					intent.putExtra("yewuyuan", list.get(currentPos).getYname());
					intent.putExtra("dingdannum", list.get(currentPos).getNum());
					((Activity) context).startActivityForResult(intent, 3);

				}
			});

			dialog_list = new Dialog_List(context);
			dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

				@Override
				public void itemClick(String str, String sortingType) {
					// sortingType is the picked option's text. Each known label opens its screen,
					// and any other text is taken as a phone number from the head-image list and
					// dialled.
					if (sortingType.equals("修改代收")) {
						Intent intent = new Intent(context, Activity_Product_SendforUpdata.class);
						// Shipped orders ("已发货") open the editor with a different src from the
						// other states.
						if (list.get(currentPos).getState().equals("已发货")) {
							intent.putExtra("src", "Adapter_neiqinyfhupdata_daishou");
						} else {
							intent.putExtra("src", "Adapter_neiqinupdata_daishou");
						}
						intent.putExtra("pos", currentPos + "");
						intent.putExtra("orderid", list.get(currentPos).getId());
						((Activity) context).startActivityForResult(intent, 8);
					} else if (sortingType.equals("修改提付现金")) {
						// A non-zero cash amount, after "元" is stripped, prefills the popup.
						// Otherwise "0" is passed, which leaves the input empty.
						if (list.get(currentPos).getPayprice() != null && !Utils.isEmpty(list.get(currentPos).getPayprice())
								&& Double.parseDouble(list.get(currentPos).getPayprice().replace("元", "")) != 0.00) {
							Utils.toggleInput(context);
							showPop(view, list.get(currentPos).getPayprice());
						} else {
							Utils.toggleInput(context);
							showPop(view, "0");
						}

					} else if (sortingType.equals("发送票据到邮箱")) {
						Intent intent = new Intent(context, Activity_Email_Select.class);
						intent.putExtra("src", "11");
						intent.putExtra("orderid", list.get(currentPos).getId());
						context.startActivity(intent);
					} else if (sortingType.equals("打印票据")) {
						Intent intent = new Intent(context, Activity_DaYin_Order.class);
						intent.putExtra("src", "1");
						intent.putExtra("data", list.get(currentPos));
						context.startActivity(intent);
					} else if (sortingType.equals("发货类型改为客户自提")) {
						Intent intent = new Intent(context, Activity_Update_SendType.class);
						intent.putExtra("data", list.get(currentPos));
						intent.putExtra("pos", currentPos + "");
						((Activity) context).startActivityForResult(intent, 5);
					} else if (sortingType.equals("分享票据到微信好友")) {

						Intent intent = new Intent(context, Activity_DaYin_Order.class);
						// 分享
						intent.putExtra("src", "2");
						intent.putExtra("data", list.get(currentPos));
						context.startActivity(intent);
					} else if (sortingType.equals("修改物流到站信息")) {
						Intent intent = new Intent(context, Activity_Update_WuLiu.class);
						intent.putExtra("orderid", list.get(currentPos).getId());
						intent.putExtra("clientid", list.get(currentPos).getCustomerid());
						intent.putExtra("ywyid", list.get(currentPos).getYwyid());
						intent.putExtra("wldzid", list.get(currentPos).getWldzid());
						intent.putExtra("clientname", list.get(currentPos).getName());
						intent.putExtra("yname", list.get(currentPos).getYname());

						((Activity) context).startActivityForResult(intent, 6);
					} else if (sortingType.equals("设置回款催收")) {
						Intent intent = new Intent(context, Activity_HuiKuanCuiShou_Add.class);
						intent.putExtra("customerid", list.get(currentPos).getCustomerid());
						((Activity) context).startActivity(intent);
					} else if (sortingType.equals("公司")) {
						// The company, customer and salesperson options each send a fixed
						// underscore-joined data string to the freight screen, which returns with
						// request code 7.
						Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
						intent.putExtra("src", "2");
						intent.putExtra("fchengdan", sortingType);
						intent.putExtra("data", "1_0_-1_0_-1");
						intent.putExtra("changjia", list.get(currentPos).getCjmoney());
						intent.putExtra("orderid", list.get(currentPos).getId());
						intent.putExtra("pos", currentPos + "");
						((Activity) context).startActivityForResult(intent, 7);
					} else if (sortingType.equals("客户")) {
						Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
						intent.putExtra("src", "2");
						intent.putExtra("fchengdan", sortingType);
						intent.putExtra("data", "0_0_-1_0_-1");
						intent.putExtra("changjia", list.get(currentPos).getCjmoney());
						intent.putExtra("orderid", list.get(currentPos).getId());
						intent.putExtra("pos", currentPos + "");
						((Activity) context).startActivityForResult(intent, 7);
					} else if (sortingType.equals("业务员")) {
						Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
						intent.putExtra("src", "2");
						intent.putExtra("fchengdan", sortingType);
						intent.putExtra("data", "2_0_-1_0_-1");
						intent.putExtra("changjia", list.get(currentPos).getCjmoney());
						intent.putExtra("orderid", list.get(currentPos).getId());
						intent.putExtra("pos", currentPos + "");
						((Activity) context).startActivityForResult(intent, 7);
					} else if (sortingType.equals("按比例共同承担")) {
						Intent intent = new Intent();
						intent.setClass(context, Activity_GongTongChengDan.class);
						intent.putExtra("src", "2");
						intent.putExtra("orderid", list.get(currentPos).getId());
						intent.putExtra("pos", currentPos + "");
						((Activity) context).startActivityForResult(intent, 7);
					} else {
						try {
							// The call needs permission. When starting it throws, a dialog offers
							// to open the system settings.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + sortingType));
							context.startActivity(intent);
						} catch (Exception e) {
							Dialog_Center dialog = new Dialog_Center(context, "是否设置拨打电话权限？");
							dialog.dialog();
							dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

								@Override
								public void ok() {
									Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
									context.startActivity(intent);
								}

								@Override
								public void cancel() {
								}
							});
						}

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

        private int cupositon;
        private String type = "";
        private TextView youhuoxianfa;
        private String ysy;
        private int replyPos;
        private int comment_index;

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            View Holder = convertView;
            final ViewHolder holder;
            if (Holder == null) {
                Holder = LayoutInflater.from(context).inflate(R.layout.adapter_myandxiaoshouneiqin_item, null);
                holder = new ViewHolder();
                holder.headImg = Holder.findViewById(R.id.head);
                holder.commentImg = Holder.findViewById(R.id.commentImg);
                holder.stateImg = Holder.findViewById(R.id.stateImg);
                holder.zuoFei = Holder.findViewById(R.id.zuoFeiImg);

                holder.text1 = Holder.findViewById(R.id.text1);
                holder.salesName = Holder.findViewById(R.id.salesName);
                holder.kaidanName = Holder.findViewById(R.id.kaidanName);
                holder.name = Holder.findViewById(R.id.name);
                holder.state = Holder.findViewById(R.id.state);
                holder.replyCount = Holder.findViewById(R.id.replyCount);
                holder.code = Holder.findViewById(R.id.code);
                holder.type = Holder.findViewById(R.id.type);
                holder.youHui = Holder.findViewById(R.id.youHui);
                holder.lsxsBtn = Holder.findViewById(R.id.lsxsBtn);
                holder.gtplBtn = Holder.findViewById(R.id.gtplBtn);
                holder.dzdBtn = Holder.findViewById(R.id.dzdBtn);
                holder.layout5 = Holder.findViewById(R.id.layout5);
                holder.infoText5 = Holder.findViewById(R.id.peopleDetail5);
                holder.infoText10 = Holder.findViewById(R.id.peopleDetail10);
                holder.infoBtn = Holder.findViewById(R.id.infoBtn);

                holder.outputBtn = Holder.findViewById(R.id.sendBtn);
                holder.buhuoBtn = Holder.findViewById(R.id.buhuoBtn);
                holder.dropBtn = Holder.findViewById(R.id.dropBtn);
                holder.ruzhangBtn = Holder.findViewById(R.id.ruzhangBtn);
                holder.jieSuanBtn = Holder.findViewById(R.id.jieSuanBtn);
                holder.yishoudao = Holder.findViewById(R.id.yishoudao);
                holder.updatachengdan = Holder.findViewById(R.id.updatachengdan);
                holder.youHuoBtn = Holder.findViewById(R.id.youHuoBtn);

                holder.shoukuanbtn = Holder.findViewById(R.id.shoukuanbtn);
                holder.qiankuanbtn = Holder.findViewById(R.id.qiankuanbtn);

                holder.wuLinBtn = Holder.findViewById(R.id.wuLinBtn);


                holder.productMoney = Holder.findViewById(R.id.productMoney);
                holder.txtLog = Holder.findViewById(R.id.txtLog);

                holder.listlinierlayout = Holder.findViewById(R.id.listlinierlayout);
                holder.listViewReply = Holder.findViewById(R.id.listViewReply);

                holder.visibleLayout = Holder.findViewById(R.id.visibleLayout);
                holder.infoLayout = Holder.findViewById(R.id.infoLayout);

                holder.infoLayout5 = Holder.findViewById(R.id.infoLayout5);
                holder.infoLayout10 = Holder.findViewById(R.id.infoLayout10);
                holder.linearLayout1 = Holder.findViewById(R.id.linearLayout1);
                Holder.setTag(holder);
            } else {
                holder = (ViewHolder) Holder.getTag();
            }
            holder.outputBtn.setVisibility(View.GONE);
            holder.buhuoBtn.setVisibility(View.GONE);
            holder.dropBtn.setVisibility(View.GONE);
            holder.zuoFei.setVisibility(View.GONE);

            holder.listViewReply.setVisibility(View.GONE);

            holder.infoLayout10.setVisibility(View.GONE);

            holder.jieSuanBtn.setVisibility(View.GONE);
            holder.youHuoBtn.setVisibility(View.GONE);
            holder.yishoudao.setVisibility(View.GONE);
            holder.updatachengdan.setVisibility(View.GONE);

            holder.qiankuanbtn.setVisibility(View.GONE);
            holder.shoukuanbtn.setVisibility(View.GONE);

            holder.commentImg.setVisibility(View.VISIBLE);
            try {
                // The image view's tag keeps the last URL shown, so the picture reloads only when
                // the URL changes.
                if (!list.get(position).getHeadimg().equals(holder.headImg.getTag())) {
                    bitmap.display(holder.headImg, list.get(position).getHeadimg());//使用工具BitmapUtils，快速加载图片
                    holder.headImg.setTag(list.get(position).getHeadimg());
                }
                // Clears any old handler first, so a recycled row without a phone number does not
                // keep the previous order's numbers.
                holder.headImg.setOnClickListener(null);
                if (!Utils.isEmpty(list.get(position).getCustomermobile())) {
                    holder.headImg.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The customer numbers are comma-separated, and each becomes one
                            // option; picking one dials it through dialog_list.
                            String[] split = list.get(position).getCustomermobile().split(",");
                            listSelect.clear();
                            for (int i = 0; i < split.length; i++) {
                                entity_Sign = new Entity_Sign();
                                entity_Sign.setName(split[i]);
                                listSelect.add(entity_Sign);
                            }
                            dialog_list.dialogInit(listSelect);
                        }
                    });
                }
                //唯一性订单号
                holder.state.setTextColor(context.getResources().getColor(R.color.grey_text));
                holder.name.setText(list.get(position).getNum());
                // isywy "0" labels the owner as sales manager and anything else as salesperson.
                // The name falls back to the id when yname is empty.
                if (list.get(position).getIsywy().equals("0")) {
                    ysy = "销售经理: ";
                } else {
                    ysy = "业务员: ";
                }
                holder.code.setText(ysy + (Utils.isEmpty(list.get(position).getYname()) ? list.get(position).getYwyid() : list.get(position).getYname()));
                if (list.get(position).getCreatedate() != null) {
                    if (list.get(position).getState().equals("原单销售退货已入账")) {
                        holder.salesName.setText(list.get(position).getName());
                        // getTime_HM keeps only the part after the first space of createdate.
                        holder.code.setText(ysy + list.get(position).getYname() + " " + getTime_HM(list.get(position).getCreatedate()));
                        holder.kaidanName.setText("开单人: " + list.get(position).getCreatename());
                    } else {
                        holder.salesName.setText(list.get(position).getName());
                        holder.kaidanName.setText(getTime_HM(list.get(position).getCreatedate()) + "\t\t开单人: " + list.get(position).getCreatename());
                    }

                } else {
                    holder.salesName.setText(list.get(position).getName());
                    holder.kaidanName.setText("开单人: " + list.get(position).getCreatename());
                }

                holder.type.setText(list.get(position).getFtype());
                holder.state.setText(list.get(position).getState());
                // A missing reply count shows as 0.
                holder.replyCount.setText(" | 回复" + (Utils.isEmpty(list.get(position).getReplycount()) ? "0" : list.get(position).getReplycount()));//回复
                holder.text1.setText("");
                if (!Utils.isEmpty(list.get(position).getFlag())) {
                    holder.text1.setText(list.get(position).getFlag());
                }
                if (Utils.isEmpty(list.get(position).getBak())) {
                    holder.infoLayout5.setVisibility(View.GONE);
                } else {
                    holder.infoLayout5.setVisibility(View.VISIBLE);
                    holder.infoText5.setText("备注:" + list.get(position).getBak());
                }
                holder.infoText10.setText(list.get(position).getHasreadstr());//查看记录

                // zdata "10" means no discount and hides the layout. "8.5", for example, shows
                // "整单8.5折" (whole order at 85%).
                if (!Utils.isEmpty(list.get(position).getZdata()) && !list.get(position).getZdata().equals("10")) {
                    holder.youHui.setText("整单" + list.get(position).getZdata() + "折");
                    holder.infoLayout10.setVisibility(View.VISIBLE);
                } else {
                    holder.infoLayout10.setVisibility(View.GONE);
                }
                cupositon = position;

                holder.listlinierlayout.setListProduct(list.get(position).getDetail());
                holder.listlinierlayout.setState(list.get(position).getState());
                holder.listlinierlayout.setContext(context);
                // The adapter in this fragment is built only with src "order", so the branch below
                // applies. It shows the collection and arrears buttons only for src
                // "chunashoukuan".
                if (src.equals("my")) {

                    if (list.get(position).getStateint().equals("9") || list.get(position).getStateint().equals("0") || list.get(position).getStateint().equals("1") || list.get(position).getStateint().equals("2")) {
                        holder.youHuoBtn.setText("催单");
                        holder.youHuoBtn.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (list.get(position).getStateint().equals("9")) {
                        if (!Utils.isEmpty(src) && src.equals("chunashoukuan")) {
                            holder.shoukuanbtn.setVisibility(View.VISIBLE);
                            holder.qiankuanbtn.setVisibility(View.VISIBLE);
                        }
                    } else if (list.get(position).getStateint().equals("13")) {
                        if (!Utils.isEmpty(src) && src.equals("chunashoukuan")) {
                            holder.shoukuanbtn.setVisibility(View.VISIBLE);
                            holder.qiankuanbtn.setVisibility(View.VISIBLE);
                        } else {
                            holder.jieSuanBtn.setVisibility(View.GONE);
                        }
                    }
                }
                if (!Utils.isEmpty(list.get(position).getFdate())) {
                    holder.productMoney.setText(list.get(position).getFdate());//销售额（销售金额）
                }
                if (Utils.isEmpty(list.get(position).getAgencypricelog())) {
                    holder.txtLog.setVisibility(View.GONE);
                } else {
                    holder.txtLog.setVisibility(View.VISIBLE);
                    holder.txtLog.setText(list.get(position).getAgencypricelog());

                }
                // stateint "2" turns the state red. "4", "7" and "5" hide the comment icon, and
                // "5" also shows the void stamp.
                if (list.get(position).getStateint().equals("2")) {
                    holder.state.setTextColor(context.getResources().getColor(R.color.red));
                } else if (list.get(position).getStateint().equals("4")) {
                    holder.commentImg.setVisibility(View.GONE);
                } else if (list.get(position).getStateint().equals("7")) {
                    holder.commentImg.setVisibility(View.GONE);
                } else if (list.get(position).getStateint().equals("5")) {
                    holder.commentImg.setVisibility(View.GONE);
                    holder.zuoFei.setBackgroundResource(R.drawable.img_zuofei);
                    holder.zuoFei.setVisibility(View.VISIBLE);
                }
                holder.linearLayout1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // An unread order is marked read in memory first and redrawn, then saved
                        // to the local cache on a new thread and reported to the server; the reply
                        // arrives as message 208.
                        if (list.get(currentPos).getIfhasread().equals("0")) {
                            if (Utils.isEmpty(list.get(currentPos).getHasread())) {
                                list.get(currentPos).setHasread(UserData.UserId(context));
                            } else {
                                list.get(currentPos).setHasread(list.get(currentPos).getHasread() + "," + UserData.UserId(context));
                            }
                            list.get(currentPos).setIfhasread("1");
                            notifyDataSetChanged();
                            new Thread(task2).start();
                            changeHasReadHttp(list.get(currentPos).getId());
                        }
                    }
                });
                // The action menu is attached only to rows already marked read.
                if (list.get(position).getIfhasread().equals("1")) {
                    holder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            currentPos = position;
                            view = v;
                            // States other than 0 to 4 get the ticket options only. States 0 to 4
                            // also get the editing options, unless src is "my".
                            if (!list.get(position).getStateint().equals("2") && !list.get(position).getStateint().equals("0") && !list.get(position).getStateint().equals("1") &&
                                    !list.get(position).getStateint().equals("3") && !list.get(position).getStateint().equals("4")
                            ) {
                                listSelect.clear();
                                if (src.equals("my")) {
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName("分享票据到微信好友");
                                    listSelect.add(entity_Sign);
                                } else {
                                    for (int g = 0; g < xgddArray.length; g++) {
                                        entity_Sign = new Entity_Sign();
                                        entity_Sign.setName(xgddArray[g]);
                                        listSelect.add(entity_Sign);
                                    }
                                }
                                dialog_list.dialogInit(listSelect);
                            } else {
                                listSelect.clear();
                                if (src.equals("my")) {
                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName("分享票据到微信好友");
                                    listSelect.add(entity_Sign);
                                } else {
                                    if (list.get(position).getSendtype1().equals("3")) {
                                        entity_Sign = new Entity_Sign();
                                        entity_Sign.setName("修改提付现金");
                                        listSelect.add(entity_Sign);
                                    }
                                    for (int g = 0; g < xgddArray.length; g++) {
                                        entity_Sign = new Entity_Sign();
                                        entity_Sign.setName(xgddArray[g]);
                                        listSelect.add(entity_Sign);
                                    }
                                    // && binds tighter than ||, so each of the three states
                                    // qualifies only when the order is not already self-pickup.
                                    if (list.get(position).getState().equals("已完成备货") && !list.get(position).getSendtype1().equals("3") || list.get(position).getState().equals("缺货")
                                            && !list.get(position).getSendtype1().equals("3") || list.get(position).getState().equals("备货中") && !list.get(position).getSendtype1().equals("3")) {
                                        entity_Sign = new Entity_Sign();
                                        entity_Sign.setName("发货类型改为客户自提");
                                        listSelect.add(entity_Sign);
                                    }

                                    entity_Sign = new Entity_Sign();
                                    entity_Sign.setName("修改物流到站信息");
                                    listSelect.add(entity_Sign);
                                    if (list.get(position).getState().equals("已发货") ||
                                            list.get(position).getState().equals("已提货")) {
                                        Entity_Sign sign = new Entity_Sign();
                                        sign.setName("设置回款催收");
                                        listSelect.add(sign);
                                    }
                                }
                                dialog_list.dialogInit(listSelect);
                            }
                            return true;
                        }
                    });
                }
                if (list.get(position).getReplylist() != null && list.get(position).getReplylist().size() > 0) {
                    holder.listViewReply.setVisibility(View.VISIBLE);
                    // The reply adapter is rebuilt on every bind, using the row's expanded flag.
                    adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(), list.get(position).getIsVisibleInfo());
                    holder.listViewReply.setAdapter(adapterReply);
                }
                holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                        currentPos = position;
                        replyPos = pos;
                        // A tap on one's own reply asks whether to delete it. A tap on anyone
                        // else's opens a reply addressed to that author, with comment_index 2.
                        if (list.get(position).getReplylist().get(pos).getUserid().equals(UserData.UserId(context))) {
                            delItemDialog = new Dialog_Center(context, "确定删除吗？");
                            delItemDialog.dialog();
                            delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    deleteReply(list.get(position).getReplylist().get(replyPos));
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                        } else {
                            comment_index = 2;
                            showtype = "";
                            showDialogComment("", "回复" + list.get(position).getReplylist().get(replyPos).getUsername());
                        }
                    }
                });
                // Unread rows show the unread marker and hide visibleLayout until they are tapped.
                if (list.get(position).getIfhasread().equals("0")) {
                    holder.stateImg.setVisibility(View.VISIBLE);
                    holder.visibleLayout.setVisibility(View.GONE);
                } else {
                    holder.visibleLayout.setVisibility(View.VISIBLE);
                    holder.stateImg.setVisibility(View.GONE);
                }
                if (!list.get(position).getIsVisibleInfo()) {
                    holder.infoBtn.setText("详情");
                    holder.infoLayout.setVisibility(View.GONE);
                    holder.layout5.setVisibility(View.GONE);
                } else {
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
                holder.dzdBtn.setVisibility(View.VISIBLE);
                holder.dzdBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, Activity_User_Payment.class);
                        intent.putExtra("customid", list.get(position).getCustomerid());
                        intent.putExtra("customname", list.get(position).getName());// 名称
                        intent.putExtra("src", "3");
                        context.startActivity(intent);
                    }
                });
                holder.infoBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // Collapsing only hides the detail. Expanding also asks the fragment to
                        // fetch this order's detail, which fills the lines shown in text1.
                        if (list.get(position).getIsVisibleInfo()) {
                            list.get(currentPos).setIsVisibleInfo(false);
                        } else {
                            list.get(position).setIsVisibleInfo(true);
                            getInfoHttp(list.get(currentPos).getId(), currentPos);
                        }
                        notifyDataSetChanged();
                    }
                });
                holder.outputBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // The button stays disabled until xianfaeBackInfo handles the ship-type
                        // reply, which blocks repeat taps.
                        holder.outputBtn.setEnabled(false);
                        getXianFaType();
                        youhuoxianfa = holder.outputBtn;
                    }
                });
                holder.buhuoBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        Intent intent = new Intent(context, Activity_Product_Have.class);
                        intent.putExtra("src", "officework");
                        intent.putExtra("pos", "" + currentPos);
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        ((Activity) context).startActivityForResult(intent, 1);
                    }
                });
                holder.dropBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        // The button's current text decides the action: "作废" (void) asks for a
                        // reason first, and "客户已提货" (customer picked up) asks for confirmation.
                        if (holder.dropBtn.getText().toString().equals("作废")) {
                            showtype = "zuofei";
                            comment_index = 1;
                            showDialogComment("", "请输入作废原因");
                        } else if (holder.dropBtn.getText().toString().equals("客户已提货")) {
                            delItemDialog = new Dialog_Center(context, "确定已提货吗？");
                            delItemDialog.dialog();
                            delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                                @Override
                                public void ok() {
                                    dropOrder(list.get(position).getId());
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                        }
                    }
                });
                holder.ruzhangBtn.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        Intent intent = new Intent(context, Activity_YanDan_TuiHuo.class);
                        intent.putExtra("data", (Serializable) list.get(position));
                        intent.putExtra("pos", "" + currentPos);
                        ((Activity) context).startActivityForResult(intent, 0);
                    }
                });
                holder.yishoudao.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        if (list.get(position).getState().equals("备货中")) {
                            Utils.toggleInput(context);
                            showPop(v, list.get(currentPos).getPayprice());
                        } else {
                            // Lowers the shared pending-review counter in Entity_RedPoint when the
                            // settlement button is not visible.
                            if (holder.jieSuanBtn.getVisibility() != View.VISIBLE) {
                                Entity_RedPoint.xsnq_dsh--;
                            }
                            Intent intent = new Intent(context, Activity_UpdateOrder_Money_Shiji.class);
                            intent.putExtra("entity", (Serializable) list.get(currentPos));
                            intent.putExtra("pos", "" + currentPos);
                            ((Activity) context).startActivityForResult(intent, 3);
                        }
                    }
                });
                holder.jieSuanBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        if (holder.jieSuanBtn.getText().toString().equals("结算单")) {
                            Intent intent = new Intent(context, Activity_OfficeWork_JieSuan.class);
                            intent.putExtra("id", list.get(currentPos).getId());
                            intent.putExtra("num", list.get(currentPos).getNum());
                            intent.putExtra("name", list.get(currentPos).getName());
                            intent.putExtra("yname", list.get(currentPos).getYname());
                            intent.putExtra("createname", list.get(currentPos).getCreatename());

                            context.startActivity(intent);
                        }

                    }
                });
                holder.qiankuanbtn.setOnClickListener(new View.OnClickListener() {//欠款
                    @Override
                    public void onClick(View v) {
                        currentPos = position;
                        if (list.get(position).getState().equals("备货中")) {
                            Utils.toggleInput(context);
                            showPop(v, list.get(currentPos).getPayprice());
                        } else {
                            Intent intent = new Intent(context, Activity_UpdateOrder_Money_Shiji.class);
                            intent.putExtra("entity", (Serializable) list.get(currentPos));
                            intent.putExtra("pos", "" + currentPos);
                            intent.putExtra("src", "9");
                            ((Activity) context).startActivityForResult(intent, 3);
                        }
                    }
                });
                holder.shoukuanbtn.setOnClickListener(new View.OnClickListener() {//收款

                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent();
                        it.setClass(context, Activity_Cashier_SK_Client.class);
                        it.putExtra("name", "收款");
                        it.putExtra("from", "in");
                        it.putExtra("type", "8");
                        it.putExtra("userid", list.get(position).getCustomerid());
                        it.putExtra("username", list.get(position).getName());
                        // strip a trailing "元" unit from the amount
                        it.putExtra("money", list.get(position).getYdk().contains("元") ? list.get(position).getYdk().substring(0, list.get(position).getYdk().length() - 1) : list.get(position).getYdk());
                        it.putExtra("pos", position + "");
                        it.putExtra("data", (Serializable) list.get(position));
                        ((Activity) context).startActivityForResult(it, 10);
                    }
                });
                holder.youHuoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (src.equals("my")) {
                            // A reminder is sent as a reply carrying a fixed marker text. It is
                            // skipped if a marker reply exists whose createdate2 is less than 60
                            // before now, as measured by Utils.differ_time.
                            if (holder.youHuoBtn.getText().equals("催单")) {
                                holder.youHuoBtn.setBackgroundResource(R.color.text_grey);
                                if (!list.get(position).getReplylist().isEmpty()) {
                                    // only send a new reminder if none was sent shortly before
                                    boolean cui = false;
                                    for (int i = 0; i < list.get(position).getReplylist().size(); i++) {
                                        if (list.get(position).getReplylist().get(i).getContent().equals("🕐🕑🕒🕓🕕🕗🕘🕙🕛")) {
                                            if (!Utils.isEmpty(list.get(position).getReplylist().get(i).getCreatedate2())) {
                                                if (Utils.differ_time(list.get(position).getReplylist().get(i).getCreatedate2(), Utils.getCurrentTime()) < 60) {
                                                    cui = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    if (!cui) commentHttp("🕐🕑🕒🕓🕕🕗🕘🕙🕛");
                                } else {
                                    comment_index = 1;
                                    commentHttp("🕐🕑🕒🕓🕕🕗🕘🕙🕛");
                                }
                            } else {
                                if (holder.youHuoBtn.getText().equals("客户已提货")) {
                                    delItemDialog = new Dialog_Center(context, "确定已提货吗？");
                                    delItemDialog.dialog();
                                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                                        @Override
                                        public void ok() {
                                            dropOrder(list.get(position).getId());
                                        }

                                        @Override
                                        public void cancel() {
                                        }
                                    });
                                }
                            }
                        } else {
                            currentPos = position;
                            Intent intent = new Intent(context, Activity_Product_Have.class);
                            intent.putExtra("src", "officework");
                            intent.putExtra("pos", "" + currentPos);
                            intent.putExtra("orderid", list.get(currentPos).getId());
                            ((Activity) context).startActivityForResult(intent, 1);
                        }
                    }
                });
                // Tracking is offered only for stateint "4". The entries come from every package
                // of every shipment, with ids such as "0_0" and "0_1".
                if (list.get(position).getStateint().equals("4")) {
                    holder.wuLinBtn.setVisibility(View.VISIBLE);
                    holder.wuLinBtn.setText("物流追踪");
                    holder.wuLinBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPos = position;
                            String a = "0";
                            if (list.get(position).getDetail_wuliudan() != null && list.get(position).getDetail_wuliudan().size() != 0) {
                                listSelect.clear();
                                for (int i = 0; i < list.get(position).getDetail_wuliudan().size(); i++) {
                                    if (list.get(position).getDetail_wuliudan().get(i).getDetail().size() != 0) {
                                        for (int k = 0; k < list.get(position).getDetail_wuliudan().get(i).getDetail().size(); k++) {
                                            WuLiu_SendInfo.DetailBean detailBean = list.get(position).getDetail_wuliudan().get(i).getDetail().get(k);
                                            entity_Sign = new Entity_Sign();
                                            entity_Sign.setId(i + "_" + k);
                                            entity_Sign.setName(detailBean.getLogisticsname() + " " + detailBean.getExpressnum());
                                            listSelect.add(entity_Sign);
                                        }
                                    } else {
                                        a = "1";
                                        break;
                                    }
                                }
                            } else {
                                DialogFactory.showDialog(context, "暂无物流信息");
                            }
                            if (a.equals("1"))
                                DialogFactory.showDialog(context, "暂无物流信息");
                            // Exactly one package opens its tracking screen directly. Any other
                            // count lists the packages in dialog_Listwul.
                            if (listSelect.size() != 1) {
                                dialog_Listwul.dialogInit(listSelect);
                            } else {
                                Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
                                intent.putExtra("expressnum", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getExpressnum());//物流号
                                intent.putExtra("pos", "" + currentPos);//list下标
                                intent.putExtra("expressStr", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getExpressStr());//物流编号
                                intent.putExtra("expressname", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getLogisticsname());//快递名称
                                intent.putExtra("logisticsid", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getLogisticsid());//快递id
                                intent.putExtra("jianshu", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getCheckjian());//件数
                                intent.putExtra("yunfei", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getCarryfee());//运费
                                intent.putExtra("paytype", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getPaytype());//支付类型
                                intent.putExtra("data", (Serializable) list.get(currentPos));
                                intent.putExtra("orderid", list.get(currentPos).getId());
                                intent.putExtra("state1", list.get(currentPos).getState());
                                intent.putExtra("yewuyuan", list.get(currentPos).getYname());
                                intent.putExtra("dingdannum", list.get(currentPos).getNum());
                                ((Activity) context).startActivityForResult(intent, 3);
                            }
                        }
                    });
                } else {
                    holder.wuLinBtn.setVisibility(View.GONE);
                }
                holder.commentImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Source "see" blocks comments. Otherwise a top-level comment
                        // (comment_index 1) is started on this order.
                        if (src.equals("see")) {
                            DialogFactory.showDialog(context, "完成开单后方可使用该功能");
                        } else {
                            showtype = "";
                            comment_index = 1;
                            currentPos = position;
                            showDialogComment("", "");
                        }
                    }
                });
            } catch (Exception e) {
            }
            return Holder;
        }

		private TextView productname;
		private String reason = "";

		@Override
		public void handlerMessage(Message msg) {
			// The loading dialog is closed for every result code before the code is dispatched.
			DialogFactory.dialogDismiss(context, dialog);
			switch (msg.what) {
			case 202:
				commentBackInfo(msg.obj.toString());
				break;
			case 203:
				deleteBackInfo(msg.obj.toString());
				break;
			case 1:
				DialogFactory.showToast(context, "打印失败，未发现WIFI打印机");
				break;
			case 3:
				DialogFactory.showToast(context, "票据自动打印成功");
				saveHttp("0");
				break;
			case 207:
				updateBackInfo(msg.obj.toString());
				break;
			case 205:
				xianfaeBackInfo(msg.obj.toString());
				break;
			case 208:
				// 修改已读状态
				readBackHttp(msg.obj.toString());
				break;
			case 209:
				// 保存自提金额
				if (!Utils.isEmpty(zitiType)&&zitiType.equals("2")) {
					zitiBackInfo(msg.obj.toString());	
				}
				break;

			}

		}

		/**
		 * An empty showtype sends the text as a comment. "zuofei" needs a non-empty reason, keeps
		 * it in reason, and voids the order.
		 */
		private void showDialogComment(String title, String hint) {
			bottomEdit = new DialogCommentFragment(context, title, hint);
			bottomEdit.showLayoutActivity();
			bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {

				@Override
				public void btnPress(String data) {
					if (Utils.isEmpty(showtype)) {
						commentHttp(data);
					}else {
						if (showtype.equals("zuofei")) {
							if (Utils.isEmpty(data)) {
								DialogFactory.showDialog(context, "请输入作废原因");
								return;
							}else {
								reason = data;
								dropOrder(list.get(currentPos).getId());
							}
						}
					}

				}
			});
		}

		/**
		 * 保存打印日志
		 */
		private void saveHttp(String printtype) {
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("orderid", entity_work.getId());
			params.addQueryStringParameter("printtype", printtype);
			xhu.xutilsHttp_11("account=PINDAN_MOBILE_CLIENT&act=Save_PrintLog&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * Reports that the user read the order. readBackHttp only parses the reply, so a refusal
		 * leaves the local read mark as it is.
		 */
		private void changeHasReadHttp(String orderid){
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", orderid);
			params.addQueryStringParameter("userid", UserData.UserId(context));
			xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
		}

		private void readBackHttp(String obj) {
			try {
				JSONObject result = new JSONObject(obj);
				String state = result.getString("state");
				if(state.equals("false")){
					return;
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}		
		}

		/**
		 * The new reply is added to the order's list before the request, and the whole list is
		 * sent as the replylist body. comment_index 1 sends no target and 2 targets the author at
		 * replyPos. Message 202 then redraws and caches the list.
		 */
		private void commentHttp(String contnet) {
			dialog = DialogFactory.loadDialogBlack(context, context.getResources().getString(R.string.isloading));
			entityReply = new Entity_Work.Entity_Reply();
			entityReply.setOrderid(list.get(currentPos).getId());
			entityReply.setUserid(UserData.UserId(context));
			if (comment_index == 1) {
				entityReply.setTouserid("");
				entityReply.setTousername("");
			}else if (comment_index == 2){
				entityReply.setTouserid(list.get(currentPos).getReplylist().get(replyPos).getUserid());
				entityReply.setTousername(list.get(currentPos).getReplylist().get(replyPos).getUsername());
			}
			if (!Utils.isEmpty(contnet)) {
				try {
					// Content is URL-encoded as UTF-8, and Adapter_Reply_List decodes it again
					// before showing it.
					entityReply.setContent(URLEncoder.encode(contnet, "Utf-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}		
			}else {
				entityReply.setContent("");
			}
			
			entityReply.setCreatedate(Utils.getCurrentTime());
			entityReply.setUsername(UserData.UserName(context));
			list.get(currentPos).getReplylist().add(entityReply);
			params = new RequestParams();

			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());
			Gson gson = new Gson();  
			String data  = gson.toJson(list.get(currentPos).getReplylist());  
			params.addBodyParameter("replylist", data);
			xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * 评论回调
		 * @param obj
		 */
		private void commentBackInfo(String obj) {
			try {
				JSONObject result = new JSONObject(obj);
				String state = result.getString("state");
				if(state.equals("false")){
					return;
				}else {
					notifyDataSetChanged();
					new Thread(task1).start();	
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}		
		}

		/**
		 * Removes the reply at replyPos, then saves the remaining list through the same endpoint
		 * as comments. Message 203 then redraws and caches it, or shows the server's msg on
		 * refusal.
		 */
		private void deleteReply(Entity_Work.Entity_Reply entityReply) {
			list.get(currentPos).getReplylist().remove(replyPos);
			dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
			
			params = new RequestParams();

			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());
			Gson gson = new Gson();  
			String data  = gson.toJson(list.get(currentPos).getReplylist());
			params.addBodyParameter("replylist", data);
			xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
		}

		private void deleteBackInfo(String obj) {
			try {
				JSONObject result = new JSONObject(obj);
				String state = result.getString("state");
				if(state.equals("false")){
					DialogFactory.showToastLong(context, result.getString("msg"));
				}else {
					notifyDataSetChanged();
					new Thread(task1).start();	
				}
			} catch (JSONException e) {
				System.out.println(e.toString());
			}		
		}

		/**
		 * A shipped order is confirmed as picked up. Any other state is voided: the reason is
		 * added as a reply and sent together with the voiding user's name and the updated reply
		 * list.
		 */
		private void dropOrder(String id) {
			params = new RequestParams();
			params.addQueryStringParameter("id", id);
			params.addQueryStringParameter("userid", UserData.UserId(context));
			if (list.get(currentPos).getState().equals("已发货")) {
				dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
				xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=CTake_Check2&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
			}else {
				dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdroping));
				entityReply = new Entity_Work.Entity_Reply();
				entityReply.setOrderid(list.get(currentPos).getId());
				entityReply.setUserid(UserData.UserId(context));
				entityReply.setTouserid("");
				entityReply.setTousername("");
				if (!Utils.isEmpty(reason)) {
					try {
						entityReply.setContent(URLEncoder.encode(reason, "Utf-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}		
				}else {
					entityReply.setContent("");
				}
				entityReply.setCreatedate(Utils.getCurrentTime());
				entityReply.setUsername(UserData.UserName(context));
				list.get(currentPos).getReplylist().add(entityReply);

				params.addQueryStringParameter("comid", UserData.CompanyId(context));
				params.addQueryStringParameter("userid", UserData.UserId(context));
				params.addQueryStringParameter("reason", reason);
				params.addQueryStringParameter("zuofeiname", UserData.UserName(context));	
				Gson gson = new Gson();  
				String data  = gson.toJson(list.get(currentPos).getReplylist());
				params.addBodyParameter("replylist", data);
				xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_zuofei_new&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
			}

		}

		private void showPop(View view,String content) {
			// yuancount is reset so that a value from an earlier popup is not reused.
			yuancount = "";
			// For "备货中" (stocking) orders the title is hidden and the input takes only digits and
			// a dot. Other states show a title: self-pickup cash when sendtype1 is "3", otherwise
			// collected amount.
			if (list.get(currentPos).getState().equals("备货中")) {
				productname.setVisibility(View.GONE);
				changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
				changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
				
				popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				// 弹出输入法并让EditText获得焦点
				changeEditPop.requestFocus();
				// "0" leaves the input empty. Any other value loses its "元", becomes the hint and
				// is kept in yuancount, so "35元" gives hint "35" and yuancount "35".
				if(!Utils.isEmpty(content) && content.equals("0")) {
					changeEditPop.setText("");
				}else{
					if(content.contains("元")) {
						content = content.replace("元", "");
					}
					yuancount = content;
					changeEditPop.setHint(content);
				}
			}else {
				if (list.get(currentPos).getSendtype1().equals("3")) {
					productname.setText("修改自提付现金");
				}else{
					productname.setText("修改代收");	
				}
				popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				// 弹出输入法并让EditText获得焦点
				changeEditPop.requestFocus();	
				if(!Utils.isEmpty(content) && content.equals("0")) {
					changeEditPop.setText("");
				}else{
					if(content.contains("元")) {
						content = content.replace("元", "");
					}
					yuancount = content;
					changeEditPop.setHint(content);
				}
			}


		}

		/**
		 * Builds the amount popup once per adapter. A transparent background, focus and outside
		 * touch let it close when tapped outside, and the window resizes for the soft keyboard.
		 */
		private void popupInit() {
			View popWindow = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
			savePop = (TextView) popWindow.findViewById(R.id.save);
			productname = (TextView) popWindow.findViewById(R.id.productname);
			TextView minUnit = (TextView) popWindow.findViewById(R.id.minUnit);
			LinearLayout nameLayout = (LinearLayout) popWindow.findViewById(R.id.nameLayout);
			changeEditPop = (EditText) popWindow.findViewById(R.id.minPrice);
			nameLayout.setVisibility(View.VISIBLE);
			minUnit.setText("元");

			popupWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);    
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
			popupWindow.update();
			savePop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Stocking orders save self-pickup cash. Other orders save the collected
					// amount, and shipped orders use a separate endpoint and keep the new value
					// for the change log.
					if (list.get(currentPos).getState().equals("备货中")) {
						// 自提付现金
						if(Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)){
							DialogFactory.showToast(context, "请填写自提付现金");
							return;
						}
						// A blank input keeps yuancount, so the hinted old amount is sent again. A
						// blank input with no earlier amount is refused by the check above.
						yuancount =  Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
						String oldprice = "";
						if (!Utils.isEmpty(list.get(currentPos).getPayprice()) && list.get(currentPos).getPayprice().contains("元")) {
							oldprice = list.get(currentPos).getPayprice().replace("元", "");						
						}else {
							oldprice = list.get(currentPos).getPayprice();
						}
						zitiType = "2";
						saveZiti(oldprice,yuancount);
					}else {
						if(Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)){
							DialogFactory.showToast(context, "请填写代收金额");
							return;
						}
						yuancount =  Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
						String oldprice = "";
						if (!Utils.isEmpty(list.get(currentPos).getAgencyprice()) && list.get(currentPos).getAgencyprice().contains("元")) {
							oldprice = list.get(currentPos).getAgencyprice().replace("元", "");					
						}else {
							oldprice = list.get(currentPos).getAgencyprice();
						}
						if (list.get(currentPos).getState().equals("已发货")) {
							// 修改已发货订单的代收金额
							list.get(currentPos).setAgencyprice_yds(yuancount+"元");
							saveyidaoDaiShou(oldprice,yuancount);
						}else {
							saveDaiShou(oldprice,yuancount);
						}

					}

					Utils.hideInput(context, v);
					popupWindow.dismiss();
				}
			});
		}

		/**
		 * 保存代收金额
		 */
		private void saveDaiShou(String oldprice,String newprice) {
			// Sends the old and new collected amount for an order that has not shipped yet.
			// handlerMessage passes the reply, message 207, to updateBackInfo.
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("userid", UserData.UserId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());	
			params.addQueryStringParameter("agencyprice", oldprice);
			params.addQueryStringParameter("agencyprice2", newprice);
			xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
		}

		/**
		 * 保存已发货订单的代收金额
		 */
		private void saveyidaoDaiShou(String oldprice,String newprice) {
			// The shipped-order variant sends no userid and uses its own endpoint, with the reply
			// handled on the same code.
			params = new RequestParams();
			params.addQueryStringParameter("comid", UserData.CompanyId(context));
			params.addQueryStringParameter("orderid", list.get(currentPos).getId());	
			params.addQueryStringParameter("agencyprice", oldprice);
			params.addQueryStringParameter("agencyprice2", newprice);
			xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice_xsnq&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
		}

        /**
         * 取时间中的时分部分
         * @param time_
         * @return
         */
        private String getTime_HM(String time_){
            // Returns the second space-separated token. A value with no space throws, and
            // getView's catch then stops drawing that row.
            String[] arr;
            arr = time_.split(" ");
            return arr[1];
        }

        /**
         * 更新财务信息
         * @param response
         */
        private void updateBackInfo(String response) {
            // On success a shipped order gets a change-log line built from the old and new
            // amounts. Other orders take the new arrears from data and store yuancount with "元" as
            // payprice for self-pickup, or as the collected amount otherwise.
            try {
                //转换为json对象
                JSONObject jb = new JSONObject(response);
                if (jb.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jb.getString("msg"));
                } else {

                    if (list.get(currentPos).getState().equals("已发货")){
                        list.get(currentPos).setAgencypricelog("代收货款被["+ UserData.UserName(context)+"]"+"由["+list.get(currentPos).getAgencyprice()+"]"+"修改为["+list.get(currentPos).getAgencyprice_yds()+"]");
                        notifyDataSetChanged();
                    }else {
                        list.get(currentPos).setQianfei(jb.getString("data")+"元");// 欠费
                        if (list.get(currentPos).getSendtype1().equals("3")){ // （提货）
                            list.get(currentPos).setPayprice(yuancount+"元"); // （修改提货已付款）
                        }else {
                            list.get(currentPos).setAgencyprice(yuancount+"元"); // （修改代收货款）
                        }

                        notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * 保存修改提货
         */
        private void saveZiti(final String payprice, String yidakuan) {

            // Sends the old cash amount and the entered value. The reply is handled only while
            // zitiType is "2".
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());
            params.addQueryStringParameter("payprice", payprice);
            params.addQueryStringParameter("yidakuan", yidakuan);

            xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Save_Paypriceyifu&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);

       }

        /**
         * 保存提货信息
         * @param response
         */
        private void zitiBackInfo(String response) {
            // On success the row's cash becomes what Utils.sub returns for the stored amount and
            // yuancount, with "元" appended.
            try {
                JSONObject jb = new JSONObject(response);
                if (jb.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jb.getString("msg"));
                } else {
                    // 更新提货记录
                    String payprice; // 提货金额
                    if (!Utils.isEmpty(list.get(currentPos).getPayprice()) && list.get(currentPos).getPayprice().contains("元")){
                        payprice = list.get(currentPos).getPayprice().replace("元","");
                    }else {
                        payprice = list.get(currentPos).getPayprice();
                    }
                    list.get(currentPos).setPayprice(Utils.sub(payprice,yuancount)+"元");
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * 获取先发类型
         */
        private void getXianFaType(){
            // Asks the server which shipping flow this order allows. handlerMessage passes the
            // reply, message 205, to xianfaeBackInfo.
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("orderid", list.get(currentPos).getId());

            xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Get_XianFaType&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);

        }

        /**
         * 解析先发类型的回调
         * @param response
         */
        private void xianfaeBackInfo(String response) {
            // Type "1" offers restock (request code 1) or ship what is in stock (code 5). "2"
            // opens ship-in-stock and "3" the stock screen, both with code 2. "4" offers restock
            // or the stock screen.
            try {
                JSONObject jb = new JSONObject(response);
                if (jb.getString("state").equals("false")) {
                    DialogFactory.showToastLong(context, jb.getString("msg"));
                } else {
                    String orderType = jb.getString("data");
                    if(orderType.equals("1")){
                        Dialog_TiaoCenter dlg = new Dialog_TiaoCenter(context,"请选择是否缺货补货？");
                        dlg.setCancelstr("有货先发");
                        dlg.setOkstr("缺货补货");
                        dlg.dialog();
                        dlg.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent(context, Activity_Product_Have.class);
                                intent.putExtra("src", "officework");
                                intent.putExtra("pos", currentPos + "");
                                intent.putExtra("orderid", list.get(currentPos).getId());
                                ((Activity) context).startActivityForResult(intent, 1);
                            }

                            @Override
                            public void cancel() {
                                Intent intent = new Intent(context, Activity_Product_Have_Xianchu.class);
                                intent.putExtra("pos", currentPos + "");
                                intent.putExtra("orderid", list.get(currentPos).getId());
                                ((Activity) context).startActivityForResult(intent, 5);
                            }
                        });

                    }else if (orderType.equals("2")){
                        Intent intent = new Intent(context, Activity_Product_Have_Xianchu.class);
                        intent.putExtra("pos", currentPos + "");
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        ((Activity) context).startActivityForResult(intent, 2);
                    }else if(orderType.equals("3")){
                        Intent intent = new Intent(context, Activity_Product_HaveKucun.class);
                        intent.putExtra("pos", currentPos + "");
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        ((Activity) context).startActivityForResult(intent, 2);
                    }else if (orderType.equals("4")) {
                        Dialog_TiaoCenter dlg = new Dialog_TiaoCenter(context,"请选择是否缺货补货？");
                        dlg.setCancelstr("有货先发");
                        dlg.setOkstr("缺货补货");
                        dlg.dialog();

                        dlg.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent(context, Activity_Product_Have.class);
                                intent.putExtra("src", "officework");
                                intent.putExtra("pos", currentPos + "");
                                intent.putExtra("orderid", list.get(currentPos).getId());
                                ((Activity) context).startActivityForResult(intent, 1);
                            }

                            @Override
                            public void cancel() {
                                Intent intent = new Intent(context, Activity_Product_HaveKucun.class);
                                intent.putExtra("pos", currentPos + "");
                                intent.putExtra("orderid", list.get(currentPos).getId());
                                ((Activity) context).startActivityForResult(intent, 2);
                            }
                        });
                    }
                    // The ship button is enabled again once a successful reply is handled.
                    youhuoxianfa.setEnabled(true);
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

        /**
         * Caches the card's views so recycled rows skip findViewById.
         */
        private class ViewHolder {

            //订单列表信息
            private ImageView stateImg;
            private TextView state;        //状态
            private TextView type;          //类型
            private TextView name;         //客户名称
            private TextView code;         //单号
            private TextView productMoney;         //金额
            private LinearLayout linearLayout1;
            private TextView salesName;    //业务员
            private TextView kaidanName;   //开单
            private ImageView headImg;      //头像
            private ListViewForScrollView listViewReply;//评论列表
            private TextView replyCount;    //评论数
            private TextView txtLog;
            private LinierLayout_OfficeWork listlinierlayout;

            private LinearLayout infoLayout;
            private TextView infoBtn;
            private LinearLayout visibleLayout;
            private LinearLayout layout5;
            private TextView infoText5;
            private LinearLayout infoLayout5;
            private TextView ruzhangBtn;//财务入账
            private TextView dropBtn;//系统丢单
            private TextView yishoudao;//已收到拒单

            private TextView youHui;//优惠幅度
            private TextView infoText10;
            private LinearLayout infoLayout10;
            private ImageView zuoFei;//作废


            private TextView shoukuanbtn;//收款修改
            private TextView dzdBtn; //打赠单
            private TextView jieSuanBtn;//结算
            private TextView outputBtn;
            private TextView youHuoBtn;//有货先发
            private TextView wuLinBtn;//物流挂起
            private TextView qiankuanbtn;//欠款挂起
            private TextView text1;
            private TextView buhuoBtn;
            private TextView updatachengdan;
            private TextView lsxsBtn;//零售
            private ImageView commentImg;//评论
            private TextView gtplBtn;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Shows an order's replies as "name: text", or "name @ target: text" when the reply has a
         * target user.
         */
        public class Adapter_Reply_List extends BaseAdapter {
            private List<Entity_Work.Entity_Reply> listReply;
            private Context context;
            ViewHolder h = null;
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

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder h;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                    h = new ViewHolder();
                    h.name = (TextView) convertView.findViewById(R.id.name);
                    h.midReply = (TextView) convertView.findViewById(R.id.midReply);//@
                    h.content = (TextView) convertView.findViewById(R.id.content);
                    h.toName = (TextView) convertView.findViewById(R.id.toName);
                    convertView.setTag(h);
                } else {
                    h = (ViewHolder) convertView.getTag();
                }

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

                String readconetn = "";
                if (!Utils.isEmpty(listReply.get(position).getContent())) {
                    try {
                        // Decodes the URL-encoded content and then HTML-escapes it, so characters
                        // such as "<" appear as typed. If decoding fails, the raw text is escaped
                        // and shown.
                        readconetn = "<font color=#3d3d3d>" + TextUtils.htmlEncode(URLDecoder.decode(listReply.get(position).getContent(), "UTF-8")) + "</font>";
                    } catch (Exception e) {
                        e.printStackTrace();
                        readconetn = "<font color=#3d3d3d>" + TextUtils.htmlEncode(listReply.get(position).getContent()) + "</font>";

                    }
                } else {
                    readconetn = "<font color=#3d3d3d></font>";
                }
                String readertime = "";
                if (!Utils.isEmpty(listReply.get(position).getCreatedate())) {
                    // createdate must hold a space. Today's date shows as "今天" (today) plus the
                    // time part, and any other date shows in full.
                    String[] timeStrs = Utils.strToArray(listReply.get(position).getCreatedate(), " ");
                    if (timeStrs[0].equals(Utils.getCurrentTime_YMD())) {
                        readertime = "<font color=#989898>今天 " + timeStrs[1] + "</font>";
                    } else {
                        readertime = "<font color=#989898>" + listReply.get(position).getCreatedate() + "</font>";
                    }
                }


                if (isVisibleTime) {
                    h.content.setText(Html.fromHtml(readconetn + "&nbsp;&nbsp;" + readertime));
                }else {
                    h.content.setText(Html.fromHtml(readconetn + "&nbsp;&nbsp;" + readertime));
                }

                return convertView;
            }

            private class ViewHolder {
                private TextView name;
                private TextView midReply;//@
                private TextView content;
                private TextView toName;

            }
        }
    }
}
