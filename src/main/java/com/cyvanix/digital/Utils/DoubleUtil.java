/*
 * Formats and combines money amounts, passing each double through its decimal string into
 * BigDecimal so sums and products match decimal arithmetic.
 */
package com.cyvanix.digital.Utils;

import java.math.BigDecimal;

/**
 * 金额计算，用 BigDecimal 避免 double 的精度误差(如 0.1 + 0.2)
 */
public class DoubleUtil {

    /**
     * 整数去掉 ".0"：60.0 → "60"，89.7 → "89.7"
     */
    public static String doubleTrans(double num) {
        // True only for whole values within the long range: 60.0 casts to 60 and compares equal,
        // while 89.7 casts to 89 and does not.
        if (num == (long) num) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }

    /**
     * 加法
     */
    public static double add(double v1, double v2) {
        // Double.toString gives the short decimal form, such as "0.1", not the long binary
        // expansion that new BigDecimal(0.1) would carry.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 单价乘数量，例如 29.9 × 3 = 89.7
     */
    public static double mul(double price, int count) {
        return new BigDecimal(Double.toString(price)).multiply(new BigDecimal(count)).doubleValue();
    }
}
