/*
 * Shows a paged list of adjustment records for one id, month and type passed in the launching
 * intent. initDate reads the extras and requests page 1. getSortListHttp sends the query through
 * XutilsHttpUtil, whose reply reaches handlerMessage through the HandlerHolder, and handlerMessage
 * hands a successful body to httpBackInfo. httpBackInfo parses the JSON data array with Gson into
 * the shared list, which the inner adapter reads by reference, and works out nextPage for
 * onLoadMore. Swipe refresh, the search button and a result with request code 10 each restart from
 * page 1, and tapping a row opens Activity_Sale_Slip for that row's order.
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Sale_Slip;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_TiaoZhengMingXi extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, editDel, imgAdd, imgSearch;
    private PullRefreshAndLoadMoreListView listView;
    private LinearLayout searchLayout, titleLayout;
    private EditText searchEdit;

    /**
     * Page of the request in flight; httpBackInfo compares it with 1 to decide whether to clear
     * the list and rebuild the adapter, so it must be set before each request is sent.
     */
    private int currentPage = 1;
    /**
     * Page to ask for on the next load-more, recomputed from the list size after every successful
     * reply.
     */
    private int nextPage;
    private TextView nodata;


    private Adapter_Cashier_YingShou_Client adapter;


    private TextView text1, text2, text3, search;
    private int currentpos;

    private TextView titleName, tableTitle;
    private Entity_Sign entity_sign;


    /**
     * ftype is overwritten from the "src" extra in initDate and sent as the type query value. When
     * it equals "5", the adapter switches to the two-amount row text.
     */
    private String ftype = "0", id = "";
    private String fmonth = "";
    private String name = "";
    private String src = "";

    private Entity_Work.Entity_TiaoZhang tzdshdetail;
    private Dialog_List dialog_list;

    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Holds only the rows of the latest reply; its size decides whether more pages may be loaded.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<Entity_Cashier.Entity_TiChengChaJia>();
    /**
     * Rows gathered over all loaded pages; the adapter stores this same list object, so changes
     * here show after notifyDataSetChanged.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<Entity_Cashier.Entity_TiChengChaJia>();

    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handler messages arriving afterwards touch no views.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated layout is kept in view, which findViewById below searches for most widgets.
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
        // Pull-to-refresh inside the list is off; the SwipeRefreshLayout set up in
        // swipeRefreshInit does refreshing instead.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();

        dialog_list = new Dialog_List(this);

        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if (name.contains("运费调账")) {
                }
            }
        });
    }

    private SwipeRefreshLayout swipeRefreshLayout;

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is switched on after the layout is attached; handlerMessage turns
        // it off when any reply message arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A swipe restarts from page 1, and the list is cleared when that reply comes
                // back.
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
                swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Must exist before getSortListHttp, because each XutilsHttpUtil is built with this holder
        // to deliver its reply.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        Bundle budle = getIntent().getExtras();
        if (budle != null) {
            id = budle.getString("id");
            name = budle.getString("name");
            fmonth = budle.getString("fmonth");
            // The "src" extra supplies the type sent to the server.
            ftype = budle.getString("src");
            titleName.setText(name + "调整明细");
        }
        getSortListHttp(1);
    }

    private void getSortListHttp(int _currentPage) {

        // Stored before the request so httpBackInfo knows which page the reply belongs to.
        currentPage = _currentPage;
        // A fresh XutilsHttpUtil is made for each request; only the latest one stays in xhu for
        // httpFinish in onDestroy.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("tyid", id);
        params.addQueryStringParameter("type", ftype);
        // fmonth is added only when non-empty, so without a month the query carries no fmonth
        // value.
        if (!Utils.isEmpty(fmonth))
            params.addQueryStringParameter("fmonth", fmonth);
        // maxid carries the page number, and fcount carries the page size of 15 that httpBackInfo
        // compares against.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");

        xhu.xutilsHttp(
                "account=PINDAN_MOBILE_CLIENT&act=Find_Tiaozhanglog&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String results) {
        try {
            JSONObject job = new JSONObject(results);
            // A state of "false" shows the server's msg and ends the load-more spinner without
            // touching the list.
            if (job.getString("state").equals("false")) {
                DialogFactory.showToast(this, job.getString("msg"));
                listView.onLoadMoreComplete();
            } else {

                // Page 1 replaces the list; later pages append to it.
                if (currentPage == 1) {
                    list.clear();
                }

                Type type = new TypeToken<ArrayList<Entity_Cashier.Entity_TiChengChaJia>>() {
                }.getType();
                listTemp = new Gson().fromJson(job.getString("data"), type);
                list.addAll(listTemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A short page ends paging: a reply with 15 rows keeps load-more on, and one
                    // with 7 turns it off. When the whole list is empty the flag is left as it
                    // was.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // The adapter is rebuilt on page 1 and bound to list. Later pages only notify,
                // which works because the adapter shares the same list object.
                if (currentPage == 1) {
                    adapter = new Adapter_Cashier_YingShou_Client(this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                int sum = list.size();
                // Next page is worked out from the rows held: 30 rows give ceil(2.0)+1 = 3, and 31
                // rows give ceil(2.07)+1 = 4.
                nextPage = (int) Math.ceil(sum / 15.0) + 1;


            }
        } catch (JSONException e) {
            // A malformed body, or one lacking state, msg or data, lands here and is reported with
            // the network-failure text.
            String error = e.toString();
            System.out.println(error);
            listView.onLoadMoreComplete();
            DialogFactory.showToast(this,
                    getResources().getString(R.string.internet_less));
        }
    }

    @Override
    public void onLoadMore() {
        // Asks for the page that httpBackInfo last computed.
        getSortListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        // back finishes the screen, imgSearch toggles the search bar, editDel clears the search
        // text and search reloads.
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // Closing the bar clears the text, hides the keyboard and reloads page 1 behind a
            // loading dialog, which handlerMessage dismisses.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(this, getResources()
                        .getString(R.string.isloading));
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
            // The search button reloads page 1 only while the bar is open.
            if (searchLayout.getVisibility() == View.VISIBLE) {

                dialog = DialogFactory.loadDialogBlack(this, getResources()
                        .getString(R.string.isloading));
                getSortListHttp(1);
            }


        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // list positions are offset by one row (the list view's header)
        currentpos = position - 1;
        // currentpos indexes list, so a tap at position 3 opens the order of list element 2.
        Intent intent = new Intent();
        intent.setClass(this, Activity_Sale_Slip.class);
        intent.putExtra("ftype", "order");
        intent.putExtra("orderid", list.get(currentpos).getOrderid());
        startActivity(intent);

    }

    /**
     * Row adapter over the activity's list; it reads the outer ftype and name when it builds each
     * row's text.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private Context context;
        private List<Entity_Cashier.Entity_TiChengChaJia> list;

        public Adapter_Cashier_YingShou_Client(Context context,
                                               List<Entity_Cashier.Entity_TiChengChaJia> list) {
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
            ViewHolder holder;

            // Holder pattern: views are inflated and looked up once, then reused through the tag
            // when a row view is recycled.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_bank_flowing, null);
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
                holder.layout5 = (LinearLayout) convertView
                        .findViewById(R.id.layout5);
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            holder.text1.setText(list.get(position).getCreatedate());
            // Type "5" rows describe two amounts. Each shows a prior value from Utils.sub on the
            // after-value and the change, then the after-value, then a checkMoney phrase for the
            // change.
            if (ftype.equals("5")) {

                holder.text3.setText(list.get(position).getCreatename() + "返利和差价调整" + name + list.get(position).getFmonth() + "\n返利金额由:" +
                        Utils.sub(list.get(position).getMoney_after_fanli(), list.get(position).getMoney_fanli()) + "元调整为" + list.get(position).getMoney_after_fanli() + "元," + checkMoney("返利金额", list.get(position).getMoney_fanli()) +
                        "\n差价金额由:" + Utils.sub(list.get(position).getMoney_after_chajia(), list.get(position).getMoney_chajia()) + "元调整为" + list.get(position).getMoney_after_chajia() + "元," + checkMoney("差价金额", list.get(position).getMoney_chajia()));
            } else {
                // Other types describe one amount. A minus anywhere in money picks the decrease
                // wording, and every minus is removed from the amount shown.
                if (list.get(position).getMoney().contains("-")) {
                    holder.text3.setText(list.get(position).getCreatename() + "调整由" + Utils.sub(list.get(position).getBalance(), list.get(position).getMoney()) + "元改为" + list.get(position).getBalance() + "元，减少金额:" + list.get(position).getMoney().replace("-", "") + "元");
                } else {
                    holder.text3.setText(list.get(position).getCreatename() + "调整由" + Utils.sub(list.get(position).getBalance(), list.get(position).getMoney()) + "元改为" + list.get(position).getBalance() + "元，增加金额:" + list.get(position).getMoney() + "元");
                }
            }

            // text2, text4, text6, text8 and text10 are hidden on every bind.
            holder.text4.setVisibility(View.GONE);
            holder.text2.setVisibility(View.GONE);
            // Only the rejected status shows the rejecter and the rejection reason. Any other
            // status shows the approver and hides text7, which a recycled view may have left
            // visible.
            if (list.get(position).getStatestr().equals("驳回")) {
                holder.text5.setText("驳回:" + list.get(position).getBohuiren());
                holder.text7.setText("驳回原因:" + list.get(position).getMemo_bh());
                holder.text7.setVisibility(View.VISIBLE);
            } else {
                holder.text5.setText("批准:" + list.get(position).getPizhunren());
                holder.text7.setVisibility(View.GONE);
            }

            // The memo line is shown only for a non-empty memo. It is toggled both ways because
            // row views are reused.
            if (Utils.isEmpty(list.get(position).getMemo())) {
                holder.text9.setVisibility(View.GONE);
            } else {
                holder.text9.setVisibility(View.VISIBLE);
                holder.text9.setText("摘要:" + list.get(position).getMemo());
            }
            holder.text6.setVisibility(View.GONE);
            holder.text8.setVisibility(View.GONE);
            holder.text10.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8,
                    text9, text10, text13, text14;
            LinearLayout layout5;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent means no reload, even for request code 10.
        if (data == null) {
            return;
        }
        // Request code 10 reloads page 1 behind a loading dialog.
        if (requestCode == 10) {
            dialog = DialogFactory.loadDialogBlack(this, getResources()
                    .getString(R.string.isloading));
            getSortListHttp(1);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // ispay is false after onDestroy, so messages arriving then are ignored.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);

            switch (msg.what) {
                // 200 carries the response body in msg.obj, which httpBackInfo parses.
                case 200:
                    DialogFactory.dialogDismiss(this, dialog);
                    httpBackInfo(msg.obj.toString());
                    break;

                // On 404 the dialog and the load-more spinner end, and the empty marker appears
                // only if nothing has been loaded, so a failed later page keeps the rows already
                // shown.
                case 404:
                    DialogFactory.dialogDismiss(this, dialog);
                    listView.onLoadMoreComplete();
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this,
                            getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    break;
            }
        }
    }

    /**
     * Builds the change phrase from the sign. For val "-12.5" it returns tag plus the decrease
     * wording with 12.5, and for "8" tag plus the increase wording with 8. replace strips every
     * minus sign, not only a leading one.
     */
    private String checkMoney(String tag, String val) {
        if (val.contains("-")) {
            val = val.replace("-", "");
            tag += "减少" + val + "元";
        } else {
            tag += "增加" + val + "元";
        }
        return tag;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages and clearing ispay together keep late replies off the
        // destroyed views; httpFinish is then called on the last request helper.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

}
