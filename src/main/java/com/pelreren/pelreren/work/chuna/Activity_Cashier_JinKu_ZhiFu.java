/*
 * Shows a list of people with amounts awaiting payment, fetched from a sign API, and lets the user
 * search it, open one person's flow records, start a payment for a row, or add or rename an entry.
 * Every request goes through XutilsHttpUtil with handlerHolder, so replies come back as Messages
 * to handlerMessage, which dispatches on msg.what. The shared field currentpos links the steps:
 * the click handlers and the row's pay button set it, and the rename dialog, the save request and
 * onActivityResult read it. When a child screen returns with request and result code 2, the list
 * is reloaded.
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
import com.lidroid.xutils.BitmapUtils;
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
import com.pelreren.pelreren.work.kuaiji.Activity_AllShouFuKuan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The setConvertView, findViewById, setListener and initDate overrides fill in BaseActivity's
 * setup hooks, and handlerMessage receives every HTTP reply for this screen.
 */
public class Activity_Cashier_JinKu_ZhiFu extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, editDel;
    private TextView titleName, nodata, search, text21, text22, text5;
    private LinearLayout searchLayout, layout2;
    private ImageView imgAdd, imgSearch;
    private EditText searchEdit;

    private PullRefreshAndLoadMoreListView listView;
    private List<Entity_Work> list = new ArrayList<>();
    private Adapter_Cashier_YingShou_Client adapter;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private String type, pos, src;
    private Dialog_List dialog_list;
    /**
     * shoumoney is sent as the money parameter of the save request; isall starts at "0" and can
     * only be switched to "1", once, by text22.
     */
    private String shoumoney, isall = "0";
    /**
     * The labels here are matched by exact text in the dialog listener, so renaming a label means
     * changing the matching equals check too.
     */
    private String[] moreArray = {"添加小金库"};
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    private Entity_Sign entity_sign;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Entity_Cashier entity_cashier;
    /**
     * Index into list for the row being acted on; item clicks subtract one from the ListView
     * position, while the pay button stores the adapter position unchanged.
     */
    private int currentpos;
    /**
     * Cleared in onDestroy so that replies arriving after the screen is gone do not touch its
     * views.
     */
    private boolean ispay = true;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Lookups done through view.findViewById depend on this inflated layout.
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

        titleName.setText("小金库待付款");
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

        // Pull-to-refresh and load-more of the custom list are turned off; refreshing is done by
        // the SwipeRefreshLayout set up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnCanLoadMore(false);
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String value, String name) {
                // The dialog reports the chosen label; both branches open the same add screen with
                // request code 2, with src "1" for a new entry and "2" for renaming the row at
                // currentpos, which onItemLongClick set just before showing the menu.
                if (name.equals("添加小金库")) {
                    Intent intent = new Intent(Activity_Cashier_JinKu_ZhiFu.this, Activity_Cashier_JinKuAdd.class);
                    intent.putExtra("src", "1");
                    startActivityForResult(intent, 2);
                } else if (name.equals("修改名称")) {
                    Intent intent = new Intent(Activity_Cashier_JinKu_ZhiFu.this, Activity_Cashier_JinKuAdd.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("jinkuid", list.get(currentpos).getId());
                    intent.putExtra("jinkuname", list.get(currentpos).getJinkuname());
                    startActivityForResult(intent, 2);
                }
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting defers setRefreshing until the layout is attached, so the spinner is visible
        // during the first load started in initDate.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // A swipe reloads with the current search text, so an open search stays applied.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHistoryListHttp();
            }
        });
        //listview滑动监听
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            src = extras.getString("src");
        }
        imgAdd.setVisibility(View.GONE);
        swipeRefreshInit();
        getHistoryListHttp();
    }

    //获取首页小金库列表
    private void getHistoryListHttp() {
        // A new helper is made for every request and replaces xhu, so onDestroy stops only the
        // most recent one.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Cashier_JinKu_ZhiFu.this));
        // With the search bar closed the keyword is empty, which requests the unfiltered list.
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        // handlerMessage routes what 200 to listBackInfo, which expects this call's JSON with
        // state and data fields.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_UserJinkuMoney&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void listBackInfo(String obj) {
        JSONObject object = null;
        try {
            object = new JSONObject(obj);
            // A "false" state returns without changing the list or the empty-state text; a missing
            // field throws JSONException, which is only printed.
            if (object.getString("state").equals("false")) {
                return;
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                // The parsed list replaces the field and is handed to a new adapter, so adapter
                // and activity share one list object and currentpos indexes stay valid for both.
                list = new Gson().fromJson(object.getString("data"), type);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                adapter = new Adapter_Cashier_YingShou_Client(this, list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void saveHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Cashier_JinKu_ZhiFu.this));
        // Uses the row at currentpos and the amount in shoumoney; the trailing note names
        // saveBackInfo as the handler, reached through what 205.
        params.addQueryStringParameter("jinkuid", list.get(currentpos).getId());
        params.addQueryStringParameter("money", shoumoney);
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Xiaojinku_Pzfk&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//SaveBackInfo
    }

    private void saveBackInfo(String json) {
        JSONObject object = null;
        try {
            object = new JSONObject(json);
            // On failure the server's data text is shown as the message; on success the screen
            // closes with result code 2 and the pos extra.
            if (object.getString("state").equals("false")) {
                DialogFactory.showDialog(this, object.getString("data"));
                return;
            } else {
                Intent intent = new Intent();
                intent.putExtra("pos", pos);
                setResult(2, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // Closing the search bar clears the keyword and reloads the full list behind a loading
            // dialog; opening it shows the keyboard and focuses the field.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                getHistoryListHttp();
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();//获得焦点
            }
        } else if (v == search) {
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getHistoryListHttp();
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgAdd) {
            // The menu entries are rebuilt from moreArray on each tap, and the clear keeps them
            // from piling up.
            listselect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listselect.add(entity_sign);
            }
            dialog_list.dialogInit(listselect);
        } else if (v == text22) {
            // Only the first tap does anything: isall becomes "1", the list reloads and the button
            // disappears.
            if (isall.equals("0")) {
                isall = "1";
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                getHistoryListHttp();
                text22.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 收付款汇总跳转查适客户流水
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView position is one ahead of the list index here, so a tap at position 3 opens
        // the person at list index 2.
        currentpos = position - 1;
        Intent intent = new Intent();
        intent.setClass(this, Activity_AllShouFuKuan.class);
        intent.putExtra("src", "chunajinku");
        intent.putExtra("id", list.get(currentpos).getUserid());//客户id
        intent.putExtra("name", list.get(currentpos).getUsername());//客户name
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same one-position offset as onItemClick; returning true consumes the long press
        // so the item click does not also fire.
        currentpos = position - 1;
        listselect.clear();
        entity_sign = new Entity_Sign();
        entity_sign.setName("修改名称");
        listselect.add(entity_sign);
        dialog_list.dialogInit(listselect);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that finishes without an Intent triggers neither the reload nor the row marking
        // below, whatever its request code.
        if (data == null) {
            return;
        }
        if (requestCode == 2 && resultCode == 2) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getHistoryListHttp();
        }
        // Request code 3 comes from a row's pay button; setting type to "2" makes it non-empty, so
        // getView paints that button grey. Any result code counts, as long as data was returned.
        if (requestCode == 3) {
            list.get(currentpos).setType("2");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped, and ispay guards those still arriving; httpFinish is
        // called on the last helper created.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (null != xhu) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message first stops the spinner and dismisses the loading dialog; codes other than
        // 200, 205 and 404 do nothing more.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(Activity_Cashier_JinKu_ZhiFu.this, dialog);
            switch (msg.what) {
                case 200:
                    listBackInfo(msg.obj.toString());
                    break;
                case 205:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Cashier_JinKu_ZhiFu.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * 应收客户Adapter
     */
    private class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private Context context;
        /**
         * Holds the same list object the activity passed in, not a copy, so setType calls from the
         * activity are seen on the next redraw.
         */
        private List<Entity_Work> list;
        private BitmapUtils bitmap;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Work> list) {
            super();
            this.context = context;
            this.list = list;
            // The placeholder image shows while a head image loads and stays when loading fails.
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled row views keep their ViewHolder in the tag, so the lookups run only when a
            // row view is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
                ViewHolder holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.money = (TextView) convertView.findViewById(R.id.money);
                holder.head = (ImageView) convertView.findViewById(R.id.head);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.img.setVisibility(View.VISIBLE);
            bitmap.display(holder.head, list.get(position).getHeadimg());
            holder.name.setText(list.get(position).getUsername());
            // Two lines per row: the current amount awaiting payment, then the total awaiting
            // payment.
            holder.money.setText("待付款:" + list.get(position).getAllmoney() 
                    + "元\n总待付款:" + list.get(position).getAllmoney_dzf() + "元");

            holder.text1.setText("付款");
            // An empty type gives a blue button and any other value a grey one; the button stays
            // clickable in both cases.
            if (Utils.isEmpty(list.get(position).getType())) {
                holder.text1.setBackgroundResource(R.color.common_blue);
            } else {
                holder.text1.setBackgroundResource(R.color.text_grey);
            }
            holder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stores the adapter position directly, with no offset, and starts the payment
                    // screen through the activity with request code 3 so that onActivityResult can
                    // mark this row.
                    currentpos = position;
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_Cashier_AllFuKuan.class);
                    intent.putExtra("src", "4");
                    intent.putExtra("name", "付款");
                    intent.putExtra("userid", list.get(currentpos).getUserid());
                    intent.putExtra("skr", list.get(currentpos).getUsername());
                    ((Activity) context).startActivityForResult(intent, 3);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public ImageView img, head;
            public TextView name, money, text1;
        }
    }
}
