package com.pelreren.pelreren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.DaoManager;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankLiuShuiUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CardInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_DeleteTableUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_HelpUtils;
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
import com.pelreren.pelreren.utils.ShanChubiaoDialog;
import com.pelreren.pelreren.utils.SharedPreferencesHelper;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * Checks, per table type, whether the local row count agrees with the server's. On a mismatch it
 * either pulls deletions or asks the user to send local data for checking.
 */
public class DataOrderAll_DataBase implements HandlerUtils.OnReceiveMessageListener {

    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_LogisticsInfoUtils geenDao_logisticsInfoUtils = null;
    private GeenDao_ProductUtils geenDao_productUtils = null;
    private GeenDao_LeiBieUtils geenDao_leiBieUtils = null;
    private GeenDao_CityUtils geenDao_cityUtils = null;
    private GeenDao_LogisticsShuoMingUtils geenDao_logisticsShuoMingUtils = null;
    private GeenDao_CardInfoUtils geenDao_cardInfoUtils = null;
    private GeenDao_CompanyUtils geenDao_companyUtils = null;
    private GeenDao_ZhiWuUtils geenDao_zhiWuUtils = null;
    private GeenDao_BankInfoUtils geenDao_bankInfoUtils = null;
    private GeenDao_BankLiuShuiUtils geenDao_bankLiuShuiUtils = null;
    private GeenDao_ShuXingUtils geenDao_shuXingUtils = null;
    private GeenDao_XiLieUtils geenDao_xiLieUtils = null;
    private GeenDao_KeHu_YueBiaoUtils geenDao_keHu_yueBiaoUtils = null;
    private GeenDao_YongHu_YueBiaoUtils geenDao_yongHu_yueBiaoUtils = null;
    private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils = null;
    private GeenDao_UserDaiFuUtils geenDao_userDaiFuUtils = null;
    private GeenDao_DeleteTableUtils geenDao_deleteTableUtils = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Starts true so tasks run. Setting it false stops every TaskNN from saving.
     */
    private boolean isstop = true;
    private Context context;

    public void changeData(){
        DaoManager.getInstance().closeConnection();
    }
    /**
     * Nothing happens for a null record or before the time utility is set. After saving, the table
     * named by the record's id is count-checked.
     */
    public void saveTime(GeenDao_Time geenDao_time) {
        if (geenDao_timeUtils!=null&&geenDao_time!=null){
           geenDao_timeUtils.insertMultMeizi(geenDao_time);
            // The id must parse as an int. A NumberFormatException is not caught here, and the
            // record has already been inserted.
            getFtypeFromFid(Integer.parseInt(geenDao_time.getId()));
        }

    }

    private void getFtypeFromFid(int fid) {
        final String ftype = getDataOrderTye(fid);
        // An empty ftype means the typeid has no server type. "15" is the company table (typeid
        // 19), which is never count-checked; dropTableBytypeid has no table name for it either.
        if (!Utils.isEmpty(ftype)&&!ftype.equals("15")) {
            getTableAllCount(ftype,fid);
        }
    }


