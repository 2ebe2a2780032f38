// Stand-in for BackgroundLibrary (com.noober.background.drawable.DrawableCreator): builds shape
// backgrounds in code as android GradientDrawables.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableCreator {

    /**
     * Collects corner, fill, gradient and stroke settings; build() makes a rectangle
     * GradientDrawable from them. Sizes are in pixels.
     */
    public static class Builder {
        private float cornersRadius;
        private float[] cornerRadii;
        private Integer solidColor;
        private int gradientAngle;
        private int[] gradientColors;
        private float strokeWidth;
        private int strokeColor;

        public Builder() {
        }

        /** The same radius on all four corners. */
        public Builder setCornersRadius(float radius) {
            cornersRadius = radius;
            cornerRadii = null;
            return this;
        }

        /** One radius per corner, in the order left-top, right-top, left-bottom, right-bottom. */
        public Builder setCornersRadius(float leftTop, float rightTop, float leftBottom, float rightBottom) {
            // GradientDrawable takes x/y pairs clockwise from the top-left corner.
            cornerRadii = new float[]{leftTop, leftTop, rightTop, rightTop,
                    rightBottom, rightBottom, leftBottom, leftBottom};
            return this;
        }

        public Builder setSolidColor(int color) {
            solidColor = color;
            return this;
        }

        /**
         * Direction of the gradient in degrees, counter-clockwise from left-to-right (0 or 360:
         * left to right, 90: bottom to top), taken to the nearest multiple of 45.
         */
        public Builder setGradientAngle(int angle) {
            gradientAngle = angle;
            return this;
        }

        /** A two-colour linear gradient from startColor to endColor. */
        public Builder setGradientColor(int startColor, int endColor) {
            gradientColors = new int[]{startColor, endColor};
            return this;
        }

        public Builder setStrokeWidth(float width) {
            strokeWidth = width;
            return this;
        }

        public Builder setStrokeColor(int color) {
            strokeColor = color;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (solidColor != null) {
                drawable.setColor(solidColor);
            }
            if (gradientColors != null) {
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable.setOrientation(orientation(gradientAngle));
                drawable.setColors(gradientColors);
            }
            if (strokeWidth > 0) {
                drawable.setStroke(Math.round(strokeWidth), strokeColor);
            }
            if (cornerRadii != null) {
                drawable.setCornerRadii(cornerRadii);
            } else if (cornersRadius > 0) {
                drawable.setCornerRadius(cornersRadius);
            }
            return drawable;
        }

        private static GradientDrawable.Orientation orientation(int angle) {
            int step = Math.round((((angle % 360) + 360) % 360) / 45f) % 8;
            switch (step) {
                case 1:
                    return GradientDrawable.Orientation.BL_TR;
                case 2:
                    return GradientDrawable.Orientation.BOTTOM_TOP;
                case 3:
                    return GradientDrawable.Orientation.BR_TL;
                case 4:
                    return GradientDrawable.Orientation.RIGHT_LEFT;
                case 5:
                    return GradientDrawable.Orientation.TR_BL;
                case 6:
                    return GradientDrawable.Orientation.TOP_BOTTOM;
                case 7:
                    return GradientDrawable.Orientation.TL_BR;
                default:
                    return GradientDrawable.Orientation.LEFT_RIGHT;
            }
        }
    }
}
