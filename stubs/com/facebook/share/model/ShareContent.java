// Stand-in for Facebook's ShareContent (not the real SDK).
package com.facebook.share.model;

public abstract class ShareContent {
}
