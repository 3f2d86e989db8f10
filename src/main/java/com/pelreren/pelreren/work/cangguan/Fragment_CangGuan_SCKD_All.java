/*
 * Lists out-of-stock products (query type "2") from the server, 15 per page. Tapping a row's
 * button starts a production order, and a long press hands the shortage over to purchasing. All
 * requests share one XutilsHttpUtil and its replies come back to handlerMessage as codes 200, 202,
 * 203 and 204, each sent to its own parser; 404 marks a network failure. The host activity must be
 * an Activity_Store_ShengChanRuKu, because the refresh and the transfer both cast getActivity() to
 * it. currentPos is shared between the item click handlers and the transfer reply, which removes
 * the row at that index. The inner adapter draws each row and opens
 * Activity_CangGuan_ShengChanKaiDan with request code 1.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生产入库--缺货产品列表界面
 */
public class Fragment_CangGuan_SCKD_All extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    /**
     * Starts empty, so the "kw" parameter is sent blank until a search is made.
     */
    private String kwStr = "";
    private int currentPage = 1;
    /**
     * Holds the page last loaded; onLoadMore asks for the page after it.
     */
    private int nextPage = 1;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private Adapter_Product_List adapter;
    /**
     * listTemp is the last page returned and decides whether load-more stays on. list accumulates
     * all pages and is the object the adapter reads.
     */
    private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<Entity_Work.Entity_Product>();
    private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<Entity_Work.Entity_Product>();

    /**
     * A list index, set one below the list-view position by the click handlers.
     */
    private int currentPos;// 当前选中的位置
    private HandlerUtils.HandlerHolder handlerHolder = null;

    // 下拉刷新/////////////////////
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog dialog;
    private boolean ispay=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once. A recreated view keeps its rows and does not
        // refetch.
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
        // The list's own pull refresh is turned off; the SwipeRefreshLayout handles pulling
        // instead.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();// 下拉刷新初始化
    }
    ////////////////// 下拉刷新 ////////////////////////

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// 设置圆圈的大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // The spinner starts on at creation, and the first reply to handlerMessage turns it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // 下拉刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Refreshing asks the host activity to reload its red-point counts, then fetches page
            // 1 again.
            @Override
            public void onRefresh() {
                ((Activity_Store_ShengChanRuKu) getActivity()).getRedPointHttp();
                getListHttp1(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * The keyword is kept in kwStr, so later pages and refreshes stay filtered. The dialog opened
     * here is dismissed on the reply.
     */
    public void getSearchHttp(String str) {
        this.kwStr = str;
        dialog = new DialogFactory().loadDialogTran (getActivity(), getResources().getString(R.string.isloading));
        getListHttp1(1);
    }

    /**
     * Unlike a fragment that needs arguments, this one always loads page 1 when its view is first
     * built.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        getListHttp1(1);
    }

    /**
     * 缺货产品列表
     * @param page
     */
    private void getListHttp1(int page) {
        // currentPage decides in httpBackInfo1 whether the reply replaces or extends the list.
        currentPage = page;
        // Each list request replaces xhu. The transfer request later reuses whichever helper is
        // current.
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // "maxid" is the page number and "fcount" the page size of 15. "type" is fixed at "2" for
        // this list.
        params.addQueryStringParameter("maxid",  currentPage+ "");
        params.addQueryStringParameter("fcount","15");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("type", "2");

        xhu.xutilsHttp( "account=PINDAN_MOBILE_CLIENT&act=Findquehuoproduct&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo1(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // If the server reports failure, its message is shown and the footer is closed,
            // leaving the rows as they were.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }
            String array = (jsonObject.getString("data"));
            Gson gson = new Gson();
            Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
            }.getType();

            // Page 1 empties the list before adding, so refreshes and searches replace the old
            // rows.
            if (currentPage == 1) {
                list.clear();
            }
            listTemp = gson.fromJson(array, type);
            list.addAll(listTemp);
            // Records the page just loaded. For example, after page 3 arrives, onLoadMore asks for
            // page 4.
            nextPage = currentPage;

            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);

                // Fewer than 15 rows marks the last page and stops load-more. A full page keeps it
                // on.
                if (listTemp.size()<15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            // Page 1 binds a new adapter to the same list object; later pages only notify it.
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

    @Override
    public void onLoadMore() {
        // Requests the page after the last one that loaded; a failed request leaves nextPage where
        // it was.
        getListHttp1(nextPage + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A plain tap only records the index, shifted by one from the list-view position.
        currentPos = position - 1;
    }

    public void allHasReadHttp() {

    }

    private void allHasReadBackInfo(String str) {

    }

    /////////////////////////标记单个为已读//////////////////////////
    private void changeHasReadHttp3(String quehuoid) {
        params = new RequestParams();
        params.addQueryStringParameter("cgdquehuoid", quehuoid);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));

        xhu.xutilsHttp_2( "account=PINDAN_MOBILE_CLIENT&act=Cgdquehuo_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Shows the server message when the reply reports failure; a successful reply changes nothing
     * on screen.
     */
    private void readBackInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Recorded before the dialog opens; ok() reads currentPos at the moment it is pressed.
        currentPos = position - 1;
        Dialog_Center dc = new Dialog_Center(getActivity(), "是否将该缺货单转交给采购？");
        dc.dialog();

        dc.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                // Sends the id of the row that was long-pressed.
                moveQHOrderHttp(list.get(currentPos).getId());// 转移订单
            }

            @Override
            public void cancel() {

            }
        });
        return true;
    }

    /**
     * 缺货单转交
     * @param id
     */
    private void moveQHOrderHttp(String id) {
        // Shows a saving dialog, which handlerMessage dismisses when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(getActivity(),getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("quehuoid", id);
        // Goes through the xhu created by the latest list request, using its third send method.
        xhu.xutilsHttp_3( "account=PINDAN_MOBILE_CLIENT&act=Change_QuehuoToCg&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void moveQHOrderBackInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            String state = jsonObject.getString("state");
            // The server message is shown whether the transfer succeeded or not; only success
            // changes the list.
            DialogFactory.showToastLong(getActivity(), jsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            // Removes the row at currentPos, the index recorded when the row was pressed. The
            // adapter shares this list, so notifying it redraws the list.
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }

            // One fewer out-of-stock item in the red-point count; the host (生产入库) redraws its badges.
            Entity_RedPoint.sckd_qhcp--;
            ((Activity_Store_ShengChanRuKu) getActivity()).getRedPointHttp();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null){
            return;
        }
        // This switches on requestCode and needs a non-null data Intent. Code 1 posts the page-1
        // reload onto the swipe layout's queue, while code 2 reloads at once.
        switch (requestCode) {
            case 1:
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getListHttp1(1);
                    }
                });
                break;
            case 2:
                getListHttp1(1);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu != null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Replies are handled only until onDestroy. Every reply, including read and transfer
        // replies, dismisses the dialog and stops the spinner.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);

            switch (msg.what) {
                case 200:
                    httpBackInfo1(msg.obj.toString());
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
                case 404:
                    // Network failure: the footer is closed and load-more re-enabled so the user
                    // can retry. noData shows if nothing is loaded, and a toast is shown.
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

    /**
     * Reads the list object it is given. Because that is the fragment's own list, changes there
     * show after notifyDataSetChanged.
     */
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the views looked up when it was first inflated, through its
            // ViewHolder tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_caigou_sc_cg, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text12 = (TextView) convertView.findViewById(R.id.text12);
                holder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Name and spec go in the first two lines of the row. Shortage and production limit go
            // in text5 and text12.
            holder.text1.setText(listProduct.get(position).getName());
            holder.text2.setText(listProduct.get(position).getGuige());

            holder.text5.setText("缺货:" + listProduct.get(position).getQuehuocountstr());
            holder.text12.setText("生产上限:" + listProduct.get(position).getShangxianstr());

            // Joins four stock figures, each followed by unit1. For example, a count of 12 with
            // unit "kg" gives "当前库存:12kg", followed by the same pattern for the usable stock, the
            // minimum stock and the amount still to be stocked in.
            holder.text3.setText("当前库存:" + listProduct.get(position).getCount() + listProduct.get(position).getUnit1() + "  可用库存:" + listProduct.get(position).getRealcount() + listProduct.get(position).getUnit1() + "  最低库存:"
                    + listProduct.get(position).getMincount() + listProduct.get(position).getUnit1() + "  待交入库:" + listProduct.get(position).getCgcount() + listProduct.get(position).getUnit1());
            // Visibility is set on every bind because recycled rows keep whatever state was set
            // last.
            holder.text4.setVisibility(View.GONE);
            holder.text6.setVisibility(View.GONE);

            holder.text12.setVisibility(View.VISIBLE);
            holder.ruKuBtn.setText("生产");
            // The listener is attached again on each bind, so it captures this row's position, not
            // the position of the row the view last showed.
            holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
                // Reads the outer list, which is the same object handed to this adapter, so both
                // index the same row.
                @Override
                public void onClick(View v) {
                    // BOM正在审核时不能生产
                    if (list.get(position).getBomstate().equals("1")) {
                        DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
                        return;
                    }

                    // 进入生产开单
                    Intent intent = new Intent(context, Activity_CangGuan_ShengChanKaiDan.class);
                    // "src" tells the opened screen which flow launched it; "pos" and "id"
                    // identify the row.
                    intent.putExtra("src", "shengchanruku");
                    // pos and id both come from this row's own position.
                    intent.putExtra("pos", position + "");
                    intent.putExtra("id", listProduct.get(position).getId());
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views so getView skips findViewById for recycled rows.
         */
        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6, text12, ruKuBtn;
        }
    }
}
