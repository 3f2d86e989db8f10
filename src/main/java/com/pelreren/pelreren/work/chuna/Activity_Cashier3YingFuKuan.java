/*
 * Shows a list of logistics companies for the user's company, loaded in one request with type 2,
 * and lets the user pick one or open a payment for it. initDate creates handlerHolder and then
 * xhu, and only then calls getListHttp, because the HTTP helper reports back through that holder.
 * Results arrive in handlerMessage as code 200 or 404, and code 200 passes the body to
 * httpBackInfo, which fills list and binds the adapter. The src extra decides what a row tap does:
 * "2" returns the chosen company to the caller, and any other value opens a detail screen. The
 * adapter's button starts a payment screen for a result, and a matching result removes that row.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Activity;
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
import com.pelreren.pelreren.entity.Entity_Work;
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

public class Activity_Cashier3YingFuKuan extends BaseActivity implements
        View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata, titleName, text5;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestParams params;
    /**
     * currentPage is written by getListHttp and read by httpBackInfo to tell a first load from an
     * appended page; nextPage is computed after each successful parse and used by onLoadMore.
     */
    private int nextPage, currentPage = 1;
    private XutilsHttpUtil xhu = null;
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private List<Entity_Work> list = new ArrayList<>();
    private Adapter_Cashier_YingShou_Client adapter;
    private String src, money = "";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that a response delivered after teardown is ignored instead of
     * touching views.
     */
    private boolean ispay = true;
    /**
     * Shared row index: onItemClick and the adapter's button both write it, and onActivityResult
     * reads it to know which row to remove.
     */
    private int currentPos;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_summary, null);
    }


    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        text5 = (TextView) view.findViewById(R.id.text5);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // Pull-to-refresh on the list itself is off; refreshing goes through the
        // SwipeRefreshLayout set up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.src = extras.getString("src");
            this.money = extras.getString("money");
            titleName.setText("物流公司月结运费");
            // The amount label stays in its layout default state unless a non-empty money extra is
            // supplied.
            if (!Utils.isEmpty(money)) {
                text5.setVisibility(View.VISIBLE);
                text5.setText("付款金额:" + money + "元");
            }
        }
        swipeRefreshInit();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getListHttp(1);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted to the view's queue so the spinner shows once the layout is attached;
        // handlerMessage turns it off on any reply.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always reloads from page 1, which clears and rebuilds the list in
                // httpBackInfo.
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * @use:获取物流公司月结运费列表
     */
    private void getListHttp(int currentPage) {
        // Stored before the request so the parse step knows whether to clear the rows and create a
        // new adapter.
        this.currentPage = currentPage;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("type", "2");
        String url = "account=PINDAN_MOBILE_CLIENT&act=FindYuejieyunfei&";
        xhu.xutilsHttp(url, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * @use:解析返回数据
     */
    private void httpBackInfo(String temp) {
        try {
            JSONObject obj = new JSONObject(temp);
            // A reply whose state is "false" shows the server message and leaves the current rows
            // untouched.
            if (obj.getString("state").equals("false")) {
                DialogFactory.showToast(this, obj.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Work>>() {
            }.getType();
            // Clearing only on page 1 lets a refresh replace the rows while a later page appends
            // to them.
            if (currentPage == 1)
                list.clear();
            listTemp = new Gson().fromJson(obj.getString("data"), type);
            list.addAll(listTemp);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                listView.setOnCanLoadMore(false); // the act answers every row at once (it reads no page), so there is no next page
            }
            if (currentPage == 1) {
                // The adapter wraps this same list object, so later additions or removals only
                // need notifyDataSetChanged.
                adapter = new Adapter_Cashier_YingShou_Client(this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            // Pages are assumed to hold 15 rows: with 15 rows ceil(1.0)+1 gives 2, with 16 rows
            // ceil(1.067)+1 gives 3, and with 0 rows it gives 1.
            nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
        } catch (JSONException e) {
            // A malformed body is only printed, so the list and adapter keep their previous state.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The clicked position is shifted down by one before indexing list, unlike the adapter
        // button, which uses its position unchanged.
        currentPos = i - 1;
        // In selection mode the payment amount must not exceed the row's carryfee_dzf, both parsed
        // as doubles: money "500" against "300" shows the dialog and stays, while "200" against
        // "300" returns the row.
        if (src.equals("2")) {
            if (Double.parseDouble(money) > Double.parseDouble(list.get(currentPos).getCarryfee_dzf())) {
                DialogFactory.showDialog(this, "付款金额不得大于批准金额");
                return;
            } else {
                Intent intent = new Intent();
                intent.putExtra("logisticsid", list.get(currentPos).getLogisticsid());
                intent.putExtra("logisticsname", list.get(currentPos).getLogistics());
                // Result code 2 carries the logistics id and name back to the screen that started
                // this one, which then closes.
                setResult(2, intent);
                finish();
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(this, Activity_YueJieYunFei_MingXi.class);
            intent.putExtra("logisticsid", list.get(currentPos).getLogisticsid());
            intent.putExtra("logisticsname", list.get(currentPos).getLogistics());
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent never removes a row, even if the codes match.
        if (data == null) {
            return;
        }
        // Request code 1 is the one the adapter's payment button uses; on result code 0 the row at
        // currentPos is dropped and the list redrawn.
        if (requestCode == 1 && resultCode == 0) {
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops queued messages; ispay, set to false next, covers any that still arrive.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        this.ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * @use:处理回掉函数
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every reply, success or failure, first closes the dialog and stops the refresh
            // spinner.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    listView.onLoadMoreComplete();
                    // After a network failure, loading more is enabled again so the user can retry
                    // by scrolling.
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0)
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(this, Activity_Cashier3YingFuKuan.this.getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        /**
         * Holds the activity's list by reference, not a copy, so changes made in the activity show
         * after a notify.
         */
        private List<Entity_Work> list;
        private Context context;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Work> list) {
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

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Rows are inflated once and then reused, with the looked-up views cached in the tag
            // as a ViewHolder.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_ziti_yingshou, null);
                holder = new ViewHolder();
                holder.img = (ImageView) view.findViewById(R.id.img);
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text2 = (TextView) view.findViewById(R.id.name);
                holder.text3 = (TextView) view.findViewById(R.id.money);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.text2.setText(list.get(position).getLogistics());
            holder.img.setVisibility(View.VISIBLE);
            // In selection mode the pay button is hidden, so a row can only be picked by tapping
            // it.
            if (Activity_Cashier3YingFuKuan.this.src.equals("2")) {
                holder.text1.setVisibility(View.GONE);
            } else {
                holder.text1.setVisibility(View.VISIBLE);
            }
            holder.text1.setText("付款");
            holder.text3.setText(list.get(position).getMoney4() + "元");
            // The listener is set again on every bind and captures the final position, so a reused
            // row pays for the entry it now shows.
            holder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recorded so onActivityResult removes this row if the payment screen returns
                    // result code 0 with data.
                    currentPos = position;
                        Intent intent = new Intent();
                        intent.setClass(context, Activity_Cashier_FuKuan.class);
                        intent.putExtra("name", "付款");
                        intent.putExtra("from", "ouy");
                        intent.putExtra("type", "6");
                        // The row position is passed as a string, alongside the logistics id, name
                        // and money4 amount of that row.
                        intent.putExtra("pos", "" + position);
                        intent.putExtra("userid", list.get(position).getLogisticsid());
                        intent.putExtra("shouhuoren", list.get(position).getLogistics());
                        intent.putExtra("money", list.get(position).getMoney4());
                        ((Activity) context).startActivityForResult(intent, 1);
                }
            });
            return view;
        }

        /**
         * Caches the row views looked up in getView so reused rows skip the findViewById calls.
         */
        class ViewHolder {
            ImageView img;
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
        }
    }
}
