package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;
import org.litepal.crud.Rows;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for LitePal (not served), an ORM over the platform's SQLite. The mapped classes are
 * read from assets/litepal.xml; each is a table named after the class, one column per field. A
 * field of a mapped type is a many-to-one link kept as {@code <type>_id}; a List of a mapped type
 * is the one-to-many side of that link. Eager finds fill the links.
 */
public class LitePal {

    private static SQLiteOpenHelper helper;
    private static final Map<Class<?>, Table> tables = new LinkedHashMap<>();

    /** One mapped class. */
    static final class Table {
        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<>();
        final Map<Field, Class<?>> toOne = new LinkedHashMap<>();
        final Map<Field, Class<?>> toMany = new LinkedHashMap<>();
        final Set<String> foreignKeys = new LinkedHashSet<>();

        Table(Class<?> type) {
            this.type = type;
            this.name = type.getSimpleName().toLowerCase();
        }
    }

    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        tables.clear();
        String dbName = "litepal";
        int version = 1;
        List<String> mappings = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if ("mapping".equals(parser.getName())) {
                    mappings.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/litepal.xml cannot be read", e);
        }
        for (String name : mappings) {
            try {
                Class<?> type = Class.forName(name);
                tables.put(type, new Table(type));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("mapped class not found: " + name, e);
            }
        }
        for (Table table : tables.values()) {
            describe(table);
        }
        // In this stub the file name is always dbName plus ".db", so a dbname that already ends in
        // .db gets the suffix twice. LitePal adds the suffix only when it is missing.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Table table : tables.values()) {
                    db.execSQL(createSql(table));
                }
            }

            // An upgrade here drops every mapped table and creates it again empty, so all rows are
            // lost. LitePal instead alters the tables to the new mapping and keeps the data.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (Table table : tables.values()) {
                    db.execSQL("DROP TABLE IF EXISTS " + table.name);
                }
                onCreate(db);
            }
        };
    }

    private static void describe(Table table) {
        for (Class<?> c = table.type; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Of @Column, only ignore is honoured in this stub. Its nullable, unique and
                // defaultValue settings, which LitePal applies to the column, have no effect here.
                Column column = field.getAnnotation(Column.class);
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || (column != null && column.ignore())) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (tables.containsKey(type)) {
                    table.toOne.put(field, type);
                    table.foreignKeys.add(fk(type));
                } else if (List.class.isAssignableFrom(type)
                        && field.getGenericType() instanceof ParameterizedType) {
                    Object arg = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                    if (arg instanceof Class && tables.containsKey(arg)) {
                        table.toMany.put(field, (Class<?>) arg);
                        tables.get(arg).foreignKeys.add(fk(table.type));
                    }
                } else if (sqlType(type) != null) {
                    table.columns.add(field);
                }
            }
        }
    }

    private static String fk(Class<?> type) {
        return type.getSimpleName().toLowerCase() + "_id";
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        // Types other than these get no column in this stub. Fields such as java.util.Date or
        // byte[], which LitePal stores, are neither saved nor read.
        return null;
    }

    private static String createSql(Table table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table.name
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : table.columns) {
            sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
        }
        for (String key : table.foreignKeys) {
            sql.append(", ").append(key).append(" INTEGER");
        }
        return sql.append(')').toString();
    }

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not run");
        }
        return helper.getWritableDatabase();
    }

    private static Table table(Class<?> type) {
        Table table = tables.get(type);
        if (table == null) {
            throw new IllegalArgumentException(type.getName() + " is not mapped in assets/litepal.xml");
        }
        return table;
    }

    private static boolean isDefault(Object value) {
        return value == null || Boolean.FALSE.equals(value)
                || (value instanceof Number && ((Number) value).doubleValue() == 0);
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.put(key, value.toString());
        }
    }

    private static Object get(Field field, Object model) {
        try {
            return field.get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Links written from this side: the many-to-one ids, and the list elements pointing back. */
    private static void writeLinks(SQLiteDatabase db, Table table, LitePalSupport model, ContentValues values, boolean all) {
        for (Map.Entry<Field, Class<?>> link : table.toOne.entrySet()) {
            Object target = get(link.getKey(), model);
            if (target instanceof LitePalSupport && Rows.idOf((LitePalSupport) target) > 0) {
                values.put(fk(link.getValue()), Rows.idOf((LitePalSupport) target));
            } else if (all) {
                values.putNull(fk(link.getValue()));
            }
        }
    }

    private static void linkElements(SQLiteDatabase db, Table table, LitePalSupport model) {
        long id = Rows.idOf(model);
        for (Map.Entry<Field, Class<?>> link : table.toMany.entrySet()) {
            Object list = get(link.getKey(), model);
            if (!(list instanceof Collection)) {
                continue;
            }
            for (Object element : (Collection<?>) list) {
                if (element instanceof LitePalSupport && Rows.idOf((LitePalSupport) element) > 0) {
                    ContentValues values = new ContentValues();
                    values.put(fk(table.type), id);
                    db.update(table(link.getValue()).name, values, "id = ?",
                            new String[]{String.valueOf(Rows.idOf((LitePalSupport) element))});
                }
            }
        }
    }

    public static synchronized boolean save(LitePalSupport model) {
        Table table = table(model.getClass());
        SQLiteDatabase db = db();
        ContentValues values = new ContentValues();
        for (Field field : table.columns) {
            put(values, field.getName(), get(field, model));
        }
        writeLinks(db, table, model, values, false);
        Rows.takeFieldsToSetToDefault(model);
        if (Rows.idOf(model) > 0 && db.update(table.name, values, "id = ?",
                new String[]{String.valueOf(Rows.idOf(model))}) > 0) {
            linkElements(db, table, model);
            return true;
        }
        long id = db.insert(table.name, null, values);
        if (id < 0) {
            return false;
        }
        Rows.assign(model, id);
        linkElements(db, table, model);
        return true;
    }

    public static synchronized int update(LitePalSupport model, long id) {
        Table table = table(model.getClass());
        SQLiteDatabase db = db();
        List<String> toDefault = Rows.takeFieldsToSetToDefault(model);
        ContentValues values = new ContentValues();
        for (Field field : table.columns) {
            Object value = get(field, model);
            if (!isDefault(value)) {
                put(values, field.getName(), value);
            } else if (toDefault.contains(field.getName())) {
                put(values, field.getName(), field.getType().isPrimitive() ? value : null);
            }
        }
        writeLinks(db, table, model, values, false);
        int rows = values.size() == 0 ? 0 : db.update(table.name, values, "id = ?", new String[]{String.valueOf(id)});
        long own = Rows.idOf(model);
        Rows.assign(model, id);
        linkElements(db, table, model);
        Rows.assign(model, own);
        return rows;
    }

    public static synchronized <T> void saveAll(Collection<T> models) {
        // Each model is saved in turn here, with no transaction around the batch. LitePal's
        // saveAll saves the whole collection inside one transaction.
        for (T model : models) {
            save((LitePalSupport) model);
        }
    }

    /** Deletes the row and the rows of other tables whose link points at it. */
    public static synchronized int delete(Class<?> modelClass, long id) {
        Table table = table(modelClass);
        SQLiteDatabase db = db();
        String key = fk(modelClass);
        for (Table other : tables.values()) {
            if (other != table && other.foreignKeys.contains(key)) {
                db.delete(other.name, key + " = ?", new String[]{String.valueOf(id)});
            }
        }
        return db.delete(table.name, "id = ?", new String[]{String.valueOf(id)});
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery().select(columns);
    }

    public static <T> T find(Class<T> modelClass, long id) {
        List<T> list = query(modelClass, "id = ?", new String[]{String.valueOf(id)}, false);
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().findFirst(modelClass);
    }

    public static <T> List<T> findAll(Class<T> modelClass, boolean isEager) {
        return query(modelClass, null, null, isEager);
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String clause, String[] args, boolean isEager) {
        Table table = table(modelClass);
        List<T> result = new ArrayList<>();
        Map<Object, Map<String, Long>> links = new LinkedHashMap<>();
        String sql = "SELECT * FROM " + table.name + (clause == null ? "" : " WHERE " + clause);
        try (Cursor cursor = db().rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                T model = modelClass.newInstance();
                Rows.assign((LitePalSupport) model, cursor.getLong(cursor.getColumnIndex("id")));
                for (Field field : table.columns) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(model, read(cursor, index, field.getType()));
                    }
                }
                Map<String, Long> keys = new LinkedHashMap<>();
                for (String key : table.foreignKeys) {
                    int index = cursor.getColumnIndex(key);
                    if (index >= 0 && !cursor.isNull(index)) {
                        keys.put(key, cursor.getLong(index));
                    }
                }
                links.put(model, keys);
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (isEager) {
            for (T model : result) {
                fillLinks(table, (LitePalSupport) model, links.get(model));
            }
        }
        return result;
    }

    private static void fillLinks(Table table, LitePalSupport model, Map<String, Long> keys) {
        try {
            for (Map.Entry<Field, Class<?>> link : table.toOne.entrySet()) {
                Long id = keys.get(fk(link.getValue()));
                if (id != null) {
                    link.getKey().set(model, find(link.getValue(), id));
                }
            }
            for (Map.Entry<Field, Class<?>> link : table.toMany.entrySet()) {
                link.getKey().set(model, query(link.getValue(), fk(table.type) + " = ?",
                        new String[]{String.valueOf(Rows.idOf(model))}, false));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        }
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        }
        if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        }
        if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        }
        if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        }
        if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getDouble(index);
    }
}
