/*
 * Wraps system, package, telephony, location and network queries behind the l interface. Most
 * methods catch any Throwable, log it, and return null, -1 or "" instead of throwing. The "phone"
 * service in b and the PackageManager in c_3 are fetched lazily and kept. Package info for the
 * host's own package goes through a cache made of three maps keyed by one id: d holds values, e_2
 * counts load attempts and f holds expiry times. Each load is supplied as a subclass of a.
 */
package com.mob.tools.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;

import com.mob.commons.o;
import com.mob.tools.MobLog;
import com.mob.tools.utils.ReflectHelper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class e implements l {
	private Context a_4;
	private String g;
	private PackageManager c_3;
	private Object b;
	private ConcurrentHashMap<String, Object> d;
	private ConcurrentHashMap<String, Integer> e_2;
	private ConcurrentHashMap<String, Long> f;

	public e(Context context) {
		this.a_4 = context;
		d = new ConcurrentHashMap<String, Object>();
		e_2 = new ConcurrentHashMap<String, Integer>();
		f = new ConcurrentHashMap<String, Long>();

		// Keeps the host package name in g, then preloads its info with all three flags so later
		// requests share that cache entry. A failure here is only logged at debug level.
		this.g = context.getPackageName();
		try {
			int flags = PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES | PackageManager.GET_ACTIVITIES;
			a(g, flags);
		} catch (Throwable e) {
			MobLog.getInstance().d(e);
		}
	}

	@Override
	public String a() {
		try {
			// Runs only below Android 10 and when the c.a(a_4).b().h check passes; otherwise, or
			// on any failure, the result is null.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
					c.a(a_4).b().h(o.a("0358dfdk;h$dhecdePh@elYei^dhDl6defgfgdeecdkelgegdejfiddghhdflefgdddeheiejeigd"))) {
				// The "phone" system service is looked up once and kept in b for the other
				// telephony methods.
				if (b == null) {
					b = c("phone");
				}
				return (String) a(b, o.a("011Zff.idPfiPijGdedg2iDeg1h"));
			}
		} catch (Throwable th) {
			MobLog.getInstance().w(th);
		}
		return null;
	}

	@Override
	public String a(final int slot) {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
					c.a(a_4).b().h(o.a("0356dfdkBhDdhecde)h5el*ei;dh[lQdefgfgdeecdkelgegdejfiddghhdflefgdddeheiejeigd"))) {
				if (b == null) {
					b = c("phone");
				}
				// The explicit int.class type lets the reflective lookup match a primitive int
				// parameter for the boxed slot.
				return (String) a(b, o.a("011YffJid4fi,ij[dedgYi^egGh"), new Object[]{slot}, new Class[]{int.class});
			}
		} catch (Throwable th) {
			MobLog.getInstance().w(th);
		}
		return null;
	}

	@Override
	public String b() {
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
					c.a(a_4).b().h(o.a("035!dfdk:h.dhecde=h7el4ei^dhBl defgfgdeecdkelgegdejfiddghhdflefgdddeheiejeigd"))) {
				if (b == null) {
					b = c("phone");
				}
				return (String) a(b, o.a("0150ffGid+ehdcfcfgdgdhdefcGi_dhegVh"));
			}
		} catch (Throwable th) {
			MobLog.getInstance().w(th);
		}
		return null;
	}

	@Override
	public String a(String key) {
		try {
			String sysClass = ReflectHelper.importClass(o.a("0271dfdkMh)dhecdeCh%elecfgelehdifg$dilGghdhec2ei2dhQdPdeGiGfg"));
			// A null result or any failure gives "" here, while the two-argument form below gives
			// null on failure.
			Object obj = ReflectHelper.invokeStaticMethod(sysClass, o.a("0039ffPid"), key);
			if (obj != null) {
				return String.valueOf(obj);
			}
		} catch (Throwable th) {
			MobLog.getInstance().w(th);
		}
		return "";
	}

	@Override
	public String a(String key, String defVal) {
		try {
			String sysClass = ReflectHelper.importClass(o.a("027-dfdk8h@dhecde>h:elecfgelehdifg.dilFghdhecReiBdhSd>de6i5fg"));
			Object obj = ReflectHelper.invokeStaticMethod(sysClass, o.a("0034ffXid"), key, defVal);
			if (obj != null) {
				return String.valueOf(obj);
			}
		} catch (Throwable th) {
			MobLog.getInstance().w(th);
		}
		return null;
	}

	@Override
	public Enumeration<NetworkInterface> c() {
		try {
			return NetworkInterface.getNetworkInterfaces();
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public List<ResolveInfo> a(Intent intent, int flags) {
		try {
			PackageManager pm = a_4.getPackageManager();
			// Uses a fresh getPackageManager() rather than c_3; on failure the result is null, not
			// an empty list.
			return ReflectHelper.invokeInstanceMethod(pm, o.a("019kHdc<i(dhdiegdkOdi3dkEdGeh%i,dhXjVdedg i_fg"),
					new Object[] { intent, flags }, new Class[] { Intent.class, int.class });
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public ResolveInfo b(Intent intent, int flags) {
		try {
			PackageManager pm = a_4.getPackageManager();
			return ReflectHelper.invokeInstanceMethod(pm, o.a("015JdhEiRfgecedDji8ejdgQd$deUjUde4dCdi"),
					new Object[] { intent, flags }, new Class[] { Intent.class, int.class });
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public PackageInfo a(final String pkg, final int flags) throws PackageManager.NameNotFoundException {
		if (c_3 == null) {
			c_3 = a_4.getPackageManager();
		}
		// Only the host's own package is cached; other names go straight to the PackageManager and
		// may throw NameNotFoundException.
		if (pkg.equals(g)) {
			int flags2 = flags;
			// Flags of 0 or exactly one of the three are widened to all three so these requests
			// share one entry. For example, GET_META_DATA (128) becomes 128|64|1 = 193, giving the
			// id "gpisys-<pkg>-193".
			if (flags2 == 0 || flags2 == PackageManager.GET_META_DATA
					|| flags2 == PackageManager.GET_ACTIVITIES
					|| flags2 == PackageManager.GET_SIGNATURES) {
				flags2 = PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES | PackageManager.GET_ACTIVITIES;
			}
			final int capturedFlags = flags2;

			// a(null) means a null fallback, one allowed attempt and no expiry. A found value is
			// kept for this object's lifetime, and a null result is not reloaded on later calls.
			// Exceptions are caught inside the cache, so for this package the method returns null
			// instead of throwing.
			PackageInfo result = a("gpisys-" + pkg + "-" + flags2,
					new a<PackageInfo>(null) {
						@Override
						protected PackageInfo b() throws Throwable {
							return (PackageInfo) c_3.getPackageInfo(
									pkg, capturedFlags);
						}
					});
			// If the widened request gave nothing, the caller's own flags are tried under their
			// own id. When the caller already passed all three flags, that is the same id, so the
			// cache returns the null fallback.
			if (result == null && flags2 == (PackageManager.GET_META_DATA | PackageManager.GET_SIGNATURES
					| PackageManager.GET_ACTIVITIES)) {
				result = a("gpisys-" + pkg + "-" + flags,
						new a<PackageInfo>(null) {
							@Override
							protected PackageInfo b() throws Throwable {
								return (PackageInfo) c_3.getPackageInfo(
										pkg, flags);
							}
						});
			}
			return result;
		}

		return c_3.getPackageInfo(pkg, flags);
	}

	@Override
	public void a(String provider, long minTime, float minDistance,
			LocationListener listener) {
		try {
			boolean hasPermission;
			// The first check decides when it passes. When it fails on Android 10 and up, a second
			// check decides. Below Android 10, a failed first check means nothing is registered.
			boolean canAccessLocation = c.a(a_4).b().h(o.a("039,dfdkCh@dhecde(hZel>ei*dh:l]defgfgdeecdkelejgggggdehehddfkegefgdddekflggejeiegflef"));
			if (!canAccessLocation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
				hasPermission = c.a(a_4).b().h(o.a("045FdfdkOh,dhecdeGh7el_ei2dh6l)defgfgdeecdkelejgggggdehehddfjejgghjhkgefleeeffiddekflggejeiegflef"));

			else
				hasPermission = canAccessLocation;
			if (hasPermission) {
				LocationManager m = (LocationManager) c("location");
				if (m != null) {
					// The explicit Class array selects the overload that takes a Looper; nothing
					// happens when the location service is null.
					ReflectHelper.invokeInstanceMethod(m, o.a("022Gdh]ikZdcVi'fg9d%ekecdgdfBdOdeecdkeeWeh5dfBdi7fg"),
							new Object[]{provider, minTime, minDistance, listener, com.mob.commons.a.o.a().c()},
							new Class[]{String.class, long.class, float.class, LocationListener.class, Looper.class});
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
	}

	@Override
	public Location b(String provider) {
		try {
			boolean hasPermission;
			boolean canAccessBaseLocation = c.a(a_4).b().h(o.a("0398dfdkTh2dhecde0hLel2ei.dhBl.defgfgdeecdkelejgggggdehehddfkegefgdddekflggejeiegflef"));
			if (!canAccessBaseLocation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
				hasPermission = c.a(a_4).b().h(o.a("045]dfdkMh?dhecde1hAelLei@dh.l;defgfgdeecdkelejgggggdehehddfjejgghjhkgefleeeffiddekflggejeiegflef"));
			else
				hasPermission = canAccessBaseLocation;
			// Same grant rule as the registration above; the result is null when denied, when the
			// service is missing, or on failure.
			if (hasPermission) {
				LocationManager m = (LocationManager) c("location");
				if (m != null) {
					return ReflectHelper.invokeInstanceMethod(m, o.a("020_ffXid0ekdffgQdThjdkecfddkekecdgdf(dBdeecdk"), provider);
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
		}
		return null;
	}

	@Override
	public int d() {
		try {
			if (b == null) {
				b = c("phone");
			}
			// There is no version or grant check here. A null return makes the Integer unboxing
			// throw, which is caught, so the result is -1 as with any other failure.
			return (Integer) ReflectHelper.invokeInstanceMethod(b, o.a("0147ff0idFef+id1fdecdhdjeidi_ei"));
		} catch (Throwable th) {
			MobLog.getInstance().w(th);
			return -1;
		}
	}

	@Override
	public int e() {
		try {
			// The inner if has no braces but belongs to this one, so below Android 7 the method
			// falls through to -1.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
				if (c.a(a_4).b().h(o.a("035?dfdk<h^dhecde*hBelReiTdh6l4defgfgdeecdkelgegdejfiddghhdflefgdddeheiejeigd"))) {
					if (b == null) {
						b = c("phone");
					}
					return (Integer) ReflectHelper.invokeInstanceMethod(b, o.a("018Aff)idMfidf6d?dfef$id[fdecdhdjeidiRei"));
				}
		} catch (Throwable th) {
			MobLog.getInstance().w(th);
		}
		return -1;
	}

	@Override
	public Enumeration<InetAddress> a(NetworkInterface netIf) {
		try {
			return (Enumeration<InetAddress>) ReflectHelper.invokeInstanceMethod(netIf, "getInetAddresses");
		} catch (Throwable th) {
			MobLog.getInstance().w(th);
			return null;
		}
	}

	@Override
	public ApplicationInfo b(String pkg, int flags) throws PackageManager.NameNotFoundException {
		if (c_3 == null) {
			c_3 = a_4.getPackageManager();
		}
		// Not cached, and NameNotFoundException reaches the caller.
		return c_3.getApplicationInfo(pkg, flags);
	}

	@Override
	public ApplicationInfo f() {
		return a_4.getApplicationInfo();
	}

	public Object c(String name) {
		try {
			return a_4.getSystemService(name);
		} catch (Throwable t) {
			MobLog.getInstance().w(t);
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T a(Object refInstance, String methodName, Object... values) {
		try {
			return (T) ReflectHelper.invokeInstanceMethod(refInstance, methodName, values);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public <T> T a(Object refInstance, String methodName, Object[] values, Class<?>[] valueTypes) {
		try {
			return (T) ReflectHelper.invokeInstanceMethod(refInstance, methodName, values, valueTypes);
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		return null;
	}

	private <T> T a(String id, a<T> ld) {
		return (T) a(id, ld, false);
	}

	@SuppressWarnings("unchecked")
	private <T> T a(String id, a<T> ld, boolean force) {
		T ret = null;
		try {
			// A null id bypasses the cache and always calls the loader.
			if (id == null) {
				ret = ld.b();
			} else {
				Integer hit = e_2.get(id);
				if (hit != null) {
					ret = (T) d.get(id);
					// A known id with no stored value after at least ld.d attempts returns the
					// fallback without loading again, unless force is set.
					if (ret == null && hit >= ld.d && !force) {
						return ld.a;
					}
				}

				Long expire = f.get(id);
				boolean expired = expire != null && System.currentTimeMillis() >= expire;
				// Loads when nothing is stored, the entry has expired, or force is set; an
				// unexpired stored value returns without changing the count. Example with d=1 and
				// no ttl: call 1 finds no count, loads, stores any non-null result and sets the
				// count to 1. Call 2 returns the stored value, or the fallback if call 1 got null.
				if (ret == null || expired || force) {
					ret = ld.b();
					if (ret != null) {
						d.put(id, ret);
						// A ttl of 0 stores no expiry, so the value never goes stale.
						if (ld.b > 0) {
							f.put(id, System.currentTimeMillis() + ld.b);
						}
					}
					if (hit == null) {
						e_2.put(id, 1);
					} else {
						e_2.put(id, hit + 1);
					}
				}
			}
		} catch (Throwable t) {
			MobLog.getInstance().d(t);
		}
		// If a reload throws after expiry, ret still holds the old stored value and that is
		// returned; otherwise a null ret becomes the fallback.
		return ret == null ? ld.a : ret;
	}

	private static abstract class a<T> {
		/**
		 * The initial 1 is always overwritten by the constructor; d is the minimum attempt count,
		 * b the ttl in milliseconds and a the fallback value.
		 */
		public int d = 1;
		private long b;
		private T a;

		public a(T fallbackValue, int minHits, long ttl) {
			this.a = fallbackValue;
			this.d = minHits;
			this.b = ttl;
		}

		public a(T fallbackValue, long ttl) {
			this(fallbackValue, 1, ttl);
		}

		public a(T fallbackValue) {
			// Chains to a(fallback, 0) and then a(fallback, 1, 0): one attempt and no expiry.
			this(fallbackValue, 0);
		}

		protected abstract T b() throws Throwable;
	}
}
