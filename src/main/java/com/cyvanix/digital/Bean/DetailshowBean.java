package com.cyvanix.digital.Bean;

/**
 * Sent by Unity when its detail view opens or closes; show is true while it is open.
 */
public class DetailshowBean {
    private boolean show;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
