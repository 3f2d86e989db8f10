/*
 * A fragment that lists the stock-in and stock-out records of one product, fetched from a remote
 * API 15 rows at a time. otherInit reads the filters from the fragment arguments. It then either
 * loads at once, or, when the source is "zidingyi", shows a waiting panel and loads only after the
 * user confirms. Every load goes through getListHttp; the reply comes back via the HandlerHolder
 * to handlerMessage, which passes successful bodies to httpBackInfo. httpBackInfo fills the shared
 * list, resets or refreshes the adapter and computes nextPage for onLoadMore. Tapping a row opens
 * a per-record detail screen.
 */
package com.pelreren.pelreren.work.cangguan;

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
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Store_ChuOrRuKu_MingXiByProduct extends Fragment
        implements AdapterView.OnItemClickListener, View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        HandlerUtils.OnReceiveMessageListener{

    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private XutilsHttpUtil xhu=null;
    /**
     * Request filters kept between calls, so refreshes, paging and date changes resend the same
     * keyword, type, series and attribute until something replaces them.
     */
    private String month = "", storeid, startdate, enddate, ftype, kwStr,src,src1,
                    titlename,seriesid,attrid,pid,ptype,pname,timeType;

    private Adapter_OutIn_Stock adapter;
    private ArrayList<Entity_WareHouse>
            list = new ArrayList<Entity_WareHouse>(),
            listTemp=new ArrayList<Entity_WareHouse>();
    /**
     * currentPage is the page of the request in flight; nextPage is derived from the rows received
     * so far; cousspos is the list index of the last tapped row.
     */
    private int currentPage=1,nextPage,cousspos;
    private RequestParams params;
    private Dialog dialog;
    private TextView noData,text1time,text2time,text1,text2;
    private LinearLayout titleLayout,layoutTime;
    private TimeSelect timeSelect;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private String fashuotype;
    private LinearLayout waiting;
    private Fragment_Waiting_Listen fragment_Waiting_Listen;
    /**
     * Cleared in onDestroy so that replies arriving after destruction are ignored by
     * handlerMessage.
     */
    private boolean ispay=true;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the fragment's view is created again, the same
        // hierarchy is returned without running init or sending another request.
        if(view==null){
           view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
           findById();
           click();
           otherInit();
        }
        return view;
    }

    public void findById(){
        listView=(PullRefreshAndLoadMoreListView)
                view.findViewById(R.id.listView);
        noData=(TextView)view.findViewById(R.id.noData);
        titleLayout=(LinearLayout)view.findViewById(R.id.layout1);
        layoutTime=(LinearLayout)view.findViewById(R.id.layoutTime);
        text1time=(TextView)view.findViewById(R.id.text1time);
        text2time=(TextView)view.findViewById(R.id.text2time);
        text1=(TextView)view.findViewById(R.id.text1);
        text2=(TextView)view.findViewById(R.id.text2);
        fragment_Waiting_Listen=new Fragment_Waiting_Listen(view,getContext());
        waiting=(LinearLayout)view.findViewById(R.id.waiting);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        // Pull-to-refresh stays off until otherInit starts a load or getSearchKW runs.
        swipeRefreshLayout.setEnabled(false);
    }
    public void click(){
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnLoadMoreListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        // One picker serves both date fields; onClick stores in timeType which field was tapped
        // before opening it.
        timeSelect=new TimeSelect(getActivity(),"1","选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // Depends on onClick having set timeType before the picker reports a time.
                if(timeType.equals("1")) {
                    // The picked start is compared with the end date currently shown; a positive
                    // result rejects the pick, and both dates and the list stay unchanged.
                    int i = Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time));
                    if (i > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    }
                    dialog= DialogFactory.loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));
                    text1time.setText(time);
                    startdate=time;
                    enddate=text2time.getText().toString();
                    // Restarting at page 1 makes httpBackInfo clear the list, so rows from the old
                    // date range are not mixed with the new ones.
                    getListHttp(1);
                }else{
                    // The mirror check for the end date: a negative comparison against the shown
                    // start rejects the new end.
                    int i = Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time));
                    if (i < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                        return;
                    }
                    dialog= DialogFactory.loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));
                    text2time.setText(time);
                    startdate=text1time.getText().toString();
                    enddate=time;
                    getListHttp(1);
                }
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);//设置刷新进度条的颜色
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from page 1, discarding pages already loaded.
                getListHttp(1);
            }
        });
        //为listView设置OnScrollListener
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Hides the waiting panel, so a keyword search loads without the confirmation step; the
     * keyword stays in kwStr for later pages and refreshes.
     */
    public void getSearchKW(String kw){
        waiting.setVisibility(View.GONE);
        dialog= DialogFactory.loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));
        swipeRefreshLayout.setEnabled(true);
        kwStr=kw;
        getListHttp(1);
    }

