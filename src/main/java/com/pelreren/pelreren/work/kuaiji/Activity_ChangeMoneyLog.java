/*
 * Shows a paged list of fund-change records for one WeChat, Alipay or finance direction, filled
 * either from the local database or from the GetCacheInfo_Check_Multiple request. Startup,
 * pull-to-refresh and load-more each pick a source, run the query or request in the background,
 * stage the page in listThem and post handler message 20. Server refusals post 21 and failures
 * post 404. handlerMessage then dismisses the dialog, stops the refresh spinner and lets
 * adapterInit merge listThem into list, the adapter's backing list. currentPage, nextPage,
 * monIsload and shenheupdatetime are shared by these paths and decide whether a page replaces or
 * extends the list and where the next page comes from.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShenHe_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Activity_SeeOrder_ByData;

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
 * 资金变动记录
 */

public class Activity_ChangeMoneyLog extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener {

    private ImageView back;

    private RecyclerView recyclerview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog_List dialog_list;

    private Entity_Sign entity_sign;
    private TextView titleName;
    private TextView nodata;
    private TextView text5;
    /**
     * Created in initDate and released only in onDestroy.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    /**
     * Staging buffer for the most recently fetched page; writers replace or refill it before
     * posting message 20, and adapterInit copies it into list.
     */
    private ArrayList<GeenDao_ShenHe_Order> listThem = new ArrayList<>();
    /**
     * Backing list shared with the adapter, which is built on it and given it again with
     * setNewData; it grows page by page and is cleared only when currentPage is 1.
     */
    private ArrayList<GeenDao_ShenHe_Order> list = new ArrayList<>();
    private Adapter_Bank_Flowing adapter;

    private String src = "";
    private String id = "";
    private String name = "";
    private String comid="";
    private String myid="";
    /**
     * "1" when the last server reply had count greater than count_domino, so load-more asks the
     * server again; "0" or the initial empty value sends load-more to the local database.
     */
    private String monIsload = "";
    /**
     * Sent as the updatetime parameter; taken from the stored time record's time_update, or "0"
     * when that record or field is absent.
     */
    private String shenheupdatetime = "";

