/*
 * Lists customers near a given point and lets the user inspect, edit or delete them, returning the
 * deleted ones to the caller. getListHttp sends the lat, lng and customerid taken from the extras,
 * paging by the id of the last loaded row. The reply reaches handlerMessage, where code 200 goes
 * to httpBackInfo, 202 to deleteBackInfo, and 404 shows a network notice. A long press sets
 * currentPos and opens an option dialog whose choices read that same index. A confirmed delete
 * moves the row into deletlist. On leaving through the back button or back key, deletlist is
 * returned with result code 3 when it is not empty.
 */
package com.pelreren.pelreren.work.kehu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Review_Client;
import com.pelreren.pelreren.common.Activity_Skim_Image;
import com.pelreren.pelreren.entity.Entity_Client_SheHe;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Change_redpoit;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Order_XiaoShouJiLu;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Client_BiDui extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private PullRefreshAndLoadMoreListView listView;
    private  Adapter_Review_Client adapter;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * The most recently parsed page, kept separately so its size can decide whether more pages may
     * exist.
     */
    private ArrayList<Entity_Client_SheHe>listTemp=new ArrayList<Entity_Client_SheHe>();
    private ArrayList<Entity_Client_SheHe>list=new ArrayList<Entity_Client_SheHe>();
    /**
     * 0 means a fresh load that replaces list; any other value appends the next page.
     */
    private  int loadIndex = 0;
    private TextView nodata,titleName;
    private Change_redpoit change_redpoit=null;
    private TextView btn;
    /**
     * Index into list of the row last tapped or long-pressed. The dialog callbacks and
     * deleteBackInfo all use it, so it must not change between the long press and the delete
     * reply.
     */
    private int currentPos;
    /**
     * Customers removed on this screen, handed back to the caller on exit. Once the adapter
     * callback runs it refers to the same object as delist, so later deletions land in both.
     */
    private ArrayList<Entity_Client_SheHe>deletlist=new ArrayList<Entity_Client_SheHe>();
    private  ArrayList<Entity_Client_SheHe>delist=new ArrayList<Entity_Client_SheHe>();
    private ImageView imgSearch,img_add;
    private String src,lng,lat,customerid;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout titleLayout;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Entity_Sign entity_sign;
    private Dialog_List dialog_list;
    private TextView text1,ok;
    private LinearLayout layout3;
    /**
     * Base long-press options; onItemLongClick adds the delete option only for some states.
     */
    private String[] moreArray = {"编辑客户", "查看销售记录"};
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after the screen is gone.
     */
    private boolean ispay = true;
    @Override
    public void onClick(View v) {
        if (v == back) {
            // Without deletions no result is set, so the caller gets its default result.
            if(!deletlist.isEmpty())
            {
                Intent intent=new Intent();
                intent.putExtra("data",deletlist);
                setResult(3,intent);
            }
            finish();
        } else if (v == btn) {
            // Opens the map view with every loaded customer; an empty list asks the user to
            // refresh instead.
            if(list.size()!=0)
            {
                Intent intent = new Intent();
                intent.setClass(Activity_Client_BiDui.this, Activity_KeHu_ListFromMap.class);
                intent.putExtra("data", list);
                startActivity(intent);
            }
            else
            {
                DialogFactory.showDialog(Activity_Client_BiDui.this,"暂无客户信息,请刷新数据");

            }

        }
    }

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_cashier,null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgSearch=(ImageView)view.findViewById(R.id.imgSearch);
        img_add=(ImageView)view.findViewById(R.id.img_add);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        text1=(TextView)view.findViewById(R.id.text1);
        btn = (TextView) view.findViewById(R.id.btn);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName=(TextView)view.findViewById(R.id.titleName);
        imgSearch.setVisibility(View.GONE);
        img_add.setVisibility(View.GONE);
        text1.setVisibility(View.VISIBLE);
        btn.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        btn.setOnClickListener(this);
        // The list's own pull-to-refresh is off because the SwipeRefreshLayout handles refreshing.
        // Load-more stays off until httpBackInfo sees a full page.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnCanLoadMore(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
        // Fills src, lat, lng and customerid, which getListHttp sends as query parameters and
        // httpBackInfo uses to choose the adapter mode.
        receiveValue();
        dialog_list=new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String sort, String item) {
                // Compared by display text, so these strings must match moreArray and the label
                // added in onItemLongClick.
                if (item.equals("编辑客户")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Client_BiDui.this, Activity_Client_BianJi.class);
                    intent.putExtra("bianjistate", "2");
                    // currentPos was set by the long press that opened this dialog.
                    intent.putExtra("clientid",list.get(currentPos).getId());
                    final Entity_User entity_user = new Entity_User();
                    entity_user.setId(list.get(currentPos).getUserid());
                    entity_user.setUsername(list.get(currentPos).getYwyname());
                    intent.putExtra("data", entity_user);
                    startActivity(intent);
                } else if (item.equals("查看销售记录")) {
                    Intent intent = new Intent(Activity_Client_BiDui.this, Activity_Order_XiaoShouJiLu.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("customerid", list.get(currentPos).getId());
                    intent.putExtra("name", list.get(currentPos).getName());
                    startActivity(intent);
                } else if (item.equals("删除客户")) {
                    final Dialog_Center dialog_center = new Dialog_Center(Activity_Client_BiDui.this, "确定删除吗？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Confirmed; the reply comes back through handlerMessage as code 202.
                            deleteHttp(list.get(currentPos).getId());
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }
        });
    }


    /**
     * 下拉刷新加载数据
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is set once the layout is attached, showing during the first load
        // started in initDate.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads from the first page with loadIndex 0, which clears the list when
                // the reply arrives.
                listView.removeFooter();
                getListHttp(0);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void receiveValue() {
        Bundle bundle=this.getIntent().getExtras();
        if(bundle!=null)
        {
            src=bundle.getString("src");
            lat=bundle.getString("lat");
            lng=bundle.getString("lng");
            customerid=bundle.getString("customerid");
            // The title is only set when extras were passed.
            titleName.setText("客户比对");
        }
    }

    /**
     * 接收广播
     */
    private BroadcastReceiver mChangeDataBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries a customer id under "data"; the first row with that id is
            // removed and the loop stops.
            if (intent.getAction().equals("action.ChangeKehuData")) {
                for (int i = 0; i < list.size(); i++) {
                    // A String id equals the Serializable extra only if the extra is a String with
                    // the same text.
                    if (list.get(i).getId().equals(intent.getSerializableExtra("data"))) {
                        list.remove(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    };
    /**
     * Paired with unregisterReceiver in onDestroy.
     */
    private void registerReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("action.ChangeKehuData");
        registerReceiver(mChangeDataBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void initDate() {
        // Built before xhu, which is given this holder so its replies reach handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        registerReceiver();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getListHttp(0);
    }

    /**
     * The parameter shadows the field and is copied into it, so httpBackInfo later knows whether
     * to clear or append.
     */
    private void getListHttp(int loadIndex) {
        this.loadIndex = loadIndex;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Client_BiDui.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Client_BiDui.this));
        params.addQueryStringParameter("isduibi","1");
        params.addQueryStringParameter("lat",lat);
        params.addQueryStringParameter("lng",lng);
        params.addQueryStringParameter("customerid",customerid);
        params.addQueryStringParameter("state","500");
        if (this.loadIndex == 0) {
            params.addQueryStringParameter("maxid", "");
        } else {
            // Paging key: with 15 rows loaded, the id of row 14 is sent so the server continues
            // after it.
            params.addQueryStringParameter("maxid", list.get((list.size() - 1)).getId());
        }
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_CustomerDsh&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "false" state only shows the server's msg and leaves the list unchanged.
     */
    private void httpBackInfo(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Client_BiDui.this, object.getString("msg"));
            } else {
                if (loadIndex == 0) {
                    list.clear();
                }
                Type type = new TypeToken<List<Entity_Client_SheHe>>() {
                }.getType();
                Gson gson = new Gson();
                listTemp = gson.fromJson(object.getString("data"), type);
                list.addAll(listTemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    // This message is only shown when both the old list and the new page are
                    // empty.
                    nodata.setText("该客户1km范围内没有其他客户");
                } else {
                    nodata.setVisibility(View.GONE);
                    // The code treats 15 rows as a full page. A page of 15 allows another
                    // load-more; a page of 7 marks the end.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else { //可以上拉加载更多
                        listView.setOnCanLoadMore(true);
                    }
                }
                // The adapter is created once and bound to list, so later pages only need
                // notifyDataSetChanged. Src "9" selects mode "9"; anything else, including empty,
                // selects "4".
                if (adapter == null) {
                    adapter = new Adapter_Review_Client(this, list,change_redpoit);
                    if(!Utils.isEmpty(src))
                    {
                        if(src.equals("9"))
                        {
                            adapter.setSrc("9");
                        }
                        else
                        {
                            adapter.setSrc("4");
                        }
                    }
                    else {
                        adapter.setSrc("4");
                    }
                   listView.setAdapter(adapter);
                } else {
                    if(!Utils.isEmpty(src))
                    {
                        if(src.equals("9"))
                        {
                            adapter.setSrc("9");
                        }
                        else
                        {
                            adapter.setSrc("4");
                        }
                    }
                    else
                    {
                        adapter.setSrc("4");
                    }
                    adapter.notifyDataSetChanged();
                }
                // Ends the load-more footer state whether or not more pages are allowed.
                listView.onLoadMoreComplete();
                // Re-registered on every reply. The adapter passes back removed entries, which
                // build up in delist and are then exposed through deletlist.
                adapter.setEx_adapter(new Adapter_Review_Client.Ex_Adapter(){

                    @Override
                    public void getDataHttp(ArrayList<Entity_Client_SheHe> list) {

                        delist.addAll(list);
                        deletlist=delist;
                        listView.removeFooter();

                    }
                });
            }
        } catch (JSONException e) {
            // Parse errors are only printed; the list and its adapter stay as they were.
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mChangeDataBroadcastReceiver != null) {
            unregisterReceiver(mChangeDataBroadcastReceiver);
        }
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Stops handlerMessage from touching views once the activity is destroyed.
        ispay = false;

        if (xhu != null) {
            xhu.httpFinish();
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onLoadMore() {

        getListHttp(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same one-row offset as the long press: position 1 opens list entry 0.
        currentPos = position - 1;
        ArrayList<String> listh = new ArrayList<String>();
        ArrayList<String> listId = new ArrayList<String>();
        ArrayList<String> listName = new ArrayList<String>();
        ArrayList<String> listLeaveName = new ArrayList<String>();
        ArrayList<String>states=new ArrayList<String>();
        for(int i=0;i<list.size();i++)
        {
            // Only the first of the comma-separated image paths is kept, e.g. "a.jpg,b.jpg" gives
            // "a.jpg". The parallel lists stay index-aligned with list.
            listh.add(Arrays.asList(Utils.strToArray(list.get(i).getImgs(), ",")).get(0));
            listId.add(list.get(i).getId());
            listName.add(list.get(i).getName());
            listLeaveName.add(list.get(i).getLevelname());
            states.add(list.get(i).getState());
        }
        Intent intent = new Intent(Activity_Client_BiDui.this, Activity_Skim_Image.class);
        intent.putExtra("image_index", currentPos);
        intent.putExtra("image_urls", listh);
        intent.putExtra("Entity_Outside",listId);
        intent.putExtra("name",listName);
        intent.putExtra("leavename",listLeaveName);
        if(Utils.isEmpty(src))
        {
            // Row states are only sent when no src was passed in.
            intent.putExtra("liststate",states);
        }
        intent.putExtra("src", "2");
        intent.putExtra("stateid", "2");
        // Request code 0; onActivityResult adds nothing beyond the superclass.
        startActivityForResult(intent, 0);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as the back image, including returning
        // deletlist.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if(!deletlist.isEmpty())
            {
                Intent intent=new Intent();
                intent.putExtra("data",deletlist);
                setResult(3,intent);
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        // The options are rebuilt on each long press so the delete entry reflects this row's
        // state.
        listSelect.clear();
        for (int i = 0; i < moreArray.length; i++) {
            entity_sign=new Entity_Sign();
            entity_sign.setName(moreArray[i]);
            listSelect.add(entity_sign);
        }
        // Only rows whose state is "1" or "2" offer deletion.
        if(list.get(currentPos).getState().equals("1")||list.get(currentPos).getState().equals("2"))
        {
            Entity_Sign sign=new Entity_Sign();
            sign.setName("删除客户");
            listSelect.add(sign);
        }
        dialog_list.dialogInit(listSelect);
        return true;
    }

    private void deleteHttp(String id) {
        // The loading dialog is dismissed in handlerMessage when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(Activity_Client_BiDui.this, getString(R.string.isdeleteing));
        // Replaces xhu with a new instance bound to the same handler.
        xhu=new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id", id);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_Customer&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void deleteBackInfo(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            String state = object.getString("state");
            // The server's msg is shown for both success and failure.
            DialogFactory.showToastLong(Activity_Client_BiDui.this, object.getString("msg"));
            if (state.equals("false")) {
            } else {
                // On success the row at currentPos moves from list into deletlist, so the caller
                // can learn of it on exit.
                deletlist.add(list.get(currentPos));
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
                listView.removeFooter();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    public void handlerMessage(Message msg) {
        // Every reply first closes the loading dialog and stops the swipe spinner, then dispatches
        // on the code.
        if(ispay){
            DialogFactory.dialogDismiss(Activity_Client_BiDui.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    deleteBackInfo(msg.obj.toString());
                    break;
                case 404:
                    listView.onRefreshComplete();
                    // After a network failure the empty-state text is shown only if nothing was
                    // loaded before.
                    if(list.size()==0)
                    {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_Client_BiDui.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }

    }
}
