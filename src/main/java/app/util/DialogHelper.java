/*
 * Shows two modal alert dialogs with the launcher icon. One is a plain message with a single OK
 * button; the other is an upgrade prompt whose positive button hands off to ProLauncher.goPro and
 * whose negative button only closes it.
 */
package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norritec.ratiocalculator.R;

import launcher.ProLauncher;

public abstract class DialogHelper {
    public static void showMessageDialog(final Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setIcon(R.drawable.ic_launcher)
                .setMessage(message)
                .setPositiveButton(context.getResources().getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .setCancelable(false);
        AlertDialog mydialog = builder.create();
        mydialog.show();
    }

    public static void showProDialog(final Context context) {
        //      show the dialog to ask user to go pro
        String app_name = context.getString(R.string.app_name);
        // The message is the app name followed by fixed English text that names the 10-suggestion
        // limit and the Pro features, so this part is not read from string resources and is not
        // translated.
        String msg = app_name + " reaches max 10";
        msg += " suggestions.\r\n\r\nIf you like this app, please purchase the Pro version\r\n- no Ads\r\n- no limitation\r\n- selectable 1%,5% preferred values\r\n\r\n";

        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.app_name))
                .setIcon(R.drawable.ic_launcher)
                .setMessage(msg)
                .setPositiveButton(context.getString(R.string.GOPRO), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The context captured from the caller is passed on here, not the
                        // DialogInterface.
                        ProLauncher.goPro(context);
                    }
                })
                .setNegativeButton(context.getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
