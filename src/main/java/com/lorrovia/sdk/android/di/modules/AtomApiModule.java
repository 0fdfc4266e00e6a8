/*
 * Turns the Retrofit client bound to the "atomSdk" name into an AtomApi implementation, then wraps
 * that API with the app context in AtomRemoteDataSourceImpl, so the data source depends on the API
 * binding.
 */
package com.lorrovia.sdk.android.di.modules;

import android.content.Context;

import com.lorrovia.sdk.android.data.AtomApi;
import com.lorrovia.sdk.android.data.remote.AtomApiDataSource;
import com.lorrovia.sdk.android.data.remote.AtomRemoteDataSourceImpl;
import com.lorrovia.sdk.android.di.scopes.Singleton;

import javax.inject.Named;

import retrofit2.Retrofit;

public class AtomApiModule {

    /**
     * Must match the name the Retrofit binding is registered under, or no Retrofit will be found
     * for injection.
     */
    private static final String ATOM_SDK = "atomSdk";

    @Singleton
    public AtomApi atomApi(
            @Named(ATOM_SDK)
            final Retrofit retrofit) {
        return retrofit
                .create(AtomApi.class);
    }

    @Singleton
    public AtomApiDataSource atomApiDataSource(
            final Context context,
            final AtomApi atomApi) {
        return new AtomRemoteDataSourceImpl(
                context,
                atomApi);
    }
}
