/*
 * Shows a paged list of out-of-stock finished products fetched from an HTTP API and lets the user
 * act on each row. Requests are sent by getListHttp1 and moveQHOrderHttp, and handlerMessage
 * dispatches each reply by its message code to a parsing method. That method updates the state
 * these steps share: list, currentPage, nextPage and currentPos. The list stays hidden behind a
 * waiting view until that view's refresh callback starts the first load. After that,
 * pull-to-refresh, search and load-more request pages of 15 rows, and a long press opens a menu
 * that acts on the pressed row.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CaiGou;
import com.pelreren.pelreren.work.kucunyujing.Activity_yujing_wuliao;
import com.pelreren.pelreren.work.caigou.Activity_Purchase_GongYingShang;
import com.pelreren.pelreren.work.caigou.Activity_jilu_caigou_yujing;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缺货成品
 *
 */
public class Fragment_CaiGou_YuJing_ChengPin extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;
    private LinearLayout waiting;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * currentPage is the page being requested, and nextPage is the last page that loaded
     * successfully; onLoadMore always asks for nextPage + 1.
     */
    private int currentPage = 1, nextPage = 1;
    private Adapter_Product_List adapter;
    /**
     * Holds only the rows from the most recent reply; adapterInit uses its size to decide whether
     * another page may exist.
     */
    private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<Entity_Work.Entity_Product>();
    /**
     * All rows shown so far. The adapter holds this same list, so removing or appending rows here
     * followed by notifyDataSetChanged updates the screen.
     */
    private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<Entity_Work.Entity_Product>();

    private Dialog_List dialog_List;
    /**
     * Labels for the long-press menu; itemClick in swipeRefreshInit picks the action by checking
     * which label the chosen value contains.
     */
    private String[] typeArray1 = new String[]{"采购记录", "转交给生产部"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

    /**
     * Index into list of the row last clicked or long-pressed; the menu actions and
     * moveQHOrderBackInfo use it to find the product.
     */
    private int currentPos;

    /**
     * Loading dialog that handlerMessage dismisses when any reply arrives.
     */
    private Dialog dialog;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private String ftype, kwStr;
    private Fragment_Waiting_Listen fragment_Waiting_Listen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later call returns it as is and does not
        // repeat setup or reload data.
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
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(view, getContext());
        waiting = (LinearLayout) view.findViewById(R.id.waiting);
        // The list starts hidden behind the waiting view; the refreshDate callback swaps them and
        // triggers the first page load.
        listView.setVisibility(View.GONE);
        waiting.setVisibility(View.VISIBLE);
    }

    public void click() {
        // Pull-to-refresh is handled by the surrounding SwipeRefreshLayout, so the list view's own
        // refresh is turned off and only its load-more footer is used.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
        fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {

            @Override
            public void refreshDate() {
                waiting.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
                getListHttp1(1);
            }
        });
    }

    /**
     * Stores the keyword so that later refreshes and load-more pages send the same kw filter, then
     * reloads from page 1.
     */
    public void getSearchHttp(String kwStr) {
        this.kwStr = kwStr;
        new DialogFactory();
        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp1(1);
    }

    /**
     * 刷新Init
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no ftype argument the parent is cast to Fragment_CaiGou so its red-point
                // count is refreshed along with the list.
                if (Utils.isEmpty(ftype))
                    ((Fragment_CaiGou) getParentFragment()).getRedPointHttp();
                getListHttp1(1);
            }
        });

        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String staticstr, String value) {
                // This branch confirms first, then sends the id of the long-pressed row;
                // currentPos must still point at that row when ok runs.
                if (value.contains("转交给生产部")) {
                    Dialog_Center center = new Dialog_Center(getActivity(), "是否将该缺货单转交给生产部？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {

                        @Override
                        public void ok() {
                            String id = list.get(currentPos).getId();
                            moveQHOrderHttp(id);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else if (value.contains("采购记录")) {
                    Intent intent = new Intent(getActivity(), Activity_jilu_caigou_yujing.class);
                    intent.putExtra("Productid", list.get(currentPos).getId());
                    startActivity(intent);
                }
            }
        });

        // Forwards list scrolling to the swipe layout through a Utils helper.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 初始化其他
     */
    public void otherInit() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // ftype stays null when no arguments are set, which the swipe refresh handler checks.
            ftype = bundle.getString("ftype");
        }
        // The holder routes HTTP replies back to handlerMessage on this fragment.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
    }

    //============================预警获取（列表）=================================start
    private void getListHttp1(int currentPage) {
        this.currentPage = currentPage;
        // a fresh first page restarts paging for later load-more requests
        if (currentPage == 1)
            nextPage = 1;
        // Each list request builds a new helper bound to handlerHolder; moveQHOrderHttp reuses the
        // helper stored here.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        String url = "http://203.0.113.1:6013/tools/SignAPI.ashx?";
        String act = "account=EXAMPLE_MOBILE_CLIENT&act=Findyujingproduct&";
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // The page number is sent as maxid, and fcount is the page size that adapterInit compares
        // against.
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("type", "0");
        xhu.xutilsHttp(act, url, params);
    }

    private void httpBackInfo1(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            String state = jsonObject.getString("state");
            // A "false" state shows the server message and returns before the list is touched, so
            // on a failed refresh the old rows stay visible.
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
            }.getType();
            // Rows are cleared only on page 1, after the state check, so a refresh replaces the
            // list while later pages are appended.
            if (currentPage == 1)
                list.clear();
            // Gson needs the TypeToken to read data into a typed List of Entity_Product rather
            // than raw maps.
            listTemp = new Gson().fromJson(
                    jsonObject.getString("data"), type);
            list.addAll(listTemp);
            // nextPage moves forward only here, so a page that failed is asked for again. For
            // example, after pages 1 and 2 load, nextPage is 2. If page 3 then fails, the next
            // load-more asks for page 3 again.
            nextPage = currentPage;

            adapterInit();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 适配器init
     */
    private void adapterInit() {
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // A short batch means the server has no more rows. For example, 15 rows keeps
            // load-more on, while 7 rows turns it off. When the list is empty, the flag is left
            // unchanged.
            if (listTemp.size() < 15)
                listView.setOnCanLoadMore(false);
            else
                listView.setOnCanLoadMore(true);
        }

        // Page 1 binds a new adapter to the shared list; later pages only notify the existing
        // adapter about the appended rows.
        if (currentPage == 1) {
            adapter = new Adapter_Product_List(getContext(), list);
            listView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();

        listView.onLoadMoreComplete();
    }

    /**
     * listView 自带底部加载
     */
    @Override
    public void onLoadMore() {
        getListHttp1(nextPage + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one to index into list, so position 3 maps to list.get(2).
        currentPos = position - 1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        // The menu entries are rebuilt from typeArray1 on every long press, so listSelect never
        // holds duplicates.
        listSelect.clear();
        for (int i = 0; i < typeArray1.length; i++) {
            Entity_Sign sign = new Entity_Sign();
            sign.setName(typeArray1[i]);
            listSelect.add(sign);
        }
        dialog_List.dialogInit(listSelect);
        // Returning true consumes the long press, so the item click listener is not also called
        // for it.
        return true;
    }

    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> listProduct;

        public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
            this.context = context;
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
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the ViewHolder stored in its tag instead of searching its
            // children again.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_caigou_sc_cg, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text2 = (TextView) view.findViewById(R.id.text2);
                holder.text3 = (TextView) view.findViewById(R.id.text3);
                holder.text4 = (TextView) view.findViewById(R.id.text4);
                holder.text5 = (TextView) view.findViewById(R.id.text5);
                holder.text6 = (TextView) view.findViewById(R.id.text6);
                holder.ruKuBtn = (TextView) view.findViewById(R.id.ruKuBtn);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.text1.setText(listProduct.get(position).getName());
            holder.text2.setText(listProduct.get(position).getGuige());
            // Each stock figure is followed by the product's unit1 string, so a row reads like a
            // number with its unit for each of the five quantities.
            holder.text3.setText("待交入库:" + listProduct.get(position).getCgcount() + listProduct.get(position).getUnit1() +
                    "    缺货:" + listProduct.get(position).getQuehuocount() + listProduct.get(position).getUnit1() +
                    "    当前库存:" + listProduct.get(position).getCount() + listProduct.get(position).getUnit1() +
                    "    可用库存:" + listProduct.get(position).getRealcount() + listProduct.get(position).getUnit1() +
                    "    最低库存:" + listProduct.get(position).getMincount() + listProduct.get(position).getUnit1());
            holder.text4.setVisibility(View.GONE);
            holder.text5.setText("可用天数:" + listProduct.get(position).getKeyongdays() + "天");
            holder.text6.setText("采购上限:" + listProduct.get(position).getShangxianstr());

            holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
                    intent.putExtra("src", "Adapter_Purchase_Alert");
                    // The row position is passed as a string; onActivityResult reads the same
                    // "pos" extra back to remove that row.
                    intent.putExtra("pos", position + "");
                    intent.putExtra("orderid", "");
                    intent.putExtra("alertid", listProduct.get(position).getId());
                    intent.putExtra("id", "0");
                    intent.putExtra("name", "成品");
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });
            return view;
        }

        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
            private TextView text5;
            private TextView text6;
            private TextView ruKuBtn;
        }
    }

    //============================全部已读=================================start
    public void allHasReadHttp() {
    }

    private void allHasReadBackInfo(String json) {

    }

    private void readBackInfo(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A result without an Intent is ignored entirely, including the red-point refresh.
        if (result == null)
            return;
        if (resultCode == 1) {
            // With no parent fragment, the host activity is cast to Activity_yujing_wuliao;
            // otherwise the parent is cast to Fragment_CaiGou, and either one refreshes the
            // red-point count.
            if (getParentFragment() == null) ((Activity_yujing_wuliao) getActivity()).getRedPointHttp();
            else ((Fragment_CaiGou) getParentFragment()).getRedPointHttp();
            if (result.getStringExtra("pos") != null) {
                // "pos" is parsed back to an int index into list. For example, "4" removes the
                // fifth row.
                list.remove(Integer.parseInt(result.getStringExtra("pos")));
                listView.removeFooter();
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    // Once the last row is gone, page 1 is reloaded on a later pass of the UI
                    // thread, posted through the swipe layout.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            getListHttp1(1);
                        }
                    });
                }
            }
        }
    }

    //============================生产部转交（列表）=================================start

    /**
     * 转交生产部
     */
    private void moveQHOrderHttp(String qhid) {
        // The reply is handled by moveQHOrderBackInfo, which handlerMessage calls for message code
        // 203.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        String url = "http://203.0.113.1:6013/tools/SignAPI.ashx?";
        String act = "account=EXAMPLE_MOBILE_CLIENT&act=Change_YujingToSc&";
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("yujingid", qhid);
        xhu.xutilsHttp_3(act, url, params);

    }

    private void moveQHOrderBackInfo(String json) {
        try {
            final JSONObject jsonObject = new JSONObject(json);
            String state = jsonObject.getString("state");
            String msg = jsonObject.getString("msg");
            // The server message is shown for both success and failure; only a successful reply
            // removes the row.
            DialogFactory.showToastLong(getActivity(), msg);
            if (state.equals("false")) {
                return;
            }

            // Removes the row at currentPos, which is the row that was long-pressed before the
            // confirmation dialog.
            list.remove(currentPos);
            listView.removeFooter();
            adapter.notifyDataSetChanged();
            if (list.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            }
            if (getParentFragment() == null) ((Activity_yujing_wuliao) getActivity()).getRedPointHttp(); // 库存预警's 查看已预警物料 hosts it too
            else ((Fragment_CaiGou) getParentFragment()).getRedPointHttp();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    //============================生产部转交（列表）=================================end

    //============================集合结果监听=================================start
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing pending messages and setting ispay to false ensure no reply reaches views after
        // the fragment is destroyed.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);

        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Gates handlerMessage; once onDestroy sets it to false, every later reply is ignored.
     */
    private boolean ispay = true;

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The loading dialog is dismissed for every reply code, including failures, before the
            // code is dispatched.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 200:
                    // Code 200 is the list reply, so the pull-to-refresh spinner is stopped before
                    // the rows are parsed.
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo1(msg.obj.toString());
                    break;
                case 202:
                    readBackInfo(msg.obj.toString());
                    break;
                case 203:
                    moveQHOrderBackInfo(msg.obj.toString());
                    break;

                case 204://全部已读
                    allHasReadBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // Code 404 ends the footer's loading state and turns load-more back on, so the
                    // user can retry the same page.
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);

                    // When nothing has loaded yet, the empty-state text is shown along with the
                    // network error toast.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
    //============================集合结果监听=================================end
}
