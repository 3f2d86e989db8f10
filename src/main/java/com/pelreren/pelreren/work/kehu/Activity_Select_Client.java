/*
 * Lets the user pick salesmen, sales regions and client categories, and returns only the checked
 * entries to the calling screen. initDate creates the handler, requests the salesman list over
 * HTTP, fills the three fixed categories, and 500 ms later posts message 1000, which loads region
 * data from a bundled text resource. handlerMessage sends each reply to its parser, which fills
 * the backing lists and binds an Adapter_Item to each ListView. Clicks toggle each entry's check
 * flag and chain visibility: the region list shows only while some salesman is checked, and the
 * category list follows region or salesman state. Save copies checked entries into three result
 * extras and finishes with result code 5.
 */
package com.pelreren.pelreren.work.kehu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Select_SalesAreaSearch2;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Select_Client extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private ImageView back;
    private TextView save;
    private ListView listView1,listView2,listView3;
    private LinearLayout shengSearch,shiSearch,xianSearch;
    private TextView sel1,sel2,sel3;
    private ImageView search1,search2,search3, editDel;
    private LinearLayout searchLayout; //搜索布局
    private EditText searchEdit; //编辑框
    private  String[] sxname={"潜在客户","已拜访过的老客户","未拜访过的老客户"};
    /**
     * listTemp and listTemp1 hold the most recently parsed region and salesman batches. Their
     * elements are the same objects later put into list, list2, list11 and list1.
     */
    private ArrayList<Entity_Sign> listTemp = new ArrayList<Entity_Sign>();
    private ArrayList<Entity_Sign> listTemp1 = new ArrayList<Entity_Sign>();
    /**
     * list holds every parsed region entry, and getList filters it by parent id. list11 is the
     * full salesman list, and list1 is the subset currently shown after the search filter. Both
     * hold the same objects, so a check change made through one is seen through the other.
     */
    private ArrayList<Entity_Sign> list = new ArrayList<>();
    private ArrayList<Entity_Sign> list1 = new ArrayList<>();
    private ArrayList<Entity_Sign> list11 = new ArrayList<>();
    private ArrayList<Entity_Sign> list2 = new ArrayList<>();
    private ArrayList<Entity_Sign> list3 = new ArrayList<>();
    private Adapter_Item adapter1,adapter2,adapter3;

    /**
     * Last clicked positions in the salesman and region lists; each is used only inside the click
     * branch that sets it.
     */
    private int currentPos1,currentPos2;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private SwipeRefreshLayout swipeRefreshLayout; //刷新布局
    /**
     * Cleared in onDestroy so that handler messages arriving after the screen is gone are ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_select_client,null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        listView1 = (ListView)view.findViewById(R.id.listView1);
        listView2 = (ListView)view.findViewById(R.id.listView2);
        listView3 = (ListView)view.findViewById(R.id.listView3);
        shengSearch = (LinearLayout)view.findViewById(R.id.shengSearch);
        shiSearch = (LinearLayout)view.findViewById(R.id.shiSearch);
        xianSearch = (LinearLayout)view.findViewById(R.id.xianSearch);
        sel1 = (TextView)view.findViewById(R.id.sel1);
        sel2 = (TextView)view.findViewById(R.id.sel2);
        sel3 = (TextView)view.findViewById(R.id.sel3);
        search1 = (ImageView)view.findViewById(R.id.search1);
        search2 = (ImageView)view.findViewById(R.id.search2);
        search3 = (ImageView)view.findViewById(R.id.search3);
        // The third column has no search entry; only search1 (text filter) and search2 (region
        // search screen) are wired.
        search3.setVisibility(View.GONE);
        searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText)view.findViewById(R.id.searchEdit);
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
        search1.setOnClickListener(this);
        search2.setOnClickListener(this);
        searchEdit.setHint("请输入业务员名字");
        swipeRefreshInit();

        /**
         * 输入框文字变换，同时显示相关数据
         */
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the text rebuilds list1 from list11 and clears every shown entry's
                // check, so typing drops earlier salesman picks. The match is a case-sensitive
                // String.contains on the trimmed text. For example, input of only spaces trims to
                // "", which every name contains, so all salesmen are shown unchecked.
                if (s.length() > 0){
                    editDel.setVisibility(View.VISIBLE);
                    list1.clear();
                    ArrayList<Entity_Sign> listFor = new ArrayList<>();
                    for (int i=0;i<list11.size();i++){
                        if (list11.get(i).getName().contains(searchEdit.getText().toString().trim())){
                            list11.get(i).setCheck(false);
                            list1.add(list11.get(i));
                        }
                    }
                } else {
                    editDel.setVisibility(View.GONE);
                    list1.clear();
                    for (int i=0;i<list11.size();i++){
                        list11.get(i).setCheck(false);
                        list1.add(list11.get(i));
                    }
                }
                // A new adapter is bound on every keystroke instead of notifying the old one, and
                // adapter1 is reassigned so the select-all and item-click paths notify the adapter
                // that is showing.
                adapter1 = new Adapter_Item(Activity_Select_Client.this, list1);
                listView1.setAdapter(adapter1);
                if (list1.size() == 0) {
                    listView1.setVisibility(View.INVISIBLE);
                } else {
                    listView1.setVisibility(View.VISIBLE);
                }

                // Nothing is checked after filtering, so the select-all label is reset and the
                // lower lists and region search button are hidden to match.
                sel1.setText("全选");
                listView2.setVisibility(View.INVISIBLE);
                listView3.setVisibility(View.INVISIBLE);
                search2.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //使用静态数据
    private void receiveValue() {
        // Each fixed category gets its array index as id ("0", "1", "2") and starts checked.
        for (int i=0;i<sxname.length;i++){
            Entity_Sign m = new Entity_Sign();
            m.setId(i + "");
            m.setName(sxname[i]);
            m.setCheck(true);
            list3.add(m);
        }

        adapter3 = new Adapter_Item(this, list3);
        listView3.setAdapter(adapter3);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        // 设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Scales the spinner and sets its end offset to 100 pixels.
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        // 设置下拉刷新监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // Pull-to-refresh empties the salesman, region-view and category lists, then
                // reruns initDate so they are loaded again.
                list1.clear();
                list11.clear();
                list2.clear();
                list3.clear();
                //刷新数据
                initDate();
            }
        });

        // Every list gets the same scroll listener bound to the refresh layout.
        listView1.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
        listView2.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
        listView3.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Must be created before getYeWuYuan, which passes handlerHolder to the HTTP helper.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        //获取业务员数据
        getYeWuYuan();

        //使用静态数据
        receiveValue();

        //获取省市区数据
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
        // The loading dialog shown above is dismissed by handlerMessage on the first message it
        // handles, whether that is this delayed 1000 or the salesman reply.
        handlerHolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 1000;
                handlerHolder.sendMessage(msg);
            }
        },500);
    }

    public void changeBackground() {
        shengSearch.setBackgroundResource(R.color.white);
        shiSearch.setBackgroundResource(R.color.white);
        xianSearch.setBackgroundResource(R.color.white);
    }

    @Override
    public void onClick(View v) {
        // Every branch compares the clicked view by reference with the stored widgets.
        if(v==back){
            //关闭软键盘
            Utils.hideInput(Activity_Select_Client.this, v);
            finish();
        }else if(v==sel1){
            // 判断第一个列表是否可见
            if (listView1.getVisibility() == View.VISIBLE) {
                // The label text itself holds the toggle state: the select-all label means "select
                // everything next", and the other label means "clear everything next". Select-all
                // on salesmen also reveals the region and category lists, and clear hides both.
                if (sel1.getText().toString().equals("全选")) {
                    // 全选
                    sel1.setText("全不选");
                    for (int i = 0; i < list1.size(); i++) {
                        list1.get(i).setCheck(true);
                    }
                    listView2.setVisibility(View.VISIBLE);
                    listView3.setVisibility(View.VISIBLE);
                    search2.setVisibility(View.VISIBLE);
                } else {
                    // 全不选
                    sel1.setText("全选");
                    for (int i = 0; i < list1.size(); i++) {
                        list1.get(i).setCheck(false);
                    }
                    listView2.setVisibility(View.INVISIBLE);
                    listView3.setVisibility(View.INVISIBLE);
                    search2.setVisibility(View.GONE);
                }
                adapter1.notifyDataSetChanged();

            }
        }else if(v==sel2){
            if (listView2.getVisibility() == View.VISIBLE) {
                // An empty region list returns early, so the label does not flip.
                if (list2.size() == 0) {
                    return;
                }

                if (sel2.getText().toString().equals("全选")) {
                    // 全选
                    sel2.setText("全不选");
                    for (int i = 0; i < list2.size(); i++) {
                        list2.get(i).setCheck(true);
                    }
                    listView3.setVisibility(View.VISIBLE);
                } else {
                    // 全不选
                    sel2.setText("全选");
                    for (int i = 0; i < list2.size(); i++) {
                        list2.get(i).setCheck(false);
                    }
                    listView3.setVisibility(View.INVISIBLE);
                }
                adapter2.notifyDataSetChanged();

            }
        }else if(v==sel3){
            if (listView3.getVisibility() == View.VISIBLE) {
                if (list3.size() == 0) {
                    return;
                }

                // Only the category check flags change; no other list's visibility depends on this
                // column here.
                if (sel3.getText().toString().equals("全选")) {
                    // 全选
                    sel3.setText("全不选");
                    for (int i = 0; i < list3.size(); i++) {
                        list3.get(i).setCheck(true);
                    }
                } else {
                    // 全不选
                    sel3.setText("全选");
                    for (int i = 0; i < list3.size(); i++) {
                        list3.get(i).setCheck(false);
                    }
                }
                adapter3.notifyDataSetChanged();

            }
        } else if (v == editDel) {
            // Clearing the text triggers the TextWatcher, which restores the full salesman list
            // with all entries unchecked.
            searchEdit.setText("");
        } else if (v == search1) {
            // Hiding the search bar also clears its text, so the filter is dropped and the full
            // list returns unchecked.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(Activity_Select_Client.this, v);
            } else {
                Utils.toggleInput(Activity_Select_Client.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if(v==search2){
            // Opens the region search screen with type "10" and request code 0. Its chosen regions
            // come back through onActivityResult.
            Intent intent = new Intent(this, Activity_Select_SalesAreaSearch2.class);
            intent.putExtra("type", "10");
            startActivityForResult(intent, 0);
        } else if(v==save){
            // Each checked entry is copied into a new Entity_Sign carrying only id, name and a
            // true check flag. Fields such as parentid are not passed on.
            ArrayList<Entity_Sign> send1 = new ArrayList<>();
            ArrayList<Entity_Sign> send2 = new ArrayList<>();
            ArrayList<Entity_Sign> send3 = new ArrayList<>();
            // The saving dialog is shown and dismissed within this same synchronous pass over the
            // lists.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i).getCheck()) {
                    Entity_Sign m = new Entity_Sign();
                    m.setId(list1.get(i).getId());
                    m.setName(list1.get(i).getName());
                    m.setCheck(true);
                    send1.add(m);
                }
            }

            for (int i = 0; i < list2.size(); i++) {
                if (list2.get(i).getCheck()) {
                    Entity_Sign m = new Entity_Sign();
                    m.setId(list2.get(i).getId());
                    m.setName(list2.get(i).getName());
                    m.setCheck(true);
                    send2.add(m);
                }
            }

            for (int i = 0; i < list3.size(); i++) {
                if (list3.get(i).getCheck()) {
                    Entity_Sign m = new Entity_Sign();
                    m.setId(list3.get(i).getId());
                    m.setName(list3.get(i).getName());
                    m.setCheck(true);
                    send3.add(m);
                }
            }
            DialogFactory.dialogDismiss(this, dialog);
            // If all three lists have nothing checked, the screen stays open with a toast.
            if (send1.size()==0&&send2.size()==0&&send3.size()==0){
                DialogFactory.showToast(this,"请至少选择一个");
                return;
            }
            Intent intent = new Intent();
            // Passing the ArrayLists as extras needs Entity_Sign to be serializable; the caller
            // reads them under "data", "data1" and "data2".
            intent.putExtra("data", send1);
            intent.putExtra("data1", send2);
            intent.putExtra("data2", send3);
            setResult(5, intent);
            finish();
        }
    }

    /**
     * 获取区域名称
     */
    private String getShiName(String pid) {
        // Searches only checked region entries for a matching id and returns "" when none matches,
        // including on an empty list.
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).getCheck()) {
                if (pid.equals(list2.get(i).getId())) {
                    return list2.get(i).getName();
                }
            }
        }
        return "";
    }

    /**
     * 获取区域的上级id
     */
    private String getShiId(String pid) {
        // Same checked-only lookup as getShiName, but returns the matching region's parent id, or
        // "" when there is no match.
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).getCheck()) {
                if (pid.equals(list2.get(i).getId())) {
                    return list2.get(i).getParentid();
                }
            }
        }

        return "";
    }

    private String getShengName(String id) {
        // Checked-only lookup by id in the shown salesman list; returns "" when none matches.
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
     * 获取指定上级id下的区域
     */
    private ArrayList<Entity_Sign> getList(String sid) {
        // Collects every region whose parent id equals sid, clearing each one's check flag on the
        // shared object as it is added. An unknown sid gives an empty list.
        ArrayList<Entity_Sign> data = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getParentid().equals(sid)) {
                list.get(i).setCheck(false);
                data.add(list.get(i));
            }
        }

        return data;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent==listView1){
            currentPos1 = position;

            // Toggles the tapped salesman, then scans list1 for any checked entry. checkState is
            // "1" when at least one is checked, otherwise "2".
            if (list1.get(currentPos1).getCheck()) {
                list1.get(currentPos1).setCheck(false);
            } else {
                list1.get(currentPos1).setCheck(true);
            }

            adapter1.notifyDataSetChanged();

            String checkState = "2";
            for (int i = 0; i < list1.size(); i++) {
                if (list1.get(i).getCheck()) {
                    checkState = "1";
                    break;
                }
            }

            if (checkState.equals("1")) {
                //一个有被选择
                listView2.setVisibility(View.VISIBLE);
                search2.setVisibility(View.VISIBLE);
                sel1.setText("全不选");
            } else {
                listView2.setVisibility(View.INVISIBLE);
                search2.setVisibility(View.GONE);
                sel1.setText("全选");
            }

            // The region list is visible only when the first scan found a checked salesman, so
            // this rescan of list1 gives "1" whenever it runs. The category list is then shown and
            // its label set to the clear form; otherwise the category list is hidden.
            if (listView2.getVisibility() == View.VISIBLE) {
                checkState = "2";
                for (int i = 0; i < list1.size(); i++) {
                    if (list1.get(i).getCheck()) {
                        checkState = "1";
                        break;
                    }
                }

                if (checkState.equals("1")) {
                    listView3.setVisibility(View.VISIBLE);
                    sel3.setText("全不选");
                } else {
                    listView3.setVisibility(View.INVISIBLE);
                    sel3.setText("全选");
                }
            } else {
                listView3.setVisibility(View.INVISIBLE);
            }
        } else if(parent==listView2) {
            currentPos2 = position;
            // Toggling a region and then scanning list2 decides whether the category list is shown
            // and which select-all label region selection gets.
            if (list2.get(currentPos2).getCheck()) {
                list2.get(currentPos2).setCheck(false);
            } else {
                list2.get(currentPos2).setCheck(true);
            }
            adapter2.notifyDataSetChanged();

            String checkState = "2";
            for (int i = 0; i < list2.size(); i++) {
                if (list2.get(i).getCheck()) {
                    checkState = "1";
                    break;
                }
            }

            if (checkState.equals("1")) {
                listView3.setVisibility(View.VISIBLE);
                sel2.setText("全不选");
            } else {
                listView3.setVisibility(View.INVISIBLE);
                sel2.setText("全选");
            }
        } else if (parent == listView3) {
            // A category toggle changes only that entry; the sel3 label is not updated here.
            if (list3.get(position).getCheck()) {
                list3.get(position).setCheck(false);
            } else {
                list3.get(position).setCheck(true);
            }
            adapter3.notifyDataSetChanged();
        }
    }

    private void getYeWuYuan(){
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // The company id from UserData is sent as the comid query parameter.
        params.addQueryStringParameter("comid", UserData.CompanyId(this));//公司标识
        // handlerMessage handles what 200 as the reply to this request, reading the body from
        // msg.obj.
        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=GetYewuyuan&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 获取业务员数据
     * @param advertResult
     */
    private void httpYeWuYuanBackInfo(String advertResult) {
        try {
            JSONObject object = new JSONObject(advertResult);
            String state = object.getString("state");
            // A state of "false" shows the server's msg and leaves the lists untouched. A missing
            // key throws JSONException, which is printed and reported to the user with a toast.
            if (state.equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                String data = object.getString("data");
                // The TypeToken gives Gson the generic List<Entity_Sign> type. Gson builds an
                // ArrayList for a List target, which makes the cast valid.
                Type listType = new TypeToken<List<Entity_Sign>>() {}.getType();
                Gson gson = new Gson();
                listTemp1 = (ArrayList<Entity_Sign>) gson.fromJson(data, listType);
                // Every salesman is recorded in the master list11 and marked checked, then the
                // same objects fill list1, so all start selected.
                for (int i = 0; i < listTemp1.size(); i++) {
                    list11.add(listTemp1.get(i));
                    listTemp1.get(i).setCheck(true);
                }

                list1.addAll(listTemp1);
                adapter1 = new Adapter_Item(Activity_Select_Client.this, list1);
                listView1.setAdapter(adapter1);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    /**
     * 获取省市区数据
     * @param advertResult
     */
    private void httpBackInfo(String advertResult) {
        try {
            // A parse failure here is only printed, with no toast, unlike the salesman parser.
            JSONObject object = new JSONObject(advertResult);
            String state = object.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                String data = object.getString("data");
                Type listType = new TypeToken<List<Entity_Sign>>() {
                }.getType();
                Gson gson = new Gson();
                listTemp = (ArrayList<Entity_Sign>) gson.fromJson(data, listType);
                // Every region goes into list, but only top-level entries (parentid "0") are
                // checked and shown in list2.
                for (int i = 0; i < listTemp.size(); i++) {
                    list.add(listTemp.get(i));
                    if (listTemp.get(i).getParentid().equals("0")) {
                        listTemp.get(i).setCheck(true);
                        list2.add(listTemp.get(i));
                    }
                }
                adapter2 = new Adapter_Item(Activity_Select_Client.this, list2);
                listView2.setAdapter(adapter2);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentResult) {
        super.onActivityResult(requestCode, resultCode, intentResult);
        // A null result intent is ignored. Only result code 0, the value of
        // Activity.RESULT_CANCELED, is taken as a region reply; it replaces list2's contents with
        // the returned entries and shows the category list.
        if (intentResult != null) {
            // 区域 传递的是辖区
            if (resultCode == 0) {
                list2.clear();
                ArrayList<Entity_Sign> shes = (ArrayList<Entity_Sign>) intentResult.getSerializableExtra("data");

                list2.addAll(shes);
                adapter2.notifyDataSetChanged();
                listView3.setVisibility(View.VISIBLE);
            }
        }
    }

    /******************************************************************************************************
     *************************************** 数据适配器 ****************************************************
            ****************************************************************************************************/
    public class Adapter_Item extends BaseAdapter {

        private Context context;
        /**
         * The constructor replaces this initial list with the caller's own list object without
         * copying. notifyDataSetChanged after changing list1, list2 or list3 therefore shows the
         * change.
         */
        private List<Entity_Sign> list = new ArrayList<>();

        public Adapter_Item(Context context, List<Entity_Sign> list) {
            this.context = context;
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
            // Row ids are just positions; rows have no stable ids.
            return i;
        }

        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            ViewHolder holder;
            // A recycled row reuses its ViewHolder from the tag, so findViewById runs only when a
            // row is first inflated.
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.adapter_area_select_info, null);
                holder = new ViewHolder();
                holder.img = (ImageView) v.findViewById(R.id.img);
                holder.name = (TextView) v.findViewById(R.id.name);
                holder.layout = (LinearLayout) v.findViewById(R.id.layout);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.name.setText(list.get(i).getName());
            // Both branches set the background and icon, so a recycled row never keeps the
            // previous entry's check look.
            if (list.get(i).getCheck()) {
                holder.layout.setBackgroundResource(R.color.common_grey);
                holder.img.setImageResource(R.drawable.img_checkbox_check);
            } else {

                holder.layout.setBackgroundResource(R.color.white);
                holder.img.setImageResource(R.drawable.img_checkbox_uncheck);
            }

            return v;
        }

        private class ViewHolder {
            private ImageView img;
            private TextView name;
            private LinearLayout layout;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every handled message dismisses the loading dialog and stops the refresh spinner,
        // whatever its what value. Values other than 1000 and 200 do nothing else.
        if (ispay){
            DialogFactory.dialogDismiss(this,dialog);
            swipeRefreshLayout.setRefreshing(false);

            String advertResult = "";
            switch (msg.what) {
                case 1000:
                    // Region data is read by Utils.jsonFromTxt from a local resource named "city",
                    // not from the network.
                    advertResult = Utils.jsonFromTxt(Activity_Select_Client.this, "city");
                    httpBackInfo(advertResult);
                    break;
                case 200:
                    advertResult = msg.obj.toString();
                    httpYeWuYuanBackInfo(advertResult);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder!=null){
            // Removes pending callbacks and messages, including the delayed 1000 runnable if it
            // has not yet run. The ispay flag covers anything delivered afterwards.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay =false;
        if (xhu != null) xhu.httpFinish();
    }
}
