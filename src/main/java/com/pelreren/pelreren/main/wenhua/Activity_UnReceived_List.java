/*
 * Shows the colleagues who have not yet received the notice whose id arrives in the launching
 * intent, and lets the user reach them by phone call, SMS or a server-placed voice call. Requests
 * go through xhu, and their replies come back to handlerMessage through handlerHolder.
 * handlerMessage routes code 200 to httpBackInfo, which rebuilds the list, and code 202 to
 * phoneBackInfo, which handles the voice-call result. A tap opens Dialog_Phone for one row. A long
 * press switches to multi-select mode, where sendSms_list collects the checked mobiles for the
 * bottom-bar actions, and the back key leaves that mode before it closes the screen.
 */
package com.pelreren.pelreren.main.wenhua;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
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

public class Activity_UnReceived_List extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener{
    private ListView listview;
    private TextView titleName;
    private SwipeRefreshLayout swipeLayout;
    private Adapter_UnReceived adapter;
    private List<Entity_User> user_list;
    private TextView sendPhone,sendSms,selectAll,btnRight,nodata,text;
    private ImageView back;
    private XutilsHttpUtil xhu = null;
    /**
     * diantype records which path started a voice call: "1" for the multi-select bottom bar and
     * "2" for the single-row dialog. phoneBackInfo reads it to choose between closing the screen
     * and showing a success dialog.
     */
    private String noticeid="",content="",type,diantype;
    /**
     * Multi-select mode flag. It is set by longclick, cleared by the back key, and passed to every
     * new adapter so rows render with or without check boxes.
     */
    private boolean isMult = false;
    private RequestParams params;
    /**
     * Row most recently tapped or long-pressed. The Dialog_Phone callbacks read it to find the
     * user to contact, so it must be set before the dialog opens.
     */
    private int currentpos;
    /**
     * Mobiles of the checked rows in multi-select mode. Both bottom-bar actions join this list,
     * and it is cleared whenever the list reloads or multi-select mode ends.
     */
    private List<String> sendSms_list = new ArrayList<>();
    private LinearLayout send_sms_layout;
    private Dialog_Phone dialog_Phone;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handler messages arriving after the activity is gone are
     * ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_unreceived_find, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        text = (TextView) view.findViewById(R.id.text);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listview = (ListView) view.findViewById(R.id.listView);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        send_sms_layout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        sendPhone = (TextView) findViewById(R.id.sendPhone);
        sendSms = (TextView) findViewById(R.id.sendSms);
        selectAll = (TextView) findViewById(R.id.selectAll);
        btnRight = (TextView) findViewById(R.id.btnRight);
        nodata = (TextView) findViewById(R.id.noData);
    }

    @Override
    protected void setListener() {
        btnRight.setOnClickListener(this);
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
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        dialog_Phone = new Dialog_Phone(this,"21");
        dialog_Phone.setPhotoClick(new Dialog_Phone.PhotoClick() {
            @Override
            public void phone() {
                try {
                    // ACTION_CALL needs the CALL_PHONE permission. If the call is refused, the
                    // catch offers to open system settings instead.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + user_list.get(currentpos).getMobile()));
                    startActivity(intent);
                }catch ( Exception e){
                    Dialog_Center center = new Dialog_Center(Activity_UnReceived_List.this,"是否设置拨打电话权限？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            Intent backIntent = new Intent(Settings.ACTION_SETTINGS);
                            startActivity(backIntent);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }
            @Override
            public void sms() {
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + user_list.get(currentpos).getMobile()));
                // The sms_body extra prefills the message with the notice content taken from the
                // intent.
                sendIntent.putExtra("sms_body", content);
                startActivity(sendIntent);
            }

            @Override
            public void notice() {
                // Single-row voice call: after a success, phoneBackInfo shows a dialog and keeps
                // the screen open.
                diantype = "2";
                sendPhoneAlert(user_list.get(currentpos).getMobile());
            }
        });

        getIntentData();

        titleName.setText("未收到同事");
        // The loading dialog is dismissed in handlerMessage when any reply arrives.
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        // xhu must exist before getUnreceiveList and the swipe-refresh listener use it. Replies
        // are posted to handlerHolder, which calls back handlerMessage.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getUnreceiveList();
    }

    private void getIntentData() {
        noticeid = getIntent().getStringExtra("noticeid");
        content = getIntent().getStringExtra("content");
        type = getIntent().getStringExtra("type");
        // type must be present in the intent, because equals is called on it directly.
        if (type.equals("请假"))
            text.setText("以下同事由于未打开企业宝或未打开数据网络尚未收到讯邮通知,您可以点击用户尝试拨打电话或发送短信提醒TA接收和审批您的请假申请");
    }

    private void swipeRefreshInit() {
        swipeLayout.setColorSchemeResources(R.color.common_blue);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in as it appears and comes to rest 100 pixels from the top.
        swipeLayout.setProgressViewEndTarget(true, 100);
        //设置刷新动作监听器
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUnreceiveList();
            }
        });
        Utils.SwpipeListViewOnScrollListener swpipeListViewOnScrollListener =new Utils.SwpipeListViewOnScrollListener(swipeLayout);
        listview.setOnScrollListener(swpipeListViewOnScrollListener);
    }

    @Override
    public void onClick(View v) {
        if (v == back)
            finish();
        else if (v == btnRight){
            Intent intent = new Intent(this, Activity_UnRead_List.class);
            intent.putExtra("id",noticeid);
            intent.putExtra("type",type);
            intent.putExtra("content",content);
            // The result comes back in onActivityResult, which closes this screen as well when
            // data is returned with result code 0.
            startActivityForResult(intent,0);
        }else if (v == selectAll){
            // The button label doubles as the toggle state: it shows the opposite action from the
            // one just performed.
            if (selectAll.getText().toString().equals("全选")){
                selectAll.setText("全不选");
                selectAll();
            }else{
                selectAll.setText("全选");
                cancelAll();
            }

        }else if (v == sendSms){
            if (sendSms_list.size() <= 0){
                DialogFactory.showToast(this,"请至少选择1个同事");
                return;
            }
            // Numbers are joined with ';', and the trailing separator is then cut off. For
            // example, ["111","222"] gives "111;222;", which becomes "smsto:111;222". The
            // empty-list check above keeps substring from getting a negative end index.
            String mobile = "";
            for (int i=0;i<sendSms_list.size();i++){
                mobile = mobile + sendSms_list.get(i)+";";
            }
            Uri uri = Uri.parse("smsto:"+mobile.substring(0,mobile.length() - 1));  
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);  
            intent.putExtra("sms_body", content);  
            startActivity(intent);  
        }else if (v == sendPhone){
            if (sendSms_list.size() <= 0){
                DialogFactory.showToast(this,"请至少选择1个同事");
                return;
            }
            // Batch voice call: after a success, phoneBackInfo closes the screen. The numbers are
            // sent comma-joined in the same way, for example "111,222".
            diantype = "1";
            String mobile = "";
            for (int i=0;i<sendSms_list.size();i++){
                mobile = mobile + sendSms_list.get(i)+",";
            }
            sendPhoneAlert(mobile.substring(0,mobile.length()-1));

        }
    }

    /**
     * Sends the numbers and the notice type to the server's voice-call action. handlerMessage
     * passes code 202 replies to phoneBackInfo.
     */
    private void sendPhoneAlert(String mobile) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSending));
        params = new RequestParams();
        params.addQueryStringParameter("tel",mobile);
        params.addQueryStringParameter("type",type);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Call_voice&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * A state of "false" shows the server's msg as a toast. Otherwise diantype decides the
     * outcome. Malformed JSON is only printed.
     */
    private void phoneBackInfo(String info) {
        try {
            JSONObject object = new JSONObject(info);
            String state = object.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            if (diantype.equals("1"))
                finish();
            else
                DialogFactory.showDialog(this,"发送成功");
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored before branching because the Dialog_Phone callbacks look the user up by this
        // index.
        currentpos = position;
        if (isMult){
            // In multi-select mode the row view's tag holds the adapter's ViewHolder. The toggled
            // state is written to the adapter's static isSelected map, keyed by position, so it
            // survives redraws.
            Adapter_UnReceived.ViewHolder vh= (Adapter_UnReceived.ViewHolder) view.getTag();
            vh.checkBox.toggle();
            Adapter_UnReceived.isSelected.put(position, vh.checkBox.isChecked());
            if (vh.checkBox.isChecked())
                sendSms_list.add(user_list.get(position).getMobile());
            else
                sendSms_list.remove(user_list.get(position).getMobile());
        }else
            dialog_Phone.dialog(user_list.get(position).getUsername());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentpos = position;
        if (!isMult){
            // The long-pressed row becomes the first selected mobile, and the rebuilt adapter is
            // given currentpos.
            sendSms_list.add(user_list.get(position).getMobile());
            longclick();
        }
        return true;
    }

    private void longclick() {
        send_sms_layout.setVisibility(View.VISIBLE);
        selectAll.setVisibility(View.VISIBLE);
        btnRight.setVisibility(View.GONE);
        isMult = true;
        // The adapter is recreated instead of notified because multi-select mode is a constructor
        // argument.
        adapter = new Adapter_UnReceived(Activity_UnReceived_List.this, user_list,isMult,currentpos);
        listview.setAdapter(adapter);
    }

    private void selectAll() {
        // Cleared first so that pressing select-all again does not add each mobile twice.
        sendSms_list.clear();
        for (int i = 0; i < user_list.size(); i++) {
            Adapter_UnReceived.isSelected.put(i, true);
            sendSms_list.add(user_list.get(i).getMobile());
            adapter.notifyDataSetChanged();
        }
    }

    private void cancelAll() {
        for (int i = 0; i < user_list.size(); i++) {
            Adapter_UnReceived.isSelected.put(i, false);
            // remove(Object) drops the first matching entry, so each row takes out one occurrence
            // of its mobile.
            sendSms_list.remove(user_list.get(i).getMobile());
            adapter.notifyDataSetChanged();
        }
    }

    private void getUnreceiveList() {
        params = new RequestParams();
        params.addQueryStringParameter("id",noticeid);
        // Used for the first load and for swipe refresh. handlerMessage passes code 200 replies to
        // httpBackInfo.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_NoReceive&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * Replaces user_list with the server's "data" array and resets the selection. In multi-select
     * mode, only the row at currentpos is re-added, and only if it still exists. For example, with
     * currentpos 5 and 3 returned rows, nothing is re-added. A state of "false" shows msg and
     * leaves the old list in place.
     */
    private void httpBackInfo(String info) {
        try {
            JSONObject object = new JSONObject(info);
            String state = object.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            btnRight.setVisibility(View.VISIBLE);
            // A TypeToken keeps the generic element type so Gson can build Entity_User objects
            // instead of maps.
            Type listType = new TypeToken<List<Entity_User>>() {}.getType();
            Gson gson = new Gson();
            user_list = gson.fromJson(object.getString("data"), listType);
            sendSms_list.clear();
            selectAll.setText("全选");
            if (isMult && currentpos < user_list.size())
                sendSms_list.add(user_list.get(currentpos).getMobile());

            // An empty result shows the no-data text and still installs an empty adapter.
            if (user_list.size() == 0)
                nodata.setVisibility(View.VISIBLE);
            else
                nodata.setVisibility(View.GONE);
            adapter = new Adapter_UnReceived(Activity_UnReceived_List.this, user_list,isMult,currentpos);
            listview.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back in multi-select mode undoes longclick: it restores the bar and button
            // visibility and rebuilds a plain adapter. Returning true consumes the key so the
            // activity stays open.
            if (isMult){
                sendSms_list.clear();
                selectAll.setText("全选");
                send_sms_layout.setVisibility(View.GONE);
                selectAll.setVisibility(View.GONE);
                btnRight.setVisibility(View.VISIBLE);
                isMult = false;
                adapter = new Adapter_UnReceived(Activity_UnReceived_List.this, user_list,isMult,currentpos);
                listview.setAdapter(adapter);
            }else
                finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED. Any returned data with that code closes this
        // screen too.
        if (data != null && resultCode == 0)
            finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages, and ispay blocks any that are posted afterwards.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply, whatever its code, dismisses the current dialog and stops the refresh
        // spinner before it is dispatched.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_UnReceived_List.this, dialog);
            swipeLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    phoneBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
