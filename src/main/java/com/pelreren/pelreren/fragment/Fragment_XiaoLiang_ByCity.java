/*
 * Shows a paged list of sales totals per region, with a summary header, and lets the user drill
 * down from province to city to district to client detail screens. The fragment arguments fix the
 * region level, date range, filters and amount type; otherInit reads them and starts two parallel
 * requests, one for the summary and one for page 1 of the rows. Replies come back through
 * handlerHolder into handlerMessage, which routes each message code to backAllMoney or
 * httpBackInfo. Both parsers write into the shared views and lists. Any later filter, search,
 * toggle or refresh resets to page 1 and repeats the same request cycle.
 */
package com.pelreren.pelreren.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_CityHua;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ClientHua;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for list clicks, long clicks, load-more, the header toggle and the
 * network handler, so every callback reads and writes the same fields.
 */
public class Fragment_XiaoLiang_ByCity extends Fragment implements AdapterView.OnItemClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, View.OnClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {
    /**
     * Holds the inflated root across onCreateView calls, so the layout and the first requests are
     * set up once per fragment instance.
     */
    private View view;
    /**
     * Search keyword, sent as "kw" only when typename from the arguments is empty.
     */
    private String kwStr;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData, text1, text2, text5;
    private LinearLayout titleLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Sort order sent with every list request; nothing in this fragment changes it from "2".
     */
    private String sortStr = "2";
    private String ftype = "";
    /**
     * Category, series and attribute filter ids set by getSelete; a pull-to-refresh clears all
     * three before reloading.
     */
    private String ids1 = "";
    private String ids2 = "";
    private String ids3 = "";
    private Dialog_List dialog_list;
    private Adapter_List adapter;
    /**
     * Amount-type code from the arguments; when non-empty it changes the header wording and blocks
     * drill-down to client screens.
     */
    private String moneytype = "";
    private String typename;
    private Entity_Sign entity_sign;
    private String cityid = "";
    private String month = "";
    private String startdate, enddate, src;
    /**
     * Sent as "type" for province-level or level-less lists; the header toggle flips it between
     * "0" and "1".
     */
    private String type = "0";
    /**
     * Region level ("sheng", "shi", "qu") or "3" for the revenue and margin layout; it picks the
     * click target and the row layout.
     */
    private String mtype = "";
    private int nextPage;
    private Dialog dialog;
    /**
     * Page number of the request in flight; httpBackInfo reads it to decide between replacing and
     * appending rows.
     */
    private int currentPage = 1;
    private LinearLayout waiting;
    private Fragment_Waiting_Listen fragment_Waiting_Listen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The null check means a fragment coming back from the back stack reuses the same view
        // tree and does not re-fetch.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
        titleLayout = (LinearLayout) view.findViewById(R.id.layout1);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text5 = (TextView) view.findViewById(R.id.text5);
        // Wraps the inflated root so the confirm-before-loading panel can be driven from this
        // fragment.
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(view,getContext());
        waiting = (LinearLayout) view.findViewById(R.id.waiting);
    }

    public void click() {
        text5.setOnClickListener(this);
        // Pull-to-refresh on the list itself is switched off; refreshing is done by the
        // surrounding SwipeRefreshLayout set up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        // 加载更多设置
        listView.setOnLoadMoreListener(this);
        // 条目点击事件
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        dialog_list = new Dialog_List(getContext());
        // The long-press menu reports the chosen entry here; currentpos was set by onItemLongClick
        // before the menu opened, so list2.get(currentpos) is the pressed row.
        dialog_list
                .setDialogSortListListener(new Dialog_List.DialogSortListListener() {

                    @Override
                    public void itemClick(String str, String id) {
                        // The menu entry is matched by its second argument against the same label
                        // used in moreArray.
                        if (id.equals("查看客户销量")) {
                            // A region id of "-1" marks a row that has no client breakdown, so
                            // nothing opens for it.
                            if (!list2.get(currentpos).getRegionid().equals("-1")) {
                                Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ClientHua.class);
                                intent.putExtra("src", src);
                                intent.putExtra("citytype", ftype);
                                intent.putExtra("type", mtype);
                                intent.putExtra("month", month);
                                intent.putExtra("startdate", startdate);
                                intent.putExtra("enddate", enddate);
                                intent.putExtra("month", month);
                                intent.putExtra("type", type);
                                intent.putExtra("cityid", list2.get(currentpos).getRegionid());
                                intent.putExtra("cityname", list2.get(currentpos).getUsername());
                                startActivity(intent);
                            }
                        }
                    }
                });
    }

    /**
     * Must run before anything calls swipeRefreshLayout, because that field is only assigned here.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // 设置下拉颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        // 设置下拉大小,有两种，一种大的，一种小的，DEFAULT和LARGE
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 设置进度条结束时距离顶端的距离
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Refresh drops the category filters but keeps the keyword and dates, then reloads page 1
        // and the summary together.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                ids1 = "";
                ids2= "";
                ids3= "";
                getListHttp(1);
                getAllMoneyHttp();
            }
        });
        // Hands the swipe layout to a scroll listener so list scrolling and the swipe gesture are
        // coordinated.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
                swipeRefreshLayout));
    }


    /**
     * A search hides the confirmation panel and reloads only the rows; the summary header keeps
     * its previous totals.
     */
    public void getSearchKW(String kw) {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        kwStr = kw;
        waiting.setVisibility(View.GONE);
        getListHttp(1);
    }

    /**
     * Applies the three filter id lists and reloads page 1 of rows; like a search, it leaves the
     * summary untouched.
     */
    public void getSelete(String ids1, String ids2, String ids3) {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        this.ids1 = ids1;
        this.ids2 = ids2;
        this.ids3 = ids3;
        getListHttp(1);
    }


    /**
     * Sets a custom date range and reloads both rows and summary; the spinner is posted so it
     * starts from the UI queue after the current pass.
     */
    public void zidingyiHttp(String startdate, String enddate) {
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        this.startdate = startdate;
        this.enddate = enddate;
        getListHttp(1);
        getAllMoneyHttp();
    }

    /**
     * The handler holder is created first because every XutilsHttpUtil built later is given it to
     * deliver replies.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle b = getArguments();
        if (b != null) {
            ftype = b.getString("ftype");
            startdate = b.getString("startdate");
            enddate = b.getString("enddate");
            src = b.getString("src");
            typename = b.getString("typename");
            moneytype = b.getString("moneytype");
            month = b.getString("month");
            mtype = b.getString("mtype");
            cityid = b.getString("cityid");
            // Runs before either branch below because both post setRefreshing on the swipe layout.
            swipeRefreshInit();
            // For the "zidingyi" source the load is slow, so the list waits behind a confirmation
            // panel and starts only when the user accepts.
            if (src.equals("zidingyi")) {
                waiting.setVisibility(View.VISIBLE);
                fragment_Waiting_Listen.setString("查找销量可能花费3-5分钟，您确定需要加载吗？");
                fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
                    @Override
                    public void refreshDate() {
                        waiting.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        getListHttp(1);
                        getAllMoneyHttp();
                        swipeRefreshLayout.setEnabled(true);
                    }
                });
            } else {
                // Other sources load straight away, with the summary and page 1 requested in
                // parallel.
                getAllMoneyHttp();
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getListHttp(1);
            }
        }
    }

    /**
     * Requests totals for the same company, user, dates and region as the list, without paging or
     * filters; the reply goes to backAllMoney.
     */
    private void getAllMoneyHttp() {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("city", ftype);
        params.addQueryStringParameter("cityid", cityid);
        xhu.xutilsHttp_2(
                "account=PINDAN_MOBILE_CLIENT&act=Find_OrderAllMoneyByCity&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "state" of "false" only shows the server message; otherwise "data" is a nested JSON string
     * that is parsed a second time to read the totals.
     */
    private void backAllMoney(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            if (obj.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), obj.getString("msg"));
            } else {
                JSONObject summary = new JSONObject(obj.getString("data"));
                // With an amount type set, the header is always salesperson count plus total, and
                // only the label changes by code.
                if (!Utils.isEmpty(moneytype)) {
                      /*money:0全部 money:1公司赠送客户 money:2促销向客户赠送 money:3公司赠送员工*/
                    if (moneytype.equals("1")) {
                        text1.setText("共:"
                                + summary.getString("ywycount") + "个业务员" + "\t"
                                + "公司赠送客户: "
                                + Utils.get2PointNum("" + summary.getString("allmoney")
                                ) + "元");
                    } else if (moneytype.equals("2")) {
                        text1.setText("共:"
                                + summary.getString("ywycount") + "个业务员" + "\t"
                                + "促销赠送产品: "
                                + Utils.get2PointNum("" + summary.getString("allmoney")
                                ) + "元");
                    } else if (moneytype.equals("3")) {
                        text1.setText("共:"
                                + summary.getString("ywycount") + "个业务员" + "\t"
                                + "公司赠送业务员: "
                                + Utils.get2PointNum("" + summary.getString("allmoney")
                                ) + "元");
                    } else {
                        text1.setText("共:"
                                + summary.getString("ywycount") + "个业务员" + "\t"
                                + "总销量: "
                                + Utils.get2PointNum("" + summary.getString("allmoney")
                                ) + "元");
                    }
                } else {
                    // With mtype "3", profit is allmoney minus chengbenmoney and the rate is
                    // profit divided by allmoney times 100; for example, 1000 and 600 give a
                    // profit of 400 and a rate of 40.
                    if (!Utils.isEmpty(mtype) && mtype.equals("3")) {
                        text1.setText("总营业收入: "
                                + Utils.get2PointNum("" + Utils.get2PointNum("" + summary.getString("allmoney")))
                                + "元\n总毛利: "
                                + Utils.get2PointNum("" + (Double.parseDouble(summary.getString("allmoney")) -
                                Double.parseDouble(summary.getString("chengbenmoney"))))
                                + "元");
                        text2.setText("总营业成本: "
                                + Utils.get2PointNum("" + summary.getString("chengbenmoney"))
                                + "元\n总毛利率: "
                                + (Double.parseDouble(summary.getString("allmoney")) == 0 ? "0"
                                : Utils.get2PointNum(""
                                + ((Double.parseDouble(summary.getString("allmoney")) -
                                Double.parseDouble(summary.getString("chengbenmoney"))) /
                                Double.parseDouble(summary.getString("allmoney"))) * 100))
                                + "%");
                        text2.setVisibility(View.VISIBLE);
                    } else {
                        text1.setText("共:"
                                + summary.getString("ywycount") + "个业务员" + "\t"
                                + "总销量: "
                                + Utils.get2PointNum("" + summary.getString("allmoney")
                                ) + "元");
                        text2.setVisibility(View.GONE);
                        // The show-all toggle appears only in this plain-total layout and only
                        // when ftype is "1".
                        if (ftype.equals("1")) {
                            text5.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The header becomes visible only after a successful parse; a JSON error leaves it
                // as it was.
                titleLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Builds the row query from all current filter fields and the page in maxid, 15 rows per page;
     * the reply reaches httpBackInfo through the 200 or 209 message.
     */
    private void getListHttp(int page) {
        currentPage = page;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("city", ftype);
        params.addQueryStringParameter("cityid", cityid);
        params.addQueryStringParameter("categoryids", ids1);
        params.addQueryStringParameter("seriesids", ids2);
        params.addQueryStringParameter("attrids", ids3);
        // A typename from the arguments takes priority over anything typed into search.
        params.addQueryStringParameter("kw", Utils.isEmpty(typename) ? kwStr
                : typename);
        params.addQueryStringParameter("sort", sortStr);
        params.addQueryStringParameter("moneytype", moneytype);
        params.addQueryStringParameter("fcount", 15 + "");
        params.addQueryStringParameter("maxid", currentPage + "");
        // Any level other than "sheng" forces type "1", so the header toggle only changes the
        // province-level or level-less query.
        if (!Utils.isEmpty(mtype) && !mtype.equals("sheng")) {
            params.addQueryStringParameter("type", "1");
        } else {
            params.addQueryStringParameter("type", type);
        }
        // The "zidingyi" source goes through a different request method of XutilsHttpUtil with the
        // same URL and parameters.
        if (src.equals("zidingyi")){
            xhu.xutilsHttp_9(
                    "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByCity&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else {
            xhu.xutilsHttp(
                    "account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByCity&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * Index into list2 of the last tapped or long-pressed row, already shifted by one from the
     * adapter position.
     */
    private int currentpos;
    /**
     * Scratch buffer for the rows of the latest reply only.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    /**
     * All rows loaded so far; the adapter is built on this list, so appending here and notifying
     * updates the screen.
     */
    private ArrayList<Entity_User> list2 = new ArrayList<Entity_User>();

    private void httpBackInfo(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            if (obj.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), obj.getString("msg"));
            } else {
                // Page 1 replaces everything; later pages keep list2 and only reset the scratch
                // buffer below.
                if (currentPage == 1) {
                    list2.clear();
                    list.clear();
                }
                if (!list.isEmpty()) {
                    list.clear();
                }
                JSONArray arr = new JSONArray(obj.getString("data"));
                int len = arr.length();
                for (int i = 0; i < len; i++) {
                    Entity_User user = new Entity_User();
                    JSONObject row = arr.getJSONObject(i);
                    user.setUsername(row.getString("name"));
                    // The formatted amount is stored in the mobile field, which the adapter then
                    // shows as the money text.
                    user.setMobile(row.getString("allmoney") + "元");
                    user.setQuname(row.getString("ywy"));
                    user.setCount(row.getString("ywycount"));
                    user.setRegionid(row.getString("regionid"));
                    user.setChengbenmoney(row.getString("chengbenmoney"));
                    // Per-row profit and rate use the same formula as the header; for example,
                    // allmoney 200 and chengbenmoney 150 give a profit of 50 and a rate of 25
                    // before formatting.
                    double maoli = Double.parseDouble(row.getString("allmoney"))
                            - Double.parseDouble(row.getString("chengbenmoney"));
                    user.setMaolimoney(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(maoli)));
                    if (Double.parseDouble(row.getString("allmoney")) == 0) {
                        user.setMaolilv("0%");
                    } else {
                        user.setMaolilv(Utils.get2PointNum(""
                                + (((maoli) / Double.parseDouble(row.getString("allmoney"))) * 100)) + "%");
                    }
                    list.add(user);
                }
                // New rows are appended after earlier pages, so on page 1 list2 ends up holding
                // just this page.
                list2.addAll(list);
                if (list2.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                    // Whenever rows exist, load-more is switched off.
                    listView.setOnCanLoadMore(false);
                }
                // Page 1 gets a fresh adapter; later pages keep the existing adapter and notify
                // it, since it holds list2 directly.
                if (currentPage == 1) {
                    adapter = new Adapter_List(getContext(), list2);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The adapter position is shifted down by one before indexing list2, so position 1 maps to
        // row 0.
        int pos = position - 1;
        currentpos = pos;
        // With no level, or at province level, a tap opens the city screen; a city row opens the
        // district screen; district and other levels open the client screen.
        if (Utils.isEmpty(mtype)) {
            Intent intent = new Intent(getActivity(), Activity_XiaoLiang_CityHua.class);
            intent.putExtra("type", "shi");
            intent.putExtra("cityid", list2.get(currentpos).getRegionid());
            intent.putExtra("src", src);
            intent.putExtra("month", month);
            intent.putExtra("startdate", startdate);
            intent.putExtra("enddate", enddate);
            startActivity(intent);
        } else if (mtype.equals("sheng")) {
            Intent intent = new Intent(getActivity(), Activity_XiaoLiang_CityHua.class);
            intent.putExtra("type", "shi");
            intent.putExtra("cityid", list2.get(currentpos).getRegionid());
            intent.putExtra("src", src);
            intent.putExtra("month", month);
            intent.putExtra("startdate", startdate);
            intent.putExtra("enddate", enddate);
            startActivity(intent);
        } else if (mtype.equals("shi")) {
            Intent intent = new Intent(getActivity(), Activity_XiaoLiang_CityHua.class);
            intent.putExtra("type", "qu");
            intent.putExtra("cityid", list2.get(currentpos).getRegionid());
            intent.putExtra("src", src);
            intent.putExtra("month", month);
            intent.putExtra("startdate", startdate);
            intent.putExtra("enddate", enddate);
            startActivity(intent);
        } else if (mtype.equals("qu")) {
            // Client drill-down is offered only when no amount type is set and the row's region id
            // is not "-1".
            if (Utils.isEmpty(moneytype)) {
                if (!list2.get(pos).getRegionid().equals("-1")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ClientHua.class);
                    intent.putExtra("src", src);
                    intent.putExtra("citytype", ftype);
                    intent.putExtra("type", mtype);
                    intent.putExtra("month", month);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("type", type);
                    intent.putExtra("cityid", list2.get(currentpos).getRegionid());
                    intent.putExtra("cityname", list2.get(currentpos).getUsername());
                    startActivity(intent);
                }
            }
        } else {
            if (Utils.isEmpty(moneytype)) {
                if (!list2.get(pos).getRegionid().equals("-1")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ClientHua.class);
                    intent.putExtra("src", src);
                    intent.putExtra("citytype", ftype);
                    intent.putExtra("type", mtype);
                    intent.putExtra("month", month);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("type", type);
                    intent.putExtra("cityid", list2.get(currentpos).getRegionid());
                    intent.putExtra("cityname", list2.get(currentpos).getUsername());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    public void onLoadMore() {
    }


    @Override
    public void onClick(View v) {
        // The button label acts as its state: "显示全部" switches type to "1" and relabels, and the
        // other label switches back to "0"; each switch reloads page 1 with a loading dialog.
        if (v == text5) {
            if (text5.getText().toString().equals("显示全部")) {
                text5.setText("隐藏无数据");
                type = "1";
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                getListHttp(1);
            } else {
                text5.setText("显示全部");
                type = "0";
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        }
    }

    /**
     * Entries for the long-press menu, rebuilt from moreArray on each long press.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position,
                                   long id) {
        // Returning true consumes the long press, so the ordinary item click does not also fire
        // for the same touch.
        currentpos = position - 1;
        // The menu opens only when no amount type is set, the same condition that allows client
        // drill-down on tap.
        if (Utils.isEmpty(moneytype)) {
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);
        }
        return true;
    }

    /**
     * Passed to every XutilsHttpUtil instance; handlerMessage receives replies through it.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after destruction are ignored instead of
     * touching views.
     */
    private boolean ispay = true;

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Any reply closes the loading dialog, including the summary reply, which may arrive
            // before the rows.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200://成功
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                // Code 202 is the summary reply and does not stop the spinner; only list replies
                // and failures stop it.
                case 202:
                    backAllMoney(msg.obj.toString());
                    break;
                // Code 209 is handled exactly like 200, as a list reply.
                case 209:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404://失败
                    swipeRefreshLayout.setRefreshing(false);
                    // On failure the empty message is shown only if nothing has loaded yet, so
                    // rows already on screen stay visible.
                    if (list2.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped first, then the flag and the HTTP helper stop any later
        // deliveries from touching views.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Labels for the long-press menu; the first entry is matched by text in the dialog callback.
     */
    private String[] moreArray = new String[]{
            "查看客户销量",
    };

    /**
     * Renders list2 rows, and reads the fragment's mtype on each bind to choose between the plain
     * amount and the revenue and margin layout.
     */
    public class Adapter_List extends BaseAdapter {
        private List<Entity_User> list;
        private Context context;

        public Adapter_List(Context context, List<Entity_User> list) {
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
            ViewHolder holder = null;
            if (convertView == null) {
                // A row layout is inflated only when no recycled view is given; its views are
                // cached in a ViewHolder stored as the tag.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoliang_bycity, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.name);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.img.setVisibility(View.VISIBLE);
            // Names with a dash are split at the last dash; for example, "A-B-C" shows "A-B-" in
            // gray and "C" in dark. Both parts are HTML-encoded, so markup inside a name is shown
            // as text.
            if (list.get(position).getUsername().contains("-")) {
                String before = "<font color=#989898>" + TextUtils.htmlEncode(list.get(position).getUsername().substring(0, list.get(position).getUsername().lastIndexOf("-") + 1)) + "</font>";
                String end = "<font color=#3d3d3d>" + TextUtils.htmlEncode(list.get(position).getUsername().substring(list.get(position).getUsername().lastIndexOf("-") + 1
                        , list.get(position).getUsername().length())) + "</font>";
                holder.title.setText(Html.fromHtml(before + end));
            } else {
                holder.title.setText(list.get(position).getUsername());
            }
            // A salesperson count of "0" blanks the line, because recycled row views would
            // otherwise keep text from an earlier row.
            if (!list.get(position).getCount().equals("0")) {
                holder.text3.setText("业务员" + list.get(position).getCount() + "人:"
                        + list.get(position).getQuname());
            } else {
                holder.text3.setText("");
            }
            // The "3" layout shows revenue, profit, cost and rate in text4 and text5; other
            // layouts show only the amount in text1 and hide both.
            if (!Utils.isEmpty(mtype) && mtype.equals("3")) {
                holder.text4.setVisibility(View.VISIBLE);
                holder.text5.setVisibility(View.VISIBLE);
                holder.text4.setText("营业收入:"
                        + list.get(position).getMobile()
                        + "\n毛利:"
                        + list.get(position).getMaolimoney()
                        + "元");
                holder.text5.setText("营业成本:"
                        + list.get(position).getChengbenmoney()
                        + "元\n毛利率:"
                        + list.get(position).getMaolilv());
            } else {
                holder.text1.setText(list.get(position).getMobile());
                holder.text4.setVisibility(View.GONE);
                holder.text5.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Caches the child views of one row so getView does not look them up again on reuse.
         */
        private class ViewHolder {

            private TextView text1, text2, text3, text4, text5;
            private ImageView img;
            private TextView title;
        }
    }

}
