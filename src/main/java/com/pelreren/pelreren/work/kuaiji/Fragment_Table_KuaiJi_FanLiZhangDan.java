/*
 * Shows a paged, pull-to-refresh list of account entries for one user (the parentid argument) over
 * a date range, loaded from a remote endpoint and drawn by the inner adapter. Setup runs once per
 * cached view: findById binds widgets, click wires listeners and the date picker, and otherInit
 * reads the arguments and requests page 1. Every request goes through getSortListHttp, which
 * records currentPage; the reply arrives as a message in handlerMessage, which passes a successful
 * body to httpBackInfo, which merges rows into list and calls adapterInit. Pull-to-refresh and
 * date changes restart at page 1, load-more asks for nextPage, and list is the one collection
 * shared with the adapter.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//---------返利账单
public class Fragment_Table_KuaiJi_FanLiZhangDan extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener{

    /**
     * Widgets below are looked up once in findById from the cached root view and reused for the
     * fragment's whole life.
     */
    private ImageView back;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private LinearLayout layoutTime;
    private TextView text1time;
    private TextView text2time;
    private TextView titleName;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Date picker shared by both date labels; its callback tells them apart through timeType.
     */
    private TimeSelect timeSelect;
    /**
     * Set by onClick to "1" for the start label or "2" for the end label just before the picker
     * opens, and read in timeOut, so it is set before any pick is handled.
     */
    private String timeType;

    private TextView text1;
    private RelativeLayout top_relat;

    /**
     * Replaced with a new instance on each request; onDestroy calls httpFinish only on the latest
     * one.
     */
    private XutilsHttpUtil xhu=null;
    private RequestParams params;
    /**
     * Loading dialog created only by zidingyiHttp; handlerMessage dismisses it on any reply.
     */
    private Dialog dialog;
    /**
     * Cached root; onCreateView inflates and initialises only while this is null, so a recreated
     * view keeps its widgets, listeners and loaded rows.
     */
    private View view;
    private String zhuYingJson;
    private String httpType;
    /**
     * Page of the request in flight; httpBackInfo and adapterInit treat 1 as "replace everything"
     * and any other value as "append".
     */
    private int currentPage;//当前页数
    /**
     * Derived from the accumulated row count in adapterInit and passed to getSortListHttp by
     * load-more.
     */
    private int nextPage;//请求下页数
    /**
     * Only stored by the click handlers; nothing in this class reads it.
     */
    private int currentPos;//点击或长按位置

    /**
     * Read from the arguments in otherInit; an empty src or "zidingyi" selects how the title and
     * dates are set.
     */
    private String src;
    private String parentid;
    private String parentname;

    /**
     * These defaults are overwritten in otherInit by Bundle.getString, which yields null for a
     * missing key.
     */
    private String month="";
    private String startdate="";
    private String enddate="";

    /**
     * Rows of the most recent reply only; its size decides whether load-more stays enabled.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp=new ArrayList<Entity_Cashier.Entity_TiChengChaJia>();
    /**
     * Accumulated rows across pages; the adapter holds this same object, so changes here show
     * after notifyDataSetChanged.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list=new ArrayList<Entity_Cashier.Entity_TiChengChaJia>();

    private Adapter_Cashier_YingShou_Client adapter;

    private HandlerUtils.HandlerHolder handlerHolder=null;
    /**
     * Once onDestroy sets this to false, handlerMessage drops any late reply instead of touching
     * views.
     */
    private boolean ispay=true;//true表示页面仍然在 false退出

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate and initialise only the first time; later calls return the existing view, so
        // listeners are not added twice and no new request is issued.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * Binds the widgets of the shared list layout and makes the top bar visible, which that layout
     * may hide by default.
     */
    protected void findById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView=(PullRefreshAndLoadMoreListView)view.findViewById(R.id.listView);
        nodata=(TextView)view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);

        text1 = (TextView) view.findViewById(R.id.text1);

        top_relat=(RelativeLayout)view.findViewById(R.id.top_relat);
        layoutTime=(LinearLayout)view.findViewById(R.id.layoutTime);
        text1time=(TextView)view.findViewById(R.id.text1time);
        text2time=(TextView)view.findViewById(R.id.text2time);

        top_relat.setVisibility(View.VISIBLE);
    }

    /**
     * Wires the back button, both date labels, list clicks, load-more, pull-to-refresh and the
     * date picker; must run after findById because it uses those widgets.
     */
    protected void click() {
        back.setOnClickListener(this);

        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Load-more requests nextPage, which adapterInit computed after the last reply; without a
        // prior reply it is still 0.
        listView.setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getSortListHttp(nextPage);
            }
        });
        swipeRefreshInit();

        // The picker is created here once and opened from onClick through getTime.
        timeSelect =new TimeSelect(getActivity(),"1","选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // Start date chosen: it is compared with the current end date, and a positive
                // result from Utils.dateLongYMD rejects it with a toast, leaving the label and the
                // data unchanged.
                if(timeType.equals("1")){
                    int ret = Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time));
                    if(ret>0){
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                    }else{
                        text1time.setText(time);
                        // An accepted start date reloads page 1 with both labels as the new range.
                        zidingyiHttp(text1time.getText().toString(),text2time.getText().toString());
                    }
                }else{
                    // End date chosen: compared with the current start date, and a negative result
                    // rejects it with a toast; otherwise the label is updated and page 1 is
                    // reloaded.
                    int ret = Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time));
                    if(ret<0){
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                    }else{
                        text2time.setText(time);
                        zidingyiHttp(text1time.getText().toString(),text2time.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * The spinner is shown from the start so the first request, sent by otherInit, shows a
     * progress indicator; handlerMessage turns it off on any reply.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so setRefreshing runs after the layout is attached and measured, which the
        // spinner needs in order to appear.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A pull restarts from page 1, and httpBackInfo then clears list before adding the fresh
        // rows.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp(1);
            }
        });
        // Scroll events go to a Utils listener built around the swipe layout, so this replaces any
        // scroll listener set earlier on the list.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Must run after findById and click: it creates the handler that receives replies and sends
     * the first request. getArguments must not be null here, or reading the keys throws.
     */
    protected void otherInit() {
        // The holder delivers messages to this fragment's handlerMessage, and every XutilsHttpUtil
        // below is built with it.
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        Bundle getB = getArguments();
        src=getB.getString("src");
        parentid=getB.getString("parentid");
        parentname=getB.getString("parentname");

        month=getB.getString("month");
        startdate=getB.getString("startdate");
        enddate=getB.getString("enddate");
        // Without src the title combines month and parentname, and the dates come straight from
        // the arguments; an src other than "zidingyi" leaves the title and argument dates
        // unchanged.
        if(Utils.isEmpty(src)){
            titleName.setText(month+" "+parentname);
        }else{
            if(src.equals("zidingyi")){
                // For "zidingyi" the argument dates are discarded and the range starts at the
                // current month's bounds from Utils, which also fill both labels shown in the
                // visible date bar.
                startdate=Utils.getCurrentMonDay("start");
                enddate=Utils.getCurrentMonthDay("end");

                layoutTime.setVisibility(View.VISIBLE);
                titleName.setText("自定义"+parentname);
                text1time.setText(startdate);
                text2time.setText(enddate);
            }
        }

        // Initial load; its reply is handled like every other request, in handlerMessage.
        getSortListHttp(1);
    }

    //自定义时间刷新当前内容
    private void zidingyiHttp(String start,String end){
        // Stores the new range in the fields that getSortListHttp reads, shows a blocking loading
        // dialog that handlerMessage dismisses, then reloads from page 1.
        startdate = start;
        enddate = end;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        getSortListHttp(1);
    }

    //---------网络请求
    private void getSortListHttp(int currentPage){
        // Stored before sending so the reply handlers know whether to replace or append; a second
        // request sent before the first reply changes this value for both.
        this.currentPage=currentPage;
        // A new helper per request, built with the shared handler holder, so replies arrive as
        // messages in handlerMessage.
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
        params = new RequestParams();
        // The query uses the company id from UserData, the user from parentid and the range in
        // startdate and enddate.
        params.addQueryStringParameter("comid",UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid",parentid);
        params.addQueryStringParameter("startdate",startdate);
        params.addQueryStringParameter("enddate",enddate);
        params.addQueryStringParameter("type","0");

        // maxid carries the page number (1, 2, 3 and so on), not a row id; the page size 15 in
        // fcount must match the 15 used by adapterInit for load-more and nextPage.
        params.addQueryStringParameter("maxid",currentPage + "");
        params.addQueryStringParameter("fcount","15");

        xhu.xutilsHttp(
                "account=PINDAN_MOBILE_CLIENT&act=Get_usermoneylogbydate_all_yfk&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    //---------网络返回数据解析
    private void httpBackInfo(String parmData) {
        try {
            // A body that is not valid JSON, or lacks state, data, allmoney or detail, throws
            // JSONException, which is only printed, so the list keeps its previous rows.
            JSONObject obj = new JSONObject(parmData);

            // A state of "false" shows the server's msg as a toast and leaves the list and adapter
            // untouched.
            if(obj.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(),obj.getString("msg"));
            }else{
                // Page 1 replaces earlier rows and later pages append; the clear happens only
                // after a reply with a state other than "false", so a failed refresh keeps old
                // data.
                if(currentPage==1){
                    list.clear();
                }
                Type listType=new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>(){}.getType();

                JSONObject dataObj = obj.getJSONObject("data");
                // The summary line is hidden only when allmoney is exactly the string "0"; any
                // other value is shown with padding and a prefix.
                if(dataObj.getString("allmoney").equals("0")){
                    text1.setVisibility(View.GONE);
                }else{
                    text1.setPadding(30, 10, 0, 0);
                    text1.setVisibility(View.VISIBLE);
                    text1.setText("返利差价:" + dataObj.getString("allmoney") + "元");
                }

                // Gson parses the detail string into a new list, which becomes listTemp and is
                // then appended to the shared list.
                listTemp=new Gson().fromJson(dataObj.getString("detail"), listType);
                list.addAll(listTemp);
                // Any runtime failure while binding hides the list and shows the empty-data text
                // rather than crashing.
                try{
                    adapterInit();
                }catch(Exception e){
                    listView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // Parsing errors are only printed, so the user sees no message for them.
            System.out.println(e.toString());
        }
    }

    //---------适配器初始化
    private void adapterInit() {
        // With no rows only the empty text is shown; load-more is toggled only when rows exist.
        if(list.size()==0){
            nodata.setVisibility(View.VISIBLE);
        }else{
            nodata.setVisibility(View.GONE);
            // A reply shorter than the page size of 15 means no further page, so load-more is
            // turned off; a full page keeps it on.
            if(listTemp.size()<15){
                listView.setOnCanLoadMore(false);
            }else{
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 builds a fresh adapter over the shared list; later pages only notify, which needs
        // the adapter from an earlier page-1 reply.
        if (currentPage == 1) {
            adapter = new Adapter_Cashier_YingShou_Client(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Clears the list's loading-more state so another load-more can fire.
        listView.onLoadMoreComplete();

        // Next page from the total count, e.g. 30 rows give ceil(2.0)+1 = 3 and 31 rows give
        // ceil(2.07)+1 = 4; a short last page, 22 rows giving 3, is not requested because
        // load-more was turned off above.
        nextPage = (int) Math.ceil((double) list.size() / 15) + 1;//数据下页的页码
    }

    //---------适配器
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {

        /**
         * Binds each ledger row to the shared row layout, picking labels and fields from the row's
         * type code; it reads the fragment's list directly.
         */
        private Context context;
        /**
         * The same ArrayList the fragment fills, so appended rows appear after
         * notifyDataSetChanged without rebuilding the adapter.
         */
        private List<Entity_Cashier.Entity_TiChengChaJia> list;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) { // 构造函数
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
            // Ids are positions, so they shift when page 1 replaces the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView through a ViewHolder and resets every optional field before
            // binding, because a recycled row still carries the previous row's texts and
            // visibility.
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflated with a null parent, so the row root's layout parameters from XML are
                // not applied against the list.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
                holder = new ViewHolder();

                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.text9 = (TextView) convertView.findViewById(R.id.text9);
                holder.text10 = (TextView) convertView.findViewById(R.id.text10);
                holder.text13=(TextView)convertView.findViewById(R.id.text13);
                holder.text14=(TextView)convertView.findViewById(R.id.text14);
                holder.text25=(TextView)convertView.findViewById(R.id.text25);
                holder.text26=(TextView)convertView.findViewById(R.id.text26);
                holder.layout10=(LinearLayout)convertView.findViewById(R.id.layout10);
                holder.layout5=(LinearLayout)convertView.findViewById(R.id.layout5);
                holder.img=(ImageView)convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reset to the default state: icon hidden, text5 to text10 cleared and visible, both
            // extra layouts hidden; branches below turn on only what they need.
            holder.img.setVisibility(View.GONE);

            // The first line joins the created date and the sequence number with a tab.
            holder.text1.setText(list.get(position).getCreatedate()+"\t"+list.get(position).getXuhao());
            holder.text5.setText("");
            holder.text6.setText("");
            holder.text7.setText("");
            holder.text8.setText("");
            holder.text9.setText("");
            holder.text10.setText("");
            holder.text7.setVisibility(View.VISIBLE);//支付账号
            holder.text8.setVisibility(View.VISIBLE);//凭证号
            holder.text9.setVisibility(View.VISIBLE);//装订号
            holder.text10.setVisibility(View.VISIBLE);
            holder.layout5.setVisibility(View.GONE);
            holder.layout10.setVisibility(View.GONE);

            // Amount with an increase or decrease label from panduanMoney; some branches below
            // overwrite text3 and text4.
            holder.text3.setText(panduanMoney(list.get(position).getMoney()) + "元");
            holder.text4.setText("应付款余额:" + list.get(position).getAftermoney() + "元");

            // Order matters: a non-empty order number is written after the initiator name and
            // replaces it in text5.
            if(!Utils.isEmpty(list.get(position).getFaqirenname())){
                holder.text5.setText("发起人:" + list.get(position).getFaqirenname());
            }
            if(!Utils.isEmpty(list.get(position).getOrdernum())){
                holder.text5.setText("订单号:" + list.get(position).getOrdernum());
            }


            // Chooses the title and secondary line from the type code; codes in none of these
            // branches keep only the generic amount, balance and text5 set above.
            if(list.get(position).getType().equals("1")){
                holder.img.setVisibility(View.VISIBLE);
                holder.text2.setText("申请报销");
            }
            else if(list.get(position).getType().equals("4")){
                holder.text2.setText("报销领导审核");
                holder.text6.setText("审核人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("2")){
                holder.text2.setText("申请借支");
                holder.text6.setText("审核人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("3")){
                holder.text2.setText("申请小金库支出");
                holder.text6.setText("审核人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("5")){
                holder.text2.setText("报销冲抵借款");
                holder.text6.setText("审核人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("37")){
                holder.text2.setText("返利提成冲抵借款");
                holder.text6.setText("审核人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("38")){
                holder.text2.setText("返利提成冲抵借款");
                holder.text6.setText("审核人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("39")){
                holder.text2.setText("返利提成冲抵自提");
                holder.text6.setText("审核人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("6")){
                holder.text2.setText("撤销报销批准");
                holder.text6.setText("撤销人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("31")){
                holder.text2.setText("撤销现付运费批准");
                holder.text6.setText("撤销人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("35")){
                holder.text2.setText("撤销工资奖金批准");
                holder.text6.setText("撤销人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("32")){
                holder.text2.setText("撤销返利差价批准");
                holder.text6.setText("撤销人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("7")){
                holder.text2.setText("撤销借款批准");
                holder.text6.setText("报销人:" + list.get(position).getUsername());
            }
            else if(list.get(position).getType().equals("8")){
                holder.text2.setText("撤销小金库支出批准");
                holder.text6.setText("撤销人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("9")){
                holder.text2.setText("发货增加现付运费");
                holder.text6.setText("创建人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("12")){
                holder.text2.setText("借款领导审核");
                holder.text6.setText("借款人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("13")){
                // Type "13" shows the icon and the layout10 block with the month's rebate and
                // price-difference totals, and clears text6.
                holder.img.setVisibility(View.VISIBLE);
                holder.text2.setText("销售开单增加返利差价");
                holder.text6.setText("");
                holder.layout10.setVisibility(View.VISIBLE);
                holder.text25.setText("本月返利总金额:"+ list.get(position).getMoney_fanli() + "元");
                holder.text26.setText("本月差价总金额:"+ list.get(position).getMoney_chajia() + "元");
            }
            else if(list.get(position).getType().equals("14")){
                holder.text2.setText("业务员返利差价冲抵");
                holder.text6.setText("发起人:"+ list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("33")){
                // Type "33" shows the icon and no secondary line.
                holder.img.setVisibility(View.VISIBLE);
                holder.text2.setText("退货入账");
                holder.text6.setText("");
            }
            else if(list.get(position).getType().equals("20")){
                holder.text2.setText("作废冲正返利差价付款");
                holder.text6.setText("发起人:"+ list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("21")){
                holder.text2.setText("作废冲正报销付款");
                holder.text6.setText("发起人:"+ list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("22")){
                holder.text2.setText("作废冲正小金库付款");
                holder.text6.setText("发起人:"+ list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("23")){
                holder.text2.setText("作废冲正现付运费付款");
                holder.text6.setText("发起人:"+ list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("24")){
                holder.text2.setText("作废冲正员工借款付款");
                holder.text6.setText("发起人:"+ list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("28")){
                holder.text2.setText("作废冲正工资奖金付款");
                holder.text6.setText("发起人:"+ list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("26")){
                holder.text2.setText("发起工资奖金");
                holder.text6.setText("发起人:"+ list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("40")){
                holder.text2.setText("发起工资奖金支付");
                holder.text6.setText("发起人:"+ list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("25")){
                holder.text2.setText("会计审核批准小金库支出");
                holder.text6.setText("发起人:"+ list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("15")){
                // Approval types "15" and "30" replace the signed amount with the plain amount as
                // text.
                holder.text2.setText("批准支付返利差价");
                holder.text6.setText("批准人:" + list.get(position).getCreatename());
                holder.text3.setText("批准支付:" + list.get(position).getMoney() + "元");
            }
            else if(list.get(position).getType().equals("29")){
                holder.text2.setText("批准现付运费调账");
                holder.text6.setText("批准人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("34")){
                holder.text2.setText("批准工资奖金");
                holder.text6.setText("批准人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("36")){
                holder.text2.setText("返利差价调账");
                holder.text6.setText("批准人:" + list.get(position).getCreatename());
            }
            else if(list.get(position).getType().equals("30")){
                holder.text2.setText("批准现付运费");
                holder.text6.setText("批准人:" + list.get(position).getCreatename());
                holder.text3.setText("批准支付:" + list.get(position).getMoney() + "元");
            }
            else if(list.get(position).getType().equals("16")){
                // Payment types ("16", "17", "27", "18", "19", "10", "11") show the absolute
                // amount, e.g. "-120.5" becomes 120.5, plus payer, method, account, voucher and
                // binding numbers; a money value that is not numeric throws NumberFormatException
                // here.
                holder.text2.setText("支付返利差价");
                holder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(position).getMoney())) + "元");
                holder.text4.setText("应付款余额:" + list.get(position).getAftermoney() + "元");
                holder.text5.setText("支付人:" + list.get(position).getCreatename());
                holder.text6.setText("支付方式:" + list.get(position).getReceipttype());
                holder.text7.setText("支付账号:"+ list.get(position).getAccountname());
                holder.text8.setText("凭证号:" + list.get(position).getPrintnum());
                holder.text9.setText("装订号:" + list.get(position).getZhuangdingcount());
            }
            else if(list.get(position).getType().equals("17")){
                holder.text2.setText("支付小金库");
                holder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(position).getMoney())) + "元");
                // Type "17" shows the aftermoneyall balance instead of aftermoney.
                holder.text4.setText("总应付款余额:" + list.get(position).getAftermoneyall()  + "元");
                holder.text5.setText("支付人:" + list.get(position).getCreatename());
                holder.text6.setText("支付方式:" + list.get(position).getReceipttype());
                holder.text7.setText("支付账号:"+ list.get(position).getAccountname());
                holder.text8.setText("凭证号:" + list.get(position).getPrintnum());
                holder.text9.setText("装订号:" + list.get(position).getZhuangdingcount());
            }
            else if(list.get(position).getType().equals("27")){
                holder.text2.setText("支付工资奖金");
                holder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(position).getMoney())) + "元");
                holder.text4.setText("应付款余额:" + list.get(position).getAftermoney() + "元");
                holder.text5.setText("支付人:" + list.get(position).getCreatename());
                holder.text6.setText("支付方式:" + list.get(position).getReceipttype());
                holder.text7.setText("支付账号:"+ list.get(position).getAccountname());
                holder.text8.setText("凭证号:" + list.get(position).getPrintnum());
                holder.text9.setText("装订号:" + list.get(position).getZhuangdingcount());
            }
            else if(list.get(position).getType().equals("18")){
                holder.text2.setText("支付报销");
                holder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(position).getMoney())) + "元");
                holder.text4.setText("应付款余额:" + list.get(position).getAftermoney() + "元");
                holder.text5.setText("支付人:" + list.get(position).getCreatename());
                holder.text6.setText("支付方式:" + list.get(position).getReceipttype());
                holder.text7.setText("支付账号:"+ list.get(position).getAccountname());
                holder.text8.setText("凭证号:" + list.get(position).getPrintnum());
                holder.text9.setText("装订号:" + list.get(position).getZhuangdingcount());
            }
            else if(list.get(position).getType().equals("19")){
                holder.text2.setText("支付现付运费");
                holder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(position).getMoney())) + "元");
                holder.text4.setText("应付款余额:" + list.get(position).getAftermoney() + "元");
                holder.text5.setText("支付人:" + list.get(position).getCreatename());
                holder.text6.setText("支付方式:" + list.get(position).getReceipttype());
                holder.text7.setText("支付账号:"+ list.get(position).getAccountname());
                holder.text8.setText("凭证号:" + list.get(position).getPrintnum());
                holder.text9.setText("装订号:" + list.get(position).getZhuangdingcount());
            }
            else if(list.get(position).getType().equals("10")){
                holder.text2.setText("现付运费发起支付");
                holder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(position).getMoney())) + "元");
                holder.text4.setText("应付款余额:" + list.get(position).getAftermoney() + "元");
                holder.text5.setText("支付人:" + list.get(position).getCreatename());
                holder.text6.setText("支付方式:" + list.get(position).getReceipttype());
                holder.text7.setText("支付账号:"+ list.get(position).getAccountname());
                holder.text8.setText("凭证号:" + list.get(position).getPrintnum());
                holder.text9.setText("装订号:" + list.get(position).getZhuangdingcount());
            }
            else if(list.get(position).getType().equals("11")){
                holder.text2.setText("支付借款");
                holder.text3.setText("本次付款:" + Math.abs(Double.parseDouble(list.get(position).getMoney())) + "元");
                holder.text4.setText("应付款余额:" + list.get(position).getAftermoney() + "元");
                holder.text5.setText("支付人:" + list.get(position).getCreatename());
                holder.text6.setText("支付方式:" + list.get(position).getReceipttype());
                holder.text7.setText("支付账号:"+ list.get(position).getAccountname());
                holder.text8.setText("凭证号:" + list.get(position).getPrintnum());
                holder.text9.setText("装订号:" + list.get(position).getZhuangdingcount());
            }

            // Colours are set on every bind, after the branches, so each row gets the same title
            // and amount colours whatever its type.
            holder.text2.setTextColor(getResources().getColor(R.color.text_blue));
            holder.text3.setTextColor(getResources().getColor(R.color.black_light));
            holder.text4.setTextColor(getResources().getColor(R.color.black_light));
            return convertView;

        }

        //--------判断增加或者减少
        private String panduanMoney(String money){
            // Any minus sign marks a decrease and every minus is removed, e.g. "-50" gives
            // "减少:50"; any other string, such as "30", gives "增加:30".
            if(money.contains("-")){
                return "减少:" + money.replace("-", "");
            }else {
                return "增加:" + money;
            }
        }

        /**
         * Caches the row's child views on the row through setTag so getView does not search the
         * view tree again when the row is recycled.
         */
        class ViewHolder {
            TextView text1;
            TextView text2;
            TextView text3;
            TextView text4;
            TextView text5;
            TextView text6;
            TextView text7;
            TextView text8;
            TextView text9;
            TextView text10;
            TextView text25;
            TextView text26;
            TextView text14;
            TextView text13;
            LinearLayout layout5;
            LinearLayout layout10;
            ImageView img;
        }
    }

    //---------点击事件统一
    @Override
    public void onClick(View v) {
        // Back closes the whole host activity, not just this fragment.
        if (v == back) {
            getActivity().finish();
        } else if (v == text1time) {
            // timeType is set before the picker opens so that timeOut knows which label to
            // validate and update.
            timeType = "1";
            timeSelect.getTime();
        }else if (v == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the position only; a tap opens nothing.
        currentPos=position;

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the position and returns true, consuming the long press so the framework does
        // not treat it as a normal click.
        currentPos=position;

        return true;
    }

    @Override
    public void onDestroy() {
        // Teardown: drop queued messages, mark the page as gone, then stop the latest request.
        super.onDestroy();
        // Removing all callbacks and messages discards replies already queued but not yet handled.
        if(handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Guards against replies delivered after this point, since handlerMessage checks the flag
        // before touching any view.
        ispay=false;
        // xhu is null only if no request was ever made.
        if(xhu!=null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply, success or not, dismisses the loading dialog and stops the pull spinner;
        // codes other than 200 and 404 do nothing more.
        if (ispay) {
            // dialog may still be null when the request did not come from a date change; the
            // dismiss call receives it as is.
            DialogFactory.dialogDismiss(getActivity(),dialog);
            swipeRefreshLayout.setRefreshing(false);

            switch (msg.what) {
                case 200:
                    // A 200 message carries the response body in msg.obj, passed on as a string.
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On a 404 reply the empty text appears only when nothing was loaded before,
                    // so earlier rows stay visible alongside the network toast.
                    if(list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
