// Stand-in for jPCT-AE (com.threed.jpct.Texture): an image for use on a model; keeps the bitmap.
package com.threed.jpct;

import android.graphics.Bitmap;

public class Texture {

    private final Bitmap bitmap;

    public Texture(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
