/*
 * Shows a paged list of customers who still owe a payable amount, fetched from the server in pages
 * of 15 and also saved to a local database through GeenDao_UserUtils. getListHttp sends a page
 * request, and httpBackInfo handles the reply on the OkHttp callback thread: it parses the JSON,
 * stores the records, converts one batch into listTemp and posts message 20, so handlerMessage
 * calls adapterInit to merge listTemp into the adapter's list. The server's count and count_domino
 * decide whether later pages come from the server (loadtype 1) or from the local store (loadtype
 * 2). A sequence number drops replies to superseded requests, and onDestroy clears pending
 * messages and sets ispay to false so late replies stop touching the views. Tapping a row opens a
 * payment screen whose result updates that row's amount, and a long press offers a statement
 * screen.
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
 * 待付款客户
 */
public class Fragment_Cashier_DaiFu_KeHu extends Fragment implements HandlerUtils.OnReceiveMessageListener{
    private View view;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private TextView noData,text1;
    private Adapter_User adapter;
    /**
     * Holds only the most recent converted batch; setDataToList refills it and adapterInit appends
     * it to list.
     */
    private ArrayList<Entity_User> listTemp=new ArrayList<>();
    /**
     * Backing list of the adapter and the source for every position-based lookup in the click
     * handlers and onActivityResult.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    /**
     * Raw records from the latest server reply, before conversion to Entity_User.
     */
    private ArrayList<GeenDao_User> list_User = new ArrayList<>();

    private int currentPage=1;
    private HandlerUtils.HandlerHolder handlerHolder=null;
    private Dialog dialog;
    /**
     * Gate for handlerMessage; onDestroy sets it to false so messages that arrive after teardown
     * leave the views alone.
     */
    private boolean ispay=true;
    private String kwStr,src;
    private RecyclerView recyclerView;
    /**
     * Row last tapped or long-pressed; the long-press menu reads list at this index when it opens
     * the statement screen.
     */
    private int currentPos;
    private String sorttype,updateUsertime,alldaifu;

