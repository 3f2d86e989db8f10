/*
 * Lists work records requested with state "1000", fifteen rows per page, loading page 1 as soon as
 * the view is created and then more as the user scrolls or pulls to refresh. Requests go through
 * XutilsHttpUtil clients built on handlerHolder, and handlerMessage sends each reply by code to
 * the list parser (200), the single-read handler (202), the all-read handler (204) or the
 * network-failure branch (404). The shared list, currentPage, nextPage and adapterPlanning carry
 * the loaded state between calls. A page-1 reply rebuilds the adapter, and later pages append to
 * list with duplicate ids filtered. Tapping an unread row marks it read locally and on the server,
 * and allHasReadHttp marks all of them.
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
import com.pelreren.pelreren.adapter.Adapter_Production_Planning;
import com.pelreren.pelreren.entity.Entity_Work;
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

public class Fragment_SCKD_Planning_Quan extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private PullRefreshAndLoadMoreListView listView;
    /**
     * Inflated once and reused, so setup and the first load run only on the first onCreateView.
     */
    private View view;
    /**
     * Sent as "kw" on every list request until getSearchHttp replaces it.
     */
    private String kwStr = "";
    /**
     * Page of the latest list request; httpBackInfo uses it to decide between rebuilding and
     * appending.
     */
    private int currentPage = 1;
    private RequestParams params;
    /**
     * Client of the most recent request; onDestroy finishes only this one, and changeHasReadHttp1
     * sends through it.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Built on the first list request and reused for every page.
     */
    private XutilsHttpUtil listXhu = null;
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * Rows on screen; the adapter wraps this same list object.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    /**
     * Working copy of the latest page with already-shown ids removed.
     */
    private ArrayList<Entity_Work> listchange = new ArrayList<>();
    private Adapter_Production_Planning adapterPlanning;
    private Dialog dialog;
    private int currentPos;
    /**
     * Next load-more page, set from the row count after each list reply.
     */
    private int nextPage;
    private TextView nodata;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so that handlerMessage drops later replies.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull-refresh is disabled; SwipeRefreshLayout handles refresh and the list
        // keeps load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);//设置加载圆环旋转颜色
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//设置加载圆环大小
        //　加载圆环的结束位置；两个参数：scale，end
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner shows during the first load started in otherInit; handlerMessage
        // turns it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from page 1, which clears list.
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 接口搜索需要的接口联网操作
     *
     * @param kwStr
     */
    public void getSearchHttp(String kwStr) {
        this.kwStr = kwStr;
        new DialogFactory();
        // Stored in dialog so handlerMessage can dismiss it on the next reply.
        dialog = DialogFactory.loadDialogTran(Fragment_SCKD_Planning_Quan.this.getActivity(),
                getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    public void otherInit() {
        // The holder must exist before any client is created, since each client receives it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        // The first page is requested immediately once the view is built.
        getListHttp(1);
    }

    private void getListHttp(int curPage) {
        currentPage = curPage;
        // The list requests share one client, so a new page request cancels a pending one and a
        // late reply is never read against another page.
        if (listXhu == null)
            listXhu = new XutilsHttpUtil(getContext(), handlerHolder);
        xhu = listXhu;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // maxid is the page number and fcount the page size of 15, which httpBackInfo uses for its
        // load-more and nextPage math.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", 15 + "");
        params.addQueryStringParameter("kw", kwStr);
        // This list asks for state "1000".
        params.addQueryStringParameter("state", "1000");
        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=FindCgdBySC&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Merges a list reply into list according to currentPage, then updates the empty hint, the
     * load-more switch, the adapter and nextPage.
     */
    private void httpBackInfo(String backInfo) {
        try {
            JSONObject Jobject = new JSONObject(backInfo);
            // A "false" state shows the server message and stops the footer without changing list.
            if (Jobject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), Jobject.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }
            Type listType = new TypeToken<List<Entity_Work>>() {
            }.getType();//得到集合的类型
            // Only page 1 clears what is shown.
            if (currentPage == 1) {
                list.clear();
            }
            listTemp = new Gson().fromJson(Jobject.getString("data"), listType);

            listchange.clear();
            listchange.addAll(listTemp);

            // For pages up to 10, rows whose id already appears in list are removed from
            // listchange, by the same object reference, before appending. For example, list A, B
            // and reply B, C append only C. Beyond page 10, rows are appended unchecked.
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

            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // Fewer than 15 rows marks the last page and disables load-more.
                if (listTemp.size() < 15) {//每页加载15条数据
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            // Page 1 creates the adapter that later pages refresh, so the page-1 reply must come
            // first.
            if (currentPage == 1) {
                adapterPlanning = new Adapter_Production_Planning(getContext(), list, "");
                listView.setAdapter(adapterPlanning);
            } else {
                adapterPlanning.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();

            // Example: 45 rows give ceil(3.0)+1 = 4, and 46 rows give ceil(3.07)+1 = 5.
            double total = list.size();
            double ln = total / 15;
            nextPage = (int) Math.ceil(ln) + 1;

        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }
    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position minus one is the index into list.
        currentPos = position - 1;
        // Only unread ("0") rows trigger the server call; the local flag changes before any reply.
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
            changeHasReadHttp1(list.get(currentPos).getId());
        }

        adapterPlanning.notifyDataSetChanged();
    }

    /**
     * 采购单已读接口联网操作
     *
     * @param cgdid
     */
    private void changeHasReadHttp1(String cgdid) {
        // No new client is made here; the request goes through whatever xhu holds, usually the
        // shared list client set by getListHttp.
        params = new RequestParams();
        params.addQueryStringParameter("cgdid", cgdid);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Cgd_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 采购单已读接口反馈
     *
     * @param backInfo
     */
    private void readBackInfo(String backInfo) {
        try {
            JSONObject Jobject = new JSONObject(backInfo);
            if (Jobject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), Jobject.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 全部已读接口联网操作
     */
    public void allHasReadHttp() {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));

        // A new client replaces xhu, so onDestroy will finish this one rather than the list
        // client.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype", "4");
        xhu.xutilsHttp_4("account=YOUR_ACCOUNT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 全部已读接口的反馈信息
     *
     * @param backInfo
     */
    private void allHasReadBackInfo(String backInfo) {
        try {
            JSONObject Jobject = new JSONObject(backInfo);
            if (Jobject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), Jobject.getString("msg"));
                return;
            } else {

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIfhasread().equals("0")) {
                        list.get(i).setIfhasread("1");
                        adapterPlanning.notifyDataSetChanged();
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The long press is consumed after recording currentPos.
        currentPos = position - 1;

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored, even for code 2.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                break;
            case 2:
                // Reloads page 1 without showing the spinner first.
                getListHttp(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the queue and ispay keeps late replies from touching a destroyed fragment.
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
        // Any accepted message dismisses the dialog and stops the spinner before dispatching by
        // code.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    readBackInfo(msg.obj.toString());
                    break;
                case 204:
                    allHasReadBackInfo(msg.obj.toString());
                    break;
                // A network failure stops the footer, re-enables load-more so the user can retry,
                // and shows the hint if nothing is loaded.
                case 404:
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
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
