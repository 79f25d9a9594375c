// Stand-in for Audience Network's Ad (not the real SDK).
package com.facebook.ads;

public interface Ad {
}
