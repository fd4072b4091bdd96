/*
 * Stand-in for the Facebook SDK's sharer (share service, not rebuilt here): its Result stands for
 * a successful share.
 */
package com.facebook.share;

public interface Sharer {
    final class Result {
    }
}
