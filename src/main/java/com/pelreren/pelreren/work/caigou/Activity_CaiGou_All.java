/*
 * Shows a paged list of either products or materials, chosen by the "src" intent extra, loading 15
 * rows per request. initDate reads src, sets the title and sends the first page request;
 * XutilsHttpUtil posts its reply through handlerHolder to handlerMessage, which parses the JSON
 * into list (products) or list2 (Entity_Work) and then binds or refreshes an adapter. currentPage
 * decides whether a reply replaces the list (page 1) or appends to it, and nextPage is recomputed
 * from the list size for the next load-more. Swipe-to-refresh, load-more and search all resend a
 * request, and the ispay flag cleared in onDestroy makes handlerMessage ignore late replies.
 */
package com.pelreren.pelreren.work.caigou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_QueHuo_WuLiao;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Fragment_Store_CaiGouRuKu;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_CaiGou_All extends BaseActivity implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private RelativeLayout top_relat;
    private ImageView back;
    private TextView noData, titleName;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter_Product_List adapter;
    private Adapter_QueHuo_WuLiao adapter2;
    private Dialog dialog;
    private Dialog_List dialog_List;
    /**
     * Rebuilt from scratch by each request method, so no query parameter carries over from an
     * earlier request.
     */
    private RequestParams params;
    /**
     * Created in initDate only when the intent has extras; getDataList replaces it with a new
     * instance on every call, bound to the same handlerHolder.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * src is one of "1" to "4" and picks the data kind and adapter; kwStr goes out as the kw
     * parameter and is changed only by the search controls.
     */
    private String src, kwStr = "", ftype;

    /**
     * Sent as the "pos" extra by the row button; nothing in this class assigns it, so it keeps its
     * default of 0.
     */
    private int currentPos;

    /**
     * currentPage is the page of the request last sent, and the reply parsers read it to choose
     * between clearing and appending; nextPage is the 1-based page that load-more asks for next.
     */
    private int currentPage = 1, nextPage = 1;

    /**
     * The temp lists hold only the latest reply's page, and their size tells whether another page
     * may exist; list and list2 hold every page loaded so far and are the lists the adapters show.
     */
    private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<Entity_Work.Entity_Product>();
    private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<Entity_Work.Entity_Product>();
    private ArrayList<Entity_Work> listTemp2 = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Work> list2 = new ArrayList<Entity_Work>();
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();


    private String[] typeArray1={"采购记录","转交给生产部"};

    private Fragment_Waiting_Listen fragment_Waiting_Listen;


    private Fragment_Store_CaiGouRuKu.Adapter_Product_List1 adapter5;
    private Fragment_Store_CaiGouRuKu.Adapter_QueHuo_WuLiao adapter6;




    private LinearLayout waiting,searchLayout=null;
    private TextView search;
    private ImageView img_search;
    private EditText searchEdit;

    /**
     * Set in initDate before any request, because XutilsHttpUtil is handed this holder to deliver
     * replies.
     */
    private HandlerUtils.HandlerHolder handlerHolder=null;
    /**
     * Cleared in onDestroy so handlerMessage stops touching views once the activity is gone.
     */
    private boolean ispay=true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_common_listview, null);
    }

    @Override
    protected void findViewById() {
        top_relat = (RelativeLayout) view.findViewById(R.id.top_relat);
        back = (ImageView) view.findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
        search=(TextView)view.findViewById(R.id.search);
        img_search=(ImageView)view.findViewById(R.id.img_search);
        searchLayout=(LinearLayout)view.findViewById(R.id.searchLayout);
        searchEdit=(EditText)view.findViewById(R.id.searchEdit);
        top_relat.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        img_search.setOnClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        search.setOnClickListener(this);
        swipeRefreshInit();
    }

    /**
     * Uses the activity's findViewById rather than view's, and must run after the content view is
     * set. Pulling down reloads page 1 for src "1" and "2" only.
     */
    private void swipeRefreshInit(){
        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in as it appears and comes to rest 100 pixels below the top.
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(src.equals("1")){
                    getSortListHttp(1);
                }else if(src.equals("2")){
                    getDataList(1);
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * src "1" and "3" both send the product request, but "3" later gets the store adapter in
     * adapterInit and gets no search icon; "2" and "4" both send the material request. With no
     * extras nothing loads and xhu stays null.
     */
    @Override
    protected void initDate() {
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        if (getIntent().getExtras() != null) {
            src = getIntent().getStringExtra("src");
            dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
            xhu = new XutilsHttpUtil(this,handlerHolder);
            if(src.equals("1")){
                titleName.setText("全部成品");
                getSortListHttp(1);
                img_search.setVisibility(View.VISIBLE);
            }else if(src.equals("2")){
                titleName.setText("全部物料");
                getDataList(1);
            }else if(src.equals("3")){
                titleName.setText("全部成品");
                getSortListHttp(1);
            }else if(src.equals("4")){
                titleName.setText("全部物料");
                getDataList(1);
            }
        }


    }

    /**
     * maxid carries the page number, not a row id, and fcount 15 matches the page size adapterInit
     * uses to decide whether more pages exist. Storing currentPage before sending lets
     * httpBackInfo know whether this reply starts a fresh list.
     */
    private void getSortListHttp(int currentPage2) {
        this.currentPage=currentPage2;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount",  "15");
        params.addQueryStringParameter("kw",  kwStr);
        if(ftype!=null){
            params.addQueryStringParameter("type",  "0");
        }else{
            params.addQueryStringParameter("type", "0");
        }
        params.addQueryStringParameter("type2", "1");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Findyujingproduct&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Same paging scheme as getSortListHttp, but with a fixed ftype of 1000 and xutilsHttp_2,
     * whose reply hideBackInfo parses as a list of Entity_Work.
     */
    private void getDataList(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(Activity_CaiGou_All.this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_CaiGou_All.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_CaiGou_All.this));
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("ftype", "" +1000);
        params.addQueryStringParameter("type2", "1");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindWuLiaoYujing&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A state of the string "false" shows the server's msg and leaves list as it was. Otherwise
     * page 1 clears list before adding, so a refresh or new search replaces the rows while later
     * pages append. A JSONException is only printed, so the list and adapter stay unchanged.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject job = new JSONObject(result);
            if (job.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_CaiGou_All.this, job.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
            }.getType();
            if (currentPage == 1) {
                list.clear();
            }
            listTemp = new Gson().fromJson(job.getString("data"), type);
            list.addAll(listTemp);
            adapterInit();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * Load-more stays on only when the last page came back full. Example: replies of 15, 15 and 7
     * rows give a last page of 7 < 15, so it turns off. nextPage = ceil(size / 15) + 1, so 30 rows
     * give page 3 and 37 rows give 4. On page 1 a new adapter is built over list itself, so rows
     * appended later show after notifyDataSetChanged without rebinding.
     */
    private void adapterInit() {
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        if(src.equals("3")){
            if (currentPage == 1) {
                adapter5 = new Fragment_Store_CaiGouRuKu.Adapter_Product_List1(Activity_CaiGou_All.this, list);
                listView.setAdapter(adapter5);
            } else {
                adapter.notifyDataSetChanged();
            }
        }else{
            if (currentPage == 1) {
                adapter = new Adapter_Product_List(Activity_CaiGou_All.this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        listView.onLoadMoreComplete();
        double temp = (double) (list.size());
        nextPage = (int) Math.ceil(temp / 15d) + 1;
    }

    /**
     * Mirrors adapterInit for list2: src "4" gets the store material adapter tagged
     * "wuliaoyujing", and every other src gets Adapter_QueHuo_WuLiao with "yujing". The paging
     * test and the nextPage formula are the same, with 15 rows per page.
     */
    private void adapterInit1() {
        if (list2.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            if (listTemp2.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        if(src.equals("4")){
            if (currentPage == 1) {
                adapter6 = new Fragment_Store_CaiGouRuKu.Adapter_QueHuo_WuLiao(Activity_CaiGou_All.this, list2, "Activity_Store_RuKu");
                adapter6.setCgrkType("wuliaoyujing");
                listView.setAdapter(adapter6);
            } else {
                adapter6.notifyDataSetChanged();
            }
        }else{
            if (currentPage == 1) {
                adapter2 = new Adapter_QueHuo_WuLiao(Activity_CaiGou_All.this, list2,"yujing");
                listView.setAdapter(adapter2);
            } else {
                adapter2.notifyDataSetChanged();
            }
        }

        listView.onLoadMoreComplete();
        double temp = (double) (list2.size());
        nextPage = (int) Math.ceil(temp / 15d) + 1;
    }



    /**
     * Pending handler messages are dropped and ispay is cleared before the HTTP helper is
     * finished, so a reply already in flight cannot reach views that no longer exist. Only the
     * XutilsHttpUtil last stored in xhu gets httpFinish.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }



    /**
     * Same state check, page-1 clearing and append order as httpBackInfo, but it fills list2 with
     * Entity_Work rows and binds through adapterInit1.
     */
    private void hideBackInfo(String result){
        try{
            JSONObject job = new JSONObject(result);
            if (job.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_CaiGou_All.this, job.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Work>>() {
            }.getType();
            if (currentPage == 1) {
                list2.clear();
            }
            listTemp2 = new Gson().fromJson(job.getString("data"), type);
            list2.addAll(listTemp2);
            adapterInit1();
        }catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Called by the list footer when load-more is on; it asks for nextPage, which the last
     * adapterInit or adapterInit1 set. Only src "1" and "2" send anything here.
     */
    @Override
    public void onLoadMore() {
        if(src.equals("1")){
            getSortListHttp(nextPage);
        }else if(src.equals("2")){
            getDataList(nextPage);
        }
    }


    /**
     * The search icon toggles the search bar. Closing it clears the text and kwStr and reloads
     * page 1 unfiltered under a loading dialog, while opening it focuses the field and toggles the
     * keyboard. The search button sends the typed text as kw from page 1 so the results replace
     * the list. Both paths send the product request, and the icon is made visible only for src
     * "1".
     */
    @Override
    public void onClick(View v) {
        if(v==back){
            this.finish();
        }else if(v==img_search){
            if(searchLayout.getVisibility()==View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, img_search);
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                kwStr = "";
                getSortListHttp(1);
            }else{
                searchEdit.requestFocus();
                searchLayout.setVisibility(View.VISIBLE);
                Utils.toggleInput(this);
            }
        }else if(v==search){
            Utils.hideInput(this,img_search);
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            kwStr = searchEdit.getText().toString();
            getSortListHttp(1);
        }
    }

    /**
     * The loading dialog is dismissed before the switch, so every message closes it, including
     * codes the switch ignores.
     */
    @Override
    public void handlerMessage(Message msg) {
        if(ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                // Code 200 carries a product page and stops the swipe spinner. Code 202 carries an
                // Entity_Work page and also stops the spinner.
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    swipeRefreshLayout.setRefreshing(false);
                    hideBackInfo(msg.obj.toString());
                    break;
                // On a network failure the spinner and footer are stopped and load-more is
                // switched back on so the user can try again. The empty view appears only when
                // neither list has rows.
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0 && list2.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_CaiGou_All.this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * An inner, non-static class so that the row button can read the activity's currentPos. It
     * keeps the caller's list reference rather than a copy, which is what makes
     * notifyDataSetChanged in adapterInit show rows appended later.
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

        /**
         * Inflates a row only when the list supplies no recycled view and otherwise reuses the
         * ViewHolder stored in its tag. Every field is set on each bind, so a recycled row never
         * shows a previous item's text; text2 is set to empty on purpose.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.adapter_quehuo_pro_caigou, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(listProduct.get(position).getName());
            holder.text2.setText("");
            holder.text3.setText(listProduct.get(position).getGuige());
            // Five quantities in one line, each followed by the product's unit1, so a count of 5
            // with unit "箱" shows as "5箱".
            holder.text4.setText("待交入库:"+listProduct.get(position).getCgcount()+listProduct.get(position).getUnit1()
                    +"    缺货:" + listProduct.get(position).getQuehuocount() + listProduct.get(position).getUnit1()
                    +"    当前库存:"+listProduct.get(position).getCount() + listProduct.get(position).getUnit1()
                    +"    可用库存:"+listProduct.get(position).getRealcount() + listProduct.get(position).getUnit1()
                    +"    最低库存:"+listProduct.get(position).getMincount() + listProduct.get(position).getUnit1()

            );
            // A new listener is attached on every bind and captures the final position, so a
            // recycled row's button always acts on the item it currently shows. It opens
            // Activity_Purchase_GongYingShang with request code 1, passing the row's id as
            // alertid.
            holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
                    intent.putExtra("src", "Adapter_Purchase_Alert");
                    intent.putExtra("pos", ""+currentPos);
                    intent.putExtra("orderid", "");
                    intent.putExtra("alertid", listProduct.get(position).getId());
                    intent.putExtra("id", "0");
                    intent.putExtra("name", "成品");
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });

            return convertView;
        }

        /**
         * Caches the row's views so getView runs findViewById only when it inflates a new row.
         */
        private class ViewHolder {
            private TextView text1, text2, text3, text4;
            private TextView ruKuBtn;
        }

    }
}
