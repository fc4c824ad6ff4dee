/*
 * Being a suspend function type, an instance can be passed to launch as its block. receive awaits
 * the call and stores either the counts or the failure.
 */
package com.valmerix.viewholderk

import com.valmerix.retrofit2.RestClient
import kotlinx.coroutines.CoroutineScope

/**
 * Sends the common counts request and hands the counts to the view model.
 */
class CommonCountsFetch(
    private val viewModel: CommonViewModel,
    private val params: HashMap<String, String>
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.receive(RestClient.getApiService().getCommonCounts(params)) {
            viewModel.commonCounts.value = it
        }
    }
}
