package com.pelreren.pelreren.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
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

public class Fragment_CangGuan_CPCK extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private XutilsHttpUtil xhu = null;// http请求访问第一步
    private RequestParams params;//http请求参数
    private PullRefreshAndLoadMoreListView listView; //用于显示的列表
    private SwipeRefreshLayout swipeRefreshLayout;//刷新控件
    private Adapter_StoreKeeper_ChuKu adapter;// ListView适配器:显示
    private TextView noData = null;
    private String stateid;// 用于ListView 状态值
    private Dialog dialog = null;

    private String jiazai="";

    private int currentPos; //当前点击的数据位置
    private int currentPage = 1;// 索引。http请求页码。每次刷新，加载会自动修改，页码值会自动改变
    private int shoumingtype = 0;

    private ArrayList<Entity_Work> listTemp = new ArrayList<>(); //http:用于保存http后台数据
    private ArrayList<Entity_Work> list = new ArrayList<>(); //ListView数据源：列表显示 显示列表值

    private ArrayList<GeenDao_KuCunBianDong> list4 = new ArrayList<GeenDao_KuCunBianDong>();// http:库存变动
    private ArrayList<GeenDao_KuCunShuoMing> list5 = new ArrayList<GeenDao_KuCunShuoMing>();// http:库存说明

    private GeenDao_Time geenDao_timekucunbiandong = null; //时间
    private GeenDao_Time geenDao_timekucunshuoming = null; //时间

    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;

    private Fragment_CangGuan fragment_cangGuan = null;

    private ExecutorService executorService = null;//线程池
    private Gson gson = null;
    private boolean ispay = true;
    private boolean isflag=true;

    private Runnable task9 = new Runnable() {
        public void run() {
            // Skips the insert for an empty batch. This runs on the executor so the database write
            // stays off the UI thread.
            if (list5.size() != 0)
                geenDao_kuCunShuoMingUtils.insertMultMeizi(list5);
        }
    };

    private void getSqlFroData2(){// 将listTemp中的值添加到当前列表显示值中
        // Page 1 means a refresh, so the old rows are cleared and replaced rather than appended
        // to.
        if (currentPage == 1)
            list.clear();
        if (listTemp == null || listTemp.size() == 0) {
            // Posting makes the refresh indicator stop on the UI thread after pending layout work.
            // Both branches do the same thing.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            list.addAll(listTemp);
            adapterInit();
            return;
        } else {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
                list.addAll(listTemp);
                adapterInit();
        }
    }

    private void getKuCun() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        // With no stored update time, "0" is sent as updatetime. Otherwise only changes since the
        // stored time are requested.
        if(geenDao_timekucunbiandong!=null&&!Utils.isEmpty(geenDao_timekucunbiandong.getTime_update())){
            params.addQueryStringParameter("updatetime", geenDao_timekucunbiandong.getTime_update());
        }else{
            params.addQueryStringParameter("updatetime", "0");
        }
        // Fixed filter values that this request always sends.
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpKuCunInfo(String str) {// 第三步，进行解析处理。并存储
        try {
            JSONObject jsonObject2 = new JSONObject(str);
            // A "false" state returns before list4 is cleared, so the previous batch stays in
            // list4.
            if (jsonObject2.getString("state").equals("false"))
                return;
            JSONObject jsonObject = jsonObject2.getJSONObject("data");
            String count = jsonObject.getString("count");
            list4.clear();
            Type listType = new TypeToken<List<GeenDao_KuCunBianDong>>() {
            }.getType();
            String data = jsonObject.getString("detail");
            ArrayList<GeenDao_KuCunBianDong> listTemp = gson.fromJson(data, listType);
            list4.addAll(listTemp);
            // When the server reports more than 200 changed rows, no sync time is recorded. On
            // page 1 the parent fragment is asked to fetch again through setDataHttp3. With 200 or
            // fewer, the time record is stamped and saved by task4.
            if (Integer.parseInt(count) > 200) {
                if (currentPage == 1) {
                    if(fragment_cangGuan!=null)
                        fragment_cangGuan.setDataHttp3();
                }
            } else {
                if (geenDao_timekucunbiandong != null) {
                    geenDao_timekucunbiandong.setJiekou("GetCacheInfo_Product_Detail");
                } else {
                    geenDao_timekucunbiandong = new GeenDao_Time();
                    // A new time record is keyed by the R.string.kucun text, so the same id is
                    // reused on every sync.
                    geenDao_timekucunbiandong.setId(getString(R.string.kucun));
                    geenDao_timekucunbiandong.setJiekou("GetCacheInfo_Product_Detail");
                }
                geenDao_timekucunbiandong.setComid(UserData.CompanyId(getContext()));
                geenDao_timekucunbiandong.setNow_time(Utils.getCurrentTime());
                executorService.execute(task4);
            }
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    private void getKuCunShuoMing() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        // Same updatetime fallback as getKuCun, tracked by its own time record.
        if(geenDao_timekucunshuoming!=null&&!Utils.isEmpty(geenDao_timekucunshuoming.getTime_update())){
            params.addQueryStringParameter("updatetime", geenDao_timekucunshuoming.getTime_update());
        }else{
            params.addQueryStringParameter("updatetime", "0");
        }
        params.addQueryStringParameter("type_dj", "100");
        params.addQueryStringParameter("state_dj", "100");
        params.addQueryStringParameter("churukutype", "100");
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Librarydetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpKuCunShuoMingInfo(String str) {// 第三步，进行解析处理。并存储
        try {
            JSONObject jsonObject2 = new JSONObject(str);
            if (jsonObject2.getString("state").equals("false"))
                return;
            JSONObject jsonObject = jsonObject2.getJSONObject("data");
            String count = jsonObject.getString("count");
            list5.clear();
            Type listType = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
            }.getType();
            String data = jsonObject.getString("detail");
            ArrayList<GeenDao_KuCunShuoMing> listTemp = gson.fromJson(data, listType);
            list5.addAll(listTemp);
            // Unlike the stock-change parser, this batch is also written to the local store
            // (task9) when count exceeds 200, not only when the sync completes.
            if (Integer.parseInt(count) > 200) {
                if (currentPage == 1) {
                    if(fragment_cangGuan!=null)
                        fragment_cangGuan.setDataHttp4();
                }
                executorService.execute(task9);
            } else {
                // An existing record keeps its stored jiekou, which is set only on creation. The
                // stock-change parser sets it every time.
                if (geenDao_timekucunshuoming == null) {
                    geenDao_timekucunshuoming = new GeenDao_Time();
                    geenDao_timekucunshuoming.setId(getString(R.string.kucunshuoming));
                    geenDao_timekucunshuoming.setJiekou("GetCacheInfo_Product_Librarydetail");
                }
                geenDao_timekucunshuoming.setComid(UserData.CompanyId(getContext()));
                geenDao_timekucunshuoming.setNow_time(Utils.getCurrentTime());
                executorService.execute(task5);
            }
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    public void handlerMessage(Message msg) {
        // Once ispay is false, every message is dropped, including the 404 failure path and the
        // dialog dismissals.
        if (!ispay)
            return;
        switch (msg.what) {
            case 200:// 1 解析后台数据
                // Closes the loading dialog before parsing, so it closes even if parsing fails.
                DialogFactory.dialogDismiss(getActivity(), dialog);
                httpBackInfo(msg.obj.toString());
                break;
            case 202:
                httpKuCunInfo(msg.obj.toString());
                break;
            case 203:
                httpKuCunShuoMingInfo(msg.obj.toString());
                break;
            case 204:
                // Cases 204, 205, 27, 28, 29, 31, 32 and 33 only act while isflag is true. Case 26
                // sets it back to true, so results arriving before the first case 26 after isflag
                // goes false are discarded.
                if(isflag)
                    httpKuCun2Info(msg.obj.toString());
                break;
            case 205:
                if(isflag)
                    httpKuCunShuoMing2Info(msg.obj.toString());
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
            case 26:
                isflag=true;
                getSqlFroData2();
                // The two cache syncs start only on a first-page load, not when loading more
                // pages.
                if (currentPage == 1) {
                    if(!Utils.isEmpty(jiazai)){
                        // Drops the final character of jiazai before passing it on, e.g. "a,b,"
                        // becomes "a,b". This runs only on page 1 and only when jiazai is
                        // non-empty, so substring never gets a negative end.
                        jiazai=jiazai.substring(0,jiazai.length()-1);
                        getkucun3(jiazai);
                    }
                    getKuCun();
                    getKuCunShuoMing();
                }
                break;
            case 25:// 3 刷新列表
                swipeRefreshLayout.setRefreshing(false);
                if (list.size() == 0)
                    noData.setVisibility(View.VISIBLE);
                else
                    noData.setVisibility(View.GONE);
                // A new adapter is built on every case 25, and load-more is turned off for this
                // list.
                adapter = new Adapter_StoreKeeper_ChuKu(getContext(), list, "", stateid);
                listView.setAdapter(adapter);
                listView.setOnCanLoadMore(false);
                break;
            case 27:
                if(isflag) {
                    shoumingtype = 0;
                    getKuCunShuoMing(msg.obj.toString());
                }
                break;
            case 28:
                if(isflag) {
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    getHuoPinXiangQing();
                }
                break;
            case 29:
                if(isflag) {
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            case 23:
                if (currentPage == 1) {
                    // Same trim as in case 26, but here getSqlFroData runs on every page, not only
                    // page 1.
                    if(!Utils.isEmpty(jiazai)){
                        jiazai=jiazai.substring(0,jiazai.length()-1);
                        getkucun3(jiazai);
                    }
                }
                getSqlFroData();
                break;
            case 33:
                if(isflag) {
                    if (fragment_cangGuan != null) {
                        fragment_cangGuan.setDataHttp4();
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 34:
                getListHttp(1);
                break;
            case 404:
                // After a failed request, load-more is re-enabled so the user can retry by
                // scrolling.
                listView.onLoadMoreComplete();
                listView.setOnCanLoadMore(true);
                if (list == null || list.size() == 0)
                    noData.setVisibility(View.VISIBLE);
                DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                break;
            case 30:
                getSqlFroData2();
                break;
            case 31:
                if(isflag){
                    String ishave_buhuo=msg.obj.toString();
                    if(Utils.isEmpty(ishave_buhuo)){
                        // An empty reply marks the clicked row's qingdan as "0". currentPos must
                        // still index a row in list.
                        list.get(currentPos).setQingdan("0");
                        adapter.notifyDataSetChanged();
                        DialogFactory.dialogDismiss(getActivity(), dialog);
                        return;
                    }else{
                        // A "2" reply re-queries stock by the clicked order's id. A "3" reply
                        // builds the description request from locally stored stock changes for
                        // that order. Any other non-empty reply does nothing, and the dialog stays
                        // open.
                        if(!Utils.isEmpty(ishave_buhuo)&&ishave_buhuo.equals("2")){
                            getKuCun2(list.get(currentPos).getId());
                        }else{
                            if(!Utils.isEmpty(ishave_buhuo)&&ishave_buhuo.equals("3")){
                                List<GeenDao_KuCunBianDong> listfukucun=geenDao_kuCunBianDongUtils.queryBianDongByOrderId(list.get(currentPos).getId());
                                shoumingtype = 0;
                                getKuCunShuoMing(getpid_lie(listfukucun));
                            }
                        }
                    }
                }
                break;
            case 35:
                DialogFactory.dialogDismiss(getContext(), dialog);
                DialogFactory.showDialog(getContext(), "无缺货可补产品");
                break;
            case 36:
                DialogFactory.dialogDismiss(getContext(), dialog);
                Dialog_Center dialog_center=new Dialog_Center(getContext(),"有缺货可补产品,是否缺货补货？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        Intent intent=new Intent();
                        intent.setClass(getContext(), Activity_Product_Have_BuHuo.class);
                        intent.putExtra("src","cangguan");
                        intent.putExtra("pos",currentPos+"");
                        intent.putExtra("orderid",list.get(currentPos).getId());
                        intent.putExtra("data",(Serializable) list.get(currentPos));
                        ((Activity)getContext()).startActivityForResult(intent,2);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case 32:// 库存说明
                if(isflag)
                    getKuCunShuoMing3(msg.obj.toString(), (ArrayList<Entity_Work.Entity_Product>) msg.getData().getSerializable("data"));
                break;
        }

    }

    private String getpid_lie(List<GeenDao_KuCunBianDong> list) {
        String data="";
        if(list==null||list.size()==0)
            return data;
        for (GeenDao_KuCunBianDong dong:list) {
            // Joins each row's getContext2 value with the douhao string, then strips the one
            // trailing separator by its length. For values A and B this gives A, separator, B. A
            // null or empty list yields "".
            data=data+getline(dong).getContext2()+getContext().getString(R.string.douhao);
        }
        if(!Utils.isEmpty(data)){
            data=data.substring(0,data.length()-getContext().getString(R.string.douhao).length());
        }
        return data;
    }


}
