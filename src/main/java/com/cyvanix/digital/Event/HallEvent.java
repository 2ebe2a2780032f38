package com.cyvanix.digital.Event;

/**
 * Hall list change; "刷新" after a hall was created.
 */
public class HallEvent {
    private final String msg;

    public HallEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
