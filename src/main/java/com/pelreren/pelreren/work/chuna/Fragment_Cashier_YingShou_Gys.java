/*
 * A fragment that shows a paged list of users with their receivable amounts and lets the user open
 * a receipt screen or a statement screen from a row. getSearchKW starts a server request whose
 * callback turns the outcome into handler messages: 200 carries the raw body, 404 signals failure.
 * handlerMessage passes 200 to httpBackInfo, which saves the rows locally, converts a page into
 * listTemp via setDataToList and posts 20 so adapterInit shows it. The loadtype chosen during
 * parsing decides whether later load-more pages come from the server or from the local user store,
 * and messages stop being handled once onDestroy clears ispay.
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

public class Fragment_Cashier_YingShou_Gys extends Fragment implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener{

    private View view;                        //convertView
    private RecyclerView recyclerView;
    private TextView noData;
    private TextView text1,text5;
    private LinearLayout titleLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    private Adapter_User adapter;
    private RequestParams params;
    private int currentPos;

    private XutilsHttpUtil xhu = null;
    /**
     * Holds only the most recently converted batch; setDataToList empties it first and adapterInit
     * appends it to list.
     */
    private ArrayList<Entity_User> listTemp = new ArrayList<>();
    /**
     * The adapter's backing list, which grows across pages and is cleared only when page 1 is
     * shown.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    private ArrayList<GeenDao_User> list_User= new ArrayList<>();
    /**
     * currentPage is the page being shown (1 makes adapterInit replace rather than append);
     * loadtype 1 pages from the server and any other value from the local store; nextPage is
     * derived by adapterInit from the row count.
     */
    private int currentPage = 1, loadtype, nextPage;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that messages arriving after destruction no longer touch views or
     * dialogs.
     */
    private boolean ispay = true;
    private ExecutorService executorService = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private String sorttype,kwStr,updateUsertime,src;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_Time geenDao_time = null;
    private Dialog dialog;
    private Context mActivity = null;
    private Entity_Sign entity_sign = null;                             //选择列表实体类
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();      //选择列表
    private Dialog_List dialog_list = null;                             //更多按钮选择列表
    private String [] moreArray = {"应收款对账单"};                          //更多按钮选择列表

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and then returned from the cache, so a
        // recreated fragment view keeps its adapter, listeners and loaded rows.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            // Order matters: findById creates text5, recyclerView and adapter, which click then
            // uses; otherInit sets mActivity and handlerHolder, which are read only later when
            // requests and messages occur.
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById(){
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        noData = (TextView) view.findViewById(R.id.noData);
        titleLayout = (LinearLayout)view.findViewById(R.id.layout1);
        text1 = (TextView) view.findViewById(R.id.text2);
        text5 = (TextView) view.findViewById(R.id.text5);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter is built over the same list instance that adapterInit later clears and
        // fills.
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
            public void itemClick(String type, String src) {
               if(src.equals("应收款对账单")){
                   Intent intent = new Intent();
                   intent.setClass(getContext(), Activity_Table_KuaiJi_ShouKuan.class);
                   intent.putExtra("src","kuaiji_fanli");
                   intent.putExtra("ftype","my");
                   startActivity(intent);
                }
            }
        });

        adapterSetting();
    }

    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh only stops the spinner; no reload is started here.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first child's top is 0 or more only when the list sits at its top; an empty
                // list counts as 0, so the refresh gesture stays enabled.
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

    public void getSearchKW(String kwStr){
        // The cast requires mActivity to be set, so otherInit must have run first; the dialog is
        // dismissed by the next message handled in handlerMessage.
        dialog = DialogFactory.loadDialogTran((Activity) mActivity, this.getResources().getString(R.string.isloading));
        this.kwStr = kwStr;
        getListHttp(1);
    }

    public void otherInit() {
        mActivity  = getActivity();
        executorService = Executors.newCachedThreadPool();
        geenDao_timeUtils = new GeenDao_TimeUtils(mActivity);
        geenDao_userUtils = new GeenDao_UserUtils(mActivity);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
        }
    }

    /**
     * 获取列表数据
     */
    private void getListHttp(final int currentPage){
        // Stored so that adapterInit knows whether to replace the list (page 1) or append to it.
        this.currentPage = currentPage;
        ArrayMap map = new ArrayMap();
        map.put("comid", UserData.CompanyId(mActivity));
        map.put("userid",UserData.UserId(mActivity));
        map.put("kw",kwStr);
        map.put("type",sorttype);
        // The page number travels as maxid, and the page size of 15 sent as fcount is the same
        // size adapterInit uses to detect the last page.
        map.put("maxid",this.currentPage+"");
        map.put("fcount","15");
        map.put("updatetime",updateUsertime);

        // Neither callback touches views; each result is passed to handlerHolder as a message and
        // handled in handlerMessage.
        OKHttpUtils.doPostRequest(mActivity, "account=PINDAN_MOBILE_CLIENT&act=Find_Userfmoney_New&",
                map, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 404;
                        handlerHolder.sendMessage(msg);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read here and passed as a string, so parsing happens later
                        // in httpBackInfo.
                        String result = response.body().string();
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 200;
                        msg.obj = result;
                        handlerHolder.sendMessage(msg);
                    }
                });
    }

    /**
     * Parses a list response, stores the rows locally, and fills listTemp for the adapter. A JSON
     * error is printed and handled as message 404.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // A "false" state shows the server message and returns without posting 20, so the list
            // shown stays unchanged.
            if (object.getString("state").equals("false")) {
                final String msg = object.getString("msg");
                this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.showToast(mActivity,msg);
                    }
                });
                return;
            }

            JSONObject objSub = object.getJSONObject("data");

            Type type = new TypeToken<List<GeenDao_User>>() {}.getType();
            list_User = new Gson().fromJson(objSub.getString("detail"), type);

            // These two counts pick the paging source when no keyword is set: with count 30 and
            // count_domino 10, 30 > 10 gives loadtype 1 and server paging; with equal counts the
            // local branch runs.
            int last_len = objSub.getInt("count");
            int len = objSub.getInt("count_domino");

            // With a keyword set, rows are saved and shown directly and later pages are also
            // fetched from the server.
            if (!Utils.isEmpty(kwStr)) {
                if (list_User.size() != 0) {
                    geenDao_userUtils.insertMultMeizi(list_User);
                }
                loadtype = 1;
                setDataToList(list_User);
            } else {
                if (last_len > len) {
                    if (list_User.size() != 0) {
                        geenDao_userUtils.insertMultMeizi(list_User);
                    }
                    loadtype = 1;
                    dataOrderAll_dataBase.userInfoSave();
                    setDataToList(list_User);
                } else {
                    loadtype = 2;
                    // The time record is created once per fragment instance and then reused, only
                    // its time fields being updated on each later response.
                    if (geenDao_time == null) {
                        geenDao_time = new GeenDao_Time();
                        geenDao_time.setId(getString(R.string.userinfo));
                        geenDao_time.setJiekou("FIND_USERFMONEY_NEW");
                        geenDao_time.setComid(UserData.CompanyId(mActivity));
                    }
                    geenDao_time.setNow_time(Utils.getCurrentTime());
                    if (list_User.size() != 0) {
                        geenDao_userUtils.insertMultMeizi(list_User);
                        // The update time comes from the last row of the response, and only when
                        // the response has rows.
                        geenDao_time.setTime_update(list_User.get(list_User.size() - 1).getUpdatetime() + "");
                    }
                    geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                    if (geenDao_timeUtils != null) {
                        dataOrderAll_dataBase.saveTime(geenDao_time);
                    }
                    // In this branch the page shown is read back from the local store with the
                    // keyword, currentPage and sorttype, not taken straight from the response
                    // rows.
                    setDataToList(geenDao_userUtils.getUserInFoByYingShouKuan(kwStr,currentPage, sorttype));
                }
            }

            // Posted in both branches after listTemp is filled, so adapterInit runs in a later
            // handler pass.
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);

        } catch (JSONException e) {
            // A malformed body is handled like a network failure: a toast, plus the empty view if
            // nothing is shown yet.
            System.out.println(e.toString());
            Message msg = handlerHolder.obtainMessage();
            msg.what = 404;
            handlerHolder.sendMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops queued messages so that no pending 200 or 20 is processed after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every handled message first dismisses the loading dialog and stops the refresh
            // spinner.
            DialogFactory.dialogDismiss(mActivity, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 20:
                    adapterInit();
                    break;
                case 200:
                    String result = msg.obj.toString();
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(result);
                    break;

                case 404:
                    // The empty view appears only when no earlier rows are shown, so a failed
                    // load-more keeps the rows already visible.
                    if(list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(mActivity, getResources()
                            .getString(R.string.internet_less));
                    break;

            }
        }
    }

    /**
     * 设置适配器
     */
    private void adapterInit(){
        // Page 1 replaces the list; later pages append the new batch to the rows already shown.
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listTemp);
        adapter.setNewData(list);
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // A batch shorter than 15 rows ends load-more; a full batch of 15 allows another
            // request.
            if (listTemp.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // Derived from the total rows shown: 15 rows gives ceil(1.0)+1 = 2, 20 rows gives
        // ceil(1.33)+1 = 3, and 0 rows gives 1.
        nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
    }

    private void adapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more fires when the list is scrolled to within two items of its end.
        adapter.setPreLoadNumber(2);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Before any response has set loadtype it is 0, so a load-more at that point takes
                // the local branch.
                if (loadtype == 1) {
                    getListHttp(nextPage);
                } else {
                    // The local branch sets currentPage itself so adapterInit appends, reads the
                    // next page synchronously and then posts 20 as the server path does.
                    currentPage = nextPage;
                    // This local list only shadows the field; setDataToList copies its rows into
                    // the field listTemp.
                    ArrayList<GeenDao_User> listTemp  = geenDao_userUtils.getUserInFoByYingShouKuan(kwStr, nextPage, sorttype);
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
                currentPos = position;
                Intent inent = new Intent();
                // Opens the receipt screen with "from" set to "in" and request code 0, whatever
                // row was tapped.
                inent.setClass(getContext(), Activity_Cashier_ShouFuKuan.class);
                inent.putExtra("from", "in");
                startActivityForResult(inent, 0);
            }
        });

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                // The choice list is rebuilt from moreArray on each long press, so entries are not
                // added twice.
                listSelect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(moreArray[i]);
                    listSelect.add(entity_sign);
                }
                dialog_list.dialogInit(listSelect);
                // Returning true consumes the long press so it is not also handled as a click.
                return true;
            }
        });

    }

    /**
     * Binds each Entity_User into the adapter_salesman_list row layout.
     */
    private class Adapter_User extends BaseQuickAdapter<Entity_User, BaseViewHolder> {

        public Adapter_User(@Nullable List<Entity_User> data) {
            super(R.layout.adapter_salesman_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User item) {
            // img_head is used both while the image loads and when it fails.
            GlideImageLoader.getInstance().loadImage(mContext, item.getHeadimg(),
                    R.drawable.img_head, R.drawable.img_head,
                    (ImageView) helper.getView(R.id.head));
            // In this adapter setGone takes a visibility flag: layout is hidden while layout2 and
            // the head image stay shown, and text6 shows the amount produced by setDataToList.
            helper.setText(R.id.text1, item.getUsername())
                    .setText(R.id.text2, item.getMobile())
                    .setText(R.id.text6, "应收款" + item.getMaolimoney() + "元")

                    .setGone(R.id.layout, false)
                    .setGone(R.id.layout2, true)
                    .setGone(R.id.head, true);
        }
    }

    private void setDataToList( ArrayList<GeenDao_User> list) {
        // Cleared before the null and empty check, so a null or empty input leaves an empty batch,
        // which adapterInit treats as the last page when rows are already shown.
        listTemp.clear();
        if(list == null || list.size() == 0){
            return;
        }
        for (int i = 0; i < list.size(); i++) {

            GeenDao_User geenDao_user = list.get(i);
            Entity_User entity_user = new Entity_User();
            // Both id and userid take the same user id.
            entity_user.setId(geenDao_user.getUserid());
            entity_user.setUserid(geenDao_user.getUserid());
            entity_user.setMobile(geenDao_user.getMobile());
            entity_user.setUsername(geenDao_user.getUsername());
            entity_user.setIsywy(geenDao_user.getIsywy());
            entity_user.setRole(geenDao_user.getRole());
            entity_user.setIshide(geenDao_user.getIshide() + "");
            entity_user.setHeadimg(geenDao_user.getHeadimg());
            // The balance is shown without its sign: a stored -12.5 becomes "12.5".
            entity_user.setMaolimoney(Math.abs(geenDao_user.getMoney_balance_flcj().floatValue()) + "");

            listTemp.add(entity_user);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == text5) {
            // Only the label toggles between its two texts; this method starts no reload or
            // filtering.
            if(text5.getText().toString().equals("显示全部")){
                text5.setText("应收款大于0");
            }else if(text5.getText().toString().equals("应收款大于0")){
                text5.setText("显示全部");
            }
        }
    }
}
