/*
 * Event object carrying one boolean, set through the constructor.
 */
package com.cyvanix.digital.Event;

public class FaceAuthEvent {
    public boolean isRealAuth() {
        return realAuth;
    }

    public void setRealAuth(boolean realAuth) {
        this.realAuth = realAuth;
    }

    /**
     * Public, so readable directly as well as via isRealAuth.
     */
    public boolean realAuth;

    public FaceAuthEvent(boolean realAuth) {
        this.realAuth = realAuth;
    }

}
