/*
 * Gathers app, device, build and install details plus an error code into a JSON string, and adds a
 * checksum of those details. Each lookup that fails is logged and leaves its field at the empty
 * string, so a report is still built without it.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.norritec.ratiocalculator.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ErrorReporter {
    public static String buildErrorReport(Context context, int error_code) {
        String app_version = "";
        String installer = "";
        String id = "";

        try {
            // getInstallSourceInfo exists only from API 30 (R); older releases use
            // getInstallerPackageName.
            if (Build.VERSION.SDK_INT  >= Build.VERSION_CODES.R) {
                installer = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }
        } catch (Exception anException) {
            anException.printStackTrace();
        }
        // org.json drops a key whose value is null, so a null installer is written as the text
        // "null" to keep the key present.
        if (installer == null) installer = "null";
        id = installer;

        String android_version = android.os.Build.VERSION.RELEASE;
        String api_level = "" + android.os.Build.VERSION.SDK_INT;

        try {
            app_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.v("get version", e.getMessage());
        }

        JSONObject json = new JSONObject();
        try {
            JSONObject jsonError = new JSONObject();
            jsonError.put("App name", context.getString(R.string.app_name));
            jsonError.put("App version", app_version);
            // SimpleDateFormat uses the default locale and time zone; Z appends the numeric
            // offset, e.g. +0100.
            String java_date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date(System.currentTimeMillis()));
            jsonError.put("Date", java_date);
            // Several keys end with a space, such as "Error code ", "Info " and "Checksum ", and
            // readers must match them exactly.
            jsonError.put("Error code ", error_code);

            jsonError.put("Product", android.os.Build.PRODUCT);
            jsonError.put("Fingerprint", android.os.Build.FINGERPRINT);
            jsonError.put("Hardware", android.os.Build.HARDWARE);
            jsonError.put("Manufacturer", android.os.Build.MANUFACTURER);
            jsonError.put("Model", android.os.Build.MODEL);
            jsonError.put("Brand", android.os.Build.BRAND);
            jsonError.put("Device", android.os.Build.DEVICE);
            jsonError.put("Installer", id);

            jsonError.put("Android", android_version);
            jsonError.put("API level", api_level);

            json.put("Info ", jsonError);

            // The checksum covers only the inner object as it stands at this point, so any field
            // put into jsonError after this line would not be covered.
            String sol = ChecksumUtil.compute(jsonError.toString());
            json.put("Checksum ", sol);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();

    }
}
