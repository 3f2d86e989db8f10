/*
 * Edits a list of option strings and hands them back joined by "_". receiveValue reads "value" and
 * "src" from the extras and splits the value into rows, with a single blank row when it is empty.
 * Save needs at least one non-empty row and joins only the non-empty ones. With no src, the joined
 * text is returned as "mm" with result code 2. Otherwise it opens Activity_Client_modle_Add with
 * src and value, and whatever that screen returns is relayed back with result code 2.
 */
package com.pelreren.pelreren.work.kehu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.common.PopSelectNativeMobile;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

/* 新建自定义单项或多项点选新模板
 */
public class Activity_Client_modle_Ridio extends BaseActivity implements View.OnClickListener {

    private TextView titleName, save;
    private ImageView back, imgadd, imgSearch;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private Adapter_AddContacts adapter_AddContacts;
    private RequestParams params;
    private XutilsHttpUtil xhu;
    private PopSelectNativeMobile popNativeMobile;
    /**
     * Becomes true once the window first gains focus and is never reset to false here.
     */
    private Boolean isViewFinish = false;
    private String valuskey = "";//值
    /**
     * Decides the path save takes: an empty src means return directly, otherwise the template
     * screen is opened.
     */
    private String src = "";
    private ArrayList<String> listPhone = new ArrayList<>();//选项列表
    //===================================================================
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // findViewById adapts this layout by hiding its search and add icons and showing the save
        // button.
        view = inflater.inflate(R.layout.activity_salesman_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgadd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        titleName = (TextView) view.findViewById(R.id.titleName);
        save = (TextView) view.findViewById(R.id.save);
        listView = (ListView) view.findViewById(R.id.listView);

        imgSearch.setVisibility(View.GONE);
        imgadd.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        titleName.setText("添加选项");
    }

    /**
     * 下拉刷新初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 防止下拉动画位置过高，导致动画部分在屏幕不可见的位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // 监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            public void onRefresh() {

                // A pull only stops the spinner; nothing is reloaded.
                swipeRefreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * 监听 创建界面是否完成
     *
     * @param hasFocus
     */
    public void onWindowFocusChanged(boolean hasFocus) {

        if (hasFocus) {
            isViewFinish = true;
        }
    }

    @Override
    protected void initDate() {
        receiveValue();
    }

    /*
     * 接受前一页所传递过来的参数
     */
    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            valuskey = bundle.getString("value");
            src = bundle.getString("src");
        }
        swipeRefreshInit();
        if (Utils.isEmpty(valuskey)) {
            listPhone.add("");
            adapter_AddContacts = new Adapter_AddContacts(this, listPhone);
            listView.setAdapter(adapter_AddContacts);
        } else {
            // For example, "A_B" gives the rows "A" and "B".
            String[] strarr = Utils.strToArray(valuskey, "_");
            if (strarr.length > 0) {
                listPhone.clear();
                for (int i = 0; i < strarr.length; i++) {
                    listPhone.add(strarr[i]);
                }
                adapter_AddContacts = new Adapter_AddContacts(this, listPhone);
                listView.setAdapter(adapter_AddContacts);
            } else {
                listPhone.add("");
                adapter_AddContacts = new Adapter_AddContacts(this, listPhone);
                listView.setAdapter(adapter_AddContacts);
            }

        }

    }

    /*
     * 响应点击事件
     */
    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(Activity_Client_modle_Ridio.this, v);
            Activity_Client_modle_Ridio.this.finish();
        } else if (v == save)// 将数据回传
        {
            // Unlike the template screen, blank rows are allowed here. At least one non-empty row
            // is required, and underscores inside options are not checked.
            boolean iParameter = false;
            for (int i = 0; i < listPhone.size(); i++) {
                if (!Utils.isEmpty(listPhone.get(i))) {

                    iParameter = true;
                    break;
                }
            }
            if (iParameter == false) {
                DialogFactory.showDialog(Activity_Client_modle_Ridio.this, "请填写选项");
                return;
            } else {
                String phones = "";
                // Blank rows are skipped, so "A","","B" becomes "A_B_" and is then trimmed to
                // "A_B".
                for (int i = 0; i < listPhone.size(); i++) {
                    if (!Utils.isEmpty(listPhone.get(i)))
                        phones += listPhone.get(i) + "_";
                }
                if (phones.contains("_")) {
                    phones = phones.substring(0, phones.length() - 1);
                }
                String value = phones;
                if (Utils.isEmpty(src)) {
                    Intent _in = new Intent();
                    _in.putExtra("mm", value);
                    setResult(2, _in);
                    finish();
                } else {
                    // Chains to the template screen with request code 2. Its answer is relayed by
                    // onActivityResult.
                    Intent intent = new Intent();
                    intent.setClass(Activity_Client_modle_Ridio.this, Activity_Client_modle_Add.class);
                    intent.putExtra("src", src);
                    intent.putExtra("value", value);
                    startActivityForResult(intent, 2);
                }
            }
        }
    }

    /*
     * 页面回传
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The template screen's resultCode is ignored and always passed on as 2. Its "isempty"
        // extra is not forwarded.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        if (requestCode == 2) {// 传递过来的值

            Intent _in = new Intent();
            _in.putExtra("keyid", data.getStringExtra("keyid"));
            _in.putExtra("name", data.getStringExtra("name"));
            _in.putExtra("type", data.getStringExtra("type"));
            _in.putExtra("value", data.getStringExtra("value"));
            setResult(2, _in);
            finish();
        }

    }

    //选项列表
    public class Adapter_AddContacts extends BaseAdapter {
        private Context context;
        private List<String> list;

        public Adapter_AddContacts(Context context,
                                   List<String> list) {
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

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater
                    .inflate(R.layout.adapter_add_client_phone, null);
            TextView titleRed = (TextView) view.findViewById(R.id.titleRed);
            TextView text1 = (TextView) view.findViewById(R.id.text1);
            titleRed.setVisibility(View.VISIBLE);
            final EditText phone = (EditText) view.findViewById(R.id.phone);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            titleRed.setText("选项");
            phone.setText(list.get(position));
            if (list.size() == 1) {
                text1.setVisibility(View.GONE);
            } else {
                text1.setText((position + 1) + "");
                text1.setVisibility(View.VISIBLE);
            }

            if (position == 0) {
                img.setImageResource(R.drawable.img_add);
            } else {
                img.setImageResource(R.drawable.img_reduce);
            }

            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Row 0 adds a blank row and the others remove themselves; row 0 is never
                    // removed, so at least one row always remains.
                    if (position == 0) {
                        list.add("");
                    } else
                        list.remove(position);
                    notifyDataSetChanged();

                }
            });

            phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes each edit into the shared listPhone, which save then reads.
                    list.set(position, phone.getText().toString());

                }
            });
            return view;
        }
    }

}
