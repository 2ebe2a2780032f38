/*
 * Passes messages between the Android side and the Unity player: the two SendMsgToUnity overloads
 * log a method name, with or without a string argument, and forward it to the receiver named by
 * connecterName through UnityPlayer.UnitySendMessage, while ReceiveUnityMsg logs each key and
 * argument string that Unity delivers.
 */
package com.cyvanix.digital;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AndroidUnityConnecter {

    public static final String UnityTag = "Unity";
    /**
     * Both send overloads address this receiver name.
     */
    private static final String connecterName = "ModelCamera";

    public static void SendMsgToUnity(UnityPlayer mUnityPlayer, String method, String args) {
        Log.d("LogHttpInfo  ", "SendMsgToUnity1: method=" + method + "  args=" + args);
        UnityPlayer.UnitySendMessage(connecterName, method, args);
    }

    public static void SendMsgToUnity(UnityPlayer mUnityPlayer, String method) {
        Log.d("LogHttpInfo  ", "SendMsgToUnity2: method=" + method);
        UnityPlayer.UnitySendMessage(connecterName, method, "");
    }

    /**
     * Receives a message key and its arguments from Unity.
     */
    public static void ReceiveUnityMsg(String method, String msg){

        Log.d("UnityLog ", "ReceiveUnityMsg: key=" + method + "  args=" + msg);
        switch (method){
            case "showProgress":
                break;
            case "hideProgress":
                break;
        }

    }
}
