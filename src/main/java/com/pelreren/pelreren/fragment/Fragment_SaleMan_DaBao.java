/*
 * Shows a company's salespeople as a paged list from a sign API and routes taps to other screens
 * based on the "src" argument. otherInit either replays the cached first-page JSON or starts a
 * page-1 request; getPeopleListHttp sends each list request, and every reply arrives in
 * handlerMessage, which passes it to httpBackInfo or hideBackInfo. A long press opens the
 * FindPassword menu, whose hide and delete actions act on the row saved in currentPos and then
 * drop that row on success. The list, the page counters, currentPos and the shared HTTP helper xhu
 * are fields read across these callbacks, so a reply is applied to whatever state they hold when
 * it arrives.
 */
package com.pelreren.pelreren.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_SalesMan_List;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.main.user.admin.Activity_User_Data_SalesMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.feiyongguanli.Activity_FeiYong_User;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_CallTell_Info;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Client_SalesMan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_SalesMan_Bill_Private;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own list click, long-click and load-more listener, and also the
 * HandlerHolder receiver, so every network result comes back through handlerMessage on this
 * instance.
 */
public class Fragment_SaleMan_DaBao extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener{
    private PullRefreshAndLoadMoreListView listView;
    private View view;
    private RequestParams params;
    private TextView nodata;
    private Adapter_SalesMan_List adapter;
    private Dialog dialog;
    /**
     * Search keyword sent as "kw"; a non-empty value also stops page 1 from being written to the
     * cache.
     */
    private String kwStr = "";
    private String src = "";
    /**
     * Sent as the "ishide" query value and defaults to "0"; it also selects the long-press menu
     * labels and decides whether the cache is used.
     */
    private String ishide = "0";
    private String orderid="";

