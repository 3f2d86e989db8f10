/*
 * Wraps greenDAO session calls for GeenDao_BankInfo rows. It offers batch insert-or-replace, bulk
 * and id-list deletion, dropping and recreating the table, lookups by key, raw WHERE clause or
 * query builder, an emptiness check and a row count. Every method reaches the database through the
 * DaoManager set up in the constructor. Most methods catch exceptions and turn them into a false,
 * zero or empty result, but deleteByIds rethrows them.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_BankInfo;
import com.pelreren.pelreren.geendao.GeenDao_BankInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_BankInfoUtils {
    private static final String TAG = "GeenDao_BankInfoUtils";
    private DaoManager mManager;

    /**
     * Each instance takes the shared manager from DaoManager.getInstance() and calls init with the
     * given context before any query can run.
     */
    public GeenDao_BankInfoUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 在一个事务中批量插入或替换数据
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_BankInfo> bankInfos) {
        boolean flag = false;
        try {
            // runInTx commits only if the loop finishes; an exception from any row leaves the
            // transaction uncommitted, so none of the batch is kept and the method returns false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_BankInfo bankInfo : bankInfos) {
                        // insertOrReplace overwrites a row with the same key instead of failing,
                        // so sending rows that already exist updates them.
                        mManager.getDaoSession().insertOrReplace(bankInfo);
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
            mManager.getDaoSession().deleteAll(GeenDao_BankInfo.class);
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
            // (3,7)"; matching rows are loaded first so each can be deleted as an entity inside
            // one transaction.
            final List<GeenDao_BankInfo> geenDaoBeanList = queryMeiziByNativeSql("Where id in (" + ids + ")", new String[0]);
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
            // Unlike deleteAll, a failure here is rethrown wrapped in a RuntimeException rather
            // than reported through a return value.
            throw new RuntimeException(e);
        }
    }

    /**
     * 删除表，并且重新建立
     */
    public void dropTable() {
        mManager.getDaoSession().getGeenDao_BankInfoDao();
        // true lets the drop pass when the table is absent; the create passes false, so it expects
        // the table to be gone, and every existing row is lost.
        GeenDao_BankInfoDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        mManager.getDaoSession().getGeenDao_BankInfoDao();
        GeenDao_BankInfoDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }


    /**
     * 根据Id查询
     */
    public GeenDao_BankInfo queryMeiziById(long key) {
        // load returns null when no row has this key.
        return mManager.getDaoSession().load(GeenDao_BankInfo.class, key);
    }

    /**
     * 通过原生sql语句查询
     *
     * @param where 条件语句
     */
    public List<GeenDao_BankInfo> queryMeiziByNativeSql(String where, String[] selectionArgs) {
        // queryRaw prepends the entity's SELECT ... FROM, so where must start with the WHERE
        // keyword; each ? binds to selectionArgs in order.
        return mManager.getDaoSession().queryRaw(GeenDao_BankInfo.class, where, selectionArgs);
    }

    /**
     * 根据Id查询
     */
    public List<GeenDao_BankInfo> queryMeiziByQueryBuilder(long id) {
        QueryBuilder<GeenDao_BankInfo> builder = mManager.getDaoSession().queryBuilder(GeenDao_BankInfo.class);
        return builder.where(GeenDao_BankInfoDao.Properties.Id.eq(id)).list();
    }


    /**
     * 将指定Id数据的更新时间置为0
     */
    public void deleteUpdatetimeById(long id) {
        // Expects a row with this id to exist, since load returns null otherwise; "0" is stored as
        // text in updatetime.
        GeenDao_BankInfo geenDaoBean = queryMeiziById(id);
        geenDaoBean.setUpdatetime("0");
        mManager.getDaoSession().update(geenDaoBean);
    }

    /**
     * 判断数据库中是否有数据，无：true 有:false
     */
    public boolean panDuan() {
        QueryBuilder<GeenDao_BankInfo> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_BankInfo.class);
        // limit(1) fetches at most one row, enough to tell empty from non-empty: true means the
        // table has no rows.
        List<GeenDao_BankInfo> list = queryBuilder.limit(1).list();
        return list == null || list.size() == 0;
    }

    public ArrayList<GeenDao_BankInfo> queryAllDate() {
        ArrayList<GeenDao_BankInfo> list = (ArrayList<GeenDao_BankInfo>) mManager.getDaoSession().queryBuilder(GeenDao_BankInfo.class).list();
        return list;
    }

    /**
     * 获取数据总数
     */
    public long queryCount() {
        long count = 0;
        try {
            // On failure the count falls back to 0, so callers cannot tell an error from an empty
            // table.
            count = mManager.getDaoSession().queryBuilder(GeenDao_BankInfo.class).count();
        } catch (Exception e) {
            System.out.println(e.toString());
            count = 0;
        }
        return count;
    }

    public ArrayList<GeenDao_BankInfo> queryDataByIds(String ids) {
        // Same verbatim id-list clause as deleteByIds; if the query throws, the empty list created
        // below is returned.
        String where = "WHERE id in (" + ids + ")";
        List<GeenDao_BankInfo> list = new ArrayList<GeenDao_BankInfo>();
        try {
            list = queryMeiziByNativeSql(where, new String[0]);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_BankInfo>) list;
    }
}
