/*
 * Plain data holders for a course's details and the title of each listed item.
 */
package com.valmerix.datamodels

/** A course's details: the items the chapter-wise tests screen lists. */
data class CourseDetailsObject(val courseId: String, val items: List<CourseItem>)

data class CourseItem(val title: String)
