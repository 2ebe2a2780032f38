// Stand-in for jPCT-AE (com.threed.jpct.SimpleVector): a 3D vector with public x, y, z.
package com.threed.jpct;

public class SimpleVector {

    /** (0, 0, 0). Not to be changed. */
    public static final SimpleVector ORIGIN = new SimpleVector(0f, 0f, 0f);

    public float x;
    public float y;
    public float z;

    public SimpleVector() {
    }

    public SimpleVector(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public SimpleVector(double x, double y, double z) {
        this((float) x, (float) y, (float) z);
    }

    public void set(SimpleVector v) {
        set(v.x, v.y, v.z);
    }

    public void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * plus, minus, times and normalized are not in jPCT's SimpleVector, which has calcAdd, calcSub
     * and normalize instead.
     */
    SimpleVector plus(SimpleVector v) {
        return new SimpleVector(x + v.x, y + v.y, z + v.z);
    }

    SimpleVector minus(SimpleVector v) {
        return new SimpleVector(x - v.x, y - v.y, z - v.z);
    }

    SimpleVector times(float f) {
        return new SimpleVector(x * f, y * f, z * f);
    }

    SimpleVector normalized() {
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        return length == 0f ? new SimpleVector(x, y, z) : times(1f / length);
    }

    @Override
    public String toString() {
        return "(" + x + "," + y + "," + z + ")";
    }
}
