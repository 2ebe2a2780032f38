// Stand-in for MobSDK's internal string helper (com.mob.commons.o). The SDK keeps names in an
// encoded form and turns them back through a(String); this stand-in decodes nothing and hands the
// string back as it is.
package com.mob.commons;

public class o {

    public static String a(String s) {
        return s;
    }
}
