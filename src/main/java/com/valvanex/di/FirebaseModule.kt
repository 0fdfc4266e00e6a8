/*
 * Provides one shared remote-config manager, built with the injected Gson, wherever
 * IFirebaseRemoteManager is requested.
 */
package com.valvanex.di

import com.valvanex.firebase.FirebaseRemoteManager
import com.valvanex.firebase.IFirebaseRemoteManager
import com.google.gson.Gson
import javax.inject.Singleton

object FirebaseModule {

    @Singleton
    fun providesFirebaseRemoteManager(gson: Gson): IFirebaseRemoteManager = FirebaseRemoteManager(gson)
}
