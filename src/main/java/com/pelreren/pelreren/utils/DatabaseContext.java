/*
 * Wraps a Context so that database files go to a fixed folder on external storage when it is
 * mounted, and to the app's usual database folder otherwise. getDatabasePath picks the file and
 * makes sure its folder and file exist. Both openOrCreateDatabase overrides open whatever file it
 * returns, so they follow the same choice.
 */
package com.pelreren.pelreren.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * 自定义DatabaseContext指定数据库路径
 */
public class DatabaseContext extends ContextWrapper {
    public DatabaseContext(Context base) {
        super(base);
    }


    /**
     * 获得数据库路径
     */
    @Override
    public File getDatabasePath(String name) {
        //判断是否存在sd卡
        boolean sdExist = android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
        // Without mounted external storage, the private default path is used.
        if (!sdExist)
            return getFallbackDatabasePath(name);
        else {
            //获取sd卡路径
            String dbDir = android.os.Environment.getExternalStorageDirectory() + "/qiyebao/user_db";
            String dbPath = dbDir + "/" + name;
            //判断目录是否存在，不存在则创建该目录
            File dirFile = new File(dbDir);
            // The folder must exist before createNewFile, which otherwise fails with an
            // IOException.
            if (!dirFile.exists()) dirFile.mkdirs();
            //数据库文件是否创建成功
            boolean isFileCreateSuccess = false;
            //判断文件是否存在，不存在则创建该文件
            File dbFile = new File(dbPath);
            // An empty file is created ahead of time; SQLite treats a zero-length file as a new,
            // empty database.
            if (!dbFile.exists()) {
                try {
                    isFileCreateSuccess = dbFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else isFileCreateSuccess = true;
            // If createNewFile returns false or throws, isFileCreateSuccess stays false and the
            // private path is returned instead.
            if (isFileCreateSuccess) return dbFile;
            else return getFallbackDatabasePath(name);
        }
    }

    private File getFallbackDatabasePath(String name) {
        File file = super.getDatabasePath(name);
        File parent = file.getParentFile();
        // Creates the private database folder if it is missing, so opening a file there does not
        // fail for lack of a directory.
        if (parent != null && !parent.exists()) parent.mkdirs();
        return file;
    }


    /**
     * 重载这个方法，是用来打开SD卡上的数据库的。
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The mode and factory arguments are not used; the file comes from getDatabasePath, so the
        // external-storage choice applies here too.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    /**
     * 重写这个方法，是用来打开SD卡上的数据库的。
     */
    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory
            , DatabaseErrorHandler errorHandler) {
        // Same as the overload above; the error handler is not passed on either.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

}
