/*
 * Shows a paged, swipe-to-refresh list of product alert rows and lets the user act on each row.
 * Nothing loads until the waiting view's refresh callback fires. After that, page requests go out
 * through an XutilsHttpUtil bound to a handler holder, and handlerMessage dismisses the loading
 * dialog, stops the swipe spinner and routes each reply body by message code. Page replies are
 * merged into one list that the inner adapter reads directly, so removing a row after a transfer
 * or after the production screen returns only needs notifyDataSetChanged. The ispay flag, cleared
 * in onDestroy, makes handlerMessage ignore replies that arrive after the fragment is destroyed.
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
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own load-more, item click, long-click and handler-message listener; click() and
 * otherInit() register it in those roles.
 */
public class Fragment_SCKD_YuJing extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{
    private View view;
    private TextView nodata;
    private PullRefreshAndLoadMoreListView listView;
    /**
     * Sent as kw with every page request; getSearchHttp replaces it, and the new value stays in
     * effect for later swipe refreshes and load-more pages.
     */
    private String kwStr = "";//模糊查询关键字
    private Adapter_Product_List adapter;
    /**
     * Holds the most recent loading dialog; handlerMessage dismisses whatever is stored here when
     * any message arrives.
     */
    private Dialog dialog;//对话框
    private RequestParams params;//参数
    private LinearLayout waiting;//正在等待
    /**
     * Page number of the latest request; httpBackInfo reads it to choose between clearing the list
     * and rebuilding the adapter (page 1) or appending.
     */
    private int currentPage = 1;//当前页面
    /**
     * Page that onLoadMore requests, recomputed from the list size after each page reply.
     */
    private int nextPage = 1;//下一页
    private Fragment_Waiting_Listen fragment_Waiting_Listen;
    /**
     * Replaced by a fresh instance on every page request; the transfer request uses whichever
     * instance is current, and onDestroy finishes that one.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Holds only the batch from the latest reply; its size decides whether load-more stays
     * enabled.
     */
    private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<Entity_Work.Entity_Product>();//临时集合
    /**
     * Backing list shared by reference with the adapter; rows are added and removed only through
     * this field.
     */
    private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<Entity_Work.Entity_Product>();//数据集合
    private HandlerUtils.HandlerHolder handlerHolder = null;//handler
    /**
     * Cleared in onDestroy; while it is false, handlerMessage returns without touching any view.
     */
    private boolean ispay = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * List index of the last tapped or long-pressed row; the transfer reply removes the row at
     * this index.
     */
    private int currentPos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView returns the same layout and
        // listeners instead of building them again.
        if (view == null) {//实例布局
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
        waiting = (LinearLayout) view.findViewById(R.id.waiting);
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(view, getContext() );
        // Starts with the list hidden and the waiting layout shown; they swap only when the
        // waiting helper's refresh callback fires.
        listView.setVisibility(View.GONE);
        waiting.setVisibility(View.VISIBLE);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Pull refresh on the list view is turned off, and refreshing is done by the
        // SwipeRefreshLayout from swipeRefreshInit; load-more stays on the list.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        fragment_Waiting_Listen.setOnRefreshLinsten(new Fragment_Waiting_Listen.OnRefreshLinsten() {
            @Override
            public void refreshDate() {
                // First load: swaps the waiting layout for the list and requests page 1 behind a
                // loading dialog that handlerMessage later dismisses.
                waiting.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                dialog = DialogFactory.loadDialogTran(getActivity(),getResources().getString(R.string.isloading));
                getListHttp1(1);
            }
        });
    }

    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // A swipe reloads page 1 and also calls the parent's getRedPointHttp, so the parent
        // fragment must be a Fragment_ShengChanKaiDan for the cast to succeed.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //主界面的小红点
                ((Fragment_ShengChanKaiDan)getParentFragment()).getRedPointHttp();
                getListHttp1(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        // handlerHolder is passed into XutilsHttpUtil, so it is built first; swipeRefreshInit
        // comes last because it uses listView, which findById assigns.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
        swipeRefreshInit();
    }

    /**
     * 关键字搜索查询
     * @param kwStr
     */
    public void getSearchHttp(String kwStr){
        // Replaces the keyword and restarts at page 1, so httpBackInfo clears the old rows and
        // rebuilds the adapter when the reply arrives.
        this.kwStr = kwStr;
        dialog = new DialogFactory().loadDialogTran(getActivity(),getResources().getString(R.string.isloading));
        getListHttp1(1);
    }

    /**
     * 请求获取数据
     */
    private void getListHttp( int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", this.currentPage + "");
        String searchCount = "15";
        params.addQueryStringParameter("fcount", searchCount); // 每次查询的记录个数
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", "0");
        params.addQueryStringParameter("ftype", "2");

        String urlStr2 = "account=PINDAN_MOBILE_CLIENT&act=FindCgdyujingByCg&";
        xhu.xutilsHttp(urlStr2, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 解析数据
     * @param result
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject= new JSONObject(result);
            // A false state shows the server message, completes load-more and returns, leaving
            // the list untouched.
            if( jsonObject.getString("state").equals("false") ) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }
            Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {}.getType();//指定返回的类型
            // Page 1 means a fresh load, refresh or search, so the old rows are dropped before the
            // new batch is appended.
            if( currentPage == 1) {
                list.clear();
            }
            listTemp = new Gson().fromJson(jsonObject.getString("data"),type);
            list.addAll(listTemp);
            if( list.size() == 0 ) {
                nodata.setVisibility(View.VISIBLE);
            }else {
                nodata.setVisibility(View.GONE);
                // A full batch of 15 rows, the fcount that was sent, means more rows may exist; a
                // shorter batch turns load-more off. When the list is empty, the load-more flag is
                // left as it was.
                if( listTemp.size() < 15 ) {
                    listView.setOnCanLoadMore(false);
                }else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // Page 1 attaches a new adapter over list; later pages only notify the existing
            // adapter, which already reads the same list.
            if( currentPage == 1) {
                adapter = new Adapter_Product_List(getContext(),list);
                listView.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            //算下一页
            int sum = list.size();
            // The next page comes from the row count: 30 rows give ceil(2.0)+1 = 3, and 31 rows
            // give ceil(2.07)+1 = 4. Rows removed after a transfer or production lower the count
            // and so lower the computed page.
            double x = sum / 15.0 ;
            nextPage = (int)Math.ceil(x) + 1;
        }catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * 请求获取数据 1
     */
    private void getListHttp1( int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // maxid carries the page number, not a row id; fcount 15 is the batch size that
        // httpBackInfo compares against.
        params.addQueryStringParameter("maxid", this.currentPage + "");
        String searchCount = "15";
        params.addQueryStringParameter("fcount", searchCount); // 每次查询的记录个数
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("type", "1");

        String urlStr2 = "account=PINDAN_MOBILE_CLIENT&act=Findyujingproduct&";
        // handlerMessage parses code 200 with httpBackInfo, which uses currentPage as set at the
        // start of this method.
        xhu.xutilsHttp(urlStr2,"http://203.0.113.10:6013/tools/SignAPI.ashx?",params);

    }

    /**
     * 解析数据
     * @param result
     */
    private void httpBackInfo1(String result) {
        try {
            JSONObject jsonObject= new JSONObject(result);
            if( jsonObject.getString("state").equals("false") ) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {}.getType();//指定返回的类型
            if( currentPage == 1) {
                list.clear();
            }
            listTemp = new Gson().fromJson(jsonObject.getString("data"),type);
            list.addAll(listTemp);
            if( list.size() == 0 ) {
                nodata.setVisibility(View.VISIBLE);
            }else {
                nodata.setVisibility(View.GONE);
                if( listTemp.size() < 15 ) {
                    listView.setOnCanLoadMore(false);
                }else {
                    listView.setOnCanLoadMore(true);
                }
            }
            if( currentPage == 1) {
                adapter = new Adapter_Product_List(getContext(),list);
                listView.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
        }catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    @Override
    public void onLoadMore() {
        // nextPage is the value httpBackInfo computed from the rows already loaded.
        getListHttp1(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list index is the row position minus one; the long-press confirm and the transfer
        // reply read currentPos later.
        currentPos = position - 1;
    }

    /**
     * 已读请求
     */
    private void changeHasReadHttp4(String id) {
        params = new RequestParams();
        params.addQueryStringParameter("cgdyujingid", id);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));//用户名
        String urlStr2 = "account=PINDAN_MOBILE_CLIENT&act=Cgdyujing_yidu&";
        xhu.xutilsHttp_2(urlStr2,"http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * 已读返回信息
     */
    private void readBackInfo(String result) {
        try {
            JSONObject jsonObject= new JSONObject(result);
            // Only a false state has a visible effect, a toast with the server message; success
            // changes nothing on screen.
            if( jsonObject.getString("state").equals("false") ) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
        }catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * 长按转交
     * @param parent
     * @param view
     * @param position
     * @param id
     * @return
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same offset as onItemClick. The row's id is read from list at currentPos only when the
        // user presses ok in the dialog.
        currentPos = position - 1;
        // 提示
        Dialog_Center dialog_center = new Dialog_Center(getActivity(),"是否将该缺货单转交给采购？");
        dialog_center.dialog();
        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                String id = list.get(currentPos).getId();
                moveQHOrderHttp(id);
            }

            @Override
            public void cancel() {

            }
        });

        // Returning true consumes the long press, so the list does not also deliver an item click
        // for it.
        return true;
    }

    /**
     * 转交采购请求
     */
    private void moveQHOrderHttp(String id) {
        // The loading dialog is stored in dialog so handlerMessage can dismiss it; handlerMessage
        // routes code 203 to moveQHOrderBackInfo.
        dialog = DialogFactory.loadDialogBlack(getActivity(),getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("quehuoid",id );
        String urlStr2 = "account=PINDAN_MOBILE_CLIENT&act=Change_QuehuoToCg&";
        xhu.xutilsHttp_3(urlStr2, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 转交采购返回
     */
    private void moveQHOrderBackInfo(String result) {
        try {
            JSONObject jsonObject= new JSONObject(result);
            String state = jsonObject.getString("state");
            // The server message is shown for both outcomes, before the state is checked.
            DialogFactory.showToastLong(getActivity(), jsonObject.getString("msg"));
            if( state.equals("false") ) {
                return;
            }
            //提交成功
            //adapter的改变
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
            // An emptied list only shows the no-data text here; unlike onActivityResult, no reload
            // is requested.
            if( list.size() == 0 ) {
                nodata.setVisibility(View.VISIBLE);
            }
        }catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 回调更新
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry data are handled; request code 1 is the one the adapter's
        // production button starts with.
        if( data != null ) {
            switch (requestCode) {
                case 1:
                    // pos must be a decimal index into list, as the adapter sends it, and the row
                    // at that index is removed.
                    int pos = Integer.parseInt(data.getStringExtra("pos"));
                    list.remove(pos);
                    adapter.notifyDataSetChanged();
                    // Lowers the shared red-point count by one, then calls the parent's
                    // redPointBackInfo; the parent must be a Fragment_ShengChanKaiDan.
                    Entity_RedPoint.sckd_yjcp = Entity_RedPoint.sckd_yjcp - 1;
                    ((Fragment_ShengChanKaiDan)getParentFragment()).redPointBackInfo();
                    if( list.size() == 0 ) {
                        // When the last row is gone, page 1 is requested again, posted to the
                        // swipe layout so it runs on the UI thread after this callback returns.
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                getListHttp1(1);
                            }
                        });
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped and ispay is cleared, so late replies do nothing;
        // httpFinish is then called on the latest XutilsHttpUtil.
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
        if (ispay==false){
            return;
        }
        // The dialog and the swipe spinner are cleared for every message code, before the code is
        // examined.
        DialogFactory.dialogDismiss(getActivity(),dialog);
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what){
            case 200://成功
                httpBackInfo(msg.obj.toString());
                break;
            case 404://网络异常
                // On a network failure, load-more is finished and re-enabled, and the no-data text
                // appears only if no rows were loaded earlier.
                listView.onLoadMoreComplete();
                listView.setOnCanLoadMore(true);
                if ( list.size() == 0 ) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(getActivity(),getResources().getString(R.string.internet_less));
                break;
            case 202://已读
                readBackInfo(msg.obj.toString());
                break;
            case 203://转交采购返回
                moveQHOrderBackInfo(msg.obj.toString());
                break;
            case 204:
                allHasReadBackInfo(msg.obj.toString());
                break;
        }
    }

    /**
     * 一键已读
     */
    public void allHasReadHttp() {
    }

    /**
     * 一键已读返回
     */
    private void allHasReadBackInfo(String result) {
    }

    /**
     * Reads the same list object the fragment fills, so rows are not copied; item ids are simply
     * the positions.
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
            ViewHolder viewHolder = null;
            // Rows are inflated once and their views cached in a ViewHolder tag; a recycled row
            // takes its holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_caigou_sc_cg, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
                viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
                viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
                viewHolder.text12 = (TextView) convertView.findViewById(R.id.text12);
                viewHolder.text13 = (TextView) convertView.findViewById(R.id.text13);

                viewHolder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text1.setText(listProduct.get(position).getName());
            viewHolder.text2.setText(listProduct.get(position).getGuige());
            // Each of the four stock figures is followed by unit1; for example, a count of 10 with
            // unit 箱 shows 当前库存:10箱.
            viewHolder.text3.setText("当前库存:" + listProduct.get(position).getCount() + listProduct.get(position).getUnit1() + "  可用库存:" + listProduct.get(position).getRealcount() + listProduct.get(position).getUnit1() + "  待交入库:" + listProduct.get(position).getCgcount() + listProduct.get(position).getUnit1() + "  最低库存:" + listProduct.get(position).getMincount() + listProduct.get(position).getUnit1() );
            // Visibility is set on every bind, not only at inflation, so a recycled row shows the
            // same fields as a new one.
            viewHolder.text4.setVisibility( View.GONE);
            viewHolder.text5.setText("可用天数:" + listProduct.get(position).getKeyongdays() + "天");
            viewHolder.text12.setText("生产上限:" + listProduct.get(position).getShangxianstr());
            viewHolder.text7.setVisibility( View.GONE);
            viewHolder.text6.setVisibility( View.GONE);
            viewHolder.text8.setVisibility( View.GONE);
            viewHolder.text12.setVisibility(View.VISIBLE);

            viewHolder.ruKuBtn.setText("生产");
            // A new listener is set on each bind, so a recycled button always uses the position of
            // the row it now shows.
            viewHolder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 生产
                    Intent intent1 = new Intent(context, Activity_KaiDan_QueOrAlert.class);
                    intent1.putExtra("src","Adapter_Purchase_Alert");
                    // pos carries this button's row; onActivityResult removes the list entry at
                    // that index.
                    intent1.putExtra("pos", position + "");
                    intent1.putExtra("id", "");
                    intent1.putExtra("title", "生产计划");
                    intent1.putExtra("alertid", listProduct.get(position).getId());
                    // The activity is started with request code 1, which onActivityResult handles;
                    // context is cast to Activity, so the adapter must be built with an Activity
                    // context.
                    intent1.putExtra("orderid", "");
                    ((Activity) context).startActivityForResult(intent1, 1);
                }
            });

            return convertView;
        }

        /**
         * Caches one row's views so getView skips repeated findViewById lookups on recycled rows.
         */
        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
            private TextView text5;
            private TextView text6;
            private TextView text7;
            private TextView text8;
            private TextView ruKuBtn;//入库
            private TextView text12;
            private TextView text13;
        }
    }
}
