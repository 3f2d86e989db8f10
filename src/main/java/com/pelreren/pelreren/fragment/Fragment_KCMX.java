/*
 * Shows one product's stock broken down into expiry-date and storage-location rows, and starts
 * follow-up stock actions from a chosen row. The host passes the product record and a source mode
 * in the arguments; otherInit reads them, fills the header and requests the rows. Every HTTP reply
 * comes back through handlerMessage, which routes it by code to the parser for list loading,
 * stock-check lookup or stock clearing. The src mode decides which endpoint loads the list, what a
 * tap does and which long-press actions are offered. Successful changes, whether made here or in a
 * launched activity, notify the ChangeLinisting listener and reload the list.
 */
package com.pelreren.pelreren.fragment;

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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_ChuRuKu_ByDate;
import com.pelreren.pelreren.work.cangguan.Activity_Store_PanDian;
import com.pelreren.pelreren.work.cangguan.Activity_Store_PanDian_Move;
import com.pelreren.pelreren.work.kucunpandian.Activity_Ku_Chaijie;
import com.pelreren.pelreren.work.kucunpandian.Activity_Product_PD_ByFu;
import com.pelreren.pelreren.work.kucunpandian.Activity_Store_Product_PKMX;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists stock rows and reacts to taps and long presses on them. It receives network results
 * through the HandlerHolder callback.
 */
