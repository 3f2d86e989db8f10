/*
 * Recomputes each customer's monthly average sales from the last 90 days of orders and syncs
 * changed values to the server. doInBackground lets SQL compute a window total divided by three
 * per customer. It keeps only customers whose stored money_yuejun_android differs or whose first
 * sale falls inside the window, then rescales that figure by how long the customer has been
 * selling. Changed customers go into one detail string and a list; SaveUpDateSellInfo posts the
 * string and writes the list back only after the server answers with state "true".
 */
package com.pelreren.pelreren.YiBuTask;

import android.os.AsyncTask;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.database.Db_XsOrderDao;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class KeHuYueJunAsyncTask extends AsyncTask<String,Integer,String> {
    private Db_XsOrderDao db_xsOrderDao;
    private String comid,userid;

    private String douhao = "{qiyebao:douhao/}",xiahuaxian = "{qiyebao:xiahuaxian/}";



    public KeHuYueJunAsyncTask(Db_XsOrderDao db_xsOrderDao,String comid,String userid){
        this.db_xsOrderDao = db_xsOrderDao;
        this.comid = comid;
        this.userid = userid;
    }

    @Override
    protected String doInBackground(String... strings) {

        // Only "1" runs the work; there is no try here, so a missing argument or a query error
        // propagates out of doInBackground.
        if(strings[0].equals("1")) {
            String datetime = DateUtil.getCurrentDate();
            // Offset -89 plus today gives the window used both for summing orders and for spotting
            // customers whose first sale is recent.
            String nextdatetime = DateUtil.getUpOrNextDay(datetime, -89);

            // The +0 forces a numeric comparison, so a stored text value such as "150.00" matches
            // 150. Customers with no orders in the window get 0 through ifnull and are still
            // returned when their stored value is non-zero.
            String sql = "select a.*,ifnull(b.oYueJun,0) as money_yuejun_temp from Db_Kehu a left join " +
                    "(select round(sum(allmoney)/3.0,2) as oYueJun,customerid as oCid from Db_XsOrder where " +
                    "senddate between '" + nextdatetime + " 00:00:00' and '" + datetime + " 23:59:59' Group By customerid) " +
                    "b on a.customerid = b.oCid where ifnull(b.oYueJun,0)+0 <> ifnull(money_yuejun_android,0)+0 or a.date_sell_first > '" + nextdatetime + " 00:00:00' ";
            List<Db_KeHu> kehulist = db_xsOrderDao.getKehuBySql(new SimpleSQLiteQuery(sql));



            final ArrayList<Db_KeHu> listkh = new ArrayList<Db_KeHu>();
            listkh.clear();

            String detail = "";
            for (int i = 0; i < kehulist.size(); i++) {
                Db_KeHu db_kehu = kehulist.get(i);

                // With no first sale date the average becomes temp * 3, the full window total:
                // temp 100 gives 300.
                if (TextUtil.isEmpty(db_kehu.getDate_sell_first())
                        || db_kehu.getDate_sell_first().length() == 0) {

                    double dbyuejun = db_kehu.getMoney_yuejun_temp() * 3;
                    if (!Utils.getStringByFolat(dbyuejun + "").equals(Utils.getStringByFolat(db_kehu.getMoney_yuejun_android()))) {
                        detail = detail + db_kehu.getCustomerid() + xiahuaxian + "money_yuejun_android" + xiahuaxian + Utils.getStringByFolat(dbyuejun + "") + douhao;
                        db_kehu.setMoney_yuejun_android(Utils.getStringByFolat(dbyuejun + ""));
                        listkh.add(db_kehu);
                    }

                }else {
                    // Worked cases with money_yuejun_temp 100, a window total of 300: days 15
                    // gives 300; days 60 gives 300 / 2.0 = 150; days 0 or above 90 keep 100.
                    int days = DateUtil.differ_time6(db_kehu.getDate_sell_first(), datetime);


                    double dbyuejun = db_kehu.getMoney_yuejun_temp();
                    if (days > 0 && days <= 30) {
                        dbyuejun = db_kehu.getMoney_yuejun_temp() * 3;
                    } else if (days > 30 && days <= 90) {
                        // 月均 = 3 * 月均 / (首次销售至今的月数)
                        dbyuejun = db_kehu.getMoney_yuejun_temp() * 3 / (days / 30.0);
                    }


                    // Both sides go through Utils.getStringByFolat before comparing, so values
                    // that format alike are not resent even when the SQL filter returned the row.
                    if (!Utils.getStringByFolat(dbyuejun + "").equals(Utils.getStringByFolat(db_kehu.getMoney_yuejun_android()))) {
                        detail = detail + db_kehu.getCustomerid() + xiahuaxian + "money_yuejun_android" + xiahuaxian + Utils.getStringByFolat(dbyuejun + "") + douhao;
                        db_kehu.setMoney_yuejun_android(Utils.getStringByFolat(dbyuejun + ""));
                        listkh.add(db_kehu);
                    }
                }

            }

            if (!TextUtil.isEmpty(detail) && listkh.size() != 0) {
                // Strips the final douhao so the payload ends with a value. The list and the
                // string grow together, so both are empty or neither is.
                SaveUpDateSellInfo(detail.substring(0, detail.length() - douhao.length()), listkh);
            }

        }
        return null;
    }

    /**
     * tableid "3" goes with customer records here; on success insertKeHu writes all modified rows
     * from the list in one call.
     */
    private void SaveUpDateSellInfo(String detail, final ArrayList<Db_KeHu> listkh){
        RequestParams params = new RequestParams();
        params.put("comid",comid);
        params.put("currentuserid",userid);
        params.put("detail",detail);
        params.put("tableid","3");
        params.put("flag","1");

        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response rm = (Entity_Response) responseObj;
                if (rm.getState().equals("true")) {
                    db_xsOrderDao.insertKeHu(listkh);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });

    }



}
