/*
 * Shows a paged statement list for either one customer or one ywyid, over a date range or a single
 * month, and opens a detail screen when a row is tapped. The fragment arguments read in onCreate
 * choose the mode. initData then wires the views and starts the list request and, in month mode, a
 * second request for summary amounts. Every response comes back as a Message through handlerHolder
 * into handlerMessage, which uses msg.what to pick the parser that fills list or the summary
 * views. Pages of up to 15 rows are appended to list, which the inner adapter shares by reference
 * and draws differently for each row state.
 */
package com.pelreren.pelreren.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Payment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.kuaiji.Activity_DuiZhangDan_ChongDi;
import com.pelreren.pelreren.work.kuaiji.Activity_TiaoZhengQianKuan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Sale_Slip;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_TuiHuo_Show;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the date fields, list paging, row taps and handler messages, so all
 * network results and user actions run through methods of this one object.
 */
public class Fragment_User_Payment extends BaseFragment implements View.OnClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {


    /**
     * HTTP helper that delivers results as Messages to handlerHolder. qichuHttp and
     * qichuAndQimoHttp replace it with a new instance bound to the same holder.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * All rows loaded so far across pages. The adapter keeps this same object, so it is cleared
     * and appended in place rather than reassigned; otherwise notifyDataSetChanged would not see
     * the new rows.
     */
    private List<Entity_Payment> list = new ArrayList<>();
    /**
     * Holds only the most recently parsed page. Its size decides whether another page can be
     * requested.
     */
    private List<Entity_Payment> listtemp = new ArrayList<>();
    /**
     * Page number of the latest list request, sent as maxid. A value of 1 makes httpBackInfo
     * replace the rows instead of appending to them.
     */
    private int currentPage = 1;//当前页数
    private RequestParams params;


    /**
     * Only sent while month is empty. The time picker callback updates them before it reloads.
     */
    private String startdate,enddate;//传递的开始日期和结束日期


    private TimeSelect timeSelect;
    /**
     * Set to "1" when the start field opens the picker and "2" for the end field. The shared
     * timeListener reads it to know which bound the picked time belongs to.
     */
    private String timeType = "";

    private PullRefreshAndLoadMoreListView listView;
    private TextView text5,text7;//第二布局的金额   第三布局的金额
    private TextView text2time, text1time;
    private TextView nodata;

    private LinearLayout layoutTime,layout2,layout3;//时间布局  第二布局  第三布局

    /**
     * A non-empty month makes every request use fmonth instead of the date range, and allows the
     * summary requests to run.
     */
    private String month;

    //刷新的时候
    private SwipeRefreshLayout swipeRefreshLayout;

    //客户id
    private String customid;
    /**
     * Page requested by onLoadMore. httpBackInfo recomputes it from the total row count after each
     * page.
     */
    private int nextPage;
    private View parentView;
    private String src,ywyid;
    /**
     * stype is sent as the type query in customer mode, and a value of "1" skips qichuHttp; type
     * is only forwarded to Activity_Sale_Slip.
     */
    private String type,stype;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Data index of the last tapped or long-pressed row, computed as view position minus one.
     */
    private int clickpos;
    /**
     * Stays true until onDestroy. handlerMessage ignores any message that arrives after it turns
     * false.
     */
    private boolean ispay = true;
    /**
     * Created again for each first page, then only notified when later pages are appended.
     */
    private Adapter_UserPayment adapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so they are set before the base class builds
        // the view. When there are no arguments at all, each field gets an empty string, except
        // stype.
        Bundle arguments = getArguments();
        month = arguments != null ? arguments.getString("month") : "";
        customid = arguments != null ? arguments.getString("customid") : "";
        src = arguments != null ? arguments.getString("src") : "";
        ywyid = arguments != null ? arguments.getString("ywyid") : "";
        startdate = arguments != null ? arguments.getString("startdate") : "";
        enddate = arguments != null ? arguments.getString("enddate") : "";
        type = arguments != null ? arguments.getString("type") : "";
        // stype falls back to "0" only when the whole Bundle is missing; a Bundle without the key
        // yields null from getString.
        stype = arguments != null ? arguments.getString("stype") : "0";
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView() {
        // parentView must be inflated before initData runs, because every lookup in findViewById
        // and swipeRefreshInit searches inside it.
        parentView = View.inflate(getActivity(), R.layout.fragment_cash_run, null);
        initData();
        return parentView;
    }


    /**
     * Caches the views that later methods read and write. It must run before setListener, which
     * attaches listeners to listView and the two time fields.
     */
    private void findViewById(){

        listView = (PullRefreshAndLoadMoreListView) parentView.findViewById(R.id.listView);

        nodata = (TextView) parentView.findViewById(R.id.noData);


        text2time = (TextView) parentView.findViewById(R.id.text2time);
        text1time = (TextView) parentView.findViewById(R.id.text1time);

        text5 = (TextView) parentView.findViewById(R.id.text5);
        text7 = (TextView) parentView.findViewById(R.id.text7);

        layout2 = (LinearLayout) parentView.findViewById(R.id.layout2);
        layout3 = (LinearLayout) parentView.findViewById(R.id.layout3);

        layoutTime = (LinearLayout) parentView.findViewById(R.id.layoutTime);//时间

    }

