/*
 * Lists the company's monthly-settled freight by carrier, loaded over HTTP, and lets the user open
 * a carrier's statement, start a freight adjustment, or submit an amount to pay for a row.
 * getListHttp builds the query from the search box and typeId and sends it through XutilsHttpUtil.
 * handlerMessage receives the reply on handlerHolder and passes code 200 to httpBackInfo, which
 * rebuilds list, the payable total and the adapter. The inner adapter has its own handler and
 * popup; when a save succeeds (code 202), the saved amount moves from money2 to money3 on the row
 * at currentPos. currentPos is shared state: click, long-click and row-button handlers write it,
 * and dialogs, result handling and the save reply read it later, while ispay, cleared in
 * onDestroy, makes both handlers ignore late replies.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_YueJieYunFei_MingXi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_WiuLiu_Kuaiji_YueJie extends BaseActivity implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private TextView titleName, nodata, text21, text22;
    private EditText searchEdit;
    private ImageView back, imgSearch, editDel;
    private LinearLayout layout2, searchLayout;
    private TextView search;
    private PullRefreshAndLoadMoreListView listView;
    /**
     * typeId is sent as the "type" query parameter; text22 switches it between "1" (payable only,
     * the default) and "100" (all rows).
     */
    private String stateid = "1", name, typeId = "1";
    /**
     * currentPage is the page of the request in flight, and page 1 makes httpBackInfo replace list
     * rather than append to it. nextPage is recomputed after each reply. currentPos is the list
     * index that deferred actions act on.
     */
    private int currentPage = 1, nextPage, currentPos;
    private XutilsHttpUtil xhu = null;
    /**
     * Holds only the most recently decoded page before it is appended to list.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private Entity_Sign entity_sign;
    private Entity_Cashier entity_cashier;
    private List<Entity_Work> list = new ArrayList<>();
    /**
     * Menu entries for the long-press dialog; rebuilt from scratch on every long press.
     */
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    private Adapter_Cashier_YingShou_Client adapter;
    //下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestParams params;
    private Dialog_List dialog_list;
    /**
     * Receives the list request's replies; it must exist before xhu is created in initDate because
     * the HTTP helper is constructed with it.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Intent extra; "fahuoyuan" hides the row payment buttons and reduces the long-press menu to
     * the statement entry, and it also sets the "src" extra passed on.
     */
    private String ftype;
    /**
     * Cleared in onDestroy; both handlerMessage methods return at once when it is false, so
     * replies arriving after destruction touch no views.
     */
    private boolean ispay = true;
    /**
     * The four card fields are filled from a result with request code 5.
     */
    private String cardid, cardnum, cardname, bankname, yzfdqr, dzfnum;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates into the inherited view field; the later view.findViewById lookups and
        // swipeRefreshInit read their widgets from it.
        view = inflater.inflate(R.layout.activity_cashier_summary, null);
    }

    @Override
    protected void findViewById() {
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        back = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        search = (TextView) findViewById(R.id.search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        nodata = (TextView) view.findViewById(R.id.noData);
        text22 = (TextView) view.findViewById(R.id.text22);
        text21 = (TextView) view.findViewById(R.id.text21);
        titleName = (TextView) view.findViewById(R.id.titleName);
        // Both are forced visible; imgSearch then opens and closes searchLayout in onClick.
        layout2.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        text22.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The custom list's own refresh and load-more are switched off; pull-to-refresh is handled
        // by the SwipeRefreshLayout instead.
        listView.setIsCanRefresh(false);
        search.setOnClickListener(this);
        listView.setOnCanLoadMore(false);
        // Built once; its listener reads list.get(currentPos), so onItemLongClick must set
        // currentPos before calling dialogInit.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String typename, String message) {
                // The adjustment entry's label starts with the carrier name, so it is matched with
                // contains, while the other two labels are matched exactly.
                if (message.contains("运费调账")) {
                    // When the row's istzdsh is "1", a confirmation is shown first, and only the
                    // confirmed path also passes tzdshdetail to the adjustment screen.
                    if (list.get(currentPos).getIstzdsh().equals("1")) {
                        Dialog_Center dialog_center = new Dialog_Center(Activity_WiuLiu_Kuaiji_YueJie.this, "已有待审核是否继续？");
                        dialog_center.dialog();
                        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent();
                                intent.setClass(Activity_WiuLiu_Kuaiji_YueJie.this, Activity_Order_Changeinorout.class);
                                intent.putExtra("id", list.get(currentPos).getLogisticsid());
                                intent.putExtra("name", list.get(currentPos).getLogistics());
                                intent.putExtra("tzdshdetail", list.get(currentPos).getTzdshdetail());
                                intent.putExtra("yuanmoney", list.get(currentPos).getMoney1());
                                intent.putExtra("type", "yunfeiyuejie");
                                // Request code 10 makes onActivityResult reload page 1 when the
                                // screen returns with data.
                                startActivityForResult(intent, 10);
                            }

                            @Override
                            public void cancel() {
                            }
                        });

                    } else {
                        Intent intent = new Intent();
                        intent.setClass(Activity_WiuLiu_Kuaiji_YueJie.this, Activity_Order_Changeinorout.class);
                        intent.putExtra("id", list.get(currentPos).getLogisticsid());
                        intent.putExtra("name", list.get(currentPos).getLogistics());
                        intent.putExtra("yuanmoney", list.get(currentPos).getMoney1());
                        intent.putExtra("type", "yunfeiyuejie");
                        startActivityForResult(intent, 10);

                    }
                } else if (message.equals("对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_WiuLiu_Kuaiji_YueJie.this, Activity_YueJieYunFei_MingXi.class);
                    intent.putExtra("logisticsid", list.get(currentPos).getLogisticsid());
                    intent.putExtra("logisticsname", list.get(currentPos).getLogistics());
                    intent.putExtra("tzdshdetail", list.get(currentPos).getTzdshdetail());
                    intent.putExtra("money", list.get(currentPos).getMoney1());
                    // Same src rule as in onItemClick: "fahuoyuan" only when ftype says so,
                    // otherwise "kuaiji", including when ftype is null or empty.
                    if (!Utils.isEmpty(ftype) && ftype.equals("fahuoyuan")) {
                        intent.putExtra("src", "fahuoyuan");
                    } else {
                        intent.putExtra("src", "kuaiji");
                    }
                    startActivity(intent);

                } else if (message.equals("出纳付款日志")) {
                    // The payment log opens the same detail screen but passes only the carrier id
                    // and name, with no money or src extras.
                    Intent intent = new Intent();
                    intent.setClass(Activity_WiuLiu_Kuaiji_YueJie.this, Activity_YueJieYunFei_MingXi.class);
                    intent.putExtra("logisticsid", list.get(currentPos).getLogisticsid());
                    intent.putExtra("logisticsname", list.get(currentPos).getLogistics());
                    startActivity(intent);

                }
            }
        });
        swipeRefreshInit();

    }

    @Override
    protected void initDate() {
        // Created before xhu below, which posts its replies to this holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entity_cashier = (Entity_Cashier) bundle.getSerializable("data");
            ftype = bundle.getString("ftype");

        }
        titleName.setText("月结运费");
        swipeRefreshInit();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // Initial page-1 load; the spinner started by swipeRefreshInit stays on until
        // handlerMessage clears it.
        getListHttp(1);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting defers the spinner until the layout has been attached; it is turned off in
        // handlerMessage on any reply.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

