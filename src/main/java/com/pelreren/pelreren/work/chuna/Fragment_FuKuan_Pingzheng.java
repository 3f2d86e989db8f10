/*
 * Shows a paged list of payment voucher records for one print-status filter, fetches them from a
 * remote API and renders them through the inner adapter. initDate turns the "src" argument into
 * isprinted and loads page 1 with getSortListHttp. XutilsHttpUtil reports back through
 * handlerHolder to handlerMessage, which passes code 200 to httpBackInfo to fill the list and code
 * 202 to saveBackInfo to drop saved rows. The click handlers, the adapter rows and the save
 * callback share list, copos, det and adapter.dayin, so copos and det must be set before saveHttp
 * runs. onDestroy drops queued messages and sets ispay false, so responses that arrive later are
 * ignored.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier.Entity_Cashier_PingZheng_List;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.HandlerUtils.HandlerHolder;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_AllShouFuKuan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_FuKuan_Pingzheng  extends Fragment implements OnClickListener, OnItemClickListener,OnItemLongClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener ,HandlerUtils.OnReceiveMessageListener {

    /**
     * Root view cached across calls so that onCreateView inflates and wires the screen only once;
     * later calls return the same view with its loaded rows.
     */
    private View view;
    private ImageView back;
    private TextView nodata;
    private RelativeLayout layout;
    private TextView titleName;
    private PullRefreshAndLoadMoreListView listView;
    /**
     * Page number of the last list request; httpBackInfo checks it against 1 to decide whether to
     * replace the rows and rebuild the adapter or to append and only notify.
     */
    private int currentPage=1;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Selects how saveBackInfo removes rows after a successful save: 1 removes the single row at
     * copos, any other value (2 from the bottom bar) removes every checked row.
     */
    private int det=1;
    /**
     * List index of the row last touched; onItemClick and onItemLongClick set it to position-1,
     * the row's own "以后打印" button sets it to the adapter index directly.
     */
    private int copos;
    private Dialog_List dialog_list;
    /**
     * Options handed to dialog_list; rebuilt with one entry on each qualifying long press.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private String src;
    /**
     * Sent only as the "datetype" extra when imgAdd opens the logistics list.
     */
    private String ftype="0";
    private Dialog dialog;
    private TextView search;
    private LinearLayout bottomLayout;
    private LinearLayout searchLayout;
    private LinearLayout titleLayout;
    private ImageView editDel;
    private EditText searchEdit;
    private ImageView imgAdd;
    private ImageView imgSearch;
    /**
     * Keyword sent as "kw" with every list request; reset to "" when the search bar is closed.
     */
    private String kwStr="";
    private TextView tableTitle;
    private TextView tableTitle2;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    /**
     * Page requested by onLoadMore; stays 0 until httpBackInfo has succeeded once.
     */
    private int nextPage;
    /**
     * Print-status filter sent to the server and also read by the adapter to pick each row's
     * layout; initDate sets it to "0", "1", "2" or "-1".
     */
    private String isprinted="0";
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private ArrayList<Entity_Cashier_PingZheng_List> listTemp=new ArrayList<Entity_Cashier_PingZheng_List>();
    /**
     * All rows loaded so far; the adapter keeps this same object, so removals and appends here
     * followed by notifyDataSetChanged update the screen.
     */
    private ArrayList<Entity_Cashier_PingZheng_List> list=new ArrayList<Entity_Cashier_PingZheng_List>();
    private Adapter_Product_List adapter;
    /**
     * Created in initDate before the first request, because every XutilsHttpUtil is built with it
     * to deliver results to handlerMessage.
     */
    private HandlerHolder handlerHolder=null;
    /**
     * Gate checked by handlerMessage; onDestroy clears it so no late response touches views.
     */
    private boolean ispay=true;
    /**
     * Views are looked up first because setListener and initDate both use them; initDate then
     * starts the first load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if(this.view==null) {
            this.view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, container, false);
            findViewById();
            setListener();
            initDate();
        }
        return view;
    }

    protected void findViewById() {
        back=(ImageView)view.findViewById(R.id.img_back);
        this.listView = (PullRefreshAndLoadMoreListView)view.findViewById(R.id.listView);
        this.layout = (RelativeLayout)view.findViewById(R.id.layout);
        this.nodata = (TextView)view.findViewById(R.id.noData);
        this.titleName = (TextView)view.findViewById(R.id.titleName);
        this.bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        this.searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        this.titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
        this.editDel = (ImageView)view.findViewById(R.id.searchDel);
        this.searchEdit = (EditText)view.findViewById(R.id.searchEdit);
        this.imgAdd = (ImageView)view.findViewById(R.id.img_add);
        this.imgSearch = (ImageView)view.findViewById(R.id.imgSearch);
        this.tableTitle = (TextView)view.findViewById(R.id.tableTitle);
        this.tableTitle2 = (TextView)view.findViewById(R.id.tableTitle2);
        this.text1 = (TextView)view.findViewById(R.id.text1);
        this.text2 = (TextView)view.findViewById(R.id.text2);
        this.text3 = (TextView)view.findViewById(R.id.text3);
        this.search = (TextView)view.findViewById(R.id.search);
        // The layout container stays hidden for this screen from the start.
        layout.setVisibility(View.GONE);
    }

    protected void setListener() {
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        back.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        // Pull-to-refresh in the list itself is turned off; refreshing is done by
        // swipeRefreshLayout instead, while load-more stays on.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
        // The dialog is built once; its listener reads copos, which onItemLongClick sets before
        // calling dialogInit.
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String key, final String value) {
                // Only the log entry is handled: it opens the log screen with src "dayinpz" for
                // the long-pressed row's bankcardinoutid.
                if (value.equals("打印日志")) {
                    Intent intent = new Intent(getActivity(), Activity_LogUtil.class);
                    intent.putExtra("src", "dayinpz");
                    intent.putExtra("id", list.get(copos).getBankcardinoutid());
                    intent.putExtra("name", "打印日志");
                    startActivity(intent);
                }
            }
        });
    }

    // 接收关键字检索信息
    public void getSearchKW(String keyword){
        // Keyword search entry point; the loading dialog is stored in dialog so handlerMessage can
        // dismiss it, and the search always restarts at page 1.
        dialog= DialogFactory.loadDialogTran(getActivity(),getResources().getString(R.string.isloading));
        this.kwStr=keyword;
        getSortListHttp(1);
    }


    /**
     * 滑动刷新控件
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe refresh hides the bottom bar, asks the host to refresh its red-point
                // counts and reloads page 1; the cast requires the host activity to be
                // Activity_FuKuan_PingZheng, otherwise a ClassCastException is thrown.
                bottomLayout.setVisibility(View.GONE);
                ((Activity_FuKuan_PingZheng)getActivity()).getRedPointHttp();
                getSortListHttp(1);
            }
        });
        // The list's scroll listener is a shared helper from Utils that receives the swipe layout.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Maps the src argument to isprinted, for example "3" becomes "2" and "4" becomes "-1"; with
     * no arguments or an unlisted src, isprinted keeps its default "0".
     */
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getArguments();
        if(bundle!=null){
            src= bundle.getString("src");
            if(src.equals("1")){

                isprinted="0";
            }else if(src.equals("2")){

                isprinted="1";
            }else if(src.equals("3")){


                isprinted="2";
            }else if(src.equals("4")){

                isprinted="-1";
            }
        }
        titleLayout.setVisibility(View.GONE);
        tableTitle.setVisibility(View.GONE);
        // The spinner is shown before the first request; handlerMessage turns it off on every
        // message it handles.
        swipeRefreshLayout.setRefreshing(true);
        getSortListHttp(1);

    }

    /**
     * Builds a new XutilsHttpUtil and params on each call, so xhu always holds the latest request
     * for onDestroy. The page goes in "maxid" and the page size is fixed at 15, which httpBackInfo
     * relies on for both its last-page test and nextPage.
     */
    private void getSortListHttp(int page){
        this.currentPage=page;
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("isprinted", isprinted);
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("maxid",currentPage+"");
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_BankCardInOutPrintlist&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * On state "false" the server's msg is shown as a toast and the load-more indicator is reset;
     * otherwise the "data" array is parsed with Gson and merged into list.
     */
    private void httpBackInfo(String result){
        try {
            JSONObject s=new JSONObject(result);
            if ((s.getString("state").equals("false"))) {
                DialogFactory.showToast(getActivity(),s.getString("msg"));
                listView.onLoadMoreComplete();
            } else {

                // Page 1 means first load, refresh or search, so the old rows are discarded before
                // appending.
                if (currentPage == 1) {
                    list.clear();
                }
                Type type = new TypeToken<ArrayList<Entity_Cashier_PingZheng_List>>() {}.getType();
                listTemp = new Gson().fromJson(s.getString("data"), type);
                for(int i=0;i<listTemp.size();i++){
                    // Every fetched row starts unchecked so a new page never arrives preselected
                    // in select mode.
                    listTemp.get(i).setCheck(false);
                }
                list.addAll(listTemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 is taken as the last page: 15 rows keep load-more on,
                    // 7 rows turn it off.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else
                        listView.setOnCanLoadMore(true);
                }
                // A new adapter is created only for page 1; later pages reuse it and just redraw.
                if (currentPage == 1) {
                    adapter = new Adapter_Product_List(getActivity(), list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // nextPage = ceil(rows / 15) + 1 in double arithmetic, for example 30 rows give 2
                // + 1 = 3 and 37 rows give ceil(2.47) + 1 = 4.
                double total = list.size();
                nextPage = (int) Math.ceil(total / 15) + 1;
            }
        }catch(JSONException e){
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }
    }

    /**
     * List view positions sit one above list indexes here, so position 1 selects list.get(0). In
     * the "1" view a long press offers the print-log option; in the "0" view the first long press
     * shows the bottom bar and switches the adapter into checkbox mode, and later presses change
     * nothing. Returning true consumes the long press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
        copos = position-1;
        if(isprinted.equals("1")) {
            listSelect.clear();
            Entity_Sign d=new Entity_Sign();
            d.setName("打印日志");
            listSelect.add(d);
            dialog_list.dialogInit(listSelect);
        }else if(isprinted.equals("0")){
            if(adapter.dayin==0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    adapter.dayin = 1;
                    adapter.notifyDataSetChanged();
            }
        }
        return true;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Each handled message stops the swipe spinner first; 404 dismisses the loading dialog,
        // resets load-more, shows the empty text when no rows exist and shows a network toast;
        // codes other than 404, 200 and 202 only stop the spinner.
        if(ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 404:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    listView.onLoadMoreComplete();
                    if (list.size() == 0)
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    saveBackInfo(msg.obj.toString());
                    break;
            }
        }
    }


  /**
   * Requests the page computed by the last successful httpBackInfo.
   */
  @Override
    public void onLoadMore() {
        getSortListHttp(nextPage);
    }

    /**
     * 改变textview的背景色显示选中状态
     * @param textView
     * @param textView2
     * @param textView3
     */
    public void changeBackground(TextView textView,TextView textView2,TextView textView3){
        textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
        textView2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        textView2.setTextColor(getResources().getColor(R.color.grey_text));
        textView3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        textView3.setTextColor(getResources().getColor(R.color.grey_text));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View view) {
        if(view==back){
            getActivity().finish();
        }else if(view==bottomLayout){
            //将选中的凭证设为以后打印
            String ids="";
            for(int i=0;i<list.size();i++){
                if(list.get(i).getCheck()){
                    ids=ids+list.get(i).getBankcardinoutid()+",";
                }
            }
            final  String de;
            if(!Utils.isEmpty(ids)){
                de= ids.substring(0,ids.length()-1);
            }else{
                de= ids;
            }

            final Dialog_Center dialog=new Dialog_Center(getContext(),"确定要以后打印吗?");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // det 2 makes saveBackInfo remove all checked rows instead of the one at
                    // copos.
                    det=2;
                    saveHttp(de);
                }
                @Override
                public void cancel() {

                }
            });
        }else if(view==imgSearch){
            // Closing the search bar clears the text and the stored keyword before the reload.
            if(searchLayout.getVisibility()==View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                kwStr="";
                Utils.hideInput(getActivity(), view);
                dialog= DialogFactory.loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));
                getSortListHttp(1);
            }else{
                // Opening the bar only shows the field and the keyboard; no reload happens until a
                // search is started.
                Utils.toggleInput(getActivity());
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }else if(view==editDel){
            // Clears only the text field; kwStr keeps the last keyword until the next search or
            // until the bar is closed.
            searchEdit.setText("");
        }else if(view==imgAdd){
            // Opens the logistics list, passing ftype as "datetype".
            Intent intent = new Intent();
            intent.setClass(getActivity(), Activity_Cashier_Logistics_List.class);
            intent.putExtra("src", "Activity_Cashier_DSWD_All");
            intent.putExtra("datetype", ftype);
            startActivity(intent);

        }else if(view==search){
            if(searchLayout.getVisibility()==View.VISIBLE){
                dialog= DialogFactory.loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));
                getSortListHttp(1);
            }
        }
    }

    private void getList(String type){
        if(!ftype.equals(type)){
            ftype=type;
            getSortListHttp(1);
        }
    }

    /**
     * Taps matter only in checkbox mode (dayin 1), where they flip the row's check flag and
     * redraw; in normal mode they do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            copos=position-1;
            if(adapter.dayin==1){
                if(list.get(copos).getCheck()){
                    list.get(copos).setCheck(false);
                }else
                    list.get(copos).setCheck(true);
                adapter.notifyDataSetChanged();
            }
    }

    /**
     * Inner, non-static adapter, so it reads the fragment's isprinted and calls the fragment's
     * startActivityForResult, saveHttp, copos and det. Its list field is the same object as the
     * fragment's list. dayin 0 shows action labels per row and dayin 1 shows checkboxes; the
     * fragment switches it directly.
     */
    class Adapter_Product_List extends BaseAdapter {
        private int dayin=0;
        private Context context;
        private List<Entity_Cashier_PingZheng_List> list;
        public Adapter_Product_List(Context context, List<Entity_Cashier_PingZheng_List> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row id is simply the position.
            return i;
        }

        /**
         * Row views are recycled through the ViewHolder stored in the view's tag, so findViewById
         * runs only when a new row is inflated; the fields shown after that depend on isprinted
         * and the row's own data.
         */
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder h;
            if(view==null){
                view= LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing_zuofei, null);
                h=new ViewHolder();
                h.zuofei= (ImageView)view.findViewById(R.id.zuofei);
                h.select =(ImageView) view.findViewById(R.id.select);
                h.text1=(TextView) view.findViewById(R.id.text1);
                h.text2=(TextView) view.findViewById(R.id.text2);
                h.text3=(TextView) view.findViewById(R.id.text3);
                h.text4=(TextView) view.findViewById(R.id.text4);
                h.text5=(TextView) view.findViewById(R.id.text5);
                h.text6=(TextView) view.findViewById(R.id.text6);
                h.text7=(TextView) view.findViewById(R.id.text7);
                h.text8=(TextView) view.findViewById(R.id.text8);
                h.text9=(TextView) view.findViewById(R.id.text9);
                h.text10=(TextView) view.findViewById(R.id.text10);
                h.text11=(TextView) view.findViewById(R.id.text11);
                h.text13=(TextView) view.findViewById(R.id.text13);
                h.text14=(TextView) view.findViewById(R.id.text14);
                h.text15=(TextView) view.findViewById(R.id.text15);
                h.text16=(TextView) view.findViewById(R.id.text16);
                h.text17=(TextView) view.findViewById(R.id.text17);
                h.text18=(TextView) view.findViewById(R.id.text18);
                h.text21=(TextView) view.findViewById(R.id.text21);
                h.text22=(TextView) view.findViewById(R.id.text22);
                h.text23=(TextView) view.findViewById(R.id.text23);
                h.layout5=(LinearLayout) view.findViewById(R.id.layout5);
                h.layout6=(LinearLayout) view.findViewById(R.id.layout6);
                h.layout7=(LinearLayout) view.findViewById(R.id.layout7);
                h.layout1=(LinearLayout) view.findViewById(R.id.layout1);
                view.setTag(h);
            }else{
                h=(ViewHolder)view.getTag();
            }
            h.text2.setText(list.get(i).getCreatedate());
            h.text3.setText("收款人:"+list.get(i).getDirection());
            h.text4.setText(list.get(i).getBankcardnum());
            h.text5.setText("付款人:"+list.get(i).getFukuanren());
            h.text6.setText("支付类型:" + list.get(i).getReceipttype());
            h.text7.setText("付款金额:"+list.get(i).getMoney() + "元");
            // text8 is always hidden in this list.
            h.text8.setVisibility(View.GONE);
            // Filter "0": a row with both a void user and a void date shows the void marker and
            // details and hides both action labels; other rows show "以后打印" and "现在打印", or a
            // checkbox image that follows getCheck when in checkbox mode.
            if(isprinted.equals("0")){
                h.zuofei.setVisibility(View.GONE);
                h.text9.setVisibility(View.GONE);
                h.text10.setVisibility(View.GONE);
                if (!Utils.isEmpty(list.get(i).getZuifeiusername()) && !Utils.isEmpty(list.get(i).getZuifeidate())) {
                    h.text1.setText("流水日期:"+list.get(i).getXianjinflowdate());
                    h.text9.setText("作废人:" + list.get(i).getZuifeiusername());
                    h.text10.setText("作废时间:" + list.get(i).getZuifeidate());
                    h.text9.setVisibility(View.VISIBLE);
                    h.text10.setVisibility(View.VISIBLE);
                    h.zuofei.setVisibility(View.VISIBLE);
                    h.text21.setVisibility(View.GONE);
                    h.text22.setVisibility(View.GONE);
                }else{
                    h.text1.setText("流水日期:"+list.get(i).getXianjinflowdate());
                    h.text21.setText("以后打印");
                    h.text22.setText("现在打印");
                    if(dayin==0){
                        h.layout1.setVisibility(View.VISIBLE);
                        h.text21.setVisibility(View.VISIBLE);
                        h.text22.setVisibility(View.VISIBLE);
                        h.select.setVisibility(View.GONE);
                    }else{
                        h.layout1.setVisibility(View.GONE);
                        h.select.setVisibility(View.VISIBLE);
                        if(list.get(i).getCheck()){
                            h.select.setBackgroundResource(R.drawable.img_checkbox_check);
                        }else
                        h.select.setBackgroundResource(R.drawable.img_checkbox_uncheck);
                    }
                }
            }else if(isprinted.equals("1")){
                // Filter "1" puts the binding count in text1, moves the flow date to text2 and
                // offers only the reprint label.
                h.text1.setText("装订号:" + list.get(i).getZhuangdingcount());
                h.text2.setText("流水日期:" + list.get(i).getXianjinflowdate());
                h.text21.setVisibility(View.VISIBLE);
                h.text21.setText("再次打印");
            }else if(isprinted.equals("2")){
                h.text1.setText("流水日期:" + list.get(i).getXianjinflowdate());
                h.text21.setVisibility(View.VISIBLE);
                h.text21.setText("打印");
            }else if(isprinted.equals("-1")){
                h.zuofei.setVisibility(View.GONE);
                h.text9.setVisibility(View.GONE);
                h.text10.setVisibility(View.GONE);
                if (!Utils.isEmpty(list.get(i).getZuifeiusername()) && !Utils.isEmpty(list.get(i).getZuifeidate())) {
                    h.text1.setText("流水日期:"+list.get(i).getXianjinflowdate());
                    h.text9.setText("作废人:" + list.get(i).getZuifeiusername());
                    h.text10.setText("作废时间:" + list.get(i).getZuifeidate());
                    h.text9.setVisibility(View.VISIBLE);
                    h.text10.setVisibility(View.VISIBLE);
                    h.zuofei.setVisibility(View.VISIBLE);
                    h.text21.setVisibility(View.GONE);
                    h.text22.setVisibility(View.GONE);
                }else if(list.get(i).getIsprinted().equals("0")){
                    h.text1.setText("流水日期:"+list.get(i).getXianjinflowdate());
                    h.text21.setVisibility(View.VISIBLE);
                    h.text22.setVisibility(View.VISIBLE);
                    h.text21.setText("以后打印");
                    h.text22.setText("现在打印");
                }else if(list.get(i).getIsprinted().equals("1")){
                    h.text22.setVisibility(View.GONE);
                    h.text2.setText("装订号:" + list.get(i).getZhuangdingcount());
                    h.text1.setText("流水日期:" + list.get(i).getXianjinflowdate());
                    h.text21.setVisibility(View.VISIBLE);
                    h.text21.setText("再次打印");
                }else if(list.get(i).getIsprinted().equals("2")){
                    h.text22.setVisibility(View.GONE);
                    h.text1.setText("流水日期:" + list.get(i).getXianjinflowdate());
                    h.text21.setVisibility(View.VISIBLE);
                    h.text21.setText("打印");
                }
            }
            // The listeners compare the label text at click time, so the action always follows
            // whatever label this pass of getView set; i is captured as the row index.
            final ViewHolder finalH = h;
            h.text21.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "打印" and "再次打印" both open the print screen for the row with request code 1;
                    // "以后打印" asks for confirmation, then sets copos to this row and det to 1
                    // before saveHttp, so saveBackInfo removes exactly this row.
                    if (finalH.text21.getText().equals("打印")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Activity_DaYin_PingZheng.class);
                        intent.putExtra("id", list.get(i).getBankcardinoutid());
                        startActivityForResult(intent, 1);
                    } else if (finalH.text21.getText().equals("再次打印")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Activity_DaYin_PingZheng.class);
                        intent.putExtra("id", list.get(i).getBankcardinoutid());
                        startActivityForResult(intent, 1);
                    } else if (finalH.text21.getText().equals("以后打印")) {
                        final Dialog_Center dialog = new Dialog_Center(context, "确定要以后打印吗?");
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                copos = i;
                                det = 1;
                                saveHttp(list.get(i).getBankcardinoutid());
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                    }
                }
            });
            h.text22.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Only the "现在打印" label acts, opening the print screen the same way as "打印".
                    if (finalH.text22.getText().equals("现在打印")) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), Activity_DaYin_PingZheng.class);
                        intent.putExtra("id", list.get(i).getBankcardinoutid());
                        startActivityForResult(intent, 1);
                    }
                }
            });
            // The log label is shown only for a fixed set of receipttype2 values; other rows hide
            // it.
            h.text23.setVisibility(View.VISIBLE);
            if(list.get(i).getReceipttype2().equals("供应商付款")||list.get(i).getReceipttype2().equals("小金库支出")||list.get(i).getReceipttype2().equals("员工借款")
                    ||list.get(i).getReceipttype2().equals("报销付款")||list.get(i).getReceipttype2().equals("返利差价付款")||list.get(i).getReceipttype2().equals("月结运费付款")
                    ||list.get(i).getReceipttype2().equals("现付运费付款")||list.get(i).getReceipttype2().equals("员工还款")||list.get(i).getReceipttype2().equals("工资奖金")
                    ||list.get(i).getReceipttype2().equals("员工罚款")||list.get(i).getReceipttype2().equals("员工借款")){
                h.text23.setVisibility(View.VISIBLE);
            }else
                h.text23.setVisibility(View.GONE);

            h.text23.setText("付款日志");
            h.text23.setOnClickListener(new OnClickListener() {
               @Override
               public void onClick(View view) {
                   // Any exception while building or starting the intent is caught and printed, so
                   // a tap on the log label cannot crash the screen.
                   try{
                       Intent intent = new Intent();
                       // Supplier payments open the purchase log by gysid with src "1", monthly
                       // freight opens its detail by logisticsid, and the other types open
                       // Activity_AllShouFuKuan with src "chunaAllfukuan", the employee id and a
                       // type-specific logtype; "员工借款" sends no logtype.
                       if(list.get(i).getReceipttype2().equals("供应商付款")){
                           intent.setClass(context, Activity_Kuaiji_CaiGou.class);
                           intent.putExtra("userid", list.get(i).getGysid());
                           intent.putExtra("name", list.get(i).getDirection());
                           intent.putExtra("src", "1");
                       }else if(list.get(i).getReceipttype2().equals("员工借款")){
                           intent.setClass(context, Activity_AllShouFuKuan.class);
                           intent.putExtra("src", "chunaAllfukuan");
                           intent.putExtra("id", list.get(i).getYuangongid());
                           intent.putExtra("name", list.get(i).getDirection());
                       }else if(list.get(i).getReceipttype2().equals("小金库支出")){
                           intent.setClass(context, Activity_AllShouFuKuan.class);
                           intent.putExtra("src", "chunaAllfukuan");
                           intent.putExtra("id", list.get(i).getYuangongid());
                           intent.putExtra("logtype", "3");
                           intent.putExtra("name", list.get(i).getDirection());
                       }else if(list.get(i).getReceipttype2().equals("报销付款")){
                           intent.setClass(context, Activity_AllShouFuKuan.class);
                           intent.putExtra("src", "chunaAllfukuan");
                           intent.putExtra("id", list.get(i).getYuangongid());
                           intent.putExtra("logtype", "1");
                           intent.putExtra("name", list.get(i).getDirection());
                       }else if(list.get(i).getReceipttype2().equals("返利差价付款")){
                           intent.setClass(context, Activity_AllShouFuKuan.class);
                           intent.putExtra("src", "chunaAllfukuan");
                           intent.putExtra("id", list.get(i).getYuangongid());
                           intent.putExtra("logtype", "5");
                           intent.putExtra("name", list.get(i).getDirection());
                       }else if(list.get(i).getReceipttype2().equals("月结运费付款")){
                           intent.setClass(context, Activity_YueJieYunFei_MingXi.class);
                           intent.putExtra("logisticsid", list.get(i).getLogisticsid());
                           intent.putExtra("logisticsname", list.get(i).getDirection());
                       }else if(list.get(i).getReceipttype2().equals("现付运费付款")){
                           intent.setClass(context, Activity_AllShouFuKuan.class);
                           intent.putExtra("src", "chunaAllfukuan");
                           intent.putExtra("id", list.get(i).getYuangongid());
                           intent.putExtra("logtype", "4");
                           intent.putExtra("name", list.get(i).getDirection());
                       }else if(list.get(i).getReceipttype2().equals("员工还款")){
                           intent.setClass(context, Activity_AllShouFuKuan.class);
                           intent.putExtra("src", "chunaAllfukuan");
                           intent.putExtra("id", list.get(i).getYuangongid());
                           intent.putExtra("logtype", "2");
                           intent.putExtra("name", list.get(i).getDirection());
                       }else if(list.get(i).getReceipttype2().equals("工资奖金")){
                           intent.setClass(context, Activity_AllShouFuKuan.class);
                           intent.putExtra("src", "chunaAllfukuan");
                           intent.putExtra("id", list.get(i).getYuangongid());
                           intent.putExtra("logtype", "6");
                           intent.putExtra("name", list.get(i).getDirection());
                       }
                       startActivity(intent);
                   }catch(Exception e){
                       System.out.println(e.toString());
                   }
               }
           });
            return view;
        }

        /**
         * Caches the row's child views so that recycled rows skip findViewById.
         */
        class ViewHolder{
            LinearLayout layout1;
            LinearLayout layout6;
            LinearLayout layout5;
            LinearLayout layout7;
            TextView text1;
            TextView text2;
            TextView text3;
            TextView text4;
            TextView text5;
            TextView text6;
            TextView text7;
            TextView text8;
            TextView text9;
            TextView text10;
            TextView text11;
            ImageView select;
            ImageView zuofei;
            TextView text13;
            TextView text14;
            TextView text15;
            TextView text16;
            TextView text17;
            TextView text18;
            TextView text21;
            TextView text22;
            TextView text23;
        }
    }


    /**
     * 将凭证设为以后打印
     */
    private void saveHttp(String id){
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("bankcardinoutid",id);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=save_bankcardinout_noprint&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 保存后信息处理
     */
    private void saveBackInfo(String json){
        try{
            JSONObject s=new JSONObject(json);
            if((s.getString("state").equals("false"))){
                DialogFactory.showToast(getActivity(),s.getString("msg"));
            }else {
                ((Activity_FuKuan_PingZheng)getActivity()).getRedPointHttp();
                if(det==1)
                list.remove(copos);
                else{
                    ArrayList<Entity_Cashier_PingZheng_List> temp=new ArrayList<Entity_Cashier_PingZheng_List>();
                    for(int i=0;i<list.size();i++){
                        if(list.get(i).getCheck())
                        temp.add(list.get(i));
                    }
                    list.removeAll(temp);
                }
                    adapter.notifyDataSetChanged();
            }
        }catch(JSONException e){
            System.out.println(e.toString());
        }
    }

    /**
     * Queued handler messages are dropped, ispay blocks any that arrive later, and the latest
     * request is finished through xhu.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder!=null){
            //清空所有消息
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }
}
