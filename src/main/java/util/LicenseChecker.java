package util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Checks where the app was installed from. Anything other than the Play store is a finding.
 */
public class LicenseChecker {
    static final String PLAY_STORE = "com.android.vending";

    /**
     * The flag is only logged; it does not change the result.
     */
    public LicenseInfo check(Context context, boolean verbose) {
        // Stays null when the lookup fails or no installer is recorded. Null counts as a finding.
        String installer = null;
        try {
            // API 30 replaces the deprecated getInstallerPackageName with getInstallSourceInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("LicenseChecker", "installer=" + installer + " verbose=" + verbose);
        // valid is true whenever the installer is not the store package, so true means a finding.
        return new LicenseInfo(!PLAY_STORE.equals(installer), "installer: " + installer);
    }
}
