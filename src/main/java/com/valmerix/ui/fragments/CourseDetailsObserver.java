/*
 * Sends a course-details network request each time the observed data changes, using the fragment's
 * session token and the stored course ID. The token chooses the logged-in or logged-out endpoint,
 * and CourseDetailsCallback receives the result with the stored course and flag.
 */
package com.valmerix.ui.fragments;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;

public final class CourseDetailsObserver implements Observer<CourseDetailsObject> {
    public final ChapterWiseTestsFragment fragment;
    public final String courseId;
    public final Course course;
    public final boolean courseFlag;

    @Override
    public final void onChanged(CourseDetailsObject courseDetailsObject) {
        // Each add call takes the value first and the parameter name second.
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("YOUR_API_KEY", "apiKey");
        builder.add(fragment.sessionManager.getToken(), "token");
        builder.add(this.courseId, "courseId");
        // The empty update time and source URL, and the false userTriggered, are the same on every
        // call.
        builder.add("", "lastUpdateDateTime");
        builder.add(Boolean.FALSE, "userTriggered");
        builder.add("", "sourceUrl");
        CommonParams params = new CommonParams(builder);
        // Logged-in users (non-empty token) use the full endpoint, others the logged-out one
        (!TextUtils.isEmpty(fragment.sessionManager.getToken())
                ? RestClient.getApiService().getAllCourseDetails(params.toMap())
                : RestClient.getApiService().getCourseDetailsLogout(params.toMap()))
                .enqueue(new CourseDetailsCallback(fragment, fragment.requireActivity(), params.toString(), this.course, this.courseFlag));
    }

    /**
     * Stores the values that every onChanged call reuses.
     */
    public CourseDetailsObserver(ChapterWiseTestsFragment fragment, String courseId, Course course, boolean courseFlag) {
        this.fragment = fragment;
        this.courseId = courseId;
        this.course = course;
        this.courseFlag = courseFlag;
    }
}
