/*
 * Shows one state's sales orders as a pageable, searchable list, keeps them in a local GreenDao
 * order cache, and prints order slips on a Wi-Fi receipt printer. onCreateView builds the views
 * once, and otherInit reads the "state" and "src" arguments and starts Task3, which chooses
 * between a fresh server request and the cached page. Network replies and background tasks all
 * report back as messages on handlerHolder. handlerMessage passes each one to a parser that fills
 * listTemp, and getSqlFroData merges listTemp into list, the adapter's backing list. The ftype and
 * monIsload fields decide where load-more takes the next page from, and printing runs dayin, then
 * an optional picking-slip request, then printOrder, then pos on a worker thread.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PrintUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.QRCodeUtil;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Cashier;
import com.pelreren.pelreren.work.Fragment_OfficeWork;
import com.pelreren.pelreren.work.Fragment_Search_FileText;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_OfficeWork_FaHuoZhong extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener
        , AdapterView.OnItemClickListener, Adapter_OfficeWork_Item.OnUpdateData, HandlerUtils.OnReceiveMessageListener {

    /**
     * Root view, inflated once and reused. onCreateView skips setup when it is already set.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private TextView text2;
    private TextView text1;
    private LinearLayout layout1;
    private EditText searchEdit;
    /**
     * Query parameters of the latest request. Every request method replaces this object.
     */
    private RequestParams params;
    private Fragment_Search_FileText fragSearch;
    /**
     * Order state from the "state" argument. It is sent as "state" in every list request and
     * filters every cache query.
     */
    private String stateid = "";
    private String ywytype = "0";
    private String stateinfo = "0";
    private String reqCount = "0";
    /**
     * Current user and company ids. myid is matched against the comma-separated hasread ids to
     * mark orders as read.
     */
    private String myid = "", comid = "";
    /**
     * Loading dialog. handlerMessage dismisses it on the next message of any kind.
     */
    private Dialog dialog;
    private String num = "";
    /**
     * Printer line ("打印人" plus user name and time), rebuilt by dayin for each print job and
     * printed on both slip types.
     */
    private String dyr = "";
    private String updatetime = "";
    /**
     * Values used: "0" plain paging, "1" server keyword search (getListHttp3), "2" local keyword
     * search over the cache (getdataFromDB).
     */
    private String ftype = "0";//用于判断是npage分页请求 or 搜索的分页请求
    private String kwStr = "";//搜索框内容
    /**
     * Page number of the load in progress. Page 1 makes getSqlFroData replace list instead of
     * appending to it.
     */
    private int currentPage = 1;
    /**
     * Recomputed in adapterInit from the size of list, so it always points just past the pages
     * already shown.
     */
    private int nextPage = 1;//判断是否下拉到底部而加载的下一页;
    /**
     * Index into list (not the ListView position) of the order that a detail reply, a result or
     * userInfo updates.
     */
    private int currentPos;//点击item位置
    /**
     * dayincoutn and dayincoutn2 count copies for the "n of m" heading on the sales slip and the
     * picking slip. dayin resets all three.
     */
    private int dayinftype = 0, dayincoutn = 1, dayincoutn2 = 1;//0代表没打，1代表已打
    /**
     * Copies per print job, read from the "prointCount" preference. Without that preference the
     * last value is kept (1 at start).
     */
    private int lianshu = 1;
    private TextView textTitleOld;
    /**
     * Sent as "fcount" in list requests. A page smaller than this tells adapterInit that no more
     * pages follow.
     */
    private int MAX_LOAD_COUNT = 10;//每次加载数据的条数

    /**
     * Helper for the request in flight. Each request method creates a new one, and refresh and
     * onDestroy call httpFinish on it.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Holds only the most recent page, converted to Entity_Work. setDataToList clears and refills
     * it, and getSqlFroData copies it into list.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();//内存中的数据
    private ArrayList<Entity_Work> listTemp2 = null;
    private ArrayList<Entity_Work> listAll = new ArrayList<>();
    /**
     * Parsed picking-slip reply. Its first entry becomes entity_work2.
     */
    private ArrayList<Entity_Work> list2 = new ArrayList<>();
    /**
     * Backing list of the adapter. Every position carried by a result or callback indexes into it.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private Adapter_OfficeWork_Item adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GeenDao_UserUtils geenDao_userUtils = null;
    /**
     * Gate for handlerMessage. onDestroy sets it to false so that late messages touch no views.
     */
    private Boolean ispay = true;
    private String src;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private Fragment_OfficeWork fragment_officeWork = null;
    /**
     * Shared database object. Task2 writes the GeenDao_Time row through saveTime.
     */
    private DataOrderAll_DataBase dataOrderAll_dataBase = null; // 存储orderTime的数据库
    /**
     * Time row for this list, keyed by jiekouid. Task3 loads it, and Task1 and Task2 create it
     * when missing.
     */
    private GeenDao_Time geenDao_time = null;//存储time的实体类

    /**
     * "1" sends load-more to the server and "0" reads the next page from the cache. httpBackInfo
     * sets it from the reply's count, and refresh sets "1".
     */
    private String monIsload = "0";
    /**
     * Also the id of the GeenDao_Time row. It is parsed with Long.parseLong, so the resource must
     * hold digits.
     */
    private String jiekouid = "";//接口名

    /**
     * timestate is 1 while timer counts down, and onRefresh ignores pulls during that time.
     */
    private int timestate=0,timestate2=0;//定时器的状态
    private int timelong=16;
    private Fragment_Cashier fragment_cashier=null;
    /**
     * Total order count from the server reply, shown as "共N张单据" in text1.
     */
    private String count_jb;

    /**
     * Handler that receives every message sent to this fragment, from the network helper and from
     * worker tasks.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Gson gson = null;
    /**
     * Most recent parsed order list. httpBackInfo and httpBackInfo3 write it on the main thread,
     * and Task1 and Task2 read it on an executor thread.
     */
    private ArrayList<GeenDao_Order> listd = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so returning to this fragment neither
        // rebuilds the views nor starts another load.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text2 = (TextView) view.findViewById(R.id.text2);
        text1 = (TextView) view.findViewById(R.id.text1);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        // Hint shown until the first page arrives. adapterInit hides it when list is not empty.
        nodata.setText("下拉可刷新/加载新数据");
    }

    public void click() {
        listView.setOnItemClickListener(this);
        // Pull-to-refresh comes from SwipeRefreshLayout. The list's own header refresh is switched
        // off so the two gestures don't compete.
        listView.setIsCanRefresh(false);//禁止自定义下拉
        listView.setOnLoadMoreListener(this);
        swipeRefreshLayoutInit();
        // Search bar helper bound to this fragment's view. getKW fires when a keyword is submitted
        // or the bar closes.
        fragSearch = new Fragment_Search_FileText(view, getContext());
        fragSearch.searchEditSettextHint("请输入订单号、产品名称、业务员或客户姓名");
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                // A submitted keyword always searches the server from page 1. ftype "1" keeps
                // load-more on server search until refresh or a local search changes it.
                kwStr = kw;
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                ftype = "1";
                getListHttp3(1);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change of the text in the open search bar starts a search (closing the bar
                // clears the box and reloads through getKW). Typing restarts a 400 ms delayed
                // message 20, so a burst of keystrokes causes a single search.
                if (searchEdit.isShown() && !kwStr.equals(searchEdit.getText().toString())) {
                    kwStr = searchEdit.getText().toString();
                    if (handlerHolder.hasMessages(20)) {
                        handlerHolder.removeMessages(20);
                    }
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessageDelayed(message, 400);//搜索响应延迟
                } else {
                    // Hidden search bar: the box text is tracked but no search starts.
                    kwStr = searchEdit.getText().toString();
                }
            }
        });
    }

    /**
     * Opens the search bar through the helper.
     */
    public void getSearchHttp() {
        fragSearch.getSearchLayout();
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Cached pool that runs Task1, Task2 and Task3, so cache reads and writes stay off the
        // main thread.
        executorService = Executors.newCachedThreadPool();
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        myid = UserData.UserId(getContext());
        comid = UserData.CompanyId(getContext());
        // Without arguments, stateid stays empty and no load starts.
        Bundle bundle = getArguments();
        gson = new Gson();
        jiekouid =getString(R.string.xsnqdingdan);
        if (bundle != null) {
            stateid = bundle.getString("state");
            src = bundle.getString("src");
            geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
            geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
            dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
            // The parent is cast by state: "913" expects a Fragment_Cashier and any other state a
            // Fragment_OfficeWork. A parent of another type throws ClassCastException. For src
            // "notice" neither is kept.
            if (Utils.isEmpty(src) || !src.equals("notice")) {
                if (stateid.equals("913")) {
                    fragment_cashier = (Fragment_Cashier) getParentFragment();
                } else {
                    fragment_officeWork = (Fragment_OfficeWork) getParentFragment();
                }
            }

            // The time helper is created just above, so with arguments the else branch runs and
            // Task3 decides between server and cache.
            if(geenDao_timeUtils==null){
                updatetime = "0";
                nextPage = 1;
                getListHttp(1);
            }else{
                executorService.execute(new Task3());
            }
        }
    }

    /**
     * Runs on the executor and decides how the first page loads. With no time row, no timeout
     * stamp, or a differ_time above 15 from now, it sends 8 and handlerMessage calls
     * getListHttp(1). Otherwise it copies the stored update time into updatetime, reads cache page
     * 1 into listTemp and sends 21 so getSqlFroData shows it.
     */
    private class Task3 extends ThreadRun{
        @Override
        public void doSomeThing() {
            Message message = handlerHolder.obtainMessage();
            geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
            if(geenDao_time!=null){
                if(Utils.isEmpty(geenDao_time.getTime_out_duominuo())||Utils.differ_time(geenDao_time.getTime_out_duominuo(),Utils.getCurrentTime())>15){
                    nextPage = 1;
                    message.what = 8;
                    handlerHolder.sendMessage(message);
                }else{
                    if(!Utils.isEmpty(geenDao_time.getTime_update())){
                        // The stored update time goes out as "updatetime" on the next list
                        // request.
                        updatetime = geenDao_time.getTime_update();
                    }
                    nextPage = 1;
                    FromDataBasetoItem3();
                    message.what = 21;
                    handlerHolder.sendMessage(message);
                }
            }else{
                nextPage=1;
                message.what = 8;
                handlerHolder.sendMessage(message);
            }
        }
    }

    /**
     * Local keyword search over the cache. ftype "2" makes load-more and refresh treat this as the
     * active mode. Message 20 calls it only with a nonempty keyword, and the empty branch just
     * clears the list.
     */
    public void getdataFromDB(String kw) {
        // The footer is removed first because a search result starts again at page 1.
        listView.removeFooter();
        ftype = "2";
        if (Utils.isEmpty(kw)) {
            currentPage = 1;
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            currentPage = 1;
            // Page 1 of cached orders matching kw within this state. Later pages come from
            // updataFromDatabase2.
            ArrayList<GeenDao_Order> listdao = geenDao_orderUtils.search_orderdata(kw, 1, stateid);
            if (listdao != null && listdao.size() != 0) {
                setDataToList(listdao);
                getSqlFroData();
            } else {
                if (adapter != null) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }
                // No match: the list is emptied and the hint shown. adapterInit is not called, so
                // load-more keeps its last setting.
                nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    private void swipeRefreshLayoutInit() {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // The spinner shows at once on the first load unless src is "search". post waits until the
        // layout is attached, because setRefreshing before that has no visible effect.
        if (listTemp2 == null) {
            if (Utils.isEmpty(src) || !src.equals("search")) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            }
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // timer marks a 5 second window. A pull inside it only hides the spinner, so
                // repeated pulls cannot stack requests.
                if(timestate==0){
                    timer.start();
                    // The earlier request helper is finished before a new one is created.
                    if(xhu!=null){
                        xhu.httpFinish();
                    }
                    // After a refresh, load-more goes to the server until httpBackInfo decides
                    // again from the reply's count.
                    monIsload = "1";
                    // During a local search, refresh runs the same keyword as a server search and
                    // switches ftype to "1".
                    if (ftype.equals("2")) {
                        ftype = "1";
                        kwStr = searchEdit.getText().toString();
                        getListHttp3(1);
                    }else{
                        // In the cashier parent with stateinfo "0", the stored update time is read
                        // again before asking for page 1.
                        if(fragment_cashier!=null&&fragment_cashier.getStateinfo().equals("0")){
                            GeenDao_Time time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
                            if (time!=null&&!Utils.isEmpty(time.getTime_update())) {
                                updatetime = time.getTime_update();
                            }
                        }
                        nextPage = 1;
                        getListHttp(1);
                    }
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Requests page nextnum of this state's orders. "maxid" carries the page number and "fcount"
     * the page size. The reply comes back through handlerHolder, and httpBackInfo parses it.
     */
    private void getListHttp(int nextnum) {
        // Set before the request goes out. httpBackInfo and getSqlFroData read it to tell whether
        // to replace or append.
        currentPage = nextnum;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("updatetime", updatetime);
        params.addQueryStringParameter("state", stateid);
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "" + MAX_LOAD_COUNT);
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAll_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the order-list reply. A state of "false" shows the server message and changes
     * nothing. Otherwise count_jb is shown, and the reply's count decides the path. Above 200 (say
     * 350) monIsload becomes "1" and Task1 caches and shows the reply page. At 200 or less (say
     * 120) monIsload becomes "0" and Task2 caches it, stores the update mark and shows cache page
     * nextPage.
     */
    private void httpBackInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                count_jb= jsonObject1.getString("count_jb");
                text1.setVisibility(View.VISIBLE);
                text1.setText("共"+count_jb+"张单据");
                // count is parsed with Integer.parseInt. A non-numeric value lands in the generic
                // catch below, and no page is shown.
                if(Integer.parseInt(jsonObject1.getString("count"))>200){
                    Type type = new TypeToken<List<GeenDao_Order>>() {}.getType();
                    listd = gson.fromJson(jsonObject1.getString("detail"), type);
                    monIsload = "1";
                    if (currentPage == 1) {
                        if ((Utils.isEmpty(src) || !src.equals("notice")) && fragment_cashier != null) {
                            // fragment_cashier is only assigned in otherInit when stateid is "913"
                            // and src is not "notice", so it is checked for null here.
                            fragment_cashier.setDataHttp();
                        }
                    }
                    executorService.execute(new Task1());
                }else{
                    Type type = new TypeToken<List<GeenDao_Order>>() {}.getType();
                    listd = gson.fromJson(jsonObject1.getString("detail"), type);
                    monIsload = "0";
                    executorService.execute(new Task2());
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Byte length in GB2312, where each Chinese character takes 2 bytes and ASCII 1. For example
     * "ab" is 2 and "清单" is 4. printTwoData measures column widths with it.
     */
    @SuppressLint("NewApi")
    private static int getBytesLength(String msg) {
        return msg.getBytes(Charset.forName("GB2312")).length;
    }
    /**
     * Caching path for large replies. It saves the reply page to the cache when not empty, stamps
     * the time row with now, converts the same page into listTemp, and sends 21 so the main thread
     * merges it.
     */
    private class Task1 extends ThreadRun{
        @Override
        public void doSomeThing() {
            if(listd.size()!=0){
                geenDao_orderUtils.insertMultMeizi(listd, gson);
            }
            if(geenDao_time==null){
                geenDao_time = new GeenDao_Time();
                geenDao_time.setId(jiekouid);
                geenDao_time.setComid(comid);
            }
            geenDao_time.setNow_time(Utils.getCurrentTime());
            // The reply page itself is shown, not a page read back from the cache.
            setDataToList(listd);//将数据转为实体类
            Message message = handlerHolder.obtainMessage();
            message.what=21;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Path for small replies. It creates or stamps the time row, then reads the page to show back
     * from the cache. After a successful insert, the last order's updatetime becomes the stored
     * time_update. An empty reply still saves the row with the new now_time.
     */
    private class Task2 extends ThreadRun{
        @Override
        public void doSomeThing() {
            if(geenDao_time==null){
                geenDao_time = new GeenDao_Time();
                geenDao_time.setId(getString(R.string.xsnqdingdan));
                geenDao_time.setComid(comid);
            }
            geenDao_time.setNow_time(Utils.getCurrentTime());
            if(listd.size()!=0){
                if (geenDao_orderUtils.insertMultMeizi(listd, gson) && geenDao_time != null) {
                    // The last element of the reply supplies the update mark sent as "updatetime"
                    // on later requests.
                    geenDao_time.setTime_update(listd.get(listd.size() - 1).getUpdatetime() + "");
                    dataOrderAll_dataBase.saveTime(geenDao_time);
                }
            }else{
                if (geenDao_time != null) {
                    dataOrderAll_dataBase.saveTime(geenDao_time);
                }
            }
            // The page comes from the cache at nextPage, which is 1 after a refresh, so cached
            // orders and new ones show together.
            FromDataBasetoItem3();
            Message message = handlerHolder.obtainMessage();
            message.what=21;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Writes one picking slip for entity_work2: large order number, heading, a rule, each
     * product's name and spec followed by one row per batch with production date and count, then
     * remark, printer line, QR code and company name. Socket errors send message 1.
     */
    private void piaoToString2(PrintUtils pos) {
        try {
            pos.bold(false);
            pos.fontSize(6);
            pos.printText("  " + entity_work2.getNum());
            pos.printLocation(0);
            pos.fontSize(0);
            // With one copy the heading stands alone. With more copies "第n联/共m联" is right-aligned
            // and n advances on each call.
            if (lianshu == 1) {
                pos.printTextNewLine("仓管配货清单");
            } else {
                pos.printTextNewLine(printTwoData("仓管配货清单", "第" + dayincoutn2 + "联/共" + lianshu + "联"));
                dayincoutn2++;
            }
            pos.printTextNewLine("----------------------------------------------");
            for (int i = 0; i < entity_work2.getDetail().size(); i++) {
                Entity_Work.Entity_Product entity_product = entity_work2.getDetail().get(i);
                pos.printTextNewLine(printTwoData(entity_product.getName(), entity_product.getGuige()));
                for (int j = 0; j < entity_product.getDetail().size(); j++) {
                    Entity_Work.Entity_ProductInfo entity_productInfo = entity_product.getDetail().get(j);
                    pos.printTextNewLine(printTwoData("生产日期:" + entity_productInfo.getStartdate(), entity_productInfo.getXcount()));
                }
                pos.printLocation(20, 1);
                if (i != entity_work2.getDetail().size() - 1) {
                    pos.printTextNewLine("");
                }
            }
            pos.printTextNewLine("----------------------------------------------");
            if (!Utils.isEmpty(entity_work.getBak())) {
                pos.printLocation(0);
                pos.printTextNewLine("备注:" + entity_work.getBak());
                pos.printTextNewLine("----------------------------------------------");
            }
            pos.printTextNewLine(dyr);
            if (bitmap != null) {
                pos.printQRCode(bitmap);
            }
            pos.printTextNewLine("----------------------------------------------");
            pos.printLocation(1);
            pos.printTextNewLine(UserData.CompanyName(getContext()));
            pos.printLine(2);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            LogUtils.e("错误信息1：" + e.toString());
            handlerHolder.sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("错误信息2：" + e.toString());
            handlerHolder.sendEmptyMessage(1);
        }
    }

    /**
     * Pads head and foot with spaces so together they fill LINE_BYTE_SIZE bytes. For example, with
     * a width of 32, "销售清单" (8 bytes) and "第1联/共2联" (11 bytes) get 13 spaces between them. If the
     * two exceed the width, the loop runs zero times and they are joined with no space. pos() sets
     * LINE_BYTE_SIZE before any slip is written.
     */
    @SuppressLint("NewApi")
    public String printTwoData(String head, String foot) {
        StringBuilder sb = new StringBuilder();
        int value1 = getBytesLength(head);
        int value2 = getBytesLength(foot);
        sb.append(head);
        int abc = LINE_BYTE_SIZE - value1 - value2;
        for (int i = 0; i < abc; i++) {
            sb.append(" ");
        }
        sb.append(foot);
        return sb.toString();
    }

    /**
     * Converts cached or parsed orders into listTemp, replacing its previous contents, and null
     * input leaves it empty. For each order it copies the fields, sets the read flag, decodes the
     * detail, reply and waybill JSON strings when present, adds the freight text, and builds the
     * money summary in fdate.
     */
    private void setDataToList(ArrayList<GeenDao_Order> s) {
        listTemp.clear();
        if (s != null) {
            for (int i = 0; i < s.size(); i++) {
                Entity_Work entity_work = new Entity_Work();
                GeenDao_Order order = s.get(i);
                entity_work.setId(order.getId()+"");
                entity_work.setYname(order.getYname());
                entity_work.setYwyid(order.getYwyid());
                entity_work.setPayprice(order.getPayprice());
                entity_work.setCustomerid(order.getCustomerid() );
                entity_work.setRealcount(order.getReplycount());
                entity_work.setUpdatetime(order.getUpdatetime());
                entity_work.setAgencyprice(order.getAgencyprice());
                entity_work.setState(order.getState());
                entity_work.setStateint(order.getStateint());
                entity_work.setName(order.getName());
                entity_work.setMol(order.getMol());
                entity_work.setMol_money(order.getMol_money());
                entity_work.setFtype(order.getFtype());
                entity_work.setQianfei(order.getQianfei());
                entity_work.setEditversion_customer(order.getEditversion_customer());
                entity_work.setCreatename(order.getCreatename());
                entity_work.setYdk(order.getYdk());
                entity_work.setAllmoney(order.getAllmoney());
                entity_work.setSendtype(order.getSendtype());
                entity_work.setSendtype1(order.getSendtype1());
                entity_work.setSendtype2(order.getSendtype2());
                entity_work.setCreatedate(order.getCreatedate());
                entity_work.setHeadimg(order.getHeadimg());
                entity_work.setHasread(order.getHasread());
                entity_work.setNum(order.getNum());
                entity_work.setIsywy(order.getIsywy());
                entity_work.setZdata(order.getZdata());
                entity_work.setMol_money(order.getMol_money());
                entity_work.setBak(order.getBak());
                entity_work.setDetail_order(order.getDetail_order());
                entity_work.setFahuouname(order.getFahuousername());
                entity_work.setSenddate(order.getSenddate());
                entity_work.setSenddate_real(order.getSenddate_real());
                entity_work.setMoney_tifu(order.getMoney_tifu());
                // The order counts as read by this user when myid is one of the comma-separated
                // ids in hasread. For example, with myid "7", "3,7,9" gives "1".
                String ifhas = "0";
                if (!Utils.isEmpty(order.getHasread())) {
                    String[] ss = Utils.strToArray(order.getHasread(), ",");
                    for (int j = 0; j < ss.length; j++) {
                        if (ss[j].equals(myid)) {
                            ifhas = "1";
                            break;
                        }
                    }
                }
                if (ifhas.equals("1")) {
                    entity_work.setIfhasread("1");
                } else {
                    entity_work.setIfhasread("0");
                }
                // The cache keeps products, replies and waybills as JSON strings. A filled string
                // takes precedence over the object list on the order.
                if (Utils.isEmpty(order.getDetail_array())) {
                    entity_work.setDetail(order.getDetail());
                } else {
                    Type type1 = new TypeToken<List<Entity_Work.Entity_Product>>() {
                    }.getType();
                    ArrayList<Entity_Work.Entity_Product> list1 = gson.fromJson(order.getDetail_array(), type1);
                    entity_work.setDetail(list1);
                }
                if (Utils.isEmpty(order.getReply_array())) {
                    entity_work.setReplylist(order.getReplylist());
                } else {
                    Type type2 = new TypeToken<List<Entity_Work.Entity_Reply>>() {
                    }.getType();
                    ArrayList<Entity_Work.Entity_Reply> list2 = gson.fromJson(order.getReply_array(), type2);
                    entity_work.setReplylist(list2);
                }
                if (!Utils.isEmpty(order.getWuliu_detail())) {
                    Type type1 = new TypeToken<List<WuLiu_SendInfo>>() {
                    }.getType();
                    ArrayList<WuLiu_SendInfo> list = gson.fromJson(order.getWuliu_detail(), type1);
                    entity_work.setDetail_wuliudan(list);
                } else {
                    entity_work.setDetail_wuliudan(order.getDetail_wuliudan());
                }
                // The freight-sharing text needs waybill data, so orders without any have no
                // money_yunfei.
                if (entity_work.getDetail_wuliudan() != null) {
                    entity_work.setMoney_yunfei(getYunFeiChengDan(entity_work, order));
                }
                entity_work.setCarryfeecdtype(order.getCarryfeecdtype());
                entity_work.setWldzid(order.getWldzid());
                entity_work.setProductids(order.getProductids());
                // Builds a comma-joined money summary. Each part is added only when its value is
                // set and, for the amount fields, nonzero. Orders in state "原单销售退货已入账" get the
                // prefix "原" on each label. For example, allmoney "100" and agencyprice "30" give
                // "货款: 100元，代收货款: 30元".
                String fdate = "";
                if (!Utils.isEmpty(order.getAllmoney())) {
                    if (order.getState().equals("原单销售退货已入账")) {
                        fdate = "原货款: " + order.getAllmoney() + "元，";
                    } else {
                        fdate = "货款: " + order.getAllmoney() + "元，";
                    }
                }

                // The payable amount shows only for positive values and only in the three states
                // listed.
                if (!Utils.isEmpty(order.getYdk()) && Double.parseDouble(order.getYdk()) > 0) {
                    if (order.getState().equals("待审核") || order.getState().equals("已通过未收到款") || order.getState().equals("已收到款")) {
                        if (order.getState().equals("原单销售退货已入账")) {
                            fdate = fdate + "原应打款: " + order.getYdk() + "元，";
                        } else {
                            fdate = fdate + "应打款: " + order.getYdk() + "元，";
                        }

                    }
                }
                if (!Utils.isEmpty(order.getAgencyprice()) && Double.parseDouble(order.getAgencyprice()) != 0) {
                    if (order.getState().equals("原单销售退货已入账")) {
                        fdate = fdate + "原代收货款: " + order.getAgencyprice() + "元，";
                    } else {
                        fdate = fdate + "代收货款: " + order.getAgencyprice() + "元，";
                    }

                }
                if (!Utils.isEmpty(order.getQianfei()) && Double.parseDouble(order.getQianfei()) != 0) {
                    // A negative balance is shown as an overpayment of its absolute value, for
                    // example "-5" becomes "超额收款" with 5 formatted by getPoint2Num.
                    if (Double.parseDouble(order.getQianfei().replace("元", "")) < 0) {
                        if (order.getState().equals("原单销售退货已入账")) {
                            fdate = fdate + "原超额收款: " + Utils.getPoint2Num("" + Math.abs(Double.parseDouble(order.getQianfei().replace("元", "")))) + "元，";
                        } else {
                            fdate = fdate + "超额收款: " + Utils.getPoint2Num("" + Math.abs(Double.parseDouble(order.getQianfei().replace("元", "")))) + "元，";
                        }
                    } else {
                        if (order.getState().equals("原单销售退货已入账")) {
                            fdate = fdate + "原欠款: " + order.getQianfei() + "元，";
                        } else {
                            fdate = fdate + "欠款: " + order.getQianfei() + "元，";
                        }
                    }
                }
                if (!Utils.isEmpty(order.getYidakuan()) && Double.parseDouble(order.getYidakuan()) != 0) {
                    if (order.getState().equals("原单销售退货已入账")) {
                        fdate = fdate + "原已打款: " + order.getYidakuan() + "元，";
                    } else {
                        fdate = fdate + "已打款: " + order.getYidakuan() + "元，";
                    }

                }
                if (!Utils.isEmpty(order.getPayprice()) && Double.parseDouble(order.getPayprice()) != 0) {
                    if (order.getState().equals("原单销售退货已入账")) {
                        fdate = fdate + "原自提付现金: " + order.getPayprice() + "元，";
                    } else {
                        fdate = fdate + "自提付现金: " + order.getPayprice() + "元，";
                    }

                }
                // Every part ends in "，", so removing the last character drops the trailing
                // separator.
                if (fdate.contains("，")) {
                    fdate = fdate.substring(0, fdate.length() - 1);
                }
                entity_work.setFdate(fdate);
                listTemp.add(entity_work);
            }
        }
    }

    /**
     * Reads cache page nextPage of this state into listTemp. Task2 and Task3 call it on the
     * executor, before they send 21.
     */
    private void FromDataBasetoItem3() {
        ArrayList<GeenDao_Order> list2 = (ArrayList<GeenDao_Order>) geenDao_orderUtils.queryOrderByStatePage(stateid, nextPage, "");
        setDataToList(list2);
    }

    /**
     * Refreshes the list after list changed. A full last page (listTemp has MAX_LOAD_COUNT items)
     * keeps load-more on, and a short one turns it off. Page 1 creates a new adapter, which
     * scrolls back to the top, and later pages only notify. Both adapter listeners are set again
     * on each call.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // For example, a page of 10 keeps load-more on and a page of 7 ends it. An empty list
            // leaves the setting unchanged.
            if (listTemp.size() < MAX_LOAD_COUNT) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        if (currentPage == 1) {
            adapter = new Adapter_OfficeWork_Item(getContext(), list, "chunashoukuan", this);
            adapter.setStateid(stateid);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // The next page is one past the pages held: 23 items give ceil(2.3)+1 = 4, and 20 items
        // give 3.
        nextPage = (int) Math.ceil(((double) list.size()) / MAX_LOAD_COUNT) + 1;
        // The adapter asks for a full reload from server page 1 and shows the spinner meanwhile.
        adapter.setOnRefrashListener(new Adapter_OfficeWork_Item.RefrashListener() {
            @Override
            public void refrash() {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                nextPage = 1;
                getListHttp(1);
            }
        });
        // The adapter drops row m from list directly, without a reload.
        adapter.setDropListener(new Adapter_OfficeWork_Item.DropListener() {
            @Override
            public void droprefrash(int m) {
                list.remove(m);
                adapter.notifyDataSetChanged();
                listView.removeFooter();
            }
        });
    }

    /**
     * Five-second window, ticking each second. start() is called from onRefresh, and onDestroy
     * cancels it.
     */
    private CountDownTimer timer=new CountDownTimer(5000,1000){
        @Override
        public void onTick(long millisUntilFinished) {
            timestate=1;
        }
        @Override
        public void onFinish() {
            timestate=0;
        }
    };
    private CountDownTimer timer2=new CountDownTimer(5000,1000){
        @Override
        public void onTick(long millisUntilFinished) {
            timestate2=1;
        }
        @Override
        public void onFinish() {
            timestate2=0;
        }
    };

    private Bitmap bitmap = null;

    private ExecutorService executorService = null;
    /**
     * Coming back to this fragment resets stateinfo to "0".
     */
    @Override
    public void onResume() {
        super.onResume();
        stateinfo = "0";
    }

    /**
     * Picks the source of the next page from ftype. "1" asks the server for search page nextPage.
     * "2" reads the next local search page and merges it. Otherwise monIsload "1" asks the server
     * for page nextPage and "0" reads the cache page and fills in salesperson names through
     * getSqlFroData2.
     */
    @Override
    public void onLoadMore() {
        if (ftype.equals("1")) {
            getListHttp3(nextPage);
        }else if(ftype.equals("2")) {
            updataFromDatabase2();
            // currentPage is set after the read so that getSqlFroData appends rather than
            // replaces.
            currentPage = nextPage;
            getSqlFroData();
        }else{
            if (monIsload.equals("1")) {
                getListHttp(nextPage);
            } else {
                updataFromDatabase();
                currentPage = nextPage;
                getSqlFroData2();
            }
        }
    }



    /**
     * Plain cache paging, done as an empty-keyword search within this state. A null result leaves
     * listTemp as it was. The returned "1" is ignored by the caller.
     */
    private String updataFromDatabase() {
        ArrayList<GeenDao_Order> list2 = geenDao_orderUtils.search_orderdata("", nextPage, stateid);
        if (list2 != null) {
            setDataToList(list2);
        }
        return "1";
    }

    /**
     * Next page of the local keyword search on kwStr.
     */
    private void updataFromDatabase2() {
        ArrayList<GeenDao_Order> list2 = geenDao_orderUtils.search_orderdata(kwStr, nextPage, stateid);
        if (list2 != null) {
            setDataToList(list2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's position includes one header row, so one is subtracted to index list.
        currentPos = position - 1;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Applies results from screens opened for an order. The "pos" extra is a string index into
     * list, and resultCode picks the change. Removing an order whose state is "缺货" also lowers the
     * shared Entity_RedPoint.xsnq_qh counter so that badge stays in step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case 1:
                    // Case 1 replaces the row with the first order in the returned JSON. In state
                    // "2", a row whose new state is not "缺货" leaves this list.
                    int pos5 = Integer.parseInt(data.getStringExtra("pos"));
                    try {
                        JSONObject jsonObject1 = new JSONObject(data.getStringExtra("data"));
                        Type type1 = new TypeToken<List<Entity_Work>>() {
                        }.getType();
                        ArrayList<Entity_Work> data1 = new Gson().fromJson(jsonObject1.getString("data"), type1);
                        if (data1.size() > 0) {
                            Entity_Work entity_work1 = data1.get(0);
                            list.set(pos5, entity_work1);
                            if (stateid.equals("2")) {
                                if (!list.get(pos5).getState().equals("缺货")) {
                                    list.remove(pos5);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    // Case 2 removes the row when the request code is 1, and otherwise marks it
                    // "作废" in place.
                    if (requestCode == 1) {
                        if (!Utils.isEmpty(list.get(Integer.parseInt(data.getStringExtra("pos"))).getState())) {
                            if (list.get(Integer.parseInt(data.getStringExtra("pos"))).getState().equals("缺货")) {
                                Entity_RedPoint.xsnq_qh = Entity_RedPoint.xsnq_qh - 1;
                            }
                        }
                        list.remove(Integer.parseInt(data.getStringExtra("pos")));
                        adapter.notifyDataSetChanged();
                    } else {
                        list.get(Integer.parseInt(data.getStringExtra("pos"))).setState("作废");
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    int pos1 = Integer.parseInt(data.getStringExtra("pos"));
                    if (!Utils.isEmpty(list.get(pos1).getState())) {
                        if (list.get(pos1).getState().equals("缺货")) {
                            Entity_RedPoint.xsnq_qh = Entity_RedPoint.xsnq_qh - 1;
                        }
                    }
                    list.remove(pos1);
                    adapter.notifyDataSetChanged();
                    break;
                case 5:
                    if (!Utils.isEmpty(list.get(Integer.parseInt(data.getStringExtra("pos"))).getState())) {
                        if (list.get(Integer.parseInt(data.getStringExtra("pos"))).getState().equals("缺货")) {
                            Entity_RedPoint.xsnq_qh = Entity_RedPoint.xsnq_qh - 1;
                        }
                    }
                    listView.removeFooter();
                    list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    adapter.notifyDataSetChanged();
                    break;
                case 6:
                    // Case 6 applies to currentPos, the row last set by an item click or infobtn,
                    // not to a "pos" extra.
                    listView.removeFooter();
                    list.get(currentPos).setWldzid(data.getStringExtra("wldzid"));
                    list.get(currentPos).setIsVisibleInfo(false);
                    adapter.notifyDataSetChanged();
                    break;
                case 7:
                    // Case 7 swaps in the edited order passed as a Serializable extra at the same
                    // index.
                    Entity_Work entity_work1 = (Entity_Work) data.getSerializableExtra("data");
                    int ppp = Integer.parseInt(data.getStringExtra("pos"));
                    list.remove(ppp);
                    list.add(ppp, entity_work1);
                    adapter.notifyDataSetChanged();
                    break;
                case 8:
                    // Case 8 records a changed collection amount. Shipped orders ("已发货") keep a
                    // change log. The others update the balance, and the new amount goes to
                    // payprice for customer pickup ("客户自提") and to agencyprice otherwise.
                    currentPos = Integer.parseInt(data.getStringExtra("pos"));
                    list.get(currentPos).setAgencyprice(data.getStringExtra("yuanmoney") + "元");
                    list.get(currentPos).setAgencyprice_yds(data.getStringExtra("gaimoney") + "元");
                    if (list.get(currentPos).getState().equals("已发货")) {
                        list.get(currentPos).setAgencypricelog(data.getStringExtra("log"));
                    } else {
                        list.get(currentPos).setQianfei(data.getStringExtra("qianfei") + "元");
                        if (list.get(currentPos).getSendtype().equals("客户自提")) {
                            list.get(currentPos).setPayprice(data.getStringExtra("gaimoney") + "元");
                        } else {
                            list.get(currentPos).setAgencyprice(data.getStringExtra("gaimoney") + "元");
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 9://刷新订单
                    // Case 9 reloads from server page 1 behind a loading dialog, which
                    // handlerMessage dismisses on the reply.
                    DialogFactory dialogFactory = new DialogFactory();
                    dialog = dialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
                    nextPage = 1;
                    getListHttp(1);
                    break;
            }
        }
    }

    /**
     * Order being printed on the sales slip, set by dayin.
     */
    private Entity_Work entity_work;
    /**
     * Preference flags from the "wifi" store. "1" in isable enables the sales slip and "1" in
     * isable2 the picking slip.
     */
    private String isable, isable2;

    /**
     * Parses the picking-slip reply. The first order becomes entity_work2 and printing starts,
     * while an empty list or a state of "false" prints nothing.
     */
    private void orderChuKu(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                list2 = new Gson().fromJson(jsonObject.getString("data"), type);
                if (list2.size() != 0) {
                    entity_work2 = list2.get(0);
                    printOrder();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Adapter callback that starts a print job. It resets the copy counters and the toast flag,
     * then reads the flags and copy count. With the picking slip enabled it fetches that slip
     * first, and orderChuKu prints when the reply arrives. With only the sales slip enabled it
     * prints at once, and with neither it does nothing.
     */
    @Override
    public void dayin(Entity_Work entity_work1, String type) {
        dyr = "打印人:" + UserData.UserName(getContext()) + "\t\t" + Utils.getCurrentTime();
        dayinftype = 0;
        dayincoutn = 1;
        dayincoutn2 = 1;
        isable = Utils.Get_Data_From(getContext(), "wifi", "isable");
        isable2 = Utils.Get_Data_From(getContext(), "wifi", "isable2");
        if (!Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "prointCount"))) {
            lianshu = Integer.parseInt(Utils.Get_Data_From(getContext(), "wifi", "prointCount"));
        }
        entity_work = entity_work1;
        if (!Utils.isEmpty(isable2) && isable2.equals("1")) {
            getChuKuQingDanSlip(entity_work1.getId());
        } else if (!Utils.isEmpty(isable) && isable.equals("1")) {
            printOrder();
        }
    }

    @Override
    public void remoneFoot() {
        listView.removeFooter();
    }

    // The adapter changed an order: load the list again, as the other order lists do.
    @Override
    public void updata(int pos) {
        nextPage = 1;
        getListHttp(1);
    }

    /**
     * pos is the order id sent to the server, and position is the row index in list, parsed into
     * currentPos.
     */
    @Override
    public void infobtn(String pos, String position) {
        currentPos = Integer.parseInt(position);
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        getInfoHttp(pos);
    }

    /**
     * Requests the full detail of one order. infoBackInfo applies the reply to list at currentPos.
     */
    private void getInfoHttp(String pos) {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("orderid", pos);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Applies the detail reply to the row at currentPos. It resolves reader ids in hasread to
     * names through the local user table and skips names containing "开发者". It copies operator,
     * pickup and logistics fields from the row's cached detail_order JSON, not from the reply,
     * then rebuilds the row's display text with dataToString. Ids with no local name are fetched
     * from the server, and userInfo finishes the update.
     */
    private void infoBackInfo(String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToastLong(getContext(), object.getString("msg"));
            } else {
                JSONObject object1 = new JSONObject(object.getString("data"));
                String hasread = object1.getString("hasread");
                list.get(currentPos).setHasread(object1.getString("hasread"));
                ArrayList<String> userids = new ArrayList<>();
                // A comma means several ids. Without one, hasread is taken as a single id and at
                // most one name is set.
                if (hasread.contains(",")) {
                    List<GeenDao_User> list1 = geenDao_userUtils.queryUserByUserIds(hasread);
                    String readnames = "";
                    for (int i = 0; i < list1.size(); i++) {
                        if (Utils.isEmpty(list1.get(i).getUsername())) {
                            userids.add(list1.get(i).getUserid());
                        } else {
                            if (list1.get(i).getUsername().contains("开发者")) {
                                continue;
                            }
                            readnames = readnames + list1.get(i).getUsername() + ",";
                        }
                    }
                    // Names are joined with trailing commas, so the last character is dropped.
                    if (readnames.contains(",")) {
                        readnames = readnames.substring(0, readnames.length() - 1);
                    }
                    list.get(currentPos).setHasreadstr(readnames);
                } else {
                    List<GeenDao_User> list1 = geenDao_userUtils.queryUserByUserIds(hasread);
                    if (list1.size() != 0) {
                        String rname = list1.get(0).getUsername();
                        if (Utils.isEmpty(rname)) {
                            userids.add(list1.get(0).getUserid());
                        } else if (!rname.contains("开发者")) {
                            list.get(currentPos).setHasreadstr(rname);
                        }
                    }
                }

                Type type1 = new TypeToken<Entity_Work.Entity_Info_Detail>() {
                }.getType();
                Entity_Work.Entity_Info_Detail entity_info_detail = gson.fromJson(list.get(currentPos).getDetail_order(), type1);
                if (entity_info_detail != null) {
                    if (!Utils.isEmpty(entity_info_detail.getZdlogisticsname())) {
                        list.get(currentPos).setZdwuliu(entity_info_detail.getZdlogisticsname());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getXianfausername())) {
                        list.get(currentPos).setXianfaname(entity_info_detail.getXianfausername() + "\t\t" + entity_info_detail.getXianfadate());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getZuofeiname())) {
                        list.get(currentPos).setUserid_zfr(entity_info_detail.getZuofeiname() + "\t\t" + entity_info_detail.getZuofeidate());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getUserid_skrname())) {
                        list.get(currentPos).setSkr(entity_info_detail.getUserid_skrname() + "\t\t" + entity_info_detail.getCreatedate_shoukuan());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getShenheusername())) {
                        list.get(currentPos).setShenheusername(entity_info_detail.getShenheusername() + "\t\t" + entity_info_detail.getShenhedate());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getStorecheckusername())) {
                        list.get(currentPos).setTakecheckusername(entity_info_detail.getStorecheckusername() + "\t\t" + entity_info_detail.getStorecheckdate());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getCtakecheckusername())) {
                        list.get(currentPos).setCtakecheckusername(entity_info_detail.getCtakecheckusername() + "\t\t" + entity_info_detail.getCtakecheckdate());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getUserid_tkrname())) {
                        list.get(currentPos).setTh_fahuouser(entity_info_detail.getUserid_tkrname() + "\t\t" + entity_info_detail.getCreatedate_tuiku());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getUserid_jkrname())) {
                        list.get(currentPos).setJkr(entity_info_detail.getUserid_jkrname() + "\t\t" + entity_info_detail.getCreatedate_jiaoku());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getUserid_jkrname())) {
                        list.get(currentPos).setRkr(entity_info_detail.getUserid_jkrname() + "\t\t" + entity_info_detail.getCreatedate_ruku());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getTakecheckusername())) {
                        list.get(currentPos).setTakecheckuserid(entity_info_detail.getTakecheckusername() + "\t\t" + entity_info_detail.getTakecheckdate());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getUserid_rzrname())) {
                        list.get(currentPos).setRzr(entity_info_detail.getUserid_rzrname() + "\t\t" + entity_info_detail.getCreatedate_thrz());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getTakephone())) {
                        list.get(currentPos).setTakephone(entity_info_detail.getTakephone());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getTakeuser())) {
                        list.get(currentPos).setTakeuser(entity_info_detail.getTakeuser());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getCj())) {
                        list.get(currentPos).setCj(entity_info_detail.getCj());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getAddress())) {
                        list.get(currentPos).setWuliu(entity_info_detail.getAddress());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getSenddate_real())) {
                        list.get(currentPos).setSenddate_real(entity_info_detail.getSenddate_real());
                    }
                    if (!Utils.isEmpty(entity_info_detail.getPaytype())) {
                        // "0元" counts as no payment type and clears the field.
                        if (entity_info_detail.getPaytype().equals("0元")) {
                            list.get(currentPos).setPaytype("");
                        } else {
                            list.get(currentPos).setPaytype(entity_info_detail.getPaytype());
                        }

                    }
                }
                list.get(currentPos).setFlag(dataToString(currentPos));
                /*-----查询人员信息，userids存在时才做查询人信息的操作-----*/
                if (userids.size() != 0) {
                    ArrayList<String> list1 = getSingle(userids);
                    String ids = "";
                    for (int i = 0; i < list1.size(); i++) {
                        if (!Utils.isEmpty(list1.get(i))) {
                            ids = ids + list1.get(i) + ",";
                        }
                    }
                    if (!Utils.isEmpty(ids)) {
                        ids = ids.substring(0, ids.length() - 1);
                        // The reply to this lookup reaches userInfo, which appends the names and
                        // refreshes the list. The dialog closes when that message arrives.
                        ywytype = "2";
                        getYwyUser_new(ids);
                    }
                } else {
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    adapter.notifyDataSetChanged();
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Builds the multi-line detail text for one row from whichever fields are filled, each line
     * ending in a newline, and drops the final newline. For example, sendtype1 "3" and takeuser
     * "X" give "客户自提\n提货人:X". If no field is filled the result is empty.
     */
    private String dataToString(int position) {
        String detail="";
        //客户自提
        if (!Utils.isEmpty(list.get(position).getSendtype1())) {
            if (list.get(position).getSendtype1().equals("3")) {
                detail = detail + "客户自提\n";
            }
        }
        //提付
        if (!Utils.isEmpty(list.get(position).getMoney_tifu())) {
            if (!list.get(position).getMoney_tifu().equals("0")) {
                detail += "提付:"+list.get(position).getMoney_tifu()+"元\n";
            }
        }
        //整单赠送客户
        if (!Utils.isEmpty(list.get(position).getSendtype2())) {
            if (list.get(position).getSendtype2().equals("1")) {
                detail = detail + "整单赠送给客户\n";
            } else if (list.get(position).getSendtype2().equals("2")) {
                detail = detail + "整单赠送给业务员\n";
            }
            // Sendtype2 "3" is checked separately and adds its own line.
            if(list.get(position).getSendtype2().equals("3")){
                detail = detail + "整单不计算返利差价\n";
            }
        }
        //分摊规则
        if(!Utils.isEmpty(list.get(position).getMoney_yunfei())){
            detail += "运费分摊规则:"+list.get(position).getMoney_yunfei()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getCj())){
            detail += list.get(position).getCj().replace(",","  ")+"\n";
        }

        //指定物流
        if(!Utils.isEmpty(list.get(position).getZdwuliu())){
            detail += "指定物流:"+list.get(position).getZdwuliu()+"\n";
        }
        //物流名称
        if (!Utils.isEmpty(list.get(position).getLogistics())) {
            detail +=  "物流信息:"+list.get(position).getLogistics()+"\n";
        }
        if (!Utils.isEmpty(list.get(position).getWuliu())) {
            detail +=  "物流到站:"+list.get(position).getWuliu()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getExpressnum())){
            detail +=  "物流单号:"+list.get(position).getExpressnum()+"\n";
        }
        //提货人
        if (!Utils.isEmpty(list.get(position).getTakeuser())) {
            detail +=  "提货人:"+list.get(position).getTakeuser()+"\n";
        }
        //提货电话
        if(!Utils.isEmpty(list.get(position).getTakephone())){
            detail +=  "提货电话:"+list.get(position).getTakephone()+"\n";
        }
        //有货先发信息
        if(!Utils.isEmpty(list.get(position).getXianfaname())){
            detail += "有货先发操作人:"+list.get(position).getXianfaname()+"\n";
        }
        //审核人
        if (!Utils.isEmpty(list.get(position).getShenheusername())) {
            detail += "审核人:"+list.get(position).getShenheusername()+"\n";
        }
        //收款人
        if(!Utils.isEmpty(list.get(position).getSkr())){
            detail += "收款人:"+list.get(position).getSkr()+"\n";
        }
        //缺货补货操作人
        if(!Utils.isEmpty(list.get(position).getRepairusername())){
            detail += "缺货补货操作人:"+list.get(position).getRepairusername()+"\t\t"+list.get(position).getRepairdate()+"\n";
        }
        //出库
        if(!Utils.isEmpty(list.get(position).getTakecheckusername())){
            detail += "出库操作人:"+list.get(position).getTakecheckusername()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getTakecheckuserid())){
            detail += "领货操作人:"+list.get(position).getTakecheckuserid()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getCtakecheckusername())){
            detail += "提货操作人:"+list.get(position).getCtakecheckusername()+"\n";
        }
        //退货
        if (!Utils.isEmpty(list.get(position).getTh_logisticsname())) {
            detail +=  "退货物流公司:"+list.get(position).getTh_logisticsname()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_expressnum())){
            detail +=  "退货物流单号:"+list.get(position).getTh_expressnum()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_fahuouser())){
            detail +=  "退货发货人:"+list.get(position).getTh_fahuouser()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getJkr())){
            detail +=  "交库人:"+list.get(position).getJkr()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getRkr())){
            detail +=  "入库人:"+list.get(position).getRkr()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getRzr())){
            detail +=  "入账人:"+list.get(position).getRzr()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_fahuorenphone())){
            detail +=  "退货发货人电话:"+list.get(position).getTh_fahuorenphone()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_fahuoaddress())){
            detail +=  "退货发货地址:"+list.get(position).getTh_fahuoaddress()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_checkjian())){
            detail +=  "退货件数:"+list.get(position).getTh_checkjian()+"件\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_agencyprice())){
            detail +=  "退货代收金额:"+list.get(position).getTh_agencyprice()+"元\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_carryfee_tifu())){
            detail +=  "退货提付运费:"+list.get(position).getTh_carryfee_tifu()+"元\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_createdate_jiaoku())){
            detail +=  "退货交库时间:"+list.get(position).getTh_createdate_jiaoku()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_bak_jiaoku())){
            detail +=  "退货交库摘要:"+list.get(position).getTh_bak_jiaoku()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_huishoudetail())){
            detail +=  "包材更换:"+list.get(position).getTh_huishoudetail()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getTh_yunfeichengdan())){
            detail +=  "退货运费承担方:"+list.get(position).getTh_yunfeichengdan()+"\n";
        }
        if(!Utils.isEmpty(list.get(position).getUserid_zfr())){
            detail +=  "作废操作人:"+list.get(position).getUserid_zfr()+"\n";
        }
        //发货进程
        if(!Utils.isEmpty(list.get(position).getFahuouname())){
            detail += "发货录单人:"+list.get(position).getFahuouname()+"\t\t"+list.get(position).getSenddate()+"\n";
        }
        //wuliudan
        if(list.get(position).getDetail_wuliudan()!=null&&list.get(position).getDetail_wuliudan().size()!=0){
            for (int i = 0; i < list.get(position).getDetail_wuliudan().size(); i++) {
                detail+="发货日期:"+list.get(position).getDetail_wuliudan().get(i).getSenddate_real()+"\n";
                for (int j = 0; j < list.get(position).getDetail_wuliudan().get(i).getDetail().size(); j++) {
                    WuLiu_SendInfo.DetailBean bean = list.get(position).getDetail_wuliudan().get(i).getDetail().get(j);
                    detail +=  "----发货物流详情----\n物流公司:"+bean.getLogisticsname()+"\n物流单号:"+bean.getExpressnum()+"\n件数:"+bean.getCheckjian()+"件\n"+"运费:"+ bean.getCarryfee()+"元("+bean.getPaytype()+ ")\n";
                }
            }
        }
        return !Utils.isEmpty(detail) ? detail.substring(0,detail.length()-1) : detail;
    }

    /**
     * Checks that the device is on Wi-Fi and that printer ip and port are set. Each missing item
     * shows a dialog and stops the job before any socket opens.
     */
    private void printOrder() {
        if (!Utils.isWifi(getContext())) {
            DialogFactory.showDialog(getContext(), "请连接与打印机相同的Wifi，以保证票据正常打印");
            return;
        }
        if (Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "ip"))) {
            DialogFactory.showDialog(getContext(), "请设置Wifi打印机的ip地址");
            return;
        }
        if (Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "port"))) {
            DialogFactory.showDialog(getContext(), "请设置Wifi打印机的端口");
            return;
        }
        pos();
    }

    /**
     * Order returned by the picking-slip request and printed by piaoToString2.
     */
    private Entity_Work entity_work2 = null;
    /**
     * Slip width in GB2312 bytes. pos() sets it from the dashed rule before printing.
     */
    private int LINE_BYTE_SIZE = 0;

    /**
     * Asks for a single record (page 1, size 1) for this order with the fixed state "1000".
     * orderChuKu parses the reply.
     */
    private void getChuKuQingDanSlip(String id) {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("orderid", id);
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "1");
        params.addQueryStringParameter("state", "1000");
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=FindOrderKu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Pending messages are dropped and ispay cleared before the views go away. The request helper
     * is finished and both timers are cancelled, so none calls back into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        super.onDestroy();
        if (xhu != null) {
            xhu.httpFinish();
        }
        timer.cancel();
        timer2.cancel();
    }

    /**
     * The width is measured on the main thread, then printing runs on a new thread because it does
     * socket I/O. The printer address comes from preferences and the text is sent in "gbk". Each
     * copy is written and cut separately. With both slips enabled, every copy prints a sales slip
     * followed by a picking slip. A full run sends 3, and any failure sends 1.
     */
    private void pos() {
        LINE_BYTE_SIZE = getBytesLength("----------------------------------------------");
        new Thread() {
            @Override
            public void run() {
                PrintUtils pos = null;
                try {
                    pos = new PrintUtils(Utils.Get_Data_From(getContext(), "wifi", "ip"), Integer.parseInt(Utils.Get_Data_From(getContext(), "wifi", "port")), "gbk");
                    // 250 by 250 QR image of the order number, printed on both slip types. Without
                    // the image, the slips skip the code.
                    bitmap = QRCodeUtil.createQRImage(entity_work.getNum(), 250, 250);
                    pos.initPos();
                    if (!Utils.isEmpty(isable) && isable.equals("1") && !Utils.isEmpty(isable2) && isable2.equals("1")) {
                        for (int i = 0; i < lianshu; i++) {
                            piaoToString(pos);
                            pos.feedAndCut();
                            piaoToString2(pos);
                            pos.feedAndCut();
                        }
                    } else if (!Utils.isEmpty(isable) && isable.equals("1")) {
                        for (int i = 0; i < lianshu; i++) {
                            piaoToString(pos);
                            pos.feedAndCut();
                        }
                    } else if (!Utils.isEmpty(isable2) && isable2.equals("1")) {
                        for (int i = 0; i < lianshu; i++) {
                            piaoToString2(pos);
                            pos.feedAndCut();
                        }
                    }
                    pos.closeIOAndSocket();
                    Message message = new Message();
                    message.what = 3;
                    handlerHolder.sendMessage(message);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息1：" + e.toString());
                    Message message = new Message();
                    message.what = 1;
                    handlerHolder.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息2：" + e.toString());
                    Message message = new Message();
                    message.what = 1;
                    handlerHolder.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息3：" + e.toString());
                    if (pos != null) {
                        try {
                            pos.closeIOAndSocket();
                        } catch (Exception ignored) {
                        }
                    }
                    Message message = new Message();
                    message.what = 1;
                    handlerHolder.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Writes one sales slip for entity_work: large order number, heading, customer and manager,
     * each product's name and spec followed by price, count and amount rows, then remark, money
     * summary, printer line, QR code and company name. Socket errors send message 1.
     */
    private void piaoToString(PrintUtils pos) {
        try {
            pos.bold(false);
            pos.fontSize(6);
            pos.printText("  " + entity_work.getNum());
            pos.fontSize(0);
            pos.printLocation(0);
            if (lianshu == 1) {
                pos.printTextNewLine("销售清单");
            } else {
                pos.printTextNewLine(printTwoData("销售清单", "第" + dayincoutn + "联/共" + lianshu + "联"));
                dayincoutn++;
            }
            pos.printTextNewLine("----------------------------------------------");
            pos.printTextNewLine("客户名称：" + entity_work.getName());
            pos.printTextNewLine("业务经理：" + entity_work.getYname());
            pos.printLocation(20, 1);
            pos.printTextNewLine("----------------------------------------------");
            for (int i = 0; i < entity_work.getDetail().size(); i++) {
                Entity_Work.Entity_Product entity_product = entity_work.getDetail().get(i);
                pos.printTextNewLine(printTwoData(entity_product.getName(), entity_product.getGuige()));
                for (int j = 0; j < entity_product.getDetail().size(); j++) {
                    Entity_Work.Entity_ProductInfo entity_productInfo = entity_product.getDetail().get(j);
                    pos.printTextNewLine(printTwoData(entity_productInfo.getPrice(), entity_productInfo.getCount() + "  " + entity_productInfo.getAllmoney()));
                }
                pos.printLocation(20, 1);
                if (i != entity_work.getDetail().size() - 1) {
                    pos.printTextNewLine("");
                }
            }
            pos.printTextNewLine("----------------------------------------------");
            if (!Utils.isEmpty(entity_work.getBak())) {
                pos.printTextNewLine("备注:" + entity_work.getBak());
            }
            pos.printTextNewLine(getStringforEntityWork());
            pos.printTextNewLine("----------------------------------------------");
            pos.printTextNewLine(dyr);
            if (bitmap != null) {
                pos.printQRCode(bitmap);
            }
            pos.printTextNewLine("----------------------------------------------");
            pos.printLocation(1);
            pos.printTextNewLine(UserData.CompanyName(getContext()));
            pos.printLine(2);
        } catch (UnknownHostException e) {
            Message message = new Message();
            message.what = 1;
            handlerHolder.sendMessage(message);
            e.printStackTrace();
            LogUtils.e("错误信息1：" + e.toString());
        } catch (IOException e) {
            Message message = new Message();
            message.what = 1;
            handlerHolder.sendMessage(message);
            e.printStackTrace();
            LogUtils.e("错误信息2：" + e.toString());
        }
    }

    /**
     * Money summary for the printed sales slip. These values already carry "元", which is removed
     * only for the numeric tests, so no unit is appended except on the overpayment amount. For
     * example, allmoney "100元" and agencyprice "30元" give "货款: 100元，代收货款: 30元".
     */
    private String getStringforEntityWork() {
        String fdate = "";
        if (entity_work.getAllmoney() != null) {
            fdate = "货款: " + entity_work.getAllmoney() + "，";
        }
        if (entity_work.getState().equals("待审核") || entity_work.getState().equals("已通过未收到款") || entity_work.getState().equals("已收到款")) {
            if (entity_work.getYdk() != null && Double.parseDouble(entity_work.getYdk().replace("元", "")) > 0) {
                fdate = fdate + "应打款: " + entity_work.getYdk() + "，";//应打款
            }
        }
        if (entity_work.getAgencyprice() != null && Double.parseDouble(entity_work.getAgencyprice().replace("元", "")) != 0) {
            fdate = fdate + "代收货款: " + entity_work.getAgencyprice() + "，";//代收
        }
        if (entity_work.getQianfei() != null && Double.parseDouble(entity_work.getQianfei().replace("元", "")) != 0) {
            if (Double.parseDouble(entity_work.getQianfei().replace("元", "")) < 0) {//超额
                fdate = fdate + "超额收款: " + Utils.getPoint2Num("" + Math.abs(Double.parseDouble(entity_work.getQianfei().replace("元", "")))) + "元，";
            } else {//欠款
                fdate = fdate + "欠款: " + entity_work.getQianfei() + "，";
            }
        }
        if (entity_work.getYidakuan() != null && Double.parseDouble(entity_work.getYidakuan().replace("元", "")) != 0) {
            fdate = fdate + "已打款: " + entity_work.getYidakuan() + "，";
        }
        if (entity_work.getPayprice() != null && Double.parseDouble(entity_work.getPayprice().replace("元", "")) != 0) {
            fdate = fdate + "自提付现金: " + entity_work.getPayprice() + "，";
        }
        if (fdate.contains("，")) {
            fdate = fdate.substring(0, fdate.length() - 1);
        }
        return fdate;
    }

    /**
     * Common end of every load: it stops the spinner, replaces list on page 1 or appends on later
     * pages, then lets adapterInit update the footer and nextPage.
     */
    private void getSqlFroData() {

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
    }

    /**
     * Merge step for cache paging. It first fills each order's salesperson name and flag from the
     * local user table, looking up each distinct ywyid once. Every branch merges after a 100 ms
     * delay on the handler. An empty page still runs adapterInit, which turns off load-more.
     */
    private void getSqlFroData2() {
        if (listTemp == null || listTemp.size() == 0) {
            handlerHolder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    list.addAll(listTemp);
                    adapterInit();
                }
            }, 100);
            return;
        }
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < listTemp.size(); i++) {
            if (!Utils.isEmpty(listTemp.get(i).getYwyid())) {
                strings.add(listTemp.get(i).getYwyid());
            }
        }
        ArrayList<String> arrayList = getSingle(strings);
        String ids = "";
        for (int i = 0; i < arrayList.size(); i++) {
            ids = ids + arrayList.get(i) + ",";
        }
        // With no salesperson ids the lookup is skipped, since the query string would be empty.
        List<GeenDao_User> list1 = ids.isEmpty() ? new ArrayList<GeenDao_User>() : geenDao_userUtils.queryUserByUserIds(ids.substring(0, ids.length() - 1));
        if (list1.size() != 0) {
            for (int i = 0; i < list1.size(); i++) {
                for (int j = 0; j < listTemp.size(); j++) {//将业务员信息更新到list中
                    if (list1.get(i).getUserid().equals(listTemp.get(j).getYwyid())) {
                        listTemp.get(j).setIsywy(list1.get(i).getIsywy());
                        listTemp.get(j).setYname(list1.get(i).getUsername());
                    }
                }
            }
            handlerHolder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    list.addAll(listTemp);
                    adapterInit();
                }
            }, 100);
        } else {
            handlerHolder.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    list.addAll(listTemp);
                    adapterInit();
                }
            }, 100);
        }
    }

    //获取业务员信息
    private void getYwyUser_new(String ids) {
        GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
        String updatetime = "0";
        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
            updatetime = geenDao_time.getTime_update();
        }
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("type", "0");
        params.addQueryStringParameter("tyids", ids);
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("updatetime", updatetime);
        xhu.xutilsHttp_11("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfoByType&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Adds the names of fetched users whose ids appear in the row's hasread to hasreadstr,
     * comma-separated, skipping names the text already contains. A state of "false" or an empty
     * result changes nothing.
     */
    private void userInfo(String data) {
        try {
            JSONObject npageInfoData = new JSONObject(data);
            if (npageInfoData.getString("state").equals("false")) {
                return;
            } else {
                Type type = new TypeToken<List<GeenDao_User>>() {
                }.getType();
                ArrayList<GeenDao_User> dataList = new Gson().fromJson(npageInfoData.getString("data"), type);
                if (dataList.size() != 0) {
                    String hasread = list.get(currentPos).getHasread();
                    String[] ss = hasread.split(",");
                    for (int i = 0; i < dataList.size(); i++) {
                        for (int j = 0; j < ss.length; j++) {
                            if (dataList.get(i).getUserid().equals(ss[j])) {
                                if (!list.get(currentPos).getHasreadstr().contains(dataList.get(i).getUsername())) {
                                    if (Utils.isEmpty(list.get(currentPos).getHasreadstr())) {
                                        list.get(currentPos).setHasreadstr(dataList.get(i).getUsername());
                                    } else {
                                        list.get(currentPos).setHasreadstr(list.get(currentPos).getHasreadstr() + "," + dataList.get(i).getUsername());
                                    }
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Removes duplicates and keeps first-seen order, for example [a, b, a] gives [a, b]. It checks
     * with contains on each step, so the cost grows with the square of the size.
     */
    public static ArrayList getSingle(ArrayList<String> list) {
        ArrayList<String> result = new ArrayList<String>();
        for (String str : list) {
            if (!result.contains(str)) {
                result.add(str);
            }
        }
        return result;
    }

    /**
     * Same request as getListHttp but with "ischeck" "3", sent through xutilsHttp_3.
     */
    private void getListHttp2(int nextnum) {
        currentPage = nextnum;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("updatetime", updatetime);
        params.addQueryStringParameter("state", stateid);
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "" + MAX_LOAD_COUNT);
        params.addQueryStringParameter("ischeck", "3");
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAll_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a reply whose detail is already in Entity_Work form. It sets listTemp to the parsed
     * list without touching the cache, shows count_jb, and merges through getSqlFroData.
     */
    private void getnewDataHttp(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                if (currentPage == 1) {
                    list.clear();
                }
                JSONObject jsonO=jsonObject.getJSONObject("data");
                count_jb = jsonO.getString("count_jb");
                text1.setVisibility(View.VISIBLE);
                text1.setText("共"+count_jb+"张单据");
                listTemp = new Gson().fromJson(jsonO.getString("detail"), type);
                getSqlFroData();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * Builds the freight text for one order. Customer pickup (sendtype1 "3") returns an empty
     * string. Otherwise it starts with the customer, company and salesperson amounts ("尚未产生运费"
     * when all three are "0"), then appends the sharing rule chosen by carryfeecdtype.
     */
    private String getYunFeiChengDan(Entity_Work entity_work, GeenDao_Order order){
        String yns="";
        if(order.getSendtype1().equals("3")){
            return yns;
        }
        if(order.getMoney_chengdan0().equals("0")&&order.getMoney_chengdan1().equals("0")&&order.getMoney_chengdan2().equals("0")){
            yns="尚未产生运费";
        }else{
            yns="客户"+order.getMoney_chengdan0()+"元,公司"+order.getMoney_chengdan1()+"元,业务员"+order.getMoney_chengdan2()+"元";
        }

        // Customer bears the freight. A fixed type of "1" names a company share and "2" a
        // salesperson share. The second fixed pair, when set, overrides the first.
        if(order.getCarryfeecdtype().equals("0")){//客户承担
            String cstname = "";
            String cstmone = "";
            if(order.getFixedcarryfeecdtype().equals("1")){
                cstname = order.getFixedcarryfee();
            }else if(order.getFixedcarryfeecdtype().equals("2")){
                cstmone = order.getFixedcarryfee();
            }
            if(order.getFixedcarryfeecdtype2().equals("1")){
                cstname = order.getFixedcarryfee2();
            }else if(order.getFixedcarryfeecdtype2().equals("2")){
                cstmone = order.getFixedcarryfee2();
            }

            yns += "(运费分摊规则:本单运费由客户主承担";
            if (!Utils.isEmpty(cstname)) {
                yns += ",公司分摊"+ cstname +"元";
            }
            if (!Utils.isEmpty(cstmone)) {
                yns += ",业务员分摊" + cstmone +"元";
            }
            yns+=")";
        }else if(order.getCarryfeecdtype().equals("2")){//业务员承担
            String cstname = "";
            String cstmone = "";
            if(order.getFixedcarryfeecdtype().equals("1")){
                cstname = order.getFixedcarryfee();
            }else if(order.getFixedcarryfeecdtype().equals("0")){
                cstmone = order.getFixedcarryfee();
            }
            if(order.getFixedcarryfeecdtype2().equals("1")){
                cstname = order.getFixedcarryfee2();
            }else if(order.getFixedcarryfeecdtype2().equals("0")){
                cstmone = order.getFixedcarryfee2();
            }

            yns += "(运费分摊规则:本单运费由业务员主承担";
            if (!Utils.isEmpty(cstname)) {
                yns += ",公司分摊"+ cstname +"元";
            }
            if (!Utils.isEmpty(cstmone)) {
                yns +=  ",客户分摊" + cstmone +"元";
            }
            yns+=")";
        }else if(order.getCarryfeecdtype().equals("3")){//自定义
            yns += "(运费分摊规则:";
            yns += "客户承担"+order.getCarryfeepercent0()+"%,公司承担"+order.getCarryfeepercent1()+"%,业务员承担"+order.getCarryfeepercent2()+"%)";
        }else{//公司承担
            // Company bears the freight. With both ratio rules at "-1", the fixed fees apply ("2"
            // salesperson, "0" customer). Otherwise the factory-price rule comes before the
            // goods-money rule.
            if(order.getFixedcarryfeecdtype3().equals("-1")&&order.getFixedcarryfeecdtype4().equals("-1")){//厂价比例和货款比例规则都没设置
                String cstname = "";
                String cstmone = "";
                if(order.getFixedcarryfeecdtype().equals("2")){
                    cstname = order.getFixedcarryfee();
                }else if(order.getFixedcarryfeecdtype().equals("0")){
                    cstmone = order.getFixedcarryfee();
                }
                if(order.getFixedcarryfeecdtype2().equals("2")){
                    cstname = order.getFixedcarryfee2();
                }else if(order.getFixedcarryfeecdtype2().equals("0")){
                    cstmone = order.getFixedcarryfee2();
                }
                yns += "(运费分摊规则:本单运费由公司承担";
                if (!Utils.isEmpty(cstname)) {
                    yns += ",业务员分摊" + cstname +"元";
                }
                if (!Utils.isEmpty(cstmone)) {
                    yns +=  ",客户分摊" + cstmone +"元";
                }
                yns+=")";
            }else{//设置了任意一个规则
                if(!order.getFixedcarryfeecdtype3().equals("-1")){//设置了厂价比例规则
                    String tyfcstmone = "";//业务员规则
                    // The threshold is |money_cj| × percent / 100. For example, money_cj "-200"
                    // and percent "10" give 20, formatted by formatComma2BigDecimal and
                    // getPoint2Num. Type "2" gives the salesperson wording, "0" the customer
                    // wording, and any other value adds neither.
                    float tyfnum=Math.abs(Float.parseFloat(order.getMoney_cj()))*Float.parseFloat(order.getFixedcarryfeepercent())/100;
                    String tyfnum2=Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.valueOf(tyfnum)));
                    //业务员
                    if(order.getFixedcarryfeecdtype3().equals("0")){
                        tyfcstmone="";
                    }else if(order.getFixedcarryfeecdtype3().equals("2")){
                        tyfcstmone=tyfnum2;
                        tyfnum2="";
                    }else{
                        tyfnum2="";
                    }
                    yns += "(运费分摊规则:本单运费由公司主承担";
                    if (!Utils.isEmpty(tyfcstmone)) {
                        yns += ",业务员承担运费超出厂价"+order.getFixedcarryfeepercent()+"%("+tyfcstmone+"元)之外的部分";
                    }
                    if (!Utils.isEmpty(tyfnum2)) {
                        yns +=  ",客户承担运费超出厂价"+order.getFixedcarryfeepercent()+"%("+tyfnum2+"元)之外的部分";
                    }
                    yns+=")";
                }else if(!order.getFixedcarryfeecdtype4().equals("-1")){//设置了货款比例规则
                    String tyfcstmone = "";//业务员规则
                    // Same calculation on the goods money. For example, allmoney "500" at 4
                    // percent gives 20.
                    float tyfnum=Math.abs(Float.parseFloat(order.getAllmoney()))*Float.parseFloat(order.getFixedcarryfeepercent4())/100;
                    String tyfnum2=Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(Float.valueOf(tyfnum)));
                    //业务员
                    if(order.getFixedcarryfeecdtype4().equals("0")){
                        tyfcstmone="";
                    }else if(order.getFixedcarryfeecdtype4().equals("2")){
                        tyfcstmone=tyfnum2;
                        tyfnum2="";
                    }else{
                        tyfnum2="";
                    }
                    yns += "(运费分摊规则:本单运费由公司主承担";
                    if (!Utils.isEmpty(tyfcstmone)) {
                        yns += ",业务员承担运费超出货款"+order.getFixedcarryfeepercent4()+"%("+tyfcstmone+"元)之外的部分";
                    }
                    if (!Utils.isEmpty(tyfnum2)) {
                        yns +=  ",客户承担运费超出货款"+order.getFixedcarryfeepercent4()+"%("+tyfnum2+"元)之外的部分";
                    }
                    yns+=")";
                }
            }
        }

        return yns;
    }

    /**
     * Server keyword search on kwStr within this state. No update mark is sent, so each search
     * page comes straight from the server.
     */
    private void getListHttp3(int nextnum) {
        currentPage = nextnum;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "" + MAX_LOAD_COUNT);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", stateid);
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAllByKw_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * Parses search results from "data", converts them into listTemp and merges them. These
     * results are not written to the cache.
     */
    private void httpBackInfo3(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<GeenDao_Order>>() {
                }.getType();
                listd = gson.fromJson(jsonObject.getString("data"), type);
                setDataToList(listd);
                getSqlFroData();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }
    /**
     * Runs on the main thread for every message. It first dismisses the loading dialog, then acts
     * by code. Codes 200, 202, 203, 205, 206 and 211 carry a reply in obj for the matching parser.
     * Code 8 starts the server load, 21 merges listTemp, and 20 is the delayed search from the
     * text watcher.
     */
    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (message.what) {
                case 1:
                    // dayin() sets dayinftype back to 0, so the first outcome of each print job,
                    // success or failure, raises a toast.
                    if (dayinftype == 0) {
                        dayinftype = 1;
                        DialogFactory.showToast(getContext(), "打印失败，未发现WIFI打印机");
                    }
                    break;
                case 3:
                    if (dayinftype == 0) {
                        dayinftype = 1;
                        DialogFactory.showToast(getContext(), "票据自动打印成功");
                    }
                    break;
                case 10:
                case 11:
                    // Codes 10 and 11 only reset stateinfo.
                    stateinfo = "0";
                    break;
                case 8:
                    getListHttp(1);
                    break;
                case 200:
                    httpBackInfo(message.obj.toString());
                    break;
                case 21:
                    getSqlFroData();
                    break;
                case 20:
                    if (Utils.isEmpty(kwStr)) {// 清空搜索框: 重新加载全部
                        ftype = "1";
                        getListHttp3(1);
                        break;
                    }
                    getdataFromDB(kwStr);
                    break;
                case 404:
                    // Network failure: the load-more footer is closed and load-more re-enabled so
                    // the user can try again. The hint shows on an empty list, the spinner stops
                    // and a toast explains the failure.
                    listView.onLoadMoreComplete();
                    stateinfo = "0";
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    DialogFactory.showToast(getActivity(),getContext().getResources().getString(R.string.internet_less));
                    break;
                case 211:
                    userInfo(message.obj.toString());
                    break;
                case 202:
                    infoBackInfo(message.obj.toString());
                    break;
                case 205://获取出库清单返回
                    orderChuKu(message.obj.toString());
                    break;
                case 203:
                    getnewDataHttp(message.obj.toString());
                    break;
                case 206:
                    httpBackInfo3(message.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps any string containing "-" to "0" and returns others unchanged, so "-3" gives "0" and
     * "5" gives "5".
     */
    private String backTomoney(String a) {
        String b = a;
        if (a.contains("-")) {
            b = "0";
        }
        return b;
    }

}
