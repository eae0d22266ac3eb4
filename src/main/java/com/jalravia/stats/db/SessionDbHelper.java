/*
 * Creates and versions the SQLite file uniMob.db at schema version 2, with three tables keyed by
 * session_id: mob_session holds upload status and coordinates, and mob_record and mob_event hold
 * auto-numbered rows per session. SQLiteOpenHelper runs onCreate for a new file and onUpgrade for
 * an older stored version.
 */
package com.jalravia.stats.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SessionDbHelper extends SQLiteOpenHelper{

    public SessionDbHelper(Context context) {
        super(context, "uniMob.db", null, 2);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS mob_session"
                + "(session_id  INTEGER PRIMARY KEY, "
                + "up_status TEXT,"
                + "lat NUMERIC,"
                + "lng NUMERIC)");

        db.execSQL("CREATE TABLE IF NOT EXISTS mob_record"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ",session_id  INTEGER, "
                + "class_name TEXT,"
                + "class_type TEXT,"
                + "status TEXT,"
                + "cur_time INTEGER)");

        db.execSQL("CREATE TABLE IF NOT EXISTS mob_event"
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT"
                + ",session_id  INTEGER, "
                + "class_name TEXT,"
                + "event_id TEXT,"
                + "event_label TEXT,"
                + "event_times INTEGER,"
                + "cur_time INTEGER, "
                + "event_type TEXT,"
                + "status TEXT,"
                + "event_duration INTEGER)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version-1 file lacks lat and lng in mob_session; adding them is the whole upgrade, and
        // the other tables are left unchanged.
        if(oldVersion == 1){
            db.execSQL("ALTER TABLE mob_session ADD COLUMN lat NUMERIC");
            db.execSQL("ALTER TABLE mob_session ADD COLUMN lng NUMERIC");
        }
    }
}
