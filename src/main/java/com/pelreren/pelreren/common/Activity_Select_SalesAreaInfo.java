/*
 * Shows a three-column picker for a hierarchy of areas and returns or forwards the entries the
 * user checks in the third column. Rows come from a local city table, read on background Runnables
 * that fill the shared lists list1, list2 and list3 and then post a numbered message.
 * handlerMessage runs those messages, rebinds or refreshes the adapters and closes the loading
 * dialog. Checking an entry in one column loads its children into the next column, and unchecking
 * it removes them again. Pull-to-refresh downloads city data, stores it locally and reruns the
 * first load. Saving gathers the checked third-column entries on a worker thread and posts message
 * 1009, which validates the count and then finishes.
 */
package com.pelreren.pelreren.common;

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
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Client_All;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click, item-click and handler-message listener for its own views, so every event
 * passes through onClick, onItemClick or handlerMessage.
 */
public class Activity_Select_SalesAreaInfo extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private RequestParams params;


    private LinearLayout shengSearch;
    private LinearLayout shiSearch;
    private LinearLayout xianSearch;
    private ImageView search1;
    private ImageView search2;
    private ImageView search3;

    private TextView text4;
    private TextView text5;
    private TextView text6;
    private TextView sel1;
    private TextView sel2;
    private TextView sel3;
    private TextView save;
    private EditText searchEdit;
    private ImageView editDel;

    private LinearLayout searchLayout;
    private LinearLayout layout;


    private ListView listView1;
    private ListView listView2;
    private ListView listView3;

    private Adapter_Item adapter1;//用来显示全部省份
    private Adapter_Item adapter2;//用来显示根据在一区域中选定的省份显示包含的市
    private Adapter_Item adapter3;//用来显示根据在二区域中选定的市显示包含的区

    private String shengid = "";

    /**
     * Read from the "src" intent extra. The value "addresskehu" makes save open the client list
     * instead of returning a result.
     */
    private String src = "";

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Sent as the updatetime query parameter on refresh. It is the stored time row's value, or "0"
     * when no row exists.
     */
    private String cityUpdateTime = "";

    /**
     * Comma-separated id string from the "haveArea" extra. task1 replaces it with "0" when empty
     * and strips one trailing comma, and every later query and search screen receives the cleaned
     * value.
     */
    private String haveSelectArea;//已经选定的区域

    /**
     * Scratch buffer reused by task2, task3 and task5. Each clears it, fills it and then copies it
     * into list2 or list3.
     */
    private ArrayList<Entity_Sign> listTemp = new ArrayList<>();
    private ArrayList<Entity_Sign> list1 = new ArrayList<>();//一区域显示数据
    /**
     * Unfiltered copy of the top-level rows. The search watcher rebuilds list1 from it on every
     * keystroke, so filtering never loses entries.
     */
    private ArrayList<Entity_Sign> list11 = new ArrayList<>();
    private ArrayList<Entity_Sign> list2 = new ArrayList<>();//二区域显示数据
    private ArrayList<Entity_Sign> list3 = new ArrayList<>();//三区域显示数据
    /**
     * Checked third-column entries built by save. handlerMessage reads it under code 1009 once the
     * worker thread finishes.
     */
    private ArrayList<Entity_Sign> listSave = new ArrayList<>();

    /**
     * Set in onItemClick before task2 or task3 starts. Those Runnables read the clicked row
     * through these indexes, so the assignment must come first.
     */
    private int currentPos1, currentPos2;//前一个点击的位置
    /**
     * Counts shown as "已选:n条" in text4 to text6. Item clicks change them by one, and removals
     * recount size2 and size3 by scanning the lists.
     */
    private int size1 = 0, size2 = 0, size3 = 0;//已选的数量

    private XutilsHttpUtil xhu = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores messages that arrive after the screen is
     * gone.
     */
    private boolean ispay = true;

    private GeenDao_CityUtils geenDao_cityUtils = null;
    private Entity_Sign entity_sign = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;

    private ArrayList<GeenDao_CityInfo> list9 = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * Receives every message from the worker Runnables and from the HTTP helper, and delivers it
     * to handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the screen layout into the inherited view field, which findViewById below
        // searches for every widget.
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

        sel1 = (TextView) view.findViewById(R.id.sel1);
        sel2 = (TextView) view.findViewById(R.id.sel2);
        sel3 = (TextView) view.findViewById(R.id.sel3);

        text4 = (TextView) view.findViewById(R.id.text4);
        text5 = (TextView) view.findViewById(R.id.text5);
        text6 = (TextView) view.findViewById(R.id.text6);


        search1 = (ImageView) view.findViewById(R.id.search1);
        search2 = (ImageView) view.findViewById(R.id.search2);
        search3 = (ImageView) view.findViewById(R.id.search3);


        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);

    }

    @Override
    protected void setListener() {
        // Every clickable widget and all three lists report to this activity, so onClick and
        // onItemClick tell the sources apart by comparing references.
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
        search3.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On each text change list1 is rebuilt from list11. A non-empty query keeps the
                // names that contain the trimmed text, for example "an" keeps every name
                // containing "an", and an empty query restores all rows. Both paths uncheck the
                // kept rows.
                int len = s.length();
                if (len > 0) {
                    editDel.setVisibility(View.VISIBLE);
                    list1.clear();
                    // Built but never filled. The filter writes straight into list1.
                    ArrayList<GeenDao_CityInfo> list = new ArrayList<>();
                    for (int i = 0; i < list11.size(); i++) {
                        if (list11.get(i).getName().contains(searchEdit.getText().toString().trim())) {
                            list11.get(i).setCheck(false);
                            list1.add(list11.get(i));
                        }
                    }


                } else {
                    editDel.setVisibility(View.GONE);
                    list1.clear();
                    for (int i = 0; i < list11.size(); i++) {
                        list11.get(i).setCheck(false);
                        list1.add(list11.get(i));
                    }
                }
                // Lower columns depend on what is checked in the first column, and the filter
                // unchecks every top-level row, so the second and third columns, their select-all
                // labels, the counters and the count texts are all reset.
                list2.clear();
                list3.clear();
                sel2.setText("全选");
                sel3.setText("全选");
                sel1.setText("全选");
                size1 = 0;
                size2 = 0;
                size3 = 0;
                text4.setText("");
                text5.setText("");
                text6.setText("");

                // adapter2 and adapter3 are first assigned under message 20. Typing before task1
                // has finished would therefore reach these calls while both are still null.
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();

                // A fresh adapter is bound over list1, which is the same list object the old
                // adapter held.
                adapter1 = new Adapter_Item(Activity_Select_SalesAreaInfo.this, list1);
                listView1.setAdapter(adapter1);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initDate() {
        // Created before task1 starts because task1 posts message 20 through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        // Runs first so that the DAO helpers and haveSelectArea exist when task1 reads them on its
        // thread.
        receiveValue();
        new Thread(task1).start();
        swipeRefreshInit();

    }

    private void receiveValue() {
        // Three local-data helpers are created here. geenDao_cityUtils serves every column query,
        // geenDao_timeUtils serves the refresh timestamp, and dataOrderAll_dataBase serves the
        // bulk city save.
        geenDao_cityUtils = new GeenDao_CityUtils(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, src stays "" and haveSelectArea stays null. task1 later turns the null
        // into "0".
        if (bundle != null) {
            src = bundle.getString("src");
            haveSelectArea = bundle.getString("haveArea");
        }
    }

    public void changeBackground() {
        // Resets the three column headers to a white background.
        shengSearch.setBackgroundResource(R.color.white);
        shiSearch.setBackgroundResource(R.color.white);
        xianSearch.setBackgroundResource(R.color.white);
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard before finishing so it does not stay open over the previous screen.
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == sel1) {
            // The button's label holds the select-all state. While it reads "全选", a click checks
            // every visible first-column row and starts task4 behind a loading dialog. task4 loads
            // the second-level rows for the whole area set, and message 23 swaps them into list2.
            if (sel1.getText().toString().equals("全选")) {
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                new Thread(task4).start();
                sel1.setText("全不选");
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setCheck(true);
                }
                // size1 is set at once, but text4 and the list refresh wait for message 23.
                size1 = list1.size();
            } else {
                // Deselect-all drops every second- and third-column row, because those rows exist
                // only as children of checked first-column rows.
                list2.clear();
                list3.clear();
                sel1.setText("全选");
                for (int i = 0; i < list1.size(); i++) {
                    list1.get(i).setCheck(false);
                }
                size1 = 0;
                text4.setText("");
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
            }
        } else if (v == sel2) {
            // Nothing to select until some first-column row has been checked.
            if (list2.size() == 0) return;
            if (sel2.getText().toString().equals("全选")) {
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                sel2.setText("全不选");
                // task5 loads the third-level children of every row in list2, checked or not, and
                // message 24 fills the counter text.
                new Thread(task5).start();
                for (int i = 0; i < list2.size(); i++) {
                    list2.get(i).setCheck(true);
                }
                size2 = list2.size();
            } else {
                list3.clear();
                sel2.setText("全选");
                for (int i = 0; i < list2.size(); i++) {
                    list2.get(i).setCheck(false);
                }
                size2 = 0;
                text5.setText("");
            }
            adapter2.notifyDataSetChanged();
            adapter3.notifyDataSetChanged();
        } else if (v == sel3) {
            // Third-column select-all only flips flags, because no deeper column needs loading.
            if (list3.size() == 0) {
                return;
            }
            if (sel3.getText().toString().equals("全选")) {
                sel3.setText("全不选");
                for (int i = 0; i < list3.size(); i++) {
                    list3.get(i).setCheck(true);
                }
                size3 = list3.size();
                text6.setText("已选:" + list3.size() + "条");
            } else {
                sel3.setText("全选");
                for (int i = 0; i < list3.size(); i++) {
                    list3.get(i).setCheck(false);
                }
                size3 = 0;
                text6.setText("");
            }
            adapter3.notifyDataSetChanged();
        } else if (v == editDel) {
            // Clearing the text fires the watcher's empty branch, which restores the full first
            // column and resets the selections.
            searchEdit.setText("");
        } else if (v == search1) {
            // Toggles the inline filter bar. Hiding it also clears the query, which resets the
            // first column through the watcher.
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
            // search2 and search3 open separate search screens with a type code and the current
            // area set. Their result comes back through onActivityResult with request code 0.
            Intent intent = new Intent(this, Activity_Select_SalesAreaSearch2.class);
            intent.putExtra("type", "2");
            intent.putExtra("haveArea", haveSelectArea);
            startActivityForResult(intent, 0);
        } else if (v == search3) {
            Intent intent = new Intent(this, Activity_Select_SalesAreaSearch3.class);
            intent.putExtra("type", "3");
            intent.putExtra("haveArea", haveSelectArea);
            startActivityForResult(intent, 0);
        } else if (v == save) {
            // The save list is rebuilt on every press. length is captured on the UI thread before
            // the worker starts, so the loop uses list3's size at the moment of the click.
            listSave.clear();
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isSaveing));
            final int length = list3.size();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < length; i++) {
                        if (list3.get(i).getCheck()) {
                            Entity_Sign item = new Entity_Sign();
                            item.setId(list3.get(i).getId());
                            item.setName(list3.get(i).getName());
                            item.setShiname(list3.get(i).getShiname());
                            // The address field receives the top-level id found through the
                            // checked second-column parent, not a street address. See getShiId.
                            item.setAddress(getShiId(list3.get(i).getParentid()));
                            item.setShengname(list3.get(i).getShengname());
                            item.setCheck(true);
                            listSave.add(item);
                        }
                    }
                    Message message = new Message();
                    message.what = 1009;
                    // Code 1009 hands the finished listSave to handlerMessage for validation and
                    // delivery.
                    handlerHolder.sendMessage(message);
                }
            }).start();
        }
    }

    /**
     * Looks up the checked second-column row whose id equals the given parent id and returns that
     * row's own parent id. For example, a third-level row with parent "12", and a checked list2
     * row with id "12" and parent "1", gives "1". The result is "" when no checked row matches.
     */
    private String getShiId(String parentid) {
        for (int i = 0; i < list2.size(); i++) {
            if (list2.get(i).getCheck()) {
                if (parentid.equals(list2.get(i).getId())) {
                    return list2.get(i).getParentid();
                }
            }
        }
        return "";
    }


    /**
     * 刷新监听
     */
    private void swipeRefreshInit() {
        // Looked up through the activity rather than through view. This finds it once the inflated
        // layout has become the content view.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The time row is keyed by the numeric value of the R.string.city resource. A
                // missing row makes the refresh send "0" as the update time.
                GeenDao_Time time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.city)));
                if (time != null) {
                    cityUpdateTime = time.getTime_update();
                } else {
                    cityUpdateTime = "0";
                }
                // The response comes back later as message 200 and is handled by httpBackInfo.
                getCityWhile();
            }
        });
        // All three lists get the same scroll listener tied to the refresh layout.
        listView1.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
        listView2.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
        listView3.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listView1) {
            // Unchecking a first-column row cascades down. Checked children of that row are
            // unchecked and their third-level rows removed, then all of the row's children leave
            // list2. For example, if 3 children sit in list2 and one of them is checked with 5
            // rows in list3, those 5 rows and the 3 children are removed.
            currentPos1 = position;
            if (list1.get(currentPos1).getCheck()) {
                list1.get(currentPos1).setCheck(false);
                size1--;
                text4.setText("已选:" + size1 + "条");
                //判断当前省份下的市，如果选中，则改变为false；
                for (int i = 0; i < list2.size(); i++) {
                    if (list2.get(i).getParentid().equals(list1.get(currentPos1).getId())) {
                        if (list2.get(i).getCheck()) {
                            list2.get(i).setCheck(false);
                            //如果存在某个市被选中，需要把它的区移除
                            list3.removeAll(getList3(list2.get(i).getId()));
                        }
                    }
                }
                //移除二区域中父id为选择省份id的数据
                list2.removeAll(getList2(list1.get(currentPos1).getId()));
                if (list2.size() == 0) {
                    sel2.setText("全选");
                }
                // size2 and size3 are recounted from the flags rather than decremented, because
                // the removals above can drop any number of checked rows.
                size2 = 0;
                for (int i = 0; i < list2.size(); i++) {
                    if (list2.get(i).getCheck()) {
                        size2++;
                    }
                }
                text5.setText("已选:" + size2 + "条");

                size3 = 0;
                for (int i = 0; i < list3.size(); i++) {
                    if (list3.get(i).getCheck()) {
                        size3++;
                    }
                }
                text6.setText("已选:" + size3 + "条");
                adapter1.notifyDataSetChanged();
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
            } else {
                // Checking a row appends its children to list2 through task2. Children of several
                // checked rows therefore collect side by side in the second column.
                size1++;
                text4.setText("已选:" + size1 + "条");
                list1.get(currentPos1).setCheck(true);
                new Thread(task2).start();
            }
        } else if (parent == listView2) {
            currentPos2 = position;
            // Unchecking a second-column row removes its third-level children and recounts size3.
            // Loading rows on check works the same way as in the first column, through task3.
            if (list2.get(currentPos2).getCheck()) {
                size2--;
                text5.setText("已选:" + size2 + "条");
                list2.get(currentPos2).setCheck(false);
                for (int i = 0; i < list3.size(); i++) {
                    if (list3.get(i).getParentid().equals(list2.get(currentPos2).getId())) {
                        if (list3.get(i).getCheck()) {
                            list3.get(i).setCheck(false);
                        }
                    }
                }
                //移除父id为选择市id的数据
                list3.removeAll(getList3(list2.get(currentPos2).getId()));
                if (list3.size() == 0) {
                    sel3.setText("全选");
                }
                size3 = 0;
                for (int i = 0; i < list3.size(); i++) {
                    if (list3.get(i).getCheck()) {
                        size3++;
                    }
                }
                text6.setText("已选:" + size3 + "条");
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
            } else {
                size2++;
                text5.setText("已选:" + size2 + "条");
                list2.get(currentPos2).setCheck(true);
                new Thread(task3).start();
            }

        } else if (parent == listView3) {
            // Third-column clicks only flip the flag and adjust size3 by one, because no deeper
            // column exists.
            if (list3.get(position).getCheck()) {
                size3--;
                text6.setText("已选:" + size3 + "条");
                list3.get(position).setCheck(false);
            } else {
                size3++;
                text6.setText("已选:" + size3 + "条");
                list3.get(position).setCheck(true);
            }
            adapter3.notifyDataSetChanged();
        }

    }

    /**
     * Returns the rows of list3 whose parent id equals s, collected into a new list. removeAll
     * then modifies list3 without being inside a loop over it.
     */
    private ArrayList<Entity_Sign> getList3(String s) {
        ArrayList<Entity_Sign> list = new ArrayList<>();
        for (int i = 0; i < list3.size(); i++) {
            if (s.equals(list3.get(i).getParentid())) {
                list.add(list3.get(i));
            }
        }
        return list;
    }

    /**
     * Same lookup as getList3, over the second column.
     */
    private ArrayList<Entity_Sign> getList2(String s) {
        ArrayList<Entity_Sign> list = new ArrayList<>();
        for (int i = 0; i < list2.size(); i++) {
            if (s.equals(list2.get(i).getParentid())) {
                list.add(list2.get(i));
            }
        }
        return list;
    }

    private Runnable task1 = new Runnable() {
        @Override
        public void run() {
            // Normalizes the area set before the query. null or empty becomes "0", and "5,7,"
            // becomes "5,7".
            if (Utils.isEmpty(haveSelectArea)) {
                haveSelectArea = "0";
            } else if (haveSelectArea.endsWith(",")) {
                haveSelectArea = haveSelectArea.substring(0, haveSelectArea.length() - 1);
            }
            // Parent id "0" selects the top level. The rows keep only id and name, since
            // first-column rows need no parent data.
            List<GeenDao_CityInfo> listtemp = geenDao_cityUtils.getDataOutHaveIdsByShengID(haveSelectArea, "0");
            list11.clear();
            for (int i = 0; i < listtemp.size(); i++) {
                GeenDao_CityInfo info = listtemp.get(i);
                entity_sign = new Entity_Sign();
                entity_sign.setId(info.getId());
                entity_sign.setName(info.getName());
                list11.add(entity_sign);
            }
            // list1 starts as a full copy of list11, and the lower columns are emptied, so every
            // load begins with no selection below the first column.
            list1.clear();
            list1.addAll(list11);
            list2.clear();
            list3.clear();
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    };

    private Runnable task2 = new Runnable() {
        @Override
        public void run() {
            // Reads the row at currentPos1, the row just checked, and copies its children's parent
            // id and parentname0 into shengname for later saving.
            List<GeenDao_CityInfo> list = geenDao_cityUtils.getDataOutHaveIdsByShengID(haveSelectArea, list1.get(currentPos1).getId());
            listTemp.clear();
            for (int i = 0; i < list.size(); i++) {
                GeenDao_CityInfo info = list.get(i);
                entity_sign = new Entity_Sign();
                entity_sign.setId(info.getId());
                entity_sign.setName(info.getName());
                entity_sign.setParentid(info.getParentid());
                entity_sign.setShengname(info.getParentname0());
                listTemp.add(entity_sign);
            }
            // Appends rather than replaces, so children of earlier checked rows stay. Message 21
            // refreshes the first two columns.
            list2.addAll(listTemp);
            Message message = handlerHolder.obtainMessage();
            message.what = 21;
            handlerHolder.sendMessage(message);
        }
    };


    private Runnable task3 = new Runnable() {
        @Override
        public void run() {
            // Like task2 one level down. It also copies parentname1 into shiname, so saved
            // third-level entries carry both ancestor names.
            List<GeenDao_CityInfo> list = geenDao_cityUtils.getDataOutHaveIdsByShengID(haveSelectArea, list2.get(currentPos2).getId());
            listTemp.clear();
            for (int i = 0; i < list.size(); i++) {
                GeenDao_CityInfo info = list.get(i);
                entity_sign = new Entity_Sign();
                entity_sign.setId(info.getId());
                entity_sign.setName(info.getName());
                entity_sign.setParentid(info.getParentid());
                entity_sign.setShengname(info.getParentname0());
                entity_sign.setShiname(info.getParentname1());
                listTemp.add(entity_sign);
            }
            list3.addAll(listTemp);
            Message message = handlerHolder.obtainMessage();
            message.what = 22;
            handlerHolder.sendMessage(message);
        }
    };

    private Runnable task4 = new Runnable() {
        @Override
        public void run() {
            // Builds into a local list and hands it over as msg.obj. list2 is then replaced on the
            // UI thread under message 23 instead of being cleared here.
            List<GeenDao_CityInfo> list = geenDao_cityUtils.getShi(haveSelectArea);
            ArrayList<Entity_Sign> temp = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                GeenDao_CityInfo info = list.get(i);
                // Declares a local instance, so this task leaves the shared entity_sign field
                // untouched.
                Entity_Sign entity_sign = new Entity_Sign();
                entity_sign.setId(info.getId());
                entity_sign.setName(info.getName());
                entity_sign.setParentid(info.getParentid());
                entity_sign.setShengname(info.getParentname0());
                temp.add(entity_sign);
            }

            Message message = handlerHolder.obtainMessage();
            message.what = 23;
            message.obj = temp;
            handlerHolder.sendMessage(message);
        }
    };

    private Runnable task5 = new Runnable() {
        @Override
        public void run() {
            // Joins every second-column id, checked or not, with commas and removes the last
            // comma. For example, ids 3, 8 and 9 give "3,8,9", and an empty list2 leaves "".
            String s = "";
            for (int i = 0; i < list2.size(); i++) {
                s += list2.get(i).getId() + ",";
            }
            if (!Utils.isEmpty(s)) {
                s = s.substring(0, s.length() - 1);
            }
            List<GeenDao_CityInfo> list = geenDao_cityUtils.getQu(haveSelectArea, s);
            listTemp.clear();
            for (int i = 0; i < list.size(); i++) {
                GeenDao_CityInfo info = list.get(i);
                entity_sign = new Entity_Sign();
                entity_sign.setId(info.getId());
                entity_sign.setName(info.getName());
                entity_sign.setParentid(info.getParentid());
                entity_sign.setShengname(info.getParentname0());
                entity_sign.setShiname(info.getParentname1());
                listTemp.add(entity_sign);
            }
            // Unlike task2 and task3, this task replaces list3 completely, because it covers every
            // second-column row at once.
            list3.clear();
            list3.addAll(listTemp);
            Message message = handlerHolder.obtainMessage();
            message.what = 24;
            handlerHolder.sendMessage(message);
        }
    };


    /**
     * Keeps the list it is given rather than a copy. notifyDataSetChanged therefore shows any
     * change made to list1, list2 or list3 elsewhere.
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
            // Uses the position as the id, so ids shift when rows are removed or filtered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view exists. Otherwise it reuses the ViewHolder
            // stored in the view's tag and skips the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_area_select_info, null);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getName());
            // A checked row gets a grey background and the checked box. Every other row gets white
            // and the empty box, so recycled views never keep an old state.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Result code 0 has the same value as Activity.RESULT_CANCELED. Here it marks a
            // returned selection: the "data" list is passed straight on to this screen's caller
            // and this screen finishes.
            if (resultCode == 0) {
                Intent intent = new Intent();
                intent.putExtra("data", (ArrayList<Entity_Sign>) data.getSerializableExtra("data"));
                setResult(resultCode, intent);
                finish();
            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every UI update from the worker threads and the HTTP helper runs here. After onDestroy
        // clears ispay, late messages are ignored.
        if (ispay) {
            switch (msg.what) {
                case 200:
                    // Code 200 carries the refresh response text, which httpBackInfo parses and
                    // stores.
                    httpBackInfo(msg.obj.toString());
                    break;

                // Initial and refresh load. Fresh adapters are bound for all three lists, so
                // adapter2 and adapter3 exist only after this case has run once.
                case 20:
                    DialogFactory.dialogDismiss(Activity_Select_SalesAreaInfo.this, dialog);
                    swipeRefreshLayout.setRefreshing(false);
                    adapter1 = new Adapter_Item(Activity_Select_SalesAreaInfo.this, list1);
                    listView1.setAdapter(adapter1);
                    adapter2 = new Adapter_Item(Activity_Select_SalesAreaInfo.this, list2);
                    listView2.setAdapter(adapter2);
                    adapter3 = new Adapter_Item(Activity_Select_SalesAreaInfo.this, list3);
                    listView3.setAdapter(adapter3);
                    break;
                // task2 finished, so the first column's check mark and the second column's new
                // rows are redrawn.
                case 21:
                    DialogFactory.dialogDismiss(Activity_Select_SalesAreaInfo.this, dialog);
                    adapter1.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    break;
                case 22:
                    DialogFactory.dialogDismiss(Activity_Select_SalesAreaInfo.this, dialog);
                    adapter2.notifyDataSetChanged();
                    adapter3.notifyDataSetChanged();
                    break;

                // task4's rows replace the second column and the third column is emptied. text4
                // shows list1's full size because select-all checked every visible first-column
                // row.
                case 23:
                    list3.clear();
                    list2.clear();
                    list2.addAll((ArrayList<Entity_Sign>) msg.obj);
                    text4.setText("已选:" + list1.size() + "条");
                    adapter1.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    adapter3.notifyDataSetChanged();
                    DialogFactory.dialogDismiss(Activity_Select_SalesAreaInfo.this, dialog);
                    break;

                case 24:
                    // task5 filled the third column for all of list2, so text5 reports list2's
                    // full size as selected.
                    text5.setText("已选:" + list2.size() + "条");
                    adapter2.notifyDataSetChanged();
                    adapter3.notifyDataSetChanged();
                    DialogFactory.dialogDismiss(Activity_Select_SalesAreaInfo.this, dialog);
                    break;
                case 1009:
                    // Saving needs 1 to 499 checked third-level rows. An empty selection shows a
                    // toast, and 500 or more shows a dialog, so exactly 500 is already refused.
                    if (listSave.size() == 0) {
                        DialogFactory.dialogDismiss(Activity_Select_SalesAreaInfo.this, dialog);
                        DialogFactory.showToast(Activity_Select_SalesAreaInfo.this, "请至少选个一个县/区");
                        return;
                    } else if (listSave.size() >= 500) {
                        DialogFactory.dialogDismiss(Activity_Select_SalesAreaInfo.this, dialog);
                        DialogFactory.showDialog(Activity_Select_SalesAreaInfo.this, "一次最多可添加500个县区,请减少后添加");
                        return;
                    }
                    try {
                        // In the "addresskehu" flow the checked ids are joined, for example "4,9",
                        // and passed as a string to the client list. This screen stays open and
                        // only its dialog closes.
                        if (!Utils.isEmpty(src) && src.equals("addresskehu")) {
                            //此处有与客户列表配对的功能
                            String s = "";
                            for (int i = 0; i < listSave.size(); i++) {
                                s += listSave.get(i).getId() + ",";
                            }
                            if (s.contains(",")) {
                                s = s.substring(0, s.length() - 1);
                            }
                            Intent intent = new Intent();
                            intent.setClass(this, Activity_Client_All.class);
                            intent.putExtra("src", src);
                            intent.putExtra("data", s);
                            startActivity(intent);
                            DialogFactory.dialogDismiss(Activity_Select_SalesAreaInfo.this, dialog);
                        } else {//默认方法
                            Intent intent = new Intent();
                            // Default flow: the full entity list goes back to the caller under
                            // code 0, the same path onActivityResult forwards.
                            intent.putExtra("data", listSave);
                            setResult(0, intent);
                            finish();
                        }
                    } catch (Exception e) {
                        DialogFactory.dialogDismiss(Activity_Select_SalesAreaInfo.this, dialog);
                        DialogFactory.showDialog(Activity_Select_SalesAreaInfo.this, "一次最多可添加500个县区,请减少后添加");
                        return;
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages first. ispay then guards any message posted after that point, and
        // the HTTP helper is stopped only if a refresh ever created it.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * 获取城市所有信息
     */
    private void getCityWhile() {
        // A new helper per refresh. It posts its response through handlerHolder, which
        // handlerMessage receives as message 200.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // The company id, the last update time and a fixed ischeck flag of "1" go out as query
        // parameters.
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("updatetime", cityUpdateTime);
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Region&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 解析返回的城市信息并保存到本地
     *
     * @param infos
     */
    private void httpBackInfo(String infos) {
        try {
            // A state of "false" stops the spinner and shows the server's msg. Any other state is
            // treated as success and parsed.
            JSONObject object = new JSONObject(infos);
            if (object.getString("state").equals("false")) {
                swipeRefreshLayout.setRefreshing(false);
                DialogFactory.showToast(Activity_Select_SalesAreaInfo.this, object.getString("msg"));
            } else {
                JSONObject infoitem = object.getJSONObject("data");
                Type listType = new TypeToken<List<GeenDao_CityInfo>>() {
                }.getType();
                Gson gson = new Gson();
                // Gson maps data.detail onto city rows through a TypeToken, because a generic List
                // type cannot be passed as a plain class.
                list9 = gson.fromJson(infoitem.getString("detail"), listType);
                // When count is above 200, dataOrderAll_dataBase.cityAllInfoSave() runs instead of
                // inserting the parsed rows. For example, "150" inserts list9 and "350" takes the
                // bulk path.
                if (Integer.parseInt(infoitem.getString("count")) > 200) {
                    dataOrderAll_dataBase.cityAllInfoSave();
                } else {
                    geenDao_cityUtils.insertMultMeizi(list9);
                }

                // Reloads the first column from the updated table. Message 20 then stops the
                // refresh spinner.
                new Thread(task1).start();
            }
        } catch (JSONException e) {
            // A malformed response stops the spinner and only prints the error, so the lists keep
            // their current rows.
            swipeRefreshLayout.setRefreshing(false);
            System.out.println(e.toString());
        }
    }
}
