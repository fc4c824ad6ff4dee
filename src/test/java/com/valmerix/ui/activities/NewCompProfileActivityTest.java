/*
 * Each test starts the server before anything builds RestClient's service, signs in with a token
 * and opens a profile. It then waits on the main looper until the answers have reached the views.
 * The expected names, counts and uploads are those of users 101 and 103 in stubs/data.json, as the
 * server returns them for the given token.
 */
package com.valmerix.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;
import android.widget.TextView;

import com.valmerix.StandIn;
import com.valmerix.cgpsc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The profile screen against the stand-in server, whose data is stubs/data.json. */
@RunWith(RobolectricTestRunner.class)
public class NewCompProfileActivityTest {

    @Before
    public void startServer() {
        StandIn.startServer();
    }

    @Test
    public void showsTheUsersInfoCountsAndUploads() throws InterruptedException {
        // The token is stored before the screen opens, because the screen sends its requests in
        // onCreate.
        StandIn.signIn("token-meena");
        NewCompProfileActivity activity = StandIn.openProfile("101");
        TextView uploads = activity.findViewById(R.id.uploaded_items);
        StandIn.waitFor(() -> activity.viewModel.getUserInfo().getValue() != null
                && activity.viewModel.getCommonCounts().getValue() != null && uploads.length() > 0);

        assertEquals("Asha Verma", text(activity, R.id.profile_name));
        assertEquals("2 followers, 0 following, 2 uploads", text(activity, R.id.profile_counts));
        assertEquals("Indian Polity notes\nModern History video", uploads.getText().toString());
        assertEquals("Unfollow", text(activity, R.id.follow_button));
    }

    @Test
    public void followThenUnfollowShowsTheServersNewStateAndCounts() throws InterruptedException {
        StandIn.signIn("token-ravi");
        NewCompProfileActivity activity = StandIn.openProfile("103");
        StandIn.waitFor(() -> activity.viewModel.getCommonCounts().getValue() != null
                && activity.viewModel.getFollowing().getValue() != null);
        assertEquals("Follow", text(activity, R.id.follow_button));
        assertEquals("0 followers, 2 following, 1 uploads", text(activity, R.id.profile_counts));

        Button follow = activity.findViewById(R.id.follow_button);
        follow.performClick();
        // Each tap toggles the follow on the server: 0 followers becomes 1 and then goes back,
        // while following and uploads stay at 2 and 1.
        StandIn.waitFor(() -> "Unfollow".equals(text(activity, R.id.follow_button)));
        assertEquals("1 followers, 2 following, 1 uploads", text(activity, R.id.profile_counts));

        follow.performClick();
        StandIn.waitFor(() -> "Follow".equals(text(activity, R.id.follow_button)));
        assertEquals("0 followers, 2 following, 1 uploads", text(activity, R.id.profile_counts));
    }

    @Test
    public void aRefusedFollowLeavesTheScreenUpAndSaysSo() throws InterruptedException {
        // Signed out, the profile still loads, but the follow request is answered with HTTP 401.
        StandIn.signIn("");
        NewCompProfileActivity activity = StandIn.openProfile("101");
        StandIn.waitFor(() -> activity.viewModel.getUserInfo().getValue() != null);

        activity.findViewById(R.id.follow_button).performClick();
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > 0);
        // receive stores the HttpException message, and the toast wraps it in request_failed.
        assertEquals("Request failed: HTTP 401 Unauthorized", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // following still holds false from the user info, because the refused answer never reached
        // it.
        assertEquals("Follow", text(activity, R.id.follow_button));
    }

    private static String text(NewCompProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
