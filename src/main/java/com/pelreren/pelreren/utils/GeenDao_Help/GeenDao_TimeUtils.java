/*
 * Wraps greenDAO session calls for GeenDao_Time rows: upsert, delete-all, table reset, lookups by
 * key, by raw where clause or by query builder, and blanking three fields of one row. The
 * constructor takes the DaoManager from getInstance() and calls init with the context, and every
 * method then goes through mManager.getDaoSession(). The upsert and delete-all methods print the
 * stack trace and return false when the session throws. The query and reset methods let exceptions
 * reach the caller.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.geendao.GeenDao_TimeDao;

import java.util.List;

public class GeenDao_TimeUtils {

    private static final String TAG = "GeenDao_TimeUtils";
    private DaoManager mManager;

    public GeenDao_TimeUtils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }


    /**
     * 插入或替换一条数据
     */
    public boolean insertMultMeizi(final GeenDao_Time geenDao_time) {
        boolean flag = false;
        try {
            // insertOrReplace overwrites any existing row with the same key, and flag becomes true
            // only when no exception is thrown.
            mManager.getDaoSession().insertOrReplace(geenDao_time);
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
            mManager.getDaoSession().deleteAll(GeenDao_Time.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    /**
     * 重置表
     */
    public void dropTable() {
        GeenDao_TimeDao geenDao_timeDao_rule = mManager.getDaoSession().getGeenDao_TimeDao();
        // Passing true drops the table only if it exists. Passing false to createTable omits IF
        // NOT EXISTS, so creation depends on the drop running first.
        geenDao_timeDao_rule.dropTable(mManager.getDaoSession().getDatabase(), true);
        geenDao_timeDao_rule.createTable(mManager.getDaoSession().getDatabase(), false);
    }



    /**
     * 根据id查询
     */
    public GeenDao_Time queryMeiziById(long id) {
        return mManager.getDaoSession().load(GeenDao_Time.class, id);
    }


    /**
     * 使用原生sql条件查询
     */
    public List<GeenDao_Time> queryMeiziByNativeSql(String sql, String[] conditions) {
        // greenDAO appends sql after its own SELECT of all columns, so it must begin with a clause
        // such as WHERE, and conditions fill its ? placeholders in order.
        return mManager.getDaoSession().queryRaw(GeenDao_Time.class, sql, conditions);
    }


    /**
     * 使用queryBuilder进行查询
     */
    public List<GeenDao_Time> queryMeiziByQueryBuilder(long id) {
        return mManager.getDaoSession().queryBuilder(GeenDao_Time.class)
                .where(GeenDao_TimeDao.Properties.Id.eq(id)).list();
    }

    public void deleteUpdatetimeById(long id) {
        GeenDao_Time meizi = queryMeiziById(id);
        // If no row has this id, nothing is written. Otherwise only the three fields are blanked
        // and update writes the whole entity back.
        if(null != meizi) {
            meizi.setTime_update("");
            meizi.setTime_out_duominuo("");
            meizi.setMax_id("");
            mManager.getDaoSession().update(meizi);
        }
    }
}
