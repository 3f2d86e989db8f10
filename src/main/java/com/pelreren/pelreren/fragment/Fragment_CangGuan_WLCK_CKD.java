/*
 * Shows a paged, pull-to-refresh list of Entity_Work records from the FindWuLiaoByKu2 action, with
 * a fixed state of 100 and an optional search keyword. The list is bound to
 * Adapter_WorkShop_DLWuLiao in storekeeper mode. The first page is requested as soon as the view
 * is built, and responses come back as Messages to handlerMessage. There, code 200 runs
 * httpBackInfo to merge the page into list, then adapterInit binds or refreshes the adapter and
 * computes nextPage. A tap marks a row read through Order_yidu, allHasReadHttp marks every row
 * read, and onActivityResult drops a handled row and asks the parent fragment to reload its
 * red-point counts.
 */
package com.pelreren.pelreren.fragment;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_WorkShop_DLWuLiao;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CangGuan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Class: Fragment_CangGuan_WLCK_CKD
 * @Description: 仓管物料出库出库单
 */
public class Fragment_CangGuan_WLCK_CKD extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Helper for the latest request. getListHttp points it at listXhu, allHasReadHttp points it at
     * a new helper, and changeHasReadHttp1 sends through whichever is current.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Created on the first list request and reused for every later page, refresh and search.
     */
    private XutilsHttpUtil listXhu = null;
    /**
     * Page of the request in flight, sent as maxid. A page-1 response replaces list instead of
     * appending.
     */
    private int currentPage = 1;
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * The adapter holds this same instance, so it is changed in place.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    /**
     * Last response minus the rows whose id is already in list.
     */
    private ArrayList<Entity_Work> listchange = new ArrayList<>();
    private Adapter_WorkShop_DLWuLiao adapter;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private TextView noData;
    private int nextPage, currentPos;
    private RequestParams params;
    /**
     * Cleared in onDestroy so handlerMessage ignores late responses.
     */
    private boolean ispay = true;
    private Dialog dialog;

    //搜索用到的参数
    private String kwStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeping the inflated view makes setup and the first request run once per fragment
        // instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);

            findById();
            click();
            otherInit();
        }
        return view;

    }

    public void findById() {

        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {

        listView.setOnItemClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    /**
     * Stores the keyword for this and every later request, then restarts from page 1 behind a
     * loading dialog that handlerMessage dismisses.
     */
    public void getSearchHttp(String kw) {
        //将前台传过来的要搜索的数据缓存起来。
        this.kwStr = kw;

        //开始搜索网络请求
        dialog = new DialogFactory().loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // The spinner starts after layout and covers the first request. A 200 or 404 in
        // handlerMessage turns it off.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                    }
                                }
        );
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            // A pull reloads the parent's red-point counts as well as page 1.
            @Override
            public void onRefresh() {
                ((Fragment_CangGuan) getParentFragment()).getRedPointHttp();
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * The handler holder must exist before getListHttp builds listXhu with it.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getListHttp(1);
    }

    /**
     * @Method：getListHttp
     * @Description：初始化网络下载数据，i为要请求的页码
     */
    private void getListHttp(int i) {
        currentPage = i;
        if (listXhu == null)
            listXhu = new XutilsHttpUtil(getContext(), handlerHolder);
        xhu = listXhu;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // Page number goes out as maxid, with 10 rows per page to match the checks in adapterInit.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "10");
        //搜索关键字
        params.addQueryStringParameter("kw", kwStr);
        //状态id
        params.addQueryStringParameter("state", "100");
        xhu.xutilsHttp("account=APP_ACCOUNT&act=FindWuLiaoByKu2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * @return void
     * @Method: httpBackInfo
     * @Description: 网络请求回来的数据分析
     */
    private void httpBackInfo(String httpBackInfo) {
        try {
            JSONObject object = new JSONObject(httpBackInfo);
            // Only the string false is a failure. A missing key throws JSONException, which is
            // printed and leaves list as it was.
            if (object.getString("state").equals("false")) {
                new Dialog_CenterQue(getActivity(), object.getString("msg")).dialog();
            } else {
                Type listCarType = new TypeToken<List<Entity_Work>>() {
                }.getType();
                Gson gson = new Gson();
                // A page-1 response replaces the list, so refreshes and searches drop old rows.
                if (currentPage == 1)
                    list.clear();
                listTemp = gson.fromJson(object.getString("data"), listCarType);
                listchange.clear();
                listchange.addAll(listTemp);
                // Rows of the new page whose id already appears in list are dropped before
                // appending, and only for pages up to 10. For example, with 20 rows held and page
                // 3 returning 10 rows, 3 of them already shown, 7 are appended for 27.
                if (!list.isEmpty()) {
                    if (currentPage <= 10) {
                        for (int i = 0; i < listTemp.size(); i++) {
                            for (int j = 0; j < list.size(); j++) {
                                if (listTemp.get(i).getId().equals(list.get(j).getId())) {
                                    listchange.remove(listTemp.get(i));
                                }
                            }
                        }
                        list.addAll(listchange);
                    } else {
                        list.addAll(listTemp);
                    }
                } else {
                    list.addAll(listTemp);
                }

                adapterInit();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * @return void
     * @Method: adapterInit
     * @Description: 适配设置
     */
    private void adapterInit() {
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // Fewer than 10 rows switches load-more off.
            if (listTemp.size() < 10) {//返回的listTemp小于10说明没数据了
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 binds a fresh adapter to list, and later pages only notify it.
        if (currentPage == 1) {
            adapter = new Adapter_WorkShop_DLWuLiao(getContext(), list, "storekeeper");
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // Derived from the rows held, not from currentPage: 27 rows gives ceil(2.7)+1 = 4.
        nextPage = (int) (Math.ceil(list.size() / 10.0) + 1);
    }


    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List indexes are one lower than the positions reported here.
        currentPos = position - 1;
        // Only unread rows (ifhasread 0) are reported. The flag is set locally first so the row
        // redraws at once.
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
            changeHasReadHttp1(list.get(currentPos).getId());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * @return void
     * @Method: changeHasReadHttp1
     * @Description: 点击某一项时改变该消息的阅读状态请求
     */
    private void changeHasReadHttp1(String orderId) {
        // Sends through the current xhu, and the reply arrives as message 202.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("orderid", orderId);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=APP_ACCOUNT&act=Order_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Only shows failures. The local read flag is not reverted.
     */
    private void readBackInfo(String httpBackInfo) {
        try {
            JSONObject object = new JSONObject(httpBackInfo);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * @return void
     * @Method: allHasReadHttp
     * @Description: 忽略所有消息网络请求
     */
    public void allHasReadHttp() {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        // Replaces xhu with a separate helper. The next getListHttp points xhu back at listXhu.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // ftype is fixed at 3 for this list.
        params.addQueryStringParameter("ftype", "3");
        xhu.xutilsHttp_4("account=APP_ACCOUNT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * @return void
     * @Method: allHasReadBackInfo
     * @Description: 忽略所有消息回来的数据分析
     */
    private void allHasReadBackInfo(String httpBackInfo) {
        try {
            JSONObject object = new JSONObject(httpBackInfo);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
            } else {
                // Every unread row is flipped locally once the server confirms.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIfhasread().equals("0"))
                        list.get(i).setIfhasread("1");
                }
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Result code 2 removes the row named by the pos extra, and in every such case the
            // parent then reloads its red-point counts.
            if (resultCode == 2) {
                // Integer.parseInt yields an int, so the index overload of remove is used. pos
                // must be a valid index, and non-numeric input throws NumberFormatException.
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                adapter.notifyDataSetChanged();
                // An emptied list reloads page 1, with the spinner posted to show during the
                // request.
                if (list.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                    //加载网络数据
                    swipeRefreshLayout.post(new Runnable() {
                        @Override public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getListHttp(1);
                }
                ((Fragment_CangGuan) getParentFragment()).getRedPointHttp();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Queued messages are dropped and ispay is cleared, so handlerMessage ignores anything
        // delivered afterwards. httpFinish is called on the helper xhu holds at this point.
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
            // Dismissed for every message code.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200: {//获取列表数据
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                }
                case 202: {//某一条消息点击之后改变该消息已阅状态
                    readBackInfo(msg.obj.toString());
                    break;
                }
                case 204: {//忽略全部
                    allHasReadBackInfo(msg.obj.toString());
                    break;
                }
                // On failure the spinner and footer are reset, and load-more is re-enabled so the
                // user can retry. Rows already shown are kept.
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0)
                        noData.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

}
