/*
 * Plain data classes that the Gson converter fills from the profile answers. FollowUnFollowResult
 * nests a CommonCounts, so one follow answer updates both the button state and the counts.
 */
package com.valmerix.datamodels

/** The shown user, and whether the signed-in user follows them. */
data class UserInfo(val userId: String, val name: String, val following: Boolean)

/** How many follow the user, how many they follow, and how many items they uploaded. */
data class CommonCounts(val followers: Int, val following: Int, val uploads: Int)

/** The items a teacher uploaded. */
data class TeacherUploaded(val items: List<UploadedItem>)

data class UploadedItem(val title: String)

/** The follow state after a follow or unfollow, with the shown user's new counts. */
data class FollowUnFollowResult(val following: Boolean, val counts: CommonCounts)
