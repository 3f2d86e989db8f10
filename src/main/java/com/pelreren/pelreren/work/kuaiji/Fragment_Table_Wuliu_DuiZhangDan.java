/*
 * Shows a paged, filterable statement of ledger rows for one logistics party and opens the
 * matching detail screen when a row is tapped. Fragment arguments select a monthly view, which
 * also fetches summary totals, or a custom date range that the user edits with a time picker.
 * Every list request goes through getSortListHttp, and its reply comes back through the
 * HandlerHolder into handlerMessage. handlerMessage passes code 200 to httpBackInfo, which fills
 * the shared list, and code 202 to allDataBack, which fills the two totals labels. The ftype
 * argument ("1" or "2") decides the request parameters, the totals text, the row layout in
 * Adapter_yunfei and where a tap leads.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_RecOrPay_Info;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_XianJinFlow;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_XianJinYinHangZhang_Info;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Sale_Slip;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流对账单
 */
public class Fragment_Table_Wuliu_DuiZhangDan extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private ImageView back;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private TextView titleName;
    private LinearLayout layoutTime;
    private TextView text1time;
    /**
     * The two labels that allDataBack fills with totals; they stay hidden until a successful
     * totals reply arrives.
     */
    private TextView textView, textView2;
    private TextView text2time;
    private TimeSelect timeSelect;

    /**
     * Page number of the request in flight; value 1 means the reply replaces the list instead of
     * appending to it.
     */
    private int currentPage = 1;
    /**
     * Helper for list pages; it is replaced on every getSortListHttp call and finished in
     * onDestroy.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Separate helper for the totals request, so that onDestroy can finish it apart from the list
     * request.
     */
    private XutilsHttpUtil xhuAll = null;
    private RequestParams params;

    /**
     * Values copied from the fragment arguments in otherInit; startdate and enddate are
     * overwritten later by zidingyiHttp when the user picks new dates.
     */
    private String id = "", src, ftype, parentname,
            month = "", startdate = "", enddate = "", timeType;

    /**
     * list holds every row loaded so far and is the same object the adapter reads; listTemp holds
     * only the rows of the most recent page.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>(),
            listTemp = new ArrayList<>();
    private Adapter_yunfei adapter;
    private Dialog dialog;

    /**
     * currentPos is the list index of the last tapped row; nextPage is the page that onLoadMore
     * asks for, derived from the row count in httpBackInfo.
     */
    private int currentPos, nextPage;
    /**
     * Cleared in onDestroy so that replies arriving after destruction are ignored in
     * handlerMessage.
     */
    private boolean ispay = true;

    /**
     * Receives the HTTP result messages and passes them to handlerMessage on this fragment.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached, so a later onCreateView returns the same view and
        // setup does not run twice.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_logistics_list, container, false);
            findById();
            click();
            otherInit();
        }

        return view;
    }

    protected void findById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);

        // text5 and text6 of the page layout serve as the totals labels, not as list row fields.
        textView = (TextView) view.findViewById(R.id.text5);
        textView2 = (TextView) view.findViewById(R.id.text6);
    }

    protected void click() {
        back.setOnClickListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Pull-to-refresh is handled by the SwipeRefreshLayout, so the list view only does
        // load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();

        // The picker is shared by both date labels; onClick sets timeType first so the callback
        // knows which end of the range was picked.
        timeSelect = new TimeSelect(getActivity(),
                "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String s) {
                // Utils.dateLongYMD compares the current end date with the picked date and its
                // result is parsed as an int; a positive result leaves the start unchanged and
                // shows a toast, otherwise the start is set and the list is reloaded from page 1.
                if (timeType.equals("1")) {
                    int i = Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), s));
                    if (i > 0) {
                        DialogFactory.showToast(getActivity(),
                                "开始时间小于结束时间");
                    } else {
                        text1time.setText(s);
                        zidingyiHttp(text1time.getText().toString(),
                                text2time.getText().toString());
                    }
                } else {
                    // For the end date the comparison runs against the current start date, and a
                    // negative result is rejected in the same way.
                    int i = Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), s));
                    if (i < 0) {
                        DialogFactory.showToast(getActivity(),
                                "结束时间大于开始时间");
                    } else {
                        text2time.setText(s);
                        zidingyiHttp(text1time.getText().toString(),
                                text2time.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Sets up the spinner shown during list loads; handlerMessage turns it off when any reply
     * arrives.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted to run after layout so that the spinner is visible for the first load, which
        // otherInit starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A pull reloads from page 1, which clears the list when its reply arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp(1);
            }
        });
        // The scroll listener from Utils receives the swipe layout, which ties its pull gesture to
        // the list's scroll position.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Must run after findById and click, because it uses titleName, the text fields and
     * handlerHolder, and starts the first request.
     */
    protected void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        // The arguments must include ftype, since it is compared directly here and in every
        // request and row.
        Bundle bundle = getArguments();
        src = bundle.getString("src");
        ftype = bundle.getString("ftype");
        parentname = bundle.getString("parentname");
        month = bundle.getString("month");
        startdate = bundle.getString("startdate");
        enddate = bundle.getString("enddate");
        id = bundle.getString("id");

        // With no src the view is monthly: the title uses month, and the totals for that month are
        // requested together with the list.
        if (Utils.isEmpty(src)) {
            if (ftype.equals("1")) {
                titleName.setText(month + " 代收应收款对账单");
            } else {
                titleName.setText(month + " " + parentname);
            }
            getAllListHttp();
        } else if (src.equals("zidingyi")) {
            layoutTime.setVisibility(View.VISIBLE);
            if (ftype.equals("1")) {
                titleName.setText("自定义 代收应收款对账单");
            } else {
                titleName.setText("自定义" + parentname);
            }
            text1time.setText(startdate);
            text2time.setText(enddate);
        }

        // Page 1 is requested whatever src is, using the start and end dates taken from the
        // arguments.
        getSortListHttp(1);
    }

    /**
     * Stores the new range before the request, because getSortListHttp reads the fields and not
     * these parameters.
     */
    private void zidingyiHttp(String startdate, String enddate) {
        this.startdate = startdate;
        this.enddate = enddate;

        // Shows a blocking loading dialog that handlerMessage dismisses when the reply arrives.
        dialog = DialogFactory.loadDialogBlack(getActivity(),
                getContext().getResources().getString(R.string.isloading));

        getSortListHttp(1);
    }

    /**
     * maxid is the page number to fetch, starting at 1, not a row id; pages hold 15 rows each. For
     * an ftype other than "1" or "2" no request is sent.
     */
    private void getSortListHttp(int maxid) {
        currentPage = maxid;
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();

        if (ftype.equals("1")) {
            params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
            params.addQueryStringParameter("logisticsid", id);
            params.addQueryStringParameter("startdate", startdate);
            params.addQueryStringParameter("enddate", enddate);
            // The page number goes out under the name maxid, with fcount as the page size.
            params.addQueryStringParameter("maxid", currentPage + "");
            // Page size 15 matches the 15 that httpBackInfo uses to decide whether more pages
            // exist and to derive nextPage.
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Logistics_Dzd&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                    params);
        } else if (ftype.equals("2")) {
            // Same request as for ftype "1", with an added type parameter of "1".
            params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
            params.addQueryStringParameter("logisticsid", id);
            params.addQueryStringParameter("type", "1");
            params.addQueryStringParameter("startdate", startdate);
            params.addQueryStringParameter("enddate", enddate);
            params.addQueryStringParameter("maxid", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Logistics_Dzd&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                    params);
        }
    }

    /**
     * Parses a list reply. A reply with state "false" shows its msg and ends the load-more
     * indicator without changing the list.
     */
    private void httpBackInfo(String s) {
        try {
            JSONObject object = new JSONObject(s);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(),
                        object.getString("msg"));
                listView.onLoadMoreComplete();
            } else {
                // A page-1 reply replaces the earlier rows; any later page is appended.
                if (currentPage == 1) {
                    list.clear();
                }
                Type listType = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
                }.getType();
                Gson gson = new Gson();
                // The data field is a JSON array string that Gson maps to the entity list through
                // the TypeToken.
                listTemp = gson.fromJson(object.getString("data"), listType);
                list.addAll(listTemp);

                // The empty-view check uses the whole list, so an empty later page keeps the
                // earlier rows on screen.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 rows is taken as the last one, so load-more is
                    // switched off; a full page switches it on.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }

                // The adapter is rebuilt on page 1; later pages only notify it, which works
                // because it holds this same list object.
                if (currentPage == 1) {
                    adapter = new Adapter_yunfei(getContext(), list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();

                // nextPage is the number of full or partial 15-row pages loaded plus one: 30 rows
                // gives ceil(2.0)+1 = 3, and 31 rows gives ceil(2.07)+1 = 4.
                double d = (double) list.size();
                double e = 15.0;
                d = d / e;
                try {
                    nextPage = (int) Math.ceil(d) + 1;
                } catch (Exception e2) {
                    System.out.println(e2.toString());
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }
    }

    /**
     * Requests the totals for this party and month with type "3", passing id as tyid; the reply is
     * handled under message code 202.
     */
    private void getAllListHttp() {
        xhuAll = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();

        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("type", "3");
        params.addQueryStringParameter("tyid", id);
        params.addQueryStringParameter("fmonth", month);
        xhuAll.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_Money&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * Parses the totals reply and shows both labels, filling them with fields from the data
     * object; a failed state only shows msg.
     */
    private void allDataBack(String s) {
        try {
            JSONObject object = new JSONObject(s);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
            } else {
                JSONObject object1 = object.getJSONObject("data");
                textView.setVisibility(View.VISIBLE);
                textView2.setVisibility(View.VISIBLE);

                // For ftype "1" the labels show the receipt fee, receipt amount and fee ratio,
                // with parentname as the heading.
                if (ftype.equals("1")) {
                    textView.setText(parentname + "\n历史收款总手续费:"
                            + object1.getString("money_sxf") + "元");
                    textView2.setText("历史收款总金额:" + object1.getString("money_all")
                                    + "元\n总手续费比例:" + object1.getString("money_sxfbl"));
                } else if (ftype.equals("2")) {
                    textView.setText("历史收款总金额:" + object1.getString("money_all")
                            + "元\n历史收款总手续费:" + object1.getString("money_sxf")
                            + "元\n总手续费比例:" + object1.getString("money_sxfbl"));
                    textView2.setText("历史总发货运费:" + object1.getString("carryfee_all")
                            + "元\n历史总发货件数:" + object1.getString("jianshu_all")
                            + "件\n总件均运费:" + object1.getString("carryfee_jianjun")
                            + "元");
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Back closes the host activity; each date label sets timeType before opening the picker.
     */
    @Override
    public void onClick(View v) {
        if (v == back) {
            getActivity().finish();
        } else if (v == text1time) {
            timeType = "1";
            timeSelect.getTime();
        } else if (v == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }

    /**
     * Opens a detail screen for the tapped row, picking the target from ftype and the row's
     * fields.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is shifted by one before indexing list, so row position 1 maps to list
        // entry 0.
        currentPos = position - 1;
        // For ftype "1", type "3" rows open an account screen and other rows open the order slip.
        if (ftype.equals("1")) {
            // A type "3" row with an empty receipttype does nothing when tapped.
            if (!Utils.isEmpty(list.get(currentPos).getType()) &&
                    list.get(currentPos).getType().equals("3")) {
                if (!Utils.isEmpty(list.get(currentPos).getReceipttype())) {
                    if (list.get(currentPos).getReceipttype().equals("转账")) {
                        // A transfer whose bankid is "21" or "22" opens the bank-account detail;
                        // any other transfer, and any non-transfer receipt, opens the cash-flow
                        // screen with the same card and bank extras.
                        if (list.get(currentPos).getBankid().equals("21")
                                || list.get(currentPos).getBankid().equals("22")) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(),
                                    Activity_Cashier_XianJinYinHangZhang_Info.class);
                            intent.putExtra("cardid", list.get(currentPos).getCardid());
                            intent.putExtra("cardname", list.get(currentPos).getAccountname());
                            intent.putExtra("cardnum", "");
                            intent.putExtra("bankname", list.get(currentPos).getAccountname());
                            intent.putExtra("bankid", list.get(currentPos).getBankid());
                            intent.putExtra("bankcardinout", list.get(currentPos).getBankcardinout());
                            intent.putExtra("src", "own");
                            intent.putExtra("ftype", "one");
                            intent.putExtra("ftype2", "收款");
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(),
                                    Activity_Cashier_XianJinFlow.class);
                            intent.putExtra("cardid", list.get(currentPos).getCardid());
                            intent.putExtra("bankname", list.get(currentPos).getAccountname());
                            intent.putExtra("bankid", list.get(currentPos).getBankid());
                            intent.putExtra("bankcardinout", list.get(currentPos).getBankcardinout());
                            intent.putExtra("src", "own");
                            intent.putExtra("ftype", "one");
                            intent.putExtra("ftype2", "收款");
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),
                                Activity_Cashier_XianJinFlow.class);
                        intent.putExtra("cardid", list.get(currentPos).getCardid());
                        intent.putExtra("bankname", list.get(currentPos).getAccountname());
                        intent.putExtra("bankid", list.get(currentPos).getBankid());
                        intent.putExtra("bankcardinout", list.get(currentPos).getBankcardinout());
                        intent.putExtra("src", "own");
                        intent.putExtra("ftype", "one");
                        intent.putExtra("ftype2", "收款");
                        startActivity(intent);
                    }
                }
            } else {
                // Rows whose orderid is "0" have no linked order, so tapping them does nothing.
                if (!list.get(currentPos).getOrderid().equals("0")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),
                            Activity_Sale_Slip.class);
                    intent.putExtra("ftype", "forder");
                    intent.putExtra("src", src);
                    intent.putExtra("type", "4");
                    intent.putExtra("orderid", list.get(currentPos).getOrderid());
                    startActivity(intent);
                }
            }
        } else if (ftype.equals("2")) {
            if (!list.get(currentPos).getOrderid().equals("0")) {
                if (list.get(currentPos).getOrderid().contains(",")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),
                            Activity_Cashier_RecOrPay_Info.class);
                    intent.putExtra("src", "jilu_shouxufei");
                    intent.putExtra("logistics", parentname);
                    intent.putExtra("sxf", list.get(currentPos).getShouxufei() + "元");
                    intent.putExtra("data", list.get(currentPos));
                    intent.putExtra("id", list.get(currentPos).getOrderid());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),
                            Activity_Sale_Slip.class);
                    intent.putExtra("ftype", "forder");
                    intent.putExtra("src", src);
                    intent.putExtra("type", "4");
                    intent.putExtra("orderid", list.get(currentPos).getOrderid());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Only records the position; returning true consumes the long press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        return true;
    }

    /**
     * Requests the page worked out from the row count when the last list reply was parsed.
     */
    @Override
    public void onLoadMore() {
        getSortListHttp(nextPage);
    }

    /**
     * Dispatches HTTP results by message code once the fragment is still live.
     */
    @Override
    public void handlerMessage(Message message) {
        // Both the loading dialog and the spinner are cleared before dispatch, so they close
        // whatever the result.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);

            // 200 carries a list page, 202 the totals, and 404 a network failure.
            switch (message.what) {
                case 200:
                    httpBackInfo(message.obj.toString());
                    break;
                case 202:
                    allDataBack(message.obj.toString());
                    break;
                // On failure the empty view appears only when nothing was loaded before, so
                // earlier rows stay visible.
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(),
                            getContext().getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Reloads from page 1 with the spinner shown, but only when an Intent is returned and
     * resultCode is 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!(data == null || resultCode != 0)) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getSortListHttp(1);
        }
    }

    /**
     * Tears down in order: pending messages are removed, the flag blocks any message still
     * delivered, then httpFinish is called on each HTTP helper that was created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) xhu.httpFinish();
        if (xhuAll != null) xhuAll.httpFinish();
    }

    /**
     * Row adapter for the statement; it reads ftype from the outer fragment, so each row layout
     * follows the fragment's mode.
     */
    public class Adapter_yunfei extends BaseAdapter {

        private Context context;
        private List<Entity_Cashier.Entity_TiChengChaJia> list;

        /**
         * Keeps the caller's list reference rather than a copy, which is what lets
         * notifyDataSetChanged show appended pages.
         */
        public Adapter_yunfei(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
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

        /**
         * Builds one row. Recycled rows carry visibility from earlier rows, so each branch hides
         * or shows fields explicitly before it fills them.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // ViewHolder caches the child lookups on the recycled row through its tag, so
            // findViewById runs only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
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
                holder.text12 = (TextView) convertView.findViewById(R.id.text12);
                holder.text13 = (TextView) convertView.findViewById(R.id.text13);
                holder.text14 = (TextView) convertView.findViewById(R.id.text14);
                holder.text15 = (TextView) convertView.findViewById(R.id.text15);
                holder.text16 = (TextView) convertView.findViewById(R.id.text16);
                holder.text17 = (TextView) convertView.findViewById(R.id.text17);
                holder.text18 = (TextView) convertView.findViewById(R.id.text18);

                holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                holder.layout6 = (LinearLayout) convertView.findViewById(R.id.layout6);
                holder.layout7 = (LinearLayout) convertView.findViewById(R.id.layout7);

                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // ftype "1" starts with most optional fields hidden, puts the fee in text5 and the
            // operator in text6, then changes them per row type.
            if (ftype.equals("1")) {
                holder.text1.setText(list.get(position).getCreatedate());
                holder.text6.setVisibility(View.GONE);
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text12.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);

                holder.layout5.setVisibility(View.GONE);
                holder.layout6.setVisibility(View.GONE);
                holder.layout7.setVisibility(View.GONE);

                holder.text5.setText("手续费:" + list.get(position).getShouxufei() + "元");
                holder.text6.setText("操作人:" + list.get(position).getCreatename());
                holder.text6.setVisibility(View.VISIBLE);

                // The arrow icon shows only when the row has a non-empty orderid other than "0",
                // the same rows that a tap can open.
                if (!Utils.isEmpty(list.get(position).getOrderid()) &&
                        !list.get(position).getOrderid().equals("0")) {
                    holder.img.setVisibility(View.VISIBLE);
                } else {
                    holder.img.setVisibility(View.GONE);
                }

                // Shipping rows overwrite text5 with the operator and show the binding count and
                // order number; the freight fields are filled but stay hidden.
                if (list.get(position).getType().equals("1")) {
                    holder.text2.setText("发货");
                    holder.text3.setText("增加代收应收款:" +
                            list.get(position).getMoney() + "元");

                    holder.text6.setText(list.get(position).getZhuangdingcount());
                    holder.text7.setText("单号:" + list.get(position).getOrdernum());
                    holder.text5.setText("操作人:" + list.get(position).getCreatename());
                    holder.text8.setText("总发货件数:" + list.get(position).getJianshu_all() + "件");
                    holder.text9.setText("本次发货运费:" + list.get(position).getCarryfee_benci() + "元");
                    holder.text10.setText("总发货运费:" + list.get(position).getCarryfee_all() + "元");
                    holder.text13.setText("本次发货件均运费:" + Utils.div(list.get(position).getCarryfee_benci(),
                            list.get(position).getJianshu_benci()) + "元");
                    holder.text14.setText("件均运费:" + list.get(position).getCarryfee_jianjun() + "元");

                    holder.text7.setVisibility(View.VISIBLE);

                    holder.text12.setVisibility(View.GONE);
                    holder.text8.setVisibility(View.GONE);
                    holder.text9.setVisibility(View.GONE);
                    holder.text10.setVisibility(View.GONE);

                    holder.layout5.setVisibility(View.GONE);
                } else if (list.get(position).getType().equals("2")) {
                    holder.text2.setText("原票退货");
                    holder.text3.setText("原票退货:" +
                            list.get(position).getMoney() + "元");
                } else if (list.get(position).getType().equals("3")) {
                    holder.text2.setText("收款");
                    holder.text3.setText("收款金额:" +
                            list.get(position).getMoney() + "元");

                    // Receipt rows show four extra history lines. The fee ratio is fee ÷ amount,
                    // with the minus sign removed from the amount, times 100: a fee of "2" on
                    // "-200" gives 2 ÷ 200 × 100 = 1, which Utils then formats before "%" is
                    // added.
                    holder.text5.setTextColor(getContext().getResources().getColor(R.color.black_light));
                    holder.text7.setText("历史收款总金额:" + list.get(position).getMoney_all_history() + "元");
                    holder.text8.setText("历史收款总手续费:" + list.get(position).getMoney_sxf_history() + "元");
                    holder.text9.setText("本次收款手续费比例:" +
                            Utils.mul(Utils.div(list.get(position).getShouxufei(),
                                    list.get(position).getMoney().replace("-", "")), "100")
                            + "%");
                    holder.text10.setText("历史收款总手续费比例:" + list.get(position).getMoney_sxfbl_history());

                    holder.text7.setVisibility(View.VISIBLE);
                    holder.text8.setVisibility(View.VISIBLE);
                    holder.text9.setVisibility(View.VISIBLE);
                    holder.text10.setVisibility(View.VISIBLE);
                } else if (list.get(position).getType().equals("4")) {
                    holder.text2.setText("扣付运费");
                    holder.text3.setText("扣付运费:" +
                            list.get(position).getMoney() + "元");
                } else if (list.get(position).getType().equals("5")) {
                    holder.text2.setText("月结运费");
                    holder.text3.setText("月结运费:" +
                            list.get(position).getMoney() + "元");
                } else if (list.get(position).getType().equals("6")) {
                    holder.text2.setText("账目调整");
                    holder.text3.setText("调整金额:" +
                            list.get(position).getMoney() + "元");
                } else if (list.get(position).getType().equals("7")) {
                    holder.text2.setText("修改代收");
                    holder.text3.setText("调整金额:" +
                            list.get(position).getMoney() + "元");
                }

                // Every ftype "1" row ends with the remaining balance after this entry.
                holder.text4.setText("代收应收款余额:" +
                        list.get(position).getAftermoney() + "元");

                // The remark row and its container appear only for a non-empty bak and are hidden
                // otherwise, so a recycled row never keeps an old remark.
                if (!Utils.isEmpty(list.get(position).getBak())) {
                    holder.text17.setText(list.get(position).getBak());
                    holder.text17.setVisibility(View.VISIBLE);
                    holder.layout7.setVisibility(View.VISIBLE);
                } else {
                    holder.text17.setVisibility(View.GONE);
                    holder.layout7.setVisibility(View.GONE);
                }

                holder.text2.setTextColor(getContext().getResources().getColor(R.color.text_blue));
                holder.text3.setTextColor(getContext().getResources().getColor(R.color.black_light));
                holder.text4.setTextColor(getContext().getResources().getColor(R.color.black_light));
            } else if (ftype.equals("2")) {
                holder.text1.setText("手续费:" + list.get(position).getShouxufei() + "元");
                holder.text2.setText(list.get(position).getCreatedate());
                holder.text5.setText("收款方式:" + list.get(position).getReceipttype());
                holder.text6.setText("收款账号:" + list.get(position).getAccountname());
                holder.text7.setText("凭证号:" + isNullString(list.get(position).getPrintnum()));
                holder.text8.setText("装订号:" + list.get(position).getZhuangdingcount());

                // text9 is hidden here on every call and shown again only when a remark exists.
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
                holder.text13.setVisibility(View.GONE);
                holder.text14.setVisibility(View.GONE);

                if (!Utils.isEmpty(list.get(position).getOrderid()) &&
                        !list.get(position).getOrderid().equals("0")) {
                    holder.img.setVisibility(View.VISIBLE);
                } else {
                    holder.img.setVisibility(View.GONE);
                }

                holder.text1.setTextColor(getContext().getResources().getColor(R.color.black_light));
                holder.text2.setTextColor(getContext().getResources().getColor(R.color.black_light));
                holder.text3.setTextColor(getContext().getResources().getColor(R.color.grey_text));
                holder.text4.setTextColor(getContext().getResources().getColor(R.color.grey_text));

                holder.text3.setText("操作人:" + list.get(position).getCreatename());
                // A comma in orderid means several orders, so the row shows "批量收款" instead of a
                // single order number.
                if (list.get(position).getOrderid().contains(",")) {
                    holder.text4.setText("批量收款");
                } else {
                    holder.text4.setText(list.get(position).getOrdernum());
                }

                if (!Utils.isEmpty(list.get(position).getBak())) {
                    holder.text9.setText(list.get(position).getBak());
                    holder.text9.setVisibility(View.VISIBLE);
                }
            } else {
                // For any other ftype the row shows the entry type and amount, with the remaining
                // receivable in text4.
                holder.text1.setText(list.get(position).getCreatedate());
                holder.text6.setVisibility(View.GONE);
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);

                if (!Utils.isEmpty(list.get(position).getOrderid()) &&
                        !list.get(position).getOrderid().equals("0")) {
                    holder.img.setVisibility(View.VISIBLE);
                } else {
                    holder.img.setVisibility(View.GONE);
                }

                if (list.get(position).getType().equals("1")) {
                    holder.text2.setText("发货");
                    holder.text3.setText("发货增加应收款:" +
                            list.get(position).getMoney() + "元");
                } else if (list.get(position).getType().equals("2")) {
                    holder.text2.setText("原票退货");
                    holder.text3.setText("原票退货:" +
                            list.get(position).getMoney() + "元");
                } else if (list.get(position).getType().equals("3")) {
                    holder.text2.setText("收款");
                    holder.text3.setText("收款:" +
                            list.get(position).getMoney() + "元");
                } else if (list.get(position).getType().equals("4")) {
                    holder.text2.setText("扣付运费");
                    holder.text3.setText("扣付运费:" +
                            list.get(position).getMoney() + "元");
                } else if (list.get(position).getType().equals("5")) {
                    holder.text2.setText("月结运费");
                    holder.text3.setText("月结运费:" +
                            list.get(position).getMoney() + "元");
                } else if (list.get(position).getType().equals("6")) {
                    holder.text2.setText("账目调整");
                    holder.text3.setText("调整金额:" +
                            list.get(position).getMoney() + "元");
                } else if (list.get(position).getType().equals("7")) {
                    holder.text2.setText("修改代收");
                    holder.text3.setText("调整金额:" +
                            list.get(position).getMoney() + "元");
                }

                holder.text4.setText("应收剩余金额:" +
                        list.get(position).getAftermoney() + "元");

                // The fee line appears only when shouxufei is non-empty and parses to a non-zero
                // number; otherwise text5 holds the operator and text6 stays hidden.
                if (!Utils.isEmpty(list.get(position).getShouxufei())
                        && Double.parseDouble(list.get(position).getShouxufei()) != 0) {
                    holder.text5.setText("手续费:" + list.get(position).getShouxufei() + "元");
                    holder.text6.setText("操作人:" + list.get(position).getCreatename());
                    holder.text6.setVisibility(View.VISIBLE);
                } else {
                    holder.text5.setText("操作人:" + list.get(position).getCreatename());
                }

                // Reuses text7, hidden above, for the remark when one exists.
                if (!Utils.isEmpty(list.get(position).getBak())) {
                    holder.text7.setText(list.get(position).getBak());
                    holder.text7.setVisibility(View.VISIBLE);
                }

                holder.text2.setTextColor(getContext().getResources().getColor(R.color.text_blue));
                holder.text3.setTextColor(getContext().getResources().getColor(R.color.black_light));
                holder.text4.setTextColor(getContext().getResources().getColor(R.color.black_light));
            }

            return convertView;
        }

        /**
         * 字符串为空时返回"暂无"，否则返回原字符串
         *
         * @param Str 需要判断的字符串
         * @return 显示用的字符串
         */
        private String isNullString(String Str) {
            String msg = Str;
            if (Utils.isEmpty(Str)) {
                msg = "暂无";
            }
            return msg;
        }


        /**
         * Holds the child views of one row layout; the numbering follows the view ids, and no
         * text11 lookup is made.
         */
        class ViewHolder {

            TextView text1, text2, text3, text4, text5, text6,
                    text7, text8, text9, text10, text12, text13,
                    text14, text15, text16, text17, text18;

            LinearLayout layout5, layout6, layout7;
            ImageView img;
        }
    }
}
