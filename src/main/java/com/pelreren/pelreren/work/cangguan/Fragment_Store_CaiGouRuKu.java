/*
 * Shows one list of stock-shortage or stock-warning records on a warehouse purchasing screen,
 * picked by the "type" argument, and pages it from an HTTP API in chunks of 15 rows. otherInit
 * maps type to purchaseType (plus ftype for the material-warning query). getListHttp builds the
 * request, and replies come back through handlerHolder into handlerMessage, which dispatches on
 * message.what to httpBackInfo or to the transfer callbacks. Product rows (purchaseType "3" and
 * "5") live in list1 and material rows ("4" and "6") in list. The nested adapters render them and
 * open the supplier purchase screen. purchaseType and currentPos are static, so all instances and
 * the static nested adapters share them.
 */
package com.pelreren.pelreren.work.cangguan;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Purchase_Purchase;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.caigou.Activity_Purchase_GongYingShang;
import com.pelreren.pelreren.work.caigou.Activity_jilu_caigou_yujing;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more, item-click, long-click and handler listener. The root view is
 * inflated once and kept in a field, so state survives later onCreateView calls.
 */
public class Fragment_Store_CaiGouRuKu extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Root view cached by onCreateView; once it is non-null, later calls skip findById, click and
     * otherInit.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Purchase_Purchase adapter;
    /**
     * Current loading dialog. handlerMessage dismisses it on every reply, so each request stores
     * its own dialog here before sending.
     */
    private Dialog dialog;
    /**
     * Shared by the list request and the transfer requests; each request builder replaces it with
     * a fresh RequestParams.
     */
    private RequestParams params;
    private TextView noData;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The "type" argument, "1" to "7"; it is read only in otherInit to pick purchaseType and
     * ftype.
     */
    private String type;
    /**
     * Selects the query, the backing list and the adapter: "3" product shortage, "4" material
     * shortage, "5" product warning, "6" material warning narrowed by ftype. The initial "1"
     * matches no branch in getListHttp. Because it is static, the nested static adapters read it
     * when they build the purchase Intent.
     */
    private static String purchaseType = "1";
    /**
     * Created anew by every getListHttp. moveQHOrderHttp and moveQHOrderHttp1 reuse it, so a list
     * request must already have run, which holds because a row to act on only exists after one.
     */
    private XutilsHttpUtil xhu = null;

    /**
     * Page of the request in flight; httpBackInfo treats 1 as "replace the list" and anything else
     * as "append".
     */
    private int currentPage = 1;
    /**
     * Rows of the last material page parsed; used to test whether that page was full.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
    /**
     * Accumulated material rows for purchaseType "4" and "6"; adapter4 and adapter6 hold this same
     * list object.
     */
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();

    /**
     * Page requested by onLoadMore; httpBackInfo recomputes it from the accumulated row count
     * after each reply.
     */
    private int nextPage = 1;
    /**
     * Search keyword sent as "kw". It is null until getSearchHttp sets it, and then stays set for
     * later pages and refreshes.
     */
    private String kwStr;


    /**
     * Rows of the last product page parsed; used to test whether that page was full.
     */
    private ArrayList<Entity_Work.Entity_Product> listTemp1 = new ArrayList<Entity_Work.Entity_Product>();
    /**
     * Accumulated product rows for purchaseType "3" and "5"; adapter3 and adapter5 hold this same
     * list object.
     */
    private ArrayList<Entity_Work.Entity_Product> list1 = new ArrayList<Entity_Work.Entity_Product>();
    private Adapter_Product_List adapter3;
    private Adapter_QueHuo_WuLiao adapter4;
    /**
     * Backing-list index of the row last tapped or long-pressed. It is static, so
     * Adapter_Product_List1 writes it too and Adapter_Product_List reads it.
     */
    private static int currentPos;
    /**
     * Sub-status sent only with purchaseType "6". The comment in getListHttp maps it as 1
     * to-be-purchased, 2 to-be-finished, 3 to-be-picked-up, 4 to-be-stocked.
     */
    private String ftype = "4";

    /**
     * Long-press menu entries: "purchase inbound records" and "transfer to production department".
     * Only the product lists offer the second one.
     */
    private String[] typeArray1 = {"采购入库记录", "转交给生产部"};
    /**
     * Menu items for dialog_List, cleared and rebuilt on every long press.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private Dialog_List dialog_List;
    /**
     * Routes asynchronous HTTP replies to handlerMessage on the main thread; onDestroy drops its
     * pending messages.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Adapter_Product_List1 adapter5;
    private Adapter_QueHuo_WuLiao adapter6;
    /**
     * Cleared in onDestroy so that replies arriving afterwards are ignored by handlerMessage.
     */
    private boolean ispay = true;
    /**
     * Placeholder panel shown for types "3" to "7" until fragment_Waiting_Listen calls
     * refreshDate.
     */
    private LinearLayout waiting;
    private Fragment_Waiting_Listen fragment_Waiting_Listen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialization runs only for the first inflation. A recreated view returns the same
        // inflated tree with its listeners and loaded data intact.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * Looks up the views. The waiting helper is built over the root view so that otherInit can
     * attach its refresh callback.
     */
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(view, getContext());
        waiting = (LinearLayout) view.findViewById(R.id.waiting);

    }

    /**
     * The list's own pull-to-refresh is turned off. Refreshing comes from the SwipeRefreshLayout
     * set up in swipeRefreshInit, and paging from onLoadMore.
     */
    public void click() {
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Entry point for a search. It keeps the keyword so later pages and swipe refreshes stay
     * filtered, shows a loading dialog and restarts from page 1 with the current purchaseType.
     */
    public void getSearchHttp(String str) {
        this.kwStr = str;
        new DialogFactory();
        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    /**
     * 下拉刷新初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        // Posted so that the spinner starts after the layout is attached; handlerMessage stops it
        // when the first reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // A swipe refetches the host activity's badge counts and page 1. The cast requires the
        // host to be Activity_Store_CaiGouRuKu.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((Activity_Store_CaiGouRuKu) getActivity()).getRedPointHttp();
                getListHttp(1);
            }
        });

        // The long-press menu dialog is created here. onItemLongClick therefore depends on
        // swipeRefreshInit having run; for types "3" to "7" that happens only after refreshDate.
        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // Transfer is offered only on product lists. On confirmation the row at currentPos
                // is sent to the endpoint matching purchaseType: moveQHOrderHttp for "3"
                // (shortage) and moveQHOrderHttp1 for "5" (warning).
                if (name.contains("转交给生产部")) {
                    Dialog_Center center = new Dialog_Center(getActivity(), "是否将该缺货单转交给生产部？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Reads currentPos when the user confirms, not when the menu opened.
                            // The index is the one stored by the long press that opened the menu.
                            if (purchaseType.equals("3")) {
                                String id = list1.get(currentPos).getId();
                                moveQHOrderHttp(id);
                            } else if (purchaseType.equals("5")) {
                                String id = list1.get(currentPos).getId();
                                moveQHOrderHttp1(id);
                            }

                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if (name.contains("采购入库记录")) {
                    // The records screen receives a product id. Product lists send the list1 row's
                    // id, and material lists send the list row's productid.
                    Intent intent = new Intent(getActivity(), Activity_jilu_caigou_yujing.class);
                    if (purchaseType.equals("3") || purchaseType.equals("5")) {
                        intent.putExtra("Productid", list1.get(currentPos).getId());
                    } else {
                        intent.putExtra("Productid", list.get(currentPos).getProductid());
                    }
                    startActivity(intent);
                }
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Maps the "type" argument to purchaseType and ftype. Types "1" and "2" set up swipe refresh
     * and load at once. Types "3" to "7" hide the list behind the waiting panel and load only when
     * fragment_Waiting_Listen calls refreshDate. Example: type "6" gives purchaseType "6" and
     * ftype "2", so the request is FindWuLiaoYujing with ftype=2. With no arguments nothing is
     * configured or loaded.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            if (type.equals("1")) {
                swipeRefreshInit();
                purchaseType = "3";
                getListHttp(1);

            } else if (type.equals("2")) {
                swipeRefreshInit();
                purchaseType = "4";
                getListHttp(1);
            } else if (type.equals("3")) {
                // refreshDate swaps the waiting panel for the list and shows a loading dialog. It
                // then builds swipe refresh and the long-press dialog and loads page 1. Types "3"
                // to "7" repeat this body.
                fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
                    @Override
                    public void refreshDate() {
                        waiting.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
                        swipeRefreshInit();
                        getListHttp(1);
                    }
                });
                // Type "3" is the only waiting type that shows product warnings (list1) instead of
                // material warnings.
                purchaseType = "5";
                listView.setVisibility(View.GONE);
                waiting.setVisibility(View.VISIBLE);
            } else if (type.equals("4")) {
                fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
                    @Override
                    public void refreshDate() {
                        waiting.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
                        swipeRefreshInit();
                        getListHttp(1);
                    }
                });
                // Types "4" to "7" all use purchaseType "6" and differ only in ftype, which
                // getListHttp sends as the "ftype" query value.
                purchaseType = "6";//待入库
                ftype = "4";
                listView.setVisibility(View.GONE);
                waiting.setVisibility(View.VISIBLE);
            } else if (type.equals("5")) {
                fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
                    @Override
                    public void refreshDate() {
                        waiting.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
                        swipeRefreshInit();
                        getListHttp(1);
                    }
                });
                purchaseType = "6";//待采购
                ftype = "1";
                listView.setVisibility(View.GONE);
                waiting.setVisibility(View.VISIBLE);
            } else if (type.equals("6")) {
                fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
                    @Override
                    public void refreshDate() {
                        waiting.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
                        swipeRefreshInit();
                        getListHttp(1);
                    }
                });
                purchaseType = "6";//待完工
                ftype = "2";
                listView.setVisibility(View.GONE);
                waiting.setVisibility(View.VISIBLE);
            } else if (type.equals("7")) {
                fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
                    @Override
                    public void refreshDate() {
                        waiting.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
                        swipeRefreshInit();
                        getListHttp(1);
                    }
                });
                purchaseType = "6";//待提货
                ftype = "3";
                listView.setVisibility(View.GONE);
                waiting.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds and sends one page request. "maxid" carries the page number and "fcount" the fixed
     * page size 15, which httpBackInfo compares against to decide whether more pages exist. The
     * XutilsHttpUtil is new for each call and posts its reply to handlerHolder.
     */
    private void getListHttp(int pageNow) {
        // Recorded before sending so that httpBackInfo knows whether to clear or to append.
        currentPage = pageNow;
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        // Product shortage asks Findquehuoproduct with type 0, which the inline comment calls
        // workshop purchases awaiting merge.
        if (purchaseType.equals("3")) {
            params.addQueryStringParameter("state", "1000");
            params.addQueryStringParameter("type", "0");//0--待合并车间采购  1--待合并仓管采购
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Findquehuoproduct&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (purchaseType.equals("4")) {
            params.addQueryStringParameter("state", "1000");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoQuehuo&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (purchaseType.equals("5")) {
            params.addQueryStringParameter("type", "0");//采购入库预警  0 -- 待确认   1--已入库
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Findyujingproduct&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (purchaseType.equals("6")) {
            params.addQueryStringParameter("state", "1000");
            params.addQueryStringParameter("ftype", ftype);//车间采购  1--待采购  2--待完工  3--待提货 4--待入库  5--已入库
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoYujing&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

    }

    /**
     * Parses a list reply. A "state" of "false" shows the server message and returns before lists,
     * paging or the load-more footer change. Page 1 clears the backing list and installs a new
     * adapter; later pages append and notify the existing adapter. nextPage is recomputed at the
     * end.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
                return;
            }

            //列表数据
            if (purchaseType.equals("3") || purchaseType.equals("5")) {
                Type mType = new TypeToken<List<Entity_Work.Entity_Product>>() {
                }.getType();
                if (currentPage == 1) {
                    list1.clear();
                }
                // The parsed page replaces listTemp1 and is appended, so list1 holds every page
                // loaded since the last page-1 reply.
                listTemp1 = new Gson().fromJson(object.getString("data"), mType);
                list1.addAll(listTemp1);
                // For an empty result only the no-data text changes, and the load-more flag keeps
                // its previous value.
                if (list1.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                    // A short page ends paging: 15 rows leave load-more on, 7 rows turn it off.
                    if (listTemp1.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
            } else {
                Type mType = new TypeToken<List<Entity_Work>>() {
                }.getType();
                if (currentPage == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(object.getString("data"), mType);
                list.addAll(listTemp);
                if (list.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
            }

            // Page 1 builds a new adapter over the shared list object. Later pages rely on that
            // adapter existing and only notify it.
            if (purchaseType.equals("3")) {
                if (currentPage == 1) {
                    adapter3 = new Adapter_Product_List(getActivity(), list1);
                    listView.setAdapter(adapter3);
                } else {
                    adapter3.notifyDataSetChanged();
                }
            } else if (purchaseType.equals("4")) {
                if (currentPage == 1) {
                    // Both material adapters wrap list with src "Activity_Store_RuKu" and differ
                    // only in cgrkType, which they pass to the purchase screen.
                    adapter4 = new Adapter_QueHuo_WuLiao(getActivity(), list, "Activity_Store_RuKu");
                    adapter4.setCgrkType("wuliaoquehuo");
                    listView.setAdapter(adapter4);
                } else {
                    adapter4.notifyDataSetChanged();
                }
            } else if (purchaseType.equals("5")) {
                if (currentPage == 1) {
                    adapter5 = new Adapter_Product_List1(getActivity(), list1);
                    listView.setAdapter(adapter5);
                } else {
                    adapter5.notifyDataSetChanged();
                }
            } else if (purchaseType.equals("6")) {
                if (currentPage == 1) {
                    adapter6 = new Adapter_QueHuo_WuLiao(getActivity(), list, "Activity_Store_RuKu");
                    adapter6.setCgrkType("wuliaoyujing");
                    listView.setAdapter(adapter6);
                } else {
                    adapter6.notifyDataSetChanged();
                }
            }

            // Ends the load-more footer after every successful parse, whether or not rows arrived.
            listView.onLoadMoreComplete();
            int size = (purchaseType.equals("3") || purchaseType.equals("5")) ? list1.size() : list.size();
            // nextPage comes from the accumulated rows: 30 rows gives ceil(2.0)+1 = 3, and 31 rows
            // gives ceil(2.07)+1 = 4.
            nextPage = (int) Math.ceil((size / 15.0)) + 1;
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        // Continues the same query from the page computed by the last httpBackInfo; purchaseType
        // and kwStr stay as they were.
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts the list position down by one to get the backing-list index; tapping position 3
        // selects row 2.
        currentPos = position - 1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same index shift as onItemClick. Returning true consumes the long press so no plain
        // click follows.
        currentPos = position - 1;
        listSelect.clear();
        for (int i = 0; i < typeArray1.length; i++) {
            Entity_Sign entity = new Entity_Sign();
            // Product lists ("3", "5") get both entries. Any other list gets only the records
            // entry, and the loop stops after its first pass.
            if (purchaseType.equals("3") || purchaseType.equals("5")) {
                entity.setName(typeArray1[i]);
                listSelect.add(entity);
            } else {
                entity.setName(typeArray1[0]);
                listSelect.add(entity);
                break;
            }
        }
        // dialog_List exists only after swipeRefreshInit has run.
        dialog_List.dialogInit(listSelect);
        return true;
    }

    /**
     * @param result 标记已读
     */
    private void readBackInfo(String result) {
        // Handles what 202. Only a "false" state has an effect, which is to show the server
        // message.
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    public void allHasReadHttp(){

    }
    /**
     * @param result 全部标记已读
     */
    private void allHasReadBackInfo(String result) {

    }

    /**
     * 转交给生产部
     */
    private void moveQHOrderHttp(String quehuoid) {
        // A black saving dialog replaces dialog; handlerMessage dismisses it when the reply
        // arrives.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));

        // Sends a product-shortage row to the production department as "quehuoid" through
        // Change_QuehuoToSc. It reuses xhu from the last list request, so the reply arrives at
        // this fragment's handlerMessage, which passes what 203 here.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("quehuoid", quehuoid);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Change_QuehuoToSc&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void moveQHOrderBackInfo(String result) {
        // Shows the server message in both outcomes. On success it removes the row at currentPos
        // from list1, redraws, shows the no-data text when nothing is left and refreshes the
        // host's badge counts.
        try {
            JSONObject object = new JSONObject(result);
            String state = object.getString("state");
            DialogFactory.showToastLong(getActivity(), object.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            list1.remove(currentPos);
            // adapter3 exists whenever this runs, because only purchaseType "3" calls
            // moveQHOrderHttp and that type's page 1 creates adapter3.
            adapter3.notifyDataSetChanged();
            if (list1.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            }

            ((Activity_Store_CaiGouRuKu) getActivity()).getRedPointHttp();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 转交给生产部
     */
    private void moveQHOrderHttp1(String quehuoid) {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));

        // Warning counterpart of moveQHOrderHttp: the row id goes out as "yujingid" to
        // Change_YujingToSc through xutilsHttp_7, and handlerMessage passes what 207 to
        // moveQHOrderBackInfo1.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("yujingid", quehuoid);
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Change_YujingToSc&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void moveQHOrderBackInfo1(String result) {
        // Same steps as moveQHOrderBackInfo, but it redraws adapter5, which exists for
        // purchaseType "5", the only type that calls moveQHOrderHttp1.
        try {
            JSONObject object = new JSONObject(result);
            String state = object.getString("state");
            DialogFactory.showToastLong(getActivity(), object.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            list1.remove(currentPos);
            adapter5.notifyDataSetChanged();
            if (list1.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            }

            ((Activity_Store_CaiGouRuKu) getActivity()).getRedPointHttp();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the purchase screen's result. Code 1 removes the row whose index came back in
        // the "pos" extra. Code 3 shows a loading dialog, refreshes badge counts and reloads page
        // 1. A null Intent is ignored for every code.
        if (data != null) {
            if (resultCode == 1) {
                // Integer.parseInt yields a primitive int, so remove drops by index rather than by
                // value; a non-numeric "pos" throws NumberFormatException.
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                if (purchaseType.equals("3")) {
                    adapter3.notifyDataSetChanged();
                }else if (purchaseType.equals("5")) {
                    adapter5.notifyDataSetChanged();
                }
            } else if (resultCode == 3) {
                dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
                ((Activity_Store_CaiGouRuKu) getActivity()).getRedPointHttp();
                getListHttp(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies, marks the fragment as gone for any reply still in flight, and
        // tells the last request helper to finish.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            switch (message.what) {
                case 200: // 请求成功,返回解析的数据
                    httpBackInfo(message.obj.toString());
                    break;
                case 202: //标记已读
                    readBackInfo(message.obj.toString());
                    break;
                case 204://全部已读
                    allHasReadBackInfo(message.obj.toString());
                    break;
                case 203://转交给生产部
                    moveQHOrderBackInfo(message.obj.toString());
                    break;
                case 207://转交给生产部
                    moveQHOrderBackInfo1(message.obj.toString());
                    break;
                case 404:
                    // On failure nextPage is not advanced and load-more is switched back on, so
                    // scrolling retries the same page.
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list1.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * 成品缺货Adapter
     */
    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> listProduct;

        public Adapter_Product_List(Context context,
                                    List<Entity_Work.Entity_Product> list) {
            this.context = context;
            this.listProduct = list;
        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int item) {
            return listProduct.get(item);
        }

        @Override
        public long getItemId(int id) {
            // Row id is simply the position.
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // ViewHolder pattern: the row's views are looked up once per inflated view and reused
            // when the list recycles convertView.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_quehuo_pro_caigou, null);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(listProduct.get(position).getName());
            holder.text2.setVisibility(View.GONE);
            holder.text3.setText(listProduct.get(position).getGuige());
            // Each figure is followed by unit1: shortage, current stock, available stock, pending
            // inbound and purchase cap.
            holder.text4.setText("缺货:"
                    + listProduct.get(position).getQuehuocount()
                    + listProduct.get(position).getUnit1()
                    + "  当前库存:" + listProduct.get(position).getCount()
                    + listProduct.get(position).getUnit1()
                    + "  可用库存:" + listProduct.get(position).getRealcount()
                    + listProduct.get(position).getUnit1()
                    + "  待交入库:" + listProduct.get(position).getCgcount()
                    + listProduct.get(position).getUnit1()
                    + "  采购上限:" + listProduct.get(position)
                    .getShangxian() + listProduct.get(position).getUnit1());
            holder.ruKuBtn.setText("采购入库");
            // A new listener on each bind captures this row's position for "alertid". "pos"
            // carries the static currentPos from the last tap or long press instead.
            holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
                    intent.putExtra("src", "Activity_Store_RuKu");
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("cgrkType", "chengpinquehuo");
                    intent.putExtra("orderid", "");
                    intent.putExtra("alertid", listProduct.get(position).getId());
                    intent.putExtra("id", 0 + "");
                    intent.putExtra("name", "成品");
                    intent.putExtra("purchaseType", purchaseType);
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, ruKuBtn;
        }
    }

    /**
     * 成品预警Adapter
     */
    public static class Adapter_Product_List1 extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> listProduct;

        public Adapter_Product_List1(Context context,
                                     List<Entity_Work.Entity_Product> list) {
            this.context = context;
            this.listProduct = list;
        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int item) {
            return listProduct.get(item);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder = null;
            if (convertView == null) {
                holder = new ViewHolder1();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_quehuo_pro_caigou, null);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder1) convertView.getTag();
            }
            holder.text1.setText(listProduct.get(position).getName());
            // text2 is cleared here, whereas the shortage adapter hides it.
            holder.text2.setText("");
            holder.text3.setText(listProduct.get(position).getGuige());
            // Figures, each followed by unit1: pending inbound, shortage, current stock, available
            // stock and minimum stock.
            holder.text4.setText("待交入库:" + listProduct.get(position).getCgcount()
                    + listProduct.get(position).getUnit1()
                    + "    缺货:" + listProduct.get(position).getQuehuocount()
                    + listProduct.get(position).getUnit1() + "    当前库存:"
                    + listProduct.get(position).getCount()
                    + listProduct.get(position).getUnit1() + "    可用库存:"
                    + listProduct.get(position).getRealcount()
                    + listProduct.get(position).getUnit1() + "    最低库存:"
                    + listProduct.get(position).getMincount()
                    + listProduct.get(position).getUnit1());
            holder.ruKuBtn.setText("采购入库");

            holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stores this row as the shared currentPos before launching, so "pos" and
                    // "alertid" refer to the same row; cgrkType is "chengpinyujing".
                    currentPos = position;
                    Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
                    intent.putExtra("src", "Activity_Store_RuKu");
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("cgrkType", "chengpinyujing");
                    intent.putExtra("orderid", "");
                    intent.putExtra("alertid", listProduct.get(position).getId());
                    intent.putExtra("id", 0 + "");
                    intent.putExtra("name", "成品");
                    intent.putExtra("purchaseType", purchaseType);
                    ((Activity) context).startActivityForResult(intent, 1);

                }
            });

            return convertView;
        }

        private class ViewHolder1 {
            private TextView text1, text2, text3, text4, ruKuBtn;
        }
    }

    /**
     * 物料缺货预警
     */
    public static class Adapter_QueHuo_WuLiao extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        private Context context;
        private List<Entity_Work> list;
        private Adapter_Product_Out adapterProduct;
        /**
         * Caller tag. Both constructions in this file pass "Activity_Store_RuKu", which selects
         * the "采购入库" button text and the extras sent to the purchase screen.
         */
        private String src;
        /**
         * Forwarded to the purchase screen only when src is "Activity_Store_RuKu".
         */
        private String cgrkType;

        private XutilsHttpUtil xhu = null;
        private RequestParams params;
        private HandlerUtils.HandlerHolder handlerHolder = null;
        private Dialog dialog;
        /**
         * Index of the row whose button was last tapped in this adapter; it shadows the outer
         * static currentPos.
         */
        private int currentPos;

        public Adapter_QueHuo_WuLiao(Context context,
                                     List<Entity_Work> list, String src) {
            this.list = list;
            this.context = context;
            this.src = src;
            // Created per adapter, so replies to this adapter's own requests go to its
            // handlerMessage and not to the fragment's.
            handlerHolder = new HandlerUtils.HandlerHolder(this);
        }

        public void setCgrkType(String cgrkType) {
            this.cgrkType = cgrkType;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int item) {
            return list.get(item);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_workshop_ylwuliao, null);

                holder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.listViewProduct = (ListView) convertView.findViewById(R.id.listViewProduct);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (src.equals("Activity_Store_RuKu")) {
                holder.ruKuBtn.setText("采购入库");
            } else {
                holder.ruKuBtn.setText("采购");
            }

            // The row header shows the record's ftype text, which is also sent as "name" when the
            // button is tapped.
            holder.type.setText(list.get(position).getFtype());
            // Copies the row's fields into a one-element product list for the nested adapter; this
            // list is rebuilt on every bind.
            final List<Entity_Work.Entity_Product> listProduct = new ArrayList<Entity_Work.Entity_Product>();
            Entity_Work.Entity_Product entityProduct = new Entity_Work.Entity_Product();
            entityProduct.setName(list.get(position).getName());
            entityProduct.setProductid(list.get(position).getProductid());
            entityProduct.setCount(list.get(position).getCount());
            entityProduct.setProductcount(list.get(position).getProductcount());
            entityProduct.setUnit1(list.get(position).getUnit1());
            entityProduct.setUnit3(list.get(position).getUnit3());
            entityProduct.setKucun((list.get(position).getKucun()));
            entityProduct.setRijun(list.get(position).getRijun());
            entityProduct.setRealcount(list.get(position).getRealcount());
            entityProduct.setDuanque(list.get(position).getDuanque());
            entityProduct.setMincount(list.get(position).getMincount());
            entityProduct.setDmincount(list.get(position).getDmincount()); //动态最低采购
            entityProduct.setCgcount(list.get(position).getCgcount()); //待交入库
            entityProduct.setKeyongday(list.get(position).getKeyongday()); //可用天数
            entityProduct.setQuehuocount(list.get(position).getQuehuocount());

            // The cap is shown as shangxian2 with shangxian1 in brackets, e.g. "200" and "10" give
            // "200(10)". It stays unset when shangxian2 is empty.
            if (!Utils.isEmpty(list.get(position).getShangxian2())) {
                entityProduct.setShangxian(list.get(position).getShangxian2() + "(" + list.get(position).getShangxian1() + ")");
            }

            listProduct.add(entityProduct);

            // Overwritten on every bind, so the field refers only to the adapter of the last row
            // bound.
            adapterProduct = new Adapter_Product_Out(context, listProduct, position);
            holder.listViewProduct.setAdapter(adapterProduct);

            // Stores the tapped row as currentPos and opens the purchase screen. "src" is
            // translated from this adapter's src, "id" carries the row's flag and "proid" its
            // product id.
            holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);

                    if (src.equals("quehuo")) {
                        intent.putExtra("src", "wuliaoquehuo");
                    } else if (src.equals("yujing")) {
                        intent.putExtra("src", "wuliaoyujing");
                    } else if (src.equals("Activity_Store_RuKu")) {
                        intent.putExtra("src", "Activity_Store_RuKu");
                        intent.putExtra("cgrkType", cgrkType);
                    } else {
                        intent.putExtra("src", src);
                    }

                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("id", list.get(position).getFlag());
                    intent.putExtra("proid", list.get(position).getProductid());
                    intent.putExtra("name", list.get(position).getFtype());

                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });

            return convertView;
        }

        /**
         * 待交入库/采购入库 Adapter
         */
        public class Adapter_Product_Out extends BaseAdapter {
            private Context context;
            private List<Entity_Work.Entity_Product> listProduct;
            private int partentPos;

            public Adapter_Product_Out(Context context, List<Entity_Work.Entity_Product> list, int partentPos) {
                this.context = context;
                this.listProduct = list;
                this.partentPos = partentPos;
            }

            @Override
            public int getCount() {
                return listProduct.size();
            }

            @Override
            public Object getItem(int item) {
                return listProduct.get(item);
            }

            @Override
            public long getItemId(int id) {
                return id;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.adapter_storekeeper_wuliao_prolist, null);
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
                    holder.text12 = (TextView) convertView.findViewById(R.id.text12);
                    holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);

                    holder.text13 = (TextView) convertView.findViewById(R.id.text13);
                    holder.text14 = (TextView) convertView.findViewById(R.id.text14);

                    holder.listView = (ListView) convertView.findViewById(R.id.listView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.text1.setText(listProduct.get(position).getName());
                // Spec line: unit3, then "x", productcount and unit1 per piece. For example "箱",
                // "20" and "个" give "规格:箱x20个/件".
                holder.text2.setText("规格:" + listProduct.get(position).getUnit3() + "x" + listProduct.get(position).getProductcount() + listProduct.get(position).getUnit1() + "/件");

                holder.text5.setText("库存:" + (listProduct.get(position).getKucun() + listProduct.get(position).getUnit1()));
                holder.text6.setText("可用:" + (listProduct.get(position).getRealcount() + listProduct.get(position).getUnit1()));
                holder.text13.setText("短缺:" + (listProduct.get(position).getDuanque() + listProduct.get(position).getUnit1()));
                holder.text14.setText("需出库:" + (listProduct.get(position).getCount() + listProduct.get(position).getUnit1()));

                holder.text7.setText("最低库存:" + listProduct.get(position).getMincount() + listProduct.get(position).getUnit1());
                // A blank daily-average value is shown as 0.
                holder.text8.setText("日均出库:" + ((Utils.isEmpty(listProduct.get(position).getRijun()) ? 0 : listProduct.get(position).getRijun()) + listProduct.get(position).getUnit1()));

                holder.text11.setText(listProduct.get(position).getKeyongday());
                holder.text12.setText("缺货:" + listProduct.get(position).getQuehuocount() + listProduct.get(position).getUnit1());

                // These visibilities are set on every bind so a recycled row cannot keep an
                // earlier state; text3, text4 and text12 are always hidden.
                holder.layout1.setVisibility(View.VISIBLE);
                holder.text11.setVisibility(View.VISIBLE);//可用天数
                holder.text12.setVisibility(View.GONE);


                holder.text3.setVisibility(View.GONE);
                holder.text4.setVisibility(View.GONE);

                // The label depends on the outer adapter's src. "yujing" and "quehuo" show pending
                // inbound, and any other src, including "Activity_Store_RuKu", shows the same
                // number as purchased.
                if (src.equals("yujing")) {
                    holder.text9.setText("待交入库:" + listProduct.get(position).getCgcount() + listProduct.get(position).getUnit1());
                } else if (src.equals("quehuo")) {
                    holder.text9.setText("待交入库:" + listProduct.get(position).getCgcount() + listProduct.get(position).getUnit1());
                } else {
                    holder.text9.setText("已采购:" + listProduct.get(position).getCgcount() + listProduct.get(position).getUnit1());
                }

                // The cap is written only when present. Any value containing "未设置" (not set) is
                // shown as that word alone.
                if (!Utils.isEmpty(listProduct.get(position).getShangxian())) {
                    if (listProduct.get(position).getShangxian().contains("未设置")) {
                        holder.text10.setText("采购上限:未设置");
                    } else {
                        holder.text10.setText("采购上限:" + (listProduct.get(position).getShangxian()));
                    }
                }

                return convertView;
            }

            private class ViewHolder {
                private TextView text1, text2, text3, text4,
                        text5, text6, text7, text8, text9, text10, text11, text12, text13, text14;
                private ListView listView;
                private LinearLayout layout1;
            }
        }

        private class ViewHolder {
            private TextView ruKuBtn, type;
            private ListView listViewProduct;
        }

        @Override
        public void handlerMessage(Message message) {
            // Dismisses this adapter's dialog on every reply and passes only what 200 on to
            // jiaokuBackInfo.
            DialogFactory.dialogDismiss(context, dialog);
            switch (message.what) {
                case 200: // 请求成功,返回解析的数据
                    jiaokuBackInfo(message.obj.toString());
                    break;
            }
        }

        private void jiaokuHttp() {
            // Saves a material outbound record for the row at this adapter's currentPos, sending
            // its productid and count; the reply comes back to this adapter's handlerMessage.
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
            xhu = new XutilsHttpUtil(context, handlerHolder);

            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("productid", list.get(currentPos).getProductid());
            params.addQueryStringParameter("count", list.get(currentPos).getCount());
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_WuLiaoChuKu&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

        private void jiaokuBackInfo(String result) {
            // Shows the server message in both outcomes. On success it removes the row and
            // redraws. list is the fragment's own list object, so the fragment sees the removal
            // too.
            try {
                JSONObject object = new JSONObject(result);
                String state = object.getString("state");
                DialogFactory.showToastLong(context, object.getString("msg"));
                if (state.equals("false")) {
                    return;
                }

                list.remove(currentPos);
                notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }

    }
}
