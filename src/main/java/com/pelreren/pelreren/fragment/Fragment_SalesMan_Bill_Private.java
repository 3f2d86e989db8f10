/*
 * Shows one salesperson's per-customer report in one of two modes chosen by the "type" argument:
 * "lirunbiao" (income, cost and gross profit per customer) or "duizhangdan" (a statement with
 * sales, fee and debt columns). For a past month the last good server response is read from a text
 * cache keyed by type, month and user id. For the current month, a missing cache or a custom date
 * range, a waiting panel is shown and nothing loads until the user confirms or taps search.
 * Requests go out through XutilsHttpUtil and come back on handlerHolder into handlerMessage, which
 * may cache the response and then passes it to listBackInfo to rebuild the shared list and a fresh
 * adapter. Header taps sort that same list in descending order and advance adapter counters that
 * pick which field each column shows, so header labels and counters must change together.
 */
package com.pelreren.pelreren.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_SaleMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_ShouRu_BySaleMan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务员报表（利润表 / 对账单）
 */
public class Fragment_SalesMan_Bill_Private extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        HandlerUtils.OnReceiveMessageListener{

    /**
     * saleMoney, chaJia, fanLi and qianKuan are the column headers. In statement mode their
     * current text is the sort state that onClick reads to decide the next sort.
     */
    private TextView nodata, text1time, text2time , saleMoney,chaJia,fanLi,qianKuan,search,noData1;
    private ListView listView;
    /**
     * month is compared with Utils.getCurrentTime_YM() to decide whether to cache; timetype is set
     * to "1" (start) or "2" (end) just before the time picker opens.
     */
    private String month, userid, type, username, src, startdate, enddate, timetype;
    /**
     * Replaced by a new instance on every successful listBackInfo, which also puts all three
     * column counters back to zero.
     */
    private Adapter_Table_Month adapter;
    private TimeSelect timeSelect;
    private LinearLayout searchLayout,layoutTime,waiting;
    private int currentPos;
    private ImageView editDel,searchImg;
    private EditText searchEdit;
    private RequestParams params;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created by the search and close-search actions; loadDialogClose dismisses it when a response
     * arrives.
     */
    private Dialog dialog;
    private Fragment_Waiting_Listen fragment_Waiting_Listen;
    /**
     * Holds only the most recent request helper, so onDestroy can finish that one.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Shared with the adapter by reference, so sorting this list in onClick reorders the rows on
     * screen. In statement mode listBackInfo replaces the reference with a newly parsed list
     * before it builds the matching adapter.
     */
    private ArrayList<Entity_SaleMan> list = new ArrayList<Entity_SaleMan>();
    /**
     * "1" until swipeRefreshInit has run once, then "2"; callers check it so the refresh listener
     * is only set up once.
     */
    private  String  swipeRefreshType ="1";
    /**
     * Receives every HTTP result message and forwards it to handlerMessage; it is created in init,
     * before any request can be made.
     */
    private  HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that results arriving after the fragment is gone are ignored.
     */
    private boolean ispay = true;

