package com.valmerix.ui.fragments;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;

import java.util.Objects;

/**
 * Every emission starts a new course-details request for courseId, whose response goes to
 * CourseDetailsCallback along with the stored course and flag.
 */
public final class CourseDetailsObserver implements Observer {
    public final ChapterWiseTestsFragment fragment;
    public final String courseId;
    public final Course course;
    public final boolean courseFlag;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        CourseDetailsObject courseDetailsObject = (CourseDetailsObject) obj;
        Objects.toString(courseDetailsObject);
        ChapterWiseTestsFragment chapterWiseTestsFragment = this.fragment;
        chapterWiseTestsFragment.getClass();
        CommonParams.Builder builder = new CommonParams.Builder();
        builder.add("YOUR_API_KEY", "apiKey");
        // The token is read again below to pick the endpoint, so an empty token is still sent here
        // and selects the logged-out call.
        builder.add(chapterWiseTestsFragment.sessionManager.getToken(), "token");
        builder.add(this.courseId, "courseId");
        builder.add("", "lastUpdateDateTime");
        builder.add(Boolean.FALSE, "userTriggered");
        builder.add("", "sourceUrl");
        // One params object feeds both the request map and the string handed to the callback.
        CommonParams params = new CommonParams(builder);
        // Logged-in users (non-empty token) use the full endpoint, others the logged-out one
        (!TextUtils.isEmpty(chapterWiseTestsFragment.sessionManager.getToken())
                ? RestClient.getApiService().getAllCourseDetails(params.toMap())
                : RestClient.getApiService().getCourseDetailsLogout(params.toMap()))
                .enqueue(new CourseDetailsCallback(chapterWiseTestsFragment, chapterWiseTestsFragment.requireActivity(), params.toString(), this.course, this.courseFlag));
        // A null emission still sends the request above.
        if (courseDetailsObject != null) {
            courseDetailsObject.getItems().size();
        }
    }

    public CourseDetailsObserver(ChapterWiseTestsFragment chapterWiseTestsFragment, String str, Course course, boolean z) {
        this.fragment = chapterWiseTestsFragment;
        this.courseId = str;
        this.course = course;
        this.courseFlag = z;
    }
}
