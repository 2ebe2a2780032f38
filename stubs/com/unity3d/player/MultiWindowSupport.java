// Stand-in for the Unity player (com.unity3d.player.MultiWindowSupport): whether the engine keeps
// running in a resizable (multi-window) window.
package com.unity3d.player;

import android.app.Activity;

public class MultiWindowSupport {

    /**
     * False: this stand-in does not allow resizable windows, so hosts pause and resume the player
     * in onPause / onResume.
     */
    public static boolean getAllowResizableWindow(Activity activity) {
        return false;
    }
}
