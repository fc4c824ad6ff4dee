/*
 * Each run signs in with the token system property and opens a screen through StandIn. It runs the
 * main looper until the answers or a toast arrive, then prints the views' text. It starts no
 * server itself, so requests go to the base URL property or RestClient's default.
 */
package com.valmerix;

import android.widget.TextView;

import com.valmerix.cgpsc.R;
import com.valmerix.datamodels.Course;
import com.valmerix.ui.activities.NewCompProfileActivity;
import com.valmerix.ui.fragments.ChapterWiseTestsFragment;
import com.valmerix.viewholderk.CommonViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Opens the screens in Robolectric against the running stand-in server and prints what they show
 * (README.md: "Start"). Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensRun {

    @Test
    public void profile() throws InterruptedException {
        StandIn.signIn(System.getProperty("token", ""));
        NewCompProfileActivity activity = StandIn.openProfile(System.getProperty("userId", "101"));
        CommonViewModel viewModel = activity.viewModel;
        // && binds tighter than ||, so any toast ends the wait, as do all three values arriving
        // together.
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > 0 || viewModel.getUserInfo().getValue() != null
                && viewModel.getCommonCounts().getValue() != null && viewModel.getTeacherUploaded().getValue() != null);
        printProfile(activity);

        // Noted before the tap, so the wait below ends on a changed follow state or on a toast
        // newer than those already shown.
        Boolean before = viewModel.getFollowing().getValue();
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.follow_button).performClick();
        System.out.println("-- tapped the follow button");
        StandIn.waitFor(() -> ShadowToast.shownToastCount() > toasts || viewModel.getFollowing().getValue() != before);
        printProfile(activity);
    }

    @Test
    public void courseDetails() throws InterruptedException {
        String courseId = System.getProperty("courseId", "7");
        // Runs the screen twice, first with the given token and then signed out, so both answers
        // are printed.
        for (String token : new String[]{System.getProperty("token", ""), ""}) {
            StandIn.signIn(token);
            // Counting toasts before opening lets the wait and printToast ignore toasts from the
            // first pass.
            int toasts = ShadowToast.shownToastCount();
            ChapterWiseTestsFragment fragment = StandIn.openCourse(new Course(courseId, "Course " + courseId));
            TextView items = fragment.requireView().findViewById(R.id.course_items);
            StandIn.waitFor(() -> ShadowToast.shownToastCount() > toasts || items.length() > 0);
            System.out.println("== chapter-wise tests, token \"" + token + "\"");
            System.out.println(((TextView) fragment.requireView().findViewById(R.id.course_name)).getText());
            System.out.println(items.getText());
            printToast(toasts);
        }
    }

    private static void printProfile(NewCompProfileActivity activity) {
        System.out.println("== profile of " + activity.userId);
        for (int id : new int[]{R.id.profile_name, R.id.profile_counts, R.id.uploaded_items, R.id.follow_button}) {
            System.out.println(((TextView) activity.findViewById(id)).getText());
        }
        // Passing 0 prints the latest toast ever shown, even one from before the tap.
        printToast(0);
    }

    private static void printToast(int shownBefore) {
        if (ShadowToast.shownToastCount() > shownBefore) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
