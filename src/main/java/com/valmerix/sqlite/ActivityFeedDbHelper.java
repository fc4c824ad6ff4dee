/*
 * SQLiteOpenHelper calls onCreate when the database file is first made, and onUpgrade when the
 * version passed to the constructor exceeds the stored one. The caller supplies both the name and
 * the version. Each _id INTEGER PRIMARY KEY column aliases SQLite's rowid, so an insert without
 * _id gets the next free id.
 */
package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database behind ActivityFeedProvider: offline_feed, offline_doc_video and
 * offline_question, each a row id and the stored data.
 */
public class ActivityFeedDbHelper extends SQLiteOpenHelper {

    public ActivityFeedDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE offline_feed (_id INTEGER PRIMARY KEY, feed_data TEXT)");
        db.execSQL("CREATE TABLE offline_doc_video (_id INTEGER PRIMARY KEY, doc_video_data TEXT)");
        db.execSQL("CREATE TABLE offline_question (_id INTEGER PRIMARY KEY, question_data TEXT)");
    }

    // The tables only cache what the server sends, so an upgrade starts them afresh.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps these drops from failing on a table that is absent.
        db.execSQL("DROP TABLE IF EXISTS offline_feed");
        db.execSQL("DROP TABLE IF EXISTS offline_doc_video");
        db.execSQL("DROP TABLE IF EXISTS offline_question");
        onCreate(db);
    }
}
