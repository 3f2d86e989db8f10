package com.pelreren.pelreren;

import android.os.Message;
import android.widget.Toast;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_BankLiuShuiUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CardInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_FeiYongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KeHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LeiBieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LiuShui_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_Logisitics_DzdUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsInfoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductLibary_Utils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShenHe_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShuXingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserDaiFuUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_XiLieUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_YongHu_YueBiaoUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ZhiWuUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;

import java.io.File;

/**
 * Receives handler messages. Each message code either schedules a save task or passes a returned
 * result to its handler method. The class also removes local tables and other companies' database
 * files.
 */
public class DataOrderAll_DataBase implements HandlerUtils.OnReceiveMessageListener {

    /**
     * Delay in milliseconds before a posted task runs (50 ms).
     */
    private int slepp = 50;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * True means work may run. When false, handlerMessage ignores every message and any task
     * already posted does nothing when it runs.
     */
    private boolean isstop = true;

    private class Task20 extends ThreadRun {
        @Override
        public void doSomeThing() {
            // The flag is checked again when the task runs, because it may have changed between
            // posting and running.
            if (isstop) {
                zhiwuSave();
            }
        }
    }

    private class Task23 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop) {
                saveBankLiuShuiBiao();
            }
        }
    }

    private class Task24 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop) {
                saveShenHeOrder();
            }
        }
    }

    private class Task25 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop) {
                saveUserDaiFu();
            }
        }
    }

    private class Task26 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop) {
                saveYinHangKa();
            }
        }
    }

    private class Task27 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop) {
                saveYinHang();
            }
        }
    }

    private class Task28 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop) {
                saveFeiYong();
            }
        }
    }

    private class Task29 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop) {
                saveProductLibary();
            }
        }
    }

    private class Task30 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop) {
                saveLogistics_Month();
            }
        }
    }

    private class Task31 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop) {
                saveLiuShui_Month();
            }
        }
    }

    private class Task32 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (isstop) {
                saveDeleteTable();
            }
        }
    }


    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;
    private GeenDao_KuCunShuoMingUtils geenDao_kuCunShuoMingUtils = null;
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
    private GeenDao_FeiYongUtils geenDao_feiYongUtils = null;
    private GeenDao_UserDaiFuUtils geenDao_userDaiFuUtils = null;
    private GeenDao_ProductLibary_Utils geenDao_productLibary_utils = null;
    private GeenDao_Logisitics_DzdUtils geenDao_logisitics_dzdUtils = null;
    private GeenDao_LiuShui_YueBiaoUtils geenDao_liuShui_yueBiaoUtils = null;

    /**
     * 按“类型_ids”删除对应表中的记录
     */
    private void deleteTableByType(String values) {
        // Expects "type_ids", for example "7_abc", which gives type "7" and ids "abc". Text after
        // a second underscore is ignored.
        String[] data = values.split("_");
        // An empty type or an empty id part deletes nothing.
        if (Utils.isEmpty(data[0]) || Utils.isEmpty(data[1])) {
            return;
        }

        // Type codes with no case here, such as "1" or "6", are ignored without any message.
        switch (data[0]) {
            case "2"://用户
                geenDao_userUtils.deleteByIds(data[1]);
                break;
            case "3"://客户
                geenDao_clientUtils.deleteByIds(data[1]);
                break;
            case "4"://产品
                geenDao_productUtils.deleteByIds(data[1]);
                break;
            case "5"://地区
                geenDao_cityUtils.deleteByIds(data[1]);
                break;
            case "7"://订单
                geenDao_orderUtils.deleteByIds(data[1]);
                break;
            case "8"://物流订单
                geenDao_logisticsOrderUtils.deleteByIds(data[1]);
                break;
            case "9"://物流详情单
                geenDao_logisticsInfoUtils.deleteByIds(data[1]);
                break;
            case "10"://银行信息
                geenDao_bankInfoUtils.deleteByIds(data[1]);
                break;
            case "11"://银行卡信息
                geenDao_cardInfoUtils.deleteByIds(data[1]);
                break;
            case "12"://流水信息
                geenDao_bankLiuShuiUtils.deleteByIds(data[1]);
                break;
            case "13"://库存变动
                geenDao_kuCunBianDongUtils.deleteByIds(data[1]);
                break;
            case "14"://库存说明
                geenDao_kuCunShuoMingUtils.deleteByIds(data[1]);
                break;
            case "15"://公司信息
                geenDao_companyUtils.deleteByIds(data[1]);
                break;
            case "16"://类别信息
                geenDao_leiBieUtils.deleteByIds(data[1]);
                break;
            case "17"://系列信息
                geenDao_xiLieUtils.deleteByIds(data[1]);
                break;
            case "18"://属性信息
                geenDao_shuXingUtils.deleteByIds(data[1]);
                break;
            case "19"://物流说明信息
                geenDao_logisticsShuoMingUtils.deleteByIds(data[1]);
                break;
            case "20"://职务
                geenDao_zhiWuUtils.deleteByIds(data[1]);
                break;
            case "21"://审核订单
                geenDao_shenHe_orderUtils.deleteByIds(data[1]);
                break;
            case "22"://月表_客户
                geenDao_keHu_yueBiaoUtils.deleteByIds(data[1]);
                break;
            case "23"://月表_用户
                geenDao_yongHu_yueBiaoUtils.deleteByIds(data[1]);
                break;
            case "24"://用户代付
                geenDao_userDaiFuUtils.deleteByIds(data[1]);
                break;
            case "25"://费用
                geenDao_feiYongUtils.deleteByIds(data[1]);
                break;
            case "26":
                geenDao_logisitics_dzdUtils.deleteByIds(data[1]);
                break;
            case "27"://产品库
                geenDao_productLibary_utils.deleteByIds(data[1]);
                break;
            case "28"://流水_月表
                geenDao_liuShui_yueBiaoUtils.deleteByIds(data[1]);
                break;

        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (isstop) {
            switch (msg.what) {
                // Message codes 8 to 28 run their task after a delay of slepp milliseconds. Codes
                // 29 to 32 are posted with no delay.
                case 8:
                    this.handlerHolder.postDelayed(new Task8(), slepp);
                    break;
                case 9:
                    this.handlerHolder.postDelayed(new Task9(), slepp);
                    break;
                case 10:
                    this.handlerHolder.postDelayed(new Task10(), slepp);
                    break;
                case 11:
                    this.handlerHolder.postDelayed(new Task11(), slepp);
                    break;
                case 12:
                    this.handlerHolder.postDelayed(new Task12(), slepp);
                    break;
                case 13:
                    this.handlerHolder.postDelayed(new Task13(), slepp);
                    break;
                case 14:
                    this.handlerHolder.postDelayed(new Task14(), slepp);
                    break;
                case 15:
                    this.handlerHolder.postDelayed(new Task15(), slepp);
                    break;
                case 16:
                    this.handlerHolder.postDelayed(new Task16(), slepp);
                    break;
                case 17:
                    this.handlerHolder.postDelayed(new Task17(), slepp);
                    break;
                case 18:
                    this.handlerHolder.postDelayed(new Task18(), slepp);
                    break;
                case 19:
                    this.handlerHolder.postDelayed(new Task19(), slepp);
                    break;
                case 20:
                    this.handlerHolder.postDelayed(new Task20(), slepp);
                    break;
                case 21:
                    this.handlerHolder.postDelayed(new Task21(), slepp);
                    break;
                case 22:
                    this.handlerHolder.postDelayed(new Task22(), slepp);
                    break;
                case 23:
                    this.handlerHolder.postDelayed(new Task23(), slepp);
                    break;
                case 24:
                    this.handlerHolder.postDelayed(new Task24(), slepp);
                    break;
                case 25:
                    this.handlerHolder.postDelayed(new Task25(), slepp);
                    break;
                case 26:
                    this.handlerHolder.postDelayed(new Task26(), slepp);
                    break;
                case 27:
                    this.handlerHolder.postDelayed(new Task27(), slepp);
                    break;
                case 28:
                    this.handlerHolder.postDelayed(new Task28(), slepp);
                    break;
                case 29:
                    this.handlerHolder.post(new Task29());
                    break;
                case 30:
                    this.handlerHolder.post(new Task30());
                    break;

                // Codes 212 to 223 handle a result directly on the handler's thread. msg.obj must
                // be non-null, since toString is called on it.
                case 212:
                    wuliuorderBackInfo(msg.obj.toString());
                    break;
                case 214:
                    wuliuInfoBackInfo(msg.obj.toString());
                    break;
                case 215:
                    kehuInfoBackInfo(msg.obj.toString());
                    break;
                case 216:
                    productBackInfo(msg.obj.toString());
                    break;
                case 217:
                    userBackInfo(msg.obj.toString());
                    break;
                case 218:
                    kucunBackInfo(msg.obj.toString());
                    break;
                case 219:
                    leibieBackInfo(msg.obj.toString());
                    break;
                case 220:
                    kucunShuoMingBackInfo(msg.obj.toString());
                    break;
                case 222:
                    cityBackInfo(msg.obj.toString());
                    break;
                case 223:
                    wuliubiandongBackInfo(msg.obj.toString());
                    break;
                case 31:
                    this.handlerHolder.post(new Task31());
                    break;
                case 32:
                    this.handlerHolder.post(new Task32());
                    break;

            }
        }
    }

    /**
     * Drops every local table through its helper. Each helper field must already be set, or the
     * call fails on the first null one.
     */
    public void dropTable() {
        geenDao_shuXingUtils.dropTable();
        geenDao_keHu_yueBiaoUtils.dropTable();
        geenDao_yongHu_yueBiaoUtils.dropTable();
        geenDao_shenHe_orderUtils.dropTable();
        geenDao_feiYongUtils.dropTable();
        geenDao_userDaiFuUtils.dropTable();
        geenDao_xiLieUtils.dropTable();
        geenDao_leiBieUtils.dropTable();
        geenDao_kuCunBianDongUtils.dropTable();
        geenDao_kuCunShuoMingUtils.dropTable();
        geenDao_productLibary_utils.dropTable();
        geenDao_logisitics_dzdUtils.dropTable();
        geenDao_liuShui_yueBiaoUtils.dropTable();
        geenDao_orderUtils.dropTable();
        geenDao_userUtils.dropTable();
        geenDao_clientUtils.dropTable();
        geenDao_logisticsInfoUtils.dropTable();
        geenDao_logisticsOrderUtils.dropTable();
        geenDao_logisticsShuoMingUtils.dropTable();
        geenDao_productUtils.dropTable();
        geenDao_leiBieUtils.dropTable();
        geenDao_cityUtils.dropTable();
        geenDao_companyUtils.dropTable();
        geenDao_zhiWuUtils.dropTable();
        geenDao_cardInfoUtils.dropTable();
        geenDao_bankInfoUtils.dropTable();
        geenDao_bankLiuShuiUtils.dropTable();
        geenDao_timeUtils.dropTable();
        geenDao_deleteTableUtils.dropTable();
    }

    /**
     * Returns the result of deleteDirectory as a Boolean.
     */
    public Boolean delet() {

        return deleteDirectory(path);
    }

    /**
     * 删除目录中除当前公司以外的数据库文件，目录不存在时不做处理
     * @return 删除成功返回true，否则返回false。
     */
    private boolean deleteDirectory(String filePath) {
        // Only files directly inside the directory are checked. Subdirectories are not entered.
        File dirFile = new File(filePath);
        // A missing path or a plain file returns false without showing a message.
        if (!dirFile.exists()|| !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (File file : files) {
            //删除子文件
            if (file.isFile()) {

                // Keeps this company's database and its journal file; every other file whose name
                // ends in "databaseqiyebao.db" or "databaseqiyebao.db-journal" is deleted. For
                // example, with company id "12", "12databaseqiyebao.db" stays and
                // "5databaseqiyebao.db" is removed.
                if(file.getAbsolutePath().endsWith(UserData.CompanyId(context)+"databaseqiyebao.db")||file.getAbsolutePath().endsWith(UserData.CompanyId(context)+"databaseqiyebao.db-journal")){
                    // Keeping the current company's file counts as success.
                    flag=true;
                }else if (file.getAbsolutePath().endsWith("databaseqiyebao.db")||file.getAbsolutePath().endsWith("databaseqiyebao.db-journal")) {
                    flag = deleteSingleFile(file.getAbsolutePath());
                    // Stops at the first failed deletion. Files already deleted stay deleted and
                    // the rest are left untouched, so the method returns false with some files
                    // removed.
                    if (!flag) break;
                }
            }
        }
        // Toast.makeText needs a thread with a Looper, so this method and deleteSingleFile are
        // meant to run on the main thread.
        if (!flag) {
            Toast.makeText(context,"删除文件失败！", Toast.LENGTH_SHORT).show();
            return false;
        }else {
            return true;
        }
    }
    /**
     * 删除单个文件
     * @return 删除成功返回true，否则返回false
     */
    private boolean deleteSingleFile(String filePath) {
        File file= new File(filePath);
        // A missing file, or a path that is a directory, counts as a failure and shows a message,
        // just like a failed delete.
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                Toast.makeText(context,"删除单个文件"+filePath+"失败！", Toast.LENGTH_SHORT).show();
                return false;
            }
        } else {
            Toast.makeText(context,"删除单个文件失败："+filePath+"不存在！", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
}
