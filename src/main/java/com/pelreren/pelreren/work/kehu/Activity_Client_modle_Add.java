/*
 * Lets the user create or edit a customer template: a name, one of three types, a
 * required/optional switch and, for the two choice types, a list of option strings. receiveValue
 * fills the widgets from intent extras when a non-empty keyid arrives (edit mode); otherwise the
 * screen starts with one blank, hidden option row. On save, onClick validates the input, joins the
 * non-empty options with "_" into valus, and hands the request to XutilsHttpUtil on a background
 * thread. The reply comes back through handlerHolder into handlerMessage, and saveBackInfo returns
 * the saved values to the caller. Adapter_AddContacts writes each row's edits straight into
 * listPhone, which is the list that save reads.
 */
package com.pelreren.pelreren.work.kehu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/* 新建自定义编辑模板
 */
public class Activity_Client_modle_Add extends BaseActivity implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {

    private TextView titleName;
    private ImageView back;
    private TextView save;
    private EditText editText;//模板名称
    private TextView text1, text2;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog_List dialog_list;
    private Entity_Sign entity_sign;
    /**
     * Rebuilt from moreArray on every tap of text1, just before the type dialog opens.
     */
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    /**
     * These labels are matched by exact text in itemClick and receiveValue to the type codes "1",
     * "2" and "3", in this order.
     */
    private String[] moreArray = {"自定义文本输入新模板", "自定义单项点选新模板", "自定义多项点选新模板"};
    /**
     * Type code sent as "type": "1" text input, "2" single choice, "3" multi choice. It is null
     * until a type is chosen or received; save only checks text1's text.
     */
    private String dialogtype;
    /**
     * Stays "" for the text type, because options are joined into it only while the option list is
     * visible.
     */
    private String valus = "";//类型的值
    private RequestParams params;
    private XutilsHttpUtil xhu;
    private String keyid = "";//模板ID，编辑时不为空
    private ListViewForScrollView listView;
    private Adapter_AddContacts adapter_AddContacts;
    private String src = "";
    /**
     * Filled only in edit mode, from the extras of the same names.
     */
    private String namekey = "", typekey = "", valuekey = "";
    private String bitian = "0";//默认必填
    /**
     * Shared with Adapter_AddContacts: rows write into it and save reads from it, so both must
     * keep using this same instance.
     */
    private ArrayList<String> listPhone = new ArrayList<>();//选项列表
    private ImageView autovoidImg;
    /**
     * Passed to XutilsHttpUtil so that request results are delivered to handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    //=========================================================================
    private boolean ispay = true;              //用来判断当前Activity是否显示在最上方
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated layout goes into the inherited view field, which findViewById then
        // searches.
        view = inflater.inflate(R.layout.activity_client_modle_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        editText = (EditText) view.findViewById(R.id.editText);
        titleName = (TextView) view.findViewById(R.id.titleName);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        save = (TextView) view.findViewById(R.id.save);
        listView = (ListViewForScrollView) view.findViewById(R.id.listView);
        autovoidImg = (ImageView) view.findViewById(R.id.autovoidImg);

        // The initial look matches bitian's starting value "0" (required).
        text2.setText("必填");
        autovoidImg.setImageResource(R.drawable.img_switch_on);
    }

    @Override
    protected void setListener() {
        autovoidImg.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        text1.setOnClickListener(this);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 防止下拉动画位置过高，导致动画部分在屏幕不可见的位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // 监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            public void onRefresh() {

            }
        });
    }

    @Override
    protected void initDate() {
        // Must exist before any save, because saveDataHttp gives it to XutilsHttpUtil.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        dialog_list = new Dialog_List(this);
        // Picking a type stores its code and shows the option list only for the choice types.
        // Hiding it for the text type makes save skip option checks and leave valus untouched.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String value, String name) {
                text1.setText(name);
                if (name.equals("自定义文本输入新模板")) {
                    dialogtype = "1";
                    listView.setVisibility(View.GONE);
                } else if (name.equals("自定义单项点选新模板")) {
                    dialogtype = "2";
                    listView.setVisibility(View.VISIBLE);
                } else if (name.equals("自定义多项点选新模板")) {
                    dialogtype = "3";
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /*
     * 接受前一页所传递过来的参数
     */
    private void receiveValue() {
        // Edit mode is entered only when the extras carry a non-empty keyid. The other fields are
        // read only in that case.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            keyid = bundle.getString("keyid");//已有模板列表传递过来的值，新建的不需要其它值
            if (!Utils.isEmpty(keyid)) {
                namekey = bundle.getString("name");
                valuekey = bundle.getString("value");
                dialogtype = bundle.getString("type");
                bitian = bundle.getString("isempty");
                // Only "0" is shown as required; any other received value is shown as optional.
                if (bitian.equals("0")) {
                    text2.setText("必填");
                    autovoidImg.setImageResource(R.drawable.img_switch_on);
                } else {
                    autovoidImg.setImageResource(R.drawable.img_switch_off);
                    text2.setText("选填");
                }
                editText.setText(namekey);
                if (namekey.length() > 0) {
                    // Puts the cursor after the restored name.
                    editText.setSelection(namekey.length());
                }

                titleName.setText("编辑模板");
                if (dialogtype.equals("1")) {
                    text1.setText("自定义文本输入新模板");
                } else if (dialogtype.equals("2")) {
                    text1.setText("自定义单项点选新模板");
                } else if (dialogtype.equals("3")) {
                    text1.setText("自定义多项点选新模板");
                }

                // With no stored options, one blank row is prepared but hidden. If the user later
                // picks a choice type, that row becomes visible.
                if (Utils.isEmpty(valuekey)) {
                    listPhone.add("");
                    adapter_AddContacts = new Adapter_AddContacts(this, listPhone);
                    listView.setAdapter(adapter_AddContacts);
                    listView.setVisibility(View.GONE);
                } else {
                    // The value is split on "_", so "A_B_C" gives three rows. Saving refuses an
                    // option that itself contains "_".
                    String[] strarr = Utils.strToArray(valuekey, "_");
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
                    listView.setVisibility(View.VISIBLE);

                }

            }
        } else {
            // No extras at all means a new template, set up like an edit with no options.
            listPhone.add("");
            adapter_AddContacts = new Adapter_AddContacts(this, listPhone);
            listView.setAdapter(adapter_AddContacts);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 响应点击事件
     **/
    @Override
    public void onClick(View v) {
        // Handlers are dispatched by the identity of the clicked view.
        if (v == back)//返回
        {
            Utils.hideInput(this, v);
            Activity_Client_modle_Add.this.finish();
        } else if (v == autovoidImg) {
            // Flips between "0" (required) and "1" (optional) and keeps the label and the switch
            // image in step.
            if (bitian.equals("0")) {
                bitian = "1";
                text2.setText("选填");
                autovoidImg.setImageResource(R.drawable.img_switch_off);
            } else {
                autovoidImg.setImageResource(R.drawable.img_switch_on);
                bitian = "0";
                text2.setText("必填");
            }
        } else if (v == text1) {
            // The type picker opens only after a name has been entered.
            if (Utils.isEmpty(editText.getText().toString())) {
                DialogFactory.showDialog(this, "请输入自定义模板名称");
                return;
            } else {
                Utils.hideInput(this, text1);
                // Cleared first so that repeated taps do not stack duplicate entries in the
                // dialog.
                listselect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    entity_sign = new Entity_Sign();
                    entity_sign.setName(moreArray[i]);
                    listselect.add(entity_sign);
                }
                dialog_list.dialogInit(listselect);
            }
        } else if (v == save) {
            // Checks run in order: name, then type, then options only while the option list is
            // visible, meaning a choice type.
            if (Utils.isEmpty(editText.getText().toString())) {
                DialogFactory.showDialog(this, "请输入自定义模板名称");
                return;
            }
            if (Utils.isEmpty(text1.getText().toString())) {
                DialogFactory.showDialog(this, "请选择模板类型");
                return;
            }

            if (listView.getVisibility() == View.VISIBLE) {
                boolean iParameter = false;
                // A blank row only sets a flag here. The underscore loop below runs first, so its
                // message takes precedence over the blank-row message.
                for (int i = 0; i < listPhone.size(); i++) {
                    if (Utils.isEmpty(listPhone.get(i))) {
                        iParameter = true;
                        break;
                    }
                }
                for (int i = 0; i < listPhone.size(); i++) {
                    if (listPhone.get(i).contains("_")) {
                        DialogFactory.showDialog(this, "选项内容不能包含“_”");
                        return;
                    }
                }
                if (iParameter == true) {
                    DialogFactory.showDialog(this, "请填写完整选项");
                    return;
                } else {
                    String phones = "";
                    // At this point every row is non-blank, so this join keeps all of them. For
                    // example, "Red","Blue" becomes "Red_Blue_" and is trimmed below to
                    // "Red_Blue".
                    for (int i = 0; i < listPhone.size(); i++) {
                        if (!Utils.isEmpty(listPhone.get(i))) {
                            phones += listPhone.get(i) + "_";
                        }
                    }
                    // The contains check protects substring when nothing was appended.
                    if (phones.contains("_")) {
                        phones = phones.substring(0, phones.length() - 1);
                        valus = phones;
                    }
                }

            }

            // The text type reaches this point with valus unchanged.
            submitThread();
        }
    }

