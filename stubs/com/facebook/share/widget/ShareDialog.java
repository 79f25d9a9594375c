// Stand-in for Facebook's ShareDialog (not the real SDK): sharing is an activity for result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import com.facebook.*;
import com.facebook.share.Sharer;
import com.facebook.share.model.*;
import java.util.List;

public class ShareDialog {
    public static final int SHARE_REQUEST_CODE = 64207;
    private final Activity activity;
    public ShareDialog(Activity a) { activity = a; }

    /**
     * Decides by content type alone; the SDK also checks whether any dialog mode can present the
     * content.
     */
    public static boolean canShow(Class<? extends ShareContent> type) {
        return type == ShareLinkContent.class || type == SharePhotoContent.class;
    }

    public void show(ShareContent content) {
        Intent i = new Intent("com.facebook.SHARE");
        if (content instanceof SharePhotoContent) {
            List<SharePhoto> ps = ((SharePhotoContent) content).getPhotos();
            if (ps.isEmpty() || ps.stream().anyMatch(p -> p.getBitmap() == null)) {
                android.util.Log.w("ShareDialog", "no bitmap, nothing to share");
                return;
            }
            i.putExtra("photo_count", ps.size());
        } else {
            i.putExtra("link", String.valueOf(((ShareLinkContent) content).getContentUrl()));
        }
        activity.startActivityForResult(i, SHARE_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager m, FacebookCallback<Sharer.Result> cb) {
        // Any result other than RESULT_OK counts as a cancel here; the SDK can also report errors
        // through onError.
        m.registerCallback(SHARE_REQUEST_CODE, (code, d) -> {
            if (code != Activity.RESULT_OK) cb.onCancel();
            else cb.onSuccess(new Sharer.Result(d == null ? null : d.getStringExtra("post_id")));
        });
    }
}
