/*
 * Shows, for a product or set of products and a month range, a paged list of sales managers with
 * each one's sales volume and amount, and opens a per-customer breakdown when a row is tapped.
 * getListHttp requests a page, and handlerMessage receives the reply on the main thread.
 * httpBackInfo then either uses the server rows directly (SetDataList) or writes them to the local
 * stock-change table and reads the page back from it (SaveDataList, later LoadMoreData). Each task
 * resolves manager names and avatars from the local user table, asks the server for any missing
 * users through getUserListHttp, and ends by posting message 20, which appends listTemp to list
 * and refreshes the adapter.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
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

/**
 * The fragment is its own click, load-more, item-click and message listener, so every callback and
 * handler message routes back into this instance.
 */
public class Fragment_XiaoLiang_ByPidToYwy extends BaseFragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        HandlerUtils.OnReceiveMessageListener {
    /**
     * Update-time cursor sent with the user request; read from the time record keyed by
     * R.string.userinfo, or "0" when no record exists.
     */
    private String userTime = "";
    /**
     * Update-time cursor sent as updatetime with each product request; comes from the time record
     * keyed by R.string.kucun, or "0" when absent.
     */
    private String kucuntime = "";
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView nodata;//暂无数据
    private View view;
    /**
     * Page being loaded; 1 means list is rebuilt rather than appended to in handlerMessage and
     * adapterInit.
     */
    private int currentPage = 1;
    /**
     * Page to request on the next load-more, derived in adapterInit from how many rows are already
     * shown.
     */
    private int nextPage;
    /**
     * Page size sent as fcount; a batch smaller than this turns load-more off.
     */
    private int MAX_LOAD_COUNT = 10;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Raw rows from the server in the cache path, inserted into the local stock-change table by
     * SaveDataList.
     */
    private ArrayList<GeenDao_KuCunBianDong> listsave = new ArrayList<>();
    /**
     * Server rows in the direct path, enriched in place by SetDataList.
     */
    private ArrayList<Entity_Work.Entity_Product> listModle = new ArrayList<>();
    /**
     * Current batch built by a background task and shared with the user tasks, which fill in names
     * before message 20 appends it to list.
     */
    private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<>();
    /**
     * All rows shown; the adapter holds this same list, so clearing and appending here is what
     * notifyDataSetChanged displays.
     */
    private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<>();
    /**
     * Users returned by the user request, matched to listTemp rows by id.
     */
    private ArrayList<GeenDao_User> listpModle = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after the fragment is
     * destroyed.
     */
    private boolean ispay = true;
    private Dialog dialog;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private String startdate, enddate;
    /**
     * Time record for stock data, keyed by R.string.kucun; updated and saved by SaveDataList.
     */
    private GeenDao_Time geenDao_time = null;
    /**
     * Time record for user data, keyed by R.string.userinfo; loaded before a user request and
     * saved by ProductTask2.
     */
    private GeenDao_Time geenDao_time2 = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private ExecutorService executorService = null;
    private Adapter_Product adapter = null;
    private Gson gson = null;
    private String kwtype, kwStr;
    private String loadtype = "0";//0 网络，1缓存
    private String unit1, unit4, pcount;//产品单位
    private int currentPos;
    private String pids, pname;//传过来的产品id
    private Fragment_Search_FileText fragSearch;
    private TextView text1, text2;
    private TextView text1time, text2time;
    private String timetype = "0";//1开始时间，2结束时间
    private String myid = "";//用户id
    private String src;
    private LinearLayout layoutTime = null;
    private LinearLayout layout1 = null;
    private LinearLayout searchLayout = null;//搜索布局
    private EditText searchEdit = null;
    private TimeSelect timeSelect = null;
    /**
     * Total volume shown in the header; taken from the server reply or, in the cache path, summed
     * from the queried rows.
     */
    private String allcount = null;
    /**
     * Product passed in the "data" argument when pids is set; supplies the header text and is
     * forwarded on item click.
     */
    private Entity_Work.Entity_Product entity_product = null;

