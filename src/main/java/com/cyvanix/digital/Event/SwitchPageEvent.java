package com.cyvanix.digital.Event;

/**
 * Asks the main screen to show the tab at index.
 */
public class SwitchPageEvent {
    private final int index;

    public SwitchPageEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
