package com.lorrovia.core.iService;

import com.lorrovia.core.models.AccessToken;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Continuation;

public interface IAuthenticationService {
    /**
     * Takes no refresh token, unlike IAuthenticationNetwork.getAccessToken.
     */
    @Nullable
    Object getAccessToken(@NotNull String secretKey, @NotNull String grantType, @NotNull Continuation<? super AccessToken> continuation);
}
