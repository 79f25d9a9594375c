// Stand-in for Facebook's ProfileTracker (not the real SDK).
package com.facebook;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's constructor starts tracking; here only startTracking does.
 */
public abstract class ProfileTracker {
    static final CopyOnWriteArrayList<ProfileTracker> tracking = new CopyOnWriteArrayList<>();
    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
    public void startTracking() { tracking.addIfAbsent(this); }
    public void stopTracking() { tracking.remove(this); }
}
