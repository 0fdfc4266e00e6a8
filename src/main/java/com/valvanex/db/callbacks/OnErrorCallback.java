/*
 * Reports a repository failure as text to the caller that registered it.
 */
package com.valvanex.db.callbacks;

/**
 * The failure half shared by every repository callback; the message says what went wrong.
 */
public interface OnErrorCallback {
    void onError(String message);
}
