package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Dialog;
import android.content.Intent;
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
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_OfficeWork;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/****
 * 订单列表
 */
public class Fragment_Xiaoliang_ByOrderList extends Fragment implements View.OnClickListener, 
    PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, com.pelreren.pelreren.work.xiaoshouneiqin.Adapter_OfficeWork_Item.OnUpdateData,HandlerUtils.OnReceiveMessageListener {

    private String startdate, enddate, kwtype, type, myid = "", src, kwStr;
    private int currentPos, currentPage = 1, nextPage;
    private RequestParams params;
    private int MAX_LOAD_COUNT = 10;
    private XutilsHttpUtil xhu = null;
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private ArrayList<Entity_Work> listchange = new ArrayList<>();
    private Adapter_OfficeWork_Item adapter;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    private TextView nodata, text1;

    private GeenDao_OrderUtils  geenDao_orderUtils = null;
    private Task1 task1 = null;
    private GeenDao_UserUtils geenDao_userUtils = null;

    private Dialog dialog;

    private class Task1 implements Runnable{
        @Override
        public void run() {
            ArrayList<GeenDao_Order> list =
                    geenDao_orderUtils.find_AllMoney_ByOrder(kwtype,kwStr,startdate,enddate,currentPage);
            setDataToList(list);
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    }

    public void getSearchHttp(String kw){
        kwStr = kw;
        dialog = DialogFactory.loadDialogTran(getActivity(),getResources().getString(R.string.isloading));
        new Thread(new Task1()).start();
    }

    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView textTitleOld;
    private SwipeRefreshLayout swipeRefreshLayout;

    private Fragment_Waiting_Listen fragment_Waiting_Listen;
    private LinearLayout waiting;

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

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text1 = (TextView) view.findViewById(R.id.text1);
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(view, getContext());
        waiting = (LinearLayout) view.findViewById(R.id.waiting);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
    }

    public void otherInit() {
        task1 = new Task1();
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_userUtils = new GeenDao_UserUtils(getContext());


        Bundle bundle = getArguments();
        myid = UserData.UserId(getContext());
        if (bundle != null) {
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            type = bundle.getString("type");
            src = Utils.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");

            if (Utils.isEmpty(type)) {
                if (Utils.isEmpty(src) || !src.equals("zidingyi")) {
                    swipeRefreshInit();
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    kwtype = "0";
                    new Thread(task1).start();
                } else {
                    swipeRefreshLayout.setEnabled(false);
                    waiting.setVisibility(View.VISIBLE);
                    fragment_Waiting_Listen.setString("查找销量可能花费3-5分钟，您确定需要加载吗？");
                    fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
                        @Override
                        public void refreshDate() {
                            waiting.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setEnabled(true);
                            swipeRefreshInit();
                            swipeRefreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    swipeRefreshLayout.setRefreshing(true);
                                }
                            });
                            kwtype = "0";
                        }
                    });
                }
            } else {
                swipeRefreshInit();
                if (type.equals("2")) {
                    kwtype = "4";
                } else if (type.equals("3")) {
                    kwtype = "2";
                } else if (type.equals("4")) {
                    kwtype = "1";
                } else if (type.equals("5")) {
                    kwtype = "3";
                }
            }

        }
    }


    private void swipeRefreshInit() {
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("maxid", this.currentPage + "");
        params.addQueryStringParameter("fcount", MAX_LOAD_COUNT + "");
        params.addQueryStringParameter("customerid", "");
        params.addQueryStringParameter("kw",kwStr);
        params.addQueryStringParameter("kwtype",kwtype);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindOrderByDate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }


    private void getAllByMoneyHttp(){
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("kw",kwStr);
        params.addQueryStringParameter("kwtype",kwtype);
        params.addQueryStringParameter("customerid", "");
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=FindOrderAllmoneyByDate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String msg) {
        try {
            JSONObject dataObject = new JSONObject(msg);
            if (dataObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), dataObject.getString("msg"));
                return;
            }

            Type type2 = new TypeToken<List<Entity_Work>>() {}.getType();
            if (currentPage == 1) {
                list.clear();
            }
            listTemp = (ArrayList<Entity_Work>) new Gson().fromJson(dataObject.getString("data"), type2);
            listchange.clear();
            listchange.addAll(listTemp);
            if (list.isEmpty() || listTemp.isEmpty() || listchange.isEmpty()) {
                list.addAll(listTemp);
            } else {
                if (currentPage <= 10) {
                    for (int i = 0; i < listTemp.size(); i++) {
                        for (int j = 0; j < list.size(); j++) {
                            if (listTemp.get(i).getId().equals(list.get(j).getId())) {
                                listchange.remove(listTemp.get(i));
                            }
                        }
                    }
                    list.addAll(listchange);
                } else {
                    list.addAll(listTemp);
                }
            }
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
            if (currentPage == 1) {
                adapter = new Adapter_OfficeWork_Item(getActivity(), list, "order");
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            nextPage = (int) (Math.ceil(list.size() / (double) MAX_LOAD_COUNT)) + 1;

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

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
        if (currentPage == 1) {
            adapter = new Adapter_OfficeWork_Item(getActivity(), list, "order");
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        nextPage = (int) (Math.ceil(list.size() / (double) MAX_LOAD_COUNT)) + 1;
    }

    private void httpAllmoneyBack(String msg){
        try{
            JSONObject dataObject = new JSONObject(msg);
            if (dataObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), dataObject.getString("msg"));
                return;
            }

            text1.setVisibility(View.VISIBLE);
            JSONObject money = new JSONObject(dataObject.getString("data"));

            text1.setText("共"+money.getString("count")+"张单据,总销售额"+money.getString("allmoney")+"元");

        }catch(JSONException e){
            System.out.println(e.toString());
        }
    }
    @Override
    public void onLoadMore() {
        currentPage = nextPage;
        new Thread(task1).start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        currentPos = i - 1;
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
            adapter.notifyDataSetChanged();
            changeHasReadHttp(list.get(currentPos).getId());
        }
    }

    public void changeHasReadHttp(String orderid) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void readBackInfo(String msg) {
        try {
            JSONObject dataObject = new JSONObject(msg);
            if (dataObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), dataObject.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    public void allHasReadHttp() {
        if (adapter == null) {
            return;
        }
        if (list.size() == 0) {
            return;
        }
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIfhasread().equals("0")) {
                list.get(i).setIfhasread("1");
            }
        }
        adapter.notifyDataSetChanged();
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype", "5");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void allHasReadBackInfo(String msg) {
        try {
            JSONObject dataObject = new JSONObject(msg);
            if (dataObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), dataObject.getString("msg"));
                return;
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (resultCode) {
                case 1:
                    int pos = Integer.parseInt(data.getStringExtra("pos"));
                    try {
                        JSONObject dataObject = new JSONObject(data.getStringExtra("data"));
                        java.lang.reflect.Type type2 = new TypeToken<List<Entity_Work>>() {}.getType();
                        ArrayList<Entity_Work> list = (ArrayList<Entity_Work>) new Gson().fromJson(dataObject.getString("data"), type2);
                        if (list.size() > 0) {
                            Entity_Work entity_work = list.get(0);
                            this.list.set(pos, entity_work);
                            adapter.notifyDataSetChanged();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    if (requestCode == 1) {
                        int pos2 = Integer.parseInt(data.getStringExtra("pos"));
                        this.list.remove(pos2);
                        adapter.notifyDataSetChanged();

                    } else {
                        int pos2 = Integer.parseInt(data.getStringExtra("pos"));
                        Entity_Work entity_work = this.list.get(pos2);
                        entity_work.setState("作废");
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    int pos3 = Integer.parseInt(data.getStringExtra("pos"));
                    this.list.remove(pos3);
                    adapter.notifyDataSetChanged();
                    ((Fragment_OfficeWork)getParentFragment()).redPointBackInfo();
                    break;
                case 5:
                    listView.removeFooter();
                    int pos5 = Integer.parseInt(data.getStringExtra("pos"));
                    this.list.remove(pos5);
                    adapter.notifyDataSetChanged();
                    break;
                case 6:
                    listView.removeFooter();
                    String wldzid6 = data.getStringExtra("wldzid");
                    this.list.get(currentPos).setWldzid(wldzid6);
                    this.list.get(currentPos).setIsVisibleInfo(false);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder != null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }

    }

    @Override
    public void remoneFoot() {
        listView.removeFooter();
    }


    private void getInfoHttp(String orderid, int pos) {
        currentPos = pos;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("orderid", orderid);
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

}
