// Stand-in for jPCT-AE (com.threed.jpct.Light): a light in a world; keeps its position and
// intensity.
package com.threed.jpct;

public class Light {

    private final SimpleVector position = new SimpleVector();
    private final SimpleVector intensity = new SimpleVector(255f, 255f, 255f);

    /** Adds the light to the world. */
    public Light(World world) {
        world.addLight(this);
    }

    /** Red, green and blue intensity. */
    public void setIntensity(float red, float green, float blue) {
        intensity.set(red, green, blue);
    }

    public void setPosition(SimpleVector position) {
        this.position.set(position);
    }

    /** A copy of the position. */
    public SimpleVector getPosition() {
        return new SimpleVector(position.x, position.y, position.z);
    }
}
