/*
 * Lists out-of-stock products for production orders in pages of 15 and lets a long press hand one
 * to purchasing. Every request goes through a shared XutilsHttpUtil bound to handlerHolder;
 * handlerMessage dispatches replies by msg.what to the matching parser (200 list, 203 move) and
 * treats 404 as a network failure. Loading starts once, in otherInit, when the view is first
 * built. A search, a swipe-down or a result from the production screen reloads page 1, and
 * scrolling to the end requests the page after the last one loaded. A successful transfer removes
 * the row locally, lowers the shared red-point counter and asks the host activity to refresh its
 * badges.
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
 * 仓管 - 生产开单缺货商品列表
 */
public class Fragment_CangGuan_SCKD_QueHuo extends Fragment implements
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

/**
 * Kept across onCreateView calls so the fragment is inflated and loaded only once.
 */
private View view;
private PullRefreshAndLoadMoreListView listView;
private TextView nodata;
private Dialog dialog;
/**
 * Keyword sent with every list request, including load-more pages; only getSearchHttp changes it.
 */
private String kwStr = "";
/**
 * currentPage is the page of the request in flight. nextPage is the last page that loaded
 * successfully, so load-more asks for nextPage + 1.
 */
private int currentPage = 1, nextPage = 1;
        private SwipeRefreshLayout swipeRefreshLayout;
/**
 * Index into list of the row last clicked or long-pressed; moveQHOrderBackInfo later removes the
 * row at this index.
 */
private int currentPos;
/**
 * Shared by all request methods; each one replaces it before sending.
 */
private RequestParams params;
private XutilsHttpUtil xhu = null;
private HandlerUtils.HandlerHolder handlerHolder = null;
private Adapter_Product_List adapter;
/**
 * list holds every row shown and is the same object the adapter reads; listTemp holds only the
 * rows of the latest page.
 */
private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<>(),
        listTemp = new ArrayList<>();
/**
 * 页面销毁后置为false，不再处理返回消息
 */
private boolean ispay = true;



@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a second call the cached view is returned as is, without rebinding listeners or
        // reloading.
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
        // Pull-to-refresh is handled by the SwipeRefreshLayout instead of the list view itself.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);





        swipeRefreshInit();


        }

private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view
        .findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is shown once the layout is ready; it covers the first load
        // started in otherInit, and handlerMessage turns it off.
        swipeRefreshLayout.post(new Runnable() {
@Override
public void run() {
        swipeRefreshLayout.setRefreshing(true);
        }
        });

        swipeRefreshLayout
        .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
@Override
public void onRefresh() {
        ((Activity_Store_ShengChanRuKu)getActivity()).getRedPointHttp();
        getListHttp1(1);
        }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
        swipeRefreshLayout));
        }

//设置查询文本，开始查询
public void getSearchHttp(String kw) {
        kwStr = kw;
        DialogFactory df = new DialogFactory();
        // handlerMessage dismisses this dialog when any reply arrives.
        dialog = df.loadDialogTran(getActivity(),
        getResources().getString(R.string.isloading));
        getListHttp1(1);
        }
@Override
public void onLoadMore() {
        // Example: after pages 1 and 2 load, nextPage is 2 and this asks for 3. If page 3 fails,
        // nextPage stays 2, so the next attempt asks for 3 again.
        getListHttp1(nextPage + 1);
        }

@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions from the list view are taken as one ahead of indexes into list.
        currentPos = position - 1;
        }

@Override
public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        Dialog_Center alert = new Dialog_Center(getActivity(), "是否将该缺货单转交给采购？");
        alert.dialog();
        alert.setOnAlertListener(new Dialog_Center.AlertListener() {

@Override
public void cancel() {

        }

@Override
public void ok() {
        // Uses currentPos as set by this long press, and the same index is removed when the server
        // confirms.
        moveQHOrderHttp(list.get(currentPos).getId());
        }
        });


        // Returning true consumes the long press so it does not also trigger onItemClick.
        return true;
        }


public void otherInit() {
        // Must exist before the first request, since XutilsHttpUtil is built with it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getListHttp1(1);
        }






private void getListHttp1(int page) {
        // Recorded so httpBackInfo1 knows whether to replace the rows or append to them.
        currentPage = page;
        // 重新从第一页加载时，加载更多也从第一页之后开始
        if (page == 1) {
        nextPage = 1;
        }
        // This is the only place xhu is created; the later request methods reuse it, which works
        // because this runs first from otherInit.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // The page number is sent as maxid, and fcount is the page size that httpBackInfo1
        // compares against.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("type", "1");
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Findquehuoproduct&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

private void httpBackInfo1(String result) {
        try {
        JSONObject json = new JSONObject(result);
        // On a server-reported failure the current rows stay as they are and only the load-more
        // footer is reset.
        if (json.getString("state").equals("false")) {
        DialogFactory.showToast(getActivity(), json.getString("msg"));
        listView.onLoadMoreComplete();
        return;
        }
        Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
        }.getType();
        // Clearing is deferred until a page-1 reply succeeds, so a failed reload keeps the old
        // rows on screen.
        if(currentPage == 1){
        list.clear();
        }
        listTemp = new Gson().fromJson(json.getString("data"), type);
        list.addAll(listTemp);
        // Only a successful page advances the load-more cursor.
        nextPage = currentPage;
        if (list.size() == 0) {
        nodata.setVisibility(View.VISIBLE);
        } else {
        nodata.setVisibility(View.GONE);
        // A page shorter than 15 rows is taken as the end of the data. Example: 15 rows keeps
        // load-more on, 9 rows turns it off.
        if (listTemp.size() < 15) {
        listView.setOnCanLoadMore(false);
        } else {
        listView.setOnCanLoadMore(true);
        }
        }
        if(currentPage == 1){
        // A fresh adapter is attached on page 1. Later pages only notify the existing one, which
        // already wraps list.
        adapter = new Adapter_Product_List(getContext(), list);
        listView.setAdapter(adapter);
        }else{
        adapter.notifyDataSetChanged();
        }

        listView.onLoadMoreComplete();

        } catch (JSONException e) {
        // On malformed JSON only the error is printed, and onLoadMoreComplete is not called.
        System.out.println(e.toString());
        }
        }
