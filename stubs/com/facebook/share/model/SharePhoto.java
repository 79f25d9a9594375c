// Stand-in for Facebook's SharePhoto (not the real SDK).
package com.facebook.share.model;

import android.graphics.Bitmap;

public class SharePhoto {
    private Bitmap bitmap;
    public Bitmap getBitmap() { return bitmap; }
    public static class Builder {
        private final SharePhoto p = new SharePhoto();
        public Builder setBitmap(Bitmap b) { p.bitmap = b; return this; }
        /**
         * build hands back the one object this builder keeps changing; the SDK's builder makes a
         * new one.
         */
        public SharePhoto build() { return p; }
    }
}
