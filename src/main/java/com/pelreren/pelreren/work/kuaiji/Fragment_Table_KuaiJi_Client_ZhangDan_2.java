/*
 * Shows one client's bank-flow rows for a month, or for a custom month range, with a header card
 * of that client's monthly balance figures. Rows come from a local greenDAO cache, or from a
 * server call that writes into that cache. onCreateView builds the views once, and otherInit picks
 * the first load: a cached read, or getListHttp. Worker threads and network callbacks fill
 * listThem or list15, then post message 20, 200 or 404 through handlerHolder. handlerMessage, on
 * the handler's thread, merges the rows into the adapter or refreshes the header. Paging state
 * (currentPage, nextPage, monIsload) is shared by the refresh, load-more and date-picker paths, so
 * they must keep it consistent.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KeHu_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankLiuShuiUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KeHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that also acts as click listener for the two range pickers and as the receiver of
 * messages posted through handlerHolder.
 */
public class Fragment_Table_KuaiJi_Client_ZhangDan_2 extends Fragment implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener {

    private View view;

    private TextView nodata;
    private TextView titleName;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page counter reset to 1 next to currentPage on refresh; the cached reads in otherInit pass
     * it as the page argument.
     */
    private int page = 1;

    /**
     * Page last requested from the server or the cache; when it is 1, adapterInit clears the shown
     * rows instead of appending.
     */
    private int currentPage = 1;
    /**
     * Page size sent as "fcount" to the server; adapterInit and the nextPage formula repeat the
     * same 15 as a literal.
     */
    private int MAX_LOAD_COUNT = 15;
    /**
     * Page that load-more will ask for next, recomputed from the number of rows already shown.
     */
    private int nextPage = 1;
    private RequestParams params;
    private XutilsHttpUtil xhu=null;

    private String moeny_huokuan="";
    private String moeny_yingshou="";

    /**
     * Month passed in the arguments, or the marker "zidingyi" that switches the fragment to a
     * user-picked start and end month.
     */
    private String month="";

    /**
     * Start and end months sent to the server and to the cache query; both equal month unless the
     * custom range is active.
     */
    private String smonth="";
    private String emonth="";

    private LinearLayout layout1;

    /**
     * "1" after a server reply with count over 200, so load-more goes back to the server; "0"
     * means load-more pages through the local cache.
     */
    private String monIsload="0";
    private String count_jb="";
    private String comid="";

    private Entity_Client entity_client=null;
    private String parentid;
    private String parentname;
    private GeenDao_BankLiuShuiUtils geenDao_bankLiuShuiUtils=null;
    private GeenDao_TimeUtils geenDao_timeUtils=null;
    /**
     * Rows of the latest single fetch or cache read; adapterInit merges them into list, which is
     * the adapter's full data.
     */
    private ArrayList<GeenDao_BankLiuShui> listThem=new ArrayList<>();
    private ArrayList<GeenDao_BankLiuShui> list=new ArrayList<>();
    private Adapter_Bank_Flowing adapter=null;
    private HandlerUtils.HandlerHolder handlerHolder =null;
    /**
     * Cleared in onDestroy so that messages arriving after teardown are ignored by handlerMessage.
     */
    private boolean ispay=true;
    private LinearLayout layoutTime;
    private GeenDao_Time geenDao_time=null;
    private TextView text1time;
    private TextView text2time;
    private TimeSelect timeSelect;
    /**
     * "1" when the start-month view opened the picker, "2" for the end-month view; the picker
     * callback uses it to decide which bound to change.
     */
    private String timeType;
    /**
     * Update timestamp sent to the server so it can return only newer rows; "0" is used when no
     * time record or stored value exists.
     */
    private String liushuiupdatetime="0";
    private int currentPos;
    private String src;
    private String httpType;
    private Dialog dialog;
    private DataOrderAll_DataBase dataOrderAll_dataBase=null;
    private ExecutorService executorService=null;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;
    private TextView text7;
    private TextView text8;
    private TextView text9;
    private TextView text10;
    private GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao=null;

