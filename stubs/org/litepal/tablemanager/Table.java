// Stand-in for the LitePal ORM (org.litepal): a model class seen as a table. The table is named
// after the class; each non-static, non-transient field of a simple type (int, long, boolean,
// float, double, their boxed forms, String) of the class and its superclasses up to LitePalSupport
// is a column; the field "id" is the autoincrement key. Other fields (Drawable, List...) are not
// stored.
package org.litepal.tablemanager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Table {

    private static final Map<Class<?>, Table> TABLES = new HashMap<>();

    public final String name;
    private final Field idField;
    private final List<Field> columns = new ArrayList<>();

    public static synchronized Table of(Class<?> modelClass) {
        Table table = TABLES.get(modelClass);
        if (table == null) {
            table = new Table(modelClass);
            TABLES.put(modelClass, table);
        }
        return table;
    }

    private Table(Class<?> modelClass) {
        name = modelClass.getSimpleName();
        Field id = null;
        Set<String> names = new HashSet<>();
        // Any class is mapped on first use, while LitePal maps only the classes listed in
        // litepal.xml.
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null
                        || !names.add(field.getName().toLowerCase(Locale.ROOT))) {
                    continue;
                }
                field.setAccessible(true);
                if ("id".equalsIgnoreCase(field.getName())) {
                    id = field;
                } else {
                    columns.add(field);
                }
            }
        }
        idField = id;
    }

    /**
     * Date, byte[], char, short and byte fields get no column here, though LitePal stores them, so
     * such values are neither saved nor read back.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class) {
            return "TEXT";
        }
        return null;
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns) {
            sql.append(", ").append(field.getName()).append(" ").append(sqlType(field.getType()));
        }
        return sql.append(")").toString();
    }

    public SQLiteDatabase database() {
        return Connector.getDatabase(this);
    }

    /**
     * The model's column values; with skipDefaults, fields at 0, false or null are left out.
     */
    public ContentValues values(Object model, boolean skipDefaults) {
        ContentValues values = new ContentValues();
        for (Field field : columns) {
            Object value = get(field, model);
            if (skipDefaults && isDefault(value)) {
                continue;
            }
            if (value == null) {
                values.putNull(field.getName());
            } else if (value instanceof Boolean) {
                values.put(field.getName(), (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer) {
                values.put(field.getName(), (Integer) value);
            } else if (value instanceof Long) {
                values.put(field.getName(), (Long) value);
            } else if (value instanceof Float) {
                values.put(field.getName(), (Float) value);
            } else if (value instanceof Double) {
                values.put(field.getName(), (Double) value);
            } else {
                values.put(field.getName(), (String) value);
            }
        }
        return values;
    }

    private static boolean isDefault(Object value) {
        if (value == null) {
            return true;
        }
        if (value instanceof Boolean) {
            return !(Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() == 0;
        }
        return false;
    }

    public long getId(Object model) {
        if (idField == null) {
            return 0;
        }
        Object id = get(idField, model);
        return id == null ? 0 : ((Number) id).longValue();
    }

    public void setId(Object model, long id) {
        if (idField == null) {
            return;
        }
        Class<?> type = idField.getType();
        set(idField, model, type == int.class || type == Integer.class ? (Object) (int) id : (Object) id);
    }

    /**
     * Each row comes back with its plain fields only. LitePal can also load associated models
     * eagerly, but this stub has no columns to fill them from.
     */
    public <T> ArrayList<T> find(Class<T> modelClass, String[] conditions) {
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = database().query(name, null, where(conditions), whereArgs(conditions),
                null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(read(modelClass, cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public int count(String[] conditions) {
        return (int) DatabaseUtils.queryNumEntries(database(), name, where(conditions),
                whereArgs(conditions));
    }

    /**
     * First element of LitePal's conditions array: the where clause, "?" for each value.
     */
    public static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    /**
     * The other elements: the values, bound as parameters.
     */
    public static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private <T> T read(Class<T> modelClass, Cursor cursor) {
        T model;
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(modelClass.getName() + " needs a constructor without parameters", e);
        }
        if (idField != null) {
            setId(model, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
        }
        for (Field field : columns) {
            int index = cursor.getColumnIndex(field.getName());
            if (index == -1 || cursor.isNull(index)) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else {
                value = cursor.getString(index);
            }
            set(field, model, value);
        }
        return model;
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object model, Object value) {
        try {
            field.set(model, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
