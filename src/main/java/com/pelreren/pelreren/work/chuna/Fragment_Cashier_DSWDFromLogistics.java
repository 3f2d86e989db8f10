/*
 * Shows one logistics company's uncollected cash-on-delivery orders as a paged list, with a header
 * showing two money totals, for a date range chosen by the "src" argument. initDate reads the
 * arguments, sets ftype and sends two requests: getSortListHttp for a page of orders and
 * getTopAllMoney for the totals. Both replies arrive through handlerHolder at handlerMessage,
 * which uses msg.what to pass them to httpBackInfo or backTopAllMoney. These share currentPage,
 * nextPage, list and adapter. Pull-to-refresh reloads page 1 and the totals, scrolling to the end
 * asks for nextPage, and the search box reloads page 1 with a keyword.
 */
package com.pelreren.pelreren.work.chuna;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Cashier;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Cashier_DSWDFromLogistics extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        HandlerUtils.OnReceiveMessageListener {

    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private ImageView imgAdd, imgSearch, back, editDel;
    /**
     * Page most recently requested; httpBackInfo reads it to decide whether to clear the list and
     * rebuild the adapter.
     */
    private int currentPage = 1;
    /**
     * Page that onLoadMore asks for next, recomputed from the list size after each successful
     * reply.
     */
    private int nextPage;
    private EditText searchEdit;
    /**
     * Date-range code sent as senddatetype; initDate maps src "benyue", "shangyue", "zidingyi" and
     * "all" to "0" through "3".
     */
    private String src, logistics, ftype = "0";
    private TextView nodata, titleName, search, tableTitle, text1, text2, text3, tableTitle2;
    private LinearLayout titleLayout, searchLayout;
    private Dialog dialog;
    /**
     * The list and totals requests each keep their own XutilsHttpUtil so that onDestroy can finish
     * both.
     */
    private XutilsHttpUtil xhu = null;
    private XutilsHttpUtil xhuMoney = null;
    private Dialog_List dialog_list;
    /**
     * Entries for the filter menu, rebuilt from moreArray each time the add button is clicked.
     */
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private String[] moreArray = {"按物流公司分类"};
    private Entity_Sign entity_sign;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shared by both request builders and replaced by each call, so neither request relies on its
     * earlier contents.
     */
    private RequestParams params;
    /**
     * The page parsed last; its size decides whether more pages can be loaded.
     */
    private ArrayList<Entity_Cashier> listTemp = new ArrayList<Entity_Cashier>();
    /**
     * Every page loaded so far, in order; the adapter is bound to this same instance.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Adapter_Cashier adapter;
    /**
     * Cleared in onDestroy so that replies arriving afterwards are ignored by handlerMessage.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so a second onCreateView returns it without binding
        // listeners again or reloading data.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, container, false);
            findViewById();
            setListener();
            initDate();
        }
        return view;
    }

    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        tableTitle = (TextView) view.findViewById(R.id.tableTitle);
        tableTitle2 = (TextView) view.findViewById(R.id.tableTitle2);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        search = (TextView) view.findViewById(R.id.search);
        imgAdd.setVisibility(View.GONE);
    }

    protected void setListener() {
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        search.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        back.setOnClickListener(this);
        // The list's own pull-to-refresh is turned off because the surrounding SwipeRefreshLayout
        // does refreshing; the list only loads more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
        //筛选dialog
        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String fontSize, String func) {
                // The menu's one entry opens the per-company screen and passes the current ftype
                // as "datetype", so it shows the same date range.
                if (func.equals("按物流公司分类")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),
                            Activity_Cashier_DSWD_Logistics.class);
                    intent.putExtra("datetype", ftype);
                    startActivity(intent);
                }
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner appears once the layout is attached; handlerMessage turns it off
        // when any reply comes back.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads page 1 with the current keyword, then the totals, using the same
                // src-to-code mapping as initDate; a src outside the four values reloads only the
                // list.
                getSortListHttp(1);
                if (src.equals("benyue")) {
                    getTopAllMoney("0");
                } else if (src.equals("shangyue")) {
                    getTopAllMoney("1");
                } else if (src.equals("zidingyi")) {
                    getTopAllMoney("2");
                } else if (src.equals("all")) {
                    getTopAllMoney("3");
                }
            }
        });
        // The scroll listener is handed the swipe layout and is shared through Utils.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            logistics = bundle.getString("name");
            // Only this branch opens the blocking loading dialog; the other ranges show just the
            // swipe spinner started in swipeRefreshInit.
            if (src.equals("benyue")) {
                dialog = DialogFactory.loadDialogBlack(getActivity(),
                        getResources().getString(R.string.isloading));
                titleName.setText("本月代收未到");
                ftype = "0";
                getSortListHttp(1);
                getTopAllMoney("0");
            } else if (src.equals("shangyue")) {
                titleName.setText("上月代收未到");
                ftype = "1";
                getSortListHttp(1);
                getTopAllMoney("1");
            } else if (src.equals("zidingyi")) {
                titleName.setText("两个月以上代收未到");
                ftype = "2";
                getSortListHttp(1);
                getTopAllMoney("2");
            } else if (src.equals("all")) {
                titleName.setText("全部代收未到");
                ftype = "3";
                getSortListHttp(1);
                getTopAllMoney("3");
            }
        }
        titleLayout.setVisibility(View.GONE);
        tableTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 订单列表
     *
     * @param currentPage 页码
     */
    private void getSortListHttp(int currentPage) {
        // Stored before sending, so the reply is read against the page that was asked for.
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // maxid carries the page number, not an id; fcount 15 is the page size that httpBackInfo
        // checks against.
        params.addQueryStringParameter("maxid", this.currentPage + "");
        params.addQueryStringParameter("logisticsname", logistics);
        params.addQueryStringParameter("fcount", "15");
        // Empty when the search box is closed, because closing it clears the text.
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("senddatetype", ftype);
        params.addQueryStringParameter("isprinted", "100");
        params.addQueryStringParameter("sendtype", "0");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Order_Sendinfo&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //解析列表数据
    private void httpBackInfo(String str) {
        try {
            // The load-more footer is removed first so that the failure path also hides it.
            listView.removeFooter();
            JSONObject obj = new JSONObject(str);
            // A reply with state "false" shows the server's msg and leaves the list and adapter as
            // they were.
            if (obj.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), obj.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }
            // Page 1 replaces the list, for example after a refresh or a new search; later pages
            // append to it.
            if (currentPage == 1) {
                list.clear();
            }
            Type type = new TypeToken<List<Entity_Cashier>>() {
            }.getType();
            JSONObject dataObj = obj.getJSONObject("data");
            listTemp = new Gson().fromJson(dataObj.getString("detail"), type);
            list.addAll(listTemp);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A page with fewer than 15 rows is taken as the last one, so load-more is turned
                // off until page 1 is reloaded.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // Page 1 binds a new adapter to list; later pages only notify the existing one, which
            // relies on a page-1 reply having arrived first.
            if (currentPage == 1) {
                adapter = new Adapter_Cashier(getActivity(), list, "pay");
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            int size = list.size();
            // Example: 20 rows gives 20/15 = 1.33, ceil 2, next page 3; 30 rows gives 2.0, ceil 2,
            // next page 3.
            double temp = (double) size / 15.00;
            nextPage = (int) Math.ceil(temp) + 1;
        } catch (JSONException e) {
            // Malformed JSON is only printed; the list keeps its earlier rows and load-more is not
            // marked complete.
            System.out.println(e.toString());
        }

    }

    @Override
    public void onLoadMore() {
        // Reuses getSortListHttp, so the keyword and ftype in effect now also filter the extra
        // page.
        this.getSortListHttp(nextPage);
    }

    /**
     * Highlights the first tab in blue with the selected background and greys the other two.
     */
    public void changeBackground(TextView view1, TextView view2, TextView view3) {
        view1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        view1.setTextColor(getResources().getColor(R.color.common_blue));
        view2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        view2.setTextColor(getResources().getColor(R.color.grey_text));
        view3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        view3.setTextColor(getResources().getColor(R.color.grey_text));
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            getActivity().finish();
        } else if (view == imgSearch) { //进入搜索
            // Closing the search box clears the keyword and reloads page 1, so the list goes back
            // to unfiltered results.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(getActivity(), view);
                //搜索接口请求
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                getSortListHttp(1);
            } else {
                // Opening the box only shows it and focuses the field; no request is sent until
                // search is clicked.
                searchEdit.setHint("请输入收货人、订单号、物流单号");
                Utils.toggleInput(getActivity());
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
            // 清除
        } else if (view == editDel) {
            searchEdit.setText("");
            // add
        } else if (view == imgAdd) {
            // Cleared first so that repeated clicks don't pile up duplicate menu entries.
            listselect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listselect.add(entity_sign);
            }
            dialog_list.dialogInit(listselect);
        } else if (view == search) { //搜索
            // Does nothing while the search box is hidden.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                getSortListHttp(1);
            }
        }
    }

    private void getList(String datetype) {
        // A request is sent only when the range actually changes; it then starts again from page 1
        // under a loading dialog.
        if (!ftype.equals(datetype)) {
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
            ftype = datetype;
            getSortListHttp(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies, stops the gate in handlerMessage and finishes both requests still
        // in flight.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
        if (xhuMoney != null) {
            xhuMoney.httpFinish();
        }
    }

    /**
     * 获取应收合计
     *
     * @param datetype 日期类型
     */
    private void getTopAllMoney(String datetype) {
        // Sends companyid and logistics, while the list request sends comid and logisticsname, so
        // each request uses its own parameter names.
        xhuMoney = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("senddatetype", datetype);
        params.addQueryStringParameter("logistics", logistics);
        xhuMoney.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_FinanceAllmoneyOrderBySenddate&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void backTopAllMoney(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            if (obj.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), obj.getString("msg"));
                return;
            }
            JSONObject data = obj.getJSONObject("data");
            String allmoney = data.getString("allmoney");
            String agencyprice = data.getString("agencyprice");
            // An empty allmoney shows both totals as 0.0; in that branch tableTitle2 keeps
            // whatever visibility it already had.
            if (!Utils.isEmpty(allmoney)) {
                tableTitle.setText("应收合计: " + Utils.get2PointNum(allmoney) + "元");
                tableTitle2.setText("代收合计: " + Utils.get2PointNum(agencyprice) + "元");
                tableTitle2.setVisibility(View.VISIBLE);
                tableTitle.setVisibility(View.VISIBLE);
            } else {
                tableTitle.setText("应收合计: " + "0.0元");
                tableTitle2.setText("代收合计: " + "0.0元");
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // The swipe spinner is stopped for every reply, including totals and failures, before
        // msg.what is checked.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // 200 carries the list reply and closes the loading dialog opened for it.
                case 200:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                // 202 carries the totals reply; it leaves the dialog alone, which the list reply
                // closes.
                case 202:
                    backTopAllMoney(msg.obj.toString());
                    break;
                // 404 is a network failure: the load-more footer is stopped, and the empty view is
                // shown only if nothing was ever loaded.
                case 404:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    listView.onLoadMoreComplete();
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }
}
