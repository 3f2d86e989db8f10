/*
 * Shows a paged list of phone call records fetched from the server, 15 per page, with
 * swipe-to-refresh and load-more at the bottom. onCreateView inflates the layout once, reads the
 * filter arguments, then requests page 1. The network reply comes back through handlerMessage,
 * which parses it in httpBackInfo and renders it in adapterInit. currentPage, nextPage and the
 * shared list carry paging state between those calls. The adapter reads the same list object, so
 * appending pages and calling notifyDataSetChanged shows the new rows.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Dialog;
import android.content.Context;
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
import com.pelreren.pelreren.entity.Entity_PhoneCall;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_CallTell_List extends Fragment implements
        View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        HandlerUtils.OnReceiveMessageListener {
    private View view;
    private PullRefreshAndLoadMoreListView listView;

    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Search keyword sent as "kw"; it is kept after getSearchKW, so later pages and refreshes use
     * the same filter.
     */
    private String kwstr = "";
    private String src;
    private String startdate;
    private String enddate;
    private String fromid;
    private String fromname;
    private String type;

    /**
     * Page being requested; the response handler reads it to decide whether to replace or append
     * the rows.
     */
    private int currentPage = 1;
    /**
     * Next page to request on load-more, recomputed after each successful render.
     */
    private int nextPage;
    private ArrayList<Entity_PhoneCall> list = new ArrayList<Entity_PhoneCall>();
    /**
     * Rows from the latest response only; its size decides whether more pages exist.
     */
    private ArrayList<Entity_PhoneCall> listTemp = new ArrayList<Entity_PhoneCall>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handler messages arriving after destruction are ignored.
     */
    private boolean ispay = true;
    private Adapter_List adapter;
    private TextView nodata;
    private Dialog dialog;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is cached, so a fragment whose view is recreated reuses it and does not reload.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding,
                    container, false);
            findById();
            click();
            // Must run after click(), because the first request uses the filter values that
            // receiveValue stores.
            otherInit();
        }

        return view;
    }

    protected void findById() {
        listView = (PullRefreshAndLoadMoreListView) view
                .findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);

    }

    protected void click() {
        // Refresh is driven by the SwipeRefreshLayout set up below, while the list keeps only
        // load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        // 设置下拉刷新
        swipeRefreshInit();

        receiveValue();
    }

    private void receiveValue() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            fromid = bundle.getString("fromid");
            fromname = bundle.getString("fromname");
            type = bundle.getString("type");
        }
    }

    /**
     * Starts again from page 1 with the new keyword, so the old rows are cleared when the reply
     * arrives.
     */
    public void getSearchKW(String kw) {
        kwstr = kw;
        getSortListHttp(1);
    }

    // 设置主叫带出数据
    public void setZhuJiaoData(String disAllOrZhujiao) {
        // Does nothing until the first successful reply has created the adapter. Any value other
        // than "1" or "2" is ignored.
        if (adapter == null) {
            return;
        }
        // "1" shows the caller's name and "2" shows the caller's phone. Each page-1 reply builds a
        // new adapter whose state starts at 1 again.
        if (disAllOrZhujiao.equals("1")) {
            adapter.setZhustate(1);
        } else if (disAllOrZhujiao.equals("2")) {
            adapter.setZhustate(2);
        }
    }

    // 设置被叫带出数据
    public void setBeiJiaoData(String disAllOrBeijiao) {
        if (adapter == null) {
            return;
        }
        // "1" shows the callee's name and "2" shows the callee's phone, with the same reset on
        // page-1 replies.
        if (disAllOrBeijiao.equals("1")) {
            adapter.setBeistate(1);
        } else if (disAllOrBeijiao.equals("2")) {
            adapter.setBeistate(2);
        }
    }

    /**
     * 功能: 设置下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        // 设置小圆圈的大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 设置向下拉多少出现小圆圈
        /**
         * 第一个参数 是否为加载动画缩放到大小和disappear时的缩放。 第二个参数 表示旋转动画结束时开始偏移的弹出地点
         */
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // 自动加载
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // 监听刷新加载
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    protected void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        getSortListHttp(1);
    }

    /**
     * 功能: 获取网络数据
     */
    private void getSortListHttp(int maxid) {
        // The page number is sent as "maxid", and "fcount" fixes the page size at 15, matching the
        // checks in adapterInit.
        currentPage = maxid;
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid",
                UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid",
                UserData.UserId(getActivity()));
        params.addQueryStringParameter("bedgindate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("fromid", fromid);
        params.addQueryStringParameter("fromname", fromname);
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwstr);
        params.addQueryStringParameter("type", type);
        String par = "account=PINDAN_MOBILE_CLIENT&act=Get_CallDetail&";
        String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        // 发送请求
        xhu.xutilsHttp(par, url, params);
    }

    /**
     * 功能: 返回网络信息
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject o = new JSONObject(result);
            // A "false" state shows the server message and only ends the load-more footer. The
            // current rows stay.
            if (o.getString("state").equals("false")) {
                new Dialog_CenterQue(getActivity(),
                        o.getString("msg")).dialog();
                listView.onLoadMoreComplete();
            } else {
                // Page 1 replaces the rows and later pages append to them.
                if (currentPage == 1) {
                    list.clear();
                }
                Gson gson = new Gson();
                Type listType = new TypeToken<List<Entity_PhoneCall>>() {
                }.getType();
                listTemp = gson.fromJson(o.getString("data"),
                        listType);
                list.addAll(listTemp);
                try {
                    // If rendering throws, the list is hidden and the empty-data text is shown
                    // instead.
                    adapterInit();
                } catch (Exception e) {
                    listView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            DialogFactory.showToast(getActivity(), "数据解析失败");
        }
    }

    private void adapterInit() {
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A short page means the server has no more rows. For example, 9 rows disables
            // load-more, while exactly 15 keeps it on.
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 binds a fresh adapter to the shared list. Later pages only notify the existing
        // adapter, since list already holds the appended rows.
        if (currentPage == 1) {
            adapter = new Adapter_List(getActivity(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // For example, 30 rows gives ceil(2.0) + 1 = 3, and 15 rows gives page 2.
        nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
    }

    @Override
    public void onLoadMore() {
        getSortListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 数据适配器
     */
    public class Adapter_List extends BaseAdapter {
        private Context context;
        private List<Entity_PhoneCall> list;
        /**
         * Decides whether the caller column shows name (1) or phone (otherwise). Setting it
         * redraws all rows.
         */
        private int zhustate = 1;// 主叫状态：主叫名称1，主叫电话2
        private int beistate = 1;// 被叫状态：被叫名称1，被叫电话2

        public Adapter_List(Context context, List<Entity_PhoneCall> list) {
            this.context = context;
            this.list = list;
        }

        public void setZhustate(int state) {
            this.zhustate = state;
            notifyDataSetChanged();
        }

        public void setBeistate(int state) {
            this.beistate = state;
            notifyDataSetChanged();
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
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_calltell_info_item, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.text1.setText(list.get(position).getBegintime());
            if (zhustate == 1) {
                viewHolder.text2.setText(list.get(position).getFromname());
            } else {
                viewHolder.text2.setText(list.get(position).getFromphone());
            }
            if (beistate == 1) {
                viewHolder.text3.setText(list.get(position).getToname());
            } else {
                viewHolder.text3.setText(list.get(position).getTophone());
            }
            viewHolder.text4.setText(list.get(position).getTalktime());
            return convertView;
        }

        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Skips replies that arrive after onDestroy.
        if (!ispay)
            return;
        DialogFactory.dialogDismiss(getActivity(), dialog);
        // Any reply, success or failure, ends the refresh spinner.
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:
                httpBackInfo(msg.obj.toString());
                break;
            case 404:
                // On a network failure the rows already shown stay. The empty text appears only if
                // nothing was loaded.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(
                        getActivity(),
                        getResources()
                                .getString(R.string.internet_less));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops queued messages, and together with ispay and httpFinish keeps late replies
            // from touching destroyed views.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
