/*
 * Reads and writes the session-statistics tables that SessionDbHelper creates, through one
 * writable database opened in the constructor and kept for every call. A session is inserted with
 * up_status '0', later given coordinates by updateLocation, and collects class records in
 * mob_record. getUnuploadedSessions lists status-'0' sessions except a given one as
 * SessionLocation objects, getRecords and getEvents return a session's rows as maps keyed by
 * column name, and deleteSessions removes the listed sessions from all three tables. Each write
 * runs in its own transaction.
 */
package com.jalravia.stats.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SessionDao{

    private SessionDbHelper helper;
    private SQLiteDatabase db;

    public SessionDao(Context context) {
        helper = new SessionDbHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * Example: with status-'0' sessions 40, 41 and 42 and a sessionId of 42, the list holds 40 and
     * 41.
     */
    public List getUnuploadedSessions(Long sessionId){
        List list = new ArrayList();
        Cursor cursor = db.rawQuery("SELECT * FROM mob_session where up_status='0' and session_id<>? "
                ,new String[] {String.valueOf(sessionId)});
        while (cursor.moveToNext()){
            SessionLocation location = new SessionLocation();
            // Columns are looked up by name, so the column order that SELECT * returns does not
            // matter.
            location.setSessionId(cursor.getLong(cursor.getColumnIndex("session_id")));
            location.setLat(cursor.getDouble(cursor.getColumnIndex("lat")));
            location.setLng(cursor.getDouble(cursor.getColumnIndex("lng")));
            list.add(location);
        }
        cursor.close();
        return list;
    }

    /**
     * session_id is the table's INTEGER PRIMARY KEY, so a repeated id makes execSQL throw and the
     * transaction ends without committing.
     */
    public void insertSession(long sessionId){
        db.beginTransaction();
        try {
            db.execSQL("INSERT INTO mob_session(session_id,up_status) VALUES( ?, ?)"
                    ,new Object[] {sessionId,"0"});
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    public void insertRecord(long sessionId,String className,String classType,String status,long curTime) {
        db.beginTransaction();
        try {
            db.execSQL("insert into mob_record(session_id,class_name,class_type,status,cur_time) "
                            + "values(?,?,?,?,?)"
                    , new Object[]{sessionId, className,classType,status,curTime});
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    public void updateLocation(Long sessionId,double lat,double lng){
        db.beginTransaction();
        try {
            // A session id with no row changes nothing and raises no error.
            db.execSQL("update mob_session set lat=?,lng=? where session_id=?"
                    , new Object[]{lat,lng,sessionId});
            db.setTransactionSuccessful();
        }
        finally {
            db.endTransaction();
        }
    }

    /**
     * Elements must be SessionLocation objects or the cast throws. All deletes share one
     * transaction: an exception ends it without success, so nothing is removed, and an empty list
     * commits no change.
     */
    public void deleteSessions(List sessions){
        db.beginTransaction();
        try{
            for(Iterator iterator = sessions.iterator(); iterator.hasNext(); ) {
                SessionLocation location = (SessionLocation)iterator.next();
                long id = location.getSessionId();
                String args[] = {String.valueOf(id)};
                db.delete("mob_session", "session_id = ?", args);
                db.delete("mob_record", "session_id = ?", args);
                db.delete("mob_event", "session_id = ?", args);
            }
            db.setTransactionSuccessful();
        }finally {
            db.endTransaction();
        }
    }

    public List getRecords(Long sessionId){
        List list = new ArrayList();
        Cursor cursor = db.rawQuery("SELECT * FROM mob_record where session_id=?"
                ,new String[] {String.valueOf(sessionId)});
        while (cursor.moveToNext()){
            Map record = new HashMap();
            // Values are Long for the integer columns and String for the text columns.
            record.put("session_id",cursor.getLong(cursor.getColumnIndex("session_id")));
            record.put("cur_time",cursor.getLong(cursor.getColumnIndex("cur_time")));
            record.put("class_name",cursor.getString(cursor.getColumnIndex("class_name")));
            record.put("class_type",cursor.getString(cursor.getColumnIndex("class_type")));
            record.put("status",cursor.getString(cursor.getColumnIndex("status")));
            list.add(record);
        }
        cursor.close();
        return list;
    }

    public List getEvents(Long sessionId){
        List list = new ArrayList();
        Cursor cursor = db.rawQuery("SELECT * FROM mob_event where session_id=?"
                ,new String[] {String.valueOf(sessionId)});
        while (cursor.moveToNext()){
            Map event = new HashMap();
            event.put("session_id",cursor.getLong(cursor.getColumnIndex("session_id")));
            event.put("cur_time",cursor.getLong(cursor.getColumnIndex("cur_time")));
            event.put("event_times",cursor.getLong(cursor.getColumnIndex("event_times")));
            event.put("class_name",cursor.getString(cursor.getColumnIndex("class_name")));
            event.put("event_id",cursor.getString(cursor.getColumnIndex("event_id")));
            event.put("event_label",cursor.getString(cursor.getColumnIndex("event_label")));
            event.put("event_type",cursor.getString(cursor.getColumnIndex("event_type")));
            event.put("status",cursor.getString(cursor.getColumnIndex("status")));
            // event_duration is an INTEGER column but is read with getString, so the map holds its
            // text, e.g. "1500".
            event.put("event_duration",cursor.getString(cursor.getColumnIndex("event_duration")));
            list.add(event);
        }
        cursor.close();
        return list;
    }
}
