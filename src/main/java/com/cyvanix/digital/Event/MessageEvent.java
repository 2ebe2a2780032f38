package com.cyvanix.digital.Event;

/**
 * Carries no data; the type alone is the signal.
 */
public class MessageEvent {
    public MessageEvent() {
        // Required empty public constructor
    }
}
