package com.cyvanix.digital.Event;

/**
 * An order action ("删除订单", "取消订单"; "立即支付" is only logged) for the order id, raised by the
 * order tab at index so only that tab handles it.
 */
public class OrderEvent {
    private final String msg;
    private final String id;
    private final int index;

    public OrderEvent(String msg, String id, int index) {
        this.msg = msg;
        this.id = id;
        this.index = index;
    }

    public String getMsg() {
        return msg;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }
}
