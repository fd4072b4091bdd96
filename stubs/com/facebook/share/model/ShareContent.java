/*
 * Stand-in for the Facebook SDK's share content (share service, not rebuilt here): the base of
 * what a share dialog posts.
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
