// Stand-in for the funescape image loader's helpers (com.funescape.img.utils.Utility): load checks,
// drawable to bitmap, dp to px, and the date and price formatting the app shows.
package com.funescape.img.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utility {

    /** The date-time form the server and the app use, e.g. "2023-05-06 14:30:00". */
    private static final String YMD_HMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * False when a load must not start for this context: null, or an Activity that is finishing
     * or destroyed.
     */
    public static boolean assertValidRequest(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * The drawable's bitmap when it is a BitmapDrawable; otherwise a new bitmap of its intrinsic
     * size (at least 1x1) with the drawable drawn into it.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** dp to px, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** A new "yyyy-MM-dd HH:mm:ss" format. */
    public static DateFormat getYmdHmsFormat() {
        return new SimpleDateFormat(YMD_HMS, Locale.CHINA);
    }

    /**
     * The day of a "yyyy-MM-dd HH:mm:ss" time as "yyyy-MM-dd" ("" for null; a string in another
     * form is returned as it is).
     */
    public static String dayFormat(String time) {
        return reformat(time, "yyyy-MM-dd");
    }

    /**
     * The clock time of a "yyyy-MM-dd HH:mm:ss" time as "HH:mm:ss" ("" for null; a string in
     * another form is returned as it is).
     */
    public static String hmsFormat(String time) {
        return reformat(time, "HH:mm:ss");
    }

    /** A price with two decimals, rounded half up, e.g. 99 gives "99.00". */
    public static String formatFloat(double value) {
        return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String reformat(String time, String pattern) {
        if (time == null) {
            return "";
        }
        try {
            Date date = getYmdHmsFormat().parse(time);
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
