package com.cyvanix.digital.Event;

/**
 * 3D model screen signal: "停止" when the app trims memory, "返回" when the model screen closes.
 */
public class ModelEvent {
    private final String msg;

    public ModelEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
