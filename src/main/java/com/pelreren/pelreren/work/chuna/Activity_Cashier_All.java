/*
 * Shows a paged, searchable list of Entity_Cashier order rows and passes the chosen rows back to
 * the caller or on to the batch receipt screen. getOrder sends a request through XutilsHttpUtil.
 * The reply is posted to handlerHolder and reaches handlerMessage, which clears the loading
 * indicators and hands status 200 bodies to httpBackInfo to be parsed into list. A page-1 reply
 * replaces list and builds a new adapter, later pages append to it, and nextPage is derived from
 * the row count for the next load-more. The src intent extra decides whether a selection starts
 * Activity_Cashier_PLSK_Act or is returned with result code 2.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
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

/**
 * 批量代收，全部未到
 */
public class Activity_Cashier_All extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener , HandlerUtils.OnReceiveMessageListener {

    private TextView titlename, nodata;
    private EditText searchEdit;
    private ImageView back;
    private TextView save;
    private PullRefreshAndLoadMoreListView listView;
    private RequestParams params;
    private LinearLayout layout2, layout3, layout4, layout5;
    private ImageView imgSearch;
    private LinearLayout bottomLayout;
    private TextView addText, shouxufei, feilv, quchu, shourumoney;
    private LinearLayout search, searchLayout;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Rows on screen. The adapter holds this same list object, so appends and check changes appear
     * after notifyDataSetChanged. A page-1 reply clears it first.
     */
    private ArrayList<Entity_Cashier> list = new ArrayList<>();
    /**
     * Rows from the latest reply only. Its size, not list's, decides whether load-more stays
     * enabled.
     */
    private ArrayList<Entity_Cashier> listtemp = new ArrayList<>();
    /**
     * Rows whose ids are removed from list after each reply in httpBackInfo.
     */
    private ArrayList<Entity_Cashier> listQuChong = new ArrayList<>();
    private ArrayList<Entity_Cashier> listshouxufei = new ArrayList<Entity_Cashier>();
    /**
     * Toggled between "1" and "0" by the quchu button, together with that button's label.
     */
    private String sxftype = "1";
    private Adapter_Cashier_PLSK adapter;
    private Dialog dialog;
    private ImageView editDel;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_batch_receivables, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titlename = (TextView) findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        save = (TextView) findViewById(R.id.save);
        shouxufei = (TextView) findViewById(R.id.shouxufei);
        feilv = (TextView) findViewById(R.id.feilv);
        quchu = (TextView) findViewById(R.id.quchu);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        layout5 = (LinearLayout) view.findViewById(R.id.layout5);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        addText = (TextView) findViewById(R.id.addText);
        shourumoney = (TextView) findViewById(R.id.shourumoney);
        search = (LinearLayout) findViewById(R.id.search);
        searchEdit.setHint("请输入物流单号、订单号、收货人");
        save.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
        titlename.setText("全部代收未到");

    }

    @Override
    protected void setListener() {
        editDel.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnLoadMoreListener(this);
        save.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        quchu.setOnClickListener(this);
        search.setOnClickListener(this);

    }

    /**
     * Replaced on every getOrder call, so onDestroy finishes only the instance held here.
     */
    private XutilsHttpUtil xhu = null;

    @Override
    protected void initDate() {
        // The holder must exist before XutilsHttpUtil is built because replies are posted to it.
        // getIntentData runs before swipeRefreshInit so that money and src are set when the first
        // getOrder fires.
        this.handlerHolder = new HandlerUtils.HandlerHolder (this);
        getIntentData();
        xhu = new XutilsHttpUtil(this,handlerHolder);
        swipeRefreshInit();
    }

    /**
     * Set by getOrder and read by httpBackInfo. The value 1 clears list and rebuilds the adapter;
     * any other value appends.
     */
    private int currentPage = 1;
    private String src;
    /**
     * Amount from the caller. It is shown with 元, sent as the shourumoney parameter and subtracted
     * in isCanPay, where it must parse as a number.
     */
    private String money = "";

    private void getIntentData() {
        src = getIntent().getStringExtra("src");
        money = getIntent().getStringExtra("money");
        shourumoney.setText(money + "元");

    }
    /**
     * 接口
     */
    private void getOrder(int page) {
        currentPage = page;
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("logistics", logistics);
        // The current search text is always sent, so clearing searchEdit before calling gives an
        // unfiltered list.
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        // maxid carries the page number and fcount the page size of 15. httpBackInfo's check for
        // fewer than 15 rows and its nextPage arithmetic rely on that size.
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("shourumoney", money);
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Find_FinanceOrderAll&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == quchu) {
            // The label doubles as the state. "隐藏负手续费" sets sxftype to "1" and relabels the button
            // "显示负手续费"; the other label does the reverse. Both reload page 1 behind a loading
            // dialog that handlerMessage dismisses.
            String str = quchu.getText().toString().trim();
            if (str.equals("隐藏负手续费")) {
                DialogFactory df = new DialogFactory();
                dialog = df.loadDialogBlack(this, getResources().getString(R.string.isloading));

                sxftype = "1";
                quchu.setText("显示负手续费");
                getOrder(1);
            } else {
                DialogFactory df = new DialogFactory();
                dialog = df.loadDialogBlack(this, getResources().getString(R.string.isloading));
                sxftype = "0";
                quchu.setText("隐藏负手续费");
                getOrder(1);
            }
        } else if (v == imgSearch) {
            // With the search bar open, this closes it, clears the keyword and reloads page 1
            // unfiltered. With it closed, it opens the bar, toggles the keyboard and focuses the
            // field without loading.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                getOrder(1);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            // Runs the search with the current text, but only while the search bar is shown.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                getOrder(1);
            }
        } else if (v == save) {
            // The button text holds the select-all state. After every row's check is changed,
            // isCanPay recomputes the bottom bar.
            if (save.getText().toString().equals("全选")) {
                setDataAll(true);
                save.setText("全不选");
            } else if (save.getText().toString().equals("全不选")) {
                setDataAll(false);
                save.setText("全选");
            }
            isCanPay();
        } else if (v == bottomLayout) {
            // Collects the checked rows in list order. isCanPay hides bottomLayout when nothing is
            // checked.
            ArrayList<Entity_Cashier> temp = new ArrayList<>();
            for (int z = 0; z < list.size(); z++) {
                if (list.get(z).isCheck() == true) {
                    temp.add(list.get(z));
                }
            }
            // src must be present in the intent. From the receipt-or-pay screen, the selection
            // opens the batch receipt screen with request code 0, which onActivityResult handles.
            // From any other caller it is returned with result code 2 and this screen closes.
            if (src.equals("Activity_Cashier_RecOrPay")) {//去批量收款
                Intent it = new Intent(this, Activity_Cashier_PLSK_Act.class);
                it.putExtra("list", temp);
                it.putExtra("wuliuname", logistics);
                startActivityForResult(it, 0);
            } else {
                Intent it = new Intent();
                it.putExtra("list", temp);
                setResult(2, it);
                finish();
            }
        }
    }

    /**
     * 下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is switched on once the layout is attached; then the first page
        // loads. handlerMessage turns the spinner off.
        swipeRefreshLayout.post (new Runnable () {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getOrder(1);
            }
        });
        swipeRefreshLayout.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down always restarts from page 1 with the current search text.
                getOrder(1);
            }
        });
        listView.setOnScrollListener (new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 返回信息
     */
    private void httpBackInfo(String str){
        // On state "false" the server message is toasted and the load-more is completed. The
        // list, adapter and load-more flag stay as they were.
        try{
            JSONObject object = new JSONObject(str);
            // A missing state, msg or data key throws JSONException, which the catch below handles
            // by only ending the load-more.
            String state = object.getString("state");
            if(state.equals("false")){
                listView.onLoadMoreComplete();
                DialogFactory.showToast(Activity_Cashier_All.this,object.getString("msg"));
                return;
            }
            Type getlist = new TypeToken<List<Entity_Cashier>>() {
            }.getType();
            if (currentPage == 1) {
                list.clear();
            }
            listtemp = new Gson().fromJson(object.getString("data"), getlist);
            list.addAll(listtemp);
            // Removes rows whose id equals the id of an entry in listQuChong, comparing with
            // equals.
            for (int i = 0; i < listQuChong.size(); i++) {
                for (int y = 0; y < list.size(); y++) {
                    if (list.get(y).getId().equals(listQuChong.get(i).getId())) {
                        list.remove(y);
                    }
                }
            }
            // With no rows, only the empty label is shown and the load-more flag keeps its old
            // value. Otherwise a reply shorter than 15 rows ends paging: 9 rows disables
            // load-more, 15 keeps it on.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                if (listtemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            // The first page gets a fresh adapter bound to list. Later pages only notify, so
            // adapter must already exist from an earlier page-1 reply.
            if (currentPage == 1) {
                adapter = new Adapter_Cashier_PLSK(this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            imgSearch.setVisibility(View.VISIBLE);
            listView.onLoadMoreComplete();
            // The next page follows from how many rows are held, with a partial page rounding up:
            // 30 rows gives ceil(2.0) + 1 = 3.
            double a = list.size() / 15.0;
            nextPage = (int) Math.ceil(a) + 1;
        }catch (JSONException e){
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }
    }

    /**
     * 加载更多
     */
    private int nextPage;
    /**
     * Requests nextPage as computed by the last successful httpBackInfo; it is 0 until then.
     */
    @Override
    public void onLoadMore() {
        getOrder(nextPage);
    }

    private int clickpos;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is shifted down by one before indexing list, so position 1 picks list index 0.
        // Only the tapped row is returned, with result code 2, whatever rows are checked.
        clickpos = position - 1;
        ArrayList<Entity_Cashier> temp = new ArrayList<>();
        temp.add(list.get(clickpos));
        Intent it = new Intent();
        it.putExtra("list", temp);
        setResult(2, it);
        finish();
    }

    private String orderids;
    private String logistics;

    /**
     * Shows bottomLayout only when at least one row is checked. For src
     * "Activity_Cashier_BankFlow_Add" it also shows a fee and a rate.
     */
    private void isCanPay() {
        int templabel = 0;
        int len = list.size();
        for (int m = 0; m < len; m++) {
            if (list.get(m).isCheck() == true) {
                templabel = 1;
                break;
            }
        }
        if (templabel != 0) {
            if (src.equals("Activity_Cashier_BankFlow_Add")) {
                double a = 0.0;
                for (int k = 0; k < len; k++) {
                    if (list.get(k).isCheck() == true) {
                        a = a + Double.valueOf(list.get(k).getAgencyprice());
                    }
                }
                // Fee is the sum of checked agencyprice values minus money, and rate is fee / sum
                // * 100. For example, checked rows of 100 and 50 with money 145 give a fee of 5
                // and a rate of 5 / 150 * 100 = 3.33..., which Utils.get1PointNum formats.
                double price = a - Double.valueOf(money);
                shouxufei.setText(Utils.formatComma2BigDecimal(price) + "元");
                feilv.setText(Utils.get1PointNum("" + price / a * 100.0) + "%");
                layout3.setVisibility(View.VISIBLE);
                layout5.setVisibility(View.GONE);
            }
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            if (src.equals("Activity_Cashier_BankFlow_Add")) {
                layout3.setVisibility(View.INVISIBLE);
                layout5.setVisibility(View.VISIBLE);
            }

            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets every row's check to the flag and refreshes. adapter must already have been created by
     * a page-1 reply.
     */
    private void setDataAll(boolean i) {
        int len = list.size();
        if (i == true) {
            for (int k = 0; k < len; k++) {
                list.get(k).setCheck(true);
            }
        } else {
            for (int k = 0; k < len; k++) {
                list.get(k).setCheck(false);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only request code 0, from the batch receipt screen, is handled, and a null data intent is
     * ignored. A returned list replaces the checks: every row is cleared, then rows whose id
     * matches a returned entry are checked again. Without the list extra, this screen returns
     * result code 0 and closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 0) {
            if (data.getSerializableExtra("list") != null) {
                ArrayList<Entity_Cashier> temp = (ArrayList<Entity_Cashier>) data.getSerializableExtra("list");
                for (int y = 0; y < list.size(); y++) {
                    list.get(y).setCheck(false);
                }
                for (int k = 0; k < temp.size(); k++) {
                    for (int m = 0; m < list.size(); m++) {
                        if (list.get(m).getId().equals(temp.get(k).getId())) {
                            list.get(m).setCheck(true);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                Intent it = new Intent();
                setResult(0, it);
                finish();
            }
        }
    }
    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after the screen is gone.
     */
    private boolean ispay = true;
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages and finishes the request held by xhu.
        if (handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu!=null){
            xhu.httpFinish();
        }
    }
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public void handlerMessage(Message msg) {
        // Every reply, whatever its code, first dismisses the loading dialog and stops the refresh
        // spinner. Code 200 carries the response text for httpBackInfo, 404 shows the no-network
        // toast, and 202 only ends the loading state.
        if (ispay==true) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200://网络成功接口
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404://404
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 202://异常
                    break;
            }

        }
    }

    /**
     * 适配器
     */
    class Adapter_Cashier_PLSK extends BaseAdapter {

        private Context context;
        /**
         * The same object as the activity's list, so the activity's edits reach the rows without
         * copying.
         */
        private List<Entity_Cashier> list;

        public Adapter_Cashier_PLSK(Context context, List<Entity_Cashier> list) {
            super();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and reused through the ViewHolder tag. Each field is
            // rewritten on every call, so recycled rows keep no stale text.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_batch_receivables, null);
                holder = new ViewHolder();
                holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
                holder.layout3 = (LinearLayout) convertView.findViewById(R.id.layout3);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.text9 = (TextView) convertView.findViewById(R.id.text9);
                holder.text10 = (TextView) convertView.findViewById(R.id.text10);
                holder.text11 = (TextView) convertView.findViewById(R.id.text11);
                holder.text12 = (TextView) convertView.findViewById(R.id.text12);
                holder.select = (ImageView) convertView.findViewById(R.id.select);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText("物流单号:" + list.get(position).getExpressnum());
            holder.text3.setText("收货件数:" + list.get(position).getCheckjian() + "件");
            holder.text5.setText("代收金额:" + list.get(position).getAllmoney() + "元");
            // Keeps the part of createdate before the first space; createdate must not be null.
            holder.text7.setText("发货时间:" + list.get(position).getCreatedate().split(" ")[0]);
            holder.text2.setText("订单号:" + list.get(position).getNum());
            holder.text4.setText("收货人:" + list.get(position).getPickupusername());
            holder.text6.setText("运费:" + list.get(position).getCarryfee() + "元");
            holder.text8.setText("支付方式:" + list.get(position).getPaytype());
            holder.text9.setText("应收金额:" + list.get(position).getAgencyprice() + "元");
            holder.text10.setText("手续费:" + list.get(position).getShouxufei() + "元");
            holder.text11.setText("物流公司:" + list.get(position).getLogisticsname());
            // Both detail blocks are shown and the select icon is hidden, so rows show no check
            // state.
            holder.layout3.setVisibility(View.VISIBLE);
            holder.layout1.setVisibility(View.VISIBLE);
            holder.select.setVisibility(View.GONE);
            return convertView;
        }
        class ViewHolder {
            TextView text1;
            TextView text2;
            TextView text3;
            TextView text4;
            TextView text5;
            TextView text6;
            TextView text7;
            TextView text8;
            TextView text9;
            TextView text10;
            TextView text11;
            TextView text12;
            LinearLayout layout1;
            LinearLayout layout3;
            ImageView select;
        }

    }

}
