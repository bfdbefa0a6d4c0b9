// Stand-in for xUtils 2's DbUtils, written for this app from its callers (not the library's code).
// Stores plain entity objects in an SQLite database of the app (name and version from DaoConfig).
// Table = entity class name with '.' and '$' replaced by '_'; columns = the entity's non-static,
// non-transient fields of simple types (numbers, boolean, char, String), named by field name; other
// fields (Lists, @Foreign, objects) are not stored. Id = the @Id field, else a field named "id" or
// "_id"; an int/long id is AUTOINCREMENT (the value passed is ignored on insert and the new id is set
// back on the object). A class without an id field gets a hidden "_id" column. Values are always
// bound as SQL parameters.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Foreign;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;

        public DaoConfig(Context context) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }
    }

    /** One open database per file, shared by every screen that asks for it. */
    private static final Map<String, DbUtils> instances = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DbUtils create(DaoConfig config) {
        String path = config.context.getDatabasePath(config.dbName).getPath();
        DbUtils dbUtils = instances.get(path);
        if (dbUtils == null || !dbUtils.db.isOpen()) {
            SQLiteDatabase db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
            // When the stored version differs, this only records the new one and every table keeps
            // its rows; xUtils 2 with no upgrade listener drops all tables before setting the
            // version.
            if (db.getVersion() != config.dbVersion) {
                db.setVersion(config.dbVersion);
            }
            dbUtils = new DbUtils(db);
            instances.put(path, dbUtils);
        }
        return dbUtils;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        try {
            List<Field> columns = columnsOf(entityType);
            Field id = idOf(columns);
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(quote(tableName(entityType))).append(" (");
            if (id == null) {
                sql.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT");
            }
            for (Field f : columns) {
                if (sql.charAt(sql.length() - 1) != '(') {
                    sql.append(", ");
                }
                sql.append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
                if (f == id) {
                    sql.append(isAutoId(f) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            db.execSQL(sql.append(')').toString());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void dropTable(Class<?> entityType) throws DbException {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + quote(tableName(entityType)));
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void save(Object entity) throws DbException {
        Class<?> entityType = entity.getClass();
        createTableIfNotExist(entityType);
        try {
            List<Field> columns = columnsOf(entityType);
            Field id = idOf(columns);
            boolean autoId = id == null || isAutoId(id);
            ContentValues values = new ContentValues();
            for (Field f : columns) {
                if (f == id && autoId) {
                    continue;
                }
                Object v = f.get(entity);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), ((Boolean) v) ? 1 : 0);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(f.getName(), ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(f.getName(), ((Number) v).longValue());
                } else {
                    values.put(f.getName(), String.valueOf(v));
                }
            }
            long rowId = db.insertOrThrow(tableName(entityType), id == null ? "_id" : id.getName(), values);
            if (id != null && autoId) {
                Class<?> t = id.getType();
                id.set(entity, (t == int.class || t == Integer.class) ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        try {
            if (!tableExists(entityType)) {
                return;
            }
            db.delete(tableName(entityType), whereBuilder.getSql(), whereBuilder.getArgs());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** All rows, or null when the table does not exist. */
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null, null);
    }

    /** The matching rows, or null when the table does not exist. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        return query((Class<T>) selector.getEntityType(), selector.getWhere(), null);
    }

    /** The first matching row, or null. */
    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = query((Class<T>) selector.getEntityType(), selector.getWhere(), "1");
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    private <T> List<T> query(Class<T> entityType, WhereBuilder where, String limit) throws DbException {
        Cursor cursor = null;
        try {
            if (!tableExists(entityType)) {
                return null;
            }
            cursor = db.query(quote(tableName(entityType)), null, where == null ? null : where.getSql(),
                    where == null ? null : where.getArgs(), null, null, null, limit);
            List<Field> columns = columnsOf(entityType);
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (Field f : columns) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        f.set(entity, read(cursor, i, f.getType()));
                    }
                }
                result.add(entity);
            }
            return result;
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean tableExists(Class<?> entityType) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{tableName(entityType)});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == byte.class || t == Byte.class) return (byte) c.getInt(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == float.class || t == Float.class) return c.getFloat(i);
        if (t == double.class || t == Double.class) return c.getDouble(i);
        if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            return s.isEmpty() ? null : s.charAt(0);
        }
        return c.getString(i);
    }

    private static String tableName(Class<?> entityType) {
        return entityType.getName().replace('.', '_').replace('$', '_');
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** SQL type of a storable field type, or null when the type is not stored. */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        return null;
    }

    private static List<Field> columnsOf(Class<?> entityType) {
        List<Field> columns = new ArrayList<Field>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || f.isAnnotationPresent(Foreign.class) || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                columns.add(f);
            }
        }
        return columns;
    }

    private static Field idOf(List<Field> columns) {
        for (Field f : columns) {
            if (f.isAnnotationPresent(Id.class)) {
                return f;
            }
        }
        for (Field f : columns) {
            if (f.getName().equals("id") || f.getName().equals("_id")) {
                return f;
            }
        }
        return null;
    }

    private static boolean isAutoId(Field id) {
        Class<?> t = id.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }
}
