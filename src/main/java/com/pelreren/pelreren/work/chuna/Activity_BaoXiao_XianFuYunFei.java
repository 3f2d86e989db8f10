/*
 * Shows a paged list of one user's prepaid freight ledger records and lets the screen pass a
 * result back to its caller. The user id and title come from the launching intent; getSortListHttp
 * sends a page request through XutilsHttpUtil, and the reply comes back as a Message to
 * handlerMessage, which hands a success body to httpBackInfo. httpBackInfo fills the shared list,
 * which the inner adapter renders by record type. Pull-to-refresh reloads page 1, and load-more
 * asks for nextPage, which is computed from the list size after each success. The page size of 15
 * is repeated in the request, the end-of-data check and the nextPage formula.
 */
package com.pelreren.pelreren.work.chuna;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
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
 * 报销现付运费
 */
public class Activity_BaoXiao_XianFuYunFei extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Page number sent with the current request; httpBackInfo reads it to decide whether to clear
     * the list and rebuild the adapter.
     */
    private int currentPage = 1;
    private PullRefreshAndLoadMoreListView listView;
    private ImageView back;
    private ImageView imgAdd, imgSearch;
    private ImageView editDel;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    private LinearLayout titleLayout;
    private String ftype = "0";
    private TextView titleName, tableTitle, text1, text2, text3, search;
    private String logistics = "";
    private XutilsHttpUtil xhu = null;
    private TextView nodata;
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<>();
    private int currentpos;
    private String userid, ywyid, ywyname;
    private String name;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Stores the inflated root in the inherited view field, which findViewById then searches
        // for several children.
        view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        tableTitle = (TextView) view.findViewById(R.id.tableTitle);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        search = (TextView) view.findViewById(R.id.search);
        // Add and search icons start hidden, so the search toggle branch in onClick runs only if
        // something makes imgSearch visible again.
        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        // The list's own pull-to-refresh is turned off because the SwipeRefreshLayout set up below
        // handles refresh; only load-more stays on the list.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //设置进度view样式的大小，只能为 DEFAULT 或 LARGE
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Sets the spinner's final position; true means it scales in as it moves.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted rather than called directly so the spinner starts after layout, covering the
        // first request that initDate sends.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A swipe always reloads from page 1, which clears and rebuilds the list once the
                // reply arrives.
                getSortListHttp(1);
            }
        });
        // Lets the list's scroll position control the swipe layout through a helper from Utils.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Must be created before the first getSortListHttp call, because each XutilsHttpUtil is
        // built with this holder to deliver replies to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle extras = getIntent().getExtras();
        // Without extras, userid stays null and is sent as the fhyid parameter, and the title is
        // left unchanged.
        if (extras != null) {
            userid = extras.getString("userid");
            name = extras.getString("name");
            titleName.setText(name);
        }
        getSortListHttp(1);
    }

    private RequestParams params;

    /**
     * Records the requested page in currentPage and sends a request; each call replaces xhu, so
     * onDestroy only finishes the most recent one.
     */
    private void getSortListHttp(int index) {
        this.currentPage = index;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("fhyid", userid);
        // maxid carries the page number, not a record id; with fcount 15, page 2 asks for the
        // second block of 15.
        params.addQueryStringParameter("maxid", currentPage + "");
        // Must stay in step with the literal 15 in httpBackInfo's end-of-data check and in the
        // nextPage formula.
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindUserXfdzd&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after the screen is gone.
     */
    private boolean ispay = true;

    /**
     * Parses a reply body of the form {state, msg, data}; a missing key throws JSONException,
     * which is caught below and shown as a parse failure.
     */
    private void httpBackInfo(String backInfo) {
        try {
            JSONObject dataJson = null;
            dataJson = new JSONObject(backInfo);
            String strResult = dataJson.getString("state");
            // A state of "false" shows the server's msg and ends the load-more footer, leaving the
            // list as it was.
            if (strResult.equals("false")) {
                listView.onLoadMoreComplete();
                DialogFactory.showToast(this, dataJson.getString("msg"));
            } else {
                // Only a page-1 reply clears the list; later pages append to it.
                if (currentPage == 1) {
                    list.clear();
                }
                String result = dataJson.getString("data");
                Type type = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
                }.getType();
                listTemp = (ArrayList<Entity_Cashier.Entity_TiChengChaJia>) new Gson().fromJson(result, type);
                list.addAll(listTemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A short page means the server has no more records; for example, a page of 9
                    // turns load-more off, while a full page of 15 keeps it on.
                    if (listTemp.size() < 15) {
                        // 没有更多的数据了
                        listView.setOnCanLoadMore(false);
                    } else {
                        // 还可以加载更多的数据
                        listView.setOnCanLoadMore(true);
                    }
                }

                // Page 1 binds a fresh adapter over the same list object; later pages only notify,
                // since the adapter shares that list and already sees the appended rows.
                if (currentPage == 1) {
                    adapter = new Adapter_Cashier_YingShou_Client(this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // Derives the next page from how many rows are held: 15 rows give ceil(1.0)+1 = 2,
                // and 30 rows give 3.
                nextPage = (int) Math.ceil((double) list.size() / 15.0) + 1;
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
            // The load-more footer is closed here too, so a bad body does not leave it spinning.
            listView.onLoadMoreComplete();
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    private int nextPage;

    @Override
    public void onLoadMore() {
        // Relies on nextPage set by the last successful httpBackInfo.
        getSortListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // Toggles the search bar; closing it clears the text, hides the keyboard, shows a
            // loading dialog and reloads page 1.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                getSortListHttp(1);
            } else {
                searchEdit.setHint("请输入收货人、订单号、物流单号");
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == search) {

            // The search button only reloads while the search bar is showing; the dialog it opens
            // is dismissed in handlerMessage on a 200 or 404 reply.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                getSortListHttp(1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Stores the clicked position less one in currentpos.
        currentpos = position - 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returning activity that set no result Intent is ignored.
        if (data == null) {
            return;
        }
        // For request code 5, passes ywyid, ywyname and the returned pinjie and data extras on to
        // this screen's caller with result code 5, then closes.
        if (requestCode == 5) {
            Intent it = new Intent();
            it.putExtra("ywyid", ywyid);
            it.putExtra("ywyname", ywyname);
            it.putExtra("pinjie", data.getStringExtra("pinjie"));
            it.putExtra("data", data.getSerializableExtra("data"));
            setResult(5, it);
            finish();
        }
    }

    /**
     * Filled by httpBackInfo and shared by reference with the adapter, so clear and addAll change
     * what the adapter shows.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>();
    private Adapter_Cashier_YingShou_Client adapter;

    /**
     * Binds each ledger record to a recycled row; the record's type string picks the labels.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private Context context;
        private List<Entity_Cashier.Entity_TiChengChaJia> list;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
            this.context = context;
            // Keeps the caller's list itself, not a copy, which is why notifyDataSetChanged is
            // enough after httpBackInfo appends.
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
            // A new row is inflated and its views are cached in a ViewHolder tag; recycled rows
            // reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing,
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
                holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(list.get(position).getCreatedate());
            holder.text4.setText("应付款余额:" + list.get(position).getAftermoney() + "元");
            // Colours are set on every bind because recycled rows may carry state from an earlier
            // record.
            holder.text2.setTextColor(getResources().getColor(R.color.text_blue));
            holder.text3.setTextColor(getResources().getColor(R.color.black_light));
            holder.text4.setTextColor(getResources().getColor(R.color.black_light));
            // Each record's type must be non-null, since it is compared with equals. Types "1" to
            // "6" each set the operation title, the amount label, the shipping manager and the
            // creator, and hide text7 to text10. Any other type leaves those fields as the
            // recycled row last had them.
            if (list.get(position).getType().equals("1")) {
                holder.text3.setText("发货增加现付运费:" + list.get(position).getMoney() + "元");
                holder.text2.setText("发货增加现付运费");
                holder.text5.setText("发货管理:" + list.get(position).getUsername());
                holder.text6.setText("创建人:" + list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("2")) {
                holder.text3.setText("报销减少现付运费:" + list.get(position).getMoney() + "元");
                holder.text2.setText("报销减少现付运费");
                holder.text5.setText("发货管理:" + list.get(position).getUsername());
                holder.text6.setText("创建人:" + list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("3")) {
                holder.text1.setText(list.get(position).getCreatedate());
                holder.text3.setText("冲正增加现付运费:" + list.get(position).getMoney() + "元");
                holder.text2.setText("冲正");
                holder.text5.setText("发货管理:" + list.get(position).getUsername());
                holder.text6.setText("创建人:" + list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("4")) {
                holder.text1.setText(list.get(position).getCreatedate());
                holder.text3.setText("批准支付现付运费:" + list.get(position).getMoney() + "元");
                holder.text2.setText("批准付款");
                holder.text5.setText("发货管理:" + list.get(position).getUsername());
                holder.text6.setText("创建人:" + list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("5")) {
                holder.text1.setText(list.get(position).getCreatedate());
                holder.text3.setText("调账金额:" + list.get(position).getMoney() + "元");
                holder.text2.setText("调账");
                holder.text5.setText("发货管理:" + list.get(position).getUsername());
                holder.text6.setText("创建人:" + list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("6")) {
                holder.text1.setText(list.get(position).getCreatedate());
                holder.text3.setText("撤销金额:" + list.get(position).getMoney() + "元");
                holder.text2.setText("撤销批准");
                holder.text5.setText("发货管理:" + list.get(position).getUsername());
                holder.text6.setText("创建人:" + list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            }
            // The layout5 block is hidden for every row whatever its type.
            holder.layout5.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Caches the row's child views so getView does not search for them on each bind.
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
            LinearLayout layout5;
            TextView text13;
            TextView text14;
        }

    }

    // 接收主线程消息
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Does nothing once ispay is cleared. Otherwise it stops the swipe spinner for any message,
     * and then acts on what: 200 passes the body to httpBackInfo, 202 is ignored, and 404 ends
     * load-more, shows the empty notice if no rows are held and shows a network error. Other codes
     * only stop the spinner.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    DialogFactory.dialogDismiss(this, dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    break;
                case 404:
                    DialogFactory.dialogDismiss(this, dialog);
                    listView.onLoadMoreComplete();
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Drops queued replies, marks the screen gone for any reply still arriving, and finishes the
     * last request, so no callback touches views after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
