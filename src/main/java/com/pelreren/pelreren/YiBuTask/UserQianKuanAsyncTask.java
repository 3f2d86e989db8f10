/*
 * Rolls customer figures up to each salesperson and syncs the totals for Db_User. After a
 * five-second pause, doInBackground sums Db_Kehu.money_yuejun_android, the column
 * KeHuYueJunAsyncTask writes, and money_receivable per ywyid. It returns only users whose stored
 * totals differ, sets both totals on each of them and builds one detail string. SaveUpDateSellInfo
 * posts it with tableid "2" and stores the user rows locally only when the server reports state
 * "true".
 */
package com.pelreren.pelreren.YiBuTask;

import android.os.AsyncTask;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.database.Db_XsOrderDao;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserQianKuanAsyncTask extends AsyncTask<String,Integer,String> {
    private Db_XsOrderDao db_xsOrderDao;
    private String comid,userid;

    private String douhao = "{qiyebao:douhao/}",xiahuaxian = "{qiyebao:xiahuaxian/}";



    public UserQianKuanAsyncTask(Db_XsOrderDao db_xsOrderDao,String comid,String userid){
        this.db_xsOrderDao = db_xsOrderDao;
        this.comid = comid;
        this.userid = userid;
    }

    @Override
    protected String doInBackground(String... strings) {

        // Only "1" runs the work; with no arguments strings[0] throws out of doInBackground.
        if(strings[0].equals("1")) {
            try {
                // If the sleep is interrupted, the stack trace is printed and the sync still runs.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            final ArrayList<Db_User> listyh = new ArrayList<>();

            // nostatistics+0 <> 1 is NULL for a NULL nostatistics, so those customers are left out
            // along with those set to 1. Users without counted customers get 0 for both totals
            // through the left join, and are returned only if their stored values are non-zero.
            String sql2 = "select a.*, ifnull(b.cYj,0) as money_yuejun_temp, ifnull(b.cYwqk,0) as money_balance_ywqk_temp from Db_User a " +
                        "left join " +
                            "(select ywyid, round(sum(ifnull(money_yuejun_android,0)),2) as cYj, round(sum(money_receivable),2) as cYwqk from Db_Kehu where nostatistics+0 <> 1 Group By ywyid) b " +
                    "on a.userid = b.ywyid where ifnull(a.money_yuejun_android,0)+0 <> ifnull(b.cYj,0)+0 or ifnull(a.money_balance_ywqk_android,0)+0 <> ifnull(b.cYwqk,0)+0";

            List<Db_User> userlist = db_xsOrderDao.getUserBySql(new SimpleSQLiteQuery(sql2));
            String detail = "";
            Db_User db_user;
            for(int i = 0;i < userlist.size();i++){
                db_user = userlist.get(i);
                // The SQL already picks only users with a difference, so every returned row is
                // rewritten and sent without a further string comparison.
                String money_yuejun = Utils.getStringByFolat(db_user.getMoney_yuejun_temp()+"");
                db_user.setMoney_yuejun_android(money_yuejun);

                String moneyyw = Utils.getStringByFolat(db_user.getMoney_balance_ywqk_temp()+"");
                db_user.setMoney_balance_ywqk_android(moneyyw);

                // One record carries both columns for the user: the id, then name and value pairs,
                // all split by xiahuaxian, with douhao ending each record.
                detail = detail + db_user.getUserid() + xiahuaxian + "money_balance_ywqk_android" + xiahuaxian + moneyyw + xiahuaxian + "money_yuejun_android" + xiahuaxian + money_yuejun + douhao;
                listyh.add(db_user);
            }

            if(!TextUtil.isEmpty(detail) && listyh.size() != 0){
                // Drops the trailing douhao so the payload ends with a value.
                SaveUpDateSellInfo(detail.substring(0,detail.length() - douhao.length()),listyh);
            }

        }
        return null;
    }

    private void SaveUpDateSellInfo(String detail, final ArrayList<Db_User> listyh){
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
                    db_xsOrderDao.insertUser(listyh);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });

    }



}
