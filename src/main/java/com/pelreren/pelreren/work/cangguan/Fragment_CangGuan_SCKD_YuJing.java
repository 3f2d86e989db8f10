/*
 * Shows a paged, keyword-filtered list of products from a stock-warning query, and lets the user
 * transfer an entry or open a production screen for it. The list starts hidden behind a waiting
 * panel. When Fragment_Waiting_Listen fires its refresh callback, the panel is swapped for the
 * list and page 1 is requested. Requests go through XutilsHttpUtil, and replies come back as
 * Messages to handlerMessage, which dispatches on the message code to parsers that fill the shared
 * list and its adapter. A long press confirms and sends a transfer request, and the row's button
 * opens a production activity whose returned position removes that row; onDestroy drops pending
 * messages and stops further handling.
 */
package com.pelreren.pelreren.work.cangguan;

import android.app.Activity;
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
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more, item-click, long-click and handler-message listener, so all UI events
 * and network replies land in this one instance.
 */
public class Fragment_CangGuan_SCKD_YuJing extends Fragment
                                        implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{
    public Fragment_CangGuan_SCKD_YuJing() {

    }

    private View view;
    private Adapter_Product_List adapter;
    private PullRefreshAndLoadMoreListView listView;
    /**
     * Search keyword sent as "kw" on every list request; it starts empty, so the first fetch is
     * unfiltered.
     */
    private String kwStr = "";
    /**
     * Page number of the list request in flight; httpBackInfo reads it to decide between replacing
     * and appending rows.
     */
    private int currentPage = 1;
    /**
     * Page the next load-more asks for, recomputed from the row count after each successful reply.
     */
    private int nextPage = 1;
    private TextView nodata;

    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private Dialog dialog;

    /**
     * Rows parsed from the most recent reply only; its size tells whether a full page of 15 came
     * back.
     */
    private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<>();
    /**
     * All rows shown so far; the adapter holds this same list object, so changing it and notifying
     * the adapter updates the screen.
     */
    private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<>();
    private LinearLayout waiting;
    private Fragment_Waiting_Listen fragment_Waiting_Listen;
    /**
     * Index into list of the last tapped or long-pressed row; moveQHOrderBackInfo removes this
     * index, so it must still point at the long-pressed row when the transfer reply arrives.
     */
    private int currentPos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in a field, so inflation and wiring happen once per fragment
        // instance even if onCreateView runs again.
        if (view == null) {
            view = inflater
                    .inflate(R.layout.fragment_common_listview, container, false);
            // findById must run before click, because click wires listeners onto listView and
            // fragment_Waiting_Listen, which findById creates.
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        waiting = (LinearLayout) view.findViewById(R.id.waiting);
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(view, getContext());
        // The list stays hidden and the waiting panel visible until the waiting helper's refresh
        // callback swaps them.
        listView.setVisibility(View.GONE);
        waiting.setVisibility(View.VISIBLE);
    }

    public void click() {

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
            @Override
            public void refreshDate() {
                waiting.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(true);
                // The same call is repeated in a posted runnable so that it also takes effect
                // after the view's pending layout pass.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getListHttp1(1);
            }
        });


        // swipeRefreshInit assigns swipeRefreshLayout, so it has to run before the next line and
        // before any refresh callback uses the field.
        swipeRefreshInit();

        swipeRefreshLayout.setRefreshing(false);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Scales the spinner in and stops its pull-down at 100 pixels.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while the waiting panel is still shown is cancelled at once, so no
                // request goes out before the list is revealed.
                if (waiting.getVisibility() == View.VISIBLE) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                getListHttp1(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    public void otherInit() {
        // handlerHolder must exist before any request, since every XutilsHttpUtil built here
        // delivers its replies to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
    }

    /**
     * Stores the keyword first; while the waiting panel is visible no request is made, and the
     * later refresh callback's page-1 fetch picks up the stored keyword.
     */
    public void getSearchHttp(String key) {
        this.kwStr = key;
        if (waiting.getVisibility() == View.VISIBLE) {
            return;
        }
        // The loading dialog is kept in the dialog field so that handlerMessage can dismiss it on
        // any reply.
        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp1(1);
    }

    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", "0");
        params.addQueryStringParameter("ftype", "2");
        xhu.xutilsHttp("account=APP_CLIENT_ACCOUNT&act=FindCgdyujingByCg&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Handles code 200 replies. A "false" state shows the server's msg; otherwise the "data" array
     * is parsed with Gson into product rows, which replace the list on page 1 and are appended on
     * later pages. The empty-state text, load-more switch, adapter and nextPage then follow from
     * the new list. A JSONException is only printed, which leaves list and views unchanged.
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject jsonObj = new JSONObject(str);
            String statestr = jsonObj.getString("state");

            if (statestr.equals("false")) {
                DialogFactory.showToast(getActivity(),jsonObj.getString("msg"));
                listView.onLoadMoreComplete();
            } else {
                Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                }.getType();
                // Page 1 means a fresh load or search, so the previous rows are dropped before
                // appending.
                if (currentPage == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(jsonObj.getString("data"), type);

                list.addAll(listTemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A reply with fewer than 15 rows is treated as the last page; the 15 must
                    // match the "fcount" sent by getListHttp1.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // Page 1 gets a new adapter bound to the list; later pages only notify the
                // existing one, which already holds the same list.
                if (currentPage == 1) {
                    adapter = new Adapter_Product_List(getContext(), list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // pages of 15 loaded so far, plus one
                double totalp = list.size();
                // For example, 30 rows gives ceil(2.0) = 2 and nextPage 3, while 31 rows gives
                // ceil(2.07) = 3 and nextPage 4. An empty list gives nextPage 1.
                double pages = Math.ceil(totalp / 15);
                nextPage = (int) pages + 1;
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Builds the product-warning query for one page and sends it; the reply arrives later through
     * handlerMessage. "maxid" carries the page number and "fcount" the page size of 15. Each call
     * replaces xhu with a new XutilsHttpUtil, so onDestroy finishes only the most recent one.
     */
    private void getListHttp1(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("type", "1");
        xhu.xutilsHttp("account=APP_CLIENT_ACCOUNT&act=Findyujingproduct&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo1(String str) {
        try {
            JSONObject jsonObj = new JSONObject(str);
            String statestr = jsonObj.getString("state");

            if (statestr.equals("false")) {
                DialogFactory.showToast(getActivity(),jsonObj.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                }.getType();
                if (currentPage == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(jsonObj.getString("data"), type);

                list.addAll(listTemp);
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
                if (currentPage == 1) {
                    adapter = new Adapter_Product_List(getContext(), list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page computed by httpBackInfo, so load-more continues directly after the
        // rows already shown.
        getListHttp1(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List view positions are one ahead of list indices: a tap at position 3 selects
        // list.get(2).
        currentPos = position - 1;
    }

    private void changeHasReadHttp4(String str) {
        params = new RequestParams();
        params.addQueryStringParameter("cgdyujingid", str);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=APP_CLIENT_ACCOUNT&act=Cgdyujing_yidu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }



    /**
     * Handles code 202 replies; only a "false" state gives feedback, as a toast of msg.
     */
    private void readBackInfo(String str) {
        try {
            JSONObject jsonObj = new JSONObject(str);
            String statestr = jsonObj.getString("state");
            if (statestr.equals("false")) {
                DialogFactory.showToast(getActivity(),jsonObj.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same one-step shift as onItemClick; the confirm dialog asks whether to transfer
        // this out-of-stock entry to purchasing.
        currentPos = position - 1;
        Dialog_Center dialogCenter = new Dialog_Center(getActivity(), "是否将该缺货单转交给采购？");
        dialogCenter.dialog();
        dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                // currentPos is read when OK is pressed rather than captured at press time, so it
                // reflects the last row tapped or long-pressed.
                moveQHOrderHttp(list.get(currentPos).getId());
            }

            @Override
            public void cancel() {
            }
        });
        return true;
    }

    /**
     * Shows a blocking "saving" dialog and sends the transfer request with the row's id as
     * "quehuoid"; handlerMessage routes code 203 to moveQHOrderBackInfo.
     */
    private void moveQHOrderHttp(String id) {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("quehuoid", id);
        xhu.xutilsHttp_3("account=APP_CLIENT_ACCOUNT&act=Change_QuehuoToCg&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void moveQHOrderBackInfo(String str) {
        try {
            JSONObject jsonObj = new JSONObject(str);
            String statestr = jsonObj.getString("state");
            // The server's msg is always shown as a long toast, whether the transfer succeeded or
            // not.
            DialogFactory.showToastLong(getActivity(),jsonObj.getString("msg"));
            if (statestr.equals("false")) {
            } else {
                // On success only the local row is removed, with no reload; the empty-state text
                // appears once the last row is gone.
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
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
        // A result without an Intent carries no position, so nothing is removed.
        if (data == null) {
            return;
        }

        // Request code 1 is the one the adapter's production button uses.
        switch (requestCode) {
            case 1:
                // "pos" comes back as a string, the same form the adapter put into the Intent, and
                // is taken as an index into list.
                int pos = Integer.parseInt(data.getStringExtra("pos"));
                list.remove(pos);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    // If the last row was removed, page 1 is fetched again, posted so that it runs
                    // after the current event.
                    swipeRefreshLayout.post(new Runnable() {

                        @Override
                        public void run() {
                            getListHttp1(1);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued replies so none reach views after destruction.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Clearing ispay makes handlerMessage ignore any message that still arrives.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Gates all reply handling; true from construction until onDestroy.
     */
    private boolean ispay = true;

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every reply, whatever its code, first dismisses the loading dialog and stops the
            // swipe spinner.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {

                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;

                case 404:
                    // On code 404 load-more is re-enabled so the user can retry, the empty-state
                    // text shows if nothing is loaded, and the internet_less string is shown as a
                    // toast.
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;

                case 202:
                    readBackInfo(msg.obj.toString());
                    break;
                case 204:
                    allHasReadBackInfo(msg.obj.toString());
                    break;
                case 203:
                    moveQHOrderBackInfo(msg.obj.toString());
                    break;

            }
        }
    }

    private void allHasReadBackInfo(String str) {
    }

    public void allHasReadHttp() {
    }


    /**
     * Binds each product row to the adapter_caigou_sc_cg layout, showing stock figures, usable
     * days and the production limit. Its button opens the production screen for that row.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> listProduct;

        public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
            this.context = context;
            // The list is stored by reference, not copied, so rows the fragment adds or removes
            // show up after notifyDataSetChanged.
            this.listProduct = listProduct;

        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int position) {
            return listProduct.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are inflated only when there is nothing to recycle; recycled rows reuse the
            // ViewHolder stored in their tag and skip the findViewById lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_caigou_sc_cg, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.text12 = (TextView) convertView.findViewById(R.id.text12);
                holder.text13 = (TextView) convertView.findViewById(R.id.text13);
                holder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(listProduct.get(position).getName());
            holder.text2.setText(listProduct.get(position).getGuige());
            // Current, available, pending-inbound and minimum stock are joined into one line, each
            // followed by the same unit1.
            holder.text3.setText("当前库存:" + listProduct.get(position).getCount() + listProduct.get(position).getUnit1() +
                    "  可用库存:" + listProduct.get(position).getRealcount() +
                    listProduct.get(position).getUnit1()
                    + "  待交入库:" + listProduct.get(position).getCgcount() + listProduct.get(position).getUnit1() +
                    "  最低库存:" + listProduct.get(position).getMincount() + listProduct.get(position).getUnit1());
            // text4, text6, text7 and text8 are hidden and text12 is shown on every bind, because
            // a recycled view may come from any row.
            holder.text4.setVisibility(View.GONE);
            holder.text5.setText("可用天数:" + listProduct.get(position).getKeyongdays() + "天");
            holder.text12.setText("生产上限:" + listProduct.get(position).getShangxianstr());
            holder.text7.setVisibility(View.GONE);
            holder.text6.setVisibility(View.GONE);
            holder.text8.setVisibility(View.GONE);
            holder.text12.setVisibility(View.VISIBLE);
            holder.ruKuBtn.setText("生产");
            // The listener is set again on every bind so that it captures this row's position
            // rather than one left over from recycling.
            holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Activity_CangGuan_ShengChanKaiDan.class);
                    intent.putExtra("src", "shengchanruku");
                    // The position is sent as a string, and onActivityResult parses it back to
                    // remove this row when the screen returns with request code 1.
                    intent.putExtra("pos", "" + position);
                    intent.putExtra("id", listProduct.get(position).getId());
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6, text7, text8, text12, text13;
            private TextView ruKuBtn;
        }
    }
}
