/*
 * Shows the product batches of one order, fetched from the server, and lets the user open a batch
 * to choose stock for it. initDate creates the message holder and then reads the order id and
 * position from the intent, which starts the first request. Replies come back through
 * handlerMessage, where code 203 is passed to httpBackInfo; it refills listall, the list the inner
 * adapter draws. Tapping a row opens Activity_Product_ChuKu_ByKeYong with request code 2, and a
 * result of 2 reloads the list. An empty reply hands pos back to the caller with result code 2 and
 * closes the screen.
 */
package com.pelreren.pelreren.work.cangguan;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品 - 选择批次出库
 */
public class Activity_Product_Chuku_ByFu extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {


    private ImageView back;
    private ListView listView;
    private TextView nodata;
    private TextView titleName;
    private TextView save;
    private TextView alertText;


    private String quehuo = "0";//缺货标识
    private String quehuoPros = "";

    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    /**
     * Backing list of the adapter. It is cleared and refilled, never replaced, so the adapter
     * built on the first reply keeps seeing current rows.
     */
    private ArrayList<Entity_Work.Entity_Product> listall = new ArrayList<>();
    /**
     * Rows of the latest reply. onItemClick indexes into this list, which holds the same rows in
     * the same order as listall.
     */
    private ArrayList<Entity_Work.Entity_Product> list;

    private Adapter_Order_XiaoQi adapter;
    private int currentPosOut;
    private int currentPosIn;
    private int currentPos; // 当前订单商品的position
    private String sendtype;
    /**
     * Receives the HTTP result messages. It must exist before the first request, because
     * getXiaoQiListHttp passes it to XutilsHttpUtil.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Turned false in onDestroy, so messages that arrive late no longer touch the views.
     */
    private boolean ispay = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String orderid;
    private String pos;

    private String agencyprice;
    private String allmoney;
    private String bak;
    private String count;
    private String customerid;
    private Entity_User entity;
    private String mol;
    private String orderdetail;
    private String payprice;
    private String pickupuserid;
    private String queHuoType;
    private String src;
    private String zdata;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_post, null);
    }

    @Override
    protected void findViewById() {

        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        alertText = (TextView) findViewById(R.id.alertText);
        alertText.setVisibility(View.GONE);

        // The later GONE call wins, so the save button ends up hidden.
        save.setVisibility(View.VISIBLE);
        titleName.setText("订单调整");
        save.setVisibility(View.GONE);


    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    /**
     * 刷新控件初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);

        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so that the refresh spinner starts once the layout is attached. Only
        // handlerMessage turns it off again.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh repeats the same request for the current orderid.
                swipeRefreshLayout.setRefreshing(true);
                getXiaoQiListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Created before receiveValue, because that method may send a request that needs this
        // holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    /**
     * 接收传递参数
     */
    private void receiveValue() {
        Bundle bundle2 = getIntent().getExtras();
        // With no extras, no request is sent and orderid stays null. No message then arrives to
        // stop the spinner.
        if (bundle2 != null) {
            orderid = bundle2.getString("orderid");
            pos = bundle2.getString("pos");
            getXiaoQiListHttp();
        }
    }

    private void getXiaoQiListHttp() {
        // A new utility is made for each request, so xhu always refers to the latest one.
        // onDestroy finishes only that one.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("orderid", orderid);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_ProductidInfoByOrderid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 订单列表解析
     *
     * @param backinfo
     */
    private void httpBackInfo(String backinfo) {
        try {
            JSONObject json = new JSONObject(backinfo);
            // Only the exact string "false" counts as failure; any other state is parsed as data.
            // A missing key throws JSONException, which is caught and printed.
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                }.getType();

                listall.clear();
                // The "data" value is read as a JSON string and converted into product objects,
                // then copied into listall.
                list = new Gson().fromJson(json.getString("data"), type);
                listall.addAll(list);
                // 没有批次时返回上一页
                if (listall.size() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("pos", pos);
                    setResult(2, intent);
                    finish();
                }
                // The first reply builds the adapter over listall. Later replies only notify it,
                // since the list object is the same.
                if (adapter == null) {
                    adapter = new Adapter_Order_XiaoQi(Activity_Product_Chuku_ByFu.this, listall);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position selects the row in list. Its product id, start date and unit go to
        // the next screen as pid, xq and util.
        this.currentPos = position;//点击完位置获取
        Intent adjustIntent = new Intent(Activity_Product_Chuku_ByFu.this, Activity_Product_ChuKu_ByKeYong.class);
        adjustIntent.putExtra("pid", list.get(currentPos).getProductid());
        adjustIntent.putExtra("xq", list.get(currentPos).getStartdate());
        adjustIntent.putExtra("util", list.get(currentPos).getUnit1());
        //订单id
        adjustIntent.putExtra("orderid", orderid);
        // Request code 2 is matched in onActivityResult to reload this list.
        startActivityForResult(adjustIntent, 2);

    }

    @Override
    public void handlerMessage(Message msg) {
        int what = msg.what;
        // Every message received while the screen is alive closes the dialog and stops the
        // spinner, including codes 200 to 202, which do nothing else.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (what) {
                case 200:
                    break;
                case 201:

                    break;
                case 202:
                    break;
                case 203:

                    // Code 203 carries the response body in msg.obj.
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // Code 404 shows the network message from the string resources.
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // A null token removes every pending message and callback of the holder.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Finishes only the request made most recently, since xhu is replaced on each call.
            xhu.httpFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 批次调整返回后重新请求列表
        switch (requestCode) {
            case 2:
                // Other result codes leave the current list as it is.
                if (resultCode == 2) {
                    getXiaoQiListHttp();
                }
                break;
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so the tap handler does not also run.
        return true;
    }

    /**
     * Draws one row per product from the list it is given. It keeps a reference to that list, not
     * a copy, so changes to listall appear after notifyDataSetChanged.
     */
    public class Adapter_Order_XiaoQi extends BaseAdapter {
        private Context context;//运行上下文
        private List<Entity_Work.Entity_Product> listOutSide;


        public Adapter_Order_XiaoQi(Context context, List<Entity_Work.Entity_Product> listOutSide) {
            this.context = context;
            this.listOutSide = listOutSide;
        }

        public int getCount() {
            return listOutSide.size();
        }

        public Object getItem(int position) {
            return listOutSide.get(position);
        }

        public long getItemId(int position) {
            // The row id is the position itself.
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag instead of looking up its views
            // again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.listView = (ListView) convertView.findViewById(R.id.listView);
                holder.topLayout = (LinearLayout) convertView.findViewById(R.id.topLayout);
                holder.listViewLayout = (LinearLayout) convertView.findViewById(R.id.listViewLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set on every bind, because recycled rows carry over the state of their views.
            holder.text6.setVisibility(View.VISIBLE);
            holder.text1.setText(listOutSide.get(position).getName());
            holder.text2.setText("规格:" + listOutSide.get(position).getGuige());
            // The count and the unit are joined with no space: yixuancount 5 and unit1 "box" give
            // "出库: 5box".
            holder.text6.setText("出库: " + listOutSide.get(position).getYixuancount() + listOutSide.get(position).getUnit1());//出库
            holder.text3.setText("效期: " + listOutSide.get(position).getStartdate());
            // Stock uses the same unit1 suffix as the outgoing count above.
            holder.text4.setText("库存: " + listOutSide.get(position).getKucun() + listOutSide.get(position).getUnit1());
            return convertView;
        }

        /**
         * Caches the row views found in getView so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6;
            private ListView listView;
            private LinearLayout topLayout, listViewLayout;
        }
    }


}
