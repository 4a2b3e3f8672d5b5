// Stand-in for the support chat SDK: there is no chat service here; init only reports the
// registered callback initialized.
package com.ljoy.chatbot.sdk;

import android.app.Activity;

public class ELvaChatServiceSdk {
    public interface OnInitializationCallback {
        void onInitialized();
    }

    private static OnInitializationCallback initCallback;

    public static void setOnInitializedCallback(OnInitializationCallback callback) {
        initCallback = callback;
    }

    public static void init(Activity activity, String appKey, String domain, String appId) {
        if (initCallback != null) {
            initCallback.onInitialized();
        }
    }

    public static void setSDKLanguage(String language) {
    }
}
