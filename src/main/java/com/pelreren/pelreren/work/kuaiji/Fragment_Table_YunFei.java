package com.pelreren.pelreren.work.kuaiji;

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
import com.pelreren.pelreren.utils.UrlTools;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Sale_Slip;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流成本表, one page of Activity_Table_Yunfei: the freight of one kind ("ftype": 0 扣付, 1 现付,
 * 3 月结, 8 提付 ...) for a month, or for a chosen date range on the last page (src "zidingyi").
 * Rows come from act Get_YunfeiDetailByDate, the total from Find_ExpenseFtype2money_all; a row
 * opens its order. Arguments as Fragment_Table_YunFei_YueJie, without "logisticsid".
 */
public class Fragment_Table_YunFei extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private static final int PAGE_SIZE = 15;
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView nodata, titleName, text1time, text2time, text5;
    private TimeSelect timeSelect;
    private String timeType = "1";
    private String src = "", ftype = "", parentname = "", month = "", startdate = "", enddate = "";
    private final List<Entity_Cashier> list = new ArrayList<>();
    private int currentPage = 1;
    private int requestPage = 1;
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_logistics_list, container, false);
            listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
            nodata = (TextView) view.findViewById(R.id.noData);
            titleName = (TextView) view.findViewById(R.id.titleName);
            text1time = (TextView) view.findViewById(R.id.text1time);
            text2time = (TextView) view.findViewById(R.id.text2time);
            text5 = (TextView) view.findViewById(R.id.text5);
            view.findViewById(R.id.img_back).setOnClickListener(this);
            text1time.setOnClickListener(this);
            text2time.setOnClickListener(this);
            listView.setIsCanRefresh(false);
            listView.setOnLoadMoreListener(this);
            listView.setOnItemClickListener(this);
            listView.setAdapter(adapter);
            swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadAll();
                }
            });
            listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
            timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
            timeSelect.setTimeListener(new TimeSelect.timeListener() {
                @Override
                public void timeOut(String time) {
                    // Start may not be after end, nor end before start.
                    if (timeType.equals("1")) {
                        if (Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time)) > 0) {
                            DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                            return;
                        }
                        text1time.setText(time);
                    } else {
                        if (Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time)) < 0) {
                            DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                            return;
                        }
                        text2time.setText(time);
                    }
                    startdate = text1time.getText().toString();
                    enddate = text2time.getText().toString();
                    loadAll();
                }
            });
            Bundle bundle = getArguments();
            if (bundle != null) {
                src = Utils.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
                ftype = bundle.getString("ftype", "");
                parentname = bundle.getString("parentname", "");
                month = bundle.getString("month", "");
                startdate = bundle.getString("startdate", "");
                enddate = bundle.getString("enddate", "");
            }
            if (src.equals("zidingyi")) {
                view.findViewById(R.id.layoutTime).setVisibility(View.VISIBLE);
                titleName.setText("自定义" + parentname);
                text1time.setText(startdate);
                text2time.setText(enddate);
            } else {
                titleName.setText(month + " " + parentname);
            }
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
            loadAll();
        }
        return view;
    }

    private void loadAll() {
        getListHttp(1);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("type", ftype);
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        xhu.xutilsHttp_2(UrlTools.FINDEXPENSEFTYPE2MONEYALL, UrlTools.BASE_URL, params);
    }

    private void getListHttp(int page) {
        requestPage = page;
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("type", ftype);
        params.addQueryStringParameter("fmonth", month);
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("maxid", page + "");
        params.addQueryStringParameter("fcount", PAGE_SIZE + "");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_YunfeiDetailByDate&", UrlTools.BASE_URL, params);
    }

    private void httpBackInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }
            List<Entity_Cashier> rows = new Gson().fromJson(json.getString("data"),
                    new TypeToken<List<Entity_Cashier>>() {}.getType());
            currentPage = requestPage;
            if (currentPage == 1) {
                list.clear();
            }
            if (rows != null) {
                list.addAll(rows);
            }
            nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            listView.setOnCanLoadMore(rows != null && rows.size() >= PAGE_SIZE);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
        listView.onLoadMoreComplete();
    }

    private void httpAllmoneyBack(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.getString("state").equals("false")) {
                return;
            }
            JSONObject data = json.getJSONObject("data");
            text5.setVisibility(View.VISIBLE);
            text5.setText(data.optString("ftype", parentname) + ":" + data.optString("allmoney") + "元");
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
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_bank_flowing, null);
            }
            Entity_Cashier item = list.get(position);
            ((TextView) convertView.findViewById(R.id.text1)).setText(item.getCreatedate());
            ((TextView) convertView.findViewById(R.id.text2)).setText(item.getCustomername());
            ((TextView) convertView.findViewById(R.id.text3)).setText("运费:" + item.getCarryfee() + "元");
            ((TextView) convertView.findViewById(R.id.text4)).setText(item.getLogisticsname());
            ((TextView) convertView.findViewById(R.id.text5)).setText(item.getOrdernum());
            ((TextView) convertView.findViewById(R.id.text6)).setText(item.getExpressnum());
            return convertView;
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            getActivity().finish();
        } else if (v == text1time) {
            timeType = "1";
            timeSelect.getTime();
        } else if (v == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The list has a header row, so list index = position - 1.
        int pos = position - 1;
        if (pos < 0 || pos >= list.size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), Activity_Sale_Slip.class);
        intent.putExtra("ftype", "order");
        intent.putExtra("src", src);
        intent.putExtra("orderid", list.get(pos).getOrderid());
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        getListHttp(currentPage + 1);
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        if (msg.what == 200) {
            httpBackInfo(msg.obj.toString());
        } else if (msg.what == 202) {
            httpAllmoneyBack(msg.obj.toString());
        } else if (msg.what == 404) {
            listView.onLoadMoreComplete();
            DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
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
}
