// Stand-in for the Facebook SDK's sharer and its result.
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
