/*
 * Awaits the follow answer, then sets following before commonCounts in one main-thread block. By
 * the time the button's label changes, the counts are already the server's new ones.
 */
package com.valmerix.viewholderk

import com.valmerix.retrofit2.RestClient
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the follow/unfollow request; the server toggles the follow and answers with the new state and counts.
 */
class FollowUnFollowFetch(
    private val viewModel: CommonViewModel,
    private val params: HashMap<String, String>
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.receive(RestClient.getApiService().followUnFollow(params)) {
            viewModel.following.value = it.following
            viewModel.commonCounts.value = it.counts
        }
    }
}
