/*
 * Masks the activity's uiMode down to its night bits and returns true only for night mode, logging
 * each known mode under the "ratio_app" tag.
 */
package app.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;

public abstract class DarkModeHelper {
    public static boolean isDarkMode(Activity activity)  {
        boolean res = false;
        int nightModeFlags =
                activity.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        // Any other value, such as UI_MODE_NIGHT_UNDEFINED, matches no case and leaves res false,
        // so it counts as light mode.
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                Log.d("ratio_app", "DarkHelper : dark mode");
                res = true;
                break;

            case Configuration.UI_MODE_NIGHT_NO:
                Log.d("ratio_app", "DarkHelper : ligh mode");
                res = false;
                break;
        }

        return res;
    }
}
