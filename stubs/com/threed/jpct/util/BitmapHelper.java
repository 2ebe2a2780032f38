// Stand-in for jPCT-AE (com.threed.jpct.util.BitmapHelper): bitmap helpers for textures.
package com.threed.jpct.util;

import android.graphics.Bitmap;

public class BitmapHelper {

    /** The bitmap scaled to width x height. */
    public static Bitmap rescale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
