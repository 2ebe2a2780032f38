// Stand-in for MobSDK (com.mob.MobSDK): the SDK entry that takes the user's privacy-policy answer.
package com.mob;

public class MobSDK {

    /**
     * Takes the user's answer to the privacy policy. Nothing here collects data either way, so the
     * callback, if any, is answered with success at once.
     */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
