/*
 * Shows a paged list of customers and the amounts still to be paid to them, loading pages either
 * from the server or from a local GreenDao-backed cache. onCreateView builds the view once;
 * otherInit then reads the "src" argument to pick sorttype, and on a background executor decides
 * whether page 1 can come from the database or needs getListHttp. Server replies pass through
 * httpBackInfo, which caches rows and fills listTemp via setDataToList, then posts message 20 so
 * handlerMessage calls adapterInit to merge listTemp into list. loadtype records where later pages
 * come from, and nextPage carries the next page number from adapterInit to the load-more listener.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款：待付款客户列表
 */
public class Fragment_Cashier_DaiFu_User extends Fragment implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {
    private View view;
    private RecyclerView recyclerView;
    private TextView noData;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Sent as the "type" request field and passed to every database query; onClick flips it
     * between "0" and "1".
     */
    private String sorttype;//搜索类型  1 待付款大于0的列表 0全部客户列表

    /**
     * Search keyword sent as "kw". httpBackInfo only considers the database cache when it is
     * empty, and getSearchHttpFromDb compares its length with a new keyword to choose between
     * database and server.
     */
    private String kwStr = "";
    /**
     * Holds only the latest page: setDataToList clears and refills it, and adapterInit appends it
     * to list.
     */
    private ArrayList<Entity_User> listTemp = new ArrayList<>();
    /**
     * The same instance is handed to the adapter, so click positions, currentPos and
     * onActivityResult all index into it.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    /**
     * Rows parsed from the most recent server reply, before conversion to Entity_User.
     */
    private ArrayList<GeenDao_User> list_User = new ArrayList<>();
    private RequestParams params;
    /**
     * Page of the request or query in progress. At 1, adapterInit replaces list instead of
     * appending, and httpBackInfo refreshes the total header.
     */
    private int currentPage = 1;
    /**
     * Carries results from network and executor threads back to handlerMessage, using codes 20
     * (data ready), 404 (request failed) and 0 (stop loading only).
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog dialog;
    private XutilsHttpUtil xhu = null;

    /**
     * Cleared in onDestroy so handlerMessage ignores anything delivered after the fragment is
     * gone.
     */
    private boolean ispay = true;
    /**
     * Cached thread pool used for the startup cache check and for database keyword searches.
     */
    private ExecutorService executorService = null;
    //更新服务器最后一次数据时间
    private String updateUsertime;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Cache bookkeeping record. It is loaded in otherInit and created in httpBackInfo when
     * missing; its time_update and time_out_duominuo decide what the next load does.
     */
    private GeenDao_Time geenDao_time = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;

    private Context mActivity = null;
    /**
     * "1" shows the sort toggle, opens the payment screen on tap and the options dialog on long
     * press; "2" opens the statement screen on tap.
     */
    private String src;//待付款和付款跳转

    private Adapter_User adapter;
    /**
     * Computed by adapterInit from the number of rows shown, not from currentPage.
     */
    private int nextPage;
    private LinearLayout titleLayout;
    private TextView text2, text5;

    //判断是否是从数据库加载数据
    private int loadtype;
    private String alldaifu;

    private Entity_Sign entity_sign = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Dialog_List dialog_list = null;
    /**
     * Row last tapped or long-pressed; the options dialog listener reads it after the dialog
     * closes.
     */
    private int currentPos;
    /**
     * Options shown on long press; itemClick matches the chosen text against the same literal, so
     * both must change together.
     */
    private String[] moreArray = {"待付款对账单"};

    /**
     * The inflated view is kept in a field, so setup and the first load run only on the first
     * call; later calls return the same view with its data.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * The adapter is bound to the list field itself, so changes to list followed by setNewData are
     * what the user sees.
     */
    public void findById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        noData = (TextView) view.findViewById(R.id.noData);
        titleLayout = (LinearLayout) view.findViewById(R.id.layout1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text5 = (TextView) view.findViewById(R.id.text5);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new Adapter_User(list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Must run after findById, because it uses text5, recyclerView and adapter.
     */
    public void click() {
        text5.setOnClickListener(this);
        swipeRefreshInit();
        //        点击更多
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String key, String pos) {
                if (pos.equals("待付款对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_Table_Cashier_DaiFu.class);
                    intent.putExtra("src", "chuna_userdaifu");
                    // The cast requires Entity_User to implement Serializable for it to travel in
                    // the Intent.
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("ftype", "chuna");
                    startActivity(intent);
                }
            }
        });
        adapterSetting();
    }

