/*
 * Lists a company's hidden customers page by page, searches them, and lets the user show, edit or
 * delete one. Every request goes through the XutilsHttpUtil built in getSortListHttp, and replies
 * come back as handler messages to handlerMessage, which routes them by code to a parsing method.
 * The list reply appends or replaces rows in list. A long press records currentPos, and the show,
 * delete and salesman-change replies all act on that same row. initDate must run getSortListHttp
 * before any item action, because that call is what creates xhu.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Client_List;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Client_Hide extends BaseActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back,imgAdd,imgSearch,editDel;
    private TextView titleName,nodata,search;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private String salesmanid,salesmanname;
    private RequestParams params;
    /**
     * Every row loaded so far across pages, in display order; the adapter is built on this same
     * list, so edits here appear after notifyDataSetChanged.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    private Adapter_Client_List adapter;
    /**
     * Only the rows from the most recent page reply, used to decide whether another page may
     * exist.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
    private XutilsHttpUtil xhu = null;
    private Dialog dialog;
    private Entity_User entity;
    private Entity_Sign entity_Sign;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

    /**
     * Page number sent as maxid in the last list request; when it is 1 the reply replaces list
     * instead of extending it.
     */
    private int currentPage = 1;
    /**
     * Page to ask for on the next load-more, derived from how many rows list holds.
     */
    private int nextPage;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    /**
     * Index into list of the row last long-pressed, read later by the show, delete, edit and
     * salesman-change calls.
     */
    private int currentPos;
    private Dialog_List dialog_List;
    private String[] kehuArray = {"查看隐藏客户","添加客户"};

    private String newid;
    private String newname;
    /**
     * Screen that opened this one, taken from the "src" extra; it stays empty when no such extra
     * is given, so the equals checks on it never meet null.
     */
    private String src = "";
    //创建消息处理器对象
    private HandlerUtils.HandlerHolder handlerHolder = null;
    //销毁线程方法标志位
    private boolean ispay = true;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view =inflater.inflate(R.layout.activity_salesman_list,null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView)findViewById(R.id.img_back);
        imgAdd = (ImageView)findViewById(R.id.img_add);
        imgSearch = (ImageView)findViewById(R.id.imgSearch);
        listView = (PullRefreshAndLoadMoreListView)findViewById(R.id.listView);
        nodata = (TextView)findViewById(R.id.noData);
        titleName = (TextView)findViewById(R.id.titleName);
        search = (TextView)findViewById(R.id.search);
        searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
        editDel = (ImageView)view.findViewById(R.id.searchDel);
        searchEdit = (EditText)view.findViewById(R.id.searchEdit);
        imgAdd.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list view's own pull-to-refresh is turned off; refreshing is driven by
        // swipeRefreshLayout, while the list view keeps only load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        dialog_List = new Dialog_List(Activity_Client_Hide.this);
        // Menu choices arrive as the item text in s1, so each branch matches the exact label;
        // "添加客户" opens the editor in state "1" with request code 3, passing the user entity
        // received in receiveValue.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String s, String s1) {
                if(s1.equals("查看隐藏客户")){
                    DialogFactory.showDialog(Activity_Client_Hide.this,"");
                }else if(s1.equals("添加客户")){
                    Intent intent = new Intent(Activity_Client_Hide.this,Activity_Client_BianJi.class);
                    intent.putExtra("data",entity);
                    intent.putExtra("bianjistate","1");
                    startActivityForResult(intent,3);
                }else if(s1.equals("删除客户")){

                }
            }
        });
        swipeRefreshInit();
        receiveValue();
    }

    /**
     * Reads the extras of the starting intent; if there are none, entity stays null and src keeps
     * its empty default.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            entity = (Entity_User) bundle.getSerializable("data");
            if(bundle.getString("src")!=null){
                src = bundle.getString("src");
            }
        }
        titleName.setText("隐藏的客户");
    }

    //设置下拉刷新
    private void swipeRefreshInit(){
        //设置下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Turns the spinner on after layout so it shows during the first load; handlerMessage
        // turns it off when any reply or error arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getSortListHttp(1);
    }

    /**
     * Starts a request for page c of hidden customers (ishide "1"), 15 per page, filtered by the
     * search box text. A new XutilsHttpUtil is made on every call and stored in xhu, which the
     * show, delete and salesman calls reuse.
     */
    private void getSortListHttp(int c) {
        currentPage = c;
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("keyword",searchEdit.getText().toString());
        params.addQueryStringParameter("maxid",currentPage+"");
        params.addQueryStringParameter("ishide","1");
        params.addQueryStringParameter("fcount","15");
        String url = "account=PINDAN_MOBILE_CLIENT&act=Find_CustomerByConditions&";
        String posturl = "http://203.0.113.35:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp(url, posturl, params);
    }

    /**
     * Parses a list reply. A "false" state shows the server message and only ends the load-more
     * spinner; otherwise the "data" array is read as Entity_Client rows.
     */
    private void httpBackInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
                listView.onLoadMoreComplete();
            }else{
                Type type = new TypeToken<List<Entity_Client>>() {}.getType();
                if(currentPage==1){
                    list.clear();
                }
                listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
                list.addAll(listTemp);
                // Load-more is switched off when the page held fewer than 15 rows, e.g. 9 rows
                // means no further page; when list is empty the flag is left as it was and the
                // empty view is shown instead.
                if(list.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                }else{
                    nodata.setVisibility(View.GONE);
                    if(listTemp.size() < 15){
                        listView.setOnCanLoadMore(false);
                    }else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // Page 1 builds a fresh adapter over list, and later pages only notify the
                // existing one, so adapter must already exist when a later page arrives.
                if (currentPage==1) {
                    adapter = new Adapter_Client_List(this,list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // nextPage is the ceiling of rows over 15, plus one: 30 rows give 2 + 1 = 3, and
                // 31 rows give ceil(2.07) + 1 = 4.
                double a = (double)list.size()/15;
                nextPage = (int) Math.ceil(a)+1;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        //取下一页数据
        getSortListHttp(nextPage);
    }


    @Override
    public void onClick(View v) {
        if(v==back){
            finish();
        }else if(v==imgSearch){
            if(searchLayout.getVisibility()==View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");//清空之前的
                //隐藏输入法
                Utils.hideInput(this,v);
                dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
                getSortListHttp(1);
            }else{
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }else if(v==search){
            dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
            getSortListHttp(1);
        }else if(v==editDel){
            searchEdit.setText("");
        }else if(v==imgAdd){
            // Rebuilds the menu entries from kehuArray on each tap; clearing first keeps entries
            // from piling up between taps.
            listSelect.clear();
            for(int i = 0 ; i < kehuArray.length;i++){
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(kehuArray[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view position is one ahead of the index in list, so position 3 maps to
        // list.get(2).
        currentPos = position-1;
        // A row whose state is "0" is only answered with a message and gets no action menu. When
        // the screen was opened from "Fragment_Main_User", the menu is not shown at all, but the
        // press is still consumed by returning true.
        if(list.get(currentPos).getState().equals("0")){
            DialogFactory.showDialog(this,"该客户正在审核，请稍后重试");
            return true;
        }else{
            if(!src.equals("Fragment_Main_User"))
                dialog();
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Result code 1 carries the chosen salesman's id and name and starts the reassignment of
        // the row at currentPos. Result code 3 comes back from the customer editor and reloads
        // page 1. A null intent is ignored whatever the code.
        if(data!=null){
            if(resultCode==1){
                newid = data.getStringExtra("id");
                newname = data.getStringExtra("name");
                updateSalemanHttp();
            }else if(resultCode==3){//编辑客户返回
                getSortListHttp(1);
            }
        }
    }

    /**
     * The width is changed after show(), so the attributes set here override the dialog's default
     * size: on a 1080-pixel-wide screen it becomes 810 pixels.
     */
    public void dialog(){
        FindPassword dialog = new FindPassword(this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        WindowManager.LayoutParams m = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        m.width = (int) (dm.widthPixels * 0.75);
        dialog.getWindow().setAttributes(m);
    }

    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy clears ispay, late replies are ignored instead of touching views that
        // are gone.
        if(ispay){
            // Each reply first ends any loading dialog and the refresh spinner, whatever its code.
            DialogFactory.dialogDismiss(this,dialog);
            swipeRefreshLayout.setRefreshing(false);//结束下拉刷新
            switch (msg.what){
                case 200://success
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404://ERROR
                    // On a network error, an empty list shows the no-data view, while rows that
                    // are already loaded stay visible.
                    if(list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
                    break;
                case 202://显示或删除客户返回
                    deleteBackInfo(msg.obj.toString());
                    break;
                case 203://更换业务员返回
                    deleteBackInfo3(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Sends ishide "0" for the row at currentPos, which takes the customer out of the hidden set;
     * the extra "sh" flag is added only when src is "Activity_User_Work".
     */
    private void hideHttp(){
        dialog = DialogFactory.loadDialogBlack(this,"正在隐藏 ...");
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid",list.get(currentPos).getId());
        if(src.equals("Activity_User_Work"))
            params.addQueryStringParameter("sh","1");
        params.addQueryStringParameter("ishide","0");
        final String url = "account=PINDAN_MOBILE_CLIENT&act=Hide_Customer&";
        String posturl = "http://203.0.113.35:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp_2(url,posturl,params);
    }

    /**
     * Sends only the customer id of the row at currentPos; the reply goes to deleteBackInfo, the
     * same handler used for show replies.
     */
    private void deleteHttp(){
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("id",list.get(currentPos).getId());
        String url = "account=PINDAN_MOBILE_CLIENT&act=Delete_Customer&";
        String posturl = "http://203.0.113.35:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp_2(url,posturl,params);
    }

    /**
     * Handles both show and delete replies, since either one means the row no longer belongs in
     * the hidden list. Server messages about existing sales records or a failed hide get a dialog
     * that stays until closed, and any other failure gets a toast.
     */
    private void deleteBackInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            if(jsonObject.getString("state").equals("false")){
                if(jsonObject.getString("msg").contains("客户已产生销售记录")){
                    DialogFactory.showDialog(this,jsonObject.getString("msg"));
                }else if(jsonObject.getString("msg").contains("无法隐藏")) {
                    DialogFactory.showDialog(this,jsonObject.getString("msg"));
                } else{
                    DialogFactory.showToast(this,jsonObject.getString("msg"));
                }
            }else{
                // Removes by currentPos, so this depends on no other long press having changed
                // currentPos between the request and its reply.
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
                if(list.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**************************** 更换业务员 ******************************/
    private void updateSalemanHttp(){
        // Moves the row at currentPos from its current user id (olduserid) to newid, which came
        // back from the picker screen.
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("customid",list.get(currentPos).getId());
        params.addQueryStringParameter("userid", newid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("olduserid",list.get(currentPos).getUserid());
        String url = "account=PINDAN_MOBILE_CLIENT&act=Update_CustomerUser&";
        String posturl = "http://203.0.113.35:6013/tools/SignAPI.ashx?";
        xhu.xutilsHttp_3(url,posturl,params);
    }

    private void deleteBackInfo3(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showDialog(this,jsonObject.getString("msg"));
            }else{
                // On success the "data" object is read as the new Entity_User and stored on that
                // row, so the list shows the new salesman without a reload.
                Type type1 = new TypeToken<Entity_User>() {}.getType();
                Entity_User users = new Gson().fromJson(jsonObject.getString("data"), type1);
                list.get(currentPos).setUserinfo(users);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        if(handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);//销毁线程
        ispay = false;
        if(xhu!=null)
            xhu.httpFinish();//销毁httpUtils内存
    }

    /**
     * Action menu for one long-pressed row; every action works on list.get(currentPos) in the
     * outer activity.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView text1, text2,text3,text4,text5;

        public FindPassword(Context context) {
            super(context,R.style.Theme_dialog);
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

            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text4.setOnClickListener(this);

            // Reuses a shared layout: text1, text2 and text4 are relabelled as show, edit and
            // delete, and text4 is made visible.
            text4.setVisibility(View.VISIBLE);
            text1.setText("显示客户");
            text2.setText("编辑客户");
            text4.setText("删除客户");
        }

        @Override
        public void onClick(View v) {
            // Show and delete each ask for confirmation in a Dialog_Center first, and only its ok
            // callback starts the request.
            if(v==text1){
                Dialog_Center dp = new Dialog_Center(Activity_Client_Hide.this,"确定要显示该客户吗？");
                dp.dialog();
                dp.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        hideHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }else if(v==text2){
                // Opens the editor in state "2" for this customer, passing its user info; request
                // code 3 brings a reload of page 1 on return.
                Intent intent = new Intent(Activity_Client_Hide.this,Activity_Client_BianJi.class);
                intent.putExtra("src",src);
                intent.putExtra("bianjistate","2");
                intent.putExtra("clientid",list.get(currentPos).getId());
                intent.putExtra("data",list.get(currentPos).getUserinfo());
                startActivityForResult(intent,3);
            }else if(v==text3){
                hideHttp();
            }else if(v==text4){
                Dialog_Center dp = new Dialog_Center(Activity_Client_Hide.this,"确定要删除该客户吗？");
                dp.dialog();
                dp.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        deleteHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
            // The menu closes after any tap, including taps that then open a confirmation dialog
            // or the editor.
            dismiss();
        }

    }
}
