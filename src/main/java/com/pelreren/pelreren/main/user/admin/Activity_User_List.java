/*
 * Shows one category of a company's user accounts, chosen by the "ftype" intent extra, as a paged
 * list and lets the user select rows to change their status or delete them. Rows come either from
 * the server (GetCacheInfo_User) or from a local database cache that getPeopleListHttp refreshes
 * using a stored update time, and initDate picks the source from the age of the last sync. Worker
 * threads and HTTP callbacks only fill listTmep or pass the response text on, then post a numbered
 * message to handlerHolder. handlerMessage dispatches on that number, and it is where list, the
 * adapter and the views change. Selection state is kept in each Entity_User's check flag, in
 * checkCount and in the adapter's isLongState, and every action path resets all three afterwards.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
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
 * One onClick serves every toolbar and bottom-bar button. handlerMessage receives code 20 (show
 * listTmep), 21 (debounced search), 200/202/203 (server replies for list, status change and
 * delete) and 404 (request failure).
 */
public class Activity_User_List extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Built in initDate with handlerHolder and used by confirmUserHttp and confirmMoShengHttp;
     * onDestroy calls httpFinish on it.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Rebuilt for each ResetUser or MakeSureUser request.
     */
    private RequestParams params;
    /**
     * type is the action code sent with ResetUser, and confirmBackInfo reads it again: "1" only
     * unchecks rows, "2" to "8" remove the checked rows, "9" keeps them. loadtype "1" makes
     * load-more fetch from the server and "2" makes it read the local cache.
     */
    private String type, loadtype;


    private String src;
    /**
     * Category code from the intent. It is matched against titleids and against literal codes
     * throughout, so it also decides which buttons show, whether selection mode starts on, and
     * which type an action sends.
     */
    private String ftype = "";
    /**
     * Keyword applied to both server and cache queries. Only getdataFromDB and the search toggle
     * change it, and handler case 21 compares the box text against it to skip an unchanged search.
     */
    private String kwStr = "";
    private String comid = "";
    /**
     * Sent as "updatetime": it holds the cache record's time_update, or "0" when there is no
     * record or the record has no time.
     */
    private String updatetime = "";
    /**
     * Number of rows whose check flag is set. Item clicks, select-all and every reset keep it
     * current, and comparing it with list.size() picks the select-all label and the visibility of
     * bottomLayout.
     */
    private int checkCount;
    private int currentPos;
    /**
     * Latest page converted to Entity_User. setDataToList writes it, often on a worker thread, and
     * adapterInit appends it to list after message 20.
     */
    private ArrayList<Entity_User> listTmep = new ArrayList<>();
    /**
     * The adapter is built on this same list, so each change here followed by setNewData(list)
     * redraws the rows.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    private ArrayList<GeenDao_User> list_User = new ArrayList<>();
    /**
     * The action senders fill this: confirmUserHttp and confirmMoShengHttp store row indices as
     * strings, while deleteUserHttp stores user ids. confirmBackInfo parses its entries as indices
     * into list.
     */
    private ArrayList<String> checklist = new ArrayList<>();
    /**
     * Next page number, sent as "maxid" and passed to the cache query. The value 1 means the next
     * result replaces list instead of being appended.
     */
    private int pagenext = 1;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * onDestroy clears this, so handlerMessage ignores messages that in-flight requests post after
     * the screen closes.
     */
    private boolean ispay = true;
    private Adapter_User adapter;
    private ExecutorService executorService = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_Time geenDao_time = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * Parallel arrays: receiveValue shows titleNames[i] for the i where titleids[i] equals ftype,
     * e.g. ftype "3" selects index 1. Both arrays must keep the same length and order.
     */
    private String[] titleNames = {"在职员工", "离职员工", "待确认员工", "陌生人", "销售经理", "全职业务员", "已离职业务员"};
    private String[] titleids = {"2", "3", "1", "4", "8", "12", "9"};


    // -----------------------------------------------------------
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerview;
    /**
     * The text of isSelectAll also serves as the select-all state, because onClick compares it
     * with the literal "全选".
     */
    private TextView titleName, nodata, isSelectAll;
    /**
     * Bottom-bar actions. initDate shows a different subset for each ftype, and each action asks
     * for confirmation before it sends a request.
     */
    private TextView settingOutJob, setYeWu, setYeWuQZ, resetUser, deleteChu, settingStranger, setZaiZhi, cancelQz, resetPass, cancelSelect;


    private LinearLayout bottomLayout;

    private ImageView back, editDel, img_add, img_search;

    private EditText searchEdit;
    private TextView search;

    private LinearLayout searchLayout;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // findViewById and swipeRefreshInit look up every widget inside the view inflated here, so
        // this must run before them.
        view = inflater.inflate(R.layout.activity_com_recyclerview_header, null);
    }

    @Override
    protected void findViewById() {

        back = (ImageView) view.findViewById(R.id.img_back);

        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);

        titleName = (TextView) view.findViewById(R.id.titleName);
        nodata = (TextView) view.findViewById(R.id.noData);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        bottomLayout = (LinearLayout) view.findViewById(R.id.layout2);

        settingOutJob = (TextView) view.findViewById(R.id.settingOutJob);
        setYeWu = (TextView) view.findViewById(R.id.setYeWu);
        setYeWuQZ = (TextView) view.findViewById(R.id.setYeWuQZ);
        resetUser = (TextView) view.findViewById(R.id.resetUser);

        deleteChu = (TextView) view.findViewById(R.id.deleteChu);
        settingStranger = (TextView) view.findViewById(R.id.settingStranger);
        setZaiZhi = (TextView) view.findViewById(R.id.setZaiZhi);
        cancelQz = (TextView) view.findViewById(R.id.cancelQz);
        resetPass = (TextView) view.findViewById(R.id.resetPass);

        cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);

        search = (TextView) view.findViewById(R.id.search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        img_add = (ImageView) view.findViewById(R.id.img_add);
        img_search = (ImageView) view.findViewById(R.id.imgSearch);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        // The add icon stays hidden. The search icon is hidden while a long press has selection
        // mode on and shown again when it ends.
        img_add.setVisibility(View.GONE);
        img_search.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    }


    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // A pull-to-refresh always reloads page 1 from the server whatever loadtype is, so
        // adapterInit replaces the list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pagenext = 1;
                getPeopleListHttp();
            }
        });

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This is the top of the first attached child, and it goes negative once the list
                // is scrolled down. Refresh is then disabled, so a downward drag scrolls the list
                // instead of refreshing it. An empty list gives 0, which keeps refresh enabled.
                int top = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(top >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

    }


    @Override
    protected void setListener() {
        editDel.setOnClickListener(this);
        cancelSelect.setOnClickListener(this);
        settingOutJob.setOnClickListener(this);
        setYeWu.setOnClickListener(this);
        setYeWuQZ.setOnClickListener(this);
        cancelQz.setOnClickListener(this);

        img_search.setOnClickListener(this);
        img_add.setOnClickListener(this);
        resetPass.setOnClickListener(this);

        deleteChu.setOnClickListener(this);
        settingStranger.setOnClickListener(this);
        setZaiZhi.setOnClickListener(this);
        resetUser.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);

        // Created here and handed to XutilsHttpUtil in initDate, so setListener must run before
        // initDate.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        swipeRefreshInit();

        searchEdit.setHint("请输入名称或者电话");
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box has text.
                if (s.length() > 0) {
                    editDel.setVisibility(View.VISIBLE);
                } else {
                    editDel.setVisibility(View.GONE);
                }
                searchLayout.getVisibility();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // debounce: search only after typing pauses for 400 ms
                if (handlerHolder.hasMessages(21)) {
                    handlerHolder.removeMessages(21);
                }
                // A new message 21 is posted after a removal, so fast typing such as "a" then "b"
                // leaves only one search, run 400 ms after the last keystroke.
                Message msg = handlerHolder.obtainMessage();
                msg.what = 21;
                handlerHolder.sendMessageDelayed(msg, 400);
            }
        });


    }

    @Override
    protected void initDate() {
        // Must run first: it creates executorService and the database helpers used below and sets
        // ftype, which the branches below read.
        receiveValue();
        adapter = new Adapter_User(list);
        recyclerview.setAdapter(adapter);

        // Status-change replies made through xhu are handled by handlerMessage.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        adapterSetting();


        comid = UserData.CompanyId(this);


        // Sets which buttons show for each category. ftypes "3", "1", "4" and "9" also switch
        // selection mode on at once with setLongState, so their rows show checkboxes and a long
        // press does nothing. "2", "8" and "12" enter selection mode by a long press.
        if (ftype.equals("2")) {
            resetPass.setVisibility(View.VISIBLE);
            resetUser.setVisibility(View.VISIBLE);
            settingOutJob.setVisibility(View.VISIBLE);
            setYeWuQZ.setVisibility(View.VISIBLE);
            setYeWu.setVisibility(View.VISIBLE);

            deleteChu.setVisibility(View.GONE);
            settingStranger.setVisibility(View.GONE);
            setZaiZhi.setVisibility(View.GONE);

        } else if (ftype.equals("3")) {
            resetPass.setVisibility(View.GONE);
            resetUser.setVisibility(View.GONE);
            settingOutJob.setVisibility(View.GONE);
            setYeWuQZ.setVisibility(View.GONE);
            settingStranger.setVisibility(View.GONE);

            setYeWu.setVisibility(View.VISIBLE);
            deleteChu.setVisibility(View.VISIBLE);
            setZaiZhi.setVisibility(View.VISIBLE);

            adapter.setLongState();
        } else if (ftype.equals("1")) {
            resetPass.setVisibility(View.GONE);
            resetUser.setVisibility(View.GONE);
            settingOutJob.setVisibility(View.GONE);
            setYeWuQZ.setVisibility(View.GONE);
            deleteChu.setVisibility(View.GONE);

            settingStranger.setVisibility(View.VISIBLE);
            setYeWu.setVisibility(View.VISIBLE);
            setZaiZhi.setVisibility(View.VISIBLE);

            adapter.setLongState();
        } else if (ftype.equals("4")) {
            resetPass.setVisibility(View.GONE);
            resetUser.setVisibility(View.GONE);
            settingOutJob.setVisibility(View.GONE);
            setYeWuQZ.setVisibility(View.GONE);


            deleteChu.setVisibility(View.VISIBLE);
            settingStranger.setVisibility(View.GONE);
            setYeWu.setVisibility(View.GONE);

            setZaiZhi.setVisibility(View.VISIBLE);
            adapter.setLongState();
        } else if (ftype.equals("8")) {
            resetPass.setVisibility(View.VISIBLE);
            resetUser.setVisibility(View.VISIBLE);
            settingOutJob.setVisibility(View.VISIBLE);
            setZaiZhi.setVisibility(View.VISIBLE);

            setYeWu.setVisibility(View.GONE);
            settingStranger.setVisibility(View.GONE);
            deleteChu.setVisibility(View.GONE);
            setYeWuQZ.setVisibility(View.GONE);
        } else if (ftype.equals("12")) {
            resetPass.setVisibility(View.VISIBLE);
            resetUser.setVisibility(View.VISIBLE);
            settingOutJob.setVisibility(View.VISIBLE);
            setYeWu.setVisibility(View.VISIBLE);
            cancelQz.setVisibility(View.VISIBLE);

            setZaiZhi.setVisibility(View.GONE);
            settingStranger.setVisibility(View.GONE);
            deleteChu.setVisibility(View.GONE);
            setYeWuQZ.setVisibility(View.GONE);
        } else if (ftype.equals("9")) {
            resetPass.setVisibility(View.GONE);
            resetUser.setVisibility(View.GONE);
            settingOutJob.setVisibility(View.GONE);
            setYeWu.setVisibility(View.VISIBLE);

            settingStranger.setVisibility(View.GONE);
            setZaiZhi.setVisibility(View.VISIBLE);
            deleteChu.setVisibility(View.VISIBLE);
            setYeWuQZ.setVisibility(View.GONE);

            adapter.setLongState();
        }

        // handlerMessage dismisses this dialog on the first message of any code.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));

        //用线程池管理：executorService
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The sync bookkeeping record is stored under a numeric id parsed from the
                // userinfo string resource. It is read on the executor thread because it is a
                // database query.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));


                // With no record, or no time_out_duominuo, nothing has been synced yet, so the
                // list comes from the server. The stored time_update is sent if present, otherwise
                // "0".
                if (geenDao_time == null || Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                    if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                        updatetime = geenDao_time.getTime_update();
                    } else {
                        updatetime = "0";
                    }
                    getPeopleListHttp();
                    return;
                }
                // differ_time compares the last sync stamp with now, and a result under 15 reads
                // the cache instead of the network.
                int times = Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime());
                if (times < 15) {
                    // cache is fresh enough: read from the local database
                    if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                        updatetime = geenDao_time.getTime_update();
                    } else {
                        updatetime = "0";
                    }
                    // loadtype "2" makes later load-more pages read the cache too.
                    loadtype = "2";
                    ArrayList<GeenDao_User> meizi_li = geenDao_userUtils.getUserInFoByType(kwStr, "", pagenext, ftype);

                    // setDataToList fills listTmep on this worker thread, and message 20 makes
                    // adapterInit show it.
                    setDataToList(meizi_li);
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 20;
                    handlerHolder.sendMessage(msg);
                } else {
                    if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                        updatetime = geenDao_time.getTime_update();
                    } else {
                        updatetime = "0";
                    }
                    getPeopleListHttp();
                }
            }
        });

    }


    private void receiveValue() {
        // A cached pool creates threads as needed and reuses idle ones. initDate and getdataFromDB
        // queue their cache reads here.
        executorService = Executors.newCachedThreadPool();
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_userUtils = new GeenDao_UserUtils(this);

        // Without extras, ftype stays "", so no title is set and no ftype branch in initDate runs.
        Bundle bu = getIntent().getExtras();
        if (bu != null) {
            src = bu.getString("src");
            ftype = bu.getString("ftype");
            for (int i = 0; i < titleids.length; i++) {
                if (ftype.equals(titleids[i])) {
                    titleName.setText(titleNames[i]);
                    break;
                }
            }
        }
    }


    /**
     * Posts a query for page pagenext of category ftype filtered by kwStr, 15 rows per page. The
     * OkHttp callback runs off the UI thread and ends by posting 20 with listTmep filled, 200 with
     * the body when state is "false", or 404.
     */
    private void getPeopleListHttp() {
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("comid", comid);
        map.put("kw", kwStr);
        map.put("postid", "");
        map.put("type", ftype);
        map.put("ishide", "0");
        map.put("ischeck", "1");
        map.put("updatetime", updatetime);
        // fcount 15 matches the 15-row threshold that adapterInit and httpBackInfo use to end
        // paging.
        map.put("maxid", pagenext + "");
        map.put("fcount", "15");

        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String content = response.body().string();
                try {
                    JSONObject objres = new org.json.JSONObject(content);
                    String state = objres.getString("state");
                    String msg = objres.getString("msg");
                    // The raw body goes to httpBackInfo through message 200, which toasts the
                    // server's msg.
                    if (state.equals("false")) {
                        Message msgf = handlerHolder.obtainMessage();
                        msgf.what = 200;
                        msgf.obj = content;
                        handlerHolder.sendMessage(msgf);
                        return;
                    }
                    JSONObject obj = objres.getJSONObject("data");
                    Type listType = new TypeToken<List<GeenDao_User>>() {
                    }.getType();
                    // Parses the "detail" array into database entities, replacing list_User.
                    list_User = new Gson().fromJson(obj.getString("detail"), listType);

                    int count = obj.getInt("count");
                    int count_duomino = obj.getInt("count_domino");

                    // The sync bookkeeping is touched only when the search box is empty. Search
                    // results are still stored in the cache but are shown as returned.
                    if (Utils.isEmpty(searchEdit.getText().toString())) {
                        // When count exceeds count_domino, the rows are cached and shown as
                        // returned. loadtype "1" then keeps paging on the server, and the sync
                        // times are left unchanged.
                        if (count > count_duomino) {
                            if (list_User.size() != 0) {
                                geenDao_userUtils.insertMultMeizi(list_User);
                            }
                            loadtype = "1";
                            DataOrderAll_DataBase.getInstance(Activity_User_List.this).userInfoSave();
                            setDataToList(list_User);
                        } else {
                            // Sync path: time_update becomes the updatetime of the last row in
                            // this response and time_out_duominuo becomes now. If the last row has
                            // updatetime 1700, later requests send updatetime=1700, and initDate
                            // reads the cache until the threshold passes.
                            loadtype = "2";
                            // First sync: the record is created with the userinfo id, the
                            // interface name and the company id.
                            if (geenDao_time == null) {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.userinfo));
                                geenDao_time.setJiekou("GetCacheInfo_User");
                                geenDao_time.setComid(comid);
                            }
                            geenDao_time.setNow_time(Utils.getCurrentTime());
                            if (list_User.size() != 0) {
                                geenDao_userUtils.insertMultMeizi(list_User);
                                geenDao_time.setTime_update(list_User.get(list_User.size() - 1).getUpdatetime() + "");
                            }
                            geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                            if (geenDao_timeUtils != null) {
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }
                            // The page is read back from the cache, so merged older and newer rows
                            // show, filtered by kwStr and ftype.
                            ArrayList<GeenDao_User> meizi_li = geenDao_userUtils.getUserInFoByType(kwStr, "", pagenext, ftype);
                            setDataToList(meizi_li);
                        }
                    } else {
                        if (list_User.size() != 0) {
                            geenDao_userUtils.insertMultMeizi(list_User);
                        }
                        loadtype = "1";
                        setDataToList(list_User);
                    }

                    // Every successful branch posts 20, and adapterInit then shows the listTmep
                    // filled above.
                    Message msgs = handlerHolder.obtainMessage();
                    msgs.what = 20;
                    handlerHolder.sendMessage(msgs);
                } catch (JSONException e) {
                    System.out.println(e.toString());
                    Message msge = handlerHolder.obtainMessage();
                    msge.what = 404;
                    handlerHolder.sendMessage(msge);
                }
            }
        });


    }

    /**
     * Handles message 200. With state "false" it toasts msg; otherwise it reads "data" as
     * Entity_User rows, and page 1 replaces list.
     */
    private void httpBackInfo(String json) {
        try {
            JSONObject objres = new JSONObject(json);
            String state = objres.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, objres.getString("msg"));
                return;
            }
            JSONObject obj = objres;
            Type listType = new TypeToken<List<Entity_User>>() {
            }.getType();
            if (pagenext == 1) {
                list.clear();
            }
            listTmep = new Gson().fromJson(obj.getString("data"), listType);
            list.addAll(listTmep);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // Fewer than 15 rows means this was the last page, and loadMoreEnd stops further
                // load-more calls.
                if (listTmep.size() < 15) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }
            // The next page is derived from the row count: 30 rows give 30/15+1 = 3.
            pagenext = (int) Math.ceil(list.size()) / 15 + 1;

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In the long-press categories, the back key first leaves selection mode when it is on,
        // matching the back icon. Otherwise it closes the screen. Returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (ftype.equals("2") || ftype.equals("8") || ftype.equals("12")) {
                if (adapter.isLongState) {
                    back.setVisibility(View.VISIBLE);
                    img_search.setVisibility(View.VISIBLE);
                    cancelSelect.setVisibility(View.GONE);
                    isSelectAll.setText("全选");
                    isSelectAll.setVisibility(View.GONE);
                    checkCount = 0;
                    bottomLayout.setVisibility(View.GONE);
                    // Every check flag is cleared before isLongState is toggled off, so setNewData
                    // redraws the rows without checkboxes.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(false);
                    }
                    adapter.setLongState();
                    adapter.setNewData(list);

                } else {
                    finish();
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * --------------------------------------------------
     * 点击事件
     * --------------------------------------------------
     */
    @Override
    public void onClick(View v) {
        // The back icon follows the same rules as the back key in onKeyDown.
        if (v == back) {
            if (ftype.equals("2") || ftype.equals("8") || ftype.equals("12")) {
                if (adapter.isLongState) {
                    back.setVisibility(View.VISIBLE);
                    img_search.setVisibility(View.VISIBLE);
                    cancelSelect.setVisibility(View.GONE);
                    isSelectAll.setText("全选");
                    isSelectAll.setVisibility(View.GONE);
                    checkCount = 0;
                    bottomLayout.setVisibility(View.GONE);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setCheck(false);
                    }
                    adapter.setLongState();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        } else if (v == img_search) {
            // Closing the search bar clears the text and keyword and reloads page 1 from the
            // server. Opening it shows the keyboard and focuses the box.
            int visibility = searchLayout.getVisibility();
            if (visibility == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(this, v);
                // This also fires the TextWatcher, but kwStr is set to "" before the delayed
                // message 21 arrives, so case 21 finds no change and skips the cache query.
                searchEdit.setText("");
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                pagenext = 1;
                kwStr = "";
                getPeopleListHttp();
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            // Searches the server from page 1 with kwStr, which holds the last debounced keyword
            // rather than the box text itself.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            pagenext = 1;
            getPeopleListHttp();
        } else if (v == resetPass) {//重置密码
            Dialog_Center dc = new Dialog_Center(this, "确定重置密码吗？");
            dc.dialog();
            dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // Action "9" keeps the rows in confirmBackInfo and only ends selection mode.
                    type = "9";
                    confirmUserHttp();
                }

                @Override
                public void cancel() {
                }
            });
            return;
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == cancelSelect) {
            back.setVisibility(View.VISIBLE);
            cancelSelect.setVisibility(View.GONE);
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            checkCount = 0;
            bottomLayout.setVisibility(View.GONE);
            img_search.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }
            adapter.setLongState();
            adapter.setNewData(list);
            return;
        } else if (v == isSelectAll) {
            // "全选" means the next tap selects every row. The same literal is written and compared
            // in several places, so all of them must change together.
            if (isSelectAll.getText().toString().equals("全选")) {
                isSelectAll.setText("全不选");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(true);
                }
                // checkCount is set to the full size so that later single-row taps decrement it
                // correctly.
                checkCount = list.size();
            } else {
                isSelectAll.setText("全选");
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(false);
                }
                checkCount = 0;
            }
            adapter.setNewData(list);
            if (checkCount == 0) {
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        } else if (v == settingOutJob) {//设置离职员工
            Dialog_Center dc = new Dialog_Center(this, "确定设为离职员工吗？");
            dc.dialog();
            dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // The ftype "8" list sends action "6" instead of "2".
                    if (ftype.equals("8")) {
                        type = "6";
                    } else {
                        type = "2";
                    }
                    confirmUserHttp();
                }

                @Override
                public void cancel() {
                }
            });
            return;
        } else if (v == cancelQz) {//取消全职业务员
            Dialog_Center dc = new Dialog_Center(this, "确定取消全职业务员吗？");
            dc.dialog();
            dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    type = "8";
                    confirmUserHttp();
                }

                @Override
                public void cancel() {
                }
            });
        } else if (v == setYeWuQZ) {//设为全职业务员
            Dialog_Center dc = new Dialog_Center(this, "确定设为全职业务员吗？");
            dc.dialog();
            dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    type = "7";
                    confirmUserHttp();
                }

                @Override
                public void cancel() {
                }
            });
        } else if (v == resetUser) {//重置用户
            Dialog_Center dc = new Dialog_Center(this, "确定解绑该员工账号与手机的绑定吗？");
            dc.dialog();
            dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    type = "1";
                    confirmUserHttp();
                }

                @Override
                public void cancel() {
                }
            });
            return;
        } else if (v == settingStranger) { //设为陌生人
            Dialog_Center dc = new Dialog_Center(this, "确定设为陌生人吗？");
            dc.dialog();
            dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    type = "3";
                    confirmMoShengHttp("4");
                }

                @Override
                public void cancel() {
                }
            });
            return;
        } else if (v == setZaiZhi) {
            // From ftype "3" this restores rows with ResetUser type "3". From ftype "4" it uses
            // MakeSureUser with role "1", and any other ftype uses ResetUser type "3".
            if (ftype.equals("3")) { //设为在职员工
                Dialog_Center dc = new Dialog_Center(this, "确定恢复在职员工吗？");
                dc.dialog();
                dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        type = "3";
                        confirmUserHttp();
                    }

                    @Override
                    public void cancel() {
                    }
                });
                return;
            } else {
                Dialog_Center dc = new Dialog_Center(this, "确定设为在职员工吗？");
                dc.dialog();
                dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        if (ftype.equals("4")) {
                            type = "3";
                            confirmMoShengHttp("1");
                        } else {
                            type = "3";
                            confirmUserHttp();
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                });
                return;
            }
        } else if (v == setYeWu) { //设为业务员
            // Both branches send action "5"; only the prompt differs.
            if (ftype.equals("3")) {
                Dialog_Center dc = new Dialog_Center(this, "确定恢复销售经理吗？");
                dc.dialog();
                dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        type = "5";
                        confirmUserHttp();
                    }

                    @Override
                    public void cancel() {
                    }
                });
                return;
            } else {
                Dialog_Center dc = new Dialog_Center(this, "确定设为销售经理吗？");
                dc.dialog();
                dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        type = "5";
                        confirmUserHttp();
                    }

                    @Override
                    public void cancel() {
                    }
                });
                return;
            }
        } else if (v == deleteChu) {//删除
            // After confirmation, the checked rows are deleted through deleteUserHttp.
            Dialog_Center dc = new Dialog_Center(this, "确定删除吗？");
            dc.dialog();
            dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    deleteUserHttp();
                }

                @Override
                public void cancel() {
                }
            });
            return;
        }
    }

    /**
     * Joins the ids of the checked rows, records their indices in checklist, and sends ResetUser
     * with the company id and type. The reply is handled by confirmBackInfo through message 202.
     */
    private void confirmUserHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        checklist.clear();
        String finalIdsStr = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCheck()) {
                // Checked ids 5 and 9 build "5,9,", and the trailing comma is cut below to give
                // "5,9".
                finalIdsStr += list.get(i).getId() + ",";
                checklist.add(i + "");
            }
        }

        if (finalIdsStr.length() == 0) {// the list was reloaded since the rows were picked
            DialogFactory.dialogDismiss(this, dialog);
            return;
        }
        finalIdsStr = finalIdsStr.substring(0, finalIdsStr.length() - 1);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userids", finalIdsStr);
        params.addQueryStringParameter("type", type);
        xhu.xutilsHttp_2(
                "account=PINDAN_MOBILE_CLIENT&act=ResetUser&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * Collects the checked rows like confirmUserHttp, but checklist stores user ids. The request
     * goes to DeleteUser through OkHttp.
     */
    private void deleteUserHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        checklist.clear();
        String finalIdsStr = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCheck()) {
                finalIdsStr += list.get(i).getId() + ",";
                checklist.add(list.get(i).getId());
            }
        }
        if (finalIdsStr.length() == 0) {// the list was reloaded since the rows were picked
            DialogFactory.dialogDismiss(this, dialog);
            return;
        }
        finalIdsStr = finalIdsStr.substring(0, finalIdsStr.length() - 1);

        // An unchanging copy that the anonymous callback can capture, since finalIdsStr is
        // reassigned above.
        String finalIdsStr1 = finalIdsStr;
        ArrayMap<String, String> map = new ArrayMap<String, String>();
        map.put("userids", finalIdsStr);
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=DeleteUser&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String content = response.body().string();
                try {
                    JSONObject objres = new org.json.JSONObject(content);
                    String state = objres.getString("state");
                    // Cached rows are removed only on success, so the cache and the screen agree.
                    // Message 203 is posted either way so that deleteUserBack can toast a failure.
                    if (!state.equals("false")) {
                        geenDao_userUtils.deleteByIds(finalIdsStr1);
                    }
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 203;
                    msg.obj = content;
                    handlerHolder.sendMessage(msg);

                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });

    }


    /**
     * On success, drops the rows still flagged as checked, resets the selection controls and
     * redraws. isLongState is left on: the delete button shows only for ftypes "3", "4" and "9",
     * which start in selection mode.
     */
    private void deleteUserBack(String json) {
        try {
            JSONObject objres = new JSONObject(json);
            String state = objres.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, objres.getString("msg"));
                return;
            }

            // The removal scan over list is repeated once per entry in checklist.
            for (int i = 0; i < checklist.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getCheck()) {
                        list.remove(j);
                    }
                }
            }

            back.setVisibility(View.VISIBLE);
            cancelSelect.setVisibility(View.GONE);
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            checkCount = 0;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }
            adapter.setNewData(list);
            bottomLayout.setVisibility(View.GONE);

            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Sends MakeSureUser with the checked ids and role jibie, without a company id. The reply
     * reaches confirmBackInfo through message 202.
     */
    private void confirmMoShengHttp(String jibie) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        checklist.clear();
        checklist.clear();
        String finalIdsStr = "";
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCheck()) {
                finalIdsStr += list.get(i).getId() + ",";
                checklist.add(i + "");
            }
        }
        if (finalIdsStr.length() == 0) {// the list was reloaded since the rows were picked
            DialogFactory.dialogDismiss(this, dialog);
            return;
        }
        finalIdsStr = finalIdsStr.substring(0, finalIdsStr.length() - 1);
        params = new RequestParams();
        params.addQueryStringParameter("userids", finalIdsStr);
        params.addQueryStringParameter("role", jibie);
        xhu.xutilsHttp_2(
                "account=PINDAN_MOBILE_CLIENT&act=MakeSureUser&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * Always toasts the server's msg and stops on state "false".
     */
    private void confirmBackInfo(String json) {
        try {
            JSONObject objres = new org.json.JSONObject(json);
            String state = objres.getString("state");
            String msg = objres.getString("msg");
            DialogFactory.showToast(this, msg);
            if (state.equals("false")) {
                return;
            }
            // Action "1" keeps the rows and unchecks them through the indices stored by the
            // sender.
            if (type.equals("1")) {
                for (int i = 0; i < checklist.size(); i++) {
                    list.get(Integer.parseInt(checklist.get(i))).setCheck(false);
                }
            } else if (type.equals("2") || type.equals("3") || type.equals("4") || type.equals("5") || type.equals("6") || type.equals("7") || type.equals("8")) {
                // Actions "2" to "8" take the checked rows out of this category, so they are
                // removed from the list.
                for (int i = 0; i < checklist.size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).getCheck()) {
                            list.remove(j);
                        }
                    }
                }
            }
            if (type.equals("9") || ftype.equals("2") || ftype.equals("8") || ftype.equals("12")) {//重置密码; these lists enter selection mode by a long press
                adapter.setLongState();
            }

            back.setVisibility(View.VISIBLE);
            img_search.setVisibility(View.VISIBLE);
            cancelSelect.setVisibility(View.GONE);
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            checkCount = 0;
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setCheck(false);
            }
            adapter.setNewData(list);
            bottomLayout.setVisibility(View.GONE);


            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 20:
                    adapterInit();
                    break;
                case 202:
                    confirmBackInfo(msg.obj.toString());
                    break;
                case 203:
                    deleteUserBack(msg.obj.toString());
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 21:
                    // The cache is queried only when the text differs from kwStr.
                    if (!searchEdit.getText().toString().equals(kwStr)) {
                        getdataFromDB(searchEdit.getText().toString());
                    }
                    break;
                case 404:
                    // On failure the list keeps its rows, and the empty view shows only if it had
                    // none.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }


    /**
     * Load-more fires two rows before the end. Its source depends on loadtype, and paging stops
     * through loadMoreEnd.
     */
    private void adapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(2);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadtype.equals("1")) {
                    getPeopleListHttp();
                } else {
                    // The cache page is queried directly in this listener, unlike getdataFromDB,
                    // which queues its query on executorService.
                    ArrayList<GeenDao_User> meizi_li = geenDao_userUtils.getUserInFoByType(kwStr, "", pagenext, ftype);
                    setDataToList(meizi_li);
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 20;
                    handlerHolder.sendMessage(msg);
                }
            }
        }, recyclerview);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // currentPos indexes list, the adapter's own data.
                currentPos = position;
                if (!Activity_User_List.this.adapter.isLongState) {
                    // Outside selection mode, only categories "2", "8" and "12" open the detail
                    // screen, passing id, name and the isywy flag.
                    if (ftype.equals("2") || ftype.equals("8") || ftype.equals("12")) {
                        Intent intent = new Intent(Activity_User_List.this, Activity_User_Data_All.class);
                        intent.putExtra("src", "guanli");
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("name", list.get(currentPos).getUsername());
                        // "isywy" is "true" when the role is "6" or the row's isywy is "1".
                        if (list.get(currentPos).getRole().equals("6") || list.get(currentPos).getIsywy().equals("1")) {
                            intent.putExtra("isywy", "true");
                        } else {
                            intent.putExtra("isywy", "false");
                        }
                        startActivityForResult(intent, 0);
                    }
                } else {
                    // Toggles the tapped row and keeps checkCount in step.
                    if (list.get(currentPos).getCheck()) {
                        checkCount--;
                        list.get(currentPos).setCheck(false);
                    } else {
                        checkCount++;
                        list.get(currentPos).setCheck(true);
                    }
                    Activity_User_List.this.adapter.setNewData(list);

                    // The label becomes "全不选" only once every row is checked.
                    if (checkCount < list.size()) {
                        isSelectAll.setText("全选");
                    } else {
                        isSelectAll.setText("全不选");
                    }

                    if (checkCount == 0) {
                        bottomLayout.setVisibility(View.GONE);
                    } else if (checkCount > 0) {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                // Already in selection mode, a long press does nothing but is still consumed.
                if (Activity_User_List.this.adapter.isLongState) {

                } else {
                    Activity_User_List.this.adapter.setLongState();
                    back.setVisibility(View.GONE);
                    cancelSelect.setVisibility(View.VISIBLE);

                    // Every exit from selection mode resets checkCount to 0, so this first long
                    // press counts 1.
                    checkCount++;
                    list.get(currentPos).setCheck(true);
                    if (checkCount < list.size()) {
                        isSelectAll.setText("全选");
                    } else {
                        isSelectAll.setText("全不选");
                    }
                    img_add.setVisibility(View.GONE);
                    img_search.setVisibility(View.GONE);
                    isSelectAll.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    Activity_User_List.this.adapter.setNewData(list);
                }
                return true;
            }
        });
    }

    /**
     * Converts cached rows to Entity_User; id and userid both come from getUserid. null or empty
     * input gives an empty listTmep. list itself is left to adapterInit.
     */
    private void setDataToList(ArrayList<GeenDao_User> listTmep_dao) {
        ArrayList<Entity_User> listNew = new ArrayList<>();
        if (listTmep_dao != null && listTmep_dao.size() != 0) {
            for (int i = 0; i < listTmep_dao.size(); i++) {
                GeenDao_User temp = listTmep_dao.get(i);
                Entity_User jt = new Entity_User();

                jt.setId(temp.getUserid());
                jt.setUserid(temp.getUserid());
                jt.setMobile(temp.getMobile());
                jt.setUsername(temp.getUsername());
                jt.setIsywy(temp.getIsywy());
                jt.setRole(temp.getRole());
                jt.setIshide(temp.getIshide() + "");
                jt.setHeadimg(temp.getHeadimg());
                listNew.add(jt);
            }
        }
        listTmep = listNew;
    }

    /**
     * Runs on message 20: page 1 replaces list, later pages append. The next page is derived from
     * the size: 15 rows give ceil(1.0)+1 = 2, and 20 rows give ceil(1.33)+1 = 3.
     */
    private void adapterInit() {
        if (pagenext == 1) {
            list.clear();
        }
        list.addAll(listTmep);
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            if (listTmep.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        pagenext = (int) Math.ceil(list.size() / 15.0) + 1;
    }

    /**
     * Starts a new keyword search from page 1, reading the cache on executorService and then
     * posting 20.
     */
    private void getdataFromDB(String content) {
        pagenext = 1;
        kwStr = content;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                ArrayList<GeenDao_User> meizi_li = geenDao_userUtils.getUserInFoByType(kwStr, "", pagenext, ftype);

                setDataToList(meizi_li);
                Message msg = handlerHolder.obtainMessage();
                msg.what = 20;
                handlerHolder.sendMessage(msg);
            }
        });
    }

    /**
     * Binds each user to the adapter_user layout. isLongState chooses between a checkbox and the
     * more icon.
     */
    private class Adapter_User extends BaseQuickAdapter<Entity_User, BaseViewHolder> {
        public Boolean isLongState = false;

        public Adapter_User(@Nullable List<Entity_User> data) {
            super(R.layout.adapter_user, data);
        }

        /**
         * Flips the state rather than setting it, so enter and exit paths must pair their calls.
         */
        public void setLongState() {
            if (isLongState) {
                isLongState = false;
            } else {
                isLongState = true;
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, final Entity_User item) {
            // img_head serves as both the placeholder and the error image for the head picture.
            GlideImageLoader.getInstance().loadImage(mContext, item.getHeadimg(), R.drawable.img_head, R.drawable.img_head, (ImageView) helper.getView(R.id.head));


            helper.setText(R.id.title, item.getUsername())
                    .setText(R.id.attach, item.getMobile());

            if (isLongState) {
                // In this adapter, setVisible(false) makes moreImg invisible but keeps its space,
                // and setGone(id, true) shows the checkbox while false removes it.
                helper.setVisible(R.id.moreImg, false);
                helper.setGone(R.id.checkBox, true);
                // The checkbox state is set on every bind because row views are recycled.
                if (item.getCheck()) {
                    helper.setChecked(R.id.checkBox, true);
                } else {
                    helper.setChecked(R.id.checkBox, false);
                }
            } else {
                helper.setVisible(R.id.moreImg, true);
                helper.setGone(R.id.checkBox, false);
            }


        }
    }
}
