package com.pelreren.pelreren.work.chuna;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelreren.pelreren.utils.UrlTools;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One month of a user's 自提 (self-pickup) statement, one page of Activity_UserZiTi_Dzd.
 * Arguments: "userid" and "month" (yyyy-MM). Rows (customer, order number, amount, date)
 * come from act Find_Userztdzd.
 */
public class Fragment_Ziti_YingShou extends Fragment implements HandlerUtils.OnReceiveMessageListener {
    private View parentView;
    private TextView nodata;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String userid, month;
    private final List<Entity_Cashier> list = new ArrayList<>();
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private boolean ispay = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        userid = bundle != null ? bundle.getString("userid") : "";
        month = bundle != null ? bundle.getString("month") : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
        listView = (PullRefreshAndLoadMoreListView) parentView.findViewById(R.id.listView);
        nodata = (TextView) parentView.findViewById(R.id.noData);
        swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeLayout);
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp();
            }
        });
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        getListHttp();
        return parentView;
    }

    private void getListHttp() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", userid);
        params.addQueryStringParameter("fmonth", month);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Userztdzd&", UrlTools.BASE_URL, params);
    }

    private void httpBackInfo(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
                return;
            }
            List<Entity_Cashier> rows = new Gson().fromJson(json.getString("data"),
                    new TypeToken<List<Entity_Cashier>>() {}.getType());
            list.clear();
            if (rows != null) {
                list.addAll(rows);
            }
            nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private final BaseAdapter adapter = new BaseAdapter() {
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
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_user, null);
            }
            Entity_Cashier item = list.get(position);
            ((TextView) convertView.findViewById(R.id.title)).setText(item.getCustomername());
            ((TextView) convertView.findViewById(R.id.titleRight)).setText(item.getMoney() + "元");
            ((TextView) convertView.findViewById(R.id.attach)).setText(item.getOrdernum());
            ((TextView) convertView.findViewById(R.id.attachRight)).setText(item.getCreatedate());
            return convertView;
        }
    };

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
        swipeRefreshLayout.setRefreshing(false);
        if (msg.what == 200) {
            httpBackInfo(msg.obj.toString());
        } else if (msg.what == 404) {
            DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
        }
    }
}