    /**
     * Pull-to-refresh always reloads page 1 from the server, whatever loadtype is.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp(1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Uses the top of the first attached child. A negative value, for example -40
                // after a partial scroll, disables the refresh gesture so it cannot compete with
                // scrolling back up; an empty list counts as 0 and keeps it enabled.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Shows a loading dialog that handlerMessage dismisses when any result message arrives, then
     * searches the server from page 1.
     */
    public void getSearchKW(String tag) {
        dialog = DialogFactory.loadDialogBlack((Activity) mActivity, getResources().getString(R.string.isloading));
        kwStr = tag;
        getListHttp(1);
    }

    /**
     * Runs once from onCreateView, after findById, because it changes text5's visibility.
     */
    public void otherInit() {
        mActivity = getActivity();
        executorService = Executors.newCachedThreadPool();
        geenDao_timeUtils = new GeenDao_TimeUtils(mActivity);
        geenDao_userUtils = new GeenDao_UserUtils(mActivity);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();//从activity传过来的Bundle
        if (bundle != null) {
            src = bundle.getString("src");
            // Source "1" starts with the full list and shows the toggle; "2" lists only customers
            // with an amount above zero and leaves the toggle hidden.
            if (src.equals("1")) {
                sorttype = "0";
                text5.setVisibility(View.VISIBLE);
                text5.setText("显示全部");
            } else if (src.equals("2")) {
                sorttype = "1";
            }
        }
        dialog = DialogFactory.loadDialogBlack(mActivity, getResources().getString(R.string.isloading));
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The cache record is looked up by the numeric id held in R.string.userinfo;
                // httpBackInfo creates it under the same id.
                geenDao_time = geenDao_timeUtils.queryMeiziById
                        (Long.parseLong(getResources().getString(R.string.userinfo)));
                if (geenDao_time != null) {
                    //                        是否有数据
                    if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                        updateUsertime = geenDao_time.getTime_update();
                    } else {
                        updateUsertime = "0";
                    }
                    //                        是否有效期
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                        // When Utils.differ_time between the last cache save and now is below 15,
                        // page 1 is read from the database and no request is made.
                        if (Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            //                        查询数据库
                            loadtype = 2;
                            ArrayList<GeenDao_User> list = geenDao_userUtils.getUserInFoByDaiFuKuan("", 1, sorttype);
                            setDataToList(list);
                            Message msg = handlerHolder.obtainMessage();
                            msg.what = 20;
                            handlerHolder.sendMessage(msg);
                            // Returning here skips the server request below.
                            return;
                        }
                    }
                } else {
                    updateUsertime = "0";
                }
                // Reached when there is no record, no saved timestamp, or the cache is too old.
                getListHttp(1);
            }
        });
    }

    /**
     * 客户列表
     *
     * @param count 页码
     */
    private void getListHttp(int count) {
        // Stored before the request so that httpBackInfo and adapterInit can tell whether this
        // reply is page 1.
        currentPage = count;
        ArrayMap<String, String> mp = new ArrayMap<>();
        mp.put("comid", UserData.CompanyId(mActivity));
        mp.put("kw", kwStr);//可空 搜索关键字
        mp.put("type", sorttype);//可空 1 待付款大于0的列表  0全部客户列表
        // "maxid" carries the page number, and "fcount" asks for 15 rows, the same page size
        // adapterInit uses to detect the last page.
        mp.put("maxid", currentPage + "");
        mp.put("fcount", 15 + "");
        mp.put("updatetime", updateUsertime);//是否更新时间
        // Neither callback touches views directly: UI work goes through runOnUiThread or
        // handlerHolder.
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Find_Userfmoney_New&", mp, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //                界面反馈信息
                Message message = handlerHolder.obtainMessage();
                // 404 is a local code that handlerMessage turns into a network error toast.
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the string is passed on to httpBackInfo.
                String string = response.body().string();
                httpBackInfo(string);
            }
        });
    }

    private void httpBackInfo(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            // A "false" state shows the server's msg and sends an empty message, which only stops
            // the spinner and dismisses the dialog.
            if (jsonObject.getString("state").equals("false")) {
                String msg1 = jsonObject.getString("msg");
                ((Activity) mActivity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.showToast(mActivity, msg1);
                    }
                });
                handlerHolder.sendMessage(handlerHolder.obtainMessage());
            } else {
                JSONObject result = jsonObject.getJSONObject("data");
                // The TypeToken keeps the List<GeenDao_User> element type that Gson needs to build
                // typed rows.
                Type token = new TypeToken<List<GeenDao_User>>() {}.getType();
                Gson gson = new Gson();
                list_User = gson.fromJson(result.getString("detail"), token);
                // The two counts decide whether the listing is cached and paged from the database
                // or stays paged from the server.
                int count = result.getInt("count");
                int count_domino = result.getInt("count_domino");
                // Only the first page updates the total shown in the header.
                if (currentPage == 1) {
                    final String allmoney_arrearage = result.getString("allmoney_arrearage");
                    ((Activity) mActivity).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titleLayout.setVisibility(View.VISIBLE);
                            text2.setText("待付款:" + allmoney_arrearage + "元");
                        }
                    });
                }
                if (Utils.isEmpty(kwStr)) {
                    //                数据过多，直接从服务器获取
                    if (count > count_domino) {
                        if (list_User.size() != 0) {
                            geenDao_userUtils.insertMultMeizi(list_User);
                        }
                        loadtype = 1;
                        DataOrderAll_DataBase.getInstance(mActivity).userInfoSave();
                        setDataToList(list_User);
                    } else {
                        // Otherwise the whole listing is cached and paging switches to the
                        // database. The bookkeeping record is created here if startup found none.
                        loadtype = 2;
                        if (geenDao_time == null) {
                            geenDao_time = new GeenDao_Time();
                            geenDao_time.setId(mActivity.getString(R.string.userinfo));
                            geenDao_time.setJiekou("FIND_USERFMONEY_NEW");
                            geenDao_time.setComid(UserData.CompanyId(mActivity));
                        }
                        geenDao_time.setNow_time(Utils.getCurrentTime());//记录当前时间
                        if (list_User.size() != 0) {
                            geenDao_userUtils.insertMultMeizi(list_User);
                            // The last row's updatetime becomes the next request's "updatetime"
                            // field.
                            geenDao_time.setTime_update(list_User.get(list_User.size() - 1).getUpdatetime() + "");//本地更新更新时间 下次请求
                        }
                        // Saving now as time_out_duominuo is what otherInit later compares against
                        // the 15 threshold.
                        geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                        if (geenDao_timeUtils != null) {
                            dataOrderAll_dataBase.saveTime(geenDao_time);
                        }
                        // The page is read back from the database, so what is shown comes from the
                        // merged cache rather than straight from the reply.
                        ArrayList<GeenDao_User> list = geenDao_userUtils.getUserInFoByDaiFuKuan(kwStr, currentPage, sorttype);
                        setDataToList(list);
                    }
                } else {
                    if (list_User.size() != 0) {
                        geenDao_userUtils.insertMultMeizi(list_User);
                    }
                    loadtype = 1;
                    setDataToList(list_User);
                }
                // Every successful branch ends with message 20, so adapterInit runs once per
                // loaded page.
                Message msg = handlerHolder.obtainMessage();
                msg.what = 20;
                handlerHolder.sendMessage(msg);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            handlerHolder.sendMessage(handlerHolder.obtainMessage());
        }
    }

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
     * Each message first stops the refresh spinner and dismisses the dialog, then acts on its
     * code. Case 200 treats msg.obj as a raw reply and parses it here.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(mActivity, dialog);
            switch (msg.what) {
                case 404:
                    // After a failure, existing rows stay on screen; the empty notice appears only
                    // when nothing is shown.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(mActivity, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 20:
                    adapterInit();
                    break;
            }
        }
    }

    /**
     * Example: page 1 returns 15 rows, so list holds 15, loadMoreComplete is called and nextPage
     * becomes 1 + ceil(15/15) = 2. Page 2 then returns 7, so list holds 22, loadMoreEnd stops
     * further loading and nextPage becomes 1 + ceil(22/15) = 3.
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
                //            数据全部加载完毕
                adapter.loadMoreEnd();
            } else {
                //            成功获取更多数据
                adapter.loadMoreComplete();
            }
        }
        double total = (double) list.size();
        double pages = Math.ceil(total / 15);//页数
        nextPage = 1 + (int) pages;
    }

    /**
     * Load more starts when 2 rows are left to scroll, and its request and database branches both
     * finish through message 20.
     */
    private void adapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(2);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                          @Override
                                          public void onLoadMoreRequested() {
                                              // Setting currentPage first makes adapterInit append
                                              // rather than replace, and tells getListHttp which
                                              // page to request.
                                              currentPage = nextPage;
                                              // Server-paged listings (loadtype 1) request the
                                              // next page. Otherwise the database read runs right
                                              // here, on the listener's thread, and not on the
                                              // executor.
                                              if (loadtype == 1) {
                                                  getListHttp(nextPage);
                                              } else {
                                                  //                                                  获取数据库数据
                                                  ArrayList<GeenDao_User> list = geenDao_userUtils.getUserInFoByDaiFuKuan(kwStr, currentPage,
                                                          sorttype);
                                                  setDataToList(list);
                                                  Message msg = handlerHolder.obtainMessage();
                                                  msg.what = 20;
                                                  handlerHolder.sendMessage(msg);
                                              }
                                          }
                                      }
                , recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept for the options dialog and the statement screen, which read the row from
                // list by this index.
                currentPos = position;
                if (src.equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_Cashier_FuKuan_ByMoney.class);
                    intent.putExtra("name", "付款");
                    intent.putExtra("from", "ouy");
                    intent.putExtra("type", "1");
                    // Sent as a string and returned in the result; onActivityResult parses it to
                    // find the row to update.
                    intent.putExtra("pos", "" + position);
                    intent.putExtra("userid", list.get(position).getUserid());
                    intent.putExtra("shouhuoren", list.get(position).getUsername());
                    intent.putExtra("money", list.get(position).getMaolimoney());
                    startActivityForResult(intent, 0);
                } else if (src.equals("2")) {
                    //                    查看出纳系统对账单列表
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_Table_Cashier_DaiFu.class);
                    intent.putExtra("src", "chuna_userdaifu");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("ftype", "chuna");
                    startActivity(intent);
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                if (src.equals("1")) {
                    //        底部弹框提示框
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
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String pos = data.getStringExtra("pos");
            String money = data.getStringExtra("money");
            list.get(Integer.parseInt(pos)).setMaolimoney(money);
            adapter.setNewData(list);
        }
    }

    /**
     * A null or empty input leaves listTemp empty. adapterInit then shows the empty notice on page
     * 1, or calls loadMoreEnd on later pages when rows are already shown.
     */
    private void setDataToList(ArrayList<GeenDao_User> listinfo) {
        listTemp.clear();
        if (listinfo != null) {
            if (listinfo.size() != 0) {
                for (int i = 0; i < listinfo.size(); i++) {
                    GeenDao_User user = listinfo.get(i);
                    Entity_User user1 = new Entity_User();
                    // The entity's id is also set from userid, and the amount owed is carried in
                    // Maolimoney, which the row text and onActivityResult both use.
                    user1.setId(user.getUserid());
                    user1.setUserid(user.getUserid());
                    user1.setMobile(user.getMobile());
                    user1.setUsername(user.getUsername());
                    user1.setIsywy(user.getIsywy());
                    user1.setRole(user.getRole());
                    user1.setIshide(user.getIshide() + "");
                    user1.setHeadimg(user.getHeadimg());
                    user1.setMaolimoney(user.getMoney_arrearage());
                    listTemp.add(user1);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == text5) {
            //                显示状态改变
            if (sorttype.equals("0")) {
                text5.setText("待付大于0");
                dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.loading));
                sorttype = "1";
                getListHttp(1);
            } else {
                text5.setText("显示全部");
                dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.loading));
                sorttype = "0";
                getListHttp(1);
            }
        }
    }

    /**
     * 从数据库按关键字搜索
     *
     * @param tag 搜索关键字
     */
    public void getSearchHttpFromDb(final String tag) {
        // An empty keyword does nothing, leaving kwStr and the list as they are.
        if (!Utils.isEmpty(tag)) {
            // A keyword at least as long as the previous one is searched only in the database, for
            // example "ab" followed by "abc"; a shorter one such as "a" goes to the server through
            // getSearchKW.
            if (kwStr.length() <= tag.length()) {
                kwStr = tag;
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Paging is reset and loadtype set to 2, so load more continues from the
                        // database for this keyword.
                        currentPage = 1;
                        nextPage = 1;
                        loadtype = 2;
                        ArrayList<GeenDao_User> list = geenDao_userUtils.getUserInFoByDaiFuKuan
                                (kwStr, currentPage, sorttype);
                        setDataToList(list);
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 20;
                        handlerHolder.sendMessage(msg);
                    }
                });
            } else {
                // A shorter keyword (after deleting characters) asks the server again, as 搜索
                // does.
                getSearchKW(tag);
            }
        }
    }

    /**
     * Fills each row with head image, name, mobile and amount owed. With this library, setGone(id,
     * false) hides a view and setGone(id, true) shows it, so layout is hidden while layout2 and
     * the head image are shown.
     */
    private class Adapter_User extends BaseQuickAdapter<Entity_User, BaseViewHolder> {

        public Adapter_User(@Nullable List<Entity_User> data) {
            super(R.layout.adapter_salesman_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User item) {
            GlideImageLoader.getInstance().loadImage(mContext, item.getHeadimg(), R.drawable.img_head, R.drawable.img_head,
                    (ImageView) helper.getView(R.id.head));//图片
            helper.setText(R.id.text1, item.getUsername())//姓名
                    .setText(R.id.text2, item.getMobile())//手机
                    .setText(R.id.text6, "待付款:" + item.getMaolimoney() + "元")//待付款
                    .setGone(R.id.layout, false)
                    .setGone(R.id.layout2, true)
                    .setGone(R.id.head, true);
        }
    }
}
