/*
 * Shows the colleagues who have not yet read a notice, fetched by the notice id passed in the
 * intent, and lets the user contact them. A tap opens a call/SMS dialog for that colleague. A long
 * press switches to multi-select mode, with a bottom bar for a group SMS or a phone-notification
 * request. Network replies come back as handler messages: handlerMessage sends what 200 to
 * httpBackInfo and what 202 to phoneBackInfo. The selected user ids in sendSms_list are kept in
 * step with the adapter's static isSelected map, which is keyed by list position.
 */
package com.pelreren.pelreren.main.wenhua;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.Adapter_UnReceived;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_Phone;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未读的同事列表
 */
public class Activity_UnRead_List extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView titleName;
    /**
     * Built in initDate with handlerHolder, so its responses are delivered to handlerMessage.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Both come from the intent; noticeid keys every request and content becomes the SMS body.
     */
    private String noticeid = "", content = "";
    private SwipeRefreshLayout swipeLayout;
    private ListView listview;
    private List<Entity_User> user_list;
    private Adapter_UnReceived adapter;
    /**
     * Decides what a tap does: toggle a checkbox when true, open the contact dialog when false.
     */
    private boolean isMult = false;
    private LinearLayout send_sms_layout;
    private TextView sendPhone, sendSms, selectAll, nodata;
    /**
     * Ids of the checked users; it is cleared whenever the list reloads or multi-select mode is
     * left.
     */
    private List<String> sendSms_list = new ArrayList<String>();
    private String type;
    private Dialog_Phone dialog_Phone;
    /**
     * Last tapped or long-pressed row; the contact dialog callbacks and the reload in httpBackInfo
     * both read it.
     */
    private int currentpos;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    // 为 true 时才处理网络回调，页面销毁后置为 false
    private boolean isPause = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_unread_list, null);
    }

    @Override
    protected void findViewById() {

        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listview = (ListView) view.findViewById(R.id.listView);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        send_sms_layout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        sendPhone = (TextView) findViewById(R.id.sendPhone);
        sendSms = (TextView) findViewById(R.id.sendSms);
        selectAll = (TextView) findViewById(R.id.selectAll);
        nodata = (TextView) findViewById(R.id.noData);

    }

    @Override
    protected void setListener() {

        back.setOnClickListener(this);
        listview.setOnItemClickListener(this);
        listview.setOnItemLongClickListener(this);
        sendPhone.setOnClickListener(this);
        sendSms.setOnClickListener(this);
        selectAll.setOnClickListener(this);
        swipeRefreshInit();
    }

    @Override
    protected void initDate() {
        // Created before xhu, because xhu is constructed with this holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        dialog_Phone = new Dialog_Phone(this, "3");
        // The callbacks act on user_list at currentpos, which onItemClick sets before showing the
        // dialog.
        dialog_Phone.setPhotoClick(new Dialog_Phone.PhotoClick() {

            @Override
            public void phone() {
                try {
                    // Starting ACTION_CALL without call permission throws a SecurityException; the
                    // catch instead offers to open system settings.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + user_list.get(currentpos).getMobile()));
                    startActivity(intent);
                } catch (Exception e) {
                    Dialog_Center dialog = new Dialog_Center(Activity_UnRead_List.this, "是否设置拨打电话权限？");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                        @Override
                        public void ok() {
                            Intent intent = new Intent("android.settings.SETTINGS");
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {

                        }
                    });

                }
            }

            @Override
            public void sms() {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + user_list.get(currentpos).getMobile()));
                intent.putExtra("sms_body", content);
                startActivity(intent);
            }

            @Override
            public void notice() {

            }
        });
        // Must run before getUnreceiveList, whose request uses noticeid.
        getIntentData();
        titleName.setText("未读同事");

        // Stored in the inherited dialog field so handlerMessage can dismiss it when the reply
        // arrives.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getUnreceiveList();
    }

    private void getIntentData() {
        noticeid = getIntent().getStringExtra("id");
        content = getIntent().getStringExtra("content");
        type = getIntent().getStringExtra("type");

    }

    private void swipeRefreshInit() {

        swipeLayout.setColorSchemeResources(R.color.common_blue);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeLayout.setProgressViewEndTarget(true, 100);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                getUnreceiveList();
            }
        });
        listview.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeLayout));

    }

    /**
     * 单击事件
     **/
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == selectAll) {
            // The button's own label is the state: "全选" means the next press selects everyone and
            // relabels it "全不选".
            if (selectAll.getText().toString().equals("全选")) {
                selectAll.setText("全不选");
                selectAll();
            } else {
                selectAll.setText("全选");
                cancelAll();
            }
        } else if (v == sendSms) {
            // Guards the substring below, which would get index -1 on an empty string.
            if (sendSms_list.size() <= 0) {
                DialogFactory.showToast(this, "请至少选择1个同事");
                return;
            }
            // sendSms_list holds user ids, so the numbers are those of the listed users it names.
            String ids = "";
            // Walks user_list, so numbers follow list order; e.g. users at positions 0 and 2
            // selected with mobiles A and B give "smsto:A;B" once the trailing semicolon is cut.
            for (int i = 0; i < user_list.size(); i++) {
                if (sendSms_list.contains(user_list.get(i).getId()))
                    ids += user_list.get(i).getMobile() + ";";
            }
            Uri uri = Uri.parse("smsto:" + ids.substring(0, ids.length() - 1));
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.putExtra("sms_body", content);
            startActivity(i);
        } else if (v == sendPhone) {
            if (sendSms_list.size() <= 0) {
                DialogFactory.showToast(this, "请至少选择1个同事");
                return;
            }
            String ids = "";
            // Joins ids with commas and drops the last one, e.g. ids "5" and "9" become "5,9".
            for (int i = 0; i < sendSms_list.size(); i++) {
                ids += sendSms_list.get(i) + ",";
            }
            sendPhoneAlert(ids.substring(0, ids.length() - 1));
        }
    }

    /**
     * 网络请求-电话通知
     **/
    private void sendPhoneAlert(String id) {

        // Replaces the dialog field, so the next handled message dismisses this sending dialog.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSending));

        params = new RequestParams();
        params.addQueryStringParameter("userids", id);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("ID", noticeid);
        // The reply is expected as what 202, which handlerMessage passes to phoneBackInfo.
        xhu.xutilsHttp_2("account=APP_ACCOUNT_PLACEHOLDER&act=Call_NoRead&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * 电话通知返回 data无用
     **/
    private void phoneBackInfo(String obj) {
        try {
            JSONObject json = new JSONObject(obj);
            // A missing "state" or "msg" key throws JSONException, which is only printed. A
            // "false" state leaves the page open after the toast; any other state returns result 0
            // and closes it.
            String state = json.getString("state");

            String msg = json.getString("msg");

            DialogFactory.showToast(this, msg);
            if (state.equals("false")) {
                return;
            }
            setResult(0, new Intent());
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Item单击事件
     **/
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        currentpos = position;
        if (isMult) {
            // The row's tag is the adapter's ViewHolder. The toggled checkbox state is written to
            // isSelected and mirrored in sendSms_list, so both selections agree.
            Adapter_UnReceived.ViewHolder holder = (Adapter_UnReceived.ViewHolder) v.getTag();
            holder.checkBox.toggle();
            Adapter_UnReceived.isSelected.put(position, holder.checkBox.isChecked());
            if (holder.checkBox.isChecked()) {
                sendSms_list.add(user_list.get(position).getId());
            } else {
                // Removes the first matching id string.
                sendSms_list.remove(user_list.get(position).getId());
            }
        } else {
            dialog_Phone.dialog(user_list.get(position).getUsername());
        }
    }

    /**
     * Item长按事件
     **/
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        currentpos = position;
        // Only the long press that enters multi-select preselects its user; later long presses
        // change nothing.
        if (!isMult) {
            sendSms_list.add(user_list.get(position).getId());
            longclick();
        }
        return true;
    }

    /**
     * 长按事件后
     **/
    private void longclick() {
        send_sms_layout.setVisibility(View.VISIBLE);
        selectAll.setVisibility(View.VISIBLE);
        isMult = true;
        // A new adapter is built because isMult and currentpos are constructor arguments, not
        // settable state.
        adapter = new Adapter_UnReceived(this, user_list, isMult, currentpos);
        listview.setAdapter(adapter);
    }

    /**
     * 全选
     **/
    private void selectAll() {
        // Clearing first stops ids that were already checked from being added twice.
        sendSms_list.clear();
        for (int i = 0; i < user_list.size(); i++) {
            Adapter_UnReceived.isSelected.put(i, true);
            sendSms_list.add(user_list.get(i).getId());
            adapter.notifyDataSetChanged();

        }

    }

    /**
     * 取消全选
     **/
    private void cancelAll() {
        for (int i = 0; i < user_list.size(); i++) {
            Adapter_UnReceived.isSelected.put(i, false);
            sendSms_list.remove(user_list.get(i).getId());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 网络请求-未读同事列表
     **/
    private void getUnreceiveList() {

        params = new RequestParams();
        // The list request carries only the notice id; its reply is handled as what 200.
        params.addQueryStringParameter("id", noticeid);

        xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=Find_NoRead&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    private void httpBackInfo(String obj) {
        try {
            JSONObject json = new JSONObject(obj);
            String status = json.getString("state");

            if (status.equals("false")) {
                String msg = json.getString("msg");
                DialogFactory.showToast(this, msg);
                return;
            }
            // The TypeToken keeps the generic List<Entity_User> type, which Gson needs to build
            // Entity_User elements from the "data" array.
            Type listType = new TypeToken<List<Entity_User>>() {
            }.getType();
            Gson gson = new Gson();
            user_list = gson.fromJson(json.getString("data"), listType);
            // A reload resets the selection, but in multi-select the row at currentpos stays
            // selected if it still exists; e.g. currentpos 4 with 3 users returned leaves nothing
            // selected.
            sendSms_list.clear();
            selectAll.setText("全选");
            if (isMult && currentpos < user_list.size())
                sendSms_list.add(user_list.get(currentpos).getId());

            if (user_list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // Rebuilt on every reload so the adapter sees the new list and the current mode.
            adapter = new Adapter_UnReceived(Activity_UnRead_List.this, user_list, isMult, currentpos);
            listview.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back press leaves multi-select mode and clears the selection; only a back
            // press in normal mode closes the page.
            if (isMult) {
                sendSms_list.clear();
                selectAll.setText("全选");
                send_sms_layout.setVisibility(View.GONE);
                selectAll.setVisibility(View.GONE);
                isMult = false;
                adapter = new Adapter_UnReceived(this, user_list, isMult, currentpos);
                listview.setAdapter(adapter);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Dropping queued messages and clearing isPause keep late replies from touching views
            // after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        isPause = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every handled message first dismisses the dialog and stops the refresh spinner, so a
        // failure (404) also ends the loading state.
        if (isPause) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeLayout.setRefreshing(false);
            switch (msg.what) {
                case 202:
                    phoneBackInfo(msg.obj.toString());
                    break;

                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;

                case 404:
                    DialogFactory.showToast(Activity_UnRead_List.this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }

    }
}
