/*
 * Lets the user pick counties or districts from a three-column province, city and county picker
 * built from the locally stored city table, and returns the checked counties to the calling
 * screen. initDate loads every city row into list and copies the rows whose parent id is "0" into
 * list11 as provinces, then sends message 1000 through handlerHolder. handlerMessage reacts by
 * calling fromAddressInfo, which creates the three adapters that the click handlers and the search
 * text watcher later notify. The columns hold the same Entity_Sign instances as list, handed out
 * by getList, so a check flag set in one column shows in every list holding that entry. Tapping a
 * province or a city fills the next column with its children; save builds the result from the
 * checked counties and finishes with result code 3, while data coming back from the two search
 * screens is passed on with result code 0.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.common.Activity_Select_SalesAreaSearch2;
import com.pelreren.pelreren.common.Activity_Select_SalesAreaSearch3;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class Activity_Select_SendAddress extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        HandlerUtils.OnReceiveMessageListener {
    private XutilsHttpUtil xhu = null;
    private ListView listView1, listView2, listView3;
    private int currentPos1;//当前选中的是哪一个
    private int currentPos2;//当前选中的是哪一个
    private ArrayList<Entity_Sign> listTemp = new ArrayList<>();
    /**
     * Every row of the city table, in table order. getList scans it for children, and list1, list2
     * and list3 hold its own instances rather than copies.
     */
    private ArrayList<Entity_Sign> list = new ArrayList<>();
    private ArrayList<Entity_Sign> list1 = new ArrayList<>();//搜索结果的省
    private ArrayList<Entity_Sign> list11 = new ArrayList<>();//省
    private ArrayList<Entity_Sign> list2 = new ArrayList<>();//搜索结果的市
    private ArrayList<Entity_Sign> list3 = new ArrayList<>();//搜索结果的县
    private TextView save;
    private ImageView back;
    private Adapter_Item adapter1, adapter2, adapter3;
    private RequestParams params;
    private LinearLayout shengSearch, shiSearch, xianSearch;
    private LinearLayout layout;
    private TextView sel1, sel2, sel3;
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    private ImageView search1, search2, search3;
    private LinearLayout searchLayout;
    private ImageView editDel;
    private EditText searchEdit;
    private GeenDao_CityUtils geenDao_cityUtils = null;//数据库操作类
    private boolean ispay = true;//页面销毁后为false，不再处理消息

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates into the inherited view field, which every findViewById call below searches.
        view = inflater.inflate(R.layout.activity_select_saleareainfo, null);
    }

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

        layout = (LinearLayout) view.findViewById(R.id.layout);

        sel1 = (TextView) view.findViewById(R.id.sel1);
        sel2 = (TextView) view.findViewById(R.id.sel2);
        sel3 = (TextView) view.findViewById(R.id.sel3);
        search1 = (ImageView) view.findViewById(R.id.search1);
        search2 = (ImageView) view.findViewById(R.id.search2);
        search3 = (ImageView) view.findViewById(R.id.search3);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);

        layout.setVisibility(View.GONE);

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
        // The select-all labels start hidden, and no click listener is registered on them here.
        sel3.setVisibility(View.GONE);
        sel2.setVisibility(View.GONE);
        sel1.setVisibility(View.GONE);
        search1.setOnClickListener(this);

        search2.setOnClickListener(this);

        search3.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps in list1 only the provinces whose name contains the trimmed text,
                // unchecking each one kept. For example, a substring shared by two province names
                // leaves just those two in the first column.
                if (s.length() > 0) {
                    editDel.setVisibility(View.VISIBLE);
                    list1.clear();
                    ArrayList<Entity_Sign> listTemp = new ArrayList<>();
                    for (int i = 0; i < list11.size(); i++) {
                        if (list11.get(i).getName().contains(searchEdit.getText().toString().trim())) {
                            list11.get(i).setCheck(false);
                            list1.add(list11.get(i));
                        }
                    }

                } else {
                    // Empty text puts every province back into list1, all unchecked.
                    editDel.setVisibility(View.GONE);
                    list1.clear();
                    for (int i = 0; i < list11.size(); i++) {
                        list11.get(i).setCheck(false);
                        list1.add(list11.get(i));
                    }
                }

                // Any change to the filter drops the cities and counties shown, because they
                // belonged to the previous province selection.
                list2.clear();
                list3.clear();
                sel2.setText("全选");
                sel3.setText("全选");
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();

                // The adapter is rebuilt around the same list1 object, so the column shows the
                // filtered contents.
                adapter1 = new Adapter_Item(Activity_Select_SendAddress.this, list1);
                listView1.setAdapter(adapter1);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
    }

    @Override
    protected void initDate() {
        swipeRefreshInit();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_cityUtils = new GeenDao_CityUtils(this);
        receiveValue();
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        // The Handler is bound to the current thread's looper, so the database load runs on that
        // thread after initDate returns; message 1000 then hands control to handlerMessage.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ArrayList<GeenDao_CityInfo> list_city = geenDao_cityUtils.getAllCity();
                for (int i = 0; i < list_city.size(); i++) {
                    GeenDao_CityInfo info = list_city.get(i);
                    Entity_Sign sign = new Entity_Sign();
                    sign.setId(info.getId());
                    sign.setName(info.getName());
                    sign.setCheck(false);
                    sign.setParentid(info.getParentid());
                    sign.setShiname(info.getParentname1());
                    sign.setShengname(info.getParentname0());
                    sign.setAddress(info.getParentname1());
                    list.add(sign);
                    // Only rows with parent id "0" are provinces. Cities and counties stay in list
                    // and are reached later through getList by their parent id.
                    if (list_city.get(i).getParentid().equals("0")) {
                        list11.add(sign);
                    }
                }
                Message msg = new Message();
                msg.what = 1000;
                handlerHolder.sendMessage(msg);
            }
        });


    }

    /**
     * 下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // The refresh listener stops the spinner at once, so a pull gesture reloads nothing.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Each of the three lists gets a scroll listener tied to the same refresh layout.
        listView1.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
        listView2.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
        listView3.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Resets the province, city and county search headers to a white background.
     */
    public void changeBackground() {
        shengSearch.setBackgroundResource(R.color.white);
        shiSearch.setBackgroundResource(R.color.white);
        xianSearch.setBackgroundResource(R.color.white);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == sel1) {
            // Both lower columns are emptied first, so pressing select-all or select-none leaves
            // no stale cities or counties.
            list2.clear();
            list3.clear();
            if (sel1.getText().toString().equals("全选")) {
                sel1.setText("全不选");
                // Checks every listed province and appends all of its cities, unchecked by
                // getList, to list2. For example, two provinces with 3 and 4 cities give a list2
                // of 7.
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setCheck(true);
                    list2.addAll(getList(list1.get(i).getId()));
                }
            } else {
                sel1.setText("全选");
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setCheck(false);
                }
            }
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
            adapter3.notifyDataSetChanged();
        } else if (v == sel2) {
            // With no cities shown, select-all has nothing to act on, so the label is not toggled.
            if (list2.size() == 0)
                return;
            list3.clear();
            if (sel2.getText().toString().equals("全选")) {
                sel2.setText("全不选");

                // Checks every city and gathers all of their counties into list3.
                for (int i = 0; i < list2.size(); i++) {
                    list2.get(i).setCheck(true);
                    list3.addAll(getList(list2.get(i).getId()));
                }

            } else {
                sel2.setText("全选");
                for (int i = 0; i < list2.size(); i++) {
                    list2.get(i).setCheck(false);
                }
            }
            adapter2.notifyDataSetChanged();
            adapter3.notifyDataSetChanged();
        } else if (v == sel3) {
            // With no counties shown, the label stays as it is.
            if (list3.size() == 0)
                return;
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
            // Clearing the text fires the watcher, which restores the full province list.
            searchEdit.setText("");
        } else if (v == search1) {
            // Toggles the inline province filter. Hiding it also clears the text, which triggers
            // the restore path in the watcher.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == search2) {
            // Both search screens use request code 0. Their result comes back through
            // onActivityResult.
            Intent _intent2 = new Intent(this, Activity_Select_SalesAreaSearch2.class);
            _intent2.putExtra("type", "2");
            startActivityForResult(_intent2, 0);
        } else if (v == search3) {
            Intent _intent3 = new Intent(this, Activity_Select_SalesAreaSearch3.class);
            _intent3.putExtra("type", "3");
            startActivityForResult(_intent3, 0);
        } else if (v == save) {
            ArrayList<Entity_Sign> list_result = new ArrayList<>();
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
            //遍历第三项有没有选
            for (int i = 0, size = list3.size(); i < size; i++) {
                if (list3.get(i).getCheck()) {
                    Entity_Sign s1 = new Entity_Sign();
                    s1.setId(list3.get(i).getId());
                    s1.setName(list3.get(i).getName());
                    // The county's parent id is its city id. The city's own parent id, the
                    // province id, is stored in address and then used to find the province name.
                    // The city id is also kept in type.
                    s1.setShiname(getShiName(list3.get(i).getParentid()));
                    s1.setAddress(getShiId(list3.get(i).getParentid()));
                    s1.setShengname(getShengName(s1.getAddress()));
                    s1.setType(list3.get(i).getParentid());
                    s1.setCheck(true);
                    list_result.add(s1);
                }
            }
            DialogFactory.dialogDismiss(this, dialog);
            // Nothing is returned until at least one county is checked; the toast asks the user to
            // pick one.
            if (list_result.size() == 0) {
                DialogFactory.showToast(this, "请至少选个一个县/区");
                return;
            }
            Intent _intent2 = new Intent();
            _intent2.putExtra("data", list_result);
            // Result code 3 marks a choice made on this screen, while code 0 is used when a search
            // screen's data is passed on.
            setResult(3, _intent2);
            finish();
        }
    }

    /**
     * Returns the name of the checked city in list2 whose id matches, or an empty string when none
     * matches.
     */
    private String getShiName(String id) {//根据县得市名称
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).getCheck()) {
                if (id.equals(list2.get(i).getId())) {
                    return list2.get(i).getName();
                }
            }
        }
        return "";
    }

    /**
     * Returns the parent id of the checked matching city in list2, or an empty string when none
     * matches.
     */
    private String getShiId(String id) {//根据县的父id得市的父id（省id）
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).getCheck()) {
                if (id.equals(list2.get(i).getId())) {
                    return list2.get(i).getParentid();
                }
            }
        }
        return "";
    }

    /**
     * Looks only at checked provinces in list1 and returns the name of the one with this id, or an
     * empty string.
     */
    private String getShengName(String id) {//根据省id得省的名称
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i).getCheck()) {
                if (id.equals(list1.get(i).getId())) {
                    return list1.get(i).getName();
                }
            }
        }
        return "";
    }

    /**
     * Returns the id itself when a checked province in list1 has it, otherwise an empty string.
     */
    private String getShengId(String id) {
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i).getCheck()) {
                if (id.equals(list1.get(i).getId())) {
                    return list1.get(i).getId();
                }
            }
        }
        return "";
    }

    /**
     * 通过父Id得到子项集合
     */
    private ArrayList<Entity_Sign> getList(String id) {
        // Returns the actual instances from the field list, not copies, and unchecks each of them.
        // Callers depend on this: removeAll finds the same objects in list2 or list3, and a column
        // that is filled again starts with nothing checked.
        ArrayList<Entity_Sign> list = new ArrayList<>();
        for (int j = 0; j < this.list.size(); j++) {
            if (this.list.get(j).getParentid().equals(id)) {
                this.list.get(j).setCheck(false);
                list.add(this.list.get(j));
            }
        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listView1) {
            currentPos1 = position;
            // Tapping a checked province unchecks it, drops the counties of its checked cities
            // from list3, and then removes its cities from list2.
            if (list1.get(currentPos1).getCheck()) {
                list1.get(currentPos1).setCheck(false);
                //若后面的listView2中有选中的项则全部取消选中状态
                for (int i = 0; i < list2.size(); i++) {

                    //list2中有子系
                    if (list2.get(i).getParentid().equals(list1.get(currentPos1).getId())) {
                        //是否选中
                        if (list2.get(i).getCheck()) {
                            // getList also unchecks every county it returns, so the removed
                            // counties lose their check flag.
                            list2.get(i).setCheck(false);
                            //取消选中
                            list3.removeAll(getList(list2.get(i).getId()));
                        }
                    }
                }
                //list2关于list1的项移除
                list2.removeAll(getList(list1.get(currentPos1).getId()));
                // The city select-all label is reset only when no city is left.
                if (list2.size() == 0)
                    sel2.setText("全选");
            } else {
                // Tapping an unchecked province makes it the only checked one. For example, with A
                // checked and B tapped, B is checked, A is unchecked, A's cities are removed from
                // list2, and B's cities are appended.
                for (int i = 0; i < list1.size(); i++) {
                    if (i == currentPos1)
                        list1.get(currentPos1).setCheck(true);
                    else {
                        list1.get(i).setCheck(false);
                        //取消选中
                        list2.removeAll(getList(list1.get(i).getId()));
                    }
                }
                //添加对应的子项
                list2.addAll(getList(list1.get(currentPos1).getId()));
            }
            // Counties are cleared on every province tap, whichever branch ran.
            list3.clear();
            adapter1.notifyDataSetChanged();
            adapter2.notifyDataSetChanged();
            adapter3.notifyDataSetChanged();
        } else if (parent == listView2) {
            currentPos2 = position;
            // Tapping a checked city unchecks it and its counties, then removes those counties
            // from list3.
            if (list2.get(currentPos2).getCheck()) {
                list2.get(currentPos2).setCheck(false);
                //若后面的listView3中有选中的项则全部取消选中状态
                for (int i = 0; i < list3.size(); i++) {

                    //list3中有子系
                    if (list3.get(i).getParentid().equals(list2.get(currentPos2).getId())) {
                        //是否选中
                        if (list3.get(i).getCheck())
                            list3.get(i).setCheck(false);
                    }
                }
                //list3关于list2的项移除
                list3.removeAll(getList(list2.get(currentPos2).getId()));
                // The county select-all label is reset only when list3 becomes empty.
                if (list3.size() == 0)
                    sel3.setText("全选");
            } else {
                // Tapping an unchecked city makes it the only checked city, replaces the other
                // cities' counties with its own, and the new counties start unchecked.
                for (int i = 0; i < list2.size(); i++) {
                    if (i == currentPos2)
                        list2.get(currentPos2).setCheck(true);
                    else {
                        list2.get(i).setCheck(false);
                        //取消选中
                        list3.removeAll(getList(list2.get(i).getId()));
                    }
                }
                //添加对应的子项
                list3.addAll(getList(list2.get(currentPos2).getId()));
            }
            adapter2.notifyDataSetChanged();
            adapter3.notifyDataSetChanged();
        } else if (parent == listView3) {
            // A tap on a county toggles it. Checking one unchecks all the others, so item taps
            // leave at most one county checked.
            if (list3.get(position).getCheck()) {
                list3.get(position).setCheck(false);
            } else {
                for (int i = 0; i < list3.size(); i++) {
                    if (i == position)
                        list3.get(position).setCheck(true);
                    else {
                        list3.get(i).setCheck(false);
                    }
                }
            }
            adapter3.notifyDataSetChanged();
        }
    }

    /**
     * 请求全部地区数据
     */
    private void saveLocationHttp() {
        // The loading dialog shown here is dismissed by handlerMessage when any reply message
        // arrives on handlerHolder.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Find_AllRegion&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void fromAddressInfo() {
        // Fills the province column from list11, then binds each column to its own list. Later
        // code changes those lists in place and calls notifyDataSetChanged.
        list1.addAll(list11);
        adapter1 = new Adapter_Item(this, list1);
        listView1.setAdapter(adapter1);

        adapter2 = new Adapter_Item(this, list2);
        listView2.setAdapter(adapter2);

        adapter3 = new Adapter_Item(this, list3);
        listView3.setAdapter(adapter3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data from a search screen is passed on unchanged to this screen's caller with result
        // code 0, and this screen closes.
        if (data != null && resultCode == 0) {
            Intent _resultIntent = new Intent();
            _resultIntent.putExtra("data", (ArrayList<Entity_Sign>) data.getSerializableExtra("data"));
            setResult(0, _resultIntent);
            finish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // The dialog is dismissed for every message, but only message 1000, the end of the city
        // load, builds the columns.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            if (msg.what == 1000) {
                fromAddressInfo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay is cleared so that a late load or HTTP reply
        // cannot touch views after destruction. An HTTP request still in progress is ended through
        // httpFinish.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Displays one column of entries, keeping a reference to the given list rather than a copy, so
     * changes made in place by the activity appear after notifyDataSetChanged.
     */
    public class Adapter_Item extends BaseAdapter {
        private Context context;
        private List<Entity_Sign> list;

        public Adapter_Item(Context context, List<Entity_Sign> list) {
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
            // A recycled row keeps its views in a ViewHolder tag, so the child lookups run only
            // when a new row is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_area_select_info, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(list.get(position).getName());
            // Checked rows get a grey background and the checked icon, and unchecked rows get
            // white and the empty icon. Both branches set both values, so a recycled row never
            // keeps its old state.
            if (list.get(position).getCheck()) {
                holder.layout.setBackgroundResource(R.color.common_grey);
                holder.img.setImageResource(R.drawable.img_checkbox_check);
            } else {
                holder.layout.setBackgroundResource(R.color.white);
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
}
