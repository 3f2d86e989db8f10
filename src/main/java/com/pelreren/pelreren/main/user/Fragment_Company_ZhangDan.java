/*
 * Shows a per-employee fee list for one month, filtered by a stateid of "0" or "1" chosen with two
 * tabs. For any month other than the current one, each network reply is saved to a file keyed by
 * the fragment name, month and stateid, and later loads of that key read the file instead of the
 * network. The current month is always fetched. httpBackInfo parses the entries with Gson, sums
 * three totals into the header cells and rebuilds the adapter. Replies come through the handler,
 * and ispay stops their handling after onDestroy.
 */
package com.pelreren.pelreren.main.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Company_Zhangdan;
import com.pelreren.pelreren.entity.Entity_Company;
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

public class Fragment_Company_ZhangDan extends BaseFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private View parentView;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata, typeRight, typeLeft, text1, text2, text3, text4;
    private LinearLayout zhangdanLayout, typeLayout;
    private Adapter_Company_Zhangdan adapter;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private List<Entity_Company> list = new ArrayList<Entity_Company>();
    /**
     * stateid is "0" for the left tab and "1" for the right tab. It is sent with each request and
     * is part of the cache key. month comes from the fragment arguments and is "" when there are
     * none.
     */
    private String stateid = "0", month;
    /**
     * type2 records which caption text2 shows, 0 for the monthly fee total. The three totals hold
     * the sums from the last parse, and monthFeeTotal is reused when text2 is toggled back.
     */
    private int type2 = 0, monthFeeTotal = 0, postCountTotal = 0, skillFeeTotal = 0;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        month = bundle != null ? bundle.getString("month") : "";
        super.onCreate(savedInstanceState);
    }

    private void findViewById() {
        listView = (PullRefreshAndLoadMoreListView) parentView.findViewById(R.id.listView);
        nodata = (TextView) parentView.findViewById(R.id.noData);

        zhangdanLayout = (LinearLayout) parentView.findViewById(R.id.zhangdanLayout);
        typeLayout = (LinearLayout) parentView.findViewById(R.id.typeLayout);
        typeLeft = (TextView) parentView.findViewById(R.id.typeLeft);

        text1 = (TextView) parentView.findViewById(R.id.text1);
        text2 = (TextView) parentView.findViewById(R.id.text2);
        text3 = (TextView) parentView.findViewById(R.id.text3);
        text4 = (TextView) parentView.findViewById(R.id.text4);

        typeRight = (TextView) parentView.findViewById(R.id.typeRight);


        // text2 is the only header cell with a click listener, and this background marks it as
        // tappable.
        text2.setBackgroundResource(R.drawable.img_right_sanjiao);
    }

    private void setListener() {
        // The list's own pull-to-refresh and load-more are turned off; refreshing goes through the
        // SwipeRefreshLayout instead.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        typeLeft.setOnClickListener(this);
        typeRight.setOnClickListener(this);
        text2.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Switching tabs cancels the pending request first. Otherwise a late reply for the old tab
        // would be shown and, for a past month, cached under the new stateid's key, because
        // handlerMessage builds the key from stateid when the reply arrives.
        if (v == typeLeft) {
            if (!stateid.equals("0")) {
                stateid = "0";
                cancelPendingRequest();
                changeBackground(typeLeft, typeRight);
                // Uses the cached reply only for a past month with a non-empty cache file;
                // otherwise it shows the spinner and fetches.
                if (!month.equals(Utils.getCurrentTime_YM()) && !Utils.isEmpty(Utils.jsonFromTxt(getContext(), "Fragment_Company_ZhangDan" + month + stateid))) {
                    httpBackInfo(Utils.jsonFromTxt(getContext(), "Fragment_Company_ZhangDan" + month + stateid));
                } else {
                    // Posted so setRefreshing runs on the view's message queue and the spinner
                    // appears.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getBankCardInfo(1);
                }
            }

        } else if (v == typeRight) {
            if (!stateid.equals("1")) {
                stateid = "1";
                cancelPendingRequest();
                changeBackground(typeRight, typeLeft);
                if (!month.equals(Utils.getCurrentTime_YM()) && !Utils.isEmpty(Utils.jsonFromTxt(getContext(), "Fragment_Company_ZhangDan" + month + stateid))) {
                    httpBackInfo(Utils.jsonFromTxt(getContext(), "Fragment_Company_ZhangDan" + month + stateid));
                } else {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getBankCardInfo(1);
                }
            }

        } else if (v == text2) {
            // Both branches call adapter.setType2 in the same way; type2 only decides which
            // caption text2 gets. Going back to 0 rebuilds the monthly fee caption from the stored
            // monthFeeTotal.
            if (type2 == 0) {
                type2 = 1;
                text2.setText("职能单价");
                adapter.setType2();
            } else if (type2 == 1) {
                type2 = 0;
                text2.setText("月费\n共:" + monthFeeTotal + "元");
                adapter.setType2();
            }

        }
    }

    /**
     * Finishes the running request, drops any reply already queued, and stops the spinner, in that
     * order.
     */
    private void cancelPendingRequest() {
        if (xhu != null) {
            xhu.httpFinish();
        }
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The first argument gets the selected look and the second the unselected one. These
     * parameters hide the text1 and text2 fields inside this method.
     */
    public void changeBackground(TextView text1, TextView text2) {
        text1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        text1.setTextColor(getResources().getColor(R.color.common_blue));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(getResources().getColor(R.color.grey_text));
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBankCardInfo(1);
            }
        });
        // On first display the spinner is shown only when nothing is cached under the current key,
        // which matches initData's choice between the cache and the network.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (Utils.isEmpty(Utils.jsonFromTxt(getContext(), "Fragment_Company_ZhangDan" + month + stateid))) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            }
        });
        // Ties the swipe gesture to the list's scroll position through the listener from Utils.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Requests the fee list for the logged-in company and user, sending month as fmoney along with
     * the current stateid. The reply arrives in handlerMessage as 200.
     */
    private void getBankCardInfo(int i) {
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("fmoney", month);
        params.addQueryStringParameter("stateid", stateid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Company_Fee&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Renders either a cached or a live reply. A "false" state shows the server message and keeps
     * the previous list and headers.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jo.getString("msg"));
                return;
            }
            zhangdanLayout.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);

            Gson gson = new Gson();
            Type type = new TypeToken<List<Entity_Company>>() {
            }.getType();
            // The list is replaced outright, and onItemClick indexes into this same list, so
            // positions always match the current adapter.
            list = gson.fromJson(jo.getString("data"), type);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }

            // The totals are reset before summing so a reload does not add onto the old values.
            // For example, two rows with fee1 "30" and "20" give monthFeeTotal 50 and the caption
            // "月费\n共:50元".
            monthFeeTotal = 0;
            postCountTotal = 0;
            skillFeeTotal = 0;
            for (int i = 0; i < list.size(); i++) {
                monthFeeTotal += Integer.valueOf(list.get(i).getFee1());
                postCountTotal += Integer.valueOf(list.get(i).getPostcount());
                skillFeeTotal += Integer.valueOf(list.get(i).getFee2());
            }

            text1.setText("员工\n共:" + list.size() + "人");
            text2.setText("月费\n共:" + monthFeeTotal + "元");
            text3.setText("职能数量\n共:" + postCountTotal + "个");
            text4.setText("职能费\n共:" + skillFeeTotal + "元");

            // A new adapter is built on each load, even when the data came from the cache.
            adapter = new Adapter_Company_Zhangdan(getActivity(), list, "");
            listView.setAdapter(adapter);


        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onDestroy() {
        // Clears queued replies and ispay before finishing the request, so no reply reaches views
        // after destruction.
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
    public View initView() {
        parentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_cash_run, null);
        return parentView;
    }

    @Override
    public void initData() {
        // Views and listeners come first, then the SwipeRefreshLayout. The handler is created
        // before the first request, because getBankCardInfo passes it to XutilsHttpUtil.
        findViewById();
        setListener();
        swipeRefreshInit();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        if (!month.equals(Utils.getCurrentTime_YM()) && !Utils.isEmpty(Utils.jsonFromTxt(getContext(), "Fragment_Company_ZhangDan" + month + stateid))) {
            httpBackInfo(Utils.jsonFromTxt(getContext(), "Fragment_Company_ZhangDan" + month + stateid));
        } else {
            getBankCardInfo(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen for the tapped employee, passing that entry's userid and
        // username.
        Intent intent = new Intent();
        intent.setClass(getContext(), Activity_User_Company_ZhangDan.class);
        intent.putExtra("userid", list.get(position).getUserid());
        intent.putExtra("name", list.get(position).getUsername());
        startActivity(intent);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every handled message stops the spinner. For 200, the raw reply is written to the cache
        // first, but only for a past month, then rendered. 202 is ignored. For 404, the no-data
        // view is shown only when nothing has been loaded yet, before the network toast.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    if (!month.equals(Utils.getCurrentTime_YM())) {
                        Utils.jsonToTxt(getContext(), msg.obj.toString(), "Fragment_Company_ZhangDan" + month + stateid);
                    }
                    httpBackInfo(msg.obj.toString());
                    break;

                case 202:
                    break;

                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));

                    break;

            }

        }

    }

}