    /**
     * The layout is inflated once and reused, so later calls return the same view.
     */
    @Override
    public View initView() {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_common_listview, null);
        }
        return view;
    }

    /**
     * findById must run first because click and otherInit use the views it looks up.
     */
    @Override
    public void initData() {
        findById();
        click();
        otherInit();
    }

    public void findById() {//ui初始化
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
    }

    /**
     * Turns off the list's own refresh, leaving refresh to the SwipeRefreshLayout set up in
     * otherInit.
     */
    public void click() {
        listView.setOnItemClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        fragSearch = new Fragment_Search_FileText(view, getContext());
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            // Each search restarts at page 1 with the new keyword; a keyword also forces the
            // direct server path in httpBackInfo.
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                dialog = new DialogFactory().loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });
        timeSelect = new TimeSelect(getActivity(), "3", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            // timetype, set in onClick, decides whether the picked value becomes the start or the
            // end date; either way page 1 is reloaded.
            @Override
            public void timeOut(String value) {
                if (timetype.equals("1")) {
                    startdate = value;
                    text1time.setText(value);
                } else if (timetype.equals("2")) {
                    enddate = value;
                    text2time.setText(value);
                }
                dialog = new DialogFactory().loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });
    }

    /**
     * Toggles the search bar; hiding it also clears kwStr so later loads are unfiltered again,
     * though no reload is started here.
     */
    public void getSearchLayout() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            Utils.hideInput(getContext(), searchLayout);
            kwStr="";
            searchEdit.setText("");
        } else {
            Utils.toggleInput(getContext());
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.setHint("请输入销售经理名称");
            searchEdit.requestFocus();
        }
    }

    /**
     * Creates the shared helpers before the first getListHttp call, since the reply path needs the
     * handler, executor and DAO helpers.
     */
    public void otherInit() {
        swipeRefreshInit();
        executorService = Executors.newCachedThreadPool();
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        gson = new Gson();
        Bundle bundle = getArguments();
        myid = UserData.UserId(getContext());//用户id
        if (bundle != null) {
            src = Utils.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
            pids = Utils.isEmpty(bundle.getString("pids")) ? "" : bundle.getString("pids");
            pname = Utils.isEmpty(bundle.getString("pname")) ? "" : bundle.getString("pname");
            // For the "zidingyi" source the range defaults to the current month: getCurrentTime_YM
            // is split on '-' into year and month, and that month's first and last days become
            // startdate and enddate.
            if (!Utils.isEmpty(src) && src.equals("zidingyi")) {
                startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getCurrentTime_YM().split("-")[0]),
                        Integer.parseInt(Utils.getCurrentTime_YM().split("-")[1]), "start");
                enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getCurrentTime_YM().split("-")[0]),
                        Integer.parseInt(Utils.getCurrentTime_YM().split("-")[1]), "end");
                text1time.setText(getDate(startdate));
                text2time.setText(getDate(enddate));
                layoutTime.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.VISIBLE);
                text1.setVisibility(View.VISIBLE);
                text1.setText("");
                text2.setText("");
            } else {
                // Otherwise the caller supplies the range in the startdate and enddate arguments.
                startdate = bundle.getString("startdate");
                enddate = bundle.getString("enddate");
                text1.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.VISIBLE);
                text1.setText("");
                text2.setText("");
            }
            // With product ids, the serialized product supplies the units and pack count used to
            // format volumes, and its spec is shown in text1.
            if (!Utils.isEmpty(pids)) {
                entity_product = (Entity_Work.Entity_Product) bundle.getSerializable("data");
                unit1 = entity_product.getUnit1();
                unit4 = entity_product.getUnit4();
                pcount = entity_product.getProductcount();
                text1.setText(entity_product.getGuige());
                text1.setTextColor(getResources().getColor(R.color.black_light));
            } else {
                text1.setText("");
                text2.setText("");
            }
        }
        dialog = new DialogFactory().loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        // The stored stock update time becomes the cursor for the first request; with no stored
        // record the cursor is "0".
        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
        if (geenDao_time != null) {
            kucuntime = geenDao_time.getTime_update();
        } else {
            kucuntime = "0";
        }
        getListHttp(1);
    }

    /**
     * Pull-down re-reads the stock cursor before reloading page 1, since SaveDataList may have
     * advanced it.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置下拉出现小圆圈是否是缩放出现，出现的位置，最大的下拉位置
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
                if (geenDao_time != null) {
                    kucuntime = geenDao_time.getTime_update();
                } else {
                    kucuntime = "0";
                }
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Sends the product-detail request for one page: startdate and enddate are cut to year-month
     * by getDate, maxid carries the page number and fcount the page size. The reply comes back to
     * handlerMessage.
     */
    private void getListHttp(int page) {
        currentPage = page;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("startmonth", getDate(startdate));
        params.addQueryStringParameter("endmonth", getDate(enddate));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", MAX_LOAD_COUNT + "");
        params.addQueryStringParameter("productids", pids);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("returntype", "1");
        params.addQueryStringParameter("updatetime", kucuntime);
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_Product_DetailByIds&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Without a keyword, count above count_domino means the server's detail rows are used as they
     * are (loadtype "0"); otherwise the rows are written to the local stock-change table and the
     * page is read back from it (loadtype "1").
     */
    private void httpBackInfo(String result) {//库存返回解析
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                JSONObject data = jsonObject.getJSONObject("data");
                int count = data.getInt("count");
                int countDomino = data.getInt("count_domino");
                //1获取库存
                if (Utils.isEmpty(kwStr)) {
                    if (count > countDomino) {
                        allcount = data.getString("allcount");
                        // The local save hook runs only for an unfiltered first page.
                        if (currentPage == 1 && Utils.isEmpty(kwStr)) {
                            dataOrderAll_dataBase.kucunInfoSave();
                        }
                        //此时需要走网络
                        Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                        }.getType();
                        listModle = (ArrayList<Entity_Work.Entity_Product>) gson.fromJson(data.getString("detail"), type);
                        // Enrichment runs off the main thread; SetDataList reports back with
                        // message 20 or through a user request.
                        executorService.execute(new SetDataList());
                        loadtype = "0";
                    } else {
                        Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                        }.getType();
                        //1 先保存库存
                        loadtype = "1";
                        listsave = (ArrayList<GeenDao_KuCunBianDong>) gson.fromJson(data.getString("detail"), type);
                        executorService.execute(new SaveDataList());
                    }
                } else {
                    // With a keyword the server's rows are shown directly, whatever count and
                    // count_domino say.
                    allcount = data.getString("allcount");
                    Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                    }.getType();
                    listModle = (ArrayList<Entity_Work.Entity_Product>) gson.fromJson(data.getString("detail"), type);
                    executorService.execute(new SetDataList());
                    loadtype = "0";
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            // A malformed reply still ends the load-more spinner so the list is not left loading.
            listView.onLoadMoreComplete();
            DialogFactory.showToast(getActivity(), "数据解析失败");
        }
    }

    /**
     * Keeps the first two '-' parts, so a yyyy-MM-dd value becomes yyyy-MM; null, empty or a value
     * with fewer than two parts gives "".
     */
    private String getDate(String str) {
        String s = "";
        if (!Utils.isEmpty(str)) {
            String[] temp = Utils.strToArray(str, "-");
            if (temp.length >= 2) {
                s = temp[0] + "-" + temp[1];
            }
        }
        return s;
    }

    /**
     * Requests user records for the comma-separated ids with userTime as cursor; it reuses xhu
     * from getListHttp, and its reply arrives through handlerMessage.
     */
    private void getUserListHttp(String pids) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("updatetime", userTime);
        params.addQueryStringParameter("tyids", pids);
        params.addQueryStringParameter("type", "100");
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=GetCacheInfo_User&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * count above count_domino sends the users to UserTask1, which copies names straight onto
     * listTemp; otherwise ProductTask2 also updates the user time record and fills names from the
     * local table. Both tasks end by posting message 20.
     */
    private void httpProductBack(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
            } else {
                JSONObject data = jsonObject.getJSONObject("data");
                Type type = new TypeToken<List<GeenDao_User>>() {
                }.getType();
                int count = data.getInt("count");
                int countDomino = data.getInt("count_domino");
                if (count > countDomino) {
                    //此时需要走网络
                    listpModle = gson.fromJson(data.getString("detail"), type);
                    executorService.execute(new UserTask1());//保存和查询数据
                    dataOrderAll_dataBase.userInfoSave();
                } else {
                    listpModle = gson.fromJson(data.getString("detail"), type);
                    executorService.execute(new ProductTask2());//保存和查询数据
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Load-more stays on only if the last batch filled a page: with MAX_LOAD_COUNT 10, a batch of
     * 7 turns it off and a batch of 10 keeps it on.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listTemp.size() < MAX_LOAD_COUNT) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 gets a fresh adapter over list; later pages only notify, because the adapter
        // already holds list.
        if (currentPage == 1) {
            adapter = new Adapter_Product(getActivity(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        /*2完成加载*/
        listView.onLoadMoreComplete();
        double size = list.size();
        double max = MAX_LOAD_COUNT;
        // nextPage is one past the pages shown: 10 rows give ceil(10/10)+1 = 2, 15 rows give 3,
        // and 0 rows give 1.
        nextPage = (int) (Math.ceil(size / max)) + 1;
    }

    @Override
    public void onLoadMore() {
        currentPage = nextPage;
        if (loadtype.equals("0")) {
            getListHttp(nextPage);
        } else if (loadtype.equals("1")) {
            executorService.execute(new LoadMoreData());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == text1time) {
            timetype = "1";
            timeSelect.getTime();
        } else if (view == text2time) {
            timetype = "2";
            timeSelect.getTime();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position - 1 indexes list; the product, when present, the chosen manager's id and name,
        // and the date range are passed to the per-customer screen.
        currentPos = position - 1;
        Intent intent = new Intent();
        intent.setClass(getContext(), Activity_XiaoLiang_ByPidToKehu.class);
        if (entity_product != null) {
            intent.putExtra("pid", entity_product.getProductid());
            intent.putExtra("pname", entity_product.getProductname());
            intent.putExtra("data", entity_product);
        }
        intent.putExtra("yid", list.get(currentPos).getYwyid());
        intent.putExtra("yname", list.get(currentPos).getYwyname());
        intent.putExtra("enddate", enddate);
        intent.putExtra("startdate", startdate);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Drops pending messages, makes handlerMessage ignore later ones through ispay, and ends the
     * HTTP helper.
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

    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (message.what) {
                // Product reply: stops the refresh spinner, then parses.
                case 200://库存信息返回
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(message.obj.toString());
                    break;
                // User reply to getUserListHttp.
                case 202://第二步获取销售经理人数据
                    httpProductBack(message.obj.toString());
                    break;
                // Posted by every background task once listTemp is ready; page 1 replaces list,
                // later pages append to it, then adapterInit refreshes the view.
                case 20:
                    if(entity_product!=null){
                        text1.setText("规格:"+entity_product.getGuige());
                        // Header total: allcount formatted with the product's pack count and
                        // units.
                        String counts = Utils.countToString2(allcount, entity_product.getProductcount(), entity_product.getUnit1(), entity_product.getUnit4(), "1");
                        text2.setText("自" + startdate + "到" + enddate + "销售" + pname + "共" + counts);
                    }
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                    break;
                case 204:

                    break;
                // Network failure: ends every spinner, leaves load-more on so the user can retry,
                // and shows the empty view if nothing is listed.
                case 404:
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list != null && list.size() == 0 && nodata != null) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getContext().getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * One row per manager: avatar, name, volume formatted with the product units, and amount.
     */
    public class Adapter_Product extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> list;
        private BitmapUtils bm;

        public Adapter_Product(Context context,
                               List<Entity_Work.Entity_Product> list) {
            super();
            this.context = context;
            this.list = list;
            bm = new BitmapUtils(context);
            bm.configDefaultLoadFailedImage(R.drawable.img_head);
            bm.configDefaultLoadingImage(R.drawable.img_head);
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
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoliang_product, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.headimg = (ImageView) convertView.findViewById(R.id.head);
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.headimg.setVisibility(View.VISIBLE);
            /*图片*/
            if (!Utils.isEmpty(list.get(position).getHeadimg()) && !("http://203.0.113.10:6013".equals(list.get(position).getHeadimg()))) {
                // The image view's tag remembers the last URL, so a recycled row showing the same
                // avatar is not reloaded.
                if (!list.get(position).getHeadimg().equals(viewHolder.headimg.getTag())) {
                    bm.display(viewHolder.headimg, list.get(position).getHeadimg());
                    viewHolder.headimg.setTag(list.get(position).getHeadimg());
                }
            }
            // Volume is formatted with the fragment's pcount, unit1 and unit4 taken from the
            // passed product.
            String counts = Utils.countToString2(list.get(position).getCount(), pcount, unit1, unit4, "1");
            viewHolder.text1.setText(list.get(position).getYwyname());
            viewHolder.text2.setText("销量:" + counts);
            viewHolder.text3.setText("");
            viewHolder.text4.setText("金额:" + list.get(position).getAllmoney() + "元");
            return convertView;
        }

        private class ViewHolder {
            private ImageView img, headimg;
            private TextView text1;
            private TextView text2;
            private TextView text3, text4;
        }
    }//adapter

    /**
     * Nested loops copy name and avatar onto every listTemp row whose ywyid equals a returned
     * userid, then store the users locally and post message 20.
     */
    private class UserTask1 extends ThreadRun {
        @Override
        public void doSomeThing() {
            for (int i = 0; i < listpModle.size(); i++) {
                for (int m = 0; m < listTemp.size(); m++) {
                    if (listpModle.get(i).getUserid().equals(listTemp.get(m).getYwyid())) {
                        listTemp.get(m).setYwyname(listpModle.get(i).getUsername());
                        listTemp.get(m).setHeadimg(listpModle.get(i).getHeadimg());
                    }
                }
            }
            if (listpModle.size() != 0) {
                geenDao_userUtils.insertMultMeizi(listpModle);
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Updates or creates the user time record, then fills blank names in listTemp from the local
     * user table before posting message 20.
     */
    private class ProductTask2 extends ThreadRun {
        @Override
        public void doSomeThing() {
            /*这里的代码是更新时间*/
            if (geenDao_time2 != null) {
                geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time2.setNow_time(Utils.getCurrentTime());
            } else {
                geenDao_time2 = new GeenDao_Time();
                geenDao_time2.setId(getString(R.string.userinfo));
                geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time2.setNow_time(Utils.getCurrentTime());
                geenDao_time2.setComid(UserData.CompanyId(getContext()));
            }
            if (listpModle.size() != 0) {
                // The cursor takes the updatetime of the last user in the reply.
                geenDao_time2.setTime_update(listpModle.get(listpModle.size() - 1).getUpdatetime());
                geenDao_userUtils.insertMultMeizi(listpModle);
                dataOrderAll_dataBase.saveTime(geenDao_time2);
            } else {
                dataOrderAll_dataBase.saveTime(geenDao_time2);
            }
            /*这里的代码是获取用户信息*/

            if (listTemp.size() != 0) {
                for (int i = 0; i < listTemp.size(); i++) {
                    if (Utils.isEmpty(listTemp.get(i).getYwyname())) {
                        // Only rows still missing a name are looked up; ywyid is parsed as a long
                        // key.
                        GeenDao_User geenDao_user = geenDao_userUtils.queryMeiziById(Long.parseLong(listTemp.get(i).getYwyid()));
                        if (geenDao_user != null) {
                            listTemp.get(i).setYwyname(geenDao_user.getUsername());
                            listTemp.get(i).setHeadimg(geenDao_user.getHeadimg());
                        }
                    }
                }
            }

            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Stores the server rows and advances the stock cursor to the last row's updatetime, then
     * queries the current page for the date range and products from the local table, summing
     * allcount and resolving names.
     */
    private class SaveDataList extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (geenDao_time != null) {
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
            } else {
                geenDao_time = new GeenDao_Time();
                geenDao_time.setId(getString(R.string.kucun));
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time.setComid(UserData.CompanyId(getContext()));
            }
            // Even with no new rows the time record is saved, so the check time is still recorded.
            if (listsave.size() != 0) {//将最原始的数据保存
                //插入库存
                geenDao_kuCunBianDongUtils.insertMultMeizi(listsave);
                //更新时间
                geenDao_time.setTime_update(listsave.get(listsave.size() - 1).getUpdatetime());
                dataOrderAll_dataBase.saveTime(geenDao_time);
            } else {
                dataOrderAll_dataBase.saveTime(geenDao_time);
            }
            // The local query takes currentPage, so the page shown is read from the table, not
            // from listsave.
            ArrayList<Entity_Work.Entity_Product> list = geenDao_kuCunBianDongUtils.queryBianDongByPidAndZongJian(startdate, enddate, currentPage, pids);
            String cids = "";
            listTemp.clear();
            // allcount restarts at "0" and is accumulated with Utils.add over the page's rows.
            allcount = "0";
            for (int i = 0; i < list.size(); i++) {
                Entity_Work.Entity_Product entity_product = list.get(i);
                entity_product.setCount(entity_product.getAllcount());
                entity_product.setAllmoney(entity_product.getAllmoney());
               allcount = Utils.add(allcount,entity_product.getAllcount());
                GeenDao_User geenDao_user = geenDao_userUtils.queryMeiziById(Long.parseLong(entity_product.getYwyid()));
                if (geenDao_user != null) {
                    entity_product.setYwyname(geenDao_user.getUsername());
                    entity_product.setHeadimg(geenDao_user.getHeadimg());
                } else {
                    // Ids without a local user are collected; for example 5 and 8 give "5,8,", and
                    // the trailing comma is removed before the user request.
                    cids += entity_product.getYwyid() + ",";
                }
                listTemp.add(entity_product);
            }
            // With unknown ids the batch waits for the user reply, whose task posts message 20;
            // otherwise message 20 is posted at once.
            if (!Utils.isEmpty(cids)) {
                cids = cids.substring(0, cids.length() - 1);
                // The user cursor comes from the time record keyed by R.string.userinfo and is
                // kept in geenDao_time2 for ProductTask2 to update.
                geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
                if (geenDao_time2 != null) {
                    userTime = geenDao_time2.getTime_update();
                } else {
                    userTime = "0";
                }
                getUserListHttp(cids);
            } else {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        }
    }

    /**
     * Runs the same local query and name resolution as SaveDataList for currentPage, without
     * saving rows or recomputing allcount.
     */
    private class LoadMoreData extends ThreadRun {
        @Override
        public void doSomeThing() {
            ArrayList<Entity_Work.Entity_Product> list = geenDao_kuCunBianDongUtils.queryBianDongByPidAndZongJian(startdate, enddate, currentPage, pids);
            String cids = "";
            listTemp.clear();
            for (int i = 0; i < list.size(); i++) {
                Entity_Work.Entity_Product entity_product = list.get(i);
                entity_product.setCount(entity_product.getAllcount());
                entity_product.setAllmoney(entity_product.getAllmoney());
                GeenDao_User geenDao_user = geenDao_userUtils.queryMeiziById(Long.parseLong(entity_product.getYwyid()));
                if (geenDao_user != null) {
                    entity_product.setYwyname(geenDao_user.getUsername());
                    entity_product.setHeadimg(geenDao_user.getHeadimg());
                } else {
                    cids += entity_product.getYwyid() + ",";
                }
                listTemp.add(entity_product);
            }
            if (!Utils.isEmpty(cids)) {
                cids = cids.substring(0, cids.length() - 1);
                geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
                if (geenDao_time2 != null) {
                    userTime = geenDao_time2.getTime_update();
                } else {
                    userTime = "0";
                }
                getUserListHttp(cids);
            } else {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        }
    }

    /**
     * Builds listTemp from the server rows: it copies allcount into count, resolves names locally,
     * and expands money_detail into per-index detail entries.
     */
    private class SetDataList extends ThreadRun {
        @Override
        public void doSomeThing() {
            String cids = "";
            listTemp.clear();
            for (int i = 0; i < listModle.size(); i++) {
                Entity_Work.Entity_Product entity_product = listModle.get(i);
                entity_product.setCount(entity_product.getAllcount());
                entity_product.setAllmoney(entity_product.getAllmoney());
                GeenDao_User geenDao_user = geenDao_userUtils.queryMeiziById(Long.parseLong(entity_product.getYwyid()));
                if (geenDao_user != null) {
                    entity_product.setYwyname(geenDao_user.getUsername());
                    entity_product.setHeadimg(geenDao_user.getHeadimg());
                } else {
                    cids += entity_product.getYwyid() + ",";
                }
                // money_detail is a comma list of count_amount pairs, and each pair's index
                // becomes cha. For "3_30,0_0" one entry is kept, with cha "0", count "3" and
                // amount "30"; zero-count pairs and empty counts are skipped.
                String[] text = Utils.strToArray(entity_product.getMoney_detail(), ",");
                ArrayList<Entity_Work.Entity_ProductInfo> arrayList = new ArrayList<>();
                for (int m = 0; m < text.length; m++) {
                    String[] unit = Utils.strToArray(text[m], "_");
                    if (!Utils.isEmpty(unit[0])) {
                        if (Float.parseFloat(unit[0]) != 0) {
                            Entity_Work.Entity_ProductInfo entity_productInfo = new Entity_Work.Entity_ProductInfo();
                            entity_productInfo.setCha(m + "");
                            entity_productInfo.setUnittype("1");
                            entity_productInfo.setCount(unit[0]);
                            entity_productInfo.setAllmoney(unit[1]);
                            arrayList.add(entity_productInfo);
                        }
                    }
                }
                entity_product.setDetail(arrayList);
                listTemp.add(entity_product);
            }
            if (!Utils.isEmpty(cids)) {
                cids = cids.substring(0, cids.length() - 1);
                geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
                if (geenDao_time2 != null) {
                    userTime = geenDao_time2.getTime_update();
                } else {
                    userTime = "0";
                }
                getUserListHttp(cids);
            } else {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        }
    }
}