/**将缺货单标记为已读*/
private void changeHasReadHttp3(String id) {

        // Reuses xhu from getListHttp1 but replaces the shared params.
        params = new RequestParams();
        params.addQueryStringParameter("cgdquehuoid", id);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Cgdquehuo_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }



private void readBackInfo(String result) {
        try {
        JSONObject json = new JSONObject(result);
        if (json.getString("state").equals("false")) {
        DialogFactory.showToast(getActivity(), json.getString("msg"));
        return;
        }
        } catch (JSONException e) {
        System.out.println(e.toString());
        }
        }
/**移动缺货单到采购*/
private void moveQHOrderHttp(String id) {
        // Blocking dialog stays up until handlerMessage receives the reply.
        dialog = DialogFactory.loadDialogBlack(getActivity(),
        getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("quehuoid", id);
        xhu.xutilsHttp_3("account=YOUR_ACCOUNT_ID&act=Change_QuehuoToCg&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

private void moveQHOrderBackInfo(String result) {
        try {
        JSONObject json = new JSONObject(result);
        String state = json.getString("state");
        // The server message is shown whether the transfer succeeded or failed.
        DialogFactory.showToastLong(getActivity(), json.getString("msg"));
        // Any state other than "false" counts as success.
        if (!state.equals("false")) {
        list.remove(currentPos);
        adapter.notifyDataSetChanged();
        if(list.size() == 0){
        nodata.setVisibility(View.VISIBLE);
        }
        // Static counter shared with other screens, lowered by one for the transferred item before
        // the badges are fetched again.
        Entity_RedPoint.sckd_qhcp--;
        ((Activity_Store_ShengChanRuKu)getActivity()).getRedPointHttp();
        }
        } catch (JSONException e) {
        System.out.println(e.toString());
        }
        }



@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data never reloads, whatever the request code.
        if (data == null) return;
        switch (requestCode) {
        case 1:
        // Request code 1 is the one the adapter's production button uses; the reload is posted to
        // run on the UI thread after pending work.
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
        // Drops queued replies, and ispay below ignores any that still arrive, so parsers never
        // touch a destroyed view.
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
        // Runs for every message before dispatch, so the loading dialog and spinner close whatever
        // the outcome.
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
        listView.onLoadMoreComplete();
        // Load-more is turned back on after a network error so the same page can be requested
        // again.
        listView.setOnCanLoadMore(true);
        if (list.size() == 0) {
        nodata.setVisibility(View.VISIBLE);
        }
        DialogFactory.showToast(getActivity(), getResources()
        .getString(R.string.internet_less));
        break;
        }
        }
        }

private void allHasReadBackInfo(String result) {

        }

public void allHasReadHttp() {
        }


/**
 * Binds each product to a row with its stock figures and a production button.
 */
public class Adapter_Product_List extends BaseAdapter {
    private List<Entity_Work.Entity_Product> listProduct;
    private Context context;

    public Adapter_Product_List(Context context,
                               List<Entity_Work.Entity_Product> listProduct) {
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
        // Uses the row position as the id, because the list has no stable ids.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            // Inflated only when no recycled view is offered; the holder is stored in the view's
            // tag so later binds skip the lookups.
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
        holder.text1.setText(listProduct.get(position).getName());
        holder.text2.setText(listProduct.get(position).getGuige());
        holder.text5.setText("缺货:" + listProduct.get(position).getQuehuocountstr());
        holder.text12.setText("生产上限:" + listProduct.get(position).getShangxianstr());
        // Every quantity is shown with unit1.
        holder.text3.setText("当前库存:" + listProduct.get(position).getCount() + listProduct.get(position).getUnit1()+"  可用库存:"+listProduct.get(position).getRealcount()+listProduct.get(position).getUnit1()+"  最低库存:" + listProduct.get(position).getMincount() + listProduct.get(position).getUnit1()+"  待交入库:"+listProduct.get(position).getCgcount()+listProduct.get(position).getUnit1());
        // Visibility is set on every bind because recycled rows may come from other states.
        holder.text4.setVisibility(View.GONE);
        holder.text6.setVisibility(View.GONE);
        holder.text12.setVisibility(View.VISIBLE);



        holder.ruKuBtn.setText("生产");
        holder.ruKuBtn.setOnClickListener(v -> {
            // list and listProduct are the same object here, since the adapter is only ever built
            // from list. A BOM state of "1" blocks the launch and shows a dialog instead.
            if (list.get(position).getBomstate().equals("1")) {
                DialogFactory.showDialog(context, "BOM管理正在审核，请联系管理员审核");
                return;
            }
            Intent intent = new Intent(context, Activity_CangGuan_ShengChanKaiDan.class);
            intent.putExtra("src", "shengchanruku");
            intent.putExtra("pos", position+"");
            // The product id comes from this row's position, and so does pos.
            intent.putExtra("id",listProduct.get(position).getId());
            ((Activity) context).startActivityForResult(intent, 1);
        });
        return convertView;
    }


    private class ViewHolder {
        private TextView text1, text2, text3, text4, text5, text6,text12;
        private TextView ruKuBtn;

    }


}

}
