/*
 * Wraps a Context so that database files are placed under the app's private files folder in
 * Qiyebao/databases, instead of the default database folder. getDatabasePath builds that path,
 * creates the folder and an empty file if needed, and returns the file. Both openOrCreateDatabase
 * overrides open the database at that path. An open helper built with this context stores its
 * database there.
 */
package com.pelreren.pelreren.geendao;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.IOException;

public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context context) {
        super(context);
    }

    @Override
    public File getDatabasePath(String name) {
        //数据库存放在应用目录下
        String basePath = getApplicationContext().getFilesDir().getAbsolutePath()+"/Qiyebao";
        // For a name such as "app.db" the result is <filesDir>/Qiyebao/databases/app.db.
        String dbDir = basePath + "/databases";
        String dbPath = dbDir + "/" + name;
        File dirFile = new File(dbDir);
        if (!dirFile.exists()) {
            // The result of mkdirs is not checked. If it fails, creating the file below throws an
            // IOException, which is printed.
            dirFile.mkdirs();
        }

        boolean isFileCreateSuccess = false;
        File dbFile = new File(dbPath);
        if (!dbFile.exists()) {
            try {
                // The file is created empty ahead of time, and SQLite treats a zero-length file as
                // a new, empty database.
                isFileCreateSuccess = dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            isFileCreateSuccess = true;
        }

        // When the file could not be created the path is still returned, so opening it reports the error.
        if (isFileCreateSuccess) {
            return dbFile;
        } else {
            return dbFile;
        }
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // The mode and the cursor factory passed in are ignored, and the database is opened with a
        // null factory.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name),
                null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        // The error handler is ignored as well, so this overload behaves the same as the one
        // above.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
