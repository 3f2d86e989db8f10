/*
 * Screen for one locally cached data table: it compares the row count the server reports with the
 * row count stored locally, and shows the table's sync timestamps. The table is picked by the
 * intent extra "id" and mapped to an index into the parallel arrays moreArray and idArray.
 * getFtypeFromFid turns that index into the server type code, the GeenDao_Time row id and the
 * local count, and getTableAllCount then fetches the server count on an OkHttp thread. Results go
 * back to the UI thread through handlerHolder with codes 20, 200 or 404, and handlerMessage fills
 * the views. The header menu can reset the local table, which clears rows and the sync-time record
 * on a Timer thread, or start a per-table download through the shared DataOrderAll_DataBase
 * instance.
 */
package com.pelreren.pelreren.main.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.UserDataNative;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankLiuShuiUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CardInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_DeleteTableUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KeHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LeiBieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShenHe_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShuXingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserDaiFuUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_XiLieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_YongHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ZhiWuUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表单分析
 */

public class Activity_BiaoInFo_Data extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back,img_add;
    private XutilsHttpUtil xhu = null;
    private TextView text1,text2,text3,text4,text5,titleName;
    /**
     * fid is the raw intent id, ftype is the code sent as "type" to the count request, mtype is
     * the idArray string used as the GeenDao_Time row id, and countall/dbcountall hold the server
     * and local counts as text.
     */
    private String fid, ftype,mtype,countall,dbcountall;
    private RequestParams params;
    /**
     * layout wraps the three timestamp rows layout1..layout3, so hiding it hides all sync-time
     * information at once.
     */
    private LinearLayout layout1,layout2,layout3,layout;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates into the inherited view field; every findViewById call in this class looks up
        // widgets through that view.
        view = inflater.inflate(R.layout.activity_biaoinfo_data, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        img_add = (ImageView) view.findViewById(R.id.img_add);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);
        text5 = (TextView) view.findViewById(R.id.text5);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        layout3 = (LinearLayout) view.findViewById(R.id.layout3);
        layout = (LinearLayout) view.findViewById(R.id.layout);
    }

    @Override
    protected void setListener() {
        // Both header icons route to onClick, which tells them apart by reference.
        back.setOnClickListener(this);
        img_add.setOnClickListener(this);
        // dialog_list is created here, so the menu in onClick only works once setListener has run.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String leftName,String label) {
                // The labels compared here must match the strings in moreArray2 exactly, because
                // the dialog reports the chosen entry by its text.
                if (label.equals("重置表数据")){//清除数据
                    clearData();
                    // The local count is shown as 0 and the timestamp block is hidden straight
                    // away. The clearing itself only runs about one second later on the Timer
                    // thread.
                    layout.setVisibility(View.GONE);
                    text2.setText("0");
                    // Only the user table (title of moreArray[0]) is re-downloaded right after a
                    // reset. clearData has already created timer, so the field is non-null here.
                    if (titleName.getText().equals("用户表数据")){
                        //获取用户数据
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                getUserInFo();
                            }
                        },1000);
                    }
                } else if (label.equals("多米诺请求")){//开启多米诺请求
                    // Starts the full download for the current table. The switch in startDuoMiNuo
                    // picks the save method from idArray[currpos].
                    startDuoMiNuo();
                }
            }
        });
        swipeRefreshInit();
    }

    //获取用户数据
    private void getUserInFo() {
        // Requests the current user's record for the current company and stores the returned users
        // locally. It runs only from the reset menu path.
        ArrayMap<String,String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(Activity_BiaoInFo_Data.this));
        params.put("userids", UserData.UserId(Activity_BiaoInFo_Data.this));
        // An updatetime of "0" asks for the data without an incremental cutoff, which matches a
        // table that was just cleared.
        params.put("updatetime", "0");
        OKHttpUtils.doPostRequest(Activity_BiaoInFo_Data.this, "account=PINDAN_MOBILE_CLIENT&act=Get_UserByUserids&",params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failure is reported as code 404, which handlerMessage turns into
                        // a no-internet toast on the UI thread.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, so it is kept in data before any
                        // parsing.
                        String data = response.body().string();
                        //用户
                        Type listType = new TypeToken<List<GeenDao_User>>() {}.getType();
                        try {
                            JSONObject jsonobject = new JSONObject(data);
                            JSONObject json = jsonobject.getJSONObject("data");
                            Gson gson = new Gson();

                            // The user list is the JSON text under data.detail, deserialized with
                            // Gson using the generic list type captured by the TypeToken.
                            List<GeenDao_User> testList = gson.fromJson(json.getString("detail"), listType);
                            // This cast works because Gson builds an ArrayList when the target
                            // type is List.
                            ArrayList<GeenDao_User> beanList = (ArrayList<GeenDao_User>) testList;

                            //保存到数据中
                            if(beanList.size() != 0){
                                // An empty list skips the database write. Nothing is sent to the
                                // handler on success, so the screen's counts stay as they were
                                // until the next pull-to-refresh.
                                GeenDao_UserUtils geenDao_mainUtils = new GeenDao_UserUtils(Activity_BiaoInFo_Data.this);
                                geenDao_mainUtils.insertMultMeizi(beanList);
                            }

                        } catch (JSONException e) {
                            // A malformed response only prints the stack trace. No message reaches
                            // the UI, so the user sees no error.
                            e.printStackTrace();
                        }
                    }
                });
    }

    //开启多米诺请求
    private void startDuoMiNuo() {
        // Uses the same index as the title and the count request, so the download always targets
        // the table shown on screen. Each case hands off to one save method of the
        // DataOrderAll_DataBase singleton.
        int id = idArray[currpos];
        switch (id){
            case R.string.userinfo://用户
                dataOrderAll_dataBase.userInfoSave();
                break;
            case R.string.companyid://公司
                dataOrderAll_dataBase.companyInfoSave();
                break;
            case R.string.city://地区
                dataOrderAll_dataBase.cityAllInfoSave();
                break;
            case R.string.leibie://类别
                dataOrderAll_dataBase.leibieInfoSave();
                break;
            case R.string.xilie://系列
                break;
            case R.string.shuxing://属性
                break;
            case R.string.productinfo://product
                dataOrderAll_dataBase.productInfoSave();
                break;
            case R.string.kehuinfo://客户
                dataOrderAll_dataBase.kehuInfoSave();
                break;
            case R.string.kucunshuoming://库存说明
                dataOrderAll_dataBase.kucunShuoMingInfoSave();
                break;
            case R.string.kucun://库存
                dataOrderAll_dataBase.kucunInfoSave();
                break;
            case R.string.wuliuinfo://物流公司
                dataOrderAll_dataBase.wuliuInfoSave();
                break;
            case R.string.wuliubiandong://物流变动
                dataOrderAll_dataBase.wuliuBiandongnfoSave();
                break;
            case R.string.yinhang://银行
                break;
            case R.string.yhkcard://银行卡
                break;
            case R.string.liushui://银行流水
                dataOrderAll_dataBase.saveBankLiuShuiBiao();
                break;
            case R.string.kehuyuebao://客户月报
                dataOrderAll_dataBase.saveKeHuBaoBiao();
                break;
            case R.string.yonghuyuebao://用户月报
                dataOrderAll_dataBase.saveYonghuBaoBiao();
                break;
            case R.string.wuliudingdan://物流单
                dataOrderAll_dataBase.wuliudanSave();
                break;
            case R.string.xsnqdingdan://订单
                dataOrderAll_dataBase.xiaoshoudanSave();
                break;
            case R.string.shenhedanju://审核单据
                dataOrderAll_dataBase.saveShenHeOrder();
                break;
            case R.string.zhiwu://职务
                dataOrderAll_dataBase.zhiwuSave();
                break;
            case R.string.yonghudaifu://用户待付
                dataOrderAll_dataBase.saveUserDaiFu();
                break;
            case R.string.deteletetable://删除表数据
                dataOrderAll_dataBase.saveDeleteTable();
                break;
        }
    }

    /**
     * Flags reset to true by the two CountDownTimer subclasses when their countdowns finish.
     */
    private boolean isclick = true, isclick2 = true;

    /**
     * Titles indexed in parallel with idArray: entry i names the table whose resource id is
     * idArray[i], so both arrays must keep the same order and length (23 entries each).
     */
    private String[] moreArray = {
            "用户表数据","客户表数据","产品表数据","区域表数据","订单表数据","物流单表数据","物流公司表数据","银行表数据",
            "银行卡表数据","银行流水表数据", "库存变动表数据", "库存变动说明表数据", "公司表数据", "类别表数据", "系列表数据",
            "属性表数据","物流变动表数据","头衔等级表数据","审核单表数据","客户月账单表数据","用户月账单表数据","用户待付款月报","删除表详情"
    };

    /**
     * Resource ids of the table keys. Their string values are compared with the intent id and
     * parsed as longs for GeenDao_Time lookups and deletions.
     */
    private int idArray[] = {R.string.userinfo,R.string.kehuinfo,R.string.productinfo,R.string.city,R.string.xsnqdingdan,
            R.string.wuliudingdan,R.string.wuliuinfo,R.string.yinhang,R.string.yhkcard,R.string.liushui,
            R.string.kucun,R.string.kucunshuoming,R.string.companyid,R.string.leibie,
            R.string.xilie,R.string.shuxing,R.string.wuliubiandong,R.string.zhiwu,
            R.string.shenhedanju,R.string.kehuyuebao,R.string.yonghuyuebao,R.string.yonghudaifu,R.string.deteletetable,
    };

    /**
     * Index into moreArray/idArray. It stays 0, the user table, when there are no extras or the id
     * matches no entry.
     */
    private int currpos = 0;
    @Override
    protected void initDate() {
        // handlerHolder must exist before any request starts, since every callback posts its
        // result through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        // Both countdowns last 10 seconds with 1-second ticks.
        timecount = new TimeCount(10000, 1000);
        timecount2 = new TimeCount2(10000, 1000);
        //接收intent 的列表数据
        Bundle bundle = this.getIntent().getExtras();
        // When extras exist they must carry "id", because fid.equals is called on it directly. The
        // loop compares it with each idArray string and stops at the first match, so for example
        // an id equal to the string of R.string.city gives currpos 3.
        if (bundle != null) {
            fid = bundle.getString("id");
            for (int i = 0 ; i < idArray.length ; i++){
                if (fid.equals(getResources().getString(idArray[i]))){
                    currpos = i;
                    break;
                }
            }
        }

        // The title text is also checked later by the reset handler to decide whether to
        // re-download users.
        titleName.setText(moreArray[currpos]);

        //ftype 从fid获取
        getFtypeFromFid();

        //开始访问服务器，获取表的数据量
        getTableAllCount();
    }

    //ftype 从fid获取
    private void getFtypeFromFid() {
        // mtype is the resource string itself, later passed through Long.parseLong, so each of
        // these table strings must be a decimal number.
        mtype = getResources().getString(idArray[currpos]);
        int id = idArray[currpos];
        // Each case pairs a server type code with a fresh row count from that table's GeenDao
        // helper. The count is turned into text by string concatenation, for example a count of
        // 150 becomes "150" in dbcountall. An id with no case leaves ftype and dbcountall
        // unchanged from the previous call.
        switch (id){
            case R.string.userinfo://用户
                ftype = "2";
                dbcountall = ""+new GeenDao_UserUtils(Activity_BiaoInFo_Data.this).queryCount();
                break;
            case R.string.companyid://公司
                ftype = "15";
                dbcountall = ""+new GeenDao_CompanyUtils(this).queryCount();
                break;
            case R.string.city://地区
                ftype = "5";
                dbcountall = ""+new GeenDao_CityUtils(this).queryCount();
                break;
            case R.string.leibie://类别
                ftype = "16";
                dbcountall = ""+new GeenDao_LeiBieUtils(this).queryCount();
                break;
            case R.string.xilie://系列
                ftype = "17";
                dbcountall = ""+new GeenDao_XiLieUtils(this).queryCount();
                break;
            case R.string.shuxing://属性
                ftype = "18";
                dbcountall = ""+new GeenDao_ShuXingUtils(this).queryCount();
                break;
            case R.string.productinfo://product
                ftype = "4";
                dbcountall = ""+new GeenDao_ProductUtils(this).queryCount();
                break;
            case R.string.kehuinfo://客户
                ftype = "3";
                dbcountall = ""+new GeenDao_ClientUtils(this).queryCount();
                break;
            case R.string.kucunshuoming://库存说明
                ftype = "14";
                dbcountall = ""+new GeenDao_KuCunShuoMingUtils(this).queryCount();
                break;
            case R.string.kucun://库存
                ftype = "13";
                // The 库存 entry reports the count of the KuCunBianDong helper, and the 库存说明 entry
                // above uses the KuCunShuoMing helper.
                dbcountall = ""+new GeenDao_KuCunBianDongUtils(this).queryCount();
                break;
            case R.string.wuliuinfo://物流公司
                ftype = "9";
                dbcountall = ""+new GeenDao_LogisticsInfoUtils(this).queryCount();
                break;
            case R.string.wuliubiandong://物流变动
                ftype = "19";
                // The 物流变动 entry counts through the LogisticsShuoMing helper.
                dbcountall = ""+new GeenDao_LogisticsShuoMingUtils(this).queryCount();
                break;
            case R.string.yinhang://银行
                ftype = "10";
                dbcountall = ""+new GeenDao_BankInfoUtils(this).queryCount();
                break;
            case R.string.yhkcard://银行卡
                ftype = "11";
                dbcountall = ""+new GeenDao_CardInfoUtils(this).queryCount();
                break;
            case R.string.liushui://银行流水
                ftype = "12";
                dbcountall = ""+new GeenDao_BankLiuShuiUtils(this).queryCount();
                break;
            case R.string.kehuyuebao://客户月报
                ftype = "22";
                dbcountall = ""+new GeenDao_KeHu_YueBiaoUtils(this).queryCount();
                break;
            case R.string.yonghuyuebao://用户月报
                ftype = "23";
                dbcountall = ""+new GeenDao_YongHu_YueBiaoUtils(this).queryCount();
                break;
            case R.string.wuliudingdan://物流单
                ftype = "8";
                dbcountall = ""+new GeenDao_LogisticsOrderUtils(this).queryCount();
                break;
            case R.string.xsnqdingdan://订单
                ftype = "7";
                dbcountall = ""+new GeenDao_OrderUtils(this).queryCount();
                break;
            case R.string.shenhedanju://审核单据
                ftype = "21";
                dbcountall = ""+new GeenDao_ShenHe_OrderUtils(this).queryCount();
                break;
            case R.string.zhiwu://职务
                ftype = "20";
                dbcountall = ""+new GeenDao_ZhiWuUtils(this).queryCount();
                break;
            case R.string.yonghudaifu://用户待付
                ftype = "24";
                dbcountall = ""+new GeenDao_UserDaiFuUtils(this).queryCount();
                break;
            case R.string.deteletetable://删除表数据
                ftype = "30";
                dbcountall = ""+new GeenDao_DeleteTableUtils(this).queryCount();
                break;
        }
    }

    //开启数据清除
    private void clearData() {
        // The loading dialog stays open until the scheduled task dismisses it on the UI thread.
        dialog = DialogFactory.loadDialogBlack(this,"正在清除……");

        // timer is created lazily here and reused. onDestroy cancels it, which also drops any
        // clear task that has not run yet.
        if (timer == null) {
            timer = new Timer();
        }
        // Resets the stop flag on the shared DataOrderAll_DataBase singleton before the table is
        // emptied.
        dataOrderAll_dataBase.setIsstop(false);
        int id = idArray[currpos];
        switch (id){
            case R.string.userinfo://用户
                // Each case sets ftype to the same code as getFtypeFromFid, so a later count
                // request after a reset still asks about the same table.
                ftype = "2";
                // The database work runs about 1 second later on the Timer's background thread,
                // keeping table drops off the UI thread while the dialog is showing.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The table is emptied first and its GeenDao_Time row deleted second, so
                        // the sync state also starts from scratch. The row id is the table's
                        // resource string parsed as a long, and a non-numeric string would throw
                        // on the Timer thread.
                        new GeenDao_UserUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.userinfo)));
                        // Dialog and toast calls touch views, so they are sent back to the UI
                        // thread once the database work is done.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.companyid://公司
                ftype = "15";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The company table is cleared with deleteAll rather than dropTable. The
                        // kucunshuoming case below does the same.
                        new GeenDao_CompanyUtils(Activity_BiaoInFo_Data.this).deleteAll();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.companyid)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.city://地区
                ftype = "5";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_CityUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.city)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After the city table is cleared, UserDataNative.saveAcity runs
                                // on the UI thread before the dialog closes. The wuliuinfo and
                                // xsnqdingdan cases do the same.
                                new UserDataNative(Activity_BiaoInFo_Data.this).saveAcity();
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.leibie://类别
                ftype = "16";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_LeiBieUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.leibie)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.xilie://系列
                ftype = "17";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_XiLieUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.xilie)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.shuxing://属性
                ftype = "18";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_ShuXingUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.shuxing)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.productinfo://product
                ftype = "4";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_ProductUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.productinfo)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.kehuinfo://客户
                ftype = "3";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_ClientUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.kehuinfo)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.kucunshuoming://库存说明
                ftype = "14";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_KuCunShuoMingUtils(Activity_BiaoInFo_Data.this).deleteAll();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.kucunshuoming)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.kucun://库存
                ftype = "13";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_KuCunBianDongUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.kucun)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.wuliuinfo://物流公司
                ftype = "9";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_LogisticsInfoUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.wuliuinfo)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new UserDataNative(Activity_BiaoInFo_Data.this).saveAcity();
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.wuliubiandong://物流变动
                ftype = "19";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_LogisticsShuoMingUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.wuliubiandong)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;

            case R.string.yinhang://银行
                ftype = "10";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_BankInfoUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.yinhang)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.yhkcard://银行卡
                ftype = "11";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_CardInfoUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.yhkcard)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.liushui://银行流水
                ftype = "12";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_BankLiuShuiUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.liushui)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;

            case R.string.kehuyuebao://客户月报
                ftype = "22";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_KeHu_YueBiaoUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.kehuyuebao)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.yonghuyuebao://用户月报
                ftype = "23";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_YongHu_YueBiaoUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.yonghuyuebao)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;

            case R.string.wuliudingdan://物流单
                ftype = "8";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_LogisticsOrderUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.wuliudingdan)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.xsnqdingdan://订单
                ftype = "7";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_OrderUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.xsnqdingdan)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new UserDataNative(Activity_BiaoInFo_Data.this).saveAcity();
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                            }
                        });
                    }
                },1000);
                DialogFactory.showToast(this, "清除成功");
                break;
            case R.string.shenhedanju://审核单据
                ftype = "21";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.shenhedanju)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.zhiwu://职务
                ftype = "20";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_ZhiWuUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.zhiwu)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.yonghudaifu://用户待付
                ftype = "24";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_UserDaiFuUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.yonghudaifu)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
            case R.string.deteletetable://删除表数据
                ftype = "30";
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        new GeenDao_DeleteTableUtils(Activity_BiaoInFo_Data.this).dropTable();
                        new GeenDao_TimeUtils(Activity_BiaoInFo_Data.this).deleteUpdatetimeById(Long.parseLong(getString(R.string.deteletetable)));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(Activity_BiaoInFo_Data.this, dialog);
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, "清除成功");
                            }
                        });
                    }
                },1000);
                break;
        }
    }
    /**
     * Menu entries rebuilt from moreArray2 on each header click.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Entity_Sign entity_sign;
    private Dialog_List dialog_list;
    /**
     * Menu labels. Their text is what the dialog callback in setListener compares against.
     */
    private String[] moreArray2 = {
            "重置表数据","多米诺请求"
    };
    /**
     * Delivers background results to handlerMessage on the UI thread. It is created in initDate.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;


    private boolean ishide;
    //销毁线程方法
    @Override
    protected void onDestroy() {
        // Cleanup order: pending handler messages are dropped, ispay is turned off so late
        // deliveries are ignored, the Timer is cancelled, and then the xutils helper is finished
        // if one exists.
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending callback and message for this holder, not just
            // one code.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        this.ispay = false;
        if (timer != null) {
            timer.cancel();
        }
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * 数据处理
     *
     * @param message
     */
    @Override
    public void handlerMessage(Message message) {
        // Once onDestroy has cleared ispay, results that arrive late from OkHttp threads do
        // nothing, so views and dialogs of a destroyed activity are left alone.
        if (ispay){
            // Every result code, including 200 and 404, stops the refresh spinner and closes any
            // loading dialog before the code-specific handling.
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(this, dialog);
            switch (message.what) {
                // Code 20 is sent only after a successful count response. countall was set on the
                // network thread and dbcountall by getFtypeFromFid before the request.
                case 20://获取表的正常更新状态——表的数据量
                    text1.setText(countall);
                    text2.setText(dbcountall);
                    // geenDao_time is null when no sync record exists for mtype, for example right
                    // after a reset. The whole timestamp block is then hidden.
                    if (geenDao_time != null){
                        layout.setVisibility(View.VISIBLE);
                        // Each timestamp row is shown only when its value is non-empty, so partly
                        // filled sync records show only the rows that have data.
                        if (!Utils.isEmpty(geenDao_time.getNow_time())){
                            text3.setText(geenDao_time.getNow_time());
                            layout1.setVisibility(View.VISIBLE);
                        }else{
                            layout1.setVisibility(View.GONE);
                        }
                        if (!Utils.isEmpty(geenDao_time.getTime_out_duominuo())){
                            text4.setText(geenDao_time.getTime_out_duominuo());
                            layout2.setVisibility(View.VISIBLE);
                        }else{
                            layout2.setVisibility(View.GONE);
                        }
                        if (!Utils.isEmpty(geenDao_time.getTime_update())){
                            // time_update is formatted through Utils.getDateToString before
                            // display, while the other two values are shown as stored.
                            text5.setText(Utils.getDateToString(geenDao_time.getTime_update()));
                            layout3.setVisibility(View.VISIBLE);
                        }else{
                            layout3.setVisibility(View.GONE);
                        }
                    }else{
                        layout.setVisibility(View.GONE);
                    }
                    break;
                // Code 200 comes from a parse or lookup exception in getTableAllCount. It needs no
                // extra handling beyond the spinner and dialog reset above.
                case 200:
                    break;
                // Code 404 comes from an OkHttp onFailure and shows the no-internet message.
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish();
        } else if (v == img_add) {//菜单
            // The list is cleared first because it is a field; without this each click would
            // append the menu labels again and show duplicates.
            listSelect.clear();
            for (int i = 0; i < moreArray2.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray2[i]);
                listSelect.add(entity_sign);
            }
            // dialogInit shows the menu, and the choice comes back through the listener set in
            // setListener.
            dialog_list.dialogInit(listSelect);
        }
    }


    /**
     * A 10-second countdown whose only effect is to set isclick back to true when it finishes.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs on the thread that started the countdown, the UI thread when it is started from
            // activity code.
            isclick = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Same as TimeCount but restores isclick2.
     */
    class TimeCount2 extends CountDownTimer {
        public TimeCount2(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            isclick2 = true;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Created in clearData and reused by later resets. It is still null until the first reset, so
     * nothing else should schedule on it before then.
     */
    private Timer timer;

    private TimeCount timecount;
    private TimeCount2 timecount2;
    /**
     * Starts true and is cleared only in onDestroy. handlerMessage checks it before touching any
     * view.
     */
    private boolean ispay = true;
    /**
     * Sync-status row read on the network thread in getTableAllCount and shown by handlerMessage
     * for code 20.
     */
    private GeenDao_Time geenDao_time;//表更新状态、时间的gt
    private SwipeRefreshLayout swipeRefreshLayout = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private void swipeRefreshInit() {
        // Sets up the pull-to-refresh layout that also shows progress for the first count request.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        //刷新下拉颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //设置刷新的样式  LARGE/DEFAULT
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //设置刷新下拉位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //刷新时默认加载效果
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers setRefreshing until the layout has been attached, so the spinner
                // appears on the first load while initDate's request is still in flight.
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A pull first recomputes the local count and type code, then asks the server again,
        // keeping both counts current.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getFtypeFromFid();
                getTableAllCount();
            }
        });
    }

    //=========================== 服务器获取数据 =======================
    //获取表的正常更新状态——表的数据量
    private void getTableAllCount(){
        // Asks the server how many rows the current table has for this company. It depends on
        // ftype and mtype from getFtypeFromFid and reports back through handlerHolder.
        ArrayMap<String,String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(Activity_BiaoInFo_Data.this));
        // ftype is the code set by getFtypeFromFid or clearData for the current table.
        params.put("type", ftype);
        OKHttpUtils.doPostRequest(Activity_BiaoInFo_Data.this, "account=PINDAN_MOBILE_CLIENT&act=Get_TableAllCount&",params,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failure is reported as 404, which stops the spinner and shows the
                        // no-internet toast.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read once into data. The callback runs on an OkHttp thread,
                        // not the UI thread.
                        String data = response.body().string();
                        try {
                            JSONObject jsonobject = new JSONObject(data);
                            String state = jsonobject.getString("state");
                            // A state of "false" shows the server's msg and sends no handler
                            // message.
                            if (state.equals("false")){
                                DialogFactory.showToast(Activity_BiaoInFo_Data.this, jsonobject.getString("msg"));
                            }else{
                                //以下为正确程序
                                countall = jsonobject.getString("data");
                                // The server's data field is kept as the count text. The matching
                                // GeenDao_Time row is read here on the network thread, using mtype
                                // parsed as the row id.
                                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(mtype));

                                // Code 20 makes handlerMessage show both counts and the
                                // timestamps.
                                Message message = handlerHolder.obtainMessage();
                                message.what = 20;
                                handlerHolder.sendMessage(message);
                            }
                        } catch (Exception e) {
                            // Any exception, from JSON parsing, Long.parseLong or the database
                            // lookup, is logged and reported as code 200, which only stops the
                            // spinner and closes the dialog.
                            System.out.println(e.toString());
                            Message message = handlerHolder.obtainMessage();
                            message.what = 200;
                            handlerHolder.sendMessage(message);
                        }
                    }
                });
    }
}
