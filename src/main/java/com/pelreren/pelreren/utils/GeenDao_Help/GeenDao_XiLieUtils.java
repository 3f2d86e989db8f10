/*
 * Wraps a greenDAO session for the GeenDao_XiLie table with batch insert-or-replace, delete, table
 * reset, lookups by key or by comma-separated id lists, and raw SQLite queries through the
 * session's database. The constructor must run first, because it obtains and initialises the
 * DaoManager whose session every method reads. All the id-list lookups use one pattern: idListArg
 * wraps the list in commas, and the SQL tests whether that string contains ",<id>,". Most methods
 * catch exceptions and fall back to false, an empty result or zero. queryMeiziById,
 * queryMeiziByNativeSql, queryMeiziByQueryBuilder, deleteUpdatetimeById, panDuan and dropTable let
 * exceptions reach the caller.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_XiLie;
import com.pelreren.pelreren.geendao.GeenDao_XiLieDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_XiLieUtils {

    private DaoManager mManager;
    private static final String TAG = "GeenDao_XiLieUtils";

    public GeenDao_XiLieUtils(Context context){
        // The manager is initialised with the context here, before any method can call
        // getDaoSession.
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 在一个事务中批量插入或替换系列记录
     * @return
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_XiLie> geenDao_xiLies) {
        boolean flag = false;
        try {
            // runInTx commits only if the Runnable finishes. An exception from any insertOrReplace
            // rolls back the whole batch and lands in the catch, so the result is false and no row
            // of the batch is kept. A null list fails the same way.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_XiLie geendao_lei : geenDao_xiLies) {
                        mManager.getDaoSession().insertOrReplace(geendao_lei);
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
     * 删除所有数据
     * @return
     */
    public boolean deleteAll() {
        boolean flag = false;
        try {
            mManager.getDaoSession().deleteAll(GeenDao_XiLie.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 根据逗号分隔的id批量删除记录
     * @param ids
     */
    public void deleteByIds(String ids){
        try {
            // Loads the matching entities first, then deletes them one by one inside a single
            // transaction. For example, ids "4, 9" becomes ",4,9," and selects rows 4 and 9.
            // Failures are only printed, so the caller gets no result.
            final List<GeenDao_XiLie> list = queryMeiziByNativeSql("Where ? like '%,' || id || ',%'", new String[]{idListArg(ids)});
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

    public void dropTable(){
        // Drops with ifExists true, then recreates with ifNotExists false, which leaves an empty
        // table with the DAO's schema.
        GeenDao_XiLieDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        GeenDao_XiLieDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }

    /**
     * 根据主键id查询记录
     * @param key
     * @return
     */
    public GeenDao_XiLie queryMeiziById(long key) {
        return mManager.getDaoSession().load(GeenDao_XiLie.class, key);
    }

    /**
     * 根据主键id查询记录
     * @param ids
     * @return
     */
    public ArrayList<GeenDao_XiLie> queryMeiziByIds(String ids) {
        List<GeenDao_XiLie> janmodelList = new ArrayList<>();
        try {
            // If the query throws, the empty list created above is returned instead.
            janmodelList = queryMeiziByNativeSql("WHERE ? LIKE '%,' || ID || ',%'", new String[]{idListArg(ids)});
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_XiLie>) janmodelList;
    }

    /**
     * 使用native sql进行查询操作
     */
    public List<GeenDao_XiLie> queryMeiziByNativeSql(String sql, String[] selectionArg) {
        return mManager.getDaoSession().queryRaw(GeenDao_XiLie.class, sql, selectionArg);
    }

    private static String idListArg(String ids) {
        // Spaces are removed and commas added at both ends, so every id, including the first and
        // last, sits between commas. For example, "3, 7" gives ",3,7,", which contains ",7," but
        // not ",77,". A null list becomes ",,".
        return "," + (ids == null ? "" : ids.replace(" ", "")) + ",";
    }

    /**
     * 使用queryBuilder进行查询
     */
    public List<GeenDao_XiLie> queryMeiziByQueryBuilder(long id) {
        QueryBuilder<GeenDao_XiLie> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_XiLie.class);
        return queryBuilder.where(GeenDao_XiLieDao.Properties.Id.eq(id)).list();
    }

    /**
     * 根据id修改updatetime
     * @param id
     */
    public void deleteUpdatetimeById(long id){
        // load returns null for a missing key, and with no try block the resulting
        // NullPointerException reaches the caller.
        GeenDao_XiLie geendao_lei = queryMeiziById(id);
        geendao_lei.setUpdatetime("0");
        mManager.getDaoSession().update(geendao_lei);
    }

    /**
     * 判断GeenDao_XiLie是否为空
     * @return
     */
    public boolean panDuan() {
        boolean flag = false;
        List<GeenDao_XiLie> janmodelList = new ArrayList<>();
        QueryBuilder<GeenDao_XiLie> qb = mManager.getDaoSession().queryBuilder(GeenDao_XiLie.class);
        // Reading at most one row is enough to tell whether the table is empty. The method returns
        // true when it is.
        janmodelList = qb.limit(1).list();
        if(janmodelList==null||janmodelList.size()==0){
            flag = true;
        }
        return flag;
    }

    /**
     * 根据发货员id查询对应的类别id
     * @param id
     * @return
     */
    public String find_LeiBieByFahuoYuanId(String id){
        String name = "";

        try{
            // The stored list is wrapped in commas so a match works at any position. With
            // guishu_fhy_disable "1,4" and id "4", ",1,4," is like "%,4,%". GROUP_CONCAT then
            // joins the ids of all matching rows, for example "2,5".
            String sql = "select GROUP_CONCAT(id) from GeenDao_XiLie where ','||guishu_fhy_disable||',' like '%,' || ? || ',%';";

            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(id)});

            // Returns "" when the cursor has no rows or when the query throws.
            if(cursor.getCount()==0){
                cursor.close();
                return name;
            }
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }catch (Exception e){
            System.out.println(e.toString());
        }

        return name;
    }

    /**
     * 根据类别id查询对应的类别名字
     * @param id
     * @return
     */
    public String find_LeiBieById(String id){
        String name = "";

        try{
            String sql = "select name from GeenDao_XiLie where id = ?";
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(id)});

            if(cursor.getCount()==0){
                cursor.close();
                return name;
            }
            // Only the first row's name is read. The result is "" if the id matches nothing or the
            // query fails.
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }catch (Exception e){
            System.out.println(e.toString());
        }

        return name;
    }

    /**
     * 根据主键id查询系列
     * @param ids
     * @return
     */
    public ArrayList<GeenDao_XiLie> findLeiByIds(String ids) {
        List<GeenDao_XiLie> janmodelList = new ArrayList<>();
        try {
            String sql = "WHERE ? LIKE '%,' || ID || ',%' ";
            // Uses the same comma-wrapped match as queryMeiziByIds, but passes the single argument
            // straight to queryRaw.
            janmodelList = mManager.getDaoSession().queryRaw(GeenDao_XiLie.class, sql, idListArg(ids));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_XiLie>) janmodelList;
    }

    /**
     * 获取里面数据个数
     * @return
     */
    public long queryCount(){
        long count = 0;
        try {
            QueryBuilder<GeenDao_XiLie> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_XiLie.class);
            // A failure also yields 0, so a result of 0 does not prove the table is empty.
            count = queryBuilder.count();
        }catch (Exception e){
            System.out.println(e.toString());
        }
        return count;
    }
}
