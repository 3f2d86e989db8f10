/*
 * Shows a sales staff list for one report type in a pull-to-refresh ListView, which can be
 * filtered by keyword and by department, post and level. Data goes through one path:
 * getStateListHttp sends the request through XutilsHttpUtil, the reply comes back as a Message in
 * handlerMessage, and listBackInfo parses it into list and builds a new adapter. At start,
 * otherInit shows the last unfiltered reply cached on disk under a key built from type1, so the
 * list appears before any network call. The three header layouts each cycle a label when tapped,
 * re-sort list at certain steps and then tell the adapter to switch its displayed column.
 */
package com.pelreren.pelreren.main.tongshi;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_TableToday_SaleMan;
import com.pelreren.pelreren.common.Pop_Select_Staff;
import com.pelreren.pelreren.entity.Entity_Table_SaleMan;
import com.pelreren.pelreren.entity.StepEntity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.StepDataDao;
import com.pelreren.pelreren.utils.TimeUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for view clicks and for HandlerUtils messages, so both UI events and network replies
 * come back to this one object.
 */
public class Fragment_Main_SaleManFrag extends Fragment implements
        View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private TextView signType, reportType, search, signState, nodata;
    private LinearLayout signStateLayout, signTypeLayout, reportLayout, nameLayout, searchLayout, titleLayout;
    private EditText searchEdit;
    private ImageView searchDel, imgSearch;
    /**
     * Empty strings mean no filter; they are still sent as empty query parameters, and only when
     * all three are empty is a reply written to the cache.
     */
    private String departId = "", postId = "", levelId = "";
    private Pop_Select_Staff popSelect;
    private ListView listView;
    private Adapter_TableToday_SaleMan adapter;
    /**
     * Replaced by a new list from Gson on each successful parse, so the sorts in onClick work on
     * the list from the most recent load.
     */
    private ArrayList<Entity_Table_SaleMan> list = new ArrayList();
    private XutilsHttpUtil xhu = null;
    private Dialog dialog;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private RequestParams params;
    /**
     * type1 comes from the fragment arguments and is used both as the request's type parameter and
     * as the suffix of the cache key.
     */
    private String type1, src;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cleared in onDestroy so that any reply arriving after destruction is ignored in
     * handlerMessage.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field, so finding views, wiring listeners and loading the
        // cache run once per fragment instance, even when the view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_table_today, container,
                    false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    private void findById() {
        search = (TextView) view.findViewById(R.id.search);
        nodata = (TextView) view.findViewById(R.id.noData);
        signState = (TextView) view.findViewById(R.id.signState);
        signType = (TextView) view.findViewById(R.id.signType);
        reportType = (TextView) view.findViewById(R.id.reportType);
        nameLayout = (LinearLayout) view.findViewById(R.id.nameLayout);
        listView = (ListView) view.findViewById(R.id.listView);
        signStateLayout = (LinearLayout) view
                .findViewById(R.id.signStateLayout);
        signTypeLayout = (LinearLayout) view
                .findViewById(R.id.signTypeLayout);
        reportLayout = (LinearLayout) view
                .findViewById(R.id.reportLayout);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        searchDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgSearch = (ImageView) view.findViewById(R.id.img_search);
        titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
    }

    private void click() {
        imgSearch.setOnClickListener(this);
        signStateLayout.setOnClickListener(this);
        signTypeLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        search.setOnClickListener(this);
        swipeRefreshInit();
        searchDel.setOnClickListener(this);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Scales the spinner while it appears and stops it 100 pixels from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh() {
                getStateListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Requires arguments that contain "type": type1 is used as a string in the cache key, and
     * later in listBackInfo through type1.equals.
     */
    private void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bun = getArguments();
        type1 = bun.getString("type");
        src = bun.getString("src");
        // The search icon is hidden for the "jingli" source, but it stays in the layout because
        // INVISIBLE keeps its space.
        if (!Utils.isEmpty(src)) {
            if (src.equals("jingli")) {
                imgSearch.setVisibility(View.INVISIBLE);
            }
        }
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        // A cached reply is shown right away; without one, the no-data hint prompts the user to
        // pull down, because no request is sent at start.
        if (!Utils.isEmpty(Utils.jsonFromTxt(getActivity(), "Fragment_Main_SaleManFrag" + type1))) {
            listBackInfo(Utils.jsonFromTxt(getActivity(), "Fragment_Main_SaleManFrag" + type1));
        } else {
            nodata.setText("下拉可刷新/加载新数据");
            nodata.setVisibility(View.VISIBLE);
        }
        popSelect = new Pop_Select_Staff(getContext(), handlerHolder);
        // Picking department, post and level in the pop-up stores the three ids and reloads at
        // once; unlike the search paths, no loading dialog is shown here.
        popSelect.SetOnGetIdListener(new Pop_Select_Staff.OnGetIdListener() {
            @Override
            public void getId(String departid, String postid, String levelid) {
                departId = departid;
                postId = postid;
                levelId = levelid;
                getStateListHttp();
            }
        });
    }

    /**
     * Toggles the search bar. Closing it clears the keyword and reloads the unfiltered list with a
     * loading dialog; opening it focuses the field and shows the keyboard.
     */
    public void getSearchLayout() {// 搜索栏
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            Utils.hideInput(getActivity(), searchLayout);
            dialog = DialogFactory.loadDialogBlack(getActivity(),
                    getString(R.string.isloading));
            searchEdit.setText("");
            getStateListHttp();
        } else {
            searchEdit.requestFocus();
            searchLayout.setVisibility(View.VISIBLE);
            Utils.toggleInput(getActivity());
        }
    }

    /**
     * Builds a fresh parameter set on each call from the current keyword, filter ids and type1, so
     * a reload always reflects the present UI state.
     */
    private void getStateListHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("departid", departId);
        params.addQueryStringParameter("postid", postId);
        params.addQueryStringParameter("levelid", levelId);
        params.addQueryStringParameter("type", type1);
        // Adds today's step count from the local step store, or "-1" when no record exists for the
        // current date.
        StepEntity stepEntity = new StepDataDao(getContext())
                .getCurDataByDate(TimeUtil.getCurrentDate());
        if (stepEntity != null) {
            params.addQueryStringParameter("stepcount", stepEntity.getSteps());
        } else {
            params.addQueryStringParameter("stepcount", "-1");
        }
        xhu.xutilsHttp("account=APP_ACCOUNT&act=getYWYCurrentRecord&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void listBackInfo(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            // A reply with state "false" returns before list.clear(), so the rows already shown
            // stay on screen.
            if (obj.getString("state").equals("false")) {
                return;
            }
            list.clear();
            titleLayout.setVisibility(View.VISIBLE);
            // The TypeToken keeps the generic element type, so Gson builds Entity_Table_SaleMan
            // objects instead of untyped maps.
            java.lang.reflect.Type type = new TypeToken<List<Entity_Table_SaleMan>>() {
            }.getType();
            list = new Gson().fromJson(obj.getString("data"), type);
            // Moves the current user's row to the top. For example, with [A, B, C] and C as the
            // user at i=2: add(0, C) gives [C, A, B, C], then remove(3) drops the old copy and
            // leaves [C, A, B].
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getUserid().equals(UserData.UserId(getContext()))) {
                    list.add(0, list.get(i));
                    list.remove(i + 1);
                    break;
                }
            }
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // The previous adapter is told to cancel its long-press state before a new adapter
            // replaces it.
            if (adapter != null) {
                adapter.cancelLongState();
            }
            adapter = new Adapter_TableToday_SaleMan(getContext(), list);
            listView.setAdapter(adapter);
            // Type "14" switches the adapter into its history mode.
            if (type1.equals("14")) {
                adapter.setType("Activity_Table_History_SaleMan");
            }
            // A fresh adapter starts from the default columns, so the three header labels are
            // reset to their first values to match.
            signState.setText("今日状态");
            signType.setText("今日陌拜");
            reportType.setText("本月销量");
        } catch (JSONException ex) {
            System.out.println(ex.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // The state header cycles through three labels; the sort by work age runs only on the step
        // from the second label to "工龄", and the adapter is told to switch in every case.
        if (v == signStateLayout) {
            if (signState.getText().toString().equals("今日状态")) {
                signState.setText("签到设备");
            } else if (signState.getText().toString().equals("签到设备")) {
                // The comparator builds a from rhs and b from lhs, so the order is descending.
                // Work ages 3 (lhs) and 7 (rhs) give 7.compareTo(3) > 0, and 7 is placed first.
                // Empty values count as 0.
                Collections.sort(list, new Comparator<Entity_Table_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public int compare(Entity_Table_SaleMan lhs,
                                       Entity_Table_SaleMan rhs) {
                        Double a = new Double(nullToZero(rhs.getWorkage()));
                        Double b = new Double(nullToZero(lhs.getWorkage()));
                        return a.compareTo(b);
                    }
                });
                signState.setText("工龄");
            } else if (signState.getText().toString().equals("工龄")) {
                signState.setText("今日状态");
            }
            if (adapter != null) {
                adapter.getDevice();
            }
        } else if (v == signTypeLayout) {
            // This header only cycles its three labels and calls getTime; it does not reorder
            // list.
            if (signType.getText().toString().equals("今日陌拜")) {
                signType.setText("潜客回访");
            } else if (signType.getText().toString().equals("潜客回访")) {
                signType.setText("老客回访");
            } else if (signType.getText().toString().equals("老客回访")) {
                signType.setText("今日陌拜");
            }
            if (adapter != null) {
                adapter.getTime();
            }
        } else if (v == reportLayout) {
            // The report header cycles through four labels; any label other than the first three
            // (that is, "计步") leads to a descending sort by allmoney and a return to "本月销量".
            if (reportType.getText().toString().equals("本月销量")) {
                reportType.setText("日志");
            } else if (reportType.getText().toString().equals("日志")) {
                reportType.setText("心情");
            } else if (reportType.getText().toString().equals("心情")) {
                reportType.setText("计步");
            } else {
                Collections.sort(list, new Comparator<Entity_Table_SaleMan>() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public int compare(Entity_Table_SaleMan lhs,
                                       Entity_Table_SaleMan rhs) {
                        Double a = new Double(nullToZero(rhs.getAllmoney()));
                        Double b = new Double(nullToZero(lhs.getAllmoney()));
                        return a.compareTo(b);
                    }
                });
                reportType.setText("本月销量");
            }
            if (adapter != null) {
                adapter.getReport();
            }
        } else if (v == nameLayout) {
            popSelect.showAsDropDown(v);
        } else if (v == imgSearch) {// 搜索
            // Same behaviour as getSearchLayout, except that the keyboard is hidden using the
            // tapped icon.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(getActivity(), v);
                dialog = DialogFactory.loadDialogBlack(getActivity(),
                        getString(R.string.isloading));
                searchEdit.setText("");
                getStateListHttp();
            } else {
                searchEdit.requestFocus();
                searchLayout.setVisibility(View.VISIBLE);
                Utils.toggleInput(getActivity());
            }
        } else if (v == search) {
            // Searches with the current keyword text and keeps the search bar open.
            dialog = DialogFactory.loadDialogBlack(getActivity(),
                    getString(R.string.isloading));
            getStateListHttp();
        } else if (v == searchDel) {
            // Only clears the text; no reload is sent until search is tapped or the bar is closed.
            searchEdit.setText("");
        }
    }

    /**
     * Any reply that is not valid JSON or has no "state" field counts as not OK, so it is never
     * cached.
     */
    private boolean isStateOk(String json) {
        try {
            return !new JSONObject(json).getString("state").equals("false");
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Turns empty sort values into "0", so rows without a value sort as zero.
     */
    private String nullToZero(String t) {
        if (Utils.isEmpty(t)) {
            return "0";
        } else {
            return t;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped, and the HTTP helper is told to finish, so that no
        // reply reaches views after destruction.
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
        // For every message that is handled, the loading dialog and the refresh spinner are
        // stopped before the reply code is checked.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    // The reply is cached only when there is no keyword and no department, post or
                    // level filter, and not when it is an error (state false). The file keyed by type1
                    // therefore always holds the unfiltered list that otherInit shows on the next start.
                    if (Utils.isEmpty(searchEdit.getText().toString()) && Utils.isEmpty(departId) && Utils.isEmpty(postId) && Utils.isEmpty(levelId)
                            && isStateOk(msg.obj.toString())) {
                        Utils.jsonToTxt(getActivity(), msg.obj.toString(), "Fragment_Main_SaleManFrag" + type1);
                    }
                    listBackInfo(msg.obj.toString());
                    break;
                // On failure, the no-data hint appears only if nothing is listed, so rows from
                // earlier or cached loads stay visible along with the toast.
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
