/*
 * Shows the orders for one state tab inside a parent office-work screen. It pages orders in from
 * an HTTP service, marks them read, applies edits that child screens return, and prints order
 * slips to a Wi‑Fi receipt printer. Every network reply and print result arrives as a Message in
 * handlerMessage, which dispatches on its code: 200 goes to httpBackInfo, 202 to readBackInfo, 204
 * to allHasReadBackInfo and 205 to orderChuKu; 404 means a network failure, 22 delivers preset
 * search results, and 1 or 3 report print failure or success. The list field backs the adapter, so
 * every path that changes it then calls notifyDataSetChanged.
 */
package com.pelreren.pelreren.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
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
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.main.wenhua.Activity_Notice_List;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PrintUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.QRCodeUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_OfficeWork;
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
 * 我的订单中的具体单子管理
 */
public class Fragment_OfficeWork_Fragment extends Fragment implements
        View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        Adapter_OfficeWork_Item.OnUpdateData, HandlerUtils.OnReceiveMessageListener {
    /**
     * Built in dayin as the label, the user name and the current time; each printed slip repeats
     * it near the bottom.
     */
    private String dyr = "";//打印人
    /**
     * Saved printer setting read in dayin; the value "1" turns on the sales slip.
     */
    private String isable;
    /**
     * Saved printer setting read in dayin; the value "1" turns on the stock-out slip, and in that
     * case dayin fetches the stock-out order before printing.
     */
    private String isable2;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Source tag from the arguments. "search" stops red-point refreshes on the parent, and
     * "notice" makes readBackInfo refresh the hosting notice activity.
     */
    private String src;

    private TextView textTitleOld;

    /**
     * Optional parent callback. getListHttp calls it with "1" when a list request starts, and
     * httpBackInfo calls it with "2" when the reply arrives.
     */
    private Fragment_OfficeWork.ChangeAllReadtype changeAllReadtype;

    public void setChangeAllReadtype(Fragment_OfficeWork.ChangeAllReadtype changeAllReadtype) {
        this.changeAllReadtype = changeAllReadtype;
    }

    /**
     * Page requested last; getListHttp sets it, and httpBackInfo reads it to choose between
     * replacing the list (page 1) and appending to it.
     */
    private int currentPage = 1;// 当前页的编号，从1开始
    /**
     * Page that onLoadMore requests next; httpBackInfo computes it from the total number of rows
     * fetched.
     */
    private int nextPage = 0;// 下一页的编号
    /**
     * Reset to 0 by pos() and set to 1 by the first print result handled, so a print run shows
     * only one toast even when a slip method and pos() both send a result.
     */
    private int dayinftype = 0;// 打印结果提示是否已显示
    /**
     * Copy number shown on the sales slip when more than one copy is printed; pos() resets it to 1
     * and piaoToString advances it once per copy.
     */
    private int dayincoutn = 1;// 销售清单当前联号
    /**
     * Copy number for the stock-out slip, reset and advanced in the same way by pos() and
     * piaoToString2.
     */
    private int dayincoutn2 = 1;// 配货清单当前联号
    /**
     * Copies printed per slip type, read from the saved "prointCount" setting; when that setting
     * is empty the previous value (starting at 1) stays.
     */
    private int lianshu = 1;// 打印联数

    /**
     * Page size sent as fcount. A reply with fewer rows than this means the last page was reached.
     */
    private int MAX_LOAD_COUNT = 10;// 每页加载的数目
    private XutilsHttpUtil xhu = null;
    private String stateid; // 状态编号
    private String kwStr; // 搜索的查询搜索条件
    /**
     * Raw rows from the latest page reply.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * Preset search results passed in the arguments; when present they are shown instead of
     * loading from the network.
     */
    private ArrayList<Entity_Work> listTemp2 = null;
    /**
     * Every row fetched since the last page-1 load, duplicates included; only used to compute
     * nextPage.
     */
    private ArrayList<Entity_Work> listAll = new ArrayList<Entity_Work>();
    /**
     * Result of the stock-out lookup; orderChuKu prints its first entry.
     */
    private ArrayList<Entity_Work> list2 = new ArrayList<Entity_Work>();
    /**
     * Rows shown by the adapter, after duplicates are removed.
     */
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    /**
     * Scratch copy of the latest page, from which rows already in list are removed before
     * appending.
     */
    private ArrayList<Entity_Work> listchange = new ArrayList<Entity_Work>();
    private Dialog dialog;
    /**
     * Index into list of the last clicked row; results with code 6 in onActivityResult act on this
     * row.
     */
    private int currentPos;// 当前点击的Item位置编号
    private RequestParams params;

    private PullRefreshAndLoadMoreListView listView;
    private Adapter_OfficeWork_Item adapter;
    private View view;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    // 直接展示传入的搜索结果
    private Runnable task2 = new Runnable() {
        @Override
        public void run() {
            // Runs on a worker thread started by otherInit: it copies the preset results into
            // list, then posts code 22 with a 500 ms delay so handlerMessage builds the adapter on
            // the handler's thread.
            list.clear();
            list.addAll(listTemp2);
            Message message = handlerHolder.obtainMessage();
            message.what = 22;
            handlerHolder.sendMessageDelayed(message, 500L);
        }
    };

    /**
     * Inflates and wires the layout only on the first call; later calls return the cached view, so
     * the arguments are read and the first load happens only once per instance.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            // 初始化控件
            view = inflater.inflate(R.layout.fragment_common_listview,
                    container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }



    private TextView nodata;
    private TextView text2;
    private LinearLayout layout1;
    /**
     * Must run before click and otherInit, because both use the views it looks up.
     */
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view
                .findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text2 = (TextView) view.findViewById(R.id.text2);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
    }


    /**
     * Pull-to-refresh on the list view itself is turned off; refreshing is handled by the
     * SwipeRefreshLayout that swipeRefreshInit sets up.
     */
    public void click() {
        listView.setOnItemClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
    }

    /**
     * Stores the keyword in kwStr, so page 1 and every later page sent by getListHttp carry it,
     * then shows a loading dialog that handlerMessage dismisses when the reply arrives.
     */
    public void getSearchHttp(String kw) {
        kwStr = kw;
        DialogFactory dialogFactory = new DialogFactory();
         dialog = dialogFactory.loadDialogTran(getActivity(),
                getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    /**
     * Picks one of four start modes from the arguments. Preset search results are shown without a
     * request. State "9" waits for a manual pull. A "search" source waits for getSearchHttp.
     * Otherwise page 1 loads at once. Without arguments nothing is set up, including the refresh
     * layout.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            //存储状态参数
            stateid = bundle.getString("state");
            src = bundle.getString("src");

            listTemp2= (ArrayList<Entity_Work>) bundle.getSerializable("search");

            if (listTemp2!=null){
                swipeRefreshInit();
                //首次加载数据刷新
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                new Thread(task2).start();
            } else {
                if (!Utils.isEmpty(stateid) && stateid.equals("9")){
                    //消息中心的话不需要刷新
                    swipeRefreshInit();
                    nodata.setVisibility(View.VISIBLE);
                    nodata.setText("下拉可刷新/加载新数据");
                } else if (!Utils.isEmpty(src) && src.equals("search")){
                    swipeRefreshInit();
                } else {
                    swipeRefreshInit();
                    //首次加载数据
                    getListHttp(1);
                }
            }
        }
    }

    /**
     * 初始化SwipeRefreshLayout刷新控件
     */
    private void swipeRefreshInit(){
        // The spinner starts here only under the condition that otherInit's default branch meets,
        // the one that loads page 1 at once. It is posted so that it runs after the layout is
        // attached.
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //设置刷新的区域大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //设置刷新圆圈的偏移量
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        if (listTemp2 == null && ((Utils.isEmpty(src) || !src.equals("search"))) && (Utils.isEmpty(stateid) || !stateid.equals("9"))){
            //首次加载数据刷新
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        //设置刷新的监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //加载数据
                getListHttp(1);
                //判断是否属于消息中心，需要将气泡从新赋值
                if (stateid.equals("9") &&  (Utils.isEmpty(src)||!src.equals("search"))){
                    ((Fragment_OfficeWork)getParentFragment()).redPointBackInfo();
                }
            }
        });
        // Passes scroll events to a helper that takes the refresh layout, so that scrolling and
        // swipe-refresh work together in the list.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 获取当前列表的所有数据
     *
     * @param currentPage 当前页码
     */
    private void getListHttp(int currentPage) {
        // The parameter shadows the field; the assignment below copies it into the field that
        // httpBackInfo reads when the reply arrives.
        if (changeAllReadtype !=null){
            changeAllReadtype.changereadtype("1");
        }
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // The page number is sent as maxid, together with the page size as fcount.
        params.addQueryStringParameter("maxid", currentPage+"");
        params.addQueryStringParameter("fcount", MAX_LOAD_COUNT+"");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", stateid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindOrderNe&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /*
    处理回调数据
     */
    private void httpBackInfo(String info) {
        // Parses a page reply. A "false" state shows the server message. Otherwise the rows are
        // merged into list, the load-more footer and the empty text are updated, and the adapter
        // is built on page 1 or refreshed on later pages. A JSONException only ends the load-more
        // state.
        if (changeAllReadtype !=null){
            changeAllReadtype.changereadtype("2");
        }
        try {
            JSONObject jsonOb = new JSONObject(info);
            String state = jsonOb.getString("state");
            if (state.equals("false")) {
                // 数据加载失败
                DialogFactory.showToast(getActivity(), jsonOb.getString("msg"));
            } else {
                // 数据加载成功
                // 该集合中存放着数据,添加到ListView的list集合中
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                // Page 1 starts over, so listAll is cleared too and nextPage counts only rows
                // fetched since then.
                if (this.currentPage == 1) {// 如果是第一页
                    list.clear();
                    listAll.clear();
                }
                listTemp = new Gson().fromJson(jsonOb.getString("data"), type);
                //listTemp为本次获取到的数据，复制到listchange中等待删除重复项
                listAll.addAll(listTemp);
                listchange.clear();
                listchange.addAll(listTemp);
                // When either side is empty there is nothing to remove, so the page is appended as
                // it is.
                if (list.isEmpty() || listTemp.isEmpty() || listchange.isEmpty()){
                    list.addAll(listTemp);
                } else {
                    // currentPage here is the field that getListHttp set. Pages past 10 skip the
                    // duplicate check, which saves a full list-by-page comparison on long lists.
                    if (currentPage>10){
                        //只取listTemp中当前页的数据。
                        list.addAll(listTemp);
                    } else {
                        //删除listchange中与list重复的项
                        for (int i = 0; i < listTemp.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (listTemp.get(i).getId().equals(list.get(j).getId())) {
                                    listchange.remove(listTemp.get(i));
                                }
                            }
                        }
                        //剩余的listchange加到list中
                        list.addAll(listchange);
                    }
                }

                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    //判断有没有更多数据已加载完毕
                    if (listTemp.size() < MAX_LOAD_COUNT) {
                        // 已加载完全
                        listView.setOnCanLoadMore(false);
                    } else {
                        // 表示数据可能没有加载完全
                        listView.setOnCanLoadMore(true);
                    }
                }

                // Page 1 builds a new adapter over list; later pages only notify it, because rows
                // were appended to the same list object.
                if (currentPage == 1) {
                    // 第一次加载数据
                    adapter = new Adapter_OfficeWork_Item(this.getContext(), list,"",Fragment_OfficeWork_Fragment.this);
                    if (stateid.equals("9")){
                        adapter.setStateid(stateid);
                    }
                    listView.setAdapter(adapter);
                } else {
                    // 不是第1次加载数据，因为数据是追加到后面的
                    if (!Utils.isEmpty(stateid)){
                        if (stateid.equals("9")){
                            adapter.setStateid(stateid);
                        }
                    }
                    //更新状态
                    adapter.notifyDataSetChanged();
                }
                // 每次数据加载完成后，必须通知Listview控件加载完毕,更新状态
                listView.onLoadMoreComplete();
                // 进入下一页的编码：已获取数据的个数/每页数目 -> 向上取整
                nextPage = (int) Math.ceil((listAll.size() + 0.0)
                        / MAX_LOAD_COUNT) + 1;
                // Registered again after every reply, so the adapter's refresh request reaches the
                // current listeners. In state "9" only the parent's red point is updated;
                // otherwise page 1 reloads with the spinner shown.
                adapter.setOnRefrashListener(new Adapter_OfficeWork_Item.RefrashListener() {
                    @Override
                    public void refrash() {
                        if (stateid.equals("9")){
                            //判断是否属于消息中心，需要将气泡从新赋值
                            if (Utils.isEmpty(src)||!src.equals("search")){
                                ((Fragment_OfficeWork)getParentFragment()).redPointBackInfo();
                            }
                        } else {
                            //首次加载数据刷新
                            swipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(true);
                                }
                            });
                            //加载数据
                            getListHttp(1);
                        }
                    }
                });
                // Removes the dropped row locally instead of reloading, and refreshes the parent's
                // red point unless this tab shows search results.
                adapter.setDropListener(new Adapter_OfficeWork_Item.DropListener() {
                    @Override
                    public void droprefrash(int position) {
                        //判断是否属于消息中心，需要将气泡从新赋值
                        if (Utils.isEmpty(src)||!src.equals("search")){
                            ((Fragment_OfficeWork)getParentFragment()).redPointBackInfo();
                        }
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                        listView.removeFooter();
                    }
                });

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Stops any request still running before asking for nextPage, so two page replies don't
        // merge at once.
        if (xhu!=null){
            xhu.httpFinish();
        }
        getListHttp(nextPage);
    }

    /**
     * 点击每个Item项的回调函数
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
        // Shifts by one: position 1 of the list view maps to index 0 of list. Only unread rows
        // ("0") are changed, first locally so the adapter redraws at once, then on the server.
        currentPos = position-1;
        if (list.get(currentPos).getIfhasread().equals("0")){
            // 订单未读
            list.get(currentPos).setIfhasread("1");
            adapter.notifyDataSetChanged();
            // 标记此订单为已读
            changeHasReadHttp(list.get(currentPos).getId());
        }
    }

    /**
     * 更改某个订单为已读
     */
    public void changeHasReadHttp(String orderid) {
        // Reuses the existing http helper when there is one; the reply reaches handlerMessage
        // under code 202.
        if (xhu == null) {
            xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        }
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("orderid",orderid);
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /*
    处理回调数据
     */
    private void readBackInfo(String info) {
        // On success the read state is already set locally, so the only extra step is refreshing
        // the red point of the hosting notice activity when the source is "notice".
        try {
            JSONObject jsonOb = new JSONObject(info);
            String state = jsonOb.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonOb.getString("msg"));
            } else {
                //来源为通知列表时刷新红点
                if (!Utils.isEmpty(src)&&src.equals("notice")){
                    ((Activity_Notice_List)getActivity()).getRedPoint();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 全部标记为已读
     */
    public void allHasReadHttp() {
        // Does nothing until a page has loaded and the adapter exists. It marks every row read
        // locally first, then sends one request with ftype "5", whose reply reaches handlerMessage
        // as code 204.
        if (adapter == null) {
            return;
        }
        dialog = DialogFactory.loadDialogBlack(this.getActivity(), this.getString(R.string.isloading));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIfhasread().equals("0")) {
                // 未读订单
                list.get(i).setIfhasread("1");
            }
        }
        adapter.notifyDataSetChanged();
        // 然后向后台请求
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype", "5");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /*
    处理回调数据
     */
    private void allHasReadBackInfo(String info) {
        // Only reports a failure message; the rows were already marked read locally and are not
        // changed back.
        try {
            JSONObject jsonOb = new JSONObject(info);
            String state = jsonOb.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonOb.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    // 选择完订单后的回调函数
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Applies the result of a child screen to list. Most codes read the row index from the
        // "pos" extra. Codes 2, 3 and 5 remove the row and first lower the static out-of-stock
        // counter when its state was "缺货"; that check must come before the removal.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 1:
                //ListView数据更新
                int pos = Integer.parseInt(data.getStringExtra("pos"));//获取当前停留位置
                // Code 1 replaces the row with the first order in the returned JSON. On the state
                // "2" tab the row is removed once it is no longer "缺货".
                try {
                    final JSONObject jsonObject = new JSONObject(data.getStringExtra("data"));
                    Type type = new TypeToken<List<Entity_Work>> (){}.getType();
                    ArrayList<Entity_Work> listchange = new Gson().fromJson(jsonObject.getString("data"), type);
                    if (listchange.size()>0){
                        Entity_Work entity_work = listchange.get(0);
                        list.set(pos,entity_work);
                        //判断状态编号是否为缺货
                        if (stateid.equals("2")){
                            if (!list.get(pos).getState().equals("缺货")){
                                list.remove(pos);
                            }
                        }
                        //刷新ListView列表
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // Request code 1 means the order was reset and leaves this tab. Any other request
                // code only marks the row "作废" in place.
                if (requestCode == 1) {
                    // 执行了重置订单
                    if (!Utils.isEmpty(list.get(Integer.parseInt(data.getStringExtra("pos"))).getState())) {
                        if (list.get(Integer.parseInt(data.getStringExtra("pos")))
                                .getState().equals("缺货")) {

                            //---------消息提醒
                            Entity_RedPoint.xsnq_qh --;
                            //----------
                        }
                    }

                    list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    adapter.notifyDataSetChanged();

                } else {
                    // 表示内勤作废了此订单操作
                    list.get(Integer.parseInt(data.getStringExtra("pos")))
                            .setState("作废");
                    adapter.notifyDataSetChanged();
                }
                break;
            case 3:
                // 表示业务员对此作废订单操作
                if (!Utils.isEmpty(list.get(Integer.parseInt(data.getStringExtra("pos"))).getState())) {
                    if (list.get(Integer.parseInt(data.getStringExtra("pos")))
                            .getState().equals("缺货")) {

                        //---------消息提醒
                        Entity_RedPoint.xsnq_qh --;
                        //----------
                    }
                }
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                adapter.notifyDataSetChanged();
                //判断是否属于消息中心
                if (Utils.isEmpty(src)||!src.equals("search")){
                    //更新消息红点
                    ((Fragment_OfficeWork)getParentFragment()).redPointBackInfo();
                }
                break;
            case 5:
                // 表示此单已经被解决了，去掉
                if (!Utils.isEmpty(list.get(Integer.parseInt(data.getStringExtra("pos"))).getState())) {
                    if (list.get(Integer.parseInt(data.getStringExtra("pos")))
                            .getState().equals("缺货")) {
                        //---------消息提醒
                        Entity_RedPoint.xsnq_qh --;
                        //---------
                    }
                }
                listView.removeFooter();
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                adapter.notifyDataSetChanged();
                break;
            case 6:
                // Code 6 acts on currentPos from the last click rather than on a "pos" extra.
                listView.removeFooter();
                // 如果执行了物流单号确定操作
                list.get(currentPos).setWldzid(
                        data.getStringExtra("wldzid"));
                // 不能显示信息编辑框
                list.get(currentPos).setIsVisibleInfo(false);
                adapter.notifyDataSetChanged();
                break;
            case 7:
                // 用返回的订单替换原来的
                Entity_Work oo = (Entity_Work) data
                        .getSerializableExtra("data");

                // Code 7 puts the returned order at the same index: a remove, then an add at that
                // index.
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                list.add(Integer.parseInt(data.getStringExtra("pos")), oo);
                adapter.notifyDataSetChanged();
                break;
            case 8:
                // Code 8 writes the returned amounts back with a "元" suffix. Shipped orders
                // ("已发货") also take the change log; others take the debt, and customer pickup
                // ("客户自提") sets the paid amount instead of the collected amount.
                currentPos = Integer.parseInt(data.getStringExtra("pos"));

                // 改了立账单价
                list.get(currentPos).setAgencyprice(
                        data.getStringExtra("yuanmoney") + "元");
                list.get(currentPos).setAgencyprice_yds(
                        data.getStringExtra("gaimoney") + "元");
                // 如果是已发货的
                if (list.get(currentPos).getState().equals("已发货")) {
                    list.get(currentPos).setAgencypricelog(
                            data.getStringExtra("log"));
                } else {
                    list.get(currentPos)
                            .setQianfei(data.getStringExtra("qianfei") + "元");
                    // 如果是客户自提，则实收
                    if (list.get(currentPos).getSendtype().equals("客户自提")) {
                        list.get(currentPos).setPayprice(
                                data.getStringExtra("gaimoney") + "元");
                    } else {
                        list.get(currentPos).setAgencyprice(
                                data.getStringExtra("gaimoney") + "元");
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case 9:
                // Code 9 reloads from page 1 behind a loading dialog that handlerMessage
                // dismisses.
                DialogFactory dialogFactory = new DialogFactory();
                dialog = dialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
                getListHttp(1);
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 结束生命周期此Fragment的回调
     */
    @Override
    public void onDestroy() {
        // Clearing the handler and setting ispay to false make late replies and print results be
        // ignored after the fragment is gone.
        super.onDestroy();
        if (handlerHolder!=null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu!=null){
            xhu.httpFinish();
        }
    }

    /**
     * 处理提交按钮后，更新数据的情况
     */
    @Override
    public void updata(int pos) {
        // In state "9" the submitted row is only removed locally; other states reload page 1 to
        // show the server's new state.
        if (this.stateid.equals("9")){
            list.remove(pos);
        } else {
            //首次加载数据刷新
            getListHttp(1);
        }
        if (stateid.equals("9")&&(Utils.isEmpty(src)||!src.equals("search"))){
            ((Fragment_OfficeWork)getParentFragment()).redPointBackInfo();
        }
    }

    //打印
    @Override
    public void dayin(Entity_Work entity_work, String handler) {
        // Reads the print settings each time so changes take effect at once. When the stock-out
        // slip is on, printing waits for the stock-out lookup (code 205 then orderChuKu).
        // Otherwise it prints at once, but only if the sales slip is on.
        dyr = "打印人:" + UserData.UserName(getContext())+"\t\t"+Utils.getCurrentTime();//获取打印人的名字
        //获取当前的设置 打印的参数
        isable = Utils.Get_Data_From(getContext(), "wifi", "isable");//是否打印销售清单
        isable2 = Utils.Get_Data_From(getContext(), "wifi", "isable2");//是否打印出库单
        if (!Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "prointCount"))){
            lianshu = Integer.parseInt(Utils.Get_Data_From(getContext(), "wifi", "prointCount"));//打印联数
        }
        this.entity_work = entity_work;
        if (!Utils.isEmpty(isable2) && isable2.equals("1")) {
            //打印出库单
            getChuKuQingDanSlip(entity_work.getId());
        } else {
            if (!Utils.isEmpty(isable) && isable.equals("1")) {
                printOrder();
            }
        }
    }

    /**
     * Lets the adapter hide the load-more footer.
     */
    @Override
    public void remoneFoot() {
        listView.removeFooter();
    }

    /**
     * 获取出库清单
     */
    private void getChuKuQingDanSlip(String id) {
        // Asks for the single stock-out record of one order (page 1, count 1, state "1000"); the
        // reply reaches handlerMessage as code 205.
        xhu = new XutilsHttpUtil(this.getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("orderid", id);
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "1");
        params.addQueryStringParameter("state", "1000");
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=FindOrderKu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private Entity_Work entity_work;
    private Entity_Work entity_work2;
    /*
              处理回调数据
               */
    private void orderChuKu(String info) {
        // Keeps the first stock-out record in entity_work2 for piaoToString2 and starts printing.
        // An empty result prints nothing.
        try {
            JSONObject jsonOb = new JSONObject(info);
            String state = jsonOb.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getContext(), jsonOb.getString("msg"));
            } else {
                // 数据加载成功
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                list2 = new Gson().fromJson(jsonOb.getString("data"), type);
                if (list2.size() != 0) {
                    //打印出库清单
                    entity_work2 = list2.get(0);
                    printOrder();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Stops with a dialog unless the device is on Wi‑Fi and a printer ip and port are saved,
     * because pos() connects to that address.
     */
    private void printOrder() {
        if (!Utils.isWifi(this.getContext())) {
            DialogFactory.showDialog(getContext(), "请连接与打印机相同的Wifi，以保证票据正常打印");
            return;
        } else {
            if (Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "ip"))){
                DialogFactory.showDialog(getContext(), "请设置Wifi打印机的ip地址");
                return;
            } else if (Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "port"))){
                DialogFactory.showDialog(getContext(), "请设置Wifi打印机的端口");
                return;
            } else {
                //打印
                pos();
            }
        }
    }

    /**
     * Gate checked by handlerMessage; onDestroy sets it to false.
     */
    private boolean ispay = true;

    // 一行可以打印的字节数
    private int LINE_BYTE_SIZE;


    /**
     * GB2312 counts an ASCII character as 1 byte and a Chinese character as 2, which matches how
     * wide each prints on the slip.
     */
    @SuppressLint("NewApi")
    private static int getBytesLength(String msg) {
        return msg.getBytes(Charset.forName("GB2312")).length;
    }

    /**
     * 连接Wifi打印机并打印
     */
    private void pos() {

        // The line width is taken from the dash rule that the slips print, so padded lines match
        // the rule exactly.
        LINE_BYTE_SIZE = getBytesLength("----------------------------------------------");
        // 每次打印联号从第一联开始
        dayincoutn = 1;
        dayincoutn2 = 1;
        dayinftype = 0;

        // Socket printing runs on its own thread and reports back with message 3 on success or 1
        // on any failure. After a normal close the printer is set to null, so the finally block
        // closes it again only on the error paths.
        new Thread() {
            @Override
            public void run() {
                PrintUtils mPrinter = null;
                try {
                    mPrinter = new PrintUtils(Utils.Get_Data_From(getContext(), "wifi", "ip"),
                            Integer.parseInt(Utils.Get_Data_From(getContext(), "wifi", "port")), "gbk");

                    // The QR code encodes the order number of entity_work and is shared by both
                    // slip types.
                    bitmap = QRCodeUtil.createQRImage(entity_work.getNum(), 250, 250);
                    mPrinter.initPos();
                    //判断打印选项
                    if (!Utils.isEmpty(isable) && isable.equals("1")) {
                        if (!Utils.isEmpty(isable2) && isable2.equals("1")) {
                            // When both slips are on, each copy prints a sales slip and then a
                            // stock-out slip, each followed by feed-and-cut, so the copies stay
                            // paired.
                            for (int i = 0; i < lianshu; i++) {
                                //销售清单
                                piaoToString(mPrinter);
                                mPrinter.feedAndCut();
                                //出库单
                                piaoToString2(mPrinter);
                                mPrinter.feedAndCut();
                            }
                        } else {
                            for (int i = 0; i < lianshu; i++) {
                                piaoToString(mPrinter);
                                mPrinter.feedAndCut();
                            }
                        }

                    } else {
                        if (!Utils.isEmpty(isable2) && isable2.equals("1")) {
                            for (int i = 0; i < lianshu; i++) {
                                //出库单
                                piaoToString2(mPrinter);
                                mPrinter.feedAndCut();
                            }
                        }
                    }
                    mPrinter.closeIOAndSocket();
                    mPrinter = null;
                    Message _MessageTIP3 = new Message();
                    _MessageTIP3.what = 3;
                    handlerHolder.sendMessage(_MessageTIP3);

                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息1：" + e.toString());
                    Message _MessageTIP1 = new Message();
                    _MessageTIP1.what = 1;
                    handlerHolder.sendMessage(_MessageTIP1);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息2：" + e.toString());
                    Message _MessageTIP2 = new Message();
                    _MessageTIP2.what = 1;
                    handlerHolder.sendMessage(_MessageTIP2);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息3：" + e.toString());
                    Message _MessageTIP3 = new Message();
                    _MessageTIP3.what = 1;
                    handlerHolder.sendMessage(_MessageTIP3);
                } finally {
                    if (mPrinter != null) {
                        try {
                            mPrinter.closeIOAndSocket();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /*
    //出库单
         */
    private void piaoToString2(PrintUtils mPrinter) {
        // Prints the stock-out slip: the large order number, a title with the copy number when
        // lianshu is above 1, each product with its spec and the count per production date, then
        // the remark, print line, QR code and company name. Failures send message 1 without
        // stopping the other slips.
        try {
            mPrinter.bold(false);
            //设置大号字体
            mPrinter.fontSize(6);
            mPrinter.printText("  " + entity_work2.getNum());
            //打印内容居左
            mPrinter.printLocation(0);
            //设置正常字体
            mPrinter.fontSize(0);
            // 二 是否要打印联数
            if (lianshu == 1) {
                //一联取消显示此字样
                mPrinter.printTextNewLine("仓管配货清单");
            } else {
                // dayincoutn2 advances once per printed copy, so the labels read 1 of N through N
                // of N.
                mPrinter.printTextNewLine(printTwoData("仓管配货清单", "第" + dayincoutn2 + "联/共" + lianshu + "联"));
                dayincoutn2 = dayincoutn2 + 1;
            }
            mPrinter.printTextNewLine("----------------------------------------------");
            //五 大致内容
            for (int i = 0; i < entity_work2.getDetail().size(); i++) {
                Entity_Work.Entity_Product entity_product = entity_work2.getDetail().get(i);
                mPrinter.printTextNewLine(printTwoData(entity_product.getName(), entity_product.getGuige()));

                for (int j = 0; j < entity_product.getDetail().size(); j++) {
                    Entity_Work.Entity_ProductInfo entity_productInfo = entity_product.getDetail().get(j);
                    String txt = "生产日期:" + entity_productInfo.getStartdate();
                    mPrinter.printTextNewLine(printTwoData(txt, entity_productInfo.getXcount()));
                }
                mPrinter.printLocation(20, 1);
                if (i != entity_work2.getDetail().size() - 1) {
                    mPrinter.printTextNewLine("");
                }
            }
            //六 详细资料
            mPrinter.printTextNewLine("----------------------------------------------");
            // The remark comes from entity_work, the order passed to dayin, not from entity_work2.
            if (!Utils.isEmpty(entity_work.getBak())) {
                mPrinter.printLocation(0);
                mPrinter.printTextNewLine("备注:" + entity_work.getBak());
                mPrinter.printTextNewLine("----------------------------------------------");
            }
            //七打印人
            mPrinter.printTextNewLine(dyr);
            //八 二维码
            if (bitmap!=null){
                mPrinter.printQRCode(bitmap);
            }
            mPrinter.printTextNewLine("----------------------------------------------");
            mPrinter.printLocation(1);
            mPrinter.printTextNewLine(UserData.CompanyName(getContext()));
            //十.换行
            mPrinter.printLine(2);
        } catch (UnknownHostException e) {
            Message _MessageTIP1 = new Message();
            _MessageTIP1.what = 1;
            handlerHolder.sendMessage(_MessageTIP1);
            e.printStackTrace();
            LogUtils.e("错误信息1：" + e.toString());
        } catch (IOException e) {
            Message _MessageTIP2 = new Message();
            _MessageTIP2.what = 1;
            handlerHolder.sendMessage(_MessageTIP2);
            e.printStackTrace();
            LogUtils.e("错误信息2：" + e.toString());
        }
    }

    /**
     * Pads with spaces so the second text ends at the right edge. Example: "销售清单" is 8 bytes and
     * "第1联/共2联" is 11, so LINE_BYTE_SIZE−19 spaces go between them. When the texts are wider than
     * the line, the loop adds no spaces and the texts simply join.
     */
    @SuppressLint("NewApi")
    public String printTwoData(String orderInfo, String orderInfo2) {
        StringBuilder sb = new StringBuilder();
        // 商品名称
        int orderLength = getBytesLength(orderInfo);
        int orderLength2 = getBytesLength(orderInfo2);

        sb.append(orderInfo);
        // 计算两个字段之间的空格
        int spaceLength = LINE_BYTE_SIZE - orderLength - orderLength2;
        for (int i = 0; i < spaceLength; i++) {
            sb.append(" ");
        }
        sb.append(orderInfo2);
        return sb.toString();
    }

    /**
     * QR image made by pos() before the slips are printed; both slip methods skip it when it is
     * null.
     */
    private Bitmap bitmap = null;

    /*
    //构造字符串,打印销售清单
             */
    private void piaoToString(PrintUtils mPrinter) {
        // Prints the sales slip for entity_work: the order number, title and copy number, customer
        // and manager, each product with its spec and each price, count and amount line, then the
        // remark, the money summary, the print line, the QR code and the company name.
        try {
            mPrinter.bold(false);
            //设置大号字体
            mPrinter.fontSize(6);
            mPrinter.printText("  " + entity_work.getNum());

            mPrinter.fontSize(0);
            //打印内容居左
            mPrinter.printLocation(0);
            // 二 是否要打印联数
            if (lianshu == 1) {
                //一联取消显示此字样
                mPrinter.printTextNewLine("销售清单");
            } else {
                mPrinter.printTextNewLine(printTwoData("销售清单", "第" + dayincoutn + "联/共" + lianshu + "联"));
                dayincoutn = dayincoutn + 1;
            }
            //四 客户资料
            mPrinter.printTextNewLine("----------------------------------------------");
            mPrinter.printTextNewLine("客户名称：" + entity_work.getName());
            mPrinter.printTextNewLine("业务经理：" + entity_work.getYname());
            mPrinter.printLocation(20, 1);
            mPrinter.printTextNewLine("----------------------------------------------");
            //五 大致内容
            for (int i = 0; i < entity_work.getDetail().size(); i++) {
                Entity_Work.Entity_Product entity_product = entity_work.getDetail().get(i);
                mPrinter.printTextNewLine(printTwoData(entity_product.getName(), entity_product.getGuige()));

                for (int j = 0; j < entity_product.getDetail().size(); j++) {
                    Entity_Work.Entity_ProductInfo entity_productInfo = entity_product.getDetail().get(j);
                    String txt = entity_productInfo.getPrice();
                    mPrinter.printTextNewLine(printTwoData(txt, entity_productInfo.getCount() + "  " + entity_productInfo.getAllmoney()));
                }
                mPrinter.printLocation(20, 1);
                if (i != entity_work.getDetail().size() - 1) {
                    mPrinter.printTextNewLine("");
                }
            }
            //六 详细资料
            mPrinter.printTextNewLine("----------------------------------------------");
            if (!Utils.isEmpty(entity_work.getBak())) {
                mPrinter.printTextNewLine("备注:" + entity_work.getBak());
            }
            mPrinter.printTextNewLine(getStringforEntityWork());
            mPrinter.printTextNewLine("----------------------------------------------");
            //七打印人
            mPrinter.printTextNewLine(dyr);
            //八 二维码
            if (bitmap!=null){
                mPrinter.printQRCode(bitmap);
            }
            mPrinter.printTextNewLine("----------------------------------------------");
            mPrinter.printLocation(1);
            mPrinter.printTextNewLine(UserData.CompanyName(getContext()));
            //十.换行
            mPrinter.printLine(2);


        } catch (UnknownHostException e) {
            Message _MessageTIP1 = new Message();
            _MessageTIP1.what = 1;
            handlerHolder.sendMessage(_MessageTIP1);
            e.printStackTrace();
            LogUtils.e("错误信息1：" + e.toString());
        } catch (IOException e) {
            Message _MessageTIP2 = new Message();
            _MessageTIP2.what = 1;
           handlerHolder.sendMessage(_MessageTIP2);
            e.printStackTrace();
            LogUtils.e("错误信息2：" + e.toString());
        }
    }

    /**
     * Joins the non-zero amount fields into one line, each ending in "，", then drops the last
     * comma. Amounts are parsed after removing "元". Example: allmoney "100元" and qianfei "-5元"
     * give the debt part as "超额收款" with 5.0 formatted by getPoint2Num.
     */
    private String getStringforEntityWork(){
        String dd = "";
        //货款总额
        if (entity_work.getAllmoney() != null) {
            dd = "货款: " + entity_work.getAllmoney() + "，";
        }
        //如果状态为“待审核”、“已通过未收到款”或“已收到款”，打印“应打款”项
        if (entity_work.getState().equals("待审核") || entity_work.getState().equals("已通过未收到款") || entity_work.getState().equals("已收到款")) {
            if (entity_work.getYdk() != null) {
                if (Double.parseDouble(entity_work.getYdk().replace("元", "")) >0) {
                    dd = dd + "应打款: " + entity_work.getYdk() + "，";
                }
            }
        }
        //代收货款
        if (entity_work.getAgencyprice() != null) {
            if (Double.parseDouble(entity_work.getAgencyprice().replace("元", "")) != 0) {
                dd = dd + "代收货款: " + entity_work.getAgencyprice() + "，";
            }
        }
        //欠费
        if (entity_work.getQianfei() != null) {
            if (Double.parseDouble(entity_work.getQianfei().replace("元", "")) != 0) {
                //一个负数的话，转化为正数，超额收款
                if (Double.parseDouble(entity_work.getQianfei().replace("元", ""))<0){
                    dd = dd + "超额收款: " +  Utils.getPoint2Num(""+Math.abs(Double.parseDouble(entity_work.getQianfei().replace("元", ""))))  + "元，";
                } else {
                    dd = dd + "欠款: " + entity_work.getQianfei() + "，";
                }
            }
        }
        //已打款
        if (entity_work.getYidakuan() != null) {
            if (Double.parseDouble(entity_work.getYidakuan().replace("元", "")) != 0) {
                dd = dd + "已打款: " + entity_work.getYidakuan() + "，";
            }
        }
        //自提，实收
        if (entity_work.getPayprice() != null) {
            if (Double.parseDouble(entity_work.getPayprice().replace("元", "")) != 0) {
                dd = dd + "自提付现金: " + entity_work.getPayprice() + "，";
            }
        }
        // "，" is one char, so cutting one character removes exactly the trailing separator; an
        // empty result stays empty.
        if (dd.contains("，")){
            dd = dd.substring(0, dd.length() - 1);
        }
        return dd;
    }

    //本类作为handler消息的接收者
    @Override
    public void handlerMessage(Message msg) {
        // Every message, whatever its code, first dismisses the loading dialog and stops the
        // refresh spinner. Codes without a case are then ignored.
        if (ispay) {
            //关闭加载框
            DialogFactory.dialogDismiss(this.getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 1:
                    // Only the first print result of a run is shown; pos() resets dayinftype to 0
                    // before each run.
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
                // Shows the preset search results. Load-more stays off, because they are not paged
                // from the server.
                case 22:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                    }
                    adapter = new Adapter_OfficeWork_Item(this.getContext(), list,"",Fragment_OfficeWork_Fragment.this);
                    listView.setAdapter(adapter);
                    //判断有没有更多数据已加载完毕，第一次加载一定为false
                    listView.setOnCanLoadMore(false);
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    break;
                case 202:
                    readBackInfo(msg.obj.toString());
                    break;
                case 204:
                    allHasReadBackInfo(msg.obj.toString());
                    break;
                // On network failure, load-more stays enabled so the user can retry, and the empty
                // text is shown only when nothing is listed.
                case 404:
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this.getActivity(), getContext().getResources().getString(R.string.internet_less));
                    break;
                case 205:
                    orderChuKu(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Required by the adapter callback interface; this fragment does nothing here.
     */
    @Override
    public void infobtn(String handler, String cpmstrs) {
    }
}
