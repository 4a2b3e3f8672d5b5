// Stand-in for the Facebook SDK's callback manager: it hands an activity result to the callback
// registered with it for that request code, and to no other.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class CallbackManager {
    private interface Handler {
        void handle(int resultCode, Intent data);
    }

    private final Map<Integer, Handler> handlers = new HashMap<>();

    /** RESULT_OK with a result read from the data is a success, RESULT_CANCELED a cancel, else an error. */
    public <R> void registerCallback(int requestCode, FacebookCallback<R> callback, Function<Intent, R> result) {
        handlers.put(requestCode, (resultCode, data) -> {
            R value = resultCode == Activity.RESULT_OK ? result.apply(data) : null;
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (value == null) {
                callback.onError(new FacebookException("result " + resultCode));
            } else {
                callback.onSuccess(value);
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Handler handler = handlers.get(requestCode);
        if (handler != null) {
            handler.handle(resultCode, data);
        }
        return handler != null;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