    /**
     * Inflates the layout, binds the views and the click targets, and wires the waiting panel and
     * time picker callbacks. It then calls init, which reads the arguments and decides whether to
     * show cached data or the waiting panel.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_salesman_bill_private, container, false);
        nodata = (TextView) mainView.findViewById(R.id.noData);
        text1time = (TextView) mainView.findViewById(R.id.text1time);
        text2time = (TextView) mainView.findViewById(R.id.text2time);
        listView = (ListView) mainView.findViewById(R.id.listView);
        saleMoney= (TextView) mainView.findViewById(R.id.textView2);
        chaJia = (TextView) mainView.findViewById(R.id.textView3);
        fanLi = (TextView) mainView.findViewById(R.id.textView4);
        qianKuan = (TextView) mainView.findViewById(R.id.textView5);
        search = (TextView) mainView.findViewById(R.id.search);
        swipeRefreshLayout = (SwipeRefreshLayout) mainView.findViewById(R.id.swipeLayout);
        searchLayout = (LinearLayout) mainView.findViewById(R.id.searchLayout);
        layoutTime = (LinearLayout) mainView.findViewById(R.id.layoutTime);
        editDel = (ImageView) mainView.findViewById(R.id.searchDel);
        searchEdit = (EditText) mainView.findViewById(R.id.searchEdit);
        searchImg = (ImageView) mainView.findViewById(R.id.head);
        // The header image acts as the search toggle handled in onClick.
        searchImg.setVisibility(View.VISIBLE);
        searchImg.setImageResource(R.drawable.img_search_small);
        editDel.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        search.setOnClickListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        // Wraps the root view so its confirm action can call back through the listener set below.
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(mainView,getContext());
        waiting = (LinearLayout) mainView.findViewById(R.id.waiting);
        noData1 = (TextView) mainView.findViewById(R.id.noData1);
        noData1.setText("可能花费3-5分钟，您确定需要计算吗？");

        listView.setOnItemClickListener(this);

//      等待页确认计算后加载数据
        fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
            @Override
            public void refreshDate() {
                // Runs when the user confirms on the waiting panel: it swaps the panel for the
                // list, turns pull-to-refresh back on, and then issues the request that matches
                // the mode. A type other than the two known values loads nothing.
                waiting.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(true);

                if(swipeRefreshType.equals("1")){
                    swipeRefreshInit();
                }

                if(type.equals("lirunbiao")){
                    getHistoryLiRunHttp();
                }else if(type.equals("duizhangdan")){
                    getHistoryListHttp();
                }
            }
        });


//        时间选择
        timeSelect = new TimeSelect(getContext(), "3", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String timeApk) {// 回调选择的时间值
                // A new start value is accepted only when Utils.dateLongYM, given the current end
                // text and the picked value, parses to zero or less. A new end value is accepted
                // only when the same call, given the current start text, parses to zero or more.
                // Otherwise a toast is shown and the dates stay as they were. The time row is
                // visible only in statement mode with a date range, which is why each accepted
                // change reloads the statement.
                if(timetype.equals("1")){
                    if( Integer.parseInt(Utils.dateLongYM(text2time.getText().toString(),timeApk)) <= 0 ){
                        startdate =timeApk;
                        text1time.setText(timeApk);
                        getHistoryListHttp();
                    }else{
                        DialogFactory.showToast(getActivity(),"开始时间小于结束时间");
                    }
                }else{
                    if( Integer.parseInt(Utils.dateLongYM(text1time.getText().toString(),timeApk)) >= 0 ){
                        enddate =timeApk;
                        text2time.setText(timeApk);
                        getHistoryListHttp();
                    }else{
                        DialogFactory.showToast(getActivity(),"结束时间大于开始时间");
                    }
                }
            }
        });

//        从上一个页面传过来的数据
        init();

        return mainView;
    }

//  从上一个页面传过来的数据
    private void init(){

        // Reads the arguments into fields and sets the header labels for the mode. It then shows
        // either the cached report or the waiting panel. When there are no arguments, every field
        // stays unset.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        Bundle b = getArguments();
        //获取数据
        if( b != null){
            month = b.getString("month");
            userid = b.getString("id");
            username = b.getString("username");
            type = b.getString("type");
            src = b.getString("src");
            startdate = b.getString("startdate");
            enddate = b.getString("enddate");

//            从利润表传过来的数据
            if(type.equals("lirunbiao")){
                chaJia.setText("收入");
                fanLi.setText("成本");
                chaJia.setBackgroundResource(0);
                qianKuan.setText("毛利润");
                if(month.equals(Utils.getCurrentTime_YM())){
                    listView.setVisibility(View.GONE);
                    waiting.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setEnabled(false);
                }else{
                    if( Utils.isEmpty( Utils.jsonFromTxt(getContext(),"lirunbiao"+month+userid) )){
                        listView.setVisibility(View.GONE);
                        waiting.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setEnabled(false);
                    }else{
                        // The cache is read a second time here; the first read at the check above
                        // was only a test for emptiness.
                        listBackInfo( Utils.jsonFromTxt(getContext(),"lirunbiao"+month+userid) );
                        swipeRefreshInit();
                    }
                }
                qianKuan.setBackgroundColor(getResources().getColor(R.color.white));


//             从对账单传过来的数据
            }else if(type.equals("duizhangdan")){
                // setOnClickListener makes a view clickable, so the setClickable(false) calls must
                // come after it. The headers stay inert until listBackInfo has built an adapter
                // and turns them back on.
                qianKuan.setText("期末欠款");
                chaJia.setText("业务差价");
                fanLi.setText("业务返利");
                saleMoney.setOnClickListener(this);
                chaJia.setOnClickListener(this);
                fanLi.setOnClickListener(this);
                qianKuan.setOnClickListener(this);
                chaJia.setClickable(false);
                fanLi.setClickable(false);
                qianKuan.setClickable(false);
                saleMoney.setClickable(false);

                if(month.equals(Utils.getCurrentTime_YM())){
                    listView.setVisibility(View.GONE);
                    waiting.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setEnabled(false);
                }else{
                    // With no date range the report is month based: the time row is hidden and the
                    // cache key is "duizhangdan" plus month and user id.
                    if( Utils.isEmpty(startdate) && Utils.isEmpty(enddate) ){
                        layoutTime.setVisibility(View.GONE);
                        if( Utils.isEmpty(Utils.jsonFromTxt(getContext(), "duizhangdan" +month+ userid) )){
                            listView.setVisibility(View.GONE);
                            waiting.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setEnabled(false);
                        }else{
                            listBackInfo( Utils.jsonFromTxt(getContext(), "duizhangdan" + month + userid) );
                            swipeRefreshInit();
                        }
                    }else{
                        // A custom date range is never cached (handlerMessage saves only when both
                        // dates are empty), so it always waits for the user.
                        layoutTime.setVisibility(View.VISIBLE);
                        text1time.setText(startdate);
                        text2time.setText(enddate);
                        listView.setVisibility(View.GONE);
                        waiting.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setEnabled(false);
                    }

                }
            }
        }
    }

    //    进入页面下拉刷新
    private void swipeRefreshInit() {

        // Sets up the spinner look, the pull-to-refresh listener and the scroll guard. Marking the
        // type "2" first makes a second call from any entry point impossible.
        swipeRefreshType = "2";
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);// 设置刷新的图标位置
        // The spinner starts at once only when nothing is cached under type, month and user id,
        // because a cached report is already on screen. setRefreshing is posted so it runs after
        // the layout has been measured.
        if( Utils.isEmpty(Utils.jsonFromTxt(getContext(), type +month+ userid) )) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        // A custom range (empty month, both dates set) with a non-empty search keyword also starts
        // the spinner immediately.
        if( Utils.isEmpty(month) && !Utils.isEmpty(startdate) && !Utils.isEmpty(enddate) && !Utils.isEmpty(searchEdit.getText().toString()) ){
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }

//        拉进行刷新操作
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the shared list in place before reloading, so the adapter that holds it
                // is emptied too; the result comes back through handlerMessage.
                list.clear();
                if(type.equals("lirunbiao")){
                    getHistoryLiRunHttp();
                }else if(type.equals("duizhangdan")){
                    getHistoryListHttp();
                }
            }
        });
        //listview滚动的时候禁止刷新
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));

    }

//     xhttp - 获取历史对账单列表
    private void getHistoryListHttp() {
        // Builds the statement request from the company id, month, user id, optional date range
        // and the search box text as keyword. A new helper is created each time so xhu always
        // points at the latest request for onDestroy.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("fmonth",month);
        params.addQueryStringParameter("userid",userid);
        params.addQueryStringParameter("startdate",startdate);
        params.addQueryStringParameter("enddate",enddate);
        params.addQueryStringParameter("kw",searchEdit.getText().toString());
        xhu.xutilsHttp_9("account=YOUR_ACCOUNT&act=FindDzdOfKh&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

//    xhttp - 获取利润表列表
    private void getHistoryLiRunHttp() {

        // Profit request: sends the month as "time" and the user id as "ywyid", with no date
        // range, plus the same company id and search keyword.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("time",month);
        params.addQueryStringParameter("ywyid",userid);
        params.addQueryStringParameter("kw",searchEdit.getText().toString());
        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Get_KehuOrderMoneyByDatetime&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    //    加载列表信息
    private void listBackInfo(String result) {
        // Parses a server response and rebuilds the list and adapter for the current mode. It
        // leaves everything as it was when "state" is "false", and prints any JSONException,
        // including one for a missing key.
        try {
            JSONObject obj = new JSONObject(result);
            // On a false state nothing is touched, so a list that a pull refresh has just cleared
            // stays empty and the nodata label keeps its old visibility.
            if ( obj.getString("state").equals("false") ) {
                return;
            }else{

//                利润表
                if(type.equals("lirunbiao")){
                    // Each row maps customername to name, allmoney to cj, chengbenmoney to fmoney,
                    // lirunmoney to qiankuan and customerid to id. The adapter then shows income
                    // in column three via getCj, cost in column four via getFmoney and profit in
                    // column five via getQiankuan.
                    list.clear();
                    JSONArray array = obj.getJSONArray("data");
                    int n = array.length();
                    JSONObject o;
                    for( int i=0; i<array.length(); i++){
                        o = array.getJSONObject(i);
                        Entity_SaleMan monthEntity = new Entity_SaleMan();
                        monthEntity.setName(o.getString("customername"));
                        monthEntity.setCj(o.getString("allmoney"));
                        monthEntity.setFmoney(o.getString("chengbenmoney"));
                        monthEntity.setQiankuan(o.getString("lirunmoney"));
                        monthEntity.setId(o.getString("customerid"));
                        list.add(monthEntity);
                    }

                    //                无记录
                    if(list.size() == 0){
                        nodata.setVisibility(View.VISIBLE);
                    }else{
                        nodata.setVisibility(View.GONE);
                    }

                    // A new adapter starts every counter at zero, so the columns show those
                    // default fields. The sales column is hidden because it has no source in this
                    // mode.
                    adapter = new Adapter_Table_Month(getContext(), list);
                    listView.setAdapter(adapter);
                    saleMoney.setVisibility(View.GONE);

                }else if(type.equals("duizhangdan")){

                    // Gson fills Entity_SaleMan from the "data" string by field name. The list
                    // field now points to this new list, and the adapter built below shares it.
                    Type listType = new TypeToken<List<Entity_SaleMan>>(){}.getType();
                    list = new Gson().fromJson(obj.getString("data"), listType);

                    //                无记录
                    if(list.size() == 0){
                        nodata.setVisibility(View.VISIBLE);
                    }else{
                        nodata.setVisibility(View.GONE);
                    }

                    adapter = new Adapter_Table_Month(getContext(), list);
                    listView.setAdapter(adapter);
                    // Resets the three headers whose counters the new adapter has just reset.
                    saleMoney.setText("销售额");
                    qianKuan.setText("期末欠款");
                    chaJia.setText("业务差价");
                    // Header sorting is enabled only now that adapter is set, because onClick
                    // calls adapter methods directly.
                    chaJia.setClickable(true);
                    fanLi.setClickable(true);
                    qianKuan.setClickable(true);
                    saleMoney.setClickable(true);

                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * When Utils.isEmpty reports the value empty, returns "0", so the comparators parse it as 0.0.
     * Any other text that is not a number makes the Double constructor throw
     * NumberFormatException.
     */
    private String nullToZero(String kong){
        if(Utils.isEmpty(kong)){
            kong = "0";
        }
        return kong;
    }

