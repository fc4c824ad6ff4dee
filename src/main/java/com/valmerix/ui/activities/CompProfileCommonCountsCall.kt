/*
 * Gathers the shown profile's user id, the cached token and an API key into a parameter map and
 * starts the common counts fetch with it. As a suspend function of CoroutineScope, an instance can
 * be passed straight to a coroutine builder as its block.
 */
package com.valmerix.ui.activities

import androidx.lifecycle.viewModelScope
import com.valmerix.retrofit2.CommonParams
import com.valmerix.viewholderk.CommonCountsFetch
import com.valmerix.viewholderk.CommonViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds the common counts request for the shown profile and launches it in the view model's scope.
 */
class CompProfileCommonCountsCall(
    private val activity: NewCompProfileActivity
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        val request = CommonParams.Builder()
        request.add(activity.userId, "UserId")
        request.add(activity.userCacheManager.getToken(), "token")
        request.add("YOUR_API_KEY", "apiKey")
        val build = CommonParams(request)
        val viewModel: CommonViewModel = activity.viewModel
        val params: HashMap<String, String> = build.getMap()
        // The fetch is launched in viewModelScope, not in scope, so invoke returns at once and the
        // request is cancelled only when the view model is cleared.
        viewModel.viewModelScope.launch(block = CommonCountsFetch(viewModel, params))
    }
}
