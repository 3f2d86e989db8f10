/*
 * Lists products with their stock-warning values page by page in a RecyclerView. The records come
 * either from a remote GetCacheInfo_Product request or from the local product store reached
 * through GeenDao_ProductUtils. Background work, on executorService or in the HTTP callback, fills
 * the staging list listTemp through setDataToList and then posts message 20 to handlerHolder;
 * handlerMessage then runs adapterInit to merge listTemp into the adapter's list. loadtype sets
 * where load-more reads the next page: 1 from the server, 2 from the local store. A time record
 * decides at start whether the local copy is recent enough to skip the network, and it supplies
 * the updatetime sent to the server.
 */
package com.pelreren.pelreren.work.kucunyujing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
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
 * Implements HandlerUtils.OnReceiveMessageListener so handlerHolder delivers messages 20 (page
 * ready), 200 (raw reply) and 404 (failure) to handlerMessage.
 */
public class Fragment_KuCun_YuJingByType extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog dialog;
    private Adapter_User adapter;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private TextView noData, text1, text5;
    /**
     * Search keyword, sent as kw and passed to local queries. When it is empty, httpBackInfo may
     * switch to local paging; when it is set, it never does.
     */
    private String kwStr = "";
    /**
     * Staging page: setDataToList rebuilds it and adapterInit appends it to list, so it must be
     * filled before message 20 is sent.
     */
    private ArrayList<Entity_Store> listTemp = new ArrayList<>();
    /**
     * Backing list of the adapter; onActivityResult replaces rows in it by position.
     */
    private ArrayList<Entity_Store> list = new ArrayList<>();
    private ArrayList<GeenDao_Product> list_Product = new ArrayList<>();
    /**
     * currentPage is the page being loaded, and page 1 clears the list. adapterInit computes
     * nextPage. loadtype 1 pages from the server and 2 from the local store. currentPos is the
     * last tapped or long-pressed row.
     */
    private int currentPage = 1, nextPage, loadtype, currentPos;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handler messages that arrive afterwards touch no views.
     */
    private boolean ispay = true;
    private ExecutorService executorService = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_Time geenDao_time = null;
    private Context mActivity = null;
    private Entity_Sign entity_sign = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Dialog_List dialog_list = null;
    /**
     * The filter values are set in otherInit only when the type argument is "0"; otherwise they
     * stay null and are passed that way to requests and queries. updateProducttime is the stored
     * time_update, or "0" when there is none.
     */
    private String updateProducttime, src, ptype, chengpintype, sorttype, ftype, issc;
    private String[] moreArray = {""};
    private LinearLayout titleLayout;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so lookups, listeners and the first load run only
        // on the first call; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_comm_recy, container, false);
            findById();
            // click relies on recyclerView and adapter from findById, so the order of these calls
            // matters.
            click();
            // otherInit starts the first load, so it runs after the adapter and its listeners
            // exist.
            otherInit();
        }
        return view;
    }

    public void findById() {

        recyclerView = view.findViewById(R.id.recyclerview);
        noData = view.findViewById(R.id.noData);
        titleLayout = view.findViewById(R.id.layout1);
        text1 = view.findViewById(R.id.text2);
        text5 = view.findViewById(R.id.text5);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter wraps list itself, so adapterInit's edits to list are what the screen shows.
        adapter = new Adapter_User(list);
        recyclerView.setAdapter(adapter);

    }

    public void click() {
        text5.setOnClickListener(this);
        swipeRefreshInit();
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String item, String type) {
            }
        });
        adapterSetting();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refresh re-reads the stored time record so the server is asked for
                // changes since its time_update, or for everything with "0". It always reloads
                // page 1 from the network and keeps kwStr.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.productinfo)));
                if (geenDao_time != null) {
                    if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                        updateProducttime = geenDao_time.getTime_update();
                    } else {
                        updateProducttime = "0";
                    }
                } else {
                    updateProducttime = "0";
                }
                getListHttp(1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only while the first laid-out row's top is at or
                // below the list's top edge, i.e. the list is scrolled fully up. An empty list
                // counts as top 0.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
    }

    public void getSearchKW(String text) {
        // Casts the stored context to Activity for the dialog. Page 1 is requested, so adapterInit
        // will clear the list.
        dialog = DialogFactory.loadDialogBlack((Activity) mActivity, getResources().getString(R.string.isloading));
        kwStr = text;
        getListHttp(1);
    }

    public void otherInit() {
        mActivity = getActivity();
        executorService = Executors.newCachedThreadPool();
        geenDao_timeUtils = new GeenDao_TimeUtils(mActivity);
        geenDao_productUtils = new GeenDao_ProductUtils(mActivity);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            ftype = bundle.getString("type");
            // ftype must be present when arguments exist; only "0" sets the filter values.
            if (ftype.equals("0")) {
                sorttype = "1";
                ptype = "0";
                chengpintype = "0";
                issc = "100";
            }
        }
        // The loading dialog is dismissed in handlerMessage or in httpBackInfo's failure branch.
        dialog = DialogFactory.loadDialogBlack(mActivity, getResources().getString(R.string.isloading));
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.productinfo)));
                if (geenDao_time != null) {
                    // The local copy is used when time_out_duominuo differs from now by less than
                    // 15 as Utils.differ_time measures it. httpBackInfo stamps that time when it
                    // switches to local paging.
                    if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo()) && (Utils.differ_time(geenDao_time.getTime_out_duominuo(), Utils.getCurrentTime()) < 15)) {
                        loadtype = 2;
                        // Reads page 1 from the local store with no keyword.
                        ArrayList<GeenDao_Product> list = geenDao_productUtils.getKuCunYuJingByType(chengpintype, "", 1, sorttype, issc);
                        // setDataToList must finish before message 20 is sent, since adapterInit
                        // reads listTemp.
                        setDataToList(list);
                        Message message = handlerHolder.obtainMessage();
                        message.what = 20;
                        handlerHolder.sendMessage(message);
                    } else {
                        // Otherwise the page comes from the network, asking for changes since the
                        // stored time_update, or "0" when there is none.
                        if (!Utils.isEmpty(geenDao_time.getTime_update())) {
                            updateProducttime = geenDao_time.getTime_update();
                        } else {
                            updateProducttime = "0";
                        }
                        getListHttp(1);
                    }
                } else {
                    updateProducttime = "0";
                    getListHttp(1);
                }

            }
        });
    }

    private void getListHttp(int page) {
        currentPage = page;
        // maxid carries the page number. fcount 15 matches the page size adapterInit uses to
        // decide whether more pages exist.
        ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("comid", UserData.CompanyId(mActivity));
        arrayMap.put("updatetime", updateProducttime);
        arrayMap.put("ftype", chengpintype);
        arrayMap.put("kw", kwStr);
        arrayMap.put("type", ptype);
        arrayMap.put("issc", issc);
        arrayMap.put("sort", "1");
        arrayMap.put("ischeck", "1");
        arrayMap.put("maxid", currentPage + "");
        arrayMap.put("fcount", "15");
        OKHttpUtils.doPostRequest(mActivity, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&", arrayMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures become message 404, so handlerMessage marks load-more failed
                // and shows a toast.
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // httpBackInfo touches views only inside runOnUiThread or through handler
                // messages, so it can run on whichever thread delivers this callback.
                String context = response.body().string();
                httpBackInfo(context);
            }
        });
    }

    private void httpBackInfo(String context) {
        try {
            JSONObject object = new JSONObject(context);
            // A state of "false" ends loading and shows the server's msg as a toast; the list is
            // left unchanged and no message is sent.
            if (object.getString("state").equals("false")) {
                String msg = object.getString("msg");
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.dialogDismiss(mActivity, dialog);
                        swipeRefreshLayout.setRefreshing(false);
                        DialogFactory.showToast(mActivity, msg);
                    }
                });
                return;
            }
            JSONObject objectResult = object.getJSONObject("data");
            Type listType0 = new TypeToken<List<GeenDao_Product>>() {
            }.getType();
            list_Product = new Gson().fromJson(objectResult.getString("detail"), listType0);
            int count = objectResult.getInt("count");
            int count_domino = objectResult.getInt("count_domino");
            // Returned records are cached in the local product store before any branch below runs.
            if (list_Product.size() != 0) {
                geenDao_productUtils.insertMultMeizi(list_Product);
            }
            if (Utils.isEmpty(kwStr)) {
                // With no keyword, the two counts decide paging. Example: count 120 and
                // count_domino 100 gives server paging (loadtype 1) and shows this page. When
                // count is not greater, the time record is updated and the page is read from the
                // local store (loadtype 2).
                if (count > count_domino) {
                    loadtype = 1;
                    dataOrderAll_dataBase.userInfoSave();
                    setDataToList(list_Product);
                } else {
                    loadtype = 2;
                    // A missing record is created with the productinfo id so the next start and
                    // the next refresh find it.
                    if (geenDao_time == null) {
                        geenDao_time = new GeenDao_Time();
                        geenDao_time.setId(getString(R.string.productinfo));
                        geenDao_time.setJiekou("GETCACHEINFO_PRODUCT");
                        geenDao_time.setComid(UserData.CompanyId(mActivity));
                    }
                    geenDao_time.setNow_time(Utils.getCurrentTime());
                    if (list_Product.size() != 0) {
                        // The sync point is the updatetime of the last record returned. An empty
                        // response keeps the previous value. onRefresh and otherInit send it as
                        // updatetime.
                        geenDao_time.setTime_update(list_Product.get(list_Product.size() - 1).getUpdatetime() + "");
                    }
                    // Stamping time_out_duominuo now lets otherInit read from the local store on a
                    // later start within the threshold.
                    geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                    if (geenDao_timeUtils != null) {
                        dataOrderAll_dataBase.saveTime(geenDao_time);
                    }
                    // Reads currentPage from the local store, which now includes the records just
                    // inserted.
                    setDataToList(geenDao_productUtils.getKuCunYuJingByType(chengpintype, kwStr, currentPage, sorttype, issc));
                }
            } else {
                // Search results show the server page, and load-more stays on the server.
                loadtype = 1;
                setDataToList(list_Product);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so none reaches handlerMessage after destruction; ispay covers any
        // message sent later.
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
        // Every message first clears the loading dialog and the refresh spinner.
        if (ispay) {
            DialogFactory.dialogDismiss(mActivity, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 20:
                    adapterInit();
                    break;
                // Message 200 carries raw response text in obj, which is parsed as a server reply.
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(message.obj.toString());
                    break;
                case 404:
                    adapter.loadMoreFail();
                    // The empty view is shown only when nothing has loaded yet; rows already
                    // loaded stay visible.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(mActivity, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    private void adapterInit() {
        // Page 1 replaces the list; later pages append to it.
        if (currentPage == 1) {
            list.clear();
        }
        list.addAll(listTemp);
        adapter.setNewData(list);
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // A page shorter than 15 rows ends load-more; a full page allows another request.
            if (listTemp.size() < 15) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
        // The next page follows from the rows held, 15 per page. For example, 30 rows gives
        // ceil(2.0)+1 = 3, and 31 rows gives ceil(2.07)+1 = 4.
        nextPage = (int) Math.ceil((double) list.size() / 15) + 1;
    }

    private void adapterSetting() {
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Asks for the next page when the list is within two rows of its end.
        adapter.setPreLoadNumber(2);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // currentPage is set first so adapterInit appends instead of clearing, and the
                // local query reads the right page.
                currentPage = nextPage;
                if (loadtype == 1) {
                    getListHttp(nextPage);
                } else {
                    // The local page is read and posted on this thread, unlike the initial load,
                    // which uses executorService.
                    ArrayList<GeenDao_Product> list = geenDao_productUtils.getKuCunYuJingByType(chengpintype, kwStr, currentPage, sorttype, issc);
                    setDataToList(list);
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);
                }
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                Intent intent = new Intent();
                intent.setClass(getContext(), Activity_Setting_KuCunYuJing.class);
                intent.putExtra("pos", currentPos + "");
                // The row is sent as Serializable with its position as a string; onActivityResult
                // uses both to put the edited row back.
                intent.putExtra("data", (Serializable) list.get(currentPos));
                startActivityForResult(intent, 1);
            }
        });
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                currentPos = position;
                // Returning true consumes the long press, so no click follows; only the position
                // is recorded.
                return true;
            }
        });
    }

    private void setDataToList(ArrayList<GeenDao_Product> list0) {
        // listTemp is cleared first, so null or empty input yields an empty page; on page 1 that
        // shows the empty view.
        listTemp.clear();
        if (list0 == null) {
            return;
        }
        if (list0.size() == 0) {
            return;
        }
        for (int i = 0; i < list0.size(); i++) {
            GeenDao_Product tempData = list0.get(i);
            Entity_Store entity = new Entity_Store();
            entity.setId(tempData.getId());
            entity.setName(tempData.getName());
            // Specification text: for example, unit3 "A", count "12", unit1 "B" and unit4 "C" give
            // "Ax12B/C".
            entity.setGuige(tempData.getUnit3() + "x" + tempData.getCount() + tempData.getUnit1() + "/" + tempData.getUnit4());
            entity.setProductcount(tempData.getCount());
            entity.setUnit1(tempData.getUnit1());
            entity.setUnit4(tempData.getUnit4());
            entity.setUnit3(tempData.getUnit3());
            // The stock totals come from summing the product's l1..l72 fields and, separately,
            // their _zy counterparts.
            Entity_Sign sign = getAllCount(tempData);
            entity.setKuncun(Utils.countToString2(sign.getContext(), tempData.getCount(), tempData.getUnit1(), tempData.getUnit4(), "1"));
            entity.setRijun(tempData.getRijun_chuku() + tempData.getUnit1());
            entity.setRijuncount(tempData.getRijun_chuku());
            entity.setKuncun2(sign.getContext());
            // realcount is the l-field total minus the _zy total.
            entity.setRealcount(Utils.sub(sign.getContext(), sign.getContext1()));
            // The max and min amounts are the day counts times rijun_chuku, formatted by the same
            // routine as the stock value.
            entity.setMaxcount(Utils.countToString2(Utils.mul(tempData.getMaxdays(), tempData.getRijun_chuku()), tempData.getCount(), tempData.getUnit1(), tempData.getUnit4(), "1"));
            entity.setMincount(Utils.countToString2(Utils.mul(tempData.getMindays(), tempData.getRijun_chuku()), tempData.getCount(), tempData.getUnit1(), tempData.getUnit4(), "1"));
            entity.setMaxdays(tempData.getMaxdays());
            entity.setMindays(tempData.getMindays());
            listTemp.add(entity);
        }
    }

    private Entity_Sign getAllCount(GeenDao_Product data) {
        Entity_Sign sign = new Entity_Sign();
        if (data != null) {
            // The product is read as a field map so the fields l1..l72 and l1_zy..l72_zy can be
            // reached by name.
            Map map = Utils.objToMap(data);
            float count = 0, count1 = 0;
            // i runs from 1 to 72. Empty l values are skipped, and zero values add nothing to
            // either sum.
            for (int i = 1; i < 73; i++) {
                String con = map.get("l" + i + "").toString();
                String con1 = map.get("l" + i + "_zy").toString();
                if (!Utils.isEmpty(con)) {
                    if (Float.parseFloat(con) != 0) {
                        count += Float.parseFloat(con);
                    }
                }
                if (Float.parseFloat(con1) != 0) {
                    count1 += Float.parseFloat(con1);
                }
            }
            // Float totals become text first, e.g. 12.5f becomes "12.5", and are then formatted by
            // Utils.getStringByFolat.
            String kucun1 = count + "";
            sign.setContext(Utils.getStringByFolat(kucun1));
            kucun1 = count1 + "";
            sign.setContext1(Utils.getStringByFolat(kucun1));
        }
        // Null input returns an Entity_Sign with no values set.
        return sign;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text5:
                break;
            default:
                break;
        }
    }

    /**
     * Server search loads page 1 with the keyword; httpBackInfo then keeps loadtype 1, so
     * load-more stays on the server.
     */
    public void getSearchHttp(String text) {
        kwStr = text;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.loading));
        getListHttp(1);
    }

    /**
     * Local search runs on executorService, resets to page 1 with local paging, and posts message
     * 20 after listTemp is filled.
     */
    public void getSearchFromDb(String text) {
        kwStr = text;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadtype = 2;
                ArrayList<GeenDao_Product> list = geenDao_productUtils.getKuCunYuJingByType(chengpintype, kwStr, currentPage, sorttype, issc);
                setDataToList(list);
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 from a row tap with result code 1 replaces the row; the position is
        // the string put in the intent.
        if (requestCode == 1 && resultCode == 1) {
            String pos = data.getStringExtra("pos");
            Entity_Store newData = (Entity_Store) data.getSerializableExtra("data");
            list.set(Integer.parseInt(pos), newData);
            // setNewData with the same list makes the adapter redraw the edited row.
            adapter.setNewData(list);
        }
    }

    /**
     * Binds the Entity_Store rows built by setDataToList to the row layout.
     */
    private class Adapter_User extends BaseQuickAdapter<Entity_Store, BaseViewHolder> {

        public Adapter_User(@Nullable List<Entity_Store> data) {
            super(R.layout.adapter_kucun_yujing_bytype, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Store item) {
            helper.setText(R.id.name, item.getName())
                    .setText(R.id.guige, item.getGuige())
                    .setText(R.id.textView1, "库存: " + item.getKuncun())
                    .setText(R.id.textView2, "日均出库: " + item.getRijun());
            // The limits are shown when either day count is set and not "0". For example, maxdays
            // "0" with mindays "7" still shows all four values, including 0 days. Otherwise all
            // four lines read 未设置 (not set).
            if ((!Utils.isEmpty(item.getMaxdays()) && !item.getMaxdays().equals("0")) || (!Utils.isEmpty(item.getMindays()) && !item.getMindays().equals("0"))) {
                helper.setText(R.id.textView3, "最高库存数量: " + item.getMaxcount())
                        .setText(R.id.textView4, "最高库存天数: " + item.getMaxdays() + "天")
                        .setText(R.id.textView5, "最低库存数量: " + item.getMincount())
                        .setText(R.id.textView6, "最低库存天数: " + item.getMindays() + "天");
            } else {
                helper.setText(R.id.textView3, "最高库存数量: " + "未设置")
                        .setText(R.id.textView4, "最高库存天数: " + "未设置")
                        .setText(R.id.textView5, "最低库存数量: " + "未设置")
                        .setText(R.id.textView6, "最低库存天数: " + "未设置");
            }
        }
    }

}
