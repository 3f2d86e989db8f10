/*
 * Wraps a greenDAO session for the GeenDao_ZhiWu table. It offers batch insert-or-replace, delete,
 * reset, lookup and count helpers, a paged search by title keyword and level set, and raw queries
 * that join matching ids or read one name. The constructor must run first to initialise the
 * DaoManager whose session every method reads. Comma-separated id or level lists are passed
 * through idListArg, and the SQL matches a row when ",<value>," occurs in the wrapped argument.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_ZhiWu;
import com.pelreren.pelreren.geendao.GeenDao_ZhiWuDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_ZhiWuUtils {

    private DaoManager mManager;
    private static final String TAG = "GeenDao_ZhiWuUtils";

    public GeenDao_ZhiWuUtils(Context context){
        // The manager is initialised with the context here, before any query reaches
        // getDaoSession.
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 在一个事务中批量插入或替换职务记录
     * @return
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_ZhiWu> geenDao_zhiWus) {
        boolean flag = false;
        try {
            // All inserts share one transaction. If any insertOrReplace throws, nothing from the
            // batch is committed and the method returns false.
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_ZhiWu lei : geenDao_zhiWus) {
                        mManager.getDaoSession().insertOrReplace(lei);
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
            mManager.getDaoSession().deleteAll(GeenDao_ZhiWu.class);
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
            // Finds the matching rows first, then deletes each one within a single transaction.
            // Exceptions are only printed.
            final List<GeenDao_ZhiWu> list = queryMeiziByNativeSql("Where ? like '%,' || id || ',%'", new String[]{idListArg(ids)});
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
        // Drops the table if it exists, then creates it without the ifNotExists guard, leaving it
        // empty with the DAO's schema.
        GeenDao_ZhiWuDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        GeenDao_ZhiWuDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }

    /**
     * 根据主键id查询记录
     * @param key
     * @return
     */
    public GeenDao_ZhiWu queryMeiziById(long key) {
        return mManager.getDaoSession().load(GeenDao_ZhiWu.class, key);
    }

    /**
     * 根据主键id查询记录
     * @param ids
     * @return
     */
    public ArrayList<GeenDao_ZhiWu> queryMeiziByIds(String ids) {
        List<GeenDao_ZhiWu> janmodelList = new ArrayList<>();
        try {
            janmodelList = queryMeiziByNativeSql("WHERE ? LIKE '%,' || ID || ',%'", new String[]{idListArg(ids)});
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_ZhiWu>) janmodelList;
    }

    /**
     * 使用native sql进行查询操作
     */
    public List<GeenDao_ZhiWu> queryMeiziByNativeSql(String sql, String[] selectionArg) {
        return mManager.getDaoSession().queryRaw(GeenDao_ZhiWu.class, sql, selectionArg);
    }

    private static String idListArg(String ids) {
        // Produces ",a,b," from "a, b" so each value is bracketed by commas for the LIKE tests. A
        // null list becomes ",,".
        return "," + (ids == null ? "" : ids.replace(" ", "")) + ",";
    }

    /**
     * 根据标题关键字和级别分页查询列表，每页15条
     * @param yeShu 页数
     * @return
     */
    public List<GeenDao_ZhiWu> queryDataByYeShu(int yeShu,String msg,String level) {
        List<GeenDao_ZhiWu> janmodelList = new ArrayList<>();
        // Pages start at 1. Page 1 gives LIMIT 0,15 and page 3 gives LIMIT 30,15, with the newest
        // updatetime first.
        int number = yeShu - 1;
        try {
            // title must contain msg anywhere, and level must be one of the comma-separated values
            // in the level argument. For example, "1,3" keeps rows of level 1 or 3.
            String sql = "WHERE title LIKE '%' || ? || '%' " +
                    "AND ? LIKE '%,' || level || ',%' " +
                    "order by updatetime DESC " +
                    "LIMIT " + number * 15 + ",15";
            janmodelList = queryMeiziByNativeSql(sql, new String[]{String.valueOf(msg), idListArg(level)});
        } catch (Exception e) {
            System.out.println(e.toString());
        }

        // If the query throws, the empty list created above is returned.
        return (ArrayList<GeenDao_ZhiWu>) janmodelList;
    }

    /**
     * 使用queryBuilder进行查询
     */
    public List<GeenDao_ZhiWu> queryMeiziByQueryBuilder(long id) {
        QueryBuilder<GeenDao_ZhiWu> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_ZhiWu.class);
        return queryBuilder.where(GeenDao_ZhiWuDao.Properties.Id.eq(id)).list();
    }

    /**
     * 根据id修改updatetime
     * @param id
     */
    public void deleteUpdatetimeById(long id){
        // An unknown id makes load return null, and the NullPointerException propagates. Otherwise
        // updatetime is set to "0" and the row is updated.
        GeenDao_ZhiWu geendao_lei = queryMeiziById(id);
        geendao_lei.setUpdatetime("0");
        mManager.getDaoSession().update(geendao_lei);
    }

    /**
     * 判断GeenDao_ZhiWu是否为空
     * @return
     */
    public boolean panDuan() {
        boolean flag = false;
        List<GeenDao_ZhiWu> janmodelList = new ArrayList<>();
        QueryBuilder<GeenDao_ZhiWu> qb = mManager.getDaoSession().queryBuilder(GeenDao_ZhiWu.class);
        // One row is enough to decide emptiness. The method returns true when the table has none.
        janmodelList = qb.limit(1).list();
        if(janmodelList==null||janmodelList.size()==0){
            flag = true;
        }
        return flag;
    }

    /**
     * 根据发货员id查询对应的职务id
     * @param id
     * @return
     */
    public String find_LeiBieByFahuoYuanId(String id){
        String name = "";

        try{
            // The stored guishu_fhy_disable list is wrapped in commas so the id matches at any
            // position. GROUP_CONCAT joins the ids of every matching row, for example "2,5".
            String sql = "select GROUP_CONCAT(id) from GeenDao_ZhiWu where ','||guishu_fhy_disable||',' like '%,' || ? || ',%';";

            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(id)});

            if(cursor.getCount()==0){
                cursor.close();
                return name;
            }
            // GROUP_CONCAT returns one row even when nothing matches, and that row holds NULL. The
            // isNull check keeps "" in that case.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0);
            }
            cursor.close();
        }catch (Exception e){
            System.out.println(e.toString());
        }

        return name;
    }

    /**
     * 根据职务id查询对应的名字
     * @param id
     * @return
     */
    public String find_LeiBieById(String id){
        String name = "";

        try{
            String sql = "select name from GeenDao_ZhiWu where id = ?";
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{String.valueOf(id)});

            if(cursor.getCount()==0){
                cursor.close();
                return name;
            }
            // Reads only the first row's name. The result is "" if the id has no row or the query
            // throws.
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
     * 根据主键id查询职务
     * @param ids
     * @return
     */
    public ArrayList<GeenDao_ZhiWu> findLeiByIds(String ids) {
        List<GeenDao_ZhiWu> janmodelList = new ArrayList<>();
        try {
            String sql = "WHERE ? LIKE '%,' || ID || ',%' ";
            // Passes the comma-wrapped id list straight to queryRaw as the single selection
            // argument.
            janmodelList = mManager.getDaoSession().queryRaw(GeenDao_ZhiWu.class, sql, idListArg(ids));
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return (ArrayList<GeenDao_ZhiWu>) janmodelList;
    }

    /**
     * 获取里面数据个数
     * @return
     */
    public long queryCount(){
        long count = 0;
        try {
            QueryBuilder<GeenDao_ZhiWu> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_ZhiWu.class);
            // The count is 0 both for an empty table and when the query throws.
            count = queryBuilder.count();
        }catch (Exception e){
            System.out.println(e.toString());
        }
        return count;
    }
}
