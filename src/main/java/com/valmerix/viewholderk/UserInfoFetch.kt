/*
 * Also copies the user's following flag into following, so the follow button shows the right label
 * before any tap. A later follow answer overwrites it.
 */
package com.valmerix.viewholderk

import com.valmerix.retrofit2.RestClient
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the user info request and hands the shown user's info to the view model.
 */
class UserInfoFetch(
    private val viewModel: CommonViewModel,
    private val params: HashMap<String, String>
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.receive(RestClient.getApiService().getUserInfo(params)) {
            viewModel.userInfo.value = it
            viewModel.following.value = it.following
        }
    }
}