    /**
     * Returns true unless "state" is exactly "false"; a body that cannot be parsed or has no state
     * key also counts as false, so it is never cached.
     */
    private boolean stateNotFalse(String result){
        try {
            return !new JSONObject(result).getString("state").equals("false");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Handles header sorting, search, the date pickers and clearing the search box. Every
     * comparator puts rhs before lhs, so each sort is descending. For example, amounts "5", "" and
     * "12" end up ordered 12, 5, then the empty one as 0.
     */
    @Override
    public void onClick(View view) {
//        根据销售额排序
        if(view == saleMoney){

            // Three-step cycle driven by the label text. The label after the tap names the field
            // just sorted by, and adapter.getSaleMoney moves its counter 0, 1, 2, 0 in step, so
            // the column shows wfhmoney, then cjmoney, then allmoney again.
            if( saleMoney.getText().toString().equals("销售额")){
                saleMoney.setText("未发货");
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public int compare(Entity_SaleMan lhs, Entity_SaleMan rhs) {
                        return new Double(nullToZero(rhs.getWfhmoney())).compareTo(new Double(nullToZero(lhs.getWfhmoney())));
                    }
                });
            }else if( saleMoney.getText().toString().equals("未发货") ){
                saleMoney.setText("厂价销售");
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public int compare(Entity_SaleMan lhs, Entity_SaleMan rhs) {
                        return new Double(nullToZero(rhs.getCjmoney())).compareTo(new Double(nullToZero(lhs.getCjmoney())));
                    }
                });
            }else if( saleMoney.getText().toString().equals("厂价销售") ){
                saleMoney.setText("销售额");
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public int compare(Entity_SaleMan lhs, Entity_SaleMan rhs) {
                        return new Double(nullToZero(rhs.getAllmoney())).compareTo(new Double(nullToZero(lhs.getAllmoney())));
                    }
                });
            }
            adapter.getSaleMoney();
        }else if(view == chaJia){

//            根据收入排序
            if(type.equals("lirunbiao")){
                // In profit mode getCj holds the income, so this sorts by income without changing
                // the label or any counter.
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public int compare(Entity_SaleMan lhs, Entity_SaleMan rhs) {
                        return new Double(nullToZero(rhs.getCj())).compareTo(new Double(nullToZero(lhs.getCj())));
                    }
                });
                adapter.notifyDataSetChanged();

            }else if(type.equals("duizhangdan")){
//                根据业务差价等依次切换排序

                if( chaJia.getText().toString().equals("业务差价") ){
                    chaJia.setText("发货运费");
                    Collections.sort(list, new Comparator<Entity_SaleMan>() {
                        @SuppressLint("UseValueOf")
                        @Override
                        public int compare(Entity_SaleMan lhs, Entity_SaleMan rhs) {
                            return new Double(nullToZero(rhs.getFahuomoney())).compareTo(new Double(nullToZero(lhs.getFahuomoney())));
                        }
                    });
                }else if( chaJia.getText().toString().equals("发货运费") ){
                    chaJia.setText("退货运费");
                    Collections.sort(list, new Comparator<Entity_SaleMan>() {
                        @SuppressLint("UseValueOf")
                        @Override
                        public int compare(Entity_SaleMan lhs, Entity_SaleMan rhs) {
                            return new Double(nullToZero(rhs.getTuihuomoney())).compareTo(new Double(nullToZero(lhs.getTuihuomoney())));
                        }
                    });
                }else if( chaJia.getText().toString().equals("退货运费") ){
                    chaJia.setText("换包材费");
                    Collections.sort(list, new Comparator<Entity_SaleMan>() {
                        @SuppressLint("UseValueOf")
                        @Override
                        public int compare(Entity_SaleMan lhs, Entity_SaleMan rhs) {
                            return new Double(nullToZero(rhs.getBaocaimoney())).compareTo(new Double(nullToZero(lhs.getBaocaimoney())));
                        }
                    });
                }else if( chaJia.getText().toString().equals("换包材费") ){
                    chaJia.setText("物流破损");
                    Collections.sort(list, new Comparator<Entity_SaleMan>() {
                        @SuppressLint("UseValueOf")
                        @Override
                        public int compare(Entity_SaleMan lhs, Entity_SaleMan rhs) {
                            return new Double(nullToZero(rhs.getWlpsmoney())).compareTo(new Double(nullToZero(lhs.getWlpsmoney())));
                        }
                    });
                }else if( chaJia.getText().toString().equals("物流破损") ){
                    chaJia.setText("业务差价");
                    Collections.sort(list, new Comparator<Entity_SaleMan>() {
                        @SuppressLint("UseValueOf")
                        @Override
                        public int compare(Entity_SaleMan lhs, Entity_SaleMan rhs) {
                            return new Double(nullToZero(rhs.getCj())).compareTo(new Double(nullToZero(lhs.getCj())));
                        }
                    });
                }
                adapter.getCjMoney();
            }
        }else if(view == fanLi){

//            根据返利/成本排序
            Collections.sort(list, new Comparator<Entity_SaleMan>() {
                @SuppressLint("UseValueOf")
                @Override
                public int compare(Entity_SaleMan lhs, Entity_SaleMan rhs) {
                    return new Double(nullToZero(rhs.getFmoney())).compareTo(new Double(nullToZero(lhs.getFmoney())));
                }
            });
            adapter.notifyDataSetChanged();
        }else if(view == qianKuan){

//            根据期末欠款排序

            if( qianKuan.getText().toString().equals("期末欠款")){
                qianKuan.setText("本期新增");
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public int compare(Entity_SaleMan lhs, Entity_SaleMan rhs) {
                        return new Double(nullToZero(rhs.getXinzeng())).compareTo(new Double(nullToZero(lhs.getXinzeng())));
                    }
                });

            }else{
                qianKuan.setText("期末欠款");
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public int compare(Entity_SaleMan lhs, Entity_SaleMan rhs) {
                        return new Double(nullToZero(rhs.getQiankuan())).compareTo(new Double(nullToZero(lhs.getQiankuan())));
                    }
                });
            }

            adapter.getQianMoney();
        }else if(view == editDel){
            // Only clears the keyword; the list is not reloaded until search or close-search is
            // tapped.
            searchEdit.setText("");
        }else if(view == text1time){
            timetype = "1";
            timeSelect.getTime();
        }else if(view == text2time){
            timetype = "2";
            timeSelect.getTime();
        }
