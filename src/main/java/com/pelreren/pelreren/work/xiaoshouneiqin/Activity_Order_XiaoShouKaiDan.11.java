package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.voice.control.MyRecognizer;
import com.pelreren.pelreren.utils.voice.recognization.ChainRecogListener;
import com.pelreren.pelreren.utils.voice.recognization.CommonRecogParams;
import com.pelreren.pelreren.utils.voice.recognization.MessageStatusRecogListener;
import com.pelreren.pelreren.utils.voice.recognization.offline.OfflineRecogParams;
import com.pelreren.pelreren.utils.voice.recognization.online.OnlineRecogParams;
import com.pelreren.pelreren.utils.voice.util.AutoCheck;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售开单
 */
public class Activity_Order_XiaoShouKaiDan extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {

    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private String orderid;
    private TextView save, moLing;
    private EditText remarks;
    private String salesid;
    private ArrayList<Entity_Client> list = new ArrayList<>(), listNoSelect = new ArrayList<>(), listYes = new ArrayList<>();
    private Adapter_Product_List adapter;
    private Entity_User entity;
    private TextView totalPrice;
    private String clientid;
    private String carryfeetypedetail3 = "", carryfeetypedetail4 = "";
    private String youHuiStr = "", gudingchengdan = "", bilichengdan = "";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;

