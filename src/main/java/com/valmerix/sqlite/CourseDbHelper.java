/*
 * Creates and resets the single courses table under the caller's file name and version. _id
 * aliases SQLite's rowid, while course_id is a plain TEXT column, so nothing in the table stops
 * two rows from sharing one course_id.
 */
package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database behind CourseProvider: the courses table, keyed by course_id.
 */
public class CourseDbHelper extends SQLiteOpenHelper {

    public CourseDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE courses (_id INTEGER PRIMARY KEY, course_id TEXT, course_string TEXT, course_date TEXT)");
    }

    // The table only caches what the server sends, so an upgrade starts it afresh.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS courses");
        onCreate(db);
    }
}
