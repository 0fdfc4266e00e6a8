/*
 * Declares key-based access to stored access tokens. A token can be read on its own or wrapped in
 * Expirable, and saving takes a nullable wrapped token.
 */
package com.lorrovia.core.db;

import com.lorrovia.core.models.AccessToken;
import com.lorrovia.core.models.Expirable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Datasource {
    @Nullable
    AccessToken getAccessToken(@NotNull String key);

    @Nullable
    Expirable<AccessToken> getExpirableAccessToken(@NotNull String key);

    void saveAccessToken(@NotNull String key, @Nullable Expirable<AccessToken> token);
}
