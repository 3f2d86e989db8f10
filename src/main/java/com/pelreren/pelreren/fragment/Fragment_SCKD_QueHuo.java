/*
 * Shows a paged, searchable list of out-of-stock products inside a parent production-order
 * fragment, lets the user open a production order for one row, and lets a long press hand a
 * shortage order over to purchasing. Each request goes through an XutilsHttpUtil bound to one
 * HandlerHolder, and replies reach handlerMessage, which dismisses the loading UI and dispatches
 * on msg.what to a parser. The list field is shared by reference with the adapter, so parsers and
 * result handlers change it and then call notifyDataSetChanged. currentPage and currentPos are the
 * shared state that tell a reply whether to replace or append and which row a confirmed action
 * applies to. otherInit must run before any request, since it creates the handler holder that
 * replies are delivered to.
 */
package com.pelreren.pelreren.fragment;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_ShengChanKaiDan;
import com.pelreren.pelreren.work.caigou.Activity_KaiDan_QueOrAlert;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the load-more, click, long-click and message listener, so each callback
 * reads and writes the same fields below.
 */
public class Fragment_SCKD_QueHuo extends Fragment implements
        PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener

{

    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    /**
     * Search keyword sent as kw on every list request; it starts empty and only getSearchHttp
     * changes it, so paging and refreshes keep the last search.
     */
    private String kwStr = "";
    private SwipeRefreshLayout swipeRefreshLayout;

    private Adapter_Product_List adapter;

    /**
     * Page last requested; it is set before the request goes out and read by the parser when the
     * reply arrives, so 1 means replace the list and anything higher means append.
     */
    private int currentPage = 1;
    private int nextPage = 1;
    /**
     * Index into list of the row last clicked or long-pressed; moveQHOrderBackInfo removes this
     * index when the hand-over reply arrives, so it must not change between confirmation and
     * reply.
     */
    private int currentPos;

    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * Loading dialog shown by a search or a hand-over; handlerMessage dismisses it on any reply.
     */
    private Dialog dialog;
    /**
     * listTemp holds only the latest page so its size can be compared with the page size, while
     * list accumulates every loaded page and is the same object the adapter reads.
     */
    private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<Entity_Work.Entity_Product>();
    private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<Entity_Work.Entity_Product>();


    private HandlerUtils.HandlerHolder handlerHolder = null;


    /**
     * Cleared in onDestroy so handler messages that are still queued or arrive after destruction
     * are ignored instead of touching released views.
     */
    private boolean ispay = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the lookups, listener wiring and
        // first fetch run only once per fragment instance.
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
        // Pull-to-refresh is turned off on the list itself because the surrounding
        // SwipeRefreshLayout handles refresh; the list only supplies load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        // Posting defers the spinner until the layout is attached, matching the first fetch that
        // otherInit starts; handlerMessage turns it off again.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            // A swipe refresh asks the parent fragment, which must be a Fragment_ShengChanKaiDan
            // or the cast throws, to reload its badge counts, then restarts paging from page 1.
            @Override
            public void onRefresh() {
                ((Fragment_ShengChanKaiDan) getParentFragment()).getRedPointHttp();
                getListHttp1(1);
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    /**
     * 获取搜索数据
     */
    public void getSearchHttp(String str) {
        // The keyword is stored before fetching so later load-more and refresh requests repeat the
        // same search; the dialog shown here is dismissed when the reply reaches handlerMessage.
        kwStr = str;
        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp1(1);
    }

    public void otherInit() {
        // The holder must exist before any request, since every XutilsHttpUtil is built with it
        // and it is built around this fragment as its message listener.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        getListHttp1(1);
    }

    /**
     * Builds a shortage-order query for one page: maxid carries the page number, not a record id,
     * and fcount fixes the page size at 15.
     */
    private void getListHttp(int page) {
        currentPage = page;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", "1000");
        params.addQueryStringParameter("ftype", "2");

        xhu.xutilsHttp("account=YOUR_APP_ACCOUNT&act=FindCgdquehuoByCg&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a list reply with the same rules as httpBackInfo1: a state of false shows the server
     * message and leaves the list untouched.
     */
    private void httpBackInfo(String httpStr) {
        try {
            JSONObject json = new JSONObject(httpStr);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<Entity_Work.Entity_Product>>() {
            }.getType();
            if (currentPage == 1) {
                list.clear();
            }
            listTemp = new Gson().fromJson(json.getString("data"), listType);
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

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * Requests one page of out-of-stock products for the current company, user and keyword; a
     * fresh XutilsHttpUtil is made per call and kept in xhu so onDestroy can finish the latest
     * one.
     */
    private void getListHttp1(int page) {
        currentPage = page;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("type", "1");

        xhu.xutilsHttp("account=YOUR_APP_ACCOUNT&act=Findquehuoproduct&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Handles the 200 replies from handlerMessage. A false state only shows the server's msg as a
     * toast; otherwise the data array is decoded with Gson into product entities.
     */
    private void httpBackInfo1(String httpStr) {
        try {
            JSONObject json = new JSONObject(httpStr);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<Entity_Work.Entity_Product>>() {
            }.getType();
            // Page 1 replaces the accumulated rows, which refresh, search and the reloads after an
            // activity result rely on.
            if (currentPage == 1) {
                list.clear();
            }
            listTemp = new Gson().fromJson(json.getString("data"), listType);
            list.addAll(listTemp);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A short page means the server has nothing more: if page 1 returns 15 rows
                // load-more stays on, and if page 2 then returns 7 it is switched off. When the
                // whole list is empty the load-more flag is left as it was.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // Page 1 builds a new adapter around list; later pages reuse it and only notify, since
            // the adapter already holds the same list object.
            if (currentPage == 1) {
                adapter = new Adapter_Product_List(getContext(), list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // Ends the footer's loading state for the first page and for later ones alike.
            listView.onLoadMoreComplete();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page after currentPage; getListHttp1 then records it as currentPage, so the
        // reply is appended rather than replacing the list.
        nextPage = currentPage + 1;
        getListHttp1(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // List positions run one ahead of indexes into list, so one is subtracted; a plain click
        // only records the row.
        currentPos = pos - 1;
    }

    /**
     * 更改已阅状态
     */
    private void changeHasReadHttp3(String id) {
        // Marks one shortage order as read for the current user, reusing the xhu made by the last
        // list request.
        params = new RequestParams();
        params.addQueryStringParameter("cgdquehuoid", id);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=YOUR_APP_ACCOUNT&act=Cgdquehuo_yidu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Only a false state has a visible effect, a toast with the server message; success changes
     * nothing locally.
     */
    private void readBackInfo(String httpStr) {
        try {
            JSONObject json = new JSONObject(httpStr);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), json.getString("msg"));
                return;
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    public void allHasReadHttp() {

    }

    private void allHasReadBackInfo(String httpStr) {

    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
        // Same one-row offset as onItemClick; the index is kept in currentPos because the dialog
        // callback and the later reply both use it.
        currentPos = pos - 1;
        final Dialog_Center center = new Dialog_Center(getActivity(), "是否将该缺货单转交给采购？");
        center.dialog();
        center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                // Only the confirm button sends the hand-over; cancelling leaves the list
                // unchanged.
                moveQHOrderHttp(list.get(currentPos).getId());
            }

            @Override
            public void cancel() {

            }
        });
        // Returning true consumes the long press so the ordinary item click does not also fire.
        return true;
    }

    private void moveQHOrderHttp(String id) {
        // The dark saving dialog stays up until handlerMessage dismisses it on the reply.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("quehuoid", id);//缺货单id

        xhu.xutilsHttp_3(
                "account=YOUR_APP_ACCOUNT&act=Change_QuehuoToCg&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void moveQHOrderBackInfo(String httpStr) {
        try {
            JSONObject json = new JSONObject(httpStr);
            String state = json.getString("state");
            // The server message is shown for success and failure alike; only success changes
            // local state.
            DialogFactory.showToastLong(getActivity(), json.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            // Drops the handed-over row locally instead of reloading, then lowers the shared
            // shortage badge counter and has the parent fragment redraw its badges.
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            Entity_RedPoint.sckd_qhcp--;
            ((Fragment_ShengChanKaiDan) getParentFragment()).redPointBackInfo();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no intent, such as a cancelled screen, is ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1://开单
                // Request code 1 is the one the adapter's production button uses; the opened order
                // removes its row, whose index comes back as the pos string extra, so a pos of "3"
                // removes list index 3, and the badge counter drops by one.
                Entity_RedPoint.sckd_qhcp--;
                ((Fragment_ShengChanKaiDan) getParentFragment()).redPointBackInfo();
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                listView.removeFooter();
                adapter.notifyDataSetChanged();
                // When the last row goes, page 1 is fetched again, posted so it runs after the
                // current result handling.
                if (list.size() == 0) {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            getListHttp1(1);
                        }
                    });
                }

                break;
            case 2:
                // Request code 2 just reloads from page 1.
                getListHttp1(1);

                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay is cleared before the HTTP helper is finished, so
        // no late reply reaches the parsers.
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
        // Every message, whatever its code, first dismisses the loading dialog and stops the
        // refresh spinner.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);

            switch (msg.what) {
                case 200:
                    // 200 carries the body of a list reply, which httpBackInfo1 parses.
                    httpBackInfo1(msg.obj.toString());
                    break;

                case 404:
                    // On a network failure load-more is re-enabled so the user can scroll again to
                    // retry, and the empty view appears only if nothing was loaded before.
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 202://点击已阅
                    readBackInfo(msg.obj.toString());
                    break;
                case 203://转交给采购
                    moveQHOrderBackInfo(msg.obj.toString());
                    break;
                case 204://全部已阅
                    allHasReadBackInfo(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Binds each product in the shared list to a row showing name, spec, shortage, production
     * limit and stock figures, plus a button that opens a production order for it.
     */
    public class Adapter_Product_List extends BaseAdapter {

        private Context context;
        private List<Entity_Work.Entity_Product> listProduct;

        public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
            this.context = context;
            this.listProduct = listProduct;// 缺货 库存列表
        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int pos) {
            return listProduct.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // Ids are just positions, so they shift when rows are removed.
            return pos;
        }

        @Override
        public View getView(final int pos, View v, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows are inflated once and their views cached in a ViewHolder tag; recycled rows
            // reuse that holder.
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.adapter_caigou_sc_cg,
                        null);

                holder = new ViewHolder();


                holder.text1 = (TextView) v
                        .findViewById(R.id.text1); // 名称
                holder.text2 = (TextView) v
                        .findViewById(R.id.text2); // 规格
                holder.text3 = (TextView) v
                        .findViewById(R.id.text3); // 数量
                holder.text4 = (TextView) v
                        .findViewById(R.id.text4);
                holder.text5 = (TextView) v
                        .findViewById(R.id.text5);
                holder.text6 = (TextView) v
                        .findViewById(R.id.text6);
                holder.text12 = (TextView) v
                        .findViewById(R.id.text12); // 生产上限
                holder.ruKuBtn = (TextView) v
                        .findViewById(R.id.ruKuBtn);

                v.setTag(holder);

            } else {
                holder = (ViewHolder) v.getTag();
            }


            holder.text1.setText(listProduct.get(pos).getName());
            holder.text2.setText(listProduct.get(pos).getGuige());

            holder.text5.setText("缺货:" + listProduct.get(pos).getQuehuocountstr());
            holder.text12.setText("生产上限:" + listProduct.get(pos).getShangxianstr());

            // All four stock figures share unit1: a count of 20, available 18, minimum 5 and
            // incoming 10 in unit 件 read 当前库存:20件  可用库存:18件  最低库存:5件  待交入库:10件.
            holder.text3
                    .setText("当前库存:" + listProduct.get(pos).getCount()
                            + listProduct.get(pos).getUnit1() + "  可用库存:"
                            + listProduct.get(pos).getRealcount()
                            + listProduct.get(pos).getUnit1() + "  最低库存:"
                            + listProduct.get(pos).getMincount()
                            + listProduct.get(pos).getUnit1() + "  待交入库:"
                            + listProduct.get(pos).getCgcount()
                            + listProduct.get(pos).getUnit1());
            // Visibility is set on every bind because a recycled row may arrive in any earlier
            // state.
            holder.text4.setVisibility(View.GONE);

            holder.text6.setVisibility(View.GONE);

            holder.text12.setVisibility(View.VISIBLE);


            holder.ruKuBtn.setText("开单生产");
            holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A product whose bomstate is "1" is blocked with a dialog, and no order
                    // screen opens.
                    if (list.get(pos).getBomstate().equals("1")) {
                        DialogFactory.showDialog(
                                context,
                                "BOM管理正在审核，请联系管理员审核");
                        return;
                    }
                    // The screen is started from the hosting Activity with request code 1, the
                    // code onActivityResult treats as an opened order.
                    Intent intent = new Intent(context,
                            Activity_KaiDan_QueOrAlert.class);
                    intent.putExtra("src", "Adapter_QueHuo");
                    // pos is passed as a string and parsed back in onActivityResult to remove the
                    // row; id is sent empty and alertid carries the product's id.
                    intent.putExtra("pos", pos + "");
                    intent.putExtra("id", "");
                    intent.putExtra("title", "生产计划");
                    intent.putExtra("alertid", listProduct.get(pos).getId());
                    intent.putExtra("orderid", listProduct.get(pos).getOrderid());
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });
            return v;
        }


        /**
         * Holds the row's views so getView avoids repeated findViewById calls on recycled rows.
         */
        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
            private TextView text5;
            private TextView text6;
            private TextView text12;
            private TextView ruKuBtn;
        }
    }
}
