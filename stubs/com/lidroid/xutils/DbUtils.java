// Stands in for xUtils 2 DbUtils: stores entity objects in SQLite, one table per class, one column per
// field of a plain type (String, int, long, boolean, double, float and their boxes) except @Transient ones.
// Column name: @Column, else @Id's column, else the field name. Key: the @Id field, else a field "id"/"_id";
// an int/long key is auto-increment and is set on the object after saving. Values are bound as text.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DbUtils {
    private static final List<Class<?>> TYPES = Arrays.asList(String.class, int.class, Integer.class,
            long.class, Long.class, boolean.class, Boolean.class, double.class, Double.class, float.class, Float.class);

    public static class DaoConfig {
        private final Context context;
        private String dbName = "xUtils.db";
        private int dbVersion = 1;
        private String dbDir;

        public DaoConfig(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDbDir(String dbDir) {
            this.dbDir = dbDir;
        }
    }

    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(DaoConfig config) {
        SQLiteDatabase db;
        if (config.dbDir != null) {
            File dir = new File(config.dbDir);
            dir.mkdirs();
            db = SQLiteDatabase.openOrCreateDatabase(new File(dir, config.dbName), null);
        } else {
            db = config.context.openOrCreateDatabase(config.dbName, Context.MODE_PRIVATE, null);
        }
        db.setVersion(config.dbVersion);
        return new DbUtils(db);
    }

    public boolean tableIsExist(Class<?> type) throws DbException {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table(type)})) {
            return c.moveToFirst() && c.getInt(0) > 0;
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void createTableIfNotExist(Class<?> type) throws DbException {
        if (tableIsExist(type)) return;
        List<Field> fields = fields(type);
        Field id = idField(fields);
        List<String> columns = new ArrayList<>();
        for (Field f : fields) {
            String key = !f.equals(id) ? "" : isAutoId(id) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY";
            columns.add(quote(column(f)) + key);
        }
        try {
            db.execSQL("CREATE TABLE " + quote(table(type)) + " (" + String.join(", ", columns) + ")");
            Table table = type.getAnnotation(Table.class);
            if (table != null && !table.execAfterTableCreated().isEmpty()) db.execSQL(table.execAfterTableCreated());
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public <T> List<T> findAll(Class<T> type) throws DbException {
        return findAll(Selector.from(type));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        WhereBuilder where = selector.where;
        String sql = "SELECT * FROM " + quote(table(selector.type)) + (where == null ? "" : " WHERE " + where.sql);
        List<T> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, where == null ? null : where.args)) {
            List<Field> fields = fields(selector.type);
            Constructor<?> constructor = selector.type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (c.moveToNext()) {
                Object entity = constructor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(column(f));
                    if (i >= 0 && !c.isNull(i)) f.set(entity, parse(f.getType(), c.getString(i)));
                }
                list.add((T) entity);
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return list;
    }

    public void saveAll(List<?> entities) throws DbException {
        try {
            for (Object entity : entities) {
                List<Field> fields = fields(entity.getClass());
                Field id = idField(fields);
                List<String> columns = new ArrayList<>();
                List<String> args = new ArrayList<>();
                for (Field f : fields) {
                    if (f.equals(id) && isAutoId(id)) continue;
                    columns.add(quote(column(f)));
                    args.add(value(f, entity));
                }
                String sql = "INSERT INTO " + quote(table(entity.getClass())) + " (" + String.join(", ", columns)
                        + ") VALUES (" + String.join(", ", Collections.nCopies(columns.size(), "?")) + ")";
                long row;
                try (SQLiteStatement statement = statement(sql, args)) {
                    row = statement.executeInsert();
                }
                if (isAutoId(id)) {
                    id.set(entity, id.getType() == int.class || id.getType() == Integer.class ? (Object) (int) row : (Object) row);
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Updates each entity's row, found by its key. */
    public void updateAll(List<?> entities) throws DbException {
        try {
            for (Object entity : entities) {
                List<Field> fields = fields(entity.getClass());
                Field id = idField(fields);
                if (id == null) throw new DbException("no id field in " + entity.getClass().getName());
                List<String> sets = new ArrayList<>();
                List<String> args = new ArrayList<>();
                for (Field f : fields) {
                    if (f.equals(id)) continue;
                    sets.add(quote(column(f)) + " = ?");
                    args.add(value(f, entity));
                }
                args.add(value(id, entity));
                String sql = "UPDATE " + quote(table(entity.getClass())) + " SET " + String.join(", ", sets)
                        + " WHERE " + quote(column(id)) + " = ?";
                try (SQLiteStatement statement = statement(sql, args)) {
                    statement.executeUpdateDelete();
                }
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void delete(Class<?> type, WhereBuilder where) throws DbException {
        try {
            db.execSQL("DELETE FROM " + quote(table(type)) + " WHERE " + where.sql, where.args);
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    public void close() {
        db.close();
    }

    private SQLiteStatement statement(String sql, List<String> args) {
        SQLiteStatement statement = db.compileStatement(sql);
        for (int i = 0; i < args.size(); i++) {
            if (args.get(i) == null) statement.bindNull(i + 1);
            else statement.bindString(i + 1, args.get(i));
        }
        return statement;
    }

    private static String table(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        return table != null ? table.name() : type.getSimpleName();
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic() || f.isAnnotationPresent(Transient.class)
                    || !TYPES.contains(f.getType())) continue;
            f.setAccessible(true);
            fields.add(f);
        }
        return fields;
    }

    private static Field idField(List<Field> fields) {
        for (Field f : fields) if (f.isAnnotationPresent(Id.class)) return f;
        for (Field f : fields) if (f.getName().equals("id") || f.getName().equals("_id")) return f;
        return null;
    }

    private static boolean isAutoId(Field id) {
        Class<?> t = id == null ? null : id.getType();
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String column(Field f) {
        Column column = f.getAnnotation(Column.class);
        Id id = f.getAnnotation(Id.class);
        if (column != null) return column.column();
        return id != null && !id.column().isEmpty() ? id.column() : f.getName();
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static String value(Field f, Object entity) throws IllegalAccessException {
        Object v = f.get(entity);
        return v == null ? null : String.valueOf(v);
    }

    private static Object parse(Class<?> t, String s) {
        if (t == String.class) return s;
        if (t == int.class || t == Integer.class) return Integer.valueOf(s);
        if (t == long.class || t == Long.class) return Long.valueOf(s);
        if (t == boolean.class || t == Boolean.class) return Boolean.valueOf(s);
        if (t == double.class || t == Double.class) return Double.valueOf(s);
        return Float.valueOf(s);
    }
}
