// Stands in for xUtils 2 DbException: thrown by DbUtils when SQLite or the entity mapping fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
