// Stand-in for Facebook's SharePhotoContent (not the real SDK).
package com.facebook.share.model;

import java.util.*;

public class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos = new ArrayList<>();
    public List<SharePhoto> getPhotos() { return photos; }
    public static class Builder {
        private final SharePhotoContent c = new SharePhotoContent();
        public Builder addPhoto(SharePhoto p) { c.photos.add(p); return this; }
        /**
         * build hands back the one object whose list addPhoto keeps growing; the SDK's builder
         * makes a new one.
         */
        public SharePhotoContent build() { return c; }
    }
}
