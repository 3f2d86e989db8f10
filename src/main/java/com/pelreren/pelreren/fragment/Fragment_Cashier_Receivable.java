package com.pelreren.pelreren.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.fahuoyuan.Activity_OrderJiLuByDataBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 代收货款凭证 list. Arguments: "src" ("1" all vouchers; for one carrier "2" 未打印, "3" 已打印,
 * "4" 不打印, "5" 全部), "logname" (carrier name, "" for all), "search" (first keyword).
 * The host sends later keywords through getSearchHttp.
 */
public class Fragment_Cashier_Receivable extends Fragment implements AdapterView.OnItemClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView nodata, text1;
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private final List<Entity_Cashier> list = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private String src = "1";
    private String logname = "";
    private String kwStr = "";
    private int currentPage = 1;
    private int requestPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, container, false);
            listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
            nodata = (TextView) view.findViewById(R.id.noData);
            text1 = (TextView) view.findViewById(R.id.text1);
            ViewGroup title = (ViewGroup) view.findViewById(R.id.titleLayout); // its column heads hidden: text1 shows the count
            for (int i = 0; i < title.getChildCount(); i++) title.getChildAt(i).setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
            Bundle b = getArguments();
            if (b != null) {
                if (!Utils.isEmpty(b.getString("src"))) src = b.getString("src");
                if (b.getString("logname") != null) logname = b.getString("logname");
                if (b.getString("search") != null) kwStr = b.getString("search");
            }
            listView.setIsCanRefresh(false);
            listView.setOnLoadMoreListener(this);
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);
            swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getListHttp(1);
                }
            });
            listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
            getListHttp(1);
        }
        return view;
    }

    /** New keyword from the host's search box: reload from page 1. */
    public void getSearchHttp(String kw) {
        kwStr = kw == null ? "" : kw;
        if (xhu != null) getListHttp(1);
    }

    private void getListHttp(int page) {
        requestPage = page;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("maxid", page + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("ischeck", "1");
        params.addQueryStringParameter("isagency", "1");
        // src 2/3/4 = 未打印/已打印/不打印 (isprinted 0/1/2); 1 and 5 take all.
        String isprinted = src.equals("2") ? "0" : src.equals("3") ? "1" : src.equals("4") ? "2" : "";
        params.addQueryStringParameter("isprinted", isprinted);
        params.addQueryStringParameter("logistics", logname);
        params.addQueryStringParameter("kw", kwStr);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Wuliu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    @Override
    public void handlerMessage(Message msg) {
        if (view == null || getActivity() == null) return;
        swipeRefreshLayout.setRefreshing(false);
        listView.onLoadMoreComplete();
        if (msg.what == 404) {
            DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
        } else if (msg.what == 200) {
            try {
                JSONObject json = new JSONObject(msg.obj.toString());
                if (json.getString("state").equals("false")) {
                    DialogFactory.showToast(getActivity(), json.getString("msg"));
                    return;
                }
                Object data = json.get("data");
                String arr = data instanceof JSONObject ? ((JSONObject) data).optString("detail", "[]") : data.toString();
                List<Entity_Cashier> l = new Gson().fromJson(arr, new TypeToken<List<Entity_Cashier>>() {}.getType());
                if (l == null) l = new ArrayList<>();
                currentPage = requestPage;
                if (currentPage == 1) list.clear();
                list.addAll(l);
                listView.setOnCanLoadMore(l.size() >= 15);
                adapter.notifyDataSetChanged();
                if (data instanceof JSONObject && ((JSONObject) data).has("count")) {
                    text1.setVisibility(View.VISIBLE);
                    text1.setText("共" + ((JSONObject) data).getString("count") + "张单据");
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }
        nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        int pos = position - listView.getHeaderViewsCount();
        if (pos < 0 || pos >= list.size()) return;
        Intent intent = new Intent(getContext(), Activity_OrderJiLuByDataBase.class);
        intent.putExtra("ftype", "forder");
        intent.putExtra("orderid", list.get(pos).getOrderid());
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        getListHttp(currentPage + 1);
    }

    @Override
    public void onDestroy() {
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
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_chunashoukuan_wuliu, parent, false);
            Entity_Cashier e = list.get(position);
            String printed = "1".equals(e.getIsprinted()) ? "已打印" : "2".equals(e.getIsprinted()) ? "不打印" : "未打印";
            ((TextView) convertView.findViewById(R.id.name)).setText(Utils.isEmpty(e.getCustomername()) ? e.getTakeuser() : e.getCustomername());
            ((TextView) convertView.findViewById(R.id.money)).setText("代收货款:" + e.getAgencyprice() + "元");
            convertView.findViewById(R.id.btn_send).setVisibility(View.GONE); // the carrier list's 批量收款: no voucher's
            ((TextView) convertView.findViewById(R.id.text1)).setText(e.getLogisticsname() + "  " + e.getExpressnum() + "  " + printed);
            ((TextView) convertView.findViewById(R.id.bill)).setText("订单号:" + e.getOrdernum() + "  " + e.getSenddate());
            return convertView;
        }
    }
}
