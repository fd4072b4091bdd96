/*
 * Stand-in for the Facebook SDK's sharer (share service, not rebuilt here): its Result holds the
 * id of the post a successful share made.
 */
package com.facebook.share;

public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
