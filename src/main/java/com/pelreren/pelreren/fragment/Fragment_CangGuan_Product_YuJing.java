/*
 * Shows a paged list of warning records for finished products or for materials, picked by the
 * "src" argument, and lets the user mark rows read, mark all read, or transfer a row after
 * confirming. Each page of 15 rows is requested with the shared handler holder and appended to one
 * shared list, which backs whichever of the two adapters matches src. handlerMessage routes each
 * reply by its message code to a parse method that updates the list, the adapter, the no-data
 * label and the load-more state. The hosting activity is cast to Activity_Store_RuKu_QueOrAlert on
 * refresh and on activity results.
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
import com.pelreren.pelreren.adapter.Adapter_Alert_ChengPin;
import com.pelreren.pelreren.adapter.Adapter_QueHuo_WuLiao;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.main.wenhua.Activity_Notice_List;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.cangguan.Activity_Store_RuKu_QueOrAlert;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_CangGuan_Product_YuJing extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    /**
     * currentPage is the page of the last list request (1 means replace the list), nextPage is
     * derived from the row count after each reply, and currentPos is the list index of the last
     * tapped or long-pressed row.
     */
    private int nextPage, currentPage = 1, currentPos;
    private String src, kwStr;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private Dialog dialog;
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private Adapter_Alert_ChengPin adapterCPYJ;
    private Adapter_QueHuo_WuLiao adapterWLYJ;
    /**
     * Sent as the "state" query value in both list requests.
     */
    private String stateid = "1000";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that messages arriving after destruction are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    private TextView nodata;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshAndLoadMoreListView listView;
    private Fragment_Search fragSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a recreated view reuses it and the setup and first load
        // run only once per fragment instance.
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
        // The list's own pull-to-refresh is turned off; refreshing is done by the
        // SwipeRefreshLayout set up below.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        // The search helper works on this fragment's root view; each keyword it reports is stored
        // in kwStr and reloads from page 1.
        fragSearch = new Fragment_Search(view, getContext());
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String key) {
                kwStr = key;
                getListHttp(1);
            }
        });
    }

    public void getSearchLayout() {
        fragSearch.getSearchLayout();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner starts after layout; it keeps spinning until the first handler
        // message stops it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((Activity_Store_RuKu_QueOrAlert) getActivity()).getRedPointHttp();// 刷新布局上的红点
                // Reloads page 1, which clears the list before the new rows are added.
                getListHttp(1);
            }
        });
        // Utils' scroll listener is given the swipe layout, so list scrolling is linked to the
        // refresh gesture.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        // Without arguments src stays null and no first load is made.
        if (bundle != null) {
            src = bundle.getString("src");
            getListHttp(1);
        }
    }

    /**
     * Builds the query for page no, e.g. page 3 sends maxid=3 with fcount=15, and posts it to the
     * endpoint chosen by src; any other src sends nothing.
     */
    private void getListHttp(int no) {
        currentPage = no;
        // A new XutilsHttpUtil is made per list request, and xhu is later reused by the read and
        // transfer requests.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        // kwStr stays null until the search helper supplies a keyword.
        params.addQueryStringParameter("kw", kwStr);

        if (src.equals("chengpin")) {
            params.addQueryStringParameter("state", stateid);
            params.addQueryStringParameter("ftype", "1");
            params.addQueryStringParameter("bom", "2");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCgdyujingByCg&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (src.equals("wuliao")) {
            params.addQueryStringParameter("state", stateid);
            params.addQueryStringParameter("ftype", "1000");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoYujing&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * Parses a list reply: a "state" of "false" only shows the server message, anything else reads
     * "data" as Entity_Work rows.
     */
    private void httpBackInfo(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                // Page 1 clears the list so a refresh or new search replaces the rows instead of
                // appending.
                if (currentPage == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
                list.addAll(listTemp);

                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 rows is taken as the last one, so loading more is
                    // turned off; a full page keeps it on.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }

                // 成品
                if (src.equals("chengpin")) {
                    // For finished products every loaded row is marked read locally; no request is
                    // sent for this.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getIfhasread().equals("0")) // 0未读，1已读
                            list.get(i).setIfhasread("1");
                    }

                    // Page 1 sets a new adapter on the same list object; later pages only notify
                    // it, since the rows were already added to that list.
                    if (currentPage == 1) {
                        adapterCPYJ = new Adapter_Alert_ChengPin(getContext(), list, "chengpin-yujing");
                        listView.setAdapter(adapterCPYJ);
                    } else
                        adapterCPYJ.notifyDataSetChanged();
                }
                // 物料缺货
                else if (src.equals("wuliao")) {
                    if (currentPage == 1) {
                        adapterWLYJ = new Adapter_QueHuo_WuLiao(getActivity(), list, "wuliao-quehuo-yujing");
                        listView.setAdapter(adapterWLYJ);
                    } else
                        adapterWLYJ.notifyDataSetChanged();
                }

                listView.onLoadMoreComplete();
                // Next page from the total row count, e.g. 30 rows gives ceil(2.0)+1 = 3 and 31
                // rows gives ceil(2.07)+1 = 4.
                nextPage = (int) Math.ceil(list.size() / 15.0) + 1;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page computed in httpBackInfo after the last reply.
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped position is shifted down by one to index the list, so position 0 is not
        // treated as a data row.
        currentPos = i - 1;
        // Only an unread row sends a read request; it is flagged read locally before the reply
        // arrives.
        if (list.get(currentPos).getIfhasread().equals("0")) {
            list.get(currentPos).setIfhasread("1");
            changeHasReadHttpQH(list.get(currentPos).getId());
        }
    }

    /**
     * Sends the read mark for one record with the xhu made by the last list or mark-all request.
     */
    private void changeHasReadHttpQH(String id) {
        params = new RequestParams();
        params.addQueryStringParameter("cgdquehuoid", id);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Cgdquehuo_yidu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void readBackInfo(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String state = jsonObject.getString("state");
            if (state.equals("false"))
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            else {
                // Only an src of "notice" refreshes the red point, through a cast to
                // Activity_Notice_List.
                if (!Utils.isEmpty(src)) {
                    if (src.equals("notice")) {
                        ((Activity_Notice_List) getActivity()).getRedPoint();// 刷新布局上的红点
                    }
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Marks all records read on the server, showing a loading dialog that the next handler message
     * dismisses.
     */
    public void allHasReadHttp() {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype", "1");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void allHasReadBackInfo(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String state = jsonObject.getString("state");
            if (state.equals("false"))
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            else {
                // After the server accepts, the local rows are flagged read too so the adapter can
                // redraw them without reloading.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIfhasread().equals("0")) // 0未读，1已读
                        list.get(i).setIfhasread("1");
                }
                if (src.equals("chengpin")) {
                    adapterCPYJ.notifyDataSetChanged();
                } else if (src.equals("wuliao")) {
                    adapterWLYJ.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        // currentPos is stored now and read when the dialog is confirmed, so the confirmed row is
        // the last one long-pressed.
        currentPos = i - 1;

        Dialog_Center mDialog = new Dialog_Center(getActivity(), "是否将该缺货单转交给生产部？");
        mDialog.dialog();
        mDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                moveQHOrderHttp(list.get(currentPos).getId());
            }

            @Override
            public void cancel() {

            }
        });
        // Returning true consumes the long press so it does not also trigger onItemClick.
        return true;
    }

    private void moveQHOrderHttp(String id) {
        // The saving dialog stays up until the reply reaches handlerMessage.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("quehuoid", id);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Change_QuehuoToSc&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void moveQHOrderBackInfo(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String state = jsonObject.getString("state");
            // The server message is shown for both success and failure.
            DialogFactory.showToastLong(getActivity(), jsonObject.getString("msg"));
            if (state.equals("false")) {
            } else {
                // The transferred row is dropped locally by currentPos, which must still be the
                // row confirmed in the dialog.
                list.remove(currentPos);
                if (src.equals("chengpin")) {
                    adapterCPYJ.notifyDataSetChanged();
                } else if (src.equals("wuliao")) {
                    adapterWLYJ.notifyDataSetChanged();
                }
                // Removing the last row shows the no-data label; the label is not hidden here
                // otherwise.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1) {
                // For request code 1 the returned "pos" extra is parsed as a list index and that
                // row is removed, then the activity's red point is refreshed.
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                if (src.equals("chengpin")) {
                    adapterCPYJ.notifyDataSetChanged();
                } else if (src.equals("wuliao")) {
                    adapterWLYJ.notifyDataSetChanged();
                }

                ((Activity_Store_RuKu_QueOrAlert) getActivity()).getRedPointHttp();// 刷新布局上的红点
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages for this fragment are dropped so no parse method runs on a destroyed
        // view.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        // Only the XutilsHttpUtil held last is finished.
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message, whatever its code, first dismisses any loading dialog and stops the
        // refresh spinner.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // Codes 200, 202, 203 and 204 each go to their own parse method with the reply
                // text.
                case 200:// xutils访问成功
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    readBackInfo(msg.obj.toString());
                    break;
                case 203:
                    moveQHOrderBackInfo(msg.obj.toString());
                    break;
                case 204:
                    allHasReadBackInfo(msg.obj.toString());
                    break;
                case 404:// xutils访问报错
                    // On a network error load-more is re-enabled so scrolling again retries, and
                    // an empty list shows the no-data label.
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
