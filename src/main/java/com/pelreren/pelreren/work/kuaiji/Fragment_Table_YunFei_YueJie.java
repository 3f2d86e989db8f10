/*
 * Shows a paged list of monthly-settled freight detail records for one logistics id, fetched 15 at
 * a time from a remote sign API and drawn by the inner adapter. The fragment arguments supply the
 * month, date range, title text and logistics id, and a src of "zidingyi" adds a pickable start
 * and end date that re-runs the query. Each request is sent through XutilsHttpUtil with this
 * fragment's handler holder, and the reply comes back in handlerMessage, which dispatches on the
 * message code. currentPage, nextPage and list are shared between the request, the reply parser
 * and the load-more callback.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Sale_Slip;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Table_YunFei_YueJie extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener ,HandlerUtils.OnReceiveMessageListener {
    /**
     * Page of the request in flight; httpBackInfo reads it to decide whether to clear the list and
     * rebuild the adapter (page 1) or append.
     */
    private int currentPage = 1;
    /**
     * Page that onLoadMore asks for next, recomputed from the list size after every successful
     * reply.
     */
    private int nextPage;
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private ImageView back;
    private TextView nodata;
    private TextView titleName;
    private LinearLayout layoutTime;
    private TextView text1time,text2time;
    private TextView text5;
    /**
     * "1" when the start date is being picked, "2" for the end date; set in onClick before the
     * picker opens and read in the picker callback.
     */
    private String timeType;
    private TimeSelect timeSelect;
    private String src,ftype;
    private String month = "";
    private String startdate = "",enddate = "";
    private String logisticsid = "";
    private Dialog_List dialog_list;
    /**
     * Every row loaded so far; the adapter holds this same instance, so appending here and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>();
    /**
     * Only the rows of the most recent reply; its size decides whether another page may exist.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<>();
    private Adapter_Cashier_YingShou_Client adapter;
    private String zhuYingJson;
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    private int currentPos;
    private Dialog dialog;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private XutilsHttpUtil xhu = null;
    private String parentname;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestParams params;

    private Entity_Sign entity_sign;
    /**
     * Cleared in onDestroy so that a reply arriving late no longer touches the views or the
     * dialog.
     */
    private boolean ispay = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across view recreation, so lookups, listeners and the first
        // request happen once per fragment instance; findById must run first because the other two
        // use the views it fills.
        if (view == null){
            view = inflater.inflate(R.layout.activity_logistics_list,container,false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    protected void findById(){
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);
        text5 = (TextView) view.findViewById(R.id.text5);
    }
    protected void click(){
        back.setOnClickListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Pull-to-refresh of the list itself is turned off; refreshing is driven by the
        // surrounding SwipeRefreshLayout instead.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        timeSelect = new TimeSelect(getActivity(),"1","选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // The picked date is checked against the other end using the integer string from
                // Utils.dateLongYMD, which must parse as an int or Integer.parseInt throws
                // NumberFormatException; a rejected pick leaves the text and the query unchanged.
                if (timeType.equals("1")){
                    int d= Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(),time));
                    if (d>0){
                        DialogFactory.showToast(getActivity(),"开始时间小于结束时间");
                        return;
                    }
                    text1time.setText(time);
                    zidingyiHttp(text1time.getText().toString(),text2time.getText().toString());
                }else {
                    // End-date pick: rejected when the comparison with the current start date is
                    // negative, otherwise stored and the list reloaded from page 1 with both
                    // dates.
                    int d= Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(),time));
                    if (d<0){
                        DialogFactory.showToast(getActivity(),"结束时间大于开始时间");
                        return;
                    }
                    text2time.setText(time);
                    zidingyiHttp(text1time.getText().toString(),text2time.getText().toString());
                }
            }
        });
    }
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is set after the layout is attached; it stands for the first load
        // that otherInit starts, and handlerMessage switches it off when any reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp(1);
            }
        });
        // Passes the list's scroll state to the swipe layout helper.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    protected void otherInit(){
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // getArguments() must be non-null here, or reading "src" throws; all the bundle strings
        // may be null and are passed on as they are.
        Bundle bundle = getArguments();
        src = bundle.getString("src");
        ftype = bundle.getString("ftype");
        parentname = bundle.getString("parentname");
        month = bundle.getString("month");
        startdate = bundle.getString("startdate");
        enddate = bundle.getString("enddate");
        logisticsid = bundle.getString("logisticsid");
        // An empty src titles the page with month and name; "zidingyi" shows the date row
        // pre-filled with the given range; any other src leaves the title and date row as the
        // layout defines them.
        if (Utils.isEmpty(src)){
            titleName.setText(month + " " + parentname);
        }else if(src.equals("zidingyi")){
            layoutTime.setVisibility(View.VISIBLE);
            titleName.setText("自定义"+parentname);
            text1time.setText(startdate);
            text2time.setText(enddate);
        }
        getSortListHttp(1);
    }
    /**
     * Stores the range first so later load-more and refresh requests keep using it, then shows a
     * blocking loading dialog that handlerMessage dismisses.
     */
    private void zidingyiHttp(String start,String end){
        startdate = start;
        enddate = end;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        getSortListHttp(1);
    }

    private void getSortListHttp(int currentPage){
        // Recorded before the request so the reply handler knows which page it is parsing.
        this.currentPage = currentPage;
        // A new XutilsHttpUtil replaces the previous one each time, so onDestroy can only finish
        // the most recent request.
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(getContext()));
        params.addQueryStringParameter("logisticsid",logisticsid);
        // maxid carries the page number and fcount the page size; 15 must match the page size
        // assumed in httpBackInfo.
        params.addQueryStringParameter("maxid",currentPage + "");
        params.addQueryStringParameter("fcount","15");
        params.addQueryStringParameter("type","0");
        params.addQueryStringParameter("startdate",startdate);
        params.addQueryStringParameter("enddate",enddate);
        params.addQueryStringParameter("fmonth",month);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindYuejieyunfeiDetail&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }
    private void httpBackInfo(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);
            // A "false" state only shows the server message: the list, the nodata view and the
            // load-more footer stay as they were.
            if (jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(getContext(),jsonObject.getString("msg"));
                return;
            }
            if (currentPage == 1)
                list.clear();
            Type type = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>(){}.getType();
            // The "data" field is a JSON array parsed by Gson into the row type.
            listTemp = (ArrayList<Entity_Cashier.Entity_TiChengChaJia>)new Gson().fromJson(jsonObject.getString("data"),type);
            list.addAll(listTemp);
            if (list.size()==0)
                nodata.setVisibility(View.VISIBLE);
            else {
                nodata.setVisibility(View.GONE);
                // A short page (fewer than 15 rows) means no further pages, so load-more is
                // disabled; a full page keeps it on.
                if (listTemp.size() < 15)
                    listView.setOnCanLoadMore(false);
                else
                    listView.setOnCanLoadMore(true);
            }
            // Page 1 installs a new adapter on the refreshed list; later pages just notify the
            // existing one, which must already exist from an earlier page-1 reply.
            if (currentPage == 1) {
                adapter = new Adapter_Cashier_YingShou_Client(getContext(), list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            // Next page is one past the number of pages held: 30 rows gives 30/15.0 = 2.0, ceil 2,
            // next page 3; 31 rows gives about 2.07, ceil 3, next page 4.
            double a = list.size() / 15.0;
            nextPage = (int) Math.ceil(a) + 1;
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }
    /**
     * Requests a summed amount for the expense type from the fragment arguments over the current
     * date range, for the current company and user, through xutilsHttp_2.
     */
    private void getAllMoneyHttp(){
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid",UserData.UserId(getActivity()));
        params.addQueryStringParameter("type",ftype);
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_ExpenseFtype2money_all&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }
    /**
     * Parses the total reply that handlerMessage routes for code 202 and shows it in text5 as
     * "ftype:allmoney" followed by the yuan suffix.
     */
    private void httpAllmoneyBack(String str){
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(),jsonObject.getString("msg"));
                return;
            }
            JSONObject job = jsonObject.getJSONObject("data");
            text5.setVisibility(View.VISIBLE);
            text5.setText(job.getString("ftype") + ":" + job.getString("allmoney") + "元");
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }
    @Override
    public void onClick(View v) {
        if (v == back){
            getActivity().finish();
        }else if (v == text1time){
            // timeType is set before the picker opens so the shared callback knows which end of
            // the range the picked date belongs to.
            timeType = "1";
            timeSelect.getTime();
        }else if (v == text2time){
            timeType = "2";
            timeSelect.getTime();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List view positions run one ahead of list indices, so position 1 opens list item 0; the
        // order id of that row is handed to the sale slip screen together with the current src.
        currentPos = position - 1;
        Intent intent = new Intent();
        intent.setClass(getActivity(),Activity_Sale_Slip.class);
        intent.putExtra("ftype", "order");
        intent.putExtra("src", src);
        intent.putExtra("orderid", list.get(currentPos).getOrderid());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the row; returning true consumes the long press so it does not also trigger
        // onItemClick.
        currentPos = position - 1;
        return true;
    }
    @Override
    public void onLoadMore() {
        // Uses the page computed by the last successful reply, not currentPage + 1.
        getSortListHttp(nextPage);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Any code first clears the loading dialog and the refresh spinner; 200 is a list page,
        // 202 a total, and 404 is a network failure that shows nodata only when nothing has been
        // loaded yet.
        if (ispay){
            DialogFactory.dialogDismiss(getActivity(),dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    httpAllmoneyBack(msg.obj.toString());
                    break;
                case 404:
                    if (list.size()==0)
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getActivity(),getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned activity with result code 0 and non-null data triggers a reload from page 1
        // with the spinner shown.
        if (data != null && resultCode == 0){
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getSortListHttp(1);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder != null) {
            // Pending handler messages are dropped, later ones are ignored through ispay, and the
            // last HTTP request is told to finish.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if(xhu != null) {
            xhu.httpFinish();
        }
    }
    /**
     * Shares the fragment's list by reference and renders each row according to its type code; as
     * an inner class it uses the fragment's getResources for colors.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter{
        private Context context;

        private List<Entity_Cashier.Entity_TiChengChaJia> list;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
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
            ViewHolder holder = null;
            // Rows are recycled: a new row inflates the layout and caches its views in a
            // ViewHolder tag, a reused one reads the tag back.
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing,null);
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
                holder.text13 = (TextView) convertView.findViewById(R.id.text13);
                holder.text14 = (TextView) convertView.findViewById(R.id.text14);
                holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder)convertView.getTag();
            }
            // Date and balance go on every row before the type-specific texts.
            holder.text1.setText(list.get(position).getCreatedate());
            holder.text4.setText("应付款余额:"+list.get(position).getAftermoney()+"元");
            holder.text2.setTextColor(getResources().getColor(R.color.text_blue));
            holder.text3.setTextColor(getResources().getColor(R.color.black_light));
            holder.text4.setTextColor(getResources().getColor(R.color.black_light));
            // Types "1" to "7" each set their own label and amount text and hide text7 to text10;
            // type "4" puts the creator in text5 and clears text6, while "6" and "7" produce the
            // same texts.
            if (list.get(position).getType().equals("1")){
                holder.text3.setText("发货增加月结运费:"+list.get(position).getMoney()+"元");
                holder.text2.setText("发货增加运费");
                holder.text5.setText(list.get(position).getNum());
                holder.text6.setText("操作人:"+list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            }else if (list.get(position).getType().equals("2")){
                holder.text3.setText("支付月结运费:"+list.get(position).getMoney()+"元");
                holder.text2.setText("支付运费");
                holder.text5.setText(list.get(position).getNum());
                holder.text6.setText("操作人:"+list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            }else if (list.get(position).getType().equals("3")){
                holder.text3.setText("冲正增加月结运费:"+list.get(position).getMoney()+"元");
                holder.text2.setText("冲正");
                holder.text5.setText(list.get(position).getNum());
                holder.text6.setText("操作人:"+list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            }else if (list.get(position).getType().equals("4")){
                holder.text3.setText("调整金额:"+list.get(position).getMoney()+"元");
                holder.text2.setText("调整金额");
                holder.text5.setText("调整人:"+list.get(position).getCreatename());
                holder.text6.setText("");
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            }else if (list.get(position).getType().equals("5")){
                holder.text3.setText("批准支付:"+list.get(position).getMoney()+"元");
                holder.text2.setText("批准付款运费");
                holder.text5.setText(list.get(position).getNum());
                holder.text6.setText("操作人:"+list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            }else if (list.get(position).getType().equals("6")){
                holder.text3.setText("撤销运费:"+list.get(position).getMoney()+"元");
                holder.text2.setText("撤销审核");
                holder.text5.setText(list.get(position).getNum());
                holder.text6.setText("操作人:"+list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            }else if (list.get(position).getType().equals("7")){
                holder.text3.setText("撤销运费:"+list.get(position).getMoney()+"元");
                holder.text2.setText("撤销审核");
                holder.text5.setText(list.get(position).getNum());
                holder.text6.setText("操作人:"+list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            }
            // layout5 is hidden for every row whatever its type.
            holder.layout5.setVisibility(View.GONE);
            return convertView;
        }
        /**
         * Caches the row's views so getView skips findViewById on recycled rows.
         */
        class ViewHolder{
            TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10,text13,text14;
            LinearLayout layout5;
        }
    }
}
