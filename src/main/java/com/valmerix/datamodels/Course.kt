package com.valmerix.datamodels

import java.io.Serializable

/** A course, as handed to the screens that show it. */
data class Course(val courseId: String, val name: String) : Serializable
