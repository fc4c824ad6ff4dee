/*
 * Puts an API key, the cached token and the shown profile's user id into a parameter map and
 * starts the teacher uploaded data fetch on the activity's view model. Instances are suspend
 * functions of CoroutineScope and can serve directly as a coroutine block.
 */
package com.valmerix.ui.activities

import androidx.lifecycle.viewModelScope
import com.valmerix.retrofit2.CommonParams
import com.valmerix.viewholderk.CommonViewModel
import com.valmerix.viewholderk.TeacherUploadedFetch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds the teacher uploaded data request for the shown profile and launches it in the view model's scope.
 */
class CompProfileTeacherUploadCall(
    private val activity: NewCompProfileActivity
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        val request = CommonParams.Builder()
        request.add("YOUR_API_KEY", "apiKey")
        request.add(activity.userCacheManager.getToken(), "token")
        request.add(activity.userId, "userId")
        val build = CommonParams(request)
        val viewModel: CommonViewModel = activity.viewModel
        val params: HashMap<String, String> = build.getMap()
        // Launching in viewModelScope ties the request to the view model rather than to the
        // caller's scope, and invoke does not wait for it to finish.
        viewModel.viewModelScope.launch(block = TeacherUploadedFetch(viewModel, params))
    }
}