    /**
     * Month summary rows parsed by getTitleChangeData and reduced to one entry, which message 200
     * puts into the header.
     */
    private  ArrayList<GeenDao_KeHu_YueBiao> list15=null;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field and reused, so the view lookups, listeners and
        // first data load run only on the first creation.
        if (view==null){
            view=inflater.inflate(R.layout.fragment_comm_recy,container,false);
            findById();
            click();
            otherInit();
        }
        return  view;
    }

    protected  void findById(){
        recyclerView=view.findViewById(R.id.recyclerview);
        nodata=view.findViewById(R.id.noData);
        titleName=view.findViewById(R.id.titleName);
        layoutTime=view.findViewById(R.id.layoutTime);
        text1time=view.findViewById(R.id.text1time);
        text2time=view.findViewById(R.id.text2time);

    }

    /**
     * Wires the range pickers, pull-to-refresh, the list layout and adapter, and the month picker
     * callback; it must run after findById because it uses the looked-up views.
     */
    protected  void click(){
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        swipeRefreshInit();
        ScrollSpeedLinearLayoutManger manger=new ScrollSpeedLinearLayoutManger(getContext(), RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(manger);
        DividerItemDecoration itemDecoration =new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        // Lets the pool for view type 0 hold up to 22 recycled row views.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0,22);

        // The adapter wraps the same list instance that adapterInit later fills and passes back to
        // setNewData.
        adapter=new Adapter_Bank_Flowing(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);


        timeSelect=new TimeSelect(getActivity(),"3","选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // Changing the start month: when Utils.dateLongYM between the current end month
                // and the picked month is positive, the pick is refused with a toast and nothing
                // is reloaded.
                if (timeType.equals("1")){
                    int diffr= Integer.parseInt(Utils.dateLongYM(text2time.getText().toString(),time));
                    if (diffr>0){
                        DialogFactory.showToast(getActivity(),"开始时间小于结束时间");
                        return;
                    }

                    text1time.setText(time);
                    // Both bounds are re-read from the views, so the query uses the new start
                    // together with the end month already shown.
                    smonth=text1time.getText().toString();
                    emonth=text2time.getText().toString();
                    dialog=DialogFactory.loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));
                    // A range change always reloads from page 1, which makes adapterInit replace
                    // the old rows instead of appending to them.
                    getListHttp(1);
                }else{
                    // Changing the end month is refused when the same difference, measured from
                    // the shown start month, is negative.
                    int diffr= Integer.parseInt(Utils.dateLongYM(text1time.getText().toString(),time));
                    if (diffr<0){
                        DialogFactory.showToast(getActivity(),"结束时间大于开始时间");
                        return;
                    }
                    text2time.setText(time);
                    smonth=text1time.getText().toString();
                    emonth=text2time.getText().toString();
                    dialog=DialogFactory.loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));
                    getListHttp(1);
                }
            }
        });

    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);

        //设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The refresh work runs on the executor because it reads the greenDAO time record,
                // which should not block the UI thread.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The header summary is fetched again only for a single month; the custom
                        // range keeps the header built from the arguments.
                        if (!month.equals("zidingyi")){
                            getTitleChangeData();
                        }

                        // The time record's id comes from a string resource parsed as a long, and
                        // its stored update time becomes the incremental-fetch marker.
                        geenDao_time =geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.liushui)));
                        if (geenDao_time!=null&&!Utils.isEmpty( geenDao_time.getTime_update())){
                            liushuiupdatetime= geenDao_time.getTime_update();
                        }else{
                            liushuiupdatetime="0";
                        }
                        if (month.equals("zidingyi")){
                            smonth=text1time.getText().toString();
                            emonth=text2time.getText().toString();
                            getListHttp(1);
                        }else{
                            // Resetting both page counters before the fetch makes the reply
                            // replace the list rather than extend it.
                            currentPage=page=1;
                            getListHttp(1);
                        }
                    }
                });
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //取第一个可见子项的顶部位置
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                //只有第一个子项顶部不小于0时才允许下拉刷新
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    /**
     * Sets up the handler, DAO helpers and thread pool, reads the arguments, builds the header,
     * then starts the first load; addHeadView needs entity_client, so the arguments must be read
     * before it.
     */
    protected void otherInit(){
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils=new GeenDao_TimeUtils(getContext());
        geenDao_bankLiuShuiUtils=new GeenDao_BankLiuShuiUtils(getContext());
        dataOrderAll_dataBase=DataOrderAll_DataBase.getInstance(getContext());

        executorService = Executors.newCachedThreadPool();
        // This loading dialog is created here and dismissed by handlerMessage once the first
        // result or error arrives.
        dialog=DialogFactory.loadDialogBlack(getContext(),getString(R.string.isloading));

        Bundle bundle=getArguments();
        if (bundle!=null){
            entity_client= (Entity_Client) bundle.getSerializable("data");
            geenDao_keHu_yueBiao= (GeenDao_KeHu_YueBiao) bundle.getSerializable("data2");
            month=bundle.getString("month");
        }
        if (entity_client!=null){
            parentid=entity_client.getId();
            parentname=entity_client.getName();
        }

        comid= UserData.CompanyId(getContext());
        addHeadView();
        // Custom range: both bounds default to the month before the current one, and the first
        // load reads only the local cache.
        if (month.equals("zidingyi")){
            smonth=Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1);
            emonth=Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1);
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1));
            text2time.setText(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-1));


            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The cache query takes client id, start month, end month and page; its rows
                    // go through listThem to the UI via message 20.
                    ArrayList<GeenDao_BankLiuShui> list1 = geenDao_bankLiuShuiUtils.findLiuShuiByClientID(parentid, smonth, emonth, page);
                    listThem.clear();
                    listThem.addAll(list1);
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            });

        }else{
            smonth=month;
            emonth=month;
            currentPage=page=1;


            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Single-month mode decides between cache and server: with no time record, or
                    // no stored fetch time, the server is called.
                    geenDao_time =geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.liushui)));
                    if (geenDao_time != null) {
                        if (geenDao_time!=null&&!Utils.isEmpty( geenDao_time.getTime_update())){
                            liushuiupdatetime= geenDao_time.getTime_update();
                        }else{
                            liushuiupdatetime="0";
                        }
                        if(!Utils.isEmpty(geenDao_time.getTime_out_duominuo())){
                            // When Utils.differ_time between the last full fetch and now is under
                            // 15, the cached rows are shown; otherwise the server is asked again.
                            int result = Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime());
                            if (result<15){
                                ArrayList<GeenDao_BankLiuShui> list1 = geenDao_bankLiuShuiUtils.findLiuShuiByClientID(parentid,smonth,emonth,page);
                                listThem.clear();
                                listThem.addAll(list1);
                                Message message = handlerHolder.obtainMessage();
                                message.what = 20;
                                handlerHolder.sendMessage(message);
                            }else{
                                getListHttp(1);
                            }
                        }else{
                            getListHttp(1);
                        }
                    }else{
                        getListHttp(1);
                    }
                }
            });
        }
    }

    /**
     * Posts one page request for the client's bank flows. The page number goes in "maxid", the
     * page size in "fcount", and the client id as both customer and direction id. The reply is
     * cached locally and then shown through message 20, or reported as 404 on a network or parse
     * error. The argument replaces the currentPage field before the request.
     */
    private void getListHttp(final int currentPage){
        this.currentPage=currentPage;
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("comid",comid);
        map.put("customerid",parentid);
        map.put("kw","");
        map.put("startmonth",smonth);
        map.put("endmonth",emonth);
        map.put("maxid",this.currentPage+"");
        map.put("fcount",MAX_LOAD_COUNT+"");
        map.put("directiontype","2");
        map.put("directionid",parentid);
        map.put("updatetime",liushuiupdatetime);

        OKHttpUtils.doPostRequest(getContext(),"account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Bankstatement_Multiple&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A reply with state "false" shows the server message on the UI thread, stops the
                // refresh spinner, closes the dialog and leaves the list unchanged.
                String responseData = response.body().string();
                try {
                    JSONObject jsonObject1 = new JSONObject(responseData);
                    if (jsonObject1.getString("state").equals("false")) {
                        final String msg = jsonObject1.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                                swipeRefreshLayout.setRefreshing(false);
                                DialogFactory.dialogDismiss(getActivity(),dialog);
                            }
                        });
                        return;
                    }
                    JSONObject jsonObject = jsonObject1.getJSONObject("data");
                    int count= jsonObject.getInt("count");
                    // More than 200 matching rows: this page is shown straight from the reply and
                    // also cached, and monIsload is set so later pages come from the server too.
                    if (count>200){
                        Type type = new TypeToken<List<GeenDao_BankLiuShui>>() {
                        }.getType();


                        listThem = (ArrayList<GeenDao_BankLiuShui>) new Gson().fromJson(jsonObject.getString("detail"), type);
                        monIsload="1";
                        if (listThem.size()!=0){
                            geenDao_bankLiuShuiUtils.insertMultMeizi(listThem);
                        }
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);

                        // On the first page only, the bank-flow table is saved through the shared
                        // database object after the rows are inserted.
                        if ((Fragment_Table_KuaiJi_Client_ZhangDan_2.this.currentPage==1)){
                            dataOrderAll_dataBase.saveBankLiuShuiBiao();
                        }
                    }else{
                        Type type = new TypeToken<List<GeenDao_BankLiuShui>>() {
                        }.getType();


                        // 200 rows or fewer: the reply is merged into the cache, and the page to
                        // show is then read back from the cache rather than taken from the reply.
                        listThem = (ArrayList<GeenDao_BankLiuShui>) new Gson().fromJson(jsonObject.getString("detail"), type);
                        monIsload="0";
                        if (listThem.size()!=0){
                            geenDao_bankLiuShuiUtils.insertMultMeizi(listThem);
                        }

                        // A missing time record is created with the resource id and the current
                        // time, so later launches can check how fresh the cache is.
                        if (geenDao_time==null){
                            geenDao_time=new GeenDao_Time();
                            geenDao_time.setId(getString(R.string.liushui));
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                        }
                        geenDao_time.setComid(comid);
                        if (listThem.size()!=0){
                            // The last row's update time becomes the next incremental marker; an
                            // empty reply keeps the previous value.
                            geenDao_time.setTime_update(listThem.get(listThem.size()-1).getUpdatetime());
                        }
                        if (geenDao_timeUtils!=null){
                            // Stamps the fetch time that otherInit compares against the threshold
                            // of 15 to decide whether to skip the server next time.
                            geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                            dataOrderAll_dataBase.saveTime(geenDao_time);
                        }
                        // listThem is emptied and refilled with the cache query for currentPage,
                        // so the list shows what the cache holds for the range.
                        listThem.clear();
                        ArrayList<GeenDao_BankLiuShui> list1 = geenDao_bankLiuShuiUtils.findLiuShuiByClientID(parentid, smonth, emonth, Fragment_Table_KuaiJi_Client_ZhangDan_2.this.currentPage);
                        listThem.addAll(list1);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);

                    }
                } catch (JSONException o) {
                    System.out.println(o.toString());
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both range views open the same picker; timeType records which bound the picked month
        // will replace.
        if (v==text1time){
            timeType="1";
            timeSelect.getTime();
        }else if (v==text2time){
            timeType="2";
            timeSelect.getTime();
        }
    }

    /**
     * Merges the latest fetch into the adapter: page 1 replaces the rows, later pages append them.
     * A fetch with fewer than 15 rows ends paging, a full one allows another load-more. nextPage
     * is derived from the total shown: 30 rows give ceil(2.0)+1 = 3, and 31 rows give ceil(2.07)+1
     * = 4.
     */
    private void adapterInit(){
        if (currentPage==1){
            this.list.clear();
        }
        this.list.addAll(listThem);
        adapter.setNewData(this.list);
        // With nothing to show, the no-data label appears and the load-more state is left as it
        // was.
        if (this.list.size()==0){
            nodata.setVisibility(View.VISIBLE);
        }else{
            nodata.setVisibility(View.GONE);
            if (this.listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        nextPage = (int) Math.ceil(1d * this.list.size() / 15.0) + 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned Intent with result code 0 triggers a reload; the spinner is started
        // through post so it runs after the current layout pass.
        if (data != null) {
            if (resultCode==0){
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() { swipeRefreshLayout.setRefreshing(true); }
                });
                getListHttp(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing queued messages and clearing ispay keeps results from the executor or HTTP
        // callbacks from touching views after destroy.
        if (handlerHolder!=null){
            handlerHolder. removeCallbacksAndMessages(null);
        }
        ispay=false;
        if (xhu!=null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Message codes: 200 puts the first list15 entry in the header, 20 shows listThem, and 404
        // reports a failed load.
        if (ispay) {
            switch (msg.what) {
                case 200:
                    setHeadData(list15.get(0));
                    break;
                case 20:
                    adapterInit();
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(),dialog);
                    break;
                case 404:
                    // The no-data label appears on failure only when nothing is shown yet, so rows
                    // already loaded stay visible.
                    if (list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(),dialog);
                    DialogFactory.showToast(getActivity(),this.getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fires when five items remain below the visible area, which starts the next
        // page before the user reaches the end.
        adapter.setPreLoadNumber(5);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Server paging applies when the last reply reported more than 200 rows; otherwise
                // the next page is read from the local cache on the executor.
                if (monIsload.equals("1")){
                    // Both branches take the page from nextPage, which adapterInit set from the
                    // count of rows already shown.
                    currentPage = nextPage;
                    getListHttp(currentPage);
                }else{
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            currentPage=nextPage;
                            ArrayList<GeenDao_BankLiuShui> list1 = geenDao_bankLiuShuiUtils.findLiuShuiByClientID(parentid, smonth, emonth, currentPage);
                            listThem.clear();
                            listThem.addAll(list1);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerView);

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Item clicks, long clicks and child clicks only record the tapped position in
                // currentPos; the long-click handler returns true to consume the event.
                currentPos = position;
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
            }
        });
    }

    /**
     * Row adapter for bank-flow entries; it uses the same layout as the header card, hiding the
     * extra text fields and showing the image.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_BankLiuShui, BaseViewHolder> {
        public Adapter_Bank_Flowing(@Nullable List<GeenDao_BankLiuShui> data) {
            super(R.layout.adapter_bank_flowing, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GeenDao_BankLiuShui items) {
            // Views are recycled, so every row sets all visibilities explicitly instead of relying
            // on the layout defaults.
            helper.setGone(R.id.text10,false);
            helper.setGone(R.id.text9,false);
            helper.setGone(R.id.text7,false);
            helper.setGone(R.id.text8,false);
            helper.setGone(R.id.text6,false);
            helper.setGone(R.id.text5,false);
            helper.setGone(R.id.img,true);
            helper.setText(R.id.text1,items.getCreatedate());
            helper.setText(R.id.text2,"资金流向:"+items.getDirection());
            helper.setText(R.id.text3,"手续费:"+items.getShouxufei()+"元");
            helper.setText(R.id.text4,"金额:"+items.getMoney()+"元");
        }
    }
    /**
     * Builds the header card from a second inflation of the row layout and keeps its text views in
     * fields so setHeadData can change them later. Client name and salesperson name come from
     * entity_client. The money lines come from the "data2" summary, or are hidden when it was not
     * passed. The adjustment line is Utils.sub of the tiaozhang and chongdi amounts.
     */
    private void addHeadView() {
        View headView =getLayoutInflater().inflate(R.layout.adapter_bank_flowing,null);
        text10= headView.findViewById(R.id.text10);
        text9= headView.findViewById(R.id.text9);
        text7= headView.findViewById(R.id.text7);
        text8= headView.findViewById(R.id.text8);
        text5= headView.findViewById(R.id.text5);
        text6= headView.findViewById(R.id.text6);
        text4= headView.findViewById(R.id.text4);
        text3= headView.findViewById(R.id.text3);
        text2= headView.findViewById(R.id.text2);
        text1= headView.findViewById(R.id.text1);

        text1.setText("客户:"+entity_client.getName());
        text2.setText("业务员:"+entity_client.getUserinfo().getUsername());
        if (geenDao_keHu_yueBiao!=null){
            text6.setText("冲抵调账:"+ Utils.sub(geenDao_keHu_yueBiao.getMoney_tiaozhang()+"",geenDao_keHu_yueBiao.getMoney_chongdi()+"")+"元");
            text7.setText("期初:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_qichu()+"")+"元");
            text8.setText("期末:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_qimo()+"")+"元");
            text3.setText("货款:"+ Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_huokuan()+"")+"元");
            text4.setText("新增欠款:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_yingshou()+"")+"元");
            text5.setText("收款:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_huikuan()+"")+"元");
        }else{
            text3.setVisibility(View.GONE);
            text4.setVisibility(View.GONE);
            text5.setVisibility(View.GONE);
            text6.setVisibility(View.GONE);
            text7.setVisibility(View.GONE);
            text8.setVisibility(View.GONE);
        }
        text9.setVisibility(View.GONE);
        text10.setVisibility(View.GONE);
        adapter.addHeaderView(headView);
    }



    /**
     * Fetches the month summary for the client and reduces the reply to one list15 entry for
     * month, then posts message 200 so the header shows it. An empty reply becomes an all-zero
     * entry. A single entry for another month becomes a zero-activity entry whose balances are
     * carried from it. Two entries give the new entry its opening and closing balances from the
     * two sides.
     */
    public void getTitleChangeData(){
        ArrayMap<String,String> map=new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("customerid",entity_client.getId());
        map.put("fmonth", month);
        OKHttpUtils.doPostRequest(getContext(),
                "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Customer_Monthdzd02&", map, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String responseData = response.body().string();
                        try {
                            JSONObject jsonObject1 = new JSONObject(responseData);
                            // On state "false" only a toast is shown; the header keeps its
                            // previous figures and no message is posted.
                            if (jsonObject1.getString("state").equals("false")) {
                                final String msg = jsonObject1.getString("msg");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.showToast(getActivity(), msg);
                                    }
                                });
                                return;
                            }
                            JSONObject jsonObject = jsonObject1.getJSONObject("data");
                            // These two fields are read and not kept; if either key is missing,
                            // getString throws JSONException and the header is not updated.
                            jsonObject.getString("hasdzd");
                            jsonObject.getString("money_qichunext");


                            Type type = new TypeToken<List<GeenDao_KeHu_YueBiao>>() {
                            }.getType();
                            list15 = (ArrayList<GeenDao_KeHu_YueBiao>) new Gson().fromJson(jsonObject.getString("detail"), type);


                            // Non-empty summary rows are written to the local monthly-summary
                            // table before any reduction, so the cache holds what the server
                            // returned.
                            if (list15.size()!=0){
                                GeenDao_KeHu_YueBiaoUtils geenDao_keHu_yueBiaoUtils=new GeenDao_KeHu_YueBiaoUtils(getActivity());
                                geenDao_keHu_yueBiaoUtils.insertMultMeizi(list15);
                            }else{
                                // Zero placeholder for month, so the header shows zeros instead of
                                // keeping stale values.
                                GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao=new GeenDao_KeHu_YueBiao();
                                geenDao_keHu_yueBiao.setFmonth(month);
                                geenDao_keHu_yueBiao.setMoney_qimo(0);
                                geenDao_keHu_yueBiao.setMoney_qichu(0);
                                geenDao_keHu_yueBiao.setComid(map.get("comid"));
                                geenDao_keHu_yueBiao.setMoney_huokuan(0);
                                geenDao_keHu_yueBiao.setMoney_yingshou(0);
                                geenDao_keHu_yueBiao.setMoney_huikuan(0);
                                geenDao_keHu_yueBiao.setMoney_tiaozhang(0);
                                geenDao_keHu_yueBiao.setMoney_chongdi(0);


                                list15.clear();
                                list15.add(geenDao_keHu_yueBiao);
                            }



                            if (list15.size()==1){
                                GeenDao_KeHu_YueBiao listItem = list15.get(0);
                                // A single entry whose Utils.getDifferMonth against month is
                                // negative gives a new entry for month with both balances equal to
                                // that entry's opening balance and all activity amounts zero.
                                if (Utils.getDifferMonth(listItem.getFmonth(),month)<0){
                                    GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao=new GeenDao_KeHu_YueBiao();
                                    geenDao_keHu_yueBiao.setFmonth(month);
                                    geenDao_keHu_yueBiao.setMoney_qimo(listItem.getMoney_qichu());
                                    geenDao_keHu_yueBiao.setMoney_qichu(listItem.getMoney_qichu());
                                    geenDao_keHu_yueBiao.setComid(listItem.getComid());
                                    geenDao_keHu_yueBiao.setMoney_huokuan(0);
                                    geenDao_keHu_yueBiao.setMoney_yingshou(0);
                                    geenDao_keHu_yueBiao.setMoney_huikuan(0);
                                    geenDao_keHu_yueBiao.setMoney_tiaozhang(0);
                                    geenDao_keHu_yueBiao.setMoney_chongdi(0);


                                    list15.clear();
                                    list15.add(geenDao_keHu_yueBiao);
                                }else if (Utils.getDifferMonth(listItem.getFmonth(),month)>0){
                                    GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao=new GeenDao_KeHu_YueBiao();
                                    geenDao_keHu_yueBiao.setFmonth(month);
                                    geenDao_keHu_yueBiao.setMoney_qichu(listItem.getMoney_qimo());
                                    geenDao_keHu_yueBiao.setMoney_qimo(listItem.getMoney_qimo());
                                    geenDao_keHu_yueBiao.setComid(listItem.getComid());
                                    geenDao_keHu_yueBiao.setMoney_huokuan(0);
                                    geenDao_keHu_yueBiao.setMoney_yingshou(0);
                                    geenDao_keHu_yueBiao.setMoney_huikuan(0);
                                    geenDao_keHu_yueBiao.setMoney_tiaozhang(0);
                                    geenDao_keHu_yueBiao.setMoney_chongdi(0);


                                    list15.clear();
                                    list15.add(geenDao_keHu_yueBiao);
                                }
                            }else if (list15.size()==2){
                                GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao=new GeenDao_KeHu_YueBiao();
                                geenDao_keHu_yueBiao.setFmonth(month);
                                for (int i=0;i<list15.size();i++){
                                    GeenDao_KeHu_YueBiao listItem = list15.get(i);
                                    if (Utils.getDifferMonth(listItem.getFmonth(),month)>0){
                                        geenDao_keHu_yueBiao.setMoney_qichu(listItem.getMoney_qimo());

                                    }else if (Utils.getDifferMonth(listItem.getFmonth(),month)<0){
                                        geenDao_keHu_yueBiao.setMoney_qimo(listItem.getMoney_qichu());
                                    }
                                }

                                geenDao_keHu_yueBiao.setMoney_huokuan(0);
                                geenDao_keHu_yueBiao.setMoney_yingshou(0);
                                geenDao_keHu_yueBiao.setMoney_huikuan(0);
                                geenDao_keHu_yueBiao.setMoney_tiaozhang(0);
                                geenDao_keHu_yueBiao.setMoney_chongdi(0);


                                list15.clear();
                                list15.add(geenDao_keHu_yueBiao);
                            }

                            // Only a non-empty reduced list triggers the header update, because
                            // handlerMessage reads the entry at index 0.
                            if (list15!=null&&list15.size()!=0){
                                Message message = handlerHolder.obtainMessage();
                                message.what = 200;
                                handlerHolder.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Rewrites the header's money lines from one summary entry; it runs on the handler's thread
     * through message 200, and the adjustment line again uses Utils.sub of tiaozhang and chongdi.
     */
    public void setHeadData(GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao){
        text3.setText("货款:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_huokuan()+"")+"元");
        text4.setText("新增欠款:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_yingshou()+"")+"元");
        text5.setText("收款:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_huikuan()+"")+"元");
        text6.setText("冲抵调账:"+Utils.sub(geenDao_keHu_yueBiao.getMoney_tiaozhang()+"",geenDao_keHu_yueBiao.getMoney_chongdi()+"")+"元");
        text7.setText("期初:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_qichu()+"")+"元");
        text8.setText("期末:"+Utils.getStringByFolat(geenDao_keHu_yueBiao.getMoney_qimo()+"")+"元");
    }
}
