/*
 * Fetches the remote URL configuration and the feedback policy. Each fetch is passed as a lambda
 * to BaseRemoteDataSource.getResults, which runs the call on BaseObsavexApiUrls and returns the
 * outcome wrapped in a NetworkResponseResult.
 */
package com.obsavex.data.source.remote

import com.obsavex.core.common.network.BaseRemoteDataSource
import com.obsavex.data.models.NetworkResponseResult
import com.obsavex.data.models.dynamic_urls.ApiUrls
import com.obsavex.data.retrofit_responses.FeedbackPolicyResponse
import com.obsavex.data.source.BaseObsavexApiUrls

import javax.inject.Inject

class StartupRemoteDataSource @Inject constructor(
    private val baseObsavexApiUrls: BaseObsavexApiUrls,
    private val baseRemoteDataSource: BaseRemoteDataSource
) {

    /**
     * Suspends until the config request ends; callers must check for Success before reading the
     * ApiUrls inside.
     */
    suspend fun getConfigApiUrls(): NetworkResponseResult<ApiUrls> {
        return baseRemoteDataSource.getResults { baseObsavexApiUrls.getConfigJson() }
    }

    suspend fun getFeedbackPolicy(): NetworkResponseResult<FeedbackPolicyResponse> {
        return baseRemoteDataSource.getResults { baseObsavexApiUrls.getFeedbackPolicyJson() }
    }
}
