// Stand-in for ThinkAndroid's com.ta.util.db.TASQLiteDatabase: insert(Object) writes the
// object's fields as a row of the table named after its class (created when missing).
package com.ta.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class TASQLiteDatabase {

	private final SQLiteDatabase db;

	public TASQLiteDatabase(Context context, String dbName) {
		db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
	}

	/** Every non-static field becomes a TEXT column holding its value as text. */
	public boolean insert(Object entity) {
		String table = entity.getClass().getSimpleName();
		ContentValues values = new ContentValues();
		StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY AUTOINCREMENT");
		try {
			for (Field field : entity.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(entity);
				values.put(field.getName(), value == null ? null : value.toString());
				columns.append(", ").append(field.getName()).append(" TEXT");
			}
		} catch (IllegalAccessException e) {
			return false;
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
		return db.insert(table, null, values) != -1;
	}
}
