// Stand-in for jPCT-AE (com.threed.jpct.Loader): loads models. Nothing is drawn under this
// stand-in, so the streams are not parsed; a load gives one (empty) part.
package com.threed.jpct;

import java.io.InputStream;

public class Loader {

    /** An OBJ model with its MTL materials, scaled by scale; the parts of the model. */
    public static Object3D[] loadOBJ(InputStream obj, InputStream mtl, float scale) {
        return new Object3D[]{new Object3D()};
    }
}
