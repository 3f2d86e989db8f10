/*
 * Lets the user pick one or more third-level areas from a city list bundled with the app and
 * returns the picks to the caller. initDate reads the caller's "type" and "haveArea" extras and,
 * 500 ms later, sends message 1000 through handlerHolder. handlerMessage then calls getCityList,
 * which parses the "city" JSON text into a flat list and splits it into three levels by parentid.
 * Each change to the search box rebuilds listSearch from the third level. Tapping a row toggles
 * its check flag, and ok returns the checked rows with result code 0.
 */
package com.pelreren.pelreren.common;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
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
import com.pelreren.pelreren.adapter.Adapter_Select_Area;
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
 * 销售区域选择
 */
public class Activity_Select_SalesAreaSearch3 extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private Adapter_Select_Area adapter;
    private ImageView back, textDelImg;
    private EditText edit;
    private ListView listView;
    private TextView nodata;
    private Button btn_search;
    private TextView ok, select;
    private Dialog dialog;
    private LinearLayout actLayout;
    /**
     * Areas the caller already holds, kept as one string; any third-level name found inside it is
     * left out of search results.
     */
    private String haveSelectArea;

    /**
     * Every parsed entry, with no level applied; getList scans it to find the children of a given
     * id.
     */
    private ArrayList<Entity_Sign> listCity = new ArrayList<>();
    /**
     * Top-level entries (parentid "0"), their children, and those children's children, in the
     * order listed; getCityList fills these three lists and only ever appends to them.
     */
    private ArrayList<Entity_Sign> listCity1 = new ArrayList<>();
    private ArrayList<Entity_Sign> listCity2 = new ArrayList<>();
    private ArrayList<Entity_Sign> listCity3 = new ArrayList<>();
    /**
     * Rows currently shown; rebuilt on each text change, and the only list that select-all, item
     * taps and ok act on.
     */
    private ArrayList<Entity_Sign> listSearch = new ArrayList<>();

    private String src; // 页面源
    private int currentPos; // 当前位置

    // 首次开启画面加入延时机制
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Cleared in onDestroy so handlerMessage ignores any message that arrives after the activity
     * is gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle bundle) {
        view = inflater.inflate(R.layout.activity_areasearch, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        textDelImg = (ImageView) findViewById(R.id.textDelImg);
        edit = (EditText) findViewById(R.id.edit); // 搜索内容
        btn_search = (Button) findViewById(R.id.btn_search);// 搜索按钮
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.nodata);
        actLayout = (LinearLayout) findViewById(R.id.actLayout);

        ok = (TextView) findViewById(R.id.ok);
        select = (TextView) findViewById(R.id.select);
    }

    @Override
    protected void setListener() {
        ok.setOnClickListener(this);
        select.setOnClickListener(this);
        back.setOnClickListener(this);
        textDelImg.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // 监听输入框文字变化
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each pass starts from an empty list, and the rows it keeps are the same objects
                // held in listCity3, so a check set on a row survives later searches and shows
                // again when the row matches.
                listSearch.clear();
                // The emptiness test uses the raw text, while matching uses the trimmed text;
                // input of only spaces passes this test and trims to "", which every name
                // contains, so every area not excluded by haveArea is listed.
                if (charSequence.length() > 0) {
                    textDelImg.setVisibility(View.VISIBLE);
                    for (int j = 0; j < listCity3.size(); j++) {
                        // 过滤已选区域
                        if (!haveSelectArea.contains(listCity3.get(j).getName())) {
                            if (listCity3.get(j).getName().contains(edit.getText().toString().trim())) {
                                listSearch.add(listCity3.get(j));
                            }
                        }
                    }
                } else {
                    listSearch.clear();
                    textDelImg.setVisibility(View.GONE);
                }
                if (listSearch.size() == 0) actLayout.setVisibility(View.GONE);
                    else actLayout.setVisibility(View.VISIBLE);
                // A new adapter is set on every change rather than updating the old one; the
                // select-all label keeps whatever text it last had.
                adapter = new Adapter_Select_Area(Activity_Select_SalesAreaSearch3.this, listSearch);
                listView.setAdapter(adapter);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // 接收页面转跳信息
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // src keeps the caller's "type", and haveSelectArea feeds the exclusion filter in
            // onTextChanged.
            src = bundle.getString("type");
            haveSelectArea = bundle.getString("haveArea");
            edit.setHint("请输入县/区关键字");
        }

        // 加入0.5s延时启动
        Handler handler = new Handler();
        // The Runnable is posted on a plain Handler, not on handlerHolder, so onDestroy cannot
        // remove it; if it fires late, the ispay check in handlerMessage drops message 1000. Until
        // that message is handled, listCity3 is empty and typing finds nothing.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 1000;
                handlerHolder.sendMessage(msg);
            }
        }, 500);
    }

    // 获取城市列表
    private void getCityList(String json) {
        // Builds the hierarchy in four passes, for example: id "11" with parentid "0" goes to
        // listCity1, "1101" with parent "11" to listCity2, and "110101" with parent "1101" to
        // listCity3. That last entry then gets shiname = name of "1101", address = "11" and
        // shengname = name of "11". The address field therefore carries the top-level id. Runs
        // once, from the single message 1000.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String state = jsonObject.getString("state");
            // A "false" state shows the server's msg text and leaves every level list empty.
            if (state.equals("false")) {

                DialogFactory.showToast(Activity_Select_SalesAreaSearch3.this, jsonObject.getString("msg"));
                return;
            }

            // 城市级别赋值
            String data = jsonObject.getString("data");
            Type type = new TypeToken<List<Entity_Sign>>() {
            }.getType();
            listCity = (ArrayList<Entity_Sign>) new Gson().fromJson(data, type);

            // 获取省主对象
            for (int i = 0; i < listCity.size(); i++) {
                if (listCity.get(i).getParentid().equals("0")) {
                    listCity1.add(listCity.get(i));
                }
            }

            // 获取市主对象
            for (int i = 0; i < listCity1.size(); i++) {
                listCity2.addAll(getList(listCity1.get(i).getId()));
            }

            // 获取区主对象
            for (int j = 0; j < listCity2.size(); j++) {
                listCity3.addAll(getList(listCity2.get(j).getId()));
            }

            // 组装区对象数据
            for (int k = 0; k < listCity3.size(); k++) {
                listCity3.get(k).setShiname(getShiName(listCity3.get(k).getParentid()));
                // setShengname reads address, so setAddress has to run before it.
                listCity3.get(k).setAddress(getShiId(listCity3.get(k).getParentid()));
                listCity3.get(k).setShengname(getShengName(listCity3.get(k).getAddress()));
            }

        } catch (JSONException e) {
            // Malformed JSON is only printed; the lists keep whatever had been added before the
            // error.
            System.out.println(e.toString());
        }
    }

    // 获取市名
    private String getShiName(String id) {
        // This and the two lookups below scan one level list in order, stop at the first matching
        // id, and return "" when none matches.
        String name = "";
        for (int i = 0; i < listCity2.size(); i++) {
            if (id.equals(listCity2.get(i).getId())) {
                name = listCity2.get(i).getName();
                break;
            }
        }
        return name;
    }

    // 获取市的上级(省)id
    private String getShiId(String id) {
        String parentid = "";
        for (int i = 0; i < listCity2.size(); i++) {
            if (id.equals(listCity2.get(i).getId())) {
                parentid = listCity2.get(i).getParentid();
                break;
            }
        }
        return parentid;
    }

    // 获取省名
    private String getShengName(String id) {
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
        // Direct children only, in listCity order; each call scans all of listCity, so building a
        // level costs one full scan per parent.
        ArrayList<Entity_Sign> newlist = new ArrayList<>();
        for (int i = 0; i < listCity.size(); i++) {
            if (listCity.get(i).getParentid().equals(id)) {
                newlist.add(listCity.get(i));
            }
        }
        return newlist;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == textDelImg) {
            edit.setText("");
            nodata.setVisibility(View.GONE);
        } else if (v == select) {
            // The label text itself holds the select-all state; pressing it checks or unchecks
            // every row currently in listSearch and then flips the label.
            if (select.getText().toString().equals("全选")) {
                select.setText("全不选");
                for (int z = 0; z < listSearch.size(); z++) {
                    listSearch.get(z).setCheck(true);
                }
            } else {
                select.setText("全选");
                for (int z = 0; z < listSearch.size(); z++) {
                    listSearch.get(z).setCheck(false);
                }
            }
            adapter.notifyDataSetChanged();
        } else if (v == ok) {
            // Only rows in the current results can be returned; checked rows from an earlier
            // search that the current text filters out are not included.
            ArrayList<Entity_Sign> list = new ArrayList<>();
            for (int i = 0; i < listSearch.size(); i++) {
                if (listSearch.get(i).getCheck()) {
                    list.add(listSearch.get(i));
                }
            }
            if (list.size() == 0) {
                DialogFactory.showToast(Activity_Select_SalesAreaSearch3.this, "请至少选择一个区域");
                return;
            }
            Intent mIntent = new Intent();
            mIntent.putExtra("data", list);
            // The caller receives result code 0 with the checked rows under "data"; an empty
            // selection shows a toast and keeps the page open instead.
            setResult(0, mIntent);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // position indexes listSearch directly, since the adapter is built from that list.
        currentPos = position;
        if (listSearch.get(currentPos).getCheck()) {
            listSearch.get(currentPos).setCheck(false);
        } else {
            listSearch.get(currentPos).setCheck(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears messages queued on handlerHolder; together with ispay, this keeps getCityList
        // from running after destroy.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) return;
        switch (msg.what) {
            case 1000: // 本地获取城市数据
                getCityList(Utils.jsonFromTxt(this, "city"));
                break;

            default:
                break;
        }
    }

}
