/*
 * Shows one of five server-backed lists, chosen by the "type" argument, with a pull-to-refresh
 * spinner, a search box and a per-row long-press menu. onCreateView inflates the layout once and
 * runs findById, click and otherInit in that order; otherInit reads the arguments and sends the
 * first request through getSortListHttp. Replies come back as Messages through handlerHolder into
 * handlerMessage. That method passes successful bodies to httpBackInfo, which parses them into the
 * list that matches the type (listtemp2 to listtemp5) and installs a fresh adapter. Taps and long
 * presses turn the row position into currentPos and read that same list to start detail screens or
 * fill dialog_list, whose callback starts further screens. The ispay flag and onDestroy stop late
 * replies from touching the views.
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Cashier_YingShou_WuLiu;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_CashierZitiYingshou;
import com.pelreren.pelreren.entity.Entity_JinKu;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_RecOrPay_Info;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_YingShou_Client;
import com.pelreren.pelreren.work.chuna.Activity_Kuaiji_JinKu;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click, load-more, item-click, long-click and handler listener, so every
 * callback reads and writes the shared fields below. The type value decides which request, list
 * and adapter each callback uses.
 */
public class Fragment_Shoukuan extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Comes from the "src" argument. It is read only when a type "5" row is tapped, to decide
     * whether an "ftype" extra is added.
     */
    private String src;
    /**
     * Kept across onCreateView calls so that the layout is inflated and wired only once.
     */
    private View view;

    /**
     * Holds the helper for the most recent request only; each getSortListHttp call replaces it,
     * and onDestroy calls httpFinish on whichever helper is current.
     */
    private XutilsHttpUtil xhu = null;
    private PullRefreshAndLoadMoreListView listView;
    /**
     * Read only by onActivityResult, which drops the row at currentPos from list and refreshes
     * through this adapter.
     */
    private Adapter_Cashier_YingShou_Client adapter;
    private List<Entity_Work.Entity_Product> list = new ArrayList<Entity_Work.Entity_Product>();
    private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<Entity_Work.Entity_Product>();

    private RequestParams params;
    /**
     * 上拉加载索引
     */
    private int loadIndex;
    /**
     * 用于dialog对话框位置索引
     */
    private int currentPos;
    /**
     * Stays null until a search is run, and is then sent as the "kw" parameter for types "1" to
     * "4"; type "5" does not send it.
     */
    private String kwStr;// 搜索关键字

    private Fragment_Search fragSearch;
    private TextView nodata;

    /**
     * Defaults to "" and is overwritten from the "type" argument. Every branch compares it with
     * "1" to "5", so with no arguments no request is sent and taps match no branch.
     */
    private String type = "";

    /**
     * Long-press menu entries for type "4"; moreArray2 serves type "1", moreArray3 type "2" and
     * moreArray4 type "3".
     */
    private String[] moreArray = {"查看对账单"};
    private String[] moreArray2 = {"查看对账单"};
    private String[] moreArray3 = {"账目调整"};
    private String[] moreArray4 = {"业务欠款对账单", "总对账单"};
    /**
     * Filled by the type "1" and type "3" responses, which parse the same entity, so the menu and
     * tap handlers for both types index this list.
     */
    private List<Entity_Cashier> listtemp2 = new ArrayList<Entity_Cashier>();
    /**
     * Rows for type "4", indexed by currentPos in the tap and menu handlers.
     */
    private List<Entity_JinKu> listtemp4 = new ArrayList<Entity_JinKu>();
    /**
     * Rows for type "2", parsed from the "detail" field nested inside "data".
     */
    private List<Entity_CashierZitiYingshou> listtemp3 = new ArrayList<Entity_CashierZitiYingshou>();
    /**
     * Rows for type "5"; currentListIsEmpty also falls back to this list for any type it does not
     * match.
     */
    private List<Entity_Cashier> listtemp5 = new ArrayList<Entity_Cashier>();
    private Adapter_Cashier_YingShou6 adapter6;
    private Adapter_Cashier_YingShou_WuLiu adapter2;
    private Adapter_Cashier_YingShou_Client adapter3;
    private LinearLayout layout1;
    private TextView text1, text2, text5;

    /**
     * Sent only by type "3" requests. The text5 toggle sets it to "1" or "0"; type "2" always
     * sends "0" whatever this holds.
     */
    private String isall = "0";
    /**
     * Loading dialog that is shown only by the text5 toggle and dismissed in handlerMessage when
     * the reply arrives.
     */
    private Dialog dialog;
    private Dialog_List dialog_list;
    private Entity_Sign entity_sign;
    /**
     * Rebuilt on each long press from one of the menu arrays and then handed to dialog_list.
     */
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * 页面是否在运行
     */
    private boolean ispay = true;

    /**
     * Created in otherInit before the first request is sent, because each XutilsHttpUtil reports
     * its result back through this holder.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * Caches the header views and the list. text2 and text5 start hidden; text5 is shown later by
     * otherInit for type "3" and by httpBackInfo for type "1".
     */
    public void findById() {
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text5 = (TextView) view.findViewById(R.id.text5);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text2.setVisibility(View.GONE);
        text5.setVisibility(View.GONE);

    }

    /**
     * Attaches the listeners and creates the search and menu helpers. The list view's own
     * pull-to-refresh is turned off because swipeRefreshInit supplies the refresh gesture.
     */
    public void click() {
        text5.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setIsCanRefresh(false);// 刷新
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        fragSearch = new Fragment_Search(view, getContext());
        // A new keyword is stored in kwStr and the list is reloaded from index 0, so the keyword
        // also applies to later refreshes.
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {

            @Override
            public void getKW(String str) {
                kwStr = str;
                getSortListHttp(0);// 再刷新网络请求方法
            }
        });

        dialog_list = new Dialog_List(getActivity());
        // The menu callback branches on the chosen entry's label and then on type. It reads the
        // row at currentPos, which onItemLongClick sets just before the menu opens.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String str, String name) {

                // Only type "2" lists "账目调整" in its menu (moreArray3), so the type "1" branch
                // below runs only if that array changes. Both branches start the adjustment screen
                // with request code 1, which is the code onActivityResult checks.
                if (name.equals("账目调整")) {
                    if (type.equals("1")) {
                        // When the row's istzdsh is "1", a confirmation dialog comes first, and on
                        // confirm the extra "tzdshdetail" is also passed. Cancelling does nothing.
                        if (listtemp2.get(currentPos).getIstzdsh().equals("1")) {
                            Dialog_Center center = new Dialog_Center(getActivity(), "已有待审核是否继续？");
                            center.dialog();
                            center.setOnAlertListener(new Dialog_Center.AlertListener() {

                                @Override
                                public void ok() {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), Activity_Order_Changeinorout.class);
                                    intent.putExtra("type", "daishou");
                                    intent.putExtra("id", listtemp2.get(currentPos).getLogisticsid());
                                    intent.putExtra("name", listtemp2.get(currentPos).getLogisticsname());
                                    intent.putExtra("yuanmoney", listtemp2.get(currentPos).getAgencyprice());
                                    intent.putExtra("tzdshdetail", listtemp2.get(currentPos).getTzdshdetail());
                                    getActivity().startActivityForResult(intent, 1);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        } else {
                            // With no pending flag, the screen opens at once and gets no
                            // "tzdshdetail" extra.
                            Intent intent = new Intent();
                            intent.setClass(getContext(), Activity_Order_Changeinorout.class);
                            intent.putExtra("type", "daishou");
                            intent.putExtra("id", listtemp2.get(currentPos).getLogisticsid());
                            intent.putExtra("name", listtemp2.get(currentPos).getLogisticsname());
                            intent.putExtra("yuanmoney", listtemp2.get(currentPos).getAgencyprice());
                            getActivity().startActivityForResult(intent, 1);
                        }
                    } else if (type.equals("2")) {
                        // Same flow for type "2", but it reads listtemp3 and sends "ziti" with the
                        // row's check-user id and zitimoney as the original amount.
                        if (listtemp3.get(currentPos).getIstzdsh().equals("1")) {
                            Dialog_Center center = new Dialog_Center(getActivity(), "已有待审核是否继续？");
                            center.dialog();
                            center.setOnAlertListener(new Dialog_Center.AlertListener() {

                                @Override
                                public void ok() {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), Activity_Order_Changeinorout.class);
                                    intent.putExtra("type", "ziti");
                                    intent.putExtra("id", listtemp3.get(currentPos).getCtakecheckuserid());
                                    intent.putExtra("yuanmoney", listtemp3.get(currentPos).getZitimoney());
                                    intent.putExtra("tzdshdetail", listtemp3.get(currentPos).getTzdshdetail());
                                    intent.putExtra("name", listtemp3.get(currentPos).getCtakecheckusername());
                                    getActivity().startActivityForResult(intent, 1);
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), Activity_Order_Changeinorout.class);
                            intent.putExtra("type", "ziti");
                            intent.putExtra("id", listtemp3.get(currentPos).getCtakecheckuserid());
                            intent.putExtra("yuanmoney", listtemp3.get(currentPos).getZitimoney());
                            intent.putExtra("name", listtemp3.get(currentPos).getCtakecheckusername());
                            getActivity().startActivityForResult(intent, 1);
                        }

                    } else if (type.equals("3")) {

                    }
                } else if (name.equals("查看对账单")) {
                    // Type "1" opens the statement for the row's logistics entry, using the
                    // current year and month from Utils.getCurrentTime_YM and "ftype" "1".
                    if (type.equals("1")) {
                        Intent intent = new Intent(getActivity(), Activity_Table_Wuliu_DuiZhangDan.class);
                        intent.putExtra("name", listtemp2.get(currentPos).getLogisticsname());
                        intent.putExtra("id", listtemp2.get(currentPos).getLogistics());
                        intent.putExtra("ftype", "1");
                        intent.putExtra("month", Utils.getCurrentTime_YM());
                        startActivity(intent);
                    } else if (type.equals("2")) {

                    } else if (type.equals("3")) {

                    } else if (type.equals("4")) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), Activity_Kuaiji_JinKu.class);
                        intent.putExtra("userid", listtemp4.get(currentPos).getId());
                        intent.putExtra("name", listtemp4.get(currentPos).getJinkuname());
                        intent.putExtra("money", listtemp4.get(currentPos).getBalance());// 金额
                        startActivity(intent);
                    }
                } else if (name.equals("业务欠款对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_User_Payment.class);
                    intent.putExtra("src", "6");
                    intent.putExtra("ywyid", listtemp2.get(currentPos).getUserid());
                    intent.putExtra("ywyname", listtemp2.get(currentPos).getUsername());
                    startActivity(intent);

                } else if (name.equals("总对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_AllShouFuKuan.class);
                    intent.putExtra("src", "kuaijikehuyingshou");
                    intent.putExtra("id", listtemp2.get(currentPos).getUserid());
                    intent.putExtra("name", listtemp2.get(currentPos).getUsername());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 搜索
     */
    public void getSearchHttp(String kw) {
        kwStr = kw;
        getSortListHttp(0);
    }

    /**
     * 初始化下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Per the SwipeRefreshLayout API, the spinner scales in as it is pulled and stops 100
        // pixels from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // A swipe reloads from index 0 with the current kwStr and isall, so a search or filter
        // stays in effect after a refresh.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getSortListHttp(0);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    public void onClick(View v) {
        // text5 has two roles. For type "3" it is a filter toggle. For every other type it opens
        // the more screen with "src" "1"; for type "1" it is labelled "更多".
        if (v == text5) {
            if (type.equals("3")) {
                // The label names the mode the next click will switch to. For example, it starts
                // as "全部" with isall "0"; a click sets isall "1", shows the loading dialog,
                // relabels it "仅显示应收款" and refetches.
                if (text5.getText().toString().equals("全部")) {
                    dialog = DialogFactory.loadDialogBlack(getActivity(),
                            getString(R.string.isloading));
                    text5.setText("仅显示应收款");
                    isall = "1";
                    // The index only ends up in loadIndex; the request built for type "3" is the
                    // same for 0 and 1.
                    getSortListHttp(1);
                } else if (text5.getText().toString().equals("仅显示应收款")) {
                    text5.setText("全部");
                    dialog = DialogFactory.loadDialogBlack(getActivity(),
                            getString(R.string.isloading));
                    isall = "0";
                    getSortListHttp(1);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_KuaiJi_DaiShouMore.class);
                intent.putExtra("src", "1");
                startActivity(intent);
            }
        }
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // With no arguments, src stays null and type stays "", so the type "3" check below is
        // false and getSortListHttp sends nothing.
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            type = bundle.getString("type");
        }

        if (type.equals("3")) {
            text5.setVisibility(View.VISIBLE);
            text5.setText("全部");
        }

        getSortListHttp(0);
    }

    /**
     * 获取网络请求数据
     */
    private void getSortListHttp(int index) {
        loadIndex = index;

        if (type.equals("1")) {
            xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("userid", UserData.UserId(getContext()));
            params.addQueryStringParameter("companyid", UserData.CompanyId(getContext()));
            params.addQueryStringParameter("kw", kwStr);
            params.addQueryStringParameter("type", "0");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_FinanceOrderProfile&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

        } else if (type.equals("2")) {
            xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
            params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
            // Type "2" always asks with isall "0"; only type "3" sends the toggled isall field.
            params.addQueryStringParameter("isall", "0");
            params.addQueryStringParameter("kw", kwStr);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_zitimoney&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                    params);

        } else if (type.equals("3")) {
            xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
            params.addQueryStringParameter("kw", kwStr);
            params.addQueryStringParameter("isall", isall);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_KhyskByYwy&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                    params);

        } else if (type.equals("4")) {
            xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
            params.addQueryStringParameter("kw", kwStr);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Jinku&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

        } else if (type.equals("5")) {
            xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
            params = new RequestParams();
            // Type "5" sends only the company id, so searches and the text5 toggle do not change
            // its rows.
            params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_dfyfyfk&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * Called only for replies with code 200. A "state" of "false" shows the server's "msg" as a
     * toast and leaves the current list and adapter in place. Otherwise the matching list is
     * replaced, a new adapter is set, and load-more is switched off, so onLoadMore stops firing
     * after the first reply.
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject jObj = new JSONObject(str);
            if (jObj.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jObj.getString("msg"));
            } else {
                if (type.equals("1")) {
                    // This local Type hides the type field only inside this block; the following
                    // else-if tests still read the String field.
                    Type type = new TypeToken<List<Entity_Cashier>>() {
                    }.getType();
                    listtemp2 = new Gson().fromJson(jObj.getString("data"), type);
                    adapter2 = new Adapter_Cashier_YingShou_WuLiu(getContext(), listtemp2);
                    layout1.setVisibility(View.VISIBLE);
                    // The total is reset to zero before summing, so an empty reply shows "总应收:0元"
                    // instead of an older figure.
                    text1.setText("总应收:0元");
                    text5.setVisibility(View.VISIBLE);
                    text5.setText("更多");
                    double money = 0.00;
                    if (listtemp2.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        // Amounts arrive as strings and are summed as doubles. For example,
                        // "12.50" and "7.5" give 20.0, which Utils.formatComma2BigDecimal and
                        // Utils.getPoint2Num then format. A non-numeric amount throws
                        // NumberFormatException, which the JSONException catch below does not
                        // catch.
                        for (int i = 0; i < listtemp2.size(); i++) {
                            money += Double.parseDouble(listtemp2.get(i).getAgencyprice());
                        }
                        text1.setText("总应收:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(money))) + "元");
                    }
                    listView.setAdapter(adapter2);
                    listView.setOnCanLoadMore(false);

                } else if (type.equals("2")) {
                    Type type = new TypeToken<List<Entity_CashierZitiYingshou>>() {
                    }.getType();
                    // Type "2" nests its rows under data.detail instead of placing an array
                    // directly in "data".
                    JSONObject jobj = jObj.getJSONObject("data");
                    listtemp3 = new Gson().fromJson(jobj.getString("detail"), type);
                    double money = 0.00;
                    // When the reply is empty, layout1 and text1 are left as they were, so the
                    // header keeps whatever it showed before.
                    if (listtemp3.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        layout1.setVisibility(View.VISIBLE);
                        for (int i = 0; i < listtemp3.size(); i++) {
                            money += Double.parseDouble(listtemp3.get(i).getZitimoney());
                        }
                        text1.setText("总应收:"
                                + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(money))) + "元");
                    }
                    adapter3 = new Adapter_Cashier_YingShou_Client(getActivity(),
                            listtemp3);
                    listView.setAdapter(adapter3);
                    listView.setOnCanLoadMore(false);
                } else if (type.equals("3")) {
                    Type type = new TypeToken<List<Entity_Cashier>>() {
                    }.getType();
                    listtemp2 = new Gson().fromJson(jObj.getString("data"), type);
                    // This local adapter2 hides the field of the same name, so the field keeps the
                    // type "1" adapter.
                    Adapter_Cashier_YingShou_YWY adapter2 = new Adapter_Cashier_YingShou_YWY(
                            getActivity(), listtemp2);
                    if (listtemp2.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                    }
                    // Type "3" always shows the header and writes the total, which is "0"
                    // formatted when the list is empty.
                    layout1.setVisibility(View.VISIBLE);
                    double money = 0.00;
                    for (int i = 0; i < listtemp2.size(); i++) {
                        money += Double.parseDouble(listtemp2.get(i).getAgencyprice());
                    }
                    text1.setText("总应收:"
                            + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(money))) + "元");
                    listView.setAdapter(adapter2);
                    listView.setOnCanLoadMore(false);

                } else if (type.equals("4")) {
                    Type type4 = new TypeToken<List<Entity_JinKu>>() {
                    }.getType();
                    listtemp4 = new Gson().fromJson(jObj.getString("data"), type4);
                    if (listtemp4.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                    }

                    Adapter_Cashier_JinKu adapter4 = new Adapter_Cashier_JinKu(
                            getActivity(), listtemp4);
                    listView.setAdapter(adapter4);
                    listView.setOnCanLoadMore(false);

                } else if (type.equals("5")) {
                    // Type "5" rows feed no total; the header is neither shown nor updated.
                    Type type = new TypeToken<List<Entity_Cashier>>() {
                    }.getType();
                    listtemp5 = new Gson().fromJson(jObj.getString("data"), type);
                    if (listtemp5.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                    }
                    adapter6 = new Adapter_Cashier_YingShou6(getActivity(), listtemp5);
                    listView.setAdapter(adapter6);
                    listView.setOnCanLoadMore(false);
                }
            }
        } catch (JSONException e) {
            // Parse failures are only printed. The list, adapter and nodata state keep their
            // earlier values, and the spinner has already been stopped by handlerMessage.
            System.out.println(e.toString());
        }
    }

    /**
     * Row adapter for type "4". It holds the list it was given, so a later reply that replaces
     * listtemp4 needs a new adapter, which httpBackInfo always creates.
     */
    public class Adapter_Cashier_JinKu extends BaseAdapter {

        private Context context;
        private List<Entity_JinKu> list;

        public Adapter_Cashier_JinKu(Context context, List<Entity_JinKu> list) {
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
         * Rows are recycled through the ViewHolder stored as the view tag, so findViewById runs
         * only when a row is first inflated.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_fukuan_caigou, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.head = (ImageView) convertView.findViewById(R.id.head);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.name);
                holder.text3 = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // text1 and head are hidden for every row. text1 still gets the "批准付款" label and a
            // listener, which would open the approval screen with the row's id, balance, amount to
            // approve and name.
            holder.text1.setVisibility(View.GONE);
            holder.head.setVisibility(View.GONE);
            holder.text2.setText(list.get(position).getJinkuname());
            // One text block holds four amounts on two lines, tab-separated: balance and
            // in-payment on the first line, pending review and pending approval on the second.
            holder.text3.setText("余额:" + list.get(position).getBalance() + "元\t\t"
                    + "支付中:" + list.get(position).getMoney_dzf() + "元\n"
                    + "待审核:" + list.get(position).getMoney_dsh() + "元" + "\t\t待批准:"
                    + list.get(position).getMoney_pizhun() + "元");
            holder.img.setVisibility(View.VISIBLE);

            holder.text1.setText("批准付款");
            holder.text1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_JinKu_PiZhun.class);
                    intent.putExtra("jikuid", list.get(position).getId());
                    intent.putExtra("money", list.get(position).getBalance());
                    intent.putExtra("pzmoney", list.get(position).getMoney_pizhun());
                    intent.putExtra("name", list.get(position).getJinkuname());
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView head, img;
            TextView text1, text2, text3;
        }
    }

    /**
     * Row adapter for type "2". Head images load through BitmapUtils, which shows the default
     * image while loading and when loading fails.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {

        private Context context;
        private BitmapUtils bitmap;
        private List<Entity_CashierZitiYingshou> list;

        public Adapter_Cashier_YingShou_Client(Context context,
                                               List<Entity_CashierZitiYingshou> list) {
            this.context = context;
            this.list = list;
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
            bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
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
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_fukuan_caigou, null);
                holder = new ViewHolder();
                holder.head = (ImageView) convertView.findViewById(R.id.head);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.name);
                holder.text3 = (TextView) convertView.findViewById(R.id.money);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The head image is set on every bind, including recycled rows, so a reused view never
            // keeps the previous row's picture.
            bitmap.display(holder.head, list.get(position).getHeadimg());

            holder.text2.setText(list.get(position).getCtakecheckusername());
            holder.text1.setVisibility(View.GONE);
            holder.img.setVisibility(View.VISIBLE);

            // Shows the row's own receivable and its total receivable on two lines.
            holder.text3.setText("应收款:"
                    + list.get(position).getZitimoney()
                    + "元\n总应收:"
                    + list.get(position).getAllmoney_ysk()
                    + "元");
            return convertView;
        }

        class ViewHolder {
            ImageView head, img;
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
        }
    }

    /**
     * Row adapter for type "3", built over listtemp2.
     */
    public class Adapter_Cashier_YingShou_YWY extends BaseAdapter {

        private Context context;
        private BitmapUtils bitmap;
        private List<Entity_Cashier> list;

        public Adapter_Cashier_YingShou_YWY(Context context, List<Entity_Cashier> list) {
            this.context = context;
            this.list = list;
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
            bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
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
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
                holder = new ViewHolder();
                holder.head = (ImageView) convertView.findViewById(R.id.head);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.money = (TextView) convertView.findViewById(R.id.money);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            bitmap.display(holder.head, list.get(position).getHeadimg());
            // The row title falls back to getName when getUsername is empty according to
            // Utils.isEmpty.
            if (Utils.isEmpty(list.get(position).getUsername())) {
                holder.name.setText(list.get(position).getName());
            } else {
                holder.name.setText(list.get(position).getUsername());
            }
            holder.money.setText("应收款:" + list.get(position).getAgencyprice() + "元\n总应收:" + list.get(position).getAllmoney_ysk() + "元");
            holder.img.setVisibility(View.VISIBLE);
            holder.text1.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            ImageView head, img;
            TextView name, money, text1;
        }
    }

    /**
     * Row adapter for type "5". It uses a different row layout and shows the row's money string
     * exactly as received, with no unit or formatting.
     */
    public class Adapter_Cashier_YingShou6 extends BaseAdapter {

        private Context context;
        private List<Entity_Cashier> list;

        public Adapter_Cashier_YingShou6(Context context, List<Entity_Cashier> list) {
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
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ziti_yingshou, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.name);
                holder.text3 = (TextView) convertView.findViewById(R.id.money);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.img.setVisibility(View.VISIBLE);
            holder.text2.setText(list.get(position).getName());
            holder.text1.setVisibility(View.GONE);
            holder.text3.setText(list.get(position).getMoney());
            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
        }
    }

    @Override
    public void onLoadMore() {
        getSortListHttp(1);
    }

    /**
     * 子条目监听
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
        // The list view's positions are treated as one higher than the data index, so position 1
        // maps to element 0 of the current type's list; long presses use the same offset.
        currentPos = pos - 1;

        if (type.equals("1")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_Cashier_RecOrPay_Info.class);
            intent.putExtra("logistics", listtemp2.get(currentPos).getLogisticsname());
            intent.putExtra("wlid", listtemp2.get(currentPos).getLogisticsid());
            intent.putExtra("src", "chuna_shoukuan");
            startActivity(intent);
        } else if (type.equals("2")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_AllShouFuKuan.class);
            intent.putExtra("src", "kziti");
            intent.putExtra("id", listtemp3.get(currentPos).getCtakecheckuserid());
            intent.putExtra("name", listtemp3.get(currentPos).getCtakecheckusername());
            getActivity().startActivity(intent);

        } else if (type.equals("3")) {
            // Type "3" rows open the client receivables screen for the salesperson on that row,
            // with an empty "shoumoney" extra.
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_Cashier_YingShou_Client.class);
            intent.putExtra("saleid", listtemp2.get(currentPos).getUserid());
            intent.putExtra("salename", listtemp2.get(currentPos).getUsername());
            intent.putExtra("src", "chuna_shoukuan");
            intent.putExtra("shoumoney", "");
            startActivity(intent);
        } else if (type.equals("4")) {
            Intent intent = new Intent();
            intent.setClass(getContext(), Activity_Kuaiji_JinKu.class);
            intent.putExtra("userid", listtemp4.get(currentPos).getId());
            intent.putExtra("name", listtemp4.get(currentPos).getJinkuname());
            intent.putExtra("money", listtemp4.get(currentPos).getBalance());// 金额
            startActivity(intent);
        } else if (type.equals("5")) {
            // Type "5" rows are routed by their display name. Two names open the cash-freight
            // screen, one opens the monthly-settlement screen, and any other name does nothing.
            // "ftype" "fahuoyuan" is added only when src equals "fahuoyuan".
            if (listtemp5.get(currentPos).getName().equals("发货员现付运费") || listtemp5.get(currentPos).getName().equals("发货管理现付运费")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Activity_YunFei_Kuaiji_XianFu.class);
                if (!Utils.isEmpty(src) && src.equals("fahuoyuan")) {
                    intent.putExtra("ftype", "fahuoyuan");
                }
                startActivity(intent);
            } else if (listtemp5.get(currentPos).getName().equals("物流公司月结运费")) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), Activity_WiuLiu_Kuaiji_YueJie.class);
                intent.putExtra("src", "1");
                if (!Utils.isEmpty(src) && src.equals("fahuoyuan")) {
                    intent.putExtra("ftype", "fahuoyuan");
                }
                startActivity(intent);
            }
        }
    }

    /**
     * 子条目长按监听
     */

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        // Returning true consumes the long press, so the item click does not also fire. Type "5"
        // has no menu and returns right after setting currentPos.
        currentPos = position - 1;
        if (type.equals("5")) {
            return true;
        }

        // Cleared first so that entries from an earlier long press do not add up in the menu.
        listselect.clear();
        if (type.equals("1")) {
            for (int i = 0; i < moreArray2.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray2[i]);
                listselect.add(entity_sign);
            }
        } else if (type.equals("2")) {
            for (int i = 0; i < moreArray3.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray3[i]);
                listselect.add(entity_sign);
            }
        } else if (type.equals("3")) {
            for (int i = 0; i < moreArray4.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray4[i]);
                listselect.add(entity_sign);
            }
        } else if (type.equals("4")) {
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listselect.add(entity_sign);
            }
        }
        // Opens the menu with this type's entries. The chosen label reaches the itemClick callback
        // set up in click().
        dialog_list.dialogInit(listselect);
        return true;
    }

    /**
     * 接收返回数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with no data Intent are ignored. With request code 1, result code 0 removes the
        // row at currentPos and its footer, and result code 1 reloads the list from index 0. The
        // values 0 and 1 are the platform's RESULT_CANCELED and RESULT_FIRST_USER.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if(resultCode==0&&requestCode==1){

            list.remove(currentPos);
            listView.removeFooter();

            adapter.notifyDataSetChanged();
        }
        if (resultCode == 1 && requestCode == 1) {
            getSortListHttp(0);
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // Once the fragment is destroyed, the whole reply is skipped, including the dialog and
        // spinner calls that would touch its views.
        if (ispay) {
            // The loading dialog is dismissed and the spinner stopped for every message code, so a
            // reply with a code other than 200 or 404 also ends the loading state.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200: // 成功
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404: // 网络断开
                    // After a network failure, nodata is shown only when nothing has loaded yet
                    // for this type, so earlier rows stay visible behind the toast.
                    if (currentListIsEmpty()) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Maps type to its backing list: "1" and "3" share listtemp2, "2" uses listtemp3 and "4" uses
     * listtemp4. Any other value, including "", falls through to listtemp5.
     */
    private boolean currentListIsEmpty() {
        if (type.equals("1") || type.equals("3")) {
            return listtemp2.size() == 0;
        } else if (type.equals("2")) {
            return listtemp3.size() == 0;
        } else if (type.equals("4")) {
            return listtemp4.size() == 0;
        }
        return listtemp5.size() == 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed first, and ispay is then cleared so that any reply still
        // being delivered is ignored. httpFinish is called only on the helper from the latest
        // request.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
