/*
 * Shows a cashier list screen whose title, requests and list adapter are all chosen by the "src"
 * intent extra. initDate first creates the message holder, then reads the extras, builds the
 * options dialog and posts an initial load chosen by src. Pull-to-refresh and load-more repeat
 * that same choice. Each request builds fresh RequestParams and a fresh XutilsHttpUtil bound to
 * handlerHolder, and every reply comes back through handlerMessage, which picks a parser by
 * msg.what. The parsers fill the shared list (or list_zdf for the entertainment-fee view) and
 * install or refresh an adapter, so list, currentPage, nextPage and pClickpos are shared by the
 * loading, clicking and result-handling paths.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Cashier;
import com.pelreren.pelreren.adapter.Adapter_Cashier_Common;
import com.pelreren.pelreren.adapter.Adapter_Expense_List;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_Wuliu_DuiZhangDan;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Sale_Slip;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object acts as click listener for the header views, item-click and load-more listener for
 * the list, and receiver of every HTTP reply through HandlerHolder.
 */
public class Activity_Cashier_RecOrPay_Info extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView titlename;
    private TextView nodata;
    private TextView search;
    /**
     * params and xhu are replaced on every request, so xhu only ever refers to the most recent
     * request, and that is the one onDestroy finishes.
     */
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private ImageView imgAdd;
    private ImageView imgSearch;
    private ImageView editDel;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshAndLoadMoreListView listView;
    private LinearLayout searchLayout;
    private LinearLayout layout1;
    /**
     * Loading dialog shown before some requests; handlerMessage dismisses it on any reply while
     * ispay is true.
     */
    private Dialog dialog;
    /**
     * Page asked for by the latest getOrder call; httpBackInfo reads it to choose between clearing
     * and appending, and between a new adapter and notifyDataSetChanged.
     */
    private int currentPage = 1;
    private Adapter_Cashier adapter;
    private Adapter_Cashier_Common adapter_common;
    private Adapter_Expense_List adapter_zdf;
    private EditText searchEdit;
    private TextView tableTitle;
    private TextView tableTitle2;
    /**
     * Backing list handed to whichever Adapter_Cashier or Adapter_Cashier_Common is installed, so
     * edits made here show after a notify call.
     */
    private List<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    /**
     * Holds only the rows parsed from the latest reply; for paged loads its size decides whether
     * more pages can be loaded.
     */
    private List<Entity_Cashier> listtemp = new ArrayList<Entity_Cashier>();
    /**
     * Kept apart from list because the entertainment-fee reply parses into Entity_Work rather than
     * Entity_Cashier.
     */
    private ArrayList<Entity_Work> list_zdf = new ArrayList<Entity_Work>();
    /**
     * Chooses the title, which requests run on load, refresh and load-more, and which adapter mode
     * is used.
     */
    private String src;
    /**
     * Index into list of the last tapped row; onItemClick sets it, and isread and onActivityResult
     * case 1 read it.
     */
    private int pClickpos;
    private String customerid;
    private String wlid;
    private String cardid = "", cardnum = "", cardname = "", bankname = "";//相关账户
    private String logistics;
    /**
     * Page to ask for on the next load-more, recomputed from the total row count after each paged
     * reply.
     */
    private int nextPage;
    private String orderid = "";
    private String sxf; //手续费
    private Dialog_List dialog_list;
    /**
     * Filled only for the "jilu_shouxufei" source, where it supplies the header text.
     */
    private Entity_Cashier.Entity_TiChengChaJia entity;
    //选择框
    private ArrayList<Entity_Sign> select_list = new ArrayList<Entity_Sign>();
    private String selectArray[] = {"查看物流应收款"};
    /**
     * Labels for the menu opened by imgAdd; the "chuna_shoukuan" source shows only the first one.
     */
    private String moreArray[] = {"展开全部未读", "代收未到分类"};
    /**
     * Created in initDate; every XutilsHttpUtil gets it so replies are delivered to
     * handlerMessage, and onDestroy clears its pending messages.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so that replies arriving after the screen closes no longer touch
     * its views.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle bundle) {
        // The inflated layout is kept in view, which findViewById later searches for the search
        // bar widgets.
        view = inflater.inflate(R.layout.activity_cashier, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        titlename = (TextView) findViewById(R.id.titleName);
        tableTitle = (TextView) findViewById(R.id.tableTitle);
        tableTitle2 = (TextView) findViewById(R.id.tableTitle2);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        search = (TextView) findViewById(R.id.search);
        searchLayout = view.findViewById(R.id.searchLayout);
        layout1 = view.findViewById(R.id.layout1);
        editDel = view.findViewById(R.id.searchDel);
        searchEdit = view.findViewById(R.id.searchEdit);
        searchEdit.setHint("请输入订单号、物流单号或收货人");
    }

    @Override
    protected void setListener() {
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        back.setOnClickListener(this);
        // The list's own pull-to-refresh is turned off because swipeRefreshLayout handles refresh;
        // load-more stays enabled.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initDate() {
        // The holder must exist before swipeRefreshInit posts the first request, and getIntentData
        // must run before it because the posted runnable branches on src.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        initDialog();
        swipeRefreshInit();
    }

    private void getIntentData() {
        // Every later branch in this class compares against this value.
        src = getIntent().getStringExtra("src");
        // Exact matches are tested first; the "!src.contains("pay")" branch then takes any other
        // non-pay source such as "receive_daishou" or "receive_client", and the final else takes
        // the pay sources.
        if (src.equals("jilu_xianjinzhang")) {
            orderid = getIntent().getStringExtra("id");
            titlename.setText("现金代收已到");
        } else if (src.equals("jilu_shouxufei")) {
            orderid = getIntent().getStringExtra("id");
            logistics = getIntent().getStringExtra("logistics");
            sxf = getIntent().getStringExtra("sxf");
            entity = (Entity_Cashier.Entity_TiChengChaJia) getIntent().getSerializableExtra("data");
            imgAdd.setVisibility(View.GONE);
            imgSearch.setVisibility(View.GONE);
            titlename.setText("手续费");
            layout1.setVisibility(View.VISIBLE);
            // The order ids are one comma-separated string, and the length of the split array is
            // shown as the number of orders collected in the batch.
            String str[] = Utils.strToArray(entity.getOrderid(), ",");
            // Math.abs makes a stored amount such as "-120.5" appear as 120.5 in the header.
            tableTitle.setText(logistics + "\t批量代收" + str.length + "单,共收款:" + Math.abs(Double.parseDouble(entity.getMoney())) + "元\n手续费:" + sxf + ",收款方式:" + entity.getReceipttype() + "\n收款账户:" + entity.getAccountname() + "\n收款人:" + entity.getCreatename() + "\t" + entity.getCreatedate());
            tableTitle.setTextColor(getResources().getColor(R.color.grey_text));
            tableTitle.setVisibility(View.VISIBLE);
            tableTitle2.setVisibility(View.GONE);
        } else if (src.equals("chuna_shoukuan")) {
            logistics = getIntent().getStringExtra("logistics");
            customerid = getIntent().getStringExtra("customerid");
            wlid = getIntent().getStringExtra("wlid");
            // A name that already contains "物流" gets only "应收款" appended, so the word is not
            // repeated in the title.
            if (logistics.contains("物流")) {
                titlename.setText(logistics + "应收款");
            } else {
                titlename.setText(logistics + "物流应收款");
            }
        } else if (!src.contains("pay")) {
            logistics = getIntent().getStringExtra("logistics");
            customerid = getIntent().getStringExtra("customerid");
            wlid = getIntent().getStringExtra("wlid");
            // With no logistics name, the title falls back to the generic customer receivable
            // text.
            if (!Utils.isEmpty(logistics)) {
                if (logistics.contains("物流")) {
                    titlename.setText(logistics + "应收款");
                } else {
                    titlename.setText(logistics + "物流应收款");
                }
            } else {
                titlename.setText("客户应收款");
            }
        } else {
            // Pay sources hide the options menu button; their titles are set only for the two pay
            // values matched below.
            imgAdd.setVisibility(View.GONE);
            if (src.equals("pay_client_yunfei")) {
                titlename.setText("现付运费");
            } else if (src.equals("pay_client_zhaodaifei")) {
                titlename.setText("报销招待费");
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        } else if (view == imgSearch) {
            // Closing the search bar clears the keyword and reloads page 1, so the list goes back
            // to the unfiltered result.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, view);
                // The dialog is assigned before the request so the reply in handlerMessage can
                // dismiss it.
                dialog = DialogFactory.loadDialogBlack(Activity_Cashier_RecOrPay_Info.this, getString(R.string.isloading));
                getOrder(1);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }

        } else if (view == imgAdd) {
            // The menu is rebuilt on every tap so entries never accumulate between openings.
            select_list.clear();
            if (src.equals("chuna_shoukuan")) {
                // The loop runs once and adds two rows: the first moreArray entry with id "0", and
                // the statement entry with no id.
                for (int i = 0; i < 1; i++) {
                    Entity_Sign entity = new Entity_Sign();
                    entity.setId(i + "");
                    entity.setName(moreArray[i]);
                    select_list.add(entity);
                    entity = new Entity_Sign();
                    entity.setName("查看对账单");
                    select_list.add(entity);
                }
            } else {
                // Other sources get both moreArray entries with ids "0" and "1", followed by the
                // statement entry with no id.
                for (int i = 0; i < moreArray.length; i++) {
                    Entity_Sign entity = new Entity_Sign();
                    entity.setId(i + "");
                    entity.setName(moreArray[i]);
                    select_list.add(entity);
                }
                Entity_Sign entity = new Entity_Sign();
                entity.setName("查看对账单");
                select_list.add(entity);
            }
            // The chosen row is handled by the listener set up in initDialog, which matches on the
            // name rather than the id.
            dialog_list.dialogInit(select_list);
        } else if (view == editDel) {
            searchEdit.setText("");
        } else if (view == search) {
            // getOrder reads the keyword straight from searchEdit, so the typed text filters this
            // page-1 load.
            dialog = DialogFactory.loadDialogBlack(Activity_Cashier_RecOrPay_Info.this, getString(R.string.isloading));
            getOrder(1);
        }
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // The runnable is posted so it runs from the message queue after this setup, and
        // setRefreshing(true) then shows the spinner while the first load runs.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                // "receive_daishou" and "chuna_shoukuan" also fetch the header totals alongside
                // page 1; the two "jilu" sources load page 1 only, and the remaining sources load
                // their whole list in one request.
                if (src.equals("receive_daishou")) {
                    getOrder(1);
                    getTopAllMoney();
                } else if (src.equals("receive_client")) {
                    getClientReceivable();
                } else if (src.equals("pay_client_yunfei")) {
                    findBaoxiaoYunFei();
                } else if (src.equals("pay_client_zhaodaifei")) {
                    findBaoxiaozhaodaifei();
                } else if (src.equals("jilu_xianjinzhang")) {
                    getOrder(1);
                } else if (src.equals("jilu_shouxufei")) {
                    getOrder(1);
                } else if (src.equals("chuna_shoukuan")) {
                    getOrder(1);
                    getTopAllMoney();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list footer is removed before the reload starts over from the first page or
                // the full list.
                listView.removeFooter();
                if (src.equals("receive_daishou")) {
                    getOrder(1);
                    getTopAllMoney();
                } else if (src.equals("receive_client")) {
                    getClientReceivable();
                } else if (src.equals("pay_client_yunfei")) {
                    findBaoxiaoYunFei();
                } else if (src.equals("pay_client_zhaodaifei")) {
                    findBaoxiaozhaodaifei();
                } else if (src.equals("jilu_xianjinzhang")) {
                    getOrder(1);
                } else if (src.equals("jilu_shouxufei")) {
                    getOrder(1);
                } else if (src.equals("chuna_shoukuan")) {
                    getOrder(1);
                    getTopAllMoney();
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void initDialog() {
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // The "展开全部未读" entry is passed over here; the other two names open the
                // uncollected-classification screen with src "2", or the logistics statement for
                // wlid with ftype "1" and the current year-month.
                if (!name.equals("展开全部未读")) {
                    if (name.equals("代收未到分类")) {
                        Intent intent = new Intent(Activity_Cashier_RecOrPay_Info.this, Activity_Cashier_DaiShouWeiDao.class);
                        intent.putExtra("src", "2");
                        intent.putExtra("name", logistics);
                        startActivity(intent);
                    } else if (name.equals("查看对账单")) {
                        Intent intent = new Intent(Activity_Cashier_RecOrPay_Info.this, Activity_Table_Wuliu_DuiZhangDan.class);
                        intent.putExtra("name", logistics);
                        intent.putExtra("id", wlid);
                        intent.putExtra("ftype", "1");
                        intent.putExtra("month", Utils.getCurrentTime_YM());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Builds select_list from selectArray, using each index as the entry id.
     */
    private void initSelectList() {
        select_list.clear();
        for (int i = 0; i < selectArray.length; i++) {
            Entity_Sign entity = new Entity_Sign();
            entity.setId(i + "");
            entity.setName(selectArray[i]);
            select_list.add(entity);
        }
    }

    //获取应收款物流列表或代收款订单列表
    private void getOrder(int currentPage) {
        // Stored before the request is sent, because httpBackInfo runs later and reads this field
        // to know which page the reply belongs to.
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("logisticsname", logistics);
        params.addQueryStringParameter("kw", searchEdit.getText().toString().trim());
        // maxid carries the page number, and fcount "15" matches the page size that httpBackInfo
        // checks against.
        params.addQueryStringParameter("maxid", this.currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("senddatetype", "3");
        params.addQueryStringParameter("isprinted", "100");
        params.addQueryStringParameter("sendtype", "0");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Order_Sendinfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String info) {
        try {
            JSONObject object = new JSONObject(info);
            String state = object.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Cashier_RecOrPay_Info.this, object.getString("msg"));
            } else {
                // Page 1 replaces the rows; any later page is appended to them.
                if (currentPage == 1) {
                    list.clear();
                }
                Type listType = new TypeToken<List<Entity_Cashier>>() {
                }.getType();
                JSONObject obj = object.getJSONObject("data");
                // Rows are nested under data.detail, unlike the other list replies, which put the
                // array directly under data.
                listtemp = new Gson().fromJson(obj.getString("detail"), listType);
                list.addAll(listtemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    //不足一页时不再加载更多
                    if (listtemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // A new adapter is built only for page 1, with a mode string chosen by src; later
                // pages reuse it because they only grew the same list.
                if (currentPage == 1) {
                    if (src.equals("chuna_shoukuan")) {
                        adapter = new Adapter_Cashier(Activity_Cashier_RecOrPay_Info.this, list, "chuna_pay");
                        listView.setAdapter(adapter);
                    } else if (src.equals("jilu_shouxufei")) {
                        adapter = new Adapter_Cashier(Activity_Cashier_RecOrPay_Info.this, list, "jilu_shouxufei");
                        listView.setAdapter(adapter);
                    } else {
                        adapter = new Adapter_Cashier(Activity_Cashier_RecOrPay_Info.this, list, "pay");
                        listView.setAdapter(adapter);
                    }
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // For example, 30 rows in total gives ceil(30/15)+1 = 3, and 31 rows gives
                // ceil(2.07)+1 = 4.
                nextPage = (int) Math.ceil((double) list.size() / 15.0) + 1;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        // Paged sources ask for nextPage; the other three sources reload their full list, and
        // sources not listed here do nothing on load-more.
        if (src.equals("receive_daishou")) {
            getOrder(nextPage);
        } else if (src.equals("receive_client")) {
            getClientReceivable();
        } else if (src.equals("pay_client_yunfei")) {
            findBaoxiaoYunFei();
        } else if (src.equals("pay_client_zhaodaifei")) {
            findBaoxiaozhaodaifei();
        } else if (src.equals("chuna_shoukuan")) {
            getOrder(nextPage);
        } else if (src.equals("jilu_shouxufei")) {
            getOrder(nextPage);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is shifted by one to index list; the range check below drops taps that fall
        // outside list, such as position 0.
        pClickpos = position - 1;
        // For this source a tap opens the sales slip screen without extras, whichever row was
        // tapped.
        if (src.equals("chuna_shoukuan")) {
            //开票
            Intent intent = new Intent();
            intent.setClass(Activity_Cashier_RecOrPay_Info.this, Activity_Sale_Slip.class);
            startActivity(intent);
        } else if (adapter != null && pClickpos >= 0 && pClickpos < list.size()) {
            // Only unread rows go to the server; the flag is set locally first so
            // notifyDataSetChanged redraws the row as read at once.
            if (list.get(pClickpos).getIsread().equals("false")) {
                list.get(pClickpos).setIsread("true");
                isread();
            }
            adapter.notifyDataSetChanged();
        }
    }

    //单条点击read设置
    private void isread() {
        xhu = new XutilsHttpUtil(Activity_Cashier_RecOrPay_Info.this, handlerHolder);
        params = new RequestParams();
        // Reads pClickpos, so it must be called right after onItemClick sets that index.
        params.addQueryStringParameter("orderid", list.get(pClickpos).getId());
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_RecOrPay_Info.this));
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //客户应收款
    private void getClientReceivable() {
        // The whole customer list comes back in one request, with no page or keyword parameters.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("logistics", logistics);
        params.addQueryStringParameter("customerid", customerid);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_CustomerOrder&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //客户应收款数据
    private void httpClientInfo(String info) {
        try {
            JSONObject object = new JSONObject(info);
            String state = object.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Cashier_RecOrPay_Info.this, object.getString("msg"));
            } else {
                Type listType = new TypeToken<List<Entity_Cashier>>() {
                }.getType();
                // The list is cleared on every reply because this source is never paged.
                list.clear();
                listtemp = new Gson().fromJson(object.getString("data"), listType);
                list.addAll(listtemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                adapter = new Adapter_Cashier(Activity_Cashier_RecOrPay_Info.this, list, "client");
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every case below reads extras from data, so a result without data is ignored.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Case 1 copies the chosen bank account into the tapped row under every field name
                // the adapters might read; pay sources show adapter_common, the others adapter.
                list.get(pClickpos).setBankname(data.getStringExtra("bankname"));
                list.get(pClickpos).setBankaccount(data.getStringExtra("cardnum"));
                list.get(pClickpos).setBankaccountid(data.getStringExtra("cardid"));
                list.get(pClickpos).setBankaccountname(data.getStringExtra("cardname"));
                list.get(pClickpos).setAccountname(data.getStringExtra("cardname"));
                list.get(pClickpos).setBankcardid(data.getStringExtra("cardid"));
                list.get(pClickpos).setCardnum(data.getStringExtra("cardnum"));
                if (!src.contains("pay")) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter_common.notifyDataSetChanged();
                }
                break;
            case 6: //修改
                // The header totals are fetched again because the edited amount changes them.
                getTopAllMoney();
                // The old allmoney is read before setAllmoney overwrites it; the Utils.sub value
                // of old and returned amounts is then applied to agencyprice, so swapping the last
                // two setters would change the result.
                String sub = Utils.sub(list.get(Integer.parseInt(data.getStringExtra("pos"))).getAllmoney(), data.getStringExtra("data"));
                String agency = Utils.sub(list.get(Integer.parseInt(data.getStringExtra("pos"))).getAgencyprice(), sub);
                list.get(Integer.parseInt(data.getStringExtra("pos"))).setAgencyprice(agency);
                list.get(Integer.parseInt(data.getStringExtra("pos"))).setAllmoney(data.getStringExtra("data"));
                adapter.notifyDataSetChanged();
                break;
            case 10://删除
                // Case 10 drops the row at the returned position without reloading from the
                // server.
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                adapter.notifyDataSetChanged();
                break;
        }
    }

    //现付运费
    private void findBaoxiaoYunFei() {
        xhu = new XutilsHttpUtil(Activity_Cashier_RecOrPay_Info.this, handlerHolder);
        params = new RequestParams();
        // Only the company id is sent; the whole list comes back in one request.
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Cashier_RecOrPay_Info.this));
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=FindBaoxiaoxianfuyunfei&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpYunFeiData(String info) {
        try {
            JSONObject object = new JSONObject(info);
            String state = object.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Cashier_RecOrPay_Info.this, object.getString("msg"));
            } else {
                Type listType = new TypeToken<List<Entity_Cashier>>() {
                }.getType();
                list.clear();
                listtemp = new Gson().fromJson(object.getString("data"), listType);
                list.addAll(listtemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // src is passed as the adapter mode, so the adapter can tell which pay source it
                // is showing.
                adapter_common = new Adapter_Cashier_Common(Activity_Cashier_RecOrPay_Info.this, list, src);
                listView.setAdapter(adapter_common);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //招待费
    private void findBaoxiaozhaodaifei() {
        xhu = new XutilsHttpUtil(Activity_Cashier_RecOrPay_Info.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_RecOrPay_Info.this));
        // A fixed first page of up to 50 rows with state "1" and no keyword; load-more for this
        // source repeats the same request.
        params.addQueryStringParameter("fcount", "50");
        params.addQueryStringParameter("kw", "");
        params.addQueryStringParameter("state", "1");
        params.addQueryStringParameter("maxid", "1");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=FindZhaodaifei&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //招待费
    private void operateZDF(String info) {
        try {
            JSONObject object = new JSONObject(info);
            String state = object.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Cashier_RecOrPay_Info.this, object.getString("msg"));
            } else {
                Type listType = new TypeToken<List<Entity_Work>>() {
                }.getType();
                // Replaces list_zdf only; list keeps whatever rows it held before.
                list_zdf = new Gson().fromJson(object.getString("data"), listType);
                if (list_zdf.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                adapter_zdf = new Adapter_Expense_List(Activity_Cashier_RecOrPay_Info.this, list_zdf, "chuna");
                listView.setAdapter(adapter_zdf);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //展示 应收款  代收款 合计金额
    private void getTopAllMoney() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("logistics", logistics);
        // Uses the same senddatetype "3" as getOrder, so the totals cover the rows that getOrder
        // loads.
        params.addQueryStringParameter("senddatetype", "3");
        xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Find_FinanceAllmoneyOrderBySenddate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void backTopAllMoney(String info) {
        try {
            JSONObject object = new JSONObject(info);
            String state = object.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Cashier_RecOrPay_Info.this, object.getString("msg"));
            } else {
                JSONObject o = object.getJSONObject("data");
                String allmoney = o.getString("allmoney");//应收款余额
                String agencyprice = o.getString("agencyprice");//代收合计
                // layout1 is made visible only when allmoney is non-empty; otherwise the texts are
                // set to zero and their visibility is left unchanged.
                if (!Utils.isEmpty(allmoney)) {
                    layout1.setVisibility(View.VISIBLE);
                    tableTitle.setText("应收剩余: " + Utils.get2PointNum(allmoney) + "元");
                    tableTitle2.setText("代收合计: " + Utils.get2PointNum(agencyprice) + "元");
                    tableTitle2.setVisibility(View.VISIBLE);
                    tableTitle.setVisibility(View.VISIBLE);
                } else {
                    tableTitle.setText("应收剩余: 0.0元");
                    tableTitle2.setText("代收合计: 0.0元");
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending replies are dropped, ispay blocks any message still arriving, and the latest
        // request is finished.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    //所有未读变已读
    public void allHasReadHttp() {
        // Does nothing until a list adapter exists; ftype "5" is sent along with the company and
        // user ids.
        if (adapter == null) {
            return;
        }
        dialog = DialogFactory.loadDialogBlack(Activity_Cashier_RecOrPay_Info.this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("ftype", "5");
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void allHasReadBackInfo(String info) {
        try {
            JSONObject object = new JSONObject(info);
            String state = object.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Cashier_RecOrPay_Info.this, object.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Any message dismisses the loading dialog before being handled by its code.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 207:
                    DialogFactory.dialogDismiss(Activity_Cashier_RecOrPay_Info.this, dialog);
                    allHasReadBackInfo(msg.obj.toString());
                    break;
                // 200 parses the paged order list, 202 the customer list, 203 the freight list,
                // 204 the entertainment-fee list, 207 the mark-read reply and 208 the totals; only
                // list replies stop the spinner, since 208 runs alongside a list request.
                case 200://订单列表
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 204:
                    swipeRefreshLayout.setRefreshing(false);
                    operateZDF(msg.obj.toString());
                    break;
                case 208:
                    backTopAllMoney(msg.obj.toString());
                    break;
                case 202:
                    swipeRefreshLayout.setRefreshing(false);
                    httpClientInfo(msg.obj.toString());
                    break;
                case 203:
                    swipeRefreshLayout.setRefreshing(false);
                    httpYunFeiData(msg.obj.toString());
                    break;
                // 404 resets both the spinner and the load-more footer, so the user can retry, and
                // shows the network toast.
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    DialogFactory.showToast(Activity_Cashier_RecOrPay_Info.this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }
}
