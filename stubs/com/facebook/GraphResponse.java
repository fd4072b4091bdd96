/*
 * Stand-in for the Facebook SDK's Graph API response (service not rebuilt here): carries the
 * request's error, or null when the request succeeded.
 */
package com.facebook;

public class GraphResponse {
    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }
}
