/*
 * Wraps greenDAO session calls for GeenDao_DeleteTable records: a batch upsert, clearing, dropping
 * and recreating the table, lookups by key or by a comma-separated id list, and two raw-cursor
 * reports. Every method reaches the database through the DaoManager set up in the constructor, so
 * that init call must run before anything else. Id lists pass through splitIds and placeholders,
 * so each value is bound as an SQL argument rather than pasted into the text. Most methods catch
 * exceptions and return a default (false, empty list, null, empty string or 0), but dropTable,
 * queryMeiziById, queryMeiziByNativeSql, deleteUpdatetimeById and panDuan let them propagate.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

import com.pelreren.pelreren.entity.geendaobean.GeenDao_DeleteTable;
import com.pelreren.pelreren.geendao.GeenDao_DeleteTableDao;

import java.util.ArrayList;
import java.util.List;

public class GeenDao_DeleteTableUtils {
        /*删除表记录*/
    private static final String TAG="GeenDao_DeleteTableUtils";
    private DaoManager mManager;

    public GeenDao_DeleteTableUtils(Context context){
        // The manager comes from getInstance, and init runs with this context on every
        // construction, before any getDaoSession call below.
        mManager=DaoManager.getInstance();
        mManager.init(context);
    }

    public boolean insertMultMeizi(final ArrayList<GeenDao_DeleteTable> geenDao_deleteTables){
        boolean flag=false;
        try{
            // runInTx commits all rows together: if one insertOrReplace throws, none are kept and
            // the exception reaches the catch, so flag stays false; a row with an existing key is
            // overwritten.
            mManager.getDaoSession().runInTx(new Runnable(){
                @Override
                public void run(){
                    for(GeenDao_DeleteTable geenDao_deleteTable:geenDao_deleteTables){
                        mManager.getDaoSession().insertOrReplace(geenDao_deleteTable);
                    }
                }
            });
            flag=true;
        } catch(Exception e){
            e.printStackTrace();
        }
        return flag;

    }

    public boolean deleteAll(){

        boolean flag = false;
        try {
            // Removes every row but keeps the table, unlike dropTable.
            mManager.getDaoSession().deleteAll(GeenDao_DeleteTable.class);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;

    }


    public void dropTable(){
        mManager.getDaoSession().getGeenDao_DeleteTableDao();
        // ifExists true tolerates a missing table; createTable with ifNotExists false then meets
        // no existing table because it was just removed, leaving an empty table with the current
        // schema.
        GeenDao_DeleteTableDao.dropTable(mManager.getDaoSession().getDatabase(), true);
        mManager.getDaoSession().getGeenDao_DeleteTableDao();
        GeenDao_DeleteTableDao.createTable(mManager.getDaoSession().getDatabase(), false);
    }
    /**
     * 根据主键id查询记录
     *
     * @param key
     */
    public GeenDao_DeleteTable queryMeiziById(long key){
        // load returns null when no row has this key.
        return mManager.getDaoSession().load(GeenDao_DeleteTable.class, key);
    }

    /**
     * 根据主键id查询记录
     */
    public ArrayList<GeenDao_DeleteTable> queryMeiziByIds(String ids){
        List<GeenDao_DeleteTable> list = new ArrayList<>();;
        try{
            String[] idArgs = splitIds(ids);
            // queryRaw supplies the SELECT part, so only the WHERE clause is built; for ids "'3',
            // 5" this gives "WHERE ID IN (?,?)" bound to "3" and "5".
            String searchString = "WHERE ID IN ("+placeholders(idArgs.length)+")";
            list=queryMeiziByNativeSql(searchString, idArgs);
        }catch(Exception e){
            // On any failure the list stays the empty one created above.
            System.out.println(e.toString());
        }

        return (ArrayList<GeenDao_DeleteTable>) list;

    }

    /**
     * 使用native sql进行查询操作
     *
     * @param sql
     * @param selectionArg
     */
    public List<GeenDao_DeleteTable> queryMeiziByNativeSql(String sql, String[] selectionArg){
        return mManager.getDaoSession().queryRaw(GeenDao_DeleteTable.class, sql, selectionArg);
    }

    /**
     * 使用queryBuilder进行查询
     *
     * @param whereCase
     */
    public GeenDao_DeleteTable queryMeiziByQueryBuilder(String whereCase){
        try {
            // unique returns null for no match and throws when more than one row matches; the
            // catch turns that case into null too.
            return mManager.getDaoSession().queryBuilder(GeenDao_DeleteTable.class)
                    .where(GeenDao_DeleteTableDao.Properties.Id.eq(whereCase)).unique();
        }catch (Exception e){
            System.out.println(e.toString());
            return null;
        }

    }

    /**
     * The key must exist: load returns null otherwise, and setUpdatetime then throws uncaught.
     * Only updatetime changes, to "0"; the row is not removed.
     */
    public void deleteUpdatetimeById(long key){
        GeenDao_DeleteTable meizi = queryMeiziById(key);
        meizi.setUpdatetime("0");
        mManager.getDaoSession().update(meizi);
    }

    /**
     * Returns true when the table is empty, the opposite of "has data"; limit(1) fetches at most
     * one row for the check.
     */
    public  boolean panDuan(){
        //limit 0,1是取第一条记录.
        /*查询是否有数据*/
        List<GeenDao_DeleteTable> infos = mManager.getDaoSession().queryBuilder(GeenDao_DeleteTable.class).limit(1).list();

        if (infos == null || infos.size() == 0) {
            return true;
        }else{
            return false;
        }
    }



    public ArrayList<GeenDao_DeleteTable>findALLByIds(String ids){
        List<GeenDao_DeleteTable> inffs = new ArrayList<>();
        try{
            final String[] idArgs = splitIds(ids);
            final String sql = "WHERE ID IN ("+placeholders(idArgs.length)+") " ;
            inffs = mManager.getDaoSession().queryRaw(GeenDao_DeleteTable.class, sql, idArgs);
            return (ArrayList<GeenDao_DeleteTable>) inffs;
        }catch(Exception e){
            System.out.println(e.toString());
        }
        return  (ArrayList<GeenDao_DeleteTable>) inffs;
    }

    public GeenDao_DeleteTable findDeleteMaxId(){
        GeenDao_DeleteTable deleteTable = null;
        Cursor cursor = null;
        try{
            // ID+0 makes SQLite compare ids as numbers, so "10" sorts above "9"; LIMIT 0,1 keeps
            // only the highest, so the loop runs at most once and null is returned for an empty
            // table or a failed query.
            String sql = "SELECT * FROM GeenDao_DeleteTable ORDER BY ID+0 DESC LIMIT 0,1" ;
            cursor = mManager.getDaoSession().getDatabase().rawQuery(sql,new String[]{});
            if(cursor .getCount() != 0 && cursor .moveToFirst()){
                do{
                    // Columns are looked up by name; a missing one gives index -1, getString then
                    // throws, and the catch leaves the result null.
                    String id=cursor.getString(cursor.getColumnIndex("id"));
                    String comid=cursor.getString(cursor.getColumnIndex("comid"));
                    String tableid=cursor.getString(cursor.getColumnIndex("tableid"));
                    String deleteid=cursor.getString(cursor.getColumnIndex("deleteid"));
                    String updatetime=cursor.getString(cursor.getColumnIndex("updatetime"));


                    deleteTable = new GeenDao_DeleteTable();
                    deleteTable.setId(id);
                    deleteTable.setComid(comid);
                    deleteTable.setTableid(tableid);
                    deleteTable.setDeleteid(deleteid);
                    deleteTable.setUpdatetime(updatetime);

                }while(cursor.moveToNext());
            }
        }catch(Exception e){
            System.out.println(e.toString());
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return  deleteTable;
    }

    /**
     * 按tableid分组, 返回 "tableid_删除id列表=" 拼接的字符串
     * @param tableid 起始的记录id
     */
    public String deleteByTableid(String tableid){
        String deleteTable = "";
        try{
            // Both sides use +0 so the bound string compares as a number. Example: rows (A,1),
            // (A,2), (B,3) at or above the start id give "A_1,2=B_3=", since group_concat joins
            // with commas and each group ends with "=".
            String sql = "select tableid,group_concat(deleteid) from GeenDao_DeleteTable WHERE id+0 >= ?+0 GROUP BY tableid " ;
            Cursor cursor = mManager.getDaoSession().getDatabase().rawQuery(sql,new String[]{tableid});
            if(cursor .getCount() != 0 && cursor .moveToFirst()){
                do{
                    String tableid2=cursor.getString(cursor.getColumnIndex("tableid"));
                    // Without an alias, the result column's label is the expression text, so it is
                    // read by that name.
                    String deleteid2=cursor.getString(cursor.getColumnIndex("group_concat(deleteid)"));


                    deleteTable = deleteTable + tableid2 + "_" + deleteid2 +"=";

                }while(cursor.moveToNext());
            }
            cursor.close();
        }catch(Exception e){
            System.out.println(e.toString());
        }
        return  deleteTable;
    }

    /**
     * Example: "'3', 5 ,'7'" becomes ["3","5","7"]; quotes are stripped only when both ends carry
     * one and the length is at least 2, so a lone "'" stays. A null argument throws, which every
     * caller catches.
     */
    private static String[] splitIds(String ids) {
        String[] parts = ids.split(",");
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i].trim();
            if (p.length() >= 2 && p.startsWith("'") && p.endsWith("'")) {
                p = p.substring(1, p.length() - 1);
            }
            parts[i] = p;
        }
        return parts;
    }

    /**
     * placeholders(3) gives "?,?,?", matching the number of split ids so each binds one value;
     * zero gives "".
     */
    private static String placeholders(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(i == 0 ? "?" : ",?");
        }
        return sb.toString();
    }

    /*查询获取信息的条数*/
    public  long queryCount() {
        long count=0;
        try {
             // A failure leaves 0, which looks the same as an empty table.
             count = mManager.getDaoSession().queryBuilder(GeenDao_DeleteTable.class).count();
        } catch(Exception e){
            System.out.println(e.toString());
        }
        return count;
    }
}
