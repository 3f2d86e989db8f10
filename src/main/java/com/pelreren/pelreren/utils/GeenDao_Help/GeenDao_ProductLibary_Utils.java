/*
 * Stores GeenDao_ProductLibary rows in a local greenDAO table and looks them up by key, by raw
 * WHERE clause, or by product id and month. All access goes through the DaoManager set up in the
 * constructor. Batch inserts and batch deletes each run in one transaction. Comma-separated id
 * strings are converted into bound "?" arguments before they are used in raw SQL.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_ProductLibary;
import com.pelreren.pelreren.geendao.GeenDao_ProductLibaryDao;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_ProductLibary_Utils {

    private static final String TAG = "GeenDao_ProductLibary_Utils";
    private DaoManager mManager;

    /**
     * Init is called here, so the methods below can use the DaoSession at once.
     */
    public GeenDao_ProductLibary_Utils(Context context) {
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    public boolean insertMultMeizi(final ArrayList<GeenDao_ProductLibary> geenDao_productLibarys) {
        try {
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_ProductLibary ProductLibary : geenDao_productLibarys) {
                        // Every row is inserted or replaced outright, whatever is stored under its
                        // key. Any exception rolls back the whole batch, and the method then
                        // returns false.
                        mManager.getDaoSession().insertOrReplace(ProductLibary);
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
            mManager.getDaoSession().deleteAll(GeenDao_ProductLibary.class);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public void deleteByIds(String ids) {
        try {
            String[] idArgs = splitIds(ids);
            // For "'5',6" this queries "Where id in (?,?)" with ["5","6"]. The loaded rows are
            // deleted together in one transaction, and errors are only printed.
            final List<GeenDao_ProductLibary> list = queryMeiziByNativeSql("Where id in (" + placeholders(idArgs.length) + ")", idArgs);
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
     * Drops the table if it exists and then creates it again. Unlike the other delete methods, it
     * has no catch, so exceptions reach the caller.
     */
    public void dropTable() {
        GeenDao_ProductLibaryDao expressProvince = mManager.getDaoSession().getGeenDao_ProductLibaryDao();
        expressProvince.dropTable(mManager.getDaoSession().getDatabase(), true);
        expressProvince = mManager.getDaoSession().getGeenDao_ProductLibaryDao();
        expressProvince.createTable(mManager.getDaoSession().getDatabase(), false);
    }

    /**
     * 加载某个条目
     *
     * @param id
     */
    public GeenDao_ProductLibary queryMeiziById(long id) {
        return mManager.getDaoSession().load(GeenDao_ProductLibary.class, id);
    }

    /**
     * 根据sql语句查询数据
     *
     * @param where
     * @param selectionArgs
     */
    public List<GeenDao_ProductLibary> queryMeiziByNativeSql(String where, String[] selectionArgs) {
        return mManager.getDaoSession().queryRaw(GeenDao_ProductLibary.class, where, selectionArgs);
    }

    /**
     * 根据queryBuilder方式查询数据
     *
     * @param id
     */
    public List<GeenDao_ProductLibary> queryMeiziByQueryBuilder(long id) {
        List<GeenDao_ProductLibary> list = mManager.getDaoSession().queryBuilder(GeenDao_ProductLibary.class)
                .where(GeenDao_ProductLibaryDao.Properties.Id.eq(id))
                .list();
        return list;
    }

    /**
     * 根据产品id和月份获取数据
     */
    public GeenDao_ProductLibary getProductYueBiaoByMoneh(String productid, String fmonth) {
        GeenDao_ProductLibary productLibary = null;
        try {
            // Both conditions must match. unique() gives null when nothing matches and throws when
            // more than one row matches. That exception is caught here, so the caller gets null in
            // either case.
            productLibary = mManager.getDaoSession().queryBuilder(GeenDao_ProductLibary.class).where(
                    GeenDao_ProductLibaryDao.Properties.Productid.eq(productid), GeenDao_ProductLibaryDao.Properties.Fmonth.eq(fmonth))
                    .unique();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return productLibary;
    }

    private static String[] splitIds(String ids) {
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i].trim();
            // Removes one pair of surrounding single quotes after trimming, so " '8' " becomes
            // "8".
            if (part.length() >= 2 && part.startsWith("'") && part.endsWith("'")) {
                part = part.substring(1, part.length() - 1);
            }
            parts[i] = part;
        }
        return parts;
    }

    /**
     * Returns "?" joined by commas, one per argument, so a count of 2 gives "?,?".
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }


}
