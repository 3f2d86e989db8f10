package com.pelreren.pelreren.utils.GeenDao_Help;

import android.content.Context;

import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.geendao.DaoMaster;
import com.pelreren.pelreren.geendao.DaoSession;
import com.pelreren.pelreren.geendao.DatabaseContext;

/**
 * Holds the app's one greenDAO session. Each company has its own database file,
 * companyid + "qiyebao.db", under filesDir/Qiyebao/databases (see DatabaseContext). The file is
 * opened on the first getDaoSession; closeConnection closes it, so the next getDaoSession opens
 * the file of the company that is current then.
 */
public class DaoManager {

    private static final String DB_NAME = "qiyebao.db";
    private static final DaoManager INSTANCE = new DaoManager();

    private Context context;
    private DaoMaster.DevOpenHelper helper;
    private DaoSession daoSession;

    public static DaoManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            helper = new DaoMaster.DevOpenHelper(new DatabaseContext(context), UserData.CompanyId(context) + DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }

    public synchronized void closeConnection() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        daoSession = null;
    }
}
