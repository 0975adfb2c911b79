/*
 * Shows a modal dialog with the message from the given string resource and two buttons. One opens
 * this app's details page in system settings; the other only closes the dialog.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.norritec.ratiocalculator.R;

public abstract class PermissionDialog {
    public static void showPermissionDialog(final Context context, Activity activity, int message_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.mipmap.ic_launcher);
        String msg = context.getString(message_id);

        builder.setMessage(msg);

        builder.setPositiveButton(context.getString(R.string.SETTING), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
                // The package: URI names this app, so settings opens this app's own details page.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                        activity.getPackageName(), null));
                // NEW_TASK is set so the settings screen starts in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });

        builder.setNegativeButton(context.getResources().getString(R.string.NOT_NOW), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }

        });

        // With cancel disabled, back presses and outside touches are ignored, so one of the two
        // buttons must be pressed.
        builder.setCancelable(false);
        AlertDialog mydialog = builder.create();
        mydialog.show();
    }
}
