// Stand-in for the Facebook SDK's setup: it keeps the application context, where the stand-in
// keeps the Facebook session.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The session the stand-in login keeps, as the real SDK keeps its access token. */
    public static SharedPreferences getSession() {
        return applicationContext.getSharedPreferences("com.facebook.session", Context.MODE_PRIVATE);
    }
}
