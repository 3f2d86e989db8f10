package com.pelreren.pelreren.work.kuaiji;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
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
 * 报销批准: the accountant picks one salesman's ("ywyid") claims under review whose open amounts
 * add up to the approved money ("pzmoney") and approves them in one batch; result 1 on success.
 */
public class Activity_KuaiJi_BaoXiao_Select extends BaseActivity implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata, titleName, titleText, save;
    private ImageView back;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private Adapter_BaoXiao_Select adapter;
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private String ywyid, pzmoney;
    private int currentPage = 1;
    private int requestPage = 1;
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_zhaodai, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        titleText = (TextView) findViewById(R.id.titleText);
        save = (TextView) findViewById(R.id.save);
        findViewById(R.id.horizontalScrollView).setVisibility(View.GONE);
        findViewById(R.id.img_add).setVisibility(View.GONE);
        save.setText("批准");
        save.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        ywyid = getIntent().getStringExtra("ywyid");
        pzmoney = Utils.isEmpty(getIntent().getStringExtra("pzmoney")) ? "0" : getIntent().getStringExtra("pzmoney");
        titleName.setText("报销批准");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
        adapter = new Adapter_BaoXiao_Select(this, list);
        listView.setAdapter(adapter);
        showSum();
        swipeRefreshLayout.setRefreshing(true);
        getListHttp(1);
    }

    /**
     * The salesman's claims still under review (state 0), 15 a page.
     */
    private void getListHttp(int page) {
        requestPage = page;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", ywyid);
        params.addQueryStringParameter("maxid", requestPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("state", "0");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindMyExpense&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(this, jo.getString("msg"));
                return;
            }
            // data is the row array itself or an object holding it under "detail".
            JSONObject data = jo.optJSONObject("data");
            List<Entity_Work> temp = new Gson().fromJson(data != null ? data.getString("detail") : jo.getString("data"),
                    new TypeToken<List<Entity_Work>>() {
                    }.getType());
            currentPage = requestPage;
            if (currentPage == 1) {
                list.clear();
            }
            list.addAll(temp);
            nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            listView.setOnCanLoadMore(temp.size() >= 15);
            listView.onLoadMoreComplete();
            adapter.notifyDataSetChanged();
            showSum();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        getListHttp(currentPage + 1);
    }

    /** Open amount of a claim: claimed minus already paid. */
    private String openMoney(Entity_Work item) {
        return Utils.sub(item.getAllmoney(), item.getPaymoney());
    }

    private String checkedSum() {
        String sum = "0";
        for (Entity_Work item : list) {
            if (item.isCheck()) {
                sum = Utils.add(sum, openMoney(item));
            }
        }
        return sum;
    }

    private void showSum() {
        titleText.setText("批准金额:" + pzmoney + "元\t\t\t已选金额:" + checkedSum() + "元");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = position - 1;// header row of the list view
        if (pos < 0 || pos >= list.size()) {
            return;
        }
        list.get(pos).setCheck(!list.get(pos).isCheck());
        adapter.notifyDataSetChanged();
        showSum();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            String ids = "";
            for (Entity_Work item : list) {
                if (item.isCheck()) {
                    ids += (ids.isEmpty() ? "" : ",") + item.getId();
                }
            }
            if (ids.isEmpty()) {
                DialogFactory.showDialog(this, "至少选择一项");
                return;
            }
            if (Double.parseDouble(checkedSum()) != Double.parseDouble(pzmoney)) {
                DialogFactory.showDialog(this, "已选金额必须等于批准金额");
                return;
            }
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isSaveing));
            xhu = new XutilsHttpUtil(this, handlerHolder);
            RequestParams params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(this));
            params.addQueryStringParameter("userid", UserData.UserId(this));
            params.addQueryStringParameter("ywyid", ywyid);
            params.addQueryStringParameter("expenseids", ids);
            params.addQueryStringParameter("money", pzmoney);
            params.addQueryStringParameter("state", "1");
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Expense_shenhebatch&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    private void saveBackInfo(String response) {
        try {
            JSONObject jo = new JSONObject(response);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(this, jo.getString("msg"));
                return;
            }
            DialogFactory.showToast(this, "批准成功");
            setResult(1, new Intent());
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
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
        if (!ispay) {
            return;
        }
        DialogFactory.dialogDismiss(this, dialog);
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:
                httpBackInfo(msg.obj.toString());
                break;
            case 202:
                saveBackInfo(msg.obj.toString());
                break;
            case 404:
                listView.onLoadMoreComplete();
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
        }
    }

    class Adapter_BaoXiao_Select extends BaseAdapter {
        private Context context;
        private List<Entity_Work> list;

        Adapter_BaoXiao_Select(Context context, List<Entity_Work> list) {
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
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_baoxiao_orderbyywy, null);
            }
            Entity_Work item = list.get(position);
            ((TextView) convertView.findViewById(R.id.text1)).setText("报销金额:" + item.getAllmoney() + "元");
            ((TextView) convertView.findViewById(R.id.text2)).setText("已付:" + item.getPaymoney() + "元");
            ((TextView) convertView.findViewById(R.id.text3)).setText(item.isCheck() ? openMoney(item) : "");
            ((TextView) convertView.findViewById(R.id.text4)).setText(item.getUsername());
            ((TextView) convertView.findViewById(R.id.text5)).setText(item.getCode());
            ((TextView) convertView.findViewById(R.id.text6)).setText("待付:" + openMoney(item) + "元");
            convertView.findViewById(R.id.layout1).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.img).setBackgroundResource(item.isCheck()
                    ? R.drawable.img_checkbox_check : R.drawable.img_checkbox_uncheck);
            return convertView;
        }
    }
}