//        搜索
        else if(view == searchImg){
            // Closing the search bar clears the keyword before the request, so the reload is
            // unfiltered. The header labels are reset here, and the new adapter built on success
            // puts the counters back to match.
            if ( searchLayout.getVisibility() == View.VISIBLE){
                searchLayout.setVisibility(View.GONE);

                if(swipeRefreshType.equals("1")){
                    swipeRefreshInit();
                }

                searchEdit.setText("");
                Utils.hideInput(getContext(), view);
                dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));

//                利润表的搜索
                if(type.equals("lirunbiao")){
                    chaJia.setText("收入");
                    fanLi.setText("成本");
                    qianKuan.setText("毛利润");
                    getHistoryLiRunHttp();
                }else if(type.equals("duizhangdan")){
//                    对账单的搜索
                    qianKuan.setText("期末欠款");
                    chaJia.setText("业务差价");
                    fanLi.setText("业务返利");
                    getHistoryListHttp();
                }

            } else {

                // Opening the search bar only shows it, focuses the field and toggles the
                // keyboard; no request is made.
                Utils.toggleInput(getContext());
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }else if(view == search ){
            // Searching from the waiting panel counts as confirmation, taking the same steps as
            // the panel's refreshDate callback before the request.
            if(waiting.getVisibility() == View.VISIBLE){
                waiting.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(true);
                if(swipeRefreshType.equals("1")){
                    swipeRefreshInit();
                }
            }
            // The request uses the keyword currently in the box. The labels go back to the first
            // step of each cycle, which matches the counters of the new adapter.
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
//            利润表查询
            if(type.equals("lirunbiao")){
                chaJia.setText("收入");
                fanLi.setText("成本");
                qianKuan.setText("毛利润");
                getHistoryLiRunHttp();
            }else if(type.equals("duizhangdan")){
                qianKuan.setText("期末欠款");
                chaJia.setText("业务差价");
                fanLi.setText("业务返利");
                getHistoryListHttp();
            }

        }
    }

