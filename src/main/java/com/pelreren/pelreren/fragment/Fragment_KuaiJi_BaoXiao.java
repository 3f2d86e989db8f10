/*
 * Shows a paged, filterable list of expense records inside a parent Fragment_KuaiJi, with a
 * horizontal strip of status tabs, pull-to-refresh, load-more paging and read marking. Every
 * network call goes through XutilsHttpUtil with the shared handlerHolder, and each reply comes
 * back to handlerMessage as a message code: 200 for list pages, 205 for the pending-count badge
 * and 202 for read marking. State shared by the tabs, search and paging (stateid, typeid, kwStr,
 * currentPage, nextPage) is read by getListHttp when it builds each request. otherInit must run
 * after the views are found, because it creates the handler that later requests and replies depend
 * on.
 */
package com.pelreren.pelreren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Expense_List;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_KuaiJi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply handlers parse JSON whose "state" field equals "false" on failure; in that case the "msg"
 * text is shown as a toast and nothing else changes.
 */
public class Fragment_KuaiJi_BaoXiao extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Sent as the "state" query value; starts at "0", which equals typeidArray[0], so it matches
     * the first tab that titleInit highlights.
     */
    private String stateid = "0";//当前筛选状态,取自typeidArray
    /**
     * Sent as "ftype"; "100" stays in place unless arguments supply a "typeid". The values "-1"
     * and "-2" choose the local badge decrement in changPoit.
     */
    private String typeid = "100";
    /**
     * Page number of the request in flight, sent as "maxid"; httpBackInfo checks it to choose
     * between replacing and appending.
     */
    private int currentPage = 1;//当前页码
    private XutilsHttpUtil xhu = null;
    private String kwStr;//搜索关键字
    /**
     * Holds only the latest page parsed from a reply; its size decides whether more pages may be
     * requested.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();//临时存储值
    /**
     * All rows shown so far, handed by reference to the adapter, so later changes show after
     * notifyDataSetChanged.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private Adapter_Expense_List adapter;
    /**
     * Labels and state ids are paired by index: the tab at index i sends typeidArray[i] as the
     * state, and the two arrays must stay the same length.
     */
    private String[] typeArray = new String[]{"会计审核中", "领导审核中", "待支付", "已支付", "驳回", "全部"};
    private String[] typeidArray = new String[]{"0", "5", "1", "2", "3", "100"};
    private View view;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private String cardnum, cardname, cardid, bankname;
    private PullRefreshAndLoadMoreListView listView;
    private RequestParams params;
    /**
     * Next page to ask for when the list scrolls to its end; httpBackInfo recomputes it from the
     * total row count.
     */
    private int nextPage;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout header_ll;
    private String rds, src;
    private TextView textTitleOld, textPoint1Old;//上次选中的标题 第一个标题的红点
    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter_Expense_List.PoitChangLinist poitChangLinist;
    private Adapter_Expense_List.ChangeHasRead changHasLinist;
    /**
     * Index into list of the last clicked row, used again by onActivityResult to remove that row.
     */
    private int currentPos;
    private TextView nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so if the fragment's view is created again the same
        // hierarchy comes back without redoing tabs, listeners or the first load.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_expense, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        header_ll = (LinearLayout) view.findViewById(R.id.header_ll);
        horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        // The list view's own pull gesture is turned off; refreshing is left to the
        // SwipeRefreshLayout set up below.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted rather than called directly so the spinner starts after layout, showing the first
        // load that otherInit starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A pull refreshes the parent's badges, this fragment's pending count and page 1 with the
        // current filters.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((Fragment_KuaiJi) getParentFragment()).getRedPointHttp();
                getListHttp(1);
                getRedPointHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));

        // Handed to the adapter after each list reply. For typeid "-1" or "-2" the static counters
        // on Entity_RedPoint are decremented locally and the parent redraws from them; any other
        // type asks the parent to fetch the counts from the server again.
        poitChangLinist = new Adapter_Expense_List.PoitChangLinist() {
            @Override
            public void changPoit() {
                Fragment_KuaiJi parentFragment = (Fragment_KuaiJi) getParentFragment();
                if (!Utils.isEmpty(typeid) && typeid.equals("-1")) {
                    Entity_RedPoint.kj_qtsh--;
                    Entity_RedPoint.kj_qtsh_ygjk--;
                    parentFragment.redPointBackInfo();
                } else if (!Utils.isEmpty(typeid) && typeid.equals("-2")) {
                    Entity_RedPoint.kj_qtsh--;
                    Entity_RedPoint.kj_qtsh_xjkzc--;
                    parentFragment.redPointBackInfo();
                } else {
                    parentFragment.getRedPointHttp();
                }

            }
        };
        // Lets the adapter send a read mark for an expense id through the same request as a row
        // click.
        changHasLinist = new Adapter_Expense_List.ChangeHasRead() {
            @Override
            public void changeread(String expenseId) {
                changeHasReadHttp(expenseId);
            }
        };
    }

    public void otherInit() {
        // The handler must exist before titleInit, because titleInit may call getRedPointHttp,
        // which passes handlerHolder to a new XutilsHttpUtil.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        titleInit();
        Bundle arguments = getArguments();
        // When arguments are given, the fragment is fixed to one expense type: typeid is replaced
        // and the tab strip is hidden, though stateid keeps its current value.
        if (arguments != null) {
            typeid = arguments.getString("typeid");
            horizontalScrollView.setVisibility(View.GONE);
        }
        getListHttp(1);
    }

    public void getSearchHttp(String str) {
        // The keyword stays in kwStr, so later tab switches, refreshes and page loads keep
        // filtering by it until it is replaced.
        this.kwStr = str;
        getListHttp(1);
    }

    private void titleInit() {
        for (int i = 0, j = typeArray.length; i < j; i++) {
            // One item view per label; its index is stored as a tag so the click handler can find
            // the matching child and state id.
            final View coupon_home_ad_item = View.inflate(getContext(), R.layout.layout_work_title, null);
            final TextView text = (TextView) coupon_home_ad_item.findViewById(R.id.titleText);
            final TextView point = (TextView) coupon_home_ad_item.findViewById(R.id.point);
            text.setText(typeArray[i]);
            coupon_home_ad_item.setTag(R.id.text, i);
            header_ll.addView(coupon_home_ad_item);
            // The first tab starts highlighted and becomes textTitleOld; its badge view is the
            // only one kept, and the count is only fetched if its label matches.
            if (i == 0) {
                text.setTextColor(getContext().getResources().getColor(R.color.common_blue));
                textTitleOld = text;
                if (typeArray[i].equals("会计审核中")) {
                    textPoint1Old = point;
                    getRedPointHttp();
                }
            } else {
                text.setTextColor(getContext().getResources().getColor(R.color.grey_text));
            }
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Scrolls so the tapped tab sits near the screen centre: with screen 1080,
                    // text width 200 and item left 900, it scrolls to 900 - (540 - 100) = 460.
                    int current = (int) coupon_home_ad_item.getTag(R.id.text);
                    View ll = header_ll.getChildAt(current);
                    int textWidth = text.getWidth();
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    horizontalScrollView.smoothScrollTo(ll.getLeft()
                            - (screenWidth / 2 - textWidth / 2), 0);

                    textTitleOld.setTextColor(getContext().getResources().getColor(R.color.grey_text));
                    text.setTextColor(getContext().getResources().getColor(R.color.common_blue));
                    textTitleOld = text;


                    // Tapping the tab that is already active only moves the highlight; a different
                    // tab sets the new state and reloads from page 1 with the spinner shown.
                    if (!stateid.equals(typeidArray[current])) {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        stateid = typeidArray[current];
                        getListHttp(1);
                    }
                }
            });
        }
    }

    public void getRedPointHttp() {
        // Each call makes a fresh XutilsHttpUtil and replaces the shared params field; the reply
        // arrives as code 205.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Find_KuaiJiCount&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //待审核数量(code ==205)
    private void redBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
            // The "data" field holds a JSON object given as a string; its "dsh" value is the
            // number shown on the first tab's badge.
            JSONObject jsonObject2 = new JSONObject(jsonObject.getString("data"));
            rds = jsonObject2.getString("dsh");
            redPointInit(rds, textPoint1Old);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void redPointInit(String number, TextView v) {
        // The badge is hidden for exactly "0"; any other string, even an empty one, makes it
        // visible with that text.
        if (number.equals("0")) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
        v.setText(number);
    }

    //code ==200
    private void getListHttp(int n) {
        // Records the page before sending, so httpBackInfo can tell from currentPage whether the
        // reply is page 1.
        currentPage = n;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", currentPage + "");
        // The page size of 15 must match the 15 used in httpBackInfo for the load-more check and
        // nextPage.
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr == null ? "" : kwStr);
        params.addQueryStringParameter("state", stateid);
        params.addQueryStringParameter("ftype", typeid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindExpense&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Work>>() {
            }.getType();

            // Page 1 replaces all rows, as on a refresh, tab change or search; other pages append.
            if (currentPage == 1) {
                list.clear();
                listTemp.clear();
            }
            listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
            list.addAll(listTemp);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A short page means the server has no more rows: 7 rows turns load-more off,
                // while exactly 15 leaves it on, and the next request may then return none.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // Page 1 builds a new adapter over list, so a page-1 reply starts the list view again
            // from a fresh adapter; later pages only notify the existing one.
            if (currentPage == 1) {
                adapter = new Adapter_Expense_List(getActivity(), list, "kuaiji");
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            // Next page from the total row count, using a double so the division is not truncated:
            // 30 rows gives ceil(2.0) + 1 = 3, and 31 rows gives ceil(2.07) + 1 = 4.
            double allSize = list.size();
            nextPage = (int) Math.ceil(allSize / 15) + 1;
            adapter.setPoitChangLinist(poitChangLinist);
            adapter.setChangeHasRead(changHasLinist);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Subtracts one so that row position 1 maps to list index 0; this relies on the list view
        // reporting one row before the first data item.
        currentPos = i - 1;
        // Only an unread row, flag "0", is changed: it is flagged "1", the user's name is removed
        // from the unread names and put first among the read names, and the server is told. The UI
        // shows this at once, before the server replies.
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
            //未读人员去掉自己的名字
            list.get(currentPos).setNohasreadname(list.get(currentPos).getNohasreadname().replace(UserData.UserName(getActivity()), ""));
            //已读人员加上自己的名字
            if (Utils.isEmpty(list.get(currentPos).getHasread())) {
                list.get(currentPos).setHasreadname(UserData.UserName(getActivity()));
            } else {
                list.get(currentPos).setHasreadname(UserData.UserName(getActivity()) + "," + list.get(currentPos).getHasreadname());
            }
            changeHasReadHttp(list.get(currentPos).getId());
        }
        adapter.notifyDataSetChanged();

    }

    private void changeHasReadHttp(String taskid) {
        params = new RequestParams();
        params.addQueryStringParameter("expenseid", taskid);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // Uses whichever XutilsHttpUtil was created last; the reply arrives as code 202.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Expense_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //标为已读(code ==202)
    private void readBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Only the pair requestCode 2 and resultCode 2, with non-null data, removes the row last
        // clicked, taken from currentPos.
        if (requestCode == 2 && resultCode == 2) {
            //移除当前点击的条目
            listView.removeFooter();
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Clearing this flag makes handlerMessage ignore any reply that still arrives after the
        // fragment is destroyed.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    private boolean ispay = true;

    @Override
    public void handlerMessage(Message msg) {
        // Each case turns one message code into its reply handler; msg.obj carries the reply text.
        if (ispay) {
            switch (msg.what) {
                case 200:
                    // The spinner is stopped before parsing, so it also stops when the reply
                    // reports failure.
                    swipeRefreshLayout.setRefreshing(false);
                    //报销申请-获取数据(code ==200)
                    httpBackInfo(msg.obj.toString());
                    break;

                case 205://获取红点成功回调
                    //待审核数量(code ==205)
                    redBackInfo(msg.obj.toString());
                    break;

                case 202:
                    //标为已读
                    readBackInfo(msg.obj.toString());
                    break;

                // On a connection failure the spinner stops, load-more is released and turned back
                // on so the user can retry, and the empty-state text appears only if no rows are
                // loaded.
                case 404://连接服务器失败
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
