package com.pelreren.pelreren.main.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.UrlTools;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值对账单: the company's recharge statement (act Find_Company_FeeDzd), 30 rows a page,
 * each row its date, amount and note. Opened from Activity_Setting_CompanyName.
 */
public class Activity_Chongzhi_DuiZhangDan extends BaseActivity implements View.OnClickListener,
        PullToRefreshListView.OnRefreshListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        HandlerUtils.OnReceiveMessageListener {
    private TextView nodata;
    private ImageView back;
    private PullRefreshAndLoadMoreListView listView;
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private ArrayList<Entity_Cashier> list = new ArrayList<>();
    private Adapter_ChongZhi adapter;
    private int page = 1;
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_select_company, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        ((TextView) findViewById(R.id.titleName)).setText("充值对账单");
        findViewById(R.id.searchLayout).setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        adapter = new Adapter_ChongZhi(this, list);
        listView.setAdapter(adapter);
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        getListHttp();
    }

    private void getListHttp() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("maxid", page + "");
        params.addQueryStringParameter("fcount", "30");
        xhu.xutilsHttp(UrlTools.FINDCOMPANY_FEEDZD, UrlTools.BASE_URL, params);
    }

    private void httpBackInfo(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                if (page > 1) {
                    page--;
                }
                listView.onLoadMoreComplete();
                return;
            }
            List<Entity_Cashier> rows = new Gson().fromJson(jsonObject.getString("data"),
                    new TypeToken<List<Entity_Cashier>>() {}.getType());
            if (page == 1) {
                list.clear();
            }
            if (rows != null) {
                list.addAll(rows);
            }
            nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            listView.setOnCanLoadMore(rows != null && rows.size() >= 30);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
        listView.onLoadMoreComplete();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getListHttp();
    }

    @Override
    public void onLoadMore() {
        page++;
        getListHttp();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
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
        if (!ispay) {
            return;
        }
        DialogFactory.dialogDismiss(this, dialog);
        listView.onRefreshComplete();
        if (msg.what == 200) {
            httpBackInfo(msg.obj.toString());
        } else if (msg.what == 404) {
            if (page > 1) {
                page--;
            }
            listView.onLoadMoreComplete();
            DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
        }
    }

    private static class Adapter_ChongZhi extends BaseAdapter {
        private final Context context;
        private final List<Entity_Cashier> list;

        Adapter_ChongZhi(Context context, List<Entity_Cashier> list) {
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
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_user, null);
            }
            Entity_Cashier item = list.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(item.getCreatedate());
            ((TextView) convertView.findViewById(R.id.titleRight)).setText(item.getMoney() + "元");
            ((TextView) convertView.findViewById(R.id.attach)).setText(item.getBak());
            return convertView;
        }
    }
}
