/*
 * Drives ChapterWiseTestsFragment under Robolectric for one fixed course, with StandIn's server
 * started before each test. The first test opens the course once per token, waits until the items
 * view has text, and then checks both the listed items and the course name. The second test opens
 * the course with a token the server does not know, and checks that the failure reaches the user
 * only as a toast.
 */
package com.valmerix.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valmerix.StandIn;
import com.valmerix.cgpsc.R;
import com.valmerix.datamodels.Course;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The chapter-wise tests screen against the stand-in server, whose data is stubs/data.json. */
@RunWith(RobolectricTestRunner.class)
public class ChapterWiseTestsFragmentTest {

    private static final Course COURSE = new Course("7", "State Services Prelims");

    @Before
    public void startServer() {
        StandIn.startServer();
    }

    @Test
    public void showsTheCourseItemsSignedInAndSignedOut() throws InterruptedException {
        // Both passes expect the same items and name, so the course content must not depend on
        // being signed in; each pass opens a fresh fragment.
        for (String token : new String[]{"token-ravi", ""}) {
            StandIn.signIn(token);
            ChapterWiseTestsFragment fragment = StandIn.openCourse(COURSE);
            TextView items = fragment.requireView().findViewById(R.id.course_items);
            // The check polls for non-empty text rather than reading straight away, because the
            // items view only fills once the load answers.
            StandIn.waitFor(() -> items.length() > 0);
            assertEquals("Chapter 1: Ancient History test\nChapter 2: Polity test", items.getText().toString());
            assertEquals("State Services Prelims",
                    ((TextView) fragment.requireView().findViewById(R.id.course_name)).getText().toString());
        }
    }

    @Test
    public void anUnknownTokenIsRefusedBySignedInEndpointAndTheUserIsTold() throws InterruptedException {
        StandIn.signIn("expired-token");
        ChapterWiseTestsFragment fragment = StandIn.openCourse(COURSE);
        // The test waits for the toast before checking, and then expects the fragment still
        // resumed with an empty items view, so a failed load neither closes the screen nor shows
        // partial text.
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > 0);

        assertEquals("Could not load the course details", ShadowToast.getTextOfLatestToast());
        assertTrue(fragment.isResumed());
        assertEquals("", ((TextView) fragment.requireView().findViewById(R.id.course_items)).getText().toString());
    }
}
