/*
 * The fetch blocks call receive and write these LiveData fields, which the profile screen
 * observes. Setting value needs the main thread, and await resumes on the coroutine's dispatcher,
 * which for viewModelScope is the main one.
 */
package com.valmerix.viewholderk

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.valmerix.datamodels.CommonCounts
import com.valmerix.datamodels.TeacherUploaded
import com.valmerix.datamodels.UserInfo
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.await
import java.io.IOException

/**
 * Holds what the profile fetches bring, for the screen to show.
 */
class CommonViewModel : ViewModel() {
    val userInfo = MutableLiveData<UserInfo>()
    val commonCounts = MutableLiveData<CommonCounts>()
    val teacherUploaded = MutableLiveData<TeacherUploaded>()
    /** Whether the signed-in user follows the shown user. */
    val following = MutableLiveData<Boolean>()
    /** Why the last request failed. */
    val failure = MutableLiveData<String>()

    /** Waits for the call's answer and hands it to [show]; a refused or failed request goes to [failure]. */
    suspend fun <T : Any> receive(call: Call<T>, show: (T) -> Unit) {
        try {
            // await suspends until the answer arrives. It throws HttpException for a non-2xx
            // status, whose message reads like "HTTP 401 Unauthorized". Throwables other than
            // these two are not caught here.
            show(call.await())
        } catch (e: HttpException) {
            failure.value = e.message
        } catch (e: IOException) {
            failure.value = e.message
        }
    }
}
