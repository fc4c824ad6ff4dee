/*
 * Sends an API key, the cached token and the shown profile's user id to the follow/unfollow fetch
 * on the activity's view model. Instances are suspend functions of CoroutineScope, so one can be
 * passed as a coroutine block.
 */
package com.valmerix.ui.activities

import androidx.lifecycle.viewModelScope
import com.valmerix.retrofit2.CommonParams
import com.valmerix.viewholderk.CommonViewModel
import com.valmerix.viewholderk.FollowUnFollowFetch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Builds the follow/unfollow request for the shown profile and launches it in the view model's scope.
 */
class FollowUnFollowCompProfileCall(
    private val activity: NewCompProfileActivity
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        val request = CommonParams.Builder()
        request.add("YOUR_API_KEY", "apiKey")
        request.add(activity.userCacheManager.getToken(), "token")
        // Here the profile's user id goes under "PeopleUserId". The sibling builders use "UserId",
        // "userId" or "userid" instead.
        request.add(activity.userId, "PeopleUserId")
        val build = CommonParams(request)
        val viewModel: CommonViewModel = activity.viewModel
        val params: HashMap<String, String> = build.getMap()
        viewModel.viewModelScope.launch(block = FollowUnFollowFetch(viewModel, params))
    }
}
