package com.lorrovia.core.iNetwork;

import com.lorrovia.core.models.AccessToken;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Continuation;

public interface IAuthenticationNetwork {
    /**
     * refreshToken may be null. IAuthenticationService's variant takes no refresh token at all.
     */
    @Nullable
    Object getAccessToken(@NotNull String secretKey, @NotNull String grantType, @Nullable String refreshToken, @NotNull Continuation<? super AccessToken> continuation);
}
