// Stand-in for jPCT-AE (com.threed.jpct.FrameBuffer): the GL surface the world is drawn into. This
// stand-in draws nothing; it only keeps its size.
package com.threed.jpct;

import javax.microedition.khronos.opengles.GL10;

public class FrameBuffer {

    private final int width;
    private final int height;

    public FrameBuffer(GL10 gl, int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Fills the buffer with the colour; nothing is drawn here. */
    public void clear(RGBColor color) {
    }

    /** Shows what was drawn; nothing is drawn here. */
    public void display() {
    }

    public void dispose() {
    }
}
