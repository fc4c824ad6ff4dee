/*
 * Tests call startServer first, because RestClient reads the base URL property only when it first
 * builds its service. signIn stores the token the screens read, and openProfile or openCourse
 * brings a screen up. waitFor then pumps the main looper, where RestClient posts the answers,
 * until the test's condition holds.
 */
package com.valmerix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.valmerix.datamodels.Course;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.ui.activities.NewCompProfileActivity;
import com.valmerix.ui.fragments.ChapterWiseTestsFragment;
import com.valmerix.utils.UserCacheManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** Opens the screens as a user would, against the stand-in server in stubs/. */
public final class StandIn {

    private static String url;

    private StandIn() {
    }

    /** Starts the stand-in server on a free loopback port and points the app at it, once per JVM. */
    public static synchronized void startServer() {
        if (url == null) {
            try {
                // Port 0 asks the system for any free port. The port the server actually bound is
                // read back from its address and goes into the URL, which ends in the slash
                // Retrofit requires.
                url = "http://127.0.0.1:" + StandInServer.start(Path.of("stubs/data.json"), 0).getAddress().getPort() + "/";
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty(RestClient.BASE_URL_PROPERTY, url);
        }
    }

    /** Stores the token the way signing in would; "" signs out. */
    public static void signIn(String token) {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences(UserCacheManager.PREFERENCES, 0)
                .edit().putString(UserCacheManager.KEY_TOKEN, token).commit();
    }

    public static NewCompProfileActivity openProfile(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewCompProfileActivity.class)
                .putExtra(NewCompProfileActivity.EXTRA_USER_ID, userId)
                .putExtra(NewCompProfileActivity.EXTRA_SOURCE_URL, "profile");
        // setup drives the activity through create, start and resume, so its three requests are
        // already launched on return.
        return Robolectric.buildActivity(NewCompProfileActivity.class, intent).setup().get();
    }

    public static ChapterWiseTestsFragment openCourse(Course course) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChapterWiseTestsFragment fragment = new ChapterWiseTestsFragment();
        Bundle args = new Bundle();
        args.putString(ChapterWiseTestsFragment.ARG_COURSE_ID, course.getCourseId());
        args.putSerializable(ChapterWiseTestsFragment.ARG_COURSE, course);
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so onViewCreated has attached the observer and
        // requireView works on return. ARG_COURSE_FLAG is left out and reads as false.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Runs the main looper, where the answers arrive, until done or ten seconds pass. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the screen did not change in time");
            }
            // The condition is checked before each pause, so one that is already true returns at
            // once. Otherwise the sleep gives the server time to answer before the looper runs
            // whatever RestClient posted.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
