/*
 * Loads a company's small treasuries (Entity_JinKu) from a sign API and shows them in one of two
 * modes chosen by the "from" extra. In "own" mode each row has a collection button and
 * funding-request lines; in "own2" mode rows are read-only balance summaries. initDate reads the
 * mode and fires getHistoryListHttp, whose reply comes back through the handler holder to
 * handlerMessage and is parsed by listBackInfo into the list field and a fresh adapter. Taps open
 * a treasury's statement, long presses fill a Dialog_List menu, and onActivityResult either
 * refetches or patches the selected row in place. currentpos is the index that menus, clicks and
 * returned results all use to find that row.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Activity;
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
import com.pelreren.pelreren.entity.Entity_JinKu;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.main.user.Activity_User_JieKuan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小金库管理
 */
public class Activity_Cashier_JinKu_ShouKuan extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, editDel, imgAdd;

    private TextView titleName, text5, search, nodata;
    /**
     * from holds the mode extra; listBackInfo, onItemClick and onItemLongClick all branch on "own"
     * versus "own2".
     */
    private String pos, from, type;
    /**
     * Rebuilt on every request, so the keyword and isall sent are always the current ones.
     */
    private RequestParams params;
    private String shoumoney;

    private PullRefreshAndLoadMoreListView listView;

    private LinearLayout searchLayout, layout2;
    /**
     * Only assigned in "own" mode; the request-code 4 and 5 branches of onActivityResult refresh
     * the rows through it.
     */
    private Adapter_Cashier_YingShou_Client adapter;
    private TextView text21, text22;
    private EditText searchEdit;
    /**
     * Replaced wholesale by each successful parse. The adapter receives this same list object, so
     * setter calls on its elements in onActivityResult appear after notifyDataSetChanged.
     */
    private List<Entity_JinKu> list = new ArrayList<Entity_JinKu>();
    private XutilsHttpUtil xhu = null;
    /**
     * Index into list of the row last tapped, long-pressed or collected; set before any menu or
     * child activity that later reads it.
     */
    private int currentpos;
    /**
     * Sent as the isall query parameter; starts at "0" and text22 can switch it to "1" once.
     */
    private String isall = "0";
    /**
     * Items offered by the add button; each name comes back as the tag in itemClick and is matched
     * there by exact text.
     */
    private String[] moreArray = {"添加小金库"};
    /**
     * Reused for every menu: cleared, refilled, then handed to dialog_list.dialogInit.
     */
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private ImageView imgSearch;
    private Entity_Sign entity_sign;
    private Dialog_List dialog_list;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Entity_Cashier entity_cashier;
    /**
     * Cleared in onDestroy so replies that arrive after the screen is gone touch no views.
     */
    private boolean ispay = true;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated root is kept in view; some lookups in findViewById go through it and the
        // rest through the activity.
        view = inflater.inflate(R.layout.activity_cashier_summary, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        search = (TextView) findViewById(R.id.search);
        text21 = (TextView) findViewById(R.id.text21);
        text22 = (TextView) findViewById(R.id.text22);
        text5 = (TextView) findViewById(R.id.text5);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);

        // The add and search icons start visible; initDate hides the add icon again in "own2"
        // mode.
        imgAdd.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text22.setOnClickListener(this);
        search.setOnClickListener(this);
        // The list view's own pull-refresh and load-more are switched off; refresh comes from the
        // SwipeRefreshLayout and the whole list arrives in one response, with no paging.
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnCanLoadMore(false);

        // Created once and shared by the add menu and the long-press menu; whichever item the user
        // picks comes back as tag below.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            /**
             * 小金库动作
             */
            @Override
            public void itemClick(String state, String tag) {
                // Adding opens Activity_Cashier_JinKuAdd with src "1" under request code 2, so a
                // result code of 2 triggers a refetch.
                if (tag.equals("添加小金库")) {
                    Intent intent = new Intent(Activity_Cashier_JinKu_ShouKuan.this, Activity_Cashier_JinKuAdd.class);
                    intent.putExtra("src", "1");
                    startActivityForResult(intent, 2);
                } else if (tag.equals("修改名称")) {
                    Intent intent = new Intent(Activity_Cashier_JinKu_ShouKuan.this, Activity_Cashier_JinKuAdd.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("jinkuid", list.get(currentpos).getId());
                    intent.putExtra("jinkuname", list.get(currentpos).getJinkuname());
                    startActivityForResult(intent, 2);
                } else if (tag.equals("查看对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_JinKu_ShouKuan.this, Activity_Kuaiji_JinKu.class);
                    intent.putExtra("userid", list.get(currentpos).getId());
                    intent.putExtra("name", list.get(currentpos).getJinkuname());
                    intent.putExtra("money", list.get(currentpos).getBalance());
                    startActivity(intent);
                } else if (tag.contains("申请") && tag.contains("经费")) {
                    // A money_dpz_id that is non-empty and not "0" means a request already exists,
                    // so it is opened under request code 5. Otherwise a new one is started in
                    // Activity_User_JieKuan under request code 4.
                    if (!Utils.isEmpty(list.get(currentpos).getMoney_dpz_id()) && !list.get(currentpos).getMoney_dpz_id().equals("0")) {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Cashier_JinKu_ShouKuan.this, Activity_Cashier_ZhaoDaiPiao.class);
                        intent.putExtra("src", "jingfei");
                        intent.putExtra("type", "jingfei");
                        intent.putExtra("id", list.get(currentpos).getMoney_dpz_id());
                        startActivityForResult(intent, 5);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(Activity_Cashier_JinKu_ShouKuan.this, Activity_User_JieKuan.class);
                        intent.putExtra("src", "jingfei");
                        intent.putExtra("jinkuid", list.get(currentpos).getId());
                        intent.putExtra("name", list.get(currentpos).getJinkuname());
                        startActivityForResult(intent, 4);
                    }
                }
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is turned on after the layout has been attached; it stays on until
        // handlerMessage turns it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe simply reruns the request with the current keyword and isall.
                getHistoryListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
                swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Must exist before the first request, because XutilsHttpUtil is handed this holder to
        // deliver replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            from = bundle.getString("from");
            // "own" keeps the add icon and "own2" hides it; both use the same title.
            if (from.equals("own")) {
                imgAdd.setVisibility(View.VISIBLE);
                titleName.setText("小金库");
            } else if (from.equals("own2")) {
                imgAdd.setVisibility(View.GONE);
                titleName.setText("小金库");
            }
        }
        // Runs before the first request because handlerMessage calls
        // swipeRefreshLayout.setRefreshing(false) on every reply.
        swipeRefreshInit();
        getHistoryListHttp();
    }

    private void getHistoryListHttp() {
        // A new helper per request; only the latest one is kept in xhu, and that is the one
        // onDestroy finishes.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // The keyword is trimmed. It is empty once the search bar has been closed, because closing
        // it clears the text.
        params.addQueryStringParameter("kw", searchEdit.getText().toString().trim());
        params.addQueryStringParameter("isall", isall);
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=Get_Jinku&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * Parses a reply with a "state" flag and a "data" array. A state of "false" returns early and
     * keeps the rows already shown.
     */
    private void listBackInfo(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.getString("state").equals("false")) {
                return;
            }
            Type listType = new TypeToken<List<Entity_JinKu>>() {
            }.getType();
            // Replaces the list outright, so any in-place edits made earlier by onActivityResult
            // are overwritten by server data.
            list = new Gson().fromJson(obj.getString("data"),
                    listType);
            // An empty data array, for example "[]", shows the noData text over an empty list.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // A new adapter is built on every load instead of notifying the old one, so the
            // adapter always wraps the list just parsed.
            if (from.equals("own")) {
                adapter = new Adapter_Cashier_YingShou_Client(this, list);
                listView.setAdapter(adapter);
            } else if (from.equals("own2")) {
                // In "own2" mode the read-only adapter is held only by the list view; the adapter
                // field is left as it was.
                Adapter_Cashier_JinKu adater = new Adapter_Cashier_JinKu(this,
                        list);
                listView.setAdapter(adater);
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    @Override
    public void onClick(View v) {
        // Back finishes the activity; the search icon toggles the search bar.
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // Closing the search bar clears the keyword, hides the keyboard and reloads the
            // unfiltered list behind a loading dialog.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(Activity_Cashier_JinKu_ShouKuan.this, v);
                dialog = DialogFactory.loadDialogBlack(
                        Activity_Cashier_JinKu_ShouKuan.this,
                        getString(R.string.isloading));
                getHistoryListHttp();
            } else {
                Utils.toggleInput(Activity_Cashier_JinKu_ShouKuan.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search) {
            // Searching sends the current keyword; the loading dialog is dismissed in
            // handlerMessage.
            dialog = DialogFactory.loadDialogBlack(
                    Activity_Cashier_JinKu_ShouKuan.this,
                    getString(R.string.isloading));
            getHistoryListHttp();
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgAdd) {

            // The add menu is rebuilt from moreArray each time the add icon is pressed.
            listselect.clear();
            for (int j = 0; j < moreArray.length; j++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[j]);
                listselect.add(entity_sign);
            }
            dialog_list.dialogInit(listselect);
        } else if (v == text22) {
            // isall only moves from "0" to "1". Hiding text22 means it cannot be switched back
            // without reopening the screen.
            if (isall.equals("0")) {
                isall = "1";
                dialog = DialogFactory.loadDialogBlack(
                        Activity_Cashier_JinKu_ShouKuan.this,
                        getResources().getString(R.string.isloading));
                getHistoryListHttp();
                text22.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position,
                            long id) {
        // List view positions are one ahead of list indices, so position 1 maps to list index 0.
        currentpos = position - 1;
        Intent intent = new Intent();
        intent.setClass(this, Activity_Kuaiji_JinKu.class);
        if (from.equals("own")) {
            // Only "own" mode passes src "chuna" to the statement screen.
            intent.putExtra("src", "chuna");
        }
        intent.putExtra("userid", list.get(currentpos).getId());
        intent.putExtra("name", list.get(currentpos).getJinkuname());
        intent.putExtra("money", list.get(currentpos).getBalance());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same offset as onItemClick. The menu depends on the mode: "own" offers rename and
        // funding, "own2" offers the statement.
        currentpos = position - 1;
        listselect.clear();
        if (from.equals("own")) {
            entity_sign = new Entity_Sign();
            entity_sign.setName("修改名称");
            listselect.add(entity_sign);

            Entity_Sign sign = new Entity_Sign();
            sign.setName("申请" + list.get(currentpos).getJinkuname() + "经费");
            listselect.add(sign);
        } else if (from.equals("own2")) {
            entity_sign = new Entity_Sign();
            entity_sign.setName("查看对账单");
            listselect.add(entity_sign);
        }
        dialog_list.dialogInit(listselect);
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent ends here even when the codes match, so a child must return an intent
        // for a refresh or row update.
        if (data == null) {
            return;
        }
        // Request code 1 comes from the collection button in Adapter_Cashier_YingShou_Client;
        // result code 2 triggers a refetch.
        if (requestCode == 1 && resultCode == 2) {
            swipeRefreshLayout.setRefreshing(true);
            getHistoryListHttp();
        }

        if (requestCode == 2 && resultCode == 2) {
            // Unlike the branch above, the spinner is posted to the view's queue while the request
            // starts at once.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getHistoryListHttp();
        }
        if (requestCode == 3 && resultCode == 3) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getHistoryListHttp();
        }
        // A new funding request copies the amount ("jine"), the note ("beizhu") and the new id
        // ("jiekuanid") into the current row, with state "". The row then shows the 审核中 line
        // without a refetch. Because the id is now set, the next funding action opens the existing
        // request under code 5.
        if (requestCode == 4 && resultCode == 4) {
            list.get(currentpos).setMoney_dpz_jingfei(data.getStringExtra("jine"));
            list.get(currentpos).setMoney_dpz_jingfeibak(data.getStringExtra("beizhu"));
            list.get(currentpos).setMoney_dpz_state("");
            list.get(currentpos).setMoney_dpz_id(data.getStringExtra("jiekuanid"));
            adapter.notifyDataSetChanged();
        }
        // Setting the amount to "0" makes the adapter hide both funding lines for this row;
        // money_dpz_id is left unchanged.
        if (requestCode == 5 && resultCode == 5) {
            list.get(currentpos).setMoney_dpz_jingfei("0");
            list.get(currentpos).setMoney_dpz_jingfeibak("");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending replies are dropped from the queue, ispay blocks any that still arrive, and the
        // last request is finished.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(final Message msg) {
        // Every reply stops the spinner and dismisses any loading dialog before its code is
        // examined. Code 200 carries the JSON text, 404 shows the network toast, and 205 does
        // nothing.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(Activity_Cashier_JinKu_ShouKuan.this, dialog);
            switch (msg.what) {
                case 200:
                    listBackInfo(msg.obj.toString());
                    break;
                case 205:
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(
                            R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 小金库adapter
     */
    public class Adapter_Cashier_JinKu extends BaseAdapter {
        /**
         * list is the outer list object as it was when this adapter was built.
         */
        private Context context;
        private List<Entity_JinKu> list;

        public Adapter_Cashier_JinKu(Context context, List<Entity_JinKu> list) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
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
            // The collection button and avatar are hidden, so rows in this mode cannot start a
            // collection.
            holder.text1.setVisibility(View.GONE);
            holder.head.setVisibility(View.GONE);
            holder.text2.setText(list.get(position).getJinkuname());
            // Four amounts over two lines: balance and paying, then pending review and pending
            // approval. For example, balance 100, paying 20, review 5 and approval 0 read as
            // 余额:100元 支付中:20元 / 待审核:5元 待批准:0元.
            holder.text3.setText("余额:" + list.get(position).getBalance() + "元\t\t支付中:"
                    + list.get(position).getMoney_dzf() + "元\n待审核:"
                    + list.get(position).getMoney_dsh() + "元\t\t待批准:"
                    + list.get(position).getMoney_pizhun() + "元");
            holder.img.setVisibility(View.VISIBLE);
            return convertView;
        }

        class ViewHolder {
            TextView text1, text2, text3;
            ImageView img, head;
        }
    }

    /**
     * listview adapter
     */
    private class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        /**
         * Shares the outer list object, so row edits made in onActivityResult show after
         * notifyDataSetChanged.
         */
        private Context context;
        private List<Entity_JinKu> list;

        public Adapter_Cashier_YingShou_Client(Context context,
                                               List<Entity_JinKu> list) {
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_fukuan_caigou, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.money = (TextView) convertView.findViewById(R.id.money);
                holder.head = (ImageView) convertView.findViewById(R.id.head);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.head.setVisibility(View.GONE);
            holder.name.setText(list.get(position).getJinkuname());
            holder.money.setText("余额:" + list.get(position).getBalance()
                    + "元");
            // A funding amount of exactly "0" hides both funding lines; any other string,
            // including an empty one, shows them.
            if (list.get(position).getMoney_dpz_jingfei().equals("0")) {
                holder.text3.setVisibility(View.GONE);
                holder.text4.setVisibility(View.GONE);
            } else {
                holder.text3.setVisibility(View.VISIBLE);
                holder.text4.setVisibility(View.VISIBLE);
                // State "5" shows the approval wording; any other state, including the "" set by
                // onActivityResult, shows the review wording.
                if (list.get(position).getMoney_dpz_state().equals("5")) {
                    holder.text3.setText("申请经费审批中:" + list.get(position).getMoney_dpz_jingfei() + "元");
                } else {
                    holder.text3.setText("申请经费审核中:" + list.get(position).getMoney_dpz_jingfei() + "元");
                }
                holder.text4.setText("经费摘要:" + list.get(position).getMoney_dpz_jingfeibak());
            }
            holder.text1.setText("收款");
            holder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adapter positions are list indices, so no offset is applied here, unlike the
                    // list view click handlers.
                    currentpos = position;
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_Cashier_SK_Client.class);
                    intent.putExtra("name", "收款");
                    intent.putExtra("from", "in");
                    intent.putExtra("type", "3");
                    // The row id and name go to Activity_Cashier_SK_Client as userid and username.
                    intent.putExtra("userid", list.get(position).getId());
                    intent.putExtra("username", list.get(position).getJinkuname());
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView text1, name, money, text3, text4;
            ImageView head;
        }
    }
}
