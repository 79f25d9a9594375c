// Stand-in for Facebook's Profile (not the real SDK).
package com.facebook;

public class Profile {
    private static Profile current;
    private final String id, firstName, name;
    public Profile(String i, String f, String n) { id = i; firstName = f; name = n; }
    public String getId() { return id; }
    public String getFirstName() { return firstName; }
    public String getName() { return name; }
    public static Profile getCurrentProfile() { return current; }
    /**
     * Trackers are called directly here; the SDK sends a local broadcast.
     */
    public static void setCurrentProfile(Profile p) {
        Profile old = current;
        current = p;
        if (old != p) for (ProfileTracker t : ProfileTracker.tracking) t.onCurrentProfileChanged(old, p);
    }
}
