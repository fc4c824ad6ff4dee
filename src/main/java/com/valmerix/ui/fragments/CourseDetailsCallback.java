/*
 * Retrofit calls onResponse for any HTTP answer, and onFailure when no answer could be read. Both
 * run on the service's callback executor, which for RestClient's service is the main thread, so
 * the fragment's views and Toast can be touched directly. Only a 2xx answer with a body reaches
 * showCourseDetails.
 */
package com.valmerix.ui.fragments;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.valmerix.cgpsc.R;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDetailsObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows a course-details answer on the fragment; a refused or failed request is told to the user.
 */
public final class CourseDetailsCallback implements Callback<CourseDetailsObject> {
    public final ChapterWiseTestsFragment fragment;
    public final Activity activity;
    /**
     * Text describing the request, used here only in the log lines.
     */
    public final String params;
    public final Course course;
    public final boolean courseFlag;

    public CourseDetailsCallback(ChapterWiseTestsFragment fragment, Activity activity, String params, Course course, boolean courseFlag) {
        this.fragment = fragment;
        this.activity = activity;
        this.params = params;
        this.course = course;
        this.courseFlag = courseFlag;
    }

    @Override
    public void onResponse(Call<CourseDetailsObject> call, Response<CourseDetailsObject> response) {
        if (response.isSuccessful() && response.body() != null) {
            fragment.showCourseDetails(course, response.body());
        } else {
            // A 200 with no body also lands here: it logs "HTTP 200" with the params, then shows
            // the same toast a network failure gets.
            Log.e("CourseDetailsCallback", "HTTP " + response.code() + " for " + params);
            Toast.makeText(activity, R.string.course_details_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onFailure(Call<CourseDetailsObject> call, Throwable t) {
        Log.e("CourseDetailsCallback", "Failed for " + params, t);
        Toast.makeText(activity, R.string.course_details_failed, Toast.LENGTH_LONG).show();
    }
}
