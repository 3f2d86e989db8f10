/*
 * Reads and writes the GeenDao_Logistics_Monthdzd table through the greenDAO session of the shared
 * DaoManager, initialised by the constructor. Inserts and id-list deletes each run as one
 * transaction, and dropTable rebuilds the table empty. Id-list strings are parsed by splitIds and
 * bound through placeholders, so queryMeiziByNativeSql receives only ? markers and separate
 * values.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_Logistics_Monthdzd;
import com.pelreren.pelreren.geendao.GeenDao_Logistics_MonthdzdDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_Logisitics_DzdUtils {

    /**
     * Assigned in the constructor and used by every method to reach the DaoSession.
     */
    private DaoManager mManager;

    private static final String TAG = "GeenDao_Logisitics_DzdUtils";

    /**
     * 构造方法，调用初始化方法
     */
    public GeenDao_Logisitics_DzdUtils(Context context) {
        // getDaoSession relies on init having run, so the constructor calls it right after
        // getInstance.
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 功能描述：插入多条数据，在事务中操作
     *
     * @param geenDao_logistics_monthdzds 要插入的数据
     * @return 成功返回true
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_Logistics_Monthdzd> geenDao_logistics_monthdzds) {
        boolean flag = false;
        try {
            // One transaction covers the whole loop; if any write throws, nothing from this call
            // is kept and false is returned.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_Logistics_Monthdzd meizi : geenDao_logistics_monthdzds) {
                        // An existing primary key is overwritten rather than rejected.
                        mManager.getDaoSession().insertOrReplace(meizi);
                    }
                }
            });
            flag = true;
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 功能描述：删除所有的数据
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(GeenDao_Logistics_Monthdzd.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 根据ids批量删除记录
     *
     * @param ids 字符串，格式：1,2,3
     */
    public void deleteByIds(String ids) {
        try {
            // For ids "7, 8", splitIds gives {"7","8"} and placeholders(2) gives "?,?", yielding
            // Where id in (?,?) with both values bound.
            String[] args = splitIds(ids);
            final List<GeenDao_Logistics_Monthdzd> list = queryMeiziByNativeSql("Where id in (" + placeholders(args.length) + ")", args);
            //在事务里面删除（多条数据的操作）
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // Deletes only the rows that were found; unknown ids are skipped, and errors
                    // are printed rather than reported to the caller.
                    for (int i = 0; i < list.size(); i++) {
                        //按照id删除
                        mManager.getDaoSession().delete(list.get(i));
                    }
                }
            });
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }

    /**
     * 删除表后重新建表
     */
    public void dropTable() {
        mManager.getDaoSession().getGeenDao_Logistics_MonthdzdDao();
        // The drop passes when the table is absent, and the create has no existence check, so the
        // result is an empty table with the current schema.
        GeenDao_Logistics_MonthdzdDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        mManager.getDaoSession().getGeenDao_Logistics_MonthdzdDao();
        GeenDao_Logistics_MonthdzdDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }

    /**
     * 根据主键id查询记录
     */
    public GeenDao_Logistics_Monthdzd queryMeiziById(long Id) {
        // Gives null when no row has this primary key.
        return mManager.getDaoSession().load(GeenDao_Logistics_Monthdzd.class, Id);
    }

    /**
     * 使用native sql进行查询操作
     */
    public List<GeenDao_Logistics_Monthdzd> queryMeiziByNativeSql(String sql, String[] conditions) {
        // sql is placed after the entity's SELECT and must start with a clause such as WHERE;
        // conditions fill the ? marks in order.
        return mManager.getDaoSession().queryRaw(GeenDao_Logistics_Monthdzd.class, sql, conditions);
    }

    /**
     * 使用queryBuilder进行查询
     */
    public List<GeenDao_Logistics_Monthdzd> queryMeiziByQueryBuilder(long id) {
        QueryBuilder<GeenDao_Logistics_Monthdzd> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_Logistics_Monthdzd.class);
        return queryBuilder.where(GeenDao_Logistics_MonthdzdDao.Properties.Id.eq(id)).list();
    }


    public GeenDao_Logistics_Monthdzd getWuLiuYueBiaoByMoneh(String shixian, String fMonth) {

        return  null;
    }

    private static String[] splitIds(String ids) {
        // Trailing empty pieces are dropped by split; each piece is trimmed and stripped of one
        // pair of enclosing single quotes.
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            if (part.length() >= 2 && part.startsWith("'") && part.endsWith("'")) {
                part = part.substring(1, part.length() - 1);
            }
            parts[i] = part;
        }
        return parts;
    }

    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        // count 3 produces "?,?,?".
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }
}
