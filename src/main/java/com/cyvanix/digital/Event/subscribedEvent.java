package com.cyvanix.digital.Event;

/**
 * A purchase reminder changed; status is the new state (1 set, 0 cancelled).
 */
public class subscribedEvent {
    private final String msg;
    private final int status;

    public subscribedEvent(String msg, int status) {
        this.msg = msg;
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }
}
