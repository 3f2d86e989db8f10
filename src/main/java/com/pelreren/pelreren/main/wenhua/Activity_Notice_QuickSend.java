/*
 * Shows the company's users as a selectable list and starts either an SMS or an in-app notice to
 * the users the reader ticks. On opening, initDate shows the response cached under the key
 * "Activity_Notice_QuickSend" if one exists; otherwise it requests the list from the server.
 * Pull-to-refresh, the search box and the staff filter popup all lead back to getStateListHttp.
 * Its reply arrives in handlerMessage, which caches it and passes it to listBackInfo to rebuild
 * the adapter. The list field and checkCount together hold the selection state; item taps and the
 * select-all label change both, and they decide which header icons and which bottom bar are
 * visible.
 */
package com.pelreren.pelreren.main.wenhua;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User;
import com.pelreren.pelreren.common.Pop_Select_Staff;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Notice_QuickSend extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener {

    private LinearLayout bottomLayout,searchLayout;
    private ImageView back,imgSearch,img_add,editDel;
    private ListView listView;
    private TextView nodata,isSelectAll,sendNotice,sendSms;
    private TextView search;
    private EditText searchEdit;
    /**
     * checkCount is kept in step with the number of entries in list whose check flag is set;
     * listBackInfo resets it to 0 whenever the list is rebuilt.
     */
    private int checkCount,currentPos;
    private Pop_Select_Staff popSelect;
    /**
     * Filter ids chosen in the staff popup; they start empty and are sent as they are in every
     * list request.
     */
    private String departId="",postId="",levelId="";
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_notice_quicksend,null);
    }

    private RequestParams params;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        img_add = (ImageView) view.findViewById(R.id.img_add);
        listView = (ListView)view.findViewById(R.id.listView);
        nodata = (TextView)view.findViewById(R.id.noData);
        isSelectAll = (TextView)view.findViewById(R.id.isSelectAll);
        bottomLayout = (LinearLayout)view.findViewById(R.id.bottomLayout);
        searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
        editDel = (ImageView)view.findViewById(R.id.searchDel);
        searchEdit = (EditText)view.findViewById(R.id.searchEdit);
        sendNotice = (TextView)view.findViewById(R.id.sendNotice);
        search = (TextView)view.findViewById(R.id.search);
        sendSms = (TextView)view.findViewById(R.id.sendSms);
        img_add.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        sendNotice.setOnClickListener(this);
        sendSms.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        img_add.setOnClickListener(this);
        search.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }


    private XutilsHttpUtil xhu = null;
    /**
     * Replaced wholesale by listBackInfo, so the adapter must be recreated whenever this reference
     * changes.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    private Adapter_User adapter;
    @Override
    protected void initDate() {
        // The holder is created first because both the popup and the HTTP helper below are given
        // it to post their results back.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        swipeRefreshInit();
        popSelect = new Pop_Select_Staff(this,handlerHolder);
        // Picking department, post and level in the popup stores the three ids and reloads the
        // list immediately with them.
        popSelect.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {
            @Override
            public void getId(String depId, String poId, String levId) {
                departId = depId;
                postId = poId;
                levelId = levId;
                getStateListHttp();
            }
        });
        xhu = new XutilsHttpUtil(this,handlerHolder);

        // A cached response is used straight away without a network call; the user can still pull
        // to refresh for fresh data.
        if (Utils.isEmpty(Utils.jsonFromTxt(this,"Activity_Notice_QuickSend"))) {
            getStateListHttp();
        } else {
            listBackInfo(Utils.jsonFromTxt(this,"Activity_Notice_QuickSend"));
        }
    }

    /**
     * 下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout= (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so that the spinner is turned on after the layout is ready, and only when no
        // cached list exists, matching the network load that initDate starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (Utils.isEmpty(Utils.jsonFromTxt(Activity_Notice_QuickSend.this,"Activity_Notice_QuickSend"))) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getStateListHttp();
            }
        });
        // The scroll listener is given the refresh layout so that list scrolling and the pull
        // gesture can be coordinated.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    /**
     * 请求接口网络数据
     */
    private void getStateListHttp(){
        // A fresh parameter set is built on each call, so the current search text and filter ids
        // are always the ones sent.
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("order", "0");
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("departid", departId);
        params.addQueryStringParameter("postid", postId);
        params.addQueryStringParameter("levelid", levelId);
        params.addQueryStringParameter("filter","");
        // The stored user role picks which act value is requested; a role of "6" gets a different
        // act from everyone else.
        if (UserData.UserRole(this).equals("6")){
            xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=getYWYCurrentRecord&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else {
            xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=GetUserNameMobileImg&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

    }


    /**
     * Parses a server reply of the form {state, data}. The data array is turned into Entity_User
     * objects, and the whole selection UI is reset to its unselected state.
     */
    private void listBackInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String state = jsonObject.getString("state");
            // A "false" state returns early, so the previous list, adapter and selection stay on
            // screen.
            if (state.equals("false")){
                return;
            }
            Type type = new TypeToken<List<Entity_User>>() {
            }.getType();
            list = new Gson().fromJson(jsonObject.getString("data"), type);

            // move the current user to the top of the list
            for (int i = 0;i<list.size();i++){
                if (list.get(i).getId().equals(UserData.UserId(this))){
                    list.add(0,list.get(i));
                    list.remove(i+1);
                }
            }
            if (list.size() == 0){
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // The adapter is rebuilt on the new list instance, and checkCount is zeroed to match
            // the freshly parsed entries.
            adapter = new Adapter_User(Activity_Notice_QuickSend.this,list,4);
            listView.setAdapter(adapter);
            checkCount = 0;
            isSelectAll.setText("全选");
            isSelectAll.setVisibility(View.GONE);
            imgSearch.setVisibility(View.VISIBLE);
            img_add.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if(v== imgSearch){
            // The search icon acts as a toggle. Closing the search bar clears the keyword and
            // reloads the unfiltered list under a loading dialog, which handlerMessage dismisses.
            if (searchLayout.getVisibility() == View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(this,v);
                searchEdit.setText("");
                dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
                getStateListHttp();
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }

        }else if(v== search){
            dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
            getStateListHttp();
        }else if(v == img_add){
            popSelect.showAsDropDown(v);
        }else if(v == editDel){
            searchEdit.setText("");
        }else if (v == isSelectAll){
            // The label text itself records the select-all state: "全选" means the next tap selects
            // everything, and anything else clears the selection.
            if (isSelectAll.getText().toString().equals("全选")){
                isSelectAll.setText("全不选");
                for (int i = 0;i<list.size();i++){
                    list.get(i).setCheck(true);
                }
                checkCount = list.size();
            } else {
                isSelectAll.setText("全选");
                for (int i = 0;i<list.size();i++){
                    list.get(i).setCheck(false);
                }
                checkCount = 0;
            }
            adapter.notifyDataSetChanged();
            // Selecting all only shows the bottom bar; hiding the icons and showing the select-all
            // label happens in onItemClick, where the first selection is made.
            if (checkCount == 0) {
                isSelectAll.setVisibility(View.GONE);
                imgSearch.setVisibility(View.VISIBLE);
                img_add.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            } else if (checkCount > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
            }
        }else if(v==sendSms){
            // Mobiles of the checked users are joined with ";", and the trailing separator is cut
            // off. For example, m1 and m2 give "m1;m2;", which becomes "smsto:m1;m2" and opens the
            // messaging app with an empty body.
            String phones = "";
            for (int i = 0;i<list.size();i++){
                if (list.get(i).getCheck()){
                    phones = phones + list.get(i).getMobile() + ";";
                }
            }
            Uri smsToUri = Uri.parse("smsto:"+phones.substring(0,phones.length()-1));
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", "");
            startActivity(intent);
        }else if(v == sendNotice){
            // Names and ids of the checked users are comma-joined with the trailing comma cut off.
            // Activity_Notice_Write counts the recipients by splitting the "id" extra on ",".
            String peolpe="",sendId = "";
            for (int i = 0;i<list.size();i++){
                if (list.get(i).getCheck()){
                    peolpe = peolpe + list.get(i).getUsername() + ",";
                    sendId = sendId + list.get(i).getId() + ",";
                }
            }
            String name = peolpe.substring(0,peolpe.length()-1);
            String id = sendId.substring(0,sendId.length()-1);
            Intent intent = new Intent(this,Activity_Notice_Write.class);
            intent.putExtra("id",id);
            intent.putExtra("name",name);

            startActivity(intent);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the tapped entry's check flag and moves checkCount by one in the same direction.
        // The label then reads "全不选" only once every entry is checked.
        currentPos = position;
        if (list.get(currentPos).getCheck()){
            checkCount--;
            list.get(currentPos).setCheck(false);
        } else {
            checkCount++;
            list.get(currentPos).setCheck(true);
        }
        if (checkCount < list.size()){
            isSelectAll.setText("全选");
        } else {
            isSelectAll.setText("全不选");
        }
        // With no selection the search and filter icons return and the bottom bar hides; with any
        // selection the icons give way to the select-all label and the bottom bar.
        if (checkCount == 0) {
            isSelectAll.setVisibility(View.GONE);
            imgSearch.setVisibility(View.VISIBLE);
            img_add.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        } else if (checkCount > 0) {
            imgSearch.setVisibility(View.GONE);
            img_add.setVisibility(View.GONE);
            isSelectAll.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Activity销毁时候调用
     */
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped and ispay is cleared, so replies that arrive after
        // destruction are ignored.
        if (null != handlerHolder) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    @Override
    public void handlerMessage(Message msg) {
        // Every reply handled here, whatever its code, dismisses the loading dialog and stops the
        // refresh spinner.
        if(ispay){
            DialogFactory.dialogDismiss(this,dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    // The raw reply is cached under the same key that initDate and the swipe setup
                    // read, so the next opening shows this list without a request.
                    Utils.jsonToTxt(this,msg.obj.toString(),"Activity_Notice_QuickSend");
                    listBackInfo(msg.obj.toString());

                    break;
                case 404:
                    // On a network failure the "no data" view appears only if nothing is already
                    // listed; a cached or earlier list stays visible.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this,getResources().getString(R.string.internet_less));

                    break;
            }
        }
    }
}
