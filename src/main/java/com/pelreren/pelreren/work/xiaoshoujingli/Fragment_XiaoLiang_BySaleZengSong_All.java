/*
 * Shows a paged list of salespeople, each with a promotion factory-price amount and a net sales
 * amount, plus the totals for a month or a custom date range. otherInit picks the source for page
 * 1: the local GreenDao table while its last sync is fresh, otherwise a GetYwyChangjiaMoney
 * request. That response is either shown directly or saved locally and read back a page at a time,
 * depending on count versus count_domino. setDataToList then fills missing names and avatars
 * (Get_UserByUserids) and net sales (GetMoney_huokuanByMonthdzd_user) into the same row objects.
 * Background threads and HTTP callbacks report through handlerHolder codes 20, 21 and 404, and
 * only handlerMessage and adapterInit touch the views.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_YongHu_YueBiao;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_YongHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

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
 * 赠送列表
 */
public class Fragment_XiaoLiang_BySaleZengSong_All extends Fragment implements HandlerUtils.OnReceiveMessageListener {
    /**
     * Root view, inflated once and reused, so a second onCreateView returns the same tree without
     * rebinding listeners.
     */
    private View view;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView text3,text4;
    private LinearLayout layout2;

    private XutilsHttpUtil xhu = null;

    private Dialog dialog;
    /**
     * Current search keyword; when it is non-empty, getListHttp sends it as kw and the response is
     * always shown directly rather than cached, and the header totals are left untouched.
     */
    private String kwStr = "";
    /**
     * monIsload selects how load-more gets the next page: "1" means from the server, "0" means
     * from the local table. uids is the comma-joined user-id filter for local queries;
     * yonghuyuebiaotime is the sync stamp sent to the sales-money request.
     */
    private String ywyid = "",monIsload = "",ftype = "",uids = "",comid = "",src = "",
            ids1 = "",ids2 = "",ids3 = "",yonghuyuebiaotime = "0",xsallmoney = "",month = "";

    private Entity_Sign entity_Sign;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * User rows from the last Get_UserByUserids reply, or the local re-query that follows it, used
     * to fill names, avatars and phone numbers.
     */
    private ArrayList<GeenDao_User> listpModle2 = new ArrayList<>();


    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so messages that arrive after teardown are ignored by handlerMessage.
     */
    private boolean ispay = true;

    /**
     * The page just fetched, from the server or the local table; adapterInit appends it to list
     * when message 20 arrives.
     */
    private ArrayList<Entity_Client> listThem = new ArrayList<>();
    private ArrayList<GeenDao_KuCunBianDong> listThem2 = new ArrayList<>();
    /**
     * Backing list of the adapter; page 1 replaces its contents and later pages append to it.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    /**
     * currentPage is the page being loaded; nextPage is computed in adapterInit from the number of
     * rows already shown and used by load-more.
     */
    private int  page = 1,currentPage = 1,nextPage = 1;
    private Adapter_Bank_Flowing adapter = null;

    private DataOrderAll_DataBase dataOrderAll_dataBase = null;

    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_YongHu_YueBiaoUtils geenDao_yongHu_yueBiaoUtils = null;
    /**
     * Total factory-price amount for the range, taken from the server reply or from the local
     * table; shown in text3 only on an unfiltered page 1.
     */
    private String allmoney = "0";


    /**
     * Sync records read from the time table: geenDao_time is keyed by the R.string.kucun id (the
     * list data), geenDao_time2 by the R.string.yonghuyuebao id (the sales-money data).
     */
    private GeenDao_Time geenDao_time = null,geenDao_time2 = null;
    /**
     * Last-change stamp sent as updatetime to GetYwyChangjiaMoney; "0" when nothing has been
     * synced yet.
     */
    private String biandongtime;
    private String cityname;
    private String cityid;
    private Dialog_List dialog_List;
    private int currentPos,cuspos;
    private TextView noData;
    private static final String BUNDLE_FRAGMENTS_KEY = "android:support:fragments";
    private RequestParams params;
    private String type;
    private ExecutorService executorService = null;

    /**
     * Sales-money rows from the last GetMoney_huokuanByMonthdzd_user reply, inserted into the
     * local table before being read back.
     */
    private ArrayList<GeenDao_YongHu_YueBiao> list15 = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Building only when view is null keeps findById, click and otherInit from running twice,
        // which would add a second divider and start a second initial load.
        if (view == null) {

            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);

