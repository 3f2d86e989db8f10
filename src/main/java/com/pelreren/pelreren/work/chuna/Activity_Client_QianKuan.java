/*
 * Shows the customers who owe money under one salesperson, whose id and name arrive in the intent
 * extras. Each query sends the company id, the current year-month, the salesperson id and the
 * search text. handlerMessage routes each reply: code 200 goes to listBackInfo, 202 to
 * deletBackInfo, and 404 shows a network toast. listBackInfo writes a summary line and keeps the
 * whole reply in listAll. The screen shows only non-zero debts, largest first, until the show-all
 * label swaps in listAll. The row tap, the long-press cancel and the adjustment-result flows all
 * read currentpos, so each one sets it before the request or screen it starts.
 */
package com.pelreren.pelreren.work.chuna;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.pelreren.pelreren.entity.Entity_SaleMan;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment_Change;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//客户欠款明细
public class Activity_Client_QianKuan extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView titleName, text1, text2, text3, text4, nodata, search;
    private ImageView imgAdd, imgSearch, editDel;
    private EditText searchEdit;
    private LinearLayout searchLayout, layout;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Cashier_YingShou_Client adapter;
    /**
     * The rows on screen, after filtering and sorting. The adapter holds this same object, so
     * changing it and then calling notifyDataSetChanged redraws the list.
     */
    private List<Entity_SaleMan> list = new ArrayList<Entity_SaleMan>();// 列表数据
    /**
     * Every entry of the last successful reply, zero balances included. It is copied into list
     * when the show-all label is tapped.
     */
    private List<Entity_SaleMan> listAll = new ArrayList<Entity_SaleMan>();
    private String userid = "", src, name, type;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * This file never changes it from 1, so each parsed reply replaces the rows instead of
     * appending to them.
     */
    private int currentPage = 1;
    private int nextPage, loadIndex;
    /**
     * Index into list of the row last tapped, long-pressed or adjusted. deletHttp, deletBackInfo
     * and onActivityResult read it afterwards.
     */
    private int currentpos;
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private Entity_Sign si;
    private Dialog_List dialog_list;
    /**
     * Entries for the long-press menu. The dialog listener matches the chosen name against this
     * same text.
     */
    private String[] moreArray = {"撤销申请"};
    private SwipeRefreshLayout swipeRefreshLayout;
    private String shoumoney;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so that handlerMessage ignores replies arriving afterwards.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_summary, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        layout = (LinearLayout) findViewById(R.id.layout);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        search = (TextView) findViewById(R.id.search);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        // Hides the parts this screen does not use. The summary layout stays hidden until a reply
        // is parsed. text4 starts as the show-all label, which onClick matches by its text.
        text2.setVisibility(View.GONE);
        text3.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.VISIBLE);
        layout.setVisibility(View.GONE);
        text4.setText("显示全部");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        text4.setOnClickListener(this);
        listView.setIsCanRefresh(false);   //禁用列表的下拉刷新功能
        listView.setOnCanLoadMore(false);  //禁用列表的上拉加载功能
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        dialog_list = new Dialog_List(this);
        // Only the cancel entry sends a request. It acts on the row that the long press stored in
        // currentpos.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if (name.equals("撤销申请")) {
                    dialog = DialogFactory.loadDialogBlack(Activity_Client_QianKuan.this, "正在撤销...");
                    deletHttp();
                }
            }
        });
    }

    // 下拉刷新
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//下拉滚动的样式
        // The spinner shown here is stopped by the first reply, because handlerMessage stops
        // refreshing for every message.
        swipeRefreshLayout.post(new Runnable() {//让控件进入到页面后自动刷新
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull brings back the show-all label, since the reload shows the filtered view
                // again.
                text4.setVisibility(View.VISIBLE);
                getHistoryListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this); // 创建一个Handler对象
        // 拿到传过来的值，赋给变量
        Bundle bundle = this.getIntent().getExtras();
        // With no extras, userid stays an empty string and the title keeps its layout text.
        if (bundle != null) {
            userid = bundle.getString("userid");
            name = bundle.getString("name");
            titleName.setText(name);
        }
        // Runs before the first request because handlerMessage calls swipeRefreshLayout when the
        // reply arrives.
        swipeRefreshInit();
        getHistoryListHttp();
    }

    // 获取列表数据
    private void getHistoryListHttp() {
        // Each request gets a new helper, kept in xhu so that onDestroy can end the latest one. kw
        // comes from the search box, so an empty box sends an empty keyword.
        xhu = new XutilsHttpUtil(Activity_Client_QianKuan.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Client_QianKuan.this));
        params.addQueryStringParameter("fmonth", Utils.getCurrentTime_YM());
        params.addQueryStringParameter("ywyid", userid);
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindQiankuanOfKh&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 解析列表数据
    private void listBackInfo(String back) {
        try {
            JSONObject result = new JSONObject(back);
            // A reply whose state is false is dropped, and the current rows and summary stay as
            // they were.
            if (result.getString("state").equals("false")) {
                return;
            }
            if (currentPage == 1) {
                list.clear();
            }
            Type type = new TypeToken<List<Entity_SaleMan>>() {
            }.getType();
            JSONObject dataobj = new JSONObject(result.getString("data"));
            layout.setVisibility(View.VISIBLE);
            // Summary of three totals from the data object: customer debt, this month's commission
            // difference and business debt, each in yuan.
            text1.setText("名下的客户欠款:" + dataobj.getString("qiankuan") + "元\n本月提成差价:" + dataobj.getString("cj") + "元\n业务欠款:" + dataobj.getString("wanglai") + "元");
            list.clear();
            // listAll is replaced outright. The loop then keeps in list only entries whose
            // allqiankuan parses to a non-zero number: "0" and "0.00" are dropped, while "-15"
            // stays.
            listAll = new Gson().fromJson(dataobj.getString("detail"), type);
            for (int i = 0; i < listAll.size(); i++) {
                if (Double.parseDouble(listAll.get(i).getAllqiankuan()) != 0) {
                    list.add(listAll.get(i));
                }
            }
            // Sorts in descending order, for example 300, 120.5, -15. The amount strings are
            // parsed again on every comparison.
            Collections.sort(list, new Comparator<Entity_SaleMan>() {
                @SuppressLint("UseValueOf")
                @Override
                public int compare(Entity_SaleMan p1, Entity_SaleMan p2) {
                    return new Double(p2.getAllqiankuan()).compareTo(new Double(p1.getAllqiankuan())); //进行降序排列【由大到小】
                }
            });
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // Every successful parse sets a new adapter. The show-all path later calls
            // notifyDataSetChanged on this adapter.
            adapter = new Adapter_Cashier_YingShou_Client(this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
            // If parsing fails, the previous rows stay and are redrawn, and a toast reports the
            // failure.
            if (adapter != null)
                adapter.notifyDataSetChanged();
            DialogFactory.showToast(Activity_Client_QianKuan.this, "数据解析失败");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // The search icon toggles the search box. Closing it clears the keyword and reloads
            // with an empty kw. Opening it shows the box and the keyboard without loading
            // anything.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                getHistoryListHttp();
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getHistoryListHttp();
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgAdd) {

        } else if (v == text4 && text4.getText().toString().equals("显示全部")) {
            // Show-all replaces the filtered rows with every entry of the last reply, zero
            // balances included, sorted the same way. It then hides the label until the next pull
            // refresh.
            list.clear();
            list.addAll(listAll);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            Collections.sort(list, new Comparator<Entity_SaleMan>() {
                @SuppressLint("UseValueOf")
                @Override
                public int compare(Entity_SaleMan p1, Entity_SaleMan p2) {
                    return new Double(p2.getAllqiankuan()).compareTo(new Double(p1.getAllqiankuan())); //进行降序排列【由大到小】
                }
            });
            adapter.notifyDataSetChanged();
            text4.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Treats position as one ahead of the index into list. The adapter's button handler uses
        // its own position without this shift.
        currentpos = position - 1;
        Intent intent = new Intent();
        intent.setClass(this, Activity_User_Payment.class);
        intent.putExtra("userid", userid);
        intent.putExtra("username", name);
        // Passes the row's customer id, name and balance to the payment screen, which is started
        // without waiting for a result.
        intent.putExtra("customid", list.get(currentpos).getCustomerid());
        intent.putExtra("customname", list.get(currentpos).getCustomername());
        intent.putExtra("qiankuan", list.get(currentpos).getAllqiankuan());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        currentpos = position - 1;
        // The cancel menu appears only for rows whose adjustment user matches the logged-in user.
        // Returning true consumes the long press in every case, so no item click follows it.
        if (list.get(currentpos).getUserid_tz().equals(UserData.UserId(Activity_Client_QianKuan.this))) {
            listselect.clear();
            // Rebuilt on each long press, with one entry per text in moreArray.
            for (int i = 0; i < moreArray.length; i++) {
                si = new Entity_Sign();
                si.setName(moreArray[i]);
                listselect.add(si);
            }
            dialog_list.dialogInit(listselect);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, even when the codes match.
        if (data == null) {
            return;
        }
        // Request code 1 comes from a row's adjust button. Result 1 sets baobeitype to "1" on that
        // row, which getView draws as a grey button.
        if (requestCode == 1 && resultCode == 1) {
            list.get(currentpos).setBaobeitype("1");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued messages and clears ispay, so late replies do not reach handlerMessage's
        // view updates. httpFinish applies only to the most recent helper.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    private void deletHttp() {
        xhu = new XutilsHttpUtil(Activity_Client_QianKuan.this, handlerHolder);
        params = new RequestParams();
        // Uses the row picked by the long press, sending its check id and customer id with state
        // "2".
        params.addQueryStringParameter("id", list.get(currentpos).getCheckid());
        params.addQueryStringParameter("customid", list.get(currentpos).getCustomid());
        params.addQueryStringParameter("state", "2");
        // handlerMessage treats code 202 as the reply to this request.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Check_DzdCheck&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 撤销
    private void deletBackInfo(String back) {
        try {
            JSONObject result = new JSONObject(back);
            String state = result.getString("state");
            if (state.equals("false")) {
                // On failure, the server's msg is shown and the row is left unchanged.
                DialogFactory.showToast(Activity_Client_QianKuan.this, result.getString("msg"));
                return;
            }
            // On success, the review flag and adjustment date are cleared, so getView hides the
            // under-review label and the adjuster, time and amount lines.
            list.get(currentpos).setIsshenhe("0");
            list.get(currentpos).setCreatedate_tz("");
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message first dismisses the loading dialog and stops the spinner, whatever its
        // code. Codes other than 200, 404 and 202 do nothing more.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Client_QianKuan.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    listBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Client_QianKuan.this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    deletBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    // 绑定数据适配器
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        /**
         * The same list object the activity shows, not a copy of it.
         */
        private List<Entity_SaleMan> list;
        private Context context;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_SaleMan> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertview, ViewGroup viewGroup) {
            ViewHolder holder;
            // Child views are inflated and cached only for a new row. Recycled rows reuse the
            // tagged holder, which is why every visibility below is set again on each call.
            if (convertview == null) {
                convertview = LayoutInflater.from(context).inflate(R.layout.adapter_batch_receivables, null);
                holder = new ViewHolder();
                holder.head = (ImageView) convertview.findViewById(R.id.select);
                holder.btn_ok = (TextView) convertview.findViewById(R.id.btn_ok);
                holder.text1 = (TextView) convertview.findViewById(R.id.text1);
                holder.text2 = (TextView) convertview.findViewById(R.id.text2);
                holder.text3 = (TextView) convertview.findViewById(R.id.text3);
                holder.text4 = (TextView) convertview.findViewById(R.id.text4);
                holder.text5 = (TextView) convertview.findViewById(R.id.text5);
                holder.text6 = (TextView) convertview.findViewById(R.id.text6);
                holder.text7 = (TextView) convertview.findViewById(R.id.text7);
                holder.text8 = (TextView) convertview.findViewById(R.id.text8);
                convertview.setTag(holder);
            } else {
                holder = (ViewHolder) convertview.getTag();
            }
            holder.head.setVisibility(View.GONE);
            holder.text6.setVisibility(View.GONE);
            holder.text2.setVisibility(View.GONE);
            holder.text1.setTextColor(getResources().getColor(R.color.black_light));
            holder.btn_ok.setVisibility(View.VISIBLE);
            holder.btn_ok.setText("欠款调整");
            // An empty baobeitype gives a blue button. Any value, such as the "1" set after an
            // adjustment, gives a grey one.
            if (Utils.isEmpty(list.get(position).getBaobeitype())) {
                holder.btn_ok.setBackgroundResource(R.color.common_blue);
            } else {
                holder.btn_ok.setBackgroundResource(R.color.grey_text);
            }
            // An isshenhe of "1" shows the under-review label, and any other value hides it.
            if (list.get(position).getIsshenhe().equals("1")) {
                holder.text1.setText(list.get(position).getCustomername());
                holder.text8.setText("审核中");
                holder.text8.setVisibility(View.VISIBLE);
            } else {
                holder.text1.setText(list.get(position).getCustomername());
                holder.text8.setText("");
                holder.text8.setVisibility(View.GONE);
            }
            holder.text3.setText("欠款:" + list.get(position).getAllqiankuan() + "元");
            // The adjuster, time and amount lines appear only when an adjustment date is present.
            if (!Utils.isEmpty(list.get(position).getCreatedate_tz())) {
                holder.text4.setVisibility(View.VISIBLE);
                holder.text5.setVisibility(View.VISIBLE);
                holder.text7.setVisibility(View.VISIBLE);
                holder.text4.setText("调整人:" + list.get(position).getUsername_tz());
                holder.text5.setText("调整时间:" + list.get(position).getCreatedate_tz());
                holder.text7.setText(list.get(position).getMoney_tz());
            } else {
                holder.text4.setVisibility(View.GONE);
                holder.text5.setVisibility(View.GONE);
                holder.text7.setVisibility(View.GONE);
            }
            // Each bind creates a new listener that captures this row's position. That position is
            // a direct index into list, and it is stored in currentpos for onActivityResult.
            holder.btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentpos = position;
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_User_Payment_Change.class);
                    intent.putExtra("userid", userid);
                    intent.putExtra("username", name);
                    intent.putExtra("customid", list.get(currentpos).getCustomerid());
                    intent.putExtra("customname", list.get(currentpos).getCustomername());
                    intent.putExtra("qiankuan", list.get(currentpos).getAllqiankuan());
                    startActivityForResult(intent, 1);
                }
            });
            return convertview;
        }

        /**
         * Cached child views for one row. head, text2 and text6 are hidden on every bind.
         */
        class ViewHolder {
            ImageView head;
            TextView text1, text2, text3, text4, text5, btn_ok, text6, text7, text8;
        }
    }
}
