/*
 * Lets the user choose the categories, series and attributes to filter products by, and returns
 * the chosen ids to the calling screen. Start-up reads the intent extras. With a userid, it first
 * fetches that user's saved ids and then loads the three lists; without one, it loads the lists at
 * once. Each list response reaches handlerMessage, which sends it to its parser. The parser fills
 * list1, list2 or list3 and binds a new Adapter_Item. Taps on rows or on the select-all labels
 * flip the entries' check flags, and save joins the checked ids into comma lists and sets them as
 * the activity result.
 */
package com.pelreren.pelreren.main.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用:条件筛选
 */
public class Activity_Product_Center_Filter extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private TextView titleName;
    private ImageView back, editDel;
    private ListView listView1;
    private ListView listView2;
    private ListView listView3;
    private Adapter_Item adapter1;
    private Adapter_Item adapter2;
    private Adapter_Item adapter3;
    private LinearLayout shengSearch;
    private LinearLayout shiSearch;
    private LinearLayout xianSearch;
    private TextView sel1, sel2, sel3;
    private EditText searchEdit;
    private LinearLayout searchLayout;
    private TextView save;
    private TextView nodata;

    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Each flag is set when its response arrives. The loading dialog closes only once all three
     * are true, since the three requests may finish in any order.
     */
    private Boolean isFinish1 = false, isFinish2 = false, isFinish3 = false;
    /**
     * Comma-joined ids of the checked entries, rebuilt from empty on each save tap.
     */
    private String categoryids = "", seriesids = "", attrids = "";
    /**
     * The user's saved ids, comma separated, taken from the user-data response. They stay null
     * when no userid extra is passed, so the parsers keep every loaded entry.
     */
    private String haveCateids, haveSerids,
            haveAttrids;
    /**
     * Set to "2" only when the caller passes src "2". In that case new entries start unchecked,
     * the select-all labels start at 全选, and save accepts empty selections.
     */
    private String src = "";
    private String userid;
    /**
     * Sent as the ftype parameter of all three list requests; receiveValue replaces it with the
     * intent extra.
     */
    private String ftype = "0";
    /**
     * Entries shown in the three list views. Each adapter holds the same list object, so a check
     * flag changed here shows after notifyDataSetChanged.
     */
    private ArrayList<Entity_Client> list1 = new ArrayList<>();
    private ArrayList<Entity_Client> list2 = new ArrayList<>();
    private ArrayList<Entity_Client> list3 = new ArrayList<>();
    /**
     * The raw Gson result of each list response, replaced whole on every parse before entries are
     * copied into list1..list3.
     */
    private ArrayList<Entity_Client> list1Temp = new ArrayList<>();
    private ArrayList<Entity_Client> list2Temp = new ArrayList<>();
    private ArrayList<Entity_Client> list3Temp = new ArrayList<>();

    /**
     * Created in receiveValue before any request is sent, because each XutilsHttpUtil is handed
     * this holder to deliver its responses to handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_select_saleproduct, null);

    }

    // 获取控件
    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        listView1 = (ListView) view.findViewById(R.id.listView1);
        listView2 = (ListView) view.findViewById(R.id.listView2);
        listView3 = (ListView) view.findViewById(R.id.listView3);
        shengSearch = (LinearLayout) view.findViewById(R.id.shengSearch);
        shiSearch = (LinearLayout) view.findViewById(R.id.shiSearch);
        xianSearch = (LinearLayout) view.findViewById(R.id.xianSearch);
        sel1 = (TextView) view.findViewById(R.id.sel1);
        sel2 = (TextView) view.findViewById(R.id.sel2);
        sel3 = (TextView) view.findViewById(R.id.sel3);

        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        titleName = (TextView) view.findViewById(R.id.titleName);
        nodata = (TextView) findViewById(R.id.noData);
        // Default title; receiveValue replaces it when src is "2".
        titleName.setText("条件筛选");
    }

    // 点击监听
    @Override
    protected void setListener() {
        editDel.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView1.setOnItemClickListener(this);
        listView2.setOnItemClickListener(this);
        listView3.setOnItemClickListener(this);
        shengSearch.setOnClickListener(this);
        shiSearch.setOnClickListener(this);
        xianSearch.setOnClickListener(this);
        sel1.setOnClickListener(this);
        sel2.setOnClickListener(this);
        sel3.setOnClickListener(this);
    }

    // 接收上页面传过来的值
    private void receiveValue() {
        // Must exist before getStaffDataHttp or any list request runs, as both pass it to
        // XutilsHttpUtil.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bd = getIntent().getExtras();
        // ftype is read from the extras in every case and then sent with all three list requests.
        ftype = bd.getString("ftype");
        // With a userid, the list requests are sent only after that user's saved ids arrive, so
        // each parser can narrow its list to them.
        if (bd.getString("userid") != null) {
            userid = bd.getString("userid");
            getStaffDataHttp(userid);
        } else {
            // Without a userid the saved-id fields stay null, so each parser takes the branch that
            // keeps every entry.
            dialog = DialogFactory.loadDialogBlack(Activity_Product_Center_Filter.this, getString(R.string.isloading));
            getLeiBieListHttp();
            getXiLieListHttp();
            getShuXingListHttp();
            // src is set after the requests are issued; the parsers read it when their responses
            // are handled.
            if (bd.getString("src") != null) {
                if (bd.getString("src").equals("2")) {
                    src = bd.getString("src");
                    sel1.setText("全选");
                    sel2.setText("全选");
                    sel3.setText("全选");
                    titleName.setText("按产品过滤销售额");
                }
            }
        }
    }

    // 数据初始化
    @Override
    protected void initDate() {
        receiveValue();
    }

    /**
     * 发送HTTP请求获取该员工信息.
     */
    private void getStaffDataHttp(String id) {
        dialog = DialogFactory.loadDialogBlack(Activity_Product_Center_Filter.this, getString(R.string.isloading));
        // Each request creates a new XutilsHttpUtil and RequestParams, so xhu holds only the most
        // recent helper, which is the one onDestroy finishes.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", id);
        // handlerMessage passes code 204 to httpBackInfo, which parses this user-data reply.
        xhu.xutilsHttp_4("account=ACCOUNT_PLACEHOLDER&act=GetUserData&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the user-data reply. If state is "false", it closes the dialog and shows the server
     * message. Otherwise the first element of data supplies the saved category, series and
     * attribute ids, and only then are the three list requests sent.
     */
    private void httpBackInfo(String response) {
        try {
            JSONObject jsobject = new JSONObject(response);
            if (jsobject.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(this, dialog);
                DialogFactory.showToast(Activity_Product_Center_Filter.this, jsobject.optString("msg"));
                return;
            }
            Type listType = new TypeToken<List<Entity_Company>>() {
            }.getType();
            Gson gson = new Gson();
            ArrayList<Entity_Company> list = gson.fromJson(jsobject.getString("data"), listType);
            haveCateids = list.get(0).getCategoryids();
            haveSerids = list.get(0).getSeriesids();
            haveAttrids = list.get(0).getAttrids();
            getLeiBieListHttp();
            getXiLieListHttp();
            getShuXingListHttp();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 发送HTTP请求获取类别列表.
     */
    private void getLeiBieListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_Center_Filter.this));
        params.addQueryStringParameter("parentid", "0");
        params.addQueryStringParameter("ftype", ftype);
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=Find_Category&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the category reply into list1. With no saved ids, every entry is added, checked
     * unless src is "2". Otherwise only entries whose id appears in haveCateids are added, all
     * checked. Example: haveCateids "3,7" and server ids 3, 5, 7 give list1 = [3, 7], both
     * checked.
     */
    private void LeiBieBackInfo(String response) {
        try {
            JSONObject jsobject = new JSONObject(response);
            if (jsobject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Product_Center_Filter.this, jsobject.getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<Entity_Client>>() {
            }.getType();
            Gson gson = new Gson();
            list1Temp = gson.fromJson(jsobject.getString("data"), listType);
            // All three saved-id strings must be empty for every entry to be shown; if any one is
            // set, each list is narrowed by its own string.
            if (Utils.isEmpty(haveAttrids) && Utils.isEmpty(haveCateids) && Utils.isEmpty(haveSerids)) {
                for (int i = 0; i < list1Temp.size(); i++) {
                    if (!src.equals("2")) {
                        list1Temp.get(i).setCheck(true);
                    }
                    list1.add(list1Temp.get(i));
                }
            } else {
                for (int i = 0; i < list1Temp.size(); i++) {
                    // The inner loop adds the entry once for each equal id, so an id repeated in
                    // haveCateids adds the same entry twice.
                    for (int x = 0; x < Utils.strToArray(haveCateids, ",").length; x++) {
                        if (Utils.strToArray(haveCateids, ",")[x].equals(list1Temp.get(i).getId())) {
                            list1Temp.get(i).setCheck(true);
                            list1.add(list1Temp.get(i));
                        }
                    }
                }
            }
            // A new adapter is bound to the whole of list1 on each parse; list1 is only ever added
            // to, never cleared.
            adapter1 = new Adapter_Item(this, list1);
            listView1.setAdapter(adapter1);
            // Each parser repeats this test because any of the three replies may come last. The
            // no-data label shows only while all three lists are empty.
            if (list1.size() == 0 && list2.size() == 0 && list3.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 发送HTTP请求获取系列列表.
     */
    private void getXiLieListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_Center_Filter.this));
        params.addQueryStringParameter("parentid", "0");
        params.addQueryStringParameter("ftype", ftype);
        xhu.xutilsHttp_2("account=ACCOUNT_PLACEHOLDER&act=Find_Series&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * Same steps as LeiBieBackInfo, for the series list: it filters by haveSerids, fills list2 and
     * binds adapter2.
     */
    private void XiLieBackInfo(String response) {
        try {
            JSONObject jsobject = new JSONObject(response);
            if (jsobject.getString("state").equals("false")) {

                DialogFactory.showToast(Activity_Product_Center_Filter.this, jsobject.getString("msg"));

                return;
            }
            Type listType = new TypeToken<List<Entity_Client>>() {
            }.getType();
            Gson gson = new Gson();
            list2Temp = gson.fromJson(jsobject.getString("data"), listType);
            if (Utils.isEmpty(haveAttrids) && Utils.isEmpty(haveCateids) && Utils.isEmpty(haveSerids)) {
                for (int i = 0; i < list2Temp.size(); i++) {
                    if (!src.equals("2")) {
                        list2Temp.get(i).setCheck(true);
                    }
                    list2.add(list2Temp.get(i));
                }
            } else {
                for (int i = 0; i < list2Temp.size(); i++) {
                    for (int x = 0; x < Utils.strToArray(haveSerids, ",").length; x++) {
                        if (Utils.strToArray(haveSerids, ",")[x].equals(list2Temp.get(i).getId())) {
                            list2Temp.get(i).setCheck(true);
                            list2.add(list2Temp.get(i));
                        }
                    }
                }
            }
            adapter2 = new Adapter_Item(this, list2);
            listView2.setAdapter(adapter2);

            // The same three-list emptiness test as in the other parsers, since any of them may
            // run last.
            if (list1.size() == 0 && list2.size() == 0 && list3.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 发送HTTP请求获取属性列表.
     */
    private void getShuXingListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_Center_Filter.this));
        params.addQueryStringParameter("parentid", "0");
        params.addQueryStringParameter("ftype", ftype);
        xhu.xutilsHttp_3("account=ACCOUNT_PLACEHOLDER&act=Find_Attr&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * Same steps as LeiBieBackInfo, for the attribute list: it filters by haveAttrids, fills list3
     * and binds adapter3.
     */
    private void ShuXingBackInfo(String response) {
        try {
            JSONObject jsobject = new JSONObject(response);
            if (jsobject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Product_Center_Filter.this, jsobject.getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<Entity_Client>>() {
            }.getType();
            Gson gson = new Gson();
            list3Temp = gson.fromJson(jsobject.getString("data"), listType);
            if (Utils.isEmpty(haveAttrids) && Utils.isEmpty(haveCateids) && Utils.isEmpty(haveSerids)) {
                for (int i = 0; i < list3Temp.size(); i++) {
                    if (!src.equals("2")) {
                        list3Temp.get(i).setCheck(true);
                    }
                    list3.add(list3Temp.get(i));
                }
            } else {
                for (int i = 0; i < list3Temp.size(); i++) {
                    for (int x = 0; x < Utils.strToArray(haveAttrids, ",").length; x++) {
                        if (Utils.strToArray(haveAttrids, ",")[x].equals(list3Temp.get(i).getId())) {
                            list3Temp.get(i).setCheck(true);
                            list3.add(list3Temp.get(i));
                        }
                    }
                }
            }
            adapter3 = new Adapter_Item(this, list3);
            listView3.setAdapter(adapter3);

            // The same three-list emptiness test, repeated here in case the attribute reply comes
            // last.
            if (list1.size() == 0 && list2.size() == 0 && list3.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        if (v == back) {
            // Hides the soft keyboard before finishing, so it doesn't stay open over the previous
            // screen.
            Utils.hideInput(this, v);
            Activity_Product_Center_Filter.this.finish();
        } else if (v == sel1) {
            // The label text holds the toggle state. On 全选, every entry is checked and the label
            // becomes 全不选; any other text unchecks all entries and sets the label back to 全选.
            if (sel1.getText().toString().equals("全选")) {
                sel1.setText("全不选");
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setCheck(true);
                }
            } else {
                sel1.setText("全选");
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setCheck(false);
                }
            }
            // adapter1 stays null until the category reply has been parsed, so a tap before that
            // only changes the label.
            if (adapter1 != null) {
                adapter1.notifyDataSetChanged();
            }
        } else if (v == sel2) {
            if (sel2.getText().toString().equals("全选")) {
                sel2.setText("全不选");
                for (int i = 0; i < list2.size(); i++) {
                    list2.get(i).setCheck(true);
                }
            } else {
                sel2.setText("全选");
                for (int i = 0; i < list2.size(); i++) {
                    list2.get(i).setCheck(false);
                }
            }
            if (adapter2 != null) {
                adapter2.notifyDataSetChanged();
            }

        } else if (v == sel3) {
            // sel3 does nothing while list3 is empty. adapter3 is then used without a null check:
            // list3 only gains entries in ShuXingBackInfo, just before adapter3 is assigned.
            if (list3.size() == 0) {
                return;
            } else {
                if (sel3.getText().toString().equals("全选")) {
                    sel3.setText("全不选");
                    for (int i = 0; i < list3.size(); i++) {
                        list3.get(i).setCheck(true);
                    }
                } else {
                    sel3.setText("全选");
                    for (int i = 0; i < list3.size(); i++) {
                        list3.get(i).setCheck(false);
                    }
                }
                adapter3.notifyDataSetChanged();
            }
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == save) {
            // Reset first, so a second tap after a validation toast does not append to the ids
            // from the first tap.
            categoryids = "";
            seriesids = "";
            attrids = "";
            String cateText = "", serText = "", attText = "";
            // Each checked id is followed by a comma; for example, checked ids 3 and 7 give
            // "3,7,".
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i).getCheck()) {
                    categoryids = categoryids + list1.get(i).getId() + ",";
                    cateText = cateText + list1.get(i).getName() + ",";
                }
            }
            for (int i = 0; i < list2.size(); i++) {
                if (list2.get(i).getCheck()) {
                    seriesids = seriesids + list2.get(i).getId() + ",";
                    serText = serText + list2.get(i).getName() + ",";

                }
            }
            for (int i = 0; i < list3.size(); i++) {
                if (list3.get(i).getCheck()) {
                    attrids = attrids + list3.get(i).getId() + ",";
                    attText = attText + list3.get(i).getName() + ",";
                }
            }
            // Unless src is "2", each list needs at least one checked entry. The first empty list,
            // in the order category, series, attribute, stops the save with its own toast.
            if (!src.equals("2")) {
                if (Utils.isEmpty(categoryids)) {
                    DialogFactory.showToastLong(this, "请至少选择一个类别");
                    return;
                } else if (Utils.isEmpty(seriesids)) {
                    DialogFactory.showToastLong(this, "请至少选择一个系列");
                    return;
                } else if (Utils.isEmpty(attrids)) {
                    DialogFactory.showToastLong(this, "请至少选择一个属性");
                    return;
                }
            }
            Intent intent = new Intent();
            // Drops the trailing comma, so "3,7," becomes "3,7". With nothing checked, the empty
            // string is passed unchanged.
            if (categoryids.contains(",")) {
                intent.putExtra("ids1", categoryids.substring(0, categoryids.length() - 1));
            } else {
                intent.putExtra("ids1", categoryids);
            }

            if (seriesids.contains(",")) {
                intent.putExtra("ids2", seriesids.substring(0, seriesids.length() - 1));
            } else {
                intent.putExtra("ids2", seriesids);
            }

            if (attrids.contains(",")) {
                intent.putExtra("ids3", attrids.substring(0, attrids.length() - 1));
            } else {
                intent.putExtra("ids3", attrids);
            }
            // Returns result code 2 with ids1 for categories, ids2 for series and ids3 for
            // attributes, then closes the screen.
            setResult(2, intent);
            finish();
        }
    }

    /**
     * Flips the check flag of the tapped row in the list behind whichever view was tapped. pos
     * indexes the same list the adapter shows, so no mapping is needed. The matching select-all
     * label is not changed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        if (parent == listView1) {
            if (list1.get(pos).getCheck()) {
                list1.get(pos).setCheck(false);
            } else {
                list1.get(pos).setCheck(true);
            }
            adapter1.notifyDataSetChanged();
        } else if (parent == listView2) {
            if (list2.get(pos).getCheck()) {
                list2.get(pos).setCheck(false);
            } else {
                list2.get(pos).setCheck(true);
            }
            adapter2.notifyDataSetChanged();
        } else if (parent == listView3) {
            if (list3.get(pos).getCheck()) {
                list3.get(pos).setCheck(false);
            } else {
                list3.get(pos).setCheck(true);
            }
            adapter3.notifyDataSetChanged();
        }
    }

    /**
     * Cleared in onDestroy, so messages that arrive after the activity is destroyed are ignored.
     */
    private boolean ispay = true;

    //更新界面，receiving message to update UI
    @Override
    public void handlerMessage(Message msg) {
        // Routes reply codes: 200, 202 and 203 go to the category, series and attribute parsers,
        // 204 to the user-data parser, and 404 to a network-error toast. Each list flag is set
        // before its parser runs, so the dialog still closes when the last parser returns early on
        // state "false".
        if (ispay) {
            switch (msg.what) {
                case 200:
                    isFinish1 = true;
                    LeiBieBackInfo(msg.obj.toString());
                    if (isFinish1 && isFinish2 && isFinish3) {
                        DialogFactory.dialogDismiss(this, dialog);
                    }
                    break;
                case 202:
                    isFinish2 = true;
                    XiLieBackInfo(msg.obj.toString());
                    if (isFinish1 && isFinish2 && isFinish3) {
                        DialogFactory.dialogDismiss(this, dialog);
                    }
                    break;
                case 203:
                    isFinish3 = true;
                    ShuXingBackInfo(msg.obj.toString());
                    if (isFinish1 && isFinish2 && isFinish3) {
                        DialogFactory.dialogDismiss(this, dialog);
                    }
                    break;
                case 204:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // Code 404 closes the dialog at once, even while other requests are still
                    // pending.
                    DialogFactory.dialogDismiss(this, dialog);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Drops queued messages and clears ispay so later replies don't touch the views. httpFinish
     * reaches only the most recently created helper in xhu.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Binds a list of Entity_Client to rows, each with a name and a checkbox image. It keeps the
     * list reference it is given, so check changes made on the activity's lists show after
     * notifyDataSetChanged.
     */
    public class Adapter_Item extends BaseAdapter {
        private Context context;
        private List<Entity_Client> list;

        public Adapter_Item(Context contex, List<Entity_Client> list) {
            this.context = contex;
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
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder = null;
            // Rows are recycled: a holder is made once per inflated view and found again through
            // the view tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_area_select_info, null);
                mViewHolder = new ViewHolder();
                mViewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                mViewHolder.name = (TextView) convertView.findViewById(R.id.name);
                mViewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.name.setText(list.get(position).getName());
            // The image is set in both branches, so a recycled row never keeps the check state of
            // its previous item.
            if (list.get(position).getCheck()) {
                mViewHolder.img.setImageResource(R.drawable.img_checkbox_check);
            } else {
                mViewHolder.img.setImageResource(R.drawable.img_checkbox_uncheck);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView name;
            private ImageView img;
            private LinearLayout layout;
        }

    }

}
