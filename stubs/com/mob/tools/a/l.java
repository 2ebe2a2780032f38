// Stand-in for MobSDK's internal device-access interface (com.mob.tools.a.l), implemented by
// com.mob.tools.a.e: phone ids, system properties, network interfaces, package queries, location
// and app info.
package com.mob.tools.a;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public interface l {

    /** The device id. */
    String a();

    /** The device id of one SIM slot. */
    String a(int slot);

    /** The subscriber id. */
    String b();

    /** A system property, "" when it cannot be read. */
    String a(String key);

    /** A system property with a default. */
    String a(String key, String defVal);

    Enumeration<NetworkInterface> c();

    List<ResolveInfo> a(Intent intent, int flags);

    ResolveInfo b(Intent intent, int flags);

    PackageInfo a(String pkg, int flags) throws PackageManager.NameNotFoundException;

    void a(String provider, long minTime, float minDistance, LocationListener listener);

    Location b(String provider);

    /** The phone type. */
    int d();

    /** The data network type. */
    int e();

    Enumeration<InetAddress> a(NetworkInterface netIf);

    ApplicationInfo b(String pkg, int flags) throws PackageManager.NameNotFoundException;

    ApplicationInfo f();
}
