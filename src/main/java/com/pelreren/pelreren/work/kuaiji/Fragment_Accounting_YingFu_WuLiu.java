/*
 * Shows a company's logistics accounts payable as a refreshable list, with a total of pending
 * payables and a popup for sending a payment amount for one row. onCreateView runs findById, click
 * and otherInit once, in that order. otherInit reads the stored time record on a worker thread,
 * then starts getListHttp(1). Replies are parsed off the main thread in httpBackInfo, which hands
 * the UI work to handlerHolder; handlerMessage then fills the list through adapterInit. The save
 * path runs from a row button through showPop and the popup's confirm to savePriceHttp, and its
 * reply comes back as handler message 202. The two paths share list, listTemp, currentPage,
 * currentPos, dialog and ispay.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_YueJieYunFei_MingXi;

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
 * 会计 -- 应付款:物流
 */
public class Fragment_Accounting_YingFu_WuLiu extends Fragment implements HandlerUtils.OnReceiveMessageListener, View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Backed by list, which is passed to setNewData each time, so the adapter and this fragment
     * always see the same rows.
     */
    private Adapter_User adapter;

    private TextView noData;
    private View view;

    /**
     * Created anew by each savePriceHttp call; onDestroy stops only the most recent one.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    /**
     * Sent as the "kw" form field on every list request; set by getSearchKW and empty until then.
     */
    private String kwStr = "";
    /**
     * Switched between "1" and "100" by onClick on text5, and read by each following getListHttp
     * call.
     */
    private String typeId = "1";    // 应付款类型， 1为全部，100为应付款
    /**
     * Amount taken from the popup when the save is confirmed; sent as "money" and, on success,
     * moved from money2 into money3 of the current row.
     */
    private String pizhunmoney = "";

    /**
     * Replaced by each successful parse; adapterInit appends it to list.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private ArrayList<GeenDao_User> list_User = new ArrayList<>();

    /**
     * Page of the request in flight; when it is 1, the list is cleared before merging and the
     * pending total is recomputed.
     */
    private int currentPage = 1;

    /**
     * Carries code 20 (data ready) and 404 (failure) from this class, and 200/202 replies from
     * XutilsHttpUtil, onto the main thread.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving afterwards skip all view work.
     */
    private boolean ispay = true;
    /**
     * Loading dialog of the latest action; each action that starts a request replaces it, and the
     * handler or failure path dismisses it.
     */
    private Dialog dialog;
    private ExecutorService executorService = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_Time geenDao_time = null;
    private Context mActivity = null;

    private Entity_Sign entity_sign = null;

    private String alldaifu;
    private String sorttype;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Dialog_List dialog_list = null;
    private String src;
    /**
     * Assumes 15 rows per page; see the example in adapterInit.
     */
    private int nextPage;
    private String updateUsertime;

    private int loadtype;
    private String[] moreArray = new String[]{"待付款对账单"};

    private PopupWindow popupWindow;
    private EditText minPrice;
    private TextView minUnit;
    private TextView savePop;
    private TextView typename;
    /**
     * Row last tapped; savePriceHttp and savePriceBackInfo both index list by it, so it must still
     * name the same row when the save reply arrives.
     */
    private int currentPos;
    private LinearLayout titleLayout;
    private TextView text2;
    private TextView text5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept, so recreating the fragment's view reuses it and skips setup.
        // findById must run before click, because click needs recyclerView, adapter and text5.
        // otherInit runs last because it starts the first load.
        if(view == null){
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * Binds the views, sets up a vertical list with dividers over list, and shows the header row
     * with text5 as the filter toggle.
     */
    public void findById() {
        recyclerView = (RecyclerView)view.findViewById(R.id.recyclerview);
        noData = (TextView) view.findViewById(R.id.noData);
        titleLayout = (LinearLayout) view.findViewById(R.id.layout1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text5 = (TextView) view.findViewById(R.id.text5);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new Adapter_User(list);
        recyclerView.setAdapter(adapter);

        titleLayout.setVisibility(View.VISIBLE);
        text5.setVisibility(View.VISIBLE);
        text5.setText("显示全部");

    }

    /**
     * Wires the toggle, pull-to-refresh, an empty sort-dialog listener and the adapter listeners
     * and popup.
     */
    public void click(){
        text5.setOnClickListener(this);

        swipeRefreshInit();

        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String name, String value) {
            }
        });

        adapterSetting();

    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//设置显示大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置动画结束的位置
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 with the current kw and typeId.
                getListHttp(1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Refresh stays enabled only while the first child's top is at or below the list
                // top. An empty list counts as top (0). A first child scrolled to top -40 disables
                // it, so the swipe gesture does not take over scrolling back up.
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
     * Public search entry. It casts mActivity to Activity, so it must be called after otherInit
     * has set it.
     */
    public void getSearchKW(String kw){
        dialog = DialogFactory.loadDialogTran((Activity)mActivity, getResources().getString(R.string.isloading));
        this.kwStr = kw;
        getListHttp(1);
    }

    /**
     * Sets up the shared helpers and reads the "src" argument if present. It shows the loading
     * dialog that the first reply will dismiss.
     */
    public void otherInit(){
        mActivity = getActivity();
        executorService = Executors.newCachedThreadPool();
        geenDao_timeUtils = new GeenDao_TimeUtils(mActivity);
        geenDao_userUtils = new GeenDao_UserUtils(mActivity);
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        Bundle bundle = getArguments();
        if(bundle != null){
            src = bundle.getString("src");
        }

        dialog = DialogFactory.loadDialogBlack(mActivity, getResources().getString(R.string.isloading));
        sorttype = "0";

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread; the user-info string resource is parsed as the
                // record id. The list request is then started from that same worker thread.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));
                getListHttp(1);
            }
        });


    }

    private void getListHttp(int index) {
        // Set before the request so that httpBackInfo and adapterInit know whether this reply
        // replaces the list or extends it.
        currentPage = index;

        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("kw", kwStr);
        map.put("type", typeId);

        // Posts comid, kw and type. A transport failure becomes handler code 404; a response body
        // is parsed on OkHttp's thread.
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=FindYuejieyunfei&",
                map, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String value = response.body().string();
                        httpBackInfo(value);
                    }
                });

    }

    /**
     * Runs on whichever thread delivered the reply, so every view change is posted to or sent
     * through handlerHolder. A state of "false" shows the server's msg and stops the spinner.
     */
    private void httpBackInfo(final String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            if (jsonObject.getString("state").equals("false")) {
                final String msg = jsonObject.getString("msg");
                handlerHolder.post(new Runnable() {
                    @Override
                    public void run() {
                        if(!ispay){
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        DialogFactory.dialogDismiss(mActivity, dialog);
                        DialogFactory.showToast(mActivity, msg);
                    }
                });
            }else{
                Type type = new TypeToken<List<Entity_Work>>(){}.getType();
                Gson gson = new Gson();
                listTemp = gson.fromJson(jsonObject.getString("data"), type);
                // Page 1 only: sums money1 over rows whose carryfee parses above zero. Example:
                // rows (carryfee "12", money1 "300") and (carryfee "0", money1 "50") give
                // "待付款:300元".
                if (currentPage == 1) {
                    // 合计本次返回数据中有运费的应付款
                    String allMoney = "0";
                    for (int i = 0; i < listTemp.size(); i++) {
                        if (Double.parseDouble(listTemp.get(i).getCarryfee()) > 0) {
                            allMoney = Utils.add(allMoney, listTemp.get(i).getMoney1());
                        }
                    }
                    final String finalAllmoney = allMoney;
                    handlerHolder.post(new Runnable() {
                        @Override
                        public void run() {
                            text2.setVisibility(View.VISIBLE);
                            text2.setText("待付款:" + finalAllmoney + "元");
                        }
                    });
                }

                // Sent after listTemp has been assigned, so adapterInit reads the new rows.
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            Message message = handlerHolder.obtainMessage();
            message.what = 404;
            handlerHolder.sendMessage(message);
        }
    }

    /**
     * Drops queued messages and posted runnables, clears ispay for anything still in flight, and
     * stops the last save request.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(handlerHolder != null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        this.ispay = false;
        if(xhu != null){
            xhu.httpFinish();
        }

    }

    /**
     * Runs on the main thread. Every code first stops the refresh spinner and dismisses the
     * loading dialog.
     */
    @Override
    public void handlerMessage(Message msg) {
        if(!ispay){
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        DialogFactory.dialogDismiss(mActivity, dialog);

        switch (msg.what) {
            case 20:
                adapterInit();
                break;
            // Code 200 carries a raw reply string and parses it through httpBackInfo.
            case 200:
                swipeRefreshLayout.setRefreshing(false);
                httpBackInfo(msg.obj.toString());
                break;
            case 202:
                savePriceBackInfo(msg.obj.toString());
                break;
            case 404:
                // On failure, rows already shown are kept; the empty-state text appears only when
                // nothing was loaded.
                if(list.size() == 0){
                    noData.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(mActivity, getResources().getString(R.string.internet_less));
                break;
        }
    }

    /**
     * Page 1 replaces the rows; any other page appends listTemp to them.
     */
    private void adapterInit(){
        if(currentPage == 1){
            list.clear();
        }

        list.addAll(listTemp);

        adapter.setNewData(list);
        if(list.size() == 0){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
            // Marks loading as finished, so the load-more footer shows its end state instead of
            // asking for more.
            adapter.loadMoreEnd();
        }
        // Example: 23 rows gives ceil(1.53) = 2, so nextPage is 3; 0 rows gives 1.
        nextPage = (int)Math.ceil(list.size()/15.0) + 1;

    }

    /**
     * popupInit must run first, because the child-click handler writes to typename, which the
     * popup creates.
     */
    private void adapterSetting(){
        /**
         * 加载PopWindow
         */
        popupInit();

        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(2);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the monthly freight detail for the tapped row, passing its logistics id,
                // name, detail and money1, and "kuaiji" as src.
                currentPos = position;
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_YueJieYunFei_MingXi.class);
                intent.putExtra("logisticsid", list.get(currentPos).getLogisticsid());
                intent.putExtra("logisticsname", list.get(currentPos).getLogistics());
                intent.putExtra("tzdshdetail", list.get(currentPos).getTzdshdetail());
                intent.putExtra("money", list.get(currentPos).getMoney1());
                intent.putExtra("src", "kuaiji");
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.text1:
                        currentPos = position;
                        // Same money2 > 0 test as the row button in convert, so the popup title
                        // matches the button: payment when money2 is positive, prepayment
                        // otherwise.
                        if(Double.parseDouble(list.get(position).getMoney2()) > 0){
                            typename.setText("本次发起支付");
                        }else{
                            typename.setText("本次发起预付");
                        }
                        /**
                         * 显示和关闭输入
                         */
                        Utils.toggleInput(getContext());
                        // The popup is prefilled with the row's money2; showPop clamps a negative
                        // value to 0.
                        String money = list.get(position).getMoney2();
                        typename.setVisibility(View.VISIBLE);
                        showPop(view, money, "元");
                        break;
                }
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Long press only records the position and consumes the event, so no click
                // follows.
                currentPos = position;
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    public void onClick(View v) {
        // The label text itself holds the filter state. "显示全部" switches to type 100 with label
        // "仅显示应付"; any other label switches back to type 1. Either way page 1 is reloaded.
        if(v == text5){
            if(text5.getText().toString().equals("显示全部")){
                text5.setText("仅显示应付");
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                typeId = "100";
                getListHttp(1);
            }else{
                text5.setText("显示全部");
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                typeId = "1";
                getListHttp(1);
            }
        }
    }

    /**
     * 初始化修改金额的PopWindow
     */
    private void popupInit() {
        // Builds the popup once; showPop reuses it for every row. It is focusable and resizes with
        // the soft keyboard so the amount field stays visible.
        View loginView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_order_change_price, null);

        minPrice = (EditText) loginView.findViewById(R.id.minPrice);
        minUnit = (TextView) loginView.findViewById(R.id.minUnit);
        savePop = (TextView) loginView.findViewById(R.id.save);
        typename = (TextView) loginView.findViewById(R.id.typename);

        popupWindow = new PopupWindow(loginView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Rejects an empty or zero amount. parseDouble relies on the digits-and-dot key
                // listener that showPop sets.
                if(Utils.isEmpty(minPrice.getText().toString())){
                    DialogFactory.showDialog(getContext(), "不能为空");
                    return;
                }
                if(Double.parseDouble(minPrice.getText().toString()) == 0){
                    DialogFactory.showDialog(getContext(), "不能为0");
                    return;
                }

                Dialog_Center dialog_center = new Dialog_Center(getContext(), "确定要保存吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // pizhunmoney is set before savePriceHttp because that call reads it; the
                        // keyboard is then hidden and the popup closed while the request runs.
                        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
                        pizhunmoney = minPrice.getText().toString();
                        savePriceHttp();
                        Utils.hideInput(getContext(), v);
                        popupWindow.dismiss();
                    }

                    @Override
                    public void cancel() {

                    }
                });

            }
        });
    }

    /**
     * PopWindow
     * @param anchor
     */
    private void showPop(View anchor, String text, String unit) {
        // Shows the popup at the bottom and focuses the field. A negative amount is shown as 0
        // (for example "-20.5" becomes "0"). The cursor is placed at the end, and input is limited
        // to digits and '.', with Utils.setPoint given 2.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);

        /**
         * 重新给EditText赋予焦点事件
         */
        minPrice.requestFocus();

        if(Double.parseDouble(text) < 0){
            text = "0";
        }

        minPrice.setText(text);

        minPrice.setSelection(minPrice.getText().toString().length());

        minUnit.setText(unit);

        minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(minPrice, 2);
    }

    /**
     * Sends comid, the logistics id of the row at currentPos and the confirmed amount as query
     * parameters; the reply reaches handlerMessage as code 202.
     */
    private void savePriceHttp() {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("logisticsid", list.get(currentPos).getLogisticsid());
        params.addQueryStringParameter("money", pizhunmoney);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Yuejieyunfei_Pzfk&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success the row is updated locally instead of reloading. Example: money2 "500", money3
     * "0" and amount "200" become money2 "300" and money3 "200". On a "false" state the server's
     * msg is shown and the row is left unchanged.
     */
    private void savePriceBackInfo(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
            } else {
                list.get(currentPos).setMoney2(Utils.sub(list.get(currentPos).getMoney2(), pizhunmoney));
                list.get(currentPos).setMoney3(Utils.add(list.get(currentPos).getMoney3(), pizhunmoney));
                adapter.setNewData(list);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Binds each payable row: the action button, a four-line money summary and the logistics name.
     */
    private class Adapter_User extends BaseQuickAdapter<Entity_Work, BaseViewHolder> {

        public Adapter_User(@Nullable List<Entity_Work> data) {
            super(R.layout.adapter_fukuan_caigou, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Work item) {
            // A positive money2 gives a blue "发起支付" button; zero or negative gives a grey "发起预付".
            if(Double.parseDouble(item.getMoney2()) > 0){
                helper.setText(R.id.text1, "发起支付")
                        .setBackgroundRes(R.id.text1, R.color.common_blue);
            }else{
                helper.setText(R.id.text1, "发起预付")
                        .setBackgroundRes(R.id.text1, R.color.grey_text);
            }
            // A money2 containing "-" is shown as 0 unarranged; for example "-15" displays
            // "未安排支付金额:0元".
            if(item.getMoney2().contains("-")) {
                helper.setText(R.id.money, "应付款:" + item.getMoney1() +
                        "元\n未安排支付金额:0元\n支付批准中金额:" + item.getMoney3() +
                        "元\n支付中金额:" + item.getMoney4() + "元");
            }else{
                helper.setText(R.id.money, "应付款:" + item.getMoney1() +
                        "元\n未安排支付金额:" + item.getMoney2() +
                        "元\n支付批准中金额:" + item.getMoney3() +
                        "元\n支付中金额:" + item.getMoney4() + "元");
            }
            // Shows text1, hides head, and routes text1 taps to the child-click listener that
            // opens the popup.
            helper.setText(R.id.name, item.getLogistics())
                    .setGone(R.id.text1, true)
                    .setGone(R.id.head, false)
                    .addOnClickListener(R.id.text1);
        }
    }

}
