/*
 * Reads and writes GeenDao_BankLiuShui rows through greenDAO. Besides batch insert, deletion,
 * table reset, lookups and a count, it offers five month-bounded listings. Each listing turns a
 * start and end month into a full-day timestamp range via Utils. It then builds a raw WHERE
 * clause, newest createdate first, 15 rows per page, and runs it through queryMeiziByNativeSql. A
 * failing query yields an empty list, while a malformed month string throws before the query; all
 * access goes through the DaoManager set up in the constructor.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankLiuShui;
import com.pelreren.pelreren.geendao.GeenDao_BankLiuShuiDao;
import com.pelreren.pelreren.utils.Utils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_BankLiuShuiUtils {
    private static final String TAG = "GeenDao_BankLiuShuiUtils";
    private DaoManager mManager;

    /**
     * Each instance takes the shared manager from DaoManager.getInstance() and calls init with the
     * given context before any query can run.
     */
    public GeenDao_BankLiuShuiUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 在一个事务中批量插入或替换数据
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_BankLiuShui> logisticsOrders) {
        boolean flag = false;
        try {
            // runInTx commits only if the loop finishes; an exception from any row leaves the
            // transaction uncommitted, so none of the batch is kept and false is returned.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_BankLiuShui help : logisticsOrders) {
                        // insertOrReplace overwrites a row with the same key, so resending
                        // existing rows updates them.
                        mManager.getDaoSession().insertOrReplace(help);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 删除所有数据
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(GeenDao_BankLiuShui.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 清空选中数据
     */
    public void deleteByIds(String ids) {
        try {
            // ids is pasted verbatim as a comma-separated list, e.g. "3,7" gives "Where id in
            // (3,7)"; rows are loaded first and then deleted one by one in a single transaction.
            final List<GeenDao_BankLiuShui> geenDaoBeanList = queryMeiziByNativeSql("Where id in (" + ids + ")", new String[0]);
            mManager.getDaoSession().runInTx(new Runnable() {

                @Override
                public void run() {
                    for (int i = 0; i < geenDaoBeanList.size(); i++) {
                        mManager.getDaoSession().delete(geenDaoBeanList.get(i));
                    }
                }
            });

        } catch (Exception e) {
            System.out.println(e.toString());
            // A failure is rethrown wrapped in a RuntimeException, unlike deleteAll, which reports
            // it by returning false.
            throw new RuntimeException(e);
        }
    }

    /**
     * 删除表，并且重新建立
     */
    public void dropTable() {
        mManager.getDaoSession().getGeenDao_BankLiuShuiDao();
        // true lets the drop pass when the table is absent; the create passes false, so it expects
        // the table to be gone, and every existing row is lost.
        GeenDao_BankLiuShuiDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        mManager.getDaoSession().getGeenDao_BankLiuShuiDao();
        GeenDao_BankLiuShuiDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }


    /**
     * 根据Id查询
     */
    public GeenDao_BankLiuShui queryMeiziById(long key) {
        // load returns null when no row has this key.
        return mManager.getDaoSession().load(GeenDao_BankLiuShui.class, key);
    }

    /**
     * 通过原生sql语句查询
     *
     * @param where 条件语句
     */
    public List<GeenDao_BankLiuShui> queryMeiziByNativeSql(String where, String[] selectionArgs) {
        // queryRaw prepends the entity's SELECT ... FROM, so where must start with the WHERE
        // keyword; each ? binds to selectionArgs in order.
        return mManager.getDaoSession().queryRaw(GeenDao_BankLiuShui.class, where, selectionArgs);
    }

    /**
     * 根据Id查询
     */
    public List<GeenDao_BankLiuShui> queryMeiziByQueryBuilder(long id) {
        QueryBuilder<GeenDao_BankLiuShui> builder = mManager.getDaoSession().queryBuilder(GeenDao_BankLiuShui.class);
        return builder.where(GeenDao_BankLiuShuiDao.Properties.Id.eq(id)).list();
    }

    /**
     * 获取数据总数
     */
    public long queryCount() {
        long count = 0;
        try {
            // On failure the count falls back to 0, so an error looks the same as an empty table.
            count = mManager.getDaoSession().queryBuilder(GeenDao_BankLiuShui.class).count();
        } catch (Exception e) {
            System.out.println(e.toString());
            count = 0;
        }
        return count;
    }

    /**
     * 按客户id分页查询流水（每页15条）
     */

    public ArrayList<GeenDao_BankLiuShui> findLiuShuiByClientID(String client_id, String startMonth, String endMonth, int page) {
        // Returned unchanged if the query throws, so an error looks like an empty page.
        List<GeenDao_BankLiuShui> list = new ArrayList<GeenDao_BankLiuShui>();
        // Each month string is split on "-", and its first two parts are parsed as year and month;
        // parseInt runs outside the try, so a malformed month throws to the caller.
        String[] time1 = Utils.strToArray(startMonth, "-");
        String[] time2 = Utils.strToArray(endMonth, "-");
        // The range runs from the first day of the start month to the last day of the end month;
        // adding 00:00:00 and 23:59:59 below makes the inclusive BETWEEN take in every time on
        // both boundary days.
        String leftTime = Utils.getFirstDayOfMonth(Integer.parseInt(time1[0]), Integer.parseInt(time1[1]));
        String rightTime = Utils.getLastDayOfMonth(Integer.parseInt(time2[0]), Integer.parseInt(time2[1]));
        // Wrapping directionid and the id in commas matches the id only as a whole element of a
        // comma-separated list: for directionid "5,12,30", id 12 matches ",5,12,30," while id 1
        // does not, since ",1," never occurs. The offset is (page - 1) * 15, so page 1 starts at
        // row 0 and page 3 at row 30.
        String sql = "where ',' || directionid || ',' like '%,' || ? || ',%' and directiontype='2' and createdate between ? and ?  order by createdate desc limit " + (page - 1) * 15 + ",15";
        try {
            list = queryMeiziByNativeSql(sql, new String[]{client_id, leftTime + " 00:00:00", rightTime + " 23:59:59"});
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_BankLiuShui>) list;
    }

    /**
     * 按用户id分页查询金额为负的流水（每页15条）
     */

    public ArrayList<GeenDao_BankLiuShui> findLiuShuiByUseridChuNa(String cur_userid, String startMonth, String endMonth, int page) {
        List<GeenDao_BankLiuShui> list = new ArrayList<GeenDao_BankLiuShui>();
        String[] time1 = Utils.strToArray(startMonth, "-");
        String[] time2 = Utils.strToArray(endMonth, "-");
        String leftTime = Utils.getFirstDayOfMonth(Integer.parseInt(time1[0]), Integer.parseInt(time1[1]));
        String rightTime = Utils.getLastDayOfMonth(Integer.parseInt(time2[0]), Integer.parseInt(time2[1]));
        // Same list match as findLiuShuiByClientID, but for directiontype '1'; money+0 makes
        // SQLite compare money as a number even if it is stored as text, and this listing keeps
        // only values below zero.
        String sql = "where ',' || directionid || ',' like '%,' || ? || ',%' and directiontype='1' and money+0 <0 and createdate between ? and ?  order by createdate desc limit " + (page - 1) * 15 + ",15";
        try {
            list = queryMeiziByNativeSql(sql, new String[]{cur_userid, leftTime + " 00:00:00", rightTime + " 23:59:59"});
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_BankLiuShui>) list;
    }

    /**
     * 按业务员id分页查询金额为正的流水（每页15条）
     */

    public ArrayList<GeenDao_BankLiuShui> findLiuShuiByYwyId(String user_id, String startMonth, String endMonth, int page) {
        List<GeenDao_BankLiuShui> list = new ArrayList<GeenDao_BankLiuShui>();
        String[] time1 = Utils.strToArray(startMonth, "-");
        String[] time2 = Utils.strToArray(endMonth, "-");
        String leftTime = Utils.getFirstDayOfMonth(Integer.parseInt(time1[0]), Integer.parseInt(time1[1]));
        String rightTime = Utils.getLastDayOfMonth(Integer.parseInt(time2[0]), Integer.parseInt(time2[1]));
        // Differs from findLiuShuiByUseridChuNa only in keeping money above zero, so a row with
        // zero money appears in neither listing.
        String sql = "where ',' || directionid || ',' like '%,' || ? || ',%' and directiontype='1' and money+0 > 0 and createdate between ? and ?  order by createdate desc limit " + (page - 1) * 15 + ",15";
        try {
            list = queryMeiziByNativeSql(sql, new String[]{user_id, leftTime + " 00:00:00", rightTime + " 23:59:59"});
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_BankLiuShui>) list;
    }

    /**
     * 物流公司
     */

    public ArrayList<GeenDao_BankLiuShui> findLiuShuiByWuLiuId(String wuliuID, String startMonth, String endMonth, int page) {
        List<GeenDao_BankLiuShui> list = new ArrayList<GeenDao_BankLiuShui>();
        String[] time1 = Utils.strToArray(startMonth, "-");
        String[] time2 = Utils.strToArray(endMonth, "-");
        String leftTime = Utils.getFirstDayOfMonth(Integer.parseInt(time1[0]), Integer.parseInt(time1[1]));
        String rightTime = Utils.getLastDayOfMonth(Integer.parseInt(time2[0]), Integer.parseInt(time2[1]));
        // Matches directionid exactly rather than as a list element, with directiontype '5' and
        // positive money.
        String sql = "where directionid = ? and directiontype='5' and money+0 > 0 and createdate between ? and ?  order by createdate desc limit " + (page - 1) * 15 + ",15";
        try {
            list = queryMeiziByNativeSql(sql, new String[]{wuliuID, leftTime + " 00:00:00", rightTime + " 23:59:59"});
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_BankLiuShui>) list;
    }

    /**
     * 银行卡
     */

    public ArrayList<GeenDao_BankLiuShui> findLiuShuiByBankId(String bank_uuid, String startMonth, String endMonth, int page) {
        List<GeenDao_BankLiuShui> list = new ArrayList<GeenDao_BankLiuShui>();
        String[] time1 = Utils.strToArray(startMonth, "-");
        String[] time2 = Utils.strToArray(endMonth, "-");
        String leftTime = Utils.getFirstDayOfMonth(Integer.parseInt(time1[0]), Integer.parseInt(time1[1]));
        String rightTime = Utils.getLastDayOfMonth(Integer.parseInt(time2[0]), Integer.parseInt(time2[1]));
        // Filters on bankcardid and the date range only, with no direction or money condition.
        String sql = "where bankcardid = ? and createdate between ? and ?  order by createdate desc limit " + (page - 1) * 15 + ",15";
        try {
            list = queryMeiziByNativeSql(sql, new String[]{bank_uuid, leftTime + " 00:00:00", rightTime + " 23:59:59"});
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_BankLiuShui>) list;
    }


}
