/*
 * Downloads remote configuration at startup and stores it in holders shared across the app. Each
 * method asks StartupRemoteDataSource for one payload. Only on Success does it pass the data, with
 * the context, to that type's setInstance; any other result skips the store.
 */
package com.obsavex.data.source.repository

import android.content.Context

import com.obsavex.data.models.NetworkResponseResult
import com.obsavex.data.models.dynamic_urls.ApiUrls
import com.obsavex.data.retrofit_responses.FeedbackPolicyResponse
import com.obsavex.data.source.remote.StartupRemoteDataSource
import unnamed.DomainConfiguration

import javax.inject.Inject

class StartUpRepository @Inject constructor(
    private val startupRemoteDataSource: StartupRemoteDataSource,
    private val domainConfiguration: DomainConfiguration,
    private val context: Context
) {

    /**
     * DomainConfiguration.refresh is reached only after ApiUrls.setInstance has run, so refresh
     * sees the newly stored URLs.
     */
    suspend fun setConfigJsonData() {
        val apiUrls = startupRemoteDataSource.getConfigApiUrls()
        when (apiUrls) {
            is NetworkResponseResult.Success -> {
                ApiUrls.setInstance(context, apiUrls.data)
                // Only reapply the domain configuration once new URLs were stored
                domainConfiguration.refresh()
            }

            else -> {}
        }
    }

    suspend fun setFeedBackJsonData(){
        val feedbackResponse = startupRemoteDataSource.getFeedbackPolicy()
        when (feedbackResponse) {
            is NetworkResponseResult.Success -> {
                FeedbackPolicyResponse.setInstance(context, feedbackResponse.data)
            }

            else -> {}
        }
    }
}
