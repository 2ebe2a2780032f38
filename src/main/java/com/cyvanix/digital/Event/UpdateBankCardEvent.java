package com.cyvanix.digital.Event;

/**
 * No payload at all; the type alone is the signal.
 */
public class UpdateBankCardEvent {
    public UpdateBankCardEvent() {
        // Required empty public constructor
    }
}
