// Stand-in for the Unity player (com.unity3d.player.UnityPlayerActivity): the base activity of
// screens that host a UnityPlayer. It shows nothing of its own; subclasses make the player, put it
// in their layout and forward their lifecycle and input to it.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {

    /** The player the subclass makes and shows. */
    protected UnityPlayer mUnityPlayer;

    /**
     * Gives the subclass the command line passed to the engine (intent extra "unity") to change;
     * returns it unchanged.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    @Override
    public void onUnityPlayerUnloaded() {
    }

    @Override
    public void onUnityPlayerQuitted() {
    }
}
