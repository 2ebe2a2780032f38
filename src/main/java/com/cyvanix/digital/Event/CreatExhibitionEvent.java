package com.cyvanix.digital.Event;

/**
 * A hall template was picked; index is its position in the list both sides share.
 */
public class CreatExhibitionEvent {
    private final int index;

    public CreatExhibitionEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
