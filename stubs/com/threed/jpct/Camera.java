// Stand-in for jPCT-AE (com.threed.jpct.Camera): the world's viewpoint; keeps its position and the
// direction it looks in (at first from the origin along +z).
package com.threed.jpct;

public class Camera {

    /** moveCamera mode: back away from what the camera looks at, along its view direction. */
    public static final int CAMERA_MOVEOUT = 2;

    private final SimpleVector position = new SimpleVector();
    private SimpleVector direction = new SimpleVector(0f, 0f, 1f);

    Camera() {
    }

    /** Moves by distance in the given mode; only CAMERA_MOVEOUT is known to this stand-in. */
    public void moveCamera(int mode, float distance) {
        if (mode == CAMERA_MOVEOUT) {
            position.set(position.minus(direction.times(distance)));
        }
    }

    /** Turns the camera to look at the point. */
    public void lookAt(SimpleVector target) {
        direction = target.minus(position).normalized();
    }

    /** A copy of the (unit) view direction. */
    public SimpleVector getDirection() {
        return new SimpleVector(direction.x, direction.y, direction.z);
    }

    /** A copy of the position. */
    public SimpleVector getPosition() {
        return new SimpleVector(position.x, position.y, position.z);
    }
}
