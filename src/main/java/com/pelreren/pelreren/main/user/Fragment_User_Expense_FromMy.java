/*
 * Shows a paged list of approval orders filtered by the src argument, lets the user approve,
 * reject, withdraw, mark read and comment on them, and keeps a local database cache in step with
 * the server. onCreateView inflates once, and otherInit sets the filters and then, on a worker
 * thread, either reads a cached page or calls getListHttp. Server replies and database queries
 * both feed setDataToList, which builds display rows into listTemp, and handler message 20 makes
 * adapterInit move them into list. Row actions find their row through the shared currentPos, and
 * approval takes extra input from detail_repair and userids_shenhe, which must be set before
 * piZhunHttp runs.
 */
package com.pelreren.pelreren.main.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Reply_List;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.entity.Entity_Product_ExtendsGeen;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.Entity_ShHeOrder_KuaiJi;
import com.pelreren.pelreren.entity.Entity_ShenHe_Order;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_TuiKu;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_FeiYong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_FeiYongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShenHe_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.UrlUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.Save_XunYou_TongOrBo;
import com.pelreren.pelreren.work.kucunpandian.Activity_Product_PD_ChengPin;
import com.pelreren.pelreren.work.kucunpandian.Activity_Product_WuLiaoPanDian_ByFu;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发起的
 */
