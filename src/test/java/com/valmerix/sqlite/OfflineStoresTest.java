/*
 * Drives the three content providers only through the ContentResolver, by their URIs. Each table
 * has a directory route, plus item routes by row id for the feed and by key for content pages and
 * courses. roundTrip checks insert, notification, listing, reading, update and delete on one
 * table. The other tests check that null data is rejected, that an item route overrides the
 * caller's selection, and that unknown routes throw IllegalArgumentException.
 */
package com.valmerix.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three offline stores, reached through the ContentResolver as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class OfflineStoresTest {

    private static final String FEED = "content://com.valmerix.cgpscactivity_feed/";
    private static final String PAGES = "content://com.valmerix.cgpsccontent_page/";
    private static final String COURSES = "content://com.valmerix.cgpsc/courses";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void activityFeedStoresEachTimelineByRowId() {
        // The feed tables have no key column, so passing null makes roundTrip address each row by
        // the URI its insert returned.
        roundTrip(FEED + "activity_feed_offline", null, "feed_data", new ContentValues());
        roundTrip(FEED + "timeline_doc_video", null, "doc_video_data", new ContentValues());
        roundTrip(FEED + "timeline_question", null, "question_data", new ContentValues());
    }

    @Test
    public void contentPagesDiscussAndQuestionListsByTheirKeys() {
        roundTrip(PAGES + "content_page_offline", "content_id", "content_page_data", new ContentValues());
        roundTrip(PAGES + "discuss_offline", "list_name", "list_data", new ContentValues());
        roundTrip(PAGES + "questions_offline", "post_id", "post_data", new ContentValues());
    }

    @Test
    public void coursesByCourseId() {
        ContentValues dated = new ContentValues();
        dated.put("course_date", "2026-12-01");
        // The extra values ride along with each insert, so every course row also gets a
        // course_date.
        roundTrip(COURSES, "course_id", "course_string", dated);
    }

    @Test
    public void nullDataIsRejected() {
        ContentValues missing = new ContentValues();
        missing.put("course_id", "1");
        missing.put("course_string", "course");
        // This course has course_id and course_string but no course_date, and the insert is
        // refused.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(Uri.parse(COURSES), missing));
        // An empty insert on the question timeline carries no question_data and is refused.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(Uri.parse(FEED + "timeline_question"), new ContentValues()));
        ContentValues explicitNull = new ContentValues();
        explicitNull.putNull("list_data");
        // An explicit null in the data column is refused on update, just as a missing one is on
        // insert.
        assertThrows(IllegalArgumentException.class, () -> resolver.update(Uri.parse(PAGES + "discuss_offline"), explicitNull, null, null));
        // An update may leave the data out; with nothing to change it changes nothing.
        assertEquals(0, resolver.update(Uri.parse(FEED + "activity_feed_offline"), new ContentValues(), null, null));
    }

    @Test
    public void itemRoutesReplaceTheCallersSelection() {
        Uri dir = Uri.parse(PAGES + "questions_offline");
        for (String post : new String[]{"p1", "p2"}) {
            ContentValues cv = new ContentValues();
            cv.put("post_id", post);
            cv.put("post_data", "data of " + post);
            resolver.insert(dir, cv);
        }
        Uri p1 = Uri.withAppendedPath(dir, "p1");
        String[] p2 = {"p2"};
        // The route's own key p1 wins over the selection naming p2, so exactly p1's row comes
        // back.
        try (Cursor c = resolver.query(p1, null, "post_id=?", p2, null)) {
            c.moveToFirst();
            assertEquals(1, c.getCount());
            assertEquals("data of p1", c.getString(c.getColumnIndexOrThrow("post_data")));
        }
        // The delete likewise removes p1 despite the selection, leaving only p2.
        assertEquals(1, resolver.delete(p1, "post_id=?", p2));
        assertEquals(1, count(dir));
    }

    @Test
    public void unknownUrisThrow() {
        Uri unknown = Uri.parse(FEED + "unknown");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
        // A course item URI accepts no insert; only the directory route does.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(Uri.parse(COURSES + "/7"), new ContentValues()));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
    }

    /**
     * Stores three rows, telling the directory's observers, lists them, reads the second by the
     * URI that its insert returned and by its item URI (its key, or that same URI), changes it and
     * deletes it.
     */
    private void roundTrip(String dirUri, String keyColumn, String dataColumn, ContentValues extra) {
        Uri dir = Uri.parse(dirUri);
        int[] changes = {0};
        // With false, only notifications on the directory URI itself are counted, not those on its
        // item URIs.
        resolver.registerContentObserver(dir, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        Uri second = null;
        for (int i = 1; i <= 3; i++) {
            // Copying extra keeps the puts below out of the caller's values, so each row starts
            // from the same base.
            ContentValues cv = new ContentValues(extra);
            // Course item URIs end in a number; a number elsewhere in a content page URI is a row id.
            String key = (dirUri.equals(COURSES) ? "" : "key") + (40 + i);
            if (keyColumn != null) {
                cv.put(keyColumn, key);
            }
            cv.put(dataColumn, "row " + i);
            Uri inserted = resolver.insert(dir, cv);
            if (i == 2) {
                assertEquals(dirUri, "row 2", read(inserted, dataColumn));
                // For the feed, second is the returned row URI. For keyed tables it is the
                // directory plus the key, such as courses/42.
                second = keyColumn == null ? inserted : Uri.withAppendedPath(dir, key);
            }
        }
        // Three inserts must give exactly three notifications, one each.
        assertEquals(dirUri, 3, changes[0]);
        assertEquals(dirUri, 3, count(dir));
        assertEquals(dirUri, "row 2", read(second, dataColumn));

        ContentValues changed = new ContentValues();
        changed.put(dataColumn, "changed");
        // Updating through the item URI with no selection must touch just that row.
        assertEquals(dirUri, 1, resolver.update(second, changed, null, null));
        assertEquals(dirUri, "changed", read(second, dataColumn));

        assertEquals(dirUri, 1, resolver.delete(second, null, null));
        assertEquals(dirUri, 2, count(dir));
    }

    private String read(Uri item, String column) {
        try (Cursor c = resolver.query(item, null, null, null, null)) {
            // Each item URI must match exactly one row.
            assertEquals(item.toString(), 1, c.getCount());
            c.moveToFirst();
            return c.getString(c.getColumnIndexOrThrow(column));
        }
    }

    private int count(Uri dir) {
        try (Cursor c = resolver.query(dir, null, null, null, null)) {
            return c.getCount();
        }
    }
}
