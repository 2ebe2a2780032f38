/*
 * Null-safe list helpers: one treats null and empty alike, the other compares two lists element by
 * element in order.
 */
package com.cyvanix.digital.Utils;

import java.util.Iterator;
import java.util.List;

/**
 * 作用描述  list工具
 *
 */
public class ListUtil {
    /**  判断集合是否为空   */
    public static boolean isListNull(List list) {
        if (list == null || list.isEmpty())
            return true;

        return false;
    }

    /** 比较集合是否相等 */
    public static <T> boolean compareList(List<T> list1, List<T> list2) {
        if (list1 == list2)
            return true;

        // Compare
        if (list1 != null && list2 != null && list1.size() == list2.size()) {
            Iterator<T> e1 = list1.iterator();
            Iterator<T> e2 = list2.iterator();
            T o1, o2;
            while (e1.hasNext() && e2.hasNext()) {
                o1 = e1.next();
                o2 = e2.next();
                // Elements are compared by position with equals, two nulls counting as equal;
                // [1,2] and [2,1] differ.
                boolean eq = o1 == null ? o2 == null : o1.equals(o2);
                if (!eq)
                    return false;
            }
            return !(e1.hasNext() || e2.hasNext());
        }

        return false;
    }
}
