/*
 * Shows a per-employee statement table for one month or a date range, fetched from a remote API
 * and sometimes cached to a local text file. Each header click changes what a column shows and
 * re-sorts the rows in descending order. onCreateView binds views and wires listeners, then runs
 * init, which shows a cached month, a prompt that must be confirmed before the slow calculation
 * runs, or a date-range mode when a src argument is given. Every fetch goes through
 * getHistoryListHttp; its reply reaches handlerMessage through the HandlerHolder, and listBackInfo
 * parses it into the shared list field and a fresh Adapter_Table_Month. Header captions in the
 * fragment and mode counters in the adapter advance together, so the captions are reset whenever a
 * new adapter is built.
 */
package com.pelreren.pelreren.fragment;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_SaleMan;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;
import com.pelreren.pelreren.work.kuaiji.Activity_AllShouFuKuan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_SalesMan_Bill_Private;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description:业务代表单子
 */

public class Fragment_SalesMan_Bill extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ListView listView;

    private View v;

    private Dialog dialog;

    private XutilsHttpUtil xhu = null;

    /**
     * Rows of the current result. listBackInfo replaces the whole object, and the header clicks
     * sort it in place. The adapter built from it holds the same object, so a sort shows after
     * notifyDataSetChanged.
     */
    private ArrayList<Entity_SaleMan> list = new ArrayList<>();

    /**
     * Menu entries for the long-press dialog; onItemLongClick clears it and adds two entries on
     * each press.
     */
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();

    private Adapter_Table_Month adapter;

    private ImageView editDel;

    private LinearLayout searchLayout;

    private EditText searchEdit;

    private RequestParams params;

    /**
     * "1" until swipeRefreshInit has run and "2" afterwards. Every caller except init checks it,
     * and init's call sets it first, so the refresh setup runs at most once.
     */
    private String swipeRefreshType = "1";

    /**
     * Month from the fragment arguments, compared with Utils.getCurrentTime_YM() throughout to
     * choose current-month behaviour. Date-range mode sets it to "", so those checks take the
     * other-month branch and requests send an empty fmonth.
     */
    private String month;

    /**
     * When non-empty, init switches to date-range mode, and handlerMessage does not cache replies.
     */
    private String src;

    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView text1time, text2time;

    private TimeSelect timeSelect;

    /**
     * "1" when the start field opened the picker and "2" for the end field. The picker callback
     * reads it to know which bound to update.
     */
    private String timetype;

    /**
     * startdate and enddate are sent with each request but are assigned only in date-range mode.
     * month2 holds the current month at init time.
     */
    private String startdate, enddate, month2;

    private LinearLayout waiting;

    private TextView noData1;

    private TextView nodata;

    private Dialog_List dialog_list;

    /**
     * Drives the waiting panel that asks the user to confirm the long calculation; its refresh
     * callback starts the first fetch.
     */
    private Fragment_Waiting_Listen fragment_Waiting_Listen;

    private Entity_Sign entity_sign;

    /**
     * Row index of the last long press, read by the menu callback to pick the employee.
     */
    private int currentPos;

    private ImageView searchImg;

    private TextView search;

    private LinearLayout layoutTime;

    /**
     * The text of these header cells is both their caption and the state of the click cycles in
     * onClick.
     */
    private TextView qianKuan;

    private TextView chaJia;

    private TextView fanLi;

    private TextView saleMoney;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // findById must run before click and init because both use the bound views. click must
        // also come before init, since it assigns waiting, which init shows or hides.
        v = inflater.inflate(R.layout.fragment_salesman_bill, container, false);
        findById();
        click();
        init();
        return v;
    }


    /*********************************************************************************

     绑定组件Id

     */
    public void findById() {
        nodata = (TextView) v.findViewById(R.id.noData);
        text1time = (TextView) v.findViewById(R.id.text1time);
        text2time = (TextView) v.findViewById(R.id.text2time);
        listView = (ListView) v.findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipeLayout);
        searchLayout = (LinearLayout) v.findViewById(R.id.searchLayout);
        layoutTime = (LinearLayout) v.findViewById(R.id.layoutTime);
        editDel = (ImageView) v.findViewById(R.id.searchDel);
        searchEdit = (EditText) v.findViewById(R.id.searchEdit);
        // The shared header image is reused as the search toggle.
        searchImg = (ImageView) v.findViewById(R.id.head);
        searchImg.setVisibility(View.VISIBLE);
        searchImg.setImageResource(R.drawable.img_search_small);
        // textView2 to textView5 are the column header cells. The adapter's row layout uses the
        // same ids for its cells.
        saleMoney = (TextView) v.findViewById(R.id.textView2);
        chaJia = (TextView) v.findViewById(R.id.textView3);
        fanLi = (TextView) v.findViewById(R.id.textView4);
        qianKuan = (TextView) v.findViewById(R.id.textView5);
        search = (TextView) v.findViewById(R.id.search);
        chaJia.setBackgroundResource(R.color.white);

    }

    /*********************************************************************************

     绑定组件点击事件

     */
    public void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        searchImg.setOnClickListener(this);

        saleMoney.setOnClickListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        fanLi.setOnClickListener(this);
        qianKuan.setOnClickListener(this);
        // setOnClickListener makes a view clickable, so these setClickable(false) calls must come
        // after it. The header cells stay disabled until listBackInfo has parsed a reply and
        // enables them.
        chaJia.setClickable(false);
        fanLi.setClickable(false);
        qianKuan.setClickable(false);
        saleMoney.setClickable(false);

        fragment_Waiting_Listen = new Fragment_Waiting_Listen(v, getContext());
        waiting = (LinearLayout) v.findViewById(R.id.waiting);
        noData1 = (TextView) v.findViewById(R.id.noData1);
        noData1.setText("可能花费3-5分钟，您确定需要计算吗？");
        fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
            @Override
            public void refreshDate() {
                // Confirming the prompt swaps it for the list and turns pull-to-refresh back on.
                // It wires refresh if nothing else has, then sends the first request.
                waiting.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(true);
                if (swipeRefreshType.equals("1"))
                    swipeRefreshInit();
                getHistoryListHttp();
            }
        });

        timeSelect = new TimeSelect(getContext(), "3", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void timeOut(String time) {
                // Start field: the pick is rejected with a toast when Utils.dateLongYM of the
                // current end and the new time is positive. Otherwise the pick becomes startdate
                // and the data is fetched again.
                if (timetype.equals("1")) {
                    if (Integer.parseInt(Utils.dateLongYM(text2time.getText().toString(), time)) > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    }

                    text1time.setText(time);
                    startdate = time;
                    // Captions go back to their first values because the reply builds a new
                    // adapter whose mode counters start at 0.
                    qianKuan.setText("客户欠款");
                    saleMoney.setText("销售额");
                    chaJia.setText("差价");
                    getHistoryListHttp();
                } else if (timetype.equals("2")) {
                    // End field: the pick is rejected when Utils.dateLongYM of the current start
                    // and the new time is negative.
                    if (Integer.parseInt(Utils.dateLongYM(text1time.getText().toString(), time)) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                        return;
                    }
                    text2time.setText(time);
                    enddate = time;
                    qianKuan.setText("客户欠款");
                    saleMoney.setText("销售额");
                    chaJia.setText("差价");
                    getHistoryListHttp();
                }
            }
        });

        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // Entry names come from onItemLongClick, which appends these suffixes to the
                // employee name, so a contains check tells them apart. currentPos from that same
                // long press picks the row.
                if (name.contains("业务欠款对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_User_Payment.class);
                    intent.putExtra("src", "6");
                    intent.putExtra("month", month);
                    intent.putExtra("ywyid", list.get(currentPos).getId());
                    intent.putExtra("ywyname", list.get(currentPos).getUsername());
                    startActivity(intent);
                } else if(name.contains("总对账单")){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_AllShouFuKuan.class);
                    intent.putExtra("src", "kticheng");
                    intent.putExtra("id", list.get(currentPos).getId());
                    intent.putExtra("name", list.get(currentPos).getUsername());
                    startActivity(intent);
                }
            }
        });
    }


    /*********************************************************************************

     初始化组件值

     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    private void init() {
        // Created before any request so that getHistoryListHttp can pass it to XutilsHttpUtil.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            //月份
            month = bundle.getString("month");
            src = bundle.getString("src");
            month2 = Utils.getCurrentTime_YM();
            // The current month starts on the caption that opens the five-step cycle in onClick;
            // other months start on the first caption of the three-step cycle.
            if (month.equals(month2))
                qianKuan.setText("业务欠款");
            else
                qianKuan.setText("客户欠款");
        }


        // Current month is never read from cache. The list stays hidden behind the waiting prompt
        // until the user confirms the long calculation.
        if (month.equals(Utils.getCurrentTime_YM())) {
            listView.setVisibility(View.GONE);
            waiting.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setEnabled(false);
        } else {
            if (!Utils.isEmpty(src)) {
                // Clearing month makes requests range-based and makes every later current-month
                // check false.
                month = "";
                //搜索
                layoutTime.setVisibility(View.VISIBLE);
                // Both bounds start at the current month, so the first range fetched covers a
                // single month.
                text1time.setText(Utils.getCurrentTime_YM());
                text2time.setText(Utils.getCurrentTime_YM());
                startdate = Utils.getCurrentTime_YM();
                enddate = Utils.getCurrentTime_YM();

                listView.setVisibility(View.GONE);
                waiting.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(false);
            } else {
                // Past months read the saved reply under the same key that handlerMessage writes.
                // A hit renders at once without a network call; a miss falls back to the waiting
                // prompt.
                String object = Utils.jsonFromTxt(getContext(), "duizhangdan0" + month);
                if (Utils.isEmpty(object)) {
                    listView.setVisibility(View.GONE);
                    waiting.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setEnabled(false);
                } else {
                    listBackInfo(object);
                    // Refresh is wired here only when cached data was shown. Otherwise
                    // refreshDate, the search button or closing the search bar does it.
                    swipeRefreshInit();
                }
                layoutTime.setVisibility(View.GONE);
            }

        }
    }

    /*********************************************************************************

     下啦刷新事件

     */
    private void swipeRefreshInit() {
        // Marks setup as done so the other callers skip it.
        swipeRefreshType = "2";
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // With no cached reply for this month a fetch is about to run, so the spinner is turned
        // on. post runs this on the view's message queue rather than immediately.
        if (Utils.isEmpty(Utils.jsonFromTxt(getContext(), "duizhangdan0" + month)))
            swipeRefreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });

        //是在其它界面查询时的刷新
        if (!Utils.isEmpty(src) && Utils.isEmpty(month)) {
            swipeRefreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A manual refresh resets captions to their first values for the current or
                // other-month cycle.
                if (!month.equals(Utils.getCurrentTime_YM()))
                    qianKuan.setText("客户欠款");
                else
                    qianKuan.setText("业务欠款");
                saleMoney.setText("销售额");
                chaJia.setText("差价");
                // A new adapter is built only when one exists, so its counters return to 0 in line
                // with the reset captions. Before the first result the list keeps no adapter.
                if (adapter != null) {
                    adapter = new Adapter_Table_Month(getActivity(), list);
                    listView.setAdapter(adapter);
                }
                getHistoryListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /*********************************************************************************

     获取界面数据

     */
    private void getHistoryListHttp() {
        // A new XutilsHttpUtil is made per request, and xhu holds only the latest one, which
        // onDestroy finishes. The reply reaches handlerMessage through handlerHolder.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // In month mode fmonth carries the period and startdate and enddate have not been
        // assigned. In range mode fmonth is empty and the bounds carry the period.
        params.addQueryStringParameter("fmonth", month);
        params.addQueryStringParameter("ywytype", "0");
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
        // The search text is sent on every fetch, including refreshes and date changes, so an
        // entered keyword filters those too.
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=FindDzdOfYwy&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /*********************************************************************************

     返回界面

     */
    @SuppressWarnings("unchecked")
    private void listBackInfo(String jsonStr) {
        try {
            JSONObject jo = new JSONObject(jsonStr);
            // A reply with state "false" leaves the previous list and adapter as they were.
            if (jo.getString("state").equals("false"))
                return;
            Type type = new TypeToken<List<Entity_SaleMan>>() {
            }.getType();
            // list gets a new object here. The old adapter keeps the old list until the new
            // adapter is set below.
            list = new Gson().fromJson(jo.getString("data"), type);
            // An empty result shows the no-data text but still sets an empty adapter and enables
            // the header cells.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // Only the first row is checked. If its qiankuanedu is blank, the reply is treated
                // as incomplete: another request is sent and nothing is rendered.
                if (Utils.isEmpty(list.get(0).getQiankuanedu())) {
                    getHistoryListHttp();
                    return;
                } else {
                    for (int i = 0; i < list.size(); ++i) {
                        // qiankuanedu becomes qiankuanedu minus wanglai, with blanks read as 0,
                        // passed through formatComma2BigDecimal and getPoint2Num. For example,
                        // 5000 and 1200.5 give 3799.5 before formatting, while 5000 and 6000 give
                        // -1000, which the next line replaces with "0".
                        String qiankuanedu = Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(Double.parseDouble(nullToZero(list.get(i).getQiankuanedu())) - Double.parseDouble(nullToZero(list.get(i).getWanglai())))));
                        if (Double.parseDouble(nullToZero(list.get(i).getQiankuanedu())) - Double.parseDouble(nullToZero(list.get(i).getWanglai())) < 0)
                            list.get(i).setQiankuanedu("0");
                        else
                            list.get(i).setQiankuanedu(qiankuanedu);
                    }
                }

            }
            // The adapter takes this same list object, so the in-place sorts in onClick reach it.
            adapter = new Adapter_Table_Month(getActivity(), list);
            listView.setAdapter(adapter);
            chaJia.setClickable(true);
            fanLi.setClickable(true);
            qianKuan.setClickable(true);
            saleMoney.setClickable(true);
        } catch (JSONException e) {
            // No JSON call follows the assignment of list, so on this path list and adapter stay
            // unchanged.
            System.out.println(e.toString());
        }
    }

    private String nullToZero(String str) {
        // Blank strings become "0", so the subtraction in listBackInfo and the comparators treat
        // missing amounts as zero.
        return Utils.isEmpty(str) ? "0" : str;
    }

    /*********************************************************************************

     绑定组件点击事件

     */
    @Override
    public void onClick(View view) {
        if (view == editDel) {
            // Only clears the keyword; nothing is fetched until another request runs.
            searchEdit.setText("");
        } else if (view == text1time) {
            // Records which bound the picker result belongs to before opening it.
            timetype = "1";
            timeSelect.getTime();
        } else if (view == text2time) {
            timetype = "2";
            timeSelect.getTime();
        } else if (view == searchImg) {
            // Closing the search bar drops the keyword and fetches unfiltered data with reset
            // captions. Opening it only shows the field and the keyboard.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(getActivity(), view);
                if (!month.equals(Utils.getCurrentTime_YM()))
                    qianKuan.setText("客户欠款");
                else
                    qianKuan.setText("业务欠款");
                saleMoney.setText("销售额");
                chaJia.setText("差价");
                // The first fetch may start here, so refresh is wired if that has not been done
                // yet.
                if (swipeRefreshType.equals("1"))
                    swipeRefreshInit();
                getHistoryListHttp();
            } else {
                Utils.toggleInput(getActivity());
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (view == search) {
            // Searching while the waiting prompt is up counts as confirming the long calculation,
            // so the list replaces the prompt before the fetch.
            if (waiting.getVisibility() == View.VISIBLE) {
                waiting.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(true);
                if (swipeRefreshType.equals("1"))
                    swipeRefreshInit();
            }
            if (!month.equals(Utils.getCurrentTime_YM()))
                qianKuan.setText("客户欠款");
            else
                qianKuan.setText("业务欠款");
            saleMoney.setText("销售额");
            chaJia.setText("差价");
            // This loading dialog is dismissed in handlerMessage when the reply arrives.
            dialog = DialogFactory.loadDialogBlack(getActivity(), getContext().getResources().getString(R.string.isloading));


            getHistoryListHttp();
        } else if (view == saleMoney) {
            // Each click moves the caption one step through 销售额, 未发货, 厂价销售 and back, sorting by
            // the field the new mode shows. getSaleMoney moves the adapter mode 0→1→2→0 in the
            // same order. Each comparator compares o2 to o1, so the sort is descending: 10, 30, 20
            // come out as 30, 20, 10.
            if (saleMoney.getText().toString().equals("销售额")) {
                saleMoney.setText("未发货");
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                        Double integer1 = new Double(nullToZero(o2.getWfhmoney()));

                        Double integer2 = new Double(nullToZero(o1.getWfhmoney()));

                        return integer1.compareTo(integer2);
                    }
                });
            } else if (saleMoney.getText().toString().equals("未发货")) {
                saleMoney.setText("厂价销售");
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                        Double integer1 = new Double(nullToZero(o2.getCjmoney()));

                        Double integer2 = new Double(nullToZero(o1.getCjmoney()));

                        return integer1.compareTo(integer2);
                    }
                });
            } else if (saleMoney.getText().toString().equals("厂价销售")) {
                saleMoney.setText("销售额");
                Collections.sort(list, new Comparator<Entity_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                        Double integer1 = new Double(nullToZero(o2.getAllmoney()));

                        Double integer2 = new Double(nullToZero(o1.getAllmoney()));

                        return integer1.compareTo(integer2);
                    }
                });
            }
            // Advances the adapter mode and calls notifyDataSetChanged, which redraws both the new
            // column values and the new order.
            adapter.getSaleMoney();
        } else if (view == chaJia) {

        } else if (view == fanLi) {
            // Column 4 always shows fmoney, so each click only re-sorts by it in descending order,
            // with no caption or mode change.
            Collections.sort(list, new Comparator<Entity_SaleMan>() {
                @SuppressLint("UseValueOf")
                @Override
                public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {

                    Double integer1 = new Double(nullToZero(o2.getFmoney()));
                    Double integer2 = new Double(nullToZero(o1.getFmoney()));

                    return integer1.compareTo(integer2);
                }
            });
            adapter.notifyDataSetChanged();
        } else if (view == qianKuan) {
            // Current month: the captions cycle 业务欠款 → 客户欠款 → 客户预付 → 新增欠款 → 欠款额度 → 业务欠款, while
            // getQianmoney moves qianmoney 0→1→2→3→4→0. Each step sorts by the field the new mode
            // shows.
            if (month.equals(Utils.getCurrentTime_YM())) {
                if (qianKuan.getText().toString().equals("业务欠款")) {
                    qianKuan.setText("客户欠款");
                    Collections.sort(list, new Comparator<Entity_SaleMan>() {
                        @SuppressLint("UseValueOf")
                        @Override
                        public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {

                            Double integer1 = new Double(nullToZero(o2.getQiankuan()));
                            Double integer2 = new Double(nullToZero(o1.getQiankuan()));

                            return integer1.compareTo(integer2);
                        }
                    });
                } else if (qianKuan.getText().toString().equals("客户欠款")) {
                    qianKuan.setText("客户预付");
                    Collections.sort(list, new Comparator<Entity_SaleMan>() {
                        @SuppressLint("UseValueOf")
                        @Override
                        public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {

                            Double integer1 = new Double(nullToZero(o2.getYufumoney()));
                            Double integer2 = new Double(nullToZero(o1.getYufumoney()));

                            return integer1.compareTo(integer2);
                        }
                    });
                } else if (qianKuan.getText().toString().equals("客户预付")) {
                    qianKuan.setText("新增欠款");
                    Collections.sort(list, new Comparator<Entity_SaleMan>() {
                        @SuppressLint("UseValueOf")
                        @Override
                        public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {

                            Double integer1 = new Double(nullToZero(o2.getXzqiankuan()));
                            Double integer2 = new Double(nullToZero(o1.getXzqiankuan()));

                            return integer1.compareTo(integer2);
                        }
                    });
                } else if (qianKuan.getText().toString().equals("新增欠款")) {
                    qianKuan.setText("欠款额度");
                    Collections.sort(list, new Comparator<Entity_SaleMan>() {
                        @SuppressLint("UseValueOf")
                        @Override
                        public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {

                            // Sorts on the clamped difference stored by listBackInfo, not the raw
                            // server value.
                            Double integer1 = new Double(nullToZero(o2.getQiankuanedu()));
                            Double integer2 = new Double(nullToZero(o1.getQiankuanedu()));

                            return integer1.compareTo(integer2);
                        }
                    });
                } else if (qianKuan.getText().toString().equals("欠款额度")) {
                    qianKuan.setText("业务欠款");
                    Collections.sort(list, new Comparator<Entity_SaleMan>() {
                        @SuppressLint("UseValueOf")
                        @Override
                        public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                            Double integer1 = new Double(nullToZero(o2.getWanglai()));
                            Double integer2 = new Double(nullToZero(o1.getWanglai()));
                            return integer1.compareTo(integer2);
                        }
                    });
                }
                adapter.getQianmoney();
            } else {
                // Other months and range mode: the captions cycle 客户欠款 → 客户预付 → 新增欠款 → 客户欠款,
                // matched by qianmoney2 0→1→2→0 in getQianmoney2.
                if (qianKuan.getText().toString().equals("客户欠款")) {
                    qianKuan.setText("客户预付");
                    Collections.sort(list, new Comparator<Entity_SaleMan>() {
                        @SuppressLint("UseValueOf")
                        @Override
                        public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                            Double integer1 = new Double(nullToZero(o2.getYufumoney()));
                            Double integer2 = new Double(nullToZero(o1.getYufumoney()));
                            return integer1.compareTo(integer2);
                        }
                    });
                } else if (qianKuan.getText().toString().equals("客户预付")) {
                    qianKuan.setText("新增欠款");
                    Collections.sort(list, new Comparator<Entity_SaleMan>() {
                        @SuppressLint("UseValueOf")
                        @Override
                        public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                            Double integer1 = new Double(nullToZero(o2.getXzqiankuan()));
                            Double integer2 = new Double(nullToZero(o1.getXzqiankuan()));
                            return integer1.compareTo(integer2);
                        }
                    });
                } else if (qianKuan.getText().toString().equals("新增欠款")) {
                    qianKuan.setText("客户欠款");
                    Collections.sort(list, new Comparator<Entity_SaleMan>() {
                        @SuppressLint("UseValueOf")
                        @Override
                        public int compare(Entity_SaleMan o1, Entity_SaleMan o2) {
                            Double integer1 = new Double(nullToZero(o2.getQiankuan()));
                            Double integer2 = new Double(nullToZero(o1.getQiankuan()));
                            return integer1.compareTo(integer2);
                        }
                    });
                }
                adapter.getQianmoney2();
            }
        }
    }


    /**
     * Binds each Entity_SaleMan to five cells plus an avatar. The int fields choose what cells 2,
     * 3 and 5 show, and as an inner class it reads the fragment's month to choose the set for cell
     * 5.
     */
    public class Adapter_Table_Month extends BaseAdapter {
        private List<Entity_SaleMan> list;
        private Context context;

        private BitmapUtils bitmap;



        /**
         * Keeps the list reference as given, so sorts the fragment makes on the same object show
         * on the next redraw. One default image covers both loading and failed avatar loads.
         */
        public Adapter_Table_Month(Context context, List<Entity_SaleMan> list) {
            this.list = list;
            this.context = context;
            bitmap = new BitmapUtils(getActivity());
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
        }

        /**
         * All counters start at 0, so a new adapter always matches the first header captions.
         */
        private int saleMoney = 0, qianmoney = 0, cjmoney = 0, qianmoney2 = 0;

        /**
         * Moves saleMoney 0→1→2→0 and redraws; it returns nothing.
         */
        public void getSaleMoney() {
            if (saleMoney == 0)
                saleMoney = 1;
            else if (saleMoney == 1)
                saleMoney = 2;
            else if (saleMoney == 2)
                saleMoney = 0;
            notifyDataSetChanged();
        }

        /**
         * Moves qianmoney 0→1→2→3→4; any other value goes to 0. Then redraws.
         */
        public void getQianmoney() {
            if (qianmoney == 0)
                qianmoney = 1;
            else if (qianmoney == 1)
                qianmoney = 2;
            else if (qianmoney == 2)
                qianmoney = 3;
            else if (qianmoney == 3)
                qianmoney = 4;
            else qianmoney = 0;
            notifyDataSetChanged();
        }

        /**
         * Moves qianmoney2 0→1→2→0 and redraws.
         */
        public void getQianmoney2() {
            if (qianmoney2 == 0)
                qianmoney2 = 1;
            else if (qianmoney2 == 1)
                qianmoney2 = 2;
            else if (qianmoney2 == 2)
                qianmoney2 = 0;
            notifyDataSetChanged();
        }

        public void getCjmoney() {
            if (cjmoney == 0)
                cjmoney = 1;
            else if (cjmoney == 1)
                cjmoney = 2;
            else if (cjmoney == 2)
                cjmoney = 3;
            else if (cjmoney == 3)
                cjmoney = 4;
            else cjmoney = 0;
            notifyDataSetChanged();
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
            // The position serves as the id.
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The ListView hands back used rows; the holder stored as the tag spares repeated
            // findViewById calls.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_salesman_bill, null);
                viewHolder = new ViewHolder();

                viewHolder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
                viewHolder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                viewHolder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
                viewHolder.textView4 = (TextView) convertView.findViewById(R.id.textView4);
                viewHolder.textView5 = (TextView) convertView.findViewById(R.id.textView5);
                viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // Backgrounds are reset on every bind so a reused row carries no colour over from an
            // earlier position.
            viewHolder.textView1.setBackgroundColor(getResources().getColor(R.color.transparence));
            viewHolder.textView2.setBackgroundColor(getResources().getColor(R.color.transparence));
            viewHolder.textView3.setBackgroundColor(getResources().getColor(R.color.transparence));
            viewHolder.textView4.setBackgroundColor(getResources().getColor(R.color.transparence));
            viewHolder.textView5.setBackgroundColor(getResources().getColor(R.color.transparence));


            //员工姓名
            viewHolder.textView1.setText(list.get(position).getUsername());

            // cjmoney chooses cell 3. Only getCjmoney changes it; at 0 the cell shows getCj.
            if (cjmoney == 0)
                viewHolder.textView3.setText(list.get(position).getCj());
            else if (cjmoney == 1)
                viewHolder.textView3.setText(list.get(position).getFahuomoney());
            else if (cjmoney == 2)
                viewHolder.textView3.setText(list.get(position).getTuihuomoney());
            else if (cjmoney == 3)
                viewHolder.textView3.setText(list.get(position).getBaocaimoney());
            else if (cjmoney == 4)
                viewHolder.textView3.setText(list.get(position).getWlpsmoney());

            bitmap.display(viewHolder.head, list.get(position).getHeadimg());
            viewHolder.textView4.setText(list.get(position).getFmoney());
            viewHolder.head.setVisibility(View.VISIBLE);
            // Same order as the captions in onClick: 0 shows allmoney, 1 wfhmoney, 2 cjmoney.
            if (saleMoney == 0)
                viewHolder.textView2.setText(list.get(position).getAllmoney());
            else if (saleMoney == 1)
                viewHolder.textView2.setText(list.get(position).getWfhmoney());
            else if (saleMoney == 2)
                viewHolder.textView2.setText(list.get(position).getCjmoney());
            // Cell 5 follows month. In range mode month is "", so qianmoney2 is used, matching the
            // three-caption cycle.
            if (month.equals(Utils.getCurrentTime_YM())) {
                if (qianmoney == 0)//未还
                    viewHolder.textView5.setText(list.get(position).getWanglai());
                else if (qianmoney == 1)//欠账
                    viewHolder.textView5.setText(list.get(position).getQiankuan());
                else if (qianmoney == 2)//客户预付款
                    viewHolder.textView5.setText(list.get(position).getYufumoney());
                else if (qianmoney == 3)//新增欠款
                    viewHolder.textView5.setText(list.get(position).getXzqiankuan());
                else if (qianmoney == 4)//欠款额度
                    viewHolder.textView5.setText(list.get(position).getQiankuanedu());
            } else {
                if (qianmoney2 == 0)//欠账
                    viewHolder.textView5.setText(list.get(position).getQiankuan());
                else if (qianmoney2 == 1)//客户预付款
                    viewHolder.textView5.setText(list.get(position).getYufumoney());
                else if (qianmoney2 == 2)//新增欠款
                    viewHolder.textView5.setText(list.get(position).getXzqiankuan());
            }
            return convertView;
        }

        class ViewHolder {
            private ImageView head;
            private TextView textView1, textView2, textView3, textView4, textView5;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes both month and the range bounds. In month mode the bounds have not been set; in
        // range mode month is "".
        Intent intent = new Intent(getActivity(), Activity_SalesMan_Bill_Private.class);
        intent.putExtra("id", list.get(position).getId());
        intent.putExtra("name", list.get(position).getUsername());
        intent.putExtra("month", month);
        intent.putExtra("type", "duizhangdan");
        intent.putExtra("startdate", startdate);
        intent.putExtra("enddate", enddate);
        startActivity(intent);
    }

    // 按住事件
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Rebuilds the two menu entries for the pressed row; itemClick matches their name
        // suffixes. Returning true consumes the long press, so onItemClick does not also fire.
        listselect.clear();
        currentPos = position;
        entity_sign = new Entity_Sign();
        entity_sign.setName( list.get(position).getUsername()+month+"业务欠款对账单");
        listselect.add(entity_sign);

        entity_sign = new Entity_Sign();
        entity_sign.setName( list.get(position).getUsername()+"总对账单");
        listselect.add(entity_sign);

        dialog_list.dialogInit(listselect);
        return true;
    }

    @Override
    public void handlerMessage(Message msg) {
        // ispay becomes false in onDestroy, so a reply that arrives afterwards touches no views.
        if (ispay) {
            // The spinner and loading dialog are cleared for every reply code.
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    // Only a plain past-month view is cached: no src, not the current month and no
                    // keyword. The key matches the one that init and swipeRefreshInit read.
                    if (Utils.isEmpty(src) && !month.equals(Utils.getCurrentTime_YM()) && Utils.isEmpty(searchEdit.getText().toString()))
                        Utils.jsonToTxt(getContext(), msg.obj.toString(), "duizhangdan0" + month);
                    listBackInfo(msg.obj.toString());
                    break;
                // 404 shows a toast; other codes only clear the progress indicators.
                case 404:
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }

        }
    }

    private String nullToDouble(String str) {
        return Utils.isEmpty(str) ? "0.0" : str;
    }

    private boolean ispay = true;

    @Override
    public void onDestroy() {
        // Drops pending messages, blocks late callbacks through ispay and finishes the latest
        // request held in xhu.
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }
}
