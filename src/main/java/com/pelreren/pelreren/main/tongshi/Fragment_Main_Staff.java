/*
 * Shows today's staff records for the user's company. A role check gates a query-string request,
 * and its JSON reply comes back through the shared handler and is parsed into a user list for the
 * adapter. initData must run after initView, because findById reads the inflated view and
 * otherInit needs the swipe layout that click sets up. The filter popup, search box and
 * pull-to-refresh all lead to getStateListHttp, which reads the four filter ids and the search
 * text at call time. Replies are cached to a text file so a failed request can still show the last
 * list.
 */
package com.pelreren.pelreren.main.tongshi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_TableToday_Staff;
import com.pelreren.pelreren.common.Pop_Select_Staff;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.StepEntity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.StepDataDao;
import com.pelreren.pelreren.utils.TimeUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Main_Staff extends BaseFragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {


    private View view;
    private Adapter_TableToday_Staff adapter;
    private Pop_Select_Staff popSelect;
    private TextView reportType,signState,signType,search;
    private EditText searchEdit;
    private RequestParams params;
    /**
     * Filter ids sent with every request; empty string means no filter, and they are set either by
     * the popup listener or by handler message 100.
     */
    private String departId = "",postId = "",levelId = "",otherId = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private Boolean isPrepared = false;
    private Boolean isFirstLoad = true;
    /**
     * Holds the current rows; listBackInfo replaces this reference with a fresh list on each
     * successful reply, so code holding the old reference sees stale data.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    private LinearLayout nameLayout,reportLayout,signTypeLayout,signStateLayout,searchLayout,titleLayout;
    private ImageView imgSearch,searchDel;
    private ListView listView;
    private XutilsHttpUtil xhu = null;
    private TextView nodata;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handler messages that arrive after the fragment is gone are ignored
     * instead of touching dead views.
     */
    private boolean ispay = true;
    /**
     * Only set by the search-related clicks; the handler dismisses it on any message, whichever
     * request produced it.
     */
    private Dialog dialog;
    private UpdateUserBroadCastReceiver mReceiver;
    private RelativeLayout noRoleLayout;
    @Override
    public View initView() {
        // Inflated without a parent; every later findViewById call in this class goes through this
        // view.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_table_today, null);

        return view;
    }

    @Override
    public void initData() {
        // Order matters: views must be found before listeners are attached, and otherInit uses
        // swipeRefreshLayout, which is created inside click.
        findById();
        click();
        otherInit();
        registerReceiver();
    }

    /**
     * Each call registers a new receiver instance; onDestroy unregisters only the one last stored
     * in mReceiver.
     */
    private void registerReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("updatauserforcompany");
        mReceiver = new UpdateUserBroadCastReceiver();
        getContext().registerReceiver(mReceiver, filter);
    }

    private void findById(){
        nodata = (TextView) view.findViewById(R.id.noData);
        signState = (TextView) view.findViewById(R.id.signState);
        signType = (TextView) view.findViewById(R.id.signType);
        reportType = (TextView) view.findViewById(R.id.reportType);
        search = (TextView) view.findViewById(R.id.search);
        nameLayout = (LinearLayout) view.findViewById(R.id.nameLayout);
        listView = (ListView) view.findViewById(R.id.listView);
        noRoleLayout = (RelativeLayout) view.findViewById(R.id.noRoleLayout);
        signStateLayout = (LinearLayout) view.findViewById(R.id.signStateLayout);
        signTypeLayout = (LinearLayout) view.findViewById(R.id.signTypeLayout);
        reportLayout = (LinearLayout) view.findViewById(R.id.reportLayout);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        searchDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgSearch = (ImageView) view.findViewById(R.id.img_search);
        titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
    }

    private void click(){
        imgSearch.setOnClickListener(this);
        signStateLayout.setOnClickListener(this);
        signTypeLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        search.setOnClickListener(this);
        swipeRefreshInit();
        searchDel.setOnClickListener(this);
    }

    /**
     * The refresh spinner is stopped either by the handler when a reply arrives or directly here
     * when the role may not load data.
     */
    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only roles "1", "2" and "3" may fetch the list; any other role shows the
                // no-permission layout and ends the spinner at once, since no reply will come to
                // stop it.
                if(UserData.UserRole(getContext()).equals("3")|| UserData.UserRole(getContext()).equals("2")||UserData.UserRole(getContext()).equals("1")){
                    getStateListHttp();
                }else{
                    noRoleLayout.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
        // Passes the swipe layout to the scroll listener so pull-to-refresh can be coordinated
        // with the list's scroll position.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void otherInit(){
        // The same holder is handed to the popup and to every XutilsHttpUtil, so all their results
        // arrive in handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        if(UserData.UserRole(getContext()).equals("3")|| UserData.UserRole(getContext()).equals("2")||UserData.UserRole(getContext()).equals("1")) {
            // Posted to the view queue so the spinner is shown after the layout is attached;
            // calling setRefreshing directly during setup may not display it.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getStateListHttp();
        }else{
            noRoleLayout.setVisibility(View.VISIBLE);
        }


        // Runs again on every broadcast, so a new popup and listener replace the old ones; the
        // listener stores the four ids and reloads at once.
        popSelect = new Pop_Select_Staff(getContext(), handlerHolder);
        popSelect.SetOnGetFilterListener(new Pop_Select_Staff.OnGetFilterStr() {
            @Override
            public void getFilter(String departstr, String posstr,String levelstr, String sexstr) {
                departId = departstr;
                postId = posstr;
                levelId = levelstr;
                otherId = sexstr;
                getStateListHttp();
            }
        });
    }

    //获取台账
    private void getStateListHttp(){
        // A new helper per request; onDestroy can only finish the most recent one stored in xhu.
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("order","0");
        params.addQueryStringParameter("kw",searchEdit.getText().toString());
        params.addQueryStringParameter("departid",departId);
        params.addQueryStringParameter("postid",postId);
        params.addQueryStringParameter("levelid",levelId);
        params.addQueryStringParameter("filter",otherId);
        // Sends today's step count from the local store, or "-1" when no record exists for the
        // current date.
        StepDataDao sdd = new StepDataDao(getContext());
        StepEntity se = sdd.getCurDataByDate(TimeUtil.getCurrentDate());
        if(se != null){
            params.addQueryStringParameter("stepcount",se.getSteps());
        }else{
            params.addQueryStringParameter("stepcount","-1");
        }

        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=reportCurrentRecord&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void listBackInfo(String str){
        try {
            // A reply whose "state" is the string "false" is ignored, leaving the old list and
            // adapter on screen.
            JSONObject obj = new JSONObject(str);
            if(obj.getString("state").equals("false")){
            }else{
                list.clear();
                Type listType = new TypeToken<List<Entity_User>>(){}.getType();
                Gson gson = new Gson();
                // Gson builds a new list from the "data" array, so the clear above empties only
                // the previous list object.
                list = gson.fromJson(obj.getString("data"), listType);

                // 当前用户排在最前
                for(int i=0;i<list.size();i++){
                    if(list.get(i).getId().equals(UserData.UserId(getContext()))){
                        list.add(0,list.get(i));
                        list.remove(i+1);
                    }
                }

                if(list.size() == 0){
                    nodata.setVisibility(View.VISIBLE);
                }else{
                    nodata.setVisibility(View.GONE);
                }
                // The old adapter is told to cancel its long-press state before it is replaced, so
                // no stale selection survives the reload.
                if(adapter != null){
                    adapter.cancelLongState();
                }
                adapter = new Adapter_TableToday_Staff(getContext(),list);
                listView.setAdapter(adapter);

                // Headers reset to the first label of each cycle whenever a new adapter is built,
                // so the click cycles in onClick restart from the start.
                signState.setText("实时状态");
                signType.setText("最近打卡");
                reportType.setText("日志");

            }

        }catch (JSONException e){
            System.out.println(e.toString());
        }

    }

   @Override
    public void onClick(View v) {
        // Cycles 实时状态 → 绑定的设备 → 工龄 → 实时状态 by comparing the current text, so any other text leaves
        // the label unchanged.
        if (v == signStateLayout) {
            if(signState.getText().toString().equals("实时状态")){
                signState.setText("绑定的设备");
            }else if(signState.getText().toString().equals("绑定的设备")){
                // Entering 工龄 sorts the list by work age, highest first, with null values passed
                // through Utils.nullToZero before parsing as Double.
                Collections.sort(list, new Comparator<Entity_User>() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public int compare(Entity_User entity1, Entity_User entity2) {
                        Double sort2 = new Double(Utils.nullToZero(entity2.getWorkage()));
                        Double sort1 = new Double(Utils.nullToZero(entity1.getWorkage()));
                        return sort2.compareTo(sort1);
                    }
                });

                signState.setText("工龄");
            }else if(signState.getText().toString().equals("工龄")){
                signState.setText("实时状态");
            }

            // Called on every click of this header, whichever label is now shown.
            if(adapter != null){
                adapter.getDevice();
            }

        }else if(v == signTypeLayout){
            // Four-step cycle: 最近打卡 → 签到时间 → 实时考勤 → 签到方式 → 最近打卡, followed by adapter.getTime().
            if(signType.getText().toString().equals("最近打卡")){
                signType.setText("签到时间");
            }else if(signType.getText().toString().equals("签到时间")){
                signType.setText("实时考勤");
            }else if(signType.getText().toString().equals("实时考勤")){
                signType.setText("签到方式");
            }else if(signType.getText().toString().equals("签到方式")){
                signType.setText("最近打卡");
            }
            if(adapter != null){
                adapter.getTime();
            }

        }else if(v == reportLayout){
            // Any label other than 日志 or 心情 falls back to 日志, so the cycle is 日志 → 心情 → 计步 → 日志.
            if(reportType.getText().toString().equals("日志")){
                reportType.setText("心情");
            }else if(reportType.getText().toString().equals("心情")){
                reportType.setText("计步");
            }else{
                reportType.setText("日志");
            }
            if(adapter != null){
                adapter.getReport();
            }
        }else if(v == nameLayout){
            popSelect.showAsDropDown(v);
        }else if(v == imgSearch){
            // Closing the search bar clears the keyword and reloads, so the list returns to the
            // unfiltered state; opening it only shows the box and keyboard.
            if(searchLayout.getVisibility() == View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(getActivity(), v );
                searchEdit.setText("");
                dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
                getStateListHttp();
            }else{
                searchEdit.requestFocus();
                searchLayout.setVisibility(View.VISIBLE);
                Utils.toggleInput(getActivity());
            }
        }else if(v == search){
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
            getStateListHttp();
        }else if(v == searchDel){
            searchEdit.setText("");
        }
    }

    //Handler
    @Override
    public void handlerMessage(Message message) {
        // Every accepted message first dismisses the loading dialog and stops the spinner,
        // whatever its code.
        if(ispay){
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 100:
                    // The reply text is split on "_" into four ids; for example "3_010_5_010"
                    // gives departId "3", postId "010", levelId "5", otherId "010", and the checks
                    // below turn each "010" into an empty string.
                    departId = message.obj.toString().split("_")[0];
                    postId = message.obj.toString().split("_")[1];
                    levelId = message.obj.toString().split("_")[2];
                    otherId = message.obj.toString().split("_")[3];

                    if(departId.equals("010")){
                        departId = "";
                    }
                    if(postId.equals("010")){
                        postId = "";
                    }
                    if(levelId.equals("010")){
                        levelId = "";
                    }
                    if(otherId.equals("010")){
                        otherId = "";
                    }

                    getStateListHttp();
                    break;

                case 200:
                    // The raw reply is saved under "tableToday" before parsing, so case 404 can
                    // rebuild the list from it later.
                    Utils.jsonToTxt(getContext(),message.obj.toString(),"tableToday");
                    titleLayout.setVisibility(View.VISIBLE);
                    listBackInfo(message.obj.toString());
                    break;
                case 404:
                    // The cache is used only when nothing is on screen yet; if rows are already
                    // shown, they stay and only the toast is added.
                    if(list.size() == 0 ){
                        if(Utils.isEmpty(Utils.jsonFromTxt(getContext(),"tableToday"))){
                            nodata.setVisibility(View.VISIBLE);
                        }else{
                            titleLayout.setVisibility(View.VISIBLE);
                            listBackInfo(Utils.jsonFromTxt(getContext(),"tableToday"));
                        }
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }

    }

    //生命周期函数
    @Override
    public void onDestroy() {
        // Unregisters the receiver, drops queued messages, blocks late handler calls and ends the
        // last request, so no callback reaches views after destruction.
        super.onDestroy();
        if(mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu!=null) {
            xhu.httpFinish();
        }
    }

    public class UpdateUserBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The "updatauserforcompany" broadcast reruns otherInit, which repeats the role check,
            // reloads the list and rebuilds the filter popup.
            otherInit();
        }

    }
}
