/*
 * Shows the monthly freight ledger for one logistics party as a paged list and lets the user open
 * follow-up screens from it. initDate reads the party and the src mode from the intent extras,
 * sets the title and requests page 1. getSortListHttp sends each request through XutilsHttpUtil,
 * whose reply arrives as a message in handlerMessage. handlerMessage passes successful bodies to
 * httpBackInfo, which parses them with Gson into list. The inner adapter renders list, picking
 * fields by src and labels by each row's type code. Swipe refresh, load-more, the search button
 * and a return from the adjustment screen all go back through getSortListHttp.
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
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_Order_Changeinorout;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Sale_Slip;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:月结运费明细
 */
public class Activity_YueJieYunFei_MingXi extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, imgAdd, imgSearch,editDel;
    private TextView titleName,nodata,tableTitle,text1, text2,text3,search;
    private EditText searchEdit;
    private PullRefreshAndLoadMoreListView listView;
    /**
     * currentPage is the page of the latest request and decides in httpBackInfo whether list is
     * replaced or appended to; nextPage is the page that onLoadMore asks for next.
     */
    private int currentpos,currentPage = 1, nextPage;
    /**
     * src selects the mode. "kuaiji" and "fahuoyuan" read money and tzdshdetail from the extras,
     * and only "kuaiji" changes the request type and the adapter's fields. money is passed to the
     * adjustment screen and replaced by the value it returns.
     */
    private String ftype = "0", logisticsid = "",logisticsname = "", src = "",money = "";
    private LinearLayout searchLayout,titleLayout;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private Adapter_Cashier_YingShou_Client adapter;
    /**
     * list holds every row loaded so far and is the same instance the adapter renders. listTemp
     * holds only the rows of the last reply and is used to decide whether more pages exist.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<>(),
        list = new ArrayList<>();
    private Dialog_List dialog_list;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Entity_Sign entity_sign;
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    private Entity_Work.Entity_TiaoZhang tzdshdetail;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores any reply that arrives after the screen
     * is gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated root is kept in view; some lookups below go through it, the others through
        // the activity.
        view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo,null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView)view.findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView)findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
        titleLayout = (LinearLayout)view.findViewById(R.id.titleLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText)view.findViewById(R.id.searchEdit);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        tableTitle = (TextView)view.findViewById(R.id.tableTitle);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        search = (TextView) view.findViewById(R.id.search);
        // Both buttons start hidden; initDate makes imgAdd visible only when src is "kuaiji".
        imgAdd.setVisibility(View.GONE);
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
        // The list's own pull refresh is turned off because the surrounding SwipeRefreshLayout
        // does refreshing; the list only provides load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String items, String name) {
                // Uses contains rather than equals because the menu entry built in onClick is the
                // logistics name followed by this text, so the full label differs for each party.
                if (name.contains("运费调账")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_YueJieYunFei_MingXi.this, Activity_Order_Changeinorout.class);
                    intent.putExtra("type", "yunfeiyuejie");
                    intent.putExtra("id", logisticsid);
                    intent.putExtra("name", logisticsname);
                    intent.putExtra("yuanmoney",money);
                    intent.putExtra("tzdshdetail",tzdshdetail);
                    // Request code 10 is the code onActivityResult checks before it stores the
                    // returned money and reloads the list.
                    startActivityForResult(intent, 10);
                } else if (name.equals("查看发货明细")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_YueJieYunFei_MingXi.this, Activity_FaHuoMingXi.class);
                    intent.putExtra("logisticsid", logisticsid);
                    intent.putExtra("logisticsname", logisticsname);
                    startActivity(intent);
                }
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);    //设置刷新的颜色
        swipeRefreshLayout.setSize(1);
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        // Posted so the spinner appears once the layout is attached. It stays on until
        // handlerMessage receives the reply to the first request and turns it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always restarts from page 1, so httpBackInfo clears list before adding
                // the new rows.
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));//设置滑动监听
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, logisticsid and logisticsname stay empty strings, no title is set, and
        // the request below is still sent with an empty logisticsid.
        if(bundle != null) {
            logisticsid = bundle.getString("logisticsid");
            logisticsname = bundle.getString("logisticsname");
            src = bundle.getString("src");
            // Both "kuaiji" and "fahuoyuan" show the payable title and load money and tzdshdetail
            // for the adjustment screen; they differ only in whether the add button is shown. Any
            // other src, including none, gets the payment log title.
            if (!Utils.isEmpty(src)&&src.equals("kuaiji")) {
                money = bundle.getString("money");
                tzdshdetail = (Entity_Work.Entity_TiaoZhang)bundle.getSerializable("tzdshdetail");
                titleName.setText(logisticsname + "运费应付款");
                imgAdd.setVisibility(View.VISIBLE);
            } else if(!Utils.isEmpty(src)&&src.equals("fahuoyuan")){
                money = bundle.getString("money");
                tzdshdetail = (Entity_Work.Entity_TiaoZhang)bundle.getSerializable("tzdshdetail");
                titleName.setText(logisticsname + "运费应付款");
                imgAdd.setVisibility(View.GONE);
            } else {
                titleName.setText(logisticsname + "付款日志");
            }
        }
        // First load; the swipe spinner posted in swipeRefreshInit is already set to show while it
        // runs.
        getSortListHttp(1);
    }

    /**按页请求月结运费明细*/
    private void getSortListHttp(int page) {
        // Recorded before sending so that httpBackInfo knows whether the reply belongs to page 1.
        // With more than one request in flight, it reflects only the last one sent.
        currentPage = page;
        // A new helper is created for every request and replaces the previous one, so onDestroy
        // calls httpFinish only on the latest.
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(this));
        params.addQueryStringParameter("logisticsid", logisticsid);
        // The page number goes out as maxid. fcount 15 is the page size that httpBackInfo compares
        // against and divides by, so the three values must stay in step.
        params.addQueryStringParameter("maxid", page+"");
        params.addQueryStringParameter("fcount", "15");
        // type 0 is sent for the "kuaiji" mode and type 1 for every other src.
        if (!Utils.isEmpty(src)&&src.equals("kuaiji")) {
            params.addQueryStringParameter("type", "0");
        } else {
            params.addQueryStringParameter("type", "1");
        }
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=FindYuejieyunfeiDetail&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**网络获取数据*/
    private void httpBackInfo(String err) {
        try {
            JSONObject j = new JSONObject(err);
            // A state of "false" shows the server's message and leaves list, the adapter and the
            // load-more setting as they were.
            if (j.getString("state").equals("false")) {
                DialogFactory.showToast(this, j.getString("msg"));
            } else {
                // A reply for page 1 replaces the rows; replies for later pages are appended.
                if (currentPage == 1) {
                    list.clear();
                }
                Type listType = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
                }.getType();
                listTemp = new Gson().fromJson(j.getString("data"), listType);
                list.addAll(listTemp);

                // An empty result shows the no-data text and leaves the load-more setting as it
                // was. A page shorter than 15 rows is treated as the last one and switches
                // load-more off. A full page keeps it on, so one more request is made to find out
                // whether more rows exist.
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

                // The adapter wraps the same list object, so for later pages notifyDataSetChanged
                // is enough to show the appended rows.
                if (currentPage == 1) {
                    adapter = new Adapter_Cashier_YingShou_Client(Activity_YueJieYunFei_MingXi.this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // nextPage comes from the total number of rows held. For example, 30 rows give
                // ceil(30/15)+1 = 3 and 15 rows give 2, so the next request continues after the
                // last full page.
                nextPage = (int) Math.ceil((double) list.size() / 15) + 1;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page computed from the last successful reply.
        getSortListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }   else if(v == imgSearch) {
            // Closing the open search bar clears its text, hides the keyboard and reloads page 1
            // behind a loading dialog. Opening it shows the keyboard and focuses the field.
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
        }   else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgAdd) {
            // The menu is rebuilt on every tap. The listener set in setListener matches its two
            // entries by name.
            listselect.clear();
            entity_sign = new Entity_Sign();
            entity_sign.setName(logisticsname+"运费调账");
            listselect.add(entity_sign);

            Entity_Sign sign = new Entity_Sign();
            sign.setName("查看发货明细");
            listselect.add(sign);
            dialog_list.dialogInit(listselect);
        } else if (v == search) {
            // Reloads only while the search bar is open; handlerMessage closes the loading dialog
            // on code 200 or 404.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                getSortListHttp(1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the list view position to an index in list by subtracting one, so position 1 opens
        // list.get(0).
        currentpos = position - 1;
        Intent intent = new Intent();
        intent.setClass(Activity_YueJieYunFei_MingXi.this, Activity_Sale_Slip.class);
        intent.putExtra("ftype", "order");
        intent.putExtra("orderid", list.get(currentpos).getOrderid());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning without result data leaves money and the list unchanged.
        if (data == null) {
            return;
        }
        // Only the adjustment screen, started with code 10, leads here. The amount it returns is
        // kept for the next adjustment, and page 1 is reloaded to show the change.
        if (requestCode == 10) {
            money = data.getStringExtra("money");
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            getSortListHttp(1);
        }
    }

    @Override
    public void handlerMessage(Message message) {
        // Every reply stops the swipe spinner, whatever its code.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 200:
                    // The loading dialog is dismissed on success and also on a network failure.
                    DialogFactory.dialogDismiss(this, dialog);
                    httpBackInfo(message.obj.toString());
                    break;
                // Code 202 does nothing here beyond stopping the spinner.
                case 202:
                    break;
                case 404:
                    // On a network failure the no-data text appears only if nothing was loaded
                    // before, so rows already shown stay visible.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.dialogDismiss(this, dialog);
                    listView.onLoadMoreComplete();
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops pending messages, and the ispay flag below covers any that still reach
            // handlerMessage.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Ends the most recent request, the only one this activity still holds.
            xhu.httpFinish();
        }
    }

    /**适配*/
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private Context context;
        private List<Entity_Cashier.Entity_TiChengChaJia> list;

        public Adapter_Cashier_YingShou_Client(Context c, List<Entity_Cashier.Entity_TiChengChaJia> list) {
            this.context = c;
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
            // The row id is simply its position.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Each row view is inflated once and reused. The holder stored as its tag avoids
            // repeating the lookups on every bind.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text2 = (TextView) view.findViewById(R.id.text2);
                holder.text3 = (TextView) view.findViewById(R.id.text3);
                holder.text4 = (TextView) view.findViewById(R.id.text4);
                holder.text5 = (TextView) view.findViewById(R.id.text5);
                holder.text6 = (TextView) view.findViewById(R.id.text6);
                holder.text7 = (TextView) view.findViewById(R.id.text7);
                holder.text8 = (TextView) view.findViewById(R.id.text8);
                holder.text9 = (TextView) view.findViewById(R.id.text9);
                holder.text10 = (TextView) view.findViewById(R.id.text10);
                holder.text13 = (TextView) view.findViewById(R.id.text13);
                holder.text14 = (TextView) view.findViewById(R.id.text14);
                holder.layout5 = (LinearLayout) view.findViewById(R.id.layout5);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // In "kuaiji" mode a row shows the date with the accounting serial and the payable
            // balance; in any other mode it shows the cashier serial and the balance awaiting
            // payment.
            if (!Utils.isEmpty(src)&&src.equals("kuaiji")) {
                holder.text1.setText(list.get(position).getCreatedate()+"\t\t"+list.get(position).getXuhao_kj());
            } else {
                holder.text1.setText(list.get(position).getCreatedate()+"\t\t"+list.get(position).getXuhao_cn());
            }
            if (!Utils.isEmpty(src)&&src.equals("kuaiji")) {
                holder.text4.setText("应付款余额:"+list.get(position).getAftermoney()+"元");
            } else{
                holder.text4.setText("待付款余额:"+list.get(position).getAftermoney_dzf()+"元");
            }
            // Colours are set on every bind because reused views keep whatever was set before.
            holder.text2.setTextColor(getResources().getColor(R.color.text_blue));
            holder.text3.setTextColor(getResources().getColor(R.color.black_light));
            holder.text4.setTextColor(getResources().getColor(R.color.black_light));
            //付款日志
            if (list.get(position).getType().equals("1")) {
                // This and the following branches map type codes 1 to 7 to a label in text2 and an
                // amount line in text3. All types except 4 show the row's num in text5 and the
                // operator in text6, and types 6 and 7 render the same way.
                holder.text3.setText("发货增加月结运费:"+list.get(position).getMoney()+"元");
                holder.text2.setText("发货增加运费");
                holder.text5.setText(list.get(position).getNum());
                holder.text6.setText("操作人:"+list.get(position).getCreatename());
                // text7 to text10 are hidden in every handled type, so reused rows never show
                // them.
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("2")) {
                holder.text3.setText("支付月结运费:"+list.get(position).getMoney()+"元");
                holder.text2.setText("支付运费");
                holder.text5.setText(list.get(position).getNum());
                holder.text6.setText("操作人:"+list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("3")) {
                holder.text3.setText("冲正增加月结运费:"+list.get(position).getMoney()+"元");
                holder.text2.setText("冲正");
                holder.text5.setText(list.get(position).getNum());
                holder.text6.setText("操作人:"+list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("4")) {
                holder.text3.setText("调整金额:"+list.get(position).getMoney()+"元");
                holder.text2.setText("调整金额");
                // Type 4 puts the adjuster's name in text5 and blanks text6 instead of showing
                // num.
                holder.text5.setText("调整人:"+list.get(position).getCreatename());
                holder.text6.setText("");
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("5")) {
                holder.text3.setText("批准支付:"+list.get(position).getMoney()+"元");
                holder.text2.setText("批准付款运费");
                holder.text5.setText(list.get(position).getNum());
                holder.text6.setText("操作人:"+list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            }  else if (list.get(position).getType().equals("6")) {
                holder.text3.setText("撤销运费:"+list.get(position).getMoney()+"元");
                holder.text2.setText("撤销审核");
                holder.text5.setText(list.get(position).getNum());
                holder.text6.setText("操作人:"+list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            } else if (list.get(position).getType().equals("7")) {
                holder.text3.setText("撤销运费:"+list.get(position).getMoney()+"元");
                holder.text2.setText("撤销审核");
                holder.text5.setText(list.get(position).getNum());
                holder.text6.setText("操作人:"+list.get(position).getCreatename());
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
            }
            // layout5 is hidden for every row on this screen.
            holder.layout5.setVisibility(View.GONE);
            return view;
        }

        class ViewHolder {
            TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10,
                   text13,text14;
            LinearLayout layout5;
        }
    }
}
