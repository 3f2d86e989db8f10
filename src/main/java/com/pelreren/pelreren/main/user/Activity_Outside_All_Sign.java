/*
 * Shows the field sign-in records for one outside-work id passed in the intent. initDate reads
 * that id, builds the handler holder and the HTTP helper, then sends the request. The helper posts
 * its result back through handlerMessage, which closes the dialog, stops the refresh spinner and
 * passes a 200 response to operateData to parse and bind into the inner adapter. Pull-to-refresh
 * repeats the same request, and tapping a row opens a map screen with that record's coordinates
 * and address. onDestroy clears pending messages and turns off the ispay flag so that late
 * responses are ignored.
 */
package com.pelreren.pelreren.main.user;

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
import com.pelreren.pelreren.common.Activity_Baidu_Display;
import com.pelreren.pelreren.entity.Entity_Outside;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外勤签到记录 展示
 */
public class Activity_Outside_All_Sign extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Created in initDate with the handler holder, so responses come back as messages to
     * handlerMessage; it stays null until then.
     */
    private XutilsHttpUtil xhu = null;
    private TextView nodata;
    private ImageView back;
    private PullRefreshAndLoadMoreListView listView = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestParams params;
    /**
     * Replaced by a new list on each successful parse, so the adapter and item clicks always read
     * the most recently loaded records.
     */
    private List<Entity_Outside> addr_list = new ArrayList<Entity_Outside>();
    private List<Entity_Outside> addr_list_temp = new ArrayList<Entity_Outside>();
    private Adapter_Outside_SignList adapter;
    /**
     * Index into addr_list of the last tapped row, already shifted from the list view position.
     */
    private int currentpos;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Gate for handlerMessage; onDestroy sets it false so a message that arrives after the
     * activity is gone touches no views.
     */
    private boolean ispay = true;
    /**
     * Read from the intent extra "outsideid" and sent unchanged as the query parameter of every
     * request.
     */
    private String outsideid;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // swipeRefreshInit later looks up the refresh layout inside this inflated view, so this
        // view must exist before setListener runs.
        view = inflater.inflate(R.layout.activity_outside_all_sign, null);
    }

    /**
     * 初始化id参数
     */
    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        nodata = (TextView) view.findViewById(R.id.noData);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
    }

    /**
     * 设置点击事件监听
     */
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Built-in pull-refresh and load-more are switched off here because refreshing is handled
        // by the surrounding SwipeRefreshLayout.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        // Gives a divider of half a density-independent pixel, converted to whole pixels for the
        // current screen.
        listView.setDividerHeight(Utils.dip2Px(this, Float.parseFloat("0.5")));
        swipeRefreshInit();
    }

    private void getIntentData() {
        outsideid = getIntent().getStringExtra("outsideid");
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDate() {
        getIntentData();
        // The holder delivers messages to this activity's handlerMessage, and it is the object
        // onDestroy later clears.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getOutsideList();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue); // 设置下拉刷新样式颜色
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT); // 设置下拉刷新箭头大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100); // 设置下拉刷新箭头相距离屏幕顶端的距离
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOutsideList();
            }
        });
        // Lets the scroll state of the list decide when the swipe gesture may start a refresh, so
        // scrolling up inside the list does not trigger one.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }

    /**
     * item点击事件
     */
    //Adapter item的点击事件监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view position runs one ahead of the data index, so position 1 opens addr_list
        // entry 0.
        currentpos = position - 1;
        Intent intent = new Intent(Activity_Outside_All_Sign.this, Activity_Baidu_Display.class);
        intent.putExtra("lat", addr_list.get(currentpos).getLat());
        intent.putExtra("lng", addr_list.get(currentpos).getLng());
        intent.putExtra("address", addr_list.get(currentpos).getAddress());
        startActivity(intent);
    }

    /**
     * 该方法向服务器请求外勤签到列表，传递参数外勤id
     */
    private void getOutsideList() {
        // A fresh parameter set is built on every call, so a refresh never keeps parameters from
        // an earlier request.
        params = new RequestParams();
        params.addQueryStringParameter("outsideid", outsideid);
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=FindRecordByOutSide&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 该方法对服务器返回的JSON字符串进行处理
     */
    private void operateData(String string) {
        try {
            JSONObject object = new JSONObject(string);
            // A state of "false" means the server refused the request; its msg text is shown and
            // the current list stays as it is.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Outside_All_Sign.this, object.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Outside>>() {
                }.getType();
                // The "data" field holds the JSON array of records that Gson turns into
                // Entity_Outside objects.
                addr_list = new Gson().fromJson(object.getString("data"), type);
                // A new adapter is bound on each load instead of updating the old one, because
                // addr_list now points to a different list.
                adapter = new Adapter_Outside_SignList(Activity_Outside_All_Sign.this, addr_list);
                listView.setAdapter(adapter);
                if(addr_list.size() == 0){
                    nodata.setVisibility(View.VISIBLE);
                }else{
                    nodata.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            // A malformed response is printed and reported; the list already shown is kept and
            // marked empty only if nothing had loaded.
            System.out.println(e.toString());
            if (addr_list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            DialogFactory.showToast(Activity_Outside_All_Sign.this,
                    getResources().getString(R.string.internet_less));
        }
    }

    /**
     * 该方法生成提示框,并解析接收的json
     */
    @Override
    public void handlerMessage(Message message) {
        // Every message, success or failure, first closes the loading dialog and the refresh
        // spinner.
        if (ispay) {
            DialogFactory.dialogDismiss(this,dialog);
            swipeRefreshLayout.setRefreshing(false);
            // Only codes 200 and 404 are handled; any other code does nothing after the spinner
            // stops.
            switch (message.what) {
                case 200:
                    operateData((String) message.obj);
                    break;
                case 404:
                    listView.onLoadMoreComplete();
                    // Load-more is switched back on after a failed request, even though
                    // setListener had switched it off.
                    listView.setOnCanLoadMore(true);
                    // The empty-view text is shown only if no records were ever loaded, so an
                    // earlier list stays visible after a network error.
                    if (addr_list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * activity销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing every callback and message stops a pending response from running after the
        // activity is destroyed.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Binds each record's user name, address and creation date into one row of the list.
     */
    public class Adapter_Outside_SignList extends BaseAdapter {
        private Context context;//运行上下文
        private List<Entity_Outside> list;//数据集合

        public Adapter_Outside_SignList(Context context, List<Entity_Outside> list) {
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
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are inflated only when there is no recycled view, and the ViewHolder stored in
            // the tag saves repeated view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_outside_signlist, null);
                viewHolder = new ViewHolder();
                viewHolder.addr_name = (TextView) convertView.findViewById(R.id.addr_name);
                viewHolder.addr_addr = (TextView) convertView.findViewById(R.id.addr_addr);
                viewHolder.addr_time = (TextView) convertView.findViewById(R.id.addr_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.addr_name.setText(list.get(position).getUsername());
            viewHolder.addr_addr.setText(list.get(position).getAddress());
            // Only the part of the creation date before the first space is shown; a value with no
            // space is shown in full.
            viewHolder.addr_time.setText("创建时间: " + list.get(position).getCreatedate().split(" ")[0]);
            return convertView;
        }

        class ViewHolder {
            TextView addr_name;
            TextView addr_addr;
            TextView addr_time;
        }
    }
}