    /**
     * Helper for the request in flight; list loads reuse listXhu, while hide and delete calls
     * replace it with a fresh instance.
     */
    private XutilsHttpUtil xhu = null;
    private XutilsHttpUtil listXhu = null;
    /**
     * Page of the request in flight: 1 clears and rebuilds the list and adapter, any other value
     * appends and notifies.
     */
    private int loadIndex = 1;
    private int nextPage = 1;//请求网络数据的索引值
    /**
     * List index of the last tapped or long-pressed row; hideBackInfo later removes this index, so
     * it must not change between the menu action and its reply.
     */
    private int currentPos;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    /**
     * Rows parsed from the most recent reply only, used to tell whether a full page of 15 came
     * back.
     */
    private ArrayList<Entity_User> listThem = new ArrayList<Entity_User>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handler messages arriving after the fragment is destroyed are
     * ignored.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field, so a recreated view hierarchy reuses it and setup
        // runs only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            // Order matters: click() creates swipeRefreshLayout, which otherInit then posts to.
            click();
            otherInit();
        }
        return view;
    }

    public void findById(){
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    public void click(){
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Pull-to-refresh on the list itself is turned off; refreshing comes from the surrounding
        // SwipeRefreshLayout instead.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    getPeopleListHttp(1);

            }
        });
        // This scroll listener is given the swipe layout, so the list's scroll position can
        // control when the swipe gesture is allowed.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Public entry for searching: it shows a loading dialog, stores the keyword, and reloads from
     * page 1 so the results replace the list.
     */
    public  void  getSearchHttp(String kwStr){
        dialog = DialogFactory.loadDialogBlack(getActivity(),getString(R.string.isloading));
        this.kwStr = kwStr;
        getPeopleListHttp(1);
    }

    /**
     * Reads the caller's arguments and picks the first data source; with no arguments nothing is
     * loaded until the user swipes to refresh.
     */
    public void otherInit(){
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle b = getArguments();
        if(b != null){
            src = b.getString("src");
            orderid = b.getString("orderid");
            // A missing "ishide" argument leaves the default "0".
            if(b.getString("ishide")!=null)
                ishide = b.getString("ishide");

            // Show the cached list when there is one, otherwise load from the server
            if(Utils.isEmpty(Utils.jsonFromTxt(getContext(),"Fragment_SaleMan_DaBao"))){
                // Posting to the layout defers the spinner and the request until the view is
                // attached, so setRefreshing shows the indicator.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        getPeopleListHttp(1);
                    }
                });

            }else {
                // The cache only ever holds the ishide "0" list, so it is shown only in that mode
                // and any other mode always fetches.
                if("0".equals(ishide)){
                    httpBackInfo(Utils.jsonFromTxt(getContext(),"Fragment_SaleMan_DaBao"));
                }else {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            getPeopleListHttp(1);
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the GetUser request for one page; the reply is delivered to handlerMessage with what
     * 200 on success.
     */
    private void getPeopleListHttp(int index){
        // Stored before sending so that httpBackInfo and the cache check in handlerMessage know
        // which page the reply belongs to.
        loadIndex = index;
        if(listXhu == null)
            listXhu = new XutilsHttpUtil(getContext(),handlerHolder);
        xhu = listXhu;
        params = new RequestParams();
//        这只一个是部门ID 一个是岗位ID 一个是级别ID 一个是查询起始页和查询页数
        params.addQueryStringParameter("type", "13");
        params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("kw", kwStr);
        // The page number is sent as "maxid": 1 for a fresh load, nextPage for load-more.
        params.addQueryStringParameter("maxid", loadIndex+"");
        // Page size of 15; httpBackInfo's "fewer than 15" test and the nextPage formula depend on
        // this same number.
        params.addQueryStringParameter("fcount","15");
        params.addQueryStringParameter("departid","");
        params.addQueryStringParameter("postid", "");
        params.addQueryStringParameter("levelid", "");
        params.addQueryStringParameter("ishide",ishide);
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=GetUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String backString){
        try {
            JSONObject obj = new JSONObject(backString);
            // A "false" state shows the server message and returns before the list is touched, so
            // a failed page keeps the rows already shown.
            if (obj.getString("state").equals("false")){
                DialogFactory.showToast(getContext(),obj.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_User>>(){}.getType();
            // Page 1 replaces the list; later pages append to it.
            if(loadIndex ==  1){
                list.clear();
            }
            listThem = new Gson().fromJson(obj.getString("data"), type);
            list.addAll(listThem);
            if(list.size() == 0){
                nodata.setVisibility(View.VISIBLE);
            }else {
                nodata.setVisibility(View.GONE);
                // A short page means the server has no more rows, so load-more is switched off; a
                // full page of 15 keeps it on.
                if(listThem.size() <15){
                    listView.setOnCanLoadMore(false);
                }else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // On page 1 a new adapter is attached; this is also the path for the cached JSON,
            // because loadIndex starts at 1.
            if(loadIndex==1){
                adapter = new Adapter_SalesMan_List(getContext(),list);
                listView.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
            // Counts pages by integer division on the list size: 30 rows gives 30/15+1 = 3, and 20
            // rows gives 20/15+1 = 2.
            nextPage = (int)Math.ceil(list.size())/15+1;
                    } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
       // Tapped positions are shifted by one, so position 1 maps to list index 0.
       currentPos = position -1;
        // "ruzhang" opens the salesman client screen for the order and waits for request code 1;
        // "Activity_User_Work" and "kehuguanli" open the same edit screen with request code 3;
        // "ygfp" opens the expense screen.
        if(!Utils.isEmpty(src) && src.equals("ruzhang")){
            Intent intent = new Intent();
            intent.setClass(getActivity(),Activity_Client_SalesMan.class);
            intent.putExtra("src",src);
            intent.putExtra("data",list.get(currentPos));
            intent.putExtra("orderid",orderid);
            startActivityForResult(intent, 1);
        }else if(!Utils.isEmpty(src) && src.equals("Activity_User_Work")){
            Intent intent = new Intent(getActivity(), Activity_Client_BianJi.class);
            intent.putExtra("bianjistate","1");
            intent.putExtra("data",list.get(currentPos));
            startActivityForResult(intent, 3);
        }else if(!Utils.isEmpty(src) && src.equals("kehuguanli")){
            Intent intent = new Intent(getActivity(), Activity_Client_BianJi.class);
            intent.putExtra("bianjistate","1");
            intent.putExtra("data",list.get(currentPos));
            startActivityForResult(intent, 3);
        }else if(!Utils.isEmpty(src) && src.equals("ygfp")){
            Intent intent = new Intent(getActivity(), Activity_FeiYong_User.class);
            intent.putExtra("id",list.get(currentPos).getId());
            intent.putExtra("name",list.get(currentPos).getUsername());
            startActivityForResult(intent, 3);
        }else {
            Intent intent1 = new Intent();
            // Any other src starts a screen with no result expected: the salesman data page for
            // "xiaoshoubujingli", otherwise the client list tagged "Activity_Salesman_List".
            if(!Utils.isEmpty(src) && src.equals("xiaoshoubujingli")){
                intent1.setClass(getActivity(),Activity_User_Data_SalesMan.class);
                intent1.putExtra("id",list.get(currentPos).getId());
                intent1.putExtra("name",list.get(currentPos).getUsername());
            }else {
                intent1.setClass(getActivity(), Activity_Client_SalesMan.class);
                intent1.putExtra("src","Activity_Salesman_List");
            }
            intent1.putExtra("data",list.get(currentPos));
            startActivity(intent1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored, even when the codes match.
        if(data == null)
            return;
        // Request and result code 3 close the host activity.
        if(requestCode == 3 & resultCode == 3 ){
            getActivity().finish();
        }
        // Result code 9 is passed up to the host's caller with an empty Intent before the activity
        // closes.
        if(requestCode == 9 && resultCode == 9){
            Intent intent2 = new Intent();
            getActivity().setResult(9,intent2);
            getActivity().finish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Every branch returns true, which consumes the long press; only src values other than the
        // three listed open the action menu.
        currentPos = position - 1;
        if(!Utils.isEmpty(src) && src.equals("Activity_User_Work")){
            return  true;
        }else if(!Utils.isEmpty(src) && src.equals("kehuguanli")){
            return  true;
        }else if(!Utils.isEmpty(src) && src.equals("ygfp")){
            return  true;
        }else{
            dialog();
            return  true;
        }
    }

    /**
     * Opens the action menu for currentPos, centred on screen.
     */
    public void dialog(){
        FindPassword dialog = new FindPassword(getActivity());
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        WindowManager.LayoutParams m = dialog.getWindow().getAttributes();
        Display d = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        // The width is set after show(), to 75% of the screen width: a 1080-pixel-wide display
        // gives 810.
        m.width = (int) (outMetrics.widthPixels * 0.75);
        dialog.getWindow().setAttributes(m);
    }

    @Override
    public void onLoadMore() {
        getPeopleListHttp(nextPage);

    }

    @Override
    public void handlerMessage(Message msg) {
        // Each message first dismisses the loading dialog, the swipe spinner and the load-more
        // footer, so every outcome ends the busy state.
        if(ispay){
            DialogFactory.dialogDismiss(getActivity(),dialog);
            swipeRefreshLayout.setRefreshing(false);
            listView.onLoadMoreComplete();
            switch (msg.what){
                // Both 202 and 203 replies come from hide or delete calls and are handled alike by
                // hideBackInfo.
                case 202:
                    hideBackInfo(msg.obj.toString());
                    break;
                case 203:
                    hideBackInfo(msg.obj.toString());
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    // Only the first page of the unfiltered list with ishide "0" is cached, which
                    // is the same state in which otherInit replays the cache.
                    if("0".equals(ishide)&& Utils.isEmpty(kwStr) && loadIndex == 1){
                        Utils.jsonToTxt(getContext(),msg.obj.toString(),"Fragment_SaleMan_DaBao");
                    }
                    break;
                // When no rows are shown, the empty view appears along with the network error
                // toast.
                case 404:
                    if(list.size() == 0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(),getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Action menu for the long-pressed salesman; every action reads the outer list at currentPos.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView text1, text2,text3,text4,text5,text6;

        public FindPassword(Context activity) {
            super(activity, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_photo);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text3 = (TextView) findViewById(R.id.text3);
            text4 = (TextView) findViewById(R.id.text4);
            text5 = (TextView) findViewById(R.id.text5);
            text6 = (TextView)findViewById(R.id.text6);
          // Hide, call and contact frequency are always shown; delete is shown only in ishide "1"
          // mode.
          text3.setVisibility(View.VISIBLE);
            text5.setVisibility(View.VISIBLE);
            text6.setVisibility(View.VISIBLE);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            text4.setOnClickListener(this);
            text5.setOnClickListener(this);
            text6.setOnClickListener(this);

            text1.setText("对账单");
            text2.setText("编辑资料");
            text5.setText("拨打业务员电话");
            // The hide option is labelled as the opposite of the current mode, matching the value
            // hideHttp sends.
            if(ishide.equals("1")){
                text3.setText("显示业务员");
                text4.setText("删除业务员");
                text4.setVisibility(View.VISIBLE);
            }else {
                text3.setText("隐藏业务员");
            }
            text6.setText("查看沟通频率");
        }


        /**
         * Each option starts its action and then closes the dialog through the dismiss() after the
         * branches.
         */
        @Override
        public void onClick(View v) {
            if(v== text1){
                    Intent intent = new Intent(getContext(), Activity_SalesMan_Bill_Private.class);
                intent.putExtra("id",list.get(currentPos).getId());
                intent.putExtra("name",list.get(currentPos).getUsername());
                intent.putExtra("month", Utils.getCurrentTime_YM());
                intent.putExtra("type","duizhangdan");
                    startActivity(intent);
            }else if(v == text2){
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(),Activity_User_Data_SalesMan.class);
                intent1.putExtra("id",list.get(currentPos).getId());
                intent1.putExtra("name",list.get(currentPos).getUsername());
                startActivityForResult(intent1, 1);
            }else if(v == text3){
                hideHttp();
            }else if(v == text4){
                deleteHttp();
            }else if(v==text5){
                // ACTION_CALL can throw when the call permission is missing; the catch asks the
                // user and then opens system settings.
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ list.get(currentPos).getMobile()));
                    startActivity(intent);
                }catch (Exception e){
                    Dialog_Center dia  = new Dialog_Center(getContext(),"是否设置拨打电话权限？");
                    dia.dialog();
                    dia.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(intent);
                        }
                        @Override
                        public void cancel() {

                        }
                    });
                }
            }else if(v == text6){
                Intent intent = new Intent(getContext(),Activity_CallTell_Info.class);
                intent.putExtra("type","4");
                intent.putExtra("typename",list.get(currentPos).getUsername());
                intent.putExtra("id",list.get(currentPos).getId());
                startActivity(intent);
            }
            dismiss();   
        }

    }

    /**
     * Toggles the selected user's hidden flag by sending the opposite of the current ishide; the
     * reply reaches hideBackInfo through handlerMessage.
     */
    private void hideHttp() {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid",list.get(currentPos).getId());
        if(ishide.equals("1")){
            params.addQueryStringParameter("ishide", "0");
        }else {
            params.addQueryStringParameter("ishide", "1");
        }
        xhu.xutilsHttp_3("account=YOUR_CLIENT_ACCOUNT&act=Hide_User&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /**
     * Deletes the selected user by id; the reply is handled by hideBackInfo just like a hide.
     */
    private void deleteHttp() {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isdeleteing));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userids", list.get(currentPos).getId());
        xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=DeleteUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success the row at currentPos is removed, because the list was fetched for the current
     * ishide value and the changed user no longer belongs in it.
     */
    private void hideBackInfo(String backString){
        try {
            JSONObject obj = new JSONObject(backString);
            String state  = obj.getString("state");
            // The server message is shown whether the call succeeded or failed.
            DialogFactory.showToast(getActivity(),obj.getString("msg"));
            if(state.equals("false")){
                return;
            }
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
            if(list.size() == 0){
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Pending handler messages are dropped and only the helper that xhu holds at this point is
     * told to finish.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Set after the callbacks are removed so that any message still delivered later skips all
        // view work.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }



}
