package com.pelreren.pelreren.work.chuna;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量代收: one logistics company's collected-on-delivery rows. The user checks rows; from
 * "Activity_Cashier_RecOrPay" they go on to the batch receipt screen, from any other caller they
 * come back under "list" (result 2). Rows already in the caller's "havelist" are left out.
 */
public class Activity_Cashier_PLSK extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private TextView titlename, nodata, save, text1, shouxufei, feilv, shourumoney;
    private ImageView back, imgSearch;
    private EditText searchEdit;
    private LinearLayout bottomLayout, search, searchLayout, layout2, layout3, layout5;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private ArrayList<Entity_Cashier> list = new ArrayList<>();
    private ArrayList<Entity_Cashier> havelist = new ArrayList<>();
    private Adapter_Cashier_PLSK adapter;
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private String src, logistics, money;
    private int currentPage = 1, nextPage;
    private boolean ispay = true;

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
        text1 = (TextView) findViewById(R.id.text1);
        shouxufei = (TextView) findViewById(R.id.shouxufei);
        feilv = (TextView) findViewById(R.id.feilv);
        shourumoney = (TextView) findViewById(R.id.shourumoney);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        layout5 = (LinearLayout) view.findViewById(R.id.layout5);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        search = (LinearLayout) findViewById(R.id.search);
        searchEdit.setHint("请输入物流单号、订单号、收货人");
        save.setText("全选");
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        save.setOnClickListener(this);
        search.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnLoadMoreListener(this);
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        src = getIntent().getStringExtra("src");
        logistics = getIntent().getStringExtra("logistics");
        money = getIntent().getStringExtra("money");
        if (getIntent().getSerializableExtra("havelist") != null) {
            havelist = (ArrayList<Entity_Cashier>) getIntent().getSerializableExtra("havelist");
        }
        titlename.setText(logistics + (logistics.contains("物流") ? "" : "物流") + "代收货款");
        if (Utils.isEmpty(money)) {
            layout2.setVisibility(View.GONE);
        } else {
            layout2.setVisibility(View.VISIBLE);
            shourumoney.setText(money + "元");
        }
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrder(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
        swipeRefreshLayout.setRefreshing(true);
        getOrder(1);
    }

    /**
     * One page (15 rows) of the logistics company's unpaid collection rows.
     */
    private void getOrder(int page) {
        currentPage = page;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("logistics", logistics);
        params.addQueryStringParameter("kw", searchEdit.getText().toString().trim());
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_FinanceOrder&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String str) {
        try {
            JSONObject object = new JSONObject(str);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            // data is the row array itself or an object holding it under "detail".
            JSONObject data = object.optJSONObject("data");
            String rows = data != null ? data.getString("detail") : object.getString("data");
            List<Entity_Cashier> temp = new Gson().fromJson(rows, new TypeToken<List<Entity_Cashier>>() {
            }.getType());
            if (currentPage == 1) {
                list.clear();
            }
            for (Entity_Cashier row : temp) {
                boolean have = false;
                for (Entity_Cashier h : havelist) {
                    have = have || h.getId().equals(row.getId());
                }
                if (!have) {
                    list.add(row);
                }
            }
            nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            listView.setOnCanLoadMore(temp.size() >= 15);
            if (adapter == null) {
                adapter = new Adapter_Cashier_PLSK(this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            nextPage = currentPage + 1;
            isCanPay();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        getOrder(nextPage);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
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
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            getOrder(1);
        } else if (v == save) {
            boolean all = save.getText().toString().equals("全选");
            for (Entity_Cashier row : list) {
                row.setCheck(all);
            }
            save.setText(all ? "全不选" : "全选");
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            isCanPay();
        } else if (v == bottomLayout) {
            ArrayList<Entity_Cashier> temp = new ArrayList<>();
            for (Entity_Cashier row : list) {
                if (row.isCheck()) {
                    temp.add(row);
                }
            }
            if ("Activity_Cashier_RecOrPay".equals(src)) {//去批量收款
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = position - 1;// header row of the list view
        if (pos < 0 || pos >= list.size()) {
            return;
        }
        list.get(pos).setCheck(!list.get(pos).isCheck());
        adapter.notifyDataSetChanged();
        isCanPay();
    }

    /**
     * Shows the bottom bar while rows are checked, with the count and, when the caller passed the
     * received money, the fee (checked total minus money) and its rate.
     */
    private void isCanPay() {
        int count = 0;
        String total = "0";
        for (Entity_Cashier row : list) {
            if (row.isCheck()) {
                count++;
                total = Utils.add(total, row.getAgencyprice());
            }
        }
        text1.setText("已选:" + count + "个");
        bottomLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        if (count > 0 && !Utils.isEmpty(money)) {
            double a = Double.valueOf(total);
            double price = a - Double.valueOf(money);
            shouxufei.setText(Utils.formatComma2BigDecimal(price) + "元");
            feilv.setText(a == 0 ? "0%" : Utils.get1PointNum("" + price / a * 100.0) + "%");
            layout3.setVisibility(View.VISIBLE);
            layout5.setVisibility(View.GONE);
        } else {
            layout3.setVisibility(View.INVISIBLE);
            layout5.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || requestCode != 0) {
            return;
        }
        // The batch screen hands back its list when the user went back to add rows; no list means
        // the receipt was saved.
        if (data.getSerializableExtra("list") != null) {
            ArrayList<Entity_Cashier> temp = (ArrayList<Entity_Cashier>) data.getSerializableExtra("list");
            for (Entity_Cashier row : list) {
                boolean check = false;
                for (Entity_Cashier t : temp) {
                    check = check || t.getId().equals(row.getId());
                }
                row.setCheck(check);
            }
            adapter.notifyDataSetChanged();
            isCanPay();
        } else {
            setResult(0, new Intent());
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            listView.onLoadMoreComplete();
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    class Adapter_Cashier_PLSK extends BaseAdapter {
        private Context context;
        private List<Entity_Cashier> list;

        Adapter_Cashier_PLSK(Context context, List<Entity_Cashier> list) {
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
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_batch_receivables, null);
            }
            Entity_Cashier item = list.get(position);
            ((TextView) convertView.findViewById(R.id.text1)).setText("物流单号:" + item.getExpressnum());
            ((TextView) convertView.findViewById(R.id.text2)).setText("订单号:" + item.getNum());
            ((TextView) convertView.findViewById(R.id.text3)).setText("收货件数:" + item.getCheckjian() + "件");
            ((TextView) convertView.findViewById(R.id.text4)).setText("收货人:" + item.getPickupusername());
            ((TextView) convertView.findViewById(R.id.text5)).setText("代收金额:" + item.getAllmoney() + "元");
            ((TextView) convertView.findViewById(R.id.text6)).setText("运费:" + item.getCarryfee() + "元");
            ((TextView) convertView.findViewById(R.id.text7)).setText("发货时间:" + (item.getCreatedate() == null ? "" : item.getCreatedate().split(" ")[0]));
            ((TextView) convertView.findViewById(R.id.text8)).setText("支付方式:" + item.getPaytype());
            ((TextView) convertView.findViewById(R.id.text9)).setText("应收金额:" + item.getAgencyprice() + "元");
            ((TextView) convertView.findViewById(R.id.text10)).setText("手续费:" + item.getShouxufei() + "元");
            convertView.findViewById(R.id.layout1).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.layout3).setVisibility(View.GONE);
            ((ImageView) convertView.findViewById(R.id.select)).setImageResource(item.isCheck()
                    ? R.drawable.img_checkbox_check : R.drawable.img_checkbox_uncheck);
            return convertView;
        }
    }
}
