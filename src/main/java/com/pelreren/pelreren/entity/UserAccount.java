package com.pelreren.pelreren.entity;

import com.lidroid.xutils.db.annotation.Id;

/**
 * A saved login account (see utils.DB_Account). The account (mobile) is the key, so saving the
 * same account again updates its row.
 */
public class UserAccount {
    @Id
    private String account;
    private String password;
    /** "1" when the password is remembered. */
    private String isSave;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIsSave() {
        return isSave;
    }

    public void setIsSave(String isSave) {
        this.isSave = isSave;
    }
}
