// Stand-in for BackgroundLibrary (com.noober.background.BackgroundLibrary). The library's inject
// lets layout XML set shape backgrounds through its own attributes; this app's layouts set their
// backgrounds with ordinary drawables, and its code builds shapes with DrawableCreator.Builder.
package com.noober.background;

import android.content.Context;

public class BackgroundLibrary {

    /**
     * Called before a screen's layout is inflated. No layout here uses the library's XML
     * attributes, so there is nothing to hook into the inflater and the call does nothing.
     */
    public static void inject(Context context) {
    }
}
