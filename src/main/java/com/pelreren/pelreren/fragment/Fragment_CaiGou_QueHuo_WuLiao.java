/*
 * Shows a paged list of out-of-stock materials for purchasing, loaded 15 rows at a time from a
 * remote API and rendered through a nested adapter. Each request is built in one of four senders
 * and answered asynchronously through handlerMessage, which routes the reply by its message code
 * to the matching parser. The page loader and its parser share currentPage and listTemp, which
 * decide whether the reply replaces or extends list and whether load-more stays enabled. Row
 * actions open purchase screens, and their results come back through onActivityResult to remove
 * the handled row.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CaiGou;
import com.pelreren.pelreren.work.caigou.Activity_Purchase_GongYingShang;
import com.pelreren.pelreren.work.caigou.Activity_jilu_caigou_yujing;
import com.pelreren.pelreren.work.kucunyujing.Activity_yujing_wuliao;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_CaiGou_QueHuo_WuLiao extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_QueHuo_WuLiao adapter;
    private Dialog_List dialog_List;
    private TextView noData;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog dialog;

    /**
     * Page number of the request in flight; httpBackInfo and adapterInit read it to choose between
     * replacing and appending.
     */
    private int currentPage=1;
    /**
     * Index into list of the row last clicked or long-clicked, used by the long-press menu and by
     * moveQHOrderBackInfo.
     */
    private int currentPos;

    private XutilsHttpUtil xhu=null;
    private RequestParams params;

    /**
     * Rows from the most recent reply only; its size decides whether more pages can be loaded.
     */
    private ArrayList<Entity_Work> listTemp=new ArrayList<>();
    /**
     * All rows shown so far, shared by reference with the adapter, so it is changed in place and
     * then notifyDataSetChanged is called.
     */
    private ArrayList<Entity_Work> list=new ArrayList<>();
    /**
     * Entries for the long-press menu, filled once in click().
     */
    private ArrayList<Entity_Sign> listSelect=new ArrayList<>();

    /**
     * Page to request on the next load-more, recomputed after every bind.
     */
    private int nextPage;
    /**
     * Optional list filter taken from the fragment arguments; sent as "type" only when set.
     */
    private String ftype;
    private String kwStr;

    /**
     * Receives HTTP replies on this fragment; it must exist before any request is built, since
     * each XutilsHttpUtil is given it.
     */
    private HandlerUtils.HandlerHolder handlerHolder=null;
    /**
     * Cleared in onDestroy so that replies arriving after destruction are ignored.
     */
    private boolean ispay=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so setup and the first load run
        // only once per fragment instance, not each time the view is re-attached.
        if (view == null) {// 第一次执行时view为null,在此创建并初始化
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            findById();
            click();
            otherInit();
        } // view已有值,直接返回一个view对象

        return view;
    }

    public void findById(){
        listView=(PullRefreshAndLoadMoreListView)view.findViewById(R.id.listView);
        noData=(TextView) view.findViewById(R.id.noData);

        dialog_List=new Dialog_List(getActivity());
    }

    /**
     * Registers the single long-press menu entry and the list listeners; refreshing is handled by
     * the SwipeRefreshLayout, so the list's own pull-to-refresh is turned off.
     */
    public void click(){
        Entity_Sign sign=new Entity_Sign();
        sign.setName("采购记录");
        listSelect.add(sign);

        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        swipeRefreshInit();

        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String sort, String name) {
                // Opens the purchase-record screen for the long-pressed row; currentPos was set by
                // onItemLongClick just before the menu was shown.
                if(name.equals("采购记录")){
                    Intent intent=new Intent(getActivity(), Activity_jilu_caigou_yujing.class);
                    intent.putExtra("Productid",list.get(currentPos).getProductid());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Keeps the keyword so later pages and refreshes are filtered the same way, then restarts from
     * page 1 behind a loading dialog.
     */
    public void getSearchHttp(String kwStr){
        this.kwStr=kwStr;
        dialog=new DialogFactory().loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    private void swipeRefreshInit(){
        swipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Starting the spinner through post lets it appear once the layout is ready, which covers
        // the first load started in otherInit.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true); }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((Fragment_CaiGou)getParentFragment()).getRedPointHttp();
                getListHttp(1);
            }
        });

        // Lets the scroll listener govern the swipe layout, so a swipe only triggers a refresh
        // when the list is at its top.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit(){
        Bundle arg=getArguments();
        if (arg!=null){
            ftype=arg.getString("ftype");
        }
        // Created before the first request because getListHttp hands it to XutilsHttpUtil.
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        getListHttp(1);
    }

    /**
     * Builds the list query; the page number travels as "maxid" and the page size is fixed at 15,
     * which adapterInit relies on. The reply arrives as code 200 (or 404 on failure) in
     * handlerMessage.
     */
    private void getListHttp(int currentPage){
        this.currentPage=currentPage;
        // A new XutilsHttpUtil per request replaces the shared xhu, so onDestroy only finishes the
        // latest one.
        xhu=new XutilsHttpUtil(getContext(),handlerHolder);

        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", this.currentPage + "");
        params.addQueryStringParameter("fcount", 15 + "");
        params.addQueryStringParameter("kw",kwStr);
        if (ftype!=null)
            params.addQueryStringParameter("type",ftype);
        params.addQueryStringParameter("state","1000");

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoQuehuo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a list reply; a "false" state only shows the server message and leaves list
     * untouched.
     */
    private void httpBackInfo(String str){
        try{
            JSONObject jo=new JSONObject(str);
            if (jo.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(), jo.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_Work>>(){}.getType();

            // Clearing happens only after a successful reply, so a failed refresh keeps the rows
            // already shown.
            if(currentPage == 1)
                list.clear();//清空集合

            listTemp = new Gson().fromJson(jo.getString("data"),type);

            //添加数据
            list.addAll(listTemp);
            adapterInit();

        }catch (JSONException e){
            System.out.println(e.toString());
        }

    }

    /**
     * Updates the empty label and load-more state, then binds. Load-more is disabled when the last
     * page had fewer than 15 rows, for example a page of 9 rows.
     */
    private void adapterInit(){
        if(list.size()==0){
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);

            if(listTemp.size()<15){
                listView.setOnCanLoadMore(false);//禁止继续加载更多
            } else {
                listView.setOnCanLoadMore(true);
            }

        }

        if(currentPage == 1) {
            // Page 1 gets a new adapter over the same list object; later pages only notify the
            // existing one.
            adapter=new Adapter_QueHuo_WuLiao(getActivity(), list, "quehuo");
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        listView.onLoadMoreComplete();//加载更多完毕
        // Next page from the row count: 30 rows give ceil(30/15)+1 = 3, and 31 rows give
        // ceil(31/15)+1 = 4.
        nextPage= (int) Math.ceil(list.size()/(double)15)+1;//获取下一页
    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list-view position is one ahead of the index in list, so one is subtracted before it
        // is stored.
        currentPos=position-1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the row index before the menu opens, so the menu callback acts on this row;
        // returning true consumes the long press.
        currentPos=position-1;
        dialog_List.dialogInit(listSelect);
        return true;
    }

    /**
     * Marks one shortage record as read; the reply comes back as code 202 and is handled by
     * readBackInfo.
     */
    private void changeHasReadHttp1(String quehuoid){
        xhu=new XutilsHttpUtil(getContext(),handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("cgdquehuoid", quehuoid);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Cgdquehuo_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 单条改为已读
    private void readBackInfo(String str){
        try{
            JSONObject jo=new JSONObject(str);
            if (jo.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(), jo.getString("msg"));
                return;
            }
        }catch (JSONException e){
            System.out.println(e.toString());
        }

    }


    /**
     * Sends the shortage record to the server action; it reuses the xhu left by the previous
     * request, so one must already exist. The reply comes back as code 203.
     */
    private void moveQHOrderHttp(String quehuoid){
        dialog=DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        params=new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("quehuoid", quehuoid);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Change_QuehuoToSc&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);

    }

    /**
     * The server message is shown for both outcomes; on success the row at currentPos is dropped
     * locally instead of reloading the page.
     */
    private void moveQHOrderBackInfo(String str){
        try{
            JSONObject jo=new JSONObject(str);
            String state = jo.getString("state");
            DialogFactory.showToastLong(getActivity(),jo.getString("msg"));

            if(state.equals("false")){
                return;
            }

            list.remove(currentPos);
            // The footer is removed after a local deletion, and the empty label is shown when the
            // last row goes.
            listView.removeFooter();
            adapter.notifyDataSetChanged();

            if (list.size()==0)
                noData.setVisibility(View.VISIBLE);
        }catch (JSONException e){
            System.out.println(e.toString());
        }

    }

    /**
     * Marks every record as read on the server with ftype fixed at "1"; the reply comes back as
     * code 204.
     */
    public void allHasReadHttp(){
        dialog=DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        xhu=new XutilsHttpUtil(getActivity(),handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype","1");

        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void allHasReadBackInfo(String str){
        try{
            JSONObject jo = new JSONObject(str);
            if (jo.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(),jo.getString("msg"));
                return;
            }

            // On success the flags are changed in memory from "0" to "1", so the list updates
            // without another fetch.
            for (int i=0;i<list.size();i++){
                if (list.get(i).getIfhasread().equals("0"))
                    list.get(i).setIfhasread("1");
            }
            adapter.notifyDataSetChanged();

        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data is handled; the badge refresh goes to the hosting
        // Activity_yujing_wuliao when there is no parent fragment, and to the parent
        // Fragment_CaiGou otherwise.
        if (data != null && resultCode == 1){
            if (getParentFragment() == null) ((Activity_yujing_wuliao) getActivity()).getRedPointHttp();
            else ((Fragment_CaiGou)getParentFragment()).getRedPointHttp();
            if(data.getStringExtra("pos")!=null)
            {
                // "pos" is the row index that the adapter put into the intent as a string, parsed
                // back here to remove that row.
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                listView.removeFooter();
                adapter.notifyDataSetChanged();//刷新
                // When the removal empties the list, page 1 is reloaded, posted so that it runs
                // after the current result handling returns.
                if (list.size()==0)
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            getListHttp(1);
                        }
                    });
            }

        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pending messages are dropped and ispay is cleared, so a late reply cannot touch views
        // after the fragment is gone.
        if(handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay=false;
        if(xhu!=null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        // Any open loading dialog is dismissed for every reply code before it is routed.
        if (ispay){
            DialogFactory.dialogDismiss(getActivity(),dialog);
            switch (msg.what){
                case 200:
                    swipeRefreshLayout.setRefreshing(false);//刷新完毕
                    httpBackInfo(msg.obj.toString());
                    break;
                // Network failure: both spinners are stopped and load-more is re-enabled so the
                // user can retry, with the empty label shown if nothing has loaded yet.
                case 404:
                    swipeRefreshLayout.setRefreshing(false);//刷新完毕
                    listView.onLoadMoreComplete();//加载更多完毕
                    listView.setOnCanLoadMore(true);
                    if(list.size()==0)
                        noData.setVisibility(View.VISIBLE);

                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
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
            }
        }

    }

    //适配器
    public class Adapter_QueHuo_WuLiao extends BaseAdapter {

        /**
         * Same list object as the fragment's, so rows removed or added there are seen after
         * notifyDataSetChanged.
         */
        private List<Entity_Work> list;
        private Context context;
        private Adapter_Product_Out adapterProduct;

        private XutilsHttpUtil xhu=null;
        private RequestParams params;

        private int currentPos;
        private Dialog dialog;

        /**
         * Caller tag that picks the button label, the "src" extra sent to the purchase screen, and
         * the counts label in the nested rows.
         */
        private String src;
        private String cgrkType;//采购入库类型

        public Adapter_QueHuo_WuLiao(Context context, List<Entity_Work> list, String src){
            this.list=list;
            this.context=context;
            this.src=src;
        }

        /**
         * Only forwarded when src is "Activity_Store_RuKu".
         */
        public void setCgrkType(String cgrkType){
            this.cgrkType=cgrkType;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder=null;
            if (convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.adapter_workshop_ylwuliao,null);
                viewHolder=new ViewHolder();
                viewHolder.ruKuBtn=(TextView)convertView.findViewById(R.id.ruKuBtn);
                viewHolder.type=(TextView)convertView.findViewById(R.id.type);
                viewHolder.listViewProduct=(ListView)convertView.findViewById(R.id.listViewProduct);

                convertView.setTag(viewHolder);
            }
            else {
                viewHolder=(ViewHolder)convertView.getTag();
            }

            // The "Activity_Store_RuKu" tag gets the purchase-inbound label; every other tag gets
            // the plain purchase label.
            if (src.equals("Activity_Store_RuKu"))//采购入库
                viewHolder.ruKuBtn.setText("采购入库");
            else
                viewHolder.ruKuBtn.setText("采购");

            viewHolder.type.setText(list.get(position).getFtype());

            //单条产品
            List<Entity_Work.Entity_Product> listProduct=new ArrayList<>();

            Entity_Work.Entity_Product productItem=new Entity_Work.Entity_Product();
            productItem.setName(list.get(position).getName());
            productItem.setProductid(list.get(position).getProductid());
            productItem.setCount(list.get(position).getCount());
            productItem.setProductcount(list.get(position).getProductcount());
            productItem.setUnit1(list.get(position).getUnit1());
            productItem.setUnit3(list.get(position).getUnit3());
            productItem.setKucun(list.get(position).getKucun());//库存
            productItem.setRijun(list.get(position).getRijun());//日均出库
            productItem.setRealcountstr(list.get(position).getRealcountstr());
            productItem.setRealcount(list.get(position).getRealcount());//可用库存
            productItem.setDuanque(list.get(position).getDuanque());//短缺
            productItem.setMincount(list.get(position).getMincount());//最低库存
            productItem.setDmincount(list.get(position).getDmincount());
            productItem.setCgcount(list.get(position).getCgcount());//待交入库 ，采购量
            productItem.setKeyongday(list.get(position).getKeyongday());
            productItem.setQuehuocount(list.get(position).getQuehuocount());//缺货

            // The purchase cap is shown as shangxian2 followed by shangxian1 in brackets, for
            // example "50" and "10" give "50(10)"; it is left unset when shangxian2 is empty.
            if(!Utils.isEmpty(list.get(position).getShangxian2()))//采购上限
                productItem.setShangxian(list.get(position).getShangxian2()+"("+list.get(position).getShangxian1()+")");
            listProduct.add(productItem);

            // A new inner adapter is built on each bind because the product list is rebuilt for
            // every row.
            adapterProduct=new Adapter_Product_Out(context,listProduct,position);
            viewHolder.listViewProduct.setAdapter(adapterProduct);

            viewHolder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos=position;

                    Intent intent=new Intent(context, Activity_Purchase_GongYingShang.class);
                    // Maps the caller tag to the "src" extra: "quehuo" becomes "wuliaoquehuo",
                    // "yujing" becomes "wuliaoyujing", and any other tag is passed through as it
                    // is.
                    if (src.equals("quehuo")){
                        intent.putExtra("src", "wuliaoquehuo");
                    } else if (src.equals("yujing")){
                        intent.putExtra("src","wuliaoyujing");
                    } else if(src.equals("Activity_Store_RuKu")){
                        intent.putExtra("src", "Activity_Store_RuKu");
                        intent.putExtra("cgrkType",cgrkType);
                    }
                        else {
                        intent.putExtra("src", src);
                    }
                    // The row index is sent as a string; onActivityResult parses "pos" back to
                    // remove the row once the purchase is done.
                    intent.putExtra("pos",currentPos+"");
                    intent.putExtra("id",list.get(position).getFlag());
                    intent.putExtra("proid",list.get(position).getProductid());
                    intent.putExtra("name",list.get(position).getFtype());
                    ((Activity)context).startActivityForResult(intent,1);
                }
            });

            return convertView;
        }
        private class ViewHolder{
            private ListView listViewProduct;
            private TextView type,ruKuBtn;//按钮

        }

        //产品列表绑定
        public class Adapter_Product_Out extends BaseAdapter{

            private List<Entity_Work.Entity_Product> listProduct;
            private Context context;
            private int partentPos;

            /**
             * partentPos keeps the index of the outer row this inner list belongs to.
             */
            public Adapter_Product_Out(Context context, List<Entity_Work.Entity_Product> list,int partentPos){
                this.context=context;
                this.listProduct=list;
                this.partentPos=partentPos;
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
                ViewHolder viewHolder=null;
                if (convertView==null){
                    convertView= LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_wuliao_prolist,null);
                    viewHolder=new ViewHolder();
                    viewHolder.text1=(TextView)convertView.findViewById(R.id.text1);
                    viewHolder.text2=(TextView)convertView.findViewById(R.id.text2);
                    viewHolder.text3=(TextView)convertView.findViewById(R.id.text3);
                    viewHolder.text4=(TextView)convertView.findViewById(R.id.text4);
                    viewHolder.text5=(TextView)convertView.findViewById(R.id.text5);
                    viewHolder.text6=(TextView)convertView.findViewById(R.id.text6);
                    viewHolder.text7=(TextView)convertView.findViewById(R.id.text7);
                    viewHolder.text8=(TextView)convertView.findViewById(R.id.text8);
                    viewHolder.text9=(TextView)convertView.findViewById(R.id.text9);
                    viewHolder.text10=(TextView)convertView.findViewById(R.id.text10);
                    viewHolder.text11=(TextView)convertView.findViewById(R.id.text11);
                    viewHolder.text12=(TextView)convertView.findViewById(R.id.text12);
                    viewHolder.layout1=(LinearLayout)convertView.findViewById(R.id.layout1);
                    viewHolder.text13=(TextView)convertView.findViewById(R.id.text13);
                    viewHolder.text14=(TextView)convertView.findViewById(R.id.text14);
                    viewHolder.listView=(ListView)convertView.findViewById(R.id.listView);
                    convertView.setTag(viewHolder);
                }
                else {
                    viewHolder=(ViewHolder)convertView.getTag();
                }

                viewHolder.text1.setText(listProduct.get(position).getName());
                // The spec line joins unit3, "x", productcount and unit1 with a per-piece suffix,
                // right-aligned.
                viewHolder.text2.setText("规格:"+listProduct.get(position).getUnit3()+"x"+listProduct.get(position).getProductcount()+listProduct.get(position).getUnit1()+"/件");
                viewHolder.text2.setGravity(Gravity.RIGHT);
                viewHolder.text5.setText("库存:"+listProduct.get(position).getKucun()+listProduct.get(position).getUnit1());

                viewHolder.text6.setText("可用:"+listProduct.get(position).getRealcount()+listProduct.get(position).getUnit1());
                viewHolder.text13.setText("短缺:"+listProduct.get(position).getDuanque()+listProduct.get(position).getUnit1());
                viewHolder.text14.setText("需出库:"+listProduct.get(position).getCount()+listProduct.get(position).getUnit1());

                viewHolder.text7.setText("最低库存:"+listProduct.get(position).getMincount()+listProduct.get(position).getUnit1());
                // An empty daily average is shown as 0 rather than as a blank.
                viewHolder.text8.setText("日均出库:"+(Utils.isEmpty(listProduct.get(position).getRijun())?0:listProduct.get(position).getRijun())+listProduct.get(position).getUnit1());
                viewHolder.text11.setText(listProduct.get(position).getKeyongday());
                viewHolder.text12.setText("缺货:"+listProduct.get(position).getQuehuocount()+listProduct.get(position).getUnit1());
                // This layout shows layout1 and text11 and hides text3, text4 and text12.
                viewHolder.layout1.setVisibility(View.VISIBLE);
                viewHolder.text11.setVisibility(View.VISIBLE);
                viewHolder.text12.setVisibility(View.GONE);
                viewHolder.text3.setVisibility(View.GONE);
                viewHolder.text4.setVisibility(View.GONE);

                // The "yujing" and "quehuo" tags label cgcount as awaiting inbound; any other tag
                // labels it as already purchased.
                if (src.equals("yujing"))
                    viewHolder.text9.setText("待交入库:"+listProduct.get(position).getCgcount()+listProduct.get(position).getUnit1());
                else if(src.equals("quehuo")){
                    viewHolder.text9.setText("待交入库:"+listProduct.get(position).getCgcount()+listProduct.get(position).getUnit1());
                } else{
                    viewHolder.text9.setText("已采购:"+listProduct.get(position).getCgcount()+listProduct.get(position).getUnit1());
                }

                // A cap that contains the not-set marker is shown as not set; otherwise the
                // combined cap text from the outer adapter is shown.
                if (!Utils.isEmpty(listProduct.get(position).getShangxian()))
                    if (listProduct.get(position).getShangxian().contains("未设置"))
                        viewHolder.text10.setText("采购上限:未设置");
                        else
                        viewHolder.text10.setText("采购上限:"+listProduct.get(position).getShangxian());
                return convertView;
            }

            private class ViewHolder{
                private TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10,text11,text12,text13,text14;
                private ListView listView;
                private LinearLayout layout1;
            }

        }
    }
}
