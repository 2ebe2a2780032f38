package com.cyvanix.digital.Event;

/**
 * Carries no fields; receivers react only to the event type.
 */
public class RefreshProductEvent {
    public RefreshProductEvent() {
        // Required empty public constructor
    }
}
