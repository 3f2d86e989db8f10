/*
 * Shows one bank card's records for a month inside a cashier screen, with tabs that each load a
 * different list from the server. getBankCardInfo builds the request for the chosen state code and
 * records currentPage and stateid. Replies come back through HandlerUtils to handlerMessage, which
 * routes them by message code to httpBackInfo, chongHongCheckInfo or deleteBankFlowNoBDInfo. All
 * tabs share one list: Adapter_Bank_Flowing renders it for flow states 51, 52 and 6, and
 * Adapter_BankCard_Zhang renders it for every other state. Clicks, long clicks and activity
 * results act on the row at clickpos, so that index must still point at the same row when a reply
 * arrives.
 */
package com.pelreren.pelreren.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_BankCard_Zhang;
import com.pelreren.pelreren.adapter.Adapter_Bank_Flowing;
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_BankCunQuKuan;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_BankFlow_BuQuan;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_ShouFuKuan;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_XianJinYinHangZhang_Info;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance receives its own view clicks, load-more requests, item clicks, long clicks and
 * handler messages, and every one of these callbacks reads and writes the shared state fields
 * below.
 */
public class Fragment_Cashier_BankFlow extends Fragment implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private View parentView;
    private PullRefreshAndLoadMoreListView listView;
    private TextView titleText1, titleText2, titleText3,
            titleText4, titleText5, titleText52,titleText51, titleText6;
    private TextView sorttext;
    private LinearLayout checklayout, bottomLayout, flowLayout;
    private TextView nodata;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Set in initData by casting getActivity(), so hosting the fragment in any other activity
     * throws ClassCastException there.
     */
    private Activity_Cashier_XianJinYinHangZhang_Info activity;
    /**
     * chongHongHttp and deleteBankFlowNoBDHttp replace this instance, and onDestroy finishes
     * whichever instance is current at that time.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private Dialog dialog;

    /**
     * Page asked for by the latest getBankCardInfo call; httpBackInfo treats 1 as a fresh load
     * that clears list and builds a new adapter.
     */
    private int currentPage = 1;
    /**
     * Next page for onLoadMore, recomputed from the row count after each successful reply.
     */
    private int nextPage;
    /**
     * Index into list of the last clicked or long-clicked row, already shifted down by one from
     * the list view position.
     */
    private int clickpos;
    private String month;
    /**
     * Tab state code sent to the server and used to pick the adapter; initData overwrites this "4"
     * default with "51" before the first reply arrives.
     */
    private String stateid = "4";
    /**
     * sort and ordersort change together in onClick: "createdate" pairs with "1" and "flowdate"
     * pairs with "2".
     */
    private String cardid, cardname, cardnum, sort = "createdate", ordersort = "1", bankname, paytype, flowdate;
    private Adapter_BankCard_Zhang adapter;
    private Adapter_Bank_Flowing adapterSL;
    /**
     * Single backing list for both adapters, so switching tabs replaces its contents when page 1
     * of the new state arrives.
     */
    private List<Entity_BankCard> list = new ArrayList<>();
    /**
     * Rows from the most recent page only; its size decides whether another page may exist.
     */
    private List<Entity_BankCard> listtemp = new ArrayList<>();

    private Dialog_List dialog_List;
    /**
     * Menu entries for addYinHangZhang; the item listener in setListener matches these exact
     * strings, so any change here needs the same change there.
     */
    private String[] chunaArray = {"收款", "付款", "银行取现金", "银行存现金"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after the views are gone.
     */
    private boolean ispay = true;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Without arguments every field becomes an empty string; with arguments, a missing key
        // gives null from Bundle.getString.
        Bundle bundle = this.getArguments();
        month = bundle != null ? bundle.getString("month") : "";
        cardid = bundle != null ? bundle.getString("cardid") : "";
        cardname = bundle != null ? bundle.getString("cardname") : "";
        cardnum = bundle != null ? bundle.getString("cardnum") : "";
        bankname = bundle != null ? bundle.getString("bankname") : "";

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_month_runaccount, container, false);
        // Views are wired and the first request is sent while the view is still being created.
        initData();
        return parentView;
    }

    private void findViewById() {
        listView = (PullRefreshAndLoadMoreListView) parentView.findViewById(R.id.listView);
        nodata = (TextView) parentView.findViewById(R.id.noData);
        titleText1 = (TextView) parentView.findViewById(R.id.titleText1);
        titleText2 = (TextView) parentView.findViewById(R.id.titleText2);
        titleText3 = (TextView) parentView.findViewById(R.id.titleText3);
        titleText4 = (TextView) parentView.findViewById(R.id.titleText4);
        titleText5 = (TextView) parentView.findViewById(R.id.titleText5);
        titleText6 = (TextView) parentView.findViewById(R.id.titleText6);
        titleText51 = (TextView) parentView.findViewById(R.id.text51);
        titleText52 = (TextView) parentView.findViewById(R.id.text52);
        checklayout = (LinearLayout) parentView.findViewById(R.id.checkLayout);
        bottomLayout = (LinearLayout) parentView.findViewById(R.id.bottomLayout);
        flowLayout = (LinearLayout) parentView.findViewById(R.id.flowLayout);
        sorttext = (TextView) parentView.findViewById(R.id.sorttext);
    }

    private void setListener() {
        titleText1.setOnClickListener(this);
        titleText2.setOnClickListener(this);
        titleText3.setOnClickListener(this);
        titleText4.setOnClickListener(this);
        titleText5.setOnClickListener(this);
        titleText6.setOnClickListener(this);
        titleText51.setOnClickListener(this);
        titleText52.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        // The list view's own pull-to-refresh is off; the SwipeRefreshLayout set up in
        // swipeRefreshInit handles refreshing instead.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // The menu dialog is built here and filled with entries later by addYinHangZhang.
        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // Each entry opens its form with the card's id, number, name and bank name; the
                // "from" extra tells the form the direction of the movement.
                if (name.equals("银行取现金")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Cashier_BankCunQuKuan.class);
                    intent.putExtra("from", "out");
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("bankname", bankname);
                    startActivity(intent);
                } else if (name.equals("银行存现金")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Cashier_BankCunQuKuan.class);
                    intent.putExtra("from", "in");
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("bankname", bankname);
                    startActivity(intent);
                } else if (name.equals("收款")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Cashier_ShouFuKuan.class);
                    intent.putExtra("name", name);
                    intent.putExtra("from", "in");
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("bankname", bankname);
                    startActivity(intent);
                } else if (name.equals("付款")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Cashier_ShouFuKuan.class);
                    intent.putExtra("name", name);
                    intent.putExtra("from", "ouy");
                    intent.putExtra("cardid", cardid);
                    intent.putExtra("cardnum", cardnum);
                    intent.putExtra("cardname", cardname);
                    intent.putExtra("bankname", bankname);
                    startActivity(intent);
                }
            }
        });
    }

    private void initData() {
        // Views must be looked up before setListener attaches listeners to them, and handlerHolder
        // must exist before xhu is built on it.
        findViewById();
        setListener();

        handlerHolder = new HandlerUtils.HandlerHolder(this);
        activity = (Activity_Cashier_XianJinYinHangZhang_Info) getActivity();
        // 下拉刷新控件初始化
        swipeRefreshInit();

        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        // 流水
        activity.setEmailVisible(true, "add_yinhangliushui");
        bottomLayout.setVisibility(View.GONE);
        flowLayout.setVisibility(View.VISIBLE);
        // 默认显示流水
        getBankCardInfo(1, "51");
    }

    // 字体颜色切换
    public void changeBackground(TextView selected,
                                 TextView noselect1, TextView noselect2, TextView noselect3, TextView noselect4, TextView noselect5) {
        selected.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        selected.setTextColor(getResources().getColor(
                R.color.common_blue));

        noselect1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        noselect1.setTextColor(getResources().getColor(
                R.color.grey_text));

        noselect2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        noselect2.setTextColor(getResources().getColor(
                R.color.grey_text));

        noselect3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        noselect3.setTextColor(getResources().getColor(
                R.color.grey_text));

        noselect4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        noselect4.setTextColor(getResources().getColor(
                R.color.grey_text));

        noselect5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        noselect5.setTextColor(getResources().getColor(
                R.color.grey_text));
    }

    public void clickTitle(String s) {
        // Tapping the tab that is already shown does nothing; otherwise page 1 of the new state
        // loads.
        if (stateid != s){
            // Posting the spinner call defers it until the layout can show it, which matters when
            // this runs before the layout pass.
            swipeRefreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getBankCardInfo(1, s);

            // The flow sub-tabs row is shown only for the two flow states.
            if (s.equals("51") || s.equals("52")) {
                flowLayout.setVisibility(View.VISIBLE);
            } else {
                flowLayout.setVisibility(View.GONE);
            }
        }
    }

    public void addYinHangZhang() {
        // Clearing first keeps entries from doubling on repeated calls; each entry carries only a
        // name, which is all the item listener checks.
        listSelect.clear();
        for (int i = 0 ; i<chunaArray.length; i++){
            Entity_Sign entity = new Entity_Sign();
            entity.setName(chunaArray[i]);
            listSelect.add(entity);
        }
        dialog_List.dialogInit(listSelect);
    }

    @Override
    public void onClick(View v) {
        // Each tab sets the host's toolbar action, shows the sort bar only for states 1 and 3,
        // moves the highlight, and loads its state.
        if (v == titleText4) {
            activity.setEmailVisible(true, "add_yinhangzhang");
            bottomLayout.setVisibility(View.GONE);
            changeBackground(titleText4, titleText1, titleText2, titleText3, titleText5, titleText6);
            clickTitle("4");
        } else if (v == titleText1) {
            activity.setEmailVisible(false, "email");
            bottomLayout.setVisibility(View.GONE);
            changeBackground(titleText1, titleText2, titleText3, titleText4, titleText5, titleText6);
            clickTitle("0");
        } else if (v == titleText2) {
            activity.setEmailVisible(true, "email");
            bottomLayout.setVisibility(View.VISIBLE);
            changeBackground(titleText2, titleText1, titleText3, titleText4, titleText5, titleText6);
            clickTitle("1");
        } else if (v == titleText3) {
            activity.setEmailVisible(false, "email");
            bottomLayout.setVisibility(View.VISIBLE);
            changeBackground(titleText3, titleText2, titleText1, titleText4, titleText5, titleText6);
            clickTitle("3");
        } else if (v == titleText5) {
            activity.setEmailVisible(true, "add_yinhangliushui");
            bottomLayout.setVisibility(View.GONE);
            changeBackground(titleText5, titleText2, titleText1, titleText4, titleText3, titleText6);
            clickTitle("51");
            titleText51.setTextColor(getResources().getColor(R.color.common_blue));
            titleText52.setTextColor(getResources().getColor(R.color.grey_text));
        } else if (v == titleText6) {
            activity.setEmailVisible(false, "add");
            bottomLayout.setVisibility(View.GONE);
            changeBackground(titleText6, titleText5, titleText2, titleText1, titleText4, titleText3);
            clickTitle("6");
        } else if (v == titleText51) {

            // The sub-tabs change only the state and their own text colour, while the main tab
            // highlight stays on titleText5.
            clickTitle("51");
            titleText51.setTextColor(getResources().getColor(R.color.common_blue));
            titleText52.setTextColor(getResources().getColor(R.color.grey_text));
        } else if (v == titleText52) {

            clickTitle("52");
            titleText52.setTextColor(getResources().getColor(R.color.common_blue));
            titleText51.setTextColor(getResources().getColor(R.color.grey_text));
        } else if (v == bottomLayout) {
            swipeRefreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            // Toggles between the two sort pairs and reloads page 1 of the current state. The sort
            // value is sent only for state 1; other states receive the new ordersort only through
            // the adapter built when page 1 returns.
            if (sort.equals("createdate")) {
                sort = "flowdate";
                ordersort = "2";
                sorttext.setText("按记账时间排序");
            } else {
                sort = "createdate";
                ordersort = "1";
                sorttext.setText("按银行流水时间排序");
            }
            getBankCardInfo(1, stateid);
        }
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Moves the spinner down to 100 pixels from the top, with the scale flag set.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // The spinner starts at once to cover the first load sent from initData.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        //  为SwipeRefreshLayout设置监听事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBankCardInfo(1, stateid);
            }
        });
        // Scroll events go to the helper with the SwipeRefreshLayout, which links list scrolling
        // to the refresh gesture.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void getBankCardInfo(int page, String state) {
        // Both values are stored before the request goes out, because httpBackInfo reads them when
        // the reply arrives to choose between clear and append and to pick the adapter.
        currentPage = page;
        stateid = state;
        params = new RequestParams();
        // State 51 asks for flows with flownumflag 1, and 52 for flows with flownumflag 0; both
        // fetch 15 rows per page by the page number in currentPage.
        if (state.equals("51")) {
            params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
            params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("pagecount", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            params.addQueryStringParameter("flownumflag", "1");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_BankCardFlowing&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        } else if (state.equals("52")) {
            params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
            params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
            params.addQueryStringParameter("bankcardid", cardid);
            params.addQueryStringParameter("pagecount", currentPage + "");
            params.addQueryStringParameter("fcount", "15");
            params.addQueryStringParameter("flownumflag", "0");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_BankCardFlowing&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        } else {
            params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
            params.addQueryStringParameter("cardid", cardid);
            params.addQueryStringParameter("type", "转账");
            params.addQueryStringParameter("month", month);
            params.addQueryStringParameter("state", stateid);
            // State 1 sends the sort field and no page index; httpBackInfo turns load-more off for
            // this state.
            if (state.equals("1"))
                params.addQueryStringParameter("sort", sort);
            else
                params.addQueryStringParameter("pageindex", currentPage + "");

            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_OneBankCardInOut&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
        }
    }

    private void httpBackInfo(String s) {
        try {
            JSONObject jsonObj = new JSONObject(s);

            String str = jsonObj.getString("state");
            // A false state shows the server message and leaves list and adapter unchanged.
            if (str.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObj.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_BankCard>>() {
            }.getType();

            // Only page 1 replaces earlier rows; later pages are appended to what the list already
            // holds.
            if (currentPage == 1)
                list.clear();
            listtemp = new Gson().fromJson(jsonObj.getString("data"), type);

            list.addAll(listtemp);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // Another page is offered only when this page came back full, with 15 rows, and
                // the state is not 1. For example, 15 rows allow load-more, but 9 rows or any
                // reply for state 1 turn it off.
                if (listtemp.size() < 15 || "1".equals(stateid)) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }

            }

            // A new adapter on page 1 follows a state change, since the flow and account adapters
            // render different rows; later pages only refresh the adapter already in use.
            if (currentPage == 1) {
                // 流水
                if (stateid.equals("51") || stateid.equals("52") || stateid.equals("6")) {

                    adapterSL = new Adapter_Bank_Flowing
                            (getActivity(), list);
                    listView.setAdapter(adapterSL);
                } else {

                    adapter = new Adapter_BankCard_Zhang
                            (getActivity(), list, ordersort);
                    listView.setAdapter(adapter);
                }
            } else {
                if (stateid.equals("51") || stateid.equals("52") || stateid.equals("6")) {
                    adapterSL.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            listView.onLoadMoreComplete();
            // With 15 rows, nextPage is ceil(1.0) + 1 = 2; with 30 rows, it is ceil(2.0) + 1 = 3.
            nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List view position 0 is not a data row here, so position 1 maps to list index 0.
        clickpos = position - 1;
        if (stateid.equals("4")) {
            // A row counts as incomplete when its num is exactly 10 characters long or its balance
            // is "-1"; only such rows open the completion screen.
            if (list.get(clickpos).getNum().length() == 10 || list.get(clickpos).getBalance().equals("-1")) {
                // The first 10 characters of num and today's date are passed to Utils.dateLongYMD;
                // the result is parsed as an int, and a value above 60 blocks the row.
                String date = Utils.dateLongYMD(list.get(clickpos).getNum().substring(0, 10), Utils.getCurrentTime_YMD());
                int tempDay = Integer.parseInt(date);
                if (tempDay > 60) {
                    DialogFactory.showToastLong(getActivity(), "当前流水已超过60天未补全, 已失效！");
                    return;
                }

                Intent intent = new Intent(getActivity(), Activity_Cashier_BankFlow_BuQuan.class);
                intent.putExtra("flowid", list.get(clickpos).getFlowid());
                intent.putExtra("flow", list.get(clickpos).getNum());
                intent.putExtra("balance", list.get(clickpos).getBalance());
                startActivity(intent);
            }
        } else if (stateid.equals("52")) {
            if (list.get(clickpos).getNum().length() == 10 || list.get(clickpos).getBalance().equals("-1")) {
                String date = Utils.dateLongYMD(list.get(clickpos).getNum().substring(0, 10), Utils.getCurrentTime_YMD());
                int tempDay = Integer.parseInt(date);
                if (tempDay > 60) {
                    DialogFactory.showToastLong(getActivity(), "当前流水已超过60天未补全, 已失效！");
                    return;
                }

                Intent intent = new Intent(getActivity(), Activity_Cashier_BankFlow_BuQuan.class);
                // State 52 sends the row's id as flowid, while state 4 sends the row's flowid
                // field.
                intent.putExtra("flowid", list.get(clickpos).getId());
                intent.putExtra("flow", list.get(clickpos).getNum());
                intent.putExtra("balance", list.get(clickpos).getBalance());
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        clickpos = position - 1;
        // In flow states only rows whose state is "未绑定" may be deleted, and only after the user
        // confirms.
        if (stateid.equals("51") || stateid.equals("52") || stateid.equals("6")) {
            if (list.get(clickpos).getState().equals("未绑定")) {
                Dialog_Center confirmDialog = new Dialog_Center(getActivity(), "确定删除该银行流水吗？");
                confirmDialog.dialog();
                confirmDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        deleteBankFlowNoBDHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        } else if (stateid.equals("0") || stateid.equals("4")) {
            // In states 0 and 4, rows whose checkname contains "待" can be sent to chongHongHttp
            // after the user confirms.
            if (list.get(clickpos).getCheckname().contains("待")) {
                Dialog_Center confirmDialog = new Dialog_Center(getActivity(), "确定该记录冲红吗？");
                confirmDialog.dialog();
                confirmDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        chongHongHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });

            }
        }
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    private void chongHongHttp() {
        // Uses xutilsHttp_3, whose reply handlerMessage expects as code 203, for the row at
        // clickpos.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("id", list.get(clickpos).getId());
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_CH&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void chongHongCheckInfo(String info) {
        try {

            JSONObject jsonObj = new JSONObject(info);
            String str = jsonObj.getString("state");
            // The server message is shown on both success and failure.
            DialogFactory.showToast(getActivity(), jsonObj.getString("msg"));
            if (str.equals("false")) {
                return;
            }
            // On success the row is marked with type "4" in place instead of reloading; this path
            // starts only from states 0 and 4, which use the account adapter.
            list.get(clickpos).setType("4");
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void deleteBankFlowNoBDHttp() {
        // The loading dialog is stored so that handlerMessage can dismiss it when any reply
        // arrives.
        dialog = DialogFactory.loadDialogBlack(getActivity(),
                getString(R.string.isdeleteing));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("flowid", list.get(clickpos).getId());
        // The xutilsHttp_4 reply is expected as message code 204.
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Delete_BankCardFlowingNo&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void deleteBankFlowNoBDInfo(String info) {
        try {

            JSONObject jsonObj = new JSONObject(info);
            String str = jsonObj.getString("state");
            DialogFactory.showToast(getActivity(), jsonObj.getString("msg"));

            if (str.equals("false")) {
                return;
            }
            // On success the row is removed locally; delete starts only from flow states, so the
            // flow adapter is the one to refresh.
            list.remove(clickpos);
            adapterSL.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page computed after the last reply for the current state.
        getBankCardInfo(nextPage, stateid);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the result carries data and resultCode is 0, the clicked row is dropped from list
        // and whichever adapter the current state uses is refreshed.
        if (data != null) {
            if (resultCode == 0) {
                list.remove(clickpos);
                if (stateid.equals("51") || stateid.equals("52") || stateid.equals("6")) {
                    adapterSL.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped, and ispay blocks any that still arrive, so no
        // reply touches views after destroy.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }

        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message dismisses the loading dialog and stops the spinner before the reply is
        // routed by code; other codes are otherwise ignored.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On a failed request the empty view appears only if nothing is loaded yet, so
                    // rows already on screen stay visible.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 203:
                    chongHongCheckInfo(msg.obj.toString());
                    break;
                case 204:
                    deleteBankFlowNoBDInfo(msg.obj.toString());
                    break;
            }
        }
    }

}
