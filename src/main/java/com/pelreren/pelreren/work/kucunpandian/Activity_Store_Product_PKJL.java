package com.pelreren.pelreren.work.kucunpandian;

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
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘库记录: the stock counts of one product ("data", an Entity_WareHouse; optional "guige" and
 * "pandianid" narrow it to one count), 15 a page; a row opens Activity_Store_Product_PKJL_Info.
 */
public class Activity_Store_Product_PKJL extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView titleName, nodata, text1;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private Entity_WareHouse entity;
    private final List<Entity_Store> list = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private String pandianid = "";
    private int currentPage = 1;
    private int requestPage = 1;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_pro_outin_panku, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        nodata = (TextView) findViewById(R.id.noData);
        text1 = (TextView) findViewById(R.id.text1);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        Bundle bundle = getIntent().getExtras();
        entity = bundle == null ? null : (Entity_WareHouse) bundle.getSerializable("data");
        if (entity == null) entity = new Entity_WareHouse();
        if (bundle != null && bundle.getString("pandianid") != null) pandianid = bundle.getString("pandianid");
        titleName.setText(Utils.isEmpty(entity.getName()) ? "盘库记录" : entity.getName() + "盘库记录");
        String guige = bundle == null ? null : bundle.getString("guige");
        text1.setText(Utils.isEmpty(guige) ? "" : "规格: " + guige);
        listView.setAdapter(adapter);
        dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    private void getListHttp(int page) {
        requestPage = page;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", entity.getProductid());
        params.addQueryStringParameter("pandianid", pandianid);
        params.addQueryStringParameter("maxid", page + "");
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_PandianByProductid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    @Override
    public void handlerMessage(Message msg) {
        DialogFactory.dialogDismiss(this, dialog);
        swipeRefreshLayout.setRefreshing(false);
        listView.onLoadMoreComplete();
        if (msg.what == 404) {
            DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
        } else if (msg.what == 200) {
            try {
                JSONObject json = new JSONObject(msg.obj.toString());
                if (json.getString("state").equals("false")) {
                    DialogFactory.showToast(this, json.getString("msg"));
                    return;
                }
                Object data = json.get("data");
                String arr = data instanceof JSONObject ? ((JSONObject) data).optString("detail", "[]") : data.toString();
                List<Entity_Store> l = new Gson().fromJson(arr, new TypeToken<List<Entity_Store>>() {}.getType());
                if (l == null) l = new ArrayList<>();
                currentPage = requestPage;
                if (currentPage == 1) list.clear();
                list.addAll(l);
                listView.setOnCanLoadMore(l.size() >= 15);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }
        nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = position - listView.getHeaderViewsCount();
        if (pos < 0 || pos >= list.size()) return;
        Intent intent = new Intent(this, Activity_Store_Product_PKJL_Info.class);
        intent.putExtra("src", "Activity_Store_Product_PKJL");
        intent.putExtra("data", list.get(pos));
        intent.putExtra("proid", entity.getProductid());
        intent.putExtra("unit", entity.getUnit1());
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        getListHttp(currentPage + 1);
    }

    @Override
    public void onClick(View v) {
        if (v == back) finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
        if (xhu != null) xhu.httpFinish();
    }

    private class Adapter extends BaseAdapter {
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
            if (convertView == null)
                convertView = LayoutInflater.from(Activity_Store_Product_PKJL.this).inflate(R.layout.adapter_outin_panku, parent, false);
            Entity_Store e = list.get(position);
            String unit = entity.getUnit1() == null ? "" : entity.getUnit1();
            ((TextView) convertView.findViewById(R.id.text1)).setText("时间: " + e.getCreatedate());
            ((TextView) convertView.findViewById(R.id.text3)).setText("凭证号: " + e.getId());
            ((TextView) convertView.findViewById(R.id.text4)).setText("本次盘库盈亏: " + e.getCha() + unit);
            ((TextView) convertView.findViewById(R.id.text5)).setText("生产日期: " + e.getStartdate());
            ((TextView) convertView.findViewById(R.id.text6)).setText("存放位置: " + e.getLibraryname());
            ((TextView) convertView.findViewById(R.id.text7)).setText("账面库存: " + e.getZkucun() + unit);
            ((TextView) convertView.findViewById(R.id.text8)).setText("实际库存: " + e.getSkucun() + unit);
            ((TextView) convertView.findViewById(R.id.text9)).setText("盘点人: " + e.getUsername());
            return convertView;
        }
    }
}
