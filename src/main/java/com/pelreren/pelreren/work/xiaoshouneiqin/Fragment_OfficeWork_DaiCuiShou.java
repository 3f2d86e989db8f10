package com.pelreren.pelreren.work.xiaoshouneiqin;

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

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 回款催收 list (act=Get_Customer_Huikuancuishou). Arguments: "state" (1 未收款, 2 已收款, 3 已撤销;
 * 102 for the cashier's tab, 3000 for the sales office's tab) and "src". A row still open can be
 * revoked through Activity_CheXiaoHuiKuan, which answers result 3 with "pos".
 */
public class Fragment_OfficeWork_DaiCuiShou extends Fragment implements AdapterView.OnItemClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView nodata;
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private final List<JSONObject> list = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private String state = "1";
    private String src = "";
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
            View title = view.findViewById(R.id.titleLayout);
            if (title != null) title.setVisibility(View.GONE);
            Bundle b = getArguments();
            if (b != null) {
                if (!Utils.isEmpty(b.getString("state"))) state = b.getString("state");
                if (b.getString("src") != null) src = b.getString("src");
            }
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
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

    /** Keyword from the host's search box ("" shows all). */
    public void getSearchHttp(String kw) {
        kwStr = kw == null ? "" : kw;
        if (xhu != null) getListHttp(1);
    }

    private void getListHttp(int page) {
        requestPage = page;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("state", state);
        params.addQueryStringParameter("src", src);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("maxid", page + "");
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Customer_Huikuancuishou&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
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
                JSONArray arr = data instanceof JSONArray ? (JSONArray) data
                        : data instanceof JSONObject ? ((JSONObject) data).optJSONArray("detail") : null;
                currentPage = requestPage;
                if (currentPage == 1) list.clear();
                int n = arr == null ? 0 : arr.length();
                for (int i = 0; i < n; i++) list.add(arr.getJSONObject(i));
                listView.setOnCanLoadMore(n >= 15);
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }
        nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        int pos = position - listView.getHeaderViewsCount();
        if (pos < 0 || pos >= list.size() || state.equals("2") || state.equals("3")) return;
        JSONObject o = list.get(pos);
        Intent intent = new Intent(getContext(), Activity_CheXiaoHuiKuan.class);
        intent.putExtra("pos", pos + "");
        intent.putExtra("id", o.optString("id"));
        intent.putExtra("nextid", o.optString("huikuancuishouid2"));
        intent.putExtra("money", o.optString("money"));
        intent.putExtra("name", o.optString("customername"));
        startActivityForResult(intent, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3 && data != null && !Utils.isEmpty(data.getStringExtra("pos"))) {
            int pos = Integer.parseInt(data.getStringExtra("pos"));
            if (pos < list.size()) list.remove(pos);
            adapter.notifyDataSetChanged();
            nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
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
            JSONObject o = list.get(position);
            ((TextView) convertView.findViewById(R.id.name)).setText(o.optString("customername"));
            ((TextView) convertView.findViewById(R.id.money)).setText("催收金额:" + o.optString("money") + "元");
            ((TextView) convertView.findViewById(R.id.text1)).setText(o.optString("createname") + "  " + o.optString("createdate"));
            ((TextView) convertView.findViewById(R.id.bill)).setText(o.optString("bak"));
            return convertView;
        }
    }
}
