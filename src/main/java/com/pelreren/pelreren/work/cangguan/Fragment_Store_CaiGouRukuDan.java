/*
 * Shows a paged, pull-to-refresh list of Entity_Work records for the current company and user,
 * fetched from a remote service 15 rows at a time. Page 1 is requested on pull-to-refresh, search
 * or a returned result, and later pages through onLoadMore. Every response is handled in
 * handlerMessage, which dispatches on the message code to a parser. sortBackInfo fills list, and
 * adapterInit decides whether more pages can load and computes nextPage. An unfiltered first page
 * is cached as text and replayed by otherInit at startup, and rows can be marked read one at a
 * time or all at once.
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
import com.pelreren.pelreren.adapter.Adapter_Purchase_Purchase;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.caigou.Activity_Purchase_GongYingShang;
import com.pelreren.pelreren.work.caigou.Activity_jilu_caigou_yujing;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the list view's load-more, click and long-click callbacks itself, and receives
 * request results as a HandlerUtils message listener.
 */
public class Fragment_Store_CaiGouRukuDan extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;
    private XutilsHttpUtil xhu=null;
    private RequestParams params;
    /**
     * Page most recently requested; the parsers and adapterInit compare it with 1 to decide
     * whether to clear list and rebuild the adapter.
     */
    private int currentPage = 1;
    /**
     * Page that onLoadMore will request, recomputed by adapterInit from the number of rows held.
     */
    private int nextPage = 1;
    /**
     * Entries from the latest response only; adapterInit uses its size to tell whether a full page
     * of 15 arrived.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    /**
     * All rows shown and the adapter's backing data; a page-1 response clears it, later pages
     * append to it.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private Adapter_Purchase_Purchase adapter;
    /**
     * Index into list of the row last clicked or long-clicked, read by the dialog handler and the
     * product adapter.
     */
    private int currentPos;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog_List dialog_List;
    private String kwStr;
    private Dialog dialog;
    private String stateid;
    private String []typeArray1 = {"采购记录","转交给生产部"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder=null;
    /**
     * Cleared in onDestroy so that messages arriving after destruction do not touch views.
     */
    private boolean ispay=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept, so finding views and registering listeners run only once per
        // fragment instance even if the view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container,false);
            findById();
            click();
            otherInit();
        }
        return view;
    }


    public void findById(){
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
    }

    public void click(){
        // Pull-to-refresh is driven by the SwipeRefreshLayout set up in swipeRefreshInit, not by
        // the list view itself.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    /**
     * Runs a keyword search from page 1; the keyword stays in kwStr for later refreshes and
     * load-more requests, and a non-empty keyword stops the first page from being cached.
     * handlerMessage dismisses the loading dialog.
     */
    public void getSearchHttp(String kwStr){
        this.kwStr = kwStr;
        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getSortListHttp(1);
    }

    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((Activity_Store_CaiGouRuKu)getActivity()).getRedPointHttp();
                getSortListHttp(1);
            }
        });

        dialog_List = new Dialog_List(getActivity());
        // itemClick acts on the row at currentPos, so that index must already be set when a choice
        // arrives.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if(name.contains("转交给生产部")){
                    final Dialog_Center center = new Dialog_Center(getActivity(),"是否将该缺货单转交给生产部？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {

                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }else if(name.contains("采购记录")){
                    // Opens the record screen for the selected row and passes the row's id as
                    // Productid.
                    Intent intent = new Intent(getActivity(),Activity_jilu_caigou_yujing.class);
                    intent.putExtra("Productid",list.get(currentPos).getId());
                    startActivity(intent);
                }
            }
        });

        // Lets the list's scroll position control the swipe layout through Utils' scroll listener.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit(){
        // The holder must exist before any request, because each XutilsHttpUtil is built with it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            stateid = bundle.getString("stateid");
        }
        // Replays the first page cached by handlerMessage; currentPage is still 1 here, so
        // sortBackInfo clears list and builds a fresh adapter from it.
        String json =  Utils.jsonFromTxt(getContext(),"order_caigouruku");
        if (Utils.isEmpty(json)) {
            noData.setText("请手动下拉刷新数据");
            noData.setVisibility(View.VISIBLE);
        } else {
            sortBackInfo(json);
        }
    }


    /**
     * 服务器请求订单列表
     */
    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", "1000");
        params.addQueryStringParameter("ftype", "1");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCgdquehuoByCg&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //服务器请求订单列表列表信息返回
    private void httpBackInfo(String json) {
        try {
            JSONObject j = new JSONObject(json);
            if (j.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), j.getString("msg"));
                return;
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                if (currentPage == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(j.getString("data"), type);
                list.addAll(listTemp);
                adapterInit();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Requests one page: maxid carries the page number, not a record id, and fcount fixes the page
     * size at 15, which adapterInit and nextPage rely on.
     */
    private void getSortListHttp(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("maxid", "" + this.currentPage);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCangguanCgd&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //服务器请求订单列表列表信息返回
    private void sortBackInfo(String json) {
        try {
            JSONObject j = new JSONObject(json);
            // A false state shows the server message and ends the load-more spinner without
            // touching list.
            if (j.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), j.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                // A first page replaces the rows and any later page is appended, e.g. page 3 adds
                // its rows after the 30 already held.
                if (currentPage == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(j.getString("data"), type);
                list.addAll(listTemp);
                adapterInit();
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, but the load-more spinner is still ended so the list
            // does not stay busy.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }
    }

    //下拉刷新  上拉加载
    private void adapterInit() {
        if(list.size() == 0){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.GONE);
            // Fewer than 15 new rows means the last page has been reached, so load-more is
            // switched off; a full page leaves it on.
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }

        // Page 1 gets a fresh adapter because list was just cleared; later pages only notify the
        // existing one.
        if (currentPage == 1) {
            adapter = new Adapter_Purchase_Purchase(getActivity(), list,"Activity_Store_RuKu");
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // The next page is the number of pages held, counting a partial one, plus one: 30 rows
        // give ceil(2.0)+1 = 3, and 31 rows give ceil(2.07)+1 = 4.
        nextPage = (int) (Math.ceil(list.size() / 15.0) + 1);
        // Registered again on every call; when the adapter signals a refresh and no rows remain, a
        // page-1 reload is posted with the spinner shown.
        adapter.setOnRefrashPurchaseListener(new Adapter_Purchase_Purchase.RefrashPurchaseListener() {
            @Override
            public void refrash() {
                if(list.size() == 0){
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            getSortListHttp(1);
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onLoadMore() {
        getSortListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List-view positions run one ahead of list indexes, so one is subtracted before indexing
        // list.
        currentPos = position - 1;
        // Marks the row read locally first so it redraws at once, then tells the server; rows
        // already read make no request.
        if(list.get(currentPos).getIfhasread().equals("0")){
            list.get(currentPos).setIfhasread("1");
            changeHasReadHttp1(list.get(currentPos).getId());
        }
        adapter.notifyDataSetChanged();
    }

    @Override//长按
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the row; returning true consumes the long press so it is not also handled
        // as a click.
        currentPos = position - 1;
        return true;
    }

    //标记已读
    private void changeHasReadHttp1(String cgdid) {
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("cgdid",cgdid);
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // Goes through xutilsHttp_6 rather than the list request path; readBackInfo reads the
        // result and only reports a false state.
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Cgd_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //标记已读  返回信息
    private void readBackInfo(String json) {
        try {
            JSONObject j = new JSONObject(json);
            if (j.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), j.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //全部标记已读的
    public void allHasReadHttp(){
        // Shows a loading dialog that handlerMessage dismisses when the next message arrives.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("ftype", "8");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }
    private void allHasReadBackInfo(String json) {
        try {
            JSONObject j = new JSONObject(json);
            if (j.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), j.getString("msg"));
                return;
            } else {//标记已读成功
                // On success every unread row is flipped to read in place, so no reload is needed.
                for(int i=0;i<list.size();i++){
                    if(list.get(i).getIfhasread().equals("0")){
                        list.get(i).setIfhasread("1");
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 设置缺货产成品
     */

    public class Adapter_Product_List extends BaseAdapter {

        private Context context;
        private List<Entity_Work.Entity_Product> listProduct;

        /**
         * Keeps the given list by reference, so changes to it show after notifyDataSetChanged;
         * context must be an Activity because the button handler casts it to start an activity for
         * a result.
         */
        public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int i) {
            return listProduct.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder reuse: views are looked up once per inflated row and kept in the view's tag
            // for later binds.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_quehuo_pro_caigou, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(listProduct.get(position).getName());
            holder.text2.setText(listProduct.get(position).getGuige());

            // Each count goes through Utils.nullToZero and is followed by the product's unit1 to
            // form the label text.
            holder.text3.setText("缺货:" + Utils.nullToZero(listProduct.get(position).getQuehuocount())+ listProduct.get(position).getUnit1());
            holder.text4.setText("当前库存:" + Utils.nullToZero(listProduct.get(position).getCount()) + listProduct.get(position).getUnit1()+
                    "  可用库存:" + Utils.nullToZero(listProduct.get(position).getRealcount()) + listProduct.get(position).getUnit1()+
                    "  最低库存:" + Utils.nullToZero(listProduct.get(position).getMincount()) + listProduct.get(position).getUnit1()+
                    "  待交入库:" + Utils.nullToZero(listProduct.get(position).getCgcount()) + listProduct.get(position).getUnit1()+
                    "  采购上限:" + Utils.nullToZero(listProduct.get(position).getShangxian()) + listProduct.get(position).getUnit1()
            );
            // A new listener on each bind captures this row's position, so a recycled view acts on
            // the product it currently shows.
            holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
                    intent.putExtra("src", "Adapter_QueHuo");
                    // pos is the fragment's currentPos at click time, sent as text, not this row's
                    // position; alertid carries the product's id.
                    intent.putExtra("pos", "" + currentPos);
                    intent.putExtra("orderid", "");
                    intent.putExtra("alertid", listProduct.get(position).getId());
                    intent.putExtra("id","0");
                    intent.putExtra("name","成品");
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3,text4;
            private TextView ruKuBtn;
        }


    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 1 and 3 with data present reload the list from page 1; any other code, or
        // no data, leaves the list as it is.
        if (data != null) {
            switch (resultCode) {
                case 1:
                    getSortListHttp(1);
                    break ;
                case 3:
                    getSortListHttp(1);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages, then clears ispay so that any result still arriving is ignored,
        // and ends the current request.
        if (handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message dismisses the loading dialog before the code is dispatched.
        if(ispay){
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                // 404 stops both spinners and re-enables load-more so the user can retry, shows
                // the empty label if no rows are held, and reports the network problem.
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    // Only an unfiltered first page is cached, so the startup replay in otherInit
                    // never shows search results or a later page.
                    if(Utils.isEmpty(kwStr)&&currentPage==1){
                        Utils.jsonToTxt(getContext(), msg.obj.toString(),"order_caigouruku");
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    sortBackInfo(msg.obj.toString());
                    break;
                // 202 and 204 carry read-marking results and leave the list's spinners untouched.
                case 202:
                    readBackInfo(msg.obj.toString());
                    break;
                case 204:
                    allHasReadBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
}
