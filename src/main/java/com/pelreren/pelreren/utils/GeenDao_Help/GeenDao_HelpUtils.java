/*
 * Builds a comma-joined summary of one column from a table named at call time, pairing each value
 * with its row's updatetime. The table and column names are inserted as quoted identifiers,
 * because SQL arguments cannot bind names.
 */
package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;
import android.database.Cursor;

public class GeenDao_HelpUtils {
    private DaoManager mManager;

    public GeenDao_HelpUtils(Context context){
        mManager=DaoManager.getInstance();
        mManager.init(context);
    }

    /**
     * 返回表中按updatetime排序最新的500条 "updatetime_字段值", 以逗号分隔
     */
    public String  getUpdateFromDataBaseByType(String biaoName,String uploadType){
        String jsonstar = "";
        // Example: rows (updatetime 5, value a) and (3, b) give "5_a,3_b", taking at most the 500
        // newest rows. Built outside the try, so a null name throws to the caller.
        String sql = "SELECT (updatetime||'_'||"+quoteIdentifier(uploadType)+") as msg from " + quoteIdentifier(biaoName)+ " ORDER BY updatetime DESC limit 0,500" ;
        Cursor cursor = null;
        try {
            cursor = mManager.getDaoSession().getDatabase().rawQuery(sql,new String[]{} );
            if(cursor .getCount() != 0 && cursor .moveToFirst()){
                do{
                    jsonstar = jsonstar + cursor.getString(cursor.getColumnIndex("msg")) +",";
                }while(cursor.moveToNext());
                // Removes the final comma; an empty table or a failed query returns "".
                if((jsonstar.contains(",")) && (jsonstar.endsWith(","))){
                    jsonstar = jsonstar.substring(0,jsonstar.length() - 1);
                }
            }

        } catch (Exception e) {
            System.out.println(e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return jsonstar;
    }

    private static String quoteIdentifier(String name) {
        // Embedded double quotes are doubled, so my"t becomes "my""t" and the name cannot end the
        // identifier early.
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
