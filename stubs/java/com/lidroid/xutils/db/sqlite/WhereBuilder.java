// Stand-in for xUtils 2's WhereBuilder, written for this app from its callers (not the library's code).
// One condition "column op ?"; the value is kept apart and bound as an SQL parameter.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {
    private final String sql;
    private final String arg;

    private WhereBuilder(String columnName, String op, Object value) {
        this.sql = "\"" + columnName + "\" " + op + " ?";
        // A null value becomes a null argument bound to the '?'; xUtils 2 instead writes such a
        // condition as IS NULL or IS NOT NULL with no argument.
        this.arg = value == null ? null : String.valueOf(value);
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName, op, value);
    }

    /** The condition with a '?' in place of the value. */
    public String getSql() {
        return sql;
    }

    /** The value to bind for the '?'. */
    public String[] getArgs() {
        return new String[]{arg};
    }
}
