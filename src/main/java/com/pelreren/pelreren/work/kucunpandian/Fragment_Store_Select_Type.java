/*
 * Lists the storage locations of one material type and opens the stock-check product list for the
 * location tapped. Arguments give src and ftype. otherInit then requests locations filtered by
 * company, ftype and an optional keyword, and handlerMessage parses code 200 replies in
 * httpBackInfo and answers 404 with a toast. getSearchHttp lets the host rerun the same request
 * with a keyword behind a loading dialog. When src is "storemanager", the request adds type 1,
 * each row also keeps its head user, and tapped rows open the next screen with src "kucunpandian"
 * instead of "kucunhedui".
 */
package com.pelreren.pelreren.work.kucunpandian;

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
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User_Post;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按类型选择库位
 */

public class Fragment_Store_Select_Type extends Fragment implements AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Cached so that onCreateView inflates and initialises only once; a recreated view hierarchy
     * reuses this view and the loaded list.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;
    /**
     * currentPage and nextPage are not read by any code here; the request always asks for the full
     * list with an empty maxid.
     */
    private int currentPage = 1;
    private int currentPos, nextPage;
    /**
     * Cleared and refilled on each successful reply; the adapter and onItemClick both index into
     * it.
     */
    private ArrayList<Entity_Company> list = new ArrayList<Entity_Company>();
    private ArrayList<Entity_Work> listchange = new ArrayList<Entity_Work>();
    private Adapter_User_Post adapter;
    private Dialog dialog;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private RequestParams params;
    /**
     * kwStr stays null until a search is made; the request then sends an empty keyword.
     */
    private String src = "", kwStr, ftype = "", parentid = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * 获取资源ID
     */
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
    }

    /**
     * 点击、加载监听
     */
    public void click() {
        listView.setOnItemClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        /**
         * 下拉刷新
         */
        swipeRefreshInit();
    }

    /**
     * 搜索
     *
     * @param search
     */
    public void getSearchHttp(String search) {
        // The keyword is kept in kwStr, so later pull-to-refresh requests repeat the same search
        // until a new one is made.
        kwStr = search;
        DialogFactory mDialogFactory = new DialogFactory();
        // The dialog is dismissed in handlerMessage when either a success or a failure reply
        // arrives.
        dialog = mDialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner shows once the view is laid out, matching the request that
        // otherInit sends at start.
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

    /**
     * 初始化
     */
    public void otherInit() {
        // Created before the first request, because XutilsHttpUtil is constructed with it. No
        // request is sent when the fragment has no arguments.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            /**
             * 来源标记与类型
             */
            src = bundle.getString("src");
            ftype = bundle.getString("ftype");
            getListHttp();
        }
    }

    private void getListHttp() {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(getContext()));
        // maxid is always empty, and the list view's load-more is disabled in click, so each
        // request returns and replaces the whole list.
        params.addQueryStringParameter("flag", ftype);
        params.addQueryStringParameter("maxid", "");
        params.addQueryStringParameter("keyword", kwStr == null ? "" : kwStr);
        // Only the store-manager source sends type 1. Other sources omit the parameter entirely
        // rather than sending another value.
        if ("storemanager".equals(src)) {
            params.addQueryStringParameter("type", "1");
        }
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_LibraryByFlag&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 数据操作
     *
     * @param orderData
     */
    private void httpBackInfo(String orderData) {
        try {
            JSONObject root = new JSONObject(orderData);
            // A "false" state shows the server message in a centred dialog and leaves the current
            // list and adapter untouched.
            if (root.getString("state").equals("false")) {
                new Dialog_CenterQue(getActivity(), root.getString("msg")).dialog();
                return;
            }
            // The list is cleared only after a successful state check, so a failed reply does not
            // blank rows already on screen.
            list.clear();
            JSONObject job = root.getJSONObject("data");
            parentid = job.getString("parentid");
            JSONArray jsonArray = job.getJSONArray("detail");
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject tempObj = jsonArray.getJSONObject(i);
                Entity_Company entityCompany = new Entity_Company();
                entityCompany.setId(tempObj.getString("id"));
                if (src != null && !Utils.isEmpty(src) && src.equals("storemanager")) {
                    entityCompany.setSname(tempObj.getString("name"));
                    entityCompany.setHeaduserid(tempObj.getString("headuserid"));
                    // For the store-manager source, the head user's name is stored through
                    // setAttrids and the id through setHeaduserid. The flag field is stored
                    // through setCount for every source.
                    entityCompany.setAttrids(tempObj.getString("headusername"));
                } else {
                    entityCompany.setSname(tempObj.getString("name"));
                }
                entityCompany.setCount(tempObj.getString("flag"));
                list.add(entityCompany);
            }
            if (list.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
            // A new adapter is built for each reply over the same list object.
            adapter = new Adapter_User_Post(getContext(), list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 条目点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted down by one before indexing the list, so position 1 opens list
        // entry 0. This treats the list view's first position as a row ahead of the data.
        currentPos = position - 1;
        Intent intent = new Intent(getContext(), Activity_Store_Product_List_KCPD.class);
        if (src != null && !Utils.isEmpty(src) && src.equals("storemanager")) {
            intent.putExtra("src", "kucunpandian");
        } else {
            intent.putExtra("src", "kucunhedui");
        }
        intent.putExtra("type", ftype);
        // Maps ftype "1" to "4" to the four material-type names shown on the next screen. Any
        // other ftype leaves typename unset.
        if (ftype.equals("1")) {
            intent.putExtra("typename", "原料");
        } else if (ftype.equals("2")) {
            intent.putExtra("typename", "辅料");
        } else if (ftype.equals("3")) {
            intent.putExtra("typename", "包材");
        } else if (ftype.equals("4")) {
            intent.putExtra("typename", "半成品");
        }
        intent.putExtra("storeid", list.get(currentPos).getId());
        intent.putExtra("storename", list.get(currentPos).getSname());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The loading dialog from getSearchHttp is dismissed for every message, whichever case
            // follows.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    /**
                     * 成功
                     */
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    /**
                     * 失败
                     */
                    swipeRefreshLayout.setRefreshing(false);
                    // On failure the list view's load-more state is also reset and re-enabled. The
                    // no-data text is shown only if nothing was loaded earlier, so old rows stay
                    // visible.
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }
}
