/*
 * Builds a four-entry parameter map (API key, user id, cached token and the activity's sourceUrl)
 * and starts the user info fetch on the activity's view model. As a suspend function of
 * CoroutineScope, an instance can be a coroutine block.
 */
package com.valmerix.ui.activities

import androidx.lifecycle.viewModelScope
import com.valmerix.retrofit2.CommonParams
import com.valmerix.viewholderk.CommonViewModel
import com.valmerix.viewholderk.UserInfoFetch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds the user info request for the shown profile and launches it in the view model's scope.
 */
class CompProfileUserInfoCall(
    private val activity: NewCompProfileActivity
) : suspend (CoroutineScope) -> Unit
{

    override suspend fun invoke(scope: CoroutineScope) {
        val request = CommonParams.Builder()
        request.add("YOUR_API_KEY", "apiKey")
        request.add(activity.userId, "userid")
        request.add(activity.userCacheManager.getToken(), "token")
        // Of the four request builders here, only this one also sends the activity's sourceUrl.
        request.add(activity.sourceUrl, "sourceUrl")
        val build = CommonParams(request)
        val viewModel: CommonViewModel = activity.viewModel
        val params: HashMap<String, String> = build.getMap()
        viewModel.viewModelScope.launch(block = UserInfoFetch(viewModel, params))
    }
}
