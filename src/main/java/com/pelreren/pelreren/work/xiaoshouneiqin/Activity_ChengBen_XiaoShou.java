/*
 * Shows a paged list of inventory cost records for one order. The intent's "id" and the company id
 * are sent as an HTTP query, and the reply comes back as a Message on handlerHolder.
 * handlerMessage passes status 200 bodies to httpBackInfo, which parses the JSON "data" array into
 * list, and the inner adapter binds that list. A page-1 load, from the first open or a swipe
 * refresh, replaces the list, while onLoadMore requests nextPage and appends it. Tapping a row
 * whose flag contains 出库 opens a detail screen, and onDestroy drops pending and late replies.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_ChengBen;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_ChuRuKu_ByNum;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:存货成本 < br>
 *
 */
public class Activity_ChengBen_XiaoShou extends BaseActivity implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Inflates the shared layout into view; every id looked up later, including swipeLayout and
     * noData, comes from it.
     */
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_department_staff, null);
    }

    private ImageView back;
    private TextView nodata, titleName, alertText;
    private XutilsHttpUtil xhu = null;
    private String id;
    private PullRefreshAndLoadMoreListView listView;
    /**
     * listTemp holds only the latest page. list collects every page and is the same object handed
     * to the adapter, so it is only cleared and appended, never reassigned.
     */
    private ArrayList<Entity_ChengBen> listTemp = new ArrayList<>();
    private ArrayList<Entity_ChengBen> list = new ArrayList<>();
    /**
     * currentPage is the page requested and decides whether a reply replaces the list (page 1) or
     * is appended to it.
     * nextPage is recomputed from the list size after each reply.
     */
    private int currentPage = 1, nextPage = 1;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Adapter_OutIn_Panku adapter;
    private RequestParams params;
    /**
     * Stays true until onDestroy; from then on handlerMessage ignores every message.
     */
    private boolean ispay = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        alertText = (TextView) findViewById(R.id.text4);
    }

    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is turned off, because refreshing is done by the
        // SwipeRefreshLayout set up below; the list still drives load-more at the bottom.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is switched on once the layout is attached; handlerMessage
        // switches it off when any reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh reloads page 1, which clears list and rebuilds the adapter in
                // httpBackInfo.
                getRecordList(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        // Without extras no request is made and id stays null.
        if (bundle != null) {
            id = bundle.getString("id");
            titleName.setText("存货成本");
            getRecordList(1);
        }
    }

    protected void initDate() {
        // Must be created before receiveValue, because getRecordList passes it to XutilsHttpUtil
        // as the target for the reply.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    /**
     * The query carries comid, orderid and the page (maxid, 15 rows a page). The reply comes back
     * through handlerHolder to handlerMessage.
     */
    private void getRecordList(int paging) {
        // Set before the request so that httpBackInfo, when the reply arrives, knows whether to
        // replace or append.
        this.currentPage = paging;
        // A new XutilsHttpUtil is made for each request; xhu keeps only the latest one, which is
        // the one onDestroy finishes.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("orderid", id);
        // The page number goes out as maxid, for example "2" for the second load. fcount fixes the
        // page size at 15, the same 15 that httpBackInfo tests against.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        String privateStr = "account=PINDAN_MOBILE_CLIENT&act=Get_Product_CostByOrderid&";
        String path = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp(privateStr, path, params);
    }

    private void httpBackInfo(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // A "state" of "false" only shows the server's msg as a toast; list, adapter and the
            // load-more flag stay as they were.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_ChengBen>>() {
                }.getType();
                // Clearing before the parse means a page-1 reply always starts from an empty list,
                // so a swipe refresh after three pages shows only the rows of the new reply.
                if (currentPage == 1) {
                    this.list.clear();
                }
                // "data" must be JSON array text that Gson can map to Entity_ChengBen; the result
                // becomes a fresh listTemp.
                listTemp = new Gson().fromJson(object.getString("data"), type);
                list.addAll(listTemp);
                // An empty list shows noData and leaves the load-more flag untouched.
                if (this.list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 rows is taken as the last one. A page of 9 rows turns
                    // load-more off; exactly 15 rows leaves it on, so one more request may come
                    // back empty.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }

                // Page 1 builds a new adapter over list, and later pages only notify the existing
                // one. An appending reply therefore relies on an earlier page-1 reply having
                // created the adapter.
                if (currentPage == 1) {
                    adapter = new Adapter_OutIn_Panku(this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Ends the list's load-more state after every successful reply, including page 1.
                listView.onLoadMoreComplete();
                // Derived from the total row count, for example 15 rows gives 15/15+1 = 2, and 30
                // rows gives 3.
                nextPage = (int) Math.ceil(list.size()) / 15 + 1;
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing "state", "msg" or "data" key ends up here. The error is
            // printed and the screen is left as it was.
            System.out.println(e.toString());
        }
    }

    public void onClick(View view) {
        // Only the back image is handled; it finishes the activity.
        if (view == back) {
            finish();
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position - 1 maps the clicked row onto list, so row 1 shows list entry 0. Only entries
        // whose flag contains 出库 open the detail screen; taps on other rows do nothing.
        if (list.get(position - 1).getFlag().contains("出库")) {
            Intent intent = new Intent(this, Activity_Product_ChuRuKu_ByNum.class);
            intent.putExtra("proid", list.get(position - 1).getId());
            intent.putExtra("proname", list.get(position - 1).getProductname());
            // Fixed extras "ftype" "0" and "flag" "2" are sent along with the entry's id, product
            // name and number.
            intent.putExtra("ftype", "0");
            intent.putExtra("flag", "2");
            intent.putExtra("num", list.get(position - 1).getNum());
            intent.putExtra("content", "出库单");
            startActivity(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binds the same list object that the activity fills, so appended pages appear after
     * notifyDataSetChanged without needing a new adapter.
     */
    class Adapter_OutIn_Panku extends BaseAdapter {
        private Context context;
        private List<Entity_ChengBen> list;

        public Adapter_OutIn_Panku(Context context,
                                   List<Entity_ChengBen> list) {
            super();
            this.context = context;
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // The row id is simply the position.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout once and caches its views in a ViewHolder stored as
            // the tag; recycled rows take the holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_outin_panku, null);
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
            // Reset on every bind because rows are recycled. text13, text14 and the image are made
            // visible here but get no content in this method.
            holder.text9.setVisibility(View.VISIBLE);
            holder.text10.setVisibility(View.VISIBLE);
            holder.text13.setVisibility(View.VISIBLE);
            holder.text14.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.text1.setText(list.get(position).getProductname());
            holder.text2.setText("规格:" + list.get(position).getGuige());
            // text3 joins the entry's flag and number with the outgoing count and unit1. unit1 is
            // also the unit for the per-unit costs and the stock counts below.
            holder.text3.setText(list.get(position).getFlag() + "单号: "
                    + list.get(position).getNum() + "\n出库数量:"
                    + list.get(position).getCount() + list.get(position).getUnit1());
            holder.text4.setText(
                    "时间:" + list.get(position).getCreatedate() + "\n出库成本单价:"
                            + list.get(position).getPrice() + "元");
            holder.text5.setText("出库前存货成本:"
                    + list.get(position).getCostprice1() + "元/"
                    + list.get(position).getUnit1());
            holder.text6.setText("出库后存货成本:"
                    + list.get(position).getCostprice2() + "元/"
                    + list.get(position).getUnit1());
            holder.text7.setText("出库前库存数量:"
                    + list.get(position).getAllcount1()
                    + list.get(position).getUnit1());
            holder.text8.setText("出库后库存数量:"
                    + list.get(position).getAllcount2()
                    + list.get(position).getUnit1());
            holder.text9.setText("出库前存货总价:"
                    + list.get(position).getAllmoney1() + "元");
            holder.text10.setText("出库后存货总价:"
                    + list.get(position).getAllmoney2() + "元");
            return convertView;
        }

        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text7, text6,
                    text8, text9, text10, text13, text14;
            ImageView imageView;
        }

    }

    @Override
    public void onLoadMore() {
        // Requests the nextPage that the last httpBackInfo computed; because currentPage is then
        // above 1, the reply is appended.
        getRecordList(nextPage);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Once onDestroy has set ispay to false, messages are dropped, so no view of a destroyed
        // screen is touched.
        if (ispay) {
            // The dialog is dismissed and the spinner stopped for every message code, before the
            // code is checked.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // 200 carries the response body in msg.obj. 404 shows a network toast, and other
                // codes only stop the spinner.
                case 200:
                    String response = msg.obj.toString();
                    httpBackInfo(response);
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(
                            R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Removes queued messages so that none reach handlerMessage after destruction; ispay
        // covers any message that still arrives.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Finishes only the most recent request, since xhu is replaced on each getRecordList
            // call.
            xhu.httpFinish();
        }
    }
}
