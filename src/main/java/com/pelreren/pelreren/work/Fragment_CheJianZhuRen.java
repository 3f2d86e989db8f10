/*
 * Hosts one role's work screen as a two-level tab bar over a container that swaps between twelve
 * child list fragments. A click on a tab sets the shared clickType and stateid, then picks a child
 * by its index in fragmentList. Search keywords and "all read" requests go to whichever child is
 * current. Badge counts come from an HTTP reply, are cached in static Entity_RedPoint fields, and
 * are redrawn on resume. Every reply reaches handlerMessage through handlerHolder and is routed by
 * msg.what. onCreateView must run first, because it builds every view, listener and the
 * fragmentAdapter that the other methods use.
 */
package com.pelreren.pelreren.work;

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
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_WorkShop_DLWuLiao;
import com.pelreren.pelreren.adapter.Adapter_WorkShop_Planning;
import com.pelreren.pelreren.adapter.Adapter_WorkShop_YLWuLiao;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.main.wenhua.Activity_Notice_List;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_WorkShop_ChaiJie;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_WorkShop_DaiLingWuLiao;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_WorkShop_DaiYongWuLiao;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_WorkShop_ShengChanJiHua;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//车间主任的页面
public class Fragment_CheJianZhuRen extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Cached root view. onCreateView inflates and wires it only while it is null, so later calls
     * return the same tree without running setup again.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    /**
     * Passed to DialogFactory.dialogDismiss at the start of every handled message.
     */
    private Dialog dialog;
    /**
     * Replaced by getRedPointHttp and getListHttp. changeHasReadHttp1 and changeHasReadHttp2 reuse
     * whichever instance was assigned last, so one of those two must have run before an item is
     * marked read.
     */
    private XutilsHttpUtil xhu = null;
    private TextView nodata;
    /**
     * Shared request parameters, rebuilt from scratch before each request so no values carry over
     * between calls.
     */
    private RequestParams params;

    private LinearLayout typeLayout;
    private TextView text1, text2, text3, text4;//一级标题
    //四个种类的数据
    private LinearLayout scjhLayout;//生产计划
    private TextView text11, text12, text13, text14, text15, text16;
    private LinearLayout dlwlLayout;//物料代领
    private TextView text31, text32;
    private LinearLayout cjhsLayout;//车间货属
    private TextView text41, text42, text43;

    //红点
    private TextView point1, point2, point3, point4;//一级
    private TextView point11, point12, point13;//二级--计划
    private TextView point31;//二级--物料
    private TextView point41, point42;//二级--车间货属


    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter_WorkShop_Planning adapter1;//生产计划的
    private Adapter_WorkShop_YLWuLiao adapter2;//余料物料
    private Adapter_WorkShop_DLWuLiao adapter3;//物料代领

    /**
     * Compared with equals against "1" to "4". Together with stateid it decides which child index
     * is shown and which adapter and endpoint are used.
     */
    private String clickType = "1";//1表示生产计划；2表示余料物料；3表示物料代领；4表示车间货属
    /**
     * Second-level state sent as "state" for clickType "1" and "3". getShengChanByState maps the
     * pair to a child index.
     */
    private String stateid = "0";

    private Fragment_Search_FileText fragSearch;
    /**
     * Sent as "kw" by getListHttp. It stays null until the first search.
     */
    private String kwStr;//搜索关键词

    /**
     * Set from the page argument before each list request, so httpBackInfo knows whether the reply
     * is the first page.
     */
    private int currentPage = 1;//当前页
    /**
     * Recomputed after each list reply from the total row count, then requested by onLoadMore.
     */
    private int nextPage;//下一页

    /**
     * Holds only the rows of the latest reply. list collects every page loaded so far.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();//临时数据
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();//存放数据
    /**
     * Data index of the last clicked row: the adapter position minus one.
     */
    private int currentPos;

    /**
     * Set to "notice" whenever the fragment gets arguments. readBackInfo then refreshes the host
     * activity's badge.
     */
    private String src;//跳转来源为通知列表

    /**
     * Order matters: indices 0–5 are ShengChanJiHua children, 6 is DaiYongWuLiao, 7–8 are
     * DaiLingWuLiao and 9–11 are ChaiJie. The search dispatch and getShengChanByState both
     * hard-code these indices.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentAdapter;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Cleared in onDestroy so handlerMessage ignores any reply that arrives after the fragment is
     * destroyed.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A re-created view hierarchy reuses the cached tree, so findById, click and otherInit run
        // only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_chejianzhuren, container, false);

            //初始化控件
            findById();
            // click needs the fields filled by findById. Its search listener reads
            // fragmentAdapter, which is built later in otherInit, so a search only works once
            // onCreateView has returned.
            click();
            otherInit();
        }
        return view;
    }

    /**
     * text11–text16 are bound to ids text1–text6, which differ from the first-level ids
     * textView1–textView4.
     */
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);

        typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
        text1 = (TextView) view.findViewById(R.id.textView1);
        text2 = (TextView) view.findViewById(R.id.textView2);
        text3 = (TextView) view.findViewById(R.id.textView3);
        text4 = (TextView) view.findViewById(R.id.textView4);

        scjhLayout = (LinearLayout) view.findViewById(R.id.scjhLayout);
        text11 = (TextView) view.findViewById(R.id.text1);
        text12 = (TextView) view.findViewById(R.id.text2);
        text13 = (TextView) view.findViewById(R.id.text3);
        text14 = (TextView) view.findViewById(R.id.text4);
        text15 = (TextView) view.findViewById(R.id.text5);
        text16 = (TextView) view.findViewById(R.id.text6);

        dlwlLayout = (LinearLayout) view.findViewById(R.id.dlwlLayout);
        text31 = (TextView) view.findViewById(R.id.text31);
        text32 = (TextView) view.findViewById(R.id.text32);

        point1 = (TextView) view.findViewById(R.id.point1);
        point2 = (TextView) view.findViewById(R.id.point2);
        point3 = (TextView) view.findViewById(R.id.point3);
        point4 = (TextView) view.findViewById(R.id.point4);

        point11 = (TextView) view.findViewById(R.id.point11);
        point12 = (TextView) view.findViewById(R.id.point12);
        point13 = (TextView) view.findViewById(R.id.point13);

        point31 = (TextView) view.findViewById(R.id.point31);

        cjhsLayout = (LinearLayout) view.findViewById(R.id.cjhsLayout);
        text41 = (TextView) view.findViewById(R.id.text41);
        text42 = (TextView) view.findViewById(R.id.text42);
        text43 = (TextView) view.findViewById(R.id.text43);

        point41 = (TextView) view.findViewById(R.id.point41);
        point42 = (TextView) view.findViewById(R.id.point42);
    }

    /**
     * Every tab text view shares this fragment as its click listener, and onClick tells them apart
     * by identity.
     */
    public void click() {
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);

        text11.setOnClickListener(this);
        text12.setOnClickListener(this);
        text13.setOnClickListener(this);
        text14.setOnClickListener(this);
        text15.setOnClickListener(this);
        text16.setOnClickListener(this);

        text31.setOnClickListener(this);
        text32.setOnClickListener(this);

        text41.setOnClickListener(this);
        text42.setOnClickListener(this);
        text43.setOnClickListener(this);

        // The search bar is built over this fragment's root view. Its keyword callback is the only
        // path by which a search reaches a child.
        fragSearch = new Fragment_Search_FileText(view, getContext());
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                //获取关键词
                kwStr = kw;
                // The current child is cast by tab index, matching the order in fragmentInit. For
                // example, tab 7 casts to Fragment_WorkShop_DaiLingWuLiao. Tabs 9–11 match none of
                // the branches below, so a keyword there is stored in kwStr but not forwarded.
                Fragment fragcur = fragmentAdapter.getCurrentFragment();
                //获取当前页面的类型
                if (fragmentAdapter.getCurrentTab() == 0 || fragmentAdapter.getCurrentTab() == 1 ||
                        fragmentAdapter.getCurrentTab() == 2 || fragmentAdapter.getCurrentTab() == 3
                        || fragmentAdapter.getCurrentTab() == 4 || fragmentAdapter.getCurrentTab() == 5) {
                    ((Fragment_WorkShop_ShengChanJiHua) fragcur).getSearchHttp(kwStr);
                }
                // Index 6 is the only DaiYongWuLiao child.
                if (fragmentAdapter.getCurrentTab() == 6) {
                    ((Fragment_WorkShop_DaiYongWuLiao) fragcur).getSearchHttp(kwStr);
                }
                // Indices 7 and 8 are the two DaiLingWuLiao children, with stateid "0" and "1".
                if (fragmentAdapter.getCurrentTab() == 7 || fragmentAdapter.getCurrentTab() == 8) {
                    ((Fragment_WorkShop_DaiLingWuLiao) fragcur).getSearchHttp(kwStr);
                }
            }
        });
    }

    //显示搜索栏
    public void getSearchLayout() {
        // Shows the search bar and then sets its hint text, which is the order these two calls
        // need.
        fragSearch.getSearchLayout();
        fragSearch.searchEditSettextHint("请输入产品名称、开单人或订单号");
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Any argument bundle, whatever it contains, hides the first-level tab bar and marks the
        // fragment as opened from the notice list.
        if (getArguments() != null) {
            typeLayout.setVisibility(View.GONE);
            src = "notice";
        }

        fragmentInit();
    }

    /**
     * Each child gets its stateid through a Bundle before it is added. The ShengChanJiHua children
     * at indices 0–5 carry stateid 0, 1, 2, 4, 5 and 1000. Index 6 gets no arguments. The ChaiJie
     * children at 9–11 carry 0, 1 and 2.
     */
    private void fragmentInit() {
        Bundle bundle1 = new Bundle();
        bundle1.putString("stateid", "0");
        Fragment_WorkShop_ShengChanJiHua fr1 = new Fragment_WorkShop_ShengChanJiHua();
        fr1.setArguments(bundle1);
        fragmentList.add(fr1);

        Bundle bundle2 = new Bundle();
        bundle2.putString("stateid", "1");
        Fragment_WorkShop_ShengChanJiHua fr2 = new Fragment_WorkShop_ShengChanJiHua();
        fr2.setArguments(bundle2);
        fragmentList.add(fr2);

        Bundle bundle3 = new Bundle();
        bundle3.putString("stateid", "2");
        Fragment_WorkShop_ShengChanJiHua fr3 = new Fragment_WorkShop_ShengChanJiHua();
        fr3.setArguments(bundle3);
        fragmentList.add(fr3);

        Bundle bundle4 = new Bundle();
        bundle4.putString("stateid", "4");
        Fragment_WorkShop_ShengChanJiHua fr4 = new Fragment_WorkShop_ShengChanJiHua();
        fr4.setArguments(bundle4);
        fragmentList.add(fr4);

        Bundle bundle41 = new Bundle();
        bundle41.putString("stateid", "5");
        Fragment_WorkShop_ShengChanJiHua fr41 = new Fragment_WorkShop_ShengChanJiHua();
        fr41.setArguments(bundle41);
        fragmentList.add(fr41);

        Bundle bundle5 = new Bundle();
        bundle5.putString("stateid", "1000");
        Fragment_WorkShop_ShengChanJiHua fr5 = new Fragment_WorkShop_ShengChanJiHua();
        fr5.setArguments(bundle5);
        fragmentList.add(fr5);

        fragmentList.add(new Fragment_WorkShop_DaiYongWuLiao());

        Bundle bundle7 = new Bundle();
        bundle7.putString("stateid", "0");
        Fragment_WorkShop_DaiLingWuLiao fr7 = new Fragment_WorkShop_DaiLingWuLiao();
        fr7.setArguments(bundle7);
        fragmentList.add(fr7);

        Bundle bundle8 = new Bundle();
        bundle8.putString("stateid", "1");
        Fragment_WorkShop_DaiLingWuLiao fr8 = new Fragment_WorkShop_DaiLingWuLiao();
        fr8.setArguments(bundle8);
        fragmentList.add(fr8);

        Bundle bundle9 = new Bundle();
        bundle9.putString("stateid", "0");
        Fragment_WorkShop_ChaiJie fr9 = new Fragment_WorkShop_ChaiJie();
        fr9.setArguments(bundle9);
        fragmentList.add(fr9);

        Bundle bundle10 = new Bundle();
        bundle10.putString("stateid", "1");
        Fragment_WorkShop_ChaiJie fr10 = new Fragment_WorkShop_ChaiJie();
        fr10.setArguments(bundle10);
        fragmentList.add(fr10);

        Bundle bundle11 = new Bundle();
        bundle11.putString("stateid", "2");
        Fragment_WorkShop_ChaiJie fr11 = new Fragment_WorkShop_ChaiJie();
        fr11.setArguments(bundle11);
        fragmentList.add(fr11);

        // Child fragments go under getChildFragmentManager into the tab_content container. All
        // later switching is done through getFragment(index) on this adapter.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    //获取小红点的数据
    public void getRedPointHttp() {
        // A new XutilsHttpUtil is bound to handlerHolder, so the reply is delivered to
        // handlerMessage. The 203 case passes it to redPointBackInfo2.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_CheJianZhuRenCount&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * If "state" is "false", the message is shown as a toast. Otherwise nine counts are read from
     * the "data" object, cached in the static Entity_RedPoint fields and drawn on the badge views.
     * A count that is not an integer throws NumberFormatException, which the JSONException catch
     * does not handle.
     */
    private void redPointBackInfo2(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
            } else {
                // "data" is read with getString and then parsed again as its own JSONObject.
                JSONObject datajson = new JSONObject(json.getString("data"));
                String scjhdsc = datajson.getString("scjhdsc");
                String scjhllz = datajson.getString("scjhllz");
                String scjhscz = datajson.getString("scjhscz");
                String dywl = datajson.getString("dywl");
                String dlwl = datajson.getString("dlwl");
                String scjh = datajson.getString("scjh");
                String cjzr_cjhs = datajson.getString("cjzr_cjhs");
                String cjzr_cjhs_dlbhgp = datajson.getString("cjzr_cjhs_dlbhgp");
                String cjzr_cjhs_dcj = datajson.getString("cjzr_cjhs_dcj");

                // The first-level totals are cached before drawing, so redPointBackInfo in
                // onResume shows them without a new request.
                Entity_RedPoint.cjzr_scjh = Integer.parseInt(scjh);
                Entity_RedPoint.cjzr_dlwl = Integer.parseInt(dlwl);
                Entity_RedPoint.cjzr_dywl = Integer.parseInt(dywl);
                Entity_RedPoint.cjzr_cjhs = Integer.parseInt(cjzr_cjhs);
                Entity_RedPoint.cjzr_cjhs_dlbhgp = Integer.parseInt(cjzr_cjhs_dlbhgp);
                Entity_RedPoint.cjzr_cjhs_dcj = Integer.parseInt(cjzr_cjhs_dcj);

                redPointInit(scjh, point1);
                redPointInit(dywl, point2);
                redPointInit(dlwl, point3);
                redPointInit(cjzr_cjhs, point4);

                // point31 is not drawn here. redPointBackInfo sets it from the cached dlwl value.
                redPointInit(scjhllz, point11);
                redPointInit(scjhdsc, point12);
                redPointInit(scjhscz, point13);

                redPointInit(cjzr_cjhs_dlbhgp, point41);
                redPointInit(cjzr_cjhs_dcj, point42);

                // The three second-level plan counts are cached after drawing. They are read from
                // the same strings already drawn above.
                Entity_RedPoint.cjzr_scjh_dll = Integer.parseInt(scjhllz);
                Entity_RedPoint.cjzr_scjh_dsc = Integer.parseInt(scjhdsc);
                Entity_RedPoint.cjzr_scjh_scz = Integer.parseInt(scjhscz);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onResume() {
        // The badges are redrawn from the static cache on every resume, with no network call. The
        // values are whatever the last reply or another screen stored.
        super.onResume();
        redPointBackInfo();
    }

    //初始化小红点及其个数
    public void redPointBackInfo() {
        // Concatenating with "" turns each int field into its decimal text, so redPointInit never
        // gets null or empty here. A count of 0 arrives as "0" and hides its badge.
        String scjh = "" + Entity_RedPoint.cjzr_scjh;
        String dlwl = "" + Entity_RedPoint.cjzr_dlwl;

        String scjh_dll = "" + Entity_RedPoint.cjzr_scjh_dll;
        String scjh_dsc = "" + Entity_RedPoint.cjzr_scjh_dsc;
        String scjh_scz = "" + Entity_RedPoint.cjzr_scjh_scz;
        String dywl = "" + Entity_RedPoint.cjzr_dywl;

        String cjhs = "" + Entity_RedPoint.cjzr_cjhs;
        String cjhs_dlbhgp = "" + Entity_RedPoint.cjzr_cjhs_dlbhgp;
        String cjhs_dcj = "" + Entity_RedPoint.cjzr_cjhs_dcj;

        redPointInit(scjh, point1);
        redPointInit(dywl, point2);
        redPointInit(dlwl, point3);
        // point31 mirrors the same dlwl total as point3.
        redPointInit(dlwl, point31);
        redPointInit(cjhs, point4);

        redPointInit(scjh_dll, point11);
        redPointInit(scjh_dsc, point12);
        redPointInit(scjh_scz, point13);

        redPointInit(cjhs_dlbhgp, point41);
        redPointInit(cjhs_dcj, point42);
    }

    //小红点初始化
    private void redPointInit(String size, TextView dotView) {
        if (Utils.isEmpty(size)) {
            dotView.setVisibility(View.GONE);
        } else {
            //负数不显示
            if (Double.parseDouble(size) < 0) {
                dotView.setVisibility(View.GONE);
                return;
            }
            if (size.equals("0")) {
                dotView.setVisibility(View.GONE);
            } else {
                dotView.setVisibility(View.VISIBLE);
            }
            dotView.setText(size);
        }
    }

    //下拉刷新
    private void swipeRefreshInit() {

    }

    //获取列表数据
    private void getListHttp(int page) {
        // Stored before the request so httpBackInfo can tell a first-page reply, which replaces
        // the list, from a later page, which is appended.
        this.currentPage = page;

        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // maxid carries the page number, not a row id. fcount 15 is the page size that
        // httpBackInfo compares against.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        // clickType "2" sends no state. clickType "4" matches no branch, so no request is sent and
        // the list stays as it is.
        if (clickType.equals("1")) {
            params.addQueryStringParameter("state", stateid);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCgdByCJZR&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (clickType.equals("2")) {
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoByCJZR2&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (clickType.equals("3")) {
            params.addQueryStringParameter("state", stateid);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoByCJZR&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    //列表数据回调
    private void httpBackInfo(String jsonStr) {
        // On success, the "data" array is parsed into Entity_Work rows and appended to list,
        // replacing it when currentPage is 1. The method then updates the empty label, the
        // load-more flag and the adapter for the current clickType, and computes nextPage. If
        // "state" is "false", only the toast is shown and the list is left untouched.
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                //第一页时清空数据
                if (currentPage == 1) {
                    list.clear();
                }
                Gson gson = new Gson();
                listTemp = gson.fromJson(json.getString("data"), type);
                list.addAll(listTemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A short page means the server has no more rows. For example, 7 rows against
                    // a page size of 15 turns load-more off.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                if (clickType.equals("1")) {
                    //及时更新里面的数据
                    try {
                        // Page 1 gets a new adapter over the shared list, while later pages only
                        // notify. If notifying throws, for example because adapter1 is still null,
                        // the catch builds and sets a fresh adapter.
                        if (currentPage == 1) {
                            adapter1 = new Adapter_WorkShop_Planning(getContext(), list, "");
                            listView.setAdapter(adapter1);
                        } else {
                            adapter1.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        adapter1 = new Adapter_WorkShop_Planning(getContext(), list, "");
                        listView.setAdapter(adapter1);
                    }

                    // Registered again on every reply. The callback reloads page 1 only when list
                    // has become empty, and it posts to swipeRefreshLayout so the reload runs from
                    // the UI queue.
                    adapter1.setOnSwitchListener(new Adapter_WorkShop_Planning.SwitchListener() {
                        @Override
                        public void switchView() {
                            if (list.size() == 0) {
                                //刷新
                                swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        getListHttp(1);
                                    }
                                });
                            }
                        }
                    });
                } else if (clickType.equals("2")) {
                    // Same first-page-or-notify rule as the plan branch, applied to the YLWuLiao
                    // adapter.
                    try {
                        if (currentPage == 1) {
                            adapter2 = new Adapter_WorkShop_YLWuLiao(getContext(), list, "");
                            listView.setAdapter(adapter2);
                        } else {
                            adapter2.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        adapter2 = new Adapter_WorkShop_YLWuLiao(getContext(), list, "");
                        listView.setAdapter(adapter2);
                    }

                    // Reloads page 1 when the adapter reports a change and no rows remain.
                    adapter2.setOnRefrashYLWuLiaoListener(new Adapter_WorkShop_YLWuLiao.RefrashYLWuLiaoListener() {
                        @Override
                        public void refrash() {
                            if (list.size() == 0) {
                                //刷新
                                swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        getListHttp(1);
                                    }
                                });
                            }
                        }
                    });
                } else if (clickType.equals("3")) {
                    // Same rule again for the DLWuLiao adapter, which is used by clickType "3".
                    try {
                        if (currentPage == 1) {
                            adapter3 = new Adapter_WorkShop_DLWuLiao(getContext(), list, "");
                            listView.setAdapter(adapter3);
                        } else {
                            adapter3.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        adapter3 = new Adapter_WorkShop_DLWuLiao(getContext(), list, "");
                        listView.setAdapter(adapter3);
                    }

                    adapter3.setOnRefrashDLWuLiaoListener(new Adapter_WorkShop_DLWuLiao.RefrashDLWuLiaoListener() {
                        @Override
                        public void refrash() {
                            if (list.size() == 0) {
                                //刷新
                                swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                        getListHttp(1);
                                    }
                                });
                            }
                        }
                    });
                }

                // Ends the footer's loading state once the rows are in place.
                listView.onLoadMoreComplete();

                //加载下一页
                int n = list.size();
                double num = Double.valueOf(n);
                nextPage = (int) Math.ceil(num / 15) + 1;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // Uses nextPage from the last successful reply. After a 404 it requests the same page
        // again, because nextPage was not advanced.
        getListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        // A first-level tab does nothing if its type is already selected. Otherwise it restyles
        // the four tabs, shows only its own second-level bar and selects that type's default
        // child.
        if (v == text1) {
            if (!clickType.equals("1")) {
                clickType = "1";//1表示生产计划；2表示余料物料；3表示物料代领；4表示车间货属
                // Resetting stateid to "0" and highlighting text12 matches index 0, which is the
                // child that text12 selects through getShengChanByState("1","0").
                stateid = "0";
                changeBackground(text1, text2, text3, text4);
                scjhLayout.setVisibility(View.VISIBLE);
                dlwlLayout.setVisibility(View.GONE);
                cjhsLayout.setVisibility(View.GONE);
                defaultTitle();
                text12.setTextColor(getContext().getResources().getColor(R.color.common_blue));
                fragmentAdapter.getFragment(0);
            }
        } else if (v == text2) {
            // stateid is left unchanged here, because index 6 has no second-level bar.
            if (!clickType.equals("2")) {
                clickType = "2";
                changeBackground(text2, text1, text3, text4);
                scjhLayout.setVisibility(View.GONE);
                dlwlLayout.setVisibility(View.GONE);
                cjhsLayout.setVisibility(View.GONE);
                fragmentAdapter.getFragment(6);
            }
        } else if (v == text3) {
            if (!clickType.equals("3")) {
                clickType = "3";
                stateid = "0";
                changeBackground(text3, text1, text2, text4);
                scjhLayout.setVisibility(View.GONE);
                cjhsLayout.setVisibility(View.GONE);
                dlwlLayout.setVisibility(View.VISIBLE);
                text31.setTextColor(getContext().getResources().getColor(R.color.common_blue));
                text32.setTextColor(getContext().getResources().getColor(R.color.grey_text));
                fragmentAdapter.getFragment(7);
            }
        } else if (v == text4) {
            if (!clickType.equals("4")) {
                clickType = "4";
                stateid = "0";
                // stateid becomes "0" while text41 is highlighted and index 9 is shown. A later
                // tap on text41 sends state "1", which differs from "0", so it selects index 9
                // again.
                changeBackground(text4, text3, text1, text2);
                scjhLayout.setVisibility(View.GONE);
                dlwlLayout.setVisibility(View.GONE);
                cjhsLayout.setVisibility(View.VISIBLE);
                defaultTitle();
                text41.setTextColor(getContext().getResources().getColor(R.color.common_blue));
                fragmentAdapter.getFragment(9);
            }
        } else if (v == text11) {
            // Each second-level tab passes its type and state. getShengChanByState turns the pair
            // into a child index; for example, text11 with ("1","1000") gives index 5.
            getShengChanByState("1", "1000", text11);
        } else if (v == text12) {
            getShengChanByState("1", "0", text12);
        } else if (v == text13) {
            getShengChanByState("1", "1", text13);
        } else if (v == text14) {
            getShengChanByState("1", "2", text14);
        } else if (v == text15) {
            getShengChanByState("1", "4", text15);
        } else if (v == text16) {
            getShengChanByState("1", "5", text16);
        } else if (v == text31) {
            getShengChanByState("3", "0", text31);
        } else if (v == text32) {
            getShengChanByState("3", "1", text32);
        } else if (v == text41) {
            getShengChanByState("4", "1", text41);
        } else if (v == text42) {
            getShengChanByState("4", "2", text42);
        } else if (v == text43) {
            getShengChanByState("4", "3", text43);
        }
    }

    //按类型和状态切换子页面
    private void getShengChanByState(String type, String state, TextView view) {
        // Tapping the tab that is already selected changes nothing. Otherwise both fields are
        // updated first, so the index lookup below reads the new pair.
        if (!clickType.equals(type) || !state.equals(stateid)) {
            stateid = state;
            clickType = type;
            defaultTitle();
            view.setTextColor(getContext().getResources().getColor(R.color.common_blue));
            // Pairs not listed here, such as ("4","0"), update the fields and the highlight but do
            // not switch the child.
            if (clickType.equals("1") && stateid.equals("0")) {
                fragmentAdapter.getFragment(0);
            } else if (clickType.equals("1") && stateid.equals("1")) {
                fragmentAdapter.getFragment(1);
            } else if (clickType.equals("1") && stateid.equals("2")) {
                fragmentAdapter.getFragment(2);
            } else if (clickType.equals("1") && stateid.equals("4")) {
                fragmentAdapter.getFragment(3);
            } else if (clickType.equals("1") && stateid.equals("5")) {
                fragmentAdapter.getFragment(4);
            } else if (clickType.equals("1") && stateid.equals("1000")) {
                fragmentAdapter.getFragment(5);
            } else if (clickType.equals("3") && stateid.equals("0")) {
                fragmentAdapter.getFragment(7);
            } else if (clickType.equals("3") && stateid.equals("1")) {
                fragmentAdapter.getFragment(8);
            } else if (clickType.equals("4") && stateid.equals("1")) {
                fragmentAdapter.getFragment(9);
            } else if (clickType.equals("4") && stateid.equals("2")) {
                fragmentAdapter.getFragment(10);
            } else if (clickType.equals("4") && stateid.equals("3")) {
                fragmentAdapter.getFragment(11);
            }
        }
    }

    /**
     * The first argument gets the selected background and blue text. The other three get the
     * unselected style, so callers pass the tapped tab first.
     */
    public void changeBackground(TextView text, TextView text2c, TextView text3c, TextView text4c) {
        text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        text.setTextColor(getResources().getColor(R.color.common_blue));
        text2c.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2c.setTextColor(getResources().getColor(R.color.grey_text));
        text3c.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3c.setTextColor(getResources().getColor(R.color.grey_text));
        text4c.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text4c.setTextColor(getResources().getColor(R.color.grey_text));
    }

    /**
     * Greys every second-level title, so the caller can then turn exactly one of them blue.
     */
    private void defaultTitle() {
        text11.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text12.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text13.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text14.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text15.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text16.setTextColor(getContext().getResources().getColor(R.color.grey_text));

        text31.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text32.setTextColor(getContext().getResources().getColor(R.color.grey_text));

        text41.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text42.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text43.setTextColor(getContext().getResources().getColor(R.color.grey_text));
    }

    //列表位置需减1才对应数据下标
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 gives currentPos -1, and list.get then throws IndexOutOfBoundsException.
        currentPos = position - 1;
        if (clickType.equals("1")) {
            // An unread row is marked read locally first. The user name is removed from nohasread
            // with replace, which strips every occurrence but keeps the separators. The name is
            // then placed before hasread, so "A" becomes "Name,A". After that the server is told.
            if (list.get(currentPos).getIfhasread().equals("0")) {
                list.get(currentPos).setIfhasread("1");
                list.get(currentPos).setNohasread(list.get(currentPos).getNohasread().replace(UserData.UserName(getActivity()), ""));
                if (Utils.isEmpty(list.get(currentPos).getHasread())) {
                    list.get(currentPos).setHasread(UserData.UserName(getActivity()));
                } else {
                    list.get(currentPos).setHasread(UserData.UserName(getActivity()) + "," + list.get(currentPos).getHasread());
                }
                changeHasReadHttp1(list.get(currentPos).getId());
            }
            adapter1.notifyDataSetChanged();
        } else if (clickType.equals("2")) {
            String ifhasread = list.get(currentPos).getIfhasread();
            // For the YLWuLiao type, an empty ifhasread counts as already read, so no request is
            // sent.
            if (Utils.isEmpty(ifhasread)) {
                ifhasread = "1";
            }
            if (ifhasread.equals("0")) {
                list.get(currentPos).setIfhasread("1");
                list.get(currentPos).setNohasread(list.get(currentPos).getNohasread().replace(UserData.UserName(getActivity()), ""));
                if (Utils.isEmpty(list.get(currentPos).getHasread())) {
                    list.get(currentPos).setHasread(UserData.UserName(getActivity()));
                } else {
                    list.get(currentPos).setHasread(UserData.UserName(getActivity()) + "," + list.get(currentPos).getHasread());
                }
                changeHasReadHttp2(list.get(currentPos).getId());
            }
            // The adapter is refreshed even when the row was already read.
            adapter2.notifyDataSetChanged();
        } else if (clickType.equals("3")) {
            if (list.get(currentPos).getIfhasread().equals("0")) {
                list.get(currentPos).setIfhasread("1");
                list.get(currentPos).setNohasread(list.get(currentPos).getNohasread().replace(UserData.UserName(getActivity()), ""));
                if (Utils.isEmpty(list.get(currentPos).getHasread())) {
                    list.get(currentPos).setHasread(UserData.UserName(getActivity()));
                } else {
                    list.get(currentPos).setHasread(UserData.UserName(getActivity()) + "," + list.get(currentPos).getHasread());
                }
                // clickType "2" and "3" both report through changeHasReadHttp2, which sends the
                // row id as "id".
                changeHasReadHttp2(list.get(currentPos).getId());
            }
            adapter3.notifyDataSetChanged();
        }
    }

    /**
     * Sends the row id as "cgdid" through the last assigned xhu. readBackInfo handles the
     * single-read reply.
     */
    private void changeHasReadHttp1(String id) {
        params = new RequestParams();
        params.addQueryStringParameter("cgdid", id);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Cgd_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    private void changeHasReadHttp2(String id) {
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=LingLiao_yidu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //单个已读回调
    private void readBackInfo(String jsonStr) {
        // On success, a screen opened from the notice list casts its host activity to
        // Activity_Notice_List and asks it to reload its badge. A different host type throws
        // ClassCastException.
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
            } else {
                if (!Utils.isEmpty(src) && src.equals("notice")) {
                    Activity_Notice_List act = (Activity_Notice_List) getActivity();
                    act.getRedPoint();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //全部已读
    public void allHasReadHttp() {
        // The request is made by the current child, not this fragment. The cast relies on the
        // current child matching clickType: DaiLingWuLiao for "3" and ShengChanJiHua for "1".
        // clickType "2" returns early, and "4" matches neither branch.
        Fragment fragcur = fragmentAdapter.getCurrentFragment();
        if (clickType.equals("2")) {
            return;
        }
        if (clickType.equals("3")) {
            ((Fragment_WorkShop_DaiLingWuLiao) fragcur).allHasReadHttp();
        } else if (clickType.equals("1")) {
            ((Fragment_WorkShop_ShengChanJiHua) fragcur).allHasReadHttp();
        }
    }

    //全部已读回调
    private void allHasReadBackInfo(String jsonStr) {
        // When the reply succeeds, every unread row in list gets the same local update as
        // onItemClick. Only then does the adapter for the current type refresh.
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
            } else {
                // Types "2" and "4" leave the rows unchanged.
                if (clickType.equals("1") || clickType.equals("3")) {
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getIfhasread().equals("0")) {
                            list.get(i).setIfhasread("1");
                            list.get(i).setNohasread(list.get(i).getNohasread().replace(UserData.UserName(getActivity()), ""));
                            if (Utils.isEmpty(list.get(i).getHasread())) {
                                list.get(i).setHasread(UserData.UserName(getActivity()));
                            } else {
                                list.get(i).setHasread(UserData.UserName(getActivity()) + "," + list.get(i).getHasread());
                            }
                        }
                    }
                }

                if (clickType.equals("1")) {
                    adapter1.notifyDataSetChanged();
                } else if (clickType.equals("3")) {
                    adapter3.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //将结果转给当前子页面
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded only when an Intent came back. It goes to whichever child is
        // current at that moment.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Pending messages are removed, and ispay is cleared for any message that still arrives.
        // httpFinish is called on the last assigned xhu only.
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every handled message first dismisses the dialog, whatever its code. Message codes other
        // than the five listed here are ignored.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    // 200 carries list replies, 202 single-read replies, 203 badge counts and 204
                    // "all read" replies, each passed on as a string.
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    readBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On 404, the footer's loading state ends and load-more is re-enabled so the
                    // same page can be retried. The empty label is shown only if nothing has
                    // loaded yet.
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);

                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 203:
                    redPointBackInfo2(msg.obj.toString());
                    break;
                case 204:
                    allHasReadBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
}
