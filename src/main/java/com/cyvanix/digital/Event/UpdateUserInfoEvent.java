package com.cyvanix.digital.Event;

/**
 * Holds nothing; listeners recognise it only by its class.
 */
public class UpdateUserInfoEvent {
    public UpdateUserInfoEvent() {
        // Required empty public constructor
    }
}
