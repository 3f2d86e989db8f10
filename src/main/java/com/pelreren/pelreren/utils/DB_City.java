/*
 * Stores city rows (id, name, parent id, parent name) in a SQLite table named UserCity. The
 * constructor opens a writable database that the other methods reuse. createTableIfExists must run
 * before addData or the queries, because onCreate creates nothing. addData bulk-inserts in one
 * transaction, getListAll and searchDataByTime turn cursor rows into UserCity objects through
 * ExecSQLForData, and dropTable and updateOneData run raw SQL whose errors are only printed.
 */
package com.pelreren.pelreren.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelreren.pelreren.entity.UserCity;

import java.util.ArrayList;
import java.util.List;

public class DB_City extends SQLiteOpenHelper {

    public static final String DB_NAME = "qiyebao.db";
    public static final String DB_TABLE_NAME = "UserCity";
    /**
     * The version stays 1 and onUpgrade is empty, so a change to the table layout is not migrated
     * by this class.
     */
    private static final int DB_VERSION = 1;
    private SQLiteDatabase database;

    public DB_City(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Opens the database, creating it if needed, once; later calls share this handle.
        database = getWritableDatabase();
    }

    /**
     * 初始化建立一张空表
     */
    public void createTableIfExists() {
        // IF NOT EXISTS lets this run on every start without error; the columns have no primary
        // key, so inserting the same city twice gives two rows.
        String createTable = "CREATE TABLE IF NOT EXISTS UserCity(id varchar(50) ,name varchar(50),parentid varchar(50),parentname varchar(50))";
        database.execSQL(createTable);
    }

    public void addData(List<UserCity> dataList) {
        // The single transaction makes the batch all-or-nothing: if any insert throws,
        // endTransaction runs without setTransactionSuccessful, every row of this batch is rolled
        // back, and the exception still leaves the method.
        database.beginTransaction();
        try {
            for (UserCity data : dataList) {
                database.execSQL("INSERT INTO UserCity VALUES(?,?,?,?)", new Object[]{data.getId(), data.getName(), data.getParentid(), data.getParentname()});
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // After the batch the handle is closed and then reopened through the helper, so the field
        // again points at an open database for later calls.
        database.close();
        database = getWritableDatabase();
    }

    /**
     * 删除整个表
     */
    public void dropTable() {
        // Without IF EXISTS, dropping a missing table raises an error, which ExecSQL only prints.
        String dropTable = "DROP TABLE UserCity";
        ExecSQL(database, dropTable);
    }

    /**
     * 插入、删除、修改一条记录
     *
     * @param sql
     */
    public void updateOneData(String sql) {
        // The caller's SQL string runs as given, with no bound arguments, and a failure is only
        // printed.
        ExecSQL(database, sql);
    }


    /**
     * 判断表是否存在
     *
     * @return
     */
    public boolean tableIsExist() {
        boolean result = false;
        // Matches any sqlite_master entry named UserCity, so it reports true once the table
        // exists, whether or not it holds rows.
        String sql = "select * from sqlite_master where name='UserCity'";
        Cursor cursor = database.rawQuery(sql, null);
        if (cursor.getCount() != 0) {
            result = true;
        }
        cursor.close();
        return result;
    }

    private Cursor ExecSQLForCursor(SQLiteDatabase database, String sql, String[] args) {
        Cursor cursor;
        cursor = database.rawQuery(sql, args);
        return cursor;
    }

    /**
     * 执行SQL语句
     *
     * @param SQL
     */
    private void ExecSQL(SQLiteDatabase database, String SQL) {
        // Errors are caught and printed, so callers get no sign that a statement failed.
        try {
            database.execSQL(SQL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询出所有的城市数据，并保存成一个UserCity对象的列表。
     */
    public ArrayList<UserCity> getListAll() {
        String SQL = "SELECT * FROM UserCity";
        return ExecSQLForData(SQL);
    }

    public ArrayList<UserCity> searchDataByTime(String datas) {
        String SQL = "SELECT * FROM UserCity where name = ?";
        // Binds the value as a parameter and matches the name column by exact equality.
        return ExecSQLForData(SQL, String.valueOf(datas));
    }

    private ArrayList<UserCity> ExecSQLForData(String SQL, String... args) {
        ArrayList<UserCity> list = new ArrayList<UserCity>();
        Cursor cursor;
        cursor = ExecSQLForCursor(database, SQL, args);

        // Columns are looked up by name, so the mapping does not depend on column order; each row
        // becomes one UserCity, and an empty table gives an empty list.
        while (cursor.moveToNext()) {
            UserCity data = new UserCity();
            data.setId(cursor.getString(cursor.getColumnIndex("id")));
            data.setName(cursor.getString(cursor.getColumnIndex("name")));
            data.setParentid(cursor.getString(cursor.getColumnIndex("parentid")));
            data.setParentname(cursor.getString(cursor.getColumnIndex("parentname")));
            list.add(data);
        }
        cursor.close();
        return list;
    }

    /**
     * Left empty because the table is created only through createTableIfExists.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
