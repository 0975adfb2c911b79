/*
 * Reads the saved tolerance, R1 and R2 series indices, each under its own key. Each falls back to
 * DEFAULT_SERIES on its own when that key has never been written.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Series indices 0..5 (e192 .. e6) saved in the default preferences; 3 (e24) when none is saved.
 */
public abstract class PreferenceHelper {
    static final int DEFAULT_SERIES = 3;

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static int loadToleranceSeries(Context context) {
        // SharedPreferences.getInt throws ClassCastException if the key holds a value that is not
        // an int.
        return prefs(context).getInt("tolerance_series", DEFAULT_SERIES);
    }

    public static int loadR1Series(Context context) {
        return prefs(context).getInt("r1_series", DEFAULT_SERIES);
    }

    public static int loadR2Series(Context context) {
        return prefs(context).getInt("r2_series", DEFAULT_SERIES);
    }
}