    /**
     * Time record whose id is the R.string.shenhedanju resource parsed as a long;
     * time_out_duominuo is stamped when the server reports no change, and time_update holds the
     * updatetime of the last stored row.
     */
    private GeenDao_Time geenDao_ShenHeTime = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Cleared in onDestroy so handler messages arriving afterwards no longer touch views.
     */
    private Boolean ispay = true;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private ExecutorService executorService = null;
    /**
     * Page being loaded; adapterInit clears list only when it is 1.
     */
    private int currentPage = 1;
    /**
     * Page the next load-more asks for, recomputed by adapterInit from the list size.
     */
    private int nextPage = 1;
    private int timestate = 0;
    private int ftype = 0;//银行类型
    private int directiontype = 0;//流水类型

    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * Adapter position of the last clicked or long-clicked row.
     */
    private  int currentPos=0;
    private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils=null;
    private GeenDao_UserUtils geenDao_userUtils=null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_com_recyclerview_header, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        nodata = (TextView) findViewById(R.id.noData);
        text5 = (TextView) findViewById(R.id.text5);
        titleName = (TextView) findViewById(R.id.titleName);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String names) {


            }
        });

    }

    /**
     * 获取传过来的参数
     */
    private void getIntentData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            id = bundle.getString("id");
            name = bundle.getString("name");
            // Each src value sets a matching money type and direction type for both the request
            // and the local query; any other value leaves both at 0.
            if (src.equals("1")) {
                //微信
                ftype = 5;
                directiontype = 1;
            } else if (src.equals("2")) {
                //支付宝
                ftype = 4;
                directiontype = 2;
            } else if (src.equals("3")) {
                //财务流水
                ftype = 2;
                directiontype = 3;
            }

        }
        // Without extras, name stays empty and so does the title.
        titleName.setText(name);
        text5.setVisibility(View.VISIBLE);

        // The adapter is built here so it exists before any handler message from initDate's
        // background task reaches adapterInit.
        adapter = new Adapter_Bank_Flowing(list);
        setAdapterSetting();
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void initDate() {
        // The holder must exist before XutilsHttpUtil and the background task, which both post to
        // it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // getIntentData runs before the task below because the task's local query needs id and
        // ftype.
        getIntentData();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        swipeRefreshInit();

        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_shenHe_orderUtils=new GeenDao_ShenHe_OrderUtils(this);
        geenDao_userUtils= new GeenDao_UserUtils(this);
        executorService = Executors.newCachedThreadPool();
        // Loading dialog that handlerMessage dismisses on the first result of any kind.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));

        comid = UserData.CompanyId(this);
        myid =UserData.UserId(this);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_ShenHeTime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.shenhedanju)));
                // Local rows are used only when an earlier no-change reply stamped
                // time_out_duominuo; otherwise page 1 comes from the server.
                if (geenDao_ShenHeTime!=null&&!Utils.isEmpty(geenDao_ShenHeTime.getTime_out_duominuo())) {

                    if (!Utils.isEmpty(geenDao_ShenHeTime.getTime_update())) {
                        shenheupdatetime = geenDao_ShenHeTime.getTime_update();
                    }else {
                        shenheupdatetime = "0";
                    }

                    //说明有时间
                    String time_shenhe=geenDao_ShenHeTime.getTime_out_duominuo();
                    String currentTime = Utils.getCurrentTime();
                    // differ_time compares that stamp with now; below 15 the cached rows are shown
                    // without a request, otherwise the server is asked again.
                    int dominuo=Utils.differ_time(time_shenhe,currentTime);
                    if (dominuo<15){
                        listThem.clear();
                        currentPage = 1;
                        // Reads page 1 of the local rows for this direction id and money type,
                        // passing "2" as the first argument as it stands.
                        ArrayList<GeenDao_ShenHe_Order> list = geenDao_shenHe_orderUtils.findBiaoXiaoOrderByType("2",id, ftype + "", 1);
                        for (int i = 0; i < list.size(); i++) {
                            GeenDao_ShenHe_Order geenDao_shenHe_order=list.get(i);
                            // Creator ids become display names: the current user's own id maps to
                            // the stored user name, and any other id is looked up in the local
                            // user table.
                            if (!Utils.isEmpty(geenDao_shenHe_order.getCreateid())
                                    && geenDao_shenHe_order.getCreateid().equals(myid)
                                    ){
                                geenDao_shenHe_order.setCreateid(UserData.UserName(Activity_ChangeMoneyLog.this));
                            }else {
                                String usernames = geenDao_userUtils.queryUserByUserId(geenDao_shenHe_order.getCreateid()).getUsername();
                                geenDao_shenHe_order.setCreateid(usernames);
                            }
                        }
                        listThem.addAll(list);
                        Message message = new Message();
                        message.what = 20;
                        handlerHolder.sendMessage(message);

                    }else {
                        // The stamp is too old, so page 1 is fetched from the server.
                        getListHttp(1);
                    }
                }else {
                    getListHttp(1);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }

    /**
     * 刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A running load-more takes priority: the spinner stops and nothing is fetched, so
                // a refresh does not start while load-more is writing currentPage and listThem.
                if (adapter.isLoading()) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The time record is read again so updatetime reflects whatever the last
                        // no-change reply stored.
                        geenDao_ShenHeTime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.shenhedanju)));
                        if (geenDao_ShenHeTime!=null&&!Utils.isEmpty(geenDao_ShenHeTime.getTime_update())) {
                            shenheupdatetime = geenDao_ShenHeTime.getTime_update();
                        }else {
                            shenheupdatetime = "0";
                        }
                        getListHttp(1);
                    }
                });

            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int topRowVerticalPosition;
                if (recyclerView == null || recyclerView.getChildCount() == 0) {
                    topRowVerticalPosition = 0;
                } else {//判断滑动到什么位置时
                    topRowVerticalPosition = recyclerView.getChildAt(0).getTop();

                }

                // Pull-to-refresh is enabled only while the first attached row's top is at or
                // below the list's top. For example, a top of -40 after scrolling disables it and
                // 0 enables it again.
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);

            }
        });
    }

    /**
     * 获取资金流水列表
     */
    private void getListHttp(int page) {
        // currentPage is set first because adapterInit and the no-change branch read it when the
        // reply arrives.
        currentPage = page;
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", comid);
        map.put("state_shenhe", "100");
        // The page number travels as maxid and the page size as fcount; 15 matches the size checks
        // in adapterInit.
        map.put("maxid", currentPage + "");
        map.put("fcount", "15");
        map.put("directiontype", directiontype + "");
        map.put("acttype", "1");
        map.put("directionid", id);
        map.put("monthtype", "0");
        map.put("moneytype", ftype + "");
        map.put("updatetime", shenheupdatetime);

        // The reply is handled in this Callback, and every outcome reaches handlerMessage through
        // handlerHolder.
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check_Multiple&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body=response.body().string();
                try {
                    JSONObject child = new JSONObject(body);
                    String state = child.getString("state");
                    // A state of "false" means the server refused; its msg is shown as a toast on
                    // the UI thread.
                    if (state.equals("false")) {
                        final String msg = child.getString("msg");
                        // A handler message 21 is sent on this path so the loading dialog and
                        // refresh indicator are closed.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(Activity_ChangeMoneyLog.this, msg);
                            }
                        });
                        handlerHolder.sendEmptyMessage(21);
                        return;
                    }

                    JSONObject json_array = child.getJSONObject("data");

                    // When count exceeds count_domino, the reply's rows are shown as received and
                    // load-more keeps using the server; otherwise the rows are only stored and the
                    // page is read back from the local database.
                    int count = json_array.getInt("count");
                    int count_domino = json_array.getInt("count_domino");
                    if (count > count_domino) {
                        //更新了
                        Type listType = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                        }.getType();
                        Gson gson = new Gson();
                        // The parsed rows replace listThem outright and are also written to the
                        // local database.
                        listThem = gson.fromJson(json_array.getString("detail"), listType);
                        monIsload = "1";
                        if (listThem.size() != 0) {
                            geenDao_shenHe_orderUtils.insertMultMeizi(listThem);
                        }
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);

                        if (currentPage == 1) {
                            //存本地共计个数
                            dataOrderAll_dataBase.saveShenHeOrder();
                        }

                    } else {
                        //没有更新
                        Type listType = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                        }.getType();
                        Gson gson = new Gson();
                        listThem = gson.fromJson(json_array.getString("detail"), listType);
                        monIsload = "0";
                        if (listThem.size() != 0) {
                            geenDao_shenHe_orderUtils.insertMultMeizi(listThem);
                        }
                        // A first sync has no time record yet, so one is built with the
                        // shenhedanju id and the current time as now_time.
                        if (geenDao_ShenHeTime == null) {
                            geenDao_ShenHeTime = new GeenDao_Time();
                            geenDao_ShenHeTime.setId(getString(R.string.shenhedanju));
                            geenDao_ShenHeTime.setNow_time(Utils.getCurrentTime());
                        }
                        geenDao_ShenHeTime.setComid(comid);
                        if (listThem.size() != 0) {
                            // time_update takes the updatetime of the last row in this reply, and
                            // the next refresh sends it as updatetime; an empty reply keeps the
                            // old value.
                            geenDao_ShenHeTime.setTime_update(listThem.get(listThem.size() - 1).getUpdatetime());
                        }
                        if (geenDao_timeUtils != null) {
                            // Stamping time_out_duominuo with now lets a later start skip the
                            // request while differ_time stays below 15.
                            geenDao_ShenHeTime.setTime_out_duominuo(Utils.getCurrentTime());
                            dataOrderAll_dataBase.saveTime(geenDao_ShenHeTime);

                        }
                        // listThem is emptied and refilled from the database, so the page shown
                        // comes from the local rows with creator names resolved as at startup.
                        listThem.clear();
                        //直接查数据库
                        ArrayList<GeenDao_ShenHe_Order> list = geenDao_shenHe_orderUtils.findBiaoXiaoOrderByType("2",id, ftype + "", currentPage);
                        for (int i = 0; i < list.size(); i++) {
                            GeenDao_ShenHe_Order geenDao_shenHe_order=list.get(i);
                            if (!Utils.isEmpty(geenDao_shenHe_order.getCreateid())
                                    && geenDao_shenHe_order.getCreateid().equals(myid)
                                    ){
                                geenDao_shenHe_order.setCreateid(UserData.UserName(Activity_ChangeMoneyLog.this));
                            }else {
                                String usernames = geenDao_userUtils.queryUserByUserId(geenDao_shenHe_order.getCreateid()).getUsername();
                                geenDao_shenHe_order.setCreateid(usernames);
                            }
                        }
                        listThem.addAll(list);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    }


                } catch (JSONException e) {
                    System.out.println(e.toString());
                    handlerHolder.sendEmptyMessage(404);
                } catch (Exception e) {
                    System.out.println(e.toString());
                    handlerHolder.sendEmptyMessage(404);
                }
            }
        });
    }

    @Override
    public void handlerMessage(Message message) {
        // Every message first closes the dialog and spinner. Message 20 merges the staged page, 21
        // shows the current list again, and 404 shows the empty view if nothing is loaded, marks
        // load-more failed and shows a toast.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 20:
                    adapterInit();
                    break;
                case 21:
                    adapter.setNewData(list);
                    break;
                case 404:
                    if (list.size()==0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    adapter.loadMoreFail();
                    DialogFactory.showToast(Activity_ChangeMoneyLog.this, getResources().getString(R.string.internet_less));
                    break;
            }

        }
    }

    /**
     * 将本次获取的数据加入列表
     */
    private void adapterInit() {
        // A first page replaces the list; later pages are appended.
        if (currentPage == 1) {
            list.clear();
        }
        if (listThem.size() != 0) {
            list.addAll(listThem);
        }
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A page shorter than 15 rows ends load-more (for example 9 rows), while a full 15
            // leaves it open.
            if (listThem.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();//不显示尾
            }
        }
        // nextPage is one past the count of whole pages in list: 30 rows give 30/15+1 = 3, and 29
        // rows give 1+1 = 2.
        double i = Math.ceil(list.size());
        nextPage = (int) i / 15 + 1;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued messages are dropped and ispay is cleared so no late result reaches the finished
        // activity's views.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * adapter设置
     */
    private void setAdapterSetting() {

        adapter.setLoadMoreView(new CustomLoadMoreView());//设置自定义的加载更多动画
        // Load-more is requested while three rows still remain below the visible ones.
        adapter.setPreLoadNumber(3);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A pull-refresh in progress takes priority: load-more is closed without fetching,
                // so the refresh's page 1 is not mixed with another page.
                if (swipeRefreshLayout.isRefreshing()) {
                    adapter.loadMoreComplete();
                    return;
                }
                if (monIsload.equals("1")) {
                    //说明要加载别一个接口
                    getListHttp(nextPage);
                } else {
                    //直接本地获取
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            // currentPage is set before the query so adapterInit appends the page
                            // rather than clearing, unless nextPage is 1.
                            currentPage = nextPage;
                            ArrayList<GeenDao_ShenHe_Order> list = geenDao_shenHe_orderUtils.findBiaoXiaoOrderByType("2",id, ftype + "", currentPage);
                            listThem.clear();
                            listThem.addAll(list);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });

                }

            }
        }, recyclerview);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long click only records the position and consumes the event.
                currentPos = position;
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                Intent intent = new Intent();
                intent.setClass(Activity_ChangeMoneyLog.this, Activity_SeeOrder_ByData.class);
                intent.putExtra("src", "shenheorder");
                // The clicked record is passed whole as a Serializable extra, together with src
                // "shenheorder".
                intent.putExtra("data", (Serializable) list.get(currentPos));
                startActivity(intent);
            }
        });
    }

    /**
     * Row adapter bound to list; each row shows one record's date, amount text, direction name and
     * summary.
     */
    class Adapter_Bank_Flowing extends BaseQuickAdapter<GeenDao_ShenHe_Order, BaseViewHolder> {

        public Adapter_Bank_Flowing(@Nullable List<GeenDao_ShenHe_Order> data) {
            super(R.layout.adapter_bank_flowing, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, GeenDao_ShenHe_Order meizi) {
            // setGone with false hides text4 and text6 to text10, and true keeps img shown, so
            // this shared layout shows only these fields.
            baseViewHolder.setGone(R.id.text10, false)
                    .setGone(R.id.text9, false)
                    .setGone(R.id.text7, false)
                    .setGone(R.id.text8, false)
                    .setGone(R.id.text6, false)
                    .setGone(R.id.text4, false)
                    .setGone(R.id.img, true)
                    .setText(R.id.text1,meizi.getCreatedate())
                    .setText(R.id.text3, backmoney(meizi.getMoney()))
                    .setText(R.id.text2,"资金流向:"+meizi.getDirectionname())
                    .setText(R.id.text5,"摘要:"+meizi.getBak())
            ;
        }
        /**
         * A minus sign anywhere selects the decrease label with the absolute value, so "-12.5"
         * becomes 减少金额:12.5元; any other string keeps its text under the increase label.
         */
        private String backmoney(String money){
            String mon="";
            if (money.contains("-")) {
                mon="减少金额:"+Math.abs(Float.parseFloat(money))+"元";
            }else {
                mon="增加金额:"+money+"元";
            }
            return mon;

        }
    }
}
