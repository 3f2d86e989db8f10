/*
 * Shows a paged product list for stock counting (src "pandian") or stock checking (src "hedui"),
 * with a total and an available stock figure computed for each product from its l1..l72 and
 * l1_zy..l72_zy fields. Rows come from one of two sources. One is the server action
 * GetCacheInfo_Product, whose results are also written into the local product table. The other is
 * a direct query on that local table, and monIsload records which of the two load-more uses.
 * Worker threads fill listThem and then post message 20, after which handlerMessage runs
 * adapterInit on the main thread to merge listThem into list, the adapter's backing list. Taps and
 * long-press menus open detail, edit, ledger and count screens, and their results reload either
 * the whole list or only the row at currentPos.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Product_ExtendsGeen;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KeHu_YueBiao;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Store_ZhangDan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_PanDian_ProductInfo extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private RecyclerView recyclerView;
    private TextView nodata,titleName;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10;
    private LinearLayout layout1;
    /**
     * page and currentPage are 1-based page numbers. currentPage is the page being loaded, and it
     * is sent to the server as maxid and used for the local query.
     */
    private int page = 1,currentPage=1;
    /**
     * MAX_LOAD_COUNT is the page size, sent as fcount and used to decide whether more pages exist.
     * nextPage is recomputed by adapterInit from the number of rows shown.
     */
    private int MAX_LOAD_COUNT = 15, nextPage = 1;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private String ptype,ftype;
    /**
     * monIsload "1" makes load-more fetch from the server, and "0" makes it read the local table.
     * product_updatetime is sent as updatetime, and "0" is used whenever no stored update time
     * applies.
     */
    private String kwstr = "", src,sort,disable,issc,product_updatetime="",monIsload="0",count_jb="",comid="",timeType;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * listp holds the products parsed from the latest server response.
     */
    private ArrayList<GeenDao_Product> listp = new ArrayList<>();
    /**
     * listThem is a staging list for the latest batch, built on worker threads. list is the
     * adapter's data, which adapterInit either replaces with or extends by that batch.
     */
    private ArrayList<Entity_Product_ExtendsGeen> listThem = new ArrayList<Entity_Product_ExtendsGeen>();
    private ArrayList<Entity_Product_ExtendsGeen> list = new ArrayList<>();
    private Adapter_Product adapter = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * ispay is cleared in onDestroy so that handler messages arriving afterwards are ignored.
     */
    private boolean ispay = true;
    private GeenDao_Time geenDao_time = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private ExecutorService executorService = null;
    private Dialog dialog;
    /**
     * currentPos is the adapter position of the last tapped or long-pressed row. The menu actions
     * and the single-row refresh both index list with it.
     */
    private int currentPos;
    private GeenDao_KeHu_YueBiao geenDao_keHu_yueBiao = null;
    private ArrayList<GeenDao_KeHu_YueBiao> list15 = null;
    private Dialog_List dialog_list = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Entity_Sign entity_sign = null;
    /**
     * moreArray is the long-press menu for src "pandian", and more2Array is the one for "hedui".
     * Menu choices are matched back by these exact texts in the Dialog_List listener.
     */
    private String[] moreArray = {"货品资料", "库存账"},more2Array= {"编辑产品", "库存核对","历史盘点"};
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstateState) {
        // The inflated view is cached in the field, so when the fragment's view is recreated the
        // same view is returned and setup runs only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    protected void findById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        nodata= (TextView) view.findViewById(R.id.noData);
        text2 = (TextView) view.findViewById(R.id.text2);
        text5 = (TextView) view.findViewById(R.id.text5);
        titleName= (TextView) view.findViewById(R.id.titleName);
        // text5 is the stock filter toggle. Its label starts as "显示全部", which pairs with ptype "1"
        // as set in otherInit.
        text5.setText("显示全部");
    }

    protected void click() {
        text5.setOnClickListener(this);
        swipeRefreshInit();
        ScrollSpeedLinearLayoutManger scrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(scrollSpeedLinearLayoutManger);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        //对ViewCache设置来优化RecyclerView
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);
        // The adapter wraps the list field itself, so changes to list become visible once
        // setNewData or a notify call runs.
        adapter = new Adapter_Product(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);
        dialog_list = new Dialog_List(getContext());
        // Menu actions act on list.get(currentPos), so a long-press must set currentPos before the
        // dialog opens. Edit screens are started with request code 0 and "库存核对" with request code
        // 1, but onActivityResult routes on the returned result code.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String string, String text) {
                if (text.equals("货品资料")) {
                    // ftype "0" opens the product editor. Any other ftype opens the BOM editor,
                    // whose "name" extra is chosen from the row's own ftype "1" to "4"; any other
                    // value sends no name.
                    if(ftype.equals("0")){
                        Intent intent= new Intent(getContext(), Activity_Product_Add.class);
                        intent.putExtra("productid",  list.get(currentPos).getGeenDao_product().getId());
                        intent.putExtra("src","Activity_Store_Product_List_KCPD");
                        startActivityForResult(intent, 0);
                    }else{
                        Intent intent= new Intent(getContext(), Activity_Bom_Add.class);
                        intent.putExtra("productid",  list.get(currentPos).getGeenDao_product().getId());
                        if(list.get(currentPos).getGeenDao_product().getFtype().equals("1")){
                            intent.putExtra("name", "原料");
                        }else if(list.get(currentPos).getGeenDao_product().getFtype().equals("2")){
                            intent.putExtra("name", "辅料");
                        }else  if(list.get(currentPos).getGeenDao_product().getFtype().equals("3")){
                            intent.putExtra("name", "包材");
                        }else  if(list.get(currentPos).getGeenDao_product().getFtype().equals("4")){
                            intent.putExtra("name", "半成品");
                        }
                        intent.putExtra("type", list.get(currentPos).getGeenDao_product().getFtype());
                        // Any src other than "pandian" is passed to the BOM editor as
                        // "kucunhedui".
                        if(src.equals("pandian")){
                            intent.putExtra("src","kucunpandian");
                        }else{
                            intent.putExtra("src","kucunhedui");
                        }
                        startActivityForResult(intent, 0);
                    }
                }else if (text.equals("编辑产品")) {
                     if(ftype.equals("0")){
                        Intent intent= new Intent(getContext(), Activity_Product_Add.class);
                        intent.putExtra("productid",  list.get(currentPos).getGeenDao_product().getId());
                        intent.putExtra("src","Activity_Store_Product_List_KCPD");
                        startActivityForResult(intent, 0);
                    }else{
                        Intent intent= new Intent(getContext(), Activity_Bom_Add.class);
                        intent.putExtra("productid",  list.get(currentPos).getGeenDao_product().getId());
                        if(list.get(currentPos).getGeenDao_product().getFtype().equals("1")){
                            intent.putExtra("name", "原料");
                        }else if(list.get(currentPos).getGeenDao_product().getFtype().equals("2")){
                            intent.putExtra("name", "辅料");
                        }else  if(list.get(currentPos).getGeenDao_product().getFtype().equals("3")){
                            intent.putExtra("name", "包材");
                        }else  if(list.get(currentPos).getGeenDao_product().getFtype().equals("4")){
                            intent.putExtra("name", "半成品");
                        }
                        intent.putExtra("type", list.get(currentPos).getGeenDao_product().getFtype());
                        if(src.equals("pandian")){
                            intent.putExtra("src","kucunpandian");
                        }else{
                            intent.putExtra("src","kucunhedui");
                        }
                        startActivityForResult(intent, 0);
                     }
                } else if (text.equals("库存账")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_Product_Store_ZhangDan.class);
                    intent.putExtra("src", "kucunzhang");
                    // The whole row, including the computed stock totals, is passed as a
                    // Serializable extra.
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    startActivity(intent);
                } else if (text.equals("库存核对")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_PanDian_Store.class);
                    intent.putExtra("src", "kucunhedui");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    startActivityForResult(intent,1);
                } else if (text.equals("历史盘点")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_PanDian_Store_ShenHeLog.class);
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    startActivity(intent);
                }
            }

        });

    }
    public void searchLayout(String str) {
        // Unlike searchLayoutByData, this searches on the server, and getListHttp keeps monIsload
        // at "1" whenever kwstr is non-empty, so later load-more also goes to the server.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.loading));
        kwstr = str;
        getListHttp(1);
    }
    /**
     * A local keyword search that always starts at page 1. The keyword stays in kwstr for later
     * load-more requests.
     */
    public void searchLayoutByData(final String kw) {
        currentPage=1;
        kwstr = kw;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                currentPage=1;
                // The query runs off the main thread. setDataToList must finish before message 20
                // is sent, because adapterInit reads listThem.
                ArrayList<GeenDao_Product> list = geenDao_productUtils.findProductInfoByType(kw, ftype, ptype, sort, disable, issc,currentPage);
                setDataToList(list);
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        });
    }
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The record id is the numeric string resource productinfo. Long.parseLong
                        // throws if that resource is not a number.
                        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
                        if (geenDao_time != null &&
                                !Utils.isEmpty(geenDao_time.getTime_update())) {
                            // A stored update time lets the server return only products changed
                            // since then, and "0" asks for everything.
                            product_updatetime = geenDao_time.getTime_update();
                        } else
                            product_updatetime = "0";
                        page = 1;
                        currentPage=page;
                        // getListHttp is called with 1, so the response replaces the whole list
                        // rather than appending to it.
                        getListHttp(1);
                    }
                });
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 列表回到顶部时才允许下拉刷新
                int topRowVerticalPosition = recyclerView == null || recyclerView.getChildCount() == 0 ?
                        0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    protected void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        geenDao_productUtils = new GeenDao_ProductUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        // All database and list work in this fragment goes through this cached pool, so several
        // tasks can run at once and they share the page and list fields.
        executorService = Executors.newCachedThreadPool();
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
        text5.setVisibility(View.VISIBLE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            ftype = bundle.getString("ftype");

            // Both modes set the same query parameters. They differ only in the menus, the tap
            // actions and the src extras chosen elsewhere.
            if (src.equals("pandian")) {
                sort = "1";
                issc = "100";
                disable = "";
                ptype = "1";
            } else if (src.equals("hedui")) {
                sort = "1";
                issc = "100";
                disable = "";
                ptype = "1";
            }
        }
        comid = UserData.CompanyId(getContext());
        page = 1;
        currentPage=page;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
                // Only a stored time record can allow the local load. Without one,
                // product_updatetime is "0" and a full server fetch is made.
                if (geenDao_time != null) {
                    if (geenDao_time != null &&
                            !Utils.isEmpty(geenDao_time.getTime_update())) {
                        product_updatetime = geenDao_time.getTime_update();
                    } else
                        product_updatetime = "0";
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())) {
                        // The local table is used when time_out_duominuo is less than 15 behind
                        // the current time, as measured by Utils.differ_time. Otherwise the update
                        // time is reset to "0" so that the server returns every product again.
                        if (Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {
                            ArrayList<GeenDao_Product> list = geenDao_productUtils.findProductInfoByType("", ftype, ptype, sort, disable, issc, page);
                            setDataToList(list);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        } else {
                            product_updatetime = "0";
                            getListHttp(1);
                        }
                    } else {
                        product_updatetime = "0";
                        getListHttp(1);
                    }
                } else {
                    product_updatetime = "0";
                    getListHttp(1);
                }
            }
        });
    }

    private void getListHttp(int position) {
        // currentPage is set before the request so that both the response handling and adapterInit
        // see which page this is. Page 1 clears the shown list.
        currentPage = position;
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("comid",comid);
        arrayMap.put("updatetime",product_updatetime);
        arrayMap.put("kw",kwstr);
        arrayMap.put("ischeck","1");
        arrayMap.put("issc",issc);
        arrayMap.put("type",ptype);
        arrayMap.put("ftype",ftype);
        // The disable parameter is always sent as "100", whatever the disable field holds.
        arrayMap.put("disable","100");
        arrayMap.put("sort",sort);
        // maxid carries the page number, not a product id. For example, page 3 with fcount 15 asks
        // for the third block of 15.
        arrayMap.put("maxid",currentPage+"");
        arrayMap.put("fcount",MAX_LOAD_COUNT+"");
        final String urlstr = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&";
        OKHttpUtils.doPostRequest(getContext(), urlstr, arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }
            @Override
            public void onResponse(Call call, Response resp) throws IOException {
                // This callback runs on an OkHttp thread, so every view change is sent to the UI
                // thread, either with runOnUiThread or through a handler message.
                String respStr = resp.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(respStr);
                    // A "false" state ends here: it shows the server's msg, stops the refresh
                    // spinner and closes the loading dialog, and leaves the list unchanged.
                    if (jsonObject.getString("state").equals("false")) {
                        final String msg = jsonObject.getString("msg");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(getActivity(), msg);
                                swipeRefreshLayout.setRefreshing(false);
                                DialogFactory.dialogDismiss(getActivity(), dialog);
                            }
                        });
                        return;
                    }
                    JSONObject data = jsonObject.getJSONObject("data");
                    int count = data.getInt("count"),count_domino = data.getInt("count_domino");
                    // count_jb is copied into a final local because the UI runnable needs it. This
                    // local hides the field with the same name.
                    final int count_jb = data.getInt("count_jb");
                    if (currentPage == 1) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                layout1.setVisibility(View.VISIBLE);
                                // The total is shown only for page 1, so it keeps its first value
                                // while more pages are loaded.
                                text2.setText("共:"+count_jb+"个产品");
                            }
                        });
                    }
                    Type type = new TypeToken<List<GeenDao_Product>>() {}.getType();
                    listp = new Gson().fromJson(data.getString("detail"), type);
                    if (listp.size() != 0) {
                        // Fetched products are always written to the local table, so later local
                        // queries include them.
                        geenDao_productUtils.insertMultMeizi(listp);
                    }
                    if (Utils.isEmpty(kwstr)) {
                        // When count exceeds count_domino, the server rows are shown directly and
                        // load-more keeps going to the server. For example, count 120 with
                        // count_domino 45 gives monIsload "1".
                        if (count > count_domino) {//需要加载更多
                            monIsload = "1";
                            setDataToList(listp);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                            if (currentPage == 1) {
                                dataOrderAll_dataBase.productInfoSave();//保存全部产品信息排序
                            }
                        } else {
                            monIsload = "0";
                            // In this branch the server has no more to send, so the time record is
                            // created or updated. time_update becomes the updatetime of the last
                            // product received, and time_out_duominuo becomes now. This lets the
                            // next otherInit load locally.
                            geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
                            if (geenDao_time == null) {
                                geenDao_time = new GeenDao_Time();
                                geenDao_time.setId(getString(R.string.productinfo));
                                geenDao_time.setNow_time(Utils.getCurrentTime());
                            }
                            geenDao_time.setComid(comid);
                            if (listp.size() != 0) {
                                // With an empty response the previous time_update is kept.
                                geenDao_time.setTime_update(listp.get(listp.size() - 1).getUpdatetime());
                            }
                            if (geenDao_timeUtils != null) {
                                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                                dataOrderAll_dataBase.saveTime(geenDao_time);
                            }
                            // The displayed rows are read back from the local table for the same
                            // page, not taken from listp. This makes the list show merged local
                            // data with the same filters.
                            ArrayList<GeenDao_Product> list = geenDao_productUtils.findProductInfoByType("", ftype, ptype, sort, disable, issc,currentPage);
                            setDataToList(list);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    } else {
                        // Keyword results are shown exactly as the server returned them, and
                        // monIsload "1" keeps load-more on the server.
                        monIsload = "1";
                        setDataToList(listp);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed. No message is sent, so the handler does not
                    // run adapterInit for this response.
                    System.out.println(e.toString());
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == text5) {
            // The label and ptype switch together: "显示全部" changes to "库存大于0" with ptype "0", and
            // the reverse change sets ptype "1". The reload starts at page 1 and uses the current
            // product_updatetime.
            if (text5.getText().toString().equals("显示全部")) {
                text5.setText("库存大于0");
                ptype = "0";
                dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.loading));
                getListHttp(1);
            } else if (text5.getText().toString().equals("库存大于0")) {
                text5.setText("显示全部");
                ptype = "1";
                dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.loading));
                getListHttp(1);
            }
        }
    }

    private void adapterInit() {
        // Page 1 replaces the rows, and any later page appends to them.
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listThem);
        adapter.setNewData(list);
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A batch shorter than the page size ends load-more. For example, 7 new rows with
            // MAX_LOAD_COUNT 15 calls loadMoreEnd.
            if(listThem.size() < MAX_LOAD_COUNT){
                adapter.loadMoreEnd();
            }else{
                adapter.loadMoreComplete();
            }
        }
        // The next page comes from the number of rows shown. For example, 30 rows give ceil(2.0)+1
        // = 3, and 31 rows give ceil(2.07)+1 = 4.
        nextPage = (int) Math.ceil((double) list.size() / MAX_LOAD_COUNT) + 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs only when the started screen returns an Intent. Routing uses resultCode, so
        // any screen returning 0 reloads everything and any screen returning 1 refreshes a single
        // row.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    // The spinner is started through post, so it is set from a runnable queued on
                    // the view rather than directly inside this callback.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getListHttp(1);
                    break;
                case 1:
                    // The returned productid must be numeric, because getOneHttpByID parses it as
                    // a long.
                    getOneHttpByID(data.getStringExtra("productid"));
                    break;
            }
        }
    }


    /**
     * The product is read from the local table, not over HTTP, and its totals are recomputed with
     * getAllCount.
     */
    private void getOneHttpByID(final String productid) {
       executorService.execute(new Runnable() {
           @Override
           public void run() {
               ArrayList<GeenDao_Product> listThe = new ArrayList<GeenDao_Product>();
               GeenDao_Product product = geenDao_productUtils.queryMeiziById(Long.parseLong(productid));
               listThe.clear();
               listThe.add(product);
               // The refreshed row is built here without touching listThem, and is put into list
               // on the main thread.
               Entity_Sign sign = getAllCount(listThe.get(0));
               final Entity_Product_ExtendsGeen row = new Entity_Product_ExtendsGeen();
               row.setAllKuCun(sign.getContext());
               row.setYuKuCun(sign.getContext1());
               row.setGeenDao_product(listThe.get(0));
               final Activity activity = getActivity();
               // When the fragment has been detached there is no activity, so the refreshed row is
               // dropped.
               if (activity == null) {
                   return;
               }
               activity.runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       // currentPos must still point at the row that opened the screen. The row is
                       // replaced in place, so the scroll position and the other rows stay as they
                       // are.
                       list.set(currentPos, row);//更换点击那一个，更新页面
                       adapter.setNewData(list);
                   }
               });

           }
       });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed, and ispay is cleared so that messages posted later by
        // still-running requests do nothing.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message message) {
        if (ispay) {
            switch (message.what) {
                // Message 20 follows every successful load, server or local. It merges listThem,
                // stops the spinner and closes the loading dialog.
                case 20:
                    adapterInit();
                    swipeRefreshLayout.setRefreshing(false);
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    break;
                // On network failure the empty-view text is shown only when nothing is on screen
                // yet. The rows already loaded stay.
                case 404:if(list.size()==0){
                    nodata.setVisibility(View.VISIBLE);}
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;

            }
        }
    }

    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more is triggered when the list scrolls to within 5 items of its end.
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The source of the next page follows the last response: "1" means the server, and
                // "0" means the local table filtered by the current keyword.
                if (monIsload.equals("1")) {
                    currentPage = nextPage;
                    getListHttp(currentPage);
                } else {
                    executorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            currentPage = nextPage;
                            ArrayList<GeenDao_Product> listbase = geenDao_productUtils.findProductInfoByType(kwstr, ftype, ptype, sort, disable, issc,currentPage);
                            setDataToList(listbase);
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    });
                }
            }
        }, recyclerView);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                listSelect.clear();
                // A src other than "pandian" or "hedui" gives an empty menu.
                if (src.equals("pandian")) {
                    for (int i = 0; i < moreArray.length; i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(moreArray[i]);
                        listSelect.add(entity_sign);
                    }
                } else if (src.equals("hedui")) {
                    for (int i = 0; i < more2Array.length; i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(more2Array[i]);
                        listSelect.add(entity_sign);
                    }
                }
                dialog_list.dialogInit(listSelect);
                // Returning true consumes the long-press, so the tap listener does not fire for it
                // as well.
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                // In "pandian" mode a tap opens the counting screen with request code 1, whose
                // result refreshes only this row. In "hedui" mode a tap opens the ledger view, and
                // nothing is reloaded afterwards.
                if (src.equals("pandian")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_PanDian_Store.class);
                    if(src.equals("pandian")){
                        intent.putExtra("src","kucunpandian");}else{
                        intent.putExtra("src","kucunhedui");
                    }
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    startActivityForResult(intent,1);
                } else if (src.equals("hedui")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_Product_Store_ZhangDan.class);
                    intent.putExtra("src", "kucunzhang");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    startActivity(intent);
                }
            }
        });
    }

    private void setDataToList(ArrayList<GeenDao_Product> listbase) {
        // The staging list is cleared first, so a null or empty batch leaves listThem empty.
        // adapterInit then shows the empty view on page 1.
        listThem.clear();
        if (listbase != null) {
            for (int i = 0; i < listbase.size(); i++) {
                GeenDao_Product data = listbase.get(i);
                Entity_Product_ExtendsGeen geenDao_productinfo_GeenDaoExtends = new Entity_Product_ExtendsGeen();
                // Each row carries its stock totals as strings, computed once here rather than in
                // convert.
                Entity_Sign entity_sign = getAllCount(data);
                geenDao_productinfo_GeenDaoExtends.setAllKuCun(entity_sign.getContext());
                geenDao_productinfo_GeenDaoExtends.setYuKuCun(entity_sign.getContext1());
                geenDao_productinfo_GeenDaoExtends.setGeenDao_product(data);
                listThem.add(geenDao_productinfo_GeenDaoExtends);
            }
        }
    }
    class Adapter_Product extends BaseQuickAdapter<Entity_Product_ExtendsGeen, BaseViewHolder> {
        public Adapter_Product(@Nullable List<Entity_Product_ExtendsGeen> data) {
            super(R.layout.adapter_inventory_list1, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Entity_Product_ExtendsGeen item) {
            // imgs is a comma-separated list, and only its first entry is shown. When it is empty,
            // the default image fills the image and both placeholder slots.
            if (Utils.isEmpty(item.getGeenDao_product().getImgs())) {
                GlideImageLoader.getInstance().loadImage(mContext, R.drawable.img_default_load, R.drawable.img_default_load, R.drawable.img_default_load, (ImageView) helper.getView(R.id.img));
            } else {
                String[] url = Utils.strToArray(item.getGeenDao_product().getImgs(), ",");
                GlideImageLoader.getInstance().loadImage(mContext, url[0], R.drawable.img_default_load, R.drawable.img_default_load, (ImageView) helper.getView(R.id.img));
            }
            // The days figure is Utils.div of the available stock by rijun_chuku. When it returns
            // an empty result, "暂无" is shown instead.
            String div = Utils.div(item.getYuKuCun(),item.getGeenDao_product().getRijun_chuku());
                helper.setText(R.id.name, item.getGeenDao_product().getName())
                    .setText(R.id.isAudit, item.getGeenDao_product().getUnit3() + "×" + item.getGeenDao_product().getCount() + item.getGeenDao_product().getUnit1() + "/" + item.getGeenDao_product().getUnit4())
                    .setText(R.id.minstock,Utils.countToString2(item.getAllKuCun(), item.getGeenDao_product().getCount(), item.getGeenDao_product().getUnit1(), item.getGeenDao_product().getUnit4(),"1"))
                    .setText(R.id.category,Utils.countToString2(item.getYuKuCun(), item.getGeenDao_product().getCount(), item.getGeenDao_product().getUnit1(), item.getGeenDao_product().getUnit4(),"1"))
                    .setText(R.id.title,"上次盘点时间")
                    .setGone(R.id.imgEdit,false)
                    .setText(R.id.unit,Utils.isEmpty(item.getGeenDao_product().getDate_lastpandian())?"暂无":item.getGeenDao_product().getDate_lastpandian())
                    .setText(R.id.series,Utils.isEmpty(div)?"暂无":div+"天")
                    .setText(R.id.maxstock,Utils.isEmpty(item.getGeenDao_product().getRijun_chuku())?"暂无":item.getGeenDao_product().getRijun_chuku()+item.getGeenDao_product().getUnit1());
        }

    }

    // 累计 l1..l72 的库存总数及扣除占用后的数量
    private Entity_Sign getAllCount(GeenDao_Product geenDao_product) {
        // A null product returns an Entity_Sign with no values set.
        Entity_Sign entity_sign = new Entity_Sign();
        if (geenDao_product != null) {
            Map<String, Object> MonthCount = new HashMap<String, Object>();
            // The keys are lowercased field names, so the product needs fields named l1..l72 and
            // l1_zy..l72_zy. Every one of them must be non-null, because objToMap leaves null
            // fields out and toString on the missing key throws.
            MonthCount = objToMap(geenDao_product);
            float ALLUSUM = 0, zanyulAllSum = 0;
            ALLUSUM = 0;
            zanyulAllSum = 0;
            for (int j = 1; j < 73; j++) {
                String value = MonthCount.get("l" + j).toString(),
                        value_zy = MonthCount.get("l" + j + "_zy").toString();
                // The zero checks only skip adding 0. For example, l1 = 10, l2 = 5 and l1_zy = 3
                // give a total of "15.0" and an available stock of "12.0".
                if (Float.parseFloat(value) != 0) {
                    ALLUSUM += Float.parseFloat(value);
                }
                if (Float.parseFloat(value_zy) != 0) {
                    zanyulAllSum += Float.parseFloat(value_zy);
                }
            }
            // Float values are turned into strings by concatenation, so whole numbers keep a ".0"
            // suffix.
            entity_sign.setContext(ALLUSUM + "");
            entity_sign.setContext1((ALLUSUM - zanyulAllSum) + "");
        }
        return entity_sign;
    }

    private static Map<String, Object> objToMap(Object obj) {
        // The keys are lowercased field names and the values are toString results, with null
        // fields left out. Superclass fields are read after subclass fields, so a superclass field
        // with the same lowercased name overwrites the entry.
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] declaredFields = getAllFields(obj);
        for (Field field : declaredFields) {
            String filedTypeName = field.getName().toLowerCase();
            try {
                boolean fa = field.isAccessible();
                // Access checks are turned off only for the read, and the previous flag is put
                // back afterwards. A failed read is printed and that field is skipped.
                field.setAccessible(true);
                Object o = field.get(obj);
                if (o != null)
                    map.put(filedTypeName, o.toString());
                field.setAccessible(fa);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    public static Field[] getAllFields(Object object) {
        Class<?> clazz = object.getClass();
        List<Field> fieldList = new ArrayList<>();
        // The loop walks from the runtime class up to Object and collects every declared field at
        // each level, static and private ones included, with subclass fields first.
        while (clazz != null) {
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }
}