            findById();

            click();

            // otherInit must run after click, because its background load ends in message 20,
            // which writes to the adapter created in click.
            otherInit();

        }

        return view;
    }

    public void findById(){


        // The list, the empty-state label and the two header totals; layout2 holds the totals and
        // is forced visible for this screen.
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);

        noData = (TextView)view.findViewById(R.id.noData);
        text3 = (TextView)view.findViewById(R.id.text3);//总厂价
        text4 = (TextView)view.findViewById(R.id.text4);//总销售金额

        layout2 = (LinearLayout)view.findViewById(R.id.layout2);
        layout2.setVisibility(View.VISIBLE);

    }

    public void click(){


        // Vertical, non-reversed layout manager; its own scroll speed is set inside
        // ScrollSpeedLinearLayoutManger.
        ScrollSpeedLinearLayoutManger scrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger( getContext() , LinearLayoutManager.VERTICAL,false );

        recyclerView.setLayoutManager(scrollSpeedLinearLayoutManger);

        //设置item间的分隔线
        DividerItemDecoration divider = new DividerItemDecoration(
                getContext(),
                DividerItemDecoration.VERTICAL);
       recyclerView.addItemDecoration(divider);

        //设置item复用
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0,22);
        adapter = new Adapter_Bank_Flowing( list );
        // Load-more and click listeners must be attached before the adapter goes on the
        // RecyclerView, because setOnLoadMoreListener is handed the RecyclerView as well.
        setAdapterSetting();

        recyclerView.setAdapter(adapter);

    }

    /**
     * Only called when the fragment has arguments; pulling to refresh reloads page 1 from the
     * server, passing the stored list sync stamp so the server can limit its reply.
     */
    private void swipeRefreshInit(){

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the executor because it reads the local time table; with no
                        // record, or an empty time_update, the stamp is "0".
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));

                        if(geenDao_time == null){
                            biandongtime = "0";
                            getListHttp(1);
                        }else{
                            if(!Utils.isEmpty(geenDao_time.getTime_update())){
                                biandongtime = geenDao_time.getTime_update();
                            }else{
                                biandongtime = "0";
                            }
                            getListHttp(1);
                        }
                    }
                });

            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The pull-to-refresh gesture is allowed only when the first visible row's top is
                // at or below the list's top edge, i.e. the list is scrolled fully up; otherwise
                // an upward drag would refresh instead of scroll.
                int firstChildTop = 0;
                if(recyclerView == null || recyclerView.getChildCount() == 0){
                    firstChildTop = 0;
                }else{
                    firstChildTop = recyclerView.getChildAt(0).getTop();
                }
                swipeRefreshLayout.setEnabled(firstChildTop>=0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }

    /**
     * Reloads page 1 from the server with the given keyword; uids is cleared so later local-table
     * reads are not filtered by an earlier search. The loading dialog is dismissed by
     * handlerMessage.
     */
    public void getSearchKW(String kw){
        dialog = DialogFactory.loadDialogBlack(getContext(), getString( R.string.loading ));
        kwStr = kw;
        uids = "";
        getListHttp(1);
    }

    /**
     * Acts whenever the keyword changes; an equal keyword leaves the list as it is, and an emptied
     * box reloads the unfiltered list. If no user id matches the keyword, the list is cleared.
     * Otherwise page 1 is read from the local table, filtered by the matching uids.
     */
    public void getDataToList(String kw){
        if(!kwStr.equals(kw)){
            if(Utils.isEmpty(kw)){
                getSearchKW(kw);
                return;
            }
            // Resetting the page to 1 makes adapterInit clear the list before adding the filtered
            // rows when message 20 arrives.
            currentPage = 1;
            kwStr = kw ;
            // The keyword is matched against the local user table; the result is a list of user
            // ids used as the uids filter for the local query.
            String uidByKw = geenDao_userUtils.getUidByKw(kwStr);
            if(!Utils.isEmpty(uidByKw)){
                uids = uidByKw;
                listThem = geenDao_kuCunBianDongUtils.find_BianDonByFtype(ftype,startdate,enddate,1,15,uids);
                setDataToList(listThem);

                Message msg = handlerHolder.obtainMessage();
                msg.what = 20;
                handlerHolder.sendMessage(msg);
            }else{
                list.clear();
                adapter.setNewData(list);
            }
        }
    }

    /**
     * Range bounds as received from the arguments or the custom-range setters; getDate reduces
     * them to their year-month part for requests.
     */
    private String startdate,enddate;
    /**
     * Sets a custom range and reloads page 1 from the server, unlike changeTimezidingyi, which
     * only stores the range.
     */
    public void zidingyiHttp(String startTime,String endTime) {
        startdate = startTime;
        enddate = endTime;
        dialog = DialogFactory.loadDialogBlack(getContext(), getString( R.string.loading ));
        getListHttp(1);
    }


    /**
     * Keeps the first two '-'-separated parts of a date string, so a value of the form A-B-C
     * becomes A-B; a null, empty or single-part value yields "".
     */
    private String getDate(String time){
        String date = "";
        String[] array;
        if(!Utils.isEmpty(time)){
            array = Utils.strToArray(time  ,"-" );
            if(array.length >= 2 ){
                date = array[0] + "-" + array[1];
            }
        }

        return date;
    }
    /**
     * Requests one page of at most 15 rows, with maxid carrying the page number and updatetime the
     * list sync stamp. A "false" state shows the server message and sends no handler message.
     * Network failures, parse errors and any other exception thrown while handling the reply
     * become message 404.
     */
    private void getListHttp(final int page){
        // Stored before the request because the reply handler, setDataToList and adapterInit all
        // branch on currentPage.
        currentPage = page;

        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("comid",UserData.CompanyId(getContext()));
        map.put("kw",kwStr);
        map.put("startmonth",getDate(startdate));
        map.put("endmonth",getDate(enddate));
        map.put("updatetime",biandongtime);
        map.put("maxid",currentPage + "");
        map.put("fcount","15");

        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetYwyChangjiaMoney&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg=handlerHolder.obtainMessage();
                msg.what=404;
                handlerHolder.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {

                    JSONObject object = new JSONObject(result);
                    // A "false" state only shows the server message as a toast; no handler message
                    // is sent, so the list, the dialog and the refresh spinner are left as they
                    // are.
                    if(object.getString("state").equals("false")){
                        final String msg = object.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(),msg);
                            }
                        });
                        return;
                    }

                    JSONObject data = object.getJSONObject("data");
                    int count = data.getInt("count");
                    int count_domino = data.getInt("count_domino");
                    allmoney = data.getString("allmoney");
                    // Only an unfiltered load may use the local cache or set the factory-price
                    // total; keyword searches always display the reply directly.
                    if(Utils.isEmpty(kwStr)){
                        if(currentPage == 1) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    text3.setText("总厂价金额:"+ Utils.getStringByFolat(allmoney) + "元");
                                }
                            });
                        }
                        // When count exceeds count_domino the rows are shown straight from the
                        // reply and load-more keeps requesting server pages (monIsload "1").
                        // Otherwise the reply is merged into the local table and the page is read
                        // back from it (monIsload "0").
                        if(count>count_domino){
                            Type type = new TypeToken<List<Entity_Client>>() {
                            }.getType();
                            listThem = new Gson().fromJson(data.getString("detail"), type);
                            monIsload = "1";

                            setDataToList(listThem);

                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 20;
                            handlerHolder.sendMessage(msg);
                            if(currentPage == 1) {
                                // Only page 1 hands off to dataOrderAll_dataBase.kucunInfoSave.
                                dataOrderAll_dataBase.kucunInfoSave();
                            }

                        }else{
                            //存入本地库后再按页从本地读取
                            Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                            }.getType();
                            listThem2 = new Gson().fromJson(data.getString("detail"), type);
                            monIsload = "0";

                            if(listThem2.size() !=0 ) {
                                // Empty replies skip the insert, and they also leave time_update
                                // unchanged below, so the next request reuses the old stamp.
                                geenDao_kuCunBianDongUtils.insertMultMeizi(listThem2);
                            }

                            // Reads the sync record again here, since it may have changed since
                            // otherInit; creates it with the kucun id and the current time when
                            // absent.
                            geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)));
                            if(geenDao_time == null){
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.kucun));
                                geenDao_time.setNow_time(Utils.getCurrentTime());
                            }

                            geenDao_time.setComid(comid);
                            if(listThem2.size() !=0 ) {
                                // The last row's updatetime becomes the stamp that the next
                                // request sends as updatetime.
                                geenDao_time.setTime_update(listThem2.get(listThem2.size() - 1).getUpdatetime());
                            }

                            if(geenDao_timeUtils != null){
                                // time_out_duominuo records when this sync happened; otherInit
                                // compares it with the current time to decide whether the local
                                // table can be used without a request.
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }


                            // The page shown is read back from the local table with the same
                            // ftype, range and uids filter used by local load-more, so both paths
                            // page the same data.
                            listThem = geenDao_kuCunBianDongUtils.find_BianDonByFtype(ftype,startdate,enddate,currentPage,15,uids);
                            setDataToList( listThem );

                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 20;
                            handlerHolder.sendMessage(msg);
                        }

                    }else{

                        // With a keyword the reply is always displayed directly and load-more
                        // stays on the server.
                        Type type = new TypeToken<List<Entity_Client>>() {
                        }.getType();
                        listThem = new Gson().fromJson(data.getString("detail"), type);
                        monIsload = "1";

                        setDataToList(listThem);

                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 20;
                        handlerHolder.sendMessage(msg);
                    }


                }catch (JSONException e){
                    System.out.println(e.toString());
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 404;
                    handlerHolder.sendMessage(msg);
                }catch (Exception e){
                    System.out.println(e.toString());
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 404;
                    handlerHolder.sendMessage(msg);
                }

            }
        });
    }

    /**
     * Prepares a page before it is shown: each row's id is set to its salesperson id, and name,
     * avatar and phone are filled from the local user table. Ids missing locally go to
     * getUserByIds; all ids go to the sales-money lookup. Both fill the same row objects later and
     * send message 21 to redraw.
     */
    private void setDataToList( ArrayList<Entity_Client> listThem ){

        int i;
        String ywyids = "",ywyids2 = "";

        for(i = 0 ; i < listThem.size() ; i++ ){
            Entity_Client entity_client = listThem.get(i);
            // The id set here is what setMoneyToList matches against getUserid and what the item
            // click passes on as ywyid.
            entity_client.setId(entity_client.getYwyid());

            // Long.parseLong throws on a non-numeric ywyid; in the getListHttp path that exception
            // is caught and turned into message 404.
            GeenDao_User geenDao_user = geenDao_userUtils.queryMeiziById(Long.parseLong(entity_client.getYwyid()));
            if(geenDao_user != null){
                ywyids2 += entity_client.getYwyid() + ",";
                entity_client.setName(geenDao_user.getUsername());
                entity_client.setHeadimg(geenDao_user.getHeadimg());
                entity_client.setMobile(geenDao_user.getMobile());
            }else{
                // ywyids collects only ids missing from the local user table, while ywyids2
                // collects every id. For example, with ids 7 (known) and 9 (unknown), ywyids
                // becomes "9" and ywyids2 becomes "7,9" once the trailing commas are trimmed.
                ywyids += entity_client.getYwyid() + ",";
                ywyids2 += entity_client.getYwyid() + ",";
            }

        }

        if(!Utils.isEmpty(ywyids) && ywyids.endsWith(",")){
            ywyids = ywyids.substring(0,ywyids.length() - 1);

            getUserByIds( ywyids,listThem );
        }

        if(!Utils.isEmpty(ywyids2) && ywyids2.endsWith(",")){
            ywyids2 = ywyids2.substring(0,ywyids2.length() - 1);


            // Without a sales-money sync record the stamp is "0" and the server is asked for
            // everything. With one, its time_update becomes the stamp and its time_out_duominuo
            // decides between the local table and a request.
            if(geenDao_time2 != null){
                if(Utils.isEmpty(geenDao_time2.getTime_update())){
                    yonghuyuebiaotime = "0";
                }else{
                    yonghuyuebiaotime = geenDao_time2.getTime_update();
                }


                //本地数据更新未超过15时直接读本地库
                if(!Utils.isEmpty(geenDao_time2.getTime_out_duominuo()) && Utils.differ_time( geenDao_time2.getTime_out_duominuo() , Utils.getCurrentTime() ) < 15){
                    List<Entity_Client> entity_clientList = geenDao_yongHu_yueBiaoUtils.getYongHuYueBiaoByIdAndTime(ywyids2,getDate(startdate),getDate(enddate) );
                    if(entity_clientList != null){
                        setMoneyToList( listThem ,entity_clientList );
                    }

                }else{
                    getYongHuYueBiao(ywyids2,listThem);
                }


            }else{
                yonghuyuebiaotime = "0";
                getYongHuYueBiao(ywyids2,listThem);
            }


        }

    }

    /**
     * Fetches net sales for the given comma-joined ids and month range, always as page 1 of up to
     * 15 rows, and writes them into entity_clients through setMoneyToList. Any failure while
     * handling the reply is only printed, so the rows simply keep an empty sales amount.
     */
    private void getYongHuYueBiao(String ywyids , final ArrayList<Entity_Client> entity_clients ){

        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("comid",comid);//公司id
        map.put("userids",ywyids);
        map.put("updatetime",yonghuyuebiaotime);
        map.put("startmonth",getDate(startdate));
        map.put("endmonth",getDate(enddate));
        map.put("maxid",1+"");
        map.put("fcount",15+"");

        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetMoney_huokuanByMonthdzd_user&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg=handlerHolder.obtainMessage();
                msg.what=404;
                handlerHolder.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {


                    JSONObject object = new JSONObject(result);
                    if(object.getString("state").equals("false")){
                        final String msg = object.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(),msg);
                            }
                        });
                        return;
                    }
                    JSONObject data = object.getJSONObject("data");

                    int count = data.getInt("count");
                    int count_domino = data.getInt("count_domino");
                    // The total is read as a double and kept as text; handlerMessage shows it in
                    // text4 only on an unfiltered page 1.
                    xsallmoney = data.getDouble("allmoney")+"";

                    // Same rule as the list request: when count exceeds count_domino the reply is
                    // used directly and dataOrderAll_dataBase.saveYonghuBaoBiao is called;
                    // otherwise rows go to the local table and are read back by id and month.
                    if(count>count_domino){
                        Type type = new TypeToken<List<Entity_Client>>() {
                        }.getType();
                        ArrayList<Entity_Client> entity_clientArrayList = new Gson().fromJson(data.getString("detail"), type );

                        setMoneyToList( entity_clients,entity_clientArrayList );

                        dataOrderAll_dataBase.saveYonghuBaoBiao();

                    }else{
                        Type type = new TypeToken<List<GeenDao_YongHu_YueBiao>>() {
                        }.getType();
                        list15 = new Gson().fromJson(data.getString("detail"), type);

                        if(list15.size() !=0 ) {
                            geenDao_yongHu_yueBiaoUtils.insertMultMeizi(list15);
                        }

                        // The sales-money sync record is reused if present or created with the
                        // yonghuyuebao id; either way it is tagged with the interface name and the
                        // current sync time.
                        if(geenDao_time2 != null){
                            geenDao_time2.setJiekou("GETMONEY_HUOKUANBYMONTHDZD_USER");
                        }else{
                            geenDao_time2 = new GeenDao_Time();
                            geenDao_time2.setId(getString(R.string.yonghuyuebao));
                            geenDao_time2.setJiekou("GETMONEY_HUOKUANBYMONTHDZD_USER");
                        }


                        geenDao_time2.setComid(comid);
                        if(list15.size() !=0 ) {
                            // As with the list data, the last row's updatetime becomes the next
                            // updatetime stamp, and an empty reply leaves it unchanged.
                            geenDao_time2.setTime_update(list15.get(list15.size()-1).getUpdatetime()+"");
                        }
                        geenDao_time2.setTime_out_duominuo( Utils.getCurrentTime() );
                        if(geenDao_timeUtils != null) {
                            geenDao_timeUtils.insertMultMeizi(geenDao_time2);
                        }

                        // Reading back from the local table returns both the rows just inserted
                        // and earlier cached rows for these users in the range.
                        List<Entity_Client> entity_clientList = geenDao_yongHu_yueBiaoUtils.getYongHuYueBiaoByIdAndTime(ywyids,getDate(startdate),getDate(enddate) );
                        if(entity_clientList != null){
                            setMoneyToList( entity_clients ,entity_clientList );
                        }

                    }

                }catch (Exception e){
                    System.out.println(e.toString());
                }

            }
        });

    }


    /**
     * Copies each matching allmoney_jing, formatted, into the sellmoney of the row whose id equals
     * its userid. If several records match one row, the last one wins. An empty source list sends
     * no message, so nothing is redrawn.
     */
    private void setMoneyToList( ArrayList<Entity_Client> listThem , List<Entity_Client> entity_clientList ){

        if(entity_clientList.size() !=0 ) {

            int i, j;
            Entity_Client entity_client_listThem;
            Entity_Client entity_client_geenDao;

            for (i = 0; i < listThem.size(); i++) {
                for (j = 0; j < entity_clientList.size(); j++) {
                    entity_client_listThem = listThem.get(i);
                    entity_client_geenDao = entity_clientList.get(j);
                    if (entity_client_listThem.getId().equals(entity_client_geenDao.getUserid())) {
                        entity_client_listThem.setSellmoney(Utils.getStringByFolat(entity_client_geenDao.getAllmoney_jing()));
                    }
                }
            }

            // Message 21 only re-sets the adapter data; the edited rows are the same objects
            // already held in list, so the redraw picks up the new amounts.
            Message msg = handlerHolder.obtainMessage();
            msg.what = 21;
            handlerHolder.sendMessage(msg);

        }

    }

    /**
     * Fetches user records for ids missing locally, with updatetime "0" so nothing is filtered by
     * change time, then copies phone, name and avatar into the matching rows and sends message 21.
     */
    private void getUserByIds( String ywyids , final ArrayList<Entity_Client> entity_clients ){

        ArrayMap<String,String> map = new ArrayMap<>();
        map.put("comid",UserData.CompanyId(getContext()));//公司id
        map.put("updatetime","0");
        map.put("userids",ywyids);

        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Get_UserByUserids&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg=handlerHolder.obtainMessage();
                msg.what=404;
                handlerHolder.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject object = new JSONObject(result);
                    if(object.getString("state").equals("false")){
                        DialogFactory.showToast(getContext(),object.getString("msg"));
                        return;
                    }
                    JSONObject data = object.getJSONObject("data");

                    Type type = new TypeToken<List<GeenDao_User>>() {
                    }.getType();

                    int count = data.getInt("count");
                    int count_domino = data.getInt("count_domino");
                    // When count does not exceed count_domino, the reply is inserted into the
                    // local user table and the users are read back by id, so later setDataToList
                    // calls find them locally. Otherwise the reply is used directly and
                    // dataOrderAll_dataBase.kehuInfoSave is called.
                    if(count>count_domino){

                        listpModle2 = new Gson().fromJson(data.getString("detail"), type);

                        dataOrderAll_dataBase.kehuInfoSave();

                    }else{

                        listpModle2 = new Gson().fromJson(data.getString("detail"), type);

                        if(listpModle2.size() !=0 ) {
                            geenDao_userUtils.insertMultMeizi(listpModle2);
                        }

                        listpModle2 =(ArrayList<GeenDao_User>) geenDao_userUtils.queryUserByUserIds( ywyids );
                    }

                    setClientToList(listpModle2,entity_clients);

                }catch (JSONException e){
                    System.out.println(e.toString());
                }
            }

            // Matches rows by ywyid against user ids with a nested loop, O(rows × users), which is
            // small at 15 rows per page.
            private void setClientToList(ArrayList<GeenDao_User> listpModle2,ArrayList<Entity_Client> listThem){

                int i,j;
                for(i = 0 ; i < listThem.size() ; i++){
                    for(j = 0 ; j < listpModle2.size() ; j++){
                        if(listThem.get(i).getYwyid().equals(listpModle2.get(j).getUserid())){
                            listThem.get(i).setMobile(listpModle2.get(j).getMobile());
                            listThem.get(i).setName(listpModle2.get(j).getUsername());
                            listThem.get(i).setHeadimg(listpModle2.get(j).getHeadimg());
                        }
                    }
                }

                Message msg = handlerHolder.obtainMessage();
                msg.what = 21;
                handlerHolder.sendMessage(msg);

            }

        });
    }

    /**
     * Binds one salesperson row: avatar, name, phone, promotion factory-price amount, and net
     * sales, which shows 0 until a sales amount has been filled in. The other text fields of the
     * shared layout are hidden.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<Entity_Client,BaseViewHolder> {

        public Adapter_Bank_Flowing(@Nullable List<Entity_Client> data) {
            super(R.layout.adapter_client_qk_list,data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Client item) {

            //加载图片
            GlideImageLoader.getInstance().loadImage(mContext, item.getHeadimg(), R.drawable.img_head,R.drawable.img_head, (ImageView) helper.getView(R.id.head));

            helper
                    .setGone(R.id.text7,false)
                    .setGone(R.id.text4,false)
                    .setGone(R.id.text6,false)
                    .setGone(R.id.text5,false)
                    .setText(R.id.name,item.getName())
                    .setText(R.id.text1,item.getMobile())
                    .setText(R.id.text2,"促销厂价金额:"+ Utils.getStringByFolat(item.getAllmoney()) + "元");

            // sellmoney stays empty until setMoneyToList fills it, so an unmatched row shows 0
            // rather than a blank.
            if(Utils.isEmpty(item.getSellmoney())){
                helper.setGone(R.id.text3,true).setText(R.id.text3,"净销售额:0元");
            }else{
                helper.setGone(R.id.text3,true).setText(R.id.text3,"净销售额:"+item.getSellmoney()+"元");
            }


        }
    }

    /**
     * Stores a new range without reloading; the next refresh, search or load-more uses it.
     */
    public void changeTimezidingyi(String startTime,String endTime){
        startdate = startTime;
        enddate = endTime;
    }

    /**
     * Sets up the executor, the database helpers and handlerHolder before any background work,
     * since that work reads the tables and posts to handlerHolder. It then reads the arguments and
     * starts the initial page-1 load.
     */
    public void otherInit(){

        executorService = Executors.newCachedThreadPool();

        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_yongHu_yueBiaoUtils = new GeenDao_YongHu_YueBiaoUtils(getContext());
        geenDao_userUtils = new GeenDao_UserUtils(getContext());

        handlerHolder = new HandlerUtils.HandlerHolder(this);


        Bundle bundle = getArguments();
        if (bundle != null) {

            // src defaults to "" so the equals calls on it below and in the item click do not hit
            // a null.
            src = bundle.getString("src")==null? "":bundle.getString("src");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            month = bundle.getString("month");
            ftype = bundle.getString("ftype");
            ywyid = bundle.getString("ywyid");

            // Pull-to-refresh is set up only when arguments were passed.
            swipeRefreshInit();
        }
        comid = UserData.CompanyId(getContext());
        setListener();
        // Loading dialog shown during the initial load; handlerMessage dismisses it on any
        // message.
        dialog = DialogFactory.loadDialogBlack(getContext(), getString( R.string.loading ));

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Both sync records are read on the background thread, and geenDao_time2 is kept
                // for setDataToList's freshness check.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun)) );
                geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.yonghuyuebao)));

                // The sales total is first taken from the local table for the month range; a later
                // sales-money reply may replace it.
                xsallmoney = geenDao_yongHu_yueBiaoUtils.getAllMoneyByTime( getDate(startdate) ,getDate(enddate) );//销售总金额


                // Initial source decision: with no list sync record, or with a custom range, the
                // server is always asked. Otherwise a sync younger than 15, as measured by
                // Utils.differ_time, reads page 1 and the factory-price total from the local
                // table, and an older one goes to the server.
                if(geenDao_time == null){
                    biandongtime = "0";
                    getListHttp(1);
                }else{
                    if(!Utils.isEmpty(geenDao_time.getTime_update())){
                        biandongtime = geenDao_time.getTime_update();
                    }else{
                        biandongtime = "0";
                    }
                    if(src.equals("zidingyi")) {
                        getListHttp(1);
                        return;
                    }

                    //本地数据更新未超过15时直接读本地库
                    if(!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) && Utils.differ_time( geenDao_time.getTime_out_duominuo() , Utils.getCurrentTime() ) < 15){
                        listThem = geenDao_kuCunBianDongUtils.find_BianDonByFtype(ftype,startdate,enddate,1,15,uids);
                        setDataToList(listThem);

                        allmoney = geenDao_kuCunBianDongUtils.find_AllMoneyFtype(ftype,startdate,enddate);

                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 20;
                        handlerHolder.sendMessage(msg);

                    }else{
                        getListHttp(1);
                    }


                }
            }
        });

    }

    /**
     * Creates the list dialog with an item callback that does nothing.
     */
    private void setListener(){
        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String typeId,String typeName) {

            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removing queued messages and clearing ispay keeps messages from callbacks still running
        // after teardown from touching the views.
        if(handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }

        ispay = false;
        if(xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {

        if(!ispay){
            return;
        }

        // Any message dismisses the loading dialog, including failures.
        DialogFactory.dialogDismiss(getActivity(), dialog);
        switch (msg.what){

            case 20://刷新列表数据
                // Header totals are updated only for an unfiltered page 1; later pages and keyword
                // results leave them as they were.
                if(Utils.isEmpty(kwStr) && currentPage == 1){
                    text3.setText("总厂价金额:"+ Utils.getStringByFolat(allmoney) + "元");
                    text4.setText("总销售金额:"+ Utils.getStringByFolat(xsallmoney) + "元");
                }
                adapterInit();
                swipeRefreshLayout.setRefreshing(false);
                DialogFactory.dialogDismiss(getActivity(),dialog);
                break;
            case 21://适配器
                if(Utils.isEmpty(kwStr) && currentPage == 1){
                    text3.setText("总厂价金额:"+ Utils.getStringByFolat(allmoney) + "元");
                    text4.setText("总销售金额:"+ Utils.getStringByFolat(xsallmoney) + "元");
                }
                // Code 21 comes after user or sales data has been filled into rows already in
                // list, so re-setting the same list is enough to redraw them.
                adapter.setNewData(list);
                break;
            case 404:
                // On failure the empty label appears only if nothing is shown; the load-more
                // footer is switched to its failed state and a network toast is shown.
                if(list.size() == 0){
                    noData.setVisibility(View.VISIBLE);
                }
                swipeRefreshLayout.setRefreshing(false);
                adapter.loadMoreFail();
                DialogFactory.showToast(getActivity(), getResources().getString( R.string.internet_less ));

                break;
        }
    }

    /**
     * Applies the page in listThem: page 1 replaces the list, later pages append. A page with
     * fewer than 15 rows ends load-more.
     */
    private void adapterInit(){
        if(currentPage == 1){
            list.clear();
        }
        list.addAll(listThem);
        adapter.setNewData(list);

        if(list.size() == 0){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
            if(listThem.size()<15){
                adapter.loadMoreEnd();
            }else{
                adapter.loadMoreComplete();
            }
        }

        // nextPage follows the number of rows shown at 15 per page: 30 rows give ceil(2.0) + 1 =
        // 3, and 31 rows give ceil(2.07) + 1 = 4.
        nextPage = (int) Math.ceil(list.size()/15.0) + 1;
    }


    private void setAdapterSetting(){
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more is triggered when the list is scrolled to within 3 items of its end.
        adapter.setPreLoadNumber(3);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // "1" means the last page came from the server, so the next page is requested with
                // maxid = nextPage; otherwise the next 15 rows are read from the local table on
                // the executor and applied through message 20.
                if(monIsload .equals("1")){

                    currentPage = nextPage;
                    getListHttp(currentPage);
                }else{

                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            currentPage = nextPage;
                            listThem = geenDao_kuCunBianDongUtils.find_BianDonByFtype(ftype,startdate,enddate,currentPage,15,uids);
                            setDataToList(listThem);

                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 20;
                            handlerHolder.sendMessage(msg);
                        }
                    });


                }
            }
        },recyclerView);


        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;

                return true;
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;

                Intent intent = new Intent();
                intent.setClass(getActivity(),Activity_XiaoLiang_ZengSong_All.class);

                // Without a custom range only the month is passed, taken from startdate; with one,
                // both bounds are passed and month is left empty.
                if(Utils.isEmpty(src) || !src.equals("zidingyi")) {
                    intent.putExtra("month",getDate(startdate));
                    intent.putExtra("startdate","");
                    intent.putExtra("enddate","");
                }else{
                    intent.putExtra("startdate",startdate);
                    intent.putExtra("enddate",enddate);
                    intent.putExtra("month","");
                }

                intent.putExtra("src",src);

                // The row's id holds its salesperson id (set in setDataToList), and jxsmoney
                // passes the net sales as shown, which may still be empty.
                intent.putExtra("ywyid",list.get(currentPos).getId());
                intent.putExtra("ywyname",list.get(currentPos).getName());
                intent.putExtra("jxsmoney",list.get(currentPos).getSellmoney());
                intent.putExtra("ftype","2");

                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;

            }
        });

    }
}
