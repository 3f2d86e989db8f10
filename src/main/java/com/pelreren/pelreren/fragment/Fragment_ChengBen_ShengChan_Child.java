/*
 * Shows a list of production cost entries loaded from a signed HTTP endpoint, with pull-to-refresh
 * and keyword search. When the view is first built, otherInit either replays the JSON text cached
 * under the fragment's key or starts a request. Replies arrive through handlerMessage, which
 * passes them to httpBackInfo; that method parses the reply, replaces the shared list and installs
 * a new adapter. Tapping a row opens the detail screen with that entry's id and name. onDestroy
 * clears ispay so that replies arriving late are ignored.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_ChengBen;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chengbenguanli.Activity_ChengBen_ShengChan_Info;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：成本生产列表
 */
public class Fragment_ChengBen_ShengChan_Child extends Fragment implements AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Holds the inflated root, so a later onCreateView returns the same view and skips the set-up
     * steps.
     */
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshAndLoadMoreListView listView;
    private XutilsHttpUtil xhu = null;
    private Adapter_Product_List adapter;
    private ArrayList<Entity_ChengBen> list = new ArrayList<>();
    private RequestParams params;
    /**
     * kwStr stays null until getSearchKW runs; it is sent as the kw parameter and decides whether
     * a reply may be cached.
     */
    private String kwStr, ftype;
    private Dialog dialog;
    private TextView noData;
    private int currentPos;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Gates handlerMessage; it starts true and becomes false only in onDestroy.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            // Must run after findById and click, because otherInit uses swipeRefreshLayout, which
            // is assigned inside swipeRefreshInit.
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {
        // The list's own pull and load-more handling is turned off; refreshing goes through the
        // SwipeRefreshLayout set up below.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout
                .setProgressViewEndTarget(true, 100);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getListHttp();
                    }
                });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * @param kw
     * @Description: 搜索关键字
     */
    public void getSearchKW(String kw) {
        kwStr = kw;
        // Only a search shows this loading dialog; handlerMessage dismisses it whatever the
        // outcome, while a pull refresh shows only the swipe spinner.
        dialog = new DialogFactory().loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp();
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getArguments();
        if (Utils.isEmpty(Utils.jsonFromTxt(getContext(), "Fragment_ChengBen_ShengChan_Child"))) {
            // Posting delays setRefreshing until the layout has been attached, so the spinner
            // appears before the request goes out.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    getListHttp();
                }
            });
        } else {
            httpBackInfo(Utils.jsonFromTxt(getContext(), "Fragment_ChengBen_ShengChan_Child"));
        }
    }

    private void getListHttp() {
        // A new helper is created for each request, and the field keeps only the latest one, which
        // is the one onDestroy finishes.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("kw", kwStr);
        xhu.xutilsHttp(
                "account=PINDAN_MOBILE_CLIENT&act=Find_sccb&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Http后台数据
     *
     * @param info 数据
     */
    private void httpBackInfo(String info) {
        try {
            JSONObject json = new JSONObject(info);
            // The literal string "false" in state marks a failure: the server's msg is shown as a
            // toast, and the current list and adapter are left as they are.
            if (json.getString("state").equals("false")) {
                new DialogFactory().showToast(getContext(), json.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_ChengBen>>() {
                }.getType();
                Gson gson = new Gson();
                // Replaces the list field rather than filling it in place, so onItemClick and the
                // new adapter below both see the new entries.
                list = (ArrayList<Entity_ChengBen>) gson.fromJson(
                        json.getString("data"), type);
                if (list.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
                // The adapter receives the same list reference as the field, so adapter positions
                // match list indexes.
                adapter = new Adapter_Product_List(getContext(), list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            // JSON errors are only printed, and the screen keeps whatever it last showed.
            System.out.println(e.toString());
        }
    }

    /**
     * Returns true unless state is exactly "false"; malformed JSON or a missing state key returns
     * false, so such replies are never cached.
     */
    private boolean isStateOk(String info) {
        try {
            return !new JSONObject(info).getString("state").equals("false");
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one from the clicked position, so the first data row must be at position 1;
        // for example, position 1 reads list index 0.
        currentPos = position - 1;
        Intent intent = new Intent(getActivity(), Activity_ChengBen_ShengChan_Info.class);
        intent.putExtra("id", list.get(currentPos).getId());
        intent.putExtra("name", list.get(currentPos).getName());
        startActivity(intent);

    }

    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            // The dialog is dismissed and the spinner stopped before the message code is checked,
            // so both end on success and on failure alike.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 200:
                    httpBackInfo(message.obj.toString());
                    // An unfiltered, successful raw response is saved after it is shown, and
                    // otherInit reads it back the next time the view is created.
                    if ((kwStr == null || kwStr.isEmpty()) && isStateOk(message.obj.toString())) {
                        Utils.jsonToTxt(getContext(), message.obj.toString(), "Fragment_ChengBen_ShengChan_Child");
                    }
                    break;
                // On this code the current list stays on screen; the empty-state text appears only
                // if nothing has been loaded yet.
                case 404:
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    new DialogFactory().showToast(getActivity(), getResources()
                            .getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending message and callback, so queued replies are
            // dropped once the fragment is destroyed.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    /**
     * Binds each Entity_ChengBen to a recycled row of the shared row layout, showing name, spec,
     * category, series, attribute, unit cost and average cost.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_ChengBen> list;

        public Adapter_Product_List(Context context, List<Entity_ChengBen> list) {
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

        /**
         * Caches the eleven TextView lookups for a row; it is stored as the row's tag and read
         * back when the row is reused.
         */
        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6, text7,
                    text8, text9, text10, text11;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_bank_flowing, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
                viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
                viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
                viewHolder.text9 = (TextView) convertView.findViewById(R.id.text9);
                viewHolder.text10 = (TextView) convertView.findViewById(R.id.text10);
                viewHolder.text11 = (TextView) convertView.findViewById(R.id.text11);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so every visibility is set on each bind: text11 is shown for the
            // series, and text7 to text10 are hidden below.
            viewHolder.text11.setVisibility(View.VISIBLE);
            viewHolder.text1.setText(list.get(position).getName());
            viewHolder.text2.setText(list.get(position).getGuige());
            viewHolder.text3.setText("类别:" + list.get(position).getCategoryname());
            viewHolder.text11.setText("系列:" + list.get(position).getSeriesname());
            viewHolder.text4.setText("属性:" + list.get(position).getAttrname());
            // The unit cost is formatted with get2PointNum and followed by the first unit, giving
            // the form "成本单价:<amount>元/<unit1>".
            viewHolder.text5.setText("成本单价:" + Utils.get2PointNum(list.get(position).getDanjia()) + "元/" + list.get(position).getUnit1());
            viewHolder.text7.setVisibility(View.GONE);
            viewHolder.text8.setVisibility(View.GONE);
            viewHolder.text9.setVisibility(View.GONE);
            viewHolder.text10.setVisibility(View.GONE);
            // The average cost uses the same format and the same unit as the unit cost above.
            viewHolder.text6.setText("成本均价:" + Utils.get2PointNum(list.get(position).getJunjia()) + "元/" + list.get(position).getUnit1());
            return convertView;
        }
    }
}
