/*
 * Shows the current user's orders for one order state, filled either from a local order cache or
 * from the server, with a local keyword search, a server keyword search, paging, per-order detail
 * lookups and receipt printing. onCreateView builds the views once, and otherInit then chooses
 * between the cache and the server by checking the stored time record. Server replies come back as
 * Message codes on handlerHolder, and handlerMessage sends each code to a parser. The parsers fill
 * listTemp (mostly through setDataToList), and getSqlFroData or getSqlFroData2 then append
 * listTemp to list, clearing list first when currentPage is 1, before adapterInit redraws the list
 * and works out nextPage. ftype records which source the next onLoadMore must page from, and the
 * adapter calls back into this class for detail info, reloads, row removal and printing.
 */
package com.pelreren.pelreren.main.user;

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
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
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
 * Implements the listener interfaces that the list, the load-more footer, the row adapter (updata,
 * dayin, remoneFoot, infobtn) and the message handler call back into, so one instance receives all
 * of these events.
 */
public class Fragment_OfficeWork_MyOrderFromDataBase extends Fragment   implements
        View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener,
        Adapter_OfficeWork_Item.OnUpdateData,
        HandlerUtils.OnReceiveMessageListener{

    /**
     * Root view is kept between onCreateView calls, so inflation and all listener wiring happen
     * once for the life of the fragment instance.
     */
    private View view;

    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private TextView text1;
    private LinearLayout layout1;
    private Dialog dialog;
    /**
     * Order state filter taken from the "state" argument; it is sent as "state" in every list
     * request and passed to every local cache query, and the values "2" and "9" get special row
     * handling in onActivityResult and updata.
     */
    private String stateid = "";
    /**
     * Source tag from the arguments; when it is "fragment" or "weifahuoorder", the host activity
     * is not cast and activity_user_order stays null.
     */
    private String src;


    private String ywytype = "0";
    private String reqCount = "0";
    private String myid = "";
    private String dyr = "";
    /**
     * Update stamp sent as "updatetime" in list requests; it is read from the stored time record,
     * or set to "0" on a refresh when no stamp is stored.
     */
    private String updatetime = "";
    /**
     * Paging mode followed by onLoadMore: "1" is server keyword search, "2" is local keyword
     * search, and anything else is the plain state listing.
     */
    private String ftype = "0";
    /**
     * Last keyword used; getdataFromDB compares lengths against it to decide whether a new local
     * query is needed.
     */
    private String kwStr = "";
    /**
     * Page that the reply being processed belongs to; 1 means the shown list is replaced, and any
     * other value means it is appended to.
     */
    private int currentPage = 1;
    /**
     * Page that the next load-more asks for; adapterInit recomputes it from the number of rows
     * shown.
     */
    private int nextPage = 1;

    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter_OfficeWork_Item adapter;

    /**
     * Set back to 0 by dayin and to 1 by the first print-result message, so only one toast
     * (success or failure) appears for each print job.
     */
    private int dayinftype = 0;
    /**
     * Copy counters printed as "copy n of lianshu" on the sales list (dayincoutn) and on the
     * picking list (dayincoutn2); dayin resets both to 1.
     */
    private int dayincoutn = 1;
    private int dayincoutn2 = 1;

    /**
     * Number of copies per print job, read from the stored "prointCount" setting; it stays at its
     * last value when that setting is empty.
     */
    private int lianshu = 1;
    /**
     * Printer line width in GB2312 bytes, set by pos() from the separator string before any
     * receipt text is built; printTwoData pads lines to this width.
     */
    private int LINE_BYTE_SIZE;

    private EditText searchEdit;
    /**
     * Stored "isable" and "isable2" flags; "1" turns on the sales list and the warehouse picking
     * list respectively.
     */
    private String isable;
    private String isable2;

    private String count_jb;
    private Fragment_Search_FileText fragSearch;
    /**
     * Page size sent as "fcount" in server requests and used by adapterInit to detect a short,
     * final page; the local cache queries pass a literal 10 instead.
     */
    private int MAX_LOAD_COUNT = 10;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    /**
     * Holds only the most recently loaded page; setDataToList clears it before refilling it, and
     * getnewDataHttp replaces it with a new list object.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * Nothing in this class assigns a value here, so the null check in swipeRefreshInit passes and
     * the refresh spinner is shown at startup.
     */
    private ArrayList<Entity_Work> listTemp2 =null;
    /**
     * Page of raw orders parsed from a listing reply; when the reported count is 200 or less,
     * these rows are written into the local cache.
     */
    private ArrayList<GeenDao_Order> list2 = new ArrayList<>();
    /**
     * Backing list of the adapter; row positions coming from adapter callbacks and from activity
     * results index into this list.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();

    private GeenDao_UserUtils geenDao_userUtils = null;

    /**
     * Cleared in onDestroy so that handlerMessage ignores replies and print results arriving after
     * the fragment is gone.
     */
    private Boolean ispay =true;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Time record for this list, keyed by jiekouid, that carries the last update stamp saved after
     * a cached download.
     */
    private GeenDao_Time geenDao_ordertime = null;

    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * "1" when the server reports more than 200 orders; load-more then keeps fetching from the
     * server instead of paging through the cache.
     */
    private String monIsload = "0";
    /**
     * Key of the time record, read from a string resource and parsed with Long.parseLong wherever
     * it is used.
     */
    private String jiekouid = "";
    /**
     * Refresh throttle: it is 1 while the 5-second timer runs, and onRefresh ignores pulls during
     * that time.
     */
    private int timestate =0;

    /**
     * Host activity, set only when src is neither "fragment" nor "weifahuoorder"; httpBackInfo
     * calls setDataHttp on it for a large first page.
     */
    private Activity_User_Order activity_user_order=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and wire the views only the first time; later calls return the same view with
        // its state intact.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            // findById must run first because click() and otherInit() use the views it looks up;
            // otherInit creates handlerHolder, which the text watcher set in click() only uses
            // once the user types.
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text1 = (TextView) view.findViewById(R.id.text1);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        searchEdit = (EditText)view.findViewById(R.id.searchEdit);

        // The empty-state text tells the user to pull down to refresh or load new data.
        nodata.setText("下拉可刷新/加载新数据");
    }

    public void click() {
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is turned off because SwipeRefreshLayout handles refresh;
        // loading more at the bottom stays on.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();

        //自带搜索
        fragSearch = new Fragment_Search_FileText(view, getContext());
        fragSearch.searchEditSettextHint("请输入订单号、产品名称、业务员或客户姓名");
        // A submitted keyword starts a server search from page 1 in mode "1"; the loading dialog
        // is dismissed by handlerMessage when the next message arrives.
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String sb) {
                kwStr = sb;
                dialog = DialogFactory.loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));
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
                //开启message，400毫秒后查询
                if(handlerHolder.hasMessages(20)){
                    handlerHolder.removeMessages(20);
                }
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessageDelayed(message,400);
            }
        });
    }

    public void getSearchHttp() {
        fragSearch.getSearchLayout();
    }

    /**
     * Creates the handler and helpers, reads the arguments, and then chooses the first load: a
     * stale or missing time record means a server fetch, otherwise rows are read from the cache.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        myid = UserData.UserId(getContext());

        Bundle bundle = getArguments();
        // The resource string must be numeric, since it is parsed to a Long as the time record id;
        // a non-numeric value throws NumberFormatException.
        jiekouid = getString(R.string.xsnqdingdan);
        // Without arguments, the order and time helpers stay null and no first load is started.
        if (bundle != null) {
            stateid = bundle.getString("state");
            src = bundle.getString("src");
            geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
            geenDao_timeUtils = new GeenDao_TimeUtils(getContext());

            // && binds tighter than ||, so the empty branch runs only when src is "fragment" or
            // "weifahuoorder"; in every other case, including a null src, the host is cast to
            // Activity_User_Order.
            if(!Utils.isEmpty(src)&&src.equals("fragment")||!Utils.isEmpty(src)&&src.equals("weifahuoorder")){

            } else{
                activity_user_order = (Activity_User_Order) getActivity();
            }

            GeenDao_Time geenDao_Time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
            if(geenDao_Time!=null && !Utils.isEmpty(geenDao_Time.getTime_out_duominuo())){
                // A record whose time_out_duominuo is more than 15 (in whatever unit
                // Utils.differ_time returns) behind the current time counts as stale and triggers
                // a server reload; otherwise the saved update stamp is kept and the cache is
                // shown.
                if (Utils.differ_time(geenDao_Time.getTime_out_duominuo(), Utils.getCurrentTime()) > 15) {
                    nextPage = 1;
                    getListHttp(1);
                } else {
                    if(!Utils.isEmpty(geenDao_Time.getTime_update())){
                        updatetime = geenDao_Time.getTime_update();
                    }

                    nextPage = 1;
                    FromDataBasetoItem();
                }
            } else{
                // No stored record, or one without a timeout value, means nothing trustworthy is
                // cached, so the first page comes from the server with an empty updatetime.
                nextPage = 1;
                getListHttp(1);
            }

        }
    }

    /**
     * Local incremental search: it queries the cache only when the new text is at least as long as
     * kwStr. For example, with kwStr "ab", the input "abc" runs a search, while "a" only records
     * "a" as kwStr so that the next longer entry searches again.
     */
    public void getdataFromDB(final String str) {
        // The footer is removed before the list is replaced with search results.
        listView.removeFooter();
        if(kwStr.length()<=str.length()){
            kwStr = str;

            // Mode "2" makes onLoadMore continue paging through local search results via
            // updataFromDatabase2.
            ftype = "2";
            if(Utils.isEmpty(kwStr)){
                // Clearing the box empties the shown list without loading anything.
                list.clear();

                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            } else{
                list.clear();
                currentPage = 1;
                // First page of 10 local matches for this state and user; currentPage is set to 1
                // just above so that getSqlFroData replaces the list instead of appending.
                ArrayList<GeenDao_Order> lista = geenDao_orderUtils.search_Myorderdata(kwStr, 1, 10, stateid,UserData.UserId(getActivity()));
                // With no matches the list is already cleared, so notifying the adapter (if one
                // exists yet) shows an empty list with the empty-state text.
                if(lista==null||lista.size()==0){
                    if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    nodata.setVisibility(View.VISIBLE);
                } else{
                    listTemp.clear();
                    UserData.UserId(getContext());
                    // Converts the matches into listTemp; getSqlFroData then shows them as page 1.
                    setDataToList(lista);
                    getSqlFroData();
                }
            }
        } else{
            kwStr = str;
        }
    }

    /**
     * 下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        if(listTemp2==null){
            // Posted so that the spinner appears after the layout has been attached; calling
            // setRefreshing before that may not show it.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The timer sets timestate to 1 while it runs. A pull at 0 s reloads, a pull at 3
                // s only hides the spinner, and a pull after 5 s reloads again.
                if(timestate==0){
                    timer.start();
                    // Any request still in flight is finished first, so that its reply does not
                    // mix with the refreshed page.
                    if(xhu!=null){
                        xhu.httpFinish();
                    }

                    // In local search mode a refresh turns into a server search for the box text,
                    // and the mode switches to "1" so that load-more follows the server.
                    if(ftype.equals("2")){
                        ftype = "1";
                        kwStr = searchEdit.getText().toString();
                        getListHttp3(1);
                    }else{
                        // The plain listing reloads with the stored update stamp, or "0" when none
                        // is stored.
                        GeenDao_Time geenDao_Time = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
                        if(geenDao_Time!=null && !Utils.isEmpty(geenDao_Time.getTime_update())){
                            updatetime = geenDao_Time.getTime_update();
                        } else{
                            updatetime = "0";
                        }
                        nextPage = 1;
                        getListHttp(1);
                    }
                } else{
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 数据请求
     *
     * @param page
     */
    private void getListHttp(int page) {
        currentPage = page;
        // A new helper is created per request and kept in xhu so that refresh and onDestroy can
        // finish it; its reply is posted to handlerHolder.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("ywyid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("updatetime", updatetime);
        params.addQueryStringParameter("state", stateid);
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", ""+MAX_LOAD_COUNT);
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAll_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 网络请求成功后的数据整理
     */
    private void httpBackInfo(String datastr) {
        try {
            JSONObject json1 = new JSONObject(datastr);
            // A reply with state "false" only shows the server message; the list and the spinner
            // are left as they were.
            if(json1.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(), json1.getString("msg"));
            } else{

                JSONObject json2 = json1.getJSONObject("data");
                // count_jb is the order total shown above the list as "共N张单据" (N orders in total).
                count_jb = json2.getString("count_jb");
                text1.setVisibility(View.VISIBLE);
                text1.setText("共" + count_jb + "张单据");
                Type type = new TypeToken<List<GeenDao_Order>>() {
                }.getType();
                list2 = new Gson().fromJson(json2.getString("detail"), type);

                // The time record is reused if present; a new one gets this list's id and the
                // current time as now_time, and any record gets the company id.
                geenDao_ordertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(jiekouid));
                if(geenDao_ordertime==null){
                    geenDao_ordertime = new GeenDao_Time();
                    geenDao_ordertime.setId(jiekouid);
                    geenDao_ordertime.setNow_time(Utils.getCurrentTime());
                }
                geenDao_ordertime.setComid(UserData.CompanyId(getContext()));

                // More than 200 orders are not cached; the page is shown straight from the reply,
                // and monIsload "1" sends later pages to the server too.
                if(Integer.parseInt(json2.getString("count"))>200){
                    monIsload = "1";
                    // This condition is true exactly when otherInit cast the host to
                    // Activity_User_Order, so setDataHttp is called only on a non-null host and
                    // only for page 1.
                    if (currentPage == 1 && (Utils.isEmpty(src) || !src.equals("fragment")) && (Utils.isEmpty(src) || !src.equals("weifahuoorder"))) {
                        activity_user_order.setDataHttp();
                    }
                    // The detail array is parsed a second time into a fresh list for display.
                    ArrayList<GeenDao_Order> myList = new Gson().fromJson(json2.getString("detail"), type);
                    setDataToList(myList);
                    getSqlFroData();
                } else{
                    monIsload="0";
                    if (list2.size() != 0) {
                        // Rows are cached first; after a successful insert, the last row's
                        // updatetime becomes the stored stamp sent with the next refresh, and the
                        // page is then read back from the cache.
                        boolean isb =geenDao_orderUtils.insertMultMeizi(list2, new Gson());
                        if(isb){
                            if(geenDao_ordertime!=null){

                                geenDao_ordertime.setTime_update(list2.get(list2.size()-1).getUpdatetime()+"");
                                dataOrderAll_dataBase.saveTime(geenDao_ordertime);
                            }
                            FromDataBasetoItem();
                        }
                    } else{
                        // An empty page still redraws from the cache, so the cached rows stay
                        // visible.
                        FromDataBasetoItem();
                    }
                }

            }

        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.showToast(getActivity(), "数据解析失败");
        }catch (Exception e){
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.showToast(getActivity(), "数据解析失败");
        }
    }

    /**
     * Reads page nextPage (10 rows) of cached orders for this state and user and displays them;
     * whether they replace or append depends on the current value of currentPage.
     */
    private void FromDataBasetoItem() {
        ArrayList<GeenDao_Order> myList = geenDao_orderUtils.find_MyorderByState(stateid, nextPage, 10, UserData.UserId(getContext()));
        setDataToList(myList);
        getSqlFroData();
    }
    /**
     * Same cache read as above but without displaying; onLoadMore shows the rows through
     * getSqlFroData2 after setting currentPage.
     */
    private void FromDataBase() {
        ArrayList<GeenDao_Order> myList = geenDao_orderUtils.find_MyorderByState(stateid, nextPage, 10, UserData.UserId(getContext()));
        setDataToList(myList);
    }

    /**
     * 数据插入listTemp
     *
     * @param myList
     */
    private void setDataToList(ArrayList<GeenDao_Order> myList) {
        if (myList != null) {
            listTemp.clear();
            for (int i = 0; i < myList.size(); i++) {
                final Entity_Work entity_work = new Entity_Work();
                GeenDao_Order geenDao_order = myList.get(i);

                entity_work.setId(geenDao_order.getId() + "");
                entity_work.setYname(geenDao_order.getYname());
                entity_work.setYwyid(geenDao_order.getYwyid());
                entity_work.setPayprice(geenDao_order.getPayprice());
                entity_work.setCustomerid(geenDao_order.getCustomerid());
                entity_work.setRealcount(geenDao_order.getReplycount());
                entity_work.setUpdatetime(geenDao_order.getUpdatetime());
                entity_work.setAgencyprice(geenDao_order.getAgencyprice());
                entity_work.setState(geenDao_order.getState());
                entity_work.setStateint(geenDao_order.getStateint());
                entity_work.setName(geenDao_order.getName());
                entity_work.setFtype(geenDao_order.getFtype());
                entity_work.setQianfei(geenDao_order.getQianfei());
                entity_work.setEditversion_customer(geenDao_order.getEditversion_customer());
                entity_work.setCreatename(geenDao_order.getCreatename());
                entity_work.setYdk(geenDao_order.getYdk());
                entity_work.setMol(geenDao_order.getMol());
                entity_work.setMol_money(geenDao_order.getMol_money());
                entity_work.setAllmoney(geenDao_order.getAllmoney());
                entity_work.setSendtype(geenDao_order.getSendtype());
                entity_work.setSendtype1(geenDao_order.getSendtype1());
                entity_work.setSendtype2(geenDao_order.getSendtype2());
                entity_work.setCreatedate(geenDao_order.getCreatedate());
                entity_work.setHeadimg(geenDao_order.getHeadimg());
                entity_work.setHasread(geenDao_order.getHasread());
                entity_work.setNum(geenDao_order.getNum());
                entity_work.setIsywy(geenDao_order.getIsywy());
                entity_work.setZdata(geenDao_order.getZdata());
                entity_work.setMol_money(geenDao_order.getMol_money());
                entity_work.setBak(geenDao_order.getBak());
                entity_work.setDetail_order(geenDao_order.getDetail_order());
                entity_work.setFahuouname(geenDao_order.getFahuousername());
                entity_work.setSenddate(geenDao_order.getSenddate());
                entity_work.setSenddate_real(geenDao_order.getSenddate_real());
                entity_work.setMoney_tifu(geenDao_order.getMoney_tifu());
                entity_work.setCarryfee(geenDao_order.getCarryfee());

                entity_work.setMoney(geenDao_order.getMoney_chengdan0());
                entity_work.setMoney1(geenDao_order.getMoney_chengdan1());
                entity_work.setMoney2(geenDao_order.getMoney_chengdan2());

                // Read flag: "1" when the current user id is one of the comma-separated ids in
                // hasread. For example, hasread "12,34" with myid "34" gives "1".
                String ifhasread = "0";
                if (!Utils.isEmpty(geenDao_order.getHasread())) {
                    String[] arr = Utils.strToArray(geenDao_order.getHasread(), ",");
                    for (int j = 0; j < arr.length; j++) {
                        if (arr[j].equals(myid)) {
                            ifhasread = "1";
                            break;
                        }
                    }
                }
                if (ifhasread.equals("1")) {
                    entity_work.setIfhasread("1");
                }else{
                    entity_work.setIfhasread("0");
                }

                // A stored JSON detail string takes priority over the detail list held on the
                // order object; the same rule applies to replies and to logistics entries below.
                if(Utils.isEmpty(geenDao_order.getDetail_array())){
                    entity_work.setDetail(geenDao_order.getDetail());
                } else{
                    Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {}.getType();
                    entity_work.setDetail(new Gson().fromJson(geenDao_order.getDetail_array(), type));
                }

                if(Utils.isEmpty(geenDao_order.getReply_array())){
                    entity_work.setReplylist(geenDao_order.getReplylist());
                } else{
                    Type type = new TypeToken<List<Entity_Work.Entity_Reply>>() {}.getType();
                    entity_work.setReplylist(new Gson().fromJson(geenDao_order.getReply_array(), type));
                }

                if(!Utils.isEmpty(geenDao_order.getWuliu_detail())){
                    Type type = new TypeToken<List<WuLiu_SendInfo>>() {}.getType();
                    entity_work.setDetail_wuliudan(new Gson().fromJson(geenDao_order.getWuliu_detail(),type));
                } else{
                    entity_work.setDetail_wuliudan(geenDao_order.getDetail_wuliudan());
                }

                //运送成单
                if(entity_work.getDetail_wuliudan()!=null){
                    entity_work.setMoney_yunfei(getYunFeiChengDan(entity_work, geenDao_order));
                }
                entity_work.setCarryfeecdtype(geenDao_order.getCarryfeecdtype());
                entity_work.setWldzid(geenDao_order.getWldzid());
                entity_work.setProductids(geenDao_order.getProductids());

                // Money summary: each non-empty or non-zero amount adds "label: value元，". For
                // state "待审核" with allmoney "100", ydk "0" and agencyprice "20", the result is
                // "货款: 100元，代收货款: 20元"; the state "原单销售退货已入账" prefixes each label with "原".
                String str = "";
                if (!Utils.isEmpty(geenDao_order.getAllmoney())) {
                    if (geenDao_order.getState().equals("原单销售退货已入账")) {
                        str += "原货款: " + geenDao_order.getAllmoney() + "元，";
                    } else {
                        str += "货款: " + geenDao_order.getAllmoney() + "元，";
                    }
                }
                // The amount due is listed only for the states "待审核", "已通过未收到款" and "已收到款", and
                // only when it is positive.
                if (!Utils.isEmpty(geenDao_order.getYdk()) && Double.parseDouble(geenDao_order.getYdk()) > 0) {
                    if (geenDao_order.getState().equals("待审核") || geenDao_order.getState().equals("已通过未收到款") || geenDao_order.getState().equals("已收到款")) {
                        if (geenDao_order.getState().equals("原单销售退货已入账")) {
                            str += "原应打款: " + geenDao_order.getYdk() + "元，";
                        } else {
                            str += "应打款: " + geenDao_order.getYdk() + "元，";
                        }
                    }
                }
                if (!Utils.isEmpty(geenDao_order.getAgencyprice()) && Double.parseDouble(geenDao_order.getAgencyprice()) != 0) {
                    if (geenDao_order.getState().equals("原单销售退货已入账")) {
                        str += "原代收货款: " + geenDao_order.getAgencyprice() + "元，";
                    } else {
                        str += "代收货款: " + geenDao_order.getAgencyprice() + "元，";
                    }
                }
                if (!Utils.isEmpty(geenDao_order.getQianfei()) && Double.parseDouble(geenDao_order.getQianfei()) != 0) {
                    // A negative balance is shown as an overpayment using the absolute value, so
                    // "-15" becomes "超额收款: " plus getPoint2Num("15.0") plus "元"; a positive
                    // balance is shown as debt.
                    if (Double.parseDouble(geenDao_order.getQianfei().replace("元", "")) < 0) {
                        if (geenDao_order.getState().equals("原单销售退货已入账")) {
                            str += "原超额收款: " + Utils.getPoint2Num("" + Math.abs(Double.parseDouble(geenDao_order.getQianfei().replace("元", "")))) + "元，";

                        } else {
                            str += "超额收款: " + Utils.getPoint2Num("" + Math.abs(Double.parseDouble(geenDao_order.getQianfei().replace("元", "")))) + "元，";
                        }
                    } else {
                        if (geenDao_order.getState().equals("原单销售退货已入账")) {
                            str += "原欠款: " + geenDao_order.getQianfei() + "元，";

                        } else {
                            str += "欠款: " + geenDao_order.getQianfei() + "元，";
                        }
                    }
                }
                if (!Utils.isEmpty(geenDao_order.getYidakuan()) && Double.parseDouble(geenDao_order.getYidakuan()) != 0) {
                    if (geenDao_order.getState().equals("原单销售退货已入账")) {
                        str += "原已打款: " + geenDao_order.getYidakuan() + "元，";
                    } else {
                        str += "已打款: " + geenDao_order.getYidakuan() + "元，";
                    }
                }
                if (!Utils.isEmpty(geenDao_order.getPayprice()) && Double.parseDouble(geenDao_order.getPayprice()) != 0) {
                    if (geenDao_order.getState().equals("原单销售退货已入账")) {
                        str += "原自提付现金: " + geenDao_order.getPayprice() + "元，";
                    } else {
                        str += "自提付现金: " + geenDao_order.getPayprice() + "元，";
                    }
                }
                // Every part ends with the full-width comma, so removing the last character drops
                // the trailing separator; an empty summary is left unchanged.
                if (str.contains("，")) {
                    str = str.substring(0, str.length() - 1);
                }
                entity_work.setFdate(str);
                listTemp.add(entity_work);
            }
        }
    }

    /**
     * Updates the empty state and load-more availability, rebuilds or refreshes the adapter, and
     * computes nextPage. A page shorter than MAX_LOAD_COUNT, such as 7 rows, turns load-more off.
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

        // Page 1 creates a new adapter over list with this fragment as its callback target; later
        // pages only notify the existing adapter.
        if (currentPage == 1) {
            adapter = new Adapter_OfficeWork_Item(getContext(), list, "my", this);
            listView.setAdapter(adapter);
        } else {
            listView.requestLayout();
            adapter.notifyDataSetChanged();
        }

        listView.onLoadMoreComplete();
        // nextPage is ceil(rows / page size) + 1. With 20 rows shown it becomes 3; with 25 rows it
        // becomes ceil(2.5) + 1 = 4.
        int m1 = list.size();
        double m2 = (double)m1/MAX_LOAD_COUNT;
        nextPage=(int)Math.ceil(m2)+1;

        // The row adapter can ask for a full reload, which shows the spinner and fetches server
        // page 1.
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
        // When the adapter drops a row, it is removed by position from list, and the footer is
        // removed as well.
        adapter.setDropListener(new Adapter_OfficeWork_Item.DropListener() {
            @Override
            public void droprefrash(int pos) {
                list.remove(pos);
                adapter.notifyDataSetChanged();
                listView.removeFooter();
            }
        });
    }

    /**
     * Builds the freight-sharing text for an order. It returns "" when sendtype1 is "3" and
     * otherwise starts with the customer, company and salesperson amounts, or "尚未产生运费" (no freight
     * yet) when all three are exactly the string "0".
     */
    private String getYunFeiChengDan(Entity_Work entity_work, GeenDao_Order geenDao_order) {
        String yingfu = "";
        String jiufu = "";
        String yewuyuan ="";
        if (geenDao_order.getSendtype1().equals("3")) {
            return yewuyuan;
        }

        if(geenDao_order.getMoney_chengdan0().equals("0")&&geenDao_order.getMoney_chengdan1().equals("0")&&geenDao_order.getMoney_chengdan2().equals("0")){
            yingfu = "尚未产生运费";
        } else{
            yingfu = "客户"+geenDao_order.getMoney_chengdan0()+"元,公司"+geenDao_order.getMoney_chengdan1()+"元,业务员"+geenDao_order.getMoney_chengdan2()+"元";
        }

        // For carryfeecdtype "0" the customer is the main payer; fixed shares marked "1" go to the
        // company and "2" to the salesperson. The second fixed field overwrites the first when
        // both name the same party.
        if (geenDao_order.getCarryfeecdtype().equals("0")) {
            if (geenDao_order.getFixedcarryfeecdtype().equals("1")) {
                jiufu = geenDao_order.getFixedcarryfee();
            } else if (geenDao_order.getFixedcarryfeecdtype().equals("2")) {
                yewuyuan = geenDao_order.getFixedcarryfee();
            }
            if (geenDao_order.getFixedcarryfeecdtype2().equals("1")) {
                jiufu = geenDao_order.getFixedcarryfee2();
            } else if (geenDao_order.getFixedcarryfeecdtype2().equals("2")) {
                yewuyuan = geenDao_order.getFixedcarryfee2();
            }
            yingfu += "(运费分摊规则:本单运费由客户主承担";
            if(!Utils.isEmpty(jiufu)){
                yingfu+=",公司分摊"+jiufu+"元";
            }
            if(!Utils.isEmpty(yewuyuan)){
                yingfu+=",业务员分摊"+yewuyuan+"元";
            }
            yingfu+=")";
        } else if (geenDao_order.getCarryfeecdtype().equals("2")) {
            if (geenDao_order.getFixedcarryfeecdtype().equals("1")) {
                jiufu = geenDao_order.getFixedcarryfee();
            } else if (geenDao_order.getFixedcarryfeecdtype().equals("0")) {
                yewuyuan = geenDao_order.getFixedcarryfee();
            }
            if (geenDao_order.getFixedcarryfeecdtype2().equals("1")) {
                jiufu = geenDao_order.getFixedcarryfee2();
            } else if (geenDao_order.getFixedcarryfeecdtype2().equals("0")) {
                yewuyuan = geenDao_order.getFixedcarryfee2();
            }
            yingfu += "(运费分摊规则:本单运费由业务员主承担";
            if(!Utils.isEmpty(jiufu)){
                yingfu+=",公司分摊"+jiufu+"元";
            }
            if(!Utils.isEmpty(yewuyuan)){
                yingfu+=",客户分摊"+yewuyuan+"元";
            }
            yingfu+=")";
        } else if (geenDao_order.getCarryfeecdtype().equals("3")) {
            yingfu += "(运费分摊规则:";
            String info = "";
            info += "客户承担" + geenDao_order.getCarryfeepercent0() + "%,公司承担" + geenDao_order.getCarryfeepercent1() + "%,业务员承担" + geenDao_order.getCarryfeepercent2() + "%";
            yingfu += info + ")";
        } else if (geenDao_order.getFixedcarryfeecdtype3().equals("-1") && geenDao_order.getFixedcarryfeecdtype4().equals("-1")) {
            if (geenDao_order.getFixedcarryfeecdtype().equals("2")) {
                jiufu = geenDao_order.getFixedcarryfee();
            } else if (geenDao_order.getFixedcarryfeecdtype().equals("0")) {
                yewuyuan = geenDao_order.getFixedcarryfee();
            }
            if (geenDao_order.getFixedcarryfeecdtype2().equals("2")) {
                jiufu = geenDao_order.getFixedcarryfee2();
            } else if (geenDao_order.getFixedcarryfeecdtype2().equals("0")) {
                yewuyuan = geenDao_order.getFixedcarryfee2();
            }
            yingfu += "(运费分摊规则:本单运费由公司承担";
            if(!Utils.isEmpty(jiufu)){
                yingfu+=",业务员分摊"+jiufu+"元";
            }
            if(!Utils.isEmpty(yewuyuan)){
                yingfu+=",客户分摊"+yewuyuan+"元";
            }
            yingfu+=")";
        } else if (!geenDao_order.getFixedcarryfeecdtype3().equals("-1")) {
            // Percentage of the ex-factory amount: money_cj "-200" with percent "5" gives |−200| ×
            // 5 / 100 = 10.0. The value goes to the salesperson for type "2" and to the customer
            // for "0", and any other type attaches it to no one.
            float f = Math.abs(Float.parseFloat(geenDao_order.getMoney_cj()))*Float.parseFloat(geenDao_order.getFixedcarryfeepercent())/100;
            String  fifty = Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(f));
            if(!geenDao_order.getFixedcarryfeecdtype3().equals("0")){
                if (geenDao_order.getFixedcarryfeecdtype3().equals("2")) {
                    jiufu = fifty;
                }
            }else{
                yewuyuan = fifty;
            }
            yingfu += "(运费分摊规则:本单运费由公司主承担";
            if(!Utils.isEmpty(jiufu)){
                yingfu+=",业务员承担运费超出厂价"+geenDao_order.getFixedcarryfeepercent()+"%("+jiufu+"元)之外的部分";
            }
            if(!Utils.isEmpty(yewuyuan)){
                yingfu+=",客户承担运费超出厂价"+geenDao_order.getFixedcarryfeepercent()+"%("+yewuyuan+"元)之外的部分";
            }
            yingfu+=")";
        } else if (!geenDao_order.getFixedcarryfeecdtype4().equals("-1")) {

            // Same rule based on the goods amount: allmoney "300" with percent4 "10" gives 30.0 as
            // the share threshold.
            float f = Math.abs(Float.parseFloat(geenDao_order.getAllmoney()))*Float.parseFloat(geenDao_order.getFixedcarryfeepercent4())/100;
            String  fifty = Utils.getPoint2Num(""+Utils.formatComma2BigDecimal(f));
            if(!geenDao_order.getFixedcarryfeecdtype4().equals("0")){
                if (geenDao_order.getFixedcarryfeecdtype4().equals("2")) {
                    jiufu = fifty;
                }
            }else{
                yewuyuan = fifty;
            }
            yingfu += "(运费分摊规则:本单运费由公司主承担";
            if(!Utils.isEmpty(jiufu)){
                yingfu+=",业务员承担运费超出货款"+geenDao_order.getFixedcarryfeepercent4()+"%("+jiufu+"元)之外的部分";
            }
            if(!Utils.isEmpty(yewuyuan)){
                yingfu+=",客户承担运费超出货款"+geenDao_order.getFixedcarryfeepercent4()+"%("+yewuyuan+"元)之外的部分";
            }
            yingfu+=")";
        }
        return yingfu;
    }

    /**
     * Maps any amount text containing "-" to "0", so "-5" becomes "0"; other text is returned
     * unchanged.
     */
    private String backTomoney(String money) {
        if (money.contains("-")) {
            return "0";
        } else {
            return money;
        }
    }

    @Override
    public void onLoadMore() {
        if (ftype.equals("1")) {
            kwStr = searchEdit.getText().toString();
            getListHttp3(nextPage);
        } else if (ftype.equals("2")) {
            updataFromDatabase2();
            // currentPage is set to nextPage only after the rows are read; since that value is
            // above 1, getSqlFroData appends instead of replacing.
            currentPage = nextPage;
            getSqlFroData();
        }else{
            if(monIsload.equals("1")){
                getListHttp(nextPage);
            } else{
                FromDataBase();
                currentPage = nextPage;
                getSqlFroData2();
            }
        }
    }

    /**
     * Next page of local search matches for kwStr, converted into listTemp without displaying it.
     */
    private void updataFromDatabase2() {
        ArrayList<GeenDao_Order> lista = geenDao_orderUtils.search_Myorderdata(kwStr, nextPage, 10, stateid,UserData.UserId(getContext()));
        setDataToList(lista);
    }
    /**
     * Recomputes the read flag on listTemp rows, using the same comma-split check as
     * setDataToList; it is needed for rows parsed straight into Entity_Work, which skip that
     * conversion.
     */
    public void quFenNoread() {
        for(int i =0;i<listTemp.size();i++){
            String ifhasread = "0";
            String hasread = listTemp.get(i).getHasread();
            if (!Utils.isEmpty(hasread)) {
                String[] arr = Utils.strToArray(hasread, ",");
                for (int j = 0; j < arr.length; j++) {
                    if (arr[j].equals(myid)) {
                        ifhasread = "1";
                        break;
                    }
                }
            }
            if (ifhasread.equals("1")) {
                listTemp.get(i).setIfhasread("1");
            }else{
                listTemp.get(i).setIfhasread("0");
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Index into list of the row being acted on; detail replies and result codes 6 and 8 write to
     * this row.
     */
    private int currentPos;
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The ListView position is offset by one to get the index in list.
        currentPos = position-1;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case 1://编辑订单
                {
                    // Code 1 (order edited) replaces the row with the first entity in data.data;
                    // in the state "2" list, the row is removed unless its new state is "缺货" (out
                    // of stock).
                    int temp = Integer.parseInt(data.getStringExtra("pos"));
                    try {
                        JSONObject json = new JSONObject(data.getStringExtra("data"));
                        Type type = new TypeToken<List<Entity_Work>> () {}.getType();
                        ArrayList<Entity_Work> list3 = new Gson().fromJson(json.getString("data"), type);

                        if(list3.size()>0){
                            Entity_Work entity_work = list3.get(0);
                            list.set(temp, entity_work);
                            if(stateid.equals("2") && !list.get(temp).getState().equals("缺货")){
                                list.remove(temp);
                            }
                            adapter.notifyDataSetChanged();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                    break;
                case 2:
                    // Code 2 removes the row when the request code is 1; otherwise it marks the
                    // row "作废" (voided).
                    if(requestCode==1){
                        int temp = Integer.parseInt(data.getStringExtra("pos"));
                        list.remove(temp);
                        adapter.notifyDataSetChanged();
                    } else{
                        int temp = Integer.parseInt(data.getStringExtra("pos"));
                        list.get(temp).setState("作废");
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    int temp = Integer.parseInt(data.getStringExtra("pos"));
                    list.remove(temp);
                    adapter.notifyDataSetChanged();
                    break;
                case 5:
                    listView.removeFooter();
                    int temp5 = Integer.parseInt(data.getStringExtra("pos"));
                    list.remove(temp5);
                    adapter.notifyDataSetChanged();
                    break;
                // Code 6 updates the row recorded by currentPos instead of reading a "pos" extra,
                // and hides its info panel.
                case 6:
                    listView.removeFooter();
                    list.get(currentPos).setWldzid(data.getStringExtra("wldzid"));
                    list.get(currentPos).setIsVisibleInfo(false);
                    adapter.notifyDataSetChanged();
                    break;
                // Code 7 swaps in the serialized entity at the same position.
                case 7:
                    Entity_Work entity = (Entity_Work) data.getSerializableExtra("data");
                    list.remove(Integer.parseInt(data.getStringExtra("pos")));
                    list.add(Integer.parseInt(data.getStringExtra("pos")), entity);
                    adapter.notifyDataSetChanged();
                    break;
                case 8:
                    // Code 8 (collection amount changed) first stores the original amount as
                    // agencyprice. For orders that are not shipped, the new amount then overwrites
                    // payprice for self-pickup (sendtype1 "3") or agencyprice otherwise, and the
                    // new debt is stored too.
                    currentPos = Integer.parseInt(data.getStringExtra("pos"));
                    //代收货款修改
                    list.get(currentPos).setAgencyprice(data.getStringExtra("yuanmoney") + "元");
                    list.get(currentPos).setAgencyprice_yds(data.getStringExtra("gaimoney") + "元");// 更改后金额

                    // Shipped orders keep their amounts and only record the change log.
                    if (list.get(currentPos).getState().equals("已发货")) {
                        //已发货
                        list.get(currentPos).setAgencypricelog(data.getStringExtra("log"));
                    } else {
                        //非已发货
                        list.get(currentPos).setQianfei(data.getStringExtra("qianfei") + "元");// 更改后欠款
                        if (list.get(currentPos).getSendtype1().equals("3")) {
                            list.get(currentPos).setPayprice(data.getStringExtra("gaimoney") + "元");// 更改后金额
                        } else {
                            list.get(currentPos).setAgencyprice(data.getStringExtra("gaimoney") + "元");// 更改后金额
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                // Code 9 shows a loading dialog and reloads server page 1.
                case 9:
                    new DialogFactory();
                    dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
                    getListHttp(1);
                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        if (handlerHolder!=null)
        handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        super.onDestroy();
        if (xhu != null) {
            xhu.httpFinish();
        }
        timer.cancel();
    }

    private HandlerUtils.HandlerHolder handlerHolder =null;
    private Bitmap bitmap = null;
    @Override
    public void handlerMessage(Message msg) {
        if(ispay){
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 1://打印签收单 失败
                    // Only the first print result after dayin shows a toast. If a receipt fails
                    // mid-print, code 1 arrives, and the worker's later code 3 then shows nothing.
                    if(dayinftype==0){
                        dayinftype = 1;
                        DialogFactory.showToast(getContext(),"打印失败，未发现WIFI打印机");
                    }
                    break;
                case 3://自动打印
                    if(dayinftype==0){
                        dayinftype = 1;
                        DialogFactory.showToast(getContext(),"票据自动打印成功");
                    }
                    break;
                case 8:
                    break;
                case 20://局部查询
                    // Local search runs only when the box text is longer than kwStr, so deleting
                    // characters does not query the cache.
                    if(searchEdit.getText().toString().length()>kwStr.length()){
                        getdataFromDB(searchEdit.getText().toString());
                    }
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 203:
                    getnewDataHttp(msg.obj.toString());
                    break;
                case 206:
                    httpBackInfo3(msg.obj.toString());
                    break;
                case 202://订单信息请求
                    infoBackInfo(msg.obj.toString());
                    break;
                case 205://出库销售清单
                    orderChuKu(msg.obj.toString());
                    break;
                case 211://该单据上的工作人员信息
                    userInfo(msg.obj.toString());
                    break;
                // Network failure: load-more is ended and then turned back on so the user can
                // retry, the empty state is shown if nothing is listed, the spinner stops, and a
                // toast is shown.
                case 404:
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    DialogFactory.showToast(getActivity(), getContext().getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Parses a reply whose detail is already in row form, so the read flags are recomputed and the
     * page is shown directly; parse errors are only printed.
     */
    private void getnewDataHttp(String huidata) {
        try {
            JSONObject json1 = new JSONObject(huidata);
            if(json1.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(), json1.getString("msg"));
            } else{
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                JSONObject json2 = json1.getJSONObject("data");
                count_jb = json2.getString("count_jb");
                text1.setVisibility(View.VISIBLE);
                text1.setText("共" + count_jb + "张单据");

                listTemp = new Gson().fromJson(json2.getString("detail"), type);
                quFenNoread();
                getSqlFroData();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }catch (Exception e){
            System.out.println(e.toString());
        }
    }

    /**
     * Stops the spinner, replaces the list when currentPage is 1 or appends otherwise, and redraws
     * through adapterInit.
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
     * Fills salesperson names for the page from the local user table before showing it. Each
     * branch ends with the same step after 100 ms on the handler: stop the spinner, replace or
     * append by currentPage, and redraw.
     */
    private void getSqlFroData2() {
        if (listTemp != null && listTemp.size() != 0) {
            ArrayList<String> ywyids = new ArrayList<>();
            for (int i = 0; i < listTemp.size(); i++) {
                if(!Utils.isEmpty(listTemp.get(i).getYwyid())){
                    ywyids.add(listTemp.get(i).getYwyid());
                }
            }
            // Ids are made distinct and joined with commas, so "7", "9", "7" become "7,9".
            ywyids = getSingle(ywyids);
            String tyids_a = "";
            for (int i = 0; i < ywyids.size(); i++) {
                tyids_a += ywyids.get(i) + ",";
            }
            String tyids = tyids_a.substring(0, tyids_a.length() - 1);

            List<GeenDao_User> userList = geenDao_userUtils.queryUserByUserIds(tyids);
            if(userList.size()!=0){
                for (int i=0;i<userList.size();i++){
                    for (int j =0;j<listTemp.size();j++){
                        // Every matching row takes the user's current name and isywy flag, which
                        // replace the values stored with the order.
                        if(userList.get(i).getUserid().equals(listTemp.get(j).getYwyid())){
                            listTemp.get(j).setIsywy(userList.get(i).getIsywy());
                            listTemp.get(j).setYname(userList.get(i).getUsername());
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

                        if (currentPage == 1) {
                            list.clear();
                        }
                        list.addAll(listTemp);
                        adapterInit();
                    }
                }, 100);
            } else{
                handlerHolder.postDelayed(new Runnable() {
                    @Override
                    public void run() {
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
                }, 100);
            }
        }else{
            handlerHolder.postDelayed(new Runnable() {
                @Override
                public void run() {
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
            }, 100);
        }
    }

    /**
     * Asks the server for cached user info (type "0") for a comma-separated id list.
     */
    private void getYwyUser_new(String ids)  {
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("type","0");
        params.addQueryStringParameter("tyids",ids);
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        xhu.xutilsHttp_11("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfoByType&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Adds the names of returned users whose ids appear in the current row's hasread to its
     * hasreadstr. For example, "A" becomes "A,B". The contains check is a substring test, so "Li"
     * is skipped if "Lin" is already listed.
     */
    private void userInfo(String huidata) {
        try {
            JSONObject json1 = new JSONObject(huidata);
            if(!json1.getString("state").equals("false")){
                Type type = new TypeToken<List<GeenDao_User>>() {}.getType();
                ArrayList<GeenDao_User> userist = new Gson().fromJson(json1.getString("data"), type);

                if(userist.size()!=0) {
                    String[] stringHas = list.get(currentPos).getHasread().split(",");
                    for (int i = 0; i < userist.size(); i++) {
                        for (int j = 0; j < stringHas.length; j++) {
                            if (userist.get(i).getUserid().equals(stringHas[j])) {
                                if(!list.get(currentPos).getHasreadstr().contains(userist.get(i).getUsername())){
                                    if (Utils.isEmpty(list.get(currentPos).getHasreadstr())) {
                                        list.get(currentPos).setHasreadstr(userist.get(i).getUsername());
                                    } else {
                                        list.get(currentPos).setHasreadstr(list.get(currentPos).getHasreadstr() + "," + userist.get(i).getUsername());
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

    //去除ArrayList中的重复值
    public static ArrayList getSingle(ArrayList<String> list) {
        ArrayList tempList = new ArrayList();
        for (String obj : list) {
            if(!tempList.contains(obj)){
                tempList.add(obj);
            }
        }
        return tempList;
    }

    /**
     * Same listing request as getListHttp, but without the user id, with ischeck "3", and sent
     * through xutilsHttp_3.
     */
    private void getListHttp2(int page) {
        currentPage = page;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("updatetime", updatetime);
        params.addQueryStringParameter("state", stateid);
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", ""+MAX_LOAD_COUNT);
        params.addQueryStringParameter("ischeck", "3");
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAll_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Server keyword search for page "page" in this state for the current user; currentPage is set
     * first so that page 1 replaces the list.
     */
    private void getListHttp3(int page) {
        currentPage = page;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", MAX_LOAD_COUNT+"");
        params.addQueryStringParameter("ywyid", UserData.UserId(getContext()));
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", stateid);
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeAllByKw_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * 网络请求成功后的数据整理
     */
    private void httpBackInfo3(String datastr) {
        try {
            JSONObject json1 = new JSONObject(datastr);
            if(json1.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(), json1.getString("msg"));
            } else{

                Type type = new TypeToken<List<GeenDao_Order>>() {
                }.getType();
                ArrayList<GeenDao_Order> myList = new Gson().fromJson(json1.getString("data"), type);
                setDataToList(myList);
                getSqlFroData();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Fills the detail view of the row at currentPos: it resolves reader names, copies operator
     * and logistics fields from detail_order, and rebuilds the flag text. Readers whose names are
     * missing locally are requested from the server.
     */
    private void infoBackInfo(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToastLong(getContext(), json.getString("msg"));
            } else {
                JSONObject json2 = new JSONObject(json.getString("data"));
                String hasreadIds = json2.getString("hasread");
                list.get(currentPos).setHasread(json2.getString("hasread"));

                ArrayList<String> arrid = new ArrayList<>();
                // Several readers: users with no local name are collected for a server lookup, and
                // the other names are joined with commas, leaving out names that contain "开发者".
                if(hasreadIds.contains(",")){
                    List<GeenDao_User> userlist = geenDao_userUtils.queryUserByUserIds(hasreadIds);
                    String str = "";
                    for(int i = 0;i<userlist.size();i++){
                        if(Utils.isEmpty(userlist.get(i).getUsername())){
                            arrid.add(userlist.get(i).getUserid());
                        } else{
                            if(!userlist.get(i).getUsername().contains("开发者")){
                                str +=userlist.get(i).getUsername()+",";
                            }
                        }
                    }
                    if(str.contains(",")){
                        str = str.substring(0,str.length()-1);
                    }
                    list.get(currentPos).setHasreadstr(str);

                }
                else{
                    // A single reader id: the first matching user's name is used unless it
                    // contains "开发者".
                    List<GeenDao_User> userist = geenDao_userUtils.queryUserByUserIds(hasreadIds);

                    if(userist.size()!=0) {
                        String name = userist.get(0).getUsername();
                        if(!name.contains("开发者")){
                            list.get(currentPos).setHasreadstr(name);
                        }
                    }
                }

                //detail_order
                Type type2 = new TypeToken<Entity_Work.Entity_Info_Detail>(){}.getType();
                // detail_order is a JSON string stored on the row; a null result skips all the
                // field copies below.
                Entity_Work.Entity_Info_Detail info_detail = new Gson().fromJson(list.get(currentPos).getDetail_order(),type2);


                if (info_detail!=null){
                    if(!Utils.isEmpty(info_detail.getZdlogisticsname())){
                        list.get(currentPos).setZdwuliu(info_detail.getZdlogisticsname());
                    }
                    if(!Utils.isEmpty(info_detail.getXianfausername())){
                        // Operator fields are stored as "name\t\tdate" so that dataToString can
                        // show both on one line.
                        list.get(currentPos).setXianfaname(info_detail.getXianfausername()+"\t\t"+info_detail.getXianfadate());
                    }
                    if(!Utils.isEmpty(info_detail.getZuofeiname())){
                        list.get(currentPos).setUserid_zfr(info_detail.getZuofeiname()+"\t\t"+info_detail.getZuofeidate());
                    }
                    if(!Utils.isEmpty(info_detail.getShenheusername())){
                        list.get(currentPos).setShenheusername(info_detail.getShenheusername()+"\t\t"+info_detail.getShenhedate());
                    }
                    if(!Utils.isEmpty(info_detail.getStorecheckusername())){
                        list.get(currentPos).setTakecheckusername(info_detail.getStorecheckusername()+"\t\t"+info_detail.getStorecheckdate());
                    }
                    if(!Utils.isEmpty(info_detail.getCtakecheckusername())){
                        list.get(currentPos).setCtakecheckusername(info_detail.getCtakecheckusername()+"\t\t"+info_detail.getCtakecheckdate());
                    }
                    if(!Utils.isEmpty(info_detail.getUserid_tkrname())){
                        list.get(currentPos).setTh_fahuouser(info_detail.getUserid_tkrname()+"\t\t"+ info_detail.getCreatedate_tuiku());
                    }
                    if(!Utils.isEmpty(info_detail.getUserid_jkrname())){
                        list.get(currentPos).setJkr(info_detail.getUserid_jkrname()+"\t\t"+ info_detail.getCreatedate_jiaoku());
                    }
                    if(!Utils.isEmpty(info_detail.getUserid_jkrname())){
                        list.get(currentPos).setRkr(info_detail.getUserid_jkrname()+"\t\t"+ info_detail.getCreatedate_ruku());
                    }
                    if(!Utils.isEmpty(info_detail.getUserid_skrname())){
                        list.get(currentPos).setSkr(info_detail.getUserid_skrname()+"\t\t"+ info_detail.getCreatedate_shoukuan());
                    }
                    if(!Utils.isEmpty(info_detail.getTakecheckusername())){
                        list.get(currentPos).setTakecheckuserid(info_detail.getTakecheckusername()+"\t\t"+ info_detail.getTakecheckdate());
                    }
                    if(!Utils.isEmpty(info_detail.getUserid_rzrname())){
                        list.get(currentPos).setRzr(info_detail.getUserid_rzrname()+"\t\t"+ info_detail.getCreatedate_thrz());
                    }
                    if(!Utils.isEmpty(info_detail.getTakephone())){
                        list.get(currentPos).setTakephone(info_detail.getTakephone());
                    }
                    if(!Utils.isEmpty(info_detail.getTakeuser())){
                        list.get(currentPos).setTakeuser(info_detail.getTakeuser());
                    }
                    if(!Utils.isEmpty(info_detail.getCj())){
                        list.get(currentPos).setCj(info_detail.getCj());
                    }
                    if(!Utils.isEmpty(info_detail.getAddress())){
                        list.get(currentPos).setWuliu(info_detail.getAddress());
                    }
                    if(!Utils.isEmpty(info_detail.getSenddate_real())){
                        list.get(currentPos).setSenddate_real(info_detail.getSenddate_real());
                    }
                    if(!Utils.isEmpty(info_detail.getPaytype())){
                        // A payment type of "0元" is stored as empty, so no zero-value payment line
                        // appears.
                        if(info_detail.getPaytype().equals("0元")){
                            list.get(currentPos).setPaytype("");
                        }else{
                            list.get(currentPos).setPaytype(info_detail.getPaytype());
                        }
                    }
                }
                // The flag text is rebuilt after all fields are copied, because dataToString reads
                // them from the row.
                list.get(currentPos).setFlag(dataToString(currentPos));

                // When names are still missing, the server lookup's reply dismisses the dialog
                // through handlerMessage; otherwise the dialog is closed and the row is redrawn
                // here.
                if(arrid.size()!=0){
                    ArrayList<String> ids = getSingle(arrid);
                    String joinedIds = "";
                    for(int i =0;i<ids.size();i++){
                        if(!Utils.isEmpty(ids.get(i))){
                            joinedIds+=ids.get(i)+",";
                        }
                    }
                    if(!Utils.isEmpty(joinedIds)){
                        String trimmedIds = joinedIds.substring(0,joinedIds.length()-1);
                        ywytype = "2";
                        getYwyUser_new(trimmedIds);
                    }
                } else{
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * Builds the multi-line detail text for a row. Each non-empty field adds "label:value\n" in a
     * fixed order, followed by one block per logistics entry, and the final newline is removed.
     * For example, self-pickup with money_tifu "5" gives "客户自提\n提付:5元".
     */
    private String dataToString(int pos) {
        String flag = "";

        if(Utils.isEmpty(list.get(pos).getSendtype1())){

        }else{
            if(list.get(pos).getSendtype1().equals("3")){
                flag+="客户自提\n";
            }
        }
        if(Utils.isEmpty(list.get(pos).getMoney_tifu())||list.get(pos).getMoney_tifu().equals("0")){

        }else{
            flag+="提付:"+list.get(pos).getMoney_tifu()+"元\n";
        }
        // sendtype2 "1" and "2" mark a whole-order gift to the customer or to the salesperson; "3"
        // marks an order excluded from rebate calculation.
        if(!Utils.isEmpty(list.get(pos).getSendtype2())){
            if(list.get(pos).getSendtype2().equals("1")){
                flag+="整单赠送给客户\n";
            }else if(list.get(pos).getSendtype2().equals("2")){
                flag+="整单赠送给业务员\n";
            }
            if(list.get(pos).getSendtype2().equals("3")){
                flag+="整单不计算返利差价\n";
            }
        }
        if(!Utils.isEmpty(list.get(pos).getMoney_yunfei())){
            flag+=("运费分摊规则:"+list.get(pos).getMoney_yunfei()+"\n");
        }
        if(!Utils.isEmpty(list.get(pos).getCj())){
            // Commas in the cj text are turned into two spaces for display.
            flag+=list.get(pos).getCj().replace(",","  ")+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getZdwuliu())){
            flag+="指定物流:"+list.get(pos).getZdwuliu()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getLogistics())){
            flag+="物流信息:"+list.get(pos).getLogistics()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getWuliu())){
            flag+="物流到站:"+list.get(pos).getWuliu()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getExpressnum())){
            flag+="物流单号:"+list.get(pos).getExpressnum()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getTakeuser())){
            flag+="提货人:"+list.get(pos).getTakeuser()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getTakephone())){
            flag+="提货电话:"+list.get(pos).getTakephone()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getXianfaname())){
            flag+="有货先发操作人:"+list.get(pos).getXianfaname()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getShenheusername())){
            flag+="审核人:"+list.get(pos).getShenheusername()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getSkr())){
            flag+="收款人:"+list.get(pos).getSkr()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getTakecheckusername())){
            flag+="出库操作人:"+list.get(pos).getTakecheckusername()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getTakecheckuserid())){
            flag+="领货操作人:"+list.get(pos).getTakecheckuserid()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getCtakecheckusername())){
            flag+="提货操作人:"+list.get(pos).getCtakecheckusername()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getTh_logisticsname())){
            flag+="退货物流公司:"+list.get(pos).getTh_logisticsname()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getTh_expressnum())){
            flag+="退货物流单号:"+list.get(pos).getTh_expressnum()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getTh_fahuouser())){
            flag+="退货发货人:"+list.get(pos).getTh_fahuouser()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getJkr())){
            flag+="交库人:"+list.get(pos).getJkr()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getRkr())){
            flag+="入库人:"+list.get(pos).getRkr()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getRzr())){
            flag+="入账人:"+list.get(pos).getRzr()+"\n";
        }

        if(!Utils.isEmpty(list.get(pos).getTh_fahuorenphone())){
            flag+="退货发货人电话:"+list.get(pos).getTh_fahuorenphone()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getTh_fahuoaddress())){
            flag+="退货发货地址:"+list.get(pos).getTh_fahuoaddress()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getTh_checkjian())){
            flag+="退货件数:"+list.get(pos).getTh_checkjian()+"件\n";
        }
        if(!Utils.isEmpty(list.get(pos).getTh_agencyprice())){
            flag+="退货代收金额:"+list.get(pos).getTh_agencyprice()+"元\n";
        }
        if(!Utils.isEmpty(list.get(pos).getTh_carryfee_tifu())){
            flag+="退货提付运费:"+list.get(pos).getTh_carryfee_tifu()+"元\n";
        }
        if(!Utils.isEmpty(list.get(pos).getTh_createdate_jiaoku())){
            flag+="退货交库时间:"+list.get(pos).getTh_createdate_jiaoku()+"\n";
        }

        if(!Utils.isEmpty(list.get(pos).getTh_bak_jiaoku())){
            flag+="退货交库摘要:"+list.get(pos).getTh_bak_jiaoku()+"\n";
        }

        if(!Utils.isEmpty(list.get(pos).getTh_huishoudetail())){
            flag+="包材更换:"+list.get(pos).getTh_huishoudetail()+"\n";
        }

        if(!Utils.isEmpty(list.get(pos).getTh_yunfeichengdan())){
            flag+="退货运费承担方:"+list.get(pos).getTh_yunfeichengdan()+"\n";
        }


        if(!Utils.isEmpty(list.get(pos).getUserid_zfr())){
            flag+="作废操作人:"+list.get(pos).getUserid_zfr()+"\n";
        }
        if(!Utils.isEmpty(list.get(pos).getFahuouname())){
            flag+="发货录单人:"+list.get(pos).getFahuouname()+"\t\t"+list.get(pos).getSenddate()+"\n";
        }
        if(list.get(pos).getDetail_wuliudan()!=null&&list.get(pos).getDetail_wuliudan().size()!=0){
            for (int i =0;i<list.get(pos).getDetail_wuliudan().size();i++){
                flag+="发货日期:"+list.get(pos).getDetail_wuliudan().get(i).getSenddate_real()+"\n";

                // Entries of type "0" are printed as shipping logistics and type "1" as return
                // logistics; other types add only their date line.
                if(list.get(pos).getDetail_wuliudan().get(i).getType().equals("0")){
                    for(int j=0;j<list.get(pos).getDetail_wuliudan().get(i).getDetail().size();j++){
                        WuLiu_SendInfo.DetailBean detailBean = list.get(pos).getDetail_wuliudan().get(i).getDetail().get(j);
                        flag+="----发货物流详情----\n物流公司:"+detailBean.getLogisticsname()+
                                "\n物流单号:"+detailBean.getExpressnum()+
                                "\n件数:"+detailBean.getCheckjian()+"件"+
                                "\n运费:"+detailBean.getCarryfee()+"元("+detailBean.getPaytype()+")\n";
                    }
                }
                else if(list.get(pos).getDetail_wuliudan().get(i).getType().equals("1")){
                    for(int j=0;j<list.get(pos).getDetail_wuliudan().get(i).getDetail().size();j++){
                        WuLiu_SendInfo.DetailBean detailBean = list.get(pos).getDetail_wuliudan().get(i).getDetail().get(j);
                        flag+="----退货物流详情----\n物流公司:"+detailBean.getLogisticsname()+
                                "\n物流单号:"+detailBean.getExpressnum()+
                                "\n件数:"+detailBean.getCheckjian()+"件"+
                                "\n运费:"+detailBean.getCarryfee()+"元("+detailBean.getPaytype()+")\n";
                    }
                }

            }
        }


        // Every added line ends with "\n", so dropping the last character removes the trailing
        // newline.
        if(!Utils.isEmpty(flag)){
            return flag.substring(0,flag.length()-1);
        } else{
            return flag;
        }

    }

    @Override
    public void updata(int pos) {
        if(stateid.equals("9")){
            list.remove(pos);
        } else{
            getListHttp(1);
        }
    }

    /**
     * 直接使用App打印
     * @param entity_work
     * @param info
     */
    @Override
    public void dayin(Entity_Work entity_work, String info) {
        dyr = "打印人:"+ UserData.UserName(getContext())+"\t\t"+Utils.getCurrentTime();
        dayinftype = 0;
        dayincoutn = 1;
        dayincoutn2 = 1;
        isable = Utils.Get_Data_From(getContext(),"wifi","isable");
        isable2 = Utils.Get_Data_From(getContext(),"wifi","isable2");

        if(!Utils.isEmpty(Utils.Get_Data_From(getContext(),"wifi","prointCount"))){
            lianshu =Integer.parseInt(Utils.Get_Data_From(getContext(),"wifi","prointCount")) ;
        }

        this.entity_work = entity_work;
        if(!Utils.isEmpty(isable2)&&isable2.equals("1")){
            getChuKuQingDanSlip(entity_work.getId());
        } else{
            if(!Utils.isEmpty(isable)&&isable.equals("1")) {
                printOrder();
            }
        }
    }

    /**
     * Fetches one warehouse record (page 1, one row, state "1000") for the order; the reply is
     * parsed by orderChuKu.
     */
    private void getChuKuQingDanSlip(final String id) {
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("orderid",id);
        params.addQueryStringParameter("maxid","1");
        params.addQueryStringParameter("fcount","1");
        params.addQueryStringParameter("state","1000");
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=FindOrderKu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    private Entity_Work entity_work;
    private Entity_Work entity_work2;
    /**
     * Stores the first returned record for the picking list and starts printing; an empty reply
     * prints nothing and shows no message.
     */
    private void orderChuKu(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if(json.getString("state").equals("false")){
                DialogFactory.showToast(getContext(),json.getString("msg"));
            }else{
                Type type = new TypeToken<List<Entity_Work>> () {}.getType();
                List<Entity_Work> list3 = new Gson().fromJson(json.getString("data"), type);
                if(list3 != null && list3.size()!=0) {
                    entity_work2 = list3.get(0);
                    printOrder();
                }
            }
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    /**
     * Printing requires a Wi-Fi connection and a stored printer ip and port; each missing
     * condition shows its own dialog, and nothing is sent.
     */
    private void printOrder() {
        if (Utils.isWifi(getContext())) {
            if(!Utils.isEmpty(Utils.Get_Data_From(getContext(),"wifi","ip"))){
                if(!Utils.isEmpty(Utils.Get_Data_From(getContext(),"wifi","port"))){
                    pos();
                }else{
                    DialogFactory.showDialog(getContext(),"请设置Wifi打印机的端口");
                }
            }else{
                DialogFactory.showDialog(getContext(),"请设置Wifi打印机的ip地址");
            }
        } else {
            DialogFactory.showDialog(getContext(), "请连接与打印机相同的Wifi，以保证票据正常打印");
        }
    }
    @SuppressLint("NewApi")
    private static int getBytesLength(String msg) {
        return msg.getBytes(Charset.forName("GB2312")).length;
    }
    /**
     * WiFi打印进程
     */
    private void pos() {
        // The separator is all hyphens, one byte each, so the line width equals its character
        // count.
        String prointString = "----------------------------------------------";
        LINE_BYTE_SIZE = getBytesLength(prointString);
        // Printer I/O runs on a worker thread; the outcome goes back to the UI through handler
        // code 3 (done) or 1 (failed).
        new Thread() {
            @Override
            public void run() {
                PrintUtils pu = null;
                try {
                    pu = new PrintUtils(Utils.Get_Data_From(getContext(),"wifi","ip"),
                            Integer.parseInt(Utils.Get_Data_From(getContext(),"wifi","port")), "gbk");
                    // The QR image encodes the order number and is shared by both receipt types in
                    // this job.
                    bitmap = QRCodeUtil.createQRImage(entity_work.getNum(), 250, 250);
                    pu.initPos();

                    // With both lists enabled, each copy prints the sales list and then the
                    // picking list, each followed by a cut. With lianshu 2 the order is sales,
                    // picking, sales, picking, and the copy counters go 1, 2.
                    if(!Utils.isEmpty(isable)&&isable.equals("1")&&!Utils.isEmpty(isable2)&&isable2.equals("1")){
                        for(int i =0;i<lianshu;i++){
                            piaoToString(pu);
                            pu.feedAndCut();
                            piaoToString2(pu);
                            pu.feedAndCut();
                        }
                    } else{
                        if(!Utils.isEmpty(isable)&&isable.equals("1")){
                            for(int i =0;i<lianshu;i++){
                                piaoToString(pu);
                                pu.feedAndCut();
                            }
                        }
                        else if(!Utils.isEmpty(isable2)&&isable2.equals("1")){
                            for(int i =0;i<lianshu;i++){
                                piaoToString2(pu);
                                pu.feedAndCut();
                            }
                        }
                    }

                    pu.closeIOAndSocket();
                    Message msg = new Message();
                    msg.what = 3;
                    handlerHolder.sendMessage(msg);
                }catch (UnknownHostException e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息1：" + e.toString());
                    closePrinter(pu);
                    Message msg = new Message();
                    msg.what = 1;
                    handlerHolder.sendMessage(msg);
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息2：" + e.toString());
                    closePrinter(pu);
                    Message msg = new Message();
                    msg.what = 1;
                    handlerHolder.sendMessage(msg);
                }catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("错误信息3："+e.toString());
                    closePrinter(pu);
                    Message msg = new Message();
                    msg.what = 1;
                    handlerHolder.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Picking list: the number, products and production-date lines come from entity_work2, while
     * the remark comes from entity_work. The copy label appears only when more than one copy is
     * printed.
     */
    private void piaoToString2(PrintUtils pu) {
        try {
            pu.bold(false);
            pu.fontSize(6);
            pu.printText("  "+entity_work2.getNum());
            pu.printLocation(0);
            pu.fontSize(0);
            if(lianshu==1){
                pu.printTextNewLine("仓管配货清单");
            } else{
                pu.printTextNewLine(printTwoData("仓管配货清单", "第"+dayincoutn2+"联/共"+lianshu+"联"));
                dayincoutn2++;
            }
            pu.printTextNewLine("----------------------------------------------");
            for (int i = 0; i < entity_work2.getDetail().size(); i++) {
                Entity_Work.Entity_Product product = entity_work2.getDetail().get(i);
                pu.printTextNewLine(printTwoData(product.getName(),product.getGuige()));
                // One line per production batch, with the production date on the left and the
                // quantity on the right.
                for (int i2 = 0; i2 < product.getDetail().size(); i2++) {
                    Entity_Work.Entity_ProductInfo info = product.getDetail().get(i2);
                    pu.printTextNewLine(printTwoData("生产日期:" + info.getStartdate(), info.getXcount()));
                }

                pu.printLocation(20, 1);
                if (i != entity_work2.getDetail().size() - 1) {
                    pu.printTextNewLine("");
                }
            }
            pu.printTextNewLine("----------------------------------------------");
            if (!Utils.isEmpty(entity_work.getBak())) {
                pu.printLocation(0);
                pu.printTextNewLine("备注:" + entity_work.getBak());
                pu.printTextNewLine("----------------------------------------------");
            }
            pu.printTextNewLine(dyr);
            if (bitmap != null) {
                pu.printQRCode(bitmap);
            }
            pu.printTextNewLine("----------------------------------------------");
            pu.printLocation(1);
            pu.printTextNewLine(UserData.CompanyName(getContext()));
            pu.printLine(2);
        }catch (UnknownHostException e) {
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
     * Closes the printer connection and logs any error instead of throwing it, so it can be called
     * from the catch blocks; a null value is ignored.
     */
    private void closePrinter(PrintUtils pu) {
        if (pu == null) {
            return;
        }
        try {
            pu.closeIOAndSocket();
        } catch (Exception e) {
            LogUtils.e("错误信息4：" + e.toString());
        }
    }

    @SuppressLint("NewApi")
    public String printTwoData(String name, String price) {
        StringBuilder sb = new StringBuilder();
        int nameByteLength = getBytesLength(name);
        int priceByteLength = getBytesLength(price);
        sb.append(name);
        for (int i = 0; i < LINE_BYTE_SIZE - nameByteLength - priceByteLength; i++) {
            sb.append(" ");
        }
        sb.append(price);
        return sb.toString();
    }

    /**
     * Sales list: it prints the order number, the title with the copy label, the customer and
     * salesperson, one block per product with price and count-and-total lines, the remark, the
     * money summary, the printer line, the QR code and the company name.
     */
    private void piaoToString(PrintUtils pu) {
        try {
            pu.bold(false);
            pu.fontSize(6);
            pu.printText("  "+entity_work.getNum());
            pu.fontSize(0);
            pu.printLocation(0);
            if(lianshu==1){
                pu.printTextNewLine("销售清单");
            } else{
                pu.printTextNewLine(printTwoData("销售清单", "第"+dayincoutn+"联/共"+lianshu+"联"));
                dayincoutn++;
            }
            pu.printTextNewLine("----------------------------------------------");
            pu.printTextNewLine("客户名称：" + entity_work.getName());
            pu.printTextNewLine("业务经理：" + entity_work.getYname());
            pu.printLocation(20, 1);
            pu.printTextNewLine("----------------------------------------------");
            for (int i = 0; i < entity_work.getDetail().size(); i++) {
                Entity_Work.Entity_Product product = entity_work.getDetail().get(i);
                pu.printTextNewLine(printTwoData(product.getName(),product.getGuige()));
                for (int i2 = 0; i2 < product.getDetail().size(); i2++) {
                    Entity_Work.Entity_ProductInfo info = product.getDetail().get(i2);
                    pu.printTextNewLine(printTwoData(info.getPrice(),info.getCount()+ "  " + info.getAllmoney()));
                }
                pu.printLocation(20, 1);
                if (i != entity_work.getDetail().size() - 1) {
                    pu.printTextNewLine("");
                }
            }
            pu.printTextNewLine("----------------------------------------------");
            if (!Utils.isEmpty(entity_work.getBak())) {
                pu.printTextNewLine("备注:" + entity_work.getBak());
            }
            pu.printTextNewLine(getStringforEntityWork());
            pu.printTextNewLine("----------------------------------------------");
            pu.printTextNewLine(dyr);
            if (bitmap != null) {
                pu.printQRCode(bitmap);
            }
            pu.printTextNewLine("----------------------------------------------");
            pu.printLocation(1);
            pu.printTextNewLine(UserData.CompanyName(getContext()));
            pu.printLine(2);
        }catch (UnknownHostException e) {
            Message msg = new Message();
            msg.what = 1;
            handlerHolder.sendMessage(msg);
            e.printStackTrace();
            LogUtils.e("错误信息1：" + e.toString());
        } catch (IOException e) {
            Message msg = new Message();
            msg.what = 1;
            handlerHolder.sendMessage(msg);
            e.printStackTrace();
            LogUtils.e("错误信息2：" + e.toString());
        }
    }

    //获取entity_work对应的金额说明
    private String getStringforEntityWork(){
        String msgString = "";
        if (entity_work.getAllmoney() != null) {
            msgString += "货款: " + entity_work.getAllmoney() + "，";
        }
        // The amount due is printed only for the states "待审核", "已通过未收到款" and "已收到款", and only when
        // it is positive.
        if (entity_work.getState().equals("待审核") || entity_work.getState().equals("已通过未收到款") || entity_work.getState().equals("已收到款")) {
            if (entity_work.getYdk() != null && Double.parseDouble(entity_work.getYdk().replace("元","")) > 0) {
                msgString += "应打款: " + entity_work.getYdk() + "，";
            }
        }
        if (entity_work.getAgencyprice() != null && Double.parseDouble(entity_work.getAgencyprice().replace("元","")) != 0) {
            msgString += "代收货款: " + entity_work.getAgencyprice() + "，";
        }
        if (entity_work.getQianfei() != null && Double.parseDouble(entity_work.getQianfei().replace("元","")) != 0) {
            if (Double.parseDouble(entity_work.getQianfei().replace("元","")) < 0) {
                msgString += "超额收款: " + Utils.getPoint2Num("" + Math.abs(Double.parseDouble(entity_work.getQianfei().replace("元",""))))  + "元，";

            } else {
                msgString += "欠款: " + entity_work.getQianfei() + "，";
            }
        }
        if (entity_work.getYidakuan() != null && Double.parseDouble(entity_work.getYidakuan().replace("元","")) != 0) {
            msgString += "已打款: " + entity_work.getYidakuan() + "，";
        }
        if (entity_work.getPayprice() != null && Double.parseDouble(entity_work.getPayprice().replace("元","")) != 0) {
            msgString += "自提付现金: " + entity_work.getPayprice() + "，";
        }
        // Removes the trailing full-width comma left by the last part.
        if (msgString.contains("，")) {
            msgString = msgString.substring(0, msgString.length() - 1);
        }
        return msgString;
    }

    @Override
    public void remoneFoot() {
        listView.removeFooter();
    }

    @Override
    public void infobtn(String orderid,String pos) {
        currentPos = Integer.parseInt(pos);
        //请求单据信息
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        getInfoHttp(orderid);

    }

    /**
     * Five-second window with ticks every second: timestate becomes 1 from the first tick and
     * returns to 0 when the timer finishes, which gates pull-to-refresh.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long l) {
            timestate = 1;
        }

        @Override
        public void onFinish() {
            timestate = 0;
        }
    };

    /**
     * Requests the detail of one order for the current user; the reply is parsed by infoBackInfo.
     */
    private void getInfoHttp(String orderid)  {
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("orderid", orderid);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

}
