// Stand-in for Facebook's CallbackManager (not the real SDK): routes results by request code.
package com.facebook;

import android.content.Intent;
import java.util.*;

public class CallbackManager {
    public interface ResultHandler { void onActivityResult(int resultCode, Intent data); }
    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }
    private final Map<Integer, ResultHandler> handlers = new HashMap<>();
    public void registerCallback(int requestCode, ResultHandler h) { handlers.put(requestCode, h); }
    public void unregisterCallback(int requestCode) { handlers.remove(requestCode); }
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler h = handlers.get(requestCode);
        if (h != null) h.onActivityResult(resultCode, data);
        return h != null;
    }
}
