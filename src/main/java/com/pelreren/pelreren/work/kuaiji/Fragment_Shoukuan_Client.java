/*
 * Shows a paged list of salesmen with their receivable balances and opens statement screens for a
 * chosen row. Rows come from the GetDebt_balanceOfYwy request or, when the client cache timestamp
 * is recent, straight from the local greenDAO tables. Salesman ids with no local user are
 * collected, deduplicated and fetched through GetCacheInfo_User, then merged into the rows. The
 * HTTP helpers and worker tasks report through handlerHolder to handlerMessage, which dispatches
 * on message.what: 203, 204 and 205 for replies, 20, 21 and 22 for finished work, and 404 for
 * network failure. A search keyword switches loading from debt queries to paged user queries.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//应收客户

public class Fragment_Shoukuan_Client extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener , HandlerUtils.OnReceiveMessageListener {

    /**
     * Inflated once in onCreateView and kept, so returning to the fragment reuses the same view
     * tree and skips re-initialisation.
     */
    private View view;
    private TextView text1, text2, text5;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private XutilsHttpUtil xhu = null;
    private Adapter_SalesMan_All_List adapter4;
    /**
     * currentPage is the page being loaded; 1 means replace the list and anything higher means
     * append. nextPage is recomputed in adapterInit from the row count, and load-more and the
     * local paging tasks ask for it.
     */
    private int currentPage = 1, nextPage = 1;
    /**
     * Loading dialog shown by getSearchHttp; handlerMessage dismisses it on whichever message
     * arrives next.
     */
    private Dialog dialog;
    private TextView nodata;
    private RequestParams params;

    private Fragment_Search fragSearch;
    private String kwStr, src;
    /**
     * Entries of the long-press menu. The dialog listener matches them by text, so renaming one
     * here needs the same change in the itemClick branches.
     */
    private String[] moreArray4 = new String[]{"业务欠款对账单", "总对账单"};
    private Dialog_List dialog_list;
    /**
     * Taken from the "type" argument; the value "5" disables the long-press menu.
     */
    private String type = "";
    /**
     * Index into list of the row last tapped or long-pressed, already shifted by one in the click
     * handlers.
     */
    private int currentPos;
    /**
     * Comma-joined salesman ids that had no local user record. Each loading pass rebuilds it, and
     * it is sent to GetCacheInfo_User once deduplicated.
     */
    private String ywyids = "";
    private Entity_Sign entity_sign;
    private String isall = "0";
    /**
     * Rows for the page currently being built. It is filled on worker threads or in
     * httpBackClient, then copied into list by message 20 or by a posted Runnable.
     */
    private ArrayList<Entity_User> listThem = new ArrayList<>();
    private ArrayList<GeenDao_Order> list5 = null;
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private String userUpdateTime = "";
    private String userinfo_updatetime = "";
    private String orderUpdatetime = "";
    private String clientUpdatetime = "";
    /**
     * Client debt rows parsed from a GetDebt_balanceOfYwy reply of 200 rows or fewer, stored by
     * task6.
     */
    private ArrayList<GeenDao_Client> list3 = null;

    /**
     * Backing list of the adapter; cleared when currentPage is 1 and appended to otherwise.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    /**
     * Time records keyed by the R.string.userinfo and R.string.kehuinfo ids. Their time_update is
     * sent as the updatetime parameter, with "0" when no record or time exists.
     */
    private GeenDao_Time geenDao_usertime = null;
    private GeenDao_Time geenDao_kehutime = null;
    private GeenDao_Time geenDao_ordertime = null;
    private Entity_User entity_user = null;
    /**
     * Cleared in onDestroy so that any message still reaching handlerMessage afterwards is
     * ignored.
     */
    private boolean ispay = true;
    private boolean isstop = true;
    /**
     * list2 holds users from a keyword search reply; list4 holds users fetched by id for rows that
     * lacked local data.
     */
    private ArrayList<GeenDao_User> list2 = null;
    private ArrayList<GeenDao_User> list4 = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialisation runs only on first creation; later calls return the stored view with its
        // listeners and adapter intact.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text5 = (TextView) view.findViewById(R.id.text5);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        // The secondary header views of the shared layout are hidden on this screen.
        text2.setVisibility(View.GONE);
        text5.setVisibility(View.GONE);
    }

    public void click() {
        text5.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Pull-to-refresh of the list view itself is turned off; refreshing goes through the
        // SwipeRefreshLayout set up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        fragSearch = new Fragment_Search(view, getContext());
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                // Only stores the keyword; loading with it starts from getSearchHttp, a refresh or
                // load-more.
                kwStr = kw;
            }
        });

        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String name, String key) {
                // Keys are the menu texts from moreArray4. Both statement screens receive the
                // salesman at currentPos, so a long press must have set currentPos first.
                if (key.equals("账目调整") || key.equals("查看对账单")) {
                    // these entries have no action here
                } else if (key.equals("业务欠款对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_User_Payment.class);
                    // The payment screen gets src "6" with ywyid and ywyname, while the total
                    // statement screen below gets src "kuaijikehuyingshou" with id and name.
                    intent.putExtra("src", "6");
                    intent.putExtra("ywyid", list.get(currentPos).getUserid());
                    intent.putExtra("ywyname", list.get(currentPos).getUsername());
                    startActivity(intent);
                } else if (key.equals("总对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_AllShouFuKuan.class);
                    intent.putExtra("src", "kuaijikehuyingshou");
                    intent.putExtra("id", list.get(currentPos).getUserid());
                    intent.putExtra("name", list.get(currentPos).getUsername());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Entry point for a search: shows the loading dialog and requests page 1 of users matching kw,
     * whose reply comes back as message 203.
     */
    public void getSearchHttp(String kw) {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        kwStr = kw;
        getUserInfo(1);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting defers the spinner until the layout is attached, so the initial load shows as
        // refreshing; messages 20, 21 and the error paths turn it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While the countdown timer ticks, timestate is 1 and the gesture only hides the
                // spinner; onFinish sets it back to 0.
                if (timestate == 0) {
                    isstop = true;
                    if (Utils.isEmpty(kwStr)) {
                        // 用户信息
                        geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
                        yuejunloadType = 0;
                        yuejuncount = 0;
                        if (geenDao_usertime != null && !Utils.isEmpty(geenDao_usertime.getTime_update())) {
                            userinfo_updatetime = geenDao_usertime.getTime_update();
                        } else {
                            userinfo_updatetime = "0";
                        }
                        // Without a keyword, refresh restarts from page 1 of the debt request;
                        // clientUpdatetime keeps the value set in otherInit.
                        getClientInfo(1);
                    } else {
                        // 用户信息
                        geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
                        yuejunloadType = 0;
                        yuejuncount = 0;
                        if (geenDao_usertime != null && !Utils.isEmpty(geenDao_usertime.getTime_update())) {
                            userinfo_updatetime = geenDao_usertime.getTime_update();
                        } else {
                            userinfo_updatetime = "0";
                        }

                        // With a keyword, refresh reloads page 1 of the matching users instead.
                        getUserInfo(1);
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        // handlerHolder is created before any request, since every XutilsHttpUtil is built with it
        // and the worker tasks send to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            src = arguments.getString("src");
            type = arguments.getString("type");
        }

        geenDao_clientUtils = new GeenDao_ClientUtils(getContext());
        geenDao_userUtils = new GeenDao_UserUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        // Both time records are read from the local time table by their resource ids; either may
        // be null on first run.
        this.geenDao_kehutime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kehuinfo)));
        this.geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.userinfo)));
        // 用户信息
        if (geenDao_usertime != null && !Utils.isEmpty(geenDao_usertime.getTime_update())) {
            userinfo_updatetime = geenDao_usertime.getTime_update();
        } else {
            userinfo_updatetime = "0";
        }

        if (geenDao_kehutime != null && !Utils.isEmpty(geenDao_kehutime.getTime_update())) {
            clientUpdatetime = geenDao_kehutime.getTime_update();
        } else {
            clientUpdatetime = "0";
        }

        // A client time record whose time_out_duominuo differs from now by less than 15, per
        // Utils.differ_time, loads from the local tables via task3 with no network call.
        // Otherwise, or with no record, the debt request runs.
        if (geenDao_kehutime != null) {
            if (!Utils.isEmpty(geenDao_kehutime.getTime_out_duominuo()) &&
                    Utils.differ_time(geenDao_kehutime.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                new Thread(task3).start();
            } else {
                getClientInfo(1);
            }
        } else {
            getClientInfo(1);
        }
    }

    /**
     * loadType is 1 after a debt reply with more than 200 rows, meaning server paging, and 0
     * otherwise, meaning local paging; onLoadMore reads it.
     */
    private int yuejunloadType = 0, yuejuncount = 0, loadType = 0;

    /**
     * Requests one page of debt balances per salesman. maxid carries the page number and fcount
     * the page size of 15, and the reply arrives as message 204 for httpBackClient.
     */
    private void getClientInfo(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("updatetime", clientUpdatetime);
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp_4("account=APP_ACCOUNT_ID&act=GetDebt_balanceOfYwy&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Reply handler for GetDebt_balanceOfYwy. Above 200 rows, the rows come straight from the
     * reply and are not stored. Otherwise the whole detail is handed to task6 to be stored and
     * paged locally.
     */
    private void httpBackClient(String backString) {
        try {
            JSONObject object = new JSONObject(backString);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
            } else {
                JSONObject jsonObject = object.getJSONObject("data");
                int count = Integer.parseInt(jsonObject.getString("count"));
                // For example, count 350 takes the server-paging branch, while count 120 takes the
                // local-cache branch.
                if (count > 200) {
                    loadType = 1;
                    JSONArray jsonArray = jsonObject.getJSONArray("detail");
                    listThem.clear();
                    ywyids = "";
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String ywyid = jsonObject1.getString("ywyid");

                        entity_user = new Entity_User();
                        // A local user supplies name, phone, avatar, role and yuejun money. When
                        // the user is unknown, yuejun money comes from the reply and the other
                        // fields stay unset until the lookup.
                        List<GeenDao_User> list = geenDao_userUtils.queryUserByUserIds(ywyid);
                        if (list != null && list.size() != 0) {
                            GeenDao_User geenDao_user = list.get(0);
                            entity_user.setId(jsonObject1.getString("ywyid"));
                            entity_user.setUserid(jsonObject1.getString("ywyid"));
                            entity_user.setMobile(geenDao_user.getMobile());
                            entity_user.setUsername(geenDao_user.getUsername());
                            entity_user.setIsywy(geenDao_user.getIsywy());
                            entity_user.setRole(geenDao_user.getRole());
                            entity_user.setIshide(geenDao_user.getIshide() + "");
                            entity_user.setHeadimg(geenDao_user.getHeadimg());
                            entity_user.setCount2(jsonObject1.getString("debt_balance"));
                            entity_user.setYuejunmoney(geenDao_user.getMoney_yuejun());
                            entity_user.setIstouserid(jsonObject1.getString("customerids"));
                        } else {
                            // Ids without a local user are queued with a trailing comma for one
                            // batch lookup after the loop.
                            ywyids += ywyid + ",";
                            entity_user.setId(jsonObject1.getString("ywyid"));
                            entity_user.setUserid(jsonObject1.getString("ywyid"));
                            entity_user.setYuejunmoney(jsonObject1.getString("money_yuejun"));
                            entity_user.setCount2(jsonObject1.getString("debt_balance"));
                            entity_user.setIstouserid(jsonObject1.getString("customerids"));
                        }
                        listThem.add(entity_user);
                    }

                    // The queued ids are split with Utils.strToArray, deduplicated through a
                    // HashSet and rejoined without the final comma. So "12,7,12," becomes "12,7"
                    // or "7,12", since HashSet order is not fixed.
                    if (!Utils.isEmpty(ywyids)) {
                        List list = Arrays.asList(Utils.strToArray(ywyids, ","));
                        Set set = new HashSet<>(list);
                        String[] ss = (String[]) set.toArray(new String[0]);
                        ywyids = "";
                        for (int i = 0; i < ss.length; i++) {
                            ywyids += ss[i] + ",";
                        }
                        ywyids = ywyids.substring(0, ywyids.length() - 1);
                        getUserInfoByIds(ywyids);
                    } else {
                        // With every user found locally, message 20 shows the rows straight away.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    }
                } else {
                    // A time record is created the first time, so task6 has one to stamp with the
                    // last updatetime and save.
                    if (geenDao_kehutime == null) {
                        geenDao_kehutime = new GeenDao_Time();
                        geenDao_kehutime.setId(getContext().getString(R.string.kehuinfo));
                        geenDao_kehutime.setJiekou("GetDebt_balanceOfYwy");
                        geenDao_kehutime.setComid(UserData.CompanyId(getContext()));
                    }
                    loadType = 0;

                    Type type = new TypeToken<List<GeenDao_Client>>() {
                    }.getType();
                    list3 = new Gson().fromJson(jsonObject.getString("detail"), type);
                    // Storing and reading back run on a worker thread, and task6 reports with
                    // message 20 or 22.
                    new Thread(task6).start();
                }
            }
        } catch (JSONException e) {
            // On malformed JSON the spinner and load-more footer are reset, so the list is not
            // left in a loading state.
            System.out.println(e.toString());
            swipeRefreshLayout.setRefreshing(false);
            listView.onLoadMoreComplete();
        }
    }

    /**
     * Fetches cached user info for the given comma-joined ids, with type 13, ischeck 1 and the
     * current keyword as kw; the reply arrives as message 205.
     */
    private void getUserInfoByIds(String ids) {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("updatetime", userinfo_updatetime);
        params.addQueryStringParameter("type", "13");
        params.addQueryStringParameter("tyids", ids);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_5("account=APP_ACCOUNT_ID&act=GetCacheInfo_User&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Reply handler for the id lookup. Above 200 users it calls setuser_db_ywy, and task4 merges
     * the users into listThem in memory. Otherwise task5 stores them, advances the user timestamp
     * and re-reads each row from the database.
     */
    private void backHttpUserInfoByIds(String backString) {
        try {
            JSONObject object = new JSONObject(backString);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
            } else {
                JSONObject jsonObject = object.getJSONObject("data");
                String count = jsonObject.getString("count");

                Type type = new TypeToken<List<GeenDao_User>>() {
                }.getType();
                list4 = new Gson().fromJson(jsonObject.getString("detail"), type);
                if (geenDao_usertime == null) {
                    geenDao_usertime = new GeenDao_Time();
                    geenDao_usertime.setId(getContext().getString(R.string.userinfo));
                    geenDao_usertime.setJiekou("GetCacheInfo_User");
                    geenDao_usertime.setComid(UserData.CompanyId(getContext()));
                }
                // Now_time is stamped on both branches, though only task5 saves the record.
                geenDao_usertime.setNow_time(Utils.getCurrentTime());

                if (Integer.parseInt(count) > 200) {
                    dataOrderAll_dataBase.setuser_db_ywy();
                    new Thread(task4).start();
                } else {
                    new Thread(task5).start();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Keyword search: requests page currentPage of users (type 13) filtered by the keyword, which
     * is sent under the name kwStr here but kw in getUserInfoByIds; the reply arrives as message
     * 203.
     */
    private void getUserInfo(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("updatetime", userinfo_updatetime);
        params.addQueryStringParameter("type", "13");
        params.addQueryStringParameter("kwStr", kwStr);
        params.addQueryStringParameter("ischeck", "1");
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp_3("account=APP_ACCOUNT_ID&act=GetCacheInfo_User&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Reply handler for the keyword search. Above 200 users, task8 shows list2 as it is; otherwise
     * task11 stores list2 and reads the page back from the local table with the keyword.
     */
    private void userBackInfo(String backString) {
        try {
            JSONObject object = new JSONObject(backString);
            if (object.getString("state").equals("false")) {
                // 报错
                DialogFactory.showToast(getActivity(), object.getString("msg"));
            } else {
                JSONObject jsonObject = object.getJSONObject("data");
                String count = jsonObject.getString("count");

                Type type = new TypeToken<List<GeenDao_User>>() {
                }.getType();
                list2 = new Gson().fromJson(jsonObject.getString("detail"), type);

                // The time record is re-read from the database on every reply and created if
                // absent, and only comid is updated here.
                geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getActivity().getString(R.string.userinfo)));
                if (geenDao_usertime == null) {
                    geenDao_usertime = new GeenDao_Time();
                    geenDao_usertime.setId(getActivity().getString(R.string.userinfo));
                    geenDao_usertime.setJiekou("GetCacheInfo_User");
                }
                geenDao_usertime.setComid(UserData.CompanyId(getContext()));

                if (Integer.parseInt(count) > 200) {
                    new Thread(task8).start();
                } else {
                    new Thread(task11).start();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            swipeRefreshLayout.setRefreshing(false);
            listView.onLoadMoreComplete();
        } catch (Exception e) {
            System.out.println(e.toString());
            swipeRefreshLayout.setRefreshing(false);
            listView.onLoadMoreComplete();
        }
    }

    /**
     * Runs after list has been updated. It shows the empty view when list has no rows, and allows
     * load-more only if the latest batch in listThem filled a whole page of 15.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listThem.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }

        // Page 1 gets a new adapter over list; later pages reuse the adapter and only notify the
        // change.
        if (currentPage == 1) {
            adapter4 = new Adapter_SalesMan_All_List(getActivity(), list);
            listView.setAdapter(adapter4);
        } else {
            listView.requestLayout();
            adapter4.notifyDataSetChanged();
        }
        // nextPage below comes from the row count. With 29 rows, (int) Math.ceil(29) is 29 and 29
        // / 15 is 1 in integer division, so nextPage is 2; with 30 rows it is 3.
        listView.onLoadMoreComplete();
        // 根据当list增加数量
        nextPage = (int) Math.ceil(list.size()) / 15 + 1;
    }

    /**
     * Load-more from the local client table when loadType is 0. It reads page nextPage of salesman
     * debt rows, 15 per page, and matches each to a local user. It then either reports with
     * message 20 or looks up the queued ids with getUserInfoByIds.
     */
    private Runnable task10 = new Runnable() {
        @Override
        public void run() {
            ywyids = "";
            listThem.clear();
            ArrayList<GeenDao_Client> geenDao_clients_list = geenDao_clientUtils.getYwyIdQianKuan(nextPage, 15);
            for (int i = 0; i < geenDao_clients_list.size(); i++) {
                Entity_User entity_user = new Entity_User();
                // This local ywyids shadows the field inside the loop, so the field is written
                // through Fragment_Shoukuan_Client.this, and the check after the loop reads the
                // field.
                String ywyids = geenDao_clients_list.get(i).getYwyid();
                String debt_balance = "" + geenDao_clients_list.get(i).getDebt_balance();
                List<GeenDao_User> list = geenDao_userUtils.queryUserByUserIds(ywyids);
                if (list == null || list.size() == 0) {
                    Fragment_Shoukuan_Client.this.ywyids += ywyids + ",";
                    // 跟class里面同名属性没有值关系
                    entity_user.setId(ywyids);
                    entity_user.setUserid(ywyids);
                    // Rows without a local user get a fixed non-empty placeholder as yuejun money,
                    // which keeps their balance section visible in getView.
                    entity_user.setYuejunmoney("\u231b\ufe0f");
                    entity_user.setCount2(debt_balance);
                    entity_user.setYuemoney("");
                } else {
                    GeenDao_User geenDao_user = list.get(0);
                    entity_user.setId(ywyids);
                    entity_user.setUserid(ywyids);
                    entity_user.setMobile(geenDao_user.getMobile());
                    entity_user.setUsername(geenDao_user.getUsername());
                    entity_user.setIsywy(geenDao_user.getIsywy());
                    entity_user.setRole(geenDao_user.getRole());
                    entity_user.setIshide(geenDao_user.getIshide() + "");
                    entity_user.setHeadimg(geenDao_user.getHeadimg());
                    entity_user.setYuejunmoney(geenDao_user.getMoney_yuejun());
                    entity_user.setCount2(debt_balance);
                    entity_user.setYuemoney(geenDao_user.getMoney_yuejun());
                }
                listThem.add(entity_user);
            }
            if (Utils.isEmpty(ywyids)) {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            } else {
                List list = Arrays.asList(Utils.strToArray(ywyids, ","));
                Set set = new HashSet<>(list);
                String[] ss = (String[]) set.toArray(new String[0]);
                ywyids = "";
                for (int i = 0; i < ss.length; i++) {
                    ywyids += ss[i] + ",";
                }
                ywyids = ywyids.substring(0, ywyids.length() - 1);
                getUserInfoByIds(ywyids);
            }
        }
    };

    /**
     * Builds rows from every user in list2 without balance fields. The list update is posted
     * before message 21 is sent through the same handler, so list holds the rows when message 21
     * runs adapterInit. The users are stored locally only after that.
     */
    private Runnable task8 = new Runnable() {
        @Override
        public void run() {
            listThem.clear();
            for (int i = 0; i < list2.size(); i++) {
                Entity_User entity_user = new Entity_User();
                GeenDao_User geenDao_user = list2.get(i);
                entity_user.setId(geenDao_user.getUserid());
                entity_user.setUserid(geenDao_user.getUserid());
                entity_user.setMobile(geenDao_user.getMobile());
                entity_user.setUsername(geenDao_user.getUsername());
                entity_user.setIsywy(geenDao_user.getIsywy());
                entity_user.setRole(geenDao_user.getRole());
                entity_user.setIshide(geenDao_user.getIshide() + "");
                entity_user.setHeadimg(geenDao_user.getHeadimg());
                listThem.add(entity_user);
            }

            handlerHolder.post(new Runnable() {
                @Override
                public void run() {
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(listThem);
                }
            });

            Message message = handlerHolder.obtainMessage();
            message.what = 21;
            handlerHolder.sendMessage(message);

            if (list2.size() != 0) {
                // 加入数据库
                geenDao_userUtils.insertMultMeizi(list2);
            }
        }
    };

    /**
     * Startup path when the client cache is recent: nextPage becomes the current page and is built
     * from the local tables the same way as in task10. On first run nextPage is 1, so message 20
     * replaces the list.
     */
    private Runnable task3 = new Runnable() {
        @Override
        public void run() {
            currentPage = nextPage;
            ywyids = "";
            listThem.clear();
            ArrayList<GeenDao_Client> geenDao_clients_list = geenDao_clientUtils.getYwyIdQianKuan(nextPage, 15);
            for (int i = 0; i < geenDao_clients_list.size(); i++) {
                Entity_User entity_user = new Entity_User();
                String ywyids = geenDao_clients_list.get(i).getYwyid();

                String debt_balance = "" + geenDao_clients_list.get(i).getDebt_balance();
                List<GeenDao_User> list = geenDao_userUtils.queryUserByUserIds(ywyids);
                if (list == null || list.size() == 0) {
                    Fragment_Shoukuan_Client.this.ywyids += ywyids + ",";
                    // 跟class里面同名属性没有值关系
                    entity_user.setId(ywyids);
                    entity_user.setUserid(ywyids);
                    entity_user.setYuejunmoney("\u231b\ufe0f");
                    entity_user.setCount2(debt_balance);
                    entity_user.setYuemoney("");
                } else {
                    GeenDao_User geenDao_user = list.get(0);
                    entity_user.setId(ywyids);
                    entity_user.setUserid(ywyids);
                    entity_user.setMobile(geenDao_user.getMobile());
                    entity_user.setUsername(geenDao_user.getUsername());
                    entity_user.setIsywy(geenDao_user.getIsywy());
                    entity_user.setRole(geenDao_user.getRole());
                    entity_user.setIshide(geenDao_user.getIshide() + "");
                    entity_user.setHeadimg(geenDao_user.getHeadimg());
                    entity_user.setYuejunmoney(geenDao_user.getMoney_yuejun());
                    entity_user.setCount2(debt_balance);
                    entity_user.setYuemoney(geenDao_user.getMoney_yuejun());
                }
                listThem.add(entity_user);
            }
            if (Utils.isEmpty(ywyids)) {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            } else {
                List list = Arrays.asList(Utils.strToArray(ywyids, ","));
                Set set = new HashSet<>(list);
                String[] ss = (String[]) set.toArray(new String[0]);
                ywyids = "";
                for (int i = 0; i < ss.length; i++) {
                    ywyids += ss[i] + ",";
                }
                ywyids = ywyids.substring(0, ywyids.length() - 1);
                getUserInfoByIds(ywyids);
            }
        }
    };

    /**
     * Stores list2 first so the following getUserInfoByStateKw query (state "2", page currentPage,
     * 15 rows, kwStr) can include it. These rows set yuemoney but not yuejunmoney, which is the
     * field getView checks.
     */
    private Runnable task11 = new Runnable() {
        @Override
        public void run() {
            if (list2.size() != 0) {
                // 加入数据库
                geenDao_userUtils.insertMultMeizi(list2);
            }

            listThem.clear();
            ArrayList<GeenDao_User> geenDao_users_list = geenDao_userUtils.getUserInfoByStateKw("2", currentPage, 15, kwStr);
            for (int i = 0; i < geenDao_users_list.size(); i++) {
                Entity_User entity_user = new Entity_User();
                GeenDao_User geenDao_user = geenDao_users_list.get(i);
                entity_user.setMobile(geenDao_user.getMobile());
                entity_user.setId(geenDao_user.getUserid());
                entity_user.setUserid(geenDao_user.getUserid());
                entity_user.setUsername(geenDao_user.getUsername());
                entity_user.setIsywy(geenDao_user.getIsywy());
                entity_user.setRole(geenDao_user.getRole());
                entity_user.setIshide(geenDao_user.getIshide() + "");
                entity_user.setHeadimg(geenDao_user.getHeadimg());
                entity_user.setYuemoney(geenDao_user.getMoney_yuejun());
                listThem.add(entity_user);
            }

            handlerHolder.post(new Runnable() {
                @Override
                public void run() {
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(listThem);
                }
            });

            Message message = handlerHolder.obtainMessage();
            message.what = 21;
            handlerHolder.sendMessage(message);
        }
    };

    /**
     * Copies each fetched user's display fields into every listThem row with a matching id by
     * scanning list4 against listThem, then stores the users and sends message 20. The user
     * timestamp is not advanced on this path.
     */
    private Runnable task4 = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < list4.size(); i++) {
                for (int j = 0; j < listThem.size(); j++) {
                    if (listThem.get(j).getId().equals(list4.get(i).getUserid() + "")) {
                        Entity_User entity_user = listThem.get(j);
                        GeenDao_User geenDao_user = list4.get(i);
                        entity_user.setMobile(geenDao_user.getMobile());
                        entity_user.setUsername(geenDao_user.getUsername());
                        entity_user.setIsywy(geenDao_user.getIsywy());
                        entity_user.setRole(geenDao_user.getRole());
                        entity_user.setIshide(geenDao_user.getIshide() + "");
                        entity_user.setHeadimg(geenDao_user.getHeadimg());
                    }
                }
            }
            if (list4.size() != 0) {
                // 加入数据库
                geenDao_userUtils.insertMultMeizi(list4);
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    };

    private Runnable task5 = new Runnable() {
        @Override
        public void run() {
            if (list4.size() != 0) {
                // 加入数据库
                geenDao_userUtils.insertMultMeizi(list4);
                // The timestamp becomes the updatetime of the last user in list4, which is sent as
                // updatetime on the next user request.
                geenDao_usertime.setTime_update(list4.get(list4.size() - 1).getUpdatetime());
            }
            if (geenDao_timeUtils != null) {
                dataOrderAll_dataBase.saveTime(geenDao_usertime);
            }

            // Each row is re-read by id from the user table, which now includes the users just
            // inserted, to fill its display fields.
            for (int i = 0; i < listThem.size(); i++) {
                Entity_User entity_user = listThem.get(i);
                GeenDao_User geenDao_user = geenDao_userUtils.queryUserByUserId(listThem.get(i).getId());
                entity_user.setMobile(geenDao_user.getMobile());
                entity_user.setUsername(geenDao_user.getUsername());
                entity_user.setIsywy(geenDao_user.getIsywy());
                entity_user.setRole(geenDao_user.getRole());
                entity_user.setIshide(geenDao_user.getIshide() + "");
                entity_user.setHeadimg(geenDao_user.getHeadimg());
                entity_user.setYuemoney(geenDao_user.getMoney_yuejun());
            }

            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    };

    /**
     * Stores list3 and stamps the client time record with the last row's updatetime. It then
     * builds page 1 from the local table whatever currentPage holds.
     */
    private Runnable task6 = new Runnable() {
        @Override
        public void run() {
            if (list3.size() != 0) {
                geenDao_clientUtils.insertMultMeizi(list3, new Gson());
                geenDao_kehutime.setTime_update(list3.get(list3.size() - 1).getUpdatetime());
            }
            if (geenDao_timeUtils != null) {
                dataOrderAll_dataBase.saveTime(geenDao_kehutime);
            }

            ywyids = "";
            listThem.clear();
            ArrayList<GeenDao_Client> geenDao_clients_list = geenDao_clientUtils.getYwyIdQianKuan(1, 15);
            for (int i = 0; i < geenDao_clients_list.size(); i++) {
                Entity_User entity_user = new Entity_User();
                String ywyids = geenDao_clients_list.get(i).getYwyid();
                String debt_balance = "" + geenDao_clients_list.get(i).getDebt_balance();
                List<GeenDao_User> list = geenDao_userUtils.queryUserByUserIds(ywyids);
                if (list == null || list.size() == 0) {
                    Fragment_Shoukuan_Client.this.ywyids += ywyids + ",";
                    // 跟class里面同名属性没有值关系
                    entity_user.setId(ywyids);
                    entity_user.setUserid(ywyids);
                    entity_user.setYuejunmoney("\u231b\ufe0f");
                    entity_user.setCount2(debt_balance);
                    entity_user.setYuemoney("");
                } else {
                    GeenDao_User geenDao_user = list.get(0);
                    entity_user.setId(ywyids);
                    entity_user.setUserid(ywyids);
                    entity_user.setMobile(geenDao_user.getMobile());
                    entity_user.setUsername(geenDao_user.getUsername());
                    entity_user.setIsywy(geenDao_user.getIsywy());
                    entity_user.setRole(geenDao_user.getRole());
                    entity_user.setIshide(geenDao_user.getIshide() + "");
                    entity_user.setHeadimg(geenDao_user.getHeadimg());
                    entity_user.setYuejunmoney(geenDao_user.getMoney_yuejun());
                    entity_user.setCount2(debt_balance);
                    entity_user.setYuemoney(geenDao_user.getMoney_yuejun());
                }
                listThem.add(entity_user);
            }
            if (Utils.isEmpty(ywyids)) {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            } else {
                // The trailing comma is dropped here; message 22 then splits, deduplicates and
                // rejoins the ids on the handler before calling getUserInfoByIds.
                ywyids = ywyids.substring(0, ywyids.length() - 1);
                // the user lookup is started on the main thread
                Message message = handlerHolder.obtainMessage();
                message.what = 22;
                handlerHolder.sendMessage(message);
            }
        }
    };

    @Override
    public void onLoadMore() {
        // Without a keyword, loadType chooses local paging (task10) or server paging
        // (getClientInfo); with a keyword, the next page of the user search is requested. Each
        // branch first sets currentPage to nextPage, so message 20 or 21 appends rather than
        // replaces.
        if (Utils.isEmpty(kwStr)) {
            if (loadType == 0) {
                currentPage = nextPage;
                new Thread(task10).start();
            } else {
                currentPage = nextPage;
                getClientInfo(currentPage);
            }
        } else {
            currentPage = nextPage;
            getUserInfo(currentPage);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter-view position is one ahead of the index into list, so one is subtracted
        // before currentPos is used with list.get.
        currentPos = position - 1;
        isstop = false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        // Returning true consumes the long press, so with type "5" no menu opens.
        if (type.equals("5")) {
            return true;
        }
        // The menu entries are rebuilt from moreArray4 on every long press.
        listselect.clear();
        for (int i = 0; i < moreArray4.length; i++) {
            entity_sign = new Entity_Sign();
            entity_sign.setName(moreArray4[i]);
            listselect.add(entity_sign);
        }
        dialog_list.dialogInit(listselect);
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent returns early; only request code 1 with result code 0 removes the
        // footer and redraws the list.
        if (data == null) {
            return;
        }
        if (resultCode == 0 && requestCode == 1) {
            listView.removeFooter();
            adapter4.notifyDataSetChanged();
        }
    }

    /**
     * Adapter over the fragment's own list instance, so appending to list and calling
     * notifyDataSetChanged updates it. Recycled rows keep their child views in a ViewHolder stored
     * as the tag.
     */
    public class Adapter_SalesMan_All_List extends BaseAdapter {
        private Context context;
        private List<Entity_User> list;
        private BitmapUtils bitmap;  // 头像

        public Adapter_SalesMan_All_List(Context context, List<Entity_User> list) {
            this.context = context;
            this.list = list;
            bitmap = new BitmapUtils(context);
            // The loading and failure images are both the default head image, so a row whose
            // avatar cannot load still shows one.
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_salesman_list, null);
                viewHolder = new ViewHolder();
                viewHolder.headImg = (ImageView) convertView.findViewById(R.id.head);
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
                viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                viewHolder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text7.setText("应收款:");
            // The avatar URL is kept as the ImageView tag, and display is skipped when a recycled
            // row already shows the same URL.
            if (!list.get(position).getHeadimg().equals(viewHolder.headImg.getTag())) {
                bitmap.display(viewHolder.headImg, list.get(position).getHeadimg());
                viewHolder.headImg.setTag(list.get(position).getHeadimg());
            }
            viewHolder.headImg.setVisibility(View.VISIBLE);
            viewHolder.text1.setText(list.get(position).getUsername());
            viewHolder.text2.setText(list.get(position).getMobile());
            // Rows with empty yuejun money hide the money section; otherwise the yuejun money and
            // the debt balance from count2 are shown with the 元 suffix.
            if (list.get(position).getYuejunmoney() == null || Utils.isEmpty(list.get(position).getYuejunmoney())) {
                viewHolder.layout.setVisibility(View.GONE);
            } else {
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.text3.setText(list.get(position).getYuejunmoney() + "元");
                viewHolder.text5.setText(list.get(position).getCount2() + "元");
            }
            return convertView;
        }

        private class ViewHolder {
            private LinearLayout layout, layout2;
            private TextView text1, text2, text3, text4, text5, text6, text7;
            private ImageView headImg;
        }
    }

    private int timestate = 0;
    /**
     * Five-second countdown with one-second ticks: timestate is 1 while it ticks and 0 after
     * onFinish, and onRefresh reloads only when it is 0.
     */
    private CountDownTimer timer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            timestate = 1;
        }

        @Override
        public void onFinish() {
            timestate = 0;
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        isstop = false;
    }

    /**
     * Created in otherInit and given to every XutilsHttpUtil and worker task, so all their results
     * are handled in handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public void handlerMessage(Message message) {
        // Messages are dropped once onDestroy has cleared ispay; otherwise the loading dialog is
        // dismissed before any case runs.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (message.what) {
                case 404:
                    // Network failure: the spinner and footer are reset and the no-connection text
                    // is shown.
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                    break;
                case 28:
                    adapter4.notifyDataSetChanged();
                    break;
                case 20:
                    // Page 1 replaces the list with the new batch and later pages append to it;
                    // adapterInit then updates the adapter, load-more state and nextPage.
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(listThem);
                    adapterInit();
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    break;
                case 21:
                    // Sent by task8 and task11, which post their own list update ahead of this
                    // message, so only the adapter refresh is left here.
                    adapterInit();
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    break;
                case 22:
                    // Reached from task6: the ids joined there are deduplicated the same way as in
                    // httpBackClient, and the lookup request starts from here.
                    List list = Arrays.asList(Utils.strToArray(ywyids, ","));
                    Set set = new HashSet<>(list);
                    String[] ss = (String[]) set.toArray(new String[0]);
                    ywyids = "";
                    for (int i = 0; i < ss.length; i++) {
                        ywyids += ss[i] + ",";
                    }
                    ywyids = ywyids.substring(0, ywyids.length() - 1);
                    getUserInfoByIds(ywyids);
                    break;
                case 204:
                    // 204, 205 and 203 carry the reply text of the debt request, the id lookup and
                    // the keyword search.
                    httpBackClient(message.obj.toString());
                    break;
                case 205:
                    backHttpUserInfoByIds(message.obj.toString());
                    break;
                case 203:
                    // 用户信息
                    userBackInfo(message.obj.toString());
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (handlerHolder != null) {
            // removeCallbacksAndMessages(null) drops every pending message and posted Runnable for
            // this handler, so none of them run after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        isstop = false;
        super.onDestroy();
        if (xhu != null) {
            // httpFinish is called on the XutilsHttpUtil created most recently, the one still held
            // in xhu.
            xhu.httpFinish();
        }
    }
}
