/*
 * Shows the current user's orders as a paged list, filtered by a strip of order-state tabs and an
 * optional search keyword, and marks an order as read when it is tapped. onCreateView builds the
 * view once, wires the listeners and builds the tabs, then otherInit requests page 1. Every list
 * request goes through getListHttp, which records the requested page in currentPage before handing
 * the query to XutilsHttpUtil. Replies return as handler messages to handlerMessage, which stops
 * the loading indicators and routes each one by its code. httpBackInfo reads currentPage to decide
 * between replacing and appending rows, and stores nextPage for the next load-more.
 */
package com.pelreren.pelreren.main.wenhua;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_OfficeWork_List;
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

/**
 * 文华的订单列表
 */
public class Fragment_My_Order extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Kept across onCreateView calls, so a fragment whose view is recreated reuses the inflated
     * layout and does not refetch.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private RequestParams params;
    /**
     * State id sent with every list request; the starting value equals typeidArray[0], the tab
     * that titleInit highlights first.
     */
    private String stateid = "1000";
    private int currentPage = 1;
    private Adapter_OfficeWork_List adapter;
    private XutilsHttpUtil xhu = null;
    /**
     * Rows parsed from the most recent page only; list holds every page loaded so far and is the
     * collection the adapter is bound to.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private ArrayList<Entity_Work> list = new ArrayList();
    private Dialog dialog;
    private int currentPos;
    private LinearLayout header_ll;
    private HorizontalScrollView horizontalScrollView;
    private TextView textTitleOld;
    /**
     * Tab labels, index-aligned with typeidArray: a tab's index picks its state id, so both arrays
     * must keep the same length and order.
     */
    private String[] typeArray = new String[]{"\u5168\u90e8", "\u5907\u8d27\u4e2d", "\u5df2\u5907\u8d27", "\u53d1\u8d27\u4e2d",
            "\u5df2\u53d1\u8d27", "\u5df2\u63d0\u8d27", "\u5168\u989d\u4ee3\u6536", "\u90e8\u5206\u4ee3\u6536",
            "\u4ee3\u6536\u672a\u5230", "\u4ee3\u6536\u5df2\u5230", "\u4f5c\u5e9f"};
    private String[] typeidArray = new String[]{"1000", "0", "1", "3", "4", "7", "100", "50", "51", "8", "5"};
    private TextView search;
    private LinearLayout searchLayout;
    private ImageView editDel;
    /**
     * Next page to request, derived from the row count at 15 per page: for example, 30 rows after
     * two full pages gives ceil(30/15)+1 = 3.
     */
    private int nextPage;
    /**
     * Set to "notice" only when the fragment was given arguments; this switches on the parent
     * red-point refreshes.
     */
    private String src;
    private EditText searchEdit;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and setup run only the first time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_officework, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * 初始化控件
     */
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        search = (TextView) view.findViewById(R.id.search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        header_ll = (LinearLayout) view.findViewById(R.id.header_ll);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
    }

    /**
     * 点击事件
     */
    public void click() {
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is turned off because the surrounding SwipeRefreshLayout
        // does that job; only load-more stays on the list.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    /**
     * 下拉刷新初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner starts after layout; it is shown because otherInit requests the
        // first page straight away.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // 下拉刷新事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 从通知中心进入时，同时刷新红点数
                if (!Utils.isEmpty(src) && src.equals("notice")) {
                    ((Fragment_Notice_List) getParentFragment()).getRedPoint();
                }
                // 初始化页码
                getListHttp(1);
            }
        });
        // 上拉条目滚动事件
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Builds one tab per label and stores its index as a tag under R.id.text; a click centres the
     * tab, moves the blue highlight and reloads when the state changes.
     */
    private void titleInit() {
        for (int i = 0; i < typeArray.length; i++) {
            final View coupon_home_ad_item = LayoutInflater.from(getContext()).inflate(R.layout.layout_work_title, null);
            final TextView text = (TextView) coupon_home_ad_item.findViewById(R.id.titleText);
            text.setText(typeArray[i]);
            coupon_home_ad_item.setTag(R.id.text, i);
            header_ll.addView(coupon_home_ad_item);
            if (i == 0) {
                // 第一次颜色设置为蓝色
                text.setTextColor(getContext().getResources().getColor(R.color.common_blue));
                textTitleOld = text;
            } else {
                // 其他number的文本颜色设置为灰色
                text.setTextColor(getContext().getResources().getColor(R.color.grey_text));
            }
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 记录当前点击的tag
                    int tag = (int) coupon_home_ad_item.getTag(R.id.text);
                    View view = header_ll.getChildAt(tag);
                    int textWidth = text.getWidth();
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    // Scroll offset that centres the tab: with a 1080 px screen, a 200 px text and
                    // the tab's left edge at 900, x = 900 - (540 - 100) = 460, which places the
                    // tab at 440–640 around the screen's midpoint.
                    int x = view.getLeft() - (screenWidth / 2 - textWidth / 2);
                    horizontalScrollView.smoothScrollTo(x, 0);
                    // 将旧的text设置为灰色
                    textTitleOld.setTextColor(getContext().getResources().getColor(R.color.grey_text));
                    // 将新的text设置为蓝色
                    text.setTextColor(getContext().getResources().getColor(R.color.common_blue));
                    textTitleOld = text;
                    // 重新加载数据
                    if (!stateid.equals(typeidArray[tag])) {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        // Updated before getListHttp, because the request reads stateid.
                        stateid = typeidArray[tag];
                        getListHttp(1);
                    }
                }
            });
        }
    }

    public void otherInit() {
        // Created before XutilsHttpUtil, which receives it to post its replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        // Any argument bundle counts as entry from the notice centre: the tab strip is hidden, so
        // the list stays on the starting state.
        if (bundle != null) {
            // 从通知中心进入时隐藏标题栏
            horizontalScrollView.setVisibility(View.GONE);
            src = "notice";
        }
        titleInit();
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        getListHttp(1);
    }

    /**
     * 根据stateid（订单状态）获取列表数据
     */
    private void getListHttp(int page) {
        // httpBackInfo later reads this value, so a reply is treated as belonging to the page most
        // recently requested.
        currentPage = page;
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // maxid carries the 1-based page number, and fcount carries the page size of 15, which
        // httpBackInfo's short-page check and nextPage formula also assume.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", 15 + "");
        // An empty box sends an empty keyword, which lists the orders without a search filter.
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("state", stateid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindMyOrder&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * listview请求网络后的回调
     *
     * @param result 网络返回的结果
     */
    private void httpBackInfo(String result) {
        try {
            // 最外层解析
            JSONObject jsonObject = new JSONObject(result);
            // A missing field makes getString throw JSONException, which the catch below prints.
            String state = jsonObject.getString("state");
            // 如果state为false，说明出现问题
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<Entity_Work>>() {
            }.getType();
            // 第一次加载数据，清除list
            if (currentPage == 1) {
                list.clear();
                listTemp.clear();
            }
            // Gson builds a new list, replacing listTemp rather than filling it.
            listTemp = new Gson().fromJson(jsonObject.getString("data"), listType);
            list.addAll(listTemp);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A page with fewer than 15 rows is treated as the last one and turns off
                // load-more. A full page keeps load-more on, even if nothing follows it.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // Page 1 binds a fresh adapter over list, which also resets the scroll position; later
            // pages only notify the existing adapter.
            if (currentPage == 1) {
                adapter = new Adapter_OfficeWork_List(getContext(), list, "my");
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // 上拉加载完成
            listView.onLoadMoreComplete();
            // 下一页页码
            nextPage = (int) Math.ceil((double) list.size() / 15.0) + 1;
        } catch (JSONException e) {
            // Parse errors are only printed; handlerMessage has already stopped the spinner and
            // dismissed the dialog.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        // Continues from the page computed by the last successful httpBackInfo.
        getListHttp(nextPage);
    }

    /**
     * 显示搜索框
     */
    public void getSearchLayout() {
        // 如果搜索框是显示的
        if (searchLayout.getVisibility() == View.VISIBLE) {
            // Closing the search hides the keyboard and empties the box, then reloads page 1 so
            // the list drops the keyword filter.
            searchLayout.setVisibility(View.GONE);
            Utils.hideInput(getContext(), getView());
            searchEdit.setText("");
            // 关键词清空
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
            getListHttp(1);
        } else {
            // 切换弹出软键盘
            Utils.toggleInput(getContext());
            // The box is shown and focused after the keyboard toggle so typing goes straight into
            // it.
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // The clear button only empties the box; the list stays filtered until search is tapped
        // again.
        if (v == editDel) {
            searchEdit.setText("");
        } else if (v == search) {
            // 点击搜索，重新加载列表
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
            // The loading dialog stays up until handlerMessage dismisses it when the reply
            // arrives.
            getListHttp(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifted by one because the list view reports position 0 for a leading row that is not in
        // list.
        currentPos = position - 1;
        // 如果未读，加上已读，进行刷新
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
            changeHasReadHttp(list.get(currentPos).getId());
        }
        // Runs for every tap, read or unread.
        adapter.notifyDataSetChanged();
    }

    /**
     * 点击某条目后调用服务器接口将这条信息设置为已读
     *
     * @param orderid 订单号
     */
    private void changeHasReadHttp(String orderid) {
        // Replaces the shared params field; getListHttp builds its own before each list request.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // Sent with xutilsHttp_2; handlerMessage passes code 202 to readBackInfo.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 标为已读后的回调
     *
     * @param result 网络返回的结果
     */
    private void readBackInfo(String result) {
        // A successful reply only matters when the fragment is nested in the notice list; the cast
        // then requires the parent to be a Fragment_Notice_List.
        try {
            // 最外层解析
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            // 如果state为false，说明出现问题
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
            // 标为已读后，如果是从通知中心到订单的，需刷新
            if (!Utils.isEmpty(src) && src.equals("notice")) {
                ((Fragment_Notice_List) getParentFragment()).getRedPoint();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * handler释放资源
     */
    private boolean ispay = true;
    /**
     * Built in otherInit; onDestroy clears its queue.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null drops every pending callback and message on this handler.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Makes handlerMessage ignore any reply that still arrives, so views are not touched after
        // destroy.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every message, including the mark-read reply, dismisses the dialog and stops the
            // swipe spinner.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    listView.onLoadMoreComplete();
                    // After a network failure, load-more is re-enabled so scrolling to the end
                    // retries the same page. The no-data text appears only when nothing has been
                    // loaded.
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    readBackInfo(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }
}