public class Fragment_KCMX extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    //调用结果接口函数
    public interface ChangeLinisting {
        /**
         * Receives "1" whenever stock may have changed: before a clearing request and after a
         * launched activity reports success. changeLinisting has no null check, so a listener must
         * be set before any of those paths run.
         */
        void changstater(String state);
    }

    /**
     * Must be called before the user can clear stock or return from a launched activity; otherwise
     * changstater is called on null.
     */
    public void setChangeLinisting(ChangeLinisting changeLinisting) {
        this.changeLinisting = changeLinisting;
    }

    /**
     * Shared across all requests: currentPos picks the list row that the later HTTP calls and
     * intents use, and bak carries the clearing note typed in the bottom dialog to savePandian.
     */
    private ChangeLinisting changeLinisting;
    /**
     * The inflated view is kept, so a later onCreateView returns it unchanged without inflating
     * again or repeating the setup calls.
     */
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private Adapter_OutIn_Term adapter;
    private Entity_WareHouse entityData;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private Dialog dialog;
    private DialogCommentFragment bottomEdit;
    private String bak = "";
    /**
     * Replaced with a new list on every successful load; currentPos indexes into whatever list
     * holds at the moment of use.
     */
    private List<Entity_WareHouse> list = new ArrayList<>();
    private Dialog_List dialog_List;
    /**
     * Reused for each long press: it is cleared and refilled with the menu entries for the current
     * src before the dialog is shown.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private int currentPos;
    private String src;//调用此fragment的活动
    private TextView text1, text2;
    private String unit1, unit2, unit3, unit4;
    private String productid, productname, productcount;
    /**
     * Set to false in onDestroy so that network messages arriving after destruction are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    private LinearLayout layout1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call, because later calls reuse the cached view and its
        // listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }


        return view;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Needs view to be inflated first, so it runs only from onCreateView after inflation.
     */
    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
    }

    public void click() {

        // The list's own pull-to-refresh and load-more are switched off; refreshing is done only
        // by the surrounding SwipeRefreshLayout.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        //下拉刷新初始化部分
        swipeRefreshInit();

        // The long-press action menu. Its callback compares the chosen label to the same strings
        // that onItemLongClick puts in listSelect, so a label changed in one place must be changed
        // in the other.
        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String id, String value) {
                if (value.equals("盘库明细")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Store_Product_PKMX.class);
                    // The row at currentPos is passed whole as a Serializable, along with product
                    // fields taken from the arguments.
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("proid", productid);
                    intent.putExtra("proname", productname);
                    intent.putExtra("unit", unit1);
                    // The size text joins unit3, "x", productcount, unit1, "/" and unit4; for
                    // example unit3 "A", productcount "12", unit1 "B" and unit4 "C" give
                    // "Ax12B/C".
                    intent.putExtra("guige", unit3 + "x" + productcount + "" + unit1 + "/" + unit4);
                    startActivity(intent);
                } else if (value.equals("出入库明细")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Product_ChuRuKu_ByDate.class);
                    // Only the part of startdate before the first space is sent, so "2020-01-05
                    // 00:00:00" becomes "2020-01-05"; a value with no space is sent whole.
                    intent.putExtra("date", list.get(currentPos).getStartdate().split(" ")[0]);
                    intent.putExtra("id", productid);
                    intent.putExtra("productname", productname);
                    intent.putExtra("kuwei", list.get(currentPos).getName());
                    intent.putExtra("kuweiid", list.get(currentPos).getLibraryid());
                    startActivity(intent);
                } else if (value.equals("拆解回收")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Ku_Chaijie.class);
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("proid", productid);
                    intent.putExtra("proname", productname);
                    intent.putExtra("unit", unit1);
                    intent.putExtra("unit4", unit4);
                    intent.putExtra("productcount", productcount);
                    intent.putExtra("guige", unit3 + "x" + productcount + "" + unit1 + "/" + unit4);
                    // Request code 1 is shared by this launch and the two move launches;
                    // onActivityResult reloads the list when such an activity returns result code
                    // 1 with data.
                    startActivityForResult(intent, 1);
                } else if (value.equals("完成检验")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Store_PanDian_Move.class);
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("proid", productid);
                    intent.putExtra("proname", productname);
                    intent.putExtra("unit", unit1);
                    intent.putExtra("guige", unit3 + "x" + productcount + "" + unit1 + "/" + unit4);
                    startActivityForResult(intent, 1);
                } else if (value.equals("移动库位至")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Store_PanDian_Move.class);
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("proid", productid);
                    intent.putExtra("proname", productname);
                    intent.putExtra("unit", unit1);
                    intent.putExtra("guige", unit3 + "x" + productcount + "" + unit1 + "/" + unit4);
                    startActivityForResult(intent, 1);
                } else if (value.equals("清除本库位该效期库存")) {
                    // Clearing does not send a request straight away: the note dialog must be
                    // confirmed first, and its callback calls savePandian.
                    showDialogComment("", "请填写清除库存摘要");
                }
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Scaled indicator that moves 100 pixels down from the top while refreshing.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is switched on after the layout is attached. handlerMessage
        // switches it off when any reply arrives.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A swipe reloads the list only; the product record from the arguments is reused
                // unchanged.
                getListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Everything here depends on the arguments bundle. Without one, src and entityData stay null
     * and no load is started, although a later swipe would still call getListHttp.
     */
    public void otherInit() {
        // Created before the first request, because every XutilsHttpUtil gets this holder to post
        // its results back.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            entityData = (Entity_WareHouse) bundle.getSerializable("data");
            unit1 = entityData.getUnit1();
            unit2 = entityData.getUnit2();
            unit3 = entityData.getUnit3();
            unit4 = entityData.getUnit4();
            productid = entityData.getProductid();
            productname = entityData.getName();
            productcount = entityData.getProductcount();
            // The available-days line is added only when realday is not empty.
            if (Utils.isEmpty(entityData.getRealday())) {
                text2.setText("规格: " + unit3 + "x" + productcount + "" + unit1 + "/" + unit4);
            } else {
                text2.setText("规格: " + unit3 + "x" + productcount + "" + unit1 + "/" + unit4
                        + "\n可用天数: " + entityData.getRealday() + "天");
            }
            // The first load. The swipe spinner was already posted on in swipeRefreshInit, and the
            // reply clears it.
            getListHttp();

        }
    }

    /**********************************获取列表的网络请求*******************************************/
    public void getListHttp() {
        // A new helper is made for each load and replaces xhu, so onDestroy can finish only the
        // most recent one. savePandian reuses whatever xhu holds at that moment.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("productid", entityData.getProductid());
        // Both stock-check modes load from a different action than every other src value; the
        // query parameters are the same either way.
        if (src.equals("kucunpandian") || src.equals("kucunhedui")) {
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_youxiaoqi2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else {
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_youxiaoqi&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * Handles reply code 200. When state is "false" the server message is shown as a toast and the
     * list and header are left as they were.
     */
    private void httpBackInfo(String result) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), "" + json.getString("msg"));
            } else {
                // The header layout is made visible for any successful reply, even if the list
                // then turns out to be empty.
                layout1.setVisibility(View.VISIBLE);
                Type type = new TypeToken<List<Entity_WareHouse>>() {
                }.getType();
                Gson gson = new Gson();
                list = gson.fromJson(json.getString("data"), type);
                // A new adapter is built each time over the new list instead of refreshing the old
                // one.
                adapter = new Adapter_OutIn_Term(getActivity(), list);
                listView.setAdapter(adapter);

                //列表位空，显示nodata
                if (list.size() > 0) {
                    nodata.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                    // Returning here skips the totals, so after an empty reply text1 keeps the
                    // text from the previous load.
                    return;
                }

                //计算原始总库存
                Double zkc = 0D;
                // Rows with an empty count add nothing to the total. Any other count must parse as
                // a double, and a NumberFormatException is not caught by the JSONException handler
                // below.
                for (int k = 0; k < list.size(); k++) {
                    if (!Utils.isEmpty(list.get(k).getCount())) {
                        zkc += Double.parseDouble(list.get(k).getCount());
                    }
                }
                // productcount is read as the number of unit1 per unit4 and must be an integer
                // string. When the total divides evenly it is shown as whole unit4 with the unit1
                // total in brackets; for example zkc 36 and productcount 12 give 3 unit4 (36
                // unit1). Available stock always comes from realcount in the arguments, not from
                // this reply.
                if (zkc % Double.valueOf(Double.valueOf(Integer.parseInt(productcount))) == 0) {
                    text1.setText("库存: " + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(zkc / Double.valueOf(Double.valueOf(Integer.parseInt(productcount))))
                            , 6)) + unit4 + "(" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(zkc, 6)) + unit1 + ")"
                            + "\n可用库存: " + entityData.getRealcount() + unit1);

                } else {
                    // When the total does not divide evenly, the quotient rounded with the
                    // zero-decimal formatter decides the layout. If it reads "0", only the
                    // remainder is shown in unit1; otherwise floor(zkc / productcount) unit4 is
                    // shown, then the remainder in unit1. For example zkc 30 and productcount 12
                    // give 2 unit4 and 6 unit1, with 30 unit1 in brackets.
                    if (Utils.getPoint2Num(Utils.formatComma0BigDecimal(Double.valueOf(zkc / Double.valueOf(Double.valueOf(Integer.parseInt(productcount))))) + "").equals("0")) {
                        text1.setText("库存: " + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(zkc % Double.valueOf(Double.valueOf(Integer.parseInt(productcount))))
                                , 6)) + unit1 + "(" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(zkc, 6)) + unit1 + ")"
                                + "\n可用库存: " + entityData.getRealcount() + unit1);
                    } else {
                        text1.setText("库存: " + Math.floor(zkc / Double.valueOf(Double.valueOf(Integer.parseInt(productcount))))
                                + unit4 + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(zkc % Double.valueOf(Double.valueOf(Integer.parseInt(productcount))))
                                , 6)) + unit1 + "(" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(zkc, 6)) + unit1 + ")"
                                + "\n可用库存: " + entityData.getRealcount() + unit1);
                    }
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
        }
    }

    /**
     * Binds each Entity_WareHouse row to adapter_outin_term. It uses the outer fragment's
     * productcount, unit1 and unit4 to split counts into packages.
     */
    class Adapter_OutIn_Term extends BaseAdapter {

        private List<Entity_WareHouse> list;
        private Context context;

        public Adapter_OutIn_Term(Context context, List<Entity_WareHouse> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // Counts the list passed in at construction; httpBackInfo makes a new adapter instead
            // of changing this list.
            return list.size();
        }

        @Override
        public Object getItem(int position) {

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the id; click handlers use their position argument rather
            // than this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;

            // Recycled views carry their ViewHolder as a tag, so lookups by id happen only once
            // per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_outin_term, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text1.setText(list.get(position).getStartdate().split(" ")[0]);//生产日期
            // sxiaoqi is the remaining shelf life in days. A negative value shows the expired
            // label; zero or more shows the days and days/30 as months to one decimal, so 45
            // becomes 45天(1.5月). A null or empty value clears the cell.
            if (list.get(position).getSxiaoqi() != null && !Utils.isEmpty(list.get(position).getSxiaoqi())) {
                if (Double.parseDouble(list.get(position).getSxiaoqi()) < 0) {
                    viewHolder.text2.setText("已过期");
                } else {
                    //保留1位小数
                    String month = Utils.getPoint2Num(Utils.formatComma2BigDecimal(Double.valueOf(Double.parseDouble(list.get(position).getSxiaoqi()) / 30), 1) + "");
                    viewHolder.text2.setText(list.get(position).getSxiaoqi() + "天" + "(" + month + "月)");//剩余天数月
                }
            } else {
                viewHolder.text2.setText("");
            }
            // An empty count is treated as 0, which divides evenly and so shows 0 unit4 (0 unit1).
            Double count = Utils.isEmpty(list.get(position).getCount()) ? 0D : Double.parseDouble(list.get(position).getCount());
            // Uses the same split as the header total, but tests the floored quotient against 0
            // directly. For example count 5 with productcount 12 gives floor 0, so it shows 5
            // unit1 (5 unit1); count 29 gives 2 unit4 5 unit1 (29 unit1).
            if (count % Double.valueOf(Double.valueOf(Integer.parseInt(productcount))) == 0) {
                viewHolder.text3.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(count / Double.valueOf(Double.valueOf(Integer.parseInt(productcount))))
                        , 6)) + unit4 + "(" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(count, 6)) + unit1 + ")");
            } else {
                if (Math.floor(count / Double.valueOf(Double.valueOf(Integer.parseInt(productcount)))) == 0) {
                    viewHolder.text3.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(count % Double.valueOf(Double.valueOf(Integer.parseInt(productcount))))
                            , 6)) + unit1 + "(" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(count, 6)) + unit1 + ")");
                } else {
                    viewHolder.text3.setText(Utils.getPoint2Num("" + Math.floor(count / Double.valueOf(Double.valueOf(Integer.parseInt(productcount)))))
                            + unit4 + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(Double.valueOf(count % Double.valueOf(Double.valueOf(Integer.parseInt(productcount))))
                            , 6)) + unit1 + "(" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(count, 6)) + unit1 + ")");
                }
            }
            viewHolder.text4.setText(list.get(position).getName());

            return convertView;
        }

        class ViewHolder {
            TextView text1;//效期日期
            TextView text2;//剩余月份
            TextView text3;//库存数量
            TextView text4;//仓库位置
        }
    }

    /**
     * In the two stock-check modes a tap first asks the server for the row's current counts, and
     * the check screen opens only after that reply. In other modes a tap opens that batch's in/out
     * history directly.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tap position is reduced by one before it indexes list, so list-view position 1 maps
        // to list element 0.
        this.currentPos = position - 1;
        if (src.equals("kucunpandian") || src.equals("kucunhedui")) {
            isHaveReviewHttp();
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), Activity_Product_ChuRuKu_ByDate.class);
            intent.putExtra("date", list.get(currentPos).getStartdate().split(" ")[0]);
            intent.putExtra("id", productid);
            intent.putExtra("productname", productname);
            intent.putExtra("kuwei", list.get(currentPos).getName());
            intent.putExtra("kuweiid", list.get(currentPos).getLibraryid());
            startActivity(intent);
        }
    }

    /**
     * Builds the action menu by src: kucunpandian offers the stock-check detail and the in/out
     * history, storemanager1 offers teardown and inspection, and any other value, kucunhedui
     * included, offers moving location. The clear-stock entry is always added last.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        listSelect.clear();
        if (src.equals("kucunpandian")) {
            Entity_Sign es1 = new Entity_Sign();
            es1.setName("盘库明细");
            listSelect.add(es1);
            Entity_Sign es2 = new Entity_Sign();
            es2.setName("出入库明细");
            listSelect.add(es2);
        } else if (src.equals("storemanager1")) {
            Entity_Sign es1 = new Entity_Sign();
            es1.setName("拆解回收");
            listSelect.add(es1);
            Entity_Sign es2 = new Entity_Sign();
            es2.setName("完成检验");
            listSelect.add(es2);
        } else {
            Entity_Sign es1 = new Entity_Sign();
            es1.setName("移动库位至");
            listSelect.add(es1);
        }
        Entity_Sign es3 = new Entity_Sign();
        es3.setName("清除本库位该效期库存");
        listSelect.add(es3);
        dialog_List.dialogInit(listSelect);
        // Returning true consumes the long press, so onItemClick does not also run for the same
        // gesture.
        return true;
    }

    /**********************************是否盘点*******************************************/
    private void isHaveReviewHttp() {
        // The loading dialog is kept in the dialog field, and handlerMessage dismisses it when any
        // reply arrives.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("productid", productid);
        // The full startdate, time part included, is sent here, while the intents elsewhere send
        // only the date part.
        params.addQueryStringParameter("startdate", list.get(currentPos).getStartdate());
        params.addQueryStringParameter("inventoryid", list.get(currentPos).getId());
        // Uses the second request method of the helper. handlerMessage passes code 202 replies to
        // isHaveReviewData.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Get_ProductRealcount&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success, opens the stock-check screen with the tapped row's fields plus realcount,
     * yixuancount and productftype from the reply's data object. A missing key throws
     * JSONException, which is only printed, so nothing opens.
     */
    private void isHaveReviewData(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), "" + json.getString("msg"));
            } else {
                json = json.getJSONObject("data");
                Intent intent = new Intent();
                intent.setClass(getActivity(), Activity_Store_PanDian.class);
                intent.putExtra("src", src);
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("libraryid", list.get(currentPos).getLibraryid());
                intent.putExtra("youxiaoqi", list.get(currentPos).getSxiaoqi());
                intent.putExtra("loction", list.get(currentPos).getName());
                intent.putExtra("productid", productid);
                intent.putExtra("productname", productname);
                intent.putExtra("unit1", unit1);
                intent.putExtra("unit2", unit2);
                intent.putExtra("unit3", unit3);
                intent.putExtra("unit4", unit4);
                intent.putExtra("count", list.get(currentPos).getCount());
                intent.putExtra("realcount", json.getString("realcount"));
                intent.putExtra("yixuancount", json.getString("yixuancount"));
                intent.putExtra("productftype", json.getString("productftype"));
                intent.putExtra("productcount", productcount);
                intent.putExtra("scdate", list.get(currentPos).getStartdate().split(" ")[0]);
                // Request code 0 reloads the list when this screen returns result code 0 with
                // data.
                startActivityForResult(intent, 0);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**********************************提交库存盘点单*******************************************/
    private void savePandian() {
        // Clears the row at currentPos. It sends the row count as the book stock and "0" as the
        // actual stock, together with the note in bak.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("libraryid", list.get(currentPos).getLibraryid());
        params.addQueryStringParameter("productid", productid);
        // The sh flag is sent only in kucunhedui mode. In that mode clearBackInfo also hides
        // server failures.
        if (src.equals("kucunhedui")) {
            params.addQueryStringParameter("sh", "1");//1表示盘点快速核对
        }
        params.addQueryStringParameter("zkucun", list.get(currentPos).getCount());
        params.addQueryStringParameter("skucun", "0");
        params.addQueryStringParameter("bak", bak);
        // No new helper is created here: the call goes through xhu as left by the last load or
        // stock-check request. handlerMessage passes code 203 replies to clearBackInfo.
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_PandianByKucunHedui&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success, reloads the list with the spinner shown. On failure in modes other than
     * kucunhedui, one exact server message opens a follow-up adjustment screen, and any other
     * message is shown as a toast.
     */
    private void clearBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getString("state").equals("false")) {
                if (!src.equals("kucunhedui")) {
                    if (json.getString("msg").equals("盘亏数量不得大于可用库存数量")) {
                        Intent intent = new Intent(getContext(), Activity_Product_PD_ByFu.class);
                        intent.putExtra("xq", list.get(currentPos).getStartdate());
                        intent.putExtra("productid", productid);
                        intent.putExtra("unit", unit1);
                        intent.putExtra("zcount", list.get(currentPos).getCount());
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("libraryid", list.get(currentPos).getLibraryid());
                        intent.putExtra("prodata", list.get(currentPos).getStartdate());
                        // The adjustment count is the negated yixuancount, with an empty value
                        // read as zero by nullToZero; for example yixuancount "3" sends "-3". A
                        // value that is not an integer throws NumberFormatException, which the
                        // JSONException handler does not catch.
                        intent.putExtra("count", "" + (0 - Integer.valueOf(Utils.nullToZero(list.get(currentPos).getYixuancount()))));
                        intent.putExtra("sjkc", "0");
                        // Request code 2 reloads the list when this screen returns result code 2
                        // with data.
                        startActivityForResult(intent, 2);
                    } else {
                        DialogFactory.showToast(getActivity(), "" + json.getString("msg"));
                    }
                }
            } else {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);//显示加载动画图片
                        getListHttp();
                    }
                });
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //底部弹出输入备注
    private void showDialogComment(String title, String value) {
        // Shows the bottom note editor with the given title and hint text. A new editor is created
        // on each call.
        bottomEdit = new DialogCommentFragment(getContext(), title, value);
        bottomEdit.showLayoutFragActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {

            @Override
            public void btnPress(String value) {
                bak = value;
                // The listener is told about the change before the clearing request is sent, so it
                // hears of it even if the server then refuses.
                changeLinisting.changstater("1");
                savePandian();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no Intent are ignored completely, so a launched screen must return data for
        // this fragment to refresh.
        if (data == null) {
            return;
        }
        // Each request code is matched only with the same result code: 0 for the stock-check
        // screen, 1 for teardown and move, 2 for the adjustment screen. Any other pair is ignored.
        if (requestCode == 0 && resultCode == 0) {
            changeLinisting.changstater("1");
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);//显示加载动画图片
                    getListHttp();
                }
            });
        }
        if (requestCode == 1 && resultCode == 1) {
            changeLinisting.changstater("1");
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);//显示加载动画图片
                    getListHttp();
                }
            });
        }
        if (requestCode == 2 && resultCode == 2) {
            changeLinisting.changstater("1");
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);//显示加载动画图片
                    getListHttp();
                }
            });
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply, whatever its code, closes the loading dialog and stops the spinner before
        // it is routed. Codes not listed below do nothing more.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                // A 404 code shows the network-failure text; the list keeps its previous contents.
                case 404:
                    DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    isHaveReviewData(msg.obj.toString());
                    break;
                case 203:
                    clearBackInfo(msg.obj.toString());
                    break;

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed, and ispay is cleared so that anything already being
        // delivered is ignored. Only the helper currently in xhu is finished.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

}
