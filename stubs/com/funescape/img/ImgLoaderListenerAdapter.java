// Stand-in for the funescape image loader (com.funescape.img.ImgLoaderListenerAdapter): the
// progress of one load; subclasses override the steps they need.
package com.funescape.img;

import android.graphics.drawable.Drawable;

public class ImgLoaderListenerAdapter {

    /** The load has started. */
    public void start() {
    }

    /** The load has failed. */
    public void failed() {
    }

    /** The image is loaded. */
    public void finish(Drawable drawable) {
    }
}