//        下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always reloads from page 1, which clears list in httpBackInfo before the
                // new rows are added.
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void getListHttp(int currentPage) {
        // Stored so httpBackInfo knows whether the reply replaces or extends list.
        this.currentPage = currentPage;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // kw is the current search text; it is empty after the search bar is closed, because
        // closing clears it.
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("type", typeId);
        // The reply is delivered to handlerMessage, where code 200 goes to httpBackInfo and 404 is
        // treated as a network failure.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindYuejieyunfei&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String data) {
        int dataSize;
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A "false" state shows the server's msg and leaves list, the total and the adapter as
            // they were. A missing key throws JSONException and ends in the parse-failure toast.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Work>>() {
            }.getType();

            // Page 1 clears list before the new rows are appended; any other page appends to what
            // is already shown.
            if (currentPage == 1) {
                list.clear();
            }
            // The "data" field holds a JSON array string, decoded through the TypeToken into
            // Entity_Work rows.
            listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
            list.addAll(listTemp);
//            汇总金额
            String money1 = "0";
            // The payable total counts money1 only for rows whose carryfee parses above zero: a
            // row with carryfee "5" is added, while "0" or "-3" is skipped. The total covers all
            // of list, not just the latest page.
            for (int i = 0; i < list.size(); i++) {
                if (Double.parseDouble(list.get(i).getCarryfee()) > 0) {
                    money1 = Utils.add(money1, list.get(i).getMoney1());

                }
            }
            text21.setText("应付款:" + money1 + "元");

            //设置是否可以加载更多
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                listView.setOnCanLoadMore(false);
            }
            // Page 1 builds a new adapter, which also builds a new popup and handler; later pages
            // only notify the existing one, which shares this list object.
            if (currentPage == 1) {
                adapter = new Adapter_Cashier_YingShou_Client(this, list);
                listView.setAdapter(adapter);

            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            dataSize = list.size();

            //按每页15条计算下一页页码
            nextPage = (int) Math.ceil((double) dataSize / 15) + 1;


        } catch (JSONException e) {
            System.out.println(e.toString());
            // On a parse failure, list and the adapter keep their previous contents.
            listView.onLoadMoreComplete();
            DialogFactory.showToast(this, "数据解析失败");

        }
    }

    @Override
    public void onLoadMore() {
        // Load more is only re-enabled by a 404 in handlerMessage, so this runs as a retry after a
        // network failure.
        getListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // Closing the bar clears the text and reloads page 1, so the list is no longer
            // filtered. Opening it only shows the bar and the keyboard, without a request.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                // The inherited dialog field is kept so handlerMessage can dismiss this loading
                // dialog when the reply arrives.
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                getListHttp(1);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            // Searches from page 1 using whatever is in searchEdit.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getListHttp(1);
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == text22) {
            // The label names the view the next tap switches to: tapping "显示全部" loads all rows
            // (typeId "100"), and tapping the other label returns to typeId "1".
            if (text22.getText().toString().equals("显示全部")) {
                text22.setText("仅显示应付");
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                typeId = "100";
                getListHttp(1);
            } else {
                text22.setText("显示全部");
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                typeId = "1";
                getListHttp(1);


            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one to turn the ListView position into an index in list, so position 1 reads
        // list.get(0).
        currentPos = position - 1;
        Intent intent = new Intent();
        intent.setClass(this, Activity_YueJieYunFei_MingXi.class);
        intent.putExtra("logisticsid", list.get(currentPos).getLogisticsid());
        intent.putExtra("logisticsname", list.get(currentPos).getLogistics());
        intent.putExtra("tzdshdetail", list.get(currentPos).getTzdshdetail());
        intent.putExtra("money", list.get(currentPos).getMoney1());

        if (!Utils.isEmpty(ftype) && ftype.equals("fahuoyuan")) {
            intent.putExtra("src", "fahuoyuan");
        } else {
            intent.putExtra("src", "kuaiji");
        }
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent returns here, so request 10 does not reload unless the other
        // screen set result data.
        if (data == null) {
            return;
        }
        // Request 1 with resultCode 0 (the value of RESULT_CANCELED) removes the row at currentPos
        // locally, without fetching again.
        if (requestCode == 1) {
            if (resultCode == 0) {
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
            }
        }
        if (requestCode == 5) {
            cardid = data.getStringExtra("cardid");
            cardnum = data.getStringExtra("cardnum");
            cardname = data.getStringExtra("cardname");
            bankname = data.getStringExtra("bankname");
        }
        // Request 10 reloads page 1 whatever the resultCode.
        if (requestCode == 10) {
            dialog = DialogFactory.loadDialogBlack(Activity_WiuLiu_Kuaiji_YueJie.this, getResources().getString(R.string.isloading));
            getListHttp(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped, and ispay guards replies that are posted later; httpFinish
        // ends the list request's helper, while the adapter's save helpers are guarded only by
        // ispay.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before the menu opens, because itemClick reads it only after the user has chosen an
        // entry.
        currentPos = position - 1;
        listselect.clear();
        if (!Utils.isEmpty(ftype) && ftype.equals("fahuoyuan")) {
            Entity_Sign entity_sign = new Entity_Sign();
            entity_sign.setName("对账单");
            listselect.add(entity_sign);
        } else {
            // The first entry's text is the carrier name plus the adjustment suffix, which
            // itemClick recognises with contains.
            entity_sign = new Entity_Sign();
            entity_sign.setName(list.get(currentPos).getLogistics() + "运费调账");
            listselect.add(entity_sign);
            Entity_Sign entity_sign1 = new Entity_Sign();
            entity_sign1.setName("对账单");
            listselect.add(entity_sign1);
            Entity_Sign entity_sign2 = new Entity_Sign();
            entity_sign2.setName("出纳付款日志");
            listselect.add(entity_sign2);

        }
        dialog_list.dialogInit(listselect);

        // Returning true consumes the long press, so onItemClick does not also open the statement.
        return true;
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        // Every reply, whatever its code, closes the loading dialog and stops the pull spinner
        // before the code is checked.
        DialogFactory.dialogDismiss(this, dialog);
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:
                httpBackInfo(msg.obj.toString());
                break;
            case 404:
                // On a network failure load more is re-enabled so the user can retry by scrolling,
                // the rows already loaded stay, and the no-data label shows only when nothing was
                // loaded.
                listView.onLoadMoreComplete();
                listView.setOnCanLoadMore(true);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
        }
    }

    /*
     * 适配器
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
        /**
         * Binds one row per carrier and owns the amount popup and the save request; it reads and
         * writes the activity's ftype, currentPos, dialog, params and ispay.
         */
        private Context context;
        /**
         * The same List object as the activity's list, so rows the activity adds, clears or
         * removes show here after notifyDataSetChanged.
         */
        private List<Entity_Work> list;
        /**
         * A separate handler, so save replies reach this adapter's handlerMessage and not the
         * activity's httpBackInfo.
         */
        private HandlerUtils.HandlerHolder handlerHolder = null;
        private EditText minPrice;
        private TextView minUnit, savePop, typename;
        private PopupWindow popupWindow;
        /**
         * Holds the amount confirmed in the popup until the reply arrives, so savePriceBackInfo
         * applies the same value that was sent.
         */
        private String pizhunmoney = "";

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Work> list) {
            this.context = context;
            this.list = list;
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            // The popup is built once per adapter, and a new adapter is created on every page-1
            // load.
            popupInit();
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
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.head = (ImageView) convertView.findViewById(R.id.head);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.name);
                holder.text3 = (TextView) convertView.findViewById(R.id.money);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so visibility is reset on every bind and not only when the view
            // is inflated.
            holder.head.setVisibility(View.GONE);
            holder.img.setVisibility(View.VISIBLE);

            holder.text2.setText(list.get(position).getLogistics());
            if (!Utils.isEmpty(ftype) && ftype.equals("fahuoyuan")) {
                holder.text1.setVisibility(View.GONE);

            } else {
                // A positive unarranged amount (money2) gives a blue pay button; zero or negative
                // gives a grey prepay button. typename belongs to the single shared popup, so each
                // bind overwrites it, and the click handler sets it again for the tapped row.
                if (Double.parseDouble(list.get(position).getMoney2()) > 0) {
                    holder.text1.setBackgroundResource(R.color.common_blue);
                    holder.text1.setText("发起支付");
                    typename.setText("本次发起支付");
                } else {
                    holder.text1.setBackgroundResource(R.color.grey_text);
                    holder.text1.setText("发起预付");
                    typename.setText("本次发起预付");
                }
                holder.text1.setVisibility(View.VISIBLE);
            }
            // A negative money2 shows its unarranged amount as 0, so "-50" is displayed as 0元;
            // other values are shown as they are.
            if (list.get(position).getMoney2().contains("-")) {
                holder.text3.setText("应付款:" + list.get(position).getMoney1() + "元\n未安排支付金额:0元" +
                        "\n支付批准中金额:" + list.get(position).getMoney3() + "元\n支付中金额:" + list.get(position).getMoney4() + "元");
            } else {
                holder.text3.setText("应付款:" + list.get(position).getMoney1() + "元\n未安排支付金额:" + list.get(position).getMoney2() +
                        "元\n支付批准中金额:" + list.get(position).getMoney3() + "元\n支付中金额:" + list.get(position).getMoney4() + "元");
            }
            holder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adapter positions are already list indices, so unlike the ListView callbacks
                    // nothing is subtracted here.
                    currentPos = position;
                    Utils.toggleInput(context);
                    String money = list.get(position).getMoney2();
                    if (Double.parseDouble(money) > 0) {
                        typename.setText("本次发起支付");
                    } else {
                        typename.setText("本次发起预付");
                    }
                    typename.setVisibility(View.VISIBLE);
                    // The popup is pre-filled with the row's money2, which showPop raises to 0 if
                    // it is negative.
                    showPop(v, money, "元");

                }
            });

            return convertView;
        }

        class ViewHolder {

            ImageView img, head;
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;

        }

        /**
         * 初始化修改金额弹窗
         */
        private void popupInit() {
            // Inflated once; minPrice, minUnit and typename are reused by showPop and by the save
            // listener for every row.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            minPrice = (EditText) view.findViewById(R.id.minPrice);
            minUnit = (TextView) view.findViewById(R.id.minUnit);
            savePop = (TextView) view.findViewById(R.id.save);
            typename = (TextView) view.findViewById(R.id.typename);


            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A non-null background lets outside touches dismiss the popup. Focusable plus
            // INPUT_METHOD_NEEDED lets the amount field receive the soft keyboard, and
            // ADJUST_RESIZE keeps the popup above it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();
            savePop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // An empty field and a value equal to zero, such as "0" or "0.00", are both
                    // refused before the confirmation dialog is shown.
                    if (Utils.isEmpty(minPrice.getText().toString())) {
                        DialogFactory.showDialog(context, "不能为空");
                        return;
                    }
                    if (Double.parseDouble(minPrice.getText().toString()) == 0) {
                        DialogFactory.showDialog(context, "不能为0");
                        return;
                    }
                    Dialog_Center dialog_center = new Dialog_Center(context, "确定要保存吗？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Stored in the activity's dialog field so this adapter's
                            // handlerMessage can dismiss it when the reply arrives.
                            dialog = DialogFactory.loadDialogBlack(context, getString(R.string.isloading));
                            // Captured before the request is sent; savePriceBackInfo later applies
                            // this value to the row at currentPos.
                            pizhunmoney = minPrice.getText().toString();
                            savePriceHttp();
                            Utils.hideInput(context, v);
                            popupWindow.dismiss();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            });
        }

        private void showPop(View v, String price, String netJixuUnit) {
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            minPrice.requestFocus();
            // A negative price is shown as 0, so "-20" opens the popup with "0".
            if (Double.parseDouble(price) < 0) {
                price = "0";
            }
            minPrice.setText(price);
            // Puts the cursor after the pre-filled amount so the user can edit it straight away.
            minPrice.setSelection(minPrice.getText().toString().length());
            minUnit.setText(netJixuUnit);
            minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Only digits and the decimal point can be typed.
            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//输入框，输入类型
            Utils.setPoint(minPrice, 2);
        }

        @Override
        public void handlerMessage(Message msg) {
            // Uses the activity's ispay, so save replies that arrive after onDestroy are ignored.
            if (!ispay) {
                return;
            }
            DialogFactory.dialogDismiss(Activity_WiuLiu_Kuaiji_YueJie.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // Save replies use code 202, which keeps them apart from the list reply's 200.
                case 202:
                    savePriceBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_WiuLiu_Kuaiji_YueJie.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }


        //    提交本次付款金额
        private void savePriceHttp() {
            // A new helper bound to this adapter's handler is made for each save and is not
            // stored, so onDestroy's httpFinish does not reach it.
            XutilsHttpUtil xhu = new XutilsHttpUtil(context, handlerHolder);
            // Reuses the activity's params field, replacing the list request's parameters.
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            // The carrier comes from currentPos, which the row button set when it opened the
            // popup.
            params.addQueryStringParameter("logisticsid", list.get(currentPos).getLogisticsid());
            params.addQueryStringParameter("money", pizhunmoney);
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Yuejieyunfei_Pzfk&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

        }

        private void savePriceBackInfo(String data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jsonObject.getString("msg"));
                    return;
                }
                // On success the amount moves from the row's unarranged money2 to its
                // approval-pending money3, changing only the local copy without fetching the list
                // again.
                list.get(currentPos).setMoney2(Utils.sub(list.get(currentPos).getMoney2(), pizhunmoney));
                list.get(currentPos).setMoney3(Utils.add(list.get(currentPos).getMoney3(), pizhunmoney));

                // Notifies through the activity's adapter field, which points to the adapter
                // created by the latest page-1 load.
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // On a parse failure the row's amounts stay unchanged even though the request was
                // sent.
                System.out.println(e.toString());
                DialogFactory.showToast(context, "数据解析失败");
            }
        }

    }

}
