// Stand-in for jPCT-AE (com.threed.jpct.RGBColor): a colour, 0..255 per channel.
package com.threed.jpct;

public class RGBColor {

    private final int red;
    private final int green;
    private final int blue;

    public RGBColor(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public String toString() {
        return "(" + red + "," + green + "," + blue + ")";
    }
}
