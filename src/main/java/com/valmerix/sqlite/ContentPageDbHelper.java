/*
 * SQLiteOpenHelper runs onCreate only for a new file, and onUpgrade when DATABASE_VERSION is above
 * the file's stored version. The file name and version are fixed here rather than passed in. The
 * key columns content_id, list_name and post_id carry no UNIQUE constraint, so the tables allow
 * repeated keys.
 */
package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database behind ContentPageProvider: content pages by content_id, discuss lists by
 * list_name and question lists by post_id.
 */
public class ContentPageDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "offline_content_page.db";
    /**
     * Raising this to 2 makes the next open drop and rebuild all three tables, discarding their
     * rows.
     */
    private static final int DATABASE_VERSION = 1;

    public ContentPageDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE offline_content (_id INTEGER PRIMARY KEY, content_id TEXT, content_page_data TEXT)");
        db.execSQL("CREATE TABLE offline_discuss_list (_id INTEGER PRIMARY KEY, list_name TEXT, list_data TEXT)");
        db.execSQL("CREATE TABLE offline_question_list (_id INTEGER PRIMARY KEY, post_id TEXT, post_data TEXT)");
    }

    // The tables only cache what the server sends, so an upgrade starts them afresh.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS offline_content");
        db.execSQL("DROP TABLE IF EXISTS offline_discuss_list");
        db.execSQL("DROP TABLE IF EXISTS offline_question_list");
        onCreate(db);
    }
}