    private ExecutorService executorService = null;
    private GeenDao_UserUtils geenDao_userUtils=null;
    private GeenDao_TimeUtils geenDao_timeUtils=null;
    private DataOrderAll_DataBase dataOrderAll_dataBase=null;
    private GeenDao_Time geenDao_time=null;
    private Context mActivity = null;
    private Entity_Sign entity_sign = null;
    private ArrayList<Entity_Sign>listSelect=new ArrayList<>();
    private Dialog_List dialog_list = null;
    private LinearLayout titleLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 长按菜单选项
     */
    private String[] moreArray = {"待付款对账单"};
    /**
     * loadtype 1 pages through the server, 2 pages through the local database; nextPage is derived
     * from the rows loaded so far.
     */
    private int loadtype,nextPage;
    /**
     * Incremented for each request; callbacks compare their captured value against it so only the
     * newest request's reply is handled. volatile because OkHttp threads read it.
     */
    private volatile int requestSeq;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, so setup runs only once even if the view is
        // requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed first so no queued update runs against a destroyed
        // fragment.
        if(handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }
    public void findById() {
        recyclerView = view.findViewById(R.id.recyclerview);
        noData = view.findViewById(R.id.noData);
        titleLayout = view.findViewById(R.id.layout1);
        text1 = view.findViewById(R.id.text1);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new Adapter_User(list);
        recyclerView.setAdapter(adapter);
    }
    public void click() {
        swipeRefreshInit();
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String sort, String item) {
                // Menu entries come from moreArray, so this text must match the array entry
                // exactly.
                if (item.equals("待付款对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_Table_Cashier_DaiFu.class);
                    intent.putExtra("src", "chuna_userdaifu");
                    // currentPos was set by the long press that opened this menu, so this passes
                    // the pressed customer.
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("ftype", "chuna");
                    startActivity(intent);
                }
            }
        });
        adapterSetting();
    }
    private void swipeRefreshInit() {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only hides the spinner; it does not reload data.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only while the first visible row's top edge is not
                // above the list's top, so a pull inside a scrolled list scrolls instead of
                // refreshing.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Search entry point: shows a loading dialog that handlerMessage dismisses, then restarts from
     * page 1 with the new keyword.
     */
    public void getSearchKW(String search) {
        dialog= DialogFactory.loadDialogTran((Activity) mActivity,getResources().getString(R.string.isloading));
        kwStr=search;
        getListHttp(1);
    }
    public void getSearchHttpFromDb(String search){

    }
    /**
     * Must run before any request, because mActivity, the DAO helpers and handlerHolder are all
     * used by getListHttp and httpBackInfo.
     */
    public void otherInit() {
        mActivity=getActivity();
        executorService = Executors.newCachedThreadPool();
        geenDao_timeUtils=new GeenDao_TimeUtils(mActivity);
        geenDao_userUtils=new GeenDao_UserUtils(mActivity);
        dataOrderAll_dataBase=DataOrderAll_DataBase.getInstance(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            src=bundle.getString("src");
        }
        sorttype="0";

        //从数据库查询时间记录
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_time=geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));
            }
        });
    }

    private void getListHttp(int pageNumber) {
        currentPage=pageNumber;
        // Capturing seq here lets a reply to an older search or page be recognised and dropped.
        final int seq=++requestSeq;
        ArrayMap map1 = new ArrayMap();
        map1.put("comid", UserData.CompanyId(mActivity));
        map1.put("kw", kwStr);
        map1.put("type", sorttype);
        // The page number goes in as maxid, and fcount 15 matches the page size that adapterInit
        // uses.
        map1.put("maxid", currentPage+"");
        map1.put("fcount", 15+"");
        map1.put("updatetime", updateUsertime);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Find_Userfmoney_New&", map1, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (seq != requestSeq) {
                    return;
                }
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the staleness check, so even a dropped reply has its
                // response consumed.
                String responseString= response.body().string();
                if (seq != requestSeq) {
                    return;
                }
                httpBackInfo(responseString);
            }
        });
    }
    /**
     * Runs on the OkHttp thread, so every direct view change is wrapped in runOnUiThread or routed
     * through handlerHolder.
     */
    private void httpBackInfo(String responseString) {
        try {
            JSONObject object = new JSONObject(responseString);
            String state = object.getString("state");
            if (state.equals("false")) {
                String msg = object.getString("msg");
                ((Activity) mActivity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.showToast(mActivity,msg);
                        DialogFactory.dialogDismiss(mActivity,dialog);
                        adapter.loadMoreComplete();
                    }
                });
                // On a server error the message is shown and loading is stopped. No list update is posted.
                return;
            }
            JSONObject dataObj = object.getJSONObject("data");
            // 取到详细信息
            Type tt = new TypeToken<List<GeenDao_User>>() {
            }.getType();
            list_User = new Gson().fromJson(dataObj.getString("detail"),tt);

            int countall = dataObj.getInt("count");
            int countdmn = dataObj.getInt("count_domino");
            // The grand total is shown only with the first page, because later pages do not change
            // the header.
            if(currentPage==1){
                String allmoney_arrearage=dataObj.getString("allmoney_arrearage");
                ((Activity) mActivity).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        text1.setVisibility(View.VISIBLE);
                        text1.setText("待付款:"+allmoney_arrearage+"元");
                    }
                });
            }

            // Without a keyword, the counts decide where paging continues; with a keyword, results
            // always come from the server.
            if (Utils.isEmpty(kwStr)) {//非搜索时
                // Example: count 120 and count_domino 80 take this branch, so the server batch is
                // shown directly and later pages go back to the server.
                if (countall > countdmn) {
                    if (list_User.size() != 0) {
                        geenDao_userUtils.insertMultMeizi(list_User);
                    }
                    loadtype=1;
                    DataOrderAll_DataBase.getInstance(mActivity).userInfoSave();

                    setDataToList(list_User);
                } else {
                    // Here the local copy is treated as current: the time record is refreshed and
                    // saved, and the page is read from the database instead of the reply.
                    loadtype=2;
                    if (geenDao_time == null) {
                        geenDao_time = new GeenDao_Time();
                        geenDao_time.setId((mActivity.getResources().getString(R.string.userinfo)));
                        geenDao_time.setJiekou("FIND_USERFMONEY_NEW");
                        geenDao_time.setComid(UserData.CompanyId(mActivity));
                    }
                    geenDao_time.setNow_time(Utils.getCurrentTime());
                    if (list_User.size() != 0) {
                        geenDao_userUtils.insertMultMeizi(list_User);
                        // Records the last record's updatetime as the sync point for later
                        // requests.
                        geenDao_time.setTime_update(""+list_User.get(list_User.size()-1).getUpdatetime());
                    }
                    geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                    if(geenDao_timeUtils!=null){
                        dataOrderAll_dataBase.saveTime(geenDao_time);
                    }

                    // The displayed page comes from the database query by keyword, page and sort
                    // type, so it includes earlier saved rows and not just this batch.
                    setDataToList(geenDao_userUtils.getUserInFoByDaiFuKuan(kwStr,currentPage,sorttype));
                }
            }else {
                if (list_User.size() != 0) {
                    geenDao_userUtils.insertMultMeizi(list_User);
                }
                loadtype=1;
                setDataToList(list_User);
            }
            // Message 20 makes handlerMessage call adapterInit to merge listTemp into the visible
            // list.
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);//更新页面

        } catch (JSONException e) {
            System.out.println(e.toString());
            Message msg = handlerHolder.obtainMessage();
            msg.what = 404;
            handlerHolder.sendMessage(msg);
        }
    }
    /**
     * Always clears listTemp first, so a null or empty input leaves an empty batch and adapterInit
     * adds nothing.
     */
    private void setDataToList(ArrayList<GeenDao_User> list_User) {
        listTemp.clear();
        Entity_User userinfo;
        if (list_User == null || list_User.size() == 0) {
            return;
        }
        for (int i = 0; i < list_User.size(); i++) {
            GeenDao_User geenDao_user=list_User.get(i);
            userinfo=new Entity_User();
            // Both id and userid take the server's userid.
            userinfo.setId(geenDao_user.getUserid());
            userinfo.setUserid(geenDao_user.getUserid());
            userinfo.setMobile(geenDao_user.getMobile());
            userinfo.setUsername(geenDao_user.getUsername());
            userinfo.setIsywy(geenDao_user.getIsywy());
            userinfo.setRole(geenDao_user.getRole());
            userinfo.setIshide(geenDao_user.getIshide()+"");
            userinfo.setHeadimg(geenDao_user.getHeadimg());
            userinfo.setMaolimoney(geenDao_user.getMoney_arrearage());
            listTemp.add(userinfo);
        }
    }
    @Override
    public void handlerMessage(Message msg) {
        // Every handled message stops the refresh spinner and closes the loading dialog before its
        // own action.
        if(ispay){
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(mActivity,dialog);
            switch (msg.what) {
                // Treats msg.obj as a raw response string and parses it on this handler's thread.
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // The empty-state text is shown only when nothing has been loaded yet, so a
                    // failed later page keeps the existing rows visible.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(mActivity,getResources().getString(R.string.internet_less));
                    adapter.loadMoreComplete();
                    break;
                case 20:
                    adapterInit();
                    break;
            }
        }
    }

    /**
     * Page 1 replaces the list; any other page appends to it.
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
            // A batch shorter than the page size of 15 means there is nothing more to load, so
            // load-more is turned off.
            if(listTemp.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Example: 31 rows gives ceil(31/15) = 3 pages loaded, so nextPage is 4; exactly 30 rows
        // gives nextPage 3.
        double len = list.size();
        double number = (len / 15);
        int temp = (int) Math.ceil(number);
        nextPage = temp + 1;
    }

    private void adapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fires when two rows remain below the visible area.
        adapter.setPreLoadNumber(2);//提前2行加载下一页
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage=  nextPage;
                // loadtype is set by the last server reply; in local mode the next page is read
                // from the database and shown through the same message-20 path.
                if(loadtype==1){
                    getListHttp(nextPage);
                }else {
                    ArrayList<GeenDao_User> listTemp=geenDao_userUtils.
                            getUserInFoByDaiFuKuan(kwStr,currentPage,sorttype);

                    setDataToList(listTemp);
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 20;
                    handlerHolder.sendMessage(msg);
                }
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position goes out as the "pos" extra, and onActivityResult uses it to find
                // the row to update.
                currentPos=position;
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_Cashier_FuKuan_ByMoney.class);
                intent.putExtra("name", "付款");
                intent.putExtra("from", "ouy");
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
                // The menu is rebuilt from moreArray on each long press, and currentPos records
                // which customer it refers to.
                currentPos=position;
                listSelect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(moreArray[i]);
                    listSelect.add(entity_sign);
                }
                dialog_list.dialogInit(listSelect);
                // Returning true marks the long press as handled.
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
            // Only the amount of the row returned by the payment screen changes, then the adapter
            // is refreshed with the same list.
            list.get(Integer.parseInt(pos)).setMaolimoney(money);
            adapter.setNewData(list);
        }
    }

    /**
     * Binds each customer row: avatar, name, phone and outstanding amount.
     */
    private class Adapter_User extends BaseQuickAdapter<Entity_User, BaseViewHolder> {
        public Adapter_User(@Nullable List<Entity_User> data) {
            super(R.layout.adapter_salesman_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User item) {
            // The img_head drawable serves as placeholder and fallback when the avatar cannot
            // load.
            GlideImageLoader.getInstance().loadImage(mContext,item.getHeadimg(),R.drawable.img_head,R.drawable.img_head,(ImageView) helper.getView(R.id.head));
            // setGone(id, visible) shows the view when true and hides it when false, so layout is
            // hidden while layout2 and the avatar are shown.
            helper.setText(R.id.text1, item.getUsername())// 用户名
                    .setText(R.id.text2, item.getMobile())// 电话
                    .setText(R.id.text6,"待付款:"+ item.getMaolimoney()+"元")// 待付款
                    .setGone(R.id.layout, false)
                    .setGone(R.id.layout2, true)
                    .setGone(R.id.head, true);
        }
    }
}
