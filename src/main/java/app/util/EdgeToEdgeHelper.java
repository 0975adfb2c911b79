/*
 * Lays the activity out behind the system bars by turning window insets into padding, then sets
 * the bar colors and icon styles. It does nothing unless the layout has a view with id main. The
 * inset listener also pads a view with id appbar directly, so that view must exist as well.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.norritec.ratiocalculator.R;

public abstract class EdgeToEdgeHelper {
    public static void setupEdgeToEdge(Activity activity) {
        if (activity.findViewById(R.id.main) == null)
            return;

        ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            // The main view takes its side and bottom padding from the system bars and the display
            // cutout, with a top of 0. The status bar height goes to the app bar instead, so the
            // top inset is applied once.
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            Insets topbar = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            activity.findViewById(R.id.appbar).setPadding(0, topbar.top, 0, 0);
            // Returning CONSUMED stops the insets from reaching child views, so none of them pad
            // again.
            return WindowInsetsCompat.CONSUMED;
        });

        Window window = activity.getWindow();
        window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
        window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
        WindowInsetsControllerCompat windowInsetsController = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());

        windowInsetsController.setAppearanceLightStatusBars(!DarkModeHelper.isDarkMode(activity));

        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        // This runs later than the transparent status bar color set above, so this color is the
        // one that stays.
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        if (currentApiVersion >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }

        WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView())
                .setAppearanceLightNavigationBars(false);
        if (currentApiVersion >= Build.VERSION_CODES.Q) {
            // setNavigationBarContrastEnforced exists only from API 29, hence the Q check.
            activity.getWindow().setNavigationBarContrastEnforced(false);
        }

    }
}
