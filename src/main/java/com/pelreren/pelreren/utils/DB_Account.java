/*
 * Keeps the last logged-in account, its password and its save-password flag in an xUtils database
 * in a folder on external storage. The constructor builds the DbUtils handle once, and every other
 * method uses it. saveAccount reads the current account and its values from app storage, then
 * either inserts a new row or overwrites the row that matches that account. getAccountList and
 * deleteAccount read and remove rows, and closeDB closes the shared handle.
 */
package com.pelreren.pelreren.utils;

import android.content.Context;
import android.os.Environment;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.UserAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存上次登录帐号和密码
 */
public class DB_Account {

    private DbUtils db;
    private Context context;

    public DB_Account(Context context) {
        // Holds the application context rather than the caller's, so the long-lived database
        // handle does not hold on to an activity.
        this.context = context.getApplicationContext();
        init();
    }

    private void init() {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(context);
        config.setDbName("qiyebao");
        config.setDbVersion(2);

        //创建外部存储数据库
        String path = Environment.getExternalStorageDirectory() + "/qiyebao/user_db";
        config.setDbDir(new File(path).toString());
        db = DbUtils.create(config);
    }


    public Boolean tableIsExit() {
        try {
            // Any DbException is reported as false, so a failed check looks the same as a missing
            // table.
            return db.tableIsExist(UserAccount.class);
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void saveAccount() {
        try {
            db.createTableIfNotExist(UserAccount.class);
            // Finds the rows whose account column equals the account currently held in app
            // storage.
            List<UserAccount> users = db.findAll(Selector.from(UserAccount.class).where("account", "=", UserData.UserAccount(context)));
            UserAccount user = new UserAccount();
            user.setAccount(UserData.UserAccount(context));
            user.setPassword(Utils.Get_Data_From(context, "user_info", "password"));
            user.setIsSave(Utils.Get_Data_From(context, "user_info", "savepassword"));
            // With no row for this account, the fresh object is inserted; with one or more
            // matches, only element 0 is replaced by the fresh object before the list goes to
            // updateAll.
            if (users.size() == 0) {
                users.add(user);
                db.saveAll(users);
            } else {
                users.set(0, user);
                db.updateAll(users);
            }
        } catch (DbException e1) {
            e1.printStackTrace();
        }
    }

    public List<UserAccount> getAccountList() {
        List<UserAccount> list = new ArrayList<UserAccount>();
        try {
            // If the query throws, the empty list created above is returned.
            list = db.findAll(UserAccount.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return list;
    }

    public void deleteAccount(String account) {
        try {
            db.delete(UserAccount.class, WhereBuilder.b("account", "=", account));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void closeDB() {
        db.close();
    }
}
