/*
 * Shows a paged, searchable list of BOM products and lets the user open, edit, hide or clear the
 * BOM of each one. Every network request goes through XutilsHttpUtil, which reports back on
 * handlerHolder; handlerMessage then routes each reply by its code to httpBackInfo, dropBackInfo
 * or disableBackInfo. Pages hold 15 rows, and the shared list field is both the data source of
 * Adapter_Product and the index space used by currentPos. The search box, the filter screens and
 * pull-to-refresh all reset to page 1 through getListHttp. onDestroy stops further handling by
 * clearing ispay and finishing pending requests.
 */
package com.pelreren.pelreren.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Bom_Manager;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_GuiGeForTiaojian;
import com.pelreren.pelreren.work.bomguanli.Activity_Product_Bom_List;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *   BOM管理--商品（半成品）
 */
public class Fragment_Bom_ChengPin extends Fragment implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener{

    /**
     * Inflated once and kept, so onCreateView can return the same tree when the fragment's view is
     * rebuilt.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;

    private XutilsHttpUtil xhu = null;
    /**
     * Rows from the latest response only; replaced by each parse and used to decide whether
     * another page can follow.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>() ;
    /**
     * All rows loaded so far, shared by reference with the adapter, so removing or editing an
     * entry here and calling notifyDataSetChanged updates the screen.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>() ;

    private RequestParams params;
    private Adapter_Product adapter;

    /**
     * Loading dialog shown by getSearchHttp or disableBomCheng; handlerMessage dismisses it on any
     * reply.
     */
    private Dialog dialog ;
    private String categoryids = "";
    private String seriesids = "";
    private String attrids = "";
    /**
     * Page number last requested; httpBackInfo clears the list only when this is 1.
     */
    private int currentPage = 1;
    /**
     * Page to request on load-more, derived from the row count in httpBackInfo.
     */
    private int nextPage;
    /**
     * Index into list of the row last tapped, long-pressed or edited; the hide and clear replies
     * remove the row at this index.
     */
    private int currentPos;
    private String ftype="0";
    /**
     * Taken from the "src" argument; "1" turns on the clear-BOM option and defers the first load
     * until the user pulls to refresh.
     */
    private String bom;
    private String wlid ; //原材料ID
    private String guige="";  //规格
    private String kwStr;
    private Fragment_Search fragSearch;
    /**
     * These labels are shown in the long-press menu and matched by exact text in the itemClick
     * callback, so both places must change together.
     */
    private String[] typeArray =new String[]{"清空BOM","隐藏产品" };
    private Dialog_List dialog_List ;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Entity_Sign entity_Sign;
    private String src ;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so replies that arrive later are ignored instead of touching views that
     * are gone.
     */
    private boolean ispay = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only the first time; later calls reuse the cached view and its listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }
        return view ;
    }

    public void findById(){
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData) ;
    }

    public void click(){
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull-to-refresh is turned off because the SwipeRefreshLayout handles
        // refresh, while the list still handles load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        fragSearch = new Fragment_Search(view, getContext());
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                kwStr = kw ;
                getListHttp(1);
            }
        });

        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String key, String value) {
                if(value.equals("清空BOM")){
                    dropBomCheng(list.get(currentPos).getId());
                }else if(value.equals("隐藏产品")){
                    disableBomCheng(list.get(currentPos).getId());
                }
            }
        });
    }

    /**
     * Public entry for a keyword search; the loading dialog created here is dismissed by
     * handlerMessage when the reply arrives.
     */
    public void getSearchHttp(String kw){
        kwStr = kw ;
        dialog = DialogFactory.loadDialogTran(getActivity(),getResources().getString(R.string.isloading));
        getListHttp(1);
    }

    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                ((Fragment_Bom_Manager)getParentFragment()).getRedPointHttp(); //更新红点信息
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bom = bundle.getString("src") ;
        }
        // When bom is "1" no request is sent; the hint tells the user to pull to load. Otherwise
        // the spinner is shown and page 1 is fetched.
        if(!Utils.isEmpty(bom) && bom.equals("1")){
            nodata.setVisibility(View.VISIBLE);
            nodata.setText("下拉可刷新/加载新数据");
        }else{
            // Posted so setRefreshing runs after the layout is attached; calling it directly
            // during view creation may not show the spinner.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getListHttp(1);
        }
    }

    private void getListHttp(int current) {       //网络获取
        // Stored before the request so httpBackInfo knows whether the reply starts a new list.
        currentPage = current ;
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        String strUrl = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        String account = "YOUR_ACCOUNT";
        String act = "Find_BomProduct";
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // The page number is sent as maxid; together with fcount 15 it selects one page of 15
        // rows.
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", 15 + "");
        params.addQueryStringParameter("ftype", "0");
        params.addQueryStringParameter("keyword", kwStr);
        params.addQueryStringParameter("categoryids", categoryids);
        params.addQueryStringParameter("seriesids", seriesids);
        params.addQueryStringParameter("attrids", attrids);
        // An empty bom is sent as "0". kwStr, wlid and guige are sent as they stand, even when
        // unset.
        params.addQueryStringParameter("bom", !Utils.isEmpty(bom) ? bom : "0");
        params.addQueryStringParameter("wlid", wlid);
        params.addQueryStringParameter("guige", guige);
        xhu.xutilsHttp("account=" + account + "&act=" + act + "&", strUrl, params);
    }

    private void httpBackInfo(String Json){    //网络返回
        try {
            JSONObject json = new JSONObject(Json) ;
            // A "false" state shows the server's message and leaves the list and load-more state
            // as they were.
            if (json.getString("state").equals("false")){
                DialogFactory.showToast(getContext(),json.getString("msg"));
                return;
            }

            Type listType = new TypeToken<List<Entity_Work>>() {
            }.getType();

            // On page 1 old rows are dropped before the new ones are appended; on later pages rows
            // are added to the end.
            if(currentPage==1){
                list.clear();
                listTemp.clear() ;
            }

            listTemp = new Gson().fromJson(json.getString("data"), listType);
            list.addAll(listTemp) ;
            // An empty result shows the no-data label and leaves the load-more flag unchanged.
            if(list.size() == 0){
                nodata.setVisibility(View.VISIBLE);
            }else{
                nodata.setVisibility(View.GONE);
                // A page of fewer than 15 rows is taken as the last one, so load-more is turned
                // off.
                if(listTemp.size()<15){
                    listView.setOnCanLoadMore(false);
                }else{
                    listView.setOnCanLoadMore(true);
                }
            }

            // Page 1 gets a new adapter bound to the same list object; later pages only notify the
            // existing adapter.
            if(currentPage==1){
                adapter = new Adapter_Product(getActivity(), list);
                listView.setAdapter(adapter);
            }else{
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            // Next page = ceil(rows / 15) + 1. For example, 30 rows gives 2.0, so the next page is
            // 3; 31 rows gives 3, so the next page is 4. After a row is removed, 29 rows still
            // gives 3.
            double getNum = list.size() / 15.0;
            nextPage = (int) Math.ceil(getNum ) + 1;

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {           //加载更多
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {   //每项点击
        // The list view's position is one higher than the index in list, so one is subtracted
        // before reading list.
        currentPos = position -1;

        // Rows whose state is "1" are under BOM review and do not open; the others open the BOM
        // list with the row's index, so the result can update this row.
        if(list.get(currentPos).getState().equals("1")){
            DialogFactory.showDialog(getActivity(),"BOM正在审核中，请联系管理员审核");
        }else{
            Intent intent = new Intent(getActivity(), Activity_Product_Bom_List.class);
            intent.putExtra("src", "Fragment_Bom_Manager");
            // Sent as text; onActivityResult parses it back to find the row to update.
            intent.putExtra("pos", currentPos + "");
            intent.putExtra("id", list.get(currentPos).getId());
            intent.putExtra("name", list.get(currentPos).getName());
            intent.putExtra("unit", list.get(currentPos).getUnit1());
            intent.putExtra("unitmax", list.get(currentPos).getUnit4());
            intent.putExtra("count", list.get(currentPos).getCount());
            intent.putExtra("unit3", list.get(currentPos).getUnit3());
            // Request code 1 routes the returned counts to the requestCode 1 branch in
            // onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same index shift as in onItemClick; the menu or confirm callback later reads this index.
        currentPos = position -1;
        // With bom "1" a menu offers both actions; otherwise hiding is the only action and needs
        // confirmation.
        if("1".equals(bom)){
            listSelect.clear();
            // The menu entries are rebuilt from typeArray on every long press, so the menu holds
            // only the current labels.
            for(int i = 0 ; i < typeArray.length ; i++){
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(typeArray[i]) ;
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        }else{
            final Dialog_Center dialog= new Dialog_Center(getContext(),"确定要隐藏吗？");
            dialog.dialog();
            dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    disableBomCheng(list.get(currentPos).getId());
                }
                @Override
                public void cancel() {
                }
            });
        }
        // Returning true consumes the long press so a normal item click does not follow it.
        return true;
    }

    /**
     * Asks the server to disable the product; its reply comes back with code 205 because it is
     * sent through xutilsHttp_5.
     */
    private void disableBomCheng(String productid){         //隐藏商品或半成品
        dialog = DialogFactory.loadDialogBlack(getActivity(),"正在隐藏……");
        String strUrl = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        String account = "YOUR_ACCOUNT";
        String act = "Product_Disable";
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("productid", productid );
        params.addQueryStringParameter("disable", "1" );
        xhu.xutilsHttp_5("account=" + account + "&act=" + act + "&",strUrl, params);
    }

    /**
     * On success the hidden row at currentPos is removed from the shared list and the list
     * redraws; a "false" state shows a dialog instead of a toast.
     */
    private void disableBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result) ;
            if (json.getString("state").equals("false")){
                DialogFactory.showDialog(getContext(),json.getString("msg"));
                return;
            }
            list.remove(currentPos);
            listView.removeFooter();
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Makes a new XutilsHttpUtil bound to the same handler and sends through xutilsHttp_2, whose
     * reply handlerMessage receives with code 202.
     */
    private void dropBomCheng(String productid){         //清空BOM
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        String strUrl = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        String account = "YOUR_ACCOUNT";
        String act = "Del_BomByProductid";
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("productid", productid );
        xhu.xutilsHttp_2("account=" + account + "&act=" + act + "&",strUrl, params);
    }
    /**
     * After the BOM is cleared the row at currentPos is removed, the same way as in
     * disableBackInfo.
     */
    private void dropBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result) ;
            if (json.getString("state").equals("false")){
                DialogFactory.showToast(getContext(),json.getString("msg"));
                return;
            }
            list.remove(currentPos);
            listView.removeFooter();
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * Adapter over the fragment's shared list; it also writes the fragment's currentPos from the
     * edit icon.
     */
    public class Adapter_Product extends BaseAdapter {
        /**
         * When true each row shows its checkbox instead of the more icon.
         */
        public Boolean isLongState = false;
        private Context context;
        private List<Entity_Work> list;
        private BitmapUtils bitmap;

        public Adapter_Product(Context context, List<Entity_Work> list) {
            this.context = context;
            this.list = list;
            // Image loader set so that both loading and failed loads show img_default_load.
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
            bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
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
            // The position itself serves as the id, so ids change when rows are removed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled row views keep their ViewHolder in the tag, so the child lookups run only
            // when a row view is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bom_manager, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.minprice = (TextView) convertView.findViewById(R.id.minPrice);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.unit = (TextView) convertView.findViewById(R.id.unit);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.category = (TextView) convertView.findViewById(R.id.category);
                holder.series = (TextView) convertView.findViewById(R.id.series);
                holder.attr = (TextView) convertView.findViewById(R.id.attr);
                holder.box = (CheckBox) convertView.findViewById(R.id.checkBox);
                holder.imgMore = (ImageView) convertView.findViewById(R.id.imgMore);
                holder.imgEdit = (ImageView)convertView.findViewById(R.id.imgEdit) ;
                holder.bom_text = (TextView) convertView.findViewById(R.id.bom_text);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            holder.imgEdit.setVisibility(View.VISIBLE);
            holder.name.setText(list.get(position).getName());
            holder.minprice.setText(list.get(position).getBcount());
            holder.category.setText(list.get(position).getYlcount());
            holder.price.setText(list.get(position).getFlcount());
            holder.series.setText(list.get(position).getBccount());
            // Builds unit3 × count unit1 / unit4; for example unit3 "A", count "12", unit1 "B",
            // unit4 "C" shows "A×12B/C".
            holder.unit.setText(list.get(position).getUnit3()+"×"+list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());

            if(!isLongState){
                holder.imgMore.setVisibility(View.VISIBLE) ;
                holder.box.setVisibility(View.GONE) ;
            }else{
                holder.box.setVisibility(View.VISIBLE) ;
                holder.imgMore.setVisibility(View.GONE) ;
            }

            // Because views are recycled, both branches set the review label's visibility, so a
            // reused row does not keep an old label.
            if(list.get(position).getState().equals("1")){
                holder.bom_text.setVisibility(View.VISIBLE);
                holder.bom_text.setTextColor(Color.RED);
                holder.bom_text.setText("BOM审核中");
            }else{
                holder.bom_text.setVisibility(View.GONE);
            }

            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adapter positions need no shift here, unlike the positions given to the
                    // fragment's click listeners.
                    currentPos = position ;
                    // A product whose cpstate is "0" is under review and cannot be edited.
                    if(list.get(currentPos).getCpstate().equals("0")){
                        DialogFactory.showDialog(context,"该商品正在审核，请处理后重试;");
                        return ;
                    }
                    // ftype "0" opens the product editor; any other value opens the BOM editor and
                    // passes ftype as the type.
                    if(ftype.equals("0")) {
                        Intent intent1 = new Intent(context, Activity_Product_Add.class);
                        intent1.putExtra("productid", list.get(currentPos).getId());
                        intent1.putExtra("src", "Fragment_Bom_ChengPin");
                        startActivity(intent1);
                    }else{
                        Intent intent1 = new Intent(context, Activity_Bom_Add.class);
                        intent1.putExtra("productid", list.get(currentPos).getId());
                        intent1.putExtra("src", "Fragment_Bom_ChengPin");
                        intent1.putExtra("name", "半成品");
                        intent1.putExtra("type", ftype);
                        startActivity(intent1);
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private ImageView img,imgMore,imgEdit;     //图片
            private TextView minprice;
            private TextView name;  //名字
            private TextView unit ;
            private TextView price;
            private TextView category;
            private TextView series ;
            private TextView attr ;
            private TextView bom_text ;
            private CheckBox box ;
        }
    }

    @Override
    public void onClick(View v) {
    }



    /**
     * Runs on the handler's thread for each HTTP result; codes 200, 202, 205 and 404 map to the
     * list, clear, hide and failure paths.
     */
    @Override
    public void handlerMessage(Message msg) {
        if(ispay){
        // The loading dialog and the swipe spinner are stopped first for every message, whatever
        // its code.
        DialogFactory.dialogDismiss(getActivity(),dialog);
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:
                httpBackInfo(msg.obj.toString());
                break;
            case 202:
                dropBackInfo(msg.obj.toString());
                break;
            case 205:
                disableBackInfo(msg.obj.toString());
                break;
            // On a network failure load-more is turned back on, so the user can retry the same
            // page.
            case 404:
                listView.onLoadMoreComplete();
                listView.setOnCanLoadMore(true);
                if(list.size()==0) nodata.setVisibility(View.VISIBLE);
                DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies without data, such as a screen closed with back, change nothing.
        if (data==null)return;
        if (requestCode == 1) {
            // Request code 1 returns the row index and a comma-separated "size" string whose first
            // four parts replace that row's four counts.
            int pos = Integer.parseInt(data.getStringExtra("pos"));
            String[] strs = Utils.strToArray(data.getStringExtra("size"), ",");
            list.get(pos).setBcount(strs[0]);
            list.get(pos).setYlcount(strs[1]);
            list.get(pos).setFlcount(strs[2]);
            list.get(pos).setBccount(strs[3]);
            adapter.notifyDataSetChanged();
        }
        // Result code 2 comes from the filter screen with three id lists and reloads from page 1.
        if (resultCode == 2) {
            categoryids = data.getStringExtra("ids1") ;
            seriesids =  data.getStringExtra("ids2") ;
            attrids =  data.getStringExtra("ids3") ;
            getListHttp(1);
        }
        // Result code 3 supplies a spec filter and also reloads from page 1.
        if (resultCode == 3) {
            guige = data.getStringExtra("guige") ;
            getListHttp(1);
        }

        if(requestCode == 7){
           getListHttp(1);
        }
    }

    /**
     * Opens the product filter for ftype "0" with request code 2; its result is read in
     * onActivityResult.
     */
    public void toIntentFlter(){   //到筛选页
        Intent intent = new Intent(getActivity(), Activity_Product_Center_Filter.class);
        intent.putExtra("ftype", "0") ;
        startActivityForResult(intent ,2);
    }


    /**
     * Opens the spec picker with bom and src "guige", using startActivity.
     */
    public void toIntentFlter1(){   //到筛选页1，规格
        Intent intent = new Intent(getActivity(),Activity_Bom_GuiGeForTiaojian.class);
        intent.putExtra("bom",bom);
        intent.putExtra("src","guige");
        startActivity(intent);
    }

    /**
     * Removes queued messages, blocks later ones through ispay, and finishes requests still
     * running in xhu.
     */
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if(xhu != null) xhu.httpFinish();
    }
}
