package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

/**
 * Provider over the courses table in offline_courses.db. Item URIs address rows by course_id, not
 * by _id.
 */
public class CourseProvider extends ContentProvider {

    /**
     * Assigned in onCreate; every query and write uses it unconditionally.
     */
    public CourseDbHelper dbHelper;
    /**
     * The authority must equal the one this provider is declared under. Codes 100 and 101 only
     * need to be unique within this matcher.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int COURSES_DIR = 100;
    private static final int COURSES_ITEM = 101;

    static {
        uriMatcher.addURI("com.valmerix.cgpsc", "courses", COURSES_DIR);
        // "*" accepts any segment, but item branches read it with ContentUris.parseId, so a course
        // item URI must end in a number or the call throws NumberFormatException.
        uriMatcher.addURI("com.valmerix.cgpsc", "courses/*", COURSES_ITEM);
    }

    /**
     * Each of course_id, course_string and course_date may be left out, but an explicit null
     * throws. Empty values return 0 before the database is opened.
     */
    public final int updateCourses(Uri uri, ContentValues cv, String selection, String[] selectionArgs) {

        // Check that the course id value is not null.
        if (cv.containsKey("course_id")
                && cv.getAsString("course_id") == null) {
            throw new IllegalArgumentException("Course requires a course id");
        }

        if (cv.containsKey("course_string")
                && cv.getAsString("course_string") == null) {
            throw new IllegalArgumentException("Course requires data string");
        }

        if (cv.containsKey("course_date")
                && cv.getAsString("course_date") == null) {
            throw new IllegalArgumentException("Course requires a date");
        }

        // If there are no values to actually update just return.
        if (cv.size() == 0) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // update(String table, ContentValues values, String whereClause, String[] whereArgs)
        int cnt = db.update("courses", cv, selection, selectionArgs);

        if (cnt != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return cnt;

    }

    @Override
    public final boolean onCreate() {
        Log.e("appstart", " CourseDbHelper");
        // dbHelper is assigned before returning true because the other methods rely on it.
        dbHelper = new CourseDbHelper(getContext(), "offline_courses.db", null, 4);
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Setup the cursor depending upon the code returned by the
        // URI matcher.
        final Cursor cursor;
        switch (uriMatcher.match(uri)) {
            // If the incoming URI was for all of the courses table
            case COURSES_DIR:
                // db.query(String tablename, String[] projection, string selection, String[] selectionArgs, String groupBy, String having, String orderBy
                cursor = db.query("courses", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            // If the incoming URI was for a single row
            case COURSES_ITEM:
                // The caller's selection is replaced. The id is parsed and turned back into a
                // string, so courses/0042 matches course_id "42".
                selection = "course_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                cursor = db.query("courses", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }
        // Tell the cursor what uri to watch, so it knows when its source data changes
        // setNotificationUri(ContentResolver cr, Uri uri)
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public final String getType(Uri uri) {

        final int match = uriMatcher.match(uri);
        switch (match) {
            case COURSES_DIR:
                return "vnd.android.cursor.dir/com.valmerix.cgpsc/courses";
            case COURSES_ITEM:
                return "vnd.android.cursor.item/com.valmerix.cgpsc/courses";
            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }

    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {

        // Only the courses directory URI accepts inserts.
        final int match = uriMatcher.match(uri);

        // Unlike the other providers, the database is opened only after all three required fields
        // pass, so a rejected insert never touches it.
        switch (match) {
            case COURSES_DIR:
                // Check that the course value is not null.
                if (values.getAsString("course_id") == null) {
                    throw new IllegalArgumentException("Course requires a course id");
                }

                if (values.getAsString("course_string") == null) {
                    throw new IllegalArgumentException("Course requires data string");
                }

                if (values.getAsString("course_date") == null) {
                    throw new IllegalArgumentException("Course requires a date");
                }

                SQLiteDatabase db = dbHelper.getWritableDatabase();

                // Insert a new record into the courses database table;
                // insert returns the id of the new row, or -1 on failure
                long id = db.insert("courses", null, values);

                if (id != -1) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    // The item route looks the course up by course_id.
                    return uri.buildUpon().appendPath(values.getAsString("course_id")).build();
                } else {
                    // Insertion failed.
                    Log.e("CourseProvider", "Failed to insert row for " + uri);
                    return null;
                }

            default:
                throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        final int match = uriMatcher.match(uri);


        int cnt;

        switch (match) {
            // A null selection makes SQLiteDatabase.delete remove every course.
            case COURSES_DIR:
                // db.delete(String tablename, String selection, String[] selectionArgs)
                cnt = db.delete("courses", selection, selectionArgs);
                break;
            case COURSES_ITEM:
                // The caller's selection is replaced, and the same parseId rule applies: the
                // segment must be numeric.
                selection = "course_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                cnt = db.delete("courses", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        if (cnt != 0) {
            // notify all listeners that the data at the given URI has changed
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return cnt;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

        final int match = uriMatcher.match(uri);

        switch (match) {
            case COURSES_DIR:
                return updateCourses(uri, values, selection, selectionArgs);
            // The caller's selection is dropped; the update reaches only rows with this numeric
            // course_id and goes through the same validation.
            case COURSES_ITEM:
                // so we can call the general update method
                selection = "course_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                return updateCourses(uri, values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }

    }

}
