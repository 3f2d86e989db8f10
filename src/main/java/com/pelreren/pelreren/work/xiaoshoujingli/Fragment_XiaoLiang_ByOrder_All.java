package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search_FileText;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_XiaoLiang_ByOrder_All extends BaseFragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, View.OnClickListener,HandlerUtils.OnReceiveMessageListener {
    private String productTime="";// 产品上次更新时间
    private String ordertime=""; // 业务单上次更新时间
    private String kwStr;// 搜索关键词

    private String myid = "";
    private Fragment_Search_FileText fragSearch;
    private int currentPos;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private RequestParams params;

    private int currentPage = 1;// 当前页面的页码
    private int MAX_LOAD_COUNT = 15; // 单页面最大加载数
    private int nextPage;//下一页

    private XutilsHttpUtil xhu = null;
    private ArrayList<GeenDao_Order> listsave = new ArrayList<GeenDao_Order>();
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();//缓存加载的数据用于判断是否加载到底结束
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    private ArrayList<GeenDao_Product> listpModle = new ArrayList<GeenDao_Product>();

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog dialog;
    private boolean ispay = true;
    private View view;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_Time geenDao_time = null;
    private GeenDao_Time geenDao_time2 = null;

    private ExecutorService executorService = null;
    private Adapter_OfficeWork_Item adapter = null;
    private Gson gson = null;
    private String src;

    private String loadtype="0";
    private String timetype="0";
    private LinearLayout layoutTime=null;
    private LinearLayout searchLayout = null;
    private EditText searchEdit = null;

    private TimeSelect timeSelect = null;
    private TextView text1time;
    private TextView text2time;
    private String count_jb="0";
    private String startdate;
    private String enddate;
    private TextView text1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String customerids = "";
    private String areaid = "";
    private String productid = "";
    private String ywyids = "";
    private String allmoney=null;


    @Override
    public View initView() {
        // The view is inflated once and reused when the fragment rebuilds its view.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_common_listview, null);
        }
        return view;
    }

    @Override
    public void initData() {
        findById();
        click();
        otherInit();
    }

    //绑定控件
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text1=(TextView)view.findViewById(R.id.text1);
        text1time=(TextView)view.findViewById(R.id.text1time);
        text2time=(TextView)view.findViewById(R.id.text2time);
        layoutTime=(LinearLayout)view.findViewById(R.id.layoutTime);
        searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
        searchEdit = (EditText)view.findViewById(R.id.searchEdit);
    }
    //给控件添加事件
    public void click() {
        //关闭下拉刷新功能
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);

        fragSearch = new Fragment_Search_FileText(view,getContext());
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String s) {
                kwStr = s;
                dialog = new DialogFactory().loadDialogBlack(Fragment_XiaoLiang_ByOrder_All.this.getActivity(), getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });

        timeSelect = new TimeSelect(getActivity(),"3","选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String s) {
                // The picker returns "year-month". The start label gets the first day of that
                // month and the end label the last day. Either change reloads from page 1.
                if(timetype.equals("1")){
                    startdate=Utils.getMonthStartOrEndDay(Integer.parseInt(s.split("-")[0]),Integer.parseInt(s.split("-")[1]),"start");

                    text1time.setText(s);
                }else if(timetype.equals("2")){
                    enddate=Utils.getMonthStartOrEndDay(Integer.parseInt(s.split("-")[0]),Integer.parseInt(s.split("-")[1]),"end");
                    text2time.setText(s);
                }
                dialog = new DialogFactory().loadDialogBlack(Fragment_XiaoLiang_ByOrder_All.this.getActivity(), getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });



    }



    /**
     * 搜索按钮click
     */
    public void getSearchLayout(){
        // Hiding the search bar clears kwStr, so the next load takes the non-keyword branch in
        // httpBackInfo. It does not reload by itself.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            Utils.hideInput(getContext(),searchLayout);
            kwStr = "";
            searchEdit.setText("");
        } else {
            Utils.toggleInput(getContext());
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.setHint("请输入产品名称");
            searchEdit.requestFocus();
        }
    }
    /**
     * 初始化数据
     */
    public void otherInit() {
        swipeRefreshInit();
        executorService = Executors.newCachedThreadPool();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        gson = new Gson();
        Bundle bundle = getArguments();
        myid = UserData.UserId(getContext());
        if (bundle != null) {
            // Empty bundle values become "" so the request parameters never carry a missing
            // filter.
            src = Utils.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
            productid = Utils.isEmpty(bundle.getString("productid")) ? "" : bundle.getString("productid");
            ywyids = Utils.isEmpty(bundle.getString("ywyids")) ? "" : bundle.getString("ywyids");
            customerids = Utils.isEmpty(bundle.getString("customerids")) ? "" : bundle.getString("customerids");
            areaid = Utils.isEmpty(bundle.getString("areaid")) ? "" : bundle.getString("areaid");

            // For "zidingyi" the default range runs from the first day of the month five months
            // back to the last day of the current month, six months counting both ends.
            if(!Utils.isEmpty(src)&&src.equals("zidingyi")){
                String time=Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -5);
                startdate=Utils.getMonthStartOrEndDay(Integer.parseInt(time.split("-")[0]),Integer.parseInt(time.split("-")[1]),"start");
                enddate=Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getCurrentTime_YM().split("-")[0]),Integer.parseInt(Utils.getCurrentTime_YM().split("-")[1]),"end");
                text1time.setText(getDate(startdate));
                text2time.setText(getDate(enddate));
                layoutTime.setVisibility(View.VISIBLE);
                text1.setVisibility(View.VISIBLE);
            }else{
               // Other sources take the range as given in the bundle, and the labels keep their
               // defaults.
               startdate=bundle.getString("startdate");
               enddate=bundle.getString("enddate");
               text1.setVisibility(View.VISIBLE);
               text1.setText("");

            }
        }
        dialog = new DialogFactory().loadDialogBlack(this.getActivity(), getResources().getString(R.string.isloading));
        // The time record id is stored as a string resource and parsed to long, so it must hold
        // digits only.
        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
        if (geenDao_time != null) {
            ordertime=geenDao_time.getTime_update();
        } else {
            ordertime="0";
        }
        getListHttp(1);

    }

    private void swipeRefreshInit() {

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(1);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The cache time is read again on each pull so the refresh request sends the
                // latest update time.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));
                if (geenDao_time != null) {
                    ordertime=geenDao_time.getTime_update();
                } else {
                    ordertime="0";
                }
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 获取网络数据
     */
    private void getListHttp(int currentPage) {
        // Store the requested page before sending so the response handling and adapterInit see the
        // page this request asked for; page 1 resets the adapter.
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("startmonth", getDate(startdate));
        params.addQueryStringParameter("endmonth", getDate(enddate));
        // maxid carries the page number, not a record id.
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "" + MAX_LOAD_COUNT);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("customerids", customerids);
        params.addQueryStringParameter("ywyids", ywyids);
        // Update time of the local order cache, "0" when no time record exists, so the server can
        // compare it with its own data.
        params.addQueryStringParameter("updatetime",ordertime);
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=Find_MoneysellByOrders&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * Parses the sales reply and picks the data source for later pages: loadtype "0" loads more
     * from the server, "1" from the local cache. A JSON error only prints and leaves the list
     * unchanged.
     */
    private void httpBackInfo(String s) {
        try {
            JSONObject j = new JSONObject(s);
            // A "false" state shows the server message and stops, so the list and loadtype stay as
            // they were.
            if(j.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(),j.getString("msg"));
                return;
            }
            JSONObject jsonObject=j.getJSONObject("data");
            int mysql_size = jsonObject.getInt("count");
            int mysql_daminosize=jsonObject.getInt("count_domino");
            count_jb=jsonObject.getString("count_jb");
            // Without a keyword, the relation between count and count_domino decides whether
            // server rows replace the cache or are only saved for local paging.
            if(Utils.isEmpty(kwStr)){
                if(mysql_size>mysql_daminosize){
                    //数据覆盖
                    allmoney=jsonObject.getString("allmoney");
                    // The cache is handled only on the first page, so later pages add to it.
                    if(currentPage==1&&Utils.isEmpty(kwStr)){
                        dataOrderAll_dataBase.kucunInfoSave();
                    }
                    Type listType = new TypeToken<List<GeenDao_Order>>() {}.getType();
                    listsave = (ArrayList<GeenDao_Order>) gson.fromJson(jsonObject.getString("detail"), listType);
                    executorService.execute(new SetDataList());//设置list控件中的数据
                    loadtype="0";
                }else{
                    allmoney=jsonObject.getString("allmoney");
                    Type listType = new TypeToken<List<GeenDao_Order>>() {}.getType();
                    loadtype="1";
                    listsave = (ArrayList<GeenDao_Order>) gson.fromJson(jsonObject.getString("detail"), listType);
                    executorService.execute(new SaveDataList());
                }
            }else{
                allmoney=jsonObject.getString("allmoney");
                //数据覆盖
                Type listType = new TypeToken<List<GeenDao_Order>>() {}.getType();
                listsave = (ArrayList<GeenDao_Order>) gson.fromJson(jsonObject.getString("detail"), listType);
                executorService.execute(new SetDataList());//设置list控件中的数据
                loadtype="0";
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }



    /**
     * Cuts a "yyyy-MM-dd" value down to "yyyy-MM" for the month parameters and labels. It returns
     * "" when the value is empty or has fewer than two parts.
     */
    private String getDate(String year){
        if(!Utils.isEmpty(year)){
            String[] dat=Utils.strToArray(year,"-");
            if(dat.length>=2){
                return dat[0]+"-"+dat[1];
            }
        }
        return "";
    }

    private DataOrderAll_DataBase dataOrderAll_dataBase = null;


    /**
     * 刷新listView数据
     */
    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            /**
             * 1、当加载的数据量不小于每页最大数量时， 可以记载下一页
             * 2、否则没有下一页，设置setOnCanLoadMore = false
             */
            if (listTemp.size() < MAX_LOAD_COUNT) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 builds a new adapter over list, and later pages only refresh the one already
        // attached.
        if (currentPage == 1) {
            adapter = new Adapter_OfficeWork_Item(getActivity(), list,"order");
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // 计算下一页的页码
        nextPage = (int)Math.ceil((double)list.size()/(double)MAX_LOAD_COUNT)+1;
    }

    @Override
    public void onLoadMore() {
        // currentPage is set first because LoadMoreData reads it for the cache query.
        currentPage = nextPage;
        if(loadtype.equals("0")){
            getListHttp(nextPage);
        }else if(loadtype.equals("1")){
            executorService.execute(new LoadMoreData());
        }
    }


    @Override
    public void onClick(View v) {
        if(v==text1time){
            timetype="1";
            timeSelect.getTime();
        }else if(v==text2time){
            timetype="2";
            timeSelect.getTime();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped so no result is handled after the fragment is destroyed.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    //全部数据处理线程
    private class SetDataList extends ThreadRun{

        @Override
        public void doSomeThing() {
            setDataToList(listsave);
            geenDao_orderUtils.insertMultMeizi(listsave,gson);
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    }

    /**
     * 加载更多数据处理缓存数据线程
     */
    private class LoadMoreData extends ThreadRun{

        @Override
        public void doSomeThing() {
         ArrayList<GeenDao_Order> listsaves2=geenDao_orderUtils.queryXiaoLiangFromCid(startdate,enddate,currentPage,customerids);
            setDataToList(listsaves2);
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    }

}
