// Stand-in for the Adjust attribution SDK's log levels.
package com.adjust.sdk;

/**
 * Only VERBOSE exists here; the real enum has more levels.
 */
public enum LogLevel {
    VERBOSE
}
