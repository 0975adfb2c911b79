/*
 * Static entry points the menus call to go elsewhere. App screens open with explicit intents, and
 * sharing and rating use implicit ones. CSV files are viewed or shared through content uris from
 * FileShare, with read permission granted. Rating and file viewing go through startOrToast, so a
 * device without a matching app shows a message; the other methods call startActivity directly.
 */
package launcher;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.norritec.about.Activity_about_main;
import com.norritec.more_app.Activity_moreapp;
import com.norritec.ratiocalculator.Activity_tolerance;
import com.norritec.ratiocalculator.R;

import app.util.FileShare;

/**
 * Opens the app's other screens and the outside apps the menus lead to.
 */
public abstract class ProLauncher {
    public static void showAbout(Context context) {
        context.startActivity(new Intent(context, Activity_about_main.class));
    }

    public static void showSettings(Context context) {
        context.startActivity(new Intent(context, Activity_tolerance.class));
    }

    /**
     * The Lite-to-Pro purchase is on the About screen.
     */
    public static void goPro(Context context) {
        showAbout(context);
    }

    public static void tellFriend(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The text is the app name, a CRLF line break, then the store page link for this package,
        // ending in ?id= and the package name.
        intent.putExtra(Intent.EXTRA_TEXT, appName + "\r\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.tell_a_friend)));
    }

    public static void rateApp(Context context) {
        // The market: scheme needs an installed store app; without one startActivity throws, and
        // startOrToast turns that into the no_market_app message.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        startOrToast(context, intent, context.getString(R.string.no_market_app));
    }

    public static void openMoreApps(Context context) {
        context.startActivity(new Intent(context, Activity_moreapp.class));
    }

    public static void openFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileShare.uriFor(context, path), "text/csv");
        // Without this flag the app that handles the view could not read the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startOrToast(context, intent, "No app can open " + path);
    }

    public static void shareFile(Context context, String path) {
        FileShare.shareFile(context, path);
    }

    // Like Activity_moreapp: a device with no app for the intent gets a toast, not a crash.
    static void startOrToast(Context context, Intent intent, String message) {
        try {
            // Only ActivityNotFoundException is caught; any other failure propagates to the
            // caller.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
