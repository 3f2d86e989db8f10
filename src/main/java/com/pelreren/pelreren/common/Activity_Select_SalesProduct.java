/*
 * Lets a user grant a salesperson rights over product categories, series and attributes by ticking
 * items in three checkbox lists. initDate sends three requests, and handlerMessage routes each
 * reply by message code to a parser. Each parser fills its list, pre-checks the ids passed in the
 * starting intent and binds an Adapter_Item. Save joins the checked ids and names of each list
 * into comma-separated strings and returns them as result code 2. All three lists live in fields
 * shared by the parsers, the click handlers and save.
 */
package com.pelreren.pelreren.common;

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
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Select_SalesProduct extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, editDel;
    private ListView listView1, listView2, listView3;
    private TextView save, titleName;
    private LinearLayout shengSearch, shiSearch, xianSearch;
    private TextView sel1, sel2, sel3;
    /**
     * One adapter per list; each stays null until its reply has been parsed, so click handlers
     * that use them can only act after that.
     */
    private Adapter_Item adapter1, adapter2, adapter3;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    /**
     * Shared by all three request builders; each call replaces it with a fresh instance before
     * adding its parameters.
     */
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private String ywyname = "";

    /**
     * Comma-separated ids already granted, taken from extras id1, id2 and id3; they decide which
     * rows start checked.
     */
    private String haveCateids, haveSerids, haveAttrids;

    /**
     * The three lists back listView1 to listView3 and are replaced wholesale by the parsers, which
     * then build new adapters over the new instances.
     */
    private ArrayList<Entity_Client> list1 = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> list2 = new ArrayList<Entity_Client>();
    private ArrayList<Entity_Client> list3 = new ArrayList<Entity_Client>();

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the screen is gone are not parsed into
     * views that no longer exist.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_select_saleproduct, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);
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

    }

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

        // The label doubles as the toggle state: while it reads this text, the next tap checks
        // every row; otherwise it unchecks them all.
        sel1.setText("全选");
        sel2.setText("全选");
        sel3.setText("全选");
    }

    /**
     * Extras may be absent entirely; then the three id strings stay null and the title keeps its
     * layout text.
     */
    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            haveCateids = bundle.getString("id1");
            haveSerids = bundle.getString("id2");
            haveAttrids = bundle.getString("id3");
            ywyname = bundle.getString("ywyname");
            if (!Utils.isEmpty(ywyname)) {
                titleName.setText(ywyname + "产品销售权限");
            }
        }
    }

    @Override
    protected void initDate() {
        // The handler must exist before the HTTP helper is built, because the helper is given it
        // to post replies back.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();

        xhu = new XutilsHttpUtil(this, handlerHolder);
        // The three requests are issued back to back; each reply is handled on its own in
        // handlerMessage, so the lists can fill in any order.
        getLeiBieListHttp();
        getXiLieListHttp();
        getShuXingListHttp();
    }

    /************************************
     * 获取类别列表
     **********************/
    private void getLeiBieListHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("parentid", "0");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Category&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the category reply: a state of "false" shows the server message and leaves list1 as
     * it was; otherwise data is read into Entity_Client objects.
     */
    private void LeiBieBackInfo(String message) {
        try {
            JSONObject json = new JSONObject(message);

            if (json.getString("state").equals("false")) {// true 成功， false 失败
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Client>>() {
            }.getType();
            list1 = new Gson().fromJson(json.getString("data"), type);

            // Pre-checks rows whose id appears in haveCateids; for example "3,7" checks the items
            // with ids "3" and "7" and leaves the rest unchecked.
            if (!Utils.isEmpty(haveAttrids) || !Utils.isEmpty(haveCateids) || !Utils.isEmpty(haveSerids)) {
                for (int i = 0; i < list1.size(); i++) {
                    for (int j = 0; j < Utils.strToArray(haveCateids, ",").length; j++) {
                        if (Utils.strToArray(haveCateids, ",")[j].equals(list1.get(i).getId())) {
                            list1.get(i).setCheck(true);
                        }
                    }
                }
            }

            adapter1 = new Adapter_Item(this, list1);
            listView1.setAdapter(adapter1);

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /************************************
     * 获取系列列表
     **********************/
    private void getXiLieListHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("parentid", "0");

        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_Series&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Same flow as the category parser, but it fills list2 and matches against haveSerids.
     */
    private void XiLieBackInfo(String message) {
        try {
            JSONObject json = new JSONObject(message);
            if (json.getString("state").equals("false")) {// true 成功， false 失败
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Client>>() {
            }.getType();
            list2 = new Gson().fromJson(json.getString("data"), type);

            if (!Utils.isEmpty(haveAttrids) || !Utils.isEmpty(haveCateids) || !Utils.isEmpty(haveSerids)) {
                for (int i = 0; i < list2.size(); i++) {
                    for (int j = 0; j < Utils.strToArray(haveSerids, ",").length; j++) {
                        if (Utils.strToArray(haveSerids, ",")[j].equals(list2.get(i).getId())) {
                            list2.get(i).setCheck(true);
                        }
                    }
                }
            }

            adapter2 = new Adapter_Item(this, list2);
            listView2.setAdapter(adapter2);

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /************************************
     * 获取属性列表
     **********************/
    private void getShuXingListHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("parentid", "0");

        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_Attr&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * Same flow as the other two parsers, filling list3 and matching against haveAttrids.
     */
    private void ShuXingBackInfo(String message) {
        try {

            JSONObject json = new JSONObject(message);
            if (json.getString("state").equals("false")) {// true 成功， false 失败
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Client>>() {
            }.getType();
            list3 = new Gson().fromJson(json.getString("data"), type);
            if (!Utils.isEmpty(haveAttrids) || !Utils.isEmpty(haveCateids) || !Utils.isEmpty(haveSerids)) {
                for (int i = 0; i < list3.size(); i++) {
                    for (int j = 0; j < Utils.strToArray(haveAttrids, ",").length; j++) {
                        if (Utils.strToArray(haveAttrids, ",")[j].equals(list3.get(i).getId())) {
                            list3.get(i).setCheck(true);
                        }
                    }
                }
            }
            adapter3 = new Adapter_Item(this, list3);
            listView3.setAdapter(adapter3);

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Renders one row per Entity_Client with its name and a checkbox image that mirrors getCheck;
     * it keeps a reference to the caller's list, so toggling an item and calling
     * notifyDataSetChanged redraws it.
     */
    public class Adapter_Item extends BaseAdapter {
        private List<Entity_Client> list;
        private Context context;

        public Adapter_Item(Context context, List<Entity_Client> list) {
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
            ViewHolder holder;

            // Reuses recycled rows through the ViewHolder stored in the tag, so findViewById runs
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_area_select_info, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getName());
            if (list.get(position).getCheck()) {
                holder.img.setImageResource(R.drawable.img_checkbox_check);
            } else {
                holder.img.setImageResource(R.drawable.img_checkbox_uncheck);
            }

            return convertView;
        }

        private class ViewHolder {
            private ImageView img;
            private TextView name;
            private LinearLayout layout;
        }

    }

    @Override
    public void onClick(View v) {

        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == sel1) {
            // Until the category reply has been parsed there is no adapter to refresh, so the tap
            // is ignored.
            if (adapter1 == null) {
                return;
            }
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
            adapter1.notifyDataSetChanged();
        } else if (v == sel2) {
            if (adapter2 == null) {
                return;
            }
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
            adapter2.notifyDataSetChanged();

        } else if (v == sel3) {
            // Unlike the first two toggles, this one is guarded by the list size rather than the
            // adapter.
            if (list3.size() == 0) {
                return;
            }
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

        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == save) {
            // Each loop appends every checked id and name followed by a comma; for example,
            // checked ids 3 and 7 give "3,7,".
            String idlei = "", namelei = "", idxi = "", namexi = "", shuxing = "",
                    idshuxing = "";
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i).getCheck()) {
                    idlei = idlei + list1.get(i).getId() + ",";
                    namelei = namelei + list1.get(i).getName() + ",";
                }
            }
            for (int i = 0; i < list2.size(); i++) {
                if (list2.get(i).getCheck()) {
                    idxi = idxi + list2.get(i).getId() + ",";
                    namexi = namexi + list2.get(i).getName() + ",";
                }
            }

            for (int i = 0; i < list3.size(); i++) {
                if (list3.get(i).getCheck()) {
                    idshuxing = idshuxing + list3.get(i).getId() + ",";
                    shuxing = shuxing + list3.get(i).getName() + ",";
                }
            }

            // Each group must have at least one checked item; the first empty group shows its
            // warning and nothing is returned.
            if (Utils.isEmpty(idlei)) {
                DialogFactory.showToastLong(this, "请至少选择一个类别");
                return;
            }
            if (Utils.isEmpty(idxi)) {
                DialogFactory.showToastLong(this, "请至少选择一个系列");
                return;
            }
            if (Utils.isEmpty(idshuxing)) {
                DialogFactory.showToastLong(this, "请至少选择一个属性");
                return;
            }
            Intent in = new Intent();
            // Because the checks above guarantee content, the trailing comma can be cut safely,
            // turning "3,7," into "3,7"; the id1 to id3 keys match those read in receiveValue.
            in.putExtra("id1", idlei.substring(0, idlei.length() - 1));
            in.putExtra("name1", namelei.substring(0, namelei.length() - 1));

            in.putExtra("id2", idxi.substring(0, idxi.length() - 1));
            in.putExtra("name2", namexi.substring(0, namexi.length() - 1));

            in.putExtra("id3", idshuxing.substring(0, idshuxing.length() - 1));
            in.putExtra("name3", shuxing.substring(0, shuxing.length() - 1));

            setResult(2, in);

            finish();

        }
    }

    /**
     * Tapping a row flips its checked flag; the matching all-select label is not updated.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (parent == listView1) {
            if (list1.get(position).getCheck()) {
                list1.get(position).setCheck(false);
            } else {
                list1.get(position).setCheck(true);
            }
            adapter1.notifyDataSetChanged();
        } else if (parent == listView2) {
            if (list2.get(position).getCheck()) {
                list2.get(position).setCheck(false);
            } else {
                list2.get(position).setCheck(true);
            }
            adapter2.notifyDataSetChanged();
        } else if (parent == listView3) {
            if (list3.get(position).getCheck()) {
                list3.get(position).setCheck(false);
            } else {
                list3.get(position).setCheck(true);
            }
            adapter3.notifyDataSetChanged();
        }
    }

    /**
     * Every message dismisses the loading dialog; code 200 feeds the category parser, 202 the
     * series parser, 203 the attribute parser, and 404 shows a network error toast.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    LeiBieBackInfo(msg.obj.toString());
                    break;

                case 202:
                    XiLieBackInfo(msg.obj.toString());
                    break;

                case 203:
                    ShuXingBackInfo(msg.obj.toString());
                    break;

                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Drops any queued messages, blocks later ones through ispay and finishes pending HTTP work so
     * no reply is handled after teardown.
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
}
