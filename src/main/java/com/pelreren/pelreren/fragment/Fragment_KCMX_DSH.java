/*
 * Loads a list of stock-check records for the current company and user and shows them in a
 * pull-to-refresh list. Each load, first from otherInit and later from each swipe, builds a new
 * XutilsHttpUtil that reports back through handlerHolder into handlerMessage. That method stops
 * the spinner and, on code 200, passes the reply to httpBackInfo, which parses the JSON into
 * Entity_Store objects and installs a fresh adapter. After onDestroy, ispay is false and queued
 * messages are cleared, so late replies are dropped.
 */
package com.pelreren.pelreren.fragment;

import android.app.Dialog;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Store;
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
 * 库存明细
 */

public class Fragment_KCMX_DSH extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Inflated once and reused, so a recreated view hierarchy keeps the same widgets and does not
     * fetch again.
     */
    private View view;
    private XutilsHttpUtil xhu = null;
    /**
     * Replaced by each successful parse rather than appended to, so the list only ever holds the
     * latest reply.
     */
    private List<Entity_Store> list = new ArrayList<>();
    private Dialog dialog;
    private Adapter_Review_List adapter;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Stays true until onDestroy; handlerMessage returns early once it is false.
     */
    private boolean ispay = true;
    private String src;
    /**
     * Set on item click, one below the clicked list position.
     */
    private int currentPos;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestParams params;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup and the first request run only on the first call; later calls return the cached
        // view unchanged.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            // Must come after click(), because a reply reaching handlerMessage uses
            // swipeRefreshLayout, which swipeRefreshInit assigns.
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {
        // The list's own refresh and load-more are turned off, so only the SwipeRefreshLayout
        // below triggers reloads.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    //下拉刷新
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        //下拉刷新小圆圈颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //下拉刷新小圆圈大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //下拉刷新小圆圈撤离位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //初始化刷新一次
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        // Must exist before getListHttp, since each XutilsHttpUtil is built with it to deliver its
        // result.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getListHttp();
    }

    private void getListHttp() {
        // A new helper per request; the field keeps only the latest one, and that is the one
        // onDestroy finishes.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // Every request sends state 0; there is no paging parameter, so each load asks for the
        // whole list.
        params.addQueryStringParameter("state", "0");
        // The first argument is a query prefix naming the account and action; it ends in "&" so
        // the parameters above can follow it.
        xhu.xutilsHttp("account=" + "PINDAN_MOBILE_CLIENT" + "&act=" + "Get_Check_Pandian" + "&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //json解析并显示列表
    private void httpBackInfo(String jsonpp) {
        try {
            JSONObject jsonObject = new JSONObject(jsonpp);
            // Only the exact string "false" counts as failure; any other value is treated as
            // success. A missing key throws, and the exception below is printed and reported.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                Type listType = new TypeToken<List<Entity_Store>>() {
                }.getType();
                Gson gson = new Gson();
                // A new list is built and a new adapter set, so the old rows are dropped rather
                // than merged.
                list = gson.fromJson(jsonObject.getString("data"), listType);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                adapter = new Adapter_Review_List(getActivity(), list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
            // Whether the no-data label shows depends on the list from the last successful load;
            // if none has loaded yet, the list is still empty, so it shows.
            nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click at list position 3 stores 2.
        currentPos = position - 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        //收到message，关闭dialog
        DialogFactory.dialogDismiss(getActivity(), dialog);
        // The spinner is stopped for every message code, including codes other than 200 and 404,
        // which cause nothing else.
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:
                httpBackInfo(msg.obj.toString());
                break;
            case 404:
                DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed first, and ispay is then cleared so anything delivered
        // later is ignored.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void onClick(View v) {
    }

    public class Adapter_Review_List extends BaseAdapter {
        private Context context;
        private List<Entity_Store> list;

        public Adapter_Review_List(Context context, List<Entity_Store> list) {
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
            // Ids are just positions, so they change whenever the list is reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_kucunpandian_review, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.text9 = (TextView) convertView.findViewById(R.id.text9);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
                holder.piZhunBtn = (TextView) convertView.findViewById(R.id.piZhunBtn);
                holder.boHuiBtn = (TextView) convertView.findViewById(R.id.boHuiBtn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // These views are hidden on every bind; they are never shown here.
            holder.piZhunBtn.setVisibility(View.GONE);
            holder.boHuiBtn.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
            holder.text1.setText(list.get(position).getProductname());
            // For unit3 "6", productcount "250" and unit1 "g", this shows "6x250g/件".
            holder.text2.setText(list.get(position).getUnit3() + "x" + list.get(position).getProductcount() + list.get(position).getUnit1() + "/件");
            holder.text3.setText(list.get(position).getStartdate());
            holder.text4.setText(list.get(position).getCreatedate());
            holder.text5.setText(list.get(position).getUsername());
            holder.text6.setText(list.get(position).getLibraryname());
            // Both stock values are parsed from strings; a non-numeric value throws
            // NumberFormatException, and null throws NullPointerException. For "10.7" and "3.2", s
            // is 7.5, shown as 7 by the int cast below, which truncates toward zero, so -2.5
            // becomes -2.
            double s = Double.parseDouble(list.get(position).getZkucun()) - Double.parseDouble(list.get(position).getSkucun());
            // Reset before the check below because rows are recycled; without it, a row with no
            // summary could keep the summary block of an earlier row.
            holder.layout1.setVisibility(View.GONE);
            holder.text7.setText((int) s + list.get(position).getUnit1());
            holder.text8.setText(list.get(position).getCheckusername());
            holder.state.setText(list.get(position).getCheckstate());
            // The summary line is shown only when Utils.isEmpty rejects the bak value, and it is
            // prefixed with the label "摘要:".
            if (!Utils.isEmpty(list.get(position).getBak())) {
                holder.layout1.setVisibility(View.VISIBLE);
                holder.text9.setText("摘要:" + list.get(position).getBak());
            }
            return convertView;
        }

        /**
         * Caches the row's child views in the row tag so recycled rows skip findViewById.
         */
        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
            private TextView text5;
            private TextView text6;
            private TextView text7;
            private TextView text8;
            private TextView text9;
            private TextView state;
            private TextView piZhunBtn;
            private TextView boHuiBtn;
            private LinearLayout layout;
            private LinearLayout layout1;
        }
    }
}
