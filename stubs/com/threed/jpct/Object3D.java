// Stand-in for jPCT-AE (com.threed.jpct.Object3D): a model in the world. This stand-in holds no
// mesh (Loader reads nothing visual), so its centre is the origin of object space; it keeps the
// rotation, scale, rotation pivot and lighting mode the app sets, and answers from them.
package com.threed.jpct;

public class Object3D {

    private final Matrix rotation = new Matrix();
    private float scale = 1f;
    private final SimpleVector origin = new SimpleVector();
    private final SimpleVector center = new SimpleVector();
    private final SimpleVector rotationPivot = new SimpleVector();
    private int lighting;
    /** The world it was added to, if any. */
    World world;

    Object3D() {
    }

    /** One object made of all the parts. */
    public static Object3D mergeAll(Object3D[] parts) {
        return new Object3D();
    }

    /** Frees data only needed while building; none is kept here. */
    public void strip() {
    }

    /** Makes the object ready to render: works out its centre and turns about it. */
    public void build() {
        calcCenter();
    }

    /** The centre of the mesh (none here, so the object-space origin) becomes the rotation pivot. */
    public void calcCenter() {
        center.set(0f, 0f, 0f);
        rotationPivot.set(center);
    }

    public void setLighting(int mode) {
        lighting = mode;
    }

    /** The lights of the world the object is in (0 before it is added to one). */
    public int getLightCount() {
        return world == null ? 0 : world.getLightCount();
    }

    /** Turns about the object's x axis through the rotation pivot; angle in radians. */
    public void rotateX(float angle) {
        rotation.rotateX(angle);
    }

    public void rotateY(float angle) {
        rotation.rotateY(angle);
    }

    public void rotateZ(float angle) {
        rotation.rotateZ(angle);
    }

    /** Multiplies the current scale. */
    public void scale(float factor) {
        scale *= factor;
    }

    /** The object's own x axis after its rotation, in world space. */
    public SimpleVector getXAxis() {
        return rotation.rotate(new SimpleVector(1f, 0f, 0f));
    }

    public SimpleVector getYAxis() {
        return rotation.rotate(new SimpleVector(0f, 1f, 0f));
    }

    public SimpleVector getZAxis() {
        return rotation.rotate(new SimpleVector(0f, 0f, 1f));
    }

    /** A copy of the origin (where object space sits in the world). */
    public SimpleVector getOrigin() {
        return new SimpleVector(origin.x, origin.y, origin.z);
    }

    /** The translation to the origin, as a matrix. */
    public Matrix getOriginMatrix() {
        Matrix m = new Matrix();
        m.translate(origin);
        return m;
    }

    /** A copy of the rotation pivot, in object space. */
    public SimpleVector getRotationPivot() {
        return new SimpleVector(rotationPivot.x, rotationPivot.y, rotationPivot.z);
    }

    /** The centre after scale and rotation about the pivot, moved to the origin, in world space. */
    public SimpleVector getTransformedCenter() {
        SimpleVector fromPivot = rotation.rotate(center.minus(rotationPivot)).times(scale);
        return fromPivot.plus(rotationPivot).plus(origin);
    }
}
