/*
 * Lists the daily-report entries of one user (parentid) over a date range, fetched 15 at a time
 * and shown in a pull-to-refresh, load-more list. Setup runs once in onCreateView: views are
 * bound, listeners and the date picker are wired, and otherInit reads the fragment arguments to
 * choose the range, the title and whether a cached first page can replace a request. Every request
 * goes through getSortListHttp, which records its page. The reply arrives in handlerMessage, which
 * may cache it and then passes it to httpBackInfo. There, the recorded page decides whether the
 * list is replaced or extended. The ispay flag stops replies from being handled once the fragment
 * is destroyed.
 */
package com.pelreren.pelreren.main.sign;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.Adapter_Report_List;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日报下属的所有人
 *
 */

public class Fragment_Report_All extends Fragment
        implements View.OnClickListener, AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Root view kept across onCreateView calls, so the list and its state are built only once.
     */
    private View view;
    private XutilsHttpUtil xhu = null;
    private ImageView back;
    private RequestParams params;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private TextView titleName;
    private RelativeLayout top_relat;
    /**
     * Chooses the mode in otherInit. An empty value uses the range from the arguments; "zidingyi"
     * uses the current month and shows the editable start and end fields.
     */
    private String src;
    private String parentid;
    private String parentname;
    private String month = "";
    private String startdate = "";
    private String enddate = "";
    private TextView text2time;
    private TextView text1time;
    private LinearLayout layoutTime;
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
    private Adapter_Report_List adapter;
    /**
     * Page of the last request. httpBackInfo reads it to choose between replacing and appending,
     * and handlerMessage reads it to decide whether to cache.
     */
    private int currentPage = 1;
    private Dialog dialog;
    private int MAX_LOAD_COUNT = 10;
    /**
     * Page requested by the next load-more, recomputed from the list size after each successful
     * reply.
     */
    private int nextPage;
    private int currentPos;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TimeSelect timeSelect;
    /**
     * Field the date picker edits: "1" means the start field (text1time); any other value means
     * the end field.
     */
    private String timeType;
    private String httpType;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive afterwards.
     */
    private boolean ispay = true;
    private String zhuYingJson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built only on the first call. Later calls return the same view, which keeps
        // the loaded list.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container,
                    false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    protected void findById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view
                .findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        top_relat = (RelativeLayout) view.findViewById(R.id.top_relat);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);
        top_relat.setVisibility(View.VISIBLE);
    }

    protected void click() {
        back.setOnClickListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {

            @Override
            public void timeOut(String time) {
                // The picked date is compared with the other field through Utils.dateLongYMD, and
                // the integer result decides. A new start is refused when the result is positive,
                // and a new end when it is negative. An accepted date updates its field and
                // reloads from page 1 with the new range.
                if (timeType.equals("1")) {
                    int intTime = Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time));
                    if (intTime > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                    } else {
                        text1time.setText(time);
                        zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
                    }
                } else {
                    int intTime = Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time));
                    if (intTime < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                    } else {
                        text2time.setText(time);
                        zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
                    }
                }

            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT); // 控制加载圆圈样式
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);// 控制加载圆圈轨迹位置
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1, so the list is cleared when the
                // reply arrives.
                getSortListHttp(1);
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
                swipeRefreshLayout));
    }

    protected void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Arguments are required. month is read here and compared with the current month below, so
        // it must be present.
        Bundle bundle = getArguments();
        src = bundle.getString("src");
        parentid = bundle.getString("parentid");
        parentname = bundle.getString("parentname");
        month = bundle.getString("month");
        if (Utils.isEmpty(src)) {
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            titleName.setText(month + " " + parentname + "的日志");
        } else if (src.equals("zidingyi")) {

            // In the "zidingyi" mode the default range is the current month's start and end from
            // Utils, and these also fill the two date fields.
            startdate = Utils.getCurrentMonDay("start");
            enddate = Utils.getCurrentMonthDay("end");
            layoutTime.setVisibility(View.VISIBLE);
            titleName.setText("自定义" + parentname + "的日志");
            text1time.setText(startdate);
            text2time.setText(enddate);
        }
        // The cache is used only for a month other than the current one and while the date fields
        // are hidden. Its key joins the class name, parentid and startdate, the same key
        // handlerMessage writes.
        if (!month.equals(Utils.getCurrentTime_YM()) && layoutTime.getVisibility() == View.GONE) {//不是当前月，执行缓存
            if (!Utils.isEmpty(Utils.jsonFromTxt(getActivity(), "Fragment_Report_All" + parentid + startdate))) {//缓存有值
                httpBackInfo(Utils.jsonFromTxt(getActivity(), "Fragment_Report_All" + parentid + startdate));
            } else {//缓存无值,网络请求
                // setRefreshing is posted to the view's queue instead of being called directly, so
                // it runs after the current setup finishes.
                swipeRefreshLayout.post(new Runnable() {

                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp(1);
            }
        } else {//当前月，网络请求
            swipeRefreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getSortListHttp(1);
        }
    }

    private void zidingyiHttp(String start, String end) {
        startdate = start;
        enddate = end;
        // The loading dialog is kept in the dialog field so handlerMessage can dismiss it when the
        // reply arrives.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        getSortListHttp(1);
    }

    private void getSortListHttp(int currentPage) {
        // Storing the page here is what tells httpBackInfo whether to clear the list, so every
        // request has to go through this method.
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        // maxid carries the page number, and fcount asks for 15 rows. httpBackInfo uses the same
        // 15 to detect the last page and to compute nextPage.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("userid", parentid);
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Daily2&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            String state = object.getString("state");
            // A state of "false" shows the server's msg and leaves the list unchanged.
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
                listView.onLoadMoreComplete();
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                // Page 1 replaces the content; later pages are appended.
                if (currentPage == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(object.getString("data"), type);
                list.addAll(listTemp);
                // When the list stays empty, the no-data text is shown and the load-more setting
                // is left unchanged. Otherwise, a page shorter than 15 rows turns load-more off.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // Page 1 gets a fresh adapter; later pages only notify the existing one, so a
                // page-1 reply must already have been handled.
                if (currentPage == 1) {
                    adapter = new Adapter_Report_List(getContext(), list, "all");
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // For example, 30 rows give ceil(30 / 15) + 1 = 3, and 31 rows give ceil(2.07) + 1
                // = 4.
                nextPage = (int) (Math.ceil((double) list.size()
                        / 15.0) + 1);
            }
        } catch (JSONException e) {
            // Malformed JSON, or a missing state, msg or data key, ends up here and is treated
            // like a network failure.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            DialogFactory.showToast(getActivity(),
                    getResources().getString(R.string.internet_less));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        currentPos = position - 1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        currentPos = position;
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries data and has result code 0 triggers a reload from page 1.
        if (data != null) {
            if (resultCode == 0) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are removed and ispay is cleared so no reply touches the views
        // after destruction. The running request is then ended through httpFinish.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void onLoadMore() {
        // Continues from the page computed after the last successful reply.
        getSortListHttp(nextPage);
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply, success or failure, dismisses the loading dialog and stops the refresh
        // spinner.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    // A successful first page for a past month, with the date fields hidden, is
                    // saved before parsing under the same key that otherInit reads.
                    if (!month.equals(Utils.getCurrentTime_YM()) && layoutTime.getVisibility() == View.GONE && currentPage == 1) {
                        Utils.jsonToTxt(getActivity(), msg.obj.toString(), "Fragment_Report_All" + parentid + startdate);
                    }
                    httpBackInfo(msg.obj.toString());
                    break;
                // 404 is handled as a failed request. The list keeps its rows, and the no-data
                // text is shown only when the list is empty.
                case 404:
                    listView.onLoadMoreComplete();
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(),
                            getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
