package com.cyvanix.digital.Event;

/**
 * App state text: "App进入前台", "App退至后台", or the poster save result from SharePop.
 */
public class AppEvent {
    private final String msg;

    public AppEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
