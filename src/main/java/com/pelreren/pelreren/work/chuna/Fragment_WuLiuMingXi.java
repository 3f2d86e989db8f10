/*
 * Shows a month's logistics order details in a paged list, loaded from a remote service 15 rows at
 * a time and filtered by an optional search keyword. Unfiltered results are also cached as JSON
 * text under a key built from the month, so a later visit can show them without a request.
 * Requests go through XutilsHttpUtil with the fragment's handler holder, and replies come back as
 * messages to handlerMessage, which routes them by code to the parsing methods. The fields
 * currentPage, nextPage and list hold the paging state shared by the request, parse and load-more
 * paths.
 */
package com.pelreren.pelreren.work.chuna;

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
import android.widget.RelativeLayout;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that acts as its own click, item-click, load-more and handler-message listener, so all
 * callbacks meet in the methods below.
 */
public class Fragment_WuLiuMingXi extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private RelativeLayout layout;
    private TextView tableTitle, tableTitle2;
    /**
     * currentPage is the page asked for by the last request; nextPage is the page onLoadMore will
     * request next, recomputed after each load.
     */
    private int currentPage = 1, nextPage;
    private TextView nodata, titleName, search;
    /**
     * Date type sent as the "datetype" extra when opening the logistics list; getList changes it
     * and reloads from page 1.
     */
    private String ftype = "0";
    private RequestParams params;
    /**
     * Replaced on each request; onDestroy only finishes the most recent one.
     */
    private XutilsHttpUtil xhu = null;
    private Adapter_Product_List adapter;
    private ImageView back, editDel, imgAdd, imgSearch;
    /**
     * Rows parsed from the latest reply or the cache, before they are appended to list.
     */
    private ArrayList<Entity_Cashier> listTemp = new ArrayList<>();
    /**
     * All rows shown so far; the adapter holds this same list object, so appending here and
     * calling notifyDataSetChanged shows new pages.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList<>();
    private EditText searchEdit;
    /**
     * Loading dialog shown by search actions and dismissed when a 200 or 404 message arrives.
     */
    private Dialog dialog;
    private TextView text1, text2, text3;
    private LinearLayout titleLayout, searchLayout;
    private String src;
    /**
     * Created in initDate with this fragment as listener, so messages it carries reach
     * handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Read from the fragment arguments; it is sent as a query parameter and prefixes the cache
     * key.
     */
    private String month;
    /**
     * Cleared in onDestroy so messages arriving after destruction are ignored instead of touching
     * released views.
     */
    private boolean ispay = true;

    /**
     * Inflates and wires the layout only on the first call; later calls return the same view, so
     * listeners are not added twice and the list state survives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        layout = (RelativeLayout) view.findViewById(R.id.layout);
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
        // The summary layout starts hidden; nothing in this file makes it visible again.
        layout.setVisibility(View.GONE);
    }

    protected void setListener() {
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        search.setOnClickListener(this);
        back.setOnClickListener(this);
        // The list's own pull-to-refresh is off; refreshing goes through the SwipeRefreshLayout
        // set up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    /**
     * Pull-down always reloads page 1, which resets the list and, with no keyword, rewrites the
     * cache.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp(1);
            }
        });
        // The scroll listener is given the swipe layout so list scrolling and the swipe gesture
        // can be coordinated.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Must run after findViewById and setListener, since it uses swipeRefreshLayout and views set
     * up there.
     */
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle args = getArguments();
        if (args != null) {
            month = args.getString("month");
        }
        titleLayout.setVisibility(View.GONE);
        tableTitle.setVisibility(View.GONE);
        // With no cache text for this month, page 1 is requested and the spinner shown; otherwise
        // the cache is shown through message 1000.
        if (Utils.jsonFromTxt(getContext(), month + "Fragment_WuLiuMingXi") == null || Utils.isEmpty(Utils.jsonFromTxt(getContext(), month + "Fragment_WuLiuMingXi"))) {
            swipeRefreshLayout.setRefreshing(true);
            getSortListHttp(1);
        } else {
            // Posting defers the cache load until after onCreateView returns, and handlerMessage
            // then parses it like any other reply.
            handlerHolder.post(new Runnable() {
                @Override
                public void run() {
                    Message message = handlerHolder.obtainMessage();
                    message.what = 1000;
                    handlerHolder.sendMessage(message);
                }
            });
        }
    }


    /**
     * Builds a list request for the given page; index becomes currentPage, which httpBackInfo
     * later reads to tell a first page from an appended one.
     */
    private void getSortListHttp(int index) {
        currentPage = index;
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // The page number is sent as "maxid"; with "fcount" of 15, page 3 means rows 31 to 45.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", 15 + "");
        // The current search text is sent each time, so paging keeps the active filter.
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("month", month);
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=Find_OrderLogisticsDetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a list reply: a "state" of "false" shows the "msg" text as a toast and leaves the
     * list unchanged. Otherwise the "data" array is appended, the cache and empty view are
     * updated, and load-more is turned on or off.
     */
    private void httpBackInfo(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                // A first page replaces the list; with no keyword the cache is emptied too, so it
                // is rebuilt from this reply.
                if (currentPage == 1) {
                    list.clear();
                    if (Utils.isEmpty(searchEdit.getText().toString())) {
                        Utils.jsonToTxt(getContext(), "", month + "Fragment_WuLiuMingXi");
                    }
                }
                Type listType = new TypeToken<List<Entity_Cashier>>() {
                }.getType();
                // Gson turns the "data" JSON array into Entity_Cashier rows.
                listTemp = (ArrayList<Entity_Cashier>) (new Gson().fromJson(jsonObject.getString("data"), listType));

                list.addAll(listTemp);
                // Only non-empty, unfiltered pages are cached, so search results never mix into
                // the month's stored history.
                if (!listTemp.isEmpty() && Utils.isEmpty(searchEdit.getText().toString())) {                    //加入历史数据
                    String json = null;
                    if (Utils.jsonFromTxt(getContext(), month + "Fragment_WuLiuMingXi") == null || Utils.isEmpty(Utils.jsonFromTxt(getContext(), month + "Fragment_WuLiuMingXi"))) {
                        json = jsonObject.getString("data");
                    } else {
                        // Joins the stored array with the new one and merges them: "[a,b]" plus
                        // "[c]" gives "[a,b],[c]", and replacing "],[" with "," yields "[a,b,c]".
                        json = Utils.jsonFromTxt(getContext(), month + "Fragment_WuLiuMingXi") + "," + jsonObject.getString("data");
                        json = json.replace("],[", ",");
                    }
                    Utils.jsonToTxt(getContext(), json, month + "Fragment_WuLiuMingXi");
                }
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 rows is taken as the last one: 15 rows leave
                    // load-more on, 14 turn it off.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // Page 1 gets a new adapter on the refilled list; later pages only notify the
                // existing adapter, which shares that list.
                if (currentPage == 1) {
                    adapter = new Adapter_Product_List(getActivity(), list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // Derives the next page from the rows held: 30 rows gives ceil(2.0)+1 = 3, and 31
                // rows gives ceil(2.07)+1 = 4.
                nextPage = (int) Math.ceil(list.size() * 1.0 / 15) + 1;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Handles codes 200 (list reply), 1000 (show cached list), 202 (totals reply) and 404 (request
     * failed); any message first stops the refresh spinner.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                // Rebuilds the list from the month's cached JSON and sets nextPage from its size,
                // as a fresh page 1 would.
                case 1000:
                    list.clear();
                    Type listType = new TypeToken<List<Entity_Cashier>>() {
                    }.getType();
                    listTemp = (ArrayList<Entity_Cashier>) (new Gson().fromJson(Utils.jsonFromTxt(getContext(), month + "Fragment_WuLiuMingXi"), listType));
                    list.addAll(listTemp);
                    adapter = new Adapter_Product_List(getActivity(), list);
                    listView.setAdapter(adapter);
                    nextPage = (int) Math.ceil(list.size() * 1.0 / 15) + 1;
                    break;
                case 202:
                    backTopAllMoney(msg.obj.toString());
                    break;
                // On failure it closes the dialog and load-more footer, shows the empty view only
                // if nothing is listed, then shows the network toast.
                case 404:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    listView.onLoadMoreComplete();
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                default:
                    break;
            }
        }
    }

    @Override
    public void onLoadMore() {
        getSortListHttp(nextPage);
    }

    /**
     * Styles the first view as selected and the other two as unselected; callers pass the tapped
     * tab first.
     */
    public void changeBackground(TextView textView1, TextView textView2, TextView textView3) {
        textView1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView1.setTextColor(getResources().getColor(R.color.common_blue));
        textView2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        textView2.setTextColor(getResources().getColor(R.color.grey_text));
        textView3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        textView3.setTextColor(getResources().getColor(R.color.grey_text));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            getActivity().finish();
        } else if (v == imgSearch) {
            // Tapping the search icon toggles the search bar; closing it clears the keyword, hides
            // the keyboard and reloads page 1, so the unfiltered list and its cache come back.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(getActivity(), v);
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                getSortListHttp(1);
            } else {
                Utils.toggleInput(getActivity());
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgAdd) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), Activity_Cashier_Logistics_List.class);
            intent.putExtra("src", "Activity_Cashier_DSWD_All");
            intent.putExtra("datetype", ftype);
            startActivity(intent);
        } else if (v == search) {
            // The search button only acts while the search bar is shown, reloading page 1 with the
            // typed keyword.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                getSortListHttp(1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}

    /**
     * Reloads from page 1 only when the date type actually changes, so picking the same type twice
     * sends no request.
     */
    private void getList(String type) {
        if (!ftype.equals(type)) {
            ftype = type;
            getSortListHttp(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Requests totals filtered by send-date type, reusing xhu and params like getSortListHttp.
     */
    private void getTopAllMoney(String type) {
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("senddatetype", type);
        xhu.xutilsHttp_2("account=ACCOUNT_PLACEHOLDER&act=Find_FinanceAllmoneyOrderBySenddate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a totals reply: with a non-empty "allmoney" both totals are formatted to two decimals
     * and shown. Otherwise zero totals are written without changing visibility.
     */
    private void backTopAllMoney(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                JSONObject data = jsonObject.getJSONObject("data");
                String allmoney = data.getString("allmoney");
                String agencyPrice = data.getString("agencyprice");
                if (!Utils.isEmpty(allmoney)) {
                    tableTitle.setText("应收合计: " + Utils.get2PointNum(allmoney) + "元");
                    tableTitle2.setText("代收合计: " + Utils.get2PointNum(agencyPrice) + "元");
                    tableTitle2.setVisibility(View.VISIBLE);
                    tableTitle.setVisibility(View.VISIBLE);
                } else {
                    tableTitle.setText("应收合计: 0.0元");
                    tableTitle2.setText("代收合计: 0.0元");
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Binds each Entity_Cashier row to the adapter_bank_flowing layout, reusing row views through
     * ViewHolder.
     */
    class Adapter_Product_List extends BaseAdapter {

        private Context context;
        /**
         * Shares the fragment's list object, so appends made there are visible after
         * notifyDataSetChanged.
         */
        private List<Entity_Cashier> list;

        public Adapter_Product_List(Context context, List<Entity_Cashier> list) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view is inflated and its views looked up once; recycled rows take them
            // from the tag.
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
                holder.text11 = (TextView) convertView.findViewById(R.id.text11);
                holder.text13 = (TextView) convertView.findViewById(R.id.text13);
                holder.text14 = (TextView) convertView.findViewById(R.id.text14);
                holder.text15 = (TextView) convertView.findViewById(R.id.text15);
                holder.text16 = (TextView) convertView.findViewById(R.id.text16);
                holder.text17 = (TextView) convertView.findViewById(R.id.text17);
                holder.text18 = (TextView) convertView.findViewById(R.id.text18);
                holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                holder.layout6 = (LinearLayout) convertView.findViewById(R.id.layout6);
                holder.layout7 = (LinearLayout) convertView.findViewById(R.id.layout7);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Forced visible on every bind, since a recycled row could carry another state.
            holder.layout5.setVisibility(View.VISIBLE);
            holder.layout6.setVisibility(View.VISIBLE);
            holder.layout7.setVisibility(View.VISIBLE);
            holder.text1.setText(list.get(position).getNum());
            // Shows senddate_real when present, else falls back to senddate.
            holder.text2.setText(Utils.isEmpty(list.get(position).getSenddate_real()) ? (list.get(position).getSenddate()) : (list.get(position).getSenddate_real()));
            holder.text3.setText("物流公司:" + list.get(position).getLogistics());
            holder.text4.setText("物流单号:" + list.get(position).getExpressnum());
            holder.text5.setText("客户名称:" + list.get(position).getCustomername());
            holder.text6.setText("业务员:" + list.get(position).getYwyname());
            holder.text7.setText("收货人:" + list.get(position).getTakeuser());
            holder.text8.setText("提货电话:" + list.get(position).getTakephone());
            holder.text9.setText("发货件数:" + list.get(position).getCheckjian());
            holder.text10.setText("代收金额:" + list.get(position).getAgencyprice() + "元");
            holder.text13.setText("运费金额:" + list.get(position).getCarryfee() + "元");
            holder.text14.setText("运费支付方式:" + list.get(position).getPaytype());
            holder.text15.setText("物流应收款:" + list.get(position).getAllmoney() + "元");
            // Empty amounts show as 0 rather than an empty value after the label.
            if (Utils.isEmpty(list.get(position).getSsje())) {
                holder.text16.setText("实收金额:0元");
            } else {
                holder.text16.setText("实收金额:" + list.get(position).getSsje() + "元");
            }
            if (Utils.isEmpty(list.get(position).getSxf())) {
                holder.text17.setText("手续费:0元");
            } else {
                holder.text17.setText("手续费:" + list.get(position).getSxf() + "元");
            }
            holder.text18.setText(list.get(position).getWldz());
            return convertView;
        }

        /**
         * Holds one row's looked-up views so getView avoids repeated findViewById calls on
         * recycled rows.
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
            TextView text11;
            TextView text13, text14, text15, text16, text17, text18;
            ImageView select;
            LinearLayout layout5;
            LinearLayout layout6;
            LinearLayout layout7;
        }
    }
}
