/*
 * The constructor hands the layout to Fragment, and onAttach creates the session reader.
 * onViewCreated then finds the two text views and attaches a CourseDetailsObserver to
 * courseDetails, passing the course id, the Course and the flag from the arguments.
 * showCourseDetails fills those views, so it needs onViewCreated to have run first. The observer
 * is bound to the view's lifecycle and is removed when the view is destroyed.
 */
package com.valmerix.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.cgpsc.R;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.datamodels.CourseItem;
import com.valmerix.utils.UserCacheManager;

import java.util.stream.Collectors;

/**
 * The chapter-wise tests of one course, opened with ARG_COURSE_ID, ARG_COURSE and ARG_COURSE_FLAG
 * in its arguments. Opening it sends the course-details request once.
 */
public class ChapterWiseTestsFragment extends Fragment {
    public static final String ARG_COURSE_ID = "courseId";
    public static final String ARG_COURSE = "course";
    public static final String ARG_COURSE_FLAG = "courseFlag";

    public UserCacheManager sessionManager;
    // Starts at null, so observing it emits once; the answer goes to the views, never back here.
    private final MutableLiveData<CourseDetailsObject> courseDetails = new MutableLiveData<>(null);
    private TextView courseName;
    private TextView courseItems;

    public ChapterWiseTestsFragment() {
        super(R.layout.fragment_chapter_wise_tests);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // It is created here so that it already exists in onViewCreated, which always follows
        // attachment.
        sessionManager = new UserCacheManager(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        courseName = view.findViewById(R.id.course_name);
        courseItems = view.findViewById(R.id.course_items);
        Bundle args = requireArguments();
        courseDetails.observe(getViewLifecycleOwner(), new CourseDetailsObserver(this,
                args.getString(ARG_COURSE_ID), (Course) args.getSerializable(ARG_COURSE), args.getBoolean(ARG_COURSE_FLAG)));
    }

    /** Shows the course's name and its items, one a line. */
    public void showCourseDetails(Course course, CourseDetailsObject details) {
        courseName.setText(course.getName());
        // An empty item list leaves the text empty, and two items titled A and B show as A and B
        // on two lines.
        courseItems.setText(details.getItems().stream().map(CourseItem::getTitle).collect(Collectors.joining("\n")));
    }
}
