/*
 * Keeps a local greenDAO table of GeenDao_LogisticsInfoShuoMing rows in step with incoming data
 * and serves paged or filtered reads from it. Every method goes through the DaoManager set up in
 * the constructor and reaches the database through its DaoSession. Batch writes and batch deletes
 * each run inside one transaction, so a failure part way rolls the whole batch back.
 * Comma-separated id strings are turned into bound "?" arguments by splitIds and placeholders
 * before they reach raw SQL, so the ids are never pasted into the query text.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfoShuoMing;
import com.pelreren.pelreren.geendao.GeenDao_LogisticsInfoShuoMingDao;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_LogisticsShuoMingUtils {

    private static final String TAG = "GeenDao_LogisticsShuoMingUtils";
    private DaoManager mManager;

    /**
     * Init runs here, so every method can call getDaoSession without further setup.
     */
    public GeenDao_LogisticsShuoMingUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }


    /**
     * 删除表并重新建表
     */
    public boolean dropTable() {
        try {
            // Drops the table if it exists and then creates it again from the generated schema.
            // Any failure is reported as false rather than thrown.
            GeenDao_LogisticsInfoShuoMingDao expressProvince = mManager.getDaoSession().getGeenDao_LogisticsInfoShuoMingDao();
            expressProvince.dropTable(mManager.getDaoSession().getDatabase(), true);
            expressProvince = mManager.getDaoSession().getGeenDao_LogisticsInfoShuoMingDao();
            expressProvince.createTable(mManager.getDaoSession().getDatabase(), false);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 在一个事务中插入多条数据，已存在的条目只有更新时间更新时才替换
     *
     * @param geenDao_logisticsInfoShuoMings
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_LogisticsInfoShuoMing> geenDao_logisticsInfoShuoMings) {
        try {
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_LogisticsInfoShuoMing geenDao_logisticsInfoShuoMing : geenDao_logisticsInfoShuoMings) {
                        // The id is stored as a string, so it is parsed to a long key here. A
                        // non-numeric id or updatetime throws, which rolls back the transaction
                        // and makes the method return false.
                        GeenDao_LogisticsInfoShuoMing geenDao_LogisticsInfoShuoMingTest = queryMeiziById(Long.parseLong(geenDao_logisticsInfoShuoMing.getId()));
                        if (geenDao_LogisticsInfoShuoMingTest == null) {
                            mManager.getDaoSession().insertOrReplace(geenDao_logisticsInfoShuoMing);
                        } else if (Long.parseLong(geenDao_LogisticsInfoShuoMingTest.getUpdatetime()) < Long.parseLong(geenDao_logisticsInfoShuoMing.getUpdatetime())) {
                            mManager.getDaoSession().insertOrReplace(geenDao_logisticsInfoShuoMing);
                        }
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @return 删除成功或失败
     */
    public boolean deleteAll() {
        try {
            mManager.getDaoSession().deleteAll(GeenDao_LogisticsInfoShuoMing.class);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void deleteByIds(String ids) {
        try {
            String[] idArgs = splitIds(ids);
            // For an input such as "'3', 7", splitIds gives ["3","7"] and the clause becomes
            // "Where id in (?,?)". The matching rows are loaded first and then deleted inside one
            // transaction.
            final List<GeenDao_LogisticsInfoShuoMing> list = queryMeiziByNativeSql("Where id in (" + placeholders(idArgs.length) + ")", idArgs);
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < list.size(); i++) {
                        mManager.getDaoSession().delete(list.get(i));
                    }

                }
            });
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 加载某个条目
     *
     * @param id
     */
    public GeenDao_LogisticsInfoShuoMing queryMeiziById(long id) {
        return mManager.getDaoSession().load(GeenDao_LogisticsInfoShuoMing.class, id);
    }

    /**
     * 根据sql语句查询数据
     *
     * @param where
     * @param selectionArgs
     */
    public List<GeenDao_LogisticsInfoShuoMing> queryMeiziByNativeSql(String where, String[] selectionArgs) {
        return mManager.getDaoSession().queryRaw(GeenDao_LogisticsInfoShuoMing.class, where, selectionArgs);
    }

    /**
     * 根据queryBuilder方式查询数据
     *
     * @param id
     */
    public List<GeenDao_LogisticsInfoShuoMing> queryMeiziByQueryBuilder(long id) {
        List<GeenDao_LogisticsInfoShuoMing> list = mManager.getDaoSession().queryBuilder(GeenDao_LogisticsInfoShuoMing.class)
                .where(GeenDao_LogisticsInfoShuoMingDao.Properties.Id.eq(id))
                .list();
        return list;
    }


    /**
     * 删除某个条目
     *
     * @param id
     */
    public void deleteById(long id) {
        GeenDao_LogisticsInfoShuoMing geenDao_logisticsInfoShuoMing = queryMeiziById(id);
        if (geenDao_logisticsInfoShuoMing == null) {
            return;
        }
        mManager.getDaoSession().delete(geenDao_logisticsInfoShuoMing);
    }

    /**
     * Returns true when the table has no rows. The limit of 1 means the check reads at most one
     * row.
     */
    public boolean panDuan() {
        List<GeenDao_LogisticsInfoShuoMing> list = mManager.getDaoSession().queryBuilder(GeenDao_LogisticsInfoShuoMing.class)
                .limit(1)
                .list();
        if (list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }


    public long queryCount() {
        long number = 0;
        try {
            // If the count fails, it prints the error and returns 0, so 0 can mean either an empty
            // table or an error.
            number = mManager.getDaoSession().queryBuilder(GeenDao_LogisticsInfoShuoMing.class).count();
            return number;
        } catch (Exception e) {
            System.out.println(e.toString());
            return number;
        }
    }


    public ArrayList<GeenDao_LogisticsInfoShuoMing> getListByDataToArrayList(int page, String id) {

        String sqlTiaoZhao = "";
        String[] args = new String[0];
        // With an empty id there is no WHERE clause, so every row is paged.
        if (!Utils.isEmpty(id)) {
            args = splitIds(id);
            sqlTiaoZhao = "WHERE logisticsid in (" + placeholders(args.length) + ")";
        }

        // "+0" makes SQLite sort the price column as a number. Pages are 15 rows and start at 1:
        // page 1 gives "LIMIT 0,15" and page 3 gives "LIMIT 30,15".
        String sql = "" + sqlTiaoZhao + " order by money_balance_agencyprice+0 DESC LIMIT " + ((page - 1) * 15) + ",15";
        List<GeenDao_LogisticsInfoShuoMing> list = new ArrayList<GeenDao_LogisticsInfoShuoMing>();
        try {
            // If the query fails, the empty list created above is returned.
            list = queryMeiziByNativeSql(sql, args);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_LogisticsInfoShuoMing>) list;
    }


    public ArrayList<GeenDao_LogisticsInfoShuoMing> getLogisticsInfoByData(String id) {

        String sqlTiaoZhao = "";
        String[] args = new String[0];
        if (!Utils.isEmpty(id)) {
            args = splitIds(id);
            sqlTiaoZhao = "WHERE logisticsid in (" + placeholders(args.length) + ")";
        }

        // The SQL holds only the WHERE clause, or nothing, so an empty id returns the whole table
        // unsorted.
        String sql = "" + sqlTiaoZhao + "";
        List<GeenDao_LogisticsInfoShuoMing> list = new ArrayList<GeenDao_LogisticsInfoShuoMing>();
        try {
            list = queryMeiziByNativeSql(sql, args);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_LogisticsInfoShuoMing>) list;
    }

    private static String[] splitIds(String ids) {
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            // Strips one pair of surrounding single quotes, so "'12'" becomes "12". A lone "'" is
            // kept as it is because it is shorter than 2.
            if (part.length() >= 2 && part.startsWith("'") && part.endsWith("'")) {
                part = part.substring(1, part.length() - 1);
            }
            parts[i] = part;
        }
        return parts;
    }

    /**
     * Builds one "?" per argument, so a count of 3 gives "?,?,?" and a count of 0 gives an empty
     * string.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }
}
