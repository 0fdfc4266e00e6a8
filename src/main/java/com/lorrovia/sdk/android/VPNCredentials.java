/*
 * Holds a user name and password that cannot change after construction, checks that both are
 * present, and gives the password in the form sent to the API.
 */
package com.lorrovia.sdk.android;

import com.lorrovia.core.exceptions.AtomValidationException;
import com.lorrovia.core.models.UserType;

/**
 * The VPN user name and password a connection is made with.
 */
public class VPNCredentials {
    private final String username;
    private final String password;

    public VPNCredentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() { return username; }

    public String getPassword() { return password; }

    /** Throws 5006 when the user name or the password is missing. */
    public void validate() throws AtomValidationException {
        // Null and empty count alike, for either value.
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            throw new AtomValidationException(5006, Errors.getErrorMessage(5006), null);
        }
    }

    /** The password as sent to the SDK's API: encrypted with the SDK key. */
    public String getENCP(UserType userType) {
        AtomManager atomManager = AtomManager.getInstance();
        // With no AtomManager instance the plain password is returned; userType is never read.
        return atomManager != null ? atomManager.encrypt(password) : password;
    }
}
