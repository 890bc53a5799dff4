// Stands in for xUtils3's DbManagerImpl: keeps the rows of @Table classes in Android's SQLite,
// one table per class made from its @Column fields, values always bound as parameters.
package org.xutils.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DbManagerImpl implements DbManager {
    private static final Map<String, DbManagerImpl> OPEN = new HashMap<String, DbManagerImpl>();
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<Class<?>>();

    private DbManagerImpl(SQLiteDatabase db) {
        this.db = db;
    }

    /** One open database per name. */
    public static synchronized DbManager getInstance(Context context, DaoConfig config) {
        // keyed by the file, so a database of an app that is gone is not taken for the current one
        String key = context.getDatabasePath(config.getDbName()).getPath();
        DbManagerImpl manager = OPEN.get(key);
        if (manager == null) {
            SQLiteDatabase db = context.openOrCreateDatabase(config.getDbName(), Context.MODE_PRIVATE, null);
            if (db.getVersion() != config.getDbVersion()) {
                db.setVersion(config.getDbVersion());
            }
            manager = new DbManagerImpl(db);
            OPEN.put(key, manager);
        }
        return manager;
    }

    @Override
    public void save(Object entity) throws DbException {
        String table = table(entity.getClass());
        try {
            ContentValues values = new ContentValues();
            Field autoId = null;
            for (Field f : columns(entity.getClass())) {
                Column c = f.getAnnotation(Column.class);
                if (c.isId() && isInteger(f.getType())) {
                    autoId = f;
                } else {
                    put(values, c.name(), f.get(entity));
                }
            }
            long rowId = db.insertOrThrow(table, null, values);
            if (autoId != null) {
                // the id the database gave goes back into the entity
                if (autoId.getType() == int.class || autoId.getType() == Integer.class) {
                    autoId.set(entity, (int) rowId);
                } else {
                    autoId.set(entity, rowId);
                }
            }
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    @Override
    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return query(entityType, null, 0);
    }

    @Override
    public <T> Selector<T> selector(Class<T> entityType) throws DbException {
        return new Selector<T>(this, entityType);
    }

    @Override
    public void update(Object entity, String... updateColumnNames) throws DbException {
        String table = table(entity.getClass());
        try {
            ContentValues values = new ContentValues();
            Field id = null;
            for (Field f : columns(entity.getClass())) {
                Column c = f.getAnnotation(Column.class);
                if (c.isId()) {
                    id = f;
                } else if (updateColumnNames.length == 0 || named(c.name(), updateColumnNames)) {
                    put(values, c.name(), f.get(entity));
                }
            }
            if (id == null) {
                throw new DbException(entity.getClass().getName() + " has no id column");
            }
            WhereBuilder where = WhereBuilder.b(id.getAnnotation(Column.class).name(), "=", id.get(entity));
            db.update(table, values, where.toString(), where.getArgs());
        } catch (RuntimeException | IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    @Override
    public void delete(Class<?> entityType) throws DbException {
        delete(entityType, null);
    }

    @Override
    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        String table = table(entityType);
        try {
            db.delete(table, whereBuilder == null ? null : whereBuilder.toString(),
                    whereBuilder == null ? null : whereBuilder.getArgs());
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    <T> List<T> query(Class<T> type, WhereBuilder where, int limit) throws DbException {
        String sql = "SELECT * FROM \"" + table(type) + "\""
                + (where == null ? "" : " WHERE " + where) + (limit > 0 ? " LIMIT " + limit : "");
        List<T> rows = new ArrayList<T>();
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            List<Field> fields = columns(type);
            Cursor cursor = db.rawQuery(sql, where == null ? null : where.getArgs());
            try {
                while (cursor.moveToNext()) {
                    T row = constructor.newInstance();
                    for (Field f : fields) {
                        int i = cursor.getColumnIndex(f.getAnnotation(Column.class).name());
                        if (i >= 0 && !cursor.isNull(i)) {
                            f.set(row, read(cursor, i, f.getType()));
                        }
                    }
                    rows.add(row);
                }
            } finally {
                cursor.close();
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            throw new DbException(e);
        }
        return rows;
    }

    /** The table name of the class; the table is made on first use. */
    private String table(Class<?> type) throws DbException {
        Table t = type.getAnnotation(Table.class);
        if (t == null) {
            throw new DbException(type.getName() + " has no @Table");
        }
        synchronized (tables) {
            if (!tables.contains(type)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + t.name() + "\" (");
                for (Field f : columns(type)) {
                    Column c = f.getAnnotation(Column.class);
                    sql.append('"').append(c.name()).append("\" ").append(sqlType(f.getType()));
                    if (c.isId()) {
                        sql.append(isInteger(f.getType()) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                    }
                    sql.append(',');
                }
                sql.setCharAt(sql.length() - 1, ')');
                try {
                    db.execSQL(sql.toString());
                } catch (RuntimeException e) {
                    throw new DbException(e);
                }
                tables.add(type);
            }
        }
        return t.name();
    }

    private static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<Field>();
        for (Field f : type.getDeclaredFields()) {
            if (f.isAnnotationPresent(Column.class)) {
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static boolean named(String column, String[] names) {
        for (String name : names) {
            if (column.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (isInteger(t) || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        return t == double.class || t == Double.class || t == float.class || t == Float.class ? "REAL" : "TEXT";
    }

    private static void put(ContentValues values, String name, Object v) {
        if (v == null) {
            values.putNull(name);
        } else if (v instanceof Boolean) {
            values.put(name, (Boolean) v ? 1 : 0);
        } else if (v instanceof Double || v instanceof Float) {
            values.put(name, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(name, ((Number) v).longValue());
        } else {
            values.put(name, v.toString());
        }
    }

    private static Object read(Cursor cursor, int i, Class<?> t) {
        if (t == int.class || t == Integer.class) {
            return cursor.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (t == double.class || t == Double.class) {
            return cursor.getDouble(i);
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getString(i);
    }
}