public class Fragment_User_Expense_FromMy extends Fragment implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {
    /**
     * Inflated once and kept, so onCreateView returns the same view on later calls and the init
     * methods run only for the first inflation.
     */
    private View view;
    private RecyclerView recyclerView;
    private LinearLayout titleLayout;
    private TextView text2, noData, text5;
    private XutilsHttpUtil xhu = null;
    /**
     * src comes from the fragment arguments and picks the filter; otherInit derives postid,
     * stateshenhe, moneytype and filtersee from it, and getListHttp sends them. kwStr is the
     * search keyword, and while it is non-empty httpBackInfo shows server rows as returned.
     * detail_repair and userids_shenhe are scratch inputs for piZhunHttp, written by whichever
     * branch calls it.
     */
    private String src, kwStr = "", postid = "", myid = "", detail_repair = "", userids_shenhe = "", stateshenhe = "", moneytype = "", filtersee = "";
    private String alldaifu, feiyongTime = "";
    /**
     * sort is sent with every list request; src 8 to 13 do not assign it, so for them it stays
     * null.
     */
    private String sort, sorttype;
    private RequestParams params;
    /**
     * Page number asked for on the next load-more, computed in adapterInit from the number of rows
     * shown.
     */
    private int nextPage;
    /**
     * currentPage is the page last requested, and page 1 makes adapterInit replace list instead of
     * appending. loadtype records where the last page came from: 1 for server rows shown as
     * returned, 2 for rows read back from the local database. Load-more takes its next page from
     * the same source.
     */
    private int currentPage = 1, loadtype;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handler messages that arrive afterwards do not touch the views.
     */
    private boolean ispay = true;
    private ExecutorService executorService = null;
    private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_FeiYongUtils geenDao_feiYongUtils = null;
    private GeenDao_CompanyUtils geenDao_companyUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * Sync records for the order list and for fee types. Their time_update is sent as updatetime,
     * and their time_out_duominuo decides whether cached orders are shown without asking the
     * server.
     */
    private GeenDao_Time geenDao_time, geenDao_feiyongtime;
    private Dialog_Center dialog_center = null;
    private Context mActivity = null;
    /**
     * The signed-in user's record and that user's leader. The leader stays null until it is found
     * in the database or fetched by getUserInfoByUserId with type 1.
     */
    private GeenDao_User mygeenDao_user, geenDao_LeaderUser;
    private Entity_Sign entity_sign = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Rows built by setDataToList for the latest page, which adapterInit copies into list. The
     * copy holds the same row objects, so a later edit to a listTemp row, such as a filled-in fee
     * name, also changes the row on screen.
     */
    private ArrayList<Entity_ShenHe_Order> listTemp = new ArrayList<>();
    /**
     * Rows backing the adapter; every row action indexes it with currentPos.
     */
    private ArrayList<Entity_ShenHe_Order> list = new ArrayList<>();
    private ArrayList<GeenDao_ShenHe_Order> list_Shenhe = new ArrayList<>();
    private ArrayList<GeenDao_FeiYong> list_Feiyong = new ArrayList<>();
    private Adapter_Expense adapter;
    private String[] moreArray = {""};
    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新
    /**
     * Row that the next action applies to. Click handlers set it, and callbacks on other threads
     * read it later, so a new click before a request returns moves the target.
     */
    private int currentPos;
    private int replyPos;//回复内容
    /**
     * 1 for a comment on the order, 2 for a reply to the comment at replyPos; commentHttp reads it
     * to fill in the reply target.
     */
    private int comment_index;
    private DialogCommentFragment bottomEdit;
    private Fragment_Search fragmentSearch;
    private Dialog dialog;//对话框loading
    private Save_XunYou_TongOrBo save_xunYou_tongOrBo = null;
    private String updateUsertime;
    private GeenDao_Commpany geenDao_commpany;
    /**
     * Company approval rules as a JSON object keyed by rank level, each value a comma list of
     * codes. When it is empty, approval takes the default path without rules.
     */
    private String level_shgz = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The three init calls run once, in this order, because click and adapterSetting use the
        // recyclerView and adapter that findById creates.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        // Looks up the views in the inflated layout, sets up the vertical list with a gray divider
        // and attaches the adapter.
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        noData = (TextView) view.findViewById(R.id.noData);
        titleLayout = (LinearLayout) view.findViewById(R.id.layout1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text5 = (TextView) view.findViewById(R.id.text5);
        ScrollSpeedLinearLayoutManger manger = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manger);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divide_gray_ten));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Lets the recycled-view pool keep up to 17 row views of view type 0, so more row layouts
        // are reused while scrolling.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 17);
        // The adapter wraps list itself, so any change to list followed by setNewData(list) is
        // redrawn.
        adapter = new Adapter_Expense(list);
        recyclerView.setAdapter(adapter);
    }

    public void click() {
        text5.setOnClickListener(this);
        swipeRefreshInit();
        // The sort dialog is created with an empty item handler, so choosing an entry changes
        // nothing here.
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String type, String size) {

            }
        });
        adapterSetting();
        // Shared result handler for approve and reject, passed to UrlUtils.getHttpTongOrBoHui. A
        // false state toasts the server message on the UI thread and keeps the row. Otherwise it
        // removes the row at currentPos and posts 21 to redraw; for src 6 and 7 it first writes
        // the row's state to the local database.
        save_xunYou_tongOrBo = new Save_XunYou_TongOrBo() {
            @Override
            public void success(String detail) {
                try {
                    JSONObject jsonObject = new JSONObject(detail);
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(mActivity, msg);
                            }
                        });
                        return;
                    }
                    // The state written is the one piZhunHttp or bohuiInfo put on the in-memory
                    // row before sending, so the database gets the same value the server was sent.
                    if (src.equals("6") || src.equals("7")) {
                        geenDao_shenHe_orderUtils.updateState_shenhe(list.get(currentPos).getId(), list.get(currentPos).getState_shenhe());
                    }
                    list.remove(currentPos);
                    Message msg2 = handlerHolder.obtainMessage();
                    msg2.what = 21;
                    handlerHolder.sendMessage(msg2);
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }

            @Override
            public void failure() {

            }
        };
        // Search box inside the inflated view; each keyword it reports goes to getSearchKW, which
        // reloads page 1 from the server.
        fragmentSearch = new Fragment_Search(view, getActivity());
        fragmentSearch.searchEditSettextHint("请输入单号");
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                getSearchKW(kw);
            }
        });
    }

    /**
     * Pull-to-refresh reloads page 1 from the server, keeping the current keyword and filters.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 刷新时数据从第一页开始获取
                getListHttp(1);
            }
        });
        //解决下拉和SwipeRefreshLayout的冲突
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Top of the first visible child. Zero or more, or an empty list, counts as being
                // at the top and enables refresh; a negative top, such as -40 when a row is partly
                // scrolled off, disables it so the scroll gesture is not taken as a refresh.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    //搜索关键字
    public void getSearchKW(String kw) {
        // The loading dialog is dismissed by handlerMessage when the reply or failure message
        // arrives. A non-empty kwStr makes httpBackInfo store the server rows, show them as
        // returned and set loadtype 1.
        dialog = DialogFactory.loadDialogBlack((Activity) mActivity, getResources().getString(R.string.isloading));
        kwStr = kw;
        getListHttp(1);
    }

    //获取关键字在数据库中的搜索
    public void getSearchByDataBase(String kw) {
        if (kw.length() > 0) {
            kwStr = kw;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    loadtype = 2;
                    ArrayList<GeenDao_ShenHe_Order> list = geenDao_shenHe_orderUtils.findBiaoXiaoOrderByMid(src, myid, kwStr, 1);
                    setDataToList(list);
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 20;
                    handlerHolder.sendMessage(msg);
                }
            });
        }
    }

    public void otherInit() {
        // Needs the fragment attached, because mActivity comes from getActivity and every database
        // helper is built from it.
        mActivity = getActivity();
        executorService = Executors.newCachedThreadPool();
        geenDao_timeUtils = new GeenDao_TimeUtils(mActivity);
        geenDao_userUtils = new GeenDao_UserUtils(mActivity);
        geenDao_feiYongUtils = new GeenDao_FeiYongUtils(mActivity);
        geenDao_companyUtils = new GeenDao_CompanyUtils(mActivity);
        geenDao_shenHe_orderUtils = new GeenDao_ShenHe_OrderUtils(mActivity);
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(mActivity);
        Bundle orderData = this.getArguments();
        myid = UserData.UserId(mActivity);
        if (orderData != null) {
            // Default moneytype for src values that do not clear it: 1, 2, 3 and any value that
            // matches no branch below.
            moneytype = "3,8,9";
            src = orderData.getString("src");
            // Each src value sets the filters that getListHttp sends. setDataToList and the
            // adapter compare src again to choose reviewer names, row text and buttons, so a new
            // src value needs handling there as well.
            if (src.equals("1")) {
                stateshenhe = "102";
                filtersee = "2";
                sort = "5";
            } else if (src.equals("2")) {
                stateshenhe = "1";
                filtersee = "2";
                sort = "5";
            } else if (src.equals("3")) {
                stateshenhe = "0";
                filtersee = "2";
                sort = "4";
            } else if (src.equals("4")) {
                moneytype = "";
                stateshenhe = "102";
                filtersee = "0";
                postid = "2";
                sort = "5";
            } else if (src.equals("5")) {
                postid = "2";
                moneytype = "";
                stateshenhe = "0";
                filtersee = "0";
                sort = "4";
            } else if (src.equals("6")) {
                postid = "15";
                moneytype = "";
                stateshenhe = "102";
                filtersee = "0";
                sort = "4";
            } else if(src.equals("7")){
                postid = "15";
                moneytype = "";
                stateshenhe = "0";
                filtersee = "0";
                sort = "4";
            } else if (src.equals("8")) {
                postid = "11";
                moneytype = "";
                stateshenhe = "102";
                filtersee = "0";
            } else if (src.equals("9")) {
                postid = "11";
                moneytype = "";
                stateshenhe = "0";
                filtersee = "0";
            } else if (src.equals("10")) {
                postid = "10";
                moneytype = "";
                stateshenhe = "102";
                filtersee = "0";
            } else if (src.equals("11")) {
                postid = "10";
                moneytype = "";
                stateshenhe = "0";
                filtersee = "0";
            } else if (src.equals("12")) {
                postid = "13";
                moneytype = "";
                stateshenhe = "102";
                filtersee = "0";
            } else if (src.equals("13")) {
                postid = "13";
                moneytype = "";
                stateshenhe = "0";
                filtersee = "0";
            } else if(src.equals("14")){
                postid = "";
                moneytype = "";
                stateshenhe = "1";
                filtersee = "1";
                sort = "5";
            }  else if(src.equals("15")){
                postid = "";
                moneytype = "";
                stateshenhe = "100";
                filtersee = "1";
                sort = "4";
            } else if(src.equals("16")){
                postid = "";
                moneytype = "";
                stateshenhe = "101";
                filtersee = "1";
                sort = "4";
            }else if (src.equals("17")) {
                postid = "";
                moneytype = "";
                stateshenhe = "0";
                filtersee = "2";
                sort = "4";
            }
        }
        // Shown before the worker starts and dismissed by handlerMessage on the first 20 or 404
        // message.
        dialog = DialogFactory.loadDialogBlack(mActivity, getResources().getString(R.string.isloading));
        // Database reads run off the main thread. Without a saved sync record, updateUsertime
        // becomes 0 and the server is asked for page 1.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // R.string.shenhedanju holds the numeric id of the order-list sync record.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.shenhedanju)));
                // Company rules are read once here; every approval branch reads level_shgz later.
                geenDao_commpany = geenDao_companyUtils.queryMeiziById(Long.parseLong(UserData.CompanyId(mActivity)));
                level_shgz = geenDao_commpany.getLevel_shgz();
                // The actions (通过, 驳回, 撤回) log the user's rank, also on the first visit, before any sync time is kept.
                mygeenDao_user = geenDao_userUtils.queryUserByUserId(myid);
                if (geenDao_time != null) {
                    if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                        updateUsertime = geenDao_time.getTime_update();
                    } else {
                        updateUsertime = "0";
                    }
                    // The leader is looked up only when a sync record exists. A missing leader is
                    // fetched with type 1, which stores it in geenDao_LeaderUser when the reply
                    // arrives, so an approval started before then takes the path for a missing
                    // leader.
                    if (!Utils.isEmpty(mygeenDao_user.getLeaderuserid()) && Integer.parseInt(mygeenDao_user.getLeaderuserid()) > 0) {
                        geenDao_LeaderUser = geenDao_userUtils.queryUserByUserId(mygeenDao_user.getLeaderuserid());
                        if (geenDao_LeaderUser == null) {
                            getUserInfoByUserId(1, mygeenDao_user.getLeaderuserid());
                        }
                    }
                    // Freshness check: if Utils.differ_time between the stored time_out_duominuo
                    // and now is under 15, page 1 comes from the database with loadtype 2.
                    // Otherwise the server is asked, sending the saved time_update, or 0, as
                    // updatetime.
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                        loadtype = 2;
                        ArrayList<GeenDao_ShenHe_Order> list = geenDao_shenHe_orderUtils.findBiaoXiaoOrderByMid(src, myid, kwStr, 1);
                        setDataToList(list);
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 20;
                        handlerHolder.sendMessage(msg);
                    } else {
                        getListHttp(1);
                    }
                } else {
                    updateUsertime = "0";
                    getListHttp(1);
                }
            }
        });
    }

    /**
     * 获取服务器列表
     *
     * @param currentPage 请求页数
     **/
    private void getListHttp(int currentPage) {
        // Stores the page so adapterInit knows whether to replace or append. The reply is parsed
        // by httpBackInfo inside the callback. Because that callback is treated as off the main
        // thread (its toasts go through runOnUiThread), views are changed only through handler
        // messages.
        this.currentPage = currentPage;
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(mActivity));
        //搜索关键字
        params.put("kw", kwStr);
        params.put("postid", postid);
        params.put("state_shenhe", stateshenhe);
        params.put("moneytype", moneytype);
        params.put("monthtype", "0");
        //第几页
        params.put("maxid", this.currentPage + "");
        //条数量
        params.put("fcount", "15");
        params.put("filtersee", filtersee);
        //更新时间
        params.put("updatetime", updateUsertime);
        params.put("sort", sort);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check_Multiple&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                httpBackInfo(res);//响应中心
            }
        });
    }

    /**
     * Parses a page reply: data.detail holds the orders, and count and count_domino decide how the
     * page is used. With no keyword and count above count_domino (e.g. 40 against 15), the rows
     * are stored, the order table is saved and the rows are shown as returned with loadtype 1.
     * Otherwise (e.g. 10 against 15) the rows are stored, the sync record moves forward, and page
     * currentPage is read back from the database with loadtype 2. With a keyword, the rows are
     * stored and shown as returned. A false state only toasts and posts no message.
     */
    private void httpBackInfo(String res) {
        try {
            final JSONObject jsonObject = new JSONObject(res);
            if (jsonObject.getString("state").equals("false")) {
                final String msg1 = jsonObject.getString("msg");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.showToast(mActivity, msg1);
                    }
                });
                return;
            }
            JSONObject data = jsonObject.getJSONObject("data");
            Type listType = new TypeToken<List<GeenDao_ShenHe_Order>>() {
            }.getType();
            list_Shenhe = new Gson().fromJson(data.getString("detail"), listType);
            int tempcount = data.getInt("count");
            int tempdomino = data.getInt("count_domino");
            if (Utils.isEmpty(kwStr)) {
                if (tempcount > tempdomino) {
                    if (list_Shenhe.size() != 0) {
                        geenDao_shenHe_orderUtils.insertMultMeizi(list_Shenhe);
                    }
                    loadtype = 1;
                    dataOrderAll_dataBase.saveShenHeOrder();
                    setDataToList(list_Shenhe);
                } else {
                    loadtype = 2;
                    // First sync: a new record is made with this list's id and names so that
                    // saveTime can store it.
                    if (geenDao_time == null) {
                        geenDao_time = new GeenDao_Time();
                        geenDao_time.setId(getString(R.string.shenhedanju));
                        geenDao_time.setJiekou("FIND_USERFMONEY_NEW");
                        geenDao_time.setComid(UserData.CompanyId(mActivity));
                    }
                    geenDao_time.setNow_time(Utils.getCurrentTime());
                    if (list_Shenhe.size() != 0) {
                        geenDao_shenHe_orderUtils.insertMultMeizi(list_Shenhe);
                        // The last row's updatetime is kept as the stamp for the next request's
                        // updatetime; with no rows the old stamp stays.
                        geenDao_time.setTime_update(list_Shenhe.get(list_Shenhe.size() - 1).getUpdatetime() + "");
                    }
                    // Stamps the time that otherInit's freshness check compares with now.
                    geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                    if (geenDao_timeUtils != null) {
                        dataOrderAll_dataBase.saveTime(geenDao_time);
                    }
                    // Reads the requested page back from the database so stored and newly arrived
                    // rows appear together, filtered by src, user and keyword.
                    ArrayList<GeenDao_ShenHe_Order> list = geenDao_shenHe_orderUtils.findBiaoXiaoOrderByMid(src, myid, kwStr, currentPage);
                    setDataToList(list);
                }
            } else {
                if (list_Shenhe.size() != 0) {
                    geenDao_shenHe_orderUtils.insertMultMeizi(list_Shenhe);
                }
                loadtype = 1;
                setDataToList(list_Shenhe);
            }
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Drops queued handler messages and clears ispay; callbacks still in flight may post later,
     * and ispay keeps handlerMessage from acting on them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Each message first stops the refresh spinner and dismisses the loading dialog. 20 moves
     * listTemp into the adapter, 21 only redraws list after an in-place edit, 404 shows the
     * failure, and 200 parses msg.obj as a page reply. Nothing happens once ispay is false.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(mActivity, dialog);
            switch (msg.what) {
                case 404:
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(mActivity, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    //数据加载完毕
                    httpBackInfo(msg.obj.toString());//响应中心
                    break;
                case 20:
                    //更新数据
                    adapterInit();
                    break;
                case 21:
                    adapter.setNewData(list);
                    break;
            }
        }
    }

    /**
     * 适配器初始化
     */
    private void adapterInit() {
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listTemp);
        adapter.setNewData(list);
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            if (listTemp.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        int tempNum = (int) Math.ceil(list.size() / (double) 15);
        nextPage = tempNum + 1;
    }

    /**
     * Wires paging and every row action. Load-more starts when 2 rows remain before the end and
     * follows loadtype, so a server-fed list pages from the server and a database-fed one from the
     * database. The database branch runs inside the listener, not on the worker pool.
     */
    private void adapterSetting() {
        CustomLoadMoreView customLoadMoreView = new CustomLoadMoreView();
        adapter.setLoadMoreView(customLoadMoreView);
        adapter.setPreLoadNumber(2);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage = nextPage;
                if (loadtype == 1) {
                    getListHttp(nextPage);
                } else {
                    ArrayList<GeenDao_ShenHe_Order> list = geenDao_shenHe_orderUtils.findBiaoXiaoOrderByMid(src, myid, kwStr, nextPage);
                    setDataToList(list);
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 20;
                    handlerHolder.sendMessage(msg);
                }
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The first open of an unread row marks it read locally at once. myid is appended
                // to hasread ("4,9" becomes "4,9,12" for user 12), the user's name is appended to
                // the info text, and changeHasread saves hasread to the server. Opening a row that
                // is already read does nothing.
                currentPos = position;
                if (list.get(position).getIfhasread().equals("0")) {
                    list.get(position).setIfhasread("1");
                    if (Utils.isEmpty(list.get(position).getHasread())) {
                        list.get(position).setHasread(myid);
                    } else {
                        list.get(position).setHasread(list.get(position).getHasread() + "," + myid);
                    }
                    if (!Utils.isEmpty(list.get(position).getInfo_context())) {
                        list.get(position).setInfo_context(list.get(position).getInfo_context() + "," + UserData.UserName(getContext()));
                    } else {
                        list.get(position).setInfo_context(UserData.UserName(getContext()));
                    }
                    changeHasread();
                    Fragment_User_Expense_FromMy.this.adapter.setNewData(list);
                }
            }

            /**
             * 改变已读
             **/
            private void changeHasread() {
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("comid", UserData.CompanyId(mActivity));
                params.put("checkid", list.get(currentPos).getId());
                params.put("hasread", list.get(currentPos).getHasread());
                OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Save_Check_Hasread&", params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 404;
                        handlerHolder.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            String state = jsonObject.getString("state");
                            final String msg1 = jsonObject.getString("msg");
                            if (state.equals("false")) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.showToast(getContext(), msg1);
                                    }
                                });
                                return;
                            }
                            geenDao_shenHe_orderUtils.updateHasRead(list.get(currentPos).getId(), myid);
                        } catch (JSONException e) {
                            System.out.println(e.toString());
                        }
                    }
                });
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press only records the row and consumes the event.
                currentPos = position;
                return true;
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Button clicks act on this row. infoBtn toggles the detail section, and
                // commentImg opens a comment on the order. The three review buttons ask for
                // confirmation first and then call cheHuiInfo, piZhunInfo or bohuiInfo from the
                // dialog's ok.
                currentPos = position;
                if (view.getId() == R.id.infoBtn) {
                    if (list.get(position).getIsshowinfo().equals("1")) {
                        list.get(position).setIsshowinfo("0");
                    } else {
                        list.get(position).setIsshowinfo("1");
                    }
                    adapter.setNewData(list);
                } else if (view.getId() == R.id.commentImg) {
                    comment_index = 1;
                    // Opens the soft keyboard before the comment dialog; comment_index 1 makes
                    // commentHttp send the comment with no target user.
                    Utils.toggleInput(getContext());
                    showDialogComment("", "");
                } else if (view.getId() == R.id.chexiaoBtn) {
                    //撤销
                    dialog_center = new Dialog_Center(getContext(), "确定要撤回吗?");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            cheHuiInfo();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if (view.getId() == R.id.piZhunBtn) {
                    dialog_center = new Dialog_Center(getContext(), "确定要批准吗?");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            piZhunInfo();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if (view.getId() == R.id.boHuiBtn) {
                    dialog_center = new Dialog_Center(getContext(), "确定要驳回吗?");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            bohuiInfo();//驳回
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            }

            /**
             * 批准消息
             */
            private void piZhunInfo() {
                // src 4 and 5 check the order creator's leader and the company rules. With no
                // leader, no rules, or the leader not yet loaded, they approve with state 99 and
                // userids_shenhe set to the ids that queryUserIdsByUserRanklevel returns for 99;
                // when both exist, checkUserID decides. src 6 and 7 check stock first through
                // getPanDianProduct. src 14 takes the 4 and 5 path but tests the signed-in user's
                // leader and sends 100 with no reviewers. A creator missing from the database is
                // fetched, and the decision resumes in getUserInfoByUserId.
                if (src.equals("4") || src.equals("5")) {
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            final GeenDao_User user = geenDao_userUtils.queryUserByUserId(list.get(currentPos).getCreateid());
                            if (user != null) {
                                if (!Utils.isEmpty(user.getLeaderuserid()) && Integer.parseInt(user.getLeaderuserid()) > 0) {
                                    if (Utils.isEmpty(level_shgz)) {
                                        detail_repair = "";
                                        userids_shenhe = geenDao_userUtils.queryUserIdsByUserRanklevel("99");
                                        piZhunHttp("99");
                                    } else if (geenDao_LeaderUser != null) {
                                        checkUserID(user, geenDao_LeaderUser);
                                    } else {
                                        detail_repair = "";
                                        userids_shenhe = geenDao_userUtils.queryUserIdsByUserRanklevel("99");
                                        piZhunHttp("99");
                                    }
                                } else {
                                    detail_repair = "";
                                    userids_shenhe = geenDao_userUtils.queryUserIdsByUserRanklevel("99");
                                    piZhunHttp("99");
                                }
                            } else {
                                getUserInfoByUserId(2, list.get(currentPos).getCreateid());
                            }
                        }
                    });
                } else if (src.equals("6") || src.equals("7")) {
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The product sync stamp, or 0 without one, is sent as updatetime with
                            // the stock request.
                            GeenDao_Time time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
                            String updatetime = "0";
                            if (time != null) {
                                if (!Utils.isEmpty(time.getTime_update())) {
                                    updatetime = time.getTime_update();
                                }
                            }
                            getPanDianProduct(list.get(currentPos).getDirectionid(), updatetime);
                        }
                    });
                } else if (src.equals("14")) {
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            final GeenDao_User user = geenDao_userUtils.queryUserByUserId(list.get(currentPos).getCreateid());
                            if (user != null) {
                                if (!Utils.isEmpty(mygeenDao_user.getLeaderuserid()) && Integer.parseInt(mygeenDao_user.getLeaderuserid()) > 0) {
                                    if (Utils.isEmpty(level_shgz)) {
                                        detail_repair = "";
                                        userids_shenhe = "";
                                        piZhunHttp("100");
                                    } else if (geenDao_LeaderUser != null) {
                                        checkUserID(user, geenDao_LeaderUser);
                                    } else {
                                        detail_repair = "";
                                        userids_shenhe = "";
                                        piZhunHttp("100");
                                    }
                                } else {
                                    detail_repair = "";
                                    userids_shenhe = "";
                                    piZhunHttp("100");
                                }
                            } else {
                                getUserInfoByUserId(2, list.get(currentPos).getCreateid());
                            }
                        }
                    });
                } else {
                    // userids_shenhe is not reset on this path, so piZhunHttp sends whatever value
                    // it holds.
                    detail_repair = "";
                    piZhunHttp("100");//通过
                }
            }

            /**
             * 撤销消息
             */
            private void cheHuiInfo() {
                // Withdraws the row by saving state 103 with a new log entry of type 5, which is
                // appended to the row's existing log JSON. A null log, or one that parses to null,
                // starts a new list. On success the captured order object is removed rather than
                // an index, so a later change to currentPos cannot remove a different row.
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("comid", UserData.CompanyId(getContext()));
                params.put("id", list.get(currentPos).getId());
                params.put("state_shenhe", "103");
                final Entity_ShenHe_Order chehuiOrder = list.get(currentPos);
                Type getListType = new TypeToken<List<Entity_ShHeOrder_KuaiJi>>() {
                }.getType();
                Entity_ShHeOrder_KuaiJi entity_shHeOrder_kuaiJi = new Entity_ShHeOrder_KuaiJi();
                entity_shHeOrder_kuaiJi.setUid(myid);
                entity_shHeOrder_kuaiJi.setCdate(Utils.getCurrentTime());
                entity_shHeOrder_kuaiJi.setType("5");
                entity_shHeOrder_kuaiJi.setHandleType("撤销");
                entity_shHeOrder_kuaiJi.setName(UserData.UserName(getContext()));
                entity_shHeOrder_kuaiJi.setRanklevel(mygeenDao_user.getRanklevel());
                entity_shHeOrder_kuaiJi.setRankTitle("");
                ArrayList<Entity_ShHeOrder_KuaiJi> list_temp;
                if (list.get(currentPos).getShenhelog_String() == null) {
                    list_temp = new ArrayList<>();
                    list_temp.add(entity_shHeOrder_kuaiJi);
                    params.put("detail_shenhelog", new Gson().toJson(list_temp));
                } else {
                    list_temp = new Gson().fromJson(list.get(currentPos).getShenhelog_String(), getListType);
                    if (list_temp != null) {
                        list_temp.add(entity_shHeOrder_kuaiJi);
                        params.put("detail_shenhelog", new Gson().toJson(list_temp));
                    } else {
                        list_temp = new ArrayList<>();
                        list_temp.add(entity_shHeOrder_kuaiJi);
                        params.put("detail_shenhelog", new Gson().toJson(list_temp));
                    }
                }
                // Notify list: ids from userids_shenhe that are not already present are appended,
                // then myid if it is missing. With touserids "3,5", userids_shenhe "5,9" and myid
                // 7, the result is "3,5,9" and then "3,5,9,7". An existing trailing comma is
                // reused instead of adding another.
                String touserids = list.get(currentPos).getTouserids();
                String[] tousersArray = Utils.strToArray(touserids, ",");
                boolean isExisit = false;
                for (int i = 0; i < tousersArray.length; i++) {
                    if (tousersArray[i].equals(myid)) {
                        isExisit = true;
                        break;
                    }
                }
                if (!Utils.isEmpty(userids_shenhe)) {
                    String[] tousersArray2 = Utils.strToArray(userids_shenhe, ",");
                    for (int i = 0; i < tousersArray2.length; i++) {
                        boolean isExisit1 = false;
                        for (int j = 0; j < tousersArray.length; j++) {
                            if (tousersArray2[i].equals(tousersArray[j])) {
                                isExisit1 = true;
                                break;
                            }
                        }
                        if (!isExisit1) {
                            if (touserids.endsWith(",")) {
                                touserids = touserids + tousersArray2[i];
                            } else {
                                touserids = touserids + "," + tousersArray2[i];
                            }
                        }
                    }
                }
                if (isExisit == true) {
                    params.put("touserids", touserids);
                } else {
                    if (touserids.endsWith(",")) {
                        params.put("touserids", touserids + myid);
                    } else {
                        params.put("touserids", touserids + "," + myid);
                    }
                }
                OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Save_Check_Shenhe&", params, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 404;
                        handlerHolder.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            if (jsonObject.getString("state").equals("false")) {
                                final String msg1 = jsonObject.getString("msg");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.showToast(mActivity, msg1);
                                    }
                                });
                                return;
                            }
                            // Writes state 103 to the local database, then removes the row and
                            // redraws through message 21.
                            geenDao_shenHe_orderUtils.updateState_shenhe(chehuiOrder.getId(), "103");
                            list.remove(chehuiOrder);
                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 21;
                            handlerHolder.sendMessage(msg);
                        } catch (JSONException e) {
                            System.out.println(e.toString());
                        }
                    }
                });
            }

            private void bohuiInfo() {
                // Rejects with state 101. The in-memory row takes 101 before the request, and a
                // type 2 log entry is appended as in cheHuiInfo, except that an empty log string
                // also starts a new list here. myid is added to touserids if it is missing, and
                // the reply goes to save_xunYou_tongOrBo, which removes the row.
                ArrayMap<String, String> params = new ArrayMap<>();
                params.put("comid", UserData.CompanyId(getContext()));
                params.put("id", list.get(currentPos).getId());
                params.put("state_shenhe", "101");
                list.get(currentPos).setState_shenhe("101");
                Type getListType = new TypeToken<List<Entity_ShHeOrder_KuaiJi>>() {
                }.getType();
                Entity_ShHeOrder_KuaiJi entity_shHeOrder_kuaiJi = new Entity_ShHeOrder_KuaiJi();
                entity_shHeOrder_kuaiJi.setUid(myid);
                entity_shHeOrder_kuaiJi.setCdate(Utils.getCurrentTime());
                entity_shHeOrder_kuaiJi.setType("2");
                entity_shHeOrder_kuaiJi.setHandleType("驳回");
                entity_shHeOrder_kuaiJi.setName(UserData.UserName(getContext()));
                entity_shHeOrder_kuaiJi.setRanklevel(mygeenDao_user.getRanklevel());
                entity_shHeOrder_kuaiJi.setRankTitle("");
                ArrayList<Entity_ShHeOrder_KuaiJi> list_temp;
                if (list.get(currentPos).getShenhelog_String() == null || Utils.isEmpty(list.get(currentPos).getShenhelog_String())) {
                    list_temp = new ArrayList<>();
                    list_temp.add(entity_shHeOrder_kuaiJi);
                    params.put("detail_shenhelog", new Gson().toJson(list_temp));
                } else {
                    list_temp = new Gson().fromJson(list.get(currentPos).getShenhelog_String(), getListType);
                    if (list_temp != null) {
                        list_temp.add(entity_shHeOrder_kuaiJi);
                        params.put("detail_shenhelog", new Gson().toJson(list_temp));
                    } else {
                        list_temp = new ArrayList<>();
                        list_temp.add(entity_shHeOrder_kuaiJi);
                        params.put("detail_shenhelog", new Gson().toJson(list_temp));
                    }
                }
                String touserids = list.get(currentPos).getTouserids();
                String[] tousersArray = Utils.strToArray(touserids, ",");
                boolean isExisit = false;
                for (int i = 0; i < tousersArray.length; i++) {
                    if (tousersArray[i].equals(myid)) {
                        isExisit = true;
                        break;
                    }
                }
                if (isExisit == true) {
                    params.put("touserids", touserids);
                } else {
                    if (touserids.endsWith(",")) {
                        params.put("touserids", touserids + myid);
                    } else {
                        params.put("touserids", touserids + "," + myid);
                    }
                }
                UrlUtils.getHttpTongOrBoHui(getContext(), params, save_xunYou_tongOrBo);
            }
        });
    }

    /**
     * 批准请求
     */
    private void piZhunHttp(String ranklevel) {
        // Sends approval for the row at currentPos with the argument as state_shenhe, so the
        // caller picks the next state (99, 100 or a leader's rank level). The in-memory row takes
        // that state first, a type 1 log entry with the signed-in user's rank is appended, and
        // myid joins touserids. It is called from worker and callback threads as well as the main
        // thread.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(getContext()));
        params.put("id", list.get(currentPos).getId());
        params.put("state_shenhe", ranklevel);
        list.get(currentPos).setState_shenhe(ranklevel);
        Type getListType = new TypeToken<List<Entity_ShHeOrder_KuaiJi>>() {
        }.getType();
        Entity_ShHeOrder_KuaiJi entity_shHeOrder_kuaiJi = new Entity_ShHeOrder_KuaiJi();
        entity_shHeOrder_kuaiJi.setUid(myid);
        entity_shHeOrder_kuaiJi.setCdate(Utils.getCurrentTime());
        entity_shHeOrder_kuaiJi.setType("1");
        entity_shHeOrder_kuaiJi.setHandleType("通过");
        entity_shHeOrder_kuaiJi.setName(UserData.UserName(getContext()));
        entity_shHeOrder_kuaiJi.setRanklevel(mygeenDao_user.getRanklevel());
        entity_shHeOrder_kuaiJi.setRankTitle("");
        ArrayList<Entity_ShHeOrder_KuaiJi> list_temp;
        // An existing log is parsed and extended, so earlier entries are sent back unchanged
        // together with the new one.
        if (list.get(currentPos).getShenhelog_String() == null || Utils.isEmpty(list.get(currentPos).getShenhelog_String())) {
            list_temp = new ArrayList<>();
            list_temp.add(entity_shHeOrder_kuaiJi);
            params.put("detail_shenhelog", new Gson().toJson(list_temp));
        } else {
            list_temp = new Gson().fromJson(list.get(currentPos).getShenhelog_String(), getListType);
            if (list_temp != null) {
                list_temp.add(entity_shHeOrder_kuaiJi);
                params.put("detail_shenhelog", new Gson().toJson(list_temp));
            } else {
                list_temp = new ArrayList<>();
                list_temp.add(entity_shHeOrder_kuaiJi);
                params.put("detail_shenhelog", new Gson().toJson(list_temp));
            }
        }
        String touserids = list.get(currentPos).getTouserids();
        String[] tousersArray = Utils.strToArray(touserids, ",");
        boolean isExisit = false;
        for (int i = 0; i < tousersArray.length; i++) {
            if (tousersArray[i].equals(myid)) {
                isExisit = true;
                break;
            }
        }
        if (isExisit == true) {
            params.put("touserids", touserids);
        } else {
            if (touserids.endsWith(",")) {
                params.put("touserids", touserids + myid);
            } else {
                params.put("touserids", touserids + "," + myid);
            }
        }
        // detail_repair and userids_shenhe are sent only when non-empty, so callers clear them to
        // leave them out.
        if (!Utils.isEmpty(detail_repair)) {
            //修改
            params.put("detail_repair", detail_repair);
        }
        if (!Utils.isEmpty(userids_shenhe)) {
            //修改
            params.put("userids_shenhe", userids_shenhe);
        }
        UrlUtils.getHttpTongOrBoHui(getContext(), params, save_xunYou_tongOrBo);
    }

    /**
     * 获取产品库存或者物料
     *
     * @param directionid 产品或者物料id
     **/
    private void getPanDianProduct(String directionid, String updatetime) {
        // Fetches stock for the product or material with id directionid (page 1, up to 1000 rows)
        // and stores any rows received. If count exceeds count_domino, the first returned product
        // is checked and the product table is saved; otherwise the product is read back from the
        // database by id. A false state dismisses the loading dialog and shows the message in a
        // dialog.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(getContext()));
        params.put("tyids", directionid);
        params.put("ftype", "100");
        params.put("fcount", "1000");
        params.put("maxid", "1");
        params.put("disable", "100");
        params.put("ischeck", "1");
        params.put("updatetime", updatetime);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg1 = jsonObject.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(getActivity(), dialog);
                                DialogFactory.showDialog(getActivity(), msg1);
                            }
                        });
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    int tempcount = data.getInt("count");
                    int tempdomino = data.getInt("count_domino");
                    Type listType = new TypeToken<List<GeenDao_Product>>() {
                    }.getType();
                    ArrayList<GeenDao_Product> list = new Gson().fromJson(data.getString("detail"), listType);
                    if (list.size() != 0) {
                        GeenDao_ProductUtils geenDao_productUtils = new GeenDao_ProductUtils(getActivity());
                        geenDao_productUtils.insertMultMeizi(list);
                    }
                    if (tempcount > tempdomino) {
                        if (list.size() != 0) {
                            checkProductCount(list.get(0));
                        }
                        dataOrderAll_dataBase.productInfoSave();
                    } else {
                        GeenDao_ProductUtils geenDao_productUtils = new GeenDao_ProductUtils(getActivity());
                        GeenDao_Product geenDao_product = geenDao_productUtils.queryMeiziById(Long.parseLong(directionid));
                        checkProductCount(geenDao_product);
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }

            // Compares available stock with the row's money. The product becomes a field map read
            // at "l" plus the row's ftype for stock and at that key plus "_zy" for the occupied
            // amount, so ftype "3" reads l3 and l3_zy. available = l3 - l3_zy and s = available -
            // money: with 50, 10 and 45 that is 40 and -5. If s is 0 or more, approval is sent
            // with 100; if s is negative, the dialog closes and a stock-count screen opens with
            // request code 2. A null product does nothing.
            private void checkProductCount(GeenDao_Product geenDao_product) {
                if (geenDao_product != null) {
                    Map<String, Object> map = Utils.objToMap(geenDao_product);
                    String count1 = map.get("l" + Integer.parseInt(list.get(currentPos).getFtype())).toString();
                    String count2 = map.get("l" + Integer.parseInt(list.get(currentPos).getFtype()) + "_zy").toString();
                    float zcount = 0.00f;
                    if (Float.parseFloat(count1) != 0) {
                        zcount += Float.parseFloat(count1);
                    }
                    float count = zcount;//可用库存
                    if (Float.parseFloat(count2) != 0) {
                        //占用
                        count -= Float.parseFloat(count2);
                    }
                    float s = count - Float.parseFloat(list.get(currentPos).getMoney());
                    if (s >= 0) {
                        detail_repair = "";
                        piZhunHttp("100");
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(getActivity(), dialog);
                            }
                        });
                        Type listType = new TypeToken<Entity_TuiKu>() {
                        }.getType();
                        Entity_TuiKu entity_tuiKu = new Gson().fromJson(list.get(currentPos).getOtherjson(), listType);
                        // The finished-product screen opens when the product's ftype is "0",
                        // otherwise the material screen. Only the finished-product screen is given
                        // pos, which onActivityResult reads back.
                        if (geenDao_product.getFtype().equals("0")) {
                            Intent intent = new Intent(getActivity(), Activity_Product_PD_ChengPin.class);
                            intent.putExtra("type", "2");
                            intent.putExtra("olddata", entity_tuiKu.getStartdate());
                            intent.putExtra("productid", geenDao_product.getId());
                            intent.putExtra("pname", geenDao_product.getName());
                            intent.putExtra("guige", entity_tuiKu.getGuige());
                            intent.putExtra("unit", entity_tuiKu.getUnit1());
                            intent.putExtra("zcount", Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(zcount, 6)));
                            Entity_Product_ExtendsGeen temp = new Entity_Product_ExtendsGeen();
                            temp.setGeenDao_product(geenDao_product);
                            intent.putExtra("data", temp);
                            intent.putExtra("libraryid", entity_tuiKu.getLibraryid());
                            intent.putExtra("libraryname", entity_tuiKu.getLibraryname());
                            intent.putExtra("prodata", entity_tuiKu.getStartdate());
                            intent.putExtra("count", Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(count, 6)));
                            intent.putExtra("sjkc", Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(s, 6)));
                            intent.putExtra("columnnameid", list.get(currentPos).getFtype());
                            intent.putExtra("id", list.get(currentPos).getId());
                            intent.putExtra("pos", currentPos + "");
                            startActivityForResult(intent, 2);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), Activity_Product_WuLiaoPanDian_ByFu.class);
                            intent.putExtra("type", "2");
                            intent.putExtra("xq", entity_tuiKu.getStartdate());
                            intent.putExtra("productid", list.get(currentPos).getDirectionid());
                            intent.putExtra("unit", entity_tuiKu.getUnit1());
                            // The material screen gets raw float text such as "40.0", while the
                            // finished-product screen gets values formatted by Utils.
                            intent.putExtra("zcount", zcount + "");
                            intent.putExtra("id", list.get(currentPos).getId());
                            intent.putExtra("libraryid", entity_tuiKu.getLibraryid());
                            intent.putExtra("prodata", entity_tuiKu.getStartdate());
                            intent.putExtra("count", count + "");
                            intent.putExtra("sjkc", s + "");
                            startActivityForResult(intent, 2);
                        }
                    }
                }
            }
        });
    }

    //评论对话框
    private void showDialogComment(String hint, String oldtext) {
        // Opens the comment editor. Its send button passes the text to commentHttp, which uses the
        // comment_index and replyPos set before this call.
        bottomEdit = new DialogCommentFragment(getContext(), hint, oldtext);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String content) {
                commentHttp(content);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from the stock-count screen resumes approval: the returned pos restores
        // currentPos, and the returned detail_repair is sent with state 100. Any other result
        // leaves the row as it was.
        if (requestCode == 2 && resultCode == 2) {
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
            String pos = data.getStringExtra("pos");
            detail_repair = data.getStringExtra("detail_repair");
            currentPos = Integer.parseInt(pos);
            piZhunHttp("100");
        }
    }

    /**
     * Grid adapter for one order's image URLs. Cell views are reused through the tag holder, and
     * each image is loaded by GlideImageLoader with the same placeholder for loading and failure.
     */
    class Adapter_Photo_ListViewItem extends BaseAdapter {
        private List<String> list;
        private Context context;
        private BitmapUtils bitmap;

        public Adapter_Photo_ListViewItem(Context cxt, List<String> list) {
            this.context = cxt;
            this.list = list;
            bitmap = new BitmapUtils(context);
            // 加载图片显示的图片
            bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);// 设置图片加载失败的图示
            bitmap.configDefaultLoadingImage(R.drawable.img_default_load);// 设置图片加载中的显示图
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
            // Ids are positions, so they stay stable only while the URL list is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_gridview_img, null);
                holder = new ViewHolder();
                holder.unitHead = (ImageView) view.findViewById(R.id.unitHead);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // 加载图片
            GlideImageLoader.getInstance().loadImage(context, list.get(position), R.drawable.img_default_load, R.drawable.img_default_load, holder.unitHead);
            return view;
        }

        private class ViewHolder {
            private ImageView unitHead;
        }
    }

    private Dialog_List dialog_list = null;

    /**
     * Binds one order row per entry in list. Because rows are recycled, convert sets most toggled
     * views in both branches; otherwise a view shown for one order would carry over to the next
     * order bound to that row.
     */
    private class Adapter_Expense extends BaseQuickAdapter<Entity_ShenHe_Order, BaseViewHolder> {
        // 显示的图片
        private Adapter_Photo_ListViewItem adapterImg = null;
        //回复内容
        private Adapter_Reply_List adapter_reply_list = null;
        private SpannableStringBuilder ssb;

        public Adapter_Expense(@Nullable List<Entity_ShenHe_Order> data) {
            super(R.layout.adapter_shenheorder, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, Entity_ShenHe_Order item) {
            GlideImageLoader.getInstance().loadImage(mContext, item.getHeadimg(), R.drawable.img_head, R.drawable.img_head, (ImageView) helper.getView(R.id.head));
            // Approve and reject start hidden, and the withdraw, review, info and comment buttons
            // report to onItemChildClick; the src branches below reveal the buttons a row may use.
            helper.setText(R.id.name, item.getUsername())
                    .setText(R.id.type, item.getTypename())
                    .setText(R.id.time, item.getNum())
                    .setText(R.id.state, item.getStatename())
                    .setText(R.id.ftime, item.getFtype2name())
                    .setText(R.id.title, item.getContext())
                    .setText(R.id.bak, "摘要:" + item.getBak())
                    .setText(R.id.chexiaoBtn, "撤回")
                    .setText(R.id.boHuiBtn, "驳回")
                    .setGone(R.id.boHuiBtn, false)
                    .setText(R.id.piZhunBtn, "通过")
                    .setGone(R.id.piZhunBtn, false)
                    .setText(R.id.text1, item.getInfo_context())
                    .setText(R.id.money, item.getFtypename())
                    .addOnClickListener(R.id.infoBtn)
                    .setGone(R.id.ftime, true)
                    .addOnClickListener(R.id.chexiaoBtn)
                    .addOnClickListener(R.id.boHuiBtn)
                    .addOnClickListener(R.id.piZhunBtn)
                    .addOnClickListener(R.id.commentImg);
            // Read rows show visibleLayout and hide the unread marker; unread rows do the reverse.
            if (item.getIfhasread().equals("1")) {
                helper.setGone(R.id.visibleLayout, true);
                helper.setGone(R.id.stateImg, false);
            } else {
                helper.setGone(R.id.visibleLayout, false);
                helper.setGone(R.id.stateImg, true);
            }
            if (Utils.isEmpty(item.getBak())) {
                helper.setGone(R.id.bak, false);
            } else {
                helper.setGone(R.id.bak, true);
            }
            // imgs is a comma list of paths, and each path is joined to the image server base to
            // form a full URL. For example, "/a.jpg,/b.jpg" gives two cells, and a tap opens the
            // full-screen viewer at that index with all the URLs.
            if (!Utils.isEmpty(item.getImgs())) {
                final ArrayList<String> listImg = new ArrayList<>();
                String[] imgs = Utils.strToArray(item.getImgs(), ",");
                for (int i = 0; i < imgs.length; i++) {
                    listImg.add("http://203.0.113.10:6013" + imgs[i]);
                }
                adapterImg = new Adapter_Photo_ListViewItem(mContext, listImg);
                helper.setAdapter(R.id.gridView, adapterImg);
                helper.setGone(R.id.gridView, true);
                ((GridView) helper.getView(R.id.gridView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(mContext, Activity_Skim_Image1.class);
                        intent.putExtra("image_index", position);
                        intent.putExtra("image_urls", listImg);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Clearing the grid adapter keeps a recycled row from showing another order's
                // images.
                helper.setAdapter(R.id.gridView, null);
                helper.setGone(R.id.gridView, false);
            }
            if (item.getIsshowinfo().equals("1")) {
                helper.setGone(R.id.infoLayout, true);
            } else {
                helper.setGone(R.id.infoLayout, false);
            }
            // Reviewer line, used only when setDataToList filled in reviewer names. For src 1 to 3
            // it is hidden at states 100 and 103, plain text at 102, and for numeric states up to
            // 99 the names become a clickable span. Other src values hide it at state 100 and
            // otherwise show the names, in span form only when postid is "2" and stateshenhe is
            // not "102".
            if (!Utils.isEmpty(item.getShenhe_kuaijiname())) {
                if (src.equals("1") || src.equals("2") || src.equals("3")) {
                    if (item.getState_shenhe().equals("100") || item.getState_shenhe().equals("100") || item.getState_shenhe().equals("103")) {
                        helper.setGone(R.id.content, false);
                    } else if (item.getState_shenhe().equals("102")) {
                        helper.setText(R.id.content, "正在审核会计:" + item.getShenhe_kuaijiname());
                        helper.setGone(R.id.content, true);
                    } else {
                        if (!Utils.isEmpty(item.getState_shenhe()) && Integer.parseInt(item.getState_shenhe()) <= 99) {
                            String str = "正在审核:" + item.getShenhe_kuaijiname();
                            TextView textView = helper.getView(R.id.content);
                            textView.setText(checkAutoLink(str, item.getShenhe_kuaijiname()));
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                } else {
                    if (!Utils.isEmpty(postid) && postid.equals("2")) {
                        if (item.getState_shenhe().equals("100")) {
                            helper.setGone(R.id.content, false);
                        } else if (stateshenhe.equals("102")) {
                            helper.setText(R.id.content, "正在审核:" + item.getShenhe_kuaijiname());
                            helper.setGone(R.id.content, true);
                        } else {
                            String str = "正在审核会计:" + item.getShenhe_kuaijiname();
                            TextView textView = helper.getView(R.id.content);
                            textView.setText(checkAutoLink(str, item.getShenhe_kuaijiname()));
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    } else {
                        if (item.getState_shenhe().equals("100")) {
                            helper.setGone(R.id.content, false);
                        } else {
                            helper.setText(R.id.content, "正在审核:" + item.getShenhe_kuaijiname());
                            helper.setGone(R.id.content, true);
                        }
                    }
                }
            } else {
                helper.setGone(R.id.content, false);
            }
            // Replies are listed under the row. Tapping one records the row through
            // getLayoutPosition and the reply index, and checkReplyInfo then chooses between
            // delete and reply.
            if (item.getReplylist() != null && item.getReplylist().size() > 0) {
                helper.setGone(R.id.listViewReply, true);
                adapter_reply_list = new Adapter_Reply_List(mContext, item.getReplylist());
                helper.setAdapter(R.id.listViewReply, adapter_reply_list);
                ((ListViewForScrollView) helper.getView(R.id.listViewReply)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        currentPos = helper.getLayoutPosition();
                        replyPos = position;
                        checkReplyInfo();
                    }
                });
            } else {
                helper.setGone(R.id.listViewReply, false);
            }
            // Button rules by src: 1 to 3 offer withdraw at state 102 or any numeric state under
            // 100. 4 and 5 offer approve and reject only at 102, relabeling the state. 6, 7, 10
            // and 11 offer both at 102 and under 100, with different labels.
            if (src.equals("1") || src.equals("2") || src.equals("3")) {
                if (!Utils.isEmpty(item.getState_shenhe()) && item.getState_shenhe().equals("102")) {
                    //等待审核
                    helper.setGone(R.id.chexiaoBtn, true);
                } else if (!Utils.isEmpty(item.getState_shenhe()) && Integer.parseInt(item.getState_shenhe()) < 100) {
                    helper.setGone(R.id.chexiaoBtn, true);
                } else {
                    helper.setGone(R.id.chexiaoBtn, false);
                }
            } else if (src.equals("4") || src.equals("5")) {
                if (!Utils.isEmpty(item.getState_shenhe()) && item.getState_shenhe().equals("102")) {
                    helper.setGone(R.id.piZhunBtn, true);
                    helper.setGone(R.id.boHuiBtn, true);
                    helper.setText(R.id.state, "待审核");
                } else if (!Utils.isEmpty(item.getState_shenhe()) && Integer.parseInt(item.getState_shenhe()) < 100) {
                    helper.setGone(R.id.piZhunBtn, false);
                    helper.setGone(R.id.boHuiBtn, false);
                    helper.setText(R.id.state, "待批准");
                } else {
                    helper.setGone(R.id.piZhunBtn, false);
                    helper.setGone(R.id.boHuiBtn, false);
                }
            } else if (src.equals("6") || src.equals("7")) {
                if (!Utils.isEmpty(item.getState_shenhe()) && item.getState_shenhe().equals("102")) {
                    helper.setGone(R.id.piZhunBtn, true);
                    helper.setGone(R.id.boHuiBtn, true);
                    helper.setText(R.id.state, "待审核");
                } else if (!Utils.isEmpty(item.getState_shenhe()) && Integer.parseInt(item.getState_shenhe()) < 100) {
                    helper.setGone(R.id.piZhunBtn, true);
                    helper.setGone(R.id.boHuiBtn, true);
                    helper.setText(R.id.state, "待批准");
                }
            } else if (src.equals("10") || src.equals("11")) {
                if (!Utils.isEmpty(item.getState_shenhe()) && item.getState_shenhe().equals("102")) {
                    helper.setGone(R.id.piZhunBtn, true);
                    helper.setGone(R.id.boHuiBtn, true);
                    helper.setText(R.id.state, "待审核");
                } else if (!Utils.isEmpty(item.getState_shenhe()) && Integer.parseInt(item.getState_shenhe()) < 100) {
                    helper.setGone(R.id.piZhunBtn, true);
                    helper.setGone(R.id.boHuiBtn, true);
                    helper.setText(R.id.state, "待批准");
                }
            } else if (src.equals("14")) {
                // src 14 shows approve only to users listed in the order's userids_shenhe, while
                // reject is shown to everyone.
                String[] userids = item.getUserids_shenhe().split(",");
                boolean isExisit = false;
                for (int i = 0; i < userids.length; i++) {
                    if (userids[i].equals(myid)) {
                        isExisit = true;
                        break;
                    }
                }
                if (isExisit == true) {
                    helper.setGone(R.id.piZhunBtn, true);
                    helper.setVisible(R.id.boHuiBtn, true);
                    helper.setText(R.id.state, "等待高级干部批准");
                } else {
                    helper.setGone(R.id.piZhunBtn, false);
                    helper.setGone(R.id.boHuiBtn, true);
                    helper.setText(R.id.state, "等待高级干部批准");
                }
            } else if (src.equals("15")) {
            }
        }

        /**
         * companyName receives the comma-joined reviewer names and is matched as literal text,
         * so characters such as '(' or '+' in it have no regex meaning.
         * Every match gets both spans.
         */
        private CharSequence checkAutoLink(String text, String companyName) {
            ssb = new SpannableStringBuilder(text);
            String regex = Pattern.quote(companyName);
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(ssb);
            while (m.find()) {
                // 开始索引和结束索引
                setClickableSpan(ssb, m);
            }
            return ssb;
        }

        /**
         * Colors the match with colorAccent and makes it clickable. The clickable span draws in
         * common_blue without an underline, and its exclusive-inclusive flag lets text added right
         * after the match join the span. A click only reaches gotoUrl, which logs.
         */
        private void setClickableSpan(SpannableStringBuilder ssb, Matcher m) {
            int index_qianzhi_gs_start = m.start();//开始索引
            int index_qianzhi_gs_end = m.end();//结束索引
            ClickableSpan myClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    gotoUrl();
                }

                //自定义设置点击文本的颜色和是否有下划线
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.common_blue));
                    //去除默认点击文本的下划线
                    ds.setUnderlineText(false);
                }
            };
            ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),//设置文本颜色
                    index_qianzhi_gs_start, index_qianzhi_gs_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(myClickableSpan, index_qianzhi_gs_start, index_qianzhi_gs_end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        /**
         * @Role 实现跳转逻辑
         */
        private void gotoUrl() {
            LogUtils.e("实现跳转逻辑");
        }
    }

    /**
     * Delegates to the search helper; it works only after click has created fragmentSearch.
     */
    public void getSearchLayout() {
        fragmentSearch.getSearchLayout2();
    }

    /**
     * 评论
     */
    private void commentHttp(String contentStr) {
        // Adds the new reply to the row's reply list before sending and then posts the whole list
        // as JSON. comment_index 1 leaves the target empty, and 2 targets the author of the reply
        // at replyPos. Non-empty text is URL-encoded as UTF-8, so "a b" is stored as "a+b". On
        // success the list JSON is written to the local database and message 21 redraws; on a
        // false state only a toast is shown and the reply stays in memory.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isSaveing));
        Entity_Public_Reply replylist = new Entity_Public_Reply();
        replylist.setUserid(myid);
        // A row built without replies gets an empty list so the add below works.
        if (list.get(currentPos).getReplylist() == null) {
            list.get(currentPos).setReplylist(new ArrayList<Entity_Public_Reply>());
        }
        if (comment_index == 1) {
            replylist.setTouserid("");
            replylist.setTousername("");
        } else if (comment_index == 2) {
            replylist.setTouserid(list.get(currentPos).getReplylist().get(replyPos).getUserid());
            replylist.setTousername(list.get(currentPos).getReplylist().get(replyPos).getUsername());
        }
        if (!Utils.isEmpty(contentStr)) {
            try {
                replylist.setContent(URLEncoder.encode(contentStr, "Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            replylist.setContent("");
        }
        replylist.setCreatedate(Utils.getCurrentTime());
        replylist.setUsername(UserData.UserName(getContext()));
        list.get(currentPos).getReplylist().add(replylist);
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(getContext()));
        params.put("id", list.get(currentPos).getId());
        params.put("replylist", new Gson().toJson(list.get(currentPos).getReplylist()));
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Save_check_reply&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String state = jsonObject.getString("state");
                    final String msg1 = jsonObject.getString("msg");
                    if (state.equals("false")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getContext(), msg1);
                            }
                        });
                        return;
                    }
                    geenDao_shenHe_orderUtils.updateReplyList(list.get(currentPos).getId(), new Gson().toJson(list.get(currentPos).getReplylist()));
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 21;
                    handlerHolder.sendMessage(msg);
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * @Role 检查回复列表
     */
    private void checkReplyInfo() {
        // Replies whose author id equals the signed-in id get a delete confirmation. Other replies
        // open the editor in reply mode with comment_index 2 and "回复" plus the author's name
        // passed as the old text.
        if (list.get(currentPos).getReplylist().get(replyPos).getUserid().equals(UserData.UserId(mActivity))) {
            //删除我自己的
            Dialog_Center dialog_center = new Dialog_Center(getContext(), "确定删除吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    deleteReply();
                }

                @Override
                public void cancel() {

                }
            });
        } else {
            //回复评论
            comment_index = 2;
            showDialogComment("", "回复" + list.get(currentPos).getReplylist().get(replyPos).getUsername());
        }
    }

    /**
     * 删除回复
     */
    private void deleteReply() {
        // Removes the reply locally first, then saves the shortened list the same way commentHttp
        // saves additions.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isdeleteing));
        list.get(currentPos).getReplylist().remove(replyPos);
        //保存改变
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(getContext()));
        params.put("id", list.get(currentPos).getId());
        params.put("replylist", new Gson().toJson(list.get(currentPos).getReplylist()));
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Save_check_reply&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String state = jsonObject.getString("state");
                    final String msg1 = jsonObject.getString("msg");
                    if (state.equals("false")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getContext(), msg1);
                            }
                        });
                        return;
                    }
                    geenDao_shenHe_orderUtils.updateReplyList(list.get(currentPos).getId(), new Gson().toJson(list.get(currentPos).getReplylist()));
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 21;
                    handlerHolder.sendMessage(msg);
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * @param createuserid_and_touserids 需要查询的userid
     * @Role 查找创建这个程序人的岗位等信息
     */
    private void getUserInfoByUserId(final int type, String createuserid_and_touserids) {
        // Fetches user records by id, stores them, and acts on the first one by type: 1 keeps it
        // as the leader, 2 resumes piZhunInfo with it as the order creator, and 3 does nothing.
        // When no users come back, no approval is sent.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userids", createuserid_and_touserids);
        params.put("type", "100");
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobileByUserids&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg1 = jsonObject.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg1);
                            }
                        });
                        return;
                    }
                    Type listType = new TypeToken<List<GeenDao_User>>() {
                    }.getType();
                    ArrayList<GeenDao_User> geenDao_userArrayList = new Gson().fromJson(jsonObject.getString("data"), listType);
                    if (geenDao_userArrayList.size() != 0) {
                        geenDao_userUtils.insertMultMeizi(geenDao_userArrayList);
                        //保存完毕
                        if (type == 1) {
                            geenDao_LeaderUser = geenDao_userArrayList.get(0);
                        } else if (type == 2) {
                            GeenDao_User user = geenDao_userArrayList.get(0);
                            // For src 4 and 5 the creator's leader decides the path, as in
                            // piZhunInfo; for other src values the signed-in user's leader
                            // decides. 4 and 5 send 99 with the rank-99 ids, and the others send
                            // 100 with no reviewers.
                            GeenDao_User leaderOwner = (src.equals("4") || src.equals("5")) ? user : mygeenDao_user;
                            if (!Utils.isEmpty(leaderOwner.getLeaderuserid()) && Integer.parseInt(leaderOwner.getLeaderuserid()) > 0) {
                                if (Utils.isEmpty(level_shgz)) {
                                    detail_repair = "";
                                    if (src.equals("4") || src.equals("5")) {
                                        userids_shenhe = geenDao_userUtils.queryUserIdsByUserRanklevel("99");
                                        piZhunHttp("99");
                                    } else {
                                        userids_shenhe = "";
                                        piZhunHttp("100");
                                    }
                                } else if (geenDao_LeaderUser != null) {
                                    checkUserID(user, geenDao_LeaderUser);
                                } else {
                                    detail_repair = "";
                                    if (src.equals("4") || src.equals("5")) {
                                        userids_shenhe = geenDao_userUtils.queryUserIdsByUserRanklevel("99");
                                        piZhunHttp("99");
                                    } else {
                                        userids_shenhe = "";
                                        piZhunHttp("100");
                                    }
                                }
                            } else {
                                detail_repair = "";
                                if (src.equals("4") || src.equals("5")) {
                                    userids_shenhe = geenDao_userUtils.queryUserIdsByUserRanklevel("99");
                                    piZhunHttp("99");
                                } else {
                                    userids_shenhe = "";
                                    piZhunHttp("100");
                                }
                            }
                        } else if (type == 3) {
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * @Role 查找人为自己的下属
     */
    private void checkUserID(GeenDao_User my, GeenDao_User user) {
        // Applies the company rules. The first user's rank selects a comma list in level_shgz,
        // indexed by rank(second) - rank(first) - 1, so ranks 3 and 5 read index 1, which is "1"
        // in "0,1,2". An index of -1 (equal ranks) or a code "0" approves directly, with 99 for
        // src 4 and 5 and 100 otherwise. Code "1" makes the second user the only reviewer, adds
        // them to touserids and sends their rank level as the state. Code "2" gathers users
        // through getUserDataAllBaoBei. Parse and index errors are printed, and then nothing is
        // sent.
        String myrank = my.getRanklevel();
        String rank = user.getRanklevel();
        try {
            JSONObject data = new JSONObject(level_shgz);
            String levelids = data.getString(myrank);
            int levelcount = Integer.parseInt(rank) - Integer.parseInt(myrank) - 1;
            String[] levelArray = levelids.split(",");
            if (levelcount == -1) {
                detail_repair = "";
                if (src.equals("4") || src.equals("5")) {
                    userids_shenhe = "";
                    piZhunHttp("99");
                } else {
                    userids_shenhe = "";
                    piZhunHttp("100");
                }
            } else {
                String levelids_int = levelArray[levelcount];
                if (levelids_int.equals("0")) {
                    detail_repair = "";
                    if (src.equals("4") || src.equals("5")) {
                        userids_shenhe = "";
                        piZhunHttp("99");
                    } else {
                        userids_shenhe = "";
                        piZhunHttp("100");
                    }
                } else if (levelids_int.equals("1")) {
                    userids_shenhe = user.getUserid();
                    list.get(currentPos).setTouserids(list.get(currentPos).getTouserids() + "," + user.getUserid());
                    detail_repair = "";
                    piZhunHttp(user.getRanklevel());
                } else if (levelids_int.equals("2")) {
                    // For code "2", the level is the first user's rank plus the index of the first
                    // "0" in the list: for "1,2,0" and rank 3 that is 2 + 3 = 5. With no "0" the
                    // index stays 0, so the level equals the first user's rank.
                    int index = 0;
                    for (int i = 0; i < levelArray.length; i++) {
                        if (levelArray[i].equals("0")) {
                            index = i;
                            break;
                        }
                    }
                    int curLevel = index + Integer.parseInt(myrank);
                    getUserDataAllBaoBei("" + curLevel, user.getUserid(), myrank);
                }
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 获取所有用户的被报备人
     *
     * @param leaderuserid 上级id
     **/
    private void getUserDataAllBaoBei(String ranklevel_int, final String leaderuserid, final String myrank) {
        // Fetches the users for the leader at ranklevel and stores them, saving the user table
        // when count exceeds count_domino. It then extends the row's touserids along the leader
        // chain and approves with 100, with no reviewers and no repair detail. Any exception is
        // printed, and then nothing is sent.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(getContext()));
        params.put("currentuserid", UserData.UserId(getContext()));
        params.put("userid", leaderuserid);
        params.put("ranklevel", ranklevel_int);
        params.put("updatetime", updateUsertime);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User_Leaderusers&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg1 = jsonObject.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg1);
                            }
                        });
                        return;
                    }
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    Type listType = new TypeToken<List<GeenDao_User>>() {
                    }.getType();
                    ArrayList<GeenDao_User> list = new Gson().fromJson(jsonObject1.getString("detail"), listType);
                    if (list.size() != 0) {
                        geenDao_userUtils.insertMultMeizi(list);
                    }
                    if (jsonObject1.getInt("count") > jsonObject1.getInt("count_domino")) {
                        dataOrderAll_dataBase.userInfoSave();
                    }
                    // The walk starts from the signed-in user's leader, not from leaderuserid, and
                    // builds on the row's current touserids.
                    String ids = getUserIdsByBaoBei(mygeenDao_user.getLeaderuserid(), Fragment_User_Expense_FromMy.this.list.get(currentPos).getTouserids(), myrank);
                    //找到所有人
                    userids_shenhe = "";
                    detail_repair = "";
                    Fragment_User_Expense_FromMy.this.list.get(currentPos).setTouserids(ids);
                    piZhunHttp("100");
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }

            // Recursive walk. Each positive leader id is appended, and that leader's rank is then
            // checked against the rules with the same index as in checkUserID. Codes "1" and "2"
            // continue with that leader's own leader, while "0", an index of -1, or a missing or
            // non-positive id stop the walk. For example, touserids "3" with leader 8 of rank 4
            // and myrank 3 gives "3,8" and reads index 0; if that code is "1", the walk adds 8's
            // leader next. On an error it returns the ids gathered so far.
            private String getUserIdsByBaoBei(String leaderuserid, String resultids, String myrank) {
                if (!Utils.isEmpty(leaderuserid) && Integer.parseInt(leaderuserid) > 0) {
                    resultids += "," + leaderuserid;
                    String newRet = resultids;
                    GeenDao_User leaderuser = geenDao_userUtils.queryUserByUserId(leaderuserid);
                    try {
                        JSONObject data = new JSONObject(level_shgz);
                        String levelids = data.getString(myrank + "");//所有权限
                        int levelcount = Integer.parseInt(leaderuser.getRanklevel()) - Integer.parseInt(myrank) - 1;
                        String[] levelArray = levelids.split(",");//查到权限数组
                        if (levelcount == -1) {
                            newRet = resultids;
                        } else {
                            String levelids_int = levelArray[levelcount];
                            if (levelids_int.equals("0")) {
                                newRet = resultids;
                            } else if (levelids_int.equals("1")) {
                                newRet = getUserIdsByBaoBei(leaderuser.getLeaderuserid(), resultids, myrank);
                            } else if (levelids_int.equals("2")) {
                                //递归计算
                                newRet = getUserIdsByBaoBei(leaderuser.getLeaderuserid(), resultids, myrank);
                            }
                        }
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                    return newRet;
                } else {
                    return resultids;
                }
            }
        });
    }

    /**
     * Turns database or server orders into display rows in listTemp, replacing what it held
     * before. Null or empty input leaves listTemp empty, so page 1 then shows no rows. It runs on
     * worker or callback threads and reads only the local database, apart from the fee-name
     * request it may start at the end.
     */
    private void setDataToList(ArrayList<GeenDao_ShenHe_Order> list) {
        listTemp.clear();
        if (list == null || list.size() == 0) {
            return;
        }
        List<GeenDao_User> listUser;
        String ids = "";
        for (int i = 0; i < list.size(); i++) {
            GeenDao_ShenHe_Order geenDao_shenHe_order = list.get(i);
            Entity_ShenHe_Order entity_shenHe_order = new Entity_ShenHe_Order();
            entity_shenHe_order.setId(geenDao_shenHe_order.getId());
            entity_shenHe_order.setComid(geenDao_shenHe_order.getComid());
            entity_shenHe_order.setCreatedate(geenDao_shenHe_order.getCreatedate());
            entity_shenHe_order.setCreateid(geenDao_shenHe_order.getCreateid());
            entity_shenHe_order.setMoney(geenDao_shenHe_order.getMoney());
            entity_shenHe_order.setBak(geenDao_shenHe_order.getBak());
            entity_shenHe_order.setDate_multiple(geenDao_shenHe_order.getDate_multiple());
            entity_shenHe_order.setDatetime_insert(geenDao_shenHe_order.getDatetime_insert());
            entity_shenHe_order.setDetail_shenhe(geenDao_shenHe_order.getDetail_shenhe());
            entity_shenHe_order.setImgs(geenDao_shenHe_order.getImgs());
            entity_shenHe_order.setActtype(geenDao_shenHe_order.getActtype());
            entity_shenHe_order.setMoneytype(geenDao_shenHe_order.getMoneytype());
            entity_shenHe_order.setSkipid(geenDao_shenHe_order.getSkipid());
            entity_shenHe_order.setTime(geenDao_shenHe_order.getTime());
            entity_shenHe_order.setUpdatetime(geenDao_shenHe_order.getUpdatetime());
            entity_shenHe_order.setTouserids(geenDao_shenHe_order.getTouserids());
            entity_shenHe_order.setLevel_shenhe(geenDao_shenHe_order.getLevel_shenhe());
            entity_shenHe_order.setDirectionname(geenDao_shenHe_order.getDirectionname());
            entity_shenHe_order.setDirectiontype(geenDao_shenHe_order.getDirectiontype());
            entity_shenHe_order.setDirectionid(geenDao_shenHe_order.getDirectionid());
            entity_shenHe_order.setHasread(geenDao_shenHe_order.getHasread());
            entity_shenHe_order.setPostids(geenDao_shenHe_order.getPostids());
            entity_shenHe_order.setUserids_shenhe(geenDao_shenHe_order.getUserids_shenhe());
            entity_shenHe_order.setState_shenhe(geenDao_shenHe_order.getState_shenhe());
            entity_shenHe_order.setDetail_multiple(geenDao_shenHe_order.getDetail_multiple());
            entity_shenHe_order.setMoney_wzf(geenDao_shenHe_order.getMoney_wzf());
            entity_shenHe_order.setNum(geenDao_shenHe_order.getNum());
            entity_shenHe_order.setFtype2(geenDao_shenHe_order.getFtype2());
            entity_shenHe_order.setFtype(geenDao_shenHe_order.getFtype());
            entity_shenHe_order.setOtherjson(geenDao_shenHe_order.getOtherjson());
            // Details start collapsed; infoBtn toggles them per row.
            entity_shenHe_order.setIsshowinfo("0");
            // The name and picture come from the signed-in user for their own orders, otherwise
            // from the user table, and otherwise from the first log entry's name with no picture.
            if (geenDao_shenHe_order.getCreateid().equals(myid)) {
                entity_shenHe_order.setUsername(UserData.UserName(mActivity));
                entity_shenHe_order.setHeadimg(UserData.UserHeadimg(mActivity));
            } else {
                GeenDao_User user = geenDao_userUtils.queryUserByUserId(entity_shenHe_order.getCreateid());
                if (user != null) {
                    entity_shenHe_order.setUsername(user.getUsername());
                    entity_shenHe_order.setHeadimg(user.getHeadimg());
                } else {
                    Type listType = new TypeToken<List<Entity_Notice.Entity_ShenHeLog>>() {
                    }.getType();
                    ArrayList<Entity_Notice.Entity_ShenHeLog> listShenHe = new Gson().fromJson(geenDao_shenHe_order.getDetail_shenhelog(), listType);
                    if (listShenHe.size() != 0) {
                        entity_shenHe_order.setUsername(listShenHe.get(0).getName());
                        entity_shenHe_order.setHeadimg("");
                    }
                }
            }
            // A row counts as read when myid is one of the comma ids in hasread; ids are compared
            // whole, so "12" does not match "112".
            boolean isExisit = false;
            if (!Utils.isEmpty(entity_shenHe_order.getHasread())) {
                String[] idsArray = Utils.strToArray(entity_shenHe_order.getHasread(), ",");
                for (int k = 0; k < idsArray.length; k++) {
                    if (idsArray[k].equals(myid)) {
                        isExisit = true;
                        break;
                    }
                }
            }
            if (isExisit == true) {
                entity_shenHe_order.setIfhasread("1");
            } else {
                entity_shenHe_order.setIfhasread("0");
            }
            // For moneytype 9, ftype -1 and -2 have fixed names. Other fee ids are looked up
            // locally, and ids not found are gathered into ids, each followed by a comma, for a
            // single server lookup after the loop. The money is printed as stored, including any
            // minus sign.
            if (geenDao_shenHe_order.getMoneytype().equals("9")) {
                if (geenDao_shenHe_order.getFtype().equals("-1")) {
                    entity_shenHe_order.setFtypename("员工借款");
                } else if (geenDao_shenHe_order.getFtype().equals("-2")) {
                    entity_shenHe_order.setFtypename("小金库支出");
                } else {
                    GeenDao_FeiYong temp = geenDao_feiYongUtils.queryMeiziByQueryBuilder(geenDao_shenHe_order.getFtype());
                    if (temp != null) {
                        entity_shenHe_order.setFtypename(temp.getFtype());
                    } else {
                        ids += geenDao_shenHe_order.getFtype() + ",";
                    }
                }
                if (geenDao_shenHe_order.getMoney().contains("-")) {
                    entity_shenHe_order.setContext(geenDao_shenHe_order.getDirectionname() + "\t" + geenDao_shenHe_orderUtils.getTextFromType(mActivity, geenDao_shenHe_order.getActtype(), geenDao_shenHe_order.getMoneytype()) + "\t待付款减少:" + geenDao_shenHe_order.getMoney() + "元");
                } else {
                    entity_shenHe_order.setContext(geenDao_shenHe_order.getDirectionname() + "\t" + geenDao_shenHe_orderUtils.getTextFromType(mActivity, geenDao_shenHe_order.getActtype(), geenDao_shenHe_order.getMoneytype()) + "\t待付款增加:" + geenDao_shenHe_order.getMoney() + "元");
                }
            } else if (geenDao_shenHe_order.getMoneytype().equals("3")) {
                // moneytype 3 uses the same fee lookup, but without the two fixed names.
                GeenDao_FeiYong temp = geenDao_feiYongUtils.queryMeiziByQueryBuilder(geenDao_shenHe_order.getFtype());
                if (temp != null) {
                    entity_shenHe_order.setFtypename(temp.getFtype());
                } else {
                    ids += geenDao_shenHe_order.getFtype() + ",";
                }
                if (geenDao_shenHe_order.getMoney().contains("-")) {
                    entity_shenHe_order.setContext(geenDao_shenHe_order.getDirectionname() + "\t" + geenDao_shenHe_orderUtils.getTextFromType(mActivity, geenDao_shenHe_order.getActtype(), geenDao_shenHe_order.getMoneytype()) + "\t待付款减少:" + geenDao_shenHe_order.getMoney() + "元");
                } else {
                    entity_shenHe_order.setContext(geenDao_shenHe_order.getDirectionname() + "\t" + geenDao_shenHe_orderUtils.getTextFromType(mActivity, geenDao_shenHe_order.getActtype(), geenDao_shenHe_order.getMoneytype()) + "\t待付款增加:" + geenDao_shenHe_order.getMoney() + "元");
                }
            } else if (geenDao_shenHe_order.getMoneytype().equals("12")) {
                // Types 12 to 15 read extra fields from otherjson; type 12 builds a stock-count
                // summary with getPanDian.
                Type listType = new TypeToken<Entity_TuiKu>() {
                }.getType();
                Entity_TuiKu entity_tuiKu = new Gson().fromJson(geenDao_shenHe_order.getOtherjson(), listType);
                String remarkStr = getPanDian(entity_tuiKu, geenDao_shenHe_order.getMoney());
                entity_shenHe_order.setContext(geenDao_shenHe_order.getDirectionname() + "  " + remarkStr);
            } else if (geenDao_shenHe_order.getMoneytype().equals("13")) {
                //客户
                Type listType = new TypeToken<Entity_TuiKu>() {
                }.getType();
                Entity_TuiKu entity_tuiKu = new Gson().fromJson(geenDao_shenHe_order.getOtherjson(), listType);
                String remarkStr = "客户:" + geenDao_shenHe_order.getDirectionname() + "  \n编辑内容:" + entity_tuiKu.getRecord();
                entity_shenHe_order.setContext(remarkStr);
            } else if (geenDao_shenHe_order.getMoneytype().equals("14")) {
                //产品
                Type listType = new TypeToken<Entity_TuiKu>() {
                }.getType();
                Entity_TuiKu entity_tuiKu = new Gson().fromJson(geenDao_shenHe_order.getOtherjson(), listType);
                String remarkStr = "产品:" + geenDao_shenHe_order.getDirectionname() + "  \n编辑内容:" + entity_tuiKu.getRecord();
                entity_shenHe_order.setContext(remarkStr);
            } else if (geenDao_shenHe_order.getMoneytype().equals("16")) {
                // Type 16 prints the absolute value through Double, e.g. "-30.5" as 30.5, so the
                // sign is expressed by the wording.
                if (geenDao_shenHe_order.getMoney().contains("-")) {
                    entity_shenHe_order.setContext(geenDao_shenHe_order.getDirectionname() + "\t" + geenDao_shenHe_orderUtils.getTextFromType(mActivity, geenDao_shenHe_order.getActtype(), geenDao_shenHe_order.getMoneytype()) + "\t减少:" + Math.abs(Double.parseDouble(geenDao_shenHe_order.getMoney())) + "元");
                } else {
                    entity_shenHe_order.setContext(geenDao_shenHe_order.getDirectionname() + "\t" + geenDao_shenHe_orderUtils.getTextFromType(mActivity, geenDao_shenHe_order.getActtype(), geenDao_shenHe_order.getMoneytype()) + "\t增加:" + geenDao_shenHe_order.getMoney() + "元");
                }
            } else if (geenDao_shenHe_order.getMoneytype().equals("2")) {
                //代收应收款
                String remarkStr = geenDao_shenHe_order.getDirectionname() + "   代收应收款 ";
                // These types take the absolute value through Float, which prints whole numbers
                // with a decimal: "-12" shows as 12.0, while a positive "12" is printed as stored.
                if (geenDao_shenHe_order.getMoney().contains("-")) {
                    remarkStr += "减少" + Math.abs(Float.parseFloat(geenDao_shenHe_order.getMoney())) + "元";
                    entity_shenHe_order.setContext(remarkStr);
                } else {
                    remarkStr += "增加" + geenDao_shenHe_order.getMoney() + "元";
                    entity_shenHe_order.setContext(remarkStr);
                }
            } else if (geenDao_shenHe_order.getMoneytype().equals("4")) {
                //客户欠款应收款
                String remarkStr = geenDao_shenHe_order.getDirectionname() + "   客户欠款应收款 ";
                if (geenDao_shenHe_order.getMoney().contains("-")) {
                    remarkStr += "减少" + Math.abs(Float.parseFloat(geenDao_shenHe_order.getMoney())) + "元";
                    entity_shenHe_order.setContext(remarkStr);
                } else {
                    remarkStr += "增加" + geenDao_shenHe_order.getMoney() + "元";
                    entity_shenHe_order.setContext(remarkStr);
                }
            } else if (geenDao_shenHe_order.getMoneytype().equals("5")) {
                //提成应付款
                String remarkStr = geenDao_shenHe_order.getDirectionname() + "   提成应付款 ";
                if (geenDao_shenHe_order.getMoney().contains("-")) {
                    remarkStr += "减少" + Math.abs(Float.parseFloat(geenDao_shenHe_order.getMoney())) + "元";
                    entity_shenHe_order.setContext(remarkStr);
                } else {
                    remarkStr += "增加" + geenDao_shenHe_order.getMoney() + "元";
                    entity_shenHe_order.setContext(remarkStr);
                }
            } else if (geenDao_shenHe_order.getMoneytype().equals("8")) {
                //借支
                String remarkStr = geenDao_shenHe_order.getDirectionname() + "   借支 ";
                if (geenDao_shenHe_order.getMoney().contains("-")) {
                    remarkStr += "减少待付款" + Math.abs(Float.parseFloat(geenDao_shenHe_order.getMoney())) + "元";
                    entity_shenHe_order.setContext(remarkStr);
                } else {
                    remarkStr += "增加待付款" + geenDao_shenHe_order.getMoney() + "元";
                    entity_shenHe_order.setContext(remarkStr);
                }
            } else if (geenDao_shenHe_order.getMoneytype().equals("0")) {
                //采购
                String remarkStr = geenDao_shenHe_order.getDirectionname() + "   采购 ";
                if (geenDao_shenHe_order.getMoney().contains("-")) {
                    remarkStr += "减少应付款" + Math.abs(Float.parseFloat(geenDao_shenHe_order.getMoney())) + "元";
                    entity_shenHe_order.setContext(remarkStr);
                } else {
                    remarkStr += "增加应付款" + geenDao_shenHe_order.getMoney() + "元";
                    entity_shenHe_order.setContext(remarkStr);
                }
            } else if (geenDao_shenHe_order.getMoneytype().equals("1")) {
                //自提
                String remarkStr = geenDao_shenHe_order.getDirectionname() + "   自提 ";
                if (geenDao_shenHe_order.getMoney().contains("-")) {
                    remarkStr += "减少应付款" + Math.abs(Float.parseFloat(geenDao_shenHe_order.getMoney())) + "元";
                    entity_shenHe_order.setContext(remarkStr);
                } else {
                    remarkStr += "增加应付款" + geenDao_shenHe_order.getMoney() + "元";
                    entity_shenHe_order.setContext(remarkStr);
                }
            } else if (geenDao_shenHe_order.getMoneytype().equals("6")) {
                //现付运费
                String remarkStr = geenDao_shenHe_order.getDirectionname() + "   现付运费 ";
                if (geenDao_shenHe_order.getMoney().contains("-")) {
                    remarkStr += "减少应付款" + Math.abs(Float.parseFloat(geenDao_shenHe_order.getMoney())) + "元";
                    entity_shenHe_order.setContext(remarkStr);
                } else {
                    remarkStr += "增加应付款" + geenDao_shenHe_order.getMoney() + "元";
                    entity_shenHe_order.setContext(remarkStr);
                }
            } else if (geenDao_shenHe_order.getMoneytype().equals("7")) {
                //月结运费
                String remarkStr = geenDao_shenHe_order.getDirectionname() + "   月结运费 ";
                if (geenDao_shenHe_order.getMoney().contains("-")) {
                    remarkStr += "减少应付款" + Math.abs(Float.parseFloat(geenDao_shenHe_order.getMoney())) + "元";
                    entity_shenHe_order.setContext(remarkStr);
                } else {
                    remarkStr += "增加应付款" + geenDao_shenHe_order.getMoney() + "元";
                    entity_shenHe_order.setContext(remarkStr);
                }
            } else if (geenDao_shenHe_order.getMoneytype().equals("10")) {

            } else if (geenDao_shenHe_order.getMoneytype().equals("11")) {
                //银行卡
                String remarkStr = geenDao_shenHe_order.getDirectionname() + "   银行卡 ";
                if (geenDao_shenHe_order.getMoney().contains("-")) {
                    remarkStr += "减少余额" + Math.abs(Float.parseFloat(geenDao_shenHe_order.getMoney())) + "元";
                    entity_shenHe_order.setContext(remarkStr);
                } else {
                    remarkStr += "增加余额" + geenDao_shenHe_order.getMoney() + "元";
                    entity_shenHe_order.setContext(remarkStr);
                }
            } else if (geenDao_shenHe_order.getMoneytype().equals("15")) {
                Type listType = new TypeToken<Entity_TuiKu>() {
                }.getType();
                Entity_TuiKu entity_tuiKu = new Gson().fromJson(geenDao_shenHe_order.getOtherjson(), listType);
                String remarkStr = "BOM:" + geenDao_shenHe_order.getDirectionname() + "  \n编辑内容:" + entity_tuiKu.getRecord();
                entity_shenHe_order.setContext(remarkStr);
            }
            // Type, state and second-type labels come from the order helper's lookups.
            entity_shenHe_order.setTypename(geenDao_shenHe_orderUtils.getTextFromType(mActivity, geenDao_shenHe_order.getActtype(), geenDao_shenHe_order.getMoneytype()));
            entity_shenHe_order.setStatename(geenDao_shenHe_orderUtils.getTextFromState_SheHe(geenDao_shenHe_order.getState_shenhe()));
            entity_shenHe_order.setFtype2name(geenDao_shenHe_orderUtils.getTextFromFtype2(geenDao_shenHe_order.getFtype2()));
            // Reviewer names come from the order's userids_shenhe for src 14 to 17. For src 1 to 3
            // they come from getUserInFoByKuaiJi("2") at state 102 and from userids_shenhe
            // otherwise. Other src values use getUserInFoByKuaiJi(postid). Names and ids are
            // joined with commas (users A and B give "A,B"), and rows at state 101 get none, which
            // hides the reviewer line.
            if (src.equals("14") || src.equals("15") || src.equals("16") || src.equals("17")) {
                listUser = geenDao_userUtils.queryUserByUserIds(geenDao_shenHe_order.getUserids_shenhe());
                String id = "";
                String name = "";
                for (int j = 0; j < listUser.size(); j++) {
                    id += listUser.get(j).getUserid() + ",";
                    name += listUser.get(j).getUsername() + ",";
                }
                if (id.endsWith(",")) {
                    id = id.substring(0, id.length() - 1);
                    name = name.substring(0, name.length() - 1);
                }
                if (!geenDao_shenHe_order.getState_shenhe().equals("101")) {
                    entity_shenHe_order.setShenhe_kuaijiid(id);
                    entity_shenHe_order.setShenhe_kuaijiname(name);
                }
            } else {
                if (src.equals("1") || src.equals("2") || src.equals("3")) {
                    if (geenDao_shenHe_order.getState_shenhe().equals("102")) {
                        listUser = geenDao_userUtils.getUserInFoByKuaiJi("2");
                        String id = "";
                        String name = "";
                        for (int j = 0; j < listUser.size(); j++) {
                            id += listUser.get(j).getUserid() + ",";
                            name += listUser.get(j).getUsername() + ",";
                        }
                        if (id.endsWith(",")) {
                            id = id.substring(0, id.length() - 1);
                            name = name.substring(0, name.length() - 1);
                        }
                        if (!geenDao_shenHe_order.getState_shenhe().equals("101")) {
                            entity_shenHe_order.setShenhe_kuaijiid(id);
                            entity_shenHe_order.setShenhe_kuaijiname(name);
                        }
                    } else {
                        listUser = geenDao_userUtils.queryUserByUserIds(geenDao_shenHe_order.getUserids_shenhe());
                        String id = "";
                        String name = "";
                        for (int j = 0; j < listUser.size(); j++) {
                            id += listUser.get(j).getUserid() + ",";
                            name += listUser.get(j).getUsername() + ",";
                        }
                        if (id.endsWith(",")) {
                            id = id.substring(0, id.length() - 1);
                            name = name.substring(0, name.length() - 1);
                        }
                        if (!geenDao_shenHe_order.getState_shenhe().equals("101")) {
                            entity_shenHe_order.setShenhe_kuaijiid(id);
                            entity_shenHe_order.setShenhe_kuaijiname(name);
                        }
                    }
                } else {
                    listUser = geenDao_userUtils.getUserInFoByKuaiJi(postid);
                    String id = "";
                    String name = "";
                    for (int j = 0; j < listUser.size(); j++) {
                        id += listUser.get(j).getUserid() + ",";
                        name += listUser.get(j).getUsername() + ",";
                    }
                    if (id.endsWith(",")) {
                        id = id.substring(0, id.length() - 1);
                        name = name.substring(0, name.length() - 1);
                    }
                    if (!geenDao_shenHe_order.getState_shenhe().equals("101")) {
                        entity_shenHe_order.setShenhe_kuaijiid(id);
                        entity_shenHe_order.setShenhe_kuaijiname(name);
                    }
                }
            }
            // The readable log is shown, and the raw log JSON is kept in shenhelog_String, which
            // the approve, reject and withdraw requests extend.
            String detail_shenhelog = getStringByShenHe(geenDao_shenHe_order.getDetail_shenhelog());
            entity_shenHe_order.setDetail_shenhelog(detail_shenhelog);
            entity_shenHe_order.setShenhelog_String(geenDao_shenHe_order.getDetail_shenhelog());
            // info_context is the log text followed by the read-by line.
            String iddu = getYiDuInFoByid(geenDao_shenHe_order.getHasread());
            if (Utils.isEmpty(iddu)) {
                entity_shenHe_order.setInfo_context(detail_shenhelog);
            } else {
                entity_shenHe_order.setInfo_context(detail_shenhelog + "\n" + iddu);
            }
            // Replies come from the reply_array JSON when it is present, otherwise from the
            // order's own list.
            if (!Utils.isEmpty(geenDao_shenHe_order.getReply_array())) {
                Type listType = new TypeToken<List<Entity_Public_Reply>>() {
                }.getType();
                ArrayList<Entity_Public_Reply> listEntity = new Gson().fromJson(geenDao_shenHe_order.getReply_array(), listType);
                entity_shenHe_order.setReplylist(listEntity);
            } else {
                entity_shenHe_order.setReplylist(geenDao_shenHe_order.getReplylist());
            }
            listTemp.add(entity_shenHe_order);
        }
        // Fee ids missing locally are sent in one request with the trailing comma cut, so "12,15,"
        // becomes "12,15". Duplicates remain, giving "12,12" for two orders of fee 12. The fee
        // sync stamp, or 0, is sent along as updatetime.
        if (!Utils.isEmpty(ids) && ids.endsWith(",")) {
            //有费用
            String feiyongid = ids.substring(0, ids.length() - 1);
            geenDao_feiyongtime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.feiyong)));
            if (geenDao_feiyongtime != null) {
                if (!Utils.isEmpty(geenDao_feiyongtime.getTime_update())) {
                    feiyongTime = geenDao_feiyongtime.getTime_update();
                    getFeiYongNameById(feiyongid, listTemp);
                } else {
                    feiyongTime = "0";
                    getFeiYongNameById(feiyongid, listTemp);
                }
            } else {
                feiyongTime = "0";
                getFeiYongNameById(feiyongid, listTemp);
            }
        }
    }

    //获取已读人员名称
    private String getYiDuInFoByid(String hasread) {
        List<GeenDao_User> listUser = geenDao_userUtils.queryUserByUserIds(hasread);
        String finalName = "";
        for (int i = 0; i < listUser.size(); i++) {
            if (!Utils.isEmpty(listUser.get(i).getUsername())) {
                finalName += listUser.get(i).getUsername() + ",";
            }
        }
        if (finalName.endsWith(",")) {
            finalName = finalName.substring(0, finalName.length() - 1);
        }
        finalName = "已读:" + finalName;
        return finalName;
    }

    //获取审核日志
    private String getStringByShenHe(String detail_shenhelog) {
        if (Utils.isEmpty(detail_shenhelog) || detail_shenhelog == null) {
            return "";
        }
        ArrayList<Entity_ShHeOrder_KuaiJi> listShenHe;
        String finalname = "";
        try {
            Type listType = new TypeToken<List<Entity_ShHeOrder_KuaiJi>>() {
            }.getType();
            listShenHe = new Gson().fromJson(detail_shenhelog, listType);
            if (listShenHe == null || listShenHe.size() == 0) {
                return "";
            }
            for (int i = 0; i < listShenHe.size(); i++) {
                Entity_ShHeOrder_KuaiJi entity_shHeOrder_kuaiJi = listShenHe.get(i);
                if (postid.equals("2")) {
                    finalname += "会计:" + entity_shHeOrder_kuaiJi.getName() + "于" + entity_shHeOrder_kuaiJi.getCdate() + getStringShenhe(entity_shHeOrder_kuaiJi.getType()) + "\n";
                } else {
                    finalname += entity_shHeOrder_kuaiJi.getName() + "于" + entity_shHeOrder_kuaiJi.getCdate() + getStringShenhe(entity_shHeOrder_kuaiJi.getType()) + "\n";
                }
                if (entity_shHeOrder_kuaiJi.getUlist() != null && entity_shHeOrder_kuaiJi.getUlist().size() != 0) {
                    String ulistname = "";
                    for (int j = 0; j < entity_shHeOrder_kuaiJi.getUlist().size(); j++) {
                        ulistname += entity_shHeOrder_kuaiJi.getUlist().get(j).getName() + ",";
                    }
                    if (ulistname.endsWith(",")) {
                        ulistname = ulistname.substring(0, ulistname.length() - 1);
                        finalname += "报备:" + ulistname + "\n";
                    }
                }
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        if (finalname.endsWith("\n")) {
            finalname = finalname.substring(0, finalname.length() - 1);
        }
        return finalname;
    }

    /**
     * Maps log type codes 0 to 6 to their action words; any other code gives an empty word.
     */
    private String getStringShenhe(String type) {
        String shenheinfo = "";
        switch (type) {
            case "0":
                //创建
                shenheinfo = "创建";
                break;
            case "1":
                //通过
                shenheinfo = "通过";
                break;
            case "2":
                //驳回
                shenheinfo = "驳回";
                break;
            case "3":
                //修改
                shenheinfo = "修改";
                break;
            case "4":
                //报备
                shenheinfo = "报备";
                break;
            case "5":
                //撤销
                shenheinfo = "撤销";
                break;
            case "6":
                //作废
                shenheinfo = "作废";
                break;
        }
        return shenheinfo;
    }

    /**
     * 获取费用名称
     *
     * @param finalIds 费用id
     **/
    private void getFeiYongNameById(String finalIds, final ArrayList<Entity_ShenHe_Order> lists) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(getContext()));
        params.put("type", "100");
        params.put("tyids", finalIds);
        params.put("ishide", "100");
        params.put("updatetime", feiyongTime);
        params.put("ischeck", "1");
        //当前页
        params.put("maxid", "1");
        //条数
        params.put("fcount", "100");
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Expensetype&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg1 = jsonObject.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(mActivity, msg1);
                            }
                        });
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    Type listType = new TypeToken<List<GeenDao_FeiYong>>() {
                    }.getType();
                    list_Feiyong = new Gson().fromJson(data.getString("detail"), listType);
                    int tempcount = data.getInt("count");
                    int tempdomino = data.getInt("count_domino");
                    if (tempcount > tempdomino) {
                        if (list_Feiyong.size() != 0) {
                            geenDao_feiYongUtils.insertMultMeizi(list_Feiyong);
                        }
                        dataOrderAll_dataBase.saveFeiYong();
                        setFeiYongNameToList(list_Feiyong, lists);
                    } else {
                        if (geenDao_feiyongtime == null) {
                            geenDao_feiyongtime = new GeenDao_Time();
                            geenDao_feiyongtime.setId(getString(R.string.feiyong));
                            geenDao_feiyongtime.setJiekou("GETCACHEINFO_EXPENSETYPE");
                            geenDao_feiyongtime.setComid(UserData.CompanyId(mActivity));
                        }
                        geenDao_feiyongtime.setNow_time(Utils.getCurrentTime());
                        if (list_Feiyong.size() != 0) {
                            // The last fee's updatetime becomes the stamp sent on the next fee
                            // request.
                            geenDao_feiyongtime.setTime_update(list_Feiyong.get(list_Feiyong.size() - 1).getUpdatetime() + "");
                            geenDao_feiYongUtils.insertMultMeizi(list_Feiyong);
                        }
                        geenDao_feiyongtime.setTime_out_duominuo(Utils.getCurrentTime());
                        if (geenDao_timeUtils != null) {
                            dataOrderAll_dataBase.saveTime(geenDao_feiyongtime);
                        }
                        ArrayList<GeenDao_FeiYong> listTemp = geenDao_feiYongUtils.findALLByIds(finalIds);
                        setFeiYongNameToList(listTemp, lists);
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }

            // Fills ftypename only on rows that still lack one and whose ftype equals the fee id,
            // then sends 21. Once adapterInit has copied the rows into list they are the same
            // objects, so the redraw shows the names. An empty fee list sends nothing.
            private void setFeiYongNameToList(ArrayList<GeenDao_FeiYong> listfeiyong, ArrayList<Entity_ShenHe_Order> lists) {
                if (listfeiyong.size() != 0) {
                    for (int i = 0; i < listfeiyong.size(); i++) {
                        for (int j = 0; j < lists.size(); j++) {
                            if (Utils.isEmpty(lists.get(j).getFtypename()) && listfeiyong.get(i).getId().equals(lists.get(j).getFtype())) {
                                lists.get(j).setFtypename(listfeiyong.get(i).getFtype());
                            }
                        }
                    }
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 21;
                    handlerHolder.sendMessage(msg);
                }
            }
        });
    }

    //盘点内容拼接
    private String getPanDian(Entity_TuiKu entity_tuiKu, String money) {
        String temp = "";
        temp += entity_tuiKu.getUnit3() + "x" + entity_tuiKu.getProductcount() + entity_tuiKu.getUnit1() + "/" + entity_tuiKu.getUnit4() + "\n";
        if (money.contains("-")) {
            temp += "报损:" + Utils.countToString2(money.replace("-", ""), entity_tuiKu.getProductcount(), entity_tuiKu.getUnit1(), entity_tuiKu.getUnit4(), "1");
        } else {
            temp += "盘盈:" + Utils.countToString2(money, entity_tuiKu.getProductcount(), entity_tuiKu.getUnit1(), entity_tuiKu.getUnit4(), "1");
        }
        temp += "\n库位:" + entity_tuiKu.getLibraryname() + "   生产日期:" + entity_tuiKu.getStartdate();
        return temp;
    }
}
