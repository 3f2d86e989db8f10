/*
 * Shows receivables grouped by salesperson for the current company, with totals at the top, and
 * lets the user open one salesperson's client breakdown. initDate reads the extras, starts the
 * spinner and calls getHistoryListHttp, whose reply comes back through handlerHolder to
 * handlerMessage. A 200 reply goes to listBackInfo, which replaces list, totals the amounts and
 * binds a new adapter. Tapping a row opens the client screen with request code 3, and its result
 * codes 3 or 4 are passed straight back to this screen's caller before this screen closes. The
 * ispay flag stops replies from touching views once onDestroy has run.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.AlertDialog;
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
import com.pelreren.pelreren.adapter.Adapter_Cashier_YingShou_Client;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//出纳应收款,按业务员
public class Activity_Cashier_YingShou_Saleman extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private ImageView imgSearch;                                        //搜索按钮
    private ImageView editDel;
    private PullRefreshAndLoadMoreListView listView;
    private ImageView imgAdd;
    private TextView nodata;
    private TextView titleName;
    private List<Entity_Cashier> list = new ArrayList<>();
    private Adapter_Cashier_YingShou_Client adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int loadIndex;
    /**
     * Index into list, already shifted by one for the list header.
     */
    private int currentpos;
    private TextView search;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    /**
     * Taken from the launching intent and only passed on to the client screen.
     */
    private String src;
    private TextView text21, text22;
    private LinearLayout layout2;
    /**
     * Never null once initDate has found extras, so it can be put into intents as it is.
     */
    private String shoumoney;

    //网络相关
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Starts at "0" and is switched once to "1" by text22. No shown code sets it back.
     */
    private String isall = "0";

    /**
     * Must exist before the first request, because each XutilsHttpUtil is handed this holder to
     * post its reply.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Some views below are looked up through this inflated view rather than the activity.
        view = inflater.inflate(R.layout.activity_cashier_summary, null);
    }

    @Override
    protected void findViewById() {
        back = findViewById(R.id.img_back);
        imgAdd = view.findViewById(R.id.img_add);
        imgSearch = findViewById(R.id.imgSearch);
        nodata = findViewById(R.id.noData);
        titleName = findViewById(R.id.titleName);
        search = findViewById(R.id.search);
        text21 = findViewById(R.id.text21);
        text22 = findViewById(R.id.text22);
        listView = findViewById(R.id.listView);
        searchLayout = view.findViewById(R.id.searchLayout);
        layout2 = view.findViewById(R.id.layout2);
        editDel = view.findViewById(R.id.searchDel);
        searchEdit = view.findViewById(R.id.searchEdit);
        titleName.setText("业务员");
        imgAdd.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text22.setOnClickListener(this);
        search.setOnClickListener(this);
        // The list's own pull refresh and load more are turned off, so reloading comes only from
        // the SwipeRefreshLayout and the buttons.
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnCanLoadMore(false);
    }

    /**
     * 加载圈初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);                 //出现在屏幕下方
        // Posted so the spinner is switched on after layout for the first load. handlerMessage
        // turns it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                getHistoryListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            src = bundle.getString("src");
            // A missing extra becomes "", so the value forwarded in onItemClick is never null.
            shoumoney = bundle.getString("shoumoney") == null ? "" : bundle.getString("shoumoney");
        }
        swipeRefreshInit();
        getHistoryListHttp();
    }

    /**
     * Sends the company id, the current search text as kw and isall as query parameters. An empty
     * search box sends an empty kw. The reply is not returned here; it arrives later in
     * handlerMessage.
     */
    private void getHistoryListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("kw", searchEdit.getText().toString());        //条件
        params.addQueryStringParameter("isall", isall);                               //条件
        xhu.xutilsHttp("account=" + "PINDAN_MOBILE_CLIENT" + "&act=" + "Find_KhyskByYwy&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //json解析
    private void listBackInfo(String detail) {
        try {
            JSONObject json = new JSONObject(detail);
            // On a false state it returns early, leaving list, the adapter, nodata and the totals
            // as they were. A missing key throws JSONException, which is caught below.
            if (json.getString("state").equals("false")) return;
            Type type = new TypeToken<List<Entity_Cashier>>() {
            }.getType();
            Gson gson = new Gson();
            // The whole list is replaced. onItemClick indexes this same object, so it must stay
            // the one given to the adapter.
            list = gson.fromJson(json.getString("data"), type);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            double receivable = 0;//应收
            double prereceive = 0;//预收
            if (list.size() != 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Positive amounts go into receivable, and zero or negative ones into
                    // prereceive, so prereceive is never above zero. Example: "120.5", "-30" and
                    // "0" give receivable 120.5 and prereceive -30.
                    if (Double.parseDouble(list.get(i).getAgencyprice()) > 0) {
                        receivable += Double.parseDouble(list.get(i).getAgencyprice());
                    } else {
                        prereceive += Double.parseDouble(list.get(i).getAgencyprice());
                    }
                }
            }
            // The second line, for prepaid amounts, appears only when some row had a negative
            // amount.
            if (prereceive == 0) {
                text21.setText("应收金额:" + Utils.getPoint2Num(Utils.formatComma2BigDecimal(receivable) + "") + "元");
            } else {
                text21.setText("应收金额:" + Utils.getPoint2Num(Utils.formatComma2BigDecimal(receivable) + "") + "元" + "\n预收金额:" + Utils.getPoint2Num(Utils.formatComma2BigDecimal(prereceive) + "") + "元");
            }

            // A new adapter is built for each reply instead of refreshing the old one.
            adapter = new Adapter_Cashier_YingShou_Client(Activity_Cashier_YingShou_Saleman.this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            // Parse errors are only printed, and the screen keeps its previous contents.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // Closing the search bar clears the keyword and reloads, so the list goes back to
            // results with an empty kw.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                // The loading dialog is closed in handlerMessage when the reply arrives.
                dialog = DialogFactory.loadDialogBlack(this, this.getString(R.string.isloading));
                getHistoryListHttp();
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            dialog = DialogFactory.loadDialogBlack(this, this.getString(R.string.isloading));
            getHistoryListHttp();
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgAdd) {
            dialog();
        } else if (v == text22) {
            // One way only: after isall becomes "1", text22 is hidden, so the user cannot switch
            // back on this screen.
            if (isall.equals("0")) {
                isall = "1";
                dialog = DialogFactory.loadDialogBlack(this, this.getResources().getString(R.string.isloading));
                getHistoryListHttp();
                text22.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The width is set after show(), to 75% of the screen width. Example: a screen 1080 px wide
     * gives 810 px.
     */
    public void dialog() {
        FindPassword dialog = new FindPassword(Activity_Cashier_YingShou_Saleman.this);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(d);
        lp.width = (int) (d.widthPixels * 0.75);
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    public void handlerMessage(Message msg) {
        // ispay is false after onDestroy, so messages that arrive late do not touch views that are
        // gone.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(this, dialog);
            // Codes other than 200 and 404 only stop the spinner and close the dialog.
            switch (msg.what) {
                case 200:                                       //请求成功
                    listBackInfo(msg.obj.toString());
                    break;
                case 404:                                       //无网
                    DialogFactory.showToast(Activity_Cashier_YingShou_Saleman.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The header takes position 0, so the first data row at position 1 maps to index 0.
        currentpos = position - 1;            //列表有header，所以位置多1
        Intent intent = new Intent();
        intent.setClass(Activity_Cashier_YingShou_Saleman.this, Activity_Cashier_YingShou_Client.class);
        intent.putExtra("saleid", list.get(currentpos).getUserid());
        intent.putExtra("salename", list.get(currentpos).getUsername());
        intent.putExtra("src", src);
        intent.putExtra("shoumoney", shoumoney);
        // Request code 3 is the one onActivityResult checks.
        startActivityForResult(intent, 3);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only records the position. Returning true consumes the long press, so no click follows
        // it.
        currentpos = position - 1;            //列表有header，所以位置多1
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No data, for example after leaving with the back key, is ignored.
        if (data == null) {
            return;
        }
        // Code 4 carries id and name. They are passed to this screen's caller under the same code
        // and this screen closes.
        if (requestCode == 3 && resultCode == 4) {
            Intent intent = new Intent();
            intent.putExtra("id", data.getStringExtra("id"));
            intent.putExtra("name", data.getStringExtra("name"));
            Activity_Cashier_YingShou_Saleman.this.setResult(4, intent);
            finish();
        }
        // Code 3 carries data and backlist, which are passed back the same way.
        if (requestCode == 3 && resultCode == 3) {
            Intent intent = new Intent();
            intent.putExtra("data", data.getStringExtra("data"));
            intent.putExtra("backlist", data.getSerializableExtra("backlist"));
            Activity_Cashier_YingShou_Saleman.this.setResult(3, intent);
            finish();
        }
    }

    /**
     * Stays true until onDestroy and is read by handlerMessage.
     */
    private boolean ispay = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops replies still queued so that they are never delivered.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Ends the last request, which may still be running.
            xhu.httpFinish();
        }
    }

    //查询方式选择
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;


        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.dialog_photo);
            text1 = findViewById(R.id.text1);
            text2 = findViewById(R.id.text2);

            text3 = findViewById(R.id.text3);
            text4 = findViewById(R.id.text4);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);


            text3.setOnClickListener(this);
            text4.setOnClickListener(this);
            text1.setText("按全部客户查询");
            text2.setText("按全部物流查询");
        }

        @Override
        public void onClick(View v) {
            if (v == text1) {
                Intent intent = new Intent();
                intent.setClass(Activity_Cashier_YingShou_Saleman.this, Activity_Cashier_YingShou_Client.class);
                // Uses saleid "0" and salename 全部 in place of a row's salesperson. Unlike
                // onItemClick, shoumoney is not passed on.
                intent.putExtra("saleid", "0");
                intent.putExtra("salename", "全部");
                intent.putExtra("src", src);
                startActivityForResult(intent, 3);
            }
            if (v == text2) {
                Intent intent = new Intent();
                intent.setClass(Activity_Cashier_YingShou_Saleman.this, Activity_Cashier_YingShou_WuLiu.class);
                intent.putExtra("name", "客户应收款");
                intent.putExtra("type", "receive");
                // Started without a request code, so nothing comes back from it to
                // onActivityResult.
                startActivity(intent);
            }
            // Runs for every row, including text3 and text4, which do nothing else.
            dismiss();
        }
    }
}
