// Stand-in for afinal's FinalDb: objects kept in SQLite (SQLiteOpenHelper) by reflection over their fields.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * One table per class: its name is the class name with '.' replaced by '_', its key column is
 * {@code id INTEGER PRIMARY KEY AUTOINCREMENT} and every non-static, non-transient field of a
 * String, number or boolean type is a column. Tables are created when first used.
 */
public class FinalDb {

    private static final String TAG = "FinalDb";
    private static final Map<String, FinalDb> DBS = new HashMap<String, FinalDb>();

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> tables = new HashSet<String>();

    private FinalDb(Context context, String dbName, boolean debug) {
        this.db = new SQLiteOpenHelper(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        this.debug = debug;
    }

    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug) {
        String key = context.getDatabasePath(dbName).getPath();
        FinalDb fdb = DBS.get(key);
        if (fdb == null || !fdb.db.isOpen()) {
            fdb = new FinalDb(context, dbName, isDebug);
            DBS.put(key, fdb);
        }
        return fdb;
    }

    /** Inserts the object; an integer id field of 0 gets the generated id. */
    public void save(Object entity) {
        // Writes the generated row id back into an integer id field that was 0 or null; afinal's
        // own save leaves the object's id alone, and only its saveBindId fills it in.
        Class<?> clazz = entity.getClass();
        String table = checkTable(clazz);
        ContentValues values = new ContentValues();
        Field idField = null;
        try {
            for (Field f : columns(clazz)) {
                Object v = f.get(entity);
                if (f.getName().equals("id")) {
                    idField = f;
                    if (v == null || ((Number) v).longValue() == 0) {
                        continue;
                    }
                }
                put(values, f.getName(), v);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        if (debug) {
            Log.d(TAG, "insert into " + table + " " + values);
        }
        long rowId = db.insert(table, null, values);
        if (idField != null && rowId != -1) {
            try {
                Class<?> t = idField.getType();
                idField.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Every row of the class's table as a new object (made by its no-argument constructor). */
    public <T> List<T> findAll(Class<T> clazz) {
        String table = checkTable(clazz);
        if (debug) {
            Log.d(TAG, "select * from " + table);
        }
        List<T> list = new ArrayList<T>();
        Cursor c = db.query(table, null, null, null, null, null, null);
        try {
            Constructor<T> ctor = clazz.getDeclaredConstructor();
            ctor.setAccessible(true);
            List<Field> fields = columns(clazz);
            while (c.moveToNext()) {
                T obj = ctor.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) {
                        f.set(obj, read(c, i, f.getType()));
                    }
                }
                list.add(obj);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }

    /** Deletes the rows matching strWhere, an SQL condition given as it is. */
    public void deleteByWhere(Class<?> clazz, String strWhere) {
        String table = checkTable(clazz);
        if (debug) {
            Log.d(TAG, "delete from " + table + " where " + strWhere);
        }
        db.delete(table, strWhere, null);
    }

    private String checkTable(Class<?> clazz) {
        String table = clazz.getName().replace('.', '_');
        synchronized (tables) {
            if (tables.add(table)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                        .append("\" (\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field f : columns(clazz)) {
                    if (!f.getName().equals("id")) {
                        sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
                    }
                }
                db.execSQL(sql.append(')').toString());
            }
        }
        return table;
    }

    /** Stored fields: non-static, non-transient, of a supported type; an id field only if it is an integer. */
    private static List<Field> columns(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        Set<String> names = new HashSet<String>();
        for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int mod = f.getModifiers();
                Class<?> t = f.getType();
                // Only String, number and boolean fields become columns here; afinal also stores
                // java.util.Date and java.sql.Date fields, which this stub skips.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(t) == null || !names.add(f.getName())) {
                    continue;
                }
                // The key is recognised only by the field name id; afinal also takes a field
                // marked with its Id annotation or named _id.
                if (f.getName().equals("id") && !isInteger(t)) {
                    continue;
                }
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static boolean isInteger(Class<?> t) {
        return t == int.class || t == Integer.class || t == long.class || t == Long.class;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        }
        if (isInteger(t) || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static void put(ContentValues values, String key, Object v) {
        if (v == null) {
            values.putNull(key);
        } else if (v instanceof String) {
            values.put(key, (String) v);
        } else if (v instanceof Boolean) {
            values.put(key, (Boolean) v ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(key, ((Number) v).doubleValue());
        } else {
            values.put(key, ((Number) v).longValue());
        }
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) {
            return c.getString(i);
        }
        if (t == int.class || t == Integer.class) {
            return c.getInt(i);
        }
        if (t == long.class || t == Long.class) {
            return c.getLong(i);
        }
        if (t == short.class || t == Short.class) {
            return c.getShort(i);
        }
        if (t == byte.class || t == Byte.class) {
            return (byte) c.getInt(i);
        }
        if (t == boolean.class || t == Boolean.class) {
            return c.getInt(i) != 0;
        }
        if (t == float.class || t == Float.class) {
            return c.getFloat(i);
        }
        return c.getDouble(i);
    }
}
