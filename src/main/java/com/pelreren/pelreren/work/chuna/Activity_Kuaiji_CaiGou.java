/*
 * Lists one supplier's ledger entries, fetched from the server in pages of 15. The entries appear
 * as a payment log when the src extra is "1" and as a statement otherwise. initDate reads the
 * extras and requests page 1. XutilsHttpUtil delivers each reply through handlerHolder to
 * handlerMessage, which passes successful bodies to httpBackInfo to merge into list and refresh
 * the adapter. Swipe refresh reloads page 1 and load-more requests nextPage, both through
 * getSortListHttp, whose currentPage decides whether the list is replaced or extended. The
 * add-button menu opens an adjustment screen, a statement view of this same activity, or the
 * approval log.
 */
package com.pelreren.pelreren.work.chuna;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_ChuRuKu_ByNum;
import com.pelreren.pelreren.work.kuaiji.Activity_Order_Changeinorout;
import com.pelreren.pelreren.work.kuaiji.Activity__Gys_ZhiFu_Info;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供应商对账单 / 付款日志列表
 */

public class Activity_Kuaiji_CaiGou extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private PullRefreshAndLoadMoreListView listView;
    /**
     * Page to request on the next load-more, recomputed in httpBackInfo from the number of rows
     * held; e.g. 30 rows gives ceil(30/15) + 1 = 3.
     */
    private int nextPage;
    private ImageView back, imgAdd, imgSearch;
    private TextView titleName;
    private TextView nodata;

    private TextView text1, text2, text3;

    private RequestParams params;

    /**
     * Page number of the request in flight, set by getSortListHttp and read by httpBackInfo: 1
     * clears list and installs a new adapter, and anything higher appends.
     */
    private int currentPage = 1;
    private String ftype = "0", logistics = "";

    private SwipeRefreshLayout swipeRefreshLayout;

    private XutilsHttpUtil xhu = null;

    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<>(); // 当前页返回的数据
    /**
     * All rows shown so far across pages; the adapter holds this same list instance, so appending
     * to it and calling notifyDataSetChanged is enough for later pages.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>();
    /**
     * Menu entries for dialog_list, rebuilt from moreArray or more2Array on each tap of imgAdd.
     */
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();

    private Adapter_Cashier_YingShou_Client adapter;
    private Dialog_List dialog_list;
    private Entity_Sign entity_sign;
    /**
     * src selects the view: "1" is the payment log, "2" the statement, and anything else the plain
     * supplier view. money is the balance passed on to the adjustment and statement screens and is
     * replaced by the value an adjustment returns; hname repeats name for those extras.
     */
    private String userid, name, hname, money = "0", src = "";
    private TextView tableTitle;
    private EditText searchEdit;
    private ImageView editDel;
    private TextView search;
    private LinearLayout searchLayout, titleLayout;
    /**
     * Menu labels; itemClick in setListener dispatches by comparing the picked name to these exact
     * strings, so a label changed here must be changed there too.
     */
    private String[] moreArray = {"账目调整"};
    private String[] more2Array = {"会计对账单", "支付批准日志"};
    private int currentpos;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores replies that arrive after the screen is gone.
     */
    private boolean ispay = true;
    private String ywyid, ywyname;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);

        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);

        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);

        tableTitle = (TextView) view.findViewById(R.id.tableTitle);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        search = (TextView) view.findViewById(R.id.search);
        imgSearch.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        // Pull-to-refresh on the list itself is turned off; refreshing is handled by the
        // SwipeRefreshLayout set up in swipeRefreshInit, while the list keeps only load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);

        listView.setOnItemClickListener(this);

        swipeRefreshInit();

        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String itemCode, String itemName) {

                // Each menu pick is matched by its label. The adjustment screen is started for
                // result with request code 1 so onActivityResult can pick up the new balance; the
                // statement pick reopens this activity with src "2"; the approval-log pick opens
                // the supplier approval record screen.
                if (itemName.equals("账目调整")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Kuaiji_CaiGou.this, Activity_Order_Changeinorout.class);
                    intent.putExtra("type", "caigou");
                    intent.putExtra("id", userid);
                    intent.putExtra("name", hname);
                    intent.putExtra("yuanmoney", money);
                    startActivityForResult(intent, 1);
                } else if (itemName.equals("会计对账单")) {

                    Intent intent = new Intent();
                    intent.setClass(Activity_Kuaiji_CaiGou.this, Activity_Kuaiji_CaiGou.class);
                    intent.putExtra("userid", userid);
                    intent.putExtra("name", hname);
                    intent.putExtra("money", money);
                    intent.putExtra("src", "2");
                    startActivity(intent);

                } else if (itemName.equals("支付批准日志")) {

                    // 进入供应商支付批准记录

                    Intent intent = new Intent();
                    intent.setClass(Activity_Kuaiji_CaiGou.this, Activity__Gys_ZhiFu_Info.class);
                    intent.putExtra("userid", userid);
                    intent.putExtra("name", hname);
                    startActivity(intent);

                }

            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// 设置圆圈的大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted rather than set directly so the spinner shows once the layout is attached,
        // covering the first load that initDate starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always reloads from page 1, which clears list in httpBackInfo before the
                // new rows are added.
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Created before the first request because getSortListHttp hands this holder to
        // XutilsHttpUtil, which reports back through handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        Bundle bundle = getIntent().getExtras();
        // Without extras, src keeps its empty default, the title is left unset and the request
        // below still runs with type 0 and a null userid.
        if (bundle != null) {

            src = bundle.getString("src");
            userid = bundle.getString("userid");
            name = bundle.getString("name");
            hname = name;
            money = bundle.getString("money");

            // Title and add button follow src: the payment log ("1") and the default view show the
            // add menu, while the statement ("2") hides it.
            if (!Utils.isEmpty(src) && src.equals("1")) {
                titleName.setText(name + "付款日志");
                imgAdd.setVisibility(View.VISIBLE);
            } else if (!Utils.isEmpty(src) && src.equals("2")) {
                titleName.setText(name + "对账单");
                imgAdd.setVisibility(View.GONE);
            } else {
                imgAdd.setVisibility(View.VISIBLE);
                titleName.setText(name);
            }

        }

        getSortListHttp(1);
    }

    private void getSortListHttp(int currentPage) {
        // Stored before the request so httpBackInfo, which runs later from handlerMessage, knows
        // whether this reply starts a fresh list.
        this.currentPage = currentPage;
        // A new helper is made for each request; xhu keeps only the latest so onDestroy can finish
        // it.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("gysid", userid);
        // The payment log asks the server for type 1 entries; every other view asks for type 0.
        if (!Utils.isEmpty(src) && src.equals("1")) {
            params.addQueryStringParameter("type", "1");
        } else {
            params.addQueryStringParameter("type", "0");
        }

        // maxid carries the page number, and fcount carries the page size of 15 that httpBackInfo
        // uses to decide whether more pages exist.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindGysDzd&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * 解析后台返回的列表数据
     */
    private void httpBackInfo(String backResult) {
        // Replies with state "false" show the server's msg and stop the load-more footer, leaving
        // the current rows unchanged.
        try {

            JSONObject object = new JSONObject(backResult);
            String state = object.getString("state");
            if (state.equals("false")) {
                String msg = object.getString("msg");
                DialogFactory.showToast(this, msg);
                listView.onLoadMoreComplete();
                return;
            }

            // A first-page reply replaces everything held; later pages are appended below.
            if (currentPage == 1) {
                list.clear();
            }
            Type listType = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
            }.getType();
            Gson gson = new Gson();
            listTemp = gson.fromJson(object.getString("data"), listType);
            list.addAll(listTemp);
            // If the combined list is empty, the no-data text shows and the load-more flag is left
            // as it was. Otherwise a page shorter than 15 rows is taken as the last one; e.g. a
            // page of 7 rows turns load-more off, while a full page of 15 keeps it on.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }

            // Page 1 builds a new adapter over list; later pages only notify the adapter built for
            // page 1.
            if (currentPage == 1) {
                adapter = new Adapter_Cashier_YingShou_Client(this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            listView.onLoadMoreComplete();
            // nextPage counts the pages already filled, rounding up, plus one; e.g. 23 rows gives
            // ceil(23/15) = 2 and nextPage 3, while 45 rows gives 3 and nextPage 4.
            int size = list.size();
            double Ceil = Math.ceil(size / (double) 15);
            nextPage = ((int) Ceil) + 1;

        } catch (JSONException e) {
            // Malformed JSON is only printed to standard output.
            System.out.println(e.toString());
        }
    }

    // 上拉
    @Override
    public void onLoadMore() {
        // Requests the page computed at the end of the last successful parse.
        getSortListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {

        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // The search panel toggles. Closing it clears the text, hides the keyboard and reloads
            // page 1 under a loading dialog; opening it sets the hint, shows the keyboard and
            // focuses the field.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                getSortListHttp(1);
            } else {
                searchEdit.setHint("请输入收货人、订单号、物流单号");
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }

        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgAdd) {

            // Cleared first so repeated taps do not stack duplicate entries. The payment log
            // offers the statement and approval-log entries; every other view offers only the
            // adjustment entry.
            listselect.clear();
            int size;
            if (!Utils.isEmpty(src) && src.equals("1")) {
                size = more2Array.length;
                for (int i = 0; i < size; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(more2Array[i]);
                    listselect.add(entity_sign);
                }
            } else {
                size = moreArray.length;
                for (int i = 0; i < size; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(moreArray[i]);
                    listselect.add(entity_sign);
                }
            }

            dialog_list.dialogInit(listselect);

        } else if (v == search) {
            // Only acts while the search panel is open, reloading from page 1 under a loading
            // dialog.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                getSortListHttp(1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


        // The clicked position is one above the row index in list; e.g. a click at position 3
        // opens list.get(2).
        currentpos = i - 1;

        // Entry types 1 and 8 open the stock in/out detail for the entry's cgdid with flag "3",
        // and type 9 with flag "4"; other types do nothing on click. These are the same types for
        // which the adapter can show the img icon.
        if (list.get(currentpos).getType().equals("1") || list.get(currentpos).getType().equals("8")) {
            Intent intent = new Intent(Activity_Kuaiji_CaiGou.this, Activity_Product_ChuRuKu_ByNum.class);
            intent.putExtra("ftype", "0");
            intent.putExtra("flag", "3");
            intent.putExtra("num", list.get(currentpos).getCgdid());
            startActivity(intent);
        } else if (list.get(currentpos).getType().equals("9")) {

            Intent intent = new Intent(Activity_Kuaiji_CaiGou.this, Activity_Product_ChuRuKu_ByNum.class);
            intent.putExtra("ftype", "0");
            intent.putExtra("flag", "4");
            intent.putExtra("num", list.get(currentpos).getCgdid());
            startActivity(intent);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Results that carry no Intent are ignored, so neither branch below runs for them.
        if (data == null) {
            return;
        }
        //账目
        if (requestCode == 1 && resultCode == 1) {

            // The adjustment screen returns the new balance, which is kept in money so later menu
            // picks pass it on; the list is then reloaded from page 1 under a loading dialog.
            money = data.getStringExtra("money");
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            getSortListHttp(1);

        }
        // 回传结果并关闭本界面
        if (requestCode == 5) {
            // Passes the returned pinjie and data extras back together with ywyid and ywyname
            // under result code 5, then closes this screen.
            Intent intent = new Intent();
            intent.putExtra("ywyid", ywyid);
            intent.putExtra("ywyname", ywyname);
            intent.putExtra("pinjie", data.getStringExtra("pinjie"));
            intent.putExtra("data", data.getSerializableExtra("data"));
            setResult(5, intent);
            finish();
        }

    }

    /**
     * Renders one ledger entry per row. As a non-static inner class it reads the activity's src
     * and resources, so its wording follows the same view mode as the activity.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {

        private Context context;
        /**
         * The activity's own list instance, shared rather than copied, so rows appended there
         * appear after notifyDataSetChanged.
         */
        private List<Entity_Cashier.Entity_TiChengChaJia> list;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
            super();
            this.context = context;
            this.list = list;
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
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // Views are looked up once per inflated row and cached in a ViewHolder on the tag;
            // recycled rows reuse it.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.adapter_bank_flowing, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);

                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.text9 = (TextView) convertView.findViewById(R.id.text9);
                holder.text10 = (TextView) convertView.findViewById(R.id.text10);
                holder.text13 = (TextView) convertView.findViewById((R.id.text13));
                holder.text14 = (TextView) convertView.findViewById((R.id.text14));
                holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                holder.img = (ImageView) convertView.findViewById(R.id.img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Every recycled row is reset first: optional fields and img are hidden, and layout5
            // and the operator line are shown. Without this, a type 2 row's payment details or its
            // hidden layout5 would carry over into whatever row reuses the view.
            holder.text13.setVisibility(View.VISIBLE);
            holder.text5.setVisibility(View.GONE);
            holder.img.setVisibility(View.GONE);
            holder.text6.setVisibility(View.GONE);
            holder.text7.setVisibility(View.GONE);
            holder.text8.setVisibility(View.GONE);
            holder.text9.setVisibility(View.GONE);
            holder.text10.setVisibility(View.GONE);
            holder.text1.setText(list.get(position).getCreatedate());
            holder.layout5.setVisibility(View.VISIBLE);
            holder.text13.setText("操作人:" + list.get(position).getCreatename());

            // The entry type selects the label and amount text. Type 2 shows the payment details
            // in text5 to text9 and hides layout5. Type 6 shows the initiator and replaces the
            // operator line with the approver. Types 1, 8 and 9 show img when cgdid is set and not
            // "0".
            if (list.get(position).getType().equals("1")) {
                holder.text2.setText("采购入库");
                holder.text3.setText("采购入库增加应付款:" + list.get(position).getMoney() + "元");
                if (!Utils.isEmpty(list.get(position).getCgdid()) && !list.get(position).getCgdid().equals("0")) {
                    holder.img.setVisibility(View.VISIBLE);
                }
            } else if (list.get(position).getType().equals("2")) {
                holder.text2.setText("公司支付");
                holder.text3.setText("付款金款:" + list.get(position).getMoney() + "元");
                holder.text5.setText("付款人:" + list.get(position).getCreatename());
                holder.text6.setText("付款账号:" + list.get(position).getAccountname());
                holder.text7.setText("付款凭证号:" + list.get(position).getPrintnum());
                holder.text8.setText("流水日期:" + list.get(position).getFlowdate());
                holder.text9.setText("装订号:" + list.get(position).getZhuangdingcount());
                holder.text5.setVisibility(View.VISIBLE);
                holder.text6.setVisibility(View.VISIBLE);
                holder.text7.setVisibility(View.VISIBLE);
                holder.text8.setVisibility(View.VISIBLE);
                holder.text9.setVisibility(View.VISIBLE);
                holder.layout5.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("3")) {
                holder.text2.setText("冲正");
                // Reversal wording follows the view: the payment log calls it pending payment, and
                // other views call it payable.
                if (!Utils.isEmpty(src) && src.equals("1")) {
                    holder.text3.setText("冲正增加待付款:" + list.get(position).getMoney() + "元");
                } else {
                    holder.text3.setText("冲正增加应付款:" + list.get(position).getMoney() + "元");
                }

            } else if (list.get(position).getType().equals("4")) {
                holder.text2.setText("发起付款");
                holder.text3.setText("发起支付金额:" + list.get(position).getMoney() + "元");
            } else if (list.get(position).getType().equals("5")) {
                holder.text2.setText("账目调整");
                holder.text3.setText("调整金额:" + list.get(position).getMoney() + "元");
            } else if (list.get(position).getType().equals("6")) {
                holder.text2.setText("领导审核");
                holder.text3.setText("批准支付:" + list.get(position).getMoney() + "元");
                holder.text5.setText("发起人:" + list.get(position).getFaqiren());
                holder.text13.setText("批准人:" + list.get(position).getPizhunren());
                holder.text5.setVisibility(View.VISIBLE);
            } else if (list.get(position).getType().equals("7")) {
                holder.text2.setText("撤销审核");
                holder.text3.setText("撤销金额:" + list.get(position).getMoney() + "元");
            } else if (list.get(position).getType().equals("8")) {
                holder.text2.setText("作废采购单");
                if (!Utils.isEmpty(list.get(position).getCgdid()) && !list.get(position).getCgdid().equals("0")) {
                    holder.img.setVisibility(View.VISIBLE);
                }
                holder.text3.setText("作废采购单减少应付款:" + list.get(position).getMoney() + "元");
            } else if (list.get(position).getType().equals("9")) {
                holder.text2.setText("采购服务申请");
                if (!Utils.isEmpty(list.get(position).getCgdid()) && !list.get(position).getCgdid().equals("0")) {
                    holder.img.setVisibility(View.VISIBLE);
                }
                holder.text3.setText("批准采购单增加应付款:" + list.get(position).getMoney() + "元");
            }

            holder.text2.setTextColor(getResources().getColor(R.color.text_blue));
            holder.text3.setTextColor(getResources().getColor(R.color.black_light));
            holder.text4.setTextColor(getResources().getColor(R.color.black_light));
            // The balance line matches the view: the payment log shows getAftermoney_dzf as the
            // pending balance, and other views show getAftermoney as the payable balance.
            if (!Utils.isEmpty(src) && src.equals("1")) {
                holder.text4.setText("待付款余额:" + list.get(position).getAftermoney_dzf() + "元");
            } else {
                holder.text4.setText("应付款余额:" + list.get(position).getAftermoney() + "元");
            }

            return convertView;
        }

        class ViewHolder {

            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text13, text14;
            ImageView img;
            LinearLayout layout5;
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages are ignored once onDestroy has cleared ispay. Otherwise the swipe spinner stops
        // for any message, whether or not it is handled below.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);

            // 200: 请求成功, 404: 网络不可用
            switch (msg.what) {
                case 200:
                    DialogFactory.dialogDismiss(this, dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                // On a network failure the loading dialog closes and the load-more footer resets.
                // The no-data text appears only if nothing was loaded before, so rows already
                // shown stay visible.
                case 404:
                    DialogFactory.dialogDismiss(this, dialog);
                    listView.onLoadMoreComplete();
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }

                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay is cleared so no reply reaches handlerMessage
        // after destruction; then the latest request is finished.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

}
