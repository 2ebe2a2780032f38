/*
 * Produces a random integer within a caller-given range.
 */
package com.cyvanix.digital.Utils;

import java.util.Random;

public class MathUtils {

    /**  获取从 min 到 max 范围的随机数   */
    public static int getNum(int min, int max) {
        int num = 0;
        // Max is exclusive: 3 and 7 give 3 to 6; otherwise 0.
        if (max > min) {
            Random random = new Random();
            num = random.nextInt(max - min) + min;
        }
        return num;
    }
}
