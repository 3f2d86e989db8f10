/*
 * Shows a list of per-employee money rows for one month, or for a start/end date range when the
 * "src" argument is "zidingyi", and opens a detail screen for the tapped row. otherInit reads the
 * fragment arguments and sends the first request through XutilsHttpUtil. The reply comes back to
 * handlerMessage through the HandlerHolder, and httpBackInfo turns it into Entity_Supplier rows
 * for Adapter_Table_KuaiJi. The month, startdate and enddate fields are shared by every request
 * and by the item click that hands them on to the detail screen.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Table_KuaiJi;
import com.pelreren.pelreren.entity.Entity_Supplier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财务    分利明细列表
 */
public class Fragment_Table_KuaiJi_FanLi extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Cached root view; onCreateView inflates and wires it only when it is null, so a later call
     * reuses it and sends no new request.
     */
    private View view;
    private XutilsHttpUtil xhu = null;
    private ImageView back, imgadd;
    private ListView listView;
    private TextView nodata, titleName, addText;
    private LinearLayout addLayout, layoutTime;
    private TextView text1time, text2time;
    private TimeSelect timeSelect;
    private Dialog dialog;

    private int currentPos;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * src picks the screen mode: empty gives a month title, "zidingyi" shows the date pickers;
     * startdate and enddate stay "" unless that mode sets them.
     */
    private String src;//根据别的界面跳转过来，动态修改界面
    private String parentid;//月结id
    private String parentname;//月结名称
    private String month = "";
    private String startdate = "";
    private String enddate = "";

    private String zhuYingJson;
    /**
     * Starts empty so the size checks in the error paths work before any reply; each successful
     * reply replaces it.
     */
    private ArrayList<Entity_Supplier> list = new ArrayList<>();
    private Adapter_Table_KuaiJi adapter;

    /**
     * "1" marks the start-date picker and any other value the end-date picker; onClick sets it
     * before opening the picker so timeOut knows which text to check and update.
     */
    private String timeType;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private String httpType;
    private RequestParams params;

    /**
     * Cleared in onDestroy so a handler message that is already being delivered no longer touches
     * the views.
     */
    private boolean ispay = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_client_wuliu_list, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    protected void findById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgadd = (ImageView) view.findViewById(R.id.img_se);
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
        addText = (TextView) view.findViewById(R.id.addText);

        //自定义时间
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);

        addLayout.setVisibility(View.GONE);
        imgadd.setVisibility(View.GONE);
    }

    protected void click() {
        addLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);


        swipeRefreshInit();
        // One picker serves both date texts; the listener uses timeType to decide which one the
        // picked date replaces.
        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String date) {
                //比较两次时间，开始时间不能晚于结束时间
                if (timeType.equals("1")) {
                    // The picked start date is compared with the current end text through
                    // Utils.dateLongYMD, whose result is parsed as an int; a positive value
                    // rejects the pick with a toast and leaves the text unchanged, otherwise the
                    // list is requested again with both dates.
                    int i = Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), date));
                    if (i > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                    } else {
                        text1time.setText(date);
                        zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
                    }
                } else {
                    // For the end picker the picked date is compared with the start text; a
                    // negative result rejects it, otherwise the end text is updated and the list
                    // requested again.
                    int i = Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), date));
                    if (i < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                    } else {
                        text2time.setText(date);
                        zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
                    }
                }
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner starts after layout; it shows while the first request from
        // otherInit runs and is stopped in handlerMessage.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //重置，并且更新列表
                getSortListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    protected void otherInit() {
        // Must exist before the first request, because XutilsHttpUtil is built with it to deliver
        // the reply.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // A missing arguments bundle makes the next line throw a NullPointerException; month and
        // parentname are read only from it.
        Bundle bundle = this.getArguments();
        src = bundle.getString("src");
        parentid = bundle.getString("parentid");
        parentname = bundle.getString("parentname");
        month = bundle.getString("month");

        // For a src that is neither empty nor "zidingyi", the title and the date row keep their
        // layout values while the request still runs.
        if (Utils.isEmpty(src)) {
            titleName.setText(month + " " + parentname);
        } else if (src.equals("zidingyi")) {
            startdate = Utils.getCurrentMonDay("start");
            enddate = Utils.getCurrentMonthDay("end");
            layoutTime.setVisibility(View.VISIBLE);
            titleName.setText("自定义" + parentname);
            text1time.setText(startdate);
            text2time.setText(enddate);
        }
        //获取列表
        getSortListHttp();
    }

    /**
     * The loading dialog is created only on this path; handlerMessage dismisses it on any reply.
     */
    private void zidingyiHttp(String time1, String time2) {
        startdate = time1;
        enddate = time2;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        getSortListHttp();
    }

    private void getSortListHttp() {
        // A new helper is built for each request; xhu keeps only the latest one, which is the one
        // onDestroy finishes.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        //调用网络
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // month is sent in both modes; in month mode startdate and enddate go out as empty
        // strings.
        params.addQueryStringParameter("fmonth", month);
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Lirunbiao_flcj&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "state" of "false" shows the server's "msg"; otherwise "data" is parsed with Gson, and
     * each row gets id from yuangongid, fname from username and attach from allmoney plus "元". For
     * example, allmoney 120.5 becomes "120.5元". A new adapter is set on each reply.
     */
    private void httpBackInfo(String string) {
        try {
            JSONObject jsonObject = new JSONObject(string);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                String jsonlist = jsonObject.getString("data");
                Type objectType = new TypeToken<List<Entity_Supplier>>() {
                }.getType();
                //最后用Gson解析
                list = new Gson().fromJson(jsonlist, objectType);


                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                //将list对象加上id,fname

                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setId(list.get(i).getYuangongid());
                    list.get(i).setFname(list.get(i).getUsername());
                    list.get(i).setAttach(list.get(i).getAllmoney() + "元");
                }
                adapter = new Adapter_Table_KuaiJi(getActivity(), list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            DialogFactory.showToast(getActivity(), "数据解析失败");
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in findById.
        if (v == back) {
            getActivity().finish();
        } else if (v == addLayout) {
        } else if (v == text1time) {
            timeType = "1";
            timeSelect.getTime();
        } else if (v == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly, which is the same list the current adapter shows.
        currentPos = position;

        Intent intent = new Intent();
        intent.setClass(getActivity(), Activity_Table_FeiYong_FanLiZhangDan.class);

        intent.putExtra("month", month);
        intent.putExtra("startdate", startdate);
        intent.putExtra("enddate", enddate);
        // Passes the id and fname that httpBackInfo copied from yuangongid and username.
        intent.putExtra("parentid", list.get(currentPos).getId());//员工编号
        intent.putExtra("parentname", list.get(currentPos).getFname());//员工名称
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 equals Activity.RESULT_CANCELED; with non-null data the list is reloaded
        // with the same parameters and the spinner is shown again.
        if (data != null && resultCode == 0) {
            //重新获取http
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getSortListHttp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped first, then ispay is cleared and the last request is
        // finished, so no reply reaches the views after destroy.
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
        // Every message dismisses the dialog and stops the spinner. 404 shows the network toast
        // and shows the empty view if no rows are loaded, 200 passes msg.obj as text to
        // httpBackInfo, and other codes do nothing more.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    String json = msg.obj.toString();
                    httpBackInfo(json);
                    break;
            }
        }
    }
}