    private void setListener(){
        // Pull-down refresh on the list itself is turned off, so only load-more paging stays on
        // the list. Refreshing is left to swipeRefreshLayout, whose listener reloads page 1.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);

        // A single picker serves both date fields. timeType tells the callback which field opened
        // it.
        timeSelect = new TimeSelect(getActivity(),"1","选择时间");
        //选择时间后的回调
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // Start date was picked. The current end-date text and the picked time go through
                // Utils.dateLongYMD, and the result is parsed as an int; a positive value rejects
                // the pick with a toast, and anything else is accepted.
                if (timeType.equals("1")){
                    if (Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(),time)) > 0){
                        DialogFactory.showToast(getActivity(),"开始时间小于结束时间");
                    }else {
                        // The field is updated before getBankCardInfo(1) because that method reads
                        // startdate. The host activity is then cast to Activity_User_Payment to
                        // receive the new range, so this fragment must be hosted by that activity.
                        startdate = time;
                        text1time.setText(time);
                        getBankCardInfo(1);
                        ((Activity_User_Payment)getActivity()).changeTime(startdate,enddate);
                    }
                }else {
                    // End date was picked. The start-date text is compared with the picked time
                    // the same way; a negative result rejects the pick, otherwise enddate is
                    // updated and page 1 is reloaded.
                    if (Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time)) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                    } else {
                        enddate = time;
                        text2time.setText(time);
                        getBankCardInfo(1);
                        ((Activity_User_Payment)getActivity()).changeTime(startdate,enddate);
                    }
                }
            }
        });

    }


    @Override
    public void initData() {
        // handlerHolder must exist before xhu is built, because the helper posts its results to
        // it. The views must be found before the listeners and the swipe layout are set up.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        findViewById();
        setListener();
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
        swipeRefreshInit();
        // Empty month means date-range mode. The list request runs whether or not ywyid is set,
        // and the time bar is shown filled with the range from the arguments.
        if(Utils.isEmpty(month)){
            if(Utils.isEmpty(ywyid)){
                getBankCardInfo(1);


            }else{
                getBankCardInfo(1);


            }
            // The time bar is only visible in range mode; in month mode the layout's own
            // visibility is left as it is.
            layoutTime.setVisibility(View.VISIBLE);
            text1time.setText(startdate);
            text2time.setText(enddate);
        }else{
            if(Utils.isEmpty(ywyid)){
                getBankCardInfo(1);
                // Month mode for a customer: the extra amount request is skipped when stype is
                // "1".
                if(!stype.equals("1")){
                    qichuHttp();
                }
            }else{
                getBankCardInfo(1);
                // Month mode with a ywyid: the summary request always runs alongside the list
                // request.
                qichuAndQimoHttp();
            }
        }

    }


    //时间选择监听,第一个选择时间执行第一个
    @Override
    public void onClick(View view) {
        // Identifies the tapped field by view identity and records which date the picker should
        // set before opening it.
        if (view == text1time) {
            timeType = "1";
            timeSelect.getTime();

        } else if (view == text2time) {
            timeType = "2";
            timeSelect.getTime();

        }
    }
    /**
     * 为swipeRefresh 设置监听器
     */
    private void swipeRefreshInit() {
        // Sets up the swipe layout. It is called from initData before the first request, so the
        // spinner is already showing while page 1 loads.
        swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Moves the end position of the progress indicator to 100 pixels, with scaling.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置动画效果
        // setRefreshing is posted so that it runs after the view is attached and laid out. The
        // spinner stays until handlerMessage clears it on the next message.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always reloads from page 1, which clears list when the response arrives.
                getBankCardInfo(1);
            }
        });
        //listView 滚动的监听
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }/**
     * get请求  按页获取流水数据
     */
    private void getBankCardInfo(int currentPage) {

        // The page is stored before the request goes out, so httpBackInfo can tell a reload (1)
        // from an append.
        this.currentPage = currentPage;

        params = new RequestParams();
        // Customer mode when ywyid is empty. Both branches send either the date range or fmonth,
        // depending on month, plus the page and a page size of 15.
        if(Utils.isEmpty(ywyid)){
            params.addQueryStringParameter("customid", customid);

            if(Utils.isEmpty(month)){
                params.addQueryStringParameter("startdate", startdate);
                params.addQueryStringParameter("enddate", enddate);
            }else{
                params.addQueryStringParameter("fmonth", month);

            }
            // maxid carries the page number. fcount is the page size, and the 15 here must match
            // the 15 used in httpBackInfo for the end-of-data check and the next-page arithmetic.
            params.addQueryStringParameter("maxid", currentPage+"");
            // stype is only sent in customer mode.
            params.addQueryStringParameter("type", stype);
            params.addQueryStringParameter("fcount", "15");
            // Requests act FindDzdMx. The reply arrives later through handlerMessage.
            xhu.xutilsHttp("account=YOUR_ACCOUNT&act=FindDzdMx&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else{
            // ywyid mode sends the ywyid instead of customid, sends no type parameter, and
            // requests act FindYwyDzd.
            params.addQueryStringParameter("ywyid", ywyid);
            if(Utils.isEmpty(month)){
                params.addQueryStringParameter("startdate", startdate);
                params.addQueryStringParameter("enddate", enddate);
            }else{
                params.addQueryStringParameter("fmonth", month);

            }
            params.addQueryStringParameter("maxid", currentPage+"");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=YOUR_ACCOUNT&act=FindYwyDzd&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

    }

    /**
     * 解析客户流水数据
     *
     * @param data
     */
    private void httpBackInfo(String data) {
        // Parses one page of rows. Any JSON error is printed and the current rows are left
        // unchanged.
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A state of "false" means the server rejected the request. Its msg is shown as a
            // toast and list is left untouched.
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Payment>>() {
                }.getType();
                // A reload starts from empty, so a pull-to-refresh does not duplicate rows.
                if (currentPage == 1){
                    list.clear();
                    listtemp.clear();
                }

                // Gson builds a fresh List of Entity_Payment from the data array. listtemp is
                // reassigned to it, and list grows by copying its elements.
                listtemp =  new Gson().fromJson(jsonObject.getString("data"),type);
                list.addAll(listtemp);
                // The empty label depends on the total row count, not on the latest page. The
                // load-more switch is only updated when at least one row exists.
                if (list.size() == 0)
                    nodata.setVisibility(View.VISIBLE);
                else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 rows ends paging. For example, 12 rows turn load-more
                    // off, while exactly 15 keep it on, even if the next page turns out to be
                    // empty.
                    if (listtemp.size() < 15)
                        listView.setOnCanLoadMore(false);
                    else
                        listView.setOnCanLoadMore(true);
                }
                // On page 1 a new adapter wraps list and is set on the view. For later pages the
                // existing adapter is only notified, since it already holds the grown list.
                if (currentPage == 1){
                    adapter = new Adapter_UserPayment(getActivity(),list);
                    listView.setAdapter(adapter);
                }else {
                    adapter.notifyDataSetChanged();
                }
                // Tells the list that the load-more request is done.
                listView.onLoadMoreComplete();

                // Next page is ceil(rows / 15) + 1. For example, 30 rows give 2.0, so page 3; 31
                // rows give 2.07, rounded up to 3, so page 4.
                int size = list.size();
                double temp = ((size+0d)/15);
                nextPage = ((int) Math.ceil(temp) + 1);

            }
        } catch (JSONException e) {
            // Parse failures are only printed to standard output; the user sees no message.
            System.out.println(e.toString());
        }
    }



    /**
     *
     * 期初余额的请求
     */
    private void qichuHttp(){
        // A new helper is bound to the same handlerHolder, so its reply also arrives in
        // handlerMessage. params is rebuilt because the field is shared with getBankCardInfo.
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("customid", customid);
        // Sends startdate when month is empty, otherwise fmonth. It never sends enddate.
        if(Utils.isEmpty(month)){
            params.addQueryStringParameter("startdate", startdate);
        }else{
            params.addQueryStringParameter("fmonth", month);
        }
        // Requests act FindPreOneDzdMx through xutilsHttp_2.
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=FindPreOneDzdMx&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }
    /**
     * 期初欠款和期末欠款的请求
     */
    private void qichuAndQimoHttp(){
        // Summary request used in month mode with a ywyid. It always sends fmonth, because
        // initData only calls it when month is set.
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
        params = new RequestParams();
        // The customer id goes out under the key comid here, not customid.
        params.addQueryStringParameter("comid", customid);
        params.addQueryStringParameter("fmonth", month);
        params.addQueryStringParameter("ywyid", ywyid);
        // Requests act FindYwyQiankuan through xutilsHttp_3.
        xhu.xutilsHttp_3("account=YOUR_ACCOUNT&act=FindYwyQiankuan&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * 解析欠款金额
     * @param data
     */
    private void jieBangBackInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                // The amount is read from the nested data object. An empty qiankuan string hides
                // layout2, otherwise the value is shown as is in text5.
                JSONObject jsonData = jsonObject.getJSONObject("data");
                if (Utils.isEmpty(jsonData.getString("qiankuan")))
                    layout2.setVisibility(View.GONE);
                else {
                    layout2.setVisibility(View.VISIBLE);
                    text5.setText(jsonData.getString("qiankuan"));

                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 解析期初金额和期末金额
     * @param data
     */
    private void qichuandqimoBackInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                layout2.setVisibility(View.VISIBLE);
                layout3.setVisibility(View.VISIBLE);

                // text7 puts three amounts (commission 本期提成, price difference 本期差价, 业务欠款) on one
                // line, separated by two tabs each. A second line holds month and the closing
                // balance 期末欠款.
                text7.setText("本期提成:" + jsonData.getString("fmoney")+"元"+"\t"+"\t"+
                        "本期差价:"+jsonData.getString("cj")+"元"+"\t"+"\t"+"业务欠款:"+jsonData.getString("qiankuan_ywy")+"元"+"\n"
                        +month+" 期末欠款:"+jsonData.getString("qimoqiankuan")+"元");

                // text5 shows month with the opening balance 期初欠款.
                text5.setText(month+" 期初欠款:"+jsonData.getString("qichuqiankuan")+"元");


            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages arriving after onDestroy are dropped, so no view is touched once the fragment
        // is gone.
        if (ispay == true) {
            // Any message stops the swipe spinner, including summary replies and failures.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // 200 carries one page of list rows as the message object's string form.
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                // 404 is treated as a network failure. The empty label only appears if nothing was
                // loaded before, so earlier pages stay visible, and a toast shows the
                // internet_less string.
                case 404:
                    if (list.size() == 0)
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getContext(), getContext().getResources().getString(R.string.internet_less));
                    break;
                // 202 goes to jieBangBackInfo and 203 to qichuandqimoBackInfo. Any other code only
                // stops the spinner.
                case 202:
                    jieBangBackInfo(msg.obj.toString());
                    break;

                case 203:

                    qichuandqimoBackInfo(msg.obj.toString());
                    break;


            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row shown at view position p is list[p - 1]. The branches below choose a detail
        // screen from the row's state and its id fields.
        clickpos = position-1;
        // State "1" opens Activity_TiaoZhengQianKuan with checkid, unless checkid is "0".
        if (list.get(clickpos).getState().equals("1")) {
            if (!list.get(clickpos).getCheckid().equals("0")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Activity_TiaoZhengQianKuan.class);
                intent.putExtra("checkid", list.get(clickpos).getCheckid());
                startActivity(intent);
            }
        } else if (list.get(clickpos).getState().equals("5")) {
            if (!list.get(clickpos).getYwyfmoneylogid().equals("0")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Activity_DuiZhangDan_ChongDi.class);
                intent.putExtra("chongdiId", list.get(clickpos).getYwyfmoneylogid());
                startActivity(intent);
            }
        } else if (list.get(clickpos).getState().equals("3") || list.get(clickpos).getState().equals("4") ||
                list.get(clickpos).getState().equals("10")) {

            // States "3", "4" and "10" always open Activity_TuiHuo_Show, with the whole
            // Entity_Payment passed as the data extra.
            Intent intent = new Intent();
            intent.setClass(getActivity(), Activity_TuiHuo_Show.class);
            intent.putExtra("data", list.get(clickpos));
            startActivity(intent);


        } else {
            // States "6" and "7" open nothing, and neither does any other state with an orderid of
            // "0".
            if (!list.get(clickpos).getState().equals("6")&&!list.get(clickpos).getState().equals("7")) {
                if (!list.get(clickpos).getOrderid().equals("0")) {
                    Intent intent = new Intent();
                    // jiekou FindOrderNe opens the slip as "order" with src and type. FindCgdByCk
                    // opens it as "tuiku" with type only.
                    if (list.get(clickpos).getJiekou().equals("FindOrderNe")) {
                        intent.setClass(getActivity(), Activity_Sale_Slip.class);
                        intent.putExtra("ftype", "order");
                        intent.putExtra("src", src);
                        intent.putExtra("type", type);
                    } else if (list.get(clickpos).getJiekou().equals("FindCgdByCk")) {
                        intent.setClass(getActivity(), Activity_Sale_Slip.class);
                        intent.putExtra("ftype", "tuiku");
                        intent.putExtra("type", type);
                    }
                    intent.putExtra("orderid", list.get(clickpos).getOrderid());
                    // For any other jiekou no class was set, so the component is null and nothing
                    // is started.
                    if (intent.getComponent() != null)
                        startActivity(intent);
                }
            }
        }


    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the row index; returning true consumes the long press so no click follows
        // it.
        clickpos = position-1;
        return true;
    }

    @Override
    public void onLoadMore() {
        // Requests the page computed at the end of the last httpBackInfo; it is not incremented
        // here.
        getBankCardInfo(nextPage);
    }
    @Override
    public void onDestroy() {
        // Pending messages are removed, ispay is cleared so late deliveries are ignored, and the
        // current helper's requests are ended through httpFinish.
        super.onDestroy();
        if (handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu!=null)
            xhu.httpFinish();
    }

    //流水列表的适配器
    class Adapter_UserPayment extends BaseAdapter {

        /**
         * Same List object as the fragment's list, so rows appended there are seen after
         * notifyDataSetChanged.
         */
        private List<Entity_Payment> list;

        private Context context;

        /**
         * Stores the context for inflating rows and the shared list by reference.
         */
        public Adapter_UserPayment(Context context, List<Entity_Payment> list) {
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
            // The row position doubles as its id.
            return position;
        }

        /**
         * Draws one statement row. A recycled view keeps the previous row's texts and
         * visibilities, so the shared fields are reset first and then the row's state picks the
         * layout.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // A row is inflated and its children looked up only for a new view. Recycled views
            // reuse the ViewHolder stored in their tag.
            if (convertView == null) {
                convertView = android.view.LayoutInflater.from(context).inflate(R.layout.adapter_user_payment, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.type = (TextView) convertView.findViewById(R.id.type);
                viewHolder.time = (TextView) convertView.findViewById(R.id.time);
                viewHolder.payment_money = (TextView) convertView.findViewById(R.id.payment_money);//开单金额/收款金额
                viewHolder.daishou_money = (TextView) convertView.findViewById(R.id.daishou_money);//代收额
                viewHolder.put_freight = (TextView) convertView.findViewById(R.id.put_freight);//放款(收款显示收款金额)
                viewHolder.add_money = (TextView) convertView.findViewById(R.id.add_money);
                viewHolder.leave_money = (TextView) convertView.findViewById(R.id.leave_money);//欠款额
                viewHolder.changj_money = (TextView) convertView.findViewById(R.id.changj_money);//厂价金额
                viewHolder.f_money = (TextView) convertView.findViewById(R.id.f_money);//提成金额
                viewHolder.tmoney = (TextView) convertView.findViewById(R.id.tmoney);//差价
                viewHolder.cj = (TextView) convertView.findViewById(R.id.cj);
                viewHolder.bak = (TextView) convertView.findViewById(R.id.bak);
                viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
                viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
                viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
                viewHolder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
                viewHolder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
                viewHolder.layout3 = (LinearLayout) convertView.findViewById(R.id.layout3);
                viewHolder.layout4 = (LinearLayout) convertView.findViewById(R.id.layout4);
                viewHolder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Three tabs are added after a non-empty customer name to space it from the next text;
            // an empty name clears the field.
            if (Utils.isEmpty(list.get(position).getCustomername()))
                viewHolder.name.setText("");
            else

                viewHolder.name.setText(list.get(position).getCustomername() + "\t\t\t");

            // When xuhao_ywy is present, it follows the creation date after three tabs.
            if (Utils.isEmpty(list.get(position).getXuhao_ywy()))
                viewHolder.time.setText(list.get(position).getCreatedate());
            else

                viewHolder.time.setText(list.get(position).getCreatedate() + "\t\t\t" + list.get(position).getXuhao_ywy());

            viewHolder.add_money.setText(list.get(position).getBmoney());
            // The outer fragment's ywyid decides this: in ywyid mode the balance column is always
            // blank.
            if(Utils.isEmpty(Fragment_User_Payment.this.ywyid)){
                viewHolder.leave_money.setText(list.get(position).getQiankuan());
            }else{
                viewHolder.leave_money.setText("");
            }
            // Resets every part that a branch below may hide or show, so a recycled row does not
            // keep the previous row's layout.
            viewHolder.layout1.setVisibility(View.VISIBLE);
            viewHolder.layout2.setVisibility(View.VISIBLE);
            viewHolder.layout3.setVisibility(View.VISIBLE);
            viewHolder.daishou_money.setVisibility(View.VISIBLE);
            viewHolder.put_freight.setVisibility(View.VISIBLE);
            viewHolder.put_freight.setVisibility(View.VISIBLE);
            viewHolder.tmoney.setVisibility(View.VISIBLE);
            viewHolder.cj.setVisibility(View.VISIBLE);
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.layout4.setVisibility(View.GONE);
            viewHolder.layout5.setVisibility(View.GONE);
            viewHolder.text8.setVisibility(View.GONE);
            // State "2" reuses the amount fields for the modifier and modification time and hides
            // the two middle amounts.
            if (list.get(position).getState().equals("2")) {//开单
                viewHolder.type.setText("销售开单");
                viewHolder.payment_money.setText("修改人："+list.get(position).getCreateuser());
                viewHolder.tmoney.setText(list.get(position).getBak());

                viewHolder.f_money.setText("");
                viewHolder.changj_money.setText("修改时间："+list.get(position).getCreatedate());
                viewHolder.daishou_money.setVisibility(View.GONE);
                viewHolder.put_freight.setVisibility(View.GONE);
            }else if (list.get(position).getState().equals("3")) {//退货入账
                // State "3" shows the return section (layout4) with a price difference and two
                // amounts, and hides layout2.
                viewHolder.type.setText("退货入账");
                viewHolder.layout4.setVisibility(View.VISIBLE);
                viewHolder.layout2.setVisibility(View.GONE);
                viewHolder.payment_money.setText(list.get(position).getAllmoney());
                viewHolder.daishou_money.setVisibility(View.GONE);
                viewHolder.put_freight.setText("差价"+list.get(position).getCj()+"元");
                viewHolder.text6.setText(list.get(position).getFtmoney()+"元");

                viewHolder.text7.setText(list.get(position).getAgencyprice());
                // chengdanwlps "0", "1" and "2" pick the customer, company or salesperson label
                // for the logistics damage amount. chengdanbc does the same below for packaging
                // damage.
                if(list.get(position).getChengdanwlps().equals("0")){
                    viewHolder.tmoney.setText("客户承担物流破损:"+list.get(position).getWlpsmoney()+"元");
                }else if(list.get(position).getChengdanwlps().equals("1")){
                    viewHolder.tmoney.setText("公司承担物流破损:"+list.get(position).getWlpsmoney()+"元");
                }else if(list.get(position).getChengdanwlps().equals("2")){
                    viewHolder.tmoney.setText("业务员承担物流破损:"+list.get(position).getWlpsmoney()+"元");
                }

                //承担包材

                if(list.get(position).getChengdanbc().equals("0")){
                    viewHolder.cj.setText("客户承担包材破损:"+list.get(position).getBaocaimoney()+"元");
                }else if(list.get(position).getChengdanbc().equals("1")){
                    viewHolder.cj.setText("公司承担包材破损:"+list.get(position).getBaocaimoney()+"元");
                }else if(list.get(position).getChengdanbc().equals("2")){
                    viewHolder.cj.setText("业务员承担包材破损:"+list.get(position).getBaocaimoney()+"元");
                }


                // Builds the freight text. For example, fahuomoneystr "8" with an empty
                // tuihuomoneystr gives "发货运费:8"; when both are set, the return freight goes on a
                // second line, and text8 stays hidden when both are empty.
                String str = "";
                if(!Utils.isEmpty(list.get(position).getFahuomoneystr())){
                    str +="发货运费:"+list.get(position).getFahuomoneystr();
                }
                if(!Utils.isEmpty(list.get(position).getTuihuomoneystr())){
                    if(!Utils.isEmpty(str)){
                        str +="\n退货运费:"+list.get(position).getTuihuomoneystr();
                    }else{
                        str +="退货运费:"+list.get(position).getTuihuomoneystr();
                    }
                }
                if(!Utils.isEmpty(str)){
                    viewHolder.text8.setText(str);
                    viewHolder.text8.setVisibility(View.VISIBLE);
                }

            }else if (list.get(position).getState().equals("11")) {//重新发货入账
                // State "11" hides the order columns (layout1, layout2, layout4, tmoney and cj)
                // and shows only the freight text, if there is any.
                viewHolder.type.setText("重新发货入账");

                viewHolder.layout4.setVisibility(View.GONE);
                viewHolder.layout1.setVisibility(View.GONE);
                viewHolder.tmoney.setVisibility(View.GONE);
                viewHolder.cj.setVisibility(View.GONE);
                viewHolder.layout2.setVisibility(View.GONE);

                String str = "";
                if(!Utils.isEmpty(list.get(position).getFahuomoneystr())){
                    str +="发货运费:"+list.get(position).getFahuomoneystr();
                }
                if(!Utils.isEmpty(list.get(position).getTuihuomoneystr())){
                    if(!Utils.isEmpty(str)){
                        str +="\n退货运费:"+list.get(position).getTuihuomoneystr();
                    }else{
                        str +="退货运费:"+list.get(position).getTuihuomoneystr();
                    }
                }
                if(!Utils.isEmpty(str)){
                    viewHolder.text8.setText(str);
                    viewHolder.text8.setVisibility(View.VISIBLE);
                }
            }
            else if (list.get(position).getState().equals("12")) {//"修改代收"
                // State "12" shows bak and the modifier in the two lower fields and hides the same
                // columns as state "11".
                viewHolder.type.setText("修改代收");

                viewHolder.layout4.setVisibility(View.GONE);
                viewHolder.layout1.setVisibility(View.GONE);
                viewHolder.tmoney.setVisibility(View.GONE);
                viewHolder.cj.setVisibility(View.GONE);
                viewHolder.changj_money.setText(list.get(position).getBak());
                viewHolder.f_money.setText("修改人:"+list.get(position).getCreateuser());
            }else if (list.get(position).getState().equals("13")) {//"收款"
                // State "13" shows the receiving card number and the flowdate. When flowdate is
                // empty, the placeholder 暂无 is shown instead.
                viewHolder.type.setText("收款");

                viewHolder.layout4.setVisibility(View.GONE);
                viewHolder.layout1.setVisibility(View.GONE);
                viewHolder.tmoney.setVisibility(View.GONE);
                viewHolder.cj.setVisibility(View.GONE);
                viewHolder.changj_money.setText("收款账号:"+list.get(position).getBankcardnum());
                viewHolder.f_money.setText("银行流水:"+(Utils.isEmpty(list.get(position).getFlowdate())?"暂无":list.get(position).getFlowdate()));
            }else if (list.get(position).getState().equals("6")) {//退货入账作废
                // State "6" uses the same return layout as state "3", including the damage and
                // freight texts.
                viewHolder.type.setText("退货入账作废");
                viewHolder.layout4.setVisibility(View.VISIBLE);
                viewHolder.payment_money.setText(list.get(position).getAllmoney());
                viewHolder.daishou_money.setVisibility(View.GONE);
                viewHolder.put_freight.setText("差价"+list.get(position).getCj()+"元");
                viewHolder.text6.setText(list.get(position).getFtmoney()+"元");

                viewHolder.text7.setText(list.get(position).getAgencyprice());
                if(list.get(position).getChengdanwlps().equals("0")){
                    viewHolder.tmoney.setText("客户承担物流破损:"+list.get(position).getWlpsmoney()+"元");
                }else if(list.get(position).getChengdanwlps().equals("1")){
                    viewHolder.tmoney.setText("公司承担物流破损:"+list.get(position).getWlpsmoney()+"元");
                }else if(list.get(position).getChengdanwlps().equals("2")){
                    viewHolder.tmoney.setText("业务员承担物流破损:"+list.get(position).getWlpsmoney()+"元");
                }

                //承担包材

                if(list.get(position).getChengdanbc().equals("0")){
                    viewHolder.cj.setText("客户承担包材破损:"+list.get(position).getBaocaimoney()+"元");
                }else if(list.get(position).getChengdanbc().equals("1")){
                    viewHolder.cj.setText("公司承担包材破损:"+list.get(position).getBaocaimoney()+"元");
                }else if(list.get(position).getChengdanbc().equals("2")){
                    viewHolder.cj.setText("业务员承担包材破损:"+list.get(position).getBaocaimoney()+"元");
                }
                viewHolder.layout2.setVisibility(View.GONE);

                String str = "";
                if(!Utils.isEmpty(list.get(position).getFahuomoneystr())){
                    str +="发货运费:"+list.get(position).getFahuomoneystr();
                }
                if(!Utils.isEmpty(list.get(position).getTuihuomoneystr())){
                    if(!Utils.isEmpty(str)){
                        str +="\n退货运费:"+list.get(position).getTuihuomoneystr();
                    }else{
                        str +="退货运费:"+list.get(position).getTuihuomoneystr();
                    }
                }
                if(!Utils.isEmpty(str)){
                    viewHolder.text8.setText(str);
                    viewHolder.text8.setVisibility(View.VISIBLE);
                }
            }else if (list.get(position).getState().equals("7")) {//退货入账冲正
                // State "7" repeats the state "3" layout with its own type label.
                viewHolder.type.setText("退货入账冲正");
                viewHolder.layout4.setVisibility(View.VISIBLE);
                viewHolder.payment_money.setText(list.get(position).getAllmoney());
                viewHolder.daishou_money.setVisibility(View.GONE);
                viewHolder.put_freight.setText("差价"+list.get(position).getCj()+"元");
                viewHolder.text6.setText(list.get(position).getFtmoney()+"元");

                viewHolder.text7.setText(list.get(position).getAgencyprice());
                if(list.get(position).getChengdanwlps().equals("0")){
                    viewHolder.tmoney.setText("客户承担物流破损:"+list.get(position).getWlpsmoney()+"元");
                }else if(list.get(position).getChengdanwlps().equals("1")){
                    viewHolder.tmoney.setText("公司承担物流破损:"+list.get(position).getWlpsmoney()+"元");
                }else if(list.get(position).getChengdanwlps().equals("2")){
                    viewHolder.tmoney.setText("业务员承担物流破损:"+list.get(position).getWlpsmoney()+"元");
                }

                //承担包材

                if(list.get(position).getChengdanbc().equals("0")){
                    viewHolder.cj.setText("客户承担包材破损:"+list.get(position).getBaocaimoney()+"元");
                }else if(list.get(position).getChengdanbc().equals("1")){
                    viewHolder.cj.setText("公司承担包材破损:"+list.get(position).getBaocaimoney()+"元");
                }else if(list.get(position).getChengdanbc().equals("2")){
                    viewHolder.cj.setText("业务员承担包材破损:"+list.get(position).getBaocaimoney()+"元");
                }
                viewHolder.layout2.setVisibility(View.GONE);

                String str = "";
                if(!Utils.isEmpty(list.get(position).getFahuomoneystr())){
                    str +="发货运费:"+list.get(position).getFahuomoneystr();
                }
                if(!Utils.isEmpty(list.get(position).getTuihuomoneystr())){
                    if(!Utils.isEmpty(str)){
                        str +="\n退货运费:"+list.get(position).getTuihuomoneystr();
                    }else{
                        str +="退货运费:"+list.get(position).getTuihuomoneystr();
                    }
                }
                if(!Utils.isEmpty(str)){
                    viewHolder.text8.setText(str);
                    viewHolder.text8.setVisibility(View.VISIBLE);
                }
            }else if (list.get(position).getState().equals("10")) {//重新退货入账
                // State "10" repeats the state "3" layout as well.
                viewHolder.type.setText("重新退货入账");
                viewHolder.layout4.setVisibility(View.VISIBLE);
                viewHolder.payment_money.setText(list.get(position).getAllmoney());
                viewHolder.daishou_money.setVisibility(View.GONE);
                viewHolder.put_freight.setText("差价"+list.get(position).getCj()+"元");
                viewHolder.text6.setText(list.get(position).getFtmoney()+"元");

                viewHolder.text7.setText(list.get(position).getAgencyprice());
                if(list.get(position).getChengdanwlps().equals("0")){
                    viewHolder.tmoney.setText("客户承担物流破损:"+list.get(position).getWlpsmoney()+"元");
                }else if(list.get(position).getChengdanwlps().equals("1")){
                    viewHolder.tmoney.setText("公司承担物流破损:"+list.get(position).getWlpsmoney()+"元");
                }else if(list.get(position).getChengdanwlps().equals("2")){
                    viewHolder.tmoney.setText("业务员承担物流破损:"+list.get(position).getWlpsmoney()+"元");
                }


                //承担包材

                if(list.get(position).getChengdanbc().equals("0")){
                    viewHolder.cj.setText("客户承担包材破损:"+list.get(position).getBaocaimoney()+"元");
                }else if(list.get(position).getChengdanbc().equals("1")){
                    viewHolder.cj.setText("公司承担包材破损:"+list.get(position).getBaocaimoney()+"元");
                }else if(list.get(position).getChengdanbc().equals("2")){
                    viewHolder.cj.setText("业务员承担包材破损:"+list.get(position).getBaocaimoney()+"元");
                }
                viewHolder.layout2.setVisibility(View.GONE);

                String str = "";
                if(!Utils.isEmpty(list.get(position).getFahuomoneystr())){
                    str +="发货运费:"+list.get(position).getFahuomoneystr();
                }
                if(!Utils.isEmpty(list.get(position).getTuihuomoneystr())){
                    if(!Utils.isEmpty(str)){
                        str +="\n退货运费:"+list.get(position).getTuihuomoneystr();
                    }else{
                        str +="退货运费:"+list.get(position).getTuihuomoneystr();
                    }
                }
                if(!Utils.isEmpty(str)){
                    viewHolder.text8.setText(str);
                    viewHolder.text8.setVisibility(View.VISIBLE);
                }
            }else if (list.get(position).getState().equals("4")) {//发货中退货入账
                // State "4" keeps layout4 hidden, puts ftmoney into the daishou column, and
                // otherwise shows the same damage and freight texts.
                viewHolder.type.setText("发货中退货入账");
                viewHolder.payment_money.setText(list.get(position).getAllmoney());
                viewHolder.daishou_money.setText(list.get(position).getFtmoney() + "元");
                viewHolder.put_freight.setText("差价" + list.get(position).getCj() + "元");
                if(list.get(position).getChengdanwlps().equals("0")){
                    viewHolder.tmoney.setText("客户承担物流破损:"+list.get(position).getWlpsmoney()+"元");
                }else if(list.get(position).getChengdanwlps().equals("1")){
                    viewHolder.tmoney.setText("公司承担物流破损:"+list.get(position).getWlpsmoney()+"元");
                }else if(list.get(position).getChengdanwlps().equals("2")){
                    viewHolder.tmoney.setText("业务员承担物流破损:"+list.get(position).getWlpsmoney()+"元");
                }

                //承担包材

                if(list.get(position).getChengdanbc().equals("0")){
                    viewHolder.cj.setText("客户承担包材破损:"+list.get(position).getBaocaimoney()+"元");
                }else if(list.get(position).getChengdanbc().equals("1")){
                    viewHolder.cj.setText("公司承担包材破损:"+list.get(position).getBaocaimoney()+"元");
                }else if(list.get(position).getChengdanbc().equals("2")){
                    viewHolder.cj.setText("业务员承担包材破损:"+list.get(position).getBaocaimoney()+"元");
                }
                viewHolder.layout2.setVisibility(View.GONE);


                String str = "";
                if(!Utils.isEmpty(list.get(position).getFahuomoneystr())){
                    str +="发货运费:"+list.get(position).getFahuomoneystr();
                }
                if(!Utils.isEmpty(list.get(position).getTuihuomoneystr())){
                    if(!Utils.isEmpty(str)){
                        str +="\n退货运费:"+list.get(position).getTuihuomoneystr();
                    }else{
                        str +="退货运费:"+list.get(position).getTuihuomoneystr();
                    }
                }
                if(!Utils.isEmpty(str)){
                    viewHolder.text8.setText(str);
                    viewHolder.text8.setVisibility(View.VISIBLE);
                }
            } else if (list.get(position).getState().equals("5")) {//冲抵
                // State "5" shows daishou and freight, factory price and ftmoney, the operator,
                // and bak in layout5. layout1 and layout2 are hidden.
                viewHolder.daishou_money.setVisibility(View.VISIBLE);
                viewHolder.put_freight.setVisibility(View.VISIBLE);
                viewHolder.type.setText("冲抵");
                viewHolder.payment_money.setText(list.get(position).getAllmoney());
                viewHolder.daishou_money.setText(list.get(position).getAgencyprice());
                viewHolder.put_freight.setText(list.get(position).getCarryfee());
                viewHolder.changj_money.setText("厂价金额" + list.get(position).getCjmoney() + "元");
                viewHolder.f_money.setText(list.get(position).getFtmoney() + "元");
                viewHolder.tmoney.setText("操作人:"+list.get(position).getCreateuser());
                viewHolder.cj.setText("");
                viewHolder.layout3.setVisibility(View.VISIBLE);
                viewHolder.layout2.setVisibility(View.GONE);
                viewHolder.layout1.setVisibility(View.GONE);
                viewHolder.layout5.setVisibility(View.VISIBLE);
                viewHolder.bak.setText(list.get(position).getBak());
            }else if (list.get(position).getBmoney().contains("本期回款减少欠款")) {//收款
                viewHolder.type.setText("收款");
                viewHolder.payment_money.setText("收款账号: "+list.get(position).getBankcardnum());
                viewHolder.changj_money.setText("银行流水: "+(Utils.isEmpty(list.get(position).getFlowdate())?"暂无":list.get(position).getFlowdate()));
                viewHolder.tmoney.setText("");
                viewHolder.f_money.setText("操作人: "+list.get(position).getShoukuanuser());
                viewHolder.put_freight.setText("收款金额: "+list.get(position).getShoukuanmoney()+"元");
                viewHolder.daishou_money.setVisibility(View.GONE);
            } else if (list.get(position).getBmoney().contains("调整金额")) {//金额的调整
                viewHolder.type.setText("金额调整");
                viewHolder.payment_money.setText("调账人: "+list.get(position).getDzdusername());
                viewHolder.put_freight.setText("批准人: " + list.get(position).getCreateuser());
                viewHolder.changj_money.setText("摘要: " + list.get(position).getMemo());
                viewHolder.tmoney.setText("");

                viewHolder.f_money.setText("");
                viewHolder.daishou_money.setVisibility(View.GONE);
                viewHolder.put_freight.setVisibility(View.VISIBLE);
                viewHolder.layout3.setVisibility(View.GONE);
            }else if (list.get(position).getBmoney().contains("本期退货")) {//销售开单
                viewHolder.daishou_money.setVisibility(View.GONE);
                viewHolder.put_freight.setVisibility(View.VISIBLE);
                viewHolder.type.setText("销售开单");
                viewHolder.payment_money.setText(list.get(position).getAllmoney());
                viewHolder.put_freight.setText(list.get(position).getCarryfee());
                viewHolder.changj_money.setText("厂价金额" + list.get(position).getCjmoney() + "元");
                viewHolder.f_money.setText(list.get(position).getFtmoney() + "元");
                viewHolder.tmoney.setText("差价" + list.get(position).getCj() + "元");
                viewHolder.cj.setText("");
            } else {//销售开单
                viewHolder.daishou_money.setVisibility(View.VISIBLE);
                viewHolder.put_freight.setVisibility(View.VISIBLE);
                viewHolder.type.setText("销售开单");
                viewHolder.payment_money.setText(list.get(position).getAllmoney());
                viewHolder.daishou_money.setText(list.get(position).getAgencyprice());
                viewHolder.put_freight.setText(list.get(position).getCarryfee());
                viewHolder.changj_money.setText("厂价金额" + list.get(position).getCjmoney() + "元");
                viewHolder.f_money.setText(list.get(position).getFtmoney() + "元");
                viewHolder.tmoney.setText("差价" + list.get(position).getCj() + "元");
                viewHolder.cj.setText("");
                viewHolder.layout5.setVisibility(View.VISIBLE);
                viewHolder.bak.setText(list.get(position).getBak());
            }


            // The arrow image is shown by rules similar to onItemClick. Non-"1" states need a
            // non-"0" ywyfmoneylogid for state "5", always show for "3", "4" and "10", and
            // otherwise need a non-"0" orderid; state "1" needs a non-"0" checkid.
            if (!list.get(position).getState().equals("1")){
                if(list.get(position).getState().equals("5")) {
                    if (!list.get(position).getYwyfmoneylogid().equals("0")) {

                        viewHolder.img.setVisibility(View.VISIBLE);
                    }
                } else if (list.get(position).getState().equals("3") || list.get(position).getState().equals("4") ||
                        list.get(position).getState().equals("10")) {
                    viewHolder.img.setVisibility(View.VISIBLE);
                }
                else {
                    if (!list.get(position).getOrderid().equals("0")) {
                        viewHolder.img.setVisibility(View.VISIBLE);
                    }
                }
            }//调整欠款金额
            else if (!list.get(position).getCheckid().equals("0")) {
                viewHolder.img.setVisibility(View.VISIBLE);


            }


            return convertView;
        }

        /**
         * Holds the child views found once per inflated row and stored in the view's tag, so
         * recycled rows skip the findViewById calls.
         */
        class ViewHolder {
            ImageView img;

            TextView name, type, time, payment_money,add_money, leave_money,daishou_money,put_freight, changj_money,f_money,tmoney,cj,bak;
            TextView text6,text7,text8;

            LinearLayout layout1, layout2, layout3,layout4;
            LinearLayout layout5;

        }
    }



}
