/*
 * Builds a sales-by-category list: each row is a product category whose label is its name and
 * whose text is a sales total shown as "销量:…元". The product request in getListHttp returns either
 * grouped category and product-id pairs or raw products. Those are cached locally by the
 * SetDataList or SaveDataList workers, which build the rows in the shared list. Categories missing
 * from the local table trigger getDataHttp, whose reply fills in names before message 20 draws the
 * list. Sales figures are then filled one row at a time: each row still marked "0" sends
 * getBianDongHttp, and its reply, through message 21, moves on to the next row until all are
 * filled.
 */
package com.pelreren.pelreren.fragment;

import android.app.Dialog;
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
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LeiBie;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LeiBieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  按类别消量
 */
public class Fragment_XiaoLiang_ByType extends Fragment implements
        AdapterView.OnItemClickListener  ,HandlerUtils.OnReceiveMessageListener {

    private View view;

    //用于展示数据的ListView
    private PullRefreshAndLoadMoreListView listView;

    private LinearLayout titleLayout;
    private TextView text1;

    //加载动画
    private LinearLayout waiting;
    private TextView noData;

    private SwipeRefreshLayout swipeRefreshLayout;


    //用于网络访问
    private XutilsHttpUtil xhu=null;
    //请求参数
    private RequestParams params;

    //排序规则
    private String sortStr="2";

    //搜索关键字
    private String kwStr;
    /**
     * Comma-joined category ids last sent to the category request, reused by SaveData2List to read
     * those categories back from the local table.
     */
    private String tyids;

    /**
     * Last product update time from the local time table, sent as "updatetime"; set to "0" when no
     * time record exists yet.
     */
    private  String producttime="";
    /**
     * Sales total taken straight from a stock-change reply when its count exceeds count_domino;
     * SetData3List writes it into the current row.
     */
    private  String allmoney3="";
    /**
     * The "detail" string of a product reply, kept for SetDataList to parse as a JSON array off
     * the handler path.
     */
    private  String jsonStr="";

    private String src;


    private Adapter_User adapter;
    //当前点击位置
    private int currentPos;
    private int currentPos3;//当前正在获取销量的位置

    /**
     * Rows shown by the adapter; replaced with a new list on each product reply and filled by the
     * worker threads before message 20 is sent.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();

    /**
     * Products parsed from a reply whose count does not exceed count_domino, inserted into the
     * product table by the workers.
     */
    private ArrayList<GeenDao_Product> listmodle = new ArrayList<>();

    /**
     * Categories parsed from the category reply; SaveData2List replaces it with a fresh local
     * query by tyids.
     */
    private ArrayList<GeenDao_LeiBie> listFromleiBieDb  = new ArrayList<>();
    /**
     * Stock-change records parsed from a stock-change reply, inserted by SaveData3List.
     */
    private ArrayList<GeenDao_KuCunBianDong> listFromleiBieDb3  = new ArrayList<>();



    // Handler
    private HandlerUtils.HandlerHolder handlerHolder =null;

    //用于判断当前界面是否继续加载
    private boolean ispay=true;


    //数据库类别表帮助类
    private GeenDao_LeiBieUtils geenDao_leiBieUtils =null;
    //数据库产品表帮助类
    private GeenDao_ProductUtils geenDao_productUtils =null;
    //数据库库存变动表帮助类
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils =null;
    //数据库时间表帮助类
    private GeenDao_TimeUtils geenDao_timeUtils =null;

    //定义线程对象 用来完成数据的加载
    private ExecutorService executorService =null;


    private DataOrderAll_DataBase dataOrderAll_dataBase=null;



    private String month;

    /**
     * Time-table records for the product, category and stock-change caches; their update times
     * become the "updatetime" of the next request of each kind.
     */
    private GeenDao_Time geenDao_time=null;
    private GeenDao_Time geenDao_leibietime=null;
    private GeenDao_Time geenDao_kucuntime=null;

    /**
     * Start and end of the queried period, used for the stock-change month range and for local
     * sales sums.
     */
    private String startdate;
    private String enddate;

    /**
     * Sent as "returntype" on the product request; comes from the fragment arguments.
     */
    private String ftype;

    /**
     * Loading dialog opened by getSearchKW and dismissed on any handler message.
     */
    private Dialog dialog;

    /**
     * The inflated view is kept in a field, so setup and the first request run only on the first
     * call, not each time the fragment's view is recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view==null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById(){
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
        titleLayout = (LinearLayout) view.findViewById(R.id.layout1);
        text1 = (TextView) view.findViewById(R.id.text1);
        waiting = (LinearLayout) view.findViewById(R.id.waiting);
    }

    public void click(){
        // Pull-to-refresh and load-more on the list itself are turned off; the swipe layout stays
        // disabled until swipeRefreshInit runs.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnItemClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setEnabled(false);
    }

    //设置 SwipeRefreshLayout 属性
    private void swipeRefreshInit(){
        //颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //刷新距离
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        //刷新事件监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull starts a full product request again, which rebuilds the list from
                // scratch.
                getListHttp();
            }
        });

        //显示刷新状态
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the spinner is set after the layout is attached; setting it directly
                // may not show.
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        //ListView的滚动监听，在滚动过程中是否允许下拉刷新
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    //接收搜索关键字
    public void getSearchKW(String kwStr) {
        // The waiting layout is hidden here, so zidingyiHttp no longer returns early after a
        // search.
        waiting.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        dialog = DialogFactory.loadDialogTran(getActivity(),
                getResources().getString(R.string.isloading));
        this.kwStr = kwStr;
        getListHttp();
    }

    //按时间查询
    public void zidingyiHttp(String startTime, String endTime) {
        // While the waiting layout is visible, a date query is ignored.
        if(waiting.getVisibility()==View.VISIBLE){
            return;
        }
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // The new dates take effect for later stock-change requests and for the local sales sums
        // made after the product reply.
        this.startdate = startTime;
        this.enddate = endTime;
        getListHttp();
    }

    //其他初始化
    public void otherInit(){
        //初始化handler
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        this.geenDao_timeUtils =new GeenDao_TimeUtils(getContext());
        this.geenDao_leiBieUtils =new GeenDao_LeiBieUtils(getContext());
        this.geenDao_productUtils =new GeenDao_ProductUtils(getContext());

        //实例化线程对象
        executorService = Executors.newCachedThreadPool();

        dataOrderAll_dataBase= DataOrderAll_DataBase.getInstance(getContext());
        this.geenDao_kuCunBianDongUtils =new GeenDao_KuCunBianDongUtils(getContext());

        // Everything below, including the first request, runs only when arguments were passed;
        // without them the list stays empty.
        Bundle b=getArguments();
        if(b!=null) {
            this.src=b.getString("src");
            this.ftype=b.getString("ftype");

            this.startdate=b.getString("startdate");
            this.enddate=b.getString("enddate");
            this.month=b.getString("month");
            //设置swipeRefreshLayout属性
            swipeRefreshInit();

            // The product time record is looked up by an id read from a string resource, so that
            // resource must parse as a long or this throws.
            this.geenDao_time=geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
            if(this.geenDao_time!=null){
                this.producttime=this.geenDao_time.getTime_update();
            }else{
                this.producttime="0";
            }
            this.getListHttp();
        }
    }


    //网络访问的方法
    private void getListHttp(){
        // A new request helper replaces the field each time, so onDestroy can finish only the most
        // recent request.
        xhu=new XutilsHttpUtil(getContext(), handlerHolder);
        params=new RequestParams();

        params.addQueryStringParameter("comid",UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid",UserData.UserId(getContext()));

        params.addQueryStringParameter("returntype",this.ftype);

        // An empty product cache sends "0" here, which lets the server tell a first full load from
        // an incremental one.
        params.addQueryStringParameter("updatetime",producttime);

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_ProductandleiByLeitype&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?",params);
    }

    private void httpBackInfo(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A state of "false" shows the server message and leaves the list and cache untouched.
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                return;
            }

            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            int count=jsonObject2.getInt("count");
            int count_domino=jsonObject2.getInt("count_domino");

            // When count exceeds count_domino, detail is kept as raw JSON of category and
            // product-id pairs for SetDataList. Otherwise detail is a product list that
            // SaveDataList inserts before grouping the rows from the local table.
            if(count>count_domino){
                list = new ArrayList<>();
                this.jsonStr=jsonObject2.getString("detail");
                //开启线程，保存到数据库中
                executorService.execute(new SetDataList());
            }else{
                // Gson needs a TypeToken here to read the generic element type, which erasure
                // would otherwise lose.
                Type listType = new TypeToken<List<GeenDao_Product>>() {
                }.getType();
                listmodle = (ArrayList<GeenDao_Product>)new Gson().fromJson(jsonObject2.getString("detail"), listType);
                list = new ArrayList<>();
                executorService.execute(new SaveDataList());
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void httpBianDongBackInfo(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                return;
            }

            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            int count=jsonObject2.getInt("count");
            int count_domino=jsonObject2.getInt("count_domino");

            // Same count rule as httpBackInfo: a larger count takes the server's "allmoney" total
            // as is. Otherwise the detail rows are cached, and the total is summed locally.
            if(count>count_domino){
                allmoney3 =jsonObject2.getString("allmoney");
                //开启线程，保存到数据库中
                executorService.execute(new SetData3List());
            }else{
                Type listType = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                listFromleiBieDb3 = (ArrayList<GeenDao_KuCunBianDong>)new Gson().fromJson(jsonObject2.getString("detail"), listType);
                executorService.execute(new SaveData3List());
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //为ListView设置适配器
    private void adapterInit() {
        // The no-data label follows the row count each time a new adapter is built over the shared
        // list.
        if(list.size()==0){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
        }
        // A new adapter is built over the same list object, so later setMobile changes show after
        // notifyDataSetChanged.
        adapter = new Adapter_User(getActivity(), list, 100);
        listView.setAdapter(adapter);
    }


    //获取产品数据前 获取对应的类别名称
    private void getDataHttp(String tyids1){
        // Saved so SaveData2List can query the same categories after the reply is stored.
        this.tyids=tyids1;
        xhu=new XutilsHttpUtil(getContext(), handlerHolder);
        params=new RequestParams();

        // The category cache update time is sent when known; "0" otherwise.
        if(this.geenDao_leibietime!=null && !Utils.isEmpty(this.geenDao_leibietime.getTime_update())){
            params.addQueryStringParameter("updatetime",this.geenDao_leibietime.getTime_update());
        }else{
            params.addQueryStringParameter("updatetime","0");
        }
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("ischeck","1");
        // Only the ids of categories missing locally are requested, for example "3,7".
        params.addQueryStringParameter("tyids",tyids1);
        params.addQueryStringParameter("ftype", "0");

        //调用网络访问多的到的json 数据
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Category&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?",params);
    }



    /**
     * http的回调函数的封装
     *
     *            http访问返回的数据
     */
    private void httpDataBackInfo(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                return;
            }

            JSONObject jsonObject2 = jsonObject.getJSONObject("data");
            int count=jsonObject2.getInt("count");
            int count_domino=jsonObject2.getInt("count_domino");

            // The detail list is parsed before the count check, so both workers receive
            // listFromleiBieDb.
            Type listType = new TypeToken<List<GeenDao_LeiBie>>() {
            }.getType();
            listFromleiBieDb = (ArrayList<GeenDao_LeiBie>)new Gson().fromJson(jsonObject2.getString("detail"), listType);

            // The set path fills names from the reply and then stores it; the save path stores
            // first and reads the names back from the local table.
            if(count>count_domino){
                //开启线程，保存到数据库中
                executorService.execute(new SetData2List());
            }else{
                executorService.execute(new SaveData2List());
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * OnItemClickListener的回调函数
     */

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only records the position, one less than the clicked index, and shows a fixed notice; no
        // data is loaded.
        currentPos = i - 1;
        DialogFactory.showDialog(getContext(),"该功能正在完善中……");
    }


    /**
     * 销毁时，handler销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages stops queued worker results from reaching a destroyed
        // fragment.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        //在销毁的时候不再加载后续的数据
        ispay = false;
        // Ends only the request held in xhu, the latest one started.
        if(xhu!=null){
            xhu.httpFinish();
        }
    }

    // Handler的回调函数处理业务
    @Override
    public void handlerMessage(Message msg) {
        // Set to false in onDestroy, so every message after that is ignored.
        if (ispay) {// 如果还需要继续处理数据
            // Any message, error ones included, closes the search loading dialog.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                // Reply to getListHttp; the spinner stops before the workers start building rows.
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                // Sent by workers once rows and category names are ready. Example: rows A "1", B
                // "0" without ids, C "0" with ids, D "0". A is skipped, B reads 0, C sets
                // currentPos3 to 2 and sends a request, and D waits for message 21.
                case 20:
                    adapterInit();

                    // Rows marked "0" without product ids read 0; the first one with product ids
                    // starts a stock-change request, and its reply (203, then 21) moves on to the
                    // rows after it.
                    for (int i = 0; i < list.size(); i++) {
                        if (!Utils.isEmpty(list.get(i).getChajia()) && list.get(i).getChajia().equals("0")) {
                            if(Utils.isEmpty(list.get(i).getDate2())){
                                list.get(i).setMobile("销量:0"+"元");
                                continue;
                            }else{
                                this.currentPos3 = i;
                                getBianDongHttp(list.get(i).getDate2());
                            }
                            break;
                        }
                    }
                    break;
                // Sent after a stock-change reply has filled the row at currentPos3; moves on to
                // the rows after it.
                case 21:
                    adapter.notifyDataSetChanged();

                    // Nothing is left to do when the filled row was the last one.
                    if(this.currentPos3+1<list.size()){
                        // Once the stock cache was refreshed less than 15 units ago (as
                        // Utils.differ_time measures), all later rows are summed from the local
                        // table without more requests.
                        if(this.geenDao_kucuntime!=null && !Utils.isEmpty(this.geenDao_kucuntime.getTime_out_duominuo())  &&
                                Utils.differ_time(this.geenDao_kucuntime.getTime_out_duominuo(),Utils.getCurrentTime())<15){
                            for(int j2=this.currentPos3+1;j2<list.size();j2++){
                                String allmoney=this.geenDao_kuCunBianDongUtils.queryAllMoneyFromTable(startdate,enddate,list.get(j2).getDate2());
                                list.get(j2).setMobile("销量:"+(Utils.isEmpty(allmoney)?"0":allmoney)+"元");
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            // Otherwise the scan resumes after currentPos3, with the same rule as
                            // message 20: empty product ids read 0, and the first row with ids
                            // sends the next request.
                            for (int j = this.currentPos3 + 1; j < list.size(); j++) {
                                if (!Utils.isEmpty(list.get(j).getChajia()) && list.get(j).getChajia().equals("0")) {
                                    if(Utils.isEmpty(list.get(j).getDate2())){
                                        list.get(j).setMobile("销量:0"+"元");
                                        adapter.notifyDataSetChanged();
                                        continue;
                                    }else{
                                        this.currentPos3=j;
                                        getBianDongHttp(list.get(j).getDate2());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                // Network failure: the spinner stops, and the no-data label shows only if no rows
                // were built.
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    if (list.size()==0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(),
                            getResources().getString(R.string.internet_less));
                    break;
                // Reply to getDataHttp with the missing category names.
                case 202:
                    httpDataBackInfo(msg.obj.toString());
                    break;
                // Reply to getBianDongHttp for the row at currentPos3.
                case 203:
                    httpBianDongBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    //获取变动记录
    private void getBianDongHttp(String productidss){
        xhu=new XutilsHttpUtil(getContext(), handlerHolder);
        params=new RequestParams();
        // The stock-change cache update time is sent when known; "0" otherwise.
        if(this.geenDao_kucuntime!=null && !Utils.isEmpty(this.geenDao_kucuntime.getTime_update())){
            params.addQueryStringParameter("updatetime",this.geenDao_kucuntime.getTime_update());
        }else{
            params.addQueryStringParameter("updatetime","0");
        }
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        // A comma-joined list of product ids, taken from one row's date2.
        params.addQueryStringParameter("productids",productidss);

        // The period is sent as year-month strings; a date without a hyphen sends an empty month.
        params.addQueryStringParameter("startmonth",getDataMonth(this.startdate));
        params.addQueryStringParameter("endmonth",getDataMonth(this.enddate));

        //调用网络访问多的到的json 数据    这个产品变动记录的接口
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_Product_DetailByProductids&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?",params);
    }


    //库存变动数据的 线程
    private class SaveData3List extends ThreadRun{
        /**
         * Runs on the executor after a stock-change reply whose count does not exceed
         * count_domino. It stores the rows, refreshes the stock time record and sums the current
         * row locally.
         */
        @Override
        public void doSomeThing() {
            // Both times are set to now, so the freshness check in message 21 passes for the rows
            // that follow.
            if(geenDao_kucuntime!=null){
                geenDao_kucuntime.setNow_time(Utils.getCurrentTime());
                geenDao_kucuntime.setTime_out_duominuo(Utils.getCurrentTime());
            }else{
                geenDao_kucuntime=new GeenDao_Time();
                geenDao_kucuntime.setComid(UserData.CompanyId(getActivity()));

                geenDao_kucuntime.setId(getResources().getString(R.string.kucun));
                geenDao_kucuntime.setNow_time(Utils.getCurrentTime());
                geenDao_kucuntime.setTime_out_duominuo(Utils.getCurrentTime());
            }
            //保存得到的数据到数据库中去
            if(listFromleiBieDb3.size()!=0){
                // Records are inserted in reply order, and the last one's updatetime becomes the
                // next incremental "updatetime".
                geenDao_kuCunBianDongUtils.insertMultMeizi(listFromleiBieDb3);
                int len=listFromleiBieDb3.size()-1;
                geenDao_kucuntime.setTime_update((listFromleiBieDb3.get(len)).getUpdatetime());
            }
            // The time record is saved whether or not any rows arrived.
            if(geenDao_timeUtils!=null){
                dataOrderAll_dataBase.saveTime(geenDao_kucuntime);
            }

            // The current row's sales are summed from the local table over startdate to enddate
            // for its product ids; an empty sum shows as 0.
            String allmoney=geenDao_kuCunBianDongUtils.queryAllMoneyFromTable(startdate,enddate,list.get(currentPos3).getDate2());
            list.get(currentPos3).setMobile("销量:"+(Utils.isEmpty(allmoney)?"0":allmoney)+"元");

            // Message 21 makes the handler refresh the adapter and go on to the next row.
            Message meg=handlerHolder.obtainMessage();
            meg.what= 21;
            handlerHolder.sendMessage(meg);
        }
    }

    //库存变动数据的 线程
    private class SetData3List extends ThreadRun{
        @Override
        public void doSomeThing() {
            // Writes the server total straight into the row without any local sum.
            list.get(currentPos3).setMobile("销量:"+allmoney3+"元");

            // Only kucunInfoSave is called; geenDao_kucuntime is not changed on this path.
            dataOrderAll_dataBase.kucunInfoSave();

            Message meg=handlerHolder.obtainMessage();
            meg.what= 21;
            handlerHolder.sendMessage(meg);
        }
    }


    //列表显示数据的 线程
    private class SaveData2List extends ThreadRun{
        /**
         * Stores the fetched categories, then reads the requested ids back from the local table to
         * name the rows.
         */
        @Override
        public void doSomeThing() {
            //保存得到的数据到数据库中去
            if(listFromleiBieDb.size()!=0){
                // An empty reply skips the insert, but the local query still runs.
                geenDao_leiBieUtils.insertMultMeizi(listFromleiBieDb);
            }
            //从数据库中查询对应的类别
            listFromleiBieDb=geenDao_leiBieUtils.findLeiByIds(tyids);
            for (int i=0;i<list.size();i++) {
                for (int j = 0; j < listFromleiBieDb.size(); j++) {
                    if (list.get(i).getId().equals(listFromleiBieDb.get(j).getId())) {
                        // Rows whose id is "0" get the fixed "未设置" label, never a table name.
                        if (list.get(i).getId().equals("0")) {
                            list.get(i).setUsername("未设置");
                        } else {
                            list.get(i).setUsername(listFromleiBieDb.get(j).getName());
                        }
                    }
                }
            }
            Message meg=handlerHolder.obtainMessage();
            meg.what=  20;
            handlerHolder.sendMessage(meg);
        }
    }

    //列表显示数据的 线程
    private class SetData2List extends ThreadRun{
        @Override
        public void doSomeThing() {
            // Fills names from the reply list first; rows whose id matches no category keep no
            // name.
            for (int i=0;i<list.size();i++) {
                for (int j = 0; j < listFromleiBieDb.size(); j++) {
                    if (list.get(i).getId().equals(listFromleiBieDb.get(j).getId())) {
                        if (list.get(i).getId().equals("0")) {
                            list.get(i).setUsername("未设置");
                        } else {
                            list.get(i).setUsername(listFromleiBieDb.get(j).getName());
                        }
                    }
                }
            }

            //保存得到的数据到数据库中去
            if(listFromleiBieDb.size()!=0){
                geenDao_leiBieUtils.insertMultMeizi(listFromleiBieDb);
            }

            // Updates the category time record through the shared database helper rather than
            // geenDao_leibietime.
            dataOrderAll_dataBase.leibieInfoSave();//更新_Time表

            Message meg=handlerHolder.obtainMessage();
            meg.what=  20;
            handlerHolder.sendMessage(meg);
        }
    }

    //产品缓存数据线程
    private class SaveDataList extends ThreadRun{
        /**
         * Runs after a product reply with a product list: it updates the product time record,
         * stores the products and builds one row per category from the local product table.
         */
        @Override
        public void doSomeThing() {
            //产品缓存时间
            if(geenDao_time!=null){
                // Both times are set to now whether the record already existed or is new.
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
            }else{
                geenDao_time=new GeenDao_Time();
                geenDao_time.setId(getString(R.string.productinfo));
                geenDao_time.setComid(UserData.CompanyId(getContext()));
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
            }

            //保存得到的数据到数据库中去
            if(listmodle.size()!=0){
                // The time record is saved on both branches while geenDao_timeUtils is set.
                geenDao_productUtils.insertMultMeizi(listmodle);
                if(geenDao_timeUtils!=null){
                    dataOrderAll_dataBase.saveTime(geenDao_time);
                }
            }else if(geenDao_timeUtils!=null){
                dataOrderAll_dataBase.saveTime(geenDao_time);
            }

            // Reloaded here so the freshness check below sees the latest stock cache time.
            geenDao_kucuntime=geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));

            // Maps each category id to its joined product ids; each entry becomes one row, with
            // the category id kept in both id and date.
            Map<String, String> map3= geenDao_productUtils.findLeiidAndPids();
            Iterator iter = map3.entrySet().iterator();
            String tyids="";
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();

                Entity_User moduleInfo = new Entity_User();
                moduleInfo.setId((String) entry.getKey());//商品分类
                moduleInfo.setDate((String) entry.getKey());
                moduleInfo.setDate2((String) entry.getValue());//产品id

                //分组Group标题
                if ("0".equals(entry.getKey())) {
                    // Category "0" gets a fixed label and never adds to tyids.
                    moduleInfo.setUsername("未设置");
                } else {
                    // The key is parsed as a long, so a category key that is not a number throws
                    // here.
                    GeenDao_LeiBie geenDao_leiBie = geenDao_leiBieUtils.queryMeiziById(Long.parseLong((String) entry.getKey()));
                    if (geenDao_leiBie != null) {
                        moduleInfo.setUsername(geenDao_leiBie.getName());
                    } else {
                        // Each missing id is added with a trailing comma; "3" and "7" give "3,7,".
                        tyids += entry.getKey() + ",";
                    }
                }

                // Chajia "0" marks a row whose sales still need a request, used when the stock
                // cache has no time record, no timeout time, or one 15 or more units old. "1"
                // means sales were summed locally here.
                if(geenDao_kucuntime==null){
                    moduleInfo.setChajia("0");
                }else if(Utils.isEmpty(geenDao_kucuntime.getTime_out_duominuo())){
                    moduleInfo.setChajia("0");
                }else if(Utils.differ_time(geenDao_kucuntime.getTime_out_duominuo(),Utils.getCurrentTime())>=15){
                    moduleInfo.setChajia("0");
                }else{
                    String allmoney=geenDao_kuCunBianDongUtils.queryAllMoneyFromTable(startdate,enddate,(String) entry.getValue());
                    if(Utils.isEmpty(allmoney)){
                        moduleInfo.setMobile("销量:"+"0"+"元");
                    }else{
                        moduleInfo.setMobile("销量:"+allmoney+"元");
                    }

                    moduleInfo.setChajia("1");
                }

                // Rows are appended to the list that httpBackInfo has just replaced with a new
                // one.
                list.add(moduleInfo);
            }

            //有本地没有的类别时，先获取类别数据
            if(!Utils.isEmpty(tyids)) {
                // Loaded before getDataHttp so that its update time goes into the category
                // request.
                geenDao_leibietime=geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.leibie)));
                // Drops the trailing comma: "3,7," becomes "3,7".
                String tyids1=tyids.substring(0,tyids.length()-1);
                getDataHttp(tyids1);
            }else{
                Message meg=handlerHolder.obtainMessage();
                meg.what=  20;
                handlerHolder.sendMessage(meg);
            }
        }
    }

    //产品数据的线程
    private class SetDataList extends ThreadRun{
        @Override
        public void doSomeThing() {
            // Calls productInfoSave before inserting; this path does not touch geenDao_time.
            dataOrderAll_dataBase.productInfoSave();

            //保存得到的数据到数据库中去
            if(listmodle.size()!=0){
                geenDao_productUtils.insertMultMeizi(listmodle);
            }

            // Reloaded for the freshness check below, as in SaveDataList.
            geenDao_kucuntime=geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));

            String tyids="";
            try {
                // Each array element must hold an int categoryid and a string productids; a bad
                // element stops the loop through the catch below, and no message 20 is sent.
                JSONArray jsonObject = new JSONArray(jsonStr);
                for (int i=0; i < jsonObject.length(); i++)
                {
                    org.json.JSONObject outer = jsonObject.getJSONObject(i);

                    Entity_User user=new Entity_User();
                    // The int id is stored as a string so it matches category ids and the "0"
                    // check in the name fill.
                    user.setId(outer.getInt("categoryid")+"");
                    user.setDate(outer.getInt("categoryid")+"");
                    user.setDate2(outer.getString("productids"));


                    // Category 0 gets the fixed label, the same as the "0" key in SaveDataList.
                    if (outer.getInt("categoryid")==0) {
                        user.setUsername("未设置");
                    } else {
                        // Looked up by the int id; a missing category is added to tyids to be
                        // fetched.
                        GeenDao_LeiBie geenDao_leiBie = geenDao_leiBieUtils.queryMeiziById(outer.getInt("categoryid"));
                        if (geenDao_leiBie != null) {
                            user.setUsername(geenDao_leiBie.getName());
                        } else {
                            tyids += outer.getInt("categoryid") + ",";
                        }
                    }

                    // The same rule as SaveDataList: "0" means fetch sales later, "1" means summed
                    // locally now.
                    if(geenDao_kucuntime==null){
                        user.setChajia("0");
                    }else if(Utils.isEmpty(geenDao_kucuntime.getTime_out_duominuo())){
                        user.setChajia("0");
                    }else if(Utils.differ_time(geenDao_kucuntime.getTime_out_duominuo(),Utils.getCurrentTime())>=15){
                        user.setChajia("0");
                    }else{
                        String allmoney=geenDao_kuCunBianDongUtils.queryAllMoneyFromTable(startdate,enddate,outer.getString("productids"));
                        if(Utils.isEmpty(allmoney)){
                            user.setMobile("销量:"+"0"+"元");
                        }else{
                            user.setMobile("销量:"+allmoney+"元");
                        }

                        user.setChajia("1");
                    }

                    // The order of the rows follows the order of the reply array.
                    list.add(user);
                }

                //有本地没有的类别时，先获取类别数据
                if(!Utils.isEmpty(tyids)){
                    // Missing categories go through getDataHttp, whose reply sends message 20;
                    // otherwise message 20 is sent here.
                    geenDao_leibietime=geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.leibie)));
                    String tyids1=tyids.substring(0,tyids.length()-1);
                    getDataHttp(tyids1);
                }else{
                    Message meg=handlerHolder.obtainMessage();
                    meg.what=  20;
                    handlerHolder.sendMessage(meg);
                }
            } catch (JSONException e) {
                // On a parse failure the stack trace is printed, and no message is sent to the
                // handler.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first two hyphen-separated parts of a date, so "x-y-z" gives "x-y". Without a
     * hyphen it returns an empty string.
     */
    public String getDataMonth(String date){
        String yearmonth="";
        // Only a date containing a hyphen is split; "x-y" gives back "x-y".
        if (date.contains("-")) {
            String[] tps = null;
            tps = date.split("-");
            yearmonth = tps[0]+"-"+tps[1];
        }
        return yearmonth;
    }
}
