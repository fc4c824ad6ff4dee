/*
 * Retrofit builds an implementation of this interface at run time. Each method sends a
 * form-encoded POST to its path under the base URL and, through the converter, turns the JSON
 * answer into the named data class. A returned Call sends nothing until it is executed, enqueued
 * or awaited.
 */
package com.valmerix.retrofit2;

import com.valmerix.datamodels.CommonCounts;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.datamodels.FollowUnFollowResult;
import com.valmerix.datamodels.TeacherUploaded;
import com.valmerix.datamodels.UserInfo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's requests; each posts its CommonParams as form fields.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("getUserInfo")
    Call<UserInfo> getUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getCommonCounts")
    Call<CommonCounts> getCommonCounts(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getTeacherUploadedData")
    Call<TeacherUploaded> getTeacherUploadedData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("followUnFollow")
    Call<FollowUnFollowResult> followUnFollow(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("getAllCourseDetails")
    Call<CourseDetailsObject> getAllCourseDetails(@FieldMap Map<String, String> params);

    /**
     * This returns the same CourseDetailsObject as getAllCourseDetails, so one
     * Callback<CourseDetailsObject> can serve either request.
     */
    @FormUrlEncoded
    @POST("getCourseDetailsLogout")
    Call<CourseDetailsObject> getCourseDetailsLogout(@FieldMap Map<String, String> params);
}
