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
 * Provider over offline_content, offline_discuss_list and offline_question_list. Most item routes
 * match a string key taken verbatim from the last path segment (content_id, list_name or post_id);
 * one content route matches on _id.
 */
public class ContentPageProvider extends ContentProvider {

    /**
     * Assigned in onCreate; every query and write dereferences it, so none can run before
     * onCreate.
     */
    public ContentPageDbHelper dbHelper;
    /**
     * The authority below must equal the one this provider is declared under. Codes only need to
     * be unique within this matcher.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int CONTENTPAGE_DIR = 200;
    private static final int CONTENTPAGE_BY_CONTENTID = 201;
    private static final int CONTENTPAGE_BY_ROWID = 202;

    private static final int DISCUSS_DIR = 400;
    private static final int DISCUSS_ITEM = 402;

    private static final int QUESTION_LIST_DIR = 600;
    private static final int QUESTION_LIST_ITEM = 601;



    static {
        uriMatcher.addURI("com.valmerix.cgpsccontent_page", "content_page_offline", CONTENTPAGE_DIR);
        // "*" accepts any segment and "#" only digits; the first route that matches wins, so "#"
        // comes first and a numeric segment is a row id. Neither item route parses the segment,
        // so "007" is compared as the text "007".
        uriMatcher.addURI("com.valmerix.cgpsccontent_page", "content_page_offline/#", CONTENTPAGE_BY_ROWID);
        uriMatcher.addURI("com.valmerix.cgpsccontent_page", "content_page_offline/*", CONTENTPAGE_BY_CONTENTID);

        uriMatcher.addURI("com.valmerix.cgpsccontent_page", "discuss_offline", DISCUSS_DIR);
        // The whole last segment is used as list_name, so the name must fit in a single path
        // segment.
        uriMatcher.addURI("com.valmerix.cgpsccontent_page", "discuss_offline/*", DISCUSS_ITEM);

        uriMatcher.addURI("com.valmerix.cgpsccontent_page", "questions_offline", QUESTION_LIST_DIR);
        // The segment is used as post_id without conversion.
        uriMatcher.addURI("com.valmerix.cgpsccontent_page", "questions_offline/*", QUESTION_LIST_ITEM);

    }


    /**
     * Both checks reject only an explicit null; absent keys pass, so a partial update may leave
     * content_id and content_page_data untouched. Empty values return 0 before the database is
     * opened.
     */
    public final int updateContent(Uri uri, ContentValues cv, String selection, String[] selectionArgs) {

        // Check that the content id value is not null.
        if (cv.containsKey("content_id")
                && cv.getAsString("content_id") == null) {
            throw new IllegalArgumentException("Content requires a guid");
        }

        if (cv.containsKey("content_page_data")
                && cv.getAsString("content_page_data") == null) {
            throw new IllegalArgumentException("Content requires this field");
        }

        // If there are no values to actually update just return.
        if (cv.size() == 0) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // update(String table, ContentValues values, String whereClause, String[] whereArgs)
        int cnt = db.update("offline_content", cv, selection, selectionArgs);

        if (cnt != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return cnt;

    }



    /**
     * An explicit null list_name or list_data throws; absent keys are allowed. Empty values return
     * 0 without touching the database.
     */
    public final int updateDiscussList(Uri uri, ContentValues cv, String selection, String[] selectionArgs) {

        // Check that the name value is not null.
        if (cv.containsKey("list_name")
                && cv.getAsString("list_name") == null) {
            throw new IllegalArgumentException("list requires a name");
        }


        if (cv.containsKey("list_data")
                && cv.getAsString("list_data") == null) {
            throw new IllegalArgumentException("list requires data");
        }

        // If there are no values to actually update just return.
        if (cv.size() == 0) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // update(String table, ContentValues values, String whereClause, String[] whereArgs)
        int cnt = db.update("offline_discuss_list", cv, selection, selectionArgs);

        if (cnt != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return cnt;

    }


    /**
     * An explicit null post_id or post_data throws; absent keys are allowed. Empty values return
     * 0.
     */
    public final int updateQuestionList(Uri uri, ContentValues cv, String selection, String[] selectionArgs) {

        // Check that the post id value is not null.
        if (cv.containsKey("post_id")
                && cv.getAsString("post_id") == null) {
            throw new IllegalArgumentException("question requires a post id");
        }


        if (cv.containsKey("post_data")
                && cv.getAsString("post_data") == null) {
            throw new IllegalArgumentException("question requires post data");
        }

        // If there are no values to actually update just return.
        if (cv.size() == 0) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // update(String table, ContentValues values, String whereClause, String[] whereArgs)
        int cnt = db.update("offline_question_list", cv, selection, selectionArgs);

        if (cnt != 0) {
            // This is the only write path in this provider that checks getContext for null before
            // notifying.
            if (getContext() != null){
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }

        return cnt;

    }




    @Override
    public final boolean onCreate() {
        Log.e("appstart", " ContentPageDbHelper");
        // Returning true reports a successful start; dbHelper is assigned first because the other
        // methods use it unconditionally.
        dbHelper = new ContentPageDbHelper(getContext());
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Setup the cursor depending upon the code returned by the
        // URI matcher.
        final Cursor cursor;
        switch (uriMatcher.match(uri)) {
            // If the incoming URI was for the whole content table
            case CONTENTPAGE_DIR:
                // db.query(String tablename, String[] projection, string selection, String[] selectionArgs, String groupBy, String having, String orderBy
                cursor = db.query("offline_content", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            // If the incoming URI was for a single row
            case CONTENTPAGE_BY_CONTENTID:
                // The caller's selection is replaced. The segment is passed as a string argument
                // as-is, with no numeric parsing, unlike the row-id routes in the other providers.
                selection = "content_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                cursor = db.query("offline_content", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case CONTENTPAGE_BY_ROWID:
                // The row id is also passed as raw segment text, so leading zeros are kept:
                // content_page_offline/007 queries _id with "007".
                selection = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                cursor = db.query("offline_content", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case DISCUSS_DIR:
                // db.query(String tablename, String[] projection, string selection, String[] selectionArgs, String groupBy, String having, String orderBy
                cursor = db.query("offline_discuss_list", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            // If the incoming URI was for a single row
            case DISCUSS_ITEM:
                // The caller's selection is replaced by an exact match on list_name from the path.
                selection = "list_name=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                cursor = db.query("offline_discuss_list", projection, selection, selectionArgs, null, null, sortOrder);
                break;


            case QUESTION_LIST_DIR:
                // db.query(String tablename, String[] projection, string selection, String[] selectionArgs, String groupBy, String having, String orderBy
                cursor = db.query("offline_question_list", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            // If the incoming URI was for a single row
            case QUESTION_LIST_ITEM:
                // The caller's selection is replaced by an exact match on post_id from the path.
                selection = "post_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                cursor = db.query("offline_question_list", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            default:
                // Unknown URIs throw instead of returning null.
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }
        // Tell the cursor what uri to watch, so it knows when its source data changes
        // setNotificationUri(ContentResolver cr, Uri uri)
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public final String getType(Uri uri) {

        // Both content item routes return the same item type.
        final int match = uriMatcher.match(uri);
        switch (match) {
            case CONTENTPAGE_DIR:
                return "vnd.android.cursor.dir/com.valmerix.cgpsccontent_page/content_page_offline";
            case CONTENTPAGE_BY_ROWID:
            case CONTENTPAGE_BY_CONTENTID:
                return "vnd.android.cursor.item/com.valmerix.cgpsccontent_page/content_page_offline";

            case DISCUSS_DIR:
                return "vnd.android.cursor.dir/com.valmerix.cgpsccontent_page/discuss_offline";
            case DISCUSS_ITEM:
                return "vnd.android.cursor.item/com.valmerix.cgpsccontent_page/discuss_offline";

            case QUESTION_LIST_DIR:
                return "vnd.android.cursor.dir/com.valmerix.cgpsccontent_page/questions_offline";
            case QUESTION_LIST_ITEM:
                return "vnd.android.cursor.item/com.valmerix.cgpsccontent_page/questions_offline";

            default:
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
            // getAsString returns null for a missing or null key, so insert needs both content_id
            // and content_page_data, unlike updateContent.
            case CONTENTPAGE_DIR:
                Log.e("deeplink"+match,"_____");
                // Check that the content id value is not null.
                if (values.getAsString("content_id") == null) {
                    throw new IllegalArgumentException("Content requires a content id");
                }

                if (values.getAsString("content_page_data") == null) {
                    throw new IllegalArgumentException("Content requires data");
                }

                // Insert a new record into the content table;
                // insert returns the id of the new row, or -1 on failure
                long id = db.insert("offline_content", null, values);

                // On -1, null is returned without notifying, so callers must check for null.
                if (id != -1) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    return ContentUris.withAppendedId(uri, id);
                } else {
                    // Insertion failed.
                    Log.e("ContentPageProvider", "Failed to insert row for " + uri);
                    return null;
                }

            // Insert needs both list_name and list_data present and non-null.
            case DISCUSS_DIR:
                // Check that the list name value is not null.
                if (values.getAsString("list_name") == null) {
                    throw new IllegalArgumentException("Content requires a guid");
                }

                if (values.getAsString("list_data") == null) {
                    throw new IllegalArgumentException("Content requires this field");
                }

                // Insert a new record into the discuss list table;
                // insert returns the id of the new row, or -1 on failure
                long id2 = db.insert("offline_discuss_list", null, values);

                if (id2 != -1) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    // The item route looks the list up by list_name.
                    return uri.buildUpon().appendPath(values.getAsString("list_name")).build();
                } else {
                    // Insertion failed.
                    Log.e("ContentPageProvider", "Failed to insert row for " + uri);
                    return null;
                }


            // Insert needs both post_id and post_data present and non-null.
            case QUESTION_LIST_DIR:
                // Check that the post id value is not null.
                if (values.getAsString("post_id") == null) {
                    throw new IllegalArgumentException("Question requires a post id.");
                }

                if (values.getAsString("post_data") == null) {
                    throw new IllegalArgumentException("Question requires post data");
                }

                // Insert a new record into the questions table;
                // insert returns the id of the new row, or -1 on failure
                long id3 = db.insert("offline_question_list", null, values);

                if (id3 != -1) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    // The item route looks the question up by post_id.
                    return uri.buildUpon().appendPath(values.getAsString("post_id")).build();
                } else {
                    // Insertion failed.
                    Log.e("ContentPageProvider", "Failed to insert row for " + uri);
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
            // A null selection makes SQLiteDatabase.delete remove every row in offline_content.
            case CONTENTPAGE_DIR:
                // db.delete(String tablename, String selection, String[] selectionArgs)
                cnt = db.delete("offline_content", selection, selectionArgs);
                break;
            case CONTENTPAGE_BY_CONTENTID:
                // The caller's selection is replaced; only rows whose content_id equals the raw
                // segment are deleted.
                selection = "content_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                cnt = db.delete("offline_content", selection, selectionArgs);
                break;
            case CONTENTPAGE_BY_ROWID:
                selection = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                cnt = db.delete("offline_content", selection, selectionArgs);
                break;


            // A null selection clears the whole discuss list table.
            case DISCUSS_DIR:
                // db.delete(String tablename, String selection, String[] selectionArgs)
                cnt = db.delete("offline_discuss_list", selection, selectionArgs);
                break;
            case DISCUSS_ITEM:
                selection = "list_name=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                cnt = db.delete("offline_discuss_list", selection, selectionArgs);
                break;

            // A null selection clears the whole question list table.
            case QUESTION_LIST_DIR:
                // db.delete(String tablename, String selection, String[] selectionArgs)
                cnt = db.delete("offline_question_list", selection, selectionArgs);
                break;
            case QUESTION_LIST_ITEM:
                selection = "post_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                cnt = db.delete("offline_question_list", selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        // Listeners are told only when rows were actually removed.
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
            case CONTENTPAGE_DIR:
                return updateContent(uri, values, selection, selectionArgs);
            // The caller's selection is dropped; the update targets rows whose content_id equals
            // the segment text.
            case CONTENTPAGE_BY_CONTENTID:
                // so we can call the general update method
                selection = "content_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                return updateContent(uri, values, selection, selectionArgs);
            // The caller's selection is dropped; the segment is compared to _id as text, without
            // parsing.
            case CONTENTPAGE_BY_ROWID:
                // so we can call the general update method
                selection = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                return updateContent(uri, values, selection, selectionArgs);

            case DISCUSS_DIR:
                return updateDiscussList(uri, values, selection, selectionArgs);
            // The caller's selection is dropped; the update targets the list whose name is the
            // last segment.
            case DISCUSS_ITEM:
                // so we can call the general update method
                selection = "list_name=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                return updateDiscussList(uri, values, selection, selectionArgs);

            case QUESTION_LIST_DIR:
                return updateQuestionList(uri, values, selection, selectionArgs);
            // The caller's selection is dropped; the update targets rows whose post_id equals the
            // segment.
            case QUESTION_LIST_ITEM:
                // so we can call the general update method
                selection = "post_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                return updateQuestionList(uri, values, selection, selectionArgs);

            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }

    }


}
