/*
 * Lets the user choose one or more Wi-Fi networks and toggle an on/off switch, then returns the
 * comma-joined names and MACs plus the switch flag. Networks passed in by the caller start checked
 * and are listed first, followed by current scan results minus any whose SSID matches a checked
 * name. At start Wi-Fi is enabled and a timer posts a message every second through handlerHolder.
 * While list is empty, handlerMessage rebuilds it from scan results; once it has entries, the
 * handler dismisses the loading dialog and cancels the timer. checkNameList and checkMacList are
 * kept parallel by index through every add and remove.
 */
package com.pelreren.pelreren.main.user.admin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.adapter.Adapter_Wifi;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 选择wifi
 */
public class Activity_Sign_Wifi extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshListView.OnRefreshListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, imgSwitch;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Wifi adapter;
    private Entity_User entity;
    private Dialog dialog;
    private WifiManager wifiManager;
    private Timer timer;
    /**
     * isON holds "0" (off) or "1" (on) and defaults to "0" when no extras are passed.
     */
    private String nameHave, macHave, isON = "0";
    private ArrayList<ScanResult> wifilist;
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();//wifi列表
    /**
     * These two lists are parallel: index i of checkNameList names the network whose MAC is at
     * index i of checkMacList.
     */
    private ArrayList<String> checkNameList = new ArrayList<String>();
    private ArrayList<String> checkMacList = new ArrayList<String>();
    private TextView ok;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that messages still queued afterwards are ignored by handlerMessage.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_select_wifi, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgSwitch = (ImageView) findViewById(R.id.img);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        ok = (TextView) findViewById(R.id.ok);
    }

    @Override
    protected void setListener() {
        listView.setOnItemClickListener(this);
        back.setOnClickListener(this);
        imgSwitch.setOnClickListener(this);
        ok.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        // Only pull-to-refresh is used; loading more is disabled.
        listView.setOnCanLoadMore(false);
        // Called here, after the views are found, because it sets the switch image on imgSwitch.
        receiveValue();
    }

    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            nameHave = bundle.getString("name");
            macHave = bundle.getString("mac");
            isON = bundle.getString("isON");
            if (!Utils.isEmpty(nameHave)) {
                // Names and MACs are split on commas and paired by index, so the two strings must
                // have the same number of parts. For example, "A,B" with "m1,m2" gives the pairs
                // A/m1 and B/m2.
                if (nameHave.contains(",")) {
                    for (int i = 0; i < Utils.strToArray(nameHave, ",").length; i++) {
                        checkNameList.add(Utils.strToArray(nameHave, ",")[i]);
                        checkMacList.add(Utils.strToArray(macHave, ",")[i]);
                    }
                } else {
                    checkNameList.add(nameHave);
                    checkMacList.add(macHave);
                }
            }
            if (isON.equals("0")) {
                imgSwitch.setImageResource(R.drawable.img_switch_off);
            } else {
                imgSwitch.setImageResource(R.drawable.img_switch_on);
            }
        }
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        startWifi();
        getWifiList();
    }

    private void startWifi() {
        dialog = DialogFactory.loadDialogTran(Activity_Sign_Wifi.this, getString(R.string.isloading));
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on if it is off, so that scans can produce results for the polling
        // below.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }

    /**
     * 定时轮询获得wifi列表
     */
    private void getWifiList() {
        timer = new Timer();
        // Runs immediately and then every 1000 ms; the timer task only posts a message, and all
        // list work happens in handlerMessage.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = handlerHolder.obtainMessage();
                // 100 asks the handler to build the list, and 101 means the list already has
                // entries and polling should stop. With preselected networks, the first build
                // fills list, so polling ends on the next tick.
                if (list.size() == 0) {
                    msg.what = 100;
                } else {
                    msg.what = 101;
                }
                handlerHolder.sendMessage(msg);
            }
        }, 0, 1000);
    }

    @Override
    public void onRefresh() {
        wifiInit();
    }

    private void wifiInit() {
        wifilist = (ArrayList<ScanResult>) wifiManager.getScanResults();
        list.clear();
        // Preselected networks go first and are marked checked, whether or not they appear in the
        // current scan.
        if (checkNameList.size() > 0) {
            for (int i = 0; i < checkNameList.size(); i++) {
                entity = new Entity_User();
                entity.setUsername(checkNameList.get(i));//名称
                entity.setMac(checkMacList.get(i));
                entity.setCheck(true);
                list.add(entity);
                // Scan entries whose SSID equals a checked name are removed. j-- re-examines the
                // shifted slot, so several access points sharing that SSID are all dropped.
                for (int j = 0; j < wifilist.size(); j++) {
                    if (checkNameList.get(i).equals(wifilist.get(j).SSID)) {
                        wifilist.remove(j);
                        j--;
                    }
                }
            }
        }
        // The remaining scan results are appended unchecked, with the BSSID stored as the MAC.
        for (int i = 0; i < wifilist.size(); i++) {
            entity = new Entity_User();
            entity.setUsername(wifilist.get(i).SSID);//名称
            entity.setMac(wifilist.get(i).BSSID);//mac
            list.add(entity);
        }
        adapter = new Adapter_Wifi(this, list);
        listView.setAdapter(adapter);
        listView.onRefreshComplete();
        // The ok button is shown only while at least one network is checked.
        if (checkMacList.size() == 0) {
            ok.setVisibility(View.GONE);
        } else {
            ok.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // ispay is cleared before the timer is cancelled, so any message already posted is
        // skipped.
        ispay = false;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is one past the list index: position 1 selects list.get(0).
        int pos = position - 1;
        if (list.get(pos).getCheck()) {
            list.get(pos).setCheck(false);
            // Unchecking looks the entry up by MAC and removes the same index from both lists,
            // keeping them parallel. An index of -1 means the MAC was not recorded, and nothing is
            // removed.
            int idx = checkMacList.indexOf(list.get(pos).getMac());
            if (idx >= 0) {
                checkMacList.remove(idx);
                checkNameList.remove(idx);
            }
        } else {
            list.get(pos).setCheck(true);
            // Checking appends to both lists together, again keeping the indexes aligned.
            checkMacList.add(list.get(pos).getMac());
            checkNameList.add(list.get(pos).getUsername());
        }
        adapter.notifyDataSetChanged();
        if (checkMacList.size() == 0) {
            ok.setVisibility(View.GONE);
        } else {
            ok.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSwitch) {
            if (isON.equals("0")) {
                isON = "1";
                imgSwitch.setImageResource(R.drawable.img_switch_on);
            } else {
                isON = "0";
                imgSwitch.setImageResource(R.drawable.img_switch_off);
            }
        } else if (v == ok) {
            String name = "";
            String mac = "";
            // Each value gets a trailing comma, which the substring below strips. For example,
            // ["A","B"] gives "A,B," and then "A,B". ok is visible only with at least one
            // selection, so the strings are non-empty here.
            for (int i = 0; i < checkNameList.size(); i++) {
                name += checkNameList.get(i) + ",";
                mac += checkMacList.get(i) + ",";
            }
            name = name.substring(0, name.length() - 1);
            mac = mac.substring(0, mac.length() - 1);
            Intent intent = new Intent();
            intent.putExtra("name", name);
            intent.putExtra("mac", mac);
            intent.putExtra("isON", isON);
            // Result code 2 carries name, mac and isON back to the caller.
            setResult(2, intent);
            finish();
        }
    }


    @Override
    public void handlerMessage(Message msg) {
        // Messages are handled only while the activity is alive.
        if (ispay) {
            switch (msg.what) {
                case 100:
                    wifiInit();
                    break;
                //msg.what = 101 列表已获取，停止轮询
                case 101:
                    DialogFactory.dialogDismiss(Activity_Sign_Wifi.this, dialog);
                    // Stops polling once the list has been built.
                    timer.cancel();
                    break;
            }
        }
    }


}
