/*
 * Reads and writes the GeenDao_LogisticsInfo table through the greenDAO session of the shared
 * DaoManager, which the constructor initialises. Bulk insert keeps existing rows unless the
 * incoming updatetime is numerically larger. Deletes by id list first load the matching entities
 * and then remove them in one transaction. Two paged searches use offsets from 1-based page
 * numbers; if either query throws, the table is dropped and recreated before null is returned. The
 * other lookups go through the query builder or raw SQL, print errors, and return null, "", 0 or
 * an empty list.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfo;
import com.pelreren.pelreren.geendao.GeenDao_LogisticsInfoDao;
import com.pelreren.pelreren.utils.Utils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_LogisticsInfoUtils {

    /**
     * Set in the constructor; every method uses its DaoSession.
     */
    private DaoManager mManager;

    private static final String TAG = "GeenDao_LogisticsInfoUtils";

    /**
     * 构造方法，调用初始化方法
     */
    public GeenDao_LogisticsInfoUtils(Context context) {
        // init must run before getDaoSession, so both happen here.
        mManager = DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 功能描述：插入多条数据，在事务中操作；已存在的记录只在updatetime更新时替换
     *
     * @param geenDao_logisticsInfos 要插入的数据
     * @return 成功返回true
     */
    public boolean insertMultMeizi(final ArrayList<GeenDao_LogisticsInfo> geenDao_logisticsInfos) {
        boolean flag = false;
        try {
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (GeenDao_LogisticsInfo meizi : geenDao_logisticsInfos) {
                        // The entity id is a String that is parsed to a long for the key lookup; a
                        // non-numeric id throws and rolls back the whole transaction.
                        GeenDao_LogisticsInfo geenDao_logisticsInfo = queryMeiziById(Long.parseLong(meizi.getId()));
                        if (geenDao_logisticsInfo == null) {
                            mManager.getDaoSession().insert(meizi);
                        } else {
                            // Both updatetime values are parsed as numbers. With a stored "100",
                            // an incoming "120" replaces the row, while "100" or "90" leaves it
                            // unchanged.
                            long year = Long.parseLong(geenDao_logisticsInfo.getUpdatetime());
                            long nextyear = Long.parseLong(meizi.getUpdatetime());
                            if (year < nextyear) {
                                mManager.getDaoSession().insertOrReplace(meizi);
                            }
                        }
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
            // Removes every row but keeps the table.
            mManager.getDaoSession().deleteAll(GeenDao_LogisticsInfo.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 根据主键id查询记录
     */
    public GeenDao_LogisticsInfo queryMeiziById(long Id) {
        // Primary-key load, null when absent.
        return mManager.getDaoSession().load(GeenDao_LogisticsInfo.class, Id);
    }

    /**
     * 使用native sql进行查询操作
     */
    public List<GeenDao_LogisticsInfo> queryMeiziByNativeSql(String sql, String[] conditions) {
        // sql follows the generated SELECT, so it must begin with WHERE or a similar clause;
        // conditions bind in order.
        return mManager.getDaoSession().queryRaw(GeenDao_LogisticsInfo.class, sql, conditions);
    }

    /**
     * 使用queryBuilder进行查询
     */
    public List<GeenDao_LogisticsInfo> queryMeiziByQueryBuilder(long id) {
        QueryBuilder<GeenDao_LogisticsInfo> queryBuilder = mManager.getDaoSession().queryBuilder(GeenDao_LogisticsInfo.class);
        return queryBuilder.where(GeenDao_LogisticsInfoDao.Properties.Id.eq(id)).list();
    }

    /**
     * 删除一条记录
     */
    public void deleteById(long id) {
        //按照id删除
        GeenDao_LogisticsInfo geenDao_logisticsInfo = queryMeiziById(id);
        // Deletes by the key of the record just loaded.
        mManager.getDaoSession().delete(geenDao_logisticsInfo);
    }


    /**
     * 根据ids批量删除记录
     * 字符串，格式如：ids=1,2,3
     */
    public void deleteByIds(String ids) {
        try {
            // For ids "3,'9'", splitIds gives {"3","9"} and placeholders(2) gives "?,?", so both
            // values are bound in the IN list.
            String[] args = splitIds(ids);
            final List<GeenDao_LogisticsInfo> geenDao_logisticsInfos = queryMeiziByNativeSql("Where id in (" + placeholders(args.length) + ")", args);
            //在事务里面删除（多条数据的操作）
            mManager.getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    // Only rows that were found are removed, all within one transaction; unknown
                    // ids are skipped.
                    for (int i = 0; i < geenDao_logisticsInfos.size(); i++) {
                        //按照id删除
                        mManager.getDaoSession().delete(geenDao_logisticsInfos.get(i));
                    }
                }
            });
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }


    /**
     * 判断表中是否没有数据
     *
     * @return 表为空时返回 true
     */
    public boolean panDuan() {
        // limit(1) reads at most one row to decide emptiness.
        List<GeenDao_LogisticsInfo> GeenDao_LeiBiesLists = mManager.getDaoSession().queryBuilder(GeenDao_LogisticsInfo.class).limit(1).list();
        if (GeenDao_LeiBiesLists == null || GeenDao_LeiBiesLists.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除表后重新建表
     */
    public boolean dropTable() {
        try{
            mManager.getDaoSession().getGeenDao_LogisticsInfoDao();
            // The drop passes when the table is absent, and the create has no existence check,
            // leaving an empty table; any failure yields false.
            GeenDao_LogisticsInfoDao.dropTable(mManager.getDaoSession().getDatabase(), true);
            mManager.getDaoSession().getGeenDao_LogisticsInfoDao();
            GeenDao_LogisticsInfoDao.createTable(mManager.getDaoSession().getDatabase(), false);
            return true;
        }catch (Exception  e){
            return false;
        }
    }


    /**
     * 分页查询物流
     * @param pagenum                 第几页，从1开始
     * @param pagesize                一页显示几条
     * @return 返回查询到的数据，出错时返回null
     */
    public ArrayList<GeenDao_LogisticsInfo> findWuLiu_List(int pagenum, int pagesize, String sousuo) {
        ArrayList<GeenDao_LogisticsInfo> geenDao_adCategories = new ArrayList<>();
        try {

            // Converts the 1-based page to a row offset: page 2 with pagesize 10 skips 10 rows and
            // returns the next 10.
            pagenum = pagenum - 1;

           geenDao_adCategories = (ArrayList<GeenDao_LogisticsInfo>) mManager.getDaoSession().queryBuilder(GeenDao_LogisticsInfo.class).limit(pagesize).offset(pagenum * pagesize).list();

        } catch (Exception ex) {

            // On any query error, all rows of the table are discarded by the rebuild before null
            // is returned.
            dropTable();
            System.out.println(ex.toString());
            return null;
        }

        return geenDao_adCategories;
    }

    /**
     * 按名称模糊分页查询物流及其说明
     * @return 返回查询到的数据，出错时返回null
     */
    public ArrayList<GeenDao_LogisticsInfo> findWuLiu_List2(int pagenum, int pagesize, String sousuo) {
        ArrayList<GeenDao_LogisticsInfo> list = new ArrayList<>();
        try {

            //页码从1开始，换算成偏移量
            pagenum = pagenum - 1;

            // Joins each record to its explanation row by logisticsid and adds four of its
            // columns. Rows with no explanation have a NULL updatetime, which SQLite sorts last in
            // descending order. Page 3 with pagesize 20 gives limit 40,20.
            String sql = "select a.*,b.BAK,b.zhifutype,b.shouxufeipercent,b.carryfee_jianjun" +
                    "  from GeenDao_LogisticsInfo a" +
                    " left join GeenDao_LogisticsInfoShuoMing b" +
                    " on a.id=b.logisticsid" +
                    " where a.logisticsName like ? " +
                    " order by b.updatetime desc " +
                    "limit " + pagenum * pagesize + "," + pagesize ;
            // The search text is bound inside % wildcards, so it matches anywhere in
            // logisticsName.
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql, new String[]{"%" + sousuo + "%"});
            try {
            if (0 != cursor.getCount()) {
                if (!cursor.moveToFirst()) {
                    list.clear();
                    return null;
                }
                // Walks the rows in order, turning each into an entity with Utils.cursor2Model;
                // the finally block closes the cursor on every exit, including the early null
                // return.
                for (int i = 0; i < cursor.getCount(); i++) {
                    GeenDao_LogisticsInfo geenDao_logisticsInfo = Utils.cursor2Model(cursor, GeenDao_LogisticsInfo.class);
                    list.add(geenDao_logisticsInfo);
                    cursor.moveToNext();
                }
            }
            } finally {
                cursor.close();
            }

        } catch (Exception ex) {

            // As in findWuLiu_List, an error rebuilds the table empty and then returns null.
            dropTable();

            System.out.println(ex.toString());
            return null;
        }

        return  list;
    }

    /**
     * 更新记录
     */
    public void updateLogicsinfo(GeenDao_LogisticsInfo geenDao_logisticsInfo) {
        try {
            // Writes the entity back by its key; failures are printed only.
            mManager.getDaoSession().update(geenDao_logisticsInfo);
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }


    /**
     * 查询隐藏物流数据
     */
    public ArrayList<GeenDao_LogisticsInfo> queryHideWuliu() {
        // No condition is applied, so every row of the table is returned.
        ArrayList<GeenDao_LogisticsInfo> crbsBeanArrayList = (ArrayList<GeenDao_LogisticsInfo>) mManager.getDaoSession().queryBuilder(GeenDao_LogisticsInfo.class).list();
        return crbsBeanArrayList;
    }

    /**
     * 根据id查询记录
     * @return 返回数据列表
     */
    public List<GeenDao_LogisticsInfo> getDataFromLogids(String ids) {
        List<GeenDao_LogisticsInfo> list = new ArrayList<>();
        try {
            QueryBuilder<GeenDao_LogisticsInfo> qb = mManager.getDaoSession().queryBuilder(GeenDao_LogisticsInfo.class);
            // ids is a comma list ("12,15"): each one is a value of the in clause.
            list = qb.where(GeenDao_LogisticsInfoDao.Properties.Id.in((Object[]) ids.split(","))).list();
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return list;
    }

    /**
     * 根据name 查询物流
     */
    public GeenDao_LogisticsInfo find_LogisticsInfoByName(String name) {
        try {
            QueryBuilder<GeenDao_LogisticsInfo> qb = mManager.getDaoSession().queryBuilder(GeenDao_LogisticsInfo.class);
            // unique gives null when no row has this name; if more than one row has it, greenDAO
            // throws, the error is printed, and null is returned.
            return  qb.where(GeenDao_LogisticsInfoDao.Properties.LogisticsName.eq(name))
                    .unique();
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return null;
    }

    /**
     * 查询表中有多少条记录
     */
    public long queryCount(){
        long count = 0;
        try {
            // Counted in SQL; an error leaves 0.
            count = mManager.getDaoSession().queryBuilder(GeenDao_LogisticsInfo.class).count();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return count;
    }


    /**
     * 根据id 查询物流
     */
    public GeenDao_LogisticsInfo find_LogisticsInfoById(String id) {
        try {
            QueryBuilder<GeenDao_LogisticsInfo> qb = mManager.getDaoSession().queryBuilder(GeenDao_LogisticsInfo.class);
            // The same single-record rule as find_LogisticsInfoByName, applied to the Id property.
            return  qb.where(GeenDao_LogisticsInfoDao.Properties.Id.eq(id))
                    .unique();
        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
        return null;
    }

    //按名称模糊分页查询，返回相关物流id，逗号分隔，每页15条
    public String get_LogisticsInfoByName(String name,int page){
        String strLogistics ="";
        try{
            // Pages hold 15 rows: page 1 reads rows 0 to 14, and page 3 uses limit 30,15. The name
            // is bound inside % wildcards.
            List<GeenDao_LogisticsInfo> list = queryMeiziByNativeSql("WHERE logisticsName LIKE ? limit " + (page-1)*15 + ",15", new String[]{"%" + name + "%"});
            for (int i = 0; i < list.size(); i++) {
                    GeenDao_LogisticsInfo lo = list.get(i);
                strLogistics = strLogistics + lo.getId() + ",";
            }
            // Strips the trailing comma, so ids 4, 9 and 12 become "4,9,12"; no matches leaves "".
            if (strLogistics.contains(",") && strLogistics.endsWith(",")) {//判断最后一位是否为逗号
                strLogistics = strLogistics.substring(0, strLogistics.length() - 1);
            }

        }catch (Exception e) {
            System.out.println(e.toString());
        }
        return strLogistics;

    }

    private static String[] splitIds(String ids) {
        // split drops trailing empty pieces; each piece is trimmed and loses one pair of enclosing
        // single quotes.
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
        // One ? per id, comma separated: count 2 gives "?,?".
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }
}
