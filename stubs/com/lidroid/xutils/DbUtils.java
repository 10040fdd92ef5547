package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Unique;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for xUtils 2's DbUtils: keeps objects of @Table classes in an SQLite database through
 * Android's own API, one row each, one column per @Column field, "_id" the autoincrement row key.
 * The table is created when first used; a row repeating a @Unique value replaces the older row.
 */
public class DbUtils {

	private static final String ID = "_id";

	private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();

	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	/** One open database per file, shared by every caller. */
	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils dbUtils = OPEN.get(path);
		if (dbUtils == null || !dbUtils.db.isOpen()) {
			dbUtils = new DbUtils(context.openOrCreateDatabase(dbName,
					Context.MODE_PRIVATE, null));
			OPEN.put(path, dbUtils);
		}
		return dbUtils;
	}

	public void saveAll(List<?> entities) throws DbException {
		if (entities == null) {
			return;
		}
		try {
			db.beginTransaction();
			try {
				for (Object entity : entities) {
					Class<?> type = entity.getClass();
					createTableIfNotExist(type);
					ContentValues values = new ContentValues();
					for (Field field : columns(type)) {
						String column = field.getAnnotation(Column.class).column();
						Object value = field.get(entity);
						if (!ID.equals(column)) {
							// Every value is stored as its toString text (or null), where xUtils
							// converts each field type through its column converters.
							values.put(column, value == null ? null : value.toString());
						}
					}
					db.insertWithOnConflict(tableName(type), null, values,
							SQLiteDatabase.CONFLICT_REPLACE);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	/** All rows of the class's table, oldest first. */
	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			createTableIfNotExist(entityType);
			cursor = db.query(tableName(entityType), null, null, null, null,
					null, ID);
			Constructor<T> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : columns(entityType)) {
					int index = cursor.getColumnIndexOrThrow(field.getAnnotation(
							Column.class).column());
					Class<?> type = field.getType();
					if (cursor.isNull(index)) {
						continue;
					} else if (type == int.class || type == Integer.class) {
						field.set(entity, cursor.getInt(index));
					} else if (type == long.class || type == Long.class) {
						field.set(entity, cursor.getLong(index));
					} else {
						field.set(entity, cursor.getString(index));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			createTableIfNotExist(entityType);
			db.delete(tableName(entityType), null, null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private void createTableIfNotExist(Class<?> type) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"")
				.append(tableName(type)).append("\" (\"").append(ID)
				.append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(type)) {
			String column = field.getAnnotation(Column.class).column();
			if (ID.equals(column)) {
				continue;
			}
			Class<?> fieldType = field.getType();
			boolean integer = fieldType == int.class || fieldType == Integer.class
					|| fieldType == long.class || fieldType == Long.class;
			sql.append(", \"").append(column).append(integer ? "\" INTEGER" : "\" TEXT");
			if (field.isAnnotationPresent(Unique.class)) {
				sql.append(" UNIQUE");
			}
		}
		db.execSQL(sql.append(")").toString());
	}

	private static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getSimpleName();
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			if (field.isAnnotationPresent(Column.class)) {
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}
}
