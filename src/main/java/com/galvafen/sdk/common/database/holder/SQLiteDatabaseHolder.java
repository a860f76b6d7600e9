/*
 * Maps annotated IEntity classes to tables of one SQLite file by reflection. init must run first
 * and opens the helper. registerTable must run for a class before rows of it are inserted, queried
 * or deleted, because the helper's onCreate makes no tables. Fields with a ColumnInfo or
 * PrimaryKey annotation become columns: String fields as TEXT, others as INTEGER. All public
 * operations except decorateHolder lock on this singleton.
 */
package com.galvafen.sdk.common.database.holder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvafen.sdk.common.database.annotation.ColumnInfo;
import com.galvafen.sdk.common.database.annotation.Entity;
import com.galvafen.sdk.common.database.annotation.PrimaryKey;
import com.galvafen.sdk.common.database.entity.IEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Stores annotated entities in SQLite: one table an entity class, int and String columns.
 */
public class SQLiteDatabaseHolder {

    private static final SQLiteDatabaseHolder instance = new SQLiteDatabaseHolder();

    private SQLiteOpenHelper helper;

    public static SQLiteDatabaseHolder getInstance() {
        return instance;
    }

    /** opens the database of this context */
    public synchronized void init(Context context) {
        // A second init closes the earlier helper, so only one open helper exists at a time.
        if (helper != null) {
            helper.close();
        }
        // The helper holds the application context, not the caller's activity. Tables are created
        // only by registerTable, so onCreate and onUpgrade do nothing.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "galvafen.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized void registerTable(Class<? extends IEntity> type) {
        StringBuilder columns = new StringBuilder();
        for (Field field : type.getDeclaredFields()) {
            String column = columnName(field);
            if (column == null) {
                continue;
            }
            // A class with @PrimaryKey(name="id") int and @ColumnInfo(name="data_type") String
            // yields "id INTEGER PRIMARY KEY AUTOINCREMENT, data_type TEXT". Column order follows
            // getDeclaredFields.
            columns.append(columns.length() > 0 ? ", " : "").append(column);
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                columns.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                columns.append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
        }
        helper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + tableName(type) + " (" + columns + ")");
    }

    /** the new row's primary key */
    public synchronized int insert(IEntity entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : entity.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(ColumnInfo.class)) {
                    field.setAccessible(true);
                    // Only ColumnInfo fields are written, so SQLite assigns the primary key. Every
                    // value goes in as text through String.valueOf; the INTEGER column affinity
                    // turns numeric text into numbers.
                    values.put(columnName(field), String.valueOf(field.get(entity)));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // The primary key column aliases the rowid, so the rowid returned here is the new key.
        // SQLiteDatabase.insert returns -1 when the insert fails.
        return (int) helper.getWritableDatabase().insert(tableName(entity.getClass()), null, values);
    }

    public synchronized void deleteByPrimaryId(int id, Class<? extends IEntity> type) {
        // Deletes the rows whose primary key column equals id.
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                helper.getWritableDatabase().delete(tableName(type), columnName(field) + " = ?", new String[]{String.valueOf(id)});
            }
        }
    }

    /** the rows that the where clause picks, as entities */
    public synchronized <T extends IEntity> ArrayList<T> query(Class<T> type, String where, String[] args) {
        ArrayList<T> entities = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(tableName(type), null, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                // Needs an accessible no-argument constructor; otherwise the reflective exception
                // is rethrown as an IllegalStateException.
                T entity = type.newInstance();
                for (Field field : type.getDeclaredFields()) {
                    String column = columnName(field);
                    if (column != null) {
                        field.setAccessible(true);
                        int index = cursor.getColumnIndexOrThrow(column);
                        // Non-String fields are read with getInt. getColumnIndexOrThrow throws
                        // when a mapped column is missing from the table.
                        field.set(entity, field.getType() == String.class ? cursor.getString(index) : (Object) cursor.getInt(index));
                    }
                }
                entities.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return entities;
    }

    /** hands this database to a holder of entity queries */
    public <H extends EntityHolder> H decorateHolder(H holder) {
        holder.setDatabaseHolder(this);
        return holder;
    }

    public interface EntityHolder {
        void setDatabaseHolder(SQLiteDatabaseHolder databaseHolder);
    }

    private static String tableName(Class<?> type) {
        return type.getAnnotation(Entity.class).tableName();
    }

    /**
     * A PrimaryKey name takes precedence over ColumnInfo. A field with neither annotation maps to
     * null and is skipped.
     */
    private static String columnName(Field field) {
        if (field.isAnnotationPresent(PrimaryKey.class)) {
            return field.getAnnotation(PrimaryKey.class).name();
        }
        return field.isAnnotationPresent(ColumnInfo.class) ? field.getAnnotation(ColumnInfo.class).name() : null;
    }
}
