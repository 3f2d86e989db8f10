/*
 * Loads one customer's product amounts from a remote API and shows them in a pull-to-refresh list,
 * with a summary line above the rows. onCreateView runs findById, click and otherInit once;
 * otherInit reads the arguments and either shows a confirmation prompt first (when src is
 * "zidingyi") or starts getListHttp at once. Responses come back through handlerMessage;
 * httpBackInfo parses the JSON, totals the amounts, writes the header and installs a new
 * Adapter_Product_List. The productid and ftype fields decide which API action is called, how the
 * header reads, how rows are drawn and which screen a tap opens. Those fields are only assigned
 * from the arguments in otherInit, so the mode stays fixed for the fragment's life.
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
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Sale_Slip;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_WuXiaoLiang_ByProduct extends Fragment implements AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData, text1, text2;
    private View view;
    private XutilsHttpUtil xhu = null;
    private Adapter_Product_List adapter;
    private RequestParams params;
    private String startdate;
    private String enddate;
    private String kwStr;
    private Dialog dialog;
    private LinearLayout waiting;
    private String src1;
    private String customerid = "", productid = "", productname = "",customname = "";
    private LinearLayout titleLayout;
    private Fragment_Waiting_Listen fragment_Waiting_Listen;
    private String month = "",ftype;
    private int cousspos;
    private SwipeRefreshLayout swipeRefreshLayout;

    private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<Entity_Work.Entity_Product>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in the field, so a later onCreateView on the same instance
        // returns it and skips setup. Listeners and arguments are therefore processed once per
        // fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container,
                    false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
        titleLayout =(LinearLayout)view.findViewById(R.id.layout1);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 =(TextView)view.findViewById(R.id.text2);
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(view, getContext());
        waiting = (LinearLayout) view.findViewById(R.id.waiting);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // Swipe refresh stays off until one of the load paths enables it, so a pull cannot send a
        // request before the dates and ids are set.
        swipeRefreshLayout.setEnabled(false);
    }

    public void click() {
        // The list's own refresh and load-more are turned off because the whole result arrives in
        // one request. Refreshing goes through the SwipeRefreshLayout instead.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);  //不能加载更多
        listView.setOnItemClickListener(this);
    }

    /**
     * Each load entry path calls this, so the listeners are set again each time. A pull re-runs
     * getListHttp with whatever dates, keyword and ids the fields hold at that moment.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //下拉指示圆圈在屏幕下面显示
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp();
            }
        });
        /**
         * 添加监听事件，在listView滚动到第一个的时候，再向下下拉就加载刷新
         */
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    //点击查询后，请求数据
    public void getSearchKW(String kw) {
        // Hiding the waiting prompt here also changes zidingyiHttp: with the prompt gone, a later
        // date change reloads at once instead of only storing the dates.
        waiting.setVisibility(View.GONE);
        // This dialog is closed in handlerMessage when any response message arrives.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshInit();
        // The keyword is kept in a field so later pull-to-refresh requests repeat the same search.
        kwStr = kw;
        getListHttp();
    }

    private void getListHttp(){
        // A fresh XutilsHttpUtil is built for every request and bound to handlerHolder, so replies
        // reach handlerMessage. Only the latest one is kept in xhu, and that is the one onDestroy
        // finishes.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("customerid", customerid);
        params.addQueryStringParameter("type",ftype);
        // A non-empty ftype always selects the Custom2 action, with the productid when one is set.
        // With no ftype, the action is chosen by whether a productid is set.
        if(!Utils.isEmpty(ftype)){
            if(!Utils.isEmpty(productid)){
                params.addQueryStringParameter("productid",productid);
            }
            // For example, ftype "2" with an empty productid calls Custom2 without a productid
            // parameter.
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductMoneyByCustom2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else{
            // For example, ftype empty and productid "P1" calls Custom2 with productid=P1. With
            // both empty, the plain Custom action is used.
            if(Utils.isEmpty(productid)){
                xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductMoneyByCustom&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
            }else{
                params.addQueryStringParameter("productid",productid);
                xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductMoneyByCustom2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
            }
        }
    }

    /**
     * Takes a new date range from outside. While the confirmation prompt is showing, it only
     * stores the dates, and confirming the prompt later loads with them. Otherwise it shows the
     * spinner and reloads.
     */
    public void zidingyiHttp(String date, String date1){
        this.startdate = date;
        this.enddate = date1;

        if(waiting.getVisibility() == View.VISIBLE){

        }else{
            // setRefreshing is posted to the view's message queue so it runs on the UI thread
            // after pending layout. The request itself starts right away.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getListHttp();
        }
    }

    //初始化动作
    public void otherInit() {
        // The holder must exist before any getListHttp call, because each XutilsHttpUtil is given
        // it to deliver replies. That is why it is created first here.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        // Without arguments, no request starts and the list stays empty until getSearchKW or
        // zidingyiHttp is called.
        if (bundle != null) {
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            src1 = bundle.getString("src");
            month = bundle.getString("month");
            ftype = bundle.getString("ftype");
            customname = bundle.getString("customname");
            customerid = bundle.getString("customerid");
            productid = bundle.getString("productid");
            productname = bundle.getString("productname");

            // Custom-range loads ask the user to confirm first. The callback below hides the
            // prompt, shows the list, enables swipe refresh and then runs the same load as the
            // immediate branch.
            if(!Utils.isEmpty(src1) && src1.equals("zidingyi")){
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
                        getListHttp();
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
                getListHttp();
            }
        }
    }

    //数据请求数据后，处理数据
    private void httpBackInfo(String strInfo) {
        try {
            JSONObject jb = new JSONObject(strInfo);
            // A "false" state only shows the server message as a toast. The list, header and
            // adapter keep their previous contents. A missing "state" or "data" key throws
            // JSONException, which is printed and otherwise ignored.
            if (jb.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jb.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {}.getType();
                Gson gson = new Gson();
                // This replaces the list field itself. handlerMessage later checks this field's
                // size to decide whether to show noData after a failure.
                list = gson.fromJson(jb.getString("data"), type);
                int size = list.size();
                // Each row's amount string passes through Utils.nullToZero before parsing. For
                // example, allmoney values "12.5" and "7.5" give allMoney 20.0, and with ftype "1"
                // the header reads customname, tab, then "...2个单据,合计:20.0元". Only allMoney appears
                // in the header.
                double allMoney=0,allCost=0,LISmoney=0;
                for (int i = 0; i < size; i++) {
                    allMoney += Double.parseDouble(Utils.nullToZero(list.get(i).getAllmoney()));
                    allCost += Double.parseDouble(Utils.nullToZero(list.get(i).getChengbenmoney()));
                    LISmoney +=Double.parseDouble(Utils.nullToZero(list.get(i).getMaolimoney()));
                }
                titleLayout.setVisibility(View.VISIBLE);
                // Without a productid, the header counts documents for the chosen type. With one,
                // it names the product instead. An ftype other than "1" to "5" leaves text1 with
                // its previous text.
                if(Utils.isEmpty(productid)){
                    if("1".equals(ftype)){// "1":公司补发,"2":公司赠送给客户，"3":公司赠送给业务员 "4":客户赠送给客户，"5":客户赠送给业务员
                        text1.setText(customname+"\t公司破损补发"+list.size()+"个单据,合计:"+allMoney+"元");
                    }else if("2".equals(ftype)){
                        text1.setText(customname+"\t公司优惠赠送给客户"+list.size()+"个单据,合计:"+allMoney+"元");
                    }else if("3".equals(ftype)){
                        text1.setText(customname+"\t公司优惠赠送给业务员"+list.size()+"个单据,合计:"+allMoney+"元");
                    }else if("4".equals(ftype)){
                        text1.setText(customname+"\t促销或赠送给客户"+list.size()+"个单据,合计:"+allMoney+"元");
                    }else if("5".equals(ftype)){
                        text1.setText(customname+"\t促销或赠送给业务员"+list.size()+"个单据,合计:"+allMoney+"元");
                    }
                    text2.setVisibility(View.GONE);
                }else{
                    if("1".equals(ftype)){// "1":公司补发,"2":公司赠送给客户，"3":公司赠送给业务员 "4":客户赠送给客户，"5":客户赠送给业务员

                        text1.setText(customname+"\t公司破损补发厂价金额"+productname+",合计:"+allMoney+"元");
                    }else if("2".equals(ftype)){
                        text1.setText(customname+"\t公司优惠赠送给客户厂价金额"+productname+",合计:"+allMoney+"元");
                    }else if("3".equals(ftype)){
                        text1.setText(customname+"\t公司赠送业务员金额"+productname+",合计:"+allMoney+"元");
                    }else if("4".equals(ftype)){
                        text1.setText(customname+"\t促销或赠送给客户厂价金额"+productname+",合计:"+allMoney+"元");
                    }else if("5".equals(ftype)){
                        text1.setText(customname+"\t促销或赠送给业务员金额"+productname+",合计:"+allMoney+"元");
                    }
                    text2.setVisibility(View.GONE);
                }

                // The empty-state label follows the size of the newly parsed list.
                if (list.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
                // A new adapter is built for each successful response instead of updating the old
                // one. It holds the same list object that onItemClick indexes into.
                adapter = new Adapter_Product_List(getContext(), list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // ispay is cleared in onDestroy, so replies arriving after the fragment is destroyed do
        // nothing.
        if (ispay) {
            // The loading dialog is dismissed for every message code, before the code is examined.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                // Code 0 only dismisses the dialog.
                case 0:
                    break;
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    // On a failed request, rows from an earlier success stay on screen. noData is
                    // shown only when nothing has been loaded.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * An inner class, so it reads the fragment's productid and ftype to pick the row layout. It
     * uses the same three cases as onItemClick: product rows, or order rows for either a set ftype
     * or a set productid.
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
            // Row views are inflated once and their child views cached in a ViewHolder tag.
            // Recycled rows skip the findViewById lookups.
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
            // Product rows show name, spec and category details. Both order-row cases show the
            // order number and creation date and hide text3 to text5. Because the mode is fixed,
            // each recycled view is always filled in the same way.
            if(Utils.isEmpty(productid)){//按客户级别
                if(Utils.isEmpty(ftype)){//客户按产品级别
                    viewHolder.text1.setText(list.get(position).getName());
                    viewHolder.text2.setText(list.get(position).getGuige());
                    viewHolder.text3.setText("类别:"+list.get(position).getCategoryname());
                    viewHolder.text4.setText("系列:"+list.get(position).getSeriesname());
                    viewHolder.text5.setText("属性:"+list.get(position).getAttrname());
                    viewHolder.text7.setVisibility(View.GONE);
                    viewHolder.text6.setText("金额:"+list.get(position).getAllmoney()+"元");
                    // An empty count clears text8 so a recycled row does not keep the previous
                    // row's count.
                    if(!Utils.isEmpty(list.get(position).getCountstr())){
                        viewHolder.text8.setText("数量:"+list.get(position).getCountstr());
                    }else{
                        viewHolder.text8.setText("");
                    }
                }else{//单据按单据级别
                    viewHolder.text1.setText(list.get(position).getOrdernum());
                    viewHolder.text2.setText(list.get(position).getCreatedate());
                    viewHolder.text3.setVisibility(View.GONE);
                    viewHolder.text4.setVisibility(View.GONE);
                    viewHolder.text5.setVisibility(View.GONE);
                    viewHolder.text7.setVisibility(View.GONE);
                    viewHolder.text6.setText("金额:"+list.get(position).getAllmoney()+"元");
                    if(!Utils.isEmpty(list.get(position).getCountstr())){
                        viewHolder.text8.setText("数量:"+list.get(position).getCountstr());
                    }else{
                        viewHolder.text8.setText("");
                    }
                }
            }else{//按产品级别
                viewHolder.text1.setText(list.get(position).getOrdernum());
                viewHolder.text2.setText(list.get(position).getCreatedate());
                viewHolder.text3.setVisibility(View.GONE);
                viewHolder.text4.setVisibility(View.GONE);
                viewHolder.text5.setVisibility(View.GONE);
                viewHolder.text7.setVisibility(View.GONE);
                viewHolder.text6.setText("金额:"+list.get(position).getAllmoney()+"元");
                if(!Utils.isEmpty(list.get(position).getCountstr())){
                    viewHolder.text8.setText("数量:"+list.get(position).getCountstr());
                }else{
                    viewHolder.text8.setText("");
                }
            }
            // The image is made visible on every row whatever the mode.
            viewHolder.img.setVisibility(View.VISIBLE);
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6,text7,text8;
            private ImageView img;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending callbacks and messages on the holder are removed, and ispay is cleared, so no
        // reply reaches a destroyed fragment.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is shifted down by one to get the list index. For example, position
        // 1 opens list entry 0.
        cousspos = position - 1;
        if(Utils.isEmpty(productid)){//按客户
            // Product-level rows open the per-product screen. It is given this fragment's
            // customer, type, month, source and dates, plus the tapped row's product id and name.
            if(Utils.isEmpty(ftype)) {//按产品
                Intent it = new Intent();
                it.setClass(getActivity(), Activity_WuXiaoLiang_Product.class);
                it.putExtra("customid",customerid);
                it.putExtra("customname",customname);
                it.putExtra("type",ftype);
                it.putExtra("month",month);
                it.putExtra("src",src1);
                it.putExtra("startdate",startdate);
                it.putExtra("enddate",enddate);
                it.putExtra("productid", list.get(cousspos).getProductid());
                it.putExtra("productname", list.get(cousspos).getName());
                startActivity(it);
            }else{//按单据
                // Order-level rows open the sale slip for that row's order id, with the fixed
                // extras ftype "order" and type "4".
                Intent it = new Intent();
                it.setClass(getActivity(),Activity_Sale_Slip.class);
                it.putExtra("orderid",list.get(cousspos).getOrderid());
                it.putExtra("ftype","order");
                it.putExtra("type","4");
                startActivity(it);
            }
        }else{//按产品
            // With a product already chosen, rows are orders, so a tap opens the same sale slip
            // screen as the order branch above.
            Intent it = new Intent();
            it.setClass(getActivity(),Activity_Sale_Slip.class);
            it.putExtra("orderid",list.get(cousspos).getOrderid());
            it.putExtra("ftype","order");
            it.putExtra("type","4");
            startActivity(it);
        }
    }
}
