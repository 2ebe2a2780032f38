package com.cyvanix.digital.Event;

/**
 * Address list actions. msg names the action ("选择", "默认", "编辑", "删除", "刷新"); json carries
 * what the action needs: the receiver JSON, the address id or the address JSON. It is null for
 * "刷新".
 */
public class AddressEvent {
    private final String msg;
    private final String json;

    public AddressEvent(String msg) {
        this(msg, null);
    }

    public AddressEvent(String msg, String json) {
        this.msg = msg;
        this.json = json;
    }

    public String getMsg() {
        return msg;
    }

    public String getJson() {
        return json;
    }
}
