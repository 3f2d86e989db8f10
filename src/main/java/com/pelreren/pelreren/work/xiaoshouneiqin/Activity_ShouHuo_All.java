/*
 * Shows one saved list chosen by the "src" extra: receiver names ("1"), logistics arrival stations
 * ("2") or receiver phone numbers ("3"), stored per company and user on the server. initDate
 * starts the list request through XutilsHttpUtil, and the replies come back as handler messages
 * that handlerMessage routes by code to the parse methods. Tapping a row returns its id and shown
 * value to the calling screen and closes this one. The add button opens a one-item menu that
 * starts a text-entry or city-picker screen, and that screen's result is saved to the server and
 * appended to the list. src, list and currentPos are shared by every path and decide which field
 * is read, shown and sent.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Dialog;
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
import com.pelreren.pelreren.common.Activity_Select_City;
import com.pelreren.pelreren.common.Activity_TextInter;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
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
 * One instance receives both UI events and network replies, because it registers as click,
 * item-click, long-click and handler-message listener.
 */
public class Activity_ShouHuo_All extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    // 页面控件
    private ImageView back, imgAdd, imgSearch, editDel;
    // 页面控件
    private EditText searchEdit;
    // 页面控件
    private TextView nodata, titleName, text3;
    // 页面控件
    private PullRefreshAndLoadMoreListView listView;
    // 页面控件
    private SwipeRefreshLayout swipeRefreshLayout;
    // 页面控件
    private LinearLayout searchLayout, layout1;
    // 用户信息
    private Entity_User entity;
    // ListView适配器
    private Adapter_Product adapter;
    // 服务器返回用户信息列表集合entity
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    /**
     * Holds only the most recent batch parsed by Gson; its size, not the size of the whole list,
     * decides whether load-more stays enabled.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
    // 当前点击ListView的Item位置
    private int currentPos;

    // xutils辅助类
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    // 对话框
    private Dialog dialog;
    /**
     * These labels become the add-menu entries for src "1", and the itemClick listener matches on
     * the exact same strings, so a label changed here must also change there.
     */
    private String[] kehuArray = {"添加收货人"};
    /**
     * Add-menu labels for src "2", matched by the "添加物流到站" branch of itemClick.
     */
    private String[] moreArray = {"添加物流到站"};
    // 更多分类

    private Dialog_List dialog_List;
    private Entity_Sign entity_Sign;
    /**
     * Rebuilt on every tap of the add button and handed to dialog_List as its entries.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();

    /**
     * While currentPage is 1, a list reply replaces the rows and builds a new adapter instead of
     * appending to the rows already shown.
     */
    private int nextPage, currentPage = 1;
    /**
     * name keeps the last value returned by the entry screen; provinceid, cityid, areaid and
     * postsite are set only by the src "2" branch of onActivityResult.
     */
    private String pos, id = "", name = "", src, provinceid = "", cityid = "", areaid = "", postsite = "";

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // 页面布局
        view = inflater.inflate(R.layout.activity_salesman_list, null);
    }

    @Override
    protected void findViewById() {
        // 获取页面控件
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        text3 = (TextView) findViewById(R.id.text3);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        imgSearch.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        // 相关监听
        back.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        editDel.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list view's own pull-to-refresh is turned off; pull-down refreshing comes from the
        // SwipeRefreshLayout set up next.
        listView.setIsCanRefresh(false);
        swipeRefreshInit();

        // src read here is later sent as the request type and chooses the branch in every click,
        // result and parse method.
        receiveValue();

        // 更多分类对话框
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String sortName, String sort) {
                // Every label starts its screen with request code 0; onActivityResult then
                // branches on src, not on which label was tapped.
                if (sort.equals("添加收货人")) {
                    Intent intent = new Intent(Activity_ShouHuo_All.this, Activity_TextInter.class);
                    intent.putExtra("type", "");
                    intent.putExtra("title", "姓名");
                    intent.putExtra("content", "");
                    startActivityForResult(intent, 0);
                } else if (sort.equals("添加物流到站")) {
                    Intent intent = new Intent(Activity_ShouHuo_All.this, Activity_Select_City.class);
                    intent.putExtra("title", "物流到站");
                    startActivityForResult(intent, 0);
                } else if (sort.equals("添加联系方式")) {
                    Intent intent = new Intent(Activity_ShouHuo_All.this, Activity_TextInter.class);
                    intent.putExtra("type", "");
                    intent.putExtra("title", "联系方式");
                    intent.putExtra("content", "");
                    startActivityForResult(intent, 0);
                }
            }
        });

    }

    /**
     * Sets the title from src; a src outside "1" to "3" leaves the layout's own title.
     */
    private void receiveValue() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            src = extras.getString("src");
            if (src.equals("1")) {
                titleName.setText("收货人");
            } else if (src.equals("2")) {
                titleName.setText("物流到站");
            } else if (src.equals("3")) {
                titleName.setText("收货人电话");
            }
        }
    }

    /**
     * 下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        // 设定下拉圆圈的大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 设定下拉圆圈出现的位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // A swipe-down reloads the list with the same query; handlerMessage stops the spinner once
        // any reply arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // 获取数据
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // This loading dialog is dismissed by handlerMessage on the first reply, whatever its
        // code.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        // The handler holder must exist before this call, because XutilsHttpUtil is given it to
        // deliver replies.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getSortListHttp();
    }

    /**
     * The query carries company id, user id and src as type, and no page number, so each call asks
     * for the same data.
     */
    private void getSortListHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("type", src);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_ComShouhuoInfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            // A "state" of "false" marks a failure whose "msg" is shown as a toast; the list stays
            // as it was.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                Type listType = new TypeToken<List<Entity_Client>>() {
                }.getType();
                // Only the first page clears the rows; later pages are appended after the existing
                // ones.
                if (currentPage == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(object.getString("data"), listType);
                list.addAll(listTemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A batch shorter than 15, for example 9 items, turns load-more off; a full
                    // batch of 15 leaves it on because more may follow.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // On page 1 a new adapter is built over the same list object; for later pages a
                // change notice is enough, since the adapter reads that object directly.
                if (currentPage == 1) {
                    adapter = new Adapter_Product(this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Resets the list view's load-more state after each successful parse.
                listView.onLoadMoreComplete();
            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, so the rows and empty-state text keep their previous
            // state.
            System.out.println(e.toString());
        }
    }

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that a reply delivered after the screen is gone touches no views.
     */
    private boolean ispay = true;

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every reply, of any code, dismisses the loading dialog and stops the swipe spinner
            // before dispatch.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // 200 is the list reply, 202 the save reply, 203 the hide reply and 404 a network
                // failure.
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // After a network failure the rows already shown stay; the empty-state text
                    // appears only when nothing was loaded.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 203:
                    deleteBackInfo(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // Closing the search bar also clears its text and hides the keyboard; opening it shows
            // the keyboard and focuses the field.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgAdd) {
            // Cleared first so that repeated taps do not pile up duplicate menu entries.
            listSelect.clear();
            if (src.equals("1")) {
                for (int i = 0; i < kehuArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(kehuArray[i]);
                    listSelect.add(entity_Sign);
                }
            } else if (src.equals("2")) {
                for (int i = 0; i < moreArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(moreArray[i]);
                    listSelect.add(entity_Sign);
                }
            } else if (src.equals("3")) {
                // src "3" uses one literal label, matched by the "添加联系方式" branch of itemClick.
                entity_Sign = new Entity_Sign();
                entity_Sign.setName("添加联系方式");
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code treats list view positions as one ahead of list indices: position 1 maps to
        // list.get(0).
        currentPos = position - 1;
        Intent intent = new Intent();
        // The id is always sent; "name" carries the field that matches src, and result codes 5, 6
        // and 7 tell the caller which kind of value was picked.
        intent.putExtra("id", list.get(currentPos).getId());
        if (src.equals("1")) {
            intent.putExtra("name", list.get(currentPos).getShrname());
            setResult(5, intent);
        } else if (src.equals("2")) {
            intent.putExtra("name", list.get(currentPos).getWldzstr());
            setResult(6, intent);
        } else if (src.equals("3")) {
            intent.putExtra("name", list.get(currentPos).getShrphone());
            setResult(7, intent);
        }
        finish();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the row and returns true, consuming the long press so onItemClick does not
        // also fire.
        currentPos = position - 1;
        return true;
    }

    /**
     * 添加的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only results for request code 0 with result code 0 are saved; the value arrives in
            // the "value" extra.
            if (requestCode == 0 && resultCode == 0) {
                name = data.getStringExtra("value");
                if (src.equals("1")) {
                    saveAllFromType("1");
                } else if (src.equals("2")) {
                    // "valueid" is split on "_": four parts such as "p_c_a_s" set postsite to "s",
                    // while three parts "p_c_a" leave postsite empty.
                    String[] strArray = Utils.strToArray(data.getStringExtra("valueid"), "_");
                    if (strArray.length == 4) {
                        provinceid = strArray[0];
                        cityid = strArray[1];
                        areaid = strArray[2];
                        postsite = strArray[3];
                    } else {
                        provinceid = strArray[0];
                        cityid = strArray[1];
                        areaid = strArray[2];
                        postsite = "";
                    }
                    saveAllFromType("2");
                } else if (src.equals("3")) {
                    saveAllFromType("3");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages and clearing ispay keeps late replies from running; httpFinish
        // ends the request of the latest XutilsHttpUtil.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Sends ishide=1 for the row at currentPos; deleteBackInfo later removes the row at
     * currentPos, so that index must still name the same row when the reply arrives.
     */
    private void hideHttp() {
        // Replaces the dialog field with a dark loading dialog, which handlerMessage dismisses on
        // the reply.
        dialog = DialogFactory.loadDialogBlack(this, "正在隐藏 ...");
        params = new RequestParams();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", list.get(currentPos).getId());
        params.addQueryStringParameter("ishide", "1");
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Hide_Customer&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void deleteBackInfo(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            if (object.getString("state").equals("false")) {
                // A failure message containing "无法隐藏" is shown in a dialog that needs dismissing;
                // other failures appear as short toasts.
                if (object.getString("msg").contains("无法隐藏")) {
                    DialogFactory.showDialog(this, object.getString("msg"));
                } else {
                    DialogFactory.showToast(this, object.getString("msg"));
                }
            } else {
                // After a successful reply the row is removed locally, with no reload from the
                // server.
                list.remove(currentPos);
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * The type sent always equals src and content is the value just entered; each call builds a
     * new XutilsHttpUtil on the same handler holder, so its reply still reaches handlerMessage.
     */
    private void saveAllFromType(String type) {
        params = new RequestParams();
        xhu = new XutilsHttpUtil(Activity_ShouHuo_All.this, handlerHolder);
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_ShouHuo_All.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_ShouHuo_All.this));
        params.addQueryStringParameter("content", name);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("province", provinceid);
        params.addQueryStringParameter("city", cityid);
        params.addQueryStringParameter("area", areaid);
        params.addQueryStringParameter("postsite", postsite);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_ComShouhuoInfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void saveBackInfo(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            if (object.getString("state").equals("false")) {
                // Save failures use a dialog rather than the toast used for list failures.
                DialogFactory.showDialog(this, object.getString("msg"));
            } else {
                // A successful save appends a row holding the returned id, with the typed value in
                // the field this src displays. The adapter is created here if no list page has loaded yet.
                Entity_Client client = null;
                if (adapter == null) {
                    adapter = new Adapter_Product(this, list);
                    listView.setAdapter(adapter);
                }
                nodata.setVisibility(View.GONE);
                if (src.equals("1")) {
                    client = new Entity_Client();
                    client.setShrname(name);
                    client.setId(object.getString("data"));
                    list.add(client);
                    adapter.notifyDataSetChanged();
                } else if (src.equals("2")) {
                    client = new Entity_Client();
                    client.setWldzstr(name);
                    client.setId(object.getString("data"));
                    list.add(client);
                    adapter.notifyDataSetChanged();
                } else if (src.equals("3")) {
                    client = new Entity_Client();
                    client.setShrphone(name);
                    client.setId(object.getString("data"));
                    list.add(client);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * The adapter keeps the activity's own list object, so rows added or removed there appear
     * after notifyDataSetChanged; it reads src from the activity to choose the shown field.
     */
    public class Adapter_Product extends BaseAdapter {

        private List<Entity_Client> list;
        private Context context;

        public Adapter_Product(Context context, List<Entity_Client> list) {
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
            // The row position serves as item id; picking a row uses the id stored in
            // Entity_Client, not this value.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when none is recycled; the holder caches the text1
            // lookup for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_health, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The field shown for each src matches the one onItemClick returns and saveBackInfo
            // fills.
            if (src.equals("1")) {
                holder.name.setText(list.get(position).getShrname());
            } else if (src.equals("2")) {
                holder.name.setText(list.get(position).getWldzstr());
            } else if (src.equals("3")) {
                holder.name.setText(list.get(position).getShrphone());
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView name;
        }

    }

}
