// Stand-in for jPCT-AE (com.threed.jpct.World): the scene: objects, lights, ambient light and one
// camera. Rendering and drawing do nothing in this stand-in.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class World {

    private final List<Object3D> objects = new ArrayList<>();
    private final List<Light> lights = new ArrayList<>();
    private final Camera camera = new Camera();
    private final int[] ambientLight = {0, 0, 0};

    public World() {
    }

    public void setAmbientLight(int red, int green, int blue) {
        ambientLight[0] = red;
        ambientLight[1] = green;
        ambientLight[2] = blue;
    }

    public void addObject(Object3D object) {
        objects.add(object);
        object.world = this;
    }

    void addLight(Light light) {
        lights.add(light);
    }

    int getLightCount() {
        return lights.size();
    }

    public Camera getCamera() {
        return camera;
    }

    /** Transforms and lights the scene for the frame buffer; nothing to do here. */
    public void renderScene(FrameBuffer buffer) {
    }

    /** Draws the rendered scene into the frame buffer; nothing to do here. */
    public void draw(FrameBuffer buffer) {
    }
}
