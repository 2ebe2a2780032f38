package com.cyvanix.digital.Event;

/**
 * Carries no data; only the class itself tells listeners what happened.
 */
public class ProductInfoUpdateEvent {
    public ProductInfoUpdateEvent() {
        // Required empty public constructor
    }
}
