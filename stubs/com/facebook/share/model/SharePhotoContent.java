/*
 * Stand-in for the Facebook SDK's photo share content (share service, not rebuilt here): the
 * photos its builder was given, in order.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(List<SharePhoto> photos) {
        this.photos = Collections.unmodifiableList(new ArrayList<SharePhoto>(photos));
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    public static class Builder {
        private final List<SharePhoto> photos = new ArrayList<SharePhoto>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos);
        }
    }
}
