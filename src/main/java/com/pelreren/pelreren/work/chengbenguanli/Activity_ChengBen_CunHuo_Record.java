/*
 * Shows the cost and stock change history of one product, handed in through the launching intent,
 * as a paged list that grows when the user scrolls to the bottom. initDate reads the extras and
 * asks for page 1; each request goes through XutilsHttpUtil, whose reply comes back to
 * handlerMessage through handlerHolder and is then parsed by httpBackInfo into the shared list.
 * The inner adapter draws each record with field labels chosen by its flag text. Tapping a row
 * opens a detail screen chosen by the same flag. onDestroy stops late replies from touching the
 * views.
 */
package com.pelreren.pelreren.work.chengbenguanli;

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
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_ChuRuKu_ByNum;
import com.pelreren.pelreren.work.kucunpandian.Activity_Store_Product_PKJL;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成本存货记录
 */

public class Activity_ChengBen_CunHuo_Record extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Rebuilt on every request; only the latest instance is kept, so onDestroy can call httpFinish
     * on the one still in flight.
     */
    private XutilsHttpUtil xhu = null;
    private ImageView back;
    private PullRefreshAndLoadMoreListView listView;
    /**
     * listTemp holds just the last page parsed, while list gathers every page shown so far and is
     * the same instance the adapter reads.
     */
    private ArrayList<Entity_ChengBen> listTemp = new ArrayList<Entity_ChengBen>();
    private ArrayList<Entity_ChengBen> list = new ArrayList<Entity_ChengBen>();
    /**
     * Built again whenever page 1 arrives; later pages reuse it and only notify it.
     */
    private Adapter_OutIn_Panku adapter;
    private TextView nodata;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    private TextView titleName;
    /**
     * The product whose history is shown; its id is sent on every request and its name, spec and
     * unit are passed on to the detail screens.
     */
    private Entity_ChengBen entity;
    /**
     * Not used here beyond being copied from the launching intent into the intents of the detail
     * screens.
     */
    private String ftype;
    private RequestParams params;
    private TextView alertText;
    /**
     * Turned false in onDestroy so that any reply still queued after that is ignored.
     */
    private boolean ispay = true;
    //第几页
    private int currentPage = 1;
    /**
     * Page that onLoadMore will ask for next, computed from the list size after each successful
     * reply.
     */
    private int nextPage = 1;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_department_staff, null);
    }

    /*
     * 初始化布局
     */
    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        alertText = (TextView) findViewById(R.id.text4);
    }

    /*
     * 设置监听器
     */
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The list's own pull to refresh is turned off because the swipe layout gives the refresh
        // gesture; the list is used only for loading more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is switched on after the layout has been attached; handlerMessage
        // turns it off again when any reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always reloads from page 1, and httpBackInfo then clears the list before
                // adding rows.
                getRecordList(1);
            }
        });
        // The swipe layout is handed to the scroll listener from Utils, together with the list it
        // watches.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void receiveValue() {
        // Must exist before getRecordList runs, because each XutilsHttpUtil is given this holder
        // to deliver its reply.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getIntent().getExtras();
        // Without extras no title is set and no request is sent, so the screen stays empty.
        if (bundle != null) {
            ftype = bundle.getString("ftype");
            entity = (Entity_ChengBen) bundle.getSerializable("entity");
            titleName.setText(entity.getName());
            alertText.setText("规格: " + entity.getGuige());
            getRecordList(1);
        }
    }

    @Override
    protected void initDate() {
        receiveValue();
    }

    private void getRecordList(int page) {
        // Recorded before the request goes out, since the reply handler has no page number of its
        // own.
        currentPage = page;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", entity.getId());
        // The page number is sent in the maxid parameter, starting at 1.
        params.addQueryStringParameter("maxid", "" + currentPage);
        // A page size of 15, which httpBackInfo also uses both to spot the last page and to
        // compute nextPage.
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Product_Cost&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }


    private void httpBackInfo(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            // The state field is read as a string: exactly "false" means failure, and the server's
            // msg is shown. A missing state field throws and lands in the catch block.
            boolean state = obj.getString("state").equals("false");
            if (state) {
                DialogFactory.showToast(this, obj.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }
            // The spec line is only shown after a reply succeeds.
            alertText.setVisibility(View.VISIBLE);
            Type listType = new TypeToken<List<Entity_ChengBen>>() {
            }.getType();
            // A reply for page 1 replaces the rows; replies for later pages are added to the end.
            if (currentPage == 1) {
                list.clear();
            }
            // Parsed from the data field, which holds a JSON array as a string.
            listTemp = new Gson().fromJson(obj.getString("data"), listType);
            list.addAll(listTemp);
            // When the whole list is empty the load more flag is left as it was and only the empty
            // notice is shown.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A short page ends paging. For example, 9 rows on a page turn load more off,
                // while exactly 15 keep it on, so the next request may come back empty.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // Page 1 installs a new adapter on the same list instance; later pages only notify the
            // adapter, because it reads that instance directly.
            if (currentPage == 1) {
                adapter = new Adapter_OutIn_Panku(this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            // Integer division decides the result. For example, 30 rows give 30 / 15 + 1 = 3, and
            // 20 rows give 20 / 15 + 1 = 2, so a partial last page would be asked for again.
            nextPage = (int) java.lang.Math.ceil(list.size()) / 15 + 1;
        } catch (JSONException e) {
            // Any JSON error also finishes the load more state, so the footer does not stay stuck
            // loading.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
        }
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list reports positions counting its header row, so one is taken away to index the
        // data list.
        position -= 1;
        // The tests run in order. A flag holding "生产入库" or "采购入库" opens a receipt detail screen.
        // Stock count flags open the stock count record screen, and a flag containing "出库" is
        // checked only after those. A flag that matches none of them does nothing.
        if (list.get(position).getFlag().contains("生产入库")) {
            Intent intent = new Intent(Activity_ChengBen_CunHuo_Record.this, Activity_ChengBen_ShengChan_Info.class);
            intent.putExtra("id", entity.getId());
            intent.putExtra("name", entity.getName());
            intent.putExtra("cgdid", list.get(position).getNumid());
            startActivity(intent);
        } else if (list.get(position).getFlag().contains("采购入库")) {
            // Flag "3" together with the record's numid marks this as a purchase receipt lookup.
            Intent intent = new Intent(Activity_ChengBen_CunHuo_Record.this, Activity_Product_ChuRuKu_ByNum.class);
            intent.putExtra("ftype", ftype);
            intent.putExtra("num", list.get(position).getNumid());
            intent.putExtra("flag", "3");
            intent.putExtra("proid", entity.getId());
            intent.putExtra("proname", entity.getName());
            intent.putExtra("content", "采购入库");
            startActivity(intent);
        } else if (list.get(position).getFlag().contains("盘亏") || list.get(position).getFlag().contains("盘盈")) {
            // The count screen expects a warehouse entity, so one is filled in from the current
            // product's id, name and unit.
            Entity_WareHouse entity_WareHouse = new Entity_WareHouse();
            entity_WareHouse.setProductid(entity.getId());
            entity_WareHouse.setName(entity.getName());
            entity_WareHouse.setUnit1(entity.getUnit1());
            Intent intent = new Intent();
            intent.setClass(Activity_ChengBen_CunHuo_Record.this, Activity_Store_Product_PKJL.class);
            intent.putExtra("data", entity_WareHouse);
            intent.putExtra("guige", entity.getGuige());
            intent.putExtra("pandianid", list.get(position).getPandianid());
            startActivity(intent);
        } else if (list.get(position).getFlag().contains("出库")) {
            Intent intent = new Intent(Activity_ChengBen_CunHuo_Record.this, Activity_Product_ChuRuKu_ByNum.class);
            intent.putExtra("proid", entity.getId());
            intent.putExtra("proname", entity.getName());
            intent.putExtra("ftype", ftype);
            intent.putExtra("flag", "2");
            // This branch passes the record's num with flag "2", while the purchase branch passes
            // numid.
            intent.putExtra("num", list.get(position).getNum());
            intent.putExtra("content", "出库单");
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //上拉加载更多
    @Override
    public void onLoadMore() {
        // The page number was computed when the last reply was handled; getRecordList then stores
        // it as currentPage.
        getRecordList(nextPage);
    }

    /**
     * Draws one record per row, choosing the labels from the flag text. It reads the activity's
     * list directly, so rows added there show up once the adapter is notified.
     */
    class Adapter_OutIn_Panku extends BaseAdapter {
        private Context context;
        private List<Entity_ChengBen> list;

        public Adapter_OutIn_Panku(Context context, List<Entity_ChengBen> list) {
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
            // Recycled rows keep their ViewHolder in the view tag, so the child views are looked
            // up only once for each inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_outin_panku, null);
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
            // Visibility is reset on every bind because rows are recycled; text13 is shown again
            // only by the stock count branches, and text14 is always hidden.
            holder.text9.setVisibility(View.VISIBLE);
            holder.text10.setVisibility(View.VISIBLE);
            holder.text13.setVisibility(View.GONE);
            holder.text14.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            holder.text1.setText("时间: " + list.get(position).getCreatedate());
            // Tested before "出库", so any flag containing "入库", such as "生产入库" or "采购入库", gets the
            // receipt labels. The same nine fields are then filled with a different prefix in each
            // branch.
            if (list.get(position).getFlag().contains("入库")) {
                holder.text2.setText(list.get(position).getFlag() + "单号: " + list.get(position).getNum());
                holder.text3.setText("入库数量:" + list.get(position).getCount() + list.get(position).getUnit1());
                holder.text4.setText("入库成本单价:" + list.get(position).getPrice() + "元");
                holder.text5.setText("入库前存货成本:" + list.get(position).getCostprice1() + "元/" + list.get(position).getUnit1());
                holder.text6.setText("入库后存货成本:" + list.get(position).getCostprice2() + "元/" + list.get(position).getUnit1());
                holder.text7.setText("入库前库存数量:" + list.get(position).getAllcount1() + list.get(position).getUnit1());
                holder.text8.setText("入库后库存数量:" + list.get(position).getAllcount2() + list.get(position).getUnit1());
                holder.text9.setText("入库前存货总价:" + list.get(position).getAllmoney1() + "元");
                holder.text10.setText("入库后存货总价:" + list.get(position).getAllmoney2() + "元");
            } else if (list.get(position).getFlag().contains("出库")) {
                holder.text2.setText(list.get(position).getFlag() + "单号: " + list.get(position).getNum());
                holder.text3.setText("出库数量:" + list.get(position).getCount() + list.get(position).getUnit1());
                holder.text4.setText("出库成本单价:" + list.get(position).getPrice() + "元");
                holder.text5.setText("出库前存货成本:" + list.get(position).getCostprice1() + "元/" + list.get(position).getUnit1());
                holder.text6.setText("出库后存货成本:" + list.get(position).getCostprice2() + "元/" + list.get(position).getUnit1());
                holder.text7.setText("出库前库存数量:" + list.get(position).getAllcount1() + list.get(position).getUnit1());
                holder.text8.setText("出库后库存数量:" + list.get(position).getAllcount2() + list.get(position).getUnit1());
                holder.text9.setText("出库前存货总价:" + list.get(position).getAllmoney1() + "元");
                holder.text10.setText("出库后存货总价:" + list.get(position).getAllmoney2() + "元");
            } else if (list.get(position).getFlag().contains("修改存货")) {
                holder.text2.setText("");
                holder.text3.setText("编辑人:" + list.get(position).getUsername());
                holder.text4.setText("");
                holder.text5.setText("库存数量:" + list.get(position).getAllcount2() + list.get(position).getUnit1());
                holder.text6.setText("");
                holder.text7.setText("存货成本变更为:" + list.get(position).getCostprice2() + "元/" + list.get(position).getUnit1());
                holder.text8.setText("");
                holder.text9.setText("变更后成本总价:" + list.get(position).getAllmoney2() + "元");
                holder.text10.setText("");
            } else if (list.get(position).getFlag().contains("盘亏")) {
                holder.text2.setText("");
                holder.text3.setText("盘亏数量:" + list.get(position).getCount() + list.get(position).getUnit1());
                holder.text4.setText("盘亏成本单价:" + list.get(position).getPrice() + "元");
                holder.text5.setText("盘亏前存货成本:" + list.get(position).getCostprice1() + "元/" + list.get(position).getUnit1());
                holder.text6.setText("盘亏后存货成本:" + list.get(position).getCostprice2() + "元/" + list.get(position).getUnit1());
                holder.text7.setText("盘亏前库存数量:" + list.get(position).getAllcount1() + list.get(position).getUnit1());
                holder.text8.setText("盘亏后库存数量:" + list.get(position).getAllcount2() + list.get(position).getUnit1());
                holder.text9.setText("盘亏前存货总价:" + list.get(position).getAllmoney1() + "元");
                holder.text10.setText("盘亏后存货总价:" + list.get(position).getAllmoney2() + "元");
                // The loss amount is count times the cost price before the count, computed through
                // Utils.mul. For example, a count of 2 at 3.5 gives 7.
                holder.text13.setText("盘亏金额:" + Utils.mul(list.get(position).getCount(), list.get(position).getCostprice1()) + "元");
                holder.text13.setVisibility(View.VISIBLE);
            } else if (list.get(position).getFlag().contains("盘盈")) {
                holder.text2.setText("");
                holder.text3.setText("盘盈数量:" + list.get(position).getCount() + list.get(position).getUnit1());
                holder.text4.setText("盘盈成本单价:" + list.get(position).getPrice() + "元");
                holder.text5.setText("盘盈前存货成本:" + list.get(position).getCostprice1() + "元/" + list.get(position).getUnit1());
                holder.text6.setText("盘盈后存货成本:" + list.get(position).getCostprice2() + "元/" + list.get(position).getUnit1());
                holder.text7.setText("盘盈前库存数量:" + list.get(position).getAllcount1() + list.get(position).getUnit1());
                holder.text8.setText("盘盈后库存数量:" + list.get(position).getAllcount2() + list.get(position).getUnit1());
                holder.text9.setText("盘盈前存货总价:" + list.get(position).getAllmoney1() + "元");
                holder.text10.setText("盘盈后存货总价:" + list.get(position).getAllmoney2() + "元");
                // The gain amount is worked out in the same way as the loss amount, from count and
                // the cost price before the count.
                holder.text13.setText("盘盈金额:" + Utils.mul(list.get(position).getCount(), list.get(position).getCostprice1()) + "元");
                holder.text13.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * Caches the child views of one row; text11 and text12 are not used by this layout
         * binding.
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
            TextView text13;
            TextView text14;
            ImageView imageView;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Any reply after onDestroy is dropped, so it never touches views that are gone.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            // Code 200 carries the reply body in msg.obj; code 404 only shows the network message.
            // The dialog and spinner are closed first for either code.
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing queued messages with a null token clears everything pending on the holder
        // before the activity goes away.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Set after the queued messages are removed, so that any reply still delivered later is
        // ignored by handlerMessage.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
