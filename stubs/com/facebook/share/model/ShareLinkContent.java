// Stand-in for Facebook's ShareLinkContent (not the real SDK).
package com.facebook.share.model;

import android.net.Uri;

/**
 * build hands back the one object this builder keeps changing; the SDK's builder makes a new one.
 */
public class ShareLinkContent extends ShareContent {
    private Uri url;
    public Uri getContentUrl() { return url; }
    public static class Builder {
        private final ShareLinkContent c = new ShareLinkContent();
        public Builder setContentUrl(Uri u) { c.url = u; return this; }
        public ShareLinkContent build() { return c; }
    }
}
