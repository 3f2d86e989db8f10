/*
 * Shows the paged edit log for one product, fetched from a remote API in pages of 15. initDate
 * reads the product id, title and source kind from the intent. It loads page 1 only when the
 * source is "product", and pull-to-refresh repeats that. The list view's load-more callback then
 * asks for nextPage. Each request goes through XutilsHttpUtil, whose reply arrives on
 * handlerHolder at handlerMessage; that closes the loading dialog and spinner and passes a 200
 * body to httpBackInfo. httpBackInfo appends the parsed page to listall, which the adapter reads
 * directly, and recomputes nextPage from its size.
 */
package com.pelreren.pelreren.work.bomguanli;

import android.content.Context;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_User;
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

public class Activity_BomLogUtil extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        HandlerUtils.OnReceiveMessageListener{

    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private TextView titleName;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestParams params;
    private ImageView back;
    private LinearLayout layout1;
    private TextView text21;
    private TextView text22;

    private XutilsHttpUtil xhu = null;
    private int cousspos;
    /**
     * Source kind from the "src" extra; only "product" triggers loading, both in initDate and on
     * pull-to-refresh.
     */
    private String type = "0";
    private String ywyid = "";
    private String ywyname = "";
    private Entity_User entity;
    private String id;
    private String name;
    /**
     * Holds only the most recently parsed page; its size decides whether more pages exist.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    /**
     * Every row loaded so far. The adapter is built on this same list object, so appending to it
     * and notifying shows new rows without a new adapter.
     */
    private ArrayList<Entity_Client> listall = new ArrayList<Entity_Client>();
    private Adapter_Pro_Log adapter;
    /**
     * Page number of the request in flight; 1 means a fresh load that clears listall and rebuilds
     * the adapter.
     */
    private int currentPage = 1;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the screen closes are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    /**
     * Page that onLoadMore asks for, recomputed after each successful parse.
     */
    private int nextPage = 1;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_batch_receivables, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        // Refresh is left to the SwipeRefreshLayout set up below, so the list itself only does
        // load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    /**
     * 描述：下拉刷新初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// 设置进度条的大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // For any other source there is nothing to reload, so the spinner stops at once;
                // otherwise handlerMessage stops it when the reply arrives.
                if (type.equals("product")) {//生产日志
                    getSortListHttp(1);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Must exist before any request, since XutilsHttpUtil delivers its reply through this
        // holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type =bundle.getString("src");
            id=bundle.getString("id");
            name=bundle.getString("name");
            titleName.setText(name);
            if (type.equals("product")) {//生产日志
                getSortListHttp(1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Only records the tapped position; a tap does nothing else.
        cousspos = i;
    }

    @Override
    public void onClick(View view) {
        if (view == back)
            finish();
    }


    /**
     * Fetches one page of the product's log. i becomes currentPage, which httpBackInfo reads to
     * choose between replacing and appending.
     */
    private void getSortListHttp(int i) {
        currentPage = i;
        DialogFactory dialogFactory = new DialogFactory();
        dialog = dialogFactory.loadDialogTran(this, getResources().getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("productid", id);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // maxid carries the page number, not a record id; fcount is the page size of 15 that
        // httpBackInfo compares against.
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=getBomlogByProductid&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 解析日志列表数据
     *
     * @param strBackInfo
     */
    private void httpBackInfo(String strBackInfo) {
        try {
            JSONObject jsonObject = new JSONObject(strBackInfo);
            String state = jsonObject.getString("state");
            // A "false" state shows the server's msg and leaves the list as it was, only ending
            // the load-more indicator.
            if (state.equals("false")) {
                listView.onLoadMoreComplete();
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            } else {
                Type t = new TypeToken<List<Entity_Client>>() {
                }.getType();
                // Clearing before addAll makes page 1 replace the rows rather than append to them.
                if (currentPage == 1) {
                    listall.clear();
                }
                Gson gson = new Gson();
                list = gson.fromJson(jsonObject.getString("data"), t);
                listall.addAll(list);
                if (listall.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 is taken as the last, so load-more is switched off; a
                    // full page keeps it on.
                    if (list.size() < 15)
                        listView.setOnCanLoadMore(false);
                    else
                        listView.setOnCanLoadMore(true);
                }
                // Page 1 binds a new adapter over listall; later pages only notify, because the
                // adapter already shares listall.
                if (currentPage == 1) {
                    adapter = new Adapter_Pro_Log(this, listall);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                try {
                    // The next page comes from the rows held: with 37 rows, ceil(37 / 15) = 3
                    // pages are loaded, so nextPage is 4; with 30 rows it is ceil(2.0) + 1 = 3.
                    double dlistcout = Double.valueOf(listall.size());//获得已加载列表个数
                    int listcount = (int) Math.ceil(dlistcout / 15);//获得页码
                    nextPage = listcount + 1;//下一页
                } catch (Exception e) {
                    System.out.println(e.toString());
                }

            }
        } catch (JSONException e) {
            // Malformed JSON still ends the load-more indicator so the list is not left loading,
            // and a parse-failure toast is shown.
            listView.onLoadMoreComplete();
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }


    /**
     * Renders log rows from the list passed in, read on every call, so rows appended to that list
     * later appear after a notify.
     */
    class Adapter_Pro_Log extends BaseAdapter {

        private Context context;
        private List<Entity_Client> list;

        public Adapter_Pro_Log(Context context, List<Entity_Client> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        // 自定义控件集合
        class ViewHolder {
            TextView audit_people;
            TextView audit_count;
            TextView audit_time;
            TextView audit_content;
            TextView text1;
            TextView text2;
            TextView text3;
            LinearLayout layout1;
            LinearLayout layout2;
            LinearLayout layout;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pro_log, null);
                holder = new ViewHolder();
                holder.audit_people = (TextView) convertView.findViewById(R.id.audit_people);
                holder.audit_count = (TextView) convertView.findViewById(R.id.audit_count);
                holder.audit_time = (TextView) convertView.findViewById(R.id.audit_time);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.audit_content = (TextView) convertView.findViewById(R.id.audit_content);
                holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Fills edit content, an edit count shown as "第N次编辑", creation time and creator for
            // the row at position.
            holder.audit_content.setText(list.get(position).getContent());
            holder.audit_count.setText("第" + list.get(position).getAllcount() + "次编辑");
            // Each visibility is set in both branches because a recycled row keeps whatever state
            // the previous item left.
            if (list.get(position).getLogstate() != null) {
                holder.layout1.setVisibility(View.VISIBLE);
                holder.text2.setText(list.get(position).getLogstate());
            } else {
                holder.layout1.setVisibility(View.GONE);
            }
            // The check block shows only when a check date is present and not empty, filling in
            // the checker's name and the date.
            if (list.get(position).getCheckdate() != null && !Utils.isEmpty(list.get(position).getCheckdate())) {
                holder.layout.setVisibility(View.VISIBLE);
                holder.layout2.setVisibility(View.VISIBLE);
                holder.text1.setText(list.get(position).getCheckname());
                holder.text3.setText(list.get(position).getCheckdate());
            } else {
                holder.layout.setVisibility(View.GONE);
                holder.layout2.setVisibility(View.GONE);
            }
            holder.audit_time.setText(list.get(position).getCreatedate());
            holder.audit_people.setText(list.get(position).getCreatename());
            return convertView;
        }
    }
    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy ispay is false and the message is dropped, so the views of a closed
        // screen are not touched.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // 200 carries the response body in msg.obj. 404 ends loading and keeps load-more
                // enabled so scrolling can request again, then shows the internet_less text.
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    // Checks list, the last parsed page, which is empty until a page has been
                    // parsed.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and the flag is cleared before the HTTP helper is stopped.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void onLoadMore() {
        // Requests the page computed by the last successful parse.
        getSortListHttp(nextPage);
    }
}
