// Stand-in for the Unity player (com.unity3d.player.UnityPlayer): the engine's view. No engine runs
// here: the view stays empty, the lifecycle calls do nothing, input is not consumed, and
// messages sent to engine objects are written to the log (tag "UnityPlayer") and dropped.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    private final IUnityPlayerLifecycleEvents lifecycleEvents;
    private boolean quit;

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
        this.lifecycleEvents = lifecycleEvents;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** Sends message to method methodName of the engine object gameObject; logged, then dropped. */
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + "." + methodName + "(" + message + ")");
    }

    public void newIntent(Intent intent) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** Key, touch and motion events for the engine; none is consumed. */
    public boolean injectEvent(InputEvent event) {
        return false;
    }

    /** Stops the engine; the host hears onUnityPlayerQuitted once. */
    public void quit() {
        if (!quit) {
            quit = true;
            lifecycleEvents.onUnityPlayerQuitted();
        }
    }

    public void destroy() {
        quit = true;
    }
}
