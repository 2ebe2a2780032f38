// Stand-in for the Unity player (com.unity3d.player.IUnityPlayerLifecycleEvents): what the host of
// a UnityPlayer hears when the engine unloads or quits.
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {

    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
