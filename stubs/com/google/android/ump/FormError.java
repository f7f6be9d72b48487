// Stand-in for the User Messaging Platform (consent) SDK, written for this app so it builds and
// runs without the real SDK. No consent form is ever loaded or shown.
package com.google.android.ump;

/**
 * An error from a consent call. The stand-in never reports one; callers read the code and the
 * message for logging.
 */
public final class FormError {

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
