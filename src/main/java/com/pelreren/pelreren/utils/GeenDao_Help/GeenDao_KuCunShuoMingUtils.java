/*
 * Wraps greenDAO access to the GeenDao_KuCunShuoMing table through the DaoManager singleton, which
 * the constructor initialises with a Context. Batch saves keep whichever copy of a row has the
 * later numeric updatetime. Lookups filter by productid, columnnameid, n1, n2 and ishide. Id
 * strings go through splitIds and placeholders, so IN clauses bind each value as an argument. Many
 * methods print or swallow exceptions and return false, zero, an empty list or null instead of
 * throwing.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunShuoMing;
import com.pelreren.pelreren.geendao.GeenDao_KuCunShuoMingDao;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class GeenDao_KuCunShuoMingUtils {

    /**
     * Shared DaoManager through which every method gets its DaoSession.
     */
    private DaoManager mManager;
    private final static String TAG = "GeenDao_KuCunShuoMingUtils";

    public GeenDao_KuCunShuoMingUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * Comma-splits, trims each part, removes one pair of surrounding single quotes and drops empty
     * parts, e.g. "'7', 8," gives [7, 8]. Null gives an empty list.
     */
    private static List<String> splitIds(String ids) {
        List<String> values = new ArrayList<>();
        if (ids == null) {
            return values;
        }
        for (String part : ids.split(",")) {
            String value = part.trim();
            if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            if (value.length() > 0) {
                values.add(value);
            }
        }
        return values;
    }

    /**
     * Returns count comma-joined ? marks, e.g. 2 gives "?,?" and 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append('?');
        }
        return sb.toString();
    }

    /**
     * 完成对数据库中meizi更新添加
     */
    public boolean insertMultMeizi(final List<GeenDao_KuCunShuoMing> meiziList) {

        boolean flag = false;
        try {
            // Runs in one transaction, so a failure part way through commits no row and the method
            // returns false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // Logs a timestamp from Utils.getCurrentTime() before and after the loop.
                    LogUtils.e("\u5f00\u59cb\u5b58\u50a8:" + Utils.getCurrentTime());
                    for (GeenDao_KuCunShuoMing meizi : meiziList) {
                        // Looks up the stored row with the same id to decide whether the incoming
                        // one is newer.
                        GeenDao_KuCunShuoMing Entity_meizi = mManager.getDaoSession().load(GeenDao_KuCunShuoMing.class, meizi.getId());
                        // updatetime must parse as a long on both rows. A stored "100" with an
                        // incoming "150" is replaced, while an equal or smaller incoming value
                        // keeps the stored row. A non-numeric or null value throws and aborts the
                        // whole batch.
                        if (Entity_meizi != null) {
                            // 仅当新数据更新时间更晚时才覆盖
                            if(Long.parseLong(Entity_meizi.getUpdatetime())<Long.parseLong(meizi.getUpdatetime())){
                                mManager.getDaoSession().insertOrReplace(meizi);
                            }
                        } else {
                            // Rows not yet stored are inserted without any time check.
                            mManager.getDaoSession().insertOrReplace(meizi);
                        }
                    }
                    LogUtils.e("\u7ed3\u675f\u5b58\u50a8:" + Utils.getCurrentTime());
                }
            });

            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 修改一条记录
     *
     * @param meizi
     * @return
     */
    public boolean updateMeizi(GeenDao_KuCunShuoMing meizi) {
        boolean flag;
        try {
            // update writes an existing row by its key; any exception makes the method return
            // false.
            mManager.getDaoSession().update(meizi);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 删除一条记录
     *
     * @param meizi
     */
    public boolean deleteMeizi(GeenDao_KuCunShuoMing meizi) {

        boolean flag;
        try {
            //按照实体类删除
            mManager.getDaoSession().delete(meizi);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 删除所有记录
     */
    public boolean deleteAll() {

        boolean flag;
        try {
            //删除实体类所有
            mManager.getDaoSession().deleteAll(GeenDao_KuCunShuoMing.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    public void deleteByIds(String ids) {

        try {

            List<String> idValues = splitIds(ids);
            // Matches on the _id column with each id bound, then deletes the matched entities one
            // by one in a single transaction.
            final List<GeenDao_KuCunShuoMing> list = queryMeiziByNativeSql("Where _id in (" + placeholders(idValues.size()) + ")", idValues.toArray(new String[0]));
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
     * 查询所有记录
     */
    public List<GeenDao_KuCunShuoMing> queryAllMeizi() {
        return mManager.getDaoSession().loadAll(GeenDao_KuCunShuoMing.class);
    }

    // 删除并重建表
    public void dropTable() {

        GeenDao_KuCunShuoMingDao mDaoKuCunShuoMing = mManager.getDaoSession().getGeenDao_KuCunShuoMingDao();
        // Drops the table if present and recreates it empty, so every row is lost.
        GeenDao_KuCunShuoMingDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        mDaoKuCunShuoMing = mManager.getDaoSession().getGeenDao_KuCunShuoMingDao();
        GeenDao_KuCunShuoMingDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }

    public GeenDao_KuCunShuoMing queryMeiziById(long key) {
        // Loads by primary key and returns null when no row has that key.
        return mManager.getDaoSession().load(GeenDao_KuCunShuoMing.class, key);
    }

    /**
     * sql is the clause appended after greenDAO's generated SELECT over this table, and conditions
     * fill its ? marks in order.
     */
    public List<GeenDao_KuCunShuoMing> queryMeiziByNativeSql(String sql, String[] conditions) {
        return mManager.getDaoSession().queryRaw(GeenDao_KuCunShuoMing.class, sql, conditions);
    }

    public List<GeenDao_KuCunShuoMing> queryMeiziByQueryBuilder(long id) {
        QueryBuilder<GeenDao_KuCunShuoMing> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_KuCunShuoMing.class);
        return queryBuilder.where(GeenDao_KuCunShuoMingDao.Properties.Id.eq(id)).list();
    }

    public List<GeenDao_KuCunShuoMing> queryShuoMingByCidAndPid(String productid, String columnnameid) {

        List<GeenDao_KuCunShuoMing> list = new ArrayList<>();
        try {
            QueryBuilder<GeenDao_KuCunShuoMing> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_KuCunShuoMing.class);

            // Both productid and columnnameid must match. On error, the empty list created above
            // is returned.
            list = queryBuilder.where(queryBuilder.and(

                    GeenDao_KuCunShuoMingDao.Properties.Productid.eq(productid),
                    GeenDao_KuCunShuoMingDao.Properties.Columnnameid.eq(columnnameid))
            ).list();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return list;
    }

    public long queryCount() {

        long count = 0;
        try {
            count = mManager.getDaoSession().queryBuilder(GeenDao_KuCunShuoMing.class).count();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return count;
    }


    public ArrayList<GeenDao_KuCunShuoMing> findShuoMingByProductids(String ids) {

        List<GeenDao_KuCunShuoMing> list = new ArrayList<>();
        try {

            // When Utils.isEmpty(ids) is true, no query runs and an empty list is returned.
            if (!Utils.isEmpty(ids)) {

                QueryBuilder<GeenDao_KuCunShuoMing> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_KuCunShuoMing.class);

                // Keeps rows whose productid is in the split list and whose n1 and n2 are both
                // non-null.
                list = queryBuilder.where(queryBuilder.and(

                        GeenDao_KuCunShuoMingDao.Properties.Productid.in(splitIds(ids)),
                        GeenDao_KuCunShuoMingDao.Properties.N1.isNotNull(),
                        GeenDao_KuCunShuoMingDao.Properties.N2.isNotNull())
                ).list();
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList) list;
    }

    public GeenDao_KuCunShuoMing checkIsHasShuoMing(String productId, String columnnameid, String n2) {

        // 未找到时返回空实体，查询出错时返回null
        String sql = "WHERE " +
                "productid" + " = ? AND " +
                "columnnameid" + " = ? AND " +
                "n2" + " = ? AND " +
                "ishide" + " = '0'";

        List<GeenDao_KuCunShuoMing> list = new ArrayList<>();
        GeenDao_KuCunShuoMing emptyRecord = new GeenDao_KuCunShuoMing();
        try {
            // Binds productId, columnnameid and n2 in the order of their ? marks. Only rows with
            // ishide '0' qualify, and when several match, the first is returned.
            list = mManager.getDaoSession().queryRaw(GeenDao_KuCunShuoMing.class, sql, productId, columnnameid, n2);
            if(list==null||list.size()==0){
                return emptyRecord;
            }else{
                return list.get(0);
            }

        } catch (Exception e) {
            System.out.println(e.toString());
        }

        return null;

    }
}
