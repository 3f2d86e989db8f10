/*
 * Shows a list of logistics companies for cashier work, reached from one of two screens named by
 * the "src" extra, which sets the title, the request parameters and what every tap does. Each
 * request goes through a new XutilsHttpUtil bound to handlerHolder, and replies come back as
 * Messages to handlerMessage, which routes them by code to a parser that rebuilds either the main
 * list or the short list above it. The field currentpos is shared: it is set on a row tap or
 * long-press and read later by dialog choices, the delete reply and screen launches. Child screens
 * opened with request codes 1 or 2 return a "list" extra, which this screen passes on to its own
 * caller before finishing.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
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
import com.pelreren.pelreren.adapter.Adapter_Cashier_YingShou_WuLiu;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item-click, long-click and message listener, so each of these
 * callbacks must first work out which view or list fired it.
 */
public class Activity_Cashier_Logistics_List extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, imgAdd, imgSearch;
    private LinearLayout layout1;
    private ListViewForScrollView listView;
    private ListViewForScrollView listView2;
    private TextView nodata, search;
    private SwipeRefreshLayout swipeRefreshLayout; //下拉刷新进度条
    /**
     * Rows of the main listView; httpBackInfo replaces its whole contents on each reply, and
     * clicks and results index into it with currentpos.
     */
    private List<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    /**
     * Rows of listView2, holding at most the first nine entries of the card-based reply; a
     * confirmed delete removes one row from it locally.
     */
    private List<Entity_Cashier> listtop = new ArrayList<Entity_Cashier>();
    private List<Entity_Cashier> listOther = new ArrayList<Entity_Cashier>();
    private Adapter_Cashier_YingShou_WuLiu adapter;
    private Adapter_Cashier_YingShou_WuLiu adapter2;
    /**
     * The labels in these three arrays are matched by exact string in the Dialog_List item
     * listener, so changing a label here means changing the matching branch too.
     */
    private String[] selectArray = {"批量收款"};
    private String[] searchtArray = {"搜索物流公司", "搜索物流单据"};
    private String[] moreArray = {"查看全部代收未到的单据"};
    private TextView titleName;
    /**
     * Set only on the bank-flow path from the intent; it is sent as "shurumoney" and passed on to
     * child screens.
     */
    private String money;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private String cardid;

    private Dialog_List dialog_list;   //选择框
    private ArrayList<Entity_Sign> select_list = new ArrayList<Entity_Sign>();
    /**
     * Position of the last tapped or long-pressed row in either list; both lists write this one
     * field, so its meaning depends on which list was touched last.
     */
    private int currentpos;
    private int loadIndex;
    /**
     * Both fields are replaced on every request, so onDestroy can only finish the most recent xhu.
     */
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Created in initDate before any request, because each XutilsHttpUtil delivers its reply
     * through this holder to handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;  // 页面销毁后不再处理回调

    /**
     * Name of the launching screen; handlers compare it with two known values, and any other value
     * makes most of them do nothing.
     */
    private String src;

    /**
     * Date-range code from the "datetype" extra, set only on the uncollected-orders path; it picks
     * the title and is sent as "senddatetype".
     */
    private String type;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated layout goes into the base class's view field, and some lookups below search
        // that view directly.
        view = inflater.inflate(R.layout.activity_cashier_summary_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) this.findViewById(R.id.img_back);
        imgAdd = (ImageView) this.findViewById(R.id.img_add);
        imgSearch = (ImageView) this.findViewById(R.id.imgSearch);
        nodata = (TextView) this.findViewById(R.id.noData);
        search = (TextView) this.findViewById(R.id.search);
        titleName = (TextView) this.findViewById(R.id.titleName);
        listView =  (ListViewForScrollView) this.findViewById(R.id.listView);
        listView2 =  (ListViewForScrollView) this.findViewById(R.id.listView2);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        // The search icon is always shown, but onClick gives it a different behaviour for each
        // src.
        imgSearch.setVisibility(View.VISIBLE);
        searchEdit.setHint("请输入物流名称");
    }

    @Override
    protected void setListener() {
        search.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    protected void initDate() {
        // Must come before getIntentData, which on the bank-flow path already starts a request
        // that uses the holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Sets src and type, which getCashierSummary reads on the next line; on the bank-flow path
        // two requests are in flight at once, one for the short list and one for the main list.
        getIntentData();
        getCashierSummary();
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // The choice is identified only by its visible label, and the id argument is
                // ignored.
                if (name.equals("批量收款")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_Logistics_List.this, Activity_Cashier_PLSK_DSWD.class);
                    intent.putExtra("ftype", type);
                    // Uses the row from the last long-press on the main list, which is the only
                    // path that offers this label.
                    intent.putExtra("name", list.get(currentpos).getLogisticsname());
                    startActivityForResult(intent, 2);
                }else if(name.equals("搜索物流单据")){
                    Intent intent = new Intent(Activity_Cashier_Logistics_List.this, Activity_Cashier_Search.class);
                    intent.putExtra("src","check");
                    startActivityForResult(intent,2);
                }else if(name.equals("搜索物流公司")){
                    //弹出搜索框
                    Utils.toggleInput(Activity_Cashier_Logistics_List.this);
                    searchLayout.setVisibility(View.VISIBLE);
                    searchEdit.requestFocus();
                }else if(name.equals("查看隐藏的物流公司")){
                    Intent intent = new Intent(Activity_Cashier_Logistics_List.this, Activity_Cashier_Logistics_OtherFlow.class);
                    intent.putExtra("list", (Serializable) listOther);
                    intent.putExtra("money",money);
                    startActivityForResult(intent,1);
                }else if(name.equals("查看全部代收未到的单据")){
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_Logistics_List.this, Activity_Cashier_All.class);
                    intent.putExtra("src",src);
                    intent.putExtra("money",money);
                    // Takes the logistics name from the row at currentpos, that is, the last row
                    // touched, or row 0 if none has been.
                    intent.putExtra("logistics", list.get(currentpos).getLogisticsname());
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    /**
     * 接受上级页面通信
     */
    private void getIntentData() {
        src = this.getIntent().getStringExtra("src");
        // The "src" extra is required, because equals is called on it directly.
        if (src.equals("Activity_Cashier_DSWD_All")) {
            type = this.getIntent().getStringExtra("datetype");
            // Only the codes "0", "1" and "2" set a title; any other value leaves the title from
            // the layout.
            if (type.equals("0")) {
                titleName.setText("本月代收未到");
            } else if (type.equals("1")) {
                titleName.setText("上月代收未到");
            } else if (type.equals("2")) {
                titleName.setText("两个月以上代收未到");
            }
        } else if (src.equals("Activity_Cashier_BankFlow_Add")) {
            titleName.setText("物流公司");
            cardid = this.getIntent().getStringExtra("cardid");
            money = this.getIntent().getStringExtra("money");
            // The bank-flow path also asks for the short card-based list, whose reply fills
            // listtop and listView2.
            getCashierSummaryByCardid();
        }
    }

    /**
     * 下拉列表刷新初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);//设置刷新动画的颜色
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//设置进度条大小
        //设置进度条的结束位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting delays setRefreshing until the layout has been attached, so the progress
        // indicator actually appears.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                //开始刷新，设置当前flag
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCashierSummary();
            }
        });
        // Both lists get a scroll listener tied to the swipe layout, so a pull-down only starts a
        // refresh when a list is scrolled to its top.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
        listView2.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    /**
     * 请求物流列表
     */
    private void getCashierSummary() {
        // A new helper and parameter set are built on each call, and "kw" is read from the search
        // box, so a reload after clearing the box returns the unfiltered list.
        xhu = new XutilsHttpUtil(Activity_Cashier_Logistics_List.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_Logistics_List.this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_Logistics_List.this));
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        //代收未到跳转
        if (src.equals("Activity_Cashier_DSWD_All")) {
            // No loading dialog is opened on this path; callers such as the search handlers open
            // one before calling.
            params.addQueryStringParameter("senddatetype", type);
            xhu.xutilsHttp("account=CLIENT_ACCOUNT_PLACEHOLDER&act=Find_FinanceOrderProfileBySenddate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
        // 银行流水跳转
        else if (src.equals("Activity_Cashier_BankFlow_Add")) {
            dialog = DialogFactory.loadDialogBlack(Activity_Cashier_Logistics_List.this, getResources().getString(R.string.isloading));
            params.addQueryStringParameter("bankcardid", cardid);
            // The same act as the short-list request, but type "1" with no amount, while
            // getCashierSummaryByCardid sends type "0" plus "shurumoney".
            params.addQueryStringParameter("type", "1");
            xhu.xutilsHttp("account=CLIENT_ACCOUNT_PLACEHOLDER&act=Find_LogisticsBybankcardid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }


    /**
     * Parses a reply with a string "state", a "msg" and a JSON array "data"; when state is "false"
     * it shows msg and leaves the current list as it is.
     */
    private void httpBackInfo(String json) {
        try {
            JSONObject jsonobect = new JSONObject(json);
            String state = jsonobect.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Cashier_Logistics_List.this, jsonobect.getString("msg"));
                return;
            }
            Type resultType = new TypeToken<List<Entity_Cashier>>() {
            }.getType();
            // The old rows are cleared before the new data is parsed, so each reply replaces the
            // list rather than appending to it.
            list.clear();
            ArrayList<Entity_Cashier> listTemp = new Gson().fromJson(jsonobect.getString("data"), resultType);
            if (src.equals("Activity_Cashier_DSWD_All")) {
                list.addAll(listTemp);
            } else if (src.equals("Activity_Cashier_BankFlow_Add")) {
                // The more-options icon is only shown on the bank-flow path, after its first
                // successful reply.
                imgAdd.setVisibility(View.VISIBLE);
                list.addAll(listTemp);
            }
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // A new adapter is bound on each reply instead of notifying the old one.
            adapter = new Adapter_Cashier_YingShou_WuLiu(Activity_Cashier_Logistics_List.this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 获取常用收款数据
     */
    private void getCashierSummaryByCardid() {
        // Reply parsing is done by httpBackInfo2, which keeps only the first nine rows; no loading
        // dialog is opened here.
        xhu = new XutilsHttpUtil(Activity_Cashier_Logistics_List.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_Logistics_List.this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_Logistics_List.this));
        params.addQueryStringParameter("shurumoney", money);
        params.addQueryStringParameter("bankcardid", cardid);
        params.addQueryStringParameter("type", "0");
        xhu.xutilsHttp_2("account=CLIENT_ACCOUNT_PLACEHOLDER&act=Find_LogisticsBybankcardid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 请求 删除常用收款数据
     */
    private void delCashierSummary(String id) {
        // The loading dialog opened here is dismissed in handlerMessage when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_Logistics_List.this, getResources().getString(R.string.isdeleteing));
        xhu = new XutilsHttpUtil(Activity_Cashier_Logistics_List.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_Logistics_List.this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_Logistics_List.this));
        params.addQueryStringParameter("shurumoney", money);
        params.addQueryStringParameter("bankcardid", cardid);
        // The logistics id is what turns this same act into a delete of that entry from the card's
        // list.
        params.addQueryStringParameter("logisticsid", id);
        xhu.xutilsHttp_3("account=CLIENT_ACCOUNT_PLACEHOLDER&act=Find_LogisticsBybankcardid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 解析删除数据
     */
    private void delhttpInfo2(String json) {
        try {
            JSONObject jsonobect = new JSONObject(json);
            String state = jsonobect.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Cashier_Logistics_List.this, jsonobect.getString("msg"));
                return;
            }
            // Removes the row locally instead of reloading; this depends on currentpos still
            // holding the position that was long-pressed on listView2.
            listtop.remove(currentpos);
            adapter2.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 解析常用收款数据
     */
    private void httpBackInfo2(String json) {
        try {
            JSONObject jsonobect = new JSONObject(json);
            String state = jsonobect.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Cashier_Logistics_List.this, jsonobect.getString("msg"));
                return;
            }
            Type resultType = new TypeToken<List<Entity_Cashier>>() {
            }.getType();
            listtop.clear();
            // This local list hides the field of the same name, so the main list is not touched
            // here.
            ArrayList<Entity_Cashier> list = new Gson().fromJson(jsonobect.getString("data"), resultType);
            for (int i = 0; i < list.size(); i++) {
                // Indices 0 to 8 are kept, so at most nine rows: a reply of 12 entries shows 9,
                // and a reply of 5 shows all 5.
                if (i <= 8) {
                    listtop.add(list.get(i));
                }
            }
            // The whole short-list section is hidden when the reply has no entries.
            if (listtop.size() != 0) {
                layout1.setVisibility(View.VISIBLE);
            } else {
                layout1.setVisibility(View.GONE);
            }
            adapter2 = new Adapter_Cashier_YingShou_WuLiu(Activity_Cashier_Logistics_List.this, listtop);
            listView2.setAdapter(adapter2);
            //列表项点击
            listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    currentpos = position;
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_Logistics_List.this, Activity_Cashier_PLSK.class);
                    intent.putExtra("src", src);
                    intent.putExtra("money", money);
                    intent.putExtra("logistics", listtop.get(currentpos).getLogisticsname());
                    startActivityForResult(intent, 2);
                }
            });


            //列表项长按
            listView2.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                    currentpos = position;
                    Dialog_Center dialog_center = new Dialog_Center(Activity_Cashier_Logistics_List.this, "确定要删除吗？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // The confirmed delete sends the id of the row at currentpos, which
                            // the delete reply later removes at that same position.
                            delCashierSummary(listtop.get(currentpos).getId());
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                    return true;
                }
            });

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgAdd) {
            // select_list is shared by all menus, so it is cleared and rebuilt from the right
            // array each time before a dialog opens.
            select_list.clear();
            for (int i = 0; i < moreArray.length; i++) {
                Entity_Sign entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                select_list.add(entity_sign);
            }
            dialog_list.dialogInit(select_list);
        } else if (v == imgSearch) {
            if (src.equals("Activity_Cashier_DSWD_All")) {
                // If the bar is already open, the icon closes it, clears the keyword and reloads
                // the unfiltered list; otherwise it opens the bar.
                if (searchLayout.getVisibility() == View.VISIBLE) {
                    searchLayout.setVisibility(View.GONE);
                    searchEdit.setText("");
                    Utils.hideInput(this, v);
                    dialog = DialogFactory.loadDialogBlack(Activity_Cashier_Logistics_List.this, getResources().getString(R.string.isloading));
                    getCashierSummary();
                } else {
                    Utils.toggleInput(this);
                    searchLayout.setVisibility(View.VISIBLE);
                    searchEdit.requestFocus();
                }
            } else if (src.equals("Activity_Cashier_BankFlow_Add")) {
                // Same close-and-reload behaviour, but when the bar is closed this path offers a
                // choice between searching companies and searching documents.
                if (searchLayout.getVisibility() == View.VISIBLE) {
                    searchLayout.setVisibility(View.GONE);
                    searchEdit.setText("");
                    Utils.hideInput(this, v);
                    dialog = DialogFactory.loadDialogBlack(Activity_Cashier_Logistics_List.this, getResources().getString(R.string.isloading));
                    getCashierSummary();
                } else {
                    select_list.clear();
                    for (int i = 0; i < searchtArray.length; i++) {
                        Entity_Sign entity_sign = new Entity_Sign();
                        entity_sign.setName(searchtArray[i]);
                        select_list.add(entity_sign);
                    }
                    dialog_list.dialogInit(select_list);
                }
            }
        } else if (v == search) {
            // The search button only sends a request while the bar is visible, using its current
            // text as "kw".
            if (searchLayout.getVisibility() == View.VISIBLE) {
                //重新请求获取list
                dialog = DialogFactory.loadDialogBlack(Activity_Cashier_Logistics_List.this, getResources().getString(R.string.isloading));
                getCashierSummary();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
        // Handles the main list only; listView2 rows use the listener set in httpBackInfo2.
        currentpos = position;
        if (src.equals("Activity_Cashier_DSWD_All")) {
            Intent intent = new Intent(this, Activity_Cashier_DSWD.class);
            intent.putExtra("name", list.get(currentpos).getLogisticsname());
            intent.putExtra("type", type);
            // Started without a request code, so returning from that screen never reaches the
            // forwarding in onActivityResult.
            startActivity(intent);
        } else if (src.equals("Activity_Cashier_BankFlow_Add")) {
            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_Logistics_List.this, Activity_Cashier_PLSK.class);
            intent.putExtra("src", src);
            intent.putExtra("money", money);
            intent.putExtra("logistics", list.get(currentpos).getLogisticsname());
            // Request code 2, so a result carrying data from this screen is passed back to the
            // caller and this screen finishes.
            startActivityForResult(intent, 2);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        currentpos = position;
        // Only the uncollected-orders path offers the batch-receipt menu; on the other path a
        // long-press just records currentpos.
        if (src.equals("Activity_Cashier_DSWD_All")) {
            select_list.clear();
            for (int i = 0; i < selectArray.length; i++) {
                Entity_Sign entity_sign = new Entity_Sign();
                // The id is the array index as a string, but the dialog listener matches by name
                // only.
                entity_sign.setId(i + "");
                entity_sign.setName(selectArray[i]);
                select_list.add(entity_sign);
            }
            dialog_list.dialogInit(select_list);
        }
        // Returning true consumes the long-press, so no item click follows it.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that finishes without setting result data, for example after Back, changes
        // nothing here.
        if (data == null) {
            return;
        }
        if (requestCode == 0) {
            list.get(currentpos).setBankcardid(data.getStringExtra("cardid"));
            list.get(currentpos).setBankcardnum(data.getStringExtra("cardnum"));
            list.get(currentpos).setBankaccount(data.getStringExtra("cardname"));
            list.get(currentpos).setBankname(data.getStringExtra("bankname"));
            list.get(currentpos).setAccountname(data.getStringExtra("cardname"));
            list.get(currentpos).setBankaccountid(data.getStringExtra("cardid"));
            list.get(currentpos).setCardnum(data.getStringExtra("cardnum"));
            adapter.notifyDataSetChanged();
        }

        // Codes 1 and 2 both pass the child's "list" extra on to this screen's caller with result
        // code 0, then close this screen.
        if (requestCode == 1) {
            Intent intent = new Intent();
            intent.putExtra("list", data.getSerializableExtra("list"));
            setResult(0, intent);
            finish();
        }

        if (requestCode == 2) {
            Intent intent = new Intent();
            intent.putExtra("list", data.getSerializableExtra("list"));
            setResult(0, intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops queued messages so no reply is handled after the activity is gone.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Also stops handlerMessage from acting on a message that is delivered during or after
        // destruction.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            // The loading dialog is dismissed for every message code, including failures and codes
            // not handled below.
            DialogFactory.dialogDismiss(Activity_Cashier_Logistics_List.this, dialog);
            switch (message.what) {
                // Code 200 carries the main-list reply, 202 the short card-based list, and 203 the
                // delete result.
                case 200:
                    httpBackInfo(message.obj.toString());
                    break;
                case 202:
                    httpBackInfo2(message.obj.toString());
                    break;
                case 203:
                    delhttpInfo2(message.obj.toString()); // 删除请求的结果
                    break;
                // Code 404 shows the network-error text; any other code is ignored apart from
                // closing the dialog.
                case 404:
                    DialogFactory.showToast(Activity_Cashier_Logistics_List.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
