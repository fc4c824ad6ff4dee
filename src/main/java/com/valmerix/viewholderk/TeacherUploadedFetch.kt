/*
 * Passed to launch as its block. receive awaits the answer and stores it in teacherUploaded, or
 * stores the failure message, which the screen shows as a toast.
 */
package com.valmerix.viewholderk

import com.valmerix.retrofit2.RestClient
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the teacher uploaded data request and hands the uploaded items to the view model.
 */
class TeacherUploadedFetch(
    private val viewModel: CommonViewModel,
    private val params: HashMap<String, String>
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.receive(RestClient.getApiService().getTeacherUploadedData(params)) {
            viewModel.teacherUploaded.value = it
        }
    }
}
