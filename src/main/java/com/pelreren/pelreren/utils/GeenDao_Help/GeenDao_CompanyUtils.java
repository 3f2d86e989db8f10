/*
 * Reads and writes the company table through the shared DaoManager's greenDAO session. Batch
 * inserts, multi-id deletes and single-field changes run inside session transactions. A
 * single-field change loads the row by id, sets the field and writes the row back with
 * insert-or-replace. The paged listing builds its raw WHERE and LIMIT clauses step by step, with
 * values bound through an argument list.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;
import com.pelreren.pelreren.geendao.GeenDao_CommpanyDao;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_CompanyUtils {

    private DaoManager mManager;

    private static final String TAG = "GeenDao_CompanyUtils";

    public GeenDao_CompanyUtils(Context context) {

        if (mManager == null) {
            mManager = DaoManager.getInstance();
            mManager.init(context);
        }

    }

    /**
     * Splits on commas, trims and drops blank items, and emits one "?" per kept value while
     * appending that value to args. For example, "2, 8" gives "?,?" and adds "2" and "8".
     */
    private static String bindList(String values, List<String> args) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            for (String value : values.split(",")) {
                String v = value.trim();
                if (v.length() == 0) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append('?');
                args.add(v);
            }
        }
        return sb.toString();
    }

    /**
     * 完成Meizi记录的插入。如果id已经存在，则覆盖
     *
     * @param GeenDao_Commpanies
     * @return
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_Commpany> GeenDao_Commpanies) {
        boolean flag = false;
        try {
            // All rows are written in one transaction, so a failure on any row keeps none of them
            // and returns false. Rows whose key already exists are replaced.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_Commpany GeenDao_CityInfo : GeenDao_Commpanies) {
                        mManager.getDaoSession().insertOrReplace(GeenDao_CityInfo);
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
     * 插入一条记录，表面里已经存在，则覆盖
     *
     * @param GeenDao_CityInfo
     */
    private void insertMultMeiziOne(final GeenDao_Commpany GeenDao_CityInfo) {
        // Throws to its caller on failure. Its callers invoke it inside runInTx, so an error there
        // keeps the change from being committed.
        mManager.getDaoSession().insertOrReplace(GeenDao_CityInfo);
    }

    /**
     * 清空表
     *
     * @return true清空成功  false 清空失败
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(GeenDao_Commpany.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 通过id来查询 记录
     *
     * @param id
     */
    public GeenDao_Commpany queryMeiziById(long id) {
        return mManager.getDaoSession().load(GeenDao_Commpany.class, id);
    }

    /**
     * 通过id来修改 记录
     *
     * @param GeenDao_Commpany
     */
    public void updateData(GeenDao_Commpany GeenDao_Commpany) {
        try {
            // update writes the entity's fields to the row with its key. Errors are printed and
            // not rethrown.
            mManager.getDaoSession().update(GeenDao_Commpany);
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 查询集合 By raw SQL
     *
     * @param where       带占位符的sql语句
     * @param whereArgs 占位符参数
     */
    public List<GeenDao_Commpany> queryMeiziByNativeSql(String where, String[] whereArgs) {
        return mManager.getDaoSession().queryRaw(GeenDao_Commpany.class, where, whereArgs);
    }

    /**
     * 查询集合 By Query Builder
     *
     * @param id
     */
    public List<GeenDao_Commpany> queryMeiziByQueryBuilder(long id) {
        return mManager.getDaoSession().queryBuilder(GeenDao_Commpany.class).where(GeenDao_CommpanyDao.Properties.Id.eq(id)).list();
    }


    /**
     * 根据状态查询列表，每页15条
     * active 状态，100 表示不限状态
     * page 页
     * companyName 公司名字
     *
     * @return
     */
    public ArrayList<GeenDao_Commpany> queryDataByActive(String active, int page, String companyName) {
        // page is 1-based and is shifted to 0-based here. active is used outside the try below, so
        // a null active throws to the caller.
        page = page - 1;
        List<GeenDao_Commpany> GeenDao_Commpanyes = new ArrayList<>();
        String sql = "";
        List<String> args = new ArrayList<>();

        if (!active.equals("100")) {
            sql += " WHERE active = ?";
            args.add(active);
        }

        //公司名字不为空
        if (!Utils.isEmpty(companyName)) {
            // The first filter added opens with WHERE and any later one joins with AND. The name
            // is wrapped in % so it matches anywhere in companyname.
            sql += (sql.length() == 0 ? " WHERE" : " AND") + " companyname LIKE ?";
            args.add("%" + companyName + "%");
        }

        // Each page holds 15 rows. For example, page 3 becomes offset 30, giving "LIMIT 30,15".
        sql += " LIMIT " + page * 15 + ",15";
        try {
            GeenDao_Commpanyes = mManager.getDaoSession().queryRaw(GeenDao_Commpany.class, sql, args.toArray(new String[0]));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_Commpany>) GeenDao_Commpanyes;
    }

    /**
     * 通过id删除 通过表的id
     *
     * @param id
     */
    public void deleteById(long id) {
        GeenDao_Commpany GeenDao_CityInfo = queryMeiziById(id);
        if (GeenDao_CityInfo != null) {
            mManager.getDaoSession().delete(GeenDao_CityInfo);
        }
    }

    /**
     * 通过id删除多个
     *
     * @param ids
     */
    public void deleteByIds(String ids) {
        try {
            List<String> args = new ArrayList<>();
            String placeholders = bindList(ids, args);
            // The rows are queried outside the transaction and deleted inside it. Any error is
            // printed and the method returns normally.
            final List<GeenDao_Commpany> list = queryMeiziByNativeSql("Where id in (" + placeholders + ")" + "", args.toArray(new String[0]));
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
     * 删除并重建表
     */
    public void dropTable() {
        // The drop ignores a missing table, and the create runs unguarded because the table was
        // just removed.
        GeenDao_CommpanyDao.dropTable(mManager.getDaoSession().getDatabase(), true);//删除表
        GeenDao_CommpanyDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }

    /**
     * 根据id修改状态
     */
    public void changActivite(final String id, final String active) {
        try {
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // A non-numeric id makes parseLong throw, and a missing row leaves model null.
                    // Either failure aborts the transaction before anything is written, and the
                    // exception is printed.
                    GeenDao_Commpany model = queryMeiziById(Long.parseLong(id));
                    model.setActive(active);
                    insertMultMeiziOne(model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 根据id修改等级
     */
    public void changLv(final String id, final String lv) {
        try {
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // Follows the same load, set, write-back pattern as the active change, with
                    // the same outcome when the id fails to parse or the row is missing.
                    GeenDao_Commpany model = queryMeiziById(Long.parseLong(id));
                    model.setLv(lv);
                    insertMultMeiziOne(model);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //查询总条数
    public long queryCount() {
        long count = 0;
        try {
            // Counts every company row and returns 0 if the query throws.
            count = mManager.getDaoSession().queryBuilder(GeenDao_Commpany.class).count();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return count;
    }
}
