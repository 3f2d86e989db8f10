/*
 * Shows a paged, searchable list of orders fetched from a server, and prints order slips to a
 * network receipt printer. getListHttp sends the page number and search keyword through
 * XutilsHttpUtil. Replies come back through handlerHolder to handlerMessage, which routes code 200
 * to httpBackInfo (merge into list, refresh the adapter) and code 205 to orderChuKu (stock-out
 * slip data). Printing starts from a broadcast that carries an order. Flags and a copy count
 * stored under "wifi" decide which slips print; pos then writes them on a background thread and
 * reports back with code 3 or 1. ispay stops handling once the fragment is destroyed.
 */
package com.pelreren.pelreren.work.chuna;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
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
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PrintUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.QRCodeUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Cashier;
import com.pelreren.pelreren.work.Fragment_Search_FileText;
import com.pelreren.pelreren.work.xiaoshouneiqin.Adapter_OfficeWork_Item;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出纳收款订单列表
 */

public class Fragment_Cashier_Order_ShouKuan extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, Adapter_OfficeWork_Item.OnUpdateData, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private PullRefreshAndLoadMoreListView listView;// 自定义的ListView
    private View view;
    /**
     * Loading dialog shown before a request; handlerMessage dismisses it on any message that
     * arrives while ispay is true.
     */
    private Dialog dialog;
    /**
     * Helper for the latest request; it is replaced on each request and finished in onLoadMore and
     * onDestroy.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * First record of the stock-out reply; piaoToString2 reads all its slip content from here.
     */
    private Entity_Work entity_work2;
    /**
     * 0 until the first print result has been shown; pos resets it, so one print run shows at most
     * one toast even if several result messages arrive.
     */
    private int dayinftype = 0;
    /**
     * Page of the last list request; 1 makes httpBackInfo clear the list and build a new adapter.
     */
    private int currentPage = 1;
    /**
     * Page requested by onLoadMore, recomputed from the list size after each reply.
     */
    private int nextPage = 1;
    private int currentPos;

    private RequestParams params;

    /**
     * Rebuilt each time page 1 arrives; it holds the same list reference, so removals from list
     * show after notifyDataSetChanged.
     */
    private Adapter_OfficeWork_Item adapter;
    private int dayincoutn = 1;// 销售清单当前打印的联
    private int dayincoutn2 = 1;// 配货清单当前打印的联
    /**
     * Read from the "prointCount" setting on each print broadcast; if that setting is empty, the
     * previous value is kept.
     */
    private int lianshu = 1;// 打印的总联数
    /**
     * isable and isable2 are read from the "wifi" settings; the value "1" turns on the sales slip
     * and the stock-out slip respectively.
     */
    private String isable, isable2, printType, dayintype;
    /**
     * Page size, sent as fcount; a reply shorter than this means there are no further pages.
     */
    private int MAX_LOAD_COUNT = 10;
    /**
     * Records of the latest page only, as parsed by Gson.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();

    /**
     * Records parsed from the stock-out reply.
     */
    private ArrayList<Entity_Work> list2 = new ArrayList<Entity_Work>();
    /**
     * Rows shown by the adapter, accumulated across pages.
     */
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    /**
     * Working copy of listTemp, minus the records whose id is already in list.
     */
    private ArrayList<Entity_Work> listchange = new ArrayList<>();

    /**
     * Printer line with the user name and the current time, rebuilt on each print broadcast.
     */
    private String dyr = "";
    private Fragment_Cashier fragment_cashier = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * True until onDestroy; after that, handlerMessage ignores late messages such as those from
     * the print thread.
     */
    private boolean ispay = true;

    /**
     * Handles the print broadcast. It reloads the flags and copy count, stores the order from the
     * extras, then either fetches the stock-out data (isable2 is "1") or prints the sales slip
     * directly (only isable is "1").
     */
    private BroadcastReceiver DaYinPrintBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.pelreren.pelreren.dayin")) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    isable = Utils.Get_Data_From(getContext(), "wifi", "isable");
                    isable2 = Utils.Get_Data_From(getContext(), "wifi", "isable2");
                    if (!Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "prointCount"))) {
                        lianshu = Integer.parseInt(Utils.Get_Data_From(getContext(), "wifi", "prointCount"));
                    }
                    dayintype = extras.getString("dayintype");
                    dyr = "打印人:" + UserData.UserName(getContext()) + "\t\t"
                            + Utils.getCurrentTime();
                    // Stored before branching because pos builds the QR code from this order's
                    // number in both paths.
                    entity_work = (Entity_Work) extras.getSerializable("entity_work");
                    // The stock-out path wins. When both flags are set, printing waits for the
                    // fetch, and pos then prints both slips.
                    if (!Utils.isEmpty(isable2) && isable2.equals("1")) {// 打印出库清单
                        getChuKuQingDanSlip(entity_work.getId());// 根据id请求出库清单数据

                    } else if (!Utils.isEmpty(isable)) {// 打印销售清单
                        if (isable.equals("1")) {// 打印销售清单
                            printOrder();
                        }
                    }
                }
            }
        }
    };

    /**
     * Order from the latest print broadcast; source of the sales slip and of the QR content.
     */
    private Entity_Work entity_work;
    private TextView nodata;
    private LinearLayout typeLayout;// tab筛选订单布局
    private LinearLayout layout1;
    private Fragment_Search_FileText fragSearch;
    /**
     * Null until a search is made; sent as the kw parameter on every page request.
     */
    private String kwStr;// 搜索订单，客户，业务员，产品的关键字

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated view is cached, so a second onCreateView returns it as is, and listeners
        // and the receiver are set up only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cashier, container, false);
            findById();// 引用控件
            click();// 添加监听
            otherInit();// 初始化其他资源
        }
        return view;
    }

    /**
     * 引用控件
     */
    public void findById() {
        nodata = (TextView) view.findViewById(R.id.noData);
        listView = (PullRefreshAndLoadMoreListView) view
                .findViewById(R.id.listView);
        typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        typeLayout.setVisibility(View.GONE);
    }

    /**
     * 添加监听
     */
    public void click() {
        // The list's own pull-to-refresh is turned off; refreshing goes through swipeRefreshLayout
        // instead.
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnLoadMoreListener(this);
        // The search helper works on this fragment's inflated view, so it needs view to be set
        // first.
        fragSearch = new Fragment_Search_FileText(view, getContext());
        fragSearch.searchEditSettextHint("请输入订单号、产品名称、业务员或客户姓名");
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {

            @Override
            public void getKW(String kw) {
                kwStr = kw;
                // Every new search restarts from page 1 with the new keyword.
                dialog = DialogFactory.loadDialogBlack(getActivity(),
                        getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });
    }

    /**
     * 初始化其他的东西
     */
    public void otherInit() {
        getArguments();
        // Created before swipeRefreshInit, so the first list request has a handler to report to.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        swipeRefreshInit();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pelreren.pelreren.dayin");
        // Registered on the context; onDestroy unregisters it.
        getContext().registerReceiver(DaYinPrintBroadcast, filter);

    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting waits until the layout is attached, so the spinner shows while page 1 loads.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getListHttp(1);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((Fragment_Cashier)getParentFragment()).getOrder();//回调刷新fragment_cashier
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent == null) {
            return;
        } else if (requestCode == 10 && resultCode == 2) {
            ((Fragment_Cashier)getParentFragment()).getOrder();//回调刷新fragment_cashier
            dialog = DialogFactory.loadDialogBlack(getContext(),
                    getString(R.string.isloading));
            xhu = new XutilsHttpUtil(getContext(),
                    handlerHolder);
            getListHttp(1);
        }
        if (requestCode == 10 && resultCode == 3) {

            ((Fragment_Cashier)getParentFragment()).getOrder();//回调刷新fragment_cashier
            listView.removeFooter();
            // "pos" arrives as a string and is parsed to an index. A non-numeric value throws
            // NumberFormatException, and the index must be inside list.
            list.remove(Integer.parseInt(intent.getStringExtra("pos")));
            adapter.notifyDataSetChanged();
        }
        if (requestCode == 3 && resultCode == 3) {
            ((Fragment_Cashier)getParentFragment()).getOrder();//回调刷新fragment_cashier
            dialog = DialogFactory.loadDialogBlack(getContext(),
                    getString(R.string.isloading));
            xhu = new XutilsHttpUtil(getContext(),
                    handlerHolder);
            getListHttp(1);
        }

    }

    /**
     * Search entry point callable from outside the fragment; it works like the search listener in
     * click().
     */
    public void getSearchHttp(String kw) {

        kwStr = kw;
        DialogFactory myDialog = new DialogFactory();
        dialog = myDialog.loadDialogBlack(getActivity(),
                getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    /**
     * 加载数据
     */
    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(),
                handlerHolder);

        params = new RequestParams();
        params.addQueryStringParameter("comid",
                UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid",
                UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("fcount", "" + MAX_LOAD_COUNT);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", "913");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindOrderNe&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 分析服务器返回的JSON信息
     *
     * @param info 服务器返回的信息
     */
    private void httpBackInfo(String info) {
        // Any missing key or malformed JSON ends up in the JSONException handler, which also ends
        // the load-more state.
        try {
            JSONObject json = new JSONObject(info);
            // The server signals failure with the string "false" and a msg. The list is left
            // unchanged and the footer is not reset.
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), json
                        .getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<Entity_Work>>() {
            }.getType();
            // Page 1 replaces the list, so refresh and search do not append to old rows.
            if (currentPage == 1) {
                list.clear();
            }
            listTemp = new Gson().fromJson(json.getString("data"),
                    listType);
            listchange.clear();
            listchange.addAll(listTemp);
            // For pages up to 10, new records whose id is already in list are dropped. Removal
            // uses the object taken from listTemp, so it matches by reference. Example: list holds
            // A,B and the page returns B,C, so listchange becomes C and list becomes A,B,C. Beyond
            // page 10, or when list was empty, the page is appended whole.
            if (!list.isEmpty() && !listTemp.isEmpty() && !listchange.isEmpty()) {
                if (currentPage <= 10) {
                    for (int i = 0; i < listTemp.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (listTemp.get(i).getId().equals(list.get(j).getId())) {
                                listchange.remove(listTemp.get(i));
                            }
                        }
                    }
                    list.addAll(listchange);
                } else {
                    list.addAll(listTemp);
                }
            } else {
                list.addAll(listTemp);
            }

            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // For example, 7 records with a page size of 10 turn load-more off.
                if (listTemp.size() < MAX_LOAD_COUNT) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            // Only page 1 builds an adapter. Later pages need the one built earlier, so a later
            // page arriving before any page 1 has no adapter to update.
            if (currentPage == 1) {
                adapter = new Adapter_OfficeWork_Item(getContext(),
                        list, "chunashoukuan", this);
                adapter.setStateid("913");
                listView.setAdapter(adapter);
            } else {
                adapter.setStateid("913");
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            double totalCount = list.size();
            double pageInfoPageSize = MAX_LOAD_COUNT;
            // Counts the rows actually shown, after de-duplication. For example, 20 rows gives
            // ceil(2.0)+1 = 3, and 23 rows gives ceil(2.3)+1 = 4.
            nextPage = (int) Math.ceil(totalCount / pageInfoPageSize) + 1; // 下一页

            adapter.setOnRefrashListener(new Adapter_OfficeWork_Item.RefrashListener() {
                @Override
                public void refrash() {

                }
            });
            // Removes the row at the position the adapter reports, and drops the footer before
            // redrawing.
            adapter.setDropListener(new Adapter_OfficeWork_Item.DropListener() {
                @Override
                public void droprefrash(int position) {
                    listView.removeFooter();
                    list.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(getContext(), "数据解析失败");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DaYinPrintBroadcast != null) {
            getContext().unregisterReceiver(
                    DaYinPrintBroadcast);
        }
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {

            xhu.httpFinish();
        }
    }

    @Override
    public void updata(int poss) {
        list.remove(poss);
    }

    @Override
    public void infobtn(String Content, String phone) {

    }

    @Override
    public void dayin(Entity_Work entity_work, String printType) {

    }

    @Override
    public void remoneFoot() {
        listView.removeFooter();
    }


    /**
     * Requests one order's stock-out detail (orderid, page 1, size 1) through xutilsHttp_5;
     * handlerMessage routes code 205 to orderChuKu.
     */
    private void getChuKuQingDanSlip(String id) {// 出库清单

        xhu = new XutilsHttpUtil(getContext(),
                handlerHolder);

        params = new RequestParams();
        params.addQueryStringParameter("comid",
                UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid",
                UserData.UserId(getContext()));
        params.addQueryStringParameter("orderid", id);
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "1");
        params.addQueryStringParameter("state", "1000");
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=FindOrderKu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    private void orderChuKu(String info) {// 出库清单数据处理
        try {
            JSONObject json = new JSONObject(info);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), json
                        .getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<Entity_Work>>() {
            }.getType();
            list2 = new Gson().fromJson(json.getString("data"),
                    listType);
            // Only the first record is used. An empty data array prints nothing and shows no
            // message. Both branches call printOrder; which slips print is decided by the flags in
            // pos.
            if (list2.size() != 0) {
                entity_work2 = list2.get(0);
                if (!Utils.isEmpty(isable) && isable.equals("1")) {// 打印配货清单（包含销售清单）
                    printOrder();
                } else {
                    printOrder();
                }

            }

        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(getContext(), "数据解析失败");
        }

    }

    /**
     * Prints only on Wi-Fi with a saved printer ip and port. Each missing condition shows its own
     * dialog and stops.
     */
    private void printOrder() {
        if (Utils.isWifi(getContext())) {
            if (Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi",
                    "ip"))) {
                DialogFactory.showDialog(getContext(), "请设置Wifi打印机的ip地址");
                return;
            }
            if (Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi",
                    "port"))) {
                DialogFactory.showDialog(getContext(), "请设置Wifi打印机的端口");
                return;
            }
            pos();
        } else {
            DialogFactory
                    .showDialog(getContext(), "请连接与打印机相同的Wifi，以保证票据正常打印");
            return;
        }
    }

    @SuppressLint("NewApi")
    private static int getBytesLength(String msg) {
        return msg.getBytes(Charset.forName("GB2312")).length;
    }

    /**
     * Byte width of the separator line. It is set at the start of pos, and printTwoData pads to
     * it, so it is 0 before the first print.
     */
    private int LINE_BYTE_SIZE;

    /**
     * Socket output cannot run on Android's main thread, so printing runs in a new thread.
     * Counters reset so each run starts at copy 1 and can show a new toast. The thread reports 3
     * on success and 1 on any exception.
     */
    private void pos() {
        LINE_BYTE_SIZE = getBytesLength(
                "----------------------------------------------");
        // 每次打印从第一联开始计数
        dayincoutn = 1;
        dayincoutn2 = 1;
        dayinftype = 0;
        new Thread() {

            public void run() {
                PrintUtils printer = null;
                try {
                    printer = new PrintUtils(Utils.Get_Data_From(getContext(), "wifi",
                            "ip"), Integer
                            .parseInt(Utils.Get_Data_From(getContext(), "wifi",
                                    "port")), "gbk");
                    // One 250x250 QR bitmap from entity_work's number is shared by both slip
                    // types.
                    bitmap = QRCodeUtil.createQRImage(entity_work.getNum(), 250, 250);
                    printer.initPos();
                    // With both flags on, each copy prints a sales slip then a stock-out slip,
                    // each cut separately. Example: 2 copies print sales, stock, sales, stock.
                    if (!Utils.isEmpty(isable) && isable.equals("1") && (!Utils.isEmpty(isable2) && isable2.equals("1"))) {
                        for (int i = 0; i < lianshu; i++) {
                            piaoToString(printer);
                            printer.feedAndCut();
                            piaoToString2(printer);
                            printer.feedAndCut();
                        }
                    } else if (!Utils.isEmpty(isable2) && isable2.equals("1")) {
                        for (int i = 0; i < lianshu; i++) {
                            piaoToString2(printer);
                            printer.feedAndCut();
                        }
                    } else if (!Utils.isEmpty(isable) && isable.equals("1")) {
                        for (int i = 0; i < lianshu; i++) {
                            piaoToString(printer);
                            printer.feedAndCut();
                        }
                    }
                    printer.closeIOAndSocket();
                    // Nulled after closing, so the finally block does not close the connection a
                    // second time.
                    printer = null;
                    android.os.Message message = new android.os.Message();
                    message.what = 3;
                    handlerHolder.sendMessage(message);

                } catch (UnknownHostException a) {
                    a.printStackTrace();
                    LogUtils.e("错误信息1：" + a.toString());
                    android.os.Message message1 = new android.os.Message();
                    message1.what = 1;
                    handlerHolder.sendMessage(message1);
                } catch (IOException a) {
                    a.printStackTrace();
                    LogUtils.e("错误信息2：" + a.toString());
                    android.os.Message message1 = new android.os.Message();
                    message1.what = 1;
                    handlerHolder.sendMessage(message1);
                } catch (Exception ee) {
                    ee.printStackTrace();
                    LogUtils.e("错误信息3：" + ee.toString());
                    android.os.Message message1 = new android.os.Message();
                    message1.what = 1;
                    handlerHolder.sendMessage(message1);
                } finally {
                    if (printer != null) {
                        try {
                            printer.closeIOAndSocket();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }.start();
    }

    private Bitmap bitmap = null;

    /**
     * Stock-out slip from entity_work2: order number in large type, title with a copy label, each
     * product's name and spec with per-batch production date and count, then remark, printer line,
     * QR and company name. IO errors are rethrown as RuntimeException, so pos stops the loop and
     * reports code 1.
     */
    private void piaoToString2(PrintUtils dayin) {// 仓管配货清单
        try {
            dayin.bold(false);
            dayin.fontSize(6);
            dayin.printText("  " + entity_work2.getNum());
            dayin.printLocation(0);
            dayin.fontSize(0);
            // With a single copy, no copy label is printed.
            if (lianshu == 1) {
                dayin.printTextNewLine("仓管配货清单");
            } else {
                dayin.printTextNewLine(printTwoData("仓管配货清单",
                        "第" + dayincoutn2 + "联/共" + lianshu + "联"));
            }
            // Counted per slip, so the second copy reads "第2联/共2联".
            dayincoutn2++;
            dayin.printTextNewLine(
                    "----------------------------------------------");
            for (int i = 0; i < entity_work2.getDetail().size(); i++) {
                Entity_Work.Entity_Product epro = entity_work2.getDetail().get(i);
                dayin.printTextNewLine(printTwoData(epro.getName(), epro.getGuige()));
                for (int q = 0; q < epro.getDetail().size(); q++) {
                    Entity_Work.Entity_ProductInfo eproinfo = epro.getDetail().get(q);
                    dayin.printTextNewLine(printTwoData("生产日期:" + eproinfo.getStartdate(), eproinfo.getXcount()));
                }
                dayin.printLocation(20, 1);
                // Blank line between products, but not after the last one.
                if (i != entity_work2.getDetail().size() - 1) {
                    dayin.printTextNewLine("");
                }
            }
            dayin.printTextNewLine(
                    "----------------------------------------------");
            dayin.printLocation(0);
            if (!Utils.isEmpty(entity_work2.getBak())) {
                dayin.printTextNewLine("备注:" + entity_work2.getBak());
                dayin.printTextNewLine(
                        "----------------------------------------------");
            }
            dayin.printTextNewLine(dyr);
            if (bitmap != null) {
                dayin.printQRCode(bitmap);
            }
            dayin.printTextNewLine(
                    "----------------------------------------------");
            dayin.printLocation(1);
            dayin.printTextNewLine(UserData.CompanyName(getContext()));
            dayin.printLine(2);
        } catch (UnknownHostException a) {
            a.printStackTrace();
            LogUtils.e("错误信息1：" + a.toString());
            throw new RuntimeException(a);
        } catch (IOException a) {
            a.printStackTrace();
            LogUtils.e("错误信息2：" + a.toString());
            throw new RuntimeException(a);
        }
    }

    /**
     * 打印两组字符串
     */
    @SuppressLint("NewApi")
    public String printTwoData(String leftTxt, String rightTxt) {
        StringBuilder sb = new StringBuilder();
        int leftTxtLength = getBytesLength(leftTxt);
        int rightTxtLength = getBytesLength(rightTxt);
        sb.append(leftTxt);
        // 计算两侧文字中间的空格
        int marginBetweenMiddleAndRight = LINE_BYTE_SIZE - leftTxtLength - rightTxtLength;

        for (int i = 0; i < marginBetweenMiddleAndRight; i++) {
            sb.append(" ");
        }
        sb.append(rightTxt);
        return sb.toString();
    }

    /**
     * Sales slip from entity_work. It adds customer and manager lines, per-batch price with count
     * and amount, and the money summary. IO errors send code 1 here without rethrowing, so pos
     * goes on. Whichever of codes 1 and 3 arrives first decides the toast.
     */
    private void piaoToString(PrintUtils dayin) {// 销售清单
        try {
            dayin.bold(false);
            dayin.fontSize(6);
            dayin.printText("  " + entity_work.getNum());
            dayin.fontSize(0);
            dayin.printLocation(0);
            if (lianshu == 1) {
                dayin.printTextNewLine("销售清单");
            } else {
                dayin.printTextNewLine(printTwoData("销售清单",
                        "第" + dayincoutn + "联/共" + lianshu + "联"));
            }
            dayincoutn++;
            dayin.printTextNewLine(
                    "----------------------------------------------");
            dayin.printTextNewLine("客户名称：" + entity_work.getName());
            dayin.printTextNewLine("业务经理：" + entity_work.getYname());
            dayin.printLocation(20, 1);
            dayin.printTextNewLine(
                    "----------------------------------------------");
            for (int i = 0; i < entity_work.getDetail().size(); i++) {
                Entity_Work.Entity_Product epro = entity_work.getDetail().get(i);
                dayin.printTextNewLine(printTwoData(epro.getName(), epro.getGuige()));
                for (int q = 0; q < epro.getDetail().size(); q++) {
                    Entity_Work.Entity_ProductInfo eproinfo = epro.getDetail().get(q);
                    dayin.printTextNewLine(
                            printTwoData(eproinfo.getPrice(), eproinfo.getCount() + "  " + eproinfo.getAllmoney()));

                }
                dayin.printLocation(20, 1);
                if (i != entity_work.getDetail().size() - 1) {
                    dayin.printTextNewLine("");
                }
            }
            dayin.printTextNewLine(
                    "----------------------------------------------");
            dayin.printLocation(0);
            if (!Utils.isEmpty(entity_work.getBak())) {
                dayin.printTextNewLine("备注:" + entity_work.getBak());
            }

            dayin.printTextNewLine(getStringforEntityWork());
            dayin.printTextNewLine(
                    "----------------------------------------------");
            dayin.printTextNewLine(dyr);
            if (bitmap != null) {
                dayin.printQRCode(bitmap);
            }
            dayin.printTextNewLine(
                    "----------------------------------------------");
            dayin.printLocation(1);
            dayin.printTextNewLine(UserData.CompanyName(getContext()));
            dayin.printLine(2);
        } catch (UnknownHostException a) {
            Message message1 = new Message();
            message1.what = 1;
            handlerHolder.sendMessage(message1);
            a.printStackTrace();
            LogUtils.e("错误信息1：" + a.toString());
        } catch (IOException a) {
            Message message1 = new Message();
            message1.what = 1;
            handlerHolder.sendMessage(message1);
            a.printStackTrace();
            LogUtils.e("错误信息2：" + a.toString());
        }
    }

    /**
     * Builds a line of amounts joined by "，". Amount strings may end in "元", which is stripped
     * before parsing. Null or zero amounts are left out. Text that is not a number throws
     * NumberFormatException, which pos reports as a print failure.
     */
    private String getStringforEntityWork() {
        String piaoinfo = "";
        if (entity_work.getAllmoney() != null) {
            piaoinfo += "货款: " + entity_work.getAllmoney() + "，";
        }

        // The amount due is shown only for these three states, and only when it is above zero.
        if (entity_work.getState().equals("待审核") || entity_work.getState().equals("已通过未收到款")
                || entity_work.getState().equals("已收到款")) {

            if (entity_work.getYdk() != null && Double.parseDouble(entity_work.getYdk().replace("元", "")) > 0) {
                piaoinfo += "应打款: " + entity_work.getYdk() + "，";
            }
        }
        if (entity_work.getAgencyprice() != null && Double.parseDouble(entity_work.getAgencyprice().replace("元", "")) != 0) {
            piaoinfo += "代收货款: " + entity_work.getAgencyprice() + "，";
        }
        if (entity_work.getQianfei() != null
                && Double.parseDouble(entity_work.getQianfei().replace("元", "")) != 0) {
            // A negative balance is shown as overpayment. Example: "-20元" becomes "超额收款: " plus
            // Utils.getPoint2Num of 20.0 and "元".
            if (Double.parseDouble(entity_work.getQianfei().replace("元", "")) < 0) {
                piaoinfo += "超额收款: "
                        + Utils.getPoint2Num("" + Math.abs(Double.parseDouble(entity_work.getQianfei().replace("元", "")))) + "元，";
            } else {
                piaoinfo += "欠款: " + entity_work.getQianfei() + "，";
            }

        }
        if (entity_work.getYidakuan() != null && Double.parseDouble(entity_work.getYidakuan().replace("元", "")) != 0) {
            piaoinfo += "已打款: " + entity_work.getYidakuan() + "，";
        }
        if (entity_work.getPayprice() != null && Double.parseDouble(entity_work.getPayprice().replace("元", "")) != 0) {
            piaoinfo += "自提付现金: " + entity_work.getPayprice() + "，";
        }
        // Each part ends with "，", so dropping the last character removes the trailing separator.
        // With no parts, the result is an empty string.
        if (piaoinfo.contains("，")) {
            piaoinfo = piaoinfo.substring(0, piaoinfo.length() - 1);
        }
        return piaoinfo;
    }

    @Override
    public void onLoadMore() {
        // Finishes the previous helper before asking for nextPage.
        if (xhu != null) {
            xhu.httpFinish();
        }
        getListHttp(nextPage);
    }

    @Override
    public void handlerMessage(android.os.Message msg) {
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);//取消刷新
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 1:
                    if (dayinftype == 0) {
                        dayinftype = 1;
                        DialogFactory.showToast(getActivity(),
                                "打印失败，未发现WIFI打印机");
                    }
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(getActivity(), getResources()
                            .getString(
                                    R.string.internet_less));
                    break;
                case 3:
                    if (dayinftype == 0) {
                        dayinftype = 1;
                        DialogFactory.showToast(getActivity(), "票据自动打印成功");
                    }

                    break;
                case 205:
                    orderChuKu(msg.obj.toString());

                    break;
            }
        }
    }
}
