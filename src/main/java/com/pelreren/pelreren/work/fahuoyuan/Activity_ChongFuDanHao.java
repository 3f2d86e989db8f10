/*
 * Shows a list of order rows, built either from serialized order records passed in the intent (src
 * "1") or from a server request for the ids passed in "orderids" (src "2"). Each batch is copied
 * into Entity_Cashier rows in listTemp and filled with creator name, carrier name and image, and
 * address from local greenDAO tables. Any creator or carrier still unnamed is fetched from the
 * server on a worker thread that waits on a CountDownLatch until both fetches report back. All
 * HTTP replies and worker signals arrive as Message codes in handlerMessage on the handler thread.
 * Code 22 finally appends listTemp to list and builds the adapter, while onDestroy stops message
 * handling and releases the latch.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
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
import com.pelreren.pelreren.adapter.Adapter_Cashier;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsOrder;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ChongFuDanHao extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private TextView titleName, tableTitle, save, nodata;
    private ListView listView;
    /**
     * Rows of the current batch, filled in place by the local lookups, the reply handlers and
     * their background threads; they reach the screen only when appended to list.
     */
    private ArrayList<Entity_Cashier> listTemp = new ArrayList<>();
    private Adapter_Cashier adapter;

    /**
     * Backing list handed to Adapter_Cashier; rows are appended to it and it is never cleared
     * here, so each completed batch adds to what is already shown.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList<>();
    private ImageView back;
    private int nextPage, currentPos;
    private LinearLayout lateLayout;
    /**
     * Sent as the maxid query value; nothing in this class changes it from 1.
     */
    private int currentPage = 1;
    private RequestParams params;
    /**
     * Created per enrichment round with a count equal to the number of missing categories (1 or
     * 2). It is counted down by the reply handlers, their error paths, messages 20/21/404, and the
     * executor tasks that have nothing to fetch; onDestroy drains it.
     */
    private  CountDownLatch mCountDownLatch=null;
    private GeenDao_LogisticsInfoUtils geenDao_logisticsInfoUtils = null;//物流表
    private GeenDao_CityUtils geenDao_cityUtils = null;//城市表
    private GeenDao_UserUtils geenDao_userUtils = null;//userinfo表
    private GeenDao_TimeUtils geenDao_timeUtils = null;//时间表
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private XutilsHttpUtil xhu = null;
    /**
     * Update times sent with the carrier and user requests; each is "0" when no stored time record
     * exists or its time is empty.
     */
    private String wuliuinfoupdatetime = "", userinfoupdatetime = "",src="",ids="";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    //页面未销毁时才处理消息
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_sale_slip, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView)findViewById(R.id.img_back);
        listView = (ListView) view.findViewById(R.id.listView);
        titleName = (TextView) view.findViewById(R.id.titleName);
        save = (TextView) view.findViewById(R.id.save);
        nodata = (TextView) view.findViewById(R.id.noData);
        lateLayout = (LinearLayout) view.findViewById(R.id.lateLayout);

        titleName.setText("查看重复单号");
        lateLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
       back.setOnClickListener(this);
        save.setOnClickListener(this);
        // Converts a 0.5 dp divider to pixels for the current screen density.
        listView.setDividerHeight(Utils.dip2Px(this, Float.parseFloat("0.5")));
    }

    @Override
    protected void initDate() {
        // The holder must exist before any request, because each XutilsHttpUtil is given it to
        // post its reply back to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle =getIntent().getExtras();
        geenDao_userUtils = new GeenDao_UserUtils(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_logisticsInfoUtils = new GeenDao_LogisticsInfoUtils(this);
        geenDao_cityUtils = new GeenDao_CityUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
      // Without extras nothing is loaded and adapterInit is not called, so the list stays empty
      // and the no-data text keeps its layout default.
      if(bundle!=null){
          src=bundle.getString("src");
          // Only "1" and "2" lead to a load; any other src value leaves the screen unfilled.
          if(src.equals("1")){
              //数据由上一页面传入
              ArrayList<GeenDao_LogisticsOrder> listbundle = (ArrayList<GeenDao_LogisticsOrder>) bundle.getSerializable("data");
              // An empty or absent "data" list skips both the row building and the lookups, so no
              // adapter is set.
              if(listbundle != null && listbundle.size() != 0){
                  setDataToList(listbundle);
                  getSqlFroData();//从数据库获取数据
              }
          }else if(src.equals("2")){
              //按传入的单号id从服务器请求数据
              ids=bundle.getString("orderids");
              // The loading dialog is dismissed by handlerMessage on the first message of any
              // code.
              dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
              getListHttp();
          }
      }

    }

    private void getListHttp() {
        // A fresh XutilsHttpUtil is made per request; onDestroy only calls httpFinish on the one
        // most recently assigned to xhu.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "10");
        params.addQueryStringParameter("ischeck", "1");
        params.addQueryStringParameter("isprinted", "100");

        params.addQueryStringParameter("tyids", ids);

        // The reply comes back through handlerHolder; handlerMessage sends code 200 to
        // httpBackInfo and treats 404 as a network failure.
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=GetCacheInfo_Wuliu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }



    //处理运单列表返回数据
    private void httpBackInfo(String str) {
        // A "false" state only shows the server's msg and returns, so no adapter is set; a JSON
        // error instead calls adapterInit, showing whatever list already holds.
        try {
            JSONObject object = new JSONObject(str);
            String status = object.getString("state");
            if (status.equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            JSONObject data = object.getJSONObject("data");
            Gson gson = new Gson();
            Type listType = new TypeToken<List<GeenDao_LogisticsOrder>>() {
            }.getType();
            // The TypeToken gives Gson the element type, so "detail" becomes a list of
            // GeenDao_LogisticsOrder; Gson builds an ArrayList for a List target, which makes the
            // cast hold.
            ArrayList<GeenDao_LogisticsOrder> list = (ArrayList<GeenDao_LogisticsOrder>) gson.fromJson(data.getString("detail"), listType);
            setDataToList(list);
            getSqlFroData();
        } catch (JSONException e) {

            System.out.println(e.toString());
            adapterInit();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back image has an action; clicks on save reach this method but do nothing.
        if (v == back) {
            finish();
        }
    }



    /**
     * Clears listTemp first, so each call replaces the previous batch; a null or empty input
     * leaves it empty. Creator name, carrier name, image and address are not copied here but
     * filled later by getSqlFroData and the reply handlers.
     */
    private void setDataToList(ArrayList<GeenDao_LogisticsOrder> list) {
        listTemp.clear();
        if (list != null && list.size() != 0) {
            UserData.UserId(this);
            for (int i = 0; i < list.size(); i++) {
                Entity_Cashier entity = new Entity_Cashier();
                GeenDao_LogisticsOrder temp = list.get(i);
                entity.setId(temp.getId());
                entity.setTakephone(temp.getTakephone());
                entity.setCreatedate(temp.getCreatedate());
                entity.setOrdernum(temp.getOrdernum());
                entity.setExpressnum(temp.getExpressnum());
                entity.setLogistics_wd(temp.getLogistics_wd());
                entity.setCarryfee(temp.getCarryfee());
                entity.setTakeuser(temp.getTakeuser());
                entity.setSenddate_real(temp.getSenddate_real());
                entity.setAgencyprice(temp.getAgencyprice());
                entity.setLogisticsid(temp.getLogisticsid());
                entity.setIsprinted(temp.getIsprinted());
                entity.setUpdatetime(temp.getUpdatetime());
                entity.setCount_print(temp.getCount_print());
                entity.setPaytype(temp.getPaytype());
                entity.setCheckjian(temp.getCheckjian());
                entity.setCreateid(temp.getCreateid());
                entity.setOrderid(temp.getOrderid());
                entity.setArea(temp.getArea());
                listTemp.add(entity);
            }
        }
    }

    /**
     * Collects the distinct creator, carrier and area ids of listTemp, resolves them against the
     * local tables, and either shows the rows at once or starts server fetches for whatever is
     * still unnamed.
     */
    private void getSqlFroData() {
        if (listTemp != null && listTemp.size() != 0) {
            ArrayList<String> listcreateid = new ArrayList<>();
            ArrayList<String> listlogisticsid = new ArrayList<>();
            ArrayList<String> listarea = new ArrayList<>();
            String createids = "", logisticsids = "", areaids = "";
            //获取需要查询的开单用户id、承运商id和地区id
            for (int i = 0; i < listTemp.size(); i++) {
                //开单用户id
                if (!Utils.isEmpty(listTemp.get(i).getCreateid())) {
                    listcreateid.add(listTemp.get(i).getCreateid());
                }
                //承运商id
                if (!Utils.isEmpty(listTemp.get(i).getLogisticsid())){
                    listlogisticsid.add(listTemp.get(i).getLogisticsid());
                }
                //地区
                if(!Utils.isEmpty(listTemp.get(i).getArea())&&!listTemp.get(i).getArea().equals("0")){
                    listarea.add(listTemp.get(i).getArea());
                }
            }
            //去重
            ArrayList createIDtemp = getSingle(listcreateid);
            ArrayList logisticsIDtemp = getSingle(listlogisticsid);
            ArrayList areatemp = getSingle(listarea);
            for (int i = 0; i < createIDtemp.size(); i++) {
                createids = createids + createIDtemp.get(i) + ",";
            }
            for (int i = 0; i < logisticsIDtemp.size(); i++) {
                logisticsids = logisticsids + logisticsIDtemp.get(i) + ",";
            }
            for (int i = 0; i < areatemp.size(); i++) {
                areaids = areaids + areatemp.get(i) + ",";
            }

            List<GeenDao_User> userList = null;
            List<GeenDao_LogisticsInfo> logisticsList = null;
            List<GeenDao_CityInfo> cityList = null;
            if (!Utils.isEmpty(createids)) {
                //从用户表中获取开单人名称
                userList = geenDao_userUtils.queryUserByUserIds(createids.substring(0, createids.length() - 1));
            }
            if (!Utils.isEmpty(logisticsids)) {
                //从物流表中获取物流名称
                logisticsList = geenDao_logisticsInfoUtils.getDataFromLogids(logisticsids.substring(0, logisticsids.length() - 1));
            }
            if (!Utils.isEmpty(areaids)) {
                //从城市表中获取地址
                cityList = geenDao_cityUtils.getDataFromxianid(areaids.substring(0, areaids.length() - 1));
            }

            // Each result is matched against every row, so several rows with the same creator all
            // receive the name.
            if (userList != null) {
                for (int i = 0; i < userList.size(); i++) {
                    for (int j = 0; j < listTemp.size(); j++) {
                        if (userList.get(i).getUserid().equals(listTemp.get(j).getCreateid())) {
                            listTemp.get(j).setFahuousername(userList.get(i).getUsername());
                        }
                    }
                }
            }
            if (logisticsList != null) {
                for (int i = 0; i < logisticsList.size(); i++) {
                    for (int j = 0; j < listTemp.size(); j++) {
                        if (logisticsList.get(i).getId().equals(listTemp.get(j).getLogisticsid())) {
                            listTemp.get(j).setLogisticsname(logisticsList.get(i).getLogisticsName());
                            listTemp.get(j).setHeadimg(logisticsList.get(i).getHeadimg());
                        }
                    }
                }
            }
            if (cityList != null) {
                for (int i = 0; i < cityList.size(); i++) {
                    for (int j = 0; j < listTemp.size(); j++) {
                        if (cityList.get(i).getId().equals(listTemp.get(j).getArea())) {
                            // The address is the two parent names and the county name joined with
                            // no separator.
                            listTemp.get(j).setAddress(cityList.get(i).getParentname0()+cityList.get(i).getParentname1()+cityList.get(i).getName());
                        }
                    }
                }
            }
            // The id lists are reused to collect rows still lacking a name after the local lookup.
            // A row with an empty creator or carrier id is also collected, because its name could
            // not be filled.
            listcreateid.clear();
            listlogisticsid.clear();
            for (int j = 0; j < listTemp.size(); j++) {
                if (Utils.isEmpty(listTemp.get(j).getFahuousername())) {
                    listcreateid.add(listTemp.get(j).getCreateid());
                }
                if (Utils.isEmpty(listTemp.get(j).getLogisticsname())) {
                    listlogisticsid.add(listTemp.get(j).getLogisticsid());
                }
            }
            // isreq counts the missing categories (0, 1 or 2) and becomes the latch count.
            int isreq = 0;
            if (listcreateid.size() != 0) {
                isreq = isreq + 1;
            }
            if (listlogisticsid.size() != 0) {
                isreq = isreq + 1;
            }
            // Everything resolved locally, so the rows are shown directly without any network
            // call.
            if (isreq == 0) {
                list.addAll(listTemp);

                adapterInit();
            } else {
                ArrayList utemp = getSingle(listcreateid);
                String userids = "";
                for (int i = 0; i < utemp.size(); i++) {
                    userids = userids + utemp.get(i) + ",";
                }
                ArrayList ltemp = getSingle(listlogisticsid);
                String wuliuids ="";
                for (int k = 0; k < ltemp.size(); k++) {
                    wuliuids = wuliuids + ltemp.get(k) + ",";
                }
                // Final copies let the anonymous Runnables capture these values.
                int finalIsreq = isreq;

                String finalWuliuids = wuliuids;
                String finalUserids = userids;
                //本地缺失的物流和用户信息从服务器获取，全部完成后再刷新列表
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        mCountDownLatch = new CountDownLatch(finalIsreq);
                        // The two tasks run in parallel. Each either starts its request, with the
                        // latch later counted down from the reply path, or counts down at once
                        // when its id string is empty.
                        ExecutorService mExecutor = Executors.newFixedThreadPool(2);
                        mExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (!Utils.isEmpty(finalWuliuids)) {
                                    getWuLiuInfoHttp(finalWuliuids);
                                } else {
                                    mCountDownLatch.countDown();
                                }

                            }
                        });
                        mExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                if (!Utils.isEmpty(finalUserids)) {
                                    getUserInfoHttp(finalUserids);
                                } else {
                                    mCountDownLatch.countDown();
                                }
                            }
                        });
                        // shutdown accepts no new tasks but lets the two submitted ones run to
                        // completion.
                        mExecutor.shutdown();
                        try {
                            // Returns once the count reaches zero, either by the reply paths or by
                            // onDestroy draining it.
                            mCountDownLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Code 22 makes the handler thread append listTemp to list and rebuild the
                        // adapter.
                        android.os.Message message = handlerHolder.obtainMessage();
                        message.what = 22;
                        handlerHolder.sendMessage(message);
                    }
                }).start();
            }
        } else {
            list.addAll(listTemp);
            adapterInit();
        }

    }
    /** 去除arraylist相同的数据 */
    public static ArrayList getSingle(ArrayList<String> list) {
        // contains scans the output each time, so the cost grows with the square of the size;
        // order of first occurrence is kept, and equal strings collapse to one.
        ArrayList tempList = new ArrayList();
        for (String obj : list) {
            if (!tempList.contains(obj)) {
                tempList.add(obj);
            }
        }
        return tempList;
    }

    /**
     * Builds a new adapter over list on every call, toggling the no-data text by whether list is
     * empty; "fhgl_yfh" is passed to the adapter as given.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
        }
        adapter = new Adapter_Cashier(Activity_ChongFuDanHao.this, list, "fhgl_yfh");
        listView.setAdapter(adapter);
    }
    /**
     * synchronized on the activity, so this and getUserInfoHttp, called from the two executor
     * threads, do not interleave their writes to the shared xhu and params fields.
     */
    private synchronized void getWuLiuInfoHttp(String wuliuids) {
        // The time record id comes from a string resource parsed as a long; its stored update time
        // is sent, or "0" when there is no record or the time is empty.
        GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.wuliuinfo)));
        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
            wuliuinfoupdatetime = geenDao_time.getTime_update();
        } else {
            wuliuinfoupdatetime = "0";
        }
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("logisticsids", wuliuids);
        params.addQueryStringParameter("updatetime", wuliuinfoupdatetime);
        // xutilsHttp_6 replies are routed by handlerMessage as code 206 to wuliuInfoBackInfo.
        xhu.xutilsHttp_6("account=YOUR_ACCOUNT_ID&act=Get_LogisticsdetailByLogisticsid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Handles the carrier reply. Every path ends in exactly one countdown, either directly or
     * through message 20. A "false" state or JSON error counts down with nothing filled.
     */
    private void wuliuInfoBackInfo(String str) {

        try {
            JSONObject object = new JSONObject(str);
            String status = object.getString("state");
            // Reading msg means a reply without it throws into the catch block, which counts the
            // latch down.
            object.getString("msg");
            if (status.equals("false")) {
                mCountDownLatch.countDown();
                return;
            }
            JSONObject data = object.getJSONObject("data");
            Gson gson = new Gson();
            Type listType = new TypeToken<List<GeenDao_LogisticsInfo>>() {
            }.getType();
            ArrayList<GeenDao_LogisticsInfo> list = null;
            try {
                list = (ArrayList<GeenDao_LogisticsInfo>) gson.fromJson(data.getString("detail"), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // When the server's count exceeds the returned list, for example count 30 with 10 in
            // detail, a background carrier sync is started, this batch fills matching rows, and
            // the latch is counted down here. Otherwise the list is saved first and the rows are
            // filled from the table.
            if (Integer.parseInt(data.getString("count")) > list.size()) {
                setDataHttp3();

                if (list.size() != 0) {
                    for (int i = 0; i <  list.size(); i++) {
                        for (int j = 0; j < listTemp.size(); j++) {
                            if (list.get(i).getId().equals(listTemp.get(j).getLogisticsid())) {
                                listTemp.get(j).setLogisticsname( list.get(i).getLogisticsName());
                                listTemp.get(j).setHeadimg( list.get(i).getHeadimg());
                            }
                        }
                    }
                }

                mCountDownLatch.countDown();
            } else {
                //当服务器返回的数据等于结束条件的数据时，才会存数据库

                ArrayList<GeenDao_LogisticsInfo> finalList = list;
                // Database writes and re-queries run off the handler thread; the countdown happens
                // later through message 20.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.wuliuinfo)));
                        if (geenDao_time != null) {
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                        } else {
                            geenDao_time = new GeenDao_Time();
                            geenDao_time.setId(getResources().getString(R.string.wuliuinfo));
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                            geenDao_time.setJiekou("GetCacheInfo_Wuliu");
                        }
                        geenDao_time.setComid(UserData.CompanyId(Activity_ChongFuDanHao.this));
                        //存数据库
                        geenDao_logisticsInfoUtils.insertMultMeizi(finalList);
                        if (finalList.size() != 0) {
                            // The last element's updatetime is stored as time_update, which
                            // getWuLiuInfoHttp sends with the next request.
                            geenDao_time.setTime_update(finalList.get(finalList.size() - 1).getUpdatetime());
                        }
                        dataOrderAll_dataBase.saveTime(geenDao_time);
                        String wuliuids = "";
                        for (int i = 0; i < listTemp.size(); i++) {
                            if (Utils.isEmpty(listTemp.get(i).getLogisticsname())) {
                                wuliuids = wuliuids + listTemp.get(i).getLogisticsid() + ",";
                            }
                        }
                       // The rows still unnamed are resolved again from the table that now holds
                       // the saved carriers.
                       List<GeenDao_LogisticsInfo> templist = geenDao_logisticsInfoUtils.getDataFromLogids(wuliuids.substring(0, wuliuids.length() - 1));
                        for (int i = 0; i <  templist.size(); i++) {
                            for (int j = 0; j < listTemp.size(); j++) {
                                if (templist.get(i).getId().equals(listTemp.get(j).getLogisticsid())) {
                                    listTemp.get(j).setLogisticsname( templist.get(i).getLogisticsName());
                                    listTemp.get(j).setHeadimg( templist.get(i).getHeadimg());
                                }
                            }
                        }
                        Message msg = handlerHolder.obtainMessage();
                        // Code 20 counts the latch down on the handler thread once the rows are
                        // filled.
                        msg.what = 20;
                        handlerHolder.sendMessage(msg);

                    }
                }).start();

            }
        } catch (JSONException e) {

            System.out.println(e.toString());
            mCountDownLatch.countDown();
        }
    }

    /**
     * Mirrors getWuLiuInfoHttp for users: stored update time or "0", then an xutilsHttp_7 request
     * whose reply handlerMessage routes as code 207.
     */
    private synchronized void getUserInfoHttp(String userid) {
        GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));
        if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
            userinfoupdatetime = geenDao_time.getTime_update();
        } else {
            userinfoupdatetime = "0";
        }
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userids", userid);
        params.addQueryStringParameter("updatetime", userinfoupdatetime);
        xhu.xutilsHttp_7("account=YOUR_ACCOUNT_ID&act=Get_UserByUserids&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * Handles the user reply the same way as wuliuInfoBackInfo: partial results count down at
     * once, and complete results are saved and signal message 21.
     */
    private void userInfoBackInfo(String str) {

        try {
            JSONObject object = new JSONObject(str);
            String status = object.getString("state");
            object.getString("msg");
            if (status.equals("false")) {
                mCountDownLatch.countDown();
                return;
            }
            JSONObject data = object.getJSONObject("data");
            Gson gson = new Gson();
            Type listType = new TypeToken<List<GeenDao_User>>() {
            }.getType();
            ArrayList<GeenDao_User> list = null;
            try {
                list = (ArrayList<GeenDao_User>) gson.fromJson(data.getString("detail"), listType);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A count larger than the returned list starts the background user sync and fills
            // names from this batch only.
            if (Integer.parseInt(data.getString("count")) > list.size()) {
                setDataHttp4();

                if (list.size() != 0) {
                    for (int i = 0; i <  list.size(); i++) {
                        for (int j = 0; j < listTemp.size(); j++) {
                            if (list.get(i).getUserid().equals(listTemp.get(j).getCreateid())) {
                                listTemp.get(j).setFahuousername(list.get(i).getUsername());
                            }
                        }
                    }
                }

                mCountDownLatch.countDown();
            } else {
                //当服务器返回的数据等于结束条件的数据时，才会存数据库

                ArrayList<GeenDao_User> finalList = list;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GeenDao_Time geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));
                        if (geenDao_time != null) {
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                        } else {
                            geenDao_time = new GeenDao_Time();
                            geenDao_time.setId(getResources().getString(R.string.userinfo));
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                            geenDao_time.setJiekou("GetCacheInfo_User");
                        }
                        geenDao_time.setComid(UserData.CompanyId(Activity_ChongFuDanHao.this));
                        //存数据库
                        geenDao_userUtils.insertMultMeizi(finalList);
                        if (finalList.size() != 0) {
                            // The last element's updatetime becomes the next updatetime sent by
                            // getUserInfoHttp.
                            geenDao_time.setTime_update(finalList.get(finalList.size() - 1).getUpdatetime());
                        }
                        dataOrderAll_dataBase.saveTime(geenDao_time);
                        String userids = "";
                        for (int i = 0; i < listTemp.size(); i++) {
                            if (Utils.isEmpty(listTemp.get(i).getFahuousername())) {
                                userids = userids + listTemp.get(i).getCreateid() + ",";
                            }
                        }
                        // The table lookup is skipped when every row already has a creator name.
                        if (!Utils.isEmpty(userids)) {
                            List<GeenDao_User> templist = geenDao_userUtils.queryUserByUserIds(userids.substring(0, userids.length() - 1));
                            for (int i = 0; i <  templist.size(); i++) {
                                for (int j = 0; j < listTemp.size(); j++) {
                                    if (templist.get(i).getUserid().equals(listTemp.get(j).getCreateid())) {
                                        listTemp.get(j).setFahuousername(templist.get(i).getUsername());
                                    }
                                }
                            }
                        }
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 21;
                        // Code 21 counts the latch down on the handler thread.
                        handlerHolder.sendMessage(msg);
                    }
                }).start();

            }
        } catch (JSONException e) {

            System.out.println(e.toString());
            mCountDownLatch.countDown();
        }
    }
  /****
     * 异步存数据库
     */
    public void setDataHttp4() {


        // Runs userInfoSave on a new thread, getting the database instance first if the field is
        // null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                    if (dataOrderAll_dataBase == null) {
                        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(Activity_ChongFuDanHao.this);
                        dataOrderAll_dataBase.userInfoSave();
                    } else {
                        dataOrderAll_dataBase.userInfoSave();
                    }
            }

        }).start();
    }
     /**
      * Carrier counterpart of setDataHttp4: runs wuliuInfoSave on a new thread, getting the
      * database instance first if the field is null.
      */
     public void setDataHttp3() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                     if (dataOrderAll_dataBase == null) {
                        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(Activity_ChongFuDanHao.this);
                        dataOrderAll_dataBase.wuliuInfoSave();
                    } else {
                        dataOrderAll_dataBase.wuliuInfoSave();
                    }
                  }
        }).start();
    }

     /**
      * Pending messages are removed and ispay cleared, so a later code 22 from the waiting thread
      * is ignored.
      */
     @Override
     protected void onDestroy() {
         super.onDestroy();
         if (handlerHolder != null) {
             handlerHolder.removeCallbacksAndMessages(null);
         }
         ispay = false;
         if (mCountDownLatch != null) {
             // Counting down to zero wakes the thread blocked in await, so it does not stay parked
             // after the activity is gone.
             while (mCountDownLatch.getCount() > 0) {
                 mCountDownLatch.countDown();
             }
         }
         if (xhu != null) {
             xhu.httpFinish();
         }
     }

     /**
      * Dismisses the loading dialog on every message, including the internal codes 20, 21 and 22,
      * before dispatching on the code.
      */
     @Override
     public void handlerMessage(Message msg) {
         if (ispay) {
             DialogFactory.dialogDismiss(Activity_ChongFuDanHao.this, dialog);
             switch (msg.what) {
                 case 200:
                     httpBackInfo(msg.obj.toString());
                     break;
                 // A failed carrier or user request still counts down so the waiting thread can
                 // finish; for the list request the latch is null and only the toast shows.
                 case 404:
                     DialogFactory.showToast(Activity_ChongFuDanHao.this, getResources().getString(R.string.internet_less));
                     if (mCountDownLatch != null) {
                         mCountDownLatch.countDown();
                     }
                     break;
                 case 20:
                     mCountDownLatch.countDown();
                 break;
                 case 206:
                     wuliuInfoBackInfo(msg.obj.toString());
                     break;
                 case 21:
                     mCountDownLatch.countDown();
                 break;
                 case 207:
                     userInfoBackInfo(msg.obj.toString());
                     break;
                 // Reached only after await returns; the rows are appended without clearing list
                 // first.
                 case 22:
                     list.addAll(listTemp);
                     adapterInit();
                 break;

             }
         }
     }
}
