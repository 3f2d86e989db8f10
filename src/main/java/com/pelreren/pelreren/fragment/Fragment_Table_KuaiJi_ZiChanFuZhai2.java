/*
 * Loads a list of entries from a remote endpoint for the month, ftype and parentid passed in the
 * fragment arguments, shows them with a pull-to-refresh spinner, deletes an entry after a
 * long-press confirmation and opens a detail screen for three fixed entry names. Requests go
 * through XutilsHttpUtil bound to a HandlerHolder, and results come back as Messages to
 * handlerMessage, which routes them by what code to httpBackInfo or deleteBackInfo. The list field
 * and currentPos are shared between the click handlers, the request builders and the response
 * handlers. xhu is only assigned in getListHttp, so deleteHttp relies on a list request having run
 * first.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Table_KuaiJi;
import com.pelreren.pelreren.entity.Entity_Supplier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_XianJinYinHangZhang;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_ZiChanFuZhai_CunHuo;
import com.pelreren.pelreren.work.kuaiji.Activity_ZiChan_YingShou;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Table_KuaiJi_ZiChanFuZhai2 extends Fragment implements View.OnClickListener,AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener {
    /**
     * Cached root view; onCreateView inflates and wires it only while it is null, so later calls
     * return the same view without repeating setup or the initial request.
     */
    private View view;
    private XutilsHttpUtil xhu=null;
    private RequestParams params;
    private ListView listView;
    private ArrayList<Entity_Supplier> list=new ArrayList<Entity_Supplier>();
    private Adapter_Table_KuaiJi adapter;
    /**
     * Row index of the last tap or long-press; deleteHttp sends this row's id and deleteBackInfo
     * removes this index, so it must still point at the same row when the delete response arrives.
     */
    private int currentPos;
    private Dialog dialog;
    private TextView nodata;
    private LinearLayout addLayout;
    private TextView addText;
    private String month;
    private String ftype;
    private String parentid;
    private String parentname;
    private String src;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder=null;
    /**
     * True until onDestroy, after which handlerMessage ignores every message so late responses do
     * not touch the fragment.
     */
    private boolean ispay=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(view==null){
            view=inflater.inflate(R.layout.fragment_table_zichanfuzhai, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById(){
        listView=(ListView) view.findViewById(R.id.listView);
        nodata=(TextView) view.findViewById(R.id.noData);
        addLayout=(LinearLayout) view.findViewById(R.id.addLayout);
        addText=(TextView) view.findViewById(R.id.addText);
        // The add row starts hidden, and its click handler onClick has an empty body.
        addLayout.setVisibility(View.GONE);
    }

    public void click(){
        addLayout.setOnClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting defers the call until the layout is attached, so the spinner shows while the
        // first load from otherInit runs; handlerMessage turns it off for any response code.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit(){
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        Bundle bundle=getArguments();
        // Without arguments the filter fields stay null and no initial request is sent.
        if(bundle!=null){
            month=bundle.getString("month");
            ftype=bundle.getString("ftype");
            parentid=bundle.getString("parentid");
            parentname=bundle.getString("parentname");
            addText.setText("新增"+parentname);
            getListHttp();
        }
    }

    private void getListHttp(){
        // A new XutilsHttpUtil is made for each load and replaces the one in xhu; its results
        // reach handlerMessage through handlerHolder, with what 200 for success.
        xhu=new XutilsHttpUtil(getActivity(),handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid",UserData.UserId(getActivity()));
        params.addQueryStringParameter("ftype",ftype);
        params.addQueryStringParameter("parentid",parentid);
        params.addQueryStringParameter("kw","");
        params.addQueryStringParameter("fmonth",month);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_CwMemo&","http://203.0.113.35:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * Expects JSON with a "state" string; "false" shows "msg" as a toast, otherwise "data" is
     * parsed as an array. Malformed JSON or a missing key is caught and printed, leaving the shown
     * list unchanged.
     */
    private void httpBackInfo(String strReslut){
        try {
            JSONObject jsonObject=new JSONObject(strReslut);
            String state=jsonObject.getString("state");
            if(state.equals("false")){
                DialogFactory.showToast(getActivity(),jsonObject.getString("msg"));
            }else{
                //处理业务数据
                Type listType = new TypeToken<List<Entity_Supplier>>(){}.getType();
                Gson gson = new Gson();
                // Gson returns a new list instance, so the adapter is rebuilt below; the previous
                // adapter would still hold the old list.
                list = gson.fromJson(jsonObject.getString("data"), listType);
                if(list.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                }else{
                    nodata.setVisibility(View.GONE);
                }
                // Each row's attach text is its money followed by the currency suffix, e.g. money
                // 1200 gives "1200元".
                for(int i=0;i<list.size();i++){
                    list.get(i).setAttach(list.get(i).getMoney()+"元");
                }
                adapter=new Adapter_Table_KuaiJi(getActivity(),list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        currentPos=i;
        // Deletion runs only if the user confirms; cancel does nothing.
        Dialog_Center dialog_center=new Dialog_Center(getActivity(),"确定删除吗？");
        dialog_center.dialog();
        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                deleteHttp();
            }

            @Override
            public void cancel() {

            }
        });
        // Returning true consumes the long-press so onItemClick does not also fire for it.
        return true;
    }

    private void deleteHttp(){
        // handlerMessage dismisses this loading dialog on whatever message arrives next.
        dialog=DialogFactory.loadDialogBlack(getActivity(),getString(R.string.isdeleteing));
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid",UserData.UserId(getActivity()));
        params.addQueryStringParameter("id",list.get(currentPos).getId());
        // handlerMessage routes what 202 to deleteBackInfo.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Delete_CwMemo&","http://203.0.113.35:6013/tools/SignAPI.ashx?",params);
    }

    private void deleteBackInfo(String strReslut){
        try {
            JSONObject jsonObject=new JSONObject(strReslut);
            String state=jsonObject.getString("state");
            // The server message is shown for both success and failure.
            DialogFactory.showToast(getActivity(),jsonObject.getString("msg"));
            if(state.equals("false")){

            }else{
                // The adapter holds this same list instance from httpBackInfo, so removing by
                // index and notifying updates the screen without a reload.
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
                if(list.size()==0){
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
        if(data != null){
            // Only a result with data and request code 0 triggers a reload; the post lets the
            // spinner show before the request starts.
            if(requestCode==0){
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        getListHttp();
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止所有
        if(handlerHolder!=null){
            // Drops queued messages so no response is handled after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null){
            // Ends the HTTP work held by the last XutilsHttpUtil.
            xhu.httpFinish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        currentPos=i;
        // Only three fname values open a screen; any other row does nothing on tap.
        if(list.get(currentPos).getFname().equals("存货")){
            Intent intent=new Intent();
            intent.setClass(getContext(), Activity_Table_ZiChanFuZhai_CunHuo.class);
            intent.putExtra("parentid",parentid);
            // The detail screen gets the parent id and this row's money.
            intent.putExtra("money",list.get(currentPos).getMoney());
            startActivity(intent);
        }else if(list.get(currentPos).getFname().equals("货币资金")){
            Intent intent=new Intent();
            intent.setClass(getContext(), Activity_Cashier_XianJinYinHangZhang.class);
            // The target screen receives "own2" under the "from" extra.
            intent.putExtra("from","own2");
            startActivity(intent);
        }else if(list.get(currentPos).getFname().equals("应收账款")){
            Intent intent=new Intent();
            intent.setClass(getContext(), Activity_ZiChan_YingShou.class);
            startActivity(intent);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The dialog and spinner are cleared before dispatch, so they also stop for codes not
            // handled below.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            // Any code other than 200, 202 and 404 only clears the dialog and spinner.
            switch (msg.what) {
                case 200:
                    // 请求成功
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202: //删除
                    deleteBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // 网络不佳
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
