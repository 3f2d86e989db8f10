/*
 * Shows a list of customer information templates fetched from the server and lets the user open,
 * add, edit or return one of them. The screen's mode comes from the "src" extra, and that mode
 * picks both the ishide flag used to load and refresh the list and the entries of the add menu.
 * Every request goes through an XutilsHttpUtil built with handlerHolder, and its reply comes back
 * through handlerMessage. handlerMessage dismisses the loading dialog and the refresh spinner,
 * then picks a parser by msg.what. Menu choices start this activity again in mode "2", or start
 * Activity_Client_modle_Add, always with request code 2. Their results update or extend list in
 * onActivityResult, using the shared currentPos index.
 */
package com.pelreren.pelreren.work.kehu;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client_Modle;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item click, long click and handler message listener, so UI events
 * and network replies all land in the methods of this class.
 */
public class Activity_Client_modle_list extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * A new XutilsHttpUtil and a new set of params replace these fields on every request, so
     * onDestroy can only finish the most recent one.
     */
    private XutilsHttpUtil xhu;
    private RequestParams params;

    private ImageView back, imgadd, imgSearch;
    private ListView listView;
    private TextView titleName;

    private SwipeRefreshLayout swipeRefreshLayout;

    private Dialog_List dialog_list;
    private Entity_Sign entity_sign;
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    /**
     * listTemp holds the last parsed response. list holds the rows on screen and is the same
     * object the adapter reads, so any change to list needs notifyDataSetChanged.
     */
    private ArrayList<Entity_Client_Modle> listTemp = new ArrayList<>();
    private ArrayList<Entity_Client_Modle> list = new ArrayList<>();
    private Adapter_Client adapter_client;
    /**
     * This is the index into list of the row last tapped or long pressed. It stays 0 until a row
     * is touched.
     */
    private int currentPos;

    private String[] moreArray = {"编辑模板"};
    private String[] more2Array = {"添加自定义新模板"};
    /**
     * receiveValue sets this from the extras. Without extras it stays "", and then neither a fetch
     * nor the refresh setup runs.
     */
    private String src = "";

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated layout is stored in view, and findViewById below looks up every widget in
        // it.
        view = inflater.inflate(R.layout.activity_salesman_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgadd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listView = (ListView) view.findViewById(R.id.listView);
        // The search icon is hidden, and no listener is wired to it.
        imgSearch.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgadd.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    //下拉刷新加载条的初始化
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // With these settings the spinner scales as it appears and comes to rest 100 pixels down.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each screen refetches its own set of templates on pull. The spinner is cleared
                // when the next handler message arrives.
                if (src.equals("2")) {
                    getClientInfoHttp("1");
                } else if (src.equals("1")) {
                    getClientInfoHttp("0");
                }
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    @Override
    protected void initDate() {
        // handlerHolder must exist before receiveValue runs, because every XutilsHttpUtil is built
        // with it and delivers its replies through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        dialog_list = new Dialog_List(this);
        // The listener matches the chosen entry by its exact name, so these strings must equal the
        // names put into listselect by onClick ("添加新模板", more2Array) and by onItemLongClick
        // (moreArray).
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String msg, String name) {
                if (name.equals("添加新模板")) {
                    Intent intent = new Intent();
                    // This reopens the same activity in mode "2" with request code 2. Its result
                    // comes back through onActivityResult.
                    intent.setClass(Activity_Client_modle_list.this, Activity_Client_modle_list.class);
                    intent.putExtra("src", "2");
                    startActivityForResult(intent, 2);
                } else if (name.equals("添加自定义新模板")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Client_modle_list.this, Activity_Client_modle_Add.class);
                    startActivityForResult(intent, 2);
                } else if (name.equals("编辑模板")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_Client_modle_list.this, Activity_Client_modle_Add.class);
                    // Edit passes the fields of row currentPos, which is the row whose long press
                    // opened this menu.
                    intent.putExtra("keyid", list.get(currentPos).getId());
                    intent.putExtra("name", list.get(currentPos).getKeyname());
                    intent.putExtra("type", list.get(currentPos).getKeytype());
                    intent.putExtra("value", list.get(currentPos).getKeyvalue());
                    intent.putExtra("isempty", list.get(currentPos).getIsempty());
                    startActivityForResult(intent, 2);
                } else if (name.equals("隐藏模板")) {
                    // The loading dialog shown here is dismissed by handlerMessage when the reply
                    // arrives.
                    dialog = DialogFactory.loadDialogBlack(Activity_Client_modle_list.this, "正在隐藏...");
                    hideHttp("1");
                } else if (name.equals("显示模板")) {
                    dialog = DialogFactory.loadDialogBlack(Activity_Client_modle_list.this, "正在显示...");
                    hideHttp("0");
                }
            }
        });
    }


    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            // The refresh spinner is set up only when extras are present, inside this branch.
            swipeRefreshInit();
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            // With src "1" the list holds templates fetched with ishide "0". With src "2" it holds
            // those fetched with ishide "1". The pull to refresh reloads the same set.
            if (src.equals("1")) {
                getClientInfoHttp("0");
                titleName.setText("修改客户信息模板");
            } else if (src.equals("2")) {
                getClientInfoHttp("1");
                titleName.setText("添加新模板");
            }
        }
    }

    private HandlerUtils.HandlerHolder handlerHolder = null;

    //true代表线程执行完了 false中断线程的结果 不处理
    private boolean ispay = true;

    /**
     * 隐藏模板
     */
    private void hideHttp(String ishide) {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // The request sends the company id, the id of row currentPos and the ishide flag. Unlike
        // the fetch, it sends no user id.
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        params.addQueryStringParameter("ishide", ishide);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Hide_Customer_Tem&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 隐藏
     * 返回方法
     */
    private void hideBackInfo(String BackValues) {
        try {
            JSONObject jsonObject = new JSONObject(BackValues);
            // state is read as a string. Only "false" counts as failure and shows msg; any other
            // value is treated as success. A missing key throws JSONException, which is caught
            // below.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                Intent intent = new Intent();
                intent.putExtra("keyid", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getKeyname());
                intent.putExtra("type", list.get(currentPos).getKeytype());
                intent.putExtra("value", list.get(currentPos).getKeyvalue());
                intent.putExtra("isempty", list.get(currentPos).getIsempty());
                // Result code 6 returns the row's fields to the caller. For example, a mode "2"
                // instance opened from the mode "1" list returns its row this way. The parent sees
                // 6, which is not 3, and appends the row as new.
                setResult(6, intent);
                finish();
            }
        } catch (JSONException e) {
            // A reply that cannot be parsed is only printed. The dialog and spinner were already
            // cleared by handlerMessage.
            System.out.println(e.toString());
        }
    }

    /**
     * 获取模板信息
     */
    private void getClientInfoHttp(String ishide) {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("ishide", ishide);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Customer_Tem&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 刚刚获取模板
     * 返回方法
     */
    private void httpBackInfo(String BackValues) {
        try {
            JSONObject jsonObject = new JSONObject(BackValues);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Client_Modle>>() {
                }.getType();
                // list is cleared and refilled instead of being replaced, so it stays the same
                // object that onActivityResult later reads and extends.
                list.clear();
                // Gson turns the "data" string into a list of Entity_Client_Modle, using the type
                // token built just above.
                listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
                list.addAll(listTemp);
                // A new adapter over list is set after every successful fetch, including each pull
                // to refresh.
                adapter_client = new Adapter_Client(Activity_Client_modle_list.this, list);
                listView.setAdapter(adapter_client);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == imgadd) {
            // The list is cleared first so that entries from an earlier menu do not pile up.
            listselect.clear();
            // The add menu offers the custom template entry when src is "2". Otherwise it offers
            // the entry that opens the list of new templates.
            if (src.equals("2")) {
                for (int i = 0; i < more2Array.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(more2Array[i]);
                    listselect.add(entity_sign);
                }
            } else {
                entity_sign = new Entity_Sign();
                entity_sign.setName("添加新模板");
                listselect.add(entity_sign);
            }
            // The menu opens with listselect, and the user's choice comes back to the itemClick
            // listener set in initDate.
            dialog_list.dialogInit(listselect);
        }
    }

    private void submitThread() {
        // The saving dialog is shown here, on the calling thread, before saveDataHttp runs on a
        // separate thread.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        new subThread().start();
    }

    class subThread extends Thread {
        @Override
        public void run() {
            saveDataHttp("0");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by the header count before they are stored. Every later
        // list.get(currentPos) in this class, for edit, hide or show, uses this shifted value.
        currentPos = position - listView.getHeaderViewsCount();
        // Tapping a row sends the ishide "0" request for that row. On success hideBackInfo hands
        // the row back with code 6 and closes the screen.
        dialog = DialogFactory.loadDialogBlack(Activity_Client_modle_list.this, "正在显示...");
        hideHttp("0");
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // This stores the same header-adjusted index as onItemClick, so "编辑模板" edits the row that
        // was long pressed.
        currentPos = position - listView.getHeaderViewsCount();
        listselect.clear();
        for (int i = 0; i < moreArray.length; i++) {
            entity_sign = new Entity_Sign();
            entity_sign.setName(moreArray[i]);
            listselect.add(entity_sign);
        }
        dialog_list.dialogInit(listselect);
        // Returning true consumes the long press, so onItemClick does not fire for the same touch.
        return true;
    }

    /**
     * 自定义的适配器
     */
    public class Adapter_Client extends BaseAdapter {
        private Context context;
        private List<Entity_Client_Modle> list;

        public Adapter_Client(Context context, List<Entity_Client_Modle> list) {
            this.context = context;
            // The adapter keeps a reference to the list it is given, which is the activity's list,
            // so updates made there appear after notifyDataSetChanged.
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
            // The row id is just the position, because the rows have no stable id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            // A view is inflated only when none is recycled. Its TextViews are cached in the tag
            // so that later binds skip the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ziti_yingshou, null);
                viewholder = new ViewHolder();
                viewholder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewholder.text2 = (TextView) convertView.findViewById(R.id.name);
                viewholder.text3 = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            // Only keyname is shown. text1 and text3 are hidden on every bind because a recycled
            // view may come from any row.
            viewholder.text2.setText(list.get(position).getKeyname());
            viewholder.text1.setVisibility(View.GONE);
            viewholder.text3.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            TextView text1;
            TextView text2;
            TextView text3;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        //true代表线程执行完了 false中断线程的结果 不处理
        if (ispay == true) {
            DialogFactory.dialogDismiss(this, dialog);
            // The dialog and spinner are cleared for every message, 404 included, before the
            // dispatch by code.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    // Code 200 carries the template list, 202 the save reply and 203 the hide or
                    // show reply. Each is passed on as the string of msg.obj.
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 203:
                    hideBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // 404 stands for a failed request and shows a network error toast.
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * 提交模板方法
     */
    private void saveDataHttp(String flag) {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // The save request is sent with empty params, and its reply is handled by saveBackInfo
        // under code 202.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Customer&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 刚刚提交模板后的返回方法
     */
    private void saveBackInfo(String BackValues) {
        try {
            JSONObject jsonObject = new JSONObject(BackValues);
            if (jsonObject.getString("state").equals("false")) {
                // The two phrase checks are independent, so one msg can match both of them.
                if (jsonObject.getString("msg").contains("客户资料正在审核中")) {
                    DialogFactory.showDialog(this, jsonObject.getString("msg"));
                }
                if (jsonObject.getString("msg").contains("是否继续")) {
                    Dialog_TiaoCenter dialog_wheel = new Dialog_TiaoCenter(this, jsonObject.getString("msg"));
                    dialog_wheel.setCancelstr("取消");
                    dialog_wheel.setOkstr("继续");
                    dialog_wheel.dialog();
                    dialog_wheel.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            // When the user chooses to continue, the save request is sent again
                            // with the flag "1".
                            saveDataHttp("1");
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    DialogFactory.showDialog(this, jsonObject.getString("msg"));
                }
            } else {
                Intent intent = new Intent();
                // On success the caller gets result code 3 with no extras, and this screen closes.
                setResult(3, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that closes without setting a result returns no data, and the list stays
        // unchanged.
        if (data == null) {
            return;
        }
        if (requestCode == 2) {
            // Code 3 is treated as an edit of row currentPos. For example, after a long press on
            // row 2 and an edit, list.get(2) takes the returned name, type, value and isempty. Any
            // other code appends a new row.
            if (resultCode == 3) {
                list.get(currentPos).setKeyname(data.getStringExtra("name"));
                list.get(currentPos).setKeytype(data.getStringExtra("type"));
                list.get(currentPos).setKeyvalue(data.getStringExtra("value"));
                list.get(currentPos).setIsempty(data.getStringExtra("isempty"));
                // adapter_client exists after a successful fetch in httpBackInfo or an appended row.
                adapter_client.notifyDataSetChanged();
            } else {
                Entity_Client_Modle entity = new Entity_Client_Modle();
                entity.setKeyvalue(data.getStringExtra("value"));
                entity.setKeyname(data.getStringExtra("name"));
                entity.setKeytype(data.getStringExtra("type"));
                // Both keyid and id take the "keyid" extra, so later hide and edit calls, which
                // read getId, work on an appended row.
                entity.setKeyid(data.getStringExtra("keyid"));
                entity.setId(data.getStringExtra("keyid"));
                entity.setIsempty(data.getStringExtra("isempty"));
                list.add(entity);
                // If no fetch has succeeded yet there is no adapter, so one is created over list
                // before the refresh.
                if (adapter_client == null) {
                    adapter_client = new Adapter_Client(Activity_Client_modle_list.this, list);
                    listView.setAdapter(adapter_client);
                }
                adapter_client.notifyDataSetChanged();

            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped and ispay is cleared, so no reply is handled once
        // the screen is destroyed. The latest request is then finished through httpFinish.
        if (handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null) xhu.httpFinish();
    }
}
