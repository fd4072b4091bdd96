/*
 * Stand-in for the Facebook SDK's Graph API response (service not rebuilt here): a failed request
 * answers with no data beside it.
 */
package com.facebook;

public class GraphResponse {
}
