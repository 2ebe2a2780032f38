// Stand-in for jPCT-AE (com.threed.jpct.Matrix): a 4x4 transformation (row-major; vectors are
// columns, so transform(v) = M * v). Starts as the identity.
package com.threed.jpct;

public class Matrix {

    private final float[] m = new float[16];

    public Matrix() {
        m[0] = m[5] = m[10] = m[15] = 1f;
    }

    Matrix copy() {
        Matrix c = new Matrix();
        System.arraycopy(m, 0, c.m, 0, 16);
        return c;
    }

    /** Turns by angle (radians) about the x axis, after what this matrix already does. */
    void rotateX(float angle) {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        multiplyFromLeft(new float[]{1, 0, 0, 0, 0, c, -s, 0, 0, s, c, 0, 0, 0, 0, 1});
    }

    void rotateY(float angle) {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        multiplyFromLeft(new float[]{c, 0, s, 0, 0, 1, 0, 0, -s, 0, c, 0, 0, 0, 0, 1});
    }

    void rotateZ(float angle) {
        float c = (float) Math.cos(angle), s = (float) Math.sin(angle);
        multiplyFromLeft(new float[]{c, -s, 0, 0, s, c, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    /** Moves by v, after what this matrix already does. */
    void translate(SimpleVector v) {
        m[3] += v.x;
        m[7] += v.y;
        m[11] += v.z;
    }

    /** M * v, with v as a point (translation applied). */
    SimpleVector transform(SimpleVector v) {
        return new SimpleVector(
                m[0] * v.x + m[1] * v.y + m[2] * v.z + m[3],
                m[4] * v.x + m[5] * v.y + m[6] * v.z + m[7],
                m[8] * v.x + m[9] * v.y + m[10] * v.z + m[11]);
    }

    /** M * v, with v as a direction (translation not applied). */
    SimpleVector rotate(SimpleVector v) {
        return new SimpleVector(
                m[0] * v.x + m[1] * v.y + m[2] * v.z,
                m[4] * v.x + m[5] * v.y + m[6] * v.z,
                m[8] * v.x + m[9] * v.y + m[10] * v.z);
    }

    private void multiplyFromLeft(float[] a) {
        float[] r = new float[16];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 4; col++) {
                float sum = 0f;
                for (int k = 0; k < 4; k++) {
                    sum += a[row * 4 + k] * m[k * 4 + col];
                }
                r[row * 4 + col] = sum;
            }
        }
        System.arraycopy(r, 0, m, 0, 16);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("(\n");
        for (int row = 0; row < 4; row++) {
            sb.append('\t').append(m[row * 4]).append('\t').append(m[row * 4 + 1]).append('\t')
                    .append(m[row * 4 + 2]).append('\t').append(m[row * 4 + 3]).append('\n');
        }
        return sb.append(")").toString();
    }
}
