package com.obsavex.inappUtils;

import unnamed.IabResult;

/**
 * Exception carrying an IabResult, whose message becomes the exception message.
 */
public class IabException extends Exception {
    IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    /**
     * r must not be null, since its message is read here.
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IABResult (as an IABResult object) that caused this exception to be thrown. */
    public IabResult getResult() { return mResult; }
}
