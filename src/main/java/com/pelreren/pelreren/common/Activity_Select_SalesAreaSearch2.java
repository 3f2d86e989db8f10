/*
 * Lets the user tick areas from a bundled "city" JSON file and hands the ticked ones back to the
 * caller as new Entity_Sign objects under the "data" extra. The "type" extra picks the mode: "10"
 * lists only entries whose parentid is "0", while any other value lists their children, and
 * ticking one of those fills a second list with its own children for the final choice. initDate
 * posts a delayed message, handlerMessage parses the file into listCity and the level lists, and
 * the search box filters listCity2 into listSearch. Row taps move checks and children between the
 * lists, and ok collects the checked rows.
 */
package com.pelreren.pelreren.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择负责区域
 */
public class Activity_Select_SalesAreaSearch2 extends BaseActivity implements OnClickListener, OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    // 控件
    private ImageView back, textDelImg;
    private EditText edit;
    private Button btn_search;
    private LinearLayout actLayout;
    private TextView ok;
    private Dialog dialog;
    private ListView listView2, listView3;
    private TextView select;
    /**
     * currentPos2 holds the row last tapped in listView2.
     */
    private int currentPos2, currentPos3;// 当前选择的position
    /**
     * Every parsed entry. The other lists hold references to these same objects, so a check set
     * through one list shows in the others.
     */
    private ArrayList<Entity_Sign> listCity = new ArrayList<Entity_Sign>();
    /**
     * Entries with parentid "0". Filled only when type is not "10".
     */
    private ArrayList<Entity_Sign> listCity1 = new ArrayList<Entity_Sign>();
    /**
     * In mode "10" this holds the parentid "0" entries; otherwise it holds the children of
     * listCity1. The search box filters only this list.
     */
    private ArrayList<Entity_Sign> listCity2 = new ArrayList<Entity_Sign>();
    /**
     * Children of the ticked listView2 rows, minus names found in haveSelectArea. Shown in
     * listView3 and read by ok outside mode "10".
     */
    private ArrayList<Entity_Sign> listCity3 = new ArrayList<Entity_Sign>();
    /**
     * The listCity2 entries whose names contain the typed text. listView2 always shows this list,
     * so it stays empty until text is entered.
     */
    private ArrayList<Entity_Sign> listSearch = new ArrayList<Entity_Sign>();
    private Adapter_Item adapter2, adapter3;
    private String src;// "10" 时只选第二级区域
    /**
     * Plain string from the "haveArea" extra. getList3 tests it with a substring match.
     */
    private String haveSelectArea;//已经选过的区域

    /**
     * 设置布局
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_areasearch2, null);
    }

    /**
     * 初始化界面控件
     */
    @Override
    protected void findViewById() {
        back = (ImageView) this.findViewById(R.id.img_back);
        textDelImg = (ImageView) this.findViewById(R.id.textDelImg);
        edit = (EditText) this.findViewById(R.id.edit);
        btn_search = (Button) this.findViewById(R.id.btn_search);
        actLayout = (LinearLayout) this.findViewById(R.id.actLayout);
        ok = (TextView) this.findViewById(R.id.ok);
        listView2 = (ListView) view.findViewById(R.id.listView1);
        listView3 = (ListView) view.findViewById(R.id.listView2);
        select = (TextView) this.findViewById(R.id.select);
    }

    /**
     * 设置监听
     */
    @Override
    protected void setListener() {
        select.setOnClickListener(this);
        ok.setOnClickListener(this);
        back.setOnClickListener(this);
        textDelImg.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        listView2.setOnItemClickListener(this);
        listView3.setOnItemClickListener(this);

        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit rebuilds the match list from scratch using the trimmed text.
                if (s.length() > 0) {
                    textDelImg.setVisibility(View.VISIBLE);
                    listSearch.clear();
                    for (int i = 0; i < listCity2.size(); i++) {
                        if (listCity2.get(i).getName().contains(edit.getText().toString().trim())) {
                            // Only matching entries are unticked. Entries that stop matching keep
                            // their check, and ok in mode "10" still counts them because it scans
                            // listCity2.
                            listCity2.get(i).setCheck(false);
                            listSearch.add(listCity2.get(i));
                        }
                    }
                } else {
                    listSearch.clear();
                    textDelImg.setVisibility(View.GONE);
                }
                if (listSearch.size() == 0) {
                    actLayout.setVisibility(View.GONE);
                } else {
                    actLayout.setVisibility(View.VISIBLE);
                }
                // adapter3 is only created by getCityList or getCityList2, which
                // only run after the 500 ms delayed load.
                for (int i = 0; i < listCity3.size(); i++) {
                    listCity3.get(i).setCheck(false);
                }
                listCity3.clear();
                if (adapter3 != null) {
                    adapter3.notifyDataSetChanged();
                }
                // A fresh adapter over the same listSearch object also covers the case where
                // adapter2 was never created.
                adapter2 = new Adapter_Item(Activity_Select_SalesAreaSearch2.this, listSearch);
                listView2.setAdapter(adapter2);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * 初始化界面数据
     */
    @Override
    protected void initDate() {
        // Created before the Runnables are posted, because they send through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            src = extras.getString("type");
            if (src.equals("10")) {
                // Message 999 parses with getCityList2 (top level only) and 1000 with getCityList
                // (two levels). The Runnable runs on a plain Handler, so onDestroy's removal on
                // handlerHolder does not cancel it; ispay is what stops a late load.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 999;
                        handlerHolder.sendMessage(msg);
                    }
                }, 500);
                edit.setHint("请输入省、自治区、直辖市等");
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 1000;
                        handlerHolder.sendMessage(msg);
                    }
                }, 500);
                edit.setHint("请输入地级市关键字");
            }
            // Read here, before the delayed load, so getList3 can use it once the message arrives
            // 500 ms later.
            haveSelectArea = extras.getString("haveArea");
        }
    }

    /**
     * 加载省市数据
     */
    private void getCityList(String jsonStr) {
        try {
            // Expects an object with "state", "msg" and a "data" array. A state of "false" shows
            // msg as a toast and leaves every list empty.
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Select_SalesAreaSearch2.this, jsonObject.getString("msg"));
                return;
            }
            String list = jsonObject.getString("data");
            Type type = new TypeToken<List<Entity_Sign>>() {
            }.getType();
            // Gson builds an ArrayList for a List type by default, which is why the cast holds.
            listCity = (ArrayList<Entity_Sign>) new Gson().fromJson(list, type);
            for (int i = 0; i < listCity.size(); i++) {
                if (listCity.get(i).getParentid().equals("0")) {
                    listCity1.add(listCity.get(i));
                }
            }
            // Children are appended in top-level order. Example: P with parentid "0" and cities C1
            // and C2 gives listCity1=[P] and listCity2=[C1,C2].
            for (int i = 0; i < listCity1.size(); i++) {
                listCity2.addAll(getList(listCity1.get(i).getId()));
            }
            // The adapters wrap the list objects themselves, so later changes to listSearch and
            // listCity3 appear after notifyDataSetChanged.
            adapter2 = new Adapter_Item(this, listSearch);
            listView2.setAdapter(adapter2);
            adapter3 = new Adapter_Item(this, listCity3);
            listView3.setAdapter(adapter3);
        } catch (JSONException e) {
            // A parse failure is only printed. No adapters are created then, so adapter3 stays
            // null.
            System.out.println(e.toString());
        }
    }

    private void getCityList2(String jsonStr) {
        try {
            // Same format as getCityList, but only the parentid "0" entries go into listCity2, and
            // listCity1 stays empty.
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Select_SalesAreaSearch2.this, jsonObject.getString("msg"));
                return;
            }
            String list = jsonObject.getString("data");
            Type type = new TypeToken<List<Entity_Sign>>() {
            }.getType();
            listCity = (ArrayList<Entity_Sign>) new Gson().fromJson(list, type);
            for (int i = 0; i < listCity.size(); i++) {
                if (listCity.get(i).getParentid().equals("0")) {
                    listCity2.add(listCity.get(i));
                }
            }
            adapter2 = new Adapter_Item(this, listSearch);
            listView2.setAdapter(adapter2);
            adapter3 = new Adapter_Item(this, listCity3);
            listView3.setAdapter(adapter3);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private String getShiName(String id) {
        // Linear search that returns "" when no listCity2 id matches.
        String name = "";
        for (int i = 0; i < listCity2.size(); i++) {
            if (id.equals(listCity2.get(i).getId())) {
                name = listCity2.get(i).getName();
                break;
            }
        }
        return name;
    }

    private String getShiId(String id) {
        // Returns the parentid of the matching listCity2 entry, the id one level up, or "" when
        // nothing matches.
        String name = "";
        for (int i = 0; i < listCity2.size(); i++) {
            if (id.equals(listCity2.get(i).getId())) {
                name = listCity2.get(i).getParentid();
                break;
            }
        }
        return name;
    }

    private String getShengName(String id) {
        // Searches only listCity1, so in mode "10", where listCity1 is empty, it always returns
        // "".
        String name = "";
        for (int i = 0; i < listCity1.size(); i++) {
            if (id.equals(listCity1.get(i).getId())) {
                name = listCity1.get(i).getName();
                break;
            }
        }
        return name;
    }

    private ArrayList<Entity_Sign> getList(String id) {
        // Direct children of id across all parsed entries; grandchildren are not included.
        ArrayList<Entity_Sign> list = new ArrayList<Entity_Sign>();
        for (int i = 0; i < listCity.size(); i++) {
            if (listCity.get(i).getParentid().equals(id)) {
                list.add(listCity.get(i));
            }
        }
        return list;
    }

    private ArrayList<Entity_Sign> getList3(String id) {
        ArrayList<Entity_Sign> list = new ArrayList<Entity_Sign>();
        for (int i = 0; i < listCity.size(); i++) {
            // Same as getList, but skips names contained in haveSelectArea. Example: with "A区,B区",
            // a child named "A区" is skipped, as is any name that appears inside that string.
            if (!haveSelectArea.contains(listCity.get(i).getName())&&listCity.get(i).getParentid().equals(id)) {
                list.add(listCity.get(i));
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == textDelImg) {
            edit.setText("");
        } else if (v == select) {
            // Outside mode "10" the toggle acts on listCity3; in mode "10" it acts on listSearch,
            // so only the rows currently matching the search change.
            if (!src.equals("10")) {
                if (listCity3.size() == 0) {
                    return;
                }
                // The label's text decides the direction and is then flipped for the next tap.
                if (select.getText().toString().equals("全选")) {
                    select.setText("全不选");
                    for (int i = 0; i < listCity3.size(); i++) {
                        listCity3.get(i).setCheck(true);
                    }
                } else {
                    select.setText("全选");
                    for (int i = 0; i < listCity3.size(); i++) {
                        listCity3.get(i).setCheck(false);
                    }
                }
                adapter3.notifyDataSetChanged();
            } else {
                if (listSearch.size() == 0) {
                    return;
                }
                if (select.getText().toString().equals("全选")) {
                    select.setText("全不选");
                    for (int i = 0; i < listSearch.size(); i++) {
                        listSearch.get(i).setCheck(true);
                    }
                } else {
                    select.setText("全选");
                    for (int i = 0; i < listSearch.size(); i++) {
                        listSearch.get(i).setCheck(false);
                    }
                }
                adapter2.notifyDataSetChanged();
            }

        } else if (v == ok) {
            ArrayList<Entity_Sign> selectList = new ArrayList<Entity_Sign>();
            // The dialog is shown and dismissed within this one call, around the synchronous loop.
            dialog = DialogFactory.loadDialogBlack(Activity_Select_SalesAreaSearch2.this, getString(R.string.isSaveing));
            if (!src.equals("10")) {
                int size = listCity3.size();
                // Example: county X with parentid C1, and C1 with parentid P, gives shiname = name
                // of C1, address = "P" and shengname = name of P.
                for (int i = 0; i < size; i++) {
                    if (listCity3.get(i).getCheck()) {
                        Entity_Sign entity = new Entity_Sign();
                        entity.setId(listCity3.get(i).getId());
                        entity.setName(listCity3.get(i).getName());
                        entity.setShiname(getShiName(listCity3.get(i).getParentid()));
                        entity.setAddress(getShiId(listCity3.get(i).getParentid()));
                        entity.setShengname(getShengName(entity.getAddress()));
                        entity.setCheck(true);
                        selectList.add(entity);
                    }
                }
            } else {
                int size = listCity2.size();
                // Scans listCity2 rather than listSearch, so entries ticked before a later search
                // hid them still count.
                for (int i = 0; i < size; i++) {
                    if (listCity2.get(i).getCheck()) {
                        Entity_Sign entity = new Entity_Sign();
                        entity.setId(listCity2.get(i).getId());
                        entity.setName(listCity2.get(i).getName());
                        entity.setShiname(getShiName(listCity2.get(i).getParentid()));
                        entity.setCheck(true);
                        selectList.add(entity);
                    }
                }
            }
            DialogFactory.dialogDismiss(Activity_Select_SalesAreaSearch2.this, dialog);
            if (selectList.size() == 0) {
                DialogFactory.showToast(Activity_Select_SalesAreaSearch2.this, "请至少选个一个县/区");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("data", selectList);
            // A result code of 0 equals Activity.RESULT_CANCELED, so a caller reacts to the "data"
            // extra rather than to RESULT_OK.
            setResult(0, intent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == listView2) {
            // Tapping a row toggles it. Outside mode "10", unticking also clears the checks on its
            // children and removes them from listCity3.
            currentPos2 = position;
            if (listSearch.get(currentPos2).getCheck()) {
                listSearch.get(currentPos2).setCheck(false);
                if (!src.equals("10")) {
                    for (int i = 0; i < listCity3.size(); i++) {
                        if (listCity3.get(i).getParentid().equals(listSearch.get(currentPos2).getId()) && listCity3.get(i).getCheck()) {
                            listCity3.get(i).setCheck(false);//清除单选项
                        }
                    }
                    // getList returns the same listCity instances that getList3 added, so
                    // removeAll finds them. Children skipped by haveSelectArea were never in
                    // listCity3.
                    listCity3.removeAll(getList(listSearch.get(currentPos2).getId()));
                }
            } else {
                listSearch.get(currentPos2).setCheck(true);
                if (!src.equals("10")) {
                    // A second tap on the same row unticks it, so its children are never appended
                    // twice by repeated taps.
                    listCity3.addAll(getList3(listSearch.get(currentPos2).getId()));
                }
            }
            adapter2.notifyDataSetChanged();
            // Also refreshed in mode "10", where listCity3 stays empty.
            adapter3.notifyDataSetChanged();
            // The action bar shows while listView3 has rows outside mode "10", and while listCity2
            // is non-empty in mode "10".
            if (!src.equals("10")) {
                if (listCity3.size() == 0) {
                    actLayout.setVisibility(View.GONE);
                } else {
                    actLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (listCity2.size() == 0) {
                    actLayout.setVisibility(View.GONE);
                } else {
                    actLayout.setVisibility(View.VISIBLE);
                }
            }
        } else if (parent == listView3) {
            // listView3 rows toggle one at a time; the select label is not changed here.
            if (listCity3.get(position).getCheck()) {
                listCity3.get(position).setCheck(false);
            } else {
                listCity3.get(position).setCheck(true);
            }
            adapter3.notifyDataSetChanged();
        }
    }


    /**
     * 列表数据适配器
     *
     * @ClassName: Adapter_Item
     */
    public class Adapter_Item extends BaseAdapter {
        private Context context; // 运行上下文
        private List<Entity_Sign> list; // 区域集合

        /**
         * Keeps the caller's list reference, so the adapter always reflects the current contents
         * of that list.
         */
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
            // A recycled row reuses the ViewHolder stored in its tag instead of looking its views
            // up again.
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
            // Checked rows get a grey background and a ticked icon; the else branch resets both,
            // because recycled rows may carry the previous row's look.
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
            private TextView name;// 区域名称
            private LinearLayout layout;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // ispay is cleared in onDestroy, so a message delivered after the activity is destroyed
        // loads nothing.
        if (ispay) {
            switch (msg.what) {
                case 999:
                    getCityList2(Utils.jsonFromTxt(Activity_Select_SalesAreaSearch2.this, "city"));
                    break;
                case 1000:
                    getCityList(Utils.jsonFromTxt(Activity_Select_SalesAreaSearch2.this, "city"));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops any messages still queued on handlerHolder.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
    }

    /**
     * Starts true and is set false only in onDestroy.
     */
    private boolean ispay = true;

}
