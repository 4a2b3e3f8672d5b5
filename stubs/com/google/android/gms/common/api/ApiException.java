// Stand-in for Google Play services' failure of a call, here a cancelled or failed sign-in.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    /**
     * Unlike Play services' ApiException, which is built from a Status, this takes text.
     */
    public ApiException(String message) {
        super(message);
    }
}
