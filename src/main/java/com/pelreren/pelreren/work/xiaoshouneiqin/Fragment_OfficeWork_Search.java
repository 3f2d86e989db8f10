/*
 * Shows a keyword search over orders, taken from the server in network mode (ftype "1") or from
 * the local greenDAO order table in local mode (ftype "2"), as a paged list with swipe refresh and
 * load-more. Each page lands in listTemp, gets its read flag and salesman names from the local
 * user table, and is then appended to list, which backs Adapter_OfficeWork_Item. Every HTTP reply
 * and every print outcome comes back as a Message through handlerHolder, and handlerMessage
 * dispatches it by what. The same fragment also merges order details into the selected row,
 * applies activity results to rows, and prints sales and warehouse slips to a Wi-Fi printer on a
 * worker thread. otherInit must run before any search, because it creates the handler and the
 * database helpers.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.PrintUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.QRCodeUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 办公首页--订单搜索类表
public class Fragment_OfficeWork_Search extends Fragment implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        Adapter_OfficeWork_Item.OnUpdateData, HandlerUtils.OnReceiveMessageListener {

    /**
     * Inflated once and kept, so onCreateView can return the same view tree on later calls without
     * wiring its listeners again.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata, text2, text1;
    private LinearLayout layout1;
    // 状态：1网络搜索，2本地数据库搜索
    private String ftype = "0";
    /**
     * myid is the current user's id, loaded in otherInit and used to decide the read flag. dyr is
     * the printer-and-time line that dayin builds for the bottom of each slip.
     */
    private String myid = "", dyr = "";
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Print flags read from the "wifi" preferences. isable equal to "1" enables the sales slip,
     * and isable2 equal to "1" enables the warehouse slip.
     */
    private String isable, isable2;

    // 状态id
    private String stateid, src, updatetime = "";
    // 选中的order
    private int currentPos;
    /**
     * Reset to 0 by dayin. Handler cases 1 and 3 set it to 1 after their first toast, so a print
     * job with several copies or failures shows only one result toast.
     */
    private int dayinftype = 0;
    // 创建xUtilsHttp对象。
    private RequestParams params;
    /**
     * Replaced by every request method, so httpFinish in onLoadMore and onDestroy only reaches the
     * most recent request.
     */
    private XutilsHttpUtil xhu = null;
    // http数据集合
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * Holds the parsed warehouse-slip response. orderChuKu keeps only its first element, in
     * entity_work2.
     */
    private ArrayList<Entity_Work> list2 = new ArrayList<>();
    //界面数据集合
    private ArrayList<Entity_Work> list = new ArrayList<>();
    /**
     * Created in otherInit. Resolves user ids to names and salesman flags for list rows and for
     * detail read-lists.
     */
    private GeenDao_UserUtils geenDao_userUtils = null;

    /**
     * The order last handed to dayin. It supplies the whole sales slip, plus the QR code content
     * and the remarks on the warehouse slip.
     */
    private Entity_Work entity_work;
    private String kwStr = "";

    /**
     * Set to false in onDestroy so handlerMessage ignores results that arrive later, for example
     * from the print thread.
     */
    private Boolean ispay = true;
    // 当前第几页
    private int currentPage = 1, dayincoutn = 1, dayincoutn2 = 1;
    /**
     * Number of copies printed per slip. It comes from the "prointCount" preference and keeps its
     * previous value when that preference is empty.
     */
    private int lianshu = 1;
    // 每次取10条订单;
    private int MAX_LOAD_COUNT = 10;
    // 下一页页数
    private int nextPage;

    // 仓管配货清单数据
    private Entity_Work entity_work2;
    /**
     * QR image of the order number, rebuilt on the print thread for each job and printed on both
     * slip kinds.
     */
    private Bitmap bitmap=null;

    /**
     * Created in otherInit and queried by both local search paths with state "1001".
     */
    private GeenDao_OrderUtils geenDao_orderUtils=null;

    /**
     * Receives every HTTP response and print result. Both the request helpers and the print thread
     * post to it.
     */
    private HandlerUtils.HandlerHolder handlerHolder=null;

    /**
     * Loading dialog shown by getSearchHttp or by result code 9. handlerMessage dismisses it on
     * any message it handles.
     */
    private Dialog dialog;

    /**
     * The null check means the first call inflates the layout and runs all setup. Later calls hand
     * back the cached view with its listeners and helpers unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * Looks up the views in the shared list layout. Must run before click and otherInit, which use
     * listView and view.
     */
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text2 = (TextView) view.findViewById(R.id.text2);
        text1 = (TextView) view.findViewById(R.id.text1);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
    }

    /**
     * Turns off the list's own pull-to-refresh, so refresh comes only from the SwipeRefreshLayout
     * set up in swipeRefreshInit. Load-more callbacks arrive in onLoadMore.
     */
    public void click() {
        // 是否可以下拉刷新
        listView.setIsCanRefresh(false);
        // 监听isOnLoadMore变化
        listView.setOnLoadMoreListener(this);
    }

    //搜索时
    public void getSearchHttp(String kwStr) {
            // Stores the keyword for later pages, shows the loading dialog that handlerMessage
            // will dismiss, switches to network mode and requests page 1. Page 1 makes
            // httpBackInfo clear the old rows.
            this.kwStr = kwStr;
            //显示加载框
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
            ftype = "1";
            getListHttp(1);
    }

    // 初始化,类启动时，只调用一次
    public void otherInit() {
        // The holder must exist before any XutilsHttpUtil is built, because every request posts
        // its result to it.
        handlerHolder=new HandlerUtils.HandlerHolder(this);

        geenDao_userUtils = new GeenDao_UserUtils(getContext());

        myid = UserData.UserId(getContext());

        geenDao_orderUtils=new GeenDao_OrderUtils(getContext());

        // 初始化下滑刷新功能
        swipeRefreshInit();
    }

    /**
     * Local search. A null keyword is only stored and the list is left as it is. An empty keyword
     * clears the list. Any other keyword reloads page 1 from the order table, converts the rows,
     * and goes through getSqlFroData like a network page.
     */
    public void getdataFromDB(String kwStr) {

        // Drops the load-more footer left from an earlier result before new rows are shown.
        listView.removeFooter();

        //搜索改变
        if (kwStr != null) {

            //赋值
            this.kwStr = kwStr;

            //设置状态
            ftype = "2";

            // An empty keyword blanks the list but does not rebuild the adapter or change the
            // no-data view.
            if (Utils.isEmpty(this.kwStr)){

                list.clear();

                if (adapter!=null) {
                    adapter.notifyDataSetChanged();
                }
            } else {

                //清空数据
                list.clear();
                // Reset so adapterInit, reached through getSqlFroData, builds a new adapter
                // instead of only notifying the old one.
                currentPage = 1;

                // Requests page 1 of local orders that match the keyword, with the same state
                // value "1001" that the server request uses.
                ArrayList<GeenDao_Order> geenDao_orders=geenDao_orderUtils.search_orderdata(this.kwStr,1,"1001");

                // No local matches: the list is already cleared, so this refreshes any existing
                // adapter and shows the no-data text. Paging state is left unchanged.
                if ((geenDao_orders == null)||(geenDao_orders.size() == 0)){
                    if (adapter!=null) {
                        adapter.notifyDataSetChanged();
                    }
                    nodata.setVisibility(View.VISIBLE);
                }else {

                    // Cleared first because setDataToList appends, so listTemp holds only this
                    // query's rows.
                    listTemp.clear();

                    String myUserid = UserData.UserId(getContext());
                    setDataToList(geenDao_orders);

                    //从数据库取数据
                    getSqlFroData();

                }
            }
        }else{
            this.kwStr = kwStr;
        }
    }

    /**
     * Turns stored order rows into Entity_Work items and appends them to listTemp. Each item gets
     * its read flag from the stored read-id list, and its product and reply lists from stored JSON
     * when present.
     */
    private void setDataToList(ArrayList<GeenDao_Order> geenDao_orders){
        for (int i = 0; i < geenDao_orders.size(); i++) {
            Entity_Work entity_work = new Entity_Work();

            GeenDao_Order geenDao_order=geenDao_orders.get(i);

            entity_work.setId(geenDao_order.getId()+"");
            entity_work.setYname(geenDao_order.getYname());
            entity_work.setYwyid(geenDao_order.getYwyid());
            entity_work.setPayprice(geenDao_order.getPayprice());
            entity_work.setRealcount(geenDao_order.getReplycount());
            entity_work.setUpdatetime(geenDao_order.getUpdatetime());
            entity_work.setUpdatetime(geenDao_order.getUpdatetime());
            entity_work.setAgencyprice(geenDao_order.getAgencyprice());
            entity_work.setState(geenDao_order.getState());
            entity_work.setName(geenDao_order.getName());
            entity_work.setFtype(geenDao_order.getFtype());
            entity_work.setQianfei(geenDao_order.getQianfei());
            entity_work.setMol(geenDao_order.getMol());
            entity_work.setMol_money(geenDao_order.getMol_money());
            entity_work.setEditversion_customer(geenDao_order.getEditversion_customer());
            entity_work.setEditversion_user(geenDao_order.getEditversion_user());
            entity_work.setCreatename(geenDao_order.getCreatename());
            entity_work.setYdk(geenDao_order.getYdk());
            entity_work.setAllmoney(geenDao_order.getAllmoney());
            entity_work.setSendtype(geenDao_order.getSendtype());
            entity_work.setCreatedate(geenDao_order.getCreatedate());
            entity_work.setHeadimg(geenDao_order.getHeadimg());
            entity_work.setHasread(geenDao_order.getHasread());
            entity_work.setNum(geenDao_order.getNum());

            // hasread is a comma-separated list of user ids. For example, "12,7,30" with myid "7"
            // gives ifhasread "1", and an empty or null list gives "0".
            String notread = "0";

            if(!Utils.isEmpty(geenDao_order.getHasread())){

                String [] hasread = Utils.strToArray(geenDao_order.getHasread(),",");

                for(int k = 0;k<hasread.length;k++){

                    if(hasread[k].equals(myid)){
                        notread = "1";
                        break;
                    }
                }
            }

            if(notread.equals("1")){
                entity_work.setIfhasread("1");
            } else {
                entity_work.setIfhasread("0");
            }

            // A non-empty detail_array is parsed by Gson into a product list. Otherwise the stored
            // detail list is used as it is. The reply list below follows the same rule.
            if (Utils.isEmpty(geenDao_order.getDetail_array())){
                entity_work.setDetail(geenDao_order.getDetail());
            }else {
                Type type = new TypeToken<List<Entity_Work.Entity_Product>>(){}.getType();
                entity_work.setDetail((ArrayList<Entity_Work.Entity_Product>) new Gson().fromJson(geenDao_order.getDetail_array(), type));
            }

            if (Utils.isEmpty(geenDao_order.getReply_array())){
                entity_work.setReplylist(geenDao_order.getReplylist());
            }else {
                Type type = new TypeToken<List<Entity_Work.Entity_Reply>>(){}.getType();
                entity_work.setReplylist((ArrayList<Entity_Work.Entity_Reply>) new Gson().fromJson(geenDao_order.getReply_array(), type));
            }

            listTemp.add(entity_work);
        }
    }

    /**
     * Only network mode really refreshes, by refetching page 1. In local mode the spinner is
     * stopped at once, because there is nothing to reload.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Makes the spinner scale in as it appears and end at an offset of 100 pixels.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ftype.equals("1")) {
                    getListHttp(1);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    // 进入该页面，开始加载数据
    private void getListHttp(int pageNo) {

        // Must be set before the reply arrives. httpBackInfo and adapterInit read it to choose
        // between replacing and appending, and between a new adapter and a notify.
        currentPage=pageNo;

        xhu = new XutilsHttpUtil(getContext(),handlerHolder);

        // 创建requestParam对象。
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        // The page number goes into the maxid parameter. For example, load-more sends maxid 3 for
        // the third page of 10.
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "" + MAX_LOAD_COUNT);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", "1001");

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAllByKw_New&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 请求得到数据
    private void httpBackInfo(String str) {
        // Expects a JSON object with "state", "msg" and "data". State "false" shows msg as a
        // toast. Otherwise "data" is parsed as an order array into listTemp, read flags are set,
        // and getSqlFroData appends the page. A JSONException is only printed.
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jSONObject.getString("msg"));
            } else {

                String info = jSONObject.getString("data");

                java.lang.reflect.Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();

                // Page 1 replaces the list. Later pages keep the current rows so the new ones are
                // appended after them.
                if (currentPage == 1) {
                    list.clear();
                    listTemp.clear();
                }

                // Gson returns a new list object, so listTemp is replaced here rather than filled
                // in place.
                listTemp = (ArrayList<Entity_Work>) new Gson().fromJson(info, type);

                quFenNoread();

                //从数据库取数据
                getSqlFroData();

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Built on page 1 in adapterInit and only notified for later pages. The list-changing code
     * elsewhere needs it to exist already.
     */
    private Adapter_OfficeWork_Item adapter;

    // adapterInit列表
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

        // Any later page relies on an adapter created by an earlier page-1 pass. Otherwise this
        // notify call would have no adapter.
        if (currentPage == 1) {
            adapter = new Adapter_OfficeWork_Item(getContext(), list, "", this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // 加载更多完成
        listView.onLoadMoreComplete();

        // nextPage is ceil(list size / 10) + 1. For example, 20 rows give 2 + 1 = 3, and 23 rows
        // give ceil(2.3) + 1 = 4.
        nextPage=((Double)Math.ceil(list.size()/(MAX_LOAD_COUNT*1.0))).intValue()+1;

        // Registered again on each call so the current adapter always has the callbacks. Refresh
        // shows the spinner in a posted runnable and then reloads page 1 from the server, whatever
        // the mode.
        adapter.setOnRefrashListener(new Adapter_OfficeWork_Item.RefrashListener() {
            @Override
            public void refrash() {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });

                getListHttp(1);
            }

        });

        // The adapter reports a row to drop by its position. The row is removed from list and the
        // footer is cleared.
        adapter.setDropListener(new Adapter_OfficeWork_Item.DropListener() {
            @Override
            public void droprefrash(int pos) {

                list.remove(pos);
                adapter.notifyDataSetChanged();

                listView.removeFooter();
            }

        });

    }

    @Override
    public void onLoadMore() {

        if (xhu != null) {
            xhu.httpFinish();
        }

        if (swipeRefreshLayout.isRefreshing()) {
            handlerHolder.removeCallbacksAndMessages(null);
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }

        if (ftype.equals("1")) {
            getListHttp(nextPage);
        }else {
            // Local paging: load nextPage into listTemp, mark read flags, and set currentPage to
            // the new page before getSqlFroData. That order makes adapterInit notify the adapter
            // instead of replacing it.
            updataFromDatabase();
            quFenNoread();
            currentPage = nextPage;
            getSqlFroData();
        }
    }

    /**
     * Fills listTemp with page nextPage of the local matches, using the same mapping as
     * setDataToList. It compares read ids against the user id fetched now, and does not copy mol
     * or mol_money. A null query result leaves listTemp as it was.
     */
    private void updataFromDatabase(){
        ArrayList<GeenDao_Order> geenDao_orders = geenDao_orderUtils.search_orderdata(kwStr, nextPage,"1001");

        if (geenDao_orders!=null){

            listTemp.clear();

            String myUserid = UserData.UserId(getContext());

            for (int i = 0; i < geenDao_orders.size(); i++) {
                Entity_Work entity_work = new Entity_Work();

                GeenDao_Order geenDao_order=geenDao_orders.get(i);

                entity_work.setId(geenDao_order.getId()+"");
                entity_work.setYname(geenDao_order.getYname());
                entity_work.setYwyid(geenDao_order.getYwyid());
                entity_work.setPayprice(geenDao_order.getPayprice());
                entity_work.setRealcount(geenDao_order.getReplycount());
                entity_work.setUpdatetime(geenDao_order.getUpdatetime());
                entity_work.setUpdatetime(geenDao_order.getUpdatetime());
                entity_work.setAgencyprice(geenDao_order.getAgencyprice());
                entity_work.setState(geenDao_order.getState());
                entity_work.setName(geenDao_order.getName());
                entity_work.setFtype(geenDao_order.getFtype());
                entity_work.setQianfei(geenDao_order.getQianfei());
                entity_work.setEditversion_customer(geenDao_order.getEditversion_customer());
                entity_work.setEditversion_user(geenDao_order.getEditversion_user());
                entity_work.setCreatename(geenDao_order.getCreatename());
                entity_work.setYdk(geenDao_order.getYdk());
                entity_work.setAllmoney(geenDao_order.getAllmoney());
                entity_work.setSendtype(geenDao_order.getSendtype());
                entity_work.setCreatedate(geenDao_order.getCreatedate());
                entity_work.setHeadimg(geenDao_order.getHeadimg());
                entity_work.setHasread(geenDao_order.getHasread());
                entity_work.setNum(geenDao_order.getNum());

                String notread = "0";

                if(!Utils.isEmpty(geenDao_order.getHasread())){

                    String [] hasread = Utils.strToArray(geenDao_order.getHasread(),",");

                    for(int k = 0;k<hasread.length;k++){

                        if(hasread[k].equals(myUserid)){
                            notread = "1";
                            break;
                        }
                    }
                }

                if(notread.equals("1")){
                    entity_work.setIfhasread("1");
                } else {
                    entity_work.setIfhasread("0");
                }

                if (Utils.isEmpty(geenDao_order.getDetail_array())){
                    entity_work.setDetail(geenDao_order.getDetail());
                }else {
                    java.lang.reflect.Type type = new TypeToken<List<Entity_Work.Entity_Product>>(){}.getType();
                    entity_work.setDetail((ArrayList<Entity_Work.Entity_Product>) new Gson().fromJson(geenDao_order.getDetail_array(), type));
                }

                if (Utils.isEmpty(geenDao_order.getReply_array())){
                    entity_work.setReplylist(geenDao_order.getReplylist());
                }else {
                    java.lang.reflect.Type type = new TypeToken<List<Entity_Work.Entity_Reply>>(){}.getType();
                    entity_work.setReplylist((ArrayList<Entity_Work.Entity_Reply>) new Gson().fromJson(geenDao_order.getReply_array(), type));
                }
                listTemp.add(entity_work);
            }
        }
    }

    /**
     * Recomputes ifhasread for every item in listTemp from its hasread id list against myid.
     * Network pages only get their read flag here.
     */
    public void quFenNoread(){
        //标注是否已读
        for (int i=0;i<listTemp.size();i++){

            String hasread = listTemp.get(i).getHasread();
            String notread = "0";

            if(!Utils.isEmpty(hasread)){

                String [] hasread1 = Utils.strToArray(hasread,",");

                for(int k = 0;k<hasread1.length;k++){

                    if(hasread1[k].equals(myid)){
                        notread = "1";
                        break;
                    }
                }
            }

            if (notread.equals("1")) {
                listTemp.get(i).setIfhasread("1");
            } else {
                listTemp.get(i).setIfhasread("0");
            }

        }
    }

    /**
     * Moves the position down by one before storing it as the index into list for later detail and
     * result handling.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 当前选中的listView显示在手机屏幕中的position
        currentPos = position-1;
    }

    // 获取详情
    private void getInfoHttp(String orderid) {
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);

        // 创建requestParam对象。
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("orderid", orderid);

        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 详情返回
    private void infoBackInfo(String str) {
        // On success it saves the response's read-id list on the selected row and resolves those
        // ids to names from the local user table. It then parses the row's own detail_order JSON
        // and copies each non-empty field into display fields, mostly as "name\t\tdate".
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(getContext(), jSONObject.getString("msg"));
            } else {

                JSONObject jSONObject2 = new JSONObject(jSONObject.getString("data"));
                // 已读用户的id
                String hasidname = jSONObject2.getString("hasread");

                list.get(currentPos).setHasread(jSONObject2.getString("hasread"));

                ArrayList<String> l_noname = new ArrayList<String>();

                // Several ids: found users with a name are joined with commas, and ids whose user
                // has no name are collected in l_noname.
                if (hasidname.contains(",")) {//如果含有逗号,---包含多个

                    List<GeenDao_User> queryUserByUserIds = geenDao_userUtils.queryUserByUserIds(hasidname);

                    String temp_hasugname = "";

                    for (int m = 0; m < queryUserByUserIds.size(); m++) {
                        if(Utils.isEmpty(queryUserByUserIds.get(m).getUsername())){
                            l_noname.add(queryUserByUserIds.get(m).getUserid());
                        }else{
                            temp_hasugname += queryUserByUserIds.get(m).getUsername() + ",";
                        }
                    }

                    // Removes the trailing comma, so "A,B," becomes "A,B". The check skips the cut
                    // when no names were found.
                    if(temp_hasugname.contains(",")){
                        temp_hasugname = temp_hasugname.substring(0, temp_hasugname.length() - 1);
                    }

                    list.get(currentPos).setHasreadstr(temp_hasugname);

                } else {//只有一个,或者没有

                    // At most one id: the first matching user's name is used. If no user matches,
                    // the row's read-name text is left unchanged.
                    List<GeenDao_User> queryUserByUserIds = geenDao_userUtils.queryUserByUserIds(hasidname);

                    if (queryUserByUserIds.size()!=0){
                        String temp_hasugname = queryUserByUserIds.get(0).getUsername();
                        list.get(currentPos).setHasreadstr(temp_hasugname);
                    }
                }

                java.lang.reflect.Type type2 = new TypeToken<Entity_Work.Entity_Info_Detail>() {
                }.getType();

                // Parses detail_order, a JSON string already on the row, not the server response.
                // Gson returns null for a null string, which the check below handles.
                Entity_Work.Entity_Info_Detail entity_info_detail = new Gson().fromJson(list.get(currentPos).getDetail_order(),type2);

                if (entity_info_detail!=null){

                if (!Utils.isEmpty(entity_info_detail.getZdlogisticsname())) {
                    list.get(currentPos).setZdwuliu(entity_info_detail.getZdlogisticsname());
                }

                if (!Utils.isEmpty(entity_info_detail.getXianfausername())) {
                    list.get(currentPos).setXianfaname(entity_info_detail.getXianfausername() + "\t\t" + entity_info_detail.getXianfadate());
                }

                if (!Utils.isEmpty(entity_info_detail.getUserid_skrname())) {
                    list.get(currentPos).setSkr(entity_info_detail.getUserid_skrname() + "\t\t" + entity_info_detail.getCreatedate_shoukuan());
                }

                if (!Utils.isEmpty(entity_info_detail.getZuofeiname())) {
                    list.get(currentPos).setUserid_zfr(entity_info_detail.getZuofeiname() + "\t\t" + entity_info_detail.getZuofeidate());
                }

                if (!Utils.isEmpty(entity_info_detail.getShenheusername())) {
                    list.get(currentPos).setShenheuserid(entity_info_detail.getShenheusername() + "\t\t" + entity_info_detail.getShenhedate());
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

                    // A pay type of exactly "0元" is shown as empty. Any other value is copied
                    // unchanged.
                    if (entity_info_detail.getPaytype().equals("0元")) {
                        list.get(currentPos).setPaytype("");
                    } else {
                        list.get(currentPos).setPaytype(entity_info_detail.getPaytype());
                    }
                }
                }

                // 没有名字的用户id
                String temp_reply = "";

                // Builds a comma list of unique, non-empty ids that had no user name. For example,
                // ["5","9","5"] becomes "5,9".
                if (l_noname.size()!=0){

                    //去重后的id
                    ArrayList<String> l_noname_single=getSingle(l_noname);

                    //组合ids
                    for (int i=0;i<l_noname_single.size();i++){
                        if(!Utils.isEmpty(l_noname_single.get(i))){
                            temp_reply +=l_noname_single.get(i)+",";
                        }
                    }

                    if(!Utils.isEmpty(temp_reply)){
                        temp_reply = temp_reply.substring(0, temp_reply.length() - 1);
                    }
                }
                // A single notify refreshes the row after all the merged fields are set.
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (intent == null) {
            return;
        }

        switch (resultCode) {

            case 1:// 刷新数据
                // Case 1 expects a "data" extra whose "data" field is an order array. Its first
                // element replaces the row. When stateid is "2", the row is then removed unless
                // its new state is "缺货".
                int pos1 = Integer.parseInt(intent.getStringExtra("pos"));

                JSONObject jSONObject;
                try {
                    jSONObject = new JSONObject(intent.getStringExtra("data"));

                    java.lang.reflect.Type type = new TypeToken<List<Entity_Work>>() {
                    }.getType();

                    ArrayList<Entity_Work> listNoRead_u = (ArrayList<Entity_Work>) new Gson().fromJson(jSONObject.getString("data"), type);
                    if (listNoRead_u.size() > 0) {
                        Entity_Work entity = listNoRead_u.get(0);
                        list.set(pos1, entity);
                        if ("2".equals(stateid) && !list.get(pos1).getState().equals("缺货")) {
                            list.remove(pos1);
                        }

                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;

            case 2:// 作废
                // Request code 1 removes the row and lowers the Entity_RedPoint.xsnq_qh counter by
                // one if the row was "缺货". Other request codes keep the row and set its state to
                // "作废".
                if (requestCode == 1) {

                    if ((!Utils.isEmpty(list.get(Integer.parseInt(intent.getStringExtra("pos"))).getState())) && (list.get(Integer.parseInt(intent.getStringExtra("pos"))).getState().equals("缺货"))) {
                        Entity_RedPoint.xsnq_qh--;
                    }

                    list.remove(Integer.parseInt(intent.getStringExtra("pos")));
                    adapter.notifyDataSetChanged();
                } else {
                    list.get(Integer.parseInt(intent.getStringExtra("pos"))).setState("作废");
                    adapter.notifyDataSetChanged();
                }

                break;
            // Same removal as case 2 with request code 1, including the counter decrement for "缺货"
            // rows.
            case 3:
                if ((!Utils.isEmpty(list.get(Integer.parseInt(intent.getStringExtra("pos"))).getState())) && (list.get(Integer.parseInt(intent.getStringExtra("pos"))).getState().equals("缺货"))) {
                    Entity_RedPoint.xsnq_qh--;
                }

                list.remove(Integer.parseInt(intent.getStringExtra("pos")));
                adapter.notifyDataSetChanged();
                break;
            case 5:
                if ((!Utils.isEmpty(list.get(Integer.parseInt(intent.getStringExtra("pos"))).getState())) && (list.get(Integer.parseInt(intent.getStringExtra("pos"))).getState().equals("缺货"))) {
                    Entity_RedPoint.xsnq_qh--;
                }

                // Case 5 clears the load-more footer before removing the row.
                listView.removeFooter();
                list.remove(Integer.parseInt(intent.getStringExtra("pos")));
                adapter.notifyDataSetChanged();
                break;
            case 6:
                listView.removeFooter();
                // Uses currentPos instead of a "pos" extra. It stores the returned wldzid and
                // collapses the row's detail view.
                list.get(currentPos).setWldzid(intent.getStringExtra("wldzid"));
                list.get(currentPos).setIsVisibleInfo(false);
                adapter.notifyDataSetChanged();
                break;
            case 7:// 替换为返回的订单
                // Case 7 replaces the row at "pos" with the serialized order the child screen
                // returned, keeping its place in the list.
                Entity_Work entity_work = (Entity_Work) intent.getSerializableExtra("data");
                list.remove(Integer.parseInt(intent.getStringExtra("pos")));
                list.add(Integer.parseInt(intent.getStringExtra("pos")), entity_work);
                adapter.notifyDataSetChanged();
                break;
            case 8:// 修改代收余额跟代收代付
                // Case 8 updates money fields, each with "元" appended. Rows in state "已发货" only
                // get the change log. Otherwise the balance is updated, and the new amount goes to
                // payprice for "客户自提" orders or to agencyprice for the rest.
                currentPos = Integer.parseInt(intent.getStringExtra("pos"));
                list.get(currentPos).setAgencyprice(intent.getStringExtra("yuanmoney") + "元");
                list.get(currentPos).setAgencyprice_yds(intent.getStringExtra("gaimoney") + "元");
                if (list.get(currentPos).getState().equals("已发货")) {
                    list.get(currentPos).setAgencypricelog(intent.getStringExtra("log"));
                } else {
                    list.get(currentPos).setQianfei(intent.getStringExtra("qianfei") + "元");
                    if (list.get(currentPos).getSendtype().equals("客户自提")) {
                        list.get(currentPos).setPayprice(intent.getStringExtra("gaimoney") + "元");
                    } else {
                        list.get(currentPos).setAgencyprice(intent.getStringExtra("gaimoney") + "元");
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case 9:
                //显示加载框
                dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));

                getListHttp(1);
                break;
        }
    }

    @Override
    public void onDestroy() {

        if (handlerHolder!=null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }

        ispay = false;
        super.onDestroy();
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void updata(int pos) {
        if ("9".equals(stateid)) {
            list.remove(pos);
        } else {
            getListHttp(1);
        }
    }

    // adapter传来的打印事件
    @Override
    public void dayin(Entity_Work entity_work, String prond) {
        // Starts a print job. It resets the toast guard and the copy counters, reads the flags and
        // copy count from preferences, and keeps the order. When the warehouse slip is enabled, it
        // first fetches that slip's data and prints once the reply arrives, through orderChuKu and
        // printOrder. Otherwise it prints at once if the sales slip is enabled, or does nothing.
        dyr = "打印人:" + UserData.UserName(getContext()) + "\t\t" + Utils.getCurrentTime();
        dayinftype = 0;
        dayincoutn = 1;
        dayincoutn2 = 1;
        isable = Utils.Get_Data_From(getContext(), "wifi", "isable");
        isable2 = Utils.Get_Data_From(getContext(), "wifi", "isable2");

        if (!Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "prointCount"))) {
            lianshu = Integer.parseInt(Utils.Get_Data_From(getContext(), "wifi", "prointCount"));
        }
        this.entity_work = entity_work;

        if ((!Utils.isEmpty(isable2)) && (isable2
                .equals("1"))) {
            getChuKuQingDanSlip(entity_work.getId());
        }else {
            if ((!Utils.isEmpty(isable)) && (isable
                    .equals("1"))) {
                printOrder();
            }
        }
    }

    // 详情点击再刷新订单后移除Footview
    @Override
    public void remoneFoot() {
        // Called by the adapter after a detail refresh so the load-more footer does not stay under
        // the list.
        listView.removeFooter();
    }

    @Override
    public void infobtn(String orderid, String pos) {
        // 标注选中数据位置
        currentPos = Integer.parseInt(pos);
        getInfoHttp(orderid);
    }

    /**
     * Asks for the warehouse slip of one order: page 1, one record, state "1000". handlerMessage
     * routes the reply (what 205) to orderChuKu.
     */
    private void getChuKuQingDanSlip(String orderid) {
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);

        // 创建requestParam对象。
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "" + 1);
        params.addQueryStringParameter("state", "1000");

        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=FindOrderKu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success it keeps the first returned order as entity_work2 and starts printing. An empty
     * result prints nothing, and a false state shows the message as a toast.
     */
    private void orderChuKu(String srt) {
        try {
            JSONObject jSONObject = new JSONObject(srt);
            if (jSONObject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jSONObject.getString("msg"));
            } else {

                java.lang.reflect.Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();

                list2 = (ArrayList<Entity_Work>) new Gson().fromJson(jSONObject.getString("data"), type);

                if (list2.size()!=0){
                    entity_work2=list2.get(0);
                    printOrder();
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Checks in order that the device is on Wi-Fi, that a printer ip is saved and that a port is
     * saved. The first failed check shows a dialog and stops. Only when all pass does pos() open
     * the printer.
     */
    private void printOrder() {

        //如果不是wifi链接打印
        if (!Utils.isWifi(getContext())) {
            DialogFactory.showDialog(getContext(), "请连接与打印机相同的Wifi，以保证票据正常打印");
        } else {
            if (Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "ip"))) {
                DialogFactory.showDialog(getContext(), "请设置Wifi打印机的ip地址");
            } else {
                if (Utils.isEmpty(Utils.Get_Data_From(getContext(), "wifi", "port"))) {
                    DialogFactory.showDialog(getContext(), "请设置Wifi打印机的端口");
                } else {
                    pos();
                }
            }
        }
    }

    /**
     * Line width in GB2312 bytes. pos() sets it from the dash rule before any slip is formatted.
     * Until then it is 0, and printTwoData adds no padding.
     */
    private int LINE_BYTE_SIZE ;

    @SuppressLint({ "NewApi" })
    private static int getBytesLength(String msg) {
        return msg.getBytes(Charset.forName("GB2312")).length;
    }

    /**
     * Network printing runs on a new thread because Android forbids socket work on the main
     * thread. With both flags on, each copy prints a sales slip and then a warehouse slip. With
     * only one flag on, only that slip prints. Success posts what 3, and any exception posts what
     * 1.
     */
    private void pos() {

        // Every dash is one byte, so the rule's length is the full line width that printTwoData
        // pads to.
        LINE_BYTE_SIZE=getBytesLength("----------------------------------------------");

        new Thread() {
            @Override
            public void run() {
                PrintUtils pos = null;
                try {
                    pos = new PrintUtils(Utils.Get_Data_From(getContext(), "wifi",
                            "ip"), Integer.parseInt(Utils.Get_Data_From(getContext(), "wifi", "port")), "gbk");

                    // Built from the sales order's number. The warehouse slip prints the same
                    // image.
                    bitmap=QRCodeUtil.createQRImage(entity_work.getNum(), 250, 250);

                    pos.initPos();
                    if ((!Utils.isEmpty(isable)) && (isable
                            .equals("1"))) {
                        if ((!Utils.isEmpty(isable2)) && (isable2
                                .equals("1"))) {

                            // Each pass prints one numbered copy. The slip methods advance
                            // dayincoutn and dayincoutn2, giving "第1联/共2联" and then "第2联/共2联".
                            for (int m = 0; m < lianshu; m++) {
                                piaoToString(pos);
                                pos.feedAndCut();
                                piaoToString2(pos);
                                pos.feedAndCut();
                            }
                        }else {
                            for (int m = 0; m < lianshu; m++) {
                                piaoToString(pos);
                                pos.feedAndCut();
                            }
                        }
                    }else {
                        if ((!Utils.isEmpty(isable2)) && (isable2.equals("1"))) {
                            for (int m = 0; m < lianshu; m++) {
                                piaoToString2(pos);
                                pos.feedAndCut();
                            }
                        }
                    }

                    // Setting pos to null after the normal close lets the finally block close the
                    // connection only when an exception skipped this line.
                    pos.closeIOAndSocket();
                    pos = null;

                    Message message=new Message();
                    message.what=3;
                    handlerHolder.sendMessage(message);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息1：" + e.toString());
                    Message message=new Message();
                    message.what=1;
                    handlerHolder.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息2：" + e.toString());
                    Message message=new Message();
                    message.what=1;
                    handlerHolder.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息3：" + e.toString());
                    Message message=new Message();
                    message.what=1;
                    handlerHolder.sendMessage(message);
                } finally {
                    if (pos != null) {
                        try {
                            pos.closeIOAndSocket();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * Prints the warehouse slip from entity_work2: the order number in large type, a title with a
     * copy counter when more than one copy is printed, then each product's name and spec followed
     * by one line per production date and quantity. It ends with the remarks from entity_work, the
     * printer line, the QR code and the company name.
     */
    private void piaoToString2(PrintUtils pos) {

        try {

            pos.bold(false);

            pos.fontSize(6);

            pos.printText("  "+entity_work2.getNum());

            pos.printLocation(0);

            pos.fontSize(0);

            if (lianshu==1){
                pos.printTextNewLine("仓管配货清单");
            }else {
                // With 2 copies, the first pass prints the title on the left and "第1联/共2联" on the
                // right, padded to the line width.
                pos.printTextNewLine(printTwoData("仓管配货清单","第"+dayincoutn2+"联/共"+lianshu+"联"));
                dayincoutn2++;
            }

            pos.printTextNewLine("----------------------------------------------");

            for (int i=0;i<entity_work2.getDetail().size();i++){

                Entity_Work.Entity_Product entity_product=entity_work2.getDetail().get(i);

                pos.printTextNewLine(printTwoData(entity_product.getName(),entity_product.getGuige()));

                for (int j=0;j<entity_product.getDetail().size();j++){
                    Entity_Work.Entity_ProductInfo entity_productInfo=entity_product.getDetail().get(j);
                    pos.printTextNewLine(printTwoData("生产日期:"+entity_productInfo.getStartdate(),entity_productInfo.getXcount()));
                }

                pos.printLocation(20, 1);

                // A blank line separates products but is not added after the last one.
                if (i!=(entity_work2.getDetail().size()-1)){
                    pos.printTextNewLine("");
                }
            }

            pos.printTextNewLine("----------------------------------------------");

            if (!Utils.isEmpty(entity_work.getBak())){
                pos.printLocation(0);

                pos.printTextNewLine("备注:" + entity_work.getBak());
                pos.printTextNewLine("----------------------------------------------");
            }

            pos.printTextNewLine(dyr);

            if (bitmap!=null){
                pos.printQRCode(bitmap);
            }

            pos.printTextNewLine("----------------------------------------------");

            pos.printLocation(1);

            pos.printTextNewLine(UserData.CompanyName(getContext()));

            pos.printLine(2);

        }catch (UnknownHostException e) {
            e.printStackTrace();
            LogUtils.e("错误信息1：" + e.toString());
            // IO failures post what 1 and return. pos() then goes on to the next slip, and
            // dayinftype keeps this to one failure toast.
            handlerHolder.sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("错误信息2：" + e.toString());
            handlerHolder.sendEmptyMessage(1);
        }
    }

    @SuppressLint({ "NewApi" })
    public String printTwoData(String leftStr, String rightStr) {
        StringBuilder sb = new StringBuilder();
        int leftTxtLen = getBytesLength(leftStr);
        int rightTxtLen = getBytesLength(rightStr);
        sb.append(leftStr);

        int marginBetweenMid = LINE_BYTE_SIZE - leftTxtLen - rightTxtLen;
        for (int i = 0; i < marginBetweenMid; i++) {
            sb.append(" ");
        }
        sb.append(rightStr);

        return sb.toString();
    }

    /**
     * Prints the sales slip from entity_work: the number, a title with a copy counter, customer
     * and manager, each product with price on the left and count plus amount on the right, the
     * remarks, a money summary line, the printer line, the QR code and the company name.
     */
    private void piaoToString(PrintUtils pos) {
        try {

            pos.bold(false);

            pos.fontSize(6);

            pos.printText("  "+entity_work.getNum());

            pos.fontSize(0);

            pos.printLocation(0);

            if (lianshu==1){
                pos.printTextNewLine("销售清单");
            }else {
                pos.printTextNewLine(printTwoData("销售清单","第"+dayincoutn+"联/共"+lianshu+"联"));
                dayincoutn++;
            }

            pos.printTextNewLine("----------------------------------------------");

            pos.printTextNewLine("客户名称：" + entity_work.getName());

            pos.printTextNewLine("业务经理：" + entity_work.getYname());

            pos.printLocation(20, 1);

            pos.printTextNewLine("----------------------------------------------");

            for (int i=0;i<entity_work.getDetail().size();i++){

                Entity_Work.Entity_Product entity_product=entity_work.getDetail().get(i);

                pos.printTextNewLine(printTwoData(entity_product.getName(),entity_product.getGuige()));

                for (int j=0;j<entity_product.getDetail().size();j++){
                    Entity_Work.Entity_ProductInfo entity_productInfo=entity_product.getDetail().get(j);
                    pos.printTextNewLine(printTwoData(entity_productInfo.getPrice()
                            , entity_productInfo.getCount()+"  "+entity_productInfo.getAllmoney()));
                }

                pos.printLocation(20, 1);

                if (i!=(entity_work.getDetail().size()-1)){
                    pos.printTextNewLine("");
                }
            }

            pos.printTextNewLine("----------------------------------------------");

            if (!Utils.isEmpty(entity_work.getBak())){
                pos.printTextNewLine("备注:" + entity_work.getBak());
            }

            // One summary line of the non-zero money fields, built by getStringforEntityWork.
            pos.printTextNewLine(getStringforEntityWork());
            
            pos.printTextNewLine("----------------------------------------------");

            pos.printTextNewLine(dyr);

            if (bitmap!=null){
                pos.printQRCode(bitmap);
            }

            pos.printTextNewLine("----------------------------------------------");

            pos.printLocation(1);

            pos.printTextNewLine(UserData.CompanyName(getContext()));

            pos.printLine(2);
        } catch (UnknownHostException e) {

            // Reports the failure to the handler before logging. pos() still goes on to feed and
            // cut.
            Message message=new Message();
            message.what=1;
            handlerHolder.sendMessage(message);

            e.printStackTrace();
            LogUtils.e("错误信息1：" + e.toString());
        } catch (IOException e) {

            Message message=new Message();
            message.what=1;
            handlerHolder.sendMessage(message);

            e.printStackTrace();
            LogUtils.e("错误信息2：" + e.toString());
        }
    }

    private String getStringforEntityWork(){
        // Builds the money summary. Each amount is a string ending in "元", which is stripped
        // before parsing. Each included part ends in a full-width comma, and the final one is
        // removed. For example, allmoney "100元" with qianfei "-5元" gives "货款: 100元，" plus "超额收款: "
        // and the absolute value 5.0 formatted by Utils.getPoint2Num with "元".
        String str = "";

        if (entity_work.getAllmoney() != null) {
            str = "货款: " + entity_work.getAllmoney() + "，";
        }

        // Amount still due is listed only in these three states and only when it is above zero.
        // For example, "30元" is included and "0元" is not.
        if (entity_work.getState().equals("待审核")
                || entity_work.getState().equals("已通过未收到款")
                || entity_work.getState().equals("已收到款")) {
            if (entity_work.getYdk() != null) {
                if (Double.parseDouble(entity_work.getYdk().replace("元", "")) > 0) {
                    str += "应打款: " + entity_work.getYdk() + "，";
                }
            }
        }

        if (entity_work.getAgencyprice() != null) {
            if (Double.parseDouble(entity_work.getAgencyprice().replace("元", "")) != 0) {
                str += "代收货款: " + entity_work.getAgencyprice() + "，";
            }
        }

        if (entity_work.getQianfei() != null) {
            if (Double.parseDouble(entity_work.getQianfei().replace("元", "")) != 0) {

                // A negative balance is shown as overpayment, using its absolute value. A positive
                // balance is shown as debt with the original text.
                if (Double.parseDouble(entity_work.getQianfei().replace("元", "")) < 0) {
                    str += "超额收款: " + Utils.getPoint2Num(""+Math.abs(Double.parseDouble(
                            entity_work.getQianfei().replace("元", "")))) + "元，";
                } else {
                    str += "欠款: " + entity_work.getQianfei() + "，";
                }
            }
        }

        if (entity_work.getYidakuan() != null) {
            if (Double.parseDouble(entity_work.getYidakuan().replace("元", "")) != 0) {
                str += "已打款: " + entity_work.getYidakuan() + "，";
            }
        }

        if (entity_work.getPayprice() != null) {
            if (Double.parseDouble(entity_work.getPayprice().replace("元", "")) != 0) {
                str += "自提付现金: " + entity_work.getPayprice() + "，";
            }
        }

        // Any non-empty result ends with the separator, so dropping the last character removes
        // only that trailing comma.
        if (str.contains("，")) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    // 从数据库取用户数据
    private void getSqlFroData() {

        if (listTemp == null || listTemp.size() == 0) {

            swipeRefreshLayout.setRefreshing(false);

            // Adds nothing, but adapterInit still runs so page 1 gets a fresh adapter and the
            // footer state is updated.
            list.addAll(listTemp);

            adapterInit();

            return;
        }

        ArrayList<String> l_userid=new ArrayList<>();

        for (int i=0;i<listTemp.size();i++){
            if(!Utils.isEmpty(listTemp.get(i).getYwyid())){
                l_userid.add(listTemp.get(i).getYwyid());
            }
        }

        //业务员Id
        ArrayList<String> l_userid_single=getSingle(l_userid);

        String temp="";

        //组合ids
        for (int j=0;j<l_userid_single.size();j++){
                temp +=l_userid_single.get(j)+",";
        }

        // Unique ids are joined with commas and the trailing comma is cut. For example,
        // ["3","8","3"] becomes "3,8". Math.max keeps the cut valid when no row has a ywyid and
        // the string is empty.
        List<GeenDao_User> queryUserByUserIds = geenDao_userUtils.queryUserByUserIds(temp.substring(0, Math.max(0, temp.length() - 1)));

        if(queryUserByUserIds.size()!=0){

            for (int k=0;k<queryUserByUserIds.size();k++){

                // Checks every row for each user, so all rows of the same salesman get the name.
                for (int l=0;l<listTemp.size();l++){
                    if (queryUserByUserIds.get(k).getUserid().equals(listTemp.get(l).getYwyid())){
                        listTemp.get(l).setIsywy(queryUserByUserIds.get(k).getIsywy());
                        listTemp.get(l).setYname(queryUserByUserIds.get(k).getUsername());
                    }
                }
            }

                swipeRefreshLayout.setRefreshing(false);
                list.addAll(listTemp);
                adapterInit();

        } else {

            swipeRefreshLayout.setRefreshing(false);

            list.addAll(listTemp);
            adapterInit();
        }
    }

    /**
     * 对数据进行分页
     * @param page
     * @param rows
     * @param orderList
     * @return
     * @throws Exception
     */
    public static ArrayList<Entity_Work> page(int page, int rows, ArrayList<Entity_Work> orderList) throws Exception {
        // Returns the items of one page, counting from 1, for the given page size. For example, 25
        // items with 10 per page make 3 pages, and page 2 gives items 10 to 19. An empty or null
        // input returns null. A page number of 0 or less makes startIndex negative, and a page
        // size of 0 throws ArithmeticException.
        ArrayList<Entity_Work> pages = new ArrayList<Entity_Work>();

        if(orderList!=null && orderList.size()>0){

            int startIndex = 0, endIndex = 0;

            int whole = orderList.size() / rows;// 总页数

            int remainder = orderList.size() % rows;//不能整除页数

            if(remainder>0){
                whole = whole+1;
            }

            // A page past the end becomes whole + 1. With 20 items that is page 3, where the start
            // and end are both 20, so an empty list is returned. With 25 items, page 5 becomes
            // page 4, the start of 30 is past the end of 25, and null is returned.
            if (page > whole){
                page = whole+1;
            }

            startIndex = (page - 1) * rows;// 开始索引
            endIndex = page * rows;// 结束索引

            if (endIndex >= orderList.size()){
                endIndex = orderList.size();// 结束索引
            }

            if(startIndex == endIndex){
                return pages;
            }

            for (int i=startIndex;i<endIndex;i++){
                pages.add(orderList.get(i));
            }
        }

        if (pages.size()<=0){
            return null;
        }

        return pages;
    }

    public static  ArrayList getSingle(ArrayList<String> al){
        // Removes duplicates and keeps first-occurrence order. For example, ["a","b","a"] gives
        // ["a","b"]. contains makes it quadratic in the list size.
        ArrayList   nl   =   new   ArrayList();
        Iterator  it   =   al.iterator();
        while(it.hasNext()){
            Object   obj   =   it.next();
            if(!nl.contains(obj)){
                nl.add(obj);
            }
        }
        return nl;
    }

    public void changeType(String type) {
        // Lets the host switch between server and local mode without running a search.
        this.ftype = type;
    }

    @Override
    public void handlerMessage(Message msg) {

        if (ispay){

            DialogFactory.dialogDismiss(getActivity(), dialog);

            switch (msg.what) {
                case 404:

                    // After a network failure it stops both loading indicators and enables
                    // load-more again so the user can retry. The no-data text is shown only when
                    // nothing was loaded before.
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);

                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }

                    DialogFactory.showToast(getActivity(), getContext().getResources().getString(R.string.internet_less));
                    break;

                case 200:// 订单列表

                    httpBackInfo(msg.obj.toString());

                    break;

                case 202:// 订单详情

                    infoBackInfo(msg.obj.toString());

                    break;

                case 205:// 仓库清单

                    orderChuKu(msg.obj.toString());

                    break;

                case 212:// 订单列表

                    httpBackInfo(msg.obj.toString());

                    break;

                case 3:
                    //只提示一次
                    if (dayinftype == 0) {
                        dayinftype = 1;
                        DialogFactory.showToast(getContext(),"票据自动打印成功");
                    }
                    break;

                case 1:
                    //只提示一次
                    if (dayinftype == 0) {
                        dayinftype = 1;
                        DialogFactory.showToast(getContext(),"打印失败，未发现WIFI打印机");
                    }
                    break;

                case 8:

                    ftype = "2";

                    break;

            }

        }
    }

}
