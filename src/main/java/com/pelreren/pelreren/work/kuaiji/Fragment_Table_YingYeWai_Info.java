/*
 * Shows one month's list of stock-count gain (盘盈) and loss (盘亏) records, and for ftype "1" or "4"
 * the month's total amount. The month and ftype arguments drive two requests: a paged list request
 * and a one-off total request. Both answers come back through handlerMessage, which uses the
 * message code to pass them to httpBackInfo or allDataBack. The list grows 15 rows at a time
 * through load-more and reloads from page 1 on swipe-down. Tapping a gain or loss row opens that
 * product's count record screen.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_ChengBen;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kucunpandian.Activity_Store_Product_PKJL;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, long-click, load-more and handler-message listener, so every callback
 * works on the same list and page fields.
 */
public class Fragment_Table_YingYeWai_Info extends Fragment implements View.OnClickListener ,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener {

    private View view;
    private PullRefreshAndLoadMoreListView listView;

    /**
     * Only ever holds "0"; no shown code reads it.
     */
    private String typeid = "0";
    private RequestParams params;//请求参数
    private XutilsHttpUtil xhu = null;
    private Adapter_OutIn_Panku adapter;//列表适配器
    /**
     * Holds every row loaded so far. The adapter keeps a reference to this same object, so it is
     * cleared and appended to in place, never reassigned.
     */
    private ArrayList<Entity_ChengBen> list=new ArrayList<>();
    /**
     * Holds just the rows parsed from the latest page. Its size decides whether more pages can be
     * loaded.
     */
    private ArrayList<Entity_ChengBen> listTemp=new ArrayList<>();
    private ArrayList<Entity_ChengBen> list2=new ArrayList<>();
    private ArrayList<Entity_Sign> listselect=new ArrayList<>();
    private Entity_Sign entity_sign;
    /**
     * The page number most recently sent as maxid; page 1 means a fresh load that replaces the
     * list.
     */
    private int currentPage = 1;
    /**
     * The page that the next load-more requests, recomputed after each successful list response.
     */
    private int nextPage = 1;

    private HandlerUtils.HandlerHolder handlerHolder = null;

    private Dialog dialog;