public void getListByType(String ftype,String seriesID,String attrID){
    // While the confirmation panel is up, the type change is dropped entirely and the new filters
    // are not stored.
    if(waiting.getVisibility()==View.VISIBLE)
        return;
    // Posted to the view's message queue so the spinner is set even if the layout has not been
    // laid out yet.
    swipeRefreshLayout.post(new Runnable() {
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(true);
        }
    });
    this.ftype=ftype;
    seriesid=seriesID;
    attrid=attrID;
    getListHttp(1);
}

public void zidingyiHttp(String start,String end){
    // Unlike getListByType, the dates are stored before the waiting check, so a range chosen
    // before confirmation is still used by the load that refreshDate starts.
    startdate=start;
    enddate=end;
    if(waiting.getVisibility()==View.VISIBLE)
        return;
    swipeRefreshLayout.post(new Runnable() {
        @Override
        public void run() {
            swipeRefreshLayout.setRefreshing(true);
        }
    });
    getListHttp(1);
}

    public void otherInit(){
        // The holder routes HTTP results back to handlerMessage on this fragment; it must exist
        // before any getListHttp call.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle=this.getArguments();
        // Without arguments, no request is sent and the list stays empty.
        if(bundle!=null) {
            month=bundle.getString("month");
            ftype=bundle.getString("ftype");
            src1 = bundle.getString("src");
            storeid = bundle.getString("storeid");
            titlename = bundle.getString("titlename");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            pid = bundle.getString("pid");
            ptype = bundle.getString("ptype");
            pname = bundle.getString("pname");
            titleLayout.setVisibility(View.VISIBLE);
            text1.setText(titlename);
            text2.setVisibility(View.GONE);
            // The empty check guards the equals call against a missing "src" argument.
            if(!Utils.isEmpty(src1)&&src1.equals("zidingyi")){
                waiting.setVisibility(View.VISIBLE);
                fragment_Waiting_Listen.setString("查找销量可能花费3-5分钟，您确定需要加载吗？");
                fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
                    @Override
                    public void refreshDate() {
                        waiting.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        layoutTime.setVisibility(View.VISIBLE);
                        // The date fields are filled from the arguments only now, so the time
                        // picker comparisons read these values.
                        text1time.setText(startdate);
                        text2time.setText(enddate);
                        swipeRefreshLayout.setEnabled(true);
                        swipeRefreshInit();
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        getListHttp(1);
                    }
                });
            }else{
                swipeRefreshLayout.setEnabled(true);
                swipeRefreshInit();
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getListHttp(1);
            }
        }
    }

    private void getListHttp(int page) {
        currentPage=page;
        // A new HTTP helper is made for each request; xhu keeps only the latest one, and that is
        // the one onDestroy finishes.
        xhu=new XutilsHttpUtil(getContext(),handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("libraryid", storeid);
        params.addQueryStringParameter("productid", pid);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("ftype", ftype);
        params.addQueryStringParameter("seriesid", seriesid);
        params.addQueryStringParameter("attrid", attrid);
        params.addQueryStringParameter("fmonth", month);
        // The page number is sent as "maxid"; "fcount" is the page size of 15 that httpBackInfo
        // checks against.
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductChurukuBydate&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String info) {
        try {
            JSONObject o = new JSONObject(info);
            // A reply whose state is "false" shows the server message, ends the load-more state
            // and leaves the list unchanged.
            if (o.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), o.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }
            // 解析Json数据
            Type type = new TypeToken<List<Entity_WareHouse>>() {
            }.getType();
            // Only a first-page reply clears the list, so later pages are appended after the rows
            // already shown.
            if (currentPage == 1)
                list.clear();
            listTemp = new Gson().fromJson(o.getString("data"), type);
            list.addAll(listTemp);

            if (list.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
                // A page with fewer than 15 rows is taken as the last one, and load-more is
                // switched off.
                if (listTemp.size() < 15)
                    listView.setOnCanLoadMore(false);
                else
                    listView.setOnCanLoadMore(true);
            }
            // On page 1 a new adapter is set; later pages reuse it, because the adapter holds the
            // same list object that was just appended to.
            if (currentPage == 1) {
                adapter = new Adapter_OutIn_Stock(getContext(), list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            double re = list.size();
            // The size is a double so the division keeps its fraction: 15 rows give ceil(1.0)+1 =
            // 2, and 30 rows give 3.
            nextPage = (int) Math.ceil(re / 15) + 1;
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    // 监听事件
    @Override
    public void onClick(View v) {
        // Records which date field the picker will update before opening it.
        if(v==text1time){
            timeType="1";
            timeSelect.getTime();
        }else if(v==text2time){
            timeType="2";
            timeSelect.getTime();
        }
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        // Requests the page computed from the rows already loaded; httpBackInfo then appends it.
        getListHttp(nextPage);
    }

    @Override
    public void handlerMessage(Message msg) {
        if(ispay) {
            // The loading dialog is dismissed for every message, whatever its code.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                // 200 carries the response body as msg.obj.
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                // 404 is treated as a network failure: the spinners stop, the empty label shows if
                // nothing was ever loaded, and a toast is shown.
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    if (list.size() == 0)
                        noData.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes all pending callbacks and messages on this handler, so no
            // queued result is delivered after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Set after clearing the queue so that a message posted in between is also ignored.
        ispay=false;
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Renders rows from the fragment's own list object, so changes made by httpBackInfo show after
     * notifyDataSetChanged.
     */
    class Adapter_OutIn_Stock extends BaseAdapter {
        private Context context;
        private List<Entity_WareHouse> list;
        public Adapter_OutIn_Stock(Context context, List<Entity_WareHouse> list) {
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
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated only when no recycled view is offered; the holder stored in the
            // tag avoids repeated findViewById calls.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_outin_stock, null);
                holder = new ViewHolder();
                holder.createdate = (TextView) view.findViewById(R.id.createdate);
                holder.ordernum = (TextView) view.findViewById(R.id.ordernum);
                holder.inout_count = (TextView) view.findViewById(R.id.inout_count);
                holder.inout = (TextView) view.findViewById(R.id.inout);
                holder.imgMore = (ImageView) view.findViewById(R.id.imgMore);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.createdate.setText("时间:" + list.get(i).getCreatedate());
            holder.ordernum.setText("单号:" + list.get(i).getNum());
            // The arrow is always shown and the in/out label always hidden, whatever the record.
            holder.imgMore.setVisibility(View.VISIBLE);
            holder.inout.setVisibility(View.GONE);
            // The library name and the in/out text are joined without a separator.
            holder.inout_count.setText(list.get(i).getLibraryname()+list.get(i).getChuruku());
            return view;
        }

        class ViewHolder {
            TextView createdate, ordernum, inout,inout_count;
            ImageView imgMore;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted down by one: tapping position 1 reads list entry 0.
        cousspos=position-1;
        Intent intent=new Intent(getActivity(), Activity_Product_ChuRuKu_ByNum.class);
        intent.putExtra("proid",pid);
        intent.putExtra("proname",pname);
        // The argument ptype is passed under the key "ftype"; the fragment's own ftype only
        // selects the flag below.
        intent.putExtra("ftype",ptype);
        // Type "1" sends flag "1"; any other type sends "2".
        if(ftype.equals("1"))
            intent.putExtra("flag","1");
        else
            intent.putExtra("flag","2");
        intent.putExtra("num",list.get(cousspos).getNum());
        intent.putExtra("content",list.get(cousspos).getChuruku());
        startActivity(intent);
    }
}
