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
 * Content provider over three tables in one database file: offline_feed, offline_doc_video and
 * offline_question. Each table has a directory URI for bulk work and an item URI keyed on the _id
 * row id. Writes that change rows notify the URI they were called with.
 */
public class ActivityFeedProvider extends ContentProvider {

    /**
     * Assigned in onCreate. Every query and write dereferences it, so none of them can run before
     * onCreate has set it.
     */
    public ActivityFeedDbHelper dbHelper;
    /**
     * The authority strings below must equal the authority this provider is declared under, or
     * nothing matches and every call throws. Codes only need to be unique within this matcher, so
     * CourseProvider can reuse 100 and 101 in its own matcher.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int FEED_DIR = 100;
    private static final int FEED_ITEM = 101;

    private static final int TIMELINE_DOC_VIDEO_DIR = 300;
    private static final int TIMELINE_DOC_VIDEO_ITEM = 301;

    private static final int TIMELINE_QUESTION_DIR = 500;
    private static final int TIMELINE_QUESTION_ITEM = 501;


    static {
        // The item pattern uses "*", so any segment matches. The item branches then read it with
        // ContentUris.parseId, so a feed item URI must end in a numeric row id or the call throws
        // NumberFormatException.
        uriMatcher.addURI("com.valmerix.cgpscactivity_feed", "activity_feed_offline", FEED_DIR);
        uriMatcher.addURI("com.valmerix.cgpscactivity_feed", "activity_feed_offline/*", FEED_ITEM);

        uriMatcher.addURI("com.valmerix.cgpscactivity_feed", "timeline_doc_video", TIMELINE_DOC_VIDEO_DIR);
        // "#" only matches digits, so a non-numeric id gives NO_MATCH and the unknown-URI
        // exception rather than a parse error.
        uriMatcher.addURI("com.valmerix.cgpscactivity_feed", "timeline_doc_video/#", TIMELINE_DOC_VIDEO_ITEM);

        uriMatcher.addURI("com.valmerix.cgpscactivity_feed", "timeline_question", TIMELINE_QUESTION_DIR);
        uriMatcher.addURI("com.valmerix.cgpscactivity_feed", "timeline_question/#", TIMELINE_QUESTION_ITEM);
    }


    /**
     * Used by both feed update routes. Only an explicit null for feed_data is rejected; leaving
     * the key out is allowed, unlike insert, which requires it. Empty values return 0 without
     * opening the database or notifying anyone.
     */
    public final int updateFeed(Uri uri, ContentValues cv, String selection, String[] selectionArgs) {

        // Check that the data value is not null.
        if (cv.containsKey("feed_data")
                && cv.getAsString("feed_data") == null) {
            throw new IllegalArgumentException("offline feed requires data");
        }

        // If there are no values to actually update just return.
        if (cv.size() == 0) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // update(String table, ContentValues values, String whereClause, String[] whereArgs)
        int cnt = db.update("offline_feed", cv, selection, selectionArgs);

        // Observers are woken only when at least one row changed, so a selection that matches
        // nothing stays silent.
        if (cnt != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return cnt;

    }


    /**
     * Same rules as updateFeed, for offline_doc_video: an explicit null doc_video_data throws, an
     * absent key is fine, and empty values return 0 before the database is opened.
     */
    public final int updateDocVideo(Uri uri, ContentValues cv, String selection, String[] selectionArgs) {

        // Check that the data value is not null.
        if (cv.containsKey("doc_video_data")
                && cv.getAsString("doc_video_data") == null) {
            throw new IllegalArgumentException("offline feed requires data");
        }

        // If there are no values to actually update just return.
        if (cv.size() == 0) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // update(String table, ContentValues values, String whereClause, String[] whereArgs)
        int cnt = db.update("offline_doc_video", cv, selection, selectionArgs);

        if (cnt != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return cnt;

    }



    /**
     * Same rules as updateFeed, for offline_question: an explicit null question_data throws, an
     * absent key is fine, and empty values return 0.
     */
    public final int updateQuestion(Uri uri, ContentValues cv, String selection, String[] selectionArgs) {

        // Check that the data value is not null.
        if (cv.containsKey("question_data")
                && cv.getAsString("question_data") == null) {
            throw new IllegalArgumentException("offline feed requires data");
        }

        // If there are no values to actually update just return.
        if (cv.size() == 0) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // update(String table, ContentValues values, String whereClause, String[] whereArgs)
        int cnt = db.update("offline_question", cv, selection, selectionArgs);

        if (cnt != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return cnt;

    }


    @Override
    public final boolean onCreate() {
        Log.e("appstart", " ActivityFeedDbHelper");
        // dbHelper is assigned before returning true, because every other method uses it without a
        // null check.
        dbHelper = new ActivityFeedDbHelper(getContext(), "saved_activity_feed.db", null, 3);
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Setup the cursor depending upon the code returned by the
        // URI matcher.
        final Cursor cursor;
        switch (uriMatcher.match(uri)) {
            // If the incoming URI was for the whole feed table
            case FEED_DIR:
                // db.query(String tablename, String[] projection, string selection, String[] selectionArgs, String groupBy, String having, String orderBy
                cursor = db.query("offline_feed", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            // If the incoming URI was for a single row
            case FEED_ITEM:
                // Item URIs discard the caller's selection and arguments and match only on _id.
                // The id goes through parseId and back to a string, so activity_feed_offline/007
                // queries with "7".
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                cursor = db.query("offline_feed", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            // DOC VIDEO TIMELINE
            case TIMELINE_DOC_VIDEO_DIR:
                // db.query(String tablename, String[] projection, string selection, String[] selectionArgs, String groupBy, String having, String orderBy
                cursor = db.query("offline_doc_video", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case TIMELINE_DOC_VIDEO_ITEM:
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                cursor = db.query("offline_doc_video", projection, selection, selectionArgs, null, null, sortOrder);
                break;


            // QUESTION TIMELINE
            case TIMELINE_QUESTION_DIR:
                // db.query(String tablename, String[] projection, string selection, String[] selectionArgs, String groupBy, String having, String orderBy
                cursor = db.query("offline_question", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case TIMELINE_QUESTION_ITEM:
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                cursor = db.query("offline_question", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            default:
                // Unknown URIs throw instead of returning null, so callers see an exception, not
                // an empty cursor.
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }
        // Tell the cursor what uri to watch, so it knows when its source data changes
        // setNotificationUri(ContentResolver cr, Uri uri)
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public final String getType(Uri uri) {

        // Every route has a MIME type; only an unmatched URI reaches the default branch.
        final int match = uriMatcher.match(uri);
        switch (match) {
            case FEED_DIR:
                return "vnd.android.cursor.dir/com.valmerix.cgpscactivity_feed/activity_feed_offline";
            case FEED_ITEM:
                return "vnd.android.cursor.item/com.valmerix.cgpscactivity_feed/activity_feed_offline";

            case TIMELINE_DOC_VIDEO_DIR:
                return "vnd.android.cursor.dir/com.valmerix.cgpscactivity_feed/timeline_doc_video";
            case TIMELINE_DOC_VIDEO_ITEM:
                return "vnd.android.cursor.item/com.valmerix.cgpscactivity_feed/timeline_doc_video";

            case TIMELINE_QUESTION_DIR:
                return "vnd.android.cursor.dir/com.valmerix.cgpscactivity_feed/timeline_question";
            case TIMELINE_QUESTION_ITEM:
                return "vnd.android.cursor.item/com.valmerix.cgpscactivity_feed/timeline_question";

            default:
                // This method throws IllegalStateException for unknown URIs, while query, insert,
                // delete and update throw IllegalArgumentException.
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }

    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {

        // Only the directory URIs accept inserts.
        final int match = uriMatcher.match(uri);
        // Opened before the URI is checked, so a rejected URI still opens the writable database.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (match) {
            // getAsString returns null both when feed_data is absent and when it is null, so
            // insert requires the key, unlike updateFeed.
            case FEED_DIR:

                // Check that the data value is not null.
                if (values.getAsString("feed_data") == null) {
                    throw new IllegalArgumentException("feed requires data");
                }

                // Insert a new record into the feed table;
                // insert returns the id of the new row, or -1 on failure
                long id = db.insert("offline_feed", null, values);

                // On -1, nothing is notified and null is returned instead of throwing, so callers
                // must check the result for null.
                if (id != -1) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    // The returned URI carries the SQLite row id, which is the value the item
                    // routes match against _id.
                    return ContentUris.withAppendedId(uri, id);
                } else {
                    // Insertion failed.
                    Log.e("ActivityFeedProvider", "Failed to insert row for " + uri);
                    return null;
                }

            case TIMELINE_DOC_VIDEO_DIR:

                // Check that the data value is not null.
                if (values.getAsString("doc_video_data") == null) {
                    throw new IllegalArgumentException("timeline requires data");
                }

                // Insert a new record into the doc/video table;
                // insert returns the id of the new row, or -1 on failure
                long id2 = db.insert("offline_doc_video", null, values);

                if (id2 != -1) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    return ContentUris.withAppendedId(uri, id2);
                } else {
                    // Insertion failed.
                    Log.e("ActivityFeedProvider", "Failed to insert row for " + uri);
                    return null;
                }

            case TIMELINE_QUESTION_DIR:

                // Check that the data value is not null.
                if (values.getAsString("question_data") == null) {
                    throw new IllegalArgumentException("timeline requires data");
                }

                // Insert a new record into the question table;
                // insert returns the id of the new row, or -1 on failure
                long id3 = db.insert("offline_question", null, values);

                if (id3 != -1) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    return ContentUris.withAppendedId(uri, id3);
                } else {
                    // Insertion failed.
                    Log.e("ActivityFeedProvider", "Failed to insert row for " + uri);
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
            // A null selection makes SQLiteDatabase.delete remove every row in the table.
            case FEED_DIR:
                // db.delete(String tablename, String selection, String[] selectionArgs)
                cnt = db.delete("offline_feed", selection, selectionArgs);
                break;
            case FEED_ITEM:
                // As in query, the caller's selection is replaced, so only the row with this _id
                // can be deleted through an item URI.
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                cnt = db.delete("offline_feed", selection, selectionArgs);
                break;

            case TIMELINE_DOC_VIDEO_DIR:
                // db.delete(String tablename, String selection, String[] selectionArgs)
                cnt = db.delete("offline_doc_video", selection, selectionArgs);
                break;
            case TIMELINE_DOC_VIDEO_ITEM:
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                cnt = db.delete("offline_doc_video", selection, selectionArgs);
                break;

            case TIMELINE_QUESTION_DIR:
                // db.delete(String tablename, String selection, String[] selectionArgs)
                cnt = db.delete("offline_question", selection, selectionArgs);
                break;
            case TIMELINE_QUESTION_ITEM:
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                cnt = db.delete("offline_question", selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        // The notification uses the URI as given, so a directory delete and an item delete notify
        // different URIs.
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
            case FEED_DIR:
                return updateFeed(uri, values, selection, selectionArgs);
            // The caller's selection is dropped. The update reaches only this _id but goes through
            // the same validation as a bulk update.
            case FEED_ITEM:
                // so we can call the general update method
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                return updateFeed(uri, values, selection, selectionArgs);

            case TIMELINE_DOC_VIDEO_DIR:
                return updateDocVideo(uri, values, selection, selectionArgs);
            case TIMELINE_DOC_VIDEO_ITEM:
                // so we can call the general update method
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                return updateDocVideo(uri, values, selection, selectionArgs);

            case TIMELINE_QUESTION_DIR:
                return updateQuestion(uri, values, selection, selectionArgs);
            case TIMELINE_QUESTION_ITEM:
                // so we can call the general update method
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                return updateQuestion(uri, values, selection, selectionArgs);

            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }

    }
}
