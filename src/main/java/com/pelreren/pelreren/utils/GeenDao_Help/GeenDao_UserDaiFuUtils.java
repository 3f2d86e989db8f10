/*
 * Provides greenDAO access to the GeenDao_User_DaiFu table: batch upserts and deletes inside
 * transactions, lookups by key or by lists of ids, a count, an emptiness check, and cursor queries
 * that read single columns. The constructor takes the DaoManager from getInstance() and
 * initialises it with the context, and all methods use the session it returns. The id-list methods
 * paste the caller's comma-separated string straight into an IN clause, so callers pass text such
 * as "3,7,9". Many methods catch exceptions and print them, then return false, an empty string,
 * zero, null or an empty list.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_User_DaiFu;
import com.pelreren.pelreren.geendao.GeenDao_User_DaiFuDao;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_UserDaiFuUtils {
    private static final String TAG = "GeenDao_UserDaiFuUtils";
    private DaoManager mManager;

    public GeenDao_UserDaiFuUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }


    /**
     * 在事务中插入或替换多条数据
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_User_DaiFu> geenDao_user_daiFus) {
        boolean flag = false;
        try {
            // runInTx runs all upserts in one transaction, so an exception rolls back the whole
            // batch and flag stays false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_User_DaiFu geenDao_user_daiFu : geenDao_user_daiFus) {
                        mManager.getDaoSession().insertOrReplace(geenDao_user_daiFu);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 删除所有
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(GeenDao_User_DaiFu.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据ids删除
     */
    public void deleteByIds(String Ids) {
        try {
            // The entities are loaded first because session.delete takes entity objects. For Ids
            // "3,7" the clause is "Where id in (3,7)", and all deletes then run in one
            // transaction.
            final List<GeenDao_User_DaiFu> list = queryMeiziByNativeSql("Where id in (" + Ids + ")", new String[]{});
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
     * 重置表
     */
    public void dropTable() {
        GeenDao_User_DaiFuDao geenDao_user_daiFuDao = mManager.getDaoSession().getGeenDao_User_DaiFuDao();
        geenDao_user_daiFuDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        geenDao_user_daiFuDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }



    /**
     * 根据id查询
     */
    public GeenDao_User_DaiFu queryMeiziById(long id) {
        return mManager.getDaoSession().load(GeenDao_User_DaiFu.class, id);
    }

    /**
     * 根据ids查询
     */
    public ArrayList<GeenDao_User_DaiFu> queryMeiziByIds(String ids) {
        List<GeenDao_User_DaiFu> geenDao_user_daiFuList = new ArrayList<>();
        try {
            // For ids "3,7" this yields "WHERE ID IN (3,7)". If the query throws, the empty list
            // created above is returned.
            String sql = "WHERE ID IN (" + ids + ")";
            geenDao_user_daiFuList = queryMeiziByNativeSql(sql, new String[]{});
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_User_DaiFu>) geenDao_user_daiFuList;
    }


    /**
     * 使用原生sql条件查询
     */
    public List<GeenDao_User_DaiFu> queryMeiziByNativeSql(String sql, String[] conditions) {
        return mManager.getDaoSession().queryRaw(GeenDao_User_DaiFu.class, sql, conditions);
    }


    /**
     * 使用queryBuilder进行查询
     */
    public List<GeenDao_User_DaiFu> queryMeiziByQueryBuilder(long id) {
        return mManager.getDaoSession().queryBuilder(GeenDao_User_DaiFu.class)
                .where(GeenDao_User_DaiFuDao.Properties.Id.eq(id)).list();
    }

    public void deleteUpdatetimeById(long id) {
        GeenDao_User_DaiFu geenDao_user_daiFu = queryMeiziById(id);
        if (geenDao_user_daiFu == null) {
            return;
        }
        // Unlike the time table's version, this stores the text "0" rather than an empty string,
        // and it leaves other fields unchanged.
        geenDao_user_daiFu.setUpdatetime("0");

        mManager.getDaoSession().update(geenDao_user_daiFu);
    }

    public boolean panDuan() {
        // At most one row is fetched, so the check costs the same however large the table is. The
        // method returns true when the table has no rows.
        List<GeenDao_User_DaiFu> list = mManager.getDaoSession().queryBuilder(GeenDao_User_DaiFu.class).limit(1).list();
        return list == null || list.size() == 0 ? true : false;
    }

    public String find_LeiBieByFahuoYuanId(String id) {
        String temp = "";
        try {
            // Both the column and the argument are wrapped in commas, so id "5" matches ",4,5,6,"
            // but not ",15,". GROUP_CONCAT joins the ids of all matching rows into one
            // comma-separated value, and with no match the single result row holds NULL.
            String sql = "select GROUP_CONCAT(id) from GeenDao_User_DaiFu where ','||guishu_fhy_disable||',' like '%,' || ? || ',%';";
            // The cursor is closed only when no exception is thrown before close.
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(id)});
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                temp = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return temp;
    }

    public String find_LeiBieById(String id) {
        String temp = "";
        try {
            // Reads the name of the row with this id, and returns "" when there is no such row or
            // the query fails.
            String sql = "select name from GeenDao_User_DaiFu where id = ?";
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(id)});
            if (cursor.getCount() != 0 && cursor.moveToFirst()) {
                temp = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return temp;
    }

    public ArrayList<GeenDao_User_DaiFu> findLeiByIds(String ids) {
        List<GeenDao_User_DaiFu> daiFuList = new ArrayList<>();
        try {
            String sql = "WHERE ID IN (" + ids + ") " ;
            // This builds the same IN clause as queryMeiziByIds, but it calls queryRaw directly
            // with no placeholder arguments.
            daiFuList = mManager.getDaoSession().queryRaw(GeenDao_User_DaiFu.class, sql);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_User_DaiFu>) daiFuList;
    }

    public long queryCount() {
        long count = 0;
        try {
            // count() runs a COUNT query rather than loading rows, and it returns 0 if that query
            // fails.
            count = mManager.getDaoSession().queryBuilder(GeenDao_User_DaiFu.class).count();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return count;
    }

    /**
     * 查询员工月表
     */
    public GeenDao_User_DaiFu getYongHuYueBiaoByIdAndMonth(String userid, String _nianyue) {
        // Only rows whose fmonth equals _nianyue match. The first match is
        // returned, and null when there is none or on error.
        String sql = "WHERE userid = ? and fmonth = ?";
        try {
            // String.valueOf turns a null userid or month into the text "null", so that text is
            // bound instead of SQL NULL.
            List<GeenDao_User_DaiFu> daiFuList = queryMeiziByNativeSql(sql, new String[]{String.valueOf(userid), String.valueOf(_nianyue)});
            return (daiFuList == null || daiFuList.size() == 0) ? null : daiFuList.get(0);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return null;
    }
}
