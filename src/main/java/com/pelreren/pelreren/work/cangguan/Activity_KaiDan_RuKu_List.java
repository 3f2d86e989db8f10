/*
 * Builds a list of products to be put into stock, fills in each row's stock total, shelf life and
 * a default storage place, lets the user adjust places per row in a child screen, and then posts
 * the stock-in to the server. The src extra chooses one of three ways to build rows and which save
 * request is sent. Product data comes from the local greenDAO cache when its time record is under
 * 15 days old and holds every requested id; otherwise it comes from a server refresh that also
 * updates the cache. Database work and building the request strings run on executorService
 * threads, which report through numbered messages on handlerHolder. handlerMessage reacts to those
 * messages by refreshing the adapter or sending the request, and the rows in list are the state
 * that all these steps share.
 */
package com.pelreren.pelreren.work.cangguan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen acts as its own click listener, list item listener and handler receiver, so every
 * numbered message from workers and HTTP helpers arrives in handlerMessage below.
 */
public class Activity_KaiDan_RuKu_List extends BaseActivity implements
        View.OnClickListener,AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener{
    private ImageView back;// 返回
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView nodata;
    private TextView titleName, save,alertText;// 标题
    private RequestParams params;
    /**
     * src picks the mode ("ruku", "cgruku" or "zuofeiruku" when rows are built; onClick also
     * checks "caigou"). orderid is read from the "id" extra and sent as cgdid or orderid by the
     * save requests.
     */
    private String src = "",orderid = "";
    /**
     * Index of the row being edited. The adapter's click listeners and onItemClick set it, and
     * setDialog reuses it as its loop index.
     */
    private int currentPos;
    /**
     * Some request methods replace this helper with a new one, so onDestroy can only cancel the
     * most recently created helper.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Products parsed from the last product-cache reply; Task1 and Task2 read them on a worker
     * thread after httpDataBackInfo sets them.
     */
    private ArrayList<GeenDao_Product> listThem2 = null;
    /**
     * list holds the rows shown by Adapter_Product_List and read by every save task; listSet holds
     * the products that setDialog walks through.
     */
    private ArrayList<Entity_Store> list = new ArrayList<>(),listSet = new ArrayList<>();
    /**
     * Stock descriptions from the last description reply; they are stored locally and then applied
     * to rows through setDataTiList.
     */
    private ArrayList<GeenDao_KuCunShuoMing> list4 = new ArrayList<>();
    private String quehuo_detail = "",takeuser = "",takephone = "",logisticsid = "";
    private String logisticsname = "",date_chuku = "",logisticsstr = "",expressnum = "";
    /**
     * pos is handed back unchanged in the result of httpBackInfo. bak is read from extras only in
     * cgruku mode and stays empty in the other modes.
     */
    private String fahuouser = "",fahuorenphone = "",pos,carryfee = "",id,cgdtype = "",paytype = "",gysid = "",orderdetail="",bak = "";
    /**
     * Purchase items from the cgruku extras; SaveTask2 builds orderdetail from them and getProName
     * searches them.
     */
    private ArrayList<Entity_Client> listTemp;
    /**
     * Product items from the extras in ruku and zuofeiruku modes.
     */
    private ArrayList<Entity_Work.Entity_Product> listTemp2;
    private String createid_sendinfo = "",createdate_sendinfo = "",allmoney = "";
    /**
     * Request payloads that the save tasks write on a worker thread. The saveHttp methods read
     * them only after the task's message reaches the handler, so the strings are complete by then.
     */
    private String detail = "", shuomingtime = "",
            detail_biandong = "",detail_baozhiqi = "",detail_wuliudan = "";
    private Adapter_Product_List adapter;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * productTime is the updatetime sent to the server ("0" when there is no cache record). pids
     * is the comma-joined list of product ids with the trailing comma removed, for example
     * "11,12".
     */
    private String productTime = "",pids = "";
    private Dialog dialog = null;
    /**
     * geenDao_time is the cache time record for product info and drives the 15-day freshness
     * check; geenDao_shuomingtime supplies the update time for stock descriptions.
     */
    private GeenDao_Time geenDao_time = null,geenDao_shuomingtime = null;
    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;
    private ExecutorService executorService = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * Keyed by row position as a string; holds the full store list the child screen returned for
     * that row, so it can be passed back as data2 when the row is reopened.
     */
    private Map<String,ArrayList<Entity_Store>> maplist = new HashMap<>();
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that messages which arrive after the screen is gone are ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_post, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        alertText = (TextView)findViewById(R.id.alertText);
        // The alert line is hidden, and the "完成" button triggers the validation and save flow in
        // onClick. receiveValue replaces this default title for each known src.
        alertText.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        save.setText("完成");
        titleName.setText("退货入库");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        // Pulling to refresh re-runs the product request. handlerMessage stops the spinner on
        // every message it handles, including errors.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDataHttpList();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Runs from initDate after handlerHolder exists, because the HTTP helper and the worker
     * runnables all post to it. It needs the extras bundle; without one, list stays empty and
     * nothing loads.
     */
    @SuppressWarnings("unchecked")
    private void receiveValue() {
        xhu = new XutilsHttpUtil(this,handlerHolder);
        executorService = Executors.newCachedThreadPool();
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_productUtils = new GeenDao_ProductUtils(this);
        geenDao_logisticsOrderUtils = new GeenDao_LogisticsOrderUtils(this);
        geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(this);
        Bundle b = getIntent().getExtras();
        if (null != b) {
            orderid = b.getString("id");
            pos = b.getString("pos");
            src = b.getString("src");
            // Both time records are looked up by ids stored as string resources; a missing record
            // gives null, which the code below treats as "no cache".
            geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.productinfo)));
            geenDao_shuomingtime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.kucunshuoming)));
            // With no cache record, "0" is sent as updatetime in getDataHttpList.
            if (geenDao_time != null) {
                productTime = geenDao_time.getTime_update();
            }else {
                productTime = "0";
            }
            // src must be present in the extras; each of the three values builds rows differently,
            // and any other value leaves list empty with only the default title.
            if (src.equals("ruku")) {
                titleName.setText("入库");
                listTemp2 = (ArrayList<Entity_Work.Entity_Product>) b.getSerializable("data");
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                pids = "";
                // Builds one row per incoming product and appends each id plus a comma to pids.
                for (int i = 0;i < listTemp2.size();i ++){
                    pids += listTemp2.get(i).getProductid() + ",";
                    Entity_Store store = new Entity_Store();
                    store.setId(listTemp2.get(i).getProductid());
                    store.setProductid(listTemp2.get(i).getProductid());
                    store.setName(listTemp2.get(i).getName());
                    store.setUnit1(listTemp2.get(i).getUnit1());
                    store.setUnit4(listTemp2.get(i).getUnit4());
                    store.setGuige(listTemp2.get(i).getGuige());
                    // Unit type "2" is converted to the main unit (see the existing comment): with
                    // productcount "12" and count "3", count becomes Utils.mul("12","3") and
                    // unittype becomes "1".
                    if (listTemp2.get(i).getUnittype().equals("2")){
                        //辅单位转主单位
                        store.setCount(Utils.mul(listTemp2.get(i).getProductcount(),listTemp2.get(i).getCount()));
                        store.setUnittype("1");
                    }else {
                        //不换单位
                        store.setCount(listTemp2.get(i).getCount());
                        store.setUnittype(listTemp2.get(i).getUnittype());
                    }
                    store.setProductcount(listTemp2.get(i).getProductcount());
                    // countstr is built from the original count and unit type, so the label keeps
                    // the unit the user entered even when count has been converted.
                    store.setCountstr(Utils.countToString(listTemp2.get(i).getCount(),listTemp2.get(i).getProductcount(),
                            listTemp2.get(i).getUnit1(),listTemp2.get(i).getUnit4(),listTemp2.get(i).getUnittype()));
                    // Stock, location and date fields start as empty strings; setDataToList,
                    // setDataTiList and the child screen fill them in later.
                    store.setKuncun("");
                    store.setLibraryid("");
                    store.setLibraryname("");
                    store.setMaxdays("");
                    store.setMindays("");
                    store.setStartdate("");
                    store.setEnddate("");
                    store.setKuncun2("");
                    store.setStartdate2("");
                    store.setEnddate2("");
                    list.add(store);
                }
                // Removes the trailing comma, turning "11,12," into "11,12"; strToArray below
                // splits on the same separator.
                if (!Utils.isEmpty(pids)){
                    if (pids.contains(",")){
                        pids = pids.substring(0,pids.length()-1);
                    }
                }
                if (geenDao_time != null) {
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                        // Cache freshness is the day count between the record's time_out_duominuo
                        // and now; 15 or more days, or no record at all, sends the request to the
                        // server.
                        int day = Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime());
                        if (day < 15){
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // This local list shadows the field; setDataToList reads the
                                    // rows through this.list.
                                    ArrayList<GeenDao_Product> list = geenDao_productUtils.findAllByProductid(pids);
                                    String[] arrayPids = Utils.strToArray(pids,",");
                                    // The cache is used only when it returns one product for every
                                    // requested id; for example, 3 ids with 2 cached products
                                    // falls back to the server from this worker thread.
                                    if (list != null && arrayPids.length == list.size()) {
                                        setDataToList(list);
                                        Message message = handlerHolder.obtainMessage();
                                        // Message 20 closes the loading dialog and shows or
                                        // refreshes the adapter.
                                        message.what = 20;
                                        handlerHolder.sendMessage(message);
                                    }else {
                                        //请求服务器获取
                                        getDataHttpList();
                                    }
                                }
                            });
                        }else {
                            //请求服务器获取
                            getDataHttpList();
                        }
                    }else{
                        //请求服务器获取
                        getDataHttpList();
                    }
                }else{
                    //请求服务器获取
                    getDataHttpList();
                }
            }else if (src.equals("cgruku")) {
                // These extras are stored here and later sent as query parameters by saveHttp3.
                titleName.setText("采购入库");
                allmoney = b.getString("allmoney");
                cgdtype = b.getString("cgdtype");
                paytype = b.getString("paytype");
                gysid = b.getString("gysid");
                bak = b.getString("bak");
                listTemp = (ArrayList<Entity_Client>) b.getSerializable("data");
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                pids = "";
                // Purchase items use selectCount as the quantity and count as the per-unit factor,
                // which is the reverse of the getter use in ruku mode.
                for (int i = 0;i < listTemp.size();i ++){
                    pids += listTemp.get(i).getProductid() + ",";
                    Entity_Store store = new Entity_Store();
                    store.setId(listTemp.get(i).getProductid());
                    store.setProductid(listTemp.get(i).getProductid());
                    store.setName(listTemp.get(i).getName());
                    store.setUnit1(listTemp.get(i).getUnit1());
                    store.setUnit4(listTemp.get(i).getUnit4());
                    store.setGuige(listTemp.get(i).getGuige());
                    if (listTemp.get(i).getUnittype().equals("2")){
                        //辅单位转主单位
                        store.setCount(Utils.mul(listTemp.get(i).getSelectCount(),listTemp.get(i).getCount()));
                        store.setUnittype("1");
                    }else {
                        //不换单位
                        store.setCount(listTemp.get(i).getSelectCount());
                        store.setUnittype(listTemp.get(i).getUnittype());
                    }
                    store.setProductcount(listTemp.get(i).getCount());
                    store.setCountstr(Utils.countToString(listTemp.get(i).getSelectCount(),listTemp.get(i).getCount(),
                            listTemp.get(i).getUnit1(),listTemp.get(i).getUnit4(),listTemp.get(i).getUnittype()));
                    store.setKuncun("");
                    store.setLibraryid("");
                    store.setLibraryname("");
                    store.setMaxdays("");
                    store.setMindays("");
                    store.setStartdate("");
                    store.setEnddate("");
                    store.setKuncun2("");
                    store.setStartdate2("");
                    store.setEnddate2("");
                    list.add(store);
                }
                if (!Utils.isEmpty(pids)){
                    if (pids.contains(",")){
                        pids = pids.substring(0,pids.length()-1);
                    }
                }
                if (geenDao_time != null) {
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                        int day = Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime());
                        if (day < 15){
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<GeenDao_Product> list = geenDao_productUtils.findAllByProductid(pids);
                                    String[] arrayPids = Utils.strToArray(pids,",");
                                    if (list != null && arrayPids.length == list.size()) {
                                        setDataToList(list);
                                        Message message = handlerHolder.obtainMessage();
                                        message.what = 20;
                                        handlerHolder.sendMessage(message);
                                    }else {
                                        //请求服务器获取
                                        getDataHttpList();
                                    }
                                }
                            });
                        }else {
                            //请求服务器获取
                            getDataHttpList();
                        }
                    }else{
                        //请求服务器获取
                        getDataHttpList();
                    }
                }else{
                    //请求服务器获取
                    getDataHttpList();
                }
            }else if (src.equals("zuofeiruku")){
                // Voided-order rows arrive with their batches already set, so each row gets
                // unittype "1" and details built from the incoming detail list instead of from
                // stock descriptions.
                titleName.setText("入库");
                date_chuku = b.getString("date_chuku");
                listTemp2 = (ArrayList<Entity_Work.Entity_Product>) b.getSerializable("data");
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                pids = "";
                for (int i = 0;i < listTemp2.size();i ++){
                    Entity_Store store = new Entity_Store();
                    store.setName(listTemp2.get(i).getProductname());
                    store.setId(listTemp2.get(i).getProductid());
                    store.setProductid(listTemp2.get(i).getProductid());
                    store.setGuige(listTemp2.get(i).getGuige());
                    store.setProductcount(listTemp2.get(i).getProductcount());
                    store.setUnit1(listTemp2.get(i).getUnit1());
                    store.setUnittype("1");
                    store.setUnit4(listTemp2.get(i).getUnit4());
                    //使用pids 发送请求的商品信息
                    pids += listTemp2.get(i).getProductid() + ",";
                    ArrayList<Entity_Client.Detail> listDetail = new ArrayList<>();
                    String  countStr = "";
                    for (int j = 0;j < listTemp2.get(i).getDetail().size();j ++){
                        Entity_Client.Detail detail = new Entity_Client.Detail();
                        Entity_Work.Entity_ProductInfo productInfo = listTemp2.get(i).getDetail().get(j);
                        // A batch with no column id keeps its start date but gets no location,
                        // with column "0", so the user must pick a location before saving.
                        if (Utils.isEmpty(productInfo.getColumnid())){
                            detail.setStartdate(productInfo.getStartdate());
                            detail.setLibraryid("");
                            detail.setLibraryname("");
                            detail.setColumnnameid("0");
                        }else {
                            // With a column id, the batch keeps its original location only if a
                            // local stock description exists for that product, column and start
                            // date; otherwise its location is cleared.
                            GeenDao_KuCunShuoMing shuoMing = geenDao_kuCunShuoMingUtils.checkIsHasShuoMing(
                                    listTemp2.get(i).getProductid(),productInfo.getColumnid(),productInfo.getStartdate());
                            if (shuoMing != null){
                                detail.setStartdate(productInfo.getStartdate());
                                detail.setLibraryid(productInfo.getLibraryid());
                                detail.setLibraryname(productInfo.getLibraryname());
                                if (Utils.isEmpty(productInfo.getColumnid())){
                                    detail.setColumnnameid(shuoMing.getColumnnameid()+"");
                                }else {
                                    detail.setColumnnameid(productInfo.getColumnid());
                                }
                            }else {
                                detail.setStartdate(productInfo.getStartdate());
                                detail.setLibraryid("");
                                detail.setLibraryname("");
                                detail.setColumnnameid("0");
                            }
                        }
                        // Each batch starts fully selected, and the row count is the running
                        // Utils.add total of its batch counts.
                        detail.setCount(productInfo.getCount());
                        detail.setCountselect(productInfo.getCount());
                        countStr = Utils.add(countStr,productInfo.getCount());
                        listDetail.add(detail);
                    }
                    store.setDetails(listDetail);
                    store.setCount(countStr);
                    // The label is formatted as main unit "1", because the batch counts are summed
                    // without unit conversion.
                    store.setCountstr(Utils.countToString2(countStr,store.getProductcount(),store.getUnit1(),store.getUnit4(),"1"));
                    list.add(store);
                }
                if (!Utils.isEmpty(pids)){
                    if (pids.contains(",")){
                        pids = pids.substring(0,pids.length()-1);
                    }
                }
                // Unlike the other two modes, the freshness check runs inside the worker.
                // setDataToList skips stock descriptions in this mode, so the batches built above
                // are kept.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (geenDao_time != null) {
                            if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                                int day = Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime());
                                if (day < 15){
                                    ArrayList<GeenDao_Product> list = geenDao_productUtils.findAllByProductid(pids);
                                    String[] arrayPids = Utils.strToArray(pids,",");
                                    if (list != null && arrayPids.length == list.size()) {
                                        setDataToList(list);
                                        Message message = handlerHolder.obtainMessage();
                                        message.what = 20;
                                        handlerHolder.sendMessage(message);
                                    }else {
                                        //请求服务器获取
                                        getDataHttpList();
                                    }
                                }else {
                                    //请求服务器获取
                                    getDataHttpList();
                                }
                            }else{
                                //请求服务器获取
                                getDataHttpList();
                            }
                        }else{
                            //请求服务器获取
                            getDataHttpList();
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks for product cache records for pids that changed after productTime; the filter and
     * paging values are fixed. handlerMessage routes the 202 reply to httpDataBackInfo. The method
     * is called from the main thread on refresh and from worker threads as a fallback.
     */
    private void getDataHttpList(){
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("tyids", pids);
        params.addQueryStringParameter("ftype", "100");
        params.addQueryStringParameter("fcount","" + 1000);
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("disable", "100");
        params.addQueryStringParameter("ischeck", "1");
        params.addQueryStringParameter("updatetime", productTime);
        xhu.xutilsHttp_2("account=CLIENT_ACCOUNT&act=GetCacheInfo_Product&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On state "false" it shows the server message and stops. Otherwise it parses the detail array
     * into listThem2 and hands the storing to a worker.
     */
    private void httpDataBackInfo(String str){
        try {
            JSONObject object = new JSONObject(str);
            if (object.getString("state").equals("false")) {
                DialogFactory.showDialog(this,object.getString("msg"));
                return;
            }
            JSONObject jsonObject = object.getJSONObject("data");
            int countdata = jsonObject.getInt("count");
            int countdomino = jsonObject.getInt("count_domino");
            Type type = new TypeToken<List<GeenDao_Product>>() {}.getType();
            Gson gson = new Gson();
            listThem2 = gson.fromJson(jsonObject.getString("detail"), type);
            // When count exceeds count_domino, Task1 runs and the time record is not refreshed;
            // otherwise Task2 runs and does refresh it.
            if (countdata > countdomino) {
                executorService.execute(new Task1());
            } else {
                executorService.execute(new Task2());
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Stores the received products and fills rows straight from the reply, then calls
     * productInfoSave and posts message 20.
     */
    private class Task1 extends ThreadRun {
        @Override
        public void doSomeThing() {
            geenDao_productUtils.insertMultMeizi(listThem2);
            setDataToList(listThem2);
            dataOrderAll_dataBase.productInfoSave();
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Refreshes the product time record and then reads the rows' products back from the local
     * store, so products unchanged since productTime (and so absent from the reply) are still
     * applied.
     */
    private class Task2 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (geenDao_time != null) {
                geenDao_time.setNow_time(Utils.getCurrentTime());
                // Setting time_out_duominuo to now restarts the 15-day window that receiveValue
                // checks.
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
            } else {
                geenDao_time = new GeenDao_Time();
                geenDao_time.setComid(UserData.CompanyId(Activity_KaiDan_RuKu_List.this));
                // A new record uses the same resource id that receiveValue looks up, so the next
                // visit finds it.
                geenDao_time.setId(getResources().getString(R.string.productinfo));
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
            }
            if (listThem2.size() != 0) {
                // The newest update time is taken from the last item, so this relies on the reply
                // being in ascending updatetime order; an empty reply leaves time_update
                // unchanged.
                geenDao_time.setTime_update(listThem2.get(listThem2.size() - 1).getUpdatetime());

                geenDao_productUtils.insertMultMeizi(listThem2);
            }
            dataOrderAll_dataBase.saveTime(geenDao_time);
            ArrayList<GeenDao_Product> list = geenDao_productUtils.findAllByProductid(pids);
            setDataToList(list);
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Merges cached products into the rows and then decides where the default locations come from.
     * It runs on worker threads.
     */
    private void setDataToList(ArrayList<GeenDao_Product> list){
        // The description time falls back to "0" when there is no record or its update time is
        // empty, so every product then counts as newer.
        if (geenDao_shuomingtime != null) {
            if (!Utils.isEmpty(geenDao_shuomingtime.getTime_update())) {
                shuomingtime = geenDao_shuomingtime.getTime_update();
            }else {
                shuomingtime = "0";
            }
        }else {
            shuomingtime = "0";
        }
        if (list != null) {
            if (list.size() != 0) {
                boolean isUpdate = false;
                for (int i = 0;i < list.size();i ++){
                    GeenDao_Product product = list.get(i);
                    for (int j = 0;j < this.list.size();j ++){
                        // Rows are matched by id, and every row with the same id is updated, so
                        // duplicate rows each receive the product's shelf life and stock.
                        if (this.list.get(j).getId().equals(product.getId())){
                            this.list.get(j).setSxiaoqi(product.getBaozhiqi());
                            Entity_Sign entity_sign = getAllCount(product);
                            // kuncun is the formatted total of the product's l1 to l72 columns
                            // from getAllCount; cgsx keeps the non-zero columns as "index_amount"
                            // pairs.
                            this.list.get(j).setKuncun(Utils.countToString(Utils.getPoint2Num(entity_sign.getContext()),this.list.get(j).getCount(),
                                    this.list.get(j).getUnit1(), this.list.get(j).getUnit4(), "1"));
                            this.list.get(j).setCgsx(entity_sign.getContext1());
                        }
                    }
                    LogUtils.e(product.getUpdatetime_product_librarydetail() + "--------" + shuomingtime);
                    // Both times are compared as numbers; for example, 1500 against a shuomingtime
                    // of 1200 sets isUpdate, and a single newer product is enough.
                    if (Double.parseDouble(product.getUpdatetime_product_librarydetail()) > Double.parseDouble(shuomingtime)){
                        isUpdate = true;
                    }
                }
                // Voided-order rows keep their incoming batches. In the other modes, a newer
                // description triggers a server fetch; otherwise the descriptions stored locally
                // for pids are applied.
                if (!src.equals("zuofeiruku")){
                    if (isUpdate){
                        getShuoMingTableByPid();
                    }else {
                        ArrayList<GeenDao_KuCunShuoMing> list4 = geenDao_kuCunShuoMingUtils.findShuoMingByProductids(pids);
                        setDataTiList(list4);
                    }
                }
            }
        }
    }

    /**
     * Fetches stock descriptions changed since shuomingtime. OKHttpUtils hands the callback to
     * the main thread, and the rows are stored locally before either branch.
     */
    private void getShuoMingTableByPid(){
        ArrayMap<String,String> paramsData = new ArrayMap<>();
        paramsData.put("comid", UserData.CompanyId(this) + "");
        paramsData.put("productids", pids);
        // Only descriptions changed after shuomingtime are requested; the 404 message sent on
        // failure shows a network toast.
        paramsData.put("updatetime", shuomingtime);
        OKHttpUtils.doPostRequest(this, "account=CLIENT_ACCOUNT&act=Get_Product_LibrarydetailByPidLid&", paramsData, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String str = response.body().string();
                try {
                    JSONObject object = new JSONObject(str);
                    // A state "false" reply only shows the server message; no rows change and no
                    // refresh message is posted.
                    if (object.getString("state").equals("false")) {
                        DialogFactory.showDialog(Activity_KaiDan_RuKu_List.this,object.getString("msg"));
                        return;
                    }
                    JSONObject jsonObject = object.getJSONObject("data");
                    int countdata = jsonObject.getInt("count");
                    int countdomino = jsonObject.getInt("count_domino");
                    Type type = new TypeToken<List<GeenDao_KuCunShuoMing>>() {}.getType();
                    Gson gson = new Gson();
                    list4 = gson.fromJson(jsonObject.getString("detail"), type);
                    geenDao_kuCunShuoMingUtils.insertMultMeizi(list4);
                    // When count exceeds count_domino, just the received descriptions are applied
                    // and kucunShuoMingInfoSave runs. Otherwise the time record in geenDao_time
                    // gets the current time and the last description's updatetime, and all stored
                    // descriptions for pids are applied.
                    if (countdata > countdomino) {
                        setDataTiList(list4);
                        dataOrderAll_dataBase.kucunShuoMingInfoSave();
                    } else {
                        if (geenDao_time != null) {
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                            geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                        }else {
                            geenDao_time = new GeenDao_Time();
                            geenDao_time.setComid(UserData.CompanyId(Activity_KaiDan_RuKu_List.this));
                            geenDao_time.setId(getResources().getString(R.string.productinfo));
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                            geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                        }
                        if (list4.size() != 0) {
                            geenDao_time.setTime_update(list4.get(list4.size() - 1).getUpdatetime());
                        }
                        dataOrderAll_dataBase.saveTime(geenDao_time);
                        ArrayList<GeenDao_KuCunShuoMing> list = geenDao_kuCunShuoMingUtils.findShuoMingByProductids(pids);
                        setDataTiList(list);
                    }
                    Message message = handlerHolder.obtainMessage();
                    // Message 21 only refreshes the adapter, so message 20 must already have
                    // created it.
                    message.what = 21;
                    handlerHolder.sendMessage(message);
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * Gives each matching row a single default batch built from its stock description, replacing
     * any details the row had before.
     */
    private void setDataTiList(ArrayList<GeenDao_KuCunShuoMing> list){
        ArrayList<GeenDao_KuCunShuoMing> list_temp = new ArrayList<>();
        // Keeps one description per product id, the one with the largest updatetime; for example,
        // two entries for the same product with 100 and 150 keep the 150 one.
        for (int i = 0;i < list.size();i ++){
            boolean isHas = false;
            for (int k = 0;k < list_temp.size();k ++){
                if (list_temp.get(k).getProductid() == list.get(i).getProductid()){
                   int j = k;
                    if (Double.parseDouble(list.get(i).getUpdatetime())
                            > Double.parseDouble(list_temp.get(j).getUpdatetime())){
                        list_temp.set(j,list.get(i));
                    }
                    isHas = true;
                }
            }
            if (!isHas){
                list_temp.add(list.get(i));
            }
        }
        for (int i = 0;i < this.list.size();i ++){
            for (int j = 0;j < list_temp.size();j ++){
                // The description's numeric product id is turned into a string so it can match the
                // row's string id.
                if (this.list.get(i).getProductid().equals(list_temp.get(j).getProductid() + "")){
                    ArrayList<Entity_Client.Detail> listDetail = new ArrayList<>();
                    Entity_Client.Detail detail = new Entity_Client.Detail();
                    // The default batch takes the row's whole count (already in the main unit) and
                    // the description's library as the location.
                    detail.setCount(this.list.get(i).getCount());
                    detail.setCountselect(this.list.get(i).getCount());
                    detail.setLibraryname(list_temp.get(j).getN1());
                    detail.setLibraryid(list_temp.get(j).getLibraryid() + "");
                    // The description's column is kept only when its date string equals today's
                    // date; otherwise the batch starts today with column "0".
                    if (list_temp.get(j).getN2().equals(Utils.getCurrentTime_YMD())){
                        detail.setStartdate(list_temp.get(j).getN2());
                        detail.setColumnnameid(list_temp.get(j).getColumnnameid() + "");
                    }else{
                        detail.setStartdate(Utils.getCurrentTime_YMD());
                        detail.setColumnnameid("0");
                    }
                    listDetail.add(detail);
                    this.list.get(i).setDetails(listDetail);
                }
            }
        }
    }

    //统计l1~l72各列数量及非零列
    private Entity_Sign getAllCount(GeenDao_Product product){
        // Needs a product whose fields l1 through l72 are all set, since each one is read through
        // toString with no null check. A null product returns an empty sign.
        Entity_Sign sign = new Entity_Sign();
        if (product != null){
            Map<String,Object> map = objToMap(product);
            float count = 0;
            String productcrouselcolumnames = "";
            for (int i = 1;i < 73;i ++){
                String str = map.get("l" + i).toString();
                // Example: l3 = "2", l10 = "1.5" and every other column "0" give context "3.5" and
                // context1 "3_2,10_1.5".
                if (Float.parseFloat(str) != 0){
                    count = count + Float.parseFloat(str);
                    productcrouselcolumnames = productcrouselcolumnames + i +  "_" + str + ",";
                }
            }
            sign.setContext(count + "");
            if (!Utils.isEmpty(productcrouselcolumnames)){
                if (productcrouselcolumnames.contains(",")){
                    productcrouselcolumnames = productcrouselcolumnames.substring(0,productcrouselcolumnames.length()-1);
                }
            }
            sign.setContext1(productcrouselcolumnames);
        }
        return sign;
    }

    /**
     * Keys are field names in lower case, and null values are left out. Because getAllFields lists
     * subclass fields before superclass fields, a superclass field with the same lower-case name
     * overwrites the subclass value.
     */
    private static Map<String, Object> objToMap(Object obj) {
        Map<String, Object> map = new HashMap<>();
        Field[] fields = getAllFields(obj);
        for (Field f :  fields) {
            String s = f.getName().toLowerCase();
            try {
                boolean flag = f.isAccessible();//获取原来的访问控制权限
                f.setAccessible(true);//修改访问控制权限
                Object o = f.get(obj);
                if (o != null) {
                    map.put(s, o.toString());
                }
                f.setAccessible(flag);//恢复访问控制权限
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
    /**
     * Walks from the object's class up through every superclass, including Object, and collects
     * the declared fields of each level, private ones included.
     */
    public static Field[] getAllFields(Object object){
        Class<?> clazz = object.getClass();
        List<Field> fieldList=new ArrayList<>();
        while (clazz != null){
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }

    @Override
    protected void initDate() {
        // The handler must exist before receiveValue, because the HTTP helper it creates and the
        // worker runnables it starts post to this holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }else if (v == save){
            // is becomes true when any row has no batches, null or empty; the user then gets the
            // message about unfilled entries and the button is re-enabled.
            boolean is = false;
                for (int i = 0;i < list.size();i ++){
                    if (list.get(i).getDetails() == null || list.get(i).getDetails().size() == 0){
                        is = true;
                    }
                }
                if (!is){
                    // Every batch of every row needs both a library id and a library name; the
                    // first gap found stops the search and shows the prompt to choose a location.
                    boolean isLost = false;
                    for (int i = 0;i < list.size();i ++) {
                        ArrayList<Entity_Client.Detail> listDetail = list.get(i).getDetails();
                        for (int j = 0; j < listDetail.size(); j++) {
                            if (Utils.isEmpty(listDetail.get(j).getLibraryid()) || Utils.isEmpty(listDetail.get(j).getLibraryname())) {
                                isLost = true;
                                break;
                            }
                        }
                        if (isLost){
                            break;
                        }
                    }
                    if (isLost){
                        DialogFactory.showDialog(this,"请选择库位信息");
                        return;
                    }
                Dialog_Center center = new Dialog_Center(this,"确定完成吗？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // "caigou" and "ruku" use SaveTask (message 22, saveHttp2); "zuofeiruku"
                        // uses SaveTask3 (message 24, saveHttp4); every other mode, including
                        // "cgruku", uses SaveTask2 (message 23, saveHttp3).
                        if (src.equals("caigou")){
                            executorService.execute(new SaveTask());
                        }else if (src.equals("ruku")){
                            executorService.execute(new SaveTask());
                        }else if (src.equals("zuofeiruku")){
                            executorService.execute(new SaveTask3());
                        }else {
                            executorService.execute(new SaveTask2());
                        }
                    }

                    @Override
                    public void cancel() {
                        save.setEnabled(true);
                    }
                });
            }else {
                    save.setEnabled(true);
                    DialogFactory.showDialog(this,"您还有产品未填写入库效期，请继续填写");
            }
        }
    }

    /**
     * Posts the stock-in for an existing order, with orderid as cgdid and the three payloads
     * SaveTask built in the body.
     */
    private void saveHttp2(){
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("cgdid", orderid);
        params.addQueryStringParameter("currentusername", UserData.UserName(this));
        params.addBodyParameter("productids", pids);
        params.addBodyParameter("detail", detail);
        params.addBodyParameter("detail_biandong", detail_biandong);
        params.addBodyParameter("detail_baozhiqi", detail_baozhiqi);
        xhu.xutilsHttp("account=CLIENT_ACCOUNT&act=Save_cgd_ruku_new&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Posts a direct purchase stock-in, carrying the cgruku extras as query values and the
     * SaveTask2 payloads in the body.
     */
    private void saveHttp3(){
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("currentusername", UserData.UserName(this));
        params.addQueryStringParameter("gysid", gysid);
        params.addQueryStringParameter("allmoney", allmoney);
        params.addQueryStringParameter("cgdtype", cgdtype);
        params.addQueryStringParameter("paytype", paytype);
        params.addQueryStringParameter("bak", bak);
        params.addBodyParameter("detail", detail);
        params.addBodyParameter("detail_biandong", detail_biandong);
        params.addBodyParameter("productids", pids);
        // orderdetail arrives with the trailing comma that SaveTask2 leaves on; the comma is cut
        // off here rather than in the task.
        params.addBodyParameter("orderdetail", orderdetail.substring(0, orderdetail.length() - 1));
        params.addBodyParameter("detail_baozhiqi", detail_baozhiqi);
        params.addQueryStringParameter("ftype", "6");
        xhu.xutilsHttp_3("account=CLIENT_ACCOUNT&act=Save_cgd_ruku_zj_new&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Sends only the batch payload built by SaveTask3, with the voided order's id and date; mark
     * carries bak.
     */
    private void saveHttp4(){
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("date_chuku", date_chuku);
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("mark", bak);
        params.addBodyParameter("detail", detail);
        xhu.xutilsHttp("account=CLIENT_ACCOUNT&act=Save_ZuofeiRuku&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success it records which products were stocked today under the "caigou_record" text key,
     * then returns result 1 and closes.
     */
    private void httpBackData(String str) {
        try {
            JSONObject object = new JSONObject(str);
            if (object.getString("state").equals("false")) {
                save.setEnabled(true);
                DialogFactory.showDialog(this,object.getString("msg"));
                return;
            }
            String data = "";
            if (!Utils.isEmpty(Utils.jsonFromTxt(Activity_KaiDan_RuKu_List.this,"caigou_record"))){
                String[] dates = Utils.strToArray(Utils.jsonFromTxt(Activity_KaiDan_RuKu_List.this,"caigou_record"),",");
                // If the stored record ends with today's date, its ids are kept and new ones
                // appended: stored "5,8,D" with nonzero rows 8 and 9 becomes "5,8,9,D", where D is
                // today's date.
                if (dates [dates.length - 1].equals(Utils.getCurrentTime_YMD())){
                    for (int i = 0;i < dates.length - 1;i ++){
                        data += dates [i] + ",";
                    }
                    for (int i = 0;i < list.size();i ++){
                        if (!list.get(i).getCount().equals("0")){
                            // Duplicates are found with a substring test on the joined id string,
                            // not by comparing separate ids.
                            if (!data.contains(list.get(i).getId())){
                                data = data + list.get(i).getId() + ",";
                            }
                        }
                    }
                    if (data.contains(",")){
                        data = data.substring(0,data.length()-1);
                    }
                    data = data + "," + Utils.getCurrentTime_YMD();
                    Utils.jsonToTxt(Activity_KaiDan_RuKu_List.this, data, "caigou_record");
                }else {
                    // A record from an earlier day is replaced with only this save's ids. With no
                    // nonzero rows, the record becomes a comma followed by the date.
                    for (int i = 0;i < list.size();i ++){
                        if (!list.get(i).getCount().equals("0")){
                            data = data + list.get(i).getId() + ",";
                        }
                    }
                    if (data.contains(",")){
                        data = data.substring(0,data.length()-1);
                    }
                    data = data + "," + Utils.getCurrentTime_YMD();
                    Utils.jsonToTxt(Activity_KaiDan_RuKu_List.this, data, "caigou_record");
                }
            }else {
                for (int i = 0;i < list.size();i ++){
                    if (!list.get(i).getCount().equals("0")){
                        data = data + list.get(i).getId() + ",";
                    }
                }
                if (data.contains(",")){
                    data = data.substring(0,data.length()-1);
                }
                data = data + "," + Utils.getCurrentTime_YMD();
                Utils.jsonToTxt(Activity_KaiDan_RuKu_List.this, data, "caigou_record");
            }
            Intent intent = new Intent();
            setResult(1,intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * On success it returns result 2 with the pos extra and closes; the server message is shown
     * only when state is "false".
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject object = new JSONObject(str);
            if (object.getString("state").equals("false")) {
                DialogFactory.showDialog(this,object.getString("msg"));
                return;
            }
            if (src.equals("zuofeiruku")){
                //updateState 本地更新订单状态为已入库
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        GeenDao_OrderUtils geenDao_orderUtils = new GeenDao_OrderUtils(Activity_KaiDan_RuKu_List.this);
                        geenDao_orderUtils.updateState2(orderid,"退库已入库","19");
                    }
                });
            }
            Intent intent = new Intent();
            intent.putExtra("pos", pos);
            setResult(2, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Each row shows one of two states. Without batches it shows the planned count and a red
     * prompt; with batches it shows the shelf life and a nested list of batches.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_Store> listProduct;

        public Adapter_Product_List(Context context, List<Entity_Store> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int position) {
            return listProduct.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, final ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_product_chaijieruku_list, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text2 = (TextView) view.findViewById(R.id.text2);
                holder.text6 = (TextView) view.findViewById(R.id.text6);
                holder.text7 = (TextView) view.findViewById(R.id.text7);
                holder.text3 = (TextView) view.findViewById(R.id.text3);
                holder.text4 = (TextView) view.findViewById(R.id.text4);
                holder.text5 = (TextView) view.findViewById(R.id.text5);
                holder.linearLayout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
                holder.layout = (LinearLayout) view.findViewById(R.id.layout);
                holder.layout2 = (LinearLayout) view.findViewById(R.id.layout2);
                holder.listView = (ListViewForScrollView) view.findViewById(R.id.listView);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.text1.setText(listProduct.get(position).getName());
            holder.text2.setText("规格: " + listProduct.get(position).getGuige());
            holder.text5.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);
            // A non-null but empty batch list still takes this branch and shows an empty nested
            // list, while onClick treats it as unfilled.
            if (listProduct.get(position).getDetails() != null){
                holder.layout.setVisibility(View.GONE);
                holder.text6.setText("");
                holder.text7.setText("保质期:" + Utils.getMonthByTianShu(listProduct.get(position).getSxiaoqi()));
                holder.text7.setTextColor(context.getResources().getColor(R.color.text_grey));
                holder.listView.setAdapter(new Adapter_Product_In(context,listProduct.get(position).getDetails(), position));
            }else {
                // Views are recycled, so each branch resets the texts that the other branch sets.
                holder.text4.setText("");
                holder.text3.setText("保质期:" + Utils.getMonthByTianShu(listProduct.get(position).getSxiaoqi()));
                holder.text6.setText("入库: " + listProduct.get(position).getCountstr());
                holder.text7.setText("请填写入库信息");
                holder.text7.setTextColor(context.getResources().getColor(R.color.red));
                holder.listView.setAdapter(null);
            }
            // Tapping the row header or a nested batch opens the same child screen with request
            // code 0; the child must return the "pos" extra that onActivityResult reads.
            holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Intent intent = new Intent(context, Activity_WuLiuTuiHuo_RuKuInFo.class);
                    intent.putExtra("src", "chengpinruku");
                    intent.putExtra("data", listProduct.get(position));
                    if (listProduct.get(position).getDetails() != null){
                        // data2 is the list the child screen last returned for this row; it is
                        // null when the batches came from setDataTiList instead of the child
                        // screen.
                        intent.putExtra("data2",(Serializable) maplist.get(position + ""));
                    }
                    intent.putExtra("pos",position + "");
                    intent.putExtra("proid",listProduct.get(position).getId());
                    intent.putExtra("proname",listProduct.get(position).getName());
                    intent.putExtra("count",listProduct.get(position).getCount());
                    intent.putExtra("xiaoqiTian",listProduct.get(position).getSxiaoqi());
                    intent.putExtra("unittype",listProduct.get(position).getUnittype());
                    // The unit label follows unittype: "2" sends unit4, and any other value sends
                    // unit1.
                    if (listProduct.get(position).getUnittype().equals("2")){
                        intent.putExtra("unit",listProduct.get(position).getUnit4());
                    }else{
                        intent.putExtra("unit",listProduct.get(position).getUnit1());
                    }
                    intent.putExtra("unit4",listProduct.get(position).getUnit4());
                    intent.putExtra("unit1",listProduct.get(position).getUnit1());
                    intent.putExtra("procount",listProduct.get(position).getProductcount());
                    intent.putExtra("guige",listProduct.get(position).getGuige());
                    intent.putExtra("countstr",listProduct.get(position).getCountstr());
                    intent.putExtra("str1",listProduct.get(position).getRijun());
                    intent.putExtra("str2",listProduct.get(position).getRijun2());
                    startActivityForResult(intent, 0);
                }
            });
            holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    currentPos = position;
                    Intent intent = new Intent(context, Activity_WuLiuTuiHuo_RuKuInFo.class);
                    intent.putExtra("src", "chengpinruku");
                    intent.putExtra("data", listProduct.get(position));
                    if (listProduct.get(position).getDetails() != null){
                        intent.putExtra("data2",(Serializable) maplist.get(position + ""));
                    }
                    intent.putExtra("pos",position + "");
                    intent.putExtra("proid",listProduct.get(position).getId());
                    intent.putExtra("proname",listProduct.get(position).getName());
                    intent.putExtra("count",listProduct.get(position).getCount());
                    intent.putExtra("unittype",listProduct.get(position).getUnittype());
                    intent.putExtra("xiaoqiTian",listProduct.get(position).getSxiaoqi());
                    if (listProduct.get(position).getUnittype().equals("2")){
                        intent.putExtra("unit",listProduct.get(position).getUnit4());
                    }else{
                        intent.putExtra("unit",listProduct.get(position).getUnit1());
                    }
                    intent.putExtra("unit4",listProduct.get(position).getUnit4());
                    intent.putExtra("unit1",listProduct.get(position).getUnit1());
                    intent.putExtra("procount",listProduct.get(position).getProductcount());
                    intent.putExtra("guige",listProduct.get(position).getGuige());
                    intent.putExtra("countstr",listProduct.get(position).getCountstr());
                    intent.putExtra("str1",listProduct.get(position).getRijun());
                    intent.putExtra("str2",listProduct.get(position).getRijun2());
                    startActivityForResult(intent, 0);
                }
            });
            return view;
        }

        private class ViewHolder {
            private TextView text1, text2, text3,text4,text6,text7,text5;
            private LinearLayout linearLayout1,layout,layout2;
            private ListViewForScrollView listView;
        }
    }

     /**
      * Shows one row's batches. pos indexes the outer list, whose unit data formats each batch
      * count in the main unit.
      */
     public class Adapter_Product_In extends BaseAdapter {
         // 填充数据的list
         private List<Entity_Client.Detail> listProduct;
         // 上下文
         private Context context;
         private int pos;

         public Adapter_Product_In(Context context, List<Entity_Client.Detail> listProduct, int pos) {
             this.context = context;
             this.listProduct = listProduct;
             this.pos = pos;
         }

         @Override
         public int getCount() {
             return listProduct.size();
         }

         @Override
         public Object getItem(int position) {
             return listProduct.get(position);
         }

         @Override
         public long getItemId(int position) {
             return position;
         }

         @Override
         public View getView(final int position, View view, final ViewGroup parent) {
             ViewHolder holder = null;
             if (view == null) {
                 view = LayoutInflater.from(context).inflate(R.layout.adapter_wuliutuihuo_in, null);
                 holder = new ViewHolder();
                 holder.text1 = (TextView) view.findViewById(R.id.text1);
                 holder.text2 = (TextView) view.findViewById(R.id.text2);
                 holder.text3 = (TextView) view.findViewById(R.id.text3);
                 view.setTag(holder);
             } else {
                 holder = (ViewHolder) view.getTag();
             }
             holder.text1.setText(listProduct.get(position).getStartdate());
             // A batch without a library name shows the prompt to choose a location instead.
             holder.text2.setText(Utils.isEmpty(listProduct.get(position).getLibraryname()) ? "请选择库位" : listProduct.get(position).getLibraryname());
             holder.text3.setText(Utils.countToString(listProduct.get(position).getCountselect(),list.get(pos).getProductcount(),
                     list.get(pos).getUnit1(),list.get(pos).getUnit4(),"1"));
             return view;
         }

         private class ViewHolder {
             private TextView text1, text2, text3 ;
         }
     }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only remembers the tapped row; the child screen is opened by the adapter's listeners.
        currentPos = i;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 0 with data is handled, and requestCode is not checked. The child
        // returns its full store list plus the row position and shelf life.
        if (data != null) {
            if (resultCode == 0) {
                ArrayList<Entity_Client.Detail> list_temp = new ArrayList<>();
                quehuo_detail = data.getStringExtra("detail_quehuo");
                String bzq = data.getStringExtra("bzq");
                ArrayList<Entity_Store> listTemp = (ArrayList<Entity_Store>) data.getSerializableExtra("data");
                for (int i = 0; i < listTemp.size(); i++) {
                    for (int k = 0; k < listTemp.get(i).getDetails().size(); k++) {
                        Entity_Client.Detail detail = listTemp.get(i).getDetails().get(k);
                        // Batches with an empty countselect are dropped. For example, returned
                        // details [3, empty] and [2] leave the row with two batches, 3 and 2.
                        if (!Utils.isEmpty(listTemp.get(i).getDetails().get(k).getCountselect())) {
                            Entity_Client.Detail detail1 = new Entity_Client.Detail();
                            detail1.setCountselect(detail.getCountselect());
                            detail1.setLibraryname(detail.getLibraryname());
                            detail1.setLibraryid(detail.getLibraryid());
                            detail1.setStartdate(detail.getStartdate());
                            detail1.setColumnnameid(detail.getColumnnameid());
                            list_temp.add(detail1);
                        }
                    }
                }
                String pos = data.getStringExtra("pos");
                // The raw returned list is kept for reopening the row, while the row itself gets
                // only the flattened, selected batches and the new shelf life.
                maplist.put(pos,listTemp);
                list.get(Integer.parseInt(pos)).setDetails(list_temp);
                list.get(Integer.parseInt(pos)).setSxiaoqi(bzq);
                // The adapter must already exist, which means message 20 must have been handled
                // first.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void handlerMessage(Message message) {
        // After onDestroy every message is ignored. Before that, each message stops the
        // pull-to-refresh spinner first.
        if (ispay){
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 20:
                    DialogFactory.dialogDismiss(this,dialog);
                    // The adapter is created once, over the shared list, so later changes to rows
                    // only need notifyDataSetChanged.
                    if (adapter == null) {
                        adapter = new Adapter_Product_List(this, list);
                        listView.setAdapter(adapter);
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 21:
                    adapter.notifyDataSetChanged();
                    break;
                // Messages 22 to 24 come from the save tasks once their payloads are built; the
                // request is sent from here with a saving dialog shown.
                case 22:
                    dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
                    saveHttp2();
                    break;
                case 23:
                    dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
                    saveHttp3();
                    break;
                case 24:
                    dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
                    saveHttp4();
                    break;
                // Replies to the HTTP requests arrive as codes 200 to 205, and each code goes to
                // its own parser; 202 leaves the loading dialog open until message 20.
                case  200:
                    DialogFactory.dialogDismiss(this,dialog);
                    save.setEnabled(true);
                    httpBackInfo(message.obj.toString());
                    break;
                case  202:
                    httpDataBackInfo(message.obj.toString());
                    break;
                case  203:
                    DialogFactory.dialogDismiss(this,dialog);
                    httpBackData(message.obj.toString());
                    break;
                case  204:
                    DialogFactory.dialogDismiss(this,dialog);
                    backgetQueOrBu(message.obj.toString());
                    break;
                case  205:
                    setBackInfo4(message.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Requests product detail repair for pids with detail type 2; its 204 reply goes to
     * backgetQueOrBu.
     */
    private void getQueOrBu(){
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("detailtype", "2");
        params.addQueryStringParameter("detail", pids);
        xhu.xutilsHttp_4("account=CLIENT_ACCOUNT&act=Repair_Product_detailByIds&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Re-enables save before parsing. On success it returns result 1 and closes; on state "false"
     * it only shows a toast.
     */
    private void backgetQueOrBu(String str){
        try {
            save.setEnabled(true);
            JSONObject object = new JSONObject(str);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            Intent intent = new Intent();
            setResult(1, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Does a linear search of the purchase items by id and returns "" when none matches; listTemp
     * is filled only in cgruku mode.
     */
    private String getProName(String productid){
        for (int i = 0;i < listTemp.size();i ++){
            if (productid.equals(listTemp.get(i).getId())){
                return listTemp.get(i).getName();
            }
        }
        return "";
    }

    /**
     * Builds the stock-in payloads on a worker thread. Row 11 with batches 3 and 2 at start date S
     * in locations 4 and 5 gives detail "11_3_S_4_0,11_2_S_5_0", detail_biandong "11_1_5" and
     * detail_baozhiqi "11_" plus the row's shelf life.
     */
    private class SaveTask extends ThreadRun {
        @Override
        public void doSomeThing() {
            Gson gson = new Gson();
            detail = "";
            detail_biandong = "";
            detail_baozhiqi = "";
            for (int i = 0;i < list.size();i ++){
                Entity_Store product = list.get(i);
                String  countt = "0";
                // Every row must have a batch list here; onClick checks this before any save task
                // is started.
                for (int k = 0;k < product.getDetails().size();k ++){
                    Entity_Client.Detail detail1 = product.getDetails().get(k);
                    countt = Utils.add(countt,detail1.getCountselect());
                    detail += product.getId() + "_" + detail1.getCountselect() + "_" + detail1.getStartdate()
                            + "_" + detail1.getLibraryid() + "_" + detail1.getColumnnameid() + ",";
                }
                detail_biandong = detail_biandong + product.getId() + "_1_" + countt + ",";
                detail_baozhiqi = detail_baozhiqi + product.getId() + "_" + product.getSxiaoqi() + ",";
            }
            if (!Utils.isEmpty(detail)){
                if (detail.contains(",")){
                    detail = detail.substring(0,detail.length()-1);
                }
            }
            if (!Utils.isEmpty(detail_biandong)){
                if (detail_biandong.contains(",")){
                    detail_biandong = detail_biandong.substring(0,detail_biandong.length()-1);
                }
            }
            if (!Utils.isEmpty(detail_baozhiqi)){
                if (detail_baozhiqi.contains(",")){
                    detail_baozhiqi = detail_baozhiqi.substring(0,detail_baozhiqi.length()-1);
                }
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 22;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Adds orderdetail, one "id_price_unit_selectCount_totalMoney_unittype" entry per purchase
     * item with a nonzero selectCount, to the same three payloads that SaveTask builds.
     */
    private class SaveTask2 extends ThreadRun {
        @Override
        public void doSomeThing() {
            orderdetail = "";
            for (int i = 0; i < listTemp.size(); i++) {
                if (!listTemp.get(i).getSelectCount().equals("0")) {
                    if (listTemp.get(i).getUnittype().equals("1")) {
                        orderdetail += listTemp.get(i).getId() + "_"
                                + listTemp.get(i).getPrice1() + "_"
                                + listTemp.get(i).getUnit1() + "_"
                                + listTemp.get(i).getSelectCount() + "_"
                                + listTemp.get(i).getTotalMoney() + "_"
                                + listTemp.get(i).getUnittype() + ",";
                    } else if (listTemp.get(i).getUnittype().equals("2")) {
                        // Unit type "2" uses price2 and unit4; "1" and any other value use price1
                        // and unit1.
                        orderdetail += listTemp.get(i).getId() + "_"
                                + listTemp.get(i).getPrice2() + "_"
                                + listTemp.get(i).getUnit4() + "_"
                                + listTemp.get(i).getSelectCount() + "_"
                                + listTemp.get(i).getTotalMoney() + "_"
                                + listTemp.get(i).getUnittype() + ",";
                    } else {
                        orderdetail += listTemp.get(i).getId() + "_"
                                + listTemp.get(i).getPrice1() + "_"
                                + listTemp.get(i).getUnit1() + "_"
                                + listTemp.get(i).getSelectCount() + "_"
                                + listTemp.get(i).getTotalMoney() + "_"
                                + listTemp.get(i).getUnittype() + ",";
                    }
                }

            }
            Gson gson = new Gson();
            detail = "";
            detail_biandong = "";
            detail_baozhiqi = "";
            for (int i = 0;i < list.size();i ++){
                Entity_Store product = list.get(i);
                String  countt = "0";
                for (int k = 0;k < product.getDetails().size();k ++){
                    Entity_Client.Detail detail1 = product.getDetails().get(k);
                    countt = Utils.add(countt,detail1.getCountselect());
                    detail += product.getId() + "_" + detail1.getCountselect() + "_" + detail1.getStartdate()
                            + "_" + detail1.getLibraryid() + "_" + detail1.getColumnnameid() + ",";
                }
                    detail_baozhiqi = detail_baozhiqi + product.getId() + "_" + product.getSxiaoqi() + ",";
                    detail_biandong = detail_biandong + product.getId() + "_1_" + countt + ",";
            }
            if (!Utils.isEmpty(detail)){
                if (detail.contains(",")){
                    detail = detail.substring(0,detail.length()-1);
                }
            }
            if (!Utils.isEmpty(detail_biandong)){
                if (detail_biandong.contains(",")){
                    detail_biandong = detail_biandong.substring(0,detail_biandong.length()-1);
                }
            }
            if (!Utils.isEmpty(detail_baozhiqi)){
                if (detail_baozhiqi.contains(",")){
                    detail_baozhiqi = detail_baozhiqi.substring(0,detail_baozhiqi.length()-1);
                }
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 23;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Builds only the detail payload, in the same per-batch format as SaveTask, and posts message
     * 24.
     */
    private class SaveTask3 extends ThreadRun{
        @Override
        public void doSomeThing() {
            detail = "";
            String  allStr = "0";
            for (int i = 0;i < list.size();i ++){
                Entity_Store store = list.get(i);
                for (int j = 0;j < store.getDetails().size();j ++){
                    Entity_Client.Detail detail1 = store.getDetails().get(j);
                    allStr = Utils.add(allStr,detail1.getCountselect());
                    detail += store.getId() + "_" + detail1.getCountselect() + "_" + detail1.getStartdate()
                            + "_" + detail1.getLibraryid() + "_" + detail1.getColumnnameid() + ",";
                }
            }
            if (!Utils.isEmpty(detail)){
                if (detail.contains(",")){
                    detail = detail.substring(0,detail.length()-1);
                }
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 24;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Prompts for the first product in listSet that is not yet checked. Cancelling marks it
     * checked and moves on to the next one; confirming marks it checked and sends the request,
     * whose 205 reply calls setDialog again.
     */
    private void setDialog(){
        for (int i = 0;i < listSet.size();i ++){
            currentPos = i;
            if (!listSet.get(i).getCheck()){
                Dialog_Center center = new Dialog_Center(this,
                        "[" + listSet.get(currentPos).getProductname() + "] 尚未设置存货成本单价, 是否请求会计设置？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        /**
                         * 请求会计设置存货成本
                         */
                        listSet.get(currentPos).setCheck(true);
                        setCunHuoChengBenHttp(listSet.get(currentPos).getProductid());
                    }

                    @Override
                    public void cancel() {
                        listSet.get(currentPos).setCheck(true);
                        setDialog();
                    }
                });
                break;
            }
        }
    }

    /**
     * Asks for the cost price of one product to be set; the reply comes back as message 205 to
     * setBackInfo4.
     */
    private void setCunHuoChengBenHttp(String productid){
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productids", productid);
        xhu.xutilsHttp_5("account=CLIENT_ACCOUNT&act=Request_Set_Chcost&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void setBackInfo4(String str){
        // setDialog runs before the reply is parsed, so the next product is prompted whatever the
        // reply state.
        setDialog();
        try {
            JSONObject object = new JSONObject(str);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToastLong(this, object.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages and clearing ispay keeps worker or HTTP results that arrive
        // later from touching views of the finished screen.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }
}
