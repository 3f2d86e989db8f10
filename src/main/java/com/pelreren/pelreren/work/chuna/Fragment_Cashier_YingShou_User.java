/*
 * Shows a paged, pull-to-refresh list of users with their receivable amount, loaded either from
 * the server's Find_Userfmoney_New request or from the local GeenDao user table. Server and
 * database results both pass through setDataToList into the staging list listTemp. A message with
 * what 20 then goes through handlerHolder to handlerMessage, whose adapterInit merges listTemp
 * into the adapter's list. The loadtype field records which source later pages come from, and a
 * time record keyed by R.string.userinfo decides whether the cache is recent enough to skip the
 * server at startup. onCreateView must run findById, click and otherInit in that order, because
 * later steps use the views, adapter, executor and helpers that earlier ones create.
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
import com.pelreren.pelreren.work.kuaiji.Activity_Table_KuaiJi_ShouKuan;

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
 * Results from the worker thread or the HTTP callback reach the views only through handlerMessage,
 * which this class receives as the listener passed to handlerHolder.
 */
public class Fragment_Cashier_YingShou_User extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private RecyclerView recyclerView;
    private TextView noData, text1, text5;
    private LinearLayout titleLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String src;
    private XutilsHttpUtil xhu = null;
    /**
     * Search keyword sent as kw. An empty value means no search, which is what lets httpBackInfo
     * take the cache path.
     */
    private String kwStr = "";
    /**
     * Rows of the page just loaded, refilled by setDataToList and appended to list by adapterInit.
     * Both methods are synchronized on this fragment because the filling side runs on worker or
     * HTTP threads.
     */
    private ArrayList<Entity_User> listTemp = new ArrayList<>();
    /**
     * Backing list of the adapter. Item clicks and the statement menu index into it by position.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    private ArrayList<GeenDao_User> list_User = new ArrayList<>();
    private Adapter_User adapter;
    /**
     * Page being loaded. A value of 1 makes adapterInit clear list before appending and makes
     * httpBackInfo reset the header.
     */
    private int currentPage = 1;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores messages arriving after the fragment is
     * gone.
     */
    private boolean ispay = true;
    private ExecutorService executorService = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * 1 means further pages are fetched from the server, 2 means they are read from the local
     * table. It is set by whichever path produced the last result.
     */
    private int loadtype;
    private GeenDao_Time geenDao_time = null;
    /**
     * Next page number, computed by adapterInit from the number of rows shown so far.
     */
    private int nextPage;
    private Dialog dialog;
    private RequestParams params;
    /**
     * Sent as updatetime. It is taken from the time record's update time, or "0" when there is
     * none.
     */
    private String updateUsertime;
    /**
     * Position of the last clicked or long-pressed row; the statement menu uses it to pick its
     * row.
     */
    private int currentPos;
    private Context mActivity = null;
    private Entity_Sign entity_sign = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Dialog_List dialog_list = null;
    private String[] moreArray = {"应收款对账单"};
    /**
     * Either "0" or "1". It is sent as type, passed to the local query, and toggled by text5.
     */
    private String sorttype;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so when the fragment's view is created again the same view,
        // listeners and data are returned and initialisation is not repeated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        noData = (TextView) view.findViewById(R.id.noData);
        titleLayout = (LinearLayout) view.findViewById(R.id.layout1);
        text1 = (TextView) view.findViewById(R.id.text2);
        text5 = (TextView) view.findViewById(R.id.text5);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter holds list itself, so adapterInit mutates that same list and passes it back
        // through setNewData.
        adapter = new Adapter_User(list);
        recyclerView.setAdapter(adapter);
        text5.setText("显示全部");
        text5.setVisibility(View.VISIBLE);
    }

    public void click() {
        text5.setOnClickListener(this);
        swipeRefreshInit();
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String s, String s1) {
                // Only entry of moreArray. It opens the receivables statement for the row at
                // currentPos, passing the whole Entity_User as the data extra.
                if (s1.equals("应收款对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_Table_KuaiJi_ShouKuan.class);
                    intent.putExtra("src", "kuaiji_fanli");
                    intent.putExtra("ftype", "my");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    startActivity(intent);
                }
            }
        });
        adapterSetting();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-reads the stored update time on each pull so the server is asked only for
                // changes since then, or for everything with "0" when nothing is stored.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));
                if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update()))
                    updateUsertime = geenDao_time.getTime_update();
                else
                    updateUsertime = "0";
                getListHttp(1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The swipe gesture stays enabled only while the first visible row's top is at or
                // below the list top, that is while the list is scrolled to its start. An empty
                // list counts as being at the top.
                int topRowVerticalPosition = recyclerView == null || recyclerView.getChildCount() == 0 ?
                        0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    public void getSearchKW(String kw) {
        // The loading dialog is dismissed by handlerMessage when any message arrives; the server
        // is then queried from page 1 with the new keyword.
        dialog = DialogFactory.loadDialogTran((Activity) mActivity, getResources().getString(R.string.isloading));
        kwStr = kw;
        getListHttp(1);
    }

    public void getSearchHttpFromDb(String kw) {
        if (!Utils.isEmpty(kw)) {
            // A keyword shorter than the previous one, for example after deleting a character,
            // asks the server again with it, as 搜索 does. An empty keyword does nothing at
            // all, not even update kwStr.
            if (kwStr.length() > kw.length()) {
                getSearchKW(kw);
                return;
            }
            kwStr = kw;
            // A keyword of the same length or longer narrows the previous results, so it is
            // searched in the local table on a worker thread. Later pages also come from the
            // table, since loadtype is set to 2.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    currentPage = 1;
                    nextPage = 1;
                    loadtype = 2;
                    ArrayList<GeenDao_User> list_shouru = geenDao_userUtils.getUserInFoByYingShouKuan(kw, 1, sorttype);
                    setDataToList(list_shouru);
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            });
        }
    }

    public void otherInit() {
        mActivity = getActivity();
        // Cached thread pool used for the startup load and for local keyword searches.
        executorService = Executors.newCachedThreadPool();
        geenDao_timeUtils = new GeenDao_TimeUtils(mActivity);
        geenDao_userUtils = new GeenDao_UserUtils(mActivity);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        // Messages sent to this holder come back in handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
        }
        // Dismissed by the first message handled in handlerMessage.
        dialog = DialogFactory.loadDialogBlack(mActivity, getResources().getString(R.string.isloading));
        // Starts on the "0" filter, matching the 显示全部 label set in findById.
        sorttype = "0";
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so the time lookup and, when the cache is fresh, the
                // first page query do not block it.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));
                if (geenDao_time != null) {
                    if (!Utils.isEmpty(geenDao_time.getTime_update()))
                        updateUsertime = geenDao_time.getTime_update();
                    else
                        updateUsertime = "0";
                    // Use the local cache when it was refreshed less than 15 units ago
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())
                            && Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15)
                    {
                        loadtype = 2;
                        ArrayList<GeenDao_User> list_shouru = geenDao_userUtils.getUserInFoByYingShouKuan("", 1, sorttype);
                        setDataToList(list_shouru);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    } else {
                        // The cache is stale or was never marked as refreshed, so page 1 is loaded
                        // from the server, sending the stored update time.
                        getListHttp(1);
                    }
                } else {
                    // No time record exists yet, so the server is asked for everything since "0".
                    updateUsertime = "0";
                    getListHttp(1);
                }
            }
        });
    }

    /**
     * Posts the query for one page of 15 rows. The response body is handed to httpBackInfo from
     * the callback, and a network failure becomes message 404.
     */
    private void getListHttp(int currentpage) {
        currentPage = currentpage;
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(mActivity));
        params.put("userid", UserData.UserId(mActivity));
        params.put("kw", kwStr);
        params.put("type", sorttype);
        // maxid carries the page number, not a row id: page 3 is sent as "3".
        params.put("maxid", currentPage + "");
        params.put("fcount", "15");
        params.put("updatetime", updateUsertime);
        OKHttpUtils.doPostRequest(mActivity, "account=PINDAN_MOBILE_CLIENT&act=Find_Userfmoney_New&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                httpBackInfo(data);
            }
        });
    }

    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            // A "false" state shows the server message and returns. No message 20 is sent, so the
            // list is left as it was; the empty message only ends the loading state.
            if (state.equals("false")) {
                final String msg = jsonObject.getString("msg");
                ((Activity) mActivity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.showToast(mActivity, msg);
                    }
                });
                Message message = handlerHolder.obtainMessage();
                handlerHolder.sendMessage(message);
                return;
            }
            // The data object carries detail, which holds the rows as JSON, plus count and
            // count_domino. Those two counts decide below whether the server or the local table
            // serves further pages.
            JSONObject jsonObject_data = jsonObject.getJSONObject("data");
            Type listType = new TypeToken<List<GeenDao_User>>() {
            }.getType();
            Gson gson = new Gson();
            list_User = gson.fromJson(jsonObject_data.getString("detail"), listType);
            int allcount = jsonObject_data.getInt("count");
            int dominoCount = jsonObject_data.getInt("count_domino");
            // Page 1 resets the header line to a zero total and makes it visible.
            if (currentPage == 1) {
                ((Activity) mActivity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        text1.setText("应收款:" + 0 + "元");
                        titleLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
            if (Utils.isEmpty(kwStr)) {
                // With no keyword, count greater than count_domino keeps paging on the server:
                // rows are still stored locally but shown as received. For example, count 40 with
                // count_domino 40 takes the else branch and serves pages from the table.
                if (allcount > dominoCount) {
                    if (list_User.size() != 0) {
                        geenDao_userUtils.insertMultMeizi(list_User);
                    }
                    loadtype = 1;
                    dataOrderAll_dataBase.userInfoSave();
                    setDataToList(list_User);
                } else {
                    loadtype = 2;
                    // First sync: builds the time record for this list, keyed by R.string.userinfo
                    // and tagged with the request name and company id.
                    if (geenDao_time == null) {
                        geenDao_time = new GeenDao_Time();
                        geenDao_time.setId(mActivity.getString(R.string.userinfo));
                        geenDao_time.setJiekou("FIND_USERFMONEY_NEW");
                        geenDao_time.setComid(UserData.CompanyId(mActivity));
                    }
                    geenDao_time.setNow_time(Utils.getCurrentTime());
                    if (list_User.size() != 0) {
                        geenDao_userUtils.insertMultMeizi(list_User);
                        // The update time stored for the next request is the last row's
                        // updatetime. With no rows, the previous value stays.
                        geenDao_time.setTime_update(list_User.get(list_User.size() - 1).getUpdatetime() + "");
                    }
                    // Marks the cache as refreshed now, which otherInit compares against at the
                    // next start.
                    geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                    if (geenDao_timeUtils != null) {
                        dataOrderAll_dataBase.saveTime(geenDao_time);
                    }
                    // Shows the page read back from the local table after the insert, so rows come
                    // from the table under the current sorttype.
                    ArrayList<GeenDao_User> list_shouru = geenDao_userUtils.getUserInFoByYingShouKuan(kwStr, currentPage, sorttype);
                    setDataToList(list_shouru);
                }
            } else {
                // Keyword results are stored but shown as received, and further pages come from
                // the server.
                if (list_User.size() != 0) {
                    geenDao_userUtils.insertMultMeizi(list_User);
                }
                loadtype = 1;
                setDataToList(list_User);
            }
            // Every successful parse ends with message 20, so adapterInit shows listTemp.
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        } catch (JSONException e) {
            System.out.println(e.toString());
            Message message = handlerHolder.obtainMessage();
            message.what = 404;
            handlerHolder.sendMessage(message);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending messages and clearing ispay stop late results from touching views after
        // destruction.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message message) {
        // Any handled message first dismisses the loading dialog and stops the refresh spinner,
        // including the empty message sent on a false state.
        if (ispay) {
            DialogFactory.dialogDismiss(mActivity, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 200:
                    // 获取数据成功
                    swipeRefreshLayout.setRefreshing(false);
                    // Case 200 treats message.obj as a response body and parses it through the
                    // same httpBackInfo path.
                    httpBackInfo(message.obj.toString());
                    break;
                case 404:
                    // A failure keeps whatever rows are already shown. The empty-state text
                    // appears only if nothing has loaded yet.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(mActivity, getResources().getString(R.string.internet_less));
                    break;
                case 20:
                    adapterInit();
                    break;
            }
        }
    }

    private synchronized void adapterInit() {
        // Page 1 replaces the list; later pages append to it.
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listTemp);
        adapter.setNewData(list);
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // Fewer than 15 new rows means the last page, so load-more is turned off. Exactly 15
            // rows leaves it on; if the next request then returns zero rows, that ends it.
            if (listTemp.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        double size = list.size();
        // The next page is derived from the rows shown: 30 rows give ceil(2.0) + 1 = 3, and 31
        // rows give ceil(2.07) + 1 = 4. size is a double so the division is not truncated.
        nextPage = (int) Math.ceil(size / 15.0) + 1;
    }

    private void adapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fires when the list comes within two rows of its end.
        adapter.setPreLoadNumber(2);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With loadtype 2, the next page is read from the local table synchronously in
                // this callback and shown through message 20. currentPage is set first so that
                // adapterInit appends instead of clearing.
                if (loadtype == 1) {
                    getListHttp(nextPage);
                } else {
                    currentPage = nextPage;
                    ArrayList<GeenDao_User> list_shouru = geenDao_userUtils.getUserInFoByYingShouKuan(kwStr, nextPage, sorttype);
                    setDataToList(list_shouru);
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            }
        }, recyclerView);
        //点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the payment screen for the row with request code 0, passing its user id,
                // name and the absolute receivable amount as money.
                currentPos = position;
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_Cashier_FuKuan_ByMoney.class);
                intent.putExtra("name", "收款");
                intent.putExtra("from", "in");
                intent.putExtra("type", "1");
                intent.putExtra("pos", position + "");
                intent.putExtra("userid", list.get(position).getUserid());
                intent.putExtra("shouhuoren", list.get(position).getUsername());
                intent.putExtra("money", list.get(position).getMaolimoney());
                startActivityForResult(intent, 0);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                //操作
                listSelect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(moreArray[i]);
                    listSelect.add(entity_sign);
                }
                dialog_list.dialogInit(listSelect);
                return true;
            }
        });
    }


    private synchronized void setDataToList(ArrayList<GeenDao_User> beans) {
        // Clearing first means a null or empty result leaves listTemp empty, which adapterInit
        // treats as no new rows.
        listTemp.clear();
        if (beans == null || beans.size() == 0) {
            return;
        }
        for (int i = 0; i < beans.size(); i++) {
            GeenDao_User entity_shouru = beans.get(i);
            Entity_User entity_user = new Entity_User();
            // The user id fills both id and userid.
            entity_user.setId(entity_shouru.getUserid());
            entity_user.setUserid(entity_shouru.getUserid());
            entity_user.setMobile(entity_shouru.getMobile());
            entity_user.setUsername(entity_shouru.getUsername());
            entity_user.setIsywy(entity_shouru.getIsywy());
            entity_user.setRole(entity_shouru.getRole());
            entity_user.setIshide(entity_shouru.getIshide() + "");
            entity_user.setHeadimg(entity_shouru.getHeadimg());
            // The receivable is shown as the absolute value of money_balance_flcj, turned into a
            // float string: -120.5 becomes "120.5" and 80 becomes "80.0".
            entity_user.setMaolimoney(Math.abs(entity_shouru.getMoney_balance_flcj().floatValue()) + "");
            listTemp.add(entity_user);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == text5) {
            // The label and sorttype are switched together: 显示全部 goes to type "1" with the label
            // 应收款大于0, and back again to "0". Each switch reloads page 1 from the server behind a
            // loading dialog.
            if (text5.getText().toString().equals("显示全部")) {
                sorttype = "1";
                text5.setText("应收款大于0");
                dialog = DialogFactory.loadDialogBlack(mActivity, getResources().getString(R.string.isloading));
                getListHttp(1);
            } else if (text5.getText().toString().equals("应收款大于0")) {
                text5.setText("显示全部");
                sorttype = "0";
                dialog = DialogFactory.loadDialogBlack(mActivity, getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        }
    }


    private class Adapter_User extends BaseQuickAdapter<Entity_User, BaseViewHolder> {
        public Adapter_User(@Nullable List<Entity_User> data) {
            super(R.layout.adapter_salesman_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User item) {
            // Row avatar, with img_head passed for both fallback image arguments.
            GlideImageLoader.getInstance().loadImage(mContext, item.getHeadimg(), R.drawable.img_head, R.drawable.img_head,
                    (ImageView) helper.getView(R.id.head));
            // In each row, layout is hidden while layout2 and the avatar are shown. text6 shows
            // the amount formatted in setDataToList.
            helper.setText(R.id.text1, item.getUsername()).
                    setText(R.id.text2, item.getMobile()).
                    setText(R.id.text6, "应收款" + item.getMaolimoney() + "元").
                    setGone(R.id.layout, false).
                    setGone(R.id.layout2, true).
                    setGone(R.id.head, true);
        }
    }


}
