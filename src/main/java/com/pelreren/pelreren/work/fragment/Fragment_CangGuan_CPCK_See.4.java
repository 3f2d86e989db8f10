package com.pelreren.pelreren.work.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_StoreKeeper_ChuKu;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CangGuan;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have_BuHuo;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Warehouse list screen: shows Entity_Work rows, keeps two local caches in step with the server,
 * and reacts to handler messages by their what code.
 */
public class Fragment_CangGuan_CPCK_See extends Fragment implements  PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        android.widget.AdapterView.OnItemClickListener,android.widget.AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_StoreKeeper_ChuKu adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private Dialog dialog;
    private String jiazai="";
    private int currentPage = 1;
    private int currentPos;
    private int shoumingtype=0;
    private TextView noData;
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private ArrayList<GeenDao_KuCunBianDong> list4 =new ArrayList<>();
    private ArrayList<GeenDao_KuCunShuoMing> list5=new ArrayList<>();
    private GeenDao_Time geenDao_timekucunbiandong=null;
    private GeenDao_Time geenDao_timekucunshuoming=null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils=null;
    private Fragment_CangGuan fragment_cangGuan=null;
    private boolean ispay=true;
    private boolean isflag = true;//判断 是否是当前fragmnent的显示，如果不是则不需要做刷新

    private ExecutorService executorService=null;
    private Gson gson=null;

    private void getKuCun() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        // A missing time record or empty update time sends "0", which asks for every record.
        // Otherwise only records changed since the stored time are requested.
        if (geenDao_timekucunbiandong==null||Utils.isEmpty(geenDao_timekucunbiandong.getTime_update())){
            params.addQueryStringParameter("updatetime", "0");
        }else {
            params.addQueryStringParameter("updatetime", geenDao_timekucunbiandong.getTime_update());
        }
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_2("account=APP_ACCOUNT_PLACEHOLDER&act=GetCacheInfo_Product_Detail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the stock-change cache reply. A failed state or bad JSON leaves list4 and the time
     * record as they were.
     */
    private void httpKuCunInfo(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {//说明没有成功
                return;
            }
            JSONObject obj = jsonObject.getJSONObject("data");
            String total = obj.getString("count");
            // list4 holds only the latest reply, so task4 works on this batch alone.
            list4.clear();
            Type type=new TypeToken<List<GeenDao_KuCunBianDong>>(){}.getType();
            String json=obj.getString("detail");
            ArrayList<GeenDao_KuCunBianDong> temp=gson.fromJson(json, type);
            list4.addAll(temp);
            // Above 200 records the batch is not saved or time-stamped here. On the first page the
            // parent is told through setDataHttp3 instead.
            if(Integer.parseInt(total)>200){
                if(currentPage == 1&&fragment_cangGuan!=null){
                    fragment_cangGuan.setDataHttp3();
                }
            }else {
                // An existing time record is reused. Otherwise a new one is keyed by the
                // R.string.kucun text so later syncs find the same row.
                if (geenDao_timekucunbiandong!=null) {
                    geenDao_timekucunbiandong.setJiekou("GetCacheInfo_Product_Detail");
                }else {
                    geenDao_timekucunbiandong=new GeenDao_Time();
                    geenDao_timekucunbiandong.setId(getString(R.string.kucun));
                    geenDao_timekucunbiandong.setJiekou("GetCacheInfo_Product_Detail");
                }
                geenDao_timekucunbiandong.setComid(UserData.CompanyId(getContext()));
                geenDao_timekucunbiandong.setNow_time(Utils.getCurrentTime());
                // Runs only after comid and now_time are set, so the background task sees a
                // complete record.
                executorService.execute(task4);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    private void getKuCunShuoMing() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        // Same rule as the stock-change request: "0" means a full fetch.
        if (geenDao_timekucunshuoming==null||Utils.isEmpty(geenDao_timekucunshuoming.getTime_update())){
            params.addQueryStringParameter("updatetime", "0");
        }else {
            params.addQueryStringParameter("updatetime", geenDao_timekucunshuoming.getTime_update());
        }
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_3("account=APP_ACCOUNT_PLACEHOLDER&act=GetCacheInfo_Product_Librarydetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    private Runnable task9 =new Runnable() {
        @Override
        public void run() {
            // An empty reply is not written.
            if (list5.size()!=0) {
                geenDao_kuCunShuoMingUtils.insertMultMeizi(list5);
            }
        }
    };
    /**
     * Parses the stock-description cache reply. A failed state or bad JSON leaves list5 and its
     * time record untouched.
     */
    private void httpKuCunShuoMingInfo(String result){
        try {
            JSONObject jsonObject=new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {//说明没有成功
                return;
            }
            JSONObject obj = jsonObject.getJSONObject("data");
            String total = obj.getString("count");
            list5.clear();
            Type type=new TypeToken<List<GeenDao_KuCunShuoMing>>(){}.getType();
            String json=obj.getString("detail");
            ArrayList<GeenDao_KuCunShuoMing> temp=gson.fromJson(json, type);
            list5.addAll(temp);
            // Unlike the stock-change reply, a batch over 200 is still saved through task9. Its
            // time record is not updated in that case.
            if(Integer.parseInt(total)>200){
                if(currentPage == 1&&fragment_cangGuan!=null){
                    fragment_cangGuan.setDataHttp4();
                }
                executorService.execute(task9);
            }else {
                // An existing record keeps its jiekou. Only a new one gets the
                // R.string.kucunshuoming id and the interface name.
                if (geenDao_timekucunshuoming == null) {
                    geenDao_timekucunshuoming=new GeenDao_Time();
                    geenDao_timekucunshuoming.setId(getString(R.string.kucunshuoming));
                    geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                }
                geenDao_timekucunshuoming.setComid(UserData.CompanyId(getContext()));
                geenDao_timekucunshuoming.setNow_time(Utils.getCurrentTime());
                executorService.execute(task5);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }







    @Override
    public void handlerMessage(Message msg) {
        // While ispay is false every message is dropped, including network replies.
        if(ispay) {
            switch (msg.what) {
                case 23:
                    getSqlFroData();
                    break;
                case 25:
                    swipeRefreshLayout.setRefreshing(false);
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                    // The adapter is rebuilt over the same list and load-more is turned off, so
                    // this screen shows one page.
                    adapter = new Adapter_StoreKeeper_ChuKu(getContext(), list, "", "5001");
                    listView.setAdapter(adapter);
                    listView.setOnCanLoadMore(false);
                    break;
                case 26:
                    // Marks this fragment as current again. Cases checking isflag then act on
                    // their replies.
                    isflag = true;
                    getSqlFroData2();
                    // Both caches, and any pending jiazai ids, are synced only when the first page
                    // is shown.
                    if (currentPage == 1) {
                        if(!Utils.isEmpty(jiazai)) {
                            // drop the trailing separator
                            jiazai = jiazai.substring(0, jiazai.length() - 1);
                            getkucun3(jiazai);
                        }
                        getKuCun();
                        getKuCunShuoMing();
                    }
                    break;
                case 27:
                    if (isflag) {
                        shoumingtype=0;
                        getKuCunShuoMing(msg.obj.toString());
                    }
                    break;
                case 28:
                    if (isflag) {
                        DialogFactory.dialogDismiss(getActivity(), dialog);
                        getHuoPinXiangQing();
                    }
                    break;
                case 29:
                    if (isflag) {
                        adapter.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    break;
                case 30:
                    getSqlFroData2();
                    break;
                case 31:
                    if (isflag) {
                        String id = msg.obj.toString();
                        // An empty reply clears the qingdan flag of the selected row and closes
                        // the progress dialog.
                        if(Utils.isEmpty(id)){
                            list.get(currentPos).setQingdan("0");
                            adapter.notifyDataSetChanged();
                            DialogFactory.dialogDismiss(getActivity(), dialog);
                        }else if(!Utils.isEmpty(id)&&id.equals("2")){
                            getKuCun2(list.get(currentPos).getId());
                        }else if(!Utils.isEmpty(id)&&id.equals("3")){
                            List<GeenDao_KuCunBianDong> temp = geenDao_kuCunBianDongUtils.queryBianDongByOrderId(list.get(currentPos).getId());
                            // Reset so the description reply is handled in its default mode.
                            shoumingtype=0;
                            getKuCunShuoMing(getpid_lie(temp));
                        }
                    }
                    break;
                case 32:
                    if (isflag) {
                        getKuCunShuoMing3(msg.obj.toString(), (ArrayList<Entity_Work.Entity_Product>)msg.getData().getSerializable("data"));
                    }
                    break;
                case 33:
                    if (isflag) {
                        if(fragment_cangGuan!=null) {
                            fragment_cangGuan.setDataHttp4();
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 34:
                    getListHttp(1);
                    break;
                case 35://无缺货可补产品
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    DialogFactory.showDialog(getContext(), "无缺货可补产品");
                    break;
                case 36://有缺货可补产品
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    final Dialog_Center center = new Dialog_Center(getContext(), "有缺货可补产品,是否缺货补货？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void cancel() {

                        }
                        // The request is started from the host activity with code 2, so the result
                        // reaches that activity's onActivityResult, not this fragment's.
                        @Override
                        public void ok() {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), Activity_Product_Have_BuHuo.class);
                            intent.putExtra("src", "cangguan");
                            // Passed as a string, for example position 3 becomes "3".
                            intent.putExtra("pos", currentPos + "");
                            intent.putExtra("orderid", list.get(currentPos).getId());
                            intent.putExtra("data", (Serializable)list.get(currentPos));
                            ((Activity) getContext()).startActivityForResult(intent, 2);
                        }
                    });
                    break;
                case 202:
                    httpKuCunInfo(msg.obj.toString());
                    break;
                case 203:
                    httpKuCunShuoMingInfo(msg.obj.toString());
                    break;
                case 204:
                    if (isflag) {
                        httpKuCun2Info(msg.obj.toString());
                    }
                    break;
                case 205:
                    if (isflag) {
                        httpKuCunShuoMing2Info(msg.obj.toString());
                    }
                    break;
                case 206:
                    errorOrderHttpBack(msg.obj.toString());
                    break;
                case 207:
                    fukucunBackInfo(msg.obj.toString());
                    break;
                case 208:
                    httpBackInfo3(msg.obj.toString());
                    break;
                case 209:
                    httpKuCun3Info(msg.obj.toString());
                    break;
                // Load-more is turned back on so the user can try again after a failed request.
                case 404://联网失败
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                // The progress dialog is closed before parsing, so a parse error cannot leave it
                // open.
                case 200:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
    /**
     * Joins each row's getContext2() value with the R.string.douhao separator. With a ","
     * separator, rows "a" and "b" give "a,b". A null or empty list gives "".
     */
    private String getpid_lie(List<GeenDao_KuCunBianDong>temp){
        String pid_lie = "";
        if(temp!=null&&temp.size()!=0){
            for (GeenDao_KuCunBianDong wc:temp) {
                pid_lie = pid_lie + getline(wc).getContext2()+getContext().getString(R.string.douhao);
            }
        }
        // Removes the trailing separator by its own length, so a separator longer than one
        // character also works.
        if(!Utils.isEmpty(pid_lie)) {
            pid_lie = pid_lie.substring(0, pid_lie.length()-getContext().getString(R.string.douhao).length() );
        }
        return pid_lie;
    }
}