//    点击列表到下一列表
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {

//        利润表
        if(type.equals("lirunbiao")){
            // Opens the detail screen for the tapped customer. Because sorting reorders the same
            // list the adapter shows, list.get(i) is the row that was tapped. Profit mode goes to
            // the income-by-salesperson screen with "data" set to "lirun".
            Intent intent = new Intent();
            intent.setClass(getActivity(), Activity_Table_ShouRu_BySaleMan.class);
            intent.putExtra("data", "lirun");
            intent.putExtra("month", month);
            intent.putExtra("userid", userid);
            intent.putExtra("username", username);
            intent.putExtra("customid", list.get(i).getId());
            intent.putExtra("customname", list.get(i).getName());
            startActivity(intent);
//            对账单
        }else if(type.equals("duizhangdan")){
            Intent intent = new Intent();
            intent.setClass(getActivity(), Activity_User_Payment.class);
            // When src is "3", the detail screen is sent src "7" and no month. When the month is
            // empty the report is a custom range, sent as src "zidingyi". Otherwise src and month
            // pass through as they are.
            if( !Utils.isEmpty(src) && src.equals("3") ){
                intent.putExtra("src", "7");
//            从自定义时间传过来
            } else if( Utils.isEmpty(month) ){
                intent.putExtra("month", month);
                intent.putExtra("src", "zidingyi");
                if( !Utils.isEmpty(enddate) ){
                    // Dates are split on "-" and element 0 is parsed as the year and element 1 as
                    // the month. The end date becomes Utils.getLastDayOfMonth and the start date
                    // Utils.getFirstDayOfMonth, so the detail screen covers whole months.
                    String enddate_array[] = enddate.split("-");
                   String enddateString= Utils.getLastDayOfMonth(Integer.parseInt(enddate_array[0]), Integer.parseInt(enddate_array[1]));
                    intent.putExtra("enddate", enddateString);
                }
                if( !Utils.isEmpty(startdate) ){
                    String startdate_array[] = startdate.split("-");
                    String startdateString= Utils.getFirstDayOfMonth(Integer.parseInt(startdate_array[0]), Integer.parseInt(startdate_array[1]));
                    intent.putExtra("startdate", startdateString);
                }
            } else{
                intent.putExtra("src", src);
                intent.putExtra("month", month);
            }
            intent.putExtra("userid", userid);
            intent.putExtra("username", username);
            intent.putExtra("customid", list.get(i).getId());
            intent.putExtra("customname", list.get(i).getName());
            intent.putExtra("qiankuan", list.get(i).getAllqiankuan());
            startActivity(intent);
        }
    }


    //    关闭加载框
    private void loadDialogClose() {
        // Stops both loading indicators; handlerMessage calls this before it handles any result
        // code.
        DialogFactory.dialogDismiss(getActivity(), dialog);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Ignored once onDestroy has cleared ispay. Codes 200 and 209 are handled the same way: the
     * response is cached when the month is not the current one and the state is not "false", and
     * it is then passed to listBackInfo. Code 404 shows a network toast, and any other code only
     * closes the loaders.
     */
    @Override
    public void handlerMessage(Message msg) {
        if(ispay){
            loadDialogClose();
            switch (msg.what) {
                case 404:
                    DialogFactory.showToast(getActivity(),getResources().getString(R.string.internet_less));
                    break;

                case 200:
//                    不是当月的时候，保存信息
                    if( !month.equals(Utils.getCurrentTime_YM()) && stateNotFalse(msg.obj.toString())){
                        if(type.equals("lirunbiao")){
                            Utils.jsonToTxt(getContext(),msg.obj.toString(),"lirunbiao"+month+userid);
                        }else if(type.equals("duizhangdan")){
                            // The statement cache key holds no dates, so only month-based
                            // statements are saved; saving a custom range would overwrite the
                            // month's entry.
                            if( Utils.isEmpty(startdate) && Utils.isEmpty(enddate) ){
                                Utils.jsonToTxt(getContext(),msg.obj.toString(),"duizhangdan"+month+userid);
                            }
                        }
                    }
                    listBackInfo(msg.obj.toString());
                    break;

                case 209:

//                    不是当月的时候，保存信息
                    if( !month.equals(Utils.getCurrentTime_YM()) && stateNotFalse(msg.obj.toString())){
                        if(type.equals("lirunbiao")){
                            Utils.jsonToTxt(getContext(),msg.obj.toString(),"lirunbiao"+month+userid);
                        }else if(type.equals("duizhangdan")){
                            if( Utils.isEmpty(startdate) && Utils.isEmpty(enddate) ){
                                Utils.jsonToTxt(getContext(),msg.obj.toString(),"duizhangdan"+month+userid);
                            }
                        }
                    }

                    listBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
    /**
     * Drops queued messages, then clears ispay so that any message posted later is still ignored,
     * then finishes the last request.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder != null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if(xhu != null){
            xhu.httpFinish();
        }
    }

    //    ListView适配器
    public class Adapter_Table_Month extends BaseAdapter {

        /**
         * Refers to the list passed to the constructor, which is the fragment's list at that
         * moment, so sorting the fragment's list reorders these rows.
         */
        private List<Entity_SaleMan> list;
        private Context context;
        /**
         * These counters pick the displayed field: saleMoney 0, 1, 2 gives allmoney, wfhmoney,
         * cjmoney in column two; cjMoney 0 to 4 gives cj, fahuomoney, tuihuomoney, baocaimoney,
         * wlpsmoney in column three; qianMoney 0 or 1 gives qiankuan or xinzeng in column five.
         * Inside the adapter these ints shadow the fragment's header TextViews of the same names.
         */
        private int saleMoney = 0, cjMoney = 0, qianMoney = 0;

        public Adapter_Table_Month(Context context, List<Entity_SaleMan> list) {

            this.list = list;
            this.context = context;
        }

//        根据销售额排序的方法调用
        public void getSaleMoney(){
            // Advances the sales counter 0 to 1 to 2 and back to 0, then redraws; onClick calls it
            // once per header tap.
            if( saleMoney == 0){
                saleMoney = 1;
            }else if(saleMoney == 1){
                saleMoney = 2;
            }else if(saleMoney == 2){
                saleMoney = 0;
            }
            notifyDataSetChanged();
        }

//        根据欠款排序的方法调用
        public void getQianMoney(){
            // Any value other than 0 goes back to 0, so the counter only ever holds 0 or 1.
            if( qianMoney == 0){
                qianMoney = 1;
            }else{
                qianMoney = 0;
            }
            notifyDataSetChanged();
        }

//        根据差价排序的方法调用
        public void getCjMoney(){
            // Walks 0 through 4 and wraps to 0, matching the five labels in the chaJia cycle.
            if( cjMoney == 0){
                cjMoney = 1;
            }else if(cjMoney == 1){
                cjMoney = 2;
            }else if(cjMoney == 2){
                cjMoney= 3;
            }else if(cjMoney == 3){
                cjMoney = 4;
            }else if(cjMoney == 4){
                cjMoney = 0;
            }
            notifyDataSetChanged();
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
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses recycled rows through ViewHolder. Each call fills every visible cell from the
         * current counters and the fragment's type, which is why a redraw after a counter change
         * is enough to switch columns.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_salesman_bill_private, null);
                vh = new ViewHolder();
                vh.textView1 = (TextView) convertView.findViewById(R.id.textView1);
                vh.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                vh.textView3 = (TextView) convertView.findViewById(R.id.textView3);
                vh.textView4 = (TextView) convertView.findViewById(R.id.textView4);
                vh.textView5 = (TextView) convertView.findViewById(R.id.textView5);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

//            清除背景颜色
            vh.textView1.setBackgroundColor( getResources().getColor( R.color.transparence ));
            // Recycled rows keep their old state, so the backgrounds are reset on every bind.
            vh.textView2.setBackgroundColor( getResources().getColor( R.color.transparence ));
            vh.textView3.setBackgroundColor( getResources().getColor( R.color.transparence ));
            vh.textView4.setBackgroundColor( getResources().getColor( R.color.transparence ));
            vh.textView5.setBackgroundColor( getResources().getColor( R.color.transparence ));
            if (type.equals("lirunbiao")) {
                vh.textView2.setVisibility(View.GONE);
            } else if (type.equals("duizhangdan")) {
                vh.textView2.setVisibility(View.VISIBLE);
            }

            //客户
            vh.textView1.setText(list.get(position).getName());

//            差价
            if (cjMoney == 0) {
                vh.textView3.setText(list.get(position).getCj());
            }else if( cjMoney == 1){
                vh.textView3.setText(list.get(position).getFahuomoney());
            }else if( cjMoney == 2){
                vh.textView3.setText(list.get(position).getTuihuomoney());
            }else if( cjMoney == 3){
                vh.textView3.setText(list.get(position).getBaocaimoney());
            }else if( cjMoney == 4){
                vh.textView3.setText(list.get(position).getWlpsmoney());
            }
            //            返利

            vh.textView4.setText(list.get(position).getFmoney());

            //            欠款

             if( qianMoney == 0){
                vh.textView5.setText(list.get(position).getQiankuan());
            }else if( qianMoney == 1){
                vh.textView5.setText(list.get(position).getXinzeng());
            }else{
                 // Any qianMoney value other than 0 or 1 falls back to the period-end debt.
                 vh.textView5.setText(list.get(position).getQiankuan());
             }

//            销售额
            if ( saleMoney == 0) {
                 // Column two is still filled in profit mode even though it is hidden there.
                 vh.textView2.setText(list.get(position).getAllmoney());
            }else if( saleMoney == 1){
                 vh.textView2.setText(list.get(position).getWfhmoney());
            }else if( saleMoney == 2){
                 vh.textView2.setText(list.get(position).getCjmoney());
            }

            return convertView;
        }

        /**
         * Caches the five cells of a row so that recycled views skip findViewById.
         */
        class ViewHolder {
            public TextView textView1, textView2, textView3, textView4, textView5;
        }
    }

}
