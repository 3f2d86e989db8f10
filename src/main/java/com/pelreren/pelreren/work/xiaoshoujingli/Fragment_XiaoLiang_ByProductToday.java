/*
 * Shows a list of products with their sales amounts for a date range, loaded either from an HTTP
 * request or from a text file saved under the start date. onCreateView inflates the layout once,
 * then runs findById, click and otherInit in that order; otherInit reads the arguments and either
 * requests data or parses the saved text. getListHttp builds its query from shared fields (dates,
 * keyword, category filters), and the reply comes back through handlerMessage. handlerMessage may
 * save the reply and then passes it to httpBackInfo, which rebuilds list, totals the amounts and
 * binds a new adapter. getSearchKW, getListByType and zidingyiHttp change those fields and request
 * again; tapping a row opens the product detail activity.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销量
 * Activity_XiaoLiang_ByProduct
 */

public class Fragment_XiaoLiang_ByProductToday extends Fragment implements AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener{
    /**
     * Kept after the first inflate so that a recreated view hierarchy reuses it and the setup in
     * onCreateView runs only once per fragment instance.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;  //listView
    private Adapter_Product_List adapter;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private android.app.Dialog dialog;
    private String month = "";
    /**
     * Set from the arguments or by zidingyiHttp; sent as query parameters, and startdate is also
     * part of the saved-file key.
     */
    private String startdate,enddate;
    private String src,src1;  //来源
    private TextView noData;
    private LinearLayout titleLayout;//总销量
    private TextView text1, text2;
    private Fragment_Waiting_Listen fragment_Waiting_Listen;//分类筛选
    private LinearLayout waiting;
    private String categoryid, seriesid, attrid;
    /**
     * Keyword set by getSearchKW and kept for every later request; while it is non-empty, replies
     * are not saved to file.
     */
    private String kwStr;
    /**
     * Index into list, taken as the clicked position minus one.
     */
    private int cousspos;
    /**
     * Replaced on each successful parse; the adapter, onItemClick and the 404 branch all read this
     * same list.
     */
    private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<>();
    /**
     * Receives the HTTP results and delivers them to handlerMessage; its pending messages are
     * cleared in onDestroy.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that results arriving later are ignored.
     */
    private boolean ispay = true;
    private String fashuotype;
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
        titleLayout = (LinearLayout) view.findViewById(R.id.layout1);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        // Given the inflated root view and the context, so it must be created after inflation.
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(view, getContext());
        waiting = (LinearLayout) view.findViewById(R.id.waiting);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // Stays disabled unless otherInit finds arguments or getSearchKW runs.
        this.swipeRefreshLayout.setEnabled(false);      //刚开始设置为false
    }

    public void click() {
        // The list's own pull-to-refresh and load-more are turned off; refreshing goes through the
        // SwipeRefreshLayout.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnItemClickListener(this);
    }

    /**
     * 下拉刷新数据控件的初始化方法
     */
    private void swipeRefreshInit() {
        // 修改动画颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);       // 修改动画显示大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);     // 修改结束位置的距离顶端
        // 监听刷新事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp();  //实现网络请求
            }
        });
        // 为ListView添加滚动监听，当列表滚动到顶端再允许手势触发刷新事件，否则取消之
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Hides the waiting layout, shows a loading dialog that handlerMessage dismisses, enables
     * swipe refresh and requests with the new keyword.
     */
    public void getSearchKW(String searchkw){
        waiting.setVisibility(View.GONE);
        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        swipeRefreshLayout.setEnabled(true);
        kwStr=searchkw;
        getListHttp();
    }

    /**
     * 分类搜索
     * @param categoryid
     * @param seriesid
     * @param attrid
     */
    public void getListByType(String categoryid, String seriesid, String attrid) {
        // Returns without requesting while the waiting layout is visible, and then the new filter
        // values are not stored either.
        if(waiting.getVisibility()==View.VISIBLE){
            return;
        }
        // Queued with post so that the spinner is set on the UI thread after pending view work.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true); // 显示进度条
            }
        });
        this.categoryid = categoryid;
        this.seriesid = seriesid;
        this.attrid = attrid;
        getListHttp();
    }

    /**
     * 已完成自定义搜索
     */
    public void zidingyiHttp(String startdate,String enddate){
        // Unlike getListByType, the dates are stored before the waiting check, so they are kept
        // for the next request even when this call returns early.
        this.startdate=startdate;
        this.enddate=enddate;
        if(waiting.getVisibility()==View.VISIBLE){
            return;
        }
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true); // 显示进度条
            }
        });
        getListHttp();
    }

    /**
     * The handler holder is created first because getListHttp passes it to the HTTP helper;
     * without arguments nothing is loaded and swipe refresh stays disabled.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            categoryid = bundle.getString("categoryid");
            seriesid = bundle.getString("seriesid");
            attrid = bundle.getString("attrid");
            this.swipeRefreshLayout.setEnabled(true);//加载完fragment后，能够设置等设置
            swipeRefreshInit();//下拉刷新
            // Requests from the network when startdate is empty, equals today's date, or has no
            // saved text under startdate plus the class-name suffix; otherwise the saved reply is
            // parsed. A past start date that already has a saved file therefore triggers no
            // request.
            if(Utils.isEmpty(startdate)||startdate.equals(Utils.getCurrentTime_YMD())||Utils.isEmpty(Utils.jsonFromTxt(getContext(),startdate+"Fragment_XiaoLiang_ByProduct"))){
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true); // 显示进度条
                    }
                });
                getListHttp();
            }else{
                httpBackInfo(Utils.jsonFromTxt(getContext(),startdate+"Fragment_XiaoLiang_ByProduct"));
            }

        }
    }

    /**
     * 加载数据
     */
    private void getListHttp() {
        // A new helper is created for every request, and only the most recent one is finished in
        // onDestroy.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("startdate",startdate);
        params.addQueryStringParameter("enddate",enddate);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("sort", "2");
        params.addQueryStringParameter("categoryid", categoryid);
        params.addQueryStringParameter("seriesid", seriesid);
        params.addQueryStringParameter("attrid", attrid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByProduct&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 解析网络返回的信息
     *
     * @param json
     */
    private void httpBackInfo(String json) {
        // The reply must be a JSON object with "state"; a "false" state shows "msg" as a toast and
        // leaves list unchanged; otherwise "data" is read as an array of products.
        try {
            JSONObject dataJson = new JSONObject(json);
            if (dataJson.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(),dataJson.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                }.getType();
                list = new Gson().fromJson(dataJson.getString("data"), type);
                int flen= list.size();
                double r =0,ddou;
                for(int j=0;j<flen;j++ ){
                    // Null amounts count as zero; for amounts "12.5", null and "7.5" the total r
                    // is 20.0, which is then shown with two decimals.
                    ddou = Double.parseDouble(Utils.nullToZero(list.get(j).getAllmoney()));
                    r+= ddou;
                }
                // An empty result hides the total header and shows noData; a non-empty one shows
                // the header and hides noData.
                if (list.size() == 0) {
                    titleLayout.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                } else {
                    text2.setVisibility(View.GONE);
                    // The header reads as the end date followed by the total.
                    text1.setText(enddate+"总销量: " + Utils.get2PointNum(r+"") + "元");
                    titleLayout.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
                // The adapter gets the same list reference that onItemClick reads, so row
                // positions and click lookups match.
                adapter = new Adapter_Product_List(getContext(), list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The dialog is dismissed on every message, including when no loading dialog was
            // shown.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    this.swipeRefreshLayout.setRefreshing(false);
                    // Saves the reply only when a start date is set, no keyword is used and the
                    // start date is not today, which matches the check in otherInit that reads it
                    // back.
                    if(!Utils.isEmpty(startdate)&&Utils.isEmpty(kwStr)&&!startdate.equals(Utils.getCurrentTime_YMD())){     //储存本地信息
                        Utils.jsonToTxt(getContext(),msg.obj.toString(),startdate+"Fragment_XiaoLiang_ByProduct");
                    }
                        httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    this.swipeRefreshLayout.setRefreshing(false);
                    // On failure, rows from an earlier load stay; noData appears only when nothing
                    // has been loaded.
                    if(list.size() ==0){
                        noData.setVisibility(View.VISIBLE);      //数据出错与没数据一样效果，但要在错误提示下方有提示
                    }
                    DialogFactory.showToast(getActivity(),getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued messages first, and ispay also blocks any message that still gets through.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        DialogFactory.dialogDismiss(getActivity(), dialog);
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, a click at position 3 reads list entry 2.
        cousspos = position - 1;
        Intent intent = new Intent(getContext(), Activity_XiaoLiang_ByProduct.class);
        intent.putExtra("productid", list.get(cousspos).getProductid());
        intent.putExtra("productname", list.get(cousspos).getName());
        intent.putExtra("productguige", list.get(cousspos).getGuige());
        intent.putExtra("startdate", startdate);
        intent.putExtra("enddate", enddate);
        // Fixed values that tell the detail activity which source and type this list has.
        intent.putExtra("src", "shangpin");
        intent.putExtra("type", "zidingyi");
        intent.putExtra("month", month);
        startActivity(intent);
    }

    /**
     * Holds the list reference it is given without copying it, so a later parse needs a new
     * adapter, which httpBackInfo creates.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> list;

        public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> list) {
            this.context = context;
            this.list = list;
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
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row view is inflated only when none is recycled; its holder is stored as the tag
            // and read back when the view is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoliang_pro, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
                viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
                viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //显示基础的控示
            viewHolder.text1.setText(list.get(position).getName());
            viewHolder.text2.setText(list.get(position).getGuige());
            viewHolder.text3.setText("类别:" + list.get(position).getCategoryname());
            viewHolder.text4.setText("系列:" + list.get(position).getSeriesname());
            viewHolder.text5.setText("属性:" + list.get(position).getAttrname());
            // text7 is hidden and the image shown for every row.
            viewHolder.text7.setVisibility(View.GONE);
            viewHolder.text6.setText("金额:"+ list.get(position).getAllmoney()+"元");
            // The quantity line is set only when the count string is non-empty.
            if (!Utils.isEmpty(list.get(position).getCountstr())) {
                viewHolder.text8.setText("数量:" + list.get(position).getCountstr());
            }
            viewHolder.img.setVisibility(View.VISIBLE);

            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6, text7,text8;
            private ImageView img;
        }
    }
}
