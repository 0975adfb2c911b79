/*
 * Builds support email. sendEmail opens a chooser of mail apps with recipients, subject and body
 * already filled in. getEmailSubject makes the subject from the app name and the installed
 * version.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.norritec.ratiocalculator.R;

public abstract class ContactHelper {
    public static void sendEmail(Context context, String[] to, String subject, String body) {
        // A bare mailto: uri with ACTION_SENDTO narrows the chooser to mail apps; the recipients
        // travel in EXTRA_EMAIL.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * App name and version, e.g. "Ratio Calculator v1.0".
     */
    public static String getEmailSubject(Context context) {
        // If the package lookup fails, the version stays empty and the subject ends in a bare "
        // v".
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return context.getString(R.string.app_name) + " v" + version;
    }
}
