// Stand-in for the Adjust attribution SDK: it tracks and sends nothing.
package com.adjust.sdk;

/**
 * Calls do nothing here; the real SDK tracks sessions.
 */
public class Adjust {
    public static void onCreate(AdjustConfig adjustConfig) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
