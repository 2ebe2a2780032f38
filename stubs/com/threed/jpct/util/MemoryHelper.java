// Stand-in for jPCT-AE (com.threed.jpct.util.MemoryHelper): frees what memory it can.
package com.threed.jpct.util;

public class MemoryHelper {

    public static void compact() {
        System.gc();
    }
}
