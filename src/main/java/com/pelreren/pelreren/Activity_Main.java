package com.pelreren.pelreren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.main.sign.Fragment_User_Client;
import com.pelreren.pelreren.main.sign.Fragment_User_Order;
import com.pelreren.pelreren.main.tongshi.Fragment_Main_Staff;
import com.pelreren.pelreren.main.user.Fragment_Main_User;
import com.pelreren.pelreren.main.wenhua.Fragment_Main_Circle;
import com.pelreren.pelreren.image.album.PhotoSelectorActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.UrlTools;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Gen A main screen: tabs 圈子 / 同事 / 我的 (role "6": 客户 / 订单 / 我的) and a 签到 button that
 * opens the sign-in map. It caches the sign-in places ("signLocation") for Activity_Sign_Map and
 * the unread-notice summary ("redAlert") for the circle tab, which reads it on the "circle" broadcast.
 */
public class Activity_Main extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener,
        HandlerUtils.OnReceiveMessageListener {
    private RadioGroup rgs;
    private RadioButton[] buttons = new RadioButton[4];
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    private int currentId;
    private HandlerUtils.HandlerHolder handlerHolder;
    private XutilsHttpUtil xhu;
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_main_legacy, null);
    }

    @Override
    protected void findViewById() {
        rgs = (RadioGroup) findViewById(R.id.main_rgs);
        buttons[0] = (RadioButton) findViewById(R.id.radio_button0);
        buttons[1] = (RadioButton) findViewById(R.id.radio_button1);
        buttons[2] = (RadioButton) findViewById(R.id.radio_button2);
        buttons[3] = (RadioButton) findViewById(R.id.radio_button3);
    }

    @Override
    protected void setListener() {
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this, handlerHolder);
        if (UserData.UserRole(this).equals("6")) {
            buttons[0].setText("客户");
            buttons[1].setText("订单");
            // the salesman's own customers, opened as 我的客户 (Activity_Client_FromMy) opens them: "myclient" and the user as "data"
            Fragment_User_Client client = new Fragment_User_Client();
            Entity_User me = new Entity_User();
            me.setId(UserData.UserId(this));
            me.setUsername(UserData.UserName(this));
            Bundle args = new Bundle();
            args.putString("src", "myclient");
            args.putSerializable("data", me);
            client.setArguments(args);
            fragments.add(client);
            fragments.add(new Fragment_User_Order());
        } else {
            fragments.add(new Fragment_Main_Circle());
            fragments.add(new Fragment_Main_Staff());
        }
        fragments.add(new Fragment_Main_User());
        // BaseFragment loads its data only once it is marked visible.
        fragments.get(0).setUserVisibleHint(true);
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.tab_content, 0);
        currentId = R.id.radio_button0;
        // 发圈子: the album's photos come back to Fragment_Main_Circle (request 1002), which opens Activity_Circle_Write.
        findViewById(R.id.circleWrite).setVisibility(fragments.get(0) instanceof Fragment_Main_Circle ? android.view.View.VISIBLE : android.view.View.GONE);
        findViewById(R.id.circleWrite).setOnClickListener(v -> fragments.get(0).startActivityForResult(new Intent(this, PhotoSelectorActivity.class), 1002));
        signLocationHttp();
        registerReceiver(battery, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** The battery level in percent, kept as "signdian" for the sign-ins to send as dianliang. */
    private final BroadcastReceiver battery = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            if (level >= 0 && scale > 0) {
                Utils.Set_Data_To_Save(context, "user_info", "signdian", String.valueOf(level * 100 / scale));
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        noticeHttp();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == currentId) {
            return;
        }
        if (checkedId == R.id.radio_button2) {
            // 签到 is not a tab: it opens the map and the previous tab stays selected.
            Intent intent = new Intent(this, Activity_Sign_Map.class);
            intent.putExtra("type", "1");
            startActivity(intent);
            ((RadioButton) findViewById(currentId)).setChecked(true);
            return;
        }
        currentId = checkedId;
        int index = checkedId == R.id.radio_button0 ? 0 : checkedId == R.id.radio_button1 ? 1 : 2;
        findViewById(R.id.circleWrite).setVisibility(index == 0 && fragments.get(0) instanceof Fragment_Main_Circle ? android.view.View.VISIBLE : android.view.View.GONE);
        fragments.get(index).setUserVisibleHint(true);
        fragmentAdapter.getFragment(index);
    }

    /** Unread notices: names, counts and the last sender's picture, read by Fragment_Main_Circle. */
    private void noticeHttp() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_ContentProfile&", UrlTools.BASE_URL, params);
    }

    /** The company's sign-in places, read by Activity_Sign_Map. */
    private void signLocationHttp() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_SignAddress&", UrlTools.BASE_URL, params);
    }

    /**
     * 返回天府: a service account that logged into a customer's company goes back to its own
     * company (id 1), as Activity_Splash does for a stored "iskfz".
     */
    public void fahuiTianfu() {
        Utils.Set_Data_To_Save(this, "user_info", "iskfz", "");
        Utils.Set_Data_To_Save(this, "user_info", "companyid", "1");
        dialog = DialogFactory.loadDialogBlack(this, "正在登录...");
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("mobile", UserData.UserAccount(this));
        params.addBodyParameter("userpwd", Utils.Get_Data_From(this, "user_info", "password"));
        params.addQueryStringParameter("version", Utils.Version_Name(this));
        params.addQueryStringParameter("companyid", "1");
        params.addQueryStringParameter("deviceid", Utils.getPhoneImei(this));
        params.addQueryStringParameter("deviceName", Utils.getPhoneModle(this));
        params.addQueryStringParameter("system", Utils.getPhoneForAndroid(this));
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Login&", UrlTools.BASE_URL, params);
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        try {
            switch (msg.what) {
                case 202:
                    if (new JSONObject(msg.obj.toString()).getString("state").equals("true")) {
                        Utils.jsonToTxt(this, msg.obj.toString(), "redAlert");
                        sendBroadcast(new Intent("circle"));
                    }
                    break;
                case 203:
                    if (new JSONObject(msg.obj.toString()).getString("state").equals("true")) {
                        Utils.jsonToTxt(this, msg.obj.toString(), "signLocation");
                    }
                    break;
                case 204:
                    DialogFactory.dialogDismiss(this, dialog);
                    JSONObject json = new JSONObject(msg.obj.toString());
                    if (json.getString("state").equals("false")) {
                        DialogFactory.showToast(this, json.getString("msg"));
                        return;
                    }
                    new UserData(this).dataToLocal(json.getString("data"));
                    startActivity(new Intent(this, Activity_Main.class));
                    finish();
                    break;
                case 404:
                    DialogFactory.dialogDismiss(this, dialog);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(battery);
        ispay = false;
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