    @Override
    protected void onPause() {
        super.onPause();
        if (!running) {
            if (myRecognizer != null) {
                myRecognizer.release();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    private String getorderSelect() {
        String orderDetail = "";
        //空订单不加中间标准行，如果用户原来置0也不加！！
        getTopfromAll();
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).getSelectCount().equals("0")) {
                //首先分箱单位判断（看具体是几
                if (list.get(i).getUnittype().equals("2")) {
                    //1厂家1赠送
                    if (list.get(i).getYhZengSong().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit4() + "_" + list.get(i).getYhZengSongData() + "_" + "0" + "_" + "1" + "_" + "0" + "_"
                                + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }
                    //1厂家2折扣
                    if (list.get(i).getYhDisCount().equals("1")) {
                        int disCountTopCount = Integer.parseInt(list.get(i).getYhDisCountCount());
                        orderDetail += list.get(i).getId() + "_" + String.valueOf(Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10) + "_" + list.get(i).getUnit4() + "_" + disCountTopCount + "_"
                                + (Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10) * disCountTopCount + "_"
                                + "2" + "_" + list.get(i).getYhDisCountData() + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }
                    //2厂家3赠送
                    if (list.get(i).getYhZengSongCom().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit4() + "_" + list.get(i).getYhZengSongDataCom() + "_" + "0" + "_" + "3" + "_" + "0" + "_"
                                + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";

                    }
                    //2厂家4折扣 （ps ，YhZengSongDataComToSale）
                    if (list.get(i).getYhZengSongComToSale().equals("1")) {
                        int disCountSonCount = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                        orderDetail += list.get(i).getId() + "_" + (Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr1()) / 10) + "_" + list.get(i).getUnit4() + "_" + disCountSonCount + "_"
                                + (disCountSonCount * Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr1())) / 10 + "_"
                                + "4" + "_" + list.get(i).getZhekoustr1() + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }
                    //1厂家闪促5
                    if (list.get(i).getYhCuXiao().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit4() + "_" + list.get(i).getYhCuXiaoData() + "_" + "0" + "_" + "5" + "_" + "0" + "_"
                                + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_"
                                + getMsgFrom(list.get(i).getPxianzhi()) + "_" + getMsgFrom(list.get(i).getPbak()) + ",";
                    }
                    //1厂家闪促折扣6
                    if (list.get(i).getYhCu2Xiao().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10
                                + "_" + list.get(i).getUnit4() + "_"
                                + list.get(i).getYhCuXiao2Data() + "_"
                                + (Float.parseFloat(list.get(i).getYhCuXiao2Data()) * Float.parseFloat(list.get(i).getPrice2()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10)
                                + "_" + "6" + "_" + list.get(i).getZhekoustr2() + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + getMsgFrom(list.get(i).getPxianzhi()) + "_" + getMsgFrom(list.get(i).getPbak()) + ",";
                    }
                    //坡损
                    if (list.get(i).getTypeposun().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit4() + "_" + list.get(i).getPosuncount() + "_" + "0" + "_" + "8" + "_" + "0" + "_"
                                + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }

                    int yType1 = Integer.parseInt(list.get(i).getYhZengSongData());
                    int yType2 = Integer.parseInt(list.get(i).getYhDisCountCount());
                    int yType3 = Integer.parseInt(list.get(i).getYhZengSongDataCom());
                    int yType4 = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                    int yType5 = Integer.parseInt(list.get(i).getYhCuXiaoData());
                    int yType6 = Integer.parseInt(list.get(i).getPosuncount());
                    int yType7 = Integer.parseInt(list.get(i).getYhCuXiao2Data());
                    int yType10 = Integer.parseInt(list.get(i).getSelectCount());
                    //扣除优惠数量后剩余的普通订单行
                    int yType0 = yType10 - yType1 - yType2 - yType6 - yType3 - yType4 - yType5 - yType7;
                    if (yType0 > 0) {
                        orderDetail += list.get(i).getId() + "_" + list.get(i).getPrice2() + "_" + list.get(i).getUnit4() + "_" + yType0
                                + "_" + (yType0 * Float.parseFloat(list.get(i).getPrice2())) + "_" + "0" + "_" + "10" + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0"
                                + "_" + "0" + ",";
                    }
                } else {
                    //点单及优惠数量判定
                    //1厂家1赠送
                    if (list.get(i).getYhZengSong().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit1() + "_" + list.get(i).getYhZengSongData() + "_" + "0" + "_" + "1" + "_" + "0" + "_" + list.get(i)
                                .getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }
                    //1厂家2折扣
                    if (list.get(i).getYhDisCount().equals("1")) {
                        int disCountTopCount = Integer.parseInt(list.get(i).getYhDisCountCount());
                        orderDetail += list.get(i).getId() + "_" + String.valueOf(Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getYhDisCountData()) / 10) + "_" + list.get(i).getUnit1() + "_" + disCountTopCount + "_"
                                + (Float.parseFloat(list.get(i).getPrice1()) * Float
                                .parseFloat(list.get(i).getYhDisCountData()) / 10 * disCountTopCount) + "_" + "2" + "_" + list.get(i).getYhDisCountData() + "_" +
                                list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }
                    //2厂家3赠送
                    if (list.get(i).getYhZengSongCom().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit1() + "_" + list.get(i).getYhZengSongDataCom()
                                + "_" + "0" + "_" + "3" + "_" + "0" + "_" + list.get(i)
                                .getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                        LogUtils.e(orderDetail + "111111111111");

                    }
                    //2厂家4折扣
                    if (list.get(i).getYhZengSongComToSale().equals("1")) {
                        int disCountSonCount = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                        orderDetail += list.get(i).getId() + "_" +
                                (Float.parseFloat(list.get(i).getPrice1()) * Float
                                        .parseFloat(list.get(i).getZhekoustr1()) / 10) + "_" + list.get(i).getUnit1() + "_" + disCountSonCount + "_"
                                + (disCountSonCount * Float.parseFloat(list.get(i).getPrice1()) * Float
                                .parseFloat(list.get(i).getZhekoustr1())) / 10 + "_" + "4" + "_" + list.get(i).getZhekoustr1()
                                + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype()
                                + "_" + "0" + "_" + "0" + ",";
                        LogUtils.e(orderDetail + "22222222");
                    }
                    //1厂家闪促5
                    if (list.get(i).getYhCuXiao().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit1() + "_" + list.get(i).getYhCuXiaoData() + "_" + "0" + "_" + "5" +
                                "_" + "0" + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + getMsgFrom(list.get(i).getPxianzhi()) + "_" + getMsgFrom(list.get(i).getPbak()) + ",";
                    }
                    //1厂家闪促折扣6
                    if (list.get(i).getYhCu2Xiao().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10
                                + "_" + list.get(i).getUnit1() + "_"
                                + list.get(i).getYhCuXiao2Data() + "_"
                                + (Float.parseFloat(list.get(i).getYhCuXiao2Data()) * Float.parseFloat(list.get(i).getPrice1()) * Float.parseFloat(list.get(i).getZhekoustr2()) / 10)
                                + "_" + "6" + "_" + list.get(i).getZhekoustr2() + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2()
                                + "_" + list.get(i).getUnittype() + "_" + getMsgFrom(list.get(i).getPxianzhi()) + "_" + getMsgFrom(list.get(i).getPbak()) + ",";
                    }
                    //坡损
                    if (list.get(i).getTypeposun().equals("1")) {
                        orderDetail += list.get(i).getId() + "_" + "0" + "_" + list.get(i).getUnit1() + "_" + list.get(i).getPosuncount() + "_" + "0" + "_" + "8" +
                                "_" + "0" + "_" + list.get(i).getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }
                    int yType1 = Integer.parseInt(list.get(i).getYhZengSongData());
                    int yType2 = Integer.parseInt(list.get(i).getYhDisCountCount());
                    int yType3 = Integer.parseInt(list.get(i).getYhZengSongDataCom());
                    int yType4 = Integer.parseInt(list.get(i).getYhZengSongDataComToSale());
                    int yType5 = Integer.parseInt(list.get(i).getYhCuXiaoData());
                    int yType7 = Integer.parseInt(list.get(i).getYhCuXiao2Data());
                    int yType6 = Integer.parseInt(list.get(i).getPosuncount());
                    int yType10 = Integer.parseInt(list.get(i).getSelectCount());
                    //扣除优惠数量后剩余的普通订单行
                    int yType0 = yType10 - yType1 - yType2 - yType6 - yType3 - yType4 - yType5 - yType7;
                    if (yType0 > 0) {
                        orderDetail += list.get(i).getId() + "_" + list.get(i).getPrice1() + "_" + list.get(i).getUnit1() + "_" + yType0
                                + "_" + (yType0 * Float.parseFloat(list.get(i).getPrice1())) + "_" + "0" + "_" + "10" + "_" + list.get(i)
                                .getXsprice1() + "_" + list.get(i).getXsprice2() + "_" + list.get(i).getUnittype() + "_" + "0" + "_" + "0" + ",";
                    }
                }
            }
        }
        orderDetail = orderDetail.substring(0, orderDetail.length() - 1);
        return orderDetail;
    }

    // 保存
    public void saveHttp(String orderDetail) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ywyid", salesid);
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("allmoney", totalPrice.getText().toString());
        params.addQueryStringParameter("orderdetail", orderDetail);
        String orderDetail2 = "";
        for (int i = 0; i < list.size(); i++) {
            //终极判定 是大箱还是小箱？
            if (list.get(i).getUnittype().equals("2")) {
                list.get(i).setFlcount(list.get(i).getSelectCount());
                list.get(i).setSelectCount("" + Integer.parseInt(list.get(i).getFlcount()) * Integer.parseInt(list.get(i).getCount()));

            }
            if (!list.get(i).getSelectCount().equals("0")) {
                orderDetail2 += list.get(i).getId() + "_0000-00-00_" + list.get(i).getSelectCount() + ",";
            }
        }
        if (orderDetail2.contains(",")) {
            orderDetail2 = orderDetail2.substring(0, orderDetail2.length() - 1);
        }
        params.addQueryStringParameter("orderdetail2", orderDetail2);
        params.addQueryStringParameter("zdata", youHuiStr);
        params.addQueryStringParameter("mol", moLing.getText().toString());
        params.addQueryStringParameter("carryfeetypedetail", bilichengdan);
        params.addQueryStringParameter("carryfeetypedetail2", gudingchengdan);
        params.addQueryStringParameter("carryfeetypedetail3", carryfeetypedetail3);
        params.addQueryStringParameter("carryfeetypedetail4", carryfeetypedetail4);
        params.addQueryStringParameter("bak", remarks.getText().toString());
        xhu.xutilsHttp_8("account=YOUR_ACCOUNT_ID&act=Save_Order_Xiugai&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void saveBackInfo(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(this, dialog);
                save.setEnabled(true);
                if (obj.getString("msg").contains("完善")) {
                    Intent in = new Intent(this, Activity_Client_BianJi.class);
                    in.putExtra("clientid", clientid);
                    in.putExtra("data", entity);
                    in.putExtra("bianjistate", "2");
                    startActivityForResult(in, 3);
                } else if (obj.getString("msg").contains("不能重复赠送")) {
                    DialogFactory.showDialog(this, obj.getString("msg"));
                } else {
                    DialogFactory.showDialog(this, obj.getString("msg"));
                }

            } else {
                setResult(9, new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * 已选商品排在前面
     */
    private void getTopfromAll() {
        listNoSelect.clear();
        listYes.clear();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSelectCount().equals("0")) {
                listNoSelect.add(list.get(i));
            } else {
                listYes.add(list.get(i));
            }
        }
        Collections.sort(listYes, new Comparator<Entity_Client>() {
            @Override
            @SuppressLint("UseValueOf")
            public int compare(Entity_Client lhs, Entity_Client rhs) {
                Integer b1 = new Integer(Utils.nullToZero(lhs.getBarcode()));
                Integer b2 = new Integer(Utils.nullToZero(rhs.getBarcode()));
                return b1.compareTo(b2);
            }
        });
        list.clear();
        list.addAll(listYes);
        list.addAll(listNoSelect);

        adapter.notifyDataSetChanged();
        DialogFactory.dialogDismiss(this, dialog);
    }


    private String getMsgFrom(String TopTitle) {
        return Utils.isEmpty(TopTitle) ? "0" : TopTitle;
    }

    private void initPermission() {
        String permissions[] = {android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.INTERNET,
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        ArrayList<String> toApplyList = new ArrayList<String>();

        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
                //进入到这里代表没有权限.

            }
        }
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }

    }

    private MyRecognizer myRecognizer;
    private boolean running = false;
    private boolean enableOffline = false;
    private CommonRecogParams apiParams;
    private int status;
    private Handler handler2;
    private ChainRecogListener listener;

    protected void initRecog() {
        handler2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                handleMsg(msg);
            }
        };
        listener = new ChainRecogListener();
        listener.addListener(new MessageStatusRecogListener(handler2));
        myRecognizer = new MyRecognizer(this, listener);
        apiParams = getApiParams();
        status = 2;
        if (enableOffline) {
            myRecognizer.loadOfflineEngine(OfflineRecogParams.fetchOfflineParams());
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Map<String, Object> params = apiParams.fetch(sp);
        new AutoCheck(getApplicationContext(), new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 100) {
                    AutoCheck autoCheck = (AutoCheck) msg.obj;
                    synchronized (autoCheck) {
                        autoCheck.obtainErrorMessage();
                    }
                }
            }
        }, enableOffline).checkAsr(params);
    }

    private void getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(localIntent);
    }

    protected void handleMsg(Message msg) {
        // 只记录识别状态 2 到 6
        switch (msg.what) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                status = msg.what;
                break;
            default:
                break;

        }
    }

    protected CommonRecogParams getApiParams() {
        return new OnlineRecogParams(this);
    }

}
