// Stand-in for xUtils 2's DbException, written for this app from its callers (not the library's code).
// Thrown by DbUtils when an SQLite operation or entity mapping fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