    private boolean ispay = true;//界面未销毁时才处理回调消息


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Reuses the inflated view when the fragment's view is recreated, so setup and the first
        // request run once per instance. The order matters: click() builds the swipe layout that
        // handlerMessage stops, and otherInit() then starts the requests.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_user_payment, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    private String month;
    private TextView nodata;
    private TextView textView;
    private String ftype;//1盘盈，4盘亏
    public void findById(){
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        textView = (TextView) view.findViewById(R.id.text);
    }
    private SwipeRefreshLayout swipeRefreshLayout;
    public void click(){
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull-to-refresh is turned off because the surrounding SwipeRefreshLayout
        // handles refreshing; the list only handles loading more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        swipeRefreshInit();

        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String text, String id) {

            }
        });

    }
    /**
     * 刷新控件设置
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById( R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //设置进度view样式的大小，两个值只能是SwipeRefreshLayout.LARGE,SwipeRefreshLayout.DEFAULT
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //设置手指在屏幕上下拉多少距离开始触发下拉刷新
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner turns on after the layout is attached, covering the first request
        // that otherInit sends. handlerMessage turns it off on any answer.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A swipe always reloads from page 1, which clears the list and builds a new
                // adapter in httpBackInfo.
                getSortListHttp(1);

            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit(){
        // Must exist before the first request, because each XutilsHttpUtil is built with this
        // holder to send its answer back.
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        Bundle bundle=getArguments();
        // Without arguments there is no month or ftype, so nothing is requested and the list stays
        // empty.
        if(bundle!=null){
            month=bundle.getString("month");
            ftype=bundle.getString("ftype");
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(
                    R.string.isloading));
            getSortListHttp(1);

            // The total request runs only for ftype "1" or "4" and comes after getSortListHttp,
            // because it reuses the xhu that the list request creates.
            if(ftype.equals("1")||ftype.equals("4")){
                getAllListHttp();
            }

        }
    }

    private String shouru;
    private String chengben;

    /**
     * 请求列表数据
     */
    private void getSortListHttp(int currentPage) {
        // Stores the requested page so httpBackInfo can tell a fresh load (page 1) from an
        // appended page when the answer arrives.
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("type", ftype);
        params.addQueryStringParameter("fmonth", month);
        // The page number goes in maxid with fcount 15. For example, page 3 asks for rows 31 to
        // 45.
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("startdate", "");
        params.addQueryStringParameter("enddate", "");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Lirunbiao_List3&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * 请求盘盈/盘亏总金额
     */
    private void getAllListHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // ftype "1" asks for the gain total as type "1"; any other ftype, such as "4", asks for
        // the loss total as type "2".
        if(ftype.equals("1")){
            params.addQueryStringParameter("type", "1");
        }else{
            params.addQueryStringParameter("type", "2");
        }
        params.addQueryStringParameter("fmonth", month);
        params.addQueryStringParameter("startdate", "");
        params.addQueryStringParameter("enddate", "");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_Money&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private Dialog_List dialog_list;

    /**
     * 处理列表数据返回
     * @param result
     */
    private void httpBackInfo(String result){
        try{
            JSONObject json = new JSONObject(result);
            if(json.getString("state").equals("false")){//判断服务器返回状态
                DialogFactory.showToast(getActivity(),json.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }

            Type type = new TypeToken<List<Entity_ChengBen>>(){}.getType();
            // On a fresh load, old rows are dropped before the new page is added, so a swipe
            // refresh does not duplicate rows.
            if(currentPage==1){
                list.clear();

            }

            listTemp=new Gson().fromJson(json.getString("data"), type);
            list.addAll(listTemp);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A page shorter than 15 rows is taken as the last one. For example, 15 rows keeps
                // load-more on, while 7 rows turns it off.
                if (listTemp.size() < 15) {//云端的数据是否已全部载入完毕
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // Page 1 sets a new adapter on the list. Later pages only notify the existing adapter,
            // which shares the list object and already sees the appended rows.
            if (currentPage == 1) {
                adapter = new Adapter_OutIn_Panku(getContext(),list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            // Uses integer division, so the ceil has no effect. For example, 30 rows gives 30/15+1
            // = 3, and 45 rows gives 4.
            nextPage = (int) (Math.ceil(list.size()) / 15 + 1);
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            // If parsing fails on the first load, the empty view is shown. If rows were already
            // loaded, they stay visible.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 处理总金额返回
     * @param result
     */
    private void allDataBack(String result){
        try{
            JSONObject json = new JSONObject(result);
            if(json.getString("state").equals("false")){//判断服务器返回状态
                DialogFactory.showToast(getActivity(),json.getString("msg"));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            textView.setVisibility(View.VISIBLE);
            if(ftype.equals("1")){
                textView.setText("盘盈金额:"+data.getString("allmoney")+"元");
            }else{
                textView.setText("盘亏金额:"+data.getString("allmoney")+"元");
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    private int currentPos;
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // The tapped position is one more than the list index, so row position 1 reads list index
        // 0.
        currentPos = position-1;
        // Only gain or loss rows open the detail screen. It receives the product id, name, unit,
        // spec (guige) and count id (pandianid).
        if(list.get(currentPos).getFlag().contains("盘亏")||list.get(currentPos).getFlag().contains("盘盈")){
            Entity_WareHouse entity_wareHouse = new Entity_WareHouse();
            entity_wareHouse.setProductid(list.get(currentPos).getProductid());
            entity_wareHouse.setName(list.get(currentPos).getProductname());
            entity_wareHouse.setUnit1(list.get(currentPos).getUnit1());
            Intent intent = new Intent();
            intent.setClass(getContext(),Activity_Store_Product_PKJL.class);
            intent.putExtra("data",entity_wareHouse);
            intent.putExtra("guige",list.get(currentPos).getGuige());
            intent.putExtra("pandianid",list.get(currentPos).getPandianid());
            startActivity(intent);
        }
    }
    private int pos;
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Records the raw, unshifted position. Returning true consumes the long press so it does
        // not also count as a click.
        currentPos = position;
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages, marks the screen as gone and ends the running request, so late
        // answers never touch views that are being torn down.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;

        if (xhu != null) {
            xhu.httpFinish();
        }
    }
    @Override
    public void onLoadMore() {
        // Asks for the page computed after the last successful list response.
        getSortListHttp(nextPage);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages are handled only while the fragment is alive. Every handled code stops the
        // swipe spinner first.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // Code 200 is the list answer: the loading dialog is closed and the body is parsed
                // as rows.
                case 200:
                    DialogFactory.dialogDismiss(getActivity(),dialog);//获取数据成功，取消加载显示框
                    httpBackInfo(msg.obj.toString());
                    break;
                // Code 404 is a network failure: loading ends, the empty view appears if nothing
                // is loaded yet, and a toast is shown.
                case 404://网络不佳
                    DialogFactory.dialogDismiss(getActivity(),dialog);
                    listView.onLoadMoreComplete();
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(
                            R.string.internet_less));
                    break;
                // Code 202 is the total-amount answer from getAllListHttp. It does not close the
                // loading dialog; the list answer does that.
                case 202:
                    allDataBack(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Renders one record per row and labels it by whether the flag text contains 盘亏 (loss) or 盘盈
     * (gain).
     */
    class Adapter_OutIn_Panku extends BaseAdapter {

        private Context context;
        private List<Entity_ChengBen> list;

        public Adapter_OutIn_Panku(Context context,
                                   List<Entity_ChengBen> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag. Visibility is reset on every bind so
         * that state from a row shown earlier does not carry over.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_outin_panku,
                        null);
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
                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text9.setVisibility(View.VISIBLE);
            holder.text10.setVisibility(View.VISIBLE);
            holder.text13.setVisibility(View.GONE);
            holder.text14.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.text1.setText(list.get(position).getProductname());

            // A loss row shows quantity, unit cost, and cost, stock count and stock value both
            // before and after the count. It also shows a loss amount computed with Utils.mul from
            // count and costprice1.
            if(list.get(position).getFlag().contains("盘亏")){
                holder.text2.setText(list.get(position).getCreatedate());
                holder.text3.setText("盘亏数量:"+list.get(position).getCount()+list.get(position).getUnit1());
                holder.text4.setText("盘亏成本单价:"+list.get(position).getPrice()+"元");
                holder.text5.setText("盘亏前存货成本:"+list.get(position).getCostprice1()+"元/"+list.get(position).getUnit1());
                holder.text6.setText("盘亏后存货成本:"+list.get(position).getCostprice2()+"元/"+list.get(position).getUnit1());
                holder.text7.setText("盘亏前库存数量:"+list.get(position).getAllcount1()+list.get(position).getUnit1());
                holder.text8.setText("盘亏后库存数量:"+list.get(position).getAllcount2()+list.get(position).getUnit1());
                holder.text9.setText("盘亏前存货总价:"+list.get(position).getAllmoney1()+"元");
                holder.text10.setText("盘亏后存货总价:"+list.get(position).getAllmoney2()+"元");
                holder.text13.setText("盘亏金额:"+Utils.mul(list.get(position).getCount(),list.get(position).getCostprice1())+"元");
                holder.text13.setVisibility(View.VISIBLE);
            }else if(list.get(position).getFlag().contains("盘盈")){
                holder.text2.setText(list.get(position).getCreatedate());
                holder.text3.setText("盘盈数量:"+list.get(position).getCount()+list.get(position).getUnit1());
                holder.text4.setText("盘盈成本单价:"+list.get(position).getPrice()+"元");
                holder.text5.setText("盘盈前存货成本:"+list.get(position).getCostprice1()+"元/"+list.get(position).getUnit1());
                holder.text6.setText("盘盈后存货成本:"+list.get(position).getCostprice2()+"元/"+list.get(position).getUnit1());
                holder.text7.setText("盘盈前库存数量:"+list.get(position).getAllcount1()+list.get(position).getUnit1());
                holder.text8.setText("盘盈后库存数量:"+list.get(position).getAllcount2()+list.get(position).getUnit1());
                holder.text9.setText("盘盈前存货总价:"+list.get(position).getAllmoney1()+"元");
                holder.text10.setText("盘盈后存货总价:"+list.get(position).getAllmoney2()+"元");
                holder.text13.setText("盘盈金额:"+Utils.mul(list.get(position).getCount(),list.get(position).getCostprice1())+"元");
                holder.text13.setVisibility(View.VISIBLE);
            }


            return convertView;
        }

        /**
         * Caches the row's views after the first inflate, so a recycled row skips the findViewById
         * lookups.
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
            TextView text14;
            TextView text13;
            ImageView imageView;
        }
    }

}
