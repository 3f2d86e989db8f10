/*
 * Shows one product's stock broken down by storage column, with production date, location,
 * remaining shelf life, total and available stock, and lets the user clear one row's stock through
 * an audit save request. Product data comes from the local GeenDao cache when its time record
 * passes the freshness check, and otherwise from the GetCacheInfo_Product request. setDataToList
 * then expands the product's columns l1 to l72 into rows and calls getKuCunShuoMing to fill in
 * location descriptions. Background threads and HTTP callbacks build listTemp and post message 20,
 * which handlerMessage turns into a list and totals update; 404 shows a network toast. currentPos,
 * set by item clicks, tells the clear and edit flows which row they act on.
 */
package com.pelreren.pelreren.work.kucunpandian;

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
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelreren.pelreren.entity.Entity_ShHeOrder_KuaiJi;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_TuiKu;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.ScrollSpeedLinearLayoutManger;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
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

/**
 * 盘点--仓库库存明细
 */
public class Fragment_PanDian_Store_MingXi extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Inflated once and kept, so onCreateView reuses it and the init steps run only on the first
     * call.
     */
    private View view;
    /**
     * Wraps list; handlerMessage replaces its contents through setNewData.
     */
    private Adapter_OutIn_Term adapter;
    private SwipeRefreshLayout swipeRefreshLayout;//刷新加载
    private RecyclerView recyclerView;
    /**
     * Summary area holding text1 and text2; it is made visible the first time message 20 is
     * handled.
     */
    private LinearLayout layout2;
    private TextView nodata, text1, text2;
    /**
     * Totals for the last product processed in setDataToList, kept as the toString of float sums,
     * e.g. "5.0". They are read by handlerMessage for the summary text.
     */
    private String allkucun, allkeyong;

    private Dialog dialog;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    /**
     * Shared by the click, long-click and child-click listeners. showDialogComment, savePandian
     * and onActivityResult read it later, so it must still point at the chosen row when those
     * flows finish.
     */
    private int currentPos;//记录当前修改或删除记录的position
    /**
     * Host callback. It is called with "1" before a save starts and after returning from an edit
     * screen.
     */
    private ChangeLinisting changeLinisting;
    /**
     * Only guige and productid are assigned in this class. guige is rebuilt on each message 20 and
     * sent with saves; productid comes from the arguments and keys every request.
     */
    private String productcount, unit1, unit3, unit4,guige,productid,productname;

    public void setChangeLinisting(ChangeLinisting changeLinisting) {
        this.changeLinisting = changeLinisting;
    }

    public interface ChangeLinisting {
        void changstater(String outin);
    }

    private Dialog_List dialog_List;
    /**
     * Product passed in the arguments. Its inner GeenDao_Product is replaced by getListHttp with
     * the newest copy.
     */
    private Entity_Product_ExtendsGeen entityData;
    /**
     * src picks the save path (e.g. "kucunhedui"); bak holds the user's note; fugai is the isfugai
     * flag sent to Save_Check, "0" at first and "1" after the overwrite prompt is confirmed. The
     * two update times are the incremental sync markers for the requests.
     */
    private String src, bak = "", fugai = "", product_updatetime = "", shuo_updatetim = "";

    /**
     * Rows built off the main thread by setDataToList and patched by getKuCunShuoMing; copied into
     * list only when message 20 is handled.
     */
    private List<Entity_Work.Entity_Product> listTemp = new ArrayList<>();
    /**
     * List backing the adapter; every index from a click refers to this list.
     */
    private List<Entity_Work.Entity_Product> list = new ArrayList<>();
    /**
     * Products from the server or cache that are fed to setDataToList, normally a single entry.
     */
    private ArrayList<GeenDao_Product> list3 = new ArrayList<>();
    private DialogCommentFragment bottomEdit;
    /**
     * Entries for the long-press menu, rebuilt with one action on each long press.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so messages that arrive later no longer touch the views.
     */
    private boolean ispay = true;
    /**
     * Local sync-time records: geenDao_ptime for product info, geenDao_stime for stock
     * descriptions. They are looked up by the ids in the string resources productinfo and
     * kucunshuoming.
     */
    private GeenDao_Time geenDao_ptime = null, geenDao_stime = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_User geenDao_user = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * Cached pool created in otherInit; runs the initial load and pull-to-refresh so database
     * reads stay off the caller's thread.
     */
    private ExecutorService executorService = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is created only when missing, so findById, click and otherInit never run twice
        // for one fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * Binds the view fields. text1 and text2 are taken from the ids text3 and text4.
     */
    public void findById() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        nodata = (TextView) view.findViewById(R.id.noData);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        text1 = (TextView) view.findViewById(R.id.text3);
        text2 = (TextView) view.findViewById(R.id.text4);
    }

    /**
     * Sets up the list, adapter and long-press menu. It must run before otherInit, because loading
     * results are posted to a handler that fills the adapter.
     */
    public void click() {
        swipeRefreshInit();
        ScrollSpeedLinearLayoutManger listerLayoutManager = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(listerLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), OrientationHelper.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        // Allows up to 22 recycled holders of view type 0, the adapter's single item type.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 22);//设置复用个数
        adapter = new Adapter_OutIn_Term(list);
        setAdapterSetting();
        recyclerView.setAdapter(adapter);
        dialog_List = new Dialog_List(getActivity());
        // Only the "清除本库位该效期库存" action opens the note dialog; the save itself starts from
        // showDialogComment.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String name, String action) {
                if (action.equals("清除本库位该效期库存")) {
                    showDialogComment("", "请填写清除库存摘要");
                }
            }
        });
    }

    /**
     * Pull-to-refresh forces a full description reload: flag is set, so setDataToList asks for
     * descriptions of every stocked column, not just the missing ones.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);//刷新动画颜色
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        flag = true;
                        // The product time record is re-read so the request sends the last local
                        // update time. "0" is used when there is no record or it has no time.
                        geenDao_ptime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.productinfo)));
                        if (geenDao_ptime != null) {
                            if (!Utils.isEmpty(geenDao_ptime.getTime_update())) {
                                product_updatetime = geenDao_ptime.getTime_update();//本地的商品信息的最新更新时间
                            } else {
                                product_updatetime = "0";
                            }
                        } else {
                            product_updatetime = "0";
                        }
                        getListHttp();
                    }
                });
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only when the first visible row's top is at or below
                // the list top, i.e. the list is scrolled to its start. An empty list counts as 0
                // and keeps refresh enabled.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    /**
     * Item click opens the edit screen with request code 0. Long press offers the clear action.
     * All listeners record currentPos first.
     */
    private void setAdapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setPreLoadNumber(5);//预加载条目数
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                listSelect.clear();
                Entity_Sign entity_sign = new Entity_Sign();
                entity_sign.setName("清除本库位该效期库存");
                listSelect.add(entity_sign);
                dialog_List.dialogInit(listSelect);
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                Intent intent = new Intent();
                intent.setClass(getActivity(), Activity_PanDian_Store_Add.class);
                intent.putExtra("src", src);
                // The row is read from list, the same list the adapter shows, so position maps
                // straight to the row.
                intent.putExtra("data1", list.get(currentPos));
                intent.putExtra("data2", entityData);
                // Request code 0 is matched in onActivityResult together with result code 0.
                startActivityForResult(intent, 0);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
            }
        });
    }

    /**
     * Creates the helpers and handler, then loads the product in the background. Without arguments
     * nothing is loaded and the list stays empty.
     */
    public void otherInit() {
        executorService = Executors.newCachedThreadPool();
        geenDao_productUtils = new GeenDao_ProductUtils(getContext());
        geenDao_kuCunShuoMingUtils = new GeenDao_KuCunShuoMingUtils(getContext());
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());

        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bd = getArguments();
        if (bd != null) {
            src = bd.getString("src");
            entityData = (Entity_Product_ExtendsGeen) bd.getSerializable("data");
            // productid is taken from the passed product and is then used by every request and
            // local query.
            productid = entityData.getGeenDao_product().getId();
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.loading));
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // The time records and the current user are loaded here. geenDao_user must be
                    // set before savePandian runs, as that method reads it without a null check.
                    geenDao_ptime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.productinfo)));
                    geenDao_stime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.kucunshuoming)));
                    geenDao_user = new GeenDao_UserUtils(getContext()).queryUserByUserId(UserData.UserId(getContext()));
                    if (geenDao_ptime != null) {
                        if (!Utils.isEmpty(geenDao_ptime.getTime_out_duominuo())) {
                            // Local product data is used only when Utils.differ_time between the
                            // stored time and now is under 15. A missing record, missing time,
                            // larger difference or product absent from the database all fall
                            // through to getListHttp.
                            int flag = Utils.differ_time(geenDao_ptime.getTime_out_duominuo(), Utils.getCurrentTime());
                            if (flag < 15) {
                                GeenDao_Product geenDao_product = geenDao_productUtils.queryMeiziById(Long.parseLong(entityData.getGeenDao_product().getId()));
                                if (geenDao_product != null) {
                                    list3.clear();
                                    list3.add(geenDao_product);
                                    // The cached path leaves flag false, so only the columns with
                                    // no local description are requested.
                                    setDataToList(list3);
                                } else {
                                    getListHttp();
                                }

                            } else {
                                getListHttp();
                            }
                        } else {
                            getListHttp();
                        }
                    } else {
                        getListHttp();
                    }
                }
            });
        }
    }

    /**
     * 获取服务器最新的基本数据
     */
    public void getListHttp() {
        // Requests product data for productid newer than product_updatetime. The response is
        // handled on the OkHttp callback thread, not the main thread.
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("updatetime", product_updatetime);
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("ftype", "0");
        map.put("ischeck", "1");
        map.put("tyids", productid);
        map.put("maxid", "1");
        map.put("fcount", "15");
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject jobj = new JSONObject(json);
                    String state = jobj.getString("state");
                    // A "false" state shows the server message; the fragment may already be
                    // detached, hence the activity check.
                    if (state.equals("false")) {
                        String msg = jobj.getString("msg");
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(getActivity(), dialog);
                                DialogFactory.showDialog(getContext(), msg);
                            }
                        });
                        return;
                    }
                    JSONObject jdata = jobj.getJSONObject("data");
                    int count = jdata.getInt("count");
                    int count_domino = jdata.getInt("count_domino");
                    Type type = new TypeToken<List<GeenDao_Product>>() {
                    }.getType();
                    // The product details are parsed into list3 and stored locally before one of
                    // the two branches is chosen.
                    list3 = (ArrayList<GeenDao_Product>) new Gson().fromJson(jdata.getString("detail"), type);
                    if (list3.size() != 0) {
                        geenDao_productUtils.insertMultMeizi(list3);
                    }
                    // When count exceeds count_domino, the first parsed product becomes the
                    // current one and is shown directly, then productInfoSave runs. Otherwise the
                    // product time record is stamped with the current time and the product is read
                    // back from the local database, which now holds any rows just inserted.
                    if (count > count_domino) {
                        entityData.setGeenDao_product(list3.get(0));
                        setDataToList(list3);
                        dataOrderAll_dataBase.productInfoSave();
                    } else {
                        if (geenDao_ptime != null) {
                            geenDao_ptime.setNow_time(Utils.getCurrentTime());
                            geenDao_ptime.setTime_out_duominuo(Utils.getCurrentTime());
                        } else {
                            // With no existing record, a new one is keyed by the productinfo
                            // resource id and scoped to the company.
                            geenDao_ptime = new GeenDao_Time();
                            geenDao_ptime.setComid(UserData.CompanyId(getContext()));
                            geenDao_ptime.setId(getResources().getString(R.string.productinfo));
                            geenDao_ptime.setNow_time(Utils.getCurrentTime());
                            geenDao_ptime.setTime_out_duominuo(Utils.getCurrentTime());
                        }
                        dataOrderAll_dataBase.saveTime(geenDao_ptime);
                        GeenDao_Product geenDao_product = geenDao_productUtils.queryMeiziById(Long.parseLong(productid));
                        entityData.setGeenDao_product(geenDao_product);
                        list3.clear();
                        list3.add(geenDao_product);
                        setDataToList(list3);
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                }
            }

        });

    }

    /**
     * When true, setDataToList requests descriptions for all stocked columns (ids2) rather than
     * only uncached ones (ids). It is reset after each use and set by refresh and by the returns
     * from the edit screens.
     */
    private boolean flag = false;

    //设置数据
    private void setDataToList(List<GeenDao_Product> listData) {
        listTemp.clear();
        allkucun = "";
        allkeyong = "";
        String ids = "";
        String ids2 = "";
        for (int i = 0; i < listData.size(); i++) {
            GeenDao_Product geenDao_product = listData.get(i);
            // Field names are lowercased in the map. Every lj and lj_zy for j from 1 to 72 must be
            // non-null, because objToMap leaves nulls out and toString on a missing entry throws.
            Map<String, Object> map = objToMap(geenDao_product);
            float kucuns = 0, zhanyongs = 0;
            for (int j = 1; j < 73; j++) {
                Entity_Work.Entity_Product entity_product = new Entity_Work.Entity_Product();
                String kucun = map.get("l" + j).toString();
                String zhanyong = map.get("l" + j + "_zy").toString();
                // Columns with zero or negative stock produce no row, and their stock is left out
                // of the totals.
                if (Float.parseFloat(kucun) > 0) {
                    if (Float.parseFloat(kucun) != 0) {
                        kucuns += Float.parseFloat(kucun);
                    }
                    if (Float.parseFloat(zhanyong) != 0) {
                        zhanyongs += Float.parseFloat(zhanyong);
                    }
                    entity_product.setGuige(geenDao_product.getUnit3() + "x" + geenDao_product.getCount() + geenDao_product.getUnit1() + "/" + geenDao_product.getUnit4());
                    entity_product.setId(geenDao_product.getId());
                    entity_product.setName(geenDao_product.getName());
                    // ids2 collects every stocked column, whether or not a description is cached.
                    ids2 += geenDao_product.getId() + getContext().getResources().getString(R.string.xiahuaxian) + j + getContext().getResources().getString(R.string.douhao);
                    // The cached description gives the row its location and production date.
                    // Columns with none are added to ids and get empty strings until
                    // getKuCunShuoMing fills them.
                    List<GeenDao_KuCunShuoMing> list_shuoming = geenDao_kuCunShuoMingUtils.queryShuoMingByCidAndPid(geenDao_product.getId(), j + "");
                    if (list_shuoming.size() != 0) {
                        GeenDao_KuCunShuoMing product_shuoming = list_shuoming.get(0);
                        entity_product.setLibraryid(product_shuoming.getLibraryid() + "");
                        entity_product.setLibraryname(product_shuoming.getN1());
                        entity_product.setStartdate(product_shuoming.getN2());
                    } else {
                        ids += geenDao_product.getId() + getString(R.string.xiahuaxian) + j + getString(R.string.douhao);
                        entity_product.setLibraryname("");
                        entity_product.setStartdate("");
                        entity_product.setLibraryid("");
                    }
                    entity_product.setKucun(kucun + "");
                    entity_product.setRealcount(Utils.sub(kucun, zhanyong));
                    entity_product.setUnit1(geenDao_product.getUnit1());
                    entity_product.setUnit3(geenDao_product.getUnit3());
                    entity_product.setUnit4(geenDao_product.getUnit4());
                    entity_product.setProductcount(geenDao_product.getCount());
                    // customerid stores the column index j. It is later matched against
                    // columnnameid and sent as ftype when saving.
                    entity_product.setCustomerid(j + "");
                    entity_product.setYixuancount(Utils.getPoint2Num(zhanyong + ""));
                    listTemp.add(entity_product);
                }
            }
            // These are assigned inside the product loop, so with several products the totals
            // reflect only the last one.
            allkucun = kucuns + "";
            allkeyong = (kucuns - zhanyongs) + "";
        }
        // With no ids to request, message 20 is posted straight away so the rows already built are
        // shown.
        if (flag) {
            if (Utils.isEmpty(ids2)) {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            } else {
                // The trailing douhao separator is removed before sending, e.g. "A_1,A_3," becomes
                // "A_1,A_3" if the resource holds a comma.
                ids2 = ids2.substring(0, ids2.length() - getString(R.string.douhao).length());//去掉最后一个逗号
                // The description request is incremental from geenDao_stime's update time, or "0"
                // when there is no record or it has no time.
                if (geenDao_stime != null) {
                    if (!Utils.isEmpty(geenDao_stime.getTime_update())) {
                        shuo_updatetim = geenDao_stime.getTime_update();
                    } else {
                        shuo_updatetim = "0";
                    }
                } else {
                    shuo_updatetim = "0";
                }
                getKuCunShuoMing(ids2);
            }
            flag = false;
        } else {
            // Without flag, only columns missing a local description are requested. If every
            // column is cached, the list is shown at once.
            if (!Utils.isEmpty(ids)) {
                ids = ids.substring(0, ids.length() - getString(R.string.douhao).length());//去掉最后一个逗号
                if (geenDao_stime != null) {
                    if (!Utils.isEmpty(geenDao_stime.getTime_update())) {
                        shuo_updatetim = geenDao_stime.getTime_update();
                    } else {
                        shuo_updatetim = "0";
                    }
                } else {
                    shuo_updatetim = "0";
                }
                getKuCunShuoMing(ids);
            } else {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        }
    }

    /**
     * 对象转map
     */
    private static Map<String, Object> objToMap(Object object) {
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] fields = getAllFields(object);
        for (int i = 0, len = fields.length; i < len; i++) {
            String varName = fields[i].getName();
            varName = varName.toLowerCase();
            try {
                boolean accessFlag = fields[i].isAccessible();
                // Access is opened only for the read and then set back to its previous state.
                fields[i].setAccessible(true);
                Object o = fields[i].get(object);
                if (o != null) {
                    map.put(varName, o.toString());
                }
                fields[i].setAccessible(accessFlag);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 获取全部属性，包括父类的
     *
     * @param objectClass 任意对象
     * @return Field数组
     */
    public static Field[] getAllFields(Object objectClass) {
        Class clazz = objectClass.getClass();
        List<Field> fieldList = new ArrayList<>();
        while (clazz != null) {
            fieldList.addAll(new ArrayList<>(Arrays.asList(clazz.getDeclaredFields())));
            clazz = clazz.getSuperclass();
        }
        Field[] fields = new Field[fieldList.size()];
        fieldList.toArray(fields);
        return fields;
    }

    /**
     * 判断最新添加的是否有审核数据
     */
    private void isHaveReviewHttp() {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        String url = "http://203.0.113.1:6013/tools/SignAPI.ashx?";
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("productid", productid);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_ProductRealcount&", url, params);
    }

    //判断最新添加的是否有审核数据的返回结果
    private void isHaveReviewData(String str) {
        try {
            JSONObject jobj = new JSONObject(str);
            String state = jobj.getString("state");
            if (state.equals("false")) {
                String msg = jobj.getString("msg");
                DialogFactory.showToast(getActivity(), msg);
                return;
            }
            JSONObject jsonObject = jobj.getJSONObject("data");

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 底部编辑框
     */
    private void showDialogComment(String hint, String content) {
        //创建并显示DialogFragment
        bottomEdit = new DialogCommentFragment(getContext(), hint, content);
        bottomEdit.showLayoutFragActivity();
        //提交评论内容
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String finalComment) {
                bak = finalComment;
                // In "kucunhedui" mode the save is always direct, with fugai reset to "0".
                if (src.equals("kucunhedui")) {
                    changeLinisting.changstater("1");
                    dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
                    fugai = "0";
                    savePandian();
                } else {
                    // The screen is opened when Utils.sub("0", occupied amount) contains a minus
                    // sign. Otherwise, as when the occupied amount is zero, the row is saved
                    // directly.
                    if (Utils.sub("0", list.get(currentPos).getYixuancount()).contains("-")) {
                        Intent intent = new Intent(getContext(), Activity_Product_PD_ChengPin.class);
                        intent.putExtra("olddata", list.get(currentPos).getStartdate());
                        intent.putExtra("productid", productid);
                        intent.putExtra("pname", entityData.getGeenDao_product().getName());
                        intent.putExtra("guige", guige);
                        intent.putExtra("unit", entityData.getGeenDao_product().getUnit1());
                        intent.putExtra("zcount", "0");
                        intent.putExtra("data", entityData);
                        intent.putExtra("libraryid", list.get(currentPos).getLibraryid());
                        intent.putExtra("libraryname", list.get(currentPos).getLibraryname());
                        intent.putExtra("prodata", list.get(currentPos).getStartdate());
                        // The count sent is the negative of the row's stock, e.g. kucun "5" gives
                        // -5.0 before formatting to six places through formatComma2BigDecimal and
                        // getPoint2Num.
                        intent.putExtra("count", Utils.getPoint2Num(Utils.formatComma2BigDecimal(Double.valueOf(0 - Double.parseDouble(list.get(currentPos).getKucun())), 6) + ""));
                        intent.putExtra("sjkc", "0");
                        intent.putExtra("bak", bak);
                        // The column index goes with the request so the screen can address the
                        // same storage column.
                        intent.putExtra("columnnameid", list.get(currentPos).getCustomerid());
                        startActivityForResult(intent, 2);
                    } else {
                        changeLinisting.changstater("1");
                        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
                        fugai = "0";
                        savePandian();
                    }
                }
            }

            // Builds the audit request for the row at currentPos: a one-entry log for the current
            // user, then product and location details as JSON, then the negated stock as money.
            // The flag fugai is sent as isfugai.
            private void savePandian() {
                ArrayList<Entity_ShHeOrder_KuaiJi> list1s = new ArrayList<>();
                Entity_ShHeOrder_KuaiJi entity_task_shenhe = new Entity_ShHeOrder_KuaiJi();
                entity_task_shenhe.setUid(geenDao_user.getUserid());
                entity_task_shenhe.setCdate(Utils.getCurrentTime());
                entity_task_shenhe.setType("0");
                entity_task_shenhe.setHandleType("会计");
                entity_task_shenhe.setName(geenDao_user.getUsername());
                entity_task_shenhe.setRanklevel(geenDao_user.getRanklevel());
                entity_task_shenhe.setRankTitle("发起");
                list1s.add(entity_task_shenhe);
                // The log is serialized as a JSON array even though it holds one entry.
                String json_shenhelog = new Gson().toJson(list1s);

                Entity_TuiKu entity_tuiKu = new Entity_TuiKu();
                entity_tuiKu.setUnit1(entityData.getGeenDao_product().getUnit1());
                entity_tuiKu.setUnit3(entityData.getGeenDao_product().getUnit3());
                entity_tuiKu.setUnit4(entityData.getGeenDao_product().getUnit4());
                entity_tuiKu.setProductcount(entityData.getGeenDao_product().getCount());
                entity_tuiKu.setGuige(guige);
                entity_tuiKu.setLibraryname(list.get(currentPos).getLibraryname());
                entity_tuiKu.setLibraryid(list.get(currentPos).getLibraryid());
                entity_tuiKu.setStartdate(list.get(currentPos).getStartdate());
                String json_information = new Gson().toJson(entity_tuiKu);

                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("comid", UserData.CompanyId(getContext()));
                map.put("acttype", "1");
                map.put("bak", bak);
                map.put("detail_shenhelog", json_shenhelog);
                map.put("directionid", productid);
                map.put("directionname", entityData.getGeenDao_product().getName());
                map.put("directiontype", "8");
                map.put("ftype", list.get(currentPos).getCustomerid());
                map.put("isfugai", fugai);
                // Worked example: kucun "2.5" gives money from -2.5 formatted to six places, then
                // through getPoint2Num.
                map.put("money", Utils.getPoint2Num(Utils.formatComma2BigDecimal(Double.valueOf(0 - Double.parseDouble(list.get(currentPos).getKucun())), 6) + ""));
                map.put("moneytype", "12");
                map.put("postids", "15");
                // state_shenhe depends only on src: "kucunhedui" sends 102, every other src sends
                // 100.
                if (src.equals("kucunhedui")) {
                    map.put("state_shenhe", "102");
                } else {
                    map.put("state_shenhe", "100");
                }
                map.put("otherjson", json_information);
                map.put("touserids", geenDao_user.getUserid());
                OKHttpUtils.doPostRequest(getActivity(), "account=PINDAN_MOBILE_CLIENT&act=Save_Check&", map, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json = response.body().string();
                        // The response is handled on the OkHttp callback thread. saveBackInfo
                        // switches to the UI thread only for dialogs.
                        saveBackInfo(json);
                    }

                });
            }

            // On success the product is re-fetched with getListHttp. flag is not set here, so only
            // uncached descriptions are requested. On a "false" state the loading dialog is closed
            // first.
            private void saveBackInfo(String json) {
                try {
                    JSONObject jobj = new JSONObject(json);
                    String state = jobj.getString("state");
                    if (state.equals("false")) {
                        String msg = jobj.getString("msg");
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(getActivity(), dialog);
                                // If the message asks whether to overwrite, confirming resends the
                                // same save with fugai "1". Cancelling leaves the data unchanged.
                                // Any other message is just shown.
                                if (msg.contains("是否覆盖保存")) {
                                    Dialog_Center dialog_center = new Dialog_Center(getActivity(), msg);
                                    dialog_center.dialog();
                                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                                        @Override
                                        public void ok() {
                                            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
                                            fugai = "1";
                                            savePandian();
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                                } else {
                                    DialogFactory.showDialog(getContext(), msg);
                                }
                            }
                        });
                        return;
                    }
                    getListHttp();
                } catch (JSONException e) {
                    System.out.println(e.toString());
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                }
            }


        });
    }

    /**
     * 返回刷新
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent is ignored, even when the request and result codes match.
        if (data == null) {
            return;
        }
        // Both the edit screen (codes 0/0) and the Activity_Product_PD_ChengPin screen (codes 2/2)
        // cause a full reload with flag set, so every description is requested again.
        if (requestCode == 0 && resultCode == 0) {
            changeLinisting.changstater("1");
            dialog = DialogFactory.loadDialogBlack(getActivity(), "正在更新数据……");
            flag = true;
            getListHttp();
        }
        if (requestCode == 2 && resultCode == 2) {
            changeLinisting.changstater("1");
            dialog = DialogFactory.loadDialogBlack(getActivity(), "正在更新数据……");
            flag = true;
            getListHttp();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Once ispay is cleared in onDestroy, no views are touched. Each handled message closes
        // the loading dialog and stops the refresh spinner.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 20: {
                    if (layout2.getVisibility() == View.GONE) {
                        layout2.setVisibility(View.VISIBLE);
                    }
                    // The totals from setDataToList are formatted by Utils.countToString2 with the
                    // product's count and its units unit1 and unit4.
                    text1.setText("库存:" + Utils.countToString2(allkucun, entityData.getGeenDao_product().getCount(), entityData.getGeenDao_product().getUnit1(), entityData.getGeenDao_product().getUnit4(), "1") + "\n可用库存:" + Utils.countToString2(allkeyong, entityData.getGeenDao_product().getCount(), entityData.getGeenDao_product().getUnit1(), entityData.getGeenDao_product().getUnit4(), "1"));
                    text2.setText("规格:" + entityData.getGeenDao_product().getUnit3() + "x" + entityData.getGeenDao_product().getCount() + entityData.getGeenDao_product().getUnit1() + "/" + entityData.getGeenDao_product().getUnit4() + "\n");
                    // guige is rebuilt here, so saves and the child screen use the label of the
                    // product last shown.
                    guige = entityData.getGeenDao_product().getUnit3() + "x" + entityData.getGeenDao_product().getCount() + entityData.getGeenDao_product().getUnit1() + "/" + entityData.getGeenDao_product().getUnit4();
                    list.clear();
                    // The rows built in the background are copied into the adapter's list only
                    // here, so list changes only when message 20 is handled.
                    list.addAll(listTemp);
                    adapter.setNewData(list);
                    break;
                }
                case 202: {
                    isHaveReviewData(msg.obj.toString());
                    break;
                }
                case 404:
                    DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed so no callback lands after destruction. xhu exists only if
        // isHaveReviewHttp ran.
        if (null != handlerHolder) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * 获取服务器最新的库存说明数据
     */
    private void getKuCunShuoMing(String ids) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("comid", UserData.CompanyId(getContext()));
        map.put("updatetime", shuo_updatetim);
        map.put("detail", ids);
        OKHttpUtils.doPostRequest(getContext(), "account=PINDAN_MOBILE_CLIENT&act=Get_Product_LibrarydetailByProductid&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                try {
                    JSONObject jobj = new JSONObject(json);
                    String state = jobj.getString("state");
                    if (state.equals("false")) {
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                        return;
                    }
                    JSONObject jobject = jobj.getJSONObject("data");
                    int count = jobject.getInt("count");
                    int count_domino = jobject.getInt("count_domino");
                    Type type = new TypeToken<List<GeenDao_KuCunShuoMing>>() {
                    }.getType();
                    // When count exceeds count_domino, kucunShuoMingInfoSave is called,
                    // detail_info is stored, and rows are patched from that response only. A
                    // non-empty result posts message 20 both here and after the branch, so the
                    // list is rebuilt twice.
                    if (count > count_domino) {
                        dataOrderAll_dataBase.kucunShuoMingInfoSave();
                        String detailinfo = jobject.getString("detail_info");
                        ArrayList<GeenDao_KuCunShuoMing> info_List = (ArrayList<GeenDao_KuCunShuoMing>) new Gson().fromJson(detailinfo, type);
                        if (info_List.size() != 0) {
                            geenDao_kuCunShuoMingUtils.insertMultMeizi(info_List);
                            for (int i = 0; i < info_List.size(); i++) {
                                for (int j = 0; j < listTemp.size(); j++) {
                                    if (listTemp.get(j).getId().equals(info_List.get(i).getProductid() + "") && listTemp.get(j).getCustomerid().equals(info_List.get(i).getColumnnameid() + "")) {
                                        listTemp.get(j).setLibraryname(info_List.get(i).getN1());
                                        listTemp.get(j).setStartdate(info_List.get(i).getN2());
                                        listTemp.get(j).setLibraryid(info_List.get(i).getLibraryid() + "");
                                    }
                                }
                            }
                            Message message = handlerHolder.obtainMessage();
                            message.what = 20;
                            handlerHolder.sendMessage(message);
                        }
                    } else {
                        // Otherwise detail is stored and the time record is advanced to the
                        // updatetime of the last item. Rows are then patched from every local
                        // description of productid, which covers columns cached earlier as well as
                        // new ones.
                        String detailinfo = jobject.getString("detail");
                        ArrayList<GeenDao_KuCunShuoMing> info_List = (ArrayList<GeenDao_KuCunShuoMing>) new Gson().fromJson(detailinfo, type);
                        if (geenDao_stime != null) {
                            geenDao_stime.setJiekou("GetCacheInfo_Product_Librarydetail");
                        } else {
                            geenDao_stime = new GeenDao_Time();
                            geenDao_stime.setId(getString(R.string.kucunshuoming));
                            geenDao_stime.setJiekou("GetCacheInfo_Product_Librarydetail");
                        }
                        if (info_List.size() != 0) {
                            geenDao_kuCunShuoMingUtils.insertMultMeizi(info_List);
                            // Only a non-empty response moves the stored update time; with no
                            // items the previous time is kept.
                            geenDao_stime.setTime_update(info_List.get(info_List.size() - 1).getUpdatetime());
                        }
                        geenDao_stime.setComid(UserData.CompanyId(getContext()));
                        geenDao_stime.setTime_out_duominuo(Utils.getCurrentTime());
                        dataOrderAll_dataBase.saveTime(geenDao_stime);
                        // The local reload runs after insertMultMeizi, so descriptions inserted
                        // just now are included.
                        ArrayList<GeenDao_KuCunShuoMing> lists = geenDao_kuCunShuoMingUtils.findShuoMingByProductids(productid);
                        for (int i = 0; i < lists.size(); i++) {
                            for (int j = 0; j < listTemp.size(); j++) {
                                if (listTemp.get(j).getId().equals(lists.get(i).getProductid() + "") && listTemp.get(j).getCustomerid().equals(lists.get(i).getColumnnameid() + "")) {
                                    listTemp.get(j).setLibraryname(lists.get(i).getN1());
                                    listTemp.get(j).setStartdate(lists.get(i).getN2());
                                    listTemp.get(j).setLibraryid(lists.get(i).getLibraryid() + "");
                                }
                            }
                        }
                    }
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                } catch (JSONException e) {
                    System.out.println(e.toString());
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                }
            }

        });
    }

    //列表适配器
    class Adapter_OutIn_Term extends BaseQuickAdapter<Entity_Work.Entity_Product, BaseViewHolder> {

        public Adapter_OutIn_Term(@Nullable List<Entity_Work.Entity_Product> data) {
            super(R.layout.adapter_bank_flowing, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Entity_Work.Entity_Product item) {
            // Remaining shelf life is the product's baozhiqi minus the days since the production
            // date. With no date, day stays 0 and the full baozhiqi is shown. Example: baozhiqi
            // "30" and a date 12 days back gives Utils.sub("30","12").
            int day = 0;
            if (!Utils.isEmpty(item.getStartdate())) {
                day = Utils.differ_time5(item.getStartdate() + " 00:00:00", Utils.getCurrentTime_YMD() + " 00:00:00");
            }
            holder.setText(R.id.text1, "生产日期:" + item.getStartdate())
                    .setText(R.id.text2, "剩余效期:" + Utils.sub(entityData.getGeenDao_product().getBaozhiqi(), day + "") + "天")
                    .setText(R.id.text4, "存放位置:" + item.getLibraryname())
                    .setText(R.id.text3, "库存:" + Utils.countToString2(item.getKucun(), item.getProductcount(), item.getUnit1(), item.getUnit4(), "1"))
                    .setText(R.id.text5, "可用库存:" + Utils.countToString2(item.getRealcount(), item.getProductcount(), item.getUnit1(), item.getUnit4(), "1"))
                    .setGone(R.id.text6, false)
                    .setGone(R.id.text7, false)
                    .setGone(R.id.text8, false)
                    .setGone(R.id.text9, false)
                    .setGone(R.id.text10, false).setGone(R.id.img, true);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
