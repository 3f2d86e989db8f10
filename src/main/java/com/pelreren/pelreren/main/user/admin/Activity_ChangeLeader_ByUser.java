/*
 * Shows a paged, searchable list of users who can be chosen as a direct leader, and returns the
 * tapped user to the calling screen. On start a worker thread reads a stored time record. If the
 * last full sync is under 15 (minutes, per the code's own comment), users are paged straight from
 * the local greenDAO store. Otherwise they are posted for through OKHttpUtils, saved to the store,
 * and later pages come either from the server or from the store, depending on loadtype. Every load
 * converts its users into listThem through setdataToList and then sends message 20, which
 * handlerMessage handles on the UI thread by appending to list and computing nextPage. initDate
 * parses ranklevel, which receiveValue sets from the intent extras, so receiveValue must run
 * before initDate.
 */
package com.pelreren.pelreren.main.user.admin;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ZhiWu;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ZhiWuUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class Activity_ChangeLeader_ByUser extends BaseActivity implements
        View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Rows shown by the adapter, which wraps this same object; it is changed only in
     * handlerMessage and is read by the item click listener.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    /**
     * Holds the page just converted by setdataToList, often filled on a worker thread, until
     * message 20 appends it to list; each conversion clears it first, so a newer load replaces a
     * page that has not been handled yet.
     */
    private ArrayList<Entity_User> listThem = new ArrayList<Entity_User>();// 临时集合
    private ImageView img_add, back, imgSearch, editDel;
    private RecyclerView recyclerview;
    private RequestParams params;
    private TextView titleName, nodata, text3, search;
    private Adapter_Client_List adapter;
    /**
     * Raw users of the current page, taken from the server JSON or from the local store before
     * conversion.
     */
    private ArrayList<GeenDao_User> listTemp3 = new ArrayList<GeenDao_User>();
    private XutilsHttpUtil xhu = null;
    private String companyname;
    private String comid;
    private String leaderuserid;
    private String pos;
    private LinearLayout layout1, searchLayout;
    private Dialog_List dialog_List;
    /**
     * Maps each ganbuid entry to the ganbuname entry at the same index; setdataToList uses it to
     * turn a user's ranklevel into quname.
     */
    private HashMap<String, String> map = new HashMap<String, String>();
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    // 筛选条件所用的值
    private String kw = "", zhiwuupdatetime = "", shuxing = "", ranklevel = "", ranklevels = "", orderid = "",
            address = "";

    private Entity_User entity;// 用来传值
    /**
     * Set in handlerMessage to ceil(list.size() / 15) + 1, the page asked for by the next
     * load-more.
     */
    private int nextPage;// 下一页
    /**
     * When this is 1 at the time message 20 is handled, list is replaced instead of appended to.
     */
    private int currentPage = 1;// 当前页数
    private Entity_Sign entity_Sign;
    private int zhiwucount = 0;
    private EditText searchEdit;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * handlerMessage ignores every message while this is false.
     */
    private boolean ispay = true;
    // 数据库对象
    private GeenDao_ZhiWuUtils geenDao_zhiWuUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private ExecutorService executorService = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private Dialog dialog;
    /**
     * Stored time record for user info; read in initDate, created in onResponse if absent, and
     * saved only when the server reports no more pages than count_domino.
     */
    private GeenDao_Time geenDao_time = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private String[] ganbuid = null;
    private String[] ganbuname = null;

    /**
     * Sent to the server as updatetime; it is the record's time_update, or empty when there is no
     * record.
     */
    private String userinfoupdatetime = "";
    /**
     * "1" makes load-more ask the server; any other value, including the initial empty string,
     * pages from the local store.
     */
    private String loadtype = "";
    private SwipeRefreshLayout swipeRefreshLayout = null;





    /**
     * Inflates the screen into the inherited view field, which later lookups search.
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_changeleader_byuser, null);
    }

    /**
     * Binds the views, hides the add button and gives the list a vertical layout with dividers.
     */
    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        img_add = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        titleName = (TextView) findViewById(R.id.titleName);
        text3 = (TextView) findViewById(R.id.text3);
        search = (TextView) findViewById(R.id.search);
        nodata = (TextView) findViewById(R.id.noData);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);

        img_add.setVisibility(View.GONE);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(llm);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }

    /**
     * Registers the click handlers, then reads the extras and sets up pull-to-refresh; the list
     * dialog's item listener does nothing.
     */
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        // 接受值
        receiveValue();
        swipeRefreshInit();
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String id, String name) {

            }
        });

    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // 设置进度动画的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Pull-to-refresh always reloads page 1 from the server with the current kw, whatever
        // loadtype is.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                getUserData(1);
            }
        });
    }

    /**
     * 赋值操作
     */
    private void receiveValue() {
        // Builds the rank id to name map from two parallel string arrays, indexing ganbuid by
        // ganbuname's length, and copies the extras into fields. When there are no extras,
        // ranklevel stays an empty string, so initDate needs them to supply an integer string.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        ganbuname = getResources().getStringArray(R.array.ganbuname);
        ganbuid = getResources().getStringArray(R.array.ganbuid);
        for (int i = 0; i < ganbuname.length; i++) {
            map.put(ganbuid[i], ganbuname[i]);
        }
        titleName.setText("可选直属领导");
        if (bundle != null) {
            companyname = bundle.getString("companyname");
            comid = bundle.getString("comid");
            leaderuserid = bundle.getString("leaderuserid");
            ranklevel = bundle.getString("ranklevel");
            // 转入的时候是有值的。
            imgSearch.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void initDate() {
        // The handler holder carries every result back to handlerMessage; the store helpers and a
        // cached thread pool serve the loads below.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_zhiWuUtils = new GeenDao_ZhiWuUtils(this);
        geenDao_userUtils = new GeenDao_UserUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        zhiwucount = Integer.parseInt(getResources().getString(R.string.zhiwucount));
        executorService = Executors.newCachedThreadPool();
        // Keeps each rank id greater than the caller's rank level and skips "99". For example,
        // with ranklevel "1" and ids 0, 1, 2, 3 and 99, this gives "2,3,", and the step below
        // trims it to "2,3".
        String[] ganbuids = getResources().getStringArray(R.array.ganbuid);
        for (int i = 0; i < ganbuids.length; i++) {
            if (!ganbuids[i].equals("99")) {
                if (Integer.parseInt(ranklevel) < Integer.parseInt(ganbuids[i])) {
                    ranklevels += ganbuids[i] + ",";
                }
            }
        }

        // Trims the trailing comma only when at least one id matched; otherwise ranklevels stays
        // empty.
        if (ranklevels.contains(",")) {
            ranklevels = ranklevels.substring(0, ranklevels.length() - 1);// 去掉最后一个'，'
        }
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        adapter = new Adapter_Client_List(list);
        recyclerview.setAdapter(adapter);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The adapter asks for more when the list scrolls within 3 items of its end.
        adapter.setPreLoadNumber(3);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The server path runs asynchronously. The store path queries and converts on the
                // UI thread, then sends message 20, which appends because currentPage is above 1.
                if (loadtype.equals("1")) {
                    currentPage = nextPage;
                    getUserData(nextPage);
                } else {
                    currentPage = nextPage;
                    listTemp3 = geenDao_userUtils.getUserInfoByRoleAndRankLevle(ranklevels, currentPage, kw);
                    setdataToList(listTemp3);
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            }
        }, recyclerview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns the user's id and the whole Entity_User as the result with code 6, then
                // closes the screen.
                Intent intent = new Intent();
                intent.putExtra("leaderuserid", list.get(position).getUserid());
                intent.putExtra("data", (Serializable) list.get(position));
                setResult(6, intent);
                finish();

            }
        });
        // Chooses the first source off the UI thread, because the store read may block.
        executorService.execute(new Runnable() {

            @Override
            public void run() {
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));
                if (geenDao_time != null) {
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                        // A recent full sync means the store is used: loadtype becomes "2" and
                        // page 1 is read locally with the current kw, with no server request.
                        if (Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            currentPage = 1;
                            loadtype = "2";
                            // 可以进行码市操作
                            if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                                userinfoupdatetime = geenDao_time.getTime_update();
                            }
                            listTemp3 = geenDao_userUtils.getUserInfoByRoleAndRankLevle(ranklevels, 1, kw);
                            setdataToList(listTemp3);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                            return;
                        } else {
                            // The sync is too old, so the list is fetched from the server, passing
                            // the stored time_update as updatetime.
                            userinfoupdatetime = geenDao_time.getTime_update();
                            // 大于15分钟就 走完全的流程，全部跑一遍，加入缓存和数据库
                            getUserData(1);
                        }
                    } else {
                        // No full-sync time is recorded, so the list is fetched from the server
                        // with whatever time_update is stored.
                        userinfoupdatetime = geenDao_time.getTime_update();
                        getUserData(1);
                    }
                } else {
                    // With no record at all, updatetime is empty and the whole list is requested.
                    userinfoupdatetime = "";
                    getUserData(1);
                }
            }
        });
    }

    /**
     * 获取用户列表
     *
     * @param page
     */
    private void getUserData(int page) {
        // Sets currentPage before the request so the later message 20 knows whether to replace or
        // append. The page number is sent as maxid, with 15 rows per page and the caller's
        // leaderuserid as userids.
        currentPage = page;
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("comid", UserData.CompanyId(this));
        params.put("userids", leaderuserid);
        params.put("ischeck", "1");
        params.put("ishide", "0");
        params.put("maxid", currentPage + "");
        params.put("fcount", "15");
        params.put("type", "23");
        params.put("kw", kw);
        params.put("ranklevel", ranklevels);
        params.put("updatetime", userinfoupdatetime);
        // The fixed account and act go in this prefix; the map supplies the remaining form fields.
        String paramPrefix = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&";
        // The callbacks run on an OkHttp thread. Results reach the UI only through the handler:
        // message 20 (data) after listThem has been filled on this thread, 404 (failure), or a
        // posted runnable with the server's refusal.
        OKHttpUtils.doPostRequest(this, paramPrefix, params, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                // A network failure becomes message 404; handlerMessage stops the spinner,
                // dismisses the dialog and shows the network toast.
                handlerHolder.sendMessage(message);            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body can be read only once, so it is kept as a string for parsing.
                String result = response.body().string();
                try {
                    JSONObject object = new JSONObject(result);
                    String state = object.getString("state");
                    // The server answers refusals with state "false" and a msg, which is shown
                    // directly on the UI thread.
                    if (state.equals("false")) {
                        final String msg = object.getString("msg");
                        handlerHolder.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                                DialogFactory.dialogDismiss(Activity_ChangeLeader_ByUser.this, dialog);
                                DialogFactory.showToast(Activity_ChangeLeader_ByUser.this, msg);
                            }
                        });
                    } else {
                        Gson gson = new Gson();
                        Type type3 = new TypeToken<List<GeenDao_User>>() {
                        }.getType();
                        JSONObject jsonObject = object.getJSONObject("data");
                        // data.detail holds the page of users, parsed straight into greenDAO
                        // entities.
                        listTemp3 = gson.fromJson(jsonObject.getString("detail"), type3);
                        // A keyword search saves and shows the server page as it is, without
                        // touching the time record or loadtype.
                        if (!Utils.isEmpty(kw)) {
                            if (listTemp3.size() != 0) {
                                geenDao_userUtils.insertMultMeizi(listTemp3);
                            }
                            setdataToList(listTemp3);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        } else {
                            // count is the server's total and count_domino is compared against it.
                            // When count is larger, more pages stay on the server (loadtype "1").
                            // Otherwise the store is complete: the time record is updated and
                            // saved, and the shown page is re-read from the store through the
                            // ranklevels and kw filter.
                            int all = jsonObject.getInt("count");
                            int old = jsonObject.getInt("count_domino");
                            // 不能先执行数据库操作，再添加进去
                            if (listTemp3.size() != 0) {
                                // The insert has to come before the store query below, so that the
                                // users just returned are part of that query.
                                geenDao_userUtils.insertMultMeizi(listTemp3);
                            }

                            // now_time is changed in memory here; the record is written only in
                            // the branch that calls saveTime.
                            if (geenDao_time != null) {
                                geenDao_time.setNow_time(Utils.getCurrentTime());

                            } else {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getResources().getString(R.string.userinfo));
                                geenDao_time.setNow_time(Utils.getCurrentTime());

                            }
                            if (all > old) {
                                loadtype = "1";
                            } else {
                                loadtype = "2";
                                if (listTemp3.size() != 0) {
                                    // The last user's updatetime in this page becomes time_update,
                                    // which the next start sends as updatetime.
                                    geenDao_time.setTime_update(listTemp3.get(listTemp3.size() - 1).getUpdatetime());

                                }
                                // Marks now as the full-sync time that the 15-minute check in
                                // initDate compares against.
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                // 从数据库，获取15条筛选的数据
                                listTemp3 = geenDao_userUtils.getUserInfoByRoleAndRankLevle(ranklevels,
                                        currentPage, kw);
                                dataOrderAll_dataBase.saveTime(geenDao_time);

                            }
                            setdataToList(listTemp3);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    }
                } catch (Exception e2) {
                    System.out.println(e2.toString());
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                }
            }
        });
    }

    /**
     * GeenDao_User 和 Entity_User 的转换
     */
    private void setdataToList(ArrayList<GeenDao_User> tempList) {
        listThem.clear();
        if (tempList == null || tempList.size() == 0) {
            return;
        }
        String rankdids = "";
        for (int i = 0; i < tempList.size(); i++) {
            GeenDao_User geenDao_user = tempList.get(i);
            Entity_User entity_user = new Entity_User();
            entity_user.setId(geenDao_user.getUserid());// 用户ID
            entity_user.setUserid(geenDao_user.getUserid());// 用户ID
            entity_user.setMobile(geenDao_user.getMobile());
            entity_user.setUsername(geenDao_user.getUsername());
            entity_user.setIsywy(geenDao_user.getIsywy());// 是否是业务员
            entity_user.setRole(geenDao_user.getRole());
            entity_user.setIshide(geenDao_user.getIshide() + "");
            entity_user.setHeadimg(geenDao_user.getHeadimg());// 头像地址
            entity_user.setRankid(geenDao_user.getRankid());
            entity_user.setRanklevel(geenDao_user.getRanklevel());
            entity_user.setQuname(map.get(geenDao_user.getRanklevel()));

            entity_user.setLeaderuserid(geenDao_user.getLeaderuserid());// 上级领导ID
            // 设置职务展示
            if (geenDao_user.getRankid().equals("-1")) {
                entity_user.setDate("暂未设置");
            } else {
                ArrayList<GeenDao_ZhiWu> list = geenDao_zhiWuUtils
                        .queryMeiziByIds(geenDao_user.getRankid());
                // Rank ids with no local title are gathered into rankdids as a comma-separated
                // string.
                if (list == null || list.size() == 0) {
                    // 本地没有的职务ID
                    rankdids += geenDao_user.getRankid() + ",";
                } else {
                    //从数据库查询中获取
                    entity_user.setDate(list.get(0).getTitle());// 职务名称
                }
            }
            listThem.add(entity_user);
        }

        if (!Utils.isEmpty(rankdids)) {
            rankdids = rankdids.substring(0, rankdids.length() - 1); // 去除，
        }


    }


    @Override
    public void onClick(View v) {

        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            searchEdit.setHint("请输入名称或者电话号码");
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                // Replaces dialog with a new loading dialog, which handlerMessage dismisses when
                // the result arrives.
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                kw = searchEdit.getText().toString();
                getUserData(1);

            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            kw = searchEdit.getText().toString();
            getUserData(1);
        } else if (v == editDel) {
            searchEdit.setText("");
        }
    }

    @Override
    public void handlerMessage(Message message) {
        if (!ispay) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        switch (message.what) {
            case 20:
                DialogFactory.dialogDismiss(this, dialog);
                // Page 1 replaces the rows; later pages are appended.
                if (currentPage == 1) {
                    list.clear();
                }
                if (listThem != null) {
                    if (listThem.size() != 0) {
                        list.addAll(listThem);
                    }
                }

                if (list.size() == 0) {
                    adapter.setNewData(list);
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    adapter.setNewData(list);
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 ends load-more; a full page of 15 allows one more
                    // request, even if that request turns out empty.
                    if (listThem.size() < 15) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }

                }

                // Derives the next page from the rows held. For example, 30 rows gives ceil(30 /
                // 15) = 2, so nextPage is 3; 31 rows gives 3, so nextPage is 4.
                double totalPage = Double.valueOf(list.size());
                nextPage = (int) Math.ceil(totalPage / (double) 15);//向上取整
                nextPage += 1;
                break;
            case 404:
                DialogFactory.dialogDismiss(this, dialog);
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Binds each user row; the phone view shows the position title, text3 shows the mobile number
     * and text4 shows the rank name.
     */
    class Adapter_Client_List extends BaseQuickAdapter<Entity_User, BaseViewHolder> {

        public Adapter_Client_List(@Nullable List<Entity_User> data) {
            super(R.layout.adapter_changeleaderbyuser, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User entity) {
            helper.getView(R.id.img).setVisibility(View.VISIBLE);
            helper.setText(R.id.name, entity.getUsername());
            helper.setText(R.id.phone, entity.getDate());
            helper.setText(R.id.text3, entity.getMobile());
            helper.setText(R.id.text4, entity.getQuname());
            // 按职级显示等级图标
            if (entity.getRanklevel().equals("0")) {
                helper.setImageDrawable(R.id.icon, null);
            } else if (entity.getRanklevel().equals("1")) {
                helper.setImageResource(R.id.icon, R.drawable.rank_gray1);
            } else if (entity.getRanklevel().equals("2")) {
                helper.setImageResource(R.id.icon, R.drawable.rank_gray2);
            } else if (entity.getRanklevel().equals("3")) {
                helper.setImageResource(R.id.icon, R.drawable.rank_gray3);
            } else {
                helper.setImageDrawable(R.id.icon, null);
            }
        }
    }


}
