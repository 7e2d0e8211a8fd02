package com.dormelor.sdk.library;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Maps entity classes to tables: one column per plain field (named as the field), plus a row id.
 */
public class TableHelper {

    public static final String ROW_ID = "_id";

    /**
     * VideoAdLookEntity -> video_ad_look (SQLite table names ignore case).
     */
    public static String tableName(Class<?> cls) {
        String name = cls.getSimpleName();
        if (name.endsWith("Entity")) {
            name = name.substring(0, name.length() - "Entity".length());
        }
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    public static List<Field> columns(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Field field : cls.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic() || columnType(field.getType()) == null) {
                continue;
            }
            field.setAccessible(true);
            list.add(field);
        }
        return list;
    }

    private static String columnType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class || type == short.class
                || type == Integer.class || type == Long.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return type == String.class ? "TEXT" : null;
    }

    public static void createTables(SQLiteDatabase db, Class<?>[] classes) {
        for (Class<?> cls : classes) {
            createTable(db, cls, tableName(cls));
        }
    }

    public static void createTable(SQLiteDatabase db, Class<?> cls, String table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
                .append(" (").append(ROW_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(cls)) {
            sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
        }
        db.execSQL(sql.append(')').toString());
    }

    public static void addColumn(SQLiteDatabase db, Class<?> cls, String column) {
        for (Field field : columns(cls)) {
            if (field.getName().equals(column)) {
                db.execSQL("ALTER TABLE " + tableName(cls) + " ADD COLUMN " + column + " " + columnType(field.getType()));
                return;
            }
        }
        db.execSQL("ALTER TABLE " + tableName(cls) + " ADD COLUMN " + column + " TEXT");
    }

    public static void addColumnWithDefault(SQLiteDatabase db, Class<?> cls, String column, int defValue) {
        db.execSQL("ALTER TABLE " + tableName(cls) + " ADD COLUMN " + column + " INTEGER DEFAULT " + defValue);
    }

    public static ContentValues toValues(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    public static <T> List<T> readAll(Cursor cursor, Class<T> cls) {
        List<T> list = new ArrayList<>();
        try {
            List<Field> fields = columns(cls);
            while (cursor.moveToNext()) {
                T entity = cls.getDeclaredConstructor().newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(entity, cursor.getString(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(entity, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(entity, cursor.getLong(index));
                    } else if (type == short.class) {
                        field.set(entity, cursor.getShort(index));
                    } else if (type == boolean.class || type == Boolean.class) {
                        field.set(entity, cursor.getInt(index) != 0);
                    } else if (type == float.class || type == Float.class) {
                        field.set(entity, cursor.getFloat(index));
                    } else {
                        field.set(entity, cursor.getDouble(index));
                    }
                }
                list.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
