/*
 * Recomputes the current user's activity figures from local records and pushes them to the server.
 * doInBackground counts distinct days with Db_UrlPost rows in the recent window and stamps the
 * user with the current time and that count. It hands both values to SaveUpDateSellInfo, which
 * writes the user row locally only after the server reports success.
 */
package com.pelreren.pelreren.YiBuTask;

import android.os.AsyncTask;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.database.Db_XsOrderDao;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.utils.DateUtil;

public class HuoYueAsyncTask extends AsyncTask<String,Integer,String> {
    private Db_XsOrderDao db_xsOrderDao;
    private String comid,userid;

    /**
     * Separators of the detail payload: xiahuaxian splits id, column name and value inside one
     * record, and douhao joins records.
     */
    private String douhao = "{qiyebao:douhao/}",xiahuaxian = "{qiyebao:xiahuaxian/}";



    public HuoYueAsyncTask(Db_XsOrderDao db_xsOrderDao,String comid,String userid){
        this.db_xsOrderDao = db_xsOrderDao;
        this.comid = comid;
        this.userid = userid;
    }

    @Override
    protected String doInBackground(String... strings) {

        try {
            // Only the argument "1" triggers work; any other value returns null. With no arguments
            // strings[0] throws, and the catch below prints that.
            if(strings[0].equals("1")) {

                // substr(createdate,1,10) keeps the date part, so several posts on one day count
                // once: three posts on one day and one on another give count1 = 2. The window runs
                // from 00:00:00 of the day DateUtil gives for offset -30 to 23:59:59 today.
                String sql1 = "select count(DISTINCT substr(createdate,1,10)) as count1 from Db_UrlPost where createdate between '" + DateUtil.getUpOrNextDay(DateUtil.getCurrentDate(), -30) + " 00:00:00' and '" + DateUtil.getCurrentDate() + " 23:59:59' ";
                E_Modle db_entityModle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql1));

                if (db_entityModle != null){
                    String active_days = db_entityModle.getCount1();
                    Db_User db_user = db_xsOrderDao.findUserById(userid);
                    if(db_user != null){

                        String datetime = DateUtil.getCurrentTime();
                        db_user.setActive_date(datetime);
                        db_user.setActive_days(active_days);

                        // Two records, one per column, both keyed by the user id and joined by
                        // douhao with no trailing separator.
                        String detail = db_user.getUserid() + xiahuaxian + "active_date" + xiahuaxian + datetime + douhao + db_user.getUserid() + xiahuaxian + "active_days" + xiahuaxian + active_days;
                        SaveUpDateSellInfo(detail, db_user);
                    }

                }

            }
        }catch (Exception e){
            System.out.println(e.toString());
        }

        return null;
    }

    /**
     * tableid "2" is the same value UserQianKuanAsyncTask sends with Db_User rows. The local row
     * is saved only when the response state is exactly "true"; otherwise the new values set on
     * db_user are never stored.
     */
    private void SaveUpDateSellInfo(String detail, final Db_User db_user){
        RequestParams params = new RequestParams();
        params.put("comid",comid);
        params.put("currentuserid",userid);
        params.put("detail",detail);
        params.put("tableid","2");
        params.put("flag","1");

        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response rm = (Entity_Response) responseObj;
                if (rm.getState().equals("true")) {
                    db_xsOrderDao.updateUsers(db_user);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });

    }



}