    private void submitThread() {
        // The blocking dialog is stored in the inherited dialog field; handlerMessage dismisses it
        // when any result arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        subThread s = new subThread();
        s.start();
    }

    /**
     * Runs saveDataHttp off the main thread. The reply returns through handlerHolder, not through
     * this thread.
     */
    class subThread extends Thread {
        public void run() {
            saveDataHttp();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        //活动是否处于显示状态，只有true时才处理数据
        if (ispay == true) {
            DialogFactory.dialogDismiss(this, dialog);
            int code = msg.what;
            switch (code) {
                // Only 202 carries a response body, in msg.obj. Codes 200 and 206 just close the
                // loading dialog. 404 shows a no-network toast. Any other code only closes the
                // dialog.
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 200:
                case 206:

                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    // 客户 新增或者编辑请求（请求）
    private void saveDataHttp() {
        // A fresh helper is created for each save and kept in xhu, so onDestroy can stop the
        // request in flight.
        xhu = new XutilsHttpUtil(Activity_Client_modle_Add.this, handlerHolder);
        //设置传递参数
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Client_modle_Add.this));
        params.addQueryStringParameter("name", editText.getText().toString());//模板名称
        params.addQueryStringParameter("type", dialogtype);//模板类型
        params.addQueryStringParameter("value", valus);//模板类型值
        // An empty keyid is what marks the request as a create rather than an edit.
        params.addQueryStringParameter("keyid", keyid);//模板ID值，只有编辑的时候不为空，新建的时候为空
        params.addQueryStringParameter("isempty", bitian);//是否填写

        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Customer_Tem&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 保存结果（数据返回）
    private void saveBackInfo(String str) {
        JSONObject jObject = null;
        try {
            jObject = new JSONObject(str);
            // A "state" of "false" shows the server's "msg" and keeps the screen open for another
            // try.
            if (jObject.getString("state").equals("false")) {
                DialogFactory.showDialog(this, jObject.getString("msg"));
                return;
            } else {
                if (Utils.isEmpty(keyid)) {
                    Intent _in = new Intent();
                    _in.putExtra("keyid", jObject.getString("data"));//服务器生成的序号
                    _in.putExtra("name", editText.getText().toString());
                    _in.putExtra("type", dialogtype);
                    _in.putExtra("value", valus);
                    _in.putExtra("isempty", bitian);
                    // Result code 2 tells the caller a template was created; result code 3 below
                    // means an existing one was edited.
                    setResult(2, _in);
                    finish();
                } else {
                    Intent _in = new Intent();
                    _in.putExtra("keyid", keyid);
                    _in.putExtra("name", editText.getText().toString());
                    _in.putExtra("type", dialogtype);
                    _in.putExtra("value", valus);
                    _in.putExtra("isempty", bitian);
                    setResult(3, _in);
                    finish();
                }
            }
        } catch (JSONException e) {
            // A malformed reply is only printed; the screen stays open and its loading dialog is
            // already dismissed.
            System.out.println(e.toString());
        }
    }

    /*
     * 页面回传
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null data is ignored. A result for request code 2 replaces valus with its "mm" extra and
        // saves at once, without the checks that onClick performs.
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        if (requestCode == 2) {// 传递过来的值
            valus = data.getStringExtra("mm");//传递过来值
            submitThread();
        }

    }

    //=========================================================================
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing queued messages and clearing ispay keep stray replies from reaching this
        // destroyed screen, and httpFinish stops the request that is still running.
        if (handlerHolder != null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null){
            xhu.httpFinish();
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
            // convertView is never reused, so each row has a fresh EditText that carries only the
            // single watcher added below.
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater
                    .inflate(R.layout.adapter_add_client_phone, null);
            TextView titleRed = (TextView) view.findViewById(R.id.titleRed);
            TextView text1 = (TextView) view.findViewById(R.id.text1);
            titleRed.setVisibility(View.VISIBLE);
            final EditText phone = (EditText) view.findViewById(R.id.phone);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            titleRed.setText("选项");
            phone.setHint("请输入选项内容");
            phone.setInputType(InputType.TYPE_CLASS_TEXT);//文本输入方式
            // Each option is limited to 15 characters.
            phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            phone.setText(list.get(position));
            // Row numbers appear only when there are two or more rows.
            if (list.size() == 1) {
                text1.setVisibility(View.GONE);
            } else {
                text1.setText((position + 1) + "");
                text1.setVisibility(View.VISIBLE);
            }

            // Row 0 holds the add button and every other row holds a remove button. Because row 0
            // can never be removed, the list is never empty.
            if (position == 0) {
                img.setImageResource(R.drawable.img_add);
            } else {
                img.setImageResource(R.drawable.img_reduce);
            }

            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        list.add("");
                    } else
                        list.remove(position);
                    // Every row is rebuilt afterwards, so the positions captured by the listeners
                    // match the changed list.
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
                    // Each keystroke is written into the list at this row's position. The earlier
                    // setText runs before this watcher is attached, so binding a row does not
                    // trigger it.
                    list.set(position, phone.getText().toString());

                }
            });
            return view;
        }
    }
}