    //获取服务器表的总数
    private void getTableAllCount(final String ftype, final int typeid) {
        final ArrayMap<String, String> alermap = new ArrayMap<>();
        alermap.put("comid", UserData.CompanyId(context));
        alermap.put("type", ftype);

        OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=Get_TableAllCount&", alermap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures go to the handler as message 404. A "false" state in a reply
                // returns with no message, so the handler never hears of it.
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is kept as a string before
                // parsing.
                String result = response.body().string();
                try {
                    JSONObject jobj = new JSONObject(result);
                    String state = jobj.getString("state");
                    if (state.equals("false")) {
                        return;
                    }
                    String data = jobj.getString("data");
                    String alldata = getAllCount(typeid);
                    // A local table with more rows than the server raises the check only when the
                    // local count is above zero. Zero means the table is empty or its typeid is
                    // unknown to getAllCount, and then nothing happens. Example: server 120, local
                    // 100 gives the dialog; server 120, local 0 does nothing.
                    if (Integer.parseInt(data) > Integer.parseInt(alldata) && Integer.parseInt(alldata) > 0) {
                        dropTableBytypeid(typeid, ftype);
                    } else if (Integer.parseInt(data) < Integer.parseInt(alldata)) {
                        String comid = UserData.CompanyId(context);
                        GeenDao_Commpany companyInfo = geenDao_companyUtils.queryMeiziById(Long.parseLong(comid));
                        String nowTime = SharedPreferencesHelper.getValue(comid + "deleteMaxId", "");
                        // A missing company row or a non-numeric id throws here. The catch below
                        // only prints it, so neither branch runs.
                        if (!Utils.isEmpty(nowTime) && !Utils.isEmpty(companyInfo.getMaxdeleteid()) && Integer.parseInt(companyInfo.getMaxdeleteid()) <= Integer.parseInt(nowTime)) {
                            dropTableBytypeid(typeid, ftype);
                        } else {
                            saveDeleteTable();
                        }
                    }
                } catch (Exception e) {
                    // Parse and number errors end the check silently, with no handler message.
                    System.out.println(e.toString());
                }
            }
        });
    }

    //获取本地表的总数
    private String getAllCount(int typeid) {
        // Typeids not listed count as "0". getTableAllCount reads that as an empty table and never
        // raises the check for it. Counts are returned as strings and parsed by the caller.
        String data = "";
        switch (typeid) {
            case 1:
                data = geenDao_orderUtils.queryCount() + "";
                break;
            case 2:
                data = geenDao_logisticsOrderUtils.queryCount() + "";
                break;
            case 3:
                data = geenDao_logisticsInfoUtils.queryCount() + "";
                break;
            case 5:
                data = geenDao_clientUtils.queryCount() + "";
                break;
            case 6:
                data = geenDao_productUtils.queryCount() + "";
                break;
            case 7:
                data = geenDao_userUtils.queryCount() + "";
                break;
            case 8:
                data = geenDao_kuCunBianDongUtils.queryCount() + "";
                break;
            case 9:
                data = geenDao_kuCunShuoMingUtils.queryCount() + "";
                break;
            case 10:
                data = geenDao_leiBieUtils.queryCount() + "";
                break;
            case 11:
                data = geenDao_xiLieUtils.queryCount() + "";
                break;
            case 12:
                data = geenDao_shuXingUtils.queryCount() + "";
                break;
            case 14:
                data = geenDao_bankLiuShuiUtils.queryCount() + "";
                break;
            case 15:
                data = geenDao_cardInfoUtils.queryCount() + "";
                break;
            case 16:
                data = geenDao_bankInfoUtils.queryCount() + "";
                break;
            case 17:
                data = geenDao_cityUtils.queryCount() + "";
                break;
            case 18:
                data = geenDao_logisticsShuoMingUtils.queryCount() + "";
                break;
            case 19:
                data = geenDao_companyUtils.queryCount() + "";
                break;
            case 20:
                data = geenDao_zhiWuUtils.queryCount() + "";
                break;
            case 31:
                data = geenDao_shenHe_orderUtils.queryCount() + "";
                break;
            case 32:
                data = geenDao_keHu_yueBiaoUtils.queryCount() + "";
                break;
            case 33:
                data = geenDao_yongHu_yueBiaoUtils.queryCount() + "";
                break;
            case 34:
                data = geenDao_userDaiFuUtils.queryCount() + "";
                break;
            case 39:
                data = geenDao_deleteTableUtils.queryCount() + "";
                break;
            default:
                data="0";
                break;
        }
        return data;
    }

    //按表名和主键列取本地数据，确认后上传检查
    private void dropTableBytypeid(int typeid, final String ftype) {
        // Nothing is dropped here. The switch picks the local table name and its key column, which
        // defaults to "id". Typeid 19 and unknown typeids leave the key column empty, and 19 also
        // has no table name.
        String tableName = "";
        String id = "id";
        switch (typeid) {
            case 1:
                tableName = "GeenDao_Order";
                id = "_id";
                break;
            case 2:
                tableName = "GeenDao_LogisticsOrder";
                break;
            case 3:
                tableName = "GeenDao_LogisticsInfo";
                break;
            case 5:
                tableName = "GeenDao_Client";
                id = "customerid";
                break;
            case 6:
                tableName = "GeenDao_Product";
                break;
            case 7:
                tableName = "GeenDao_User";
                id = "userid";
                break;
            case 8:
                tableName = "GeenDao_kuCunBianDong";
                id = "_id";
                break;
            case 9:
                tableName = "GeenDao_KuCunShuoMing";
                break;
            case 10:
                tableName = "GeenDao_LeiBie";
                break;
            case 11:
                tableName = "GeenDao_XiLie";
                break;
            case 12:
                tableName = "GeenDao_ShuXing";
                break;
            case 14:
                tableName = "GeenDao_bankLiuShui";
                break;
            case 15:
                tableName = "GeenDao_cardInfo";
                break;
            case 16:
                tableName = "GeenDao_BankInfo";
                break;
            case 17:
                tableName = "GeenDao_CityInfo";
                break;
            case 18:
                tableName = "GeenDao_LogisticsInfoShuoMing";
                break;
            case 19:
                id = "";
                break;
            case 20:
                tableName = "GeenDao_ZhiWu";
                break;
            case 31:
                tableName = "GeenDao_ShenHe_Order";
                break;
            case 32:
                tableName = "GeenDao_KeHu_YueBiao";
                break;
            case 33:
                tableName = "GeenDao_YongHu_YueBiao";
                break;
            case 34:
                tableName = "GeenDao_User_DaiFu";
                break;
            case 39:
                tableName = "GeenDao_DeleteTable";
                break;
            default:
                id = "";
                break;
        }
        GeenDao_HelpUtils geenDao_helpUtils = new GeenDao_HelpUtils(context);
        // The value is read from the local table before the dialog opens. It is sent as "detail"
        // only if the user confirms.
        final String updateFromDataBaseByType = geenDao_helpUtils.getUpdateFromDataBaseByType(tableName, id);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog_Center dialog_center = new Dialog_Center(context, "数据可能存在异常，是否上传检查？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        getDataToShow(updateFromDataBaseByType, ftype);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
    }
    /**
     * Each task runs its save method only while isstop is true. Once isstop is false, every task
     * returns without saving.
     */
    private class Task12 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            productInfoSave();
        }
    }

    private class Task13 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            userInfoSave();
        }
    }

    private class Task14 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            kucunInfoSave();
        }
    }

    private class Task15 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            leibieInfoSave();
        }
    }

    private class Task16 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            kucunShuoMingInfoSave();
        }
    }

    private class Task17 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            cityAllInfoSave();
        }
    }

    private class Task18 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            wuliuBiandongnfoSave();
        }
    }

    private class Task19 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            companyInfoSave();
        }
    }

    private class Task20 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            zhiwuSave();
        }
    }

    private class Task21 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveKeHuBaoBiao();
        }
    }

    private class Task22 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveYonghuBaoBiao();
        }
    }

    private class Task23 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveBankLiuShuiBiao();
        }
    }

    private class Task24 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveShenHeOrder();
        }
    }

    private class Task25 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveUserDaiFu();
        }
    }

    private class Task26 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveYinHangKa();
        }
    }

    private class Task27 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveYinHang();
        }
    }

    private class Task28 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveFeiYong();
        }
    }

    private class Task29 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveProductLibary();
        }
    }

    private class Task30 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveLogistics_Month();
        }
    }

    private class Task31 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveLiuShui_Month();
        }
    }

    private class Task32 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (!isstop) {
                return;
            }
            saveDeleteTable();
        }
    }

    private void getDataToShow(String updatetime, final String ftype) {
        ArrayMap<String, String> alermap = new ArrayMap<>();
        alermap.put("comid", UserData.CompanyId(context));
        alermap.put("type", ftype);
        // The server receives the value read from the local table by dropTableBytypeid, together
        // with a fixed count of "500".
        alermap.put("detail", updatetime);
        alermap.put("count", "500");
        String url = "account=PINDAN_MOBILE_CLIENT&act=Get_TableIdsByUpdatetime&";
        OKHttpUtils.doPostRequest(context, url, alermap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jobj = new JSONObject(result);
                    String state = jobj.getString("state");
                    if (state.equals("false")) {
                        return;
                    }
                    String data = jobj.getString("data");
                    // The server's reply is shown as it is, tagged with the table type, so the
                    // user can screenshot it.
                    Intent intent = new Intent(context, ShanChubiaoDialog.class);
                    intent.putExtra("src", "请截屏联系开发者" + "(" + ftype + ":" + data + ")");
                    // Needed because startActivity is called from a plain Context here and not
                    // from an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        });

    }

    /**
     * Maps a local typeid to the server's table type, for example 1 to "7" and 19 to "15". Unknown
     * typeids give "". The same set of typeids must appear in getAllCount and dropTableBytypeid,
     * or a table gets a server type but no local count or table name.
     */
    private String getDataOrderTye(int typeid) {
        String ftype = "";
        switch (typeid) {
            case 1:
                ftype = "7";
                break;
            case 2:
                ftype = "8";
                break;
            case 3:
                ftype = "9";
                break;
            case 5:
                ftype = "3";
                break;
            case 6:
                ftype = "4";
                break;
            case 7:
                ftype = "2";
                break;
            case 8:
                ftype = "13";
                break;
            case 9:
                ftype = "14";
                break;
            case 10:
                ftype = "16";
                break;
            case 11:
                ftype = "17";
                break;
            case 12:
                ftype = "18";
                break;
            case 14:
                ftype = "12";
                break;
            case 15:
                ftype = "11";
                break;
            case 16:
                ftype = "10";
                break;
            case 17:
                ftype = "5";
                break;
            case 18:
                ftype = "19";
                break;
            case 19:
                ftype = "15";
                break;
            case 20:
                ftype = "20";
                break;
            case 31:
                ftype = "21";
                break;
            case 32:
                ftype = "22";
                break;
            case 33:
                ftype = "23";
                break;
            case 34:
                ftype = "24";
                break;
            case 39:
                ftype = "30";
                break;
        }
        return ftype;
    }

}
